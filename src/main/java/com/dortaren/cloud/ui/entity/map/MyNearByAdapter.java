/*
 * Binds a list of nearby places (PoiEntity) to rows showing name, distance, address, a bus or
 * subway tag, and route and phone actions that are dimmed when the coordinate or phone is missing.
 * getCount shows at most five rows until isGetMoreNearBy is set. A tap on the route or content
 * area first notifies the optional clickCallBack. It then either launches Baidu turn-by-turn
 * navigation in full-voice mode or hands the place to RouteUtil. A phone tap passes the number to
 * PoiListTelephoneUtil's dialog. Navigation needs the context to be an Activity.
 */
package com.dortaren.cloud.ui.entity.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.maprelative.NaviActivity;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.ui.listener.IListAadapterCallBack;
import com.dortaren.cloud.ui.util.PoiListTelephoneUtil;
import com.dortaren.cloud.ui.util.RouteUtil;

import java.util.ArrayList;

public class MyNearByAdapter extends BaseAdapter {
	/**
	 * Public so the owner can expand the list past five rows; the owner must call
	 * notifyDataSetChanged for the ListView to pick up the new count.
	 */
	public boolean isGetMoreNearBy = false;
	private IListAadapterCallBack clickCallBack;
	Context context;

	/**
	 * Forwarded unchanged to RouteUtil.setRoute when a row is tapped outside full-voice mode.
	 */
	private boolean isReversal = false;
	/**
	 * Held by reference as passed in; entries are read by index in getView and in the phone click.
	 */
	ArrayList<PoiEntity> poiResult;
	LayoutInflater inflate;
	ListView listview;

