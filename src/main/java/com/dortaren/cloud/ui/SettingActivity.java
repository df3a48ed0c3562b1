/*
 * Settings screen in which each row opens a dialog or picker and stores the choice both in the
 * static UserParam or SettingParam holders and in persistent storage. onCreate builds the bitmap
 * helpers and then wires the rows one by one, and most of those steps first label their row from
 * the current stored value. Age and gender are written to shared preferences and set the
 * "isUserDateChanged" flag, while nickname, voice role, orientation and translate mode are written
 * to the cdSetting table. The portrait comes from the system picker (281), a gallery crop (277) or
 * the camera (278), and a camera result is sent on to crop. initPicFile must run before crop or
 * camera so that photoUri and strQueImagePath name the file that onActivityResult reads back.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.util.MyInfoUtil;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	public static final String TAG = "settingAC";
	BitmapManager bitmapManager;
	MyInfoUtil myInfoUtil;
	
	/*头像*/
	private RelativeLayout relUserPortrait;
	/**
	 * Static so other code can reach the portrait view; it is set in initPortrait and set back to
	 * null in onDestroy.
	 */
	public static ImageView ivShowPhotoUser;
	/**
	 * Absolute path of the newest file made by initPicFile; saveSettingsLocal stores it as the
	 * portrait when it is non-empty.
	 */
	private String strQueImagePath = "";
	/**
	 * Gender code chosen in the radio group: 1 is male and 2 is female, matching the string codes
	 * in UserParam.strUserGender.
	 */
	private int iCurUserGender = 1;
	/**
	 * File URI handed to the camera and crop intents and decoded again once the crop returns.
	 */
	private Uri photoUri;
	public String strUploadFileName = "";
	/*头像变量*/
	private String iCurPortraitId = "R.drawable.portrait_sys_default";
	Bitmap bitmapPortrait, bitmapPortraitTemp;
	
	/*性别*/
	private RadioGroup rgGender;
	
	/*主持人称呼*/
	private TextView tv_nickname;
	private EditText etNickname;
	
	/*朗读语音*/
	public static String[] strCurRoles = {};
	/**
	 * Zero-based index into strCurRoles, while SettingParam.iVoiceTtsRole is one-based, so a
	 * stored role of 1 gives index 0.
	 */
	private int iCurVoiceRole;
	TextView tv_voice_role;
	
	/*竖屏方式*/
	/* default = 0 竖屏; 1:横屏*/
	public static final String[] strOrientation = {"强制竖屏", "强制横屏"};
	private TextView tv_orientation;
	
	/*自动翻译*/
	public static final String[] strAutoTranslate = {"关闭", "开启"};
	private TextView tv_auto_translate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		// If any init step throws, the steps after it are skipped and their rows get no click
		// listener; the error is only printed.
		try {
			// The default portrait bitmap is given to BitmapManager, which getPortrait and
			// getRoundCornerBmpAndAddCache use later.
			bitmapManager = new BitmapManager(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.portrait_sys_default));
			myInfoUtil = new MyInfoUtil();
			
			initBackButton();
			initAgeField();
			initGender();
			initPortrait();
			initHostNickname();
			initReadVoice();
			initOritentation();
			initAutoTranslate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initGender() {
		rgGender = (RadioGroup)findViewById(R.id.rg_gender);
		String gender = UserParam.strUserGender;
		// parseInt throws on a non-numeric gender string, and the catch in onCreate then skips
		// every later init step.
		int genderType = Integer.parseInt(gender);
		rgGender.clearCheck();
		// Codes other than 1 or 2 leave both buttons unchecked after clearCheck.
		switch (genderType) {
		case 1:
			rgGender.check(R.id.rb_male);
			break;
		case 2:
			rgGender.check(R.id.rb_female);
			break;
		}
		
		// The listener is attached only after the saved gender is checked, so restoring the saved
		// state does not cause a write.
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					rgGender.check(R.id.rb_male);
					iCurUserGender = 1;
					break;
				case R.id.rb_female:
					rgGender.check(R.id.rb_female);
					iCurUserGender = 2;
					break;
				}
				// If checkedId matches neither button, iCurUserGender keeps its old value and
				// updateUserGender finds nothing to write.
				updateUserGender();
			}
			
		});
	}
	
	private void updateUserGender() {
		// Writes only on a real change: if the saved value is "1" and female is picked, 2 != 1, so
		// "2" is stored and the flag is set.
		if (this.iCurUserGender != Integer.parseInt(UserParam.strUserGender)) {
			UserParam.strUserGender = "" + iCurUserGender;
			SharedPrefUtils.writeStringSharedPref(mContext, "userGender", UserParam.strUserGender);
			
			//更改标志位
			SharedPrefUtils.writeBooleanSharedPref(mContext, "isUserDateChanged", true);
		}
	}
	
	private void initPortrait() {
		relUserPortrait = (RelativeLayout) findViewById(R.id.rel_photo_user);
		relUserPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelPhotoType();
			}
		});

		ivShowPhotoUser = (ImageView) findViewById(R.id.iv_photo_user);
		iCurPortraitId = UserParam.headPortraitId;
		// Draws the stored portrait id into the view, using the user's gender code.
		UIHelper.getPortrait(bitmapManager, this.mContext, ivShowPhotoUser, iCurPortraitId, UserParam.strUserGender);
	}
	
	public void SelPhotoType() {
		final CharSequence[] itemsByImg = { "系统头像", "本地图片", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(this.mContext).setTitle("选择图片类型").setItems(itemsByImg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int picItem) {//下标从0开始
				// Items are 0 for the system portrait picker, 1 for gallery plus crop and 2 for
				// the camera.
				if (picItem == 0) {
					Intent intent = new Intent();  
	                intent.setClass(mContext, ShowHeadPortraitActivity.class);
	                // When a pick returns, onActivityResult copies UserParam.headIdTemp into the
	                // portrait id and the cdUserInfo table.
	                startActivityForResult(intent, 281);
				} else if (picItem == 1) {
					System.gc();
					doCropPhoto();
				} else {
					System.gc();
					doTakePhoto();
				}
			}
		}).create();
		dlg.show();
	}
	
	/**
	 * 剪切图片
	 */
	public void doCropPhoto() {
		// 判断SD卡是否挂载
		if (FileUtils.isSDCardExist()) {
			/*创建存储图片的文件*/
			initPicFile();

			// The crop result comes back under request code 277, where photoUri is decoded; if
			// initPicFile failed, photoUri still holds its earlier value or null.
			Intent intent = myInfoUtil.getCropImageIntent(photoUri);
			startActivityForResult(intent, 277);
		} else {
			Toast.makeText(this.mContext, R.string.MyInfoEditActivity_nosdcard_function_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initPicFile() {
		try {
			File picFileDir = new File(Config.strDortarenFileDir+"/portrait");
			if (!picFileDir.exists()) picFileDir.mkdirs();
			// The name is the current time in milliseconds plus ".jpg", so each call makes a new
			// file in the portrait folder.
			File picFile = new File(picFileDir, System.currentTimeMillis() + ".jpg");
			// The path is set before the file is created, so if creation throws, strQueImagePath
			// names the new file while photoUri keeps its old value.
			strQueImagePath = picFile.getAbsolutePath();  
			if (!picFile.exists()) picFile.createNewFile();
			photoUri = Uri.fromFile(picFile);
		} catch (Exception e) {
			Loger.d(TAG, "创建文件失败");
			e.printStackTrace();
		}
	}
	
	public void doTakePhoto() {
		try {
			// 创建存储目录
			if (FileUtils.createDir(Config.strDortarenFileDir)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				/*创建存储图片的文件*/
				initPicFile();

				// With EXTRA_OUTPUT the camera writes the full image to this file, which the 278
				// branch then crops.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 278);
			} else {
				Toast.makeText(this.mContext, R.string.MyInfoEditActivity_nosdcard_no_camera, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 280 skips all handling and also the call to super.
		if (resultCode == 280) return;
		try {
			// 277: 剪切图片; 278: 拍照; 281: 选择系统头像
			if (requestCode == 277 && data != null) {
				if (photoUri != null) {
					Bitmap photo = myInfoUtil.decodeUriAsBitmap(SettingActivity.this, photoUri);
					saveSettingsLocal(photo);
				}
			} else if (requestCode == 278 && resultCode == RESULT_OK) {
				// A successful photo goes straight into a crop of the same file, which returns
				// under 277 and is saved there.
				Intent cropImageIntent = myInfoUtil.getcropImageUriByTakePhotoIntent(photoUri);
				startActivityForResult(cropImageIntent, 277);
			} else if(requestCode == 281 && resultCode == RESULT_OK){ // backing out of the picker keeps the portrait
				//选择系统头像，插到数据库表cdUserInfo表portrait字段中
				UserParam.headPortraitId = UserParam.headIdTemp;
				// Unlike initPortrait, this call passes no BitmapManager and a fixed gender code
				// of "2".
				UIHelper.getPortrait(null, this.mContext, ivShowPhotoUser, UserParam.headPortraitId, "2");
				
				// The chosen id is saved to the portrait column of cdUserInfo before the portrait
				// caches are refreshed.
				Database db = Database.getWriteableDatabase(mContext);
				db.sqlUpdate("cdUserInfo", "portrait",
						UserParam.headPortraitId);
				db.dbClose();
				UIHelper.refreshPortraitAssistAll(mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 储存修改到本地数据库
	 */
	private void saveSettingsLocal(Bitmap bitmap) {
		// Example: with strQueImagePath ".../portrait/123.jpg" and a different stored id, the
		// cdUserInfo row is updated, UserParam takes the path, and the rounded bitmap is cached
		// and shown; an empty or equal path leaves UserParam holding iCurPortraitId.
		UserParam.headPortraitId = iCurPortraitId;
		if (!(StringUtil.isStringEmpty(strQueImagePath) ||
				strQueImagePath.equals(UserParam.headPortraitId))){
			Database db = Database.getWriteableDatabase(mContext);
			db.sqlUpdate("cdUserInfo", "portrait", strQueImagePath);
			db.dbClose();
			UserParam.headPortraitId = strQueImagePath;
			//加入内存
			bitmapManager.getRoundCornerBmpAndAddCache(bitmap, ivShowPhotoUser, strQueImagePath);
			// 刷新头像缓存
			UIHelper.refreshPortraitAssistAll(SettingActivity.this.mContext);
		}
	}

	/**
	 * 返回按键
	 */
	private void initBackButton() {
		ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	/**
	 * 主持人名字
	 */
	private void initHostNickname() {
		RelativeLayout rl_hostnickname = (RelativeLayout) findViewById(R.id.setting_rl_hostnickname);
		tv_nickname = (TextView)findViewById(R.id.setting_tv_curhostnickname);
		tv_nickname.setText(SettingParam.host_nickname);
		rl_hostnickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHostNickName();
			}
		});

	}
	
	private void setHostNickName() {
		// 弹出设置主持人名字对话框
		etNickname = new EditText(this);
		etNickname.setSingleLine(true);
		// An empty nickname shows a hint; otherwise the field is pre-filled with the cursor placed
		// at the end.
		if("".equals(SettingParam.host_nickname)){
			etNickname.setHint("请输入昵称，让小公主知道怎么称呼您。");
		} else {
			etNickname.setText(SettingParam.host_nickname);
			etNickname.setSelection(SettingParam.host_nickname.length());
		}
		
		
		etNickname.addTextChangedListener(new TextWatcher() {
			CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int selectionStart = etNickname.getSelectionStart();
				int selectionEnd = etNickname.getSelectionEnd();
				if (MyInfoUtil.getStrNum(temp.toString()) > 16) {// 8个中文字符或16个字符英文字符
					UIHelper.toastMessage(mContext,R.string.MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors);
					// Deletes from one before the cursor to the selection end, so with no
					// selection only the character just typed is removed.
					s.delete(selectionStart - 1, selectionEnd);
				}
				// Both checks can fire on the same edit, and each one removes another character.
				if(!StringUtil.isNonPunctuation(temp.toString())){ //称呼含有标点符号
					UIHelper.toastMessage(mContext,R.string.SettingActivity_hostnickname_non_punctuation);
					s.delete(selectionStart - 1, selectionEnd);
				}
			}
		});

		new AlertDialog.Builder(SettingActivity.this).setTitle("编辑称呼").setView(etNickname).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String strTemp = etNickname.getText().toString().trim();
				// Input made only of spaces trims to empty and is rejected with a toast, so
				// nothing is saved.
				if (MyInfoUtil.getStrNum(strTemp) < 1) {
					UIHelper.toastMessage(SettingActivity.this, R.string.SettingActivity_hostnickname_not_null);
					UIHelper.setDialogIsDismiss(false, dialog);
				} else {
					// On success the static value, the label and the cdSetting host_nickname
					// column are updated together.
					Database db = Database.getWriteableDatabase(SettingActivity.this);
					SettingParam.host_nickname = strTemp;
					tv_nickname.setText(strTemp);
					db.sqlUpdate("cdSetting", "host_nickname", strTemp);
					db.dbClose();
					UIHelper.setDialogIsDismiss(true, dialog);
				}
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				UIHelper.setDialogIsDismiss(true, dialog);
			}
		}).show();
	}

	/**
	 * 朗读语音选择
	 */
	private void initReadVoice() {
		strCurRoles = VoiceUtil.arrayVoiceRole_xunfei;
		tv_voice_role = (TextView) findViewById(R.id.setting_tv_voice_character_state);
		// SettingParam.iVoiceTtsRole must lie between 1 and the array length; 0 gives index -1 and
		// throws, which is caught in onCreate.
		iCurVoiceRole = SettingParam.iVoiceTtsRole - 1;
		String role_name = strCurRoles[iCurVoiceRole];
		tv_voice_role.setText(role_name); 

		RelativeLayout rl_voice_role = (RelativeLayout) findViewById(R.id.setting_rl_voice_character);
		rl_voice_role.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleReadVoiceChecked();
			}


		});
	}

	private void handleReadVoiceChecked() {
		new AlertDialog.Builder(this).setTitle("选择朗读角色").setItems(strCurRoles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {
				Database db = Database.getWriteableDatabase(SettingActivity.this);
				SettingParam.iVoiceTtsRole = pos+1;
				Loger.i("SettingActivity.ttsvoice", "setting："+"pos: "+pos);
				// The voice_role column holds engine type and role joined by "|", for example type
				// 1 with role 3 gives "1|3".
				db.sqlUpdate("cdSetting", "voice_role", SettingParam.iVoiceTtsType +"|"+ SettingParam.iVoiceTtsRole);
				db.dbClose();
				// 当前语音角色索引
				iCurVoiceRole = pos;
				// strVoiceRoleName and strVoiceEngine are read with the same index as strCurRoles,
				// so all three arrays must stay in the same order.
				XunfeiTtsEntity.role = VoiceUtil.strVoiceRoleName[iCurVoiceRole];
				XunfeiTtsEntity.engine = VoiceUtil.strVoiceEngine[iCurVoiceRole];
				tv_voice_role.setText(strCurRoles[iCurVoiceRole]);
				Toast.makeText(SettingActivity.this, "语音角色设置成功！", Toast.LENGTH_SHORT).show();
				// Positions 2 to 4 read the English sample text; all other positions read the
				// default sample.
				if(pos==2 || pos==3||pos==4){
					mVoiceApplication.getVoiceManager().readText(mContext.getString(R.string.SettingActivity_english_tts_sample));
				}else{
					mVoiceApplication.getVoiceManager().readText(mContext.getString(R.string.SettingActivity_tts_sample));
				}
				Loger.i("ttsvoice.SettingActivity.语音角色", "iVoiceTtsType: "+SettingParam.iVoiceTtsType+ " |iVoiceTtsRole" + SettingParam.iVoiceTtsRole +" | TtsEntity.role: "+XunfeiTtsEntity.role + " | TtsEntity.engine: "+XunfeiTtsEntity.engine);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		}).show();
	}

	private void initOritentation() {
		RelativeLayout rl_orientation = (RelativeLayout) findViewById(R.id.setting_rl_switch_orientation);

		tv_orientation = (TextView) findViewById(R.id.tv_orientation_maker);
		// The stored value is used directly as an array index, so only 0 and 1 are valid.
		tv_orientation.setText(strOrientation[SettingParam.iOritentation_config]);
		rl_orientation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOrientationType();
			}
		});
	}

	private void setOrientationType() {
		// 设置
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择设置").setItems(strOrientation, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Picking the option that is already set writes nothing.
				if (SettingParam.iOritentation_config != item) {
					Database db = Database.getWriteableDatabase(SettingActivity.this);
					if (item == 0) {
						db.sqlUpdate("cdSetting", "oritentation_config", "0");
						// The requested orientation changes only when it differs from the new
						// setting.
						if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					} else if (item == 1) {
						db.sqlUpdate("cdSetting", "oritentation_config", "1");
						if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
					db.dbClose();
					tv_orientation.setText(strOrientation[item]);
					SettingParam.iOritentation_config = item;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		}).create();
		dlg.show();
	}

	/**
	 * 年龄选择
	 */
	private void initAgeField() {
		RelativeLayout rl_age_field = (RelativeLayout)findViewById(R.id.rl_age_field);
		final TextView tv_agefield = (TextView) findViewById(R.id.tv_age_field);
		final String[] array_age_filed = { "待选择", "00后", "90后", "80后", "70后", "60后", "50后" };
		// iAgeField indexes the labels from 0 to 6, where 0 is the "not chosen" placeholder.
		tv_agefield.setText(array_age_filed[UserParam.iAgeField]);
		rl_age_field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("选择年龄段").setItems(array_age_filed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						// Picking the current age band does nothing; any other choice updates
						// UserParam, the label, the "ageField" preference and the change flag.
						if (pos != UserParam.iAgeField) {
							// 当前年龄段索引
							UserParam.iAgeField = pos;
							TextView tv_agefield = (TextView) findViewById(R.id.tv_age_field);
							tv_agefield.setText(array_age_filed[UserParam.iAgeField]);
							SharedPrefUtils.writeIntSharedPref(mContext, "ageField", pos);
							
							//更改标志位
							SharedPrefUtils.writeBooleanSharedPref(mContext, "isUserDateChanged", true);
							
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();
			}
		});

	}
	
	/**
	 * 自动翻译选择
	 */
	private void initAutoTranslate() {
		tv_auto_translate = (TextView) findViewById(R.id.tv_auto_translate);
		RelativeLayout rlAutoTranslate = (RelativeLayout) findViewById(R.id.setting_rl_auto_translate);
		// iTransType is used as an index: 0 means off and 1 means on.
		tv_auto_translate.setText(strAutoTranslate[SettingParam.iTransType]); 

		rlAutoTranslate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setAutotranslate();
			}
		});
	}
	
	private void setAutotranslate() {
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择设置").setItems(strAutoTranslate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The translate_mode column stores the chosen index as the text "0" or "1".
				if (SettingParam.iTransType != item) {
					Database db = Database.getWriteableDatabase(SettingActivity.this);
					if (item == 0) {
						db.sqlUpdate("cdSetting", "translate_mode", "0");
					} else if (item == 1) {
						db.sqlUpdate("cdSetting", "translate_mode", "1");
					}
					db.dbClose();
					tv_auto_translate.setText(strAutoTranslate[item]);
					SettingParam.iTransType = item;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		}).create();
		dlg.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference so it does not keep holding this destroyed activity's view.
		ivShowPhotoUser = null;
		super.onDestroy();
	}
}
