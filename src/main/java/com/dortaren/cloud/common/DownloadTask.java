package com.dortaren.cloud.common;

import android.content.Context;

public final class DownloadTask {
	Context context;
	
	public DownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * The default browser performs the download and install. Nothing is fetched in-app.
	 */
	public void execute(String url) {
		//use default browser to download apk and install
		UIHelper.openUrlWithDefaultBrowser(context, url);
	}
}
