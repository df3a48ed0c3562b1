/*
 * Mutable holder for a title, a time and a second-line content string; BubbleAdapter reads the
 * title and the content for each bubble row.
 */
package com.dortaren.cloud.alarmclock;

public final class AlarmItem2 {

    //事件名称part
	private String title;
	//时间部分part 
	private String time;
	//第二行显示的内容
	private String content;
	
    public final String getTitle() {
		return title;
	}
    public final void setTitle(String title) {
		this.title = title;
	}
    
    public final String getContent() {
		return content;
	}

    public final void setContent(String c) {
		this.content = c;
	}
    
    public final void setTime(String time) {
		this.time = time;
	}
}
