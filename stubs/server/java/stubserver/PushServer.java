package stubserver;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the push messaging service that the app posts a message to (MatrixApi.fcmUrl), on this machine
 * only: an HTTPS endpoint with a self-signed key made when it starts, which records each message it is sent and
 * delivers nothing; it answers each message a success, or a failure when the message names no receiver ("to").
 * Run it alone with: java stubserver.PushServer [port].
 */
public class PushServer {
    private static final char[] PASSWORD = "push-stand-in".toCharArray();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private KeyStore keys;
    private HttpsServer https;

    public int start(int port) throws Exception {
        keys = selfSignedKey();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Every path and method reach this handler, and no Authorization header is read, whereas
        // FCM's legacy send endpoint refuses a request without a valid server key with HTTP 401.
        https.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            messages.add(body);
            // Any non-empty "to" counts as delivered, where FCM answers unknown tokens with errors
            // such as NotRegistered. A message addressed only by registration_ids fails here,
            // though FCM accepts it.
            boolean accepted = !StubServer.text(JsonParser.parseString(body).getAsJsonObject(), "to").isEmpty();
            // The message_id is the count of bodies recorded so far, failed ones included.
            String result = accepted ? "{\"message_id\":\"" + messages.size() + "\"}" : "{\"error\":\"MissingRegistration\"}";
            byte[] reply = ("{\"success\":" + (accepted ? 1 : 0) + ",\"failure\":" + (accepted ? 0 : 1) + ",\"results\":[" + result + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        https.start();
        return https.getAddress().getPort();
    }

    /** The bodies of the messages received so far. */
    public List<String> messages() {
        return messages;
    }

    /** A TLS context that trusts this server's key, for the clients of this machine. */
    public SSLContext trustingContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl;
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
        }
    }

    /** A new RSA key with a self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore selfSignedKey() throws Exception {
        File file = File.createTempFile("push-stand-in", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-alias", "push", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        new PushServer().start(port);
        System.out.println("push stand-in on https://127.0.0.1:" + port);
    }
}
