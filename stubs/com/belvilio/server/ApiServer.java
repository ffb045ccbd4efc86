package com.belvilio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's API server (a game's server, not rebuilt here): a small HTTP server on
 * 127.0.0.1 answering device/init, device/active and exit/resources in the SDK's JSON form
 * {"code": 0, "msg": "...", "data": {...}}, and serving the exit image it names. A request
 * without a game id is refused with code 1. Every request is logged, with the answer given.
 */
public class ApiServer {
    private static final String IMAGE_PATH = "exit/exitgamedialog.jpg";

    private final List<String> log = new ArrayList<>();
    private final byte[] image = makeImage();
    private HttpServer server;
    private String baseUrl;

    /**
     * Starts on a free port and returns the base URL, ending in "/", for getAPIHost.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * One line per request so far: "path params -> answer" (the image's size for the image).
     */
    public List<String> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = readParams(exchange.getRequestBody());
        if (path.equals(IMAGE_PATH)) {
            record(path + " -> " + image.length + " bytes of image/jpeg");
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            write(exchange, image);
            return;
        }
        String data;
        if (path.equals("device/init") || path.equals("device/active")) {
            data = "{}";
        } else if (path.equals("exit/resources")) {
            data = "{\"image_url\":\"" + baseUrl + IMAGE_PATH + "\"}";
        } else {
            record(path + " " + params + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String gameId = params.get("game_id");
        String answer = gameId == null || gameId.isEmpty()
                ? "{\"code\":1,\"msg\":\"game_id is required\"}"
                : "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
        record(path + " " + params + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        write(exchange, body);
    }

    private void record(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The form parameters of a request body (a=1&b=2).
     */
    private static Map<String, String> readParams(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * A small two-colour JPEG for the exit dialog.
     */
    private static byte[] makeImage() {
        BufferedImage picture = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 64, 32);
        g.setColor(Color.WHITE);
        g.fillRect(8, 8, 48, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
