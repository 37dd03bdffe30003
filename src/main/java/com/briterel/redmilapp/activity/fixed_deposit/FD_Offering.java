/*
 * Loads the fixed deposit companies for service "7" and inflates one row per company into two
 * plain LinearLayouts: a featured strip and the full list. onCreate calls submit, which shows a
 * non-cancellable progress dialog and POSTs the service id with a checksum. On a "TXN" status,
 * each Data element whose Features is "True" is added to the featured layout. Then every element,
 * featured or not, is added to the main layout through FD_Offering_Adapter. The other handlers
 * switch to app screens without a transition or go back.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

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

public class FD_Offering extends AppCompatActivity {

    ProgressDialog pDialog;
    String service,serviceid;
    /**
     * Containers filled directly with adapter views; rows are only appended here, so their content
     * comes from the single load in onCreate.
     */
    LinearLayout listview,feature_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__offering);

        listview=findViewById(R.id.listview);
        feature_listview=findViewById(R.id.featuredlistview);


        try {

            submit(); } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void submit() {

        // Not cancellable; the success branch, the non-TXN branch, the catch and the error
        // listener each dismiss it.
        pDialog = new ProgressDialog(FD_Offering.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
        String url = "https://api.fdportal.example/api/ViewCompanyDetailsForFixeddeposit";
        //Encription 
        RequestQueue queue =Volley.newRequestQueue(FD_Offering.this);
        Map<String, String> params = new HashMap<String, String>();
        // The service id is fixed at "7", and the checksum is computed from the endpoint name and
        // that same "7".
        params.put("ServiceId","7");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForFixeddeposit","7","NA"));
        JSONObject data = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode=jsonObject.getString("Statuscode");
                            if(Statuscode.equals("TXN"))
                            {

                                // Closed before the rows are built; if building throws, the catch
                                // below dismisses it again.
                                pDialog.dismiss();

                             
                                // featured companies
                                JSONArray jsonArray= jsonObject.getJSONArray("Data");
                                // In the featured pass, a company whose Features text equals
                                // "True" ignoring case gets its own one-element array and adapter,
                                // so featured rows are added in Data order as they are found. For
                                // example, Data A(True), B(False), C(true) adds A, then C.
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject  jsonObject1=jsonArray.getJSONObject(i);
                                    String color=jsonObject1.getString("Features");
                                    if(color.equalsIgnoreCase("True"))
                                    {
                                        JSONArray jsonArray1 = new JSONArray();
                                        jsonArray1.put(jsonObject1);
                                        FD_Offering_Adapter listAdapter = new FD_Offering_Adapter(FD_Offering.this, jsonArray1);
                                        LinearLayout listView = (LinearLayout) findViewById(R.id.featuredlistview);
                                        for (int r = 0; r < listAdapter.getCount(); r++) {

                                            // getView is called with no convertView and the layout
                                            // as parent, so each row is a newly built view added
                                            // straight to the layout.
                                            listView.addView(listAdapter.getView(r, null, listView));
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    }

                                }


                                // The main pass adds every company, so featured ones appear in
                                // both layouts.
                                FD_Offering_Adapter listAdapter = new FD_Offering_Adapter(FD_Offering.this, jsonArray);
                                LinearLayout listView = (LinearLayout) findViewById(R.id.listview);
                                for (int r = 0; r < listAdapter.getCount(); r++) {

                                    listView.addView(listAdapter.getView(r, null, listView));
                                    listAdapter.notifyDataSetChanged();
                                }

                            }
                            else {
                                // A non-TXN status only closes the dialog and leaves both layouts
                                // empty.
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
                // Network errors also only close the dialog, with no message shown.
                pDialog.dismiss();

            }
        }) {

        };

        queue.add(jsonObjectRequest);


    }



    /**
     * Each handler starts its screen with animations off and finishes this activity.
     */
    public  void Home(View view) {
        startActivity(new Intent(FD_Offering.this, maindrawer.class));
        overridePendingTransition(0, 0);
        finish();

    }

    public void  bottomwallet(View view) {
        startActivity(new Intent(FD_Offering.this, BottemWallet.class));
        overridePendingTransition(0, 0);
        finish();

    }

    public void Academy(View view)
    {
        Intent ii =new Intent(FD_Offering.this, howuseapplication.class);
        startActivity(ii);
        overridePendingTransition(0,0);
        finish();
    }
    public  void referearn(View view)
    {
        startActivity(new Intent(FD_Offering.this,Passbook.class));
        overridePendingTransition(0,0);
        finish();
    }
    public void help(View view)
    {
        startActivity(new Intent(FD_Offering.this, Bottomhelp.class));
        overridePendingTransition(0,0);
        finish();
    }
    /**
     * Defers to the activity's default back handling.
     */
    public void back(View view)
    {
        onBackPressed();
    }



}
