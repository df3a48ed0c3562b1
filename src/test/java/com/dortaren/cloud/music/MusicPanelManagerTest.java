/*
 * Starts a song by asking for it, then works the music bar's views and checks the player through
 * playing(). The first test covers what the bar shows, the buffering bar, pause and resume, and
 * next and previous. The second covers folding the bar away, opening it again, and the close
 * dialog.
 */
package com.dortaren.cloud.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The music bar on the assistant screen. */
public class MusicPanelManagerTest extends MusicDriver {

	@Test
	public void barShowsTheSongAndControlsIt() {
		startMain();
		ask("播放周杰伦的稻香");
		assertTrue(shown().contains("稻香\n周杰伦\n"));
		// The song's icon is a bitmap 64 pixels wide.
		assertEquals(64, ((BitmapDrawable) ((ImageView) find("iv_songicon")).getDrawable()).getBitmap().getWidth());
		// host adaptation: Robolectric's player doesn't stream, so it reports buffering as a streaming one would
		MediaPlayer player = music().mMusicControlManager.mPlayer;
		((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player, "mOnBufferingUpdateListener")).onBufferingUpdate(player, 40);
		// Only after settle does the bar show the reported 40 percent as secondary progress.
		settle(1);
		assertEquals(40, ((SeekBar) find("seekbar")).getSecondaryProgress());
		click("btn_play");
		assertNull(playing());
		click("btn_play");
		assertEquals(file(1001), playing());
		find("btn_next").performClick();
		find("btn_next").performClick(); // held off while the first change is under way
		// Even after two taps, only one step forward is seen: song 1002, not a later one.
		settle();
		assertEquals(file(1002), playing());
		click("btn_previous");
		assertEquals(file(1001), playing());
	}

	@Test
	public void barCollapsesExpandsAndClosesAfterAsking() {
		startMain();
		ask("播放周杰伦的稻香");
		RelativeLayout bar = (RelativeLayout) find("rl_music");
		click("iv_shrink");
		// Shrinking hides the bar by giving it a negative top margin; expanding sets the margin
		// back to 0.
		assertTrue(((RelativeLayout.LayoutParams) bar.getLayoutParams()).topMargin < 0);
		assertTrue(showing("iv_expand_right"));
		click("iv_expand_right");
		assertEquals(0, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).topMargin);
		assertTrue(showing("iv_shrink"));
		click("btn_close");
		assertTrue(shown().contains("关闭音乐面板将停止播放"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button leaves the music playing.
		assertNotNull(playing());
		click("btn_close");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button and settle, the bar is gone and the player has stopped.
		settle();
		assertEquals(View.GONE, bar.getVisibility());
		assertNull(playing());
	}
}
