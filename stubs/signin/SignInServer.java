// Stand-in for the app's sign-in service, which is not part of this project (JDK only).
// Run: java stubs/signin/SignInServer.java PORT DATA DIR
// POST /login (form: username, password) answers the stored answer of the account in DATA, a line each:
// user<TAB>password<TAB>answer JSON; {"code":-1} when none matches. GET /NAME serves the file NAME of DIR.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class SignInServer {
    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[1]);
        Path dir = Path.of(args[2]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer = "{\"code\":-1}";
            for (String line : Files.readAllLines(data)) {
                String[] account = line.split("\t", 3);
                if (account.length == 3 && account[0].equals(form.get("username")) && account[1].equals(form.get("password"))) {
                    answer = account[2];
                }
            }
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(dir) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
        System.out.println("sign-in stand-in on port " + args[0]);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
