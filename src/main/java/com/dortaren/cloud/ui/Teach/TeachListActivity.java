/*
 * Shows two tabbed, paged lists of knowledge items: classic (currentTab 0), paged by page number,
 * and new (currentTab 1), paged by the last item's knowledgeId, with 30 items per request.
 * Requests are bracketed command strings passed to startRequest, and showDialog hands each reply
 * to a TeachListTask. parseListResponse picks the array key by currentTab, replaces the tab's list
 * on a first page or appends otherwise, then posts 2204 when fewer than 30 came back and 2205
 * otherwise. checkLoadMore loads one more page each time a hasMore flag is set and the footer is
 * in view. Pull-to-refresh and tab switches go through loadList.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.BaseNetActivity;
import com.dortaren.cloud.ui.NetCallback;
import com.dortaren.cloud.ui.view.PullToRefreshListView;
import com.dortaren.cloud.ui.view.RefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本教学Activity
 *
 */
public class TeachListActivity extends BaseNetActivity implements View.OnClickListener,RefreshListener {

	/**
	 * 使用classic
	 */
	PullToRefreshListView classicListView;
	PullToRefreshListView newListView;
	Button turnToTeachButton;

	LinearLayout systemTabLayout;
	LinearLayout newTabLayout;
	TextView systemTabText;
	TextView newTabText;
	TeachAdapter classicAdapter;
	TeachAdapter newAdapter;
	ImageView systemTabIcon;
	ImageView newTabIcon;
	/**
	 * Holds only the most recent page; its size compared with 30 decides which message is posted,
	 * while classicItems accumulates every page.
	 */
	ArrayList classicPageItems = new ArrayList();//经典分页列表
	ArrayList newPageItems = new ArrayList();//最新分页列表
	ArrayList classicItems = new ArrayList();//经典列表
	ArrayList newItems = new ArrayList();//最新列表
	/**
	 * Set by onRefresh and consumed by loadList.
	 */
	boolean refreshing = false;
	/**
	 * Drives every branch: it picks the request, the JSON key, the page state and which list view
	 * is refreshed.
	 */
	int currentTab = 1; // 0 system 1 new
	ArrayList pendingItems = new ArrayList();
	/**
	 * "0" marks the first page of the new tab; otherwise it is the knowledgeId of the last loaded
	 * item.
	 */
	String lastNewId = "0";
	ColorStateList selectedTextColor;//选中字体颜色
	ColorStateList normalTextColor;//正常字体颜色
	/**
	 * 0 marks the first classic page; it is incremented before a next-page request and decremented
	 * again by showToast.
	 */
	int classicPage = 0;
	String classicUrl = "";
	String newUrl = "";
	/**
	 * One-shot: set only by loadClassicList and loadNewList, and cleared by checkLoadMore as soon
	 * as it starts a page load.
	 */
	boolean classicHasMore = false;
	boolean newHasMore = false;
	private boolean atListEnd = false;
	RelativeLayout failLoadLayout;
	TeachListTask loadTask;
	View footerView;
	TextView footText;
	ProgressBar loadingBar;

	Handler listHandler = new ListHandler(this);
	
	public static void emptyHook() {


	}

