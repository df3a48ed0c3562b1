/*
 * Shows one chat bubble's text and reads it aloud through the application-wide TextReadManager,
 * with a play icon and a spinning loading image that track the read state. The constructor runs
 * initView, registListener and initParams in a fixed order, so subclass overrides follow that
 * order, and the voice manager is still null during the first two. The manager reports back
 * through the ITextReadManager callbacks: create shows the spinner, start runs the playing
 * animation, and complete, cancel or exception restore the icon. Tapping the bubble toggles
 * auto-read, which is saved to the database and to SettingParam.iVolnumOpen.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Parcel;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.handleException.HandleExcManager;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.net.NetStatusReceiver;
import com.dortaren.cloud.net.VoiceAppException;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.SettingActivity;

import org.json.JSONException;

/**
 * 文本Bubble class
 * 
 */
public class TextBubbleEntity extends BaseBubbleEntity
		implements
			ITextReadManager,
			View.OnClickListener {
	/** 是否允许播放语音 */
	protected boolean isAllowToPlay = true;
	private String TAG = getClass().getName();
	/**
	 * Holds the displayed text; getStrTextOnShow and setStrTextOnShow read and write through this
	 * object.
	 */
	protected TextResultEntity mTextResultEntity;
	/** 内容TextView */
	protected TextView tv_content;
	/**
	 * Looked up only for non-RIGHT bubbles, so it stays null for RIGHT bubbles unless
	 * addPlayAnimation creates one.
	 */
	protected ImageView iv_play;
	protected AnimationDrawable mAnimationDrawable;

	/**
	 * Loading image spun while speech is being synthesized; like iv_play, it is only looked up for
	 * non-RIGHT bubbles.
	 */
	ImageView pb;

	/** 语音朗读管理器 */
	protected TextReadManager mVoiceReadManager;

	public boolean isAllowToPlay() {
		return isAllowToPlay;
	}

	public void setAllowToPlay(boolean isAllowToPlay) {
		this.isAllowToPlay = isAllowToPlay;
	}

	// 固定子类的方法调用顺序
	public TextBubbleEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, layoutID);
		this.mTextResultEntity = mTextResultEntity;

		// Copied before initView so overriding initView methods can already read the search
		// result.
		this.strSearchResult = mTextResultEntity.getStrSearchResult();
		initView();
		registListener();
		initParams();
	}

	protected void initParams() {
		// The manager is shared by every bubble through the Application, so callbacks are matched
		// by the tag passed in readText.
		mVoiceReadManager = ((VoiceApplication) mContext.getApplicationContext()).getVoiceManager();
	}

	protected void initView() {
		// Any positive iVolnumOpen means auto-read is on, and the initial icon shows that state.
		boolean play = (SettingParam.iVolnumOpen > 0) ? true : false;
		ll_bubble_content = (LinearLayout) convertView.findViewById(R.id.ll_bubble_content);
		tv_content = (TextView) convertView.findViewById(R.id.tv_bubble_content);
		// 自动模式的语音播放标志
		if (BubbleType.RIGHT != mBubbleType) {
			iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			pb = (ImageView) convertView.findViewById(R.id.iv_loading);

			// The layout may not contain a play icon, so the null check keeps layouts without one
			// working.
			if (null != iv_play) {
				if (play) {
					iv_play.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					iv_play.setImageResource(R.drawable.iv_not_autoread);
				}
			}
		}
	}

	protected void registListener() {
		// Both listeners go to onClick, which tells the two views apart by id.
		ll_bubble_content.setOnClickListener(this);
		iv_portrait.setOnClickListener(this);
	}

	/** getter/setter */

	public String getStrTextOnShow() {
		return mTextResultEntity.getStrTextOnShow();
	}

	public void setStrTextOnShow(String strTextOnShow) {
		mTextResultEntity.setStrTextOnShow(strTextOnShow);
		// Writing the text also refreshes the TextView at once, so error messages set in
		// handlerError appear immediately.
		showText();
	}

	public void showText() {
		if (null != tv_content) {
			tv_content.setText(getStrTextOnShow());
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

	}

	public void updateExcute() {
		// The text is refreshed before the base update runs.
		showText();
		super.updateExcute();
	}

	protected void handlerError(Exception e) {
		// JSON failures and VoiceAppException map to readable messages, and any other exception
		// gets a generic message plus a toast with its details.
		if (e instanceof JSONException) {
			setStrTextOnShow(mContext.getString(R.string.data_parser_failed));

		} else if (e instanceof VoiceAppException) {
			setStrTextOnShow(((VoiceAppException) e).getDescription(mContext));
		} else {
			setStrTextOnShow(mContext.getString(R.string.app_run_code_error));
			UIHelper.toastMessage(mContext, e.toString());
		}
		// 上传到服务器
		if (mContext instanceof AssistActivity) {
			HandleExcManager.getUpLoadParseExceptionDataToServer(mContext, getStrSearchResult(), e);
		}
	}

	protected void play() {
		// Both the per-bubble flag and the global setting must be on; for example isAllowToPlay
		// false with iVolnumOpen 1 gives readText(false), which only logs.
		boolean play = (SettingParam.iVolnumOpen > 0) ? true : false;
		readText(isAllowToPlay && play ? true : false);
	}

	public void stopPlayText() {
		// Uses the same tag readText passes, the hosting context's class name, so it matches
		// playback started from any bubble under that context class.
		mVoiceReadManager.stopPlayTextByTag(mContext.getClass().getName());
	}

	protected void readText(boolean play) {
		if (play) {
			// The text goes through StringUtil.delAngleBrackets before speaking, and this bubble
			// is registered as the callback listener.
			String content = StringUtil.delAngleBrackets(getStrTextOnShow());
			mVoiceReadManager.startReadText(content, this, mContext.getClass().getName());
		}

		Loger.d("tts.TextBubbleEntity.readText", "play: " + play);
	}

	// 播放结束，调用
	protected void closeTtsPopAniAndOtherOpetation() {
		// Read callbacks may arrive off the main thread; in that case an AsyncTask performs the
		// view reset in onPostExecute on the UI thread.
		if (UIHelper.isInMainUIThread()) {
			dealOnUIComplete();
		} else {
			ReadCompleteTask task = new ReadCompleteTask();
			task.execute(0);
		}
	}

	public void clearPbAnima() {
		// Requires pb, which is only looked up for non-RIGHT bubbles.
		if (pb.getVisibility() == View.VISIBLE) {
			pb.clearAnimation();
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_portrait :
				Intent intent = new Intent(mContext, SettingActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.ll_bubble_content :
				// setBubbleClickable can turn taps off, and a disabled bubble ignores them.
				if (ll_bubble_content.isClickable()) {
					initAutoRead();
				}
				break;
		}
	}

	protected void initAutoRead() {
		// Toggles only when the network check returns zero or more.
		if (NetStatusReceiver.chkNetState(mContext) >= 0) {
			boolean flag = (SettingParam.iVolnumOpen == 1) ? true : false;

			Database db = Database.getWriteableDatabase(mContext);
			// A value of 1 becomes 0 (off), and any other value becomes 1; for example, 0 turns
			// into 1 and reading starts. The value is saved to the database and mirrored in
			// SettingParam so other bubbles see it.
			int pos = (flag ? 0 : 1);
			db.sqlUpdate("cdSetting", "voice_read", "" + pos);
			SettingParam.iVolnumOpen = pos;

			if (flag) {
				Toast.makeText(mContext, "自动朗读已关闭", Toast.LENGTH_SHORT).show();
				// Turning off stops current speech, sends an audio state notification and resets
				// iv_play, which must exist here.
				stopPlayText();

				UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.FIRST_BUBBLE_PRESSED,
						MsgAuthorIdentity.USER_OPERATION));

				// 图标复位成不自动朗读状态
				iv_play.setImageResource(R.drawable.iv_not_autoread);
			} else {
				if (!flag) {
					Toast.makeText(mContext, "自动朗读已开启", Toast.LENGTH_SHORT).show();
					// Turning on reads this bubble's text at once, since flag is false here and
					// readText receives true.
					readText(flag ? false : true);
				}
			}

			// The database is closed after either branch.
			db.dbClose();
		}
	}

	// try to create a animation to play
	protected void addPlayAnimation() {
		if (BubbleType.RIGHT != mBubbleType) {
			// The new view replaces the reference to any inflated icon, so later icon updates
			// target this one.
			iv_play = new ImageView(mContext);
			iv_play.setImageResource(R.drawable.chatfrom_voice_playing);
			iv_play.setPadding(-5, 0, 0, -5);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_bubble_content);
			lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_bubble_content);
			ll_bubble_content.addView(iv_play, lp);
		}
	}

	/** 设置声音标志是否显示，以及BUBBLE是否可点击 */
	public void setClickToPlayTextEnable(boolean isClickable) {
		// Hiding the icon also stops the animation and any speech, and bubble clickability is
		// updated even when there is no icon.
		if (null != iv_play) {
			if (isClickable) {
				iv_play.setVisibility(View.VISIBLE);
			} else {
				iv_play.clearAnimation();
				stopPlayText();
				iv_play.setVisibility(View.GONE);
			}
		}
		setBubbleClickable(isClickable);
	}

	/** 设置BUBBLE的父容器是否可点击 */
	public void setBubbleClickable(boolean isClickable) {
		ll_bubble_content.setClickable(isClickable);
	}

	// 通知聊天Bubble对应的语音管理对象等待合成的回调方法
	@Override
	public void onTextReadCreate() {
		// The spinner replaces the icon and turns a full circle every 450 ms around its own
		// centre, repeating until clearAnimation is called.
		if (null != iv_play && null != pb) {
			if (NetStatusReceiver.chkNetState(mContext) >= 0) {
				iv_play.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
				pb.clearAnimation();
				RotateAnimation ra = new RotateAnimation(0.0f, 360.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setDuration(450);
				LinearInterpolator lin = new LinearInterpolator();
				ra.setInterpolator(lin);
				ra.setRepeatCount(Animation.INFINITE);
				pb.startAnimation(ra);
			}
		}
	}

	// 通知聊天Bubble对应的语音管理对象开始播放语音合成结果音频的回调方法
	@Override
	public void onTextReadStart() {
		if (BubbleType.RIGHT != mBubbleType) {
			// Routed through an AsyncTask so the view changes run in onPostExecute on the UI
			// thread.
			TextReadStartTask mTextReadStartTask = new TextReadStartTask();
			mTextReadStartTask.execute();
		}
	}

	class TextReadStartTask extends AsyncTask<Integer, Object, Object> {

		@Override
		protected Object doInBackground(Integer... params) {
			// No background work; the task exists only to reach onPostExecute on the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			clearPbAnima();
			iv_play.setVisibility(View.VISIBLE);
			// The animation resource is set as the image and then cast to AnimationDrawable; the
			// reference is kept so dealOnUIComplete can stop it.
			iv_play.setImageResource(R.anim.chatleft_voice_playing_animation);
			mAnimationDrawable = (AnimationDrawable) iv_play.getDrawable();
			mAnimationDrawable.start(); // 开始语音播放动画
		}

	}

	// 语音合成成功之后播放完成的回调方法
	@Override
	public void onTextReadComplete() {
		// Complete, cancel and exception all share the same reset path.
		closeTtsPopAniAndOtherOpetation();
	}

	// 通知聊天Bubble对应的语音管理对象取消播放的回调方法
	@Override
	public void onTextReadCanceled() {
		closeTtsPopAniAndOtherOpetation();
	}

	// 通知聊天Bubble对应的语音管理对象语音合成异常的回调方法
	@Override
	public void onTextReadException(String msg) {
		closeTtsPopAniAndOtherOpetation();
	}

	protected void dealOnUIComplete() {
		if (BubbleType.RIGHT != mBubbleType) {
			pb.clearAnimation();
			pb.setVisibility(View.GONE);
			iv_play.setVisibility(View.VISIBLE);
			// The icon is restored to match the current setting, which may have been toggled while
			// reading.
			boolean play = (SettingParam.iVolnumOpen > 0) ? true : false;
			if (null != mAnimationDrawable) {
				mAnimationDrawable.stop();
			}

			if (null != iv_play) {
				if (play) {
					iv_play.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					iv_play.setImageResource(R.drawable.iv_not_autoread);
				}
			}
		}
	}

	/**
	 * Same pattern as TextReadStartTask: its only job is to run dealOnUIComplete on the UI thread.
	 */
	class ReadCompleteTask extends AsyncTask<Integer, Object, Object> {

		public ReadCompleteTask() {
			super();
		}

		@Override
		protected Object doInBackground(Integer... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			dealOnUIComplete();
		}
	}
}
