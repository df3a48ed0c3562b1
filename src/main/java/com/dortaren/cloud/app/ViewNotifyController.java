/*
 * Keeps a list of INotifyMarkerListener objects and passes show and remove events for an update
 * marker to each of them. Each pass is posted through a Handler, so listeners run on the looper of
 * the thread that built the controller. The boolean flag is separate state: removal clears it,
 * while showing leaves it to setShowNotifyMarker.
 */
package com.dortaren.cloud.app;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.ui.listener.INotifyMarkerListener;

import java.util.ArrayList;

public final class ViewNotifyController{
	private boolean isShowUpdtNotifyMarker=false;	
	private ArrayList<INotifyMarkerListener> listUpdtListener= new ArrayList<INotifyMarkerListener>();
	Context ctx;
	private Handler handler=new Handler();
	public ViewNotifyController(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * The flag is cleared at once, before listeners are told on the handler's thread.
	 */
	public void removeUpdtNotifyMarker(){ 
		isShowUpdtNotifyMarker = false;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				for (INotifyMarkerListener listener : listUpdtListener) {
					listener.onRemoveNotifyMarker();
				}			
				
			}
		});
		  
	}

	public void showUpdtNotifyMarker(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				for (INotifyMarkerListener listener : listUpdtListener) {
					listener.onShowNofityMarker();
				}
				
			}
		});
		
	}

	/**
	 * Registration does not check for duplicates, so a listener added twice is called twice per
	 * event.
	 */
	public void registerViewUpdtNotify(INotifyMarkerListener listener) {
		if (listUpdtListener == null) {
			listUpdtListener = new ArrayList<INotifyMarkerListener>();
		}

		listUpdtListener.add(listener);

	}
	
 	public boolean isShowNotifyMarker() {
		return isShowUpdtNotifyMarker;
	}

	public void setShowNotifyMarker(boolean isShowNotifyMarker) {
		this.isShowUpdtNotifyMarker = isShowNotifyMarker;
	}
}
