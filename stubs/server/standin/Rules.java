/*
 * Stand-in for the assistant's back end, which can't be had: the rule table that answers the
 * user's words (the entry's cmd). Each rule computes its reply from the words, with the keys and
 * types the client's bubble for that apptype parses.
 */
package standin;

import static standin.BackEnd.obj;

import com.baidu.platform.comapi.search.PoiTable;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Rules {

	/** The phone book the server matches names against; system property standin.contacts ("name:number|...") replaces it. */
	static final Map<String, String> CONTACTS = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	/** App name keywords and packages (setting, photo, calllog ... are the client's own keywords, OperationAppEntity.openApp). */
	private static final String[][] APPS = { { "设置", "setting" }, { "相机", "com.android.mycamera" }, { "相册", "photo" },
			{ "图库", "photo" }, { "通讯录", "com.android.providers.contacts" }, { "联系人", "com.android.providers.contacts" },
			{ "通话记录", "calllog" }, { "浏览器", "com.android.browser" }, { "计算器", "com.android.calculator2" },
			{ "日历", "com.android.calendar" }, { "时钟", "com.android.deskclock" }, { "闹钟", "com.android.deskclock" },
			{ "短信", "com.android.mms" }, { "微信", "com.tencent.mm" }, { "QQ", "com.tencent.mobileqq" },
			{ "微博", "com.sina.weibo" }, { "地图", "com.baidu.BaiduMap" } };

	/** Music words → the Baidu chart names MusicSearcher.parseTopMusicList knows. */
	private static final String[][] CHARTS = { { "摇滚", "EXTRA_TYPE_ROCK_SONGS" }, { "爵士", "EXTRA_TYPE_JAZ_SONGS" },
			{ "舞曲", "EXTRA_TYPE_DANCE_MUSIC" }, { "抒情", "EXTRA_TYPE_BALLADRY_SONGS" }, { "新歌", "EXTRA_TYPE_NEW_SONGS" },
			{ "影视", "EXTRA_TYPE_FILM_SONGS" }, { "KTV", "EXTRA_TYPE_KTV_SONGS" }, { "热歌", "EXTRA_TYPE_HOT_SONGS" } };

	/** The songs asked for since the start ({singer, song}), oldest first: what "推荐几首歌" offers. */
	private static final List<String[]> ASKED = Collections.synchronizedList(new ArrayList<String[]>());

	private interface Rule {
		Map<String, Object> reply(Matcher m, String words, Map<String, String> request);
	}

	private static final List<Pattern> PATTERNS = new ArrayList<Pattern>();
	private static final List<Rule> RULES = new ArrayList<Rule>();

	private static void rule(String regex, Rule rule) {
		PATTERNS.add(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
		RULES.add(rule);
	}

	/** A phone operation: PhoneFeatureUtil.handleResut's type, in the bubble apptype 20000 + type. */
	private static void op(String regex, int type, String what) {
		rule(regex, (m, w, q) -> operation(type, "好的，" + what, null));
	}

	private static void op(String regex, int apptype, int type, String what) {
		rule(regex, (m, w, q) -> {
			Map<String, Object> reply = operation(type, "好的，" + what, null);
			reply.put("apptype", apptype);
			return reply;
		});
	}

	/** Reads the phone book again (at each start). */
	static synchronized void reset() {
		CONTACTS.clear();
		ASKED.clear();
		for (String c : System.getProperty("standin.contacts", "张三:13800000001|张三丰:13800000009|李四:13900000002|王五:13700000003").split("\\|")) {
			if (c.contains(":")) {
				CONTACTS.put(c.substring(0, c.indexOf(':')), c.substring(c.indexOf(':') + 1));
			}
		}
	}

	static {
		// a song picked from a recommendation list (MusicEntity.onItemClickInMachineMode)
		rule("^\\[appid=100101\\]", (m, w, q) -> music(Assistnew.field(w, "singer"), Assistnew.field(w, "song"), ""));
		// the long-press menu's 百度搜索 on a question bubble sends "百度搜索" + its text (BubbleMenuHelper)
		rule("^百度搜索(.+)$", (m, w, q) -> search(m.group(1)));
		op("(关闭|关掉|关上)(一下)?(wifi|无线网|wlan)", 193, "正在关闭WiFi");
		op("(打开|开启)(一下)?(wifi|无线网|wlan)", 192, "正在打开WiFi");
		op("(关闭|关掉|关上)(一下)?蓝牙", 191, "正在关闭蓝牙");
		op("(打开|开启)(一下)?蓝牙", 190, "正在打开蓝牙");
		op("(关闭|关掉)(一下)?(gps|定位)", 195, "正在关闭GPS");
		op("(打开|开启)(一下)?(gps|定位)", 194, "正在打开GPS");
		op("(关闭|退出)飞行模式", 208, "正在关闭飞行模式");
		op("(打开|开启|进入)?飞行模式", 207, "正在打开飞行模式");
		op("(关闭|关掉)(移动)?(网络|数据|流量)", 205, "正在关闭移动网络");
		op("(打开|开启)(移动)?(网络|数据|流量)", 206, "正在打开移动网络");
		op("(关闭|取消)静音", 210, "已关闭静音");
		op("静音", 209, "已切换到静音");
		op("(关闭|取消)震动", 212, "已关闭震动");
		op("震动", 211, "已切换到震动");
		op("(调高|增大|加大|调大|提高)(一点)?音量|音量(调)?(大|高)一?点|大声一?点", 203, "已调高音量");
		op("(调低|降低|减小|调小)(一点)?音量|音量(调)?(小|低)一?点|小声一?点", 204, "已调低音量");
		op("(调亮|调高)(一点)?(屏幕|亮度)|屏幕(调)?亮一?点|亮度(调)?高一?点", 201, "已调亮屏幕");
		op("(调暗|调低)(一点)?(屏幕|亮度)|屏幕(调)?暗一?点|亮度(调)?低一?点", 202, "已调暗屏幕");
		op("(清理|释放|清除)内存", 196, "正在清理内存");
		op("(清理|清除)缓存", 197, "正在清理缓存");
		op("电量|多少电", 213, "正在查看电量");
		op("^(清屏|清空屏幕|清除气泡|清空聊天记录|清空对话)$", 218, "已清空对话");
		op("^(帮助|你能做什么|你会做什么|你会什么|怎么用)$", 110, "这些是我会做的事");
		op("^(下一首|换一首|切歌|下一曲)$", 183, "下一首");
		op("^(上一首|上一曲)$", 185, "上一首");
		op("^(继续播放|继续放)$", 182, "继续播放");
		op("^(暂停|暂停播放|暂停音乐)$", 180, "已暂停");
		op("^顺序播放$", 186, "顺序播放");
		op("^(列表循环|循环播放)$", 187, "列表循环");
		op("^(停止播放|停止音乐|关闭音乐|别唱了|不听了)$", 180, "已停止播放");
		op("^(打开)?设置$", 252, "正在打开设置");
		// the four operations without a 20000+type apptype come under the client's six-digit ones
		op("^(打开|开启)(语音)?朗读$", 605901, 102, "已打开朗读");
		op("^(关闭|关掉|取消)(语音)?朗读$", 606001, 103, "已关闭朗读");
		op("^(打开|开启|进入)翻译模式$", 606201, 253, "已打开翻译模式");
		op("^(关闭|退出)翻译模式$", 606301, 254, "已关闭翻译模式");
		op("重启手机", 199, "正在重启手机");
		// 214 is what the client takes for leaving: it asks whether to quit (PhoneFeatureUtil, message 2402)
		op("^(退出|退出程序|退出助手|关闭此应用)$", 214, "正在退出");
		rule("^(?:以后)?叫我(.+)$", (m, w, q) -> operation(241, "好的，以后就叫你" + m.group(1) + "啦", m.group(1)));
		rule("变声|换个声音|换成?第?([0-9一二三四五六七八九十]+)个?声音",
				// the client counts the voices from 0
				(m, w, q) -> operation(251, "好的，换个声音和你说话", m.group(1) == null ? "1" : String.valueOf(num(m.group(1)) - 1)));
		rule("提醒|备忘|叫醒我|叫我起床", (m, w, q) -> memo(w));
		rule("((?:https?://|www\\.)[\\w./?=&%-]+)", (m, w, q) -> {
			String url = m.group(1).startsWith("www.") ? "http://" + m.group(1) : m.group(1);
			return reply(971, "正在为你打开" + url, "url", url);
		});
		rule("^(?:打开|启动|运行)(.+)$", (m, w, q) -> app(40002, m.group(1)));
		rule("^卸载(.+)$", (m, w, q) -> app(40003, m.group(1)));
		rule("^(?:打电话给|打给|呼叫|拨打|拨通)(.+?)(?:的电话|的手机)?$", (m, w, q) -> call(m.group(1)));
		rule("^给(.+?)打(?:个|一个)?电话$", (m, w, q) -> call(m.group(1)));
		rule("^给(.+?)发(?:个|一个|一条|条)?(?:短信|信息|消息)(?:说|，|,|：|:)?(.*)$", (m, w, q) -> sms(m.group(1), m.group(2)));
		rule("^发(?:短信|信息|消息)给(.+?)(?:(?:说|，|,|：|:)(.*))?$", (m, w, q) -> sms(m.group(1), m.group(2)));
		rule("^(?:我要|我想)?从(.+?)(?:到|去)(.+?)(?:怎么走|怎么去|怎么坐车|坐什么车|的路线|路线)?$", (m, w, q) -> {
			String type = w.matches(".*(开车|驾车|自驾).*") ? "0" : w.matches(".*(步行|走路).*") ? "2" : "1";
			String start = stripMode(m.group(1));
			String end = stripMode(m.group(2));
			return reply(11, "为你规划从" + start + "到" + end + "的" + new String[] { "驾车", "公交", "步行" }[Integer.parseInt(type)] + "路线",
					"start", start, "end", end, "startCity", city(q), "endCity", city(q), "type", type, "lat", lat(q));
		});
		rule("^(?:我要|我想)?(?:去|到)(.+?)(?:怎么走|怎么去|怎么坐车|坐什么车|的路线)$", (m, w, q) -> {
			String mode = w.matches(".*(开车|驾车|自驾).*") ? "driving" : w.matches(".*(步行|走路).*") ? "walking" : "transit";
			String place = stripMode(m.group(1));
			return needGeo(32002, q, reply(32002, "为你查找去" + place + "的路线", "mode", mode, "city", city(q),
					"end_city", city(q), "start_place", "", "end_place", place));
		});
		rule("^(?:我(?:现在)?在哪(?:里|儿)?|我的位置|我现在的位置)$", (m, w, q) -> needGeo(962, q,
				reply(962, "你现在在" + q.get("loc") + (q.getOrDefault("nearest_poi_name", "").isEmpty() ? "" : "，附近有" + q.get("nearest_poi_name") + "站"),
						"cmd", 0, "traffic", 0, "button", List.of(obj("action", "com.dortaren.cloud.relocation", "text", "重新定位", "icon", "",
								"intenttype", "broadcastreceiver", "data", "", "packagename", "")))));
		rule("^(?:查询?一下|查询?)?([0-9一二三四五六七八九十百]+路|地铁[0-9一二三四五六七八九十]+号线)(?:公交车?)?的?(?:路线|线路|站点|经过哪些站)$",
				(m, w, q) -> reply(12, "为你查询" + m.group(1) + "的线路", "line", m.group(1), "city", city(q).isEmpty() ? "北京" : city(q)));
		rule("^(.+?)(?:的|现在的)?(?:路况|交通状况|堵不堵|堵车吗)$", (m, w, q) -> needGeo(32001, q,
				reply(32001, "为你查看" + m.group(1) + "的实时路况", "city", city(q), "place", m.group(1))));
		rule("^附近(?:的|有什么|有啥)?(?:美食|好吃的|餐厅|饭店|吃的)$", (m, w, q) -> eateries(31001, q, "美食"));
		rule("^(.+?)哪家(?:好|好吃|最好)$", (m, w, q) -> eateries(31002, q, m.group(1)));
		rule("^(?:在)?(.+?)哪里有(.+?)(?:吗|呢)?$", (m, w, q) -> reply(961, "为你找到" + m.group(1) + "的" + m.group(2),
				"city", m.group(1), "position", "", "lat", lat(q), "search", m.group(2)));
		rule("^(.*?)附近(?:的|有没有|有什么|有)?(.+?)(?:吗|呢|在哪里|在哪儿|在哪)?$", (m, w, q) -> {
			String position = m.group(1).replaceAll("^(帮我)?(找|查|搜|看看)(一下)?", "").replaceAll("^(我这里|我这|这里|这儿|我|这)$", "");
			String search = m.group(2).replaceAll("^(的|有)", "");
			return needGeo(51, q, reply(51, "为你找到" + (position.isEmpty() ? "附近" : position + "附近") + "的" + search,
					"city", city(q), "position", position, "lat", lat(q), "search", search));
		});
		String listen = "^(?:播放|我想听|我要听|来一首|来首|放一首|放首|听一首|唱一首|唱首|来点|放点)";
		rule(listen + "本地(?:音乐|歌曲|的歌)$", (m, w, q) -> reply(20184, "为你播放本地音乐", "song", "", "singer", "", "type", ""));
		rule(listen + "(?:歌曲|单曲)(.+)$", (m, w, q) -> reply(1072, "为你播放" + m.group(1), "song", m.group(1), "singer", "", "list",
				List.of(obj("songname", m.group(1), "singer", "", "url", "http://music.example/" + encode(m.group(1)) + ".mp3"))));
		rule(listen + "(.+[和、].+)$", (m, w, q) -> {
			List<Object> list = new ArrayList<Object>();
			for (String one : m.group(1).split("[和、]")) {
				list.add(one.contains("的") ? obj("song", one.substring(one.indexOf('的') + 1), "singer", one.substring(0, one.indexOf('的')))
						: obj("song", one, "singer", ""));
			}
			return reply(1073, "为你播放这" + list.size() + "首歌", "list", list);
		});
		rule("^(?:推荐|随便来)(?:几首|一些|一首|点)?(?:歌|音乐)?$", (m, w, q) -> recommend());
		rule(listen + "(.+?)的(?:歌|歌曲)$", (m, w, q) -> music(m.group(1), "", ""));
		rule(listen + "(.+?)的(.+)$", (m, w, q) -> music(m.group(1), m.group(2), ""));
		rule(listen + "(.*)$", (m, w, q) -> {
			String what = m.group(1).replaceAll("(这首歌|这首|歌曲)$", "");
			for (String[] chart : CHARTS) {
				if (what.toUpperCase().contains(chart[0])) {
					return music("", "", chart[1]);
				}
			}
			if (what.matches("^(一首|首)?(歌|音乐|好听的|好听的歌)?$")) {
				return music("", "", "EXTRA_TYPE_HOT_SONGS");
			}
			return what.matches(".+(音乐|歌)$") ? music("", "", what) : music("", what, "");
		});
		rule("^(?:搜索|搜一下|搜搜|百度一下|查一下|查查)(.+)$", (m, w, q) -> search(m.group(1)));
		rule("^什么是(.+?)(?:啊|呀|呢)?$|^(.+?)是什么(?:东西|意思)?(?:啊|呀|呢)?$", (m, w, q) -> {
			String what = m.group(1) != null ? m.group(1) : m.group(2);
			return reply(60, "这是“" + what + "”的百科词条，点开来源看看详细解释吧", "source", "百科", "url", "http://page.example/pedia?q=" + encode(what));
		});
		rule("^(?:(.+?)有哪些(?:知识|问题)?|(?:大家|别人)都?教了你?什么|知识列表)$", (m, w, q) -> {
			String topic = m.group(1) == null ? "" : m.group(1);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String[] qa : Assistnew.search(topic, 10)) {
				Map<String, Object> click = ask(qa[0], "");
				rows.add(obj("lefticon", "", "title", qa[0], "content", qa[1], "righticon", "", "iconlist", new ArrayList<Object>(),
						"itemclick", click, "rightclick", click));
			}
			String text = rows.isEmpty() ? "还没有人教过我" + (topic.isEmpty() ? "" : "关于“" + topic + "”的") + "知识，快去调教我吧"
					: "大家教过我这些" + (topic.isEmpty() ? "" : "关于“" + topic + "”的") + "知识：";
			Map<String, Object> all = ask("大家都教了什么", "查看全部");
			all.put("type", all.remove("intenttype"));
			return reply(31000, text, "viewall", all, "list", rows);
		});
	}

	/** The reply to the user's words: a pick from the client's offered choices, a taught answer, the first rule that fits, or chat. */
	static Map<String, Object> answer(String cmd, Map<String, String> request) {
		String words = cmd.replaceFirst("&voicetype=.*$", "").trim().replaceAll("[。！？!?，,.~ ]+$", "").replaceFirst("^(请|麻烦你|帮我)", "");
		Map<String, Object> picked = select(words, request.get("client_select"));
		if (picked != null) {
			return picked;
		}
		Map<String, Object> taught = Assistnew.taught(words);
		if (taught != null) {
			return taught;
		}
		for (int i = 0; i < RULES.size(); i++) {
			Matcher m = PATTERNS.get(i).matcher(words);
			Map<String, Object> reply = m.find() ? RULES.get(i).reply(m, words, request) : null;
			if (reply != null) {
				return reply;
			}
		}
		return chat(words);
	}

	static Map<String, Object> reply(int apptype, String showtext, Object... kv) {
		Map<String, Object> reply = obj("apptype", apptype, "responsecode", 0, "showtext", showtext);
		reply.putAll(obj(kv));
		return reply;
	}

	/** Car mode: the words pick one of the offered choices (client_select.req_list) by order, content or name. */
	private static Map<String, Object> select(String words, String clientSelect) {
		if (clientSelect == null || !clientSelect.contains("req_list")) {
			return null;
		}
		Matcher item = Pattern.compile("\\{[^{}]*\\}").matcher(clientSelect.substring(clientSelect.indexOf("req_list")));
		Matcher ordinal = Pattern.compile("第([0-9一二三四五六七八九十]+)个").matcher(words);
		int wanted = ordinal.find() ? num(ordinal.group(1)) : 0;
		int result = -1;
		int longest = 0;
		for (int i = 1; item.find(); i++) {
			Matcher position = Pattern.compile("\"position\":(\\d+)").matcher(item.group());
			for (String said : new String[] { Assistnew.jsonString(item.group(), "content"), Assistnew.jsonString(item.group(), "name") }) {
				// an ordinal picks by order; else the longest choice said wins ("张三丰" over "张三")
				int length = wanted == i ? Integer.MAX_VALUE : wanted == 0 && !said.isEmpty() && words.contains(said) ? said.length() : 0;
				if (length > longest && position.find(0)) {
					longest = length;
					result = Integer.parseInt(position.group(1));
				}
			}
		}
		return result < 0 ? null : reply(0, "", "client_response", obj("result", result));
	}

	private static Map<String, Object> operation(int type, String showtext, String name) {
		Map<String, Object> reply = reply(20000 + type, showtext, "type", String.valueOf(type));
		if (name != null) {
			reply.put("name", name);
		}
		return reply;
	}

	/** Answers needing the place first ask the client to locate (it resends cmd with loc/latitude/longitude). */
	private static Map<String, Object> needGeo(int apptype, Map<String, String> q, Map<String, Object> reply) {
		return q.getOrDefault("latitude", "").isEmpty() ? reply(apptype, "定位中，请稍候…", "needgeo", 1, "cmd", q.getOrDefault("cmd", "")) : reply;
	}

	/**
	 * Eateries (tag 美食) of the place table: 31001 near the client's fix within the range, of the category and in the order of
	 * dp_business, with the filter it offers; 31002 those matching the words, nearest first. Rows as PoiOneAdapter reads them.
	 */
	private static Map<String, Object> eateries(int apptype, Map<String, String> q, String keyword) {
		if (q.getOrDefault("latitude", "").isEmpty()) {
			return needGeo(apptype, q, null);
		}
		String business = q.getOrDefault("dp_business", "");
		String meter = business.isEmpty() ? "2000米" : Assistnew.jsonString(business, "radius");
		String cate = business.isEmpty() ? "全部" : Assistnew.jsonString(business, "category");
		String order = business.isEmpty() ? "距离最近" : Assistnew.jsonString(business, "order");
		// the client sends its fix as the location SDK gives it (GCJ-02); the table is in BD-09
		double[] here = shift(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")), 1);
		List<PoiTable.Row> rows = PoiTable.nearby(here[0], here[1], apptype == 31001 ? num(meter.replaceAll("\\D", "")) : 100000,
				apptype == 31001 && !cate.equals("全部") ? cate : keyword);
		if (order.equals("名称排序")) {
			rows.sort((a, b) -> a.name.compareTo(b.name));
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (PoiTable.Row r : rows) {
			double[] at = shift(r.lat, r.lng, -1);
			int d = (int) PoiTable.distance(here[0], here[1], r.lat, r.lng);
			if (r.tags.contains("美食")) {
				items.add(obj("name", r.name, "s_photo_url", "", "avg_price", r.price.isEmpty() ? "0" : r.price, "categories", List.of(r.tags.replaceAll("餐厅|美食|饭店| ", "")),
						"distance", d < 1000 ? d + "米" : String.format("%.1f公里", d / 1000.0), "latitude", String.valueOf(at[0]),
						"longitude", String.valueOf(at[1]), "address", r.address, "telephone", r.phone,
						"rating_s_img_url", r.rating.isEmpty() ? "" : "http://img.example/rating/" + r.rating + ".png", "city", r.city,
						"intenttype", "activity", "action", "android.intent.action.VIEW", "data", "http://page.example/search?q=" + encode(r.name),
						"icon", "", "text", r.name, "packagename", ""));
			}
		}
		Map<String, Object> reply = reply(apptype, items.isEmpty() ? "附近没有找到" + keyword : "为你找到" + items.size() + "家" + keyword,
				"viewall", obj("type", "activity", "action", "android.intent.action.VIEW", "data", "http://page.example/search?q=" + encode(keyword),
						"icon", "", "text", "查看全部", "packagename", ""), "itemlist", items);
		if (apptype == 31001) {
			reply.put("filter", obj("range", obj("meter", meter, "value", List.of("500米", "1000米", "2000米", "5000米")),
					"category", obj("cate", cate, "value", List.of("全部", "烤鸭", "火锅", "快餐")),
					"sort", obj("order", order, "value", List.of("距离最近", "名称排序"))));
		}
		return reply;
	}

	/** GCJ-02 to BD-09 (dir 1) or back (dir -1), Baidu's published shift; {latitude, longitude}. */
	private static double[] shift(double lat, double lng, int dir) {
		double x = dir > 0 ? lng : lng - 0.0065, y = dir > 0 ? lat : lat - 0.006, k = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(x * x + y * y) + dir * 0.00002 * Math.sin(y * k);
		double t = Math.atan2(y, x) + dir * 0.000003 * Math.cos(x * k);
		return new double[] { z * Math.sin(t) + (dir > 0 ? 0.006 : 0), z * Math.cos(t) + (dir > 0 ? 0.0065 : 0) };
	}

	/** "latitude|longitude" as the map bubbles read it, from the location the client sent. */
	private static String lat(Map<String, String> q) {
		return q.getOrDefault("latitude", "").isEmpty() ? "" : q.get("latitude") + "|" + q.getOrDefault("longitude", "");
	}

	/** The city of the address the client sent (loc), e.g. "北京市海淀区…" gives "北京". */
	private static String city(Map<String, String> q) {
		String loc = q.getOrDefault("loc", "").replaceFirst("^.*?省", "");
		return loc.indexOf('市') > 0 ? loc.substring(0, loc.indexOf('市')) : loc;
	}

	private static String stripMode(String place) {
		return place.replaceAll("(开车|驾车|自驾|步行|走路|坐车|坐公交|乘公交)", "");
	}

	private static Map<String, Object> search(String what) {
		return reply(70, "为你找到关于“" + what + "”的网页", "weburl", "http://page.example/search?q=" + encode(what),
				"margintop", 0, "height", 360, "slide", 0, "jump", 0, "continuescroll", 1);
	}

	private static Map<String, Object> ask(String question, String text) {
		return obj("intenttype", "activity", "action", "com.dortaren.cloud.searchItem", "data", "dortaren://searchItem?cmd=" + question,
				"icon", "", "text", text, "packagename", "com.dortaren.cloud");
	}

	private static Map<String, Object> app(int apptype, String name) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] app : APPS) {
			if (name.toUpperCase().contains(app[0]) || app[0].contains(name.toUpperCase())) {
				list.add(obj("package", app[1], "name", app[0]));
			}
		}
		String verb = apptype == 40002 ? "打开" : "卸载";
		return reply(apptype, list.isEmpty() ? "没有找到" + name + "这个应用" : "正在为你" + verb + name, "list", list);
	}

	/** Contacts whose name is the one said (or contains it, or is contained in it); a number said is its own contact. */
	private static List<Map<String, Object>> contacts(String who) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (who.matches("[0-9+\\- ]{3,}")) {
			list.add(obj("name", who, "receiver", who.replaceAll("[ -]", ""), "icon", ""));
		} else if (CONTACTS.containsKey(who)) {
			list.add(obj("name", who, "receiver", CONTACTS.get(who), "icon", ""));
		} else {
			for (Map.Entry<String, String> c : CONTACTS.entrySet()) {
				if (c.getKey().contains(who) || who.contains(c.getKey())) {
					list.add(obj("name", c.getKey(), "receiver", c.getValue(), "icon", ""));
				}
			}
		}
		return list;
	}

	private static Map<String, Object> call(String who) {
		List<Map<String, Object>> list = contacts(who);
		for (Map<String, Object> c : list) {
			c.put("passed", list.size() == 1 ? 1 : 0);
			c.put("call_count", 0);
		}
		String text = list.isEmpty() ? "通讯录里没有找到" + who : list.size() == 1 ? "正在呼叫" + list.get(0).get("name") : "找到" + list.size() + "个联系人，要打给谁？";
		return reply(10011, text, "key_words", who, "list", list);
	}

	private static Map<String, Object> sms(String who, String content) {
		List<Map<String, Object>> list = contacts(who);
		content = content == null ? "" : content;
		return reply(10021, list.isEmpty() ? "通讯录里没有找到" + who : "好的，发给" + who + "的短信" + (content.isEmpty() ? "" : "：" + content),
				"content", content, "list", list);
	}

	/** A memo: time is "yyyy-MM-dd HH:mm:ss" or seconds from now (ReminderEntity_alarm, AlarmUtil.format); type 0 once, 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 hourly, 6 every minute. */
	private static Map<String, Object> memo(String words) {
		String type = words.contains("每天") ? "1" : words.matches(".*每(周|星期|个星期).*") ? "2" : words.matches(".*每个?月.*") ? "3" : words.contains("每年") ? "4" : words.contains("每小时") ? "5" : words.contains("每分钟") ? "6" : "0";
		String num = "([0-9]+|[一二两三四五六七八九十]+|半)";
		// the day of a weekly or monthly memo ("每周一", "每个月15号") sets the first time; the repeat is the client's
		Matcher day = Pattern.compile(type.equals("2") ? "每(?:周|星期|个星期)([一二三四五六日天1-7])" : "每个?月的?([0-9]+|[一二三四五六七八九十]+)[号日]").matcher(words);
		String days = type.matches("[23]") && day.find() ? day.group() : "";
		words = words.replace(days, "");
		Matcher rel = Pattern.compile(num + "个?(秒|分钟|分|小时|钟头)钟?(以后|之后|后)").matcher(words);
		Matcher abs = Pattern.compile("(今天|明天|后天)?(早上|上午|中午|下午|晚上|凌晨)?" + num + "[点:：]((半)|" + num + "分?)?").matcher(words);
		String time;
		String when;
		String said;
		if (rel.find()) {
			double amount = rel.group(1).equals("半") ? 0.5 : num(rel.group(1));
			int unit = rel.group(2).equals("秒") ? 1 : rel.group(2).startsWith("分") ? 60 : 3600;
			time = String.valueOf((int) (amount * unit));
			when = rel.group(1) + rel.group(2) + "后";
			said = rel.group();
		} else if (abs.find()) {
			Calendar c = Calendar.getInstance();
			int hour = num(abs.group(3));
			String part = abs.group(2) == null ? "" : abs.group(2);
			if (hour < 12 && (part.equals("下午") || part.equals("晚上") || part.equals("中午") && hour < 11)) {
				hour += 12;
			}
			int minute = abs.group(5) != null ? 30 : abs.group(6) != null ? num(abs.group(6)) : 0;
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			if (abs.group(1) != null) {
				c.add(Calendar.DATE, abs.group(1).equals("明天") ? 1 : abs.group(1).equals("后天") ? 2 : 0);
			} else if (!days.isEmpty()) {
				// the next such weekday ("日一二三四五六天1234567" gives Calendar's 1 Sunday ... 7 Saturday) or day of the month
				int field = type.equals("2") ? Calendar.DAY_OF_WEEK : Calendar.DATE;
				int wanted = type.equals("2") ? "日一二三四五六天1234567".indexOf(day.group(1)) % 7 + 1 : num(day.group(1));
				for (int i = 0; i < 400 && (c.get(field) != wanted || !c.after(Calendar.getInstance())); i++) {
					c.add(Calendar.DATE, 1);
				}
			} else if (!c.after(Calendar.getInstance())) {
				c.add(Calendar.DATE, 1);
			}
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
			when = (abs.group(1) == null ? days : abs.group(1)) + String.format("%02d:%02d", hour, minute);
			said = abs.group();
		} else if (type.equals("5") || type.equals("6")) {
			time = type.equals("5") ? "3600" : "60";
			when = "";
			said = "";
		} else {
			return reply(0, "你想让我什么时候提醒你呢？比如说“明天8点提醒我开会”");
		}
		String content = words.replace(said, "").replaceAll("每(天|周|星期|个星期|个?月|年|小时|分钟)|提醒我?|一下|备忘|叫醒我|叫我|记得|要|[，,。]", "").replaceAll("^(去|的)|的$", "");
		content = content.isEmpty() ? "备忘" : content;
		Map<String, Object> alarms = obj("action", "com.dortaren.cloud.alarmlist", "text", "备忘管理", "icon", "", "intenttype", "activity",
				"data", "dortaren://alarmlist", "packagename", "com.dortaren.cloud");
		List<Object> buttons = new ArrayList<Object>();
		buttons.add(alarms);
		return reply(10031, "好的，" + when + "提醒你" + content, "content", content, "time", time, "type", type, "button", buttons);
	}

	private static Map<String, Object> music(String singer, String song, String type) {
		List<Map<String, Object>> web = new ArrayList<Map<String, Object>>();
		if (!singer.isEmpty() || !song.isEmpty()) {
			String title = song.isEmpty() ? singer + "的歌" : song;
			web.add(obj("singer", singer, "song", title, "url", "http://music.example/" + encode(singer.isEmpty() ? title : singer + "-" + title) + ".mp3"));
		}
		String what = !song.isEmpty() ? (singer.isEmpty() ? "" : singer + "的") + song : !singer.isEmpty() ? singer + "的歌" : "好听的歌";
		if (!song.isEmpty()) {
			ASKED.removeIf(s -> s[0].equals(singer) && s[1].equals(song));
			ASKED.add(new String[] { singer, song });
		}
		Map<String, Object> reply = reply(1071, "正在为你搜索" + what, "song", song, "singer", singer, "type", type);
		if (!web.isEmpty()) {
			reply.put("music_web_list", web);
		}
		return reply;
	}

	/** The songs asked for before, newest first, the newest picked (passed) to play after the countdown. */
	private static Map<String, Object> recommend() {
		List<Object> list = new ArrayList<Object>();
		synchronized (ASKED) {
			for (int i = ASKED.size() - 1; i >= 0; i--) {
				String[] s = ASKED.get(i);
				list.add(obj("show_info", obj("icon", "", "title", s[1], "subtitle", s[0]), "clicked_info", obj("song", s[1], "singer", s[0])));
			}
		}
		if (list.isEmpty()) {
			return reply(0, "你还没有点过歌，先说说想听什么吧");
		}
		return reply(1071, "根据你听过的歌，为你推荐这些", "song", "", "singer", "", "type", "",
				"user_select_info", obj("public", obj("source", "history"), "action", obj("passed", List.of(0)), "user_select_list", list),
				"user_select_rule", obj("protocol", "history", "selected", obj("public", 1, "only_list_index", 0,
						"user_rule_list", obj("show_info", 1, "clicked_info", 1))));
	}

	/** Plain chat computed from the words: time, date, sums; otherwise the question waits for someone to teach it. */
	private static Map<String, Object> chat(String words) {
		Calendar c = Calendar.getInstance();
		Matcher day = Pattern.compile("(今天|明天|后天|昨天).*(几号|星期几|周几|礼拜几|日期)").matcher(words);
		Matcher sum = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(加上?|减去?|乘以?|除以|[+\\-*/×÷xX])\\s*(\\d+(?:\\.\\d+)?)").matcher(words);
		if (words.matches(".*(几点|什么时间|什么时候了).*")) {
			return reply(1, String.format("现在是%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		} else if (day.find()) {
			c.add(Calendar.DATE, "昨今明后".indexOf(day.group(1).charAt(0)) - 1);
			return reply(1, day.group(1) + "是" + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日，星期"
					+ "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
		} else if (sum.find()) {
			double a = Double.parseDouble(sum.group(1));
			double b = Double.parseDouble(sum.group(3));
			String op = sum.group(2);
			if ((op.equals("除以") || op.equals("/") || op.equals("÷")) && b == 0) {
				return reply(1, "除数不能是0哦");
			}
			double r = op.startsWith("加") || op.equals("+") ? a + b : op.startsWith("减") || op.equals("-") ? a - b
					: op.startsWith("乘") || "*×xX".contains(op) ? a * b : a / b;
			String result = r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(Math.round(r * 10000) / 10000.0);
			return reply(1, sum.group(1) + op + sum.group(3) + "等于" + result);
		} else if (words.matches("(?i)^(你好|您好|hi|hello|嗨|哈喽).*")) {
			return reply(1, words.replaceAll("[啊呀呢吗]$", "") + "！我是你的语音助手，想做什么直接说吧");
		}
		Assistnew.ask(words, "");
		return reply(0, "我还不知道“" + words + "”该怎么回答，你可以去调教我哦");
	}

	/** 0-99 in digits or Chinese numerals (十, 二十三, 两). */
	static int num(String s) {
		if (s.matches("\\d+")) {
			return Integer.parseInt(s);
		}
		int value = 0;
		int digit = 0;
		for (char ch : s.toCharArray()) {
			int d = ch == '两' ? 2 : "零一二三四五六七八九".indexOf(ch);
			if (d >= 0) {
				digit = d;
			} else if (ch == '十') {
				value += (digit == 0 ? 1 : digit) * 10;
				digit = 0;
			}
		}
		return value + digit;
	}

	static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
