/*
 * Integer codes for playback states, from IDLE (0) to COMPLETED (7), with ERROR at 9 rather than
 * 8.
 */
package com.dortaren.cloud.music;

public class MusicState {
	public static final int IDLE        = 0 ;
	public static final int INITIALED   = 1 ;
	public static final int PREPAREING  = 2 ;
	public static final int PREPARED    = 3 ;
	public static final int STARTED     = 4 ;
	public static final int PAUSED      = 5 ;
	public static final int STOPED      = 6 ;
	public static final int COMPLETED   = 7 ;
	public static final int ERROR 		= 9 ;
}
