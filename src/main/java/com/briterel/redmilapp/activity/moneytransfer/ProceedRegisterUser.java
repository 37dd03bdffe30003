/*
 * Shows one money-transfer sender's details and saved beneficiaries, and lets the user add a
 * beneficiary and confirm it with an OTP. onCreate reads the wallet, user and agent ids from
 * default preferences and the sender from the intent, then calls get_All_Detail and
 * getAllBankList. Adding a beneficiary runs in a fixed order: addBeneficieryDialog, then
 * beneficieryRegistration, then openOTPDialigBox, then validateOTPforBeneficiery, which reloads
 * the list through get_All_Detail. All requests are Volley JSON POSTs on one lazily built queue
 * that onDestroy stops. The requests share finalToken, userId and bcAgent, and each request body
 * carries a checksum built from the endpoint name and a pipe-joined payload.
 */
package com.briterel.redmilapp.activity.moneytransfer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.moneytransfer.adapter.AdapterDMT;
import com.briterel.redmilapp.activity.moneytransfer.model.BeneModel;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProceedRegisterUser extends AppCompatActivity {

    /**
     * Header title, the available-limit text and the KYC label. The KYC label also decides what
     * the KYC button does.
     */
    TextView headername, availableLimit, kycStatusTT;
    View include;
    /**
     * The monthly-limit label shows available limit plus transactions done. get_All_Detail fills
     * it.
     */
    TextView cashwalletAmount, senderNameTxt, montlyLimitTxt;
    /**
     * Holder name from the last add-beneficiary submit. The success message in
     * validateOTPforBeneficiery reads it after the OTP is checked.
     */
    String name;
    RecyclerView beneficieryRecyclerView;
    Button addBeneficieryBtn,refundRequestBtn;
    Button addKyc_Btn;
    /**
     * cashwallet comes from preferences and is shown as is, with no number formatting. sendername
     * comes from the intent and is written back to preferences.
     */
    String cashwallet,sendername;
    SpinnerDialog spinnerDialog;
    String bcAgent;
    String mobileNumberStr;
    /**
     * receiverId and beneficieryId are set from a successful registration response. slectedbankid
     * is set by getbankid.
     */
    String receiverId,slectedbankid,beneficieryId;
    /**
     * These two lists are filled side by side, so index i in both refers to the same bank.
     */
    ArrayList<String> banknamelist = new ArrayList<>();
    ArrayList<String> bankidlist = new ArrayList<>();
    /**
     * One list object is shared with every AdapterDMT built here. Clearing it and notifying dmt
     * empties the visible rows.
     */
    ArrayList<BeneModel> beneArrayList = new ArrayList<>();
    AdapterDMT dmt;
    /**
     * Sender values from the last successful validation response. They are all null until that
     * response arrives.
     */
    String senderId,senderAvailableLimit,kycStatusStr,senderNameStr,transactionDone;
    String finalToken,userId;
    /**
     * Pattern "#.##" keeps at most two decimals and drops trailing zeros, with no grouping
     * separator. For example, 20000.0 gives "20000" and 99.999 rounds to "100".
     */
    DecimalFormat twoDForm ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_register_user);
        // Must run after setContentView and before anything below touches the views, because it
        // does the findViewById lookups.
        register();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            cashwallet = sharedPreferences.getString("cashwallet", null);
            userId = sharedPreferences.getString("username", null);
            bcAgent = sharedPreferences.getString("bcagent", null);
            System.out.println("Proceed " + bcAgent);
            // The stored wallet value is shown after a rupee sign and two spaces. A missing
            // preference shows the text "null".
            cashwalletAmount.setText("\u20B9  " + cashwallet);
            try {
                // Any extra that is absent is null. A null number still reaches get_All_Detail and
                // later the OTP dialog.
                mobileNumberStr = getIntent().getStringExtra("number");
                senderId = getIntent().getStringExtra("senderid");
                sendername = getIntent().getStringExtra("sendername");

            } catch (Exception e) {
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Both requests are only queued here. Volley delivers responses on the main thread, so
            // they run after onCreate returns, by which time twoDForm below has been created.
            get_All_Detail(mobileNumberStr);
            getAllBankList();
            addBeneficieryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBeneficieryDialog();
                }
            });
            twoDForm = new DecimalFormat("#.##");

            // Stores the current sender under senderid, sendermobile and sendername. commit writes
            // synchronously before the listeners below are set.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ProceedRegisterUser.this).edit();

            editor.putString("senderid", senderId);
            editor.putString("sendermobile", mobileNumberStr);
            editor.putString("sendername", sendername);
            editor.commit();

            addKyc_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decides from the label text that get_All_Detail last set, not from
                    // kycStatusStr. Only kycstatus "2" produces "Completed" and the info dialog;
                    // every other label opens AddKyc.
                    if (kycStatusTT.getText().toString().equalsIgnoreCase("Completed")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ProceedRegisterUser.this);
                        builder.setTitle("Information!!!");
                        builder.setMessage("Your KYC is already completed");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        Intent intent = new Intent(ProceedRegisterUser.this, AddKyc.class)
                                .putExtra("senderMobile", mobileNumberStr).putExtra("senderName", senderNameStr).putExtra("senderId", senderId);
                        startActivity(intent);
                        // This screen closes after AddKyc is launched, so leaving AddKyc does not
                        // return here.
                        finish();
                    }
                }
            });

            refundRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProceedRegisterUser.this,FailedTransaction.class);
                    startActivity(intent);
                }
            });
        }catch (Exception e){
                e.printStackTrace();
        }
    }

    /**
     * Loads the bank names and ids for the "Select or Search Bank" dialog. Each call uses the
     * screen's shared request queue and a token derived from the stored "token" preference.
     */
    private void getAllBankList() {
        try {
            RequestQueue requestQueue = getRequestQueue();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String token = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, token);

            Map<String, String> map = new HashMap<>();

            map.put("bcagent", bcAgent);
            map.put("UserId", userId);
            map.put("Token", finalToken);
            map.put(ContentValue.checksum, MyUtils.encryption("DMTBANKLIST", bcAgent, userId));
            JSONObject jsonObject = new JSONObject(map);
            // The endpoint path matches the name passed as the checksum's first argument. The same
            // pairing holds for every request in this class.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/DMTBANKLIST", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                        String code = jsonObject1.getString("Statuscode");
                        // Any Statuscode other than "TXN" shows the server's Message text. A
                        // missing Statuscode or Message throws and is only printed.
                        if (code.equals("TXN")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String bankName = object.getString("BankName");
                                String bankid = object.getString("Id");
                                // Appends to both lists without clearing them. This works because
                                // onCreate makes the only call, so each bank appears once.
                                banknamelist.add(bankName);
                                bankidlist.add(bankid);
                                // A new SpinnerDialog over the same growing list is built on each
                                // pass. The one left in spinnerDialog is the last built and sees
                                // every name. If Data is empty, no dialog is built and the field
                                // keeps its previous value.
                                spinnerDialog = new SpinnerDialog(ProceedRegisterUser.this, banknamelist, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                spinnerDialog.setCancellable(true);// Set Cancelable as True
                                spinnerDialog.setShowKeyboard(false);// Set Keyboard visibility as False
                                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                    @Override
                                    public void onClick(String item, int position) {
                                        // A pick passes only the bank name. getbankid resolves it
                                        // to an id.
                                        getbankid(item);
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(ProceedRegisterUser.this, "" + jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {
            };
            requestQueue.add(jsonObjectRequest);
            // 50 000 ms socket timeout, with Volley's default retry count and backoff multiplier.
            int socketTimeout = 50000;

            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves a picked bank name to its id. It fetches the whole bank list again and scans it for
     * an entry whose BankName equals item exactly (case-sensitive). banknamelist and bankidlist
     * are not consulted.
     */
    private void getbankid(final String item) {
        try {
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> map = new HashMap<>();

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String token = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, token);
            map.put("Token", finalToken);
            map.put("UserId", userId);
            map.put("bcagent", bcAgent);
            // The checksum is the same as for the list request, because the payload is identical.
            map.put(ContentValue.checksum, MyUtils.encryption("DMTBANKLIST", bcAgent, userId));
            JSONObject jsonObject = new JSONObject(map);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/DMTBANKLIST", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                        String code = jsonObject1.getString("Statuscode");
                        if (code.equals("TXN")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String bankName = object.getString("BankName");
                                String bankid = object.getString("Id");
                                // If several entries share the name, the last one wins. With no
                                // match, slectedbankid keeps its earlier value.
                                if (item.equals(bankName)) {
                                    slectedbankid = bankid;
                                }
                            }
                        } else {
                            // A non-TXN reply is only logged, so slectedbankid stays unchanged.
                            Log.e("Banl", String.valueOf(response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }
            ) {
            };
            requestQueue.add(jsonObjectRequest);
            int socketTimeout = 50000;

            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-beneficiary form. The AlertDialog is handed to beneficieryRegistration, so
     * the form closes only when registration returns TXN and stays open on any other result for
     * correction.
     */
    private void addBeneficieryDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(ProceedRegisterUser.this).create();
        View addBeneficiery = getLayoutInflater().inflate(R.layout.add_beneficiery_dialog, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = (ImageView) addBeneficiery.findViewById(R.id.close);
        Button addBene = (Button) addBeneficiery.findViewById(R.id.addBene);
        ArrayList accountTypeList = new ArrayList();
        final Spinner bene_Type_Spinner = (Spinner) addBeneficiery.findViewById(R.id.bene_Type_Spinner);
        final EditText holderNameEt = (EditText) addBeneficiery.findViewById(R.id.holderNameEt);
        final EditText mobileNumberET = (EditText) addBeneficiery.findViewById(R.id.mobileNumberET);
        final EditText beneEmail = (EditText) addBeneficiery.findViewById(R.id.beneEmail);
        final EditText accountNo_ET = (EditText) addBeneficiery.findViewById(R.id.accountNo_ET);
        final EditText ifscET = (EditText) addBeneficiery.findViewById(R.id.ifscET);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Position 0 is a placeholder. The submit handler rejects it by comparing text, so this
        // label must stay identical to the one checked there.
        accountTypeList.add(0, "Select Account Type");
        accountTypeList.add("Fast IMPS");
        accountTypeList.add("Slow NEFT");
        ArrayAdapter adapter = new ArrayAdapter(ProceedRegisterUser.this, android.R.layout.simple_spinner_item, accountTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bene_Type_Spinner.setAdapter(adapter);

        addBene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ttype;
                // Stored in the field rather than a local, so the OTP success dialog can name the
                // beneficiary later.
                name = holderNameEt.getText().toString();
                String mobileNumver = mobileNumberET.getText().toString();
                String beneMail = beneEmail.getText().toString();
                String accountNumber = accountNo_ET.getText().toString();
                String ifscCode = ifscET.getText().toString();
                // Fields are checked in form order, and only the first empty one is flagged per
                // tap. Only emptiness is tested, so text of just spaces passes.
                if (name.equalsIgnoreCase("")) {
                    holderNameEt.setError("Required");
                } else if (mobileNumver.equalsIgnoreCase("")) {
                    mobileNumberET.setError("Required");
                } else if (beneMail.equalsIgnoreCase("")) {
                    beneEmail.setError("Required");
                } else if (accountNumber.equalsIgnoreCase("")) {
                    accountNo_ET.setError("Required");
                } else if (ifscCode.equalsIgnoreCase("")) {
                    ifscET.setError("Required");
                } else if (bene_Type_Spinner.getSelectedItem().equals("Select Account Type")) {
                    Toast.makeText(ProceedRegisterUser.this, "Please select account type", Toast.LENGTH_SHORT).show();
                } else {
                    // Maps the spinner text to the ttype code: "Fast IMPS" gives "2" and "Slow
                    // NEFT" gives "3".
                    if (bene_Type_Spinner.getSelectedItem().equals("Fast IMPS")) {
                        ttype = "2";
                    } else if (bene_Type_Spinner.getSelectedItem().equals("Slow NEFT")) {
                        ttype = "3";
                    } else {
                        ttype = null;
                    }
                    beneficieryRegistration(name, mobileNumver, beneMail, accountNumber, ifscCode, ttype, alertDialog);
                }
            }
        });
        alertDialog.setView(addBeneficiery);
        alertDialog.show();
        // Set after show. It still applies, so back presses and outside taps cannot dismiss the
        // form; only the close icon or a successful registration does.
        alertDialog.setCancelable(false);

    }

    /**
     * Registers a beneficiary for senderId. On TXN it closes the form and opens the OTP dialog for
     * the returned receiver id. On ERR it toasts the server's description, and any other status
     * gets a generic message.
     */
    private void beneficieryRegistration(String name, String mobileNumver, String beneMail, String accountNumber, String ifscCode, String ttype, final AlertDialog alertDialog) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> map = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        // The token is derived again from the stored preference before every request, rather than
        // reused from an earlier call.
        finalToken = MyUtils.token(userId, token);
        map.put("Token", finalToken);
        map.put("UserId", userId);
        map.put("bcagent", bcAgent);
        map.put("senderid", senderId);
        map.put("receivername", name);
        map.put("receivermobilenumber", mobileNumver);
        map.put("receiveremailid", beneMail);
        map.put("ifscode", ifscCode);
        map.put("accountnumber", accountNumber);
        map.put("ttype", ttype);
        // The checksum payload joins fields in this fixed order, with IFSC before account number:
        // bcAgent|senderId|name|mobile|email|ifsc|account|ttype. For IMPS it ends
        // "|<ifsc>|<account>|2". The JSON body's key order is irrelevant, but this string's order
        // is not.
        map.put(ContentValue.checksum, MyUtils.encryption("DMTBeneRegistration", bcAgent + "|" + senderId + "|" + name + "|" + mobileNumver + "|" + beneMail + "|"+ifscCode + "|" + accountNumber + "|" + ttype,userId));

        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/DMTBeneRegistration", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so that every reply, including one that fails to parse, clears
                // the spinner. The later dismiss inside TXN has no further effect.
                progressDialog.dismiss();
                Log.e("res", String.valueOf(response));
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String code = jsonObject1.getString("Statuscode");
                    if (code.equals("TXN")) {
                        progressDialog.dismiss();
                        alertDialog.dismiss();
                        JSONArray array = jsonObject1.getJSONArray("Data");
                        // Success data sits in the first element of Data under
                        // receiverregistrationres. A missing key throws and is only printed, and
                        // the form stays open.
                        JSONObject object = array.getJSONObject(0);

                        JSONObject object1 = object.getJSONObject("receiverregistrationres");
                        // Kept in fields; receiverId is also passed on, so the OTP dialog's resend
                        // and confirm use this id.
                        receiverId = object1.getString("receiverid");
                        beneficieryId = object1.getString("beneficiaryid");
                        openOTPDialigBox(receiverId);
                    } else if (code.equalsIgnoreCase("ERR")) {
                        JSONArray array = jsonObject1.getJSONArray("Data");
                        JSONObject object = array.getJSONObject(0);
                        JSONObject object1 = object.getJSONObject("errorres");
                        String msgg = object1.getString("description");
                        Toast.makeText(ProceedRegisterUser.this, "" + msgg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProceedRegisterUser.this, "Something Went Wrong Please Contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears the progress dialog. The form stays open, so the user can
                // submit again.
                progressDialog.dismiss();
                Log.e("AfRo", String.valueOf(error));
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // 100 000 ms timeout, twice the value used by the other timed requests here.
        int socketTimeout = 100000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
    }

    /**
     * Shows the OTP entry dialog for a new receiver. Confirm sends the code to
     * validateOTPforBeneficiery. A 30-second countdown then reveals a resend link that calls
     * resendOTP.
     */
    private void openOTPDialigBox(final String receiverId) {
        final AlertDialog alertDialog1 = new AlertDialog.Builder(ProceedRegisterUser.this).create();
        View otpBox = getLayoutInflater().inflate(R.layout.confirm_beneficiery_otp, null);

        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout resendeotp = (LinearLayout) otpBox.findViewById(R.id.resendeotp);
        final EditText inputOTP = (EditText) otpBox.findViewById(R.id.inputOTP);
        TextView numberHiddenTv = (TextView) otpBox.findViewById(R.id.numberHidden);
        final TextView autoTimer = (TextView) otpBox.findViewById(R.id.autoTimer);
        Button confirmBtn = (Button) otpBox.findViewById(R.id.confirm_Btn);
        CardView close = (CardView) otpBox.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        // Needs mobileNumberStr to be non-null and at least four characters long. A ten-digit
        // number shows its first four digits followed by "XXXXXX".
        numberHiddenTv.setText("sent to " + mobileNumberStr.substring(0, 4) + "XXXXXX");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String otpValue = inputOTP.getText().toString();
                // Only an empty code is rejected. Length and digits are left to the server.
                if (otpValue.equalsIgnoreCase("")) {
                    inputOTP.setError("Required");
                } else {
                    validateOTPforBeneficiery(receiverId, otpValue, alertDialog1);
                }
            }
        });

        try {
            // 30 000 ms countdown with 1 000 ms ticks. It is started once per dialog, and
            // resending does not restart it.
            new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds by integer division, with no zero padding: 29 500 ms shows
                    // "Timer 00:29" and 9 000 ms shows "Timer 00:9".
                    autoTimer.setText("Timer 00:" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Once shown, the link stays visible and can be tapped any number of times.
                    resendeotp.setVisibility(View.VISIBLE);
                }
            }.start();

            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendOTP(senderId, receiverId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog1.setView(otpBox);
        alertDialog1.show();
        // As with the form, setting this after show still blocks back and outside dismissal. Only
        // the close card or a TXN validation closes it.
        alertDialog1.setCancelable(false);
    }

    /**
     * Asks the server to send the beneficiary OTP again. The result is reported only as a toast,
     * and the dialog and timer are left as they are.
     */
    private void resendOTP(String senderId, String receiverId) {
        RequestQueue requestQueue = getRequestQueue();

        Map<String, String> map = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        map.put("Token", finalToken);
        map.put("UserId", userId);
        map.put("bcagent", bcAgent);
        map.put("senderid", senderId);
        map.put("receiverid", receiverId);
        // senderId goes in the body but not into the checksum, which covers only
        // bcAgent|receiverId.
        map.put(ContentValue.checksum, MyUtils.encryption("BENEFICIARYOTPRESEND", bcAgent + "|" + receiverId, userId));

        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/BENEFICIARYOTPRESEND", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String code = jsonObject1.getString("Statuscode");
                    if (code.equalsIgnoreCase("TXN")) {
                        Toast.makeText(ProceedRegisterUser.this, "OTP Sent!!", Toast.LENGTH_SHORT).show();
                    } else if (code.equalsIgnoreCase("ERR")) {
                        Toast.makeText(ProceedRegisterUser.this, "OTP Didn't sent", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProceedRegisterUser.this, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are silent, so no toast appears.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
        };
        // No retry policy is set here, so Volley's default timeout and retries apply.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Checks the entered OTP for receiverId. On TXN the OTP dialog closes and a result dialog
     * reloads the sender on OK. On ERR the OTP dialog stays open so another code can be tried.
     */
    private void validateOTPforBeneficiery(String receiverId, String otpValue, final AlertDialog alertDialog1) {
        final ProgressDialog pDialog = new ProgressDialog(ProceedRegisterUser.this);

        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getRequestQueue();

        Map<String, String> map = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        map.put("Token", finalToken);
        map.put("UserId", userId);
        map.put("bcagent", bcAgent);
        map.put("verficationcode", otpValue);
        map.put("receiverid", receiverId);
        // Checksum payload is bcAgent|receiverId|otp, in that order.
        map.put(ContentValue.checksum, MyUtils.encryption("BENEFICIARYOTPVALIDATION", bcAgent + "|" + receiverId + "|" + otpValue , userId));

        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/BENEFICIARYOTPVALIDATION", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String code = jsonObject1.getString("Statuscode");
                    if (code.equalsIgnoreCase("TXN")) {

                        alertDialog1.dismiss();
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        JSONObject object1 = jsonArray.getJSONObject(0);
                        // receiverregistrationvalidateres arrives as a string that holds JSON, so
                        // it is parsed a second time to read status.
                        String registrationRes = object1.getString("receiverregistrationvalidateres");
                        JSONObject object = new JSONObject(registrationRes);
                        String status = object.getString("status");
                        // Only status "1" counts as registered. Any other value is shown verbatim
                        // as the alert message.
                        if (status.equalsIgnoreCase("1")) {

                            AlertDialog.Builder builder= new AlertDialog.Builder(ProceedRegisterUser.this);
                            builder.setTitle("Info!!!");
                            builder.setMessage(name+" is Registered as Beneficiary");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Both outcomes reload sender details so the list reflects the
                                    // server state, including the new beneficiary.
                                    get_All_Detail(mobileNumberStr);
                                }
                            });
                            builder.show();
                        }else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ProceedRegisterUser.this);
                            builder.setTitle("Alert!!!");
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    get_All_Detail(mobileNumberStr);
                                }
                            });
                            builder.show();
                        }


                    } else if (code.equalsIgnoreCase("ERR")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        JSONObject object1 = jsonArray.getJSONObject(0);
                        // ERR replies use the same nested string as TXN. If status is absent, the
                        // lookup throws and only a stack trace is printed.
                        String registrationRes = object1.getString("receiverregistrationvalidateres");
                        JSONObject object = new JSONObject(registrationRes);
                        String status = object.getString("status");
                        Toast.makeText(ProceedRegisterUser.this, "" + status, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProceedRegisterUser.this, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The OTP dialog stays open after a network error, so Confirm can be pressed
                // again.
                pDialog.dismiss();

            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Binds every view field this class uses. The header title comes from the included header
     * layout, and the rest come from the activity layout.
     */
    private void register() {
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.tv_header_title);
        headername.setText("Money Transfer");
        cashwalletAmount = (TextView) findViewById(R.id.cashwalletAmount);
        senderNameTxt = (TextView) findViewById(R.id.senderNameTxt);
        montlyLimitTxt = (TextView) findViewById(R.id.montlyLimitTxt);
        availableLimit = (TextView) findViewById(R.id.availableLimit);
        addBeneficieryBtn = (Button) findViewById(R.id.addBeneficieryBtn);
        beneficieryRecyclerView = (RecyclerView) findViewById(R.id.beneficieryRecyclerView);
        addKyc_Btn = (Button) findViewById(R.id.addKyc_Btn);
        kycStatusTT = (TextView)findViewById(R.id.kycStatusTT);
        refundRequestBtn = (Button)findViewById(R.id.refundRequestBtn);
    }

    /**
     * Fetches the sender for a mobile number and rebuilds the screen from it: name, limits, KYC
     * label and the beneficiary list. It runs from onCreate and again after each OTP result
     * dialog.
     */
    private void get_All_Detail(String mobileNumberStr) {
        // Clears first and notifies any existing adapter, so old rows disappear while the reload
        // is pending. If the reload fails, the list stays empty.
        beneArrayList.clear();
        if (dmt != null) {
            dmt.notifyDataSetChanged();
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While validating your number..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> map = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        map.put("Token", finalToken);
        map.put("UserId", userId);
        map.put("bcagent", bcAgent);
        map.put("Mobileno", mobileNumberStr);
        // Checksum payload is bcAgent|mobile. The parameter shadows the field of the same name, so
        // this request uses the argument.
        map.put(ContentValue.checksum, MyUtils.encryption("Issendervalidate", bcAgent + "|" + mobileNumberStr , userId));

        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/Issendervalidate", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String benficiaryFlag, beneName;
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String code = jsonObject1.getString("Statuscode");
                    if (code.equals("TXN")) {
                        JSONArray array = jsonObject1.getJSONArray("Data");
                        JSONObject object = array.getJSONObject(0);
                        // senderdetailsres is a JSON string inside the response and must be parsed
                        // again. senderdetail and receiverdetail both live inside it.
                        String senderDetailRes = object.getString("senderdetailsres");
                        JSONObject jsonSenderDetail = new JSONObject(senderDetailRes);
                        JSONObject jsonSenderDetilsResponse = jsonSenderDetail.getJSONObject("senderdetail");
                        senderNameStr = jsonSenderDetilsResponse.getString("sendername");
                        senderAvailableLimit = jsonSenderDetilsResponse.getString("AviableLimit");
                        transactionDone = jsonSenderDetilsResponse.getString("TransactionDone");
                        kycStatusStr = jsonSenderDetilsResponse.getString("kycstatus");
                        // The monthly limit is the available limit plus transactions done. For
                        // example, AviableLimit "20000" and TransactionDone "5000.5" give 25000.5.
                        // The label then shows "₹ 20000" for available and "₹ 25000.5" for
                        // monthly. A non-numeric value throws, and the catch only dismisses the
                        // progress dialog.
                        double result =  Double.parseDouble(senderAvailableLimit)+ Double.parseDouble(transactionDone);
                        senderNameTxt.setText(senderNameStr);
                        availableLimit.setText("\u20B9 " + twoDForm.format(Double.parseDouble(senderAvailableLimit)));
                        montlyLimitTxt.setText(String.valueOf("\u20B9 " +twoDForm.format(Double.parseDouble(String.valueOf(result)))));

                        // Maps kycstatus codes: "0" gives Pending, "1" Processing, "2" Completed
                        // and "3" Reject. Any other code leaves the label with its previous text.
                        if (kycStatusStr.equalsIgnoreCase("2")) {
                            kycStatusTT.setText("Completed");
                        } else if (kycStatusStr.equalsIgnoreCase("0")){
                            kycStatusTT.setText("Pending");
                        } else if(kycStatusStr.equalsIgnoreCase("1")){
                            kycStatusTT.setText("Processing");
                        } else if(kycStatusStr.equalsIgnoreCase("3")){
                            kycStatusTT.setText("Reject");
                        }


                        // Dismissed once sender fields are shown, before the beneficiaries are
                        // parsed. The later dismiss calls have no further effect.
                        progressDialog.dismiss();

                        JSONObject beneDetailJsonObject = jsonSenderDetail.getJSONObject("receiverdetail");
                        // "receiver" may be an array or a single object. The test checks whether
                        // "receiver" itself is an array.
                        if (beneDetailJsonObject.optJSONArray("receiver") != null) {
                            JSONArray beneArray = beneDetailJsonObject.getJSONArray("receiver");
                            for (int i = 0; i < beneArray.length(); i++) {
                                BeneModel beneModel = new BeneModel();
                                JSONObject beneJsonObject = beneArray.getJSONObject(i);
                                benficiaryFlag = beneJsonObject.getString("beneficiarystatus");
                                // Only receivers with beneficiarystatus "1" are listed. Their
                                // verify status is that same "1".
                                if (benficiaryFlag.equalsIgnoreCase("1")) {
                                    String receiverId = beneJsonObject.getString("receiverid");
                                    String receiverName = beneJsonObject.getString("receivername");
                                    String receiverMobile = beneJsonObject.getString("receivermobilenumber");
                                    String receiverEmail = beneJsonObject.getString("receiveremailid");
                                    String relationshipId = beneJsonObject.getString("relationshipid");
                                    String bank = beneJsonObject.getString("bank");
                                    String ifscno = beneJsonObject.getString("ifscode");
                                    String impsstatus = beneJsonObject.getString("impsstatus");
                                    String neftflag = beneJsonObject.getString("neftflag");
                                    String AC = beneJsonObject.getString("accountnumber");

                                    beneModel.setReceiverId(receiverId);
                                    beneModel.setReceiverName(receiverName);
                                    beneModel.setReceiverMobile(receiverMobile);
                                    beneModel.setReceiverEmail(receiverEmail);
                                    beneModel.setRelationshipid(relationshipId);
                                    beneModel.setBank(bank);
                                    beneModel.setIfscno(ifscno);
                                    beneModel.setAccount(AC);
                                    beneModel.setImpsStatus(impsstatus);
                                    beneModel.setNeftFlag(neftflag);
                                    beneModel.setVerifyStaus(benficiaryFlag);

                                    beneArrayList.add(beneModel);
                                } else {
                                    Log.e("ArrayNotAdded", "not added");
                                }
                            }
                            progressDialog.dismiss();
                        } else {
                            // A single receiver is not filtered on beneficiarystatus. Its verify
                            // status comes from benebankvalidatestatus instead.
                            BeneModel beneModel = new BeneModel();
                            JSONObject beneJsonObject = beneDetailJsonObject.getJSONObject("receiver");
                            String receiverId = beneJsonObject.getString("receiverid");
                            beneName = beneJsonObject.getString("receivername");

                            // Compares against the text "null". org.json's getString also yields
                            // that text for a JSON null, so both mean no beneficiary, and a toast
                            // is shown instead of a row.
                            if (!receiverId.equalsIgnoreCase("null")) {

                                String receiverMobile = beneJsonObject.getString("receivermobilenumber");
                                String receiverEmail = beneJsonObject.getString("receiveremailid");
                                String relationshipId = beneJsonObject.getString("relationshipid");
                                String bank = beneJsonObject.getString("bank");
                                String ifscno = beneJsonObject.getString("ifscode");
                                String impsstatus = beneJsonObject.getString("impsstatus");
                                String neftflag = beneJsonObject.getString("neftflag");
                                String benebankvalidatestatus = beneJsonObject.getString("benebankvalidatestatus");
                                String AC = beneJsonObject.getString("accountnumber");
                                beneModel.setReceiverId(receiverId);
                                beneModel.setReceiverName(beneName);
                                beneModel.setReceiverMobile(receiverMobile);
                                beneModel.setReceiverEmail(receiverEmail);
                                beneModel.setRelationshipid(relationshipId);
                                beneModel.setBank(bank);
                                beneModel.setIfscno(ifscno);
                                beneModel.setAccount(AC);
                                beneModel.setImpsStatus(impsstatus);
                                beneModel.setNeftFlag(neftflag);
                                beneModel.setVerifyStaus(benebankvalidatestatus);
                                beneArrayList.add(beneModel);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(ProceedRegisterUser.this, "Beneficiary Not Found", Toast.LENGTH_SHORT).show();
                            }

                        }
                        Log.e("Att", String.valueOf(beneArrayList));

                        // A fresh adapter and layout manager are set on every successful load. dmt
                        // keeps the newest adapter so the next reload can clear it. An empty list
                        // still gets an adapter, with no rows.
                        dmt = new AdapterDMT(beneArrayList, ProceedRegisterUser.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProceedRegisterUser.this, LinearLayoutManager.VERTICAL, false);
                        beneficieryRecyclerView.setLayoutManager(linearLayoutManager);
                        beneficieryRecyclerView.setAdapter(dmt);
                    } else
                        {
                        // A non-TXN status only shows a generic toast, and the sender labels keep
                        // their previous values.
                        progressDialog.dismiss();
                        Toast.makeText(ProceedRegisterUser.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // 50 000 ms timeout with Volley's default retry count and backoff.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
    }


    /**
     * Public, with a single View parameter, which is the signature Android needs for an
     * android:onClick handler. It routes to onBackPressed, so it also opens DMT_Activity.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Built on first use by getRequestQueue and released in onDestroy. All requests in this class
     * go through it.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Lazily creates one Volley queue for this activity, so repeated calls share its threads and
     * cache.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(this);
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads and clears the field. A call after this would build
        // a new queue instead of using a stopped one.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then DMT_Activity is started. Back therefore always lands
        // on that screen, whichever screen opened this one.
        super.onBackPressed();
        startActivity(new Intent(this,DMT_Activity.class));
    }
}
