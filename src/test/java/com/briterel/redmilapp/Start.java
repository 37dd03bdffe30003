package com.briterel.redmilapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The start command (see README): the stand-in backend and the launcher activity under Robolectric as the host,
 * which does only its own part (an FCM token). Prints what each screen shows and where it goes, until a screen
 * waits for the user. Not a test: surefire's default includes leave it out.
 */
public class Start extends JobTestBase {
    @Test
    public void launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = open(launch);
        while (true) {
            System.out.println("== " + screen.getClass().getName());
            System.out.println(textOf(screen.getWindow().getDecorView()).trim());
            Intent next;
            try {
                next = nextStarted(screen, 8_000);
            } catch (AssertionError waiting) {
                System.out.println("== waits for the user");
                return;
            }
            System.out.println("-> " + next.getComponent().getClassName() + " " + next.getExtras());
            screen = open(next);
        }
    }
}
