/* Stand-in for the Weibo SDK's Oauth2AccessToken (obfuscated name a_2): a() isSessionValid, b() token, d() expiry time in ms (0 = none). */
package com.weibo.sdk.android;

public class a_2 {
	private String token = "";
	private long expiresTime = 0;

	public a_2(String token, String expiresIn) {
		this.token = token == null ? "" : token;
		if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean a() {
		return token.length() > 0 && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public String b() {
		return token;
	}

	public long d() {
		return expiresTime;
	}

	@Override
	public String toString() {
		return "token: " + token + ", expiresTime: " + expiresTime;
	}
}
