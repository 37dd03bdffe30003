/*
 * Fetches catalogue entries once when the screen opens. Each entry fills two parallel lists, and
 * only the titles are shown. A tap opens the link at the same index in PR_Download. The remaining
 * public methods move to other sections and finish this screen. onDestroy cancels outstanding work
 * so no reply touches views after the screen is gone.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product catalogue (drawer "Product Catalogue"): ViewProductCatalogue rows {Title, ImgLink}; a row
 * opens its catalogue PDF in PR_Download.
 */
public class NAVproductcatlog extends AppCompatActivity {
    ListView list;
    TextView emptyText;
    RequestQueue queue;
    /**
     * titles and links grow together, so index i in both lists describes row i. The tap handler
     * relies on that.
     */
    final ArrayList<String> titles = new ArrayList<>();
    final ArrayList<String> links = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navproductcatlog);

        list = findViewById(R.id.catalogue_list);
        emptyText = findViewById(R.id.empty_text);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(NAVproductcatlog.this, PR_Download.class);
                intent.putExtra("from", "catalogue");
                // Reads the link at the tapped position, which lines up only because both lists
                // are filled in step.
                intent.putExtra("pdfUrl", links.get(position));
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        // Not cancelable, so it blocks the screen until one of the callbacks dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // Created once and reused; onDestroy stops it and sets it back to null.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.shop-portal.example/api/ViewProductCatalogue", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            // Compares with "TXN" case-sensitively. Any other code shows the
                            // server message with the empty text, and the lists stay as they were.
                            if (response.getString("Statuscode").equals("TXN")) {
                                JSONArray data = response.getJSONArray("Data");
                                // Clearing first keeps a repeat load from adding rows twice.
                                titles.clear();
                                links.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    titles.add(item.getString("Title"));
                                    // ImgLink is a relative path appended to the service base. For
                                    // example, "pdf/a.pdf" becomes the base followed by
                                    // "pdf/a.pdf".
                                    links.add("https://api.shop-portal.example/" + item.getString("ImgLink"));
                                }
                                list.setAdapter(new ArrayAdapter<>(NAVproductcatlog.this, android.R.layout.simple_list_item_1, titles));
                                // A TXN reply with an empty Data array still counts as success and
                                // shows the empty text.
                                emptyText.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                                Toast.makeText(NAVproductcatlog.this, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing Statuscode, Data, Title or ImgLink throws a JSONException
                            // here, and its message is shown. Rows read before the failure stay in
                            // the lists.
                            e.printStackTrace();
                            Toast.makeText(NAVproductcatlog.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(NAVproductcatlog.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
        // 60000 ms initial timeout, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // The filter accepts every request, so all pending ones are cancelled. Volley skips
            // listeners of cancelled requests, so no callback runs against destroyed views.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    /**
     * These handlers are public, return void and take one View, the form android:onClick handlers
     * need. Each one finishes this screen after starting the next.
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

    public void back(View view) {
        onBackPressed();
    }
}
