/*
 * Keeps at most one small and one big overlay window on screen, using static state shared by every
 * caller. Each show method builds its view and, the first time only, its LayoutParams, then adds
 * the view through a WindowManager cached from the first context passed in. The remove methods
 * take the view off screen and null it, so a later show builds a new view but reuses the stored
 * params. isShowing reports whether either view currently exists.
 */
package com.dortaren.cloud.common.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 悬浮窗口的管理类
 */
public final class FloatWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallWindow;

	/**
	 * 大悬浮窗View的实例
	 */
	private static FloatWindowBigView bigWindow;

	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * 大悬浮窗View的参数
	 */
	private static LayoutParams bigWindowParams;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;

	/**
	 * 创建一个小悬浮窗。默认位置为屏幕的右部中间位置，已保存的位置优先。
	 */
	public static void showSmallWindow(Context context) {
		// The WindowManager comes from the first context ever passed here, because it is cached in
		// a static field; later contexts are ignored.
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// The null check makes a repeated call a no-op while the small window is shown.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context);
			// The params survive removeSmallWindow, so a re-shown window gets the same object,
			// which is also handed to the view through setLayoutParams.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = LayoutParams.WRAP_CONTENT;
				smallWindowParams.height = LayoutParams.WRAP_CONTENT;

				SharedPreferences sp = context.getSharedPreferences("config",
						Context.MODE_PRIVATE);
				// The position is read as floats from the "config" preferences and truncated. With
				// no saved value on a 1080x1920 display, x = 1080 and y = 960, so the top-left
				// corner sits at the right edge, half way down.
				smallWindowParams.x = (int) sp.getFloat("x", screenWidth);
				smallWindowParams.y = (int) sp.getFloat("y", screenHeight / 2);
			}
			smallWindow.setLayoutParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			// Only the view is cleared, so showSmallWindow can create a new one.
			smallWindow = null;
		}
	}

	/**
	 * 创建一个大悬浮窗。
	 */
	public static void showBigWindow(Context context) {
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context);
			if (bigWindowParams == null) {
				bigWindowParams = new LayoutParams();
				bigWindowParams.x = 0;
				// The full-size big window starts with its top at half the screen height, for
				// example y = 960 on a 1920-pixel-high display.
				bigWindowParams.y = screenHeight / 2;
				bigWindowParams.type = LayoutParams.TYPE_PHONE;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				bigWindowParams.width = LayoutParams.MATCH_PARENT;
				bigWindowParams.height = LayoutParams.MATCH_PARENT;
			}
			windowManager.addView(bigWindow, bigWindowParams);
		}
	}

	/**
	 * 将大悬浮窗从屏幕上移除。
	 */
	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bigWindow);
			bigWindow = null;
		}
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// Lazy, one-time creation; every later call returns the same instance whatever context it
		// gets.
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * 检查浮动窗口是否正在显示。
	 */
	public static boolean isShowing() {
		// True while either view exists, including when both are shown.
		return smallWindow != null || bigWindow != null;
	}
}
