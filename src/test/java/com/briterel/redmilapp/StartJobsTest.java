/*
 * Drives the app's screens under Robolectric from the launcher onward: sign-up, MPIN login and its
 * status-code routes, dashboard tiles, drawer items, wallet, help, the KYC steps, profile edits
 * and a push message, plus direct checks of the request checksum and token in MyUtils. Each test
 * sets up backend.state (users, tables, issued OTPs) through knownUser or direct edits, opens
 * screens with open and nextStarted, fills views and clicks. It then asserts on the next started
 * intent, the latest dialog or toast, backend.state and the default shared preferences. The
 * private helpers chain the common paths so tests can start mid-flow. Answers that arrive later
 * are awaited with idleUntil and dialogWith, which poll a condition up to a limit in milliseconds.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.briterel.redmilapp.activity.all_class.getotp;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.signup.ChangeMPIN;
import com.briterel.redmilapp.activity.signup.Exixtinguser;
import com.briterel.redmilapp.activity.signup.MainActivity;
import com.briterel.redmilapp.activity.signup.forgetpassword;
import com.briterel.redmilapp.activity.signup.step1signup;
import com.briterel.redmilapp.service.Notifications;
import com.briterel.redmilapp.stub.Backend;
import com.briterel.redmilapp.util.ContentValue;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import android.view.View;
import android.webkit.WebView;
import com.briterel.redmilapp.activity.all_class.RaiseAComplaint;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.side_bar.PR_Download;
import com.briterel.redmilapp.activity.signup.AadharVerification;
import com.briterel.redmilapp.activity.signup.Completesignup2;
import com.briterel.redmilapp.activity.signup.Completesignup3;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.activity.signup.Completyesignup1;
import com.briterel.redmilapp.activity.signup.profileupdate1;
import com.briterel.redmilapp.activity.wallet.CashWallet;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.MyUtils;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Locale;
import static org.junit.Assert.assertNotNull;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.briterel.redmilapp.activity.signup.Esign;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Start, sign-up, login. */
public class StartJobsTest extends JobTestBase {
    /**
     * The mobile number the sign-up tests register. The tests expect backend.state.users to have
     * no entry for it until the sign-up form is accepted.
     */
    static final String NEW_MOBILE = "9123456780";

    /** The user allows the permissions the app asks for (location, storage, camera ...), as on first use. */
    @Before
    public void userAllowsThePermissions() throws Exception {
        // Reads the permission list the app's own manifest requests, so every runtime permission
        // check a screen makes finds it granted, as for a user who allowed everything on first
        // use.
        String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Grants each of the requested permissions on the shadowed application.
        shadowOf(app()).grantPermissions(asked);
        // Fine and coarse location are granted by name as well, whether or not the manifest list
        // above includes them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void launcherWithoutStoredLoginOpensSignUp() {
        // No knownUser or logIn precedes this, so nothing is stored and the splash's first started
        // screen must be the start of sign-up.
        Activity splash = open(launcher());
        assertEquals(step1signup.class.getName(), nextStarted(splash, 10_000).getComponent().getClassName());
    }

    @Test
    public void rememberedMpinLogsInSilentlyOnNextStart() {
        // Registers the known user under MOBILE and logs in once with the remembering flag, so the
        // next launch has stored credentials to send.
        knownUser();
        logIn(true);
        Activity splash = open(launcher());
        // The second launch goes from the splash straight to the dashboard with no PIN typed.
        Intent next = nextStarted(splash, 10_000);
        assertEquals(maindrawer.class.getName(), next.getComponent().getClassName());
        // backend.log holds requests in order, so the newest entry being an "mpin " request shows
        // the splash itself sent the stored MPIN.
        assertTrue(backend.log.get(backend.log.size() - 1).startsWith("mpin "));
    }

    @Test
    public void noNetworkOnAutomaticLoginShowsTheConnectionDialog() {
        knownUser();
        logIn(true);
        // The log size before launching, compared at the end to prove that the offline launch sent
        // no request at all.
        int before = backend.log.size();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both the mobile and Wi-Fi entries are marked DISCONNECTED, and the active network is
        // cleared below, so any of the usual connectivity checks reports no network.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        cm.setActiveNetworkInfo(null);
        open(launcher());
        // The connection dialog is recognised by its try-again view.
        Dialog d = dialogWith(R.id.try_again);
        assertTrue(d.isShowing());
        // An unchanged log size means the automatic login was stopped before any call reached the
        // backend.
        assertEquals(before, backend.log.size());
    }

    @Test
    public void newUserSignsUpWithOtpAndReachesTheDashboard() {
        // openWithLocation hands the screen pincode 400001, which is the OSAPinCode value asserted
        // on the stored user below.
        MainActivity form = openWithLocation(afterSignUpOtp());
        // A four-digit PIN, which passes the length check that "567" fails in
        // signUpFormChecksPinLengthBeforeSending.
        fillSignUp(form, "5678");
        form.findViewById(R.id.btn1).performClick();
        // The mall-ready dialog appears only after the sign-up request succeeds, and its text is
        // built from the mall name typed into ed1.
        Dialog ready = dialogWith(R.id.mall_name);
        assertEquals("Ravi Traders Business Mall is ready", ((TextView) ready.findViewById(R.id.mall_name)).getText().toString());
        ready.findViewById(R.id.btn1).performClick();
        // The dialog's button is what moves the user on to the dashboard.
        assertEquals(maindrawer.class.getName(), nextStarted(form, 10_000).getComponent().getClassName());
        JsonObject u = backend.state.users.get(NEW_MOBILE);
        assertEquals("Ravi Traders", u.get("Mallname").getAsString());
        assertEquals("400001", u.get("OSAPinCode").getAsString());
        // The stored username is the server-assigned Id of the new user, not the mobile number.
        assertEquals(u.get("Id").getAsString(), prefs().getString("username", null));
    }

    /** A new mobile number through the launcher and its sign-up OTP: what the OTP screen starts next. */
    private static Intent afterSignUpOtp() {
        // Same route a real user takes: the splash, then the mobile-number screen, then the OTP
        // screen.
        Activity splash = open(launcher());
        step1signup first = open(nextStarted(splash, 10_000));
        ((EditText) first.findViewById(R.id.mobileET)).setText(NEW_MOBILE);
        // An unregistered number leads to the OTP screen, whereas the known MOBILE leads to the
        // MPIN screen (see pinScreen).
        first.findViewById(R.id.submitBtn).performClick();
        getotp otp = open(nextStarted(first, 10_000));
        ((EditText) otp.findViewById(R.id.ed1)).setText(backend.state.otp("signup", NEW_MOBILE));
        otp.findViewById(R.id.btn1).performClick();
        // Returns the intent without opening it, so one caller can check its target and extras
        // while another opens it.
        return nextStarted(otp, 10_000);
    }

