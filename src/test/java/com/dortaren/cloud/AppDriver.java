package com.dortaren.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.ui.SplashActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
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

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackEnd.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The host's device: the permissions the manifest asks for are granted; every sound lasts one second. */
	@Before
	public void prepareHost() throws Exception {
		shadowOf(app()).grantPermissions(app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		onNetwork(ConnectivityManager.TYPE_WIFI);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		System.clearProperty("voice.heard");
	}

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
		screens.push(Robolectric.buildActivity(SplashActivity.class).setup().get());
		settle();
		return screens.peek();
	}

	/** Starts the program as a user who has seen the what's-new guide. */
	protected MainActivity startMain() {
		PrefsUtil.saveBoolean(app(), "showNavi", false);
		return (MainActivity) launch();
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
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null) {
				opened(next);
			}
			while (screens.size() > 1 && screens.peek().isFinishing()) {
				screens.pop();
			}
		}
	}

	/** An activity the app started: this app's own ones are built and shown; others are the device's. */
	protected void opened(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
			handedOn(intent);
			return;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.push(Robolectric.buildActivity(type, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no activity " + intent.getComponent(), e);
		}
	}

	protected void handedOn(Intent intent) {
	}

	protected View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return screen().getWindow().getDecorView();
	}

	protected View find(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0) {
			return null;
		}
		View view = findIn(root(), id);
		return view != null ? view : findIn(screen().getWindow().getDecorView(), id);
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

	/** Types into the assistant's text box and sends. */
	protected void ask(String words) {
		((EditText) find("et_text_input")).setText(words);
		click("btn_input_submit");
	}

	/** Makes the recogniser stand-in hear the words and presses the mic. */
	protected void say(String words) {
		System.setProperty("voice.heard", words);
		click("iv_voice_input");
	}

	/** The texts the current screen shows, then those of a dialog over it and of the latest toast. */
	protected String shown() {
		StringBuilder out = new StringBuilder();
		texts(screen().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("-- dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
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
