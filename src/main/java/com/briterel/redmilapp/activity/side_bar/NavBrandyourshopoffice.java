/*
 * Lets the user choose a service and a language, then opens the design screen for that pair.
 * onCreate wires the button and starts two independent loads that share one lazily created Volley
 * queue. Each load fills a parallel pair of id and name lists and binds the names to its spinner.
 * The click handler maps the selected spinner positions back into the id lists, so it depends on
 * those lists and adapters staying the same length and order. onDestroy stops the shared queue.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Brand your shop / office": the user picks a service and a language (lists from
 * ViewBrandServices / ViewBrandLanguages, rows {Id, Name}) and DownloadBanner shows the designs for
 * them (extras "serviceid", "languageid").
 */
public class NavBrandyourshopoffice extends AppCompatActivity {
    Spinner service_spinner, language_spinner;
    Button show_designs;
    /**
     * ids and names are parallel lists filled by load: position i in a spinner shows names[i], and
     * the same index in ids gives the id that is sent on.
     */
    final ArrayList<String> serviceIds = new ArrayList<>();
    final ArrayList<String> serviceNames = new ArrayList<>();
    final ArrayList<String> languageIds = new ArrayList<>();
    final ArrayList<String> languageNames = new ArrayList<>();
    /**
     * Shared by both loads. It is created on the first load call and stays null until then, which
     * is why onDestroy checks it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_brandyourshopoffice);

        service_spinner = findViewById(R.id.service_spinner);
        language_spinner = findViewById(R.id.language_spinner);
        show_designs = findViewById(R.id.show_designs);

        show_designs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a list arrives the spinner has no adapter and reports -1
                // (AdapterView.INVALID_POSITION), and an empty Data array leaves size 0. Both fail
                // the bounds checks below, so the user gets a prompt instead of an index error.
                // Example: position 2 with three ids passes and sends serviceIds.get(2).
                int service = service_spinner.getSelectedItemPosition();
                int language = language_spinner.getSelectedItemPosition();
                if (service < 0 || service >= serviceIds.size()) {
                    Toast.makeText(NavBrandyourshopoffice.this, "Please Select Service", Toast.LENGTH_SHORT).show();
                } else if (language < 0 || language >= languageIds.size()) {
                    Toast.makeText(NavBrandyourshopoffice.this, "Please Select Language", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(NavBrandyourshopoffice.this, DownloadBanner.class);
                    intent.putExtra("serviceid", serviceIds.get(service));
                    intent.putExtra("languageid", languageIds.get(language));
                    startActivity(intent);
                }
            }
        });

        // Both requests start at once, each with its own progress dialog, and may finish in either
        // order; each fills only its own lists and spinner.
        load("ViewBrandServices", serviceIds, serviceNames, service_spinner);
        load("ViewBrandLanguages", languageIds, languageNames, language_spinner);
    }

    /**
     * The arguments choose the endpoint and the lists and spinner to fill, so one method serves
     * both services and languages.
     */
    private void load(String api, final ArrayList<String> ids, final ArrayList<String> names, final Spinner spinner) {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the screen stays blocked until a listener dismisses
        // it; both the success and error listeners dismiss it before doing anything else.
        pDialog.show();

        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.shop-portal.example/api/" + api, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            if (response.getString("Statuscode").equals("TXN")) {
                                JSONArray data = response.getJSONArray("Data");
                                // Clearing first makes a repeated load replace the lists rather
                                // than append to them, which keeps ids and names the same length.
                                ids.clear();
                                names.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ids.add(item.getString("Id"));
                                    names.add(item.getString("Name"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(NavBrandyourshopoffice.this,
                                        android.R.layout.simple_spinner_item, names);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(adapter);
                            } else {
                                // Any other status leaves the lists and spinner as they were and
                                // shows the server's Message.
                                Toast.makeText(NavBrandyourshopoffice.this, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing key in the response or in a row ends up here. Rows added
                            // before the failure stay in the lists, but no adapter is set, so the
                            // spinner still reports no selection.
                            e.printStackTrace();
                            Toast.makeText(NavBrandyourshopoffice.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(NavBrandyourshopoffice.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout of 60000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stops the queue's dispatchers when the screen is destroyed, so the queue does not
            // keep running after the activity has gone.
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * The bottom-bar handlers each open their screen and finish this one, so it is not left on the
     * back stack.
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
     * Goes through the normal back handling instead of opening a new screen.
     */
    public void back(View view) {
        onBackPressed();
    }
}
