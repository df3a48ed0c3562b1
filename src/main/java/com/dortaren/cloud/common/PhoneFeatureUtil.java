/*
 * Gathers phone data for the voice assistant and carries out device commands such as radio,
 * brightness, volume, ringer, music and browser search. Contacts, launchable apps and local songs
 * are loaded into static fields that other code reads as pipe-delimited strings or lists, and
 * ansyLoadData runs that load off the main thread before signalling a Handler. handleResut is the
 * dispatcher: it maps a numeric command type to one action, mostly delegating to PhoneCmdUtil,
 * music managers on AssistActivity, or the settings database, and returns a status code. Most
 * toggles here report their outcome through a toast, and many return SYSTEM_BASE_APPID (1) as
 * success.
 */
package com.dortaren.cloud.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.ImageUtils;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.music.LocalMusicUtil;
import com.dortaren.cloud.music.MusicControlManager;
import com.dortaren.cloud.music.MusicManager;
import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.SettingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 手机操作的辅助类
 * 
 * 
 */
public class PhoneFeatureUtil {

	/** 系统应用基础ID */
	final static int SYSTEM_BASE_APPID = 1;
	/** 未知错误，也就是exception的情况 */
	final static int OPRATION_FAILED = -1;

	/**
	 * Display names of contacts that passed the filters in loadAddressBook, in the same order as
	 * the entries of localAddressList; the list is swapped for a new one on each load rather than
	 * edited in place.
	 */
	public static List<String> contacts = new ArrayList<String>();

	/**
	 * Launchable apps as "|label:package|label:package|"; empty until loadAddressBook runs or when
	 * nothing qualifies.
	 */
	public static String localAppList = "";

	/**
	 * Contacts as "|name:number|name:number|"; the leading pipe lets every entry be found by
	 * searching for "|name:".
	 */
	public static String localAddressList = "";

	/**
	 * Songs found on the device by the most recent loadAddressBook call.
	 */
	public static ArrayList<Song> localMusicList = new ArrayList<Song>();

	private static String TAG = PhoneFeatureUtil.class.getName();

	/**
	 * 读取通讯录
	 * 
	 * @param ctx
	 * @param handler
	 */
	public static void ansyLoadData(final Context ctx, final Handler handler) {
		// A plain thread, so the content provider and package manager queries do not block the
		// caller; nothing stops two loads from running at once.
		new Thread() {

			@Override
			public void run() {
				loadAddressBook(ctx);
				if(handler!= null){
					// Message 2001 is sent only after loadAddressBook returns, so the receiver
					// sees the new contacts, app and music lists; the last-contact lookup it
					// starts runs on its own thread and may still be in progress.
					handler.obtainMessage(2001).sendToTarget();
				}
			}

		}.start();
	}

	/**
	 * 获取通讯录
	 * 
	 * @param mContext
	 */
	public static void loadAddressBook(Context mContext) {
		try {
			// Only the first two columns are read, by the fixed indexes below, which must match
			// this array's order.
			String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
					Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

			final int PHONES_DISPLAY_NAME_INDEX = 0;
			final int PHONES_NUMBER_INDEX = 1;

			ContentResolver resolver = mContext.getContentResolver();
			// Rows are ordered by the alternate sort key, and that order carries into both
			// localAddressList and contacts.
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, "sort_key_alt");
			// Cleared first so that, when the cursor is null, the list ends up empty rather than
			// keeping data from an earlier load.
			localAddressList = "";
			List<String> newContacts = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			if (phoneCursor != null) {// 首先获取所有的联系人
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					phoneNumber = StatisticPhoneDateUtil.trimPhone(phoneNumber);
					// Rows whose number trimPhone turns into null are skipped, as are rows with an
					// empty name below; a person with several numbers yields one entry per number.
					if (phoneNumber == null)
						continue;
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					if (contactName == null || contactName.length() == 0)
						continue;

					sb.append(contactName).append(":").append(phoneNumber)
							.append("|");
					newContacts.add(contactName);
				}

				localAddressList = sb.toString();

				// Adds the leading pipe, e.g. "Ann:123|Bob:456|" becomes "|Ann:123|Bob:456|"; an
				// empty result stays empty.
				if (localAddressList != null && localAddressList.length() > 1
						&& !localAddressList.startsWith("|")) {
					localAddressList = "|" + localAddressList;
				}
				Loger.d("addressbook", "localAddressList" + localAddressList);
			}

			// Assigned even when the cursor was null, so contacts then becomes an empty list.
			contacts = newContacts;
			if (phoneCursor != null) {
				phoneCursor.close();
			}
			
