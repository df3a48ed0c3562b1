/*
 * Shows a list of UserSelectParseEntity items as rows that display each item's title. The list is
 * capped at five rows until isGetMore is set to true. Rows reuse inflated views through a holder
 * kept in each view's tag. The clicked position is only stored here for callers, with -1 meaning
 * none.
 */
package com.dortaren.cloud.music;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.music.entity.UserSelectParseEntity;
import com.dortaren.cloud.ui.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

public class MusicMachineAdapter extends BaseAdapter {

    MusicEntity mMusicEntity;
    int itemLayoutID = R.layout.item_list_music_info_select;
    LayoutInflater inflate;
    private List<UserSelectParseEntity> mUserSelectParseEntities;
    private BitmapManager bitmapManager;
    public boolean isGetMore = false;
    Context context;
    private int mCurrentClickPosition = -1;

    /**
     * Keeps the caller's list itself, so later changes to it show once the list view asks again.
     * isGetMore starts false, so at most five rows appear at first.
     */
    public MusicMachineAdapter(ArrayList<UserSelectParseEntity> userSelectParseEntities,
                               Context con, MusicEntity musicEntity) {
        this.mUserSelectParseEntities = userSelectParseEntities;
        this.mMusicEntity = musicEntity;
        this.isGetMore = false;
        inflate = (LayoutInflater) con.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        this.bitmapManager = new BitmapManager(BitmapFactory
                .decodeResource(con.getResources(),R.drawable.portrait_default_contact));
        this.context = con;
    }

    @Override
    public int getCount() {
        // With 8 items and isGetMore false this gives 5; with isGetMore true, or with only 3
        // items, it gives the real size (8 or 3).
        return mUserSelectParseEntities.size() > 5 && !isGetMore ? 5 : mUserSelectParseEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserSelectParseEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewItemHolder musicHolder;
        // On first use the row is inflated with no parent and its holder is stored in the tag;
        // recycled views get their holder back instead of looking up their views again. Only the
        // title text changes per position.
        if (convertView == null) {
            musicHolder = new ListViewItemHolder();
            convertView = inflate.inflate(itemLayoutID, null);
            initLayout1(musicHolder, convertView);
            convertView.setTag(musicHolder);
        } else {
            musicHolder = (ListViewItemHolder) convertView.getTag();
        }

        UserSelectParseEntity entity = mUserSelectParseEntities.get(position);
        musicHolder.tv_music_name.setText(entity.msShowInfoParseEntity.title);

        return convertView;
    }


    private void initLayout1(ListViewItemHolder holder, View convertView) {
        holder.tv_music_name = (TextView) convertView.findViewById(R.id.music_name);
        holder.ll_Contact = (LinearLayout) convertView.findViewById(R.id.ll_nearby);

    }

    public int getmCurrentClickPosition() {
        return mCurrentClickPosition;
    }

    public void setmCurrentClickPosition(int mCurrentClickPosition) {
        this.mCurrentClickPosition = mCurrentClickPosition;
    }

    static class ListViewItemHolder {
        TextView tv_music_name;
        LinearLayout ll_Contact;
    }
}
