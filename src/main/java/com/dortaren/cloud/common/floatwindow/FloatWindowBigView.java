/*
 * Builds the expanded floating window in code: a translucent full-screen frame with a centred
 * white panel holding two buttons. Each exit path (tapping the dimmed area, the open button or the
 * back button) goes through backToSmall. backToSmall removes this window and shows the small one
 * through FloatWindowManager, so the two windows are swapped rather than stacked.
 */
package com.dortaren.cloud.common.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;

/**
 * The big floating window: a dimmed screen with a panel offering to open the assistant. Opening
 * it or tapping outside the panel goes back to the small window.
 */
public class FloatWindowBigView extends FrameLayout {

	public FloatWindowBigView(final Context context) {
		super(context);
		// 0x99000000 is ARGB black with alpha 0x99 (153 of 255), about 60% opaque.
		setBackgroundColor(0x99000000);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToSmall(context);
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		panel.setPadding(pad, pad, pad, pad);
		// Clickable so taps on the panel and its padding are consumed here. Otherwise they would
		// fall through to the frame's listener and close the window.
		panel.setClickable(true);

		Button open = new Button(context);
		open.setText(R.string.FloatWindow_open_assist);
		open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				// getLaunchIntentForPackage can return null when the package has no launcher
				// activity; then only the window swap happens.
				if (intent != null) {
					// NEW_TASK is needed because the context here need not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				backToSmall(context);
			}
		});
		panel.addView(open);

		Button close = new Button(context);
		close.setText(R.string.FloatWindow_back);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToSmall(context);
			}
		});
		panel.addView(close);

		addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private static void backToSmall(Context context) {
		FloatWindowManager.removeBigWindow(context);
		FloatWindowManager.showSmallWindow(context);
	}
}
