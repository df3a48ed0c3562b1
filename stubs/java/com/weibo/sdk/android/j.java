/* Stand-in for the Weibo SDK's WeiboException (obfuscated name j); a() is the status code. */
package com.weibo.sdk.android;

public class j extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public j(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int a() {
		return statusCode;
	}
}
