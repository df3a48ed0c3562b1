/*
 * Handles item clicks in the about dialog, where the position chooses one of six actions: open a
 * web page in the browser, open a send chooser set up for an email to the team, or show a toast.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;

final class AboutLinksListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Items 0 to 3 each build an ACTION_VIEW intent for a fixed web address and let the system
		// choose the app that opens it; a position outside 0 to 5 matches no case and does
		// nothing.
		case 0: {
			Uri uri = Uri.parse("http://www.vendor.example");
			Intent it= new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
			break;
		}
		case 1:{
			Uri uri = Uri.parse("http://vendor.example");
			Intent it= new Intent(Intent.ACTION_VIEW, uri);//打开浏览器
			activity.startActivity(it);
			break;
		}
		case 2:{
			Uri uri = Uri.parse("http://t.sina.com.cn/exampleteam");
			Intent it= new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
			break;
		}
		case 3:{
			Uri uri = Uri.parse("http://t.qq.com/exampleteam");
			Intent it= new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
			break;
		}
		case 4:{
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // ACTION_SEND takes the recipients as a String array in EXTRA_EMAIL and a greeting as
            // the body; createChooser makes the user pick the sending app each time instead of
            // using a default.
            intent.setType("plain/text");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "致开发团队：\n");
            activity.startActivity(Intent.createChooser(intent, "联系开发团队"));
			break;
		}
		case 5:{
			// Item 5 only shows a string resource as a toast and launches nothing.
			UIHelper.toastMessage(activity, R.string.AboutActivity_joinchongdongqq);
			break;
		}
		}
	}

	AboutLinksListener(AboutActivity activity) {
		this.activity = activity;
	}
}
