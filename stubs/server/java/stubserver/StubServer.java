package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the organiser's web services, on this machine only. A POST to .../{method} is answered by the
 * handler registered for that method, from the data in stubs/server/data/*.json and the request's form fields
 * (401 when its uuqid is a user's whose session has ended, see LoginMethods.sessionEnded); a GET serves a file from
 * stubs/server/files. Run it alone with: java stubserver.StubServer [port].
 */
public class StubServer {
    /** One service method: the request's form fields in, the reply body out. */
    public interface Method {
        String answer(Map<String, String> params) throws Exception;
    }

    private final File root;
    private final Map<String, Method> methods = new HashMap<>();
    /** The form fields of the last request to each method since the last reset. */
    public final Map<String, Map<String, String>> received = new HashMap<>();
    private JsonObject data;
    private HttpServer http;

    public StubServer(File root) {
        this.root = root;
        reset();
        StartMethods.register(this);
        LoginMethods.register(this);
        ScheduleMethods.register(this);
        EditingMethods.register(this);
        ClientMethods.register(this);
        RoadshowMethods.register(this);
        ScreenMethods.register(this);
    }

    public void on(String method, Method answer) {
        methods.put(method, answer);
    }

    /** Reloads every data file, dropping what earlier calls changed. */
    public synchronized void reset() {
        data = new JsonObject();
        received.clear();
        File[] files = new File(root, "data").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(file.toString(), e);
            }
        }
    }

    /** The table of that name in the data files (kept in memory: handlers may change it). */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    /** An address on this server, for replies that carry links to its files. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Method method = methods.get(name);
                if (method == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    Map<String, String> params = form(exchange.getRequestBody());
                    String reply;
                    synchronized (this) {
                        received.put(name, params);
                        status = LoginMethods.sessionEnded(this, params) ? 401 : status;
                        reply = status == 401 ? "" : method.answer(params);
                    }
                    body = reply.getBytes(StandardCharsets.UTF_8);
                }
            } else {
                File file = new File(new File(root, "files"), path);
                if (file.isFile() && file.getCanonicalPath().startsWith(new File(root, "files").getCanonicalPath())) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = new byte[0];
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    /** The string value of a row's field, "" when absent. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer(new File("stubs/server")).start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
