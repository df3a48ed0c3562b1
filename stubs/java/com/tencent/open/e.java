/* Stand-in for the Tencent Open SDK's HttpStatusException (obfuscated name e). */
package com.tencent.open;

public class e extends Exception {
	private static final long serialVersionUID = 1L;

	public e(String message) {
		super(message);
	}
}
