/*
 * Forwards every click to the host's loadMoreData, ignoring which view was clicked.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.view.View;

final class ContactClickListener implements android.view.View.OnClickListener {
	final ContactRelatedBase base;

	ContactClickListener(ContactRelatedBase contactrelatedbase) {
		base = contactrelatedbase;
	}

	@Override
	public final void onClick(View view) {
		base.loadMoreData();
	}
}
