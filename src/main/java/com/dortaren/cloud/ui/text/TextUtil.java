/*
 * Measures the display width of text, counting CJK ideographs as double. It also splits configured
 * semicolon-separated city name strings into arrays whose sizes come from a fixed per-index count
 * table.
 */
package com.dortaren.cloud.ui.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dortaren.cloud.config.AppConfig;

public final class TextUtil {

	 /**
	  * Holds the element count for each index of AppConfig.cityNames; splitSegments sizes its
	  * result from it.
	  */
	 private int[] cityNameCnt = new int[] { 33,21,13,17,
			 11,18,11,14,
			 21,14,16,
			 9,17,12,
			 10,13,14,
			 11,11,9,
			 16,19,9,
			 14,18,5,
			 8,7 };
	  
	/**
     * 获取字符串在界面上的显示长度
     * 
     * @param str
     *            需要测量的字符串
     * @return 在界面上占用的长度
     */
    public static int getDisplayWidth(String str) {
        int count = 0;
        // The three patterns cover every character without overlap. Each CJK ideograph adds 2 and
        // any other character adds 1, so "ab中!" gives 1+1+2+1=5. A null or empty string gives 0.
        if (str != null && str.length() > 0) {

            Pattern cnP = Pattern.compile("[\u4e00-\u9fa5]");

            Pattern engP = Pattern.compile("[A-Za-z0-9]");

            Pattern otherP = Pattern.compile("[^A-Za-z0-9\u4e00-\u9fa5]");

            Matcher m1 = cnP.matcher(str);
            Matcher m2 = engP.matcher(str);
            Matcher m3 = otherP.matcher(str);
            while (m1.find()) {
                count += 2;
            }
            while (m2.find()) {
                count += 1;
            }
            while (m3.find()) {
                count += 1;
            }

        }
        return count;
    }
    
    /**
     * 按分号分割指定级别的城市名串为各个地市
     * @param cityLevID 城市名串的下标
     * @return 地市数组，下标越界时返回null
     */
    public final String[] splitSegments(int cityLevID) {  
    	String[] outArray = null;
    	
    	if (cityLevID < AppConfig.cityNames.length)
    	{
    		outArray = new String[cityNameCnt[cityLevID]];
    		
            int size = 0;  
            int start = 0;  
            int end = 0;  
  
            // Only text followed by a semicolon becomes an element, so "a;b;" yields a and b. The
            // table count must be at least the number of semicolons, and unused slots stay null.
            while ((end = AppConfig.cityNames[cityLevID].indexOf(";", start)) >= 0) {  
                outArray[size++] = AppConfig.cityNames[cityLevID].substring(start, end);  
                start = end + 1;  
            }  
    	}

        return outArray;  
    }
}
