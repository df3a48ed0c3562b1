/*
 * Support and oppose bar attached below a chat bubble for a taught answer. The constructor
 * inflates the bar, fills the two counts and icons from the TeachItem, and routes both buttons to
 * onClick, which asks an EvaluatePresenter to support or oppose. The presenter reports back
 * through the EvaluateListener callbacks, which show a toast and refresh the counts and icons. A
 * successful oppose also offers a dialog whose choice CommentOptionListener handles.
 */
package com.dortaren.cloud.ui.entity.action;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.Teach.EvaluateListener;
import com.dortaren.cloud.ui.Teach.EvaluatePresenter;
import com.dortaren.cloud.ui.Teach.TeachItem;

public final class EvaluateBubble extends BaseBubbleView implements EvaluateListener {
	LinearLayout supportLayout;
	LinearLayout opposeLayout;
	TextView supportNumView;
	TextView opposeNumView;
	ImageView supportIcon;
	ImageView opposeIcon;
	TeachItem teachItem;
	EvaluatePresenter presenter;

	private EvaluateBubble(Context context, View parentView, TeachItem teachItem) {
		// Passes the comment layout and the bubble id that attachView anchors to; attachView runs
		// inside this call, before the fields below are set.
		super(context, parentView, R.layout.item_question_comment, R.id.rl_bubble);
		this.presenter = new EvaluatePresenter(this.context, this);
		this.teachItem = teachItem;
		this.supportLayout = ((LinearLayout) this.contentView.findViewById(R.id.ll_support));
		this.opposeLayout = ((LinearLayout) this.contentView.findViewById(R.id.ll_oppose));
		this.supportNumView = ((TextView) this.contentView.findViewById(R.id.tv_support_num));
		this.opposeNumView = ((TextView) this.contentView.findViewById(R.id.tv_oppose_num));
		this.supportIcon = ((ImageView) this.contentView.findViewById(R.id.iv_support));
		this.opposeIcon = ((ImageView) this.contentView.findViewById(R.id.iv_oppose));

		this.opposeNumView.setText(teachItem.getOpposeNum());
		this.supportNumView.setText(teachItem.getSupportNum());

		// An item the current user posted shows both icons in their used state, which matches
		// onClick refusing votes on one's own item.
		if (teachItem.isOpposed() || teachItem.getUser().getAccountname().equals(UserParam.strAccountName))
			this.opposeIcon.setImageResource(R.drawable.icon_oppose_after);
		if (teachItem.isSupported() || teachItem.getUser().getAccountname().equals(UserParam.strAccountName))
			this.supportIcon.setImageResource(R.drawable.icon_support_after);

		this.supportLayout.setOnClickListener(this);
		this.opposeLayout.setOnClickListener(this);
	}

	/**
	 * Public entry point that delegates to the private constructor for all setup.
	 */
	public EvaluateBubble(Context context, View parentView, TeachItem teachItem, byte unused) {
		this(context, parentView, teachItem);
	}

	@Override
	public final void onSupportFailed() {
		UIHelper.showToast(this.context, "支持失败");
	}

	@Override
	protected final void attachView(View parentView, int viewId) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Unlike the base placement, this left-aligns the bar with the anchor instead of centering
		// it, and still places it below.
		lp.addRule(RelativeLayout.ALIGN_LEFT, viewId);
		lp.addRule(RelativeLayout.BELOW, viewId);
		if (parentView != null) {
			((ViewGroup) parentView).addView(this.contentView, lp);
		}
	}

	@Override
	public final void onOpposed(String supportNum, String oppostNum) {
		UIHelper.showToast(this.context, "踩成功");
		this.opposeIcon.setImageResource(R.drawable.icon_oppose_after);
		// The counts shown are the ones the presenter passes in, not a local increment.
		this.opposeNumView.setText(oppostNum);
		this.supportNumView.setText(supportNum);

		final Context context = this.context;
		final TeachItem teachItem = this.teachItem;
		// The order of the dialog items sets the indices CommentOptionListener switches on: 0 for
		// the first entry and 1 for the second. Failures while building or showing the dialog are
		// printed and otherwise ignored.
		try {
			CharSequence[] items = { "换个回答", "我来调教" };
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("功能选项");
			builder.setItems(items, new CommentOptionListener(this, teachItem, context));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors onOpposed for the support side but offers no follow-up dialog.
	 */
	@Override
	public final void onSupported(String supportNum, String opposeNum, String arg2) {
		UIHelper.showToast(this.context, "支持成功");
		this.supportNumView.setText(supportNum);
		this.opposeNumView.setText(opposeNum);
		this.supportIcon.setImageResource(R.drawable.icon_support_after);
	}

	@Override
	public final void onRepeatRejected() {
		UIHelper.showToast(this.context, "不能重复支持");
	}

	/**
	 * Same display update as a first oppose, with a different toast and no option dialog.
	 */
	@Override
	public final void onOpposedAgain(String supportNum, String opposeNum) {
		UIHelper.showToast(this.context, "已被系统剔除");
		this.opposeIcon.setImageResource(R.drawable.icon_oppose_after);
		this.opposeNumView.setText(opposeNum);
		this.supportNumView.setText(supportNum);
	}

	@Override
	public final void onSupportedAgain(String supportNum, String opposeNum, String arg2) {
		UIHelper.showToast(this.context, "已被系统采纳");
		this.supportNumView.setText(supportNum);
		this.opposeNumView.setText(opposeNum);
		this.supportIcon.setImageResource(R.drawable.icon_support_after);
	}

	@Override
	public final void onOpposeFailed() {
		UIHelper.showToast(this.context, "踩失败");
	}

	@Override
	public final void onClick(View view) {
		// Votes on one's own item are refused before the view id is checked, so neither button
		// reaches the presenter; any view other than the two buttons is ignored.
		if (this.teachItem.getUser().getAccountname().equals(UserParam.strAccountName))
			UIHelper.showToast(this.context, "不能给自己评价哦");
		else
			switch (view.getId()) {
			case R.id.ll_support:
				this.presenter.support(this.teachItem);
				break;
			case R.id.ll_oppose:
				this.presenter.oppose(this.teachItem);
				break;
			}
	}
}
