/*
 * Calls the helper's SyncCallback.onSyncEnd when the share dialog is dismissed, or directly when
 * ShareHelper could not show it.
 */
package com.dortaren.cloud.common.share;

import android.content.DialogInterface;

final class ShareDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final ShareHelper owner;

    ShareDismissListener(ShareHelper sharehelper)
    {
        owner = sharehelper;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        owner.panel.onSyncEnd();
    }
}
