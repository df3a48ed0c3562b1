/*
 * Runnable that asks UIHelper to show the soft keyboard for one view, so the request can be posted
 * and run later.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.view.View;

final class SoftInputShower implements Runnable
{
    private final Context context;
    private final View view;

    SoftInputShower(Context context, View view)
    {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void run()
    {
        UIHelper.showInputSoftware(context, null, view);
    }
}
