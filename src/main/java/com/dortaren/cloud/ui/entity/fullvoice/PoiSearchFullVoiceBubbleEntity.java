/*
 * Shows POI search results as a full-voice bubble and lets the user pick one by speech. UIChanger
 * fills the list, picks single or multi mode from the result count, speaks a prompt and registers
 * this object as the RecordRecognizeManager callback. onResults then checks the spoken text
 * against choice, speak-again and navigate phrases, or hands it back to the activity's
 * dealRecogResult. state, resultType and fail_recognize_count persist between callbacks, and the
 * static isPoiInIndexContext flag marks a pending pick that onTextReadComplete and cancelRecog
 * both check. mContext must be an AssistFullVoiceActivity, since the steps cast to it.
 */
package com.dortaren.cloud.ui.entity.fullvoice;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.ScrollDownDelayRunnable;
import com.dortaren.cloud.ui.Manager.VoiceViewControler;
import com.dortaren.cloud.ui.entity.map.MyNearByAdapter;
import com.dortaren.cloud.ui.entity.map.PoiSearchEntity;
import com.dortaren.cloud.ui.listener.IListAadapterCallBack;
import com.dortaren.cloud.ui.view.util.ListViewUtil;
import com.dortaren.cloud.util.SoundPoolUtil;

public class PoiSearchFullVoiceBubbleEntity extends PoiSearchEntity  implements IVoiceRecogMagCallBack, IListAadapterCallBack{
	/**
	 * Used with String.matches, which needs the whole text to match, so only exactly 重新说 or 重说
	 * passes; a longer sentence containing them does not.
	 */
	private String resetSpeakSet = "重新说|重说";
	private String navigationSet = "导航";
	/**
	 * Counts failed or unmatched recognitions; onError raises it and resets it to 0 after the
	 * second failure, and a spoken first or second choice also resets it.
	 */
	private int fail_recognize_count;
	
	private static final int IDLE = 0;
	private static final int RESET = 2;
	private static final int START = 1;
	/**
	 * IDLE after navigation or hand-off, START once the list is shown, RESET after a speak-again
	 * request; onResults uses it to decide whether unmatched text counts as a failure or goes to
	 * the activity.
	 */
	private int state = IDLE;
	
