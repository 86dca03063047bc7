/*
 * Drives the agreement, bulletin and play-time-limit screens through the game activity and
 * GameApi, with stored preference flags deciding which screen appears. The agreement shows until 2
 * is stored under SH_PERMISS_OLDVERSION. Agreeing stores 2 and opens LHBulletinActivity. A first
 * refusal asks again and a second one exits. The heartbeat test fires the scheduled alarm by hand
 * against a local server whose daily limit is lowered, and expects RegistActivity, which offers
 * platform login or quit.
 */
package com.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrara.sdk.game.activity.LoginActivity;
import com.galrara.yzgj.AppTestCase;
import com.galrara.yzgj.ap.UnityPlayerActivity;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class DataApiTest extends AppTestCase {

    /**
     * Pops started intents until one names LHBulletinActivity, skipping any without a component,
     * and returns null if none does. Skipped intents are used up, so a later call sees only newer
     * starts.
     */
    private static Intent startedBulletin(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !LHBulletinActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The agreement is a fragment found by its tag; null means it was never added.
     */
    private static PermissDialogFragment agreement(Activity activity) {
        return (PermissDialogFragment) activity.getFragmentManager().findFragmentByTag("PermissDialogFragment");
    }

    @Test
    public void bridgeDisplayBulletinShowsTheAgreementWhileANewerVersionIsStored() {
        UnityPlayerActivity game = startGame();
        game.displayBulletin();
        // Waits for the fragment to appear instead of checking at once, then confirms no bulletin
        // was started alongside it.
        await(() -> agreement(game) != null);
        assertNull(startedBulletin(game));
    }

    @Test
    public void displayBulletinOpensTheBulletinOnlyWithFlagZeroAndAUrl() {
        UnityPlayerActivity game = startGame();
        // With 2 stored the agreement is skipped, and the bulletin opens at once with the page URL
        // inside its bulletin_bundle extra.
        PreferencesUtils.storeIntFlag(game, PreferencesUtils.SH_PERMISS_OLDVERSION, 2);
        GameApi.getInstance().displayBulletin(game, 0);
        Intent bulletin = startedBulletin(game);
        assertTrue(bulletin.getBundleExtra("bulletin_bundle").getString("url").endsWith("bulletin.html"));
        assertNull(agreement(game));

        // Flag 1 suppresses the bulletin. Flag 0 with no stored URL also opens nothing, so a
        // bulletin needs both flag 0 and a URL.
        PreferencesUtils.storeIntFlag(game, PreferencesUtils.LH_BULLETIN_FLAG, 1);
        GameApi.getInstance().displayBulletin(game, 0);
        assertNull(startedBulletin(game));
        PreferencesUtils.storeIntFlag(game, PreferencesUtils.LH_BULLETIN_FLAG, 0);
        PreferencesUtils.storeStringFlag(game, PreferencesUtils.LH_BULLETIN_URL, null);
        GameApi.getInstance().displayBulletin(game, 0);
        assertNull(startedBulletin(game));
    }

    @Test
    public void agreeingStoresTheVersionAndOpensTheBulletin() {
        UnityPlayerActivity game = startGame();
        GameApi.getInstance().displayBulletin(game, 0);
        settle();
        Dialog dialog = agreement(game).getDialog();
        // Views are looked up by resource name. The agreement text is a WebView whose last load
        // ends in agreement.html.
        WebView page = (WebView) view(dialog, "tvPermissContent");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement.html"));
        // Agreeing stores version 2, starts the bulletin and dismisses the dialog.
        view(dialog, "btnAgree").performClick();
        settle();
        assertEquals(2, PreferencesUtils.fetchIntFlag(game, PreferencesUtils.SH_PERMISS_OLDVERSION));
        assertNotNull(startedBulletin(game));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusingAsksAgainCancelReturnsAndConfirmExits() throws Exception {
        UnityPlayerActivity game = startGame();
        GameApi.getInstance().displayBulletin(game, 0);
        settle();
        Dialog agreementDialog = agreement(game).getDialog();
        // The first refusal opens a confirmation. Its cancel closes only that confirmation,
        // leaving the agreement showing.
        view(agreementDialog, "btnRefuse").performClick();
        settle();
        final Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        view(ask, "btnCancel").performClick();
        assertFalse(ask.isShowing());
        assertTrue(agreementDialog.isShowing());

        // A second refusal is confirmed through the shared exit check. The stored version stays
        // -1, so the agreement will show again.
        view(agreementDialog, "btnRefuse").performClick();
        settle();
        assertConfirmingRefusalExits();
        assertEquals(-1, PreferencesUtils.fetchIntFlag(game, PreferencesUtils.SH_PERMISS_OLDVERSION));
    }

    @Test
    public void bulletinScreenShowsThePageSizedByPageToolsAndClosingFinishes() {
        // The intent is built through getBulletinBundle, so the url sits under bulletin_bundle
        // exactly where LHBulletinActivity reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LHBulletinActivity.class)
                .putExtra("bulletin_bundle", LHBulletinActivity.getBulletinBundle("http://localhost/b.html"));
        LHBulletinActivity activity = Robolectric.buildActivity(LHBulletinActivity.class, intent).setup().get();
        settle();
        NoticeDialogFragment fragment = PageTools.getInstance().getNoticeDialogFragment();
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("http://localhost/b.html", shadowOf((WebView) view(dialog, "bulletin_webview")).getLastLoadedUrl());
        // The dialog window's width must equal the X of the size PageTools computes for this
        // activity.
        assertEquals(PageTools.getInstance().getSize(activity).getX(), dialog.getWindow().getAttributes().width);
        // Closing the notice also finishes the host activity.
        view(dialog, "bulletin_close").performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmHeartbeatOpensRegistActivityWhenPlayTimeIsUsedUp() throws Exception {
        UnityPlayerActivity game = startGame();
        game.login();
        settle();
        // A uid made from the current time, so the server sees a different uid on each run.
        game.setUID("uid-beat-" + System.nanoTime());
        Context app = RuntimeEnvironment.getApplication();
        // The daily limit is lowered to 10 and restored in finally, so a failed assertion cannot
        // leave the shared server changed for other tests.
        int limit = tsiServer.data.getInt("daily_minutes");
        tsiServer.data.put("daily_minutes", 10);
        try {
            // Earlier starts are cleared so the checks below see only what the beats start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            AlarmManager alarm = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // The next scheduled alarm after login is the heartbeat. Its PendingIntent is sent by
            // hand rather than waiting for the alarm time.
            PendingIntent beat = shadowOf(alarm).getNextScheduledAlarm().operation;
            // The first beat starts nothing. The second is awaited until an activity starts, which
            // must be RegistActivity carrying the server's used_up_msg.
            beat.send();
            settle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            beat.send();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent regist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
            assertEquals(tsiServer.data.getString("used_up_msg"), regist.getStringExtra("msg"));
        } finally {
            tsiServer.data.put("daily_minutes", limit);
        }
    }

    @Test
    public void registActivityLogsInOnThePlatformOrQuitsAndIgnoresBack() {
        Bundle extras = new Bundle();
        extras.putString("msg", "time is up");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtras(extras);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        assertTrue(shows(regist, "time is up"));
        // Back is ignored, so the screen stays until the player picks login or quit.
        regist.onBackPressed();
        assertFalse(regist.isFinishing());
        // Login starts LoginActivity with the flag game_time_limit and finishes this screen.
        findText(regist.getWindow().getDecorView(), "登录").performClick();
        Intent login = shadowOf(regist).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("game_time_limit", login.getStringExtra("flag"));
        assertTrue(regist.isFinishing());

        // A second instance built from the same intent covers the quit path, which finishes it
        // while the message is still shown.
        RegistActivity quit = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        findText(quit.getWindow().getDecorView(), "退出").performClick();
        assertTrue(quit.isFinishing());
        assertTrue(((TextView) findText(quit.getWindow().getDecorView(), "time is up")).getText().length() > 0);
    }
}
