/*
 * Lists the client name, PAN and status of each mutual fund client mapping the user has submitted.
 * onCreate wires the back view, reads the user id from the "username" preference and calls
 * getlead. getlead POSTs the user id, a session token and a checksum to GetClientMaping. When
 * Statuscode is "TXN", each element of Data becomes a mutualeadstatus row shown through
 * MutuafundleadAdapter in a vertical RecyclerView.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.MutuafundleadAdapter;
import com.briterel.redmilapp.Model.mutualeadstatus;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mutualfundstatus extends AppCompatActivity {
    String userId,finalToken;
    RecyclerView recyclerView;
    /**
     * Kept as a field so the anonymous response and error listeners can dismiss the dialog that
     * getlead shows.
     */
    ProgressDialog pDialog;
    View backview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutualfundstatus);
        recyclerView=findViewById(R.id.recyclerView);
        backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            userId = prefs.getString("username",null);
            getlead();

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike MutualfundYourDetail, this builds a new Volley queue on every call instead of reusing
     * one.
     */
    private void getlead() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper sharedPrefHelper=new  SharedPrefHelper(this);
        String token=sharedPrefHelper.getString("token",null);
        // MyUtils.token combines the token stored by SharedPrefHelper with the user id, and the
        // result is sent as Token.
        finalToken= MyUtils.token(userId,token);

        RequestQueue queue = Volley.newRequestQueue(this);
        final Map<String, String> firstparams = new HashMap<String, String>();
        firstparams.put("UserId", userId);
        firstparams.put("Token", finalToken);
        // The checksum is computed for the operation "GetClientMapingDetails" with an empty
        // payload and the user id.
        firstparams.put(ContentValue.checksum, MyUtils.encryption("GetClientMapingDetails","",userId));
        final JSONObject jsonObject = new JSONObject(firstparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.merchant-portal.example/api/GetClientMaping", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("MUTUAL "+response);
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statuscode = jsonObject.getString("Statuscode");
                            if (statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    ArrayList<mutualeadstatus>arrayList=new ArrayList<>();
                                    // The adapter and layout manager are rebuilt on each pass over
                                    // the list built so far, so after the loop the RecyclerView
                                    // shows every row. For example, three entries set the adapter
                                    // three times, with 1, 2 and 3 items. An empty Data array sets
                                    // no adapter at all.
                                    for (int i=0; i<jsonArray.length(); i++) {
                                        mutualeadstatus mutualeadstatus =new mutualeadstatus();
                                        JSONObject dataobj=jsonArray.getJSONObject(i);
                                        String CustomerName =dataobj.getString("CustomerName");
                                        String CustomerPANno=dataobj.getString("CustomerPANno");
                                        String Status=dataobj.getString("Status");

                                        mutualeadstatus.setCname(CustomerName);
                                        mutualeadstatus.setPan(CustomerPANno);
                                        mutualeadstatus.setStatus(Status);
                                        arrayList.add(mutualeadstatus);

                                        MutuafundleadAdapter mutuafundleadAdapter=new MutuafundleadAdapter(arrayList,Mutualfundstatus.this);
                                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(Mutualfundstatus.this,LinearLayoutManager.VERTICAL,false);
                                        recyclerView.setLayoutManager(linearLayoutManager);
                                        recyclerView.setAdapter(mutuafundleadAdapter);
                                    }
                            }
                            else {
                                // Any other Statuscode only closes the dialog, and no adapter is
                                // set.
                                pDialog.dismiss();
                            }


                        }catch (Exception e){
                            // A malformed row or missing field stops the loop. Rows added in
                            // earlier passes stay visible, because the adapter was already set
                            // with them.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog, and no message is shown.
                pDialog.dismiss();


            }
        }) {
        };
        queue.add(jsonObjectRequest);
    }
}
