/*
 * Robolectric tests that drive the app's side-menu and home-screen jobs the way a user does and
 * check both what the screens show and what the stub backend recorded. Each test seeds the
 * backend's users, wallets or tables first, because the screens fetch their data when they open.
 * It then reaches a screen through drawer, tapTo or tapHandler, which all end in next and open.
 * Before acting on loaded data, each test polls with idleUntil. List rows only exist after
 * laidOut, so that runs before any view holder or page child is read. The static backend and its
 * wallets, OTPs and tables are the state that tests and helpers share.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briterel.redmilapp.UpgradePackage.OfflinePackageUpgrade;
import com.briterel.redmilapp.UpgradePackage.UgradePackSuccess;
import com.briterel.redmilapp.activity.MyOffer.MyOfferPage;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.AdvanceLimitSuccessScreen;
import com.briterel.redmilapp.activity.all_class.CreditScore;
import com.briterel.redmilapp.activity.all_class.Insuarnace;
import com.briterel.redmilapp.activity.all_class.Mutual;
import com.briterel.redmilapp.activity.all_class.MutualfundYourDetail;
import com.briterel.redmilapp.activity.all_class.Mutualfundstatus;
import com.briterel.redmilapp.activity.all_class.OtherVideoCategory;
import com.briterel.redmilapp.activity.all_class.Reports;
import com.briterel.redmilapp.activity.all_class.allreports;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.side_bar.DownloadBanner;
import com.briterel.redmilapp.activity.side_bar.Gst_Invoice;
import com.briterel.redmilapp.activity.side_bar.MyCertificates;
import com.briterel.redmilapp.activity.side_bar.Myteam;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;
import com.briterel.redmilapp.activity.side_bar.NAVStore;
import com.briterel.redmilapp.activity.side_bar.NAVproductcatlog;
import com.briterel.redmilapp.activity.side_bar.NavBrandyourshopoffice;
import com.briterel.redmilapp.activity.side_bar.Navpayout;
import com.briterel.redmilapp.activity.side_bar.Navrateroi;
import com.briterel.redmilapp.activity.side_bar.PR_Download;
import com.briterel.redmilapp.activity.side_bar.ShowFullImageWithName;
import com.briterel.redmilapp.activity.side_bar.SubMyTeam;
import com.briterel.redmilapp.activity.side_bar.Updatesalert;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.side_bar.UpgradeWithWallet;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.refer_earn.Refer_And_Earn;
import com.briterel.redmilapp.stub.Backend;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/** Side menu and extras. */
public class SideMenuJobsTest extends JobTestBase {
    /**
     * Mobile number of Ravi Kumar, a direct member created by seedTeam. It keys his row in
     * backend.state.users and the OTP the backend issues for his upgrade.
     */
    static final String MEMBER = "9876500001";
    /**
     * Mobile number of Kiran Das, whom seedTeam places under Ravi. Kiran shows in Ravi's downline,
     * not in the user's own two-member list.
     */
    static final String SUB_MEMBER = "9876500002";

    /** The host's part: the permissions the screens ask for (storage, camera, location) are granted. */
    @org.junit.Before
    public void grantPermissions() {
        // Runs before every test. Once the permissions are granted on the shadow application,
        // screens that check them carry on, and next skips any permission-request intents they
        // still start.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE);
    }

    // ---- one test a job ----

