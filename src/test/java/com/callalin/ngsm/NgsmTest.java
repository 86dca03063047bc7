/*
 * Tests the Ngsm singleton's Java side: parameter checks in init and run, where abuse reports go,
 * and the secure value wrappers. Results arrive through callbacks gathered into lists. Abuse
 * handling is settled on the looper before anything is checked. Ngsm.getInst() is shared, so each
 * test calls ngsmInit with its own activity first. The release-all call at the end invalidates
 * every secure value still held.
 */
package com.callalin.ngsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galrara.yzgj.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class NgsmTest extends AppTestCase {

    /** A game activity with its own abuse handler. */
    public static class ListeningActivity extends Activity implements Ngsm.OnAbuseListener {
        /**
         * Each report is stored as "code message", so a test compares one string.
         */
        final List<String> abuses = new ArrayList<>();

        @Override
        public void onAbuseDetected(int code, String message) {
            abuses.add(code + " " + message);
        }
    }

    @Test
    public void initRefusesBadParametersAndOtherwiseCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<NgsmResult> results = new ArrayList<>();
        // A null activity and a second argument of 0 are both refused. The three results are
        // counted right away, so the callback runs within each call.
        Ngsm.getInst().ngsmInit(null, 1, results::add);
        Ngsm.getInst().ngsmInit(activity, 0, results::add);
        Ngsm.getInst().ngsmInit(activity, 1, results::add);
        assertEquals(3, results.size());
        assertEquals(NgsmResult.INVALID_PARAMETER, results.get(0).getResponse());
        assertEquals(NgsmResult.INVALID_PARAMETER, results.get(1).getResponse());
        assertTrue(results.get(2).isSuccess());
        assertEquals("Success", results.get(2).getMessage());
        assertEquals("3.0.0", Ngsm.getInst().getNativeVersion());
        // Pause and resume are called only to show they do not throw after a successful init.
        Ngsm.getInst().ngsmPause();
        Ngsm.getInst().ngsmResume();
    }

    @Test
    public void runRefusesEmptyKeysAndOtherwiseCompletes() {
        // A null callback is accepted by init.
        Ngsm.getInst().ngsmInit(Robolectric.buildActivity(Activity.class).setup().get(), 1, null);
        final List<NgsmResult> results = new ArrayList<>();
        // An empty or null key is refused with INVALID_PARAMETER before anything runs. With both
        // keys set, the call succeeds.
        Ngsm.getInst().ngsmRun("", "client", results::add);
        Ngsm.getInst().ngsmRun("game", null, results::add);
        Ngsm.getInst().ngsmRun("game", "client", results::add);
        assertEquals(NgsmResult.INVALID_PARAMETER, results.get(0).getResponse());
        assertEquals(NgsmResult.INVALID_PARAMETER, results.get(1).getResponse());
        assertTrue(results.get(2).isSuccess());
    }

    @Test
    public void abuseGoesToTheGamesListenerWhenItHasOne() {
        ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        Ngsm.getInst().ngsmInit(activity, 1, null);
        // The init activity implements OnAbuseListener, so the report reaches it as code and
        // message instead of a dialog.
        Ngsm.getInst().onAbuseDetect(7, "speed hack", true);
        settle();
        assertEquals(1, activity.abuses.size());
        assertEquals("7 speed hack", activity.abuses.get(0));
    }

    @Test
    public void abuseOtherwiseShowsTheDialogWhoseOkLeavesWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ngsm.getInst().ngsmInit(activity, 1, null);
        // An empty message shows the default text SecurityEvent. With the flag false, pressing OK
        // starts no activity.
        Ngsm.getInst().onAbuseDetect(7, "", false);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SecurityEvent", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        // With the flag true, the dialog shows the given message.
        Ngsm.getInst().onAbuseDetect(8, "memory edit", true);
        settle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("memory edit", shadowOf(dialog).getMessage().toString());
        // A later report with the flag false, sent while that dialog is up, does not stop its OK
        // from sending the user to the home screen.
        Ngsm.getInst().onAbuseDetect(9, "", false);
        settle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void secureValuesOfEachTypeAreKeptAndReleased() {
        // Long wrapper: 40 + 5 - 3 gives 42, and each step reports success.
        NgsmSecuLong whole = new NgsmSecuLong();
        assertTrue(whole.setData(40L));
        assertTrue(whole.addData(5L));
        assertTrue(whole.subData(3L));
        assertEquals(Long.valueOf(42), whole.getData());

        // 1.5 + 0.25 - 0.5 is exactly 1.25 in binary floating point, so a zero delta holds.
        NgsmSecuFloat single = new NgsmSecuFloat();
        single.setData(1.5f);
        single.addData(0.25f);
        single.subData(0.5f);
        assertEquals(1.25f, single.getData(), 0f);

        // 10 - 2.5 + 0.125 is exactly 7.625, so a zero delta holds here too.
        NgsmSecuDouble pair = new NgsmSecuDouble();
        pair.setData(10.0);
        pair.subData(2.5);
        pair.addData(0.125);
        assertEquals(7.625, pair.getData(), 0.0);
        // The long is read again after the other two to show each wrapper keeps its own value.
        assertEquals(Long.valueOf(42), whole.getData());

        // The handle is saved before release, because release zeroes m_shandle. Setting through
        // the saved handle is then refused.
        long handle = whole.m_shandle;
        whole.releaseData();
        assertEquals(0, whole.m_shandle);
        assertFalse(Ngsm.getInst().ngsmNativeSetSecuData(handle, 1L));
        // A float write through the double's handle is refused while the double is still held.
        assertFalse(Ngsm.getInst().ngsmNativeSetSecuDataFloat(pair.m_shandle, 1f));
        // Release-all invalidates every remaining handle, so the double's addData now returns
        // false.
        Ngsm.getInst().ngsmNativeReleaseSecuDataAll();
        assertFalse(pair.addData(1.0));
    }
}
