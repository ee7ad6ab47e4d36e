// Stand-in for the game's online score server (www.scores.example), which can't be had here: it
// keeps the submitted scores in memory and answers the global scorecard from them. Start it with
//   java stubs/score-server/ScoreServer.java PORT
// and the game with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT (see README.md): the game's
// requests then reach it as proxy requests, which it routes by their path.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    /** Each submission's query fields, in arrival order. */
    static final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("score server listening on localhost:" + args[0]);
    }

    static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/backend/scoresubmission.asp", ScoreServer::submit);
        server.createContext("/backend/scoreretrieval.asp", ScoreServer::retrieve);
        server.start();
        return server;
    }

    private static void submit(HttpExchange exchange) throws IOException {
        Map<String, String> fields = query(exchange);
        submissions.add(fields);
        System.out.println("submitted: " + fields);
        reply(exchange, "OK\n");
    }

    /** One "name score" line per entry of the asked game, best first, at most five. */
    private static void retrieve(HttpExchange exchange) throws IOException {
        String game = query(exchange).get("game");
        List<Map<String, String>> entries = new ArrayList<>();
        synchronized (submissions) {
            for (Map<String, String> entry : submissions) {
                if (entry.get("game").equals(game)) entries.add(entry);
            }
        }
        entries.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        StringBuilder body = new StringBuilder();
        for (Map<String, String> entry : entries.subList(0, Math.min(5, entries.size()))) {
            body.append(entry.get("name")).append(' ').append(entry.get("score")).append('\n');
        }
        reply(exchange, body.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
