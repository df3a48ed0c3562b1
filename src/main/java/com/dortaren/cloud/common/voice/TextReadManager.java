/*
 * Queues text-to-speech requests on a Handler and runs each one through one of two synthesis
 * engines, picked by voice type. It then passes the engines' create, start, complete, cancel and
 * error callbacks on to the listener of the current task. The manager hands itself to each engine
 * as its callback target right before synthesis, and stopping hands the engine null instead.
 * currentReadTask and isPlaying are the shared state: startReadText sets the task, the queued
 * runnable marks playback, and the callbacks reset isPlaying and drop the task when it has a
 * listener. Around playback it posts MsgIntentInfo messages on the default EventBus so other audio
 * can pause and resume, and it stops itself when such messages or tag strings arrive from other
 * sources.
 */
package com.dortaren.cloud.common.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;

import de.greenrobot.event.EventBus;

/**
 * 文本读取管理类
 */
public class TextReadManager implements IPlayTextListener {
	private static final String TAG = "TextReadManager";
	public static final String strSoftJieUrl = "http://promo.example/ch.do?id=10102";
	public static final String strSoftSnda = "http://promo.example/ch.do?id=10103";
	private Context context;
	private TextReadTask currentReadTask;
	/**
	 * Created without a Looper, so it binds to the thread that builds the manager, and every
	 * queued TextReadRunuable runs there.
	 */
	private Handler voiceHandler = new Handler()
	{
		
	};
	//语音合成的文本到语音的接口
	private BaiduMixTtsEntity baiduTtsEntity = null; //百度合成语音对象
	private BaiduOfflineTtsEntity baiduOfflineEntity = null; //百度离线合成语音对象
	private boolean isPlaying = false;
	EventBus bus;
	/**
	 * Last message from a non-TTS source that stopped this manager; onEvent swaps it on an
	 * identity change and clears it on AUDIO_PLAY_END.
	 */
	private MsgIntentInfo tempMsg;
	
	/**
	 * Registering on the default EventBus is what routes MsgIntentInfo and String posts to the
	 * onEvent methods below; the VoiceReceiver registered here takes the TTS-complete and the
	 * pause/stop audio broadcasts.
	 */
	public TextReadManager(Context context) {
		this.context = context;
		Loger.w("tts." + TAG, "register broadcast in constructor");
		bus = EventBus.getDefault();
		bus.register(this);
		IntentFilter filter = new IntentFilter(VoiceReceiver.EVENT_TTS_COMPLETE_ACTION);
		filter.addAction("com.dortaren.cloud.pauseAudio");
		filter.addAction("com.dortaren.cloud.stopAudio");
		context.registerReceiver(new VoiceReceiver(this), filter);
	}


	/**
	 * synchronized 保证最终只有一个TTS任务会被执行
	 * @param task 朗读任务，包含ITextReadManager监听器
	 */
	public  synchronized void startReadText(int delay, TextReadTask task, int iVoiceType, int iRoleType){
		Loger.d("tts." + TAG + ".startReadText", "currentReadTask: " + task + " | task: " + task.getTask() + " | iVoiceType: " + iVoiceType + " | iRoleType: " + iRoleType + " | isPlaying: " + isPlaying);
		if(isPlaying){
			// If the same listener asks again while playing, the request only stops playback and
			// the new text is dropped. Requests without a listener (readText) are not the same one.
			if(currentReadTask != null && task.getListener() != null && currentReadTask.getListener() == task.getListener()){ //同一监听者再次请求，只停止当前播放
				stopPlayText("TextReadManagerstartReadText");
				return;
			}
			//正在播放，先停止再执行新任务
			stopPlayText("TextReadManagerstartReadText");
			setCurrentTask(task);
			Loger.d("ttsManager", "tts:startRead");
			voiceHandler.postDelayed(new TextReadRunuable(task, iVoiceType, iRoleType), delay);
		}else{
			//未在播放，直接执行
			voiceHandler.removeCallbacksAndMessages(null);
			setCurrentTask(task);
			voiceHandler.postDelayed(new TextReadRunuable(task, iVoiceType, iRoleType), delay);
		}
	}

	/**
	 * 设置朗读任务
	 * @param task
	 */
	private void setCurrentTask(TextReadTask task) {
		currentReadTask = task;
		
	}

