/*
 * Provides static helpers for regex checks, markup and punctuation stripping, key/value
 * extraction, current-time strings and request-parameter assembly. Most checks compile a pattern
 * on each call and require the whole input to match. The stripping helpers chain replaceAll calls,
 * as getPureCmd and delAngles do. getParamsInMap splits an &-joined query into a top-level map
 * with a nested extrainfo map, and paramUserCmd then wraps extrainfo in a JSONObject and merges
 * saved location pairs from shared preferences. The date helpers share the static formatters
 * datetimeStander and dateFormater2.
 */
package com.dortaren.cloud.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.data.SettingParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class StringUtil {
	
	/**
	 * Same expression as strEmailFormat, precompiled for isEmail.
	 */
	private static final Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Full date-time layout shared by toDate and getToadyFullDateStr.
	 */
	public static final SimpleDateFormat datetimeStander = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Day-only layout, so comparisons made with it ignore the time of day.
	 */
	private static final SimpleDateFormat dateFormater2 = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Optional scheme, then one or more dot-terminated labels and an alphabetic final label, so
	 * "example.com/path" matches but "localhost" does not, because it has no dot.
	 */
	public static final String strRegUrl = "^((http|https):\\/\\/)?((?:[A-Za-z0-9]+-[A-Za-z0-9]+|[A-Za-z0-9]+)\\.)+([A-Za-z]+)[\\/\\?\\:]?.*$"; 
	/**
	 * Eight or more ASCII digits and nothing else.
	 */
	public static final String strValidVerifycode = "^[0-9]{8,}$";
	public static final String strNonPunctuationegex = "([\\u4e00-\\u9fa5a-zA-Z0-9])+";
	public static final String strCDFileFormatUrl = "^http://.+\\d{14}_\\d{10}_((p.png)|(a.amr))$";
	public static final String strPortraitRegex = "^\\d{14}_\\d{10}_p.png$";
	/**
	 * Not anchored at the start, but isMatchedString uses matches(), so the whole name must fit:
	 * 14 + 1 + 10 + 6 gives 31 characters.
	 */
	public static final String strAudioFileRegex = "\\d{14}_\\d{10}_a.amr$";
	public static final String strAngleRegex = "<[^<>]*>";
	/**
	 * Opening tags whose name is letters with an optional digit 1-9, as in "<h1 class=x>".
	 */
	public static final String strLeftHtml = "<[a-zA-Z]+[1-9]?[^><]*>";
	public static final String strRightHtml = "</[a-zA-Z]+[1-9]?>";
	public static final String strSquareRegex = "\\[[^\\[\\]]*\\]";
	public static final String strNonCHIORLETTERRegex = "[^\\u4e00-\\u9fa5a-zA-Z]";
	public static final String strENGLISHChar = "[a-zA-Z]";
	public static final String strRegLetterSpace = "^([a-zA-Z] )*[a-zA-Z]$";
	public static final String strRegChinese = "[\\u4e00-\\u9fa5]";
	public static final String strRegEnter = "(<br>)|(<br/>)|(<BR>)|(<BR/>)|<br />|(<BR />)";
	public static final String strFormatSuffix = "^.+\\.\\w{3,}";
	/**
	 * The three carrier patterns each describe an 11-digit number starting with 1 and are tried in
	 * this order by getNetProviderName.
	 */
	public static final String strPhoneChinaMobile = "^1(34[0-8]|(3[5-9]\\d{1}|47\\d{1}|5[0-2]\\d{1}|57[124]|5[89]\\d{1}|8[2378]\\d{1}))\\d{7}$";	//移动
	public static final String strPhoneChinaUnicom = "^1(3[0-2]|45|5[56]|8[56])\\d{8}$";	//联通
	public static final String strPhoneChinaTelecom = "^1(33|53|8[09])\\d{8}$";	//电信
	public static final String strRegNumer = "一|二|三|四|五|1|2|3|4|5";

	/**
	 * A single capture group matching one regex metacharacter or a slash.
	 */
	public static final String strSpecialChar = "([\\*\\.\\?\\+\\$\\^\\[\\]\\(\\)\\{\\}\\|\\\\/])";
	
	/**
	 * Null yields false; otherwise the whole string must fit strRegUrl.
	 */
	public static boolean isUrlLike(String strInput){
		if(strInput == null)
			return false;
		boolean bRet = false;
		Pattern myPattern = Pattern.compile(strRegUrl);
		Matcher mathcher = myPattern.matcher(strInput);
		bRet = mathcher.matches();
		return bRet;
	}
	
	public static boolean isValidVerifycode(String strInput){
		if(TextUtils.isEmpty(strInput)){
			return false;
		}
		boolean bRet = false;
		Pattern myPattern = Pattern.compile(strValidVerifycode);
		Matcher mathcher = myPattern.matcher(strInput);
		bRet = mathcher.matches();
		return bRet;
	}
	
	/**
	 * Empty input counts as true; otherwise every character must be a CJK unified ideograph, an
	 * ASCII letter or a digit.
	 */
	public static boolean isNonPunctuation(String strInput){
		if(strInput.equals("")){
			return true;
		}
		boolean bRet = false;
		Pattern myPattern = Pattern.compile(strNonPunctuationegex);
		Matcher mathcher = myPattern.matcher(strInput);
		bRet = mathcher.matches();
		return bRet;
	}
	
	/**
	 * Compiles strRegex on every call; a malformed expression throws PatternSyntaxException to the
	 * caller.
	 */
	public static boolean isMatchedString(final String strRegex, final String strInput){
		Pattern myPattern = Pattern.compile(strRegex);
		Matcher mathcher = myPattern.matcher(strInput);
		boolean ret = mathcher.matches();
		return ret;
	}
	
	public static boolean isCDFileUrl(final String strUrl){
		return isMatchedString(strCDFileFormatUrl, strUrl);
	}
	
	public static boolean isPortraitName(String strUrl){
		if(strUrl == null || strUrl.length() < 3)
			return false;
		return isMatchedString(strPortraitRegex, strUrl);
	}
	
	public static boolean isAudioFileName(String strUrl){
		if(isStringEmpty(strUrl) || strUrl.length() < 30)
			return false;
		return  isMatchedString(strAudioFileRegex, strUrl);
	}
	
	/**
	 * Keeps only the part before the first '&', then removes [..] segments, then strips everything
	 * except Chinese, letters and digits. For example "play [a] music!&id=3" becomes "play [a]
	 * music!", then "play  music!", then "playmusic".
	 */
	public static String getPureCmd(final String strCmd){
		if(TextUtils.isEmpty(strCmd)){
			return "";
		}
		int iPos = -1;
		String strTempCmd = strCmd;
		try {
			if(strCmd.contains("&")){
				iPos = strTempCmd.indexOf("&");
				if(iPos > -1){
					strTempCmd = strCmd.substring(0, iPos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		strTempCmd = StringUtil.delSquareBrackets(strTempCmd);
		strTempCmd = StringUtil.delBiaodian(strTempCmd);
		return strTempCmd;
	}
	
	/**
	 * The order matters: tags come out first, then square-bracket segments, and only then leading
	 * and trailing newlines, which the removals may have exposed.
	 */
	public static String delAngles(String strText){
		String strRet = delAngleBrackets(strText);
		strRet = delSquareBrackets(strRet);
		strRet = delEnterInHeadAndTail(strRet);
		return strRet;
	}
	
	
	/**
	 * Removes named opening tags, then closing tags, then any other <...> run, so "<b>hi</b><x y>"
	 * becomes "hi".
	 */
	public static String delAngleBrackets(String strText){
		String strRet = strText.replaceAll(strLeftHtml, "");
    	strRet = strRet.replaceAll(strRightHtml, "");
    	strRet = strRet.replaceAll(strAngleRegex, "");
    	return strRet;
	}
	
	
	/**
	 * Returns the inside of the first parenthesised run that holds no parentheses of its own, or
	 * "" when there is none. For "a(b(c)d)" the match is "(c)", so the result is "c".
	 */
	public static String extractBracket(String strInput){
		String strRet = "";
    	String strBracketRegex = "\\([^()]*\\)";
    	Pattern pattern = Pattern.compile(strBracketRegex) ;    
        Matcher mathcher = pattern.matcher(strInput);    
        try {
			if(mathcher.find()){
				strRet = mathcher.group(0);
			}
			if(strRet != null && strRet.length() > 0){
				strRet = strRet.substring(1, strRet.length() - 1);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	
	public static String delSquareBrackets(String strText){
		return strText.replaceAll(StringUtil.strSquareRegex, "");
	}
	
	/**
	 * Only '\n' is trimmed, repeatedly from each end; '\r' and spaces stay.
	 */
	public static String delEnterInHeadAndTail(String strSource){
		if(strSource == null || strSource.length() < 1)
			return strSource;
		while (strSource.startsWith("\n")) {
			strSource = strSource.substring(1);
		}
		while(strSource.endsWith("\n")){
			strSource = strSource.substring(0, strSource.length() - 1);	
		}
		
		return strSource;
	}
	
	/**
	 * Returns the text between the first <key> and the next </key> after it. For "<a>1</a>" with
	 * key "a" the result is "1". The result is "" when either tag is missing.
	 */
	public static String getXMLlickContent(final String strSource, final String key){
		if(TextUtils.isEmpty(strSource) || TextUtils.isEmpty(key)){
			return "";
		}
		String strRet = "";
		String head = "<" + key + ">";
		String tail = "</" + key + ">";
		int iPos1 = strSource.indexOf(head);
		int iPos2 = -1;
		if(iPos1 > -1){
			iPos1 = iPos1 + head.length();
			iPos2 = strSource.indexOf(tail, iPos1);
			if(iPos2 > -1){
				strRet = strSource.substring(iPos1, iPos2);
			}
		}
		return strRet;
	}
	
	/**
	 * Looks for strLeft + key + "=" and returns the text up to the next strRight. For "<id=42>"
	 * the result is "42". The result is null when the key is absent or strRight never follows. It
	 * is also null when the value contains strLeft: "<id=4<x>" yields "4<x", which is rejected.
	 */
	public static String getValuefromKey(final String strSource, final String key, final String strLeft, final String strRight){
		if(strSource == null || strSource.length() < 1 || key == null || key.length() < 1){
			return null;
		}
		String strKey = strLeft + key + "=";
		String strRet = null;
		int iPos = strSource.indexOf(strKey);
		if( iPos > -1 ){
			iPos = iPos + strKey.length();		
			int iPos1 = strSource.indexOf(strRight, iPos);

			// indexOf returns -1 when strRight is missing, so this check also rejects that case.
			if(iPos1 >= iPos){
				String strRetTemp = strSource.substring(iPos, iPos1);	
				if(strRetTemp != null && !strRetTemp.contains(strLeft))
				strRet = strRetTemp;
			}
		}
		return strRet;
	}
	
	/**
	 * Returns the value of the first segment whose name equals key, or "" when none matches. Only
	 * the text between the first and second '=' is returned. For "a=1&b=2" with key "b" the result
	 * is "2", and a bare "b" gives "".
	 */
	public static String getValuefromPairs(final String strSource, final String key){
		if(TextUtils.isEmpty(strSource) || TextUtils.isEmpty(key)){
			return "";
		}
		String defaultValue = "";
		
		String[] pairs = strSource.split("\\&");
		for(int i = 0; i < pairs.length; i++){
			String[] strItem = pairs[i].split("=");
			if(key.equals(strItem[0])){
				return strItem.length > 1 ? strItem[1] : defaultValue;
			}
		}		
		return defaultValue;
	}
	
	public static String getValuefromKey(final String strSource, final String key){
		return getValuefromKey(strSource, key, "<", ">");
	}
	
	/**
     *  正则表达式判断字符串是否包含指定字符 
     *
     * @param regex 正则表达式字符串 
     * @param strouce  要匹配的字符串 
     * @return 如果str 中能找到符合 regex的内容,返回true, 否则返回 false;
     */
    public static boolean isContainsRegex(String regex, String strouce){
    	Pattern pattern = Pattern.compile(regex) ;    
        Matcher matcher = pattern.matcher(strouce);
    	// find() accepts a match anywhere in the input, unlike the matches() checks above.
    	return matcher.find();
    }
    
  //提取字符串末尾的字母、数字部分
    public static String extractLetterAndNum(String strouce){
    	String strRet = null;
    	try {
    		String regex = "[\\w]+$"; 
        	Pattern pattern = Pattern.compile(regex) ;    
            Matcher matcher = pattern.matcher(strouce);
            if (matcher.find()) {
                strRet = matcher.group(0);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        return strRet;
    }
    
 // 去掉汉字
    public static String delChineseCharacter(String strSouce){
    	return strSouce.replaceAll(strRegChinese, "");
    }
    
    /**
     * 判断是否为其他字母类字符(如汉字), 数字和字母返回 false
     */
    public static boolean charDistinguish(char ch){
        boolean result = false;
        // Type 5 is Character.OTHER_LETTER, the category of CJK ideographs; every other branch
        // yields false.
        if (Character.getType(ch) == 5) {
            result = true;
        } else if (Character.isDigit(ch)) {
            result = false;
        } else if (Character.isLetter(ch)) {
            result = false;
        } else {
            result = false;
        }
        
        return result;
    }
    
	/**
	 * 字符串判断,--邮箱地址
	 * */
    
	static String strEmailFormat = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

	/***
	 * 功能：注册信息校验
	 * 
	 * 返回结果 ret 
	 * 1 邮件地址为空
	 * 2 邮件地址格式错误 
	 * 3 密码为空 
	 * 4 密码长度不够
	 * 0 校验通过
	 * */
	public static int checkRegis(String strEmail, String strPswd) {
		int ret = -1;
		// 验证邮箱地址的格式
		Pattern pattern = Pattern.compile(strEmailFormat);
		// The format is tested before the emptiness checks, so strEmail must be non-null.
		Matcher matcher = pattern.matcher(strEmail);
		boolean bIsEmailCorrect = matcher.matches();

		//验证邮箱地址 
		if ("".equals(strEmail)) {
			ret = 1;
		} else if (bIsEmailCorrect == false) {
			ret = 2;
		} else if ("".equals(strPswd)) {					//验证密码 
			ret = 3;
		} else if (strPswd.trim().length() < 6) {
			ret = 4;
		} else {
			ret = 0;
		}
		return ret;
	}
	
	
	/***
	 * 功能，验证用户邮箱格式
	 * */
	public static boolean isEmail(String email) {
		// Null and whitespace-only input fail before the pattern is applied.
		return (email != null && email.trim().length() != 0 && emailer.matcher(email).matches());
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss"; unparsable input, such as a date with no time, returns null.
	 */
	public static Date toDate(String sdate) {
		Date time = null;
		try {
			 time = datetimeStander.parse(sdate);
		} catch (ParseException e) {

		}
		return time;
	}
	
	
	/**
	 * Uses plain string equality against the current "yyyy-MM-dd", so a full date-time string
	 * never counts as today.
	 */
	public static boolean isToday(String sdate){
		boolean bRet = false;
		String today = getTodaySimpleStr();
		if(today.equals(sdate))
			bRet = true;
		return bRet;
	}
	
	public static String getTodaySimpleStr(){
		return getCulDateString(dateFormater2);
	}
	
	public static String getToadyFullDateStr(){
		return getCulDateString(datetimeStander);
	}
	
	public static String getCulDateString(SimpleDateFormat sdf){
		Date date = new Date();
		String strDate = sdf.format(date);
		
		return strDate;
	}
	
	/**
	 * Formats both dates to day strings and compares them; null yields false.
	 */
	public static boolean isToday(Date date){
		boolean bRet = false;
		try {
			Date today = new Date();
			if(date != null){
				String strToday = dateFormater2.format(today);
				String timeDate = dateFormater2.format(date);
				if(strToday.equals(timeDate)){
					bRet = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	//去除时间字符串的年份，显示在结果栏上
	public static String getFormatTimeStringOnShow(String timeFormat){
		Loger.d("time", timeFormat);
		String strTime = "";
		try {
			Calendar calendar = Calendar.getInstance();
			int iCurYear = calendar.get(Calendar.YEAR);
			if( timeFormat.startsWith(String.valueOf(iCurYear))){
				
				strTime = timeFormat.substring(5, 16);			
			}
			else {
				strTime = timeFormat.substring(0, 16);
			}
		} catch (Exception e) {
			e.printStackTrace();
			 
			strTime = getCurTime(1);
		}
		
		return strTime;
	}
	
	
	
	/**
	 * 字符串类型判断,--URL
	 */
	public static boolean isHtmlUrl(String url) {
		
		return url != null && url.length() >= 8 && (url.startsWith("http://") || url.startsWith("https://"));

	}
	
	
	/**
	 * 字符串类型判断, 是否是 cd host
	 */
	public static boolean isCDHost(String url) {
		
		return url != null && url.length() >= 1 && (url.contains(".assistant.example") || url.contains(".mediahost.example") || url.startsWith("assistant"));

	}
	
    
    
	/**
	 * 判断字符串是否为空或只含空白字符
	 */
	public static boolean isStringEmpty(String string)
	{
		// True for an empty string and for one made only of whitespace.
		return TextUtils.isEmpty(string) || Pattern.compile("^\\s+$").matcher(string).matches();
	}
	
	public static boolean isBlank(String string) {
		return isStringEmpty(string);
	}

	/**
	 * True for a server-issued number: digits only, and not the all-zero default id
	 * (Param.strUserId starts as "0000000000").
	 */
	public static boolean isNonDefaultNumber(String strInput) {
		return !TextUtils.isEmpty(strInput) && strInput.matches("^[0-9]+$")
				&& !strInput.matches("^0+$");
	}

	/**
	 * 删除标点符号：只保留汉字、字母和数字
	 */
	public static String delBiaodian(String strText) {
		if (strText == null) {
			return "";
		}
		// Null gives "", unlike delSquareBrackets, which needs a non-null string.
		return strText.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9]", "");
	}

	/**
	 * 字符串转换位整数类型
	 * 
	 * @param str
	 * @param defValue
	 * @return 如果无法转换,返回 defValue
	 */
	public static int toInt(String str, int defValue) {
		try {
			// Null, non-numeric or out-of-range text such as "2147483648" leaves defValue
			// unchanged.
			defValue = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	
	/**
	 * 判断字符串是否不带后缀格式
	 */
	public static boolean isNoFormatString(String url) {
		// Inputs shorter than 5 characters always give false. Otherwise true means there is no dot
		// followed by 3 or more word characters at the end: "file.mp3" gives false and "file.js"
		// gives true.
		boolean bNoFormat = false;
		if (url != null && url.length() >= 5) {
			Pattern pattern = Pattern.compile(strFormatSuffix) ;    
	        Matcher matcher = pattern.matcher(url);
	        if (matcher.matches() == false) {	//不符合带后缀格式的字符串
	        	bNoFormat = true;
	        }
		}
		return bNoFormat;
	}
	
	
	/**
	 * 判断是否是数字
	 * */
	public static boolean isNum(String strSource) {
		boolean result = false;
		try {

			// An empty string skips the loop and returns true; null throws inside the try and
			// returns false.
			for (int i = 0; i < strSource.length(); i++) {
				if (!Character.isDigit(strSource.charAt(i)))
					return result;
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 功能，获取当前时间<br/>
	 * @param
	 * iTimeType:<br/>
	 * 1. 返回mm/dd hh:mm格式的时间<br/>
	 * 2. 返回yyyy-MM-dd HH:mm:ss
	 * 3. 返回yyyyMMddHHmmss
	 * 4. 返回yyyy-mm-dd
	 * 5. 返回mm/dd hh:mm:ms
	 * 
	 * 例：yyyy-MM-dd HH:mm:ss
	 * getCurTime(2)
	 * */
	public static String getCurTime(int iTimeType) {
		// Builds the string by hand with zero padding. Types 1 and 5 give "MM/dd HH:mm", and 5
		// appends ":" plus the unpadded millisecond. All other types start from "yyyy-MM-dd
		// HH:mm:ss". For month 3, day 7, 09:05 type 1 gives "03/07 09:05".
		Calendar calendar = Calendar.getInstance();
		int iYear = calendar.get(Calendar.YEAR);
		int iDay = calendar.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, hence the +1.
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iHour = calendar.get(Calendar.HOUR_OF_DAY);
		int iMinute = calendar.get(Calendar.MINUTE);
		int iSecond = calendar.get(Calendar.SECOND);
		int iMillSecond = calendar.get(Calendar.MILLISECOND);
		
		String strTime = "";
		if(iTimeType == 1 || iTimeType == 5){ // 返回mm/dd hh:mm的格式
			if(iMonth < 10)
				strTime = "0" + iMonth;
			else
				strTime = "" + iMonth;
			if(iDay < 10)
				strTime += "/0" + iDay;
			else
				strTime += "/" + iDay;
			if(iHour < 10)
				strTime += " 0" + iHour;
			else
				strTime += " " + iHour;
			if(iMinute < 10)
				strTime += ":0" + iMinute;
			else
				strTime += ":" + iMinute;
			if(iTimeType == 5){
				strTime += ":" + iMillSecond;
			}
		}
		else{	//默认返回yyyy-MM-dd HH:mm:ss的格式
			strTime = iYear + "";
			if(iMonth < 10)
				strTime += "-0" + iMonth;
			else
				strTime += "-" + iMonth;
			if(iDay < 10)
				strTime += "-0" + iDay;
			else
				strTime += "-" + iDay;
			if(iHour < 10)
				strTime += " 0" + iHour;
			else
				strTime += " " + iHour;
			if(iMinute < 10)
				strTime += ":0" + iMinute;
			else
				strTime += ":" + iMinute;
			if(iSecond < 10)
				strTime += ":0" + iSecond;
			else
				strTime += ":" + iSecond;
			
		}
		// Type 3 strips the separators to give 14 digits, yyyyMMddHHmmss; type 4 keeps the first
		// 10 characters, yyyy-MM-dd.
		if(iTimeType == 3){	
			strTime = strTime.replaceAll("[\\D]", "");	
		}	
		else if(iTimeType == 4){
			strTime = strTime.substring(0, 10);
		}
		
		return strTime;
	}//end getCurTime
	
	
	/**
	 * Splits on '&'. "cmd" goes to the top level and every other name goes into the nested
	 * extrainfo map. "cmd=play&id=3&x" gives {cmd=play, extrainfo={id=3}}, skipping "x". A segment
	 * "a=b=c" keeps only "b". Whitespace-only input returns an empty map.
	 */
	public static HashMap<String, Object> getParamsInMap(final String strSource){
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(isStringEmpty(strSource)){
			return map;
		}
		
		String[] content = strSource.split("\\&");
		if (content.length > 0) {
			String[] item;
			HashMap<String, Object> extrainfoMap = new HashMap<String, Object>();
			for (String string : content) {
				if(TextUtils.isEmpty(string)){
					continue;
				}
				if(string.contains("=")){
					item = string.split("=");
				}
				else {
					continue;
				}
				if (!TextUtils.isEmpty(item[0])) {
					if (item.length > 1 && !TextUtils.isEmpty(item[1])) {
						if("cmd".equals(item[0])){
							map.put(item[0], item[1]);
						}
						else {
							extrainfoMap.put(item[0], item[1]);
						}
					} else if (item.length > 0) {
						if("cmd".equals(item[0])){
							map.put(item[0], "");
						}
						else {
							extrainfoMap.put(item[0], "");
						}
					}
				}
				// Runs after each segment containing '=', so extrainfo is absent only when no such
				// segment exists.
				map.put("extrainfo", extrainfoMap);
			}
		}
		
		return map;
	}
	
	/**
	 * Mutates and returns the same map. extrainfo must be a HashMap or absent, as getParamsInMap
	 * leaves it. Afterwards it holds a JSONObject, so the map cannot be passed through this method
	 * again. The saved location pairs are copied to the top level, overwriting equal keys,
	 * including cmd. This happens when the location was stamped within two minutes, or otherwise
	 * only on the first stale call of each day.
	 */
	public static HashMap<String, Object> paramUserCmd(Context ctx, HashMap<String, Object> map, int Mode){
		Loger.d("StringUtil.paramUserCmd", "map: " + map);
		
		// 将user_cmd参数 用extrainfo 包装
		@SuppressWarnings("unchecked")
		HashMap<String, Object> extrainfo = (HashMap<String, Object>) map.get("extrainfo");
		if (extrainfo == null) {
			extrainfo = new HashMap<String, Object>();
		}
		
		//override domainmode
		if (SettingParam.iTransType > 0) {
			// Set only when SettingParam.iTransType is positive; "mode" below is always set.
			extrainfo.put("domainmode", 1100400);
		}
		
		extrainfo.put("mode", Mode);
		map.put("extrainfo", new JSONObject(extrainfo));
		
		
		String location = SharedPrefUtils.readStringFromSharedPref(ctx,
				"location");
		
		Loger.d("location.StringUtil.paramUserCmd", "location: " + location);
		// A stored location of 5 characters or fewer is ignored.
		if (location != null && location.length() > 5) {

			if(isLastLocationIn2min(ctx)){
				String[] content = location.split("\\&");
				if (content.length > 0) {
					String[] item;
					for (String string : content) {
						if(TextUtils.isEmpty(string)){
							continue;
						}
						if(string.contains("=")){
							item = string.split("=");
						}
						else {
							continue;
						}
						if (!TextUtils.isEmpty(item[0])) {
							if (item.length > 1 && !TextUtils.isEmpty(item[1])) {
								map.put(item[0], item[1]);
							} else if (item.length > 0) {
								map.put(item[0], "");
							}
						}

					}
				}
			}
			else {
				// The "" default makes the first call ever count as the first search of the day.
				String lastSearchDay = SharedPrefUtils.readStringFromSharedPref(ctx, "today_first_search", "");
				if (!lastSearchDay.equals(StatisticPhoneDateUtil.getTodayDate())) {
					String[] content = location.split("\\&");
					if (content.length > 0) {
						String[] item;
						for (String string : content) {
							if(TextUtils.isEmpty(string)){
								continue;
							}
							if(string.contains("=")){
								item = string.split("=");
							}
							else {
								continue;
							}
							if (!TextUtils.isEmpty(item[0])) {
								if (item.length > 1 && !TextUtils.isEmpty(item[1])) {
									map.put(item[0], item[1]);
								} else if (item.length > 0) {
									map.put(item[0], "");
								}
							}

						}
					}
					// Recorded after merging, so later calls today merge only when the location is
					// fresh.
					SharedPrefUtils.writeStringSharedPref(ctx, "today_first_search", StatisticPhoneDateUtil.getTodayDate());
				}
			}
		}
		
		return map;
	}
	
	
	/**
	 * arraykeyword is a '|'-separated list, tried in order, and the first keyword found in input
	 * wins. Type 0 returns the index just past it; any other type returns its start. The result is
	 * -1 when nothing is found. With strRegNumer, input "abc二x" and type 0, "二" is at 3, so the
	 * result is 4.
	 */
	public static int getPosition(String input, String arraykeyword, int type) {
		String strSource = arraykeyword;
		int iPos = -1;

		while (strSource.indexOf("|") > -1) {
			String keyword = strSource.substring(0, strSource.indexOf("|"));
			strSource = strSource.substring(strSource.indexOf("|") + 1);
			if (keyword == null || keyword.length() == 0)
				continue;

			if (input.indexOf(keyword) > -1) {
				if (type == 0) {
					iPos = input.indexOf(keyword)+ keyword.length();
				}
				else {
					iPos = input.indexOf(keyword);
				}
				return iPos;
			}

		}

		// The segment after the last '|' is never handled by the loop, so it is tested here.
		if (input.indexOf(strSource) > -1) {
			if (type == 0) {
				iPos = input.indexOf(strSource)+ strSource.length();
			}
			else {
				iPos = input.indexOf(strSource);
			}
			
		}

		return iPos;
	}
	
	/**
	 * 字符串替代，所有strFrom内容全部替换为strTo
	 * strSource 源字符串
	 * strFrom 需要替换的字符串
	 * strTo 要替换的字符串
	 * */
	public static String replaceAllString(String strSource,String strFrom ,String strTo){
		// Replaces literally, without regex, left to right without overlap, so ("aaa", "aa", "b")
		// gives "ba". A null or empty strFrom returns the source unchanged.
		if (strFrom == null || strFrom.equals("")){
				return strSource;
			}
		String strDest = "";
			int intFromLen = strFrom.length();
			
			while(true){
				int intPos = strSource.indexOf(strFrom);
				if (intPos == -1) break;
				strDest += strSource.substring(0, intPos);
				strDest += strTo;
				strSource = strSource.substring(intPos + intFromLen);
			}
			
			strDest += strSource;
			
			return strDest;
		}
	
	
	
	//将全角字符转换为半角字符
	public static String Qchange2B(String input) {
		String result = null;
		if (input != null) {
			char[] c = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if(c[i] == '　'){			
			    	c[i] = ' ';
			    }
			    else if (c[i] >'＀'&&c[i]<'｟') {
			    	c[i] = (char) (c[i] - 65248);
			}
		}
		result = new String(c);
		}
		return result;
	}
	
	/**
	 * Returns true when the saved "locate_time_stamp" is no more than 120000 ms (2 minutes) before
	 * now. A missing or unparsable stamp gives false, and a stamp later than now gives a negative
	 * gap and so true.
	 */
	public static boolean isLastLocationIn2min(Context ctx){
		boolean isNeedLocate = false;
		String locate_time_stamp = SharedPrefUtils.readStringFromSharedPref(ctx, "locate_time_stamp");
		Calendar calendar = Calendar.getInstance();
		Date dateNow = calendar.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date previousDate = null;
		try {
			previousDate = format.parse(locate_time_stamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		if (previousDate != null) {
			long minute = dateNow.getTime() - previousDate.getTime();
			Loger.e("StringUtils:", "定位时间间隔：" + minute);
			if (minute <= 1000 * 60 * 2) {

				isNeedLocate = true;
			}
		}
		return isNeedLocate;
	}
	
	public static boolean isFromVoiceInput(final HashMap<String , Object> map){
		boolean bRet = false;
		if(map != null){
			if(map.containsKey("voicetype")){
				// The value must be an Integer; true only for 0.
				if(0 == (Integer)map.get("voicetype"))
					bRet = true;
			}
		}
	
		return bRet;
	}
	
	
	/**
	 * Removes "+86", then tries the three patterns in order and returns the first label that fits,
	 * or the unknown-operator label.
	 */
	public static String getNetProviderName(String number){
		String netProviderName;
		if (number.startsWith("+86")) {
			number = number.replace("+86", "");
		}

		Pattern pattern_cmcc = Pattern.compile(strPhoneChinaMobile);
		Pattern pattern_cucc = Pattern.compile(strPhoneChinaUnicom);
		Pattern pattern_ctcc = Pattern.compile(strPhoneChinaTelecom);

		Matcher matcher_cmcc = pattern_cmcc.matcher(number);
		Matcher matcher_cucc = pattern_cucc.matcher(number);
		Matcher matcher_ctcc = pattern_ctcc.matcher(number);

		if (matcher_cmcc.matches()) {
			netProviderName = "移动号";
		} else if (matcher_cucc.matches()) {
			netProviderName = "联通号";
		} else if (matcher_ctcc.matches()) {
			netProviderName = "电信号";
		} else {
			netProviderName = "未知运营商";
		}
		return netProviderName;
	}

}