	private static final int single_type = 1;
	private static final int multi_type = 2;
	/**
	 * Stays multi_type until UIChanger sets it from the result count.
	 */
	private int resultType = multi_type;
	/**
	 * Static, so every instance shares one flag. UIChanger sets it, and navigation, hand-off,
	 * onEnd and cancel clear it; the speak-again branches leave it set.
	 */
	public static boolean isPoiInIndexContext = false;
	public PoiSearchFullVoiceBubbleEntity(Context context, TextResultEntity entity) {
		super(context, entity);
	}
	@Override
	protected void UIChanger(boolean isReversal) {
		Loger.d("PoisearchEntity", "size:" + (poiResult == null ? 0 : poiResult.size()));
		if (poiResult != null && poiResult.size() > 0) {
			// Adds the footer only when none is present, so repeated calls do not stack footers.
			if (lv_nearby.getFooterViewsCount() == 0) {
				lv_nearby.addFooterView(foot);
			}
			rl_content.setVisibility(View.VISIBLE);
			mAdapter = new MyNearByAdapter(mContext, poiResult,isReversal);
			mAdapter.setClickCallBack(this);
			// Stops any speech already playing before the new prompt is set and played.
			stopPlayText();
			isPoiInIndexContext = true;
			setState(START);
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
			// Two or more results give multi mode, whose prompt names the first two entries; one
			// result gives single mode naming only it. Example: with three results the prompt uses
			// get(0) and get(1), and the third appears only in the list.
			if (poiResult.size() >= 2) {
				setCurType(multi_type);
				setStrTextOnShow(String
						.format(mContext.getString(R.string.tips_multi_contact),
								poiResult.get(0).getName()+poiResult.get(0).getPoiStringType(), poiResult.get(1).getName()+poiResult.get(1).getPoiStringType()));
			}else {
				setCurType(single_type);
				setStrTextOnShow(String
						.format(mContext.getString(R.string.tips_single_poi),
								poiResult.get(0).getName()+poiResult.get(0).getPoiStringType()));
			}
			play();
			lv_nearby.setAdapter(mAdapter);
			// With five or fewer results the footer gets the map label and the adapter's
			// isGetMoreNearBy flag is set.
			if (poiResult.size() <= 5) {
				tv_foot.setText("查看地图");
				mAdapter.isGetMoreNearBy = true;
			}
			ListViewUtil.setListViewHeightBasedOnChildren(lv_nearby);
			((AssistFullVoiceActivity)mContext).getmBubbleManager().getParentScrollView().post(new ScrollDownDelayRunnable((Activity) mContext,
					1
					, ((AssistFullVoiceActivity)mContext).listBubble,((AssistFullVoiceActivity)mContext).ll_Bubble ,
					((AssistFullVoiceActivity)mContext).getmBubbleManager().getParentScrollView(),handler));
		}else {
			// No results: only the failure text is set, so no callback is registered and no voice
			// pick starts.
			setStrTextOnShow(getQueryFailStr());
		}
	}
	@Override
	public void onResults(String recognizeResult) {
		// Branch order matters because these tests use contains: in multi mode a text holding both
		// 3 and 1, such as 13, asks to speak again here before the first-choice branch can see the
		// 1.
		if ((recognizeResult.contains("3") || recognizeResult.contains("三"))
				&& getCurType() == multi_type) {
			//重新说
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			stopPlayText();
			// If onResults runs again while RESET, unmatched text goes straight to dealRecogResult
			// instead of onError.
			setState(RESET);
			setStrTextOnShow("请重说");
			play();		
		}else if (recognizeResult.matches(resetSpeakSet)
				&& getCurType() == single_type) {
			//重新说
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			stopPlayText();
			setState(RESET);
			setStrTextOnShow("请重说");
			play();		

		} else if (recognizeResult.equals(mContext.getString(R.string.left_click))) {
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			stopPlayText();
			setState(RESET);
			setStrTextOnShow("请重说");
			play();		
		}else if ((recognizeResult.matches(navigationSet)
				&& getCurType() == single_type) || (recognizeResult.equals(mContext.getString(R.string.center_click)))) {
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			// The flag is cleared before play(), so when this confirmation finishes reading,
			// onTextReadComplete skips message 2005.
			isPoiInIndexContext = false;
			stopPlayText();
			setStrTextOnShow("已为您开启导航");
			play();			
			// Center-click reaches here in either mode and, like 导航 in single mode, navigates to
			// the first result.
			viewItemInMapView(poiResult.get(0));
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			setState(IDLE);
		}  
		else if ((recognizeResult.contains("一") || recognizeResult
				.contains("1")) && resultType == multi_type) {			
			//选择左边
            fail_recognize_count = 0;
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			isPoiInIndexContext = false;
			setState(IDLE);
			stopPlayText();
			setStrTextOnShow("已为您开启导航");
			play();			
			// Example: 第一个 contains 一 and is not caught by an earlier branch, so in multi mode it
			// selects get(0).
			viewItemInMapView(poiResult.get(0));
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
		}else if ((recognizeResult.contains("二") || recognizeResult
				.contains("2")) && resultType == multi_type) {
			//选择右边
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			setState(IDLE);
			fail_recognize_count = 0;
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();
			isPoiInIndexContext = false;
			setState(IDLE);
			stopPlayText();
			setStrTextOnShow("已为您开启导航");
			play();			
			// Multi mode is set only for two or more results before this callback is registered,
			// so get(1) has an entry.
			viewItemInMapView(poiResult.get(1));
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			
		}
		
		else {
			//重新要求输入
			if(getState() == RESET || getState() == IDLE ){
				// With no pick waiting, the text is treated as a new request: the callback is
				// released and the activity processes it.
				isPoiInIndexContext = false;
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				((AssistFullVoiceActivity)mContext).dealRecogResult(recognizeResult);
				setState(IDLE);
			}
			else if(getState() == START){
				// Trace from START with count 0: the first unmatched text calls onError, count
				// becomes 1 and the retry prompt is posted. The second calls onError again, count
				// reaches 2, returns to 0 and the session ends with the tips bubble.
				if (fail_recognize_count <= 1) {
					onError(null);
				} else {
					isPoiInIndexContext = false;
					((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
					((AssistFullVoiceActivity)mContext).dealRecogResult(recognizeResult);
					setState(IDLE);
				}
			}
		}
	}
	
	public int getCurType(){
		return resultType;
	}
	
	public void setCurType(int curType){
		resultType = curType;
	}

	@Override
	public void onEnd(Object obj) {
		// Ends the voice pick: clears the shared flag and stops this object from receiving
		// recognition results.
		isPoiInIndexContext = false;
		((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void onTextReadComplete() {
		// While a pick is pending, each finished prompt posts message 2005 to the activity
		// handler; onError posts the same code with the retry text as its obj.
		if(isPoiInIndexContext){
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(2005).sendToTarget();	
		}
		super.onTextReadComplete();
	}
	
	@Override
	public void onClickHappened() {
		// A list click cancels the pending voice pick the same way an external cancel does.
		cancelRecogHappened();
	}

	@Override
	public void cancelRecogHappened() {
		super.cancelRecogHappened();
		// cancelRecog must run before the flag is cleared below, since it acts only while
		// isPoiInIndexContext is still true.
		cancelRecog();
		if(isPoiInIndexContext){
			isPoiInIndexContext = false;
			setState(IDLE);
			stopPlayText();
			((AssistActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
		}
	}
	
	private void cancelRecog(){
		if (isPoiInIndexContext && (mContext instanceof AssistFullVoiceActivity)) {
			int state = ((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().getCurState();
			// The recording is cancelled only when the manager's state is above 0; the state is
			// then forced to 0 either way.
			if(state > 0){
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().cancelRecord(false);
			}
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).mVoiceViewControler.stopLoadingAnimation();
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
		}
	}
	
	private void setFailedRecogState(){		
		RecordRecognizeManager mManager = ((AssistFullVoiceActivity)mContext).getRecordRecognizeManager();
		// Skipped when the activity returns no manager. setCurState gets 6 and then 0, so the
		// manager ends at 0 after whatever it does for 6.
		if(mManager != null){
			mManager.setCurState(6);
			mManager.setCurState(0);
			mManager.setStopRecogByUSer(false);
			VoiceViewControler holder = ((AssistFullVoiceActivity)mContext).getVoiceViewControler();
			holder.stopLoadingAnimation();
			// Resets the voice view after stopping its loading animation.
			holder.initVoiceView();
		}
	}

	@Override
	public void onError(Message msg) {
		setFailedRecogState();
		fail_recognize_count++;
		// First failure: posts 2005 with the retry text and keeps the pick open.
		if (fail_recognize_count <= 1) {
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(
					2005, "没听清，请重说")
					.sendToTarget();
		} else {
			// Second failure: the counter returns to 0, onEnd closes the pick, and a tips bubble
			// is shown whose read-complete callback plays the cancel sound.
			fail_recognize_count = 0;
			onEnd(null);
			((AssistFullVoiceActivity)mContext).getmBubbleManager().addFullVoiceLeftTipsBubble("还是没听清", new ITextReadManager() {
				
				@Override
				public void onTextReadStart() {
					
				}
				
				@Override
				public void onTextReadException(String exception) {
					
				}
				
				@Override
				public void onTextReadCreate() {
					
				}
				
				@Override
				public void onTextReadComplete() {
					SoundPoolUtil.playCancelMedia(mContext, AudioManagerUtil.getInstance(mContext));
				}
				
				@Override
				public void onTextReadCanceled() {
					
				}
			});
		}
		
	}

}
