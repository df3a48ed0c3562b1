/*
 * Display and storage helpers for audio recording: converting dp to pixels, building a recording
 * file path under external storage, and checking that storage is mounted with at least 1 MB free.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class AudioUtils
{
  private static String cachePath;
  public static int dpToPx(Context paramContext, int paramInt)
  {
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
    // + 0.5 = 5.
    return (int)(0.5F + paramInt * paramContext.getResources().getDisplayMetrics().density);
  }
  
  public static File getAudioFile(String paramString) {

	    try {
	    	String fileDir = Environment.getExternalStorageDirectory() + "/assist";
		    if (isStorageAvailable()) {

		      File file = new File(fileDir);
		      if (!file.exists())
		        file.mkdir();
		      File localFile2 = new File(Environment.getExternalStorageDirectory() + "/dortaren");
		      if (!localFile2.exists())
		        localFile2.mkdir();
		      // cachePath is only assigned while storage is available; otherwise the returned file
		      // uses whatever value the field last held.
		      cachePath = fileDir + "/temp";
		      File localFile3 = new File(cachePath);
		      if (!localFile3.exists())
		        localFile3.mkdir();  
		    }
		    } catch (Exception localException) {
		      localException.printStackTrace();
		    }
	    
    return new File(cachePath + File.separator + paramString);    
  }

  public static boolean isStorageAvailable() {

    boolean flag = false;
    String state = Environment.getExternalStorageState();
    if (state.equals(Environment.MEDIA_MOUNTED)) {
		String fileName=Environment.getExternalStorageDirectory().getPath(); //获取跟目录
		StatFs statFs =new StatFs (fileName);
		long blockSize=statFs.getBlockSize(); //获取block的SIZE
		// 可用空间(MB)
		long size = statFs.getAvailableBlocks() * blockSize / 1048576;
		System.out.println("availableSpare = " + size);
		// Free space is counted in whole megabytes rounded down, so 1048575 free bytes count as 0
		// MB and report unavailable.
		if (1 <= size)
			flag = true;
		else
			flag = false;
	}
    return flag;
  
  }
}
