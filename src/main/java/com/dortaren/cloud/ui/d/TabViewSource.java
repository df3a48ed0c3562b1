/*
 * Supplies the replacement views for the three pages, fetched when a deferred page is first
 * selected.
 */
package com.dortaren.cloud.ui.d;

import android.view.View;

public interface TabViewSource {

	public  View getFirstPageView();
	
	public View getSecondPageView();
	
	public View getThirdPageView();
}
