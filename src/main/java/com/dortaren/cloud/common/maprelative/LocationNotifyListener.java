/*
 * Distance-notification listener for the Baidu location SDK; its onNotify callback takes no
 * action.
 */
package com.dortaren.cloud.common.maprelative;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public final class LocationNotifyListener extends BDNotifyListener{
	
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
	}
}
