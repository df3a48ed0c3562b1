/*
 * Drives the on-screen music panel for AssistActivity: it finds the panel views, animates the
 * panel in, and turns playback events from MusicManager into text, icon and seek-bar updates. Most
 * updates arrive as messages on mMusicPanleHandler. The first panel-info message builds the views
 * through initPwMusicPanel, and later ones only refresh them. Two progress messages reschedule
 * themselves to poll the player's position. Seek-bar positions are percentages (0–100), while
 * positions and durations are milliseconds. A pair of translate and rotate animations collapses
 * the panel upward and expands it again.
 */
package com.dortaren.cloud.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.music.model.Music;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.net.NetStatusReceiver;
import com.dortaren.cloud.ui.AssistActivity;

import java.util.List;

/**
 * 音乐面板管理类，用于连接音乐面板与AssistActivity之间的交互.
 */
public class MusicPanelManager {
	// 音乐面板------------------------------------------------
	private AssistActivity activity;
	/**
	 * Null until the first panel-info message builds the panel, and set back to null by
	 * hideMusicPanel; several handler branches use this as the "panel exists" test.
	 */
	public RelativeLayout pwMusicPanel;
	private SeekBar sbMusicProgress;  //进度条
	private TextView tvSongName;//歌曲名称
	private TextView tvArtist;//歌手名称
	private TextView tvSongCurTime;//当前播放时间
	private TextView tvSongTotalTime;//总播放时间
	private ImageView ivPlay;//播放
	private ImageView ivNextSong;//下一首
	private ImageView ivPreSong;//前一首
	private ImageView ivCloseMusicPanel;//关闭音乐面板
	private ImageView ivAlbum;//专辑
	private TextView tvErrorMsg;//错误信息
	private ImageView iv_shrink;//顶部收缩标签
	private ImageView iv_expand_up;//最左边收缩第一个预留标志的往上偏转开关
	private ImageView iv_expand_right;//最左边收缩时第一个预留标志的向右偏转开关
	private ImageView iv_baidu_logo;//顶部百度音乐的logo图标
	private TextView tv_baidumusictext;//顶部百度音乐字样的变化
	private RelativeLayout rl_music;//音乐栏
	private RelativeLayout rl_musicinfo;//最左边除标签以外的布局
	private LinearLayout ll_expand;//最左边收缩时预留的一小图标，提供点击向右偏转
	private BitmapManager bitmapManager;//图片加载管理
	/**
	 * Filled by parseSongInfo before the views are populated, so setPwMusicPanelValue always shows
	 * the most recently parsed song.
	 */
	private String strSongName = "";//歌曲的名称
	private String strArtist = "";//歌手
	private String strSongCurTime = "";//当前播放歌曲的时间
	private String strSongTotalTime = "";//歌曲的总时间
	private String album_url = "";//专辑的连接
	/**
	 * Playback position in milliseconds, read from the player on each progress tick.
	 */
	private int iCurPos = 0;//当前播放位置
	/**
	 * Song length in milliseconds, set only by MSG_UPDATE_MUSIC_DURATION; it scales between
	 * seek-bar percentages and player positions.
	 */
	private int iSongDuration = 0;//歌曲的时长
	/**
	 * Set when a drag past the buffered part is refused; the next online progress tick puts the
	 * bar back to iLastPlayingPos and clears it.
	 */
	private boolean isRebackLastPos = false;//是否返回上次播放的位置
	/**
	 * Buffered amount as a seek-bar percentage; a user drag beyond it is not honoured.
	 */
	private int iBufferPos = 0;
	/**
	 * Last played position as a percentage (0–100), recorded on each online progress tick.
	 */
	private int iLastPlayingPos = 0;//上次的播放位置
	private boolean isMusicPanelCollaped = false;//是否收缩了音乐面板
	
	/**
	 * Play types passed as msg.arg1 of a panel-info message and dispatched by
	 * refreshMusicPanelIcon; other values are ignored there.
	 */
	public final static int SONG_TO_PLAY = 0;
	public final static int SONGLIST_TO_PLAY = 1;
	public final static int PLAY_FAILED = 3;
	public final static int PLAY_TO_COMPLETION = 8;
	public final static int PLAY_EXCEPTION_HALTED = 9;
	
