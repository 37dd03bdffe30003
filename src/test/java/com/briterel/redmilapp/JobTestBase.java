package com.briterel.redmilapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.redmilapp.service.MyFirebaseMessagingService;
import com.briterel.redmilapp.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * What every job test shares: the stand-in backend (started once, emptied before each test), the host's part of
 * Firebase (a token handed to the app's messaging service) and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /** The FCM token the host hands the app; MyUtils.token takes its first 11 characters. */
    public static final String FCM_TOKEN = "fcm-token-0123456789abcdef";
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void freshBackendAndToken() {
        backend.reset();
        handTokenToApp();
    }

    /** Firebase's part, as the host does it: the app's messaging service gets a new token. */
    public static void handTokenToApp() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(FCM_TOKEN);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (Volley delivers there) until cond holds. */
    public static void idleUntil(String what, BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    public static Intent nextStarted(Activity from, long timeoutMs) {
        Intent[] got = new Intent[1];
        idleUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            got[0] = shadowOf(from).getNextStartedActivity();
            return got[0] != null;
        }, timeoutMs);
        return got[0];
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return ctl.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(new Intent(app(), screen));
    }

    public static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Every text a screen shows, joined: for asserting what the user sees. */
    public static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
