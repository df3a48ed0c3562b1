/*
 * Callback for one location attempt: a result on success or a message on failure.
 */
package com.dortaren.cloud.common.maprelative;

public interface ILocationListener {
	void onSuccess(LocationResult result);
	
	void onFailed(String failMsg);
}
