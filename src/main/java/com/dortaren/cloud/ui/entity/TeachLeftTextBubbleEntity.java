/*
 * Left-side text bubble in the teaching chat. It reads its shown text aloud when the read-aloud
 * setting is on. It routes taps on its icon area and switch button to the next question, taps on
 * the user-info area to a home page, and taps on the content to reading the text again. The
 * teaching info comes from the bubble data.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;

public class TeachLeftTextBubbleEntity extends TextBubbleEntity implements View.OnClickListener {
    /**
     * Like switchButton, it has no initializer, which matters: initView assigns it inside the
     * super constructor, and an initializer would run afterwards and wipe that value.
     */
    private RelativeLayout iconArea;
    private Button switchButton;
    TeachUserInfo teachInfo2;

    public TeachLeftTextBubbleEntity(Context context, TextContent bubbleData) {
        super(context, bubbleData, R.layout.item_bubble_teach_left);
        // The super constructor has already run initView and registListener, so those overrides
        // cannot rely on teachInfo2 or on the side set below.
        teachInfo2 = bubbleData.getTeachInfo();
        mBubbleType = BubbleType.LEFT;
    }

    @Override
    protected final void play() {
        // Speech here depends only on the read-aloud setting, not on isAllowToPlay as in the base class.
        if (SettingParam.iVolnumOpen > 0) {
            // Reads the text as it is shown, getStrTextOnShow(), passing this bubble along to the
            // read manager.
            mVoiceReadManager.startReadText(getStrTextOnShow(), this);
        }
    }

    @Override
    protected final void registListener() {
        super.registListener();
        // Uses views found in initView; if the layout lacks either id, findViewById gives null and
        // setOnClickListener throws NullPointerException.
        iconArea.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        rl_userInfo.setOnClickListener(this);
    }

    @Override
    protected final void initView() {
        super.initView();
        tv_content = (TextView) convertView.findViewById(R.id.tv_bubble_content);
        if (mBubbleType == BubbleType.LEFT) {
            iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
        }
        iconArea = (RelativeLayout) convertView.findViewById(R.id.rl_icon_area);
        switchButton = (Button) convertView.findViewById(R.id.btn_switch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch button and icon area share one action; mContext must be a
            // TeachChatActivity, or the cast throws ClassCastException.
            case R.id.btn_switch:
            case R.id.rl_icon_area:
                ((TeachChatActivity) mContext).moveToNextQuestion(true);
                break;
            case R.id.rl_userInfo:
                UIHelper.startHomePage(mContext, teachInfo2);
                break;
            case R.id.ll_bubble_content:
                // Re-reading happens only while the content area is still clickable, so disabling
                // clickability suppresses it.
                if (ll_bubble_content.isClickable()) {
                    readText(true);
                }
                break;
            default:
                break;
        }
    }

}
