/*
 * Wraps one prepared bubble entity and an AssistBubbleManager in a Runnable; each run passes that
 * entity to refreshOrAddBubbleEntity, so posting the runnable defers the add.
 */
package com.dortaren.cloud.ui.Manager;

import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

/**
 * 延迟添加结果气泡
 */
public class DelayAddLeftBubbleTesk implements Runnable {
    BaseBubbleEntity entity;
    AssistBubbleManager manager;

    public DelayAddLeftBubbleTesk(AssistBubbleManager manager,
                                  BaseBubbleEntity entityBubble) {
        this.manager = manager;
        this.entity = entityBubble;
    }

    @Override
    public void run() {
        manager.refreshOrAddBubbleEntity(entity);
    }
}
