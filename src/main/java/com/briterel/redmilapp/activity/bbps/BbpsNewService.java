/*
 * Runs a bill-payment screen for one service category, chosen by the "service" intent extra, and
 * moves the user through panels by switching their visibility. The flow goes: pick an operator,
 * then proceedMethod loads that biller's input rules. Next, FetchBill pulls the bill, or the user
 * types an amount that validateAmountMethod may check first. Finally finallyPayAfterCheck posts
 * the payment and opens the result screen. The panels talk through plain fields: each server reply
 * stores values such as operatorID, BillerId, ReqestNo, Billamount and the surcharge pair, and
 * later requests read them. Those steps must therefore run in that order. An FAQ list and the
 * wallet balances load alongside.
 */
package com.briterel.redmilapp.activity.bbps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on ParentClass for head(...) in onCreate and setDefaultButton() in onResume; every server
 * call is a Volley JSON POST built on a fresh RequestQueue.
 */
public class BbpsNewService extends ParentClass {
    TextView gbmall, gbmall2, duedate, rupees, cname, headername, cashbal, paymentmethodcashbal,
            paymentmethodadbal, surchargeTxt, pay, pay2, paylast;
    Button payfinal, billFetchBtn, proceed, add_Money, payableValidateBtn;
    RelativeLayout R2, R3, R4, r2, r23, paymentmethod,amountLY;
    EditText billamount, customerid, cnumber, cnumber2, filter, mobilenumber,amountPayable;
    private RecyclerView recyclarView;
    /**
     * Cross-request state: proceedMethod fills BillerId, InputParam1/2, fetchRequired,
     * billValidation and billerPaymentExactness; FetchBill fills ReqestNo, Billerresponse,
     * additionalInfo and InputParams; getSurcharge fills resSurcharge and resSurchargeType. The
     * payment request reads all of them. ReqestNo, InputParam1 and InputParam2 start as "", and
     * the others start as null until their reply arrives.
     */
    String ReqestNo = "", Reqdate,remark, Billamount, Billerresponse, additionalInfo, id, InputParams,
            operatorID, macAddress,ip_address,finalToken,userId,
            InputParam1 = "",InputParam2 = "",BillerId,service,Status,Mobileno,Account,Amount,
            serviceCheck,serviceidd,resSurcharge,resSurchargeType,cat_id,fetchRequired,
            billValidation,billerPaymentExactness;
    View include;
    private FAQAdapter adapter;
    /**
     * Shared progress dialog used by FetchBill and proceedMethod; the other requests each build
     * their own local dialog instead.
     */
    ProgressDialog pDialog;
    NestedScrollView scroll;

