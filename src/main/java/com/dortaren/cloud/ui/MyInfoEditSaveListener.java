/*
 * Checks the text typed in the profile edit dialog. If it passes, the text goes to the activity's
 * handler as message 2304, with mode as arg1 and the text as obj.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.text.TextUtil;

final class MyInfoEditSaveListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	private final int mode;
	private final String hint;
	private final String errorMessage;
	public void onClick(DialogInterface dialog, int which) {
		String value = activity.contentView.getText().toString().trim();
		// Line breaks are removed after trimming, so "a\nb" is sent as "ab".
		value = value.replace("\n", "");
		// Width is measured with TextUtil.getDisplayWidth rather than string length; an empty
		// result returns silently with no toast.
		if (TextUtil.getDisplayWidth(value) <= 0) {
			String emptyHint = hint;
			return;
		} else if (mode == 0 && TextUtil.getDisplayWidth(value) > 16){
			Toast.makeText(activity.context,
					errorMessage, Toast.LENGTH_SHORT).show();
			return;
		} else if (mode == 1 && TextUtil.getDisplayWidth(value) > 26){
			UIHelper.toastMessage(activity.context, errorMessage);
			return;
		}
		activity.infoEditHandler.obtainMessage(
				2304, mode, 0, value).sendToTarget();
	}
	
	MyInfoEditSaveListener(MyInfoEditActivity activity, String hint, int mode, String errorMessage) {
		this.activity = activity;
		this.hint = hint;
		this.mode = mode;
		this.errorMessage = errorMessage;
	}

}
