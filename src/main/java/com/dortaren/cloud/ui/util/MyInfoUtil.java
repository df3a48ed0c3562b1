/*
 * Builds image-picking and cropping intents for a square 120×120 JPEG written to a given uri,
 * reads that uri back as a Bitmap, and measures text display width. Callers start one of the
 * intents, then after it returns call decodeUriAsBitmap on the same uri.
 */
package com.dortaren.cloud.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dortaren.cloud.ui.text.TextUtil;

import java.io.InputStream;

/**
 * 设置界面换头像用：从相册选图并裁剪、裁剪刚拍的照片（都裁成 120×120，写入给定的文件），读出裁剪结果；
 * 以及按显示宽度计字数（汉字算 2）。
 */
public class MyInfoUtil {

	/** 从相册选一张图并裁剪，结果写入 output */
	public Intent getCropImageIntent(Uri output) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		putCropExtras(intent, output);
		return intent;
	}

	/** 裁剪拍好的照片 photo，结果写回同一文件 */
	public Intent getcropImageUriByTakePhotoIntent(Uri photo) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photo, "image/*");
		// Output is the input uri, so the crop overwrites the photo.
		putCropExtras(intent, photo);
		return intent;
	}

	private void putCropExtras(Intent intent, Uri output) {
		intent.putExtra("crop", "true");
		// A 1:1 aspect plus outputX and outputY of 120 give a 120 by 120 square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("scale", true);
		// With return-data false, the result is not in the returned intent and must be read from
		// the output uri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	/** 读出 uri 指向的图片，读不到时返回 null */
	public Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// The inner finally closes the stream even when decoding fails. The outer catch turns
			// any failure, such as an unreadable uri, into null.
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 显示宽度：汉字算 2，其他字符算 1 */
	public static int getStrNum(String str) {
		// Static, unlike the other methods, so callers need no instance.
		return TextUtil.getDisplayWidth(str);
	}
}
