/*
 * Logs call-out attempts by filling in the single PhoneBehaviorEntity held by
 * StatisticPhoneDBHandler and having the handler save it. startStatistic records the time, network
 * state, recognized name and app id with a failure flag, then inserts a row. onCalledStatistic or
 * onUnCalledStatistic then sets the contact and updates using the time stored at start, so
 * startStatistic must run first for each attempt.
 */
package com.dortaren.cloud.common.statistic.phone;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.statistic.entity.PhoneBehaviorEntity;
import com.dortaren.cloud.net.NetStatusReceiver;

public class CallBehaviorStatisticManager {
	
	private Context mContext;
	private StatisticPhoneDBHandler mSatisticHandler;
	
	public CallBehaviorStatisticManager( Context context ) {
		mContext = context;
		
		mSatisticHandler = new StatisticPhoneDBHandler( mContext );
	}

	public void startStatistic(String recogName,String appid) {
		PhoneBehaviorEntity entity = mSatisticHandler.getEntity();//获取到实体对象
		Loger.d("dao","manager:startStatistic:entity:"+entity);
		// chkNetState is -1 without a connection; online is 1 when connected, 0 when not.
		if(NetStatusReceiver.chkNetState(mContext)>=0){
			entity.setOnline(1);
		}else{
			entity.setOnline(0);
		}
		entity.setRecordnized_name(recogName);
		entity.setAppID(appid);
		entity.setIs_call_out_sussess(0);//失败
		entity.setTime(StringUtil.getToadyFullDateStr());//规范时间
		entity.setContact_name("");
		mSatisticHandler.startStatistic();//开始统计并保存数据
	}
	
	public void onCalledStatistic(String ContactName) {
		PhoneBehaviorEntity entity = mSatisticHandler.getEntity();
		Loger.d("dao","manager:onCalledStatistic:entity:"+entity);
		entity.setIs_call_out_sussess(1);//成功
		entity.setContact_name(ContactName);
		String time = entity.getTime();
		mSatisticHandler.onCalledStatistic(time);
	}
	
	public void onUnCalledStatistic( String ContactName) {
		PhoneBehaviorEntity entity = mSatisticHandler.getEntity();
		// Keeps the failure flag set by startStatistic and uses the same handler update as the
		// success path, so only the contact name changes.
		entity.setContact_name(ContactName);
		String time = entity.getTime();
		mSatisticHandler.onCalledStatistic(time);
	}
}
