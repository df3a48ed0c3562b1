/*
 * Base for small views that are inflated from a layout and attached below an anchor view inside a
 * parent; subclasses add click handling and may override the placement.
 */
package com.dortaren.cloud.ui.entity.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

public abstract class BaseBubbleView implements View.OnClickListener {
	protected Context context;
	View parentView;
	View contentView;
	BaseBubbleEntity entity;

	public BaseBubbleView(Context context, View parentView, int resId,
			int parentId) {
		this.context = context;
		this.parentView = parentView;
		this.contentView = View.inflate(this.context, resId, null);
		// attachView runs while the base constructor is still running, so an override may use
		// contentView but not fields the subclass assigns itself.
		attachView(parentView, parentId);
	}

	protected void attachView(View parentView, int viewId) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL,viewId);
		lp.addRule(RelativeLayout.BELOW,viewId);
		// With a null parent the view is inflated but not added anywhere.
		if (parentView != null) {
			((ViewGroup) parentView).addView(this.contentView, lp);
		}
	}

	public final void setEntity(BaseBubbleEntity entity) {
		this.entity = entity;
	}
}
