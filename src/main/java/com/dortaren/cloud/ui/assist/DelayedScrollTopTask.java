/*
 * Scrolls a ParentScrollView to the top on its second run; the first run only reposts itself on
 * the handler 550 ms later.
 */
package com.dortaren.cloud.ui.assist;

import android.os.Handler;
import android.widget.ScrollView;

import com.dortaren.cloud.ui.view.ParentScrollView;

public final class DelayedScrollTopTask implements Runnable{
	Handler handler;
	ParentScrollView scrollView;
	boolean scrolledOnce=false;
	int delay=0;
	public DelayedScrollTopTask(ParentScrollView scrollView,Handler handler){
		this.scrollView = scrollView;
		this.handler=handler;
		delay=550;
	}
	@Override
	public final  void run(){
		// Every run after the first scrolls up without reposting.
		if(scrolledOnce){
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}else{
			handler.postDelayed(this,delay);
			scrolledOnce=true;
		}
	
	}
}
