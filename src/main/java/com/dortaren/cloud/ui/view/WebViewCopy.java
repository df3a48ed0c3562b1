/*
 * Web view that decides, during a vertical drag, whether its parent may take over the gesture. On
 * a down press it stops the parent from intercepting and records the start point. On each move it
 * lets the parent intercept again only when the page is already at its top and the finger is
 * moving down, or at its bottom and the finger is moving up. Both flags are set from outside:
 * setShouldDrag turns the handling on or off, and setContinueScroll turns the hand-off at the
 * edges on or off.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 重写webview webview中接受同一个方向的滑动事件
 */
public class WebViewCopy extends WebView
{

    /**
     * Start of the current gesture; move direction is measured from here, not from the previous
     * move.
     */
    PointF downP = new PointF();

    PointF curP = new PointF();

    /**
     * When false, touch events go straight to WebView with no parent handling.
     */
    boolean isShouldDrag = true;

    public WebViewCopy(Context context)
    {
        super(context);
    }

    public WebViewCopy(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WebViewCopy(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setShouldDrag(boolean isShouldDrag)
    {
        this.isShouldDrag = isShouldDrag;
    }

    // 设置是否响应drag事件，缩放下拖动滚动，放大上下拖动滚动
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Zero means the page is at its top.
        int scrolly = this.getScrollY();// 当前滚动的距离
        curP.x = ev.getX();
        curP.y = ev.getY();
        if (isShouldDrag == true)
        {

            // Blocks the parent from the start, so the parent gets the gesture only if a later
            // move releases it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                // 当前是ACTION_DOWN,当前点零时滑动距离的零点距离，
                getParent().requestDisallowInterceptTouchEvent(true);
                downP.x = ev.getX();
                downP.y = ev.getY();
            }

            // Content height is scaled to pixels so it can be compared with the visible bottom,
            // getHeight() + getScrollY().
            if (ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                // 在当前WebView条目中, ScrollY代表webView内部的Y轴滚动, 从比为零开始变大
                // 只有在到头时, getScrollY值不变
                getParent().requestDisallowInterceptTouchEvent(true);
                // 当前WebView的Y轴长度为Y1
                int webViewContentHeight = (int) (this.getContentHeight() * this.getScale());
                // 首先获取当前WebView显示区域的底部的Y
                // 在Y ScrollTo的时候，我们需要加上WebVew显示的 高度
                int webViewCurrentHeight = this.getHeight() + this.getScrollY();

                if (isContinueScroll)
                {
                    // The bottom test needs an exact match of content height and visible bottom; a
                    // scaled height off by one pixel never releases the parent.
                    if ((scrolly == 0 && curP.y - downP.y > 0) || webViewContentHeight - webViewCurrentHeight == 0
                                    && curP.y - downP.y < 0)
                    {
                        // Lets the parent's scrolling take over once the page cannot move further
                        // in the drag direction.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }

            if (ev.getAction() == MotionEvent.ACTION_UP)
            {
            }
        }
        // WebView still gets every event, so the page scrolls whatever was decided about the
        // parent.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Claims every touch event before any child view can receive it.
        return true;
    }

    /**
     * When false, the parent is never released during a move while dragging is enabled.
     */
    private boolean isContinueScroll = true;

    public void setContinueScroll(boolean canScorll)
    {
        isContinueScroll = canScorll;
    }
}
