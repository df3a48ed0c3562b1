/*
 * Holds one call-out record for statistics as plain mutable fields with getters and setters. No
 * value is checked, so any int or String is stored as given, and time stays a formatted string
 * rather than a date type.
 */
package com.dortaren.cloud.common.statistic.entity;

/**
 * @ClassName: PhoneBehaviorEntity
 * @Description: 电话行为统计实体
 */
public class PhoneBehaviorEntity {

	/**
	 * Every field starts at its Java default: the strings are null and the int flags are 0, which
	 * by their own comments reads as offline, call-out failed and not uploaded.
	 */
	private String appID;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	// 在线状态 1.在线 0.离线
	private int online;

	// 呼出时间 格式 yyyy-MM-dd HH:mm:ss
	private String time;

	// 识别到的名字
	private String recordnized_name;

	// 是否呼出成功 1成功 0失败
	private int is_call_out_sussess;

	// 用户点击的联系人名字
	private String contact_name;

	// 是否上传成功，0未上传，1已上传
	private int upload_sussess;

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRecordnized_name() {
		return recordnized_name;
	}

	public void setRecordnized_name(String recordnized_name) {
		this.recordnized_name = recordnized_name;
	}

	public int getIs_call_out_sussess() {
		return is_call_out_sussess;
	}

	public void setIs_call_out_sussess(int is_call_out_sussess) {
		this.is_call_out_sussess = is_call_out_sussess;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public int getUpload_sussess() {
		return upload_sussess;
	}

	public void setUpload_sussess(int upload_sussess) {
		this.upload_sussess = upload_sussess;
	}

}
