/*
 * Shows a filtered passbook for the cash, advance or reward wallet named in the launching Intent,
 * using the user's date range and filter. onCreate reads the extras, starts getPassBook, and then
 * sets type and the header title from the wallet name. The asynchronous POST to
 * GetUserBalanceSummary returns Data entries that the listener turns into PassbookModel rows,
 * reading reward records differently from cash and advance ones. The progress dialog is dismissed
 * on every outcome, and onDestroy stops the request queue.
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

public class SeeMorePassbookActivity extends AppCompatActivity {
    String fromDate, userId, type, filter, from,finalToken,toDate;
    RecyclerView passbookRecyclerview;
    /**
     * Rows shown in the list. Rows are only ever appended, all from the single request started in
     * onCreate.
     */
    ArrayList<PassbookModel> passbookModelArrayList = new ArrayList<>();
    /**
     * Distinct Transaction_date values in first-seen order, collected before any rows are built.
     */
    ArrayList<String> datelist = new ArrayList<>();
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    TextView total,headername;
    View include;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_passbook);
        passbookRecyclerview = findViewById(R.id.passbookRecyclerview);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        // Any exception while reading extras or starting the request is printed to the log, and
        // the activity stays open without rows.
        try {
            fromDate = getIntent().getStringExtra("from");
            toDate = getIntent().getStringExtra("to");
            userId = getIntent().getStringExtra("userid");
            // Unlike the statement screen, the filter comes from the caller and is sent as
            // FilterBy and included in the checksum.
            filter = getIntent().getStringExtra("filter");
            from = getIntent().getStringExtra("cash_passbook");
            getPassBook(from);
            // These branches run after the request is queued but before the response, because
            // Volley's callbacks wait for the main thread to finish onCreate. The reward branch
            // matches Rewards, with a trailing s. A name matching none of the three leaves type
            // null and the header text unchanged. In that case, type.equalsIgnoreCase in the
            // listener throws, and the catch only dismisses the dialog.
            if (from.equalsIgnoreCase("Cash Wallet")) {
                type = "cash";
                headername.setText("Cash Wallet Passbook");
            } else if (from.equalsIgnoreCase("Advance Wallet")) {
                type = "advance";
                headername.setText("Advance payouts passbook");
            } else if (from.equalsIgnoreCase("Rewards")) {
                type = "reward";
                headername.setText("Reward points passbook");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPassBook(String from) {
        Log.e("HH", from);
        // The dialog is non-cancelable, so only the listener paths below close it.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper mpref = new SharedPrefHelper(this);
        String token = mpref.getString("token", null);
        // MyUtils.token combines the stored token with the user id, and the result is sent as
        // Token.
        finalToken = MyUtils.token(userId, token);
        // A fresh queue is built on every call, using the activity as context.
        requestQueue = Volley.newRequestQueue(this);
        Map<String, String> jsondata = new HashMap<>();
        jsondata.put("Userid", userId);
        jsondata.put("Token", finalToken);
        jsondata.put("WalletType", from);
        jsondata.put("FromDate", fromDate);
        jsondata.put("ToDate", toDate);
        jsondata.put("FilterBy", filter);
        // The checksum input joins wallet, filter, from date and to date with pipes in that order,
        // e.g. Advance Wallet|<filter>|<from>|<to>. It has to follow the body values, or the two
        // will describe different requests.
        jsondata.put("checksum", MyUtils.encryption("GetUserBalanceSummary",   from + "|" + filter + "|" + fromDate + "|" + toDate, userId));
        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.walletportal.example/api/GetUserBalanceSummary", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is re-parsed from its text into a new JSONObject before
                    // Statuscode is read.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String stscode = jsonObject.getString("Statuscode");
                    // Only TXN counts as success; any other status silently closes the dialog.
                    if (stscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The first pass keeps each date once in first-seen order; A, B, A gives
                        // [A, B]. The PassbookModel created here is unused.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PassbookModel passbookModel = new PassbookModel();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String transaction_date = jsonObject1.getString("Transaction_date");
                            if (!datelist.contains(transaction_date)) {
                                datelist.add(transaction_date);
                            }
                        }
                        // The second pass builds one row per record. Since datelist holds each
                        // date once, the inner loops each match a single entry,
                        // case-insensitively. A missing key makes getString throw, and the catch
                        // closes the dialog while keeping the rows already built.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Reward records carry Point instead of Amount and have no OpId, GST,
                            // TDS or Type. The points value is stored through setAmount, and the
                            // adapter is told reward explicitly.
                            if (type.equalsIgnoreCase("reward")) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("Id");
                                String title = jsonObject1.getString("Title");
                                String crdr = jsonObject1.getString("Credit/Debit");
                                String client = jsonObject1.getString("Client");
                                String transaction_date = jsonObject1.getString("Transaction_date");
                                String point = jsonObject1.getString("Point");
                                String img=jsonObject1.getString("Img");
                                for (int j = 0; j < datelist.size(); j++) {
                                    if (datelist.get(j).equalsIgnoreCase(transaction_date)) {
                                        PassbookModel passbookModel = new PassbookModel();
                                            passbookModel.setTransaction_date(transaction_date);
                                            passbookModel.setId(id);
                                            passbookModel.setTitle(title);
                                            passbookModel.setAmount(point);
                                            passbookModel.setCrdr(crdr);
                                            passbookModel.setClient(client);
                                        passbookModel.setImg(img);
                                        passbookModel.setCreditdebit(crdr);
                                            passbookModelArrayList.add(passbookModel);
                                        // The adapter and layout manager are replaced after every
                                        // row, so the last one attached holds the full list. This
                                        // screen passes mode 1.
                                        PassbookAdapter cummanAdapter1 = new PassbookAdapter(passbookModelArrayList, SeeMorePassbookActivity.this,1,"reward");
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(SeeMorePassbookActivity.this, RecyclerView.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(layoutManager);
                                        passbookRecyclerview.setAdapter(cummanAdapter1);
                                    }
                                }
                            } else {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String transaction_date = jsonObject1.getString("Transaction_date");
                                String id = jsonObject1.getString("Id");
                                String title = jsonObject1.getString("Title");
                                String amount = jsonObject1.getString("Amount");
                                String crdr = jsonObject1.getString("Credit/Debit");
                                String client = jsonObject1.getString("Client");
                                String opid = jsonObject1.getString("OpId");
                                String gst = null;
                                String tds = null;
                                String type_ = null;
                                // Advance records are not read for GstAmount, TdsAmount or Type,
                                // so those three stay null on the model. Cash records must contain
                                // all three, or getString throws.
                                if (!type.equalsIgnoreCase("advance")) {
                                    gst = jsonObject1.getString("GstAmount");
                                    tds = jsonObject1.getString("TdsAmount");
                                    type_ = jsonObject1.getString("Type");
                                }
                                String img=jsonObject1.getString("Img");
                                for (int j = 0; j < datelist.size(); j++) {
                                    if (datelist.get(j).equalsIgnoreCase(transaction_date)) {
                                        PassbookModel passbookModel = new PassbookModel();
                                        passbookModel.setTransaction_date(transaction_date);
                                        passbookModel.setId(id);
                                        passbookModel.setTitle(title);
                                        passbookModel.setAmount(amount);
                                        passbookModel.setCrdr(crdr);
                                        passbookModel.setClient(client);
                                        // Credit/Debit is stored twice, through setCrdr and
                                        // setCreditdebit, in both branches.
                                        passbookModel.setCreditdebit(crdr);
                                        passbookModel.setOpId(opid);
                                        passbookModel.setGst(gst);
                                        passbookModel.setType(type_);
                                        passbookModel.setTds(tds);
                                        passbookModel.setImg(img);
                                        passbookModelArrayList.add(passbookModel);
                                        // The adapter is rebuilt after each row with mode 1 and
                                        // the current type.
                                        PassbookAdapter cummanAdapter1 = new PassbookAdapter(passbookModelArrayList, SeeMorePassbookActivity.this,1, type);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(SeeMorePassbookActivity.this, RecyclerView.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(layoutManager);
                                        passbookRecyclerview.setAdapter(cummanAdapter1);

                                    }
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
                // Network and HTTP errors close the dialog and show a short message.
                pDialog.dismiss();
                Toast.makeText(SeeMorePassbookActivity.this, "Unable to load passbook. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Adding the request starts it; its listeners run later on the main thread.
        requestQueue.add(stringRequest);
    }

    /**
     * The View parameter matches a layout click handler signature, and the method just performs
     * back navigation.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads on destroy. The null check covers an
        // onCreate that threw before getPassBook created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
