/*
 * Serves both APIs from one HttpServer context: handle merges the query and form parameters, sends
 * paths under /forum/ to forum and every other path to search, and always answers with status 200
 * and Gson's JSON. Forum actions other than config and login need a token that a login has put in
 * tokens. Data lives in memory, so sent messages last only while the server runs, and requests are
 * handled one at a time on this instance.
 */
package lib.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in on this machine for the app's remote services, working on the small data of
 * standin-data.json: the iTunes Search API's podcast search at /search, and a forum's API under
 * /forum/ (config, login, messages of a box by page and size, one message, send), answering
 * {success, message, data}.
 */
public final class StandInServer implements HttpHandler {
	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Data data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** The forum's config, which a test may change. */
	public final Config forumConfig;

	/** Serves on the port, or on a free one for 0. */
	public StandInServer(int port) throws IOException {
		data = gson.fromJson(new InputStreamReader(getClass().getResourceAsStream("standin-data.json"), "UTF-8"),
				Data.class);
		forumConfig = data.config;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		Object answer;
		synchronized (this) {
			answer = exchange.getRequestURI().getPath().startsWith("/forum/")
					? forum(exchange.getRequestURI().getPath().substring(7), params) : search(params.get("term"));
		}
		byte[] body = gson.toJson(answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Podcasts whose title or artist holds the term, whatever its case. */
	private SearchAnswer search(String term) {
		// Only term is read, and the limit, media and entity parameters are ignored, so every
		// match comes back, unlike the iTunes Search API, which returns at most 50 results by
		// default.
		SearchAnswer answer = new SearchAnswer();
		String needle = term.toLowerCase(Locale.ROOT);
		for (Podcast podcast : data.podcasts) {
			if ((podcast.collectionName + "\n" + podcast.artistName).toLowerCase(Locale.ROOT).contains(needle)) {
				answer.results.add(podcast);
			}
		}
		answer.resultCount = answer.results.size();
		return answer;
	}

	private Result forum(String action, Map<String, String> params) {
		if (action.equals("config")) {
			return ok(data.config);
		}
		if (action.equals("login")) {
			User user = user(params.get("user"));
			if (user != null && user.password.equals(params.get("password"))) {
				Session session = new Session();
				session.token = UUID.randomUUID().toString();
				session.user = new User();
				session.user.userName = user.userName;
				session.user.avatarUrl = user.avatarUrl;
				tokens.put(session.token, user.userName);
				return ok(session);
			}
			return error("Wrong user name or password.");
		}
		String userName = tokens.get(params.get("token"));
		if (userName == null) {
			return error("Please sign in.");
		}
		List<Message> box = new ArrayList<Message>();
		for (Message message : data.messages) {
			if (message.owner.equals(userName) && message.box.equals(params.get("box"))) {
				box.add(message);
			}
		}
		if (action.equals("messages")) {
			int size = Integer.parseInt(params.get("size"));
			int from = Math.min(box.size(), Integer.parseInt(params.get("page")) * size);
			return ok(box.subList(from, Math.min(box.size(), from + size)));
		}
		if (action.equals("message")) {
			for (Message message : box) {
				if (message.id.equals(params.get("id"))) {
					return ok(message);
				}
			}
			return error("The message was not found.");
		}
		if (action.equals("send")) {
			Message message = new Message();
			message.owner = params.get("to");
			if (user(message.owner) == null) {
				return error("No user is called " + message.owner + ".");
			}
			message.box = "inbox";
			message.id = String.valueOf(data.messages.size() + 1);
			message.userName = userName;
			// The forum's texts are HTML.
			message.subject = html(params.get("subject"));
			message.body = html(params.get("body"));
			message.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			data.messages.add(0, message);
			return ok(null);
		}
		return error("Unknown action " + action + ".");
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private User user(String userName) {
		for (User user : data.users) {
			if (user.userName.equals(userName)) {
				return user;
			}
		}
		return null;
	}

	private static Result ok(Object data) {
		Result result = new Result();
		result.success = true;
		result.data = data;
		return result;
	}

	private static Result error(String message) {
		Result result = new Result();
		result.message = message;
		return result;
	}

	private static final class Data {
		List<Podcast> podcasts;
		Config config;
		List<User> users;
		/** Newest first. */
		List<Message> messages;
	}

	private static final class Podcast {
		String collectionName;
		String artistName;
		String feedUrl;
		String artworkUrl100;
	}

	public static final class Config {
		public String allowRegistration;
		public String messageEnabled;
		public String conversationEnabled;
	}

	private static final class User {
		String userName;
		String password;
		String avatarUrl;
	}

	private static final class Session {
		User user;
		String token;
	}

	private static final class Message {
		String owner;
		String box;
		String id;
		String userName;
		String subject;
		String body;
		String date;
	}

	private static final class Result {
		boolean success;
		String message;
		Object data;
	}

	private static final class SearchAnswer {
		int resultCount;
		List<Podcast> results = new ArrayList<Podcast>();
	}
}
