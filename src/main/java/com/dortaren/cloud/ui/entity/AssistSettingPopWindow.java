/*
 * Builds a dropdown menu in a PopupWindow the first time it is shown and keeps it for reuse. Four
 * rows, each a label and icon, are picked by position: the first three dismiss the menu and start
 * an activity. The fourth dismisses it and opens a share dialog via UIHelper. The share dialog
 * reports back through the IPopShareListener callbacks, which set a flag that stops a second share
 * dialog from opening while one is up. showPopMenu must run before isShowing, since the window is
 * created only there.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.alarmclock.AlarmManagerActivity;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.AboutActivity;
import com.dortaren.cloud.ui.SettingActivity;
import com.dortaren.cloud.ui.e.RedPointListener;
import com.dortaren.cloud.ui.listener.IPopShareListener;

/**
 * 助手设置的下拉菜单
 */
public class AssistSettingPopWindow implements IPopShareListener {

	Context context;
	private View parentView;
	/**
	 * Null until the first showPopMenu call, then built once and reused for the life of this
	 * object.
	 */
	private PopupWindow mPopupWindow;
	/** shows the red point of the assistant tab while another tab is in front (MainActivity) */
	public RedPointListener redPointListener;
	/** Share对话框是否在显示 */
	private boolean isShareDialogShow;

	/**
	 * Click handling and the icons array are both indexed by row position, so these labels must
	 * stay in the same order and at most four long.
	 */
	private final String[] strings = new String[] { "设置", "备忘管理", "关于", "分享" };
	/**
	 * Used instead of strings when the isFullVoiceMode preference is true; the item click switch
	 * goes by position, so both arrays must keep the same order.
	 */
	private final String[] fullVoiceModestrings = new String[] { "设置", "备忘管理",
			"关于", "分享" };
	private final int[] icons = new int[] { R.drawable.pop_item_1,
			R.drawable.pop_item_2, R.drawable.pop_item_3, R.drawable.pop_item_4 };

	public AssistSettingPopWindow(Context context, View parentView) {
		this.context = context;
		this.parentView = parentView;
	}

	private void initPopMenu() {
		// Only the first call builds the window, so the full-voice preference is read once per
		// instance; later changes to it do not alter the menu.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.assist_setting_popwindow,
					null);

			ListView lv_assist_setting_list = (ListView) view
					.findViewById(R.id.lv_assist_setting_list);

			String[] menuItems;
			if (SharedPrefUtils.readBooleanFromSharedPref(context,
					"isFullVoiceMode", false)) {
				menuItems = fullVoiceModestrings;
			} else {
				menuItems = strings;
			}

			lv_assist_setting_list.setAdapter(new PopListAdapter(menuItems));

			lv_assist_setting_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent;
							// Each case dismisses the menu before acting, so the popup is never
							// left over the next screen or the share dialog.
							switch (position) {
							case 0:
								// 设置
								dismisspopMenu();
								intent = new Intent(context,
										SettingActivity.class);
								context.startActivity(intent);
								break;
							case 1:
								// 备忘管理
								dismisspopMenu();
								intent = new Intent(context,
										AlarmManagerActivity.class);
								context.startActivity(intent);
								break;
							case 2:
								// 关于
								dismisspopMenu();
								intent = new Intent(context,
										AboutActivity.class);
								context.startActivity(intent);
								break;
							case 3:
								// 分享
								dismisspopMenu();
								showPopShare();
								break;
							}
						}
					});
			mPopupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A transparent background is set because PopupWindow on older platform versions only
			// closes on an outside touch when it has a background drawable.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopupWindow.setBackgroundDrawable(dw);
			// Focusable lets the popup take key events such as back.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
		}
	}

	/**
	 * Uses the outer context and icons array, so it can only serve menus of up to four rows.
	 */
	class PopListAdapter extends BaseAdapter {

		String[] strings;

		public PopListAdapter(String[] strings) {
			this.strings = strings;
		}

		@Override
		public int getCount() {
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only inflation is skipped on reuse; the child views are looked up again on every
			// call.
			if (null == convertView) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.item_assist_setting_pop, null);
			}

			TextView tv_item_assist_setting_pop = (TextView) convertView
					.findViewById(R.id.tv_item_assist_setting_pop);
			ImageView iv_item_assist_setting_pop = (ImageView) convertView
					.findViewById(R.id.iv_item_assist_setting_pop);
			ImageView iv_item_assist_setting_pop_line = (ImageView) convertView
					.findViewById(R.id.iv_item_assist_setting_pop_line);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.iv_redpoint);

			// The last row hides its divider line; all others show it, which must be reset because
			// rows are reused.
			if (position == strings.length - 1) {
				iv_item_assist_setting_pop_line.setVisibility(View.GONE);
			} else {
				iv_item_assist_setting_pop_line.setVisibility(View.VISIBLE);
			}

			iv_item_assist_setting_pop.setImageResource(icons[position]);
			tv_item_assist_setting_pop.setText(strings[position]);

			return convertView;
		}
	}

	private void showPopShare() {
		// While a share dialog is reported as showing, another request is ignored.
		if (!isShareDialogShow) {
			UIHelper.popShare(context, this);
		}
	}

	public void showPopMenu() {
		initPopMenu();
		// Shows at the bottom-right of parentView's window, offset 13dp and 70dp; a second call
		// while already showing does nothing.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM
					| Gravity.RIGHT,
					UIHelper.dip2px(context, 13),
					UIHelper.dip2px(context, 70));
		}
	}

	public void dismisspopMenu() {
		// Safe to call before the window exists.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}

	}

	public boolean isShowing() {
		// Requires a prior showPopMenu call, since mPopupWindow is created there.
		return mPopupWindow.isShowing();
	}

	@Override
	public void onShareDialogShow() {
		isShareDialogShow = true;
	}

	@Override
	public void onShareDialogDismiss() {
		isShareDialogShow = false;
	}

}
