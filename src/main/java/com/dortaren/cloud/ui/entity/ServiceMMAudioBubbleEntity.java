/*
 * Audio bubble fixed to the right-side audio layout that may start playback on its own once a
 * result arrives. The public constructor goes through the private one, so the layout cannot be
 * chosen. It stores the flag only after the base constructor returns, so anything the base does
 * during construction sees autoPlayed as false.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;

import com.dortaren.cloud.R;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.model.message.AudioContent;

public class ServiceMMAudioBubbleEntity extends AudioBubbleEntity {
    private boolean autoPlayed = false;
    private ServiceMMAudioBubbleEntity(Context context, AudioContent bubbleData) {
        super(context, bubbleData, R.layout.item_bubble_right_audio);
    }

    public ServiceMMAudioBubbleEntity(Context context, AudioContent bubbleData,
                                      boolean autoPlayed) {
        this(context, bubbleData);
        setAutoPlayed(autoPlayed);
    }

    /**
     * Can be called later to block or allow automatic playback on results handled afterwards.
     */
    public final void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }

    @Override
    public final void handleResult(String result) {
        super.handleResult(result);
        // Runs after the base handling. Plays only when read-aloud is on and the bubble is
        // not flagged autoPlayed.
        if (SettingParam.iVolnumOpen > 0 && !autoPlayed) {
            play();
        }
    }
}
