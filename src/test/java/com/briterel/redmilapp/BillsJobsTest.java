/*
 * Robolectric tests that drive the recharge and bill-payment screens from end to end against
 * Backend, whose state and request log the tests read directly. Each test taps through real
 * activities and waits with idleUntil for asynchronous replies. It then checks the screen text,
 * the main wallet balance, which starts at 5000, and the logged requests. Inherited helpers (home,
 * tap, click, open, nextStarted, idleUntil, latestToast, textOf) launch screens and wait. The
 * private helpers at the end chain them into flows such as number to receipt, or biller to fetch
 * to payment. Some tests override a backend reply with backend.on before they open the screen that
 * sends that request.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.Model_RechargePlan;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.ViewPlan;
import com.briterel.redmilapp.activity.bbps.BbpsInputFields;
import com.briterel.redmilapp.activity.bbps.BbpsNewService;
import com.briterel.redmilapp.activity.bbps.Bbps_success_screen;
import com.briterel.redmilapp.activity.bbps.BppsOperator;
import com.briterel.redmilapp.activity.bbps.DTH_PLAN;
import com.briterel.redmilapp.activity.bbps.DTH_recharge;
import com.briterel.redmilapp.activity.bbps.Electricity;
import com.briterel.redmilapp.activity.bbps.FetchBill;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bbps.SelectBiller;
import com.briterel.redmilapp.activity.bbps.SuccessELE_DTH_Mobile;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/** Recharge and bills. */
public class BillsJobsTest extends JobTestBase {

    // ---- one test a job ----

    @Test
    public void twoPrepaidRechargesTakeBothAmountsFromTheWallet() {
        maindrawer home = home();
        SuccessELE_DTH_Mobile first = payPrepaid(home, "9876500001", "299");
        assertTrue(textOf(first.getWindow().getDecorView()).contains("Mobile Prepaid Recharge"));
        assertTrue(textOf(first.getWindow().getDecorView()).contains("Success"));
        // A second recharge in the same session with a different number; its receipt must show
        // this number rather than the first one.
        SuccessELE_DTH_Mobile second = payPrepaid(home, "7021000001", "239");
        assertTrue(textOf(second.getWindow().getDecorView()).contains("7021000001"));
        // Both amounts are taken from the starting 5000: 5000 - 299 - 239 = 4462. Exactly two
        // transactions are recorded for the user.
        assertEquals(new BigDecimal("4462"), cash());
        assertEquals(2, backend.state.txns(userId()).size());
    }

