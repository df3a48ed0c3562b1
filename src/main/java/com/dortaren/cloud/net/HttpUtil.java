/*
 * Static entry points for network calls. Every sending method except getNetBitmap first asks
 * NetStatusReceiver.chkNetState for the current connection. On a negative result it sends no
 * request: it hands a TYPE_OTHER VoiceAppException with the "network not connected" text to the
 * caller's Handler or RequestListener, and the synchronous overload returns an empty string.
 * Otherwise it packs the string and file maps into a VoiceHttpParameters, copies any given encode
 * type, timeouts and retry count onto it, and passes it to AsyncHttpRunner with a URL or to the
 * CD_VoiceAPI_New or CD_VoiceAPI singleton. Shorter overloads fill in "POST" or the defaults of
 * 5000 ms connect, 10000 ms data and 3 retries.
 */
package com.dortaren.cloud.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.dortaren.cloud.R;

import java.io.File;
import java.util.HashMap;

public final class HttpUtil {

	/**
	 * 优化http链接过程
	 */
	public static void getHttpResult(Context context, String url,
			HashMap<String, Object> paramStr, final String httpMethod,
			final Handler handler) {
		// Delegates with the class defaults, so a Handler caller gets 5000 ms to connect, 10000 ms
		// for data and 3 retries.
		getHttpResult(context, url, paramStr, httpMethod, handler,
				VoiceHttpParameters.SET_CONNECTION_TIMEOUT,
				VoiceHttpParameters.SET_SOCKET_DATA_TIMEOUT,
				VoiceHttpParameters.RETRY_TIME);
	}

