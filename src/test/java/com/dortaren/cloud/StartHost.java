package com.dortaren.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start in its host (README, "Start"): puts the back end's phone book on the device,
 * launches the app, then reads lines from standard input - a plain line is typed into the assistant
 * and sent; "!voice <words>" is heard by the recogniser stand-in and the mic pressed; "!click <view-id>"
 * clicks a view; "!type [<view-id>] <text>" types into a text field; "!tap <text>" taps the row, cell,
 * item, button or link showing the text; "!long <view-id or text>" long-presses; "!hold <view-id> <ms>
 * [up]" presses and holds, sliding up before release with "up"; "!swipe" pages the pager on screen
 * forward; "!menu" and "!back" press those keys - and after each prints the screen's texts and writes
 * target/screen.png, until the program closes. A finger reaches only the views that are shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost extends AppDriver {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// the device's address book holds the contacts of the back end's phone book
		standin.BackEnd.phoneBook().forEach(this::contact);
		// and its messaging app, which takes what is shared
		sharer("com.android.mms", "信息");
		launch();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ", 2);
			String rest = words.length > 1 ? words[1].trim() : "";
			// a finger reaches only views that are shown
			View view = line.startsWith("!") ? find(rest.split(" ")[0]) : null;
			view = view != null && view.isShown() ? view : null;
			// the mic, clicks, keys and sending let the device run on themselves; the other commands are followed by it
			boolean settles = true;
			if (words[0].equals("!voice")) {
				say(rest);
			} else if (words[0].equals("!click") && view != null) {
				click(rest);
			} else if (words[0].equals("!type")) {
				settles = false;
				EditText field = view instanceof EditText ? (EditText) view : field(root());
				if (field != null) {
					// an id with no text empties the field
					field.setText(view instanceof EditText ? rest.substring(rest.contains(" ") ? rest.indexOf(' ') + 1 : rest.length()) : rest);
				}
			} else if (words[0].equals("!tap")) {
				settles = false;
				tap(shows(rest));
			} else if (words[0].equals("!long")) {
				settles = false;
				longPress(view != null ? view : shows(rest));
			} else if (words[0].equals("!hold") && view != null) {
				settles = false;
				hold(view, Integer.parseInt(rest.split(" ")[1]), rest.endsWith(" up"));
			} else if (line.equals("!swipe")) {
				settles = false;
				ViewPager pager = pager(root());
				if (pager != null) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
			} else if (line.equals("!menu")) {
				press(android.view.KeyEvent.KEYCODE_MENU);
			} else if (line.equals("!back")) {
				press(android.view.KeyEvent.KEYCODE_BACK);
			} else if (!line.isEmpty() && !line.startsWith("!") && find("et_text_input") instanceof EditText) {
				ask(line);
			} else {
				settles = false;
				System.out.println(line.isEmpty() ? "" : "(nothing here for " + line + ")");
			}
			if (!settles) {
				settle();
			}
			if (screen() == null) {
				System.out.println("(the program has closed)");
				return;
			}
			show();
		}
	}

	/**
	 * As AppDriver.settle, but the device's messages run at most 25 ms of each step, as a device runs
	 * them between a user's touches: a message that posts itself again at once (a list's countdown)
	 * goes on while the user reads, and the next line can stop it.
	 */
	@Override
	protected void settle(int steps) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < steps; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			for (long end = System.nanoTime() + 25_000_000L; !looper.isIdle() && System.nanoTime() < end;) {
				looper.runOneTask();
			}
			follow();
			// while something animates, the device draws frames, which move the animation on
			if (screen() != null && windows().stream().anyMatch(StartHost::animating)) {
				frame();
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The first text field shown in this window. */
	private static EditText field(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText field = field(((ViewGroup) view).getChildAt(i));
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	/** The view in front showing exactly this text, else one whose text holds it. */
	private View shows(String text) {
		for (boolean exact : new boolean[] { true, false }) {
			for (View window : windows()) {
				View view = shows(window, text, exact);
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

	private static View shows(View view, String text, boolean exact) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString().trim();
			if (exact ? shown.equals(text) : shown.contains(text)) {
				return view;
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shows(((ViewGroup) view).getChildAt(i), text, exact);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A tap as a finger gives it: a link in the text, else the nearest row, cell or clickable view holding it. */
	private void tap(View view) {
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
			ClickableSpan[] links = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class);
			if (links.length > 0) {
				links[0].onClick(view);
				return;
			}
		}
		for (View at = view; at != null && at.getParent() instanceof View; at = (View) at.getParent()) {
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
			if (at.isClickable()) {
				at.performClick();
				return;
			}
		}
		System.out.println("(nothing to tap there)");
	}

	private void longPress(View view) {
		for (View at = view; at != null && at.getParent() instanceof View; at = (View) at.getParent()) {
			if (at.getParent() instanceof AdapterView && ((AdapterView<?>) at.getParent()).getOnItemLongClickListener() != null) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
				return;
			}
			if (at.isLongClickable()) {
				at.performLongClick();
				return;
			}
		}
		System.out.println("(nothing to long-press there)");
	}

	/** Presses the view near its bottom, holds it for the time given (on the device's clock and in real time), slides up if asked, and lets go. */
	private void hold(View view, int millis, boolean slideUp) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = Math.max(0, view.getHeight() - 1);
		// the clock goes at the hold's pace (an animation's frames would move it on)
		ShadowChoreographer.setPaused(true);
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int held = 0; held < millis; held += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (slideUp && held * 2 >= millis) {
				y -= 20;
				view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowChoreographer.setPaused(false);
	}

	@Override
	protected void handedOn(Intent intent) {
		StringBuilder out = new StringBuilder("(hands on to the device: ").append(intent.getAction());
		for (Object part : new Object[] { intent.getDataString(), intent.getType(), intent.getComponent() }) {
			if (part != null) {
				out.append(' ').append(part instanceof android.content.ComponentName ? ((android.content.ComponentName) part).flattenToShortString() : part);
			}
		}
		for (String key : intent.getExtras() == null ? java.util.Collections.<String>emptySet() : intent.getExtras().keySet()) {
			out.append(' ').append(key).append('=').append(intent.getExtras().get(key));
		}
		System.out.println(out.append(')'));
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager && view.isShown()) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}

	private void show() throws Exception {
		Activity screen = screen();
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(shown());
		System.out.flush();
		ShadowToast.reset();
		Bitmap bitmap = frame();
		if (bitmap != null) {
			new File("target").mkdirs();
			try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
		}
	}

	/**
	 * Host adaptation: Robolectric draws no frames. The screen as a device draws it at the clock's
	 * time: the screen's window, then each dialog (dimming what lies behind) and pop-up over it, where
	 * its gravity and offsets place it; animations move on with the clock.
	 */
	private Bitmap frame() {
		View decor = screen().getWindow().getDecorView();
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View window = windows.get(i);
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			if (window != decor && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
			}
			Rect at = new Rect();
			Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					params.x, params.y, at);
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			canvas.save();
			canvas.translate(at.left, at.top);
			window.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	/** Whether a view in this window has an animation that hasn't ended. */
	private static boolean animating(View view) {
		if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (animating(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
}
