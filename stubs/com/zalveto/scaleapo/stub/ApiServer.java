/*
 * Stand-in for ScaleApo's API server (the real one at API.API_URL can't be had here): a small
 * working server on the JDK's HTTP server that keeps its data in memory and computes every answer
 * from what it was sent. Start it alone with: java -cp target/classes com.zalveto.scaleapo.stub.ApiServer [port]
 */
package com.zalveto.scaleapo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ApiServer implements HttpHandler {

    public static final String PATH = "/api/v0_1/";
    public static final int PAGE_SIZE = 20;
    public static final int COMMENT_LIMIT = 255;
    public static final double AROUND_METRES = 10000;
    /** The server issues no token, so every request without one is this one user. */
    public static final int ANONYMOUS_USER = 1;

    private static class Checkin {
        int id;
        int userId;
        int type;
        int isMe;
        Double latitude;
        Double longitude;
        String comment;
        Date created;
        /** The latest like state of each user: 1 like, 2 dislike, 3 warning. */
        Map<Integer, Integer> likes = new HashMap<>();
    }

    private final HttpServer server;
    /** Newest first. */
    private final List<Checkin> checkins = new ArrayList<>();
    private final List<String[]> reviews = new ArrayList<>();
    /** The pattern that Checkin's Gson parses create_date with; used under the handler's lock. */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

    private ApiServer(int port) throws IOException {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://127.0.0.1:" + server.getPort() + PATH);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        synchronized (this) {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().substring(PATH.length());
            Map<String, String> query = parseForm(uri.getRawQuery());
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean post = exchange.getRequestMethod().equals("POST");
            if (exchange.getRequestHeaders().getFirst("Authorization") != null) {
                // No token was issued, so any token is one this server does not know.
                status = 401;
                answer = error("Unknown token");
            } else if (post && path.equals("checkins")) {
                answer = addCheckin(form);
            } else if (!post && path.equals("checkins")) {
                answer = page(query.get("page"));
            } else if (!post && path.equals("checkins/last")) {
                answer = checkins.isEmpty() ? error("No check-ins yet")
                        : "{\"success\":true,\"error\":null,\"data\":[" + checkinJson(checkins.get(0), callerPosition()) + "]}";
            } else if (!post && path.equals("users/statistic")) {
                answer = statistic();
            } else if (post && path.matches("checkins/comment/[^/]+/like")) {
                answer = like(path.split("/")[2], form.get("ScLike[state_id]"));
            } else if (post && path.equals("reviews")) {
                reviews.add(new String[]{form.get("ScReview[comment]"), form.get("ScReview[version]")});
                answer = "{\"success\":true,\"error\":null}";
            } else {
                status = 404;
                answer = error("Not found: " + exchange.getRequestMethod() + " " + path);
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String addCheckin(Map<String, String> form) {
        Checkin c = new Checkin();
        c.type = zeroOrOne(form.get("CheckinForm[type]"));
        c.isMe = zeroOrOne(form.get("CheckinForm[is_me]"));
        if (c.type < 0) return error("Type must be 0 or 1");
        if (c.isMe < 0) return error("Is me must be 0 or 1");
        String comment = form.get("CheckinForm[comment]");
        if (comment != null && comment.length() > COMMENT_LIMIT)
            return error("Comment should contain at most " + COMMENT_LIMIT + " characters");
        c.comment = comment == null || comment.isEmpty() ? null : comment;
        try {
            if (form.get("CheckinForm[latitude]") != null && form.get("CheckinForm[longitude]") != null) {
                c.latitude = Double.valueOf(form.get("CheckinForm[latitude]"));
                c.longitude = Double.valueOf(form.get("CheckinForm[longitude]"));
            }
        } catch (NumberFormatException e) {
            return error("Latitude and longitude must be numbers");
        }
        c.id = checkins.isEmpty() ? 1 : checkins.get(0).id + 1;
        c.userId = ANONYMOUS_USER;
        c.created = new Date();
        checkins.add(0, c);
        return "{\"success\":true,\"error\":null}";
    }

    private String page(String pageParam) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException e) {
            // no page or not a number: the first one
        }
        Double[] here = callerPosition();
        StringBuilder data = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(checkins.size(), page * PAGE_SIZE); i++) {
            data.append(data.length() == 0 ? "" : ",").append(checkinJson(checkins.get(i), here));
        }
        return "{\"success\":true,\"error\":null,\"data\":[" + data + "]}";
    }

    private String statistic() {
        Double[] here = callerPosition();
        int[] user = new int[2], global = new int[2], around = new int[2];
        for (Checkin c : checkins) {
            global[c.type]++;
            if (c.userId == ANONYMOUS_USER) user[c.type]++;
            if (here != null && c.latitude != null && distance(here[0], here[1], c.latitude, c.longitude) <= AROUND_METRES)
                around[c.type]++;
        }
        return "{\"success\":true,\"error\":null,\"data\":{\"userStat\":" + stat(user)
                + ",\"globalStat\":" + stat(global) + ",\"aroundStat\":" + stat(around) + "}}";
    }

    /** counts: [negative, positive], indexed by check-in type. */
    private static String stat(int[] counts) {
        int all = counts[0] + counts[1];
        double numGood = all == 0 ? 0 : (counts[1] - counts[0]) / (double) all;
        return "{\"positive\":" + counts[1] + ",\"negative\":" + counts[0] + ",\"num_good\":" + numGood + "}";
    }

    private String like(String id, String stateParam) {
        int state;
        try {
            state = Integer.parseInt(stateParam);
        } catch (NumberFormatException e) {
            state = 0;
        }
        if (state < 1 || state > 3) return error("State must be 1, 2 or 3");
        for (Checkin c : checkins) {
            if (String.valueOf(c.id).equals(id) && c.comment != null) {
                c.likes.put(ANONYMOUS_USER, state);
                return "{\"success\":true,\"error\":null,\"data\":{\"rating\":" + rating(c) + "}}";
            }
        }
        return error("No comment " + id);
    }

    /** Likes less dislikes and warnings. */
    private static int rating(Checkin c) {
        int rating = 0;
        for (int state : c.likes.values()) rating += state == 1 ? 1 : -1;
        return rating;
    }

    /** here: the caller's position, or null when it is not known. */
    private String checkinJson(Checkin c, Double[] here) {
        String comment = c.comment == null ? "null"
                : "{\"id\":" + c.id + ",\"text\":" + quote(c.comment) + ",\"rating\":" + rating(c)
                + ",\"like_state\":" + c.likes.get(ANONYMOUS_USER) + "}";
        long distance = here == null || c.latitude == null ? 0
                : Math.round(distance(here[0], here[1], c.latitude, c.longitude));
        String locality = c.latitude == null ? null
                : String.format(Locale.US, "%.4f, %.4f", c.latitude, c.longitude);
        return "{\"checkin_id\":" + c.id + ",\"user_id\":" + c.userId + ",\"type\":" + c.type
                + ",\"latitude\":" + (c.latitude == null ? 0 : c.latitude)
                + ",\"longitude\":" + (c.longitude == null ? 0 : c.longitude)
                + ",\"is_me\":" + c.isMe + ",\"comment\":" + comment
                + ",\"create_date\":" + quote(dateFormat.format(c.created))
                + ",\"locality\":" + quote(locality) + ",\"distance\":" + distance + "}";
    }

    /** The caller's position: that of its latest check-in with one, or null. */
    private Double[] callerPosition() {
        for (Checkin c : checkins) {
            if (c.userId == ANONYMOUS_USER && c.latitude != null) return new Double[]{c.latitude, c.longitude};
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static int zeroOrOne(String value) {
        return "0".equals(value) ? 0 : "1".equals(value) ? 1 : -1;
    }

    private static String error(String text) {
        return "{\"success\":false,\"error\":" + quote(text) + "}";
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
