/*
 * Lists the transit plans found by RoutePlanActivity, one row per plan, showing the plan name,
 * time and distance. It keeps the plan entities and the SDK route lines as parallel lists and uses
 * the row position to index both. Tapping a row's route area makes the owning activity draw that
 * line on its map. Tapping the other area opens TransitPlanMapActivity with the plan and the
 * reversal flag.
 */
package com.dortaren.cloud.common.maprelative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dortaren.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TransitPlanAdapter extends BaseAdapter {

	private Context context;
	private List<TransitPlanEntity> transitPlanEntities;
	private LayoutInflater inflater;
	private RoutePlanActivity activity;
	/**
	 * Must have the same order and length as transitPlanEntities, since a row position indexes
	 * both lists.
	 */
	private ArrayList<TransitRouteLine> mTransitRouteLines;
	private boolean isReversal;//是否反转
	public TransitPlanAdapter(Context context, List<TransitPlanEntity> transitPlanEntities,
			RoutePlanActivity activity, ArrayList<TransitRouteLine> mTransitRouteLines, boolean isReversal) {
		super();
		this.context = context;
		this.transitPlanEntities = transitPlanEntities;
		this.activity = activity;
		this.mTransitRouteLines = mTransitRouteLines;
		this.isReversal = isReversal;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return transitPlanEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return transitPlanEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Inflates and caches the child views only for new rows; recycled rows reuse the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_transitplan, null);
			viewHolder.tv_item_transitplan_name = (TextView) convertView.findViewById(R.id.tv_item_transitplan_name);
			viewHolder.tv_item_transitplan_time = (TextView) convertView.findViewById(R.id.tv_item_transitplan_time);
			viewHolder.tv_item_transitplan_distance = (TextView) convertView
					.findViewById(R.id.tv_item_transitplan_distance);
			viewHolder.ll_item_transitplan_route = (LinearLayout) convertView
					.findViewById(R.id.ll_item_transitplan_route);
			viewHolder.rl_item_transitplan_telephone = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_transitplan_telephone);
			viewHolder.tv_item_transitplan_short = (TextView) convertView.findViewById(R.id.tv_item_transitplan_short);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is shown only on the first row and is reset on every bind, because a recycled
		// row keeps its previous visibility.
		if (position == 0) {
			viewHolder.tv_item_transitplan_short.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_item_transitplan_short.setVisibility(View.GONE);
		}
		final TransitPlanEntity transitPlanEntity = transitPlanEntities.get(position);
		String name = transitPlanEntity.getmName();
		String time = transitPlanEntity.getmTime();
		String distance = transitPlanEntity.getmDistance();
		viewHolder.tv_item_transitplan_name.setText(name);
		viewHolder.tv_item_transitplan_time.setText(time);
		viewHolder.tv_item_transitplan_distance.setText(distance);
		// Listeners are set again on every bind, so a recycled row acts on its current position.
		viewHolder.ll_item_transitplan_route.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the route line at the same position as the displayed entity.
				TransitRouteLine mTransitRouteLine = mTransitRouteLines.get(position);
				activity.showTransitPlan(mTransitRouteLine);
			}
		});
		viewHolder.rl_item_transitplan_telephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TransitPlanMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("TransitPlanEntity", transitPlanEntity);
				bundle.putBoolean("isReversal", isReversal);
				// The bundle is stored under the extra key "TransitPlanEntity" and holds the
				// entity under the same key, which matches how TransitPlanMapActivity reads it
				// back.
				intent.putExtra("TransitPlanEntity", bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_transitplan_name;
		TextView tv_item_transitplan_time;
		TextView tv_item_transitplan_distance;
		LinearLayout ll_item_transitplan_route;
		RelativeLayout rl_item_transitplan_telephone;
		TextView tv_item_transitplan_short;

	}

}
