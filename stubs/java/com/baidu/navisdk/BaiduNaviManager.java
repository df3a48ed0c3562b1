/* Stand-in for the Baidu navigation SDK's BaiduNaviManager. The engine has nothing to load, so its
 * start reports success on the main thread just after the call. Launching plans the route at once
 * and hands the navigator's configuration to the app through onJumpToNavigator: a Bundle holding
 * the two ends as BNaviPoint under KEY_START and KEY_END. */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	public static final String KEY_START = "navi_start";
	public static final String KEY_END = "navi_end";

	private static final BaiduNaviManager instance = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public void initEngine(Context context, String sdcardRootPath, final NaviEngineInitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.engineInitSuccess();
			}
		});
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode,
			boolean realGps, int preference, OnStartNavigationListener listener) {
		Bundle config = new Bundle();
		config.putSerializable(KEY_START, start);
		config.putSerializable(KEY_END, end);
		listener.onJumpToNavigator(config);
	}

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitFail();
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}
}
