/*
 * Builds and shows a share chooser for a text and an optional image file. popUpShare builds an
 * adapter over mlistAppInfo and starts QueryPackageTask, whose background step queryAppInfo
 * refills that list from the apps that handle ACTION_SEND; its completion on the main thread then
 * calls showShareDialog. Each entry carries a sort index, and the list is sorted by
 * ComparatorSortAsc. A click on index 5 goes to QQShareEngine, com.tencent.mm entries send an
 * image message through the static IWXAPI, and any other entry launches its stored intent. The
 * constructor creates and registers that static api, which queryAppInfo and the click handler both
 * use.
 */
package com.dortaren.cloud.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.logic.ComparatorSortAsc;
import com.dortaren.cloud.ui.listener.IPopShareListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Share {

	private static final String TAG = "Share";

	/**
	 * App id passed to WXAPIFactory and registerApp in the constructor.
	 */
	public static String appid = "YOUR_WECHAT_APP_ID";

	/**
	 * Static and shared by every Share; each new instance replaces it with a freshly registered
	 * api.
	 */
	public static IWXAPI api;

	/**
	 * Thumbnail size passed to createScaledBitmap: the image is stretched to exactly 150 by 225,
	 * whatever its aspect ratio.
	 */
	private static final int THUMB_WIDTH = 150;
	private static final int THUMB_HEIGHT = 225;

	// 传入参数
	String content;
	String picPath;
	Context ctx;
	IPopShareListener listener;

	/**
	 * Built in getAdapter over the same list object as mlistAppInfo, so it shows whatever
	 * queryAppInfo puts there.
	 */
	BrowseApplicationInfoAdapter browseAppAdapter;

	/**
	 * This one instance is shared with the adapter and cleared and refilled by queryAppInfo, and
	 * the dialog's click position indexes into it.
	 */
	private List<AppInfo> mlistAppInfo = new ArrayList<AppInfo>();

	/**
	 * Raw query result, kept so the QQ check can scan every handler, including those that got no
	 * entry.
	 */
	List<ResolveInfo> myresolveInfos;

	/**
	 * Creates and registers the api before any query, because queryAppInfo reads its supported API
	 * level.
	 */
	public Share(Context pCtx, String pContent, String pPicPath,IPopShareListener plistener) {
		this.content = pContent;
		picPath = pPicPath;
		this.ctx = pCtx;
		this.listener = plistener;
		
		api = WXAPIFactory.createWXAPI(ctx, appid, false);
		api.registerApp(appid);
		
	}

	/**
	 * The dialog does not appear here: it is shown later from QueryPackageTask.onPostExecute once
	 * the app list is built.
	 */
	public void popUpShare() {
		getAdapter();
	}

	/**
	 * ctx is cast to Activity here and in the QQ branch; any exception while building or showing
	 * is caught and only printed.
	 */
	public void showShareDialog() {
		try {
			final AlertDialog appD = new AlertDialog.Builder(ctx)
					.setTitle(" 分 享")
					.setAdapter(browseAppAdapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The click position matches the list because the adapter
									// wraps this same list, already sorted.
									AppInfo info = mlistAppInfo.get(which);
									// 判断当前是哪个app，5 为 QQ 分享
									if (info.getSortIndex() == 5) {
										shareToQQ();
										// The QQ entry has a null intent and package name, so it
										// must be dispatched here, before the branch that reads
										// them.
										QQShareEngine qq_share = new QQShareEngine(
												ctx, picPath);
										qq_share.doShareToQQ((Activity) ctx);

									} else {
										// This intent already names an explicit component from
										// queryAppInfo, so only the action, type and extras are
										// added.
										Intent intent = mlistAppInfo
												.get(which).getIntent();
										intent.setAction(Intent.ACTION_SEND);
										File file = picPath != null ? new File(picPath) : null;
										if (picPath != null) {
											intent.putExtra(Intent.EXTRA_STREAM,
													Uri.fromFile(file));

											// The type is image/jpeg whenever a path is given,
											// whatever the file's real format; without a path it
											// is text/plain.
											intent.setType("image/jpeg");
										} else {
											intent.setType("text/plain");
										}
										// pkgName is null only for the QQ entry, which never gets
										// this far.
										if (info.getPkgName().equalsIgnoreCase(
												"com.tencent.mm") ){
											Loger.d(TAG, "微信被点击了");
											//微信分享
											//拼接content
											content = content.replace("分享自@示例语音助手", "关注示例官方公共帐号example11，给你更多惊喜！");
											
											String text = content;
											// An empty or null content skips the whole WeChat
											// send, and nothing else happens on the click.
											if ((text != null) && (text.length() != 0)) {
												WXImageObject imgObj = new WXImageObject();
												imgObj.setImagePath(picPath);

												WXMediaMessage msg = new WXMediaMessage();
												msg.mediaObject = imgObj;

												// decodeFile returns null for a missing or
												// unreadable file, and then no message is sent.
												Bitmap bmp = BitmapFactory
														.decodeFile(picPath);
												if (bmp != null) {
													// The full image travels by path through imgObj;
													// only the scaled thumbnail goes into the message,
													// so the decoded original is recycled right away.
													Bitmap thumbBmp = Bitmap
															.createScaledBitmap(
																	bmp,
																	THUMB_WIDTH,
																	THUMB_HEIGHT,
																	true);
													bmp.recycle();
													msg.thumbData = WXUtil
															.bmpToByteArray(
																	thumbBmp,
																	true);

													SendMessageToWX.Req req = new SendMessageToWX.Req();
													// Yields "img" followed by the current time in
													// milliseconds, such as "img123456".
													req.transaction = buildTransaction("img");
													req.message = msg;
													
													// Only the index 2 entry from queryAppInfo carries
													// this exact label, so it posts to the timeline; the
													// index 3 entry, labelled "分享给好友", goes to a chat.
													if(info.getAppLabel().equalsIgnoreCase("分享到微信朋友圈"))
													{
														req.scene = SendMessageToWX.Req.WXSceneTimeline;
														Loger.d(TAG, "fenxdao朋友圈");
													}
													else
													{
														Loger.d(TAG, "fenxdao朋友");
														 req.scene = SendMessageToWX.Req.WXSceneSession;
													}
													
													api.sendReq(req);
												}

											}

										} else {
											// The text goes into several extras so that a target
											// reading any one of these keys receives it.
											intent.putExtra("sms_body", content);
											intent.putExtra("text", content);
											intent.putExtra(Intent.EXTRA_SUBJECT,
													"示例软件精彩分享");
											// Same stream URI as the one set earlier for a
											// non-null picPath.
											if (file != null) {
												intent.putExtra(Intent.EXTRA_STREAM,
														Uri.fromFile(file));
											}
											intent.putExtra(Intent.EXTRA_TEXT,
													content);
											
											{
												
												ctx.startActivity(intent);
											}
										}
									}

								}

							}).create();
			// Shown only when the activity has focus; otherwise the dialog is built but never
			// shown, and onShareDialogDismiss is called at once.
			if (((Activity) ctx).hasWindowFocus()) {
				appD.show();
			} else {
				listener.onShareDialogDismiss();
			}

			// Set after show; when the dialog was not shown, onShareDialogDismiss has already been
			// called above instead.
			appD.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.onShareDialogDismiss();
				}
			});
			Loger.caluteTimeInterval("screenshot.apperD.show", true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null type gives only the millisecond timestamp; otherwise the type is used as a prefix.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * The adapter starts over the current list; the task fills that list before the dialog is
	 * created.
	 */
	private void getAdapter() {
		browseAppAdapter = new BrowseApplicationInfoAdapter(ctx, mlistAppInfo);

		// 查询app信息
		QueryPackageTask mQueryPackageTask = new QueryPackageTask();
		mQueryPackageTask.execute();

	}

	// 获取app相关信息，应用名称、图标,packagename,
	public void queryAppInfo() {

		// Runs on QueryPackageTask's background thread, not on the UI thread.
		PackageManager pm = ctx.getPackageManager(); // 获得PackageManager对象
		// 要分享的内容
		List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
		Intent mShareIntent = new Intent(Intent.ACTION_SEND, null);
		mShareIntent.setType("*/*");
		// 符合条件的应用
		mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// 通过queryIntentActivities获得所有能处理send动作的应用
		myresolveInfos = pm.queryIntentActivities(mShareIntent, 0);
		// Collections.sort is stable, so entries that tie under ComparatorSortAsc keep this
		// display-name order.
		Collections.sort(myresolveInfos,
				new ResolveInfo.DisplayNameComparator(pm));
		for (int i = 0; i < myresolveInfos.size(); i++) {
			ResolveInfo resolve = myresolveInfos.get(i);
			if (resolve.activityInfo.packageName.equals("com.sina.weibo")
					|| resolve.activityInfo.name.equals("微博")
					|| resolve.activityInfo.name
							.equals("com.renren.mobile.android.publisher.UploadPhotoEdit")
					|| resolve.activityInfo.packageName
							.equals("com.tencent.mm")
					|| resolve.activityInfo.packageName
							.equals("com.tencent.WBlog")
					|| resolve.activityInfo.packageName
							.equals("com.sina.weibo"))
			{
			}
			else if (resolve.activityInfo.packageName.equals("com.android.mms")) {
			}
			// 所有应用都保留，具体筛选在下面进行
			resolveInfos.add(resolve);

		}

		// 转换成应用程序信息
		if (mlistAppInfo != null) {
			// Clearing first keeps a repeated query from duplicating entries.
			mlistAppInfo.clear();
			for (ResolveInfo reInfo : resolveInfos) {
				String activityName = reInfo.activityInfo.name; // 获得该应用程序的启动Activity的name
				String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
				String appLabel = (String) reInfo.loadLabel(pm); // 获得应用程序的Label
				Drawable icon = reInfo.loadIcon(pm); // 获得应用程序图标
				// 为应用程序的启动Activity 准备Intent
				Intent launchIntent = new Intent();
				launchIntent.setComponent(new ComponentName(pkgName,
						activityName));

				// Read for every entry, but used only to decide whether the timeline entry is
				// added.
				int wxSdkVersion = api.getWXAppSupportAPI();

				// 新浪微博
				if (pkgName.equalsIgnoreCase("com.sina.mfweibo")
						|| pkgName.equalsIgnoreCase("com.sina.weibo")
						|| (reInfo.activityInfo.name.equals("微博") && "分享到微博"
								.equals(appLabel))) {
					addTolistAppInfo(1, appLabel,
							pkgName, icon, launchIntent);
				}
				// 微信分享好友
				else if (pkgName.equalsIgnoreCase("com.tencent.mm")
						&& "发送给朋友".equals(appLabel)) {

					addTolistAppInfo(3,
							"分享给好友", pkgName, icon, launchIntent);
				}
				else if (pkgName.equalsIgnoreCase("com.android.mms")) {
					addTolistAppInfo(7, 
							"彩信分享", pkgName, icon, launchIntent);
			
				}
				// 分享到腾讯微博
				else if (pkgName.equalsIgnoreCase("com.tencent.WBlog")
						&& "分享到腾讯微博".equals(appLabel)) {
					addTolistAppInfo(6, 
							"分享到腾讯微博", pkgName, icon, launchIntent);
				}
				// 分享到微信朋友圈
				else if (pkgName.equalsIgnoreCase("com.tencent.mm")
						&& "发送到朋友圈".equals(appLabel)
						&& wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
		
					// Index 2 is added only when the support level is at least
					// TIMELINE_SUPPORTED_VERSION; it gets the same four fields that
					// addTolistAppInfo sets.
					AppInfo appInfo = new AppInfo(2);
					appInfo.setAppLabel("分享到微信朋友圈");
					appInfo.setPkgName(pkgName);
					appInfo.setAppIcon(icon);
					appInfo.setIntent(launchIntent);
					mlistAppInfo.add(appInfo);
				}

			}
			
			// 安装了QQ时加入QQ分享
			boolean isqqExist = false;
			// Either QQ package found anywhere in the raw list adds exactly one QQ entry, however
			// many of its activities matched.
			for (int i = 0; i < myresolveInfos.size(); i++) {
				ResolveInfo resolve = myresolveInfos.get(i);
				String packageName = resolve.activityInfo.packageName;
				if(("com.tencent.mobileqq".equals(packageName)) || "com.tencent.mqq".equals(packageName))
				{
					isqqExist= true;
				}
			}
			if(isqqExist)
			{
				Drawable icon_qq =ctx.getResources().getDrawable(R.drawable.icon_qq);
				
				// The package and intent are null because the click handler sends index 5 to
				// QQShareEngine instead of launching an intent.
				addTolistAppInfo(5,
						"分享到QQ好友或空间", null, icon_qq, null);
			}
			Loger.d("share.queryAppInfo", "mlistAppInfo: "+mlistAppInfo);

		}
		// 排序
		Collections.sort(mlistAppInfo, new ComparatorSortAsc());
	
	}
	
	
	/**
	 * Wraps the four setters so that each branch adds a fully filled entry in one call.
	 */
	private void addTolistAppInfo(int sortType,String label,String pkName,Drawable icon,Intent launchIntent) {
		AppInfo appInfo = new AppInfo(sortType);
		updateAppInfo(appInfo, label, pkName, icon, launchIntent);
		mlistAppInfo.add(appInfo);
	}
	private void updateAppInfo(AppInfo appInfo, String label,String pkName,Drawable icon,Intent launchIntent) {
		appInfo.setAppLabel(label);
		appInfo.setPkgName(pkName);
		appInfo.setAppIcon(icon);
		appInfo.setIntent(launchIntent);
	}



	/**
	 * The result is always null: the data reaches the dialog through mlistAppInfo, not through the
	 * task's return value.
	 */
	class QueryPackageTask extends
			AsyncTask<Object, Object, ArrayList<AppInfo>> {

		// 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行,完成任务的主要工作
		@Override
		protected ArrayList<AppInfo> doInBackground(Object... params) {
			queryAppInfo();
			return null;
		}

		// 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		@Override
		protected void onPostExecute(ArrayList<AppInfo> result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground, so the dialog is built only after the
			// list is filled and sorted.
			showShareDialog();
		}

	}

	/**
	 * Lowest getWXAppSupportAPI value for which the timeline entry is offered.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	public int iCount = 0;

	private void shareToQQ()
	{
	}

}
