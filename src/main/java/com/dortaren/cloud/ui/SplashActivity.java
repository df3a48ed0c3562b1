package com.dortaren.cloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.util.ApplicationUtil;

public class SplashActivity extends Activity {
	Handler myHandler = new Handler();
	Runnable task;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);
		Loger.i("msg", "SplashActivity oncreate");
		task = new Runnable() {
			public void run() {
				String savedVersion = SharedPrefUtils.readStringFromSharedPref(
						SplashActivity.this, "VersionCode", "");// 检查APP版本,如果版本号不一样,保存当前版本号
				String currentVersion = ApplicationUtil
						.getVersion(SplashActivity.this);
				if (!savedVersion.equals(currentVersion)) {
					SharedPrefUtils.writeStringSharedPref(SplashActivity.this,
							"VersionCode", currentVersion);
				}
				// The showNavi preference chooses the what's-new guide or the main screen.
				new SplashNavigator(SplashActivity.this).run();
			}
		};
		// Moves on after 1500 ms on the main thread.
		myHandler.postDelayed(task, 1500);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending task, so leaving the splash within 1.5 s does not start the next screen
		// after this activity is destroyed.
		myHandler.removeCallbacks(task);
		super.onDestroy();
	}
	
}
