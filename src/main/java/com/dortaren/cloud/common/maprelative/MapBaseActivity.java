/*
 * Base activity for map screens: subclasses get a Handler bound to the creating thread's looper,
 * plus fields for a re-search task and its completion.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Handler;

import com.dortaren.cloud.ui.BaseActivity;

public class MapBaseActivity extends BaseActivity {
	

	protected final Handler handler = new Handler();

	protected Runnable reSearchTask;
	protected boolean isSearchCompleted = false;


	@Override
	protected void onPause() {
		super.onPause();
		
	}
}
