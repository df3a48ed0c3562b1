/*
 * Runs a question-and-answer chat in which a server hands out small batches of questions and the
 * user answers each one by typed text or by voice. requestQuestions sends a fetch command, and
 * showDialog reads each JSON reply. parseQuestions turns a "randomquestions" array into the static
 * questionList, whose head becomes the current question (currentQuestion, currentQueId,
 * lastQuestionId). Submitting in onClick validates the text and sends an addknowledge command. A
 * success reply without "randomquestions" adds the answer bubble and calls moveToNextQuestion,
 * which pops the list or fetches a new batch once one item is left. questionList and
 * lastQuestionId are static, so they outlive this activity and carry the position into later
 * fetches.
 */
package com.dortaren.cloud.ui.Teach;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.AudioRecordController;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.BaseNetActivity;
import com.dortaren.cloud.ui.NetCallback;
import com.dortaren.cloud.ui.assist.TeachChatManager;
import com.dortaren.cloud.ui.e.SyncCallback;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.text.TextUtil;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师对话Activity
 * 
 * 提交答案
 * 获取问题
 * 语音文本控制
 *
 */

public class TeachChatActivity extends BaseNetActivity implements
		View.OnClickListener,SyncCallback {

	String currentQuestion = "";//当前问题
	/**
	 * Static and shared across instances; sent as lastqueid by requestQuestions so the next batch
	 * continues after it, and updated each time a listed question becomes current.
	 */
	public static String lastQuestionId = "0";//最后一问题id
	/**
	 * Filled from the input on submit and set to null after a success reply or a switch to voice;
	 * showDialog adds a right-hand bubble only while it is non-empty.
	 */
	String answerText = "";//回答文本
	String audioAnswerPath = "";//语音答案
	String duration = "0";//语音时间
	String currentQueId = "0";//当前问题id
	/**
	 * Sent as submittype; only the "teach" bundle in onCreate can set a non-zero value, and
	 * moveToNextQuestion and each fetched batch reset it to 0.
	 */
	int submitType = 0;//提交类型
	/**
	 * 语音管理类
	 */
	AudioRecordController audioController;
	TextView titleView;//标题
	Button submitButton;//提交按钮
	Button recordButton;//录音
	ImageView textToVoiceSwitch;//文本语音开关
	ImageView voiceToTextSwitch;
	ImageView stopReadButton;
	Button backButton;//返回按钮
	ImageView shareButton;//分享按钮
	ParentScrollView contentScrollView;//页面
	EditText  answerInput;//答案输入
	
	RelativeLayout textBottomLayout;//文本底部布局(文本输入框)
	LinearLayout  voiceBottomLayout;//语音底部布局
	LinearLayout contentLayout;//内容布局
	TeachChatManager chatAdapter;

	ArrayList bubbleList;
	/**
	 * Static; after a fetch or an advance, index 0 holds the question being shown.
	 */
	static ArrayList questionList = new ArrayList();//问题列表
	String submitCommand = "";
	String fetchCommand = "";
	String lastResponse = "";//最后的响应
	/**
	 * Set when moveToNextQuestion(true) has to fetch; it tells showDialog to rewrite the last
	 * bubble instead of adding one, and is cleared there.
	 */
	boolean needsRefresh = false;
	
	private RelativeLayout failLoadLayout;//加载失败布局
	private RelativeLayout bottomLayout;
	/**
	 * True between onSyncStart and onSyncEnd; while set, the share button does nothing.
	 */
	private boolean isRecording = false;
	static int counter = 0;
	
	Handler audioSubmitHandler = new AudioSubmitHandler(TeachChatActivity.this);

	/**
	 * Each array element becomes one TeachItem. If a key is missing or has the wrong type, the
	 * JSONException is only printed and the item is still added with the fields read so far, so
	 * user can be null.
	 */
	private static ArrayList parseQuestions(final JSONArray questionArray) {
		ArrayList randomQuestionList = new ArrayList();
		for (int i = 0; i < questionArray.length(); i++) {
			final JSONObject randomQuestionJSON = (JSONObject) questionArray.opt(i);
			TeachItem t = new TeachItem();
			TeachUserInfo user;

			try {
				t.question = randomQuestionJSON.getString("question");
				t.knowledgeId = randomQuestionJSON.getString("queid");

				user = new TeachUserInfo();
				user.setGender(randomQuestionJSON.getInt("gender"));
				user.setNickname(randomQuestionJSON.getString("nickname"));
				user.setSignature(randomQuestionJSON.getString("signature"));
				user.setAccountname(randomQuestionJSON.getString("accountname"));
				user.setPortrait(randomQuestionJSON.getString("portrait"));

				t.user = user;				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			randomQuestionList.add(t);
		}
		return randomQuestionList;
	}
	
	/**
	 * Recording and the submit button are always switched together.
	 */
	private void setInputEnabled(boolean isEnabled) {
		audioController.setActive(isEnabled);
		submitButton.setClickable(isEnabled);
	}
	
	/**
	 * 显示加载失败
	 */
	private void showLoadFailed() {
		failLoadLayout.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		TextView refresh = (TextView) findViewById(R.id.tv_refresh);
		refresh.setText(Html.fromHtml("<u>"+ "或重新加载"+"</u>"));
		refresh.setOnClickListener(new ActionClickListener(this));
	}
	
	/**
	 * The newest bubble is last, so this hides the icon area of the one before it; with fewer than
	 * two bubbles it does nothing.
	 */
	final void hidePreviousIconArea()
	  {
	    if (this.bubbleList.size() >= 2) {
	      BaseBubbleEntity bubble = (BaseBubbleEntity)this.bubbleList.get(this.bubbleList.size() - 2);
	      RelativeLayout  iconArea = (RelativeLayout)bubble.getConvertView().findViewById(R.id.rl_icon_area);
	      if (iconArea != null)
	        iconArea.setVisibility(View.GONE);
	    }
	  }  
	
	@Override
	protected final void showDialog(final String response) {
		failLoadLayout.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		lastResponse = response;
		try {
			final JSONObject lastResponseJSON = new JSONObject(lastResponse);
			final int cdResState = lastResponseJSON.getInt("cd.state");
			if (cdResState == 1) {
				UIHelper.toastMessage(mContext, mContext.getString(R.string.TeachchatAC_server_responsefail));
				setInputEnabled(false);
				showLoadFailed();
			} else if (cdResState == 0) {
				setInputEnabled(true);
				// Submit and fetch replies are told apart by the raw text: a success with no
				// "randomquestions" key counts as an accepted answer. The match needs "cd.state":0
				// written with no spaces.
				if (lastResponse.contains("\"cd.state\":0")
						&& !lastResponse.contains("randomquestions")) {
					// 答案提交
					if (answerText != null && answerText.length() > 0) {
						chatAdapter.addRightTeachText(answerText, UserParam.getCurrentUser());
						answerText = null;
						answerInput.setText("");
						moveToNextQuestion(false);
					} else {
						answerText = null;
						moveToNextQuestion(false);
					}
				} else {
					// 获取问题
					JSONArray randomQuestionArray = lastResponseJSON
							.getJSONArray("randomquestions");
					questionList.clear();

					// The new batch replaces the old list entirely.
					questionList = parseQuestions(randomQuestionArray);
					// An empty batch is treated like a load failure.
					if (questionList.isEmpty()) {
						showLoadFailed();
						return;
					}
					
					currentQuestion = ((TeachItem) questionList
							.get(0)).question;
					currentQueId = ((TeachItem) questionList
							.get(0)).knowledgeId;
					submitType = 0;
					lastQuestionId = currentQueId;
					// After moveToNextQuestion(true) had to fetch, the bubble already showing the
					// old question is rewritten in place rather than a new bubble being posted.
					if (!needsRefresh) {
						hidePreviousIconArea();
						chatAdapter.sendTeachText(currentQuestion, ((TeachItem) questionList.get(0)).user);	
					}else {
						chatAdapter.updateLastText(currentQuestion);
						needsRefresh = false;
					}
				}
			} else if (cdResState == 9) {// 答案里面有敏感词
				UIHelper.toastMessage(mContext, mContext.getString(R.string.TeachchatAC_word_sensitive));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * With true, the last bubble's text is replaced; with false, the previous avatar is hidden and
	 * a new bubble is posted. More than one item left pops the head; otherwise a new batch is
	 * fetched and showDialog finishes the move. Example: with [A,B,C], answering A shows B,
	 * answering B shows C, and answering C sends lastqueid set to C's id.
	 */
	public final void moveToNextQuestion(boolean useCurrentQuestion) {
		if (useCurrentQuestion == true) {
			// Set before the branch so that a fetch path reaches showDialog with it still true; it
			// is cleared at once when the list suffices.
			needsRefresh = true;
			if (questionList.size() > 1) {
				questionList.remove(0);
				currentQuestion = ((TeachItem) questionList.get(0)).question;
				currentQueId = ((TeachItem) questionList.get(0)).knowledgeId;
				lastQuestionId = currentQueId;
				chatAdapter.updateLastText(currentQuestion);
				needsRefresh = false;
			} else {
				requestQuestions();
			}

		} else {
			if (questionList.size() > 1) {
				questionList.remove(0);
				hidePreviousIconArea();
				currentQuestion = ((TeachItem) questionList.get(0)).question;
				chatAdapter.sendTeachText(((TeachItem) questionList.get(0)).question, ((TeachItem) questionList.get(0)).user);	
				currentQueId = ((TeachItem) questionList.get(0)).knowledgeId;
				lastQuestionId = currentQueId;
			} else {
				requestQuestions();
			}
		}
		// Reset on every path, including the fetch path.
		submitType = 0;
	}

	final void requestQuestions() {
		// count=3 asks for three questions; lastqueid lets the server continue after the last one
		// shown.
		fetchCommand = "[target=assistnew][action=getknowledgelimit][accountname="
				+ UserParam.strAccountName + "]" + "[accountpswd=" + UserParam.strAccountPswd + "]"
				+ "[lastqueid=" + lastQuestionId + "]" + "[count=3]";
		startRequest(new NetCallback(this), fetchCommand, 2);
	}

	@Override
	protected final void showToast(String message) {
		// The fixed text is shown instead of message; any error disables input and hides the chat
		// behind the reload link.
		setInputEnabled(false);
		Toast.makeText(mContext, "好像出了一个小小的问题，sorry", Toast.LENGTH_SHORT)
				.show();
		showLoadFailed();
	}

	@Override
	public final void onReady() {
		super.onReady();
		// Recording stays off until onResume or a successful reply re-enables it.
		audioController.setActive(false);
	}

	public final TeachChatManager getChatAdapter() {
		return chatAdapter;
	}

	@Override
	public final void onSyncStart() {
		isRecording = true;
	}

	@Override
	public final void onSyncEnd() {
		isRecording = false;
	}
	
	
	@Override
	public final void cancelCurSearchRequest() {
		super.cancelCurSearchRequest();
		setInputEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 1.答案提交信息
			// The command is built before validation. Checks run in this order: at most 255
			// characters, no request in flight and non-empty, display width of at least 6, not a
			// single character repeated.
			answerText = answerInput.getText().toString();
			submitCommand = "[target=assistnew][action=addknowledge]"
					+ "[queid=" + currentQueId + "]" + "[answer="
					+ answerText + "]" + "[audioanswer=" + audioAnswerPath
					+ "]" + "[accountname=" + UserParam.strAccountName + "]"
					+ "[question=" + currentQuestion + "]" + "[duration="
					+ duration + "]" + "[submittype=" + submitType + "]";
			AppLog.logVerbose("TeachChatActivity", "submitCMD:" + submitCommand);
			AppLog.logVerbose("TeachChatActivity", "submitCMD:" + Arrays.toString(submitCommand.getBytes()));
			if (answerText.length() <= 255) {
				if (currentRequest == null && answerText.length() > 0) {
					//重复字符检测及文本长度检测
					int length = answerText.length();
					// A regex made of the first character repeated length times matches only an
					// answer made of one repeated character. Example: "aaaa" builds a{4} and is
					// rejected, while "aaab" is sent. Regex metacharacters are escaped first, so
					// "...." builds \.{4}.
					String firstChar = answerText.substring(0, 1);
					if (firstChar.matches("([\\*\\.\\?\\+\\$\\^\\[\\]\\(\\)\\{\\}\\|\\\\/])")) {
						firstChar = "\\" + answerText.substring(0, 1);
					}
					Pattern p = Pattern.compile(firstChar + "{" + length + "}");
					Matcher m = p.matcher(answerText);
					// Width is measured by TextUtil.getDisplayWidth; the prompt text equates 3
					// Chinese characters with 6 characters.
					if (TextUtil.getDisplayWidth(answerText) < 6) {
						UIHelper.toastMessage(TeachChatActivity.this, "至少需3个汉字或6个字符");
					} else {
						if (m.matches()) {
							UIHelper.toastMessage(TeachChatActivity.this, "请输入更有意义的内容吧");
						} else {	
							startRequest(new NetCallback(this),submitCommand, 2);
						}
					}
				} else if (currentRequest != null) {
					Toast.makeText(mContext, "人家在忙着上一个的问题处理，别急吗", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "答案不能为空", Toast.LENGTH_SHORT).show();
				}
			} else {
				UIHelper.toastMessage(mContext, mContext.getString(R.string.TeachchatAC_word_no_more_than_250));
			}
			break;
		case R.id.iv_share://分享按钮
			if (!isRecording) {
				UIHelper.shareScreenshot(mContext, this);
			}
			break;
		case R.id.iv_switch_text_to_voice:// 3.文本变换语音
			// Clearing answerText stops a later success reply from posting a stale text bubble.
			answerText = null;
			answerInput.setText("");
			textBottomLayout.setVisibility(View.GONE);
			voiceBottomLayout.setVisibility(View.VISIBLE);
			UIHelper.hideInputSoftware(mContext, answerInput);// 隐藏键盘
			break;
		case R.id.btn_back://返回按钮
			finish();
			break;
		case R.id.iv_stop_read:
			PreferenceStore pfs = PreferenceStore.getInstance(mContext);
			// Toggles between reading and not reading, stopping playback when turning it off, and
			// stores "0" or "1" under cdSetting/randomchat_voice_read. 1 - x flips 1 to 0 and 0 to
			// 1.
			if (AppConfig.chatAutoRead > 0) {
				mVoiceApplication.getVoiceManager().stopPlay();
				stopReadButton.setBackgroundResource(R.drawable.btn_noread_style);
				pfs.put("cdSetting", "randomchat_voice_read", "0");
			} else {
				stopReadButton.setBackgroundResource(R.drawable.btn_read_style);
				pfs.put("cdSetting", "randomchat_voice_read", "1");
			}
			AppConfig.chatAutoRead = 1-AppConfig.chatAutoRead; 
			pfs.commit();
			break;
		case R.id.iv_switch_voice_to_text:// 4.语音变成文本显示
			textBottomLayout.setVisibility(View.VISIBLE);
			voiceBottomLayout.setVisibility(View.GONE);
			UIHelper.showInputSoftware(mContext, searchHandler, answerInput);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The audio state notice is sent before super.onCreate.
		UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.USER_OPERATION));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_teach);

		titleView = (TextView) findViewById(R.id.tv_title);
		submitButton = (Button) findViewById(R.id.btn_submit);
		recordButton = (Button) findViewById(R.id.btn_record);
		textToVoiceSwitch = (ImageView) findViewById(R.id.iv_switch_text_to_voice);
		voiceToTextSwitch = (ImageView) findViewById(R.id.iv_switch_voice_to_text);
		textBottomLayout = (RelativeLayout) findViewById(R.id.rl_text_bottom);
		voiceBottomLayout = (LinearLayout) findViewById(R.id.ll_voice_bottom);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		answerInput = (EditText) findViewById(R.id.et_answer);
		contentScrollView = (ParentScrollView) findViewById(R.id.sv_content);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		backButton = (Button)findViewById(R.id.btn_back);
		stopReadButton = (ImageView) findViewById(R.id.iv_stop_read);

		//配置自动朗读图片
		if (AppConfig.chatAutoRead > 0) {
			stopReadButton.setBackgroundResource(R.drawable.btn_read_style);
		} else {
			stopReadButton.setBackgroundResource(R.drawable.btn_noread_style);
		}

		submitButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		textToVoiceSwitch.setOnClickListener(this);
		voiceToTextSwitch.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		stopReadButton.setOnClickListener(this);

		failLoadLayout = (RelativeLayout) findViewById(R.id.rl_fail_load);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		bubbleList = new ArrayList();
		chatAdapter = new TeachChatManager(TeachChatActivity.this, bubbleList, contentLayout, contentScrollView, audioSubmitHandler);
		audioController = new AudioRecordController(this, chatAdapter,contentLayout,recordButton);
		// With a "teach" bundle, the question comes from the intent and no fetch is made;
		// otherwise a batch is requested at once.
		Bundle teachBundle = getIntent().getBundleExtra("teach");
		if (teachBundle != null) {
			currentQuestion = teachBundle.getString("Question");
			currentQueId = teachBundle.getString("knowledgeID");

			submitType = teachBundle.getInt("submittype", 0);
			AppLog.logDebug("teach.TeachChatActivity", "question: " + currentQuestion 
					+ " | knowledgeId: " + currentQueId + " | submittype: "+ submitType);

			TeachUserInfo mTeachUserInfo = UserParam.getQuestionUserInfo();
			chatAdapter.sendTeachText(currentQuestion, mTeachUserInfo);
		} else {
			requestQuestions();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open record dialog and is consumed there.
		if (audioController.recordDialog != null && audioController.recordDialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
			audioController.recordDialog.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Recording is stopped and disabled while paused; onResume re-enables it.
		audioController.stopRecord();
		audioController.setActive(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		audioController.setActive(true);
	}
}
