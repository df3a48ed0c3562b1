package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.model.bubble.TextContent;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;

/**
 * Left teach bubble. Its icon area and switch button move the chat to the next question.
 */
public class TeachLeftTextBubbleEntity extends TextBubbleEntity implements View.OnClickListener {
    private RelativeLayout iconArea;
    private Button switchButton;
    TeachUserInfo teachInfo2;

    public TeachLeftTextBubbleEntity(Context context, TextContent bubbleData) {
        super(context, bubbleData, R.layout.item_bubble_teach_left);
        // The super constructor has already run findViews and bindClicks, so those overrides
        // cannot rely on teachInfo2 or on the side set below.
        teachInfo2 = bubbleData.getTeachInfo();
        side = BubbleSide.LEFT;
    }

    @Override
    public final void playVoice() {
        // Speech here depends on cacheMode, not ttsMode as in the base class.
        if (AppConfig.cacheMode > 0) {
            ttsPlayer.speak(getText2(), this, "default", AppConfig.dataPolicy,
                    AppConfig.retryCount);
        }
    }

    @Override
    protected final void bindClicks() {
        super.bindClicks();
        iconArea.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }

    @Override
    protected final void findViews() {
        super.findViews();
        contentView = (TextView) view.findViewById(R.id.tv_bubble_content);
        if (side == BubbleSide.LEFT) {
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
        }
        iconArea = (RelativeLayout) view.findViewById(R.id.rl_icon_area);
        switchButton = (Button) view.findViewById(R.id.btn_switch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
            case R.id.rl_icon_area:
                ((TeachChatActivity) context).moveToNextQuestion(true);
                break;
            case R.id.rl_userInfo:
                UIHelper.startHomePage(context, teachInfo2);
                break;
            case R.id.ll_bubble_content:
                if (contentLayout.isClickable()) {
                    speak(true);
                }
                break;
            default:
                break;
        }
    }

}
