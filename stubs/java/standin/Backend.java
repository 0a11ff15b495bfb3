// Stand-in for the app's servers, which do not exist here (see README). JDK only: HTTPS on
// 127.0.0.1:443 and HTTP on 127.0.0.1:80 for every host in stubs/hosts, which the JVM is pointed at
// with -Djdk.net.hosts.file. Feeds are files served by path from the data folders; signup.php,
// verify_otp.php and webcast_booking.php do their work on the posted form; security_check.txt
// always refuses.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    private static final String[] BOOKING_REQUIRED = {"booking_username", "booking_email", "booking_number",
            "booking_address", "booking_day", "booking_month", "booking_year"};

    private final Path[] dataDirs;
    private final Set<String> registeredNumbers = new HashSet<>();
    private final Map<String, String> issuedOtps = new HashMap<>();
    private final Set<String> bookings = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private HttpServer http;

    /** A file is served from the first data folder that holds its path. */
    public Backend(Path... dataDirs) {
        this.dataDirs = dataDirs;
    }

    /** Starts both servers; the key store is stubs/server.p12 below the given project folder. */
    public Backend start(Path projectDir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(projectDir.resolve("stubs/server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** The last OTP sent to this number, as its SMS would show it. */
    public synchronized String otpFor(String mobile) {
        for (Map.Entry<String, String> issued : issuedOtps.entrySet()) {
            if (issued.getValue().equals(mobile)) {
                return issued.getKey();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        try {
            if (path.endsWith("/signup.php")) {
                send(exchange, 200, "application/json", signup(form.get("mobile")));
            } else if (path.endsWith("/verify_otp.php")) {
                send(exchange, 200, "application/json", verifyOtp(form.get("otp")));
            } else if (path.endsWith("/webcast_booking.php")) {
                send(exchange, 200, "application/json", book(form));
            } else if (path.endsWith("/security_check.txt")) {
                send(exchange, 200, "text/plain", "denied");
            } else {
                serveFile(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private String signup(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return json(true, "Mobile number is required");
        }
        if (!registeredNumbers.add(mobile)) {
            return json(true, "Mobile number already existed!");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        issuedOtps.put(otp, mobile);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return json(false, "OTP sent to " + mobile);
    }

    private String verifyOtp(String otp) {
        if (otp == null || issuedOtps.remove(otp) == null) {
            return json(true, "Invalid OTP");
        }
        return json(false, "OTP verified");
    }

    private String book(Map<String, String> form) {
        for (String field : BOOKING_REQUIRED) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return json(true, "Missing " + field);
            }
        }
        Map<String, String> booking = new HashMap<>(form);
        booking.remove("booking_timestamp");
        if (!bookings.add(booking.toString())) {
            return json(false, "Event already registered");
        }
        return json(false, "Event booked");
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        for (Path dir : dataDirs) {
            Path file = dir.resolve(path.substring(1)).normalize();
            if (file.startsWith(dir) && Files.isRegularFile(file)) {
                String name = file.getFileName().toString();
                String type = name.endsWith(".json") ? "application/json"
                        : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                        : name.endsWith(".png") ? "image/png" : "application/octet-stream";
                send(exchange, 200, type, Files.readAllBytes(file));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found: " + path);
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static String json(boolean error, String message) {
        return "{\"error\":" + error + ",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the backend until killed: java -cp target/classes standin.Backend [project folder]. */
    public static void main(String[] args) throws Exception {
        Path projectDir = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        new Backend(projectDir.resolve("stubs/data")).start(projectDir);
        System.out.println("Stand-in backend on 127.0.0.1:443 (HTTPS) and :80 (HTTP)");
    }
}