	/**
	 * 朗读文字<br/>
	 * @param strTask 读取文字的任务
	 * @param listener 朗读监听器
	 * @param tag 任务标签
	 */
	public void startReadText(int delay, String strTask, ITextReadManager listener, String tag, int iVoiceType, int iRoleType) {
		// The message is authored by TTS, so when onTextReadStart posts it, this manager's own
		// onEvent ignores it.
		startReadText(delay, new TextReadTask(strTask, listener, new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.TTS), tag), iVoiceType, iRoleType);
	}
	
	
	public void startReadText(int delay, String strTask, ITextReadManager listener, String tag, MsgIntentInfo intentInfo, int iVoiceType, int iRoleType) {
		// The caller's MsgIntentInfo is used as given, so its notify-pause and notify-resume flags
		// decide whether other audio is told to pause and resume.
		startReadText(delay, new TextReadTask(strTask, listener, intentInfo), iVoiceType, iRoleType);
	}
	/**
	 * 使用当前设置的语音朗读文字<br/>
	 * @param strTask
	 * @param listener
	 */
	public void startReadText(String strTask, ITextReadManager listener, String tag) {
		// No delay, and the voice type and role come from the saved SettingParam values at call
		// time.
		startReadText(0, new TextReadTask(strTask, listener, new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.TTS), tag)
				, SettingParam.iVoiceTtsType, SettingParam.iVoiceTtsRole);
	}
	
	public void startReadText(String strTask, ITextReadManager listener) {
		// Tasks started here carry the tag "default", so stopPlayTextByTag("default") can stop
		// them.
		startReadText(0, strTask, listener, "default", SettingParam.iVoiceTtsType, SettingParam.iVoiceTtsRole);
	}

	
	public void startReadText(String strTask, ITextReadManager listener, int iVoiceType, int iRoleType) {
		startReadText(0, strTask, listener, "default", iVoiceType, iRoleType);
	}

	
	/**
	 * 读取文字
	 * @param strReadCon 读取文字的任务
	 */
	public void readText(String strReadCon) {
		// With a null listener no callbacks reach the caller. A second readText while one is
		// playing replaces the first.
		startReadText(strReadCon, null, SettingParam.iVoiceTtsType, SettingParam.iVoiceTtsRole);
	}
	
	public void readText(String strTask, int iVoiceType, int iRoleType) {
		try{
			Loger.d("ttsvoice." + TAG + ".readText", "iVoiceType: " + iVoiceType + " | iVoiceRole: " + iRoleType);
			Loger.d("ttsvoice." + TAG + ".readText", "iSettingParam.iVoiceTtsType: " + SettingParam.iVoiceTtsType + " | iSettingParam.iVoiceTtsRole: " + SettingParam.iVoiceTtsRole);
			// Type 1 uses the mixed engine and type 2 the offline engine; each is built on first
			// use and reused. Any other type starts no synthesis. The listener's onTextReadCreate
			// fires before synthesis begins.
			switch(iVoiceType) {
			case 1:
				if(baiduTtsEntity == null)
					baiduTtsEntity = new BaiduMixTtsEntity(context);
				
				baiduTtsEntity.setmIVoiceReadManager(this);
				if(currentReadTask != null && currentReadTask.getListener() != null)
					currentReadTask.getListener().onTextReadCreate();
				baiduTtsEntity.synthetizeInSilence(strTask, iRoleType);
				break;
			case 2:
				if(baiduOfflineEntity == null)
					baiduOfflineEntity = new BaiduOfflineTtsEntity(context);
				
				baiduOfflineEntity.setmIVoiceReadManager(this);
				if(currentReadTask != null && currentReadTask.getListener() != null)
					currentReadTask.getListener().onTextReadCreate();
				baiduOfflineEntity.synthetizeInSilence(strTask, iRoleType);
				break;
			default:
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			
			// Any exception above resets the saved setting to provider 1 and role 7, both in
			// memory and in cdSetting. It then retries with the mixed engine through its
			// one-argument synthetize, which takes no role and skips onTextReadCreate.
			SettingParam.iVoiceTtsType = 1;
			SettingParam.iVoiceTtsRole = 7;
			Database database = Database.getWriteableDatabase(context);
			database.sqlUpdate("cdSetting", "voice_role", "1|7"); //恢复默认语音设置
			database.dbClose();
			
			if(baiduTtsEntity == null)
				baiduTtsEntity = new BaiduMixTtsEntity(context);
			
			baiduTtsEntity.setmIVoiceReadManager(this);
			baiduTtsEntity.synthetizeInSilence(strTask);
		}
	}
	
	public void turnOnVoice() {
		try{
			// Builds the engine for the saved voice type ahead of any read so that readText can
			// reuse it; unlike readText, an unknown type still gets the offline engine.
			switch(SettingParam.iVoiceTtsType) {
			case 1:
				if(baiduTtsEntity == null)
					baiduTtsEntity = new BaiduMixTtsEntity(context);
				break;
			case 2:
				if(baiduOfflineEntity == null)
					baiduOfflineEntity = new BaiduOfflineTtsEntity(context);
				break;
			default:
				if(baiduOfflineEntity == null)
					baiduOfflineEntity = new BaiduOfflineTtsEntity(context);
				break;
			}
		} catch(Exception e) {
			if(baiduTtsEntity == null)
				baiduTtsEntity = new BaiduMixTtsEntity(context);
			SettingParam.iVoiceTtsType = 1;
			SettingParam.iVoiceTtsRole = 7;
			Database database = Database.getWriteableDatabase(context);
			database.sqlUpdate("cdSetting", "voice_role", "1|7");
			database.dbClose();
		}
	}
	
	/**
	 * 根据tag停止播放语音<br/>
	 * @param tag
	 */
	public void stopPlayTextByTag(String tag) {
		// tag must be non-null, because it is the receiver of equals; onEvent(String) screens out
		// empty tags before calling here.
		if(isPlaying && currentReadTask != null && currentReadTask.getTag() != null && tag.equals(currentReadTask.getTag())){
			stopPlayText("TextReadManagerstopPlayTextByTag");
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlayText(String strSource) {
			Loger.d("tts." + TAG + ".stopPlayText", "|source:" + strSource);
			// Both engines are stopped whatever the voice type. Only isPlaying changes here:
			// currentReadTask stays set, and no listener callback or resume message is sent from
			// this method.
			try{
				if(baiduOfflineEntity != null) {
					baiduOfflineEntity.stop();
					baiduOfflineEntity.setmIVoiceReadManager(null);
				}
				if(baiduTtsEntity != null) {
					baiduTtsEntity.stop();
					baiduTtsEntity.setmIVoiceReadManager(null);
				}
				isPlaying = false;
			}catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	private void stopPlayText(){
		try{
				// Unlike the public version, only the engine matching the saved voice type is
				// stopped.
				switch(SettingParam.iVoiceTtsType) {
				case 1:
					if(baiduTtsEntity != null) {
						baiduTtsEntity.stop();
						baiduTtsEntity.setmIVoiceReadManager(null);
					}
					break;
				case 2:
					if(baiduOfflineEntity != null) {
						baiduOfflineEntity.stop();
						baiduOfflineEntity.setmIVoiceReadManager(null);
					}
					break;
				default:
					break;
				}
			Loger.d("ttsManager","tts:stopRead");
			isPlaying = false;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTextReadComplete() {
		isPlaying = false;
		Loger.d("tts." + TAG + ".onTextReadCanceled", "currentReadTask: " + (currentReadTask == null ? "currentReadTask=null" : currentReadTask));
		if(currentReadTask == null){
			return;
		}
		// Here the resume message goes out before the listener hears of completion, while cancel
		// and exception notify the listener first.
		TextReadTask tempTask = currentReadTask; //暂存当前任务，用于通知其他音频恢复
		dealNofityOtherAudioResume(tempTask);
		if(currentReadTask.getListener() != null) {
			ITextReadManager readObj = currentReadTask.getListener();
			// Clearing first means a task that the listener starts inside its callback is not
			// wiped afterwards; with no listener the finished task stays current.
			setCurrentTask(null); // 在回调前设置值
			Loger.d("ttsManager","tts:complete");
			Loger.caluteTimeInterval("onWakeUp:TextReadManager:onTextReadComplete:before", true);
			readObj.onTextReadComplete();
		}
		
	}

	@Override
	public void onTextReadStart() {
		isPlaying = true;
		Loger.d("tts." + TAG + ".onTextReadCanceled", "currentReadTask: " + (currentReadTask == null ? "currentReadTask=null" : currentReadTask));
		if(currentReadTask == null){
			return;
		}
		if(currentReadTask.getListener() != null) {
			currentReadTask.getListener().onTextReadStart();
		}
		MsgIntentInfo msgInfo = currentReadTask.getMsgInfo();
		// Other audio is paused only if the task's message asks for it; the same object is later
		// reused for the resume post.
		if(msgInfo != null && msgInfo.isNotifyOtherPause()){
			bus.post(currentReadTask.getMsgInfo());
		}
	}

	@Override
	public void onTextReadCanceled() {
		isPlaying = false;
		Loger.d("tts." + TAG + ".onTextReadCanceled", "currentReadTask: " + (currentReadTask == null ? "currentReadTask=null" : currentReadTask));
		if(currentReadTask == null){
			return;
		}
		TextReadTask tempTask = currentReadTask; //暂存当前任务，用于通知其他音频恢复
		if(currentReadTask.getListener() != null) {
			ITextReadManager readObj = currentReadTask.getListener();
			// The listener is taken before the task is cleared, so the callback still reaches the
			// owner of the cancelled task.
			setCurrentTask(null);
			Loger.d("ttsManager","tts:cancel");
			readObj.onTextReadCanceled();
		}
		dealNofityOtherAudioResume(tempTask);
	}

	@Override
	public void onTextReadException(String strMag) {
		isPlaying = false;
		Loger.d("tts." + TAG + ".onTextReadException", "currentReadObject: " + currentReadTask);
		if(currentReadTask == null){
			return;
		}
		TextReadTask tempTask = currentReadTask; //暂存当前任务，用于通知其他音频恢复
		if(currentReadTask.getListener() != null) {
			ITextReadManager readObj = currentReadTask.getListener();
			// As with cancel, a task with a null listener is left as current after an error.
			setCurrentTask(null);
			Loger.d("ttsManager","tts:readexception");
			readObj.onTextReadException(strMag);
		}
		dealNofityOtherAudioResume(tempTask);
	}
	
	private void dealNofityOtherAudioResume(TextReadTask tempTask){
		MsgIntentInfo infoMsg = tempTask.getMsgInfo();
		if(infoMsg != null && infoMsg.isNotifyOtherResume()){
			// Changes the type of the task's own message in place, so the object posted as a pause
			// request earlier now reads AUDIO_PLAY_END.
			infoMsg.setIntentType(MsgIntentType.AUDIO_PLAY_END);
			bus.post(infoMsg);
		}
	}

	@Override
	public void stopPlay() {
		// Entry point for VoiceReceiver when a pause or stop audio broadcast asks playback to
		// halt.
		stopPlayText("TextReadManagerstopPlay");
	}

	/**
	 * 提示安装外部语音包(盛大听听)，确认后打开其下载页
	 * @param ctx 显示对话框的Activity
	 * @param strMsg 提示内容
	 */
	public void showInstallDialog(final Context ctx, String strMsg) {
		// ctx must be able to show a dialog; the positive button opens strSoftSnda in the default
		// browser, and cancel just dismisses.
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(strMsg)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UIHelper.openUrlWithDefaultBrowser(ctx, strSoftSnda);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 设置是否正在播放<br/>
	 * @param isPlay
	 */
	public void setPlaying(boolean isPlay){
		// Lets callers override the flag directly; startReadText and stopPlayTextByTag act on
		// whatever value it holds.
		isPlaying = isPlay;
	}
	
	private class TextReadRunuable implements Runnable{
		private TextReadTask task;
		private int iVoiceType;
		private int iVoiceRole;
		
		/**
		 * 此时task已经set进入执行队列
		 * @param task
		 */
		public TextReadRunuable(TextReadTask task, int iVoiceType, int iRoleType){
			this.task = task;
			this.iVoiceType = iVoiceType;
			this.iVoiceRole = iRoleType;
		}
		
		@Override
		public void run() {
			try{
				// Marks playback before the engine reports a start, so from the moment the
				// runnable runs a new request counts as interrupting one.
				isPlaying = true;
				readText(task.getTask(), iVoiceType, iVoiceRole); //执行朗读任务
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void onEvent(MsgIntentInfo msg){
		if(msg == null ) return;
		// With de.greenrobot EventBus, onEvent runs on the posting thread. Messages authored by
		// TTS are this manager's own pause and resume posts, so they are skipped.
		if(msg.getSourceIdentity() == MsgAuthorIdentity.TTS) return; //消息是TTS发出的，不处理
		
		// Example: tempMsg says it changes to identity B, and a change message from B arrives; B's
		// message then replaces tempMsg. A change message from any other identity is ignored.
		if(msg.getIntentType() == MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER && tempMsg != null){ //身份切换
			if(tempMsg.getChangeAuthorTo() == msg.getSourceIdentity()){ //被换掉的身份是当前身份
				tempMsg = msg; //互换身份
			}
		}else if(msg.getIntentType() == MsgIntentType.AUDIO_PLAY_END){
			tempMsg = null; //清空
		}else{
			// Any other message from another source is treated as that source taking over the
			// audio, so TTS stops and the message is kept.
			tempMsg = msg;
			stopPlayText("TextReadManageronEvent");
		}
		
	}
	
/**
 * Any String posted on the default bus is treated as a task tag, and only a matching playing task
 * is stopped.
 */
public void onEvent(String tag){
	Loger.d("bus." + TAG + ".onEvent.String", "tag: " + tag);
	if(!TextUtils.isEmpty(tag)){
		stopPlayTextByTag(tag);
	}
	
}


@Override
public void onTextReadCreate() {
	// Engines call this through IPlayTextListener; it reaches only the current task's listener.
	if(currentReadTask != null && currentReadTask.getListener() != null) {
		currentReadTask.getListener().onTextReadCreate();
	}
}

}
