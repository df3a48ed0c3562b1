/*
 * Text bubble whose play step reads aloud only when read-aloud is on and autoPlayed is false. The
 * boolean constructor fixes the right-side text layout and sets the flag after the base
 * constructor. The constructor taking a resource leaves the flag false.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;

import com.dortaren.cloud.R;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.model.message.TextContent;

public class ServiceMMTextBubbleEntity extends TextBubbleEntity {
    private boolean autoPlayed = false;

    public ServiceMMTextBubbleEntity(Context context, TextContent bubbleData, int resource) {
        super(context, bubbleData, resource);
    }

    public ServiceMMTextBubbleEntity(Context context, TextContent bubbleData, boolean autoPlayed) {
        this(context, bubbleData, R.layout.item_bubble_right_text);
        this.autoPlayed = autoPlayed;
    }

    @Override
    protected final void play() {
        // With read-aloud off or autoPlayed true, readText(false) only logs and reads nothing.
        readText(SettingParam.iVolnumOpen > 0 && !autoPlayed);
    }
}
