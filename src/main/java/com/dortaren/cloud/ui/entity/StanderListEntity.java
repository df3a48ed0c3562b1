/*
 * Builds a left-side list bubble of generic rows from a JSON reply. parseSource reads the
 * "special" flag and sets up the "viewall" footer and intent, then appends one StanderEntity per
 * "list" entry to resultArray. getAdapter passes the special flag to the adapter. bottomClickEvent
 * expands the list on the first footer tap and fires the view-all intent on later ones.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;

import com.dortaren.cloud.R;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.adapter.StanderAdapter;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StanderListEntity extends ListBaseEntity<StanderEntity, StanderAdapter> {

	/**
	 * Set by parseSource and handed to every StanderAdapter built here, so parseSource must run
	 * before the adapter is created to affect it.
	 */
	private boolean special = false;
	private static final int My_layoutID = R.layout.item_bubble_left_list;

	private AttachIntentEvent allItemClick;

	public StanderListEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
		

		// Both lists are created here for this subclass; parseSource only appends to resultArray
		// and never clears it.
		resultArray = new ArrayList<StanderEntity>();
		tempArray = new ArrayList<StanderEntity>();
	}

	/**
	 * Uses the default left-list bubble layout.
	 */
	public StanderListEntity(Context mContext, TextResultEntity mTextResultEntity) {
		this(mContext, mTextResultEntity, My_layoutID);
	}

	public ArrayList<StanderEntity> parseSource(String strResult) throws Exception {

		JSONObject jsonObj = (JSONObject) new JSONTokener(strResult).nextValue();

		JSONObject viewall = jsonObj.getJSONObject("viewall");
		// optBoolean yields false when "special" is absent or not a boolean.
		special  = jsonObj.optBoolean("special");
		// An empty "viewall" object hides the detail area and leaves allItemClick null. Otherwise
		// the footer is added only if none is attached yet. Note that this object uses the key
		// "type", whereas items use "intenttype".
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

		JSONArray array1 = jsonObj.getJSONArray("list");
		for (int i = 0; i < array1.length(); i++) {
			JSONObject obj = array1.getJSONObject(i);
			String lefticon = obj.getString("lefticon");
			String title = obj.getString("title");
			String content = obj.getString("content");
			String righticon = obj.getString("righticon");
			
			// Each row gets its own new list of icon URLs; an empty "iconlist" yields an empty
			// list.
			ArrayList<String> iconlist = new ArrayList<String>();
			JSONArray iconArray = obj.getJSONArray("iconlist");
			if(iconArray.length() > 0){
				for(int j = 0; j < iconArray.length(); j ++){
					iconlist.add(iconArray.getString(j));
				}
			}
			
			
			// The "itemclick" and "rightclick" objects and their six keys are required in every
			// entry; any missing one throws and aborts the whole parse.
			JSONObject itemclick = obj.getJSONObject("itemclick");
			String intentType = itemclick.getString("intenttype");
			String action = itemclick.getString("action");
			String data = itemclick.getString("data");
			String icon = itemclick.getString("icon");
			String text = itemclick.getString("text");
			String packagename = itemclick.getString("packagename");

			JSONObject rightclick = obj.getJSONObject("rightclick");
			String intentType_Right = rightclick.getString("intenttype");
			String action_Right = rightclick.getString("action");
			String data_Right = rightclick.getString("data");
			String icon_Right = rightclick.getString("icon");
			String text_Right = rightclick.getString("text");
			String packagename_Right = rightclick.getString("packagename");
			
			AttachIntentEvent itemClick = new AttachIntentEvent(action, text, icon,
					intentType, data, packagename);
			AttachIntentEvent rightClick = new AttachIntentEvent(action_Right, text_Right, icon_Right,
					intentType_Right, data_Right, packagename_Right);
			StanderEntity shopping = new StanderEntity(lefticon, title, content, righticon, iconlist, itemClick, rightClick);
			resultArray.add(shopping);
		}

		return resultArray;
	}

	protected StanderAdapter getAdapter(Context ctx, ArrayList<StanderEntity> tempArray, ListBaseEntity<StanderEntity, StanderAdapter> entity) {
		return new StanderAdapter(ctx, tempArray, this, special);
	}

	protected void bottomClickEvent() {
		// Unlike the place list, this keeps the footer and relabels it as view-all. On the first
		// tap an adapter showing no more than MAX_LIST_SHOW_COUNT of a longer list is replaced by
		// one over all results. On the next tap the adapter is larger than the limit, so the else
		// branch runs instead. For example, with a limit of 3 and seven results, tap one shows all
		// seven and tap two invokes allItemClick if it was set.
		if (resultArray.size() > MAX_LIST_SHOW_COUNT && listViewAdatper.listStander.size() <= MAX_LIST_SHOW_COUNT) {
			listViewAdatper = new StanderAdapter(mContext, resultArray, this,special);

			lv_detail.setAdapter(listViewAdatper);
			tv_foot.setText(mContext.getString(R.string.list_result_viewall));
			ListViewUtil.setListViewHeightBasedOnChildren(lv_detail);

		} else {
			if (allItemClick != null) {
				allItemClick.invokeAttachIntentEvent(mContext);
			}
		}
	}
}