	/**
	 * Message code whose obj is a Song; its music mode picks the source logo and label.
	 */
	public final static int CHANGE_SONG_MODE_ICON = 15;//切换歌曲的模式
	
 	private MusicManager musicManager;//音乐管理器
 	
	/**
	 * Only stores collaborators; no view is touched until the first panel-info message calls
	 * initPwMusicPanel.
	 */
	public MusicPanelManager(AssistActivity activity, MusicManager musicManager) {
		this.activity = activity;
		bitmapManager = new BitmapManager();
		this.musicManager = musicManager;
	}

	/**
	 * Copies title, artist and large picture URL into fields, which setPwMusicPanelValue and the
	 * "now playing" prompt read later.
	 */
	private void parseSongInfo(Music song) {
		strSongName = song.mTitle;
		strArtist = song.mArtist;
		album_url = song.mPicBig;
	}
	
	/**
	 * 根据歌曲的实体来填充控件需要显示的信息
	 * @param song
	 * 			歌曲的实体，包含了歌曲一些简单的信息
	 */
	//填充音乐控件
	public void initPwMusicPanel(Song song) {
		// pwMusicPanel and rl_music are both looked up from the same view id, so they are the same
		// layout.
		pwMusicPanel = (RelativeLayout) activity.findViewById(R.id.rl_music);
		pwMusicPanel.bringToFront();
		ivAlbum = (ImageView) activity.findViewById(R.id.iv_songicon);
		// The empty click listener makes the panel clickable, so taps on it are consumed instead
		// of reaching views behind it.
		pwMusicPanel.setFocusable(true);
		pwMusicPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		sbMusicProgress = (SeekBar) activity.findViewById(R.id.seekbar);
		tvSongName = (TextView) activity.findViewById(R.id.tv_songname);
		tvArtist = (TextView) activity.findViewById(R.id.tv_artist);
		tvSongCurTime = (TextView) activity.findViewById(R.id.tv_currenttime);
		tvSongTotalTime = (TextView) activity.findViewById(R.id.tv_totaltime);

		ivPlay = (ImageView) activity.findViewById(R.id.btn_play);
		ivNextSong = (ImageView) activity.findViewById(R.id.btn_next);
		ivPreSong = (ImageView) activity.findViewById(R.id.btn_previous);

		ivCloseMusicPanel = (ImageView) activity.findViewById(R.id.btn_close);
		tvErrorMsg = (TextView) activity.findViewById(R.id.tv_failure);
		iv_shrink = (ImageView) activity.findViewById(R.id.iv_shrink);
		iv_expand_up = (ImageView) activity.findViewById(R.id.iv_expand_up);
		iv_expand_right = (ImageView) activity.findViewById(R.id.iv_expand_right);
		iv_baidu_logo = (ImageView) activity.findViewById(R.id.logo_baidumusic);
		tv_baidumusictext = (TextView) activity.findViewById(R.id.tv_baidumusictext);
		rl_music = (RelativeLayout) activity.findViewById(R.id.rl_music);
		rl_musicinfo = (RelativeLayout) activity.findViewById(R.id.rl_music_info);
		ll_expand = (LinearLayout) activity.findViewById(R.id.ll_expand);
		
		// The info area's layout height sets how far the collapse and expand animations travel; it
		// must be read before initialAnimates builds them.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_musicinfo.getLayoutParams();
		height = lp.height;
		// Order matters: views must all be found before listeners, values and animations are
		// attached, since each step dereferences them.
		showPwMusicPanel();
		setPwMusicPanelListener();
		setPwMusicPanelValue(song);
		initialAnimates();
	}