    /**
     * Backing list handed to FAQAdapter on first load; setList refills this same list object for
     * later loads.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();

    /**
     * Maps each operator display name to its numeric id from the operator list reply; a repeated
     * name keeps the id of its last row.
     */
    HashMap<String, Integer> operatorHP = new HashMap<>();
    /**
     * Null until the operator list reply arrives, so the chooseOperatorET click guards its call
     * with a try.
     */
    SpinnerDialog spinnerDialog;
    ImageView hh1,check,powered,htw_img;
    RelativeLayout h2;
    CardView frame;
    CheckBox ch1, ch2;
    TextView selectTxt;
    EditText chooseOperatorET;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_new_service);
        // Binds the views before anything below touches them; cashbal.setText a few lines down
        // would throw on an unbound field.
        register();
        payableValidateBtn = findViewById(R.id.payableValidateBtn);
        amountPayable = findViewById(R.id.amountPayable);
        amountLY = findViewById(R.id.amountLY);
        ch2 = findViewById(R.id.ch2);
        ch1 = findViewById(R.id.ch1);
        pay2 = findViewById(R.id.pay2);
        pay = findViewById(R.id.pay);
        // The launching intent must carry the "service" extra, because equalsIgnoreCase is called
        // on it directly below; cat_id is only passed on to head.
        serviceCheck = getIntent().getStringExtra("service");
        cat_id = getIntent().getStringExtra("cat_id");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BbpsNewService.this);
        userId = sharedPreferences.getString("username", null);
        String firmname = sharedPreferences.getString("usermallname", null);
        String cashwallet = sharedPreferences.getString("cashwallet", null);
        userId = sharedPreferences.getString("username", null);
        // Shows the balance cached in preferences until getwalletbal replaces it; if the key is
        // missing, string concatenation shows "₹null".
        cashbal.setText("₹" + cashwallet);

        // Each recognised service value sets the header text, the service id sent to the server,
        // the prompt and two images; a value matching none of the branches leaves serviceidd null,
        // and faq, getOperator and the payment all send that null.
        if(serviceCheck.equalsIgnoreCase("LPG")){
            headername.setText("LPG Gas");
            serviceidd = "44";
            selectTxt.setText("Select Gas Operator");
            htw_img.setImageResource(R.drawable.lpg_htu);
            powered.setImageResource(R.drawable.lpg_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("Landline")){
            headername.setText("Landline Postpaid");
            serviceidd = "41";
            selectTxt.setText("Select Operator");
            htw_img.setImageResource(R.drawable.broadband_htu);
            powered.setImageResource(R.drawable.landline_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("Cable")){
            headername.setText("Cable TV");
            serviceidd = "38";
            selectTxt.setText("Select Operator");
            htw_img.setImageResource(R.drawable.broadband_htu);
            powered.setImageResource(R.drawable.cable_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("Broadband")){
            headername.setText("Broadband Postpaid");
            serviceidd = "37";
            selectTxt.setText("Select Operator");
            htw_img.setImageResource(R.drawable.broadband_htu);
            powered.setImageResource(R.drawable.broadband_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("Fastag")){
            headername.setText("Fastag Recharge");
            serviceidd = "39";
            selectTxt.setText("Select Bank");
            htw_img.setImageResource(R.drawable.fastag_htu);
            powered.setImageResource(R.drawable.fastag_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("lifeinsurance")){
            headername.setText("Life Insurance Premium");
            serviceidd = "42";
            selectTxt.setText("Select Insurance Company");
            htw_img.setImageResource(R.drawable.life_insurance_htu);
            powered.setImageResource(R.drawable.life_insurance_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("health")){
            headername.setText("Health Insurance");
            serviceidd = "40";
            selectTxt.setText("Select Insurance Company");
            htw_img.setImageResource(R.drawable.health_insurance_htu);
            powered.setImageResource(R.drawable.health_insurance_partner);
        }
        else if(serviceCheck.equalsIgnoreCase("loanrepay")){
            headername.setText("Loan Repayment");
            serviceidd = "43";
            selectTxt.setText("Select Bank/NBFC");
            htw_img.setImageResource(R.drawable.loan_htu);
            powered.setImageResource(R.drawable.loan_partners);
        }
        // Also a missing usermallname preference turns into the text "null Business Mall" by
        // string concatenation.
        pay.setText(firmname+" Business Mall");

        Button dashboardbutton = findViewById(R.id.dynamic_name);
        Button howtowork = findViewById(R.id.how_to_work);
        Button commissionbutton = findViewById(R.id.commission_sheet1);
        String sh_nav_head = headername.getText().toString();
        // Hands the header title chosen above, the three header buttons and cat_id to the parent
        // class, so it must follow the service branch that sets headername.
        head(dashboardbutton, howtowork, commissionbutton, sh_nav_head, cat_id,this);

        // ch1 and ch2 act like a radio pair: checking one clears the other, but unchecking one
        // does not check the other, so both can end up clear and the Wallet parameter is then sent
        // as "".
        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    ch2.setChecked(false);
            }
        });
        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    ch1.setChecked(false);
            }
        });
        // faq and getOperator both send serviceidd, so they must run after the service branch
        // above has set it.
        faq();
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both calls, like faq above, open their own progress dialog at once, so up to three
        // loading dialogs can be stacked at start-up.
        getwalletbal();
        getOperator();


        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BbpsNewService.this, AddMoney.class);
                startActivity(i);
            }
        });
        chooseOperatorET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the operator reply has built spinnerDialog, the call throws and the catch
                // swallows it, so the tap does nothing.
                try {
                    spinnerDialog.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operator field text is set only by the spinner listener, which sets
                // operatorID at the same time, so a non-empty field means proceedMethod has an
                // OpId to send.
                if (chooseOperatorET.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(BbpsNewService.this, "Please Select", Toast.LENGTH_SHORT).show();
                } else {
                    proceedMethod();
                }
            }
        });
        billFetchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobilenumbers = mobilenumber.getText().toString();
                String accountnumbers = cnumber.getText().toString();

                 // Only emptiness is checked here; the "10 digit" text is just the error shown.
                 if (mobilenumbers.equalsIgnoreCase("")) {
                    mobilenumber.setError("10 digit");
                } else if (accountnumbers.equalsIgnoreCase("")) {
                    cnumber.setError("Required");
                } else if(fetchRequired.equalsIgnoreCase("MANDATORY")) {
                    FetchBill();
                }
                else if(billValidation.equalsIgnoreCase("MANDATORY")){
                    amountLY.setVisibility(View.VISIBLE);
                     payableValidateBtn.setText("Validate");
                }
                else {
                    amountLY.setVisibility(View.VISIBLE);
                    payableValidateBtn.setText("Pay Now");
                }
            }
        });

        payableValidateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites Billamount with the typed amount, which is the Amount later sent by
                // finallyPayAfterCheck.
                Billamount = amountPayable.getText().toString();

                if(Billamount.equalsIgnoreCase("")){
                    amountPayable.setError("Required");
                }
                else {
                    // The label set by billFetchBtn decides the path: "Pay Now" pays at once; any
                    // other label, i.e. "Validate", asks the server first.
                    if(payableValidateBtn.getText().toString().equalsIgnoreCase("Pay Now")) {
                        finalpay();
                    }
                    else {
                        validateAmountMethod();
                    }
                }
            }
        });
        paylast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays Billamount as last written by the fetch reply, paybill or
                // payableValidateBtn.
                finalpay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including after coming back from
        // AddMoney or the result screen.
        setDefaultButton();
    }

    /**
     * Asks the server to validate the typed amount before paying. billFetchBtn offers this path
     * when validation is MANDATORY and fetch is not. A TXN reply goes straight to payment,
     * without the payment-method panel.
     */
    private void validateAmountMethod(){
        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BbpsNewService.this);
            // The Token sent is computed by MyUtils.token from the username and the token stored
            // under "token"; every authenticated request here recomputes it into finalToken just
            // before sending.
            String refreshToken = sharedPrefHelper.getString("token", null);

            finalToken = MyUtils.token(userId, refreshToken);

            final ProgressDialog pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            // using volley for posting data and getting response
            RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

            final Map<String, String> params = new HashMap<String, String>();

            params.put("Userid", userId);
            params.put("Token", finalToken);
            params.put("Account", cnumber.getText().toString());
            params.put("BillerId", BillerId);
            // Sends the account from cnumber together with the biller id and first input name that
            // proceedMethod stored.
            params.put("InputParam1", InputParam1);

            JSONObject requestBody = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/BillValidation", requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String code = jsonObject.getString("Statuscode");
                                pDialog.dismiss();
                                String msg = jsonObject.getString("Message");
                                    // Only "TXN" counts as a pass. finalpay then posts straight
                                    // away and reads whichever of ch1 or ch2 is checked at that
                                    // moment.
                                    if (code.equals("TXN")) {
                                        finalpay();
                                        pDialog.dismiss();
                                    } else {
                                        // Any other status gives a generic toast; the server's
                                        // Message is read above but not shown.
                                        Toast.makeText(BbpsNewService.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        pDialog.dismiss();
                                    }
                                } catch(Exception e){
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse (VolleyError volleyError){
                                pDialog.dismiss();
                            }

                        }) {
                };
                queue.add(stringRequest);
                // 20-second first timeout, Volley's default retry count, and a multiplier of 1.0,
                // which in DefaultRetryPolicy doubles the timeout on each retry: 20 s for the
                // first try, then 40 s.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            } catch(Exception e){
                pDialog.dismiss();
                e.printStackTrace();
            }

    }
    /**
     * Looks up every view the screen uses, including headername inside the included header layout,
     * and captures the device's MAC and IP once from UtilsIP for the fetch and payment requests.
     */
    private void register() {
        proceed= (Button) findViewById(R.id.proceedOprt);
        billFetchBtn = findViewById(R.id.billFetchBtn);
        add_Money = findViewById(R.id.add_Money);
        hh1 = findViewById(R.id.hh1);
        cname = findViewById(R.id.cname);
        r23 = findViewById(R.id.r23);
        r2 = findViewById(R.id.r2);
        cnumber2 = findViewById(R.id.cnumber2);
        surchargeTxt = findViewById(R.id.surchargeTxt);
        check = findViewById(R.id.check);
        payfinal = findViewById(R.id.payfinal);
        duedate = findViewById(R.id.duedate);
        rupees = findViewById(R.id.rupees);
        billamount = findViewById(R.id.billamount);
        customerid = findViewById(R.id.customerid);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        scroll = findViewById(R.id.scroll);
        include = findViewById(R.id.header);
        gbmall2 = findViewById(R.id.gbmall2);
        gbmall = findViewById(R.id.gbmall);
        headername = include.findViewById(R.id.headername);
        paylast = findViewById(R.id.paylast);
        paymentmethodcashbal = findViewById(R.id.paymentmethodcashbal);
        paymentmethodadbal = findViewById(R.id.paymentmethodadbal);
        cashbal = findViewById(R.id.cashbal);
        // Read once at creation; the fetch and payment requests send these stored values, not
        // fresh ones.
        macAddress = UtilsIP.getMACAddress("wlan0");
        ip_address = UtilsIP.getIPAddress(true);
        h2 = findViewById(R.id.h2);
        frame = findViewById(R.id.frame);
        R3 = findViewById(R.id.R3);
        R2 = findViewById(R.id.R2);
        mobilenumber = findViewById(R.id.mobilenumber);
        cnumber = findViewById(R.id.cnumber);
        paymentmethod = findViewById(R.id.paymentmethod);
        R4 = findViewById(R.id.R4);
        powered = findViewById(R.id.powered);
        htw_img = findViewById(R.id.htw_img);
        include = findViewById(R.id.header);
        selectTxt = findViewById(R.id.selectTxt);
        headername = include.findViewById(R.id.headername);
        chooseOperatorET = findViewById(R.id.chooseOperatorET);
    }


    /**
     * Fetches the current bill for the entered account, stores the biller's reply fields for the
     * payment, moves from the input panel R2 to the bill panel R4, and fills in the totals.
     */
    public void FetchBill() {
        try {
            // Starts the surcharge request first so that resSurcharge and resSurchargeType can be
            // ready for filterss. The two replies arrive independently, so if the bill reply comes
            // first, filterss finds them unset.
            getSurcharge();
            // Repeats the empty-account check because FetchBill is public and can be reached
            // without the billFetchBtn checks.
            if (cnumber.getText().toString().equalsIgnoreCase("")) {
                cnumber.setError("Can't be empty");
            } else {
                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BbpsNewService.this);
                String refreshToken = sharedPrefHelper.getString("token", null);

                finalToken = MyUtils.token(userId, refreshToken);

                // Stored in the shared field; the callbacks below close whatever dialog the field
                // holds when the reply arrives, so a later proceedMethod call that replaces the
                // field also changes which dialog gets closed.
                pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                // using volley for posting data and getting response
                RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

                final Map<String, String> params = new HashMap<String, String>();

                params.put("Userid", userId);
                params.put("Token", finalToken);
                params.put("Mobileno", mobilenumber.getText().toString());
                params.put("Account", cnumber.getText().toString());
                params.put("BillerId", BillerId);
                params.put("InputParam1", InputParam1);
                params.put("InputParam2", InputParam2);
                // Always sends the second input's value, which is "" when r2 is hidden for a
                // single-input biller.
                params.put("InputParam2Value", cnumber2.getText().toString());
                params.put("Ip_address",ip_address);

                JSONObject requestBody = new JSONObject(params);
                JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetBBPSBills", requestBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                    String code = jsonObject.getString("Statuscode");


                                    if (code.equals("TXN")) {
                                        // Data is read as text and parsed again; getString on a
                                        // nested object returns its JSON text, so this works
                                        // whether the server sends Data as an object or as a JSON
                                        // string.
                                        String msg = jsonObject.getString("Data");
                                        JSONObject jsonObject1 = new JSONObject(msg);
                                            String cnamee = jsonObject1.getString("Customer_name");
                                            String duedatee = jsonObject1.getString("Duedate");
                                            // These fields are stored for finallyPayAfterCheck,
                                            // which sends them back as RequestId, Biller,
                                            // AdditionalInfo and Input; a getString failing on any
                                            // missing key jumps to the catch and leaves the panels
                                            // unchanged.
                                            Billamount = jsonObject1.getString("Billamount");
                                            ReqestNo = jsonObject1.getString("ReqestNo");
                                            Billerresponse = jsonObject1.getString("Billerresponse");
                                            additionalInfo = jsonObject1.getString("additionalInfo");
                                            InputParams = jsonObject1.getString("InputParams");
                                            cname.setText(cnamee);
                                            duedate.setText(duedatee);
                                            billamount.setText(Billamount);
                                            pDialog.dismiss();
                                            gbmall.setText("Select option to pay ₹ " + Billamount + "/-");
                                            paylast.setText("Pay ₹ " + Billamount);
                                            // Swaps the input panel R2 for the bill details panel
                                            // R4; onBackPressed reverses this swap.
                                            R2.setVisibility(View.GONE);
                                            R4.setVisibility(View.VISIBLE);
                                            rupees.setText("₹" + Billamount + "-/");
                                            // Computes the surcharged total for payfinal; a
                                            // NumberFormatException from a non-numeric amount is
                                            // not caught there and lands in this method's catch.
                                            filterss();
                                    }
                                    else {
                                        // Any non-TXN status shows the server's Message in a modal
                                        // alert and keeps the user on the input panel.
                                        String msg = jsonObject.getString("Message");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BbpsNewService.this);
                                        builder.setTitle("Alert!!!");
                                        builder.setMessage(msg);
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                        pDialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                pDialog.dismiss();
                            }

                        }) {
                };
                queue.add(stringRequest);
                // 100-second first timeout with the default retry count; the 1.0 multiplier makes
                // a retry wait 200 s.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the total with surcharge onto payfinal. "false" adds a flat rupee amount: bill 500
     * with Sur 10 gives 500.0 + 10.0 = "Pay ₹ 510.0". "true" adds a percentage: Sur 1.5 gives 1.5
     * × 500 / 100 = 7.5, so "Pay ₹ 507.5". Any other Surtype leaves payfinal as it was.
     */
    private void filterss() {
        try {
            if (resSurchargeType.equalsIgnoreCase("false")) {
                String totalcc = String.valueOf(Double.valueOf(Double.valueOf(Billamount) + Double.valueOf(resSurcharge)));
                payfinal.setText("Pay ₹ " + totalcc);
            } else if (resSurchargeType.equalsIgnoreCase("true")) {
                Double percentageAmount = (Double.valueOf(resSurcharge) * Double.parseDouble(Billamount)) / 100;
                String totalcc = String.valueOf(Double.valueOf(Double.valueOf(Billamount) + percentageAmount));
                payfinal.setText("Pay ₹ " + totalcc);
            }
        } catch (NullPointerException e) {
            Toast.makeText(BbpsNewService.this, "Didn't set surcharge", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
    /**
     * Loads the surcharge rule for the chosen operatorID and shows it in surchargeTxt; the stored
     * type and value are read later by filterss.
     */
    private void getSurcharge() {
        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BbpsNewService.this);
            String refreshToken = sharedPrefHelper.getString("token", null);

            finalToken = MyUtils.token(userId, refreshToken);

            final ProgressDialog pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            // using volley for posting data and getting response
            RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

            final Map<String, String> params = new HashMap<String, String>();

            params.put("UserId", userId);
            params.put("Token", finalToken);
            params.put("OpId", operatorID);
            // The checksum field, named by ContentValue.checksum, is computed by
            // MyUtils.encryption from the API method name, the operator id and the user id; faq,
            // getwalletbal and getOperator follow the same pattern with their own arguments.
            params.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise", operatorID, userId));

            JSONObject requestBody = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetCommissionSurchargeOperatorwise", requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String code = jsonObject.getString("Statuscode");
                                pDialog.dismiss();
                                String msg = jsonObject.getString("Message");

                                if (code.equals("TXN")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    // Each row overwrites the stored pair, so with several rows
                                    // only the last one is used by filterss.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        resSurchargeType = jsonObject1.getString("Surtype");
                                        resSurcharge = jsonObject1.getString("Sur");
                                        surchargeTxt.setVisibility(View.VISIBLE);
                                        // The label treats every type other than "false" as a
                                        // percentage, while filterss computes only for "false" and
                                        // "true".
                                        if (resSurchargeType.equalsIgnoreCase("false")) {
                                            surchargeTxt.setText("Surcharge = ₹ " +resSurcharge);
                                        } else {
                                            surchargeTxt.setText("Surcharge = " + resSurcharge + "%");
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
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            pDialog.dismiss();
                        }

                    }) {
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Public entry point used by paylast, payableValidateBtn and a passing validation reply; it
     * simply runs the payment request.
     */
    public void finalpay(){
        finallyPayAfterCheck();
    }
    private void finallyPayAfterCheck() {
        try {
            // Disabled before the request so a second tap cannot post the same payment again; only
            // the ERR reply without an Id and the other non-TXN replies turn it back on.
            paylast.setEnabled(false);
            paylast.setClickable(false);
            final ProgressDialog pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            // using volley for posting data and getting response
            RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

            String pay = "";

             // The Wallet value is "True" when ch1 is checked, "False" when ch2 is, and "" when
             // neither is.
             if (ch1.isChecked()) {
                pay = "True";
            } else if (ch2.isChecked()) {
                pay = "False";
            }


            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BbpsNewService.this);
            String refreshToken = sharedPrefHelper.getString("token", null);

            finalToken = MyUtils.token(userId, refreshToken);

            final Map<String, String> params = new HashMap<String, String>();

            params.put("Userid", userId);
            params.put("Token", finalToken);
            params.put("ServiceId", serviceidd);
            params.put("OpId", operatorID);
            params.put("Mobileno", mobilenumber.getText().toString());
            params.put("Mode", "App");
            // Amount is whatever last wrote Billamount. ReqestNo is "" and the biller reply fields
            // are null unless a bill fetch succeeded, which is the case on the typed-amount path.
            params.put("Amount", Billamount);
            params.put("Wallet", pay);
            params.put("RequestId",ReqestNo);
            params.put("Account", cnumber.getText().toString());
            params.put("BillerId",BillerId);
            params.put("Biller",Billerresponse);
            params.put("AdditionalInfo",additionalInfo);
            params.put("Input",InputParams);
            params.put("MacAddress",macAddress);
            params.put("IpAddress",ip_address);


            JSONObject requestBody = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/PayBBPSBills", requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String code = jsonObject.getString("Statuscode");
                                // The server Message is kept in remark for both the result screen
                                // and the alert.
                                remark = jsonObject.getString("Message");

                                if (code.equals("TXN")) {
                                    pDialog.dismiss();
                                    remark = jsonObject.getString("Message");
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    // With several rows, the values from the last one are passed
                                    // on.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        id = jsonObject1.getString("Id");
                                         Mobileno = jsonObject1.getString("Mobileno");
                                        Account = jsonObject1.getString("Account");
                                        Amount = jsonObject1.getString("Amount");
                                        Status = jsonObject1.getString("Status");
                                        Reqdate = jsonObject1.getString("Reqdate");

                                    }

                                    // "prepost" = "ele" picks the bill layout of the result screen; the
                                    // ERR path below passes it too.
                                    Intent share = new Intent(BbpsNewService.this, SuccessELE_DTH_Mobile.class);
                                    share.putExtra("transaction", id);
                                    share.putExtra("prepost","ele");
                                    // The "mobile" extra carries the account number, not Mobileno.
                                    share.putExtra("mobile", Account);
                                    share.putExtra("amount", Amount);
                                    share.putExtra("status", Status);
                                    share.putExtra("date", Reqdate);
                                    share.putExtra("remark",remark);
                                    startActivity(share);

                                } else if (code.equals("ERR")) {
                                    pDialog.dismiss();
                                    remark = jsonObject.getString("Message");
                                    // A plain substring test on the whole reply text: any
                                    // occurrence of "Id", in a key or a value, takes this path and
                                    // then expects a Data array.
                                    if (jsonObject.toString().contains("Id")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            id = jsonObject1.getString("Id");
                                            Mobileno = jsonObject1.getString("Mobileno");
                                            Amount = jsonObject1.getString("Amount");
                                            Status = jsonObject1.getString("Status");
                                            Account = jsonObject1.getString("Account");
                                            Reqdate = jsonObject1.getString("Reqdate");
                                        }

                                        Intent share = new Intent(BbpsNewService.this, SuccessELE_DTH_Mobile.class);
                                        share.putExtra("transaction", id);
                                        share.putExtra("mobile", Account);
                                        share.putExtra("amount", Amount);
                                        share.putExtra("status", Status);
                                        share.putExtra("date", Reqdate);
                                        share.putExtra("remark",remark);
                                        share.putExtra("prepost", "ele");
                                        startActivity(share);
                                    } else {
                                        // The alert below is not cancellable, and its only button
                                        // leaves for maindrawer without finishing this screen.
                                        paylast.setEnabled(true);
                                        paylast.setClickable(true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BbpsNewService.this);
                                        builder.setTitle("Alert..!!");
                                        builder.setMessage(remark);
                                        builder.setCancelable(false);
                                        builder.create();
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(BbpsNewService.this, maindrawer.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }

                                } else {
                                    // Any status other than TXN or ERR, such as a pending code,
                                    // ends up here with the same alert.
                                    pDialog.dismiss();
                                    paylast.setEnabled(true);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BbpsNewService.this);
                                    builder.setTitle("Alert..!!");
                                    builder.setMessage(remark);
                                    builder.setCancelable(false);
                                    builder.create();
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(BbpsNewService.this, maindrawer.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            pDialog.dismiss();

                        }
                    }) {
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the FAQ for the current service id and shows it in recyclarView through setList; the
     * filter box then narrows it through the adapter's filter.
     */
    private void faq() {
        final ProgressDialog pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queues = Volley.newRequestQueue(BbpsNewService.this);
        Map<String, String> params = new HashMap<>();
        params.put("ServiceId", serviceidd);
        // The checksum here is built from the method name, the service id and the literal "NA"
        // instead of a user id.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL",serviceidd, "NA"));

        JSONObject requestBody = new JSONObject(params);

        JsonObjectRequest stringRequests = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/ViewFQL", requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String code = jsonObject.getString("Statuscode");

                            if (code.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray dataArray = jsonObject.getJSONArray("Data");
                                ArrayList<FAQModel> faqModelArrayList = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    FAQModel faqModel = new FAQModel();
                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                    String question = dataObj.getString("Question");
                                    String answer = dataObj.getString("Answer");
                                    faqModel.setQues(question);
                                    faqModel.setAns(answer);

                                    faqModelArrayList.add(faqModel);
                                }
                                // An empty Data array makes setList do nothing, so on a first load
                                // adapter is still null and the next call throws into the catch
                                // below.
                                setList(faqModelArrayList);
                                adapter.notifyDataSetChanged();
                            } else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                    }
                }) {
        };
        queues.add(stringRequests);
    }
    /**
     * Null or empty lists are ignored. The first real list creates the adapter and a vertical
     * layout manager; later lists refill mFaqList, the list handed to the adapter, and notify it.
     */
    private void setList(ArrayList<FAQModel> faqlist) {
        if (faqlist != null && faqlist.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqlist);
                adapter = new FAQAdapter(BbpsNewService.this, mFaqList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(BbpsNewService.this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(layoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqlist);
                adapter.notifyDataSetChanged();

            }
        }
    }
    /**
     * Refreshes the main and ad wallet balances from the server into the header and the two
     * payment-method labels, replacing the cached value shown in onCreate.
     */
    public void getwalletbal() {
        try {

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BbpsNewService.this);
            String refreshToken = sharedPrefHelper.getString("token", null);

            finalToken = MyUtils.token(userId, refreshToken);

            final ProgressDialog pDialog=new ProgressDialog(BbpsNewService.this);
            pDialog.setMessage("Loading...");
            pDialog.show();//Displays the progress bar
            // Uses the default dialog style, unlike the other requests, and is made
            // non-cancellable only after show().
            pDialog.setCancelable(false);

        // using volley for posting data and getting response
        RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put(ContentValue.checksum, MyUtils.encryption("Getbalance","", userId));

        JSONObject requestBody = new JSONObject(params);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/Getbalance", requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String code = jsonObject.getString("Statuscode");

                            if(code.equals("TXN")){
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                // Each row rewrites the same three labels, so the last row's
                                // balances are shown; Reward is read but not displayed.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String main = jsonObject1.getString("MainBal");
                                    String ad = jsonObject1.getString("AdBal");
                                    String reward = jsonObject1.getString("Reward");

                                    cashbal.setText("₹ " + main);
                                    paymentmethodcashbal.setText("Available Balanace is ₹:" + main);
                                    paymentmethodadbal.setText("Available Balanace is ₹:" + ad);
                                }
                            }
                            else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();

                    }
                }) {
        };
        // No retry policy is set here, so Volley's default timeout applies.
        queue.add(stringRequest);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
    /**
     * Loads the operators for the current service id, filling operatorHP and building the
     * searchable spinnerDialog that chooseOperatorET opens.
     */
    public void getOperator() {
        final ProgressDialog pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queues = Volley.newRequestQueue(BbpsNewService.this);
        Map<String, String> params = new HashMap<>();
        params.put("ServiceId", serviceidd);
        // Unlike the others, this checksum is built from the service name passed in the intent,
        // not the numeric service id.
        params.put(ContentValue.checksum, MyUtils.encryption("GetOperaterList", serviceCheck, userId));

        JSONObject requestBody = new JSONObject(params);

        JsonObjectRequest stringRequests = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetOperaterList", requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String code = jsonObject.getString("Statuscode");

                            if (code.equals("TXN")) {
                                pDialog.dismiss();
                                ArrayList<String> operator = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String operators = jsonObject1.getString("Operatorname");
                                    int opid = jsonObject1.getInt("Id");

                                    operatorHP.put(operators, opid);
                                    operator.add(operators);
                                    // A new dialog is built on every pass over the growing name
                                    // list, so the one left at the end covers all rows; an empty
                                    // Data array leaves spinnerDialog null.
                                    spinnerDialog = new SpinnerDialog(BbpsNewService.this, operator, "Select or Search", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);

                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            chooseOperatorET.setText(item);
                                            // The lookup always finds the name, since the spinner
                                            // list and operatorHP are filled from the same rows;
                                            // the int is kept as text for the requests.
                                            int hashmapID = operatorHP.get(item);
                                            operatorID = String.valueOf(hashmapID);

                                        }
                                    });
                                }

                            } else {
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                    }
                }) {
        };
        queues.add(stringRequests);
    }
    /**
     * Asks the server which inputs the chosen biller needs, for the pair serviceidd and
     * operatorID, and on success swaps the operator screen (R3, frame, scroll) for the input panel
     * R2.
     */
    private void proceedMethod() {
        try {

           pDialog = new ProgressDialog(BbpsNewService.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            // using volley for posting data and getting response
            RequestQueue queue = Volley.newRequestQueue(BbpsNewService.this);

            final Map<String, String> params = new HashMap<String, String>();
            // Unlike the other requests, no user id, token or checksum is sent here.
            params.put("ServiceId", serviceidd);
            params.put("OpId", operatorID);

            JSONObject requestBody = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetBBPSInputs", requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String code = jsonObject.getString("Statuscode");

                                if (code.equals("TXN")) {
                                    R3.setVisibility(View.GONE);
                                    frame.setVisibility(View.GONE);
                                    scroll.setVisibility(View.GONE);
                                    R2.setVisibility(View.VISIBLE);
                                    pDialog.dismiss();

                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // Every row overwrites the biller fields, so a multi-row reply
                                    // leaves the last row's settings in force for billFetchBtn and
                                    // the payment.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        BillerId = jsonObject1.getString("BillerId");
                                         InputParam1 = jsonObject1.getString("InputParam1");
                                        InputParam2 = jsonObject1.getString("InputParam2");
                                        fetchRequired = jsonObject1.getString("FetchRequiremet");
                                        billValidation = jsonObject1.getString("BillValidation");
                                        billerPaymentExactness = jsonObject1.getString("billerPaymentExactness");

                                        // An empty InputParam2 means the biller takes a single
                                        // input, so the second field row r2 is hidden; any other
                                        // biller shows it again.
                                        if (InputParam2.equalsIgnoreCase("")) {
                                            r2.setVisibility(View.GONE);
                                        } else {
                                            r2.setVisibility(View.VISIBLE);
                                        }
                                        // The field hints take the biller's own input names, e.g.
                                        // InputParam1 "Consumer Number" gives the hint "Enter
                                        // Consumer Number".
                                        cnumber.setHint("Enter " + InputParam1);
                                        cnumber2.setHint("Enter " + InputParam2);
                                        // For "Exact" billers the fetched amount cannot be edited,
                                        // so paybill passes on the fetched figure; any other value
                                        // lets the user change it before paying.
                                        if(billerPaymentExactness.equalsIgnoreCase("Exact")){
                                            billamount.setEnabled(false);
                                        }
                                        else {
                                            billamount.setEnabled(true);
                                        }
                                    }
                                } else {
                                    pDialog.dismiss();
                                }
                            } catch (Exception e) {
                                pDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            pDialog.dismiss();
                        }

                    }) {
            };
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler with a View parameter for layout binding: moves from the bill panel R4 to the
     * payment-method panel and takes the possibly edited bill amount as Billamount for the
     * payment.
     */
    public void paybill(View view) {
        paymentmethod.setVisibility(View.VISIBLE);
        R4.setVisibility(View.GONE);
        Billamount = billamount.getText().toString();
        gbmall.setText("Select option to pay ₹ " + Billamount + "/-");
        paylast.setText("Pay ₹ " + Billamount);
    }
    /**
     * Returns from the input panel R2 to the operator screen, showing the same views that
     * proceedMethod hid.
     */
    public void back(View view) {
        R3.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.VISIBLE);
        R2.setVisibility(View.GONE);
    }
    /**
     * The bottom navigation handlers each open their screen and finish this one, so returning from
     * them does not come back to this flow.
     */
    public void Home(View view) {
        Intent intent = new Intent(BbpsNewService.this, maindrawer.class);
        startActivity(intent);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent = new Intent(BbpsNewService.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }
    public void Academy(View view) {
        Intent intent = new Intent(BbpsNewService.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }
    /**
     * Despite its name, this handler opens Passbook.
     */
    public void referearn(View view) {
        Intent intent = new Intent(BbpsNewService.this, Passbook.class);
        startActivity(intent);
        finish();
    }
    public void help(View view) {
        Intent intent = new Intent(BbpsNewService.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    /**
     * Steps back one panel at a time: leaving the activity from the operator screen, then input
     * panel R2 back to the operator screen, bill panel R4 back to R2, and payment methods back to
     * R4. The checks run in this order, so if several panels are visible, the first match wins.
     */
    @Override
    public void onBackPressed() {
            {
            if (scroll.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            } else if (R2.getVisibility() == View.VISIBLE) {
                R2.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                R3.setVisibility(View.VISIBLE);
                frame.setVisibility(View.VISIBLE);
            } else if(R4.getVisibility() == View.VISIBLE){
                R4.setVisibility(View.GONE);
                R2.setVisibility(View.VISIBLE);
            }
            else if(paymentmethod.getVisibility() == View.VISIBLE){
                paymentmethod.setVisibility(View.GONE);
                R4.setVisibility(View.VISIBLE);
            }
            else{
                // Reached when none of the tracked panels is visible, so back behaves normally.
                super.onBackPressed();
            }
        }

    }

    /**
     * The header's back control goes through the same panel-by-panel logic as the system back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Ends the flow and returns to the main drawer screen.
     */
    public void Done(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

}
