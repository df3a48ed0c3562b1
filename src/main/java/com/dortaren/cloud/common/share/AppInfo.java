package com.dortaren.cloud.common.share;

import android.graphics.drawable.Drawable;

import com.dortaren.cloud.cdinterface.ISort;

/**
 * 分享列表中的一项（应用名称、图标、包名、启动Intent），按 sortIndex 排序。
 * 与 ShareItem 是同一对象，这里只提供 Share 使用的名字。
 */
public class AppInfo extends ShareItem implements ISort {

	/** An entry with no sort position (RouteUtil's map-app list). */
	public AppInfo() {
		super();
	}

	public AppInfo(int sortIndex) {
		super(sortIndex);
	}

	@Override
	public int getSortIndex() {
		return getType();
	}

	public String getAppLabel() {
		return getLabel();
	}

	public void setAppLabel(String appLabel) {
		setLabel(appLabel);
	}

	public String getPkgName() {
		return getPackageName();
	}

	public void setPkgName(String pkgName) {
		setPackageName(pkgName);
	}

	public void setAppIcon(Drawable appIcon) {
		setIcon(appIcon);
	}
}
