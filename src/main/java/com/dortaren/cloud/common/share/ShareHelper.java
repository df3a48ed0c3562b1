/*
 * Builds and shows an app chooser for sharing a text and an optional image. loadShareItems comes
 * first: it creates the adapter over shareItems and starts a LoadShareItemsTask, which fills
 * shareItems through queryShareTargets on a background thread and then calls showShareDialog on
 * the main thread. queryShareTargets asks the package manager for activities that accept a generic
 * SEND intent and keeps only certain package and label pairs, each tagged with a type that getRank
 * returns for the final sort. The dialog passes taps to ShareClickListener and dismissals to
 * ShareDismissListener.
 */
package com.dortaren.cloud.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.dortaren.cloud.match.RankAscComparator;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.e.SyncCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShareHelper
{

    /**
     * Static and shared by all helpers; each constructor replaces it with a new API object
     * registered under wxAppId.
     */
    public static IWXAPI wxApi;
    public static String wxAppId = "YOUR_WX_APP_ID";
    ShareAdapter adapter;
    Context context;
    String imagePath;
    public int shareMode;
    SyncCallback panel;
    /**
     * The adapter holds this same list object, so clearing and refilling it in queryShareTargets
     * changes what the dialog shows.
     */
    List shareItems;
    String shareText;

    public ShareHelper(Context context, String shareText, String imagePath, SyncCallback panel)
    {
        shareItems = new ArrayList();
        shareMode = 0;
        this.shareText = shareText;
        this.imagePath = imagePath;
        this.context = context;
        this.panel = panel;
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
        wxApi.registerApp(wxAppId);
    }

    // Unique transaction id for a WeChat request
    static String buildTransaction(String s)
    {
        // Appends the current millisecond time to the prefix; for example, "img" at time 123456
        // gives "img123456", and a null prefix gives "123456".
        if (s != null)
        {
            s = (new StringBuilder(String.valueOf(s))).append(System.currentTimeMillis()).toString();
        } else
        {
            s = String.valueOf(System.currentTimeMillis());
        }
        return s;
    }

    private void addItem(int type, String label, String packageName, Drawable icon, Intent intent)
    {
        // The type given here is what getRank returns, and the sort at the end of
        // queryShareTargets uses it.
        ShareItem shareItem = new ShareItem(type);
        shareItem.setLabel(label);
        shareItem.setPackageName(packageName);
        shareItem.setIcon(icon);
        shareItem.setIntent(intent);
        shareItems.add(shareItem);
    }

    public final void loadShareItems()
    {
        // The adapter is built before the task starts, so it wraps the list that the task then
        // fills.
        adapter = new ShareAdapter(context, shareItems);

        // AsyncTask.execute must be called on the main thread.
        new LoadShareItemsTask(this).execute();
    }

    public final void showShareDialog()
    {
        try {
            // Each tap goes to ShareClickListener with the tapped row position.
            AlertDialog.Builder appChooserBuilder = (new AlertDialog.Builder(context)).setTitle(" \u5206 \u4eab").setAdapter(adapter, new ShareClickListener(this));
            AlertDialog appChooser = appChooserBuilder.create();
            // The dialog is only shown while the activity has focus. If it is not shown, the
            // dismiss handling runs directly so panel.onSyncEnd is still called.
            if (((Activity) context).hasWindowFocus())
            {
                appChooser.show();
            } else
            {
                // Runs the dismiss handling at once, so panel.onSyncEnd is still called.
                new ShareDismissListener(this).onDismiss(appChooser);
            }
            // The listener is attached only after show. Any exception in this block, for example a
            // context that is not an Activity, is printed and no dialog appears.
            appChooser.setOnDismissListener(new ShareDismissListener(this));
            AppLog.logElapsed("screenshot.apperD.show", true);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void queryShareTargets()
    {
        PackageManager packageManager = context.getPackageManager();
        ArrayList targets = new ArrayList();
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.setType("*/*");
        intent.addCategory("android.intent.category.DEFAULT");
        List queryList = packageManager.queryIntentActivities(intent, 0);
        Collections.sort(queryList, new ResolveInfo.DisplayNameComparator(packageManager));
        // Copies every resolved activity into targets.
        for (int index = 0; index < queryList.size(); index++)
        {
            ResolveInfo resolveInfo = (ResolveInfo)queryList.get(index);
            if (!resolveInfo.activityInfo.packageName.equals("com.sina.weibo")
                    && !resolveInfo.activityInfo.name.equals("\u5fae\u535a")
                    && !resolveInfo.activityInfo.name.equals("com.renren.mobile.android.publisher.UploadPhotoEdit")
                    && !resolveInfo.activityInfo.packageName.equals("com.tencent.mm")
                    && !resolveInfo.activityInfo.packageName.equals("com.tencent.WBlog")
                    && !resolveInfo.activityInfo.packageName.equals("com.sina.weibo"))
            {
                resolveInfo.activityInfo.packageName.equals("com.android.mms");
            }
            targets.add(resolveInfo);
        }

        if (shareItems != null)
        {
            // Cleared before refilling, so repeated queries do not duplicate rows.
            shareItems.clear();
            Iterator iterator = targets.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                ResolveInfo target = (ResolveInfo)iterator.next();
                String activityName = target.activityInfo.name;
                String packageName = target.activityInfo.packageName;
                String label = (String)target.loadLabel(packageManager);
                Drawable icon = target.loadIcon(packageManager);
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(packageName, activityName));
                int wxApiLevel = wxApi.getWXAppSupportAPI();
                // Only targets that match one of these package and label pairs become rows, and
                // any other target is skipped. Because && binds tighter than ||, the label test
                // here applies only to the activity-name check, so every activity from either of
                // the first two packages is kept.
                if (packageName.equalsIgnoreCase("com.sina.mfweibo") || packageName.equalsIgnoreCase("com.sina.weibo") || target.activityInfo.name.equals("\u5fae\u535a") && "\u5206\u4eab\u5230\u5fae\u535a".equals(label))
                {
                    addItem(1, label, packageName, icon, launchIntent);
                } else
                if (packageName.equalsIgnoreCase("com.tencent.mm") && "\u53d1\u9001\u7ed9\u670b\u53cb".equals(label))
                {
                    addItem(3, "\u5206\u4eab\u7ed9\u597d\u53cb", packageName, icon, launchIntent);
                } else
                if (packageName.equalsIgnoreCase("com.android.mms"))
                {
                    addItem(5, "\u5f69\u4fe1\u5206\u4eab", packageName, icon, launchIntent);
                } else
                if (packageName.equalsIgnoreCase("com.qzone") && "\u7a7a\u95f4\u76f8\u518c".equals(label))
                {
                    addItem(4, "\u5206\u4eab\u5230QQ\u7a7a\u95f4", packageName, icon, launchIntent);
                } else
                if (packageName.equalsIgnoreCase("com.tencent.WBlog") && "\u5206\u4eab\u5230\u817e\u8baf\u5fae\u535a".equals(label))
                {
                    addItem(6, "\u5206\u4eab\u5230\u817e\u8baf\u5fae\u535a", packageName, icon, launchIntent);
                } else
                // Moments sharing needs a WeChat API level of at least 0x21020001
                if (packageName.equalsIgnoreCase("com.tencent.mm") && "\u53d1\u9001\u5230\u670b\u53cb\u5708".equals(label) && wxApiLevel >= 0x21020001)
                {
                    // Its label is the same string that ShareClickListener compares against to
                    // choose the timeline scene.
                    ShareItem shareitem = new ShareItem(2);
                    shareitem.setLabel("\u5206\u4eab\u5230\u5fae\u4fe1\u670b\u53cb\u5708");
                    shareitem.setPackageName(packageName);
                    shareitem.setIcon(icon);
                    shareitem.setIntent(launchIntent);
                    shareItems.add(shareitem);
                }
            } while (true);
            AppLog.logDebug("share.queryAppInfo", (new StringBuilder("mlistAppInfo: ")).append(shareItems).toString());
        }
        // Sorts the rows by rank, which is each item's type.
        Collections.sort(shareItems, new RankAscComparator());
    }
}
