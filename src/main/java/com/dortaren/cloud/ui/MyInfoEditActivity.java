/*
 * Lets the signed-in user edit their profile: gender, nickname, signature, province and city, and
 * portrait. onCreate fills the fields from the static UserParam values, and dialogs and their
 * listener classes change them. onActivityResult takes a picked or camera image through a crop
 * step into a temporary PNG. saveProfile then either uploads the portrait file or sends the text
 * profile as a bracketed command, and server results reach infoEditHandler as messages 2301 to
 * 2303. storeUserInfo writes the edited values to preferences and back into UserParam.
 */
package com.dortaren.cloud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.Img.ImageUtils;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.help.HelpContent;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.util.Param;
import com.dortaren.cloud.net.NetworkRequest;
import com.dortaren.cloud.ui.text.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoEditActivity extends BaseNetActivity implements View.OnClickListener {

	private String[] provinceNames;
	private ImageView titleBackView;
	private TextView saveView;
	private ImageButton unregisterButton;
	private RelativeLayout nicknameLayout, signatureLayout;
	private RelativeLayout photoUserLayout;
	/**
	 * Public static, so it outlives the activity; onResume and onActivityResult set images on it,
	 * and onDestroy nulls it only if it still belongs to this instance.
	 */
	public static ImageView portraitView;

	TextView signatureView, nicknameView;
	EditText contentView; // 编辑框
	TextUtil regionData; // 所有省市地区信息
	BitmapManager portraitCache;

	/**
	 * Gender code, 1 for male and 2 for female as the radio buttons map it; onCreate overwrites
	 * this default from UserParam.
	 */
	int genderInt = 1; // 性别默认为男
	/**
	 * Slot 0 indexes provinceNames, slot 1 indexes the city list of that province; onCreate copies
	 * them into pIndex and cIndex.
	 */
	private int[] locationIndexes = new int[2]; // 地址索引，一组为省和市的两个值

	/**
	 * Target file of the crop step; the crop result case writes the returned bitmap here.
	 */
	private File tempFile;
	String cameraPath = ""; // 拍照是临时图片路径
	private String cropPath = ""; // 裁剪后的图临时路径
	Bitmap bitmap;
	/** 放大剪切的图 */
	Bitmap bitmapCrop;
	/** 本地存储路径 */
	private String portraitPath = "";
	/** 上传服务器名称 */
	public String portraitFileName = "";

	RadioGroup rg;
	String signature = "", nickname = "",
			portraitStatus = "R.drawable.portrait_sys_default";
	private String cityName = "";
	int pIndex = 0, cIndex = 0;

	String city = "", province = "";
	/**
	 * Gates the one-time prompt to set a portrait on leaving; showSetPortraitPrompt clears it, so
	 * the next back press saves and finishes.
	 */
	private boolean isDestroy = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_my_info_edit);
		regionData = new TextUtil();

		// 头像缓存
		portraitCache = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.portrait_sys_default));

		// 返回
		titleBackView = (ImageView) findViewById(R.id.iv_title_back);
		titleBackView.setOnClickListener(this);

		// 注销
		unregisterButton = (ImageButton) findViewById(R.id.ib_unregist);
		unregisterButton.setOnClickListener(this);

		// 保存
		saveView = (TextView) findViewById(R.id.iv_account_info_save);
		saveView.setOnClickListener(this);

		isDestroy = true;

		// 性别
		try {
			// A gender value that is not a number falls back to 2; a number other than 1 or 2
			// checks no radio button but is kept in genderInt.
			genderInt = Integer.parseInt(UserParam.strUserGender);

		} catch (Exception e) {
			genderInt = 2;
		}
		rg = (RadioGroup) findViewById(R.id.rg_gender);
		switch (genderInt) {
		case 1:
			rg.check(R.id.rb_male);
			break;
		case 2:
			rg.check(R.id.rb_female);
			break;
		}

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_male) {
					genderInt = 1;
				} else if (checkedId == R.id.rb_female) {
					genderInt = 2;
				}
			}
		});

		// nickname 昵称
		nickname = UserParam.strNickName;
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		nicknameView.setText(nickname);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rel_nickname);
		nicknameLayout.setOnClickListener(this);

		// 上传图片操作 Portrait 头像
		photoUserLayout = (RelativeLayout) findViewById(R.id.rel_photo_user);
		photoUserLayout.setOnClickListener(this);

		// 头像显示
		portraitView = (ImageView) findViewById(R.id.iv_photo_user);
		portraitStatus = UserParam.headPortraitId;
		// An id shorter than two characters counts as unset, so a system portrait is picked by
		// whether the gender string ends in 1.
		if (portraitStatus.length() < 2) {
			if (UserParam.strUserGender.endsWith("1")) // 男性
			{
				portraitStatus = ShowHeadPortraitActivity.iImageIds[0];
			} else {
				portraitStatus = ShowHeadPortraitActivity.iImageIds[1];
			}
		}

		// The view is drawn from the raw UserParam id and gender, not from the fallback chosen
		// above.
		UIHelper.getPortrait(portraitCache, context, portraitView,
				UserParam.headPortraitId, UserParam.strUserGender);

		// Signature 签名
		signatureLayout = (RelativeLayout) findViewById(R.id.rel_signature);
		signatureLayout.setOnClickListener(this);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		signature = UserParam.strSign;
		signatureView.setText(signature);

		// 省市选择
		cityName = UserParam.strCity;
		String location = cityName;
		// indexes is the same array as locationIndexes, so the writes below change the field
		// directly; with no match both slots keep their prior values, 0 and 0 on first run.
		int[] indexes = locationIndexes;
		// A location equal to this fixed string skips the whole search.
		if (!location.equals("\u672a\u77e5\u57ce\u5e02")) {
			// 直辖市及特别行政区占省列表的前六项
			String[] municipalities = { "\u5317\u4eac", "\u4e0a\u6d77",
					"\u5929\u6d25", "\u91cd\u5e86", "\u9999\u6e2f",
					"\u6fb3\u95e8" };
			boolean found = false;
			for (int i = 0; i < municipalities.length; i++) {
				if (location.equals(municipalities[i])) {
					indexes[0] = i;
					indexes[1] = 0;
					found = true;
					break;
				}
			}
			if (!found) {
				// Each cityNames entry from 1 on is a semicolon-separated city list; a substring
				// hit is confirmed by an exact match, and entry p maps to province index p + 5, so
				// a match at cityNames[1], position 2, gives indexes 6 and 2.
				for (int p = 1; p < AppConfig.cityNames.length; p++) {
					if (AppConfig.cityNames[p].indexOf(location) >= 0) {
						String[] cities = AppConfig.cityNames[p].split(";");
						for (int c = 0; c < cities.length; c++) {
							if (cities[c].equals(location)) {
								indexes[0] = p + 5;
								indexes[1] = c;
								break;
							}
						}
					}
				}
			}
		}
		locationIndexes = indexes;
		pIndex = locationIndexes[0];
		cIndex = locationIndexes[1];
		// Segment 0 of the region data holds the province names.
		provinceNames = regionData.splitSegments(0);

		province = provinceNames[pIndex];

		// Province indexes below 6 have one city, the province name itself; higher ones read
		// segment pIndex - 5, so index 6 reads segment 1, matching the p + 5 offset above.
		city = (pIndex < 6 ? new String[] { province } : regionData
				.splitSegments(pIndex - 5))[cIndex];

		((TextView) findViewById(R.id.tv_province)).setText(province);
		((TextView) findViewById(R.id.tv_city)).setText(city);
		((RelativeLayout) findViewById(R.id.rl_province))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_city))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_province:
			showProvComfirmDialog();
			break;
		case R.id.rl_city:
			showCityComfirmDialog();
			break;
		case R.id.iv_account_info_save:
			Toast.makeText(context, R.string.MyInfoEditActivity_loadting_data,
					Toast.LENGTH_SHORT).show();
			// saveProfile does either the portrait upload or the text update, never both in one
			// call.
			saveProfile();
			break;
		case R.id.iv_title_back:
			// With the system default portrait, the first back tap shows the prompt instead of
			// leaving; later taps save and finish.
			if (portraitStatus.equals("portrait_sys_default")
					&& isDestroy) {
				showSetPortraitPrompt();
			} else {
				saveProfile();
				finish();
			}

			break;
		case R.id.ib_unregist:
			// dialog 上面的标题
			AlertDialog.Builder builders = new AlertDialog.Builder(this);
			builders.setTitle("\u6ce8\u9500")
					.setMessage("\u662f\u5426\u8981\u6ce8\u9500\u767b\u5f55")
					.setNegativeButton("\u53d6\u6d88",
							new MyInfoEditCancelListener(this))
					.setPositiveButton("\u786e\u5b9a",
							new LogoutListener(this)).create().show();
			break;
		case R.id.rel_nickname:
			showDialog(0, UserParam.strNickName,
					"\u8f93\u5165\u6635\u79f0\uff0c\u80fd\u8ba9\u66f4\u591a\u4eba\u8bb0\u4f4f\u4f60",
					"\u8f93\u5165\u6635\u79f0",
					context.getString(
							R.string.MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors));
			break;
		case R.id.rel_signature:
			showDialog(1, UserParam.strSign,
					"\u8bf7\u8f93\u5165\u7b7e\u540d\uff0c\u8ba9\u66f4\u591a\u7684\u4eba\u8ba4\u8bc6\u4f60\u3002",
					"\u8f93\u5165\u7b7e\u540d",
					context.getString(
							R.string.MyInfoEditActivity_signature_nomorethan_13));
			break;
		case R.id.rel_photo_user:
			showPhotoSourceDialog();
			break;
		}
	}

	@Override
	protected void onResume() {
		// savePortrait is a static list; clearing it after reading applies each change once. A
		// changePortrait entry swaps in the temporary portrait id, resolved as a drawable name in
		// this package.
		if (ShowHeadPortraitActivity.savePortrait.size() > 0) {
			String status = ShowHeadPortraitActivity.savePortrait.get(0);
			if (status.equals("changePortrait")) {
				portraitStatus = UserParam.headIdTemp;

				// Clearing the bitmap first drops any cropped image before the drawable resource
				// is set.
				portraitView.setImageBitmap(null);
				portraitView.setImageResource(this.getResources()
						.getIdentifier(portraitStatus, "drawable",
								this.getPackageName()));
			}
			ShowHeadPortraitActivity.savePortrait.clear();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (portraitView != null && portraitView.getContext() == this) {
			portraitView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Same leave logic as the title back button; returning true consumes the key, so the
			// default back handling does not run.
			if (portraitStatus.equals("portrait_sys_default")
					&& isDestroy) {
				showSetPortraitPrompt();
			} else {
				saveProfile();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 城市对话框 */
	private void showCityComfirmDialog() {

		String[] array = null;
		if (pIndex < 6) {
			array = new String[] { province };
		} else {
			array = regionData.splitSegments(pIndex - 5);
		}
		// The listener gets its own copy of the names; type 1 marks a city pick.
		final String[] items = array.clone();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9009\u62e9\u7701\u4efd")
				.setItems(
						array,
						new CityPickClickListener(this, 1, items))
				.setNegativeButton("\u53d6\u6d88",
						new MyInfoEditDismissListener(this)).show();
	}

	/** 省对话框 */
	private void showProvComfirmDialog() {

		String[] array = provinceNames;
		// Type 0 marks a province pick for CityPickClickListener.
		final String[] items = array.clone();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9009\u62e9\u7701\u4efd")
				.setItems(
						array,
						new CityPickClickListener(this, 0, items))
				.setNegativeButton("\u53d6\u6d88",
						new MyInfoEditDismissListener(this)).show();
	}

	/** 编辑框 */
	private void showDialog(final int codeType, String edit, String hint,
			String title, String messageCode) {
		contentView = new EditText(this);
		// An empty current value shows the hint; otherwise the value is prefilled with the cursor
		// at its end.
		if ("".equals(edit)) {
			contentView.setHint(hint);
		} else {
			contentView.setText(edit);
			contentView.setSelection(edit.length());
		}
		// The confirm listener gets the original value, the field type (0 nickname, 1 signature,
		// as onClick passes them) and the message text from onClick.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(contentView)
				.setPositiveButton("\u786e\u5b9a",
						new MyInfoEditSaveListener(this, edit, codeType,
								messageCode))
				.setNegativeButton("\u53d6\u6d88",
						new MyInfoEditNoopListener(this)).show();
	}

	/** 重新打开编辑框 */
	static void reopenEditDialog(MyInfoEditActivity activity, String edit,
			String hint, String title, String messageCode) {
		// Always reopens with type 0, the nickname field as onClick uses it.
		activity.showDialog(0, edit, hint, title, messageCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 280 or a cancel returns before super.onActivityResult is called.
		if (resultCode == 280 || resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// 直接从相册获取
		case 277:
			if (data != null) {
				try {
					Uri selectImage = data.getData();
					// cropImage sets portraitPath to the crop file, but a successful cursor lookup
					// below replaces it with the picked image's own path; if the lookup throws,
					// the crop path stays.
					cropImage(selectImage);// 剪切图片
					Cursor cursor = managedQuery(selectImage,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 获取选择图片在本地存储的索引
					int column = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// 在本地的绝对路径
					portraitPath = cursor.getString(column);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 照相获取
		case 278:
			try {
				// cameraPath must already name the photo file the camera wrote; it is then cropped
				// like a gallery pick.
				File picture = new File(cameraPath);
				cropImage(Uri.fromFile(picture));// 剪切图片
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 279:
			// 获取截图
			if (data != null) {
				try {
					Bundle extras = data.getExtras();
					if (extras == null) {
						AppLog.info("msg", "\u7167\u7247\u6570\u636e\u4e3a\u7a7a!");
						// This break leaves the switch, so the super call still runs.
						break;
					}
					bitmapCrop = (Bitmap) extras.getParcelable("data");
					// portraitPath points at tempFile only when a bitmap came back and cropImage
					// set a crop path.
					if (bitmapCrop != null && cropPath.length() > 0) {
						portraitPath = tempFile.getAbsolutePath();
					}
					// Writes the returned bitmap into tempFile as a PNG at quality 100; a null
					// bitmap throws on compress, is caught below, and the view keeps its old
					// image.
					FileOutputStream fos = new FileOutputStream(tempFile);
					try {
						bitmapCrop.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}
					portraitView.setImageBitmap(bitmapCrop);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 放大剪切图片 */
	private void cropImage(Uri uri) {
		// 裁剪后的图片名称
		String imgName = generatePortraitName();
		// Each crop gets a fresh generated name under HelpContent.rootDir, and portraitPath points
		// at it at once, so saveProfile takes the upload branch.
		cropPath = HelpContent.rootDir + "/" + imgName;
		portraitPath = cropPath;
		tempFile = new File(cropPath);
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a square crop scaled to 120 by 120, written to tempFile and also returned as
		// the data extra that case 279 reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, 279);
	}

	/** 保存个人信息 */
	private void saveProfile() {
		// A non-empty portraitPath means a new image was chosen; only the file is uploaded here,
		// with infoEditHandler as the result handler.
		if (portraitPath.length() > 0) {
			portraitFileName = generatePortraitName();
			// Names from generatePortraitName end in _p.png, so they pass this check.
			if (portraitFileName.length() > 4
					&& portraitFileName.indexOf(".") > 0) {
				Map<String, File> map = new HashMap<String, File>();
				map.put(portraitFileName, new File(portraitPath));
				NetworkRequest.upload(context,
						"http://www.portrait-upload.example/upload.do", map,
						infoEditHandler);
			}

		} else {
			// The location sent is the city name only, not the province.
			String content = "[target=assistnew][action=update][accountname="
					+ UserParam.strAccountName + "][accountpswd="
					+ UserParam.strAccountPswd
					+ "][nickname=" + nickname + "][gender=" + genderInt
					+ "][portrait=" + portraitStatus + "][signature="
					+ signature + "][location=" + city + "]";
			startRequest(new NetCallback(this), content, 2);
		}
	}

	/**
	 * Created by a field initializer, so it exists before onCreate runs.
	 */
	Handler infoEditHandler = new MyInfoEditHandler(this);

	/**
	 * @return 上传图片名称
	 */
	private static String generatePortraitName() {
		String plainName = StringUtil.getCurTime(3) + "_"
				+ Param.strUserId + ".png";
		// The _p. marker in this name is what storeUserInfo checks to decide that a cropped bitmap
		// must be saved.
		return StringUtil.getCurTime(3) + "_"
				+ Param.strUserId + "_p.png";
	}

	private void showSetPortraitPrompt() {
		new AlertDialog.Builder(this)
				.setTitle("\u8bbe\u7f6e\u5934\u50cf")
				.setMessage("\u4eb2\uff0c\u4f60\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u5934\u50cf\u54e6\uff0c\u8bbe\u7f6e\u5934\u50cf\u53ef\u5f97\u5230\u66f4\u591a\u7684\u5173\u6ce8\u54e6")
				.setNegativeButton("\u8bbe\u7f6e",
						new CancelEditClickListener(this))
				.setPositiveButton("\u53d6\u6d88",
						new FinishEditClickListener(this)).create().show();
		// Cleared as soon as the prompt shows, whichever button is then pressed.
		isDestroy = false;
	}

	/** 把编辑后的个人信息写入本地配置，并保存裁剪后的头像 */
	static void storeUserInfo(MyInfoEditActivity activity) {
		// Each value goes into the cdUserInfo section and into the matching UserParam static;
		// commit is called once after all puts.
		PreferenceStore store = PreferenceStore.getInstance(activity.context);
		store.put("cdUserInfo", "gender", String.valueOf(activity.genderInt));
		UserParam.strUserGender = String.valueOf(activity.genderInt);
		store.put("cdUserInfo", "nickname", String.valueOf(activity.nickname));
		UserParam.strNickName = String.valueOf(activity.nickname);
		store.put("cdUserInfo", "portrait", activity.portraitStatus);
		UserParam.headPortraitId = activity.portraitStatus;
		store.put("cdUserInfo", "signature", activity.signature);
		UserParam.strSign = activity.signature;
		store.put("cdUserInfo", "city", activity.city);
		UserParam.strCity = activity.city;
		// A portrait id containing _p. is a generated upload name, so the cropped bitmap is saved
		// locally under that id; a failed save is only logged, and the preferences are still
		// committed.
		if (UserParam.headPortraitId.indexOf("_p.") >= 0) {
			store.put("cdUserInfo", "portrait", UserParam.headPortraitId);
			activity.bitmap = activity.bitmapCrop;
			String path = FileUtils.portraitPath(UserParam.headPortraitId);
			try {
				ImageUtils.saveBitmap(activity, path, activity.bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			store.put("cdUserInfo", "portrait", UserParam.headPortraitId);
		}
		store.commit();
		// Runs after commit, so the refreshed screens can read the new values.
		UIHelper.refreshPortraitAssistAll(activity.context);
		UIHelper.refreshHomePage(activity.context);
	}

	/** 显示选择对话框 */
	public final void showPhotoSourceDialog() {
		// Item order gives the listener positions 0 system portrait, 1 local picture, 2 camera.
		CharSequence[] items = { "系统头像", "本地图片", "拍照" };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("选择图片类型").setItems(items,
				new AvatarSourceListener(this));
		android.app.AlertDialog dlg = builder.create();
		dlg.show();
	}

	@Override
	protected final void showDialog(String ex) {
		try {
			JSONObject jsonObject = new JSONObject(ex);
			// cd.state 1 maps to message 2302, 3 to 2303, any other value to 2301; a missing key
			// or bad JSON throws JSONException and sends nothing.
			int markSate = jsonObject.getInt("cd.state");
			int vl = 2301;
			switch (markSate) {
			case 1:
				vl = 2302;
				break;
			case 3:
				vl = 2303;
				break;
			}
			infoEditHandler.obtainMessage(vl).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void showToast(String msg) {
		// The text is ignored; every call posts 2302, the same message as state 1.
		infoEditHandler.obtainMessage(2302).sendToTarget();
	}
}
