/*
 * Ranks contact entries against a query name by scoring text containment, shared pinyin, and
 * per-character initial/final similarity with fuzzy sound pairs. matchContacts is the entry point.
 * For two-character forms such as 老X or X总 it scores surname hits and keeps the best 10. It then
 * adds matchPinyin's results, sorts everything by similarity, drops repeats of the same name and
 * phone, and filters the list with filterByScore. matchPinyin builds the query's pinyin through
 * toPinyinMap and splitInitialFinal, scores every contact with syllableScore, keeps those at 0.3
 * or above, and filters its top 5. Contacts are HashMaps of strings, and each is cloned before a
 * "similarity" string is added, which SimilarityDescComparator later sorts on.
 */
package com.dortaren.cloud.match;

import android.content.Context;

import com.dortaren.cloud.common.PinyinUtil;
import com.dortaren.cloud.logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class PinyinMatcher
{
	/**
	 * Paired by index with fuzzyInitialsArray (z/zh, c/ch, s/sh, l/n), so syllableScore can treat
	 * the two members of a pair as near matches.
	 */
	private static final String simpleInitialsArray[] = {
			"z", "c", "s", "l"
		};
	private static final String fuzzyInitialsArray[] = {
			"zh", "ch", "sh", "n"
		};
	/**
	 * Paired by index with fuzzyFinalsArray (uan/uang, an/ang, en/eng, in/ing), used the same way
	 * for finals.
	 */
	private static final String simpleFinalsArray[] = {
			"uan", "an", "en", "in"
		};
	private static final String fuzzyFinalsArray[] = {
			"uang", "ang", "eng", "ing"
		};
	
	/**
	 * Marks where a final begins: a syllable is split at the first of these characters, so "zhang"
	 * becomes "zh" and "ang"; the loops that scan it use the literal 6 as its length.
	 */
	private static final String vowel_arrays = "aeiouv";
	
	/**
	 * syllableScore scores one initial (iType 1) or final (any other iType). An exact match gives
	 * 0.8 for an initial or 2.0 for a final, and a fuzzy pair in either direction gives 90% of
	 * that (0.72 or 1.8). The loop stops at the first table entry equal to the source, so each
	 * value has at most one fuzzy partner, and two empty initials count as exact.
	 */
	@SuppressWarnings("unchecked")
	
	private static float syllableScore(int iType, String szSrcSyllable, String szDestSyllable)
	{	
		if (iType == 1) //score for initial
		{
			if (szSrcSyllable.equals(szDestSyllable))
				return 0.8f;
			else
			{
				for (int i = 0; i < simpleInitialsArray.length; i++)
				{
					if (szSrcSyllable.equals(simpleInitialsArray[i]))
					{
						if (szDestSyllable.equals(fuzzyInitialsArray[i]))
							return 0.8f * 0.9f;
						else
							break;
					}
					else if (szSrcSyllable.equals(fuzzyInitialsArray[i]))
					{
						if (szDestSyllable.equals(simpleInitialsArray[i]))
							return 0.8f * 0.9f;
						else
							break;
					}
				}
			}
		}
		else //score for final
		{
			if (szSrcSyllable.equals(szDestSyllable))
				return 2.0f;
			else
			{
				for (int i = 0; i < simpleFinalsArray.length; i++)
				{
					if (szSrcSyllable.equals(simpleFinalsArray[i]))
					{
						if (szDestSyllable.equals(fuzzyFinalsArray[i]))
							return 2.0f * 0.9f;
						else
							break;
					}
					else if (szSrcSyllable.equals(fuzzyFinalsArray[i]))
					{
						if (szDestSyllable.equals(simpleFinalsArray[i]))
							return 2.0f * 0.9f;
						else
							break;
					}
				}
			}
		}
		// Reached when neither equality nor a fuzzy pair applies, which callers read as no match.
		return 0.0f;
	}
	
	/**
	 * matchContacts returns null for a null or empty query; otherwise it returns cloned contact
	 * maps with a "similarity" entry. Entries are read under "contactname", "phone", "0", and, in
	 * matchPinyin, "type", "pinyinContactName" and the per-character keys "0", "1", and so on.
	 */
	public static ArrayList matchContacts(Context context, String strOriginName, ArrayList strDestName) {
		ArrayList tmpResult;
		ArrayList results = new ArrayList();
		ArrayList surnameResult = new ArrayList();
		
		HashMap<String, String> tmpContact;
		// Collects the deduplicated list that filterByScore trims.
		ArrayList pinyinMathResult = new ArrayList();
		
		if (strOriginName == null || strOriginName.length() <= 0)
			return null;
		
		// A literal surname prefix scores about 0.59 and a pinyin-only surname match 0.5605. Both
		// are below 0.6, so whenever one of them tops the sorted list, filterByScore keeps every
		// entry.
		float fSurnameMatchScore = 0.59000003f;
		// Only two-character queries are checked: "老王" and "王总" both yield the surname "王", while
		// the listed words beginning with 老 leave the surname empty and skip this step.
		if (strOriginName.length() == 2)
		{
			//“老X”或“X总”形式的称呼，取出其中的姓氏
			String surname = "";
			if (strOriginName.startsWith("老"))
			{
				if (strOriginName.equals("老师") || 
						strOriginName.equals("老婆") ||
						strOriginName.equals("老乡") ||
						strOriginName.equals("老友") ||
						strOriginName.equals("老兄") ||
						strOriginName.equals("老爸") ||
						strOriginName.equals("老妈") ||
						strOriginName.equals("老哥") ||
						strOriginName.equals("老姐") ||
						strOriginName.equals("老弟") ||
						strOriginName.equals("老妹"))
				{
					//keep the surname empty
				}
				else
				{
					surname = strOriginName.substring(1);
				}
			}
			else if (strOriginName.endsWith("总"))
			{
				surname = strOriginName.substring(0, 1);
			}
			
			if (surname.length() > 0)
			{
				// Compared below with each contact's "0" entry, the pinyin of its first character,
				// so a different character with the same sound still matches.
				String surnamePinyin = PinyinUtil.toPinyin(context, surname);
				for (int i = 0; i < strDestName.size(); i++)
				{
					// The clone receives the "similarity" entry, so the caller's map is left
					// unchanged.
					tmpContact = (HashMap<String, String>)((HashMap)strDestName.get(i)).clone();
					String contactName = tmpContact.get("contactname");
					String PYFirstChar = tmpContact.get("0");
					// Single-character contact names are never surname matches.
					if (contactName.length() > 1)
					{
						float f3 = 0.0F;
						if (contactName.startsWith(surname))
						{
							f3 = fSurnameMatchScore;
						}
						else if (surnamePinyin.equals(PYFirstChar))
						{
							f3 = 0.5605f;
						}
						
						if (f3 > 0.0f)
						{
							tmpContact.put(
									"similarity", 
									f3 + "");
							surnameResult.add(tmpContact);
						}
					}
				}
			}
		}
		
		//sort surname matched contact
		Collections.sort(surnameResult, new SimilarityDescComparator());
		// At most 10 surname hits go forward; the rest are dropped.
		int sfsize = surnameResult.size() < 10 ? surnameResult.size() : 10;
		for (int i = 0; i < sfsize; i++)
			results.add((HashMap)surnameResult.get(i));
		
		//adds the normal pinyin matched results
		tmpResult = matchPinyin(context, strOriginName, strDestName);
		results.addAll(tmpResult);

		//avoid conflict and duplicated contacts
		Collections.sort(results, new SimilarityDescComparator());
		for (int i = 0; i < results.size(); i++)
		{
			HashMap mapTmp = (HashMap) results.get(i);
			String  tmpname = (String) mapTmp.get("contactname");
			String  tmpPhone = (String) mapTmp.get("phone");
			boolean isDuplicated = false;
			for (int j = 0; j < pinyinMathResult.size(); j++)
			{
				HashMap mapTmp2 = (HashMap) pinyinMathResult.get(j);
				Object  tmpname2 = mapTmp2.get("contactname");
				Object  tmpPhone2 = mapTmp2.get("phone");
				
				// A repeat needs both name and phone to be equal; tmpname and tmpPhone must be
				// non-null or this throws.
				if (tmpname.equals(tmpname2) && tmpPhone.equals(tmpPhone2))
				{
					isDuplicated = true;
					break;
				}
			}
			if (!isDuplicated)
				pinyinMathResult.add(mapTmp);
		}
		
		//filter the results by score
		int ptsize = pinyinMathResult.size();
		
		return filterByScore(pinyinMathResult, ptsize);
	}
	
	/*
	 * 根据相似度分值过滤列表（t_pre为列表头项的分值）：
	 * 1. 列表头项总是保留；
	 * 2. 列表头项分值不低于0.75时，若其与第二项的差值不小于0.1，则只保留列表头；否则丢弃分值低于0.6的项；
	 * 3. 列表头项分值处于0.6-0.75时，丢弃分值低于0.5的项；
	 * 4. 列表头项分值低于0.6时，完整保留。
	 * 
	 * @param list - 匹配项数组
	 * @param size - 参与过滤的项数
	 * @return fResultList - 过滤完成后的匹配项数组
	 */
	private static ArrayList filterByScore(ArrayList list, int size)
	{
		HashMap tmpContact = null;
		float t_pre = 0.0f, t_second = 0.0f;
		ArrayList fResultList = new ArrayList();
		
		// Only the first size entries are examined; the rules assume the list is already sorted by
		// similarity, highest first.
		for (int i = 0; i < size; i++)
		{
			tmpContact = (HashMap) list.get(i);
			float t_curr = Float.parseFloat((String) tmpContact.get("similarity"));
			
			// A list of one entry is returned unchanged.
			if (size <= 1) {
			    fResultList.add(tmpContact);
			    continue;
			}
			
			if (i == 0) {
			    t_pre = t_curr;
			    fResultList.add(tmpContact);
			    continue;
			}
			
			// t_second is taken once from the second entry and reused for every later one.
			if (i == 1) {
			    t_second = t_curr;
			}
			
    		// Example: a head of 0.9 and a second of 0.78 differ by 0.12, so only the head is
    		// returned; with a second of 0.85 the gap is 0.05, and a later 0.55 is skipped while a
    		// 0.62 is kept.
    		if (t_pre >= 0.75f) { //t_pre's high-scored region
    		    if ((t_pre - t_second) >= 0.1f) 
    		        return fResultList; //Abandon all after t_pre
    		    
    		    if (t_curr < 0.6f) {
    		        continue;
    		    }
    		} else if (t_pre >= 0.6f) { //t_mid's high-scored region
    		    if (t_curr < 0.5f) {
                    continue;
                }
    		}
			
			// When the head is below 0.6, every entry reaches this line.
			fResultList.add(tmpContact);
		}
		
		return fResultList;
	}
	
	/**
	 * toPinyinMap converts each character separately. It returns "string", the concatenated
	 * pinyin, and "map", each index mapped to its character's pinyin, which splitInitialFinal
	 * reads by index.
	 */
	private static HashMap toPinyinMap(Context context, String str) {
	    String strSrcPinyin = "";
	    
	    HashMap<String, Object> results = new HashMap();
	    HashMap<Integer, String> maps = new HashMap();
	    
	    for (int i = 0; i < str.length(); i++) {
	        String k = str.substring(i, i+1);
            String t = PinyinUtil.toPinyin(context, k);
            strSrcPinyin += t;
            maps.put(i, t);
	    }
	    
	    results.put("string", strSrcPinyin);
	    results.put("map", maps);
	    
	    return results;
	}
	
	/**
	 * Slot 2i gets character i's initial and slot 2i+1 its final, split at the first vowel:
	 * "zhang" gives "zh" and "ang", a vowel-led "an" gives "" and "an", and pinyin with no vowel
	 * gives the whole string and "". map needs an entry for every index below str.length().
	 */
	private static String[] splitInitialFinal(String str, HashMap<Integer, String> map) {
	    String[] syllables = new String[str.length()*2];  //before use, need to make it large enough 
	    
	    for (int i = 0; i < str.length(); i++) {
            int j;
            for (j = 0; j < map.get(i).length(); j++)
            {
                int k;
                for (k = 0; k < 6; k++)
                    if (map.get(i).charAt(j) == vowel_arrays.charAt(k))
                        break;
    
                if (k != 6)
                    break;
            }
    
            syllables[i*2] = map.get(i).substring(0, j);
            syllables[i*2 + 1] = map.get(i).substring(j);
        }
	    
	    return syllables;
	}
	
	/**
	 * 模糊匹配
	 * 
	 * 先按完全匹配和包含关系计算相似度；否则按拼音整体相同或结尾相同来计算，
	 * 再否则逐字比较声母和韵母（含模糊音），并按连续匹配情况和长度比例折算分值。
	 * 分值不低于0.3的项按分值排序，取前5项再按分值过滤。
	 */
	private static ArrayList matchPinyin(Context context, String strOriginName, ArrayList strDestName)
	{
		ArrayList<HashMap<String, String>> tmpResult = new ArrayList<HashMap<String, String>>(); 
		ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String,String>>();
		
		String strOriginNamePinyin;  //全拼拼音
		// Only type 2 changes the scoring, by turning off pinyin comparison; the other types only
		// appear in the log.
		int iStringType = 0; //匹配字串类型（0-其他，1-中文词，2-英语词，3-中英混合词，4-汉语+数字混合词，5-英语+数字混合词）
		
		//词串的类型分类排查
		if (strOriginName != null && strOriginName.length() > 0)
		{
			if (strOriginName.matches("^[\\u4e00-\\u9fa5]+$")) //中文词
				iStringType = 1;
			else if (strOriginName.matches("^[a-zA-Z]+$")) //英文词
				iStringType = 2;
			else if (strOriginName.matches("^[\\u4e00-\\u9fa5]+[a-zA-Z]+$") || strOriginName.matches("^[a-zA-Z]+[\\u4e00-\\u9fa5]+$")) //中英混合词
				iStringType = 3;
			else if (strOriginName.matches("^[\\u4e00-\\u9fa5]+[0-9]+$") || strOriginName.matches("^[0-9]+[\\u4e00-\\u9fa5]+$")) //汉语+数字混合词
				iStringType = 4;
			else if (strOriginName.matches("^[a-zA-Z0-9]+$")) //英语+数字混合词
				iStringType = 5;
		}
		
		// Latin letters are removed before pinyin conversion. A null query throws here, so callers
		// check first, as matchContacts does.
		String strOriginNameWOE = strOriginName.replaceAll("[a-zA-Z]", "");
		
		HashMap originHashMap = toPinyinMap(context, strOriginNameWOE);
		
		strOriginNamePinyin = (String) originHashMap.get("string");
		String[] originSyllables = splitInitialFinal(strOriginNameWOE, (HashMap<Integer, String>) originHashMap.get("map"));
		
		HashMap<String, String> tmpContact = null;
		String contactName, contactNameWOE;
		
		for (int i = 0; i < strDestName.size(); i++)
		{	
			tmpContact = (HashMap<String, String>)((HashMap)strDestName.get(i)).clone(); //avoid modify orginal data
			contactName = tmpContact.get("contactname");
			// The per-character keys "0", "1", and so on must exist for every position of this
			// letter-free name, because the split at the ds loop reads one per character.
			contactNameWOE = contactName.replaceAll("[a-zA-Z]", "");
			String pyCachedContactName = tmpContact.get("pinyinContactName");
			int contactType = Integer.parseInt(tmpContact.get("type"));
			
			float f = 0f;
			
			// Example: query "张三" against contact "张三丰" falls into the next branch, giving 2/3 ≈
			// 0.667.
			if (contactName.equals(strOriginName)) { //strDestName与strOriginName完全匹配.
                f = 1f;
            } else if (contactName.contains(strOriginName)) { //strDestName包含strOriginName，匹配度用相互间覆盖面积之比来表示（相互的包含也属这种情况）.
                f = strOriginName.length() / (float)contactName.length();
            } else if (strOriginName.contains(contactName)) {
                f = contactName.length() / (float)strOriginName.length();
            } else {
                if (contactType == 2 || iStringType == 2) { //号码名类型或英文词不做拼音匹配
                    f = 0f;
                } else {
                    //“双向”覆盖比，取两者中较小的一个
                    float coverageFactor = strOriginNameWOE.length() * 1.0f / strOriginName.length();
                    
                    float f5 = contactNameWOE.length() * 1.0f / contactName.length();
                    if (f5 < coverageFactor) {
                        coverageFactor = f5;
                    }
                    
                    //下面不考虑包含字符的文字，只对其汉字部分进行排除（不然无法计算其匹配度）
                    
                    /*
                     * strOriginName是strDestName的拼音结尾部分或strDestName是strOriginName的拼音结尾部分
                     */
                    float fHeader = 0.0f;
                    if (pyCachedContactName.equals(strOriginNamePinyin)) {
                        fHeader = 0.95f;
                    } else if (pyCachedContactName.endsWith(strOriginNamePinyin)) {
                        // Example: a 1-character query whose pinyin ends a 3-character contact's
                        // gives 1.2 × 1/3 = 0.4, then 0.38. Equal lengths would give 1.2, which is
                        // inverted to about 0.833 so it stays at or below 1 before the 0.95
                        // factor.
                        fHeader = 1.2f * (strOriginNameWOE.length() * 1.0f / contactNameWOE.length());
                        
                        if (fHeader > 1.0f) //看似演示，实则为防数据出界
                            fHeader = 1.0f / fHeader;
                        
                        fHeader = fHeader * 0.95f;
                    } else if (strOriginNamePinyin.endsWith(pyCachedContactName)) {
                        // Example: a 3-character query whose pinyin ends in a 2-character
                        // contact's gives 0.95 × 2/3 ≈ 0.633.
                        fHeader = 0.95f * (contactNameWOE.length() * 1.0f / strOriginNameWOE.length());
                    } else {
                        // Builds the contact's initial/final pairs the same way splitInitialFinal
                        // does, but from the cached per-character pinyin.
                        String[] ds = new String[contactNameWOE.length()*2]; //destSyllables
                        
                        for (int m = 0; m < contactNameWOE.length(); m++) {
                            int n;
                            for (n = 0; n < (tmpContact.get(m+"")).length(); n++)
                            {
                                int i1;
                                for (i1 = 0; i1 < 6; i1++)
                                    if (tmpContact.get(m+"").charAt(n) == vowel_arrays.charAt(i1))
                                        break;
                        
                                if (i1 != 6)
                                    break;
                            }
                        
                            ds[m*2] = tmpContact.get(m+"").substring(0, n);
                            ds[m*2 + 1] = tmpContact.get(m+"").substring(n);
                        }
                        
                        // A fully matched character adds 0.8 + 2.0 + 2.2 = 5.0, which is why the
                        // divisors below use length × 5.
                        float score = 0.0f;
                        int matchedCount = 0;
                        int continuousCount = 1;
                        int iLastMatchedPos = -1;
                        
                        // Greedy in-order alignment: each query character is searched from k
                        // onward, and a full match moves k past the matched contact character, so
                        // each contact character is used at most once.
                        int k = 0;
                        for (int i1 = 0; i1 < strOriginNameWOE.length(); i1++) 
                        {
                            for (int j1 = k; j1 < contactNameWOE.length(); j1++)
                            {
                                int iFuzzyCount = 0;
                                int iMatchedParts = 0; //声母、韵母匹配成功的个数
                                
                                // Partial hits still add to score even when the loop continues, so
                                // an unmatched query character can pick up points from several
                                // contact characters.
                                float tInitialScore = syllableScore(1, ds[j1*2], originSyllables[i1*2]);
                                
                                if (tInitialScore > 0.0f) 
                                {
                                    if (tInitialScore < 0.8f) //模糊匹配
                                        iFuzzyCount++;
                                    
                                    score += tInitialScore;
                                    iMatchedParts++;
                                }
                                
                                float tFinalScore = syllableScore(2, ds[j1*2+1], originSyllables[i1*2+1]);
                                
                                if (tFinalScore > 0.0f)
                                {
                                    if (tFinalScore < 2f)
                                        iFuzzyCount++;
                                    
                                    iMatchedParts++;
                                    score += tFinalScore;
                                }
                                
                                if (iMatchedParts != 2)
                                    continue;
                                
                                //声母和韵母都匹配时的加分，每个模糊匹配打九折
                                float tBonus = 2.2f;
                                for (int n1 = 0; n1 < iFuzzyCount; n1++)
                                    tBonus *= 0.9f;
                                
                                score += tBonus;
                                k = j1 + 1;
                                matchedCount++;
                                
                                // Counts query characters whose previous query character also
                                // matched fully; it starts at 1, so two adjacent matches give 2.
                                if (iLastMatchedPos >= 0 && iLastMatchedPos == i1 - 1)
                                    continuousCount++;
                                
                                iLastMatchedPos = i1;                                 

                                break;                                    
                            }
                        }
                        
                        int iLenMax = strOriginNameWOE.length() > contactNameWOE.length() ? strOriginNameWOE.length() : contactNameWOE.length();
                        int iLenMin = strOriginNameWOE.length() < contactNameWOE.length() ? strOriginNameWOE.length() : contactNameWOE.length();
                        float length_weight_factor = iLenMin * 1.0f / iLenMax;
                        
                        AppLog.logVerbose("match", "length_weight_factor: " + length_weight_factor + " | iLenMax: " + iLenMax + " | iLenMin: " + iLenMin);
                        
                        float t = 0.0f;
                        // Example: zhang+san against zang+san scores 0.72 + 2.0 + 1.98 for the
                        // first character and 5.0 for the second, 9.7 in all. Two adjacent matches
                        // give 1.14 × 9.7 / 10 ≈ 1.106, and the 1.0 length factor and 0.95 give
                        // about 1.05.
                        if (continuousCount > 1) //连续匹配最优
                        {
                            t = 1.14f * score / (strOriginNameWOE.length() * 5);
                            AppLog.logDebug("match.168", "t: " + t);
                        }
                        else if (matchedCount > 0) //中间匹配次之
                        {
                            // Without adjacent matches, any score above 5 per matched character,
                            // which comes from partial hits, counts at 60%.
                            t = ((score - matchedCount * 5) * 0.6f + matchedCount * 5) / (strOriginNameWOE.length() * 5);
                        }
                        else //叶部匹配更次
                        {
                            // With no full match, only partial hits remain, scaled by 0.57.
                            t = 0.57f * score / (strOriginNameWOE.length() * 5);
                        }
                        
                        AppLog.logDebug("match.179", "length_weight_factor: " + length_weight_factor + " | pinyin_disconnect_factor: " + 0.95f);
                        t = t * length_weight_factor * 0.95f;
                        AppLog.logDebug("match.183", "t: " + t);
                        
                        fHeader = t;
                    }
                    
                    f = fHeader * coverageFactor;
                }
            }
            
            AppLog.logDebug("match", "strDestName: " + contactName + " | strDestNamePinyin: " + pyCachedContactName + " | t: " + f);
            
            // Entries below 0.3 are dropped; the rest store the score as a string, which the
            // comparator and filterByScore parse back.
            if (f >= 0.3f) //Threshold value filtering 
            {
                tmpContact.put("similarity", f + "");
                
                tmpResult.add(tmpContact);
            }
        }
		AppLog.logError("match", "strOriginName: " + strOriginName + " | strOriginNamePinyin: " + strOriginNamePinyin + " | iStringType: " + iStringType);
		
		Collections.sort(tmpResult, new SimilarityDescComparator());
		// Only the top 5 by similarity go into filtering.
		int ptSize = (tmpResult.size() < 5 ? tmpResult.size() : 5);

		AppLog.logDebug("match", "obtain: " + tmpResult);
		results = filterByScore(tmpResult, ptSize);
		AppLog.logDebug("match", "results: " + results);
        
		return results;
	}
}
