package com.dortaren.cloud.ui.adapter;

import android.content.Context;

import com.dortaren.cloud.common.share.AppInfo;
import com.dortaren.cloud.common.share.BrowseApplicationInfoAdapter;

import java.util.ArrayList;

/**
 * The map-app choice list of RouteUtil's dialog: one row per app with its icon and name, the same
 * rows as the share dialog's application list.
 */
public class AppInfoAdapter extends BrowseApplicationInfoAdapter {

	public AppInfoAdapter(Context context, ArrayList<AppInfo> appInfos) {
		super(context, appInfos);
	}
}
