/*
 * Exercises GameApi through the 4399 channel and the Unity bridge of UnityPlayerActivity. Login
 * results reach Unity as NetworkManager messages. Setting a uid after login makes the app report
 * register, login, startgame, offline, recharge and createrole to the TSI server, where the tests
 * read them back, polling with await because the reports are sent from background threads. Pay
 * dialogs are answered by clicking their buttons, and the static paid field of OperateCenter
 * decides whether "支付" succeeds. The remaining tests check unsupported calls, channel info from
 * the manifest and the agreement dialog.
 */
package com.selvevik.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;

import com.galrara.yzgj.AppTestCase;
import com.galrara.yzgj.ap.UnityPlayerActivity;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.connector.IDisplayCallback;
import com.selvevik.game.api.util.LHCheckSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.m4399.operate.OperateCenter;

public class GameApiTest extends AppTestCase {

    private static String lastUnityMessage() {
        List<String> messages = unityMessages();
        // Gives "" when nothing has reached Unity, so an equals or contains check fails instead of
        // throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    private static boolean reported(String action, String key, String value) {
        for (Map<String, String> report : tsiServer.reports(action)) {
            // Comparing value.equals(...) keeps a report without that key from throwing; true when
            // any report for the action carries the value.
            if (value.equals(report.get(key))) {
                return true;
            }
        }
        return false;
    }

    private static UnityPlayerActivity loggedInGame(String uid) {
        UnityPlayerActivity game = startGame();
        game.login();
        settle();
        // The uid is set only after the login has settled; the TSI reports checked in the tests
        // carry this uid.
        game.setUID(uid);
        return game;
    }

    @Test
    public void loginSendsServerCityKeyChannelAndAppToUnity() {
        startGame().login();
        settle();
        String message = lastUnityMessage();
        // The pattern is 1|20230002|32 lowercase hex digits|channel 4399|app id 1001; the last two
        // match the manifest values checked in channelInfoComesFromTheManifest.
        assertTrue(message, message.matches("NetworkManager\\.OnTSILoginAndroid\\(1\\|20230002\\|[0-9a-f]{32}\\|4399\\|1001\\)"));
    }

    @Test
    public void aFailedLoginSendsNothing() {
        UnityPlayerActivity game = startGame();
        // Destroying GameApi before the login makes it fail, and a failed login must send no
        // OnTSILoginAndroid message.
        GameApi.getInstance().onDestroy(game);
        game.login();
        settle();
        assertFalse(lastUnityMessage().contains("OnTSILoginAndroid"));
    }