			// Started here so the call log is read in parallel while the package list is built.
			ansyQueryLastContact(mContext);

			StringBuilder appSb = new StringBuilder();

			PackageManager pckMan = mContext.getPackageManager();
			// Every installed package is listed, but only those with a launch intent are kept, so
			// services and libraries without a launcher entry are left out.
			List<PackageInfo> packs = pckMan.getInstalledPackages(0);
			for (int i = 0; i < packs.size(); i++) {

				String name = packs.get(i).applicationInfo.loadLabel(pckMan)
						.toString();
				String pname = packs.get(i).packageName.toString();
				if (name == null || name.length() == 0)
					continue;
				Intent intent = pckMan.getLaunchIntentForPackage(pname);
				if (intent != null) {
					// Same "label:package|" format as the address list, using the visible app
					// label as the spoken name.
					appSb.append(name).append(":").append(pname).append("|");
				}
			}

			localAppList = appSb.toString();
			if (localAppList != null && localAppList.length() > 1
					&& !localAppList.startsWith("|")) {
				localAppList = "|" + localAppList;
			}

			Loger.d("addressbook", "localAppList: "
					+ localAppList);
		} catch (Exception e) {
			// Any failure in the contact or app scan is only logged; fields already written before
			// the failure keep their new values and the rest keep the old ones.
			e.printStackTrace();
		}
				
		// Outside the try block, so the music scan runs even when the contact or app scan threw.
		localMusicList = LocalMusicUtil.searchMusic(mContext);
	}

	/**
	 * Stores the name of the most recent named call log entry under the "last_contact" shared
	 * preference, on a separate thread.
	 */
	private static void ansyQueryLastContact(final Context mContext) {
		new Thread() {

			@Override
			public void run() {
				try {
					ContentResolver resolver = mContext.getContentResolver();

					// The default call log order puts the newest calls first, so the first row
					// with a cached name is the latest named caller.
					Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
							CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE,
					}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
					
					String contactName = null;
					if (cursor != null) {// 按时间倒序查找最近一个有名字的通话记录
						while (cursor.moveToNext()) {
							// Index 1 is CACHED_NAME in the projection above; numbers with no
							// saved contact have an empty name and are passed over.
							String strName = cursor.getString(1);
							if(!TextUtils.isEmpty(strName)){
								contactName = strName;
								break;
							}
						}
						cursor.close();						
					}
					
					Loger.d("firstbubble.ansyQueryLastContact", "contactName: " + contactName);					
					// When no named entry exists, the stored preference keeps whatever value it
					// had before.
					if(!TextUtils.isEmpty(contactName)){
						SharedPrefUtils.writeStringSharedPref(mContext, "last_contact", contactName);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		}.start();
		
	}
	
	/**
	 * 根据联系人号码获取联系人头像
	 * @param context
	 * @param ivShowImage 联系人头像
	 * @param strPhoneNumber 联系人号码
	 */
	
	public static void getContactHeadView(Context context,ImageView ivShowImage,String strPhoneNumber){
		// Looks up the contact by phone number through the contacts phone filter path, shows the
		// contact photo cut to a round shape in the given view, and falls back to the default
		// portrait when there is no match or no photo.
		Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/data/phones/filter/"+strPhoneNumber);
		Cursor cursorCantacts = context.getContentResolver().query(uriNumber2Contacts, null, null, null, null);
	    if (cursorCantacts.getCount()>0) {
			cursorCantacts.moveToFirst();
			// Only the first matching row is used, so a number shared by several contacts shows
			// the photo of whichever row comes first.
			Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id"));
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactID);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),uri);
			// decodeStream yields null when there is no photo stream, which leads to the default
			// portrait below.
			Bitmap btContactImage = BitmapFactory.decodeStream(input);
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (btContactImage != null) {
				Bitmap roundBitmap = ImageUtils.getRoundedBitmap(btContactImage);
				ivShowImage.setImageBitmap(roundBitmap);
			}else {
				ivShowImage.setImageResource(R.drawable.portrait_default_contact);
			}
		}else {
			ivShowImage.setImageResource(R.drawable.portrait_default_contact);
		}
	    cursorCantacts.close();
	}

	/*******************************************************************
	 * 释放内存的方法 1.根据processinfo判断进程优先级 2.根据安卓版本区分不同的杀死进程的方法
	 ********************************************************************/
	public static void freeMemory(Context context) {

		// Kills packages of every running process whose importance is background or lower
		// priority; foreground, visible and service processes are left alone.
		ActivityManager activityManger = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> list = activityManger
				.getRunningAppProcesses();
		int sdkInt = android.os.Build.VERSION.SDK_INT;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				String[] pkgList = apinfo.pkgList;
				// Importance values grow as priority falls, so >= IMPORTANCE_BACKGROUND selects
				// the least important processes.
				if (apinfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					for (int j = 0; j < pkgList.length; j++) {
						// killBackgroundProcesses exists from API level 8, so API 7 and below use
						// the older restartPackage call.
						if (sdkInt <= 7) {
							activityManger.restartPackage(pkgList[j]);
						} else {
							activityManger.killBackgroundProcesses(pkgList[j]);
						}
					}
				}
			}
		}
	}

	/*******************************************************************
	 * 杀死应用程序的方法
	 * 
	 * @param context
	 * @param packageName
	 *            应用程序的包名
	 * @return 1
	 *******************************************************************/
	public static int killApplication(Context context, String packageName,
			String appname) {
		// Kills the named package with the same API-level split as freeMemory, then shows a toast
		// with appname inserted into the success text; it returns 1 in every case, whether or not
		// anything was killed.
		ActivityManager am = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		if (android.os.Build.VERSION.SDK_INT <= 7) {
			am.restartPackage(packageName);
		} else {
			am.killBackgroundProcesses(packageName);
		}
		UIHelper.toastMessage(
				context,
				String.format(context
						.getString(R.string.PhoneFeatureUtil_closeappsuccess),
						appname));
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 开启和关闭wifi的方法
	 * 
	 * @param context
	 * @param isOpenorClose
	 *            true:开启 false:关闭
	 *******************************************************************/
	public static void handleWifi(Context context, boolean isOpenorClose) {
		// Toggles Wi-Fi toward the requested state; when Wi-Fi is already in that state it only
		// toasts, otherwise it calls setWifiEnabled and toasts that the change is under way.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(context.WIFI_SERVICE);
		if (isOpenorClose) {
			if (wifiManager.isWifiEnabled()) {
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_wifiopened);
			} else {
				wifiManager.setWifiEnabled(true);
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_wifiisopenning);
			}
		} else {
			if (!wifiManager.isWifiEnabled()) {
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_wificlosed);
			} else {
				wifiManager.setWifiEnabled(false);
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_wificlosing);
			}
		}
	}

	/**
	 * Turning Bluetooth on goes through the system enable-request screen so the user confirms,
	 * while turning it off calls disable() directly; a device without an adapter only gets a
	 * toast.
	 */
	public static void handleBlueTooth(Context context, boolean isOpenorClose) {
		// 获取本地安卓手机的蓝牙设备对象
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Records whether Bluetooth was already on; it is false both for a missing adapter and for
		// an adapter that is off, which is why the null check comes first below.
		boolean originalBluetooth;
		// 判断当前手机状态蓝牙的状态，如果已经开启，记录此状态，否则，开启蓝牙设备
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			originalBluetooth = true;
		} else {
			originalBluetooth = false;
		}

		if (isOpenorClose) {
			if (bluetoothAdapter == null) {
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_noBluetooth);
				Loger.v("msg", "没有检测到蓝牙设备");
			} else if (originalBluetooth) {
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_bluetoothOpened);
				Loger.v("msg", "蓝牙设备已经开启!");
			} else if (!originalBluetooth) {
				// 调用系统的Intent打开蓝牙
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// 开启蓝牙
				context.startActivity(intent);
			}
		} else {
			if (bluetoothAdapter == null) {
				Loger.v("msg", "设备没有蓝牙!");
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_noBluetooth);
			} else if (bluetoothAdapter.isEnabled()) {
				// 关闭蓝牙
				bluetoothAdapter.disable();
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_bluetoothclosed);
				Loger.v("msg", "蓝牙已经关闭!");
			} else {
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_bluetoothnoopend);
			}
		}
	}

	/*******************************************************************
	 * 调亮屏幕亮度
	 * 
	 * @param context
	 * @return 1
	 *******************************************************************/
	public static int setBrightnessUp(Context context) {
		// Raises system brightness by 40 steps on the 0 to 255 scale and applies it to the current
		// window at once; context must be an Activity because of the casts below. It always
		// returns 1.
		int value = 0;
		ContentResolver contentResolver = context.getContentResolver();
		try {
			// When the setting cannot be read, value stays 0 and the step below sets brightness to
			// 40.
			value = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {
		}
		if (value < 255) {
			// The step is only taken with more than 40 of headroom: 200 becomes 240 and the window
			// gets 240/255, about 0.94; 220 has only 35 left, so the "bright enough" toast shows
			// instead; at 255 nothing happens and no toast appears.
			if (255 - value > 40) {
				value += 40;
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, value);
				android.view.WindowManager.LayoutParams p = ((Activity) context)
						.getWindow().getAttributes();
				// The window attribute takes a 0 to 1 fraction, so the 0 to 255 setting is divided
				// by 255 to change the visible brightness without waiting for the system to
				// reapply the setting.
				p.screenBrightness = value / 255f;
				((Activity) context).getWindow().setAttributes(p);
				UIHelper.toastMessage(
						context,
						context.getString(R.string.PhoneFeatureUtil_lighterscreensuccess)
								+ value);
			} else {
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_enoughlight);
			}
		}

		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 调暗屏幕亮度
	 * 
	 * @param context
	 * @return 1
	 *******************************************************************/
	public static int setBrightnessDown(Context context) {
		// Mirror of setBrightnessUp: lowers brightness by 40 steps and applies it to the current
		// Activity window, and always returns 1.
		int value = 0;
		ContentResolver contentResolver = context.getContentResolver();
		try {
			value = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {

		}
		if (value > 0) {
			// The result must stay above 0: 100 becomes 60, while 30 would give -10 and shows the
			// "dark enough" toast; at 0, or when the setting is unreadable, nothing happens.
			if (value - 40 > 0) {
				value -= 40;

				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, value);

				android.view.WindowManager.LayoutParams p = ((Activity) context)
						.getWindow().getAttributes();
				p.screenBrightness = value / 255f;
				((Activity) context).getWindow().setAttributes(p);
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_darkerscreensuccess);
			} else {
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_enoughdark);
			}

		}
		return SYSTEM_BASE_APPID;
	}
	
	/*******************************************************************
	 * 设置当前的音量上调一格
	 * 
	 * @param context
	 * @return
	 *******************************************************************/
	public static int setSoundUp(Context context) {
		// Raises the media stream by one step and shows the system volume panel, then toasts
		// success; the toast appears even when volume is already at maximum.
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		UIHelper.toastMessage(context,
				R.string.PhoneFeatureUtil_volumupsuccess);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 设置当前的音量下调一格
	 * 
	 * @param context
	 * @return
	 *******************************************************************/
	public static int setSoundDown(Context context) {
		// Lowers the media stream by one step with the system volume panel shown; like setSoundUp
		// it always toasts success and returns 1.
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		UIHelper.toastMessage(context,
				R.string.PhoneFeatureUtil_volumdownsuccess);
		return SYSTEM_BASE_APPID;
	}

	/**
	 * 判断gps是否开启
	 * 
	 * @param context
	 * @return true 打开 false关闭
	 */
	public static boolean isGPSEnable(final Context context) {
		// The allowed-providers setting is a comma-separated list of provider names, so GPS counts
		// as on when "gps" appears in it; a missing setting counts as off.
		String str_gps = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return (str_gps != null) ? str_gps.contains("gps") : false;
	}

	/**
	 * openorclose gps 打开或者关闭 gps设备
	 * 
	 * @param context
	 * @return
	 */
	public static int operaterGps(Context context, boolean openorclose) {
		// toggleGPS only flips the state, so the current state is checked first to avoid flipping
		// GPS away from what was asked; when GPS is already in the requested state the method
		// toasts and returns 1.
		if (openorclose) {
			if (isGPSEnable(context)) {
				UIHelper.toastMessage(context, R.string.PhoneFeatureUtil_gpsopened);
			} else {
				// Returns 0 only when the toggle broadcast was canceled; success is taken from the
				// broadcast being sent, not from GPS actually changing.
				if (toggleGPS(context) != SYSTEM_BASE_APPID) {
					UIHelper.toastMessage(context,
							R.string.PhoneFeatureUtil_opengpsfailed);
					return 0;
				} else {
					UIHelper.toastMessage(context,
							R.string.PhoneFeatureUtil_opengpssuccess);
				}
			}
		} else {
			if (!isGPSEnable(context)) {
				UIHelper.toastMessage(context,
						R.string.PhoneFeatureUtil_gpsclosed);
			} else {
				if (toggleGPS(context) != SYSTEM_BASE_APPID) {
					UIHelper.toastMessage(context,
							R.string.PhoneFeatureUtil_gpsclosefailed);
					return 0;
				} else {
					UIHelper.toastMessage(context,
							R.string.PhoneFeatureUtil_gpsclosesuccess);
				}
			}
		}
		return SYSTEM_BASE_APPID;
	}

	/**
	 * 判断GPS当前的状态
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isGPSOpened(Context ctx) {
		// Asks LocationManager whether the GPS provider is enabled; operaterGps uses isGPSEnable
		// instead.
		LocationManager locationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps)
			return true;
		else
			return false;

	}

	/**
	 * 切换GPS的状态
	 * 
	 * @param context
	 * @return 0：出现异常 1： 成功
	 */
	public static int toggleGPS(Context context) {
		try {
			Intent gpsIntent = new Intent();
			// Sends a broadcast to the system Settings app widget provider, which flips GPS when
			// it handles this data value; the caller does not need to hold the location settings
			// permission itself.
			gpsIntent.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
			gpsIntent.setData(Uri.parse("custom:3"));
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
			// Only PendingIntent.CanceledException is caught; other exceptions propagate to the
			// caller.
			return 0;
		}
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 开启飞行模式
	 *******************************************************************/
	public static int openAirMode(Context mcontext) {
		// Writes the airplane-mode setting and then broadcasts the change with state=true so
		// receivers learn of it; the result of the write is not checked, and the method returns 1
		// with a toast either way.
		Settings.System.putInt(mcontext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 1);
		Intent localIntent1 = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
				.putExtra("state", true);
		mcontext.sendBroadcast(localIntent1);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_flightmodeopend);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 关闭飞行模式
	 * 
	 * @return
	 *******************************************************************/
	public static int closeAirMode(Context mcontext) {
		// Same as openAirMode with the setting set to 0 and state=false in the broadcast.
		Settings.System.putInt(mcontext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		Intent localIntent1 = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
				.putExtra("state", false);
		mcontext.sendBroadcast(localIntent1);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_flightmodeclosed);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 打开静音模式
	 * 
	 * @return
	 *******************************************************************/
	public static int openSilentMode(Context mcontext) {
		AudioManager mAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent ringer mode; closeSilentMode and closeVibrteMode both restore normal mode, so
		// either one ends silent or vibrate mode.
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_mutemodeopened);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 关闭静音模式
	 * 
	 * @return
	 *******************************************************************/
	public static int closeSilentMode(Context mcontext) {
		AudioManager mAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		// Sets normal ringer mode whatever the current mode is.
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_mutemodeclosed);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 打开震动模式
	 * 
	 * @return
	 *******************************************************************/
	public static int openVibrteMode(Context mcontext) {
		AudioManager mAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate ringer mode replaces silent mode when that was active.
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_vibratemodeopened);
		return SYSTEM_BASE_APPID;
	}

	/*******************************************************************
	 * 关闭震动模式
	 * 
	 * @return
	 *******************************************************************/
	public static int closeVibrteMode(Context mcontext) {
		AudioManager mAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		// Goes to normal mode whatever the current mode is, so calling this while in silent mode
		// also turns sound back on.
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		UIHelper.toastMessage(mcontext, R.string.PhoneFeatureUtil_vibratemodeclosed);
		return SYSTEM_BASE_APPID;
	}

	/**
	 * 震动一段时间
	 * 
	 * @param millSec
	 *            震动时间，毫秒
	 */
	public static void vibrate(Context ctx, int millSec) {
		Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for millSec milliseconds.
		vib.vibrate(millSec);
	}

	public static void virate(Context ctx) {
		// Fixed 200 ms vibration.
		vibrate(ctx, 200);
	}

	/**
	 * 
	 * @param type
	 * @param context
	 * @param myHandler
	 * @param input
	 * @param map
	 * @return
	 */
	public static int handleResut(int type, Context context,
			Handler myHandler, String input, HashMap<String, String> map) {
		// Runs the command for one recognized intent; type selects the action and map supplies
		// "name" and "content". Returns 1 on success and 0 on failure, on an unknown type or on
		// any exception, -1 for type 198, and 991 for a successful keyword search (121). Many
		// cases cast context to AssistActivity, so other contexts fall into the catch and return
		// 0.
		int index = -1;
		String name = "";
		String value = "";

		// 得到幺镀标识号
		index = type;
		int value2 = 0;
		try {

			// With a null map, name and value stay "", which case 241 then stores as the nickname.
			if (map != null) {
				name = map.get("name");
				value = map.get("content");
			}
			switch (index) {
			case 102:// 开启朗读
			{
				Database db = Database.getWriteableDatabase(context);
				// The setting is written to the database and mirrored in SettingParam so the new
				// state takes effect at once and survives a restart.
				db.sqlUpdate("cdSetting", "voice_read", "1");
				db.dbClose();
				SettingParam.iVolnumOpen = 1;
				ToastMessage(context, R.string.PhoneFeatureUtil_readfunctionOpened);
				value2 = 1;
			}
				break;
			case 103:// 关闭朗读
			{
				Database db = Database.getWriteableDatabase(context);
				db.sqlUpdate("cdSetting", "voice_read", "0");
				db.dbClose();
				SettingParam.iVolnumOpen = 0;
				ToastMessage(context, R.string.PhoneFeatureUtil_readfunctionClosed);
				value2 = 1;
			}
				break;
			case 110: {// 主界面说 帮助
				AssistActivity activity = (AssistActivity) context;
				value2 = activity.getmBubbleManager().toggleHelp();
			}
				break;
			case 120: {// 搜索应用 探索吧
				value2 = searchContent(context, null, null);
				value2 = value2 > 0 ? 1 : 0;
			}
				break;
			case 121: {// 搜索应用 值
				value2 = searchContent(context, value, null);
				if (value2 > 0) {
					ToastMessage(context, R.string.PhoneFeatureUtil_exploer);
					// 991 marks a successful keyword search so the caller can tell it apart from a
					// plain success.
					value2 = 991;
				}

			}
				break;
			case 180: {
				AssistActivity activity = (AssistActivity) context;
				if (activity.mMusicManager != null) {
					activity.mMusicManager.pausePlay();
					activity.mMusicManager.clearMsgInfo();
				}
				value2 = 1;
			}
				break;
			case 181: {
				AssistActivity activity = (AssistActivity) context;
				value2 = 0;
			}
				break;
			case 182: {// 继续播放
				try {
					AssistActivity activity = (AssistActivity) context;
					// Exceptions, including a missing music manager, are swallowed here so value2
					// stays 0; any non-zero result of resumePlay, negative ones included, maps to
					// 1.
					value2 = Math.abs(activity.mMusicManager.resumePlay());
				} catch (Exception e) {
				}
				value2 = value2 > 0 ? 1 : 0;
			}
			
				break;
			case 183: {// 下一首
				MusicManager musicManager = ((AssistActivity) context).mMusicManager;
				if (musicManager != null) {
					// Acts only when there is at least one song and the music panel exists; with
					// several songs message 322 asks the panel handler for the next track, and
					// with exactly one a new "播放歌曲" search is issued instead, unless full voice
					// mode is on.
					if (musicManager.getmSongList().size() >= 1
							&& musicManager.musicPanelManager.pwMusicPanel != null) {
						value2 = 1;
						if (musicManager.getmSongList().size() > 1) {
							((AssistActivity) context).mMusicManager.musicPanelManager.mMusicPanleHandler
									.obtainMessage(322)
									.sendToTarget();
						} else {
							if (!UIHelper.isFullVoiceMode(context)) {
								UIHelper.searchItem(context, "播放歌曲");
							}
						}
					}
				}
			}

				break;
			case 185: {
				MusicManager musicManager = ((AssistActivity) context).mMusicManager;
				if (musicManager != null) {
					// Same conditions as case 183 but sends message 323 to the panel handler, and
					// with a single song it always issues the "播放歌曲" search.
					if (musicManager.getmSongList().size() >= 1
							&& musicManager.musicPanelManager.pwMusicPanel != null) {
						value2 = 1;
						if (musicManager.getmSongList().size() > 1) {
							musicManager.musicPanelManager.mMusicPanleHandler
									.obtainMessage(323)
									.sendToTarget();
						} else {
							UIHelper.searchItem(context, "播放歌曲");
						}
					}

				}
			}
				break;
			case 186:// 顺序播放
			{
				AssistActivity activity = (AssistActivity) context;
				if (activity.mMusicManager != null) {
					activity.mMusicManager.mMusicControlManager
							.setmCurrentPlayMode(MusicControlManager.MODE_LOOP);
					value2 = 1;
				}
			}
				break;
			case 187:// 列表循环
			{
				AssistActivity activity = (AssistActivity) context;
				if (activity.mMusicManager != null) {
					activity.mMusicManager.mMusicControlManager
							.setmCurrentPlayMode(MusicControlManager.MODE_LOOP);
					value2 = 1;
				}
			}
				break;
			case 190:// 开启蓝牙
			{
				PhoneCmdUtil.handleBlueTooth(context, true);
				value2 = 1;
			}
				break;
			case 191:// 关闭蓝牙
			{
				PhoneCmdUtil.handleBlueTooth(context, false);
				value2 = 1;
			}
				break;
			case 192:// 开启WIFI
			{
				PhoneCmdUtil.handleWifi(context, true);
				value2 = 1;
			}
				break;
			case 193:// 关闭WIFI
			{
				PhoneCmdUtil.handleWifi(context, false);
				value2 = 1;
			}
				break;
			case 194:// 开启GPS
			{
				PhoneCmdUtil.operaterGps(context, true);
				value2 = 1;
			}
				break;
			case 195:// 关闭GPS
			{
				PhoneCmdUtil.operaterGps(context, false);
				value2 = 1;
			}
				break;
			case 196:// 释放内存
			{
				PhoneCmdUtil.freeMemory(context);
				value2 = 1;
			}
				break;
			case 197:// 清理缓存
			{
				value2 = PhoneCmdUtil.clearMem(context, true);
				value2 = value2 > 0 ? 1 : 0;
			}
				break;
			case 198:// 关闭此应用 close without name
				// -1 tells the caller to close this app; nothing is done here.
				value2 = -1;
				break;
			case 199:// 重启手机
			{
				PhoneCmdUtil.restart(context);
				value2 = 1;
			}
				break;
			case 200:// 摇一摇手机
			{
				PhoneCmdUtil.shake(context);
				value2 = 1;
			}
				break;
			case 201:// 调亮屏幕
			{
				PhoneCmdUtil.setBrightnessUp(context);
				value2 = 1;
			}
				break;
			case 202:// 调暗屏幕
			{
				PhoneCmdUtil.setBrightnessDown(context);
				value2 = 1;
			}
				break;
			case 203:// 调高音量
			{
				PhoneCmdUtil.setSoundUp(context);
				value2 = 1;
			}
				break;
			case 204:// 降低音量
			{
				PhoneCmdUtil.setSoundDown(context);
				value2 = 1;
			}
				break;
			case 205:// 关闭网络
			{
				ApnUtil.closeAPN(context);
				value2 = 1;
			}
				break;
			case 206:// 开启网络
			{
				ApnUtil.openAPN(context);
				value2 = 1;
			}
				break;
			case 207:// 开启飞行模式
			{
				PhoneCmdUtil.openAirMode(context);
				value2 = 1;
			}
				break;
			case 208:// 关闭飞行模式
			{
				PhoneCmdUtil.closeAirMode(context);
				value2 = 1;
			}
				break;
			case 209:// 开启静音模式
			{
				PhoneCmdUtil.openSilentMode(context);
				value2 = 1;
			}
				break;
			case 210:// 关闭静音模式
			{
				PhoneCmdUtil.closeSilentMode(context);
				value2 = 1;
			}
				break;
			case 211:// 开启震动模式
			{
				PhoneCmdUtil.openVibrteMode(context);
				value2 = 1;
			}
				break;
			case 212:// 关闭震动模式
			{
				PhoneCmdUtil.closeVibrteMode(context);
				value2 = 1;
			}
				break;
			case 213:// 电量多少
			{
				// getPower is passed myHandler, so the battery answer is reported through that
				// handler.
				PhoneCmdUtil.getPower(context, 1, myHandler);
				value2 = 1;
			}
				break;
			case 214: {// 流量多少
				// Asks myHandler to report data usage with message 2402; a null handler throws and
				// the command returns 0.
				Message msg = myHandler.obtainMessage();
				msg.what = 2402;
				myHandler.sendMessage(msg);
				value2 = 1;
			}
				break;
			case 218:// 活动界面清楚气泡
			{
				AssistActivity activity = (AssistActivity) context;
				activity.getmBubbleManager().clearBubble();
				value2 = 1;
			}
				break;
			case 241:// 主人昵称
			{
				Database mDatabase = Database.getWriteableDatabase(context);
				// The nickname comes from map "name" and is applied to SettingParam and the
				// database together.
				SettingParam.host_nickname = name;
				mDatabase.sqlUpdate("cdSetting", "host_nickname",
						name);
				mDatabase.dbClose();
				mDatabase = null;
				value2 = 1;
			}
				break;

			case 251:// 变声
			{
				value2 = 0;
				if (!StringUtil.isStringEmpty(name)) {
					// Only an all-digit name is accepted; it indexes the VoiceUtil role and engine
					// arrays, and an index past their end is caught below so value2 stays 0.
					if (StringUtil.isMatchedString("^[0-9]+$", name)) {
						int value1 = Integer.parseInt(name);
						try {
							String role = VoiceUtil.strVoiceRoleName[value1];
							String engine = VoiceUtil.strVoiceEngine[value1];
							SettingParam.iVoiceTtsType = 1;
							// The stored role number is one-based: name "2" picks array entry 2,
							// sets iVoiceTtsRole to 3 and writes "1|3".
							SettingParam.iVoiceTtsRole = value1 + 1;
							XunfeiTtsEntity.role = role;
							XunfeiTtsEntity.engine = engine;

							Database db = Database
									.getWriteableDatabase(context);
							db.sqlUpdate("cdSetting", "voice_role",
									"1|" + SettingParam.iVoiceTtsRole);
							db.dbClose();
							value2 = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
				break;
			case 252:// 打开设置
			{
				Intent intent = new Intent(context, SettingActivity.class);
				context.startActivity(intent);
				value2 = 1;
			}
				break;
			case 253: {
				// Writes only when the mode actually changes, so repeated commands do not touch
				// the database; it still returns 1.
				if(SettingParam.iTransType == 0){
					Database db = Database
							.getWriteableDatabase(context);
					db.sqlUpdate("cdSetting", "translate_mode", "1");
					db.dbClose();
					SettingParam.iTransType = 1;
				}
				value2 = 1;
			}
			break;
			case 254: {
				// Same pattern as case 253 for switching translation mode back to 0.
				if(SettingParam.iTransType == 1){
					Database db = Database
							.getWriteableDatabase(context);
					db.sqlUpdate("cdSetting", "translate_mode", "0");
					db.dbClose();
					SettingParam.iTransType = 0;
				}
				value2 = 1;
			}
			break;
			default:

			}
		} catch (Exception e) {
			// Any exception thrown by a case, such as a ClassCastException from the AssistActivity
			// casts, is reported as failure 0.
			value2 = 0;
		}
		return value2;
	}

	/**
	 * 吐丝
	 * 
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, int msg) {
		// Short toast for a string resource id; used by handleResut instead of UIHelper.
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 搜索关键字
	 * 
	 * @param keyword
	 * @param keyuri
	 * @return 1：成功 0：失败
	 */
	private static int searchContent(Context context, String keyword, Uri keyuri) {
		int srtc = 1;

		Intent intent = new Intent();
		if (keyword == null && keyuri == null) {
			Intent it = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://"));
			context.startActivity(it);
		} else {

			Uri content_url = null;
			try {
				// Browser and search engine come from the cdCooperate table; the connection is
				// closed before launching so it is not left open if startActivity throws.
				Database db = Database.getReadableDatabase((context));
				String browser = db.sqlRead("cdCooperate", "browser");
				String searchengine = db.sqlRead("cdCooperate",
						"search_engine");
				db.dbClose();
				intent.setAction("android.intent.action.VIEW");
				if (keyuri != null) {
					content_url = keyuri;
				} else if (keyword != null) {
					if (searchengine != null && searchengine.length() > 0) {
						// The engine value is a template with a "<keyword>" placeholder; keyword
						// "a b" is URL-encoded to "a%20b" before it is substituted.
						content_url = Uri.parse(searchengine.replace(
								"<keyword>", Uri.encode(keyword)));
					} else {
						// Without a configured engine, a fixed search URL with the encoded keyword
						// appended is used.
						content_url = Uri.parse("http://m.baidu.com/s?word="
								+ Uri.encode(keyword));
					}
				}
				if (content_url != null) {
					intent.setData(content_url);
				}

				// 浏览器配置格式：包名,类名
				if (browser != null && browser.indexOf(",") > -1) {
					// The browser value is split at its first comma into package and class name,
					// so a value without a comma leaves the choice of browser to the system.
					intent.setClassName(browser.substring(0,
							browser.indexOf(",")),
							browser.substring(browser.indexOf(",") + 1));
				}

				intent.addCategory(Intent.CATEGORY_DEFAULT);
				context.startActivity(intent);
				srtc = 1;
			} catch (Exception e) {
				e.printStackTrace();
				// Fallback for any failure above, including a configured browser that is not
				// installed: a plain VIEW of the same URL with no explicit class.
				Intent intentnew = new Intent();
				try {
					if (content_url != null) {
						intentnew.setData(content_url);
					}
					intentnew.setAction("android.intent.action.VIEW");
					context.startActivity(intentnew);
					srtc = 1;
				} catch (Exception e2) {
					e2.printStackTrace();
					srtc = 0;
				}
			}
			intent = null;
		}

		return srtc;
	}

	/**
	 * 获取电话的注册信息
	 * 
	 * @param telMgr
	 * @return
	 * @throws Exception
	 */
	public static ITelephony getITelephony(TelephonyManager telMgr)
			throws Exception {
		// Reaches TelephonyManager's non-public getITelephony method by reflection and makes it
		// accessible; any lookup or invocation failure is thrown to the caller.
		Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod(
				"getITelephony");
		getITelephonyMethod.setAccessible(true);
		return (ITelephony) getITelephonyMethod.invoke(telMgr);
	}

}
