/*
 * Feeds a list view with DeliciousPoiEntity rows. getView inflates a row once and caches its child
 * views, along with their original text colors and icon backgrounds, in a ViewHolder stored as the
 * view's tag. On every bind it refills the row from the item at that position. Route and phone
 * buttons are greyed out when the item lacks coordinates or a phone number, and otherwise restored
 * from the cached originals, because recycled rows keep whatever look the last item gave them.
 * Click listeners are set on every bind: route planning via RouteUtil, a phone dialog, and the
 * item's own attached intent event.
 */
package com.dortaren.cloud.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.ui.entity.DeliciousPoiEntity;
import com.dortaren.cloud.ui.entity.map.MapRelativeUtils;
import com.dortaren.cloud.ui.entity.map.PoiEntity;
import com.dortaren.cloud.ui.util.PoiListTelephoneUtil;
import com.dortaren.cloud.ui.util.RouteUtil;

import java.util.ArrayList;

public class PoiOneAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and read on every getCount and getView; changes to it
     * reach the screen once notifyDataSetChanged is called.
     */
    public ArrayList<DeliciousPoiEntity> poiEntities;
    private LayoutInflater inflater;
    /**
     * Loads the row and rating images into their ImageViews; it is built with the default list
     * icon bitmap.
     */
    private BitmapManager mBitmapManager;
    private Context context;
    /**
     * Rebuilt on each route click and shared by all rows, so it holds only the most recent route
     * request.
     */
    private PoiEntity poiEntity;

    public PoiOneAdapter(Context ctx, ArrayList<DeliciousPoiEntity> poiEntities) {
        context = ctx;
        this.poiEntities = poiEntities;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapManager = new BitmapManager(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.iv_item_list_icon));
    }

    @Override
    public int getCount() {
        return poiEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return poiEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row brings its ViewHolder back
        // through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_deliciouspoi, null);

            viewHolder.iv_item_deliciouslist_icon = (ImageView) convertView.findViewById(R.id.iv_item_deliciouslist_icon);
            viewHolder.tv_item_deliciouslist_name = (TextView) convertView.findViewById(R.id.tv_item_deliciouslist_name);
            viewHolder.iv_item_deliciouslist_starticon = (ImageView) convertView.findViewById(R.id.iv_item_deliciouslist_starticon);
            viewHolder.tv_item_deliciouslist_price = (TextView) convertView.findViewById(R.id.tv_item_deliciouslist_price);
            viewHolder.tv_item_deliciouslist_type = (TextView) convertView.findViewById(R.id.tv_item_deliciouslist_type);
            viewHolder.tv_item_deliciouslist_address = (TextView) convertView.findViewById(R.id.tv_item_deliciouslist_address);
            viewHolder.tv_item_deliciouslist_distance = (TextView) convertView.findViewById(R.id.tv_item_deliciouslist_distance);
            viewHolder.ll_item_deliciouslist_route = (LinearLayout) convertView.findViewById(R.id.ll_item_deliciouslist_route);
            viewHolder.lv_item_deliciouslist_telephone = (RelativeLayout) convertView.findViewById(R.id.lv_item_deliciouslist_telephone);
            viewHolder.ll_item_list_delicious_content = (LinearLayout) convertView.findViewById(R.id.ll_item_list_delicious_content);
            viewHolder.icon_list_item_poi = (ImageView) convertView.findViewById(R.id.icon_list_item_poi);
            viewHolder.iv_list_item_phone = (ImageView) convertView.findViewById(R.id.iv_list_item_phone);
            viewHolder.tv_item_list_delicious_route = (TextView)convertView.findViewById(R.id.tv_item_list_delicious_route);
            viewHolder.tv_item_list_delicious_telephone = (TextView)convertView.findViewById(R.id.tv_item_list_delicious_telephone);
            // Colors and backgrounds are read from the freshly inflated row, before any item greys
            // them. The else branches below use them to restore a recycled row that last showed an
            // item without a route or a phone number.
            viewHolder.routeTextColors = viewHolder.tv_item_list_delicious_route.getTextColors();
            viewHolder.telephoneTextColors = viewHolder.tv_item_list_delicious_telephone.getTextColors();
            viewHolder.routeIconBackground = viewHolder.icon_list_item_poi.getBackground();
            viewHolder.phoneIconBackground = viewHolder.iv_list_item_phone.getBackground();
            
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture this item and are replaced on every bind, so a recycled row
        // always acts on the item it currently shows.
        final DeliciousPoiEntity mPoiEntity = poiEntities.get(position);
        // The default icon is decoded again on each bind to serve as the placeholder; the rating
        // image below has none.
        mBitmapManager.loadBitmap(mPoiEntity.getmScanImageIcon(), viewHolder.iv_item_deliciouslist_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_item_list_icon), 80, 62);
        viewHolder.tv_item_deliciouslist_name.setText(mPoiEntity.getmName());
        mBitmapManager.loadBitmap(mPoiEntity.getmRatingImgUrl(), viewHolder.iv_item_deliciouslist_starticon, null, 62, 12);
        // getmPrice must not be null. A price of "0" shows 暂无; any other text gets a yuan sign, so
        // "35" shows ￥35.
        if (mPoiEntity.getmPrice().equals("0")) {
            viewHolder.tv_item_deliciouslist_price.setText("暂无");
        } else {
            viewHolder.tv_item_deliciouslist_price.setText(String.format("￥%s", mPoiEntity.getmPrice()));
        }
        
        viewHolder.tv_item_deliciouslist_type.setText(mPoiEntity.getmType());
        viewHolder.tv_item_deliciouslist_address.setText(mPoiEntity.getmAddress());
        // A distance of "-1" hides the view. The visible case must be set again because a recycled
        // row may have been hidden.
        if (mPoiEntity.getmDistance().equals("-1")) {
            viewHolder.tv_item_deliciouslist_distance.setVisibility(View.GONE);
        } else {
            viewHolder.tv_item_deliciouslist_distance.setVisibility(View.VISIBLE);
            viewHolder.tv_item_deliciouslist_distance.setText(mPoiEntity.getmDistance());
        }
        //对不存在路线的poi 的路线按钮和字体颜色进行更改
        if(mPoiEntity.getmLatitude().equals("0.0")||mPoiEntity.getmLongitude().equals("0.0")){
        	// Coordinates are compared as text, so only the exact string "0.0" counts as missing.
        	// The route click below tests the negation of this same condition, so a greyed button
        	// never starts routing.
        	viewHolder.tv_item_list_delicious_route.setTextColor(context.getResources().getColor(R.color.poi_list_unableclick));
        	viewHolder.icon_list_item_poi.setBackgroundResource(R.drawable.icon_list_item_poi_unclickable);
        	
        } else {
            viewHolder.tv_item_list_delicious_route.setTextColor(viewHolder.routeTextColors);
            viewHolder.icon_list_item_poi.setBackgroundDrawable(viewHolder.routeIconBackground);
        }
        //对不存在电话的poi 的电话按钮和字体颜色进行更改
        if((mPoiEntity.getmTelephone()==null)||(mPoiEntity.getmTelephone().isEmpty())){
        	// A null or empty phone number greys the phone button; the click handler applies the
        	// same test before showing the dialog.
        	viewHolder.tv_item_list_delicious_telephone.setTextColor(context.getResources().getColor(R.color.poi_list_unableclick));
        	viewHolder.iv_list_item_phone.setBackgroundResource(R.drawable.icon_list_item_phone_unclickable);
        } else {
            viewHolder.tv_item_list_delicious_telephone.setTextColor(viewHolder.telephoneTextColors);
            viewHolder.iv_list_item_phone.setBackgroundDrawable(viewHolder.phoneIconBackground);
        }
        viewHolder.ll_item_deliciouslist_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//经纬度都不为0.0时地址才可用，才执行路线规划
            	if(!mPoiEntity.getmLatitude().equals("0.0")&&!mPoiEntity.getmLongitude().equals("0.0")){
            		poiEntity = new PoiEntity();
            	
                poiEntity.setCity(mPoiEntity.getmCity());
                poiEntity.setName(mPoiEntity.getmName());
                poiEntity.setAddress(mPoiEntity.getmAddress());
                poiEntity.setType("2");// 目前全设置为2
                // Parsing and re-joining normalises the text: "39.90" and "116.40" become
                // "39.9|116.4". A non-numeric coordinate throws NumberFormatException here.
                poiEntity.setPt(Double.parseDouble(mPoiEntity.getmLatitude()) + "|" + Double.parseDouble(mPoiEntity.getmLongitude()));

                VoiceApplication app = (VoiceApplication) context.getApplicationContext();
                // The last fix from the application's location manager is preferred; without one,
                // MapRelativeUtils.getBaiduPt supplies the start point.
                LocationResult result = app.locationManager.getmLocationResult();
                double lantitude = 0;
                double longtitude = 0;
                if (result != null) {
                    lantitude = result.getPt().latitude;
                    longtitude = result.getPt().longitude;
                } else {
                    LatLng mGeoPoint = MapRelativeUtils.getBaiduPt(context);
                    lantitude = mGeoPoint.latitude;
                    longtitude = mGeoPoint.longitude;
                }
                // The start point is stored with the same lat|lng layout as the destination.
                poiEntity.setLat(lantitude + "|" + longtitude);
                RouteUtil mRU = new RouteUtil(context, poiEntity);
                mRU.setRoute(false);
            	}
            }

        });
        viewHolder.lv_item_deliciouslist_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//这里进行判断，当电话为空或者字符串为空的时候不必进入下面的方法
            	if((mPoiEntity.getmTelephone()!=null)&&!(mPoiEntity.getmTelephone().isEmpty())){
                // The guard checks the captured item, while the number is read from the list at
                // click time.
                PoiListTelephoneUtil.showIsTelephoneDialog(context, poiEntities.get(position).getmTelephone());
            	}
            }

        });
        viewHolder.ll_item_list_delicious_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getmItemClick must not be null for any item, or this click throws.
                poiEntities.get(position).getmItemClick().invokeAttachIntentEvent(context);
            }
        });

        return convertView;
    }

    /**
     * Per-row cache of the child views, plus the original colors and backgrounds needed to undo
     * greying on recycled rows.
     */
    static class ViewHolder {
        ImageView iv_item_deliciouslist_icon;
        TextView tv_item_deliciouslist_name;
        ImageView iv_item_deliciouslist_starticon;
        TextView tv_item_deliciouslist_price;
        TextView tv_item_deliciouslist_type;
        TextView tv_item_deliciouslist_address;
        TextView tv_item_deliciouslist_distance;
        LinearLayout ll_item_deliciouslist_route;
        RelativeLayout lv_item_deliciouslist_telephone;
        LinearLayout ll_item_list_delicious_content;
        ImageView icon_list_item_poi;
        ImageView iv_list_item_phone;
        TextView tv_item_list_delicious_route;
        TextView tv_item_list_delicious_telephone;
        ColorStateList routeTextColors;
        ColorStateList telephoneTextColors;
        Drawable routeIconBackground;
        Drawable phoneIconBackground;
    }
    
  
}
