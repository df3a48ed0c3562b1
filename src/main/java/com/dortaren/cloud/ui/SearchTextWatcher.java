/*
 * Shows CDBrowser's clear button while the address field has text and hides it when the field is
 * empty. Only afterTextChanged acts.
 */
package com.dortaren.cloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final CDBrowser browser;
	
	SearchTextWatcher(CDBrowser cdbrowser) {
		browser = cdbrowser;
	}

	public final void afterTextChanged(Editable s) {
		// The field is re-read instead of using s. 0 is View.VISIBLE and 8 is View.GONE.
		if (browser.et_url.getText().toString() != null
				&& !browser.et_url.getText().toString().equals(""))
			browser.iv_clear.setVisibility(0);
		else
			browser.iv_clear.setVisibility(8);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
