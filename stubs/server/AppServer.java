/*
 * Stand-in for the app's server, not the real one: a small HTTP server on this machine that does
 * the work of the 18 routes the app calls (service_url + /api/v1/..., api_url + /ad/getAds.do) on
 * state kept in memory while it runs, and serves the files its answers point at. The latest
 * version and the ads come from server-data.json beside this file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Start with {@link #start(int)} (or run {@link #main(String[])}), stop with {@link #stop()}.
 * Answers are JSON in the envelope result/text/errno/obj; ads have time and ads at the top level.
 */
public class AppServer implements HttpHandler, Store.Icons {

    public static final int DEFAULT_PORT = 18080;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String[] AD_FILES = {"image", "video", "ring", "clickurl"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store(this);
    private final JSONObject data;
    /** Files under /files/ that the data file names: a missing one is answered by a placeholder. */
    private final Set<String> named = new HashSet<String>();
    private final Map<String, Request.FilePart> icons = new HashMap<String, Request.FilePart>();
    private int iconCount;

    private AppServer(int port) throws IOException {
        data = readData();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "app-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this);
    }

    /** Starts a server on localhost at the port (0 picks a free one; see {@link #port()}). */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code "sent by SMS" to a phone (bare or "86|phone"), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Runs on the port given as the first argument, 18080 when none. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AppServer server = start(port);
        System.out.println("App server stand-in listening on " + server.baseUrl());
    }

    String baseUrl() {
        return "http://localhost:" + port();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/icons/")) {
                Request.FilePart icon;
                synchronized (icons) {
                    icon = icons.get(path.substring("/icons/".length()));
                }
                if (icon == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                } else {
                    send(exchange, 200, icon.contentType, icon.data);
                }
                return;
            }
            Request request = Request.read(exchange);
            JSONObject answer;
            int status = 200;
            try {
                answer = route(path, request);
            } catch (Store.Failure failure) {
                answer = new JSONObject();
                answer.put("result", "fail");
                answer.put("text", failure.getMessage());
                answer.put("errno", failure.errno);
                status = failure.errno == -404 ? 404 : 200;
            }
            send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject route(String path, Request r) throws Store.Failure, JSONException, IOException {
        if (path.equals("/ad/getAds.do")) {
            return ads(r);
        }
        Object obj = null;
        switch (path) {
            case "/api/v1/account/getAuthCode":
                store.getAuthCode(r);
                break;
            case "/api/v1/account/verifyAuthCode":
                store.verifyAuthCode(r);
                break;
            case "/api/v1/account/setPassword":
                obj = store.setPassword(r);
                break;
            case "/api/v1/account/forgotPassword":
                obj = store.forgotPassword(r);
                break;
            case "/api/v1/account/login":
                obj = store.login(r);
                break;
            case "/api/v1/user/userinfo":
                obj = store.updateUserInfo(r);
                break;
            case "/api/v1/user/getuserinfo":
                obj = store.getUserInfos(r);
                break;
            case "/api/v1/contact/upload":
                store.uploadContacts(r);
                break;
            case "/api/v1/credit/download":
                obj = store.getDownloads(r);
                break;
            case "/api/v1/credit/credit":
                store.giveCredit(r);
                break;
            case "/api/v1/credit/topFriends":
                obj = store.topFriends(r);
                break;
            case "/api/v1/credit/fullServiceRankings":
                obj = store.fullServiceRankings(r);
                break;
            case "/api/v1/credit/myWorth":
                obj = store.myWorth(r);
                break;
            case "/api/v1/message/list":
                obj = store.messages(r);
                break;
            case "/api/v1/message/read":
                store.markAsRead(r);
                break;
            case "/api/v1/feedback/create":
                store.feedback(r);
                break;
            case "/api/v1/update/getlatestversion":
                obj = latestVersion();
                break;
            default:
                throw new Store.Failure(-404, "没有这个接口");
        }
        JSONObject answer = success();
        if (obj != null) {
            answer.put("obj", obj);
        }
        return answer;
    }

