/*
 * The same dialog as CustomProgressDialog under another type name, adding nothing.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;

/**
 * CustomProgressDialog 的另一个名字（备忘编辑对话框用它）
 */
public class LoadingDialog extends CustomProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
