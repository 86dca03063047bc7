/*
 * Sends the play-time heartbeat and turns the server's reply into controller calls. Each request
 * carries the session token, game id, uid, a mapped adult state and the elapsed seconds, and the
 * reply arrives through onSuccess or onFailure. A reply can change the interval, store a token,
 * show banners or dialogs, start the watcher's countdown, or stop watching. During the first
 * dialog-and-banner round, heartbeats are skipped until stopCountdown runs, either from
 * heartbeatNow or three minutes later.
 */
package cn.m4399.operate.control.anti;

import android.text.TextUtils;

import org.json.JSONObject;

import cn.m4399.operate.control.anti.model.BannerPrompt;
import cn.m4399.operate.control.anti.model.HeartbeatResponse;
import cn.m4399.operate.core.SdkContext;

class HeartbeatRequester implements HeartbeatClient.Callback {
    private final HeartbeatClient.Request request;
    private final HeartbeatClient client = new HeartbeatClient();
    // The interval to send a time message to the server for tracing.
    int interval = 300;
    // For current session.
    private String token;
    /**
     * -1 means no user; set by checkUidChanged and cleared by reset.
     */
    private long uid;
    // Avoid more than once countdown.
    private boolean started;
    private final AntiController controller;
    private BannerPrompt pendingBanner;
    /**
     * Set once a countdown starts and cleared by start, stopWatch and reset; while set, only a
     * blocking no-game dialog is acted on.
     */
    private boolean adultMode;

    HeartbeatRequester(AntiController controller) {
        token = "";
        uid = -1;

        this.controller = controller;

        // One request object is reused, and each send overwrites its parameters.
        request = new HeartbeatClient.Request().url("https://apps.example/online/heartbeat")
                            .put("ptid", 2L)
                            .callback(this);
    }

    void sendHeartbeat(int timeLast) {
        // Skipped while a dialog-and-banner round is started.
        if (started) return;

        SdkContext preference = SdkContext.getInstance();
        // The game id must be a numeric string, or parseInt throws.
        int gameId = Integer.parseInt(preference.getGameConfig().getGameId());
        // Adult state 0 or 4 sends 3, 1 or 2 sends 2, 3 sends 1, and any other value sends 2.
        int isAdult = AntiMath.toStateCode(preference.getUser().getAdultState());

        // Build the args to fetch
        request.put("token", token)
                .put("gid", gameId)
                .put("uid", uid)
                .put("is_adult", isAdult)
                .put("duration", timeLast);
        // The token is masked as *** whenever one is set.
        AntiLogger.log("request params token=%s,gid=%s,uid=%s,adult=%s,duration=%s",
                TextUtils.isEmpty(token) ? "" : "***", gameId, uid, isAdult, timeLast);

        client.send(request);
    }

    /**
     * Clears the session, so the next checkUidChanged sees any non-empty uid as new.
     */
    void reset() {
        token = "";
        uid = -1;
        adultMode = false;
        started = false;
        pendingBanner = null;
    }

    boolean checkUidChanged() {
        String newUID = SdkContext.getInstance().getUser().getUid();
        AntiLogger.log("olduid=%s,newUID=%s", uid, newUID);
        if (!TextUtils.isEmpty(newUID)) {
            // A non-numeric uid makes parseLong throw.
            long newId = Long.parseLong(newUID);
            // The uid changed.
            if (uid != newId) {
                uid = newId;
                // A new user drops the previous user's token.
                token = "";
                return true;
            }
        }
        return false;
    }

    void setAdultMode(boolean isAdultMode) {
        adultMode = isAdultMode;
    }

    /**
     * Ends a started round: resets elapsed to 1 and shows the banner held from that reply, which
     * the watcher drops if blocked.
     */
    void stopCountdown() {
        if (!started) {
            return;
        }

        started = false;
        controller.resetTime();
        if (pendingBanner != null) {
            controller.showBanner(pendingBanner);
        }
        pendingBanner = null;
    }

    @Override // From HeartbeatClient
    public void onSuccess(AntiCode code, JSONObject response) {
        if (code == AntiCode.ANTI_DISABLE) {
            // Anti-addiction is disabled for this user, so the watcher stops.
            controller.restart();
            return;
        } else if (code == AntiCode.ARG_ERR
                || code == AntiCode.TOKEN_ERR
                || code == AntiCode.SERVER_ERR) {
            // These codes are handled as failures; only a token error clears the token.
            onFailure(code, "");
            return;
        }

        // Update the state.
        HeartbeatResponse content = new HeartbeatResponse();
        content.parse(response);

        // In adult mode, only a no-game code with a blocking dialog acts; everything else in the
        // reply is ignored.
        if (adultMode) {
            // Only for adult and to out of age
            if (code == AntiCode.ANTI_NOGAME && content.getDialog() != null && content.getDialog().isBlocking()) {
                controller.restart();
                controller.showPreventDialog(content.getDialog());
            }
        } else {
            // Pick up a interval.
            if (content.getInterval() > 0 && content.getInterval() != interval) {
                AntiLogger.log("interval update =%s", interval);
                interval = content.getInterval();
                controller.onIntervalChanged(interval);
            }

            if (code == AntiCode.ANTI_CD_TOAST) {
                showCountdown(content);
            } else if (code == AntiCode.ANTI_CD10 && !adultMode) {
                AntiLogger.log("start countdown1");
                if (content.getCountdownDialog() != null && content.getCountdownPrompts() != null) {
                    AntiLogger.log("start countdown2");
                    // Adult mode is entered only when both the countdown dialog and the prompts
                    // are present, so later replies take the adult branch.
                    controller.startCountdown(content.getCountdownDialog(), content.getCountdownPrompts(), content.getRemain());
                    setAdultMode(true);
                }
                showCountdown(content);
            } else if (code == AntiCode.ANTI_NOGAME) {
                // Shows what the reply carries, then stops watching so background moves send no
                // more heartbeats.
                showCountdown(content);
                controller.stopWatch();
            }

            // The token will be discarded at next session
            if (!TextUtils.isEmpty(content.getToken())) {
                token = content.getToken();
            }
        }
    }

    private void showCountdown(HeartbeatResponse content) {
        // The first round happens while no token is held yet, because the reply's token is stored
        // only after this call. It shows the dialog now and holds the banner until stopCountdown.
        if (content.getDialog() != null && content.getBanner() != null && token.isEmpty()) {
            started = true;
            pendingBanner = content.getBanner();
            controller.showPreventDialog(content.getDialog());
            // 180000 ms is three minutes, a fallback if the dialog is never dismissed.
            controller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopCountdown();
                }
            }, 180000);
        } else {
            // Show regular dialogs when we have a token.
            if (content.getDialog() != null) {
                controller.showPreventDialog(content.getDialog());
            }
            if (content.getBanner() != null) {
                controller.showBanner(content.getBanner());
            }
        }
    }

    @Override // From HeartbeatClient
    public void onFailure(AntiCode errorCode, String errorMessage) {
        // After a token error the next heartbeat sends an empty token; other failures leave state
        // unchanged.
        if (errorCode == AntiCode.TOKEN_ERR) {
            token = "";
        }
    }
}
