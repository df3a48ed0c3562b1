/*
 * Sets SmsUtil.smsnew to true on each broadcast, then checks the ringer mode and, if it is not
 * silent, reads the system and ring stream volumes.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class SmsReceiver extends BroadcastReceiver { 
    @Override 
    public void onReceive(Context context, Intent intent) { 
           AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 

           // Set before the ringer check, so it is raised even in silent mode.
           SmsUtil.smsnew=true;
           
          boolean isSilent = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT); 
           
          if(!isSilent) { 
           audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
           audioManager.getStreamVolume(AudioManager.STREAM_RING);   
          } 

    } 
}
