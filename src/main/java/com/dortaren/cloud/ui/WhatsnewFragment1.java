/*
 * Plays the first guide page's intro as a chain of fades. The telephone pair fades in at once
 * while three bubbles run their frame animations. Through startNextAnim, each fade's end then
 * reveals and fades in the next pair (icon, then data, then car), and finally the speech bubble.
 * When the speech bubble's fade ends, the caption is typed out and six of the images start bobbing
 * on one shared, endlessly reversing translation.
 */
package com.dortaren.cloud.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.view.PrinterTextView;

public class WhatsnewFragment1 extends Fragment {
	private ImageView iv_guide_page_1_car;
	private ImageView iv_guide_page_1_car_bubble;
	private ImageView iv_guide_page_1_data;
	private ImageView iv_guide_page_1_data_bubble;
	private ImageView iv_guide_page_1_icon;
	private ImageView iv_guide_page_1_icon_bubble;
	private ImageView iv_guide_page_1_red_bubble;
	private ImageView iv_guide_page_1_telephone;
	private ImageView iv_guide_page_1_telephone_bubble;
	private ImageView iv_guide_page_1_white_bubble;
	private ImageView iv_guide_page_1_yellow_bubble;
	private LinearLayout ll_guide_page_1_speek_bubble;
	private PrinterTextView ptv_speek_content;
	private String speekContent = "车载模式成功研制出来啦！";
	private TranslateAnimation trans_anim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.whats_new_1, container, false);
		iv_guide_page_1_car_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_car_bubble);
		iv_guide_page_1_car = (ImageView) view.findViewById(R.id.iv_guide_page_1_car);
		iv_guide_page_1_data_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_data_bubble);
		iv_guide_page_1_data = (ImageView) view.findViewById(R.id.iv_guide_page_1_data);
		iv_guide_page_1_icon_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_icon_bubble);
		iv_guide_page_1_icon = (ImageView) view.findViewById(R.id.iv_guide_page_1_icon);
		iv_guide_page_1_telephone_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_telephone_bubble);
		iv_guide_page_1_telephone = (ImageView) view.findViewById(R.id.iv_guide_page_1_telephone);
		iv_guide_page_1_red_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_red_bubble);
		iv_guide_page_1_yellow_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_yellow_bubble);
		iv_guide_page_1_white_bubble = (ImageView) view.findViewById(R.id.iv_guide_page_1_white_bubble);
		ll_guide_page_1_speek_bubble = (LinearLayout) view.findViewById(R.id.ll_guide_page_1_speek_bubble);
		ptv_speek_content = (PrinterTextView) view.findViewById(R.id.ptv_speek_content);
		
		// Each view gets its own Animation loaded from the same resource because an animation
		// holds one listener; sharing an instance would let later startNextAnim calls overwrite
		// earlier links in the chain.
		Animation alpha_telephonebubble = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_telephone       = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_iconbubble      = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_icon            = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_databubble      = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_data            = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_carbubble       = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_car             = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		Animation alpha_speekbubble     = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		
		// Moves from no offset to dip2px(-30) on the Y axis only; with REVERSE and INFINITE, one
		// full there-and-back cycle takes 2000 ms as two 1000 ms legs, and it never stops on its
		// own.
		trans_anim = new TranslateAnimation(0, 0, 0, UIHelper.dip2px(
				getActivity(), -30));

		trans_anim.setDuration(1000);
		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		trans_anim.setInterpolator(decelerateInterpolator);
		trans_anim.setRepeatMode(Animation.REVERSE);
		trans_anim.setRepeatCount(Animation.INFINITE);
		// Only the telephone pair is made visible here; every later view is made visible by its
		// own step in the chain.
		iv_guide_page_1_telephone_bubble.setVisibility(View.VISIBLE);
		iv_guide_page_1_telephone.setVisibility(View.VISIBLE);
		iv_guide_page_1_telephone_bubble.startAnimation(alpha_telephonebubble);
		iv_guide_page_1_telephone.startAnimation(alpha_telephone);
		// The background is set from the frame resource first, so that getBackground returns a
		// drawable that can be cast to AnimationDrawable and started.
		iv_guide_page_1_red_bubble.setBackgroundResource(R.anim.guide_page_1_redbubble_animation);
		AnimationDrawable frame_redbubble = (AnimationDrawable) iv_guide_page_1_red_bubble.getBackground();
        frame_redbubble.start();
		
		iv_guide_page_1_yellow_bubble.setBackgroundResource(R.anim.guide_page_1_yellowbubble_animation);
		AnimationDrawable frame_yellowbubble = (AnimationDrawable) iv_guide_page_1_yellow_bubble.getBackground();
        frame_yellowbubble.start();
        
        iv_guide_page_1_white_bubble.setBackgroundResource(R.anim.guide_page_1_whitebubble_animation);
		AnimationDrawable frame_whitebubble = (AnimationDrawable) iv_guide_page_1_white_bubble.getBackground();
        frame_whitebubble.start();
		// Links run in this order: telephone, icon, data, car, speech bubble. Each link hangs on
		// the second animation of the pair before it, so alpha_telephonebubble, alpha_iconbubble,
		// alpha_databubble and alpha_carbubble carry no listener.
		startNextAnim(alpha_telephone,iv_guide_page_1_icon_bubble,iv_guide_page_1_icon,alpha_iconbubble,alpha_icon);
		startNextAnim(alpha_icon,iv_guide_page_1_data_bubble,iv_guide_page_1_data,alpha_databubble,alpha_data);
		startNextAnim(alpha_data,iv_guide_page_1_car_bubble,iv_guide_page_1_car,alpha_carbubble,alpha_car);
		// The speech bubble is a single view, so the second view and animation are null and
		// startNextAnim skips them.
		startNextAnim(alpha_car,ll_guide_page_1_speek_bubble,null,alpha_speekbubble,null);
		// alpha_speekbubble is not the current animation in any startNextAnim call, so this is the
		// only listener on it and it ends the chain.
		alpha_speekbubble.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ptv_speek_content.setVisibility(View.VISIBLE);
				ptv_speek_content.start(speekContent);
				// All six views share trans_anim, so they move in step; the icon pair and the
				// speech bubble stay still.
				iv_guide_page_1_car.startAnimation(trans_anim);
				iv_guide_page_1_car_bubble.startAnimation(trans_anim);
				iv_guide_page_1_data.startAnimation(trans_anim);
				iv_guide_page_1_data_bubble.startAnimation(trans_anim);
				iv_guide_page_1_telephone.startAnimation(trans_anim);
				iv_guide_page_1_telephone_bubble.startAnimation(trans_anim);
			}
		});
		return view;
	}
	// 当前动画结束后显示下一组控件并启动其动画
	private void startNextAnim(Animation currentAnim,final View nextView1,final View nextView2,
			final Animation nextAnim1,final Animation nextAnim2){
		// Replaces any listener already on currentAnim, so each animation can drive only one next
		// step. On end it waits 50 ms on the calling thread, then shows nextView1 and starts
		// nextAnim1; the second view is handled only when both it and its animation are non-null.
		currentAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				nextView1.setVisibility(View.VISIBLE);
				nextView1.startAnimation(nextAnim1);
				if (nextView2 != null && nextAnim2 != null) {
					nextView2.setVisibility(View.VISIBLE);
					nextView2.startAnimation(nextAnim2);
				}
			}
		});
	}
}