    @Test
    public void signUpOtpOnAWifiOnlyDeviceGoesOnToTheForm() {
        // A device with Wi-Fi only. The mobile slot is set to null rather than to a disconnected
        // entry, so code reading the mobile entry gets null.
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile network on this device
        // Wi-Fi is the active network, so a connectivity check based on the active network still
        // reports a connection.
        cm.setActiveNetworkInfo(wifi);
        Intent next = afterSignUpOtp();
        // Despite the missing mobile entry, the OTP step must still reach the sign-up form and
        // pass the number on as the "mobile" extra.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_MOBILE, next.getStringExtra("mobile"));
    }

    @Test
    public void signUpFormChecksPinLengthBeforeSending() {
        // Opens the form directly with the same extra the OTP screen passes, skipping the launcher
        // route.
        MainActivity form = openWithLocation(new Intent(app(), MainActivity.class).putExtra("mobile", NEW_MOBILE));
        fillSignUp(form, "567");
        form.findViewById(R.id.btn1).performClick();
        // A three-digit PIN is caught on the form as a field error on ed4.
        assertEquals("Enter 4 digit PIN", ((EditText) form.findViewById(R.id.ed4)).getError().toString());
        // No user was stored, so the form did not send the sign-up request.
        assertFalse(backend.state.users.containsKey(NEW_MOBILE));
    }

