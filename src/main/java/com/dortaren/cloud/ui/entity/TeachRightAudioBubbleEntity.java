/*
 * Right-side audio bubble in the teaching chat with a show button. Tapping it finds the preceding
 * teaching text through the chat adapter, opens that text as a search item and closes the chat
 * activity. The public constructor ignores its byte argument and always uses the teach right-audio
 * layout. The button is looked up and wired in the private constructor, after the base constructor
 * has finished.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;

public class TeachRightAudioBubbleEntity extends AudioBubbleEntity {
    private Button showButton;

    private TeachRightAudioBubbleEntity(Context context, AudioContent bubbleData) {
        super(context, bubbleData, R.layout.item_bubble_teach_right_audio);
        showButton = (Button) convertView.findViewById(R.id.btn_show);
        showButton.setOnClickListener(this);
    }

    public TeachRightAudioBubbleEntity(Context context, AudioContent bubbleData, byte layoutType) {
        this(context, bubbleData);
    }

    public final void hideShowButton() {
        showButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every view, so btn_show taps get the base behaviour
        // plus the search action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_show:
                String result = UIHelper.findPreviousTeachText(((TeachChatActivity) mContext)
                        .getChatAdapter(), this);
                UIHelper.openSearchItem(mContext, result);
                ((TeachChatActivity) mContext).finish();
                break;
        }
    }
}
