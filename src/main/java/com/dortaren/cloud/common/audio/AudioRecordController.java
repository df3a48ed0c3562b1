/*
 * Drives one take of the teach chat's recorder, from the press to the send. The touch listener
 * calls prepareRecorder, startRecording and stopRecording in that order, and while the finger is
 * held the gesture detector's onScroll sets shortTipEnabled. stopRecording reads state and that
 * flag to choose between the finish popup and deleting the file. audioFile is shared by recording,
 * playback, upload and the upload handler, which replaces it with a saved copy before it builds
 * the bubble. startRecording moves state forward one setup step at a time, and releaseRecorder
 * always puts it back to IDLE.
 */
package com.dortaren.cloud.common.audio;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.model.message.MessageType;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.ui.BaseNetActivity;
import com.dortaren.cloud.ui.assist.TeachChatManager;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

import java.io.File;
import java.util.HashMap;

/**
 * Push-to-talk recorder of the teach chat (the newer form of MyMediaRecorder). Holding the record
 * button records AMR_NB with an amplitude popup; sliding up cancels; under 3 s the take is
 * dropped. On release the finish popup (recordDialog) offers play, cancel and send; send uploads
 * the file and adds a right audio bubble, whose message (what 0) goes to the chat manager's handler
 * for submitting. AmplitudeTask, RecordHandler, ProgressThread and RecordTouchListener are its
 * helpers and use the package fields below.
 */