    private static JSONObject success() throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("result", "success");
        answer.put("text", "成功");
        answer.put("errno", 0);
        return answer;
    }

    /** The version of the data file, its file's address on this server, size and MD5. */
    private JSONObject latestVersion() throws JSONException, IOException {
        JSONObject update = data.getJSONObject("update");
        String file = update.getString("file");
        byte[] bytes = fileBytes(file.substring("files/".length()));
        JSONObject obj = new JSONObject();
        obj.put("version", update.getString("version"));
        obj.put("url", absolute(file));
        obj.put("notes", update.optString("notes"));
        obj.put("text", update.optString("text"));
        obj.put("fileSize", String.valueOf(bytes.length));
        obj.put("md5", md5(bytes));
        return obj;
    }

    /** The ads of the data file for the phone in the JSON body, with absolute addresses. */
    private JSONObject ads(Request r) throws Store.Failure, JSONException {
        if (r.get("mobile") == null || r.get("mobile").length() == 0) {
            throw new Store.Failure(-1, "缺少参数：mobile");
        }
        JSONArray source = data.getJSONArray("ads");
        JSONArray ads = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            JSONObject ad = new JSONObject(source.getJSONObject(i).toString());
            for (String key : AD_FILES) {
                if (ad.has(key) && !ad.isNull(key)) {
                    ad.put(key, absolute(ad.getString(key)));
                }
            }
            ads.put(ad);
        }
        JSONObject answer = success();
        answer.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answer.put("ads", ads);
        return answer;
    }

    /** A relative path of the data file becomes an address on this server. */
    private String absolute(String url) {
        if (url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return baseUrl() + "/" + (url.startsWith("/") ? url.substring(1) : url);
    }

    // ---- files ----

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = name.length() == 0 || name.contains("/") || name.contains("..") ? null : fileBytes(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        } else {
            send(exchange, 200, contentType(name), bytes);
        }
    }

    /**
     * A file of server/files/ on the class path; a missing one that the data file names is a
     * placeholder (a solid-colour PNG for a .png, a line of text otherwise); null for any other name.
     */
    private byte[] fileBytes(String name) throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/server/files/" + name);
        if (in != null) {
            return Request.readAll(in);
        }
        if (!named.contains(name)) {
            return null;
        }
        if (name.toLowerCase().endsWith(".png")) {
            return placeholderPng(320, 160, 0x808080 | (name.hashCode() & 0x7f7f7f));
        }
        return ("placeholder " + name + " of the app server stand-in\n").getBytes(UTF_8);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A solid-colour RGB PNG. */
    static byte[] placeholderPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        writeInt(out, body.length);
        byte[] typeBytes = type.getBytes(UTF_8);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- icons (Store.Icons) ----

    @Override
    public String save(long userId, Request.FilePart file) {
        String lower = file.fileName.toLowerCase();
        String ext = lower.endsWith(".png") ? ".png" : ".jpg";
        String type = file.contentType != null && file.contentType.startsWith("image/")
                ? file.contentType : contentType(ext);
        synchronized (icons) {
            String name = "u" + userId + "-" + (++iconCount) + ext;
            icons.put(name, new Request.FilePart(file.fileName, type, file.data));
            return name;
        }
    }

    @Override
    public String url(String name) {
        return baseUrl() + "/icons/" + name;
    }

    // ---- plumbing ----

    private JSONObject readData() throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/server/server-data.json");
        if (in == null) {
            throw new IOException("server/server-data.json is not on the class path");
        }
        try {
            JSONObject json = new JSONObject(new String(Request.readAll(in), UTF_8));
            named.add(json.getJSONObject("update").getString("file").substring("files/".length()));
            JSONArray ads = json.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                for (String key : AD_FILES) {
                    String url = ads.getJSONObject(i).optString(key);
                    if (url.startsWith("files/")) {
                        named.add(url.substring("files/".length()));
                    }
                }
            }
            return json;
        } catch (JSONException e) {
            throw new IOException("server/server-data.json: " + e.getMessage());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
