/*
 * Builds the views for an expandable list whose data are raw lists of maps, keyed "group", "icon"
 * and "child". groups holds one map per group. children holds, at the same index, a list of child
 * maps, so the two lists must line up. Each child list also needs at least one entry, because
 * every group row shows its first child's text as a preview. Group rows are recycled through an
 * ItemViewHolder kept in the view tag. Child rows are inflated fresh on every call and each gets a
 * CopyClickListener holding its text view.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;

import java.util.List;
import java.util.Map;

final class GroupListAdapter extends BaseExpandableListAdapter {

    final FirstBubbleEntity owner;

    public GroupListAdapter(FirstBubbleEntity firstBubbleEntity, Context context, List group,
                            List child) {
        owner = firstBubbleEntity;
        this.groups = group;
        this.children = child;
        this.context = context;
    }

    /**
     * Each element must be a Map whose "group" value is a String title and whose "icon" value is a
     * String of digits; element i of children is the List of child maps for group i.
     */
    List groups;
    List children;
    private Context context;

    public final Object getChild(int groupPosition, int childPosition) {
        // 获取二级列表里的数据对象（子元素）
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are just positions, and hasStableIds returns false, so the list does not treat them as
     * stable across data changes.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        // 获取子元素指定的ID
        return childPosition;
    }

    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {

        // The casts throw ClassCastException if the element is not a Map or the value is not a
        // String; a missing "child" key gives null text.
        String childInfo = (String) ((Map) getChild(groupPosition, childPosition)).get("child");

        LinearLayout childLayout = null;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so a new row is inflated each time; with a null root, the
        // layout's root loses its XML layout params.
        childLayout = (LinearLayout) inflater.inflate(R.layout.child, null);

        TextView childName = (TextView) childLayout
                .findViewById(R.id.childTo);

        childName.setText(childInfo);

        childLayout.setOnClickListener(new CopyClickListener(this,childName));

        return childLayout;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    public final Object getGroup(int groupPosition) {
        // 获得一级列表里的数据对象（组元素）
        return groups.get(groupPosition);
    }

    public final int getGroupCount() {
        // 获取分组的个数（组元素）
        return groups.size();
    }

    public final long getGroupId(int groupPosition) {
        // 获取组元素指定的ID
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        // 获得给定组中的视图（组元素）
        ItemViewHolder itemHolder = null;
        // On first use, all five views are found once and cached in the holder; reused rows read
        // the holder back from the tag and skip findViewById.
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemHolder = new ItemViewHolder(this);
            convertView = (LinearLayout) inflater.inflate(R.layout.group, null);
            itemHolder.titleView = (TextView) convertView.findViewById(R.id.textView01);
            itemHolder.avatarView = (ImageView) convertView.findViewById(R.id.icon_group);
            itemHolder.contentView = (TextView) convertView.findViewById(R.id.tv_child);
            itemHolder.playView = (ImageView) convertView.findViewById(R.id.icon_arrow);
            itemHolder.statusView = (ImageView) convertView.findViewById(R.id.icon_new_featrue);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }

        String group = (String) ((Map) groups.get(groupPosition)).get("group");
        itemHolder.titleView.setText(group);

        // Only group 0 shows the status icon; the GONE branch is needed because a recycled row may
        // still hold VISIBLE from position 0.
        if (groupPosition == 0) {
            itemHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.statusView.setVisibility(View.GONE);
        }
        // The icon string is parsed as a decimal drawable resource id; null or non-numeric text
        // makes parseInt throw NumberFormatException.
        String s = (String) ((Map) groups.get(groupPosition)).get("icon");
        Integer i = Integer.parseInt(s);
        itemHolder.avatarView.setImageResource(i);
        // The preview is the first child's "child" text; an empty child list throws
        // IndexOutOfBoundsException here.
        itemHolder.contentView.setText((CharSequence) ((Map) ((List) children.get(groupPosition))
                .get(0)).get("child"));

        // The arrow follows isExpanded, so it flips whenever the list redraws the group after it
        // expands or collapses.
        if (isExpanded)
            itemHolder.playView.setImageResource(R.drawable.icon_arrow_up);
        else
            itemHolder.playView.setImageResource(R.drawable.icon_arrow_down);

        return convertView;

    }

    public final boolean hasStableIds() {
        // 指示底层数据的更改是否表示给定ID引用同一个对象的稳定ID
        return false;
    }

    /**
     * Returning false keeps children out of the list's own selection and child-click handling;
     * taps reach the row's own click listener instead.
     */
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // 是否选择指定的孩子
        return false;
    }
}
