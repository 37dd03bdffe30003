/*
 * Looks up a customer's gold-service registration by mobile number, shows it in read-only fields,
 * and then runs one of three flows chosen by the "from_to" extra. The "buy" flow is verify, then
 * send an OTP, then validate it, then open Paymentmethod. The "sell" flow is a balance check,
 * verify, send an OTP, validate it, confirm the sale, then open SellGoldSuccess. The "deliver"
 * flow is a balance check followed by GoldDeliveryForm. Each step is a Volley POST whose success
 * callback starts the next step, and later steps read fields written by earlier responses (GoldId
 * and nameStr from the registration lookup, txid from the verify call), so that order must hold.
 * Every request goes through one lazily built queue and carries UserId and a Token built from the
 * stored token; all but one also add a checksum field.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three listener interfaces serve the four-digit OTP entry: typing lands in a hidden EditText
 * and is mirrored into four visible boxes.
 */
public class GoldRegisterNumber extends AppCompatActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    Button Proceed_to_Buy_Btn;
    ImageView back;
    /**
     * Read-only views that show the registration record returned by checkForRegistration, plus the
     * balance passed in by the caller.
     */
    TextView nameET, mobileNumberET, pancardET, accountNo_ET, ifscET, bankET, goldET;
    /**
     * nameStr, mobileStr, pancardStr, accountStr, ifscStr, bankStr, emailStr and GoldId are
     * written by the registration response; GoldId and nameStr are then sent in the later
     * requests. goldBalanceStr comes from the intent as a gram amount held as text.
     */
    String nameStr, mobileStr, pancardStr, accountStr, ifscStr, bankStr, emailStr, GoldId, goldBalanceStr, userId;
    /**
     * The five OTP fields below are rebound to new views each time openOTPDialog inflates a
     * dialog, so the listeners always act on the dialog opened most recently.
     */
    EditText mPinFirstDigitEditText;
    EditText mPinSecondDigitEditText;
    EditText mPinThirdDigitEditText;
    EditText mPinForthDigitEditText;
    EditText mPinHiddenEditText;
    /**
     * mobile, rate_ID, gold_amount and gold_gram come from the intent and go into the verify, OTP
     * and confirm bodies. The capitalised names from Amount to Status are filled from the
     * sell-confirm response and passed to the success screen.
     */
    String intentHandleStr, mobile, rate_ID, gold_amount, gold_gram, Amount, QuantityInGrams, PriceInGrams, CustName, Mobile, Email, TransactionId, RateId, Status;
    /**
     * validateOTP holds the endpoint name chosen in validateOTP(). txid is set from the verify
     * response and later sent to the sell confirm or passed to Paymentmethod. The transfer and
     * bank fields come from the sell-confirm response.
     */
    String validateOTP, currentGoldPrice, transferMode, charges, actualtransferAmt, account, ifsc, bank, dateTime, txid;
    /**
     * productCode, coinWeigh, makingCharge and skuNumber are the delivery extras forwarded to
     * GoldDeliveryForm. The request methods declare their own local finalToken, so this field is
     * not the one they send.
     */
    String finalToken, productCode, coinWeigh, makingCharge,skuNumber;
    /**
     * Built on first use by getRequestQueue and set back to null in onDestroy.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before register(), because findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.activity_gold_register_number);
        // Binds the views first, so the button text can be set in the branches below.
        register();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GoldRegisterNumber.this);// getting data from shared prefrence
        // May be null if the key was never stored. It is fed into MyUtils.token and the checksums,
        // and is sent as UserId.
        userId = preferences.getString("username", null);

        // The caller must supply "from_to"; with a null value the equalsIgnoreCase call on the
        // next line would throw.
        intentHandleStr = getIntent().getStringExtra("from_to");
        // Buy and sell read the same extras. Any other value, including "deliver", takes the
        // delivery branch.
        if (intentHandleStr.equalsIgnoreCase("buy") || intentHandleStr.equalsIgnoreCase("sell")) {
            mobile = getIntent().getStringExtra("number");
            rate_ID = getIntent().getStringExtra("rateid");
            gold_amount = getIntent().getStringExtra("gold_amount");
            gold_gram = getIntent().getStringExtra("gold_gram");
            currentGoldPrice = getIntent().getStringExtra("current_gold_price");
            // Kept as text and parsed with Double.parseDouble only when the button is pressed.
            goldBalanceStr = getIntent().getStringExtra("availble_gold");

            if (intentHandleStr.equalsIgnoreCase("buy")) {
                Proceed_to_Buy_Btn.setText("Proceed to Buy");
            } else {
                Proceed_to_Buy_Btn.setText("Proceed to Sell");
            }
        } else {
            // Any mode other than buy or sell is labelled for delivery, but the click handler acts
            // only when the mode equals "deliver", ignoring case.
            Proceed_to_Buy_Btn.setText("Proceed to Delivery");
            mobile = getIntent().getStringExtra("number");
            skuNumber = getIntent().getStringExtra("sku");
            coinWeigh = getIntent().getStringExtra("coinWeigh");
            productCode = getIntent().getStringExtra("productCode");
            makingCharge = getIntent().getStringExtra("makingCharge");
            goldBalanceStr = getIntent().getStringExtra("availble_gold");
        }
        // Runs on every create. Its asynchronous response sets GoldId and nameStr, which the buy,
        // sell and delivery steps send later.
        checkForRegistration();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the onBackPressed override, which also opens GoldNumberValidate for
                // the current mode.
                onBackPressed();
            }
        });

        Proceed_to_Buy_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the mode. Buy has no balance check, while sell and deliver compare
                // the held balance with the amount requested.
                if (intentHandleStr.equalsIgnoreCase("buy")) {
                    buyVerify();
                } else if (intentHandleStr.equalsIgnoreCase("sell")) {
                    // Compared as doubles: a balance "1.5" against gold_gram "2.0" fails, so the
                    // low-balance dialog shows instead of the verify call. Either value being null
                    // or non-numeric throws NumberFormatException here.
                    if (Double.parseDouble(goldBalanceStr) >= Double.parseDouble(gold_gram)) {
                        sellVerify();
                    } else {
                        enoughBalance(goldBalanceStr);
                    }
                } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
                    // Same check against the coin weight: a balance "0.5" with coinWeigh "1" opens
                    // the low-balance dialog.
                    if (Double.parseDouble(goldBalanceStr) >= Double.parseDouble(coinWeigh)) {
                        Intent deliveryForm = new Intent(GoldRegisterNumber.this, GoldDeliveryForm.class);

                        deliveryForm.putExtra("sku", skuNumber);
                        // Null if the registration lookup has not yet returned a record.
                        deliveryForm.putExtra("goldid", GoldId);
                        deliveryForm.putExtra("availableGold", goldBalanceStr);
                        deliveryForm.putExtra("coinWeigh", coinWeigh);
                        deliveryForm.putExtra("productCode", productCode);
                        deliveryForm.putExtra("makingCharge", makingCharge);

                        startActivity(deliveryForm);
                    } else {
                        enoughBalance(goldBalanceStr);
                    }
                }
            }
        });

    }

    /**
     * Creates the queue only once per activity instance, so every request method shares the same
     * dispatcher threads.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(GoldRegisterNumber.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping ends the queue's dispatchers; clearing the field lets getRequestQueue build a
        // fresh queue if a request is started again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * First sell step: posts the rate, grams and amount, and on status "TXN" stores the returned
     * tx_id and asks for the sell OTP.
     */
    public void sellVerify() {
        ProgressDialog pDialog;
        try {
            // Unlike the other steps, this progress dialog uses the MyTheme style.
            pDialog = new ProgressDialog(GoldRegisterNumber.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue queue = getRequestQueue();
            Map<String, String> newsList = new HashMap<>();

            SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
            String token = preferences.getString("token", null);
            String finalToken = MyUtils.token(userId, token);


            // Two ids are sent: "user_id" carries the gold-service GoldId from the lookup, and
            // "UserId" carries the app user from preferences.
            newsList.put("user_id", GoldId);
            newsList.put("UserId", userId);
            newsList.put("Token", finalToken);

            newsList.put("rate_id", rate_ID);
            // The "gold_amount" key carries the gram quantity, and "sell_price" carries the money
            // amount.
            newsList.put("gold_amount", gold_gram);
            newsList.put("sell_price", gold_amount);
            // The checksum input joins the same three values with "|" in the order rate, grams,
            // amount; for example rate "R1", grams "0.5" and amount "2500" give "R1|0.5|2500".
            newsList.put(ContentValue.checksum, MyUtils.encryption("SellVerifyForGold", rate_ID+ "|" + gold_gram+ "|" + gold_amount, userId));
            JSONObject jsonBody = new JSONObject(newsList);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.gold-service.example/api/SellVerifyForGold", jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Builds a copy of the response from its string form; field access below
                        // works on that copy.
                        JSONObject responseList = new JSONObject(String.valueOf(response));
                        String code = responseList.getString("Statuscode");
                        // "TXN" is this endpoint's success code; any other code shows the server's
                        // Message text.
                        if (code.equals("TXN")) {
                            JSONObject otpdata = responseList.getJSONObject("Data");
                            txid = otpdata.getString("tx_id");
                            // Called before this dialog is dismissed, so the OTP step's own
                            // progress dialog is already showing when this one closes.
                            sendFinalOTP_Sell();
                            pDialog.dismiss();
                        } else {
                            String message = responseList.getString("Message");
                            Toast.makeText(GoldRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // JSON errors, such as a missing Data object or tx_id, reach here and are
                        // shown as the exception message.
                        Toast.makeText(GoldRegisterNumber.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors only close the dialog; the user gets no message.
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(jsonObjectRequest);
            // 60000 ms per attempt with no retry. The other requests in this class use the same
            // policy.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            // An exception while building the request is only printed.
            e.printStackTrace();
        }
    }

    /**
     * First buy step: posts the rate, grams and amount, then branches on both the status code and
     * whether a tx_id came back.
     */
    public void buyVerify() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setTitle("Please Wait");
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("user_id", GoldId);
        stringMap.put("UserId", userId);
        stringMap.put("Token", finalToken);
        stringMap.put("rate_id", rate_ID);
        stringMap.put("gold_amount", gold_gram);
        stringMap.put("buy_price", gold_amount);
        // Same checksum layout as the sell verify, rate|grams|amount, but with "BuyVerifyForGold"
        // as the first argument.
        stringMap.put(ContentValue.checksum, MyUtils.encryption("BuyVerifyForGold", rate_ID + "|" + gold_gram + "|" + gold_amount, userId));
        JSONObject jsonBody = new JSONObject(stringMap);
        // the session token is left out of the log
        JSONObject loggedBody = new JSONObject(stringMap);
        loggedBody.remove("Token");
        // Written at error level under a fixed tag.
        Log.e("buyverifygold_request", loggedBody.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/BuyVerifyForGold", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("buyverifygold_response", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    // "TXN" alone is not enough: the tx_id check below decides whether the flow
                    // continues.
                    if (code.equals("TXN")) {
                        JSONObject otpdata = responseList.getJSONObject("Data");
                        // Searches the whole response text for "tx_id", not just the Data object.
                        // If that text is missing, the expiry dialog is shown.
                        if (String.valueOf(responseList).contains("tx_id")) {
                            txid = otpdata.getString("tx_id");
                            sendFinalOTP_Buy();
                            pDialog.dismiss();
                        } else {
                            // expire_time_view dialog whose done button sends the user to
                            // GoldInvestment; the dialog cannot be cancelled, so that button is
                            // the only way out.
                            AlertDialog alertDialog = new AlertDialog.Builder(GoldRegisterNumber.this).create();
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.expire_time_view, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button done_Btn = view.findViewById(R.id.done_Btn);
                            done_Btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(GoldRegisterNumber.this, GoldInvestment.class));
                                }
                            });
                            alertDialog.setView(view);
                            alertDialog.show();
                            // Set after show(); it still takes effect on the visible dialog.
                            alertDialog.setCancelable(false);
                            pDialog.dismiss();
                        }
                    } else {
                        // Non-"TXN" codes show the same expiry dialog rather than the server
                        // message.
                        AlertDialog alertDialog = new AlertDialog.Builder(GoldRegisterNumber.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.expire_time_view, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button done_Btn = view.findViewById(R.id.done_Btn);
                        done_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(GoldRegisterNumber.this, GoldInvestment.class));
                            }
                        });
                        alertDialog.setView(view);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Parse failures are printed and only the progress dialog is closed.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Second buy step: asks for an OTP for the customer's mobile with name, amount and grams, and
     * opens the OTP dialog on status "OSS".
     */
    private void sendFinalOTP_Buy() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Mobile", mobile);
        // Name comes from the registration lookup; it stays null if that response has not set it.
        stringMap.put("CustName", nameStr);
        stringMap.put("Amount", gold_amount);
        stringMap.put("Grams", gold_gram);
        stringMap.put("UserId", userId);
        stringMap.put("Token", finalToken);

        // Checksum input is mobile|name|amount|grams, for example "5551234567|Ana|2500|0.5".
        stringMap.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForBuyGold", mobile + "|" + nameStr + "|" + gold_amount + "|" + gold_gram, userId));
        JSONObject jsonBody = new JSONObject(stringMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/GoldSendOtpForBuyGold", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response_Res", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    // OTP-sending endpoints report success as "OSS", not the "TXN" used by verify
                    // and confirm calls.
                    if (code.equals("OSS")) {
                        pDialog.dismiss();
                        // The progress dialog is closed before the OTP dialog opens, so the two
                        // never stack.
                        openOTPDialog();
                    } else {
                        Toast.makeText(GoldRegisterNumber.this, "Something went wrong, OTP couldn't sent" , Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Second sell step. It keys the OTP on GoldId rather than on mobile and name. The sell resend
     * link also calls it.
     */
    private void sendFinalOTP_Sell() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> newsList = new HashMap<>();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        newsList.put("GoldId", GoldId);
        newsList.put("QuantityInGrams", gold_gram);
        newsList.put("Amount", gold_amount);
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        // Checksum input is GoldId|grams|amount.
        newsList.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForSellingGold", GoldId + "|" + gold_gram + "|" + gold_amount, userId));
        JSONObject jsonBody = new JSONObject(newsList);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/GoldSendOtpForSellingGold", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response_Res", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    if (code.equals("OSS")) {
                        pDialog.dismiss();
                        Toast.makeText(GoldRegisterNumber.this, "OTP sent!", Toast.LENGTH_SHORT).show();
                        // Every success inflates a new OTP dialog and rebinds the digit fields;
                        // when reached from the resend link this opens a second dialog over the
                        // first.
                        openOTPDialog();
                    } else {
                        String message = responseList.getString("Message");
                        Toast.makeText(GoldRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows the held balance and routes to the sell or delivery screen. The parameter shadows the
     * field of the same name, with the same value at both call sites.
     */
    private void enoughBalance(String goldBalanceStr) {
        AlertDialog alertDialog = new AlertDialog.Builder(GoldRegisterNumber.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.enough_balance, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button done_Btn = view.findViewById(R.id.done_Btn);
        TextView availbleGoldET = view.findViewById(R.id.availbleGoldET);
        // For a balance "0.5" the text reads "Available Gold Balance 0.5 Gms".
        availbleGoldET.setText("Available Gold Balance " + goldBalanceStr + " Gms");
        done_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the sell and deliver paths call this method, so the else branch covers
                // delivery.
                if (intentHandleStr.equalsIgnoreCase("sell")) {
                    startActivity(new Intent(GoldRegisterNumber.this, Goldsell.class));
                } else {
                    startActivity(new Intent(GoldRegisterNumber.this, Golddeliver.class));
                }
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Binds the registration views and the action button. It must run after setContentView and
     * before any of these fields are used.
     */
    private void register() {
        Proceed_to_Buy_Btn = findViewById(R.id.Proceed_to_Buy_Btn);
        back = findViewById(R.id.back);
        nameET = findViewById(R.id.nameET);
        mobileNumberET = findViewById(R.id.mobileNumberET);
        pancardET = findViewById(R.id.pancardET);
        accountNo_ET = findViewById(R.id.accountNo_ET);
        ifscET = findViewById(R.id.ifscET);
        bankET = findViewById(R.id.bankET);
        goldET = findViewById(R.id.goldET);
    }

    /**
     * Asks whether the mobile is registered for the gold service. On "TXN" it stores the customer
     * record and fills the views; on any other code it shows a generic toast.
     */
    private void checkForRegistration() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> newsList = new HashMap<>();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        newsList.put("Mobile", mobile);
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        // This checksum uses the mobile number alone as its input.
        newsList.put(ContentValue.checksum, MyUtils.encryption("IsCustomerRegisteredForGoldService", mobile, userId));
        JSONObject jsonBody = new JSONObject(newsList);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/IsCustomerRegisteredForGoldService", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    Log.e("response_Res", code);
                    if (code.equals("TXN")) {
                        pDialog.dismiss();
                        // Data is an array here, unlike the verify responses where it is an
                        // object.
                        JSONArray regArray = responseList.getJSONArray("Data");
                        // Each element overwrites the same fields, so with several records the
                        // last one wins. An empty array leaves the fields unchanged before
                        // settheValue runs.
                        for (int i = 0; i < regArray.length(); i++) {
                            JSONObject regObject = regArray.getJSONObject(i);
                            nameStr = regObject.getString("CustName");
                            mobileStr = regObject.getString("Mobile");
                            pancardStr = regObject.getString("PanNo");
                            accountStr = regObject.getString("Account");
                            ifscStr = regObject.getString("Ifsc");
                            bankStr = regObject.getString("BankName");
                            GoldId = regObject.getString("GoldId");
                            emailStr = regObject.getString("Email");
                            // These six values are read and discarded, but getString still throws
                            // if a key is missing, which skips settheValue and jumps to the catch
                            // block.
                            String id = regObject.getString("Id");
                            String address = regObject.getString("Address");
                            String city = regObject.getString("City");
                            String state = regObject.getString("State");
                            String pincode = regObject.getString("Pincode");
                            String reqDate = regObject.getString("ReqDate");
                        }
                        // Runs only after the loop finishes, so the views show the values of the
                        // last record.
                        settheValue();
                    } else {
                        Toast.makeText(GoldRegisterNumber.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Unlike the other steps, this one also shows a toast on a network error.
                Toast.makeText(GoldRegisterNumber.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Copies the stored strings into the views. The gold field shows the balance from the intent,
     * not a value from the lookup.
     */
    private void settheValue() {
        try {
            nameET.setText(nameStr);
            mobileNumberET.setText(mobileStr);
            pancardET.setText(pancardStr);
            accountNo_ET.setText(accountStr);
            ifscET.setText(ifscStr);
            bankET.setText(bankStr);
            goldET.setText(goldBalanceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the OTP dialog: a hidden entry field mirrored into four boxes, a verify button, a
     * close icon, and a resend link that appears after a 30-second countdown.
     */
    private void openOTPDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(GoldRegisterNumber.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.validate_otp_dialog, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fields are reassigned to this dialog's views before setPINListeners attaches the
        // watcher and the listeners to them.
        mPinFirstDigitEditText = view.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = view.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = view.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = view.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = view.findViewById(R.id.pin_hidden_edittext);
        setPINListeners();

        LinearLayout resendeotp = view.findViewById(R.id.resendeotp);
        TextView numberHidden = view.findViewById(R.id.numberHidden);
        TextView autoTimer = view.findViewById(R.id.autoTimer);
        Button verify_Btn = view.findViewById(R.id.verify_Btn);

        // Shows the first four characters followed by six X's, so "5551234567" becomes
        // "5551XXXXXX". A mobile shorter than four characters makes substring throw.
        numberHidden.setText("customer number " + mobile.substring(0, 4) + "XXXXXX");

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the countdown and any request already sent
                // keep running.
                alertDialog.dismiss();
            }
        });

        verify_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden field holds the whole typed OTP. Only an empty value is blocked, so
                // fewer than four digits are still sent.
                String validOTPStr = mPinHiddenEditText.getText().toString();
                if (validOTPStr.equalsIgnoreCase("")) {
                    mPinHiddenEditText.setError("Enter OTP");
                } else {
                    validateOTP(validOTPStr);
                }
            }
        });

        try {
            // Runs for 30000 ms with a tick every 1000 ms. Whole seconds are shown without
            // padding: 25000 ms left gives "Timer 00:25", and 9000 ms gives "Timer 00:9".
            new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    autoTimer.setText("Timer " + "00:" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    // The resend link becomes visible once the 30 seconds have elapsed.
                    resendeotp.setVisibility(View.VISIBLE);
                }
            }.start();

            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Buy resends through buy_ResendOTP, which keeps this dialog open. Sell calls
                    // sendFinalOTP_Sell, which opens a new OTP dialog on success. Delivery never
                    // shows this dialog.
                    if (intentHandleStr.equalsIgnoreCase("buy")) {
                        buy_ResendOTP();
                    } else if (intentHandleStr.equalsIgnoreCase("sell")) {
                        sendFinalOTP_Sell();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is attached before show() so the inflated layout is what appears.
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Posts mobile and name to the sell-login OTP endpoint without a checksum, and only shows a
     * toast on "OSS".
     */
    private void sell_ResendOTP() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        Map<String, String> newsList = new HashMap<>();
        newsList.put("Mobile", mobile);
        newsList.put("CustName", nameStr);
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        JSONObject jsonBody = new JSONObject(newsList);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/GoldSendOtpForSellProcessLogin", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response_Res", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    if (code.equals("OSS")) {
                        pDialog.dismiss();
                        Toast.makeText(GoldRegisterNumber.this, "OTP Sent!", Toast.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same request body and checksum as sendFinalOTP_Buy, but success only shows a toast, so the
     * OTP dialog already on screen stays in use.
     */
    private void buy_ResendOTP() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> newsList = new HashMap<>();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        newsList.put("Mobile", mobile);
        newsList.put("CustName", nameStr);
        newsList.put("Amount", gold_amount);
        newsList.put("Grams", gold_gram);
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        newsList.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForBuyGold", mobile + "|" + nameStr + "|" + gold_amount + "|" + gold_gram, userId));
        JSONObject jsonBody = new JSONObject(newsList);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/GoldSendOtpForBuyGold", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response_Res", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    if (code.equals("OSS")) {
                        pDialog.dismiss();
                        Toast.makeText(GoldRegisterNumber.this, "OTP Sent!", Toast.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Picks the validation endpoint from the mode, posts mobile and OTP, and on "TXN" continues to
     * payment (buy) or to the sale confirmation (sell).
     */
    private void validateOTP(String validOTPStr) {
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            // Only the buy and sell flows open the OTP dialog, so one of these two branches always
            // sets the name before it is used below.
            validateOTP = "GoldOtpValidateForRegistration";
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            validateOTP = "GoldOtpValidateForSellProcessLogin";
        }
        ProgressDialog pDialog;
        pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // The endpoint name is appended to the fixed base path.
        String Url = "https://api.gold-service.example/api/" + validateOTP;
        RequestQueue queue = getRequestQueue();
        Map<String, String> newsList = new HashMap<>();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        newsList.put("Mobile", mobile);
        newsList.put("Otp", validOTPStr);
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        // Both checksums use mobile|otp, for example "5551234567|1234", and differ only in the
        // method name passed first.
        if (validateOTP.equals("GoldOtpValidateForRegistration")) {
            newsList.put(ContentValue.checksum, MyUtils.encryption("GoldOtpValidateForRegistration", mobile + "|" + validOTPStr, userId));
        } else if (validateOTP.equals("GoldOtpValidateForSellProcessLogin")) {
            newsList.put(ContentValue.checksum, MyUtils.encryption("GoldOtpValidateForSellProcessLogin", mobile + "|" + validOTPStr, userId));
        }
        JSONObject jsonBody = new JSONObject(newsList);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("response_Res", response.toString());
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    if (code.equals("TXN")) {
                        // Buy hands txid from buyVerify, GoldId from the lookup and the intent
                        // values to Paymentmethod. Sell goes on to the confirmation request
                        // instead.
                        if (intentHandleStr.equalsIgnoreCase("buy")) {
                            Intent paymethod = new Intent(GoldRegisterNumber.this, Paymentmethod.class);
                            paymethod.putExtra("from_to", "buy");
                            paymethod.putExtra("txnid", txid);
                            paymethod.putExtra("rateid", rate_ID);
                            paymethod.putExtra("goldid", GoldId);
                            paymethod.putExtra("gold_amount", gold_amount);
                            paymethod.putExtra("gold_gram", gold_gram);
                            paymethod.putExtra("current_gold_price", currentGoldPrice);
                            startActivity(paymethod);
                        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
                            sellConfirmForGold();
                        }
                        // Closed after the next step has been started, whatever the mode.
                        pDialog.dismiss();
                    } else {
                        String message = responseList.getString("Message");
                        Toast.makeText(GoldRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Final sell step: sends the verified transaction and rate, then on "TXN" opens
     * SellGoldSuccess with the settlement details from the response.
     */
    private void sellConfirmForGold() {
        final ProgressDialog pDialog = new ProgressDialog(GoldRegisterNumber.this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper preferences = new SharedPrefHelper(GoldRegisterNumber.this);
        String token = preferences.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        RequestQueue queue = getRequestQueue();
        Map<String, String> newsList = new HashMap<>();
        newsList.put("UserId", userId);
        newsList.put("Token", finalToken);
        newsList.put("GoldId", GoldId);
        // txid is sent under both "TransactionId" and "tx_id".
        newsList.put("TransactionId", txid);
        newsList.put("GoldRateId", rate_ID);
        newsList.put("QuantityInGrams", gold_gram);
        newsList.put("Amount", gold_amount);
        // The per-gram price is the current_gold_price extra passed in by the caller.
        newsList.put("PriceInGrams", currentGoldPrice);
        newsList.put("tx_id", txid);
        // Checksum order is GoldId|txid|rate|grams|price|amount|txid, with txid both second and
        // last; for example "G1|T9|R1|0.5|5000|2500|T9".
        newsList.put(ContentValue.checksum, MyUtils.encryption("SellConfirmForGold", GoldId + "|" + txid + "|" + rate_ID + "|" + gold_gram + "|" + currentGoldPrice + "|" + gold_amount + "|" + txid, userId));
        JSONObject jsonBody = new JSONObject(newsList);
        // the session token is left out of the log
        JSONObject loggedBody = new JSONObject(newsList);
        loggedBody.remove("Token");
        // Printed to standard output as well, with the token already removed.
        System.out.println("GOLD REQ " + loggedBody);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.gold-service.example/api/SellConfirmForGold", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseList = new JSONObject(String.valueOf(response));
                    String code = responseList.getString("Statuscode");
                    System.out.println("GOLD RESP " + code);
                    Log.e("response_Res_sell", code);
                    if (code.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray dataArray = responseList.getJSONArray("Data");
                        // As in the lookup, each element overwrites the same fields, so the last
                        // record fills the success screen.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            CustName = object.getString("CustName");
                            Mobile = object.getString("Mobile");
                            Email = object.getString("Email");
                            TransactionId = object.getString("TransactionId");
                            RateId = object.getString("RateId");
                            QuantityInGrams = object.getString("QuantityInGrams");
                            PriceInGrams = object.getString("PriceInGrams");
                            Amount = object.getString("Amount");
                            // GoldId is replaced by the value from the response.
                            GoldId = object.getString("GoldId");
                            Status = object.getString("Status");
                            transferMode = object.getString("Mode");
                            charges = object.getString("SurchargeAmount");
                            actualtransferAmt = object.getString("TransferdAmount");
                            account = object.getString("Account");
                            ifsc = object.getString("IFSC");
                            bank = object.getString("BankName");
                            dateTime = object.getString("ReqDate");
                        }
                        // An empty Data array still opens the success screen, carrying whatever
                        // values the fields held before.
                        Intent success = new Intent(GoldRegisterNumber.this, SellGoldSuccess.class);
                        success.putExtra("name", CustName);
                        success.putExtra("mobile", Mobile);
                        success.putExtra("email", Email);
                        success.putExtra("txnid", TransactionId);
                        success.putExtra("goldRateId", RateId);
                        success.putExtra("quantity_in_gram", QuantityInGrams);
                        success.putExtra("price_in_gram", PriceInGrams);
                        success.putExtra("totalamount", Amount);
                        success.putExtra("status", Status);
                        success.putExtra("goldid", GoldId);
                        success.putExtra("mode", transferMode);
                        success.putExtra("charges", charges);
                        success.putExtra("actualAmt", actualtransferAmt);
                        success.putExtra("account", account);
                        success.putExtra("ifsc", ifsc);
                        success.putExtra("bank", bank);
                        success.putExtra("datetime", dateTime);
                        startActivity(success);
                    } else {
                        pDialog.dismiss();
                        String message = responseList.getString("Message");
                        Toast.makeText(GoldRegisterNumber.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Sets a view's background by API level: setBackground from Jelly Bean onward, and the older
     * setBackgroundDrawable before it. A null view or drawable does nothing.
     */
    public void setViewBackground(View v, Drawable background) {
        if (v == null || background == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(background);
        } else {
            v.setBackgroundDrawable(background);
        }
    }

    /**
     * Makes the field focusable by both key and touch before requesting focus, since requestFocus
     * does nothing on a view that cannot take focus.
     */
    public static void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void setFocusedPinBackground(EditText editText) {
        // Marks the box that the next digit will fill.
        setViewBackground(editText, getResources().getDrawable(R.drawable.bottom_line_mpin));
    }

    private void setDefaultPinBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.bottom_line_default));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirrors the hidden field into the four boxes: all backgrounds are reset, then the box at the
     * current length is highlighted. For example, typing "12" gives length 2, so the second box
     * shows "2" and the third is highlighted, while the first keeps "1" from the previous call.
     * Lengths above four change no box.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);

        // When the field is emptied, the first box is cleared and highlighted again.
        if (s.length() == 0) {

            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {

            setFocusedPinBackground(mPinSecondDigitEditText);

            // The later boxes are also cleared, so shortening the input from any length down to
            // one removes stale digits.
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");

        } else if (s.length() == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText);

            mPinSecondDigitEditText.setText(s.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");

        } else if (s.length() == 3) {

            setFocusedPinBackground(mPinForthDigitEditText);

            mPinThirdDigitEditText.setText(s.charAt(2) + "");
            mPinForthDigitEditText.setText("");

        } else if (s.length() == 4) {

            mPinForthDigitEditText.setText(s.charAt(3) + "");
        }
    }

    /**
     * Hides the keyboard for the given field's window; a null field is ignored.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The text watcher goes only on the hidden field. Focus listeners go on the four visible
     * boxes, and key listeners on all five fields, though onKey acts only for the hidden one.
     */
    private void setPINListeners() {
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

    /**
     * Asks the input method to show the keyboard for the field; a null field is ignored.
     */
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A visible box that gains focus passes it straight to the hidden field and raises the
        // keyboard, so every keystroke reaches the hidden field and its watcher.
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key-down events are handled; key-up and repeats fall through to false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (v.getId()) {

                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // Clears the visible box at the current length before the hidden text is
                        // shortened. With "123", the third box is cleared, the text becomes "12",
                        // and onTextChanged then runs for length 2.
                        if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");

                        // Guards against an empty field, where subSequence(0, -1) would throw.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                        // Puts the cursor at the end so the next digit is appended.
                        mPinHiddenEditText.setSelection(mPinHiddenEditText.length());

                        // Consuming the delete stops the default handling from removing a second
                        // character.
                        return true;
                    }

                    return false;

                default:
                    return false;

            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity; after that, the mode decides which validation
        // screen is opened.
        super.onBackPressed();
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            Intent goldBuy = new Intent(GoldRegisterNumber.this, GoldNumberValidate.class);
            // Buy passes the mode exactly as received, while sell and deliver pass lowercase
            // literals. Any other mode just finishes without opening another screen.
            goldBuy.putExtra("from_to", intentHandleStr);
            startActivity(goldBuy);
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            Intent goldBuy = new Intent(GoldRegisterNumber.this, GoldNumberValidate.class);
            goldBuy.putExtra("from_to", "sell");
            startActivity(goldBuy);
        } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
            Intent goldBuy = new Intent(GoldRegisterNumber.this, GoldNumberValidate.class);
            goldBuy.putExtra("from_to", "deliver");
            startActivity(goldBuy);
        }
    }
}
