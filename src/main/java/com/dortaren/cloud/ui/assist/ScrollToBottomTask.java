/*
 * Smooth-scrolls to the top edge of the newest bubble's view, and reposts itself on the handler
 * while the scroll position differs from that edge.
 */
package com.dortaren.cloud.ui.assist;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public final class ScrollToBottomTask implements Runnable{
	Activity activity;
	Handler handler;
	ArrayList messages;
	LinearLayout container;
	ParentScrollView scrollView;
	int attempts=0;
	int maxAttempts=3;
	int delay=800;
	public ScrollToBottomTask(Activity a,int delay,ArrayList messages,LinearLayout container,ParentScrollView scrollView,Handler handler){
		activity=a;
		this.messages=messages;
		this.container=container;
		this.scrollView=scrollView;
		this.handler=handler;
		// Overrides the field's initial 3, so each task retries at most once whichever constructor
		// is used.
		maxAttempts=1;
		this.delay=delay;

	}
	public ScrollToBottomTask(Activity a,ArrayList messages,LinearLayout container,ParentScrollView scrollView,Handler handler){
		this(a, 800, messages, container, scrollView, handler);
	}
	@Override
	public final  void run(){
		// With fewer than three bubbles there is no scroll at all.
		if(messages.size()>=3){
			int fromTop= ((BaseBubbleEntity)messages.get(messages.size()-1)).getConvertView().getTop();
			scrollView.smoothScrollTo(0,fromTop);
			// retry later if the scroll has not reached the last bubble yet
			if(scrollView.getScrollY()!=fromTop){
				if(attempts<maxAttempts){
					handler.postDelayed(this,delay);
				}
				// E.g. the first run misses: 0<1, so it reposts and attempts becomes 1; if the
				// retry misses again, it does not repost.
				attempts++;
			}
		}
	}
}
