/*
 * Base class for the app's Robolectric tests. The TSI and anti servers start once per test class,
 * and every subclass reads their reports through the shared static fields. Before each test, the
 * code waits until the start-up function status is stored; after each test, it destroys the
 * OperateCenter singleton. The helpers run the main looper between short real sleeps so that
 * replies from background threads get handled. They also read what reached Unity and other log
 * tags through ShadowLog, find dialog views by exact text or id name, and turn System.exit into an
 * exception the test can check.
 */
package com.galrara.yzgj;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.api.PageUrlConfigManager;
import com.galrara.yzgj.ap.UnityPlayerActivity;
import com.selvevik.game.api.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.m4399.operate.OperateCenter;
import stubserver.AntiServer;
import stubserver.TsiServer;

/**
 * Runs each test in the app as Robolectric starts it, with the stand-in servers up and the
 * function status that the app fetches at start stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Subclasses query these for the requests the app sent, e.g. tsiServer.reports("register") in
     * GameApiTest.
     */
    protected static TsiServer tsiServer;
    protected static AntiServer antiServer;

    /**
     * Runs once per class before any test; the servers are not stopped anywhere in this class.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        tsiServer = TsiServer.start();
        antiServer = AntiServer.start();
    }

    @Before
    public void awaitFunctionStatus() {
        // the last flag that the function status stores
        await(() -> PreferencesUtils.fetchIntFlag(RuntimeEnvironment.getApplication(),
                PreferencesUtils.SH_TEENREQUEST_MIN) != PreferencesUtils.LH_INT_EMPTY_VALUE);
    }

    /**
     * Destroying the channel after each test gives the next test's startGame a fresh init; settle
     * lets the main-looper work posted by the teardown run.
     */
    @After
    public void closeChannel() {
        OperateCenter.getInstance().destroy();
        settle();
    }

    protected static UnityPlayerActivity startGame() {
        // setup() takes the activity through create, start, resume and visible; the settle that
        // follows lets init callbacks and server replies land before the caller asserts.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        settle();
        return game;
    }

    /** Runs the main looper and lets background work answer, for about half a second. */
    protected static void settle() {
        // Ten rounds: each round runs the main-looper tasks that are due, then sleeps 30 ms so a
        // background thread can post its result for the next round to run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
    }

    protected static void await(BooleanSupplier condition) {
        // The condition is checked before every round, so the loop ends as soon as it holds; at
        // most 200 rounds × 25 ms, about 5 s of sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
        // The final check turns a timeout into a named assertion failure rather than letting the
        // test go on unchecked.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of swallowing it; the wait is just cut short.
            Thread.currentThread().interrupt();
        }
    }

    /** The messages the Unity game received, as object.method(message). */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // The list keeps log order, so its last entry is the latest message, which GameApiTest's
        // lastUnityMessage relies on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so a prefix such as "clientid = " matches any id that follows it.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The view under root whose text is exactly this, or null. */
    protected static View findText(View root, String text) {
        // Depth-first in child order, returning the first match; contentEquals compares the
        // CharSequence itself, so styled text also matches when its characters are equal.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Dialog dialog, String text) {
        View button = findText(dialog.getWindow().getDecorView(), text);
        // Fails with the missing text named; after the click, settle runs the callbacks the button
        // posts.
        assertTrue("no " + text + " on the dialog", button != null);
        button.performClick();
        settle();
    }

    /** The dialog's view with this id name. */
    protected static View view(Dialog dialog, String id) {
        // The id is resolved by name at run time against the dialog's own package resources.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
                dialog.getContext().getPackageName()));
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Confirms the refusal on the latest dialog (dlg_agree), which must end the process. */
    protected static void assertConfirmingRefusalExits() throws Exception {
        // Taken before the click so that the dialog confirmed is the one showing now.
        final Dialog confirm = ShadowDialog.getLatestDialog();
        // The static contentDatas list is emptied in the finally block even when the exit
        // assertion fails, so pages loaded in this test do not carry over to later tests.
        Field pages = PageUrlConfigManager.class.getDeclaredField("contentDatas");
        pages.setAccessible(true);
        try {
            assertExits(() -> view(confirm, "btnConfirm").performClick());
        } finally {
            pages.set(null, new ArrayList<String>());
        }
    }

    /** Runs the action, which must end the process: System.exit is caught instead. */
    protected static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed; only checkExit throws, so System.exit(status) surfaces as a
        // SecurityException with the message "exit status".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action returned normally; the AssertionError thrown here is not
            // caught by the SecurityException clause below.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // The previous manager is restored on every path.
            System.setSecurityManager(previous);
        }
    }
}
