// Stand-in for the app maker's checkout server (url_for_checkout in stubs/remote_config.properties): a small
// HTTP server that reads the POSTed payment confirmation form and answers JSON {"status":"0","message":...};
// only a test's own call to accept(true) makes it answer {"status":"1"} for a form with a transaction id.
// Start it with: mvn -q compile exec:java -Dexec.mainClass=checkout.CheckoutServer
package checkout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CheckoutServer {
    private static volatile boolean accepting;
    private static volatile Map<String, String> lastForm;

    /** For tests only: whether confirmations are accepted. */
    public static void accept(boolean yes) {
        accepting = yes;
    }

    /** The form of the last confirmation received. */
    public static Map<String, String> lastForm() {
        return lastForm;
    }

    public static HttpServer start() throws IOException {
        accepting = false;
        lastForm = null;
        Properties config = new Properties();
        try (InputStream in = CheckoutServer.class.getResourceAsStream("/remote_config.properties")) {
            config.load(in);
        }
        URI url = URI.create(config.getProperty("url_for_checkout"));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
                }
                lastForm = form;
                String answer = accepting && !form.getOrDefault("transaction_id", "").isEmpty()
                        ? "{\"status\":\"1\"}"
                        : "{\"status\":\"0\",\"message\":\"Payment could not be verified\"}";
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Checkout server stand-in listening; Ctrl-C stops it.");
    }
}
