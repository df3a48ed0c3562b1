/*
 * Checks the square grid's labels and where each cell from the second to the fifth leads, with no
 * user signed in.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.alarmclock.AlarmManagerActivity;

import org.junit.Test;

public class SquareActivityTest extends AppDriver {

	/**
	 * Finishing the opened screen and settling returns to the square, so each call starts from the
	 * same grid.
	 */
	private Class<?> opens(int cell) {
		clickItem("gv_list", cell);
		Class<?> opened = screen().getClass();
		screen().finish();
		settle();
		return opened;
	}

	/** The square's cells: 客服美眉 asks a signed-out user to log in; 备忘管理, 设置, 关于 open their screens. */
	@Test
	public void cellsOpenTheirScreens() {
		startMain();
		click("text3");
		assertTrue(shown().contains("我的助手\n客服美眉\n备忘管理\n设置\n关于虫洞"));
		assertEquals(LoginOrRegisActivity.class, opens(1));
		// Signed out, the service cell shows the login screen together with a toast asking to log
		// in.
		assertTrue(shown().contains("-- toast: 请先登录"));
		assertEquals(AlarmManagerActivity.class, opens(2));
		assertEquals(SettingActivity.class, opens(3));
		assertEquals(AboutActivity.class, opens(4));
	}
}
