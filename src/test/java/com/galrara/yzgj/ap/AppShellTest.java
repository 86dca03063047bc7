/*
 * Checks the app shell around the game. The tests cover the flags stored at start, the splash
 * delay, what starting UnityPlayerActivity requests and starts, the Unity bridge methods (channel
 * id, user center, exit prompt, Reyun info, asset loading, operator id), the notice web page,
 * forwarding by the WeChat entry activity, and two push classes. Each test runs with the servers
 * and the status wait from AppTestCase, and most go through startGame, which leaves an initialised
 * channel for the teardown to destroy.
 */
package com.galrara.yzgj.ap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galrara.yzgj.AppTestCase;
import com.galrara.yzgj.m4399.wxapi.WXEntryActivity;
import com.igexin.b.a.b.a.a.d;
import com.igexin.push.core.a.f;
import com.igexin.push.response.PushResponse;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.activity.LHWelcomeActivity;
import com.selvevik.game.api.activity.NoticeActivity;
import com.selvevik.game.api.connector.ITsiWxHandler;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.PreferencesUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.m4399.operate.OperateCenter;

public class AppShellTest extends AppTestCase {

    @Test
    public void appStartTurnsOnDebugCreatesApiAndStoresStatus() {
        Context app = RuntimeEnvironment.getApplication();
        // DEBUG is on and GameApi.gameApi exists once the application has started, before any
        // activity runs.
        assertTrue(LogUtil.DEBUG);
        assertNotNull(GameApi.gameApi);
        assertEquals(2, PreferencesUtils.fetchIntFlag(app, PreferencesUtils.SH_PERMISS_NEWVERSION));
        assertEquals(0, PreferencesUtils.fetchIntFlag(app, PreferencesUtils.LH_BULLETIN_FLAG));
        assertEquals("sdkboth", PreferencesUtils.fetchStringFlag(app, PreferencesUtils.SH_TEENREQUEST_WAY));
        // These values come from the start-up status; SH_TEENREQUEST_MIN is also the flag that
        // AppTestCase waits on, so all of them are stored by the time this runs.
        assertEquals(5, PreferencesUtils.fetchIntFlag(app, PreferencesUtils.SH_TEENREQUEST_MIN));
        assertTrue(PreferencesUtils.fetchStringFlag(app, PreferencesUtils.LH_BULLETIN_URL).endsWith("bulletin.html"));
    }

    @Test
    public void splashOpensTheGameActivityAfterTwoSeconds() {
        LHWelcomeActivity welcome = Robolectric.buildActivity(LHWelcomeActivity.class).setup().get();
        // Advancing the clock by 1900 ms and then 100 ms shows that nothing starts before 2000 ms
        // and that the lhid.MAIN intent starts at the 2 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals("lhid.MAIN", main.getAction());
        // Resolving the action through the package manager checks that the manifest maps lhid.MAIN
        // to UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(),
                welcome.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        assertTrue(welcome.isFinishing());

        // A second splash is backed out of and destroyed before its delay ends; after a further
        // 2000 ms it must have started nothing.
        ActivityController<LHWelcomeActivity> left = Robolectric.buildActivity(LHWelcomeActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    /** The splash of an app that ships no welcome drawable. */
    public static class NoDrawableWelcome extends LHWelcomeActivity {
        @Override
        @SuppressWarnings("deprecation")
        public Resources getResources() {
            Resources real = super.getResources();
            return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    // Any drawable lookup returns 0, the value for an absent resource, while ids
                    // and other types still resolve through the real resources.
                    return "drawable".equals(defType) ? 0 : real.getIdentifier(name, defType, defPackage);
                }
            };
        }
    }

