/*
 * Drives the app's money screens end to end on Robolectric against an in-process backend whose
 * state the tests seed and then read back: domestic money transfer with senders, beneficiaries,
 * OTPs, refunds and fingerprint KYC, plus cash out, add money by UPI or deposit slip, reward and
 * advance wallets, passbook and FASTag. Each test seeds rows through `backend.state`, taps through
 * screens with the helpers at the bottom, waits with `idleUntil` for asynchronous answers, and
 * asserts on both the screen text and the backend's wallets and tables. The host's record of
 * started activities is shared by all activities, so the helpers `drain` it before each tap whose
 * next screen they read. Dialogs are found through the newest-first list from `showing()`, which
 * `dialogView`, `dialogText`, `ok` and `choose` all use. The wallet starts at 5000 in these tests,
 * which the balance assertions below rely on.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.add_money.Success_UPI;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.UploadDepositSlip;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.cashout.TransferConfirmation;
import com.briterel.redmilapp.activity.cashout.Transfertobank;
import com.briterel.redmilapp.activity.fastag.Buyfastag;
import com.briterel.redmilapp.activity.fastag.Fastag;
import com.briterel.redmilapp.activity.fastag.FastagSuccessAndFail;
import com.briterel.redmilapp.activity.moneytransfer.AddKyc;
import com.briterel.redmilapp.activity.moneytransfer.DMT_Activity;
import com.briterel.redmilapp.activity.moneytransfer.DMT_Successfully;
import com.briterel.redmilapp.activity.moneytransfer.FailedTransaction;
import com.briterel.redmilapp.activity.moneytransfer.MoneyTransferPayment;
import com.briterel.redmilapp.activity.moneytransfer.PayDmt;
import com.briterel.redmilapp.activity.moneytransfer.ProceedRegisterUser;
import com.briterel.redmilapp.activity.moneytransfer.Sender_KYC_SelectDevice;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.passbook.PassbookDetailed;
import com.briterel.redmilapp.activity.wallet.AdvancePaymentwallet;
import com.briterel.redmilapp.activity.wallet.Rewardwallet;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.AdvanceLimitSuccessScreen;
import com.briterel.redmilapp.stub.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** Money transfer, refunds, cash out, add money, wallets, passbooks, FASTag. */
public class MoneyJobsTest extends JobTestBase {
    /**
     * Sender mobile used by both seeders and typed into the money-transfer screen, so the seeded
     * rows and the typed number always match.
     */
    static final String SENDER = "9123456780";

    // ------------------------------------------------------------------ one test per job

    @Test
    public void sendMoneyThenPassbookShowsIt() {
        // The sender and an IMPS beneficiary must exist before the transfer, because `payScreen`
        // pays the first listed beneficiary.
        seedSender(SENDER, "Ravi Kumar");
        seedBene(SENDER, "Meena Das", "123456789012", "SBIN0004567", "2");
        maindrawer home = home();
        DMT_Successfully receipt = transfer(home, "1000");
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("Meena Das"));
        // 5000 - 1000 - 1% surcharge of 1000 (10) = 3990.
        assertEquals(new BigDecimal("3990"), backend.state.wallet(userId()).main); // 1000 + 1% surcharge (10)
        // The "referearn" handler on home opens the passbook.
        Passbook passbook = tapHandler(home, "referearn");
        RecyclerView rows = passbook.findViewById(R.id.passbookRecyclerview);
        // Exactly one row: the transfer just made.
        idleUntil("passbook rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10_000);
        assertTrue(textOf(laidOut(rows)).contains("Money transfer to Meena Das"));
        // Clears earlier started screens so `nextStarted` returns the detail screen opened by this
        // row click.
        drain(passbook);
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        PassbookDetailed detail = open(nextStarted(passbook, 10_000));
        RecyclerView fields = detail.findViewById(R.id.list);
        idleUntil("transaction details", () -> fields.getAdapter() != null && fields.getAdapter().getItemCount() > 0, 10_000);
        // The detail shows the total debited, 1000 plus the 10 surcharge.
        assertTrue(textOf(laidOut(fields)).contains("Rs. 1010"));
    }

