/*
 * Stand-in for the QQ Open API (https://graph.qq.com), the web API of the QQ sign-in service, which
 * can't be had. A small JDK HTTPS server on loopback, reached through the back end's proxy front
 * (Tunnel brings the app's CONNECT graph.qq.com:443 tunnels here); it ends TLS with the
 * certificate the build makes with keytool (target/tls/standin.p12), which the start's and the
 * tests' JVM trust (javax.net.ssl.trustStore). It answers the calls the app makes for a session the QQ sign-in
 * stand-in (com.tencent.tauth.Tencent) opened: the user's profile (user/get_simple_userinfo,
 * user/get_info), the user's fans (relation/get_fanslist), following an account
 * (relation/add_idol) and posting to the user's Tencent Weibo (t/add_t), kept in memory. Another
 * token gets ret 100016; other paths 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class QqOpenApi {

	/** A QQ account: its profile, the accounts it follows (by name) and its Tencent Weibo posts. */
	public static final class User {
		public final String name;
		public final String nick;
		public final String sex = "1";
		public final String location = "中国 北京 海淀";
		public final Set<String> idols = Collections.synchronizedSet(new LinkedHashSet<String>());
		public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

		User(String openId) {
			String tail = openId.substring(Math.max(0, openId.length() - 4));
			this.name = "qq" + tail.toLowerCase();
			this.nick = "QQ用户" + tail;
		}
	}

	private static final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());

	private QqOpenApi() {
	}

	/** Starts the API on a free loopback port, with an empty store; the caller stops the server. */
	static HttpsServer start(Executor executor) throws IOException {
		users.clear();
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", QqOpenApi::handle);
		server.setExecutor(executor);
		server.start();
		return server;
	}

	/** The QQ accounts that have opened a session, by openid. */
	public static Map<String, User> users() {
		return users;
	}

	/** TLS with the key of the certificate the JVM trusts (the one key in its trust store). */
	private static SSLContext tls() throws IOException {
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore store = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			// set the JDK's TLS up now: in the tests' host, Robolectric later puts Conscrypt ahead of the
			// JDK's providers, whose EC parameters lack curves the JDK's TLS lists
			context.createSSLEngine();
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("no key for the QQ Open API stand-in (javax.net.ssl.trustStore)", e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = BackEnd.form(ex.getRequestURI().getRawQuery());
		form.putAll(BackEnd.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		Object reply = answer(ex.getRequestURI().getPath(), form);
		byte[] out = (reply == null ? "not found" : BackEnd.json(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply == null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The reply to a call with these parameters, or null for a path the API doesn't have. */
	static Map<String, Object> answer(String path, Map<String, String> form) {
		if (!List.of("/user/get_simple_userinfo", "/user/get_info", "/relation/get_fanslist", "/relation/add_idol", "/t/add_t")
				.contains(path)) {
			return null;
		}
		String openId = form.getOrDefault("openid", "");
		// the QQ sign-in stand-in gives the session of an openid the token "qq-token-<openid>"
		if (openId.isEmpty() || !form.getOrDefault("access_token", "").equals("qq-token-" + openId)) {
			return BackEnd.obj("ret", 100016, "msg", "access token check failed");
		}
		User user = users.computeIfAbsent(openId, User::new);
		switch (path) {
		case "/user/get_simple_userinfo":
			return BackEnd.obj("ret", 0, "msg", "", "nickname", user.nick, "figureurl_qq_2", "http://graph.qq.com/figure/" + openId + "/100");
		case "/user/get_info":
			return BackEnd.obj("ret", 0, "msg", "ok", "data",
					BackEnd.obj("nick", user.nick, "sex", user.sex, "location", user.location));
		case "/relation/get_fanslist":
			List<Object> fans = new ArrayList<Object>();
			for (User fan : users.values().toArray(new User[0])) {
				if (fan.idols.contains(user.name)) {
					fans.add(BackEnd.obj("name", fan.name, "nick", fan.nick, "isfans", true, "isidol", user.idols.contains(fan.name)));
				}
			}
			return BackEnd.obj("ret", 0, "msg", "ok", "data", BackEnd.obj("info", fans));
		case "/relation/add_idol":
			user.idols.add(form.getOrDefault("name", ""));
			return BackEnd.obj("ret", 0, "msg", "ok");
		default: // t/add_t
			user.posts.add(form.getOrDefault("content", ""));
			return BackEnd.obj("ret", 0, "msg", "ok", "data", BackEnd.obj("id", String.valueOf(user.posts.size())));
		}
	}
}
