/*
 * Shows one user's profile header above a single ListView that switches between two teaching-item
 * lists: received items (the classic tab) and all items. When no user is known, it shows login and
 * register prompts instead. Requests go out through startRequest as bracketed key=value strings
 * with a page size of 30, and each reply is handed to parseResponse. parseResponse refreshes
 * currentUser, then either replaces the active tab's list (first page) or appends to it (later
 * pages), and posts message 2204 or 2205 to homePageHandler depending on whether a full page
 * arrived. isClassicTab, the paging cursors lastPage and lastKnowledgeId, and the isDeleting flag
 * are shared state that parseResponse reads, so they must be set before the matching request is
 * answered.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.Teach.TeachChatActivity;
import com.dortaren.cloud.ui.Teach.TeachItem;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;
import com.dortaren.cloud.ui.Teach.TeachAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseNetActivity implements View.OnClickListener
{
	private TextView titleText;
	private Button backButton;
	private ImageView refreshImage;

	ListView listView;
	private View headerView;
	private ImageView headImage; // 头像图标
	private ImageView sexImage; // 性别icon
	private TextView nameText; // 用户名
	private TextView locationText; // 所在地
	private Button editButton; // 编辑个人信息按钮
	private TextView signatureText; // 签名
	private LinearLayout middleLayout; // 中间布局部分
	private RelativeLayout acceptLayout; // 我收到的指导
	private TextView acceptCountText; // 收到多少条指导
	private RelativeLayout allLayout; // 全部
	private ImageView allBottomLine; // 全部的底部线
	private ImageView acceptBottomLine; // 接受的底部线
	private TextView allCountText; // 全部多少条指导
	TextView firstLoadText; //第一次加载的显示文字
	private RelativeLayout noLoadLayout; // 如果没有登录，看不到内容

	private Button registButton; // 我要注册按钮
	private Button loginButton; // 我要登录按钮

	RelativeLayout firstLoadLayout; // 如果没有任何内容，第一次点开当前页
	private Button beginTeachButton; // 立即调教 按钮

	View footerView;
	TeachAdapter adapter;
	/**
	 * classicList and allList hold only the page parsed from the latest reply, while
	 * classicKnowledge and allKnowledge hold the accumulated lists that the adapter shows.
	 */
	ArrayList classicList;
	ArrayList allList;
	private String requestText = "";
	boolean isClassicTab = true; // 是否是收到我老师的被选中

	/**
	 * Cursor for the all tab: the id of the last item already shown, or 0 to ask for the first
	 * page.
	 */
	int lastKnowledgeId = 0;
	/**
	 * Cursor for the classic tab: a page number that starts at 0 and is raised by one for each
	 * loadMore.
	 */
	int lastPage = 0;
	private boolean isLoading = false; // 是否正在加载

	ArrayList classicKnowledge = new ArrayList(); // 收到的指导
	ArrayList allKnowledge = new ArrayList(); // 全部

	/**
	 * Index of the item to drop from the active tab's list once a delete reply comes back with
	 * state "0".
	 */
	int position;
	String accountName;

	// 当前显示的用户对象
	TeachUserInfo currentUser;
	/**
	 * While true, a successful reply is treated as confirming a delete rather than as a list page,
	 * and parseResponse clears the flag afterward.
	 */
	boolean isDeleting = false; // 是否正在删除
	boolean hasPendingClassic = false;
	boolean hasPendingAll = false;

	String selectedQuestion = "";
	String selectedKnowledgeId = "";
	int pendingCount = 0;

	// 头像默认图片
	BitmapManager portraitBitmap;

	AdapterView.OnItemClickListener itemClickListener = new HomePageItemClickListener(this);

	/**
	 * 界面上的加载动画
	 */
	private RelativeLayout failLoadLayout;
	private RelativeLayout loadSuccessLayout;
	String errorMessage;

	Handler homePageHandler = new HomePageHandler(this);

	/**
	 * 解析知识列表
	 */
	private ArrayList parseKnowledgeList(JSONArray array) {
		// Builds one TeachItem per array element, reading every field as a string. Each item
		// refers to currentUser as it stands at parse time.
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.opt(i);
			TeachItem item = new TeachItem();
			try {
				item.setKnowledgeId(object.getString("knowledgeid"));
				item.setQuestion(object.getString("question"));
				item.setAnswer(object.getString("answer"));
				item.setAudioUrl(object.getString("audioanswer"));
				item.setOpposeNum(object.getString("opposenum"));
				item.setSupportNum(object.getString("supportnum"));
				item.setTime(object.getString("time"));
				item.setDuration(object.getString("duration"));
				item.setUser(currentUser);
				// The item is marked supported for "support" and opposed for "oppose"; any other
				// action leaves both flags unset.
				if (object.getString("action").equals("support")) {
					item.setSupported(true);
				} else if (object.get("action").equals("oppose")) {
					item.setOpposed(true);
				}
				// Only items with a non-empty audio URL call markAudioStarted.
				if (item.getAudioUrl().length() > 0) {
					item.markAudioStarted();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The item is added even when a JSONException stopped the field reads early, so it may
			// be only partly filled.
			list.add(item);
		}
		return list;
	}

	/**
	 * Static package-visible entry point that forwards to the private bindUserInfo.
	 */
	static void showUserInfo(HomePageActivity activity, TeachUserInfo user) {
		activity.bindUserInfo(user);
	}

	/**
	 * 处理服务器返回的个人信息和指导列表
	 */
	static void parseResponse(HomePageActivity activity, String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		// Only state "0" counts as success; any other value posts message 2201 and leaves every
		// list untouched.
		if (object.getString("cd.state").equals("0")) {
			if (!activity.isDeleting) {
				// Profile fields are rebuilt only while the classic tab is active; on the all tab
				// the existing currentUser is kept.
				if (activity.isClassicTab) {
					activity.currentUser = new TeachUserInfo();
					activity.currentUser.setAccountname(object.getString("accountname"));
					activity.currentUser.setNickname(object.getString("nickname"));
					activity.currentUser.setGender(object.getInt("gender"));
					activity.currentUser.setExtra(object.getString("location"));
					activity.currentUser.setPortrait(object.getString("portrait"));
					activity.currentUser.setSignature(object.getString("signature"));
					activity.currentUser.setKnowledgenum(object.getString("knowledgenum"));
					activity.currentUser.setSysnum(object.getString("sysnum"));
				}
				AppLog.logDebug("parse.HomePage", "str:\u3000" + response);
				// Both page lists are reset, so the size check below sees only this reply's page.
				// The inactive tab's page list stays empty.
				activity.classicList = new ArrayList();
				activity.allList = new ArrayList();
				JSONArray jsonArray;
				if (activity.isClassicTab) {
					jsonArray = object.getJSONArray("classicknowledge");
				} else {
					jsonArray = object.getJSONArray("allknowledge");
				}
				// Each tab checks its own cursor to detect a first page. Example: on the all tab
				// with lastKnowledgeId 0 the list is replaced; on the classic tab with lastPage 1
				// the reply takes the append branch below.
				if (activity.lastKnowledgeId == 0 && !activity.isClassicTab
						|| activity.lastPage == 0 && activity.isClassicTab) {
					// 第一页，替换整个列表
					if (activity.isClassicTab) {
						activity.classicList = activity.parseKnowledgeList(jsonArray);
					} else {
						activity.allList = activity.parseKnowledgeList(jsonArray);
					}
					AppLog.logDebug("parse.HomePage", "teach_classic_array.before:\u3000" + activity.classicKnowledge);
					if (activity.isClassicTab) {
						activity.classicKnowledge = activity.classicList;
					} else {
						activity.allKnowledge = activity.allList;
					}
					AppLog.logDebug("parse.HomePage", "teach_classic_array.after:\u3000" + activity.classicKnowledge);
				} else if (activity.isClassicTab) {
					// 加载更多，追加到列表
					activity.classicList = activity.parseKnowledgeList(jsonArray);
					// Appends the new page. For example, 30 items already shown plus a second page
					// of 30 gives 60.
					activity.classicKnowledge.addAll(activity.classicList);
				} else {
					activity.allList = activity.parseKnowledgeList(jsonArray);
					activity.allKnowledge.addAll(activity.allList);
				}
			} else {
				// 删除成功，移除对应条目并更新计数
				if (activity.isClassicTab) {
					// Removes the item at position and lowers the matching counter by one, for
					// example sysnum "5" becomes "4". A non-numeric counter makes parseInt throw
					// NumberFormatException.
					activity.classicKnowledge.remove(activity.position);
					activity.currentUser.setSysnum(new StringBuilder(String.valueOf(Integer
							.parseInt(activity.currentUser.getSysnum()) - 1)).toString());
				} else {
					activity.allKnowledge.remove(activity.position);
					activity.currentUser.setKnowledgenum(new StringBuilder(String.valueOf(Integer
							.parseInt(activity.currentUser.getKnowledgenum()) - 1)).toString());
				}
				activity.isDeleting = false;
			}
			// A page under 30 items posts 2204 and a full page of 30 posts 2205. After a delete,
			// the page lists still hold whatever the last parse left in them, and that decides the
			// message.
			if (activity.isClassicTab && activity.classicList.size() < 30
					|| !activity.isClassicTab && activity.allList.size() < 30) {
				activity.homePageHandler.obtainMessage(2204).sendToTarget();
			} else {
				activity.homePageHandler.obtainMessage(2205).sendToTarget();
			}
		} else {
			activity.homePageHandler.obtainMessage(2201).sendToTarget();
		}
	}

	/**
	 * Lists the given items in a dialog whose clicks go to HomePageDialogListener.
	 */
	static void showOptionsDialog(HomePageActivity activity, String[] items) {
		new AlertDialog.Builder(activity).setTitle("\u529f\u80fd\u9009\u9879")
				.setItems(items, new HomePageDialogListener(activity)).create().show();
	}

	/**
	 * Uses the same title as showOptionsDialog but sends clicks to HomePageDialogClickListener.
	 */
	static void showMoreOptionsDialog(HomePageActivity activity, String[] items) {
		new AlertDialog.Builder(activity).setTitle("\u529f\u80fd\u9009\u9879")
				.setItems(items, new HomePageDialogClickListener(activity)).create().show();
	}

	/**
	 * Must run before the delete request's reply is parsed, or the reply will be read as a list
	 * page.
	 */
	static void markDeleting(HomePageActivity activity) {
		activity.isDeleting = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_homepage);

		titleText = (TextView) findViewById(R.id.tv_homepage_title);


		backButton = (Button) findViewById(R.id.btn_back);

		refreshImage = (ImageView) findViewById(R.id.iv_homepage_refresh);
		listView = (ListView) findViewById(R.id.lv_homepage_tiaojiao);
		// The "load more" footer is inflated and given its click and touch listeners here, but it
		// is not attached to the list.
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_foot_more_autoload, null, false);
		footerView.setOnClickListener(new HomePageEmptyClickListener(this));
		footerView.setOnTouchListener(new HomePageFootTouchListener(this));
		headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sub_ac_my_homepage, null, false);

		sexImage = (ImageView) headerView.findViewById(R.id.iv_homepage_usersex);
		
		nameText = (TextView) headerView.findViewById(R.id.tv_homepage_username);
		locationText = (TextView) headerView.findViewById(R.id.tv_homepage_location);
		editButton = (Button) headerView.findViewById(R.id.btn_homepage_edit);
		signatureText = (TextView) headerView.findViewById(R.id.tv_homepage_autograph);
		headImage = (ImageView) headerView.findViewById(R.id.iv_homepage_head);
		middleLayout = (LinearLayout) headerView.findViewById(R.id.ll_homepage_middle);
		acceptLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_accept);
		acceptCountText = (TextView) headerView.findViewById(R.id.tv_homepage_accept_count);
		allLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_all);
		allBottomLine = (ImageView) headerView.findViewById(R.id.tab_all_bottom_line);
		acceptBottomLine = (ImageView) headerView.findViewById(R.id.tab_accept_bottom_line);
		allCountText = (TextView) headerView.findViewById(R.id.tv_homepage_all_count);
		
		firstLoadText = (TextView) headerView.findViewById(R.id.tv_homepage_load_first);

		// 在未登陆状态下，展示登录界面
		noLoadLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_noload);
		registButton = (Button) headerView.findViewById(R.id.btn_homepage_regist);
		loginButton = (Button) headerView.findViewById(R.id.btn_homepage_login);

		// 在第一次加载，展示 “立即调教”
		firstLoadLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_load_first);
		beginTeachButton = (Button) headerView.findViewById(R.id.btn_homepage_begin_tiaojiao);

		// 添加header view到listview最前面
		listView.addHeaderView(headerView);
		
		// The header is added before setAdapter because Android versions below API 19 throw when
		// addHeaderView follows setAdapter. The first adapter wraps classicKnowledge to match the
		// default of isClassicTab.
		adapter = new TeachAdapter(classicKnowledge, this, homePageHandler);
		
		//默认不添加底部更多指导布局文件
		listView.setOnScrollListener(new HomePageScrollListener(this));
		listView.setAdapter(adapter);

		failLoadLayout = (RelativeLayout) findViewById(R.id.rl_fail_load);
		loadSuccessLayout = (RelativeLayout) findViewById(R.id.rl_loading_success);

		backButton.setOnClickListener(this);

		refreshImage.setOnClickListener(this);

		editButton.setOnClickListener(this);

		acceptLayout.setOnClickListener(this);

		allLayout.setOnClickListener(this);

		beginTeachButton.setOnClickListener(this);

		/**
		 * 监听登录，注册按钮
		 */
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);

		listView.setOnItemClickListener(itemClickListener);

		portraitBitmap = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.portrait_sys_default));

		// With no "user" extra, currentUser stays null and updateUserView shows the logged-out
		// layout.
		Bundle bFromActivity = getIntent().getExtras();

		if (bFromActivity != null) {
			currentUser = (TeachUserInfo) bFromActivity.get("user");
		}

		// Passing true lets the tips audio play on first entry; showUser passes false.
		updateUserView(currentUser, true);

	}

	/**
	 * 更新用户显示
	 * 
	 * @param user
	 * @param showTips
	 *            未登录时是否播放调教提示
	 */
	private void updateUserView(TeachUserInfo user, boolean showTips) {
		
		if (user != null) {
			// 登录或者从非空用户页面跳转过来
			isClassicTab = true;
			// A known user always resets the view to the classic tab, whichever tab was shown
			// before.
			accountName = user.getAccountname();
			locationText.setVisibility(View.VISIBLE);
			signatureText.setVisibility(View.VISIBLE);
			middleLayout.setVisibility(View.VISIBLE);
			sexImage.setVisibility(View.VISIBLE);
			// knowledgenum arrives as a string; "0" shows the first-load layout. A non-numeric
			// value makes parseInt throw.
			if (Integer.parseInt(user.getKnowledgenum()) == 0) {
				// 没有指导过
				noLoadLayout.setVisibility(View.GONE);
				firstLoadLayout.setVisibility(View.VISIBLE);
				if (listView.getFooterViewsCount() != 0) {
					homePageHandler.obtainMessage(2204).sendToTarget();
				}
			} else {
				// 有过指导
				noLoadLayout.setVisibility(View.GONE);
				firstLoadLayout.setVisibility(View.GONE);
			}
			// Compares the shown user with the logged-in account to choose the owner layout (edit
			// and "begin teach" visible) or the visitor layout.
			if (accountName.equals(UserParam.strAccountName)) {
				// 是自己的助手，设置相关样式
				titleText.setText("我的助手");
				editButton.setVisibility(View.VISIBLE);
				beginTeachButton.setVisibility(View.VISIBLE);
			} else {
				// 是别人的帮助助手
				// 隐藏"立即调教"按钮
				beginTeachButton.setVisibility(View.GONE);
				titleText.setText("Ta的助手");
				editButton.setVisibility(View.INVISIBLE);
				noLoadLayout.setVisibility(View.GONE);
				firstLoadLayout.setVisibility(View.GONE);			}

			// bindUserInfo also rebuilds the adapter for the classic tab before the fresh page 0
			// request is sent.
			bindUserInfo(user);
			// 获得指导列表
			lastPage = 0;
			requestText = "[target=assistnew][action=reqaccountinfo][accountname="
					+ UserParam.strAccountName + "][accountnameto=" + user.getAccountname() + "][lastpage=0][count=30]";
			startRequest(new NetCallback(this), requestText, 2);
		} else {
			AppLog.logError("执行了没有登陆", "执行了没有登录");
			// Tips play only when asked for (true from onCreate, false from showUser) and
			// autoRead is above 0.
			if (showTips && AppConfig.autoRead > 0) {
				app.myMediaPlayer.onPlay(R.raw.teach_tips, new TeachTipsListener(this));
			}
			nameText.setText("未登录");
			UIHelper.getPortrait(portraitBitmap, this, headImage, "portrait_sys_default", UserParam.defaultPortarit);
			// 显示登录，注册指导
			noLoadLayout.setVisibility(View.VISIBLE);
			firstLoadLayout.setVisibility(View.GONE);
			locationText.setVisibility(View.INVISIBLE);
			signatureText.setVisibility(View.INVISIBLE);
			middleLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.INVISIBLE);

			sexImage.setVisibility(View.GONE);
			// If a footer is attached, message 2204 is posted first. refreshKnowledgeList(null)
			// then empties both lists, rebinds an empty adapter and removes the footer.
			if (listView.getFooterViewsCount() != 0) {
				homePageHandler.obtainMessage(2204).sendToTarget();
			}

			// 刷新数据
			refreshKnowledgeList(user);
		}

	}

	/**
	 * 切换或刷新知识列表
	 * 
	 * @param knowledgelist
	 */
	private void loadKnowledge(ArrayList knowledgelist) {
		
		// Copying into a new list lets a null argument be handled the same as an empty one, which
		// forces a network reload.
		ArrayList tempknowledgelist = new ArrayList();
		if (knowledgelist != null) {
			tempknowledgelist.addAll(knowledgelist);
		}

		// 已有数据且没有正在加载时，只需要刷新UI即可
		if (tempknowledgelist.size() > 0 && !isLoading) {
			// With data already present, a tab holding 30 or more items only rebinds the adapter.
			// A tab with fewer items also posts 2204 when a footer exists. Example: 12 items on
			// the all tab gives 2204, then a rebind.
			if (isClassicTab && classicKnowledge.size() >= 30 || !isClassicTab && allKnowledge.size() >= 30) {
				refreshKnowledgeList(currentUser);
			} else {
				if (listView.getFooterViewsCount() != 0) {
					homePageHandler.obtainMessage(2204).sendToTarget();
				}
				// 刷新UI列表
				refreshKnowledgeList(currentUser);
			}
		} else {
			// 重新加载数据
			if (isClassicTab) {
				// Resets the cursor so parseResponse takes its first-page branch and replaces the
				// list instead of appending.
				lastPage = 0;

				String textToSend = "[target=assistnew][action=reqaccountinfo]"
						+ "[accountname=" + UserParam.strAccountName + "][accountnameto=" + currentUser.getAccountname()
						+ "][lastpage=" + lastPage + "][count=30]";
				startRequest(new NetCallback(this), textToSend, 2);
			} else {
				// The all-tab reload is skipped entirely when there is no current user.
				if (currentUser != null) {
					lastKnowledgeId = 0;

					String textToSend = "[target=assistnew][action=reqpersonalallknowledge]"
							+ "[accountname=" + UserParam.strAccountName + "][accountnameto="
							+ currentUser.getAccountname() + "][lastknowledgeid=" + lastKnowledgeId + "][count=30]";
					startRequest(new NetCallback(this), textToSend, 2);
				}
			}

		}

	}

	/**
	 * 加载失败，显示“或重新加载”
	 */
	final void showLoadFailed() {
		// Shows the failure layout over the success layout and wires an underlined retry link to
		// HomePageFooterClickListener.
		failLoadLayout.setVisibility(View.VISIBLE);
		loadSuccessLayout.setVisibility(View.GONE);
		// 点击加载
		TextView retryLoadingTextView = (TextView) findViewById(R.id.tv_refresh);
		retryLoadingTextView.setText(Html.fromHtml("<u>" + "或重新加载" + "</u>"));
		retryLoadingTextView.setOnClickListener(new HomePageFooterClickListener(this));
	}
	
	/**
	 * 绑定用户信息到UI中
	 * 
	 * @param user
	 */
	private void bindUserInfo(TeachUserInfo user) {
		// Copies profile fields into the header, then rebinds the list for the active tab through
		// refreshKnowledgeList.
		String portrait = user.getPortrait();
		String name = user.getNickname();
		int sex = user.getGender();
		String acceptCount = user.getSysnum();
		String allCount = user.getKnowledgenum();
		String autograph = user.getSignature();
		String location = user.getExtra();

		// 加载头像
		UIHelper.getPortrait(portraitBitmap, this, headImage, portrait, sex+"");

		// Gender 1 picks gender1; every other value, including 0, picks gender2.
		if (sex == 1) {
			sexImage.setImageResource(R.drawable.gender1);
		} else {
			sexImage.setImageResource(R.drawable.gender2);
		}

		nameText.setText(name);
		locationText.setText(location);
		signatureText.setText(autograph);
		// The received count comes from sysnum and the all count from knowledgenum, the same
		// counters that parseResponse lowers after a delete.
		acceptCountText.setText(acceptCount);
		allCountText.setText(allCount);

		// 加载数据
		refreshKnowledgeList(user);
	}

	/**
	 * 绑定知识列表到UI中
	 */
	private void refreshKnowledgeList(TeachUserInfo user) {
		
		// With no user, both lists are replaced by empty ones and the footer is removed before
		// returning, so no tab styling is applied.
		if (user == null) {
			allKnowledge = new ArrayList();
			classicKnowledge = new ArrayList();
			if (isClassicTab) {
				adapter = new TeachAdapter(classicKnowledge, this, homePageHandler);
			} else {
				adapter = new TeachAdapter(allKnowledge, this, homePageHandler);
			}

			listView.setAdapter(adapter);
			listView.removeFooterView(footerView);
			return;
		}
		// Each branch shows the empty-state layout when its counter is "0", moves the underline to
		// its tab and builds a new adapter over that tab's accumulated list.
		if (isClassicTab) {
			// 是精品
			
			if (Integer.parseInt(user.getSysnum()) == 0) {
				// 没有收到过指导
				firstLoadLayout.setVisibility(View.VISIBLE);
				firstLoadText.setText("暂无调教");
			}else{
				//有指导
				firstLoadLayout.setVisibility(View.GONE);
			}
			acceptBottomLine.setVisibility(View.VISIBLE);
			allBottomLine.setVisibility(View.GONE);
			// The active tab is made unclickable so tapping it again does nothing, and only the
			// other tab reacts.
			acceptLayout.setClickable(false);
			allLayout.setClickable(true);
			adapter = new TeachAdapter(classicKnowledge, this, homePageHandler);
			listView.setAdapter(adapter);
		} else {
			// 是全部
			if (Integer.parseInt(user.getKnowledgenum()) == 0) {
				// 没有指导过
				firstLoadLayout.setVisibility(View.VISIBLE);
			}else{
				//有指导过
				firstLoadLayout.setVisibility(View.GONE);
			}
			acceptBottomLine.setVisibility(View.GONE);
			allBottomLine.setVisibility(View.VISIBLE);
			acceptLayout.setClickable(true);
			allLayout.setClickable(false);
			adapter = new TeachAdapter(allKnowledge, this, homePageHandler);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
		// Asks for the next page of the active tab using false rather than 2 as the last
		// startRequest argument, unlike the first-page requests.
		String textToSend = "";
		if (isClassicTab) {
			// Raises the page number before sending, for example from 0 to 1. parseResponse then
			// sees a non-zero lastPage and appends the reply.
			lastPage++;
			textToSend = "[target=assistnew][action=reqaccountinfo][accountname="
					+ UserParam.strAccountName + "][accountnameto=" + currentUser.getAccountname() + "][lastpage="
					+ lastPage + "][count=30]";
			startRequest(new NetCallback(this), textToSend, false);
		} else {
			// The all tab pages by the id of its last shown item, for example "812" becomes 812.
			// allKnowledge must hold at least one item here.
			lastKnowledgeId = Integer.parseInt(((TeachItem) (allKnowledge.get(allKnowledge.size() - 1)))
					.getKnowledgeId());
			textToSend = "[target=assistnew][action=reqpersonalallknowledge]"
					+ "[accountname=" + UserParam.strAccountName + "][accountnameto=" + currentUser.getAccountname()
					+ "][lastknowledgeid=" + lastKnowledgeId + "][count=30]";
			startRequest(new NetCallback(this), textToSend, false);
		}
	}

	/**
	 * 显示指定用户的主页
	 * 
	 * @param user
	 */
	public final void showUser(TeachUserInfo user) {
		// Shows another user without playing the tips audio.
		updateUserView(user, false);
	}

	@Override
	protected final void showDialog(String message) {
		// Switches to the success layout, keeps the message in errorMessage and starts a
		// HomePageLoadTask.
		failLoadLayout.setVisibility(View.GONE);
		loadSuccessLayout.setVisibility(View.VISIBLE);
		this.errorMessage = message;
		new HomePageLoadTask(this).execute();
	}

	@Override
	protected final void showToast(String message) {
		// The message text is not shown; the failure layout with its retry link appears instead.
		showLoadFailed();
	}

	@Override
	public final void onReady() {
		super.onReady();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.iv_homepage_refresh:
			// Refresh resets both cursors, reloads the active tab from the network through
			// loadKnowledge(null), then redraws the header from currentUser.
			if (UserParam.isAccountLogin) {
				lastKnowledgeId = 0;
				lastPage = 0;
				loadKnowledge(null);
				bindUserInfo(currentUser);
			} else {
				UIHelper.showAccountToast(this);
			}
			break;

		case R.id.btn_homepage_edit:
			if (UserParam.isAccountLogin) {
				// 只有处于登陆状态下才能进入
				intent = new Intent(this, MyInfoEditActivity.class);
				startActivity(intent);
			} else {
				UIHelper.showAccountToast(this);
			}

			break;

		case R.id.rl_homepage_accept:
			if (UserParam.isAccountLogin) {
				// Switching tabs passes that tab's current list: a non-empty list is only rebound,
				// while an empty one triggers a first-page request.
				isClassicTab = true;
				
				loadKnowledge(classicKnowledge);
			} else {
				UIHelper.showAccountToast(this);
			}

			break;
		case R.id.rl_homepage_all:
			if (UserParam.isAccountLogin) {
				isClassicTab = false;
				loadKnowledge(allKnowledge);
			} else {
				UIHelper.showAccountToast(this);
			}

			break;

		case R.id.btn_homepage_regist:
			// 进入注册
			bundle = new Bundle();
			// login_type 1 opens LoginOrRegisActivity for registration; the login button below
			// sends 2.
			bundle.putInt("login_type", 1);
			intent = new Intent();
			intent.setClass(this, LoginOrRegisActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_homepage_login:
			// 从我的帮助助手进入登录
			bundle = new Bundle();
			bundle.putInt("login_type", 2);
			intent = new Intent();
			intent.setClass(this, LoginOrRegisActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// 前往调教页面，教老师
		case R.id.btn_homepage_begin_tiaojiao:
			intent = new Intent(this, TeachChatActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
