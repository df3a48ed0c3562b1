/*
 * Drives voice-only choosing of a song after a music search: it shows and speaks either a list of
 * candidates or a mobile-data warning, then listens for a spoken reply and turns it into a choice.
 * Two static flags, isMusicListContext and isMusicAlertContext, decide how onResults treats
 * recognized text. With both false, the text goes back to the activity as a fresh command.
 * Otherwise short replies are matched locally against regex sets, and other replies in the START
 * state are sent to the server with a client_select description of the options; the server's
 * answer returns through handletheResult. While a flag is set, each finished prompt restarts
 * listening, and onError, onEnd and cancelRecogHappened clear the flags and detach this object as
 * the recognizer callback.
 */
package com.dortaren.cloud.ui.entity.fullvoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.baidu.music.model.Music;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.music.MusicAdapter;
import com.dortaren.cloud.music.MusicMachineAdapter;
import com.dortaren.cloud.music.entity.UserSelectParseEntity;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.VoiceViewControler;
import com.dortaren.cloud.ui.entity.MusicEntity;
import com.dortaren.cloud.ui.listener.INetHandleResultCallBack;
import com.dortaren.cloud.ui.view.util.ListViewUtil;
import com.dortaren.cloud.util.SoundPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFullVoiceEntity extends MusicEntity implements IVoiceRecogMagCallBack,INetHandleResultCallBack {
	/**
	 * Static, so every instance reads and writes the same pair; onResults, onTextReadComplete and
	 * cancelRecog all branch on them.
	 */
	public static boolean isMusicListContext = false;
	public static boolean isMusicAlertContext = false;

	/**
	 * Index of the entry last chosen, written by confirmToSelect and by the mode-1 first/second
	 * branches of onResults.
	 */
	private int cur_array_index = 0;
	/**
	 * Used as regex alternations with String.matches, which must match the whole reply: "第一个"
	 * matches this set, "第一个吧" does not.
	 */
	private String firstStringSet = "1|一|第一个";
	private String secondStringSet = "2|二|第二个";
	private String thirdStringSet = "3|三|第三个";

	//alert dialog的回復
	private String alertConfirmSet = "确定|继续|确认|是的|yes";
	private String alertCancelSet = "取消|不用|No";
	//alert dialog的回復
	
	private AlertDialog alertDialog;
	/**
	 * Consecutive recognition failures; reset whenever a prompt starts or a choice is made, and
	 * onError lets only the first failure re-prompt.
	 */
	private int fail_recognize_count;

	/**
	 * START means a prompt is active and unmatched replies go to the server; with IDLE or RESET,
	 * unmatched replies go back to the activity as new commands.
	 */
	private static final int IDLE = 0;
	private static final int START = 1;
	private static final int RESET = 2;
	private int state;
	/**
	 * Kept so handletheResult can hand the original spoken text to the activity if the server
	 * finds no choice in it.
	 */
	private String strResultCmd;

	/**
	 * Values for musicMachineLearingType; its initial 0 means neither single nor list context has
	 * been entered.
	 */
	private static final int single_type = 1;
	private static final int list_type = 2;
	public int musicMachineLearingType = 0;
	
	public MusicFullVoiceEntity(Context mContext,TextResultEntity mTextResultEntity,int layoutID){
		super(mContext, mTextResultEntity,layoutID);
	}
	
	//alertDialog功能实现
	@Override
	public void alertUserDealNoWifiTips() {
		((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
		// The flag and the callback are set before speaking, so when the prompt finishes,
		// onTextReadComplete starts listening and the reply lands in the alert branch of
		// onResults.
		isMusicAlertContext = true;
		setState(START);
		mVoiceReadManager.startReadText("你现在的网络继续播放会耗费流量,继续还是取消", new ITextReadManager() {

			@Override
			public void onTextReadStart() {
				
			}

			@Override
			public void onTextReadException(String errorStr) {
				
			}

			@Override
			public void onTextReadCreate() {
				
			}

			@Override
			public void onTextReadComplete() {
				MusicFullVoiceEntity.this.onTextReadComplete();
			}

			@Override
			public void onTextReadCanceled() {
				
			}
		});
		// The touch buttons give the same outcome as a spoken confirm or cancel but clear only the
		// alert flag; resetting the recognizer and dismissing the dialog happen only in
		// dealAlertDialogContext.
		alertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("你现在的网络继续播放会耗费流量")
				.setPositiveButton("继续",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								manager.mAllowedPlayMusicWithoutWifi = 1;
								playEntry();
								isMusicAlertContext = false;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								manager.musicPanelManager.collapeMusicPanel();
								isMusicAlertContext = false;
							}
						}).show();
	}
	//alertDialog功能实现
	
	//展示歌曲列表
	@Override
	public void showSongList(List<Music> musicList) {
		// Playback is held back until the user chooses; the on-screen text is replaced later by
		// the context tips.
		setAllowToPlay(false);
		setStrTextOnShow(getmContext().getString(R.string.please_select));
		// Modes 0 and 2 list the searched Music objects; mode 1 lists the parsed selection
		// entries.
		if (isMachineMode == 0||isMachineMode==2) {
			((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
			//歌曲列表
			multiMusicList.clear();
			multiMusicList.addAll(musicList);
			
			intoListTypeContext();
			fail_recognize_count = 0;
			// The footer is added only for more than five songs and only when none is attached, so
			// repeated calls don't stack footers.
			if(musicList.size() > 5 && mMusicListView.getFooterViewsCount() <= 0) {
				mMusicListView.addFooterView(foot);
			}
			musicAdapter = new MusicAdapter(musicList,
					mContext, this);
			mMusicListView.setAdapter(musicAdapter);
			ListViewUtil
					.setListViewHeightBasedOnChildren(mMusicListView);
			musicAdapter.notifyDataSetChanged();

			rl_musicList.setVisibility(View.VISIBLE);
			mMusicListView.setVisibility(View.VISIBLE);
		}else if(isMachineMode==1){
			isMusicListContext = true;
			((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
			UserSelectParseEntity tempShowInfo = null;
			//多首歌曲
			if (mUserSlectInfoEntity != null&& mUserSlectInfoEntity.passed !=null&& mUserSlectInfoEntity.passed.length > 0){
				//获取唯一有结果的歌曲
				int position =mUserSlectInfoEntity.passed[0];
				tempShowInfo = mUserSlectInfoEntity.mUserSelectParseEntities.get(position);
			}
			
			// A copy of every entry is kept here before the list is possibly cut down to one, so
			// the full set can be restored in the else branch.
			if (temp_musicname_array.size() > 0) {
				temp_musicname_array.clear();
			}
			temp_musicname_array
					.addAll(mUserSlectInfoEntity.mUserSelectParseEntities);
			//最终单首歌曲
			if (tempShowInfo != null) {
				// The adapter list is narrowed to the chosen entry, and the user is then asked to
				// confirm it in single-type context.
				mUserSlectInfoEntity.mUserSelectParseEntities.clear();
				mUserSlectInfoEntity.mUserSelectParseEntities.add(tempShowInfo);
				musicMachineAdapter = new MusicMachineAdapter(
						mUserSlectInfoEntity.mUserSelectParseEntities,
						mContext, this);
				
				mMusicListView.setAdapter(musicMachineAdapter);
				if (mMusicListView.getFooterViewsCount() > 0) {
					mMusicListView.removeFooterView(foot);
				}
				ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
				musicMachineAdapter.notifyDataSetChanged();
				intoSingleTypeContext(tempShowInfo);
			} else {
				// No single result, so the full set saved above is put back into the list.
				mUserSlectInfoEntity.mUserSelectParseEntities.clear();//清空已有数据
				mUserSlectInfoEntity.mUserSelectParseEntities.addAll(temp_musicname_array);
				musicMachineAdapter = new MusicMachineAdapter(
						mUserSlectInfoEntity.mUserSelectParseEntities, mContext,
						this);
				mMusicListView.setAdapter(musicMachineAdapter);

				if (mMusicListView.getFooterViewsCount() > 0) {
					mMusicListView.removeFooterView(foot);
				}
				ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
				musicMachineAdapter.notifyDataSetChanged();

				// More than one entry gives list context and exactly one gives single context;
				// with none, the context type is left as it was.
				if(mUserSlectInfoEntity.mUserSelectParseEntities.size()>1){
					intoListTypeContext();
				}else if(mUserSlectInfoEntity.mUserSelectParseEntities.size()==1){
					intoSingleTypeContext(mUserSlectInfoEntity.mUserSelectParseEntities.get(0));
				}
				ll_bottom.setVisibility(View.GONE);
			}
			rl_musicList.setVisibility(View.VISIBLE);
			mMusicListView.setVisibility(View.VISIBLE);
			setState(START);

			readText(true);
			fail_recognize_count = 0;
		}
		
	}
	
	/**
	 * Enters single-song confirmation: shows and speaks the entry's title and starts a fresh
	 * failure count, so a yes/no reply in onResults acts on index 0.
	 */
	private void intoSingleTypeContext(UserSelectParseEntity entity) {
		setCurType(single_type);
		String characterName = entity.msShowInfoParseEntity.title;
		setStrTextOnShow(String.format(mContext.getString(R.string.tips_one_machine_contact),characterName));
		setState(START);
		readText(true);
		fail_recognize_count = 0;
	}
	
	public void setCurType(int curType) {
		musicMachineLearingType = curType;
	}

	public int getCurType() {
		return musicMachineLearingType;
	}
	
	/**
	 * Enters list-choice context; the spoken tips come from getMultiListTips, which also raises
	 * the list flag in modes 0 and 2.
	 */
	private void intoListTypeContext() {
		setCurType(list_type);
		setStrTextOnShow(getMultiListTips());
		setState(START);	
		readText(true);
	}
	
	/**
	 * Builds the prompt from the first two or three candidates, artists in modes 0 and 2 and
	 * titles in mode 1: with three songs by A, B and C the three-item format gets A, B, C. Entries
	 * 0 and 1 are read without a size check; entry 2 is read only when size exceeds 2.
	 */
	private String getMultiListTips() {
		String tips = "";
		switch(isMachineMode) {
			case 0:
			case 2:
				String artist_one=multiMusicList.get(0).mArtist;
				String artist_two=multiMusicList.get(1).mArtist;
				if(multiMusicList.size() > 2) {
					String artist_three=multiMusicList.get(2).mArtist;
					tips = String.format(mContext.getString(R.string.tips_multi_three_music), artist_one,artist_two,artist_three);
				}else {
					tips = String.format(mContext.getString(R.string.tips_multi_music), artist_one,artist_two);
				}
				// In modes 0 and 2 the car-mode note may be put in front of the tips once, as
				// addCarModeFirstPlayTips decides.
				tips = addCarModeFirstPlayTips(mContext, tips);
				
				isMusicListContext = true;
			break;
			case 1:
				ArrayList<UserSelectParseEntity> mUserSelectParseEntities = mUserSlectInfoEntity.mUserSelectParseEntities;
				UserSelectParseEntity music1 =  mUserSelectParseEntities.get(0);
				UserSelectParseEntity music2 =  mUserSelectParseEntities.get(1);
				String title_one = music1.msShowInfoParseEntity.title;
				String title_two = music2.msShowInfoParseEntity.title;
				if(mUserSelectParseEntities.size() >2) {
					UserSelectParseEntity contact3 =  mUserSelectParseEntities.get(2);
					String title_three = contact3.msShowInfoParseEntity.title;
					tips = String.format(mContext.getString(R.string.tips_multi_machine_three_contact), title_one,title_two,title_three);
				}else {
					tips = String.format(mContext.getString(R.string.tips_multi_machine_contact), title_one,title_two);
				}
			break;
		}
		return tips;
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The alert flag is checked before the list flag, so a pending data warning wins if both are
	 * set.
	 */
	@Override
	public void onResults(String result) {		
		if(!isMusicListContext&&!isMusicAlertContext) {
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			((AssistFullVoiceActivity)mContext).dealRecogResult(result);
		}else if(isMusicAlertContext) {
			// Confirm and cancel here are local matches; any other reply is either a new command
			// (IDLE or RESET) or a server query (START).
			if(result.matches(alertConfirmSet)) {
				dealAlertDialogContext(AlertDialogDialogConfirm);
			}else if(result.matches(alertCancelSet)) {
				dealAlertDialogContext(AlertDialogDialogCancel);
			}else if(getState() == RESET || getState() == IDLE) {
				isMusicAlertContext = false;
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				((AssistFullVoiceActivity) mContext).dealRecogResult(result);
			}else if(getState() == START) {
				fail_recognize_count = 0;
				((AssistFullVoiceActivity) mContext)
						.getmRecordRecognizeManager()
						.setIVoiceRecogMagCallBack(null);
				((AssistFullVoiceActivity) mContext)
						.setmINetHandleResultCallBack(this);
				dealResquestSearch(result);
				strResultCmd = result;
			}
		}else {
			if (isMachineMode == 0 || isMachineMode == 2) {
				// Third is tried first and needs more than two songs, second needs more than one;
				// first has no size check here because confirmToSelect checks bounds.
				if(result.matches(thirdStringSet)&& multiMusicList.size()>2) {
					confirmToSelect(2);
				}else if (result.matches(firstStringSet) ) {
					confirmToSelect(0);
				} else if (result.matches(secondStringSet)&& multiMusicList
						.size() > 1) {
					confirmToSelect(1);
				} else if (getState() == RESET|| getState() == IDLE) {
					isMusicListContext = false;
					((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
					((AssistFullVoiceActivity) mContext).dealRecogResult(result);
				} else if (getState() == START) {
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager()
							.setIVoiceRecogMagCallBack(null);
					((AssistFullVoiceActivity) mContext)
							.setmINetHandleResultCallBack(this);
					dealResquestSearch(result);
					strResultCmd = result;
				}
			}else if(isMachineMode == 1){
				// In mode 1 the yes/no sets apply only in single type and the ordinal sets only in
				// list type, except that "third" and a late "second" are checked without a type
				// condition.
				if (result.matches(thirdStringSet)&&getCurType() == list_type) {
					confirmToSelect(2);
				}else if(result.matches(alertConfirmSet)&&getCurType() == single_type){
					confirmToSelect(0);
						stopPlayText();
						setStrTextOnShow("将为你播放该歌曲");
						readText(true);					
				}else if(result.matches(alertCancelSet)&&getCurType() == single_type){
					// Saying cancel to the single offer stops listening, asks the user to repeat
					// the command, and announces the cancel; state ends as IDLE after commitNewCmd
					// set RESET.
					commitNewCmd();
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager()
							.setCurState(IDLE);		
					((AssistFullVoiceActivity) mContext).mVoiceViewControler
							.stopLoadingAnimation();
					((AssistActivity) mContext).getmRecordRecognizeManager()
							.netSearchEnd();
					isMusicListContext = false;
					setStrTextOnShow("好的，操作已取消");
					readText(true);
					setState(IDLE);
				}else if(result.matches(firstStringSet)&&musicMachineLearingType == list_type) {
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager()
							.setCurState(IDLE);//完成第一个操作
					((AssistFullVoiceActivity) mContext).mVoiceViewControler
							.stopLoadingAnimation();// 停止动画效果
					((AssistActivity) mContext).getmRecordRecognizeManager()
							.netSearchEnd();//完成第二个操作
					isMusicListContext = false;
					setState(IDLE);
					stopPlayText();
					setStrTextOnShow("将为你播放该歌曲");
					readText(true);
					cur_array_index = 0;
					onItemClickInMachineMode(cur_array_index);
					((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				}else if(result.matches(secondStringSet)&&musicMachineLearingType == list_type) {
					setState(IDLE);
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager()
							.setCurState(IDLE);//完成第一个操作
					((AssistFullVoiceActivity) mContext).mVoiceViewControler
							.stopLoadingAnimation();// 停止动画效果
					((AssistActivity) mContext).getmRecordRecognizeManager()
							.netSearchEnd();//完成第二个操作
					isMusicListContext = false;
					setState(IDLE);
					stopPlayText();
					setStrTextOnShow("将为你播放该歌曲");
					readText(true);
					cur_array_index = 1;
					onItemClickInMachineMode(cur_array_index);
					((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				} else if (getState() == RESET|| getState() == IDLE) {
					isMusicListContext = false;
					setState(IDLE);
					listItemClick(0);
					((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				}else if (result.matches(secondStringSet)) {
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager()
							.setCurState(IDLE);
					((AssistFullVoiceActivity) mContext).mVoiceViewControler
							.stopLoadingAnimation();// 停止动画效果
					((AssistActivity) mContext).getmRecordRecognizeManager()
							.netSearchEnd();
					isMusicListContext = false;
					setState(IDLE);
				}else if (getState() == START) {
					fail_recognize_count = 0;
					((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
					((AssistFullVoiceActivity) mContext).setmINetHandleResultCallBack(this);
					dealResquestSearch(result);
					strResultCmd = result;
				}
			}
		}
	}
	
	@Override
	public void onEnd(Object param) {
		// Clears both contexts, so later results reach onResults' first branch only if another
		// entity registers.
		isMusicListContext = false;
		isMusicAlertContext = false;
		((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
	}
	
	@Override
	public void onTextReadComplete() {
		// Listening restarts after a prompt only while a context is active; otherwise a finished
		// prompt ends the exchange.
		super.onTextReadComplete();
		if(isMusicListContext||isMusicAlertContext) {
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(2006).sendToTarget();//开始识别
		}
	}
	
	protected void loadMoreData() {
		// Recognition is stopped before more data loads so a late reply can't act on a list that
		// is changing.
		cancelRecogHappened();
		cancelRecog();
		super.loadMoreData();
	}
	
	protected void listItemClick(int position) {
		// Cancelling first means a reply still in flight can't trigger a second selection after
		// this click.
		cancelRecogHappened();
		super.listItemClick(position);
	}
	
	protected void onItemClickInMachineMode(int position) {
		cancelRecogHappened();
		super.onItemClickInMachineMode(position);
	}
	
	public void cancelRecogHappened() {
		// cancelRecog must run before the flags are cleared, because it acts only while a flag is
		// still set.
		super.cancelRecogHappened();
		cancelRecog();	
		if(isMusicAlertContext||isMusicListContext) {
			isMusicListContext = false;
			isMusicAlertContext = false;
			setState(IDLE);
			stopPlayText();
			((AssistActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
		}
	}
	
	private void cancelRecog() {
		if(isMusicAlertContext||isMusicListContext) {
			if(mContext instanceof AssistFullVoiceActivity) {
				// This is the recognizer manager's state, not this object's own state field.
				int state = ((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().getCurState();
				if(state>0) {//正在识别时取消录音
					((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().cancelRecord(false);
				}
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(IDLE);
				((AssistFullVoiceActivity)mContext).mVoiceViewControler.stopLoadingAnimation();
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			}
		}
	}
	
	/**
	 * Puts the recognizer manager back to IDLE and resets the voice view after a failed
	 * recognition; nothing happens without a manager.
	 */
	private void setFailedRecogState() {
		RecordRecognizeManager mManager = ((AssistFullVoiceActivity) mContext)
				.getRecordRecognizeManager();
		if (mManager != null) {
			mManager.setCurState(6);
			mManager.setCurState(IDLE);
			mManager.setStopRecogByUSer(false);
			VoiceViewControler holder = ((AssistFullVoiceActivity) mContext)
					.getVoiceViewControler();
			holder.stopLoadingAnimation();
			holder.initVoiceView();
		}
	}
	
	
	@Override
	public void onError(Message msg) {
		setFailedRecogState();
		// First failure (count 1) re-prompts with the no-voice tip; second failure (count 2) shows
		// a closing bubble, plays the cancel sound when it finishes, and ends both contexts.
		fail_recognize_count++;
		if (fail_recognize_count <= 1) {
			((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(2006,getmContext().getString(R.string.first_haveno_voice_tips)).sendToTarget();
		} else {
			((AssistFullVoiceActivity)mContext).getmBubbleManager().addFullVoiceLeftTipsBubble(getmContext().getString(R.string.second_haveno_voice),new ITextReadManager() {

				@Override
				public void onTextReadCreate() {

				}

				@Override
				public void onTextReadStart() {

				}

				@Override
				public void onTextReadComplete() {
					SoundPoolUtil.playCancelMedia(mContext,AudioManagerUtil.getInstance(mContext));
				}

				@Override
				public void onTextReadException(String errorStr) {

				}

				@Override
				public void onTextReadCanceled() {

				}
			});
			fail_recognize_count=0;
			onEnd(null);
		}
	}
	

	private void addRepeatFullVoiceBubbleEntity(String str) {

		// The repeat prompt is shown only when the context is the full-voice activity.
		if (mContext instanceof AssistFullVoiceActivity) {
			((AssistFullVoiceActivity) mContext).delayToShowRecognizeDialog(
					str,
					0,
					1);
		}
	}
	
	/**
	 * These values equal the positions sent in getSingleClientSelectJsonStr, so a server result of
	 * 0 or 1 maps directly onto confirm or cancel.
	 */
	private static final int AlertDialogDialogConfirm = 0;//确定键
	private static final int AlertDialogDialogCancel = 1;//取消问键
	/**
	 * Any type other than 0 or 1 changes no setting, but still closes the alert context and
	 * dismisses the dialog.
	 */
	private void dealAlertDialogContext(int type) {
		fail_recognize_count = 0;
		((AssistFullVoiceActivity) mContext)
				.getmRecordRecognizeManager().setCurState(IDLE);//完成第一个操作
		((AssistFullVoiceActivity) mContext).mVoiceViewControler
				.stopLoadingAnimation();
		((AssistActivity) mContext).getmRecordRecognizeManager()
				.netSearchEnd();//完成第二个操作
		isMusicAlertContext = false;
		setState(IDLE);
		switch(type) {
		case AlertDialogDialogConfirm:
			manager.mAllowedPlayMusicWithoutWifi = 1;
			playEntry();
			break;
		case AlertDialogDialogCancel:
			manager.mAllowedPlayMusicWithoutWifi = 0;
			manager.musicPanelManager.collapeMusicPanel();
			break;
		}
		if(alertDialog!=null) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * Resets the recognizer, leaves list context, then plays the chosen entry if the index is
	 * within the current list; an out-of-range index cancels and shows a toast instead.
	 */
	private void confirmToSelect(int index) {
		fail_recognize_count = 0;
		((AssistFullVoiceActivity) mContext)
				.getmRecordRecognizeManager().setCurState(IDLE);
		((AssistFullVoiceActivity) mContext).mVoiceViewControler
				.stopLoadingAnimation();
		((AssistActivity) mContext).getmRecordRecognizeManager()
				.netSearchEnd();
		isMusicListContext = false;
		cur_array_index = index;
		setState(IDLE);
		switch(isMachineMode) {
			case 0:
			case 2:
				// Example: two songs and index 2 fall to the else branch, which logs
				// "result:2|size:2".
				if(multiMusicList!=null&& index < multiMusicList.size()) {
					listItemClick(index);
				}else {
					cancelRecog();
					cancelRecogHappened();
					Loger.d(TAG, "result:" + index	+ "|size:" + multiMusicList.size());
					UIHelper.toastMessage(mContext,	"返回的position的list的index越界");
				}
			break;
			case 1:
				// Mode 1 checks bounds against the parsed entries, not multiMusicList.
				if(mUserSlectInfoEntity!=null && index < mUserSlectInfoEntity.mUserSelectParseEntities.size()) {
					onItemClickInMachineMode(index);
				}else {
					cancelRecog();
					cancelRecogHappened();
					UIHelper.toastMessage(mContext,	"返回的position的list的index越界");
				}
			break;
		}
		((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
	}

	@Override
	public void handletheResult(String result) {
		((AssistFullVoiceActivity)mContext).setmINetHandleResultCallBack(null);
		// A reply whose client_response is null holds no choice, so both contexts end and the
		// original spoken command goes back to the activity.
		boolean isClient_selectIsNull = isClient_selectIsNull(result);
		if(isClient_selectIsNull) {
			isMusicAlertContext = false;
			isMusicListContext = false;
			((AssistFullVoiceActivity)mContext).handleResultOutFromContext(strResultCmd,result);
		}else {
			parseTheContextResult(result);
		}
	}
	
	private void parseTheContextResult(String result) {
		try {
			JSONObject resultObj = new JSONObject(result)
					.getJSONObject("client_response");
			// Example: {"client_response":{"result":1}} means cancel in the alert context and the
			// second item in list context.
			int resultNum = resultObj.getInt("result");
			if(isMusicAlertContext) {
				dealAlertDialogContext(resultNum);
			}else {
				confirmToSelect(resultNum);
			}
		} catch (JSONException e) {
			Loger.e(TAG, "parseTheContextResult:json解析失败");
			e.printStackTrace();
		}
	}
	
	private boolean isClient_selectIsNull(String result) {
		//{"client_response":{"result":1}}
		boolean isNull = false;
		try {
			JSONObject resultObj = new JSONObject(result);
			// A string that fails to parse yields false, so it goes on to parseTheContextResult,
			// which fails on it again and only logs.
			isNull = resultObj.isNull("client_response");
		} catch (JSONException e) {
			Loger.e(TAG, "isClient_selectIsNull:解析失败");
			e.printStackTrace();
		}
		return isNull;
	}

	private JSONObject getClientSelectJsonStr() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The alert and the single offer both send the two-option confirm/cancel list
			// (req_type 2); list type sends the candidates (req_type 1). With neither, only
			// res_type and parse_type are sent.
			if(musicMachineLearingType == single_type||isMusicAlertContext) {
				jsonObj.put("req_type", 2);
				jsonObj.put("req_list", getSingleClientSelectJsonStr());
			}else if(musicMachineLearingType == list_type) {
				jsonObj.put("req_type", 1);
				jsonObj.put("req_list", getListClientSelectJsonStr());
			}
			jsonObj.put("res_type", 1);
			// parse_type is 2 for modes 0 and 2 and 1 for mode 1.
			if(isMachineMode==0) {
				jsonObj.put("parse_type",2);
			}else {
				jsonObj.put("parse_type",isMachineMode);
			}
		} catch (JSONException e) {
			Loger.e(TAG, "getClientSelectJsonStr:组织“client_select”字段json串失败");
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	private JSONArray getListClientSelectJsonStr() throws JSONException {
		JSONArray array = new JSONArray();
		switch(isMachineMode) {
			case 0:
			case 2:
				// Example: songs by A and B give
				// [{content:A,name:A,position:0},{content:B,name:B,position:1}].
				int index = multiMusicList.size();
				for(int i=0;i<index;i++) {
					Music music = multiMusicList.get(i);
					String name = music.mArtist;
					JSONObject jObj = new JSONObject();
					jObj.put("content", name);
					jObj.put("name", name);
					// Under org.json, putting null removes the key, so "number" does not appear in
					// the output.
					jObj.put("number", null);
					jObj.put("position", i);
					array.put(jObj);
				}
			break;
			case 1:
				ArrayList<UserSelectParseEntity>  mUserSelectParseEntities = mUserSlectInfoEntity.mUserSelectParseEntities;
				int index_mode1 = mUserSelectParseEntities.size();
				for(int i=0;i<index_mode1;i++) {
					UserSelectParseEntity music = mUserSelectParseEntities.get(i);
					String title = music.msShowInfoParseEntity.title;
					JSONObject jObj = new JSONObject();
					jObj.put("content", title);
					jObj.put("name", title);
					jObj.put("number", null);
					jObj.put("position", i);
					array.put(jObj);
				}
			break;
		}
		return array;
	}
	
	private JSONArray getSingleClientSelectJsonStr() throws JSONException {
		JSONArray array = new JSONArray();
		// Position 0 is confirm and position 1 is cancel, matching AlertDialogDialogConfirm and
		// AlertDialogDialogCancel.
		for(int i=0;i<2;i++) {
			JSONObject jObj = new JSONObject();
			if(i == 0) {
				jObj.put("content", "确认");
				jObj.put("position", 0);
			}else {
				jObj.put("content", "取消");
				jObj.put("position", 1);
			}
			jObj.put("name", null);
			jObj.put("number", null);
			array.put(jObj);
		}
		return array;
	}
	
	private void dealResquestSearch(String result) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The activity sends the spoken text together with the option description; the answer
		// comes back to handletheResult because the callers register this object first.
		map.put("cmd", result);
		JSONObject client_select = getClientSelectJsonStr();
		map.put("client_select", client_select);
		((AssistFullVoiceActivity) mContext).execParams(map, result, false);
	}
	
	private void commitNewCmd() {
		((AssistActivity) mContext).getmRecordRecognizeManager().setCurState(IDLE);//完成第一个操作
		((AssistActivity) mContext).assistHandler.obtainMessage(
				24).sendToTarget();//完成第二个操作
		((AssistActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
		stopPlayText();
		// RESET makes the next unmatched reply in onResults count as a new command instead of a
		// server query.
		setState(RESET);
		addRepeatFullVoiceBubbleEntity(getmContext().getString(R.string.repeat_commit_tips));
	}
	
	//全语音模式下首次播放音乐时在提示前加上车载模式说明
	public static String addCarModeFirstPlayTips(Context ctx,String showText) {
		// In full-voice mode the car-mode note is put in front of the text once: the first call
		// returns note plus text and stores false, so later calls return the text unchanged.
		boolean isFullVoiceMode = UIHelper.isFullVoiceMode(ctx);
		boolean isFirstPlayMusicInCarMode = SharedPrefUtils.readBooleanFromSharedPref(ctx, "isFirstPlayMusicInCarMode", true);
		if(isFullVoiceMode&&isFirstPlayMusicInCarMode) {
			showText = ctx.getString(R.string.first_play_music_in_car_mode_tips)+showText;
			boolean mProgam = !isFirstPlayMusicInCarMode;
			SharedPrefUtils.writeBooleanSharedPref(ctx, "isFirstPlayMusicInCarMode", mProgam);
		}
		return showText;
	}

	@Override
	public void readtext() {
		// Reads the current on-screen text aloud through the base class.
		readText(true);
	}
}
