/*
 * Stand-in for the 4399 channel's anti-addiction heartbeat server (a server that can't be had), on
 * loopback port 18399 (meta-data M4399_ANTI_SERVER): it keeps each uid's play time of the day from
 * the durations it is sent and answers by anti_server.json - adults with the plain code, minors by
 * their remaining time - and refuses a token it did not give.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AntiServer extends StubHttpServer {
    public static final int PORT = 18399;
    private static final int SUCCESS = 200, DISABLE = 201, CD_TOAST = 202, CD10 = 203, NOGAME = 204;
    private static final int ARG_ERR = 400, TOKEN_ERR = 401;
    private static AntiServer instance;
    private final Map<String, Integer> playedSeconds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private AntiServer() throws Exception {
        super(PORT, "anti_server.json");
    }

    public static synchronized AntiServer start() throws Exception {
        if (instance == null) {
            instance = new AntiServer();
        }
        return instance;
    }

    /** Forgets all play time and tokens. */
    public synchronized void reset() {
        playedSeconds.clear();
        tokens.clear();
    }

    @Override
    synchronized JSONObject answer(String path, Map<String, String> form) throws Exception {
        if (!"/online/heartbeat".equals(path)) {
            return null;
        }
        String uid = form.get("uid");
        String token = form.getOrDefault("token", "");
        if (uid == null || form.get("gid") == null || form.get("duration") == null) {
            return new JSONObject().put("code", ARG_ERR).put("message", "missing arguments");
        }
        if (!token.isEmpty() && !token.equals(tokens.get(uid))) {
            return new JSONObject().put("code", TOKEN_ERR).put("message", "unknown token");
        }
        JSONArray disabled = data.getJSONArray("disabled_games");
        for (int i = 0; i < disabled.length(); i++) {
            if (disabled.getString(i).equals(form.get("gid"))) {
                return new JSONObject().put("code", DISABLE);
            }
        }
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            tokens.put(uid, token);
        }
        String day = uid + "|" + LocalDate.now();
        int played = playedSeconds.getOrDefault(day, 0) + Math.max(0, Integer.parseInt(form.get("duration")));
        playedSeconds.put(day, played);
        JSONObject reply = new JSONObject().put("interval", data.getInt("interval")).put("token", token);
        if ("1".equals(form.get("is_adult"))) {
            return reply.put("code", SUCCESS);
        }
        int remain = data.getInt("minor_daily_seconds") - played;
        reply.put("remain", Math.max(remain, 0));
        if (remain <= 0) {
            return reply.put("code", NOGAME).put("dialog", data.getJSONObject("time_up_dialog"));
        }
        JSONObject banner = new JSONObject().put("text", String.format(data.getString("remain_banner"), (remain + 59) / 60));
        if (remain <= data.getInt("countdown_seconds")) {
            return reply.put("code", CD10).put("banner", banner)
                    .put("countdown_dialog", data.getJSONObject("time_up_dialog"))
                    .put("countdown_prompts", prompts(data.getJSONArray("countdown_thresholds")));
        }
        return reply.put("code", CD_TOAST).put("banner", banner).put("dialog", data.getJSONObject("minor_dialog"));
    }

    private JSONArray prompts(JSONArray thresholds) throws Exception {
        JSONArray prompts = new JSONArray();
        for (int i = 0; i < thresholds.length(); i++) {
            int seconds = thresholds.getInt(i);
            prompts.put(new JSONObject().put("threshold", seconds)
                    .put("text", String.format(data.getString("remain_banner"), (seconds + 59) / 60)));
        }
        return prompts;
    }
}