public class AudioRecordController implements View.OnClickListener, IAudioPlayListener,
		GestureDetector.OnGestureListener {
	/**
	 * Also the tag under which this controller's playback is started and stopped on the shared
	 * player, so stopPlayByTag(TAG) ends only the playback started here.
	 */
	private static final String TAG = "AudioRecordController";
	/**
	 * Target of upload(); the file goes up keyed by its bare file name.
	 */
	private static final String UPLOAD_URL = "http://www.audio-upload.example:5001/uploadaudionew.do";

	/** 录音完成时的对话框 */
	public PopupWindow recordDialog;

	Activity context;
	private BaseNetActivity netActivity;
	private VoiceApplication app;
	private TeachChatManager chatManager;
	private View parentView;
	private Button recordButton;

	private MediaRecorder recorder;
	private File audioFile;
	/**
	 * startRecording advances this as each setup step succeeds and sets ERROR when a step throws.
	 * Only STARTED means audio is being captured; stopRecord, stopRecording, releaseRecorder and
	 * onScroll all check for it.
	 */
	private RecorderState state = RecorderState.IDLE;
	private boolean active = true;
	/**
	 * Whole seconds, set by showFinishPopup; shown in the popup and later put into the
	 * AudioContent of the sent bubble.
	 */
	private int duration;

	WakeLock wakeLock;
	private Vibrator vibrator;
	GestureDetector gestureDetector;
	Handler handler = new RecordHandler(this);
	MyRecorderLayout recordLayout;

	/** 录音中的对话框 */
	private PopupWindow recordingPopup;
	ImageView amplitudeView;
	private RelativeLayout animationLayout;
	private ImageView hintView;
	private TextView hintText;

	private ImageButton playButton;
	ProgressBar progressBar;
	/**
	 * Cleared by the play button and set by stopPlay; volatile because the ProgressThread started
	 * in startPlay runs on another thread.
	 */
	volatile boolean progressStopped = true;

	/** false once the finger slid up to cancel */
	boolean shortTipEnabled = true;
	/**
	 * Running amplitude figures for the current take; startRecording zeroes them before the
	 * AmplitudeTask starts.
	 */
	float amplitudeSum = 0;
	float sampleCount = 0;
	float averageAmplitude = 0;

	/** lets touches through the record layout again */
	Runnable hideRunnable = new Runnable() {
		public void run() {
			if (recordLayout != null) {
				recordLayout.setIntercept(false);
			}
		}
	};

	public AudioRecordController(BaseNetActivity activity, TeachChatManager chatManager,
			LinearLayout parentView, Button recordButton) {
		this.context = activity;
		this.netActivity = activity;
		this.chatManager = chatManager;
		this.parentView = parentView;
		this.recordButton = recordButton;
		this.app = (VoiceApplication) activity.getApplication();
		gestureDetector = new GestureDetector(activity, this);
		// onScroll must keep coming while the button is held
		gestureDetector.setIsLongpressEnabled(false);
		vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT keeps the screen lit during a take, and ON_AFTER_RELEASE keeps it lit a
		// little after the lock is released; startRecording acquires it and stopRecord releases
		// it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				activity.getClass().getName());
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		recordButton.setLongClickable(true);
	}

	public boolean isEnabled() {
		return active;
	}

	/**
	 * The host's onResume/onPause. While inactive the button does not record; on resume the record
	 * layout lets touches through again.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active && recordLayout != null) {
			recordLayout.setIntercept(false);
		}
	}

	public RecorderState getState() {
		return state;
	}

	public MediaRecorder getRecorder() {
		return recorder;
	}

	/**
	 * Ends a recording in progress (the host is paused) and drops it.
	 */
	public void stopRecord() {
		// Only a take in progress is dropped; a finished take waiting in the finish popup keeps
		// its file.
		if (state == RecorderState.STARTED) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			resetRecording();
		}
	}

	/**
	 * Stops playing the recording (the answer is being submitted) and closes the finish popup.
	 */
	public void stop() {
		app.myMediaPlayer.stopPlayByTag(TAG);
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
	}

	/** Stops other audio before recording. */
	static void prepareRecorder(AudioRecordController c) {
		c.app.myMediaPlayer.stopPlay(TAG + ".onTouch");
		// Reset for every take, so a cancel slide in an earlier take does not carry over to this
		// one.
		c.shortTipEnabled = true;
	}

	static void startRecording(AudioRecordController c) {
		c.startRecording();
	}

	static void stopRecording(AudioRecordController c) {
		c.stopRecording();
	}

	private void startRecording() {
		recordButton.setBackgroundResource(R.drawable.btn_record_pressed);
		recordButton.setText("松开结束");
		// IDLE -> INITIALIZING -> DATESORCECONFIG -> READY -> STARTED; a failed step gives ERROR
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			state = RecorderState.INITIALIZING;
			audioFile = AudioUtils.getAudioFile(AudioUtil.getFileName());
			recorder.setOutputFile(audioFile.toString());
			state = RecorderState.DATESORCECONFIG;
			recorder.prepare();
			state = RecorderState.READY;
			// Taken only after prepare succeeded.
			wakeLock.acquire();
			// The pattern waits 50 ms, then vibrates 50 ms; -1 means it does not repeat.
			vibrator.vibrate(new long[] { 50, 50 }, -1);
			recorder.start();
			state = RecorderState.STARTED;
		} catch (Exception e) {
			state = RecorderState.ERROR;
			e.printStackTrace();
		}
		// Zeroed even when setup failed. The AmplitudeTask runs only for a started recorder, but
		// the recording popup is shown either way, and releaseRecorder dismisses it.
		amplitudeSum = 0;
		sampleCount = 0;
		averageAmplitude = 0;
		if (state == RecorderState.STARTED) {
			new AmplitudeTask(this, this).execute();
		}
		showRecordingPopup();
	}

	/** Stops the recorder and frees it; the state ends IDLE. */
	private void releaseRecorder() {
		if (recordingPopup != null) {
			recordingPopup.dismiss();
		}
		if (recorder != null) {
			try {
				// stop() is only valid after start(); for a recorder that never started, only
				// release runs.
				if (state == RecorderState.STARTED) {
					recorder.stop();
				}
			} catch (RuntimeException e) {
				// stop right after start: no audio was captured
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		// Back to IDLE even from ERROR, so the next press starts a fresh setup.
		state = RecorderState.IDLE;
		recordButton.setBackgroundResource(R.drawable.btn_record_normal);
		recordButton.setText(R.string.TeachAC_start_record);
	}

	/** The hold was too short (or the host paused): the take is dropped. */
	void resetRecording() {
		releaseRecorder();
		removeAudioFile();
	}

	private void stopRecording() {
		// Must be read before releaseRecorder, which sets state to IDLE.
		boolean recorded = state == RecorderState.STARTED;
		releaseRecorder();
		// The finish popup needs both a real capture and no cancel slide at release; in every
		// other case the file is deleted.
		if (recorded && shortTipEnabled) {
			showFinishPopup();
		} else {
			removeAudioFile();
		}
	}

	private void removeAudioFile() {
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		} else {
			Loger.e(TAG, "文件不存在");
		}
	}

	private void showRecordingPopup() {
		View view = View.inflate(context, R.layout.touch_animation, null);
		recordingPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recordingPopup.setFocusable(true);
		recordingPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		amplitudeView = (ImageView) view.findViewById(R.id.iv_amp);
		animationLayout = (RelativeLayout) view.findViewById(R.id.rl_touch_animation);
		hintView = (ImageView) view.findViewById(R.id.voice_rcd_hint);
		hintText = (TextView) view.findViewById(R.id.tv_touch_animation);
	}

	private void setCancelHint(boolean cancel) {
		if (animationLayout == null) {
			return;
		}
		if (cancel) {
			animationLayout.setBackgroundResource(R.drawable.rcd_cancel_icon);
			hintView.setVisibility(View.INVISIBLE);
			amplitudeView.setVisibility(View.INVISIBLE);
			hintText.setText("松开手指,取消发送");
		} else {
			hintView.setVisibility(View.VISIBLE);
			amplitudeView.setVisibility(View.VISIBLE);
			animationLayout.setBackgroundColor(Color.TRANSPARENT);
			hintText.setText("手指上滑,取消发送");
		}
		// stopRecording reads this flag to tell whether the finger was released in the cancel
		// zone.
		shortTipEnabled = !cancel;
	}

	private void showFinishPopup() {
		View view = View.inflate(context, R.layout.finish_popwindow, null);
		recordDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		recordDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.cancle_record).setOnClickListener(this);
		view.findViewById(R.id.record_send).setOnClickListener(this);
		playButton = (ImageButton) view.findViewById(R.id.play_pause);
		playButton.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_play);
		TextView durationView = (TextView) view.findViewById(R.id.record_duration);
		// whole seconds, rounded; at least 1
		int millis = app.myMediaPlayer.getMediaDuration(audioFile);
		duration = millis / 1000;
		// For 2500 ms the remainder 500 is not above 500, so the result is 2; 2501 ms gives 3; 300
		// ms gives 0, which is raised to 1 below.
		if (millis % 1000 > 500) {
			duration++;
		}
		if (duration == 0) {
			duration = 1;
		}
		durationView.setText(duration + "''");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_pause:
			progressStopped = false;
			// This controller is the listener, so startPlay, stopPlay and onPlayComplete drive the
			// button and progress bar; TAG lets cancel and send stop just this playback.
			app.myMediaPlayer.onPlay(audioFile, this, TAG);
			break;
		case R.id.cancle_record:
			app.myMediaPlayer.stopPlayByTag(TAG);
			removeAudioFile();
			recordDialog.dismiss();
			break;
		case R.id.record_send:
			app.myMediaPlayer.stopPlayByTag(TAG);
			// audioFile and duration stay set after the popup closes, because uploadHandler needs
			// both once the upload reports back.
			upload();
			recordDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the looper of the thread that builds this controller. what 1 counts as a successful
	 * upload and anything else as a failure; the busy UI is stopped in both cases.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			netActivity.stopNetUI();
			if (msg.what == 1) {
				// keep a copy under files/ and show it as the user's answer
				try {
					// audioFile is replaced by the saved copy, so the bubble and any later
					// playback use the copy.
					audioFile = AudioUtil.saveAudio(context, audioFile,
							AudioUtil.getFileNameFromPath(audioFile.toString()));
					BaseBubbleEntity entity = chatManager.addRightBubble(new ChatMessage(
							new AudioContent(audioFile.toString(), duration, UserParam.getCurrentUser()),
							MessageType.AUDIO));
					Message message = chatManager.getHandler().obtainMessage(0, entity);
					chatManager.getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UIHelper.toastMessage(context, R.string.MediaRecorder_audio_upload_failed);
			}
		}
	};

	private void upload() {
		HashMap<String, File> files = new HashMap<String, File>();
		// The key is the bare file name, the same name AudioEncoder later writes into the teach
		// command.
		files.put(AudioUtil.getFileNameFromPath(audioFile.toString()), audioFile);
		HttpUtil.uploadFileToServer(context, UPLOAD_URL, null, files, uploadHandler);
		// The busy UI started here is ended by uploadHandler when the result comes back.
		netActivity.startNetUI(true);
	}

	@Override
	public void startPlay() {
		playButton.setBackgroundResource(R.drawable.play_stop_2);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		MediaPlayer player = app.myMediaPlayer.getPlayer();
		if (player != null) {
			// MediaPlayer.getDuration is in milliseconds, so the bar's range is the clip length in
			// ms.
			progressBar.setMax(player.getDuration());
			new ProgressThread(this, player).start();
		}
	}

	@Override
	public void stopPlay() {
		progressStopped = true;
		progressBar.setVisibility(View.GONE);
		playButton.setBackgroundResource(R.drawable.play_stop_1);
	}

	@Override
	public void onPlayComplete(AudioPlayTask task) {
		// A finished clip resets the button and the bar the same way an explicit stop does.
		stopPlay();
	}

	@Override
	public void onPlayException(String msg) {
		UIHelper.toastMessage(context, msg);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// sliding up more than twice the button height cancels
		if (state == RecorderState.STARTED && e1 != null) {
			// e1 is the press event, so the distance is measured from where the hold started. With
			// a 60 px button, a finger 121 px above that point shows the cancel hint, and at 120
			// px or less the normal hint comes back.
			setCancelHint(e1.getRawY() - e2.getRawY() > recordButton.getHeight() * 2);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
