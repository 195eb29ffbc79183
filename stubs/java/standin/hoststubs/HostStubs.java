/*
 * Stand-in for the back-end stubs (the hosts behind the mobile banking server): one process
 * listening on the ports MobileStubs counts. A request GET /<key> is answered with the file that
 * the gateway properties file (STUBS_DIR/GATEWAY_PROPERTIES_FILE) names for that key, read anew
 * for each request; an unknown key is answered 404.
 */
package standin.hoststubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class HostStubs {

    private static final int[] PORTS = {201, 202, 203, 204, 205, 9901, 9902};

    public static void main(String[] args) throws IOException {
        Properties settings = load(Paths.get("properties", "mobile.properties"));
        final Path gatewayFile = Paths.get(settings.getProperty("STUBS_DIR"), settings.getProperty("GATEWAY_PROPERTIES_FILE"));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = exchange.getRequestURI().getPath().substring(1);
                String file = load(gatewayFile).getProperty(key);
                byte[] body;
                int status = 200;
                if (file != null && Files.isRegularFile(Paths.get(file))) {
                    body = Files.readAllBytes(Paths.get(file));
                } else {
                    status = 404;
                    body = String.format("No response for \"%s\".", key).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", handler);
            server.start();
        }
        System.out.println("Back-end stubs are listening.");
    }

    private static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }
}
