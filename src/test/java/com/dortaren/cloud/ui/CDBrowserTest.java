/*
 * Drives the in-app browser through AppDriver helpers. A scheme-less link asked of the assistant
 * opens CDBrowser, and an address typed into et_url loads the same way. The back, forward and
 * refresh buttons are then checked to reach the WebView once each. Finally the page's client and
 * download listener get a dial link and two downloads, and the matching intents must turn up in
 * handed while the page stays put. The close button must then leave the browser.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortaren.cloud.AppDriver;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class CDBrowserTest extends AppDriver {
	@Test
	public void browsesLinksFromTheAssistant() {
		startMain();
		ask("www.page.example/search?q=1");
		assertTrue(screen() instanceof CDBrowser);
		WebView web = (WebView) find("wv_webkit");
		ShadowWebView page = shadowOf(web);
		assertEquals("http://www.page.example/search?q=1", page.getLastLoadedUrl());

		// host adaptation: the stand-in engine loads pages at once; the test keeps its history
		page.performSuccessfulPageLoadClientCallbacks();
		page.pushEntryToHistory(page.getLastLoadedUrl());
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		type("et_url", "page.example/pedia?q=2");
		click("btn_search");
		// With two history entries, back and forward both have somewhere to go, which the
		// invocation counts below depend on.
		page.pushEntryToHistory(page.getLastLoadedUrl());
		assertEquals("http://page.example/pedia?q=2", page.getLastLoadedUrl());
		assertEquals("http://page.example/pedia?q=2", ((EditText) find("et_url")).getText().toString());
		click("iv_back");
		click("iv_next");
		click("iv_refresh");
		// Back and then forward return to the second entry, so each counter ends at exactly one.
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(1, page.getGoForwardInvocations());
		assertEquals(1, page.getReloadInvocations());

		page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
		page.getDownloadListener().onDownloadStart("http://page.example/a.mp4", "", "", "video/mp4", 1);
		page.getDownloadListener().onDownloadStart("http://page.example/a.apk", "", "", "application/zip", 1);
		settle();
		// Neither the tel: link nor the downloads may load anything, so the last loaded URL is
		// still the typed one.
		assertEquals("http://page.example/pedia?q=2", page.getLastLoadedUrl());
		assertTrue(handed.stream().anyMatch(i -> Intent.ACTION_DIAL.equals(i.getAction()) && "tel:10086".equals(i.getDataString())));
		assertTrue(handed.stream().anyMatch(i -> "video/*".equals(i.getType())));
		// The .apk download is matched by the end of its URL, not by the application/zip type it
		// was reported with.
		assertTrue(handed.stream().anyMatch(i -> i.hasCategory(Intent.CATEGORY_BROWSABLE) && i.getDataString().endsWith("a.apk")));
		click("iv_retait");
		assertTrue(screen().getClass().getName(), !(screen() instanceof CDBrowser));
	}
}
