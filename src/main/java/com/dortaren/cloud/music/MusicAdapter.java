/*
 * List adapter that shows Music items (title, artist and cover) from a list supplied by the
 * caller, showing only the first five rows unless isGetMoreMusic is set. getView reuses row views
 * through a holder stored as each view's tag. Covers load through one BitmapManager made in the
 * constructor. The click position is stored and returned for callers; getView does not read it.
 */
package com.dortaren.cloud.music;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.music.model.Music;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter{
	Context context;
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter shows that
	 * list as it stands when the view next asks.
	 */
	private List<Music> musicList = new ArrayList<Music>();
	int itemLayoutID = R.layout.item_list_music;
	MusicEntity mMusicEntity;
	/**
	 * False caps the row count at five; set it true and refresh the view to show every item. The
	 * constructor resets it to false.
	 */
	public boolean isGetMoreMusic = false;
	/**
	 * -1 means no row position has been stored.
	 */
	private int mCurrentClickPosition = -1;
	/** ItemView中的View部件 */
	static class ListViewItemHolder{
		TextView tv_music_name;
		TextView tv_music_singer;
		ImageView iv_music_selecked;
		ImageView iv_music_cover;
		LinearLayout ll_Contact;
	} 
	
	private BitmapManager bitmapManager ;
	
	public MusicAdapter(List<Music> array,Context context,MusicEntity entity){
		this.musicList = array;
		this.mMusicEntity = entity;
		isGetMoreMusic = false;
		inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// One BitmapManager per adapter, built from the portrait_default_contact drawable and
		// shared by every row's cover load.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait_default_contact));
		this.context = context;
	}

	@Override
	public int getCount() {
		// With 8 items this gives 5 while collapsed and 8 when expanded; with 3 items it gives 3
		// either way.
		return musicList.size() > 5 ? (isGetMoreMusic ? musicList.size() : 5 ) : musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItemHolder musicHolder = null;
		// A new row is inflated and its holder filled only when there is no recycled view;
		// otherwise the holder comes from the view's tag.
		if (convertView == null) {
			musicHolder = new ListViewItemHolder();
			convertView = inflate.inflate(itemLayoutID, null);
			initLayout1(musicHolder, convertView);	
			convertView.setTag(musicHolder);
		} else {
			musicHolder = (ListViewItemHolder) convertView.getTag();
		}
		Music mEntity = musicList.get(position);
		musicHolder.tv_music_name.setText(mEntity.mTitle);
		musicHolder.tv_music_singer.setText(mEntity.mArtist);
		// Cover URL is the first non-empty of small, big, huge and premium pictures.
		String music_cover = null ;
		if(mEntity.mPicSmall != null && mEntity.mPicSmall.length() > 0){
			music_cover = mEntity.mPicSmall;
		}else if(mEntity.mPicBig != null && mEntity.mPicBig.length() > 0){
			music_cover = mEntity.mPicBig;
		}else if(mEntity.mPicHuge != null && mEntity.mPicHuge.length() > 0){
			music_cover = mEntity.mPicHuge;
		}else if(mEntity.mPicPremium != null && mEntity.mPicPremium.length() > 0){
			music_cover = mEntity.mPicPremium;
		}
		if(music_cover != null && music_cover.length() >0 ){
			UIHelper.getPortrait(bitmapManager, context,musicHolder.iv_music_cover, music_cover,UserParam.strUserGender);
		}else{
			// With no cover URL, the album icon is set as the image view's background instead.
			musicHolder.iv_music_cover.setBackgroundResource(R.drawable.icon_album);
		}

		return convertView;
	}
	
	/**
	 * Finds the row's child views once per inflated row, so recycled rows skip these lookups.
	 */
	private void initLayout1(ListViewItemHolder smsHolder,View convertView){
		smsHolder.tv_music_name = (TextView)convertView.findViewById(R.id.music_name);
		smsHolder.tv_music_singer = (TextView)convertView.findViewById(R.id.singer_name);
		smsHolder.iv_music_selecked = (ImageView)convertView.findViewById(R.id.iv_nearby_music_selected);
		smsHolder.ll_Contact = (LinearLayout)convertView.findViewById(R.id.ll_nearby);
		smsHolder.iv_music_cover = (ImageView)convertView.findViewById(R.id.iv_music_cover);
	}
	
	/**
	 * Created in the constructor from the context's layout inflater service and used by getView.
	 */
	LayoutInflater inflate;

	public int getmCurrentClickPosition() {
		return mCurrentClickPosition;
	}

	public void setmCurrentClickPosition(int mCurrentClickPosition) {
		this.mCurrentClickPosition = mCurrentClickPosition;
	}
}
