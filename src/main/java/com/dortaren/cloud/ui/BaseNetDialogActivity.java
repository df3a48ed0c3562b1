/*
 * Shows a cancelable progress dialog while network work runs and closes it afterwards. startNetUI
 * and stopNetUI are the entry points, and they call createLoadDialog and dismissLoadDialog. Both
 * paths share loadDialog, and each new dialog replaces the previous one.
 */
package com.dortaren.cloud.ui;

import com.dortaren.cloud.common.SysTips;
import com.dortaren.cloud.ui.view.CustomProgressDialog;

public abstract class BaseNetDialogActivity extends BaseNetActivity {
	/**
	 * Holds the dialog last created, or null after a showing dialog is dismissed.
	 */
	protected CustomProgressDialog loadDialog = null;

	protected void createLoadDialog() {
		createLoadDialog(SysTips.getAssistNetTips(this));
	}

	protected void createLoadDialog(String tips) {
		if (isFinishing())
			return;
		// Closes a dialog already on screen before its replacement is created, so two loading
		// dialogs do not stack.
		dismissLoadDialog();
		loadDialog = null;
		if (loadDialog == null) {
			loadDialog = CustomProgressDialog.createDialog(this);
			loadDialog.setCancelable(true);
		}
		loadDialog.setMessage(tips);
		loadDialog.show();
	}

	protected void dismissLoadDialog() {
		// Only a dialog that is showing is dismissed and cleared, and a hidden one keeps its
		// reference until createLoadDialog replaces it.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}

	public void startNetUI(boolean isShowLoadUI) {
		if (isShowLoadUI)
			createLoadDialog();
	}

	public void stopNetUI() {
		dismissLoadDialog();
	}

}
