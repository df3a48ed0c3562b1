/*
 * Base for server request clients. It holds the server address constants, the two HTTP method
 * names and the port lists, and declares request overloads that report either through a Handler or
 * a RequestListener.
 */
package com.dortaren.cloud.net;

import android.os.Handler;

public abstract class VoiceAPI {

	// 客户端连接服务器的标识
	public static final String CDAPI_SERVER_TYPY1 = "http://server-one.example";
	public static final String CDAPI_SERVER_TYPE2 = "http://server-two.example";
	public static final String HTTPMETHOD_GET = "GET";
	public static final String HTTPMETHOD_POST = "POST";
	/**
	 * Starts with the same values as strOfficalPort and, unlike the other port arrays, is not
	 * final.
	 */
	public static String[] strPort = { "6765", "6768" };
	public static final String[] strTestPort = { "6801", "6802" };
	public static final String[] strOfficalPort = { "6765", "6768" };
	protected String[] CDAPI_SERVER = { CDAPI_SERVER_TYPY1, CDAPI_SERVER_TYPE2 };

	public abstract void request(String strChangeURL,
			VoiceHttpParameters voiceHttpParameters, final String strGet,
			final Handler handler);

	public abstract void request(String strChangeURL,
			VoiceHttpParameters voiceHttpParameters, final String strGet,
			final RequestListener requestListener);

}
