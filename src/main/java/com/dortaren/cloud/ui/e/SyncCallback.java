package com.dortaren.cloud.ui.e;

/**
 * 同步回调
 * 
 *
 */
public interface SyncCallback {

	/**
	 * 同步开始
	 */
	public void onSyncStart();

	/**
	 * 同步完成
	 */
	public void onSyncEnd();
}
