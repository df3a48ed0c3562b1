/*
 * Contract for an item that gives its display label and performs its action with a given Context.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.content.Context;

public interface IEventInvokeListener {

    String onGetStringOnShow();

    void invokeEvent(Context ctx);

}
