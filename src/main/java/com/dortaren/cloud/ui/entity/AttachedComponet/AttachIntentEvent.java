/*
 * Holds one attached action's fields (label, icon, intent type, action, data URI, target package)
 * and builds an Android Intent from them when it is constructed. invokeAttachIntentEvent starts an
 * activity or sends a broadcast, depending on the intent type string; the IEventInvokeListener
 * methods expose the label and that same call. The Intent is built once in the constructor, so
 * later setAction, setData or setPackagename calls change only the stored strings, not the Intent
 * that is sent, unless setIntent supplies a new one.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;

public class AttachIntentEvent implements IEventInvokeListener {
    private Intent intent;
    private String action, text, icon, intentType, data, packagename;

    public AttachIntentEvent(String action, String text, String icon, String intenttype,
                             String data, String packagename) {
        this.action = action;
        this.text = text;
        this.icon = icon;
        this.intentType = intenttype;
        this.data = data;
        this.packagename = packagename;
        initIntent();
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIntentType() {
        return intentType;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    /**
     * An empty data or package value is left off the intent, so a blank package gives an implicit
     * intent that is resolved by its action (and by its data, if any).
     */
    private void initIntent() {
        intent = new Intent();
        intent.setAction(action);
        if (!StringUtil.isStringEmpty(data))
            intent.setData(Uri.parse(data));
        if (!StringUtil.isStringEmpty(packagename))
            intent.setPackage(packagename);
    }

    public void invokeAttachIntentEvent(Context ctx) {
        try {
            Intent it = getIntent();
            String intenttype = getIntentType();
            // Only the type strings "activity" and "broadcastreceiver" lead to a call; any other
            // type, including null, does nothing.
            if ("activity".equals(intenttype)) {
                // addFlags changes the stored intent, so the flag stays on it for later
                // invocations too.
                if (!(ctx instanceof Activity)) {
                    // 使用ApplicationContext 跳转Activity 需要添加FLAG_ACTIVITY_NEW_TASK 标签
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(it);
            } else if ("broadcastreceiver".equals(intenttype)) {
                ctx.sendBroadcast(it);
            }
        } catch (ActivityNotFoundException e) {
            //catch exception when not install
            e.printStackTrace();
            // When the missing activity is in this app's own package, the toast reports the
            // installed version as unsupported; for any other package it reports the app as not
            // installed.
            if (ctx.getPackageName().equals(packagename)) {
                UIHelper.toastMessage(ctx, "您安装的版本不支持，请升级版本");
            } else {
                UIHelper.toastMessage(ctx, "应用程序未安装");
            }
        } catch (Exception e) {
            // Any other exception is only logged, and the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public String onGetStringOnShow() {
        return text;
    }

    @Override
    public void invokeEvent(Context ctx) {
        invokeAttachIntentEvent(ctx);
    }
}
