package com.dortaren.cloud.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules of next and previous in each play mode. */
public class MusicControlManagerTest extends MusicDriver {

	@Test
	public void nextAndPreviousFollowThePlayMode() {
		startMain();
		MusicControlManager control = music().mMusicControlManager;
		ArrayList<Song> songs = new ArrayList<Song>();
		for (String name : new String[] { "a", "b", "c" }) {
			Song song = new Song();
			song.url = "http://music.example/" + name + ".mp3";
			songs.add(song);
		}
		control.setmSongList(songs);
		control.mIndex = 2;
		control.next(false); // loop: wraps both ways
		assertEquals(0, control.getCurrentIndex());
		control.last(true);
		assertEquals(2, control.getCurrentIndex());
		control.setmCurrentPlayMode(MusicControlManager.MODE_SINGLE);
		control.next(false); // a song ending repeats; a tap moves on
		assertEquals(2, control.getCurrentIndex());
		control.last(true);
		assertEquals(1, control.getCurrentIndex());
		control.setmCurrentPlayMode(MusicControlManager.MODE_RANDOM);
		Set<Integer> drawn = new HashSet<Integer>();
		for (int i = 0; i < 30; i++) {
			int before = control.getCurrentIndex();
			control.next(false);
			assertNotEquals(before, control.getCurrentIndex());
			drawn.add(MusicControlManager.getRandomIndex(songs));
		}
		assertTrue(drawn.contains(2)); // the first song of a kind or chart may be the last one
	}
}
