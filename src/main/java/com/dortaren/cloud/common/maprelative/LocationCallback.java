/*
 * Receives location progress messages and the final LocationResult.
 */
package com.dortaren.cloud.common.maprelative;

public interface LocationCallback {
	
	public void onLocationMessage(String message);
	
	//获取最终返回的结果
	public void onLocationResult(LocationResult result);
}
