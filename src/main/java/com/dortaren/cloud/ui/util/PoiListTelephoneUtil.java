/*
 * Asks the user to confirm a phone number in a dialog and, on confirmation, opens the dialer with
 * that number filled in; cancelling only closes the dialog.
 */
package com.dortaren.cloud.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortaren.cloud.common.UIHelper;

public class PoiListTelephoneUtil {
	public static void showIsTelephoneDialog(final Context context , final String telephoneNumber){
		// Null or empty numbers show no dialog.
		if(telephoneNumber!=null  && !telephoneNumber.isEmpty()){
			new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("您确定要拨打"+ telephoneNumber +	"吗？")
			.setPositiveButton("确定",	 new  DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// ACTION_DIAL only fills the tel: URI into the dialer; the user still
						// places the call.
						Uri uri = Uri.parse(String.format("tel:%s", telephoneNumber));
						final Intent it = new Intent(Intent.ACTION_DIAL, uri);
						context.startActivity(it);
						UIHelper.setDialogIsDismiss(true, dialog);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						UIHelper.setDialogIsDismiss(true, dialog);
					}
				}).show();
		}
	}
	
	
	
}
