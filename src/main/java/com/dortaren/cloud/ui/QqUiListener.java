/*
 * Base Tencent UI listener tied to the login activity. Completion forwards the JSON to
 * handleResult, which subclasses override; cancel and error do nothing here.
 */
package com.dortaren.cloud.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUiListener implements IUiListener {
	final LoginOrRegisActivity activity;

	private QqUiListener(LoginOrRegisActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte and char overloads differ only by signature; both delegate to the private
	 * constructor and ignore the extra argument.
	 */
	QqUiListener(LoginOrRegisActivity activity, byte paramByte) {
		this(activity);
	}

	QqUiListener(LoginOrRegisActivity activity, char paramChar) {
		this(activity);
	}

	protected void handleResult(JSONObject jsonObject) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(JSONObject paramJSONObject) {
		handleResult(paramJSONObject);
	}

	@Override
	public void onError(UiError paramUiError) {
	}
}
