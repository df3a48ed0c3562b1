/*
 * Dialog click listener that ignores every click, for buttons that need a listener but no action.
 */
package com.dortaren.cloud.common;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        
    }
}
