/*
 * Binds a list of ContactItem objects to rows built from item_list_nearby, showing each contact's
 * name, phone and portrait. Inflated rows are reused through a ViewHolder kept as the view tag, so
 * each child view is looked up only once. While the list is not expanded, at most five rows are
 * reported. A portrait comes from the item's icon string through BitmapManager when one is set,
 * and otherwise from the device contact photo found by phone number.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.LocalDataUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.Img.BitmapManager;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter {

	/**
	 * Holds ContactItem objects; the constructor replaces it with the caller's list reference, so
	 * later changes to that list show up here.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * While false and the list has more than five items, only the first five rows are reported.
	 */
	public boolean expanded = false;
	ContactRelatedBase host;
	LayoutInflater  inflater;
	private BitmapManager imageLoader;
	Context context;

	public ContactAdapter(ArrayList items, Context context, ContactRelatedBase host) {
		this.items = items;
		this.host = host;
		expanded = false;
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		// The default contact portrait is decoded once for each adapter and handed to the loader.
		imageLoader = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.portrait_default_contact));
		this.context = context;
	}

	@Override
	public final int getCount() {
		// Example: 8 items, not expanded, gives 5 rows; expanded gives 8; 3 items give 3 either
		// way.
		return items.size() <= 5 || expanded ? items.size() : 5;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position, not the ContactItem, so callers must index the list
		// themselves.
		return  Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return  Integer.valueOf(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_list_nearby, null);

			holder.title = ((TextView) convertView.findViewById(R.id.nearby_text1));
			holder.subtitle = ((TextView) convertView.findViewById(R.id.nearby_text2));
			holder.mapIcon = ((ImageView) convertView.findViewById(R.id.iv_nearby_map));
			holder.phoneIcon = ((ImageView) convertView.findViewById(R.id.iv_nearby_phone));
			holder.layout = ((LinearLayout) convertView.findViewById(R.id.ll_nearby));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a reused row may still show an earlier image.
		holder.mapIcon.setImageResource(R.drawable.option_arrow_nor);
		holder.title.setText(((ContactItem) items.get(position)).getName());
		holder.subtitle.setVisibility(android.view.View.VISIBLE);
		holder.subtitle.setText(((ContactItem) items.get(position)).getPhone());
		// A non-null, non-empty icon goes to UIHelper.loadPortrait with its background cleared;
		// otherwise the local photo is looked up by phone, with the system default portrait as
		// background.
		if(((ContactItem) items.get(position)).getIcon() != null && ((ContactItem) items.get(position)).getIcon().length() > 0){
			UIHelper.loadPortrait(imageLoader, context,holder.phoneIcon,((ContactItem) items.get(position)).getIcon(),"1");
			holder.phoneIcon.setBackgroundDrawable(null);
		}else{
			LocalDataUtil.loadContactPhoto(context,holder.phoneIcon, ((ContactItem) items.get(position)).getPhone());
			holder.phoneIcon.setBackgroundResource(R.drawable.portrait_sys_default);
		}
		return convertView;
	}

}
