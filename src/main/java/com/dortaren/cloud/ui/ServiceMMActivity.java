/*
 * Runs a support chat screen: typed or dictated questions go to the server as a bracketed command
 * through startRequest, and replies appear as chat bubbles through ServiceChatManager. onCreate
 * wires the views, picks the teach session, posts a greeting and replays any pending TeachItem
 * question and answer pairs from app.dispatcher. Server results come back through showDialog,
 * which parses the JSON and signals messageHandler with a message code, or through showToast,
 * which posts the text as a reply. Speech callbacks fill the input box, and the sync callbacks
 * toggle a playing flag that blocks the share popup.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.RandomResourceString;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.RecognizeCallback;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.common.voice.VoiceRecognizer;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.ui.Teach.TeachItem;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;
import com.dortaren.cloud.ui.Teach.TeachUtils;
import com.dortaren.cloud.ui.assist.ServiceChatManager;
import com.dortaren.cloud.ui.e.SyncCallback;
import com.dortaren.cloud.ui.view.ParentScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMMActivity extends BaseNetActivity implements
		View.OnClickListener, View.OnTouchListener,RecognizeCallback,SyncCallback {
	private ImageView backButton;
	private ImageView readButton;
	private ImageView shareButton;
	private ImageView voiceSwitchButton;
	private Button submitButton;
	private EditText inputEdit;
	private LinearLayout bubbleLayout;
	private ParentScrollView bubbleScrollView;
	/**
	 * The same list object is handed to chatAdapter in onCreate, so the adapter and this activity
	 * share it.
	 */
	private ArrayList bubbleItems = new ArrayList();
	ServiceChatManager chatAdapter;

	/**
	 * Set from the "answer" field in showDialog before message 2108 is sent to messageHandler.
	 */
	String answer;
	private TextReadManager voiceManager;
	/**
	 * True between onSyncStart and onSyncEnd; while it is true, the share button does nothing.
	 */
	private boolean playing = false;

	/**
	 * Passed to chatAdapter and used by showDialog to post the result codes.
	 */
	private Handler messageHandler = new ServiceMMHandler(this);
	// user session
	TeachUserInfo teachSession;

	/**
	 * Static, so every instance of this screen shares it; it is created on the first greeting.
	 */
	private static Random random;

	// 自动回复文本
	static String getAutoReply(ServiceMMActivity activity) {
		return RandomResourceString.getRandomString(activity.context, R.array.talk_auto_reply);
	}

	/**
	 * nextInt(3) yields 0 to 2, so one of the three cases is always chosen. Example: type 2 with
	 * an empty nickname greets by account name as "name,你好啊". withAudio is passed straight to the
	 * adapter.
	 */
	private void sendGreeting(boolean withAudio) {
		String pre = "你好，我是客服美眉，请问有什么可以帮助你的？";
		if(random == null) {
			random = new Random(3);
		}
		int type = random.nextInt(3);
		switch (type) {
		case 0:
			pre = "你好，我是客服美眉，请问有什么可以帮助你的？";
			break;
		case 1:
			pre = "你好，我现在出去啦，你可以给我留言：）";
			break;
		case 2:
			// The nickname is used only when it is non-null and non-empty; otherwise the account
			// name is used.
			String custName = (UserParam.strNickName != null && UserParam.strNickName.length() > 0) ? UserParam.strNickName
					: UserParam.strAccountName;
			pre = String.format("%s,你好啊", custName);
			break;
		default:
			break;
		}
		chatAdapter.sendTeachTextWithAudio(pre, teachSession, withAudio);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_random_chat);

		backButton = (ImageView) findViewById(R.id.iv_title_back);
		readButton = (ImageView) findViewById(R.id.iv_read);
		// The read icon reflects chatAutoRead: zero or less shows the no-read style.
		if (AppConfig.chatAutoRead <= 0) {
			readButton.setBackgroundResource(R.drawable.btn_noread_style);
		} else {
			readButton.setBackgroundResource(R.drawable.btn_read_style);
		}
		shareButton = (ImageView) findViewById(R.id.iv_title_share);

		voiceSwitchButton = (ImageView) findViewById(R.id.iv_switch_texttovoice);
		submitButton = (Button) findViewById(R.id.btn_input_submit);
		inputEdit = (EditText) findViewById(R.id.etchat_text_input);
		bubbleLayout = (LinearLayout) findViewById(R.id.rd_chat_bubble);
		bubbleScrollView = (ParentScrollView) findViewById(R.id.parentScrollView_bubble);
		// Must be built before sendGreeting and the history replay below, because both call it.
		chatAdapter = new ServiceChatManager(this, bubbleItems, bubbleLayout,
				bubbleScrollView, messageHandler);

		voiceManager = app.getVoiceManager();

		bubbleScrollView.setOnTouchListener(this);
		voiceSwitchButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		readButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// 不指定用户则使用默认用户
		if (teachSession == null) {
			teachSession = UserParam.getTeachUser();
		}
		// 显示交互历史
		ArrayList questions = app.dispatcher.getServices();
		if (questions != null && !questions.isEmpty()) {
			// 向机器人发送打招呼信息
			sendGreeting(true);
			// 恢复客服咨询记录
			for (TeachItem respItem : (ArrayList<TeachItem>) questions) {
				// 展示对应问题
				String question = respItem.getQuestion();
				ChatMessage answer = TeachUtils.toMessage(respItem);
				chatAdapter.addRightTeachText(question,
						UserParam.getCurrentUser(), true);
				chatAdapter.sendMessage(answer, true);
			}
			// done and clear the data.
			app.dispatcher.reset();
		} else {
			// 向机器人发送打招呼信息
			sendGreeting(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posts the class name only when the activity is really finishing, not on an ordinary
		// pause.
		if (isFinishing()) {
			EventBus.getDefault().post(this.getClass().getName());
		}
	}

	@Override
	public void onClick(View v) {
		TeachUserInfo sender;
		switch (v.getId()) {
		case R.id.iv_title_back:
			this.finish();
			break;
		case R.id.iv_switch_texttovoice: // 语音录入
			UIHelper.notifyAudioStateChange(new MsgIntentInfo(
					MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.RECOGNITION));
			try {
				new VoiceRecognizer(this)
						.startRecognition(AppConfig.voiceType,
								0);
				// The input is cleared only if startRecognition returns without throwing.
				inputEdit.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_input_submit:
			// 当前页面不等待结果直接返回状态检查
			if (this.currentRequest != null) {
				UIHelper.toastMessage(context,
						R.string.MainActivity_searching);
				break;
			}
			UIHelper.notifyAudioStateChange(new MsgIntentInfo(
					MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.USER_OPERATION));
			// Trimming makes whitespace-only input count as empty, which is rejected before any
			// bubble or request.
			String text = inputEdit.getText().toString().trim();
			if (text == null || text.length() <= 0) {
				UIHelper.toastMessage(context,
						R.string.AssistActivity_input_no_empty);
				break;
			} else {
				sender = UserParam.getCurrentUser();
				chatAdapter.addRightTeachText(text, sender, false);
			}
			// The question bubble is already shown; the account name and raw question text are
			// concatenated into the bracketed fields.
			String cmd = "[target=assistnew][action=selotherknowledgebyask][kefuname="
					+ "service@mail.example"
					+ "][accountname="
					+ UserParam.strAccountName
					+ "][question=" + text + "]";
			AppLog.logDebug("ServiceMMActivity.submitQue", "cmd: " + cmd);
			startRequest(new NetCallback(this), cmd, 2);
			UIHelper.hideInputSoftware(context, inputEdit);
			break;
		case R.id.iv_read:
			// 0 -- 关闭 1 -- 开启
			PreferenceStore sharedPreferenceUtilByPreferenceStore = PreferenceStore
					.getInstance(context);
			// chatAutoRead flips between 0 (off) and 1 (on), and the stored "0"/"1" mirrors the new
			// state. Example: 1 stops playback, stores "0" and becomes 0.
			if (AppConfig.chatAutoRead > 0) {
				app.getVoiceManager().stopPlay();
				readButton.setBackgroundResource(R.drawable.btn_noread_style);
				sharedPreferenceUtilByPreferenceStore.putString("cdSetting",
						"randomchat_voice_read", "0");
			} else {
				readButton.setBackgroundResource(R.drawable.btn_read_style);
				sharedPreferenceUtilByPreferenceStore.putString("cdSetting",
						"randomchat_voice_read", "1");
			}
			AppConfig.chatAutoRead = 1 - AppConfig.chatAutoRead;
			sharedPreferenceUtilByPreferenceStore.commit();
			break;
		case R.id.iv_title_share:
			if (this.playing) {
				break;
			}
			UIHelper.popShare(context, this);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the bubble area hides the keyboard; returning false lets the scroll view still
		// handle the touch.
		if (v == bubbleScrollView) {
			UIHelper.hideInputSoftware(context);
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 10001 is handled, and the first recognizer result is placed in the
		// input with the cursor at its end. An empty first result shows a toast and returns early,
		// which skips super.onActivityResult. A null intent or list throws and is caught.
		case 10001:
			try {
				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (results.size() > 0) {
					String inputText = results.get(0);
					if (StringUtil.isStringEmpty(inputText)) {
						UIHelper.toastMessage(context,
								R.string.atleast1word);
						return;
					} else {
						inputEdit.setText(inputText);
						inputEdit.setSelection(inputText.length());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param result
	 */
	@Override
	protected final void showDialog(String result) {
		// The input is cleared before parsing, so it is emptied even when the response is
		// malformed.
		inputEdit.setText("");
		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("cd.state");
			// A state of "0" stores the answer and sends 2108, and any other state sends 2201. A
			// missing key throws JSONException, which is printed, and no message is sent.
			if (state.equals("0")) {
				answer = json.getString("answer");
				messageHandler.obtainMessage(2108)
						.sendToTarget();
			} else {
				messageHandler.obtainMessage(2201)
						.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络作为数据源存在，因此网络请求的结果作为服务器端的下发消息进行发送。
	 */
	@Override
	protected final void showToast(String jsonResult) {
		// The whole result string is shown as a reply sent as teachSession.
		chatAdapter.sendTeachText(jsonResult, teachSession);
	}
	
	@Override
	public final void onRecognizeResult(Object msg) {
		// A non-null msg is treated as a recognition failure and shows a toast; null stops the
		// current playback.
		if (msg != null) {
			UIHelper.toastMessage(this, R.string.RandomChatActivity_recognition_failed);
		} else {
			voiceManager.stopPlay();
		}
	}

	@Override
	public final void onSpeechResult(String speechString) {
		// Speech text is appended to what is already typed rather than replacing it.
		String content = inputEdit.getText().toString();
		content = content + speechString;
		inputEdit.setText(content);
		inputEdit.setSelection(content.length());
		MsgIntentInfo aevent = new MsgIntentInfo(
				MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER,
				MsgAuthorIdentity.RECOGNITION, MsgAuthorIdentity.AIDL);
		UIHelper.notifyAudioStateChange(aevent);
	}

	@Override
	public final void onSyncStart() {
		playing = true;
	}

	@Override
	public final void onSyncEnd() {
		playing = false;
	}

}
