// Stand-in for the activation server, which is a licence server: it always refuses. Not the real server.
// Run: java stubs/ActivationServer.java   (listens where Global.SERVER_URL points: localhost:8765)

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ActivationServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/init.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            // No code is ever valid here; a request without code or mac fails outright.
            boolean complete = !form.getOrDefault("code", "").isEmpty() && form.containsKey("mac");
            String msg = complete ? "Invalid Code" : "Fail";
            System.out.println("init.php code=" + form.get("code") + " mac=" + form.get("mac") + " -> " + msg);
            byte[] answer = ("{\"status\":0,\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("Activation stand-in (always refuses) on http://localhost:" + port + "/init.php");
    }
}
