/*
 * Static wrappers over HttpUtil that copy the caller's maps into new HashMaps and, for listener
 * calls, adapt HttpUtil's RequestListener to a NetListener.
 */
package com.dortaren.cloud.net;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求入口：向助手服务器发送参数或命令、向指定地址发请求、上传文件，经 HttpUtil 完成。
 * 结果交给 NetListener，或发到 Handler（what=1 obj=回复文字，what=0 obj=NetError）。
 */
public final class NetworkRequest {

	/** 把参数发给助手服务器（entry），结果交给 listener */
	public static void send(Context context, Map<String, ?> params, NetListener listener) {
		// params must not be null, since the HashMap copy constructor throws; HttpUtil gets the
		// copy, so map changes made there stay off the caller's map.
		HttpUtil.requestCDServer(context, new HashMap<String, Object>(params), toRequestListener(listener));
	}

	/** 把一条命令（cmd）发给助手服务器，结果发到 handler */
	public static void send(Context context, String cmd, Handler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", cmd);
		HttpUtil.requestCDServer(context, params, handler);
	}

	/** 向 url 发请求（GET/POST），结果交给 listener */
	public static void request(Context context, String url, Map<String, ?> params, String method,
			NetListener listener) {
		HttpUtil.getHttpResult(context, url, new HashMap<String, Object>(params), method,
				toRequestListener(listener));
	}

	/** 以 multipart 上传文件到 url（键为文件名），结果发到 handler */
	public static void upload(Context context, String url, Map<String, File> files, Handler handler) {
		// Only files are sent: the form-parameter map is empty.
		HttpUtil.uploadFileToServer(context, url, new HashMap<String, Object>(),
				new HashMap<String, File>(files), handler);
	}

	/**
	 * A null listener is accepted; results are then discarded.
	 */
	private static RequestListener toRequestListener(final NetListener listener) {
		return new RequestListener() {
			@Override
			public void onComplete(String response) {
				if (listener != null) {
					listener.onComplete(response);
				}
			}

			@Override
			public void onException(VoiceAppException e) {
				if (listener != null) {
					// Passing e here compiles only because VoiceAppException is a NetError.
					listener.onException(e);
				}
			}

			@Override
			public void onError(VoiceAppException e) {
				// onError is routed like onException, so the NetListener can't tell them apart;
				// onCancel reaches nobody.
				onException(e);
			}

			@Override
			public void onCancel() {
			}
		};
	}
}
