/*
 * Shows a voice assistant reply bubble for a music request and turns the server's JSON answer into
 * playback on the shared MusicManager taken from the hosting AssistActivity. handleCore sends each
 * answer down one of two paths. Without user_select_info, it derives a search type and keyword and
 * plays local or searched songs directly (isMachineMode 0). With user_select_info, it parses a
 * recommendation list and shows it; when the answer carries passed indexes, it shrinks the list to
 * the passed row and starts a countdown. The countdown runs as repeated 2501 messages on handler
 * until the confirm button, the cancel button, a click on that row, or progress reaching 200 stops
 * it. mSearchType, mKeyWord, mSongName and mSinger are shared by parsing, local lookup and
 * onresult, so they must be set before a search starts.
 */
package com.dortaren.cloud.ui.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.music.model.Music;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.music.GetBaiduMusicUrlManager;
import com.dortaren.cloud.music.LocalMusicUtil;
import com.dortaren.cloud.music.MusicAdapter;
import com.dortaren.cloud.music.MusicControlManager;
import com.dortaren.cloud.music.MusicMachineAdapter;
import com.dortaren.cloud.music.MusicManager;
import com.dortaren.cloud.music.MusicPanelManager;
import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.music.entity.ClickInfoParseEntity;
import com.dortaren.cloud.music.entity.ShowInfoParseEntity;
import com.dortaren.cloud.music.entity.UserSelectParseEntity;
import com.dortaren.cloud.music.entity.UserSelectRuleParseEntity;
import com.dortaren.cloud.music.entity.UserSlectInfoEntity;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.fullvoice.MusicFullVoiceEntity;
import com.dortaren.cloud.ui.listener.IMusicSearchCallBack;
import com.dortaren.cloud.ui.view.MyListView;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手搜索的音乐的气泡显示类型
 */
public class MusicEntity extends AssistTextBubbleEntity implements IMusicSearchCallBack{
	protected static final String TAG = MusicEntity.class.getSimpleName();
	/**
	 * Search-type codes kept in mSearchType and handed to manager.searchMusic. This class assigns
	 * search_by_song_name, search_by_singer, search_by_tag and search_by_list. onresult plays the
	 * first result only for search_by_song_name and picks a random index for every other type.
	 */
	public static final int search_by_singer = 0;
	public static final int search_by_song_name =1;
	public static final int search_by_tag = 2;
	public static final int search_by_list = 3;//按榜单搜索
	public static final int search_by_Chongdonglist = 4;//榜单的第二种搜索方式的标记
	public static final int search_by_keyword = 5;//标准关键字搜索
	/**
	 * btn_dial is bound to R.id.btn_confirm and is handled as the confirm button in onClick.
	 */
	protected Button btn_cancel,btn_dial;
	protected ProgressBar pb_time;
	protected LinearLayout ll_bottom;
	protected String strTextBubble;
	protected ArrayList<Music> mWebMusics;
	/**
	 * Countdown ticks, incremented once per 2501 message and shown on pb_time, whose maximum is
	 * 200. The tick that finds it at exactly 200 plays the passed recommendation.
	 */
	protected int progress = 0;
	/**
	 * Set true by confirm, by cancel, by the auto-play tick and by a click on the passed row. The
	 * handler reposts 2501 only while it is false.
	 */
	protected boolean isStoped = false;//停止播放定时器
	
	/**
	 * musicAdapter renders multiMusicList in modes 0 and 2, while musicMachineAdapter renders the
	 * recommendation rows in mode 1. The item click listener treats a null musicAdapter in mode 2
	 * as meaning the recommendation list is still shown.
	 */
	protected MusicAdapter musicAdapter = null;
	protected MusicMachineAdapter musicMachineAdapter = null;
	/**
	 * Refilled in place by showSongList rather than replaced, since MusicAdapter is constructed
	 * over this same list object.
	 */
	protected List<Music> multiMusicList = new ArrayList<Music>(); // 保存多首歌曲的信息以供显示
	
	protected MyListView mMusicListView;
	protected RelativeLayout rl_musicList;
	/**
	 * Footer row appended when a list has more than five rows. Clicking it runs loadMoreData,
	 * which removes it again.
	 */
	protected View foot;
	/**
	 * While false, the one-argument setStrTextOnShow ignores every call. setStrTextOnShow(text,
	 * false) sets it false, and only setAllowedOthersChanged can set it back.
	 */
	protected boolean isAllowedOthersChanged = true;
	private int play_type = 0;
	protected int mSearchType = 0;//搜索的类型（歌手搜索、歌曲搜索、或者标签“忧伤”、“伤感”等HTTP搜索）
	protected String mKeyWord = "";//搜索的关键词
	protected String mSongName = "";
	protected String mSinger = "";
	protected MusicManager manager;
	protected int isMachineMode = 0;//是否是智能推荐模式(0是非智能模式、1是智能推荐模式(推荐列表都未选中)、2是智能模式第二次应答（推荐列表选中了一条歌曲）)
	/**
	 * Rebuilt by parseSelectInfo for each recommendation answer; holds the passed indexes, the
	 * selectable rows and the selection rule. Its row list is cut down to the passed row while the
	 * countdown runs.
	 */
	protected UserSlectInfoEntity mUserSlectInfoEntity;
	/**
	 * Copy of the full row list taken before showSongList shrinks it. Confirm, cancel and the
	 * auto-play tick copy it back into mUserSlectInfoEntity.
	 */
	protected ArrayList<UserSelectParseEntity> temp_musicname_array = new ArrayList<UserSelectParseEntity>();
	
	public int getIsMachineMode() {
		return isMachineMode;
	}

	public void setIsMachineMode(int isMachineMode) {
		this.isMachineMode = isMachineMode;
	}

	public ArrayList<Music> getmWebMusics() {
		return mWebMusics;
	}

	public void setmWebMusics(ArrayList<Music> mWebMusics) {
		this.mWebMusics = mWebMusics;
	}




	/**
	 * The context must be an AssistActivity, or the cast throws. This entity hands itself to that
	 * activity's MusicManager through setEntity. The anchor set here runs after initMainUi, so
	 * R.id.rl_nearby replaces the R.id.relativeLayoutCopy1 anchor set there.
	 */
	public MusicEntity(Context mContext,TextResultEntity mTextResultEntity,int layoutID) {
		super(mContext, mTextResultEntity,layoutID);
		manager = ((AssistActivity) mContext).mMusicManager;
		manager.setEntity(this);
		initMainUi();
		setAnchorID(R.id.rl_nearby);// 设置录音气泡前面锚点
	}
	
