/* Stand-in for the Umeng analytics SDK's session agent (the obfuscated name the app calls;
 * a(Context) ends the page session on pause, b(Context) starts it on resume). Records nothing. */
package com.umeng.a;

import android.content.Context;

public final class a_2 {

	/** onPause: end of the activity's session. */
	public static void a(Context context) {
	}

	/** onResume: start of the activity's session. */
	public static void b(Context context) {
	}
}
