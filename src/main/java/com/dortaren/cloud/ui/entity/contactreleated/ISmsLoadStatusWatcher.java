package com.dortaren.cloud.ui.entity.contactreleated;

/**
 * 观察发送短信时的状态
 *
 */
public interface ISmsLoadStatusWatcher {
	//弹出对话框
	public void showDialog(ContactEntity contactEntity);
	
	//短信发送
	public void sendMessage(ContactEntity contactEntity);
}
