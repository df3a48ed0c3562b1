/*
 * Draws a microphone button bitmap at the bottom centre of the view, with a translucent circle
 * behind it whose radius pulses with recording volume. updateRecordingAnima turns a volume into a
 * radius, animateRadius limits it and drops values that would not grow the circle, and
 * animateSelfRadius drives setCurrentRadius through a grow-then-shrink animation that redraws each
 * frame. The state value picks the bitmap onDraw shows, and a press inside the bottom band is
 * reported to the registered OnRecordListener.
 */
package com.dortaren.cloud.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;

import java.util.Date;

public class VoiceView extends View
{
    public final static int STATE_NORMAL = 0;

    public final static int STATE_PRESSED = 1;

    public final static int STATE_RECORDING = 2;

    private float mMinRadius;// 最小半径

    private float mMaxRadius;// 最大半径

    private float mCurrentRadius;// 目前的半径

    private Paint mRecognizePaint;

    private Paint mPaint;

    private Bitmap mNormalBitmap;

    private Bitmap mPressedBitmap;

    private Bitmap mRecordingBitmap;

    /**
     * Holds one of the STATE_ constants; the switch in onDraw has no default, so any other value
     * draws no button.
     */
    private int mState = 0;

    private static final String TAG = VoiceView.class.getName();

    private AnimatorSet mAnimatorSet;

    private Context context;

    /**
     * Copied from the measured height on every draw and read by antionDown for its hit test.
     */
    private float mHight;

    private int mWidth;

    private float pressedHight;

    /**
     * Bitmap height; the touch band at the bottom of the view is this tall.
     */
    private float targetHight;

    private OnRecordListener mOnRecordListener;

    public void setOnRecordListener(OnRecordListener onRecordListener)
    {
        Loger.d("autoStartRecognizer", "setOnRecordListener:onRecordListener = " + (onRecordListener != null));
        this.mOnRecordListener = onRecordListener;
    }

    public int getmState()
    {
        return mState;
    }

    public void setmState(int mState)
    {
        Loger.d("Recognize", "voiceView:setmState=" + mState);
        this.mState = mState;
    }

    public float getmMinRadius()
    {
        return mMinRadius;
    }

    public void setmMinRadius(float mMinRadius)
    {
        this.mMinRadius = mMinRadius;
    }

    public float getmMaxRadius()
    {
        return mMaxRadius;
    }

    public void setmMaxRadius(float mMaxRadius)
    {
        this.mMaxRadius = mMaxRadius;
    }

    public float getCurrentRadius()
    {
        return mCurrentRadius;
    }

    /**
     * ObjectAnimator reaches this setter through the "CurrentRadius" property name, so renaming it
     * breaks the animation; invalidate makes each frame redraw.
     */
    public void setCurrentRadius(float currentRadius)
    {
        this.mCurrentRadius = currentRadius;
        invalidate();
    }

