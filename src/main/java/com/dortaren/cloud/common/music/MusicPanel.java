/*
 * Floating music player panel: a close button and a panel layout are inflated into two containers
 * of the host activity and bound to the activity's shared MusicPlayer. Button clicks become
 * numbered messages on the panel's PanelHandler, which drives the player and updates these views.
 * The player receives the same handler, so its events are handled there as well. initPanel must
 * run before bindSong, showPanel or onClick, because it fills in the view fields. Closing stops
 * and resets the player and clears its musicPanel link.
 */
package com.dortaren.cloud.common.music;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.playback.MusicDownloader;
import com.dortaren.cloud.common.playback.MusicPlayer;
import com.dortaren.cloud.ui.AssistActivity;

public final class MusicPanel implements View.OnClickListener {

	/**
	 * The default Handler constructor binds it to the looper of the thread that constructs the
	 * panel, so every message is handled there.
	 */
	Handler handler = new PanelHandler(this);
	TextView songNameView;
	TextView artistView;
	TextView curTimeView;
	TextView totalTimeView;
	TextView errorView;
	SeekBar seekBar;
	ImageView closeButton;
	ImageView playButton;
	ImageView nextButton;
	ImageView prevButton;
	LinearLayout panelLayout;
	RelativeLayout switchView;
	Activity activity;
	RelativeLayout panelContainer;
	RelativeLayout closeContainer;
	MusicPlayer player;

	/**
	 * Last player state read: in message 12, 0 starts a new track, 4 pauses and 5 resumes.
	 */
	int playState;
	MusicDownloader downloader;
	/**
	 * Mode 1 downloads remote tracks before playing them and limits seeking to the downloaded
	 * part; other values play the url directly.
	 */
	int playMode;

	/**
	 * Percentage of the track available locally: 0 for a newly bound remote track, 100 for a local
	 * one, later replaced by message 9.
	 */
	int secondaryProgress;

	public MusicPanel(Activity activity, RelativeLayout closeMusicContainer,
			RelativeLayout panelContainer) {
		this.activity = activity;
		this.closeContainer = closeMusicContainer;
		this.panelContainer = panelContainer;
		// The activity must be an AssistActivity; its musicPlayer is shared, and passing it this
		// handler routes the player's messages to this panel.
		player = ((AssistActivity) activity).musicPlayer;
		player.setHandler(handler);
	}

	static View inflateItem(Activity activity, RelativeLayout rl_container,
			int resource, RelativeLayout.LayoutParams layoutParams) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null root leaves the view without layout params until addView applies the given ones;
		// if adding throws, the error is swallowed and the detached view is still returned.
		View view = inflater.inflate(resource, null);
		try {
			rl_container.addView(view, layoutParams);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return view;
	}

	final void bindSong(MusicItem song) {

		errorView.setVisibility(View.GONE);
		artistView.setVisibility(View.VISIBLE);
		songNameView.setVisibility(View.VISIBLE);

		String name = song.getTitle();
		String artist = song.getArtist();
		String duration = TimeFormatter.formatTime(song.getDuration());

		// A null or empty title or artist falls back to placeholder labels meaning unknown song
		// and unknown singer.
		if (name == null || name.length() <= 0) {
			songNameView.setText("未知歌曲");
		} else {
			songNameView.setText(name);
		}

		if (artist == null || artist.length() <= 0) {
			artistView.setText("未知歌手");
		} else {
			artistView.setText(artist);
		}
		curTimeView.setText("00:00");
		if (duration == null || duration.length() <= 0) {
			totalTimeView.setText("/00:00");
		} else {
			totalTimeView.setText("/ " + duration);
		}

		if (song.getUrl().contains("http://")) {
			secondaryProgress = 0;
		} else {
			secondaryProgress = 100;
		}

		// The bar is reached through player.musicPanel, so after closing sets that to null,
		// binding a song no longer touches the seek bar.
		if (seekBar != null && player.musicPanel != null) {
			player.musicPanel.seekBar.setProgress(0);
			player.musicPanel.seekBar.setSecondaryProgress(secondaryProgress);
		}
	}

