/*
 * Checks hasSearched before each run, so once PoiSearchListener sets it, the runnable stops
 * posting itself.
 */
package com.dortaren.cloud.common.maprelative;

/** 
 * 每隔2秒搜索一次，若获得结果，则停止定时任务
 */
final class PoiSearchPoller implements Runnable {
	final PoiSearchActivity activity;
	PoiSearchPoller(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(!activity.hasSearched){
			PoiSearchActivity.performSearch(activity);
			activity.handler.postDelayed(this, 2000);
		}
	}
}
