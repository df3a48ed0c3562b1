/*
 * Starts route planning to a point of interest, choosing between the installed Baidu and Gaode map
 * apps, a remembered preference, or the in-app route screen. setRoute is the entry point: it asks
 * getMapAppList which of the two apps are installed, then hands off to openBaiduRoute,
 * openGaodeRoute, showChooseAppDialog or viewItemInMapView. Each path reads the destination from
 * the entity's pt string in "lat|lon" form and the current position from the application's
 * location manager. The isBaiduSource flag tells whether that destination is already in Baidu
 * coordinates, and each path converts it to the system its target expects, so setBaiduSource must
 * be called before setRoute.
 */
package com.dortaren.cloud.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.common.maprelative.RoutePlanActivity;
import com.dortaren.cloud.common.share.AppInfo;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.adapter.AppInfoAdapter;
import com.dortaren.cloud.ui.entity.map.MapRelativeUtils;
import com.dortaren.cloud.ui.entity.map.PoiEntity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航路线设置工具类
 *
 */
public class RouteUtil {
	/**
	 * context is used both to query installed packages and to start every activity; poiEntity is
	 * the destination shared by all route methods and can be rewritten by viewItemInMapView.
	 */
	private Context context;
	private PoiEntity poiEntity;
	public final static String GAODEMAP_PACKAGE_NAME = "com.autonavi.minimap";// 高德地图包名
	public final static String BAIDUMAP_PACKAGE_NAME = "com.baidu.BaiduMap";// 百度地图包名
	/**
	 * Toggled by the choose dialog's checkbox; when true, the app the user taps is stored as
	 * mapAppChoose in the database and in SettingParam.
	 */
	private boolean isSaveAppChoose = false;// 是否保存App选择
	/**
	 * False means pt holds common coordinates that must be converted for Baidu; true means pt is
	 * already in Baidu coordinates and must be decrypted for Gaode.
	 */
	private boolean isBaiduSource = false;//是否是百度资源


	public RouteUtil(Context context, PoiEntity poiEntity) {
		this.context = context;
		this.poiEntity = poiEntity;
	}

	public boolean isBaiduSource() {
		return isBaiduSource;
	}

	public void setBaiduSource(boolean baiduSource) {
		isBaiduSource = baiduSource;
	}

	/**
	 * isReversal swaps start and end: false routes from the current position to the entity, true
	 * from the entity back to the current position. With both apps installed,
	 * SettingParam.mapAppChoose 0 or 1 skips the dialog and any other value asks the user.
	 */
	public void setRoute(boolean isReversal) {
		// The cast holds because getMapAppList always builds an ArrayList.
		ArrayList<AppInfo> appInfos = (ArrayList<AppInfo>) RouteUtil.getMapAppList(context);
		if (appInfos.size() == 0) {
			viewItemInMapView(poiEntity,isReversal);
		} else if (appInfos.size() == 1) {
			if (appInfos.get(0).getPkgName().equals(BAIDUMAP_PACKAGE_NAME)) {
				openBaiduRoute(isReversal);
			} else if (appInfos.get(0).getPkgName().equals(GAODEMAP_PACKAGE_NAME)) {
				openGaodeRoute(isReversal);
			}
		} else if (appInfos.size() == 2) {
			if (SettingParam.mapAppChoose == 0) {// 直接打开百度地图
				openBaiduRoute(isReversal);
			} else if (SettingParam.mapAppChoose == 1) {// 直接打开高德地图
				openGaodeRoute(isReversal);
			} else {// 需要弹出对话框，告知用户选择打开哪个地图软件
				showChooseAppDialog(appInfos,isReversal);
			}
		}
	}
	
