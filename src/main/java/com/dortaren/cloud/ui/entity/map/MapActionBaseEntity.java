/*
 * Base for map-related chat bubbles: handleCore hands the raw reply to the subclass's parseResult,
 * and a click on ll_detail triggers the subclass's invokeAction. Subclasses use default_layoutID
 * unless they pass their own layout, and that layout must contain ll_detail and tv_title for
 * initView to find them.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;

public abstract class   MapActionBaseEntity extends AssistTextBubbleEntity {

	protected static final int default_layoutID = R.layout.item_bubble_left_map_action;
	
	protected LinearLayout ll_detail;
	protected TextView tv_title;
	
	public MapActionBaseEntity(Context mContext,
			TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}
	
	public MapActionBaseEntity(Context mContext,
			TextResultEntity mTextResultEntity) {
		this(mContext, mTextResultEntity, default_layoutID);
	}
	
	@Override
	protected void initView() {
		super.initView();
		ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
	}
	
	@Override
	protected void registListener() {
		super.registListener();
		// Relies on initView having already set ll_detail; if the view was not found or initView
		// has not run, this throws NullPointerException.
		ll_detail.setOnClickListener(this);
	}

	@Override
	protected void handleCore(String searchResult) throws Exception {
		// The superclass handling runs before parsing, and any exception from parseResult
		// propagates to the caller.
		super.handleCore(searchResult);
		//对获取的内容进行解析
		parseResult(searchResult);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.ll_detail:
			invokeAction();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void updateExcute() {
		super.updateExcute();
	}
	
	/**
	 * 对获取的结果进行json解析
	 */
	protected abstract void parseResult(String searchResult) throws Exception;
	/**
	 * 进行具体的动作
	 */
	protected abstract void invokeAction();
}
