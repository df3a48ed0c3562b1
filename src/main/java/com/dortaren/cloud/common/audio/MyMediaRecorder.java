/*
 * Drives push-to-talk voice recording on a button. Pressing starts a MediaRecorder; releasing
 * either discards the take or opens a finish popup where it can be played back, cancelled or
 * uploaded. Recorder setup moves through the RecordState steps, and each method acts only when the
 * previous step left the expected state, so one failure turns the later steps into no-ops. While
 * recording, a background task turns amplitude into a level image and a running sum for an average
 * loudness, and dragging up past twice the button height marks the take for deletion. A successful
 * upload saves the file and adds a sent audio bubble through the bubble manager.
 */
package com.dortaren.cloud.common.audio;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.ui.BaseNetActivity;
import com.dortaren.cloud.ui.Manager.TeachChatBubbleManager;
import com.dortaren.cloud.ui.Teach.UserEntity;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;

import java.io.File;
import java.util.HashMap;

public class MyMediaRecorder implements OnClickListener,IAudioPlayListener,OnGestureListener{
	private static String TAG = "MyMediaRecorder";
	// 最短录音时长(毫秒)
	private static final int MIN_RECORD_PERIOD = 3000;

    public PopupWindow finish_Popwindow;
    private ImageButton ib_play;
    /**
     * Static, so it is shared by every instance; the progress thread's code 7 messages update
     * whichever bar the latest finish popup created.
     */
    private static ProgressBar pb_play;

	private View parentView;
	private Button btn_record;
	private MediaRecorder mRecorder;
	private File mFile;
	/**
	 * Tracks the recorder setup steps; GetVolume polls it from a background thread and stops once
	 * it leaves STARTED.
	 */
	private RecordState recordState = RecordState.IDLE;
	private WakeLock mWakeLock;
	private Vibrator mVibrator;
	private PopupWindow mPopupWindow;
	/**
	 * True while the finger counts as on the button; onScroll clears it after a long upward drag,
	 * and stopRecord then deletes the file instead of offering it.
	 */
	private boolean isinbutton = true;
	private static ImageView iv_amp;
    private RelativeLayout rl_touch_animation;
	private MyRecorderLayout mrl;
	private PopViewHandler mPopViewHandler;
	/**
	 * When false, the touch listener skips the down/up handling, but events can still reach the
	 * gesture detector.
	 */
	boolean isReordEnable=true;

	/**
	 * Built with this as its listener, so only onScroll reacts to drags; long press is switched
	 * off in the constructor.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);
    VoiceApplication app;
	private BaseNetActivity activity;
    private TeachChatBubbleManager mBubbleManager;
	private int duration;
	/**
	 * Written by the GetVolume thread and read on ACTION_UP to form voiceAverage; both are zeroed
	 * at each startRecord.
	 */
	float voiceSum = 0;
	float count = 0;
	private double voiceAverage;
	/**
	 * Set by callers; decides whether a failed upload rebuilds the finish popup.
	 */
	private boolean isOpenFinishWindow;
    private AudioBubbleEntity mCurPreUpLoadAudioBubbleEntity;//current audio bubble entity

	public boolean isReordEnable() {
		return isReordEnable;
	}

	public void setReordEnable(boolean isReordEnable) {
		this.isReordEnable = isReordEnable;
	}

	// 录音的状态
	public enum RecordState {

		/**
		 * 录音开始创建
		 */
		INITIALIZING,
		/**
		 * 配置路径和文件
		 */
		DATESORCECONFIG,
		/**
		 * 录音准备
		 */
		READY,
		/**
		 * 录音开始
		 */
		STARTED,
		/**
		 * 错误
		 */
		ERROR,
		/**
		 * 录音结束
		 */
		IDLE
	}

	/**
	 * Stores the views and manager, wires the button's touch listener, and prepares the vibrator
	 * and a screen-bright wake lock; the recorder itself is created fresh at each press.
	 */
	public MyMediaRecorder(BaseNetActivity activity,
                           TeachChatBubbleManager mBubbleManager, View parentView, Button btn_record) {
		this.activity = activity;
		this.parentView = parentView;
		this.btn_record = btn_record;
        this.mBubbleManager=mBubbleManager;
        app=(VoiceApplication)activity.getApplication();
        mPopViewHandler=new PopViewHandler();
		gestureDetector.setIsLongpressEnabled(false);
		initRecord();
		mVibrator = (Vibrator) activity
				.getSystemService(Service.VIBRATOR_SERVICE);
		PowerManager pManager = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE resets the user activity timer on release, so the screen stays lit a
		// little longer after recording ends.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, activity.getClass().getName());
	}
	