	/**
	 * 优化http链接过程
	 */
	public static void getHttpResult(Context context, String url,
			HashMap<String, Object> paramStr, final String httpMethod,
			final Handler handler, int iConnectTimeOut,
			int iSocketDataTimeOut, int iRetryCounts) {
		// A negative value means no active network, so the request is never started and the caller
		// hears back at once rather than after a timeout.
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (handler != null) {
				// The message carries what 0 and the exception as obj; with a null handler nothing
				// is reported and the call just returns.
				handler.obtainMessage(
						0,
						VoiceAppException.other(
								new Exception(),
								context.getString(R.string.network_not_connected)))
						.sendToTarget();
			}
		} else {
			// Only the string map is given, so paramFile keeps the empty map from its field
			// initializer.
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr);
			// These overwrite the defaults already held in params before it is handed to the
			// runner.
			params.setiConnectTimeOut(iConnectTimeOut);
			params.setiSocketDataTimeOut(iSocketDataTimeOut);
			params.setiRetryCounts(iRetryCounts);
			AsyncHttpRunner.request(url, params, httpMethod, handler);
		}
	}

	/**
	 * 提供优化http链接过程,确定http方法,且可以指定外部文件进行上传到服务器 数据方法 可以保持编码, 默认设置请求超时5秒,
	 * 数据返回超时10秒,网络线程连接不通时候,再请求链接3次, 可以根据函数getHttpResult(Context
	 * context,String url,HashMap<String, Object> paramStr,HashMap<String,
	 * File> paramFile,final String strMethod ,RequestListener
	 * requestListener,boolean isTipsNet ,int enCodeType, int iConnectTimeOut,
	 * int iSocketDataTimeOut , int iRetryCounts) 指定时间
	 */
	public static void getHttpResult(final Context context, String url,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final String strMethod, final RequestListener requestListener,
			boolean isTipsNet, int enCodeType) {
		// Only the timeouts and retry count are filled from defaults; isTipsNet and enCodeType
		// pass through unchanged.
		getHttpResult(context, url, paramStr, paramFile, strMethod,
				requestListener, isTipsNet, enCodeType,
				VoiceHttpParameters.SET_CONNECTION_TIMEOUT,
				VoiceHttpParameters.SET_SOCKET_DATA_TIMEOUT,
				VoiceHttpParameters.RETRY_TIME);
	}

	/**
	 * 提供优化http链接过程,确定http方法,且可以指定外部文件进行上传到服务器 数据方法 可以保持编码, 可指定请求超时,
	 * 数据返回超时10秒,网络线程连接不通时候,再请求链接3次, 可以根据函数
	 * getHttpResult(Context context,String
	 * url,HashMap<String,Object>,HashMap<String, File>,String ,RequestListener
	 * ,boolean , int , int , int , int)指定时间
	 */
	public static void getHttpResult(final Context context, String url,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final String strMethod, final RequestListener requestListener,
			boolean isTipsNet, int enCodeType, int iConnectTimeOut) {
		// Here only the data timeout (10000 ms) and the retry count (3) come from the defaults.
		getHttpResult(context, url, paramStr, paramFile, strMethod,
				requestListener, isTipsNet, enCodeType, iConnectTimeOut,
				VoiceHttpParameters.SET_SOCKET_DATA_TIMEOUT,
				VoiceHttpParameters.RETRY_TIME);
	}

	/**
	 * 提供优化http链接过程,确定http方法,且可以指定外部文件进行上传到服务器 数据方法 可以保持编码, context,String
	 * url,HashMap<String, Object> paramStr,HashMap<String,
	 * File> paramFile,final String strMethod ,RequestListener requestListener
	 * ,boolean isTipsNet ,int enCodeType, int iConnectTimeOut, int
	 * iSocketDataTimeOut , int iRetryCounts
	 */
	public static void getHttpResult(final Context context, String url,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final String strMethod, final RequestListener requestListener,
			boolean isTipsNet, int enCodeType, int iConnectTimeOut,
			int iSocketDataTimeOut, int iRetryCounts) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (requestListener != null) {
				// Only onException is called on this path; onComplete, onError and onCancel are
				// not.
				requestListener.onException(VoiceAppException
						.other(new Exception(),
								context.getString(R.string.network_not_connected)));
			}
		} else {
			// A null paramFile replaces the empty default map in params with null.
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr,
					paramFile);
			params.setEncodeType(enCodeType);
			params.setiConnectTimeOut(iConnectTimeOut);
			params.setiSocketDataTimeOut(iSocketDataTimeOut);
			params.setiRetryCounts(iRetryCounts);
			AsyncHttpRunner.request(url, params, strMethod, requestListener);
		}
	}

	/**
	 * 优化http链接过程 context,String url,HashMap<String,Object> paramStr, HashMap<String,
	 * File> paramFile,final String strGet ,Handler ReqHandler ,boolean
	 * isTipsNet ,int enCodeType
	 */
	public static void getHttpResult(Context context, String url,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			String strGet, final Handler ReqHandler, boolean isTipsNet,
			int enCodeType) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (ReqHandler != null) {
				ReqHandler
						.obtainMessage(0,
								VoiceAppException.other(new Exception(),
										context.getString(R.string.network_not_connected)))
						.sendToTarget();
			}
		} else {
			// Unlike the Handler overload above, this one sets no timeouts, so params keeps 5000
			// ms, 10000 ms and 3 retries.
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr,
					paramFile);
			params.setEncodeType(enCodeType);
			AsyncHttpRunner.request(url, params, strGet, ReqHandler);
		}
	}

	/**
	 * strGet:网络访问方式包括GET/POST, RequestListener回调访问过程,网络未连接时回调失败
	 */
	public static void getHttpResult(Context context, String url,
			HashMap<String, Object> paramStr, final String strGet,
			final RequestListener requestListener, boolean isTipsNet) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (requestListener != null) {
				requestListener.onException(VoiceAppException
						.other(new Exception(),
								context.getString(R.string.network_not_connected)));
			}
			// Ends the method early; the else branch would be skipped in any case.
			return;
		} else {
			// Encode type, timeouts and retries stay at their defaults of 0, 5000 ms, 10000 ms and
			// 3.
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr);
			AsyncHttpRunner.request(url, params, strGet, requestListener);
		}
	}

	public static void getHttpResult(Context context, String url,
			HashMap<String, Object> paramStr, final String strGet,
			final RequestListener requestListener) {
		// Passes true for isTipsNet.
		getHttpResult(context, url, paramStr, strGet, requestListener, true);
	}

	/**
	 * context,字符串,VoiceHttpParameters封装类
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            链接字符串
	 * @param params
	 *            参数解析,包括http
	 * @param httpMethod
	 *            GET/POST方式
	 * @return String 根据http访问方式采用同步方式返回数据,网络未连接时返回空字符串
	 */
	public static String getHttpResult(Context context, String url,
			VoiceHttpParameters params, final String httpMethod) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			// An empty string also stands for "no network", so a caller cannot tell this case
			// apart from an empty response body.
			return "";
		}
		// Returns the response string directly instead of through a callback.
		return AsyncHttpRunner.request(url, params, httpMethod);
	}

	/**
	 * 以POST方式,requestCDServer函数参数为context, paramStr请求链接封装参数,RequestListener回调
	 */
	public static void requestCDServer(Context context,
			HashMap<String, Object> paramStr,
			final RequestListener requestListener) {
		// Sends as POST with no files; the null paramFile becomes a null map inside the
		// parameters.
		requestCDServer(context, "POST", paramStr, null, requestListener);
	}

	public static void requestCDServer(Context context,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final RequestListener requestListener) {
		// Same as above but with files, still as POST.
		requestCDServer(context, "POST", paramStr, paramFile, requestListener);
	}

	/**
	 * 
	 * @param context
	 *            android上下文
	 * @param strGet
	 *            http方法 GET/POST
	 * @param paramStr
	 *            参数
	 * @param paramFile
	 *            参数
	 * @param requestListener
	 *            回调
	 * @方法 :判断网络是否链接 ,根据链接判断发送
	 */
	public static void requestCDServer(Context context, String strGet,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final RequestListener requestListener) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (requestListener != null) {
				requestListener.onException(VoiceAppException
						.other(new Exception(),
								context.getString(R.string.network_not_connected)));
			}
		} else {
			// No URL is passed here; the CD_VoiceAPI_New singleton receives only the parameters,
			// the method string and the listener.
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr, paramFile);
			CD_VoiceAPI_New.getInstance().request(params, strGet,
					requestListener);
		}
	}

	/**
	 * 以POST方式请求服务器,结果通过handler返回
	 */
	public static void requestCDServer(Context context,
			HashMap<String, Object> paramStr, final Handler handler) {
		// POST with no files, with the result reported through the Handler.
		requestCDServer(context, "POST", paramStr, null, handler);
	}

	public static void requestCDServer(Context context,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final Handler handler) {
		requestCDServer(context, "POST", paramStr, paramFile, handler);
	}

	/**
	 * requestCDServer函数请求服务器,网络环境不好,直接返回,不用等待超时
	 * 
	 * @param context
	 * @param strGet
	 * @param paramStr
	 * @param handler
	 *            ,根据发送的http判断是否回调
	 */
	public static void requestCDServer(Context context, String strGet,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final Handler handler) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (handler != null) {
				handler.obtainMessage(
						0,
						VoiceAppException.other(
								new Exception(),
								context.getString(R.string.network_not_connected)))
						.sendToTarget();
			}
		} else {
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr, paramFile);
			// Timeouts and retries stay at the VoiceHttpParameters defaults, since none are set on
			// this path.
			CD_VoiceAPI_New.getInstance().request(params, strGet, handler);
		}
	}

	public static void uploadFileToServer(Context context, String strGet,
			HashMap<String, Object> paramStr, HashMap<String, File> paramFile,
			final Handler handler) {
		// strGet goes in the URL position, the method is fixed to "POST" and encodeType to 1; the
		// chosen overload sets no timeouts.
		getHttpResult(context, strGet, paramStr, paramFile, "POST", handler,
				true, 1);
	}

	/***
	 * 通过url,获得图片在内存中的Bitmap对象
	 * 
	 * @return 内存中的Bitmap对象
	 * @throws VoiceAppException
	 */
	public static Bitmap getNetBitmap(String url) throws VoiceAppException {
		// No network check is made here, unlike the request methods.
		return HttpManager.getNetBitmap(url);
	}

	/**
	 * 发送Log内容
	 */
	public static void getCDPostUploadLogResult(final Context context,
			String strContent, final RequestListener requestListener,
			boolean isTipsNet) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (requestListener != null) {
				requestListener.onException(VoiceAppException
						.other(new Exception(),
								context.getString(R.string.network_not_connected)));

			}
			return;
		} else {
			// getBytes() without a charset uses the platform default; the bytes go into mess_CD,
			// while paramStr stays null and paramFile stays empty.
			VoiceHttpParameters params = new VoiceHttpParameters(
					strContent.getBytes());
			// Replaces the default format value of 1 with 0 before the upload call.
			params.setMsg_byte_CD_format(0);
			CD_VoiceAPI_New.getInstance().getCDUploadLogResult(params,
					requestListener);
		}
	}

	/**
	 * 发送请求到服务器
	 */
	public static void getCDPostHttpResult(final Context context,
			HashMap<String, Object> paramStr,
			final RequestListener requestListener, boolean isTipsNet) {
		if (NetStatusReceiver.chkNetState(context) < 0) {
			if (requestListener != null) {
				requestListener.onException(VoiceAppException
						.other(new Exception(),
								context.getString(R.string.network_not_connected)));
			}
			return;
		} else {
			VoiceHttpParameters params = new VoiceHttpParameters(paramStr);
			// 0 is already the default, so this keeps the value explicit whatever the field starts
			// at.
			params.setEncodeType(0);
			// Goes through CD_VoiceAPI, not the CD_VoiceAPI_New singleton used by requestCDServer.
			CD_VoiceAPI.getInstance().getCDPostResult(params, requestListener);
		}
	}
}
