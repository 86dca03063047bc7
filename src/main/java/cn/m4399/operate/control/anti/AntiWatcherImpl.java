/*
 * Runs the play-time watch for the signed-in user. start sends a first heartbeat for a new uid,
 * and moving to the background adds time and may send more. Server replies, routed through the
 * controller methods, show banners and prevention dialogs or start a repeating countdown. The
 * watcher builds the presenter, heartbeat requester and broadcast helper with itself as their
 * controller, and one scheduler runs heartbeats, delayed tasks and the countdown. Shared flags
 * gate what still happens: watching gates background heartbeats, blocked suppresses banners and
 * dialogs, and foreground pauses the countdown.
 */
package cn.m4399.operate.control.anti;

import android.text.TextUtils;

import cn.m4399.operate.control.anti.model.BannerPrompt;
import cn.m4399.operate.control.anti.model.CountdownPrompts;
import cn.m4399.operate.control.anti.model.DialogContent;
import cn.m4399.operate.core.SdkContext;
import cn.m4399.operate.util.TaskScheduler;
import cn.m4399.recharge.utils.common.LogUtils;

/**
 * The default implementor for the spy.
 */
class AntiWatcherImpl extends AntiWatcher implements AntiController {
    // The count time dialogs: banner and main dialog counting backward.
    private final AntiDialogs dialogs = new DialogPresenter(this);
    // To send a time message to the server for tracing.
    private final HeartbeatRequester heartbeat = new HeartbeatRequester(this);
    private final AntiBroadcast broadcast = new AntiBroadcast(this);

    private final TaskScheduler scheduler = new TaskScheduler();
    /**
     * Written only by setForeground and false until then; the countdown advances only while it is
     * true.
     */
    private boolean foreground;
    /**
     * The one live countdown; startCountdown cancels and replaces it, stop cancels it.
     */
    private CountdownTask pendingCountdown;
    /**
     * Cleared by stopWatch and by a prevention dialog arriving while blocked; while false, going
     * to the background still adds time but sends no heartbeat.
     */
    private boolean watching = true;
    /**
     * Set by stop and when the countdown reaches zero; only start clears it.
     */
    private boolean blocked;
    // The playing time to report to the server.
    private int elapsed = 1;
    /**
     * Seconds added to elapsed on each move to the background.
     */
    private int offset = 5;

