/*
 * Clicks on the HomePageActivity view it is attached to are taken and nothing is done; the
 * activity reference is kept but never used.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class HomePageEmptyClickListener implements View.OnClickListener{
	HomePageEmptyClickListener(HomePageActivity activity){
		this.activity = activity;
	}
	final HomePageActivity activity;
	@Override
	public final void onClick(View view) {
		// 点击不做任何处理
	}
}
