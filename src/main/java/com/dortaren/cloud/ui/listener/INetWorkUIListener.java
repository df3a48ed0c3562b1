/*
 * Starts network progress UI, optionally with a loading view, then stops it.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 联网时的界面提示（加载框）
 */
public interface INetWorkUIListener {
	void startNetUI(boolean isShowLoadUI);

	void stopNetUI();
}
