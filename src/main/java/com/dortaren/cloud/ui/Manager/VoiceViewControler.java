/*
 * Drives the voice input panel through its phases. want2StartRecog shows the panel and its
 * listening prompt, startRecord and updateRecordingAnim animate the VoiceView by state and volume,
 * and stopRecog swaps it for a rotating loading image. cancelRecog or stopLoadingAnimation hide
 * the panel again. The isLoadingShow flag keeps the start and stop of the loading animation
 * paired.
 */
package com.dortaren.cloud.ui.Manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.view.VoiceView;

/**
 * 功能：说话控件控制类
 */
public class VoiceViewControler {

	private TextView mTvNormalTiPhones;
	public VoiceView mView;
	private ImageView mIvLoading;
	private RelativeLayout mRLVoiceView;
	private Animation myAnimation_Rotate;
	private Context mContext;
	private boolean  isLoadingShow=false;

	public VoiceViewControler(Context context, VoiceView mView,
			ImageView mIvLoading,RelativeLayout mRLVoiceView) {
		this.mView = mView;
		this.mIvLoading = mIvLoading;
		this.mRLVoiceView = mRLVoiceView;
		this.mContext = context;

		// The tip text view is looked up inside the panel layout, so mRLVoiceView must contain
		// tv_normal_tips.
		mTvNormalTiPhones = (TextView)mRLVoiceView.findViewById(R.id.tv_normal_tips);

	}
	
	
	public boolean isLoadingShow() {
		return isLoadingShow;
	}


	public void setLoadingShow(boolean isLoadingShow) {
		this.isLoadingShow = isLoadingShow;
	}


	/***
	 * 初始化语音控件
	 */
	public void initVoiceView() {
		mView.initVoiceView();
	}

	
	
	
	
	/***
	 * 点击语音按钮，准备开始录音时
	 */
	public void want2StartRecog() {
		mView.setEnabled(true);
		mView.animateSelfRadius(150);
		mRLVoiceView.setVisibility(View.VISIBLE);
		mTvNormalTiPhones.setText("请说话，倾听中…");
	}

	/***
	 * 取消录音
	 */
	public void cancelRecog() {
		mView.animateSelfRadius(0);
		mView.initVoiceView();
		mRLVoiceView.setVisibility(View.GONE);
	}

	/***
	 * 停止识别，加载中...时
	 */
	public void stopRecog() {
		startLoadingAnimation();
	}

	

	/***
	 * 开始录音动画
	 */
	public void startRecord() {
		mView.setmState(2);
		mView.invalidate();
	}

	/***
	 * 根据音量控制录音圆球大小动态刷新显示
	 */
	public void updateRecordingAnim(Message msg) {
		Bundle bundle = (Bundle) msg.obj;
		// The message object must be a Bundle; missing keys default to volume 0 and a false
		// recognizer flag.
		boolean isBaiduRecognizer = bundle.getBoolean("isBaiduRecognizer", false);
		int mVolume = bundle.getInt("volume", 0);
		mView.updateRecordingAnima(mVolume,isBaiduRecognizer);
	}

	/***
	 * 加载中旋转动画显示
	 */

	public void startLoadingAnimation() {
		// The flag makes repeat calls do nothing while the loading image already spins, so the
		// animation is loaded and started once per show.
		if(!isLoadingShow){
			Loger.d("RecognizeLogic", "startLoadingAnimation");
			setLoadingShow(true);
			mRLVoiceView.setVisibility(View.VISIBLE);
			mTvNormalTiPhones.setText("请稍候…");
			mIvLoading.setVisibility(View.VISIBLE);
			mView.setVisibility(View.GONE);
			mView.animateSelfRadius(0);
			// A linear interpolator gives the rotation a constant speed.
			myAnimation_Rotate = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
			LinearInterpolator interpolator = new LinearInterpolator();
			myAnimation_Rotate.setInterpolator(interpolator);
			// 开始动画
			mIvLoading.startAnimation(myAnimation_Rotate);
		}
	}

	/***
	 * 加载中旋转动画停止显示
	 */

	public void stopLoadingAnimation() {
		Loger.d("RecognizeLogic", "stopLoadingAnimation:isLoadingShow="+isLoadingShow);
		// The panel is hidden on every call, but the loading image and VoiceView are reset only if
		// loading was showing, and VoiceView then goes back to state 0.
		mRLVoiceView.setVisibility(View.GONE);
		if (isLoadingShow) {
			setLoadingShow(false);
			mIvLoading.clearAnimation();
			mIvLoading.setVisibility(View.GONE);
			mView.setVisibility(View.VISIBLE);
			mView.setmState(0);
			mView.invalidate();
			 myAnimation_Rotate =null ;
		}
	}

}
