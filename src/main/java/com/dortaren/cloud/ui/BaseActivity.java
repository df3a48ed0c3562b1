/*
 * The base activity. onCreate stores itself as mContext and the application as mVoiceApplication,
 * copies both into context and app, and adds itself to the app manager's activity list, and
 * onDestroy removes it before the superclass tears down. Each resume routes the volume keys to the
 * music stream and fixes the orientation from SettingParam.
 */
package com.dortaren.cloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.data.SettingParam;

/**
 * 应用程序Activity的基类
 * 
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected VoiceApplication mVoiceApplication;
	// The same two under the names the decompiled screens use.
	public Context context;
	public VoiceApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mVoiceApplication = (VoiceApplication) getApplication();
		context = mContext;
		app = mVoiceApplication;
		// The activity is added only after the fields are set.
		mVoiceApplication.getAppManager().activities.add(this);

	}

	@Override
	protected void onDestroy() {
		mVoiceApplication.getAppManager().activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A value of 1 means landscape and any other value means portrait. The orientation is set
		// only when it differs from the one requested.
		if (SettingParam.iOritentation_config == 1) {// 横向模式
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}

}
