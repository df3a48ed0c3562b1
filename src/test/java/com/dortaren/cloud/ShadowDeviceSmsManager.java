package com.dortaren.cloud;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Host adaptation: Robolectric has no SMS service, so SmsManager.divideMessage, which asks it for
 * the subscription, throws "Sms is not supported"; a device splits the text by the SMS encoding
 * rules, which SmsMessage.fragmentText applies. Sending stays Robolectric's (recorded).
 */
@Implements(SmsManager.class)
public class ShadowDeviceSmsManager extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		return SmsMessage.fragmentText(text);
	}
}
