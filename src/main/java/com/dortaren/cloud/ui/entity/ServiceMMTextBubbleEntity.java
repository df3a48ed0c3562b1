package com.dortaren.cloud.ui.entity;

import android.content.Context;

import com.dortaren.cloud.R;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.model.bubble.TextContent;

/**
 * Right-side text bubble whose speech depends on the autoPlayed flag.
 */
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
    public final void playVoice() {
        // With cacheMode at zero or autoPlayed true, speak(false) only logs and reads nothing.
        speak(AppConfig.cacheMode > 0 && !autoPlayed);
    }
}
