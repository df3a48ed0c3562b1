/*
 * Starts the voice-playing animation on a bubble's play icon. doInBackground does no work, so
 * executing the task only defers onPostExecute, which runs on the UI thread.
 */
package com.dortaren.cloud.ui.entity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;

import com.dortaren.cloud.R;

final class VoicePlayStartTask extends AsyncTask<Object, Object, Object> {
    final TextBubbleEntity entity;

    VoicePlayStartTask(TextBubbleEntity entity) {
        super();
        this.entity = entity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.entity.iv_play.setImageResource(R.anim.chatleft_voice_playing_animation);
        // The drawable is stored on the entity so a later stop task can stop this same animation;
        // the cast needs the resource to be an animation list.
        this.entity.mAnimationDrawable = (AnimationDrawable) this.entity.iv_play.getDrawable();
        this.entity.mAnimationDrawable.start();
    }
}
