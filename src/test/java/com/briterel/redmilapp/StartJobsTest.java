package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.signup.step1signup;

import org.junit.Test;

/** P1: start, sign-up, login (jobs J1-J19 of the notes). */
public class StartJobsTest extends JobTestBase {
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

    @Test
    public void j13_dashboardTileOpensItsService() {
        maindrawer home = home();
        Mobileprepaid recharge = tap(home, R.id.pre);
        assertEquals("pre", recharge.getIntent().getStringExtra("value"));
    }
}