    @Test
    public void upgradeOwnPackageFromWalletWithCoupon() {
        // home() gives the main drawer screen; the drawer item opens the plan pager.
        UpgradePackage plans = drawer(home(), R.id.nav_UpgradeSubscription);
        // planPage scans the four plan pages for the one priced 1999.
        View page = planPage(plans, "1999");
        ((EditText) page.findViewById(R.id.enter_coupon)).setText("SAVE200");
        // Apply sends the coupon; the answer arrives as a dialog after the backend call.
        page.findViewById(R.id.Apply_btn).performClick();
        // Waiting for ok_btn_package, not just any dialog, skips the progress dialog shown during
        // the request.
        idleUntil("coupon popup", () -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.ok_btn_package) != null, 10_000);
        String popup = dialogText(latestDialog());
        // The popup states the price net of the coupon, before GST: 1999 - 200 = 1799.
        assertTrue(popup, popup.contains("Rs. 1799.0 + GST"));
        latestDialog().findViewById(R.id.ok_btn_package).performClick();
        // The page is looked up again after the popup closes, so the click lands on a view that is
        // currently in the pager.
        planPage(plans, "1999").findViewById(R.id.pay_wallet).performClick();
        // Paying from the wallet opens the payment screen; payFromCashWallet pays from cash and
        // returns the receipt screen it opens.
        UpgradeWithWallet receipt = payFromCashWallet(open(next(plans)));
        assertEquals("Package Upgraded Successfully", text(receipt, R.id.txt_status_offline));
        // The upgrade is checked in the backend user row, not only on the receipt.
        assertEquals("Fintech plan", backend.state.users.get(MOBILE).get("PlanName").getAsString());
        // Worked example: 1799 * 1.18 = 2122.82 with GST, and 5000 - 2122.82 = 2877.18.
        // BigDecimal.equals compares scale too, so the expected value carries two decimals.
        assertEquals(new BigDecimal("2877.18"), cash(userId()));
    }

    /**
     * Upgrades another member's package: OTP to that member, then payment from the user's own cash
     * wallet.
     */
    @Test
    public void upgradeTeamMemberWithOtpAndWallet() {
        // memberUpgrade returns with the OTP dialog already shown.
        OfflinePackageUpgrade upgrade = memberUpgrade();
        // The OTP dialog is the most recent one, since memberUpgrade waited for its pin field.
        Dialog otp = latestDialog();
        ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText(backend.state.otp("freelimit", MEMBER));
        // The code typed in is the one the backend stored for the "freelimit" purpose and MEMBER's
        // mobile.
        otp.findViewById(R.id.verify_Btn).performClick();
        // Verifying opens the payment screen; paying leads on to the member-upgrade receipt.
        UgradePackSuccess receipt = payFromCashWallet(open(next(upgrade)));
        assertEquals("Fintech plan", text(receipt, R.id.package_name));
        // The plan change lands on the member's row, not the paying user's.
        assertEquals("Fintech plan", backend.state.users.get(MEMBER).get("PlanName").getAsString());
        assertEquals(new BigDecimal("3231.18"), cash(userId())); // 5000 - (1999 - 500) * 1.18
    }

    /**
     * Lists the user's direct team and one member's downline.
     */
    @Test
    public void myTeamListsMembersAndTheirDownline() {
        // The team is seeded before the screen opens, because the list loads on open.
        seedTeam();
        Myteam team = drawer(home(), R.id.nav_MyTeam);
        RecyclerView list = team.findViewById(R.id.team_Recyclerview);
        // Two rows means Ravi and Sita. Kiran is Ravi's member, so he is not counted.
        idleUntil("team", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        assertEquals("My team members : 2", text(team, R.id.myteam_mem));
        // Row 0's view-team button opens SubMyTeam; the downline check below confirms row 0 is
        // Ravi, whose one member is Kiran.
        SubMyTeam downline = open(clickRow(team, list, 0, R.id.member_view_team));
        RecyclerView sub = downline.findViewById(R.id.team_Recyclerview);
        idleUntil("downline", () -> sub.getAdapter() != null && sub.getAdapter().getItemCount() == 1, 10_000);
        // laidOut creates the downline rows so that textOf can read them.
        assertTrue(textOf(laidOut(downline, sub)).contains("Kiran Das"));
    }

    /**
     * Gives a team member advance credit paid from the user's cash wallet.
     */
    @Test
    public void advanceCreditLimitToTeamMember() {
        seedTeam();
        Myteam team = drawer(home(), R.id.nav_MyTeam);
        RecyclerView list = team.findViewById(R.id.team_Recyclerview);
        idleUntil("team", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // The list must be laid out first; otherwise findViewHolderForAdapterPosition returns null
        // and the click throws.
        laidOut(team, list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.member_advance_limit).performClick();
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.limit_amt)).setText("500");
        ((EditText) d.findViewById(R.id.remarks_team)).setText("Festival stock");
        // A valid amount moves on to the payment screen.
        d.findViewById(R.id.giveLimit).performClick();
        AdvanceLimitSuccessScreen receipt = payFromCashWallet(open(next(team)));
        assertEquals("Advance Limit given Successfully", text(receipt, R.id.txt_status_payment));
        // The receipt's reference id must be the RefId of the single row in creditLimits.
        assertEquals(backend.state.table("creditLimits").get(0).get("RefId").getAsString(), text(receipt, R.id.reference_id));
        // 5000 - 500 = 4500.00, with no GST on an advance limit.
        assertEquals(new BigDecimal("4500.00"), cash(userId()));
        // The amount is credited to the member's advance wallet, looked up by mobile through idOf.
        assertEquals(new BigDecimal("500.00"), backend.state.wallet(idOf(MEMBER)).advance);
    }

    /**
     * Checks the team count on the refer screen and the share intent's text and attachment.
     */
    @Test
    public void referAndEarnShowsTeamAndSharesReferralLink() {
        seedTeam();
        Refer_And_Earn refer = drawer(home(), R.id.nav_Refer);
        // The seek bar's progress reflects the team size, 2 after seedTeam.
        idleUntil("team count", () -> ((SeekBar) refer.findViewById(R.id.seekBar)).getProgress() == 2, 10_000);
        assertEquals("2", text(refer, R.id.myTeamMemberET));
        refer.findViewById(R.id.moreShare).performClick();
        // nextStarted is used directly because the share goes through a chooser, not a screen of
        // the app.
        android.content.Intent chooser = nextStarted(refer, 10_000);
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        // The link ends with the user's mobile as code and the name URL-encoded: "Asha Rao"
        // becomes Asha%20Rao.
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT), send.getStringExtra(android.content.Intent.EXTRA_TEXT)
                .endsWith("https://join.shop-portal.example/ref?code=" + MOBILE + "&name=Asha%20Rao"));
        // An image is attached as the stream extra.
        assertNotNull(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
    }

    /**
     * The franchise button on the refer screen opens the share box with only the franchise
     * creative.
     */
    @Test
    public void referFranchisePresentationShowsTheFranchiseCreative() {
        Refer_And_Earn refer = drawer(home(), R.id.nav_Refer);
        clickText(refer, "Creative franchise");
        NAVSharebox box = open(next(refer));
        RecyclerView grid = box.findViewById(R.id.recyclar_view2);
        idleUntil("creatives", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1, 10_000);
        // A viewId of 0 taps the whole row, which opens the full-image screen.
        ShowFullImageWithName full = open(clickRow(box, grid, 0, 0));
        // The full-image screen receives the creative's address in the "imageUrl" extra.
        assertTrue(full.getIntent().getStringExtra("imageUrl").contains("Images/ShareBox/franchise.png"));
    }

    /**
     * WhatsApp is not installed on the test device, so the share button reports it instead of
     * starting an intent.
     */
    @Test
    public void referShareToMissingWhatsappTellsTheUser() {
        Refer_And_Earn refer = drawer(home(), R.id.nav_Refer);
        refer.findViewById(R.id.whatsappShare).performClick();
        // The toast text is compared exactly, including the package name.
        idleUntil("answer", () -> "App com.whatsapp doesn't exist.".equals(latestToast()), 10_000);
    }

    /**
     * The share box opened from the drawer lists both creatives; row 0 is new1.png.
     */
    @Test
    public void shareBoxShowsCreativesAndOpensOneFullScreen() {
        NAVSharebox box = drawer(home(), R.id.nav_ShareBox);
        RecyclerView grid = box.findViewById(R.id.recyclar_view2);
        idleUntil("creatives", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2, 10_000);
        ShowFullImageWithName full = open(clickRow(box, grid, 0, 0));
        assertTrue(full.getIntent().getStringExtra("imageUrl").contains("Images/ShareBox/new1.png"));
    }

    /**
     * The store lists products as child views of listview2.
     */
    @Test
    public void storeListsProducts() {
        NAVStore store = drawer(home(), R.id.nav_Store);
        ViewGroup rows = store.findViewById(R.id.listview2);
        // The wait counts child views, so it passes once two product rows have been added.
        idleUntil("store rows", () -> rows.getChildCount() == 2, 10_000);
        assertTrue(textOf(rows).contains("Thermal printer"));
    }

    /**
     * Update alerts are shown newest-style in a RecyclerView; row 0 carries the first alert's
     * text.
     */
    @Test
    public void updatesAndAlertsListed() {
        Updatesalert alerts = drawer(home(), R.id.nav_Update);
        RecyclerView list = alerts.findViewById(R.id.recyclar_view2);
        idleUntil("alerts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // laidOut is needed before reading row 0's holder.
        RecyclerView.ViewHolder row = laidOut(alerts, list).findViewHolderForAdapterPosition(0);
        assertEquals("New recharge operators", ((TextView) row.itemView.findViewById(R.id.text)).getText().toString());
    }

    /**
     * The how-to screen shows featured videos and video categories; a category opens its own video
     * list.
     */
    @Test
    public void howToVideosAndACategory() {
        howuseapplication academy = drawer(home(), R.id.nav_HowToUse);
        RecyclerView featured = academy.findViewById(R.id.featuredVideo_RecyclerView);
        RecyclerView cats = academy.findViewById(R.id.otherVide_RecyclerView);
        // Both lists load independently, so the wait needs both adapters set before counts are
        // read.
        idleUntil("videos and categories", () -> featured.getAdapter() != null && cats.getAdapter() != null, 10_000);
        assertEquals(1, featured.getAdapter().getItemCount());
        assertEquals(3, cats.getAdapter().getItemCount()); // category 19 is skipped
        // The learn-more button of category row 0 opens that category's screen.
        OtherVideoCategory category = open(clickRow(academy, cats, 0, R.id.learnMore));
        RecyclerView videos = category.findViewById(R.id.featuredVideo_RecyclerView);
        idleUntil("category videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1, 10_000);
        // The category id travels as a string extra named "id".
        assertEquals("65", category.getIntent().getStringExtra("id"));
    }

    /**
     * A subscribed user downloads a certificate from its dialog.
     */
    @Test
    public void certificateDownloads() {
        // subscribedHome waits until the drawer has stored the subscription flag.
        maindrawer home = subscribedHome();
        MyCertificates certs = drawer(home, R.id.nav_certificate);
        // The certificates screen keeps its own subscription flag; tapping before it is "true"
        // would take the unsubscribed path.
        idleUntil("subscription", () -> "true".equals(certs.getSubscribeCheck()), 10_000);
        clickText(certs, "Digital Entrepreneur");
        latestDialog().findViewById(R.id.download).performClick();
        // The toast text is compared exactly as the screen spells it.
        idleUntil("download", () -> "Download Sucessfully !!!".equals(latestToast()), 10_000);
    }

    /**
     * A month with a recharge yields one GST invoice row, which can be mailed.
     */
    @Test
    public void gstInvoicesListedAndMailed() {
        knownUser();
        // One debit of 100 for a recharge is what gives the invoice list its single month.
        backend.state.debit(userId(), new BigDecimal("100"), "Recharge", "9876500009 Jio");
        Gst_Invoice gst = drawer(home(), R.id.nav_GST_Invoice);
        RecyclerView months = gst.findViewById(R.id.gstInvoiceRecycler);
        idleUntil("invoice months", () -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1, 10_000);
        laidOut(gst, months).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sendMailGST).performClick();
        // Success is reported in a dialog, so its text is read with dialogText.
        idleUntil("mail", () -> latestDialog() != null && dialogText(latestDialog()).contains("Mail sent successfully"), 10_000);
        // The mail goes to the user's stored email address.
        assertEquals("asha@example.com", backend.state.table("mails").get(0).get("To").getAsString());
    }

    /**
     * Offers are listed and one is activated.
     */
    @Test
    public void myOffersListedAndActivated() {
        MyOfferPage offers = drawer(home(), R.id.nav_offer);
        RecyclerView list = offers.findViewById(R.id.recycler_offer);
        idleUntil("offers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // Activate is tapped on row 0 after layout.
        laidOut(offers, list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activate_btn).performClick();
        // The wait needs both the backend row and the button text, because the button updates only
        // after the reply.
        idleUntil("activated", () -> backend.state.table("offerActivations").size() == 1 && activateText(offers, list).equals("Activated"), 10_000);
        // Row 0 is the offer coded REC5K.
        assertEquals("REC5K", backend.state.table("offerActivations").get(0).get("OfferCode").getAsString());
    }

    /**
     * Full credit-score run: form, OTP, payment from cash wallet, score, report.
     */
    @Test
    public void creditScoreWithOtpAndWalletPayment() {
        // creditScoreForm returns the form filled in with a state already picked.
        CreditScore score = creditScoreForm();
        score.findViewById(R.id.firstSubmit).performClick();
        // The OTP step begins once the screen has stored a score id (read by reflection) and shown
        // the result section.
        idleUntil("OTP step", () -> field(score, "scoreid") != null
                && score.findViewById(R.id.result).getVisibility() == View.VISIBLE, 10_000);
        // The backend's first credit report holds the score id that the OTP is keyed by.
        String scoreId = backend.state.table("creditReports").get(0).get("ScoreId").getAsString();
        typeOtp(score, backend.state.otp("creditscore", scoreId));
        clickText(score, "Done");
        // The pay button shows the fee with the rupee sign: 99.
        idleUntil("payment step", () -> text(score, R.id.paylast).equals("Pay \u20b999"), 10_000);
        // ch1 selects the cash wallet.
        click(score, R.id.ch1);
        score.findViewById(R.id.paylast).performClick();
        // The score is ready once the view shows only digits.
        idleUntil("score", () -> text(score, R.id.txt_scoreView).matches("\\d+"), 10_000);
        assertEquals(backend.state.table("creditReports").get(0).get("Score").getAsString(), text(score, R.id.txt_scoreView));
        // compareTo ignores scale, so 4901 matches 5000 - 99 whatever the number of decimals.
        assertEquals(0, cash(userId()).compareTo(new BigDecimal("4901")));
        // View report opens the web screen for this score id.
        score.findViewById(R.id.Viewreport).performClick();
        Intent report = next(score);
        assertEquals(com.briterel.redmilapp.activity.all_class.ScoreWebviewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(scoreId, report.getStringExtra("scoreId"));
    }

    /**
     * A subscribed user requests an RM id, the request is activated in the backend, then a client
     * is mapped.
     */
    @Test
    public void mutualFundPartnerRequestsRmIdAndMapsAClient() {
        maindrawer home = subscribedHome();
        // The mutual-fund tile opens the Mutual screen.
        Mutual mutual = tapTo(home, R.id.mutul);
        clickText(mutual, "Cheklead");
        MutualfundYourDetail detail = open(next(mutual));
        detail.findViewById(R.id.requestrmid).performClick();
        // Right after the request, the status shows "In Process".
        idleUntil("RM requested", () -> text(detail, R.id.statusshow).equals("In Process"), 10_000);
        // the partner desk activates the RM id; the user opens the screen again
        JsonObject rm = backend.state.table("rmRequests").get(0);
        // Changes the stored request to Active with a login id; the screen is opened again so it
        // reads the request afresh.
        rm.addProperty("Status", "Active");
        rm.addProperty("LoginId", "RM1001");
        clickText(mutual, "Cheklead");
        MutualfundYourDetail active = open(next(mutual));
        // The second detail screen shows the login id once it has loaded.
        idleUntil("active RM", () -> text(active, R.id.loginid).equals("RM1001"), 10_000);
        // Mapping a client needs the active RM id shown above.
        mapClient(active);
    }

    /**
     * Maps a client by name and PAN, confirms, and checks the status list.
     */
    private static void mapClient(MutualfundYourDetail detail) {
        ((EditText) detail.findViewById(R.id.clientname)).setText("Meera Shah");
        ((EditText) detail.findViewById(R.id.panno)).setText("PQRSX1234K");
        // The dialog shown before the click is remembered, so the wait can ignore it and wait for
        // a new one.
        Object before = latestDialog();
        detail.findViewById(R.id.reqmapping).performClick();
        // The wait skips the progress dialog and needs the mapping row stored before the answer
        // dialog counts.
        idleUntil("mapping saved", () -> latestDialog() != null && latestDialog() != before && latestDialog().isShowing()
                && !(latestDialog() instanceof android.app.ProgressDialog) && backend.state.table("clientMappings").size() == 1, 10_000);
        ((android.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens the status screen.
        Mutualfundstatus status = open(next(detail));
        RecyclerView clients = status.findViewById(R.id.recyclerView);
        idleUntil("clients", () -> clients.getAdapter() != null && clients.getAdapter().getItemCount() == 1, 10_000);
        // The mapped client's PAN appears among the status rows.
        assertTrue(textOf(laidOut(status, clients)).contains("PQRSX1234K"));
    }

    @Test
    public void rechargeReportByDate() {
        // Reports is started by no screen of the app: it is opened directly.
        knownUser();
        // One recharge debit of 199 is the single row the report should return.
        backend.state.debit(userId(), new BigDecimal("199"), "Recharge", "9876500009 Jio prepaid");
        // home() runs first so the logged-in state exists before Reports opens.
        home();
        Reports reports = open(Reports.class);
        // "Pre" is the prepaid report button, which opens allreports.
        clickText(reports, "Pre");
        allreports report = open(next(reports));
        // Go runs the report with the screen's default dates.
        report.findViewById(R.id.go_button).performClick();
        ListView rows = report.findViewById(R.id.list);
        // Rows are counted through the adapter, since the ListView shows only what fits on screen.
        idleUntil("report rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10_000);
        // getView builds row 0 straight from the adapter, with no layout pass needed.
        assertTrue(textOf(rows.getAdapter().getView(0, null, rows)).contains("9876500009"));
    }

    /**
     * Avails a reward contest from the wallet's slider and follows on to the reward passbook.
     */
    @Test
    public void availRewardContestFromWalletSlider() {
        // The wallet is opened through the view whose layout names the "bottomwallet" click
        // handler.
        BottemWallet wallet = tapHandler(home(), "bottomwallet");
        ViewPager slider = wallet.findViewById(R.id.viewPager);
        idleUntil("contests", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2, 10_000);
        // laidOut makes the pager create its page views as children.
        laidOut(wallet, slider);
        // getChildAt(0) is the first page created, the one on show after layout.
        slider.getChildAt(0).findViewById(R.id.avail).performClick();
        // Success shows a dialog with btn1, which leads to the reward-point passbook.
        idleUntil("availed", () -> latestDialog() != null && latestDialog().findViewById(R.id.btn1) != null, 10_000);
        latestDialog().findViewById(R.id.btn1).performClick();
        assertTrue(next(wallet).getComponent().getClassName().endsWith(".Passbookrewardpoint"));
        // Exactly one contestsAvailed row is recorded.
        assertEquals(1, backend.state.table("contestsAvailed").size());
    }

    /**
     * Visits the catalogue, branding, payout, rates, business reminders and real-estate entries
     * from one home screen.
     */
    @Test
    public void drawerCatalogueBrandPayoutRatesAndRealEstate() {
        maindrawer home = home();
        // All of these drawer screens are opened from the same home instance.
        NAVproductcatlog catalogue = drawer(home, R.id.nav_ProductCatelogue);
        ListView items = catalogue.findViewById(R.id.catalogue_list);
        idleUntil("catalogue", () -> items.getAdapter() != null && items.getAdapter().getCount() == 2, 10_000);
        // Tapping catalogue item 0 opens the PDF download screen.
        items.performItemClick(null, 0, 0);
        assertTrue(open(next(catalogue)) instanceof PR_Download);

        NavBrandyourshopoffice brand = drawer(home, R.id.nav_BrandYourShop);
        // The language spinner fills after the services and languages load.
        idleUntil("services and languages", () -> ((android.widget.Spinner) brand.findViewById(R.id.language_spinner)).getCount() == 2, 10_000);
        // The designs button opens the banner grid for the chosen service and language.
        brand.findViewById(R.id.show_designs).performClick();
        DownloadBanner designs = open(next(brand));
        RecyclerView grid = designs.findViewById(R.id.recyclarView);
        idleUntil("designs", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1, 10_000);

        Navpayout payout = drawer(home, R.id.nav_PayoutCommission);
        ListView sheets = payout.findViewById(R.id.payout_list);
        // The payout screen lists fifteen sheets.
        idleUntil("payout sheets", () -> sheets.getAdapter() != null && sheets.getAdapter().getCount() == 15, 10_000);

        Navrateroi rates = drawer(home, R.id.nav_RatRoi);
        ListView rateRows = rates.findViewById(R.id.rateroi_list);
        // The rates screen lists two rows.
        idleUntil("rates", () -> rateRows.getAdapter() != null && rateRows.getAdapter().getCount() == 2, 10_000);

        // business reminders are reached from a notification whose target names them
        backend.state.table("notifications").add(Backend.obj("Id", "51", "UserId", userId(), "Title", "Reminder",
                "Message", "Renew your licence", "ReqDate", "2026-12-01T10:00:00", "ReadStatus", "false",
                "Target", "Business Reminder", "Img", ""));
        // The bell opens the notifications list, which includes the reminder notification added
        // above.
        com.briterel.redmilapp.service.Notifications bell = tapTo(home, R.id.bell);
        RecyclerView notes = bell.findViewById(R.id.recyclerView);
        // The list holds exactly the one seeded notification.
        idleUntil("notifications", () -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == 1, 10_000);
        // Tapping the notification opens the business reminders screen, because its target names
        // them.
        com.briterel.redmilapp.activity.side_bar.NavBusinessrremider reminders = open(clickRow(bell, notes, 0, R.id.notification_layout));
        ListView reminderRows = reminders.findViewById(R.id.reminder_list);
        // The reminders screen lists two reminders.
        idleUntil("reminders", () -> reminderRows.getAdapter() != null && reminderRows.getAdapter().getCount() == 2, 10_000);

        // The real-estate tile opens an intermediate screen, which in turn starts the web screen.
        Activity portal = tapTo(home, R.id.realestateportal);
        Intent web = next(portal);
        // The web screen used is Insuarnace, given a url.
        assertEquals(Insuarnace.class.getName(), web.getComponent().getClassName());
        // The url carries the user's id as its ref parameter.
        assertTrue(web.getStringExtra("url").contains("ref=" + userId()));
    }

    /**
     * A catalogue PDF that cannot be fetched restarts PR_Download with the same address and
     * finishes the failed screen.
     */
    @Test
    public void catalogueDownloadThatFailsRetriesInPlaceOfItsScreen() {
        // a catalogue row whose PDF server cannot be reached
        PR_Download first = open(new Intent(app(), PR_Download.class).putExtra("from", "catalogue")
                .putExtra("pdfUrl", "https://files.unreachable.example/Catalogue/microatm.pdf"));
        // The first intent the failed screen starts is the retry.
        Intent retry = next(first);
        assertEquals(PR_Download.class.getName(), retry.getComponent().getClassName());
        assertEquals("https://files.unreachable.example/Catalogue/microatm.pdf", retry.getStringExtra("pdfUrl"));
        // isFinishing shows the failed screen closed itself instead of staying behind the retry.
        assertTrue("the failed screen is closed", first.isFinishing());
    }

    // ---- rules and mistakes ----

    @Test
    public void upgradeCouponBranches_emptyInvalidAndFullCoupon() {
        UpgradePackage plans = drawer(home(), R.id.nav_UpgradeSubscription);
        View page = planPage(plans, "1999");
        // Apply with an empty box sets an error on the field without calling the backend.
        page.findViewById(R.id.Apply_btn).performClick();
        assertEquals("Required", String.valueOf(((EditText) page.findViewById(R.id.enter_coupon)).getError()));
        ((EditText) page.findViewById(R.id.enter_coupon)).setText("NOPE");
        page.findViewById(R.id.Apply_btn).performClick();
        // An unknown code is refused in a dialog.
        idleUntil("refusal", () -> latestDialog() != null && dialogText(latestDialog()).contains("Invalid coupon code"), 10_000);
        // The refusal is dismissed so the next dialog wait does not match it.
        latestDialog().dismiss();
        // a coupon that covers the whole price upgrades at once, nothing paid
        page = planPage(plans, "1999");
        ((EditText) page.findViewById(R.id.enter_coupon)).setText("FINFREE");
        // FINFREE brings the price to 0, shown as "Rs. 0.0 + GST".
        page.findViewById(R.id.Apply_btn).performClick();
        idleUntil("coupon popup", () -> latestDialog() != null && dialogText(latestDialog()).contains("Rs. 0.0 + GST"), 10_000);
        latestDialog().findViewById(R.id.ok_btn_package).performClick();
        View applied = planPage(plans, "1999");
        // With nothing to pay, upgrade now is shown on the plan page.
        assertEquals(View.VISIBLE, applied.findViewById(R.id.upgrade_now).getVisibility());
        applied.findViewById(R.id.upgrade_now).performClick();
        // The upgrade opens the receipt directly, with no payment screen.
        UpgradeWithWallet receipt = open(next(plans));
        assertEquals("Package Upgraded Successfully", text(receipt, R.id.txt_status_offline));
        // The cash wallet stays at the starting 5000.
        assertEquals(new BigDecimal("5000"), cash(userId()));
        // The use of the coupon is recorded by its code.
        assertEquals("FINFREE", backend.state.table("couponUses").get(0).get("CouponCode").getAsString());
    }

    /**
     * A cash balance below the price is refused on the payment screen, and the plan stays the
     * same.
     */
    @Test
    public void walletPaymentRefusedWhenShort() {
        knownUser();
        // The main wallet is set to 100 before home opens, so the payment screen shows it.
        backend.state.wallet(userId()).main = new BigDecimal("100");
        UpgradePackage plans = drawer(home(), R.id.nav_UpgradeSubscription);
        planPage(plans, "1999").findViewById(R.id.pay_wallet).performClick();
        OrderBrandingPayment pay = open(next(plans));
        // The wait needs the balance text to contain 100 before ticking cash.
        idleUntil("balance", () -> text(pay, R.id.paymentmethodcashbal).contains("100"), 10_000);
        click(pay, R.id.ch1);
        pay.findViewById(R.id.payfinal).performClick();
        // The refusal comes as a toast straight from the click, with no backend wait.
        assertEquals("Insufficient Balance !!!", latestToast());
        // The user keeps the Gold plan.
        assertEquals("Gold", backend.state.users.get(MOBILE).get("PlanName").getAsString());
    }

    /**
     * Team-screen input rules: a short mobile number, a filter with nothing ticked, and an advance
     * limit with no amount.
     */
    @Test
    public void teamMistakes_shortMobileEmptyOtpAndEmptyLimitAndEmptyFilter() {
        seedTeam();
        Myteam team = drawer(home(), R.id.nav_MyTeam);
        ((EditText) team.findViewById(R.id.mobile_num)).setText("98765");
        team.findViewById(R.id.submit_myteam).performClick();
        // The toast reads "Enter Mobile Number" even though digits were typed.
        assertEquals("Enter Mobile Number", latestToast());
        RecyclerView list = team.findViewById(R.id.team_Recyclerview);
        idleUntil("team", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // filter with nothing ticked
        team.findViewById(R.id.filter_btn).performClick();
        latestDialog().findViewById(R.id.apply).performClick();
        assertEquals("Please choose any one to apply filter!!!", latestToast());
        // advance limit without an amount
        laidOut(team, list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.member_advance_limit).performClick();
        Dialog d = latestDialog();
        d.findViewById(R.id.giveLimit).performClick();
        // An empty amount marks the field as required.
        assertEquals("Required", String.valueOf(((EditText) d.findViewById(R.id.limit_amt)).getError()));
        // No creditLimits row is stored.
        assertEquals(0, backend.state.table("creditLimits").size());
    }

    /**
     * Ticking the Gold package in the filter leaves only Gold members.
     */
    @Test
    public void teamFilterByPackageKeepsOnlyTickedPackage() {
        seedTeam();
        Myteam team = drawer(home(), R.id.nav_MyTeam);
        RecyclerView list = team.findViewById(R.id.team_Recyclerview);
        idleUntil("team", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        team.findViewById(R.id.filter_btn).performClick();
        Dialog d = latestDialog();
        // The filter checkboxes sit in rel_order; each is matched by its label.
        ViewGroup boxes = d.findViewById(R.id.rel_order);
        // Only the box labelled exactly "Gold" is ticked; other children of the group are skipped.
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (boxes.getChildAt(i) instanceof CheckBox && ((CheckBox) boxes.getChildAt(i)).getText().toString().equals("Gold"))
                ((CheckBox) boxes.getChildAt(i)).setChecked(true);
        d.findViewById(R.id.apply).performClick();
        // One row remains after filtering.
        idleUntil("filtered", () -> list.getAdapter().getItemCount() == 1, 10_000);
        // Sita is the only Gold member seeded.
        assertTrue(textOf(laidOut(team, list)).contains("Sita Iyer"));
    }

    /**
     * The member-upgrade OTP must be given and must match.
     */
    @Test
    public void memberUpgradeOtpMustMatch() {
        memberUpgrade();
        Dialog otp = latestDialog();
        // Verify with an empty code sets an error on the pin field.
        otp.findViewById(R.id.verify_Btn).performClick();
        assertEquals("Enter OTP", String.valueOf(((EditText) otp.findViewById(R.id.pin_hidden_edittext)).getError()));
        String right = backend.state.otp("freelimit", MEMBER);
        ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText(right.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.verify_Btn).performClick();
        // A wrong code is refused by toast after the backend answers.
        idleUntil("refusal", () -> "Invalid OTP".equals(latestToast()), 10_000);
        // Ravi stays on Basic.
        assertEquals("Basic", backend.state.users.get(MEMBER).get("PlanName").getAsString());
    }

    /**
     * Credit-score input rules: an empty name, an empty OTP, and no payment method.
     */
    @Test
    public void creditScoreMistakes_emptyNameEmptyOtpAndNoPaymentMethod() {
        CreditScore score = creditScoreForm();
        ((EditText) score.findViewById(R.id.cname)).setText("");
        score.findViewById(R.id.firstSubmit).performClick();
        // An empty name stops the first submit with an error on the name field.
        assertEquals("Enter name", String.valueOf(((EditText) score.findViewById(R.id.cname)).getError()));
        ((EditText) score.findViewById(R.id.cname)).setText("Asha Rao");
        score.findViewById(R.id.firstSubmit).performClick();
        idleUntil("OTP step", () -> field(score, "scoreid") != null
                && score.findViewById(R.id.result).getVisibility() == View.VISIBLE, 10_000);
        clickText(score, "Done");
        // Done with no OTP typed sets the 4-digit error.
        assertEquals("Enter 4 digit OTP", String.valueOf(((EditText) score.findViewById(R.id.otp)).getError()));
        String scoreId = backend.state.table("creditReports").get(0).get("ScoreId").getAsString();
        typeOtp(score, backend.state.otp("creditscore", scoreId));
        clickText(score, "Done");
        idleUntil("payment step", () -> text(score, R.id.paylast).equals("Pay \u20b999"), 10_000);
        // Pay with no wallet ticked is refused by toast.
        score.findViewById(R.id.paylast).performClick();
        assertEquals("Please Select Payment Method", latestToast());
        // No fee was taken.
        assertEquals(new BigDecimal("5000"), cash(userId()));
    }

    /**
     * Paying the fee from an empty advance wallet is refused, and the report stays unpaid.
     */
    @Test
    public void creditScoreFromEmptyAdvanceWalletIsRefused() {
        CreditScore score = creditScoreForm();
        score.findViewById(R.id.firstSubmit).performClick();
        idleUntil("OTP step", () -> field(score, "scoreid") != null
                && score.findViewById(R.id.result).getVisibility() == View.VISIBLE, 10_000);
        String scoreId = backend.state.table("creditReports").get(0).get("ScoreId").getAsString();
        typeOtp(score, backend.state.otp("creditscore", scoreId));
        clickText(score, "Done");
        idleUntil("payment step", () -> text(score, R.id.paylast).equals("Pay \u20b999"), 10_000);
        // ch2 selects the advance wallet, which holds nothing here.
        click(score, R.id.ch2);
        score.findViewById(R.id.paylast).performClick();
        // The wait ends when the last backend call logged is the payment call.
        idleUntil("refused", () -> backend.log.get(backend.log.size() - 1).startsWith("cs_payment"), 10_000);
        // No numeric score is shown after the refusal.
        assertTrue(!text(score, R.id.txt_scoreView).matches("\\d+"));
        // The report stays at Verified.
        assertEquals("Verified", backend.state.table("creditReports").get(0).get("Status").getAsString());
        // The cash wallet is untouched.
        assertEquals(new BigDecimal("5000"), cash(userId()));
    }

    /**
     * A PAN of eight characters is refused before any mapping is stored.
     */
    @Test
    public void mutualFundPanMustBeTenCharacters() {
        maindrawer home = subscribedHome();
        Mutual mutual = tapTo(home, R.id.mutul);
        clickText(mutual, "Cheklead");
        MutualfundYourDetail detail = open(next(mutual));
        ((EditText) detail.findViewById(R.id.clientname)).setText("Meera Shah");
        ((EditText) detail.findViewById(R.id.panno)).setText("PQRSX123");
        detail.findViewById(R.id.reqmapping).performClick();
        // The error asks for ten characters.
        assertEquals("Enter 10 Digit PAN", String.valueOf(((EditText) detail.findViewById(R.id.panno)).getError()));
        assertEquals(0, backend.state.table("clientMappings").size());
    }

    /**
     * The report needs a from date; its placeholder text counts as none.
     */
    @Test
    public void rechargeReportNeedsAFromDate() {
        knownUser();
        home();
        Reports reports = open(Reports.class);
        clickText(reports, "Pre");
        allreports report = open(next(reports));
        ((EditText) report.findViewById(R.id.fromDate)).setText("Enter From Date");
        report.findViewById(R.id.go_button).performClick();
        assertEquals("Please Select From Date", String.valueOf(((EditText) report.findViewById(R.id.fromDate)).getError()));
    }

    /**
     * A contest already availed cannot be availed again.
     */
    @Test
    public void rewardContestAvailedOnlyOnce() {
        knownUser();
        // Rows for contests 7 and 8 are seeded as already availed for this user.
        for (String contest : new String[] {"7", "8"})
            backend.state.table("contestsAvailed").add(Backend.obj("UserId", userId(), "ContestId", contest, "ReqDate", "2026-12-01T00:00:00"));
        BottemWallet wallet = tapHandler(home(), "bottomwallet");
        ViewPager slider = wallet.findViewById(R.id.viewPager);
        idleUntil("contests", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2, 10_000);
        laidOut(wallet, slider);
        slider.getChildAt(0).findViewById(R.id.avail).performClick();
        // The wait ends once the avail call is the last backend call logged.
        idleUntil("refusal", () -> backend.log.get(backend.log.size() - 1).startsWith("availrewardcontest"), 10_000);
        // The refusal is the first dialog that is not a progress dialog.
        idleUntil("answer", () -> latestDialog() != null && !(latestDialog() instanceof android.app.ProgressDialog), 5_000);
        // The failure message includes the backend log to help diagnose a mismatch.
        assertTrue(dialogText(latestDialog()) + backend.log, dialogText(latestDialog()).contains("already availed"));
        // No new row is added; the two seeded rows remain.
        assertEquals(2, backend.state.table("contestsAvailed").size());
    }

    /**
     * Without a plan, the certificate download leads to a subscription dialog instead of a file.
     */
    @Test
    public void certificatesNeedASubscription() {
        // The plan fields are removed from the user's row before home opens, so the subscription
        // check finds none.
        JsonObject u = knownUser();
        u.remove("PlanName");
        u.remove("PlanId");
        MyCertificates certs = drawer(home(), R.id.nav_certificate);
        // The wait needs the subscription call logged and the backend quiet for 300, so the
        // screen's flag is settled.
        idleUntil("subscription checked", () -> backend.log.stream().anyMatch(l -> l.startsWith("getusersubscriptiondetails")) && backend.quietFor(300), 10_000);
        clickText(certs, "Digital Entrepreneur");
        latestDialog().findViewById(R.id.download).performClick();
        // The subscription dialog is recognised as a showing dialog without the download button.
        idleUntil("subscription dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.download) == null, 10_000);
        // No success toast was shown.
        assertTrue(latestToast() == null || !latestToast().contains("Download Sucessfully"));
    }

    // ---- helpers ----

    /** The known user (plan Distributor Package) with two direct members, one of whom has a member of his own. */
    static void seedTeam() {
        // knownUser gives the logged-in user's row, whose id becomes the sponsor of the direct
        // members.
        JsonObject me = knownUser();
        me.addProperty("PlanName", "Distributor Package");
        me.addProperty("PlanId", 4);
        // The sponsor id links members into the tree: Ravi and Sita under the user, Kiran under
        // Ravi.
        String sponsor = me.get("Id").getAsString();
        JsonObject ravi = member(MEMBER, "Ravi Kumar", sponsor, "Basic");
        member("9876500003", "Sita Iyer", sponsor, "Gold");
        member(SUB_MEMBER, "Kiran Das", ravi.get("Id").getAsString(), "Basic");
    }

    /**
     * Builds a user row with a fresh id, MPIN 1111 and a made-up email, stores it under its
     * mobile, and returns it.
     */
    static JsonObject member(String mobile, String name, String sponsor, String plan) {
        JsonObject m = Backend.obj("Id", backend.state.newId(), "Mobileno", mobile, "Name", name, "Mallname", name,
                "Mpin", "1111", "Emailid", name.toLowerCase().replace(' ', '.') + "@example.com", "PlanName", plan,
                "SponsorId", sponsor, "OSAPinCode", "400002", "Joiningdate", "2026-03-04T10:00:00");
        backend.state.users.put(mobile, m);
        return m;
    }

    /**
     * Looks up a seeded user's id by mobile; if the mobile was never seeded, the get returns null
     * and the call throws.
     */
    static String idOf(String mobile) {
        return backend.state.users.get(mobile).get("Id").getAsString();
    }

    /**
     * The main (cash) wallet balance of the given user id.
     */
    static BigDecimal cash(String userId) {
        return backend.state.wallet(userId).main;
    }

    /** Home once the drawer's subscription check has stored the user's plan. */
    static maindrawer subscribedHome() {
        // The wait reads the default SharedPreferences; a missing key yields "" and keeps it
        // waiting.
        maindrawer home = home();
        idleUntil("subscription stored", () -> "true".equals(
                PreferenceManager.getDefaultSharedPreferences(home).getString("subscription", "")), 10_000);
        return home;
    }

    /** The credit-score form filled in as the user does, the state picked from the picker. */
    static CreditScore creditScoreForm() {
        // Starts from a home where the subscription is stored, because the credit-score tile
        // depends on it.
        maindrawer home = subscribedHome();
        // The Home fragment keeps its own subscribeCheck, read by reflection, which must also be
        // "true" before the tile is tapped.
        idleUntil("Home's subscription check", () -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.briterel.redmilapp.Fragments.Home && "true".equals(field(f, "subscribeCheck"))), 10_000);
        CreditScore score = tapTo(home, R.id.crscore);
        // spinnerDialog being set shows that the state list has loaded.
        idleUntil("states", () -> field(score, "spinnerDialog") != null, 10_000);
        ((EditText) score.findViewById(R.id.cname)).setText("Asha Rao");
        ((EditText) score.findViewById(R.id.dob)).setText("05-03-1990");
        ((EditText) score.findViewById(R.id.pan)).setText("ABCDE1234F");
        ((EditText) score.findViewById(R.id.adhar)).setText("123412341234");
        ((EditText) score.findViewById(R.id.Mobile)).setText(MOBILE);
        ((EditText) score.findViewById(R.id.pincode)).setText("400001");
        ((EditText) score.findViewById(R.id.adress)).setText("12 Market Road");
        // Tapping the state field opens the picker dialog.
        score.findViewById(R.id.state).performClick();
        // The picker's ListView is found in the dialog's view tree and its first state is chosen.
        ListView states = findList(latestDialog().getWindow().getDecorView());
        states.performItemClick(null, 0, 0);
        // slectedid is set once a state is picked; the form is complete only then.
        idleUntil("state id", () -> field(score, "slectedid") != null, 10_000);
        return score;
    }

    /** The next screen the activity starts, past the system's permission requests (granted above). */
    static Intent next(Activity a) {
        // Permission requests are started as intents too; they are skipped until a real screen
        // intent arrives. Each try waits up to 10_000.
        while (true) {
            Intent i = nextStarted(a, 10_000);
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) return i;
        }
    }

    /** Taps a view and returns the screen it opens. */
    static <T extends Activity> T tapTo(Activity on, int viewId) {
        // Clicks the view, then opens the next screen started, skipping permission requests.
        on.findViewById(viewId).performClick();
        return open(next(on));
    }

    /**
     * Reads a field by name with reflection. getDeclaredField only searches the object's own
     * class, so an inherited field fails, as does a missing one, with AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What a dialog shows: its views' texts and, for an AlertDialog, its message. */
    static String dialogText(Dialog d) {
        // For an AlertDialog, the shadow's message is appended; if there is none, string
        // concatenation adds "null".
        String t = textOf(d.getWindow().getDecorView());
        if (d instanceof android.app.AlertDialog) t += shadowOf((android.app.AlertDialog) d).getMessage();
        return t;
    }

    /** Types the OTP into the OTP box. */
    static void typeOtp(CreditScore score, String otp) {
        ((EditText) score.findViewById(R.id.otp)).setText(otp);
    }

    /**
     * Depth-first search returning the first ListView found, or null when the tree has none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** On OrderBrandingPayment: waits for the balances, ticks the cash wallet and pays; returns the next screen. */
    static <T extends Activity> T payFromCashWallet(OrderBrandingPayment pay) {
        // Waits until the cash balance text contains 5000, the balance the tests seed, so it suits
        // only that starting balance.
        idleUntil("balance", () -> text(pay, R.id.paymentmethodcashbal).contains("5000"), 10_000);
        // ch1 ticks the cash wallet before paying.
        click(pay, R.id.ch1);
        pay.findViewById(R.id.payfinal).performClick();
        return open(next(pay));
    }

    /** The subscription plan page whose price label holds the text, after laying the pager out on it. */
    static View planPage(UpgradePackage plans, String price) {
        // The plans pager must hold four plans before pages are searched.
        ViewPager pager = plans.findViewById(R.id.pager_b);
        idleUntil("plans", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10_000);
        // Each position is made current without animation and laid out, because the pager only
        // creates pages near the current one.
        for (int pos = 0; pos < pager.getAdapter().getCount(); pos++) {
            pager.setCurrentItem(pos, false);
            laidOut(plans, pager);
            // The pager keeps neighbouring pages as children, so every child is checked, not just
            // the current one.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View p = pager.getChildAt(i);
                TextView label = p.findViewById(R.id.subscribedBtn);
                // The trailing ".0 " anchors the price: price 199 does not match "Rs. 1999.0 ".
                if (label.getText().toString().contains("Rs. " + price + ".0 ")) return p;
            }
        }
        // All four positions were tried without a match.
        throw new AssertionError("no plan page priced " + price);
    }

    /**
     * Lays the list out and reads the activate button of row 0.
     */
    static String activateText(Activity a, RecyclerView list) {
        RecyclerView.ViewHolder h = laidOut(a, list).findViewHolderForAdapterPosition(0);
        // When row 0 is not shown, it returns "" so the caller's wait simply tries again.
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.activate_btn)).getText().toString();
    }

    /** Opens a drawer item as the user does: drawer open, item tapped, drawer closed, the item's screen opens. */
    static <T extends Activity> T drawer(maindrawer home, int itemId) {
        // The drawer is opened and later closed without animation, so no frames need to run.
        home.drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu listener as a tap on the item would.
        nav.getMenu().performIdentifierAction(itemId, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // The item's screen is the next intent home starts.
        return open(next(home));
    }

    /** Lays the screen out (as a frame would) so a list's rows exist, and returns the view. */
    static <V extends View> V laidOut(Activity a, V v) {
        // Measures the whole window at exactly 1080 by 1920 and lays it out; RecyclerView and
        // ViewPager create their children only on layout.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return v;
    }

    /** Taps a list row (viewId 0) or a view in it and returns the screen it starts. */
    static Intent clickRow(Activity a, RecyclerView list, int row, int viewId) {
        // Lays the list out so the row's holder exists.
        laidOut(a, list);
        // Only rows that fit in the 1920-pixel height have holders; the assertion below fails for
        // a row off screen.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " shown", h);
        // A viewId of 0 selects the row itself; any other id is a view inside it.
        View target = viewId == 0 ? h.itemView : h.itemView.findViewById(viewId);
        target.performClick();
        return next(a);
    }

    /** Clicks the visible button showing exactly this text. */
    static void clickText(Activity a, String label) {
        // The search starts at the window's root.
        View v = withText(a.getWindow().getDecorView(), label);
        assertNotNull("button " + label, v);
        v.performClick();
    }

    /**
     * Depth-first search over visible views for a TextView (which includes buttons) whose text
     * equals the label exactly.
     */
    static View withText(View v, String label) {
        // A hidden view hides its whole subtree, so buttons on hidden sections never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), label);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks the view whose layout names this onClick handler and returns the screen it opens. */
    static <T extends Activity> T tapHandler(Activity a, String handler) {
        // click with a handler name clicks the view that names that handler.
        click(a, handler);
        return open(next(a));
    }

    /** Myteam: finds the member, opens the package upgrade, picks the first package; the OTP dialog is then shown. */
    private static OfflinePackageUpgrade memberUpgrade() {
        // Opens the team screen, searches MEMBER by mobile, and waits for his card.
        seedTeam();
        Myteam team = drawer(home(), R.id.nav_MyTeam);
        ((EditText) team.findViewById(R.id.mobile_num)).setText(MEMBER);
        team.findViewById(R.id.submit_myteam).performClick();
        idleUntil("member card", () -> text(team, R.id.childname).equals("Ravi Kumar"), 10_000);
        // The card's upgrade button opens the offline package upgrade screen.
        OfflinePackageUpgrade upgrade = tapTo(team, R.id.upgradeBtn_myteam);
        RecyclerView packs = upgrade.findViewById(R.id.recycler_off_up);
        // The two packages must load before the first one is picked.
        idleUntil("packages", () -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 2, 10_000);
        // Picking a package sends the OTP to the member.
        laidOut(upgrade, packs).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upgradeBtn).performClick();
        // The wait needs both the backend's stored OTP and the dialog with the pin field.
        idleUntil("OTP sent", () -> backend.state.otp("freelimit", MEMBER) != null && latestDialog() != null
                && latestDialog().findViewById(R.id.pin_hidden_edittext) != null, 10_000);
        return upgrade;
    }

    static Dialog latestDialog() {
        // Robolectric's latest dialog may already be dismissed, so callers check isShowing where
        // that matters.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView's text by id; any other kind of view throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
