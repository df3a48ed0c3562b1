/*
 * Hands a track to the shared MusicDownloader from a background thread, with the downloader bound
 * to the panel's handler. A running download is cancelled, and this thread checks every 50 ms
 * until the downloading flag clears. The track then downloads on a further thread to external
 * storage; for example, fileName "abc" gives <external>/music/abc.mp3.
 */
package com.dortaren.cloud.common.music;

import android.content.Context;
import android.os.Environment;

import com.dortaren.cloud.common.playback.MusicDownloader;

final class MusicDownloadThread extends Thread {
	final MusicPanel panel;
	Context context;
	MusicItem item;

	public MusicDownloadThread(MusicPanel musicPanel, Context context, MusicItem item) {
		panel = musicPanel;
		this.context = context;
		this.item = item;
	}

	public final void run() {
		panel.downloader = MusicDownloader.getInstance(panel.handler);
		if (panel.downloader.downloading) {
			panel.downloader.cancel();
			while (panel.downloader.downloading) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		String filePath = Environment.getExternalStorageDirectory()
				+ "/music/" + item.fileName
				+ ".mp3";
		panel.downloader.setSource(context, item, filePath);
		new Thread(panel.downloader).start();
	}
}
