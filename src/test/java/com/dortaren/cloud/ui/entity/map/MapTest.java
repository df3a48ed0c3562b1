/*
 * Asks location, place, route, bus line, traffic, restaurant and navigation questions on the main
 * screen. It checks the text, screens, map markers and intents that result. The location.* system
 * properties set the fix and whether locating fails; moveTo sets them, and stayHere clears them
 * after each test or mid-test. since cuts the screen text to the latest answer. last, tapText and
 * tapLink find shown views by id or text through collect's walk of the front window. markers reads
 * marker titles off a map view.
 */
package com.dortaren.cloud.ui.entity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.ui.util.RouteUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.BackEnd;

/** Location, places, routes, bus lines, traffic, restaurants and navigation, asked as a user would. */
public class MapTest extends AppDriver {

	@After
	public void stayHere() {
		// Clearing these makes the next test, or the rest of this one, locate at the default
		// place.
		for (String key : new String[] { "latitude", "longitude", "result" }) {
			System.clearProperty("location." + key);
		}
	}

	@Test
	public void locatesAtStartAndRelocatesByButtonPeriodAndBroadcast() {
		startMain();
		ask("我在哪");
		// since keeps only the text from the latest asking, so an earlier answer to the same words
		// cannot pass the check.
		assertTrue(since("我在哪").contains("你现在在北京市东城区王府井大街99号，附近有王府井站"));
		moveTo("39.9510", "116.3460");
		// The button relocates at once and picks up the moved fix.
		tapText("重新定位");
		ask("我在哪");
		assertTrue(since("我在哪").contains("你现在在北京市海淀区上园村3号，附近有交通大学东门站"));
		moveTo("31.2335", "121.4755");
		// Idling the main looper for three minutes lets the periodic relocation pick up the new
		// fix with no tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		ask("我在哪");
		assertTrue(since("我在哪").contains("你现在在上海市黄浦区南京东路"));
		stayHere();
		// With the fix cleared, the relocation broadcast alone brings back the default place.
		app().sendBroadcast(new Intent("com.dortaren.cloud.relocation"));
		settle();
		ask("我在哪");
		assertTrue(since("我在哪").contains("你现在在北京市东城区王府井大街99号"));
	}

	@Test
	public void answerNeedingThePlaceLocatesFirstAndOffersRetry() {
		// A failing first locate makes the answer offer a retry link.
		System.setProperty("location.result", "fail");
		startMain();
		ask("附近的银行");
		assertTrue(since("附近的银行").contains("失败了，重试？"));
		System.clearProperty("location.result");
		tapLink("重试");
		String answer = since("附近的银行");
		assertTrue(answer.contains("中国工商银行(王府井支行)") && !answer.contains("重试"));
		List<Map<String, String>> asked = new ArrayList<Map<String, String>>();
		// Collects every back-end request sent with these exact words, in the order sent.
		for (Map<String, String> entry : BackEnd.entries()) {
			if ("附近的银行".equals(entry.get("cmd"))) {
				asked.add(entry);
			}
		}
		// first without a place (the back end asks for it), then the same words with the fix
		assertFalse(asked.get(asked.size() - 2).containsKey("latitude"));
		// The last of them is the retried request, carrying the fix's latitude, longitude and
		// address.
		Map<String, String> resent = asked.get(asked.size() - 1);
		assertEquals("39.9141|116.4109|北京市东城区王府井大街99号", resent.get("latitude") + "|" + resent.get("longitude") + "|" + resent.get("loc"));
	}

	@Test
	public void nearbyPlacesListFiveWithMoreAndOpenTheMap() {
		startMain();
		ask("附近的车站");
		String five = since("附近的车站");
		// Only five rows show at first: both kinds of stop and the more link appear, but the
		// station listed after them does not.
		assertTrue(five.contains("(公交站)") && five.contains("(地铁站)") && five.contains("查看更多") && !five.contains("天安门东"));
		tapText("查看更多");
		assertTrue(since("附近的车站").contains("天安门东"));
		tapText("查看地图");
		assertTrue(screen().getClass().getSimpleName().equals("PoiSearchActivity"));
		// Marker titles are numbered from 1 in list order.
		assertEquals("1.王府井", markers(last("bmapView")).get(0));
	}

