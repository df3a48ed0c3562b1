/*
 * Rate limit for song switching, shared by every panel through static state.
 */
package com.dortaren.cloud.music;

/**
 * 音乐面板上一首/下一首的操作限制：一次操作后锁定一段时间，防止连续点击反复切歌。
 */
public class MusicOperationLimit {
	/** 锁定时长（毫秒） */
	private static final long LIMIT_TIME = 1000;
	private static long frozenTime = 0;

	/** 距上次锁定已超过锁定时长时才可操作 */
	public static boolean canOpeartion() {
		// With frozenTime 0 this is true; if frozen at t, it is false at t+999 ms and true from
		// t+1000.
		return System.currentTimeMillis() - frozenTime >= LIMIT_TIME;
	}

	/** 锁定操作 */
	public static void frozeOperation() {
		frozenTime = System.currentTimeMillis();
	}

	/** 解除锁定（新的音乐面板建立时） */
	public static void initialOperationLimit() {
		frozenTime = 0;
	}
}
