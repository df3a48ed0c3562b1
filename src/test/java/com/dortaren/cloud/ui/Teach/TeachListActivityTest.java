/*
 * Covers the newest-answers list on the teach tab. It pages 30 rows at a time with footer text,
 * loads the next page when scrolled to the foot, reloads on a pull-down, and handles support and
 * oppose votes, including votes the back end already holds. Helpers seed answers through Assistnew
 * and map a list position to its on-screen child. The footer is read from the TeachListActivity
 * that MainActivity's local activity manager hosts as "activity2".
 */
package com.dortaren.cloud.ui.Teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Assistnew;

public class TeachListActivityTest extends AppDriver {

	/**
	 * The teach button leads to login while signed out; once logged in, the teach tab's list is on
	 * screen.
	 */
	private void logIn() {
		startMain();
		click("text2");
		click("btn_turnto_teach");
		logIn("tom@example.com", "secret1");
	}

	/**
	 * Registers the author and adds questions numbered from "from" up to but not including "to".
	 * For example, (0, 33) adds 问题0 to 问题32.
	 */
	private static void teach(String author, int from, int to) {
		Assistnew.command("[target=assistnew][action=regist][accountname=" + author + "][accountpswd=secret2]");
		for (int i = from; i < to; i++) {
			Assistnew.command("[target=assistnew][action=addknowledge][accountname=" + author + "][question=问题" + i + "][answer=回答" + i + "]");
		}
	}

	private PullToRefreshListView newest() {
		return (PullToRefreshListView) find("lv_new");
	}

	/**
	 * ListView keeps children only for visible rows, so the child index is the position minus the
	 * first visible position.
	 */
	private void clickRow(int position, int id) {
		newest().getChildAt(position - newest().getFirstVisiblePosition()).findViewById(id).performClick();
		settle();
	}

	private String foot() {
		return ((TeachListActivity) ((MainActivity) screen()).localActivityManager.getActivity("activity2")).footText.getText().toString();
	}

	private String row(int position, int id) {
		return ((TextView) newest().getChildAt(position - newest().getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	/** The newest answers come 30 a page; scrolling to the foot loads the next, pulling down reloads. */
	@Test
	public void newestPagesOnScrollAndRefreshesOnPull() {
		teach("amy@example.com", 0, 33);
		logIn();
		// The adapter count includes a header and a footer, hence the minus 2; of the 33 answers
		// seeded, only 30 come on the first page.
		assertEquals(30, newest().getAdapter().getCount() - 2);
		// The newest answer comes first, so row 1, just under the header, holds the last one
		// added.
		assertEquals("问题32", row(1, R.id.tv_que));
		assertEquals("正在加载……", foot());

		// the host can't fling: the list is put at its foot and told its scroll stopped, as the framework would
		newest().setSelection(newest().getCount() - 1);
		settle(2);
		newest().onScrollStateChanged(newest(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The second page brings in the other three, so the list holds every answer and the footer
		// says all are loaded.
		assertEquals(Assistnew.knowledge().size(), newest().getAdapter().getCount() - 2);
		assertEquals("已加载全部数据", foot());

		// One more answer is added after everything is loaded, so only a refresh can bring it in.
		teach("amy@example.com", 33, 34);
		newest().setSelection(0);
		settle(2);
		long t = SystemClock.uptimeMillis();
		newest().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		// Drags down from y = 5 to 300 in 20-pixel steps, a pull the test relies on to pass the
		// list's refresh threshold before the release.
		for (int y = 20; y <= 300; y += 20) {
			newest().dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		newest().dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 50, 300, 0));
		settle();
		assertEquals("问题33", row(1, R.id.tv_que));
	}

	/** A vote is sent and counted; the item menu opens the teach chat on that question. */
	@Test
	public void supportCountsAndTheMenuTeachesTheQuestion() {
		teach("amy@example.com", 0, 2);
		logIn();
		clickRow(1, R.id.ll_support);
		// The vote shows at once on the row and is recorded by the back end.
		assertEquals("1", row(1, R.id.tv_support));
		assertEquals("1", Assistnew.knowledge().get(0).get("supportnum"));
		clickRow(1, R.id.ll_oppose);
		// A second vote on the same row is refused.
		assertTrue(shown().contains("你已经评价过这条答案了哦"));

		// Position 2 is the older of the two answers, so the menu's first entry opens the teach
		// chat on 问题0.
		clickItem("lv_new", 2);
		clickItem("select_dialog_listview", 0);
		assertTrue(screen() instanceof TeachChatActivity);
		assertTrue(shown().contains("问题0"));
	}

	/** A vote the back end already has (cast on another device): the same again is refused, the other one changes it. */
	@Test
	public void votesAlreadyCastElsewhere() {
		teach("amy@example.com", 40, 42);
		logIn();
		String second = (String) Assistnew.knowledge().get(1).get("knowledgeid");
		String first = (String) Assistnew.knowledge().get(0).get("knowledgeid");
		// Both answers are supported by this account on the back end before any click, as if voted
		// from another device.
		Assistnew.command("[target=assistnew][action=supportknowledge][accountname=tom@example.com][knowledgeid=" + first + "]");
		Assistnew.command("[target=assistnew][action=supportknowledge][accountname=tom@example.com][knowledgeid=" + second + "]");
		clickRow(1, R.id.ll_support);
		// Supporting an answer already supported is refused.
		assertEquals("不可以重复赞哦", ShadowToast.getTextOfLatestToast());
		clickRow(2, R.id.ll_oppose);
		// Opposing an answer that was supported moves the vote: support drops to 0 and oppose
		// rises to 1.
		assertEquals("0", row(2, R.id.tv_support));
		assertEquals("1", row(2, R.id.tv_oppose));
	}
}
