/*
 * Runs a call countdown by posting message 2501 back to entity.handler8 over and over, raising the
 * progress bar one step each time. Each step sleeps 10 ms on the handler's thread. When progress
 * reaches exactly 200, the call is placed and callStarted stops the loop.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class PhoneEntityHandler extends Handler {
    final PhoneEntity entity;

    PhoneEntityHandler(PhoneEntity phoneentity) {
        super();
        entity = phoneentity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 2501:
                entity.progressBar.setProgress(entity.progress);
                try {
                    // Blocks this handler's thread for 10 ms each step, so going from 0 to 200
                    // takes at least two seconds.
                    Thread.sleep(10L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (entity.progress == 200) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(entity.context, "开始打电话", 0).show();
                    entity.callStarted = true;
                    PhoneEntity.callNumber(entity.context, entity.phoneNumber);
                    entity.bottomLayout.setVisibility(View.GONE);
                }
                entity.progress++;
                // Example: starting from 0, the message handled with progress 200 places the call,
                // sets callStarted and ends the re-posting.
                if (!entity.callStarted) {
                    entity.handler8.sendEmptyMessage(2501);
                }
                break;
        }
    }
}
