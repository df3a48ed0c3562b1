/*
 * Shows a toast of fixed text through UIHelper each time it runs, so a toast can be posted as a
 * task.
 */
package com.dortaren.cloud.ui.assist;

import android.content.Context;

import com.dortaren.cloud.common.UIHelper;

public final class ToastRunnable implements Runnable {
	private Context context;
	private String text;
	public ToastRunnable(Context c,String text){
		this.context=c;
		this.text=text;
	}

	@Override
	public final void run() {
		UIHelper.toastMessage(context, text);
		
	}

}
