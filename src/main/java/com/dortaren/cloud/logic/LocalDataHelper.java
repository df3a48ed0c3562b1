/*
 * Keeps one process-wide helper backed by the native library calculateSDK, which loads when the
 * class initializes. The first getInstance call builds it and passes the contact list string to
 * the native initDataInJni. Later calls return that same instance and ignore their arguments.
 */
package com.dortaren.cloud.logic;

import android.content.Context;

public final class LocalDataHelper {
	/** 保存上下文实例 */
	private Context ctx;
	private String strContactList;
	/** 唯一实例 */
	private static LocalDataHelper instance;


	public native String getLocalResult(String param);

	/**
	 * 获取计算本地结果的对象的唯一实例
	 * 
	 * @param context
	 *            上下文
	 * @param strContactList
	 *            联系人列表字符串
	 * @return 唯一实例
	 */
	public synchronized static LocalDataHelper getInstance(Context context,
			String strContactList) {
		if (instance == null) {
			instance = new LocalDataHelper(context, strContactList);
		}
		return instance;
	}
	
	private native void initDataInJni(String strContactList);
	
	private LocalDataHelper(Context context, String strContactList){
		this.ctx = context;
		this.strContactList = strContactList;
		initDataInJni(strContactList);
	}
	
	static {
		System.loadLibrary("calculateSDK");
	}
}