	/**
	 * 获取本地安装的第三方地图应用
	 * @return 已安装的地图应用列表
	 */
	public static List<AppInfo> getMapAppList(Context context) {
		// Only packages already listed in PhoneFeatureUtil.localAppList are looked up, Baidu first
		// and Gaode second; that order is what lets the choose dialog treat position 0 as Baidu
		// and 1 as Gaode. Each entry carries the label, icon and package name the adapter shows.
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		ApplicationInfo applicationInfo;
		try {
			PackageManager pm = context.getPackageManager();
			if (PhoneFeatureUtil.localAppList.contains(BAIDUMAP_PACKAGE_NAME)) {
				applicationInfo = pm.getApplicationInfo(BAIDUMAP_PACKAGE_NAME, 0);
				String name = applicationInfo.loadLabel(pm).toString();
				Drawable icon = applicationInfo.loadIcon(pm);
				AppInfo info_baidumap = new AppInfo();
				info_baidumap.setAppIcon(icon);
				info_baidumap.setAppLabel(name);
				info_baidumap.setPkgName(applicationInfo.packageName);
				appInfos.add(info_baidumap);
			}
			
			if (PhoneFeatureUtil.localAppList.contains(GAODEMAP_PACKAGE_NAME)) {
				ApplicationInfo applicationInfo_autonavi = null;
				applicationInfo_autonavi = pm.getApplicationInfo(GAODEMAP_PACKAGE_NAME, 0);
				String name_autonavi = applicationInfo_autonavi.loadLabel(pm).toString();
				Drawable icon_autonavi = applicationInfo_autonavi.loadIcon(pm);
				AppInfo info_gaodemap = new AppInfo();
				info_gaodemap.setAppIcon(icon_autonavi);
				info_gaodemap.setAppLabel(name_autonavi);
				info_gaodemap.setPkgName(applicationInfo_autonavi.packageName);
				appInfos.add(info_gaodemap);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appInfos;
	}

	/**
	 * 地图选择对话框
	 * 
	 * @param appInfos 可选的地图应用
	 */
	public void showChooseAppDialog(final ArrayList<AppInfo> appInfos,final boolean isReversal) {
		// setRoute opens this dialog only when both apps are installed, so the list normally has
		// two rows.
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("请选择");
		View choose_dialog = View.inflate(context,
				R.layout.dialog_choose_app, null);
		ListView lv_dialog_choose_app = (ListView) choose_dialog
				.findViewById(R.id.lv_dialog_choose_app);
		CheckBox cb_dialog_choose_app = (CheckBox) choose_dialog
				.findViewById(R.id.cb_dialog_choose_app);
		AppInfoAdapter adapter = new AppInfoAdapter(context, appInfos);
		lv_dialog_choose_app.setAdapter(adapter);

		lv_dialog_choose_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The route opens first; the choice is saved only if the checkbox was ticked, both
				// in the cdSetting table and in SettingParam, so later setRoute calls skip the
				// dialog.
				if (position == 0) {
					openBaiduRoute(isReversal);
					if (isSaveAppChoose) {
						Database.getWriteableDatabase(context).sqlUpdate(
								"cdSetting", "mapAppChoose", "0");
						SettingParam.mapAppChoose = 0;
					}
					dialog.dismiss();// 跳转后取消对话框显示
				} else if (position == 1) {
					openGaodeRoute(isReversal);
					if (isSaveAppChoose) {
						Database.getWriteableDatabase(context).sqlUpdate(
								"cdSetting", "mapAppChoose", "1");
						SettingParam.mapAppChoose = 1;
					}
					dialog.dismiss();// 跳转后取消对话框显示
				}
			}
		});

