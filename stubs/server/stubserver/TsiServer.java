/*
 * Stand-in for the publisher's data server (a game's server, not rebuilt here), on loopback port
 * 18080 (meta-data TSI_SERVER): it checks each request's sign, records it, answers the function
 * status of tsi_server.json and adds each heartbeat's minutes to the uid's play time of the day.
 */
package stubserver;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TsiServer extends StubHttpServer {
    public static final int PORT = 18080;
    private static TsiServer instance;
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, Integer> playedMinutes = new HashMap<>();

    private TsiServer() throws Exception {
        super(PORT, "tsi_server.json");
    }

    public static synchronized TsiServer start() throws Exception {
        if (instance == null) {
            instance = new TsiServer();
        }
        return instance;
    }

    /** The signed requests of the action received so far, oldest first. */
    public synchronized List<Map<String, String>> reports(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (action.equals(request.get("action"))) {
                found.add(request);
            }
        }
        return found;
    }

    @Override
    synchronized JSONObject answer(String path, Map<String, String> form) throws Exception {
        String action = path.substring(1);
        String appKey = data.getJSONObject("app_keys").optString(String.valueOf(form.get("appid")), null);
        String sign = form.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            plain.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        if (appKey == null || !md5(plain + appKey).equals(sign)) {
            return new JSONObject().put("code", 1).put("msg", "bad sign");
        }
        form.put("action", action);
        requests.add(form);
        switch (action) {
            case "funstatus":
                return new JSONObject().put("code", 0).put("data", data.getJSONObject("funstatus"));
            case "heartbeat":
                String day = form.get("uid") + "|" + LocalDate.now();
                int played = playedMinutes.getOrDefault(day, 0) + Integer.parseInt(form.get("minutes"));
                playedMinutes.put(day, played);
                int remain = data.getInt("daily_minutes") - played;
                return remain > 0 ? new JSONObject().put("code", 0).put("used_up", false).put("remain_minutes", remain)
                        : new JSONObject().put("code", 0).put("used_up", true).put("msg", data.getString("used_up_msg"));
            case "register":
            case "login":
            case "offline":
            case "createrole":
            case "recharge":
            case "startgame":
                return new JSONObject().put("code", 0).put("msg", "ok");
            default:
                return null;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
