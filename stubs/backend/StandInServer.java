package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend server and its file hosts, which cannot be had. The app names
 * them by address (http://203.0.113.10:8080/ and http://203.0.113.1:8080/ with the context paths
 * chaoerAppTest, app, appTest, api, apiTest and musicApp; files on *.example hosts); the JVM's
 * HTTP proxy setting (http.proxyHost/http.proxyPort) sends all of it here, and this server answers
 * every request itself, forwarding nothing.
 * <ul>
 * <li>203.0.113.* requests are the API (Api.java): the first path segment (the context) is dropped,
 * doubled and trailing slashes are ignored, and query, form and multipart parameters are merged.
 * Always HTTP 200, application/json; charset=UTF-8, with code and msg.</li>
 * <li>Every other host is a file host serving one tree: .lrc lyrics of the songs (UTF-8 with a
 * BOM, a tag line first), uploaded avatars, small solid-colour PNGs for any image path and a
 * one-second WAV tone for any audio path. Query strings (image styles) are ignored.</li>
 * </ul>
 * State (Data.java) is seeded from standin-data.json beside this file: singers, albums, songs with
 * lyrics and tags, song lists, recommendation charts, home sections, banners, keywords, the start
 * ad, system messages, the version, users with their collections, reviews and likes. Everything
 * changes in memory only, so each server starts from the seed.
 * <p>
 * HttpURLConnection (under Volley) sends non-ASCII query text raw, which com.sun.net.httpserver
 * rejects with 400, so the listening socket is a small front that percent-encodes the request
 * line and relays the connection to the HttpServer; every answer closes its connection.
 * <p>
 * Run alone: {@code StandInServer.main} with the port as argument (default 8099), then e.g.
 * {@code curl -x 127.0.0.1:8099 http://203.0.113.10:8080/chaoerAppTest/index}.
 */
public class StandInServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Api api = new Api();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ExecutorService threads = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }
    });
    private final HttpServer server;
    private final ServerSocket front;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.setExecutor(threads);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        threads.execute(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
    }

    /** Starts a server on the port (0 = any free port) of 127.0.0.1. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        threads.shutdownNow();
    }

    /** The last SMS code "sent" to the phone by sendmessage, or null. */
    public String lastSmsCode(String phone) {
        synchronized (api) {
            return api.smsCodes.get(phone);
        }
    }

    /** The texts received by feedback, oldest first. */
    public List<String> feedback() {
        synchronized (api) {
            List<String> texts = new ArrayList<>();
            for (Data.Feedback f : api.data.feedback) {
                texts.add(f.content);
            }
            return texts;
        }
    }

    /** The ids the user has collected of a type (1 songs, 2 albums, 3 song lists), oldest first. */
    public List<Integer> collected(int userId, int type) {
        synchronized (api) {
            List<Integer> ids = new ArrayList<>();
            for (Data.Collect c : api.data.collections) {
                if (c.userId == userId && c.type == type) {
                    ids.add(c.targetId);
                }
            }
            return ids;
        }
    }

    /** The sysIds of the system messages marked read by sysid. */
    public List<String> readMessages() {
        synchronized (api) {
            return new ArrayList<>(api.data.readMessages);
        }
    }

    /** The stored avatar path (userImage) of the user with this phone. */
    public String userImage(String phone) {
        synchronized (api) {
            return api.data.userByPhone(phone).userImage;
        }
    }

    /**
     * Puts items into the state ahead of those there, written as standin-data.json writes them
     * under this key: add("musicians", "[7]") makes singer 7 the first on the home page.
     */
    @SuppressWarnings("unchecked")
    public void add(String key, String json) {
        synchronized (api) {
            try {
                Field field = Data.class.getDeclaredField(key);
                ((List<Object>) field.get(api.data)).addAll(0, (List<Object>) gson.fromJson(json, field.getGenericType()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(key, e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in backend on 127.0.0.1:" + s.port()
                + "; use it as the HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---- the front: percent-encodes the request line, relays the rest ----

    private void accept() {
        while (!front.isClosed()) {
            final Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            threads.execute(new Runnable() {
                @Override
                public void run() {
                    relay(client);
                }
            });
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            final InputStream in = new BufferedInputStream(c.getInputStream());
            final OutputStream toServer = inner.getOutputStream();
            toServer.write(requestLine(in));
            threads.execute(new Runnable() {
                @Override
                public void run() {
                    copy(in, toServer);
                }
            });
            copy(inner.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /** Reads the request line and percent-encodes what a URI may not hold raw in its target. */
    static byte[] requestLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        byte[] raw = line.toByteArray();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int first = text.indexOf(' ');
        int last = text.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return raw;
        }
        StringBuilder out = new StringBuilder(text.substring(0, first + 1));
        for (int i = first + 1; i < last; i++) {
            char ch = text.charAt(i);
            boolean escape = ch == '%' && i + 2 < last && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2));
            if (ch > '~' || ch <= ' ' || "\"<>\\^`{|}".indexOf(ch) >= 0 || (ch == '%' && !escape)) {
                out.append(String.format("%%%02X", (int) ch));
            } else {
                out.append(ch);
            }
        }
        out.append(text.substring(last));
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---- requests ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            exchange.getResponseHeaders().set("Connection", "close");
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/+", "/");
            if (host != null && host.startsWith("203.0.113.")) {
                api(exchange, path, uri.getRawQuery());
            } else {
                file(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path, String query) throws IOException {
        String[] parts = path.replaceAll("^/|/$", "").split("/", 2);
        String route = parts.length == 2 && Arrays.asList("chaoerAppTest", "app", "appTest", "api", "apiTest", "musicApp")
                .contains(parts[0]) ? parts[1] : path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(query, params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] json = gson.toJson(api.handle(route, params, files).body).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=UTF-8", json);
    }

    /** Adds the name=value pairs of a query string or form body (percent-encoded UTF-8). */
    private static void form(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Seen as "\r\n--boundary" throughout, the body is given a leading CRLF.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(data, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd);
            if (next < 0) {
                return;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(data, headersEnd + blank.length, next);
            if (name != null && fileName != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- file hosts ----

    private void file(HttpExchange exchange, String path) throws IOException {
        // Some URLs put a host before a value that is already absolute: http://a/http://b/x.
        String name = path.replaceFirst("^/https?:/[^/]+", "").replaceFirst("^/", "");
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        byte[] body = null;
        String type = null;
        synchronized (api) {
            if (api.uploads.containsKey(name)) {
                body = api.uploads.get(name);
                type = ext.equals("jpg") ? "image/jpeg" : "image/png";
            } else if (ext.equals("lrc")) {
                body = lyric(name);
                type = "text/plain; charset=UTF-8";
            }
        }
        if (body == null && Arrays.asList("jpg", "jpeg", "png", "gif", "webp").contains(ext)) {
            body = png(name.hashCode() & 0xffffff, 64);
            type = "image/png";
        } else if (body == null && Arrays.asList("mp3", "wav", "m4a", "aac").contains(ext)) {
            body = wav(220 + (name.hashCode() & 0x1ff));
            type = "audio/wav";
        }
        if (body == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < body.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(exchange, 206, type, Arrays.copyOfRange(body, from, to + 1));
        } else {
            send(exchange, 200, type, body);
        }
    }

    /** The song's lyric file named by musicLyric: a UTF-8 BOM, tag lines, then the timed lines. */
    private byte[] lyric(String name) {
        for (Data.Song s : api.data.songs) {
            if (name.equals(s.musicLyric)) {
                StringBuilder text = new StringBuilder("\uFEFF[ti:" + s.musicName + "]\n[ar:"
                        + api.data.singer(s.singerId).singerName + "]\n");
                for (String line : s.lrc) {
                    text.append(line).append('\n');
                }
                return text.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A size x size PNG of one colour. */
    static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typed = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, data.length);
        CRC32 crc = new CRC32();
        crc.update(typed);
        writeInt(png, data.length, false);
        png.write(typed);
        writeInt(png, (int) crc.getValue(), false);
    }

    /** One second of a sine tone: 8 kHz, 16-bit mono PCM in a WAV file. */
    static byte[] wav(int hertz) throws IOException {
        int rate = 8000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + rate * 2, true);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, true);
        wav.write(new byte[]{1, 0, 1, 0});
        writeInt(wav, rate, true);
        writeInt(wav, rate * 2, true);
        wav.write(new byte[]{2, 0, 16, 0});
        wav.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, rate * 2, true);
        for (int i = 0; i < rate; i++) {
            int sample = (int) (8000 * Math.sin(2 * Math.PI * hertz * i / rate));
            wav.write(sample);
            wav.write(sample >> 8);
        }
        return wav.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v, boolean littleEndian) {
        for (int i = 0; i < 4; i++) {
            out.write(v >> (littleEndian ? 8 * i : 24 - 8 * i));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
    }
}
