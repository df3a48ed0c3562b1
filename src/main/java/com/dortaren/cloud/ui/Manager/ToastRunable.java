/*
 * Shows a fixed text as a toast through UIHelper when run, so a toast can be posted as a Runnable.
 */
package com.dortaren.cloud.ui.Manager;

import android.content.Context;

import com.dortaren.cloud.common.UIHelper;

public final class ToastRunable implements Runnable {
	private Context ctx;
	private String strText;

	public ToastRunable(Context ctx, String strText) {
		this.ctx = ctx;
		this.strText = strText;
	}

	@Override
	public void run() {
		UIHelper.toastMessage(ctx, this.strText);
	}

}
