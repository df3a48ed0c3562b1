/*
 * Plain holder for one grid cell. SquareAdapter passes the icon int to setImageResource, and the
 * red point is false until it is set.
 */
package com.dortaren.cloud.ui.model;

/**
 * 广场九宫格的一项：图标、标题、是否有红点
 */
public class SquareItem {
	private int icon;
	private String title;
	private boolean redPoint;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean hasRedPoint() {
		return redPoint;
	}

	public void setRedPoint(boolean redPoint) {
		this.redPoint = redPoint;
	}
}
