/*
 * Dialog button listener that opens the configured software-update URL and then clears the
 * update-notification marker kept by the application's view controller.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.config.AppConfig;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
    private final Context context;

    PositiveClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The cast below requires the application context to be a VoiceApplication; otherwise it
        // throws ClassCastException.
        UIHelper.openUrl(context, AppConfig.softUpdateUrl);
        ((VoiceApplication) context.getApplicationContext()).mViewController.removeUpdtNotifyMarker();
    }
}
