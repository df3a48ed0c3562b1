/*
 * Callbacks that EvaluateHandler uses to report the outcome of a support or oppose vote. The
 * success variants carry the server's updated support and oppose counts as strings, and the
 * support successes also carry share text.
 */
package com.dortaren.cloud.ui.Teach;

public abstract interface EvaluateListener
{
	public abstract void onSupportFailed();
	public abstract void onOpposed(String supportNum, String opposeNum);
	public abstract void onSupported(String supportNum, String opposeNum, String share);
	public abstract void onRepeatRejected();
	public abstract void onOpposedAgain(String supportNum, String opposeNum);
	public abstract void onSupportedAgain(String supportNum, String opposeNum, String share);
	public abstract void onOpposeFailed();
}
