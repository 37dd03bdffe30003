/*
 * Screen listing the user's monthly tax invoices alongside an FAQ list that can be filtered by
 * typing. onCreate sets up the header through the parent class, then starts two POST requests on
 * one lazily created Volley queue: faq for service 130, and get_GST_Invoice for the stored
 * username. Each request carries a checksum from MyUtils.encryption. FAQ results flow through
 * setList into mFaqList, which is given to a FAQAdapter whose filter the text box drives. Invoice
 * rows go into myArrayList and a new GSTAdapter. onDestroy stops and clears the queue, and the
 * bottom-bar methods each open another screen and finish this one.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.GstModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gst_Invoice extends ParentClass {
    private RecyclerView recyclarView;
    ImageView arrow;
    EditText filter;
    private FAQAdapter adapter;
    /**
     * This list object is handed to FAQAdapter. setList refills it in place rather than replacing
     * it, so the adapter keeps working on the same instance.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<FAQModel>();
    String userId;
    /**
     * Both requests use this queue through requestQueue(). It is nulled in onDestroy, so a later
     * call would build a fresh one.
     */
    private RequestQueue mQueue;

    private RecyclerView gstInvoiceRecycler;
    GSTAdapter gstAdapter;
    /**
     * get_GST_Invoice appends invoice rows here and does not clear the list first.
     */
    ArrayList<GstModel> myArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst__invoice);
        recyclarView = (RecyclerView) findViewById(R.id.recyclarView);
        gstInvoiceRecycler = (RecyclerView) findViewById(R.id.gstInvoiceRecycler);

        arrow = findViewById(R.id.arrow);
        filter = findViewById(R.id.filter);
        // The "username" preference is the user id sent in the invoice request, the token and the
        // checksum. It is null if it was never stored.
        userId = PreferenceManager.getDefaultSharedPreferences(Gst_Invoice.this).getString("username", null);


        Button dynamic_name = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button commiision_sheet = findViewById(R.id.commission_sheet1);

        head(dynamic_name, how_to_work, commiision_sheet, "Tax Invoices GST/Non-GST", "39", this);
        ((Button) findViewById(R.id.commission_sheet1)).setVisibility(View.GONE);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow opens the main drawer screen without finishing this one, unlike the
                // bottom-bar methods below.
                Intent intent = new Intent(Gst_Invoice.this, maindrawer.class);
                startActivity(intent);
            }
        });
        faq();
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the FAQs arrive is ignored, because adapter stays null until
                // setList creates it. setList does not reapply that text afterwards.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        get_GST_Invoice();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setDefaultButton, inherited from the parent class, runs each time the screen returns to
        // the foreground.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy().
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the shared queue, creating it on the first call. Both faq and get_GST_Invoice go
     * through here, so they share one queue.
     */
    private RequestQueue requestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        return mQueue;
    }

    private void get_GST_Invoice() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String mToken = sharedPrefHelper.getString("token", null);
        // The request token is derived by MyUtils.token from the user id and the "token" value
        // stored through SharedPrefHelper.
        String token = MyUtils.token(userId, mToken);
        // The checksum is built from the endpoint name, an empty string and the user id.
        String validationkey = MyUtils.encryption("GetMonthyInvoiceDetailsForUser", "", userId);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // The dialog is shown first and only then made non-cancelable.
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue queue = requestQueue();
        final Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Token", token);
        params.put(ContentValue.checksum, validationkey);
        JSONObject jsonObject = new JSONObject(params);

        String URL = "https://api.shop-portal.example/api/GetMonthyInvoiceDetailsForUser";
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String responseString = String.valueOf(response);

                            JSONObject obj1 = new JSONObject(responseString);

                            String statuscode = obj1.getString("Statuscode");

                            // Only an exact "TXN" fills the list. Any other status shows the
                            // server's Message in an alert.
                            if (statuscode.equals("TXN")) {
                                JSONArray data = obj1.getJSONArray("Data");

                                for (int i = 0; i < data.length(); i++) {
                                    GstModel gstModelObj = new GstModel();
                                    JSONObject json = data.getJSONObject(i);
                                    String Id = json.getString("Id");
                                    String Month = json.getString("Month");
                                    // A missing Id, Month or Year throws into the catch, which
                                    // only dismisses the spinner. Rows appended before the bad
                                    // entry stay in myArrayList, but no adapter is attached.
                                    String Year = json.getString("Year");

                                    gstModelObj.setId(Id);
                                    gstModelObj.setMonth(Month);
                                    gstModelObj.setYear(Year);

                                    myArrayList.add(gstModelObj);

                                }


                                // A fresh adapter wraps the shared myArrayList, and a vertical
                                // LinearLayoutManager stacks one invoice per row.
                                GSTAdapter gstAdapter = new GSTAdapter(Gst_Invoice.this, myArrayList);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(Gst_Invoice.this, LinearLayoutManager.VERTICAL, false);
                                gstInvoiceRecycler.setLayoutManager(layoutManager);
                                gstInvoiceRecycler.setAdapter(gstAdapter);

                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Gst_Invoice.this);
                                // If the failure reply has no Message key, getString throws here.
                                // The catch then runs after the spinner is already dismissed, and
                                // no alert appears.
                                builder.setMessage(obj1.getString("Message"));
                                builder.setTitle("Alert...!!!");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                builder.setCancelable(false);
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
        // The timeout is 100000 ms with one retry and a multiplier of 1.0, so the retry gets
        // 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1,
                1.0f));
    }

    private void faq() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = requestQueue();
        final Map<String, String> params = new HashMap<>();
        // The FAQ service id is fixed at "130", and the checksum is built from "ViewFQL", that id
        // and "NA".
        String serviceId = "130";
        String validationkey = MyUtils.encryption("ViewFQL", serviceId, "NA");
        params.put("ServiceId", serviceId);
        params.put(ContentValue.checksum, validationkey);

        JSONObject jsonObject = new JSONObject(params);
        String URl = "https://api.shop-portal.example/api/ViewFQL";

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URl, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an exact "TXN" status builds the FAQ list. Any other status or
                            // a parse error only dismisses the spinner.
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String statuscode = obj.getString("Statuscode");
                            if (statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray data = obj.getJSONArray("Data");
                                FAQModel obj1;
                                ArrayList<FAQModel> list = new ArrayList<FAQModel>();

                                for (int i = 0; i < data.length(); i++) {
                                    obj1 = new FAQModel();
                                    JSONObject json = data.getJSONObject(i);
                                    String question = json.getString("Question");
                                    String answer = json.getString("Answer");

                                    obj1.setQues(question);
                                    obj1.setAns(answer);
                                    list.add(obj1);

                                }

                                setList(list);
                                adapter.notifyDataSetChanged();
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
        queue.add(stringRequest);
    }

    /**
     * A null or empty list is ignored, leaving whatever FAQs are already shown. The first
     * non-empty list creates the adapter and layout manager; later lists replace the contents of
     * mFaqList and notify the existing adapter. For example, a first call with 4 questions creates
     * an adapter over 4 items, and a second call with 6 questions swaps those 4 for the 6.
     */
    private void setList(ArrayList<FAQModel> stringList) {
        if (stringList != null && stringList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(stringList);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(stringList);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each bottom-bar handler starts its target screen and finishes this activity, so it is
     * removed from the back stack.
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
        startActivity(new Intent(this, Passbook.class));
        finish();
    }
    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }
}