    @Test
    public void postpaidBillIsPaidWithItsSurcharge() {
        Mobileprepaid post = tap(home(), R.id.post);
        enterNumber(post, "9910000001");
        // The surcharge arrives asynchronously after the number lookup; waiting for it makes sure
        // the button label checked below already includes it.
        idleUntil("the surcharge", () -> text(post, R.id.surchargeTxt).contains("10"), 10_000);
        ((EditText) post.findViewById(R.id.amount)).setText("499");
        // The pay button shows the amount plus the surcharge: 499 + 10 = 509.0.
        assertEquals("PAY \u20B9509.0/-", text(post, R.id.btnproceed));
        SuccessELE_DTH_Mobile receipt = payOn(post);
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("Mobile Postpaid Recharge"));
        // The surcharge is charged too: 5000 - 509 = 4491.
        assertEquals(new BigDecimal("4491"), cash());
    }

    @Test
    public void dthRechargeWithAPlanPickedFromThePlanList() {
        DTH_recharge dth = tap(home(), R.id.dth);
        RecyclerView grid = dth.findViewById(R.id.opertorgrid);
        // Clicks the first operator tile through a freshly bound holder (see holder).
        clickRow(grid, 0, R.id.grid); // Tata Play
        ((EditText) dth.findViewById(R.id.cid)).setText("1023456789");
        click(dth, "Browseplan");
        DTH_PLAN plans = open(next(dth, 10_000));
        ListView list = planList(plans);
        // The first plan's price is kept, because it must come back as the amount on the recharge
        // screen.
        String rupees = ((Model_RechargePlan) list.getAdapter().getItem(0)).getRupees();
        list.performItemClick(null, 0, 0);
        // Picking a plan starts a new DTH_recharge screen, so the amount is read from that new
        // instance.
        DTH_recharge again = open(next(plans, 10_000));
        assertEquals(rupees, ((EditText) again.findViewById(R.id.amount)).getText().toString());
        click(again, "amountsubmit");
        click(again, R.id.checkbox1);
        click(again, R.id.payfinal);
        SuccessELE_DTH_Mobile receipt = open(next(again, 10_000));
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("DTH Recharge"));
        // The charge is exactly the plan's price with no surcharge: 5000 minus the plan's rupees.
        assertEquals(new BigDecimal("5000").subtract(new BigDecimal(rupees)), cash());
    }

    @Test
    public void electricityBillThroughStateBillerFetchAndPayment() {
        BppsOperator hub = tap(home(), R.id.elec);
        Spinner states = hub.findViewById(R.id.state_spinner);
        // The states arrive from a request; selecting before the adapter fills would make select
        // throw because the item is missing.
        idleUntil("the BBPS states", () -> states.getAdapter() != null && states.getAdapter().getCount() > 0, 10_000);
        select(states, "Delhi");
        SelectBiller billers = tap(hub, R.id.proceed);
        BbpsInputFields inputs = pickBiller(billers, R.id.recycler_biller_list, "BSES Rajdhani");
        Bbps_success_screen receipt = fetchAndPay(inputs, "123456789");
        assertEquals(getString(R.string.pay_success), text(receipt, R.id.txt_status_payment));
        assertEquals("BSES Rajdhani", text(receipt, R.id.biller_name));
        // The fetched bill is 1240, so 5000 - 1240 = 3760.00. The two decimal places matter,
        // because BigDecimal.equals also compares scale and 3760 would not match.
        assertEquals(new BigDecimal("3760.00"), cash());
    }

    @Test
    public void oneScreenElectricityBillOpenedFromABillReminder() {
        Electricity bill = fetchedElectricityBill(home());
        // ch1 chooses the cash wallet and payfinal sends the payment, as in payOn.
        click(bill, R.id.ch1);
        click(bill, R.id.payfinal);
        SuccessELE_DTH_Mobile receipt = open(next(bill, 10_000));
        assertEquals("Connection No. :", text(receipt, R.id.connectionHeader));
        assertEquals("Success", text(receipt, R.id.transactionStatus));
        assertEquals(new BigDecimal("3755.00"), cash()); // 1240 + 5 surcharge
    }

    @Test
    public void aBoardWithTwoBillInputsAsksForBothAfterGoingBackFromAOneInputBoard() {
        Electricity bill = reminderTapped(home(), "Electricity Bill");
        Spinner boards = bill.findViewById(R.id.ed1mob2);
        idleUntil("the boards", () -> boards.getAdapter().getCount() > 1, 10_000);
        select(boards, "BSES Rajdhani");
        click(bill, "proceed");
        // R2 showing means the inputs panel is up; r2 is the second input row inside it.
        idleUntil("the bill inputs", () -> bill.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        // The first board asks for one input, so the second row stays hidden; after going back,
        // the board picked next asks for two inputs and must show that row.
        assertEquals(View.GONE, bill.findViewById(R.id.r2).getVisibility());
        click(bill, "back");
        select(boards, "MSEDCL");
        click(bill, "proceed");
        idleUntil("the bill inputs", () -> bill.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.r2).getVisibility());
    }

    // ---- rules ----

    @Test
    public void unknownNumberSeriesNeedsOperatorAndCircleChosenByHand() {
        Mobileprepaid pre = tap(home(), R.id.pre);
        enterNumber(pre, "8000000001");
        GridView grid = pre.findViewById(R.id.opertorgrid);
        // With no operator found for the series, the screen shows the operator grid itself; the
        // test waits until it is visible and holds exactly three tiles.
        idleUntil("the operator grid", () -> pre.findViewById(R.id.operators).getVisibility() == View.VISIBLE
                && grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10_000);
        // Tapping an operator before a circle is chosen is refused with a toast, and the amount
        // panel stays hidden.
        grid.performItemClick(null, 0, 0);
        assertEquals("Please Select Circle", latestToast());
        assertEquals(View.GONE, pre.findViewById(R.id.R2).getVisibility());
        select(pre.findViewById(R.id.circle), "Delhi");
        grid.performItemClick(null, 1, 1);
        // With the circle chosen, the label joins the operator name and the circle name, and the
        // circle code is saved in the default shared preferences.
        assertEquals("Jio(Delhi)", text(pre, R.id.operaotre));
        assertEquals("DEL", PreferenceManager.getDefaultSharedPreferences(pre).getString("circle_code", null));
    }

    @Test
    public void pickingAPlanFillsTheAmount() {
        Mobileprepaid pre = amountPanel(home(), R.id.pre, "9876500001");
        ViewPlan plans = tap(pre, R.id.mplan);
        ListView list = planList(plans);
        String rupees = ((Model_RechargePlan) list.getAdapter().getItem(0)).getRupees();
        list.performItemClick(null, 0, 0);
        Mobileprepaid back = open(next(plans, 10_000));
        assertEquals(View.VISIBLE, back.findViewById(R.id.R2).getVisibility());
        assertEquals(rupees, ((EditText) back.findViewById(R.id.amount)).getText().toString());
        // The operator label from the number lookup is kept through the trip to the plan list and
        // back.
        assertEquals("Airtel(Delhi)", text(back, R.id.operaotre));
    }

    @Test
    public void bbpsInputsAreCheckedOnScreenAndByTheBiller() {
        BppsOperator hub = tap(home(), R.id.credit_card_view);
        BbpsInputFields inputs = pickBiller(hub, R.id.opertorgrid, "SBI Card");
        ViewGroup fields = inputs.findViewById(R.id.ll);
        // The biller's input rows are inflated into R.id.ll at run time, and every row reuses the
        // id biller_name, so the rows are told apart by child index.
        EditText card = fields.getChildAt(0).findViewById(R.id.biller_name);
        EditText mobile = fields.getChildAt(1).findViewById(R.id.biller_name);
        inputs.findViewById(R.id.btn_proceed).performClick();
        // Proceed with all fields empty marks the first input Required.
        assertEquals("Required", card.getError().toString());
        card.setText("123");
        mobile.setText(MOBILE);
        ((EditText) inputs.findViewById(R.id.cust_mob)).setText("98765");
        inputs.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Required", ((EditText) inputs.findViewById(R.id.cust_mob)).getError().toString());
        ((EditText) inputs.findViewById(R.id.cust_mob)).setText(MOBILE);
        ((EditText) inputs.findViewById(R.id.cust_amount)).setText("2000");
        FetchBill check = tap(inputs, R.id.btn_proceed);
        // Three digits pass the on-screen checks, but the biller's reply rejects them in a dialog,
        // and the Pay button stays disabled.
        idleUntil("the biller's answer", () -> dialogShows("Invalid Last 4 digits of card"), 10_000);
        assertFalse(check.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void billerWhoseValidationIsMandatoryValidatesTheTypedAccountBeforePaying() {
        home();
        // Opened by an explicit Intent that names the service in an extra, not from a home tile.
        BbpsNewService cable = open(new Intent(app(), BbpsNewService.class).putExtra("service", "Cable"));
        // spinnerDialog is read by reflection; the test treats its being non-null as the sign that
        // the operator list has arrived.
        idleUntil("the operators", () -> field(cable, "spinnerDialog") != null, 10_000);
        click(cable, R.id.chooseOperatorET);
        pick("Hathway Cable"); // validation MANDATORY, fetch NOT_SUPPORTED
        click(cable, R.id.proceedOprt);
        idleUntil("the inputs", () -> cable.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        ((EditText) cable.findViewById(R.id.mobilenumber)).setText(MOBILE);
        ((EditText) cable.findViewById(R.id.cnumber)).setText("HW1234567");
        click(cable, R.id.billFetchBtn);
        // With fetching unsupported, the fetch step loads no bill and the action button is
        // labelled Validate instead of pay.
        assertEquals("Validate", text(cable, R.id.payableValidateBtn));
        ((EditText) cable.findViewById(R.id.amountPayable)).setText("350");
        click(cable, R.id.payableValidateBtn);
        // Backend log lines begin with the method name; the validation request must carry the
        // account number typed into cnumber.
        idleUntil("the validation", () -> backend.log.stream().anyMatch(l -> l.startsWith("billvalidation ")), 10_000);
        String sent = backend.log.stream().filter(l -> l.startsWith("billvalidation ")).findFirst().get();
        assertTrue(sent, sent.contains("Account=HW1234567"));
    }

    /**
     * BbpsNewService: a biller asking for two inputs, picked after going back from a one-input biller, shows its
     * second input row. The stand-in's Landline list has only the two-input BSNL, so here it also lists a one-input
     * MTNL biller.
     */
    @Test
    public void twoInputBillerPickedAfterGoingBackFromAOneInputBillerShowsTheSecondInput() {
        home();
        // Replaces the Landline operator list with two billers, ids 62 and 65.
        backend.on("GetOperaterList", r -> Backend.txn("Operators", Backend.list(List.of(
                Backend.obj("Id", 62, "Operatorname", "BSNL Landline", "Img", "OperatorImg/bsnl.png"),
                Backend.obj("Id", 65, "Operatorname", "MTNL Delhi", "Img", "OperatorImg/mtnl.png")))));
        // The inputs reply depends on OpId: 65 gets an empty second input name, so only one input
        // row; any other id gets a second input.
        backend.on("GetBBPSInputs", r -> {
            boolean mtnl = r.need("OpId").equals("65");
            return Backend.txn("Inputs", Backend.list(List.of(Backend.obj("BillerId", mtnl ? "MTNL00000DEL01" : "BSNLLL000NAT01",
                    "InputParam1", "Telephone Number", "InputParam2", mtnl ? "" : "Account Number",
                    "FetchRequiremet", "MANDATORY", "BillValidation", "NOT_SUPPORTED", "billerPaymentExactness", "Exact"))));
        });
        BbpsNewService landline = open(new Intent(app(), BbpsNewService.class).putExtra("service", "Landline"));
        idleUntil("the operators", () -> field(landline, "spinnerDialog") != null, 10_000);
        click(landline, R.id.chooseOperatorET);
        pick("MTNL Delhi");
        click(landline, R.id.proceedOprt);
        idleUntil("the inputs", () -> landline.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        // The one-input biller leaves the second row hidden; after going back, the two-input
        // biller must show it.
        assertEquals(View.GONE, landline.findViewById(R.id.r2).getVisibility());
        click(landline, "back");
        click(landline, R.id.chooseOperatorET);
        pick("BSNL Landline");
        click(landline, R.id.proceedOprt);
        idleUntil("the inputs", () -> landline.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("the second input row is shown", View.VISIBLE, landline.findViewById(R.id.r2).getVisibility());
    }

    // ---- mistakes and failures ----

    @Test
    public void emptyNumberOrAmountIsStoppedOnTheScreen() {
        maindrawer home = home();
        Mobileprepaid pre = tap(home, R.id.pre);
        ((EditText) pre.findViewById(R.id.ed1mob)).setText("987650000");
        click(pre, "proceed");
        assertEquals("Enter 10 Digit Mobile Number", ((EditText) pre.findViewById(R.id.ed1mob)).getError().toString());
        Mobileprepaid post = amountPanel(home, R.id.post, "9910000001");
        // Proceed with an empty amount is refused with a toast.
        click(post, R.id.btnproceed);
        assertEquals("Enter Amount", latestToast());
        DTH_recharge dth = tap(home, R.id.dth);
        // The second DTH operator is chosen, but no consumer number is entered.
        clickRow(dth.findViewById(R.id.opertorgrid), 1, R.id.grid);
        click(dth, "amountsubmit");
        assertEquals("Enter Consumer Number", ((EditText) dth.findViewById(R.id.cid)).getError().toString());
        // None of the three mistakes sent a recharge request to the backend.
        assertTrue(backend.log.stream().noneMatch(l -> l.startsWith("recharge ")));
    }

    @Test
    public void rechargeFailedAtTheOperatorReachesTheReceiptAndCostsNothing() {
        // An amount of 5 is below the operator's minimum; the reason follows "Failure" on the
        // receipt, and the wallet keeps its 5000.
        SuccessELE_DTH_Mobile receipt = payPrepaid(home(), "9876500001", "5");
        assertTrue(text(receipt, R.id.transactionStatus).startsWith("Failure (Minimum recharge for Airtel"));
        assertEquals(new BigDecimal("5000"), cash());
    }

    @Test
    public void billPaidElsewhereMeanwhileFailsOnTheReceiptWhichStillLeadsHome() {
        maindrawer home = home();
        Electricity bill = fetchedElectricityBill(home);
        // The account is marked paid in the backend's paidbills table after the bill was fetched,
        // so the payment that follows is refused.
        backend.state.table("paidbills").add(com.briterel.redmilapp.stub.Backend.obj("BillerId", "BSESR0000DEL01",
                "Account", "123456789")); // paid at the biller's counter in the meantime
        click(bill, R.id.ch1);
        click(bill, R.id.payfinal);
        SuccessELE_DTH_Mobile receipt = open(next(bill, 10_000));
        assertEquals("Failure", text(receipt, R.id.transactionStatus));
        assertEquals(new BigDecimal("5000"), cash());
        // Done on a failed receipt must still start the home screen.
        receipt.findViewById(R.id.done).performClick();
        assertEquals(maindrawer.class.getName(), next(receipt, 10_000).getComponent().getClassName());
    }

    @Test
    public void shortBalanceIsRefused() {
        knownUser();
        // Sets the main wallet to 100, below the 299 recharge attempted next.
        backend.state.wallet(userId()).main = new BigDecimal("100");
        Mobileprepaid pre = amountPanel(home(), R.id.pre, "9876500001");
        ((EditText) pre.findViewById(R.id.amount)).setText("299");
        click(pre, R.id.btnproceed);
        click(pre, R.id.ch1);
        click(pre, R.id.payfinal);
        // The refusal appears as a dialog, and the balance stays at 100.
        idleUntil("the refusal", () -> dialogShows("Insufficient balance"), 10_000);
        assertEquals(new BigDecimal("100"), cash());
    }

    /** A BBPS payment the biller answers as pending shows the answer, and its Loading dialog closes. */
    @Test
    public void pendingBillPaymentClosesItsLoadingDialog() {
        home();
        // Every PayBBPSBills call now answers PENDING with this message.
        backend.on("PayBBPSBills", r -> Backend.reply("PENDING", "Payment pending with the biller", null));
        BbpsNewService cable = open(new Intent(app(), BbpsNewService.class).putExtra("service", "Cable"));
        idleUntil("the operators", () -> field(cable, "spinnerDialog") != null, 10_000);
        click(cable, R.id.chooseOperatorET);
        pick("Hathway Cable");
        click(cable, R.id.proceedOprt);
        idleUntil("the inputs", () -> cable.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        ((EditText) cable.findViewById(R.id.mobilenumber)).setText(MOBILE);
        ((EditText) cable.findViewById(R.id.cnumber)).setText("HW1234567");
        click(cable, R.id.billFetchBtn);
        ((EditText) cable.findViewById(R.id.amountPayable)).setText("350");
        click(cable, R.id.payableValidateBtn); // validated, then paid
        idleUntil("the payment's answer", () -> dialogShows("Payment pending with the biller"), 10_000);
        // Passes only when no ProgressDialog is still showing once the pending answer is on
        // screen.
        assertTrue("a Loading dialog is left", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    // ---- helpers ----

    private static SuccessELE_DTH_Mobile payPrepaid(Activity home, String number, String amount) {
        Mobileprepaid pre = amountPanel(home, R.id.pre, number);
        ((EditText) pre.findViewById(R.id.amount)).setText(amount);
        return payOn(pre);
    }

    /** Home tile -> number -> operator and circle from the MNP lookup -> the amount panel. */
    private static Mobileprepaid amountPanel(Activity home, int tile, String number) {
        Mobileprepaid screen = tap(home, tile);
        enterNumber(screen, number);
        // R2 becoming visible shows that the number lookup finished and the amount panel is up.
        idleUntil("the amount panel", () -> screen.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        return screen;
    }

    private static void enterNumber(Mobileprepaid screen, String number) {
        ((EditText) screen.findViewById(R.id.ed1mob)).setText(number);
        click(screen, "proceed");
    }

    /** Amount panel -> cash wallet -> pay -> the receipt. */
    private static SuccessELE_DTH_Mobile payOn(Mobileprepaid screen) {
        click(screen, R.id.btnproceed);
        click(screen, R.id.ch1);
        click(screen, R.id.payfinal);
        // next waits up to 10 s for the screen that the payment starts, and open returns that
        // screen so its views can be read.
        return open(next(screen, 10_000));
    }

    /** The first plan tab's list, once the plans have come. */
    private static ListView planList(FragmentActivity plans) {
        // A one-element array lets the lambda store the list it finds, because captured locals
        // must be effectively final.
        ListView[] list = new ListView[1];
        idleUntil("the plans", () -> {
            // find returns only a shown ListView, so the visible tab's list is taken rather than a
            // hidden one.
            list[0] = find(plans.getWindow().getDecorView(), ListView.class);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        }, 10_000);
        return list[0];
    }

    /** Taps the biller tile named, in the grid of a BBPS screen; returns the inputs screen. */
    private static BbpsInputFields pickBiller(Activity screen, int gridId, String name) {
        RecyclerView grid = screen.findViewById(gridId);
        // Waits for the billers to arrive, then builds and binds each row through holder and
        // compares its label with the name.
        idleUntil("the billers", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 10_000);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = holder(grid, i);
            if (((TextView) h.itemView.findViewById(R.id.opname)).getText().toString().equals(name)) {
                h.itemView.findViewById(R.id.grid).performClick();
                return open(next(screen, 10_000));
            }
        }
        // No tile matched, so the test fails and names the biller it asked for.
        throw new AssertionError("no biller " + name);
    }

    /** Fills the first input, the mobile number; fetches the bill, pays it from the cash wallet. */
    private static Bbps_success_screen fetchAndPay(BbpsInputFields inputs, String account) {
        ((EditText) ((ViewGroup) inputs.findViewById(R.id.ll)).getChildAt(0).findViewById(R.id.biller_name)).setText(account);
        ((EditText) inputs.findViewById(R.id.cust_mob)).setText(MOBILE);
        FetchBill bill = tap(inputs, R.id.btn_proceed);
        // btn_pay is enabled only once the fetched bill has loaded.
        idleUntil("the bill", () -> bill.findViewById(R.id.btn_pay).isEnabled(), 10_000);
        bill.findViewById(R.id.btn_pay).performClick();
        OrderBrandingPayment pay = open(next(bill, 10_000));
        // The payment screen loads the cash balance asynchronously; the test waits for 5000 to
        // show before it chooses the cash wallet.
        idleUntil("the balance", () -> text(pay, R.id.paymentmethodcashbal).contains("5000"), 10_000);
        click(pay, R.id.ch1);
        pay.findViewById(R.id.payfinal).performClick();
        return open(next(pay, 10_000));
    }

    /** The next screen the activity starts (the host's permission requests, which name no screen, are skipped). */
    private static Intent next(Activity from, long timeoutMs) {
        while (true) {
            // Each pass gives nextStarted the full timeout again, and intents that name no screen
            // are printed before the loop continues.
            Intent i = nextStarted(from, timeoutMs);
            if (i.getComponent() != null) return i;
            System.out.println("skipped " + i);
        }
    }

    private static void clickRow(RecyclerView grid, int position, int clickableId) {
        // Waits until the adapter holds a row at position, then clicks that row's view with
        // clickableId.
        idleUntil("the list", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > position, 10_000);
        holder(grid, position).itemView.findViewById(clickableId).performClick();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView grid, int position) {
        // A detached holder is created and bound for the row, so the test does not rely on the
        // RecyclerView's layout; a click on its views reaches whatever listeners the adapter set
        // while binding.
        RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(h, position);
        return h;
    }

    /** Bill reminder -> Electricity: board, account and mobile, bill fetched, pay panel open. */
    private static Electricity fetchedElectricityBill(maindrawer home) {
        Electricity bill = reminderTapped(home, "Electricity Bill");
        Spinner boards = bill.findViewById(R.id.ed1mob2);
        idleUntil("the boards", () -> boards.getAdapter().getCount() > 1, 10_000);
        click(bill, "proceed"); // the mistake the screen checks: no board chosen
        assertEquals("Please Select Board", latestToast());
        select(boards, "BSES Rajdhani");
        // The board's id comes from a later operator-list reply; waiting for the screen's
        // slectedboardid field to hold it means the next request carries that id.
        idleUntil("the board's id from the operator list", () -> "31".equals(field(bill, "slectedboardid")), 10_000);
        click(bill, "proceed");
        idleUntil("the bill inputs", () -> bill.findViewById(R.id.R2).getVisibility() == View.VISIBLE, 10_000);
        ((EditText) bill.findViewById(R.id.cnumber)).setText("123456789");
        ((EditText) bill.findViewById(R.id.mobilenumber)).setText(MOBILE);
        click(bill, "FetchBill");
        // R4 showing means the fetched bill is displayed.
        idleUntil("the bill", () -> bill.findViewById(R.id.R4).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("Ravi Kumar", text(bill, R.id.cname));
        // paybill opens the pay panel, and the caller then chooses the wallet and pays.
        click(bill, "paybill");
        return bill;
    }

    /** A bill reminder in the notification list, tapped by the user: the screen it opens. */
    private static Electricity reminderTapped(maindrawer home, String target) {
        // Adds one unread notification for this user, whose Target names the screen to open; it
        // becomes row 0 of the notification list.
        backend.state.table("notifications").add(com.briterel.redmilapp.stub.Backend.obj("Id", 91, "UserId", userId(),
                "Title", "Your electricity bill is due", "Message", "Pay it before the due date", "ReqDate",
                "2026-12-01T10:00:00", "ReadStatus", "false", "Target", target, "Img", ""));
        Activity list = tap(home, R.id.bell);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A click on the row's layout opens the target screen.
        clickRow(rows, 0, R.id.notification_layout);
        return open(next(list, 10_000));
    }

    /** Taps the item in the open SpinnerDialog. */
    private static void pick(String item) {
        // The latest shown dialog is taken to be the open SpinnerDialog, and its list is searched.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // A real item view is passed so that listeners reading the clicked view get one;
                // the main looper is then idled so that posted work finishes.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // String.valueOf compares items of any type by their text; idling afterwards lets the
            // posted selection callback run.
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search for the first shown view of the type; hidden views never match, but
        // their children are still visited.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    private static boolean dialogShows(String words) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && textOf(d.getWindow().getDecorView()).contains(words)) return true;
        return false;
    }

    /** A screen's own state that shows nowhere (what the next request will send). */
    private static Object field(Object screen, String name) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses; a
            // missing name fails the test with AssertionError.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String getString(int res) {
        return app().getString(res);
    }

    private static BigDecimal cash() {
        // The main balance of the user's wallet is read straight from backend state, without going
        // through any screen.
        return backend.state.wallet(userId()).main;
    }
}
