/*
 * Plays music requests through the main screen with MusicDriver's helpers. ask sends words, and
 * playing reports the current source, which is compared with file(n) or with the path local
 * returned for a song it put on the device. settle advances queued work, so the next song can
 * start. logged searches BackEnd.logs for the statistics uploads the app made.
 */
package com.dortaren.cloud.ui.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.dortaren.cloud.music.MusicDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackEnd;

/** Asking for music (MusicEntity 1071/20184, MediaPlayEntity 1072, MusicListEntity 1073). */
public class MusicEntityTest extends MusicDriver {

	/**
	 * True when any logged body holds the action in double quotes followed later by the text. Both
	 * go into the regex unescaped, so they must hold no regex metacharacters.
	 */
	private static boolean logged(String action, String what) {
		return BackEnd.logs().stream().anyMatch(l -> String.valueOf(l.get("body")).matches(".*\"" + action + "\".*" + what + ".*"));
	}

	@Test
	public void askedSongPlaysItsFileFromTheMusicServiceThenTheNext() {
		startMain();
		ask("播放周杰伦的稻香");
		assertTrue(shown().contains("为您找到周杰伦的《稻香》"));
		assertEquals(file(1001), playing()); // the 128 kbps file, not the audition or 320 kbps one
		// Advances far enough for playback to move on to the next song, which the next line
		// checks.
		settle(100);
		assertEquals(file(1002), playing());
		assertTrue(logged("music_played_duration", "稻香"));
	}

	@Test
	public void songOnTheDevicePlaysFirst() throws Exception {
		local("安静", null); // the media store knows no artist for this one
		String path = local("稻香", "周杰伦");
		startMain();
		ask("播放周杰伦的稻香");
		assertEquals(path, playing());
		assertTrue(shown().contains("本机音乐"));
	}

	@Test
	public void kindAndChartPlayTheirSongsAndAMissingKindSaysSo() {
		startMain();
		ask("来点轻音乐");
		assertEquals(file(1005), playing());
		ask("来点爵士");
		assertEquals(file(1017), playing());
		ask("来点民谣音乐");
		assertTrue(shown().contains("抱歉，暂未找到相关歌曲"));
		assertNull(playing());
	}

	@Test
	public void recommendationCountsDownAndPlaysOrPlaysOnConfirm() throws Exception {
		startMain();
		ask("播放周杰伦的稻香");
		ask("播放陈奕迅的十年");
		ask("来点爵士");
		ask("推荐几首歌");
		// Untouched, the countdown ends by itself and plays the pre-selected first row, announcing
		// it with this toast.
		assertEquals("开始播放歌曲", ShadowToast.getTextOfLatestToast());
		assertEquals(file(1006), playing());
		ask("来点爵士");
		// Here the countdown is still running, so the earlier jazz song keeps playing until
		// confirm is clicked.
		sendUntilShown("推荐几首歌", "btn_confirm");
		assertEquals(file(1017), playing());
		click("btn_confirm");
		assertEquals(file(1006), playing());
		songs().performItemClick(songs().getChildAt(1), 1, 1); // another row, once confirmed
		settle();
		assertEquals(file(1001), playing());
	}

	/** Tapping the pre-selected row plays it as confirming does: the countdown stops, the song plays once. */
	@Test
	public void tappingThePreselectedRowStopsTheCountdown() throws Exception {
		startMain();
		ask("播放周杰伦的稻香");
		ask("播放陈奕迅的十年");
		ask("来点爵士");
		sendUntilShown("推荐几首歌", "btn_confirm");
		// Clears earlier toasts, so the null check below sees only what this tap causes.
		ShadowToast.reset();
		songs().performItemClick(songs().getChildAt(0), 0, 0);
		settle();
		assertEquals(file(1006), playing());
		assertFalse(showing("btn_confirm"));
		assertNull(ShadowToast.getTextOfLatestToast()); // the countdown's "开始播放歌曲" never comes
	}

	@Test
	public void cancelledRecommendationWaitsForARowAndUploadsTheClick() throws Exception {
		startMain();
		ask("播放周杰伦的稻香");
		ask("播放陈奕迅的十年");
		ask("来点爵士");
		sendUntilShown("推荐几首歌", "btn_cancel");
		click("btn_cancel");
		settle(30);
		// After cancel, the list keeps its two rows and the jazz song plays on until a row is
		// tapped.
		assertEquals(2, songs().getCount());
		assertEquals(file(1017), playing());
		songs().performItemClick(songs().getChildAt(1), 1, 1);
		settle();
		assertTrue(shown().contains("播放周杰伦的稻香"));
		assertEquals(file(1001), playing());
		assertTrue(logged("music_machine_learning_click", "稻香"));
	}

	@Test
	public void onMobileDataThePromptAsksFirst() {
		// The connection reads as mobile data before the screen starts, so the first play meets
		// the prompt.
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		startMain();
		ask("播放陈奕迅的十年");
		assertTrue(shown().contains("非wifi网络，继续播放会耗流量"));
		assertNull(playing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(file(1006), playing());
	}

	@Test
	public void allLocalMusicPlaysOneAfterAnotherOrNoneIsFound() throws Exception {
		startMain();
		ask("播放本地音乐");
		// No local song has been added yet, so only the empty reply shows.
		assertTrue(shown().contains("手机里没有找到本地音乐") && !shown().contains("为你播放本地音乐"));
		String first = local("小幸运", "田馥甄");
		String second = local("稻香", "周杰伦");
		ask("播放本地音乐");
		assertEquals(first, playing());
		assertTrue(shown().contains("本机音乐"));
		settle(100);
		assertEquals(second, playing());
	}

	@Test
	public void namedSongPlaysItsLinkOrTheSongOnTheDevice() throws Exception {
		startMain();
		ask("播放歌曲稻香");
		// Without a device copy, the named song plays from its web link; once local adds one, the
		// same words play the device file.
		assertEquals("http://music.example/%E7%A8%BB%E9%A6%99.mp3", playing());
		String path = local("稻香", "周杰伦");
		ask("播放歌曲稻香");
		assertEquals(path, playing());
	}

	@Test
	public void songListPlaysEachSongInTurn() {
		startMain();
		ask("播放稻香和陈奕迅的十年");
		assertEquals(file(1001), playing());
		settle(100);
		assertEquals(file(1006), playing());
	}

	@Test
	public void replyIsMatchedToTheSearchHits() {
		startMain();
		ask("播放红豆"); // two singers: the list offers both, a row plays that one
		// (?s) lets .* cross newlines, so the two title and singer pairs must appear together in
		// this order.
		assertTrue(shown().matches("(?s).*红豆\n王菲\n红豆\n方大同.*"));
		songs().performItemClick(songs().getChildAt(1), 1, 1);
		settle();
		assertEquals(file(1018), playing());
		assertTrue(logged("music_user_clicked", "方大同"));
		ask("播放周杰伦的十年"); // not on the music service: the reply's web list plays
		assertEquals("http://music.example/%E5%91%A8%E6%9D%B0%E4%BC%A6-%E5%8D%81%E5%B9%B4.mp3", playing());
		assertTrue(shown().contains("网络音乐"));
	}
}
