/* Stand-in for the Baidu navigation SDK's BaiduNaviManager. Launching plans the route at once (the
 * stand-in has no route engine to wait for) and hands the navigator's configuration to the app
 * through onJumpToNavigator: a Bundle holding the two ends as BNaviPoint under KEY_START and
 * KEY_END. */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {
	public static final String KEY_START = "navi_start";
	public static final String KEY_END = "navi_end";

	private static final BaiduNaviManager instance = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode,
			boolean realGps, int preference, OnStartNavigationListener listener) {
		Bundle config = new Bundle();
		config.putSerializable(KEY_START, start);
		config.putSerializable(KEY_END, end);
		listener.onJumpToNavigator(config);
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}
}