    @Test
    public void setUidRegistersAndLogsInWithTsiAndStartsTheHeartbeatAlarm() {
        loggedInGame("uid-set-1");
        await(() -> reported("login", "uid", "uid-set-1"));
        // The latest register report carries the uid, together with the app id, channel and
        // version from the manifest and the os value "android".
        Map<String, String> register = tsiServer.reports("register").get(tsiServer.reports("register").size() - 1);
        assertEquals("uid-set-1", register.get("uid"));
        assertEquals("1001", register.get("appid"));
        assertEquals("4399", register.get("channel"));
        assertEquals("1.0", register.get("version"));
        assertEquals("android", register.get("os"));
        AlarmManager alarm = (AlarmManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        // The heartbeat alarm repeats every 5 × 60000 = 300000 ms.
        assertEquals(5 * 60000L, shadowOf(alarm).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void logoutTellsUnityAndReportsOffline() {
        UnityPlayerActivity game = loggedInGame("uid-out-1");
        game.logout();
        settle();
        assertEquals("NetworkManager.OnTSILogOut()", lastUnityMessage());
        await(() -> reported("offline", "uid", "uid-out-1"));
        // Counted before the resume so that await can wait for exactly one more startgame.
        final int started = tsiServer.reports("startgame").size();
        GameApi.getInstance().onDestroy(game);
        GameApi.getInstance().onResume(game);
        await(() -> tsiServer.reports("startgame").size() > started);
        // Even after the later onDestroy, the offline count for this uid stays at 1: a destroy
        // after logout does not report it again.
        assertEquals(1, tsiServer.reports("offline").stream().filter(r -> "uid-out-1".equals(r.get("uid"))).count());
    }

    private static void pay(UnityPlayerActivity game, String order) {
        // Price "600" and product "gem_60" are what the recharge report must carry in the paid
        // test.
        game.onPay("player", "1", order, "600", "gem_60", "60 gems", "", "", "", "");
        settle();
    }

    @Test
    public void unpaidAndCancelledPaymentsSendZero() {
        UnityPlayerActivity game = loggedInGame("uid-pay-0");
        pay(game, "order-unpaid");
        // With paid left false, "支付" sends 0 just as "取消" does, and the order is never reported as
        // a recharge.
        click(ShadowDialog.getLatestDialog(), "支付");
        assertEquals("NetworkManager.OnGetBuyCashAnd(0)", lastUnityMessage());
        pay(game, "order-cancel");
        click(ShadowDialog.getLatestDialog(), "取消");
        assertEquals("NetworkManager.OnGetBuyCashAnd(0)", lastUnityMessage());
        assertFalse(reported("recharge", "order_id", "order-unpaid"));
    }

    @Test
    public void aPaidPaymentSendsOneAndReportsTheRecharge() throws Exception {
        Field paid = OperateCenter.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // The static paid field is forced true through reflection and reset in the finally block
        // so that other tests still see unpaid payments.
        paid.set(null, true);
        try {
            UnityPlayerActivity game = loggedInGame("uid-pay-1");
            pay(game, "order-paid");
            click(ShadowDialog.getLatestDialog(), "支付");
            assertEquals("NetworkManager.OnGetBuyCashAnd(1)", lastUnityMessage());
            await(() -> reported("recharge", "order_id", "order-paid"));
            Map<String, String> recharge = tsiServer.reports("recharge").get(tsiServer.reports("recharge").size() - 1);
            assertEquals("600", recharge.get("amount"));
            assertEquals("uid-pay-1", recharge.get("uid"));
            assertEquals("gem_60", recharge.get("product_id"));
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void payResultCarriesOrderResultAndDescription() throws Exception {
        UnityPlayerActivity game = startGame();
        final LHResult[] result = new LHResult[1];
        LHPayInfo payInfo = new LHPayInfo();
        payInfo.setOrderSerial("order-json");
        payInfo.setProductPrice("1000");
        // Price 1000 × count 2 = 2000, which the dialog shows as "20元".
        payInfo.setProductCount("2");
        payInfo.setProductName("gems");
        payInfo.setPayCallback(r -> result[0] = r);
        GameApi.getInstance().onPay(game, payInfo);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("20元"));
        click(dialog, "取消");
        // Cancel gives code 19 with "pay cancel" as both result and description; a failed "支付"
        // below gives code 18 with "pay fail".
        assertEquals(19, result[0].getCode());
        JSONObject data = new JSONObject(result[0].getData());
        assertEquals("order-json", data.getString("orderId"));
        assertEquals("pay cancel", data.getString("result"));
        assertEquals("pay cancel", data.getString("description"));
        // The same payInfo is reused, so its callback overwrites result[0] with the second
        // outcome.
        GameApi.getInstance().onPay(game, payInfo);
        settle();
        click(ShadowDialog.getLatestDialog(), "支付");
        assertEquals(18, result[0].getCode());
        assertEquals("pay fail", new JSONObject(result[0].getData()).getString("result"));
    }

    @Test
    public void anEmptyOrderSerialIsRefused() {
        UnityPlayerActivity game = startGame();
        final LHResult[] result = new LHResult[1];
        LHPayInfo payInfo = new LHPayInfo();
        payInfo.setOrderSerial("");
        payInfo.setPayCallback(r -> result[0] = r);
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        GameApi.getInstance().onPay(game, payInfo);
        settle();
        // An empty order serial opens no dialog, since the latest dialog is still the same object,
        // and never calls back.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertNull(result[0]);
    }

    @Test
    public void resumeReportsStartGameAndDestroyAfterLoginReportsOfflineAndStopsTheAlarm() {
        UnityPlayerActivity game = loggedInGame("uid-life-1");
        final int started = tsiServer.reports("startgame").size();
        GameApi.getInstance().onResume(game);
        await(() -> tsiServer.reports("startgame").size() > started);
        GameApi.getInstance().onDestroy(game);
        await(() -> reported("offline", "uid", "uid-life-1"));
        AlarmManager alarm = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // After destroy there is no scheduled alarm: the heartbeat is cancelled along with the
        // offline report.
        assertNull(shadowOf(alarm).getNextScheduledAlarm());
    }

    @Test
    public void onlyCreateRoleIsReportedToTsi() {
        UnityPlayerActivity game = loggedInGame("uid-role-1");
        LHRole login = new LHRole();
        login.setRoleName("role-login");
        login.setDataType(LHRoleDataType.loginRole);
        GameApi.getInstance().submitRoleData(game, login);
        LHRole created = new LHRole();
        created.setRoleName("role-created");
        created.setDataType(LHRoleDataType.createRole);
        GameApi.getInstance().submitRoleData(game, created);
        await(() -> reported("createrole", "role_name", "role-created"));
        // A loginRole submission only logs the unsupported message; only createRole reaches the
        // server.
        assertFalse(reported("createrole", "role_name", "role-login"));
        assertTrue(logged("LHSDK", "渠道不支持此操作<submitRoleData>"));
    }

    @Test
    public void channelExtrasAreUnsupportedByThe4399Channel() {
        UnityPlayerActivity game = startGame();
        GameApi api = GameApi.getInstance();
        api.enterUserCenter(game);
        api.enterSdkBBS(game);
        api.realNameRegister(game, r -> { });
        api.antiAddictionQuery(game, r -> { });
        api.uploadScore(game, new LHScore(), r -> { });
        api.showFloatToolBar(game);
        api.hideFloatToolBar(game);
        // enterSdkBBS logs under the name "enterBBS"; the float toolbar calls are only made, and
        // no log is checked for them.
        for (String call : new String[] {"enterUserCenter", "enterBBS", "realNameRegister", "antiAddictionQuery", "uploadScore"}) {
            assertTrue(call, logged("LHSDK", "渠道不支持此操作<" + call + ">"));
        }
        assertFalse(LHCheckSupport.getCheckSupport().isSupportUserCenter());
        assertTrue(LHCheckSupport.getCheckSupport().isSupportLogout());
    }

    @Test
    public void channelInfoComesFromTheManifest() {
        UnityPlayerActivity game = startGame();
        // Channel id, TSI app id and key, and the WeChat app id and secret are all read from the
        // manifest through the activity.
        assertEquals("4399", GameApi.getChannelInfo(game).getChannelId());
        assertEquals("1001", GameApi.getChannelInfo(game).getTsiAppId());
        assertEquals("local-tsi-app-key", GameApi.getChannelInfo(game).getTsiAppKey());
        assertEquals("wx5a1d0c2b4e6f8a90", GameApi.fetchTSIWxAppId(game));
        assertEquals("local-wx-secret", GameApi.fetchTSIWxAppSecret(game));
        assertFalse(GameApi.getInstance().isShowCenter(game));
        assertEquals("4.0.14_800", GameApi.getInstance().getSDKVersion());
    }

    @Test
    public void displayAgreementShowsTheAgreementAndTellsTheGameAgreeOrRefuse() throws Exception {
        UnityPlayerActivity game = startGame();
        final List<String> heard = new ArrayList<>();
        IDisplayCallback callback = new IDisplayCallback() {
            public void agree() {
                heard.add("agree");
            }

            public void refuse() {
                heard.add("refuse");
            }
        };
        GameApi.getInstance().displayAgreement(game, callback);
        settle();
        // The agreement shows in the PermissDialogFragment; its btnAgree button calls agree.
        view(((DialogFragment) game.getFragmentManager().findFragmentByTag("PermissDialogFragment")).getDialog(), "btnAgree").performClick();
        assertEquals(Arrays.asList("agree"), heard);

        GameApi.getInstance().displayAgreement(game, callback);
        settle();
        // btnRefuse opens a confirm dialog, and confirming it ends the process; the callback then
        // has heard agree followed by refuse.
        view(((DialogFragment) game.getFragmentManager().findFragmentByTag("PermissDialogFragment")).getDialog(), "btnRefuse").performClick();
        settle();
        assertConfirmingRefusalExits();
        assertEquals(Arrays.asList("agree", "refuse"), heard);
    }
}
