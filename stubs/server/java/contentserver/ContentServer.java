/**
 * Stand-in for the app's content servers (test scope only, not app code; the real servers can't be had):
 * the picture server (127.0.0.1:8080, JSON-RPC at /ipiwigo/v1) and the music server (127.0.0.1:8999,
 * JSON-RPC at /iring/v1, and GET files). Answers are computed from contentserver/catalogue.json; files
 * come from contentserver/files/ (every track url is served the one audio file files/ring.wav).
 * Lists are paged as size and page index from 0, newest first (by "added", then id).
 */
package contentserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContentServer {
	static class Picture { int id, category; String path; }
	static class Track { int id; String name, url, artist; int hit, type, userid; String added; int downs; }
	static class Catalogue { List<Picture> pictures; List<Track> tracks; }

	private static final Gson gson = new Gson();
	private static HttpServer pictureServer, musicServer;
	private static Catalogue cat;
	/** Favourite track ids per user id. */
	private static final Map<Integer, Set<Integer>> favs = new HashMap<>();

	/** Starts both servers with a fresh catalogue (download counts and favourites reset); no-op when running. */
	public static synchronized void start() {
		if (musicServer != null) return;
		try (Reader r = new InputStreamReader(ContentServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
			cat = gson.fromJson(r, Catalogue.class);
			cat.tracks.sort(Comparator.comparing((Track t) -> t.added).thenComparingInt(t -> t.id).reversed());
			favs.clear();
			pictureServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			pictureServer.createContext("/ipiwigo/v1", ContentServer::rpc);
			musicServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8999), 0);
			musicServer.createContext("/iring/v1", ContentServer::rpc);
			musicServer.createContext("/", ContentServer::file);
			pictureServer.start();
			musicServer.start();
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (pictureServer != null) pictureServer.stop(0);
		if (musicServer != null) musicServer.stop(0);
		pictureServer = musicServer = null;
	}

	private static void rpc(HttpExchange ex) throws IOException {
		JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject reply = new JsonObject();
		reply.addProperty("jsonrpc", "2.0");
		reply.add("id", req.get("id"));
		String method = req.get("method").getAsString();
		try {
			reply.add("result", gson.toJsonTree(answer(ex.getHttpContext().getPath() + " " + method, req.getAsJsonArray("params"))));
		} catch (RuntimeException e) {
			JsonObject err = new JsonObject();
			err.addProperty("code", e instanceof UnsupportedOperationException ? -32601 : -32602);
			err.addProperty("message", e.getMessage() == null ? e.toString() : e.getMessage());
			reply.add("error", err);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Object answer(String call, JsonArray p) {
		switch (call) {
		case "/ipiwigo/v1 imageDao.findImagesByCategory":
			return page(cat.pictures.stream().filter(i -> i.category == p.get(0).getAsInt()), p.get(1).getAsInt(), p.get(2).getAsInt());
		case "/iring/v1 musicDao.pageByNew":
			return page(cat.tracks.stream(), p.get(0).getAsInt(), p.get(1).getAsInt());
		case "/iring/v1 musicDao.pageByType":
			return page(cat.tracks.stream().filter(t -> t.type == p.get(0).getAsInt()), p.get(1).getAsInt(), p.get(2).getAsInt());
		case "/iring/v1 musicDao.pageByUserId":
			return page(cat.tracks.stream().filter(t -> t.userid == p.get(0).getAsInt()), p.get(1).getAsInt(), p.get(2).getAsInt());
		case "/iring/v1 musicDao.search":
			return page(cat.tracks.stream().filter(t -> t.name.contains(p.get(0).getAsString())), p.get(1).getAsInt(), p.get(2).getAsInt());
		case "/iring/v1 musicDao.addDownCount": {
			Track t = track(p.get(0).getAsInt());
			return t == null ? 0 : ++t.downs;
		}
		case "/iring/v1 userDao.addringfav":
			if (track(p.get(1).getAsInt()) == null) return 0;
			return favs.computeIfAbsent(p.get(0).getAsInt(), k -> new HashSet<>()).add(p.get(1).getAsInt()) ? 1 : 2;
		default:
			throw new UnsupportedOperationException("Method not found: " + call.substring(call.indexOf(' ') + 1));
		}
	}

	private static Track track(int id) {
		return cat.tracks.stream().filter(t -> t.id == id).findFirst().orElse(null);
	}

	private static Map<String, List<?>> page(Stream<?> items, int size, int page) {
		return Collections.singletonMap("datas", items.skip((long) size * page).limit(size).collect(Collectors.toList()));
	}

	private static void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean isTrack = cat.tracks.stream().anyMatch(t -> path.equals(t.url));
		InputStream in = ContentServer.class.getResourceAsStream("files" + (isTrack ? "/ring.wav" : path));
		if (in == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		try (in) {
			send(ex, in.readAllBytes());
		}
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
