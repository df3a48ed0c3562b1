/*
 * Scrolls a scroll view to its top after a delay: the first run only reposts itself through the
 * handler after DELAY_MILLION_SEC, and the second run does the scroll.
 */
package com.dortaren.cloud.ui.Manager;

import android.os.Handler;
import android.widget.ScrollView;

import com.dortaren.cloud.ui.view.ParentScrollView;

public class ScrollUpDelayRunnable implements Runnable{
	Handler myHandler;
	ParentScrollView parentScrollView;
	int DELAY_MILLION_SEC =0;
	boolean isDelayFinished = false;
	
	public ScrollUpDelayRunnable(ParentScrollView parentScrollView, Handler myHandler,int delayMillionSec) {
		this.parentScrollView= parentScrollView;
		this.myHandler=myHandler;
		this.DELAY_MILLION_SEC=delayMillionSec;
	}

	@Override
	public void run() {
		// 第一次执行只做延时，第二次执行才滚动到顶部
		if(isDelayFinished){
	        parentScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
		else{
			myHandler.postDelayed(this, DELAY_MILLION_SEC);
			// The flag stays true, so any later run scrolls at once.
			isDelayFinished = true;
		}
	}

}
