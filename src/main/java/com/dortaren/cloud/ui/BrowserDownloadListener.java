package com.dortaren.cloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dortaren.cloud.common.UIHelper;

final class BrowserDownloadListener implements DownloadListener {
	final CDBrowser browser;

	BrowserDownloadListener(
			CDBrowser cdbrowser) {
		browser = cdbrowser;
	}

	public final void onDownloadStart(String s, String s1, String s2,
			String s3, long l) {
		// This is a plain substring test on the whole URL, so mp4 appearing anywhere, even in a
		// query parameter, selects the video branch.
		if (s.contains("mp4")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse(s), "video/*");
			browser.startActivity(intent);
		} else {
			UIHelper.openUrl(browser, s);
		}
	}
}
