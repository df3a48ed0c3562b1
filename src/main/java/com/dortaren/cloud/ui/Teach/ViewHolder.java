/*
 * Cache of one item_teach row's child views. It is filled when the row is inflated and stored as
 * the row's tag, so recycled rows skip findViewById.
 */
package com.dortaren.cloud.ui.Teach;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
	TextView nickNameView;
	TextView questionView;
	TextView answerView;
	TextView timeView;
	ImageView acceptIcon;
	ImageView supportIcon;
	ImageView opposeIcon;
	
	LinearLayout supportLayout;
	LinearLayout opposeLayout;
	ImageView avatarView;
	
	LinearLayout bubbleLayout;
	ImageView sexIcon;
	
	TextView supportCountView;
	TextView opposeCountView;
}
