/*
 * Robolectric tests that drive the agent app's AEPS, Micro ATM and POS, device purchase, HDFC
 * account opening, PAN coupon and UPI add-money screens from the home screen onward. They check
 * amounts on screens, backend tables and the agent wallet. Each test seeds the shared backend
 * state, often through DevicesEndpoints, and then taps views. It follows each started intent with
 * next and open, waits on the main looper with idleUntil and laidOut, and hands activity results
 * back by hand with receiveResult. The helpers share the static backend, whose request log logged
 * counts. Screens started for a result must get their results innermost first, as finishUpi and
 * receiptToHost do. HostGeocoder is installed for every test, so any address lookup succeeds with
 * the same shop address.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.os.Bundle;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.activity.AccountOpening.HdfcAccountOpening;
import com.briterel.redmilapp.activity.AccountOpening.InitialTransfer;
import com.briterel.redmilapp.activity.MicroATM.ActivationActivity;
import com.briterel.redmilapp.activity.MicroATM.BluetoothScreen;
import com.briterel.redmilapp.activity.MicroATM.ConfirmOrder;
import com.briterel.redmilapp.activity.MicroATM.EmiPayment;
import com.briterel.redmilapp.activity.MicroATM.FinalReport;
import com.briterel.redmilapp.activity.MicroATM.MicroAtmCashWithdra;
import com.briterel.redmilapp.activity.MicroATM.MircoAtmHome;
import com.briterel.redmilapp.activity.MicroATM.PaymentTransactionActivity;
import com.briterel.redmilapp.activity.MicroATM.TransactionDetails;
import com.briterel.redmilapp.activity.MicroATM.WelcomeScreenMicro;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.pan_card.PanCardHome;
import com.briterel.redmilapp.activity.pan_card.PanPurchase;
import com.briterel.redmilapp.activity.pan_card.PsaRegistration;
import com.briterel.redmilapp.activity.pan_card.PurchaseReport;
import com.briterel.redmilapp.stub.Backend;
import com.pnsol.sdk.auth.AccountValidator;
import com.pnsol.sdk.payment.PaymentInitialization;

import com.briterel.redmilapp.activity.aeps.AadhaarATM;
import com.briterel.redmilapp.activity.aeps.AadhaarCustomerDetail;
import com.briterel.redmilapp.activity.aeps.CW_SelectDevice;
import com.briterel.redmilapp.activity.aeps.success.CashWithdrawSucess;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.stub.DevicesEndpoints;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigDecimal;

/** AEPS, agent KYC, Micro ATM and POS, device purchase, HDFC account opening, PAN (UTI PSA), UPI module. */
@Config(shadows = DevicesJobsTest.HostGeocoder.class)
public class DevicesJobsTest extends JobTestBase {
    /** The host's geocoding service: the shop's address for any position. */
    @Implements(android.location.Geocoder.class)
    public static class HostGeocoder {
        /**
         * Reports a geocoder as present, so code that checks Geocoder.isPresent before looking up
         * an address goes on to call getFromLocation below.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores max and answers every position with a one-element list. Its address fields are
         * fixed, while its latitude and longitude echo the query, so address text never depends on
         * which fix the test simulated.
         */
        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address place = new Address(java.util.Locale.getDefault());
            place.setAddressLine(0, "12 Market Road, Dadar, Mumbai 400014");
            place.setSubLocality("Dadar");
            place.setLocality("Mumbai");
            place.setSubAdminArea("Mumbai");
            place.setAdminArea("Maharashtra");
            place.setPostalCode("400014");
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            return java.util.List.of(place);
        }
    }

    /**
     * Typed into every AEPS form by fillAeps. The same value goes with STATE_BANK_IIN to
     * DevicesEndpoints.openAepsAccount, and a test that opens no account gets the "not linked"
     * refusal.
     */
    static final String AADHAAR = "234523452345";
    /**
     * aepsForm reads the form's private iinCodeStr by reflection and waits until it equals this
     * value after "State Bank" is picked from the bank dialog.
     */
    static final String STATE_BANK_IIN = "607094";
    /** What an RD service app returns for a good capture (PID XML with device info). */
    static final String PID_OK = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" nmPoints=\"38\" qScore=\"71\"/>"
            + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIE\" dc=\"dc-1\">"
            + "<additional_info><Param name=\"srno\" value=\"2701234\"/></additional_info></DeviceInfo>"
            + "<Skey ci=\"20250922\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";

    /** Lets pending view traversals run, so no window is left mid-layout for the next test's clean-up. */
    @org.junit.After
    public void finishLayout() {
        // Idling the main looper for 200 ms of simulated time after each test lets queued
        // traversals and posted work run before the next test starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    // ------------------------------------------------------------------ AEPS

    @Test
    public void aepsCashWithdrawalPaysOutAndShowsReceipt() {
        JsonObject account = DevicesEndpoints.openAepsAccount(backend.state, AADHAAR, STATE_BANK_IIN, "8000");
        AadhaarCustomerDetail form = aepsForm(R.id.cashWithdraw_Container);
        fillAeps(form, "Meena Devi", "9123456780", "500");
        // The form's first start is the RD service capture intent. Its PID_OPTIONS must carry
        // fCount="1", the same count the PID_OK response reports.
        Intent capture = next(form);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("fCount=\"1\""));
        // Answering the capture with RESULT_OK and a PID_DATA extra lets the form go on to the
        // transaction. The next screen it starts is the receipt.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", PID_OK));
        CashWithdrawSucess receipt = open(next(form));
        String shown = textOf(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Transaction Success"));
        assertTrue(shown, shown.contains("₹500"));
        assertTrue(shown, shown.contains("₹7500"));
        assertEquals("7500", account.get("Balance").getAsString());
        assertEquals("5500", cash());
    }

    // ------------------------------------------------------------------ offline agent KYC

    @Test
    public void offlineKycRequestFromAepsWhenNoAgentId() {
        knownUser();
        // knownUser gives no AEPS agent id here, unlike aepsAgent. The wait lets the agent-id
        // request finish and the backend stay quiet for 300 ms, so the screen has acted on the
        // empty answer before the taps.
        AadhaarATM atm = tapTo(home(), R.id.aeps);
        idleUntil("agent ids", () -> logged("getagentkycid") >= 1 && backend.quietFor(300), 10_000);
        atm.findViewById(R.id.cashWithdraw_Container).performClick();
        atm.findViewById(R.id.proceedBtn).performClick();
        // Two dialogs follow in turn: the KYC choice and then its confirmation. clickInDialog
        // waits until each button sits on a showing dialog.
        clickInDialog(R.id.proceedToKYC_Offline);
        clickInDialog(R.id.yes_Btn);
        idleUntil("request submitted", () -> dialogText().contains("Request Submitted"), 10_000);
        // Exactly one offline KYC row must exist, and it must belong to the signed-in user.
        assertEquals(1, backend.state.table("offlineKyc").size());
        assertEquals(userId(), backend.state.table("offlineKyc").get(0).get("UserId").getAsString());
    }

    // ------------------------------------------------------------------ Micro ATM / POS

    @Test
    public void microAtmCashWithdrawalThroughCardReader() {
        FinalReport report = microAtmCashWithdrawalOf1000();
        String shown = textOf(report.getWindow().getDecorView());
        assertTrue(shown, shown.contains("CASH WITHDRAWAL"));
        assertTrue(shown, shown.contains("1000.00"));
        // The card's 20000 less the 1000 withdrawn leaves 19000, read from the SDK's own balance.
        // The agent wallet rises from 5000 to 6000.
        assertEquals(19000.0, PaymentInitialization.getCardBalance(), 0.001);
        assertEquals("6000", cash());
        assertEquals("Success", backend.state.table("matmTxns").get(0).get("Status").getAsString());
    }

    /** A card-reader cash withdrawal of 1000 from a 20000 card, up to its receipt. */
    private static FinalReport microAtmCashWithdrawalOf1000() {
        // Sets the card balance the SDK reports before any screen opens. Tests that reach the card
        // step call it first, so no earlier balance carries over.
        PaymentInitialization.reset(20000);
        MicroAtmCashWithdra form = microAtmForm(R.id.microatm, "cashWithdraw");
        ((EditText) form.findViewById(R.id.amount_cash)).setText("1000");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123456780");
        form.findViewById(R.id.proceed).performClick();
        // Card insertion, transaction details and the final report each open from the intent the
        // screen before them started. This order is the only path the code takes to the receipt.
        PaymentTransactionActivity insertCard = open(next(form));
        TransactionDetails details = open(next(insertCard));
        FinalReport report = open(next(details));
        return report;
    }

    @Test
    public void sharedMicroAtmReceiptIsSavedAsPicture() {
        FinalReport report = microAtmCashWithdrawalOf1000();
        click(report, "share_recipet_micro");
        // Collects JPEG files whose names begin with MATM in the Receipts folder on external
        // storage.
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Receipts")
                .listFiles((dir, name) -> name.startsWith("MATM") && name.endsWith(".jpg"));
        // The file whose name sorts last counts as the newest. With no matching file there is
        // nothing to compare and the test fails at this line.
        java.io.File newest = java.util.Collections.max(java.util.Arrays.asList(saved), java.util.Comparator.comparing(java.io.File::getName));
        assertTrue(newest + " is empty", newest.length() > 0);
    }

    @Test
    public void microAtmWithoutStoredAgentIdOffersAgentKyc() {
        knownUser();
        // Gives the user an activated device, so the hub's device check passes and only the agent
        // id is absent.
        DevicesEndpoints.activeDevice(backend.state, userId(), "MK" + userId() + "A7F3");
        maindrawer home = home();
        // Removing "bcagent" from the default preferences leaves the hub with no stored agent id,
        // so it has to ask the backend.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("bcagent").commit();
        home.findViewById(R.id.microatm).performClick();
        Intent toHub = next(home);
        synchronized (backend) { // the agent taps before the screen's own agent-id answer comes back
            // Opening and tapping the hub inside the block means anything else that synchronizes
            // on backend, such as logged, waits. The offline-KYC dialog must already be showing
            // when the tap returns.
            MircoAtmHome hub = open(toHub);
            click(hub, "cashWithdraw");
            assertTrue(dialog().isShowing() && dialog().findViewById(R.id.proceedToKYC_Offline) != null);
        }
    }

    // ------------------------------------------------------------------ buy a Micro ATM

    @Test
    public void buyMicroAtmDevicePaysFromWallet() {
        knownUser();
        // The wallet is keyed by the numeric Id of the user stored under MOBILE. Its main balance
        // is set to 6000 so the device price can be paid.
        backend.state.wallet(String.valueOf(backend.state.users.get(MOBILE).get("Id").getAsInt())).main = new BigDecimal("6000");
        WelcomeScreenMicro welcome = tapTo(home(), R.id.microatm);
        // Tapping buy_now before the price list has loaded would open the order with no amount.
        idleUntil("price", () -> logged("showdeviceprices") >= 1 && backend.quietFor(300), 10_000);
        click(welcome, "buy_now");
        ConfirmOrder order = open(next(welcome));
        // The order screen loads its own price. Filling and paying before getDevice_Amount is set
        // would send no amount.
        idleUntil("price", () -> order.getDevice_Amount() != null, 10_000);
        fillOrder(order, "400001");
        OrderBrandingPayment pay = tapTo(order, R.id.order_bra_btn);
        payFromWallet(pay);
        idleUntil("order placed", () -> !backend.state.table("matmOrders").isEmpty(), 10_000);
        // The main wallet falls from 6000 to 851, and the order is recorded as Ordered.
        assertEquals("851", cash());
        assertEquals("Ordered", backend.state.table("matmOrders").get(0).get("Status").getAsString());
    }

    // ------------------------------------------------------------------ HDFC account opening

    @Test
    public void hdfcInitialFundingPaysAndShowsReceipt() {
        knownUser();
        HdfcAccountOpening hdfc = tapTo(home(), R.id.account_opening);
        click(hdfc, "initialfund");
        InitialTransfer transfer = open(next(hdfc));
        // Filling the transfer waits for the surcharge request to complete, so the amount tiles
        // exist when fillTransfer lays them out.
        idleUntil("surcharge", () -> logged("getcommissionsurchargeoperatorwise") >= 1 && backend.quietFor(300), 10_000);
        fillTransfer(transfer, "50100012345678", "50100012345678");
        OrderBrandingPayment pay = open(next(transfer));
        payFromWallet(pay);
        Activity receipt = open(next(pay));
        String shown = textOf(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("50100012345678"));
        // The first tile's amount and its charges take the wallet from 5000 to 2500. The receipt
        // repeats the account number.
        assertEquals("2500", cash());
        assertEquals("Success", backend.state.table("hdfcTransfers").get(0).get("Status").getAsString());
    }

    @Test
    public void hdfcLinkOpensBrowserAndReportListsOpenedAccounts() {
        knownUser();
        // Seeds one opened account so the report has a row to list.
        DevicesEndpoints.hdfcAccountOpened(backend.state, userId(), "Kiran Patil", "50100099887766", "Pune");
        HdfcAccountOpening hdfc = tapTo(home(), R.id.account_opening);
        click(hdfc, "openAccount");
        Intent browser = next(hdfc);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent's data ends with "RA" followed by the user id.
        assertTrue(browser.getDataString().endsWith("RA" + userId()));
        click(hdfc, "reports");
        Activity reports = open(next(hdfc));
        // Polls until layout has run and the report's text contains the seeded customer name.
        idleUntil("accounts listed", () -> laidOut() && textOf(reports.getWindow().getDecorView()).contains("Kiran Patil"), 10_000);
    }

    // ------------------------------------------------------------------ PAN (UTI PSA)

    @Test
    public void registerAsPsaAgent() {
        knownUser();
        PanCardHome pan = tapTo(home(), R.id.pan_card_service);
        click(pan, "psa_registration");
        PsaRegistration form = open(next(pan));
        // The state spinner must have entries before fillPsa. laidOut is needed because a spinner
        // reports its selection only on layout.
        idleUntil("states", () -> laidOut() && ((android.widget.Spinner) form.findViewById(R.id.state)).getCount() > 0, 10_000);
        fillPsa(form, "Asha Rao");
        click(form, "onClickRegister");
        idleUntil("registered", () -> DevicesEndpoints.psa(backend.state, userId()) != null, 10_000);
        idleUntil("dialog", () -> dialogText().contains("Registered"), 10_000);
        assertEquals("Pending", DevicesEndpoints.psa(backend.state, userId()).get("Status").getAsString());
        assertEquals("ABCDE1234F", DevicesEndpoints.psa(backend.state, userId()).get("PanNo").getAsString());
    }

    @Test
    public void buyPanCouponsAndSeeTheirStatusInTheReport() {
        PanCardHome pan = registeredPsaHome();
        click(pan, "Coupon_purchase");
        // Coupon purchase first shows a dialog. The purchase screen starts only after its done
        // button.
        clickInDialog(R.id.pan_pur_done);
        PanPurchase buy = open(next(pan));
        idleUntil("coupon types", () -> logged("getoperaterlist") >= 1 && backend.quietFor(300), 10_000);
        // Waits until the pay button shows the unit price of 72. One add makes the quantity two,
        // so the receipt shows 144 and the wallet goes from 5000 to 5000 - 144 = 4856.
        idleUntil("price", () -> laidOut() && ((Button) buy.findViewById(R.id.pay_btn)).getText().toString().contains("72"), 10_000);
        buy.findViewById(R.id.add_btn).performClick();
        buy.findViewById(R.id.pay_btn).performClick();
        OrderBrandingPayment pay = open(next(buy));
        payFromWallet(pay);
        Activity receipt = open(next(pay));
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("144"));
        assertEquals("4856", cash());
        click(pan, "Purchase_report");
        PurchaseReport report = open(next(pan));
        idleUntil("report", () -> laidOut() && textOf(report.getWindow().getDecorView()).contains("Pending"), 10_000);
        backend.state.table("couponRequests").get(0).addProperty("Status", "Success"); // UTI has issued them
        Button refresh = report.getWindow().getDecorView().findViewById(R.id.p_update);
        // The refresh button sits in the report's decor view. Tapping it re-reads the request,
        // whose status the test changed to Success in place.
        refresh.performClick();
        idleUntil("status refreshed", () -> laidOut() && textOf(report.getWindow().getDecorView()).contains("Success"), 10_000);
    }

    @Test
    public void couponQuantityStaysBetweenOneAndFifty() {
        PanCardHome pan = registeredPsaHome();
        click(pan, "Coupon_purchase");
        clickInDialog(R.id.pan_pur_done);
        PanPurchase buy = open(next(pan));
        idleUntil("coupon types", () -> logged("getoperaterlist") >= 1 && backend.quietFor(300), 10_000);
        // The quantity starts at one, so minus is refused with a dialog instead of going to zero.
        buy.findViewById(R.id.minus).performClick();
        assertTrue(dialogMessage(), dialogMessage().contains("less than one"));
        ((TextView) buy.findViewById(R.id.text)).setText("50");
        buy.findViewById(R.id.add_btn).performClick();
        assertTrue(dialogMessage(), dialogMessage().contains("greater than fifty"));
        assertEquals("50", ((TextView) buy.findViewById(R.id.text)).getText().toString());
    }

    // ------------------------------------------------------------------ UPI module

    @Test
    public void addMoneyByUpiAppCreditsWalletAfterStatusCheck() {
        UpiRun run = upiPay("500");
        Intent upiApp = payWithApp(run.pay);
        assertTrue(upiApp.getDataString(), upiApp.getDataString().startsWith("upi://pay?pa=payportal@ybl"));
        // Marks the gateway's record for this order as paid by asha@okbank. The module's status
        // check reads that record.
        DevicesEndpoints.upiAppPaid(backend.state, run.order, "asha@okbank", "500", true);
        Bundle result = finishUpi(run, upiApp);
        assertEquals("S", result.getString("status"));
        assertEquals("asha@okbank", result.getString("payerVA"));
        Activity receipt = open(next(run.addMoney));
        // The wallet rises from 5000 by the 500 paid, once the host screen has the module's
        // answer.
        idleUntil("credited", () -> cash().equals("5500"), 10_000);
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("500"));
    }

    @Test
    public void collectRequestToPayerVpaIsApproved() {
        UpiRun run = upiPay("300");
        // Sets the backend to approve a collect request sent to ravi@upi.
        DevicesEndpoints.upiPayerWill(backend.state, "ravi@upi", "approve");
        RecyclerView apps = find(run.pay.getWindow().getDecorView(), RecyclerView.class);
        // View type 1 is the row where a payer VPA is typed, and type 0 is the UPI app row.
        RecyclerView.ViewHolder vpaRow = row(apps, 1);
        ((EditText) vpaRow.itemView.findViewById(com.belretec.intent.R.id.payervpaEditText)).setText("ravi@upi");
        vpaRow.itemView.findViewById(com.belretec.intent.R.id.proceedTextView).performClick();
        // The module first starts a VPA check screen and then a collect screen. Each result must
        // be returned before the next screen is started.
        Intent check = next(run.pay);
        Activity checker = open(check);
        returnResult(run.pay, check, checker);
        Intent collect = next(run.pay);
        Activity collecting = open(collect);
        returnResult(run.pay, collect, collecting);
        Bundle result = receiptToHost(run);
        assertEquals("S", result.getString("status"));
        assertEquals("ravi@upi", result.getString("payerVA"));
        // The wallet rises from 5000 by the 300 collected.
        idleUntil("credited", () -> cash().equals("5300"), 10_000);
    }

    @Test
    public void statusFollowsTheGatewayRecord() {
        // declined in the UPI app: the gateway records F, the module answers F and nothing is credited
        UpiRun declined = upiPay("200");
        Intent upiApp = payWithApp(declined.pay);
        DevicesEndpoints.upiAppPaid(backend.state, declined.order, "asha@okbank", "200", false);
        assertEquals("F", finishUpi(declined, upiApp).getString("status"));
        // The gateway record itself ends as F, matching the module's answer.
        assertEquals("F", DevicesEndpoints.upiOrder(backend.state, declined.order).get("Status").getAsString());
        assertEquals("5000", cash());
    }

    @Test
    public void unreportedPaymentStaysPendingAndVpaIsChecked() {
        UpiRun run = upiPay("250");
        RecyclerView.ViewHolder vpaRow = row(find(run.pay.getWindow().getDecorView(), RecyclerView.class), 1);
        EditText vpa = vpaRow.itemView.findViewById(com.belretec.intent.R.id.payervpaEditText);
        // "ravi.upi" has no @, so proceed is refused with a "valid UPI ID" message, shown as a
        // toast or a dialog.
        vpa.setText("ravi.upi");
        vpaRow.itemView.findViewById(com.belretec.intent.R.id.proceedTextView).performClick();
        idleUntil("vpa refused", () -> (latestToast() + dialogText()).contains("valid UPI ID"), 10_000);
        // No upiAppPaid is recorded for this order, so the status check finds nothing reported and
        // the module answers P.
        Intent upiApp = payWithApp(run.pay);
        assertEquals("P", finishUpi(run, upiApp).getString("status"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void aepsFormChecksAmountMobileAndTerms() {
        DevicesEndpoints.openAepsAccount(backend.state, AADHAAR, STATE_BANK_IIN, "8000");
        AadhaarCustomerDetail form = aepsForm(R.id.cashWithdraw_Container);
        // 90 is below the minimum of 100, and 10010 is above the maximum of 10000. Each is refused
        // by a toast before any capture.
        fillAeps(form, "Meena Devi", "9123456780", "90");
        assertEquals("Minimum amount 100", latestToast());
        fillAeps(form, "Meena Devi", "9123456780", "10010");
        assertEquals("Maximum amount 10000", latestToast());
        // A five-digit mobile number is refused through the field's error, not a toast.
        fillAeps(form, "Meena Devi", "91234", "500");
        assertEquals("Enter valid mobile Number", ((EditText) form.findViewById(R.id.mobileET)).getError().toString());
        ((CheckBox) form.findViewById(R.id.terms_and_condition_Check)).setChecked(false);
        form.findViewById(R.id.nextBtn).performClick();
        assertEquals("Please accept term & condition", latestToast());
        // None of the refusals may reach the transaction request.
        assertEquals(0, logged("makeaepstransactions"));
    }

    @Test
    public void aepsBalanceEnquiryAndMiniStatementReadTheCustomerAccount() {
        DevicesEndpoints.openAepsAccount(backend.state, AADHAAR, STATE_BANK_IIN, "8000");
        AadhaarCustomerDetail form = aepsForm(R.id.miniStatement_Container);
        // A null amount skips the amount field, which a mini statement does not use.
        fillAeps(form, "Meena Devi", "9123456780", null);
        Intent capture = next(form);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", PID_OK));
        Activity statement = open(next(form));
        idleUntil("statement", () -> laidOut() && textOf(statement.getWindow().getDecorView()).contains("OPENING BALANCE"), 10_000);
        // The statement shows the seeded 8000 as a double. The agent wallet stays at 5000 because
        // no money moves.
        assertTrue(textOf(statement.getWindow().getDecorView()).contains("8000.0"));
        assertEquals("5000", cash());
    }

    @Test
    public void aepsRefusalsShowTheReasonOnTheReceipt() {
        // no account for this Aadhaar at the bank, then a capture the RD app reports as failed
        AadhaarCustomerDetail form = aepsForm(R.id.cashWithdraw_Container);
        fillAeps(form, "Meena Devi", "9123456780", "500");
        Intent capture = next(form);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", PID_OK));
        CashWithdrawSucess receipt = open(next(form));
        String shown = textOf(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Transaction Failed"));
        assertTrue(shown, shown.contains("not linked"));
        // The second answer to the same capture intent carries a nonzero errCode. The form shows a
        // device dialog and sends no transaction.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\"/></PidData>"));
        assertTrue(dialogText(), dialogText().contains("Device not connected"));
        assertEquals("5000", cash());
    }

    @Test
    public void bluetoothScreenOnAPhoneWithoutBluetoothOnlySaysSo() {
        // The static flag would outlive this test, so the finally block puts Bluetooth support
        // back.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            ActivationActivity activation = activation(R.id.microatm, "cashWithdraw");
            assertTrue(new AccountValidator(app()).isAccountActivated());
            // The toast count is taken before opening, so exactly one new toast proves the screen
            // says only this.
            int toasts = ShadowToast.shownToastCount();
            BluetoothScreen screen = open(new Intent(activation, BluetoothScreen.class).putExtra("type", "MICROATM"));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.bluetooth_not_supported_device), latestToast());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    /** Leaving the device screen (its back arrow) lets go of its bond and discovery receivers. */
    @Test
    public void bluetoothScreenLeftKeepsNoReceivers() {
        ActivationActivity activation = activation(R.id.microatm, "cashWithdraw");
        phoneBluetoothOn();
        // buildActivity with setup runs create, start and resume, so the screen's receivers are
        // registered before counting.
        ActivityController<BluetoothScreen> screen = Robolectric.buildActivity(BluetoothScreen.class,
                new Intent(activation, BluetoothScreen.class).putExtra("type", "MICROATM")).setup();
        // Two of the screen's own receiver classes must be registered while it is shown.
        assertEquals(2, receiversOf(BluetoothScreen.class));
        click(screen.get(), R.id.back);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy(); // what the system does with a finished screen
        // After destroy, none of the screen's receivers may remain registered.
        assertEquals(0, receiversOf(BluetoothScreen.class));
    }

    /** Nearby devices get a row each, same name or not, and a row pairs the device it shows, also after another has paired. */
    @Test
    public void bluetoothScreenRowsPairTheDeviceTheyShow() {
        ActivationActivity activation = activation(R.id.microatm, "cashWithdraw");
        BluetoothAdapter bt = phoneBluetoothOn();
        BluetoothScreen screen = open(new Intent(activation, BluetoothScreen.class).putExtra("type", "MICROATM"));
        // Two devices share the name PAX D180 but have different addresses, so rows must be told
        // apart by device and not by name.
        BluetoothDevice first = nearby(bt, "00:11:22:33:44:01", "PAX D180");
        BluetoothDevice second = nearby(bt, "00:11:22:33:44:02", "PAX D180");
        BluetoothDevice speaker = nearby(bt, "00:11:22:33:44:03", "Speaker");
        ListView rows = screen.findViewById(R.id.avaiable_devices);
        assertEquals(java.util.List.of("PAX D180", "PAX D180", "Speaker"), shownRows(rows));
        // Tapping row 1 must bond the second PAX device, not the first one that has the same name.
        tapRow(rows, 1);
        assertEquals(BluetoothDevice.BOND_BONDED, second.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, first.getBondState());
        // the system reports the new bond
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, second));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bonded device leaves the list, so row 1 now shows Speaker. Tapping it must pair
        // Speaker and still leave the first device unbonded.
        assertEquals(java.util.List.of("PAX D180", "Speaker"), shownRows(rows));
        tapRow(rows, 1);
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, first.getBondState());
    }

    /** A paired device without a name does not stop the agent choosing the paired card reader. */
    @Test
    public void pairedReaderIsChosenBesideAPairedDeviceWithoutName() {
        ActivationActivity activation = activation(R.id.microatm, "cashWithdraw");
        BluetoothAdapter bt = phoneBluetoothOn();
        BluetoothDevice unnamed = bt.getRemoteDevice("00:11:22:33:44:09");
        // A null name models a paired device that reports no name.
        shadowOf(unnamed).setName(null);
        BluetoothDevice reader = bt.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(reader).setName("C-ME 30S");
        // A LinkedHashSet keeps the reader ahead of the unnamed device in the bonded set.
        shadowOf(bt).setBondedDevices(new java.util.LinkedHashSet<>(java.util.List.of(reader, unnamed)));
        BluetoothScreen screen = open(new Intent(activation, BluetoothScreen.class).putExtra("type", "MICROATM"));
        ListView paired = screen.findViewById(R.id.paired_devices);
        // Only the named reader is listed. The unnamed device is left out instead of breaking the
        // list.
        assertEquals(java.util.List.of("C-ME 30S"), shownRows(paired));
        // Draining the started-activity queue makes next below return only the screen the row tap
        // starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        tapRow(paired, 0);
        Intent started = next(screen);
        assertEquals(MicroAtmCashWithdra.class.getName(), started.getComponent().getClassName());
        // The form is started with the tapped reader's address as macAddress.
        assertEquals("00:11:22:AA:BB:CC", started.getStringExtra("macAddress"));
    }

    @Test
    public void microAtmAmountRules() {
        MicroAtmCashWithdra form = microAtmForm(R.id.microatm, "cashWithdraw");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123456780");
        ((EditText) form.findViewById(R.id.amount_cash)).setText("1005");
        form.findViewById(R.id.proceed).performClick();
        assertEquals("Amount should be in multiple of 10 Rs", latestToast());
        ((EditText) form.findViewById(R.id.amount_cash)).setText("90");
        form.findViewById(R.id.proceed).performClick();
        assertEquals("Minimum Amount should be 100 Rs", latestToast());
        ((EditText) form.findViewById(R.id.amount_cash)).setText("1000");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("");
        form.findViewById(R.id.proceed).performClick();
        assertEquals("Enter mobile Number", latestToast());
        // None of the refusals may reach the Micro ATM transaction request.
        assertEquals(0, logged("microaddmatm"));
    }

    @Test
    public void posEmiNeedsFiveHundredAndAPlan() {
        PaymentInitialization.reset(20000);
        MicroAtmCashWithdra form = microAtmForm(R.id.postatm, "EmiPayment");
        ((EditText) form.findViewById(R.id.ccontactnumber)).setText("9123456780");
        ((EditText) form.findViewById(R.id.amount_cash)).setText("450");
        form.findViewById(R.id.proceed).performClick();
        assertEquals("Minimum Amount should be 500 Rs", latestToast());
        ((EditText) form.findViewById(R.id.amount_cash)).setText("6000");
        form.findViewById(R.id.proceed).performClick();
        EmiPayment emi = open(next(form));
        // Proceeding before a plan is chosen is refused with a toast.
        click(emi, "proceed_Emi");
        assertEquals("Please Select EMI", latestToast());
        android.widget.Spinner banks = emi.findViewById(R.id.emi_banks_spinner);
        // Polls with layout until the bank spinner has more than one entry, then selects the entry
        // at index 1.
        idleUntil("banks", () -> laidOut() && banks.getCount() > 1, 10_000);
        banks.setSelection(1);
        ListView plans = emi.findViewById(R.id.emi_listplans);
        // The plan list needs both adapter items and laid-out children before child 1 can be
        // clicked.
        idleUntil("plans", () -> laidOut() && plans.getCount() > 0 && plans.getChildCount() > 0, 10_000);
        plans.getChildAt(1).performClick();
        click(emi, "proceed_Emi");
        Intent toCard = next(emi);
        // The mobile number typed on the first form travels to the card screen as cno.
        assertEquals("9123456780", toCard.getStringExtra("cno"));
        PaymentTransactionActivity insertCard = open(toCard);
        TransactionDetails details = open(next(insertCard));
        FinalReport report = open(next(details));
        String shown = textOf(report.getWindow().getDecorView());
        assertTrue(shown, shown.contains("POS Payments") && shown.contains("HDFC Bank") && shown.contains("6"));
        // The 6000 EMI payment raises the wallet from 5000 to 11000.
        assertEquals("11000", cash());
    }

    @Test
    public void deviceOrderNeedsSixDigitPincode() {
        knownUser();
        WelcomeScreenMicro welcome = tapTo(home(), R.id.microatm);
        click(welcome, "buy_now");
        ConfirmOrder order = open(next(welcome));
        idleUntil("price", () -> order.getDevice_Amount() != null, 10_000);
        // "4000" has four digits, so the pincode field gets the required error and no order
        // request is sent.
        fillOrder(order, "4000");
        order.findViewById(R.id.order_bra_btn).performClick();
        assertEquals(order.getString(R.string.required), ((EditText) order.findViewById(R.id.pincode)).getError().toString());
        assertEquals(0, logged("savebuymicroatm"));
    }

    @Test
    public void initialFundingNeedsMatchingAccountNumbers() {
        knownUser();
        HdfcAccountOpening hdfc = tapTo(home(), R.id.account_opening);
        click(hdfc, "initialfund");
        InitialTransfer transfer = open(next(hdfc));
        // The confirmation differs in its last digit, so a mismatch dialog shows and no transfer
        // row is written.
        fillTransfer(transfer, "50100012345678", "50100012345670");
        assertTrue(dialogMessage(), dialogMessage().contains("Account Number doesn't match"));
        assertEquals(0, backend.state.table("hdfcTransfers").size());
    }

    @Test
    public void psaRegistrationNeedsNameAndPanActionsNeedRegistration() {
        knownUser();
        PanCardHome pan = tapTo(home(), R.id.pan_card_service);
        click(pan, "psa_registration");
        PsaRegistration form = open(next(pan));
        idleUntil("states", () -> laidOut() && ((android.widget.Spinner) form.findViewById(R.id.state)).getCount() > 0, 10_000);
        // An empty name gives the field error "Required", and no onboarding request is sent.
        fillPsa(form, "");
        click(form, "onClickRegister");
        assertEquals("Required", ((EditText) form.findViewById(R.id.full_name)).getError().toString());
        assertEquals(0, logged("pancardutiagentonboard"));
        // With no PSA record for this user, coupon purchase from the PAN home is refused as
        // Non-Registered.
        click(pan, "Coupon_purchase");
        assertTrue(dialogText(), dialogText().contains("Non-Registered"));
    }

    // ------------------------------------------------------------------ helpers

    /** An add-money order paid through the UPI module: the host screen, the module screen and the order. */
    private static final class UpiRun {
        /**
         * The host's Add Money screen, which receives the module's answer in receiptToHost.
         */
        Activity addMoney;
        /**
         * The intent the host started. Results are delivered against it so the host matches them
         * to its request.
         */
        Intent payIntent;
        /**
         * The UPI module's screen. Every later module screen is started from it and returns its
         * result to it.
         */
        Activity pay;
        /**
         * Order number taken from the orderNo extra. DevicesEndpoints uses it to read and mark the
         * gateway record.
         */
        String order;
    }

    /** Home -> AEPS -> Add Money -> amount -> UPI: the module's screen with the UPI apps the host has. */
    private static UpiRun upiPay(String amount) {
        // Installs the UPI app before the module opens, so the app appears in its list.
        knownUser();
        hostUpiApp();
        AadhaarATM atm = tapTo(home(), R.id.aeps);
        UpiRun run = new UpiRun();
        run.addMoney = tapTo(atm, R.id.add_Money);
        ((EditText) run.addMoney.findViewById(R.id.amountET)).setText(amount);
        run.addMoney.findViewById(R.id.upiBtn).performClick();
        run.payIntent = next(run.addMoney);
        run.order = run.payIntent.getStringExtra("orderNo");
        run.pay = open(run.payIntent);
        // Waits until the order is recorded at the gateway and the module's list holds at least
        // two rows, the app row and the VPA row. row and payWithApp depend on both.
        idleUntil("UPI apps", () -> laidOut() && DevicesEndpoints.upiOrder(backend.state, run.order) != null
                && find(run.pay.getWindow().getDecorView(), RecyclerView.class) != null
                && find(run.pay.getWindow().getDecorView(), RecyclerView.class).getAdapter() != null
                && find(run.pay.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() >= 2, 10_000);
        return run;
    }

    /** The host has one UPI app that handles upi://pay. */
    private static void hostUpiApp() {
        PackageInfo upi = new PackageInfo();
        upi.packageName = "in.upi.examplepay";
        upi.applicationInfo = new android.content.pm.ApplicationInfo();
        upi.applicationInfo.packageName = upi.packageName;
        upi.applicationInfo.name = "Example Pay";
        shadowOf(app().getPackageManager()).installPackage(upi);
        android.content.ComponentName app = new android.content.ComponentName("in.upi.examplepay", "in.upi.examplepay.PayActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(app);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int type) {
        // Scrolling to each position and laying out binds its holder. Without this,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            laidOut();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.getItemViewType() == type) return h;
        }
        // Reached when no bound row has the asked view type.
        throw new AssertionError("no row of type " + type);
    }

    /** Taps the UPI app's row: the module hands the payment to that app. */
    private static Intent payWithApp(Activity pay) {
        // The first row of view type 0 is the UPI app. The module must hand the payment to that
        // app's package.
        row(find(pay.getWindow().getDecorView(), RecyclerView.class), 0).itemView.performClick();
        Intent upiApp = next(pay);
        assertEquals("in.upi.examplepay", upiApp.getPackage());
        return upiApp;
    }

    /** The UPI app returns; the module checks the status with the gateway, shows its receipt and answers the host. */
    private static Bundle finishUpi(UpiRun run, Intent upiApp) {
        // The app answers "Status=SUBMITTED". The module then starts a status screen, which starts
        // a query screen of its own.
        shadowOf(run.pay).receiveResult(upiApp, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED"));
        Intent statusScreen = next(run.pay);
        Activity confirming = open(statusScreen);
        Intent query = next(confirming);
        Activity querying = open(query);
        // Results go back innermost first: the query result reaches the status screen, and only
        // then does the status screen's result reach the module.
        returnResult(confirming, query, querying);
        returnResult(run.pay, statusScreen, confirming);
        return receiptToHost(run);
    }

    private static Bundle receiptToHost(UpiRun run) {
        // The module's last step is its receipt screen. Once that returns, the module itself
        // finishes with its answer.
        Intent receiptIntent = next(run.pay);
        Activity receipt = open(receiptIntent);
        returnResult(run.pay, receiptIntent, receipt);
        idleUntil("module done", run.pay::isFinishing, 10_000);
        Intent result = shadowOf(run.pay).getResultIntent();
        // The module's result code and intent go to the host against payIntent, as the system
        // would deliver them. The host then credits the wallet and starts its own receipt.
        shadowOf(run.addMoney).receiveResult(run.payIntent, shadowOf(run.pay).getResultCode(), result);
        return result.getExtras();
    }

    /** Waits for a screen started for a result to finish, and hands its result to the screen that started it. */
    private static void returnResult(Activity parent, Intent started, Activity child) {
        // Each poll idles the main looper for 500 ms, giving the child's network replies time to
        // arrive. The wait is bounded at 20 s.
        idleUntil(child.getClass().getSimpleName() + " finishing", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return child.isFinishing();
        }, 20_000);
        // The child's result code and intent are passed unchanged. The idle afterwards lets the
        // parent's onActivityResult work run.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static long logged(String path) {
        synchronized (backend) {
            // Matching on path plus a space counts only that exact request path. "microaddmatm"
            // would not count a line for a longer path that starts with the same text.
            return backend.log.stream().filter(l -> l.startsWith(path + " ")).count();
        }
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and fails the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The agent's cash wallet balance. */
    private static String cash() {
        // stripTrailingZeros alone can give exponent form. toPlainString keeps it plain: 5500.00
        // becomes 5.5E+3 after stripping and "5500" as a plain string.
        return backend.state.wallet(userId()).main.stripTrailingZeros().toPlainString();
    }

    /** Lets frame time pass so views lay out (a spinner reports its selection on layout). */
    private static boolean laidOut() {
        // Returns true always, so it can sit inside && conditions of idleUntil. The 50 ms idle is
        // what matters.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return true;
    }

    private static AlertDialog dialog() {
        // The latest dialog Robolectric recorded, which may already be dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String dialogText() {
        AlertDialog d = dialog();
        // Returns "" when there is no dialog or it is no longer showing, so a stale dialog never
        // matches.
        return d == null || !d.isShowing() ? "" : textOf(d.getWindow().getDecorView());
    }

    private static String dialogMessage() {
        AlertDialog d = dialog();
        // Unlike dialogText, this also reads a dismissed dialog. It prepends the dialog's message,
        // which reads "null" when the dialog has none.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage()) + textOf(d.getWindow().getDecorView());
    }

    private static void clickInDialog(int id) {
        // Waits until the latest dialog is showing and holds the button. Idling after the click
        // lets the dialog's click work run.
        idleUntil("dialog with the button", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null, 10_000);
        dialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The phone's Bluetooth switched on, with nothing paired yet. */
    private static BluetoothAdapter phoneBluetoothOn() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        // An empty bonded set means nothing is paired, overriding any pairing an earlier helper
        // set.
        shadowOf(bt).setBondedDevices(new java.util.HashSet<>());
        return bt;
    }

    /** A nearby unpaired device that accepts pairing, as discovery reports it. */
    private static BluetoothDevice nearby(BluetoothAdapter bt, String address, String name) {
        BluetoothDevice d = bt.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(BluetoothDevice.BOND_NONE);
        // setCreatedBond(true) sets what createBond returns for this device, so the screen's
        // pairing attempt is accepted.
        shadowOf(d).setCreatedBond(true);
        // Sends the same ACTION_FOUND broadcast discovery would. Idling delivers it to the
        // screen's receivers before returning.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return d;
    }

    private static java.util.List<String> shownRows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Reads the adapter's items, not the views, so rows not yet laid out are still listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static void tapRow(ListView list, int i) {
        // Builds a fresh row view and passes the index as both position and id. The idle lets the
        // click's work run.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** How many broadcast receivers of this screen are registered. */
    private static long receiversOf(Class<?> screen) {
        // Counts receivers whose class name starts with the screen's name plus "$", which covers
        // its nested and anonymous classes.
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getName().startsWith(screen.getName() + "$")).count();
    }

    /** The Micro ATM agent's phone: KYC and agent ids, an activated device, location on, the card reader paired. */
    private static MicroAtmCashWithdra microAtmForm(int tile, String action) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice reader = bt.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(reader).setName("C-ME 30S");
        // Pairs only the "C-ME 30S" reader, which the Micro ATM form uses.
        shadowOf(bt).setBondedDevices(new java.util.HashSet<>(java.util.Set.of(reader)));
        MicroAtmCashWithdra form = open(next(activation(tile, action)));
        // Waits until the form holds a latitude from the simulated fix, which it needs before
        // proceeding.
        idleUntil("location fix", () -> !form.getLatitude().isEmpty(), 10_000);
        return form;
    }

    /** The hub's action on the Micro ATM agent's phone (KYC and agent ids, an activated device, location on): the SDK activation. */
    private static ActivationActivity activation(int tile, String action) {
        aepsAgent();
        // Clearing the static key makes the wait below pass only once the hub's device check has
        // stored a new one.
        MircoAtmHome.merchant_key = "";
        DevicesEndpoints.activeDevice(backend.state, userId(), "MK" + userId() + "A7F3");
        hostWithLocationAndRdApp();
        MircoAtmHome hub = tapTo(home(), tile);
        // The device check must set the key, the agent-id request must run and the backend must
        // stay quiet for 300 ms before the action is tapped.
        idleUntil("device check", () -> !MircoAtmHome.merchant_key.isEmpty() && logged("getagentkycid") >= 1 && backend.quietFor(300), 10_000);
        click(hub, action);
        return open(next(hub));
    }

    private static void fillOrder(ConfirmOrder order, String pincode) {
        ((EditText) order.findViewById(R.id.name1)).setText("Asha Rao");
        ((EditText) order.findViewById(R.id.contactno)).setText("9876543210");
        ((EditText) order.findViewById(R.id.address1)).setText("12 Market Road");
        ((EditText) order.findViewById(R.id.address2)).setText("Dadar");
        ((EditText) order.findViewById(R.id.city)).setText("Mumbai");
        ((EditText) order.findViewById(R.id.state)).setText("Maharashtra");
        ((EditText) order.findViewById(R.id.pincode)).setText(pincode);
    }

    /** The checkout: main wallet ticked once its balance is in, then Pay. */
    private static void payFromWallet(OrderBrandingPayment pay) {
        // The main wallet balance must be loaded before the wallet box is ticked and Pay is
        // tapped.
        idleUntil("balance", () -> pay.getMainbal() != null, 10_000);
        click(pay, R.id.ch1);
        click(pay, "finalpaybtn");
    }

    private static void fillTransfer(InitialTransfer t, String account, String again) {
        ((EditText) t.findViewById(R.id.acc_no_initial)).setText(account);
        ((EditText) t.findViewById(R.id.confirm_acc_no)).setText(again);
        ((EditText) t.findViewById(R.id.acc_cust_name)).setText("Kiran Patil");
        ((EditText) t.findViewById(R.id.ifsc_code1_initial)).setText("0001234");
        RecyclerView tiles = t.findViewById(R.id.recycler_amt_hdfc);
        // Measuring and laying out by hand at 1000 by 1000 creates the amount tiles' child views.
        // The first tile's TextView can then be clicked.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        find(tiles.getChildAt(0), TextView.class).performClick();
        click(t, "pay_initial_fund");
    }

    private static void fillPsa(PsaRegistration form, String name) {
        ((EditText) form.findViewById(R.id.full_name)).setText(name);
        ((EditText) form.findViewById(R.id.address)).setText("12 Market Road, Dadar");
        ((EditText) form.findViewById(R.id.pincode)).setText("400014");
        ((EditText) form.findViewById(R.id.phone1_pan)).setText("9876543210");
        ((EditText) form.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.panno)).setText("ABCDE1234F");
        ((EditText) form.findViewById(R.id.dob)).setText("1990-04-12");
        ((EditText) form.findViewById(R.id.adhar)).setText("123412341234");
    }

    /** A PSA agent UTI has registered: the PAN home with status Registered. */
    private static PanCardHome registeredPsaHome() {
        knownUser();
        // Adds a PSA row with status Registered, so the PAN home lets coupon actions through.
        backend.state.table("psaAgents").add(Backend.obj("UserId", userId(), "PSAName", "Asha Rao", "PanNo", "ABCDE1234F",
                "State", "Maharashtra", "Status", "Registered", "PSAId", "PSA" + userId() + "0001", "ReqDate", "2026-01-01T10:00:00"));
        return tapTo(home(), R.id.pan_card_service);
    }

    /** The AEPS agent: KYC done, BC and AEPS agent ids issued. */
    private static void aepsAgent() {
        JsonObject u = knownUser();
        // Agent ids are "BC" and "AG" followed by the user's Id.
        u.addProperty("BCAgentId", "BC" + u.get("Id").getAsString());
        u.addProperty("AepsAgentId", "AG" + u.get("Id").getAsString());
    }

    /** The host: location on with a fix, and the Mantra RD service app installed. */
    private static void hostWithLocationAndRdApp() {
        // Grants location and Bluetooth permissions up front, so screens do not stop for
        // permission prompts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sets high-accuracy location mode in secure settings, for code that reads location mode
        // from there.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.0760);
        fix.setLongitude(72.8777);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix is taken to be current.
        shadowOf(lm).simulateLocation(fix);
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        // Installs the Mantra RD service package, so the app finds an RD app to send the capture
        // to.
        shadowOf(app().getPackageManager()).installPackage(rd);
    }

    /** Home -> AEPS tile -> service tile -> Proceed -> Mantra -> Proceed: the customer form with its bank list loaded. */
    private static AadhaarCustomerDetail aepsForm(int serviceTile) {
        aepsAgent();
        hostWithLocationAndRdApp();
        maindrawer home = home();
        AadhaarATM atm = tapTo(home, R.id.aeps);
        // The AEPS screen asks for agent ids first. Tapping before the backend is quiet would act
        // on a missing answer.
        idleUntil("agent ids", () -> logged("getagentkycid") >= 1 && backend.quietFor(300), 10_000);
        atm.findViewById(serviceTile).performClick();
        CW_SelectDevice devices = tapTo(atm, R.id.proceedBtn);
        devices.findViewById(R.id.mantra_Container).performClick();
        AadhaarCustomerDetail form = tapTo(devices, R.id.proceedBtn);
        idleUntil("bank list", () -> logged("getallaepsbankdetails") >= 1 && backend.quietFor(300), 10_000);
        // Tapping the bank field repeats until a showing dialog holds a ListView, because the
        // first taps may come before the bank list is ready.
        idleUntil("bank list shown", () -> {
            form.findViewById(R.id.chooseBankET).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class) != null;
        }, 10_000);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "State Bank");
        // Picking the bank stores its IIN on the form. The form is returned only once that value
        // is set.
        idleUntil("bank IIN", () -> STATE_BANK_IIN.equals(field(form, "iinCodeStr")), 10_000);
        return form;
    }

    private static void fillAeps(AadhaarCustomerDetail form, String name, String mobile, String amount) {
        ((EditText) form.findViewById(R.id.customerName)).setText(name);
        ((EditText) form.findViewById(R.id.mobileET)).setText(mobile);
        ((EditText) form.findViewById(R.id.aadhaarET)).setText(AADHAAR);
        // A null amount leaves the amount field as it is.
        if (amount != null) ((EditText) form.findViewById(R.id.amountET)).setText(amount);
        CheckBox terms = form.findViewById(R.id.terms_and_condition_Check);
        if (!terms.isChecked()) click(form, R.id.terms_and_condition_Check); // ticked once, stays ticked
        form.findViewById(R.id.nextBtn).performClick();
    }

    /** Taps a view and opens the screen it starts (past permission prompts). */
    private static <T extends Activity> T tapTo(Activity on, int viewId) {
        // The next screen is opened with open, so the caller gets the activity that the tapped
        // view starts.
        on.findViewById(viewId).performClick();
        return open(next(on));
    }

    /** The next screen an activity starts, past the system's permission prompts. */
    private static Intent next(Activity from) {
        while (true) {
            Intent i;
            try {
                i = nextStarted(from, 10_000);
            } catch (AssertionError e) {
                // On timeout, the error adds the latest toast and dialog, which usually say why no
                // screen started.
                throw new AssertionError(e.getMessage() + "; toast " + latestToast() + "; dialog " + dialogMessage(), e);
            }
            // Permission request intents are skipped and the loop takes the next started intent.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) return i;
        }
    }

    /** Picks the row showing text in a dialog's list. */
    private static void pick(AlertDialog dialog, String text) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The click passes a null view with the index as both position and id. The idle
                // lets the list's click work run.
                list.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no item's text equals the asked text exactly.
        throw new AssertionError("no row " + text);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        // Searches depth first in child order, including the view itself, and returns the first
        // view of the type or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}
