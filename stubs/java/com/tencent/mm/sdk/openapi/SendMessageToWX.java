/* Stand-in for the WeChat SDK's SendMessageToWX: Req carries the message to a chat (WXSceneSession) or to Moments (WXSceneTimeline). */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
