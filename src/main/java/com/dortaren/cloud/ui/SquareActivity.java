/*
 * Shows a grid menu of fixed entries built from paired title and icon arrays and backed by
 * SquareAdapter. The activity registers as a start and stop listener on app.dispatcher in onCreate
 * and removes itself in onDestroy. showRedPoint and hideRedPoint set red-point flags on items
 * whose titles match, based on whether the dispatcher is started and whether it holds pending
 * services. Back and menu keys are passed to the parent activity.
 */
package com.dortaren.cloud.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.adapter.SquareAdapter;
import com.dortaren.cloud.ui.e.RedPointListener;
import com.dortaren.cloud.ui.model.SquareItem;

import java.util.ArrayList;

/**
 * 广场活动类
 * 
 */
public class SquareActivity extends BaseActivity implements RedPointListener {

	private GridView gridView;
	private ArrayList items = null;
	private SquareAdapter adapter = null;

	/**
	 * Paired by index with menuIcons; onCreate loops over menuTitles.length, so both arrays must
	 * stay the same length.
	 */
	private static final String[] menuTitles = new String[] { "我的助手","客服美眉", "备忘管理",
			"设置", "关于虫洞" };
	private static final int[] menuIcons = new int[] {
			R.drawable.my_assist,
			R.drawable.bg_square_mm, 
			R.drawable.icon_remider,
			R.drawable.icon_square_common_use_nor,
			R.drawable.icon_square_logo_assist };

	/**
	 * Matching uses contains, so "客服" also flags "客服美眉". Every matching item is updated, then the
	 * adapter is notified, and any exception is printed and swallowed.
	 */
	private void updateItemState(String itemName, boolean hasRedpoint) {
		try {
			if (this.items != null && this.items.size() > 0) {
				for (Object obj : this.items) {
					SquareItem item = (SquareItem) obj;
					if (item.getTitle() != null
							&& item.getTitle().contains(itemName)) {
						item.setRedPoint(hasRedpoint);
					}
				}
			}
			if (this.adapter == null) {
				this.adapter = new SquareAdapter(context, this.items);
			}
			this.adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 更新广场模块的红点
	 */
	@Override
	public final void showRedPoint() {
		// Each check only turns points on, so a false condition leaves the current flag unchanged;
		// hideRedPoint does the reverse.
		if (this.app.dispatcher.isStarted()) {
			this.updateItemState("关于虫洞", true);
		}
		if (!this.app.dispatcher.getServices().isEmpty()) {
			this.updateItemState("客服", true);
		}
	}
	
	/**
	 * 更新广场模块的红点
	 */
	@Override
	public final void hideRedPoint() {
		if (!this.app.dispatcher.isStarted()) {
			this.updateItemState("关于虫洞", false);
		}
		if (this.app.dispatcher.getServices().isEmpty()) {
			this.updateItemState("客服", false);
		}
	}

	public final void refreshAdapter() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_square);
		// 获取context
		context = SquareActivity.this;
		// 动态创建meunList
		gridView = (GridView) findViewById(R.id.gv_list);
		if (items == null) {
			items = new ArrayList();
		}
		for (int i = 0; i < menuTitles.length; i++) {
			SquareItem item = new SquareItem();
			item.setIcon(menuIcons[i]);
			item.setTitle(menuTitles[i]);
			items.add(item);
		}

		if (adapter == null) {
			adapter = new SquareAdapter(context, items);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SquareItemClickListener(this));

		//红点初始化
		app.dispatcher.addStartListener(this);
		app.dispatcher.addStopListener(this);
		// Called right after registering, so the initial red points match the dispatcher's current
		// state.
		showRedPoint();
	}
	
	@Override
	protected void onDestroy() {
		app.dispatcher.removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLog.logDebug("keydown.SquareActiviy.onKeyDown", "keyCode: "
				+ keyCode);
		// Back and menu are forwarded to the parent activity and reported as handled; all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			getParent().onKeyDown(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
