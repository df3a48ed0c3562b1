/*
 * Wraps request failures in one exception that carries a category byte, an optional HTTP status
 * code and, for TYPE_OTHER, a ready-made text. Static factories choose the category from the
 * cause's class. getDescription turns the category into a localized string resource, and makeToast
 * shows that text briefly.
 */
package com.dortaren.cloud.net;

import android.content.Context;
import android.widget.Toast;

import com.dortaren.cloud.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

public class VoiceAppException extends NetError {

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	public final static byte TYPE_HTTP_UNKNOW = 0x08;
	public final static byte TYPE_PARSE = 0x05;
	public final static byte TYPE_IO = 0x06;
	public final static byte TYPE_RUN = 0x07;
	public final static byte TYPE_OTHER = 0x09;
	private byte type;

	private int code;

	private String strDescription;

	private static final long serialVersionUID = 1L;

	private VoiceAppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	/**
	 * Calls the no-argument superclass constructor and leaves code at 0; the description is read
	 * back only for TYPE_OTHER.
	 */
	public VoiceAppException(byte type, String strDescription) {
		this.type = type;
		this.strDescription = strDescription;
	}

	private VoiceAppException(byte type, int code) {
		super(new Exception());
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * 通知异常信息
	 */
	public void makeToast(Context ctx) {
		String info = this.getDescription(ctx);
		Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取提示错误内容
	 */
	public String getDescription(Context ctx) {
		String strDescription = "";
		// getType widens the byte to int, and the byte constants still match as case labels.
		switch (this.getType()) {
		case TYPE_HTTP_CODE:
			// The stored status code is passed as the format argument to the resource string.
			strDescription = ctx.getString(R.string.http_status_code_error,
					this.getCode());
			break;
		case TYPE_PARSE:
			strDescription = ctx
					.getString(R.string.parseAssistAns_data_parser_failed);
			break;
		case TYPE_HTTP_ERROR:
			strDescription = ctx.getString(R.string.http_exception_error);
			break;
		case TYPE_SOCKET:
		case TYPE_HTTP_UNKNOW:
			strDescription = ctx.getString(R.string.socket_exception_error);
			break;
		case TYPE_NETWORK:
			strDescription = ctx.getString(R.string.network_not_connected);
			break;
		case TYPE_IO:
			strDescription = ctx.getString(R.string.io_exception_error);
			break;
		case TYPE_RUN:
			strDescription = ctx.getString(R.string.app_run_code_error);
			break;
		case TYPE_OTHER:
			// Returns the text given at construction, which is null if null was passed.
			strDescription = this.strDescription;
			break;
		default:
			// Any type not listed, such as one passed to the public constructor, gets the generic
			// application error text.
			strDescription = ctx.getString(R.string.app_exception);
		}
		return strDescription;
	}

	/**
	 * HTTP状态码异常
	 */
	public static VoiceAppException http(int code) {
		// The only factory that stores a caller's code, and TYPE_HTTP_CODE is the only type whose
		// description uses it.
		return new VoiceAppException(TYPE_HTTP_CODE, code, null);
	}

	/**
	 * HTTP请求异常
	 */
	public static VoiceAppException http(Exception e) {
		return new VoiceAppException(TYPE_HTTP_ERROR, 0, e);
	}

	/**
	 * Socket异常
	 */
	public static VoiceAppException socket(Exception e) {
		return new VoiceAppException(TYPE_SOCKET, 0, e);
	}
	
	/**
	 * 未知异常
	 */
	public static VoiceAppException unkonwException(int code) {
		return new VoiceAppException(TYPE_HTTP_UNKNOW, 0);
	}

	/**
	 * io异常
	 */
	public static VoiceAppException io(Exception e) {
		// UnknownHostException and ConnectException are subclasses of IOException, so they must be
		// tested first or they would become TYPE_IO; non-IO exceptions fall through to run as
		// TYPE_RUN.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new VoiceAppException(TYPE_NETWORK, 0, e);
		} else if (e instanceof IOException) {
			return new VoiceAppException(TYPE_IO, 0, e);
		}
		return run(e);
	}

	/**
	 * 数据解析异常
	 */
	public static VoiceAppException parse(Exception e) {
		return new VoiceAppException(TYPE_PARSE, 0, e);
	}

	/**
	 * 网络请求异常
	 */
	public static VoiceAppException network(Exception e) {
		// ConnectException extends SocketException, so this test must come before the socket
		// branch: a ConnectException yields TYPE_NETWORK, while any other SocketException yields
		// TYPE_SOCKET.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new VoiceAppException(TYPE_NETWORK, 0, e);
		} else if (e instanceof HttpException) {
			return VoiceAppException.http(e);
		} else if (e instanceof SocketException) {
			return VoiceAppException.socket(e);
		}
		// Any other cause is reported as a general HTTP error, the same as an HttpException.
		return VoiceAppException.http(e);
	}

	/**
	 * 运行异常
	 */
	public static VoiceAppException run(Exception e) {
		return new VoiceAppException(TYPE_RUN, 0, e);
	}

	/**
	 * 其他异常;提示信息在strDescription中
	 */
	public static VoiceAppException other(Exception e, String strDescription) {
		return new VoiceAppException(TYPE_OTHER, strDescription);
	}
}