	public MyNearByAdapter(Context context, ArrayList<PoiEntity> poiResult, boolean isReversal) {
		this.context = context;
		this.poiResult = poiResult;
		this.isReversal = isReversal;
		this.isGetMoreNearBy = false;

		inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public IListAadapterCallBack getClickCallBack() {
		return clickCallBack;
	}

	public void setClickCallBack(IListAadapterCallBack clickCallBack) {
		this.clickCallBack = clickCallBack;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListViewholder listViewholder;
		// Recycled rows reuse the holder stored in the tag, so each setting below is written in
		// both branches of every condition. Otherwise a row would keep the colours, icons or tag
		// visibility of the place it showed before.
		if (convertView == null) {
			listViewholder = new ListViewholder();
			convertView = inflate.inflate(R.layout.item_list_poi, null);
			listViewholder.tv_item_list_poi_name = (TextView) convertView.findViewById(R.id.tv_item_list_poi_name);
			listViewholder.tv_item_list_poi_distance = (TextView) convertView.findViewById(R.id.tv_item_list_poi_distance);
			listViewholder.tv_item_list_poi_address = (TextView) convertView.findViewById(R.id.tv_item_list_poi_address);
			listViewholder.ll_route = (LinearLayout) convertView.findViewById(R.id.ll_route);
			listViewholder.rel_telephone = (RelativeLayout) convertView.findViewById(R.id.lv_telephone);
			listViewholder.icon_list_item_poi = (ImageView) convertView.findViewById(R.id.icon_list_item_poi);
			listViewholder.iv_list_item_phone = (ImageView) convertView.findViewById(R.id.iv_list_item_phone);
			listViewholder.ll_item_list_poi_content = (LinearLayout) convertView.findViewById(R.id.ll_item_list_poi_content);
			listViewholder.tv_item_list_poi_route = (TextView) convertView.findViewById(R.id.tv_item_list_poi_route);
			listViewholder.tv_item_list_poi_phone = (TextView) convertView.findViewById(R.id.tv_item_list_poi_phone);
			listViewholder.tv_item_list_poi_type = (TextView) convertView.findViewById(R.id.tv_item_list_poi_type);
			convertView.setTag(listViewholder);
		} else {
			listViewholder = (ListViewholder) convertView.getTag();
		}
		
		final PoiEntity poiEntity = poiResult.get(position);
		listViewholder.tv_item_list_poi_name.setText(poiEntity.getName());
		// The double distance is truncated before formatting: 1234.9 becomes 1234 and shows as
		// "1.2公里".
		listViewholder.tv_item_list_poi_distance.setText(MapRelativeUtils.changeMeterToKMeter((int) poiEntity.getDistance()));
		listViewholder.tv_item_list_poi_address.setText(poiEntity.getAddress());
		if (poiEntity.getPt() == null || poiEntity.getPt().isEmpty()) {
			listViewholder.tv_item_list_poi_route.setTextColor(context.getResources().getColor(R.color.poi_list_unableclick));
			listViewholder.icon_list_item_poi.setBackgroundResource(R.drawable.icon_list_item_poi_unclickable);
		} else {
			listViewholder.tv_item_list_poi_route.setTextColor(context.getResources().getColor(R.color.poi_list_name));
			listViewholder.icon_list_item_poi.setBackgroundResource(R.drawable.icon_list_item_poi);
		}

		if ((poiEntity.getPhone() == null || poiEntity.getPhone().isEmpty())) {
			listViewholder.tv_item_list_poi_phone.setTextColor(context.getResources().getColor(R.color.poi_list_unableclick));
			listViewholder.iv_list_item_phone.setBackgroundResource(R.drawable.icon_list_item_phone_unclickable);
		} else {
			listViewholder.tv_item_list_poi_phone.setTextColor(context.getResources().getColor(R.color.poi_list_name));
			listViewholder.iv_list_item_phone.setBackgroundResource(R.drawable.icon_list_item_phone);
		}

		if (poiEntity.getPoiType() == 1) {// 公交站
			listViewholder.tv_item_list_poi_type.setVisibility(View.VISIBLE);
			listViewholder.tv_item_list_poi_type.setTextColor(context.getResources().getColor(R.color.poi_list_busstation));
			listViewholder.tv_item_list_poi_type.setText("(公交站)");
		} else if (poiEntity.getPoiType() == 3) {// 地铁
			listViewholder.tv_item_list_poi_type.setVisibility(View.VISIBLE);
			listViewholder.tv_item_list_poi_type.setTextColor(context.getResources().getColor(R.color.poi_list_subwaystation));
			listViewholder.tv_item_list_poi_type.setText("(地铁站)");
		} else {
			listViewholder.tv_item_list_poi_type.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind and capture this row's poiEntity and position, so a
		// recycled view acts on the place it currently shows.
		listViewholder.ll_route.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyNearByAdapter.this.clickCallBack != null) {
					MyNearByAdapter.this.clickCallBack.onClickHappened();
				}
				// The mode is read at tap time, so a change takes effect without rebuilding the
				// list. In full-voice mode a place without coordinates does nothing, and an
				// uninitialised engine skips navigation.
				boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(context, "isFullVoiceMode", false);
				if (isFullVoiceMode) {
					if (poiEntity.getPt()==null || poiEntity.getPt().isEmpty()) {
						return;
					}
					if (Config.mIsEngineInitSuccess) {
						launchNavigator(poiEntity);
					}
				} else {
					// Outside full-voice mode the place goes to RouteUtil even without
					// coordinates.
					RouteUtil routeUtil = new RouteUtil(context, poiEntity);
					
					routeUtil.setBaiduSource(true);
					routeUtil.setRoute(MyNearByAdapter.this.isReversal);
				}
			}

		});

		listViewholder.rel_telephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyNearByAdapter.this.clickCallBack != null) {
					MyNearByAdapter.this.clickCallBack.onClickHappened();
				}
				// A missing or empty number makes the tap do nothing beyond the callback.
				if (poiEntity.getPhone() == null || (poiEntity.getPhone() !=null && poiEntity.getPhone().isEmpty())) {
					return;
				}
				// poiResult.get(position) is the same entity captured as poiEntity.
				PoiListTelephoneUtil.showIsTelephoneDialog(context, poiResult.get(position).phone);

			}
		});

		listViewholder.ll_item_list_poi_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyNearByAdapter.this.clickCallBack != null) {
					MyNearByAdapter.this.clickCallBack.onClickHappened();
				}

				boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(context, "isFullVoiceMode", false);

				if (isFullVoiceMode) {
					if (poiEntity.getPt() == null || poiEntity.getPt().isEmpty()) {
						return;
					}
					// Same outcome as the route button, reached through the engine-checked helper.
					launchNavigatorIfEngineInit(poiEntity);
				} else {
					RouteUtil routeUtil = new RouteUtil(context, poiEntity);
					
					routeUtil.setBaiduSource(true);
					routeUtil.setRoute(MyNearByAdapter.this.isReversal);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		// With 12 places, 5 rows show until isGetMoreNearBy is true, then 12. With 3 places, 3
		// rows show either way.
		if (poiResult.size() <= 5) {
			return poiResult.size();
		} else {
			if (isGetMoreNearBy) {
				return poiResult.size();
			} else {
				return 5;
			}
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PoiEntity, so callers of getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does nothing when Config.mIsEngineInitSuccess is false; callers must already have checked
	 * that getPt is non-empty.
	 */
	public void launchNavigatorIfEngineInit(PoiEntity poiEntity){
		if(Config.mIsEngineInitSuccess){
			launchNavigator(poiEntity);
		}
	}
	
	private void launchNavigator(PoiEntity poiEntity) {
		// getPt holds the destination as "latitude|longitude": "39.9|116.4" gives la "39.9" and lo
		// "116.4". Without a '|', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException. A non-numeric part makes parseDouble throw
		// NumberFormatException.
		String la = poiEntity.getPt().substring(0, poiEntity.getPt().indexOf("|"));
		String lo = poiEntity.getPt().substring(poiEntity.getPt().indexOf("|") + 1);

		// getLat holds the starting point in the same "latitude|longitude" form, and it must also
		// be non-null and well formed.
		String lat_Source = poiEntity.getLat().substring(0, poiEntity.getLat().indexOf("|"));//纬度
		String lon_Source = poiEntity.getLat().substring(poiEntity.getLat().indexOf("|") + 1);//经度
		double lantitude_sou = Double.parseDouble(lat_Source);
		double longtitude_sou = Double.parseDouble(lon_Source);
		
		//目的地经纬度
		double lantitude_des = Double.parseDouble(la);
		double longtitude_des = Double.parseDouble(lo);
		String placeDes = poiEntity.address;

		// BNaviPoint takes longitude before latitude, so each parsed pair is passed in reverse
		// order; both points are marked as BD09LL coordinates.
		BNaviPoint startPoint = new BNaviPoint(longtitude_sou, lantitude_sou, "我的位置", BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint endPoint = new BNaviPoint(longtitude_des, lantitude_des, placeDes, BNaviPoint.CoordinateType.BD09LL);

		// The cast throws ClassCastException unless the adapter was built with an Activity
		// context.
		BaiduNaviManager.getInstance().launchNavigator((Activity) context, startPoint, endPoint,

		2, // 算路方式 					
				true, // 真实GPS
				1,// 在离线策略
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The navigator's configuration bundle is copied into the intent so that
						// NaviActivity receives it as extras.
						Intent intent = new Intent(context, NaviActivity.class);
						intent.putExtras(configParams);
						context.startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});

	}

	/**
	 * Caches a row's view lookups once per inflated row and is stored as the view's tag.
	 */
	static class ListViewholder {
		TextView tv_item_list_poi_name;
		TextView tv_item_list_poi_distance;
		TextView tv_item_list_poi_address;
		TextView tv_item_list_poi_route;
		TextView tv_item_list_poi_phone;
		TextView tv_item_list_poi_type;
		LinearLayout ll_route;
		RelativeLayout rel_telephone;
		ImageView icon_list_item_poi;
		ImageView iv_list_item_phone;
		LinearLayout ll_item_list_poi_content;
	}
}
