/*
 * Exposes packet packing and unpacking from the native library chongdongsdk, which is loaded when
 * the class initializes, through one eagerly created instance.
 */
package com.dortaren.http;

public final class NativeNetUtil {
	static{
		System.loadLibrary("chongdongsdk");
	}
	
	private final static NativeNetUtil instance = new NativeNetUtil();
	
	public static NativeNetUtil getInstance() {
		return instance;
	}
	
	private NativeNetUtil() {
	}
	
	 public native byte[] PackDataPacket(int  cmd, byte[] stHeader,
			 	byte[] ciperKey, byte[] head_ext, final String data);
	 
	 public native String UnPackDataPacket(final byte[] datastream);
}
