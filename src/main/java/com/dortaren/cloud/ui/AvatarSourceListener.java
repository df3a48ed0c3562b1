/*
 * Handles the three-item avatar dialog on the profile edit screen. Position 0 opens the portrait
 * screen, 1 picks an image from the gallery, and any other position takes a photo with the camera.
 * Both picking paths report back through the activity's onActivityResult, with request codes 277
 * and 278. The camera path first records the target file in activity.cameraPath, which the result
 * handling can then read.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.help.HelpContent;

import java.io.File;

final class AvatarSourceListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent_showTX = new Intent();
			intent_showTX.setClass(activity,
					ShowHeadPortraitActivity.class);
			activity.startActivity(intent_showTX);
		} else if (which == 1) {
			boolean isMounted = FileUtils.isSDCardExist();
			// The gallery path needs the SD card present; without it the code only shows a toast
			// and starts nothing.
			if(isMounted){
				// 从图库选择图片
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, 277);
			}else{
				Toast.makeText(activity.context, R.string.MyInfoEditActivity_nosdcard_function_unavailable, Toast.LENGTH_SHORT).show();
			}
		} else {
			boolean berror = pickPhoto();
            // pickPhoto returns false only when the root directory is not writable, and in that
            // case no camera is started.
            if (!berror) {
                Toast.makeText(activity.context, R.string.MyInfoEditActivity_nosdcard_no_camera, Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	// 调用相机拍照，照片保存到根目录下；目录不可写时返回false
	private boolean pickPhoto() {
		Intent intent = null;
		if(!FileUtils.canWriteDir(HelpContent.rootDir)) {
			return false;
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // Each capture gets a new name of the form rootDir/portrait<millis>.jpg. cameraPath is
	        // set before the camera starts, so it is ready when the result comes back.
	        activity.cameraPath = HelpContent.rootDir+"/portrait"+System.currentTimeMillis()+".jpg";
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraPath)));
		}
        activity.startActivityForResult(intent, 278);
        return true;
	}
	
	AvatarSourceListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

}
