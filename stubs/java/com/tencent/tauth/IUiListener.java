/*
 * Stand-in for the Tencent Open SDK's IUiListener: the answer of sign-in and share pages. Older
 * SDK versions hand onComplete a JSONObject, newer ones an Object; the app has listeners of both
 * kinds, so the stand-in calls onComplete(Object), which passes a JSONObject on to
 * onComplete(JSONObject) unless overridden.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onCancel();

	void onError(UiError error);

	default void onComplete(Object response) {
		if (response instanceof JSONObject) {
			onComplete((JSONObject) response);
		}
	}

	default void onComplete(JSONObject response) {
	}
}
