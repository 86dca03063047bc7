/*
 * Declares the calls that the heartbeat requester and the dialog presenter make back into the
 * watcher. They use it to stop or restart watching, reset elapsed time, schedule delayed work, and
 * show banners, prevention dialogs and a timed countdown.
 */
package cn.m4399.operate.control.anti;

import cn.m4399.operate.control.anti.model.BannerPrompt;
import cn.m4399.operate.control.anti.model.CountdownPrompts;
import cn.m4399.operate.control.anti.model.DialogContent;

/**
 * The facade for anti components operation.
 */
interface AntiController {
    void stopWatch();

    void onIntervalChanged(int pingInterval);

    void showBanner(BannerPrompt prompt);

    void showPreventDialog(DialogContent content);

    void startCountdown(DialogContent content, CountdownPrompts prompts, int remainLeft);

    void postDelayed(Runnable r, long delayMS);

    void setForeground(boolean isOnForeground);

    void resetTime();

    void restart();

    void heartbeatNow();
}
