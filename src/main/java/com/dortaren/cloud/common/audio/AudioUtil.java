/*
 * Copies voice audio into the app's private files directory and finds it there again, takes file
 * names from URLs and paths, builds a download URL from a file name, and formats the current time.
 * getFileName stamps new names with getCurTime(3), whose leading digits getAudioUrl later splits
 * into two folder levels. Errors are printed and reported as a null or empty return value instead
 * of being thrown.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.util.Log;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.util.Param;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public final class AudioUtil {
    
    private static final String FILE_HEAD="/data/data/";//文件路径头名
   
	/**
	 * 把语音数据文件保存在手机里，并返回该文件的对象。
	 * @param ctx 上下文。
	 * @param fileName 文件名
	 * @param inStream 数据流。
	 * @return 成功返回文件对象，如果失败，返回null。
	 */
	@SuppressWarnings("resource")
	public static File saveAudio(Context ctx, String fileName, InputStream inStream) throws IOException {
		File file = null ;
		try
		{
			// An empty name or a null stream skips the copy, so null is returned.
			if((false == StringUtil.isStringEmpty(fileName)) && (null != inStream) )
			{
				// MODE_PRIVATE truncates any existing file of this name, so saving twice under one
				// name keeps only the second data.
				FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
				try {
				int size = 0;
			    // Copies in 4096-byte chunks and writes only the count read, since the last chunk
			    // is short: a 10000-byte stream is written as 4096, 4096 and 1808 bytes.
			    byte[] buf = new byte[4096];
			    while((size=inStream.read(buf)) != -1) {
			        fos.write(buf, 0, size);
			    }
				} finally {
			    fos.close();
				}
				
				// The file is looked up again after the copy, so a non-null result means it
				// exists. inStream is not closed here and stays with the caller.
				file = getFileByName(ctx, fileName);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Moves sdSourcefile into private storage under fileName with the same copy loop, but this
	 * overload opens and closes the input itself.
	 */
	@SuppressWarnings("resource")
	public static File saveAudio(Context ctx, File sdSourcefile, String fileName)  {
		File file = null ;
		InputStream inStream = null;
		try
		{
			if((false == StringUtil.isStringEmpty(fileName)) && (null != sdSourcefile) )
			{
				FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
				try {
				inStream = new FileInputStream(sdSourcefile) ;
				int size = 0;
			    byte[] buf = new byte[4096];
			    while((size=inStream.read(buf)) != -1) {
			        fos.write(buf, 0, size);
			    }
				} finally {
			    fos.close();
				}
				
				file = getFileByName(ctx, fileName);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// 关闭输入流并删除源文件
			try {
				if(null != inStream)
				{
					inStream.close();
				}
				// The source file is deleted only when the copy succeeded.
				if(null != file)
				{
					sdSourcefile.delete() ;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return file;
	}
	
	//从音频文件url中得到文件名称
	public static String getAudioFileNameFromUrl(String url)
	{
		String filename = "";
		
		try
		{
			// Takes the text after the last slash, so "a/b/c.amr" gives "c.amr". With no slash, a
			// slash only at index 0, or a null url (caught), the result stays empty.
			int iPos1 = url.lastIndexOf("/");
			if(0 < iPos1)
			{
				filename = url.substring(iPos1+1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return filename; 
	}
	
	//根据音频文件名称得到下载音频文件的url
    public static String getAudioUrl(String strFileName)
    {
    	String strUrl = "http://www.audio-server.example:5001/upAudio/";
    	
    	try
    	{
	        // Names shorter than 8 characters cannot supply both folder levels, so they yield an
	        // empty URL; a null name also ends empty through the catch.
	        if(8 >strFileName.length())
	        {
	            strUrl = "";
	        }
	        else
	        {
	            // 音频文件保存在upAudio文件夹下，分别按照语音fileName的前6位及之后的2位来生成2层文件夹
	            strUrl += strFileName.substring(0, 6) + "/";
	            // For "abcdefgh_x.amr" the path added to the base is "abcdef/gh/abcdefgh_x.amr".
	            strUrl += strFileName.substring(6, 8) + "/";
	            strUrl += strFileName;
	            Log.v("audio.AudioUtil.getAudioUrl", "strUrl: " + strUrl);
	        }
    	}
        catch(Exception exp)
        {
            exp.printStackTrace();
            strUrl = "";
        }
        return strUrl;
    }
    
 
	//根据filename文件名从指定目录下读取文件
	public static File getFileByName(Context ctx, String fileName)
	{
		// the directory saveAudio wrote to through openFileOutput
		File file  = ctx.getFileStreamPath(fileName); 
		// getFileStreamPath only builds the path, so existence is checked to return null for a
		// file never saved.
		if(!file.exists())
		{
			file = null;
		}
		return file;
	}
	

    /**
     * 获取新的语言文件名的方法
     * @return
     */
    public static String getFileName() {
        // A 14-digit timestamp, an underscore, the value of Param.strUserId, then "_a.amr".
        return getCurTime(3)+ "_" + Param.strUserId +"_a.amr" ;
    }

	 //从语音文件路径中得到文件名称
	public static String getFileNameFromPath(String filepath)
	{
		String filename = null;
		
		if(StringUtil.isStringEmpty(filepath))
		{
			
		}
		else
		{
			// Same split as getAudioFileNameFromUrl, but an empty path, no slash or a slash only
			// at index 0 give null instead of an empty string.
			int iPos1 = filepath.lastIndexOf("/");
			if(0 < iPos1)
			{
				filename = filepath.substring(iPos1+1);
			}
		}
		
		return filename; 
	}
	
	// 得到当前系统时间
	public static String getCurTime(int iTimeType) {
		String strTime = "" ;
		Calendar calendar = Calendar.getInstance() ;
		int iYear = calendar.get(Calendar.YEAR) ;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH) ;
		int iMonth = calendar.get(Calendar.MONTH) + 1 ;
		int iHour = calendar.get(Calendar.HOUR_OF_DAY) ;
		int iMinute = calendar.get(Calendar.MINUTE) ;
		int iSecond = calendar.get(Calendar.SECOND) ;
		int iMillSecond = calendar.get(Calendar.MILLISECOND);
		
		// Types 1 and 5 give "MM/dd HH:mm" with no year or seconds; hour 9 and minute 5 become "
		// 09:05".
		if(1 == iTimeType || 5 == iTimeType)
		{
			if(10 > iMonth)
			{
				strTime = "0" + iMonth ;
			}
			else
			{
				strTime = "" + iMonth ;
			}
			
			if(10 > iDay)
			{
				strTime += "/" + "0" + iDay ;
			}
			else
			{
				strTime += "/" + iDay;
			}
			
			if(10 > iHour)
			{
				strTime += " " + "0" + iHour ;
			}
			else
			{
				strTime += " " + iHour;
			}
			
			if(10 > iMinute)
			{
				strTime += ":" + "0" + iMinute ;
			}
			else
			{
				strTime += ":" + iMinute;
			}
			
			if (5 == iTimeType)
			{
				// The millisecond is not padded, so 7 ms adds ":7", not ":007".
				strTime += ":" + iMillSecond;
			}
		}
		else
		{
			// Every other type starts from "yyyy-MM-dd HH:mm:ss", each field below 10 padded with
			// a leading zero.
			strTime = "" + iYear ;
			if(10 > iMonth)
			{
				strTime += "-" + "0" + iMonth ;
			}
			else
			{
				strTime += "-" + iMonth;
			}
			
			if(10 > iDay)
			{
				strTime += "-" + "0" + iDay ;
			}
			else
			{
				strTime += "-" + iDay;
			}
			
			if(10 > iHour)
			{
				strTime += " " + "0" + iHour ;
			}
			else
			{
				strTime += " " + iHour;
			}
			
			if(10 > iMinute)
			{
				strTime += ":" + "0" + iMinute ;
			}
			else
			{
				strTime += ":" + iMinute;
			}
			
			if(10 > iSecond)
			{
				strTime += ":" + "0" + iSecond ;
			}
			else
			{
				strTime += ":" + iSecond;
			}
		}
		
		if(3 == iTimeType)
		{
			// Type 3 keeps only the digits, the 14-character yyyyMMddHHmmss form used by
			// getFileName.
			strTime = strTime.replaceAll("[\\D]", "");
		}
		else if(4 == iTimeType)
		{
			// Type 4 keeps the first 10 characters, the yyyy-MM-dd part.
			strTime = strTime.substring(0,10);
		}
		
		return strTime ;
	}
   

    
}
