/*
 * A sync listener that is also a share-dialog listener, so by default a share dialog's show and
 * dismiss start and end a sync.
 */
package com.dortaren.cloud.ui.e;

import com.dortaren.cloud.ui.listener.IPopShareListener;

/**
 * 同步回调
 * 
 *
 */
public interface SyncCallback extends IPopShareListener {

	/**
	 * 同步开始
	 */
	public void onSyncStart();

	/**
	 * 同步完成
	 */
	public void onSyncEnd();

	/** 分享框弹出即同步开始，关闭即同步完成（UIHelper.popShare 的回调） */
	@Override
	default void onShareDialogShow() {
		onSyncStart();
	}

	@Override
	default void onShareDialogDismiss() {
		onSyncEnd();
	}
}
