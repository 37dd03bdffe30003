/*
 * Loads a searchable FAQ list and a store list over Volley when the activity is created. The FAQ
 * load shows a blocking spinner, checks for a "TXN" status and keeps its adapter in a field so the
 * search box can filter it. The store load builds each row through a StoreAdapter and appends it
 * to a plain LinearLayout. Both requests share one queue, built from the application context on
 * first use and stopped in onDestroy. The bottom-bar methods open another screen and finish this
 * one.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.briterel.redmilapp.Adapter.StoreAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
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

/**
 * A plain AppCompatActivity: unlike the share-box screen, it has no inherited header setup.
 */
public class NAVStore extends AppCompatActivity {
    /**
     * Holds the FAQ spinner so the callbacks can dismiss it; the store request shows no spinner.
     */
    ProgressDialog pDialog;
    private RecyclerView recyclarView;
    /**
     * Null until the first non-empty FAQ response, so the search box does nothing before then.
     */
    private FAQAdapter adapter;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    EditText filter;
    /**
     * userId is read from the "username" preference in onCreate and combined with the saved token
     * in Submit.
     */
    String userId, finalToken;
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navstore);

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Must be read before Submit runs, because Submit uses it to build finalToken.
            userId = sharedPreferences.getString("username", null);

            // Both requests are queued before recyclarView is found. Volley delivers responses on
            // the main thread after onCreate returns, so the view is assigned before setList needs
            // it.
            faq();
            Submit();

            recyclarView = findViewById(R.id.recyclar_view);
            filter = findViewById(R.id.filter);

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void faq() {
        pDialog = new ProgressDialog(NAVStore.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = requestQueue();
        Map<String, String> params = new HashMap<>();
        // Asks for the FAQ set of service id "112", with a checksum that MyUtils.encryption builds
        // from the endpoint name, that id and "NA".
        params.put("ServiceId", "112");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "112", "NA"));

        JSONObject jsonObject = new JSONObject(params);

        String url = "https://api.shop-portal.example/api/ViewFQL";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject job = new JSONObject(String.valueOf(response));
                            // Only "TXN" counts as success; any other status shows the server's
                            // Message in a toast and closes the spinner.
                            if (job.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = job.getJSONArray("Data");
                                ArrayList<FAQModel> dataset = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel model = new FAQModel();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String Question = obj.getString("Question");
                                    String Answer = obj.getString("Answer");


                                    model.setQues(Question);
                                    model.setAns(Answer);
                                    dataset.add(model);

                                }
                                // An empty Data array leaves the current list alone, because
                                // setList ignores it.
                                setList(dataset);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(NAVStore.this, "" + job.getString("Message"), Toast.LENGTH_SHORT).show();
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

        queue.add(request);
    }

    /**
     * Creates the adapter over mFaqList on the first non-empty load. Later loads refill mFaqList
     * in place and notify the adapter, so it stays bound to the same list object.
     */
    private void setList(ArrayList<FAQModel> dataset) {
        if (dataset != null && dataset.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(dataset);
                adapter = new FAQAdapter(NAVStore.this, mFaqList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(linearLayoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(dataset);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void Submit() {

        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            // MyUtils.token combines the stored "token" string with userId. Any exception here is
            // caught at the bottom of the method, and no store request is sent.
            String Unique_String = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, Unique_String);

            RequestQueue queue = requestQueue();
            Map<String, String> params = new HashMap<>();
            params.put("UserId", userId);
            params.put("Token", finalToken);

            String url = "https://api.shop-portal.example/api/ViewStore";
            // A GET with no request body.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject job = new JSONObject(String.valueOf(response));
                                if (job.getString("Statuscode").equals("TXN")) {
                                    JSONArray jsonArray = job.getJSONArray("Data");
                                    System.out.println(jsonArray);
                                    // StoreAdapter receives the raw Data array. Each row is built
                                    // with getView, with no view to reuse, and appended to the
                                    // listview2 LinearLayout, so every store row is inflated at
                                    // once. Example: 4 entries give 4 child views added in order.
                                    StoreAdapter storeAdapter = new StoreAdapter(NAVStore.this, jsonArray);
                                    final LinearLayout list = findViewById(R.id.listview2);
                                    for (int i = 0; i < storeAdapter.getCount(); i++) {
                                        View item = storeAdapter.getView(i, null, list);
                                        list.addView(item);
                                        storeAdapter.notifyDataSetChanged();
                                    }
                                    storeAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(NAVStore.this, ""+job.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the Volley error's text; this request has no spinner to dismiss.
                    Toast.makeText(NAVStore.this, "" + error, Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared queue from the application context, not the activity, on first use and
     * then reuses it; onDestroy stops it and clears the field.
     */
    private RequestQueue requestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mQueue;
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    public void Home(View view) {
        Intent i = new Intent(NAVStore.this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {
        Intent i = new Intent(NAVStore.this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        // Opens howuseapplication, whereas the share-box screen's Academy opens BottomAcademy.
        Intent i = new Intent(NAVStore.this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {
        Intent i = new Intent(NAVStore.this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {
        Intent i = new Intent(NAVStore.this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Uses the standard back handling instead of starting an activity.
     */
    public void back(View view) {
        onBackPressed();
    }
}
