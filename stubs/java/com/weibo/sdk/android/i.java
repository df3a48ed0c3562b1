/* Stand-in for the Weibo SDK's WeiboDialogError (obfuscated name i): an error of the sign-in page. */
package com.weibo.sdk.android;

public class i extends Exception {
	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
