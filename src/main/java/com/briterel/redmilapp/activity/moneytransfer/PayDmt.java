/*
 * Takes the amount for a transfer to the beneficiary passed in the intent, with sender details and
 * the cash-wallet balance read from default SharedPreferences. A valid amount goes into a Gson
 * JSON payload together with a checksum. That payload is handed as text to MoneyTransferPayment,
 * and no request is sent from this screen. The chosen IMPS or NEFT mode is shown with two
 * indicator images. Back reopens ProceedRegisterUser with the sender's details.
 */
package com.briterel.redmilapp.activity.moneytransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

public class PayDmt extends AppCompatActivity {

    /**
     * Beneficiary fields copied from the launching intent and sent unchanged in the payload.
     */
    String name, account, receiverNumber, bank, ifsc, transactionType, receiverId;
    String Status, BeniName, BeniNumber, BankName, Ifsc, Account;
    String Reqdate, Surcharge, Amount, TransType;
    String cashwallet,sendername, finalToken, senderMobile,transactionAmount,transactionId;
    String userId, senderId, bcAgent, senderNumber;
    /**
     * paymentMode is overwritten by selectPaymentMode. modeStr is sent as "Mode" and is also part
     * of the checksum text.
     */
    String paymentMode = "IMPS", modeStr = "App", failedReason ="NA";

    TextView headername,cashwalletAmount;
    View include;
    EditText amountET;

    Button proceedToPay;
    ImageView imps_inner, neft_inner;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dmt);

        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        receiverNumber = getIntent().getStringExtra("number");
        bank = getIntent().getStringExtra("bank");
        ifsc = getIntent().getStringExtra("ifsc");
        transactionType = getIntent().getStringExtra("transactiontype");
        receiverId = getIntent().getStringExtra("receiverid");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayDmt.this);
        cashwallet = sharedPreferences.getString("cashwallet", null);
        userId = sharedPreferences.getString("username", null);
        senderId = sharedPreferences.getString("senderid", null);
        senderNumber = sharedPreferences.getString("sendermobile", null);
        bcAgent = sharedPreferences.getString("bcagent", null);
        sendername = sharedPreferences.getString("sendername", null);

        register();
        // selectPaymentMode sets the indicator images, so it has to run after register has found
        // them.
        selectPaymentMode();

        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactionAmount = amountET.getText().toString();
                // The checks run in order: empty, exact "0", parse, then range. "00" passes the
                // "0" check, parses to 0 and so reaches the minimum-amount alert.
                if(transactionAmount.equalsIgnoreCase(""))
                {
                    amountET.setError("Required");
                }
                else if(transactionAmount.equalsIgnoreCase("0"))
                {
                    amountET.setError("Enter valid amount");
                }
                else
                {
                    // parseInt throws NumberFormatException on non-digits or on values past int
                    // range, such as "99999999999". Such input is shown as an invalid amount.
                    int amountt;
                    try {
                        amountt = Integer.parseInt(transactionAmount);
                    } catch (NumberFormatException e) {
                        amountET.setError("Enter valid amount");
                        return;
                    }
                    // Accepted amounts are 100 to 50000 inclusive. For example, 99 shows the
                    // alert, 100 and 50000 go ahead, and 50001 shows the maximum toast.
                    if(amountt<100)
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(PayDmt.this);
                        dialog.setTitle("Alert..!!");
                        dialog.setMessage("Transfer amount should be minimum Rs. 100");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    else if(amountt<=50000)
                    {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Userid", userId);
                        jsonObject.addProperty("Mode", modeStr);
                        // The typed text is sent rather than the parsed int, so "0150" is sent and
                        // hashed as "0150" even though it passed the check as 150.
                        jsonObject.addProperty("Amount", transactionAmount);
                        jsonObject.addProperty("Account", account);
                        jsonObject.addProperty("BeniName", name);
                        jsonObject.addProperty("BeniNumber", receiverNumber);
                        jsonObject.addProperty("BankName", bank);
                        jsonObject.addProperty("Ifsc", ifsc);
                        jsonObject.addProperty("TransType", transactionType);
                        jsonObject.addProperty("SenderMobileno", senderNumber);
                        jsonObject.addProperty("bcagent", bcAgent);
                        jsonObject.addProperty("receiverid", receiverId);
                        jsonObject.addProperty("senderid", senderId);
                        jsonObject.addProperty("SenderName", sendername);

                        // The checksum text joins the same values as the payload with "|", in this
                        // fixed order and ending with the amount. String concatenation turns any
                        // null preference value into the text "null" here.
                        jsonObject.addProperty(ContentValue.checksum, MyUtils.encryption("DMTMAKEPAYMENT",
                                bcAgent + "|" + receiverId + "|" + senderId + "|" + sendername + "|"
                                        + senderNumber + "|" + modeStr + "|" + account + "|" + name + "|" + receiverNumber + "|" + bank + "|" + ifsc + "|" + transactionType + "|" + transactionAmount, userId));
                        // The payload travels as a JSON string extra. The typed amount is sent
                        // separately as total_price, and pay_type marks the operation as a money
                        // transfer.
                        Intent intent = new Intent(PayDmt.this,MoneyTransferPayment.class);
                        intent.putExtra("pay_type", ContentValue.money_transfer);
                        intent.putExtra("data", jsonObject.toString());
                        intent.putExtra("total_price", transactionAmount);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(PayDmt.this, "Maximum 50,000", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void selectPaymentMode() {
        // Only the exact text "Fast IMPS" selects IMPS. Any other transaction type marks NEFT.
        if (transactionType.equals("Fast IMPS")) {
            paymentMode = "IMPS";
            imps_inner.setImageDrawable(getResources().getDrawable(R.drawable.inner));
            neft_inner.setImageDrawable(getResources().getDrawable(R.drawable.white_inner));
        } else {
            paymentMode = "Slow NEFT";
            imps_inner.setImageDrawable(getResources().getDrawable(R.drawable.white_inner));
            neft_inner.setImageDrawable(getResources().getDrawable(R.drawable.inner));
        }
    }

    private void register() {
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Money Transfer");
        cashwalletAmount = findViewById(R.id.cashwalletAmount);
        cashwalletAmount.setText("₹  "+cashwallet);

        imps_inner = findViewById(R.id.imps_inner);
        neft_inner = findViewById(R.id.neft_inner);

        proceedToPay = findViewById(R.id.proceedToPay);
        amountET = findViewById(R.id.amountET);
    }

    /**
     * Forwards to onBackPressed, so this and the system Back share the same navigation.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. ProceedRegisterUser then opens with the sender number, id
        // and name as extras, taken from the preference values read in onCreate.
        super.onBackPressed();
        Intent intent = new Intent(PayDmt.this,ProceedRegisterUser.class);
        intent.putExtra("number",senderNumber);
        intent.putExtra("senderid",senderId);
        intent.putExtra("sendername",sendername);
        startActivity(intent);
    }

}
