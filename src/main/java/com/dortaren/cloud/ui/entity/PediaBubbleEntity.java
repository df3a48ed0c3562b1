/*
 * Shows an encyclopedia answer in a left-side text bubble, with a source line and a detail icon
 * that both open the reply's "url".
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左形聊天气泡：百科
 * 
 */
public class PediaBubbleEntity extends AssistTextBubbleEntity {

	public PediaBubbleEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}

	private ImageView iv_pedia_detail;
	private TextView tv_pedia_bubble_source;
	private String source = "";
	private String url = "";

	protected void initView() {
		super.initView();

		// The detail icon serves as this bubble's anchor view.
		this.setAnchorID(R.id.iv_pedia_detail);
		
		iv_pedia_detail = (ImageView) convertView.findViewById(R.id.iv_pedia_detail);
		tv_pedia_bubble_source = (TextView) convertView.findViewById(R.id.tv_pedia_bubble_source);
	}

	protected void handleCore(String searchResult) throws Exception {
		// The base text handling runs first; if the reply is not valid JSON, parseResult throws
		// before any click listener is set.
		super.handleCore(searchResult);
		parseResult(searchResult);
		
		iv_pedia_detail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reads the url field at click time, so it opens whatever the last parseResult
				// stored.
				UIHelper.openUrl(mContext, url);
			}
		});
		
		tv_pedia_bubble_source.setText("来源:" + source);
		tv_pedia_bubble_source.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.openUrl(mContext, url);
			}
		});
	}

	private void parseResult(String searchResult) throws JSONException {
		JSONObject jsonObj = new JSONObject(searchResult);
		// optString gives an empty string for a missing key, so a reply without "source" or "url"
		// still renders.
		source = jsonObj.optString("source");
		url = jsonObj.optString("url");
	}

}
