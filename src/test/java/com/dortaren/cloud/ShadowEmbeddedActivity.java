package com.dortaren.cloud;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation: Robolectric's ShadowActivity answers getParent() from a field of its own that
 * nothing sets for the activities LocalActivityManager embeds (MainActivity's tabs); a device
 * answers the parent the activity was attached with.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	@RealObject
	private Activity embedded;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(embedded, "mParent");
	}
}
