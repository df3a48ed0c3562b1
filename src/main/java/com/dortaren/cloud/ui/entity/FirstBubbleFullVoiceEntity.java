/*
 * Top bubble variant that skips the volume and first-use checks: each play path just calls
 * readText with the given flag, so no welcome sound is started.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;

public  final class FirstBubbleFullVoiceEntity extends FirstBubbleEntity{

    public FirstBubbleFullVoiceEntity(Context mContext, String strText) {
        super(mContext, strText);
    }

    @Override
    protected void playEntity(boolean isReadText) {
        readText(isReadText);
    }

    @Override
    protected void play() {
       playEntity(isAllowToPlay);
    }

    @Override
    public void playFirstBubble(boolean isReadText) {
        playEntity(isReadText);
    }
}
