/* Stand-in for the Baidu location SDK's BDNotifyListener: told when the device comes near a set
 * point. The stand-in LocationClient takes no such registration, so it is never called. */
package com.baidu.location;

public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
