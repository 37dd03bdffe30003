/*
 * Shows the advance-wallet passbook: it loads the transactions of a 30-day window ending today
 * into a list, shows the advance balance, and loads an FAQ list that a text box can filter.
 * onCreate computes the window once as fromDate and currentDate, and every passbook, see-more and
 * statement call reuses those strings. getPassBook posts the window and a category to the
 * balance-summary endpoint and rebuilds passbookModelArrayList from the "Data" array of the reply.
 * The filter dialog stores a category in filterBy and reloads the list. The statement dialog picks
 * a start date and asks a GET endpoint to mail a statement to the entered address. Most requests
 * share one lazily built Volley queue that onDestroy stops; faq builds its own.
 */
package com.briterel.redmilapp.activity.passbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.PassbookModel;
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
 * Fields hold view references plus values that are set in one callback and read in another, so
 * most are package-private mutable state rather than locals.
 */
public class AdvancePassbook extends AppCompatActivity {
    /**
     * Reassigned on every getPassBook call; the response callbacks read the field when they run,
     * so they dismiss whichever dialog was stored last.
     */
    ProgressDialog pDialog;
    /**
     * Read from default SharedPreferences in onCreate; each may be null if its key was never
     * stored. userId feeds every token, checksum and request body.
     */
    String userId,email_Id,Name;
    RecyclerView passbookRecyclerview;
    /**
     * Backing list for PassbookAdapter; cleared before each load and refilled in the order of the
     * server's Data array.
     */
    ArrayList<PassbookModel> passbookModelArrayList=new ArrayList<>();
    TextView CashAmount;
    /**
     * Recomputed from userId and the stored token right before each authenticated request, so it
     * reflects the latest saved token.
     */
    String finalToken;
    TextView headername,see_more,request_account_statement;
    ImageView nodatafound;
    /**
     * Distinct transaction dates in order of first appearance, rebuilt from each passbook
     * response.
     */
    ArrayList<String> datelist =new ArrayList<>();
    View include;
    /**
     * Both are "yyyy-MM-dd" strings set once in onCreate; they do not move if the activity stays
     * open past midnight.
     */
    String fromDate,currentDate;
    SimpleDateFormat format;
    /**
     * Created lazily by setList on the first non-empty FAQ reply; until then the filter text box
     * has nothing to filter.
     */
    private FAQAdapter adapter;
    /**
     * The exact list object handed to FAQAdapter; setList replaces its contents in place so the
     * adapter keeps seeing the same reference.
     */
    private ArrayList<FAQModel> mFaqList=new ArrayList<>();
    private RecyclerView recyclarView;
    EditText filter;
    /**
     * Holds the radio group of whichever dialog was inflated most recently; both confirm handlers
     * read it at click time.
     */
    RadioGroup radioGroup;
    /**
     * Category sent as FilterBy; starts at "All" and changes as soon as a radio button is checked
     * in the filter dialog, even if that dialog is then closed without confirming.
     */
    String filterBy = "All";
    /**
     * statementPeriod is a label for the chosen range; statementFromDate is the start date sent
     * with the mail request and is reset to fromDate each time the statement dialog opens.
     */
    String statementPeriod, statementFromDate;
    /**
     * Built on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_advance_passbook);
        CashAmount =findViewById(R.id.CashAmount);
        see_more =findViewById(R.id.see_more);
        include = findViewById(R.id.header);
        nodatafound = findViewById(R.id.nodatafound);
        // The title view is looked up inside the included header, not the activity root.
        headername = include.findViewById(R.id.headername);
        headername.setText("Advance Limit Passbook");
        // Everything from here on runs inside one try, so an exception in any step skips all later
        // listeners and loads and is only printed.
        try {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            userId = preference.getString("username", null);
            email_Id = preference.getString("Emailid", null);
            Name = preference.getString("Name", null);
            filter = findViewById(R.id.filter);
            recyclarView = findViewById(R.id.recyclarView);
            request_account_statement = findViewById(R.id.request_account_statement);
            passbookRecyclerview = findViewById(R.id.passbookRecyclerview);

            // Todate Current Date

            Date currentDate1 = Calendar.getInstance().getTime();
            // Formats today in the same "yyyy-MM-dd" pattern that the start date and the server
            // fields use.
            format = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = format.format(currentDate1);

            // previous 30 days
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate1);
            // Subtracts a fixed 30 days rather than one calendar month; Calendar rolls the month
            // and year back when the subtraction crosses them, so the window is always 30 days
            // long.
            c.add(Calendar.DATE, -30);
            Date lastWeekDate = c.getTime();
            format = new SimpleDateFormat("yyyy-MM-dd");
            fromDate = format.format(lastWeekDate);
            Log.e("S", currentDate);

            // Passes the same window, the user, the current filterBy and the wallet label on to
            // the fuller list screen; filterBy is read at click time, so it carries the last
            // checked category.
            see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AdvancePassbook.this,SeeMorePassbookActivity.class);
                    intent.putExtra("from", fromDate);
                    intent.putExtra("to", currentDate);
                    intent.putExtra("userid", userId);
                    intent.putExtra("filter", filterBy);
                    intent.putExtra("cash_passbook", "Advance Wallet");
                    startActivity(intent);
                }
            });

            // "without" is the value that selects getPassBook's first branch, which always sends
            // FilterBy "All". This and getwalletbal each show their own progress dialog and run at
            // the same time on the shared queue.
            getPassBook("without");
            getwalletbal();

            // This watcher filters the FAQ list, not the passbook rows.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Needed because the adapter exists only after a non-empty FAQ reply has
                    // arrived.
                    if (adapter != null) {
                        adapter.getFilter().filter(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The FAQ request is independent of the passbook and balance calls and uses its own
            // queue.
            faq();
            request_account_statement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialogRequest();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both branches send the same request and parse the reply the same way. The "without" branch
     * (matched ignoring case) always sends "All", while any other value is sent as FilterBy as
     * given; only the second branch also refreshes the current adapter right after clearing. The
     * filter dialog passes "All" literally, so it takes the second branch and also sends "All".
     */
    private void getPassBook(String filter) {
        Log.e("HH", filter);
        if(filter.equalsIgnoreCase("without")){
            // Clearing before the request means any failure path leaves both lists empty.
            passbookModelArrayList.clear();
            datelist.clear();
            // Not cancelable, so the user waits until one of the response paths dismisses it.
            pDialog = new ProgressDialog(AdvancePassbook.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            SharedPrefHelper mSharedPrefHelper = new SharedPrefHelper(AdvancePassbook.this);
            String strToken = mSharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, strToken);
            RequestQueue requestQueue = getRequestQueue();
            String url = "https://api.wallet-service.example/api/GetUserBalanceSummary";
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("Userid", userId);
            jsonParams.put("Token", finalToken);
            jsonParams.put("WalletType", "Advance Wallet");
            jsonParams.put("FromDate", fromDate);
            jsonParams.put("ToDate", currentDate);
            jsonParams.put("FilterBy", "All");
            // The checksum input is the WalletType, FilterBy, FromDate and ToDate values joined
            // with "|" in that order, with userId as the third argument; with FilterBy "All" and
            // dates F and T it is "Advance Wallet|All|F|T". Changing any sent field means changing
            // this string the same way.
            jsonParams.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Advance Wallet|All|"+fromDate+"|"+currentDate, userId));
            JSONObject object = new JSONObject(jsonParams);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Re-parses the reply from its string form; the content is the same
                        // object.
                        JSONObject object = new JSONObject(String.valueOf(response));
                        String Statuscode = object.getString("Statuscode");
                        // Only a Statuscode of exactly "TXN" fills the list; any other value shows
                        // the no-data image.
                        if (Statuscode.equals("TXN")) {
                            nodatafound.setVisibility(View.GONE);
                            passbookRecyclerview.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            // A missing "Data" key throws JSONException, which the catch below
                            // handles by dismissing the dialog, leaving the views as just set.
                            JSONArray jsonArray = object.getJSONArray("Data");
                            // First pass collects the distinct dates: dates A, B, A give datelist
                            // [A, B].
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PassbookModel passbookModel = new PassbookModel();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String Transaction_date = obj.getString("Transaction_date");
                                if (!datelist.contains(Transaction_date)) {
                                    datelist.add(Transaction_date);
                                }
                            }
                            // Second pass: every record's date is in datelist exactly once, so the
                            // inner loop adds each record exactly once, in response order. Records
                            // A1, B1, A2 become rows A1, B1, A2; rows are not regrouped by date.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String Id = obj.getString("Id");
                                String Title = obj.getString("Title");
                                String Amount = obj.getString("Amount");
                                // getString throws if any of these keys is missing, which ends
                                // parsing; rows added before that record stay in the list.
                                String Crdr = obj.getString("Credit/Debit");
                                String Client = obj.getString("Client");
                                String Transaction_date = obj.getString("Transaction_date");
                                String Img = obj.getString("Img");
                                for (int j=0; j<datelist.size();j++) {
                                    if(datelist.get(j).equals(Transaction_date)){
                                        PassbookModel passbookModel = new PassbookModel();
                                        passbookModel.setTransaction_date(Transaction_date);
                                        passbookModel.setId(Id);
                                        passbookModel.setTitle(Title);
                                        passbookModel.setAmount(Amount);
                                        passbookModel.setCrdr(Crdr);
                                        passbookModel.setClient(Client);
                                        passbookModel.setImg(Img);
                                        passbookModelArrayList.add(passbookModel);
                                        // A new adapter and layout manager are attached after each
                                        // added row, all backed by the same list, so the last one
                                        // shows every row. With an empty Data array none is
                                        // attached and the list area shows no new adapter.
                                        PassbookAdapter passbookAdapter=new PassbookAdapter(passbookModelArrayList,AdvancePassbook.this,2,"advance");
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdvancePassbook.this, LinearLayoutManager.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(linearLayoutManager);
                                        passbookRecyclerview.setAdapter(passbookAdapter);
                                    }
                                }
                            }
                        } else {
                            // A non-success status empties both lists and swaps the list for the
                            // no-data image.
                            passbookModelArrayList.clear();
                            datelist.clear();
                            passbookRecyclerview.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure shows the no-data image and a toast; the lists
                    // were already cleared before sending.
                    pDialog.dismiss();
                    passbookRecyclerview.setVisibility(View.GONE);
                    nodatafound.setVisibility(View.VISIBLE);
                    Toast.makeText(AdvancePassbook.this, "Unable to load passbook", Toast.LENGTH_SHORT).show();
                }
            }) {};
            // Volley sends this in the background and delivers both listeners on the main thread,
            // so they can touch views directly.
            requestQueue.add(request);

        }else{

            passbookModelArrayList.clear();
            datelist.clear();
            // Notifying right after clearing stops the list from showing rows that are no longer
            // in the backing list while the request is in flight.
            if (passbookRecyclerview.getAdapter() != null) passbookRecyclerview.getAdapter().notifyDataSetChanged();

            pDialog = new ProgressDialog(AdvancePassbook.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            SharedPrefHelper mSharedPrefHelper = new SharedPrefHelper(AdvancePassbook.this);
            String strToken = mSharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, strToken);
            Log.e("GGD",filter);
            RequestQueue requestQueue = getRequestQueue();
            String url = "https://api.wallet-service.example/api/GetUserBalanceSummary";
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("Userid", userId);
            jsonParams.put("Token", finalToken);
            jsonParams.put("WalletType", "Advance Wallet");
            jsonParams.put("FromDate", fromDate);
            jsonParams.put("ToDate", currentDate);
            jsonParams.put("FilterBy", filter);
            // Same checksum layout as above with the chosen category in the second slot:
            // "Commission/Payouts" with dates F and T gives "Advance
            // Wallet|Commission/Payouts|F|T".
            jsonParams.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Advance Wallet|"+filter+"|"+fromDate+"|"+currentDate, userId));
            JSONObject object = new JSONObject(jsonParams);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(response));
                        String Statuscode = object.getString("Statuscode");
                        if (Statuscode.equals("TXN")) {
                            nodatafound.setVisibility(View.GONE);
                            passbookRecyclerview.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            JSONArray jsonArray = object.getJSONArray("Data");
                            // Same two passes as the unfiltered branch: collect distinct dates,
                            // then add each record once in response order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj1 = jsonArray.getJSONObject(i);
                                String Transaction_date = obj1.getString("Transaction_date");
                                if (!datelist.contains(Transaction_date)) {
                                    datelist.add(Transaction_date);
                                }
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String Id = obj.getString("Id");
                                String Title = obj.getString("Title");
                                String Amount = obj.getString("Amount");
                                String Crdr = obj.getString("Credit/Debit");
                                String Client = obj.getString("Client");
                                String Transaction_date = obj.getString("Transaction_date");
                                String Img = obj.getString("Img");
                                for (int j=0; j<datelist.size();j++) {
                                    if(datelist.get(j).equals(Transaction_date)){
                                        PassbookModel passbookModel = new PassbookModel();
                                        passbookModel.setTransaction_date(Transaction_date);
                                        passbookModel.setId(Id);
                                        passbookModel.setTitle(Title);
                                        passbookModel.setAmount(Amount);
                                        passbookModel.setCrdr(Crdr);
                                        passbookModel.setClient(Client);
                                        passbookModel.setImg(Img);
                                        passbookModelArrayList.add(passbookModel);
                                        PassbookAdapter passbookAdapter=new PassbookAdapter(passbookModelArrayList,AdvancePassbook.this,2,"advance");
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdvancePassbook.this, LinearLayoutManager.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(linearLayoutManager);
                                        passbookRecyclerview.setAdapter(passbookAdapter);
                                    }
                                }
                            }
                        } else {
                            // Non-success status: both lists are emptied and the no-data image is
                            // shown.
                            passbookModelArrayList.clear();
                            datelist.clear();
                            passbookRecyclerview.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same failure handling as the unfiltered branch.
                    pDialog.dismiss();
                    passbookRecyclerview.setVisibility(View.GONE);
                    nodatafound.setVisibility(View.VISIBLE);
                    Toast.makeText(AdvancePassbook.this, "Unable to load passbook", Toast.LENGTH_SHORT).show();
                }
            }) {};
            requestQueue.add(request);

        }

    }

    /**
     * Posts the user's balance request, shows the advance balance on screen, and stores both the
     * main and advance balances in default SharedPreferences under "cashwallet" and
     * "advancewallet".
     */
    public void getwalletbal(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        SharedPrefHelper mSharedPrefHelper = new SharedPrefHelper(AdvancePassbook.this);
        String strToken = mSharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, strToken);

        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.wallet-service.example/api/Getbalance";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        // The checksum for this call has an empty payload; only the method name and userId vary.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));
        JSONObject object = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    // Any status other than "TXN" only closes the dialog and leaves the balance
                    // text unchanged.
                    if (Statuscode.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        // Each Data element overwrites the text and the saved values, so with
                        // several elements the last one wins.
                        for (int j = 0; j<dataArray.length();j++){
                            JSONObject dataobj = dataArray.getJSONObject(j);
                            String MainBal = dataobj.getString("MainBal");
                            String AdBal = dataobj.getString("AdBal");
                            String Reward = dataobj.getString("Reward");

                            // Shows the raw AdBal string; only the saved copies are rounded.
                            CashAmount.setText(AdBal+" RS");

                            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(AdvancePassbook.this);
                            SharedPreferences.Editor editor = preference.edit();
                            // "#.##" keeps at most two decimals and drops trailing zeros:
                            // "1500.456" is saved as "1500.46", "1500.50" as "1500.5", "1500.00"
                            // as "1500". A non-numeric balance throws NumberFormatException,
                            // caught below after the text has already been set, so nothing is
                            // saved.
                            DecimalFormat f = new DecimalFormat("#.##");
                            editor.putString("cashwallet",""+f.format(Double.parseDouble(MainBal)));
                            editor.putString("advancewallet",""+f.format( Double.parseDouble(AdBal)));
                            // commit writes synchronously before returning, so the saved values
                            // are in place once this callback ends.
                            editor.commit();
                        }
                    }else {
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
        requestQueue.add(request);
    }

    /**
     * Built with the application context, so the queue does not hold a reference to this activity;
     * one queue serves getPassBook, getwalletbal and sendMailtoCustomer.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Null check because the queue exists only after a request was made; stop halts the
        // queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * These two open other passbook screens and keep this one on the back stack.
     */
    public void adwallet(View view) {
        startActivity(new Intent(AdvancePassbook.this,Passbook.class));
    }

    public void cashwallet(View view) {
        startActivity(new Intent(AdvancePassbook.this, Passbookrewardpoint.class));
    }

    /**
     * The bottom-bar handlers call finish() after starting the next screen, so Back does not
     * return here.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, BottomAcademy.class));
        finish();
    }

    public void referearn(View view) {
        // Opens the same Passbook screen as adwallet, but finishes this one.
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();

    }

    public void hedback(View view) {
        // Delegates to the normal back behaviour.
        onBackPressed();
    }

    /**
     * Posts a fixed ServiceId, with "NA" in place of a user id in the checksum, and hands the
     * Question/Answer pairs to setList. The local pDialog shadows the field, so the passbook's
     * dialog is untouched. Its queue is created here rather than through getRequestQueue, so
     * onDestroy does not stop it.
     */
    private void faq(){
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AdvancePassbook.this);
        RequestQueue requestQueue = Volley.newRequestQueue(AdvancePassbook.this);
        String url = "https://api.wallet-service.example/api/ViewFQL";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("ServiceId", "126");
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "126", "NA"));
        JSONObject object = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    // Only "TXN" builds the list; other statuses and failures just close the
                    // dialog, leaving any earlier FAQ list in place.
                    if (Statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> mFaq = new ArrayList<>();
                        for (int j = 0; j<dataArray.length();j++){
                            FAQModel mFaqModel = new FAQModel();
                            JSONObject dataobj = dataArray.getJSONObject(j);
                            String Question = dataobj.getString("Question");
                            String Answer = dataobj.getString("Answer");
                            mFaqModel.setQues(Question);
                            mFaqModel.setAns(Answer);
                            mFaq.add(mFaqModel);
                        }
                        // setList ignores an empty list, so a reply with zero questions shows
                        // nothing new.
                        setList(mFaq);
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
        requestQueue.add(request);
    }
    /**
     * First non-empty call creates the adapter over mFaqList and attaches it; later calls swap the
     * contents of the same list and notify. Null or empty input changes nothing.
     */
    private void setList(ArrayList<FAQModel> data) {
        if (data != null && data.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(data);
                adapter = new FAQAdapter(AdvancePassbook.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(AdvancePassbook.this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a category dialog. Checking a radio button sets filterBy at once; Confirm reloads the
     * passbook with it within the same 30-day window.
     */
    public void filterClick(View view) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = getLayoutInflater();
        // Set before show so the inflated layout's own background is what appears around the
        // content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view1 = factory.inflate(R.layout.filterlayout_adavance, null);
        alertDialog.setView(view1);
        radioGroup = view1.findViewById(R.id.radio_group);
        Button button = view1.findViewById(R.id.confirm_Btn);
        RadioButton allfilterRB = view1.findViewById(R.id.all_filter_RB);
        RadioButton paymentfilterRB = view1.findViewById(R.id.payment_filter_RB);
        RadioButton commissionfilterRB = view1.findViewById(R.id.commission_filter_RB);

        try{
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // Maps each button id to the category string sent to the server as FilterBy.
                    if(checkedId == R.id.all_filter_RB)
                    {
                        filterBy = "All";
                    }
                    else if(checkedId == R.id.payment_filter_RB) {
                        filterBy = "Payment For Services";

                    }
                    else if(checkedId == R.id.commission_filter_RB) {
                        filterBy = "Commission/Payouts";

                    }

                    else
                    {
                        Toast.makeText(AdvancePassbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);

                    // getCheckedRadioButtonId returns -1 when nothing is checked, so this catches
                    // a confirm with no choice.
                    if(selectedId <= 0)
                    {

                        Toast.makeText(AdvancePassbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        passbookModelArrayList.clear();
                        Log.d("GGG", filterBy);
                        // Uses filterBy as set by the radio listener; choosing "All" therefore
                        // takes getPassBook's filtered branch with "All".
                        getPassBook(filterBy);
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
     * Opens the statement dialog: a radio choice sets the start date, the e-mail box is prefilled
     * and locked until Edit is pressed, and Confirm requests the mail.
     */
    private void openDialogRequest(){
        // Resetting here means a dialog opened and confirmed with Custom starts at the 30-day
        // default.
        statementFromDate = fromDate;

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = getLayoutInflater();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view1 = factory.inflate(R.layout.request_account_statement, null);
        alertDialog.setView(view1);
        radioGroup = view1.findViewById(R.id.rbGroup);
        Button button = view1.findViewById(R.id.confirm_Btn);
        RadioButton one_month_RB = view1.findViewById(R.id.one_month_RB);
        RadioButton three_month_RB = view1.findViewById(R.id.three_month_RB);
        RadioButton six_month_RB = view1.findViewById(R.id.six_month_RB);
        RadioButton one_year_RB = view1.findViewById(R.id.one_year_RB);
        RadioButton custom_duration = view1.findViewById(R.id.custom_duration);
        EditText emailId = view1.findViewById(R.id.emailId);
        Button edit_btn = view1.findViewById(R.id.edit_btn);

        // Prefilled with the stored address, which may be null if none was saved.
        emailId.setText(email_Id);
        emailId.setEnabled(false);

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailId.setEnabled(true);
            }
        });

        try{
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {

                    Calendar c;
                    // The presets subtract fixed day counts, 30, 90, 180 and 365, not calendar
                    // months; only the start date changes, and the end date stays the field
                    // currentDate from onCreate. The local currentDate shadows that field, which
                    // is why the log names it explicitly.
                    if(checkedId == R.id.one_month_RB){
                        //statement for one month
                        statementPeriod = "1 month";
                        Date currentDate = Calendar.getInstance().getTime();
                        c = Calendar.getInstance();
                        c.setTime(currentDate);
                        c.add(Calendar.DATE, -30);
                        Date lastWeekDate = c.getTime();
                        // Reassigns the shared formatter with the same pattern, so other users of
                        // format are unaffected.
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        statementFromDate = format.format(lastWeekDate);
                        Log.e("S", AdvancePassbook.this.currentDate);

                    }else if(checkedId == R.id.three_month_RB){
                        //statement for three month
                        statementPeriod = "3 month";
                        Date currentDate = Calendar.getInstance().getTime();
                        c = Calendar.getInstance();
                        c.setTime(currentDate);
                        c.add(Calendar.DATE, -90);
                        Date lastWeekDate = c.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        statementFromDate = format.format(lastWeekDate);
                        Log.e("S", AdvancePassbook.this.currentDate);

                    }else if(checkedId == R.id.six_month_RB){
                        //statement for six month
                        statementPeriod = "6 month";
                        Date currentDate = Calendar.getInstance().getTime();
                        c = Calendar.getInstance();
                        c.setTime(currentDate);
                        c.add(Calendar.DATE, -180);
                        Date lastWeekDate = c.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        statementFromDate = format.format(lastWeekDate);
                        Log.e("S", AdvancePassbook.this.currentDate);

                    }else if(checkedId == R.id.one_year_RB) {
                        //statement for one year
                        statementPeriod = "1 year";
                        Date currentDate = Calendar.getInstance().getTime();
                        c = Calendar.getInstance();
                        c.setTime(currentDate);
                        c.add(Calendar.DATE, -365);
                        Date lastWeekDate = c.getTime();
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        statementFromDate = format.format(lastWeekDate);
                        Log.e("S", AdvancePassbook.this.currentDate);

                    }else if(checkedId == R.id.custom_duration) {
                        // Custom only changes the label and leaves statementFromDate as it was:
                        // after choosing 3 months and then Custom, the start date stays 90 days
                        // back; chosen first, it stays at fromDate.
                        statementPeriod = "Custom";

                        //statement for custom duration
                    }
                    else
                    {
                        Toast.makeText(AdvancePassbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same no-selection check as the filter dialog; -1 means nothing is checked.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);

                    if(selectedId <= 0)
                    {

                        Toast.makeText(AdvancePassbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        //call API
                        Log.d("GGG", filterBy);
                        String emailaddress = emailId.getText().toString();
                        // Only an empty box is refused; any non-empty text, even spaces, is sent.
                        if(!emailaddress.equalsIgnoreCase("")){
                            sendMailtoCustomer(emailaddress);
                        }else{
                            Toast.makeText(AdvancePassbook.this, "Please provide a valid email address", Toast.LENGTH_SHORT).show();
                        }


                        // The dialog closes whether or not the mail was requested, so an empty
                        // address means reopening it.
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
     * Sends the statement request as a GET with the user, address, name, wallet label and date
     * range in the query string, then reports success or failure to the user.
     */
    private void sendMailtoCustomer(String emailid){
        final ProgressDialog progressDialogComm = new ProgressDialog(this);
        progressDialogComm.setCancelable(false);
        progressDialogComm.setTitle("Please wait");
        progressDialogComm.setMessage("While sending mail....");
        progressDialogComm.show();
        // Only the e-mail is URI-encoded; userId, Name and the dates are inserted as they are.
        String url = "https://wallet-service.example/finalpdf.aspx?Userid="+userId
                +"&email="+Uri.encode(emailid)+"&uname="+Name+"&WalletType=Advance Wallet&FromDate="+statementFromDate+"&ToDate="+currentDate;
        // Encodes the literal spaces, such as the one in "Advance Wallet" which becomes
        // "Advance%20Wallet", and any spaces in Name.
        url = url.replaceAll(" ", "%20");
        System.out.println("EMAIL URL "+url);
        // Uses the shared queue, so onDestroy also stops this request's dispatchers.
        RequestQueue myRequest = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("DOWNLOADING", String.valueOf(response));
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    // Dismissed before the status check so both outcomes close the wait dialog.
                    progressDialogComm.dismiss();
                    // This status check ignores case, unlike the other requests in this class.
                    if (Statuscode.equalsIgnoreCase("TXN")) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AdvancePassbook.this);
                        alert.setTitle("Confirmation..!!!");
                        alert.setMessage("Successfully Mail Sent!!");
                        // The confirmation dialog only closes itself; nothing else changes after a
                        // successful send.
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alert.create();
                        alert.show();
                    }else{
                        progressDialogComm.dismiss();
                        Toast.makeText(AdvancePassbook.this, "Didn't send mail", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialogComm.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorType = String.valueOf(error);
                // Any network or HTTP failure closes the wait dialog and shows the same message as
                // a non-success status.
                progressDialogComm.dismiss();
                Toast.makeText(AdvancePassbook.this, "Didn't send mail", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        myRequest.add(request);
    }
}
