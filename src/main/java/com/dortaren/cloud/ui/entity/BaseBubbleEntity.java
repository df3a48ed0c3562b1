/*
 * Base for chat-bubble entities. Each instance inflates its own layout into convertView when it is
 * built and picks up the optional portrait, sex and user-info views. All instances share one
 * static BitmapManager seeded with the default portrait. Callers pass a reply string to
 * handleResult, which runs the subclass's handleCore, sends any exception to handlerError, and
 * then calls play unless the bubble type is RIGHT. Being abstract, the class leaves play, and the
 * Parcelable and click-listener methods it declares, for subclasses to implement.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.Teach.TeachEntity;

public abstract class BaseBubbleEntity implements Parcelable, View.OnClickListener {

	public enum BubbleType {
		TOP, LEFT, RIGHT
	}
	protected boolean longClickable = true;			//长按是否触发
	protected ImageView iv_portrait;
	protected ImageView iv_sex;
	protected RelativeLayout rl_userInfo;

	protected LinearLayout ll_bubble_content;
	/**
	 * Starts as the rl_bubble view id and stays that way unless setAnchorID replaces it.
	 */
	protected int anchorID = R.id.rl_bubble;
	protected int layoutID;	
	
	protected View convertView;
	protected Context mContext;
	protected String strSearchResult = "";
	/**
	 * Static, so every bubble shares one manager: the first constructor call creates it and later
	 * calls reuse it.
	 */
	protected static BitmapManager mBitmapManager;
	
	/**
	 * New bubbles are LEFT unless set otherwise, and handleResult reads this to decide whether to
	 * call play.
	 */
	protected BubbleType mBubbleType = BubbleType.LEFT;
	protected Handler handler;

	protected TeachEntity mTeachEntity;
	
	public BaseBubbleEntity(Context context, int layoutId) {
		layoutID = layoutId;
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent, so the XML root's layout params are not applied until a caller
		// attaches the view.
		convertView = mInflater.inflate(layoutId, null);

		// Layouts without these views make findViewById return null, and the field stays null; a
		// view of the wrong type throws a cast exception, which is only logged.
		try {
			iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			rl_userInfo = (RelativeLayout) convertView.findViewById(R.id.rl_userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mBitmapManager == null) {
			mBitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait_sys_default));
		}

	}

	public boolean isLongClickable() {
		return longClickable;
	}

	public void setLongClickable(boolean longClickable) {
		this.longClickable = longClickable;
	}

	/**
	 * 获取可以挂载的view控件id
	 */
	public int getAnchorID() {
		return anchorID;
	}

	public void setAnchorID(int anchorID) {
		this.anchorID = anchorID;
	}

	/**
	 * 获取界面id
	 */
	public int getLayoutID() {
		return layoutID;
	}

	/**
	 * Only the stored id changes; convertView was already inflated from the constructor's id and
	 * is not inflated again.
	 */
	public void setLayoutID(int layoutID) {
		this.layoutID = layoutID;
	}

	public View getConvertView() {
		return convertView;
	}

	public void setConvertView(View convterView) {
		this.convertView = convterView;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public BubbleType getmBubbleType() {
		return mBubbleType;
	}

	public void setmBubbleType(BubbleType mBubbleType) {
		this.mBubbleType = mBubbleType;
	}
	
	public Handler getHandler()
	{
		return this.handler;
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	public String getStrSearchResult() {
		return strSearchResult;
	}

	public void setStrSearchResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}
	
	public TeachEntity getTeachEntity() {
		return mTeachEntity;
	}

	public void setTeachEntity(TeachEntity mTeachEntity) {
		this.mTeachEntity = mTeachEntity;
	}

	public void updateExcute() {
		// UserParam is read at call time, so calling this again after the user's portrait id or
		// gender changes uses the new values.
		UIHelper.getPortrait(mBitmapManager, mContext, iv_portrait, UserParam.headPortraitId, UserParam.strUserGender);
	}
	
	public void handleResult(String result)
	{
		
		// play still runs after handleCore throws, once handlerError has seen the exception; only
		// RIGHT bubbles skip it.
		try {
			handleCore(result);
		} catch (Exception e) {
			handlerError(e);
			e.printStackTrace();
		}
		
		if ( mBubbleType != BubbleType.RIGHT ) play();
		
	}
	
	/**
	 * No-op by default; subclasses override this and handleCore to parse the reply and react to
	 * its failure.
	 */
	protected void handlerError(Exception e)
	{
	}
	
	protected void handleCore(String result) throws Exception
	{
		
	}
	
	public void cancelRecogHappened()
	{
		
	}
	
	protected abstract void play();
	
}
