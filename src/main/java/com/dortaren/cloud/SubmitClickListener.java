/*
 * Carries out the app exit confirmed in the quit dialog. It finishes this activity and every
 * activity in the application's stack, then resets shared state, posts an audio event and deletes
 * temporary files.
 */
package com.dortaren.cloud;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dortaren.cloud.app.ActivityStack;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.help.HelpContent;
import com.dortaren.cloud.ui.BaseActivity;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

final class SubmitClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	SubmitClickListener(final MainActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		activity.finish();
		ActivityStack activityStack = activity.app.getActivityStack();
		Context context = activity.context;
		// One try block covers every step, so any exception skips all remaining steps and is only
		// printed.
		try {
			// Null entries are skipped, and the list is cleared afterwards so that no finished
			// activity stays referenced.
			for (int i = 0, len = activityStack.activities.size(); i < len; ++i) {
				if (activityStack.activities.get(i) != null) {
					((BaseActivity)activityStack.activities.get(i)).finish();
				}
			}
			activityStack.activities.clear();
			
			// The first-use flag is cleared both on disk and in memory, so the next launch is not
			// treated as a first use.
			if (AppConfig.firstUse) {
				PrefsUtil.saveBoolean(context, "isFirstUse", false);
				AppConfig.firstUse = false;
			}
			
			VoiceApplication vApp = (VoiceApplication) context.getApplicationContext();
			vApp.isAppOnCreate = false;
			
			vApp.locationManager.resetTimeRecord();
			
			TeachChatActivity.lastQuestionId = "0";
			
			// Posted through the default EventBus, so every subscriber to MsgIntentInfo receives
			// it.
			MsgIntentInfo event = new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.USER_OPERATION);
			EventBus.getDefault().post(event);
			
			// 退出时删除临时目录下的文件
			String dir = HelpContent.tempDir;
			File f = new File(dir);
			// Only files directly inside the temp directory are deleted; a non-empty subdirectory
			// stays, because File.delete does not remove its contents.
			if(f.exists()&&f.isDirectory()){//判断是否存在
				 File delFile[] = f.listFiles();
	             for (File file : delFile) {
	                 if (file.exists()) {
	                     file.delete();
	                 }
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
