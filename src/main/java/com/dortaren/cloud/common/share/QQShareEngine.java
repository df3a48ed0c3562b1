/*
 * Shares a picture through the Tencent SDK, either to QQ or to Qzone, and keeps QQ login data in
 * the private "dortaren" SharedPreferences file. handleQQShareCallBackResult turns a login
 * response's relative expiry into an absolute time in milliseconds and stores it with the token
 * and open id. setAuthPrams later reads these back and restores the session on the Tencent object
 * if it has not expired. Each share runs on a new thread that builds a Bundle of parameters and
 * hands it, with a listener, to the SDK.
 */
package com.dortaren.cloud.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dortaren.cloud.Loger.Loger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * QQ分享类
 * <p>
 * 将封装的分享方法写到该类中，需要时则可
 *<p/>
 *
 */
public class QQShareEngine {
	private static final String TAG = "QQShareEngine";

	private Context mContext;

	/**
	 * Preference keys; handleQQShareCallBackResult reads login fields of the same names from the
	 * JSON.
	 */
	public static final String QQ_OPEN_ID = "openid";
	public static final String QQ_EXPIRES_IN = "expires_in";
	public static final String QQ_ACCESS_TOKEN = "access_token";

	public static final String QQ_TARGET_URL = "http://www.qq.com";

	private String mPicPath;

	private Tencent mTencent;

	/**
	 * Sent as req_type in the QQ share Bundle.
	 */
	private int shareType = 5;
	private int mExtarFlag = 0;


	public QQShareEngine(Context context, String picPath) {
		Loger.d(TAG, "picPath:"+picPath);
		this.mContext = context;
		this.mPicPath = picPath;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

	}

	/**
	 * 处理QQ分享回调方法
	 */
	public static void handleQQShareCallBackResult(Context context, JSONObject jsonObj) throws Exception {
		// getString throws when a key is missing and parseLong throws on a non-numeric expires_in;
		// both propagate to the caller and nothing is stored.
		String qq_openId = jsonObj.getString("openid");
		String qq_expiresIn = jsonObj.getString("expires_in");
		String qq_accessToken = jsonObj.getString("access_token");
		// 转换成毫秒值
		long time = System.currentTimeMillis() + Long.parseLong(qq_expiresIn) * 1000;
		Log.e("tag", "qq_openId:" + qq_openId + ",qq_expiresIn:" + qq_expiresIn);
		// The expiry is saved as an absolute time string: an expires_in of 3600 read at time T is
		// stored as T + 3600000.
		setQqShareSpValue(context, QQ_ACCESS_TOKEN, qq_accessToken);
		setQqShareSpValue(context, QQ_EXPIRES_IN, time + "");
		setQqShareSpValue(context, QQ_OPEN_ID, qq_openId);
	}



	/**
	 * 初始化qq空间配置参数
	 *
	 * @return QQ空间参数Bundle对象
	 */
	private Bundle initQQZoneShrePrams() {
		Bundle params = new Bundle();
		// The Qzone request type is fixed at 5 here and not taken from shareType.
		params.putInt("req_type", 5);
		// 这条分享消息被好友点击后的跳转URL。
		params.putString("targetUrl", QQ_TARGET_URL);

		ArrayList<String> imageUrls = new ArrayList<String>();
		// The only image is the path given to the constructor.
		imageUrls.add(mPicPath);
		params.putStringArrayList("imageUrl", imageUrls);
		return params;
	}

	/**
	 * 调用QQ空间分享功能
	 */
	public void doShareToQzone(final Activity act) {
		// The SDK call runs on a new thread each time, capturing act.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle params = initQQZoneShrePrams();
				Loger.d(TAG, "act:"+String.valueOf(act));
				mTencent.shareToQzone(act, params, qZoneShareListener);

			}
		}).start();
	}

	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {


		}

		@Override
		public void onError(UiError e) {

		}
	};


	/**
	 * 调用QQ分享功能
	 */
	public void doShareToQQ(final Activity act) {
		Loger.d(TAG, "act = "+act);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Restoring the stored session comes first, so any token set on mTencent is in
				// place when shareToQQ runs.
				setAuthPrams();// 第一步设置qq授权参数
				Bundle params = initQQShrePrams();// 第二步 初始化qq分享参数
				mTencent.shareToQQ(act, params, qqShareListener);// 第三步调用分享
			}
		}).start();
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			if (shareType != 5) {
			}
		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {

		}
	};

	/**
	 * @return QQ分享参数Bundle对象
	 */
	private Bundle initQQShrePrams() {
		// This local hides the field, so cflag is always sent as 2.
		int mExtarFlag = 2;
		Bundle params = new Bundle();
		// QQ gets the picture as a single local path, whereas Qzone gets it in an imageUrl list.
		params.putString("imageLocalUrl", mPicPath);
		params.putString("appName", "虫洞语音助手");
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		return params;

	}




	/**
	 * 设置值到SharedPreferences中
	 *
	 * @param key
	 *            定义的常量
	 * @param value
	 *            具体需要存储的变量
	 */
	public static void setQqShareSpValue(Context context, String key, String value) {
		Log.e("SP.put", "key :" + key);
		// All values go to the private "dortaren" preferences file; commit() writes before
		// returning.
		SharedPreferences sp = context.getSharedPreferences("dortaren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 从SharedPreferences中获取值
	 *
	 * @param key
	 *            定义的常量 默认返回””
	 * @return
	 */
	public static String getQqShareSpValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("dortaren", Context.MODE_PRIVATE);
		// A missing key reads as an empty string, which setAuthPrams treats as not stored.
		String result = sp.getString(key, "");
		Log.e("SP.get", "key :" + key);
		return result;
	}

	/**
	 * 第一步设置qq授权参数
	 */
	private void setAuthPrams() {

		String _OpenId = getQqShareSpValue(mContext, QQ_OPEN_ID);
		String _AccessToken = getQqShareSpValue(mContext, QQ_ACCESS_TOKEN);
		String _ExpiresIn = getQqShareSpValue(mContext, QQ_EXPIRES_IN);
		// The session is restored only when all three values are stored.
		if (!"".equals(_OpenId) && !"".equals(_AccessToken) && !"".equals(_ExpiresIn)) {
			// 计算超时期限
			long expiresin = (Long.parseLong(_ExpiresIn) - System.currentTimeMillis()) / 1000;
			// Remaining lifetime in whole seconds: an expiry 90000 ms away gives 90, while one
			// under a second away or already past gives 0 or less and leaves mTencent unchanged.
			if (expiresin > 0) {
				Log.e("QQzone", "expiresin = " + expiresin);
				Log.e("QQzone", "set_AccessToken+_OpenId");
				// setAccessToken receives the remaining seconds as a string.
				mTencent.setAccessToken(_AccessToken, expiresin + "");// 授权超时期
				mTencent.setOpenId(_OpenId);// 用户身份标示
			}
		}
		// Only logs; the share goes ahead whether or not an open id or valid session exists.
		if (mTencent.getOpenId() != null) {
			Log.e("QQShare:zone", "openid = " + mTencent.getOpenId());
			if (mTencent.isSessionValid()) {
				Log.e("QQShare:zone", "isSessionValid");

			}
		} else {
			Log.e("QQShare:zone", "没有openid");

		}
	}




}