	//初始化界面
	protected void initMainUi() {
		// convertView is the inherited bubble view; its layout must contain every id looked up
		// here.
		ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
		btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
		btn_dial = (Button) convertView.findViewById(R.id.btn_confirm);
		pb_time = (ProgressBar) convertView.findViewById(R.id.pb_time);
		// Each 2501 tick advances one step and sleeps 10 ms, so the bar fills after 200 ticks, at
		// least about 2 seconds.
		pb_time.setMax(200);//倒计时结束前没有操作则自动播放
		
		btn_cancel.setOnClickListener(this);
		btn_dial.setOnClickListener(this);
		
		mMusicListView = (MyListView) convertView.findViewById(R.id.lv_nearby);
		rl_musicList = (RelativeLayout) convertView
				.findViewById(R.id.rl_nearby);
		// Kept hidden until showSongList makes the list and its container visible.
		rl_musicList.setVisibility(View.GONE);
		//foot 加在一个列表末尾，表示添加更多
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent. Every path that adds it first checks that no footer is
		// attached, so at most one footer is present.
		foot = inflater.inflate(R.layout.view_foot_more, null, false);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		});
		// Mode 1, or mode 2 while no MusicAdapter has been built, sends the click to the
		// recommendation handling. That case occurs, for example, right after a confirm on a list
		// only ever shown in mode 1. Otherwise the click plays a row of multiMusicList.
		mMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//listview单项点击事件 
				//传入状态是否为智能推荐状态  0 非智能推荐，1智能推荐   2智能推荐选中状态
				if(isMachineMode == 1 || (isMachineMode == 2 && musicAdapter == null)){
					onItemClickInMachineMode(position);
				}else if(isMachineMode == 0 || isMachineMode == 2){//只有当智能推荐非翻页状态的时候,点击播放事件才会发生
				// The adapter remembers the last clicked position, -1 for none. That row's marker
				// is cleared before the new row gets the music_page drawable. getChildAt counts
				// laid-out children, so the stored position is used as a child index.
				int temp_position = musicAdapter.getmCurrentClickPosition();
				if(temp_position != -1){
					View temp_view = mMusicListView.getChildAt(temp_position);
					ImageView temp_iv = (ImageView)temp_view.findViewById(R.id.iv_nearby_music_selected);
					temp_iv.setBackground(null);
				}
				ImageView iv_music_portrait = (ImageView) view.findViewById(R.id.iv_nearby_music_selected);
				Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.music_page);
				iv_music_portrait.setBackground(myDrawable);
				// Stored before playing so the next click can clear this row's marker.
				musicAdapter.setmCurrentClickPosition(position);
				listItemClick(position);
				}
			}
		});
		// 设置录音气泡前面锚点
		setAnchorID(R.id.relativeLayoutCopy1);
	}
	
	/**
	 * The click is uploaded before any branch, so a click that is then ignored is still logged.
	 */
	protected void onItemClickInMachineMode(int position) {
		
		manager.getmMusicUploadManager().upLoadMahineLearningItemClick(mUserSlectInfoEntity,position);//如果点击了列表项就需要向协议组上传日志，以方便增强智能推荐
		// While a passed item is set, a click plays only on row 0, the single passed row left in the
		// shrunk list, and any other click is ignored. With no passed item, the click starts a fresh search command
		// built from that row's song and singer.
		if(mUserSlectInfoEntity.passed != null && mUserSlectInfoEntity.passed.length > 0){//当列表被选中了一项时
		     if(position == 0){//之所以是0，是因为列表选中之后，列表就缩小了，所以选中项肯定是第一项
					isStoped = true;// 与确定一样停止倒计时
					ll_bottom.setVisibility(View.GONE);
					isMachineMode = 2;
					// Row 0 of the shrunk list is the passed row, so preSearchAction reads its
					// song and singer, and playNetMusic then searches with them.
					preSearchAction(getStrSearchResult(),position);
					playNetMusic();
				}
		}else {
			mSongName = mUserSlectInfoEntity.mUserSelectParseEntities
					.get(position).mClickInfoParseEntity.song;
			mSinger = mUserSlectInfoEntity.mUserSelectParseEntities.get(position).mClickInfoParseEntity.singer;
			// Example: singer "A" and song "B" give "[appid=100101][singer=A][song=B]" with the
			// text 播放A的B. The later tests need a null, not an empty, song or singer. So an empty
			// song with a known singer leaves only the appid part and an empty text.
			String cmd = "[appid=100101]";
			String strResult = "";
			if (mSongName != null && mSinger != null && mSongName.length() > 0
					&& mSinger.length() > 0) {//当歌名和歌手都不为空的时候
				cmd += "[singer=" + mSinger + "][song=" + mSongName + "]";
				strResult = "播放"+mSinger+"的"+mSongName;
			}
			if (mSongName == null && mSinger != null && mSinger.length() > 0) {
				cmd += "[singer=" + mSinger + "]";
				strResult = "播放"+mSinger+"的"+"歌";
			}
			if (mSongName != null && mSinger == null && mSongName.length() > 0) {
				cmd += "[song=" + mSongName + "]";
				strResult = "播放" + mSongName + "这首歌";
			}
			((AssistActivity) this.mContext).createNewSearchCmd(cmd, strResult);
		}
	}
	
	/**
	 * Same player reset as handleConfirmMusic, then the search is derived from the chosen
	 * recommendation row instead of the server's song fields.
	 */
	private void preSearchAction(String strSearchResult,int position) {
				//初始化列表
				if(manager.getmSongList() != null){
					manager.getmSongList().clear();
				}
				//当点击一下时，停止当前播放的歌曲
				if (manager.getIsplaying()) {
					manager.pausePlay();
				} else {
					if (manager.getCurState() != 0) {
						manager.stopPlay();
					}
				}
				manager.setmCurrentIndex(0);
				mSongName = mUserSlectInfoEntity.mUserSelectParseEntities
						.get(position).mClickInfoParseEntity.song;
				mSinger = mUserSlectInfoEntity.mUserSelectParseEntities.get(position).mClickInfoParseEntity.singer;
				// Example: song "B" with singer "A" gives search_by_song_name and keyword "A B";
				// song "" with singer "A" gives search_by_singer and "A". A null song matches
				// neither branch and leaves the previous type and keyword.
				if (mSongName != null && mSongName.length() > 0) {
					mSearchType = search_by_song_name;
					mKeyWord = mSongName;
					if (mSinger != null && mSinger.length() > 0) {
						mKeyWord = mSinger + " " + mSongName;//存了個全局變量 為了 當播放歌曲的時候  區別音樂名和音樂的名字
					}
				} else if (mSongName != null && mSongName.length() == 0
						&& mSinger != null && mSinger.length() > 0) {
					mSearchType = search_by_singer;
					mKeyWord = mSinger;
				}
	}

	// 网络请求成功，通过文本解析出歌曲名称
	@Override
	protected void handleCore(String searchResult) throws Exception {
		// The superclass runs first, then the raw text is stored because the confirm paths re-read
		// it through getStrSearchResult. Any exception while parsing or handling is caught and
		// only logged, so a malformed answer is otherwise dropped.
		Loger.d(TAG, "searchResult:"+searchResult);
		super.handleCore(searchResult);
		setStrSearchResult(searchResult);
		boolean isUser_select_infoNull,isMusic_web_listNull,isPassedNull;
		try{
			JSONObject json = new JSONObject(searchResult);
			 isUser_select_infoNull = json.isNull("user_select_info");//判断ser_select_info为空
			 isMusic_web_listNull = json.isNull("music_web_list");//判断music_web_list为空
			isPassedNull = isPassedNull(json);
			
			// Both alternatives require user_select_info to be null, so this branch depends on
			// that key alone; a missing music_web_list still takes the direct path.
			if((!isMusic_web_listNull && isUser_select_infoNull ) || (isMusic_web_listNull && isUser_select_infoNull)){
				isMachineMode = 0;
				parseWebMusic(searchResult);
				handleConfirmMusic(searchResult);
			}else if(isPassedNull ){
				handleFirstMachineLearning(searchResult);
			}else if(!isPassedNull){
				handleSecondMachineLearning(searchResult);
			}
		}catch(Exception e){
			Loger.e("MusicEntity", "handleCore解析失败");
		}
		
	}
	
	/**
	 * Returns true for a missing user_select_info, a missing action, a missing passed or an empty
	 * passed array. It returns false only when passed holds at least one element. A non-object
	 * action or non-array passed makes getJSONObject or getJSONArray throw, which handleCore
	 * catches.
	 */
	private boolean isPassedNull(JSONObject json) throws JSONException {
		boolean isPassedNull = true;
		boolean user_select_infoNull = json.isNull("user_select_info");//判断ser_select_info为空
		if(user_select_infoNull){
			return isPassedNull;
		}else{
			JSONObject user_select_infoObj = json.getJSONObject("user_select_info");
			boolean actionNull = user_select_infoObj.isNull("action");//判断action为空
			if(actionNull){
				return isPassedNull;
			}else {
				JSONObject actionObj = user_select_infoObj.getJSONObject("action");
				boolean passedNull = actionObj.isNull("passed");//判断passed为空
				if(passedNull){
					return isPassedNull;
				}else {
					JSONArray passedArr = actionObj.getJSONArray("passed");
					if(passedArr == null || passedArr.length() == 0 ){
						return isPassedNull;
					}else {
						return !isPassedNull;
					}
				}
			}
		}	
	}

	/**
	 * Parses only the selection data, skipping music_web_list, and shows the rows with
	 * isMachineMode 1.
	 */
	private void handleFirstMachineLearning(String searchResult) {
		isMachineMode = 1;
        parseSelectInfo(searchResult);
        showSongList(multiMusicList);
	}
	
	/**
	 * Also parses music_web_list into mWebMusics. The mode stays 1 because the passed row waits
	 * for confirm or for the countdown.
	 */
	private void handleSecondMachineLearning(String searchResult) {
		isMachineMode = 1;
		parseWebMusic(searchResult);
        parseSelectInfo(searchResult);
        showSongList(multiMusicList);
	}
	/**
	 * 解析music_web_list中的网络歌曲
	 * @param musicWebList
	 */
    private void parseWebMusic(String musicWebList) {
    	// Starts a new list, dropping earlier results. Each entry becomes a Song with artist,
    	// title and url, and mLrcLink is copied from url. A missing key throws; the exception is
    	// logged and the entries parsed before it are kept.
    	mWebMusics = new ArrayList<Music>();
    	try{
    		JSONObject json = new JSONObject(musicWebList);
    		JSONArray array = json.getJSONArray("music_web_list");
    		for(int i = 0; i < array.length(); i++){
    			JSONObject obj = array.getJSONObject(i);
    			Song s = new Song();
    			s.mArtist = obj.getString("singer");
    			s.mTitle = obj.getString("song");
    			s.url = obj.getString("url");
    			s.mLrcLink = obj.getString("url");
    			s.mDescription = "2";
    			mWebMusics.add(s);
    		}
    	}catch(JSONException e){
    		Loger.e("MusicEntity", "parseWebMusic解析失败");
    	}
	}

	/**
	 * Starts a fresh entity and fills only the parts present in the answer, skipping JSON nulls. A
	 * JSONException is logged and leaves the later parts unset. user_select_rule is read from the
	 * top level of the answer, but only when user_select_info exists.
	 */
	private void parseSelectInfo(String searchResult) {
		mUserSlectInfoEntity = new UserSlectInfoEntity();		
    	try{
    		JSONObject json = new JSONObject(searchResult);
    		//解析user_select_info
    		boolean userSelectNull = json.isNull("user_select_info");
    		if(!userSelectNull){
    			JSONObject user_select_infoObj = json.getJSONObject("user_select_info");
    			boolean publicPartNull = user_select_infoObj.isNull("public");
    			if(!publicPartNull){
    				JSONObject publicObj = user_select_infoObj.getJSONObject("public");
    				// Every public value is stored in its string form, whatever its JSON type.
    				Iterator<String> keys = publicObj.keys();
					HashMap<String,Object> map = new HashMap<String,Object>();
					while(keys.hasNext()){
						String key = keys.next();
						String value = publicObj.getString(key);
						map.put(key, (Object)value);	
					}
					mUserSlectInfoEntity.mPublicPartParseEntity = map;
    			}
    			boolean actionNull = user_select_infoObj.isNull("action");
    			if(!actionNull){
    				JSONObject actionObj = user_select_infoObj.getJSONObject("action");
    				boolean passedNull = actionObj.isNull("passed");
    				if(!passedNull){
    					JSONArray passedArray = actionObj.getJSONArray("passed");
    					// Example: passed [3] gives passed = {3}; showSongList later uses
    					// passed[0] as an index into user_select_list.
    					mUserSlectInfoEntity.passed = new int[passedArray.length()];
    					for(int i = 0; i < passedArray.length(); i ++){
        					mUserSlectInfoEntity.passed[i] =  passedArray.getInt(i);
        				}
    				}
    			}
    			boolean  userSelectListNull = user_select_infoObj.isNull("user_select_list");
    			if(!userSelectListNull){
    				mUserSlectInfoEntity.mUserSelectParseEntities = new ArrayList<UserSelectParseEntity>();
    				JSONArray select_listObj = user_select_infoObj.getJSONArray("user_select_list");
    				for(int i = 0; i < select_listObj.length(); i ++){
    					// show_info feeds the row display, and clicked_info gives the song and
    					// singer used when the row is clicked. An item lacking either keeps that
    					// field unset.
    					UserSelectParseEntity userSelectItem = new UserSelectParseEntity();
    					JSONObject item = select_listObj.getJSONObject(i);
    					boolean showInfoNull = item.isNull("show_info");
    					if(!showInfoNull){
    						JSONObject show_infoObj = item.getJSONObject("show_info");
    						userSelectItem.msShowInfoParseEntity = new ShowInfoParseEntity();
    						boolean iconNull = show_infoObj.isNull("icon");
    						if(!iconNull){
    							userSelectItem.msShowInfoParseEntity.icon = show_infoObj.getString("icon");
    						}
    						boolean titleNull = show_infoObj.isNull("title");
    						if(!titleNull){
    							userSelectItem.msShowInfoParseEntity.title = show_infoObj.getString("title");
    						}
    						boolean sutitleNull = show_infoObj.isNull("subtitle");
    						if(!sutitleNull){
    							userSelectItem.msShowInfoParseEntity.subtitle = show_infoObj.getString("subtitle");
    						}
    					}
    					boolean clickedInfoNull = item.isNull("clicked_info");
    					if(!clickedInfoNull){
    						JSONObject clicked_infoObj = item.getJSONObject("clicked_info");
    						userSelectItem.mClickInfoParseEntity = new ClickInfoParseEntity();
    						boolean songNull = clicked_infoObj.isNull("song");
    						if(!songNull){
    							userSelectItem.mClickInfoParseEntity.song = clicked_infoObj.getString("song");
    						}
    						boolean singerNull = clicked_infoObj.isNull("singer");
    						if(!singerNull){
    							userSelectItem.mClickInfoParseEntity.singer = clicked_infoObj.getString("singer");
    						}
    					}
    					mUserSlectInfoEntity.mUserSelectParseEntities.add(userSelectItem);
    				}
    			}
    			//解析user_select_rule
    			boolean select_ruleNull = json.isNull("user_select_rule");
    			if(!select_ruleNull){
    				mUserSlectInfoEntity.mUserSelectRuleParseEntity = new UserSelectRuleParseEntity();
    				JSONObject select_ruleObj = json.getJSONObject("user_select_rule");
    				boolean protocolNull = select_ruleObj.isNull("protocol");
    				if(!protocolNull){
    					mUserSlectInfoEntity.mUserSelectRuleParseEntity.protocol = select_ruleObj.getString("protocol");
    				}
    				boolean selectedNull = select_ruleObj.isNull("selected");
    				if(!selectedNull){
    					JSONObject selectedObj = select_ruleObj.getJSONObject("selected");
    					boolean publicNull = selectedObj.isNull("public");
    					if(!publicNull){
    						mUserSlectInfoEntity.mUserSelectRuleParseEntity.publicType = selectedObj.getInt("public");
    					}
    					boolean only_list_indexNull = selectedObj.isNull("only_list_index");
    					if(!only_list_indexNull){
    						mUserSlectInfoEntity.mUserSelectRuleParseEntity.only_list_index = selectedObj.getInt("only_list_index");
    					}
    					boolean selected_listNull = selectedObj.isNull("user_rule_list");
    					if(!selected_listNull){
    						JSONObject selected_listObj = selectedObj.getJSONObject("user_rule_list");
    						boolean showInfoNull = selected_listObj.isNull("show_info");
    						if(!showInfoNull){
    							mUserSlectInfoEntity.mUserSelectRuleParseEntity.showInfoType = selected_listObj.getInt("show_info");
    						}
    						boolean clickedInfoNull = selected_listObj.isNull("clicked_info");
    						if(!clickedInfoNull){
    							mUserSlectInfoEntity.mUserSelectRuleParseEntity.clickedInfoType = selected_listObj.getInt("clicked_info");
    						}
    					}
    				}
    			}
    		}
    	}catch(JSONException e){
    		Loger.e("MusicEntity", "parseMachineModeResult解析失败");
    	}
	}

	// 处理确认播放的歌曲
	private void handleConfirmMusic(String musicConformResult) {
		//初始化列表
		if(manager.getmSongList() != null){
			manager.getmSongList().clear();
		}
		// 点击一下时停止当前播放的歌曲
		if (manager.getIsplaying()) {
			manager.pausePlay();
		} else {
			if (manager.getCurState() != 0) {
				manager.stopPlay();
			}
		}
		// With the steps above, the reset runs in a fixed order. It empties the song list, then
		// pauses a playing song or stops a player whose state is not 0, then rewinds to index 0,
		// so the new list starts at its head.
		manager.setmCurrentIndex(0);

		int result = parseMusicList(musicConformResult);
		
		// Result 0 takes the local-songs path, shown with a locked tip text and the shared local
		// list as the song list. Result 1 searches by the keyword parseMusicList derived.
		if (result == 0) {// 本地 应答实体
			// 播放本地音乐
			String showText = getmContext().getString(R.string.local_music_tips);
			showText = MusicFullVoiceEntity.addCarModeFirstPlayTips(getmContext(), showText);
			setStrTextOnShow(showText, false);
			manager.setmSongList(PhoneFeatureUtil.localMusicList);
		} else if (result == 1) {// 网络成功的歌曲应答实体
			playNetMusic();
		} else if (result == 2) {// 片尾曲应答，先本地 后播放网络.本地则播放，没有从网上区搜索
			// 播放片尾曲，其实是播放具体，本地没有的话就去百度查找
			String showText = getmContext().getString(R.string.local_music_tips);
			showText = MusicFullVoiceEntity.addCarModeFirstPlayTips(getmContext(), showText);
			setStrTextOnShow(showText, false);
			searchMusicList();
		}
		// Playback starts here only when the song list is already filled, for example by the
		// local-file branch of handleNetMusicPlay; with an empty list nothing starts here.
		playEntry();// 先播放歌曲
	}
	/**
	 * 播放网络歌曲
	 */
	private void playNetMusic() {
		// Clears the inherited allow-to-play flag before the search.
		setAllowToPlay(false);
		handleNetMusicPlay();
	}

	/**
	 * 播放过程封装
	 */
	public void playEntry() {
		// 如果歌曲已经搜索成功则开始播放
			if (manager.getmSongList() != null && manager.getmSongList().size()>0) {
				// Only a non-null, non-empty list starts playback; otherwise this does nothing.
				manager.startPlay();
			}
	}
	public String getmSongName() {
		return mSongName;
	}
	public String getmSinger() {
		return mSinger;
	}
	
	/**
	 * Continue records on the manager that playing without wifi is allowed and calls playEntry;
	 * cancel collapses the music panel.
	 */
	public void alertUserDealNoWifiTips() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("提示").setMessage("非wifi网络，继续播放会耗流量").setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handleNoWifiConfirmMethods();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				manager.musicPanelManager.collapeMusicPanel();
			}
		}).show();
	}
	
	private void handleNoWifiConfirmMethods() {
		manager.mAllowedPlayMusicWithoutWifi = 1;
		playEntry();//无wifi情况下 用户点击播放
	}
	

	// 依据appType 和 song singer(网络部分歌曲搜索)
	protected void handleNetMusicPlay() {
		// Only a song-name search checks local files first. Example: mSongName "B" with a
		// matching, existing local file plays that file and skips manager.searchMusic. Singer, tag
		// and list searches always go to manager.searchMusic.
		if(mSearchType == search_by_song_name){
			boolean isLocal = isLocalMusic();//如果本地存在歌曲，则播放本地,否则进行网络音乐搜索
			if(!isLocal){
				manager.searchMusic(mSearchType, mKeyWord, true);
			}
		}else {
			manager.searchMusic(mSearchType, mKeyWord, true);
		}
	}
	/**
	 * 根据给出的一批歌曲搜索，本地存在的歌曲播放本地，否则加入网络歌曲
	 */
	protected void searchMusicList() {
		// Each item of multiMusicList is resolved in order. A local match is appended as is with
		// music mode 1; any other item is converted with GetBaiduMusicUrlManager.changeMusicToSong
		// and appended. The song list therefore keeps the shown order, and mKeyWord ends as the
		// last item's "artist title".
		manager.getmMusicSearcher().clearMusicList();
		manager.getmMusicSearcher().setmMusicListForSearch(multiMusicList);
		manager.getmSongList().clear();
		for(int i=0;i<multiMusicList.size();i++){
			Music music = multiMusicList.get(i);
			mKeyWord = music.mArtist + " " + music.mTitle;
			Song song = isLocalMusic(music);
			if(song != null){
				manager.setmCurrentIndex(0);
				song.setMusicMode(1);
				processLocalSong(song,false);
			}else {
				manager.getmSongList().add(GetBaiduMusicUrlManager.changeMusicToSong(music));
			}
		}
	}

	//搜索本地中是否存在该音乐
	public boolean isLocalMusic() {
		// Needs a non-empty mSongName and loads the device list once when it is empty. Each local
		// entry is tested twice: first an exact title match ignoring case, then a case-sensitive
		// substring match. When mSinger is non-empty the singer must match ignoring case; when it
		// is empty any singer passes; a null mSinger never matches. A hit whose file exists
		// replaces the song list with that song and returns true.
		if(mSongName != null && mSongName.length() > 0){
			File file;
			if (PhoneFeatureUtil.localMusicList.size() == 0) {// 初次为获取到本地
				PhoneFeatureUtil.localMusicList = LocalMusicUtil
						.searchMusic(mContext);
			}
			for (int i = 0; i < PhoneFeatureUtil.localMusicList.size(); i++) {
				String localPath = PhoneFeatureUtil.localMusicList.get(i)
						.getUrl();
				if (PhoneFeatureUtil.localMusicList.get(i).mTitle
						.equalsIgnoreCase(mSongName)) {
					if((mSinger != null && !mSinger.isEmpty() && PhoneFeatureUtil.localMusicList.get(i).mArtist.equalsIgnoreCase(mSinger)) 
							|| (mSinger != null && mSinger.isEmpty())){
						file = new File(localPath);
						if (file.exists()) {// 直接播放支持的格式文件
							processLocalSong(i,localPath,true);
							return true;
						}
					}
				}
				// 歌名包含关键词时的匹配
				if (PhoneFeatureUtil.localMusicList.get(i).mTitle
						.indexOf(mSongName) > -1) {
					// Example: mSongName "Hello" matches a title "Hello Again" here. If the file
					// of such a match is missing, the scan stops and false is returned. An
					// exact-match entry with a missing file also reaches this test, so for a
					// same-case title it ends the scan too.
					if (((mSinger != null && !mSinger.isEmpty() && PhoneFeatureUtil.localMusicList
							.get(i).mArtist.equalsIgnoreCase(mSinger)) || (mSinger != null && mSinger
							.isEmpty()))) {
						file = new File(localPath);
						if (file.exists()) {
							processLocalSong(i,localPath,true);
							return true;
						} else {
							break;
						}
					}
				}
			}
		}
		return false;
	}
	//搜索本地中是否存在该音乐
		/**
		 * @param music 用来区别是播放本地还是网络，搜索本地方法如果没有本地文件则播放网络
		 * @return 本地存在的歌曲，不存在时为null
		 */
		public Song isLocalMusic(Music music) {
			// Uses the same matching rules as isLocalMusic() but with the given music's title and
			// artist. It returns the local entry itself, or null, without touching the song list.
			// The title must not be null.
			if(music.mTitle.length() > 0){
				File file;
				if (PhoneFeatureUtil.localMusicList.size() == 0) {// 初次为获取到本地
					PhoneFeatureUtil.localMusicList = LocalMusicUtil
							.searchMusic(mContext);
				}
				for (int i = 0; i < PhoneFeatureUtil.localMusicList.size(); i++) {
					String localPath = PhoneFeatureUtil.localMusicList.get(i)
							.getUrl();
					if (PhoneFeatureUtil.localMusicList.get(i).mTitle
							.equalsIgnoreCase(music.mTitle)) {
						if((music.mArtist != null && !music.mArtist.isEmpty() && PhoneFeatureUtil.localMusicList.get(i).mArtist.equalsIgnoreCase(music.mArtist)) 
								|| (music.mArtist != null && music.mArtist.isEmpty())){
							file = new File(localPath);
							if (file.exists()) {// 直接播放支持的格式文件
								return PhoneFeatureUtil.localMusicList.get(i);
							}
						}
					}
					// 歌名包含关键词时的匹配
					if (PhoneFeatureUtil.localMusicList.get(i).mTitle
							.indexOf(music.mTitle) > -1) {
						if (((music.mArtist != null && !music.mArtist.isEmpty() && PhoneFeatureUtil.localMusicList
								.get(i).mArtist.equalsIgnoreCase(music.mArtist)) || (music.mArtist != null && music.mArtist
								.isEmpty()))) {
							file = new File(localPath);
							if (file.exists()) {
								return PhoneFeatureUtil.localMusicList.get(i);
							} else {
								break;
							}
						}
					}
				}
			}
			return null;
		}

	/**
	 * 因为声音是要读出来的，所以默认会播放语音
	 * @param i
	 * @param localPath
	 * @param isClear
	 */
	protected void processLocalSong(int i,String localPath,boolean isClear) {
		// Locks the tip text through setStrTextOnShow(text, false) and reads it aloud before the
		// list changes. isClear true replaces the list with this one song, and false appends it.
		// The added Song is a new object copying title and artist from local entry i, with the
		// given path and music mode 1.
		String showText = getmContext().getString(R.string.single_local_song_tips);
		showText = MusicFullVoiceEntity.addCarModeFirstPlayTips(getmContext(), showText);
		setStrTextOnShow(showText, false);
		readText(true);
		if(isClear){//区别有些地方用的是添加，有些地方用的是赋值
			manager.getmSongList().clear();
		}
		Song localSong = new Song();
		localSong.mTitle = PhoneFeatureUtil.localMusicList.get(i).mTitle;
		localSong.mArtist = PhoneFeatureUtil.localMusicList.get(i).mArtist;
		localSong.setUrl(localPath);
		localSong.setMusicMode(1);
		manager.getmSongList().add(localSong);
	}

	/**
	 * Adds the given object itself, with no tip text or speech.
	 */
	protected void processLocalSong(Song song,boolean isClear) {
		if(isClear){//区别有些地方用的是添加，有些地方用的是赋值
			manager.getmSongList().clear();
		}
		manager.getmSongList().add(song);
	}


	/**
	 * 解析音乐列表
	 * 
	 * @param musicListResult
	 */
	protected int parseMusicList(String musicListResult) {
		// Returns 0 for the local-songs answer and 1 otherwise, including when parsing throws;
		// fields set before the failure stay set.
		int result = 1;
		// parse music result
		try {
			JSONObject json = new JSONObject(musicListResult);
			// This branch reloads the device list from scratch, copies it into the song list and
			// stops whatever was playing. An empty result only shows the not-found text.
			if (json.getString("apptype").equals("20184")) {// 播放片尾曲 本地
				if (PhoneFeatureUtil.localMusicList != null) {
					PhoneFeatureUtil.localMusicList.clear();
				}
				// 播放全部本地歌曲
				PhoneFeatureUtil.localMusicList = LocalMusicUtil
						.searchMusic(mContext);
				manager.getmSongList().clear();
				manager.getmSongList().addAll(PhoneFeatureUtil.localMusicList);

				if (manager.getmSongList().size() == 0) {
					setStrTextOnShow(mContext
							.getString(R.string.music_play_nolocalmusicfound), false);
				} else {
					// 避免片尾曲前播放的歌曲
					manager.stopPlay();
				}
				result = 0;
			} else {
				mSongName = json.getString("song");// 获取歌曲名
				mSinger = json.getString("singer");
				// Example: song "B" with singer "A" gives search_by_song_name and "A B". Song ""
				// with singer "A" gives search_by_singer and "A". With both empty, a type starting
				// "EXTRA_TYPE" gives search_by_list, any other non-empty type gives search_by_tag,
				// and either way the type is the keyword. All three empty keeps the previous type
				// and keyword.
				String type = json.getString("type");
				//主要是为了区分是单个歌曲点播（歌曲名/(歌曲名，歌手) 还是按类型点播一批歌
				if (mSongName.length() > 0) {//如果歌名非空
					mSearchType = search_by_song_name;// 搜索的关键词
					mKeyWord = mSongName;
					if (mSinger.length() > 0) {
						mKeyWord = mSinger + " " + mSongName;
					}
				} else if (mSongName.length() == 0 && mSinger.length() > 0) {//如果歌名为空 歌手不为空 则定义关键词为歌手
					mSearchType = search_by_singer;
					mKeyWord = mSinger;
				} else if (mSongName.length() == 0 && mSinger.length() == 0
						&& type.length() > 0) {
					if (type.startsWith("EXTRA_TYPE")) {
						//这里特指特殊处理EXTRA_TYPE，歌名，歌手为空，type为一批歌
						mSearchType = search_by_list;
						mKeyWord = type;
					} else {
						mSearchType = search_by_tag;
						mKeyWord = type;
					}
				}
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 将检索到的string解析为一首歌
	public Song getMusic(String source) {
		// Returns null when the text has no "$". Otherwise the part before the first "$" is the
		// song, with all underscores removed, and the next part is the singer. The file name is
		// "song_singer", or the song alone when the singer is empty, or empty when the song is
		// empty. Example: "A_B$C" gives "AB_C".
		Song song = new Song();
		if (source.indexOf("$") > -1) {// 从词典检索的歌曲
			String[] result = source.split("\\$");
			if ((result[0].indexOf("_")) > -1) {
				result[0] = result[0].replace("_", "");
			}

			if (result[1].equalsIgnoreCase("")) {// 歌手为空
				result[1] = "未知歌手";
				if (result[0].equalsIgnoreCase("")) {
					result[0] = "未知歌曲";
					song.setFileName("");
				} else {
					song.setFileName(result[0]);// 名称为歌曲名字
				}

			} else {
				if (result[0].equalsIgnoreCase("")) {
					result[0] = "未知歌曲";
					song.setFileName("");

				} else {
					song.setFileName(result[0] + "_" + result[1]);
				}
			}

		} else {
			song = null;
		}
		return song;
	}

	/**
	 * Passes through the guarded overload, so the call is ignored while the text is locked.
	 */
	public void setMusicBubbleText(String strText) {
		setStrTextOnShow(strText);
	}

	/**
	 * Only logs; no bubble state changes when the panel collapses.
	 */
	@Override
	public void dealWithCollapeMusicPanel() {
		Loger.d("musicEntity", "dealWithCollapeMusicPanel");
	}

	/**
	 * 显示歌曲列表
	 * 
	 * @param musicList
	 *            歌曲列表
	 */

	public void showSongList(List<Music> musicList) {
		// The "请选择" prompt is ignored while the text is locked. In mode 1 the rows come from
		// mUserSlectInfoEntity, not from musicList. With a passed index, the full rows are backed
		// up, the list is cut to the passed row, the footer is removed, the confirm bar is shown
		// and the countdown starts. Example: passed [3] leaves row 3 as the only row. Modes 0 and
		// 2 build a new MusicAdapter over multiMusicList.
		setStrTextOnShow("请选择");
		readText(true);
		setAllowToPlay(false);

		multiMusicList.clear();
		multiMusicList.addAll(musicList);

		// 是否显示更多
		if (musicList.size() > 5&&mMusicListView.getFooterViewsCount()<=0) {
			mMusicListView.addFooterView(foot);
		}
        if(isMachineMode == 1){//如果是智能推荐模式
        	if(mUserSlectInfoEntity.mUserSelectParseEntities.size()>5&&mMusicListView.getFooterViewsCount()<=0){
        		mMusicListView.addFooterView(foot);
        	}
        	musicMachineAdapter = new MusicMachineAdapter(mUserSlectInfoEntity.mUserSelectParseEntities, mContext,this);
        	mMusicListView.setAdapter(musicMachineAdapter);
        	UserSelectParseEntity tempShowInfo = null;
			if(mUserSlectInfoEntity!=null&&mUserSlectInfoEntity.passed != null&&mUserSlectInfoEntity.passed.length>0){			        
				int position  = mUserSlectInfoEntity.passed[0];
				tempShowInfo = mUserSlectInfoEntity.mUserSelectParseEntities.get(position);
			}
        	// The backup is refreshed on each mode 1 call, holding the rows as parsed before any
        	// shrinking.
        	if(temp_musicname_array.size() > 0){
    		temp_musicname_array.clear();
    		}
        	temp_musicname_array.addAll(mUserSlectInfoEntity.mUserSelectParseEntities);//保存原来集合的备份，方便用户取消选中时复原列表
			if(tempShowInfo != null){
				mUserSlectInfoEntity.mUserSelectParseEntities.clear();
				mUserSlectInfoEntity.mUserSelectParseEntities.add(tempShowInfo);
				if(mMusicListView.getFooterViewsCount()>0){
	        		mMusicListView.removeFooterView(foot);
	        	}
				ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
				musicMachineAdapter.notifyDataSetChanged();
    	    	ll_bottom.setVisibility(View.VISIBLE);
    	    	// Posts the first tick; each tick posts the next until isStoped is set.
    	    	handler.sendEmptyMessage(2501);
			}else{			
				ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
				musicMachineAdapter.notifyDataSetChanged();			
				}
			
			}else if(isMachineMode == 0 || isMachineMode == 2) {
			// 设置adapter
			musicAdapter = new MusicAdapter(multiMusicList, mContext,this);
			mMusicListView.setAdapter(musicAdapter);// 设置显示
			ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
			musicAdapter.notifyDataSetChanged();// 通知更新
        }

		rl_musicList.setVisibility(View.VISIBLE);
		mMusicListView.setVisibility(View.VISIBLE);
	}
    //对点击的控件的歌曲就行播放，传入索引
	protected void listItemClick(int position) {
		// The clicked title and artist are uploaded before playback starts. A Song row goes to
		// playWebChechedSong in a new one-item list. Any other Music goes to playCheckedSong as a
		// one-item subList view of multiMusicList.
		Song song = new Song();//临时一首歌曲对象（用户选中后，最快上传到服务器 而不用等到        播放过程稍微长时间）
		song.mTitle = multiMusicList.get(position).mTitle;
		song.mArtist = multiMusicList.get(position).mArtist;
		manager.getmMusicUploadManager().uploadUserClickedSong(song);
		if (multiMusicList.get(position) instanceof Song) {//如果这个列表（music）是Song的实例
			ArrayList<Song> songList = new ArrayList<Song>();
			Song song_ = (Song) multiMusicList.get(position);
			songList.add(song_);
			manager.playWebChechedSong(songList);
		} else {
			manager.playCheckedSong(multiMusicList.subList(
					position, position + 1));
		}
	}

	/**
	 * Sets the show-more flag on the adapter the mode uses, then drops the footer and recomputes
	 * the list height for the longer list. Mode 2 uses musicAdapter, and nothing is expanded if
	 * that adapter is null.
	 */
	protected void loadMoreData() {

		if(isMachineMode == 1){
			if(musicMachineAdapter != null) {
				musicMachineAdapter.isGetMore = true;
				musicMachineAdapter.notifyDataSetChanged();
			}
		}else {
			if (musicAdapter != null) {
				musicAdapter.isGetMoreMusic = true;
				musicAdapter.notifyDataSetChanged();
			}
		}
		mMusicListView.removeFooterView(foot);
		ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView); 
	}
	/**
	 * While isAllowedOthersChanged is false, the text stays as it was last set.
	 */
	@Override
	public void setStrTextOnShow(String strTextOnShow) {
		if(isAllowedOthersChanged)
			super.setStrTextOnShow(strTextOnShow);
	}
	
	/**
	 * Example: with the flag true, setStrTextOnShow("A", false) shows "A" and locks the text. A
	 * later setStrTextOnShow("B", true) is ignored too, because both paths go through the guarded
	 * overload.
	 */
	public void setStrTextOnShow(String strTextOnShow,boolean isAllowedOther){
		if(!isAllowedOther){
			setStrTextOnShow(strTextOnShow);
			isAllowedOthersChanged =false;
		}	else {
			setStrTextOnShow(strTextOnShow);
		}
	}
	
	public void setAllowedOthersChanged(boolean isAllowedOthersChanged) {
		this.isAllowedOthersChanged = isAllowedOthersChanged;
	}

	/**
	 * A song-name search plays index 0, and any other type starts at
	 * MusicControlManager.getRandomIndex. The list and index are stored on the manager before the
	 * panel gets arg1 1 with the chosen Music, so the panel sees the new state.
	 */
	@Override
	public void onresult(ArrayList<Song> songlist) {
		// A null or empty result is reported to the music panel as a failure with arg1 3, the same
		// as onfail.
		if (songlist == null || songlist.size() == 0) {
			Message msg = MusicPanelManager.getCertainMessage();
			msg.arg1 = 3;
	        manager.musicPanelManager.mMusicPanleHandler.sendMessage(msg);
			return;
		}
		int index = 0;
		if (mSearchType == search_by_song_name) {//当搜索歌名时播放第一首
			index = 0;    
		} else {//产讯其他 则播放随机中的第一首
			 index = MusicControlManager.getRandomIndex(songlist);
		}
		manager.setmSongList(songlist);
		manager.setmCurrentIndex(index);
		Message msg_panel = MusicPanelManager.getCertainMessage();
		msg_panel.arg1 = 1;
		msg_panel.obj = (Music) manager.getmSongList().get(index);
        manager.musicPanelManager.mMusicPanleHandler.sendMessage(msg_panel);
	}

	/**
	 * The failure text is not used; the panel only gets arg1 3.
	 */
	@Override
	public void onfail(String msg) {
		Message msg_ = MusicPanelManager.getCertainMessage();
		msg_.arg1 = 3;
        manager.musicPanelManager.mMusicPanleHandler.sendMessage(msg_);
	}
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * this entity. Each 2501 message is one countdown tick, and other codes are ignored.
	 */
	protected Handler handler = new Handler(){
		 @Override
		 public void handleMessage(Message msg){
			 int msg2 = msg.what;
				switch (msg2) {
				case 2501:
					//设置显示进度
					pb_time.setProgress(progress);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The tick that finds progress at 200 runs the same steps as the confirm
					// button, plus a toast. The countdown stops, the rows are restored and the
					// passed row is searched and played. passed is then cleared so a later confirm
					// cannot repeat it.
					if(progress == 200){
					Toast.makeText(mContext, "开始播放歌曲", Toast.LENGTH_SHORT).show();
					isStoped = true;
 					ll_bottom.setVisibility(View.GONE);
 					isMachineMode = 2;
 						mUserSlectInfoEntity.mUserSelectParseEntities.clear();
 						mUserSlectInfoEntity.mUserSelectParseEntities.addAll(temp_musicname_array);
 						if(mUserSlectInfoEntity.mUserSelectParseEntities.size()>5&&mMusicListView.getFooterViewsCount()<=0){
 			        		mMusicListView.addFooterView(foot);
 			        	}
 			        	ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
 						musicMachineAdapter.notifyDataSetChanged();
 						// passed[0] indexes the full row list restored just above, so
 						// preSearchAction reads the row that was shown alone.
 						if(mUserSlectInfoEntity.passed != null&&mUserSlectInfoEntity.passed.length>0){
 					        int position  = mUserSlectInfoEntity.passed[0];
						    preSearchAction(getStrSearchResult(),position);
						    playNetMusic();
						    mUserSlectInfoEntity.passed = null;
					     }
					}
					// Incremented after the check; once isStoped is true, this tick is the last
					// and nothing is reposted.
					progress++;
					if(!isStoped){//定时器开启
						handler.sendEmptyMessage(2501);
					}
					break;
				default:
					break;
				}
	    }
	};
	/**
	 * The superclass handles the click first; both buttons belong to the confirm bar shown during
	 * the countdown.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_cancel://点击取消按钮时   
			mUserSlectInfoEntity.passed = null;//初始化为空值 否则再选择的时候会直接按照passed发搜索
			isStoped = true;// 取消后倒计时不再自动播放
			mUserSlectInfoEntity.mUserSelectParseEntities.clear();
			mUserSlectInfoEntity.mUserSelectParseEntities.addAll(temp_musicname_array);//将备份数据添加进去
			if(mUserSlectInfoEntity.mUserSelectParseEntities.size()>5&&mMusicListView.getFooterViewsCount()<=0){
        		mMusicListView.addFooterView(foot);
        	}
        	ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
			musicMachineAdapter.notifyDataSetChanged();	
			ll_bottom.setVisibility(View.GONE);
			 // Cancel keeps isMachineMode, so in mode 1 showSongList redraws the restored rows
			 // with the recommendation adapter. With passed cleared, it skips the shrink and the
			 // countdown.
			 showSongList(multiMusicList);
			break;
		case R.id.btn_confirm://点击确定按钮时
			isStoped =true;
			ll_bottom.setVisibility(View.GONE);
			// Confirm switches to mode 2 before playing, so once a MusicAdapter exists, later row
			// clicks play rows instead of starting new recommendation searches.
			isMachineMode = 2;
				mUserSlectInfoEntity.mUserSelectParseEntities.clear();
				mUserSlectInfoEntity.mUserSelectParseEntities.addAll(temp_musicname_array);
				if(mUserSlectInfoEntity.mUserSelectParseEntities.size()>5&&mMusicListView.getFooterViewsCount()<=0){
	        		mMusicListView.addFooterView(foot);
	        	}
	        	ListViewUtil.setListViewHeightBasedOnChildren(mMusicListView);
				musicMachineAdapter.notifyDataSetChanged();
				// Without a passed index nothing more happens, leaving only the restored list.
				if(mUserSlectInfoEntity.passed != null&&mUserSlectInfoEntity.passed.length>0){
			        int position  = mUserSlectInfoEntity.passed[0];
				    preSearchAction(getStrSearchResult(),position);
				    playNetMusic();
				 	mUserSlectInfoEntity.passed = null;
			    }
			break;
		}
		
	}

	/*
	 *  当麦克风上边有入口使用的readtext，供读使用
	 */
	public void readtext() {
	    // Calls the inherited play(); this is separate from readText(boolean), which the rest of
	    // this class uses.
	    play();
	}
	
}
