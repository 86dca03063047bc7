/*
 * Drives the play-time watcher for minors through the game's login against a local server whose
 * reply data each test edits. Every test resets the server, and afterwards the keys the tests
 * change are put back from a JSON snapshot. Private state of the watcher and its heartbeat
 * requester is read by reflection, so renaming those fields breaks these tests. Threshold lookup
 * and state-code mapping in AntiMath are checked directly as pure functions.
 */
package cn.m4399.operate.control.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrara.yzgj.AppTestCase;
import com.galrara.yzgj.ap.UnityPlayerActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.ui.widget.NameAuthenticationDialog;
import cn.m4399.operate.ui.widget.PreventAddictionDialog;

public class AntiWatcherTest extends AppTestCase {
    private static final String MINOR_MESSAGE = "您是未成年用户，每日游戏时间受限，请合理安排游戏时间。";
    private static final String TIME_UP_MESSAGE = "您今日的游戏时间已用完，请注意休息。";
    /**
     * JSON text of the server data taken right after reset, used to undo each test's edits.
     */
    private String savedData;
    private UnityPlayerActivity game;

    @Before
    public void freshServer() {
        antiServer.reset();
        savedData = antiServer.data.toString();
    }

    @After
    public void restoreServer() throws Exception {
        // Only these three keys are restored, so a test that changes any other key would carry its
        // value into later tests.
        for (String key : new String[] {"interval", "minor_daily_seconds", "disabled_games"}) {
            antiServer.data.put(key, new org.json.JSONObject(savedData).get(key));
        }
    }

    /**
     * Looks only at fields declared on the object's own class; an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static AntiWatcherImpl watcher() throws Exception {
        // Taken from the OperateCenter singleton, so this is the live watcher the game uses, not a
        // copy.
        return (AntiWatcherImpl) field(OperateCenter.getInstance(), "watcher");
    }

    /** Signs the minor in through the game's login and waits for the first heartbeat's answer. */
    private void signInMinor() {
        game = startGame();
        game.login();
        // Ends when the heartbeat holds a non-empty token or the watcher has stopped watching,
        // which is how a disable reply ends. A reflection error counts as not yet done.
        await(() -> {
            try {
                HeartbeatRequester requester = (HeartbeatRequester) field(watcher(), "heartbeat");
                return !((String) field(requester, "token")).isEmpty() || !(Boolean) field(watcher(), "watching");
            } catch (Exception e) {
                return false;
            }
        });
        settle();
    }

    /**
     * Latest dialog, asserting it is on screen before it is returned.
     */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void signInSendsAHeartbeatKeepsTokenAndIntervalAndShowsTheFirstDialogOncePerUid() throws Exception {
        // The interval in the server reply must reach the requester unchanged, so 120 sent gives
        // 120 read.
        antiServer.data.put("interval", 120);
        signInMinor();
        HeartbeatRequester requester = (HeartbeatRequester) field(watcher(), "heartbeat");
        assertEquals(120, requester.interval);
        assertFalse(((String) field(requester, "token")).isEmpty());
        Dialog first = showing();
        assertTrue(first instanceof PreventAddictionDialog);
        // The remaining-time banner is absent while the first dialog shows and present once that
        // dialog is dismissed.
        assertFalse(shows(game, "今日剩余游戏时间 90 分钟"));
        click(first, "知道了");
        assertFalse(first.isShowing());
        assertTrue(shows(game, "今日剩余游戏时间 90 分钟"));

        // A restart for the same uid must not raise a second dialog. The latest dialog is still
        // the first one, and the banner stays.
        watcher().restart2();
        settle();
        // Settled twice so that both the heartbeat reply and any work it posts run before the
        // check.
        settle();
        assertSame(first, ShadowDialog.getLatestDialog());
        assertTrue(shows(game, "今日剩余游戏时间 90 分钟"));
    }

    @Test
    public void countdownRunsInTheForegroundShowsBannersAtThresholdsThenBlocks() throws Exception {
        // With 100 seconds allowed, the first banner reads 2 minutes, so a partial minute rounds
        // up.
        antiServer.data.put("minor_daily_seconds", 100);
        signInMinor();
        assertTrue(shows(game, "今日剩余游戏时间 2 分钟"));
        // Screen off pauses the count: 60 idle seconds later the 1-minute banner has still not
        // appeared.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(60);
        assertFalse(shows(game, "今日剩余游戏时间 1 分钟"));
        // After unlock, 40 more seconds take 100 down to 60 remaining, which matches the 60-second
        // threshold, so the 1-minute banner shows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(40);
        assertTrue(shows(game, "今日剩余游戏时间 1 分钟"));
        // A final 60 seconds use up the rest. The time-up dialog appears and the watcher marks
        // itself blocked.
        idle(60);
        Dialog timeUp = showing();
        assertTrue(findText(timeUp.getWindow().getDecorView(), TIME_UP_MESSAGE) != null);
        assertTrue((Boolean) field(watcher(), "blocked"));
    }

