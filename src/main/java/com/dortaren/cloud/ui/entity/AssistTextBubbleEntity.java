/*
 * Reply bubble built on TextBubbleEntity. For left bubbles it collapses the music panel when a
 * result arrives and collects the integers under "option" in the result JSON; option 2 suppresses
 * play(). Long text is shown cut to 150 characters with an expand icon that restores the full
 * text. A long press opens a copy and retry menu. A Handler given to the CdlinkTextView receives
 * loaded bitmaps and swaps them into the text's image spans. Several methods cast mContext to
 * AssistActivity, so this bubble must be created with that activity.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.BubbleMenuHelper;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.view.CdlinkTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复气泡（Entity)
 * 
 */
public class AssistTextBubbleEntity extends TextBubbleEntity implements
		View.OnLongClickListener, View.OnClickListener, ITextReadManager {

	/** 选项字段名 */
	private static final String OPTION = "option";
	/**
	 * Appended to on each handleCore call and never cleared in this class, so a reused bubble
	 * keeps options from earlier results.
	 */
	protected ArrayList<Integer> optionList = new ArrayList<Integer>();
	/**气泡内容*/
	private String bubble_content;
	private ImageView iv_extent;

	public AssistTextBubbleEntity(Context mContext,
			TextResultEntity mTextResultEntity, int layoutID) {

		// Field initializers such as refreshHandler run right after this super call, so the
		// handler passed to tv_content is already built; tv_content must be a CdlinkTextView for
		// that cast.
		super(mContext, mTextResultEntity, layoutID);
		((CdlinkTextView) tv_content).setHandler(refreshHandler);
	}

	@Override
	protected void registListener() {
		super.registListener();
		ll_bubble_content.setOnLongClickListener(this);
	}

	@Override
	protected void handleCore(String searchResult) throws Exception {
		super.handleCore(searchResult);
		try {
			if (mBubbleType == BubbleType.LEFT) {
				dealWithCollapeMusicPanel();
				JSONObject json = new JSONObject(searchResult);
				if (!json.isNull(OPTION)) {
					JSONArray array = json.getJSONArray(OPTION);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							// org.json yields Integer for small whole numbers; a value like 2.5
							// would be a Double and throw a ClassCastException, caught below.
							optionList.add((Integer) array.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void play() {
		// Any result whose options include 2 skips the parent's play.
		if (!optionList.contains(2)) {
			super.play();
		}
	}

	@Override
	public void showText() {
		super.showText();
		if (mBubbleType == BubbleType.LEFT) {
			iv_extent = (ImageView) convertView.findViewById(R.id.iv_extent);
			iv_extent.setOnClickListener(this);
			bubble_content = getStrTextOnShow();
			// Length is measured after StringUtil.delAngles. At 180 or more the expand icon is
			// shown and only 150 characters are set, e.g. 200 becomes 150 plus the icon; below 180
			// the icon keeps its layout visibility.
			if (StringUtil.delAngles(bubble_content).length() >= 180) {
				iv_extent.setVisibility(View.VISIBLE);
				((CdlinkTextView) tv_content).setText(bubble_content,
						TextView.BufferType.SPANNABLE, 150);
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// longClick always returns false, so the long press is not reported as consumed.
		return longClickable ? longClick(v) : false;
	}

	public boolean longClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bubble_content:
			String[] items;
			String titleType;
			// The middle item is the copy label chosen by bubble side. A teach entity adds "去调教"
			// as the third item; without one, only right bubbles get a third item, "百度搜索".
			if (getmBubbleType() == BubbleType.LEFT) {
				titleType = "复制答案";
				if (mTeachEntity != null) {
					items = new String[] {
							"换个答案",
							titleType,
							"去调教" };
				} else {
					items = new String[] {
							"换个答案",
							titleType };
				}
			} else if (getmBubbleType() == BubbleType.RIGHT) {
				titleType = "复制问题";
				if (mTeachEntity != null) {
					items = new String[] {
							"换个答案",
							titleType,
							"去调教" };
				} else {
					items = new String[] {
							"换个答案",
							titleType,
							"百度搜索" };
				}
			} else {
				titleType = "复制";
				if (mTeachEntity != null) {
					items = new String[] {
							"换个答案",
							titleType,
							"去调教" };
				} else {
					items = new String[] {
							"换个答案",
							titleType };
				}
			}
			// This bubble is passed as the menu's handler for the picked item.
			BubbleMenuHelper.popUpMenu(mContext, items, this);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v){
		// The parent handles its own clicks first; this only adds the expand icon, which restores
		// the full stored text and hides itself.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_extent:
			tv_content.setText(bubble_content);
			iv_extent.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Message what 20 carries a Bitmap in obj and a span index in arg1. The arg1-th ImageSpan in
	 * the current text is found and a new span with the bitmap is set over the same range. An
	 * index out of range or text that is not Spannable throws and is caught here.
	 */
	protected void handleMsg(Message msg) {
		
		try {
			switch (msg.what) {
			case 20:
				if (msg.obj != null) {
					Bitmap mBitmap = (Bitmap) msg.obj;
					int index = msg.arg1;
					CharSequence text = tv_content.getText();
					// 根据index取到ImageSpan
					ImageSpan[] imagespans = ((Spannable) text).getSpans(0,
							text.length(), ImageSpan.class);
					ImageSpan imageSpan = imagespans[index];
					int start = ((Spannable) text).getSpanStart(imageSpan);
					int end = ((Spannable) text).getSpanEnd(imageSpan);
					// 更新ImageSpan相关属性。
					ImageSpan imageSpanNew = new ImageSpan(mContext, mBitmap,
							ImageSpan.ALIGN_BOTTOM);
					((Spannable) text).setSpan(imageSpanNew, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * creating this bubble.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AssistTextBubbleEntity.this.handleMsg(msg);

		}

	};

	protected int getSelfIndexInList() {
		// Requires mContext to be an AssistActivity, or the cast throws.
		AssistActivity ac = (AssistActivity) mContext;
		return ac.getmBubbleManager().getEntityIndex(this);
	}

	/**
	 * Removes the bubble from the manager's list and its view from the bubble container, keeping
	 * the two in step.
	 */
	public void onRemove() {
		AssistActivity ac = ((AssistActivity) mContext);
		ac.getmBubbleManager().getListBubble().remove(this);
		ac.getmBubbleManager().getLl_Bubble().removeView(getConvertView());
	}

	public void dealWithCollapeMusicPanel() {
		if (mBubbleType == BubbleType.LEFT) {
			// Collapses the music panel only if it is open, and only for left bubbles.
			boolean isMusicPanelCollaped = ((AssistActivity) mContext).mMusicManager.musicPanelManager
					.isMusicPanelCollaped();
			if (!isMusicPanelCollaped) {
				((AssistActivity) mContext).mMusicManager.musicPanelManager
						.collapeMusicPanel();
			}
		}
	}

}
