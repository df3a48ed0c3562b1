/*
 * Minimal contract for an action that can report a display title.
 */
package com.dortaren.cloud.ui.entity.action;

public abstract interface ActionItem {
    public abstract String getTitle();
}
