/*
 * Hosts three tabbed pages in a pager, each page being the window of an activity started inside a
 * LocalActivityManager: the first is created in onCreate and the other two on first request.
 * Incoming intents and speech results become text commands for the first page's activity, which
 * sendCommand reaches by switching the pager to page 0. A static handler runs both the delayed
 * intent dispatch and a periodic location task, which onDestroy removes. The back key opens a quit
 * dialog whose listeners share this activity's checkbox and app state, and the resumed flag
 * decides whether that key opens it.
 */
package com.dortaren.cloud;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.PeriodicLocationTask;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.BaseActivity;
import com.dortaren.cloud.ui.SettingActivity;
import com.dortaren.cloud.ui.SquareActivity;
import com.dortaren.cloud.ui.Teach.TeachListActivity;
import com.dortaren.cloud.ui.d.TabPagerController;
import com.dortaren.cloud.ui.d.TabViewSource;
import com.dortaren.cloud.ui.e.KnowledgeResponseListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabViewSource {

	private final static String[] tabTitles = new String[] { "助手", "调教", "广场" };
	
	PeriodicLocationTask mapRelativeTask;
	public RelativeLayout rootLayout;
	private View assistView;
	private View teachView;
	private View squareView;
	private LayoutInflater layoutInflater;	
	AssistActivity assistActivity;
	public LocalActivityManager localActivityManager;
	TabPagerController tabController;
	private final int offset = 0;
	/**
	 * True between onResume and onPause; the back key shows the quit dialog only while it is set.
	 */
	public boolean resumed = false;
	private View quitDialogView;
	/**
	 * Replaced with each new quit dialog, and read and toggled by VoiceSwitchClickListener, so it
	 * refers to the most recent dialog.
	 */
	CheckBox closeVoiceCheckBox;
	/**
	 * Static, so tasks posted to it outlive any one instance unless they are removed, as onDestroy
	 * does for the location task.
	 */
	private final static Handler handler = new MainHandler();
	
	/**
	 * Posts a QueryCmdRunnable for the intent with no delay on creation and with a 300 ms delay
	 * for later intents; in both cases the command runs after the current callback returns.
	 */
	private void dispatchIntentDelayed(Intent intent, boolean immediate) {
		QueryCmdRunnable queryCmdRunnable = new QueryCmdRunnable(this,intent);
		int delay = immediate ? 0 : 300;
		handler.postDelayed(queryCmdRunnable, delay);
	}
	
	/**
	 * getAssistActivity switches to the first tab and fills assistActivity as a side effect, and
	 * that is what lets the next line use the field.
	 */
	final void sendCommand(String cmd) {
		this.getAssistActivity();
		assistActivity.sendText(cmd);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 10001 are handled, and the first recognition match is
		// taken as the spoken request.
		if (requestCode == 10001) {
			try {
				// Any exception here, for example from a null data intent, is caught and printed,
				// and the super call below still runs.
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (matches.size() > 0) {
					String request = matches.get(0);
					if (StringUtil.isBlank(request)) {
						UIHelper.toastMessage(context, R.string.atleast1word);
						// Returning here also skips the super call at the end of the method.
						return;
					} else {
						// A voice callback registered on the recognize manager receives the text
						// first; the text is sent as a command only when no callback is set.
						if (assistActivity.getmRecordRecognizeManager().getVoiceRecogCallBack() != null) {
							assistActivity.getmRecordRecognizeManager().getVoiceRecogCallBack().onResults(request);
						} else {
							sendCommand(request);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		tabController.onOrientationChanged(this);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Looks up the first embedded activity by its id once and caches it, then always jumps the
	 * pager to page 0 without animation and refreshes the adapter, so every caller also switches
	 * tabs.
	 */
	final AssistActivity getAssistActivity() {
		if (assistActivity == null) {
			assistActivity = (AssistActivity) localActivityManager.getActivity("activity1");
		}
		tabController.pager.setCurrentItem(0, false);
		tabController.pagerAdapter.notifyDataSetChanged();
		return assistActivity;
	}

	public final SquareActivity getSquareActivity() {
		// Returns null until getThirdPageView has started the third activity, because squareView
		// is set only there.
		return squareView == null ? null : (SquareActivity)localActivityManager.getActivity("activity3");
	}
	
	public final TabPagerController getTabController() {
		return tabController;
	}
	
	@Override
	public final View getFirstPageView() {
		return assistView;
	}

	@Override
	public final View getSecondPageView() {
		// Starts the second embedded activity on the first call and returns the same window view
		// on later calls.
		if (teachView == null) {
			Intent intent = new Intent(this, TeachListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			teachView = localActivityManager.startActivity("activity2", intent).getDecorView();
		}
		return teachView;
	}

	@Override
	public final View getThirdPageView() {
		// Uses the same lazy pattern as the second page; until it runs, getSquareActivity returns
		// null and onPause skips finishing this page.
		if (squareView == null) {
			Intent intent = new Intent(this, SquareActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			squareView = localActivityManager.startActivity("activity3", intent).getDecorView();
		}
		return squareView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_main_layout);
		
		// Posted once here and removed in onDestroy; because the handler is static, the task would
		// otherwise stay queued after this activity is gone.
		mapRelativeTask = new PeriodicLocationTask(handler,this);
		handler.post(mapRelativeTask);
		
		Intent intent = new Intent(this, AssistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchResume();
		layoutInflater = LayoutInflater.from(this);
		// Two placeholder views stand in for the second and third pages until their activities are
		// started lazily.
		View init1 = layoutInflater.inflate(R.layout.pagerview_init, null);
		View init2 = layoutInflater.inflate(R.layout.pagerview_init, null);		
		// assistView must exist before setPageViews, and the tab controller must exist before the
		// intent dispatch, whose runnable reaches it through getAssistActivity.
		assistView = localActivityManager.startActivity("activity1", intent).getDecorView();
		tabController = new TabPagerController(this);
		tabController.setupTabs(this, tabTitles);
		tabController.setPageViews(assistView, init1, init2);
		// The launching intent may carry a command, so it is dispatched with no delay once the
		// pages are set up.
		dispatchIntentDelayed(this.getIntent(), true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.logDebug("exit.onDestroy", "onDestroy------->");
		// Stops the periodic location task and location updates, destroys the embedded activities,
		// and unregisters the tab controller from the app dispatcher.
		handler.removeCallbacks(mapRelativeTask);
		app.locationManager.stopLocation();
		localActivityManager.dispatchDestroy(this.isFinishing());
		app.dispatcher.removeListener(tabController);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLog.logDebug("keydown.MainActiviy.onKeyDown", "keyCode: " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While paused, back falls through to the default handling instead of opening the
			// dialog.
			if (!resumed) {			
				return super.onKeyDown(keyCode, event);
			}
			// 1：退出提示音开启
			if (AppConfig.quitVoice == 1) {
				app.myMediaPlayer.onPlayLocalResource(R.raw.exit_confirm, new ExitSoundListener(this));				
			}
			if(!this.isFinishing()) {
				final Dialog dialog = new Dialog(this,R.style.dialog_style);
				quitDialogView = View.inflate(this, R.layout.dialog_quit, null);
				final Button cancelBtn = (Button) quitDialogView.findViewById(R.id.btn_cancel);
				final Button submitBtn = (Button) quitDialogView.findViewById(R.id.btn_submit);
				// A checked box means the exit sound is off, so the box starts checked when
				// quitVoice is 0.
				boolean isChecked = AppConfig.quitVoice == 0;
				closeVoiceCheckBox = (CheckBox) quitDialogView.findViewById(R.id.cb_quitdialog_closevoice);
				closeVoiceCheckBox.setChecked(isChecked);
				
				final LinearLayout llSwitch = (LinearLayout) quitDialogView.findViewById(R.id.ll_dialogquit_voice_switch);
				llSwitch.setOnClickListener(new VoiceSwitchClickListener(this));
				// The listener is attached after setChecked, so setting the initial state neither
				// stores the setting nor plays a sound.
				closeVoiceCheckBox.setOnCheckedChangeListener(new QuitVoiceCheckListener(this));

				cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));
				submitBtn.setOnClickListener(new SubmitClickListener(this, dialog));

				// 将布局设置给Dialog
				dialog.setContentView(quitDialogView);

				dialog.show();
			}
			// Back is consumed whether or not the dialog was shown, so the default back handling
			// does not finish this activity here.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu opens the settings screen and consumes the key.
			this.startActivity(new Intent(context,SettingActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later intents use the 300 ms delay instead of the immediate post used at creation.
		dispatchIntentDelayed(intent, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
		// Cleared so that back presses while paused skip the quit dialog.
		resumed = false;
		AppLog.logDebug("onkey.MainActivity.onPause", "onPause");
		// When finishing, the first page's activity is released, and the third page's activity is
		// finished only if that page was ever created.
		if (this.isFinishing()) {
			AppLog.logDebug("exit.onPause", "onPause,isFinishing------->");
			((AssistActivity)localActivityManager.getActivity("activity1")).release();
			if (teachView != null) {
				localActivityManager.getActivity("activity2");
				TeachListActivity.emptyHook();
			}
			if (squareView != null) {
				SquareActivity squareListActivity = this.getSquareActivity();
				squareListActivity.finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
		resumed = true;
		// Fills the cached first-page activity if getAssistActivity has not run yet.
		if (assistActivity == null) {
			assistActivity = (AssistActivity) localActivityManager.getActivity("activity1");
		}
		// The red point is shown only when a tab other than the first is current and every link in
		// the chain to its listener exists.
		if(tabController.getCurrentPage() != 0 && assistActivity!=null && assistActivity.redPointHost!=null && assistActivity.redPointHost.redPointListener!=null) {
			assistActivity.redPointHost.redPointListener.showRedPoint();
		}
		UIHelper.hideInputSoftware(assistActivity);
		// new answers to the user's service questions light the red dots
		if (UserParam.isAccountLogin) {
			KnowledgeResponseListener.request(this);
		}
	}

}
