/*
 * Runs a bill-payment screen for gas, water or electricity, chosen by the "service" intent extra,
 * which sets the service id, labels, partner images and which spinners are used. onCreate starts
 * the operator-list, state-list (electricity only), FAQ and wallet-balance requests, and every
 * request in the class goes through one lazily built Volley queue that onDestroy stops. The user
 * then moves through panels in a fixed order: selection, then proceed loads the biller's input
 * fields, FetchBill loads the bill, paybill shows the payment options, and finalpay posts the
 * payment and opens the result screen. Fields such as BillerId, slectedboardid, ReqestNo and
 * Billamount are written by one response and read by a later call, so the steps only work in that
 * order, and onBackPressed walks the panels back one at a time.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than being passed between methods; the head(...) and
 * setDefaultButton() calls made in onCreate and onResume are not declared in this class, so they
 * come from the ParentClass hierarchy.
 */
public class Electricity extends ParentClass {
    Button add_Money;
    /**
     * Category id from the launching intent; it is only handed on to head(...) together with the
     * header title.
     */
    String cat_id;
    TextView powered, textelec, gbmall2, pay2, pay;
    /**
     * Filled from the last record of a payment reply in finalpay and forwarded to the result
     * screen as extras; id here is the transaction id, not a view id.
     */
    String Mobileno, Account, Amount, Status, Reqdate,id;
    /**
     * Wallet choice for finalpay: ch1 sends "True", ch2 sends "False", and with neither checked an
     * empty string is sent. The listeners in onCreate keep at most one of them checked.
     */
    CheckBox ch1, ch2;
    RecyclerView recyclarView;
    Spinner ed1mob, ed1mob2;
    /**
     * slectedboard is the provider name read from the spinner and slectedboardid its id; BillerId
     * and InputParam1 come from proceed; Billamount, ReqestNo, Billerresponse, additionalInfo and
     * InputParams come from FetchBill; finalpay reads them all, so each stays null until its step
     * has succeeded.
     */
    String slectedstate, slectedid, slectedboardid, slectedboard, service, serviceidd, userId, remark,BillerId,
            InputParams, additionalInfo, Billerresponse, ReqestNo, Billamount;
    /**
     * statee and Board get a placeholder at index 0 in onCreate, while stateidd and Boardid do
     * not. A name at spinner position i therefore pairs with the id at i - 1. Ids are looked up by
     * name through a fresh request; proceed also reads them by position.
     */
    ArrayList<String> statee = new ArrayList<String>();
    ArrayList<String> stateidd = new ArrayList<String>();
    String[] hei = {"hi", "hdd"};
    TextView cname, rupees, duedate, gbmall, paylast, billamount, paymentmethodadbal;
    EditText cnumber, cnumber2;
    EditText customerid, filter, mobilenumber;
    Button payfinal;
    TextView cashbal,paymentmethodcashbal;
    TextView time, surchargeTxt;
    ImageView hh1, check;
    ImageView ptnrimg1, ptnrimg2, ptnrimg3, ptnrimg4, ptnrimg5, ptnrimg6, ptnrimg7, ptnrimg8, ptnrimg9, ptnrimg10;
    RelativeLayout R3, R2, R4, h2, customerIdRow, secondInputRow, paymentmethod;
    NestedScrollView scroll;
    CardView frame;
    View include;
    TextView headername;
    /**
     * Recomputed from the stored token and userId right before each authenticated request, so
     * whichever method ran last leaves its value here.
     */
    String finalToken;
    /**
     * Both ArrayAdapters built in onCreate wrap this same list object, so the names operator()
     * appends later are the ones the provider spinner offers.
     */
    ArrayList<String> Board = new ArrayList<String>();
    ArrayList<String> Boardid = new ArrayList<String>();
    /**
     * Shared progress dialog: operator, proceed, FetchBill and finalpay each replace it with a new
     * one, and their callbacks dismiss whatever the field holds at response time; faq and
     * getSurcharge use their own local dialogs instead.
     */
    ProgressDialog pDialog;
    /**
     * macAddress and ip_address are read once in onCreate and sent later with the bill and payment
     * requests; resSurcharge and resSurchargeType are set by getSurcharge and read by filterss.
     */
    String macAddress,ip_address,resSurcharge,resSurchargeType;
    /**
     * Stays null until the first non-empty FAQ list arrives, which is why the filter watcher
     * checks it before filtering.
     */
    private FAQAdapter adapter;
    /**
     * Created on first use by sharedQueue() and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter; setList clears and refills this same object instead of
     * swapping it, so the adapter keeps seeing current data.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * Empty until proceed stores the biller's first input name; FetchBill sends it as it is.
     */
    String InputParam1="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below searches it.
        setContentView(R.layout.activity_electricity);
        powered = findViewById(R.id.powered);
        textelec = findViewById(R.id.textelec);
        add_Money = findViewById(R.id.add_Money);
        hh1 = findViewById(R.id.hh1);
        cname = findViewById(R.id.cname);
        customerIdRow = findViewById(R.id.r23);
        secondInputRow = findViewById(R.id.r2);
        cnumber2 = findViewById(R.id.cnumber2);
        surchargeTxt=findViewById(R.id.surchargeTxt);
        time = findViewById(R.id.time);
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
        // The title view is looked up inside the included header, not from the activity root.
        headername = include.findViewById(R.id.headername);
        paylast = findViewById(R.id.paylast);
        paymentmethodcashbal = findViewById(R.id.paymentmethodcashbal);
        paymentmethodadbal = findViewById(R.id.paymentmethodadbal);
        cashbal = findViewById(R.id.cashbal);
        // Both addresses are captured once here; finalpay sends both and FetchBill sends only the
        // IP.
        macAddress = UtilsIP.getMACAddress("wlan0");
        ip_address = UtilsIP.getIPAddress(true);
        ed1mob = findViewById(R.id.ed1mob);
        h2 = findViewById(R.id.h2);
        frame = findViewById(R.id.frame);
        R3 = findViewById(R.id.R3);
        R2 = findViewById(R.id.R2);
        mobilenumber = findViewById(R.id.mobilenumber);
        cnumber = findViewById(R.id.cnumber);
        paymentmethod = findViewById(R.id.paymentmethod);
        R4 = findViewById(R.id.R4);
        ed1mob2 = findViewById(R.id.ed1mob2);
        ptnrimg1 = findViewById(R.id.ptnrimg1);
        ptnrimg2 = findViewById(R.id.ptnrimg2);
        ptnrimg3 = findViewById(R.id.ptnrimg3);
        ptnrimg4 = findViewById(R.id.ptnrimg4);
        ptnrimg5 = findViewById(R.id.ptnrimg5);
        ptnrimg6 = findViewById(R.id.ptnrimg6);
        ptnrimg7 = findViewById(R.id.ptnrimg7);
        ptnrimg8 = findViewById(R.id.ptnrimg8);
        ptnrimg9 = findViewById(R.id.ptnrimg9);
        ptnrimg10 = findViewById(R.id.ptnrimg10);
        ch2 = findViewById(R.id.ch2);
        ch1 = findViewById(R.id.ch1);
        pay2 = findViewById(R.id.pay2);
        pay = findViewById(R.id.pay);
        // All of setup runs inside this try; an exception, such as a null Bundle when the intent
        // carries no extras, stops the remaining setup and is only printed.
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Electricity.this);
            // userId feeds every token and checksum built later; if the key is absent it stays
            // null.
            userId = settings.getString("username", null);
            String u = settings.getString("usermallname", null);
            pay2.setText(u + " Pay Hub");
            pay.setText(u + " Pay Hub");
            Bundle bundle = getIntent().getExtras();
            service = bundle.getString("service");
            cat_id = bundle.getString("cat_id");
            // The placeholders are added before any request is queued, so they sit at index 0
            // ahead of the names the replies append.
            Board.add("Select Provider");
            statee.add("Select State");
            // Checking one box clears the other; unchecking does not check the other, so both can
            // end unchecked.
            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        ch2.setChecked(false);
                    }
                }

            });
            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        ch1.setChecked(false);
                    }
                }
            });
            // Shown once, as Date.toString() in the device's default time zone; it is not
            // refreshed later.
            Date currentTime = Calendar.getInstance().getTime();
            time.setText(String.valueOf(currentTime));
            // Comparisons ignore case. For any value other than gas, water or elec, serviceidd
            // stays null, no spinner gets an adapter and no operator list is loaded.
            if (service.equalsIgnoreCase("gas")) {
                headername.setText("Gas Bill");
                powered.setText("Gas Partners");
                textelec.setText("Select Gas Provider");
                hh1.setImageResource(R.drawable.gasbillhowto);
                ed1mob2.setVisibility(View.GONE);
                // Set before operator() because that request reads serviceidd for its body and
                // checksum.
                serviceidd = "25";
                customerIdRow.setVisibility(View.VISIBLE);
                ptnrimg1.setImageResource(R.drawable.gasadani);
                ptnrimg2.setImageResource(R.drawable.gasgujrt);
                ptnrimg3.setImageResource(R.drawable.gashcg);
                ptnrimg4.setImageResource(R.drawable.gasmng);
                ptnrimg5.setImageResource(R.drawable.gasmahanagr);
                ptnrimg6.setImageResource(R.drawable.gasirm);
                ptnrimg7.setImageResource(R.drawable.gasgail);
                ptnrimg8.setImageResource(R.drawable.gassitienergy);
                ptnrimg9.setImageResource(R.drawable.gasvadodara);
                ptnrimg10.setImageResource(R.drawable.bbpsmanyother);
                // The reply is handled later on the main thread, so at this point Board still
                // holds only the placeholder.
                operator();
                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(Electricity.this, R.layout.support_simple_spinner_dropdown_item, Board);
                ed1mob.setAdapter(arrayAdapter1);
                // Any selection, including the initial one the spinner reports for position 0,
                // runs getboardid, which downloads the operator list again to find the id for the
                // chosen name.
                ed1mob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String text = adapterView.getItemAtPosition(i).toString();
                        getboardid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } else if (service.equalsIgnoreCase("water")) {
                headername.setText("Water Bill");
                powered.setText("Wate Supplier Partners");
                textelec.setText("Select Water Supplier");
                hh1.setImageResource(R.drawable.water);
                ed1mob2.setVisibility(View.GONE);
                ptnrimg1.setImageResource(R.drawable.wspmcg);
                ptnrimg2.setImageResource(R.drawable.wspdelhi);
                ptnrimg3.setImageResource(R.drawable.wspcugl);
                ptnrimg4.setImageResource(R.drawable.wspbanglore);
                ptnrimg5.setImageResource(R.drawable.wspndmc);
                ptnrimg6.setImageResource(R.drawable.wsporange);
                ptnrimg7.setImageResource(R.drawable.wspbiwadi);
                ptnrimg8.setImageResource(R.drawable.wsputtrakhand);
                ptnrimg9.setImageResource(R.drawable.wspsurat);
                ptnrimg10.setImageResource(R.drawable.bbpsmanyother);
                // Set before operator() for the same reason as in the gas branch.
                serviceidd = "28";
                operator();
                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(Electricity.this, R.layout.support_simple_spinner_dropdown_item, Board);
                ed1mob.setAdapter(arrayAdapter1);
                ed1mob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String text = adapterView.getItemAtPosition(i).toString();
                        getboardid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } else if (service.equalsIgnoreCase("elec")) {
                headername.setText("Electricity Bill");
                // Fills statee in the background; unlike operator() it shows no dialog and ignores
                // errors.
                getstate();
                // getstate does not read serviceidd, so setting it after that call still reaches
                // operator() and faq() in time.
                serviceidd = "24";
                operator();
                // For electricity the first spinner lists states and the second lists providers,
                // whereas gas and water list providers in the first and hide the second.
                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(Electricity.this, R.layout.support_simple_spinner_dropdown_item, statee);
                ed1mob.setAdapter(arrayAdapter1);
                ArrayAdapter<String> arrayAdapter11 = new ArrayAdapter<String>(Electricity.this, R.layout.support_simple_spinner_dropdown_item, Board);
                ed1mob2.setAdapter(arrayAdapter11);
                // getboardid reads ed1mob2 for electricity, so this listener is the one that sets
                // the provider name here.
                ed1mob2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getboardid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // Picking a state runs getslectedstateid, which maps the state name to its id with
                // a fresh request.
                ed1mob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String text = adapterView.getItemAtPosition(i).toString();
                        getslectedstateid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
            // Runs after the branch so the header text already holds the service title.
            head((Button) findViewById(R.id.dynamic_name), (Button) findViewById(R.id.how_to_work), (Button) findViewById(R.id.commission_sheet1),headername.getText().toString(),cat_id,Electricity.this);
            // Needs serviceidd, so it must come after the service branch.
            faq();
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text typed before the FAQs arrive is ignored because the adapter does not
                    // exist yet.
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // load balance
            getwalletbal();
            // The add-money screen is started without finish(), so returning from it comes back
            // here.
            add_Money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Electricity.this, AddMoney.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so it also runs when the user comes back
        // from another screen.
        setDefaultButton();
    }
    @Override
    protected void onDestroy() {
        // The queue exists only if some request was made; stopping it halts its dispatchers so
        // queued requests are not processed after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * One queue per activity instance, made on the first call; all requests share it so onDestroy
     * can stop them together.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Electricity.this);
        }
        return requestQueue;
    }

    public void getwalletbal() {
        try {
            // The stored token is combined with userId by MyUtils.token; the result also
            // overwrites finalToken for later readers.
            String appTokenReceive = new SharedPrefHelper(Electricity.this).getString("token", null);
            finalToken = MyUtils.token(userId, appTokenReceive);
            final ProgressDialog progressDialog = new ProgressDialog(Electricity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // setCancelable after show() still applies, so the user cannot dismiss the dialog and
            // it closes only through the callbacks below.
            progressDialog.setCancelable(false);
            RequestQueue queue = sharedQueue();
            // The checksum is built from the operation name, an empty second part and userId, and
            // sent under the key ContentValue.checksum.
            String reqData = MyUtils.encryption("Getbalance", "", userId);
            JSONObject jsonBody = null;
            Map<String, String> parmas = new HashMap();
            parmas.put("Userid", userId);
            parmas.put("Token", finalToken);
            parmas.put(ContentValue.checksum, reqData);
            jsonBody = new JSONObject(parmas);
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/Getbalance", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply is parsed again from its string form, giving a
                                // separate JSONObject; every handler in this class does the same.
                                JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                String Statuscode = jsonRootObject.getString("Statuscode");
                                // Only "TXN" counts as success; any other code closes the dialog
                                // and leaves the balances unchanged, with no message.
                                if (Statuscode.equals("TXN")) {
                                    progressDialog.dismiss();
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                    // Each entry overwrites the same three views, so with several
                                    // entries the last one is shown and with an empty array
                                    // nothing changes.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String mainbal = jsonObject.getString("MainBal");
                                        String adBal = jsonObject.getString("AdBal");
                                        // The Reward value is discarded, but if the key is missing
                                        // getString throws before the setText calls below, so no
                                        // balance is shown.
                                        jsonObject.getString("Reward");
                                         cashbal.setText("₹ "+mainbal);
                                         paymentmethodcashbal.setText("Available Balanace is ₹:"+mainbal);
                                         paymentmethodadbal.setText("Available Balanace is ₹:"+adBal);
                                    }

                                } else {
                                    progressDialog.dismiss();

                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog; the old balance text stays.
                    progressDialog.dismiss();
                }
            }) {
            };
            queue.add(getRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void faq() {
        // This local dialog shadows the pDialog field and is captured by the callbacks, so later
        // replacements of the field do not affect it.
        ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = sharedQueue();
        // Unlike the wallet call this sends no user token; the checksum covers the operation name,
        // serviceidd and "NA".
        String reqData = MyUtils.encryption("ViewFQL", serviceidd, "NA");
        JSONObject jsonBody = null;
        Map<String, String> parmas = new HashMap();
        parmas.put("ServiceId", serviceidd);
        parmas.put(ContentValue.checksum, reqData);
        jsonBody = new JSONObject(parmas);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,"https://api.billpay.example/api/ViewFQL", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonRootObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                // A fresh list is built per reply and handed to setList, which
                                // copies it into mFaqList.
                                ArrayList<FAQModel> faqList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel mfaq = new FAQModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String question = jsonObject.getString("Question");
                                    String answer = jsonObject.getString("Answer");
                                    mfaq.setQues(question);
                                    mfaq.setAns(answer);
                                    faqList.add(mfaq);
                                }
                                // With an empty Data array on the first load setList keeps adapter
                                // null, so the next line throws and the catch below handles it.
                                setList(faqList);
                                adapter.notifyDataSetChanged();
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
        queue.add(getRequest);
    }

    private void setList(ArrayList<FAQModel> faqList) {
        // Null or empty input changes nothing. The first non-empty list builds the adapter and a
        // vertical layout manager; later lists refill mFaqList in place and notify the existing
        // adapter.
        if (faqList != null && faqList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter = new FAQAdapter(Electricity.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(Electricity.this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter.notifyDataSetChanged();
            }
        }
    }
    public void operator() {
        // Stored in the field; if a later step replaces the field before this reply arrives, the
        // handlers below close that newer dialog instead of this one.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = sharedQueue();
        // userId enters only through the checksum; the body itself carries just ServiceId and the
        // checksum.
        String reqData = MyUtils.encryption("GetOperaterList", serviceidd, userId);
        JSONObject jsonBody = null;
        Map<String, String> parmas = new HashMap();
        parmas.put("ServiceId", serviceidd);
        parmas.put(ContentValue.checksum, reqData);
        jsonBody = new JSONObject(parmas);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetOperaterList", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonRootObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                // Names and ids are appended in the same pass, keeping Boardid one
                                // index behind Board; each call appends again, and each service
                                // branch in onCreate calls this once.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String Operatorname = jsonObject.getString("Operatorname");
                                    Board.add(Operatorname);
                                    String id = jsonObject.getString("Id");
                                    Boardid.add(id);
                                }
                            } else {
                                pDialog.dismiss();

                            }
                        } catch (JSONException e) {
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
        queue.add(getRequest);
    }
    public void getstate() {
        RequestQueue queue = sharedQueue();
        // The checksum covers the fixed operation name, the fixed mobile value and "NA", and is
        // sent under the literal key "checksum" rather than ContentValue.checksum.
        String reqData = MyUtils.encryption("GetState", "9000000000", "NA");
        JSONObject jsonBody = null;
        Map<String, String> parmas = new HashMap();
        parmas.put("Mobile", "9000000000");
        parmas.put("checksum", reqData);
        jsonBody = new JSONObject(parmas);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetState", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonRootObject.getString("Statuscode");
                            // A non-"TXN" reply or a parse failure leaves statee with only the
                            // placeholder, and the user sees no message.
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String Statename = jsonObject.getString("Statename");
                                    String id = jsonObject.getString("Id");
                                    statee.add(Statename);
                                    stateidd.add(id);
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
        queue.add(getRequest);
    }
    private void getslectedstateid() {
        // The name is saved in a field before the request and the reply compares against that
        // field, so if the user picks again before an earlier reply lands, that earlier reply
        // matches the newer name.
        slectedstate = ed1mob.getSelectedItem().toString();
        RequestQueue queue = sharedQueue();
        // Same request as getstate; the whole list is downloaded again just to find one id.
        String reqData = MyUtils.encryption("GetState", "9000000000", "NA");
        JSONObject jsonBody = null;
        Map<String, String> parmas = new HashMap();
        parmas.put("Mobile", "9000000000");
        parmas.put("checksum", reqData);
        jsonBody = new JSONObject(parmas);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetState", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonRootObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String Statename = jsonObject.getString("Statename");
                                    // Exact, case-sensitive match. The placeholder matches no
                                    // entry, so choosing "Select State" leaves slectedid as before
                                    // (null at first); with duplicate names the last match wins.
                                    if (slectedstate.equals(Statename)) {
                                        String id = jsonObject.getString("Id");
                                        slectedid = id;
                                    }
                                    // Closes whatever dialog the field holds, once per entry;
                                    // repeated dismiss calls on a closed dialog have no effect,
                                    // and with an empty array it is not called.
                                    pDialog.dismiss();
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
        queue.add(getRequest);
    }
    public void getboardid() {
        // Electricity keeps providers in the second spinner, the other services in the first.
        if (service.equalsIgnoreCase("elec")) {
            slectedboard = ed1mob2.getSelectedItem().toString();
        } else {
            slectedboard = ed1mob.getSelectedItem().toString();
        }
        RequestQueue queue = sharedQueue();
        // The full operator list is downloaded again to map the chosen name to its id; nothing is
        // added to Board or Boardid here.
        String reqData = MyUtils.encryption("GetOperaterList", serviceidd, userId);
        JSONObject jsonBody = null;
        Map<String, String> parmas = new HashMap();
        parmas.put("ServiceId", serviceidd);
        parmas.put(ContentValue.checksum, reqData);
        jsonBody = new JSONObject(parmas);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetOperaterList", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonRootObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String Statename = jsonObject.getString("Operatorname");
                                    // Exact, case-sensitive match; "Select Provider" matches
                                    // nothing, so slectedboardid keeps its old value, and with
                                    // duplicate names the last one wins.
                                    if (slectedboard.equals(Statename)) {
                                        String id = jsonObject.getString("Id");
                                        slectedboardid = id;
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
        queue.add(getRequest);
    }
    public void proceed(View view) {
        try {
            // slectedboard is set only by getboardid; if no selection event has run yet it is
            // null, this call throws, and the outer catch ends the method with nothing shown.
            if (slectedboard.equalsIgnoreCase("Select Provider")) {
                Toast.makeText(Electricity.this, "Please Select Board", Toast.LENGTH_SHORT).show();
            } else {
                pDialog = new ProgressDialog(this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                RequestQueue queue = sharedQueue();
                JSONObject jsonBody = null;
                Map<String, String> parmas = new HashMap();
                // The id is also taken by position, so it is ready without waiting for
                // getboardid's reply. Example: Board ["Select Provider", "A", "B"] and Boardid
                // ["11", "12"]; choosing "B" gives boardPos 2 and Boardid.get(1), which is "12".
                // indexOf returns the first occurrence if a name repeats.
                int boardPos = Board.indexOf(slectedboard);
                // Position 0, or a position past the end of Boardid, leaves slectedboardid as
                // getboardid set it, which may still be null.
                if (boardPos > 0 && boardPos - 1 < Boardid.size()) {
                    slectedboardid = Boardid.get(boardPos - 1);
                }
                // This body carries no token or checksum, only the service and operator ids.
                parmas.put("ServiceId", serviceidd);
                parmas.put("OpId", slectedboardid);
                jsonBody = new JSONObject(parmas);
                JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetBBPSInputs", jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                    String Statuscode = jsonRootObject.getString("Statuscode");
                                    if (Statuscode.equals("TXN")) {
                                        // The panels switch as soon as the status is "TXN", before
                                        // Data is read, so an empty Data array still opens the
                                        // input panel with the hints unchanged.
                                        R3.setVisibility(View.GONE);
                                        frame.setVisibility(View.GONE);
                                        scroll.setVisibility(View.GONE);
                                        R2.setVisibility(View.VISIBLE);
                                        pDialog.dismiss();
                                        JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // With several entries each one overwrites BillerId,
                                            // the input names and the hints, so the last entry
                                            // decides.
                                            BillerId = jsonObject.getString("BillerId");
                                            InputParam1 = jsonObject.getString("InputParam1");
                                            InputParam2 = jsonObject.getString("InputParam2");
                                            // An empty second input name hides its row; the hint
                                            // below is still set, to "Enter " with nothing after
                                            // it.
                                            if(InputParam2.equalsIgnoreCase("")){
                                                secondInputRow.setVisibility(View.GONE);
                                            } else {
                                                secondInputRow.setVisibility(View.VISIBLE);
                                            }
                                            cnumber.setHint("Enter " + InputParam1);
                                            cnumber2.setHint("Enter " + InputParam2);
                                        }
                                    } else {
                                        pDialog.dismiss();

                                    }
                                } catch (Exception e) {
                                    pDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
                };
                queue.add(getRequest);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Declared here with an empty initial value; proceed replaces it, and FetchBill sends it along
     * with the typed value from cnumber2.
     */
    String InputParam2="";
    public  void FetchBill(View view) {
        try {
            // The surcharge lookup starts before validation and runs alongside the bill request;
            // filterss later reads its result, so the total on payfinal is only computed when the
            // surcharge reply arrives before the bill reply.
            getSurcharge(slectedboardid);
            // Only the first input is checked; the mobile number and second input are sent as
            // typed, even if empty.
            if (cnumber.getText().toString().equalsIgnoreCase("")) {
                cnumber.setError("Can't be empty");
            }
            else {
                String appTokenReceive = new SharedPrefHelper(Electricity.this).getString("token", null);
                finalToken = MyUtils.token(userId, appTokenReceive);
                pDialog = new ProgressDialog(this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                RequestQueue queue = sharedQueue();
                JSONObject jsonBody = null;
                Map<String, String> parmas = new HashMap();
                parmas.put("Userid", userId);
                parmas.put("Token", finalToken);
                parmas.put("Mobileno", mobilenumber.getText().toString());
                parmas.put("Account", cnumber.getText().toString());
                parmas.put("BillerId", BillerId);
                parmas.put("InputParam1", InputParam1);
                parmas.put("InputParam2", InputParam2);
                parmas.put("InputParam2Value", cnumber2.getText().toString());
                parmas.put("Ip_address", ip_address);
                jsonBody = new JSONObject(parmas);
                JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetBBPSBills", jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                    String Statuscode = jsonRootObject.getString("Statuscode");
                                    if (Statuscode.equals("TXN")) {
                                        // Here Data is a single object, read as a string and
                                        // parsed, unlike the arrays in the other replies.
                                        String data = jsonRootObject.getString("Data");
                                        JSONObject jsonRootObject2 = new JSONObject(data);
                                        String Customer_name = jsonRootObject2.getString("Customer_name");
                                        String Duedate = jsonRootObject2.getString("Duedate");
                                        // These five values are kept in fields because finalpay
                                        // sends them back with the payment.
                                        Billamount = jsonRootObject2.getString("Billamount");
                                        ReqestNo = jsonRootObject2.getString("ReqestNo");
                                         Billerresponse = jsonRootObject2.getString("Billerresponse");
                                         additionalInfo = jsonRootObject2.getString("additionalInfo");
                                         InputParams= jsonRootObject2.getString("InputParams");
                                        cname.setText(Customer_name);
                                        duedate.setText(Duedate);
                                        billamount.setText(Billamount);
                                        pDialog.dismiss();
                                        gbmall.setText("Select option to pay ₹ "+Billamount+"/-");
                                        paylast.setText("Pay ₹ "+Billamount);
                                        // Moves from the input panel to the bill panel;
                                        // onBackPressed reverses this step.
                                        R2.setVisibility(View.GONE);
                                        R4.setVisibility(View.VISIBLE);
                                        rupees.setText("₹"+Billamount + "-/");
                                        // Adds the surcharge to Billamount and writes the total on
                                        // payfinal.
                                        filterss();
                                    } else {
                                        // Failures show the server's Message in an alert that must
                                        // be closed with its button; if Message is missing,
                                        // getString throws and the catch only closes the progress
                                        // dialog.
                                        String Message = jsonRootObject.getString("Message");
                                        AlertDialog alertDialog = new AlertDialog.Builder(Electricity.this).create();
                                        alertDialog.setTitle("Alert!!!");
                                        alertDialog.setMessage(Message);
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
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
                queue.add(getRequest);
                // 100000 ms timeout with one retry and backoff multiplier 1.0, so the retry waits
                // up to 200000 ms; the policy is set after add(), on the already queued request
                // object.
                getRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only swaps panels; no request is made until finalpay.
     */
    public void paybill(View view) {
        paymentmethod.setVisibility(View.VISIBLE);
        R4.setVisibility(View.GONE);
    }
    public  void finalpay(View view) {
        // The pay button is disabled before anything else to block a second tap; only the failure
        // alerts enable it again, while the success path and network errors leave it disabled.
        paylast.setEnabled(false);
        paylast.setClickable(false);
        try {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
            RequestQueue queue = sharedQueue();
            // Stays empty if neither box is checked, and that empty value is sent.
            String wallet="";
            if(ch1.isChecked()){
                wallet="True";
            }else if(ch2.isChecked()){
                wallet="False";
            }
            String appTokenReceive = new SharedPrefHelper(Electricity.this).getString("token", null);
            finalToken = MyUtils.token(userId, appTokenReceive);
            JSONObject jsonBody = null;
            Map<String, String> parmas = new HashMap();
            parmas.put("Userid", userId);
            parmas.put("Token", finalToken);
            parmas.put("ServiceId", serviceidd);
            parmas.put("OpId", slectedboardid);
            parmas.put("Mobileno", mobilenumber.getText().toString());
            parmas.put("Mode", "App");
            // The plain bill amount from FetchBill is sent, not the surcharge-inclusive total
            // shown on payfinal.
            parmas.put("Amount", Billamount);
            parmas.put("Wallet", wallet);
            // ReqestNo from FetchBill ties this payment to the bill that was fetched.
            parmas.put("RequestId", ReqestNo);
            parmas.put("Account", cnumber.getText().toString());
            parmas.put("BillerId", BillerId);
            parmas.put("Biller", Billerresponse);
            parmas.put("AdditionalInfo", additionalInfo);
            parmas.put("Input", InputParams);
            parmas.put("MacAddress", macAddress);
            parmas.put("IpAddress", ip_address);
            jsonBody = new JSONObject(parmas);
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/PayBBPSBills", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                String Statuscode = jsonRootObject.getString("Statuscode");
                                // Message is read before the status branch; a reply without it
                                // throws, and the catch only closes the dialog, leaving the pay
                                // button disabled.
                                remark = jsonRootObject.getString("Message");
                                if (Statuscode.equals("TXN")) {
                                    pDialog.dismiss();
                                    remark = jsonRootObject.getString("Message");
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                    // Each entry overwrites the same fields, so the last record is
                                    // passed on; with an empty array they keep values from any
                                    // earlier payment or stay null.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                        id = jsonObject2.getString("Id");
                                        Mobileno = jsonObject2.getString("Mobileno");
                                        Account = jsonObject2.getString("Account");
                                        Amount = jsonObject2.getString("Amount");
                                        Status = jsonObject2.getString("Status");
                                        Reqdate = jsonObject2.getString("Reqdate");
                                    }
                                    // This activity is not finished, so going back from the result
                                    // screen returns here.
                                    Intent intent = new Intent(Electricity.this, SuccessELE_DTH_Mobile.class);
                                    intent.putExtra("transaction", id);
                                    intent.putExtra("prepost", "ele");
                                    intent.putExtra("mobile", Account);
                                    intent.putExtra("amount", Amount);
                                    intent.putExtra("status", Status);
                                    intent.putExtra("date", Reqdate);
                                    intent.putExtra("remark", remark);
                                    startActivity(intent);
                                }    else if (Statuscode.equals("ERR")) {
                                    pDialog.dismiss();
                                    remark = jsonRootObject.getString("Message");
                                    // Matches "Id" anywhere in the reply text. An ERR reply that
                                    // still carries a transaction record therefore opens the
                                    // result screen, with the same "prepost" extra as the TXN one.
                                    if(jsonRootObject.toString().contains("Id") && jsonRootObject.optJSONArray("Data") != null){
                                        JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                            id = jsonObject2.getString("Id");
                                            Mobileno = jsonObject2.getString("Mobileno");
                                            Amount = jsonObject2.getString("Amount");
                                            Status = jsonObject2.getString("Status");
                                            Account = jsonObject2.getString("Account");
                                            Reqdate = jsonObject2.getString("Reqdate");
                                        }
                                        Intent intent = new Intent(Electricity.this, SuccessELE_DTH_Mobile.class);
                                        intent.putExtra("transaction", id);
                                        intent.putExtra("mobile", Account);
                                        intent.putExtra("amount", Amount);
                                        intent.putExtra("status", Status);
                                        intent.putExtra("date", Reqdate);
                                        intent.putExtra("remark", remark);
                                        intent.putExtra("prepost", "ele");
                                        startActivity(intent);
                                    }else {
                                        // Without a record the pay button is enabled again and the
                                        // message is shown; its OK button opens the main drawer
                                        // screen without finishing this one.
                                        paylast.setEnabled(true);
                                        paylast.setClickable(true);
                                        AlertDialog alertDialog = new AlertDialog.Builder(Electricity.this).create();
                                        alertDialog.setTitle("Alert..!!");
                                        alertDialog.setMessage(remark);
                                        alertDialog.setCancelable(false);
                                        alertDialog.create();
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(Electricity.this, maindrawer.class);
                                                startActivity(i);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }else {
                                    paylast.setEnabled(true);
                                    paylast.setClickable(true);
                                    AlertDialog alertDialog = new AlertDialog.Builder(Electricity.this).create();
                                    alertDialog.setTitle("Alert..!!");
                                    alertDialog.setMessage(remark);
                                    alertDialog.setCancelable(false);
                                    alertDialog.create();
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(Electricity.this, maindrawer.class);
                                            startActivity(i);
                                        }
                                    });
                                    alertDialog.show();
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
           queue.add(getRequest);
            // Same timing as FetchBill: 100000 ms, then one retry that may wait up to 200000 ms.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void back(View view) {
        // Returns from the input panel to the selection panel; the fetched biller fields keep
        // their values until the next proceed.
        R3.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.VISIBLE);
        R2.setVisibility(View.GONE);
    }
    public void back2(View view) {
    }
    /**
     * Each of these navigation handlers starts its screen and finishes this one, so going back
     * from there does not return here.
     */
    public void Home(View view) {
        Intent intent = new Intent(Electricity.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(Electricity.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(Electricity.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(Electricity.this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(Electricity.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Checks run from the first panel to the last: if the selection view is showing the screen
        // closes; otherwise each press moves back exactly one panel, and if none is visible the
        // default back handling runs.
        if (scroll.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (R2.getVisibility() == View.VISIBLE) {
            R2.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
            R3.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
        } else if (R4.getVisibility() == View.VISIBLE) {
            R4.setVisibility(View.GONE);
            R2.setVisibility(View.VISIBLE);
        } else if(paymentmethod.getVisibility() == View.VISIBLE) {
            paymentmethod.setVisibility(View.GONE);
            R4.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    public void hedback(View view) {
        // The header's back button takes the same steps as the system back key.
        onBackPressed();
    }
    public void Done(View view) {
        Intent intent = new Intent(Electricity.this, maindrawer.class);
        startActivity(intent);
        finish();
    }
    private void getSurcharge(final String opId) {
        try {
            String appTokenReceive = new SharedPrefHelper(Electricity.this).getString("token", null);
            finalToken = MyUtils.token(userId, appTokenReceive);
            // The local dialog is captured by the callbacks; the catch at the end of the method is
            // outside its scope, so the pDialog there is the field.
            final ProgressDialog pDialog = new ProgressDialog(Electricity.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue queue = sharedQueue();
            // opId comes from slectedboardid, so it is null if no provider id has been resolved;
            // it is also sent in the body.
            String reqData = MyUtils.encryption("GetCommissionSurchargeOperatorwise",opId, userId);
            JSONObject jsonBody = null;
            Map<String, String> parmas = new HashMap();
            parmas.put("UserId", userId);
            parmas.put("Token", finalToken);
            parmas.put("OpId", opId);
            parmas.put(ContentValue.checksum, reqData);
            jsonBody = new JSONObject(parmas);
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://api.billpay.example/api/GetCommissionSurchargeOperatorwise", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                String Statuscode = jsonRootObject.getString("Statuscode");
                                // Dismissed as soon as the status is read; the later dismiss calls
                                // have no effect on a closed dialog.
                                pDialog.dismiss();
                                // Read before branching, so a reply without Message throws and the
                                // surcharge fields stay unset.
                                String Message = jsonRootObject.getString("Message");
                                if (Statuscode.equals("TXN")) {
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        resSurchargeType = jsonObject.getString("Surtype");
                                        resSurcharge = jsonObject.getString("Sur");
                                        surchargeTxt.setVisibility(View.VISIBLE);
                                        // "false" means a flat rupee amount, any other value a
                                        // percentage. Example: Surtype "false" with Sur "10" shows
                                        // "Surcharge = ₹ 10"; Surtype "true" with Sur "1.5" shows
                                        // "Surcharge = 1.5%". With several entries the last one
                                        // wins.
                                        if(resSurchargeType.equalsIgnoreCase("false")){
                                            surchargeTxt.setText("Surcharge = ₹ "+resSurcharge);
                                        }else {
                                            surchargeTxt.setText("Surcharge = "+resSurcharge+"%");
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
            queue.add(getRequest);
            // 20000 ms timeout with one retry of up to 40000 ms.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }
    private  void filterss(){
        try {
            // A flat surcharge is added to the bill. Example: Billamount "500" and Sur "10" give
            // 510.0, shown as "Pay ₹ 510.0", since String.valueOf on a double gives "510.0" rather
            // than "510".
            if(resSurchargeType.equalsIgnoreCase("false")){
                Double doubletotalamatext = Double.valueOf(Billamount);
                Double surcharge = Double.valueOf(resSurcharge);
                Double addsurcharge=doubletotalamatext.doubleValue() + surcharge.doubleValue();
                String netamount = String.valueOf(addsurcharge);
                payfinal.setText("Pay ₹ "+netamount);
            }else if(resSurchargeType.equalsIgnoreCase("true")){
                // Percentage surcharge: Sur "2" on Billamount "500" gives 2 × 500 / 100 = 10.0, so
                // the text becomes "Pay ₹ 510.0". A Surtype other than "false" or "true" leaves
                // payfinal unchanged.
                Double surcharge = Double.valueOf(resSurcharge)*Double.parseDouble(Billamount)/100;
                Double doubletotalamatext = Double.valueOf(Billamount);
                Double addsurcharge=doubletotalamatext.doubleValue() + surcharge.doubleValue();
                String netamount = String.valueOf(addsurcharge);
                payfinal.setText("Pay ₹ "+netamount);
            }
        }catch (NullPointerException e){
            Toast.makeText(this, "Didn't set surcharge", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
