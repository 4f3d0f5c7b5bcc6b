package com.zalveto.scaleapo.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiServerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpURLConnection call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + ApiServer.PATH + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private JsonObject json(String path, String form) throws Exception {
        try (InputStream in = call(path, form).getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject checkin(String type, String isMe, String comment, String position) throws Exception {
        return json("checkins", "CheckinForm%5Btype%5D=" + type + "&CheckinForm%5Bis_me%5D=" + isMe
                + "&CheckinForm%5Bcomment%5D=" + comment + (position == null ? "" : position));
    }

    private static String at(double lat, double lon) {
        return "&CheckinForm%5Blatitude%5D=" + lat + "&CheckinForm%5Blongitude%5D=" + lon;
    }

    @Test
    public void pagesHoldTwentyNewestFirstAndEndEmpty() throws Exception {
        assertFalse(json("checkins/last", null).get("success").getAsBoolean());
        for (int i = 1; i <= 25; i++) checkin("1", "0", "c" + i, null);
        JsonArray first = json("checkins?page=1", null).getAsJsonArray("data");
        assertEquals(20, first.size());
        assertEquals("c25", first.get(0).getAsJsonObject().getAsJsonObject("comment").get("text").getAsString());
        assertEquals(5, json("checkins?page=2", null).getAsJsonArray("data").size());
        assertEquals(0, json("checkins?page=3", null).getAsJsonArray("data").size());
        assertEquals(first, json("checkins?page=0", null).getAsJsonArray("data"));
        assertEquals(25, json("checkins/last", null).getAsJsonArray("data").get(0).getAsJsonObject().get("checkin_id").getAsInt());
    }

    @Test
    public void statisticCountsNumGoodAndAroundTheCallersLatestPosition() throws Exception {
        JsonObject empty = json("users/statistic", null).getAsJsonObject("data");
        assertEquals(0, empty.getAsJsonObject("globalStat").get("num_good").getAsDouble(), 0);
        checkin("1", "1", "far", at(48.85, 2.35));
        checkin("0", "1", "", null);
        checkin("1", "0", "near", at(52.55, 13.40));
        checkin("1", "0", "here", at(52.52, 13.40));
        JsonObject stat = json("users/statistic", null).getAsJsonObject("data");
        assertEquals(3, stat.getAsJsonObject("globalStat").get("positive").getAsInt());
        assertEquals(1, stat.getAsJsonObject("globalStat").get("negative").getAsInt());
        assertEquals(0.5, stat.getAsJsonObject("globalStat").get("num_good").getAsDouble(), 1e-9);
        assertEquals(2, stat.getAsJsonObject("aroundStat").get("positive").getAsInt());
        assertEquals(0, stat.getAsJsonObject("aroundStat").get("negative").getAsInt());
        JsonObject last = json("checkins", null).getAsJsonArray("data").get(2).getAsJsonObject();
        assertTrue(last.get("comment").isJsonNull());
        assertTrue(last.get("locality").isJsonNull());
        assertEquals(3336, json("checkins", null).getAsJsonArray("data").get(1).getAsJsonObject().get("distance").getAsInt(), 5);
    }

    @Test
    public void aUsersLatestLikeStateReplacesTheEarlierOne() throws Exception {
        checkin("1", "0", "hi", null);
        assertEquals(1, json("checkins/comment/1/like", "ScLike%5Bstate_id%5D=1").getAsJsonObject("data").get("rating").getAsInt());
        assertEquals(-1, json("checkins/comment/1/like", "ScLike%5Bstate_id%5D=3").getAsJsonObject("data").get("rating").getAsInt());
        JsonObject comment = json("checkins", null).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("comment");
        assertEquals(3, comment.get("like_state").getAsInt());
        assertEquals(-1, comment.get("rating").getAsInt());
    }

    @Test
    public void refusesWhatItCannotTake() throws Exception {
        assertFalse(checkin("2", "0", "x", null).get("success").getAsBoolean());
        assertFalse(checkin("1", "", "x", null).get("success").getAsBoolean());
        JsonObject tooLong = checkin("1", "0", "x".repeat(256), null);
        assertFalse(tooLong.get("success").getAsBoolean());
        assertTrue(tooLong.get("error").getAsString().contains("255"));
        assertTrue(checkin("1", "0", "x".repeat(255), null).get("success").getAsBoolean());
        assertFalse(json("checkins/comment/9/like", "ScLike%5Bstate_id%5D=1").get("success").getAsBoolean());
        assertFalse(json("checkins/comment/1/like", "ScLike%5Bstate_id%5D=4").get("success").getAsBoolean());
        assertEquals(1, json("checkins", null).getAsJsonArray("data").size());
        HttpURLConnection withToken = call("users/statistic", null);
        withToken.setRequestProperty("Authorization", "Bearer unknown");
        assertEquals(401, withToken.getResponseCode());
    }
}