	final void showPanel() {

		Animation enterAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.music_panel_enter_style);
		// The enter animation plays only when the layout is hidden, so repeated calls do not
		// restart it.
		if (panelLayout != null && !panelLayout.isShown()) {
			panelLayout.setAnimation(enterAnimation);
			panelLayout.setVisibility(View.VISIBLE);
		}

	}

	/** Inflates the close button and the music panel and wires up their views. */
	static void initPanel(MusicPanel panel, MusicItem musicData) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Sets a margin of 164 dp above the bottom, converted to pixels for the screen density.
		layoutParams.bottomMargin = UIHelper.dip2px(panel.activity, 164);
		inflateItem(panel.activity, panel.closeContainer, R.layout.item_close_music, layoutParams);

		// The switch view comes from the activity's own layout, not from the inflated panel.
		panel.switchView = (RelativeLayout) panel.activity.findViewById(R.id.rel_switch_music_panel);
		if (panel.switchView != null && !panel.switchView.isShown()) {
			panel.switchView.setVisibility(View.VISIBLE);
		}

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		View layout = inflateItem(panel.activity, panel.panelContainer, R.layout.pw_music_panel, layoutParams4);
		if (layout != null) {
			panel.panelLayout = (LinearLayout) layout.findViewById(R.id.ll_panel);
		}

		// 初始化button
		panel.seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
		panel.songNameView = (TextView) layout.findViewById(R.id.tv_song_name);
		panel.artistView = (TextView) layout.findViewById(R.id.tv_artist);
		panel.curTimeView = (TextView) layout.findViewById(R.id.tv_cur_time);
		panel.totalTimeView = (TextView) layout.findViewById(R.id.tv_total_time);
		panel.playButton = (ImageView) layout.findViewById(R.id.iv_play_song);
		panel.nextButton = (ImageView) layout.findViewById(R.id.iv_next_song);
		panel.prevButton = (ImageView) layout.findViewById(R.id.iv_pre_song);
		panel.closeButton = (ImageView) layout.findViewById(R.id.iv_switch_music_panel_close);
		panel.errorView = (TextView) layout.findViewById(R.id.tv_error);
		// 绑定拖动事件
		panel.seekBar.setOnSeekBarChangeListener(new SeekBarListener(panel));

		if (musicData != null) {
			panel.bindSong(musicData);
		}
		// Listeners are attached after binding and showing; clicks on the panel layout itself
		// reach onClick but fall to the default branch.
		panel.showPanel();
		panel.playButton.setOnClickListener(panel);
		panel.nextButton.setOnClickListener(panel);
		panel.prevButton.setOnClickListener(panel);
		panel.closeButton.setOnClickListener(panel);
		panel.switchView.setOnClickListener(panel);
		panel.panelLayout.setOnClickListener(panel);
	}

	public final void hidePanel() {

		if (panelLayout != null && panelLayout.isShown()) {
			Animation exitAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.music_panel_exit_style);
			panelLayout.setAnimation(exitAnimation);
			panelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.rel_switch_music_panel:
			showPanel();
			break;

		case R.id.iv_next_song:
			if (!UIHelper.isFastDoubleClick() && player != null) {
				// Next and previous only post messages 3 and 4; PanelHandler moves the index,
				// wraps it and restarts playback.
				handler.obtainMessage(3).sendToTarget();
			}
			break;

		case R.id.iv_pre_song:
			if (!UIHelper.isFastDoubleClick() && player != null) {
				handler.obtainMessage(4).sendToTarget();
			}
			break;

		case R.id.iv_play_song:
			if (!UIHelper.isFastDoubleClick()) {
				playState = player.getState();
				// Message 12 without an obj keeps the current playMode, and the handler picks
				// start, pause or resume from the player state.
				handler.obtainMessage(12).sendToTarget();
			}
			break;

		case R.id.iv_switch_music_panel_close:
			// Closing cancels an active download before stopping the player. It then clears
			// player.musicPanel, so the handler and bindSong stop updating the seek bar through
			// it.
			switchView.setVisibility(View.GONE);
			hidePanel();
			if (player != null) {
				if (downloader != null && downloader.downloading) {
					downloader.cancel();
				}
				player.stop();
				player.reset();
				player.musicPanel = null;
			}
			break;

		default:
			break;
		}

	}
}
