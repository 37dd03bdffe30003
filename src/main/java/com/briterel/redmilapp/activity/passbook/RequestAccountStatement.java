/*
 * Loads and lists one wallet's transactions for the wallet, date range and user id passed in the
 * launching Intent. onCreate reads the extras, starts getPassBook and then maps the wallet name to
 * a short type. The POST to GetUserBalanceSummary is asynchronous, and its listener turns each
 * entry of Data into a PassbookModel in a shared list bound to the RecyclerView. The progress
 * dialog shown before the request is dismissed on any status, parse failure or network error, and
 * onDestroy stops the request queue.
 */
package com.briterel.redmilapp.activity.passbook;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAccountStatement extends AppCompatActivity {
    View include;
    TextView headername, request_account_statement, total;
    RecyclerView passbookRecyclerview;
    String userId, fromDate, toDate, type, filterBy,finalToken;
    /**
     * Rows shown in the list. The code only appends to it, so it holds every record from the one
     * request made in onCreate.
     */
    ArrayList<PassbookModel> passbookModelArrayList = new ArrayList<>();
    /**
     * Distinct Transaction_date values in first-seen order, filled by the first pass over the
     * response.
     */
    ArrayList<String> datelist = new ArrayList<>();
    ProgressDialog pDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_account_statementctivity);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText(" Statement");
        request_account_statement = findViewById(R.id.request_account_statement);
        passbookRecyclerview = findViewById(R.id.passbookRecyclerview);
        // Any exception raised while reading the extras or starting the request is printed to the
        // log, and the screen stays open without rows.
        try {
            userId = getIntent().getStringExtra("userid");
            fromDate = getIntent().getStringExtra("from");
            toDate = getIntent().getStringExtra("to");
            filterBy = getIntent().getStringExtra("cash_passbook");
            getPassBook(filterBy);
            // The type is set after the request is queued, yet it is in place before the response
            // arrives. Volley delivers callbacks on the main thread, and that thread is still busy
            // running onCreate. A wallet name matching none of the three leaves type null, and
            // null is then handed to the adapter.
            if (filterBy.equalsIgnoreCase("Cash Wallet")) {
                type = "cash";
            } else if (filterBy.equalsIgnoreCase("Advance Wallet")) {
                type = "advance";
            } else if (filterBy.equalsIgnoreCase("Reward")) {
                type = "reward";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPassBook(String filterby) {
        Log.e("HH", filterby);
        // The dialog is non-cancelable, so it stays up until one of the listener paths calls
        // dismiss.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper mpref = new SharedPrefHelper(this);
        String token = mpref.getString("token", null);
        // The stored token is combined with the user id by MyUtils.token. The result is kept in
        // finalToken and sent as Token.
        finalToken = MyUtils.token(userId, token);
        // The queue is created lazily with the application context and reused if getPassBook runs
        // again on this instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        Map<String, String> jsondata = new HashMap<>();
        jsondata.put("Userid", userId);
        jsondata.put("Token", finalToken);
        jsondata.put("WalletType", filterby);
        jsondata.put("FromDate", fromDate);
        jsondata.put("ToDate", toDate);
        // FilterBy is fixed to All on this screen, and the same literal appears in the checksum
        // input below.
        jsondata.put("FilterBy", "All");
        // The checksum input joins wallet type, filter and the two dates with pipes in that order,
        // e.g. Cash Wallet|All|<from>|<to>. It is passed with the API name and user id, so a body
        // field changed without this string makes the two disagree.
        jsondata.put("checksum", MyUtils.encryption("GetUserBalanceSummary",   filterby + "|" +  "All" + "|" + fromDate + "|" + toDate, userId));
        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.walletportal.example/api/GetUserBalanceSummary", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is re-parsed from its text into a new JSONObject before
                    // Statuscode is read.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String stscode = jsonObject.getString("Statuscode");
                    // Only TXN is treated as success; any other status just closes the dialog and
                    // shows no message.
                    if (stscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The first pass records each distinct date once; dates A, B, A give
                        // datelist [A, B]. The PassbookModel created inside this loop is never
                        // used.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PassbookModel passbookModel= new PassbookModel();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String transaction_date = jsonObject1.getString("Transaction_date");
                            if (!datelist.contains(transaction_date)) {
                                datelist.add(transaction_date);
                            }
                        }
                        // The second pass builds rows in response order. datelist holds each date
                        // once, so the inner loop matches exactly one entry per record, and A, B,
                        // A still yields three rows. A missing key makes getString throw, and the
                        // catch dismisses the dialog while keeping the rows already added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String transaction_date = jsonObject1.getString("Transaction_date");
                            String id = jsonObject1.getString("Id");
                            String title = jsonObject1.getString("Title");
                            String amount = jsonObject1.getString("Amount");
                            String crdr = jsonObject1.getString("Credit/Debit");
                            String client = jsonObject1.getString("Client");
                            String commision = jsonObject1.getString("Commission");
                            String gst = jsonObject1.getString("GstAmount");
                            String tds = jsonObject1.getString("TdsAmount");
                            String img=jsonObject1.getString("Img");
                            for (int j = 0; j < datelist.size(); j++) {
                                if (datelist.get(j).equals(transaction_date)) {
                                    PassbookModel passbookModel = new PassbookModel();
                                    passbookModel.setTransaction_date(transaction_date);
                                    passbookModel.setId(id);
                                    passbookModel.setTitle(title);
                                    passbookModel.setAmount(amount);
                                    passbookModel.setCrdr(crdr);
                                    passbookModel.setClient(client);
                                    passbookModel.setCommision(commision);
                                    passbookModel.setGst(gst);
                                    passbookModel.setTds(tds);
                                    passbookModel.setImg(img);
                                    passbookModelArrayList.add(passbookModel);
                                    // A new adapter and layout manager are attached after every
                                    // added row, so after the loop the bound adapter holds the
                                    // full list. It receives mode 2 and the wallet type.
                                    PassbookAdapter cummanAdapter1 = new PassbookAdapter(passbookModelArrayList, RequestAccountStatement.this,2,type);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(RequestAccountStatement.this, RecyclerView.VERTICAL, false);
                                    passbookRecyclerview.setLayoutManager(layoutManager);
                                    passbookRecyclerview.setAdapter(cummanAdapter1);

                                }
                            }
                        }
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
                // Network or HTTP failures close the dialog and show a short toast, and the
                // request is not retried.
                pDialog.dismiss();
                Toast.makeText(RequestAccountStatement.this, "Unable to load statement", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Adding the request starts it; the listeners above run later on the main thread.
        requestQueue.add(stringRequest);
    }

    /**
     * The View parameter gives it the signature of a layout click handler; it only performs back
     * navigation.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads when the screen is destroyed. The null
        // check covers an onCreate that failed before getPassBook created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
