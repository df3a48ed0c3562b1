/*
 * Runs a place search for a voice or command result and shows the hits as a list inside a chat
 * bubble. parseServerResult reads the city, position, point, keyword and transport type from the
 * server JSON. handleCore then creates a Baidu PoiSearch and calls requestSearch every 2 seconds
 * until isSearchCompleted is set. onGetPoiResult turns the hits into PoiEntity rows in poiResult
 * and posts to handler, whose handleMessage runs UIChanger to build the list and its footer. A
 * failed result is retried once with a 10 km radius. Clicking a row starts navigation, and the
 * footer either expands the list or opens the map screen.
 */
package com.dortaren.cloud.ui.entity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.common.maprelative.NaviActivity;
import com.dortaren.cloud.common.maprelative.PoiSearchActivity;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.Manager.ScrollDownDelayRunnable;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 命令词或语音识别的实体：搜索周边
 */
public class PoiSearchEntity extends AssistTextBubbleEntity implements OnGetPoiSearchResultListener{
	/**
	 * 周边信息显示的最大个数
	 */
	public static final int MAX_NEARBY_RESULT_DISPALY = 5;

	/**
	 * Rows built by onGetPoiResult. The list is cleared only when a result has hits, and the
	 * adapter and the item click listener both read it.
	 */
	protected ArrayList<PoiEntity> poiResult = new ArrayList<PoiEntity>();
	protected String searchStr;
	protected String city;
	/**
	 * Holds "latitude|longitude" as one string. requestSearch and each PoiEntity split it at the
	 * first "|".
	 */
	protected String lat;
	protected String position;
	protected String strKeyword = "";
	/**
	 * Search radius passed to the nearby search and to the map screen. It starts at 2000 and is
	 * raised once to 10000 after an error result, and that value also marks the retry as used.
	 */
	protected int nearDistance = 2000;
	/** 标志符，表示是否返向解析了*/
	protected boolean isReversal = false;
	/**
	 * Defaults to 2, is replaced by the optional JSON "type" and is set to 1 on the 10 km retry.
	 * Each row stores it as a string.
	 */
	protected int transport_type = 2;
	
	
	protected RelativeLayout rl_content;
	protected TextView tv_foot;
	protected ListView lv_nearby;
	protected View foot;
	/**
	 * Every message, whatever its what, redraws through UIChanger with the current isReversal, so
	 * search callbacks post here instead of touching views directly.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UIChanger(isReversal);
		}
	};
	protected MyNearByAdapter mAdapter;
	
	
	protected PoiSearch mSearch = null;
	/**
	 * Stops the retry loop in handleCore. It is set by onGetPoiResult, onRemove and a failed
	 * coordinate parse in requestSearch.
	 */
	protected boolean isSearchCompleted = false;
	
	
	public PoiSearchEntity(Context context, TextResultEntity mTextResultEntity) {
		super(context, mTextResultEntity, R.layout.item_bubble_left_listbase);
		initMainUi();
	}
	@Override
	public void handleResult(String searchResult) {
		// The placeholder is set before delegating so that it shows while the search is still
		// running.
		tv_content.setText(mContext.getString(R.string.querying));
		super.handleResult(searchResult);
	}
	@Override
	protected void handleCore(String searchResult) throws Exception {
		super.handleCore(searchResult);
		parseServerResult(searchResult); // 解析服务器返回值
		// This must come before the first requestSearch, because requestSearch uses mSearch.
		initializeSearch();
		// Calls requestSearch at once and then again every 2000 ms until isSearchCompleted becomes
		// true, so a slow answer can be preceded by several identical requests.
		Runnable reSearchTask = new Runnable(){

			@Override
			public void run() {
				if (!isSearchCompleted) {
					requestSearch();
					handler.postDelayed(this, 2000);
				}
				
			}};
		if (!isSearchCompleted) {
			handler.post(reSearchTask);
		}
	}
	protected void handlerError() {
		lv_nearby.setVisibility(View.GONE);
		tv_content.setText(mContext.getString(R.string.data_parser_failed));
	}
	protected void initMainUi() {
		lv_nearby = (ListView) convertView.findViewById(R.id.lv_nearby);

		rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_nearby);
		rl_content.setVisibility(View.GONE);
		

