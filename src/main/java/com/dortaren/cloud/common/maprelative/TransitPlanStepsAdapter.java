/*
 * Feeds a list widget with one transit plan's steps, framed by a start row and an end row.
 * getCount, getItem and getView share one index layout: position 0 is the start, positions 1..n
 * are the plan's step strings, and position n+1 is the end. The isReversal flag swaps which end
 * shows the plan's destination and which shows the fixed "我的位置" label, so the list reads in either
 * travel direction.
 */
package com.dortaren.cloud.common.maprelative;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;

import java.util.ArrayList;

/**
 * 公交方案步骤列表适配器，首尾两项分别为起点和终点
 */
public class TransitPlanStepsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private TransitPlanEntity transitPlanEntity;
	
	/**
	 * When true, position 0 shows the destination and the last row shows "我的位置"; when false, the
	 * other way round.
	 */
	private boolean isReversal;
	
	public TransitPlanStepsAdapter(Context context, TransitPlanEntity transitPlanEntity, boolean isReversal){
		this.context = context;
		this.transitPlanEntity = transitPlanEntity;
		this.isReversal = isReversal;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Two extra rows for start and end, so an empty step list still gives 2 rows and 3 steps
		// give 5.
		return transitPlanEntity.getmTransitStepsInstructions().size() + 2;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return isReversal ? transitPlanEntity.getmDestination() : "我的位置";
		}
		// The last index is the step count plus one, so with 3 steps it is position 4.
		if (position == transitPlanEntity.getmTransitStepsInstructions().size() + 1) {
			return isReversal ? "我的位置" : transitPlanEntity.getmDestination();
		}
		// Middle positions shift down by one to index the step list, so position 1 maps to step 0.
		return transitPlanEntity.getmTransitStepsInstructions().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated, and its children cached in a ViewHolder tag, only when no
		// recycled view is passed in.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_transitstep, null);
			viewHolder.tv_item_list_step_content = (TextView) convertView.findViewById(R.id.tv_item_list_step_content);
			viewHolder.iv_item_list_setp_icon = (ImageView) convertView.findViewById(R.id.iv_item_list_setp_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArrayList<String> steps = transitPlanEntity.getmTransitStepsInstructions();
		if(position == 0){
			// Every branch sets icon visibility and text colour itself because a recycled row may
			// still carry another row's settings.
			viewHolder.iv_item_list_setp_icon.setVisibility(View.VISIBLE);
			viewHolder.iv_item_list_setp_icon.setBackgroundResource(R.drawable.icon_step_start);
			viewHolder.tv_item_list_step_content.setTextColor(context.getResources().getColor(R.color.poi_list_name));
			if(!isReversal){
				viewHolder.tv_item_list_step_content.setText("我的位置");
			}else{
				viewHolder.tv_item_list_step_content.setText(transitPlanEntity.getmDestination());
			}
		}else if(position == steps.size() + 1){
			viewHolder.iv_item_list_setp_icon.setVisibility(View.VISIBLE);
			viewHolder.iv_item_list_setp_icon.setBackgroundResource(R.drawable.icon_step_destination);
			viewHolder.tv_item_list_step_content.setTextColor(context.getResources().getColor(R.color.poi_list_name));
			if(!isReversal){
				viewHolder.tv_item_list_step_content.setText(transitPlanEntity.getmDestination());
			}else{
				viewHolder.tv_item_list_step_content.setText("我的位置");
			}
		}else{
			viewHolder.iv_item_list_setp_icon.setVisibility(View.GONE);
			String name = steps.get(position - 1);
			viewHolder.tv_item_list_step_content.setTextColor(context.getResources().getColor(R.color.poi_list_area));
			// For a middle row the position equals the step's 1-based number, so step 0 shows as
			// "1." before its text.
			viewHolder.tv_item_list_step_content.setText(position +"."+name);
		}
		return convertView;
	}

	/**
	 * Caches the row's text and icon views so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView tv_item_list_step_content;
		
		ImageView iv_item_list_setp_icon;
		
	}

}
