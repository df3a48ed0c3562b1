/*
 * Supplies ShareItem rows to the share dialog, inflating one row layout per item and reusing rows
 * through a ShareViewHolder kept as the view tag.
 */
package com.dortaren.cloud.common.share;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortaren.cloud.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter
{

    private List items;
    LayoutInflater inflater;

    public ShareAdapter(Context context, List items)
    {
        this.items = null;
        inflater = null;
        // items must be non-null, because getCount and getItem use it without a check.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        System.out.println((new StringBuilder("size")).append(items.size()).toString());
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so only the position identifies an item.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup)
    {
        System.out.println((new StringBuilder("getView at ")).append(position).toString());
        ShareViewHolder holder;
        // A recycled view is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (ShareViewHolder)convertView.getTag();
        } else
        {
            convertView = inflater.inflate(R.layout.item_browse_app, null);
            holder = new ShareViewHolder(convertView);
            convertView.setTag(holder);
        }
        ShareItem shareItem = (ShareItem)getItem(position);
        holder.icon.setBackgroundDrawable(shareItem.getIcon());
        holder.label.setText(shareItem.getLabel());
        return convertView;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver)
    {
        // Null observers are dropped here instead of being passed to the base class.
        if (dataSetObserver != null)
        {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }
}
