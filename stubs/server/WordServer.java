/*
 * Stand-in for the app's backend (its servers can't be reached from here): a small working
 * replacement in plain JDK, serving the endpoints of unnamed.ApiService and the image and apk
 * files from the data folder beside it. Start it from the repository root:
 *     java stubs/server/WordServer.java [port]     (default 8080; 0 picks a free port)
 * It prints "listening on http://127.0.0.1:PORT/" first, then one line per reward submission.
 * Point the app at it with the system property cet6.server=http://127.0.0.1:PORT/.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class WordServer {
    static final Path DATA = Paths.get(System.getProperty("cet6.data", "stubs/server/data"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/getds.php", WordServer::ds);
        server.createContext("/api/v2/getappinfo.php", WordServer::appInfo);
        server.createContext("/api/v2/getlistenerdetail.php", WordServer::listenerDetail);
        server.createContext("/api/v2/reward.php", WordServer::reward);
        server.createContext("/api/resourse/", WordServer::resource);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Today's sentence by the server's date and the six days before it, with the articles. */
    static void ds(HttpExchange exchange) throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve("ds.txt"));
        StringBuilder ds = new StringBuilder();
        LocalDate today = LocalDate.now();
        for (int k = 0; k < Math.min(7, lines.size()); k++) {
            LocalDate date = today.minusDays(k);
            String[] line = lines.get((int) Math.floorMod(date.toEpochDay(), (long) lines.size())).split("\t");
            ds.append(k > 0 ? "," : "").append("{\"date\":\"").append(date).append("\",\"content\":")
                    .append(quote(line[0])).append(",\"note\":").append(quote(line[1])).append('}');
        }
        String articles = Files.readString(DATA.resolve("articles.json"));
        send(exchange, 200, "{\"update\":\"0\",\"ds\":[" + ds + "],\"articles\":" + articles + "}");
    }

    /** The config file, its versionurl pointing at this server as the request reached it. */
    static void appInfo(HttpExchange exchange) throws IOException {
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, 200, Files.readString(DATA.resolve("appinfo.json")).replace("{server}", server));
    }

    static void listenerDetail(HttpExchange exchange) throws IOException {
        String id = form(exchange.getRequestURI().getRawQuery()).getOrDefault("id", "");
        Path file = DATA.resolve("listeners").resolve(id + ".json");
        if (id.matches("\\d+") && Files.exists(file)) {
            send(exchange, 200, Files.readString(file));
        } else {
            send(exchange, 404, "{\"error\":\"no such listener\"}");
        }
    }

    /** Records the submission; success for a positive amount. */
    static void reward(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        double money;
        try {
            money = Double.parseDouble(form.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        System.out.println("reward " + form);
        send(exchange, 200, "{\"result\":\"" + (money > 0 ? "success" : "fail") + "\"}");
    }

    static void resource(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = DATA.resolve("resourse").resolve(name);
        if (!Files.exists(file)) {
            send(exchange, 404, "");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : name.endsWith(".jpg") ? "image/jpeg" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
