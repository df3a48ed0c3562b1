/*
 * Feeds a list of AppInfo entries to a list view and shows each app's rounded icon and label in a
 * reused row layout. Only the first five rows appear until the expanded flag is set. The footer
 * listener sets that flag and then calls notifyDataSetChanged.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.ImageUtils;

import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter{
	
	private ArrayList apps = new ArrayList();
	Context context;
	
	/**
	 * Public so the footer listener can lift the five-row cap.
	 */
	public boolean expanded = false;
	public AppListAdapter(ArrayList apps, Context context){
		this.apps = apps;
		this.expanded = false;
		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public final int getCount() {	
		// Caps the rows at five until expanded. With 8 apps this gives 5 rows before expanding and
		// 8 after; with 3 apps it gives 3 either way.
		if (this.apps.size() <= 5) {
			return this.apps.size();
		} else {
			if (expanded){
				return this.apps.size();
			} else {
				return 5;
			}
		}		
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, boxed, rather than the AppInfo at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	LayoutInflater inflater;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppItemHolder item = null;
		// A null convertView means there is no row to recycle, so a row is inflated and its views
		// are cached in the tag. Otherwise the cached holder is reused.
		if (convertView == null) {
			item = new AppItemHolder();
			//获取item的布局 
			convertView = inflater.inflate(R.layout.item_list_nearby, null);			
			item.titleText = (TextView) convertView.findViewById(R.id.nearby_text1);
			item.subtitleText = (TextView) convertView.findViewById(R.id.nearby_text2);
			item.mapIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_map);		    	
			item.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_phone);	
			item.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_nearbyinfo);
			item.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_nearby);
			convertView.setTag(item); 
		} else{
			item = (AppItemHolder) convertView.getTag();
		}
		 
		PackageManager pm = context.getPackageManager();
        
		// The icon is read as a bitmap, drawing other drawables onto one. A package that is not installed falls back to the
		// default portrait.
		try { 
			 Drawable f = pm.getApplicationIcon(((AppInfo)apps.get(position)).getPackageName()); 
			 Bitmap b;
			 if (f instanceof BitmapDrawable) {
				 b = ((BitmapDrawable)f).getBitmap();
			 } else {
				 // Intrinsic size is -1 for drawables that have none, so each side is clamped to
				 // at least 1 pixel. The drawable is then stretched over the whole canvas.
				 b = Bitmap.createBitmap(Math.max(1, f.getIntrinsicWidth()), Math.max(1, f.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				 Canvas canvas = new Canvas(b);
				 f.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				 f.draw(canvas);
			 }
			 if (b != null)  
			      item.phoneIcon.setImageBitmap(ImageUtils.getRoundedBitmap(b));   
			 else
				 item.phoneIcon.setImageResource(R.drawable.portrait_sys_default); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
			item.phoneIcon.setImageResource(R.drawable.portrait_sys_default);
		} 		
	 
		// Every row gets the same arrow image; only the title text changes with the position.
		item.mapIcon.setImageResource(R.drawable.option_arrow_nor);	
		item.titleText.setText(
				((AppInfo) apps.get(position)).getLabel());
		
		return convertView;
	}
}
