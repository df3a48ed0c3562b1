package com.dortaren.cloud.cdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.data.SettingParam;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Incoming calls in car mode: announced, answered or ended by voice. */
@Config(shadows = MyPhoneStateListenerTest.OldDeviceTelephony.class)
public class MyPhoneStateListenerTest extends AppDriver {

	/**
	 * Host adaptation: the app ends a call through ITelephony.endCall of the platform it targets
	 * (API 27); the host's platform (API 35) has none and Robolectric serves no ITelephony. This
	 * device's telephony ends the call (the line goes idle).
	 */
	@Implements(TelephonyManager.class)
	public static class OldDeviceTelephony extends ShadowTelephonyManager {
		public interface EndCall {
			boolean endCall();
		}

		@Implementation
		protected static ITelephony getITelephony() {
			return (ITelephony) Proxy.newProxyInstance(EndCall.class.getClassLoader(), new Class<?>[] { ITelephony.class, EndCall.class },
					(proxy, method, args) -> {
						shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
								.setCallState(TelephonyManager.CALL_STATE_IDLE);
						return true;
					});
		}
	}

	/** The audio events of the call (source PHONE_CALL) the app posts to its players. */
	public static class CallEvents {
		public final List<String> seen = new ArrayList<>();

		public void onEvent(MsgIntentInfo event) {
			if (event.getSourceIdentity() == MsgAuthorIdentity.PHONE_CALL) {
				seen.add(event.getIntentType().name());
			}
		}
	}

	private final CallEvents events = new CallEvents();
	private TelephonyManager line;
	private AudioManager audio;

	@Before
	public void device() {
		EventBus.getDefault().register(events);
		line = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0); // a ringer that is on (the host's starts at 0)
	}

	/** Host adaptation: the next test is a new process (no subscriber left; car mode's TTS engine setting back to its default). */
	@After
	public void unregister() {
		EventBus.getDefault().unregister(events);
		SettingParam.iVoiceTtsType = 1;
	}

	private void ring() {
		contact("张三", "13800000001");
		startCarMode();
		events.seen.clear(); // the idle line reported when the listener registers
		shadowOf(line).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		settle(5);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
		assertTrue(audio.isSpeakerphoneOn());
		assertTrue(ShadowLog.getLogsForTag("BaiduOfflineTTS").stream().anyMatch(l -> l.msg.equals("speak: 张三来电，接听请说“接听”，挂断请说“挂断”")));
	}

	@Test
	public void callIsAnnouncedAndAnsweredByVoiceOnTheSpeaker() {
		ring();
		say("接听");
		Intent key = shadowOf(app()).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).findFirst().get();
		assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, ((KeyEvent) key.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
		shadowOf(line).setCallState(TelephonyManager.CALL_STATE_OFFHOOK); // the phone answered the headset key
		settle();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		shadowOf(line).setCallState(TelephonyManager.CALL_STATE_IDLE);
		settle();
		assertFalse(audio.isSpeakerphoneOn());
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
		assertEquals("[AUDIO_PLAY_BEGIN, AUDIO_PLAY_END]", events.seen.toString());
	}

	@Test
	public void callIsEndedByVoice() {
		ring();
		say("挂断");
		assertEquals(TelephonyManager.CALL_STATE_IDLE, line.getCallState());
		assertFalse(audio.isSpeakerphoneOn());
		assertTrue(ShadowLog.getLogsForTag("BaiduOfflineTTS").stream().anyMatch(l -> l.msg.equals("speak: 已为您挂断电话")));
	}
}
