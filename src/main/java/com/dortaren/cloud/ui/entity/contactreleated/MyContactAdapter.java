/*
 * Binds a list of ContactEntity objects to list rows, showing at most five until isGetMoreContact
 * is set. Each getView reuses a holder stored as the row's tag, hands handler to the bound entity,
 * and fills name, phone and a portrait loaded from the entity's URL or, without one, looked up by
 * phone number. The click-count view is switched on only when mIsClickCountDisplay is set.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

import java.util.ArrayList;

public class MyContactAdapter extends BaseAdapter {
	private BitmapManager bitmapManager;
	/**
	 * Holds the caller's list reference, so changes the caller makes to that list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ContactEntity> array = new ArrayList<ContactEntity>();
	/**
	 * Filled only by the four-argument constructor, one isNeedLoad value per contact.
	 */
	private ArrayList<Boolean> check_state = new ArrayList<Boolean>();

	ContactRelatedBase entity;
	LayoutInflater inflate;
	Context context;
	int itemLayoutID = R.layout.item_list_nearby; //布局文件
	/**
	 * Reset to false by both constructors; ContactRelatedBase.loadMoreData sets it to lift the
	 * five-row limit.
	 */
	public boolean isGetMoreContact = false;
	private Handler handler; // 设置给每个列表项实体

	public MyContactAdapter(ArrayList<ContactEntity> array, Context context,
			ContactRelatedBase entity, int itemLayoutID, Handler handler) {
		this.array = array;
		this.entity = entity;
		this.itemLayoutID = itemLayoutID;
		this.handler = handler;
		isGetMoreContact = false;
		inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// BitmapManager is given the decoded default contact portrait.
		this.bitmapManager = new BitmapManager(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.portrait_default_contact));
		this.context = context;
	}
	
	public MyContactAdapter(ArrayList<ContactEntity> array, Context context,
			ContactRelatedBase entity, Handler handler) {
		this.array = array;
		this.entity = entity;
		this.handler = handler;
		isGetMoreContact = false;
		inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.bitmapManager = new BitmapManager(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.portrait_default_contact));
		for (ContactEntity i : array) {
			check_state.add(i.isNeedLoad());
		}
		this.context = context;
	}

	public ArrayList<ContactEntity> getArray() {
		return array;
	}

	@Override
	public int getCount() {
		// Examples: 3 contacts give 3; 8 contacts give 5, or 8 once isGetMoreContact is true.
		return array.size() <= 5 || isGetMoreContact ? array.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the contact; getArray() gives access to the entities.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItemHolder holder;
		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ListViewItemHolder();
			convertView = inflate.inflate(itemLayoutID, null);

			initLayout1(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ListViewItemHolder) convertView.getTag();
		}

		ContactEntity entity = array.get(position);
		// Without a handler the entity keeps whatever handler it already had.
		if (handler != null) {			
			entity.setHandler(handler);
		}
		
		holder.tv_name.setText(array.get(position).getName());
		
		holder.tv_phone.setVisibility(View.VISIBLE);
		holder.tv_phone.setText(array.get(position).getPhone());
		
		//如果有头像返回
		if (array.get(position).getUrl() != null && array.get(position).getUrl().length() > 0) {
			// With a URL the default background is cleared; without one the default portrait
			// becomes the background and the phone number is used to look up the contact's photo.
			UIHelper.getPortrait(bitmapManager, context, 
					holder.iv_portrait, array.get(position).getUrl(), 
					UserParam.strUserGender);
			holder.iv_portrait.setBackgroundDrawable(null);
		} else {
			PhoneFeatureUtil.getContactHeadView(context, holder.iv_portrait, 
					array.get(position).getPhone());
			holder.iv_portrait.setBackgroundResource(R.drawable.portrait_default_contact);	
		}	

		//显示点击次数
		if(mIsClickCountDisplay){
			// Visibility is only switched on here; with the flag off, the row keeps the visibility
			// from its layout or from an earlier binding.
			holder.tv_clickcount.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Runs once per inflated row and hides the right-hand icon for every row.
	 */
	private void initLayout1(ListViewItemHolder holder, View convertView) {
		holder.tv_name = (TextView) convertView.findViewById(R.id.nearby_text1);
		holder.tv_phone = (TextView) convertView.findViewById(R.id.nearby_text2);
		holder.iv_righticon = (ImageView) convertView.findViewById(R.id.iv_nearby_map);
		holder.iv_righticon.setVisibility(View.GONE);
		holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_nearby_phone);
		holder.ll_Contact = (LinearLayout) convertView.findViewById(R.id.ll_nearby);
		holder.tv_clickcount = (TextView) convertView.findViewById(R.id.phone_click_count);
	}
	
	static class ListViewItemHolder {
		TextView tv_name;
		TextView tv_phone;
		ImageView iv_righticon;
		ImageView iv_portrait;
		LinearLayout ll_Contact;	
		//显示点击次数
		TextView tv_clickcount;
	}
	
	//显示点击次数
	private boolean mIsClickCountDisplay = false;

	/**
	 * The flag is read only in getView, so it takes effect on rows bound after it is set.
	 */
	public void setmIsClickCountDisplay(boolean mIsClickCountDisplay) {
		this.mIsClickCountDisplay = mIsClickCountDisplay;
	}
	
	public boolean isClickCountDisplay() {
		return mIsClickCountDisplay;
	}
}
