// Stand-in for the object storage servers (stubs/, not Aliyun OSS or MinIO): on a loopback port it
// keeps each PUT body as a file under <folder>/<bucket>/<key> and gives it back on GET. Buckets are
// open, except one that may be named with its keys: that one takes only requests signed with them
// (AWS Signature Version 4, as MinIO asks).
// Run: java -cp target/classes stubs.storage.StorageServer <port> <folder> [<bucket> <accessKey> <secretKey>]
package stubs.storage;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StorageServer {

    private static final Pattern AUTHORIZATION = Pattern.compile(
            "AWS4-HMAC-SHA256 Credential=([^/]+)/([^,]+), ?SignedHeaders=([^,]+), ?Signature=([0-9a-f]+)");

    private final HttpServer server;
    private final Path root;
    /** The bucket that asks for signed requests, and its keys; all null when every bucket is open. */
    private final String[] privateBucket;

    /** Port 0 takes any free port. */
    public StorageServer(int port, Path root, String... privateBucket) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        this.privateBucket = privateBucket.length == 3 ? privateBucket : null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Path style: /bucket/key, the key possibly with slashes. */
    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.substring(1)).normalize();
            boolean object = path.indexOf('/', 1) > 1 && !path.endsWith("/") && file.startsWith(root);
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            byte[] request;
            try (InputStream in = exchange.getRequestBody()) {
                request = in.readAllBytes();
            }
            if (object && !allowed(exchange, path, request)) {
                exchange.sendResponseHeaders(403, -1);
            } else if (object && "PUT".equals(exchange.getRequestMethod())) {
                Files.createDirectories(file.getParent());
                Files.write(file, request);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(request) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if (object && "GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                // Only PUT and GET on an object are served here: a bucket path, DELETE, HEAD and
                // every other request get 405, and a GET for a missing object gets 404, where OSS
                // and MinIO serve those requests.
                exchange.sendResponseHeaders(object && "GET".equals(exchange.getRequestMethod()) ? 404 : 405, -1);
            }
        }
    }

    /** True for an open bucket, or for a request signed with the private bucket's keys. */
    private boolean allowed(HttpExchange exchange, String path, byte[] body) {
        // Any other bucket takes requests with no signature at all, where OSS and MinIO ask for
        // one unless the bucket is made public.
        if (privateBucket == null || !path.startsWith("/" + privateBucket[0] + "/")) {
            return true;
        }
        try {
            Headers headers = exchange.getRequestHeaders();
            Matcher auth = AUTHORIZATION.matcher(String.valueOf(headers.getFirst("Authorization")));
            String payload = headers.getFirst("x-amz-content-sha256");
            if (!auth.matches() || !auth.group(1).equals(privateBucket[1])
                    || !"UNSIGNED-PAYLOAD".equals(payload) && !hex(MessageDigest.getInstance("SHA-256").digest(body)).equals(payload)) {
                return false;
            }
            StringBuilder canonical = new StringBuilder(exchange.getRequestMethod()).append('\n');
            for (String part : path.substring(1).split("/", -1)) {
                canonical.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20")
                        .replace("*", "%2A").replace("%7E", "~"));
            }
            // The canonical query string is always left empty, so query parameters take no part in
            // the check, unlike Signature Version 4 on MinIO, which signs them.
            canonical.append("\n\n");
            for (String name : auth.group(3).split(";")) {
                canonical.append(name).append(':').append(headers.getFirst(name).trim()).append('\n');
            }
            canonical.append('\n').append(auth.group(3)).append('\n').append(payload);
            // The x-amz-date value goes into the string to sign but is never compared with the
            // clock, so an old signature still passes, where MinIO refuses a request dated too far
            // from its own time.
            String toSign = "AWS4-HMAC-SHA256\n" + headers.getFirst("x-amz-date") + "\n" + auth.group(2) + "\n"
                    + hex(MessageDigest.getInstance("SHA-256").digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
            byte[] key = ("AWS4" + privateBucket[2]).getBytes(StandardCharsets.UTF_8);
            for (String part : auth.group(2).split("/")) {
                key = hmac(key, part);
            }
            return hex(hmac(key, toSign)).equals(auth.group(4));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StorageServer server = new StorageServer(Integer.parseInt(args[0]), Paths.get(args[1]),
                Arrays.copyOfRange(args, 2, args.length));
        System.out.println("storage stand-in on 127.0.0.1:" + server.port() + ", objects in " + server.root);
    }
}
