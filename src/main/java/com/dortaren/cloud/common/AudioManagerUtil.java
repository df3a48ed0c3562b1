/*
 * Switches the system audio route to and from Bluetooth SCO for voice input. A lazily created
 * shared instance wraps the AudioManager. As an IAudioPlayListener it reacts to finished prompt
 * clips: it starts SCO after the startreg clip and stops it after the endreg clip. Both start and
 * stop bail out when there is no Bluetooth adapter or no bonded device. In that case start also
 * forces normal mode with SCO off.
 */
package com.dortaren.cloud.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.ui.receiver.BluetoothHeadSetReceiver;

/*
 * used for dealing with audio mode
 */

public class AudioManagerUtil implements IAudioPlayListener{

	/**
	 * Audio mode recorded by startBluetoothAudioInput just before it may switch to communication
	 * mode.
	 */
	private int						orignMode;
	AudioManager					mAudioManager									= null;
	static AudioManagerUtil			mUtil											=	null;
	private Context					mContext;
	protected static final String TAG = "AudioManagerUtil";

	
	public AudioManagerUtil(final Context context) {
		// The service is looked up through the application context.
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		mContext=context;
	}
	

	
	/**
	 * The first call builds the instance from its context, and later calls return that same
	 * instance whatever context they pass.
	 */
	public static AudioManagerUtil getInstance(final Context context){
	
		if(mUtil==null)
			mUtil=new AudioManagerUtil(context);
		
		return mUtil;
		
	}
	

	/**
	 * 使用蓝牙设备进行语音输入
	 */
	public void startBluetoothAudioInput() {
		// 获取当前音频系统状态
		
		boolean isBlueConnected=(BluetoothHeadSetReceiver.isConnected);
		
		// With no adapter or no bonded devices, the route is reset to normal mode with SCO off,
		// and orignMode keeps its previous value.
		if(BluetoothAdapter.getDefaultAdapter()==null||BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty())
		{
			this.mAudioManager.setMode(AudioManager.MODE_NORMAL);
			this.mAudioManager.stopBluetoothSco();
			this.mAudioManager.setBluetoothScoOn(false);
			return;
		}
		// 设置当前音频模式为通话模式
		this.setOrignMode(this.mAudioManager.getMode());
		
		// Communication mode is set only when the headset receiver reports a connection, but SCO
		// is started either way.
		if(isBlueConnected)
		   this.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		
		// 启动蓝牙SCO音频连接
		this.mAudioManager.startBluetoothSco();
		// 打开蓝牙SCO
		this.mAudioManager.setBluetoothScoOn(true);
		
		Loger.e(TAG,"startbluetooth");

	}

	/**
	 * 停止使用蓝牙设备进行语音输入
	 */
	public void stopBluetoothAudioInput() {
		 // Unlike start, this returns without changing any audio state when there is no adapter or
		 // bonded device.
		 if(BluetoothAdapter.getDefaultAdapter()==null||BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty())
			 return;

			try {
				// Blocks the calling thread for 1.5 seconds before SCO is torn down.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			
				e.printStackTrace();
			}
			this.mAudioManager.setMode(AudioManager.MODE_NORMAL);
			this.mAudioManager.stopBluetoothSco();
			this.mAudioManager.setBluetoothScoOn(false);
			
        Loger.e(TAG,"stopbluetooth");
	}

	/**
	 * 停止使用蓝牙设备
	 */
	
	public void resumeBluetoothAudioInput()
	{
		this.mAudioManager.setMode(AudioManager.MODE_NORMAL);
		// stopBluetoothSco runs only if SCO reports on, while the mode reset and
		// setBluetoothScoOn(false) always run.
		if (this.mAudioManager.isBluetoothScoOn()) {
			this.mAudioManager.stopBluetoothSco();
		}
		this.mAudioManager.setBluetoothScoOn(false);
	}

	private int getOrignMode() {
		return this.orignMode;
	}

	private void setOrignMode(int orignMode) {
		this.orignMode = orignMode;
	}



	@Override
	public void startPlay() {
		
	}



	@Override
	public void stopPlay() {
		
	}



	@Override
	public void onPlayException(String msg) {
	}



	@Override
	public void onPlayComplete(AudioPlayTask task) {
		  Loger.e(TAG,"result:"+(task.getTask().getResID()==R.raw.startreg));
		  // The finished clip's resource ID picks the action: startreg starts SCO, endreg stops
		  // it, and any other clip is ignored.
		  if(task.getTask().getResID()==R.raw.startreg)
			  this.startBluetoothAudioInput();
		  else if(task.getTask().getResID()==R.raw.endreg)
              this.stopBluetoothAudioInput();
	}
	
}
