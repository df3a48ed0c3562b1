/*
 * Base type for request failures; describe and getMessage(Context) both return getDescription's
 * text.
 */
package com.dortaren.cloud.net;

import android.content.Context;

/**
 * 网络请求的失败，可给出提示文字。VoiceAppException 即是这种失败。
 */
public abstract class NetError extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The constructors are package-private, so subclasses must live in this package.
	 */
	NetError() {
	}

	NetError(Throwable cause) {
		super(cause);
	}

	/** 提示用户的错误文字 */
	public abstract String getDescription(Context ctx);

	public String describe(Context ctx) {
		return getDescription(ctx);
	}

	public String getMessage(Context ctx) {
		return getDescription(ctx);
	}
}
