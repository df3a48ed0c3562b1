/*
 * Callback pair for reporting whether an SMS send succeeded or failed.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

public interface ISmsStatusListener {
	public void sendSuccess();
	
	public void sendFailed();
}
