/*
 * Runs the assistant chat screen. onCreate builds the views, then the managers that need them.
 * Every recognizer, network and bubble event comes back as a Message on assistHandler and is
 * dispatched by handleAssistMessage. Typed or recognized text goes through dealRecogResult to
 * execSearchParams, which either lets LocalParseHelper answer or sends the map to the server;
 * replies reach handlerNetSuccess and the bubble manager. The recognizer state in
 * RecordRecognizeManager, set here to AIDL or NETSEARCH_START, decides what Back does, and release
 * tears everything down once, from onDestroy or the quit dialog.
 */
package com.dortaren.cloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.cdinterface.NormalPhoneStateListener;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.ParseNetRetUtil;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.playback.MusicPlayer;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.music.MusicManager;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;
import com.dortaren.cloud.parse.nlp.LocalParseHelper;
import com.dortaren.cloud.ui.Manager.AssistBubbleManager;
import com.dortaren.cloud.ui.Manager.PhoneUploadManager;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.VoiceViewControler;
import com.dortaren.cloud.ui.entity.AssistSettingPopWindow;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;
import com.dortaren.cloud.ui.view.VoiceView;
import com.dortaren.cloud.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 助手主界面：聊天气泡、语音识别、文字输入与联网问答。
 * Shown as the first tab of MainActivity (LocalActivityManager "activity1") or started alone.
 * AssistFullVoiceActivity extends it and overrides the protected hooks.
 */
public class AssistActivity extends BaseNetActivity implements View.OnClickListener {
	/**
	 * Uses the runtime class, so a subclass's stop-reading reasons carry its own name.
	 */
	protected String TAG = getClass().getName();

	/**
	 * The same list object is handed to the bubble manager, so both see every added bubble.
	 */
	public ArrayList<BaseBubbleEntity> listBubble = new ArrayList<BaseBubbleEntity>();
	public LinearLayout ll_Bubble;
	public ParentScrollView parentScrollView;
	protected EditText etTextInput;
	/** SMS body field of the open send panel (set and cleared by MessageEntity) */
	public EditText et_sms_receiving;

	protected AssistBubbleManager mBubbleManager;
	protected RecordRecognizeManager mRecordRecognizeManager;
	public VoiceViewControler mVoiceViewControler;
	public MusicManager mMusicManager;
	protected PhoneUploadManager mPhoneUploadManager;
	protected TextReadManager mVoiceReadManager;
	/** settings menu (its rows carry the red point); MainActivity reads its redPointListener */
	public AssistSettingPopWindow redPointHost;
	/** player of the old local-music panel (common.playback) */
	public MusicPlayer musicPlayer;

	public TelephonyManager telephoneManager;
	protected PhoneStateListener mPhoneStateListener;

	/**
	 * Set in onResume and cleared in onPause.
	 */
	public boolean isResumed = false;
	/** Set while the exit dialog is up; pending callbacks then start no recognition. */
	protected boolean isExitting = false;
	/**
	 * Guards release, which both the quit button and onDestroy call.
	 */
	private boolean isReleased = false;

	/**
	 * JSON of the last map sent to the server, taken after the extra mode parameters were added.
	 */
	private String cmdSubmitLast = "";
	/**
	 * Raw text of the last result given to handlerNetSuccess, local answers included.
	 */
	private String retServerLast = "";

	/** Recognizer (RecordRecognizeManager), net and bubble messages for this screen. */
	public Handler assistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An exception while handling one message is printed and dropped, so it can't escape
			// the handler.
			try {
				handleAssistMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_assist);
		// initView runs first because VoiceViewControler and the click listeners need the inflated
		// views.
		initView();
		mVoiceReadManager = mVoiceApplication.getVoiceManager();
		// The recognizer manager must exist before its record listener is set on the voice view.
		mRecordRecognizeManager = initRecordRecognizeManager();
		((VoiceView) findViewById(R.id.iv_voice_input))
				.setOnRecordListener(mRecordRecognizeManager.getVoiceViewRecordListener());
		// The bubble manager needs assistHandler and the bubble list, and initBubble below depends
		// on it.
		mBubbleManager = createAssisBubbleManager();
		mMusicManager = new MusicManager(this);
		mPhoneUploadManager = new PhoneUploadManager(this, assistHandler);

