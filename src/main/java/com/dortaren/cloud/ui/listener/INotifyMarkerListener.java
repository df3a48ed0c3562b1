/*
 * Callback pair that shows and removes a notification marker.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 新版本等提示红点的显示与移除
 */
public interface INotifyMarkerListener {
	void onShowNofityMarker();

	void onRemoveNotifyMarker();
}
