// Stand-in for the app's web API server (version.app.example), which can't be had here: a small working
// replacement started with `java stubs/AppServer.java PORT` from the project's root (PORT 0 takes a free one;
// the first line printed is the port). It also takes requests sent to it as an HTTP proxy, so the JVM's
// http.proxyHost/http.proxyPort point the app at it with no change to its URLs.
//   GET  /index.php/api/version/request?APP_TYPE=...  the rows of stubs/versions.tsv (APP_TYPE, ver, market_link)
//        for that APP_TYPE, as a JSON array of {"ver", "market_link"}
//   POST /index.php/api/question/request  stores the inquiry (form fields), numbered from 1, and prints it;
//        answers {"id", "message"}, id -1 when title or content is missing
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    static final List<Map<String, String>> inquiries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/index.php/api/version/request", AppServer::version);
        server.createContext("/index.php/api/question/request", AppServer::question);
        server.start();
        out.println(server.getAddress().getPort());
    }

    static void version(HttpExchange exchange) throws IOException {
        String appType = form(exchange.getRequestURI().getRawQuery()).get("APP_TYPE");
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(Paths.get("stubs/versions.tsv"))) {
            String[] row = line.split("\t");
            if (row.length == 3 && row[0].equals(appType)) {
                if (json.length() > 1) json.append(',');
                json.append("{\"ver\":").append(quote(row[1])).append(",\"market_link\":").append(quote(row[2])).append('}');
            }
        }
        send(exchange, json.append(']').toString());
    }

    static synchronized void question(HttpExchange exchange) throws IOException {
        Map<String, String> inquiry = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int id = -1;
        String message = "title and content are required";
        if (!inquiry.getOrDefault("title", "").isEmpty() && !inquiry.getOrDefault("content", "").isEmpty()) {
            inquiries.add(inquiry);
            id = inquiries.size();
            message = "inquiry " + id + " registered";
            out.println("inquiry " + id + ": " + inquiry);
        }
        send(exchange, "{\"id\":" + id + ",\"message\":" + quote(message) + "}");
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