	@Test
	public void cityPlacesCallFromTheRow() {
		startMain();
		ask("北京哪里有烤鸭");
		assertTrue(since("北京哪里有烤鸭").contains("全聚德烤鸭店(王府井店)"));
		tapText("电话");
		assertTrue(shown().contains("您确定要拨打010-65135141吗？"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming the dialog hands a dial intent, not a call intent, for the row's number.
		Intent dial = handed.get(handed.size() - 1);
		assertEquals(Intent.ACTION_DIAL + " tel:010-65135141", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void searchesNearTheFixInTheNamedPlaceOrWider() {
		startMain();
		ask("附近的商场");
		assertTrue(since("附近的商场").contains("王府井百货大楼") && !since("附近的商场").contains("西单大悦城"));
		ask("西单附近的商场");
		assertTrue(since("西单附近的商场").contains("西单大悦城"));
		// nothing within 2 km: the search widens to 10 km
		ask("附近的大学");
		assertTrue(since("附近的大学").contains("北京交通大学"));
	}

	@Test
	public void routeScreenTabsPlansAndSteps() {
		startMain();
		ask("从王府井到西单怎么走");
		// last picks the newest answer's detail view, since earlier answers may still be on
		// screen.
		click(last("ll_detail"));
		assertTrue(shown().contains("地铁1号线"));
		click("iv_mode_driving");
		// Driving plans show minutes, then kilometres, on consecutive lines.
		assertTrue(shown().matches("(?s).*\\d+分钟\\n[0-9.]+公里.*"));
		click("iv_mode_transit");
		tapText("详情");
		String steps = shown();
		// Transit steps start at my location, name a ride and end at the destination.
		assertTrue(steps.contains("我的位置") && steps.contains("乘坐") && steps.trim().endsWith("西单"));
	}

	@Test
	public void routeInTheMapAppChosenAndRemembered() {
		// Installs both map apps, each with a launcher activity, so the app offers them as route
		// choices.
		for (String app : new String[] { RouteUtil.BAIDUMAP_PACKAGE_NAME, RouteUtil.GAODEMAP_PACKAGE_NAME }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = app;
			info.applicationInfo.nonLocalizedLabel = app;
			shadowOf(app().getPackageManager()).installPackage(info);
			ComponentName main = new ComponentName(app, app + ".Main");
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
		}
		startMain();
		ask("去故宫怎么走");
		tapText("路线");
		// Ticking the box remembers the app picked next, which hands the first intent. The second
		// route tap then goes straight to that app, making two intents.
		click("cb_dialog_choose_app");
		tapText(RouteUtil.BAIDUMAP_PACKAGE_NAME);
		tapText("路线");
		assertEquals(2, handed.size());
		// a Baidu place is in Baidu coordinates already: the destination is not converted again
		assertTrue(handed.get(1).getPackage().equals(RouteUtil.BAIDUMAP_PACKAGE_NAME)
				&& handed.get(1).getDataString().contains("destination=latlng:39.9228,116.4034|name:故宫博物院&mode=transit"));
	}

	@Test
	public void myLocationAndBusLineScreens() {
		startMain();
		ask("我在哪");
		click(last("ll_detail"));
		BaiduMap map = ((MapView) last("bmapView")).getMap();
		MyLocationData here = map.getLocationData();
		// The shown location must be the fix converted to map coordinates; summed differences
		// under 1e-6 count as equal.
		LatLng fix = MapRelativeUtils.bd_encrypt(new LatLng(39.9141, 116.4109));
		assertTrue(map.isMyLocationEnabled() && Math.abs(here.latitude - fix.latitude) + Math.abs(here.longitude - fix.longitude) < 1e-6);
		// Closing the location screen returns to the main screen before the bus line question.
		screen().finish();
		settle();
		ask("1路公交车的路线");
		click(last("ll_detail"));
		assertEquals("[西单路口东, 天安门东, 王府井, 东单路口北, 北京站东]", markers(last("bmapView")).toString());
	}

	@Test
	public void trafficMapInTheBubble() {
		startMain();
		ask("王府井的路况");
		BaiduMap map = ((MapView) last("bmapView")).getMap();
		assertTrue(map.isTrafficEnabled());
		assertEquals("1.王府井百货大楼", markers(last("bmapView")).get(0));
	}

	@Test
	public void restaurantsFilteredInPlaceAndRichListRoutes() {
		startMain();
		ask("附近的美食");
		assertTrue(since("附近的美食").contains("全聚德烤鸭店(王府井店)\n￥218"));
		assertTrue("the rating shows", ((ImageView) last("iv_item_deliciouslist_starticon")).getDrawable() != null);
		click(last("category"));
		ListView choices = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(
				app().getResources().getIdentifier("lv_delicious_list", "id", app().getPackageName()));
		// The popup's list is found by its resource id name, and the item at position 3 filters
		// the restaurant list in place.
		choices.performItemClick(null, 3, 3);
		settle();
		String filtered = since("附近的美食");
		// Equal first and last index of the intro text means the filter replaced the list instead
		// of adding a second answer.
		assertTrue(filtered.contains("肯德基(王府井店)") && !filtered.contains("全聚德") && filtered.indexOf("为你找到") == filtered.lastIndexOf("为你找到"));
		ask("烤鸭哪家好");
		assertTrue(since("烤鸭哪家好").contains("四季民福烤鸭店"));
		tapText("路线");
		assertTrue(screen().getClass().getSimpleName().equals("RoutePlanActivity") && shown().matches("(?s).*\\d+分钟\\n\\d+米.*"));
	}

	@Test
	public void navigatesOnceTheEngineIsReady() {
		startMain();
		ask("附近的银行");
		((ListView) last("lv_nearby")).performItemClick(null, 0, 0);
		settle();
		assertTrue(shown().contains("导航至北京市东城区王府井大街269号"));
	}

	private void moveTo(String latitude, String longitude) {
		System.setProperty("location.latitude", latitude);
		System.setProperty("location.longitude", longitude);
	}

	/** What the screen shows from the last time these words were asked. */
	private String since(String words) {
		String all = shown();
		// Throws if the words were never shown, because lastIndexOf then gives -1.
		return all.substring(all.lastIndexOf(words));
	}

	private void click(View view) {
		view.performClick();
		// Settling after each click lets the answer or new screen come up before the next check.
		settle();
	}

	/** The last shown view with this id on the window in front. */
	private View last(String idName) {
		List<View> found = new ArrayList<View>();
		// collect gathers matches in depth-first order, so the last one is the latest shown. An id
		// with no match throws on the get below.
		collect(root(), app().getResources().getIdentifier(idName, "id", app().getPackageName()), null, found);
		return found.get(found.size() - 1);
	}

	/** Taps the last shown text containing these words, as a finger would: its clickable container or list row takes it. */
	private void tapText(String words) {
		List<View> found = new ArrayList<View>();
		collect(root(), 0, words, found);
		View view = found.get(found.size() - 1);
		// Climbs from the text view until it reaches a clickable view or a direct child of a list,
		// whichever comes first.
		while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.isClickable()) {
			click(view);
		} else {
			// A view that is not clickable is a list row, so the tap goes through performItemClick
			// with its position and id.
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
			settle();
		}
	}

	private void tapLink(String label) {
		List<View> found = new ArrayList<View>();
		collect(root(), 0, label, found);
		TextView text = (TextView) found.get(found.size() - 1);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		settle();
	}

	private static void collect(View view, int id, String words, List<View> found) {
		// Hidden views are skipped along with their whole subtree.
		if (!view.isShown()) {
			return;
		}
		// A nonzero id matches by id; id 0 matches text views whose text contains the words.
		if (id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
			found.add(view);
		}
		// Each parent is checked before its children, which are visited in index order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), id, words, found);
		}
	}

	private static List<String> markers(View map) {
		List<String> titles = new ArrayList<String>();
		// Only Marker overlays are taken, in overlay order.
		for (Object overlay : ((MapView) map).getOverlays()) {
			if (overlay instanceof Marker) {
				titles.add(((Marker) overlay).getTitle());
			}
		}
		return titles;
	}
}