    @Test
    public void twoBeneficiariesAddedWithOtpAndSenderKycByFingerprint() {
        // No beneficiaries are seeded here; both come through the OTP form in `addBene`.
        seedSender(SENDER, "Ravi Kumar");
        ProceedRegisterUser sender = senderScreen(home());
        addBene(sender, "Meena Das", "123456789012", "SBIN0004567", "Fast IMPS");
        addBene(sender, "Kiran Rao", "998877665544", "NATB0001234", "Slow NEFT");
        RecyclerView list = sender.findViewById(R.id.beneficieryRecyclerView);
        idleUntil("two beneficiaries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        String shown = textOf(laidOut(list));
        assertTrue(shown, shown.contains("Meena Das") && shown.contains("Kiran Rao"));

        // From the sender screen to KYC, then to the biometric path.
        AddKyc kyc = go(sender, R.id.addKyc_Btn);
        Sender_KYC_SelectDevice device = go(kyc, R.id.biometricKycBtn);
        ((EditText) device.findViewById(R.id.aadhaarET)).setText("567856785678");
        // The device name must match a radio button's label exactly, or `check` selects nothing.
        check(device.findViewById(R.id.deviceGroup), "Mantra");
        // Registers a package with this name in the shadow package manager, so the app sees the
        // device's RD service as installed.
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        rd.applicationInfo = new android.content.pm.ApplicationInfo();
        rd.applicationInfo.packageName = rd.packageName;
        shadowOf(app().getPackageManager()).installPackage(rd); // the host has the device's RD service
        // Drains older starts so the next started-for-result intent is the capture request.
        drain(device);
        device.findViewById(R.id.proceedBtn).performClick();
        // The app asks the RD service to capture through this UIDAI action.
        Intent capture = shadowOf(device).getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // Returns PID data with errCode 0, which the app passes on for KYC.
        shadowOf(device).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA",
                "<PidData><Resp errCode=\"0\"/><DeviceInfo srno=\"M1\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0\"/><Data>x</Data></PidData>"));
        idleUntil("KYC result", () -> dialogText().contains("Sender KYC completed"), 10_000);
        // The sender was seeded with Kyc "0"; completed fingerprint KYC leaves it at "2".
        assertEquals("2", sender(SENDER).get("Kyc").getAsString());
    }

    @Test
    public void transferRejectedByBankIsRefundedWithOtp() {
        seedSender(SENDER, "Ravi Kumar");
        // An IFSC the backend cannot reach, so the transfer is recorded and then rejected.
        seedBene(SENDER, "Old Account", "123456789012", "ZZZZ0001111", "2"); // a bank the network can't reach
        maindrawer home = home();
        DMT_Successfully receipt = transfer(home, "500");
        assertTrue(textOf(receipt.getWindow().getDecorView()).contains("not reachable"));
        // 5000 - 500 - 5 (1% surcharge) = 4490; the rejection does not refund by itself.
        assertEquals(new BigDecimal("4490"), backend.state.wallet(userId()).main);

        ProceedRegisterUser sender = senderScreen(home);
        // The refund request button lists the sender's rejected transfers.
        FailedTransaction failed = go(sender, R.id.refundRequestBtn);
        RecyclerView rows = failed.findViewById(R.id.pendingTransactionRecycler);
        idleUntil("rejected transfers", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10_000);
        laidOut(rows).getChildAt(0).findViewById(R.id.refundBtn).performClick();
        idleUntil("refund OTP dialog", () -> dialogView(R.id.inputOTP) != null, 10_000);
        dialogView(R.id.confirm_Btn).performClick();
        // Confirming an empty OTP field sets the "Required" error without a request.
        assertEquals("Required", ((EditText) dialogView(R.id.inputOTP)).getError().toString());
        ((EditText) dialogView(R.id.inputOTP)).setText(backend.state.otp("dmtrefund", "YBL" + dmtTxn().get("Id").getAsString()));
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("refund", () -> "Refunded".equals(dmtTxn().get("Status").getAsString()), 10_000);
        // The refund restores the surcharge too: 4490 + 505 = 5000.
        assertEquals(new BigDecimal("5000"), backend.state.wallet(userId()).main);
    }

    @Test
    public void cashOutToOwnBankAccount() {
        Passbook passbook = tapHandler(home(), "referearn");
        Transfertobank bank = go(passbook, R.id.transfertobank);
        // Typing before the charges load would compute nothing, so the test waits for this text to
        // show that the charges arrived.
        idleUntil("charges", () -> ((TextView) bank.findViewById(R.id.surchargeTxt)).getText().toString().contains("24999"), 10_000);
        ((EditText) bank.findViewById(R.id.enter_amountEDT)).setText("1000");
        // Typing 1000 shows 990 as the bank credit; the charge comes out of the amount.
        assertTrue(((TextView) bank.findViewById(R.id.walletCredit)).getText().toString().contains("990"));
        TransferConfirmation confirm = go(bank, R.id.addMoneyBtn);
        assertEquals("001122334455", ((TextView) confirm.findViewById(R.id.acno)).getText().toString());
        confirm.findViewById(R.id.confim).performClick();
        idleUntil("transfer result", () -> confirm.findViewById(R.id.sucess).getVisibility() == View.VISIBLE, 10_000);
        // Only the typed 1000 leaves the wallet (5000 to 4000), while the bank gets 990.
        assertEquals(new BigDecimal("4000"), backend.state.wallet(userId()).main);
        assertEquals("990", backend.state.table("cashouts").get(0).get("BankCredit").getAsString());
    }

    @Test
    public void aLoneDecimalPointTypedAsCashOutAmountLeavesTheScreenWorking() {
        Passbook passbook = tapHandler(home(), "referearn");
        Transfertobank bank = go(passbook, R.id.transfertobank);
        idleUntil("charges", () -> ((TextView) bank.findViewById(R.id.surchargeTxt)).getText().toString().contains("24999"), 10_000);
        ((EditText) bank.findViewById(R.id.enter_amountEDT)).setText(".");
        ((EditText) bank.findViewById(R.id.enter_amountEDT)).setText("1000");
        assertTrue(((TextView) bank.findViewById(R.id.walletCredit)).getText().toString().contains("990"));
    }

    @Test
    public void addMoneyByUpi() {
        AddMoney add = addMoneyOf500();
        // A one-element array so the same holder style works inside lambdas elsewhere.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] upi = {upiModuleStarted(add)};
        // The amount typed on Add Money reaches the UPI module as a string extra.
        assertEquals("500", upi[0].intent.getStringExtra("amount"));
        // the UPI module's answer, as the host hands it back
        shadowOf(add).receiveResult(upi[0].intent, Activity.RESULT_OK, new Intent().putExtra("status", "S")
                .putExtra("statusDesc", "Transaction success").putExtra("payerVA", "asha@okbank").putExtra("npciTxnId", "NPCI42"));
        Success_UPI receipt = started(add, Success_UPI.class);
        assertEquals("S", receipt.getIntent().getStringExtra("status"));
        // The backend confirmed the order, so 500 is credited: 5500.
        assertEquals(new BigDecimal("5500"), backend.state.wallet(userId()).main);
    }

    /** Passbook's "Recharge cash wallet" with 500 typed. */
    private static AddMoney addMoneyOf500() {
        Passbook passbook = tapHandler(home(), "referearn");
        AddMoney add = go(passbook, R.id.rechargetocash);
        ((EditText) add.findViewById(R.id.amountET)).setText("500");
        drain(add);
        return add;
    }

    /** Taps UPI and waits for the UPI module to be started for a result. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult upiModuleStarted(AddMoney add) {
        add.findViewById(R.id.upiBtn).performClick();
        // Array slot lets the lambda store the intent it polls, since a lambda cannot assign a
        // local.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] upi = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        idleUntil("UPI module", () -> (upi[0] = shadowOf(add).getNextStartedActivityForResult()) != null
                && upi[0].intent.getComponent().getClassName().endsWith("IntentPayActivity"), 10_000);
        return upi[0];
    }

    @Test
    public void upiSuccessTheServerDoesNotConfirmIsShownPending() {
        AddMoney add = addMoneyOf500();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] upi = {upiModuleStarted(add)};
        // Marking the only order "F" before the module answers makes the server refuse to confirm
        // the UPI success.
        backend.state.table("addMoneyOrders").get(0).addProperty("Status", "F"); // the gateway already settled the order
        shadowOf(add).receiveResult(upi[0].intent, Activity.RESULT_OK, new Intent().putExtra("status", "S")
                .putExtra("statusDesc", "Transaction success").putExtra("payerVA", "asha@okbank").putExtra("npciTxnId", "NPCI43"));
        Success_UPI receipt = started(add, Success_UPI.class);
        String shown = textOf(receipt.getWindow().getDecorView());
        // A module success the server does not confirm is shown as pending with the server's
        // reason.
        assertTrue(shown, shown.contains("Transaction Pending") && shown.contains("This order is already settled"));
        // Nothing is credited, so the wallet stays at 5000.
        assertEquals(new BigDecimal("5000"), backend.state.wallet(userId()).main);
    }

    /** The UPI module's alert while it looks for the phone's UPI apps says so (not "check your network"). */
    @Test
    public void upiModuleAlertSaysItIsFetchingApps() {
        AddMoney add = addMoneyOf500();
        org.robolectric.shadows.ShadowActivity.IntentForResult upi = upiModuleStarted(add);
        // Starts the module's own activity from the captured intent; its alert is then the latest
        // dialog.
        open(upi.intent);
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(alert), alert instanceof com.belretec.intent.common.dialog.MessageDialog);
        String shown = textOf(alert.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Fetching applications"));
    }

    @Test
    public void cashDepositReportedWithSlip() throws Exception {
        Passbook passbook = tapHandler(home(), "referearn");
        AddMoney add = go(passbook, R.id.rechargetocash);
        UploadDepositSlip slip = go(add, R.id.uploadSlipBtn);
        // Submitting the empty form stops at the first required field.
        slip.findViewById(R.id.finalSubmit).performClick();
        assertEquals("Required", ((EditText) slip.findViewById(R.id.timeET)).getError().toString());
        // The deposit modes may not have loaded yet, so each attempt taps the chooser again until
        // its list shows two modes.
        idleUntil("deposit modes", () -> {
            slip.findViewById(R.id.chooseMode).performClick();
            RecyclerView modes = (RecyclerView) dialogView(R.id.modeRecyclerview);
            return modes != null && modes.getAdapter() != null && modes.getAdapter().getItemCount() == 2;
        }, 10_000);
        // Picks the second mode; the 0.5% charge checked below belongs to machine deposits.
        laidOut((RecyclerView) dialogView(R.id.modeRecyclerview)).getChildAt(1).findViewById(R.id.mainLayout).performClick();
        type(slip, R.id.timeET, "10:30  AM");
        type(slip, R.id.dateET, "14-12-2026");
        type(slip, R.id.transactionId_ET, "CDM778899");
        type(slip, R.id.amountET, "2000");
        type(slip, R.id.remarks_ET, "Deposited at machine");
        // Counts uploads first so the wait below sees this slip's upload and not an older one.
        int before = backend.state.table("uploads").size();
        pickPhoto(slip, slip.findViewById(R.id.uploadPhoto), "slip.png");
        idleUntil("slip uploaded", () -> backend.state.table("uploads").size() > before, 10_000);
        // Lets the upload's answer reach the screen before submitting, because submit needs the
        // uploaded file.
        answered("fileuploading/uploadfile");
        slip.findViewById(R.id.finalSubmit).performClick();
        idleUntil("deposit reported", () -> dialogText().contains("Request CD"), 10_000);
        JsonObject deposit = backend.state.table("cashDeposits").get(0);
        // 0.5% of 2000 = 10.
        assertEquals("10", deposit.get("Charge").getAsString()); // machine deposits cost 0.5%
        assertEquals("Pending", deposit.get("Status").getAsString());
    }

    @Test
    public void rewardMovedToCashWallet() {
        // Makes sure the user row exists before its wallet is changed.
        knownUser();
        // Sets the reward balance the transfer draws from.
        backend.state.wallet(userId()).reward = new BigDecimal("300");
        BottemWallet wallet = tapHandler(home(), "bottomwallet");
        Rewardwallet reward = tapHandler(wallet, "reward");
        reward.findViewById(R.id.transferREtoCash).performClick();
        ((EditText) dialogView(R.id.inputAmount)).setText("200");
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("transfer result", () -> dialogText().contains("moved to your cash wallet"), 10_000);
        // 5000 + 200 moved = 5200, and 300 - 200 leaves 100 in rewards.
        assertEquals(new BigDecimal("5200"), backend.state.wallet(userId()).main);
        assertEquals(new BigDecimal("100"), backend.state.wallet(userId()).reward);
    }

    @Test
    public void advanceWalletLimitRequestedAndPaidBack() {
        knownUser();
        backend.state.wallet(userId()).advance = new BigDecimal("1000");
        BottemWallet wallet = tapHandler(home(), "bottomwallet");
        AdvancePaymentwallet advance = tapHandler(wallet, "Adpaymentwallet");
        // The limit request goes to the user's RM, so the test waits until those details have been
        // answered before opening the dialog.
        answered("getrmdetailsuserwise"); // the business head the request goes to
        click(advance, "requestLimit");
        ((EditText) dialogView(R.id.dist_limit_amt)).setText("2000");
        ((EditText) dialogView(R.id.dist_remarks)).setText("Festival stock");
        dialogView(R.id.dis_req).performClick();
        idleUntil("request sent", () -> ShadowToast.showedToast("Your request for Rs. 2000 credit limit has been sent to your RM"), 10_000);
        // The request is stored with the typed amount.
        assertEquals("2000", backend.state.table("creditLimitRequests").get(0).get("Amount").getAsString());

        click(advance, "payback_advance");
        ((EditText) dialogView(R.id.dist_limit_amt)).setText("400");
        ((EditText) dialogView(R.id.dist_remarks)).setText("Payback");
        // Drains earlier starts so `nextStarted` returns the payment screen opened by this dialog.
        drain(advance);
        dialogView(R.id.dis_req).performClick();
        OrderBrandingPayment pay = open(nextStarted(advance, 10_000));
        // Paying before the balances load would have no balance to check, so the test waits for
        // the 1000 advance balance to show.
        idleUntil("balances", () -> ((TextView) pay.findViewById(R.id.paymentmethodadbal)).getText().toString().contains("1000"), 10_000);
        click(pay, R.id.ch2);
        drain(pay);
        pay.findViewById(R.id.payfinal).performClick();
        started(pay, AdvanceLimitSuccessScreen.class);
        // The 400 payback leaves 1000 - 400 = 600 in the advance wallet.
        assertEquals(new BigDecimal("600"), backend.state.wallet(userId()).advance);
    }

    @Test
    public void passbookListsLast30DaysAndStatementCoversChosenPeriod() {
        knownUser();
        // Ten days old, inside the passbook's 30-day window.
        recordOld(10, "-250", "Recharge 9000000001");
        // Sixty days old: outside the list, but inside a three-month statement.
        recordOld(60, "-700", "DTH 123456");
        Passbook passbook = tapHandler(home(), "referearn");
        RecyclerView rows = passbook.findViewById(R.id.passbookRecyclerview);
        // Only the 10-day-old row is listed.
        idleUntil("passbook rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10_000);
        assertTrue(textOf(laidOut(rows)).contains("Recharge 9000000001"));

        // One month covers only the 10-day-old row; three months also cover the 60-day-old one.
        assertEquals(1, statement(passbook, R.id.one_month_RB));
        assertEquals(2, statement(passbook, R.id.three_month_RB));
    }

    @Test
    public void fastagBoughtFromWallet() throws Exception {
        Fastag fastag = tap(home(), R.id.fastag);
        Buyfastag buy = tapHandler(fastag, "buyfastag");
        ((EditText) buy.findViewById(R.id.ed1mob)).setText("MH12AB1234");
        // Every document button must have uploaded its photo before proceed accepts the form.
        for (String handler : new String[] {"fron_upload", "backupload", "pancardupload", "addressProofUpload", "addressProofUploadBack"}) {
            upload(buy, handler);
        }
        click(buy, "changevehicalclass");
        idleUntil("vehicle classes", () -> dialogView(R.id.list) != null, 10_000);
        ListView classes = (ListView) dialogView(R.id.list);
        // Picks the second vehicle class, whose price 700 is checked at the end.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        click(buy, "proceed");
        // With a vehicle number and all five documents, proceed shows the customer form.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.formfill).getVisibility());
        type(buy, R.id.cname, "Asha Rao");
        type(buy, R.id.pincode, "400001");
        type(buy, R.id.adress1, "12 Hill Road");
        type(buy, R.id.adress2, "Bandra");
        type(buy, R.id.ccontactnumber, MOBILE);
        type(buy, R.id.email_address, "asha@example.com");
        type(buy, R.id.pancard, "ABCDE1234F");
        type(buy, R.id.aadharnumber, "123412341234");
        choose(buy.findViewById(R.id.state), "Maharashtra");
        choose(buy.findViewById(R.id.city), "Mumbai");
        // The city's id comes from a later getcity answer, so the wait needs the city text set, at
        // least two getcity requests logged and `backend.quietFor(300)` true before submitting.
        idleUntil("the city's id", () -> "Mumbai".equals(String.valueOf(((TextView) buy.findViewById(R.id.city)).getText()))
                && backend.log.stream().filter(l -> l.startsWith("getcity ")).count() >= 2 && backend.quietFor(300), 10_000);
        click(buy, "submitform");
        click(buy, R.id.ch1);
        drain(buy);
        click(buy, "finalpay");
        FastagSuccessAndFail receipt = started(buy, FastagSuccessAndFail.class);
        assertEquals("MH12AB1234", receipt.getIntent().getStringExtra("vc_number"));
        // 5000 - 700 = 4300.
        assertEquals(new BigDecimal("4300"), backend.state.wallet(userId()).main); // light commercial: 700
    }

    // ------------------------------------------------------------------ rules and mistakes

    @Test
    public void dmtAmountUnderMinimumIsStoppedOnThePhone() {
        seedSender(SENDER, "Ravi Kumar");
        seedBene(SENDER, "Meena Das", "123456789012", "SBIN0004567", "2");
        PayDmt pay = payScreen(home());
        ((EditText) pay.findViewById(R.id.amountET)).setText("99");
        pay.findViewById(R.id.proceedToPay).performClick();
        // 99 is below the 100 minimum; the phone refuses before any request.
        assertTrue(dialogText(), dialogText().contains("minimum Rs. 100"));
        // No transfer row was created on the server.
        assertTrue(backend.state.table("dmtTxns").isEmpty());
    }

    @Test
    public void dmtAmountWithPaiseIsRefusedOnThePhoneWithoutACrash() {
        seedSender(SENDER, "Ravi Kumar");
        seedBene(SENDER, "Meena Das", "123456789012", "SBIN0004567", "2");
        PayDmt pay = payScreen(home());
        EditText amount = pay.findViewById(R.id.amountET);
        // An amount with paise must be refused by the field error and must not throw on parsing.
        amount.setText("150.50");
        pay.findViewById(R.id.proceedToPay).performClick();
        assertEquals("Enter valid amount", String.valueOf(amount.getError()));
        assertTrue(backend.state.table("dmtTxns").isEmpty());
    }

    @Test
    public void theReceiptKeepsItsDoneButtonAfterSharing() {
        seedSender(SENDER, "Ravi Kumar");
        seedBene(SENDER, "Meena Das", "123456789012", "SBIN0004567", "2");
        DMT_Successfully receipt = transfer(home(), "1000");
        drain(receipt);
        // Sharing must not hide the done button.
        receipt.findViewById(R.id.shareReceipt).performClick();
        drain(receipt);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.done).getVisibility());
    }

    @Test
    public void dmtSurchargeMakesShortBalanceAndNeftIsCheaper() {
        seedSender(SENDER, "Ravi Kumar");
        // TType "3" makes this beneficiary NEFT.
        seedBene(SENDER, "Kiran Rao", "998877665544", "NATB0001234", "3");
        maindrawer home = home();
        // Set after home is open, so the 3010 is what the payment screen sees.
        backend.state.wallet(userId()).main = new BigDecimal("3010");
        // 3000 over NEFT costs 0.5% = 15 more: the server refuses what the phone let through
        MoneyTransferPayment payment = paymentScreen(payScreen(home), "3000");
        payment.findViewById(R.id.payfinal).performClick();
        idleUntil("refusal", () -> dialogText().contains("Insufficient balance"), 10_000);
        // The refused payment took nothing.
        assertEquals(new BigDecimal("3010"), backend.state.wallet(userId()).main);

        // 2000 over NEFT costs 10 (0.5%): 3010 - 2010 = 1000.
        DMT_Successfully receipt = transfer(home, "2000");
        assertEquals("Slow NEFT", receipt.getIntent().getStringExtra("transType"));
        assertEquals("10", receipt.getIntent().getStringExtra("surcharge"));
        assertEquals(new BigDecimal("1000"), backend.state.wallet(userId()).main);
    }

    /** A payment request that fails (HTTP 500) tells the agent to check the transfer's status. */
    @Test
    public void dmtPaymentRequestThatFailsSaysSo() {
        seedSender(SENDER, "Ravi Kumar");
        seedBene(SENDER, "Meena Das", "123456789012", "SBIN0004567", "2");
        MoneyTransferPayment payment = paymentScreen(payScreen(home()), "1000");
        // Registered after the payment screen opens, so only the final payment request breaks.
        backend.on("DMTMAKEPAYMENT", r -> {
            throw new RuntimeException("the payment service broke down");
        });
        drain(payment);
        payment.findViewById(R.id.payfinal).performClick();
        // Waits until the failed request was answered and the app had time to show its message.
        answered("dmtmakepayment");
        assertTrue(dialogText(), dialogText().contains("The payment request could not be completed. "
                + "Please check the transaction status before trying again."));
    }

    @Test
    public void newSenderIsRegisteredFromTheForm() {
        // Makes the user an agent without seeding the sender, so its number is unknown and the
        // form opens.
        agentUser();
        DMT_Activity dmt = tap(home(), R.id.moneytransfer);
        ((EditText) dmt.findViewById(R.id.mobileNumber)).setText(SENDER);
        drain(dmt);
        dmt.findViewById(R.id.proceed_nowBtn).performClick();
        idleUntil("registration form", () -> dialogView(R.id.nameET) != null, 10_000);
        // Form fields live in the dialog's root view, so the typing helpers look them up there.
        View form = dialogView(R.id.nameET).getRootView();
        type(form, R.id.nameET, "Ravi Kumar");
        type(form, R.id.address1, "14 Lake View");
        type(form, R.id.address2, "Andheri");
        type(form, R.id.pincodeET, "400053");
        choose(form.findViewById(R.id.stateET), "Maharashtra");
        choose(form.findViewById(R.id.cityET), "Mumbai");
        form.findViewById(R.id.registerBeneBtn).performClick();
        idleUntil("confirmation", () -> dialogText().contains("successfully registered"), 10_000);
        // Closing the confirmation opens the next screen, which the test reads.
        ok("successfully registered");
        Intent next = nextStarted(dmt, 10_000);
        assertEquals("Ravi Kumar", next.getStringExtra("sendername"));
        // The screen gets the id the backend gave the new sender.
        assertEquals(sender(SENDER).get("SenderId").getAsString(), next.getStringExtra("senderid"));
    }

    @Test
    public void wrongOrEmptyBeneficiaryOtpRegistersNothing() {
        seedSender(SENDER, "Ravi Kumar");
        ProceedRegisterUser sender = senderScreen(home());
        fillBene(sender, "Meena Das", "123456789012", "SBIN0004567", "Fast IMPS");
        idleUntil("OTP dialog", () -> dialogView(R.id.inputOTP) != null, 10_000);
        dialogView(R.id.confirm_Btn).performClick();
        assertEquals("Required", ((EditText) dialogView(R.id.inputOTP)).getError().toString());
        // The correct OTP is read from the backend under "dmtbene" and the new row's ReceiverId.
        String right = backend.state.otp("dmtbene", lastBene().get("ReceiverId").getAsString());
        ((EditText) dialogView(R.id.inputOTP)).setText(right.equals("1111") ? "2222" : "1111");
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("refusal", () -> ShadowToast.showedToast("Invalid OTP"), 10_000);
        // The row stays "0"; seeded beneficiaries carry "1" once confirmed.
        assertEquals("0", lastBene().get("Status").getAsString());
    }

    @Test
    public void cashOutModesKeepTheirLimits() {
        Passbook passbook = tapHandler(home(), "referearn");
        Transfertobank bank = go(passbook, R.id.transfertobank);
        // The third mode's charge text containing 25 shows that the charges have loaded.
        idleUntil("charges", () -> ((TextView) bank.findViewById(R.id.surchargeTxt3)).getText().toString().contains("25"), 10_000);
        ((EditText) bank.findViewById(R.id.enter_amountEDT3)).setText("150000");
        bank.findViewById(R.id.addMoneyBtn3).performClick();
        // 150000 is under the RTGS minimum, so the phone refuses it with a toast.
        assertEquals("Minimum Amount for RTGS is Rs. 200000", latestToast());
        ((EditText) bank.findViewById(R.id.enter_amountEDT2)).setText("30000");
        // 30000 in the second mode credits 29985, a 15 charge.
        assertTrue(((TextView) bank.findViewById(R.id.walletCredit2)).getText().toString().contains("29985"));
        // Drains older starts so the confirmation screen is the next one read.
        drain(bank);
        bank.findViewById(R.id.addMoneyBtn2).performClick();
        TransferConfirmation confirm = open(nextStarted(bank, 10_000));
        confirm.findViewById(R.id.confim).performClick(); // 30000 from a 5000 wallet
        // The Reason view carries the text "Reason" until a result arrives, so the wait needs a
        // visible view and different text.
        idleUntil("result", () -> confirm.findViewById(R.id.Reason).getVisibility() == View.VISIBLE
                && !"Reason".equals(((TextView) confirm.findViewById(R.id.Reason)).getText().toString()), 10_000);
        assertEquals("Insufficient balance", ((TextView) confirm.findViewById(R.id.Reason)).getText().toString());
        // The refused cash out leaves the wallet untouched.
        assertEquals(new BigDecimal("5000"), backend.state.wallet(userId()).main);
    }

    /** Without the charges (their request failed), typing an amount and tapping a mode say so, and open nothing. */
    @Test
    public void cashOutWithoutChargesSaysSoAndOpensNothing() {
        String noCharges = "Charges could not be loaded. Please open this screen again.";
        // Every charges request now gets an error answer.
        backend.on("GetCashoutSurcharge", r -> Backend.err("Charges are not available"));
        Passbook passbook = tapHandler(home(), "referearn");
        Transfertobank bank = go(passbook, R.id.transfertobank);
        // The refusal must have arrived before typing, or the screen would still be waiting for
        // charges.
        answered("getcashoutsurcharge");
        ((EditText) bank.findViewById(R.id.enter_amountEDT)).setText("1000");
        assertEquals(noCharges, latestToast());
        // Resets the toasts so each assertion checks a toast raised by the step before it.
        ShadowToast.reset();
        drain(bank);
        bank.findViewById(R.id.addMoneyBtn).performClick();
        assertEquals(noCharges, latestToast());
        ShadowToast.reset();
        ((EditText) bank.findViewById(R.id.enter_amountEDT3)).setText("250000");
        bank.findViewById(R.id.addMoneyBtn3).performClick();
        assertEquals(noCharges, latestToast());
        // Runs pending main-looper work so a late start would be recorded before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No mode opened a confirmation screen.
        assertEquals(null, shadowOf(bank).getNextStartedActivity());
    }

    @Test
    public void addMoneyUnderTheMinimumOrWithoutAmountIsRefused() {
        Passbook passbook = tapHandler(home(), "referearn");
        AddMoney add = go(passbook, R.id.rechargetocash);
        add.findViewById(R.id.upiBtn).performClick();
        // Tapping UPI with no amount sets the field error and starts nothing.
        assertEquals("Enter Amount", ((EditText) add.findViewById(R.id.amountET)).getError().toString());
        ((EditText) add.findViewById(R.id.amountET)).setText("5");
        add.findViewById(R.id.upiBtn).performClick();
        // 5 is below the Rs. 10 minimum, refused without an order.
        idleUntil("refusal", () -> ShadowToast.showedToast("Minimum amount to add is Rs. 10"), 10_000);
        assertTrue(backend.state.table("addMoneyOrders").isEmpty());
    }

    @Test
    public void rewardTransferNeedsAnAmountAndEnoughRewards() {
        BottemWallet wallet = tapHandler(home(), "bottomwallet");
        Rewardwallet reward = tapHandler(wallet, "reward");
        reward.findViewById(R.id.transferREtoCash).performClick();
        // Confirming an empty amount sets the field error.
        dialogView(R.id.confirm_Btn).performClick();
        assertEquals("Enter Amount", ((EditText) dialogView(R.id.inputAmount)).getError().toString());
        ((EditText) dialogView(R.id.inputAmount)).setText("50"); // reward balance is 0
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("refusal", () -> dialogText().contains("Insufficient reward balance"), 10_000);
        // The cash wallet stays at 5000.
        assertEquals(new BigDecimal("5000"), backend.state.wallet(userId()).main);
    }

    @Test
    public void passbookFilterNeedsAChoiceAndFiltersByCategory() {
        knownUser();
        recordOld(2, "-250", "Recharge 9000000001");
        // A credit row with a detail the filter can match.
        backend.state.credit(userId(), new BigDecimal("400"), "Add Money", "UPI asha@okbank");
        Passbook passbook = tapHandler(home(), "referearn");
        RecyclerView rows = passbook.findViewById(R.id.passbookRecyclerview);
        // One recharge row and one add-money row.
        idleUntil("passbook rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 10_000);
        click(passbook, "filter");
        dialogView(R.id.confirm_Btn).performClick();
        // Confirming with no option chosen gives a toast and keeps both rows.
        assertEquals("Please select to filter", latestToast());
        ((RadioButton) dialogView(R.id.walletRecharge_filter_RB)).setChecked(true);
        dialogView(R.id.confirm_Btn).performClick();
        // The wallet-recharge filter keeps only the add-money credit.
        idleUntil("filtered rows", () -> rows.getAdapter().getItemCount() == 1 && textOf(laidOut(rows)).contains("UPI asha@okbank"), 10_000);
    }

    @Test
    public void fastagNeedsVehicleNumberAndDocuments() {
        Fastag fastag = tap(home(), R.id.fastag);
        Buyfastag buy = tapHandler(fastag, "buyfastag");
        click(buy, "proceed");
        // An empty vehicle number stops proceed with a field error.
        assertEquals("Enter Vehical Number", ((EditText) buy.findViewById(R.id.ed1mob)).getError().toString());
        ((EditText) buy.findViewById(R.id.ed1mob)).setText("MH12AB1234");
        click(buy, "proceed");
        assertEquals("Upload Required Documents", latestToast());
        // A vehicle number without documents shows a toast, and the form stays hidden.
        assertEquals(View.GONE, buy.findViewById(R.id.formfill).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A user who is a money-transfer agent (agent KYC done earlier). */
    private static JsonObject agentUser() {
        JsonObject u = backend.state.users.containsKey(MOBILE) ? backend.state.users.get(MOBILE) : knownUser();
        u.addProperty("BCAgentId", "BC" + u.get("Id").getAsString());
        u.addProperty("AepsAgentId", "AEPS" + u.get("Id").getAsString());
        return u;
    }

    /** A sender the agent registered earlier. */
    private static void seedSender(String mobile, String name) {
        // Calling `agentUser` here makes every seeded sender belong to an agent.
        String id = agentUser().get("Id").getAsString();
        // SenderId is "S" plus the mobile, and Kyc starts at "0"; ReqDate is now, without
        // nanoseconds.
        backend.state.table("dmtSenders").add(Backend.obj("UserId", id, "SenderId", "S" + mobile, "Mobileno", mobile, "Name", name,
                "Kyc", "0", "ReqDate", LocalDateTime.now().withNano(0).toString()));
    }

    /** A beneficiary registered earlier (OTP confirmed); ttype "2" IMPS, "3" NEFT. */
    private static void seedBene(String senderMobile, String name, String account, String ifsc, String ttype) {
        // A fresh id from the backend keeps ReceiverId and BeneficiaryId ("B" plus it) unique
        // across beneficiaries.
        String rid = String.valueOf(backend.state.newId());
        backend.state.table("dmtBenes").add(Backend.obj("UserId", userId(), "SenderId", "S" + senderMobile, "ReceiverId", rid,
                "BeneficiaryId", "B" + rid, "Name", name, "Mobile", "9000011111", "Email", "b@example.com", "Ifsc", ifsc,
                "Account", account, "TType", ttype, "Bank", "Bank", "Status", "1", "Validated", "0", "ReqDate", "2026-01-01T00:00:00"));
    }

    /**
     * Linear search by mobile; fails the test with an AssertionError when no sender matches.
     */
    private static JsonObject sender(String mobile) {
        for (JsonObject s : backend.state.table("dmtSenders")) if (s.get("Mobileno").getAsString().equals(mobile)) return s;
        throw new AssertionError("no sender " + mobile);
    }

    /**
     * The most recently added beneficiary; with an empty table the index -1 throws.
     */
    private static JsonObject lastBene() {
        List<JsonObject> all = backend.state.table("dmtBenes");
        return all.get(all.size() - 1);
    }

    /**
     * The first transfer row, the only one in the tests that read it.
     */
    private static JsonObject dmtTxn() {
        return backend.state.table("dmtTxns").get(0);
    }

    /** Home's money-transfer tile, the sender's number, and the sender's screen with its beneficiaries loaded. */
    private static ProceedRegisterUser senderScreen(maindrawer home) {
        DMT_Activity dmt = go(home, R.id.moneytransfer);
        ((EditText) dmt.findViewById(R.id.mobileNumber)).setText(SENDER);
        ProceedRegisterUser sender = go(dmt, R.id.proceed_nowBtn);
        TextView name = sender.findViewById(R.id.senderNameTxt);
        idleUntil("sender details", () -> name.getText().length() > 0, 10_000);
        return sender;
    }

    /**
     * Waits for at least one beneficiary and taps its pay button; drains first so the pay screen
     * is the next start read.
     */
    private static PayDmt payScreen(maindrawer home) {
        ProceedRegisterUser sender = senderScreen(home);
        RecyclerView list = sender.findViewById(R.id.beneficieryRecyclerView);
        idleUntil("beneficiaries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10_000);
        drain(sender);
        laidOut(list).getChildAt(0).findViewById(R.id.payNow).performClick();
        return open(nextStarted(sender, 10_000));
    }

    /**
     * Waits until the cash balance shows "Available", then selects the first payment method, the
     * cash wallet per `transfer`.
     */
    private static MoneyTransferPayment paymentScreen(PayDmt pay, String amount) {
        ((EditText) pay.findViewById(R.id.amountET)).setText(amount);
        MoneyTransferPayment payment = go(pay, R.id.proceedToPay);
        idleUntil("balances", () -> ((TextView) payment.findViewById(R.id.paymentmethodcashbal)).getText().toString().contains("Available"), 10_000);
        click(payment, R.id.ch1);
        return payment;
    }

    /** Pays the first beneficiary from the cash wallet and opens the receipt. */
    private static DMT_Successfully transfer(maindrawer home, String amount) {
        MoneyTransferPayment payment = paymentScreen(payScreen(home), amount);
        drain(payment);
        payment.findViewById(R.id.payfinal).performClick();
        return open(nextStarted(payment, 10_000));
    }

    /**
     * Fills the add-beneficiary dialog and submits it; the caller handles the OTP that follows.
     */
    private static void fillBene(ProceedRegisterUser sender, String name, String account, String ifsc, String type) {
        sender.findViewById(R.id.addBeneficieryBtn).performClick();
        View form = dialogView(R.id.holderNameEt).getRootView();
        type(form, R.id.holderNameEt, name);
        type(form, R.id.mobileNumberET, "9000011111");
        type(form, R.id.beneEmail, "b@example.com");
        type(form, R.id.accountNo_ET, account);
        type(form, R.id.ifscET, ifsc);
        Spinner kind = form.findViewById(R.id.bene_Type_Spinner);
        // Spinner position 1 for "Fast IMPS"; any other label selects position 2.
        kind.setSelection(type.equals("Fast IMPS") ? 1 : 2);
        form.findViewById(R.id.addBene).performClick();
    }

    /** Adds a beneficiary through the form and confirms it with the OTP the sender receives. */
    private static void addBene(ProceedRegisterUser sender, String name, String account, String ifsc, String type) {
        int before = backend.state.table("dmtBenes").size();
        fillBene(sender, name, account, ifsc, type);
        idleUntil("OTP dialog", () -> backend.state.table("dmtBenes").size() > before && dialogView(R.id.inputOTP) != null, 10_000);
        ((EditText) dialogView(R.id.inputOTP)).setText(backend.state.otp("dmtbene", lastBene().get("ReceiverId").getAsString()));
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("registered", () -> dialogText().contains(name + " is Registered as Beneficiary"), 10_000);
        ok(name + " is Registered as Beneficiary");
    }

    /** A cash-wallet transaction the server recorded some days ago. */
    private static void recordOld(int daysAgo, String amount, String detail) {
        JsonObject t = Backend.obj("Id", backend.state.newId(), "Service", "Recharge", "Detail", detail, "Amount", amount,
                "Balance", "5000", "Status", "Success", "ReqDate", LocalDateTime.now().minusDays(daysAgo).withNano(0).toString());
        backend.state.txns(userId()).add(t);
    }

    /** Requests the passbook statement for a period by email; returns how many rows the server sent. */
    private static int statement(Passbook passbook, int period) {
        int before = backend.state.table("statements").size();
        passbook.findViewById(R.id.request_account_statement).performClick();
        ((RadioButton) dialogView(period)).setChecked(true);
        ((EditText) dialogView(R.id.emailId)).setText("asha@example.com");
        dialogView(R.id.confirm_Btn).performClick();
        idleUntil("statement", () -> backend.state.table("statements").size() > before, 10_000);
        return backend.state.table("statements").get(before).get("Rows").getAsInt();
    }

    /** Gives the file picker's answer (a photo on the phone) for one of Buyfastag's upload buttons and waits for the upload. */
    private static void upload(Buyfastag buy, String handler) throws Exception {
        int before = backend.state.table("uploads").size();
        View button = withHandler(buy.getWindow().getDecorView(), handler);
        pickPhoto(buy, button, handler + ".png");
        idleUntil("upload " + handler, () -> backend.state.table("uploads").size() > before && !button.isEnabled(), 10_000);
    }

    /** Taps a photo button and answers the file picker it opens with a photo, as the host would. */
    private static void pickPhoto(Activity on, View button, String name) throws Exception {
        drain(on);
        button.performClick();
        // Runs the click's main-looper work so the picker start is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(on).getNextStartedActivityForResult().intent;
        File photo = new File(app().getCacheDir(), name);
        // Writes a real 8x8 PNG to the cache, so the app gets a decodable file at the path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getAbsolutePath()));
        // The picker's answer is a list of paths under "SELECTED_PHOTOS".
        shadowOf(on).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        drain(on);
    }

    /** Waits until the backend has answered a request of this path and the app has had time to take the answer. */
    private static void answered(String path) {
        // A logged request starts with the path followed by a space, so a longer path sharing this
        // prefix does not match.
        idleUntil(path, () -> {
            // Reads the log under the backend's lock, the same lock `waitOrTell` takes for it.
            synchronized (backend) {
                return backend.log.stream().anyMatch(l -> l.startsWith(path + " "));
            }
        }, 10_000);
        // A logged request may not have reached the app yet, so the wait keeps idling for one more
        // second of wall time.
        long settle = System.currentTimeMillis() + 1000;
        idleUntil("answer delivered", () -> System.currentTimeMillis() > settle, 5_000);
    }

    /** Forgets the screens started so far (the host's record of them is shared by all activities). */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // dropped
        }
    }

    /** Waits for a screen of this class to be started, passing over others, and opens it. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Array slot lets the lambda hand the matching intent out.
        Intent[] got = new Intent[1];
        waitOrTell(screen.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                // Matches on the full class name; intents without a component are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    got[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(got[0]);
    }

    /** idleUntil, failing with what the backend was asked and what the screen shows. */
    private static void waitOrTell(String what, java.util.function.BooleanSupplier cond) {
        try {
            idleUntil(what, cond, 10_000);
        } catch (AssertionError e) {
            StringBuilder seen = new StringBuilder(e.getMessage());
            synchronized (backend) {
                for (String l : backend.log) seen.append("\n asked: ").append(l, 0, Math.min(200, l.length()));
            }
            for (android.app.Dialog d : showing()) seen.append("\n shows: ").append(textOf(d.getWindow().getDecorView()));
            throw new AssertionError(seen + "\n toast: " + latestToast(), e);
        }
    }

    /** Taps a view and opens the screen it starts (and not one started earlier). */
    private static <T extends Activity> T go(Activity a, int id) {
        drain(a);
        return tap(a, id);
    }

    /**
     * Types into a view of an activity's own layout.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Types into a view found under a dialog's root view.
     */
    private static void type(View d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Checks every button whose label equals `label`; with no match nothing changes.
     */
    private static void check(RadioGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().equals(label)) b.setChecked(true);
        }
    }

    /** Opens a picker field (a SpinnerDialog stand-in, built when its list has loaded) and picks the item. */
    private static void choose(View field, String item) {
        idleUntil("picker with " + item, () -> {
            try {
                field.performClick();
            } catch (RuntimeException notLoadedYet) {
                return false;
            }
            // Runs the click so the picker dialog is showing before the search.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (android.app.Dialog d : showing()) {
                ListView list = find(d.getWindow().getDecorView(), ListView.class);
                if (list == null) continue;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Items are compared with equals, so they must equal the string exactly.
                    if (item.equals(list.getAdapter().getItem(i))) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return true;
                    }
                }
                // A picker without the item is closed, so the next attempt opens it afresh.
                d.dismiss();
            }
            return false;
        }, 10_000);
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view of the type,
     * or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The showing dialogs, newest first (progress dialogs come and go among them). */
    private static List<android.app.Dialog> showing() {
        List<android.app.Dialog> out = new ArrayList<>();
        // Skips dismissed dialogs; inserting each at the front reverses the order given.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(0, d);
        return out;
    }

    /** A view of the newest showing dialog that has it. */
    private static View dialogView(int id) {
        for (android.app.Dialog d : showing()) {
            View v = d.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** Every text the showing dialogs show (messages and views). */
    private static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog d : showing()) {
            // A ProgressDialog is an AlertDialog too, so its message is skipped while its view
            // text is still taken.
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                if (m != null) sb.append(m).append('\n');
            }
            sb.append(textOf(d.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /** Presses OK on the showing alert that says this. */
    private static void ok(String saying) {
        for (android.app.Dialog d : showing()) {
            // Takes the first alert, newest first, whose message contains the text, presses its
            // positive button and runs the main looper.
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(saying)) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no showing alert has that message.
        throw new AssertionError("no alert saying " + saying);
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 4000, so that it creates the row views
     * that `getChildAt` and `textOf` read.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Taps the shown view whose layout names this onClick handler and returns the screen it opens. */
    private static <T extends Activity> T tapHandler(Activity a, String handler) {
        drain(a);
        click(a, handler);
        return open(nextStarted(a, 10_000));
    }
}
