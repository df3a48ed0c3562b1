/*
 * Clicking the footer passes the activity's currentUser to HomePageActivity.showUser.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class HomePageFooterClickListener implements View.OnClickListener {
    HomePageFooterClickListener(HomePageActivity activity){
    	this.activity = activity;
    }
	final HomePageActivity activity;
    @Override
    public final void onClick(View view) {
        activity.showUser(activity.currentUser);
    }
}
