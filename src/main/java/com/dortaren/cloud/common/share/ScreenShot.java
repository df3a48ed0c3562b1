/*
 * Renders the activity's whole decor view into an ARGB bitmap and writes it as PNG to a given
 * path, creating missing parent folders first.
 */
package com.dortaren.cloud.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取当前界面（整个窗口）保存为PNG图片，供分享使用。
 */
public class ScreenShot {

	/** 把 activity 当前显示的画面存到 filePath；画面尚未布局（宽高为0）时不保存 */
	public static void shoot(Activity activity, String filePath) {
		View view = activity.getWindow().getDecorView();
		// A view not yet laid out reports size 0, and createBitmap rejects a 0 width or height, so
		// nothing is saved.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		savePic(bitmap, filePath);
		// The bitmap is only needed for the file, so its memory is freed right after saving.
		bitmap.recycle();
	}

	private static void savePic(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Write errors are only logged; the caller gets no sign that the file is missing.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
