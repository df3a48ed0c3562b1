package com.dortaren.cloud;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host adaptation: Robolectric's ActivityThread has no system context, so the SDK-sandbox check
 * that a device makes when LocalActivityManager (MainActivity's tabs) launches an activity would
 * fail; no activity of this app is an SDK-sandbox one.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
