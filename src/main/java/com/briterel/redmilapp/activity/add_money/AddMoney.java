/*
 * Each payment button first passes checkAmount, which stores the typed amount, and then
 * createOrder, which asks the server for an order and keeps its id, charges and credit in fields.
 * The Online path hands that order to the payment page and leaves this screen open. The UPI path
 * goes startUpi, then onActivityResult, then reportUpiResult, then showReceipt, which closes this
 * screen. The fields carry one top-up across these asynchronous steps, so the UPI result is always
 * reported against the order created last.
 */
package com.briterel.redmilapp.activity.add_money;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belretec.intent.modules.intentpay.IntentPayActivity;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.CashDepositInstraction;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.UploadDepositSlip;
import com.briterel.redmilapp.activity.all_class.AddAmountWebview;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet top-up hub opened by the "Add Money" buttons (no extras). The amount can be paid by UPI
 * (the com.belretec.intent IntentPayActivity, result shown by Success_UPI) or online through the
 * payment page (AddAmountWebview, "addmoney"); cash deposited at a bank is explained by
 * CashDepositInstraction and reported with UploadDepositSlip.
 *
 * CreateAddMoneyOrder {Userid, Token, Amount, Mode ("UPI"/"Online")} answers Data{OrderId,
 * TransactionId, Charges, WalletCredit, and for UPI Mid, MerchantKey, VirtualAddress, PayeeName,
 * TxnNote; for Online Url}. The UPI result is reported with UpdateAddMoneyUPIStatus, whose Data
 * {Status, WalletCredit, Charges, ReqDate} is what the receipt shows.
 */
public class AddMoney extends AppCompatActivity {
    /**
     * Request code for the UPI module; onActivityResult ignores results that carry any other code.
     */
    static final int REQUEST_UPI = 501;
    /**
     * Each API method name is appended to this base, e.g. BASE + "CreateAddMoneyOrder".
     */
    private static final String BASE = "https://api.paywallet.example/api/";

