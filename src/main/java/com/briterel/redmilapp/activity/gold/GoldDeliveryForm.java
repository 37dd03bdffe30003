/*
 * Collects a delivery address for a gold item named by the launching Intent, then drives a chain
 * of POST calls that ends in a delivery record. The pincode must first pass a server check that
 * turns the label under it to "Verified". Proceed then checks the fields, shows the making charge
 * and, on Yes, calls RedeemGoldVerify and then the making-charge delivery request, which leads to
 * an OTP dialog. Once the OTP validates, the redeem is confirmed and the final delivery call opens
 * DeliveryGoldSuccess. State and city pickers are filled by separate lookups, and all calls share
 * one lazily built Volley queue.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the focus, key and text listener interfaces itself so that the four OTP boxes and the
 * hidden OTP field share one set of handlers, which setPINListeners registers.
 */
public class GoldDeliveryForm extends AppCompatActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * The four mPin boxes only display digits; mPinHiddenEditText holds the real OTP text. All
     * five stay null until openOTPDialog binds them to a freshly inflated dialog, and each resend
     * rebinds them to the new dialog's views.
     */
    EditText nameET,mobileNumberET,address1,address2,address3,pincodeET,mPinFirstDigitEditText, mPinSecondDigitEditText,
            mPinThirdDigitEditText, mPinForthDigitEditText,mPinHiddenEditText;
    /**
     * The label text doubles as the pincode-verified flag. It reads "Verified" after a successful
     * check and "Verify" after any edit to the pincode, and the Proceed handler blocks while it
     * reads "Verify".
     */
    TextView pincodevericationTxt;
    /**
     * The *Str values are snapshots taken when Proceed passes validation, and every later request
     * reads these fields, so form edits made after that are not sent until Proceed is pressed
     * again. goldId, skuNumber, coinWeight, productCode and makingCharge come from the Intent,
     * userId from default preferences and transactionId from the RedeemGoldVerify reply.
     */
    String nameStr,mobileStr,address1Str,address2Str,address3Str,pincodeStr,goldId,skuNumber,coinWeight,productCode,userId,makingCharge,transactionId;
    //    spinner/////
    EditText stateET,cityET;
    /**
     * cityHideLayout is made visible once a city list arrives. pincodeVerifyBtn is a LinearLayout
     * used as a button and is disabled while the pincode stands verified.
     */
    LinearLayout cityHideLayout,pincodeVerifyBtn;
    String stateStr,cityStr;
    /**
     * Names and ids are kept as parallel lists: index i of statee matches index i of stateidd, and
     * the same holds for cityname and cityidlist.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    /**
     * cityname backs the city picker; it is cleared whenever a new state is picked and then
     * refilled by getcity.
     */
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * spinnerDialog (states) is null until the getstate reply arrives; spinnerDialog2 (cities) is
     * null until a getcity reply for a picked state arrives.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2;

    //===========after data arrive=============///
    String intentName,intentMobile,intentEmail,intentTxn,intentSKU,intentCustID,intentMakCharge,intentAddress,intentState,
            intentCity,intentPincode,intentIncoiceId,intentdateTime,intentStatus,finalToken;
    Button Proceed_to_Deliver_Btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_delivery_form);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // userId is null if no "username" entry was stored. It is sent as UserId and used as the
        // token and checksum input in every authenticated request below.
        userId = preferences.getString("username", null);///////////fetch user id///////

        // Views are bound before the state request and the listeners below, because both use
        // stateET, cityET and the pincode views.
        register();
        // Starts the state lookup at once; its reply is what builds spinnerDialog.
        getstate();

        // getStringExtra returns null for a missing key, and these values are later put into
        // request bodies and checksum strings unchanged.
        goldId = getIntent().getStringExtra("goldid");
        skuNumber = getIntent().getStringExtra("sku");
        coinWeight = getIntent().getStringExtra("coinWeigh");
        productCode = getIntent().getStringExtra("productCode");
        makingCharge = getIntent().getStringExtra("makingCharge");


        stateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the state list has not arrived yet, because spinnerDialog is
                // still null then.
                if (spinnerDialog != null) {
                    spinnerDialog.showSpinerDialog();
                }
            }
        });

        // spinnerDialog2 exists only after a state has been picked and its cities have loaded.
        cityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog2.showSpinerDialog();
            }
        });
        // The label's starting colour is captured once so an edit can restore it after the green
        // "Verified" colour was applied.
        final int verifyTextColor = pincodevericationTxt.getCurrentTextColor();
        pincodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the pincode, even retyping the same digits, resets the label to
                // "Verify" and re-enables the button, so the pincode must be verified again after
                // each edit.
                pincodevericationTxt.setText("Verify");
                pincodevericationTxt.setTextColor(verifyTextColor);
                pincodeVerifyBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Enabled at start so the first check can be made before any edit has gone through the
        // watcher.
        pincodeVerifyBtn.setEnabled(true);
        pincodeVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pincode = pincodeET.getText().toString();
                // Only emptiness is checked here before the request is sent.
                if(pincode.equalsIgnoreCase("")){
                    pincodeET.setError("Required");
                }
                else{
                    makePincodeVerify(pincode);
                }
            }
        });

       // Nothing is sent until both the pincode gate and every field check pass.
       Proceed_to_Deliver_Btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // The verified test is a case-insensitive compare of the label text. While it reads
               // "Verify" the user is stopped with a dialog and no request is made.
               if (pincodevericationTxt.getText().toString().equalsIgnoreCase("Verify")){
                   AlertDialog.Builder builder = new AlertDialog.Builder(GoldDeliveryForm.this);
                   builder.setTitle("Alert!!!");
                   builder.setMessage("Please verified your pincode then proceed to deliver");
                   builder.setCancelable(false);
                   builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
                   builder.show();

               }

             else {

                   // Snapshot of the form into fields. makeRedeemGoldVerify, makeDeliveryRequest
                   // and makeDeliveryafterConfirmation all read these later, after several network
                   // round trips.
                   nameStr = nameET.getText().toString();
                   mobileStr = mobileNumberET.getText().toString();
                   address1Str = address1.getText().toString();
                   address2Str = address2.getText().toString();
                   address3Str = address3.getText().toString();
                   stateStr = stateET.getText().toString();
                   cityStr = cityET.getText().toString();
                   pincodeStr = pincodeET.getText().toString();

                   // Checks run in form order and stop at the first empty field, so only one error
                   // shows per tap; with both name and mobile empty, only the name is flagged. No
                   // format or length is checked.
                   if (nameStr.equalsIgnoreCase("")) {
                       nameET.setError("Required");
                   } else if (mobileStr.equalsIgnoreCase("")) {
                       mobileNumberET.setError("Required");
                   } else if (address1Str.equalsIgnoreCase("")) {
                       address1.setError("Required");
                   } else if (address2Str.equalsIgnoreCase("")) {
                       address2.setError("Required");
                   } else if (address3Str.equalsIgnoreCase("")) {
                       address3.setError("Required");
                   } else if (stateStr.equalsIgnoreCase("")) {
                       stateET.setError("Required");
                   } else if (cityStr.equalsIgnoreCase("")) {
                       cityET.setError("Required");
                   } else if (pincodeStr.equalsIgnoreCase("")) {
                       pincodeET.setError("Required");
                   }  else {

                       //================custom dialog bar========//
                       AlertDialog alertDialog = new AlertDialog.Builder(GoldDeliveryForm.this).create();
                       LayoutInflater inflater = getLayoutInflater();
                       View dialogLayout = inflater.inflate(R.layout.making_charge_layout, null);
                       // The transparent window background lets the inflated layout's own shape
                       // show instead of the default dialog frame.
                       alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                       Button nobtn = (Button) dialogLayout.findViewById(R.id.no_Btn);
                       Button yesbtn = (Button) dialogLayout.findViewById(R.id.yes_Btn);
                       TextView makingChargeText = (TextView) dialogLayout.findViewById(R.id.makingChargeET);
                       ImageView close = (ImageView) dialogLayout.findViewById(R.id.close);
                       // Shows the making charge from the Intent with a rupee sign before it.
                       makingChargeText.setText("₹ " + makingCharge);

                       close.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               alertDialog.dismiss();
                           }
                       });
                       nobtn.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               alertDialog.dismiss();
                           }
                       });
                       yesbtn.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Yes starts the server chain. This dialog closes straight away,
                               // and makeRedeemGoldVerify shows its own progress dialog.
                               makeRedeemGoldVerify();
                               alertDialog.dismiss();

                           }
                       });
                       alertDialog.setView(dialogLayout);
                       alertDialog.show();
                       // The cancelable flag is applied after show and still takes effect, so Back
                       // and outside taps do nothing; only Yes, No or the close icon close the
                       // dialog.
                       alertDialog.setCancelable(false);
                   }
               }
           }
       });
    }

    // registration....................//
    private RequestQueue volleyQueue;

    /**
     * Builds one queue on first use from the application context, and every request in this screen
     * reuses it.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers only if a request ever created it.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
    }

    /**
     * Binds the form views from activity_gold_delivery_form. The OTP views are bound separately in
     * openOTPDialog because they live in the dialog layout.
     */
    private void register() {
        stateET = (EditText) findViewById(R.id.stateET);
        cityET = (EditText) findViewById(R.id.cityET);
        cityHideLayout = (LinearLayout) findViewById(R.id.cityHideLayout);
        pincodeVerifyBtn = (LinearLayout) findViewById(R.id.pincodeVerifyBtn);
        pincodevericationTxt = (TextView) findViewById(R.id.pincodevericationTxt);

        Proceed_to_Deliver_Btn = (Button) findViewById(R.id.Proceed_to_Deliver_Btn);

        nameET = (EditText) findViewById(R.id.nameET);
        mobileNumberET = (EditText) findViewById(R.id.mobileNumberET);
        address1 = (EditText) findViewById(R.id.address1);
        address2 = (EditText) findViewById(R.id.address2);
        address3 = (EditText) findViewById(R.id.address3);
        pincodeET = (EditText) findViewById(R.id.pincodeET);
    }

    /**
     * First step of the redeem chain. Sends the gold id, product code and the snapshotted address
     * with a checksum. A "TXN" status stores Data.tx_id in transactionId and moves on to
     * makeDeliveryRequest. Any other status shows a toast and stops. A missing Data or tx_id
     * throws inside the try, which closes the dialog and ends the chain with no message.
     */
    private void makeRedeemGoldVerify() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue rQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();

        // The stored token is combined with userId through MyUtils.token, and each authenticated
        // call rebuilds this value rather than reading a cached one.
        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        String finaltoken = MyUtils.token(userId,token );

        jsonParams.put("GoldId",goldId);
        jsonParams.put("UserId",userId);
        jsonParams.put("Token",finaltoken);
        jsonParams.put("product_code",productCode);
        jsonParams.put("CustomerName",nameStr);
        jsonParams.put("Contact",mobileStr);
        jsonParams.put("Address1",address1Str);
        jsonParams.put("Address2",address2Str);
        jsonParams.put("Address3",address3Str);
        jsonParams.put("State",stateStr);
        jsonParams.put("City",cityStr);
        jsonParams.put("Pincode",pincodeStr);
        // The checksum is built from the endpoint name, the pipe-joined values in the fixed order
        // goldId|productCode|name|mobile|address1|address2|address3|state|city|pincode, and
        // userId. For example, G1 and P1 followed by the form values give "G1|P1|...". Changing
        // this order changes the string passed in.
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("RedeemGoldVerify",goldId+"|"+productCode+"|"+nameStr+"|"+mobileStr+"|"+address1Str+"|"+address2Str+"|"+address3Str+"|"+stateStr+"|"+cityStr+"|"+pincodeStr,userId));

        // The map is wrapped in a JSONObject as the POST body. Volley delivers the parsed reply to
        // the listener on the main thread, so the dialog and toast calls inside it run on the UI
        // thread.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/RedeemGoldVerify", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {

                        try {
                            Log.e("fetechBal_", response2.toString());
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);

                            // Status is matched exactly here with equals, while the pincode,
                            // confirm and final delivery replies are matched ignoring case.
                            if (jsonObject.getString("Statuscode").equals("TXN")){
                                pDialog.dismiss();
                                JSONObject dataObj = jsonObject.getJSONObject("Data");

                                transactionId = dataObj.getString("tx_id");
                                // The progress dialog is already dismissed, so the dialog that
                                // makeDeliveryRequest shows is not stacked on top of this one.
                                makeDeliveryRequest();

                            }
                            else{
                                Toast.makeText(GoldDeliveryForm.this, "Something Wrong!!", Toast.LENGTH_SHORT).show();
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
                // A network or HTTP failure only closes the progress dialog. No message appears,
                // and the user may tap Proceed again.
                pDialog.dismiss();
            }
        }){

        };
        rQueue.add(jsonRequest);
        // Timeout 60000 ms with no retry, so a stalled call does not hold the non-cancelable
        // progress dialog for long and no request is sent twice.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f));
    }

    /**
     * Builds and shows the OTP dialog each time the delivery request reports "OSS". It rebinds the
     * five mPin fields to this dialog's views before setPINListeners, so the watcher and key
     * handlers act on the dialog that is open. Verify sends the hidden field's text, and the
     * resend link restarts the OTP request after a 30 second countdown.
     */
    private void openOTPDialog() {
        //================ OTP dialog ========//
        AlertDialog alertDialog = new AlertDialog.Builder(GoldDeliveryForm.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.validate_otp_dialog, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPinFirstDigitEditText = dialogLayout.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = dialogLayout.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = dialogLayout.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = dialogLayout.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = dialogLayout.findViewById(R.id.pin_hidden_edittext);
        setPINListeners();

        LinearLayout resendeotp = (LinearLayout) dialogLayout.findViewById(R.id.resendeotp);
        TextView numberhidden = (TextView) dialogLayout.findViewById(R.id.numberHidden);
        TextView autoTimer = (TextView) dialogLayout.findViewById(R.id.autoTimer);
        Button verifyBtn = (Button) dialogLayout.findViewById(R.id.verify_Btn);
        ImageView close = (ImageView) dialogLayout.findViewById(R.id.close);

        // Shows the first four characters of the snapshotted mobile number and a fixed masked
        // tail; "1234567890" becomes "customer number 1234XXXXXX".
        numberhidden.setText("customer number " + mobileStr.substring(0,4) + "XXXXXX");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        //===================verify otp========================//////
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OTP is read from the hidden field because the boxes only mirror it. A
                // partial code such as "12" passes the empty check and is still sent.
                String OTP = mPinHiddenEditText.getText().toString();
                if (OTP.equalsIgnoreCase("")){
                    mPinHiddenEditText.setError("Enter OTP");
                }
                else{
                    validateOTP(OTP,alertDialog);
                }
            }

        });

        // set timer for resend otp
        try {
            // Counts down 30000 ms in 1000 ms ticks. Integer division gives whole seconds, so
            // 29400 ms left shows "Timer 00:29".
            CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    autoTimer.setText("Timer 00:" + millisUntilFinished / 1000);

                }

                public void onFinish() {
                    // The resend link is made visible only when the countdown ends.
                    resendeotp.setVisibility(View.VISIBLE);
                }


            }.start();

            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current dialog is closed first because a successful resend opens a new
                    // one through makeDeliveryRequest.
                    alertDialog.dismiss();
                    resendOTP();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        //================setView ==========//
        alertDialog.setView(dialogLayout);
        alertDialog.show();
        // The dialog is not cancelable. It closes only through the close icon, a successful verify
        // or a resend.
        alertDialog.setCancelable(false);
    }

    /**
     * Repeats the whole delivery request with the same snapshotted fields and transactionId; an
     * "OSS" reply opens a fresh OTP dialog.
     */
    private void resendOTP() {
        makeDeliveryRequest();
    }

    /**
     * Posts the mobile number and OTP. On "TXN" it closes both the progress and OTP dialogs and
     * continues to final_RedeemGoldConfirm. Any other status shows a toast and leaves the OTP
     * dialog open, so the user can retype or wait for resend.
     */
    private void validateOTP(final String OTP, final AlertDialog alertDialog) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setTitle("Loading");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();


        //volley method===========//
        RequestQueue rQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();

        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        String finaltoken = MyUtils.token(userId, token);

        // Mobile is the form value snapshotted at the last Proceed, not what the field shows now.
        jsonParams.put("Mobile", mobileStr);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finaltoken);
        jsonParams.put("Otp",OTP);


        // The same DefaultRetryPolicy numbers as makeRedeemGoldVerify apply, with no retry.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/GoldOtpValidateForSellProcessLogin", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {

                        try {
                            Log.e("response_Res", response1.toString());
                            String sIncomingMessage = String.valueOf(response1);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);
                            if (jsonObject.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                alertDialog.dismiss();
                                Toast.makeText(GoldDeliveryForm.this, "OTP Verified", Toast.LENGTH_SHORT).show();

                                final_RedeemGoldConfirm();

                            } else {
                                Toast.makeText(GoldDeliveryForm.this, "OTP not verified", Toast.LENGTH_SHORT).show();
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

        rQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
    }

    /**
     * Posts the pincode for a delivery check. Only a "TXN" status with Data.status "1" marks it
     * Verified. "TXN" with any other status changes nothing and shows nothing, while a non-"TXN"
     * status shows "Not Deliver". In every failure case the label still reads "Verify", so Proceed
     * stays blocked.
     */
    private void makePincodeVerify(String pincode) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue rQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();

        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        String finaltoken = MyUtils.token(userId,token );

        jsonParams.put("Pincode",pincode);
        jsonParams.put("UserId",userId);
        jsonParams.put("Token",finaltoken);
        // Here the checksum covers the single pincode value, with no pipe-joined list.
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("PincodeValidateForGold",pincode,userId));

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/PincodeValidateForGold", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {

                        try {
                            Log.e("fetechBal_", response2.toString());
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);

                            if (jsonObject.getString("Statuscode").equalsIgnoreCase("TXN")){
                                pDialog.dismiss();
                                JSONObject dataObj = jsonObject.getJSONObject("Data");
                                String status = dataObj.getString("status");

                                // status is compared as the string "1". A numeric 1 in the JSON
                                // also matches, because getString converts numbers to text.
                                if (status.equalsIgnoreCase("1")){
                                    pincodevericationTxt.setText("Verified");
                                    pincodevericationTxt.setTextColor(getResources().getColor(R.color.green));
                                    // Disabling the button stops repeat checks until the pincode
                                    // is edited, and the edit re-enables it.
                                    pincodeVerifyBtn.setEnabled(false);
                                }
                            }else{
                                pDialog.dismiss();

                                Toast.makeText(GoldDeliveryForm.this, "Not Deliver", Toast.LENGTH_SHORT).show();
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
        }){

        };
        rQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f));
    }

    /**
     * Last step of the chain. Posts the full delivery details with transactionId and the invoice
     * id, and on "TXN" reads the Data array into the intent* fields and opens DeliveryGoldSuccess.
     * Amount is always sent as "NA", and the same literal appears inside the checksum string.
     */
    private void makeDeliveryafterConfirmation(String invoice) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue rQueue = getVolleyQueue();
        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        String finaltoken = MyUtils.token(userId,token );
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("UserId",userId);
        jsonParams.put("Token",finaltoken);
        jsonParams.put("GoldId",goldId);
        jsonParams.put("SKUNumber",skuNumber);
        jsonParams.put("TransactionId",transactionId);
        jsonParams.put("CustomerName",nameStr);
        jsonParams.put("Contact",mobileStr);
        jsonParams.put("Address1",address1Str);
        jsonParams.put("Address2",address2Str);
        jsonParams.put("Address3",address3Str);
        jsonParams.put("State",stateStr);
        jsonParams.put("City",cityStr);
        jsonParams.put("PinCode",pincodeStr);
        jsonParams.put("Amount","NA");
        jsonParams.put("QuantityInGrams",coinWeight);
        jsonParams.put("MakingCharges",makingCharge);
        jsonParams.put("InvoiceId",invoice);
        // The checksum order differs from the key order above: ...pincode, "NA", makingCharge,
        // coinWeight. InvoiceId is not part of it, so the same string results whether the invoice
        // is a real id or "NA".
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("MakeDeliverRequestAfterConfirmation",goldId+"|"+skuNumber+"|"+transactionId+"|"+nameStr+"|"+mobileStr+"|"+address1Str+"|"+address2Str+"|"+address3Str+"|"+stateStr+"|"+cityStr+"|"+pincodeStr+"|NA|"+makingCharge+"|"+coinWeight,userId));

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/MakeDeliverRequestAfterConfirmation", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {

                        try {
                            Log.e("fetechBal_Main_fin", response2.toString());

                            // The progress dialog closes before parsing here, so the later dismiss
                            // calls in the else and catch paths act on a dialog that is already
                            // closed.
                            pDialog.dismiss();
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);

                            if (jsonObject.getString("Statuscode").equalsIgnoreCase("TXN")){

                                JSONArray array = jsonObject.getJSONArray("Data");
                                // Each array element overwrites the same fields, so with several
                                // entries the last one wins. With an empty array the fields keep
                                // whatever they held before, which is null on a first run.
                                for (int i=0;i<array.length();i++){
                                    JSONObject dataObje = array.getJSONObject(i);
                                    intentName = dataObje.getString("CustName");
                                    intentMobile = dataObje.getString("Mobile");
                                    intentEmail = dataObje.getString("Email");
                                    intentTxn = dataObje.getString("TransactionId");
                                    intentSKU = dataObje.getString("SKUNumber");
                                    intentCustID = dataObje.getString("GoldId");
                                    intentMakCharge = dataObje.getString("MakingCharges");
                                    String address1 =  dataObje.getString("Address1");
                                    String address2 =  dataObje.getString("Address2");
                                    String address3 =  dataObje.getString("Address3");
                                    intentState = dataObje.getString("State");
                                    intentCity = dataObje.getString("City");
                                    intentPincode = dataObje.getString("PinCode");
                                    intentdateTime = dataObje.getString("ReqDate");
                                    intentStatus = dataObje.getString("Status");
                                    intentIncoiceId = dataObje.getString("InvoiceId");
                                    // The three address lines are joined with single spaces; "A",
                                    // "B" and "C" give "A B C".
                                    intentAddress = address1+" "+address2+" "+address3;

                                }
                                Intent intent = new Intent(GoldDeliveryForm.this,DeliveryGoldSuccess.class);
                                intent.putExtra("name",intentName);
                                intent.putExtra("mobile",intentMobile);
                                intent.putExtra("email",intentEmail);
                                intent.putExtra("txnId",intentTxn);
                                intent.putExtra("sku",intentSKU);
                                intent.putExtra("customerId",intentCustID);
                                intent.putExtra("makingcharge",intentMakCharge);
                                intent.putExtra("address",intentAddress);
                                intent.putExtra("state",intentState);
                                intent.putExtra("city",intentCity);
                                intent.putExtra("pincode",intentPincode);
                                intent.putExtra("datetime",intentdateTime);
                                intent.putExtra("status",intentStatus);
                                intent.putExtra("invoiceId",intentIncoiceId);

                                // The form activity is not finished here, so Back from the success
                                // screen returns to the filled form.
                                startActivity(intent);
                            }else{
                                pDialog.dismiss();

                                Toast.makeText(GoldDeliveryForm.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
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
        }){

        };
        rQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f));
    }

    /**
     * Confirms the redeem for transactionId after the OTP passes. A "TXN" reply passes Data, read
     * as a string, to makeDeliveryafterConfirmation as the invoice. Any other status still
     * continues, with "NA" as the invoice. Only a parse exception or a network failure stops the
     * chain at this step.
     */
    private void final_RedeemGoldConfirm() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue rQueue = getVolleyQueue();
        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        String finaltoken = MyUtils.token(userId,token );
        Map<String, String> jsonParams = new HashMap<>();

        // The gold id goes under the key user_id, while userId goes under UserId. The checksum
        // covers transactionId alone.
        jsonParams.put("user_id",goldId);
        jsonParams.put("tx_id",transactionId);
        jsonParams.put("UserId",userId);
        jsonParams.put("Token",finaltoken);
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("RedeemConfirmForGold",transactionId,userId));

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/RedeemConfirmForGold", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {

                        try {
                            Log.e("fetechBal_Main", response2.toString());
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);

                            if (jsonObject.getString("Statuscode").equalsIgnoreCase("TXN")){
                                pDialog.dismiss();
                                // getString turns a numeric Data into its text form, so an invoice
                                // number such as 1001 arrives as "1001".
                                String invoice = jsonObject.getString("Data");

                                makeDeliveryafterConfirmation(invoice);
                            }else{
                                pDialog.dismiss();
                                makeDeliveryafterConfirmation("NA");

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
        }){

        };
        rQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f));
    }

    /**
     * Requests delivery using the making charge and, on an "OSS" status, opens the OTP dialog. It
     * runs both after RedeemGoldVerify and for each OTP resend. It stores its token in the
     * finalToken field and adds no checksum entry to the body.
     */
    private void makeDeliveryRequest() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setTitle("Loading...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper helper = new SharedPrefHelper(this);
        String token = helper.getString("token", null);
        finalToken = MyUtils.token(userId,token );

      RequestQueue rQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("UserId",userId);
        jsonParams.put("Token",finalToken);
        jsonParams.put("GoldId",goldId);
        jsonParams.put("SKUNumber",skuNumber);
        jsonParams.put("TransactionId",transactionId);
        jsonParams.put("CustomerName",nameStr);
        jsonParams.put("Contact",mobileStr);
        jsonParams.put("Address1",address1Str);
        jsonParams.put("Address2",address2Str);
        jsonParams.put("Address3",address3Str);
        jsonParams.put("State",stateStr);
        jsonParams.put("City",cityStr);
        jsonParams.put("PinCode",pincodeStr);
        jsonParams.put("Amount","NA");
        jsonParams.put("QuantityInGrams",coinWeight);
        jsonParams.put("MakingCharges",makingCharge);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/MakeDeliverRequestUsingMakingCharge", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {

                        try {
                            Log.e("fetechBal_", response2.toString());
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);
                            // Only the exact status "OSS" counts as success here; "TXN" or any
                            // other value shows "Something Wrong!!".
                            if (jsonObject.getString("Statuscode").equals("OSS")){
                                pDialog.dismiss();
                                Toast.makeText(GoldDeliveryForm.this, "OTP Sent!", Toast.LENGTH_SHORT).show();
                                openOTPDialog();

                            }
                            else{
                                Toast.makeText(GoldDeliveryForm.this, "Something Wrong!!", Toast.LENGTH_SHORT).show();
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
        }){

        };
        rQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f));
    }


    /**
     * Loads the state list; it is called once, from onCreate. Each Data element appends its
     * Statename and Id to the parallel lists. Picking a state clears the old city choice and
     * starts the id lookup. A non-"TXN" status is only logged, and a network failure does nothing,
     * which leaves spinnerDialog null.
     */
    public void getstate() {

        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();
        // The state lookup sends a fixed Mobile value with "NA" as the third checksum argument,
        // and it sends no UserId or Token.
        jsonParams.put("Mobile","9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/GetState", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {


                        try {
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);
                            if (jsonObject.getString("Statuscode").equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    String name = jsonObj.getString("Statename");
                                    String stateid = jsonObj.getString("Id");
                                    statee.add(name);
                                    stateidd.add(stateid);
                                    // The picker is built inside the loop, so one exists once the
                                    // first state is parsed. Each later element replaces it with a
                                    // new one over the same, now longer, statee list.
                                    spinnerDialog = new SpinnerDialog(GoldDeliveryForm.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);
                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String s, int i) {
                                            // The old cities are cleared before the new lookup so
                                            // cities from an earlier state are not offered, and
                                            // cityET is blanked for the same reason.
                                            cityname.clear();
                                            cityET.setText("");
                                            stateET.setText(s);
                                            getslectedstateid(s);


                                        }
                                    });
                                }

                            } else {
                                Log.e("Helloa", response2.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

        };
        requestQueue.add(jsonRequest);
    }

    /**
     * Turns the picked state name into its Id by fetching the whole state list again and comparing
     * Statename exactly. Each matching entry calls getcity, so a duplicate name loads cities twice
     * and no match loads none.
     */
    private void getslectedstateid(String slectedname) {
        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile","9000000000");

        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/GetState", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {


                        try {
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);
                            if (jsonObject.getString("Statuscode").equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    String name = jsonObj.getString("Statename");
                                    if (slectedname.equals(name)){
                                        String stateid = jsonObj.getString("Id");
                                        getcity(stateid);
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
        }){

        };
        requestQueue.add(jsonRequest);
    }

    /**
     * Fetches the cities of one state id and appends them to cityname and cityidlist. The progress
     * dialog closes after the try block, so it closes alike on success, on a non-"TXN" status and
     * on a parse error. Only the network error path shows a toast.
     */
    public void getcity(String Sid) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue request = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("Stateid",Sid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", Sid, "NA"));
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/GetCity", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {


                        try {
                            String sIncomingMessage = String.valueOf(response2);
                            JSONObject jsonObject = new JSONObject(sIncomingMessage);

                            if (jsonObject.getString("Statuscode").equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    String name = jsonObj.getString("Cityname");
                                    String cityidd = jsonObj.getString("Id");
                                    cityname.add(name);
                                    cityidlist.add(cityidd);
                                    // Made visible by the first parsed city. With an empty list
                                    // the row keeps its earlier visibility and spinnerDialog2 is
                                    // not rebuilt.
                                    cityHideLayout.setVisibility(View.VISIBLE);

                                    // Like the state picker, this one is rebuilt for each element
                                    // over the shared cityname list, so the last one built lists
                                    // every city.
                                    spinnerDialog2 = new SpinnerDialog(GoldDeliveryForm.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog2.setCancellable(true);
                                    spinnerDialog2.setShowKeyboard(false);

                                    spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String s, int i) {
                                            // Only the city name goes into the form, and the
                                            // requests send that name as City.
                                            cityET.setText(s);
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        progressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(GoldDeliveryForm.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }){

        };
        request.add(jsonRequest);
    }


    /**
     * Uses setBackground on API 16 and later and setBackgroundDrawable on older versions; a null
     * view or drawable is ignored.
     */
    public void setViewBackground(View view, Drawable background) {
        if (view == null || background == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because
     * requestFocus does nothing for a view that cannot take focus in the current mode.
     */
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void setFocusedPinBackground(EditText editText) {
        // Underline for the box that takes the next digit.
        setViewBackground(editText, getResources().getDrawable(R.drawable.bottom_line_mpin));
    }

    private void setDefaultPinBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.bottom_line_default));
    }

    /**
     * Text watcher callback, registered only on the hidden OTP field. It resets all four boxes to
     * the default underline. Then, by the new length, it fills the box for the latest digit,
     * clears the boxes after it and highlights the next one. Typing "1" then "2" gives length 2:
     * the second box shows "2", the third and fourth are cleared, and the third is highlighted.
     * Length 4 highlights no box, and longer text leaves the boxes as they were.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);

        switch (s.length()) {
            case 0:
                setFocusedPinBackground(mPinFirstDigitEditText);
                mPinFirstDigitEditText.setText("");
                break;
            case 1:
                setFocusedPinBackground(mPinSecondDigitEditText);
                mPinFirstDigitEditText.setText(s.charAt(0) + "");
                mPinSecondDigitEditText.setText("");
                mPinThirdDigitEditText.setText("");
                mPinForthDigitEditText.setText("");
                break;
            case 2:
                setFocusedPinBackground(mPinThirdDigitEditText);
                mPinSecondDigitEditText.setText(s.charAt(1) + "");
                mPinThirdDigitEditText.setText("");
                mPinForthDigitEditText.setText("");
                break;
            case 3:
                setFocusedPinBackground(mPinForthDigitEditText);
                mPinThirdDigitEditText.setText(s.charAt(2) + "");
                mPinForthDigitEditText.setText("");
                break;
            case 4:
                mPinForthDigitEditText.setText(s.charAt(3) + "");
                break;
        }
    }


    /**
     * Hides the keyboard for editText's window; a null view is ignored.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * Called from openOTPDialog after the five views are bound, because it uses all of them. The
     * watcher goes on the hidden field only and focus redirection on the four boxes. Key handling
     * is registered on all five views but acts only for the hidden field.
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
     * Asks the input method to show the keyboard for editText; a null view is ignored.
     */
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * When any of the four boxes gains focus, focus moves to the hidden field and the keyboard
     * opens for it, so typing always lands in the hidden field whichever box is tapped. Losing
     * focus does nothing.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.pin_first_edittext:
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

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);

                }
                break;
        }
    }

    
    /**
     * Handles Delete on the hidden field. It clears the box holding the last digit, removes one
     * character from the hidden text and returns true to consume the key. With "123", the third
     * box is cleared and the text becomes "12", and onTextChanged then clears the third and fourth
     * boxes and highlights the third.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // The length is read before trimming, so the box cleared is the one that
                        // showed the last digit.
                        if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");

                        // The text is trimmed here because returning true below consumes the key;
                        // an empty field is left as it is.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                        return true;
                    }
            }
        }

        // Other keys, key-up events and keys on the four boxes return false so the default
        // handling runs.
        return false;
    }
}
