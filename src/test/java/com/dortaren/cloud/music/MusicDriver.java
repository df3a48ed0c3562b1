package com.dortaren.cloud.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.ui.AssistActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** Drives the music jobs: local songs in the device's media store, what the music player plays. */
public abstract class MusicDriver extends AppDriver {

	/** Host adaptations: Robolectric has no media store (DeviceMedia stands in); a song lasts 10 s, other sounds 1 s. */
	@Before
	public void mediaHost() {
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")).endsWith(".mp3") ? 10000 : 1000, 0));
	}

	/** The file link the music service stand-in gives for a song of its catalogue. */
	protected static String file(int id) {
		return "http://music.baidu.example/file/" + id + ".mp3";
	}

	/** Puts a song file on the device and into its media store; returns its path. */
	protected String local(String title, String artist) throws Exception {
		File file = File.createTempFile("song", ".mp3");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[4096]);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.DATA, file.getPath());
		values.put(MediaStore.Audio.Media.DURATION, 240000);
		app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	protected MusicManager music() {
		return ((AssistActivity) ((VoiceApplication) app()).getAppManager().findActivity(AssistActivity.class)).mMusicManager;
	}

	/** The source the music player is playing, or null when it isn't playing. */
	protected String playing() {
		ShadowMediaPlayer player = shadowOf(music().mMusicControlManager.mPlayer);
		return player.getState() == ShadowMediaPlayer.State.STARTED ? ReflectionHelpers.getField(player.getDataSource(), "dataSource") : null;
	}

	/**
	 * Sends the words and runs the main looper a message at a time until the view shows (settle would
	 * run a list's whole countdown at once: it posts itself without delay).
	 */
	protected void sendUntilShown(String words, String idName) throws InterruptedException {
		((EditText) find("et_text_input")).setText(words);
		find("btn_input_submit").performClick();
		for (int i = 0; i < 2000 && !(find(idName) != null && find(idName).isShown()); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** The song list of the newest bubble that shows one. */
	protected ListView songs() {
		return (ListView) last(root(), null);
	}

	private static View last(View view, View found) {
		found = view.getId() == R.id.lv_nearby && view.isShown() ? view : found;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = last(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	protected boolean showing(String idName) {
		View view = find(idName);
		return view != null && view.isShown();
	}
}
