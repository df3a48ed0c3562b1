/*
 * Runnable that dismisses the login activity's progress dialog, checking isShowing first so a
 * dialog that is already gone is left alone.
 */
package com.dortaren.cloud.ui;

final class DismissProgressRunnable implements Runnable {

    final LoginOrRegisActivity activity;

    DismissProgressRunnable(LoginOrRegisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.progressDialog.isShowing()) {
        	activity.progressDialog.dismiss();
        }
    }
}
