/*
 * Scrolls a bubble list's scroll view to bring the newest bubble into view. While the scroll
 * position has not reached the target, it posts itself again through the handler, up to MAX_TIMES
 * retries spaced DELAY_MILLION_SEC apart. The target is the last bubble view's top, or its bottom
 * when isScrollBottom is set.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public class ScrollDownDelayRunnable implements Runnable{
	ArrayList<BaseBubbleEntity> listBubble;
	LinearLayout ll_Bubble;
	ParentScrollView parentScrollView;
	Handler myHandler;
	Activity activity;
	/**
	 * Counts runs that missed the target and is kept across reposts, so reusing an instance after
	 * the limit gives no retries.
	 */
	int times = 0;
	int MAX_TIMES = 3;
	int DELAY_MILLION_SEC=800;
	boolean isScrollBottom = false;

	
	public ScrollDownDelayRunnable(Activity activity,int MAX_TIMES, ArrayList<BaseBubbleEntity> listBubble,
			LinearLayout ll_Bubble, ParentScrollView parentScrollView,
			Handler myHandler) {
		// Uses the defaults: 800 ms between retries and a scroll to the top of the last bubble.
		this(activity, MAX_TIMES, 800, listBubble, ll_Bubble, parentScrollView, myHandler,false);
	}
	
	public ScrollDownDelayRunnable(Activity activity,int MAX_TIMES,int DELAY_MILLION_SEC, ArrayList<BaseBubbleEntity> listBubble,
			LinearLayout ll_Bubble, ParentScrollView parentScrollView,
			Handler myHandler) {
		this(activity, MAX_TIMES, DELAY_MILLION_SEC, listBubble, ll_Bubble, parentScrollView, myHandler,false);
	}
	
	public ScrollDownDelayRunnable(Activity activity,int MAX_TIMES,int DELAY_MILLION_SEC, ArrayList<BaseBubbleEntity> listBubble,
			LinearLayout ll_Bubble, ParentScrollView parentScrollView,
			Handler myHandler,boolean isScrollBottom) {
		this.activity=activity;
		this.listBubble=listBubble;
		this.ll_Bubble=ll_Bubble;
		this.parentScrollView= parentScrollView;
		this.myHandler=myHandler;
		this.MAX_TIMES = MAX_TIMES;
		this.DELAY_MILLION_SEC =DELAY_MILLION_SEC;
		this.isScrollBottom = isScrollBottom;
	}

	@Override
	public void run() {
		// Lists with fewer than three bubbles are not scrolled at all.
		if(listBubble.size() >= 3){
	        int y ;
	        if(isScrollBottom){
	        	y = listBubble.get(listBubble.size()-1).getConvertView().getBottom();
	        }else{
	        	y = listBubble.get(listBubble.size()-1).getConvertView().getTop();
	        }
	        parentScrollView.smoothScrollTo(0,y);
	        // 未滚动到目标位置时，延时重试，最多 MAX_TIMES 次
	        if(parentScrollView.getScrollY()!=y){
	            if(times<MAX_TIMES){
	    			myHandler.postDelayed(this, DELAY_MILLION_SEC);
	            }
	            times++;
			}
		}
	}
}
