package com.dortaren.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortaren.cloud.ui.SplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackEnd;

/**
 * The program's start in its host: starts the back-end stand-in, launches the launcher activity
 * under Robolectric, and reads lines from standard input (see README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

	public static void main(String[] args) throws Exception {
		BackEnd server = BackEnd.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Result result = JUnitCore.runClasses(StartHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Deque<Activity> screens = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		screens.push(Robolectric.buildActivity(SplashActivity.class).setup().get());
		settle();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("!voice ")) {
				System.setProperty("voice.heard", line.substring(7));
				click("iv_voice_input");
			} else if (line.startsWith("!click ")) {
				click(line.substring(7).trim());
			} else if (line.equals("!back")) {
				screens.peek().onBackPressed();
			} else if (!line.isEmpty()) {
				View input = find("et_text_input");
				if (input instanceof EditText) {
					((EditText) input).setText(line);
					click("btn_input_submit");
				}
			}
			settle();
			show();
		}
	}

	/** Lets the main looper, the clock and the background requests run, and follows started activities. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					screens.push(Robolectric.buildActivity(type, next).setup().get());
				} catch (ClassNotFoundException e) {
					System.out.println("(opens " + next.getComponent().getClassName() + ")");
				}
			} else if (next != null) {
				System.out.println("(hands on: " + next + ")");
			}
			while (screens.size() > 1 && screens.peek().isFinishing()) {
				screens.pop();
			}
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return screens.peek().getWindow().getDecorView();
	}

	private View find(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.dortaren.cloud");
		View view = id == 0 ? null : root().findViewById(id);
		return view != null || id == 0 ? view : screens.peek().getWindow().getDecorView().findViewById(id);
	}

	private void click(String idName) {
		View view = find(idName);
		if (view == null) {
			System.out.println("(no view " + idName + " here)");
		} else {
			view.performClick();
		}
	}

	private void show() throws Exception {
		Activity screen = screens.peek();
		System.out.println("== " + screen.getClass().getSimpleName());
		StringBuilder out = new StringBuilder();
		texts(screen.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("-- dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			ShadowToast.reset();
		}
		System.out.print(out);
		System.out.flush();
		View decor = screen.getWindow().getDecorView();
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
		}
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
