/*
 * Plays the second guide page's animation only when startAnim is called, which the host activity
 * does on the first visit to this page. The telephone image fades in, and its end reveals and
 * fades in the song image. That second end sets both images bobbing on one shared translation that
 * reverses without end.
 */
package com.dortaren.cloud.ui;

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

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;

public class WhatsnewFragment2 extends Fragment {
	private ImageView iv_guide_page_2_telephone;
	private ImageView iv_guide_page_2_song;
	private Animation alpha_telephonebubble;
	private Animation alpha_songbubble;
	/**
	 * Shared by both images so they bob in step; REVERSE and INFINITE give a 2000 ms cycle of two
	 * 1000 ms legs toward the dip2px(-40) Y offset.
	 */
	private Animation trans_anim;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.whats_new_2, container, false);
		iv_guide_page_2_telephone = (ImageView) view.findViewById(R.id.iv_guide_page_2_telephone);
		iv_guide_page_2_song = (ImageView) view.findViewById(R.id.iv_guide_page_2_song);
		alpha_telephonebubble = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		alpha_songbubble      = AnimationUtils.loadAnimation(getActivity(),R.anim.guide_page_alpha_anim);
		trans_anim = new TranslateAnimation(0, 0, 0, UIHelper.dip2px(
				getActivity(), -40));

		trans_anim.setDuration(1000);
		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		trans_anim.setInterpolator(decelerateInterpolator);
		trans_anim.setRepeatMode(Animation.REVERSE);
		trans_anim.setRepeatCount(Animation.INFINITE);
		
		
		
		// Overrides the duration from the loaded resource, so each fade lasts 500 ms and the song
		// image appears about 500 ms after startAnim.
		alpha_telephonebubble.setDuration(500);
		
		alpha_songbubble.setDuration(500);
		alpha_telephonebubble.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_guide_page_2_song.setVisibility(View.VISIBLE);
				iv_guide_page_2_song.startAnimation(alpha_songbubble);
			}
		});
		alpha_songbubble.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_guide_page_2_song.startAnimation(trans_anim);
				iv_guide_page_2_telephone.startAnimation(trans_anim);
			}
		});
		
		return view;
	}
	
    /**
     * The views and animations are set only in onCreateView, so this needs the view built first;
     * after this call the listener chain runs on its own.
     */
    public void startAnim(){
		iv_guide_page_2_telephone.setVisibility(View.VISIBLE);
		iv_guide_page_2_telephone.startAnimation(alpha_telephonebubble);
    }
	
}
