/*
 * Application subclass that builds the app-wide managers when the process starts and holds them as
 * public fields for other components. While the static isInitialized flag is false, onCreate runs
 * the database reads and sound loading on a background thread. On the main thread it then creates
 * the notify controller, the event dispatcher, the Baidu map and navigation engine, the location
 * manager, the text reader and the media player, installs the crash handler and registers the
 * media button receiver. The background thread runs at the same time as the rest of onCreate, so
 * sound IDs and Initializer values may not be ready when onCreate returns.
 */
package com.dortaren.cloud.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.BaiduNaviManager;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PhoneCmdUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.audio.MyMediaPlayer;
import com.dortaren.cloud.common.maprelative.NewLocationManager;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.ui.receiver.MediaButtonReceiver;

public class VoiceApplication extends Application {

	public TextReadManager mVoiceReadManager;	
	public MyMediaPlayer myMediaPlayer;
	public NewLocationManager locationManager;
	public ViewNotifyController	mViewController;


	
	private ActivityStack mAppManager=new ActivityStack();

	public EventDispatcher dispatcher;
	
	public static boolean isInitialized=false;
	public boolean isAppOnCreate = false;
	static{
		   System.loadLibrary("mmtScore"); 
		   System.loadLibrary("bdEASRAndroid.baiduspeech");
	}
	public ActivityStack getAppManager()
	{
		return mAppManager;
	}

	/**
	 * Returns the same ActivityStack instance as getAppManager.
	 */
	public ActivityStack getActivityStack()
	{
		return mAppManager;
	}
	/**
	 * Creates a reader lazily when the field is null; onCreate assigns its own instance
	 * regardless.
	 */
	public TextReadManager getVoiceManager() {
		if (mVoiceReadManager == null) {			
			mVoiceReadManager = new TextReadManager(this);		
		}
		return mVoiceReadManager;
		
	}
	public static SoundPool mSoundPool ;
	public static int startVoiceID ;         
    public static int endVoiceID ;        
    public static int cancelVoiceID ;  
	
    
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		isAppOnCreate = true;
		Loger.i("VoiceApplication", "hello");
		 
		// The flag is static, and the thread sets it true itself. Later checks in the same process
		// therefore skip to rounteInitialized, which only refreshes the verify code.
		if(!isInitialized)
		{
			SharedPrefUtils.writeBooleanSharedPref(getApplicationContext(), "isInitialized", true);
			 new Thread(new Runnable() {
		            @Override
		            public void run() {
		            	 VoiceApplication.isInitialized = true;
		            	  Initializer.ensureInitialized(VoiceApplication.this);
		            	  AppInitializer.initialize(VoiceApplication.this);
		            	  initSoundPool();//耗时操作，放在后台线程
		            }
			 }).start();
		}
		else
		{
			 Initializer.rounteInitialized(this);
		}
		//注意初始化的顺序，有些类之间有依赖。
    	initFullVoiceMode(getApplicationContext());
    	 
		mViewController = new ViewNotifyController(this);
		dispatcher = new EventDispatcher(this);

		// Navigation is offered only after the engine reports success through
		// Config.mIsEngineInitSuccess; a failure sets it false.
		SDKInitializer.initialize(getApplicationContext());
		// 导航引擎初始化成功后才提供导航
		BaiduNaviManager.getInstance().initEngine(this, Config.strDortarenFileDir, new BaiduNaviManager.NaviEngineInitListener() {
			@Override
			public void engineInitSuccess() {
				Config.mIsEngineInitSuccess = true;
			}

			@Override
			public void engineInitFail() {
				Config.mIsEngineInitSuccess = false;
			}
		});
		locationManager = NewLocationManager.getInstance(this);

		Loger.w("tts.VoiceApplication.onCreate()", "start to init a voicereadmanager");
		// Assigned unconditionally, replacing any reader that getVoiceManager created earlier.
		mVoiceReadManager = new TextReadManager(this);		

		myMediaPlayer = new MyMediaPlayer(this);
		
		//将默认的crash改为自定义CrashHandler
		CrashHandler.getInstance().init(this);
		//注册媒体按键接收器
		createReceiver();
		if (PhoneCmdUtil.isLowMemory(this)) {
			PhoneCmdUtil.freeMemory(this);
		}
	}

  

	private void createReceiver() {
		AudioManager mAudioManager=(AudioManager) getSystemService(AUDIO_SERVICE);   
	    ComponentName mbCN = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
	    mAudioManager.registerMediaButtonEventReceiver( mbCN);
	    
	}	
	/**
	 * The pool plays at most two sounds at once on the music stream. Each load returns the sound
	 * ID that callers pass to play, and loading finishes asynchronously.
	 */
	private void initSoundPool() {
	    mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	    startVoiceID = mSoundPool.load(getApplicationContext(), R.raw.startreg, 1);
        endVoiceID = mSoundPool.load(this, R.raw.endreg, 1);
        cancelVoiceID = mSoundPool.load(this, R.raw.cancel, 1);
	}
	/**
	 * 释放资源
	 */
	public void releaseVoiceRes() {
		// The catch also covers a call made before initSoundPool has run, while mSoundPool is
		// still null.
		try {
			mSoundPool.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public PackageInfo getPackageInfo() {
		return getPackageInfo(getPackageName());
	}
	
	/**
	 * Returns null, after printing the stack trace, when no installed package has that name.
	 */
	public PackageInfo getPackageInfo(String pkgname) {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(pkgname, 0);
		} catch ( PackageManager.NameNotFoundException e ) {
			e.printStackTrace( System.err );
		}
		return info;
	}
    @Override
    public void onTerminate()
    {
		releaseVoiceRes();		
 	    super.onTerminate(); 	
    }
    /**
     * Called on every onCreate, so full voice mode is off after each launch until something writes
     * true again.
     */
    private void initFullVoiceMode(Context ctx)
    {
   	 SharedPrefUtils.writeBooleanSharedPref(ctx, "isFullVoiceMode", false);
 		
    }
}
