// Stands in for the app's API server (MAIN_URL / METEORO_URL), its image host (IMAGE_URL),
// Last.fm's search at http://ws.audioscrobbler.com/2.0/ (reached through the JVM's
// http.proxyHost / http.proxyPort pointed at it) and the radio streams.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String DEFAULT_DATA = "stubs/server/catalogue.json";
    /** Audio bytes between two ICY metadata blocks. */
    public static final int META_INT = 8192;
    /** Blocks sent before the stream moves to its next title. */
    private static final int BLOCKS_PER_TITLE = 5;

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile JSONObject data;
    private byte[] png;

    private final Map<String, LinkedHashSet<Integer>> favorites = new HashMap<>();
    private final Map<String, Integer> profiles = new HashMap<>();
    private final AtomicInteger nextDevice = new AtomicInteger(1);
    private final AtomicInteger nextUser = new AtomicInteger(1);

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1 (port 0 picks a free port), loads the data file and starts serving. */
    public static StandInServer start(int port, String dataPath) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Daemon threads: an endless stream never keeps the JVM alive.
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(http, executor);
        s.load(dataPath);
        http.createContext("/", s);
        http.setExecutor(executor);
        http.start();
        return s;
    }

    /** Reads the data file (DEFAULT_DATA when null), with {base} replaced by baseUrl(). */
    public synchronized void load(String dataPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath)), UTF8);
        try {
            data = new JSONObject(text.replace("{base}", baseUrl()));
        } catch (JSONException e) {
            throw new IOException("bad data file: " + e.getMessage());
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println(s.baseUrl());
    }

    /** Routes by path, so a proxy request (absolute URI) lands on the same handlers. */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath())) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(UTF8));
        }
    }

    /** Answers the request and returns true, or returns false for an unknown one. */
    private boolean route(HttpExchange ex, String method, String path) throws IOException, JSONException {
        String[] p = path.replaceAll("^/+", "").split("/");
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && p[0].equals("medias") && p.length <= 2) {
            sendJson(ex, medias(p.length == 2 ? p[1] : null));
        } else if (get && path.matches("/medias/[^/]+/show")) {
            String show = data.getJSONObject("shows").optString(p[1], null);
            sendJson(ex, new JSONObject().put("data", show == null ? JSONObject.NULL : new JSONObject().put("name", show)));
        } else if (path.matches("/users/[^/]+/favorites(/[^/]+)?")) {
            return favorites(ex, method, p);
        } else if (post && path.equals("/devices")) {
            readForm(ex);
            sendJson(ex, new JSONObject().put("data", new JSONObject().put("id", nextDevice.getAndIncrement())));
        } else if (post && path.equals("/sign/facebook")) {
            sendJson(ex, signIn(readForm(ex)));
        } else if (get && path.matches("/2\\.0/?")) {
            sendJson(ex, lastFm(parseForm(ex.getRequestURI().getRawQuery())));
        } else if (get && path.matches("/(media|artist)/.+")) {
            send(ex, 200, "image/png", placeholderPng());
        } else if (get && path.matches("/stream/[^/]+")) {
            return stream(ex, p[1]);
        } else if (get && path.matches("/web/[^/]+")) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + p[1] + "</h1></body></html>").getBytes(UTF8));
        } else {
            return false;
        }
        return true;
    }

    /** The whole catalogue, or an empty list with update 1 when the client already has it. */
    private synchronized JSONObject medias(String checksum) throws JSONException {
        int update = data.getInt("update");
        if (checksum != null && checksum.equals(String.valueOf(update))) {
            return new JSONObject().put("data", new JSONArray()).put("update", 1);
        }
        JSONObject defaults = data.getJSONObject("defaults");
        JSONArray list = data.getJSONArray("medias");
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = new JSONObject(list.getJSONObject(i).toString());
            Iterator<String> keys = defaults.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!m.has(key)) m.put(key, defaults.get(key));
            }
            // The app expects hrefs as a string holding a JSON array.
            Object hrefs = m.opt("hrefs");
            m.put("hrefs", hrefs instanceof JSONArray ? hrefs.toString() : JSONObject.NULL);
            out.put(m);
        }
        return new JSONObject().put("data", out).put("update", update);
    }

    /** GET lists, POST (media_id) adds and DELETE removes a user's favorites. */
    private boolean favorites(HttpExchange ex, String method, String[] p) throws IOException, JSONException {
        synchronized (favorites) {
            if (!favorites.containsKey(p[1])) favorites.put(p[1], new LinkedHashSet<Integer>());
            LinkedHashSet<Integer> set = favorites.get(p[1]);
            if (p.length == 3 && method.equals("GET")) {
                JSONArray list = new JSONArray();
                for (Integer id : set) list.put(new JSONObject().put("id", id));
                sendJson(ex, new JSONObject().put("data", list));
                return true;
            }
            boolean add = p.length == 3 && method.equals("POST");
            if (!add && !(p.length == 4 && method.equals("DELETE"))) return false;
            String media = add ? readForm(ex).get("media_id") : p[3];
            boolean ok = media != null && media.trim().matches("\\d+");
            if (ok && add) set.add(Integer.valueOf(media.trim()));
            if (ok && !add) set.remove(Integer.valueOf(media.trim()));
            sendJson(ex, new JSONObject().put("status", ok ? "true" : "false"));
            return true;
        }
    }

    /** Hands out one server id per sign-in profile id. */
    private JSONObject signIn(Map<String, String> form) throws JSONException {
        String profile = form.get("id");
        if (profile == null || profile.isEmpty()) return new JSONObject().put("status", "false");
        Integer id;
        synchronized (profiles) {
            id = profiles.get(profile);
            if (id == null) profiles.put(profile, id = nextUser.getAndIncrement());
        }
        return new JSONObject().put("status", "true").put("data", new JSONObject().put("id", id));
    }

    /** artist.search and track.search, answered from the artist table (case-insensitive). */
    private JSONObject lastFm(Map<String, String> q) throws JSONException {
        // Any method other than track.search is answered as artist.search, whereas Last.fm answers
        // an unknown method with an error.
        boolean track = "track.search".equals(q.get("method"));
        String artist = q.get("artist") == null ? "" : q.get("artist").trim();
        JSONArray matches = new JSONArray();
        JSONObject artists = data.getJSONObject("artists");
        Iterator<String> names = artists.keys();
        while (names.hasNext()) {
            String name = names.next();
            // Only an exact, case-insensitive artist-name match counts here, unlike Last.fm's
            // searches, which also return partial matches; track.search matches on the artist
            // alone and only echoes the track parameter.
            if (!name.equalsIgnoreCase(artist)) continue;
            String url = artists.getString(name);
            // Only the small and extralarge image sizes are listed, where Last.fm results list
            // more sizes per match.
            JSONArray image = new JSONArray()
                    .put(new JSONObject().put("#text", url + "?size=small").put("size", "small"))
                    .put(new JSONObject().put("#text", url).put("size", "extralarge"));
            JSONObject match = new JSONObject().put("image", image);
            if (track) match.put("name", q.get("track") == null ? "" : q.get("track")).put("artist", name);
            else match.put("name", name);
            matches.put(match);
        }
        String kind = track ? "track" : "artist";
        return new JSONObject().put("results", new JSONObject()
                .put(kind + "matches", new JSONObject().put(kind, matches)));
    }

    /** A .pls playlist, or an endless silent stream with ICY titles when asked for. */
    private boolean stream(HttpExchange ex, String name) throws IOException, JSONException {
        boolean pls = name.endsWith(".pls");
        if (pls) name = name.substring(0, name.length() - 4);
        JSONArray titles = data.getJSONObject("streams").optJSONArray(name);
        if (titles == null) return false;
        if (pls) {
            String text = "[playlist]\nNumberOfEntries=1\nFile1=" + baseUrl() + "stream/" + name
                    + "\nTitle1=" + name + "\nLength1=-1\nVersion=2\n";
            send(ex, 200, "audio/x-scpls", text.getBytes(UTF8));
            return true;
        }
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) ex.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        ex.sendResponseHeaders(200, 0);
        // The audio is all zero bytes sent as audio/mpeg, not MPEG frames as in a real radio
        // stream, so a decoder finds nothing to play; only the ICY titles change.
        byte[] audio = new byte[META_INT];
        OutputStream out = ex.getResponseBody();
        try {
            for (int block = 0; ; block++) {
                out.write(audio);
                if (icy) {
                    String title = titles.length() == 0 ? ""
                            : titles.getString((block / BLOCKS_PER_TITLE) % titles.length());
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(UTF8);
                    int blocks = (text.length + 15) / 16;
                    byte[] meta = new byte[1 + blocks * 16];
                    meta[0] = (byte) blocks;
                    System.arraycopy(text, 0, meta, 1, text.length);
                    out.write(meta);
                }
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // The client went away, or the server is stopping.
        } finally {
            ex.close();
        }
        return true;
    }

    /** A small solid-colour PNG, made once. */
    private synchronized byte[] placeholderPng() throws IOException {
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x33, 0x66, 0x99));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            png = bytes.toByteArray();
        }
        return png;
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return parseForm(new String(bytes.toByteArray(), UTF8));
    }

    /** Decodes "a=1&b=x%20y" into a map; later keys win. */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void sendJson(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