    @Test
    public void wrongMpinShowsTheServersMessage() {
        knownUser();
        // "1111" differs from the known user's PIN, so the login is refused.
        Exixtinguser pin = pinScreen("1111");
        Dialog d = dialogWith(R.id.showtext);
        assertEquals("Invalid MPIN", ((TextView) d.findViewById(R.id.showtext)).getText().toString());
        // The server counts failed attempts in the user's Wrong property; one bad PIN makes it 1.
        assertEquals(1, backend.state.users.get(MOBILE).get("Wrong").getAsInt());
        // A refused PIN leaves the user on the MPIN screen.
        assertEquals(null, shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void loginFromAnotherDeviceNeedsTheOtpFirst() {
        // An AppId that differs from this device's FCM token makes the login come back with the
        // other-device (ODL) code.
        knownUser().addProperty("AppId", "token-of-the-old-phone");
        Exixtinguser pin = pinScreen(PIN);
        Intent toOtp = nextStarted(pin, 10_000);
        // The ODL route reuses the forgetpassword screen, told apart by the "type" extra.
        assertEquals(ContentValue.RespCode_ODL, toOtp.getStringExtra("type"));
        forgetpassword odl = open(toOtp);
        // Submitting with an empty OTP field gives a Required error before any OTP check.
        click(odl, "btn_odl");
        assertEquals("Required", ((EditText) odl.findViewById(R.id.enter_otp_odl)).getError().toString());
        ((EditText) odl.findViewById(R.id.enter_otp_odl)).setText(backend.state.otp("odl", MOBILE));
        click(odl, "btn_odl");
        assertEquals(maindrawer.class.getName(), nextStarted(odl, 10_000).getComponent().getClassName());
        // After the OTP the server's AppId is replaced with this device's FCM token, so the next
        // login from this device is not sent through ODL again.
        assertEquals(FCM_TOKEN, backend.state.users.get(MOBILE).get("AppId").getAsString());
    }

    @Test
    public void forgottenMpinIsResetWithTheSmsOtp() {
        knownUser();
        // With null, pinScreen stops on the MPIN screen without sending a PIN.
        Exixtinguser pin = pinScreen(null);
        pin.findViewById(R.id.forgotTxt).performClick();
        forgetpassword reset = open(nextStarted(pin, 10_000));
        ((EditText) reset.findViewById(R.id.ed1)).setText(backend.state.otp("reset", MOBILE));
        ((EditText) reset.findViewById(R.id.ed2)).setText("2468");
        ((EditText) reset.findViewById(R.id.ed3)).setText("2486");
        // ed2 and ed3 differ ("2468" against "2486"), so the screen answers with a toast instead
        // of resetting.
        click(reset, "submit");
        assertEquals("Enter Same Pin", latestToast());
        ((EditText) reset.findViewById(R.id.ed3)).setText("2468");
        click(reset, "submit");
        // The success dialog is found by its tick image; its button leads back to the MPIN screen.
        dialogWith(R.id.tickimage).findViewById(R.id.btn1).performClick();
        assertEquals(Exixtinguser.class.getName(), nextStarted(reset, 10_000).getComponent().getClassName());
        // The stored MPIN is now the new PIN typed into ed2 and ed3.
        assertEquals("2468", backend.state.users.get(MOBILE).get("Mpin").getAsString());
    }

    @Test
    public void serverForcedMpinChangeGoesBackToSignIn() {
        // With MustChangePin set, a correct PIN is answered with the change-PIN (CPN) code instead
        // of a login.
        knownUser().addProperty("MustChangePin", true);
        Exixtinguser pin = pinScreen(PIN);
        ChangeMPIN change = open(nextStarted(pin, 10_000));
        ((EditText) change.findViewById(R.id.otpET)).setText(backend.state.otp("changepin", userId()));
        ((EditText) change.findViewById(R.id.old_pinET)).setText(PIN);
        ((EditText) change.findViewById(R.id.new_pinET)).setText("8642");
        change.findViewById(R.id.changepin_Btn).performClick();
        // After a forced change the user is sent back to the start of sign-in, with a toast
        // confirming it.
        assertEquals(step1signup.class.getName(), nextStarted(change, 10_000).getComponent().getClassName());
        assertEquals("MPIN Changed successfully!", latestToast());
        assertEquals("8642", backend.state.users.get(MOBILE).get("Mpin").getAsString());
    }

    /** MPIN routing by status code: TXN (logIn), CPN (serverForcedMpinChangeGoesBackToSignIn), ODL (loginFromAnotherDeviceNeedsTheOtpFirst); here UAB after repeated wrong PINs and ABV. */
    @Test
    public void mpinStatusCodes_blockedAccountOffersResetAndBannedVersionLinksToTheStore() {
        // Two earlier failures; one more wrong PIN below makes the server report the account
        // blocked (UAB).
        knownUser().addProperty("Wrong", 2);
        Exixtinguser pin = pinScreen("1111");
        // The blocked dialog's update_Now button offers the MPIN reset.
        dialogWith(R.id.update_Now).findViewById(R.id.update_Now).performClick();
        Intent reset = nextStarted(pin, 10_000);
        assertEquals(forgetpassword.class.getName(), reset.getComponent().getClassName());
        // The reset opens forgetpassword in forgot-password mode.
        assertEquals(ContentValue.forgot_pass, reset.getStringExtra("type"));

        // Clears the failure count so the second half starts from an account that is not blocked.
        backend.state.users.get(MOBILE).addProperty("Wrong", 0);
        // Adds a MinVersion setting that the test expects the installed app to fall below, so a
        // correct PIN is answered with the banned-version (ABV) code.
        backend.state.table("settings").add(Backend.obj("Name", "MinVersion", "Value", "3.0.0"));
        Exixtinguser again = open(new Intent(app(), Exixtinguser.class).putExtra("mobile", MOBILE));
        ((EditText) again.findViewById(R.id.pinET)).setText(PIN);
        again.findViewById(R.id.loginBtn).performClick();
        dialogWith(R.id.update_Now).findViewById(R.id.update_Now).performClick();
        // Here the same update_Now button leaves the app: the started intent is a VIEW action, not
        // a screen of the app.
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's package as its id parameter.
        assertTrue(store.getDataString().contains("id=" + app().getPackageName()));
    }

    @Test
    public void dashboardTileOpensItsService() {
        maindrawer home = home();
        // tap opens the screen that the tile with R.id.pre starts; the tile passes its own key as
        // the "value" extra.
        Mobileprepaid recharge = tap(home, R.id.pre);
        assertEquals("pre", recharge.getIntent().getStringExtra("value"));
    }

    @Test
    public void unsubscribedUserOnAGatedTileIsOfferedTheUpgrade() {
        JsonObject u = knownUser();
        // Without PlanName and PlanId the user counts as unsubscribed.
        u.remove("PlanName");
        u.remove("PlanId");
        maindrawer home = home();
        // The dashboard saves the server's subscription answer in preferences; the gated tile
        // reads it, so the tap must wait until "false" is stored.
        idleUntil("subscription answer", () -> "false".equals(prefs().getString("subscription", null)), 10_000);
        // The crscore tile is gated; an unsubscribed user gets the upgrade dialog instead of the
        // service.
        home.findViewById(R.id.crscore).performClick();
        dialogWith(R.id.upgradeBtn).findViewById(R.id.upgradeBtn).performClick();
        assertEquals(UpgradePackage.class.getName(), nextStarted(home, 10_000).getComponent().getClassName());
    }

    @Test
    public void franchiseApplicationIsStoredAndConfirmed() {
        maindrawer home = home();
        // The franchise item opens a form dialog rather than a screen.
        drawerItem(home, R.id.nav_franchise);
        Dialog form = dialogWith(R.id.cityET);
        // Submitting with empty fields marks the city field Required and sends nothing.
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.cityET)).getError().toString());
        ((EditText) form.findViewById(R.id.cityET)).setText("Pune");
        ((EditText) form.findViewById(R.id.areaET)).setText("Kothrud");
        // The master-franchise radio choice is stored on the server as the Preference text "Master
        // Franchise".
        form.findViewById(R.id.masterFranchiseRB).performClick();
        form.findViewById(R.id.submitBtn).performClick();
        Dialog done = dialogWith(R.id.transactionStatus);
        assertEquals("Request Submitted", ((TextView) done.findViewById(R.id.transactionStatus)).getText().toString());
        // The first row of the franchise table is the one this submit created.
        JsonObject stored = backend.state.table("franchise").get(0);
        assertEquals("Master Franchise", stored.get("Preference").getAsString());
        assertEquals("Kothrud", stored.get("AreaName").getAsString());
    }

    @Test
    public void notificationsAreListedAndCleared() {
        maindrawer home = home();
        // Added after the dashboard has loaded, so the notification list fetches it when the bell
        // opens the screen.
        backend.state.table("notifications").add(Backend.obj("Id", 77, "UserId", userId(), "Title", "Cashback credited",
                "Message", "Rs 20 cashback for your recharge", "ReqDate", "2026-12-01T10:00:00", "ReadStatus", "false",
                "Target", "Passbook", "Img", ""));
        Notifications list = tap(home, R.id.bell);
        // Waits until the rendered text of the recycler view shows the new notification's title.
        idleUntil("the notification row", () -> textOf(list.findViewById(R.id.recyclerView)).contains("Cashback credited"), 10_000);
        list.findViewById(R.id.clearNotification).performClick();
        // The clear button asks for confirmation in an androidx AlertDialog, the latest dialog
        // shown.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the server table to be empty and for 300 ms with no request to the backend, so
        // the clear has fully finished before the second tap.
        idleUntil("server list cleared", () -> backend.state.table("notifications").isEmpty() && backend.quietFor(300), 10_000);
        // A second clear on an already empty list gives a toast instead of another request.
        list.findViewById(R.id.clearNotification).performClick();
        idleUntil("toast", () -> "Already notification is cleared".equals(latestToast()), 10_000);
    }

    @Test
    public void pushMessageNotifiesAndOpensItsTarget() {
        knownUser();
        logIn(true);
        android.content.Context c = app();
        // The host's part: the device's media player can play the app's own notification sound.
        android.net.Uri sound = android.net.Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.not_sa_re_maid);
        // MediaInfo(1000, 0) gives the sound a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare and play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(c, sound),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // A push with a title, body, a Target naming the screen to open, and Img set to "No".
        com.google.firebase.messaging.RemoteMessage push = new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm")
                .addData("title", "FASTag offer").addData("body", "Buy a tag today").addData("Target", "Fastag")
                .addData("Img", "No").build();
        // Builds the messaging service through Robolectric and calls onMessageReceived directly,
        // as the platform would on delivery.
        Robolectric.buildService(com.briterel.redmilapp.service.MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        android.app.NotificationManager nm = (android.app.NotificationManager) c.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The service posts its notification with id 1.
        android.app.Notification shown = shadowOf(nm).getNotification(1);
        assertNotNull(shown);
        assertEquals("FASTag offer", shadowOf(shown).getContentTitle().toString());
        // The notification's pending intent opens the screen named by the Target field, here the
        // FASTag screen.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(com.briterel.redmilapp.activity.fastag.Fastag.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void logoutAndAccountDeletionReturnToSignUp() {
        maindrawer home = home();
        // Logging out from the drawer returns to the start of sign-up and removes the stored
        // username.
        drawerItem(home, R.id.nav_logout);
        assertEquals(step1signup.class.getName(), nextStarted(home, 10_000).getComponent().getClassName());
        assertEquals(null, prefs().getString("username", null));

        // home() is called again so the deletion starts from a logged-in dashboard after the
        // logout above.
        maindrawer again = home();
        drawerItem(again, R.id.nav_DeleteAccount);
        // Deletion must be confirmed in a yes/no dialog before the request is sent.
        dialogWith(R.id.yes_Btn).findViewById(R.id.yes_Btn).performClick();
        assertEquals(step1signup.class.getName(), nextStarted(again, 10_000).getComponent().getClassName());
        assertEquals("Account Deleted!", latestToast());
        // The user record is gone from the backend, not just the local login.
        assertFalse(backend.state.users.containsKey(MOBILE));
    }

    @Test
    public void aadhaarIsVerifiedWithCaptchaAndOtp() {
        JsonObject u = knownUser();
        // Sets the user's KYC and Aadhaar flags to unfinished, so the profile header leads to this
        // screen.
        AadharVerification aadhaar = aadhaarStep(u);
        // the captcha as the screen takes it (its image goes through Glide, whose singleton outlives each test)
        idleUntil("the captcha", () -> captchaKey() != null && !aadhaar.getUuid().isEmpty(), 10_000);
        click(aadhaar, "AadhaarSendOtp");
        // Sending with an empty captcha gives Required on the captcha field.
        assertEquals("Required", ((EditText) aadhaar.findViewById(R.id.enter_captcha)).getError().toString());
        // The captcha key is "captcha:" plus a uuid; the Aadhaar OTP below is issued under that
        // same uuid.
        String uuid = captchaKey().substring("captcha:".length());
        ((EditText) aadhaar.findViewById(R.id.enter_captcha)).setText(backend.state.otps.get(captchaKey()));
        ((EditText) aadhaar.findViewById(R.id.enter_aadhaar)).setText("567856785678");
        click(aadhaar, "AadhaarSendOtp");
        // The OTP form is made visible only after the send succeeds.
        idleUntil("the OTP form", () -> aadhaar.findViewById(R.id.confirm_otp_layout).getVisibility() == View.VISIBLE, 10_000);
        ((EditText) aadhaar.findViewById(R.id.enter_otp)).setText(backend.state.otp("aadhaar", uuid));
        click(aadhaar, "AadharConfirmOtp");
        // Confirming the OTP moves on to personal details and carries the Aadhaar number as
        // "aadhar_no".
        Intent next = nextStarted(aadhaar, 10_000);
        assertEquals(Completyesignup1.class.getName(), next.getComponent().getClassName());
        assertEquals("567856785678", next.getStringExtra("aadhar_no"));
        // The Aadhaar flag is set both on the server and in the local preferences.
        assertEquals("True", u.get("AadharStatus").getAsString());
        assertEquals("True", prefs().getString("AadharStatus", null));
    }

    @Test
    public void videoKycIsRecordedUploadedAndRequested() throws Exception {
        JsonObject u = knownUser();
        AadharVerification aadhaar = aadhaarStep(u);
        // The KYC request button leads from the Aadhaar screen to RequestVideoKYC.
        click(aadhaar, "requestKYC");
        com.briterel.redmilapp.activity.signup.RequestVideoKYC kyc = open(nextStarted(aadhaar, 10_000));
        // A user who has made no request sees "Not Requested".
        assertEquals("Not Requested", ((TextView) kyc.findViewById(R.id.video_status)).getText().toString());
        kyc.findViewById(R.id.final_submit_req).performClick();
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.aadhar_check).getVisibility()); // nothing uploaded yet
        kyc.findViewById(R.id.pan_upload).performClick();
        // pickPhoto answers the picker request that the upload tap started.
        pickPhoto(kyc, "pan.png");
        idleUntil("the PAN upload", () -> kyc.findViewById(R.id.pan_check).getVisibility() == View.VISIBLE, 10_000);
        kyc.findViewById(R.id.aadhar_upload).performClick();
        pickPhoto(kyc, "aadhaar.png");
        // The Aadhaar upload is done once the screen holds the server's path for it.
        idleUntil("the Aadhaar upload", () -> !kyc.getServer_aadhaar_path().isEmpty(), 10_000);
        // Camera, storage and audio are granted here by name before the video is started.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        kyc.findViewById(R.id.view_video).performClick();
        // Tapping the video view starts the platform's video-capture intent.
        Intent camera = nextStarted(kyc, 10_000);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera app's part: it records into the file the app handed it.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream video = app().getContentResolver().openOutputStream(out)) {
            // 4096 zero bytes stand for the recording written through the content resolver to the
            // URI the app gave.
            video.write(new byte[4096]);
        }
        // Delivers RESULT_OK for the capture request, as the camera app returns it.
        shadowOf(kyc).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Three uploads in all: PAN, Aadhaar and the video. The longer limit allows for the larger
        // file.
        idleUntil("the video upload", () -> backend.state.table("uploads").size() == 3
                && kyc.findViewById(R.id.video_check).getVisibility() == View.VISIBLE, 15_000);
        kyc.findViewById(R.id.final_submit_req).performClick();
        // The final submit stores a row in the videokyc table; the dialog is checked only after
        // that.
        idleUntil("the request", () -> !backend.state.table("videokyc").isEmpty(), 10_000);
        Dialog done = dialogWith(R.id.btn1);
        assertEquals("Video KYC request submitted", ((TextView) done.findViewById(R.id.text)).getText().toString());
        // The server marks the user's video KYC as pending verification.
        assertEquals("Pending Verification", u.get("VideoKYCStatus").getAsString());
    }

    @Test
    public void gstDetailsAreLookedUpAndSaved() {
        maindrawer home = home();
        // Opens the GST question directly, as the previous KYC step does.
        Completesignup2 gstQuestion = open(new Intent(home, Completesignup2.class)); // as Completyesignup1 opens it
        click(gstQuestion, "nextpage");
        // Going on with no choice gives a toast and stays on the screen.
        assertEquals("Please select one", latestToast());
        click(gstQuestion, R.id.rb_gst_yes);
        click(gstQuestion, "nextpage");
        Completesignup3 gst = open(nextStarted(gstQuestion, 10_000));
        ((EditText) gst.findViewById(R.id.gstin)).setText("27ABCDE1234F1Z5");
        gst.findViewById(R.id.verified).performClick();
        // The lookup's answer fills the PAN field, so its non-empty text marks the reply as
        // arrived.
        idleUntil("the firm's details", () -> ((TextView) gst.findViewById(R.id.panoffirm)).getText().length() > 0, 10_000);
        assertEquals("Firm ABCDE1234F", ((TextView) gst.findViewById(R.id.nameoffirm)).getText().toString());
        assertEquals("400001", ((TextView) gst.findViewById(R.id.pincode)).getText().toString());
        // Saving moves on to the document step and tells it the user has a GST number.
        click(gst, "gstfillform");
        Intent next = nextStarted(gst, 10_000);
        assertEquals(Completesignup4.class.getName(), next.getComponent().getClassName());
        assertEquals("gst_yes", next.getStringExtra("selectgst"));
        JsonObject u = backend.state.users.get(MOBILE);
        assertEquals("27ABCDE1234F1Z5", u.get("GSTIN").getAsString());
        // The GST record's id is kept locally under GstId so later steps can refer to it.
        assertEquals(u.get("Gstid").getAsString(), prefs().getString("GstId", null));
    }

    @Test
    public void kycDocumentIsUploadedCheckedAndSubmitted() throws Exception {
        maindrawer home = home();
        // Opened as step 2 would open it for a user without GST.
        Completesignup4 docs = open(new Intent(home, Completesignup4.class).putExtra("back", "step2").putExtra("selectgst", "gst_no"));
        click(docs, "submit");
        // Submitting with no document uploaded is refused with a toast.
        assertEquals("Please upload Atleast one Document ", latestToast());
        // the stored documents load and fill the same fields an upload fills: the user waits for them
        idleUntil("the stored documents", () -> !ShadowDialog.getLatestDialog().isShowing(), 10_000);
        docs.findViewById(R.id.aadhar_upload_front).performClick();
        pickPhoto(docs, "aadhaar-front.png");
        // The uploaded front image is checked by the server; the screen shows "Verified" when it
        // passes.
        idleUntil("the document check", () -> "Verified".contentEquals(((TextView) docs.findViewById(R.id.adharfront_status)).getText()), 15_000);
        click(docs, "submit");
        assertEquals(maindrawer.class.getName(), nextStarted(docs, 10_000).getComponent().getClassName());
        JsonObject u = backend.state.users.get(MOBILE);
        assertEquals("Verified", u.get("AadharDocStatus").getAsString());
        // The stored document path keeps the picked file's name; the message shows the path on
        // failure.
        assertTrue(u.get("AadharDoc").getAsString(), u.get("AadharDoc").getAsString().endsWith("aadhaar-front.png"));
    }

    @Test
    public void walletShowsTheServersBalancesAndOpensTheCashWallet() {
        maindrawer home = home();
        // The bottom bar's wallet button starts the wallet screen.
        click(home, "bottomwallet");
        BottemWallet wallet = open(nextStarted(home, 10_000));
        // The balance view is filled only after the server answers, so the test waits for the
        // expected text.
        idleUntil("the balances", () -> "₹ 5000".contentEquals(((TextView) wallet.findViewById(R.id.cashbal)).getText()), 10_000);
        click(wallet, "cashwallet");
        Intent cash = nextStarted(wallet, 10_000);
        assertEquals(CashWallet.class.getName(), cash.getComponent().getClassName());
        // The cash wallet receives the shown balance text, currency sign included, as its "total"
        // extra.
        assertEquals("₹ 5000", cash.getStringExtra("total"));
    }

    @Test
    public void aWalletTotalOverTenLakhIsShownToThePaisa() {
        knownUser();
        // A main balance over ten lakh, 1234567.89, to check that the total is shown without
        // rounding or grouping.
        backend.state.wallet(userId()).main = new BigDecimal("1234567.89");
        maindrawer home = home();
        click(home, "bottomwallet");
        BottemWallet wallet = open(nextStarted(home, 10_000));
        TextView total = wallet.findViewById(R.id.totalbal);
        // Waits until the loaded value shows; before that the text does not start with "₹ 1".
        idleUntil("the total", () -> total.getText().toString().startsWith("₹ 1"), 10_000);
        // The exact text shows every rupee and both paise digits.
        assertEquals("₹ 1234567.89", total.getText().toString());
    }

    @Test
    public void helpFindsTheRelationshipManagerToCall() {
        maindrawer home = home();
        click(home, "help");
        Bottomhelp help = open(nextStarted(home, 10_000));
        click(help, "rmCall");
        // The RM dialog holds the manager that the backend has for the user's pincode.
        Dialog rm = dialogWith(R.id.tv_rmname);
        assertEquals("Ravi Kulkarni", ((TextView) rm.findViewById(R.id.tv_rmname)).getText().toString());
        rm.findViewById(R.id.callrm).performClick();
        Intent dial = nextStarted(help, 10_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling only opens the dialer with the number; it does not place the call.
        assertEquals("tel:9820000001", dial.getDataString());
        click(help, "onComplaint");
        Intent complaint = nextStarted(help, 10_000);
        assertEquals(RaiseAComplaint.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen receives an app_id extra.
        assertNotNull(complaint.getStringExtra("app_id"));
    }

    @Test
    public void noRelationshipManagerForTheAreaIsSaid() {
        // The backend has no relationship manager for pincode 700001.
        knownUser().addProperty("OSAPinCode", "700001");
        maindrawer home = home();
        click(home, "help");
        Bottomhelp help = open(nextStarted(home, 10_000));
        click(help, "rmCall");
        Dialog rm = dialogWith(R.id.rm_available);
        // With no manager found, the rm_available view is hidden.
        assertEquals(View.GONE, rm.findViewById(R.id.rm_available).getVisibility());
    }

    @Test
    public void commissionSheetOfAServiceOpensItsPdf() {
        maindrawer home = home();
        Mobileprepaid recharge = tap(home, R.id.pre);
        // Each service screen's commission-sheet link opens the PDF viewer with that service's
        // sheet URL.
        recharge.findViewById(R.id.commission_sheet1).performClick();
        Intent pdf = nextStarted(recharge, 10_000);
        assertEquals(PR_Download.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://api.portal.example/Payout/recharges.pdf", pdf.getStringExtra("pdfUrl"));
    }

    @Test
    public void academyOpensTheLearningSite() {
        maindrawer home = home();
        // Opened directly, as the passbook screens open it.
        BottomAcademy academy = open(new Intent(home, BottomAcademy.class)); // as the passbook screens open it
        assertEquals("Academy", ((TextView) academy.findViewById(R.id.headername)).getText().toString());
        // The academy screen loads the learning site in its WebView.
        assertEquals("https://learning.example/", shadowOf((WebView) academy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The KYC step router: the first unfinished step decides the screen; with KYC done the target opens. */
    @Test
    public void checkCompleteSignup_routesToTheFirstUnfinishedStep() {
        maindrawer home = home();
        // Columns 0 to 3 are the four status arguments passed in that order; column 4 is the
        // expected screen and column 5 the expected "selectgst" extra, or null.
        String[][] cases = {
                {"false", "false", "false", "", AadharVerification.class.getName(), null},
                {"True", "false", "false", "", Completyesignup1.class.getName(), null},
                {"True", "true", "false", "", Completesignup2.class.getName(), null},
                {"True", "true", "false", "false", Completesignup4.class.getName(), "gst_no"},
                {"True", "true", "false", "True", Completesignup4.class.getName(), "gst_yes"}};
        for (String[] c : cases) {
            // The last argument true asks for the target to be opened once KYC is complete.
            CommonFun.Companion.checkCompleteSignup(home, c[0], c[1], c[2], c[3], profileupdate1.class, true);
            // With any step unfinished, a dialog appears first and its button starts the step
            // screen.
            dialogWith(R.id.completeSignUp).findViewById(R.id.completeSignUp).performClick();
            Intent next = nextStarted(home, 10_000);
            // On failure the message shows the whole row, joined with "|".
            assertEquals(String.join("|", c), c[4], next.getComponent().getClassName());
            assertEquals(c[5], next.getStringExtra("selectgst"));
        }
        // All four steps done and true: the target profileupdate1 is started directly, with no
        // dialog.
        CommonFun.Companion.checkCompleteSignup(home, "True", "true", "True", "True", profileupdate1.class, true);
        assertEquals(profileupdate1.class.getName(), nextStarted(home, 10_000).getComponent().getClassName());
        // All done and false: nothing is to be opened.
        CommonFun.Companion.checkCompleteSignup(home, "True", "true", "True", "True", profileupdate1.class, false);
        // Runs anything posted to the main looper, so a start would already have happened before
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The checksum every request carries: SHA-512 hex of name|key|user[|params], as the backend recomputes it. */
    @Test
    public void encryption_isTheSha512OfTheJoinedFields() throws Exception {
        // Parameters present: the input is name, secret key and user joined by "|", then "|" and
        // the parameters.
        String withParams = MyUtils.encryption("Mpin", "9876543210|4321", "NA");
        assertEquals(sha512("Mpin|" + ContentValue.secet_key + "|NA|9876543210|4321"), withParams);
        // Empty parameters add no trailing "|" field.
        assertEquals(sha512("Getbalance|" + ContentValue.secet_key + "|42"), MyUtils.encryption("Getbalance", "", "42"));
        // 128 hex characters, two for each of SHA-512's 64 bytes.
        assertEquals(128, withParams.length());
        // A change of one digit in the parameters gives a different checksum.
        assertFalse(withParams.equals(MyUtils.encryption("Mpin", "9876543210|4322", "NA")));
    }

    /** Every request's Token: the first 11 characters of the FCM token, the user id and the time HHmm. */
    @Test
    public void token_joinsFcmPrefixUserAndTime() {
        // The time is read before and after the call, so a minute that ends during the call still
        // matches one of the two.
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HHmm", Locale.getDefault());
        String before = hhmm.format(new java.util.Date());
        String token = MyUtils.token("1001", FCM_TOKEN);
        String after = hhmm.format(new java.util.Date());
        // For user "1001": the FCM token's first 11 characters, then "1001", then HHmm.
        String prefix = FCM_TOKEN.substring(0, 11) + "1001";
        assertTrue(token, token.equals(prefix + before) || token.equals(prefix + after));
        // 11 + 4 + 4 = 19 characters, since the user id here is four characters long.
        assertEquals(11 + 4 + 4, token.length());
        try {
            // "short" has five characters, so taking the first 11 throws
            // StringIndexOutOfBoundsException.
            MyUtils.token("1001", "short");
            throw new AssertionError("a token under 11 characters is refused");
        } catch (StringIndexOutOfBoundsException expected) {
            // no FCM token yet: the app cannot build a request token
        }
    }

    @Test
    public void mpinChangedFromTheProfileSignsTheUserOut() {
        // The profile screen needs the personal-detail fields that profileUser adds.
        profileUser();
        maindrawer home = home();
        profileupdate1 profile = openProfile(home);
        profile.findViewById(R.id.changepinLayout).performClick();
        Dialog pinForm = dialogWith(R.id.re_new_Pin);
        ((EditText) pinForm.findViewById(R.id.old_pin)).setText(PIN);
        ((EditText) pinForm.findViewById(R.id.new_Pin)).setText("1357");
        ((EditText) pinForm.findViewById(R.id.re_new_Pin)).setText("1375");
        pinForm.findViewById(R.id.changepin_Btn).performClick();
        assertEquals("Didnot match your pin or confirm pin", latestToast());
        ((EditText) pinForm.findViewById(R.id.re_new_Pin)).setText("1357");
        pinForm.findViewById(R.id.changepin_Btn).performClick();
        // After the change an OK dialog appears; its button signs the user out.
        dialogWith(R.id.ok_Btn).findViewById(R.id.ok_Btn).performClick();
        assertEquals(step1signup.class.getName(), nextStarted(profile, 10_000).getComponent().getClassName());
        assertEquals("1357", backend.state.users.get(MOBILE).get("Mpin").getAsString());
        // Signing out after the change also clears the stored username.
        assertEquals(null, prefs().getString("username", null));
    }

    @Test
    public void profileShowsTheServersDetailsAndSavesAnEdit() {
        profileUser();
        maindrawer home = home();
        profileupdate1 profile = openProfile(home);
        // edit1 makes the fields editable; done1 saves them.
        profile.findViewById(R.id.edit1).performClick();
        ((EditText) profile.findViewById(R.id.email)).setText("");
        profile.findViewById(R.id.done1).performClick();
        assertEquals("Required", ((EditText) profile.findViewById(R.id.email)).getError().toString());
        profile.findViewById(R.id.edit1).performClick();
        ((EditText) profile.findViewById(R.id.email)).setText("asha.rao@example.com");
        ((EditText) profile.findViewById(R.id.mall_name)).setText("Asha Super");
        profile.findViewById(R.id.done1).performClick();
        // The saved mall name reaches preferences only after the server accepts the edit.
        idleUntil("the saved profile", () -> "Asha Super".equals(prefs().getString("usermallname", null)), 10_000);
        JsonObject u = backend.state.users.get(MOBILE);
        assertEquals("Asha Super", u.get("Mallname").getAsString());
        assertEquals("asha.rao@example.com", u.get("Emailid").getAsString());
        assertEquals("Profile has been Successfully updated ", latestToast());
    }

    @Test
    public void personalAndBankDetailsAreVerifiedAndSaved() {
        maindrawer home = home();
        // personalDetails fills and verifies the whole form but does not submit it.
        Completyesignup1 details = personalDetails(home);
        click(details, "submit");
        Intent next = nextStarted(details, 10_000);
        assertEquals(Completesignup2.class.getName(), next.getComponent().getClassName());
        JsonObject u = backend.state.users.get(MOBILE);
        assertEquals("ABCDE1234F", u.get("PanNo").getAsString());
        assertEquals("Mumbai", u.get("Cityname").getAsString());
        // The date typed as day-month-year is stored by the server as year-month-day.
        assertEquals("1990-05-14", u.get("DOB").getAsString());
        // The step's completion is kept locally as personalStatus.
        assertEquals("True", prefs().getString("personalStatus", null));
    }

    @Test
    public void changingTheStateEmptiesTheCityPickedForTheOldOne() {
        Completyesignup1 details = personalDetails(home());
        // personalDetails picked Maharashtra and a city; picking a new state must empty the city
        // field.
        pickFromList(details, R.id.state, "Karnataka");
        assertEquals("", ((TextView) details.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void namesThatDifferOnPanBankAndAadhaarAreRefused() {
        // A registry record gives this PAN a holder name different from the Aadhaar name the
        // screen got, so the names cannot match.
        backend.state.table("registry").add(Backend.obj("Kind", "pan", "Number", "ABCDE1234F", "Name", "Kiran Desai"));
        maindrawer home = home();
        Completyesignup1 details = personalDetails(home);
        // The log size before submit, compared after to show the mismatch is caught without a
        // request.
        int sent = backend.log.size();
        click(details, "submit");
        // Runs pending main-thread work so the alert is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Sorry Your name as per Bank, PAN & Aadhaar doesn't match.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(sent, backend.log.size());
    }

    @Test
    public void drawnSignatureIsUploadedAndSaved() {
        maindrawer home = home();
        // Opened with an "editprofile" extra, as the transfer-to-bank screen opens it.
        Esign sign = open(new Intent(home, Esign.class).putExtra("editprofile", "xxx")); // as Transfertobank opens it
        View pad = sign.findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (20, 20), ten moves each 15 right and 5 down every 20 ms, ending at
        // 20 + 15 × 10 = 170 and 20 + 5 × 10 = 70, where the up event lands at t + 240.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 15 * i, 20 + 5 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 70, 0));
        // Finishing uploads the drawn image; the longer limit allows for the upload before the
        // dashboard opens.
        sign.findViewById(R.id.finished).performClick();
        assertEquals(maindrawer.class.getName(), nextStarted(sign, 15_000).getComponent().getClassName());
        JsonObject u = backend.state.users.get(MOBILE);
        assertTrue(u.get("EsignStatus").getAsBoolean());
        // The stored path for the signature contains "Signature".
        assertTrue(u.get("Esign").getAsString().contains("Signature"));
        assertEquals("True", prefs().getString("Esign", null));
    }

    // ---- helpers ----

    private static android.content.SharedPreferences prefs() {
        // The default shared preferences, the file the app's login and status values are read from
        // in these tests.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** From the launcher to the MPIN screen of the known user; types and sends the PIN when one is given. */
    private static Exixtinguser pinScreen(String pin) {
        // The same route a known user takes; MOBILE is registered, so the number screen leads to
        // the MPIN screen.
        Activity splash = open(launcher());
        step1signup first = open(nextStarted(splash, 10_000));
        ((EditText) first.findViewById(R.id.mobileET)).setText(MOBILE);
        first.findViewById(R.id.submitBtn).performClick();
        Exixtinguser screen = open(nextStarted(first, 10_000));
        // With null the test types the PIN itself or uses the screen's other links, such as
        // forgot-PIN.
        if (pin != null) {
            ((EditText) screen.findViewById(R.id.pinET)).setText(pin);
            screen.findViewById(R.id.loginBtn).performClick();
        }
        return screen;
    }

    /** Waits for a dialog holding the view, and returns it. */
    /** A user whose Aadhaar step is not done: the profile header's complete-sign-up dialog opens AadharVerification. */
    private static AadharVerification aadhaarStep(JsonObject u) {
        // Both flags unfinished: the first routing case in
        // checkCompleteSignup_routesToTheFirstUnfinishedStep, which leads to AadharVerification.
        u.addProperty("Kycstatus", false);
        u.addProperty("AadharStatus", "false");
        maindrawer home = home();
        // Tapping the header with KYC unfinished shows the complete-sign-up dialog rather than the
        // profile.
        profileHeader(home);
        dialogWith(R.id.completeSignUp).findViewById(R.id.completeSignUp).performClick();
        // The dialog's button starts the Aadhaar screen, which is opened and returned.
        return open(nextStarted(home, 10_000));
    }

    private static Dialog dialogWith(int viewId) {
        // Waits for a dialog holding the view, and returns it. The resource entry name makes a
        // timeout message readable.
        idleUntil("a dialog with " + app().getResources().getResourceEntryName(viewId), () -> {
            // Only the most recently shown dialog is checked, so a view held by an older dialog
            // under a newer one is not found.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        }, 10_000);
        // Read again after the wait, as the condition held for the latest dialog at that point.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the drawer, picks the item and lets the drawer close (the app acts when it has closed). */
    private static void drawerItem(maindrawer home, int itemId) {
        // Lets the dashboard settle for 100 ms before opening the drawer.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        // Lets the open drawer settle before the menu action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false); // the slide-out, without its animation
        // Runs what the app posted for the drawer's close, since the app acts only once the drawer
        // has closed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a screen that asks for the location, with the host's part done: the platform's reverse-geocoded fix (pincode 400001) handed to the screen's location listener.
     */
    private static <T extends Activity> T openWithLocation(Intent intent) {
        // Opens the screen first so that its location listener exists before the fix is delivered.
        T screen = open(intent);
        ((OnDataReceiverListener) screen).onDataReceived("400001", 18.93, 72.83);
        return screen;
    }

    /**
     * Fills mall name, name, email and PIN into ed1 to ed4; the PIN goes into ed4, the field that
     * the form checks for four digits.
     */
    private static void fillSignUp(MainActivity form, String pin) {
        ((EditText) form.findViewById(R.id.ed1)).setText("Ravi Traders");
        ((EditText) form.findViewById(R.id.ed2)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.ed3)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.ed4)).setText(pin);
        ((Spinner) form.findViewById(R.id.occupation_Spinner)).setSelection(4);
    }

    /** Taps the drawer header (the profile block), as the user does to finish KYC or edit the profile. */
    private static void profileHeader(maindrawer home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.mainLayoutRelative).performClick();
    }

    /** The key of the captcha the backend last drew ("captcha:" + uuid); the user reads its digits off the image. */
    private static String captchaKey() {
        // The first key in the OTP map with the captcha prefix; null until the backend has drawn a
        // captcha.
        for (String k : backend.state.otps.keySet()) if (k.startsWith("captcha:")) return k;
        return null;
    }

    /** The photo picker's part: the user picks a photo, the picker returns its path as SELECTED_PHOTOS. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        // The screen's latest started intent is the photo picker request, and the result is
        // delivered against it.
        Intent picker = nextStarted(screen, 10_000);
        java.io.File photo = new java.io.File(app().getCacheDir(), name);
        // A 40 × 30 bitmap filled with one colour, saved as a PNG in the cache directory under the
        // given name.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366AA);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with a list of one absolute path under SELECTED_PHOTOS.
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    private static String sha512(String s) throws Exception {
        // Hashes the UTF-8 bytes of the input with SHA-512.
        byte[] h = java.security.MessageDigest.getInstance("SHA-512").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 64 bytes give 128 characters, the form
        // MyUtils.encryption is compared against.
        for (byte x : h) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The known user with the personal details KYC step 2 stores (the profile screen needs them all). */
    private static JsonObject profileUser() {
        JsonObject u = knownUser();
        // DOB carries a time part, as the server stores it; the other fields are plain text.
        for (String[] kv : new String[][] {{"DOB", "1990-05-14T00:00:00"}, {"Gender", "Female"}, {"Address", "12 Station Road"},
                {"StateId", "1"}, {"Statename", "Maharashtra"}, {"CityId", "11"}, {"Cityname", "Mumbai"}, {"Pincode", "400001"},
                {"BankName", "State Bank"}}) {
            u.addProperty(kv[0], kv[1]);
        }
        return u;
    }

    /** The drawer header opens the profile when KYC is done; waits for the server's details to fill it. */
    private static profileupdate1 openProfile(maindrawer home) {
        // With KYC done the header opens the profile directly, and the started screen is opened.
        profileHeader(home);
        profileupdate1 profile = open(nextStarted(home, 10_000));
        // Waits until the name field shows the user's name from the server, which means the
        // details have loaded.
        idleUntil("the profile", () -> "Asha Rao".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()), 10_000);
        return profile;
    }

    /** KYC step 2 as AadharVerification opens it: state, city, PAN and bank verified, the form filled. */
    private static Completyesignup1 personalDetails(maindrawer home) {
        // Opens step 2 with the Aadhaar number and name that the Aadhaar screen passes on.
        Completyesignup1 c1 = open(new Intent(home, Completyesignup1.class)
                .putExtra("aadhar_no", "123412341234").putExtra("aadhar_name", "Asha Rao"));
        // The state is picked before the city, since the city list belongs to the chosen state.
        pickFromList(c1, R.id.state, "Maharashtra");
        pickFromList(c1, R.id.city, "Mumbai");
        ((EditText) c1.findViewById(R.id.pancardNumberET)).setText("ABCDE1234F");
        c1.findViewById(R.id.panVerifyBtn).performClick();
        // Verification fills the PAN holder's name from the server's answer; the form waits for
        // it.
        idleUntil("the PAN holder", () -> ((TextView) c1.findViewById(R.id.pancardNameTT)).getText().length() > 0, 10_000);
        ((EditText) c1.findViewById(R.id.accountNumberET)).setText("001122334455");
        ((EditText) c1.findViewById(R.id.ifscET)).setText("SBIN0000001");
        c1.findViewById(R.id.accountVerifyBtn).performClick();
        // Likewise the account check fills the bank name.
        idleUntil("the account holder", () -> ((TextView) c1.findViewById(R.id.bankNameTT)).getText().length() > 0, 10_000);
        ((EditText) c1.findViewById(R.id.dob)).setText("14-05-1990");
        ((Spinner) c1.findViewById(R.id.gender)).setSelection(2);
        ((EditText) c1.findViewById(R.id.houseNo)).setText("12");
        ((EditText) c1.findViewById(R.id.StreetName)).setText("Station Road");
        ((EditText) c1.findViewById(R.id.padress)).setText("Fort");
        ((EditText) c1.findViewById(R.id.pincode)).setText("400001");
        // Ticks the confirmation checkbox, the last item before submit.
        click(c1, R.id.checkboc);
        return c1;
    }

    /** Taps a picker field once its list has loaded and chooses the item from the searchable list dialog. */
    private static void pickFromList(Activity screen, int fieldId, String item) {
        // Retries tapping the field until a dialog shows, since the list is only there once it has
        // loaded.
        idleUntil("the list behind " + app().getResources().getResourceEntryName(fieldId), () -> {
            // Before loading, the field's click throws NullPointerException, which counts as not
            // ready yet.
            try {
                screen.findViewById(fieldId).performClick();
            } catch (NullPointerException notLoadedYet) {
                return false;
            }
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10_000);
        // Finds the first ListView inside the dialog's window.
        android.widget.ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf text.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks the matching row by position, with the same number as its id, then runs
                // the work it posted.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the item is not in the list.
        throw new AssertionError(item + " not in the list");
    }

    private static android.widget.ListView findList(View v) {
        // Depth-first search from the given view; returns the first ListView met, or null when
        // there is none.
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