		// The footer is inflated once here. UIChanger adds it to the list only when rows exist and
		// no footer is attached yet.
		foot = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_foot_more, null, false);
		tv_foot = (TextView) foot.findViewById(R.id.tv_more_foot);
		// The footer has two roles. While isGetMoreNearBy is false a click expands the list; after
		// that a click opens the map screen.
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapter != null && mAdapter.isGetMoreNearBy) {
					openMapView();
				} else {
					loadMoreData();
				}
			}
		});
		lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A position equal to poiResult.size() is the footer row, so it is ignored.
				if (position != poiResult.size()) {
					viewItemInMapView(poiResult.get(position));
				}
			}

		});
		setAnchorID(R.id.rl_nearby);
	}

	/**
	 * 地图视角转到选中item
	 * 
	 * @param poiEntity
	 */
	protected void viewItemInMapView(PoiEntity poiEntity) {
		// Navigation starts only when the row has a destination point and the navigation engine
		// reported success. Otherwise the click does nothing.
		if (poiEntity.getPt() != null && !poiEntity.getPt().isEmpty()){
			if(Config.mIsEngineInitSuccess){
				launchNavigator(poiEntity);
			}
		}
	}
	/**
	 * 启动导航
	 * @param poiEntity
	 */
	private void launchNavigator(PoiEntity poiEntity){

		// pt is "lat|lon", for example "39.9|116.4" gives la "39.9" and lo "116.4". The start
		// point comes the same way from the row's lat field.
		String la = poiEntity.getPt().substring(0,poiEntity.getPt().indexOf("|"));
		String lo = poiEntity.getPt().substring(poiEntity.getPt().indexOf("|")+1);
		
		String lat_Source =poiEntity.getLat().substring(0,poiEntity.getLat().indexOf("|"));
		String lon_Source = poiEntity.getLat().substring(poiEntity.getLat().indexOf("|")+1);
		
		double lantitude_sou = Double.parseDouble(lat_Source);
		double longtitude_sou = Double.parseDouble(lon_Source);
		double lantitude_des = Double.parseDouble(la);
		double longtitude_des = Double.parseDouble(lo);
		String placeDes = poiEntity.address;
		// BNaviPoint takes longitude first and then latitude, with both points in BD09LL
		// coordinates.
		BNaviPoint startPoint = new BNaviPoint(longtitude_sou,lantitude_sou,"我的位置", BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint endPoint = new BNaviPoint(longtitude_des,lantitude_des,placeDes, BNaviPoint.CoordinateType.BD09LL);
		BaiduNaviManager.getInstance().launchNavigator((Activity)mContext, 
				startPoint,														  	
				endPoint, 						
				2, 					 
				true, 			
				1,		
				new BaiduNaviManager.OnStartNavigationListener() {			 	

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The navigator's config bundle is forwarded unchanged to NaviActivity.
						// The downloader callback below does nothing.
						Intent intent = new Intent(mContext, NaviActivity.class);
						intent.putExtras(configParams);
						mContext.startActivity(intent);	
					}
					
					@Override
					public void onJumpToDownloader() {					
					}
				});
	
	}
	protected void openMapView() {
		// "instance" carries the current radius (2000, or 10000 after the retry), and "traffic" is
		// always "0".
		Intent it = new Intent(mContext, PoiSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lat", lat);
		bundle.putString("city", city);
		bundle.putString("search", searchStr);
		bundle.putString("traffic", "0");
		bundle.putInt("instance", nearDistance);
		it.putExtras(bundle);
		mContext.startActivity(it);
	}

	/**
	 * 解析服务器返回值，
	 */
	protected void parseServerResult(String strResult) throws Exception {
		// getString throws if "city", "position", "lat" or "search" is missing, and the exception
		// leaves handleCore. "type" is optional and read only when present.
		JSONObject jsObj = new JSONObject(strSearchResult);
		city = jsObj.getString("city");
		position = jsObj.getString("position");
		lat = jsObj.getString("lat");
		// A non-empty point from MapRelativeUtils replaces the server's lat.
		String lat_bd = MapRelativeUtils.getBDPoint(mContext);
		if (!TextUtils.isEmpty(lat_bd)) {
			lat = lat_bd;
		}
		if (jsObj.opt("type") != null) {
			transport_type = jsObj.getInt("type");
		}

		// For example, position "Xidan" and search "food" give searchStr "Xidan food". strKeyword
		// stays "food" and is used only in the failure text.
		if (position == null || position.length() == 0) {
			searchStr = jsObj.getString("search");
		} else {
			searchStr = position + " " + jsObj.getString("search");//扩大搜索范围
		}
		strKeyword = jsObj.getString("search");
		Loger.d("poisearch.parseServerResult", "city: " + city + " | position: "
				+ position + " | type: " + transport_type + " | searchStr: "
				+ searchStr);
	}

	/**
	 * Puts the footer into map mode, refreshes the adapter and then re-measures the list height
	 * for the changed rows.
	 */
	protected void loadMoreData() {
		if (mAdapter != null) {
			tv_foot.setText("查看地图");
			mAdapter.isGetMoreNearBy = true;
			mAdapter.notifyDataSetChanged();
		}
		ListViewUtil.setListViewHeightBasedOnChildren(lv_nearby);
	}
	
	protected void requestSearch(){
		// A city search runs when a position was named or when the parsed city differs from the
		// saved "city" preference. Otherwise a nearby search runs around lat.
		String loc_city = SharedPrefUtils.readStringFromSharedPref(mContext,
				"city");
		if ((position != null && position.length() > 0) || !city.equals(loc_city)) {
			mSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(searchStr));
		} else {
			try {
				// For example, lat "31.2|121.4" gives LatLng(31.2, 121.4), searched within
				// nearDistance meters.
				String la = lat.substring(0, lat.indexOf("|"));
				String lo = lat.substring(lat.indexOf("|") + 1);
				LatLng pt = new LatLng(Double.parseDouble(la),
						Double.parseDouble(lo));
				mSearch.searchNearby(new PoiNearbySearchOption()
						.keyword(searchStr).location(pt).radius(nearDistance));
			} catch (Exception e) {
				e.printStackTrace();
				// The second attempt repeats the same parse only when lat contains a '.'. If it
				// fails too, or there is no '.', the search is marked complete and UIChanger shows
				// any earlier rows or the failure text.
				try {
					if (lat.indexOf(".") > -1) {
						String la = lat.substring(0, lat.indexOf("|"));
						String lo = lat.substring(lat.indexOf("|") + 1);
						LatLng pt = new LatLng(Double.parseDouble(la),
								Double.parseDouble(lo));
						mSearch.searchNearby(new PoiNearbySearchOption()
								.keyword(searchStr).location(pt).radius(nearDistance));
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				isSearchCompleted = true;
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * 根据得到的数据，改变ui
	 * 
	 * @param isReversal
	 *            :是否直接从back翻转
	 */
	protected void UIChanger(boolean isReversal) {
		Loger.d("PoisearchEntity", "size:" + poiResult.size());
		// The adapter is rebuilt on every call, so the isReversal value passed in applies to all
		// rows.
		if (poiResult != null && poiResult.size() > 0) {
			if (lv_nearby.getFooterViewsCount() == 0) {
				lv_nearby.addFooterView(foot);
			}

			rl_content.setVisibility(View.VISIBLE);

			mAdapter = new MyNearByAdapter(mContext, poiResult, isReversal);
			lv_nearby.setAdapter(mAdapter);

			// With 5 or fewer rows there is nothing left to expand, so the footer goes straight to
			// map mode.
			if (poiResult.size() <= MAX_NEARBY_RESULT_DISPALY) {
				tv_foot.setText("查看地图");
				mAdapter.isGetMoreNearBy = true;
			}
			// After re-measuring, a scroll-down runnable is posted to AssistActivity's parent
			// scroll view. The cast requires mContext to be an AssistActivity.
			ListViewUtil.setListViewHeightBasedOnChildren(lv_nearby);

			((AssistActivity) mContext)
					.getmBubbleManager()
					.getParentScrollView()
					.post(new ScrollDownDelayRunnable((Activity) mContext, 1,
							((AssistActivity) mContext).listBubble,
							((AssistActivity) mContext).ll_Bubble,
							((AssistActivity) mContext).getmBubbleManager()
									.getParentScrollView(), handler));
			setStrTextOnShow(mTextResultEntity.getStrTextOnShow());
		} else {
			setStrTextOnShow(getQueryFailStr());
		}
	}
	protected String getQueryFailStr(){
		// The format is filled with position and then the keyword.
		return String.format(mContext.getString(R.string.PoiSearchEntity_query_error), position, strKeyword);
	}
	public void initializeSearch(){
		
		// The previous instance is destroyed first. That matters because both handleCore and the
		// 10 km retry call this method, and only one listener should stay live.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = PoiSearch.newInstance();
		mSearch.setOnGetPoiSearchResultListener(this);
	}
	@Override
	public void onRemove() {
		super.onRemove();
		// This also stops the 2-second retry loop once the bubble is removed.
		isSearchCompleted = true;
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult detailResult) {
		//重要，这个函数没有用到！！！！！
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// The flag is set before any branch, so the retry loop stops even when no handler message
		// follows.
		isSearchCompleted = true;
		/**
		 * 当用户的操作合法，且在检索服务端得到检索结果时被调用
		 */
		// 获取POI检索结果
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getTotalPoiNum() > 0) {
				ArrayList<PoiInfo> mPoiInfos = (ArrayList<PoiInfo>) result
						.getAllPoi();
				poiResult.clear();
				for (int i = 0; i < mPoiInfos.size(); i++) {
					PoiEntity poiEntity = new PoiEntity();
					// 获取POI位置信息
					PoiInfo mk = mPoiInfos.get(i);
					String phone = mk.phoneNum;
					// A number longer than 6 characters is kept, up to its first comma, with state
					// "1". For example, "010-1234,010-5678" becomes "010-1234". Anything else
					// stores "" with state "0".
					if (phone != null && phone.length()>6) {
						String phone_Result = phone;
						if (phone.contains(",")) {
							phone_Result = phone.substring(0,phone.indexOf(","));
						}
						poiEntity.setPhone(phone_Result);
						poiEntity.setState("1");
					} else {
						poiEntity.setPhone("");
						poiEntity.setState("0");
					}
					PoiInfo.POITYPE poiType = mk.type;
					// POI types map to 0 through 4. Other types leave the row's type unset.
					switch (poiType) {
					case POINT:
						poiEntity.setPoiType(0);
						break;
					case BUS_STATION:
						poiEntity.setPoiType(1);
						break;
					case BUS_LINE:
						poiEntity.setPoiType(2);
						break;
					case SUBWAY_STATION:
						poiEntity.setPoiType(3);
						break;
					case SUBWAY_LINE:
						poiEntity.setPoiType(4);
						break;
					default:
						break;
					}
					
					
					
					
					String name = mk.name;
					StringUtil.delAngleBrackets(name);
					StringUtil.extractBracket(name);
					
					
					//过滤部分
					if (name!=null && name.contains("隧道")) {  //包含"隧道"
						if (!name.endsWith("隧道") || name.contains("公司")) {//不以隧道结尾或含公司时停止处理
							// This skips only this entry, so it is not added while later POIs
							// are still processed; names that pass are kept with "隧道"
							// replaced.
							continue;
						}
						name= name.replaceAll("隧道", "洞穴");
					}
					//过滤结束
					if (name.length()>15) {
						// Names over 15 characters become their first 12 plus "...". For example,
						// a 16-character name becomes 15 characters.
						name = name.substring(0,12);
						name+="...";
					}
					poiEntity.setName(name);
					String address = mk.address;
					// The address is cut before its first "(", so "Main St (north)" becomes "Main
					// St ".
					if (address.indexOf("(")>-1) {
						address = address.substring(0, address.indexOf("("));
					}
					poiEntity.setAddress(address);
					poiEntity.setCity(city);
					// Each row carries both the user point (lat) and its own point (pt), and
					// launchNavigator needs both.
					poiEntity.setLat(lat);
					poiEntity.setType(String.valueOf(transport_type));
					if (mk.location != null)
						poiEntity.setPt(mk.location.latitude + "|"
								+ mk.location.longitude);  //这个是目的地的位置
					
					// Distance is measured from the application's latest location fix to the POI.
					// It is skipped when there is no fix yet.
					VoiceApplication app = (VoiceApplication) mContext.getApplicationContext();
					LocationResult result_Location = app.locationManager.getmLocationResult();
					if(result_Location!=null){
						LatLng geoPoint_Source = result_Location.getPt();
						double distance = DistanceUtil.getDistance(geoPoint_Source, mk.location);
						poiEntity.setDistance(distance);
					}
					
					
					poiResult.add(poiEntity);
				}
				// The message is posted once, after every row is built, so the list is drawn a
				// single time.
				handler.obtainMessage().sendToTarget();
			} else {
				// With no hits but suggested cities, a toast lists them, for example "在A,B,找到结果".
				// No handler message is posted from this branch.
				if (result.getSuggestCityList().size() > 0) {
					String strInfo = "在";
					for (int i = 0; i < result.getSuggestCityList().size(); i++) {
						strInfo += ((CityInfo) result.getSuggestCityList().get(i)).city;
						strInfo += ",";
					}
					strInfo += "找到结果";
					UIHelper.toastMessage(mContext, strInfo);
				}
			}
		} else {
			// On a null or error result the first failure retries once with 10000 m and type 1 on
			// a fresh PoiSearch. The second failure posts to the handler. The timer loop has
			// already stopped, so this retry is a single request.
			if (nearDistance != 10000) {
				transport_type = 1;
				nearDistance = 10000;
				initializeSearch();
				requestSearch();
				Loger.i("PoiSearchEntity", "第二次10km请求开始！");
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
		}
	}
}
