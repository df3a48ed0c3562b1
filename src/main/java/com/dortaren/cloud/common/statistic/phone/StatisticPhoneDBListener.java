/*
 * The two save steps of a call statistic: insert at start, then update by time.
 */
package com.dortaren.cloud.common.statistic.phone;

public interface StatisticPhoneDBListener {
	
	public void startStatistic();
	
	public void onCalledStatistic(String time);
}
