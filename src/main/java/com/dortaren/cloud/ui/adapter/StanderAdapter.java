/*
 * Backs a list with StanderEntity rows, inflating one of two row layouts chosen once in the
 * constructor. It caches each row's child views in a Viewholder kept as the row's tag. Images come
 * from one BitmapManager shared by all rows: the right icon, and up to four content icons picked
 * by how many URLs the entity holds. Each bind attaches fresh click listeners that run the current
 * entity's row and right-icon actions with the adapter's context.
 */
package com.dortaren.cloud.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.ui.entity.StanderEntity;
import com.dortaren.cloud.ui.entity.StanderListEntity;

import java.util.ArrayList;

public class StanderAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	LayoutInflater inflater;
	BitmapManager mBitmapManager;
	/** 是否使用特殊布局 */
	private boolean special = false;

	public StanderAdapter(Context context,
			ArrayList<StanderEntity> listStander,
			StanderListEntity standerListResult, boolean special) {
		this.context = context;
		this.listStander = listStander;
		this.special = special;
		// Decoded once per adapter and handed to the BitmapManager that every row shares.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.about_uzoo_logo);
		mBitmapManager = new BitmapManager(defaultBitmap);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Held by reference as passed in; getCount and getItem read it directly, so a null list throws
	 * as soon as the list view asks for the count.
	 */
	public ArrayList<StanderEntity> listStander;

	@Override
	public int getCount() {
		return listStander.size();
	}

	@Override
	public Object getItem(int position) {
		return listStander.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// A new row is inflated and its views looked up only here; a recycled row reuses the
		// holder found in its tag.
		if (null == convertView) {
			viewholder = new Viewholder();
			if (!special) {
				convertView = inflater
						.inflate(R.layout.item_list_stander, null);

			} else {
				convertView = inflater.inflate(
						R.layout.item_list_standerspecial, null);

			}
			viewholder.iv_stander_lefticon = (ImageView) convertView
					.findViewById(R.id.iv_stander_lefticon);
			viewholder.stander_title = (TextView) convertView
					.findViewById(R.id.stander_title);
			viewholder.stander_content = (TextView) convertView
					.findViewById(R.id.stander_content);
			viewholder.iv_stander_righticon = (ImageView) convertView
					.findViewById(R.id.iv_stander_righticon);
			viewholder.iv_content_lefticon = (ImageView) convertView
					.findViewById(R.id.icon_content_left);
			viewholder.iv_content_righticon1 = (ImageView) convertView
					.findViewById(R.id.iv_icon1);
			viewholder.iv_content_righticon2 = (ImageView) convertView
					.findViewById(R.id.iv_icon2);
			viewholder.iv_content_righticon3 = (ImageView) convertView
					.findViewById(R.id.iv_icon3);
			viewholder.ll_iconlist = (LinearLayout) convertView
					.findViewById(R.id.ll_iconlist);
			viewholder.ll_stander = (LinearLayout) convertView
					.findViewById(R.id.ll_stander);
			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// on recycled rows.
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		final StanderEntity mStanderEntity = listStander.get(position);

		String right_Icon = mStanderEntity.getmRightIcon();
		// A null or empty URL clears the view's tag and drawable so a recycled row does not keep
		// the icon of the row it showed before.
		if (null != right_Icon && right_Icon.length() > 0) {
			mBitmapManager.loadBitmap(right_Icon,
					viewholder.iv_stander_righticon, null, 45, 45);
		} else {
			viewholder.iv_stander_righticon.setTag(null);
			viewholder.iv_stander_righticon.setImageDrawable(null);
		}
		ArrayList<String> icon_list = mStanderEntity.getContent_icon_list();
		// All four content icons are hidden first because the row may be recycled; only the ones
		// matching this entity's list are shown again.
		viewholder.iv_content_lefticon.setVisibility(View.GONE);
		viewholder.iv_content_righticon1.setVisibility(View.GONE);
		viewholder.iv_content_righticon2.setVisibility(View.GONE);
		viewholder.iv_content_righticon3.setVisibility(View.GONE);
		if (icon_list != null && icon_list.size() > 0) {
			// Cases fall through on purpose: with 3 URLs, index 2 goes to righticon2, index 1 to
			// righticon1 and index 0 to the left icon. Index 0 always lands in the left icon,
			// loaded at 0x0 rather than 20x20. A list longer than 4 matches no case and leaves
			// every icon hidden.
			switch (icon_list.size()) {
			case 4:
				mBitmapManager.loadBitmap(
						mStanderEntity.getContent_icon_list().get(3),
						viewholder.iv_content_righticon3, null, 20, 20);
				viewholder.iv_content_righticon3.setVisibility(View.VISIBLE);
			case 3:
				mBitmapManager.loadBitmap(
						mStanderEntity.getContent_icon_list().get(2),
						viewholder.iv_content_righticon2, null, 20, 20);
				viewholder.iv_content_righticon2.setVisibility(View.VISIBLE);
			case 2:
				mBitmapManager.loadBitmap(
						mStanderEntity.getContent_icon_list().get(1),
						viewholder.iv_content_righticon1, null, 20, 20);
				viewholder.iv_content_righticon1.setVisibility(View.VISIBLE);
			case 1:
				mBitmapManager.loadBitmap(
						mStanderEntity.getContent_icon_list().get(0),
						viewholder.iv_content_lefticon, null, 0, 0);
				viewholder.iv_content_lefticon.setVisibility(View.VISIBLE);
				break;
			}
		}
		viewholder.stander_title.setText(mStanderEntity.getmTitle());
		viewholder.stander_content.setText(mStanderEntity.getmContent());

		// New listeners are attached on every bind so they capture this position's entity; a
		// recycled row then triggers the current item's action, not an old one.
		viewholder.ll_stander.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStanderEntity.getmItemClick().invokeAttachIntentEvent(context);
			}
		});
		viewholder.iv_stander_righticon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStanderEntity.getmRightClick().invokeAttachIntentEvent(
						context);
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_stander:
			break;
		case R.id.iv_stander_righticon:
			break;

		}
	}

	/**
	 * One instance per inflated row, kept as that row's tag.
	 */
	static class Viewholder {
		ImageView iv_stander_lefticon;
		TextView stander_title;
		TextView stander_content;
		ImageView iv_stander_righticon;
		ImageView iv_content_lefticon;
		ImageView iv_content_righticon1;
		ImageView iv_content_righticon2;
		ImageView iv_content_righticon3;
		LinearLayout ll_iconlist;
		LinearLayout ll_stander;
	}
}
