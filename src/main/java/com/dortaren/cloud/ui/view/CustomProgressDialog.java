/*
 * Builds a loading dialog in code, with no layout resource: a title-less, centered window holding
 * a spinner above a white message line on a translucent black panel. setMessage fills the text and
 * returns the dialog so calls can chain; setBG clears the window's own background so only the
 * panel shows.
 */
package com.dortaren.cloud.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 联网等待时显示的加载框：转圈加提示文字
 */
public class CustomProgressDialog extends Dialog {
	private final TextView tvMsg;

	public CustomProgressDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		// Must come before setContentView, since Android refuses window features once content has
		// been set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(40, 30, 40, 30);
		// ARGB colour: alpha 0xCC over black, so the panel is mostly opaque.
		root.setBackgroundColor(0xCC000000);
		root.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.WHITE);
		tvMsg.setGravity(Gravity.CENTER);
		root.addView(tvMsg);
		setContentView(root);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/** 去掉系统对话框的背景，只留自身的半透明底 */
	public void setBG() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public CustomProgressDialog setMessage(String strMessage) {
		tvMsg.setText(strMessage);
		return this;
	}
}
