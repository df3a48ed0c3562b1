/*
 * Caches the icon and label views of one share row, so ShareAdapter can refill a recycled row
 * without looking them up again.
 */
package com.dortaren.cloud.common.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;

final class ShareViewHolder
{
	final TextView label;
	final ImageView icon;

	public ShareViewHolder(View view)
	{
		this.icon = ((ImageView) view.findViewById(R.id.imgApp));
		this.label = (TextView) view.findViewById(R.id.tvAppLabel);
	}
}
