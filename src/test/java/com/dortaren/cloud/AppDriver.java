package com.dortaren.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.ui.SplashActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackEnd;

/**
 * Drives the app as a user would, in its host: the back-end stand-in on loopback as the device's
 * proxy, the launcher activity started from the manifest, screens followed as they open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	protected static BackEnd server;

	protected final Deque<Activity> screens = new ArrayDeque<>();

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	/** The intent the app started each screen with, by which a device returns its result. */
	private final Map<Activity, Intent> requests = new HashMap<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackEnd.start(0);
		Thread.setDefaultUncaughtExceptionHandler(DEVICE_CRASH);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The host's device: the permissions the manifest asks for are granted; a sound lasts as long as its file; its battery and SD card. */
	@Before
	public void prepareHost() throws Exception {
		shadowOf(app()).grantPermissions(app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		onNetwork(ConnectivityManager.TYPE_WIFI);
		DeviceSounds.install();
		System.clearProperty("voice.heard");
		Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
		ShadowDeviceBattery.battery = ShadowDeviceBattery.state(80, 100);
		// its SD card, mounted, with room
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	/** Puts a contact with this number into the device's address book. */
	protected void contact(String name, String number) {
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("display_name", name);
		values.put("data1", number);
		app().getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
	}

	/**
	 * Host adaptation: the tests share one JVM where a device gives each run a new process. The
	 * start's background thread (settings, cue sounds) is let finish within its own test, and the
	 * per-process flag that skips it on a second Application.onCreate is cleared for the next start.
	 */
	@After
	public void endProcess() throws InterruptedException {
		for (int i = 0; i < 300 && VoiceApplication.cancelVoiceID == 0; i++) {
			Thread.sleep(10);
		}
		VoiceApplication.isInitialized = false;
		VoiceApplication.startVoiceID = VoiceApplication.endVoiceID = VoiceApplication.cancelVoiceID = 0;
		// the location manager singleton lives as long as the process (it would keep the last
		// run's application and a fix still being made)
		ReflectionHelpers.setStaticField(com.dortaren.cloud.common.maprelative.NewLocationManager.class, "instance", null);
		// so are the event bus (whose subscribers are this run's readers and players) and the Baidu
		// TTS engine (which would keep this run's utterance and listener)
		ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
		ReflectionHelpers.setStaticField(com.baidu.tts.client.SpeechSynthesizer.class, "instance", null);
		// the app's CrashHandler (one per process) chains to the handler it finds at start: the next
		// start finds the device's, not this run's CrashHandler (which would chain to itself)
		Thread.setDefaultUncaughtExceptionHandler(DEVICE_CRASH);
	}

	/** An app on the device that takes ACTION_SEND, under this label. */
	protected void sharer(String pkg, String label) {
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Share";
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND, null).setType("*/*").addCategory(Intent.CATEGORY_DEFAULT), info);
	}

	/** The device's last-resort handler of a crash (it would end the process; here it reports). */
	protected static final Thread.UncaughtExceptionHandler DEVICE_CRASH = (thread, e) -> System.err.println("FATAL EXCEPTION: " + thread.getName() + ": " + e);

	/** Puts the device on a connected network of this type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
	protected void onNetwork(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf(connectivity).setActiveNetworkInfo(network);
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity and lets it route. */
	protected Activity launch() {
		show(Robolectric.buildActivity(SplashActivity.class));
		settle();
		return screens.peek();
	}

	/** Starts the program as a user who has seen the what's-new guide. */
	protected MainActivity startMain() {
		PrefsUtil.saveBoolean(app(), "showNavi", false);
		return (MainActivity) launch();
	}

	/** Starts the program from its launcher shortcut with car (full-voice) mode on. */
	protected Activity startCarMode() {
		com.dortaren.cloud.common.SharedPrefUtils.writeBooleanSharedPref(app(), "isFullVoiceMode", true);
		opened(new Intent(app(), com.dortaren.cloud.ui.ShortCutActivity.class));
		settle();
		return screen();
	}

	protected Activity screen() {
		return screens.peek();
	}

	/** Lets the main looper, the clock and the background requests run, and follows started activities. */
	protected void settle() {
		settle(40);
	}

	protected void settle(int steps) {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			follow();
		}
	}

	/** Opens the activity the app started, if any, and closes the finished ones (the program when the last one finishes). */
	protected void follow() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next != null) {
			opened(next);
		}
		while (!screens.isEmpty() && screens.peek().isFinishing()) {
			Activity closed = screens.pop();
			// the last one closing ends the program: it stops and is destroyed
			if (screens.isEmpty()) {
				end(closed);
			} else {
				close(closed);
			}
		}
		for (Activity open : new ArrayList<>(screens)) {
			if (open != screens.peek() && open.isFinishing()) {
				screens.remove(open);
				end(open);
			}
		}
	}

	/**
	 * Brings a built activity to the front as a device does: the screen in front pauses, the new one
	 * is created, started, resumed and takes the window focus, then the one beneath stops.
	 */
	protected Activity show(ActivityController<? extends Activity> controller) {
		Activity beneath = screens.peek();
		pause(beneath);
		Activity front = controller.setup().windowFocusChanged(true).get();
		controllers.put(front, controller);
		screens.push(front);
		if (beneath != null && !(boolean) ReflectionHelpers.getField(beneath, "mStopped")) {
			controllers.get(beneath).stop();
		}
		return front;
	}

	private void pause(Activity screen) {
		if (screen != null && (boolean) ReflectionHelpers.getField(screen, "mResumed")) {
			controllers.get(screen).pause().windowFocusChanged(false);
		}
	}

	private void resume(Activity screen) {
		if ((boolean) ReflectionHelpers.getField(screen, "mStopped")) {
			controllers.get(screen).restart();
		}
		if (!(boolean) ReflectionHelpers.getField(screen, "mResumed")) {
			controllers.get(screen).resume().windowFocusChanged(true);
		}
	}

	/** A screen that closed: it stops and is destroyed. */
	private void end(Activity closed) {
		pause(closed);
		ActivityController<?> controller = controllers.remove(closed);
		requests.remove(closed);
		if (!(boolean) ReflectionHelpers.getField(closed, "mStopped")) {
			controller.stop();
		}
		controller.destroy();
	}

	/** The front screen closed: the one beneath restarts, gets its result if it asked for one, resumes. */
	private void close(Activity closed) {
		pause(closed);
		Activity front = screens.peek();
		if ((boolean) ReflectionHelpers.getField(front, "mStopped")) {
			controllers.get(front).restart();
		}
		Intent request = requests.remove(closed);
		Map<Intent.FilterComparison, Object> asked = ReflectionHelpers.getField(Shadow.extract(
				((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "intentRequestCodeMap");
		Object code = request == null ? null : asked.get(new Intent.FilterComparison(request));
		if (code != null && (int) ReflectionHelpers.getField(code, "requestCode") >= 0) {
			shadowOf(front).receiveResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		}
		resume(front);
		end(closed);
	}

	/** An activity the app started: this app's own ones are built and shown; others are the device's. */
	protected void opened(Intent intent) {
		Intent request = intent;
		android.content.pm.ResolveInfo own = intent.getComponent() == null ? app().getPackageManager().resolveActivity(intent, 0) : null;
		if (own != null && own.activityInfo.packageName.equals(app().getPackageName())) {
			// an implicit intent one of this app's activities declares a filter for (dortaren://searchItem ...)
			intent = new Intent(intent).setClassName(own.activityInfo.packageName, own.activityInfo.name);
		}
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
			handedOn(intent);
			return;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Host adaptation: Robolectric keeps no tasks. An open singleTask activity (or a singleTop
			// one on top) gets the intent by onNewIntent, as on a device, and those above it close.
			int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			boolean top = mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
			for (Activity open : screens) {
				if (open.getClass() == type && !open.isFinishing()
						&& (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || top && open == screens.peek())) {
					pause(screens.peek());
					List<Activity> above = new ArrayList<>();
					while (screens.peek() != open) {
						above.add(screens.pop());
						above.get(above.size() - 1).finish();
					}
					if ((boolean) ReflectionHelpers.getField(open, "mStopped")) {
						controllers.get(open).restart();
					}
					((android.app.Instrumentation) ReflectionHelpers.getField(open, "mInstrumentation")).callActivityOnNewIntent(open, intent);
					resume(open);
					above.forEach(this::end);
					return;
				}
			}
			requests.put(show(Robolectric.buildActivity(type, intent)), request);
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new AssertionError("no activity " + intent.getComponent(), e);
		}
	}

	/** The intents the app handed on to the device (calls, messages, other apps), oldest first. */
	protected final List<Intent> handed = new ArrayList<>();

	protected void handedOn(Intent intent) {
		handed.add(intent);
	}

	/** The window in front: the topmost dialog or pop-up over the screen, else the screen's own. */
	protected View root() {
		return windows().get(0);
	}

	/**
	 * The windows shown over the front screen, topmost first, then the screen's own: its dialogs
	 * (which carry its token) and pop-ups (which carry its window's).
	 */
	protected List<View> windows() {
		List<View> roots = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
		View decor = screen().getWindow().getDecorView();
		List<View> shown = new ArrayList<>();
		for (int i = roots.size() - 1; i >= 0; i--) {
			Object token = ((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).token;
			if (roots.get(i) != decor && roots.get(i).isShown()
					&& (token == ReflectionHelpers.getField(screen(), "mToken") || token == decor.getWindowToken())) {
				shown.add(roots.get(i));
			}
		}
		shown.add(decor);
		return shown;
	}

	protected View find(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0) {
			return null;
		}
		View hidden = null;
		for (View window : windows()) {
			View view = findIn(window, id);
			if (view != null && view.isShown()) {
				return view;
			}
			hidden = hidden != null ? hidden : view;
		}
		return hidden;
	}

	/** Like findViewById, but also inside the windows of activities embedded as tabs; shown views first. */
	private static View findIn(View view, int id) {
		View hidden = null;
		if (view.getId() == id) {
			if (view.isShown()) {
				return view;
			}
			hidden = view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findIn(((ViewGroup) view).getChildAt(i), id);
				if (found != null && found.isShown()) {
					return found;
				}
				hidden = hidden != null ? hidden : found;
			}
		}
		return hidden;
	}

	protected void click(String idName) {
		View view = find(idName);
		if (view == null) {
			throw new AssertionError("no view " + idName + " on " + screen().getClass().getSimpleName());
		}
		view.performClick();
		settle();
	}

	/** Types the text into the text box with this id. */
	protected void type(String idName, String text) {
		((EditText) find(idName)).setText(text);
	}

	/** On the login screen in front, logs in as this account (kept by the back end as if registered on another device). */
	protected void logIn(String name, String password) {
		standin.Assistnew.command("[target=assistnew][action=regist][accountname=" + name + "][accountpswd=" + password + "]");
		type("ed_username", name);
		type("ed_password", password);
		click("btn_login");
	}

	/** Taps the row (list) or cell (grid) at this adapter position; for a dialog's list pass its id "select_dialog_listview". */
	protected void clickItem(String idName, int position) {
		android.widget.AdapterView<?> list = "select_dialog_listview".equals(idName)
				? ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() : (android.widget.AdapterView<?>) find(idName);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle();
	}

	/** Presses a device key (KeyEvent.KEYCODE_BACK, KEYCODE_MENU) on the window in front, down then up. */
	protected void press(int keyCode) {
		View window = root();
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	/** Types into the assistant's text box and sends. */
	protected void ask(String words) {
		((EditText) find("et_text_input")).setText(words);
		click("btn_input_submit");
	}

	/** Makes the recogniser stand-in hear the words and presses the mic. */
	protected void say(String words) {
		System.setProperty("voice.heard", words);
		// Host adaptation: an unpaused Choreographer moves the clock on at each frame the recording's
		// animation asks for, running the stand-in's speech ahead of real time; but the app announces the
		// press (RECORD_BT_PRESSED, which stops all sound) 200 ms after it in real time. The first 400 ms of
		// the clock go in 200 ms or more of real time: the start cue (100 ms) ends well before the
		// announcement, as on a device, and the announcement comes before any answer (a second or more).
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		pressMic();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		org.robolectric.shadows.ShadowChoreographer.setPaused(false);
		settle();
	}

	/** Touches the bottom of the mic (VoiceView starts on ACTION_DOWN there, not on a click); no settling. */
	protected void pressMic() {
		View mic = find("iv_voice_input");
		mic.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
				mic.getWidth() / 2f, Math.max(0, mic.getHeight() - 1), 0));
	}

	/** The texts the current screen shows, then those of each dialog or pop-up over it and of the latest toast. */
	protected String shown() {
		StringBuilder out = new StringBuilder();
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			out.append(i < windows.size() - 1 ? "-- dialog:\n" : "");
			texts(windows.get(i), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(view instanceof EditText ? "[edit] " : "").append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
