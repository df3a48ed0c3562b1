/*
 * Turns a bitmap into PNG bytes in memory, optionally freeing the bitmap afterwards.
 */
package com.dortaren.cloud.common.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的缩略图数据。
 */
public class WXUtil {

	/** 位图压缩为PNG字节；recycle 为 true 时随后回收位图 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			// The bytes are already in output, so recycling does not affect the returned array.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
