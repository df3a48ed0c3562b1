/*
 * Dialog shown when an alarm fires, with the alarm's text and two buttons. Clicks on the delay
 * button reach the registered AlarmDialogActionListener as code 0, and clicks on the know button
 * as code 1. The views exist only after onCreate has inflated the layout, which happens when the
 * dialog is first shown. The content must therefore be passed to the constructor, not set
 * afterwards.
 */
package com.dortaren.cloud.alarmclock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortaren.cloud.R;

/**
 * 闹铃通知
 */
public final class AlarmDialog extends Dialog implements View.OnClickListener {

    private TextView delayButton;
    private TextView knowButton;
    private TextView contentView;
    /**
     * May be null; clicks are then ignored.
     */
    private AlarmDialogActionListener actionListener;
    private String content;

    // 传递内容
    public AlarmDialog(final Context context, final String content) {
        // Applies the alarm dialog's own theme.
        super(context, R.style.AlarmCancelDialogStyle);
        this.content = content;
    }

    /**
     * 注册按钮事件监听器
     */
    public final void setActionListener(final AlarmDialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
        case R.id.alarm_dialog_delay:
            if (actionListener != null) {
                // 0 means delay (snooze).
                actionListener.onDialogAction(0);
            }
            break;

        case R.id.alarm_dialog_know:
            if (actionListener != null) {
                // 1 means acknowledge (dismiss).
                actionListener.onDialogAction(1);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null without the inflated
        // layout.
        setContentView(R.layout.alarm_activity);

        delayButton = (TextView) findViewById(R.id.alarm_dialog_delay);
        knowButton = (TextView) findViewById(R.id.alarm_dialog_know);
        contentView = (TextView) findViewById(R.id.alarm_dialog_content);
        contentView.setText(content);
        delayButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
    }
}
