package com.dortaren.cloud.constant;

import android.os.Environment;

import com.dortaren.cloud.help.HelpContent;

/**
 * App-wide paths, run-time flags and the data of the help list in the first bubble.
 */
public final class Config {

	/** The app's folder on the SD card (same as HelpContent.rootDir). */
	public static String strDortarenFileDir = Environment.getExternalStorageDirectory() + "/dortaren";

	/** Screenshots for sharing go to the temp folder, which is emptied when the app quits. */
	public static String strDortarenSharePicDir = strDortarenFileDir + "/temp";

	/** The last screenshot taken for sharing. */
	public static String strDortarenScreenShotPath = "";

	/** Set once the navigation engine has started; navigation is offered only then. */
	public static boolean mIsEngineInitSuccess = false;

	/** Help list, short form: group titles and, per group, example commands split by "|". */
	public static final String[] arrayGroupPart = HelpContent.shortMenuTitles;
	public static final String[] arrayChildPart = HelpContent.shortMenuHints;

	/** Help list, full form ("get more"). */
	public static final String[] arrayGroupAll = HelpContent.menuTitles;
	public static final String[] arrayChildAll = HelpContent.menuHints;

	/** Group icons, in the order of arrayGroupAll (the short form uses the first ones). */
	public static final int[] arrayhelplistIcon = HelpContent.helpImages;
}
