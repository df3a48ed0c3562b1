/*
 * Shows the about screen with the installed version name, a red marker on the update row, and
 * shortcuts to check for updates, open a store page, launch another app, or pick a contact channel
 * from a dialog. onCreate inflates the layout, binds the views and sets this activity as each
 * one's click listener. It then registers with the application's view controller, so marker
 * changes arrive through onShowNofityMarker and onRemoveNotifyMarker. Tapping the update row sends
 * a server request and clears the marker. The contact dialog relies on the adapter rows and its
 * click switch sharing one index order.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.ParseNetRetUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.listener.INotifyMarkerListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutActivity extends BaseNetDialogActivity implements View.OnClickListener, INotifyMarkerListener {
	private RelativeLayout relNewVersion;// 新版本检测

	private ImageView iv_title_back; // 返回

	private RelativeLayout relContactUs;// 反馈
	private TextView tv_market;
	private ImageView iv_redpoint;

	private LinearLayout ll_wx_logo;

	private TextView tv_dortaren;
	/**
	 * Fetched in onCreate and used by the contact dialog's copy rows; the dialog can only open
	 * after onCreate, so it is set by then.
	 */
	private ClipboardManager clipboardManager;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about);
		// init_View must run before the marker check below, since onShowNofityMarker touches
		// iv_redpoint.
		init_View();
		regist_Listener();

		// 注册更新过提示
		mVoiceApplication.mViewController.registerViewUpdtNotify(this);
		// Called once right after registering, so the red point reflects the marker state at
		// creation and not only later changes.
		onShowNofityMarker();
		clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private void init_View() {
		relNewVersion = (RelativeLayout) findViewById(R.id.rl_new_version);

		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		relContactUs = (RelativeLayout) findViewById(R.id.rl_contectUs);
		tv_market = (TextView) findViewById(R.id.tv_market);
		ll_wx_logo = (LinearLayout) findViewById(R.id.ll_wx_logo);

		tv_dortaren = (TextView) findViewById(R.id.tv_dortaren);
		String pkName = this.getPackageName();
		try {
			// getString fills the version name into the resource's placeholder; if the package
			// lookup throws, the exception is only logged and the text keeps what the layout
			// defines.
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			tv_dortaren.setText(String.format(getString(R.string.about_dortaren, versionName)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 升级里的提示标记
		iv_redpoint = (ImageView) findViewById(R.id.iv_redpoint);
	}

	private void regist_Listener() {
		relNewVersion.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		relContactUs.setOnClickListener(this);
		tv_market.setOnClickListener(this);
		ll_wx_logo.setOnClickListener(this);
		tv_dortaren.setOnClickListener(this);
	}

	@Override
	protected void handlerNetSuccess(String strMsg) {
		// Hands the raw reply string to ParseNetRetUtil.parseSoftStart with this activity's
		// context.
		ParseNetRetUtil.parseSoftStart(mContext, null, strMsg, false);
	}

	@Override
	protected void handlerNetFailed(String strMsg) {
		// The failure message is shown to the user as is.
		UIHelper.toastMessage(mContext, strMsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				this.finish();
				break;
			case R.id.rl_new_version:
				// 做一下新版本检测工作和介绍
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Only the action entry is put in the request map.
				map.put("action", "assist_init");
				this.startRequestServer(new BaseNetActivity.SearchRequestListener(), map);
				// 清空标志
				mVoiceApplication.mViewController.removeUpdtNotifyMarker();
				mVoiceApplication.dispatcher.stop();
				break;
			case R.id.rl_contectUs:
				popupMenuContact();
				break;
			case R.id.tv_market:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sc.hiapk.com/Download.aspx?aid=51&sc=1")));
				break;
			case R.id.ll_wx_logo:
				// getLaunchIntentForPackage returns null when that package is not installed; then
				// nothing is launched, but the string is still copied and the toast still shown.
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (intent != null) {
					// NEW_TASK starts the app in its own task; EXCLUDE_FROM_RECENTS keeps that
					// launch out of the recent-apps list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				}

				ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText("Exampleaccount");

				UIHelper.toastMessage(this, "虫洞微信账号已成功复制到剪贴板");
				break;
		}
	}

	public void popupMenuContact() {
		new AlertDialog.Builder(this).setTitle("联系我们")
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setAdapter(getContactAdapter(this), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Item is the row position from getContactAdapter: 0 and 1 open the two
						// web pages, 2 the microblog page, 3 and 5 copy a fixed string and toast,
						// and 4 composes an email.
						switch (item) {
							case 0:
								Uri uriUzoo = Uri.parse("http://www.vendor.example");
								Intent uzooIntent = new Intent(Intent.ACTION_VIEW, uriUzoo);
								startActivity(uzooIntent);
								break;
							case 1:
								Uri uriWapUzoo = Uri.parse("http://vendor.example");
								Intent uzooWapIntent = new Intent(Intent.ACTION_VIEW, uriWapUzoo);
								startActivity(uzooWapIntent);
								break;
							case 2:
								Uri uriSinaWeibo = Uri.parse("http://t.sina.com.cn/exampleuser");
								Intent intentSinaWeibo = new Intent(Intent.ACTION_VIEW, uriSinaWeibo);
								startActivity(intentSinaWeibo);
								break;
							case 3:
								// Clipboard failures are only logged; the toast is shown either
								// way.
								try {
									clipboardManager.setText("exampleaccount");
								} catch (Exception e) {
									e.printStackTrace();
								}
								UIHelper.toastMessage(mContext, R.string.AboutActivity_weixin);
								break;
							case 4:
								// ACTION_SEND wrapped in a chooser lets the user pick any app that
								// handles this type; the recipient and a short greeting body are
								// prefilled.
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("plain/text");
								String strEmailReciver = "feedback@vendor.example";
								String strEmailBody = "致虫洞：\n";
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] { strEmailReciver });
								intent.putExtra(Intent.EXTRA_TEXT, strEmailBody);
								startActivity(Intent.createChooser(intent, "联系虫洞"));
								break;
							case 5:

								try {
									clipboardManager.setText("10000000");
								} catch (Exception e) {
									e.printStackTrace();
								}
								UIHelper.toastMessage(AboutActivity.this, R.string.AboutActivity_joinchongdongqq);
								break;
						}
					}
				}).create().show();
	}

	/**
	 * Builds six rows, each a map with a "content" label and a "link" detail, which SimpleAdapter
	 * binds to R.id.content and R.id.contactLink in item_contact_tips. The add order defines the
	 * positions the dialog switch reacts to, so inserting or reordering a row shifts every case
	 * after it. It is static and needs the Context only for string resources and the adapter.
	 */
	public static ListAdapter getContactAdapter(Context context) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapLinkPc = new HashMap<String, Object>();
		mapLinkPc.put("content", "电脑官网");
		mapLinkPc.put("link", " www.vendor.example");
		listItem.add(mapLinkPc);
		HashMap<String, Object> mapLinkWap = new HashMap<String, Object>();
		mapLinkWap.put("content", "手机官网");
		mapLinkWap.put("link", " vendor.example");
		listItem.add(mapLinkWap);
		HashMap<String, Object> mapLinkSinaWeibo = new HashMap<String, Object>();
		mapLinkSinaWeibo.put("content", "新浪微博");
		mapLinkSinaWeibo.put("link", " 关注我们");
		listItem.add(mapLinkSinaWeibo);
		HashMap<String, Object> mapLinkQQWeibo = new HashMap<String, Object>();
		mapLinkQQWeibo.put("content", "微        信");
		mapLinkQQWeibo.put("link", " exampleaccount");
		listItem.add(mapLinkQQWeibo);
		HashMap<String, Object> mapLinkEmail = new HashMap<String, Object>();
		mapLinkEmail.put("content", "联系邮箱");
		mapLinkEmail.put("link", context.getString(R.string.AboutActivity_feedback_email));
		listItem.add(mapLinkEmail);
		HashMap<String, Object> mapLinkQQ = new HashMap<String, Object>();
		mapLinkQQ.put("content", "QQ交流群");
		mapLinkQQ.put("link", context.getString(R.string.AboutActivity_qq));
		listItem.add(mapLinkQQ);

		SimpleAdapter listItemAdapter = new SimpleAdapter(context, listItem, // 数据源
				R.layout.item_contact_tips, // ListItem的XML实现
				// 动态数组与列表项对应的子项
				new String[] { "content", "link" },
				// 列表项XML文件里面的两个TextView ID
				new int[] { R.id.content, R.id.contactLink });
		return listItemAdapter;
	}

	@Override
	public void onShowNofityMarker() {
		// This only sets VISIBLE; hiding is left to onRemoveNotifyMarker, so a false check leaves
		// the current visibility unchanged.
		if (mVoiceApplication.mViewController.isShowNotifyMarker()) {
			// 如果需要显示提示标记
			// 小红点显示出来
			iv_redpoint.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    public void onRemoveNotifyMarker(){
		iv_redpoint.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, the base class handles the key first; if it reports the key as not consumed,
		// the activity finishes itself, and the base result is still returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			boolean result = super.onKeyDown(keyCode, event);
			if(!result){
				finish();
			}
			return result;
		}
		return super.onKeyDown(keyCode, event);
	}
}
