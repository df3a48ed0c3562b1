/* Stand-in for the Weibo SDK's Weibo auth configuration (obfuscated name b_2): a(appKey, redirectUrl, scope). */
package com.weibo.sdk.android;

public class b_2 {
	final String appKey;
	final String redirectUrl;
	final String scope;

	private b_2(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2(appKey, redirectUrl, scope);
	}
}
