/*
 * Runs two Fastag flows in one screen, chosen by the "value" intent extra: a top-up of an existing
 * tag and a new tag registration. Each flow moves through panels that are shown and hidden in
 * turn. Registration goes from vehicle and RC photos to the customer form and then the payment
 * choice, while top-up goes from number and amount to the payment choice, and hedback walks the
 * same panels backwards. Lookups for surcharge, states, cities and tag prices, the document
 * uploads and the final payment each post JSON through one Volley queue created on first use, and
 * their replies are written into activity fields that later requests read. Payment requests carry
 * a token from MyUtils.token and a checksum made by joining request fields with "|" and passing
 * them to MyUtils.encryption. A TXN reply, or an ERR reply that still carries a transaction
 * record, opens FastagSuccessAndFail with the details as extras.
 */
package com.briterel.redmilapp.activity.fastag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.Prizebrekupadapter;
import com.briterel.redmilapp.Model.Changevehicalmodel;
import com.briterel.redmilapp.Model.Prizebrekupmodel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Buyfastag extends AppCompatActivity {
    /**
     * Form fields of both flows, all bound in onCreate. The empty checks compare the raw text with
     * "", so a field holding only spaces counts as filled.
     */
    EditText fastagrechargnumber, fastagrechargamount, cname, ccontactnumber, email_address, pincode, adress1;
    Button addressclick, addressupload, pantake;
    /**
     * Request code for pickers opened by Takephoto. chooseImage uses PICK_IMAGE_REQUEST instead,
     * and onActivityResult handles both codes the same way.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Copy of the "value" extra. "rechargefastag", in any case, selects the top-up flow in
     * onCreate and in hedback; any other value leaves the registration panels in place.
     */
    String getintentt;
    /**
     * fastagrecharge holds the top-up number and amount. paymentmethod holds the wallet choice and
     * is the last panel of both flows.
     */
    RelativeLayout fastagrecharge, paymentmethod;
    TextView paylast, casbal, adbal, surcharge, pay, gbmall, headername, hedtext1, hedtext, gbmall2;
    Button btnproceed;
    EditText state, city, ed1mob;
    View include;
    EditText adress2, adhar;
    CheckBox ch1, ch2;
    /**
     * buyfastag is the vehicle and RC photo panel and formfill is the customer form. Each panel
     * switch in proceed, submitform and hedback shows one panel and hides the one it came from.
     */
    ScrollView buyfastag, formfill;
    ImageView checked1, checked2, checked3, check, checked4, cheked5;
    EditText pancard;
    private File fileUpload;
    Button uploadpan, summit, fronupload, frontakephtot, backupload, backtakephtot, addressuploadback, addressclickback;
    String vehicleno_Str, Vname;
    /**
     * Top-up total including surcharge, written only by filter and shown on btnproceed. It stays
     * null until filter has computed a value once.
     */
    Double finalAmount;
    Uri imageUri;
    /**
     * Document slot the next upload result belongs to. Takephoto and chooseImage set it before the
     * picker opens, and uploadFileToServer reads it when the upload reply arrives.
     */
    private RcType rcType;
    /**
     * Shared progress dialog. Each method that starts a request assigns a new dialog here, and the
     * reply and error handlers dismiss whatever this field holds when they run.
     */
    ProgressDialog pDialog;
    String userId, finalToken;
    /**
     * Result details copied from the last row of a payment reply and passed as extras to
     * FastagSuccessAndFail.
     */
    String remark_Str, transactionID_Str, status_Str, amount_Str, date_Str, rechargeNumber_Str, surcharge_Str, customerName_Str;
    String abc, intentvalue, protype, ptyp, selectedservice, serviceid;
    ContentValues cv;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyfastag);
        fastagrechargnumber = (EditText) findViewById(R.id.fastagrechargnumber);
        cname = (EditText) findViewById(R.id.cname);
        addressclick = (Button) findViewById(R.id.addressclick);
        addressupload = (Button) findViewById(R.id.addressupload);
        ccontactnumber = (EditText) findViewById(R.id.ccontactnumber);
        email_address = (EditText) findViewById(R.id.email_address);
        adhar = (EditText) findViewById(R.id.aadharnumber);
        ch2 = (CheckBox) findViewById(R.id.ch2);
        checked4 = (ImageView) findViewById(R.id.cheked4);
        surcharge = (TextView) findViewById(R.id.surcharge);
        pancard = (EditText) findViewById(R.id.pancard);
        adbal = (TextView) findViewById(R.id.adbal);
        summit = (Button) findViewById(R.id.summit);
        checked3 = (ImageView) findViewById(R.id.cheked3);
        casbal = (TextView) findViewById(R.id.casbal);
        hedtext1 = (TextView) findViewById(R.id.hedtext1);
        hedtext = (TextView) findViewById(R.id.hedtext);
        check = (ImageView) findViewById(R.id.check);
        checked1 = (ImageView) findViewById(R.id.cheked1);
        checked2 = (ImageView) findViewById(R.id.cheked2);
        addressuploadback = (Button) findViewById(R.id.addressuploadback);
        addressclickback = (Button) findViewById(R.id.addressclickback);
        ch1 = (CheckBox) findViewById(R.id.ch1);
        cheked5 = (ImageView) findViewById(R.id.cheked5);
        gbmall2 = (TextView) findViewById(R.id.gbmall2);
        pincode = (EditText) findViewById(R.id.pincode);
        paylast = (TextView) findViewById(R.id.paylast);
        adress1 = (EditText) findViewById(R.id.adress1);
        adress2 = (EditText) findViewById(R.id.adress2);
        state = (EditText) findViewById(R.id.state);
        gbmall = (TextView) findViewById(R.id.gbmall);
        ed1mob = (EditText) findViewById(R.id.ed1mob);
        city = (EditText) findViewById(R.id.city);
        btnproceed = (Button) findViewById(R.id.btnproceed);
        fastagrechargamount = (EditText) findViewById(R.id.fastagrechargamount);
        pay = (TextView) findViewById(R.id.pay);
        fastagrecharge = (RelativeLayout) findViewById(R.id.fastagrecharge);
        formfill = (ScrollView) findViewById(R.id.formfill);
        buyfastag = (ScrollView) findViewById(R.id.buyfastag);
        paymentmethod = (RelativeLayout) findViewById(R.id.paymentmethod);
        // This line sits outside the try, so the launching intent must carry extras. If the
        // "value" key is absent, getintentt is null and the equalsIgnoreCase call below throws
        // into the outer catch, which skips the listeners and the state list set up after it.
        getintentt = getIntent().getExtras().getString("value");
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.headername);
        // Replaced with "Fastag Recharge" when the top-up flow is selected below.
        headername.setText("Fastag Registration");
        frontakephtot = (Button) findViewById(R.id.frontakephtot);
        fronupload = (Button) findViewById(R.id.fronupload);
        backtakephtot = (Button) findViewById(R.id.backtakephtot);
        backupload = (Button) findViewById(R.id.backupload);
        pantake = (Button) findViewById(R.id.pantake);
        uploadpan = (Button) findViewById(R.id.uploadpan);
        try {
            // userId must be read before getSurcharge runs, because that call builds its token and
            // checksum from it. The wallet and mall values are only displayed on this screen.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Buyfastag.this);
            userId = prefs.getString("username", null);
            String cashWallet = prefs.getString("cashwallet", null);
            String advanceWallet = prefs.getString("advancewallet", null);
            casbal.setText("Available Balanace is : ₹ " + cashWallet);
            adbal.setText("Available Balanace is : ₹ " + advanceWallet);

            String mallName = prefs.getString("usermallname", null);
            pay.setText(mallName + " Business Mall");

            // Runs in both flows. Its reply sets resSurcharge and resSurchargeType, which filter
            // needs before a top-up total can be computed.
            getSurcharge();
            // Camera permission is asked for at start and again by chooseImage. The answer is
            // handled in onRequestPermissionsResult.
            if (!checkPermission()) {
                requestPermission();
            }

            // ch1 and ch2 act like a radio pair for the wallet choice: checking one clears the
            // other. Unchecking a box leaves both clear, and in that case an empty Wallet value is
            // sent.
            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ch2.setChecked(false);
                    }
                }
            });
            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ch1.setChecked(false);
                    }
                }
            });
            // Top-up flow: the recharge panel replaces the registration panel and gets its own
            // listeners. The registration flow relies on the public View handlers further down
            // instead.
            if (getintentt.equalsIgnoreCase("rechargefastag")) {
                fastagrecharge.setVisibility(View.VISIBLE);
                buyfastag.setVisibility(View.GONE);
                headername.setText("Fastag Recharge");

                fastagrechargamount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Recomputes the total on every edit. With a flat surcharge of 10, typing
                        // 500 makes filter set finalAmount to 510.0, and the button reads PAY
                        // ₹510.0/-. A non-numeric entry makes Double.valueOf throw, which the
                        // catch below only logs, so the previous label stays.
                        String userInput = s.toString();
                        try {
                            if (userInput.length() != 0) {
                                filter(userInput);
                                String d = String.valueOf(finalAmount);
                                btnproceed.setText("PAY ₹" + d + "/-");
                            } else {
                                btnproceed.setText("PAY");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                btnproceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked, and the amount text is sent as typed. The
                        // payment panel then shows the typed amount rather than finalAmount.
                        if (fastagrechargnumber.getText().toString().equalsIgnoreCase("")) {
                            fastagrechargnumber.setError("Enter Fastag number");
                        } else if (fastagrechargamount.getText().toString().equalsIgnoreCase("")) {
                            fastagrechargamount.setError("Enter recharge amount");
                        } else {
                            paymentmethod.setVisibility(View.VISIBLE);
                            fastagrecharge.setVisibility(View.GONE);
                            paylast.setText("Pay ₹" + fastagrechargamount.getText().toString() + "/-");
                            gbmall.setText("Select option to pay ₹" + fastagrechargamount.getText().toString() + "/-");
                        }
                    }
                });

                paylast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wallet value sent to the server: ch1 gives "True", ch2 gives "False" and
                        // neither gives an empty string. finalpay uses the same mapping.
                        final String type;
                        if (ch1.isChecked()) {
                            type = "True";
                        } else if (ch2.isChecked()) {
                            type = "False";
                        } else {
                            type = "";
                        }

                        // Not cancelable, so it stays up until a reply, a parse exception or a
                        // network error dismisses it.
                        pDialog = new ProgressDialog(Buyfastag.this, R.style.MyTheme);
                        pDialog.setMessage("Loading....");
                        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                        pDialog.setCancelable(false);
                        pDialog.show();

                        RequestQueue queue = getRequestQueue();
                        SharedPrefHelper sp = new SharedPrefHelper(Buyfastag.this);
                        String newToken = sp.getString("token", null);
                        // finalToken is a shared field that getSurcharge also writes. This request
                        // reads it straight after writing it.
                        finalToken = MyUtils.token(userId, newToken);

                        final Map<String, String> status = new HashMap<>();
                        status.put("Userid", userId);
                        status.put("Token", finalToken);
                        // ServiceId and OpId are fixed for top-up. The same two values go into the
                        // checksum below, which follows the order wallet, ServiceId, OpId, number,
                        // mode and amount.
                        status.put("ServiceId", "5");
                        status.put("OpId", "169");
                        status.put("Mobileno", fastagrechargnumber.getText().toString());
                        status.put("Mode", "App");
                        status.put("Amount", fastagrechargamount.getText().toString());
                        status.put("Wallet", type);

                        // The checksum string repeats the sent fields in a fixed order. Any change
                        // to that order or to the separators changes what MyUtils.encryption
                        // receives for the FastagTopUp call.
                        String checksum = type + "|" + "5" + "|" + "169" + "|" + fastagrechargnumber.getText().toString() + "|" + "App" + fastagrechargamount.getText().toString();

                        status.put(ContentValue.checksum, MyUtils.encryption("FastagTopUp", checksum, userId));

                        // Captured now, so the result screen shows the amount as it was submitted
                        // even if the field is edited while the request runs.
                        final String amount = fastagrechargamount.getText().toString();
                        JSONObject requestBody = new JSONObject(status);
                        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/FastagTopUp", requestBody, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The reply is parsed again from its string form. A missing
                                    // Statuscode or Message key throws JSONException, and the
                                    // catch at the end only logs it and dismisses the dialog.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response));


                                    String Loginst = jsonObject.getString("Statuscode");
                                    remark_Str = jsonObject.getString("Message");


                                    // TXN: every Data row is read in turn, so the fields end up
                                    // with the last row's values. amount_Str is read from the row
                                    // and then replaced by the submitted amount, and surcharge_Str
                                    // takes the current resSurcharge.
                                    if (Loginst.equalsIgnoreCase("TXN")) {
                                        pDialog.dismiss();
                                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject d = jsonArray.getJSONObject(i);
                                            transactionID_Str = d.getString("Id");
                                            status_Str = d.getString("Status");
                                            amount_Str = d.getString("Amount");
                                            date_Str = d.getString("Reqdate");
                                            rechargeNumber_Str = d.getString("Mobileno");
                                            amount_Str = amount;
                                            surcharge_Str = resSurcharge;
                                        }
                                        // The result screen starts without finishing this
                                        // activity, so pressing back returns to the payment panel
                                        // as it was left.
                                        Intent i = new Intent(Buyfastag.this, FastagSuccessAndFail.class);
                                        i.putExtra("amount", amount_Str);
                                        i.putExtra("status", status_Str);
                                        i.putExtra("remark", remark_Str);
                                        i.putExtra("recharge", rechargeNumber_Str);
                                        i.putExtra("type", "recharge");
                                        i.putExtra("surcharge", surcharge_Str);
                                        i.putExtra("transaction", transactionID_Str);
                                        i.putExtra("date", date_Str);
                                        startActivity(i);
                                    } else if (Loginst.equalsIgnoreCase("ERR")) {

                                        // An ERR reply containing the text "Id" anywhere in its
                                        // serialized form is treated as a recorded transaction and
                                        // opens the same result screen. The test is a
                                        // case-sensitive substring match over keys and values
                                        // alike.
                                        String Result = response.toString();
                                        if (Result.contains("Id")) {
                                            pDialog.dismiss();
                                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject d = jsonArray.getJSONObject(i);
                                                transactionID_Str = d.getString("Id");
                                                status_Str = d.getString("Status");
                                                amount_Str = d.getString("Amount");
                                                date_Str = d.getString("Reqdate");
                                                rechargeNumber_Str = d.getString("Mobileno");
                                                amount_Str = amount;
                                                surcharge_Str = resSurcharge;
                                            }
                                            Intent i = new Intent(Buyfastag.this, FastagSuccessAndFail.class);
                                            i.putExtra("amount", amount_Str);
                                            i.putExtra("status", status_Str);
                                            i.putExtra("remark", remark_Str);
                                            i.putExtra("recharge", rechargeNumber_Str);
                                            i.putExtra("type", "recharge");
                                            i.putExtra("surcharge", surcharge_Str);
                                            i.putExtra("transaction", transactionID_Str);
                                            i.putExtra("date", date_Str);
                                            startActivity(i);
                                        } else {
                                            // ERR without a transaction record: the server Message
                                            // is shown, and OK opens maindrawer.
                                            pDialog.dismiss();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Buyfastag.this);
                                            builder.setTitle("Alert..!!");
                                            builder.setMessage(remark_Str);
                                            builder.setCancelable(false);
                                            AlertDialog alert11 = builder.create();
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Intent i = new Intent(Buyfastag.this, maindrawer.class);
                                                    startActivity(i);
                                                }
                                            });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    } else {
                                        // Any other Statuscode gets a fixed message instead of the
                                        // server's Message.
                                        pDialog.dismiss();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Buyfastag.this);
                                        builder.setTitle("Alert..!!");
                                        builder.setCancelable(false);
                                        AlertDialog alert11 = builder.create();
                                        builder.setMessage("Something wrong!! Configration is not set properly");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent i = new Intent(Buyfastag.this, maindrawer.class);
                                                startActivity(i);
                                            }
                                        });

                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures and timeouts only close the dialog. The user
                                // stays on the payment panel and sees no message.
                                pDialog.dismiss();
                            }
                        }) {

                        };
                        queue.add(jsonObjectRequest);
                        // Initial timeout of 100000 ms for the payment call, with Volley's default
                        // retry count and backoff multiplier.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    }
                });
            }

            // Loads the state list for the address form in both flows.
            getstate();
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spinnerDialog stays null until the GetState reply arrives, so a tap before
                    // then does nothing.
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });

            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spinnerDialog2 is built only in getcity, after a state has been picked and
                    // matched by name.
                    spinnerDialog2.showSpinerDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets finalAmount from the amount field and the loaded surcharge. Surtype "false" adds
     * resSurcharge as rupees, and "true" adds resSurcharge percent of s: a rate of 2 on 500 gives
     * 10 and a total of 510.0. Any other Surtype leaves finalAmount as it was.
     */
    private void filter(final String s) {
        try {
            // Before getSurcharge's reply arrives, resSurchargeType is null, so this call throws
            // and the catch shows a toast. A NumberFormatException from parsing is not caught here
            // and reaches the caller's catch.
            if (resSurchargeType.equalsIgnoreCase("false")) {
                finalAmount = (Double.valueOf(fastagrechargamount.getText().toString()) + Double.valueOf(resSurcharge));
                surcharge.setVisibility(View.VISIBLE);
                surcharge.setText("Surcharge Amount = ₹ " + resSurcharge);

            } else if (resSurchargeType.equalsIgnoreCase("true")) {
                // When called from afterTextChanged, s and the amount field hold the same text, so
                // the percentage is taken of the typed amount.
                Double Surcharge = Double.valueOf(resSurcharge) * Double.parseDouble(s) / 100;
                finalAmount = (Double.valueOf(fastagrechargamount.getText().toString()) + Surcharge);
                surcharge.setVisibility(View.VISIBLE);
                surcharge.setText("Surcharge Amount = " + resSurcharge + "%");
            }
        } catch (NullPointerException n) {
            Toast.makeText(this, "Didn't set surcharge", Toast.LENGTH_SHORT).show();
            n.printStackTrace();
        }

    }

    /**
     * Fetches the surcharge rule for the top-up operator, signing the fixed OpId through
     * MyUtils.encryption. onCreate calls it once.
     */
    private void getSurcharge() {
        pDialog = new ProgressDialog(Buyfastag.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = getRequestQueue();

        SharedPrefHelper sp = new SharedPrefHelper(Buyfastag.this);
        String newToken = sp.getString("token", null);
        finalToken = MyUtils.token(userId, newToken);


        final Map<String, String> status = new HashMap<>();
        status.put("UserId", userId);
        status.put("Token", finalToken);
        status.put("OpId", "169");

        status.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise", "169", userId));
        JSONObject requestBody = new JSONObject(status);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/GetCommissionSurchargeOperatorwise", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    String res = jsonObject.getString("Statuscode");
                    // The dialog closes as soon as a Statuscode has been read, whatever its value.
                    pDialog.dismiss();

                    String message = jsonObject.getString("Message");

                    // Every Data row overwrites resSurchargeType and resSurcharge, so the last row
                    // decides the rule. The label shows rupees only for Surtype "false" in any
                    // case, and a percentage for any other value.
                    if (res.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            resSurchargeType = object.getString("Surtype");
                            resSurcharge = object.getString("Sur");

                            surcharge.setVisibility(View.VISIBLE);
                            if (resSurchargeType.equalsIgnoreCase("false")) {
                                surcharge.setText("Surcharge Amount = ₹ " + resSurcharge);

                            } else {
                                surcharge.setText("Surcharge Amount = " + resSurcharge + "%");
                            }

                        }
                        pDialog.dismiss();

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
        // Shorter initial timeout of 20000 ms than the payment calls use.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Bottom bar targets: Home opens maindrawer, bottomwallet BottemWallet, Academy BottomAcademy,
     * referearn Passbook and help Bottomhelp. Each finishes this activity after starting the next
     * one, so anything typed into the forms is dropped.
     */
    public void Home(View view) {
        Intent intent = new Intent(Buyfastag.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(Buyfastag.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(Buyfastag.this, BottomAcademy.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(Buyfastag.this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(Buyfastag.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }

    /**
     * Gate from the vehicle panel to the customer form. Checks run in order and stop at the first
     * failure: vehicle number, front RC upload, back RC upload, then a vehicle class picked in
     * changevehicalclass.
     */
    public void proceed(View view) {
        try {
            if (ed1mob.getText().toString().equalsIgnoreCase("")) {
                ed1mob.setError("Enter Vehical Number");
            } else if (fronttakphoto == null) {
                Toast.makeText(this, "Upload Required Documents", Toast.LENGTH_SHORT).show();
            } else if (backtakphoto == null) {

                Toast.makeText(this, "Upload Required Documents", Toast.LENGTH_SHORT).show();
            } else if (vehicaleClass == null) {
                Toast.makeText(this, "Please select vehicle class", Toast.LENGTH_SHORT).show();
            } else {
                formfill.setVisibility(View.VISIBLE);
                buyfastag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate from the customer form to the payment panel. It checks the text fields and the three
     * document uploads in a fixed order and reports only the first missing item.
     */
    public void submitform(View view) {
        try {
            if (cname.getText().toString().equalsIgnoreCase("")) {
                cname.setError("Required");
            } else if (pincode.getText().toString().equalsIgnoreCase("")) {
                pincode.setError("Required");
            } else if (adress1.getText().toString().equalsIgnoreCase("")) {
                adress1.setError("Required");
            } else if (adress2.getText().toString().equalsIgnoreCase("")) {
                adress2.setError("Required");
            } else if (ccontactnumber.getText().toString().equalsIgnoreCase("")) {
                ccontactnumber.setError("Required");
            } else if (email_address.getText().toString().equalsIgnoreCase("")) {
                email_address.setError("Required");
            } else if (pancard.getText().toString().equalsIgnoreCase("")) {
                pancard.setError("Required");

            } else if (pancarddpath.equalsIgnoreCase("")) {
                // The upload paths start as empty strings, so these checks pass only after
                // uploadFileToServer has stored a result for the slot.
                Toast.makeText(this, "Upload PAN Card", Toast.LENGTH_SHORT).show();
            } else if (addressProofPath.equalsIgnoreCase("")) {
                Toast.makeText(this, "Upload Address Proof Front Side Photo", Toast.LENGTH_SHORT).show();
            } else if (addressProofPath_back.equalsIgnoreCase("")) {
                Toast.makeText(this, "Upload Address Proof Back Side Photo", Toast.LENGTH_SHORT).show();
            } else if (adhar.getText().toString().equalsIgnoreCase("")) {
                adhar.setError("Required");
            } else {
                paymentmethod.setVisibility(View.VISIBLE);
                formfill.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Server results of the PAN and address proof uploads. "" means not uploaded yet, whereas the
     * RC fields use null for that.
     */
    String pancarddpath = "", addressProofPath = "", addressProofPath_back = "";
    /**
     * Rows of the latest Get_FstagPrices reply, cleared before each refill so that reopening the
     * class picker does not duplicate rows.
     */
    private ArrayList<Changevehicalmodel> vehicllist = new ArrayList();
    /**
     * vehicalid starts at "1". It is sent as VClassId and used by pricebreakup even before a class
     * is picked. vehicaleClass stays null until a pick, and proceed checks that.
     */
    String vehicalid = "1", vehicaleClass;
    /**
     * Request code for pickers opened by chooseImage.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Total amount of the picked vehicle class, set by the class list click.
     */
    String totlamt;
    /**
     * Registration amount. It stays "500" unless a class has been picked, in which case finalpay
     * replaces it with that class's TotalAmount.
     */
    String amoutnvalue = "500";

    /**
     * Sends the registration with every form value, document result and picked location. Picking a
     * class whose TotalAmount is "700" makes amoutnvalue "700" and IsCommersial "True". With no
     * class picked, the default "500" gives "False".
     */
    public void finalpay(View view) {
        try {
            // totlamt stays null until a vehicle class is picked.
            if (totlamt != null) {
                amoutnvalue = totlamt;
            }
            final String type;

            if (ch1.isChecked()) {
                type = "True";
            } else if (ch2.isChecked()) {
                type = "False";
            } else {
                type = "";
            }
            pDialog = new ProgressDialog(Buyfastag.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();


            RequestQueue queue = getRequestQueue();

            final String address;
            // The address lines are joined with a comma only when the second one is non-empty: "12
            // Main Rd" and "Block B" give "12 Main Rd,Block B".
            if (adress2.getText().toString().length() > 0) {
                address = adress1.getText().toString() + "," + adress2.getText().toString();
            } else {
                address = adress1.getText().toString();
            }
            SharedPrefHelper sp = new SharedPrefHelper(Buyfastag.this);
            String newToken = sp.getString("token", null);
            String token = MyUtils.token(userId, newToken);

            final Map<String, String> status = new HashMap<>();
            status.put("Userid", userId);
            status.put("Token", token);
            status.put("ServiceId", "5");
            status.put("OpId", "168");
            status.put("Wallet", type);
            status.put("CustName", cname.getText().toString());
            status.put("Gender", "male");
            status.put("Mobileno", ccontactnumber.getText().toString());
            status.put("EmailId", email_address.getText().toString());
            status.put("Address", address);
            // CityId and StateId come from the name lookups in getslectedcityid and
            // getslectedstateid and hold whatever those last set.
            status.put("CityId", selectcityid);
            status.put("StateId", slectedid);
            status.put("Pincode", pincode.getText().toString());
            status.put("VehicleNo", ed1mob.getText().toString());
            status.put("FrontRC", fronttakphoto);
            status.put("BackRC", backtakphoto);
            status.put("VClassId", vehicalid);
            status.put("PanNo", pancard.getText().toString());
            status.put("PanCopy", pancarddpath);
            status.put("AadharNo", adhar.getText().toString());
            status.put("AddressCopy", addressProofPath);
            status.put("AddressCopyBack", addressProofPath_back);

            status.put("Amount", amoutnvalue);

            // the standard (non-commercial) tag costs 500
            if (amoutnvalue.equalsIgnoreCase("500")) {
                status.put("IsCommersial", "False");
            } else {
                status.put("IsCommersial", "True");
            }

            // The checksum fields follow the order OpId, ServiceId, class Id, name, gender,
            // mobile, email, city, state, pincode, vehicle, both RC results, PAN, Aadhaar, the
            // three document results, amount and wallet. A null city or state id is joined as the
            // text "null".
            String checksum = "168" + "|" + "5" + "|" + vehicalid + "|" + cname.getText().toString() + "|" + "male" + "|" + ccontactnumber.getText().toString() + "|" + email_address.getText().toString() + "|" + selectcityid + "|" + slectedid + "|" + pincode.getText().toString() + "|" + ed1mob.getText().toString() + "|" + fronttakphoto + "|" + backtakphoto + "|" + pancard.getText().toString() + "|" + adhar.getText().toString() + "|" + pancarddpath + "|" + addressProofPath + "|" + addressProofPath_back + "|" + amoutnvalue + "|" + type;

            status.put(ContentValue.checksum, MyUtils.encryption("FastagVehicleRegistration", checksum, userId));


            JSONObject requestBody = new JSONObject(status);


            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/FastagVehicleRegistration", requestBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Unlike the top-up handler, this one dismisses the dialog before parsing,
                        // so every reply path leaves it closed.
                        pDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        Log.d("RES", String.valueOf(response));

                        String Loginst = jsonObject.getString("Statuscode");
                        remark_Str = jsonObject.getString("Message");

                        // TXN: the last Data row supplies the fields. amount_Str is the submitted
                        // amount, not a value from the reply.
                        if (Loginst.equalsIgnoreCase("TXN")) {

                            remark_Str = jsonObject.getString("Message");
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject d = jsonArray.getJSONObject(i);
                                transactionID_Str = d.getString("TransactionId");
                                customerName_Str = d.getString("Customer");
                                vehicleno_Str = d.getString("VehicleNo");
                                status_Str = d.getString("Status");
                                date_Str = d.getString("Reqdate");
                                amount_Str = amoutnvalue;
                            }
                            Intent i = new Intent(Buyfastag.this, FastagSuccessAndFail.class);
                            i.putExtra("remark", remark_Str);
                            i.putExtra("amount", amount_Str);
                            i.putExtra("type", "registration");
                            i.putExtra("transaction", transactionID_Str);
                            i.putExtra("customer", customerName_Str);
                            i.putExtra("vc_number", vehicleno_Str);
                            i.putExtra("status", status_Str);
                            i.putExtra("date", date_Str);
                            startActivity(i);
                        } else if (Loginst.equalsIgnoreCase("ERR")) {

                            remark_Str = jsonObject.getString("Message");
                            String Result = response.toString();
                            // ERR replies are split further. A reply mentioning "Reqdate" whose
                            // Data text also mentions "TransactionId" counts as a recorded
                            // transaction and opens the result screen; otherwise the server
                            // Message is shown. Both tests are substring matches on the serialized
                            // JSON.
                            if (Result.contains("Reqdate")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                String dataResult = jsonArray.toString();

                                if (dataResult.contains("TransactionId")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject d = jsonArray.getJSONObject(i);
                                        transactionID_Str = d.getString("TransactionId");
                                        customerName_Str = d.getString("Customer");
                                        vehicleno_Str = d.getString("VehicleNo");
                                        status_Str = d.getString("Status");
                                        date_Str = d.getString("Reqdate");

                                        amount_Str = amoutnvalue;
                                    }
                                    Intent i = new Intent(Buyfastag.this, FastagSuccessAndFail.class);

                                    i.putExtra("remark", remark_Str);
                                    i.putExtra("amount", amount_Str);
                                    i.putExtra("type", "registration");
                                    i.putExtra("transaction", transactionID_Str);
                                    i.putExtra("customer", customerName_Str);
                                    i.putExtra("vc_number", vehicleno_Str);
                                    i.putExtra("status", status_Str);
                                    i.putExtra("date", date_Str);
                                    startActivity(i);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Buyfastag.this);
                                    builder.setTitle("Alert..!!");
                                    builder.setMessage(remark_Str);
                                    builder.setCancelable(false);
                                    AlertDialog alert11 = builder.create();
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent i = new Intent(Buyfastag.this, maindrawer.class);
                                            startActivity(i);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Buyfastag.this);
                                builder.setTitle("Alert..!!");
                                builder.setMessage(remark_Str);
                                builder.setCancelable(false);
                                AlertDialog alert11 = builder.create();
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent i = new Intent(Buyfastag.this, maindrawer.class);
                                        startActivity(i);
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {

                            // Any other Statuscode shows the server Message, unlike the top-up
                            // flow, which shows fixed text.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Buyfastag.this);
                            builder.setTitle("Alert..!!");
                            builder.setMessage(remark_Str);
                            builder.setCancelable(false);
                            AlertDialog alert11 = builder.create();
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(Buyfastag.this, maindrawer.class);
                                    startActivity(i);
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors only close the dialog, with no message to the user.
                    pDialog.dismiss();
                }
            }) {

            };

            queue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves from the recharge panel straight to payment without the checks that btnproceed
     * applies.
     */
    public void payforrechargefastag(View view) {
        fastagrecharge.setVisibility(View.GONE);
        paymentmethod.setVisibility(View.VISIBLE);
    }

    public void Done(View view) {
        onBackPressed();
    }

    /**
     * The upload handlers below only choose the document slot. chooseImage and Takephoto open the
     * same picker and differ only in request code and in the permission check.
     */
    public void backupload(View view) {
        chooseImage(RcType.TYPE_BACK);
    }

    public void fron_upload(View view) {
        chooseImage(RcType.TYPE_FRONT);
    }

    public void pancardupload(View view) {
        chooseImage(RcType.TYPE_PANCARD);
    }

    public void pancard(View view) {
        Takephoto(RcType.TYPE_PANCARD);
    }

    public void addressProofClick(View view) {
        Takephoto(RcType.TYPE_ADDRESS_PROOF);
    }

    public void addressProofUpload(View view) {
        chooseImage(RcType.TYPE_ADDRESS_PROOF);
    }

    /**
     * Document slots an upload result can fill. uploadFileToServer maps each slot to its field,
     * checkmark and pair of buttons.
     */
    private enum RcType {
        TYPE_FRONT,
        TYPE_BACK,
        TYPE_PANCARD,
        TYPE_ADDRESS_PROOF,
        TYPE_ADDRESS_PROOF_BACK
    }

    /**
     * Opens the photo picker for slot rc. photoPaths gets a fresh list first, so onActivityResult
     * finds only the new pick at index 0.
     */
    public void Takephoto(RcType rc) {
        rcType = rc;
        String title="Please select media";
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle(title)
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this,CAMERA_REQUEST);

    }

    /**
     * Same picker setup as Takephoto but with PICK_IMAGE_REQUEST. The permission request does not
     * wait for the user's answer, so the picker opens straight away.
     */
    public void chooseImage(RcType rc) {
        if (!checkPermission()) {
            requestPermission();
        }
        rcType = rc;
        String title="Please select media";
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle(title)
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, PICK_IMAGE_REQUEST);
    }

    /**
     * Loads the price table and shows it as a list of vehicle classes, using a POST with no body.
     * A pick stores the class name, total, Id and NCPI_VClass and updates the labels: a
     * TotalAmount of "700" makes hedtext "₹ 700" and summit "PAY ₹ 700/-".
     */
    public void changevehicalclass(View view) {
        pDialog = new ProgressDialog(Buyfastag.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        final RequestQueue queue = getRequestQueue();
        JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/Get_FstagPrices", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("FASTAG VEHICLE " + response);
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String res = jsonObject.getString("Statuscode");


                    if (res.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        ArrayList<String> vFee = new ArrayList<>(), rechargeAmount = new ArrayList<>(), refundableAmount = new ArrayList<>(), tagFee = new ArrayList<>();
                        vehicllist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Changevehicalmodel changevehicalmodel = new Changevehicalmodel();
                            JSONObject object = jsonArray.getJSONObject(i);

                            String vehicalname = object.getString("VehicleName");
                            // This totlamt is local to the loop. The click handler below writes
                            // the activity field of the same name, which finalpay reads.
                            String totlamt = object.getString("TotalAmount");
                            String NCPIVClass = object.getString("NCPI_VClass");
                            String Id = object.getString("Id");

                            changevehicalmodel.setVehicalname(vehicalname);
                            changevehicalmodel.setTotalAmount(totlamt);
                            changevehicalmodel.setNCPIVclass(NCPIVClass);
                            changevehicalmodel.setId(Id);
                            vehicllist.add(changevehicalmodel);
                            String tagfes = object.getString("TagFee");

                            String refundablAmt = object.getString("RefundableAmount");
                            String rechargamt = object.getString("RechargeAmount");
                        }


                        // Built after the loop, so the adapter receives the full list.
                        final AlertDialog ad = new AlertDialog.Builder(Buyfastag.this).create();
                        final View dialogView = getLayoutInflater().inflate(R.layout.changevehiclclass, null);
                        ListView listView = dialogView.findViewById(R.id.list);
                        Changevehicalclassadapter adapter = new Changevehicalclassadapter(Buyfastag.this, R.layout.changevehicallayour, vehicllist);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Vname = vehicllist.get(position).getVehicalname();
                                totlamt = vehicllist.get(position).getTotalAmount();
                                vehicalid = vehicllist.get(position).getId();
                                // Setting vehicaleClass here is what lets proceed move on to the
                                // form.
                                vehicaleClass = vehicllist.get(position).getNCPIVclass();

                                hedtext1.setText(Vname);
                                hedtext.setText("₹ " + totlamt);
                                // These labels are built from hedtext, so they all carry the "₹ "
                                // prefix set just above.
                                summit.setText("PAY " + hedtext.getText().toString() + "/-");
                                gbmall.setText("Select option to pay " + hedtext.getText().toString() + "/-");
                                paylast.setText("PAY " + hedtext.getText().toString() + "/-");


                                ad.dismiss();
                            }
                        });
                        ad.setView(dialogView);
                        ad.show();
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
        queue.add(str);
    }

    /**
     * Shows the fee breakdown (tag fee, refundable part, wallet recharge and total) for the class
     * in vehicalid. It uses the same endpoint as changevehicalclass.
     */
    public void pricebreakup(View view) {
        try {
            pDialog = new ProgressDialog(Buyfastag.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            final RequestQueue queue = getRequestQueue();
            JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/Get_FstagPrices", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String res = jsonObject.getString("Statuscode");


                        if (res.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            ArrayList<Prizebrekupmodel> prizebrekupList = new ArrayList<>();
                            ArrayList<String> vFee = new ArrayList<>(), rechargeAmount = new ArrayList<>(), refundableAmount = new ArrayList<>(), tagFee = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Prizebrekupmodel prizebrekupmodel = new Prizebrekupmodel();


                                JSONObject object = jsonArray.getJSONObject(i);

                                String tofes = object.getString("TagFee");
                                String totlamp = object.getString("TotalAmount");
                                String refundablamt = object.getString("RefundableAmount");
                                String rechrgeamt = object.getString("RechargeAmount");
                                String vehicalid1 = object.getString("Id");

                                // only the breakup of the currently selected vehicle class is shown
                                if (vehicalid.equalsIgnoreCase(vehicalid1)) {
                                    // The Id match ignores case. When no row matches, the dialog
                                    // still opens, over an empty list.
                                    prizebrekupmodel.setTagfess(tofes);
                                    prizebrekupmodel.setRefundable(refundablamt);
                                    prizebrekupmodel.setWallet(rechrgeamt);
                                    prizebrekupmodel.setTotal(totlamp);
                                    prizebrekupList.add(prizebrekupmodel);
                                }
                            }


                            final AlertDialog ad = new AlertDialog.Builder(Buyfastag.this).create();
                            final LayoutInflater layoutInflater = getLayoutInflater();
                            // Clears the window background so that only the inflated layout's own
                            // background shows.
                            ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            @SuppressLint({"NewApi", "LocalSuppress"}) final View dialogView = layoutInflater.inflate(R.layout.viewpeizebreakup, null);


                            ListView listView = dialogView.findViewById(R.id.list);
                            Prizebrekupadapter prizebrekupadapter = new Prizebrekupadapter(Buyfastag.this, R.layout.prizebrekuplayout, prizebrekupList);
                            listView.setAdapter(prizebrekupadapter);
                            ad.setView(dialogView);
                            ad.show();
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
            queue.add(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RC upload results. They stay null until uploaded, and proceed checks that.
     */
    String backtakphoto, fronttakphoto;

    public void addressProofClickback(View view) {
        Takephoto(RcType.TYPE_ADDRESS_PROOF_BACK);
    }

    public void addressProofUploadBack(View view) {
        chooseImage(RcType.TYPE_ADDRESS_PROOF_BACK);
    }

    public void fronttakephoto(View view) {
        Takephoto(RcType.TYPE_FRONT);
    }

    public void backtakephoto(View view) {
        Takephoto(RcType.TYPE_BACK);
    }

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Picker selection buffer, replaced with a new list before each pick.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Both picker request codes are handled alike: the picked paths arrive under "SELECTED_PHOTOS"
     * and the first one is uploaded, with rcType deciding later where the result goes. A pick that
     * does not return RESULT_OK does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", String.valueOf(resultCode) + " " + data + " " + requestCode);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            try {
                // If the extra is missing, addAll receives null and throws, and the exception is
                // only logged.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                String selectedPath = photoPaths.get(0);
                File file = new File(selectedPath);
                uploadFileToServer(file);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
            try {
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String selectedPath = photoPaths.get(0);
                File file = new File(selectedPath);
                uploadFileToServer(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uploads one file through Completesignup4.serverUpload. On success it stores the returned
     * string in the field for rcType, shows that slot's checkmark and disables both of its
     * buttons, so each slot is filled at most once on this screen. rcType is read only when the
     * reply arrives, so one pick must finish uploading before the next starts.
     */
    private void uploadFileToServer(File finalFile) {
        Log.e("HJ", String.valueOf(finalFile));
        Completesignup4.serverUpload(finalFile, Buyfastag.this, new Completesignup4.OnResponse() {
            @Override
            public void onSuccess(String result) {
                System.out.println("FINAL RESULT " + result);
                if (rcType == RcType.TYPE_FRONT) {
                    fronttakphoto = result;
                    checked1.setVisibility(View.VISIBLE);
                    frontakephtot.setEnabled(false);
                    fronupload.setEnabled(false);
                } else if (rcType == RcType.TYPE_BACK) {
                    backtakphoto = result;
                    checked2.setVisibility(View.VISIBLE);
                    backtakephtot.setEnabled(false);
                    backupload.setEnabled(false);
                } else if (rcType == RcType.TYPE_PANCARD) {
                    pancarddpath = result;
                    checked3.setVisibility(View.VISIBLE);
                    pantake.setEnabled(false);
                    uploadpan.setEnabled(false);
                } else if (rcType == RcType.TYPE_ADDRESS_PROOF) {
                    addressProofPath = result;
                    checked4.setVisibility(View.VISIBLE);
                    addressclick.setEnabled(false);
                    addressupload.setEnabled(false);
                } else if (rcType == RcType.TYPE_ADDRESS_PROOF_BACK) {
                    addressProofPath_back = result;
                    cheked5.setVisibility(View.VISIBLE);
                    addressclickback.setEnabled(false);
                    addressuploadback.setEnabled(false);
                }
                Log.d("TAGGGG", String.valueOf(result));
            }

            @Override
            public void onFailure(Exception error) {

            }
        });
    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Checks only the camera permission.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, PERMISSION_REQUEST_CODE);
    }

    /**
     * On denial a toast is shown. On Android 6.0 and later, while the permission is still missing,
     * a dialog offers to ask again, and Cancel closes it without asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean CameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (CameraAccepted) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel("You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermission();
                                            }
                                        }
                                    });
                        }

                    }
                }

                break;
        }
    }

    /**
     * Builds and shows a two-button dialog in which only OK runs a listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * All of these are written only by network replies: resSurcharge and resSurchargeType by
     * getSurcharge, slectedid by getslectedstateid, and selectcityid by getslectedcityid, except
     * that picking a state clears selectcityid. finalpay sends whatever they hold at that moment.
     */
    String resSurcharge, resSurchargeType, slectedname, selectcityid, slectedid, slectcityname;

    /**
     * spinnerDialog lists states and spinnerDialog2 lists cities. Both stay null until their lists
     * load.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    /**
     * statee and stateidd are filled together from the GetState reply, and cityname and cityidlist
     * from the GetCity reply, so row i of a name list matches row i of its id list as filled.
     */
    ArrayList<String> cityidlist = new ArrayList<>(), statee = new ArrayList<>(), stateidd = new ArrayList<>(), cityname = new ArrayList<>();

    /**
     * Resolves the state Id for the name now in the state field by fetching the whole state list
     * again and comparing names exactly, case included. Each match sets slectedid and starts
     * getcity. If no name matches, slectedid keeps its old value and no city list is loaded.
     */
    private void getslectedstateid() {


        slectedname = state.getText().toString();
        final RequestQueue queue = getRequestQueue();
        final Map<String, String> status = new HashMap<>();

        // Same request body and signing as getstate.
        status.put("Mobile", "9876500000");
        status.put("checksum", MyUtils.encryption("GetState", "9876500000", "NA"));
        JSONObject requestBody = new JSONObject(status);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/GetState", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    String res = jsonObject.getString("Statuscode");


                    if (res.equals("TXN")) {


                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String statename = object.getString("Statename");
                            if (slectedname.equals(statename)) {
                                String typeidd = object.getString("Id");

                                slectedid = typeidd;
                                getcity();
                            }
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(Buyfastag.this, "" + message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Buyfastag.this, "Something Network Issue", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        queue.add(jsonObjectRequest);

    }

    /**
     * The city Id is looked up by exact name match against the city list of slectedid. If nothing
     * matches, selectcityid keeps whatever value it held before, which is null after a new state
     * is picked.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();
        final RequestQueue queue = getRequestQueue();
        final Map<String, String> status = new HashMap<>();

        status.put("Stateid", slectedid);
        status.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject requestBody = new JSONObject(status);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/GetCity", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String res = jsonObject.getString("Statuscode");
                    if (res.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String cityname = object.getString("Cityname");
                            final String typeidd = object.getString("Id");

                            if (slectcityname.equals(cityname)) {
                                selectcityid = typeidd;
                            }

                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(Buyfastag.this, "" + message, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Buyfastag.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

        };
        queue.add(jsonObjectRequest);

    }

    /**
     * Loads the cities of slectedid into cityname and cityidlist and rebuilds spinnerDialog2 over
     * cityname. Picking a city fills the field and starts getslectedcityid to resolve its Id.
     */
    public void getcity() {
        final ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Loading...");
        waitDialog.show();

        final RequestQueue queue = getRequestQueue();
        final Map<String, String> status = new HashMap<>();

        status.put("Stateid", slectedid);
        status.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject requestBody = new JSONObject(status);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/GetCity", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("CITY " + response);
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String res = jsonObject.getString("Statuscode");
                    if (res.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String cityname1 = object.getString("Cityname");
                            final String typeidd = object.getString("Id");

                            cityname.add(cityname1);
                            cityidlist.add(typeidd);
                            city.setVisibility(View.VISIBLE);
                            // A new picker is built for each row. The one left in spinnerDialog2
                            // after the loop is the last one built, over the same cityname list.
                            spinnerDialog2 = new SpinnerDialog(Buyfastag.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);

                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    city.setText(item);
                                    slectcityname = item;
                                    getslectedcityid();
                                }
                            });

                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(Buyfastag.this, "" + message, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The wait dialog closes after both a parsed reply and a parse exception. It is
                // also closed from the error listener.
                waitDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitDialog.dismiss();
                Toast.makeText(Buyfastag.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

        };
        queue.add(jsonObjectRequest);

    }

    /**
     * Loads all states once, from onCreate, and builds the state picker. Picking a state clears
     * the city names, the city text and selectcityid before resolving the new state's Id, so a
     * city has to be picked again afterwards.
     */
    public void getstate() {

        final RequestQueue queue = getRequestQueue();
        final Map<String, String> status = new HashMap<>();

        status.put("Mobile", "9876500000");
        status.put("checksum", MyUtils.encryption("GetState", "9876500000", "NA"));
        JSONObject requestBody = new JSONObject(status);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fastag-portal.example/api/GetState", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    String res = jsonObject.getString("Statuscode");


                    if (res.equals("TXN")) {


                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String statename = object.getString("Statename");
                            String typeidd = object.getString("Id");
                            statee.add(statename);
                            stateidd.add(typeidd);

                            // As in getcity, one picker is built per row, and only the one from
                            // the last row is kept.
                            spinnerDialog = new SpinnerDialog(Buyfastag.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    cityname.clear();
                                    city.setText("");
                                    selectcityid = null;
                                    state.setText(item);
                                    getslectedstateid();


                                }
                            });
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        Toast.makeText(Buyfastag.this, "" + message, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Buyfastag.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

        };
        queue.add(jsonObjectRequest);

    }

    /**
     * Steps back one panel. From the form it returns to the vehicle panel, and from the payment
     * panel it returns to the recharge panel in the recharge flow and to the form otherwise. From
     * any other panel it leaves the activity.
     */
    public void hedback(View view) {
        if (buyfastag.getVisibility() == View.VISIBLE) {
            onBackPressed();

        } else if (formfill.getVisibility() == View.VISIBLE) {
            buyfastag.setVisibility(View.VISIBLE);
            formfill.setVisibility(View.GONE);

        } else if (paymentmethod.getVisibility() == View.VISIBLE) {
            paymentmethod.setVisibility(View.GONE);
            if ("rechargefastag".equalsIgnoreCase(getintentt)) {
                fastagrecharge.setVisibility(View.VISIBLE);
            } else {
                formfill.setVisibility(View.VISIBLE);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Creates on first use the single Volley queue that every request in this activity goes
     * through.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue only if some request created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
