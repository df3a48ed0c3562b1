/*
 * Owns one PhoneBehaviorEntity that callers change through getEntity and saves it with
 * StatisticDBDao. startStatistic inserts it, onCalledStatistic updates it using the given time,
 * and onKeyBackDown inserts it again as another row.
 */
package com.dortaren.cloud.common.statistic.phone;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.statistic.db.StatisticDBDao;
import com.dortaren.cloud.common.statistic.entity.PhoneBehaviorEntity;

public class StatisticPhoneDBHandler implements StatisticPhoneDBListener {
	
	private StatisticDBDao dao;
	private PhoneBehaviorEntity entity = new PhoneBehaviorEntity();

	public StatisticPhoneDBHandler( Context context ) {
		Loger.d("dao", "entity = "+entity);
		
		dao = new StatisticDBDao( context );
	}
	
	@Override
	public void startStatistic() {
		Loger.d("dao", "startStatistic:entity = "+entity);
		dao.addRecord(entity);
	}

	@Override
	public void onCalledStatistic(String time) {
		if ( entity != null ) {
			Loger.d("dao", "onCalledStatistic:entity = "+entity);
			dao.updateRecord(time,entity);
		}
	}
	
    public void onKeyBackDown() {
    	if ( entity != null ) {
    		dao.addRecord(entity);
    	}
    }
    
    /**
     * Returns the live field, not a copy, so whatever the caller sets on it is what the next add
     * or update writes.
     */
    public PhoneBehaviorEntity getEntity() {
    	Loger.d("dao", "getEntity:entity = "+entity);
    	return entity;
    }

}
