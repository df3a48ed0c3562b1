/*
 * The onClick body is empty, so the click has no effect of its own; the activity reference is
 * stored but not read.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class MyInfoEditNoopListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	MyInfoEditNoopListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

}
