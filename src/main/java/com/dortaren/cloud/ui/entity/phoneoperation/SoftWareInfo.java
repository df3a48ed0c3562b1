/*
 * Holds one app entry's package name and display name, as parsed from server results and shown by
 * OperationAdapter, plus an icon view and a version string that are read and written only through
 * their accessors.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.widget.ImageView;

/**应用软件信息类
 * 
 * 用于存放与显示搜索得到的应用列表一项的数据
 *
 */
public class SoftWareInfo {
	private String packName;
	private String softName;
	private ImageView softIcon;
	private String softVersion;
	
	public String getPackName() {
		return packName;
	}
	public void setPackName(String packName) {
		this.packName = packName;
	}
	public String getSoftName() {
		return softName;
	}
	public void setSoftName(String softName) {
		this.softName = softName;
	}
	public ImageView getSoftIcon() {
		return softIcon;
	}
	public void setSoftIcon(ImageView softIcon) {
		this.softIcon = softIcon;
	}
	public String getSoftVersion() {
		return softVersion;
	}
	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}
}
