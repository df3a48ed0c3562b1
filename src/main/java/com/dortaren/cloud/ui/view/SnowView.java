/*
 * Animates white circles falling down the view: addSnows scatters flakes across the width and
 * above the top edge, and each onDraw draws them, moves each down by its speed and schedules the
 * next frame 40 ms later, so the loop runs only once flakes exist.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * 引导页上飘落的雪花
 */
public class SnowView extends View {
	private static final int FRAME_DELAY = 40;
	private final ArrayList<float[]> snows = new ArrayList<float[]>();// x, y, 半径, 速度
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();

	public SnowView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	public SnowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void addSnows(int count) {
		// Width and height floor at 1 because nextInt rejects 0, which both are before layout.
		int w = Math.max(getWidth(), 1);
		for (int i = 0; i < count; i++) {
			snows.add(new float[] { random.nextInt(w), -random.nextInt(Math.max(getHeight(), 1)),
					2 + random.nextInt(5), 2 + random.nextInt(4) });
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (snows.isEmpty())
			return;
		for (float[] s : snows) {
			canvas.drawCircle(s[0], s[1], s[2], paint);
			s[1] += s[3];
			if (s[1] > getHeight()) {
				// A flake past the bottom restarts just above the top at a new x, so the count
				// stays the same.
				s[1] = -s[2];
				s[0] = random.nextInt(Math.max(getWidth(), 1));
			}
		}
		postInvalidateDelayed(FRAME_DELAY);
	}
}
