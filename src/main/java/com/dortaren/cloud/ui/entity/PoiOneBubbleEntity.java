/*
 * Builds a left-side list bubble of places from a JSON reply. parseSource turns each "itemlist"
 * entry into a DeliciousPoiEntity with its own click intent, appending them to resultArray. It
 * uses "viewall" to show or hide the detail area and to prepare a view-all intent. The base
 * class's list view, footer and adapter fields are shared with this code. getAdapter supplies the
 * adapter, and bottomClickEvent either widens the list to every result or fires the view-all
 * intent.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;

import com.dortaren.cloud.R;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.adapter.PoiOneAdapter;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PoiOneBubbleEntity extends ListBaseEntity<DeliciousPoiEntity, PoiOneAdapter> {

	protected static final int My_layoutID = R.layout.item_bubble_left_list;

	private AttachIntentEvent allItemClick;

	public PoiOneBubbleEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
		
		// Both lists are created here for this subclass; parseSource only appends to resultArray
		// and never clears it.
		resultArray = new ArrayList<DeliciousPoiEntity>();
		tempArray = new ArrayList<DeliciousPoiEntity>();
	}

	/**
	 * Uses the default left-list bubble layout.
	 */
	public PoiOneBubbleEntity(Context mContext, TextResultEntity mTextResultEntity) {
		this(mContext, mTextResultEntity, My_layoutID);
	}

	public ArrayList<DeliciousPoiEntity> parseSource(String strResult) throws Exception {

		JSONObject jsonObj = (JSONObject) new JSONTokener(strResult).nextValue();

		JSONObject viewall = jsonObj.getJSONObject("viewall");
		// An empty "viewall" object hides the detail area and leaves allItemClick null. Otherwise
		// the footer is added only if none is attached yet, so parsing twice does not add a second
		// footer.
		if (viewall.length() <= 0) {
			rlDetail.setVisibility(View.GONE);
		} else {
			if (lv_detail.getFooterViewsCount() == 0) {
				lv_detail.addFooterView(foot);
			}
			lv_detail.setVisibility(View.VISIBLE);
			String intentType_All, action_All, data_All, icon_All, text_All, packagename_All;
			intentType_All = viewall.getString("type");
			action_All = viewall.getString("action");
			data_All = viewall.getString("data");
			icon_All = viewall.getString("icon");
			text_All = viewall.getString("text");
			packagename_All = viewall.getString("packagename");
			allItemClick = new AttachIntentEvent(action_All, text_All, icon_All, intentType_All, data_All, packagename_All);
		}

		JSONArray array1 = jsonObj.getJSONArray("itemlist");
		// Every key read with getString is required, so one entry missing any of them throws and
		// aborts the whole parse.
		for (int i = 0; i < array1.length(); i++) {
			JSONObject obj = array1.getJSONObject(i);
			String mName, mScanImageIcon, mPrice, mType, mDistance, mLatitude, mLongitude, mAddress, mTelephone, mRatingImgUrl, mCity;
			mName = obj.getString("name");
			mScanImageIcon = obj.getString("s_photo_url");
			mPrice = obj.getString("avg_price");
			// Only the first category is kept as the place type; an empty "categories" array
			// leaves it as an empty string.
			mType = "";
			JSONArray categories = obj.getJSONArray("categories");
			if (categories.length() > 0) {
				mType = categories.getString(0);
			}
			mDistance = obj.getString("distance");
			mLatitude = obj.getString("latitude");
			mLongitude = obj.getString("longitude");
			mAddress = obj.getString("address");
			mTelephone = obj.getString("telephone");
			mRatingImgUrl = obj.getString("rating_s_img_url");
			mCity = obj.getString("city");
			
			String intentType, action, data, icon, text, packagename;
			intentType = obj.getString("intenttype");
			action = obj.getString("action");
			data = obj.getString("data");
			icon = obj.getString("icon");
			text = obj.getString("text");
			packagename = obj.getString("packagename");

			AttachIntentEvent mItemClick = new AttachIntentEvent(action, text, icon, intentType, data, packagename);
			DeliciousPoiEntity mPoiEntity = new DeliciousPoiEntity(mScanImageIcon, mName, mRatingImgUrl, mPrice, mType, mDistance, mLatitude, mLongitude, mAddress, mTelephone, mCity, mItemClick);
			resultArray.add(mPoiEntity);
		}

		return resultArray;
	}

	protected PoiOneAdapter getAdapter(Context ctx, ArrayList<DeliciousPoiEntity> tempArray, ListBaseEntity<DeliciousPoiEntity, PoiOneAdapter> entity) {
		return new PoiOneAdapter(ctx, tempArray);
	}

	protected void bottomClickEvent() {
		// The first branch runs while the adapter shows no more than MAX_LIST_SHOW_COUNT of a
		// longer result list. For example, with a limit of 3, seven results and three shown, a tap
		// swaps in an adapter over all seven, removes the footer and resizes the list to fit its
		// rows. In any other case the view-all intent is invoked, if "viewall" supplied one.
		if (resultArray.size() > MAX_LIST_SHOW_COUNT && listViewAdatper.poiEntities.size() <= MAX_LIST_SHOW_COUNT) {
			listViewAdatper = new PoiOneAdapter(mContext, resultArray);

			lv_detail.setAdapter(listViewAdatper);
			lv_detail.removeFooterView(foot);
			ListViewUtil.setListViewHeightBasedOnChildren(lv_detail);

		} else {
			if (allItemClick != null) {
				allItemClick.invokeAttachIntentEvent(mContext);
			}
		}
	}
}
