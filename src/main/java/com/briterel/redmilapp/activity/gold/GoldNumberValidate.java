/*
 * Collects a customer's name and mobile number, asks the gold balance service whether that number
 * already holds gold, sends an OTP, and checks it before opening the next gold screen. The
 * "from_to" extra read in onCreate ("buy", "sell" or "deliver") picks the endpoints to call and
 * the extras to forward. Control runs checkForRegistration, then goldSendRegistrationOTP, then
 * openOTPDialigBox, then validateOTP, with resendOTP available from the dialog. Each step is a
 * Volley POST on one lazily created queue, and the "register"/"unregister" result is passed along
 * as a parameter. In the OTP dialog a hidden EditText holds the typed digits, and onTextChanged
 * and onKey mirror them into four visible boxes.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONObject;

/**
 * The activity is itself the TextWatcher, focus listener and key listener for the OTP boxes. These
 * callbacks use the mPin fields, which are only assigned once openOTPDialigBox has inflated the
 * dialog, so they can only fire after that point.
 */
public class GoldNumberValidate extends AppCompatActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * The five mPin fields stay null until an OTP dialog is built. Each new dialog reassigns them
     * to its own views, so they always point at the most recently opened dialog.
     */
    EditText customerName, customerMobile, mPinFirstDigitEditText,
            mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText,
            mPinHiddenEditText;
    Button sendOTP_Btn;
    /**
     * sendotpUrl holds the endpoint name most recently chosen. goldSendRegistrationOTP, resendOTP
     * and validateOTP each overwrite it, so its value depends on which of them ran last. rate_ID,
     * applicableTax, gold_gram, gold_amount and current_gold_price are filled only for "buy" and
     * "sell".
     */
    String sendotpUrl, intentHandleStr, userId, rate_ID, gold_amount,gold_gram, applicableTax, current_gold_price;
    /**
     * skuNumber, makingCharge, coinWeight and productCode are filled only when from_to is not
     * "buy" or "sell". toCheckRegisteration is set by the balance check. goldBalance is set only
     * when the balance response carries gold_balance, so otherwise it stays null when forwarded.
     */
    String skuNumber, makingCharge, coinWeight, productCode, toCheckRegisteration, goldBalance;
    ImageView back;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_number_validate);
        register();
        // The user id comes from the "username" key of the default preferences. If that key is
        // absent, null is placed in every request body as UserId.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GoldNumberValidate.this);
        userId = pref.getString("username", null);
        // The "from_to" extra must be present, because a null value makes equalsIgnoreCase throw
        // here.
        intentHandleStr = getIntent().getStringExtra("from_to");
        // Every value other than "buy" or "sell", including "deliver", takes the else branch and
        // reads the product extras instead of the rate extras.
        if (intentHandleStr.equalsIgnoreCase("buy") || intentHandleStr.equalsIgnoreCase("sell")) {
            rate_ID = getIntent().getStringExtra("rate_ID");
            applicableTax = getIntent().getStringExtra("applicableTax");
            gold_gram = getIntent().getStringExtra("gold_gram");
            gold_amount = getIntent().getStringExtra("gold_amount");
            current_gold_price = getIntent().getStringExtra("current_gold_price");
        } else {
            skuNumber = getIntent().getStringExtra("sku");
            makingCharge = getIntent().getStringExtra("makingCharge");
            // The extra key is spelled "coinWeigh", the same key validateOTP uses when it forwards
            // the value.
            coinWeight = getIntent().getStringExtra("coinWeigh");
            productCode = getIntent().getStringExtra("productCode");

        }

        // The back icon goes through onBackPressed, so it also reopens the screen that matches the
        // current flow.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The name and number are sent exactly as typed. Nothing is checked locally before the
        // balance request goes out.
        sendOTP_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getName = customerName.getText().toString();
                String getMobNumber = customerMobile.getText().toString();
                checkForRegistration(getName, getMobNumber);
            }
        });
    }

    /**
     * The queue is built from the application context on the first request, and later calls reuse
     * it. All four network methods here obtain their queue this way.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the queue exists only if at least one request was made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Binds only the four views of the main layout. The PIN boxes belong to the dialog layout and
     * are bound later in openOTPDialigBox.
     */
    private void register() {
        back = (ImageView) findViewById(R.id.back);
        sendOTP_Btn = (Button) findViewById(R.id.sendOTP_Btn);
        customerName = (EditText) findViewById(R.id.customerName);
        customerMobile = (EditText) findViewById(R.id.customerMobile);
    }

    /**
     * Posts Mobile, UserId, Token and a checksum to GoldFetchBalance while a non-cancelable
     * progress dialog is shown. A "TXN" status always continues to the OTP step, labelled
     * "register" or "unregister" depending on the Data object. Any other status shows a toast. A
     * parse exception or Volley error only dismisses the progress dialog, which leaves the user on
     * the form.
     */
    private void checkForRegistration(String custName, String custMobile) {
        ProgressDialog pDialog = new ProgressDialog(GoldNumberValidate.this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // All requests of this screen share one RequestQueue.
        RequestQueue queue = getRequestQueue();
        final String getName = custName;
        final String getMobile = custMobile;
        String url = "https://api.service.example/api/GoldFetchBalance";
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(GoldNumberValidate.this);
        String getSession = sharedPrefHelper.getString("token", null);
        // The Token value is derived by MyUtils.token from the user id and the session token
        // stored under "token". That session token may be null if it was never saved.
        String token = MyUtils.token(userId, getSession);
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", getMobile);
        params.put("UserId", userId);
        params.put("Token", token);
        // The checksum is built by MyUtils.encryption from the endpoint name, the mobile number
        // and the user id. It is stored under the key held in ContentValue.checksum.
        params.put(ContentValue.checksum, MyUtils.encryption("GoldFetchBalance", getMobile, userId));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("fetechBal_", response.toString());
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            // getString throws if Statuscode is missing. The catch below then only
                            // dismisses the progress dialog.
                            String statusCode = jsonObj.getString("Statuscode");
                            if (statusCode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONObject getAmtData = jsonObj.getJSONObject("Data");
                                // The test searches the serialized text of Data rather than
                                // looking up a key. For example, {"gold_balance":"2.5"} gives
                                // "register" with goldBalance "2.5", while {} gives "unregister".
                                if (getAmtData.toString().contains("gold_balance")) {
                                    toCheckRegisteration = "register";
                                    goldBalance = getAmtData.getString("gold_balance");
                                    goldSendRegistrationOTP(getName, getMobile, toCheckRegisteration);
                                } else {
                                    toCheckRegisteration = "unregister";
                                    goldSendRegistrationOTP(getName, getMobile, toCheckRegisteration);
                                }
                            } else {
                                Toast.makeText(GoldNumberValidate.this, "Something Wrong!!", Toast.LENGTH_SHORT).show();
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
        // Timeout is 60000 ms with no retry, so a stalled call does not hold the
        // non-cancelable progress dialog for long and no request is sent twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Sends the OTP for the chosen flow. "buy" uses GoldSendRegistrationOtp, while "sell" and
     * "deliver" both use GoldSendOtpForSellProcessLogin. For any other from_to value, sendotpUrl
     * keeps whatever it held before. The registration label is passed through unchanged so that
     * validateOTP can route on it later.
     */
    private void goldSendRegistrationOTP(String custName, String custMobile, final String toCheckRegisteration) {
        {
            if (intentHandleStr.equalsIgnoreCase("buy")) {
                sendotpUrl = "GoldSendRegistrationOtp";
            } else if (intentHandleStr.equalsIgnoreCase("sell")) {
                sendotpUrl = "GoldSendOtpForSellProcessLogin";
            } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
                sendotpUrl = "GoldSendOtpForSellProcessLogin";
            }
            ProgressDialog pDialog = new ProgressDialog(GoldNumberValidate.this);
            pDialog.setMessage("Please Wait");
            pDialog.setTitle("Loading...");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            final String getName = custName;
            final String getMobile = custMobile;
            String url = "https://api.service.example/api/" + sendotpUrl;
            RequestQueue queue = getRequestQueue();
            // Request body: Mobile, CustName, UserId and Token, plus the checksum added below.
            Map<String, String> params = new HashMap<>();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(GoldNumberValidate.this);
            String getSession = sharedPrefHelper.getString("token", null);
            String token = MyUtils.token(userId, getSession);
            params.put("Mobile", getMobile);
            params.put("CustName", getName);
            params.put("UserId", userId);
            params.put("Token", token);

            // For both OTP-send endpoints, the checksum input is the mobile and the name joined by
            // a pipe, in the form "mobile|name", signed with the endpoint's own name.
            if (sendotpUrl.equals("GoldSendRegistrationOtp")) {
                params.put(ContentValue.checksum, MyUtils.encryption("GoldSendRegistrationOtp",
                        getMobile + "|" + getName, userId));
            } else if (sendotpUrl.equals("GoldSendOtpForSellProcessLogin")) {
                params.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForSellProcessLogin",
                        getMobile + "|" + getName, userId));
            }
            JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObj = new JSONObject(String.valueOf(response));
                                String statusCode = jsonObj.getString("Statuscode");
                                // Only "OSS" opens the OTP dialog. Any other status shows the
                                // not-registered dialog instead.
                                if (statusCode.equals("OSS")) {
                                    pDialog.dismiss();
                                    Toast.makeText(GoldNumberValidate.this, "OTP Sent!", Toast.LENGTH_SHORT).show();
                                    openOTPDialigBox(getName, getMobile, toCheckRegisteration);
                                } else {
                                    // This dialog is made non-cancelable, so its Done button is
                                    // the only way to leave it. Done does not finish this
                                    // activity, so the activity stays behind GoldInvestment.
                                    final AlertDialog dialog_ = new AlertDialog.Builder(GoldNumberValidate.this).create();
                                    View sView = getLayoutInflater().inflate(R.layout.number_not_register, null);
                                    dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    Button done_Btn = (Button) sView.findViewById(R.id.done_Btn);
                                    done_Btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Done closes the not-registered dialog and opens the
                                            // gold home.
                                            dialog_.dismiss();
                                            startActivity(new Intent(GoldNumberValidate.this, GoldInvestment.class));
                                        }
                                    });
                                    dialog_.setView(sView);
                                    dialog_.show();
                                    dialog_.setCancelable(false);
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
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    /**
     * Builds the OTP dialog and binds the PIN fields to its views. It shows the masked number and
     * starts a 30-second countdown that reveals the resend link. Verify passes the dialog itself
     * to validateOTP so the dialog can be closed when the check succeeds.
     */
    private void openOTPDialigBox(String getName, String mobileNumber, String toCheckRegisteration) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View sView = getLayoutInflater().inflate(R.layout.validate_otp_dialog, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPinFirstDigitEditText = (EditText) sView.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = (EditText) sView.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = (EditText) sView.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = (EditText) sView.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = (EditText) sView.findViewById(R.id.pin_hidden_edittext);

        // Setting Pin Listeners
        setPINListeners();
        final LinearLayout resendeotp = (LinearLayout) sView.findViewById(R.id.resendeotp);

        final TextView numberHiddenView = (TextView) sView.findViewById(R.id.numberHidden);
        final TextView autoTimer = (TextView) sView.findViewById(R.id.autoTimer);
        Button verifyBtn = (Button) sView.findViewById(R.id.verify_Btn);
        // Shows the first four characters of the number. For example, "9876543210" becomes
        // "customer number 9876XXXXXX". A number shorter than four characters makes substring
        // throw.
        numberHiddenView.setText("customer number " + mobileNumber.substring(0, 4) + "XXXXXX");
        ImageView close = (ImageView) sView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getOTP = mPinHiddenEditText.getText().toString();
                // Only an empty entry is stopped here. A partial OTP of one to three digits is
                // still sent to validateOTP.
                if (getOTP.equalsIgnoreCase("")) {
                    mPinHiddenEditText.setError("Enter OTP");
                } else {
                    validateOTP(dialog, mobileNumber, getOTP, toCheckRegisteration);
                }
            }
        });

        try {
            // Counts 30000 ms in 1000 ms ticks. With 25400 ms left, integer division gives 25 and
            // the text reads "Timer 00:25". Under ten seconds a single digit is shown, such as
            // "Timer 00:7".
            new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    autoTimer.setText("Timer 00:" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    resendeotp.setVisibility(View.VISIBLE);
                }
            }.start();

            // The resend listener is attached at once, so a tap works whenever the resend link is
            // visible.
            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resendOTP(getName, mobileNumber);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setView(sView);
        dialog.show();
        // Calling setCancelable after show still takes effect. Back presses and outside taps
        // therefore do not close the dialog; only the close icon or a successful validation does.
        dialog.setCancelable(false);
    }

    /**
     * Sends the same request as goldSendRegistrationOTP, choosing the endpoint by the same rules.
     * The difference is the result handling: "OSS" only shows a toast, and every other status,
     * parse error or Volley error just dismisses the progress dialog. The OTP dialog that is
     * already open stays in place.
     */
    private void resendOTP(String getName, String mobileNumber) {
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            sendotpUrl = "GoldSendRegistrationOtp";
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            sendotpUrl = "GoldSendOtpForSellProcessLogin";
        } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
            sendotpUrl = "GoldSendOtpForSellProcessLogin";
        }
        ProgressDialog pDialog = new ProgressDialog(GoldNumberValidate.this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // These final copies are what the response listener below captures.
        final String getName_ = getName;
        final String getMobile = mobileNumber;
        String url = "https://api.service.example/api/" + sendotpUrl;
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(GoldNumberValidate.this);
        String getSession = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, getSession);
        params.put("Mobile", getMobile);
        params.put("CustName", getName_);
        params.put("UserId", userId);
        params.put("Token", token);

        // If from_to selected no endpoint, neither branch matches and no checksum is put into the
        // body.
        if (sendotpUrl.equals("GoldSendRegistrationOtp")) {
            params.put(ContentValue.checksum, MyUtils.encryption("GoldSendRegistrationOtp",
                    getMobile + "|" + getName_, userId));
        } else if (sendotpUrl.equals("GoldSendOtpForSellProcessLogin")) {
            params.put(ContentValue.checksum, MyUtils.encryption("GoldSendOtpForSellProcessLogin",
                    getMobile + "|" + getName_, userId));
        }
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String statusCode = jsonObj.getString("Statuscode");
                            if (statusCode.equals("OSS")) {
                                pDialog.dismiss();
                                Toast.makeText(GoldNumberValidate.this, "OTP Sent!!", Toast.LENGTH_SHORT).show();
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
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Checks the OTP. "buy" posts to GoldOtpValidateForRegistration, while "sell" and "deliver"
     * post to GoldOtpValidateForSellProcessLogin. The checksum input is "mobile|otp". On "TXN" the
     * OTP dialog is closed, the server Message is shown, and the next screen is chosen from
     * from_to and the registration label.
     */
    private void validateOTP(final AlertDialog dialog, String mobileNumber, String otpCode, final String toCheckRegisteration) {
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            sendotpUrl = "GoldOtpValidateForRegistration";
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            sendotpUrl = "GoldOtpValidateForSellProcessLogin";
        } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
            sendotpUrl = "GoldOtpValidateForSellProcessLogin";
        }
        ProgressDialog pDialog = new ProgressDialog(GoldNumberValidate.this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        final String getMobile = mobileNumber;
        final String otp = otpCode;
        String url = "https://api.service.example/api/" + sendotpUrl;
        RequestQueue queue = getRequestQueue();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(GoldNumberValidate.this);
        String getSession = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, getSession);
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", getMobile);
        params.put("Otp", otp);
        params.put("UserId", userId);
        params.put("Token", token);
        if (sendotpUrl.equals("GoldOtpValidateForRegistration")) {
            params.put(ContentValue.checksum, MyUtils.encryption("GoldOtpValidateForRegistration",
                    getMobile + "|" + otp, userId));
        } else if (sendotpUrl.equals("GoldOtpValidateForSellProcessLogin")) {
            params.put(ContentValue.checksum, MyUtils.encryption("GoldOtpValidateForSellProcessLogin",
                    getMobile + "|" + otp, userId));
        }
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("validate_response", response.toString());
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String statusCode = jsonObj.getString("Statuscode");
                            // Routing on success. buy + register goes to GoldRegisterNumber with
                            // the rate extras and the balance. buy + unregister shows a dialog
                            // whose Done opens GoldUnRegisterNumber with the rate extras. sell +
                            // register goes to GoldRegisterNumber with the rate extras. deliver +
                            // register goes to GoldRegisterNumber with the product extras. For any
                            // other flow, unregister shows a dialog whose Done opens
                            // GoldInvestment.
                            if (statusCode.equals("TXN")) {
                                String msg = jsonObj.getString("Message");
                                dialog.dismiss();
                                pDialog.dismiss();
                                Toast.makeText(GoldNumberValidate.this, "" + msg, Toast.LENGTH_SHORT).show();
                                if (intentHandleStr.equalsIgnoreCase("buy")) {
                                    if (toCheckRegisteration.equalsIgnoreCase("register")) {
                                        // The forwarded keys differ from the keys this screen
                                        // received: rate_ID is sent as "rateid" and goldBalance as
                                        // "availble_gold".
                                        Intent gtIntnt = new Intent(GoldNumberValidate.this, GoldRegisterNumber.class);
                                        gtIntnt.putExtra("from_to", "buy");
                                        gtIntnt.putExtra("number", getMobile);
                                        gtIntnt.putExtra("rateid", rate_ID);
                                        gtIntnt.putExtra("gold_amount", gold_amount);
                                        gtIntnt.putExtra("gold_gram", gold_gram);
                                        gtIntnt.putExtra("availble_gold", goldBalance);
                                        gtIntnt.putExtra("current_gold_price", current_gold_price);
                                        startActivity(gtIntnt);
                                    } else {
                                        final AlertDialog dialog_ = new AlertDialog.Builder(GoldNumberValidate.this).create();
                                        View sView = getLayoutInflater().inflate(R.layout.number_not_register, null);
                                        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        Button done_Btn = (Button) sView.findViewById(R.id.done_Btn);
                                        done_Btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog_.dismiss();
                                                Intent gtIntnt = new Intent(GoldNumberValidate.this, GoldUnRegisterNumber.class);
                                                gtIntnt.putExtra("from_to", "buy");
                                                gtIntnt.putExtra("number", getMobile);
                                                gtIntnt.putExtra("rateid", rate_ID);
                                                gtIntnt.putExtra("gold_amount", gold_amount);
                                                gtIntnt.putExtra("gold_gram", gold_gram);
                                                gtIntnt.putExtra("current_gold_price", current_gold_price);
                                                startActivity(gtIntnt);
                                            }
                                        });
                                        dialog_.setView(sView);
                                        dialog_.show();
                                        dialog_.setCancelable(false);
                                    }
                                } else {
                                    // When the label is "register" but from_to is neither "sell"
                                    // nor "deliver", neither inner branch matches and no screen is
                                    // started.
                                    if (toCheckRegisteration.equalsIgnoreCase("register")) {
                                        if (intentHandleStr.equalsIgnoreCase("sell")) {
                                            Intent gtIntnt = new Intent(GoldNumberValidate.this, GoldRegisterNumber.class);
                                            gtIntnt.putExtra("from_to", "sell");
                                            gtIntnt.putExtra("number", getMobile);
                                            gtIntnt.putExtra("rateid", rate_ID);
                                            gtIntnt.putExtra("gold_amount", gold_amount);
                                            gtIntnt.putExtra("gold_gram", gold_gram);
                                            gtIntnt.putExtra("availble_gold", goldBalance);
                                            gtIntnt.putExtra("current_gold_price", current_gold_price);
                                            startActivity(gtIntnt);
                                        } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
                                            Intent gtIntnt = new Intent(GoldNumberValidate.this, GoldRegisterNumber.class);
                                            gtIntnt.putExtra("from_to", "deliver");
                                            gtIntnt.putExtra("sku", skuNumber);
                                            gtIntnt.putExtra("number", getMobile);
                                            gtIntnt.putExtra("coinWeigh", coinWeight);
                                            gtIntnt.putExtra("availble_gold", goldBalance);
                                            gtIntnt.putExtra("productCode", productCode);
                                            gtIntnt.putExtra("makingCharge", makingCharge);
                                            startActivity(gtIntnt);
                                        }

                                    } else {
                                        final AlertDialog dialog_ = new AlertDialog.Builder(GoldNumberValidate.this).create();
                                        View sView = getLayoutInflater().inflate(R.layout.number_not_register, null);
                                        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        Button done_Btn = (Button) sView.findViewById(R.id.done_Btn);
                                        done_Btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog_.dismiss();
                                                startActivity(new Intent(GoldNumberValidate.this, GoldInvestment.class));
                                            }
                                        });
                                        dialog_.setView(sView);
                                        dialog_.show();
                                        dialog_.setCancelable(false);
                                    }
                                }
                            } else {
                                // Every status other than "TXN" is reported as a wrong OTP. The
                                // OTP dialog stays open so the user can enter the code again.
                                AlertDialog.Builder alert = new AlertDialog.Builder(GoldNumberValidate.this);
                                alert.setTitle("Alert!!");// Set Alert Title
                                alert.setMessage("You have entered wrong OTP please enter a valid OTP!!"); // Message to show in the Alert dialog box
                                alert.setCancelable(false);
                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();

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
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    // Setting the Background of MPin Views
    public void setViewBackground(View view, Drawable background) {
        if (view == null || background == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    //Focusing a view
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    // Setting the PIN box background if it is focused
    private void setFocusedPinBackground(EditText v) {
        // Both background helpers pass a drawable resource to setViewBackground: bottom_line_mpin
        // marks the active box and bottom_line_default marks the others.
        setViewBackground(v, getResources().getDrawable(R.drawable.bottom_line_mpin));
    }

    // Setting the default PIN box background
    private void setDefaultPinBackground(EditText v) {
        setViewBackground(v, getResources().getDrawable(R.drawable.bottom_line_default));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);

        // At length 0 only box one is cleared. The other boxes are already empty, because a
        // length-1 state had to come first.
        if (s.length() == 0)//4 0000
        {
            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1)//4 000*
        {
            setFocusedPinBackground(mPinSecondDigitEditText);
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 2)//4  00**
        {
            setFocusedPinBackground(mPinThirdDigitEditText);
            mPinSecondDigitEditText.setText(s.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 3)//4  0***
        {
            setFocusedPinBackground(mPinForthDigitEditText);
            mPinThirdDigitEditText.setText(s.charAt(2) + "");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 4)//4  ****
        {
            mPinForthDigitEditText.setText(s.charAt(3) + "");
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Hide Keyboard
    public void hideSoftKeyboard(EditText editText ) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // Setting MPIN Listeners
    private void setPINListeners() {
        // Only the hidden field gets the TextWatcher, so typed digits always flow through it. The
        // visible boxes get focus listeners so that focus on any of them is sent back to the
        // hidden field.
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

    // Show the keyboard for editing the edittext
    public void showSoftKeyboard(EditText editText){
        if (editText == null)
            return;
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the given field. A null field is ignored.
        inputMethodManager.showSoftInput(editText, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {

                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        /*
                         clear the last filled PIN box and drop the last digit,
                         giving the backspace effect
                         */
                        if (mPinHiddenEditText.getText().length() == 4) {
                            mPinForthDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 3) {
                            mPinThirdDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 2) {
                            mPinSecondDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 1) {
                            mPinFirstDigitEditText.setText("");
                        }

                        // The length check prevents subSequence(0, -1) on an empty field.
                        // Returning true consumes the key, so the default delete does not remove a
                        // second character.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (intentHandleStr.equalsIgnoreCase("buy")) {
            startActivity(new Intent(GoldNumberValidate.this, Goldbuy.class));
        } else if (intentHandleStr.equalsIgnoreCase("sell")) {
            startActivity(new Intent(GoldNumberValidate.this, Goldsell.class));
        }else if (intentHandleStr.equalsIgnoreCase("deliver")) {
            startActivity(new Intent(GoldNumberValidate.this, Golddeliver.class));
        }
    }
}
