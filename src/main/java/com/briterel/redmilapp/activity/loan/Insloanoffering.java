/*
 * Lists the companies offering an instant loan, from a service id chosen by the "service" extra:
 * "blpl" maps to "29" and anything else maps to "3". submit() posts that id with a checksum and,
 * on a "TXN" reply, renders every "Data" entry through Loanofferingadapter into the main
 * LinearLayout. Entries whose "Features" is "True" are also rendered into the featured layout.
 * Rows are added straight into LinearLayouts, so each row is built at once and none is recycled.
 * The bottom navigation handlers replace this screen without a transition animation.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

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
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Insloanoffering extends AppCompatActivity {
    LinearLayout listview,feature_listview;
    /**
     * service is kept after the id lookup because each adapter receives it as well.
     */
    String service,serviceid;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insloanoffering);
        listview = (LinearLayout)findViewById(R.id.listview);
        feature_listview = findViewById(R.id.featuredlistview);
        // This runs before the try, so starting the screen without extras is not caught here.
        service = getIntent().getExtras().getString("service");
        try {
            if (service.equalsIgnoreCase("blpl")){
                serviceid  = "29";
            }else {
                serviceid = "3";
            }
            submit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void submit() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        // The dialog cannot be cancelled, so each response path below has to dismiss it.
        pDialog.show();
        RequestQueue rq = Volley.newRequestQueue(Insloanoffering.this);
        Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("ServiceId", serviceid);
        // The checksum is built from the endpoint name, the same service id and "NA", mirroring
        // the body fields.
        String checkSum = MyUtils.encryption("ViewCompanyDetailsForInstantLoan", serviceid, "NA");
        postparam.put(ContentValue.checksum, checkSum);
        JSONObject jsonOBJ = new JSONObject(postparam);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/ViewCompanyDetailsForInstantLoan", jsonOBJ, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String status = jsonObject1.getString("Statuscode");
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        // featured companies are additionally shown in their own section
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each featured entry is wrapped in a one-element array so that a new
                            // adapter renders only that entry, appended after earlier featured
                            // rows.
                            JSONObject json_inner_data = jsonArray.getJSONObject(i);
                            String Features = (json_inner_data.getString("Features"));
                            // getString throws if "Features" is missing, and rows already added
                            // before that entry stay on screen while the catch closes the dialog.
                            if (Features.equalsIgnoreCase("True")) {
                                JSONArray jsonArrayaa = new JSONArray();
                                jsonArrayaa.put(json_inner_data);
                                Loanofferingadapter adapter = new Loanofferingadapter(Insloanoffering.this, jsonArrayaa, service);
                                LinearLayout listit = (LinearLayout) findViewById(R.id.featuredlistview);
                                for (int j = 0; j < adapter.getCount(); j++) {
                                    // A null recycled view is passed, so every row is produced
                                    // fresh with the target layout as its parent.
                                    View view = adapter.getView(j, null, listit);
                                    listit.addView(view);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Every entry, featured or not, is rendered here in array order; for
                        // example, 4 entries with 1 featured produce 1 featured row and 4 main
                        // rows.
                        Loanofferingadapter adapter = new Loanofferingadapter(Insloanoffering.this, jsonArray, service);
                        LinearLayout listit = (LinearLayout) findViewById(R.id.listview);
                        for (int i = 0; i < adapter.getCount(); i++) {
                            View view = adapter.getView(i, null, listit);
                            listit.addView(view);
                            adapter.notifyDataSetChanged();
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
                // On a network error nothing is added, and both layouts keep their inflated
                // contents.
                pDialog.dismiss();
            }
        });
        rq.add(objectRequest);
    }

    /**
     * Passing 0 for both animations switches screens without a transition, and finish() drops this
     * screen from the back stack.
     */
    public void Home(View view) {
        Intent intent = new Intent(Insloanoffering.this, maindrawer.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent = new Intent(Insloanoffering.this, BottemWallet.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    public void Academy(View view) {
        Intent intent = new Intent(Insloanoffering.this, howuseapplication.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    public void referearn(View view) {
        Intent intent = new Intent(Insloanoffering.this, Passbook.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    public void help(View view) {
        Intent intent = new Intent(Insloanoffering.this, Bottomhelp.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Delegates to the system back behaviour.
     */
    public void back(View view) {
        onBackPressed();
    }
}
