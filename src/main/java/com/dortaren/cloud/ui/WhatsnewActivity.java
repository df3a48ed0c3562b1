/*
 * Hosts the three-page what's-new guide in a ViewPager backed by a list of fragments. The first
 * page's animation runs when its view is built, but the second page's only starts when the user
 * first lands on it. At that point the page listener looks up that fragment through the adapter
 * and calls startAnim, once per activity instance.
 */
package com.dortaren.cloud.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dortaren.cloud.R;

import java.util.ArrayList;

public class WhatsnewActivity extends FragmentActivity {

	private ArrayList<Fragment> fragments;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	/**
	 * Guards the second page's animation; it is cleared on the first visit to page 1, so later
	 * swipes back do not restart it.
	 */
	private boolean isFirstInSecond = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_whatsnew_viewpager);
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		WhatsnewFragment1 fragment1 = new WhatsnewFragment1();
		WhatsnewFragment2 fragment2 = new WhatsnewFragment2();
		WhatsnewFragment3 fragment3 = new WhatsnewFragment3();
		fragments = new ArrayList<Fragment>();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		FragmentManager fragmentManager = getSupportFragmentManager();
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager,
				fragments);
		mViewPager.setAdapter(myFragmentPagerAdapter);

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 1:
				if (isFirstInSecond) {
					// instantiateItem hands back the fragment the adapter already added for page
					// 1, so startAnim runs on the one whose views are shown.
					WhatsnewFragment2 fragment = (WhatsnewFragment2) myFragmentPagerAdapter.instantiateItem(mViewPager, 1);
					fragment.startAnim();
				}
				isFirstInSecond = false;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

}
