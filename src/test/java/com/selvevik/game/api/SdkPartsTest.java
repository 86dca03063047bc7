/*
 * Robolectric tests that drive parts of the game SDK through a real activity and check what comes
 * back: dialogs and their buttons, callbacks, stored preferences, generated ids, computed sizes
 * and parsed files. Tests that need UI build their own activity, and callbacks are gathered into
 * local lists so each assertion can check both the values and their order. Timed work moves only
 * when a test idles the main looper, so delays are measured in virtual milliseconds. Static state
 * that outlives a test, namely the update handler and Build.VERSION.SDK_INT, is put back in
 * finally blocks so that later tests see the defaults.
 */
package com.selvevik.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.data.api.NoticeHelper;
import com.data.api.PageTools;
import com.data.api.PageUrlConfigManager;
import com.data.api.utils.PackageManagerPlugin;
import com.data.api.utils.PhoneInfoUtils;
import com.galrara.yzgj.AppTestCase;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.extras.ASUpdateApp;
import com.selvevik.game.api.lhsdk.proxy.LHPayProxy;
import com.selvevik.game.api.lhsdk.proxy.LHUserManagerProxy;
import com.selvevik.game.api.splash.AssetSplash;
import com.selvevik.game.api.splash.ISplash;
import com.selvevik.game.api.splash.ResSplash;
import com.selvevik.game.api.splash.SplashSequence;
import com.selvevik.game.api.util.DialogUtil;
import com.selvevik.game.api.util.PreferencesUtils;
import com.selvevik.game.api.util.SaveFileUtil;
import com.selvevik.game.api.util.TCMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * click, settle, await and tsiServer are not declared here, so they come from AppTestCase.
 */
public class SdkPartsTest extends AppTestCase {

    @Test
    public void updateDialogDownloadsThroughTheHandlerOrAViewerAndCanBeSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Context> updates = new ArrayList<>();
        // The handler records the context of each optionalUpdate call, so the first click on 下载
        // must reach it exactly once, with the activity.
        GameApi.setUpdateAppHandler(new ASUpdateApp() {
            @Override
            public void optionalUpdate(Context c, Object obj) {
                updates.add(c);
            }
        });
        try {
            DialogUtil.showNormalUpdateDialog(activity, "http://localhost/app.apk");
            click(ShadowDialog.getLatestDialog(), "下载");
            assertEquals(Arrays.asList((Context) activity), updates);
        } finally {
            // Clearing the handler keeps it from leaking into other tests. It is also what the
            // second half needs: with no handler, the same click must start an ACTION_VIEW intent
            // on the apk URL instead.
            GameApi.setUpdateAppHandler(null);
        }
        DialogUtil.showNormalUpdateDialog(activity, "http://localhost/app.apk");
        click(ShadowDialog.getLatestDialog(), "下载");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://localhost/app.apk", viewer.getDataString());

