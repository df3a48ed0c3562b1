/*
 * Stand-in for the assistant's back end, which can't be had: the "[target=assistnew][action=...]"
 * commands (accounts, teaching, knowledge lists, support/oppose, the service chat). Everything is
 * kept in memory, so login, register, teach and the lists show what was really stored.
 */
package standin;

import static standin.BackEnd.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replies carry "cd.state": 0 done; 1 failed (or, for register, the name is taken); 2/3 a vote changed/repeated; 3 nickname taken; 4 wrong login. */
public final class Assistnew {

	private static final class Account {
		String name = "";
		String password;
		String nickname = "";
		String location = "";
		String portrait = "portrait_sys_default";
		String signature = "";
		int gender = 2;
	}

	private static final class Knowledge {
		int id;
		String question;
		String answer;
		String audio;
		String duration;
		String author;
		String time;
		final Map<String, String> votes = new LinkedHashMap<String, String>();
	}

	private static final class Question {
		int id;
		String text;
		String asker;
	}

	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final List<Knowledge> knowledge = new ArrayList<Knowledge>();
	/** Questions waiting for someone to teach them (asked in chat or of the service, or seeded). */
	private static final List<Question> questions = new ArrayList<Question>();
	private static final List<Map<String, String>> service = new ArrayList<Map<String, String>>();
	private static final Map<String, Integer> asked = new HashMap<String, Integer>();
	/** Service questions nobody had answered yet: {asker, question}. */
	private static final List<String[]> waiting = new ArrayList<String[]>();
	private static int lastId;

	static synchronized void reset() {
		accounts.clear();
		knowledge.clear();
		questions.clear();
		service.clear();
		asked.clear();
		waiting.clear();
		lastId = 0;
		Account mm = new Account();
		mm.name = "service@vendor.example";
		mm.nickname = "客服美眉";
		mm.portrait = "20121106222619_0006358745_p.png";
		mm.signature = "大家好啊";
		accounts.put(mm.name, mm);
		for (String q : new String[] { "你最喜欢什么颜色？", "周末一般做什么？", "你会唱歌吗？" }) {
			ask(q, mm.name);
		}
	}

	/** Accounts by name, each as the profile fields a login returns (plus the password). */
	public static synchronized Map<String, Map<String, Object>> accounts() {
		Map<String, Map<String, Object>> all = new LinkedHashMap<String, Map<String, Object>>();
		for (Account a : accounts.values()) {
			Map<String, Object> profile = profile(a, 0);
			profile.put("accountpswd", a.password);
			all.put(a.name, profile);
		}
		return all;
	}

	/** Every taught answer, newest first, as the knowledge lists show it. */
	public static synchronized List<Map<String, Object>> knowledge() {
		return items(newest(null, 0, Integer.MAX_VALUE), "");
	}

	/** The questions still waiting to be taught. */
	public static synchronized List<String> questions() {
		List<String> texts = new ArrayList<String>();
		for (Question q : questions) {
			texts.add(q.text);
		}
		return texts;
	}

	/** What was asked of the service chat (accountname, question, time). */
	public static synchronized List<Map<String, String>> serviceQuestions() {
		return new ArrayList<Map<String, String>>(service);
	}

	/** Runs a "[target=assistnew][action=...]" command as another device would (tests seed accounts, answers and votes so). */
	public static Map<String, Object> command(String cmd) {
		return answer(cmd);
	}

