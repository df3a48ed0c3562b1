/*
 * Bar below a bubble with a scrolling marquee of IntentAction items; a tap runs the item currently
 * shown. One broadcast item, the relocation action, is handled by requesting a location instead,
 * and the location result searches the user's previous text and hides the bar. Scrolling is paused
 * and resumed through Message events posted on the default EventBus.
 */
package com.dortaren.cloud.ui.entity.action;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.LocationCallback;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.MarqeeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MarqueeBubble extends BaseBubbleView implements
        LocationCallback {
    private MarqeeView marqueeView;
    private RelativeLayout container;
    private ArrayList items;

    public MarqueeBubble(Context context, View root, ArrayList items, int id) {
        super(context, root, R.layout.item_extra_button_marqee, id);

        this.items = items;

        this.container = ((RelativeLayout) this.contentView
                .findViewById(R.id.rl_view_other));
        this.marqueeView = ((MarqeeView) this.contentView
                .findViewById(R.id.mv_view_other));
        this.marqueeView.setItems(this.items);

        this.container.setOnClickListener(this);
        // Registering is what makes onEvent receive the Messages posted to the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onLocationResult(LocationResult loc) {
        // The context must be an AssistActivity, and the entity set through setEntity anchors the
        // search for the previous user text.
        AssistActivity mainActivity = (AssistActivity) this.context;
        TextBubbleEntity item = UIHelper.findPreviousUserText(
                mainActivity.getListBubble(), this.entity);
        String msg = null;
        if (item != null) {
            msg = item.getStrTextOnShow();
        }
        if (!StringUtil.isBlank(msg)) {
            UIHelper.openSearchItem(this.context, msg);
        }

        // The bar is hidden whether or not a search was started.
        this.contentView.setVisibility(View.GONE);
    }

    @Override
    public final void onLocationMessage(String msg) {
        UIHelper.showToast(this.context, msg);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_view_other:
            // Fast repeated taps are ignored, and items must be IntentActions or the cast throws.
            if (!UIHelper.isFastClick() && this.marqueeView != null) {
                IntentAction chooseAction = (IntentAction) marqueeView.getCurrentItem();
                
                if (chooseAction != null) {
                    // Broadcast items are never launched from here: only the relocation action
                    // does anything, by asking the application's location manager to call back
                    // into this bubble.
                    if (chooseAction.getSecondType().equals("broadcastreceiver")) {
                        if (chooseAction.getIntent().getAction()
                                .equals("com.dortaren.cloud.relocation")) {
                            ((VoiceApplication) this.context
                                    .getApplicationContext()).locationManager
                                    .requestLocation(this);
                            break;
                        }
                        break;
                    }
                    chooseAction.launch(this.context);
                    break;
                }
                break;
            }
            break;

        default:
            break;
        }
    }

    public final void onEvent(Message msg) {
        // Messages whose obj is this bubble are skipped; what 0 stops scrolling, 1 starts it, and
        // other values are ignored.
        if (msg.obj != this) {
            switch (msg.what) {
            case 0:
                this.marqueeView.stopScroll();
                break;
            case 1:
                this.marqueeView.startScroll();
                break;
            }
        }
    }
}
