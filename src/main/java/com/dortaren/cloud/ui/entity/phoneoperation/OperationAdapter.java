/*
 * Binds a list of app entries to rows that show each app's name and installed icon. It shows at
 * most five rows until the caller sets the flag that reveals the rest. The caller passes in the
 * list and a context. Each row view is inflated once and then reused through a holder stored as
 * its tag. Icons are looked up from the package manager on every bind, so nothing is cached
 * between binds.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

public class OperationAdapter extends BaseAdapter {
	 
	 LayoutInflater inflate;
	 Context context;
	  private ArrayList<SoftWareInfo> array = new ArrayList<SoftWareInfo>();
	  /**
	   * Read on every getCount call; setting it true and then notifying the adapter makes every
	   * entry visible.
	   */
	  public boolean isGetMoreApp = false; //是否可以查看更多应用
	  
	  public OperationAdapter(ArrayList<SoftWareInfo> array, Context context) {
	    // Keeps the caller's list reference, so changes the caller makes to that list appear after
	    // the next notify.
	    this.array = array;
	    isGetMoreApp = false;
	    inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.context = context;
	  }
	 
	  @Override
	  public int getCount() {
	    if (array.size() > 5 && !isGetMoreApp) {
	    	return 5;
	    } else {
	    	return array.size();
	    }
	  }
	 
	  @Override
	  public Object getItem(int position) {
	    // Returns the position itself rather than the entry, so callers must index their own list.
	    return position;
	  }
	 
	  @Override
	  public long getItemId(int position) {
	    return position;
	  }
	 
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  
	    ListViewReminderHolder operationAppHolder;
	    // New rows inflate the layout and cache their child views in a holder on the tag; recycled
	    // rows reuse that holder, so the lookups run only once per row view.
	    if (convertView == null) {
	    	operationAppHolder = new ListViewReminderHolder();
	 
	      convertView = inflate.inflate(R.layout.item_list_nearby, null);
	      operationAppHolder.tv_appName = (TextView) convertView.findViewById(R.id.nearby_text1);
	      operationAppHolder.tv_time = (TextView) convertView.findViewById(R.id.nearby_text2);
	      operationAppHolder.iv_appDetail = (ImageView) convertView.findViewById(R.id.iv_nearby_map);
	      operationAppHolder.iv_appIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_phone);
	      operationAppHolder.ll_softInfo = (LinearLayout) convertView.findViewById(R.id.ll_nearbyinfo);
	      operationAppHolder.ll_soft = (LinearLayout) convertView.findViewById(R.id.ll_nearby);
	      convertView.setTag(operationAppHolder);
	    } else {
	    	operationAppHolder = (ListViewReminderHolder) convertView.getTag();
	    }
	    try {
	    	// The icon is resolved by package name on each bind; a name that is not installed
	    	// throws and falls back to the default image.
	    	Drawable icon = context.getPackageManager().getApplicationIcon(array.get(position).getPackName());
	    	BitmapDrawable bd = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;  
	    	Bitmap bm = bd != null ? bd.getBitmap() : null;  
	    	// Bitmap icons go through ImageUtils.getRoundedBitmap, other drawable types are shown
	    	// as they are, and a bitmap drawable with no bitmap gets the default image.
	    	if (bm != null) {
		    	operationAppHolder.iv_appIcon.setImageBitmap(ImageUtils.getRoundedBitmap(bm));
	    	} else if (bd == null && icon != null) {
	    		operationAppHolder.iv_appIcon.setImageDrawable(icon);
	    	} else {
	    		operationAppHolder.iv_appIcon.setImageResource(R.drawable.portrait_sys_default);
	    	}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			operationAppHolder.iv_appIcon.setImageResource(R.drawable.portrait_sys_default);
		}
	    // Row views are recycled, so every field must be set on each bind, even the fixed arrow
	    // image.
	    operationAppHolder.iv_appDetail.setImageResource(R.drawable.option_arrow_nor);
	    operationAppHolder.tv_appName.setText(array.get(position).getSoftName());
	    return convertView;
	  }
	 
	  /**
	   * Cached child views of one row; this adapter sets only the name text, the icon and the
	   * detail arrow.
	   */
	  static class ListViewReminderHolder {
	    TextView tv_appName, tv_time, tv_address;
	    ImageView iv_appDetail, iv_appIcon;
	    LinearLayout ll_softInfo, ll_soft;
	  }	
}