	/**
	 * 录音按钮监听
	 */
	private void initRecord() {
		// down_time is kept in the listener so ACTION_UP can measure how long the button was held.
		btn_record.setOnTouchListener(new OnTouchListener() {
			private long down_time;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(isReordEnable()){
		    switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//停止播放
				app.myMediaPlayer.stopPlay(TAG+".onTouch");
				UIHelper.notifyAudioPause(activity, 0);
				isinbutton = true;
				//初始化录音环境
				if (AudioUtils.isStorageAvailable()) {
					down_time = System.currentTimeMillis();
					startRecord();
				} else {
					UIHelper.toastMessage(activity, "没有检测到内存卡或空间不足,无法录音", 500);
					// Returning false on ACTION_DOWN means no recording starts and the gesture
					// detector never sees this press.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The lock is acquired in myStart; isHeld covers presses where the start failed
				// before acquiring it.
				if (mWakeLock != null && mWakeLock.isHeld()) {
					mWakeLock.release();
				}
				
				long up_time = System.currentTimeMillis();
				long time = up_time - down_time;
				// Held time decides the outcome: 2500 ms cancels, 15000 ms finishes and shows the
				// popup, and 61000 ms is also cancelled, with its file deleted.
				if (time < MIN_RECORD_PERIOD) {
					if (isinbutton) {
						UIHelper.toastMessage(activity, "录音时间太短,请重录", 500);
					}
					// Runs myRunnable a second later; it only acts when mrl has been set.
					mPopViewHandler.postDelayed(myRunnable, 1000);
					stop_startRecord();
					// Returns early, so the gesture detector is not fed this ACTION_UP.
					return true;
				} else if (time <= 60000) {
					// Zero samples are never counted, so a silent take leaves count at 0 and the
					// guard keeps voiceAverage at 0. For example, voiceSum 12 over count 6 gives
					// 2.0.
					if(count!=0)
					{	
                        voiceAverage=voiceSum / count;
					}
					stopRecord();
				} else {
					stop_startRecord();
				}
				break;
				}
			}
			// For every other event the gesture detector decides the return value, which lets
			// onScroll follow the drag after ACTION_DOWN.
			if (AudioUtils.isStorageAvailable()) {
				return gestureDetector.onTouchEvent(event);
			}
			return false;
		}
	});
	btn_record.setLongClickable(true);
}

       /**
        * 开始录音
		*/
	private void startRecord() {
        //执行公共操作
        UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.USER_OPERATION));

		// Switches the button to its pressed look, then runs initializing, setOutputFile,
		// myPrepare and myStart in the order MediaRecorder requires.
		btn_record.setBackgroundResource(R.drawable.btn_record_pressed);
		btn_record.setText("松开结束");
		//录音前的初始化
		initializing();
		//一定要先配置MediaRecorder的路径和文件
		String filename = AudioUtil.getFileName();
		mFile = AudioUtils.getAudioFile(filename);
		setOutputFile(mFile);
		myPrepare();
		myStart();
		// The counters are reset here; the volume task that writes them starts below, and only
		// once the state is STARTED.
		voiceSum = 0;
		count = 0;
		voiceAverage=0;
		if (recordState == RecordState.STARTED) {
			GetVolume getVolume = new GetVolume(this);
			getVolume.execute();
		}
		// The recording popup is shown even if a step failed; ACTION_UP dismisses it again.
		setRecordingPopWindow();
	}

     /**
	 * 从开始录音到结束这段时间未达到最小录音时间,需要取消
	 */
	public void stop_startRecord() {
		// Cancels a take that was too short or too long: it tears the recorder down and deletes
		// the file only if recording had actually started.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		// read before myRelease, which always leaves IDLE
		boolean started = recordState == RecordState.STARTED;
		// On a STARTED recorder, myStop also resets the state to IDLE, so the started flag has to
		// be read before this call as well.
		myStop();
		myRelease();
		// With mRecorder null, getMediaRecorder returns null, and a GetVolume iteration still in
		// progress reports level 0.
		mRecorder = null;
		btn_record.setText(R.string.TeachAC_start_record);
		btn_record.setBackgroundResource(R.drawable.btn_record_normal);
		if(started){
			
		    // 删除录音文件使用的remove_record
			remove_record();
		}
	}

    /**
     * 结束录音
     */
	private void stopRecord() {
		// Ends a take of acceptable length; the file is kept for the finish popup unless the
		// finger left the button, in which case it is deleted.
		btn_record.setBackgroundResource(R.drawable.btn_record_normal);
		btn_record.setText(R.string.TeachAC_start_record);
		if(mPopupWindow != null){
	   	    mPopupWindow.dismiss();
		}
		// myStop followed by myRelease always leaves the recorder released and the state IDLE.
		myStop();
		myRelease();
		mRecorder = null;
		if (isinbutton) {
			//开启提示框
			setFinishRecordPopWindow();
		} else {
			// 删除录音文件使用的remove_record
			remove_record();
        }
    }


	/**
	 * 录音前的初始化
	 */
	private void initializing() {

		// Creates a recorder only from IDLE; from any other state nothing is built, and the later
		// steps, each checking its own preceding state, do nothing.
		try {
			//必须在初始化时调用
			if (recordState == RecordState.IDLE) {
				mRecorder = new MediaRecorder();
				// Source, output format and encoder must be set in this order before an output
				// file; the output is raw AMR narrowband.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recordState = RecordState.INITIALIZING;
			}
		} catch (Exception e) {
			recordState = RecordState.ERROR;
			e.printStackTrace();
		}

	}
	
	/**
	 * 录音准备
	 */
	private void myPrepare() {

		// Moves DATESORCECONFIG to READY; any other state, ERROR included, skips prepare.
		try {
			//必须在设置输出文件之后调用
			if (recordState == RecordState.DATESORCECONFIG) {
				mRecorder.prepare();
				recordState = RecordState.READY;
			}
		} catch (Exception e) {
			recordState = RecordState.ERROR;
			e.printStackTrace();
		}

	}
    
	/**
	 * 设置录音文件保存路径
	 * @param path 录音输出路径
	 */
	private void setOutputFile(File path) {
		try {
			// Advances only from INITIALIZING, so a failed initializing leaves ERROR in place.
			if (recordState == RecordState.INITIALIZING) {
				//必须在初始化之后调用
				mRecorder.setOutputFile(path.toString());
				recordState = RecordState.DATESORCECONFIG;
			}
		} catch (Exception e) {
			recordState = RecordState.ERROR;
			e.printStackTrace();
		}

	}
	/**
	 * 录音开始
	 */
	private void myStart() {
		try {
			if(mPopupWindow != null){
				mPopupWindow.dismiss();
			}
			//必须在prepare()之后调用
			if (recordState == RecordState.READY) {
				mWakeLock.acquire();
				// The pattern waits 50 ms and then vibrates for 50 ms; -1 means it does not
				// repeat.
				long patern[] = { 50, 50 };
				mVibrator.vibrate(patern, -1);
				mRecorder.start();
				recordState = RecordState.STARTED;
			} else {
				recordState = RecordState.ERROR;
			}
		} catch (Exception e) {
			if(mPopupWindow != null){
				mPopupWindow.dismiss();
			}
			recordState = RecordState.ERROR;
			e.printStackTrace();
		}

	}
    
	/**
	 * 录音停止
	 */
	private void myStop() {

		// Stops only a STARTED recorder; in any other state it sets ERROR, which makes myReset
		// skip the reset.
		if (recordState == RecordState.STARTED) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				recordState = RecordState.ERROR;
				e.printStackTrace();
			}
		} else {
			recordState = RecordState.ERROR;
			if(mPopupWindow != null){
				mPopupWindow.dismiss();
			}
		}
		// After a successful stop, myReset returns the state to IDLE; a failed stop leaves ERROR.
		myReset();
	}

	/**
	 * 资源释放
	 */
	private void myRelease() {

		if (recordState == RecordState.STARTED) {
			myStop();
		}
		// Release runs from IDLE or ERROR alike; the state is then forced to IDLE so the next
		// press can rebuild the recorder.
		if (mRecorder != null) {
			mRecorder.release();
		}
		recordState = RecordState.IDLE;
	}
	/**
	 * 复位
	 */
	private void myReset() {
		try {
			// Skipped after ERROR, leaving that state for myRelease to clear.
			if (recordState != RecordState.ERROR) {
			    //复位之后状态为IDLE
				mRecorder.reset();
				recordState = RecordState.IDLE;
			}
		} catch (Exception e) {
			recordState = RecordState.ERROR;
			e.printStackTrace();
		}

	}

    
	/**
	 *取出录音实例
	 * @return 录音实例
	 */
	public MediaRecorder getMediaRecorder() {
		return mRecorder;
	}

	/**
	 * 获得录音当前状态
	 * @return 录音当前状态
	 */
	public RecordState getRecordState() {
		return recordState;
	}

	/**
	 * 设置录音当前状态
	 * @param state 录音当前状态
	 */
	public void setRecordState(RecordState state) {
		// Writes the state directly, bypassing the step checks; GetVolume's loop ends once the
		// state is anything but STARTED.
		recordState = state;
	}

	/**
	 * 得到录音文件信息
	 * @return 返回录音文件
	 */
	public File getAudioFile() {
		return mFile;
	}



	/**
	 * 删除录音文件
	 */
	public void remove_record() {
		// Does nothing when no take has been made; a missing file is only logged.
		if (mFile != null) {
			if (mFile.exists()) {
				mFile.delete();
			} else {
				Loger.e("not exist", "文件不存在");
			}
		}
	}

	/**
	 * Runs on the looper of the thread that created it and applies updates posted from GetVolume
	 * and from the playback thread.
	 */
	class PopViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 0 to 5 pick one of six level images, and code 7 carries a playback position in
			// arg1.
			case 0:
				iv_amp.setImageResource(R.drawable.amp1);
				break;
			case 1:
				iv_amp.setImageResource(R.drawable.amp2);
				break;
			case 2:
				iv_amp.setImageResource(R.drawable.amp3);
				break;
			case 3:
				iv_amp.setImageResource(R.drawable.amp4);
				break;
			case 4:
				iv_amp.setImageResource(R.drawable.amp5);
				break;
			case 5:
				iv_amp.setImageResource(R.drawable.amp6);
				break;
            case 7:
                int position=msg.arg1;
                pb_play.setProgress(position);
                break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Background amplitude poller started by startRecord for each take; it writes the outer
	 * voiceSum and count and posts to mPopViewHandler.
	 */
	public class GetVolume extends AsyncTask<Void, Void, Void> {
		private MediaRecorder mRecorder;
		private MyMediaRecorder mMyMediaRecorder;

		public GetVolume(MyMediaRecorder mMyMediaRecorder) {
			this.mMyMediaRecorder = mMyMediaRecorder;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			int voice_noise=0;
			// Loops while the recorder reports STARTED, so stopping, cancelling or an error ends
			// the task.
			while (mMyMediaRecorder != null
					&& mMyMediaRecorder.getRecordState() == RecordState.STARTED) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				mRecorder = mMyMediaRecorder.getMediaRecorder();
				if (mRecorder != null) {
					try {
						// getMaxAmplitude returns the peak since the previous call, so each 50 ms
						// sleep covers one window; dividing by 5000 maps 12000 to 2 and 32767 to
						// 6.
						voice_noise = mRecorder.getMaxAmplitude()/5000;
						// The value is summed before clamping, so a 6 counts as 6 in the average,
						// and windows that round to 0 are left out.
						if (voice_noise != 0) {   
							voiceSum += voice_noise;
							count++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clamped to the 0 to 5 range that PopViewHandler maps to images.
					if (voice_noise < 0) {
						voice_noise = 0;
					} else if (voice_noise > 5) {
						voice_noise = 5;
					}
				} else {
					voice_noise = 0;
				}
				// Sent on every iteration, so the level image refreshes about every 50 ms.
				Message msg = mPopViewHandler.obtainMessage();
				msg.what = voice_noise;
				msg.sendToTarget();
			}
			return null;
		}

	}

	/**
	 * 录音状态的对话框
	 */
	public void setRecordingPopWindow() {

		// Builds the focusable recording popup and keeps its views, which
		// setScrollingPopWindowView and PopViewHandler change later; it has to run before either
		// of them touches those views.
		View touch_animation = View.inflate(activity,
				R.layout.touch_animation, null);
		mPopupWindow = new PopupWindow(touch_animation,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		iv_amp = (ImageView) touch_animation.findViewById(R.id.iv_amp);
		rl_touch_animation = (RelativeLayout) touch_animation.findViewById(R.id.rl_touch_animation);
		voice_rcd_hint = (ImageView) touch_animation.findViewById(R.id.voice_rcd_hint);
		tv_touch_animation = (TextView) touch_animation.findViewById(R.id.tv_touch_animation);
	}
    
	/**
	 * 录音完成时的输入框
	 */
    public void setFinishRecordPopWindow() {

		// Shows a full-screen popup for the finished take, wires cancel, send and play to onClick,
		// and shows the rounded duration in seconds.
		View finish = View.inflate(activity,
				R.layout.finish_popwindow, null);
		finish_Popwindow = new PopupWindow(finish,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		finish_Popwindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        TextView tv_cancle = (TextView) finish.findViewById(R.id.cancle_record);
        TextView tv_send = (TextView) finish.findViewById(R.id.record_send);
        ib_play = (ImageButton) finish.findViewById(R.id.play_pause);
        pb_play = (ProgressBar) finish.findViewById(R.id.pb_play);
        TextView tv_duration = (TextView) finish
				.findViewById(R.id.record_duration);
        tv_cancle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        ib_play.setOnClickListener(this);
	

		//录音时长
		int duration_mill=app.myMediaPlayer.getMediaDuration(getAudioFile());
		duration=duration_mill/1000;
		//四舍五入
		if(duration_mill%1000>500)
		{
			duration=duration+1;
		}
		//如果录音时间小于一秒　则记为1秒
		if(duration==0)
		{
			duration=1;
		}
        tv_duration.setText(duration + "''");
	}
    

	@Override
	public void onClick(View v) {
		// Handles the finish popup's three controls: cancel deletes the take, send uploads it, and
		// both close the popup.
		switch (v.getId()) {
        	case R.id.play_pause:
            	app.myMediaPlayer.onPlay(mFile,this);
            	// Clears the flag that ends the progress thread started by startPlay.
            	isfinish=false;
            	break;
			case R.id.cancle_record:
				remove_record();
                app.myMediaPlayer.stopPlay("MyMediaRecorder.cancle_record");
				finish_Popwindow.dismiss();
				break;
			case R.id.record_send:
				// The popup closes at once; a failed upload may reopen it through uploadhandler.
				uploadAudioToServer();
				finish_Popwindow.dismiss();
				break;
                
			default:
				break;
		}
	}

	private Runnable myRunnable = new Runnable() {
		public void run() {
			if (mrl != null) {
				mrl.setIntercept(false);
			}
		}
	};
	private ImageView voice_rcd_hint;
	private TextView tv_touch_animation;

	/**
	 * A true flag switches the recording popup to the cancel look and marks the finger as off the
	 * button; false restores the normal hint.
	 */
	public void setScrollingPopWindowView(boolean flag) {
		if (flag) {
            rl_touch_animation.setBackgroundResource(R.drawable.rcd_cancel_icon);
            voice_rcd_hint.setVisibility(View.INVISIBLE);
            iv_amp.setVisibility(View.INVISIBLE);
            tv_touch_animation.setText("松开手指,取消发送");
			isinbutton = false;
		} else {
			voice_rcd_hint.setVisibility(View.VISIBLE);
			iv_amp.setVisibility(View.VISIBLE);
			rl_touch_animation.setBackgroundColor(Color.TRANSPARENT);
			tv_touch_animation.setText("手指上滑,取消发送");
			isinbutton = true;
		}
	}

    /**
     * Receives the upload outcome: what 0 is a failure and 1 a success; other codes are ignored.
     */
    private Handler uploadhandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
					UIHelper.toastMessage(activity, R.string.MediaRecorder_audio_upload_failed);
					// Rebuilding the popup keeps the same file, so it can be sent again.
					if(isOpenFinishWindow){
                        setFinishRecordPopWindow();
					}
					activity.stopNetUI();
					break;
				case 1:
					// The file is saved through AudioUtil, and mFile is replaced by the returned
					// file, which the bubble then points at.
					try
					{	mFile = AudioUtil.saveAudio(activity,
                                getAudioFile(), AudioUtil
                                .getFileNameFromPath(getAudioFile().toString()));
                        // Adds a right-side audio bubble with the popup's rounded duration and the
                        // current user, then posts the bubble entity to the manager's handler.
                        UserEntity user=UserParam.getUserEntity();
                        //先本地生成一条已发送的气泡
                        mCurPreUpLoadAudioBubbleEntity=mBubbleManager.addAudioRightBubble(mFile.toString(), duration,user);
                        Message message=mBubbleManager.getHandler().obtainMessage();
                        message.obj=mCurPreUpLoadAudioBubbleEntity;
                        mBubbleManager.getHandler().sendMessage(message);

					}catch(Exception e)
					{
                        e.printStackTrace();
					}
                    // Cleared whether or not saving succeeded.
                    mCurPreUpLoadAudioBubbleEntity=null;
					activity.stopNetUI();
					break;
			}
		}
	};

	/**
	 * Uploads the current take as a one-entry file map keyed by its file name, with uploadhandler
	 * receiving the result.
	 */
	private void uploadAudioToServer() {

		String file_name=mFile.toString();;
		String klass_key=AudioUtil.getFileNameFromPath(file_name);
		
		HashMap<String,File> fileList=new HashMap<String,File>();
		fileList.put(klass_key, mFile);
		
        String url= "http://www.audio-upload.example:5001/uploadaudionew.do";
		HttpUtil.uploadFileToServer(activity, url, null, fileList,uploadhandler);
		// The network UI starts after the request is issued and is stopped in both uploadhandler
		// branches.
		activity.startNetUI(true);
		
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		  //手指上滑距离超过按钮高度两倍时提示取消发送
		if (e1.getRawY() - e2.getRawY() > btn_record.getHeight()*2) {
			// Raw Y shrinks as the finger moves up, so e1 minus e2 is the upward distance from the
			// press. With a 100 px button, 250 px up exceeds 200 and shows the cancel state, and
			// sliding back below 200 restores it.
			setScrollingPopWindowView(true);
		} else {
			setScrollingPopWindowView(false);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Read by startPlay's polling thread; the play button and the stop callbacks change it.
	 */
	private boolean isfinish;

	@Override
	public void startPlay() {
		// Shows the progress bar at 0, sets its maximum to the player's duration, and starts a
		// thread that posts the position about every 100 ms.
		ib_play.setBackgroundResource(R.drawable.play_stop_2);
		pb_play.setProgress(0);
		pb_play.setVisibility(View.VISIBLE);
		final MediaPlayer mPlayer= app.myMediaPlayer.getPlayer();
		if(mPlayer!=null)
		{
			pb_play.setMax(mPlayer.getDuration());//音频文件的总时长
			Thread updateThread=new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						while (!isfinish)
						{
							// The position is read before the sleep, so each posted value is about
							// 100 ms old when sent.
							int position=mPlayer.getCurrentPosition();
							Message msg=mPopViewHandler.obtainMessage();
							msg.what=7;
							msg.arg1=position;
							try
							{
								this.sleep(100);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							mPopViewHandler.sendMessage(msg);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				};
			};
			updateThread.start();
		}
	}

	@Override
	public void stopPlay() {
		// Inverts isfinish; the progress loop ends once it becomes true.
		isfinish=!isfinish;
		pb_play.setVisibility(View.GONE);
		ib_play.setBackgroundResource(R.drawable.play_stop_1);
	}

	@Override
	public void onPlayComplete(AudioPlayTask task) {
		// Completion goes through stopPlay, so the bar hides and the play button resets.
		stopPlay();
	}

	public void setOpenFinishWindow(boolean isOpenFinishWindow) {
		this.isOpenFinishWindow = isOpenFinishWindow;
	}

	@Override
	public void onPlayException(String msg) {
		UIHelper.toastMessage(activity,msg);
    }

	/**
	 * Average of the nonzero level samples from the last take that ended between 3 and 60 seconds;
	 * startRecord zeroes it for each new take.
	 */
	public double getVoiceAverage() {
		return voiceAverage;
	}

}
