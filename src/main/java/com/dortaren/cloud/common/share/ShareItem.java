/*
 * Holds one share target's label, icon, package name, launch intent and a type code. getRank
 * exposes the type as the ContactRecord rank, so share rows can be sorted by type.
 */
package com.dortaren.cloud.common.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dortaren.cloud.model.ContactRecord;

public class ShareItem implements ContactRecord
{

    private String label;
    private Drawable icon;
    private int type;
    private String packageName;
    private Intent intent;

    public ShareItem()
    {
        // -1 marks an item that was built without a type.
        type = -1;
    }

    public ShareItem(int type)
    {
        this.type = -1;
        this.type = type;
    }

    public final int getType()
    {
        return type;
    }

    @Override
    public final int getRank()
    {
        // Returns the type code, so the rank and the type are always equal.
        return type;
    }

    public final void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    public final void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setPackageName(String packagename)
    {
        packageName = packagename;
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    public final Intent getIntent()
    {
        return intent;
    }

    public final String getPackageName()
    {
        return packageName;
    }
}