    public VoiceView(Context context)
    {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        mNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vs_micbtn_off);
        mPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vs_micbtn_pressed);
        mRecordingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vs_micbtn_on);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mRecognizePaint = new Paint();
        mRecognizePaint.setAntiAlias(true);
        mRecognizePaint.setColor(Color.argb(32, 197, 255, 87));

        // The button is treated as a circle of half the bitmap width, so the glow circle never
        // draws smaller than the button.
        mMinRadius = mNormalBitmap.getWidth() / 2;
        targetHight = mNormalBitmap.getHeight();
        mCurrentRadius = mMinRadius;

        // Property animators exist only above API level 10; below that mAnimatorSet stays null and
        // animateSelfRadius does nothing.
        if (Build.VERSION.SDK_INT > 10)
        {
            mAnimatorSet = new AnimatorSet();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the cast, so a 301x200 view gives 150, not 150.5.
        mMaxRadius = (float) (Math.max(w, h) / 2);
        Loger.d("RecognizeLogic", "MaxRadius: " + mMaxRadius + "|min:" + mMinRadius + "|width:" + w + "|height:" + h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mHight = height;
        mWidth = width;
        // Drawn before the bitmap so the button covers the circle's centre, which is also the
        // button's centre, height - mMinRadius.
        if (mCurrentRadius > mMinRadius)
        {
            canvas.drawCircle(width / 2, height - mMinRadius, mCurrentRadius, mRecognizePaint);
        }

        Loger.d("recogernize", "onDraw:mState=" + mState);
        switch (mState)
        {
            case STATE_NORMAL:
                canvas.drawBitmap(mNormalBitmap, width / 2 - mMinRadius, height - 2 * mMinRadius, mPaint);
                break;
            case STATE_PRESSED:
                canvas.drawBitmap(mPressedBitmap, width / 2 - mMinRadius, height - 2 * mMinRadius, mPaint);
                break;
            case STATE_RECORDING:

                Loger.d("RecognizeLogic_auto", "STATE_RECORDING：mCurrentRadius = " + mCurrentRadius + "|mMinRadius = " + mMinRadius);
                canvas.drawBitmap(mRecordingBitmap, width / 2 - mMinRadius, height - 2 * mMinRadius, mPaint);

                break;
        }
        super.onDraw(canvas);
    }

    public void animateRadius(float radius)
    {
        Loger.d("RecognizeLogic", "animateRadius：mCurrentRadius = " + mCurrentRadius + "|radius = " + radius);
        // Only growth starts an animation; while the circle is still larger than the new value,
        // the running shrink animation is left alone.
        if (radius <= mCurrentRadius)
        {
            return;
        }
        else if (radius > mMaxRadius)
        {
            // Caps the circle at half the view's larger side, as set in onSizeChanged.
            radius = mMaxRadius;
        }
        else if (radius < mMinRadius)
        {
            radius = mMinRadius;
        }
        if (radius != this.mCurrentRadius)
        {
            animateSelfRadius(radius);
        }
    }

    public void animateSelfRadius(float radius)
    {

        Loger.d("RecognizeLogic", "ViewRadius:pressedHight = " + pressedHight + ",VoiceViewHight = " + mHight + ",VoiceViewWidth" + mWidth);

        Loger.d("RecognizeLogic", "ViewRadius:radius = " + radius);
        // Each call cancels any running animation and starts fresh from the current radius, so the
        // circle never jumps.
        if (Build.VERSION.SDK_INT > 10)
        {
            if (mAnimatorSet.isRunning())
            {
                mAnimatorSet.cancel();
            }
            mAnimatorSet = null;
            mAnimatorSet = new AnimatorSet();

            // Grows to the target in 50 ms, then falls back to the button radius over 400 ms, so
            // the circle decays between volume updates.
            mAnimatorSet.playSequentially(
                    ObjectAnimator.ofFloat(this, "CurrentRadius", getCurrentRadius(), radius).setDuration(50),
                    ObjectAnimator.ofFloat(this, "CurrentRadius", radius, mMinRadius).setDuration(400));
            mAnimatorSet.start();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handler = false;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                Date d = new Date();
                Loger.d(TAG, "RecognizeLogic:onTouchEvent:ACTION_DOWN:" + d.toLocaleString());
                // Returning false for a down outside the button band means this view receives no
                // later events of that gesture.
                handler = antionDown(event);
                break;
            default:
                handler = super.onTouchEvent(event);
        }
        return handler;
    }

    public void dealActionDown()
    {
        if (mOnRecordListener != null)
        {
            mOnRecordListener.ActionDown();
        }

    }

    public static interface OnRecordListener
    {
        public void ActionDown();
    };

    private boolean antionDown(MotionEvent event)
    {
        pressedHight = event.getY();
        // True when the press lands within targetHight of the bottom edge, where the button is
        // drawn.
        if (pressedHight > mHight - targetHight)
        {
            dealActionDown();
            return true;
        }

        return false;
    }

    float times = 5.0f;

    public void updateRecordingAnima(int volume, boolean isBaiduRecognizer)
    {
        // With mMaxRadius 150 and mMinRadius 50 the interval is 100; when the flag is false, times
        // is 200/30 ≈ 6.67.
        float radius_interval = getmMaxRadius() - getmMinRadius();

        if (isBaiduRecognizer)
        {
            times = radius_interval * 2 / 100f;
        }
        else
        {
            times = radius_interval * 2 / 30f;
        }

        // Continuing that example, volume 10 gives 8.67*10 + 50 - 12 ≈ 124.7; with the flag true,
        // times is 2, giving 4*10 + 38 = 78.
        float radius = (times + 2) * volume + getmMinRadius() - (2 * 6);
        Loger.d(TAG, "ViewRadius:times = " + times);
        animateRadius(radius);
    }
    
    /**
     * setmState does not redraw, so the explicit invalidate is needed to show the normal bitmap.
     */
    public void initVoiceView(){
        setmState(0);
        invalidate();
    }

}
