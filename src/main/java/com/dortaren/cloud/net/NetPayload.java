/*
 * Holds one network packet as an integer code with a parameter map, an extras map or a byte body;
 * each constructor fills one of these and leaves the rest at their defaults.
 */
package com.dortaren.cloud.net;

import java.util.HashMap;

/*
 * 网络数据包。
 */
final class NetPayload {
	public NetPayload() {
	}

	// code
	private int code = 0;
	// text params
	public HashMap params = new HashMap();
	// extra data
	public HashMap extras = null;
	// body
	protected byte[] body;

	public final int getCode() {
		return code;
	}

	public final void setCode(int i) {
		code = i;
	}

	public NetPayload(HashMap params, byte marker) {
		extras = null;
		this.params = params;
	}

	/**
	 * The params field initializer still supplies an empty map here, so params is non-null unless
	 * a caller passes null.
	 */
	public NetPayload(byte[] body) {
		this.body = body;
	}

	public NetPayload(HashMap extras) {
		this.extras = extras;
	}
}