		// telephoneManager is set before registerPhoneStateListener, which calls listen on it.
		telephoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		registerPhoneStateListener();

		initBubble();
		requestAssistInit();
		// 读取通讯录、应用和本地音乐列表
		PhoneFeatureUtil.ansyLoadData(this, null);
	}

	private void initView() {
		ll_Bubble = (LinearLayout) findViewById(R.id.ll_bubble);
		parentScrollView = (ParentScrollView) findViewById(R.id.parentScrollView_bubble);
		etTextInput = (EditText) findViewById(R.id.et_text_input);
		ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
		mVoiceViewControler = new VoiceViewControler(this,
				(VoiceView) findViewById(R.id.iv_voice_input), ivLoading,
				(RelativeLayout) findViewById(R.id.rl_voice_view));
		ivLoading.setOnClickListener(this);
		((Button) findViewById(R.id.btn_input_submit)).setOnClickListener(this);
		findViewById(R.id.menu_settings).setOnClickListener(this);
	}

	protected AssistBubbleManager createAssisBubbleManager() {
		return new AssistBubbleManager(this, listBubble, ll_Bubble,
				parentScrollView, assistHandler);
	}

	protected RecordRecognizeManager initRecordRecognizeManager() {
		return new RecordRecognizeManager(mContext, assistHandler);
	}

	/** 添加欢迎气泡（首次显示时展开帮助列表）；服务端的开场白(消息2004)到达后替换其内容 */
	protected void initBubble() {
		// addTopBubble returns the new bubble, so the help list is opened on it directly.
		mBubbleManager.addTopBubble(getString(R.string.welcome_tips)).showHelpList();
	}

	/** assist_init: start tip (2004), user id and update notice, as in AboutActivity */
	private void requestAssistInit() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", "assist_init");
		HttpUtil.requestCDServer(mContext, map, new RequestListener() {
			@Override
			public void onComplete(final String result) {
				// The parse is posted to assistHandler's thread, the one that created the
				// activity; the failure callbacks below do nothing, so the welcome text stays.
				assistHandler.post(new Runnable() {
					public void run() {
						ParseNetRetUtil.parseSoftStart(mContext, assistHandler, result, true);
					}
				});
			}

			@Override
			public void onException(VoiceAppException e) {
			}

			@Override
			public void onError(VoiceAppException e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	protected void registerPhoneStateListener() {
		mPhoneStateListener = new NormalPhoneStateListener(this);
		// Call-state events go to NormalPhoneStateListener until release switches them off with
		// LISTEN_NONE.
		telephoneManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	protected void handleAssistMessage(Message msg) {
		switch (msg.what) {
		// LocalParseHelper answers arrive here too and are treated like a server reply, so
		// retServerLast records them.
		case 1:// 本地解析的结果
			handlerNetSuccess((String) msg.obj);
			break;
		case Constants.MSG_RECOG_FEILD:
			handleRecogFailed(msg);
			break;
		case Constants.MSG_VOICEVIEW_CANCEL:
			handleVoiceViewCancel();
			break;
		case Constants.MSG_UPDATE_RECORDING_ANIMA:
			mVoiceViewControler.updateRecordingAnim(msg);
			break;
		case Constants.MSG_RECORD_END:// 录音结束，识别中
			mVoiceViewControler.stopRecog();
			break;
		case Constants.MSG_RECORD_BEGIN:
			mVoiceViewControler.startRecord();
			break;
		case Constants.MSG_RECOG_ONRESULT:
			handleRecogOnResult(msg);
			break;
		case Constants.MSG_RECOG_START:
			mVoiceViewControler.want2StartRecog();
			break;
		case Constants.MSG_STOP_RECORD:
			handleStopRecord();
			break;
		case Constants.MSG_CANCEL_NETSEARCH:// 取消联网搜索
			cancelCurSearchRequest();
			mVoiceViewControler.stopLoadingAnimation();
			break;
		case Constants.MSG_NETSEARCH_END:
			mVoiceViewControler.stopLoadingAnimation();
			break;
		case 2004:
			refreshFirstBubble(msg);
			break;
		default:
			break;
		}
	}

	protected void refreshFirstBubble(Message msg) {
		mBubbleManager.updateServerResultToFirstBubbleEntity(msg);
	}

	/**
	 * A dictation callback (open SMS panel, call choice...) takes the text; otherwise it is asked.
	 */
	protected void handleRecogOnResult(Message msg) {
		String result = (String) msg.obj;
		// An empty result resets the state to AIDL and only shows a tip; nothing is submitted.
		if (TextUtils.isEmpty(result)) {
			mRecordRecognizeManager.setCurState(RecordRecognizeManager.AIDL);
			mVoiceViewControler.stopLoadingAnimation();
			UIHelper.toastMessage(mContext, R.string.recognizer_silienced_tips);
			return;
		}
		IVoiceRecogMagCallBack callback = mRecordRecognizeManager.getVoiceRecogCallBack();
		if (callback != null) {
			callback.onResults(result);
		} else {
			dealRecogResult(result);
		}
	}

	protected void handleRecogFailed(Message msg) {
		// The state and the stop-by-user flag are reset first, whether or not a callback then
		// takes the error.
		mRecordRecognizeManager.setCurState(RecordRecognizeManager.AIDL);
		mRecordRecognizeManager.setStopRecogByUSer(false);
		mVoiceViewControler.stopLoadingAnimation();
		mVoiceViewControler.cancelRecog();
		IVoiceRecogMagCallBack callback = mRecordRecognizeManager.getVoiceRecogCallBack();
		if (callback != null) {
			callback.onError(msg);
			return;
		}
		// msg.obj must be a Bundle or null; any other type throws here and is swallowed by
		// assistHandler.
		Bundle b = (Bundle) msg.obj;
		String information = b == null ? null : b.getString("information");
		if (!TextUtils.isEmpty(information)) {
			UIHelper.toastMessage(mContext, information);
		}
	}

	protected void handleVoiceViewCancel() {
		mVoiceViewControler.cancelRecog();
	}

	protected void handleStopRecord() {
		mVoiceViewControler.stopRecog();
	}

	public void delayToShowRecognizeDialog() {
		// Waits 300 ms, then starts recognition through openVoiceInputUi, which subclasses may
		// override.
		assistHandler.postDelayed(new Runnable() {
			public void run() {
				openVoiceInputUi();
			}
		}, 300);
	}

	/**
	 * A subclass may start recognition another way; this version passes 1.
	 */
	protected void openVoiceInputUi() {
		requestVoiceRecognize(1);
	}

	protected void requestVoiceRecognize(int RecogType) {
		mRecordRecognizeManager.handleRecogActionDown(AudioManagerUtil.getInstance(mContext), RecogType);
	}

	/** 识别或输入的文字：显示在右侧并提交。"&k=v" 后缀作为附加参数提交 */
	public void dealRecogResult(String strCmd) {
		String strShow = strCmd;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Example: "weather&city=x&bad&=y" shows "weather" and puts city=x, dropping "bad" (no
		// '=') and "=y" (empty key); a pair "a=b=c" gives key a with value "b=c".
		int idx = strCmd.indexOf('&');
		if (idx > -1) {
			strShow = strCmd.substring(0, idx);
			for (String pair : strCmd.substring(idx + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		// cmd goes in last, so an extra parameter named cmd is overwritten.
		map.put("cmd", strShow);
		// Only the shown text is replaced; cmd still carries the original string.
		if (strShow.contains(Constants.BAIDU_REG_FLAG)) {
			strShow = getString(R.string.AssistActivity_ASR_Recognize_messy_code);
		}
		addRightBubble(true, strShow);
		execSearchParams(map, false, true);
	}

	/** MainActivity: a command from the searchItem intent */
	public void sendText(String cmd) {
		dealRecogResult(cmd);
	}

	/** shows strShow as the question and submits cmd (e.g. "[appid=100101][song=...]") */
	public void createNewSearchCmd(String cmd, String strShow) {
		addRightBubble(true, strShow);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", cmd);
		execSearchParams(map, false, true);
	}

	public void execParams(HashMap<String, Object> map, String cmd, boolean isShowRightBubble) {
		// Writes cmd into the caller's map, which execSearchParams then extends.
		map.put("cmd", cmd);
		execSearchParams(map, isShowRightBubble, true);
	}

	/**
	 * Submits map (cmd and extra parameters); the debug commands of LocalParseHelper are answered
	 * locally (message 1).
	 */
	public void execSearchParams(HashMap<String, Object> map, boolean isShowRightBubble, boolean isShowLoadUI) {
		String cmd = (String) map.get("cmd");
		if (isShowRightBubble && cmd != null) {
			addRightBubble(true, cmd);
		}
		// A positive return means the command was handled locally, so the recognizer is reset and
		// no request is made.
		if (cmd != null && LocalParseHelper.doParseCmdFirst(this, cmd, assistHandler) > 0) {
			mRecordRecognizeManager.setCurState(RecordRecognizeManager.AIDL);
			mVoiceViewControler.stopLoadingAnimation();
			return;
		}
		// The extra parameters are added before the snapshot, so cmdSubmitLast shows exactly what
		// was sent.
		addExtrainModeCmd(map);
		cmdSubmitLast = new JSONObject(map).toString();
		// Each request gets a new SearchRequestListener.
		startRequestServer(new SearchRequestListener(), map, isShowLoadUI);
	}

	protected void addExtrainModeCmd(HashMap<String, Object> map) {
		// Protected so subclasses can add other parameters; this version passes 0 to
		// StringUtil.paramUserCmd.
		StringUtil.paramUserCmd(mContext, map, 0);
	}

	protected void addRightBubble(boolean isEditable, String strText) {
		mBubbleManager.addTextRightBubble(strText, isEditable);
	}

	@Override
	protected void handlerNetSuccess(String strResult) {
		// Stored before parsing, so the raw text is kept even if parsing throws.
		retServerLast = strResult;
		handleParseResult(strResult);
	}

	protected void handleParseResult(String strMsg) {
		mBubbleManager.parseNetResult(strMsg);
	}

	@Override
	protected void handlerNetFailed(String msg) {
		// A failure message is shown as an answer bubble, not as a toast.
		mBubbleManager.addTextLeftBubble(msg);
	}

	@Override
	public void handleSearchRequestCancelLogic() {
		UIHelper.toastMessage(mContext, R.string.AssistActivity_query_canceled);
	}

	@Override
	public void startNetUI(boolean isShowLoadUI) {
		// NETSEARCH_START is set even without the loading animation, and Back handling compares
		// against it.
		mRecordRecognizeManager.setCurState(RecordRecognizeManager.NETSEARCH_START);
		if (isShowLoadUI) {
			mVoiceViewControler.startLoadingAnimation();
		}
	}

	@Override
	public void stopNetUI() {
		mRecordRecognizeManager.netSearchEnd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_input_submit:
			// Whitespace-only input counts as empty and is refused.
			String text = etTextInput.getText().toString().trim();
			if (text.length() == 0) {
				UIHelper.toastMessage(mContext, R.string.AssistActivity_input_no_empty);
				return;
			}
			etTextInput.setText("");
			UIHelper.hideInputSoftware(mContext, etTextInput);
			dealRecogResult(text);
			break;
		case R.id.iv_loading:
			mRecordRecognizeManager.handleLoadingViewClickAction(AudioManagerUtil.getInstance(mContext));
			break;
		case R.id.menu_settings:
			if (redPointHost == null) {
				// Stays null until the first click; later clicks reuse the same popup.
				redPointHost = new AssistSettingPopWindow(this, v);
			}
			redPointHost.showPopMenu();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// cancelCurrentTask runs on every Back press before any other handling, and its result
			// says whether a request was cancelled.
			return keyDownHappened(keyCode, event, cancelCurrentTask());
		}
		// as in the other tabs, Menu goes to the host (else this tab's window takes it for its own options panel)
		if (keyCode == KeyEvent.KEYCODE_MENU && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * result: a pending request was cancelled by this key. Back then cancels recording, or asks
	 * to quit; inside MainActivity the host's quit dialog answers it.
	 */
	protected boolean keyDownHappened(int keyCode, KeyEvent event, boolean result) {
		// Reading stops on every Back press, whatever happens next.
		mVoiceReadManager.stopPlayText(TAG + ":keyDownHappened");
		if (result) {
			mRecordRecognizeManager.setCurState(RecordRecognizeManager.AIDL);
			mRecordRecognizeManager.setStopRecogByUSer(false);
			return true;
		}
		int state = mRecordRecognizeManager.getCurState();
		// Relies on the order of the state values: states strictly between AIDL and
		// NETSEARCH_START cancel the recording, and a running net search falls through.
		if (state > RecordRecognizeManager.AIDL && state < RecordRecognizeManager.NETSEARCH_START) {
			mRecordRecognizeManager.cancelRecord(false);
			mVoiceViewControler.stopLoadingAnimation();
			return true;
		}
		if (getParent() != null) {
			return false;
		}
		// isExitting stays true until the cancel button is pressed; quitting leaves it set.
		isExitting = true;
		showExitDialog();
		return true;
	}

	public void showExitDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		View view = View.inflate(this, R.layout.dialog_quit, null);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitBtnCancelOnClick(dialog);
			}
		});
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitBtnQuitOnClick(dialog);
			}
		});
		dialog.setContentView(view);
		// Not cancelable, so only its buttons dismiss it, which keeps isExitting in step with the
		// dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	protected void exitBtnCancelOnClick(Dialog dialog) {
		isExitting = false;
		dialog.dismiss();
	}

	protected void exitBtnQuitOnClick(Dialog dialog) {
		dialog.dismiss();
		// release runs before finish; the later onDestroy call to release then returns at once.
		release();
		// Inside a tab the host is finished, which closes the whole host activity.
		Activity host = getParent() != null ? getParent() : this;
		host.finish();
	}

	public boolean isExitting() {
		return isExitting;
	}

	/** 清空对话，回到初始状态 */
	public void reset() {
		// cancelCurrentTask's result is ignored here.
		cancelCurrentTask();
		// Recording is cancelled only when the state is past AIDL; the net request was already
		// cancelled above.
		if (mRecordRecognizeManager.getCurState() > RecordRecognizeManager.AIDL) {
			mRecordRecognizeManager.cancelRecord(false);
		}
		mVoiceViewControler.stopLoadingAnimation();
		mVoiceReadManager.stopPlayText(TAG + ":reset");
		mBubbleManager.clearBubble();
	}

	/** Stops reading, music and web bubbles and drops the receivers; runs once. */
	public void release() {
		if (isReleased) {
			return;
		}
		isReleased = true;
		cancelCurrentTask();
		mVoiceReadManager.stopPlayText(TAG + ":release");
		mMusicManager.stopPlay();
		mBubbleManager.turnoffMusicInWebview();
		mBubbleManager.unregisterLocationReceiver(this);
		// Passing LISTEN_NONE with the same listener object stops the call-state events.
		telephoneManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy; after the quit button this returns immediately.
		release();
		super.onDestroy();
	}

	public AssistBubbleManager getmBubbleManager() {
		return mBubbleManager;
	}

	/**
	 * Returns the same object as getmBubbleManager.
	 */
	public AssistBubbleManager getAssistBubbleManager() {
		return mBubbleManager;
	}

	public RecordRecognizeManager getmRecordRecognizeManager() {
		return mRecordRecognizeManager;
	}

	public RecordRecognizeManager getRecordRecognizeManager() {
		return mRecordRecognizeManager;
	}

	public VoiceViewControler getVoiceViewControler() {
		return mVoiceViewControler;
	}

	public PhoneUploadManager getmPhoneUploadManager() {
		return mPhoneUploadManager;
	}

	/** after a login or profile change: portraits and names of every bubble */
	public void refreshAssistBubble() {
		mBubbleManager.refreshAllBubblePortrait();
	}

	public ArrayList<BaseBubbleEntity> getListBubble() {
		return listBubble;
	}

	/** the last submitted parameters as JSON (debug command, exception upload) */
	public String getCmdSubmitLast() {
		// Stays empty until a command goes the server path; locally answered commands don't change
		// it.
		return cmdSubmitLast;
	}

	/**
	 * Empty until the first reply.
	 */
	public String getRetServerLast() {
		return retServerLast;
	}
}