    @Test
    public void splashWithoutTheDrawableOpensTheGameAtOnce() {
        NoDrawableWelcome welcome = Robolectric.buildActivity(NoDrawableWelcome.class).setup().get();
        // One idle with no clock advance is enough here: without the drawable there is no 2 s
        // wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lhid.MAIN", shadowOf(welcome).getNextStartedActivity().getAction());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void gameStartRequestsPermissionsShowsUnityStartsPushAndInits() {
        UnityPlayerActivity game = startGame();
        // READ_PHONE_STATE is asked for at run time; the overlay permission is not in that request
        // but is sent through the ACTION_MANAGE_OVERLAY_PERMISSION settings screen instead.
        List<String> requested = Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains("android.permission.READ_PHONE_STATE"));
        assertFalse(requested.contains("android.permission.SYSTEM_ALERT_WINDOW"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        assertTrue(shadowOf(game).getContentView() instanceof UnityPlayer);
        // The static field holds the running game activity, which the static getOperatorID test
        // below relies on.
        assertSame(game, UnityPlayerNativeActivity.activity);
        assertEquals(PushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(logged("GTIntentService", "clientid = "));
        // Init leaves a global listener on OperateCenter; the exit test checks that quitting
        // clears it.
        assertNotNull(OperateCenter.getInstance().getOnInitGloabListener());
    }

    @Test
    public void getChannelSendsTheChannelIdToLogoGui() {
        startGame().getChannel("LogoGUI");
        // The channel id 4399 is sent to the Unity object that the caller names, through its
        // GetMessageOnStart method.
        assertTrue(unityMessages().contains("LogoGUI.GetMessageOnStart(4399)"));
    }

    @Test
    public void enterUserCenterPrintsThatTheChannelLacksIt() {
        UnityPlayerActivity game = startGame();
        // Clears the start-up intents so the null check at the end sees only what enterUserCenter
        // started.
        shadowOf(game).clearNextStartedActivities();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream previous = System.out;
        // System.out is captured, and the finally block restores it even if the call throws.
        System.setOut(new PrintStream(out, true));
        try {
            game.enterUserCenter();
        } finally {
            System.setOut(previous);
        }
        // With no user center in this channel, a message is printed and no activity is opened.
        assertTrue(out.toString().contains("SDK 用户中心访问失败"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void exitPromptContinueKeepsPlayingAndQuitEnds() {
        final UnityPlayerActivity game = startGame();
        game.exitGame();
        settle();
        // The first prompt is answered with "继续游戏", which only closes it: the game keeps running.
        click(ShadowDialog.getLatestDialog(), "继续游戏");
        assertFalse(game.isFinishing());

        game.exitGame();
        settle();
        final AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // "退出游戏" reaches System.exit, caught by assertExits; before that point the game is
        // finishing and the OperateCenter listener is cleared.
        assertExits(() -> click(prompt, "退出游戏"));
        assertTrue(game.isFinishing());
        assertNull(OperateCenter.getInstance().getOnInitGloabListener());
    }

    @Test
    public void reyunInfoDescribesTheDevice() throws Exception {
        // The campaign id passed in is echoed back under _campaignid in the JSON string.
        JSONObject info = new JSONObject(startGame().GetReyunInfo("campaign-7"));
        assertEquals("campaign-7", info.getString("_campaignid"));
        assertEquals("1.0", info.getString("_app_version"));
        assertEquals("Android", info.getString("_ryos"));
        // Two integers joined by '*', e.g. "480*800".
        assertTrue(info.getString("_resolution").matches("\\d+\\*\\d+"));
    }

    @Test
    public void loadAbGivesAnAssetsBytesAndNothingForAMissingOne() throws Exception {
        UnityPlayerActivity game = startGame();
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected bytes are read straight from assets; LoadAB must return the same bytes, and
        // a missing asset gives an empty array rather than null.
        try (InputStream in = game.getAssets().open("lhsdk_params.properties")) {
            in.transferTo(expected);
        }
        assertArrayEquals(expected.toByteArray(), game.LoadAB("lhsdk_params.properties"));
        assertEquals(0, game.LoadAB("no/such.ab").length);
    }

    @Test
    public void operatorIdFollowsTheSubscriberIdPrefix() {
        UnityPlayerActivity game = startGame();
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // With no subscriber id set, the answer is "4". The prefix 46001 maps to "China Unicom",
        // 46007 to "China Mobile", and a non-460 id such as 310260… to "no sim card".
        assertEquals("4", UnityPlayerNativeActivity.getOperatorID());
        shadowOf(phone).setSubscriberId("460011234567890");
        assertEquals("China Unicom", UnityPlayerNativeActivity.getOperatorID());
        shadowOf(phone).setSubscriberId("460071234567890");
        assertEquals("China Mobile", UnityPlayerNativeActivity.getOperatorID());
        shadowOf(phone).setSubscriberId("310260000000000");
        assertEquals("no sim card", UnityPlayerNativeActivity.getOperatorID());
    }

    @Test
    public void noticePageLoadsWithProgressWalksBackAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra("httpurl", "http://localhost/notice.html");
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class, intent).setup();
        NoticeActivity notice = controller.get();
        WebView web = notice.findViewById(notice.getResources().getIdentifier("webview", "id", notice.getPackageName()));
        assertEquals("http://localhost/notice.html", shadowOf(web).getLastLoadedUrl());
        // The progress bar is the web view's first child; the chrome client's progress callback
        // sets it, so 40 in gives 40 on the bar.
        ProgressBar progress = (ProgressBar) web.getChildAt(0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());

        // With history present, Back calls goBack once and leaves the activity open.
        shadowOf(web).setCanGoBack(true);
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(notice.isFinishing());

        // The cancel menu item finishes the activity.
        shadowOf(notice).clickMenuItem(notice.getResources().getIdentifier("cancel", "id", notice.getPackageName()));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void wxEntryForwardsEverythingToTheEnabledHandler() {
        final List<String> events = new ArrayList<>();
        // The handler is set on the GameApi singleton and cleared in the finally block so that
        // later tests don't forward to it.
        GameApi.getInstance().enableTsiWx(new ITsiWxHandler() {
            public void onCreate(Bundle savedInstanceState, android.app.Activity activity) {
                events.add("create");
            }

            public void onNewIntent(Intent intent, android.app.Activity activity) {
                events.add("intent " + intent.getAction());
            }

            public void onReq(BaseReq req, android.app.Activity activity) {
                events.add("req");
            }

            public void onResp(BaseResp resp, android.app.Activity activity) {
                events.add("resp");
            }
        });
        try {
            ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
            // newIntent delivers the action "wx.callback", which the handler records as "intent
            // wx.callback", after "create" and before "req" and "resp".
            controller.newIntent(new Intent("wx.callback"));
            controller.get().onReq(new BaseReq() { });
            controller.get().onResp(new BaseResp() { });
            assertEquals(Arrays.asList("create", "intent wx.callback", "req", "resp"), events);
        } finally {
            GameApi.getInstance().enableTsiWx(null);
        }
    }

    @Test
    public void connectionHandlerReconnectsAClosedConnectionOnFiveAndFour() {
        // The client id "cid-5" must reappear in the GTIntentService log after message 5 with TRUE
        // and again after message 4; ShadowLog.clear in between makes the second check see only
        // logs written after message 4.
        d connection = new d(RuntimeEnvironment.getApplication(), new IntentService(), "cid-5");
        f.a().a(connection);
        connection.n.obtainMessage(5, Boolean.TRUE).sendToTarget();
        settle();
        assertTrue(logged("GTIntentService", "clientid = cid-5"));
        ShadowLog.clear();
        connection.n.sendEmptyMessage(4);
        settle();
        assertTrue(logged("GTIntentService", "clientid = cid-5"));
    }

    @Test
    public void pushResponseNeedsTheOkMarkerAtFiveAndSix() {
        PushResponse response = new PushResponse("tag") { };
        // "12345ok" has 'o' and 'k' at indexes 5 and 6, so it succeeds; "12345no" has the wrong
        // marker; "1234ok" has it one place early, at 4 and 5; null also fails.
        response.checkResult("12345ok".getBytes());
        assertTrue(response.success);
        response.checkResult("12345no".getBytes());
        assertFalse(response.success);
        response.checkResult("1234ok".getBytes());
        assertFalse(response.success);
        response.checkResult(null);
        assertFalse(response.success);
    }
}
