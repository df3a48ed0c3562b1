/*
 * Shows the last guide page: a snow effect starts shortly after the view is built, and the button
 * opens the main screen and closes the guide.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.view.SnowView;

public class WhatsnewFragment3 extends Fragment {
	private SnowView snowView;

	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.whats_new_3, container, false);
		ImageView iv_guide_page_3_button = (ImageView) view
				.findViewById(R.id.iv_guide_page_3_button);
		snowView = (SnowView) view.findViewById(R.id.guide_page_3_snow);
		// 下雪特效
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				snowView.addSnows(20);
			}
		}, 100);
		iv_guide_page_3_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startbutton(v);
			}
		});
		return view;
	}

	/**
	 * Opens the main screen and finishes the host activity, so Back does not return to the guide.
	 * Needs the fragment attached, or getActivity() returns null.
	 */
	public void startbutton(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MainActivity.class);
		// With SINGLE_TOP, an instance of MainActivity already at the top of the task receives the
		// intent in onNewIntent instead of a new copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		getActivity().finish();
	}

}
