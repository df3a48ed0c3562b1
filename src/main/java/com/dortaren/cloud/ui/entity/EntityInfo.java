/*
 * Holds one entity's id, title, description, icon, item list and the action to run on click; the
 * same action object serves for both click and long click.
 */
package com.dortaren.cloud.ui.entity;

import java.util.ArrayList;

import com.dortaren.cloud.ui.entity.action.IntentAction;

public final class EntityInfo {
    private ArrayList items = new ArrayList();
    private IntentAction clickAction = null;
    private String desc = "";
    private String id = "";
    private IntentAction longClickAction = null;
    private String title = "";
    private String icon = "";

    public EntityInfo(String id, String title, String desc, String icon, ArrayList items, IntentAction action) {
        this.items = items;
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        clickAction = action;
        // Long click reuses the click action, so both getters return the same object.
        longClickAction = clickAction;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final IntentAction getClickAction() {
        return this.clickAction;
    }

    public final IntentAction getLongClickAction() {
        return this.longClickAction;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public final ArrayList getItems() {
        return this.items;
    }
}
