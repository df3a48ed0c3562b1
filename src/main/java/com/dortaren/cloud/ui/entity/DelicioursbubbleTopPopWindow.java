/*
 * Drop-down list shown under one of a DeliciousBubbleEntity's filter headers, holding the choices
 * for that one filter. showPopMenu builds the PopupWindow on its first call and shows it below the
 * anchor. idx, set through setIdx, tells the item listener whether a pick updates range, category
 * or sort. On a pick, the listener packs all three current filter values into a map under
 * "dp_business", passes it to the entity's submitParam, and closes the window.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaren.cloud.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DelicioursbubbleTopPopWindow {

	Context context;
	private PopupWindow mPopupWindow;
	private View anchor; 
	private ArrayList<String> contents;
	private DeliciousBubbleEntity entity;
	/**
	 * 0 is range, 1 category and 2 sort; any other value makes a pick resubmit the current filters
	 * unchanged.
	 */
	private int idx;
	
	public DelicioursbubbleTopPopWindow( Context context,  View anchor, ArrayList<String> contents, DeliciousBubbleEntity entity )
	{
		super();
		this.context = context;
		this.anchor = anchor;
		this.contents = contents;
		this.entity = entity;
	}
	private void initPopMenu() {
		// Built only once per instance; later calls reuse the same window and list.
		if (mPopupWindow == null) {

			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.deliciousbubbletop_popwindow, null);
			
			ListView lv_assist_setting_list = (ListView) view.findViewById(R.id.lv_delicious_list);
			lv_assist_setting_list.setAdapter(new PopListAdapter( contents ) );
			lv_assist_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The picked string is written into whichever of the Range, Category or Sort
					// objects returned here matches idx, and the map below is built from these
					// same three objects.
					FilterEntity.Range range = entity.getmFilterEntity().getRange();
					FilterEntity.Category category = entity.getmFilterEntity().getCategory();
					FilterEntity.Sort sort = entity.getmFilterEntity().getSort();
					switch( idx )
					{
					
					case 0://range
						range.setMeter( contents.get(position) );
						break;
					case 1://category
						category.setCate( contents.get(position) );	   
						break;
					case 2://sort
						sort.setOrder( contents.get(position) );	   
						break;
						 
					default:
						break;
					}
					
					// Picking item p with idx 0 gives {"dp_business": {"radius": contents[p],
					// "category": current cate, "order": current order}}, so the other two keys
					// keep their earlier values.
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("radius", range.getMeter());
					mapItem.put("category", category.getCate());
					mapItem.put("order", sort.getOrder());
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("dp_business", new JSONObject(mapItem) );
					
					entity.submitParam( map );
					// Dismissed only after submitParam has returned.
					mPopupWindow.dismiss();
	
				}
			});

			mPopupWindow = new PopupWindow(view,
					 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// A non-null background lets setOutsideTouchable close the window on a tap outside it,
			// and color 0 keeps that background fully transparent.
			ColorDrawable dw = new ColorDrawable(0);
			// 设置弹出窗体的背景
			mPopupWindow.setBackgroundDrawable(dw);
			// 设置弹出窗体可获得焦点
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);

			

		}
	}

	public void showPopMenu() {
		initPopMenu();
		// 以下拉方式显示popwindow
		if( !mPopupWindow.isShowing() )
		{
			mPopupWindow.showAsDropDown(anchor,0,0);
		}
	}

	public void dismisspopMenu() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}

	/**
	 * Valid only after showPopMenu has built the window.
	 */
	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	class PopListAdapter extends BaseAdapter {

		/**
		 * Holds the same list reference as contents, so item positions in the adapter match the
		 * listener's contents.get(position).
		 */
		ArrayList<String> strings;
		
		public PopListAdapter(ArrayList<String>strings ) {
			this.strings = strings;
		}

		@Override
		public int getCount() {
			return strings.size();
		}

		@Override
		public Object getItem(int position) {
			return strings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row from the list is reused, and only new rows are inflated.
			if (convertView == null) {
				// get a new view..
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(R.layout.item_delicious_bubble_top_pop, null);
				convertView = view;
			}
			TextView tv_item_delicious_bubble_top_pop = (TextView) convertView.findViewById(R.id.tv_item_delicious_bubble_top_pop);
			tv_item_delicious_bubble_top_pop.setText( strings.get(position) );
			return convertView;

		}
	}
	
	/**
	 * Must be set before the user picks an item; left unset, idx stays 0 and a pick changes the
	 * range.
	 */
	public void setIdx( int index )
	{
		idx = index;
	}
}
