/*
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat app: the API reports the version of an
 * installed com.tencent.mm package (0 without one, as the real one), and sendReq completes or is
 * refused as the system property share.result says ("ok" by default, "cancel").
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static final int SUPPORTED_API = 0x21020001;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return !"cancel".equals(System.getProperty("share.result", "ok"));
			}

			@Override
			public int getWXAppSupportAPI() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return SUPPORTED_API;
				} catch (Exception e) {
					return 0;
				}
			}
		};
	}
}
