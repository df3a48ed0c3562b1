/* Stand-in for the WeChat SDK's WXMediaMessage: the shared object and its thumbnail bytes. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
}
