/*
 * Runs ShareHelper.queryShareTargets off the main thread and then shows the share dialog on the
 * main thread; onPostExecute always receives null.
 */
package com.dortaren.cloud.common.share;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadShareItemsTask extends AsyncTask
{

    final ShareHelper owner;

    LoadShareItemsTask(ShareHelper sharehelper)
    {
        super();
        owner = sharehelper;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        owner.queryShareTargets();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((ArrayList)obj);
        owner.showShareDialog();
    }
}
