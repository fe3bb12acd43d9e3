package lib.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in on this machine for the app's remote services, working on the small data of
 * standin-data.json: the iTunes Search API's podcast search at /search.
 */
public final class StandInServer implements HttpHandler {
	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Data data;

	/** Serves on the port, or on a free one for 0. */
	public StandInServer(int port) throws IOException {
		data = gson.fromJson(new InputStreamReader(getClass().getResourceAsStream("standin-data.json"), "UTF-8"),
				Data.class);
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
			answer = search(params.get("term"));
		}
		byte[] body = gson.toJson(answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Podcasts whose title or artist holds the term, whatever its case. */
	private SearchAnswer search(String term) {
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

	private static final class Data {
		List<Podcast> podcasts;
	}

	private static final class Podcast {
		String collectionName;
		String artistName;
		String feedUrl;
		String artworkUrl100;
	}

	private static final class SearchAnswer {
		int resultCount;
		List<Podcast> results = new ArrayList<Podcast>();
	}
}
