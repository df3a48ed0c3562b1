/*
 * Static helpers that carry out device commands: they read or switch Wi‑Fi, Bluetooth, GPS,
 * airplane mode, ringer mode, volume and screen brightness, kill processes, request cache trimming
 * and send power broadcasts. They report through UIHelper toasts and int codes, where 1 marks the
 * handled path and 0 a caught failure. Most methods stand alone and act on the Context passed in.
 * The battery query is the exception: getPower stores a Context, Handler and display type in
 * static fields that the battery receiver reads later. Those fields are shared state, so a second
 * call overwrites the first caller's Handler.
 */
package com.dortaren.cloud.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class PhoneCmdUtil {
	// 1 电量显示
	static int powerShowType = 0;
	/**
	 * Static state shared by getPower and mBatteryInfoReceiver. getPower sets it, together with
	 * handler below and powerShowType above. The receiver reads handler and powerShowType when the
	 * broadcast arrives, so they always hold the most recent caller's values.
	 */
	static Context context;
	public static Handler handler;

	/**
	 * Walks every running app process whose importance value is numerically at or above
	 * IMPORTANCE_BACKGROUND and kills each package in that process. If the process list is null,
	 * nothing is done.
	 */
	public static void freeMemory(Context context) {
		ActivityManager activityManger = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManger
				.getRunningAppProcesses();
		int sdk_int = android.os.Build.VERSION.SDK_INT;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				String[] pkgList = apinfo.pkgList;
				// 只清理后台进程
				if (apinfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					for (int j = 0; j < pkgList.length; j++) {
						// Builds at SDK 7 or below use restartPackage, and later builds use
						// killBackgroundProcesses. killApplication repeats the same split.
						if (sdk_int <= 7) {
							activityManger.restartPackage(pkgList[j]);
						} else {
							activityManger.killBackgroundProcesses(pkgList[j]);
						}
					}
				}
			}
		}

	}

	// 获取电量
	public static void getPower(Context context, int type, Handler myHandler) {
		// The handler and type are stored right after registering. The receiver uses them when the
		// battery broadcast is dispatched to it, not during this call.
		PhoneCmdUtil.context = context;
		context.registerReceiver(mBatteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		handler = myHandler;
		powerShowType = type;
	}

	// 电量的广播接收器
	private static BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					int level = intent.getIntExtra("level", 0);
					// A missing scale defaults to 100, so the level extra is used as the
					// percentage directly.
					int scale = intent.getIntExtra("scale", 100);
					String powerlevel = (level * 100 / scale) + "%";
					Loger.e("searchAC.BroadcastReceiver", "电量为："
							+ (level * 100 / scale) + " | powerShowType: "
							+ powerShowType);
					if (powerShowType == 1) {
						Loger.e("searchAC.BroadcastReceiver", "电量2："
								+ (level * 100 / scale) + " | powerShowType: "
								+ powerShowType);
						Message msg = handler.obtainMessage();
						msg.what = 2401;
						msg.obj = powerlevel;
						handler.sendMessage(msg);
						powerShowType = 0;
					}
					// Unregisters whether or not a message was sent, so a reading taken with any
					// type other than 1 is simply dropped.
					context.unregisterReceiver(mBatteryInfoReceiver);
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	};

	// 根据电量判断提醒语
	public static String getBatteryTips(Context ctx, int level) {
		// Picks one of five string resources by band: below 5, 5–14, 15–49, 50–79, and 80 or more.
		// For example, level 30 selects PhoneCmdUtil_remindcharge. Negative values fall in the
		// first band and values above 100 in the last.
		int iResult = 0;
		if (level < 5) {
			iResult = R.string.PhoneCmdUtil_chatWithmeaftercharge;
		} else if (level < 15) {
			iResult = R.string.PhoneCmdUtil_lowBattery;
		} else if (level < 50) {
			iResult = R.string.PhoneCmdUtil_remindcharge;
		} else if (level < 80) {
			iResult = R.string.PhoneCmdUtil_wecanhavegoodtime;
		} else {
			iResult = R.string.PhoneCmdUtil_singasongforu;
		}

		return ctx.getResources().getString(iResult);
	}

	// 清除手机内存
	public static int clearMem(final Context context, final boolean isShowTips) {
		// Calls PackageManager.freeStorageAndNotify through reflection, asking for free space
		// equal to the data partition's total size minus one byte. It returns 1 as soon as the
		// invoke returns, before the observer reports completion. It returns 0 if the method
		// lookup or the invoke throws.
		int state = 1;
		try {
			Loger.i("msg", "clearMem");
			PackageManager pm = context.getPackageManager();
			Method mClearCache = pm.getClass().getMethod("freeStorageAndNotify",
					new Class[] { long.class, IPackageDataObserver.class });
			// The Long goes into the Object[] argument list, and reflection unboxes it to the long
			// parameter.
			Long freeSize = getEnvironmentSize() - 1;
			mClearCache.invoke(pm, new Object[] { freeSize,
					new IPackageDataObserver.Stub() {
						@Override
						public void onRemoveCompleted(String packageName,
								boolean succeeded) throws RemoteException {
							Loger.i("msg", "onRemoveCompleted");
							// The observer is called on a binder thread, so the toast is posted to
							// the main thread.
							if (isShowTips) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										UIHelper.toastMessage(context,
												R.string.PhoneCmdUtil_memorygc);
									}
								});
							}
						}

					} });
		} catch (Exception e) {
			// 错误处理
			e.printStackTrace();
			state = 0;
		}

		return state;
	}

	// 打开wifi
	public static void handleWifi(Context context, boolean isOpenorClose) {
		// If Wi‑Fi already matches the request, only the current-state toast is shown. Otherwise
		// it calls setWifiEnabled and shows an in-progress toast without waiting for the change to
		// finish.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (isOpenorClose) {
			if (wifiManager.isWifiEnabled()) {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_wifiopened);
			} else {
				wifiManager.setWifiEnabled(true);
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_wifiisopenning);
			}
		} else {
			if (!wifiManager.isWifiEnabled()) {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_wificlosed);
			} else {
				wifiManager.setWifiEnabled(false);
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_wificlosing);
			}
		}
	}

	// 打开蓝牙
	public static void handleBlueTooth(Context context, boolean isOpenorClose) {
		// Opening never turns Bluetooth on directly; it starts the system ACTION_REQUEST_ENABLE
		// screen so the user can confirm. Closing calls disable() directly. A null default adapter
		// means the device has no Bluetooth, and both directions then only show a toast.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		boolean originalBluetooth;
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			originalBluetooth = true;
		} else {
			originalBluetooth = false;
		}
		if (isOpenorClose) {

			if (bluetoothAdapter == null) {
				// 提示用户没有蓝牙设备
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_noBluetooth);
				Loger.v("msg", "没有检测到蓝牙设备");
			} else if (originalBluetooth) {
				// 提示用户蓝牙设备已经开启
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_bluetoothOpened);
				Loger.v("msg", "蓝牙设备已经开启!");
			} else if (!originalBluetooth) {

				// No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity for
				// this start to succeed.
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// 请求打开系统的蓝牙
				context.startActivity(intent);
			}
		} else {
			// 关闭蓝牙
			if (bluetoothAdapter == null) {
				// 提示用户没有蓝牙
				Loger.v("msg", "设备没有蓝牙!");
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_noBluetooth);
			} else {

				if (bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
					// 提示用户，蓝牙已经关闭
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_bluetoothclosed);
					Loger.v("msg", "蓝牙已经关闭!");
				} else {
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_bluetoothnoopend);
				}
			}
		}
	}

	// 判断GPS是否打开
	public static boolean isGPSEnable(Context context) {
		// Reads the comma-separated LOCATION_PROVIDERS_ALLOWED setting and checks it for the
		// substring "gps". A null setting counts as off.
		String str = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return (str != null) ? str.contains("gps") : false;
	}

	/**
	 * openorclose为true,表示要打开GPS
	 * openorclose为falses,表示要关闭GPS 
	 * */
	public static int operaterGps(Context context, boolean openorclose) {
        // Checks the current state first, because the same toggleGPS call serves both directions.
        // It returns 1 when the state already matches or toggleGPS returns 1, and returns
        // toggleGPS's 0 after the failure toast.
        int iRet = 0;

		if (openorclose) {
			if (isGPSEnable(context)) {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_gpsopened);
			} else {
				iRet = toggleGPS(context);
				if (iRet == 1) {
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_opengpssuccess);
				} else {
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_opengpsfailed);
					return iRet;
				}
			}
		} else {
			if (!isGPSEnable(context)) {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_gpsclosed);
			} else {
				iRet = toggleGPS(context);
				if (iRet == 1) {
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_gpsclosesuccess);
				} else {
					UIHelper.toastMessage(context, R.string.PhoneCmdUtil_gpsclosefailed);
					return iRet;
				}
			}
		}
		return 1;

	}

	// 判断GPS是否已开启，开启后一般能较精确定位
	public static boolean isGPSOpened(Context ctx) {
		// Asks LocationManager directly, whereas operaterGps relies on isGPSEnable, which reads
		// the secure settings string.
		LocationManager alm = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

			return true;
		}
		return false;
	}

	/**
	 * 打开关闭GPS
	 * **/
	public static int toggleGPS(Context context) {
		// Sends a broadcast to the settings app's widget provider, with the ALTERNATIVE category
		// and a custom data URI. operaterGps calls it both to open and to close. It returns 0 only
		// when the PendingIntent is cancelled; any other exception reaches the caller.
		int ret = 1;
		try {

			Intent gpsIntent = new Intent();
			gpsIntent
					.setClassName("com.android.settings",
							"com.android.settings.widget.SettingsAppWidgetProvider");
			gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
			gpsIntent.setData(Uri.parse("custom:3"));
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	// 执行关闭手机指令
	public static int poweroff(Context context) {
		// Sends the ACTION_SHUTDOWN broadcast and returns 1 without checking for any outcome.
		Intent intent1 = new Intent(Intent.ACTION_SHUTDOWN);
		context.sendBroadcast(intent1);
		return 1;
	}

	// 执行重启手机指令
	public static int restart(Context context) {
		// Sends ACTION_REBOOT with nowait, interval and window extras and returns 1 without
		// checking for any outcome.
		Intent intent2 = new Intent(Intent.ACTION_REBOOT);
		intent2.putExtra("nowait", 1);
		intent2.putExtra("interval", 1);
		intent2.putExtra("window", 0);
		context.sendBroadcast(intent2);
		return 1;
	}

	// 设备震动提示
	public static int shake(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 200 milliseconds.
		vibrator.vibrate(200);
		return 1;
	}

	// 存储大小
	public static long getEnvironmentSize() {
		// Total capacity of the data partition, computed as block count times block size. For
		// example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes. Both factors are held
		// as long, so the product does not overflow int.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	// application kill
	public static int killApplication(Context context, String packageName,
			String appname) {
		// Uses the same SDK split as freeMemory. The success toast formats appname into the
		// message whether or not any process actually ended.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (android.os.Build.VERSION.SDK_INT <= 7) {
			am.restartPackage(packageName);
		} else {
			am.killBackgroundProcesses(packageName);
		}
		UIHelper.toastMessage(context,
				String.format(context.getString(R.string.PhoneCmdUtil_closeappsuccess), appname));
		return 1;
	}

	// set brightness higher
	public static int setBrightnessUp(Context context) {

		// Reads system brightness on its 0–255 scale, falling back to 0 when the setting is
		// missing. It raises brightness by 40 only when the value is more than 40 below 255: 200
		// becomes 240, while 215 through 254 only show the enough-light toast, and 255 shows
		// nothing. It writes both the system setting and the current window's brightness as a
		// fraction (240/255 ≈ 0.94), so context must be an Activity. The success toast appends the
		// new value.
		int value = 0;
		int newValue = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {

		}
		if (value < 255) {
			if (255 - value > 40) {
				newValue = value + 40;
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, newValue);
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.screenBrightness = newValue / 255.0f;
				((Activity) context).getWindow().setAttributes(lp);
				UIHelper.toastMessage(context,
						context.getString(R.string.PhoneCmdUtil_lighterscreensuccess) + newValue);
			} else {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_enoughlight);
			}

		}
		return 1;
	}

	// set brightness lower
	public static int setBrightnessDown(Context context) {
		// Lowers brightness by 40 only if the result stays above 0: 100 becomes 60 (about 0.24 for
		// the window), and 41 becomes 1. Values from 1 to 40 only show the enough-dark toast, and
		// 0 shows nothing. The window cast again requires an Activity context.
		int value = 0;
		int newValue = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {

		}
		if (value > 0) {
			if (value - 40 > 0) {
				newValue = value - 40;
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, newValue);
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.screenBrightness = newValue / 255.0f;
				((Activity) context).getWindow().setAttributes(lp);
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_darkerscreensuccess);
			} else {
				UIHelper.toastMessage(context, R.string.PhoneCmdUtil_enoughdark);
			}

		}
		return 1;
	}

	// 升高声音
	public static int setSoundUp(Context context) {
		// Moves the music stream up one step and shows the system volume UI. The success toast is
		// shown even when the volume is already at its maximum.
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		UIHelper.toastMessage(context, R.string.PhoneCmdUtil_volumupsuccess);
		return 1;
	}

	// 降低声音
	public static int setSoundDown(Context context) {
		// Mirror of setSoundUp: lowers the music stream one step, with the same unconditional
		// toast.
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		UIHelper.toastMessage(context, R.string.PhoneCmdUtil_volumdownsuccess);
		return 1;
	}

	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		// Returns false when the brightness-mode setting is missing, as well as when it is manual.
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	// air-mode
	public static int openAirMode(Context mcontext) {

		// Writes AIRPLANE_MODE_ON as 1, then broadcasts the airplane-mode intent with state=true
		// so receivers learn of the change. closeAirMode mirrors this with 0 and false.
		Settings.System.putInt(mcontext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 1);
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE")
				.putExtra("state", true);
		mcontext.sendBroadcast(intent);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_flightmodeopend);
		return 1;
	}

	// close air-mode
	public static int closeAirMode(Context mcontext) {
		Settings.System.putInt(mcontext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE")
				.putExtra("state", false);
		mcontext.sendBroadcast(intent);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_flightmodeclosed);
		return 1;
	}

	// open mute mode
	public static int openSilentMode(Context mcontext) {
		AudioManager audioManage_silentmode;
		audioManage_silentmode = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent mode disables both ring and vibration. closeSilentMode and closeVibrteMode both
		// return the ringer to normal.
		audioManage_silentmode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_mutemodeopened);
		return 1;
	}

	// close mute mode
	public static int closeSilentMode(Context mcontext) {
		AudioManager audioManage_silentmode;
		audioManage_silentmode = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		audioManage_silentmode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_mutemodeclosed);
		return 1;
	}

	// open vibrate mode
	public static int openVibrteMode(Context mcontext) {
		AudioManager mAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_vibratemodeopened);
		return 1;
	}

	// close vibrate mode
	public static int closeVibrteMode(Context mcontext) {
		AudioManager audioManage_silentmode;
		audioManage_silentmode = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		audioManage_silentmode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		UIHelper.toastMessage(mcontext, R.string.PhoneCmdUtil_vibratemodeclosed);
		return 1;
	}

	/**
	 * 判断是否是low内存
	 */
	static public boolean isLowMemory(Context ctx) {
		// The log shifts availMem right by 10 to turn bytes into KiB: 2,097,152 >> 10 gives 2048k.
		// The result is the lowMemory flag as reported by the system.
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

		activityManager.getMemoryInfo(outInfo);
		Loger.i("mem", "系统剩余内存:" + (outInfo.availMem >> 10) + "k");
		Loger.i("mem", "系统是否处于低内存运行：" + outInfo.lowMemory);
		Loger.i("mem", "当系统剩余内存低于" + outInfo.threshold + "时就看成低内存运行");

		return outInfo.lowMemory;
	}

}
