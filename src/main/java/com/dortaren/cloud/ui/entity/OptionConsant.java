/*
 * Two int codes: read the reply aloud automatically, or not.
 */
package com.dortaren.cloud.ui.entity;

public final class OptionConsant {
	public static final int OPTION_AUTOREAD=1;//是自动朗读
	public static final int OPTION_NO_AUTOREAD=2;//不自动朗读
}
