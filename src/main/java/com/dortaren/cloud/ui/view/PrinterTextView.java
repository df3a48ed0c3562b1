/*
 * Reveals text one character at a time: start resets the prefix length and posts a runnable that
 * shows the first n characters and reposts itself every 120 ms until the whole text is shown.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 打字机效果的文本：start 之后一个字一个字地显示
 */
public class PrinterTextView extends TextView {
	private static final int CHAR_DELAY = 120;
	private String content = "";
	private int shown;

	private final Runnable printer = new Runnable() {
		@Override
		public void run() {
			if (shown > content.length())
				return;
			setText(content.substring(0, shown));
			shown++;
			postDelayed(this, CHAR_DELAY);
		}
	};

	public PrinterTextView(Context context) {
		super(context);
	}

	public PrinterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrinterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start(String text) {
		// Cancels a run still in progress so two texts never interleave.
		removeCallbacks(printer);
		// Null counts as empty text, which shows once as blank and stops; "hi" shows "", "h",
		// "hi".
		content = text == null ? "" : text;
		shown = 0;
		post(printer);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(printer);
		super.onDetachedFromWindow();
	}
}
