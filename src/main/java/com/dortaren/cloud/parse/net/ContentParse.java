/*
 * Pulls the text between XML-like tags by plain index search, with an option to first narrow the
 * search to the body of a parent tag.
 */
package com.dortaren.cloud.parse.net;

public class ContentParse {
	public static String parseResult(String source, String key) {
		String strRet = null;
		int startIndex = -1;
		int endIndex = -1;

		try {

			startIndex = source.indexOf("<" + key + ">");
			endIndex = source.indexOf("</" + key + ">");

			if (startIndex >= 0 && endIndex > startIndex) {
				// Skips the opening "<key>", which is key.length()+2 characters long. For key "a"
				// in "<a>hi</a>", start is 0 and end is 5, so substring(3,5) gives "hi". Only the
				// first occurrence of each tag counts, and a null source falls into the catch and
				// returns null.
				strRet = source.substring(startIndex + 2
				        + key.length(), endIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

	public static boolean isResultValid(String source) {
		// Returns true only when cd.state holds exactly "0". A missing tag gives null, which makes
		// this false.
		return "0".equals(parseResult(source, "cd.state"));
	}

	public static String parseResult(String strSource, String strParentLabel, String key) {
		String result = null;

		if (strSource != null && strSource.length() >= 1) {
			String leftKey = "<" + strParentLabel + ">";
			String rightKey = "</" + strParentLabel + ">";

			int iPos1 = strSource.indexOf(leftKey);
			int iPos2 = strSource.indexOf(rightKey);

			if (iPos2 > iPos1 && iPos1 > -1) {
				result = parseResult(strSource.substring(leftKey.length()
						+ iPos1, iPos2), key);
			}
		}

		return result;
	}
}
