/*
 * Fetches a list of business reminders and shows it, or an empty-state text. onCreate binds the
 * views and calls load once. load blocks the screen with a progress dialog, requests the list on a
 * queue kept in a field, and on a TXN status hands the whole Data array to the adapter. onDestroy
 * stops that queue, and the bottom-bar handlers replace this screen with another.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.businessreminderadapter;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business reminders (notification/slider target "Business Reminder"): ViewBusinessReminder rows {Name}, numbered (businessreminderadapter).
 */
public class NavBusinessrremider extends AppCompatActivity {
    ListView list;
    TextView emptyText;
    /**
     * Created on the first load call. It stays null if the screen closes before then, hence the
     * null check in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navbusinessrremider);

        list = findViewById(R.id.reminder_list);
        emptyText = findViewById(R.id.empty_text);
        load();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void load() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the user waits until one of the two listeners
        // dismisses it.
        pDialog.show();

        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.shop-portal.example/api/ViewBusinessReminder", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            if (response.getString("Statuscode").equals("TXN")) {
                                JSONArray data = response.getJSONArray("Data");
                                // The adapter gets the raw JSONArray and reads each row's fields
                                // itself; this screen does no parsing of rows.
                                list.setAdapter(new businessreminderadapter(NavBusinessrremider.this, data));
                                // Example: an empty Data array sets an empty adapter and shows the
                                // empty text, while two rows hide it.
                                emptyText.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
                            } else {
                                // A status other than TXN shows the empty text and the server's
                                // Message, and leaves the list's adapter unchanged.
                                emptyText.setVisibility(View.VISIBLE);
                                Toast.makeText(NavBusinessrremider.this, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing Statuscode, Data or Message lands here. It shows the
                            // exception text and leaves the empty-state text unchanged.
                            e.printStackTrace();
                            Toast.makeText(NavBusinessrremider.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network failure shows only a toast; the list and the empty text stay as they
                // were.
                Toast.makeText(NavBusinessrremider.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout of 60000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Each bottom-bar handler starts its screen and finishes this one, so returning does not come
     * back here.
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
        startActivity(new Intent(this, howuseapplication.class));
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

    /**
     * Goes through the normal back handling.
     */
    public void back(View view) {
        onBackPressed();
    }
}
