/*
 * The two local servers start once for the class. The splash activity is built and its looper
 * advanced until it starts another activity, which is then built as the game. Bridge calls follow
 * in the order the game makes them. settle runs after each to drain the looper and print new Unity
 * log lines, and click answers dialogs. Login must finish before setUID, because the uid is taken
 * from the last Unity message.
 */
package com.galrara.yzgj.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galrara.yzgj.ap.UnityPlayerNativeActivity;
import com.selvevik.game.api.activity.LHWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import stubserver.AntiServer;
import stubserver.TsiServer;

/**
 * The program's start with Robolectric as its host: the app comes up, the splash opens the game
 * activity, and the bridge is called the way the Unity game's scripts call it. Every message that
 * reaches UnityPlayer.UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Index of the next Unity log line to print; it carries over between settle calls so each line
     * is printed once.
     */
    private int printed;

    @BeforeClass
    public static void startServers() throws Exception {
        TsiServer.start();
        AntiServer.start();
    }

    @Test
    public void session() throws Exception {
        Activity welcome = Robolectric.buildActivity(LHWelcomeActivity.class).setup().get();
        // Advances the main looper two seconds so delayed work posted by the splash, including the
        // start of the next activity, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        // The started intent is resolved through the manifest to find its activity class. That
        // class is built with the same intent, and the cast requires it to be a
        // UnityPlayerNativeActivity.
        ResolveInfo target = welcome.getPackageManager().resolveActivity(main, 0);
        System.out.println("splash opened " + target.activityInfo.name);
        UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        settle();

        game.login();
        settle();
        // The message arguments split on '|', and the second field is the uid: "1|20230001|..."
        // gives 20230001.
        String[] login = lastUnityMessage().split("\\|");
        game.setUID(login[1]);
        game.getChannel("LogoGUI");
        game.displayBulletin();
        settle();
        game.onPay("player", "1", "order-" + System.currentTimeMillis(), "600", "gem_60", "60 gems",
                "", "", "", "");
        settle();
        click("支付");
        game.logout();
        settle();
        game.enterUserCenter();
        System.out.println("GetReyunInfo: " + game.GetReyunInfo("start"));
        System.out.println("LoadAB lhsdk_params.properties: " + game.LoadAB("lhsdk_params.properties").length + " bytes");
        System.out.println("getOperatorID: " + UnityPlayerNativeActivity.getOperatorID());
        game.exitGame();
        settle();
        click("继续游戏");
        settle();
    }

    private void settle() throws InterruptedException {
        // Ten rounds of idling with a short real sleep give background threads time to post
        // results back to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; printed < logs.size(); printed++) {
            System.out.println("Unity <- " + logs.get(printed).msg);
        }
    }

    private String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        String msg = logs.get(logs.size() - 1).msg;
        // Keeps the text after the first '(' up to the last character: "A.B(x|y)" gives "x|y".
        return msg.substring(msg.indexOf('(') + 1, msg.length() - 1);
    }

    /** Presses the button with this text on the dialog in front, as the player would. */
    private void click(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive and negative buttons are checked. If neither has the text, nothing is
        // pressed, but the looper is still settled.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (text.contentEquals(dialog.getButton(which).getText())) {
                System.out.println("player presses " + text);
                dialog.getButton(which).performClick();
            }
        }
        settle();
    }
}
