/*
 * Runnable holding a command string and an AssistBubbleManager; each run adds that string as a
 * right-side text bubble through addTextRightBubble, so posting it defers the add.
 */
package com.dortaren.cloud.ui.Manager;

import android.os.Handler;

public class DelayAddRightBubbleTask implements Runnable {
    Handler handler;
    AssistBubbleManager manager;
    String strCmd;

    public DelayAddRightBubbleTask(Handler handler, AssistBubbleManager manager,
                                   String strCmd) {
        this.handler = handler;
        this.manager = manager;
        this.strCmd = strCmd;
    }

    @Override
    public void run() {
        manager.addTextRightBubble(strCmd);
    }

}
