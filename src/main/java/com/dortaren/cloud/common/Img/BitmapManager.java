package com.dortaren.cloud.common.Img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (web URLs or local files) into ImageViews off the main thread, with a memory
 * cache shared by all instances. While an image loads the view shows this manager's default
 * bitmap; a view reused for another image (by its tag) is not overwritten by a late result.
 */
public class BitmapManager {

	private static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Bitmap defaultBmp;

	public BitmapManager() {
		this(null);
	}

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(String url, ImageView imageView) {
		loadBitmap(url, imageView, defaultBmp, 0, 0);
	}

	/**
	 * Shows the image at url, scaled to width x height when both are above 0. defaultBmp is shown
	 * meanwhile and kept when loading fails (null keeps what the view shows).
	 */
	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp, int width, int height) {
		load(url, imageView, defaultBmp, width, height, false, false);
	}

	/** A user portrait from the portrait server, with rounded corners. */
	public void loadBitmapPortrait(String url, ImageView imageView) {
		load(url, imageView, defaultBmp, 0, 0, true, false);
	}

	/** An image file on the device, rounded when asked. */
	public void loadBitmapLocal(String path, ImageView imageView, boolean rounded) {
		load(path, imageView, defaultBmp, 0, 0, rounded, true);
	}

	/** Shows the bitmap with rounded corners at once and caches it under key (a file path). */
	public void getRoundCornerBmpAndAddCache(Bitmap bitmap, ImageView imageView, String key) {
		Bitmap rounded = ImageUtils.getRoundedBitmap(bitmap);
		if (rounded == null) {
			return;
		}
		putCache(cacheKey(key, 0, 0, true), rounded);
		imageView.setTag(cacheKey(key, 0, 0, true));
		imageView.setImageBitmap(rounded);
	}

	private static String cacheKey(String src, int width, int height, boolean rounded) {
		return src + "#" + width + "x" + height + (rounded ? "r" : "");
	}

	private static synchronized Bitmap getCache(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	private static synchronized void putCache(String key, Bitmap bitmap) {
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	private void load(final String src, final ImageView imageView, final Bitmap fallback,
			final int width, final int height, final boolean rounded, final boolean local) {
		if (imageView == null) {
			return;
		}
		if (src == null || src.length() == 0) {
			imageView.setTag(null);
			if (fallback != null) {
				imageView.setImageBitmap(fallback);
			}
			return;
		}
		final String key = cacheKey(src, width, height, rounded);
		imageView.setTag(key);
		Bitmap cached = getCache(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (fallback != null) {
			imageView.setImageBitmap(fallback);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = local ? BitmapFactory.decodeFile(src) : download(src);
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				if (bitmap != null && rounded) {
					bitmap = ImageUtils.getRoundedBitmap(bitmap);
				}
				if (bitmap == null) {
					return;
				}
				putCache(key, bitmap);
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
