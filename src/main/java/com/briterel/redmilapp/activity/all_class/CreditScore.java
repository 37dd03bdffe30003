/*
 * Runs a credit-score purchase on one screen by switching which panel is visible: a details form
 * (Scroll), an OTP panel (result), a payment panel (final_scroll_payment with paymentmethod) and a
 * report panel (report inside reports). forSubmit posts the form and, on status OSS, keeps the
 * returned Data as scoreid. Done then sends that id with the OTP and, on TXN, reads the Charge.
 * finalPay sends userId, Charge, scoreid and the wallet choice and, on TXN, shows the score and
 * turns the needle. Each step relies on fields left by an earlier step, so they must succeed in
 * this order. Volley calls share one lazily built queue that onDestroy stops, the mail and payment
 * calls go through RetrofitClient, and hedback walks the panels backwards.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.retrofit.MailRes;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.score.ScoreDetail;
import com.briterel.redmilapp.score.ScorePjo;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * head and setDefaultButton, used below for the header and on resume, come from ParentClass; every
 * step of the flow lives in this one activity and its fields.
 */
public class CreditScore extends ParentClass {
    /**
     * Choices for the gender HintSpinner; the chosen text is sent as-is in Gender and inside the
     * checksum payload.
     */
    String [] gen = {
            "Male",
                    "Female",
                    "Other"

    };
  /**
   * Together with Scroll and final_scroll_payment, these panels' visibility is the current step,
   * which hedback reads to decide where Back goes.
   */
  RelativeLayout noDataFound,paymentmethod,report,result;
  ScrollView reports;
 EditText shareemail;
 TextView headername,score_mall_name,cash_balance,wallet_balance,Viewreport,paylast,paymentMallName,pay2,numberotpsee,mall_name;
    private ImageView needle;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog1;
    /**
     * Values carried between steps: scoreid comes from the submit response and is reused by OTP,
     * resend, payment, view, download and mail; Charge comes from the OTP response; slectedid
     * comes from the state lookup; customerName comes from the form.
     */
    String customerName, finalToken, scoreid, slectedname, userId, slectedid, selectgenderr,Charge,Emailid;
    NestedScrollView final_scroll_payment;
    Button ok,sendReportToMail,firstSubmit;
    CheckBox ch1, ch2;
    /**
     * Payment choice, "True" for ch1 and "False" for ch2; empty means none chosen yet, and because
     * it is a field, a choice made once survives if both boxes are later cleared.
     */
    String wallet = "";
    ProgressDialog pDialog;
    SpinnerDialog spinnerDialog,spinnerDialog2;
    ScrollView Scroll;
    /**
     * State names and ids from GetState, appended in response order so index i of one list lines
     * up with index i of the other; each load appends, so a second getstate call would add the
     * rows again.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd= new ArrayList<>();
    EditText otp,pan,adhar,pincode,adress,Mobile,state,cname,dob;
    View include;
    Spinner gender;
    TextView pay,downlaod,txt_scoreView;
    int count=0;
    private String advanceWallet,cashWallet,scoreValue,mallName;
    /**
     * Read from the "subscription" preference in onCreate; only the text "true", in any case, lets
     * firstSubmit send the form.
     */
    String subscribeCheck="false";
    int clickcount=0;
    /**
     * Created on first use by getVolleyQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_score);
        Scroll = (ScrollView) findViewById(R.id.Scroll);
        result = (RelativeLayout) findViewById(R.id.result);
        ch2 = (CheckBox) findViewById(R.id.ch2);
        shareemail = (EditText) findViewById(R.id.shareemail);
        ch1 = (CheckBox) findViewById(R.id.ch1);
        ok = (Button) findViewById(R.id.ok);
        pay = (TextView) findViewById(R.id.pay1);
        downlaod = (TextView) findViewById(R.id.downlaod);
        report = (RelativeLayout) findViewById(R.id.report);
        reports = (ScrollView) findViewById(R.id.reports);
        noDataFound = (RelativeLayout) findViewById(R.id.noDataFound);
        paymentmethod = (RelativeLayout) findViewById(R.id.paymentmethod);
        gender = (Spinner) findViewById(R.id.gender);
        otp = (EditText) findViewById(R.id.otp);
        numberotpsee = (TextView) findViewById(R.id.numberotpsee);
        // forSubmit splits this same dd-MM-yyyy pattern on "-"; Locale.US keeps the digits ASCII
        // whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        paylast = (TextView) findViewById(R.id.paylast);
        cname = (EditText) findViewById(R.id.cname);
        dob = (EditText) findViewById(R.id.dob);
        pay2 = (TextView) findViewById(R.id.pay);
        final_scroll_payment = (NestedScrollView) findViewById(R.id.final_scroll_payment);
        pan = (EditText) findViewById(R.id.pan);
        adhar = (EditText) findViewById(R.id.adhar);
        pincode = (EditText) findViewById(R.id.pincode);
        adress = (EditText) findViewById(R.id.adress);
        Mobile = (EditText) findViewById(R.id.Mobile);
        state = (EditText) findViewById(R.id.state);
        include = findViewById(R.id.header);
        needle = (ImageView) findViewById(R.id.needle);
        Viewreport = (TextView) findViewById(R.id.Viewreport);
        mall_name = (TextView) findViewById(R.id.mall_name2);
        firstSubmit = (Button) findViewById(R.id.firstSubmit);
        txt_scoreView = (TextView) findViewById(R.id.txt_scoreView);
        score_mall_name = (TextView) findViewById(R.id.score_mall_name);
        cash_balance = (TextView) findViewById(R.id.cash_balance);
        wallet_balance = (TextView) findViewById(R.id.advance_balance);
        headername = include.findViewById(R.id.header_txt);
        paymentMallName = (TextView) findViewById(R.id.textMallName);
        sendReportToMail = (Button) findViewById(R.id.sendReportToMail);
        // The text set here is also the title passed to head on the next line.
        headername.setText("Credit Score");
        head((Button) findViewById(R.id.dynamic_name), (Button) findViewById(R.id.how_to_work), (Button) findViewById(R.id.commission_sheet1),  headername.getText().toString(), "", this);
        // All setup runs inside one try, so an exception part-way stops every later listener from
        // being attached while the screen still shows.
        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing preferences stay null, so with no stored mall name the labels below read
            // "null Business Mall".
            cashWallet = preferences.getString("cashwallet", null);
            advanceWallet = preferences.getString("advancewallet", null);
            mallName = preferences.getString("usermallname", null);
            userId= preferences.getString("username", null);
            Emailid= preferences.getString("Emailid", null);
            subscribeCheck= preferences.getString("subscription", "false");
            mall_name.setText(mallName+" Business Mall");
            score_mall_name.setText(mallName+" Business Mall");
            paymentMallName.setText(mallName+" Business Mall");
            // Builds the DOB picker once; Dob only shows it, so this must run before any Dob
            // click.
            setDateTimeField1();
            downlaod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        getDownloadReport();
                }
            });
            sendReportToMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id=shareemail.getText().toString();
                    // Only emptiness is checked; any non-empty text is sent as the address.
                    if (!id.equalsIgnoreCase("")){
                        sendEmailReport(id);
                    }else {
                        Toast.makeText(CreditScore.this,"Please input a valid E-mail address",Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike Home, this leaves CreditScore on the back stack because finish is not
                    // called.
                    Intent i = new Intent(CreditScore.this, maindrawer.class);
                    startActivity(i);
                }
            });

            // Starts the state list load early; until its response arrives spinnerDialog is null
            // and tapping the state field does nothing.
            getstate();


            // finalPay reads the checkbox choice at click time, after the OTP step has filled
            // Charge.
            paylast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalPay();
                }
            });

            firstSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an active subscription the form is never sent; the subscription
                    // prompt is shown instead.
                    if (subscribeCheck.equalsIgnoreCase("true")) {
                        forSubmit();
                    }else {
                        CommonFun.Companion.subscription(CreditScore.this);
                    }
                }
            });

            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });

            // The two boxes act as a pair: checking one clears the other, but clearing one leaves
            // both unchecked.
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

            // HintAdapter shows "Select Gender" until a choice is made; selectgenderr stays null
            // until the callback fires, and forSubmit does not check it.
            final HintSpinner<String> hintSpinner = new HintSpinner<>(
                    gender,
                    new HintAdapter<>(this, "Select Gender", Arrays.asList(gen)),
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            selectgenderr = itemAtPosition;
                        }
                    });
            hintSpinner.init();

            otp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Four characters is treated as a complete OTP, so the keyboard is hidden;
                    // Done itself only checks that the field is not empty.
                    if (s.length() == 4) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(otp.getWindowToken(), 0);
                    } else {
                        otp.setVisibility(View.VISIBLE);
                    }
                }
            });

            Viewreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // scoreid is only set after a successful submit, so before that the link
                    // carries "null".
                    // ScoreWebviewActivity shows credit_score_report.aspx?id=<scoreId> (print/save).
                    Intent i = new Intent(CreditScore.this, ScoreWebviewActivity.class);
                    i.putExtra("scoreId", scoreid);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first display.
        setDefaultButton();
    }

    /**
     * Asks the server to mail the report for scoreid to the given address; customerName is only
     * set by forSubmit, so it is null in the link if that has not run.
     */
    private void sendEmailReport(String id) {
        try {
            final ProgressDialog progressDialog=new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("While sending mail....");
            progressDialog.show();
            String link="https://portal.example/emailcredit.aspx?id="+scoreid+"&email="+id+"&uname="+customerName;
            // Only spaces are escaped, e.g. a name "A B" becomes A%20B; characters such as & or +
            // in the address or name go into the query unescaped.
            link=link.replaceAll(" ","%20");
            System.out.println("credit email "+link);
            // The whole link is handed to getMailSent; Retrofit delivers the callback on the main
            // thread, which lets it show dialogs and toasts.
            RetrofitClient.getInstance().getApi().getMailSent(link)
                    .enqueue(new Callback<MailRes>() {
                        @Override
                        public void onResponse(Call<MailRes> call, Response<MailRes> response) {
                            // The dialog is dismissed on every outcome; other status codes and a
                            // missing body show "Mail not Sent".
                            if (response.body() != null && "TXN".equalsIgnoreCase(response.body().getStatuscode())){
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreditScore.this);
                                alertDialog.setTitle("Information!!!");
                                alertDialog.setMessage("Mail sent Successfully on " + id);
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();

                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(CreditScore.this, "Mail not Sent", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<MailRes> call, Throwable t) {
                         t.toString();
                         progressDialog.dismiss();
                         Toast.makeText(CreditScore.this, "Mail not Sent", Toast.LENGTH_SHORT).show();
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the download link in whatever app handles ACTION_VIEW for it; if none does,
     * startActivity throws and the catch only logs it.
     */
    private void getDownloadReport() {
        try {

            String pdfLink="https://portal.example/downloadcredit.aspx?id="+scoreid;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Validates the form, then posts it to MakeCreditScore; success swaps the form for the OTP
     * panel and stores the id every later step uses.
     */
    private void forSubmit() {
        try {
            customerName = cname.getText().toString();
            String panno = pan.getText().toString();
            String aadharno = adhar.getText().toString();
            String pincod = pincode.getText().toString();
            String address = adress.getText().toString();
            String mobileno = Mobile.getText().toString();
            String stateid = state.getText().toString();
            String dobb = dob.getText().toString();
            // The OTP panel's number label is filled before validation, so it shows the typed
            // mobile even when the form is rejected.
            numberotpsee.setText(mobileno);

            // Checks stop at the first empty field, in the order name, DOB, PAN, mobile, pincode,
            // address; Aadhar, gender and state are not checked here.
            if (customerName.equalsIgnoreCase("")) {
                cname.setError("Enter name");
            } else if (dobb.equalsIgnoreCase("")) {
                dob.setError("Enter DOB");
            } else if (panno.equalsIgnoreCase("")) {
                pan.setError("Enter pan");
            } else if (mobileno.equalsIgnoreCase("")) {
                Mobile.setError("Enter Mobile");
            } else if (pincod.equalsIgnoreCase("")) {
                pincode.setError("Enter pincode");
            } else if (address.equalsIgnoreCase("")) {
                adress.setError("Enter adress");
            } else {

                // Reorder DD-MM-YYYY into YYYY-MM-DD for the request
                try {
                    // dob holds DD-MM-YYYY from the date picker, e.g. 05-03-1990 becomes
                    // 1990-03-05. If the text does not split into three parts, the toast shows and
                    // no request is sent.
                    String[] pN = dob.getText().toString().split("-");
                    dobb = pN[2] + "-" + pN[1] + "-" + pN[0];
                } catch (Exception e) {
                    Toast.makeText(this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
                    return;
                }


                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(CreditScore.this);
                String tokenn = sharedPrefHelper.getString("token", null);
                // The token sent is rebuilt from userId and the stored token on each submit.
                finalToken = MyUtils.token(userId, tokenn);


                // The dialog cannot be cancelled, so every branch of the response and error
                // listeners must dismiss it or the screen stays blocked.
                pDialog = new ProgressDialog(CreditScore.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                RequestQueue requestQueue = getVolleyQueue();
                String URL = "https://api.portal.example/api/MakeCreditScore";

                // ServiceId and OpId are fixed for this request; StateId is whatever the last
                // getslectedstateid lookup stored, null if none has completed.
                Map map = new HashMap<>();
                map.put("Userid", userId);
                map.put("Token", finalToken);
                map.put("ServiceId", "4");
                map.put("OpId", "165");
                map.put("CustName", customerName);
                map.put("Gender", selectgenderr);
                map.put("Mobileno", mobileno);
                map.put("DOB", dobb);
                map.put("StateId", slectedid);
                map.put("Address", address);
                map.put("Pincode", pincod);
                map.put("Panno", panno);
                map.put("Aadharno", aadharno);
                // The checksum input joins the sent values with "|" in the order ServiceId, OpId,
                // name, gender, mobile, DOB, state id, address, pincode, PAN, Aadhar, using the
                // reordered DOB, so a change to any sent field must be made in both places.
                map.put(ContentValue.checksum, MyUtils.encryption("MakeCreditScore",
                        "4" + "|" + "165" + "|" + customerName + "|" + selectgenderr + "|" + mobileno + "|" + dobb + "|" + slectedid + "|" + address + "|" + pincod + "|" + panno + "|" + aadharno, userId));

                JSONObject object = new JSONObject(map);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Copies the response by re-parsing its text; getString throws if
                            // Statuscode is missing, landing in the catch that dismisses the
                            // dialog.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));

                            String code = jsonObject.getString("Statuscode");
                            jsonObject.getString("Message");

                            // Success for this call is "OSS", unlike the "TXN" that the other
                            // calls check.
                            if (code.equals("OSS")) {
                                pDialog.dismiss();
                                Scroll.setVisibility(View.GONE);
                                result.setVisibility(View.VISIBLE);
                                // Data is read after the panels switch, so if it is missing the
                                // OTP panel is already showing while scoreid keeps its old value.
                                scoreid = jsonObject.getString("Data");
                            } else {
                                Toast.makeText(CreditScore.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
                };

                requestQueue.add(jsonObjectRequest);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens on today's date; monthOfYear is zero-based like Calendar.MONTH, so it goes straight
     * into set, and the date is written as dd-MM-yyyy, e.g. 5 March 1990 becomes 05-03-1990.
     */
    private void setDateTimeField1() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dob.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Takes a View so a layout click attribute can call it; it only shows the picker built in
     * setDateTimeField1.
     */
    public void Dob(View view){
        fromDatePickerDialog.show();
    }


    /**
     * Sends the typed OTP with scoreid to CS_ValidateOTP; on TXN it swaps the OTP panel for the
     * payment panel and reads the charge to be paid.
     */
    public void Done(View view){
        try {
            // The balance labels use the wallet values read from preferences in onCreate, not
            // fresh values from the server.
            cash_balance.setText("Available Balance: "+cashWallet);
            wallet_balance.setText("Available Balance: "+advanceWallet);
            mall_name.setText(mallName+" Business Mall");
            if(otp.getText().toString().equalsIgnoreCase("")){
                otp.setError("Enter 4 digit OTP");
            }
            else {
                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(CreditScore.this);
                String tokenn = sharedPrefHelper.getString("token", null);
                finalToken = MyUtils.token(userId, tokenn);


                pDialog = new ProgressDialog(CreditScore.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                RequestQueue requestQueue = getVolleyQueue();
                String URL = "https://api.portal.example/api/CS_ValidateOTP";

                Map map = new HashMap<>();
                map.put("Userid", userId);
                map.put("Token", finalToken);
                map.put("Otp", otp.getText().toString());
                map.put("ScoreId", scoreid);
                // The checksum input is scoreid and the OTP joined by "|", e.g. id 77 and OTP 1234
                // give 77|1234.
                map.put(ContentValue.checksum, MyUtils.encryption("CS_ValidateOTP", scoreid + "|" + otp.getText().toString(), userId));

                JSONObject object = new JSONObject(map);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String code = jsonObject.getString("Statuscode");
                            if (code.equals("TXN")) {
                                result.setVisibility(View.GONE);
                                final_scroll_payment.setVisibility(View.VISIBLE);
                                paymentmethod.setVisibility(View.VISIBLE);
                                pDialog.dismiss();

                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Each row overwrites Charge and both labels, so with several rows
                                // the last one wins; with an empty array Charge keeps its earlier
                                // value, null on the first pass, and finalPay would send that.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Charge = jsonObject1.getString("Charge");
                                    pay.setText("Select option to pay \u20b9" + Charge + "/-");
                                    paylast.setText("Pay \u20b9" + Charge);
                                }
                            } else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
                };

                requestQueue.add(jsonObjectRequest);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pays Charge for scoreid through getScore from the wallet chosen by the checkboxes, and on
     * TXN fills and shows the report panel.
     */
    private void finalPay() {
        try {
            if (ch1.isChecked()) {
                wallet = "True";
            } else if (ch2.isChecked()) {
                wallet = "False";
            }
            // Only reached while wallet is still empty, since a choice made once stays in the
            // field.
            if (wallet.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select Payment Method", Toast.LENGTH_SHORT).show();
            } else {
                pDialog = new ProgressDialog(CreditScore.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                System.out.println("GET DATA "+userId +"|"+Charge+"|"+scoreid+"|"+wallet);

                // The arguments go in the order userId, Charge, scoreid, wallet, matching
                // getScore's parameters; Retrofit runs the callback on the main thread.
                RetrofitClient.getInstance().getApi().getScore(userId, Charge, scoreid, wallet)
                        .enqueue(new Callback<ScorePjo>() {
                            @Override
                            public void onResponse(Call<ScorePjo> call, Response<ScorePjo> response) {
                                try {
                                    System.out.println("credit scrore update "+String.valueOf(response.body()));
                                    System.out.println("credit scrore final "+response.toString());
                                    // A null body makes this line throw, and the catch below then
                                    // shows the no-data view instead of a message.
                                    if (response.body().getStatuscode().equals("TXN")){

                                        final_scroll_payment.setVisibility(View.GONE);
                                        paymentmethod.setVisibility(View.GONE);
                                        report.setVisibility(View.VISIBLE);
                                        reports.setVisibility(View.VISIBLE);
                                        noDataFound.setVisibility(View.GONE);
                                        shareemail.setText(Emailid);
                                        // Only the first report entry and its first score detail
                                        // are used; an empty list throws and also ends in the
                                        // no-data view.
                                        List<ScoreDetail> scoreDetails = response.body().getData().getCCRResponse().getCIRReportDataLst()
                                                .get(0).getCIRReportData().getScoreDetails();
                                        String value = scoreDetails.get(0).getValue();
                                        txt_scoreView.setText(value);
                                        score_mall_name.setText(mallName+" Business Mall");
                                        Button button2 = findViewById(R.id.button2);
                                        // One second later the view with id button2 is clicked in
                                        // code and the needle is turned to value; the no-argument
                                        // Handler binds to this callback's main-thread looper.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                button2.performClick();
                                                autoClicked(value);
                                            }
                                        },1000);
                                        // The dialog closes at once; the delayed click and
                                        // rotation run after it.
                                        pDialog.dismiss();
                                    } else {
                                        String message = response.body().getMessage();
                                        pDialog.dismiss();
                                        Toast.makeText(CreditScore.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Any failure while reading the response shows the report
                                    // container with only the no-data view inside it.
                                    pDialog.dismiss();
                                    e.printStackTrace();
                                    Log.e("ER", String.valueOf(e));
                                    report.setVisibility(View.GONE);
                                    reports.setVisibility(View.VISIBLE);
                                    noDataFound.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<ScorePjo> call, Throwable t) {
                                pDialog.dismiss();
                                // Transport failures show the throwable's message, which reads
                                // "null" when it has none.
                                Toast.makeText(CreditScore.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Turns the score text into a needle angle for roateImage; any exception, including
     * non-numeric text, is only logged.
     */
    private void autoClicked(String value) {
        try {
            // Map the score range 300..900 onto the needle's rotation angle
            int outValue=Integer.valueOf(value) - 300;
            // Example: 750 gives 450, then 450*2*100/600 = 150 degrees, so 300 maps to 0 and 900
            // to 200; integer division drops fractions (301 gives 0), and scores below 300 give
            // negative angles.
            int increaseValue=outValue*2*100/600;
            String roateValue=String.valueOf(increaseValue);
            roateImage(needle,roateValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds the queue on first use with the application context, so the queue does not hold this
     * activity; every Volley call in the class shares it.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatch threads when the screen is destroyed.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Loads the state list into statee and stateidd and builds the picker; both GetState calls
     * send the same fixed Mobile value and checksum, so the two requests are identical.
     */
    public void getstate(){
        RequestQueue requestQueue = getVolleyQueue();
        String URL = "https://api.portal.example/api/GetState";

        Map map = new HashMap<>();
        map.put("Mobile","5550100199");
        map.put("checksum",MyUtils.encryption("GetState","5550100199","NA"));

        JSONObject object = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String code = jsonObject.getString("Statuscode");
                    if (code.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // A new SpinnerDialog is built for every row over the shared statee list,
                        // so spinnerDialog ends up as the last one built; picking an item writes
                        // its name into the state field and starts the id lookup.
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String stateName = jsonObject1.getString("Statename");
                            // This local shadows the field of the same name, so the field is not
                            // set here; the id is found later by name in getslectedstateid.
                            String slectedid= jsonObject1.getString("Id");
                            statee.add(stateName);
                            stateidd.add(slectedid);
                            spinnerDialog = new SpinnerDialog(CreditScore.this,statee,"Select or Search State",R.style.DialogAnimations_SmileWindow,"Close  ");
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    state.setText(item);
                                    getslectedstateid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // Errors are ignored, so spinnerDialog stays null and the state field never opens a
            // picker.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the list again and stores the Id of the row whose Statename equals the chosen text
     * exactly; with no match, or on error, slectedid keeps its previous value.
     */
    private void getslectedstateid() {
        // The chosen name is read when the lookup starts, and the response compares against this
        // field.
        slectedname= state.getText().toString();

        RequestQueue requestQueue = getVolleyQueue();
        String URL = "https://api.portal.example/api/GetState";

        Map map = new HashMap<>();
        map.put("Mobile","5550100199");
        map.put("checksum",MyUtils.encryption("GetState","5550100199","NA"));

        JSONObject object = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String code = jsonObject.getString("Statuscode");
                    if (code.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String name = jsonObject1.getString("Statename");

                            // If names repeat, the last matching row's Id wins.
                            if (slectedname.equals(name)){
                                String slectedid= jsonObject1.getString("Id");
                                CreditScore.this.slectedid = slectedid;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Asks CS_ResnedOtp to send a new OTP for scoreid; only success shows a toast, while other
     * status codes and errors just close the dialog.
     */
    public void resendotp(View view){
        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(CreditScore.this);
            String tokenn = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, tokenn);


            pDialog = new ProgressDialog(CreditScore.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue requestQueue = getVolleyQueue();
            String URL = "https://api.portal.example/api/CS_ResnedOtp";

            Map map = new HashMap<>();
            map.put("Userid", userId);
            map.put("Token", finalToken);
            map.put("ScoreId", scoreid);
            // Here the checksum input is scoreid alone.
            map.put(ContentValue.checksum, MyUtils.encryption("CS_ResnedOtp", scoreid, userId));

            JSONObject object = new JSONObject(map);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String code = jsonObject.getString("Statuscode");
                        if (code.equals("TXN")) {
                            Toast.makeText(CreditScore.this, "Otp sent", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This and the bottom-bar handlers below each start their screen and call finish, so
     * CreditScore is removed from the back stack.
     */
    public void Home(View view){
        Intent i = new Intent(this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view){
        Intent i = new Intent(this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view){
        Intent i = new Intent(this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view){
        Intent i = new Intent(this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view){
        Intent i = new Intent(this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Rotates the image by the given degrees around the drawable's centre; a new Matrix each time
     * makes the angle absolute rather than added to the last turn, and a null drawable throws into
     * autoClicked's catch.
     */
    private void roateImage(ImageView imageView,String roate_value) {

        float temp_value = Float.parseFloat(roate_value);

        Matrix matrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);   //required
        // The pivot uses integer halves of the drawable bounds, e.g. 101 by 40 gives a pivot of
        // 50, 20.
        matrix.postRotate(temp_value, imageView.getDrawable().getBounds().width() / 2, imageView.getDrawable().getBounds().height() / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Back follows the panels in reverse: from the form it leaves the screen, from the OTP panel
     * it returns to the form, from the payment panel it also goes straight to the form, and from
     * the report or any other state it leaves the screen.
     */
    public void hedback(View view) {
        if (Scroll.getVisibility()==View.VISIBLE){
            onBackPressed();
        }
        else if (result.getVisibility()==View.VISIBLE){
            Scroll.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
        }
        else if (paymentmethod.getVisibility()==View.VISIBLE){
            final_scroll_payment.setVisibility(View.GONE);
            paymentmethod.setVisibility(View.GONE);
            Scroll.setVisibility(View.VISIBLE);
        }
        else {
            onBackPressed();
        }
    }
}
