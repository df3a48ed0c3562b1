/*
 * Holds what one request needs: a map of string parameters, a map of files to upload, or a raw
 * byte payload, plus encode type, timeouts in milliseconds, retry count and a format flag.
 * HttpUtil builds it and passes it on. Fields start at 5000 ms connect, 10000 ms data, 3 retries,
 * encode type 0 and format 1, and the setters overwrite them.
 */
package com.dortaren.cloud.net;

import java.io.File;
import java.util.HashMap;

class VoiceHttpParameters {
	public static final int SET_CONNECTION_TIMEOUT = 1000 * 5;
	public static final int SET_SOCKET_DATA_TIMEOUT = 1000 * 10;
	public static final int RETRY_TIME = 3;

	public HashMap<String, Object> paramStr;
	/**
	 * Empty by default, but the two-map constructor and setParamFile can replace it with null.
	 */
	public HashMap<String, File> paramFile = new HashMap<String, File>();
	protected byte[] mess_CD;
	private int iConnectTimeOut = SET_CONNECTION_TIMEOUT;
	private int iSocketDataTimeOut = SET_SOCKET_DATA_TIMEOUT;
	private int iRetryCounts = RETRY_TIME;
	private int encodeType = 0;
	/**
	 * 1 by default; the log upload in HttpUtil sets it to 0.
	 */
	private int msg_byte_CD_format = 1;

	public VoiceHttpParameters() {
	}

	public VoiceHttpParameters(HashMap<String, Object> str) {
		this.paramStr = str;
	}

	public VoiceHttpParameters(HashMap<String, Object> str, HashMap<String, File> file) {
		this.paramStr = str;
		this.paramFile = file;
	}

	/**
	 * Leaves paramStr null, so getValuefromKey returns "" and remove does nothing.
	 */
	public VoiceHttpParameters(byte[] mess_CD) {
		super();
		this.mess_CD = mess_CD;
	}

	public int getMsg_byte_CD_format() {
		return msg_byte_CD_format;
	}

	public void setMsg_byte_CD_format(int msg_byte_CD_format) {
		this.msg_byte_CD_format = msg_byte_CD_format;
	}

	public void remove(String key) {
		if (paramStr != null) {
			paramStr.remove(key);
		}
	}

	public String getValuefromKey(String key) {
		if (paramStr != null) {
			// String.valueOf turns a missing key or a null value into the text "null", not "".
			return String.valueOf(paramStr.get(key));
		} else {
			return "";
		}
	}

	public HashMap<String, Object> getParamStr() {
		return paramStr;
	}

	public void setParamStr(HashMap<String, Object> paramStr) {
		this.paramStr = paramStr;
	}

	public HashMap<String, File> getParamFile() {
		return paramFile;
	}

	public void setParamFile(HashMap<String, File> paramFile) {
		this.paramFile = paramFile;
	}

	public byte[] getMess_CD() {
		return mess_CD;
	}

	public void setMess_CD(byte[] mess_CD) {
		this.mess_CD = mess_CD;
	}

	public int getEncodeType() {
		return encodeType;
	}

	public void setEncodeType(int encodeType) {
		this.encodeType = encodeType;
	}

	public int getiConnectTimeOut() {
		return iConnectTimeOut;
	}

	public void setiConnectTimeOut(int iConnectTimeOut) {
		this.iConnectTimeOut = iConnectTimeOut;
	}

	public int getiSocketDataTimeOut() {
		return iSocketDataTimeOut;
	}

	public void setiSocketDataTimeOut(int iSocketDataTimeOut) {
		this.iSocketDataTimeOut = iSocketDataTimeOut;
	}

	/**
	 * Returns the class default, not this instance's iSocketDataTimeOut.
	 */
	public static int getSetSocketDataTimeout() {
		return SET_SOCKET_DATA_TIMEOUT;
	}

	public int getiRetryCounts() {
		return iRetryCounts;
	}

	public void setiRetryCounts(int iRetryCounts) {
		this.iRetryCounts = iRetryCounts;
	}

}
