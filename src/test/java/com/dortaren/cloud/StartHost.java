package com.dortaren.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start in its host (README, "Start"): launches the app, then reads lines from
 * standard input - a plain line is typed into the assistant and sent, "!voice <words>" is heard by
 * the recogniser stand-in and the mic pressed, "!click <view-id>" clicks a view, "!swipe" pages the
 * pager on screen forward, "!back" presses Back - and after each prints the screen's texts and
 * writes target/screen.png.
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
		launch();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			View view = line.startsWith("!click ") ? find(line.substring(7).trim()) : null;
			if (line.startsWith("!voice ")) {
				say(line.substring(7));
			} else if (line.startsWith("!click ")) {
				if (view == null) {
					System.out.println("(no view " + line.substring(7).trim() + " here)");
				} else {
					click(line.substring(7).trim());
				}
			} else if (line.equals("!swipe")) {
				ViewPager pager = pager(root());
				if (pager != null) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
			} else if (line.equals("!back")) {
				press(android.view.KeyEvent.KEYCODE_BACK);
			} else if (!line.isEmpty() && find("et_text_input") instanceof EditText) {
				ask(line);
			}
			settle();
			show();
		}
	}

	@Override
	protected void handedOn(Intent intent) {
		System.out.println("(hands on to the device: " + intent + ")");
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
}
