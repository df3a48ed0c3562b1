/*
 * Stops a voice-playing animation and puts the static playing icon back. It is deferred like the
 * start task: doInBackground does nothing, and the UI work happens in onPostExecute on the UI
 * thread.
 */
package com.dortaren.cloud.ui.entity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dortaren.cloud.R;

final class VoicePlayStopTask extends AsyncTask<Object, Object, Object> {
    final TextBubbleEntity entity;
    AnimationDrawable animation;
    ImageView imageView;

    public VoicePlayStopTask(TextBubbleEntity textbubbleentity, AnimationDrawable animation, ImageView imageView) {
        super();
        this.entity = textbubbleentity;
        this.animation = animation;
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Either argument may be null and each step is skipped on its own, so a missing animation
        // still lets the icon reset.
        if (this.animation != null) {
            this.animation.stop();
        }
        if (this.imageView != null) {
            imageView.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }
}
