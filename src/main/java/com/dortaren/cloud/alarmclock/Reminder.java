package com.dortaren.cloud.alarmclock;

/**
 * One memo row of the "add memo" bubble: what to be reminded of, when
 * ("yyyy-MM-dd HH:mm:ss") and the repeat type (0 once, 1 day, 2 week, 3 month, 4 year,
 * 5 hour, 6 minute, 7 second).
 */
public final class Reminder {
	private String content;
	private String time;
	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
