/*
 * Starts voice recognition as soon as it opens and turns the recognised text into an item search.
 * Results reach onResults through the handler, which passes them to UIHelper.searchItem and then
 * finishes. onError and onEnd do nothing, so after a failure the activity stays open.
 */
package com.dortaren.cloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;

public class WidgetDialogActivity extends BaseActivity implements
		IVoiceRecogMagCallBack {

	public TextReadManager voiceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		voiceManager = mVoiceApplication.getVoiceManager();
		// listens at once; the recogniser's result (15) or failure (9) comes back to this callback
		new RecordRecognizeManager(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 15) {
					onResults((String) msg.obj);
				} else if (msg.what == 9) {
					onError(msg);
				}
			}
		}).handleRecogActionDown(1);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * finish follows the search call, so this screen closes once the search has been handed off.
	 */
	private void sendAssistSearchOnItem(String result) {
		UIHelper.searchItem(mContext, result);
		this.finish();
	}

	@Override
	public void onEnd(Object arg0) {

	}

	@Override
	public void onError(Message message) {

	}

	@Override
	public void onResults(String result) {
		sendAssistSearchOnItem(result);
	}

}
