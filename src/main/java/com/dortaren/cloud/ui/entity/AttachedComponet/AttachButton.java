/*
 * Adds one tappable button under a chat bubble, labelled with the text of an AttachIntentEvent,
 * and runs that event when it is tapped. The inherited constructor inflates the button layout and
 * attaches it under the anchor, so this class looks up its inner views and registers its click
 * listener only after super returns. A tap is ignored if UIHelper reports a fast double click. A
 * broadcast event with the relocation action starts a location request with this object as
 * listener; every other event goes to its own invokeAttachIntentEvent. On a successful location
 * fix, the paired question text is searched again and the button is hidden.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.ILocationListener;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.ui.AssistActivity;

public class AttachButton extends AttachedComponetBase implements ILocationListener {

    static final int layoutId = R.layout.item_extra_button;


    private RelativeLayout rl_view_other;
    private AttachIntentEvent mAttachComponet;


    /**
     * Only the superclass inflates and attaches the layout here; strText is not used, and
     * mAttachComponet and rl_view_other are left unset.
     */
    public AttachButton(Context context, View parentView, int anchorId, String strText) {
        super(context, parentView, R.layout.item_extra_button, anchorId);

    }

    public AttachButton(Context context, View parentView, AttachIntentEvent componet) {
        this(context, parentView, componet, R.id.rl_bubble);
    }

    public AttachButton(Context context, View parentView, AttachIntentEvent componet, int anchorId) {
        super(context, parentView, R.layout.item_extra_button, anchorId);
        mAttachComponet = componet;
        // extraView exists only once super has returned, so the view lookups and the click
        // registration must come after it.
        initView();
        registerListener();
    }

    private void initView() {
        rl_view_other = (RelativeLayout) extraView.findViewById(R.id.rl_view_other);
        TextView tv_view_other = (TextView) extraView.findViewById(R.id.tv_view_other);
        tv_view_other.setText(mAttachComponet.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view_other:
                if (!UIHelper.isFastDoubleClick()) {
                    invokeClickEvent(mAttachComponet);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void registerListener() {
        rl_view_other.setOnClickListener(this);
    }


    //--------------------------------------定位回调---------------------------------------------
    @Override
    public void onSuccess(final LocationResult result) {
        // Casts mContext, so this button must be built with an AssistActivity context; any other
        // context type throws ClassCastException here.
        AssistActivity mainFrag = (AssistActivity) mContext;
        // Looks up the question text paired with bubbleEntity (set through setBubbleEntity) in the
        // activity's bubble manager; an empty result skips the search, but the button is still
        // hidden.
        String strQue = UIHelper.getPairedQueBubbleText(mainFrag.getmBubbleManager(), bubbleEntity);
        if (!StringUtil.isStringEmpty(strQue)) {
            UIHelper.searchItem(mContext, strQue);
        }
        setAttachViewVisiable(false);
    }

    @Override
    public void onFailed(final String strRet) {
        UIHelper.toastMessage(mContext, strRet);
    }

    protected void invokeClickEvent(AttachIntentEvent componet) {
        // equals is called directly on the intent type and on the intent's action, so both must be
        // non-null.
        if (componet.getIntentType().equals("broadcastreceiver")) {
            if (componet.getIntent().getAction().equals("com.dortaren.cloud.relocation")) {
                //调用定位实现
                VoiceApplication app = (VoiceApplication) mContext.getApplicationContext();
                app.locationManager.startLocation(this);
            } else {
                componet.invokeAttachIntentEvent(mContext);
            }
        } else {
            componet.invokeAttachIntentEvent(mContext);
        }
    }
}
