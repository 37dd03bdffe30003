/*
 * Drives the app's finance screens under Robolectric against a stub backend: offline and instant
 * loan leads, business and personal loan applications with a document, fixed deposit referrals,
 * lead status tabs and timelines, two insurance routes, a partner personal loan, gold loan leads
 * and digital gold buy, sell and delivery. Each test logs in through the home tile or starts from
 * a known user, taps views or layout onClick handlers, and fills forms. It then asserts on the
 * backend's stored tables, its request log, field errors, toasts and dialogs. Navigation always
 * goes click, then next() for the started intent, then open(). The waitFor helpers poll idleUntil
 * until a view or a field read by reflection reaches the wanted state. The static usedDialogs list
 * is shared by every waitForDialog call and is emptied before each test.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.fixed_deposit.FD_DetailActivity;
import com.briterel.redmilapp.activity.fixed_deposit.FD_FilterAndRecommendation;
import com.briterel.redmilapp.activity.fixed_deposit.FD_Offering;
import com.briterel.redmilapp.activity.fixed_deposit.FD_SharingDetail;
import com.briterel.redmilapp.activity.fixed_deposit.FixedDeposit_Home;
import com.briterel.redmilapp.activity.gold.BuyGoldSuccessScreen;
import com.briterel.redmilapp.activity.gold.DeliveryGoldSuccess;
import com.briterel.redmilapp.activity.gold.GoldDeliveryForm;
import com.briterel.redmilapp.activity.gold.GoldInvestment;
import com.briterel.redmilapp.activity.gold.GoldRegisterNumber;
import com.briterel.redmilapp.activity.gold.Goldbuy;
import com.briterel.redmilapp.activity.gold.Golddeliver;
import com.briterel.redmilapp.activity.gold.Goldsell;
import com.briterel.redmilapp.activity.gold.Paymentmethod;
import com.briterel.redmilapp.activity.gold.SellGoldSuccess;
import com.briterel.redmilapp.activity.HDFCPersonalLoan.HDFCDigitalPersonalLoan;
import com.briterel.redmilapp.activity.HDFCPersonalLoan.HomeScreenPersonal;
import com.briterel.redmilapp.activity.goldloan.IciciGoldLoan;
import com.briterel.redmilapp.activity.goldloan.LeadIciciGoldLoan;
import com.briterel.redmilapp.activity.goldloan.LoanLeadStatus;
import com.briterel.redmilapp.activity.insurance.ChooseBajajOption;
import com.briterel.redmilapp.activity.insurance.ChooseInsuComp;
import com.briterel.redmilapp.activity.insurance.ClaimLeadForm;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.loan.InstantLoan;
import com.briterel.redmilapp.activity.loan.Insloanoffering;
import com.briterel.redmilapp.activity.loan.LeadStatusActivity;
import com.briterel.redmilapp.activity.loan.enterleadforinstantloan;
import com.briterel.redmilapp.activity.loan.CommercialLoan;
import com.briterel.redmilapp.activity.loan.Loannewlead;
import com.briterel.redmilapp.activity.loan.Loantracklead;
import com.briterel.redmilapp.activity.loan.loanmain;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Loans, gold loan, digital gold, fixed deposits, insurance. */
public class FinanceJobsTest extends JobTestBase {

