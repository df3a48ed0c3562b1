/*
 * Callback pair for the share dialog being shown and being dismissed.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 分享对话框弹出与关闭的回调
 */
public interface IPopShareListener {
	void onShareDialogShow();

	void onShareDialogDismiss();
}
