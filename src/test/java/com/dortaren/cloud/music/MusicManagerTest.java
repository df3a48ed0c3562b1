package com.dortaren.cloud.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

/** Music commands (PhoneFeatureUtil 180-187) and other sounds that pause the music. */
public class MusicManagerTest extends MusicDriver {

	@Test
	public void commandsMoveOnBackPauseAndResume() {
		startMain();
		ask("播放周杰伦的稻香");
		ask("下一首");
		assertEquals(file(1002), playing());
		ask("上一首");
		assertEquals(file(1001), playing());
		say("暂停"); // speaking pauses the music; the command keeps it paused
		assertNull(playing());
		ask("继续播放");
		assertEquals(file(1001), playing());
		ask("停止播放");
		assertNull(playing());
	}

	@Test
	public void inListLoopAFinishedSongIsFollowedByTheNext() {
		startMain();
		ask("播放周杰伦的稻香");
		ask("列表循环");
		for (int i = 0; i < 150 && (playing() == null || playing().equals(file(1001))); i++) {
			settle(1);
		}
		assertEquals(file(1002), playing());
		ask("顺序播放");
		assertEquals(MusicControlManager.MODE_LOOP, music().mMusicControlManager.getmCurrentPlayMode());
	}

	@Test
	public void micAndHeadsetButtonPauseTheMusicUntilTheAnswerIsDone() throws Exception {
		startMain();
		ask("播放周杰伦的稻香");
		System.setProperty("voice.heard", "今天几号");
		View mic = find("iv_voice_input");
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mic.getWidth() / 2f, mic.getHeight() - 1, 0));
		Thread.sleep(400);
		assertNull(playing());
		settle();
		assertEquals(file(1001), playing());
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
		button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		app().sendBroadcast(button);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(400);
		assertNull(playing());
		// Steps until the music comes back: the mic's animation moves the host's clock on, so a fixed
		// number of steps could also run the song to its end.
		for (int i = 0; i < 60 && playing() == null; i++) {
			settle(1);
		}
		assertEquals(file(1001), playing());
	}
}