    /** The host has granted the storage and camera permissions the gold receipts and uploads ask for. */
    @Before
    public void hostGrantsPermissions() {
        // usedDialogs is static, so without this clear, dialogs kept from an earlier test would
        // stay in waitForDialog's exclusion list. The grant is still needed because the gold
        // receipts and uploads ask for these permissions, and Robolectric records each request as
        // a started intent that next() has to skip.
        usedDialogs.clear();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // ---- offline loan lead ----

    @Test
    public void twoLoanLeadsSubmittedAreBothListedAndTracked() {
        // tile logs in, waits until the subscription preference reads "true", and only then taps
        // the Home tile, so the loan screen is opened as a subscribed agent.
        CommercialLoan loans = tile(R.id.cmloan);
        // The first lead's returned intent is dropped. Only the second is opened, because both
        // leads must be listed from one leads screen.
        submitLoanLead(loans, "carloan", "Ravi Kumar", "9123456780", "400000");
        Intent toLeads = submitLoanLead(loans, "overdraft", "Meena Shah", "9123456781", "300000");
        // Both submissions reached the backend as separate rows, so a second lead neither replaces
        // the first nor is refused as a duplicate.
        assertEquals(2, backend.state.table("finance-leads").size());

        // The intent comes from the form's confirmation and already targets Activeleads, as
        // submitLoanLead asserts.
        Activeleads active = open(toLeads);
        ((ViewPager) active.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Tab 0 is selected first so that the in-process list is the shown ListView. withRows only
        // accepts shown lists with at least the asked number of adapter rows.
        ListView rows = waitForRows(active, 2);
        // rowsText builds every adapter row afresh, so names on rows scrolled out of view are
        // still found.
        String shown = rowsText(rows);
        assertTrue(shown, shown.contains("Ravi Kumar") && shown.contains("Meena Shah"));

        // getView with a null convertView builds a detached row. Its btnlist listener still starts
        // the tracking screen, which is what the next line picks up.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnlist).performClick();
        Loantracklead track = open(next(active));
        // The timeline shows the label "Car Loan" for a lead submitted under the "carloan" key, so
        // it maps the stored key to a label.
        idleUntil("the timeline", () -> textOf(track.getWindow().getDecorView()).contains("Car Loan"), 10_000);
    }

    @Test
    public void emptyNameIsRefusedBeforeAnythingIsSent() {
        // leadForm starts from knownUser and opens the form directly, skipping the tile path.
        Loannewlead form = leadForm("carloan");
        form.findViewById(R.id.btn).performClick();
        // getError returns a CharSequence, so toString is needed for an exact text match.
        assertEquals("Enter Customer name", ((EditText) form.findViewById(R.id.cname)).getError().toString());
        // Log lines beginning "loans " are loan-endpoint requests. None means validation stopped
        // the submit before any network call.
        assertTrue(backend.log.stream().noneMatch(l -> l.startsWith("loans ")));
    }

    @Test
    public void stateTappedBeforeTheStatesHaveComeOpensNothing() {
        Loannewlead form;
        // While the test holds the backend's monitor the backend cannot answer, so the state list
        // has not arrived. The tap must then show no dialog rather than fail on the not-yet-built
        // spinnerDialog.
        synchronized (backend) { // the backend answers only after this tap
            form = leadForm("carloan");
            form.findViewById(R.id.state).performClick();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
        // Once the block exits, the backend answers and spinnerDialog is set. A second tap now
        // opens the picker, and pick proves the states are listed.
        waitForField(form, "spinnerDialog");
        form.findViewById(R.id.state).performClick();
        pick("Maharashtra");
    }

    @Test
    public void loansBelowThePartnersMinimumAreNotEligible() {
        // A Home loan form with the amount at 400000 and no customer type picked.
        Loannewlead form = leadForm("home");
        ((EditText) form.findViewById(R.id.cname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123456780");
        ((EditText) form.findViewById(R.id.loanamount)).setText("400000");
        // The amount check runs before any request: the alert is found by its loan_sub_head view
        // and read by exact text.
        form.findViewById(R.id.btn).performClick();
        Dialog alert = waitForDialog(R.id.loan_sub_head);
        assertEquals("Minimum Loan amount for Home loan is Rs. 5 lakhs", ((TextView) alert.findViewById(R.id.loan_sub_head)).getText().toString());

        ((EditText) form.findViewById(R.id.loanamount)).setText("900000");
        ((EditText) form.findViewById(R.id.cust_month_income)).setText("12000");
        ((Spinner) form.findViewById(R.id.contacttype)).setSelection(3);
        idleUntil("the customer type", () -> "Salaried".equals(field(form, "slectedctype")), 10_000);
        // The amount now passes the minimum. With a type picked, a monthly income of 12000 fails
        // that type's income rule, whose alert quotes Rs. 15,000.
        form.findViewById(R.id.btn).performClick();
        alert = waitForDialog(R.id.loan_sub_head);
        assertTrue(((TextView) alert.findViewById(R.id.loan_sub_head)).getText().toString().contains("Rs. 15,000"));
        // Neither refusal sent a loan request, so both checks sit in front of the network call.
        assertTrue(backend.log.stream().noneMatch(l -> l.startsWith("loans ")));
    }

    /** A city picked for one state is cleared when another state is picked, so it is not sent with that state. */
    @Test
    public void cityPickedForAnEarlierStateIsNotSentWithTheNextState() {
        // home() logs in and returns the home screen. The form is then opened directly with its
        // loan type extra.
        home();
        Loannewlead form = open(new Intent(app(), Loannewlead.class).putExtra("loantype", "carloan"));
        // fillLoanForm picks the first state and then a city of that state.
        fillLoanForm(form, "Ravi Kumar", "9123456780", "400000"); // Maharashtra, Pune
        // selectcityid is a string field, and "12" is the id the stub gives the first city picked.
        // The later assertion compares against it.
        waitForValue(form, "selectcityid", "12");
        // Picking a new state must drop the old city, both its id and the text in the city field.
        form.findViewById(R.id.state).performClick();
        pick("Karnataka");
        // The wait holds until the backend has been quiet for 300 ms, so the new state's city
        // request has been answered before submitting.
        idleUntil("Karnataka's cities", () -> backend.quietFor(300), 10_000);
        form.findViewById(R.id.btn).performClick();
        // Only the success dialog's presence matters here. The lead is then read from the backend
        // table, where "2" is the StateId stored for the second state picked.
        waitForDialog(R.id.btn1);
        JsonObject lead = backend.state.table("finance-leads").get(0);
        assertEquals("2", lead.get("StateId").getAsString());
        assertNotEquals("Pune's id sent with Karnataka", "12", lead.get("CityId").getAsString());
        assertEquals("", text(form, R.id.city));
    }

    /** A Home loan with no customer type picked is sent: the income rules belong to a type. */
    @Test
    public void homeLoanWithoutACustomerTypeIsSent() {
        // This test checks the other side of the customer-type rule: with no type picked, none of
        // the income rules apply.
        home();
        Loannewlead form = open(new Intent(app(), Loannewlead.class).putExtra("loantype", "home"));
        waitForField(form, "spinnerDialog");
        ((EditText) form.findViewById(R.id.cname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123456780");
        ((EditText) form.findViewById(R.id.loanamount)).setText("900000");
        ((EditText) form.findViewById(R.id.cust_month_income)).setText("18000");
        // 900000 clears the Home loan minimum, and with no type chosen the 18000 income is not
        // checked against any threshold, so the lead is stored.
        form.findViewById(R.id.btn).performClick();
        waitForDialog(R.id.btn1);
        assertEquals("Ravi Kumar", backend.state.table("finance-leads").get(0).get("CustName").getAsString());
    }

    // ---- instant loan referral ----

    @Test
    public void twoInstantLoanLeadsAreSharedAndListed() {
        // The instant loan tile opens the landing screen, whose "loanoffering" handler lists the
        // partner offers.
        InstantLoan landing = tile(R.id.insloan);
        Insloanoffering offers = clickHandler(landing, "loanoffering");
        // shareFirstOffer opens the lead form for the first offer row.
        enterleadforinstantloan form = shareFirstOffer(offers);
        // queueCustomer only fills the form and taps summit. Each confirmation dialog is closed by
        // its btn1 before the next customer is entered.
        queueCustomer(form, "Anil Joshi", "9123400001", "50000");
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        // waitForDialog skips the first confirmation it already returned, so this call gets the
        // dialog for the second customer.
        queueCustomer(form, "Bina Das", "9123400002", "75000");
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        // Sharing the app link starts a chooser, and the two leads are stored around that point.
        // Storage is asynchronous, so the next lines wait for it.
        form.findViewById(R.id.shareapplink).performClick();
        Intent chooser = next(form);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        idleUntil("two leads stored", () -> backend.state.table("finance-leads").size() == 2, 10_000);
        // After the backend has been quiet for 300 ms, any Loading ProgressDialog that is still
        // showing means a response path never dismissed it.
        idleUntil("the answers", () -> backend.quietFor(300), 10_000);
        assertTrue("a Loading dialog is left", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // The same landing screen's "loanstatus" handler opens the leads list. The rows must show
        // both customers and the lender name from the offer.
        Activeleads status = clickHandler(landing, "loanstatus");
        String shown = rowsText(waitForRows(status, 2));
        assertTrue(shown, shown.contains("Anil Joshi") && shown.contains("Bina Das") && shown.contains("QuickCash"));
    }

    @Test
    public void shortMobileNumberIsRefused() {
        // knownUser is enough here because the form is opened directly, with the service, loanid
        // and applink extras it reads.
        knownUser();
        enterleadforinstantloan form = open(new Intent(app(), enterleadforinstantloan.class).putExtra("service", "insloan")
                .putExtra("loanid", "501").putExtra("applink", "https://quickcash.example/app"));
        // "91234" has five digits. The mobile check marks the contact field with an error rather
        // than submitting.
        queueCustomer(form, "Anil Joshi", "91234", "50000");
        assertEquals("Enter valid mobile Number", ((EditText) form.findViewById(R.id.ccontactnumber)).getError().toString());
    }

    // ---- online BL/PL with documents ----

    @Test
    public void businessLoanApplicationWithDocumentIsSubmitted() throws Exception {
        // The BL/PL tile reuses the instant-loan landing and offer screens, but a different
        // service drives the form's fields.
        InstantLoan landing = tile(R.id.blpl);
        Insloanoffering offers = clickHandler(landing, "loanoffering");
        enterleadforinstantloan form = shareFirstOffer(offers);
        // fillBlpl picks the loan type, lender, state and city. uploadDocument then attaches a PDF
        // before the final submit.
        fillBlpl(form, "500000", "40000");
        uploadDocument(form);
        form.findViewById(R.id.blplsubmitapp).performClick();
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        // After the confirmation, the started intent carries value "onlineblpl", the kind under
        // which the leads list shows these applications.
        Intent next = next(form);
        assertEquals("onlineblpl", next.getStringExtra("value"));
        JsonObject lead = backend.state.table("finance-leads").get(0);
        assertEquals("167", lead.get("OpId").getAsString());
        // DocsCopy holds a path under Uploads/ rather than the local temp file's absolute path, so
        // the stored lead refers to the uploaded copy.
        assertTrue(lead.get("DocsCopy").getAsString().startsWith("Uploads/"));
    }

    @Test
    public void blplNeedsLoanTypeAndOneLakh() {
        // Everything is filled except the loan type spinners.
        knownUser();
        enterleadforinstantloan form = open(new Intent(app(), enterleadforinstantloan.class).putExtra("service", "blpl")
                .putExtra("loanid", "601").putExtra("applink", "https://bizcapital.example/app"));
        ((EditText) form.findViewById(R.id.cname)).setText("Kiran Rao");
        ((EditText) form.findViewById(R.id.contacttype)).setText("500000");
        ((EditText) form.findViewById(R.id.cust_mon_income)).setText("40000");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123400003");
        // With 500000 entered and no loan type, the submit is refused by a toast.
        form.findViewById(R.id.blplsubmitapp).performClick();
        assertEquals("Please Select Loan Type", latestToast());

        ((EditText) form.findViewById(R.id.contacttype)).setText("50000");
        form.findViewById(R.id.blplsubmitapp).performClick();
        Dialog alert = waitForDialog(R.id.loan_sub_head);
        assertEquals("Minimum Loan amount for BL/PL is Rs. 1 lakh", ((TextView) alert.findViewById(R.id.loan_sub_head)).getText().toString());
        // Neither refusal stored a lead.
        assertTrue(backend.state.table("finance-leads").isEmpty());
    }

    /** BL/PL with the monthly income left empty asks for it, and sends nothing. */
    @Test
    public void blplWithoutMonthlyIncomeAsksForIt() {
        // Name, amount and mobile are filled, but the monthly income is left empty.
        knownUser();
        enterleadforinstantloan form = open(new Intent(app(), enterleadforinstantloan.class).putExtra("service", "blpl")
                .putExtra("loanid", "601").putExtra("applink", "https://bizcapital.example/app"));
        ((EditText) form.findViewById(R.id.cname)).setText("Kiran Rao");
        ((EditText) form.findViewById(R.id.contacttype)).setText("500000");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123400003");
        form.findViewById(R.id.blplsubmitapp).performClick();
        // The error sits on cust_mon_income, and no "instantloan " request appears in the log, so
        // the check runs client-side.
        assertEquals("Enter Monthly Income", ((EditText) form.findViewById(R.id.cust_mon_income)).getError().toString());
        assertTrue(backend.log.stream().noneMatch(l -> l.startsWith("instantloan ")));
    }

    // ---- fixed deposit referral ----

    @Test
    public void fdApplicationLinkIsSharedAndTheLeadListed() {
        // Offers here are child views of a LinearLayout, not ListView rows, hence waitForChildren.
        FixedDeposit_Home landing = tile(R.id.fixdeposidt);
        landing.findViewById(R.id.fd_Offering_Btn).performClick();
        FD_Offering offers = open(next(landing));
        LinearLayout rows = waitForChildren(offers, R.id.featuredlistview);
        rows.getChildAt(0).findViewById(R.id.share).performClick();
        FD_SharingDetail form = open(next(offers));
        ((EditText) form.findViewById(R.id.cname)).setText("Usha Nair");
        ((EditText) form.findViewById(R.id.contacttype)).setText("25000");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123400004");
        // summit stores nothing by itself. The lead shows up only after the confirmation and the
        // share tap, and the next lines wait for it.
        form.findViewById(R.id.summit).performClick();
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        form.findViewById(R.id.shareapplink).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(form).getAction());
        idleUntil("the FD lead", () -> backend.state.table("finance-leads").size() == 1, 10_000);
        // CompanyName comes from the intent extra the offer row passed to FD_SharingDetail, so the
        // lead records which deposit was shared.
        assertEquals("Shriram Deposits", backend.state.table("finance-leads").get(0).get("CompanyName").getAsString());

        // The "fd" value selects the fixed deposit leads in the shared Activeleads screen.
        Activeleads status = open(new Intent(app(), Activeleads.class).putExtra("value", "fd"));
        assertTrue(rowsText(waitForRows(status, 1)).contains("Usha Nair"));
    }

    @Test
    public void recycledFdFilterRowOpensItsOwnOffer() {
        FixedDeposit_Home landing = tile(R.id.fixdeposidt);
        // clickView taps the filter button and opens the screen it starts.
        FD_FilterAndRecommendation filter = clickView(landing, R.id.fd_filter_Btn);
        ((EditText) filter.findViewById(R.id.insamouht)).setText("20000");
        ((EditText) filter.findViewById(R.id.desireroi)).setText("8");
        ((EditText) filter.findViewById(R.id.desiretenure)).setText("24");
        // The payout spinner's dialog is filled by a backend answer, so tapping before it is set
        // would open nothing.
        waitForField(filter, "spinnerDialog");
        filter.findViewById(R.id.spin).performClick();
        pick("Cumulative");
        // click with a handler name taps the view whose layout onClick is "submit".
        click(filter, "submit");
        ListView list = waitForRows(filter, 2);
        ListAdapter rows = list.getAdapter();
        // as a ListView does when it scrolls: row 0's view recycled for position 1
        View row = rows.getView(1, rows.getView(0, null, list), list);
        row.findViewById(R.id.details).performClick();
        Intent details = next(filter);
        assertEquals(FD_DetailActivity.class.getName(), details.getComponent().getClassName());
        // "702" is position 1's id. A stale listener would carry row 0's id instead.
        assertEquals("702", details.getStringExtra("loanid"));
    }

    @Test
    public void emptyNameIsRefused() {
        // The form is opened with the loanid, applink and CompanyName extras that an offer row
        // passes.
        knownUser();
        FD_SharingDetail form = open(new Intent(app(), FD_SharingDetail.class).putExtra("loanid", "701")
                .putExtra("applink", "https://fd-shriram.example/apply").putExtra("CompanyName", "Shriram Deposits"));
        // With every field empty, the name is checked first and gets the error.
        form.findViewById(R.id.summit).performClick();
        assertEquals("Enter name", ((EditText) form.findViewById(R.id.cname)).getError().toString());
    }

    // ---- lead status stages ----

    @Test
    public void leadsFollowTheirStagesIntoTheTabsAndTimeline() {
        // The seeded leads share one operator id and differ only by CurrentStatus. That status
        // decides which tab lists each lead.
        home();
        seedLead("loan", "20", "Sanjay Patil", "Loan Sanctioned");
        seedLead("loan", "20", "Tara Sen", "Loan Disbursed");
        seedLead("loan", "20", "Uday Roy", "Loan Denied By Customer");
        Activeleads active = open(new Intent(app(), Activeleads.class).putExtra("value", "loan"));
        // Exactly one row shows in process, so the disbursed and the customer-denied leads are
        // both kept out of that tab.
        ListView inProcess = waitForRows(active, 1);
        assertEquals(1, inProcess.getAdapter().getCount());
        assertTrue(rowsText(inProcess).contains("Sanjay Patil"));

        // The fulfilled button opens a separate screen whose list holds the disbursed lead.
        active.findViewById(R.id.fullfilled).performClick();
        Activity disbursed = open(next(active));
        assertTrue(rowsText(waitForRows(disbursed, 1)).contains("Tara Sen"));

        // The in-process list stays usable after the second screen opened. next(active) returns
        // the tracking intent because the fulfilled intent was already taken.
        inProcess.getAdapter().getView(0, null, inProcess).findViewById(R.id.btnlist).performClick();
        Loantracklead track = open(next(active));
        // The sanctioned timeline quotes the seeded PrefrenceBank after "BANK/NBFC:", so that
        // stage shows the lender the lead went to.
        idleUntil("the sanctioned stages", () -> textOf(track.getWindow().getDecorView()).contains("BANK/NBFC: HDFC Bank"), 10_000);
    }

    @Test
    public void leadStatusActiveLeadButtonOpensTheActiveLeads() {
        // LeadStatusActivity is started by no screen of the app: it is opened directly.
        LeadStatusActivity status = open(new Intent(app(), LeadStatusActivity.class).putExtra("value", "loan")
                .putExtra("viewpager_position", "0"));
        // The "activelead" handler must forward the value extra, asserted below, so Activeleads
        // lists the same kind.
        click(status, "activelead");
        Intent toLeads = next(status);
        assertEquals(Activeleads.class.getName(), toLeads.getComponent().getClassName());
        assertEquals("loan", toLeads.getStringExtra("value"));
    }

    @Test
    public void instantBlplAndFdLeadsOpenTheirTimelines() {
        // Each kind is stored under its own operator id and status. assertTimelineShows opens its
        // list and the first row's timeline.
        home();
        seedLead("instantloan", "166", "Wasim Khan", "Loan Sanctioned");
        seedLead("onlineblpl", "167", "Yamini Rao", "File Logged In");
        seedLead("fd", "176", "Zoya Ali", "Under Process");
        assertTimelineShows("instantloan", "Wasim Khan");
        assertTimelineShows("onlineblpl", "Yamini Rao");
        assertTimelineShows("fd", "Zoya Ali");
    }

    // ---- other-insurer insurance ----

    @Test
    public void approvedAgentOpensTheInsurerPortal() {
        ChooseInsuComp insurance = tile(R.id.insurance);
        // Both insurance routes depend on subscribeCheck, which is set from a backend answer, so
        // taps wait for it to read "true".
        waitForValue(insurance, "subscribeCheck", "true");
        Activity portal = clickHandler(insurance, "otherInsurance");
        // The portal screen gets a url extra that carries the agent's mobile as a query value.
        assertEquals("https://insurance-portal.example/agent?agent=" + MOBILE, portal.getIntent().getStringExtra("url"));
    }

    @Test
    public void agentNotYetApprovedIsToldTheApplicationIsUnderProcess() {
        ChooseInsuComp insurance = tile(R.id.insurance);
        waitForValue(insurance, "subscribeCheck", "true");
        // The flag is flipped on the stored user after the screen has loaded, so the alert shows
        // that the status is read when the tap happens.
        backend.state.users.get(MOBILE).addProperty("Kycstatus", false);
        click(insurance, "otherInsurance");
        idleUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("under process"), 10_000);
    }

    // ---- Bajaj insurance ----

    @Test
    public void claimedPolicyShowsInTheCommissionSummary() {
        ChooseInsuComp insurance = tile(R.id.insurance);
        waitForValue(insurance, "subscribeCheck", "true");
        ChooseBajajOption bajaj = clickHandler(insurance, "bajajInsurance");
        // bajajUrl is filled by a backend answer. bookPolicy opens a web screen with that url.
        waitForField(bajaj, "bajajUrl");
        Activity booking = clickHandler(bajaj, "bookPolicy");
        assertEquals("https://bajaj-insurance.example/partner/book", booking.getIntent().getStringExtra("url"));

        // claimComission opens the claim form. The policy type and date are plain TextViews set
        // directly rather than picked.
        ClaimLeadForm claim = clickHandler(bajaj, "claimComission");
        ((EditText) claim.findViewById(R.id.cname)).setText("Vikas Jain");
        ((EditText) claim.findViewById(R.id.ccontactnumber)).setText("9123400005");
        ((EditText) claim.findViewById(R.id.policyno)).setText("BA-778899");
        ((TextView) claim.findViewById(R.id.policy_type)).setText("Motor");
        ((TextView) claim.findViewById(R.id.policy_date)).setText("2026-12-01");
        click(claim, "submitLead");
        // After the confirmation, the started screen is the commission summary, which must list
        // the claimed customer once its data arrives.
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        Activity summary = open(next(claim));
        idleUntil("the claimed policy", () -> textOf(summary.getWindow().getDecorView()).contains("Vikas Jain"), 10_000);
    }

    @Test
    public void emptyCustomerNameIsRequired() {
        home();
        ClaimLeadForm claim = open(ClaimLeadForm.class);
        // The handler is tapped with every field empty: the name error is set and the
        // finance-bajaj table stays empty.
        click(claim, "submitLead");
        assertNotNull(((EditText) claim.findViewById(R.id.cname)).getError());
        assertTrue(backend.state.table("finance-bajaj").isEmpty());
    }

    // ---- HDFC digital personal loan ----

    @Test
    public void hdfcLoginOpensInTheBrowserAndTheApplicationStatusUpdates() {
        HomeScreenPersonal landing = tile(R.id.digital_personal_loan);
        HDFCDigitalPersonalLoan hdfc = clickHandler(landing, "hdfc_loan");
        // LoginFile opens the partner's login in the browser as ACTION_VIEW, with the agent's
        // userId in the data URI.
        click(hdfc, "LoginFile");
        Intent browser = next(hdfc);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://hdfc-pl.example/partner/login?partner=" + userId(), browser.getDataString());

        // The application row is built here and added to the stub's table. The list holds this
        // same object, so later property changes are what the backend serves.
        JsonObject app = com.briterel.redmilapp.stub.Backend.obj("UserId", userId(), "CustomerName", "Neha Gupta",
                "CustomerNo", "9123400006", "City_Work", "Pune", "Loan_Amount", "300000", "AppSubmitStatus", "Submitted",
                "Status", "Under review", "Track_URL", "hdfc/track/A77", "applicationId", "A77");
        backend.state.table("finance-hdfc-pl").add(app);
        LoanLeadStatus status = clickHandler(hdfc, "check_hdfc_per_loan_status");
        RecyclerView list = status.findViewById(R.id.loanleadRecyclerview);
        // The status screen's RecyclerView gets one child once the application list arrives.
        idleUntil("the application", () -> list.getChildCount() == 1, 10_000);
        // Only the stored copy changes. The row shows "Approved" only if update_status fetches the
        // status again and rebinds the row.
        app.addProperty("Status", "Approved");
        list.getChildAt(0).findViewById(R.id.update_status).performClick();
        idleUntil("the new status", () -> list.getChildCount() == 1
                && "Approved".equals(((TextView) list.getChildAt(0).findViewById(R.id.leadStatus)).getText().toString()), 10_000);
    }

    @Test
    public void personalLoanPageOpenedWithoutItsTypeSaysSomethingWentWrong() {
        home();
        // Opened with no type extra, the landing cannot choose a partner and says so in a toast.
        open(HomeScreenPersonal.class);
        assertEquals("something went wrong !!!", latestToast());
    }

    // ---- gold loan lead ----

    @Test
    public void iciciGoldLoanLeadIsSubmittedAndListed() {
        Activity homeLoan = tile(R.id.newGoldLoad);
        // Both taps go through clickView: the gold-loan tile opens the lender choice, and
        // submitLeadLY opens the lead form with its type set.
        IciciGoldLoan icici = clickView(homeLoan, R.id.iciciGoldLoan);
        LeadIciciGoldLoan form = clickView(icici, R.id.submitLeadLY);
        // The customer type field opens a SpinnerDialog and is not typed into, so pick selects
        // from it.
        form.findViewById(R.id.customerTypeET).performClick();
        pick("Mrs");
        // type focuses each field before setting it, as the user would.
        type(form, R.id.firstNameET, "Rekha");
        type(form, R.id.lastNameET, "Menon");
        type(form, R.id.mobileNoET, "9123400007");
        type(form, R.id.pincodeET, "411001");
        type(form, R.id.loanAmountET, "150000");
        form.findViewById(R.id.submitLeadBtn).performClick();
        waitForDialog(R.id.btn1).findViewById(R.id.btn1).performClick();
        LoanLeadStatus status = open(next(form));
        RecyclerView list = status.findViewById(R.id.loanleadRecyclerview);
        // The status list shows first and last name joined by a space. The stored lead starts at
        // CurrentStatus "New Lead".
        idleUntil("the lead", () -> textOf(list).contains("Rekha Menon"), 10_000);
        assertEquals("New Lead", backend.state.table("finance-leads").get(0).get("CurrentStatus").getAsString());
    }

    @Test
    public void customerTypeMustBePicked() {
        home();
        LeadIciciGoldLoan form = open(new Intent(app(), LeadIciciGoldLoan.class).putExtra("type", "icici_loan"));
        // The submit is tapped with no customer type picked, and a toast refuses it.
        form.findViewById(R.id.submitLeadBtn).performClick();
        assertEquals("Please Select Customer Type", latestToast());
    }

    // ---- digital gold ----

    static final String GOLD_MOBILE = "9988776655";

    @Test
    public void buyingGoldDebitsTheWalletAndAddsGrams() {
        // goldCustomer returns the stored object, so Grams can be read after the backend updates
        // it.
        JsonObject customer = goldCustomer("0.0000");
        GoldInvestment gold = tile(R.id.goldins);
        BuyGoldSuccessScreen receipt = buyGold(gold, "3090");
        // The stored value keeps four decimals, and the trailing zeros are stripped for the
        // comparison: "0.5000" becomes "0.5". At 3090 for half a gram, the buy rate with tax is
        // 6180 per gram.
        assertEquals("0.5", customer.get("Grams").getAsString().replaceAll("0+$", ""));
        // compareTo ignores scale, so "1910" and "1910.00" both match. The wallet was debited 3090
        // and ends at 1910, so it held 5000 before.
        assertEquals(0, backend.state.wallet(userId()).main.compareTo(new BigDecimal("1910")));
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("3090"));
    }

    @Test
    public void buyIsRefusedWhenTheWalletIsShort() {
        JsonObject customer = goldCustomer("0.0000");
        GoldInvestment gold = tile(R.id.goldins);
        // The cash wallet is cut to 1000 before the buy, less than the 3090 asked.
        backend.state.wallet(userId()).main = new BigDecimal("1000");
        Activity buy = clickView(gold, R.id.buyGold);
        waitForField(buy, "current_price_GOLD");
        type(buy, R.id.inrupes, "3090");
        GoldRegisterNumber customerScreen = validateNumber(clickView(buy, R.id.proceed));
        waitForField(customerScreen, "GoldId");
        customerScreen.findViewById(R.id.Proceed_to_Buy_Btn).performClick();
        enterGoldOtp(GOLD_MOBILE);
        Paymentmethod pay = open(next(customerScreen));
        click(pay, R.id.cashDemo);
        // The refusal comes after the OTP, at the payment step. It is detected from the alert's
        // message prefix.
        pay.findViewById(R.id.payfinal).performClick();
        idleUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Insufficient balance in cash wallet"), 10_000);
        // Grams, wallet and any Loading dialog are all left as they were before the payment try.
        assertEquals("0.0000", customer.get("Grams").getAsString());
        assertEquals(0, backend.state.wallet(userId()).main.compareTo(new BigDecimal("1000")));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void goldBoughtThenSoldTheGramsFollow() {
        JsonObject customer = goldCustomer("0.0000");
        GoldInvestment gold = tile(R.id.goldins);
        buyGold(gold, "3090");
        // The holding, started at zero, is 0.5 g after the buy.
        assertEquals(0, new BigDecimal(customer.get("Grams").getAsString()).compareTo(new BigDecimal("0.5")));

        Activity sell = clickView(gold, R.id.sellGold);
        waitForField(sell, "current_price_GOLD");
        // At the sell rate 1450 rupees converts to 0.25 g, so the sell rate is 5800 per gram,
        // below the 6180 buy rate.
        type(sell, R.id.inrupes, "1450");
        assertEquals("0.25", text(sell, R.id.gram));
        GoldRegisterNumber customerScreen = validateNumber(clickView(sell, R.id.proceed));
        // The sell path passes the holding on as an intent extra, formatted with four decimals.
        assertEquals("0.5000", customerScreen.getIntent().getStringExtra("availble_gold"));
        waitForField(customerScreen, "GoldId");
        customerScreen.findViewById(R.id.Proceed_to_Buy_Btn).performClick();
        enterGoldOtp(GOLD_MOBILE);
        Activity receipt = open(next(customerScreen));
        assertEquals(SellGoldSuccess.class, receipt.getClass());
        // 0.5 − 0.25 leaves 0.25 g, read back from the same stored customer object.
        assertEquals(0, new BigDecimal(customer.get("Grams").getAsString()).compareTo(new BigDecimal("0.25")));
    }

    @Test
    public void sellingMoreGramsThanHeldIsRefused() {
        JsonObject customer = goldCustomer("0.2500");
        home();
        Goldsell sell = open(Goldsell.class);
        waitForField(sell, "current_price_GOLD");
        // 2900 at 5800 per gram is 0.5 g, twice the 0.25 g held.
        type(sell, R.id.inrupes, "2900");
        GoldRegisterNumber customerScreen = validateNumber(clickView(sell, R.id.proceed));
        customerScreen.findViewById(R.id.Proceed_to_Buy_Btn).performClick();
        // This test does not wait for GoldId before the tap. The refusal dialog shows the held
        // amount, and no sell-verify request is logged, so the screen checks the holding itself.
        Dialog low = waitForDialog(R.id.availbleGoldET);
        assertTrue(((TextView) low.findViewById(R.id.availbleGoldET)).getText().toString().contains("0.2500"));
        assertEquals("0.2500", customer.get("Grams").getAsString());
        assertTrue(backend.log.stream().noneMatch(l -> l.startsWith("sellverifyforgold ")));
    }

    @Test
    public void serverRefusesASaleWhenTheHoldingShrankMeanwhile() {
        // A holding of 1.0 g covers the 0.5 g asked, so the local check passes.
        JsonObject customer = goldCustomer("1.0000");
        home();
        Goldsell sell = open(Goldsell.class);
        waitForField(sell, "current_price_GOLD");
        type(sell, R.id.inrupes, "2900");
        GoldRegisterNumber customerScreen = validateNumber(clickView(sell, R.id.proceed));
        waitForField(customerScreen, "GoldId");
        // The stored holding shrinks after the customer screen has loaded it, so only the server's
        // check can catch the shortfall.
        customer.addProperty("Grams", "0.1000");
        customerScreen.findViewById(R.id.Proceed_to_Buy_Btn).performClick();
        // The toast quotes the server's current holding, and Grams keeps that value unchanged.
        idleUntil("the refusal", () -> "Available Gold Balance 0.1000 Gms".equals(latestToast()), 10_000);
        assertEquals("0.1000", customer.get("Grams").getAsString());
    }

    @Test
    public void goldCoinDeliveryTakesItsWeightOffTheHolding() {
        // Starting from 1.5 g and ending at 0.5 g means the first product listed weighs 1 g.
        JsonObject customer = goldCustomer("1.5000");
        GoldInvestment gold = tile(R.id.goldins);
        Golddeliver products = clickView(gold, R.id.deliverGold);
        RecyclerView grid = products.findViewById(R.id.productRecyclerview);
        // The product grid is ready only once it has an adapter and at least one laid-out child.
        idleUntil("the products", () -> grid.getAdapter() != null && grid.getChildCount() > 0, 10_000);
        grid.getChildAt(0).findViewById(R.id.mainSelectedItem).performClick();
        GoldRegisterNumber customerScreen = validateNumber(clickView(products, R.id.proceed));
        waitForField(customerScreen, "GoldId");
        GoldDeliveryForm form = clickView(customerScreen, R.id.Proceed_to_Buy_Btn);
        type(form, R.id.nameET, "Latha Iyer");
        type(form, R.id.mobileNumberET, GOLD_MOBILE);
        type(form, R.id.address1, "12 MG Road");
        type(form, R.id.address2, "Camp");
        type(form, R.id.address3, "Near Post Office");
        // The city list waits for its own dialog (spinnerDialog2), which is filled only after a
        // state is picked.
        waitForField(form, "spinnerDialog");
        form.findViewById(R.id.stateET).performClick();
        pick("Maharashtra");
        waitForField(form, "spinnerDialog2");
        form.findViewById(R.id.cityET).performClick();
        pick("Pune");
        type(form, R.id.pincodeET, "411001");
        // The pincode must show "Verified" before the delivery can proceed. The yes_Btn dialog
        // then confirms, and the OTP follows.
        form.findViewById(R.id.pincodeVerifyBtn).performClick();
        idleUntil("the pincode check", () -> "Verified".equals(text(form, R.id.pincodevericationTxt)), 10_000);
        form.findViewById(R.id.Proceed_to_Deliver_Btn).performClick();
        waitForDialog(R.id.yes_Btn).findViewById(R.id.yes_Btn).performClick();
        enterGoldOtp(GOLD_MOBILE);
        Activity receipt = open(next(form));
        assertEquals(DeliveryGoldSuccess.class, receipt.getClass());
        assertEquals(0, new BigDecimal(customer.get("Grams").getAsString()).compareTo(new BigDecimal("0.5")));
        // The delivery is stored once, alongside the reduced holding.
        assertEquals(1, backend.state.table("finance-gold-deliveries").size());
    }

    @Test
    public void noProductPickedAsksToSelect() {
        home();
        Golddeliver products = open(Golddeliver.class);
        // With no product selected, proceed stays on the screen with a toast.
        products.findViewById(R.id.proceed).performClick();
        assertEquals("Please select then proceed", latestToast());
    }

    @Test
    public void goldAmountAndGramsConvertAtPricePlusTaxAndEmptyAmountIsRefused() {
        home();
        Goldbuy buy = open(Goldbuy.class);
        waitForField(buy, "current_price_GOLD");
        // Proceed is tapped with the amount empty, and the rupee field gets the error.
        buy.findViewById(R.id.proceed).performClick();
        assertEquals("Enter Amount", ((EditText) buy.findViewById(R.id.inrupes)).getError().toString());
        type(buy, R.id.inrupes, "1000");
        // 1000 / 6180 = 0.16181…, shown to four places as 0.1618.
        assertEquals("0.1618", text(buy, R.id.gram));
        // Focus moves to the gram field, so now grams drive rupees: 2 × 6180 = 12360.
        type(buy, R.id.gram, "2");
        assertEquals("12360", text(buy, R.id.inrupes));
    }

    // ---- helpers ----

    /** A customer registered for digital gold earlier, holding the given grams. */
    private static JsonObject goldCustomer(String grams) {
        // Fixed identity, bank and address fields with only Grams varying. The object is returned
        // so tests can read or change the stored holding.
        JsonObject c = com.briterel.redmilapp.stub.Backend.obj("GoldId", "G7001", "Id", 7001, "CustName", "Latha Iyer",
                "Mobile", GOLD_MOBILE, "PanNo", "ABCDE1234F", "Account", "123456789012", "Ifsc", "SBIN0000001",
                "BankName", "State Bank of India", "Email", "latha@example.com", "Address", "12 MG Road", "City", "Pune",
                "State", "Maharashtra", "Pincode", "411001", "ReqDate", "2026-11-01T10:00:00", "Grams", grams);
        // The customer is stored before any gold screen opens, so the number check finds a
        // registered customer.
        backend.state.table("finance-gold-customers").add(c);
        return c;
    }

    /** Goldbuy -> customer number and OTP -> registered customer, OTP -> cash wallet payment -> receipt. */
    private BuyGoldSuccessScreen buyGold(GoldInvestment gold, String rupees) {
        // Each step waits for the backend value the next one needs: the gold price before typing,
        // GoldId before proceeding.
        Activity buy = clickView(gold, R.id.buyGold);
        waitForField(buy, "current_price_GOLD");
        type(buy, R.id.inrupes, rupees);
        GoldRegisterNumber customerScreen = validateNumber(clickView(buy, R.id.proceed));
        waitForField(customerScreen, "GoldId");
        customerScreen.findViewById(R.id.Proceed_to_Buy_Btn).performClick();
        // A second OTP confirms the buy itself. It differs from the one validateNumber enters for
        // the number.
        enterGoldOtp(GOLD_MOBILE);
        Paymentmethod pay = open(next(customerScreen));
        click(pay, R.id.cashDemo);
        pay.findViewById(R.id.payfinal).performClick();
        // The receipt is opened from the payment screen's started intent, after the cash wallet is
        // debited.
        return open(next(pay));
    }

    /** GoldNumberValidate: the customer's name and number, then the OTP the customer reads out. */
    private static GoldRegisterNumber validateNumber(Activity validate) {
        // type focuses each field so the screen takes the typed text as the user's input.
        type(validate, R.id.customerName, "Latha Iyer");
        type(validate, R.id.customerMobile, GOLD_MOBILE);
        validate.findViewById(R.id.sendOTP_Btn).performClick();
        // The customer screen starts only after the OTP verifies, so the OTP is entered before
        // next().
        enterGoldOtp(GOLD_MOBILE);
        return open(next(validate));
    }

    private static void enterGoldOtp(String mobile) {
        // The OTP is read from the backend's store for the "gold" channel and this mobile, as the
        // customer would read it out. The code waits until it exists.
        idleUntil("the OTP", () -> backend.state.otp("gold", mobile) != null, 10_000);
        Dialog d = waitForDialog(R.id.verify_Btn);
        ((EditText) d.findViewById(R.id.pin_hidden_edittext)).setText(backend.state.otp("gold", mobile));
        d.findViewById(R.id.verify_Btn).performClick();
    }

    /** Types into a field as the user does: focus first (the gold screens convert only the focused field). */
    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // In touch mode requestFocus fails on a view that is not focusable in touch mode. Setting
        // this first lets the field take focus.
        e.setFocusableInTouchMode(true);
        e.requestFocus();
        e.setText(text);
        // The condition is always true: the call idles the looper so that the conversion set off
        // by the text change has run before the caller reads the other field.
        idleUntil("typing", () -> true, 200);
    }

    private static <T extends Activity> T clickView(Activity on, int id) {
        // The caller's variable type picks T. open() starts the screen from the intent that the
        // click recorded.
        on.findViewById(id).performClick();
        return open(next(on));
    }

    /**
     * The next screen started, past the permission requests the receipts make (the host has granted
     * those permissions; Robolectric still records the request).
     */
    private static Intent next(Activity from) {
        Intent i;
        do {
            // A screen that asks for permissions starts that request before its real target, so
            // request intents are consumed until another intent comes.
            i = nextStarted(from, 10_000);
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** Logs in, waits for the subscription to be known, and taps a Home tile. */
    private static <T extends Activity> T tile(int id) {
        maindrawer home = home();
        // The subscription preference must read "true" before any tile is tapped, so every tile
        // opens as a subscribed agent.
        idleUntil("the subscription", () -> "true".equals(
                PreferenceManager.getDefaultSharedPreferences(app()).getString("subscription", null)), 10_000);
        return clickView(home, id);
    }

    private enterleadforinstantloan shareFirstOffer(Insloanoffering offers) {
        // Offers are child views of featuredlistview. The share button of the first offer opens
        // its lead form with that offer's extras.
        LinearLayout rows = waitForChildren(offers, R.id.featuredlistview);
        rows.getChildAt(0).findViewById(R.id.share).performClick();
        return open(next(offers));
    }

    /**
     * The amount goes into the field with id contacttype. The caller handles the confirmation
     * dialog that summit brings up.
     */
    private static void queueCustomer(enterleadforinstantloan form, String name, String mobile, String amount) {
        ((EditText) form.findViewById(R.id.cname)).setText(name);
        ((EditText) form.findViewById(R.id.contacttype)).setText(amount);
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText(mobile);
        form.findViewById(R.id.summit).performClick();
    }

    /**
     * Index 1 of spinnner1 and spinnner2 picks the loan type and lender. Their selection triggers
     * the state list (statee) and then the lender's cities for spinner3.
     */
    private static void fillBlpl(enterleadforinstantloan form, String amount, String income) {
        ((EditText) form.findViewById(R.id.cname)).setText("Kiran Rao");
        ((EditText) form.findViewById(R.id.contacttype)).setText(amount);
        ((EditText) form.findViewById(R.id.cust_mon_income)).setText(income);
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123400003");
        ((Spinner) form.findViewById(R.id.spinnner1)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnner2)).setSelection(1);
        waitForField(form, "statee");
        idleUntil("the lender's cities", () -> ((Spinner) form.findViewById(R.id.spinner3)).getAdapter() != null, 10_000);
        ((Spinner) form.findViewById(R.id.spinner3)).setSelection(1);
        // spin4 filled with text marks that the last pick has settled. The form is then complete
        // for submit.
        idleUntil("the picks", () -> !((TextView) form.findViewById(R.id.spin4)).getText().toString().isEmpty(), 10_000);
    }

    /** The document picker's part, as the host gives it: a PDF chosen, then uploaded by the app. */
    private static void uploadDocument(enterleadforinstantloan form) throws Exception {
        // summit opens the chooser dialog. Its fileManager button starts a picker for result,
        // which Robolectric records rather than runs.
        form.findViewById(R.id.summit).performClick();
        waitForDialog(R.id.fileManager).findViewById(R.id.fileManager).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File pdf = File.createTempFile("payslip", ".pdf");
        // The file starts with a PDF header, so it passes as a PDF when the app reads it.
        Files.write(pdf.toPath(), "%PDF-1.4 payslip".getBytes());
        ArrayList<String> docs = new ArrayList<>();
        docs.add(pdf.getAbsolutePath());
        // The picker's result is returned by hand: its SELECTED_DOCS extra holds the absolute path
        // of the one temp PDF.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", docs));
        // identypath leaves "" only when the upload's answer arrives, so submitting before it
        // would send no document.
        waitForValueNot(form, "identypath", "");
    }

    /** Activeleads for the kind -> the first row's button -> its timeline, showing the customer. */
    private static void assertTimelineShows(String value, String name) {
        // The lead kind goes as the value extra. The first row's btnlist opens the timeline, which
        // must name the customer.
        Activeleads list = open(new Intent(app(), Activeleads.class).putExtra("value", value));
        ListView rows = waitForRows(list, 1);
        assertTrue(rowsText(rows).contains(name));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnlist).performClick();
        Activity track = open(next(list));
        idleUntil(name + "'s timeline", () -> textOf(track.getWindow().getDecorView()).contains(name), 10_000);
    }

    /** Stores a lead as the server holds it after the partner's updates. */
    private static JsonObject seedLead(String kind, String op, String name, String status) {
        // newId gives each seeded lead its own LeadId. Kind picks which Activeleads value lists
        // it, and CurrentStatus picks the tab.
        JsonObject l = com.briterel.redmilapp.stub.Backend.obj("LeadId", String.valueOf(backend.state.newId()), "Kind", kind,
                "UserId", userId(), "ServiceId", "3", "OpId", op, "CustName", name, "Mobile", "9123400009", "Amount", "400000",
                "CurrentStatus", status, "ReqDate", "2026-12-01T10:00:00", "Updated", "2026-12-05T10:00:00", "Remarks", "",
                "PrefrenceBank", "HDFC Bank", "CustType", "Salaried", "CompanyName", "QuickCash", "LoanType", "Business Loan",
                "DocsCopy", "");
        backend.state.table("finance-leads").add(l);
        return l;
    }

    private static LinearLayout waitForChildren(Activity a, int id) {
        // The layout is looked up again on each poll. Once it has one child it is returned to the
        // caller.
        idleUntil("rows in the list", () -> ((LinearLayout) a.findViewById(id)).getChildCount() > 0, 10_000);
        return a.findViewById(id);
    }

    private static void waitForValue(Object on, String name, String value) {
        // String.valueOf lets boolean and number fields compare by text, and a null field reads
        // "null".
        idleUntil(name + " = " + value, () -> value.equals(String.valueOf(field(on, name))), 10_000);
    }

    private static void waitForValueNot(Object on, String name, String value) {
        // A field counts as set only when it is non-null and no longer equals the given value.
        // With "" that means some text has been stored.
        idleUntil(name + " set", () -> field(on, name) != null && !value.equals(String.valueOf(field(on, name))), 10_000);
    }

    private static Object field(Object on, String name) {
        try {
            // getDeclaredField finds only fields declared on the runtime class itself, not
            // inherited ones. Any reflective failure becomes an AssertionError, so the test fails
            // with the cause.
            Field f = on.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(on);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** CommercialLoan tile -> loanmain -> new lead form, filled and submitted; returns on the leads screen. */
    private Intent submitLoanLead(CommercialLoan loans, String tile, String name, String mobile, String amount) {
        // Each loan kind is a handler name on CommercialLoan, and loanmain's "newlead" handler
        // opens the form for that kind.
        loanmain category = clickHandler(loans, tile);
        Loannewlead form = clickHandler(category, "newlead");
        fillLoanForm(form, name, mobile, amount);
        form.findViewById(R.id.btn).performClick();
        Dialog done = waitForDialog(R.id.btn1);
        done.findViewById(R.id.btn1).performClick();
        Intent next = next(form);
        // The confirmation must lead to the leads list. The intent is returned unopened so the
        // caller decides when to open it.
        assertEquals(Activeleads.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private Loannewlead leadForm(String loantype) {
        knownUser();
        // The loantype extra picks the form's minimums and labels, for example "home" versus
        // "carloan".
        return open(new Intent(app(), Loannewlead.class).putExtra("loantype", loantype));
    }

    private void fillLoanForm(Loannewlead form, String name, String mobile, String amount) {
        // spinnerDialog is set once the state list has arrived. Tapping state earlier opens
        // nothing.
        waitForField(form, "spinnerDialog");
        ((EditText) form.findViewById(R.id.cname)).setText(name);
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText(mobile);
        ((EditText) form.findViewById(R.id.loanamount)).setText(amount);
        ((Spinner) form.findViewById(R.id.contacttype)).setSelection(3);
        form.findViewById(R.id.state).performClick();
        pick("Maharashtra");
        // The city dialog exists only after a state's cities arrive, so it is awaited before the
        // city tap.
        waitForField(form, "spinnerDialog2");
        form.findViewById(R.id.city).performClick();
        pick("Pune");
    }

    /** Waits until the screen's field (a list or dialog filled by a backend answer) is set. */
    private static void waitForField(Object on, String name) {
        // A null field means the backend answer that builds it has not come yet.
        idleUntil(name, () -> field(on, name) != null, 10_000);
    }

    /** Taps the shown view whose layout onClick names the handler and opens the screen it starts. */
    private <T extends Activity> T clickHandler(Activity on, String handler) {
        // click taps the view whose layout onClick names the handler. The started screen is then
        // opened as the caller's type.
        click(on, handler);
        return open(next(on));
    }

    /** Picks an item in the open SpinnerDialog, as the user taps it. */
    private static void pick(String item) {
        // The most recent dialog is taken to be the open picker. Its first ListView holds the
        // items.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by equals against the adapter's items, which are the shown
            // strings.
            if (item.equals(list.getAdapter().getItem(i))) {
                // The position is passed both as the position and as the id. Robolectric runs the
                // picker's item click listener.
                list.performItemClick(list.getChildAt(i), i, i);
                // The 1000 ms wait lets the pick's effects, such as a city list request, get
                // underway before returning.
                idleUntil("the pick", () -> true, 1000);
                return;
            }
        }
        // A missing item fails the test and names the item.
        throw new AssertionError("no " + item + " in the list");
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Class<V> type) {
        // The search is depth-first in child order and returns the first view of the type, or null
        // when none exists.
        if (type.isInstance(v)) return (V) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** Dialogs a step has already used; each wait looks for a newer one. */
    private static final List<Dialog> usedDialogs = new ArrayList<>();

    /** Waits for a new shown dialog holding the view id, and returns it. */
    private static Dialog waitForDialog(int id) {
        Dialog[] got = new Dialog[1];
        idleUntil("a dialog", () -> {
            // All shown dialogs are scanned, and the last match in that list wins, which makes it
            // the latest one holding the id.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && !usedDialogs.contains(d) && d.findViewById(id) != null) got[0] = d;
            return got[0] != null;
        }, 10_000);
        // Recording the dialog lets two confirmations in a row, as in the instant-loan test, each
        // be returned once.
        usedDialogs.add(got[0]);
        return got[0];
    }

    private static ListView waitForRows(Activity a, int n) {
        ListView[] got = new ListView[1];
        idleUntil(n + " rows", () -> {
            // The view tree is searched again on every poll, since the list may be inflated or
            // shown only after data arrives.
            got[0] = withRows(a.getWindow().getDecorView(), n);
            return got[0] != null;
        }, 10_000);
        return got[0];
    }

    /** Every row's text, as the list shows them when scrolled through. */
    private static String rowsText(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Each row is built from the adapter with no convertView, and the texts are joined with no
        // separator. Tests therefore check with contains.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(textOf(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    private static ListView withRows(View v, int n) {
        // Only a shown ListView whose adapter has at least n rows counts, so hidden tab pages and
        // lists still loading are skipped.
        if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getCount() >= n) return (ListView) v;
        // The search is depth-first, and the first matching list in child order is returned.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView f = withRows(((ViewGroup) v).getChildAt(i), n);
                if (f != null) return f;
            }
        return null;
    }

    private static String text(Activity a, int id) {
        // The cast holds for EditText fields too, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
