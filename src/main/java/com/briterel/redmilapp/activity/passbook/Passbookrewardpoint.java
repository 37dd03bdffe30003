/*
 * Shows the reward-points passbook screen and handles requests for emailed statements. onCreate
 * reads the user's identity from the default shared preferences and sets a default 30-day date
 * range. It then starts two asynchronous Volley requests: one caches the cash and advance wallet
 * balances back into preferences, and one loads FAQ entries into a RecyclerView that the filter
 * box narrows as the user types. Either request link opens a period-and-email dialog, which sets
 * fromDate and then calls sendMailtoCustomer to build the statement GET request. All requests
 * share one lazily created queue that onDestroy stops, and the dialogs share the fromDate,
 * filterBy and radioGroup fields with the methods that later read them.
 */
package com.briterel.redmilapp.activity.passbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub for reward passbooks; the business and RE passbook rows open Business_RE_Passbook with a
 * type extra, and the other View-taking methods navigate to the other wallet and bottom-bar
 * screens.
 */
public class Passbookrewardpoint extends AppCompatActivity {
    TextView CashAmount;

    /**
     * re_passbook and re_rquest_statement are hidden for the "Digital Entrepreneur" role and shown
     * for every other role.
     */
    LinearLayout businessPassbook,re_passbook,re_rquest_statement;
    EditText filter;
    /**
     * This list object is handed to FAQAdapter once, and setList refills it in place, so the
     * adapter keeps seeing the same list instance.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private FAQAdapter adapter;
    TextView headername,rechargetocash,see_more,request_business_statement,request_re_statement;
    View include;

    ImageView nodatafound;

    private RecyclerView recyclarView;
    /**
     * currentDate and fromDate are "yyyy-MM-dd" strings that become ToDate and FromDate of the
     * statement URL; currentDate is fixed at creation, while fromDate starts 30 days earlier and
     * is overwritten by the statement dialog.
     */
    String userId,email_Id,Name,rollType,currentDate,fromDate;
    SimpleDateFormat format;
    RadioGroup radioGroup;
    /**
     * Set by getwalletbal from MyUtils.token(userId, stored token) and sent as the Token
     * parameter.
     */
    String finalToken;
    /**
     * Holds the label of the last option chosen in either dialog; the shown code only writes it to
     * debug logs.
     */
    String filterBy = "All";
    ProgressDialog pDialog;
    private RequestQueue requestQueue;

    /**
     * Builds the queue from the application context so that the queue itself holds no reference to
     * this activity. It returns the same queue until onDestroy clears the field.
     */
    private RequestQueue getQueue(Context ctx) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts dispatch of pending requests; nulling the field means any later
        // getQueue call builds a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbookrewardpoint);

        businessPassbook = findViewById(R.id.businessPassbook);
        re_passbook = findViewById(R.id.re_passbook);
        re_rquest_statement = findViewById(R.id.re_rquest_statement);
        rechargetocash = findViewById(R.id.rechargetocash);
        nodatafound = findViewById(R.id.nodatafound);
        request_re_statement = findViewById(R.id.request_re_statement);


