/*
 * Formats milliseconds as mm:ss and drops whole hours, so 3725000 ms gives 02:05.
 */
package com.dortaren.cloud.common.music;

public final class TimeFormatter {

	 static String formatTime(int curTime) {
		int second = (curTime / 1000);
		int minute = second / 60;
		second = second % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
}
