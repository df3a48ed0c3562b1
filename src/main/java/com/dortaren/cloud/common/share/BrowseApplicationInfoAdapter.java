/*
 * Adds nothing to ShareAdapter; the constructor passes the context and app list straight through.
 */
package com.dortaren.cloud.common.share;

import android.content.Context;

import java.util.List;

/**
 * 分享对话框的应用列表（每行图标+名称，item_browse_app），即 ShareAdapter。
 */
public class BrowseApplicationInfoAdapter extends ShareAdapter {

	public BrowseApplicationInfoAdapter(Context context, List<AppInfo> appInfos) {
		super(context, appInfos);
	}
}
