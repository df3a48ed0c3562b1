/*
 * Single no-argument callback telling a listener that a click happened.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 列表项被点击时通知所在气泡
 */
public interface IListAadapterCallBack {
	void onClickHappened();
}
