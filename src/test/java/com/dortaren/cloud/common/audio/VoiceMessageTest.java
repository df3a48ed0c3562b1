/*
 * Covers voice answers in the teach chat. An audio answer is stored on the back end and fetched,
 * cached in the app's files and played; after the server copy is removed it is played again from
 * the cache. A second test shows that a recording held too briefly, or slid up before release,
 * leaves no file. Playback is detected by the row's playing icon turning into an
 * AnimationDrawable.
 */
package com.dortaren.cloud.common.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Assistnew;
import standin.BackEnd;

/** Voice messages: answers spoken into the teach chat, played back from the teach list. */
public class VoiceMessageTest extends AppDriver {

	/**
	 * Serves both as the upload key on the back end and as the cached file's name in the files
	 * directory.
	 */
	private static final String TAKE = "20261217101010_0000000001_a.amr";

	private View row() {
		// Child 1 of lv_new is the row holding the taught question and its voice answer.
		return ((ListView) find("lv_new")).getChildAt(1);
	}

	private boolean playing() {
		return ((ImageView) row().findViewById(R.id.iv_voice_playing)).getDrawable() instanceof AnimationDrawable;
	}

	private void tapVoice() {
		row().findViewById(R.id.ll_bubble_content).performClick();
		// Clicks once, then settles one step at a time, at most 40 times, until the animation
		// starts.
		for (int i = 0; i < 40 && !playing(); i++) {
			settle(1);
		}
	}

	/** A voice answer is fetched from the audio server, kept in the app's files, played, and played again from there. */
	@Test
	public void voiceAnswerIsFetchedCachedAndPlayed() {
		// three seconds of AMR-NB: 150 frames of 20 ms
		byte[] take = new byte[6 + 150 * 32];
		// A 6-byte header followed by 150 frames of 32 bytes, 4806 bytes in all; the loop writes
		// only the first byte of each frame.
		System.arraycopy("#!AMR\n".getBytes(), 0, take, 0, 6);
		for (int frame = 6; frame < take.length; frame += 32) {
			take[frame] = 0x3c;
		}
		BackEnd.uploads().put(TAKE, take);
		Assistnew.command("[target=assistnew][action=regist][accountname=amy@example.com][accountpswd=secret2]");
		// The knowledge entry has an empty text answer and points to the audio file, with a
		// duration of 3.
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=amy@example.com][question=你会唱歌吗][answer=][audioanswer=" + TAKE + "][duration=3]");
		startMain();
		click("text2");
		click("btn_turnto_teach");
		logIn("tom@example.com", "secret1");
		assertTrue(shown(), shown().contains("你会唱歌吗\n3''"));
		tapVoice();
		assertTrue(playing());
		// The cached copy has exactly the uploaded length.
		assertEquals(take.length, new File(app().getFilesDir(), TAKE).length());
		settle();
		assertFalse(playing());
		// With the server copy gone, the second playback can only come from the cached file.
		BackEnd.uploads().remove(TAKE);
		tapVoice();
		assertTrue(playing());
	}

	/** A hold under 3 s, or one slid up before release, keeps no recording. */
	@Test
	public void shortOrSlidUpRecordingIsDropped() throws Exception {
		startMain();
		click("text2");
		click("btn_turnto_teach");
		logIn("tom@example.com", "secret1");
		click("btn_turnto_teach");
		// The recorder is read from the screen's private field so the test can check its state and
		// output path.
		AudioRecordController recorder = ReflectionHelpers.getField(screen(), "audioController");
		click("iv_switch_text_to_voice");
		View record = find("btn_record");
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		File take = new File(shadowOf(recorder.getRecorder()).getOutputPath());
		// The up event is stamped 500 ms after the down, which is below the 3-second minimum.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		assertEquals("录音时间太短,请重录", ShadowToast.getTextOfLatestToast());
		assertFalse(take.exists());

		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(RecorderState.STARTED, recorder.getState());
		take = new File(shadowOf(recorder.getRecorder()).getOutputPath());
		// Nine moves slide the finger from y 0 to y -400 in steps of 50.
		for (int y = 0; y >= -400; y -= 50) {
			record.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// The test waits 3.1 s of real time and also stamps the up event at t + 3100, so the hold
		// is past 3 s either way and only the slide drops the recording.
		Thread.sleep(3100);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 10, -400, 0));
		settle();
		assertTrue(recorder.recordDialog == null);
		assertFalse(take.exists());
	}
}
