/*
 * Runs offline speech recognition with Baidu's LocalSpeechRecognizer and turns its listener
 * callbacks into IVoiceRecognizeWatcher calls. The recognizer is built once in the constructor
 * with contact slot data. startRecognize schedules listening on the shared Handler after a short
 * delay. The inner RecognitionListener then writes the inherited state: 0 on ready, 1 when speech
 * begins, 2 when speech ends, 3 on error and 4 on results. Results are collected into the
 * inherited result_array before they go to the watcher, and errors reach the watcher as a bundle
 * built by createErrorInfo.
 */
package com.dortaren.cloud.common.voice.recognize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.speech.asr.IRecognitionListener;
import com.baidu.android.speech.asr.LocalSpeechRecognizer;
import com.baidu.android.speech.asr.RecognitionResult;
import com.baidu.android.speech.asr.audiosource.RecorderAudioSource;
import com.baidu.android.speech.asr.slotdata.ISlotDataSource;
import com.baidu.android.speech.asr.slotdata.SlotSourceFactory;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.dortaren.cloud.util.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaiduOfflineRecognizer extends VoiceRecognizerBase{

	private static final String TAG = BaiduOfflineRecognizer.class.getName();
	
	private LocalSpeechRecognizer mLocalSpeechRecognizer;

	public BaiduOfflineRecognizer(Context context,
			IVoiceRecognizeWatcher IVoiceRecognizerObserver,Handler mHandler) {
		super(context,IVoiceRecognizerObserver,mHandler);
		initEngine();
	}
	
	@Override
	public void startRecognize() {
		Loger.d("RecognizeLogic","isCancled ="+ isCancled);
		// Listening starts 300 ms later on the Handler's thread, and isCancled is read at that
		// moment. A cancel set within the delay therefore keeps the engine from starting at all.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isCancled){
					Bundle bundle = new Bundle();
					// Asks the engine for up to three candidates; the scenario list is the
					// single-entry scenarios field.
					bundle.putInt("expect_result_count", 3);
					bundle.putIntArray("scenario", scenarios);
					// Each start creates a fresh audio source and listener object, but every
					// listener writes to this recognizer's state and watcher.
					mLocalSpeechRecognizer.startListening(new RecorderAudioSource(),new RecognitionListener(), bundle);
					Loger.d(TAG, "baidu:startRecognize,time:"+new Date().toLocaleString());
				}
			}
		}, 300);
	}

	@Override
	public void stopRecognize() {
		if(mLocalSpeechRecognizer!=null){
			mLocalSpeechRecognizer.stopListening();
		}
	}

	@Override
	void cancelRecognize() {
		if(mLocalSpeechRecognizer!=null){
			mLocalSpeechRecognizer.cancel();
		}
	}
	
	//百度初始化引擎
	private void initEngine() {
		List<ISlotDataSource> slotDatas = new ArrayList<ISlotDataSource>();
		slotDatas.add(SlotSourceFactory.createContactSlot(mContext, true));
		mLocalSpeechRecognizer= new LocalSpeechRecognizer(mContext, slotDatas);
	}
	@Override
	public int getState() {
		return this.state;
	}
	/**
	 * Scenario ids for the start bundle. Although declared after the methods, the field is
	 * initialized when the instance is created, so it is set before startRecognize can run.
	 */
	int[] scenarios = new int[] {1};
	

	class RecognitionListener implements IRecognitionListener {
		@Override
		public void onReadyForSpeech(Bundle params) {
			Loger.d("RecognizeLogic:recognizer","baidu:onReadyForSpeech");
			state = 0;
			mIVoiceRecognizeWatcher.onBeginRecord();
		}
		@Override
		public void onBeginningOfSpeech() {
			Loger.d("RecognizeLogic:recognizer","baidu:onBeginningOfSpeech");
			state = 1;
		}
		@Override
		public void onVoiceLevelChanged(int level) {
			Loger.d("RecognizeLogic:recognizer","baidu:onVoiceLevelChanged:level="+level);
			mIVoiceRecognizeWatcher.onVolumeChange(level);
		}
		@Override
		public void onEndOfSpeech() {
			Loger.d("RecognizeLogic:recognizer","baidu:onEndOfSpeech");
			// The watcher is told before state becomes 2, so a watcher that reads getState during
			// this call still sees the earlier value.
			mIVoiceRecognizeWatcher.onEndOfRecord(null);
			state = 2;
		}
		@Override
		public void onError(int error) {
			Loger.d("RecognizeLogic:recognizer","baidu:onError");
			String tips = null;
			Bundle b = null;
			// The engine's codes: 1 audio input, 2 bad parameters or destroyed engine, 3 no speech,
			// 4 busy, 5 licence invalid, 6 no match, 7 no licence could be fetched.
			// Codes 3 and 6 build their own error bundle with second argument 2 or 3. Every other
			// code falls through to a bundle with 0. An unknown code gives null tips.
			switch (error) {
			case 7:
				tips = "ErrorCode:" + error + "," + "下载安全验证文件失败，需要打开网络";
				Loger.d(TAG, "baidueError"+error+","+ "下载安全验证文件失败，需要打开网络");
				break;
			case 6:
				tips = "ErrorCode:" + error + "," + "没有找到匹配的识别结果";
				b = createErrorInfo(0, 3, tips);
				Loger.d(TAG, "baidueError"+error+","+ "没有找到匹配的识别结果");
				break;
			case 5:
				Loger.d(TAG, "baidueError"+error+","+ "授权不合法");
				tips = "ErrorCode:"+error+","+"授权不合法";
				break;
			case 4:
				Loger.d(TAG, "baidueError"+error+","+ "识别引擎繁忙");
				tips = "ErrorCode:" + error + "," + "识别引擎繁忙";
				break;
			case 3:
				tips = "没有听到你说话";
				b = createErrorInfo(0, 2, tips);
				break;
			case 2:
				Loger.d(TAG, "baidueError"+error+","+ "客户端异常");
				tips = "ErrorCode:" + error + "," + "客户端异常";
				break;
			case 1:
				Loger.d(TAG, "baidueError"+error+","+ "语音输入流异常");
				tips = "ErrorCode:" + error + "," + "语音输入流异常";
				break;
			default:
				break;
			}
			if(b==null){
				b = createErrorInfo(0, 0, tips);
			}
			// The bundle passed here is never null: codes 3 and 6 build their own, and every other
			// code gets the one built just above. State becomes 3 only after the watcher returns.
			mIVoiceRecognizeWatcher.onError(b);
			state = 3;
		}
		@Override
		public void onResults(final List<RecognitionResult> results) {
			// A null or empty list returns without changing state or calling the watcher, so the
			// watcher gets no result callback for this session.
			if(results==null||results.size() < 1) 
				return;//空结果直接返回，
			Loger.d("RecognizeLogic:recognizer","baidu:onResults="+String.valueOf(results.get(0)));
			setState(4);
			// The same list is reused across sessions and cleared here, so the list the watcher
			// received last time is emptied as well.
			if(result_array!=null){
				result_array.clear();
			}else{
				result_array =  new ArrayList<String>();
			}
			
			Loger.d("百度结果：","cmdId :"+results.get(0).cmdId);//可以测试一下是否是正常数据，不是console命令
			
			// Only the first result's cmdId chooses the branch. With 101, only the first text is
			// kept, after it is converted, stripped of spaces and trimmed. With 100, a fixed text
			// marked with Constants.BAIDU_REG_FLAG takes the place of the result. Any other id
			// keeps every candidate in order.
			if(results.get(0).cmdId == 101){
				String result =  results.get(0).originalResult;
				result = StringUtil.Qchange2B(result).replace(" ","");//全角变半角
				result_array.add(result.trim());
				Loger.d("百度结果：","get(0) = "+result);
			}else if(results.get(0).cmdId == 100){
				result_array.add("无法识别的文字"+Constants.BAIDU_REG_FLAG);
			}else{
				for (int i = 0; i < results.size(); i++) {
					String result = results.get(i).originalResult;
					result = StringUtil.Qchange2B(result);
					// The null check guards only the space removal; a null result is still added
					// to the list as a null entry.
					if(result!=null){
						result=result.replace(" ","");
					}
					result_array.add(result);
					Loger.d("百度结果：","get("+i+") = "+result);
				}
			}
			mIVoiceRecognizeWatcher.onResults(result_array,0);
		}
		@Override
		public void onNewAudioData(short[] data, boolean isLast) {
		}
		@Override
		public void onPartialResults(List<RecognitionResult> partialResults) {
			String partialResult = "";
			if (partialResults != null && partialResults.size() >= 1) {
				
				for (int i = 0; i < partialResults.size(); i++) {
					partialResult += "score:" + partialResults.get(i).confidenceScore + ", ";
					partialResult += "cmdId:" + partialResults.get(i).cmdId + ", ";
					if (partialResults.get(i).slotDatas != null) {
						String slotStr = "";
						for (int j = 0 ; j < partialResults.get(i).slotDatas.size(); j++) {
							slotStr += partialResults.get(i).slotDatas.get(j) + "-";
						}
						if (slotStr.length() > 0) {
							slotStr = slotStr.substring(0, slotStr.length() -1);
						}
						partialResult += "slot:" + slotStr + ", ";
					}
					partialResult += "result:" + partialResults.get(i).originalResult + ".\n";
				}
			}
		}
	}

}