        // Any exception thrown in this block is only printed, and it skips the rest of the setup,
        // so listeners registered after the failing line stay unset.
        try {
            // Each key falls back to null when it is absent; these fields feed the balance
            // request, the email prefill and the statement URL.
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(Passbookrewardpoint.this);
            userId =sp.getString("username", null);
            email_Id =sp.getString("Emailid", null);
            Name =sp.getString("Name", null);
            rollType=sp.getString("Rolltype", null);


            filter=findViewById(R.id.filter);
            see_more=findViewById(R.id.see_more);
            recyclarView=findViewById(R.id.recycler);

            // Calendar.DAY_OF_YEAR arithmetic rolls over months and years, so 30 days before day
            // 10 of January gives day 11 of the previous December.
            Date c = Calendar.getInstance().getTime();
            format = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = format.format(c);

            Calendar cal = Calendar.getInstance();
            cal.setTime(c);
            cal.add(Calendar.DAY_OF_YEAR, -(30));
            Date d30 = cal.getTime();
            format = new SimpleDateFormat("yyyy-MM-dd");
            fromDate = format.format(d30);

            Log.e("S",currentDate);

            include=findViewById(R.id.header);
            headername=include.findViewById(R.id.headername);
            headername.setText("Reward Points Passbook");
            request_business_statement = findViewById(R.id.request_business_statement);

            // Only queues the balance request and returns, so onCreate continues before any
            // balance arrives.
            getwalletbal();

            if (rollType.equalsIgnoreCase("Digital Entrepreneur")){

                re_passbook.setVisibility(View.GONE);
                re_rquest_statement.setVisibility(View.GONE);

            }else {
                re_passbook.setVisibility(View.VISIBLE);
                re_rquest_statement.setVisibility(View.VISIBLE);
            }

            // Every keystroke passes the whole current text to the adapter's filter. Until the
            // first FAQ response creates the adapter, typing has no effect, and the text is not
            // reapplied once the adapter exists.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null){
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // Second request started on creation; its progress dialog can appear alongside the
            // balance dialog.
            faq();

            // Both request links use openDialogRequest and differ only in the type string, which
            // becomes WalletType in the statement URL.
            request_business_statement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String passbook_type = "BRewards";

                    openDialogRequest(passbook_type);
                }
            });

            request_re_statement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String passbook_type = "RERewards";

                    openDialogRequest(passbook_type);
                }
            });

            // Uses the same type strings as the statement links, passed as the "passbook_type"
            // extra.
            re_passbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(Passbookrewardpoint.this,Business_RE_Passbook.class);
                    i.putExtra("passbook_type", "RERewards");
                    startActivity(i);

                }
            });

            businessPassbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(Passbookrewardpoint.this,Business_RE_Passbook.class);
                    i.putExtra("passbook_type", "BRewards");

                    startActivity(i);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The methods that take a View parameter have the shape Android needs for XML onClick
     * bindings. adwallet and cashwallet leave this activity on the back stack, while the
     * navigation methods below call finish().
     */
    public void adwallet(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, AdvancePassbook.class));
    }

    public void cashwallet(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, Passbook.class));
    }

    public void Home(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view){
        startActivity(new Intent(Passbookrewardpoint.this, BottemWallet.class));
        finish();
    }
    public void Academy(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, BottomAcademy.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, Passbook.class));
        finish();
    }
    public void help(View view) {
        startActivity(new Intent(Passbookrewardpoint.this, Bottomhelp.class));
        finish();
    }

    /**
     * Back navigation from the header goes through the normal back handling.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Shows a non-cancelable progress dialog and posts Userid, Token and a checksum from
     * MyUtils.encryption("Getbalance", "", userId). On a "TXN" status it stores the formatted
     * MainBal and AdBal of each Data element under "cashwallet" and "advancewallet". This screen's
     * views are not touched; other screens read those preferences. The dialog is dismissed on
     * every path: success, other status, parse failure and network error.
     */
    public void getwalletbal() {
        final ProgressDialog progressDialog = new ProgressDialog(Passbookrewardpoint.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPrefHelper sharedPref = new SharedPrefHelper(Passbookrewardpoint.this);
        String tokenId = sharedPref.getString("token", null);
        finalToken = MyUtils.token(userId, tokenId);
        RequestQueue queue = getQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        // The checksum key name comes from ContentValue, and the value is built from the endpoint
        // name, an empty middle argument and the user id.
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("Getbalance","",userId));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/Getbalance", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Re-parses the response from its string form before reading "Statuscode"; a
                    // missing key throws JSONException, which the catch below handles.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");

                    if (statuscode.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray array = jsonObject.getJSONArray("Data");
                        // Every element writes the same two keys, so if Data has several entries
                        // the last one's balances are the ones kept.
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject j_obj = array.getJSONObject(i);

                            String MainBal = j_obj.getString("MainBal");
                            String AdBal = j_obj.getString("AdBal");
                            String Reward = j_obj.getString("Reward");
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Passbookrewardpoint.this);
                            SharedPreferences.Editor e = sp.edit();
                            // "#.##" keeps at most two decimals and drops trailing zeros; for
                            // example "1234.5678" becomes "1234.57" and "50.0" becomes "50". A
                            // non-numeric value throws NumberFormatException, which the catch
                            // handles.
                            DecimalFormat decim = new DecimalFormat("#.##");
                            e.putString("cashwallet", "" + decim.format(Double.parseDouble(MainBal)));
                            e.putString("advancewallet", "" + decim.format(Double.parseDouble(AdBal)));
                            // commit() writes synchronously on the main thread before the loop
                            // moves on.
                            e.commit();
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
                progressDialog.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);

    }

    /**
     * Posts ServiceId "127" with a checksum from MyUtils.encryption("ViewFQL", "127", "NA"). On a
     * "TXN" status it turns each Data element's Question and Answer into an FAQModel and hands the
     * list to setList. The themed progress dialog is closed on success, on any other status, on an
     * exception and on a network error.
     */
    private void faq() {



        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);

        pDialog.show();
        PreferenceManager.getDefaultSharedPreferences(Passbookrewardpoint.this);
        RequestQueue queue = getQueue(Passbookrewardpoint.this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ServiceId", "127");
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("ViewFQL","127","NA"));
        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/ViewFQL", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")){
                        pDialog.dismiss();

                        JSONArray array = jsonObject.getJSONArray("Data");
                        // A fresh list is built per response, and setList then copies it into
                        // mFaqList, so a parse failure partway through leaves the displayed list
                        // unchanged.
                        ArrayList<FAQModel> faqList = new ArrayList<>();
                        for (int i=0; i<array.length();i++){

                            FAQModel faqModel = new FAQModel();

                            JSONObject j_ = array.getJSONObject(i);

                            String Question =j_.getString("Question");
                            String Answer =j_.getString("Answer");

                            faqModel.setQues(Question);
                            faqModel.setAns(Answer);
                            faqList.add(faqModel);

                        }
                        setList(faqList);
                    }else {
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

    }


    /**
     * Ignores null or empty input, so an empty response keeps whatever is already displayed. The
     * first non-empty call creates the adapter and a vertical LinearLayoutManager; later calls
     * clear and refill mFaqList and call notifyDataSetChanged on the existing adapter.
     */
    private void setList(ArrayList<FAQModel> faqModels) {
        if (faqModels != null && faqModels.size() > 0){
            if (adapter == null){
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            }else {
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a filter dialog with three options that map to filterBy "All", "BRewards" and
     * "RERewards". Confirming requires a checked option, because getCheckedRadioButtonId returns
     * -1 when none is checked and that fails the <= 0 test. Confirming then only logs the choice
     * and closes the dialog.
     */
    public void filterClick(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(Passbookrewardpoint.this).create();
        LayoutInflater inflater = getLayoutInflater();
        // The transparent window background means only the inflated layout's own drawing is
        // visible around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View sayyes = inflater.inflate(R.layout.filterlayout_reward, null);
        alertDialog.setView(sayyes);
        // radioGroup is a field shared with openDialogRequest, and the confirm handler reads the
        // field at click time, so it must still refer to this dialog's group when confirm is
        // tapped.
        radioGroup=sayyes.findViewById(R.id.radioGroup);
        Button confirm_Btn = (Button) sayyes.findViewById(R.id.confirm_Btn);
        final RadioButton allfilterRB=sayyes.findViewById(R.id.all_filter_RB);
        final RadioButton paymentfilterRB=sayyes.findViewById(R.id.payment_filter_RB);
        final RadioButton commissionfilterRB=sayyes.findViewById(R.id.commission_filter_RB);


        try {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int selectId) {
                    // The toast branch runs only for an id matching none of the three buttons,
                    // such as the -1 reported when the group's check is cleared.
                    if (selectId==R.id.all_filter_RB){
                        filterBy="All";
                    }else if (selectId==R.id.payment_filter_RB){
                        filterBy="BRewards";
                    }else if (selectId==R.id.commission_filter_RB){
                        filterBy="RERewards";
                    }else {
                        Toast.makeText(Passbookrewardpoint.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            confirm_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectId=radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton=(RadioButton)findViewById(selectId);
                    if (selectId<=0){
                        Toast.makeText(Passbookrewardpoint.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }else {
                        Log.d("GGG", filterBy);
                        alertDialog.dismiss();
                    }
                }
            });

            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the statement dialog for the given passbook type. The email field is prefilled from
     * the stored address and locked until Edit is tapped. Each preset option moves fromDate back
     * from the current moment: 30, 90, 180 or 365 days. The custom option takes fromDate from a
     * date picker. ToDate is always the currentDate fixed in onCreate.
     */
    private void openDialogRequest(final String passbook_type) {
        AlertDialog alertDialog = new AlertDialog.Builder(Passbookrewardpoint.this).create();
        LayoutInflater inflater = getLayoutInflater();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View sayyes = inflater.inflate(R.layout.request_account_statement, null);
        alertDialog.setView(sayyes);
        radioGroup = sayyes.findViewById(R.id.rbGroup);
        Button confirm_Btn =  sayyes.findViewById(R.id.confirm_Btn);
        final RadioButton oneMonth = sayyes.findViewById(R.id.one_month_RB);
        final RadioButton threeMonth = sayyes.findViewById(R.id.three_month_RB);
        final RadioButton sixMonth = sayyes.findViewById(R.id.six_month_RB);
        final RadioButton oneYear = sayyes.findViewById(R.id.one_year_RB);
        final RadioButton customDuration = sayyes.findViewById(R.id.custom_duration);
        final EditText emailId = sayyes.findViewById(R.id.emailId);
        Button edit_btn = sayyes.findViewById(R.id.edit_btn);

        // TextView shows empty text when given null, so a missing "Emailid" preference leaves the
        // field blank, and confirming then shows the email toast.
        emailId.setText(email_Id);
        emailId.setEnabled(false);
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailId.setEnabled(true);
            }
        });

        try {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int selectId) {
                    // For example, the 90-day option chosen on day 100 of a year sets fromDate to
                    // day 10 of that year, while currentDate stays at the creation date.
                    if (selectId==R.id.one_month_RB){
                        filterBy="1 month";
                        Date c = Calendar.getInstance().getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(c);
                        cal.add(Calendar.DAY_OF_YEAR, -(30));
                        Date d30 = cal.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        fromDate = format.format(d30);
                        Log.e("S",currentDate);
                    }else if (selectId==R.id.three_month_RB){
                        filterBy="3 month";
                        Date c = Calendar.getInstance().getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(c);
                        cal.add(Calendar.DAY_OF_YEAR, -(90));
                        Date d90 = cal.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        fromDate = format.format(d90);
                        Log.e("S",currentDate);
                    } else if (selectId==R.id.six_month_RB){
                        filterBy="6 month";
                        Date c = Calendar.getInstance().getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(c);
                        cal.add(Calendar.DAY_OF_YEAR, -(180));
                        Date d180 = cal.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        fromDate = format.format(d180);
                        Log.e("S",currentDate);
                    }  else if (selectId==R.id.one_year_RB){
                        filterBy="1 year";
                        Date c = Calendar.getInstance().getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(c);
                        cal.add(Calendar.DAY_OF_YEAR, -(365));
                        Date d365 = cal.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        fromDate = format.format(d365);
                        Log.e("S",currentDate);
                    }
                    else if (selectId==R.id.custom_duration){
                        filterBy="Custom";
                        Calendar now = Calendar.getInstance();
                        // The picker starts on today. Its zero-based month matches Calendar.set,
                        // so the picked date passes straight through. Cancelling the picker leaves
                        // fromDate at its previous value: the onCreate default or an earlier
                        // selection.
                        new DatePickerDialog(Passbookrewardpoint.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                Calendar picked = Calendar.getInstance();
                                picked.set(year, month, dayOfMonth);
                                format = new SimpleDateFormat("yyyy-MM-dd");
                                fromDate = format.format(picked.getTime());
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else {
                        Toast.makeText(Passbookrewardpoint.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            confirm_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending needs a checked option and a non-empty email. An empty email only
                    // shows a toast, and the dialog is dismissed in both cases, so the user must
                    // reopen it to retry. No email format check is made beyond the empty-string
                    // comparison.
                    int selectId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) findViewById(selectId);
                    if (selectId <= 0) {
                        Toast.makeText(Passbookrewardpoint.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("GGG", filterBy);
                        String emailId_ = emailId.getText().toString();
                        if (!emailId_.equalsIgnoreCase("")) {
                            sendMailtoCustomer(emailId_, passbook_type);
                        } else {
                            Toast.makeText(Passbookrewardpoint.this, "Please provide a valid email address", Toast.LENGTH_SHORT).show();
                        }
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests an emailed statement by GET, with the user id, encoded email and name, wallet type
     * and date range as query parameters. It expects a JSON body with "Statuscode": "TXN" shows a
     * confirmation dialog, and any other status shows a toast.
     */
    private void sendMailtoCustomer(String emailId_, String passbook_type){
        final ProgressDialog loading = new ProgressDialog(Passbookrewardpoint.this);
        loading.setCancelable(false);
        loading.setTitle("Please wait");
        loading.setMessage("While sending mail....");
        loading.show();

        // the e-mail address is user-editable, so it is encoded to keep it inside its query parameter
        String url = "https://portal.example/finalpdf.aspx?Userid="+userId+"&email="+Uri.encode(emailId_)+"&uname="+Uri.encode(Name)+"&WalletType="+ passbook_type +"&FromDate="+ fromDate +"&ToDate="+ currentDate;
        // Uri.encode already turns spaces in the email and name into %20, so this replacement only
        // affects the parts added without encoding, such as userId.
        String url_ = url.replaceAll(" ", "%20");

        System.out.println("REWARD EMAIL "+url_);

        RequestQueue queue = getQueue(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String status = jsonObject.getString("Statuscode");

                    // The loading dialog is closed before branching; the second dismiss in the
                    // failure branch has no further effect on an already dismissed dialog.
                    loading.dismiss();

                    if (status.equalsIgnoreCase("TXN")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Passbookrewardpoint.this);
                        builder.setTitle("Confirmation..!!!");
                        builder.setMessage("Successfully Mail Sent!!");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create();
                        builder.show();
                    }else {
                        loading.dismiss();
                        Toast.makeText(Passbookrewardpoint.this, "Didn't send mail", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    loading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the loading dialog is closed, and the user sees
                // no message.
                String ss=String.valueOf(error);
                loading.dismiss();
            }
        }) {
        };
        queue.add(jsonObjectRequest);


    }
}