	// 显示音乐面板
	private void showPwMusicPanel() {
		// Makes the close button usable again, since hideMusicPanel disables it.
		Animation ani = AnimationUtils.loadAnimation(activity, R.anim.music_panel_enter_style);
		ivCloseMusicPanel.setClickable(true);
		pwMusicPanel.startAnimation(ani);
		pwMusicPanel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 收缩音乐面板控件
	 */
	public void collapeMusicPanel() {
		// The flag blocks a second collapse while collapsed. The null checks make this a no-op
		// before the panel has been built and after it has been hidden.
		if(rl_music != null && !isMusicPanelCollaped && pwMusicPanel != null) {
			isMusicPanelCollaped = true;
			rl_music.startAnimation(pushdown);
		}
	}
	
	public Boolean isMusicPanelCollaped() {
		return isMusicPanelCollaped;
	}

	// 初始化音乐面板事件监听
	private void setPwMusicPanelListener() {
		// Only drags made by the user cause action here. Programmatic setProgress calls pass
		// fromUser false and are ignored.
		sbMusicProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//进度条停止拖动事件
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					musicManager.pausePlay(); // 暂停
					
					// A drag beyond the buffered percentage is refused. Playback seeks back to the
					// last played percentage, for example duration 200000 ms and last position 30
					// gives 60000 ms, and the next tick resets the bar.
					if (progress > iBufferPos) {
						int iMyProgress = (int) ((float) iSongDuration * iLastPlayingPos / 100.0);
						musicManager.seekTo(iMyProgress);
						isRebackLastPos = true;
						musicManager.resumePlay(); // 恢复start
						
					} else {
						// Converts the dragged percentage to milliseconds before seeking, for
						// example 40% of 180000 ms is 72000 ms.
						makeSeekbarChange((int) ((float) iSongDuration * progress / 100.0), fromUser);
						musicManager.resumePlay(); // 恢复start
					}
				}
			}
		});
		
		View.OnClickListener closeMusicPanel = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCloseMusicPanel();
			}
		};
		ivCloseMusicPanel.setOnClickListener(closeMusicPanel);
		
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 5 is treated as paused and 4 as playing; any other state leaves the button
				// without effect.
				if (musicManager.getCurState() == 5) {//暂停时恢复播放
					musicManager.resumePlay();
					musicManager.clearMsgInfo();
					
				} else if (musicManager.getCurState() == 4) {//播放时暂停
					musicManager.pausePlay();
					musicManager.clearMsgInfo();
				}
			}
		});
		ivNextSong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next and previous are rate-limited by MusicOperationLimit. A refused tap is
				// dropped, and an accepted one freezes further taps before posting the request.
				if (!MusicOperationLimit.canOpeartion()) {
					Loger.v("MusicPanel", "被锁定了哦！！");
					return;
				}
				MusicOperationLimit.frozeOperation();
				// obj true marks the request as a user click; MSG_NEXT_SONG passes this on to
				// musicManager.next.
				mMusicPanleHandler.obtainMessage(MSG_NEXT_SONG, true).sendToTarget();
			}
		});
		ivPreSong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MusicOperationLimit.canOpeartion()) {
					MusicOperationLimit.frozeOperation();
					mMusicPanleHandler.obtainMessage(MSG_PRE_SONG, true).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 根据歌曲的实体对音乐面板进行显示
	 * @param song
	 * 			根据歌曲的实体，包含了歌名，歌手等一系列信息
	 */
	private void setPwMusicPanelValue(Song song) {
		// Uses the parsed fields, not the song argument, so a null song still shows whatever was
		// parsed last.
		tvSongName.setText(strSongName);
		tvArtist.setText(strArtist);
		tvSongCurTime.setText("00:00");
		if(tvErrorMsg != null) {
			tvErrorMsg.setVisibility(View.GONE);
		}
		//有专辑图片地址时加载专辑图片，否则显示默认的专辑图标
		if(album_url != null && album_url.length() > 0) {
			if(!album_url.startsWith("http://")  && !album_url.startsWith("https://")) {
				album_url = "http://"+album_url;
			}
			bitmapManager.loadBitmap(album_url, ivAlbum);
		} else {
			// Clearing the tag before setting the default icon keeps the image view free of a
			// stale URL tag when no album art exists.
			ivAlbum.setTag(null);
			ivAlbum.setImageResource(R.drawable.icon_album);
		}
		//显示是否是本地还是网络
		if (song != null && !StringUtil.isUrlLike(song.getUrl())) {
			// Chosen when the song's URL does not look like a URL, which the panel labels as local
			// music. A null song falls to the online branch.
			iv_baidu_logo.setBackgroundResource(R.drawable.icon_baidumusic_local);
			tv_baidumusictext.setText("本机音乐");
		} else {
			iv_baidu_logo.setBackgroundResource(R.drawable.icon_baidumusic);
			tv_baidumusictext.setText("百度音乐");
		}
 		
		// An empty total time, as before any duration message arrives, is shown as "00:00".
		if (strSongTotalTime != null && strSongTotalTime.length() == 0) {
			tvSongTotalTime.setText("00:00");
		} else {
			tvSongTotalTime.setText(strSongTotalTime);
		}
	}

	/**
	 * Message codes handled by mMusicPanleHandler; MusicManager and this class post them to update
	 * the panel.
	 */
	public static final int MSG_UPDATE_MUSIC_START_INFO = 309;
	public static final int MSG_UPDATE_MUSIC_PANEL_INFO = 310;
	public static final int MSG_UPDATE_MUSIC_PROGRESS_WITHOUT_DL = 311;
	public static final int MSG_UPDATE_MUSIC_PROGRESS_WITH_DL = 312;
	public static final int MSG_UPDATE_MUSIC_SECOND_PROGRESS = 313;
	public static final int MSG_UPDATE_MUSIC_DURATION = 320;
	public static final int MSG_SET_LOCAL_MUSIC_SECONDPROGRESS = 321;
	public static final int MSG_NEXT_SONG = 322;
	public static final int MSG_PRE_SONG = 323;
	public static final int MSG_PAUSE_TO_PLAY = 324;
	public static final int MSG_PLAY_TO_PAUSE = 325;

	/**
	 * 根据不同的播放状态，更新音乐面板控件
	 * 		根据播放状态切换播放按钮
	 * 		根据播放状态设置进度条以及其他控件的可用性
	 * 		根据播放状态以及播放时间更新进度条
	 * 		根据播放的状态给出播放失败或者显示错误信息
	 */
	public Handler mMusicPanleHandler = new Handler() {
		// The handler is created with the no-argument constructor, so it is bound to the looper of
		// the thread that constructs this manager, and every branch runs on that thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Modes 0, 1 and 2 map to online, local and network labels; any other mode leaves the
			// logo unchanged.
			case CHANGE_SONG_MODE_ICON://切换歌曲的模式
				if(msg.obj != null){
					Song curSong = (Song)msg.obj;	
					if(iv_baidu_logo != null){
						switch (curSong.getMusicMode()){
							case 0 :
								iv_baidu_logo.setBackgroundResource(R.drawable.icon_baidumusic);
								tv_baidumusictext.setText("百度音乐");
								break;
							case 1 :
								iv_baidu_logo.setBackgroundResource(R.drawable.icon_baidumusic_local);
								tv_baidumusictext.setText("本机音乐");
								break;
							case 2 :
								iv_baidu_logo.setBackgroundResource(R.drawable.icon_baidumusic_internet);
								tv_baidumusictext.setText("网络音乐");
								break;
						}
					}
				}
				break;
			// There is no break here on purpose: the start message sets the pause icon and then
			// runs the online progress update below.
			case MSG_UPDATE_MUSIC_START_INFO: //根据播放状态切换播放按钮（未播放完成的情况下）
				ivPlay.setImageResource(R.drawable.btn_pause_style);
			// Each tick records the position on the current song and formats it. For example,
			// 45000 ms gives "00:45".
			case MSG_UPDATE_MUSIC_PROGRESS_WITH_DL: //在线播放情况下更新进度条
				iCurPos = musicManager.getMusicPlayPostion();
				musicManager.getCurSong().setCurrenDuration(iCurPos);//设置当前播放到那里
				strSongCurTime = toMusicTime(iCurPos);   //根据播放到那个位置 获取当前时间
				if (tvErrorMsg != null && tvErrorMsg.getVisibility() == View.VISIBLE) {
					tvErrorMsg.setVisibility(View.GONE);
				}
				tvSongCurTime.setText(strSongCurTime);
				tvSongCurTime.setVisibility(View.VISIBLE);
				// "00:00" means the duration is unknown, so the bar is held at zero instead of
				// dividing by the duration.
				if (strSongTotalTime.equals("00:00")) {
					makeSeekbarChange(0, false);
				} else {
					tvSongTotalTime.setText(strSongTotalTime);
					if (tvSongTotalTime != null && tvSongTotalTime.getVisibility() == View.GONE) {
						tvSongTotalTime.setVisibility(View.VISIBLE);
					}
					// Percentage of the song played, for example 45000 / 180000 * 100 = 25.
					int progress = (int) ((float) iCurPos / iSongDuration * 100);
					iLastPlayingPos = progress;//设置最后的播放位置
					// 播放过程中拖动  正常播放时拖动
					if (isRebackLastPos) {   
						// After a refused drag, the bar jumps straight to the last played
						// percentage and the flag is cleared.
						sbMusicProgress.setProgress(iLastPlayingPos);
						isRebackLastPos = false;
					} else {
						makeSeekbarChange(progress, false);
					}
				}
				//判断播放的状态  如果是播放状态就发送更新音乐进度条的命令，每隔一秒一次
				if (musicManager.mMusicControlManager.mPlayer != null && musicManager.mMusicControlManager.curState == 4) {
					// The poll repeats each second only while a player exists and its state is 4;
					// pausing or stopping ends the loop until a new message starts it.
					mMusicPanleHandler.sendEmptyMessageDelayed(MSG_UPDATE_MUSIC_PROGRESS_WITH_DL, 1000);
				}
				break;
			// The obj is the Song to show, or null for placeholder text. arg1 is the play type
			// handed to refreshMusicPanelIcon after the views are filled.
			case MSG_UPDATE_MUSIC_PANEL_INFO: //更新音乐面板
				if (msg.obj != null) {
					Song song = (Song) msg.obj;
					parseSongInfo(song);
					// The first message builds the panel and resets the operation limit; later
					// messages only refresh the values.
					if (pwMusicPanel == null) {
						initPwMusicPanel(song);
						MusicOperationLimit.initialOperationLimit();
					} else {
						setPwMusicPanelValue(song);
					}
				} else {
					// With no song and no panel, the panel is built from the previously parsed
					// fields and then overwritten with placeholders.
					if (pwMusicPanel == null) {
						initPwMusicPanel(null);
					}
					if (tvSongName != null) {
						tvSongName.setText("---");
					}
					if (tvArtist != null) {
						tvArtist.setText("---");
					}
					if (tvSongTotalTime != null) {
						tvSongTotalTime.setText("00:00");
					}
					tvErrorMsg.setVisibility(View.GONE);
				}
				//同时提示用户您好，正在播放正在播放的歌曲名称
				musicManager.entity.setStrTextOnShow(String.format(activity.getString(R.string.music_playing), strSongName));
				// refreshMusicPanelIcon may itself enable next and previous. The list-size check
				// after it decides their final state, so one song leaves them disabled and an
				// empty list changes nothing.
				refreshMusicPanelIcon(msg.arg1);
				UIHelper.wakeMusicPanelIcon(sbMusicProgress);
				 
				if(musicManager.getmSongList().size() == 1){//如果只有一首歌
					UIHelper.makeSleepMusicPanelIcon(ivNextSong, ivPreSong);
					UIHelper.wakeMusicPanelIcon(ivPlay, sbMusicProgress);
				} else if(musicManager.getmSongList().size() > 1){
					UIHelper.wakeMusicPanelIcon(ivNextSong, ivPreSong, ivPlay, sbMusicProgress);
				}
				
				break;
			case MSG_UPDATE_MUSIC_PROGRESS_WITHOUT_DL://不下载的情况下更新音乐进度条
				// Local polling waits 200 ms for a player to exist and then ticks every second.
				// Unlike the online tick, it reschedules with no state check.
				if(musicManager.mMusicControlManager.getmPlayer() == null){
					mMusicPanleHandler.sendEmptyMessageDelayed(MSG_UPDATE_MUSIC_PROGRESS_WITHOUT_DL, 200);
					break;
				}
				iCurPos = musicManager.mMusicControlManager.getMusicPlayPostion();
				musicManager.getCurSong().setCurrenDuration(iCurPos);
				strSongCurTime = toMusicTime(iCurPos);
				if (tvErrorMsg != null && tvErrorMsg.getVisibility() == View.VISIBLE) {
					tvErrorMsg.setVisibility(View.GONE);
				}
				
				tvSongCurTime.setText(strSongCurTime);
				tvSongCurTime.setVisibility(View.VISIBLE);
				if (strSongTotalTime.equals("00:00")) {
					makeSeekbarChange(0, false);
				} else {
					tvSongTotalTime.setText(strSongTotalTime);
					if (tvSongTotalTime != null && tvSongTotalTime.getVisibility() == View.GONE) {
						tvSongTotalTime.setVisibility(View.VISIBLE);
					}
					// Same percentage as the online tick, but the refused-drag flag and
					// iLastPlayingPos are not used here.
					int progress = (int) ((float) iCurPos / iSongDuration * 100);
					makeSeekbarChange(progress, false);
				}
				//继续更新
				mMusicPanleHandler.sendEmptyMessageDelayed(MSG_UPDATE_MUSIC_PROGRESS_WITHOUT_DL, 1000);
				break;
			case MSG_UPDATE_MUSIC_SECOND_PROGRESS://更新缓冲进度
				// obj must be an Integer percentage; it becomes both the secondary progress and
				// the limit for user drags.
				iBufferPos = (Integer) msg.obj;
				if (sbMusicProgress != null) {
					sbMusicProgress.setSecondaryProgress(iBufferPos);
				}
				break;
			case MSG_UPDATE_MUSIC_DURATION://设置总时间
				iSongDuration = (Integer) msg.obj;
				strSongTotalTime = toMusicTime(iSongDuration);   //获取总的时间
				tvSongTotalTime.setText(strSongTotalTime);
				break;
			case MSG_SET_LOCAL_MUSIC_SECONDPROGRESS://设置本地播放时的缓冲进度
				// Local files count as fully buffered, so any drag position is allowed.
				iBufferPos = 100;
				sbMusicProgress.setSecondaryProgress(iBufferPos);
				ivPlay.setImageResource(R.drawable.btn_pause_style);  //切换播放状态
				break;
			case MSG_NEXT_SONG://下一首播放
				if(pwMusicPanel != null){
					// obj is a Boolean when the request came from a tap. The completion path posts
					// no obj, so it counts as not from the user. The request is ignored when the
					// panel is gone.
					boolean from_user_click_next = false;
					if(msg.obj != null){
						from_user_click_next = (Boolean)msg.obj;
					}
					musicManager.next(from_user_click_next);
					ivPlay.setImageResource(R.drawable.btn_pause_style);
				}
				break;
			case MSG_PRE_SONG://上一首播放
				// Unlike next, there is no panel check, so this runs even after hideMusicPanel.
				boolean from_user_click_pre = false;
				if(msg.obj != null){
					from_user_click_pre = (Boolean)msg.obj;
				}
				musicManager.last(from_user_click_pre);
				ivPlay.setImageResource(R.drawable.btn_pause_style);
				break;
			case MSG_PAUSE_TO_PLAY://设置按钮在播放时的图标
				ivPlay.setImageResource(R.drawable.btn_pause_style);
				break;
			case MSG_PLAY_TO_PAUSE://设置按钮在暂停状态时的图标
				ivPlay.setImageResource(R.drawable.btn_play_style);
				break;
			}
			
		}
	};

	/**
	 * 设置音乐进度条提示信息
	 * @param type
	 * 			播放的状态
	 */
	private void refreshMusicPanelIcon(int type) {
		// Clears any earlier error and reshows the time labels before the play type is applied.
		if (tvErrorMsg.isShown()) {
			tvErrorMsg.setVisibility(View.GONE);
		}
		if (!tvSongCurTime.isShown()) {
			tvSongCurTime.setVisibility(View.VISIBLE);
		}
		if (!tvSongTotalTime.isShown()) {
			tvSongTotalTime.setVisibility(View.VISIBLE);
		}
		//根据不同的播放模式设置不同的状态
		switch (type) {
			// Single-song playback: the bar is enabled and next and previous are disabled.
			case SONG_TO_PLAY://播放单首歌曲
				ivPlay.setImageResource(R.drawable.btn_pause_style);
				if(!sbMusicProgress.isEnabled()){
					sbMusicProgress.setEnabled(true);
				}
				UIHelper.wakeMusicPanelIcon(ivPlay);
				UIHelper.makeSleepMusicPanelIcon(ivNextSong, ivPreSong);
				break;
			// List playback: the buffer bar is reset and all controls are enabled before playback
			// starts and the control manager's play mode is set to 0.
			case SONGLIST_TO_PLAY: // 如果当前的播放模式是播放音乐列表
				sbMusicProgress.setSecondaryProgress(0);
				UIHelper.wakeMusicPanelIcon(ivNextSong, ivPreSong, ivPlay, sbMusicProgress);
				ivNextSong.setImageResource(R.drawable.btn_next_style);
				ivPreSong.setImageResource(R.drawable.btn_previous_style);
				ivPlay.setImageResource(R.drawable.btn_pause_style);
				if(musicManager.getmSongList().size() == 1){//如果只有一首歌
					UIHelper.wakeMusicPanelIcon(ivNextSong, ivPreSong);
				}
				
				musicManager.startPlay(); // 开始播放
				musicManager.mMusicControlManager.setmCurrentPlayMode(0);
				break;
			case PLAY_FAILED://播放失败
				handlePlayFailed();
				break;
			case PLAY_TO_COMPLETION://当前音乐播放完成时
				// When a song finishes, local songs always advance. Online songs advance only when
				// chkNetState reports a positive value, and otherwise an offline notice is shown.
				if(musicManager.getCurSong().isLocalMusic()){
					mMusicPanleHandler.obtainMessage(MSG_NEXT_SONG).sendToTarget();
				} else {
					if(NetStatusReceiver.chkNetState(activity) > 0){
						mMusicPanleHandler.obtainMessage(MSG_NEXT_SONG).sendToTarget();
					} else if (musicManager.entity != null) {
						musicManager.entity.setStrTextOnShow("您现在处于离线状态,无法播放在线歌曲。");
					}
				}
				break;
			// An abnormal stop disables play and the seek bar but leaves next and previous as they
			// were.
			case PLAY_EXCEPTION_HALTED://播放异常中止
				UIHelper.makeSleepMusicPanelIcon(ivPlay,sbMusicProgress);
				break;
		}
	}
	
	/**
	 * 获取用于更新音乐面板信息的消息。
	 */
	public static Message getCertainMessage() {
		// Returns a message with only the panel-info code set; the caller fills obj with the Song
		// and arg1 with the play type.
		Message msg = new Message();
		msg.what = MSG_UPDATE_MUSIC_PANEL_INFO;
		return msg;
	}
	
	/**
	 * Built by initialAnimates. pushdown collapses the panel, pushin restores it, and the two
	 * rotations turn the small expand marker.
	 */
	TranslateAnimation pushdown;
	TranslateAnimation pushin;
	RotateAnimation rotate_right;
	RotateAnimation rotate_up;
	/**
	 * Travel distance for the translate animations, taken from the info area's layout params in
	 * initPwMusicPanel.
	 */
	int height;
	private void initialAnimates() {
		// pushin moves the panel down by height over 400 ms; pushdown moves it up by height over
		// 800 ms.
		pushin = new TranslateAnimation(0, 0, 0, height);
		pushin.setDuration(400);
		rotate_right = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate_right.setDuration(800);
		rotate_up = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate_up.setDuration(800);
		pushdown = new TranslateAnimation(0, 0, 0, -height);
		pushdown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//本来情况下的y是正的，只需要加上height值就可以了，在此是负数取相反的值就可以了
				int height = rl_musicinfo.getHeight();
				// A translate animation moves only the drawing, so the panel's top margin is set
				// to minus the measured info-area height to keep it there after the animation is
				// cleared.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_music.getLayoutParams();
				lp.topMargin = -height;
				rl_music.setLayoutParams(lp);
				rl_music.clearAnimation();
				
				iv_shrink.setVisibility(View.GONE);
				if(iv_expand_right != null) {
					iv_expand_right.setVisibility(View.VISIBLE);
				}
				ll_expand.setVisibility(View.VISIBLE);
				// The collapse goes on with the marker rotating to 90 degrees; when that ends, the
				// right-pointing expand button is shown.
				iv_expand_up.startAnimation(rotate_right);
			}
		});
		pushdown.setDuration(800);
		pushin.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After moving back down, the top margin returns to 0, matching the layout before
				// the collapse.
				rl_music.clearAnimation();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_music.getLayoutParams();
				lp.topMargin = 0;
				rl_music.setLayoutParams(lp);
			}
		});
		rotate_right.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The temporary marker is hidden once it has turned, leaving only the expand
				// button visible.
				ll_expand.setVisibility(View.GONE);
				iv_expand_right.setVisibility(View.VISIBLE);//显示向右展开的按钮
			}
		});
		rotate_up.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_expand.setVisibility(View.GONE);
				iv_shrink.setVisibility(View.VISIBLE);
				// The expand sequence is: tap expand-right, marker rotates back to 0 degrees,
				// shrink tab reappears, then the panel slides down.
				rl_music.startAnimation(pushin);
			}
		});
		iv_shrink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shrink tab collapses the panel through the same guarded path as external
				// calls.
				collapeMusicPanel();
			}
		});
		iv_expand_right.setOnClickListener(new View.OnClickListener() {//最左边展开向右
			@Override
			public void onClick(View v) {
				iv_expand_right.setVisibility(View.GONE);
				ll_expand.setVisibility(View.VISIBLE);
				// The flag is cleared at the start of expanding, so a collapse can be requested
				// again before the animations finish.
				isMusicPanelCollaped = false;
				iv_expand_up.startAnimation(rotate_up);
			}
		});
		
	}
	
	/**
	 * 根据进度条的改变设置播放歌曲的时间等一系列的时间
	 * @param progress
	 * 			接受值的改变
	 * @param isFromUser
	 * 			是否是用户拖动的
	 */
	private void makeSeekbarChange(int progress, boolean isFromUser) {
		// User changes seek the player to the given value; others only move the bar. Callers pass
		// milliseconds in the first case and a percentage in the second.
		if (isFromUser) {
			musicManager.seekTo(progress);
		} else {
			sbMusicProgress.setProgress(progress);
		}
	}
	
	/**
	 * 将时间换算成分秒的形式
	 * @param time
	 * 			对应的系统的毫秒数
	 * @return
	 * 		对应的分秒的字符串的形式
	 */
	public static String toMusicTime(int time) {
		// Converts milliseconds to "mm:ss".
		int totalSeconds = time / 1000;
		int minute = totalSeconds/60;
		int second = totalSeconds % 60;
		// Minutes wrap at 60 and hours are dropped: 3725000 ms is 3725 s, which is 62 min 5 s,
		// shown as "02:05".
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	
	/**
	 * On failure the seek bar is disabled, the apology is shown and read aloud, the error label
	 * replaces the time labels, and the failed song is removed from the list.
	 */
	private void handlePlayFailed() {
		UIHelper.makeSleepMusicPanelIcon(sbMusicProgress);
		if (musicManager.entity != null) {
			musicManager.entity.setStrTextOnShow("抱歉，暂未找到相关歌曲");
			musicManager.entity.readtext();
		}
		tvErrorMsg.setVisibility(View.VISIBLE);
		tvSongCurTime.setVisibility(View.GONE);
		tvSongTotalTime.setVisibility(View.GONE);
		
		// The song is captured before the list entry at the current index is removed, so the later
		// check still sees the failed song.
		Song song = musicManager.getCurSong();
		//对本地的和服务器的分别处理
		List<Song> songList = musicManager.getmSongList();
		// Removal happens only when the current index lies inside the list.
		if(songList != null && songList.size() > musicManager.getCurrentIndex()){
			songList.remove(musicManager.getCurrentIndex());
		}
		
		// Auto-advance, marked as a user request, happens only when more than one song remains and
		// the failed song was local or had no URL.
		if(songList.size() > 1 && song != null && (song.isLocalMusic() || song.url == null)){
			mMusicPanleHandler.obtainMessage(MSG_NEXT_SONG, true).sendToTarget();
		} 
	}

	/**
	 * 关闭音乐播放面板
	 */
	public void hideMusicPanel() {  
		// Calling this when the panel is already gone does nothing.
		if (pwMusicPanel != null) {
			ivCloseMusicPanel.setClickable(false); //使按钮失效
			// Clearing this reference makes the pushdown end listener skip showing it.
			iv_expand_right = null;
			pwMusicPanel.setVisibility(View.GONE);
			// With the reference cleared, the next panel-info message rebuilds the views through
			// initPwMusicPanel.
			pwMusicPanel = null;
		}
	}
	
	//弹出确认关闭音乐面板的对话框
	private void showCloseMusicPanel() {
		// Confirmation dialog: confirm stops playback and then hides the panel; cancel only closes
		// the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.hint))
				.setMessage(activity.getString(R.string.music_panel_close_msg))
				.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Playback is stopped before the panel is hidden.
				musicManager.stopPlay();
				hideMusicPanel();
			}
		}).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
			}
		}).show();
	}
	

}
