/*
 * Loads more home page items when scrolling comes to rest with the footer at or just above the
 * last visible position.
 */
package com.dortaren.cloud.ui;

import android.widget.AbsListView;

/**
 * 滚动监听器
 * */
final class HomePageScrollListener implements AbsListView.OnScrollListener {
    HomePageScrollListener(HomePageActivity activity){
    	this.activity = activity;   	
    }
	final HomePageActivity activity;
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollstate) {
        switch (scrollstate) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // The footer counts as reached when its position equals the last visible position or
            // the one before it. With last visible position 20, footer positions 19 and 20 both
            // trigger loading.
            int lastVisibleIndex = activity.listView.getLastVisiblePosition();
            activity.hasPendingAll = false;
            try{
    	        if(view.getPositionForView(activity.footerView) == lastVisibleIndex 
    	        		|| view.getPositionForView(activity.footerView) == lastVisibleIndex - 1){
    		        activity.hasPendingAll = true;
    	        }
            }catch(Exception e){
            	activity.hasPendingAll = false;
            }

            if(activity.hasPendingAll){
                // hasPendingClassic is the flag HomePageLoadTask.onPostExecute checks to refresh
                // the adapter instead of showing user info.
                activity.hasPendingClassic = true;
                activity.loadMore();
            }  
            break;
        default:
            break;
        }
    }
   
}
