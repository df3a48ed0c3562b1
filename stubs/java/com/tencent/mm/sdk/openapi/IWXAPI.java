/* Stand-in for the WeChat SDK's IWXAPI: registerApp, sendReq (true when handed to WeChat), getWXAppSupportAPI (0 when WeChat is not installed). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	int getWXAppSupportAPI();
}
