/*
 * Handles taps on the app list. It looks up the tapped AppInfo in the owner's items and picks an
 * action from the owner's mode: 2 calls launchAction, 3 calls uninstallApp and 5 kills the app.
 * Any other mode does nothing.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.common.PhoneCmdUtil;

final class AppItemClickListener
  implements AdapterView.OnItemClickListener
{
  AppItemClickListener(OperationAppEntity entity)
  {
	owner = entity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
	AppInfo item = (AppInfo) owner.items.get(position);
	if (owner.mode == 2){
		owner.launchAction(owner.context, item.getPackageName()); 
	}else if (owner.mode == 3) {
		owner.uninstallApp(owner.context,item.getPackageName());
	}else if (owner.mode == 5) {
		// The label must be non-null here, since toString is called on it.
		PhoneCmdUtil.killApplication(owner.context,item.getPackageName(),item.getLabel().toString());
	}
  }
  
  final OperationAppEntity owner;
}