    EditText amountET;
    TextView cashbal;
    /**
     * amount is set by checkAmount; orderId, charges and walletCredit are set by the
     * CreateAddMoneyOrder reply and read again when the UPI result is reported and the receipt is
     * built.
     */
    String userId, orderId, amount, charges, walletCredit;
    /**
     * Static, so every instance shares one queue. It is built lazily on the application context,
     * so it does not hold on to an activity.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username", null);

        amountET = findViewById(R.id.amountET);
        cashbal = findViewById(R.id.cashbal);
        // The balance comes from the stored "cashwallet" preference, "0" if none is stored, and is
        // not refreshed by this screen.
        cashbal.setText("\u20B9 " + preferences.getString("cashwallet", "0"));

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        Button upi = findViewById(R.id.upiBtn);
        upi.setOnClickListener(v -> {
            if (checkAmount()) createOrder("UPI");
        });
        Button online = findViewById(R.id.onlineBtn);
        online.setOnClickListener(v -> {
            if (checkAmount()) createOrder("Online");
        });
        Button cashDeposit = findViewById(R.id.cashDepositBtn);
        cashDeposit.setOnClickListener(v -> startActivity(new Intent(this, CashDepositInstraction.class)));
        Button uploadSlip = findViewById(R.id.uploadSlipBtn);
        uploadSlip.setOnClickListener(v -> startActivity(new Intent(this, UploadDepositSlip.class)));
    }

    /**
     * Text that does not parse, including empty text, counts as 0. Zero and negatives are rejected
     * with an error on the field. For example, "250.50" passes and is sent exactly as typed, while
     * "abc" or "-5" fails.
     */
    private boolean checkAmount() {
        amount = amountET.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            amountET.setError("Enter Amount");
            return false;
        }
        return true;
    }

    /**
     * Request token built by MyUtils.token from the user id and the token saved under "token",
     * which is null if none is saved.
     */
    private String token() {
        String token = new SharedPrefHelper(this).getString("token", null);
        return MyUtils.token(userId, token);
    }

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    private void createOrder(final String mode) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", token());
        params.put("Amount", amount);
        params.put("Mode", mode);
        // The checksum covers amount and mode joined by "|", e.g. "500|UPI" for 500 by UPI.
        params.put(ContentValue.checksum, MyUtils.encryption("CreateAddMoneyOrder", amount + "|" + mode, userId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE + "CreateAddMoneyOrder",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // A missing Statuscode makes getString throw, which leads to the generic toast
                    // below. Any other non-success code shows the server's Message and keeps the
                    // user on this screen to try again.
                    if (!response.getString("Statuscode").equals(ContentValue.successful)) {
                        Toast.makeText(AddMoney.this, response.optString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject data = response.getJSONObject("Data");
                    orderId = data.getString("OrderId");
                    // If the reply omits these values, charges default to "0" and the wallet
                    // credit to the entered amount.
                    charges = data.optString("Charges", "0");
                    walletCredit = data.optString("WalletCredit", amount);
                    if (mode.equals("UPI")) {
                        startUpi(data);
                    } else {
                        Intent intent = new Intent(AddMoney.this, AddAmountWebview.class);
                        intent.putExtra("from", "addmoney");
                        intent.putExtra("transactionid", data.optString("TransactionId"));
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("url", data.getString("Url"));
                        intent.putExtra("mode", mode);
                        intent.putExtra("surcharge", charges);
                        intent.putExtra("credit_amount", walletCredit);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(AddMoney.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AddMoney.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        // 60-second timeout per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue().add(request);
    }

    /** Starts the UPI module with the extras IntentPayActivity reads; its result comes back below. */
    private void startUpi(JSONObject data) throws Exception {
        // Mid, MerchantKey and VirtualAddress are read with getString, so a missing one throws
        // into createOrder's catch and no payment starts. PayeeName and TxnNote may be absent.
        Intent intent = new Intent(this, IntentPayActivity.class);
        intent.putExtra("mid", data.getString("Mid"));
        intent.putExtra("merchantKey", data.getString("MerchantKey"));
        intent.putExtra("orderNo", orderId);
        intent.putExtra("amount", amount);
        intent.putExtra("virtualAddress", data.getString("VirtualAddress"));
        intent.putExtra("payeeName", data.optString("PayeeName"));
        intent.putExtra("txnNote", data.optString("TxnNote", "Add money"));
        intent.putExtra("currency", "INR");
        intent.putExtra("expiryTime", "3");
        intent.putExtra("add1", userId);
        startActivityForResult(intent, REQUEST_UPI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_UPI) return;
        // A result without extras is treated as a cancellation, and the server is not told about
        // the order.
        if (data == null || data.getExtras() == null) {
            Toast.makeText(this, "Payment cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle result = data.getExtras();
        // A result without a status counts as "F".
        String status = result.getString("status", "F");
        String statusDesc = result.getString("statusDesc", "");
        String payerVA = result.getString("payerVA", "");
        String txnId = result.getString("npciTxnId", "");
        // Uses the NPCI transaction id, or custRefNo when that id is empty or missing.
        if (txnId == null || txnId.isEmpty()) txnId = result.getString("custRefNo", "");
        reportUpiResult(status, statusDesc, payerVA, txnId);
    }

    /** Lets the server credit the wallet for this order, then shows the receipt. */
    private void reportUpiResult(final String status, final String statusDesc, final String payerVA, final String txnId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", token());
        params.put("OrderId", orderId);
        params.put("Status", status);
        params.put("TxnId", txnId);
        params.put("PayerVA", payerVA);
        params.put("Amount", amount);
        params.put(ContentValue.checksum, MyUtils.encryption("UpdateAddMoneyUPIStatus", orderId + "|" + status + "|" + amount, userId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE + "UpdateAddMoneyUPIStatus",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // Starts from the module's own values and the order's values; any that the server
                // returns in Data replace them.
                String finalStatus = status;
                String date = "null"; // Success_UPI shows the current time for "null"
                String credit = walletCredit;
                String charge = charges;
                String remark = statusDesc;
                try {
                    JSONObject d = response.optJSONObject("Data");
                    if (d != null) {
                        finalStatus = d.optString("Status", status);
                        credit = d.optString("WalletCredit", credit);
                        charge = d.optString("Charges", charge);
                        date = d.optString("ReqDate", "null");
                    }
                    // On a non-success code the server's message becomes the remark. If no Data
                    // came back either, the status is forced to "P" whatever the module reported.
                    if (!response.optString("Statuscode").equals(ContentValue.successful)) {
                        remark = response.optString("Message", remark);
                        if (d == null) finalStatus = "P";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The receipt shows the transaction id, or the order id when both module ids were
                // empty.
                showReceipt(finalStatus, remark, payerVA, credit, txnId.isEmpty() ? orderId : txnId, date, charge);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The server did not confirm the credit, so the receipt shows it as pending.
                showReceipt("P", statusDesc, payerVA, walletCredit, txnId.isEmpty() ? orderId : txnId, "null", charges);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue().add(request);
    }

    private void showReceipt(String status, String remark, String payerVA, String credit, String transaction, String date, String charge) {
        // amount is the entered amount, while credit is what the wallet receives, so the two can
        // differ by the charges.
        Intent intent = new Intent(this, Success_UPI.class);
        intent.putExtra("status", status);
        intent.putExtra("remark", remark);
        intent.putExtra("payerVI", payerVA);
        intent.putExtra("amount", amount);
        intent.putExtra("walletcredit", credit);
        intent.putExtra("transaction", transaction);
        intent.putExtra("datetime", date);
        intent.putExtra("charges", charge);
        startActivity(intent);
        // Closing this screen means back navigation from the receipt does not return to an order
        // that has already been used.
        finish();
    }
}
