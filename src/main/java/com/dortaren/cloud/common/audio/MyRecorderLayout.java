package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout around the record screen. While a recording gesture is going on, or for a moment after a
 * too-short take, it keeps new touches from reaching its children, so a slip of the finger does not
 * tap a bubble. A gesture already under way is left alone.
 */
public class MyRecorderLayout extends RelativeLayout {
	private boolean intercept = false;

	public MyRecorderLayout(Context context) {
		super(context);
	}

	public MyRecorderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A recording gesture starts or ends: touches are held back while it lasts.
	 */
	public void setRecording(boolean recording) {
		setIntercept(recording);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (intercept && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return intercept || super.onTouchEvent(event);
	}
}
