/*
 * Cycles a TextView through a list of items, one at a time: an ActionItem shows its title,
 * anything else its toString, and an empty list shows nothing. A self-reposting runnable moves to
 * the next item every three seconds with a fade-in, and detaching from the window stops it.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.dortaren.cloud.ui.entity.action.ActionItem;

import java.util.ArrayList;

/**
 * 轮流显示一组操作项的标题，每隔几秒换下一项
 */
public class MarqeeView extends TextView {
	private static final int INTERVAL = 3000;
	private ArrayList items = new ArrayList();
	private int current;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With fewer than two items the chain ends here without reposting; only startScroll,
			// which setItems also calls, starts it again.
			if (!scrolling || items.size() < 2)
				return;
			// Wraps around: with 3 items the index goes 0, 1, 2, 0.
			current = (current + 1) % items.size();
			showCurrent();
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(400);
			startAnimation(fade);
			postDelayed(this, INTERVAL);
		}
	};

	public MarqeeView(Context context) {
		super(context);
	}

	public MarqeeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqeeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItems(ArrayList list) {
		items = list == null ? new ArrayList() : list;
		current = 0;
		showCurrent();
		startScroll();
	}

	public Object getCurrentItem() {
		return items.isEmpty() ? null : items.get(current);
	}

	public void startScroll() {
		// Drops any pending tick first so repeated calls never stack several chains.
		removeCallbacks(next);
		scrolling = true;
		postDelayed(next, INTERVAL);
	}

	public void stopScroll() {
		scrolling = false;
		removeCallbacks(next);
	}

	private void showCurrent() {
		Object item = getCurrentItem();
		if (item instanceof ActionItem)
			setText(((ActionItem) item).getTitle());
		else
			setText(item == null ? "" : item.toString());
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScroll();
		super.onDetachedFromWindow();
	}
}