    @Test
    public void exitGameLogsOutAndStopsTheWatch() throws Exception {
        // A zero allowance makes the time-up dialog the first thing shown after sign-in.
        antiServer.data.put("minor_daily_seconds", 0);
        signInMinor();
        Dialog timeUp = showing();
        assertTrue(findText(timeUp.getWindow().getDecorView(), TIME_UP_MESSAGE) != null);
        click(timeUp, "退出游戏");
        assertFalse(timeUp.isShowing());
        List<String> messages = unityMessages();
        // Exiting sends the logout call to Unity as the last message and leaves elapsed at -1, the
        // value a stopped watch holds.
        assertEquals("NetworkManager.OnTSILogOut()", messages.get(messages.size() - 1));
        assertEquals(-1, field(watcher(), "elapsed"));
    }

    @Test
    public void switchAccountSignsInTheNextAccountAndWatchesIt() throws Exception {
        antiServer.data.put("minor_daily_seconds", 0);
        signInMinor();
        Dialog timeUp = showing();
        click(timeUp, "切换账号");
        settle();
        assertFalse(timeUp.isShowing());
        List<String> messages = unityMessages();
        // The next sign-in reaches Unity with uid 20230001, and the heartbeat then holds that uid
        // as a long and watches it.
        assertTrue(messages.get(messages.size() - 1).startsWith("NetworkManager.OnTSILoginAndroid(1|20230001|"));
        HeartbeatRequester requester = (HeartbeatRequester) field(watcher(), "heartbeat");
        assertEquals(20230001L, field(requester, "uid"));
        assertTrue((Boolean) field(watcher(), "watching"));
    }

    @Test
    public void improveInfoOpensTheNameDialogAndCloseDismisses() {
        signInMinor();
        Dialog first = showing();
        click(first, "完善信息");
        Dialog names = showing();
        assertTrue(names instanceof NameAuthenticationDialog);
        // The name dialog's content view holds a LinearLayout whose first two children are the
        // name and ID-number fields, in that order.
        LinearLayout fields = (LinearLayout) ((ViewGroup) names.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("张三");
        ((EditText) fields.getChildAt(1)).setText("110101200901011234");
        // A successful submit closes only the name dialog and shows a success toast. The first
        // dialog stays up beneath it until it is dismissed.
        click(names, "提交");
        assertFalse(names.isShowing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isShowing());
        click(first, "知道了");
        assertFalse(first.isShowing());
    }

    @Test
    public void aDisableReplyStopsTheWatch() throws Exception {
        // Listing 130001 under disabled_games makes the reply stop the watch without any dialog,
        // so the latest dialog is the one from before sign-in.
        antiServer.data.put("disabled_games", new JSONArray().put(130001));
        Dialog before = ShadowDialog.getLatestDialog();
        signInMinor();
        assertFalse((Boolean) field(watcher(), "watching"));
        assertEquals(-1, field(watcher(), "elapsed"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void stopAndRestart2ResetTheWatch() throws Exception {
        signInMinor();
        AntiWatcherImpl watcher = watcher();
        // stop leaves elapsed at -1, blocked set and the heartbeat uid at -1. restart2 then signs
        // in again, giving elapsed 1, blocked cleared, and a new uid and token from the server.
        watcher.stop();
        assertEquals(-1, field(watcher, "elapsed"));
        assertTrue((Boolean) field(watcher, "blocked"));
        HeartbeatRequester requester = (HeartbeatRequester) field(watcher, "heartbeat");
        assertEquals(-1L, field(requester, "uid"));
        watcher.restart2();
        settle();
        assertEquals(1, field(watcher, "elapsed"));
        assertFalse((Boolean) field(watcher, "blocked"));
        assertEquals(20230002L, field(requester, "uid"));
        assertFalse(((String) field(requester, "token")).isEmpty());
    }

    @Test
    public void thresholdIsTheOneWhoseLastFiveSecondsHoldTheRemainingTime() {
        // Remaining time at or below 0 gives 0. Otherwise a threshold t matches when t-5 <
        // remaining <= t, so 56 gives 60 and 55 gives -1 for no match. When two thresholds cover
        // 58, the list order 60, 62 yields 60.
        List<Integer> thresholds = Arrays.asList(600, 300, 60);
        assertEquals(0, AntiMath.findThreshold(0, thresholds));
        assertEquals(0, AntiMath.findThreshold(-4, thresholds));
        assertEquals(60, AntiMath.findThreshold(60, thresholds));
        assertEquals(60, AntiMath.findThreshold(56, thresholds));
        assertEquals(-1, AntiMath.findThreshold(55, thresholds));
        assertEquals(300, AntiMath.findThreshold(298, thresholds));
        assertEquals(60, AntiMath.findThreshold(58, Arrays.asList(60, 62)));
    }

    @Test
    public void adultStateMapsToTheRequestCode() {
        // Pairs are state then expected code: 3 gives 1; 0 and 4 give 3; 1, 2 and the unlisted 9
        // give 2.
        int[][] cases = {{0, 3}, {4, 3}, {1, 2}, {2, 2}, {3, 1}, {9, 2}};
        for (int[] c : cases) {
            assertEquals("state " + c[0], c[1], AntiMath.toStateCode(c[0]));
        }
    }
}
