/*
 * Reports the outcome of a sent text message. The receiver reads the broadcast's result code and,
 * if a listener was given, calls sendSuccess or sendFailed; any result other than success also
 * shows a failure toast. When it was built with a MessageEntity, it then unregisters itself
 * through that entity, so each instance handles one broadcast.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyShortMessageReceiver extends BroadcastReceiver {
	ContactRelatedBase msgEntity; 
	ISmsStatusListener listener;
	/**
	 * Only msgEntity is set here, so status callbacks are skipped and only self-unregistration
	 * happens.
	 */
	public MyShortMessageReceiver(ContactRelatedBase msgEntity) {
		super();
		this.msgEntity = msgEntity;
	}
	
	/**
	 * Only the listener is set here; msgEntity stays null, so the receiver is not unregistered in
	 * onReceive.
	 */
	public MyShortMessageReceiver(ISmsStatusListener mListener){
		this.listener=mListener;
	}
	
	 @Override  
	    public void onReceive(Context context, Intent intent) {  
	        
		 try{
			 switch (this.getResultCode())  
		        {  
		            case Activity.RESULT_OK:  
		            	if(this.listener!=null)
		            	this.listener.sendSuccess();
		                break;  
		            // Any non-OK code, not just one specific error, counts as failure and shows
		            // the toast.
		            default:
		            	if(this.listener!=null)
		            	this.listener.sendFailed();
		                Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();  
		                break;  
		        }  
		 }catch(Exception e){
			 e.getStackTrace();
		 }
		 // Runs after the status handling whatever it did, and is in its own try so a failing
		 // unregister cannot hide the status result.
		 try{
			 if(msgEntity!=null&&msgEntity instanceof MessageEntity){
				 ((MessageEntity) msgEntity).unRegisterReceiver();
	       }
		 }catch (Exception e) {
			e.printStackTrace();
		}
	   
	        
	    }  
	
}
