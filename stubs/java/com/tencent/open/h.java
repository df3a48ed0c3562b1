/* Stand-in for the Tencent Open SDK's NetworkUnavailableException (obfuscated name h). */
package com.tencent.open;

public class h extends Exception {
	private static final long serialVersionUID = 1L;

	public h(String message) {
		super(message);
	}
}
