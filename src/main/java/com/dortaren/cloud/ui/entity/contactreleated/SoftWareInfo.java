/*
 * Holds an installed app's name, package name, version, icon view and an operation type. It
 * extends ContactEntity, but its name field is private here, so the inherited setName cannot
 * change what getSoftName returns.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.widget.ImageView;

public class SoftWareInfo extends ContactEntity {
	private String name;	// 应用软件名称
	private String packName;//应用软件的包名
	private String softVersion;	//应用软件版本号
	private ImageView softIcon;//应用软件图标
	private int operationType;//操作类型

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	/**
	 * Reads this class's own name field, not any name set through the ContactEntity setters.
	 */
	public String getSoftName() {
		return name;
	}

	public void setSoftName(String softName) {
		this.name = softName;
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

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

}
