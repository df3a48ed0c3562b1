/*
 * Right-side text bubble in the teaching chat whose show button finds the preceding teaching text,
 * opens it as a search item and closes the chat activity. Unlike the audio variant, the button is
 * looked up in initView and wired in registListener. The public constructor's byte argument is
 * ignored, so the layout is always the teach right-text one.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;

public class TeachRightTextBubbleEntity extends TextBubbleEntity {
    /**
     * Has no initializer, which matters: initView sets it inside the super constructor, and an
     * initializer such as = null would run afterwards and erase it.
     */
    private Button showButton;

    private TeachRightTextBubbleEntity(Context context, TextContent bubbleData) {
        super(context, bubbleData, R.layout.item_bubble_teach_right_text);
    }

    public TeachRightTextBubbleEntity(Context context, TextContent bubbleData, byte resource) {
        this(context, bubbleData);
    }

    public final void hideShowButton() {
        // showButton is set by initView during the base constructor. It is null only if the
        // layout lacks btn_show.
        showButton.setVisibility(View.GONE);
    }

    @Override
    protected final void registListener() {
        super.registListener();
        // Depends on initView having already assigned showButton.
        showButton.setOnClickListener(this);
    }

    @Override
    protected final void initView() {
        super.initView();
        showButton = (Button) convertView.findViewById(R.id.btn_show);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then btn_show adds the search-and-close action.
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
