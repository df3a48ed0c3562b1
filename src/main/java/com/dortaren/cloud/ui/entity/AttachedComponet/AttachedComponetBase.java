/*
 * Base for views attached beneath a chat bubble. The constructor inflates the layout given by
 * extraId and adds it to parentView, positioned relative to the anchor view id. Subclasses find
 * their inner views in extraView after super returns, then call registerListener, and they act as
 * the click listener themselves. extraView is inflated with no parent and is attached only when
 * parentView is non-null; parentView must then be a ViewGroup, and the placement rules take effect
 * in a RelativeLayout parent.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

import java.util.ArrayList;

/**
 * 一个复合组件: 基本上可以是任意组件的复合，包括了添加到界面 上位置、事件触发、等
 */
public abstract class AttachedComponetBase implements View.OnClickListener {
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 界面parentView
     */
    View parentView;
    /**
     * 附加组件的view
     */
    View extraView;

    /**
     * 作为父view的位置控件
     */
    protected int anchorId;
    /**
     * Anchor used by the three-argument constructor.
     */
    protected static final int default_anchorId = R.id.rl_bubble;
    BaseBubbleEntity bubbleEntity;

    /**
     * 使用默认锚点
     *
     * @param context
     * @param parentView
     * @param extraId
     */
    public AttachedComponetBase(Context context, View parentView, int extraId) {
        this(context, parentView, extraId, default_anchorId);
    }

    public AttachedComponetBase(Context context, View parentView, int extraId, int anchorId) {
        mContext = context;
        this.parentView = parentView;
        // anchorId is stored before addExtraView runs, so overrides can read either the argument
        // or the field.
        this.anchorId = anchorId;
        //load extra layout
        initExtraLayoutView(extraId);
        // This runs inside the constructor, so an override of addExtraView runs before the
        // subclass's own fields are set; CommentMenu's override uses only its parameters and
        // extraView.
        addExtraView(context, parentView, this.anchorId);
    }


    protected void initExtraLayoutView(int extraID) {
        extraView = View.inflate(mContext, extraID, null);
    }


    /**
     * 把extraView附加至parentView下面，依附于achorId组件的下面，
     * 使用RelativeLayout的BELOW，并水平居中
     *
     * @param mContext   父Context
     * @param parentView 父容器
     * @param anchorId   参考点
     */
    protected void addExtraView(Context mContext, View parentView, int anchorId) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_HORIZONTAL is a parent-relative rule, so any non-zero anchorId simply turns it
        // on; only BELOW is tied to the anchor view.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, anchorId);
        lp.addRule(RelativeLayout.BELOW, anchorId);
        if (parentView != null) {
            ((ViewGroup) parentView).addView(extraView, lp);
        }
    }

    /**
     * 复制的部分：子类可以自定义位置
     *
     * @param mContext
     * @param parentView
     * @param anchorId   参考锚点
     * @param rules      定位参数
     */
    protected void addExtraView(Context mContext, View parentView, int anchorId, ArrayList<Integer> rules) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each rule in rules is applied with anchorId as its subject; a null list throws
        // NullPointerException here.
        for (Integer integer : rules) {
            lp.addRule(integer, anchorId);
        }
        if (parentView != null) {
            ((ViewGroup) parentView).addView(extraView, lp);
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden view gives up its layout space.
     */
    public void setAttachViewVisiable(final boolean show) {
        if (show) {
            extraView.setVisibility(View.VISIBLE);
        } else {
            extraView.setVisibility(View.GONE);
        }
    }

    /**
     * Each subclass calls this itself once its inner views are found, because the base constructor
     * does not call it.
     */
    protected abstract void registerListener();


    public BaseBubbleEntity getBubbleEntity() {
        return bubbleEntity;
    }

    /**
     * The constructors do not set bubbleEntity; it stays null until this setter is called.
     */
    public void setBubbleEntity(BaseBubbleEntity bubbleEntity) {
        this.bubbleEntity = bubbleEntity;
    }


    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }
}
