package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.Assistnew;

public class HomePageActivityTest extends AppDriver {

	private void signIn() {
		startMain();
		click("text3");
		clickItem("gv_list", 1);
		logIn("tom@example.com", "secret1");
	}

	private int rows() {
		return ((HomePageActivity) screen()).listView.getAdapter().getCount();
	}

	/** Another user's page, opened from his avatar in the teach list: profile, all his answers 30 a page, "我来调教". */
	@Test
	public void othersPageListsTheirAnswersByPages() {
		Assistnew.command("[target=assistnew][action=regist][accountname=amy@example.com][accountpswd=secret2]");
		for (int i = 0; i < 32; i++) {
			Assistnew.command("[target=assistnew][action=addknowledge][accountname=amy@example.com][question=问题" + i + "][answer=回答" + i + "]");
		}
		signIn();
		click("text2");
		ListView teach = (ListView) find("lv_new");
		teach.getChildAt(1).findViewById(R.id.iv_portrait).performClick();
		settle();
		assertTrue(shown().startsWith("返回\nTa的助手\namy\n"));
		click("rl_homepage_all");
		assertEquals(1 + 30 + 1, rows());
		ListView list = ((HomePageActivity) screen()).listView;
		list.setSelection(rows() - 1);
		settle(2);
		// the host can't fling: the list, put at its foot, is told its scroll stopped
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(1 + 32, rows());

		clickItem("lv_homepage_tiaojiao", 1);
		clickItem("select_dialog_listview", 0);
		assertTrue(screen() instanceof TeachChatActivity);
		assertTrue(shown().contains("问题31"));
	}

	/** One's own page, from 我的助手: the item menu's 删除 deletes the answer there and on the back end. */
	@Test
	public void ownPageDeletesAnAnswer() {
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=tom@example.com][question=你好][answer=你好呀朋友]");
		signIn();
		clickItem("gv_list", 0);
		assertTrue(shown().startsWith("返回\n我的助手\ntom\n"));
		click("rl_homepage_all");
		clickItem("lv_homepage_tiaojiao", 1);
		assertTrue(shown().contains("-- dialog:\n功能选项\n表演\n编辑\n删除\n"));
		clickItem("select_dialog_listview", 2);
		assertEquals(1, rows());
		assertTrue(Assistnew.knowledge().stream().noneMatch(k -> k.get("accountname").equals("tom@example.com")));
	}

	/** The item menu's 编辑 on one's own page replaces the answer. */
	@Test
	public void ownPageEditsAnAnswer() {
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=tom@example.com][question=你好][answer=你好呀朋友]");
		signIn();
		clickItem("gv_list", 0);
		click("rl_homepage_all");
		clickItem("lv_homepage_tiaojiao", 1);
		clickItem("select_dialog_listview", 1);
		type("et_answer", "你好，很高兴认识你");
		click("btn_submit");
		press(KeyEvent.KEYCODE_BACK);
		press(KeyEvent.KEYCODE_BACK);
		clickItem("gv_list", 0);
		click("rl_homepage_all");
		assertEquals(1 + 1, rows());
		assertTrue(shown(), shown().contains("你好，很高兴认识你") && !shown().contains("你好呀朋友"));
	}
}
