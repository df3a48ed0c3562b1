/*
 * Callback receiving the position of the row whose animation ended.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 列表项点击动画结束的回调
 */
public interface IListItemAnimationListener {
	void onAnimationEnd(int position);
}