    AntiWatcherImpl() {
        broadcast.register();
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The requester ignores this while its own dialog-and-banner round is started.
            heartbeat.sendHeartbeat(elapsed);
        }
    };

    @Override // From AntiWatcher
    public void start() {
        // A session starts only when the signed-in uid differs from the requester's; an empty uid
        // or the same user returns at once.
        if (!heartbeat.checkUidChanged()) {
            return;
        }

        AntiLogger.log("start watch");
        broadcast.refresh();
        // Drops tasks queued by the previous session before the new first heartbeat.
        scheduler.clear();
        LogUtils.print("dismissAll");
        dialogs.dismissDialogs();

        elapsed = 1;
        blocked = false;
        watching = true;
        heartbeat.setAdultMode(false);
        scheduler.execute(tickRunnable);
    }

    public void setForeground(boolean isForeground) {
        foreground = isForeground;

        if (!isForeground) {
            // Time is added even when not watching, so elapsed keeps growing between sessions of
            // background switches.
            elapsed += offset;
            if (!watching) {
                return;
            }
            AntiLogger.log("timeLast=%s,interval=%s,offset=%s", elapsed, heartbeat.interval, offset);
            // Example with interval 300 and offset 5: elapsed runs 1, 6, 11 and so on, and 301 %
            // 300 = 1 < 5 sends a heartbeat, about once every sixty moves to the background.
            if (elapsed % heartbeat.interval < offset) {
                scheduler.execute(tickRunnable);
            }
        }
    }

    public void resetTime() {
        elapsed = 1;
    }

    @Override // From AntiController
    public void restart() {
        // Only stops; watching resumes once start is called again and sees the cleared uid as
        // changed.
        stop();
    }

    @Override
    public void heartbeatNow() {
        // Ends the requester's started round, which resets elapsed and shows any held banner.
        heartbeat.stopCountdown();
    }

    public void stop() {
        if (pendingCountdown != null) {
            pendingCountdown.cancel();
        }

        stopWatch();
        blocked = true;
        // start sets elapsed back to 1.
        elapsed = -1;

        // Clears the requester's uid and token, so the next start treats the user as new.
        heartbeat.reset();
    }

    @Override // From AntiWatcher
    public void restart2() {
        // stop must run first: its reset clears the uid, so start passes its uid check for the
        // same user.
        stop();
        start();
    }

    public void stopWatch() {
        // Leaving adult mode lets the next reply be handled by the normal, non-adult branch.
        heartbeat.setAdultMode(false);
        watching = false;
    }

    public void postDelayed(Runnable r, long delayMS) {
        scheduler.postDelayed(r, delayMS);
    }

    @Override
    public void onIntervalChanged(int pingInterval) {
    }

    @Override // From AntiController
    public void showBanner(BannerPrompt prompt) {
        // Banners with no text, or any banner after blocking, are dropped.
        if (!TextUtils.isEmpty(prompt.getText()) && !blocked) {
            dialogs.showBanner(prompt);
        }
    }

    @Override // From AntiController
    public void showPreventDialog(DialogContent content) {
        if (blocked) {
            // Once blocked, a dialog request ends watching instead of showing anything.
            watching = false;
            return;
        }

        boolean isShowDialog = true;
        // The flag is stored per uid and set on the first request, so a first-install-only dialog
        // shows once per user.
        if (content.isFirstInstallOnly()) {
            SdkContext preference = SdkContext.getInstance();
            String fiKeyId = preference.getUser().getUid() + "_FIRST_INSTALL";
            isShowDialog = !preference.getBoolean(fiKeyId, false);
            preference.putBoolean(fiKeyId, true);
        }

        if (isShowDialog) {
            dialogs.showPreventDialog(content);
        } else {
            // With no dialog shown, its dismiss listener never calls heartbeatNow, so the
            // requester's round is ended here directly.
            heartbeat.stopCountdown();
        }
    }

    @Override // From AntiController
    public void startCountdown(DialogContent content, CountdownPrompts prompts, int remainLeft) {
        if (pendingCountdown != null) {
            pendingCountdown.cancel();
        }
        pendingCountdown = new CountdownTask(content, prompts, remainLeft);
        // Runs every 5000 ms, and each run subtracts 5 seconds, so remain tracks real foreground
        // time.
        scheduler.repeat(pendingCountdown, 5000);
    }

    /**
     * Counts remain down in 5-second steps. It shows the prompt's banner when remain falls within
     * 5 seconds below a threshold, and shows the blocking dialog once remain reaches zero.
     */
    private class CountdownTask implements Runnable {
        private final DialogContent content;
        private final CountdownPrompts prompts;
        private int remain;
        private boolean cancelled;

        CountdownTask(DialogContent content, CountdownPrompts prompts, int remainLeft) {
            this.prompts = prompts;
            this.content = content;
            remain = remainLeft;
        }

        void cancel() {
            cancelled = true;
            // Removing the task from the scheduler stops further runs; the flag also makes any run
            // already queued return.
            remain = 0;
            scheduler.remove(this);
        }

        @Override
        public void run() {
            // Ticks while in the background are skipped without counting down.
            if (cancelled || !foreground) {
                return;
            }

            // Example: remain 65 with threshold 60 gives 60, which lies in (55, 60] and shows that
            // banner; the next tick gives 55, which matches nothing; at 0 or below the dialog
            // shows.
            remain -= 5;
            AntiLogger.log("count down remain =%s", remain);
            int threshold = AntiMath.findThreshold(remain, prompts.getThresholds());
            if (threshold > 0) {
                BannerPrompt prompt = prompts.getPrompt(threshold);
                if (prompt != null) {
                    dialogs.showBanner(prompt);
                }
            } else if (threshold == 0) {
                // Out of time and show dialog
                dialogs.showPreventDialog(content);
                // Later ticks return at once, and block sends a final heartbeat.
                cancelled = true;
                block();
            }
        }
    }

    /**
     * Marks the session blocked so later banners and dialogs are suppressed, then sends one
     * heartbeat now.
     */
    private void block() {
        blocked = true;
        scheduler.execute(tickRunnable);
    }
}