        // The skip flag must read NO before anyone chooses 不再提示, and YES afterwards.
        assertEquals(PreferencesUtils.LH_UPDATE_SKIP_FLAG_NO, PreferencesUtils.fetchUpdateFlag(activity));
        DialogUtil.showNormalUpdateDialog(activity, "http://localhost/app.apk");
        click(ShadowDialog.getLatestDialog(), "不再提示");
        assertEquals(PreferencesUtils.LH_UPDATE_SKIP_FLAG_YES, PreferencesUtils.fetchUpdateFlag(activity));
    }

    @Test
    public void splashSequencePlaysInOrderAndGoesOnPastAFailedLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        layout.addView(image);
        activity.setContentView(layout);
        // The drawable is looked up by name at runtime; getIdentifier gives 0 when no such
        // resource exists.
        int drawable = activity.getResources().getIdentifier("com_selvevik_welcome", "drawable", activity.getPackageName());
        final List<String> played = new ArrayList<>();
        SplashSequence sequence = new SplashSequence();
        // Each entry pairs a label with a splash. The wrapping lambda records the label before
        // delegating, so the played list shows the order. The middle splash names an asset that
        // does not exist, so reaching "res again" proves the sequence goes on past a failed load.
        for (final Object[] splash : new Object[][] {{"res", new ResSplash(layout, image, drawable)},
                {"missing asset", new AssetSplash(layout, image, "no/such.png")}, {"res again", new ResSplash(layout, image, drawable)}}) {
            sequence.addSplash((a, listener) -> {
                played.add((String) splash[0]);
                ((ISplash) splash[1]).play(a, listener);
            });
        }
        // A one-element array lets the lambda set the flag, since the local itself must stay
        // effectively final.
        final boolean[] finished = new boolean[1];
        sequence.play(activity, () -> finished[0] = true);
        // The loop runs at most 20 rounds of 500 ms, 10 s of virtual time, with a settle after
        // each round. It stops as soon as the sequence reports done, so the bound only limits a
        // hang.
        for (int i = 0; i < 20 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
        assertTrue(finished[0]);
        assertEquals(Arrays.asList("res", "missing asset", "res again"), played);
    }

    /**
     * This helper builds a pay order of price 600 and count 2 and starts it through the proxy. The
     * caller expects 600 × 2 = 1200 to appear as "12元" in the dialog and as amount "1200" in the
     * recharge report. The pay info is returned so the caller can register it with NoticeHelper.
     */
    private static LHPayInfo testChannelPay(Activity activity, final List<LHResult> results, String order) {
        LHPayInfo payInfo = new LHPayInfo();
        payInfo.setOrderSerial(order);
        payInfo.setProductPrice("600");
        payInfo.setProductCount("2");
        payInfo.setProductId("gem_120");
        payInfo.setProductName("gems");
        // Every pay callback goes into the shared list in call order, so list indexes match the
        // order of the calls.
        payInfo.setPayCallback(results::add);
        new LHPayProxy().onPay(activity, payInfo);
        settle();
        return payInfo;
    }

    @Test
    public void testChannelPayDialogCancelsFailsOrSucceeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LHUser user = new LHUser();
        user.setUid("uid-test-channel");
        // Pay runs with a signed-in user set on NoticeHelper.
        NoticeHelper.getInstance().setLhUser(user);
        List<LHResult> results = new ArrayList<>();
        // Each button is pressed on its own fresh dialog. Results 0, 1 and 2 therefore belong to
        // positive, neutral and negative, which must give codes 19, 18 and 17.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            // The order ids embed the Android button constants. For example, BUTTON_NEGATIVE is
            // -2, which gives "test-order--2".
            NoticeHelper.getInstance().setPayInfo(testChannelPay(activity, results, "test-order-" + button));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("12元"));
            dialog.getButton(button).performClick();
            settle();
        }
        assertEquals(19, results.get(0).getCode());
        assertEquals(18, results.get(1).getCode());
        assertEquals(17, results.get(2).getCode());
        // The check scans the server's recharge reports for the negative button's order and
        // requires amount "1200", that is 600 × 2. If no report matches, the check returns false.
        await(() -> {
            for (Map<String, String> report : tsiServer.reports("recharge")) {
                if (("test-order-" + DialogInterface.BUTTON_NEGATIVE).equals(report.get("order_id"))) {
                    return "1200".equals(report.get("amount"));
                }
            }
            return false;
        });
        // An empty order serial must end with code 18 at index 3, without any button being
        // pressed.
        testChannelPay(activity, results, "");
        assertEquals(18, results.get(3).getCode());
    }

    @Test
    public void testChannelLogsInAMadeUpUserAfterOneSecondAndLogsOutWithEleven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        LHUserManagerProxy users = new LHUserManagerProxy();
        users.setUserListener(activity, new IUserListener() {
            public void onLogin(int resultCode, LHUser user, Object cParams) {
                events.add(resultCode + " " + user.getUid().length() + " " + user.getCityKey() + " " + cParams);
            }

            public void onLogout(int stateCode, String message, Object cParams) {
                events.add(stateCode + " " + cParams);
            }
        });
        // Login is given cParams "p". Nothing may arrive after 999 ms of virtual time, and the
        // extra 1 ms, reaching 1000 ms, must deliver it.
        users.login(activity, "p");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Logout is asserted right after the call, with no idling, so its callback must come
        // synchronously.
        users.logout(activity, "q");
        // The login entry must hold result code 2, a uid 32 characters long, the fixed city key
        // and the passed "p". Logout must report 11 with "q".
        assertEquals(Arrays.asList("2 32 sfu0qeur3qjndsiuafrewqo p", "11 q"), events);
    }

    @Test
    public void moneyConvertsBetweenFenAndYuan() {
        // compareTo is used because BigDecimal.equals also compares scale, so 150 and 150.0 would
        // differ under equals.
        assertEquals(0, new BigDecimal("150").compareTo(TCMoney.createFromRMBYuan(new BigDecimal("1.5")).valueOfRMBFen()));
        assertEquals(new BigDecimal("1.5"), TCMoney.createFromRMBFen(new BigDecimal("150")).valueOfRMBYuan());
        // The ratio of 100 fen to 300 fen must be exactly 0.33 at scale 2, because assertEquals
        // uses equals.
        assertEquals(new BigDecimal("0.33"), TCMoney.createFromRMBFen(new BigDecimal("100"))
                .divide(TCMoney.createFromRMBFen(new BigDecimal("300"))));
        assertEquals(new BigDecimal("1200"), TCMoney.createFromRMBFen(new BigDecimal("600")).multiply(new BigDecimal("2")).valueOfRMBFen());
        // 100 fen divided by 3 must give 33 fen, with the remainder dropped.
        assertEquals(new BigDecimal("33"), TCMoney.createFromRMBFen(new BigDecimal("100")).divide(new BigDecimal("3")).valueOfRMBFen());
    }

    @Test
    public void preferencesKeepFlagsUnderThePackagePrefixWithDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        // A missing int flag must read -1, and a missing string flag null.
        assertEquals(-1, PreferencesUtils.fetchIntFlag(app, "never_stored"));
        assertNull(PreferencesUtils.fetchStringFlag(app, "never_stored"));
        // The flag must land in the file lh_tsi_file_name under its name prefixed with the
        // package, "com.galrara.yzgj.". Reading with default 0 proves the 7 was really written
        // there.
        PreferencesUtils.storeIntFlag(app, PreferencesUtils.LH_PROTOCOL_FLAG, 7);
        assertEquals(7, app.getSharedPreferences("lh_tsi_file_name", Context.MODE_PRIVATE)
                .getInt("com.galrara.yzgj.m4399protocol_flag", 0));
    }

    @Test
    public void phoneInfoGivesBackTheSavedDeviceId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String generated = PhoneInfoUtils.getInstance().androidIeme(app);
        // With no saved id, the call must produce 32 lowercase hex characters.
        assertTrue(generated.matches("[0-9a-f]{32}"));
        // Once deviceIdOfGame.txt exists at the external storage root, its content must be
        // returned in place of a generated id.
        SaveFileUtil.saveFile("saved-device-42", Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/deviceIdOfGame.txt");
        assertEquals("saved-device-42", PhoneInfoUtils.getInstance().androidIeme(app));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is forced to 28 only inside try
        // and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // On API 28 without READ_PHONE_STATE, the id must come back as an empty string.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            assertEquals("", PhoneInfoUtils.getInstance().androidIeme(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("1.0", PackageManagerPlugin.getAppVersion(app));
        assertEquals("1001", PackageManagerPlugin.getMetaDataValue(app, "TSI_APPID"));
        // A meta-data key that is not present must give an empty string, not null.
        assertEquals("", PackageManagerPlugin.getMetaDataValue(app, "NO_SUCH_KEY"));
    }

    @Test
    public void pageToolsSizeTheBulletinByTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageTools phone = PageTools.getInstance().getPhoneSize(activity);
        PageTools size = PageTools.getInstance().getSize(activity);
        // The test screen must be portrait, taller than wide.
        assertTrue(phone.getY() > phone.getX());
        // Multiplying before dividing keeps precision in integer math. For example, a width of 320
        // gives 320 * 18 / 20 = 288, and setDevSize would then give 288 / 5 = 57.
        assertEquals(phone.getX() * 18 / 20, size.getX());
        assertEquals(phone.getY() * 2 / 5, size.getY());
        assertEquals(size.getX() / 5, PageTools.getInstance().setDevSize(activity).getX());
    }

    @Test
    public void pageUrlConfigReadsThePagesOfPermisspage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is written into the activity's files directory under the name the manager
        // reads.
        try (FileWriter out = new FileWriter(new File(activity.getFilesDir(), "permisspage.xml"))) {
            out.write("<Pages><Node pageContent=\"agreement\"/><Other/><Node pageContent=\"privacy\"/></Pages>");
        }
        // Only Node elements count, taken in document order and reduced to their pageContent
        // attribute; the Other element is skipped.
        assertEquals(Arrays.asList("agreement", "privacy"), PageUrlConfigManager.getContentDatas(activity));
    }
}
