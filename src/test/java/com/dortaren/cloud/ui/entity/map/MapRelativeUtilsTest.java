package com.dortaren.cloud.ui.entity.map;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

/** The conversions the map bubbles and screens show their places, times and distances with. */
public class MapRelativeUtilsTest {

	@Test
	public void convertsBetweenCommonAndBaiduCoordinates() {
		// Tian'anmen: GCJ-02 (the phone's fix) and BD-09 (Baidu's maps) about 700 m apart
		LatLng baidu = MapRelativeUtils.bd_encrypt(new LatLng(39.90865, 116.39751));
		assertEquals(39.91500, baidu.latitude, 1e-3);
		assertEquals(116.40390, baidu.longitude, 1e-3);
		LatLng back = MapRelativeUtils.bd_decrypt(baidu);
		assertEquals(39.90865, back.latitude, 1e-5);
		assertEquals(116.39751, back.longitude, 1e-5);
	}

	@Test
	public void formatsDurationsAndDistances() {
		assertEquals("耗时很少", MapRelativeUtils.changeSecondToHour(50));
		assertEquals("8分钟", MapRelativeUtils.changeSecondToHour(500));
		assertEquals("1小时", MapRelativeUtils.changeSecondToHour(3600));
		assertEquals("1小时23分钟", MapRelativeUtils.changeSecondToHour(5000));
		assertEquals("999米", MapRelativeUtils.changeMeterToKMeter(999));
		assertEquals("1.0公里", MapRelativeUtils.changeMeterToKMeter(1000));
		assertEquals("4.3公里", MapRelativeUtils.changeMeterToKMeter(4250));
	}
}
