/*
 * POI list bubble that adds a header with three filters, range, category and sort, above the list
 * built by PoiOneBubbleEntity. parseSource lets the parent parse the POI list, reads the same
 * JSON's "filter" object into a FilterEntity, and inserts the header into lv_detail. Tapping a
 * header cell opens a DelicioursbubbleTopPopWindow, and a pick comes back through submitParam.
 * submitParam marks this bubble as the one being refreshed and resends the original question with
 * the filter map. onRefresh, given the replacement bubble, clears that mark and puts the new
 * bubble at this bubble's index in the left-bubble list.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.listener.IBubbleRefreshListenser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeliciousBubbleEntity extends PoiOneBubbleEntity implements IBubbleRefreshListenser
{
	/**
	 * Null until parseSource runs; the header texts, the pop windows and their submitted map all
	 * read from it.
	 */
	private FilterEntity mFilterEntity;

	private RelativeLayout range;
	private RelativeLayout category;
	private RelativeLayout sort;
	
	public DeliciousBubbleEntity(Context context, TextResultEntity entity,
			int layoutID) {
		super(context, entity, layoutID);
	}

	public DeliciousBubbleEntity(Context context, TextResultEntity entity) {
		// Uses the left list-bubble layout unless another layout is passed.
		this(context, entity, R.layout.item_bubble_left_list);
	}
	
	
	@Override
	public ArrayList<DeliciousPoiEntity> parseSource(String json) throws Exception {		
		// The parent parses the POI list first, then the same JSON is parsed again here for its
		// top-level "filter" object. That object must exist, or getJSONObject throws out of
		// parseSource.
		ArrayList<DeliciousPoiEntity> mPoiEntities = super.parseSource( json );
		JSONTokener jsonParser = new JSONTokener( json );
		JSONObject jsonFilter = ((JSONObject)jsonParser.nextValue()).getJSONObject("filter");
		parseFilter( jsonFilter );
		// Must come after parseFilter, because the header's texts and click states are read from
		// mFilterEntity.
		addTopView();
		return mPoiEntities;
	}
	
	private void addTopView()
	{
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topFilterView = mInflater.inflate(R.layout.item_list_deliciouspoi_top , null);
		
		
		range = (RelativeLayout) topFilterView.findViewById(R.id.range);
		category = (RelativeLayout) topFilterView.findViewById(R.id.category);
		sort = (RelativeLayout) topFilterView.findViewById(R.id.sort);
		
		TextView tv_range = (TextView) topFilterView.findViewById(R.id.tv_range);
		TextView tv_category = (TextView) topFilterView.findViewById(R.id.tv_category);
		TextView tv_sort = (TextView) topFilterView.findViewById(R.id.tv_sort);
		
		tv_range.setText( mFilterEntity.getRange().getMeter() );
		tv_category.setText( mFilterEntity.getCategory().getCate() );
		tv_sort.setText( mFilterEntity.getSort().getOrder() );
		
				
		// Each tap builds a new pop window from this filter's current value list, with idx 0, 1 or
		// 2 telling it which filter a pick updates.
		range.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DelicioursbubbleTopPopWindow delicioursbubbleTopPopWindow = 
				new DelicioursbubbleTopPopWindow( mContext, 
						range, mFilterEntity.getRange().getValue(), DeliciousBubbleEntity.this );
				
				delicioursbubbleTopPopWindow.setIdx(0);
				delicioursbubbleTopPopWindow.showPopMenu();
			}			
		});
		
		category.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DelicioursbubbleTopPopWindow delicioursbubbleTopPopWindow = 
				new DelicioursbubbleTopPopWindow( mContext, 
						category, mFilterEntity.getCategory().getValue(), DeliciousBubbleEntity.this );
				
				delicioursbubbleTopPopWindow.setIdx(1);
				delicioursbubbleTopPopWindow.showPopMenu();
			}			
		});

		sort.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DelicioursbubbleTopPopWindow delicioursbubbleTopPopWindow = 
				new DelicioursbubbleTopPopWindow( mContext, 
						sort, mFilterEntity.getSort().getValue(), DeliciousBubbleEntity.this );
				
				delicioursbubbleTopPopWindow.setIdx(2);
				delicioursbubbleTopPopWindow.showPopMenu();
			}			
		});
		
		
		// 没有可选值的筛选项置灰且不可点击
		if( mFilterEntity.getRange().getValue() != null ) range.setClickable(true);
		else {
			tv_range.setTextColor( mContext.getResources().getColor( R.color.poi_list_unableclick ) );
			range.setClickable(false);
			range.setFocusable(true);	
		}
		if( mFilterEntity.getCategory().getValue() != null ) category.setClickable(true);
		else {
			tv_category.setTextColor( mContext.getResources().getColor( R.color.poi_list_unableclick ) );
			category.setClickable(false);
			category.setFocusable(true);
		}		
		if( mFilterEntity.getSort().getValue() != null ) sort.setClickable(true);
		else {
			tv_sort.setTextColor( mContext.getResources().getColor( R.color.poi_list_unableclick ) );
			sort.setClickable(false);
			sort.setFocusable(true);
		}
		
		
		// lv_detail is inherited from the parent, and addHeaderView puts the filter row above the
		// POI rows.
		lv_detail.addHeaderView(topFilterView);
		
	}
	
	/**
	 * Fills only the parts present and non-null in the JSON. In each part the label key (meter,
	 * cate, order) is required and "value" is optional. For example, {"range": {"meter": "a",
	 * "value": ["a", "b"]}} gives a Range with meter "a" and a two-item list, while category and
	 * sort stay as a new FilterEntity holds them. A JSONException is only logged, leaving whatever
	 * parts were filled before it.
	 */
	protected void parseFilter( JSONObject jsonObject )
	{
		try {
			
			mFilterEntity = new FilterEntity();

			if( !jsonObject.isNull("range") ) {
				FilterEntity.Range mRange = mFilterEntity.new Range();
				JSONObject range = jsonObject.getJSONObject("range");
				String meter = range.getString("meter");
				mRange.setMeter(meter);
				if( !range.isNull("value") ) {
					JSONArray meterArray = range.getJSONArray("value");
					ArrayList<String> meterValue = new ArrayList<String>();
					for( int i = 0; i < meterArray.length(); i++ )
						meterValue.add( meterArray.getString(i) );
					mRange.setValue(meterValue);
				}
				mFilterEntity.setRange(mRange);
			}
			
			if( !jsonObject.isNull("category") ) {
				FilterEntity.Category mCategory = mFilterEntity.new Category();
				JSONObject category = jsonObject.getJSONObject("category");
				String cate = category.getString("cate");
				mCategory.setCate(cate);
				if( !category.isNull("value") ) {
					JSONArray cateArray = category.getJSONArray("value");
					ArrayList<String> cateValue = new ArrayList<String>();
					for( int i = 0; i < cateArray.length(); i++ )
						cateValue.add( cateArray.getString(i) );
					mCategory.setValue(cateValue);
				}
				mFilterEntity.setCategory(mCategory);
			}
			
			if( !jsonObject.isNull("sort") ) {
				FilterEntity.Sort mSort = mFilterEntity.new Sort();
				JSONObject sort = jsonObject.getJSONObject("sort");
				String order = sort.getString("order");
				mSort.setOrder(order);
				if( !sort.isNull("value") ) {
					JSONArray orderArray = sort.getJSONArray("value");
					ArrayList<String> orderValue = new ArrayList<String>();
					for( int i = 0; i < orderArray.length(); i++ )
						orderValue.add( orderArray.getString(i) );
					mSort.setValue(orderValue);
				}
				mFilterEntity.setSort(mSort);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	public FilterEntity getmFilterEntity() {
		return mFilterEntity;
	}

	@Override
	public void onRefresh( BaseBubbleEntity entity ) {
		// getSelfIndexInList is inherited; it gives the position at which the replacement bubble
		// is put.
		int idx = getSelfIndexInList();
		AssistActivity activity = (AssistActivity) mContext;
		// Clears the mark that submitParam set, so this bubble is no longer the one being
		// refreshed.
		activity.getmBubbleManager().setCurRefreshEntity(null);
		activity.getmBubbleManager().replaceLeftBubbleAt(idx, entity);
	}

	@Override
	public void onSubmitData() {
		
	}

	public void submitParam( HashMap<String, Object> map )
	{
		// Assumes the context is an AssistActivity; the cast throws otherwise.
		AssistActivity ac = (AssistActivity) mContext;
		//取出最初的问话，带上筛选参数重新向服务端请求
		ac.getmBubbleManager().setCurRefreshEntity(this);
		TextBubbleEntity entityQue = UIHelper.getQuestionBubbleEntity( ac.getmBubbleManager(), this );
		if( entityQue != null )
		{
			// The question text shown in that earlier bubble is resent with the filter map in
			// place of new user input.
			String strQue = entityQue.getStrTextOnShow();
			ac.execParams( map, strQue, false );
		}
	}
}