		cb_dialog_choose_app
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isSaveAppChoose = true;
						} else {
							isSaveAppChoose = false;
						}
					}
				});

		dialog.setContentView(choose_dialog);
		dialog.show();

		// Window attributes are changed after show(), with the width fixed at 281 dp converted to
		// pixels and the height wrapping the content.
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = UIHelper.dip2px(context, 281);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	
	/**
	 * 没有第三方地图导航应用的时候，进入地图显示
	 */
	private void viewItemInMapView(PoiEntity poiEntity,boolean isReversal) {
		// A destination in common coordinates is split at "|", for example "39.9|116.4" gives 39.9
		// and 116.4, converted to Baidu coordinates and written back into the entity, so the route
		// screen receives a Baidu point; a Baidu-sourced point is passed on unchanged.
		if(!isBaiduSource){
			String la = poiEntity.getPt().substring(0,
					poiEntity.getPt().indexOf("|"));
			String lo = poiEntity.getPt().substring(
					poiEntity.getPt().indexOf("|") + 1);
			double lantitude_des = Double.parseDouble(la);
			double longtitude_des = Double.parseDouble(lo);
			LatLng mGeoPoint = new LatLng(lantitude_des, longtitude_des);

			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.COMMON);
			converter.coord(mGeoPoint);
			LatLng pt = converter.convert();
			double lan_des = pt.latitude;
			double long_des = pt.longitude;
			poiEntity.setPt(lan_des + "|" + long_des);
		}
		Intent it = new Intent(context, RoutePlanActivity.class);
		Bundle bundle = new Bundle();
		// The route screen reads source, isReversal and the serialized entity from these extras.
		bundle.putString("source", "poi");
		bundle.putBoolean("isReversal",isReversal);
		bundle.putSerializable("data", poiEntity);
		it.putExtras(bundle);
		context.startActivity(it);
	}
	
	
	
	/**
	 * 百度地图路径规划
	 */
	public void openBaiduRoute(boolean isReversal) {
		if (poiEntity.getPt() == null || poiEntity.getPt().isEmpty()) {
			return;
		}
		Intent intent = new Intent();
		try {
			VoiceApplication app = (VoiceApplication) context.getApplicationContext();
			LocationResult result = app.locationManager.getmLocationResult();
			double lantitude,longtitude;
			LatLng mGeoPoint;
			// The start comes from the last location result in Baidu coordinates, falling back to
			// MapRelativeUtils.getBaiduPt when no result exists yet.
			if(result!=null){
				lantitude = result.getPt().latitude;
				longtitude = result.getPt().longitude;
			}else{
				mGeoPoint = MapRelativeUtils.getBaiduPt(context);
				lantitude = mGeoPoint.latitude;
				longtitude = mGeoPoint.longitude;
			}
			
			String la = poiEntity.getPt().substring(0,poiEntity.getPt().indexOf("|"));
			String lo = poiEntity.getPt().substring(poiEntity.getPt().indexOf("|") + 1);
			double lantitude_des = Double.parseDouble(la);
			double longtitude_des = Double.parseDouble(lo);

			// A destination that is not already in Baidu coordinates is converted from COMMON.
			mGeoPoint = new LatLng(lantitude_des, longtitude_des);
			if (!isBaiduSource) {
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.COMMON);
				converter.coord(mGeoPoint);
				mGeoPoint = converter.convert();
			}
			
			String address = poiEntity.getName();
			String mode = poiEntity.getType();
			// Entity type 0, 1 and 2 become driving, transit and walking; any other value goes
			// into the URI as it is.
			if(mode.equals("0")){
				mode = "driving";
			}else if(mode.equals("1")){
				mode = "transit";
			}else if(mode.equals("2")){
				mode = "walking";
			}
			// The intent URI names the Baidu app's package, and reversal swaps which point is the
			// origin and which the destination, together with their names.
			if(!isReversal){
				intent = Intent
						.getIntent("intent://map/direction?origin=latlng:"
								+ lantitude + "," + longtitude
								+ "|name:我的位置&destination=latlng:"
								+ mGeoPoint.latitude + "," + mGeoPoint.longitude	
								+ "|name:" + address + "&mode="+mode+"&region="+poiEntity.getCity()+"&src=示例科技有限公司|虫洞语音助手"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			}else{
				intent = Intent
						.getIntent("intent://map/direction?origin=latlng:"
								+ mGeoPoint.latitude + "," + mGeoPoint.longitude	
								+ "|name:" + address + "&destination=latlng:"
								+ lantitude + "," + longtitude
								+ "|name:我的位置" + "&mode="+mode+"&region="+poiEntity.getCity()+"&src=示例科技有限公司|虫洞语音助手"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			}
			
			context.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 高德地图路径规划，坐标系使用非百度坐标系，百度来源的终点坐标在此转换
	 */
	public void openGaodeRoute(boolean isReversal) {
		if (poiEntity.getPt() == null || poiEntity.getPt().isEmpty()) {
			return;
		}
		Intent intent = new Intent();
		// 取当前位置的非百度坐标
		VoiceApplication app = (VoiceApplication) context.getApplicationContext();
		LocationResult result = app.locationManager.getmLocationResult();
		double lantitude,longtitude;
		// Falls back to MapRelativeUtils.getNoBaiduPt when there is no location result yet.
		if(result!=null){
			lantitude = result.getNoBDpt().latitude;
			longtitude = result.getNoBDpt().longitude;
		}else{
			LatLng mGeoPoint = MapRelativeUtils.getNoBaiduPt(context);
			lantitude = mGeoPoint.latitude;
			longtitude = mGeoPoint.longitude;
		}

		String latlong = poiEntity.getPt();
		String la = latlong.substring(0, latlong.indexOf("|"));
		String lo = latlong.substring(latlong.indexOf("|") + 1);
		double lantitude_des = Double.parseDouble(la);
		double longtitude_des = Double.parseDouble(lo);
		
		// A Baidu-sourced destination is converted back with bd_decrypt so start and end share the
		// non-Baidu system; a common one is used as parsed.
		if(isBaiduSource){
			LatLng latLng_des =  MapRelativeUtils.bd_decrypt(new LatLng(lantitude_des, longtitude_des));
			lantitude_des = latLng_des.latitude;
			longtitude_des = latLng_des.longitude;
		}
		
		// The name is URI-encoded here because it goes into a query parameter of the parsed URI.
		String address = Uri.encode(poiEntity.getName());
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String mode = poiEntity.getType();
		// Type 0 becomes t=2 and type 2 becomes t=4; type 1 and any other value go into t
		// unchanged.
		if(mode.equals("0")){
			mode = "2";
		}else if(mode.equals("2")){
			mode = "4";
		}
		if(!isReversal){
			intent.setData(Uri
					.parse("androidamap://route?sourceApplication=softname&slat="
							+ lantitude
							+ "&slon="
							+ longtitude
							+ "&sname=我的位置&dlat="
							+ lantitude_des
							+ "&dlon="
							+ longtitude_des
							+ "&dname="
							+ address + "&dev=0&m=0&t="+mode+"&showType=1"));
		}else{
			intent.setData(Uri
					.parse("androidamap://route?sourceApplication=softname&slat="
							+ lantitude_des
							+ "&slon="
							+ longtitude_des
							+ "&sname="
							+ address
							+ "&dlat="+lantitude
							+ "&dlon="
							+ longtitude
							+ "&dname="
							+ "我的位置" + "&dev=0&m=0&t="+mode+"&showType=1"));
		}
		
		// Limiting the intent to the Gaode package means only that app can resolve the androidamap
		// URI.
		intent.setPackage(GAODEMAP_PACKAGE_NAME);
		context.startActivity(intent);
	}
}
