/*
 * Downloads one music track to a local file on a background thread and starts playing the partial
 * file once enough has arrived. After setSource supplies the context, track and path, run streams
 * the URL into the file. It reports progress, duration and failure to the handler as messages 9, 5
 * and 10. A complete download is added, now pointing at the local file, to the activity's playlist
 * and the media store. cancel sets a flag that the read loop checks.
 */
package com.dortaren.cloud.common.playback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dortaren.cloud.common.music.MusicItem;
import com.dortaren.cloud.ui.AssistActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MusicDownloader implements MediaPlayer.OnPreparedListener, Runnable
{
	/**
	 * Single shared instance; the handler from the first getInstance call is kept and later
	 * handler arguments are ignored.
	 */
	private static MusicDownloader instance = null;

	public boolean downloading = false;
	String filePath;

	private Handler handler;
	private MediaPlayer player;
	private PlaybackCompletionListener completionListener;
	Context context;
	private MusicItem music;
	private int totalBytes;
	private static int bytesWritten;
	
	private boolean cancelled = false;

	private InputStream input = null;
	private OutputStream output = null;

	private MusicDownloader(Handler handler) {
		this.handler = handler;
	}

	public static MusicDownloader getInstance(Handler handler)
	{
		if (instance == null) {
			instance = new MusicDownloader(handler);
		}
		return instance;
	}

	/**  文件下载    */
	private synchronized void downloadMusic() {
		// 标识播放命令
		boolean play = false;
		File file = null;
		HttpURLConnection conn = null;
		try {
			// Both flags are set here, so a cancel issued before the download begins is cleared
			// and has no effect.
			this.cancelled = false;
			this.downloading = true;

			URL fileUrl = new URL(music.getUrl());

			String oldPath = Environment.getExternalStorageDirectory() + "/music";

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File filep = new File(oldPath);
				if (!filep.exists()) {
					filep.mkdir();
				}
			}

			file = new File(filePath);

			// 已写入文件的字节数
			bytesWritten = 0;
			
			output = new FileOutputStream(file);

			// 文件的链接
			conn = (HttpURLConnection) fileUrl.openConnection();

			conn.setDoInput(true);

			conn.connect();

			// 获取文件总字节数
			totalBytes = conn.getContentLength();

			// 文件输入流
			if (!cancelled) {
				input = conn.getInputStream();
			}

			// 实例化MediaPlayer
			player = new MediaPlayer();

			// 注册缓冲完整监听器
			player.setOnPreparedListener(this);
			// This player is never started: it prepares the remote URL so onPrepared can report
			// the duration. On error it releases itself and clears the field so onPrepared skips
			// it.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (player == mp) {
						player = null;
					}
					mp.release();
					return true;
				}
			});

			// 设置播放资源路径
			player.setDataSource(music.getUrl());

			// 准备播放
			player.prepareAsync();

			int bufsize = 4096;

			byte[] buffer = new byte[bufsize];

			// 下载进度
			int percent = 0;
			
			// 本次下载的字节数
			int sessionBytesWritten = 0;
			
			int count = 0;

			while (!cancelled && (count = input.read(buffer)) != -1) {
				if (cancelled) {	// 停止线程后退出
					break;
				}
				
				output.write(buffer, 0, count);
				
				bytesWritten += count;

				sessionBytesWritten += count;

				// A message is posted only when the whole-number percentage changes, e.g. 250000
				// of 1000000 bytes gives 25. The percent goes in obj with code 9, and each message
				// is delayed 200 ms.
				if (percent != (int) ((bytesWritten / (float) totalBytes) * 100)) {
					percent = (int) ((bytesWritten / (float) totalBytes) * 100);
					Message localMessage = this.handler.obtainMessage();
					localMessage.obj = (percent);
					localMessage.what = 9;
					this.handler.sendMessageDelayed(localMessage, 200L);
				}

				// After 307200 bytes in this session, playback of the partial file begins once per
				// download through the completion listener, which later resumes as more data
				// arrives.
				if (!play && sessionBytesWritten > 307200) {
					if (cancelled) {
						break;
					}
					completionListener = new PlaybackCompletionListener(context, music, filePath);
					if (completionListener != null) {
						completionListener.start2();
					}
					play = true;
				}
			}

			output.flush();
			output.close();
			conn.disconnect();
			input.close();

			// The file is deleted if fewer bytes arrived than announced, the announced size is
			// under 307200, or under 524288 bytes were written. For example, a complete
			// 400000-byte file is still deleted. Message 10 is sent only when not cancelled.
			if (bytesWritten < totalBytes || totalBytes < 307200 || bytesWritten < 524288) {
				if (!cancelled) {
					Message localMessage2 = this.handler.obtainMessage();
					localMessage2.what = 10;
					localMessage2.sendToTarget();
				}
				file.delete();
				return;
			}

			// A stored duration of one minute or less, or one hour or more, is replaced by the
			// duration read from the local file, which is also sent as message 5.
			if (music.getDuration() <= 60000 || music.getDuration() >= 3600000) {
				MediaPlayer mp = MediaPlayer.create(this.context, Uri.parse(this.filePath));
				this.music.setDuration(mp.getDuration());
				Message localMessage2 = this.handler.obtainMessage(5, Integer.valueOf(mp.getDuration()));
				localMessage2.sendToTarget();
				mp.release();
			}

			this.music.setUrl(this.filePath);

			((AssistActivity) this.context).musicPlayer.getPlaylist().add(this.music);

			ContentResolver localContentResolver = this.context.getContentResolver();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("title", this.music.getTitle());
			localContentValues.put("artist", this.music.getArtist());
			localContentValues.put("_data", this.filePath);
			localContentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);

		} catch (Exception localException) {
			localException.printStackTrace();
			if (!cancelled) {
				Message localMessage2 = this.handler.obtainMessage(10, music);
				localMessage2.sendToTarget();
			}
			if (file != null)
				file.delete();

			// For a FileNotFoundException, which HttpURLConnection also throws for a missing
			// remote file, the track's artist, title and URL are appended as a tab-separated line
			// to badUrl.txt in the storage root, but only if storage is mounted.
			if (localException instanceof FileNotFoundException) {
				String artist = this.music.getArtist();
				String title = this.music.getTitle();
				String url = this.music.getUrl();
				
				String state = Environment.getExternalStorageState();
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				
				String strFileName = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "badUrl" + ".txt";

				FileOutputStream fos = null;

				try {
					fos = new FileOutputStream(new File(strFileName), true);

					fos.write((artist + "\t" + title + "\t" + url + " " + "\n").getBytes());
				} catch (IOException e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} finally {
			try {
				if (output != null) output.close();
			} catch (IOException e) {
			}
			try {
				if (input != null) input.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
			output = null;
			input = null;
			// 初始化下载标识
			this.downloading = false;
			this.cancelled = false;
		}
		return;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setSource(Context context, MusicItem music, String path) {
		this.context = context;
		this.music = music;
		this.filePath = path;
	}

	/**  下载取消    */
	public final void cancel() {
		// Only sets the flag; the read loop stops before its next read, and the then-incomplete
		// file is deleted without a failure message.
		cancelled = true;
	}

	// When the stream is ready for playback.
	public final void onPrepared(MediaPlayer mp) {

		// Reports the remote stream's duration as message 5 and releases the prepared player; once
		// the error listener has cleared the field, only the release happens.
		if (player != null) {
			this.music.setDuration(player.getDuration());

			Message localMessage1 = this.handler.obtainMessage(5, Integer.valueOf(this.player.getDuration()));
			localMessage1.sendToTarget();
			
			player = null;
		}
		mp.release();
	}

	@Override
	public final void run() {
		// 下载mp3文件
		downloadMusic();
	}
}
