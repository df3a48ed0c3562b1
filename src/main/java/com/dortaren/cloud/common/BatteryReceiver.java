/*
 * Reports the battery charge once on request: when a battery-changed broadcast arrives, it
 * computes the charge as a percentage and logs it. If PhoneCmdUtil.powerShowType is 1, it sends
 * message 2401 with that text to PhoneCmdUtil.handler and clears the flag. It then unregisters
 * itself.
 */
package com.dortaren.cloud.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dortaren.cloud.logging.AppLog;

final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level  = intent.getIntExtra("level", 0);
                int scale  = intent.getIntExtra("scale", 100);
                // Integer division truncates: level 37 with scale 50 gives 3700 / 50 = 74, so
                // "74%". Missing extras default to level 0 and scale 100.
                String powerStr = String.valueOf(level * 100 / scale) + "%";
                AppLog.logError("searchAC.BroadcastReceiver", "电量为："+level*100/scale+" | powerShowType: "+PhoneCmdUtil.powerShowType);
                
                // Only a pending request (flag 1) gets a reply; resetting the flag to 0 stops a
                // later broadcast from sending a second message.
                if(PhoneCmdUtil.powerShowType == 1){
                	AppLog.logError("searchAC.BroadcastReceiver", "电量2："+level*100/scale+" | powerShowType: "+PhoneCmdUtil.powerShowType);
                	Message msg = PhoneCmdUtil.handler.obtainMessage(); 
    				msg.what = 2401;  
    				msg.obj = powerStr;
    				PhoneCmdUtil.handler.sendMessage(msg);
    				PhoneCmdUtil.powerShowType = 0;
                }
                // Unregistering inside the battery branch makes the receiver handle just one
                // battery broadcast.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

}
