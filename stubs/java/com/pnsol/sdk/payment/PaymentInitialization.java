/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the Bluetooth card reader and the SDK's transaction server, played in-process. A card
 * transaction reads the one stand-in card ("RUPAY" debit, balance kept here), is approved or
 * declined against that balance with the amount from the request, is recorded under a new
 * reference number, and is answered on the caller's Handler with the codes the app handles:
 * 1001 approved / 1002 declined (ICCTransactionResponse), 1018 (details list, EMI lists, reader
 * and serial replies), 1019 / -1 (message).
 */
package com.pnsol.sdk.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pnsol.sdk.auth.AccountValidator;
import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.response.AcquirerBanks;
import com.pnsol.sdk.vo.response.ICCTransactionResponse;
import com.pnsol.sdk.vo.response.TransactionDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentInitialization {

    private static final String KEY_IP_PORT = "ip_port";

    /** The stand-in card. */
    static final String CARD_BRAND = "RUPAY";
    static final String CARD_HOLDER = "CARD HOLDER";
    static final String CARD_NUMBER = "XXXXXXXXXXXX1234";
    static final String CARD_TYPE = "DEBIT";
    static final String TERMINAL_SERIAL = "QPOS00012345";

    /** Balance of the stand-in card's account. */
    private static double cardBalance = 50000.00;
    private static int sequence = 0;
    /** The server's transaction records, by reference number. */
    private static final Map<String, TransactionDetail> RECORDS = new HashMap<>();

    private final Context context;
    private final QposListener qposListener = new QposListener();

    public PaymentInitialization(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getIPandPort(Context context) {
        return prefs(context).getString(KEY_IP_PORT, "");
    }

    public static void setIPandPort(Context context, String ipAndPort) {
        prefs(context).edit().putString(KEY_IP_PORT, ipAndPort).apply();
    }

    /** Resets the stand-in card and records (for tests). */
    public static synchronized void reset(double balance) {
        cardBalance = balance;
        RECORDS.clear();
        sequence = 0;
    }

    public static synchronized double getCardBalance() {
        return cardBalance;
    }

    public QposListener getQposListener() {
        return qposListener;
    }

    /** Card transaction: MICROATM (cash withdrawal), BalanceEnquiry, Sale and the other modes. */
    public void initiateTransaction(Handler handler, String deviceName, String macAddress, String amount,
                                    String paymentType, String accountType, String mobile, String email,
                                    double latitude, double longitude, String merchantRefNo, String cashBackAmount,
                                    int commMode, String merchantRefNo2, String extra, String version) {
        cardTransaction(handler, macAddress, amount, paymentType, merchantRefNo, null);
    }

    /** EMI card transaction with the plan picked from the tenure list. */
    public void initiateTransaction(Handler handler, String deviceName, String macAddress, String amount,
                                    String paymentType, String accountType, String mobile, String email,
                                    double latitude, double longitude, String merchantRefNo, String cashBackAmount,
                                    EMI emi, int commMode, String merchantRefNo2, String extra, String version) {
        cardTransaction(handler, macAddress, amount, paymentType, merchantRefNo, emi);
    }

    public void initiateEMITransactionWithPaymentOptionCode(Handler handler, String deviceName, String macAddress,
                                                            String amount, String paymentType, String accountType,
                                                            String mobile, String email, double latitude, double longitude,
                                                            String merchantRefNo, String cashBackAmount,
                                                            String paymentOptionCode, int commMode) {
        cardTransaction(handler, macAddress, amount, paymentType, merchantRefNo, null);
    }

    public void initiateCashTransaction(Handler handler, String amount, String paymentType, String accountType,
                                        String mobile, String email, double latitude, double longitude,
                                        String merchantRefNo, String extra, String version) {
        cardTransaction(handler, "cash", amount, paymentType, merchantRefNo, null);
    }

    public void isQPOSCardReaderAvailable(Handler handler, int commMode, String macAddress) {
        if (macAddress == null || macAddress.isEmpty()) {
            post(handler, -1, "Card reader not connected");
        } else {
            post(handler, 1018, "Card reader available");
        }
    }

    public void getDeviceeserialNumber(Handler handler, String deviceName, int commMode, String macAddress) {
        if (macAddress == null || macAddress.isEmpty()) {
            post(handler, -1, "Card reader not connected");
        } else {
            post(handler, 1018, TERMINAL_SERIAL);
        }
    }

    /** The server's record of a transaction, by the reference number the transaction returned. */
    public void initiateTransactionDetails(Handler handler, String referenceNumber, String transactionId,
                                           String paymentMode, String extra, String version) {
        if (!isActivated()) {
            post(handler, 1019, "Merchant account is not activated");
            return;
        }
        TransactionDetail record;
        synchronized (PaymentInitialization.class) {
            record = referenceNumber == null ? null : RECORDS.get(referenceNumber);
        }
        if (record == null) {
            post(handler, 1019, "No transaction found for " + referenceNumber);
            return;
        }
        List<TransactionDetail> list = new ArrayList<>();
        list.add(record);
        post(handler, 1018, list);
    }

    /** EMI banks for the amount; the first entry (acquirer 0) is the "select" row. */
    public void getEMIBankList(Handler handler, String amount) {
        if (parseAmount(amount) < 0) {
            post(handler, 1019, "Invalid amount");
            return;
        }
        List<EMI> banks = new ArrayList<>();
        banks.add(new EMI(0, "Select Bank", 0));
        banks.add(new EMI(1, "HDFC Bank", 2500));
        banks.add(new EMI(2, "ICICI Bank", 1500));
        banks.add(new EMI(3, "Axis Bank", 500));
        AcquirerBanks reply = new AcquirerBanks();
        reply.setEmiDetails(banks);
        post(handler, 1018, reply);
    }

    /** Tenure plans of a bank, the monthly instalment worked out from the amount. */
    public void getSelectedBankEMITenureList(Handler handler, String amount, EMI bank) {
        double principal = parseAmount(amount);
        if (bank == null || principal <= 0) {
            post(handler, 1019, "Invalid amount");
            return;
        }
        int[] tenures = {3, 6, 9, 12};
        double[] rates = {13.0, 14.0, 15.0, 16.0};
        List<EMI> plans = new ArrayList<>();
        for (int i = 0; i < tenures.length; i++) {
            EMI plan = new EMI(bank.getAcquirerId(), bank.getBankName(), bank.getMinBankAmount());
            plan.setTenure(tenures[i]);
            plan.setEmiPercentage(rates[i]);
            double r = rates[i] / 1200.0;
            double f = Math.pow(1 + r, tenures[i]);
            plan.setEmiAmount(Math.round(principal * r * f / (f - 1) * 100.0) / 100.0);
            plans.add(plan);
        }
        AcquirerBanks reply = new AcquirerBanks();
        reply.setEmiDetails(plans);
        post(handler, 1018, reply);
    }

    private void cardTransaction(Handler handler, String macAddress, String amount, String paymentType,
                                 String merchantRefNo, EMI emi) {
        if (!isActivated()) {
            post(handler, -1, "Merchant account is not activated");
            return;
        }
        if (macAddress == null || macAddress.isEmpty() || macAddress.equalsIgnoreCase("null")) {
            post(handler, -1, "Card reader not connected");
            return;
        }
        double value = parseAmount(amount);
        if (value < 0) {
            post(handler, -1, "Invalid amount");
            return;
        }
        String type = paymentType == null ? "" : paymentType;
        boolean balanceEnquiry = type.equalsIgnoreCase("BalanceEnquiry");
        boolean debit = type.equalsIgnoreCase("MICROATM") || type.equalsIgnoreCase("Cash");

        String responseCode;
        String responseMessage;
        String status;
        double balance;
        String reference;
        synchronized (PaymentInitialization.class) {
            if (debit && value > cardBalance) {
                responseCode = "51";
                responseMessage = "Insufficient funds";
                status = "Declined";
            } else {
                if (debit) cardBalance -= value;
                responseCode = "00";
                responseMessage = "Approved";
                status = "Approved";
            }
            balance = cardBalance;
            sequence++;
            reference = String.format(Locale.US, "PN%d%04d", System.currentTimeMillis() / 1000, sequence);
        }

        String amountText = String.format(Locale.US, "%.2f", balanceEnquiry ? 0.0 : value);
        TransactionDetail record = new TransactionDetail();
        record.setResponseCode(responseCode);
        record.setResponseMessage(responseMessage);
        record.setReferenceNumber(reference);
        record.setRrn(String.format(Locale.US, "%012d", Math.abs((reference.hashCode() * 31L) % 1000000000000L)));
        record.setTransactionStatus(status);
        record.setCardBrand(CARD_BRAND);
        record.setCardHolderName(CARD_HOLDER);
        record.setCardNumber(CARD_NUMBER);
        record.setCardType(CARD_TYPE);
        record.setCurrentBalance(String.format(Locale.US, "%.2f", balance));
        record.setLedgerBalance(String.format(Locale.US, "%.2f", balance));
        record.setMerchantId(merchantId());
        record.setMerchantRefNo(merchantRefNo);
        record.setPaymentMethod(type);
        record.setTerminalSerialNo(TERMINAL_SERIAL);
        record.setTransactionDateNTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()));
        record.setAmount(amountText);
        synchronized (PaymentInitialization.class) {
            RECORDS.put(reference, record);
        }

        ICCTransactionResponse response = new ICCTransactionResponse();
        response.setResponseCode(responseCode);
        response.setResponseMessage(responseMessage);
        response.setTransactionStatus(status);
        response.setReferenceNumber(reference);
        response.setMerchantRefNo(merchantRefNo);
        response.setAmount(amountText);
        response.setPaymentMethod(type);
        post(handler, "00".equals(responseCode) ? 1001 : 1002, response);
    }

    private boolean isActivated() {
        return new AccountValidator(context).isAccountActivated();
    }

    private String merchantId() {
        String key = context.getSharedPreferences(AccountValidator.PREFS, Context.MODE_PRIVATE)
                .getString(AccountValidator.KEY_MERCHANT, "");
        return key.length() > 15 ? key.substring(0, 15) : key;
    }

    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static void post(Handler handler, int what, Object obj) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, obj));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AccountValidator.PREFS, Context.MODE_PRIVATE);
    }
}
