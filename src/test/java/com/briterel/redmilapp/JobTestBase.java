package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.signup.Exixtinguser;
import com.briterel.redmilapp.activity.signup.step1signup;
import com.briterel.redmilapp.service.MyFirebaseMessagingService;
import com.briterel.redmilapp.stub.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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

    /**
     * Lets the app's last calls to the backend come back inside this test: an answer delivered after the test
     * would reach the main looper of the next one.
     */
    @After
    public void settleBackgroundWork() {
        long end = System.currentTimeMillis() + 10_000;
        while (!backend.quietFor(500) && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } catch (RuntimeException | InterruptedException lateAnswer) {
                // the test has its result; what the screen does with a late answer is not part of it
            }
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException lateAnswer) {
            // as above
        }
    }

    /** Firebase's part, as the host does it: the app's messaging service gets a new token. */
    public static void handTokenToApp() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(FCM_TOKEN);
    }

    public static final String MOBILE = "9876543210";
    public static final String PIN = "4321";

    /**
     * A user the backend already knows, as after an earlier sign-up: subscribed (plan "Gold"), with its KYC
     * steps done and 5000 in the cash wallet. Tests change the returned profile for other cases.
     */
    public static JsonObject knownUser() {
        JsonObject u = Backend.obj("Id", backend.state.newId(), "Mobileno", MOBILE, "Name", "Asha Rao",
                "Mallname", "Asha", "Mpin", PIN, "Emailid", "asha@example.com", "PlanId", 2, "PlanName", "Gold",
                "PersonalStatus", true, "Gstatus", true, "Kycstatus", true, "EsignStatus", true,
                "AadharStatus", "True", "AadharName", "Asha Rao", "AadharNo", "123412341234", "PanNo", "ABCDE1234F",
                "AccountNo", "001122334455", "Ifsc", "SBIN0000001", "Beneficiaryname", "Asha Rao", "BankId", "1",
                "Gstid", "-1", "OSAPinCode", "400001", "Occupation", "Shop owner", "Rolltype", "Retailer");
        backend.state.users.put(MOBILE, u);
        backend.state.wallet(u.get("Id").getAsString()).main = new java.math.BigDecimal("5000");
        return u;
    }

    /** The known user's server id. */
    public static String userId() {
        return backend.state.users.get(MOBILE).get("Id").getAsString();
    }

    public static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Signs in through the app's own screens: launcher, mobile number, MPIN (remembered or not). */
    public static Activity logIn(boolean remember) {
        Activity splash = open(launcher());
        step1signup first = open(nextStarted(splash, 10_000));
        ((EditText) first.findViewById(R.id.mobileET)).setText(MOBILE);
        first.findViewById(R.id.submitBtn).performClick();
        Intent toPin = nextStarted(first, 10_000);
        assertEquals(Exixtinguser.class.getName(), toPin.getComponent().getClassName());
        Exixtinguser pinScreen = open(toPin);
        ((EditText) pinScreen.findViewById(R.id.pinET)).setText(PIN);
        ((CheckBox) pinScreen.findViewById(R.id.rememberCB)).setChecked(remember);
        pinScreen.findViewById(R.id.loginBtn).performClick();
        Intent home = nextStarted(pinScreen, 10_000);
        assertEquals(maindrawer.class.getName(), home.getComponent().getClassName());
        return pinScreen;
    }

    /** Logs the known user in through the app's screens and opens the dashboard (maindrawer with Home). */
    public static maindrawer home() {
        if (!backend.state.users.containsKey(MOBILE)) knownUser();
        Activity pinScreen = logIn(false);
        maindrawer home = Robolectric.buildActivity(maindrawer.class,
                new Intent(pinScreen, maindrawer.class).putExtra("mobile", MOBILE).putExtra("reward", "without")).setup().get();
        idleUntil("Home's tiles", () -> home.findViewById(R.id.pre) != null, 10_000);
        // Home's first answers (balance, subscription) are what its tiles read: the user sees them before tapping
        idleUntil("Home's first answers", () -> backend.quietFor(300), 10_000);
        return home;
    }

    /** Taps a view (a Home tile, a drawer item's view, a button) and returns the screen it opens. */
    public static <T extends Activity> T tap(Activity on, int viewId) {
        on.findViewById(viewId).performClick();
        return open(nextStarted(on, 10_000));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (Volley delivers there) until cond holds; the time allowed is doubled for busy machines. */
    public static void idleUntil(String what, BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + 2 * timeoutMs;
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

    /** Taps what the user taps: the view with this id, which must be shown (a view in a hidden panel fails). */
    public static void click(Activity on, int viewId) {
        click(on.findViewById(viewId), "view " + on.getResources().getResourceEntryName(viewId));
    }

    /** Taps the shown view whose layout names this onClick handler (views without ids). */
    public static void click(Activity on, String handler) {
        click(withHandler(on.getWindow().getDecorView(), handler), "a view with onClick " + handler);
    }

    private static void click(View v, String what) {
        assertTrue(what + " is shown", v != null && v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view whose layout names this onClick handler, shown or not. */
    static View withHandler(View v, String handler) {
        View.OnClickListener l = shadowOf(v).getOnClickListener();
        if (l != null) {
            try {
                Field f = l.getClass().getDeclaredField("mMethodName");
                f.setAccessible(true);
                if (handler.equals(f.get(l))) return v;
            } catch (ReflectiveOperationException ignored) {
                // not a layout onClick
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withHandler(((ViewGroup) v).getChildAt(i), handler);
                if (t != null) return t;
            }
        return null;
    }
}
