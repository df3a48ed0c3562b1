/*
 * Handles a result that carries a link by parsing "url" and "showtext" from the search result
 * JSON, showing the text and opening the link at once. Tapping the rl_url area opens the link
 * again. If parsing fails, the link area is hidden.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlEntity extends AssistTextBubbleEntity {
	String strOpenUrl = "";
	String strShowText = "";
	String strSearchResult;

	private RelativeLayout rl_url;

	public UrlEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
		// Makes the link area the bubble's anchor view.
		setAnchorID(R.id.rl_url);
		rl_url = (RelativeLayout) convertView.findViewById(R.id.rl_url);
		rl_url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads strOpenUrl when the tap happens, so it uses the last parsed value, or an
				// empty string before any parse.
				turnToCDBrowser(strOpenUrl);

			}
		});
	}

	// ----------------------------------------
	// handle url result
	// ----------------------------------------
	private void handleUrlResult(String strSearchResult) {
		try {
			parseResult(strSearchResult);
			setStrTextOnShow(strShowText);
			// The link opens straight after parsing, without waiting for a tap.
			turnToCDBrowser(strOpenUrl);
		} catch (JSONException e) {
			e.printStackTrace();

			// 解析失败时隐藏URL链接
			rl_url.setVisibility(View.GONE);
		}
	}

	public void handleResult(String strSearchResult) {
		// Base handling runs first, then the link-specific parsing.
		super.handleResult(strSearchResult);
		handleUrlResult(strSearchResult);
	}

	// ----------------------------------------
	// parse url result
	// ----------------------------------------
	private void parseResult(final String result) throws JSONException {
		JSONObject jsObject = new JSONObject(result);
		// A missing key makes getString throw JSONException, which handleUrlResult catches.
		strOpenUrl = jsObject.getString("url");
		strShowText = jsObject.getString("showtext");
	}

	// ----------------------------------------
	// turn to CDbrowser
	// ----------------------------------------
	private void turnToCDBrowser(String url) {
		UIHelper.openUrl(mContext, url);
	}

}
