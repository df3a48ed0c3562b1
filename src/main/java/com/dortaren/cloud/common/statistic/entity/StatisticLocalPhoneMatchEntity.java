/*
 * Keeps the raw voice recognition text together with the contacts matched against the local
 * address book, for statistics.
 */
package com.dortaren.cloud.common.statistic.entity;

import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;

import java.util.ArrayList;

/**
 * @ClassName: StatisticLocalPhoneMatchEntity
 * @Description: 统计本地通讯录识别结果实体类
 */
public class StatisticLocalPhoneMatchEntity {
	/**
	 * Starts as an empty list, but the two-argument constructor and setResultList store the
	 * caller's list reference itself. Later changes made through that reference show here, and a
	 * null argument leaves the field null.
	 */
	ArrayList<ContactEntity> resultList = new ArrayList<>(); // 保存的识别结果数组
	String orignName;// 语音识别的原始结果

	public StatisticLocalPhoneMatchEntity() {
	}

	public StatisticLocalPhoneMatchEntity(String orignName, ArrayList<ContactEntity> resultEntityList) {
		this.orignName = orignName;
		this.resultList = resultEntityList;
	}

	public ArrayList<ContactEntity> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<ContactEntity> resultList) {
		this.resultList = resultList;
	}

	public String getOrignName() {
		return orignName;
	}

	public void setOrignName(String orignName) {
		this.orignName = orignName;
	}

}
