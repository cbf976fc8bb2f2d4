// Stand-in for the object storage servers (stubs/, not Aliyun OSS or MinIO): on a loopback port it
// keeps each PUT body as a file under <folder>/<bucket>/<key> and gives it back on GET.
// Run: java -cp target/classes stubs.storage.StorageServer <port> <folder>
package stubs.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.UUID;

public class StorageServer {

    private final HttpServer server;
    private final Path root;

    /** Port 0 takes any free port. */
    public StorageServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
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
            if (object && "PUT".equals(exchange.getRequestMethod())) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if (object && "GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(object && "GET".equals(exchange.getRequestMethod()) ? 404 : 405, -1);
            }
        }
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
        StorageServer server = new StorageServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("storage stand-in on 127.0.0.1:" + server.port() + ", objects in " + server.root);
    }
}
