package com.dortaren.cloud;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation: a device's player knows how long a sound lasts from its file; Robolectric's asks
 * the host. This reads the length from the sound's own bytes, as a player would: an Ogg Vorbis file
 * (the cues in res/raw), a WAV (the songs the back end serves, of which the header is fetched) or an
 * AMR-NB recording. What it can't read lasts one second.
 */
final class DeviceSounds {

	/** AMR-NB frame payload sizes by frame type. */
	private static final int[] AMR_FRAME = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0 };

	private DeviceSounds() {
	}

	static void install() {
		// a file opened by descriptor: its length goes into the source's name
		DataSource.setFileDescriptorTransform((fd, offset) -> "fd:" + System.identityHashCode(fd) + "@" + offset + "#" + millis(read(fd, offset)));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis(source), 0));
	}

	static int millis(DataSource source) {
		String name = ReflectionHelpers.getField(source, "dataSource");
		try {
			if (name.startsWith("fd:")) {
				return Integer.parseInt(name.substring(name.indexOf('#') + 1));
			} else if (name.startsWith("android.resource:")) {
				int id = Integer.parseInt(Uri.parse(name).getLastPathSegment());
				try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
					return millis(in.readAllBytes());
				}
			} else if (name.startsWith("http")) {
				// through the device's proxy, as the player streams it; the WAV header tells the length
				try (InputStream in = new URL(name).openStream()) {
					return millis(in.readNBytes(44));
				}
			}
			return millis(Files.readAllBytes(Paths.get(name.replaceFirst("^file://", ""))));
		} catch (IOException | RuntimeException e) {
			return 1000;
		}
	}

	private static byte[] read(java.io.FileDescriptor fd, long offset) {
		// a positional read leaves the descriptor where the app has it (and the stream isn't closed: the fd is the app's)
		try {
			FileChannel channel = new FileInputStream(fd).getChannel();
			ByteBuffer bytes = ByteBuffer.allocate((int) (channel.size() - offset));
			while (bytes.hasRemaining() && channel.read(bytes, offset + bytes.position()) > 0) {
			}
			return bytes.array();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static int millis(byte[] sound) {
		String head = new String(sound, 0, Math.min(sound.length, 8), StandardCharsets.ISO_8859_1);
		ByteBuffer le = ByteBuffer.wrap(sound).order(ByteOrder.LITTLE_ENDIAN);
		if (head.startsWith("OggS")) {
			// the last page's granule position in samples, at the rate of the Vorbis identification header
			String text = new String(sound, StandardCharsets.ISO_8859_1);
			long samples = le.getLong(text.lastIndexOf("OggS") + 6);
			return (int) (samples * 1000 / le.getInt(text.indexOf("\u0001vorbis") + 12));
		} else if (head.startsWith("RIFF")) {
			// data size over byte rate (the canonical 44-byte header)
			return (int) (le.getInt(40) * 1000L / le.getInt(28));
		} else if (head.startsWith("#!AMR\n")) {
			// 20 ms a frame
			int frames = 0;
			for (int at = 6; at < sound.length; at += 1 + AMR_FRAME[(sound[at] >> 3) & 0x0f]) {
				frames++;
			}
			return frames * 20;
		}
		return 1000;
	}
}