	static synchronized Map<String, Object> answer(String cmd) {
		Map<String, String> f = fields(cmd);
		String action = f.getOrDefault("action", "");
		String name = f.getOrDefault("accountname", "");
		String password = f.getOrDefault("accountpswd", "");
		Account me = accounts.get(name);
		boolean signedIn = me != null && password.equals(me.password);
		int count = number(f, "count", 30);
		switch (action) {
		case "regist":
			if (name.isEmpty() || me != null) {
				return obj("cd.state", 1);
			}
			me = new Account();
			me.name = name;
			me.password = password;
			me.nickname = name.replaceFirst("@.*", "");
			accounts.put(name, me);
			edit(me, f);
			return profile(me, 0);
		case "login":
			return signedIn ? profile(me, 0) : obj("cd.state", 4);
		case "update":
			for (Account other : accounts.values()) {
				if (signedIn && other != me && other.nickname.equals(f.get("nickname"))) {
					return obj("cd.state", 3);
				}
			}
			if (signedIn) {
				edit(me, f);
			}
			return signedIn ? profile(me, 0) : obj("cd.state", 1);
		case "reqaccountinfo": {
			Account to = accounts.get(f.getOrDefault("accountnameto", ""));
			if (to == null) {
				return obj("cd.state", 1);
			}
			Map<String, Object> reply = profile(to, 0);
			reply.put("classicknowledge", items(page(classic(to.name), number(f, "lastpage", 0) * count, count), name));
			return reply;
		}
		case "reqpersonalallknowledge":
			return obj("cd.state", 0, "allknowledge", items(newest(f.getOrDefault("accountnameto", ""), number(f, "lastknowledgeid", 0), count), name));
		case "deleteknowledge": {
			Knowledge k = find(number(f, "knowledgeid", -1));
			boolean own = k != null && signedIn && k.author.equals(name);
			if (own) {
				knowledge.remove(k);
			}
			return obj("cd.state", own ? 0 : 1);
		}
		case "getclassicknowledge":
			return obj("cd.state", 0, "classicknowledge", items(page(classic(null), number(f, "lastpage", 0) * count, count), name));
		case "getnewknowledge":
			return obj("cd.state", 0, "newknowledge", items(newest(null, number(f, "lastknowledgeid", 0), count), name));
		case "getknowledgelimit":
			return obj("cd.state", 0, "randomquestions", nextQuestions(number(f, "lastqueid", 0), number(f, "count", 3)));
		case "addknowledge":
			return obj("cd.state", teach(f) ? 0 : 1);
		case "supportknowledge":
		case "opposeknowledge": {
			Knowledge k = find(number(f, "knowledgeid", -1));
			String vote = action.startsWith("support") ? "support" : "oppose";
			String before = k == null || name.isEmpty() ? null : k.votes.put(name, vote);
			int state = k == null || name.isEmpty() ? 1 : vote.equals(before) ? 3 : before == null ? 0 : 2;
			int support = k == null ? 0 : votes(k, "support");
			int oppose = k == null ? 0 : votes(k, "oppose");
			return obj("cd.state", state, "action", vote, "supportnum", String.valueOf(support), "opposenum", String.valueOf(oppose),
					"share", support - oppose >= 3 ? "1" : "0");
		}
		case "getmmservice": {
			// answers taught since to this user's unanswered service questions, each given once
			List<Knowledge> fresh = new ArrayList<Knowledge>();
			waiting.removeIf(w -> w[0].equals(name) && !answers(w[1]).isEmpty() && fresh.add(answers(w[1]).get(0)));
			return obj("cd.state", 0, "newkonwledge", items(fresh, name));
		}
		case "selotherknowledgebyask": {
			String question = f.getOrDefault("question", "");
			service.add(Map.of("accountname", name, "question", question, "time", now()));
			List<Knowledge> hits = answers(question);
			if (hits.isEmpty()) {
				ask(question, name);
				waiting.add(new String[] { name, question });
				return obj("cd.state", 1);
			}
			return obj("cd.state", 0, "answer", hits.get(0).answer);
		}
		default:
			return obj("cd.state", 1);
		}
	}

	/** A taught answer to the words (the best first, the next one when asked again), or null. */
	static synchronized Map<String, Object> taught(String words) {
		List<Knowledge> hits = answers(words);
		if (hits.isEmpty()) {
			return null;
		}
		int n = asked.merge(norm(words), 1, Integer::sum) - 1;
		Knowledge k = hits.get(n % hits.size());
		Account a = account(k.author);
		return Rules.reply(0, k.answer.isEmpty() ? "[语音回答]" : k.answer,
				"user", obj("account", a.name, "portrait", a.portrait, "nickname", a.nickname, "gender", a.gender, "signature", a.signature,
						"knowledgenum", String.valueOf(newest(a.name, 0, Integer.MAX_VALUE).size()), "answerid", k.id, "knowledgeid", k.id,
						"supportnum", votes(k, "support"), "opposenum", votes(k, "oppose"), "time", k.time),
				"audio", obj("filename", k.audio, "audioduration", k.duration));
	}

	/** Keeps a question nobody has taught yet, for the teach screen. */
	static synchronized void ask(String text, String asker) {
		for (Question q : questions) {
			if (norm(q.text).equals(norm(text))) {
				return;
			}
		}
		if (!norm(text).isEmpty()) {
			Question q = new Question();
			q.id = ++lastId;
			q.text = text;
			q.asker = asker;
			questions.add(q);
		}
	}

	/** Taught questions and answers about a topic ("" for all), newest first. */
	static synchronized List<String[]> search(String topic, int limit) {
		List<String[]> hits = new ArrayList<String[]>();
		for (Knowledge k : newest(null, 0, Integer.MAX_VALUE)) {
			if (hits.size() < limit && (k.question.contains(topic) || k.answer.contains(topic))) {
				hits.add(new String[] { k.question, k.answer.isEmpty() ? "[语音回答]" : k.answer });
			}
		}
		return hits;
	}

