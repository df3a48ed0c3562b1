/*
 * Tests how a spoken request flows through the app, driven by AppDriver's helpers: say hands words
 * to the recogniser, the request is answered like typed text, and the voice panel rl_voice_view
 * closes. offline() clears the active network, so the tests can check which engine the manager
 * picks and how the offline engine refuses. In the last test, each engine's errors are sent to a
 * watcher as bundles, then flattened into one text of kind, type and tip, and compared as a whole.
 */
package com.dortaren.cloud.common.voice.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;

import cn.yunzhisheng.common.USCError;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Speaking a request: the mic, the recogniser picked by network, the failure tips. */
public class SpeakRequestTest extends AppDriver {

	private void offline() {
		// A null active network makes the connectivity manager report no connection; each test
		// calls this after startMain, so the app starts online.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void spokenRequestIsAskedLikeTypedText() {
		startMain();
		say("3加4");
		// shown() lists the screen's text one line at a time, so the question line is followed
		// directly by its answer.
		assertTrue(shown(), shown().contains("3加4\n3加4等于7\n"));
		assertEquals(View.GONE, find("rl_voice_view").getVisibility());
	}

	@Test
	public void nothingHeardTellsTheUser() {
		startMain();
		// An empty result counts as silence, and the tip ends the screen's text as a toast.
		say("");
		assertTrue(shown(), shown().endsWith("-- toast: 没有听到你说话\n"));
	}

	/** Offline the app's own Baidu engine runs up to its licence check, which refuses; the tip says so. */
	@Test
	public void offlineRecogniserReportsTheRefusedLicence() {
		startMain();
		offline();
		say("3加4");
		// The refusal comes through as the engine's code 7 with its message, and the voice panel
		// still closes.
		assertTrue(shown(), shown().endsWith("-- toast: ErrorCode:7,下载安全验证文件失败，需要打开网络\n"));
		assertEquals(View.GONE, find("rl_voice_view").getVisibility());
	}

	/** The system recogniser's result (request 10001) reaches the main window and is asked like typed text. */
	@Test
	public void systemRecogniserResultIsAsked() {
		startMain();
		// The result list holds two candidates in order, and the check expects the answer to the
		// first one.
		ArrayList<String> heard = new ArrayList<String>(Arrays.asList("3加4", "3家4"));
		shadowOf(screen()).callOnActivityResult(10001, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		settle();
		assertTrue(shown(), shown().contains("3加4\n3加4等于7\n"));
	}

	@Test
	public void recogniserIsPickedByNetwork() {
		startMain();
		// The manager is built directly with a null watcher, so its mVoiceRecognizer field can be
		// read after each start.
		VoiceRecognizerManagerNorMal manager = new VoiceRecognizerManagerNorMal(screen(), null, new Handler());
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		manager.startRecognize(1);
		assertTrue(manager.mVoiceRecognizer instanceof YzhshASREngine);
		manager.cancelRecognize();
		offline();
		manager.startRecognize(1);
		// With no network the offline engine is chosen.
		assertTrue(manager.mVoiceRecognizer instanceof BaiduOfflineRecognizer);
		onNetwork(ConnectivityManager.TYPE_WIFI);
		// This start follows without cancelRecognize, and the offline engine is still expected
		// afterwards, even on Wi-Fi.
		manager.startRecognize(2);
		assertTrue(manager.mVoiceRecognizer instanceof BaiduOfflineRecognizer);
		manager.cancelRecognize();
	}

	@Test
	public void failureTipsFollowTheErrorCode() {
		startMain();
		final List<Bundle> errors = new ArrayList<Bundle>();
		IVoiceRecognizeWatcher watcher = new IVoiceRecognizeWatcher() {
			public void initialComplete() {}
			public void onReadyForSpeach(Object param) {}
			public void onBeginRecord() {}
			public void onEndOfRecord(Object param) {}
			public void onVolumeChange(int volume) {}
			public void onError(Bundle b) { errors.add(b); }
			public void onResults(ArrayList<String> result, int sourceId) {}
		};
		YzhshASREngine online = new YzhshASREngine(screen(), watcher, new Handler());
		// These five onEnd calls produce four bundles: the null call adds none to the expected
		// text.
		online.onEnd(new USCError(-62001, "x"));
		online.onEnd(new USCError(-405, "x"));
		online.onEnd(new USCError(-402, "bad key"));
		online.onEnd(new USCError(-1, "其他"));
		online.onEnd(null);
		// RecognitionListener is an inner class, so it must be created from an engine instance.
		BaiduOfflineRecognizer.RecognitionListener offline = new BaiduOfflineRecognizer(screen(), watcher, new Handler()).new RecognitionListener();
		for (int code : new int[] { 2, 3, 5, 6, 7 }) {
			offline.onError(code);
		}
		StringBuilder tips = new StringBuilder();
		for (Bundle b : errors) {
			// Example: -62001 becomes "13 没有听到你说话", that is engine kind 1, error type 3, then the
			// tip.
			tips.append(b.getInt("engineKind")).append(b.getInt("errorType")).append(' ').append(b.getString("information")).append('\n');
		}
		// On the online engine, -62001 maps to type 3 and -405 to type 1; other codes give type 0.
		// Offline codes 2, 5 and 7 give type 0 with an ErrorCode prefix, 3 gives type 2 and 6
		// gives type 3.
		assertEquals("13 没有听到你说话\n11 您的网络不稳定，无法进行语音识别\n10 ErrorCode:-402:bad key\n10 其他\n"
				+ "00 ErrorCode:2,客户端异常\n02 没有听到你说话\n00 ErrorCode:5,授权不合法\n03 ErrorCode:6,没有找到匹配的识别结果\n"
				+ "00 ErrorCode:7,下载安全验证文件失败，需要打开网络\n", tips.toString());
	}
}
