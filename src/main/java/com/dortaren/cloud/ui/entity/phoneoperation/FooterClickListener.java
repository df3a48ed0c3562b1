/*
 * Expands the app list when its footer is tapped. It lifts the adapter's five-row cap, refreshes
 * the adapter's data, then removes the footer and refreshes the list view.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.view.View;

import com.dortaren.cloud.ui.view.list.ListViewHelper;

final class FooterClickListener
  implements View.OnClickListener
{
  FooterClickListener(OperationAppEntity entity)
  {
	owner = entity;
  }

  public final void onClick(View view)
  {
	if (owner.adapter != null) {
	  owner.adapter.expanded = true;
	  owner.adapter.notifyDataSetChanged();
	}
	owner.listView.removeFooterView(owner.footerView);
	ListViewHelper.refresh(owner.listView);
  }
  
  final OperationAppEntity owner;
}
