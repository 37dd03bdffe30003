package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.signup.Exixtinguser;
import com.briterel.redmilapp.activity.signup.step1signup;
import com.briterel.redmilapp.stub.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;

/** P1: start, sign-up, login (jobs J1-J19 of the notes). */
public class StartJobsTest extends JobTestBase {
    static final String MOBILE = "9876543210";
    static final String PIN = "4321";

    /** A user the backend already knows, as after an earlier sign-up. */
    static JsonObject knownUser() {
        JsonObject u = Backend.obj("Id", backend.state.newId(), "Mobileno", MOBILE, "Name", "Asha Rao",
                "Mallname", "Asha", "Mpin", PIN);
        backend.state.users.put(MOBILE, u);
        return u;
    }

    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Signs in through the app's own screens: launcher, mobile number, MPIN (remembered or not). */
    static Activity logIn(boolean remember) {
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

    @Test
    public void j1_launcherWithoutStoredLoginOpensSignUp() {
        Activity splash = open(launcher());
        assertEquals(step1signup.class.getName(), nextStarted(splash, 10_000).getComponent().getClassName());
    }

    @Test
    public void j1_rememberedMpinLogsInSilentlyOnNextStart() {
        knownUser();
        logIn(true);
        Activity splash = open(launcher());
        Intent next = nextStarted(splash, 10_000);
        assertEquals(maindrawer.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.log.get(backend.log.size() - 1).startsWith("mpin "));
    }
}