	/** The page the web and encyclopedia answers link to: what was taught about the words. */
	static String page(String q) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(html(q)).append("</title></head><body><h3>")
				.append(html(q)).append("</h3>");
		List<String[]> hits = search(q, 20);
		if (hits.isEmpty()) {
			sb.append("<p>还没有关于“").append(html(q)).append("”的内容。</p>");
		}
		for (String[] hit : hits) {
			sb.append("<p><b>").append(html(hit[0])).append("</b><br>").append(html(hit[1])).append("</p>");
		}
		return sb.append("</body></html>").toString();
	}

	/** The fields of a "[key=value][key=value]..." command; a value ends at a "]" before "[" or the end. */
	static Map<String, String> fields(String cmd) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("\\[([a-z_]+)=(.*?)\\](?=\\[|$)", Pattern.DOTALL).matcher(cmd);
		while (m.find()) {
			f.put(m.group(1), m.group(2));
		}
		return f;
	}

	static String field(String cmd, String key) {
		return fields(cmd).getOrDefault(key, "");
	}

	/** A string member of a flat JSON object, "" when absent. */
	static String jsonString(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
	}

	private static boolean teach(Map<String, String> f) {
		String question = f.getOrDefault("question", "");
		Question open = null;
		for (Question q : questions) {
			if (String.valueOf(q.id).equals(f.get("queid")) || norm(q.text).equals(norm(question))) {
				open = q;
			}
		}
		if (question.isEmpty() && open != null) {
			question = open.text;
		}
		String audio = f.getOrDefault("audioanswer", "");
		// a recording comes with the typed text, "null" when none was typed: a voice answer
		String answer = audio.isEmpty() || !"null".equals(f.get("answer")) ? f.getOrDefault("answer", "") : "";
		// submittype 1: the author edits his own answer, queid naming it (HomePageDialogListener)
		Knowledge k = "1".equals(f.get("submittype")) ? find(number(f, "queid", -1)) : new Knowledge();
		if (question.isEmpty() || answer.isEmpty() && audio.isEmpty() || k == null
				|| k.id > 0 && !k.author.equals(f.getOrDefault("accountname", ""))) {
			return false;
		}
		boolean fresh = k.id == 0;
		k.id = fresh ? ++lastId : k.id;
		if (audio.length() > 200) {
			// a recording sent in the command itself is kept as a file the audio server hands out
			try {
				byte[] bytes = Base64.getMimeDecoder().decode(audio);
				audio = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + k.id + ".amr";
				BackEnd.uploads().put(audio, bytes);
			} catch (IllegalArgumentException e) {
				// not base64: kept as it came
			}
		}
		k.question = question;
		k.answer = answer;
		k.audio = audio;
		k.duration = f.getOrDefault("duration", "0").matches("\\d+") ? f.getOrDefault("duration", "0") : "0";
		k.author = f.getOrDefault("accountname", "");
		k.time = now();
		if (fresh) {
			knowledge.add(k);
		}
		questions.removeIf(q -> norm(q.text).equals(norm(k.question)));
		return true;
	}

	/** Up to count questions after lastqueid, wrapping round; when none waits, taught ones are offered again. */
	private static List<Map<String, Object>> nextQuestions(int last, int count) {
		List<Question> pool = new ArrayList<Question>(questions);
		if (pool.isEmpty()) {
			for (Knowledge k : knowledge) {
				Question q = new Question();
				q.id = k.id;
				q.text = k.question;
				q.asker = k.author;
				pool.add(q);
			}
		}
		int start = 0;
		while (start < pool.size() && pool.get(start).id <= last) {
			start++;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < Math.min(count, pool.size()); i++) {
			Question q = pool.get((start + i) % pool.size());
			Account a = account(q.asker);
			list.add(obj("question", q.text, "queid", String.valueOf(q.id), "gender", a.gender, "nickname", a.nickname,
					"signature", a.signature, "accountname", a.name, "portrait", a.portrait));
		}
		return list;
	}

	private static void edit(Account a, Map<String, String> f) {
		a.nickname = f.getOrDefault("nickname", "").isEmpty() ? a.nickname : f.get("nickname");
		a.gender = f.getOrDefault("gender", "").matches("\\d") ? Integer.parseInt(f.get("gender")) : a.gender;
		a.location = f.getOrDefault("location", a.location);
		a.portrait = f.getOrDefault("portrait", "").isEmpty() ? a.portrait : f.get("portrait");
		a.signature = f.getOrDefault("signature", a.signature);
	}

	/** The account fields UserParam.parseSaveAccountInfo and the home page read. */
	private static Map<String, Object> profile(Account a, int state) {
		int asks = 0;
		for (Map<String, String> s : service) {
			asks += s.get("accountname").equals(a.name) ? 1 : 0;
		}
		return obj("cd.state", state, "accountname", a.name, "nickname", a.nickname, "gender", a.gender, "location", a.location,
				"portrait", a.portrait, "signature", a.signature, "knowledgenum", String.valueOf(newest(a.name, 0, Integer.MAX_VALUE).size()),
				"questionnum", String.valueOf(asks), "sysnum", String.valueOf(classic(a.name).size()));
	}

	/** A knowledge row as TeachUtils.parseAnswerList and HomePageActivity read it; action is the viewer's own vote. */
	private static List<Map<String, Object>> items(List<Knowledge> list, String viewer) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Knowledge k : list) {
			Account a = account(k.author);
			rows.add(obj("knowledgeid", String.valueOf(k.id), "answerid", String.valueOf(k.id), "question", k.question, "answer", k.answer,
					"audioanswer", k.audio, "duration", k.duration, "time", k.time, "supportnum", String.valueOf(votes(k, "support")),
					"opposenum", String.valueOf(votes(k, "oppose")), "action", k.votes.getOrDefault(viewer, ""),
					"accountname", a.name, "nickname", a.nickname, "gender", a.gender, "signature", a.signature, "portrait", a.portrait,
					"knowledgenum", String.valueOf(newest(a.name, 0, Integer.MAX_VALUE).size()), "sysnum", String.valueOf(classic(a.name).size())));
		}
		return rows;
	}

	/** Answers liked more than disliked (by an author, or all for null), best first. */
	private static List<Knowledge> classic(String author) {
		List<Knowledge> list = new ArrayList<Knowledge>();
		for (Knowledge k : knowledge) {
			if ((author == null || k.author.equals(author)) && votes(k, "support") > votes(k, "oppose")) {
				list.add(k);
			}
		}
		list.sort(Comparator.comparingInt((Knowledge k) -> votes(k, "oppose") - votes(k, "support")).thenComparingInt(k -> -k.id));
		return list;
	}

	/** Answers (by an author, or all for null) older than before (0: from the newest), newest first. */
	private static List<Knowledge> newest(String author, int before, int count) {
		List<Knowledge> list = new ArrayList<Knowledge>();
		for (int i = knowledge.size() - 1; i >= 0 && list.size() < count; i--) {
			Knowledge k = knowledge.get(i);
			if ((author == null || k.author.equals(author)) && (before <= 0 || k.id < before)) {
				list.add(k);
			}
		}
		return list;
	}

	private static List<Knowledge> page(List<Knowledge> list, int from, int count) {
		return list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()));
	}

	/** The answers taught for these words, best first. */
	private static List<Knowledge> answers(String words) {
		List<Knowledge> hits = new ArrayList<Knowledge>();
		for (Knowledge k : knowledge) {
			if (!norm(words).isEmpty() && norm(k.question).equals(norm(words))) {
				hits.add(k);
			}
		}
		hits.sort(Comparator.comparingInt((Knowledge k) -> votes(k, "oppose") - votes(k, "support")).thenComparingInt(k -> -k.id));
		return hits;
	}

	private static Knowledge find(int id) {
		for (Knowledge k : knowledge) {
			if (k.id == id) {
				return k;
			}
		}
		return null;
	}

	private static int votes(Knowledge k, String vote) {
		int n = 0;
		for (String v : k.votes.values()) {
			n += v.equals(vote) ? 1 : 0;
		}
		return n;
	}

	/** A registered account, or a stand-in profile for a name nobody registered. */
	private static Account account(String name) {
		Account a = accounts.get(name == null ? "" : name);
		if (a == null) {
			a = new Account();
			a.name = name == null ? "" : name;
			a.nickname = a.name.isEmpty() ? "热心网友" : a.name.replaceFirst("@.*", "");
		}
		return a;
	}

	private static int number(Map<String, String> f, String key, int otherwise) {
		return f.getOrDefault(key, "").matches("-?\\d+") ? Integer.parseInt(f.get(key)) : otherwise;
	}

	private static String norm(String s) {
		return s.replaceAll("[\\p{Punct}\\s。，！？、；：“”‘’（）~]", "").toLowerCase();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
