// Stand-in for the ad-list server, which can't be reached here. It answers the app's POST of app_id with
// that app's ad list from a data file (stubs/adlist/apps.json), or with status "failure" for an app_id
// it doesn't know, and serves the images that the lists name from the images folder beside the file.
// It listens on 127.0.0.1 only.
package adlistserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

public class AdListServer {

    public static final String AD_LIST_PATH = "/photo_editor/api/adList";

    private final HttpServer server;
    private final JsonObject apps;
    private final File images;

    /** Starts serving the lists in appsFile on the given loopback port; 0 takes a free one. */
    public AdListServer(File appsFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(appsFile.toPath()), StandardCharsets.UTF_8)) {
            apps = JsonParser.parseReader(reader).getAsJsonObject();
        }
        images = new File(appsFile.getParentFile(), "images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(AD_LIST_PATH, this::answerAdList);
        server.createContext("/images/", this::answerImage);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAdList(HttpExchange exchange) throws IOException {
        String appId = null;
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], "UTF-8").equals("app_id")) {
                appId = URLDecoder.decode(nameValue[1], "UTF-8");
            }
        }
        JsonObject answer;
        if (appId != null && apps.has(appId)) {
            answer = apps.getAsJsonObject(appId).deepCopy();
            answer.addProperty("status", "success");
            answer.addProperty("ads_image", imageUrl(answer.get("ads_image")));
            for (JsonElement app : answer.getAsJsonArray("content")) {
                app.getAsJsonObject().addProperty("app_icon", imageUrl(app.getAsJsonObject().get("app_icon")));
            }
        } else {
            answer = new JsonObject();
            answer.addProperty("status", "failure");
            answer.addProperty("message", "unknown app_id");
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String imageUrl(JsonElement name) {
        return baseUrl() + "/images/" + name.getAsString();
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        File image = new File(images, new File(exchange.getRequestURI().getPath()).getName());
        if (image.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
