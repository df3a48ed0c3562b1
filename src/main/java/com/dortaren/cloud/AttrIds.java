/*
 * Holds a fixed, publicly shared array of two integer ids.
 */
package com.dortaren.cloud;

public final class AttrIds {
	public static final int[] ids = new int[] {
            2130771968,
            2130771969
	};
}
