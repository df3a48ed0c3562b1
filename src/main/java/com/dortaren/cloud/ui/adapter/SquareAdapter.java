/*
 * Grid adapter that inflates item_square cells and fills each one from the SquareItem at its
 * position. It holds the caller's list rather than a copy, so later changes to that list are what
 * the grid reads.
 */
package com.dortaren.cloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.model.SquareItem;

import java.util.ArrayList;

/**
 * 广场九宫格：每格一个图标、一个标题，有新消息时右上角显示红点
 */
public class SquareAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList items;

	public SquareAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are. Every child below is set on each call, so a
		// reused cell never keeps the previous item's icon, title or dot.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_square, parent, false);
		// Every element must be a SquareItem, because the raw list is cast per row.
		SquareItem item = (SquareItem) items.get(position);
		((ImageView) convertView.findViewById(R.id.iv_square_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.tv_square_title)).setText(item.getTitle());
		// GONE rather than INVISIBLE, so a hidden dot takes no layout space.
		convertView.findViewById(R.id.iv_square_redpoint).setVisibility(item.hasRedPoint() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
