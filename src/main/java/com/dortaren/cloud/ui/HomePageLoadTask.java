/*
 * Parses the home page response on a background thread, then updates HomePageActivity on the UI
 * thread. A JSONException is returned as the result instead of being thrown, so onPostExecute can
 * tell failure from success.
 */
package com.dortaren.cloud.ui;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class HomePageLoadTask extends AsyncTask<Object, Object, Object> {
	HomePageLoadTask(HomePageActivity activity){
		this.activity = activity;
	}
	final HomePageActivity activity;
    @Override
    protected final Object doInBackground(Object... params) {
        try {
			HomePageActivity.parseResponse(activity, activity.errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			return e;
		}
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // On failure the pending flag is cleared and the first-load layout is left visible.
        if (result instanceof JSONException) {
        	activity.hasPendingClassic = false;
        	return;
        }
        activity.firstLoadLayout.setVisibility(View.GONE);

        // When hasPendingClassic was set before loading more, only the adapter is refreshed;
        // otherwise the current user's info is shown.
        if (activity.hasPendingClassic) {
        	activity.adapter.notifyDataSetChanged();
        	activity.hasPendingClassic = false;
        } else {
        	HomePageActivity.showUserInfo(activity, activity.currentUser);
        }
    }
}
