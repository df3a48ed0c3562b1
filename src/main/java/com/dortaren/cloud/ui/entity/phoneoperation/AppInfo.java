/*
 * Pairs an app's package name with its display label; the adapter shows both, and the click
 * listener passes them to its actions.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

public final class AppInfo {

	private String packageName;
	private String label; 

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
}