	// 0 正在加载, 1 已加载全部
	static void updateFooter(TeachListActivity activity, int state) {
		switch (state) {
		case 0:
			activity.footText.setText("正在加载……");
			activity.loadingBar.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.footText.setText("已加载全部数据");
			activity.loadingBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	// 还有下一页: 滚到底部时加载
	final void loadClassicList() {
		classicHasMore = true;
	}

	final void loadNewList() {
		newHasMore = true;
	}
	
	/**
	 * Refreshes the current tab's adapter. An empty list or a pending refresh resets to the first
	 * page and requests it. Otherwise no request is made, and 2205 or 2204 is posted from the last
	 * page's size. Example: switching to a new tab holding 12 cached items posts 2204.
	 */
	private void loadList(ArrayList items, boolean hideLoadingBar) {

		if (currentTab == 0 && classicAdapter != null) {
			classicAdapter.notifyDataSetChanged();
		} else if(currentTab == 1 && newAdapter!=null){
			newAdapter.notifyDataSetChanged();
		}

		if (items.size() > 0) {
			// A refresh always restarts from the first page.
			if (refreshing==true) {
				refreshing = false;
				if (currentTab == 0) {
					classicPage = 0;
					classicUrl = "[target=assistnew][action=getclassicknowledge]"
							+ "[accountname=" + UserParam.strAccountName + "]"
							+ "[accountpswd=" + UserParam.strAccountPswd + "]"

							+ "[lastpage="
							+ classicPage
							+ "]"
							+ "[count=30]";
					startRequest(new NetCallback(this), classicUrl, hideLoadingBar);
				} else {
					lastNewId = "0";
					newUrl = "[target=assistnew][action=getnewknowledge]"
							+ "[accountname=" + UserParam.strAccountName + "]"
							+ "[accountpswd=" + UserParam.strAccountPswd + "]"
							+ "[lastknowledgeid=" + lastNewId + "]"
							+ "[count=30]";
					startRequest(new NetCallback(this), newUrl, hideLoadingBar);
				}
			} else {
				if (currentTab == 0) {
					if (classicPageItems.size() >= 30) {
						this.listHandler.sendEmptyMessage(2205);
					} else {
						this.listHandler.sendEmptyMessage(2204);
					}
				} else if(currentTab == 1) {
					if (newPageItems.size() >= 30) {
						this.listHandler.sendEmptyMessage(2205);
					} else {
						this.listHandler.sendEmptyMessage(2204);
					}
				}
			}

		} else {
			refreshing = false;
			if (currentTab == 0) {
				classicPage = 0;
				classicUrl = "[target=assistnew][action=getclassicknowledge]"
						+ "[accountname=" + UserParam.strAccountName + "]"
						+ "[accountpswd=" + UserParam.strAccountPswd + "]"

						+ "[lastpage=" + classicPage + "]" + "[count=30]";
				startRequest(new NetCallback(this), classicUrl, hideLoadingBar);
			} else {
				lastNewId = "0";
				newUrl = "[target=assistnew][action=getnewknowledge]"
						+ "[accountname=" + UserParam.strAccountName + "]"
						+ "[accountpswd=" + UserParam.strAccountPswd + "]"
						+ "[lastknowledgeid=" + lastNewId + "]" + "[count=30]";
				startRequest(new NetCallback(this), newUrl, hideLoadingBar);
			}
		}

	}
	
	private void loadNextPage() { // 滚到底部加载更多
		// Classic increments the page before sending (page 0 loaded, so lastpage=1 is sent). The
		// new tab continues after the last item's knowledgeId, which requires newItems to be
		// non-empty.
		loadingBar.setVisibility(View.VISIBLE);
		if (currentTab == 0) {
			classicPage = classicPage + 1;
			classicUrl = "[target=assistnew][action=getclassicknowledge]"
					+ "[accountname=" + UserParam.strAccountName + "]" + "[accountpswd="
					+ UserParam.strAccountPswd + "]"

					+ "[lastpage=" + classicPage + "]" + "[count=30]";
			startRequest(new NetCallback(this), classicUrl, false);
		} else {
			lastNewId = ((TeachItem) newItems.get(newItems.size() - 1)).knowledgeId;
			newUrl = "[target=assistnew][action=getnewknowledge]"
					+ "[accountname=" + UserParam.strAccountName + "]" + "[accountpswd="
					+ UserParam.strAccountPswd + "]" + "[lastknowledgeid=" + lastNewId
					+ "]" + "[count=30]";
			startRequest(new NetCallback(this), newUrl, false);
		}

	} 
	
	final void showLoadFailed() {
		failLoadLayout.setVisibility(View.VISIBLE);
		classicListView.setVisibility(View.GONE);
		newListView.setVisibility(View.GONE);
		//我们重新加载
		TextView refresh = (TextView) findViewById(R.id.tv_refresh);
		refresh.setText(Html.fromHtml("<u>" + "或重新加载" + "</u>"));
		refresh.setOnClickListener(new RefreshClickListener(this));

	}
	
	@Override
	public final void onRefresh() {
		refreshing = true;
		if (currentTab == 0) {
			loadList(classicItems, false);

		} else {
			loadList(newItems, false);
		}
	}
	
	@Override
	public final void checkLoadMore(AbsListView view) {

		// The list counts as scrolled to the end when the footer is the last or second-to-last
		// visible position; any exception from the lookup counts as not at the end.
		int lastLastPosition = view.getLastVisiblePosition();
		atListEnd = false;
		try {
			if (view.getPositionForView(footerView) == lastLastPosition|| view.getPositionForView(footerView) == lastLastPosition - 1) {
				atListEnd = true;
			}
		} catch (Exception e) {
			atListEnd = false;
		}

		if (currentTab == 1) {
			if (atListEnd == true && newHasMore == true) {
				loadNextPage();
				// Cleared after the request so further scrolling does not repeat it until the flag
				// is set again.
				newHasMore = false;
			}

		} else {
			if (atListEnd == true && classicHasMore == true) {
				loadNextPage();
				classicHasMore = false;
			}
		}
	}
	
	@Override
	protected final void showDialog(String content) {
		// The reply is passed on as the task's single argument.
		failLoadLayout.setVisibility(View.GONE);
		loadTask = new TeachListTask(this);
		loadTask.execute(new String[] { content });
	}
	
	@Override
	protected final void showToast(String message) {
		// Undoes loadNextPage's increment so a retry asks for the same classic page; the new tab's
		// lastNewId is recomputed from newItems instead.
		if (currentTab == 0 && classicPage > 0) {
			classicPage = classicPage - 1;
		}
		this.listHandler.sendEmptyMessage(2202);
		loadingBar.setVisibility(View.GONE);
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

		showLoadFailed();
	}

	@Override
	public final void onReady() {
		super.onReady();

		// Only the classic list's refresh indicator is completed here.
		classicListView.onRefreshComplete();
	}
	
	/**
	 * A first page is the new tab with lastNewId "0" or the classic tab with page 0; it replaces
	 * both lists (they then share one object) and posts 2202. Later pages replace the page list
	 * and append it to the full list. Example: classic page 1 returning 30 items is appended and
	 * posts 2205; 12 items posts 2204.
	 */
	final void parseListResponse(String json) throws JSONException {
			final JSONObject jsonObject = new JSONObject(json);
			final int cdState = jsonObject.getInt("cd.state");
			if (cdState == 0) {
				JSONArray knowledgeList;
				if (currentTab == 0) {
					knowledgeList = jsonObject.optJSONArray("classicknowledge");
				} else {
					knowledgeList = jsonObject.optJSONArray("newknowledge");
				}

				if (knowledgeList != null) {
					if ((lastNewId.equals("0") && currentTab == 1) || (classicPage == 0 && currentTab == 0)) {
						if (currentTab == 0) {
							classicPageItems = TeachUtils.parseAnswerList(mContext, knowledgeList);
							classicItems = classicPageItems;
						} else {
                            this.newPageItems = TeachUtils.parseAnswerList(mContext, knowledgeList);
                            this.newItems = this.newPageItems;
                            
						}
						this.listHandler.sendEmptyMessage(2202);
					} else {
						if (currentTab == 0) {
							classicPageItems = TeachUtils.parseAnswerList(mContext, knowledgeList);
						} else {
							newPageItems = TeachUtils.parseAnswerList(mContext, knowledgeList);
						}
						if (currentTab == 0) {
							classicItems.addAll(classicPageItems);
						} else {
							newItems.addAll(newPageItems);
						}
					}

					if ((currentTab == 0 && classicPageItems.size() < 30)
							|| (currentTab == 1 && newPageItems.size() < 30)) {
						this.listHandler.sendEmptyMessage(2204);
					} else {
						this.listHandler.sendEmptyMessage(2205);
					}

				} else {
					// With no array, only a reply of 40 characters or fewer posts 2201; longer
					// replies post nothing.
					if (json.length() <= 40) {
						this.listHandler.sendEmptyMessage(2201);
					}
				}
			} else {
				// A non-zero state only ends the current tab's refresh indicator.
				if (currentTab == 0) {
					classicListView.onRefreshComplete();
				} else {
					newListView.onRefreshComplete();
				}

				// have some error
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_turnto_teach:
			// Opening the chat requires a logged-in account.
			if (UserParam.isAccountLogin) {
				startActivity(new Intent(this, TeachChatActivity.class));
			} else {
				UIHelper.showAccountToast(mContext);
			}
			break;
		case R.id.ll_new:
			// Switching tabs reloads through loadList with hideLoadingBar set to true; clicking
			// the active tab does nothing.
			if (currentTab != 1) {
				classicListView.onRefreshComplete();
				currentTab = 1;
				classicListView.setVisibility(View.GONE);
				newListView.setVisibility(View.VISIBLE);

				loadList(newItems, true);
				newTabLayout.setBackgroundResource(R.drawable.bg_tab_newest_selected);
				systemTabLayout.setBackgroundResource(R.drawable.bg_tab_classic_normal);
				newTabText.setTextColor(selectedTextColor);
				systemTabText.setTextColor(normalTextColor);
				newTabIcon.setImageResource(R.drawable.icon_new_selected);
				systemTabIcon.setImageResource(R.drawable.icon_system_normal);
			}
			break;
		case R.id.ll_system:
			if (currentTab != 0) {
				newListView.onRefreshComplete();
				currentTab = 0;
				classicListView.setVisibility(View.VISIBLE);
				newListView.setVisibility(View.GONE);
				loadList(classicItems, true);
				newTabLayout.setBackgroundResource(R.drawable.bg_tab_newest_normal);
				systemTabLayout.setBackgroundResource(R.drawable.bg_tab_classic_selected);
				newTabText.setTextColor(normalTextColor);
				systemTabText.setTextColor(selectedTextColor);
				newTabIcon.setImageResource(R.drawable.icon_new_normal);
				systemTabIcon.setImageResource(R.drawable.icon_system_selected);
				
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_teach_list);

		// Built with classicPage 0 and lastNewId "0"; only the new tab is requested here, since
		// currentTab starts at 1.
		classicUrl = "[target=assistnew][action=getclassicknowledge]"
				+ "[accountname=" + UserParam.strAccountName + "]" + "[accountpswd="
				+ UserParam.strAccountPswd + "]" + "[lastpage=" + classicPage + "]"
				+ "[count=30]";
		newUrl = "[target=assistnew][action=getnewknowledge]"
				+ "[accountname=" + UserParam.strAccountName + "]" + "[accountpswd="
				+ UserParam.strAccountPswd + "]" + "[lastknowledgeid=" + lastNewId + "]"
				+ "[count=30]";

		classicListView = (PullToRefreshListView) findViewById(R.id.lv_classic);
		classicListView.setRefreshListener(this);
		newListView = (PullToRefreshListView) findViewById(R.id.lv_new);
		newListView.setRefreshListener(this);

		turnToTeachButton = (Button) findViewById(R.id.btn_turnto_teach);
		turnToTeachButton.setOnClickListener(this);

		newTabLayout = (LinearLayout) findViewById(R.id.ll_new);
		systemTabLayout = (LinearLayout) findViewById(R.id.ll_system);
		systemTabIcon = (ImageView) findViewById(R.id.iv_system);
		newTabIcon = (ImageView) findViewById(R.id.iv_new);
		systemTabText = (TextView) findViewById(R.id.tv_system);
		newTabText = (TextView) findViewById(R.id.tv_new);
		systemTabLayout.setOnClickListener(this);
		newTabLayout.setOnClickListener(this);

		classicListView.setOnItemClickListener(new FirstListItemClickListener(this));
		newListView.setOnItemClickListener(new SecondListItemClickListener(this));

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// checkLoadMore locates this footer to detect the end of the list.
		footerView = li.inflate(R.layout.view_foot_more_autoload, null, false);
		footerView.setOnClickListener(new EmptyClickListener(this));
		footText = (TextView) footerView.findViewById(R.id.tv_more_foot);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.prog_que_more);
		Resources res = getBaseContext().getResources();
		selectedTextColor = res.getColorStateList(R.color.black);
		normalTextColor = res.getColorStateList(R.color.teachlist_tab_normal);
		failLoadLayout = (RelativeLayout) findViewById(R.id.rl_fail_load);
		startRequest(new NetCallback(this), newUrl, 2);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		AppLog.logDebug("keydown.TeachListActiviy.onKeyDown", "keyCode: "
				+ pKeyCode);

		// Menu and back are forwarded to the parent activity and consumed, which relies on this
		// activity having a parent.
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_MENU:
			getParent().onKeyDown(pKeyCode, pEvent);
			return true;
		case KeyEvent.KEYCODE_BACK:
			getParent().onKeyDown(pKeyCode, pEvent);
			return true;
		}

		return super.onKeyDown(pKeyCode, pEvent);

	}
}
