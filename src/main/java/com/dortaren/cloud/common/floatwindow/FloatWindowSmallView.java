/*
 * Makes the collapsed floating icon draggable inside a window placed through the WindowManager. On
 * down it records the finger's raw screen position and the window's x/y. Moves past the system
 * touch slop switch into dragging and shift the window by the raw delta. On up, a drag saves the
 * final position to the "config" preferences; anything else counts as a tap that swaps in the big
 * window.
 */
package com.dortaren.cloud.common.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortaren.cloud.R;

/**
 * The small floating window: the assistant's icon. Dragging moves it (the position is kept in
 * the "config" preferences as floats x and y); a tap opens the big window.
 */
public class FloatWindowSmallView extends ImageView {

	private final WindowManager windowManager;
	private final int touchSlop;
	private float downRawX, downRawY;
	private int startX, startY;
	private boolean dragging;

	public FloatWindowSmallView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setImageResource(R.drawable.logo_assist);
		setContentDescription(context.getString(R.string.app_name));
	}

	/**
	 * The cast assumes the view sits in a WindowManager window; a null result is checked in
	 * onTouchEvent, which then falls back to default handling.
	 */
	private WindowManager.LayoutParams params() {
		return (WindowManager.LayoutParams) getLayoutParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WindowManager.LayoutParams p = params();
		if (p == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are screen-relative; view-relative ones would shift as the window
			// itself moves under the finger.
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startX = p.x;
			startY = p.y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			// Once dragging starts it stays on for the rest of the gesture, so moves back within
			// the slop still move the window. Example with slop 16: a 10 px move is ignored, then
			// a 20 px move sets the window to startX+20.
			if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				dragging = true;
				p.x = startX + (int) dx;
				p.y = startY + (int) dy;
				windowManager.updateViewLayout(this, p);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
						.putFloat("x", p.x).putFloat("y", p.y).commit();
			} else {
				FloatWindowManager.removeSmallWindow(getContext());
				FloatWindowManager.showBigWindow(getContext());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
