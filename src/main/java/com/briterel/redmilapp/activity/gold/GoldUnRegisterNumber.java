/*
 * Collects a new gold customer's PAN, bank account and contact details, verifies the PAN and the
 * bank account through remote JSON calls, and then runs an OTP-gated registration that ends in a
 * buy verification and a hand-off to the payment screen. onCreate binds the views, reads the
 * purchase details from the launching intent, and starts three lookups (states, banks, surcharge)
 * whose results fill spinner dialogs and the confirmation text. Proceed needs both verified names
 * to be present and to share a word, then sends an OTP. A valid OTP triggers registerForGold, and
 * the GoldId it returns feeds submit. Every call goes through one lazily created Volley queue, and
 * verification results live in shared fields and label views that the text watchers reset whenever
 * the inputs change.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.BankId;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the focus, key and text listener for the four-box OTP input built in
 * openOTPDialigBox. Those callbacks read the mPin fields, which always point at the views of the
 * most recently opened OTP dialog, so they must not run before that dialog has been opened once.
 */
public class GoldUnRegisterNumber extends AppCompatActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    ScrollView mainLayout;
    Button Proceed_to_Buy_Btn;
    LinearLayout panVerifyBtn, cityHideLayout, accountVerifyBtn;
    ImageView back;
    TextView pancardNameTT, bankNameTT, panvericationTxt, accountVerificationTxt;
    EditText pancardNumberET, accountNumberET, ifscET, bankNameET, mobileNumberET, emailIdET, addressET, stateET,
            cityET, pincodeET;
    /**
     * Snapshots of the form inputs, taken when a Verify or Proceed button is pressed. The later
     * network calls read these fields, not the views, so what they send is what the fields held at
     * the last press. GoldId is written by registerForGold and read by submit.
     */
    private String userId, accountStr, ifscStr, bankStr, mobileStr, emailStr, addressStr,
            stateStr, cityStr, pincodeStr, pannumberStr, GoldId;
    /**
     * rate_ID, currentGoldPrice, gold_amount and gold_gram come from the launching intent and are
     * passed on unchanged to the OTP, buy-verify and payment steps. resSurcharge is filled by
     * getSurcharge and shown in the account confirmation dialog. beniName is the PAN-verified name
     * sent with account verification.
     */
    String nameAsPanStr, nameAsBankStr, finalToken, intentHandleStr, mobile, bcAgent, sendername, sendermobile, resSurcharge, senderId, beniName,
            rate_ID, currentGoldPrice, gold_amount, gold_gram;
    /**
     * spinnerDialog holds states, spinnerDialog2 holds cities and spinnerDialog3 holds banks. Each
     * one stays null until its list response has been parsed, which is why the click listeners
     * wrap showSpinerDialog in try/catch.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2, spinnerDialog3;
    ArrayList<String> banknamelist = new ArrayList<>();
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * statee and stateidd are parallel lists: each response row appends its name and Id at the
     * same index.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    /**
     * cityname is cleared whenever a new state is picked, and the city dialog is built over this
     * list. cityidlist is appended alongside it in the same order.
     */
    ArrayList<String> cityname = new ArrayList<>();

    /**
     * These are rebound to the views of each new OTP dialog in openOTPDialigBox before
     * setPINListeners attaches the listeners to them.
     */
    EditText mPinFirstDigitEditText;
    EditText mPinSecondDigitEditText;
    EditText mPinThirdDigitEditText;
    EditText mPinForthDigitEditText;
    EditText mPinHiddenEditText;
    /**
     * Holds the OTP dialog currently on screen, so that reopening it after a resend first
     * dismisses the old one instead of stacking a second dialog.
     */
    private AlertDialog otpDialog;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy. Every request in the
     * activity shares it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_un_register_number);
        register();
        // The user ID comes from the default shared preferences under "username". If it is absent,
        // null is passed as-is into every request and checksum that uses it.
        userId = PreferenceManager.getDefaultSharedPreferences(GoldUnRegisterNumber.this).getString("username", null);
        intentHandleStr = getIntent().getStringExtra("from_to");
        mobile = getIntent().getStringExtra("number");
        rate_ID = getIntent().getStringExtra("rateid");
        gold_amount = getIntent().getStringExtra("gold_amount");
        gold_gram = getIntent().getStringExtra("gold_gram");
        currentGoldPrice = getIntent().getStringExtra("current_gold_price");
        // Fixed sender values. Only the account verification request and its checksum use them.
        senderId = "YOUR_SENDER_ID";
        bcAgent = "YOUR_BC_AGENT_ID";
        sendername = "Test Sender";
        sendermobile = "9000000001";
        // All three lookups start together and their responses can arrive in any order. Until each
        // one lands, its spinner dialog or resSurcharge is still unset.
        getstate();
        getbank();
        getSurcharge();
        bankNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A tap that comes before the bank list has loaded finds spinnerDialog3 null.
                    // The resulting exception is caught and printed, and nothing opens.
                    spinnerDialog3.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    spinnerDialog.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The city dialog exists only after a state has been picked and its cities
                    // have been parsed in getcity. Before that, the tap does nothing.
                    spinnerDialog2.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // Editing the PAN clears its verified name, and editing the account or IFSC clears the
        // bank name, so each must be verified again before Proceed.
        final CharSequence panVerifyLabel = panvericationTxt.getText();
        final ColorStateList panVerifyColors = panvericationTxt.getTextColors();
        pancardNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pancardNameTT.setText("");
                // Restores the label text and colors captured before any verification, so the
                // button looks as it did on first load and can be pressed again.
                panvericationTxt.setText(panVerifyLabel);
                panvericationTxt.setTextColor(panVerifyColors);
                panVerifyBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final CharSequence accountVerifyLabel = accountVerificationTxt.getText();
        final ColorStateList accountVerifyColors = accountVerificationTxt.getTextColors();
        TextWatcher accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bankNameTT.setText("");
                accountVerificationTxt.setText(accountVerifyLabel);
                accountVerificationTxt.setTextColor(accountVerifyColors);
                accountVerifyBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        accountNumberET.addTextChangedListener(accountWatcher);
        // One watcher serves both fields, so a change to either the account number or the IFSC
        // clears the verified bank name.
        ifscET.addTextChangedListener(accountWatcher);

        panVerifyBtn.setEnabled(true);
        panVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty value is rejected here. The PAN is sent as typed, with no format
                // check on this side.
                pannumberStr = pancardNumberET.getText().toString();
                if (!pannumberStr.equalsIgnoreCase("")) {
                    pannumberVerification(pannumberStr);
                } else {
                    pancardNumberET.setError("Required");
                }
            }
        });

        accountVerifyBtn.setEnabled(true);
        accountVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankStr = bankNameET.getText().toString();
                accountStr = accountNumberET.getText().toString();
                ifscStr = ifscET.getText().toString();
                // The beneficiary name is the PAN-verified label, so an account can only be
                // verified after a successful PAN check. The empty-label branch below enforces
                // this.
                beniName = pancardNameTT.getText().toString();

                if (accountStr.equalsIgnoreCase("")) {
                    accountNumberET.setError("Required");
                } else if (ifscStr.equalsIgnoreCase("")) {
                    ifscET.setError("Required");
                } else if (bankStr.equalsIgnoreCase("")) {
                    Toast.makeText(GoldUnRegisterNumber.this, "Please select Bank", Toast.LENGTH_SHORT).show();
                }
                else if (beniName.equalsIgnoreCase("")) {
                    Toast.makeText(GoldUnRegisterNumber.this, "Please Verify PAN Card", Toast.LENGTH_SHORT).show();

                } else {

                    // A confirmation dialog shows the validation charge loaded by getSurcharge.
                    // Only the Yes button starts accountVerification; No, or a tap outside, just
                    // dismisses it.
                    final AlertDialog alertDialog = new AlertDialog.Builder(GoldUnRegisterNumber.this).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.permanent_delete, null);
                    TextView firstText = dialogView.findViewById(R.id.firstTxt);
                    TextView secondText = dialogView.findViewById(R.id.secondTxt);
                    TextView thirdText = dialogView.findViewById(R.id.thirdTxt);
                    firstText.setVisibility(View.INVISIBLE);
                    secondText.setText("Bank Account Change");
                    thirdText.setText("Bank account validation \ncharges: Rs. " + resSurcharge);
                    Button yes_Btn = dialogView.findViewById(R.id.yes_Btn);
                    Button no_Btn = dialogView.findViewById(R.id.no_Btn);

                    yes_Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountVerification();
                            alertDialog.dismiss();
                        }
                    });

                    no_Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    // setCancelable still takes effect after show, so back or an outside tap can
                    // close the dialog without running verification.
                    alertDialog.setCancelable(true);
                }

            }
        });
        Proceed_to_Buy_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is re-read on each press, so the OTP and registration calls always
                // carry the values present at the moment Proceed was tapped.
                nameAsPanStr = pancardNameTT.getText().toString();
                nameAsBankStr = bankNameTT.getText().toString();
                pannumberStr = pancardNumberET.getText().toString();
                accountStr = accountNumberET.getText().toString();
                ifscStr = ifscET.getText().toString();
                bankStr = bankNameET.getText().toString();
                mobileStr = mobileNumberET.getText().toString();
                emailStr = emailIdET.getText().toString();
                addressStr = addressET.getText().toString();
                stateStr = stateET.getText().toString();
                cityStr = cityET.getText().toString();
                pincodeStr = pincodeET.getText().toString();

                // The checks run in order. Only the first empty field gets an error, and the
                // fields after it are not checked until the next press.
                if (pannumberStr.equalsIgnoreCase("")) {
                    pancardNumberET.setError("Required");
                } else if (accountStr.equalsIgnoreCase("")) {
                    accountNumberET.setError("Required");
                } else if (ifscStr.equalsIgnoreCase("")) {
                    ifscET.setError("Required");
                } else if (bankStr.equalsIgnoreCase("")) {
                    bankNameET.setError("Required");
                } else if (mobileStr.equalsIgnoreCase("")) {
                    mobileNumberET.setError("Required");
                } else if (emailStr.equalsIgnoreCase("")) {
                    emailIdET.setError("Required");
                } else if (addressStr.equalsIgnoreCase("")) {
                    addressET.setError("Required");
                } else if (stateStr.equalsIgnoreCase("")) {
                    stateET.setError("Required");
                } else if (cityStr.equalsIgnoreCase("")) {
                    cityET.setError("Required");
                } else if (pincodeStr.equalsIgnoreCase("")) {
                    pincodeET.setError("Required");
                } else if (nameAsPanStr.equalsIgnoreCase("")) {
                    // The text watchers clear the verified PAN name on any edit, so this branch
                    // also catches a PAN that was changed after it was verified.
                    AlertDialog.Builder warn = new AlertDialog.Builder(GoldUnRegisterNumber.this);
                    warn.setTitle("Alert!!!");
                    warn.setMessage("Please verify customer PAN to Proceed");
                    warn.setCancelable(false);
                    warn.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    warn.show();

                } else if (nameAsBankStr.equalsIgnoreCase("")) {
                    AlertDialog.Builder warn = new AlertDialog.Builder(GoldUnRegisterNumber.this);
                    warn.setTitle("Alert!!!");
                    warn.setMessage("Please verify customer Bank account to proceed");
                    warn.setCancelable(false);
                    warn.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    warn.show();
                } else {

                    // The names match when the bank name contains at least one word of the PAN
                    // name. With two or more words, only the first two tokens are tested. With one
                    // word, containment in either direction counts. Any match goes on to send the
                    // OTP; otherwise an alert is shown and nothing is sent.
                    String match = "false";
                    String panName = nameAsPanStr.toUpperCase().trim();
                    String bankName = nameAsBankStr.toUpperCase();

                    if (panName.contains(" ")) {
                        // Splitting on runs of spaces collapses repeated spaces, so "AAA   BBB"
                        // gives ["AAA", "BBB"]. The trim above ensures the first token is not
                        // empty.
                        String arr[] = panName.split(" +");
                        String ff = arr[0].toUpperCase();
                        String ll = arr[1].toUpperCase();


                        // contains is a substring test. PAN "AAA BBB" against bank "BBB AAA"
                        // matches on "AAA", and "AL BEE" against "ALAN X" matches because "ALAN"
                        // contains "AL".
                        if (bankName.contains(ff)) match = "match";
                        if (bankName.contains(ll)) match = "match";


                        if (ll.contains(" ")) {
                            String arr2[] = ll.split(" ");
                            String ff1 = arr2[0].toUpperCase();
                            String ll1 = arr2[1].toUpperCase();

                            if (bankName.contains(ff1)) match = "match";
                            if (bankName.contains(ll1)) match = "match";

                            if (ll1.contains(" ")) {

                                String arr3[] = ll1.split(" ");
                                String ff2 = arr3[0].toUpperCase();
                                String ll2 = arr3[1].toUpperCase();

                                if (bankName.contains(ff2)) match = "match";
                                if (ll1.contains(ll2)) match = "match";
                            }
                        }
                        Log.e("VVVVVVVV", match);

                    } else {
                        // With a one-word PAN name, PAN "AAA" matches bank "AAA BBB" because the
                        // bank name contains it. PAN "AAA" against bank "CCC" matches in neither
                        // direction, so the mismatch alert is shown.
                        if (bankName.contains(panName)) match = "match";
                        if (panName.contains(bankName)) match = "match";
                    }


                    if (match.equalsIgnoreCase("match")) {
                        sentOTPToRegister();
                    } else {
                        AlertDialog.Builder warn = new AlertDialog.Builder(GoldUnRegisterNumber.this);
                        warn.setTitle("Alert!!!");
                        warn.setMessage("Sorry customer name as per bank and PAN doesn't match.");
                        warn.setCancelable(false);
                        warn.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        warn.show();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds every view field. onCreate must call it right after setContentView, because all the
     * listener setup that follows dereferences these fields.
     */
    private void register() {
        mainLayout = (ScrollView) findViewById(R.id.mainLayout);
        Proceed_to_Buy_Btn = (Button) findViewById(R.id.Proceed_to_Buy_Btn);
        panVerifyBtn = (LinearLayout) findViewById(R.id.panVerifyBtn);
        back = (ImageView) findViewById(R.id.backImg);
        cityHideLayout = (LinearLayout) findViewById(R.id.cityHideLayout);
        accountVerifyBtn = (LinearLayout) findViewById(R.id.accountVerifyBtn);
        pancardNameTT = (TextView) findViewById(R.id.pancardNameTT);
        bankNameTT = (TextView) findViewById(R.id.bankNameTT);
        panvericationTxt = (TextView) findViewById(R.id.panvericationTxt);
        accountVerificationTxt = (TextView) findViewById(R.id.accountVerificationTxt);
        pancardNumberET = (EditText) findViewById(R.id.pancardNumberET);
        accountNumberET = (EditText) findViewById(R.id.accountNumberET);
        ifscET = (EditText) findViewById(R.id.ifscET);
        bankNameET = (EditText) findViewById(R.id.bankNameET);
        mobileNumberET = (EditText) findViewById(R.id.mobileNumberET);
        emailIdET = (EditText) findViewById(R.id.emailIdET);
        addressET = (EditText) findViewById(R.id.addressET);
        stateET = (EditText) findViewById(R.id.stateET);
        cityET = (EditText) findViewById(R.id.cityET);
        pincodeET = (EditText) findViewById(R.id.pincodeET);

    }

    /**
     * Posts the PAN and a checksum. On a "TXN" status, the returned Data string becomes the PAN
     * name label, which the account verify and Proceed handlers later read as proof of
     * verification. "ERR" shows the server's message, and any other status shows a generic toast.
     */
    private void pannumberVerification(String panNumber) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Panno", panNumber);
        // Like the lookup calls, this checksum passes "NA" as its third argument instead of the
        // user ID, since no user-scoped token is sent.
        param1.put(ContentValue.checksum, MyUtils.encryption("PanVerificationReturnsName", panNumber, "NA"));
        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/PanVerificationReturnsName", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                progressDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");

                    if (statuscode.equalsIgnoreCase("TXN")) {
                        String message = jobj.getString("Message");
                        String arrayList1 = jobj.getString("Data");

                        // This label is the only record of the verified PAN name. Both the account
                        // verify handler and Proceed read it back from the view.
                        pancardNameTT.setText(arrayList1);
                        panvericationTxt.setText("Verified");
                        panvericationTxt.setTextColor(getResources().getColor(R.color.green));
                        // Disabling stops further lookups until the PAN is edited again.
                        panVerifyBtn.setEnabled(false);
                        Toast.makeText(GoldUnRegisterNumber.this, "PAN verified successfully", Toast.LENGTH_SHORT).show();

                    } else if (statuscode.equalsIgnoreCase("ERR")) {
                        String message = jobj.getString("Message");

                        Toast.makeText(GoldUnRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(GoldUnRegisterNumber.this, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

        };

        queue.add(jsonOblect);
        // 60000 ms per attempt with no retry, so a stalled call does not hold the
        // non-cancelable progress dialog for long and no request is sent twice.
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts the bank, account, IFSC and beneficiary details, together with the fixed sender values
     * and a token derived from the stored session token. On "TXN", it stores the upper-cased
     * beneficiary name as the verified bank name and disables the verify button until the account
     * or IFSC is edited.
     */
    private void accountVerification() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

        // The session token is read fresh from SharedPrefHelper on every call, then combined with
        // the user ID by MyUtils.token. The result is kept in the finalToken field.
        String token = xyz.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Userid", userId);
        param1.put("Mode", "App");
        param1.put("bcagent", bcAgent);
        param1.put("senderid", senderId);
        param1.put("SenderName", sendername);
        param1.put("SenderMobileno", sendermobile);
        param1.put("BankName", bankStr);
        param1.put("Account", accountStr);
        param1.put("Ifsc", ifscStr);
        param1.put("Token", finalToken);
        param1.put("BeniName", beniName);
        // The checksum input joins the same eight request values with "|" in this fixed order,
        // with the user ID as the third argument.
        param1.put(ContentValue.checksum, MyUtils.encryption("AccountVerficationForGold", bcAgent + "|" + senderId + "|" + sendername + "|" + sendermobile + "|" + bankStr + "|" + accountStr + "|" + ifscStr + "|" + beniName, userId));


        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/AccountVerficationForGold", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RESeseseses", String.valueOf(response));
                progressDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    if (statuscode.equalsIgnoreCase("TXN")) {

                        // When Data has several rows, the last row's BeniName is the one kept.
                        // When it is empty, the name stays "", and Proceed then treats the account
                        // as unverified.
                        JSONArray jarr = jobj.getJSONArray("Data");
                        String name = "";

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject jsonObject1 = jarr.getJSONObject(i);
                            name = jsonObject1.getString("BeniName");
                        }


                        String message = jobj.getString("Message");
                        // The name is upper-cased here, and Proceed upper-cases both names again,
                        // so the comparison there does not depend on case.
                        nameAsBankStr = name.toUpperCase();
                        bankNameTT.setText(nameAsBankStr);
                        accountVerificationTxt.setText("Verified");
                        accountVerificationTxt.setTextColor(getResources().getColor(R.color.green));
                        accountVerifyBtn.setEnabled(false);
                        Toast.makeText(GoldUnRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else if (statuscode.equalsIgnoreCase("ERR")) {
                        String message = jobj.getString("Message");
                        Toast.makeText(GoldUnRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GoldUnRegisterNumber.this, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {

        };

        queue.add(jsonOblect);
        // Unlike the zero-retry calls, this one waits 100000 ms per attempt and allows Volley's
        // default number of retries.
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Sends the full customer profile with the token and checksum. On "TXN", it stores Data.GoldId
     * in the GoldId field and immediately calls submit, which depends on that field. Any other
     * status shows the server's message.
     */
    private void registerForGold() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setTitle("Loading...");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(false);
        progressDialog.show();


        SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

        String token = xyz.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Userid", userId);
        param1.put("Token", finalToken);
        param1.put("PanNo", pannumberStr);
        param1.put("CustName", nameAsPanStr);
        param1.put("Mobile", mobileStr);
        param1.put("Email", emailStr);
        param1.put("Address", addressStr);
        param1.put("City", cityStr);
        param1.put("State", stateStr);
        param1.put("Pincode", pincodeStr);
        param1.put("Account", accountStr);
        param1.put("Ifsc", ifscStr);
        param1.put("BankName", bankStr);
        // The checksum joins the values in its own order (name, mobile, email, PAN, address, city,
        // state, pincode, account, IFSC, bank), which is not the order of the map above.
        param1.put(ContentValue.checksum, MyUtils.encryption("RegistrationForGold", nameAsPanStr + "|" + mobileStr + "|" + emailStr + "|" + pannumberStr + "|" + addressStr + "|" + cityStr + "|" + stateStr + "|" + pincodeStr + "|" + accountStr + "|" + ifscStr + "|" + bankStr, userId));


        JSONObject parameters = new JSONObject(param1);

        // The session token is left out of the logged request
        Map<String, String> logParams = new HashMap<>(param1);
        logParams.remove("Token");
        Log.e("registerGold_request", new JSONObject(logParams).toString());

        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/RegistrationForGold", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    Log.e("registerGold_response", response.toString());

                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    // The progress dialog is dismissed before the status branch, so it is already
                    // gone when submit opens its own dialog.
                    progressDialog.dismiss();
                    if (statuscode.equals("TXN")) {
                        JSONObject jsonObject = jobj.getJSONObject("Data");
                        // GoldId must be assigned before submit runs, because submit sends it as
                        // the "user_id" value.
                        GoldId = jsonObject.getString("GoldId");
                        Log.e("goldid", GoldId);
                        submit();
                    } else {
                        String message = jobj.getString("Message");
                        Toast.makeText(GoldUnRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }

        }) {

        };

        queue.add(jsonOblect);
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Requests an OTP for the customer's mobile, carrying the purchase amount and grams. Proceed
     * calls it after a name match, and resendOTP calls it again. On the "OSS" status it opens the
     * OTP dialog; any other status only shows a toast.
     */
    private void sentOTPToRegister() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setTitle("Loading...");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();

        SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

        String token = xyz.getString("token", null);
        // This is a local copy, so unlike the other calls this one leaves the finalToken field
        // untouched.
        String finalToken = MyUtils.token(userId, token);

        param1.put("Mobile", mobileStr);
        param1.put("CustName", nameAsPanStr);
        param1.put("Amount", gold_amount);
        param1.put("Grams", gold_gram);

        param1.put("UserId", userId);
        param1.put("Token", finalToken);
        param1.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForBuyGold", mobileStr + "|" + nameAsPanStr + "|" + gold_amount + "|" + gold_gram, userId));
        JSONObject parameters = new JSONObject(param1);

        // The session token is left out of the logged request
        Map<String, String> logParams = new HashMap<>(param1);
        logParams.remove("Token");
        System.out.println("send otp gold " + new JSONObject(logParams));

        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GoldSendOtpForBuyGold", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    System.out.println("send otp gold resp" + response);
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    // This endpoint reports success as "OSS", not the "TXN" that the other calls
                    // check for.
                    if (statuscode.equals("OSS")) {
                        progressDialog.dismiss();
                        Toast.makeText(GoldUnRegisterNumber.this, "OTP Sent!", Toast.LENGTH_SHORT).show();
                        openOTPDialigBox();
                    } else {
                        Toast.makeText(GoldUnRegisterNumber.this, "OTP not Sent!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

        };

        queue.add(jsonOblect);
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds the OTP entry dialog. Four visible boxes mirror a hidden field that receives the real
     * input. A 30-second timer reveals the resend link when it ends, and Verify passes the hidden
     * field's text to validateOTP.
     */
    private void openOTPDialigBox() {
        final AlertDialog alertDialog = new AlertDialog.Builder(GoldUnRegisterNumber.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.validate_otp_dialog, null);
        // A resend reopens this dialog, so the old one is closed first and only the newest is
        // tracked in otpDialog.
        if (otpDialog != null) {
            otpDialog.dismiss();
        }
        otpDialog = alertDialog;

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPinFirstDigitEditText = dialogView.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = dialogView.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = dialogView.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = dialogView.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = dialogView.findViewById(R.id.pin_hidden_edittext);
        // This call must come after the five mPin fields are bound, because it attaches listeners
        // to exactly those views.
        setPINListeners();

        LinearLayout resendeotp = (LinearLayout) dialogView.findViewById(R.id.resendeotp);
        TextView numberHiddenTxt = dialogView.findViewById(R.id.numberHidden);
        TextView autoTimer = dialogView.findViewById(R.id.autoTimer);
        Button verify_Btn = dialogView.findViewById(R.id.verify_Btn);

        // Shows the first four characters followed by a fixed "XXXXXX", so "9876543210" is shown
        // as "customer number 9876XXXXXX". The mobile must have at least four characters, or
        // substring throws here.
        numberHiddenTxt.setText("customer number " + mobileStr.substring(0, 4) + "XXXXXX");

        ImageView close_popup = dialogView.findViewById(R.id.close);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        verify_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OTP is read from the hidden field, not the boxes. Any non-empty text is
                // sent, whatever its length.
                String enterOTP = mPinHiddenEditText.getText().toString();
                if (enterOTP.equalsIgnoreCase("")) {
                    mPinHiddenEditText.setError("Enter OTP");
                } else {
                    validateOTP(enterOTP);
                }
            }
        });

        try {
            // The timer runs 30000 ms and ticks every 1000 ms. At 29500 ms remaining, the label
            // reads "Timer 00:29" after integer division by 1000.
            new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    autoTimer.setText("Timer 00:" + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    resendeotp.setVisibility(View.VISIBLE);
                }
            }.start();
            // The listener is attached right away, but the link only becomes visible in onFinish.
            // Each resend opens a fresh dialog with its own timer.
            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resendOTP();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialog.setView(dialogView);
        alertDialog.show();
        // Once the dialog is non-cancelable, back and outside taps are ignored, so the close icon
        // is the only way to dismiss it.
        alertDialog.setCancelable(false);

    }

    /**
     * Posts the mobile and the entered OTP with a token and checksum. On "TXN", it closes its
     * progress dialog and starts registerForGold, which carries the flow on. Any other status
     * leaves the OTP dialog open with a "not Verified" toast.
     */
    private void validateOTP(String et) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setTitle("Loading...");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();

        SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

        String token = xyz.getString("token", null);
        String finalToken = MyUtils.token(userId, token);

        param1.put("Mobile", mobileStr);
        param1.put("Otp", et);
        param1.put("UserId", userId);
        param1.put("Token", finalToken);
        // The checksum covers only the mobile and the OTP, joined with "|", with the user ID as
        // the third argument.
        param1.put(ContentValue.checksum, MyUtils.encryption("GoldOtpValidateForRegistration", mobileStr + "|" + et, userId));
        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GoldOtpValidateForRegistration", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        progressDialog.dismiss();
                        registerForGold();
                    } else {
                        Toast.makeText(GoldUnRegisterNumber.this, "OTP not Verified!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

        };

        queue.add(jsonOblect);
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * A resend simply repeats the original send, and a successful reply reopens the OTP dialog
     * through openOTPDialigBox.
     */
    private void resendOTP() {

        sentOTPToRegister();

    }

    /**
     * Fetches the bank list once at start-up. Each row's BankName is appended to banknamelist, and
     * the bank spinner dialog is rebuilt on every row, so the dialog left after the loop shows the
     * complete list.
     */
    private void getbank() {
        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Mobile", "9000000002");
        param1.put("checksum", MyUtils.encryption("Getbank", "9000000002", "NA"));
        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Getbank", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = jobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String name = c.getString("BankName");
                            banknamelist.add(name);
                            final BankId abc = new BankId();
                            abc.setName(name);


                            // The dialog is given the list object itself. Every rebuild sees all
                            // the names appended so far, and the last rebuild sees them all.
                            spinnerDialog3 = new SpinnerDialog(GoldUnRegisterNumber.this, banknamelist, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog3.setCancellable(true);
                            spinnerDialog3.setShowKeyboard(false);

                            spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    bankNameET.setText(item);
                                    // bankStr is also set here, but both the Verify and Proceed
                                    // handlers re-read the field text before using it.
                                    bankStr = item;
                                }
                            });
                        }
                    } else {
                        Log.e("Hello", jobj.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERrerer", String.valueOf(error));
            }
        }) {

        };

        queue.add(jsonOblect);
    }

    /**
     * Looks up the ID of the chosen state by fetching the state list again and comparing names.
     * The comparison is exact and case-sensitive. For every row whose Statename equals the
     * selection, it calls getcity with that row's Id, so duplicate names would load cities more
     * than once.
     */
    private void getslectedstateid(final String slectedname) {
        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Mobile", "9000000003");
        param1.put("checksum", MyUtils.encryption("GetState", "9000000003", "NA"));

        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GetState", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");

                    if (statuscode.equals("TXN")) {

                        JSONArray job = jobj.getJSONArray("Data");

                        for (int i = 0; i < job.length(); i++) {

                            JSONObject c = job.getJSONObject(i);
                            String name = c.getString("Statename");

                            if (slectedname.equals(name)) {
                                String id = c.getString("Id");
                                getcity(id);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };

        queue.add(jsonOblect);
    }

    /**
     * Loads the cities of one state into cityname and cityidlist and rebuilds the city spinner
     * dialog on each row. The progress dialog here keeps the default cancelable setting and is
     * dismissed at the end of onResponse, whether or not parsing succeeded.
     */
    public void getcity(String mob1) {

        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.show();

        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Stateid", mob1);
        param1.put("checksum", MyUtils.encryption("GetCity", mob1, "NA"));

        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GetCity", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");

                    if (statuscode.equals("TXN")) {
                        JSONArray job = jobj.getJSONArray("Data");

                        for (int i = 0; i < job.length(); i++) {

                            JSONObject c = job.getJSONObject(i);
                            String name = c.getString("Cityname");
                            String op_id = c.getString("Id");
                            cityname.add(name);
                            cityidlist.add(op_id);
                            // The city row is made visible only when at least one city comes back.
                            // An empty Data array leaves it unchanged.
                            cityHideLayout.setVisibility(View.VISIBLE);
                            spinnerDialog2 = new SpinnerDialog(GoldUnRegisterNumber.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);

                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    cityET.setText(item);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progress.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };

        queue.add(jsonOblect);
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the state list once at start-up, filling the parallel statee/stateidd lists. Like
     * the bank list, it rebuilds the state dialog on every row, and the last build shows every
     * state.
     */
    public void getstate() {
        RequestQueue queue = getRequestQueue();
        Map<String, String> param1 = new HashMap<>();
        param1.put("Mobile", "9000000003");
        param1.put("checksum", MyUtils.encryption("GetState", "9000000003", "NA"));

        JSONObject parameters = new JSONObject(param1);
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GetState", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = jobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String name = c.getString("Statename");
                            String id = c.getString("Id");
                            statee.add(name);
                            stateidd.add(id);


                            spinnerDialog = new SpinnerDialog(GoldUnRegisterNumber.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Clears the previous state's cities before the new ones are
                                    // fetched, so the city dialog does not mix two states. The
                                    // dialog shares this list object.
                                    cityname.clear();
                                    stateET.setText(item);
                                    getslectedstateid(item);
                                }
                            });
                        }

                    } else {
                        Log.e("Helloa", response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {

        };

        queue.add(jsonOblect);
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Requests the buy verification using the GoldId from registration and the rate ID, grams and
     * amount from the launching intent. On "TXN", it opens Paymentmethod with the returned tx_id
     * and the purchase details; any other status shows the expiry toast and stays on this screen.
     */
    public void submit() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

        String token = xyz.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = getRequestQueue();
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", GoldId);
        param.put("Token", finalToken);
        param.put("UserId", userId);
        param.put("rate_id", rate_ID);
        param.put("gold_amount", gold_gram);
        param.put("buy_price", gold_amount);
        // The checksum joins the rate ID, grams and amount with "|" in that order, with the user
        // ID as the third argument.
        param.put(ContentValue.checksum, MyUtils.encryption("BuyVerifyForGold", rate_ID + "|" + gold_gram + "|" + gold_amount, userId));

        JSONObject parameters1 = new JSONObject(param);

        // The session token is left out of the logged request
        Map<String, String> logParams = new HashMap<>(param);
        logParams.remove("Token");
        Log.e("buyverifygold_request", new JSONObject(logParams).toString());

        final JsonObjectRequest jsonOblect1 = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/BuyVerifyForGold", parameters1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("buyverifygold_response", response.toString());
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String statuscode = jobj.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONObject jsonObject = jobj.getJSONObject("Data");
                        String tokenValid = jsonObject.getString("tx_id");
                        // The next screen receives tx_id as "txnid", along with the GoldId, the
                        // rate and the amounts. "from_to" is always "buy" here, whatever value
                        // this screen was launched with.
                        Intent intent = new Intent(GoldUnRegisterNumber.this, Paymentmethod.class);
                        intent.putExtra("txnid", tokenValid);
                        intent.putExtra("goldid", GoldId);
                        intent.putExtra("rateid", rate_ID);
                        intent.putExtra("from_to", "buy");
                        intent.putExtra("gold_amount", gold_amount);
                        intent.putExtra("gold_gram", gold_gram);
                        intent.putExtra("current_gold_price", currentGoldPrice);
                        startActivity(intent);
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(GoldUnRegisterNumber.this, "Time Expire please go back", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {

        };

        queue.add(jsonOblect1);
        jsonOblect1.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the charge for the fixed operator "243" and stores the "Sur" value of the last row
     * in resSurcharge for the account confirmation text. The outer try also catches errors thrown
     * while the request is being built, so start-up does not fail because of this call.
     */
    private void getSurcharge() {
        try {

            SharedPrefHelper xyz = new SharedPrefHelper(GoldUnRegisterNumber.this);

            String token = xyz.getString("token", null);
            finalToken = MyUtils.token(userId, token);
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue queue = getRequestQueue();
            Map<String, String> param1 = new HashMap<>();
            param1.put("UserId", userId);
            param1.put("Token", finalToken);
            param1.put("OpId", "243");
            param1.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise", "243", userId));

            JSONObject parameters = new JSONObject(param1);

            JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/GetCommissionSurchargeOperatorwise", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jobj = new JSONObject(String.valueOf(response));
                        String statuscode = jobj.getString("Statuscode");
                        progressDialog.dismiss();
                        String msg = jobj.getString("Message");
                        if (statuscode.equals("TXN")) {
                            JSONArray jsonArray = jobj.getJSONArray("Data");
                            // If several rows come back, each one overwrites resSurcharge, so the
                            // value from the last row is the one shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                resSurcharge = jsonObject.getString("Sur");
                            }
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {

            };

            queue.add(jsonOblect);
            jsonOblect.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the queue on first call and returns the same instance afterwards. All requests
     * therefore share one set of dispatcher threads, which onDestroy can stop in one place.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. For "buy", "sell" or "deliver", a
        // GoldNumberValidate screen is then started with the same from_to value; any other value
        // just closes.
        super.onBackPressed();
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            Intent intent = new Intent(GoldUnRegisterNumber.this, GoldNumberValidate.class);
            intent.putExtra("from_to", "buy");
            startActivity(intent);
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            Intent intent = new Intent(GoldUnRegisterNumber.this, GoldNumberValidate.class);
            intent.putExtra("from_to", "sell");
            startActivity(intent);
        } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
            Intent intent = new Intent(GoldUnRegisterNumber.this, GoldNumberValidate.class);
            intent.putExtra("from_to", "deliver");
            startActivity(intent);
        }
    }

    /**
     * Does nothing if either argument is null. setBackground exists from API 16 on, and older
     * devices use the deprecated setBackgroundDrawable.
     */
    public void setViewBackground(View view, Drawable background) {
        if ((view == null) || (background == null))
            return;
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(background);

        else
            view.setBackgroundDrawable(background);

    }

    /**
     * Set focus
     *
     * @param editText
     * Set focus to a view
     */

    public static void setFocus(EditText editText) {
        // Making the view focusable in touch mode lets requestFocus succeed even while the device
        // is in touch mode.
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Set focused pin background
     *
     * @param editText
     * Set focused pin background
     */

    private void setFocusedPinBackground(EditText editText) {
        // Marks a box as the one that will receive the next digit.
        setViewBackground(editText,
                getResources().getDrawable(R.drawable.bottom_line_mpin));
    }

    /**
     * Set default pin background
     *
     * @param editText
     * Set default pin background
     */

    private void setDefaultPinBackground(EditText editText) {
        setViewBackground(editText,
                getResources().getDrawable(R.drawable.bottom_line_default));
    }

    /**
     * On Text changed event for Hidden Edit Text
     */

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-renders the boxes from the hidden text. Every box is first reset to the default
        // background, then the next empty box is highlighted and filled boxes show their
        // characters. Typing "12" sets box two to '2', clears boxes three and four, and highlights
        // box three. A length above four changes no box.
        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);
        if (s.length() == 0) {
            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            setFocusedPinBackground(mPinSecondDigitEditText);
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText);
            mPinSecondDigitEditText.setText("" + s.charAt(1));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 3) {
            setFocusedPinBackground(mPinForthDigitEditText);
            mPinThirdDigitEditText.setText("" + s.charAt(2));
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 4) {
            mPinForthDigitEditText.setText("" + s.charAt(3));

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Hide the keyboard
     *
     * @param editText
     * View whose window the keyboard is hidden from
     */

    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        ((InputMethodManager) this.getSystemService("input_method"))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Set MPIN listeners
     */

    private void setPINListeners() {
        // Only the hidden field drives the boxes through this text watcher. The four boxes just
        // forward focus, and all five views share the key listener.
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);

    }

    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService("input_method");
        // Flag 0 asks for the keyboard without forcing it, so the input method can still decline
        // to show it.
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Whichever of the four boxes gains focus, focus moves to the hidden field and the
        // keyboard is shown, so typed digits always go into the hidden field.
        int id = view.getId();

        switch (id) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    this.setFocus(mPinHiddenEditText);
                    this.showSoftKeyboard(mPinHiddenEditText);

                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    this.setFocus(mPinHiddenEditText);
                    this.showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    this.setFocus(mPinHiddenEditText);
                    this.showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_third_edittext:
                if (hasFocus) {
                    this.setFocus(mPinHiddenEditText);
                    this.showSoftKeyboard(mPinHiddenEditText);

                }
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Each press is handled once, on key down only.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the hidden field's delete key is handled here. The four boxes get this listener
            // too, but their keys fall through to the default handling.
            int i = view.getId();
            /**
             * View parameter: Edit text - hidden
             */
            if (i == R.id.pin_hidden_edittext) {
                /**
                 * Delete button pressed
                 */
                if ((keyCode == KeyEvent.KEYCODE_DEL)) {
                    // The box matching the current length is cleared. Hidden text "123" clears box
                    // three, and the substring below then shortens it to "12", which re-renders
                    // the boxes through onTextChanged.
                    if (this.mPinHiddenEditText.getText().length() == 4)
                        this.mPinForthDigitEditText.setText("");
                    else if (this.mPinHiddenEditText.getText().length() == 3)
                        this.mPinThirdDigitEditText.setText("");
                    else if (this.mPinHiddenEditText.getText().length() == 2)
                        this.mPinSecondDigitEditText.setText("");
                    else if (this.mPinHiddenEditText.getText().length() == 1)
                        this.mPinFirstDigitEditText.setText("");
                    if (this.mPinHiddenEditText.length() > 0)
                        this.mPinHiddenEditText
                                .setText(this.mPinHiddenEditText.getText()
                                        .subSequence(
                                                0,
                                                (-1 + this.mPinHiddenEditText
                                                        .length())));
                    // Returning true consumes the delete, so the EditText's own delete does not
                    // remove a second character.
                    return true;
                }

            }
        }
        // Every other key, and every key-up event, is left to the default handling.
        return false;
    }
}
