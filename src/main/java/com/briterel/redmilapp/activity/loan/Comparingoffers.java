/*
 * Shows two loan offers side by side so the user can compare them. The left column is first filled
 * from the extras of the launching Intent, and onCreate then fetches the company list for the
 * service and loads the names into both spinners. Picking a company in either spinner fetches the
 * same list again, finds the row whose name matches the pick, fills that column's texts and logo,
 * and wires that column's buttons to open LoanINDetails or enterleadforinstantloan with the row's
 * data. The serviceid field is set in onCreate before any request and is read by all three
 * requests. The two pick handlers share one lazily built request queue, which onDestroy stops.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comparingoffers extends AppCompatActivity {

    /**
     * Views whose names end in 1 belong to the left column and those ending in 2 to the right;
     * logoimage is the left logo.
     */
    TextView amount1,roi1,tenure1,profile1,loantype1,profile2,tenure2,loantype2,amount2,roi2;
    ImageView logoimage,logoimage2;
    Button detailbn1,detailbn2,Submit,submit2;
    Spinner loanname1,loanname2;
    /**
     * loanid and logo3 hold the left column's picked offer, and loanid2 and logo2 hold the right
     * column's. selectedcompany1 and selectedcompany2 stay null until the matching spinner reports
     * a pick.
     */
    String service,loanid,logo3,selectedcompany1,selectedcompany2,set,serviceid,loanid2,logo2;
    /**
     * Filled by submit's response loop and given to both HintAdapters, so both spinners list the
     * same names in response order; nothing in this class clears it.
     */
    ArrayList<String> companynamelist=new ArrayList<>();
    /**
     * Each request assigns a new dialog to this one field, and each response handler dismisses
     * whatever dialog the field holds when its response arrives.
     */
    ProgressDialog pDialog;
    /**
     * Built on first use by compareRequestQueue and stopped in onDestroy; submit does not use it.
     */
    private RequestQueue compareQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparingoffers);

        logoimage=(ImageView)findViewById(R.id.logoimage);
        amount1=(TextView)findViewById(R.id.amount1);
        roi1=(TextView)findViewById(R.id.roi1);
        detailbn1=(Button)findViewById(R.id.detailbn1);
        tenure1=(TextView)findViewById(R.id.tenure1);
        profile1=(TextView)findViewById(R.id.profile1);

        logoimage2=(ImageView)findViewById(R.id.logoimage2);
        loantype1=(TextView)findViewById(R.id.loantype1);
        amount2=(TextView)findViewById(R.id.amount2);
        roi2=(TextView)findViewById(R.id.roi2);
        detailbn2=(Button)findViewById(R.id.detailbn2);
        tenure2=(TextView)findViewById(R.id.tenure2);
        profile2=(TextView)findViewById(R.id.profile2);
        loantype2=(TextView)findViewById(R.id.loantype2);

        Submit=(Button)findViewById(R.id.Submit);
        loanname1=(Spinner)findViewById(R.id.loanname);

        submit2=(Button)findViewById(R.id.submit2);
        loanname2=(Spinner)findViewById(R.id.loanname2);

        // Read outside the try because the serviceid choice below depends on it, so the launching
        // screen must pass "service".
        service= getIntent().getExtras().getString("service");

        // Exceptions while reading the left offer are printed and skipped, and onCreate still goes
        // on to choose serviceid and call submit.
        try {

            // applink and loanid fall back to "" when absent, and an empty loanid keeps the left
            // buttons unwired below.
            final String applink=getIntent().getExtras().getString("applink","");

            // This local loanid is a separate variable from the field of the same name; only
            // compareloan1 sets the field.
            final  String loanid=getIntent().getExtras().getString("loanid","");

            final String CompanyName=getIntent().getExtras().getString("CompanyName");

            final String Amount=getIntent().getExtras().getString("Amount");

            final String ROI=getIntent().getExtras().getString("ROI");

            final String Tenure=getIntent().getExtras().getString("Tenure");

            final String logo=getIntent().getExtras().getString("logo");

            final String profile=getIntent().getExtras().getString("profile");

            // The loan type text arrives under the key "tenure1", the same key this class uses
            // when it opens LoanINDetails.
            final String loantype=getIntent().getExtras().getString("tenure1");

            amount1.setText(Amount);
            roi1.setText(ROI);
            tenure1.setText(Tenure);
            profile1.setText(profile);
            loantype1.setText(loantype);

            // Picasso loads the logo URL into the left image in the background.
            Picasso.with(this).load(logo).into(logoimage);

            // Only a non-empty loanid enables and wires the left detail and apply buttons.
            // Otherwise they keep their layout state until a pick in the first spinner wires them.
            if (!loanid.equalsIgnoreCase("")){
                detailbn1.setEnabled(true);
                // Forwards the received extras unchanged, under the keys they arrived with, so
                // LoanINDetails sees the same offer this screen was opened with.
                detailbn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Comparingoffers.this,LoanINDetails.class);
                        intent.putExtra("service",service);
                        intent.putExtra("profile",profile);
                        intent.putExtra("tenure1",loantype);
                        intent.putExtra("applink",applink);
                        intent.putExtra("loanid", ""+loanid);
                        intent.putExtra("CompanyName",CompanyName);
                        intent.putExtra("Amount",Amount);
                        intent.putExtra("ROI",ROI);
                        intent.putExtra("Tenure",Tenure);
                        intent.putExtra("logo",logo);
                        startActivity(intent);
                    }
                });

                Submit.setEnabled(true);
                // The apply screen receives only service, loanid, logo and applink, not the
                // display texts.
                Submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Comparingoffers.this, enterleadforinstantloan.class);
                        intent.putExtra("service", service);
                        intent.putExtra("loanid", loanid);
                        intent.putExtra("logo", logo);
                        intent.putExtra("applink",applink);

                        startActivity(intent);

                    }
                });

            }else {
                Log.e("dhf","sdjk");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Any casing of "blpl" selects "29" (for example "BLPL" gives "29"), and any other value,
        // such as "pl", selects "3". This must run before submit because every request sends
        // serviceid.
        if(service. equalsIgnoreCase("blpl")){
            serviceid ="29";
        }else {
            serviceid ="3";
        }
        // calling api
        submit();

    }

    /**
     * Shows a non-cancelable progress dialog and posts serviceid with a checksum. On a "TXN"
     * status it loads the company names into both spinners. The dialog is dismissed on every path:
     * success, other status, parse exception and network error.
     */
    private void submit() {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // A fresh queue is made here instead of compareRequestQueue, so this request is not tied
        // to the queue that onDestroy stops.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final Map<String, String> params = new HashMap<>();

        params.put("ServiceId", serviceid);

        // The checksum comes from MyUtils.encryption over the endpoint name, serviceid and "NA",
        // and is stored under the key named by ContentValue.checksum.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForInstantLoan",serviceid, "NA"));

        // The map becomes the JSON body of the POST, holding ServiceId and the checksum.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.offerportal.example/api/ViewCompanyDetailsForInstantLoan", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response is re-parsed from its string form into a fresh JSONObject
                    // before its fields are read.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    // Only an exact, case-sensitive "TXN" counts as success. A missing Statuscode
                    // or Data key throws JSONException, which the catch below handles by
                    // dismissing the dialog.
                    if (object.getString("Statuscode").equals("TXN")) {
                        JSONArray array=object.getJSONArray("Data");

                        // Each row appends its name and then re-inits both spinners over the list
                        // so far. With 3 companies each spinner is initialized 3 times, and the
                        // last init covers all 3 names. If the Data array is empty, both spinners
                        // are never set up.
                        for (int i = 0; i < array.length(); i++) {
                            String company=array.getJSONObject(i).getString("CompanyName");
                            companynamelist.add(company);

                            // HintAdapter shows "Select Company" as the hint until the user
                            // chooses, and the callback receives the chosen position and text.
                            new HintSpinner<>(
                                    loanname1,
                                    // Default layout
                                    new HintAdapter<String>(Comparingoffers.this, "Select Company", companynamelist),
                                    // Custom listener
                                    new HintSpinner.Callback<String>() {
                                        @Override
                                        public void onItemSelected(int position, String itemAtPosition) {
                                            // The pick is stored before compareloan1 runs, because
                                            // its response handler compares each row's name
                                            // against this field.
                                            selectedcompany1=itemAtPosition;
                                            compareloan1();
                                        }
                                    }).init();
                            new HintSpinner<>(
                                    loanname2,
                                    // Default layout
                                    new HintAdapter<String>(Comparingoffers.this, "Select Company", companynamelist),
                                    // Custom listener
                                    new HintSpinner.Callback<String>() {
                                        @Override
                                        public void onItemSelected(int position, String itemAtPosition) {
                                            selectedcompany2=itemAtPosition;
                                            compareloan2();
                                        }
                                    }).init();
                        }
                        System.out.println(array);
                        pDialog.dismiss();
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
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Re-fetches the whole company list for serviceid and fills the left column from the row whose
     * name matches selectedcompany1. The same progress, checksum and dismiss handling as submit
     * applies.
     */
    private void compareloan1() {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // Uses the shared queue, so repeated picks reuse one queue instead of creating a new one
        // each time.
        RequestQueue requestQueue = compareRequestQueue();
        final Map<String, String> params = new HashMap<>();

        params.put("ServiceId", serviceid);

        // The body is identical to submit's, so the server returns the full list and the filtering
        // by name happens here on the client.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForInstantLoan",serviceid, "NA"));

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.offerportal.example/api/ViewCompanyDetailsForInstantLoan", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    if (object.getString("Statuscode").equals("TXN")) {
                        JSONArray array=object.getJSONArray("Data");
                        // Every row is fully parsed, matching or not. A row missing any key read
                        // below throws, the catch ends the loop, and later rows are never checked.
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject jsonObject=array.getJSONObject(i);

                            String companyname1=jsonObject.getString("CompanyName");
                            String miimamt1= jsonObject.getString("MinAmount");
                            String maxamt1= jsonObject.getString("MaxAmount");
                            String roii1= jsonObject.getString("ROI");
                            final String tenureText1= jsonObject.getString("Tenure");

                            // Profile is an array of objects, each holding its text under a
                            // "Profile" key.
                            final JSONArray elegibilityarray1=jsonObject.getJSONArray("Profile");

                            String eligibility1="";
                            ArrayList<String> arrayelegiblity1=new ArrayList<>();
                            for (int l = 0; l < elegibilityarray1.length(); l++) {
                                String re= elegibilityarray1.getJSONObject(l).getString("Profile");
                                arrayelegiblity1.add(re);
                            }
                            // Joins entries as bullet lines. For example ["Salaried","Student"]
                            // gives "• Salaried\n• Student\n", and an empty array gives "".
                            for (int x=0; x < arrayelegiblity1.size();x++){
                                eligibility1= eligibility1+"• "+arrayelegiblity1.get(x)+"\n";
                            }
                            // Final copies let the click listeners below capture this row's texts.
                            final String finalEligibilitye1 = eligibility1;

                            final JSONArray targetaudience1=jsonObject.getJSONArray("LoanType");
                            String target1="";
                            ArrayList<String> arraytarget1=new ArrayList<>();
                            for (int k = 0; k < targetaudience1.length(); k++) {
                                // Each LoanType element is read under the key "LaonType", and that
                                // spelling has to match what the response sends.
                                String ta1= targetaudience1.getJSONObject(k).getString("LaonType");
                                arraytarget1.add(ta1);
                            }
                            for (int z=0; z < arraytarget1.size();z++){
                                target1= target1+"• "+arraytarget1.get(z)+"\n";
                            }
                            final String finalTargetAudiencee1 = target1;
                            // The Logo value is a path, which gets prefixed with the service's
                            // base address to make a loadable URL.
                            String image1= "https://api.offerportal.example/"+jsonObject.getString("Logo");

                            // The match ignores case. If several rows share the name, each match
                            // rewrites the column and its listeners, so the last matching row
                            // wins.
                            if (selectedcompany1.equalsIgnoreCase(companyname1)){

                                // Kept in a field so the apply button can send this logo when
                                // clicked.
                                logo3= "https://api.offerportal.example/"+jsonObject.getString("Logo");

                                Picasso.with(Comparingoffers.this).load(image1).into(logoimage);
                                // This sets the field, not onCreate's local, and the apply button
                                // reads the field at click time, so it sends the latest pick's Id.
                                loanid= jsonObject.getString("Id");
                                // The amount shows as a range. For example MinAmount "5000" and
                                // MaxAmount "50000" show as "5000 - 50000".
                                amount1.setText(miimamt1+" - "+maxamt1);
                                roi1.setText(roii1);
                                tenure1.setText(tenureText1);
                                profile1.setText(eligibility1);
                                loantype1.setText(target1);

                                detailbn1.setEnabled(true);
                                // Each match replaces the earlier listener. Values are read from
                                // the captured row at click time, and a missing key is printed,
                                // after which LoanINDetails still opens with the extras set so
                                // far.
                                detailbn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(Comparingoffers.this,LoanINDetails.class);
                                        try {

                                            intent.putExtra("service",service);
                                            intent.putExtra("profile",finalEligibilitye1);
                                            intent.putExtra("tenure1",finalTargetAudiencee1);
                                            intent.putExtra("applink",""+jsonObject.getString("AppLink"));
                                            intent.putExtra("loanid", ""+jsonObject.getString("Id"));
                                            intent.putExtra("CompanyName",""+jsonObject.getString("CompanyName"));
                                            intent.putExtra("Amount",miimamt1+" - "+maxamt1);
                                            intent.putExtra("ROI",""+jsonObject.getString("ROI"));
                                            intent.putExtra("Tenure",""+jsonObject.getString("Tenure"));
                                            intent.putExtra("logo","https://api.offerportal.example/"+jsonObject.getString("Logo"));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }
                                });
                                Submit.setEnabled(true);
                                // A missing AppLink is printed and the apply screen still opens
                                // without it. loanid and logo3 come from the fields as they are at
                                // click time.
                                Submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Comparingoffers.this, enterleadforinstantloan.class);
                                        intent.putExtra("service", service);
                                        try {
                                            intent.putExtra("applink",""+jsonObject.getString("AppLink"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.putExtra("loanid", loanid);
                                        intent.putExtra("logo", logo3);

                                        startActivity(intent);

                                    }
                                });
                            }
                        }
                        // The raw Data array is printed to standard output before the dialog is
                        // dismissed.
                        System.out.println(array);
                        pDialog.dismiss();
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
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Does for the right column what compareloan1 does for the left, matching rows against
     * selectedcompany2 and storing loanid2 and logo2. The request, checksum and dismiss handling
     * are the same.
     */
    private void compareloan2() {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // Shares the queue with compareloan1, so picks in both spinners go through one queue.
        RequestQueue requestQueue = compareRequestQueue();
        final Map<String, String> params = new HashMap<>();

        params.put("ServiceId", serviceid);

        params.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForInstantLoan",serviceid, "NA"));

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.offerportal.example/api/ViewCompanyDetailsForInstantLoan", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    if (object.getString("Statuscode").equals("TXN")) {
                        JSONArray array=object.getJSONArray("Data");
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject jsonObject=array.getJSONObject(i);

                            String companyname1=jsonObject.getString("CompanyName");
                            String miimamt1= jsonObject.getString("MinAmount");
                            String maxamt1= jsonObject.getString("MaxAmount");
                            String roii1= jsonObject.getString("ROI");
                            final String tenureText2= jsonObject.getString("Tenure");
                            // The logo URL is built before the match test. Like the other reads, a
                            // missing Logo key ends the loop for every later row.
                            String image1= "https://api.offerportal.example/"+jsonObject.getString("Logo");

                            final JSONArray elegibilityarray1=jsonObject.getJSONArray("Profile");

                            String eligibility1="";
                            ArrayList<String> arrayelegiblity1=new ArrayList<>();
                            for (int j = 0; j < elegibilityarray1.length(); j++) {
                                String re= elegibilityarray1.getJSONObject(j).getString("Profile");
                                arrayelegiblity1.add(re);
                            }
                            for (int k=0; k < arrayelegiblity1.size();k++){
                                eligibility1= eligibility1+"• "+arrayelegiblity1.get(k)+"\n";
                            }
                            final String finalEligibilitye = eligibility1;

                            final JSONArray targetaudience1=jsonObject.getJSONArray("LoanType");
                            String target1="";
                            ArrayList<String> arraytarget1=new ArrayList<>();
                            for (int m = 0; m < targetaudience1.length(); m++) {
                                String ta= targetaudience1.getJSONObject(m).getString("LaonType");
                                arraytarget1.add(ta);
                            }
                            for (int n=0; n < arraytarget1.size();n++){
                                target1= target1+"• "+arraytarget1.get(n)+"\n";
                            }
                            final String finalTargetAudiencee = target1;


                            // The match ignores case, and when names repeat the last matching row
                            // sets the right column.
                            if (selectedcompany2.equalsIgnoreCase(companyname1)){

                                // loanid2 is stored here, but the right apply button reads Id from
                                // the captured row instead of this field.
                                loanid2= jsonObject.getString("Id");

                                // logo2 is read by the right apply button at click time, so it
                                // follows the latest pick.
                                logo2= "https://api.offerportal.example/"+jsonObject.getString("Logo");

                                Picasso.with(Comparingoffers.this).load(image1).into(logoimage2);

                                amount2.setText(miimamt1+" - "+maxamt1);
                                roi2.setText(roii1);
                                tenure2.setText(tenureText2);
                                profile2.setText(finalEligibilitye);
                                loantype2.setText(target1);

                                detailbn2.setEnabled(true);
                                // startActivity sits inside the try, so if a key is missing, no
                                // screen opens.
                                detailbn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(Comparingoffers.this,LoanINDetails.class);
                                        try {

                                            intent.putExtra("service",service);
                                            intent.putExtra("profile",finalEligibilitye);
                                            intent.putExtra("tenure1",finalTargetAudiencee);
                                            intent.putExtra("loanid", ""+jsonObject.getString("Id"));
                                            intent.putExtra("CompanyName",""+jsonObject.getString("CompanyName"));
                                            intent.putExtra("Amount",miimamt1+" - "+maxamt1);
                                            intent.putExtra("ROI",""+jsonObject.getString("ROI"));
                                            intent.putExtra("Tenure",""+jsonObject.getString("Tenure"));
                                            intent.putExtra("applink",""+jsonObject.getString("AppLink"));
                                            intent.putExtra("logo","https://api.offerportal.example/"+jsonObject.getString("Logo"));
                                            startActivity(intent);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                // submit2 is not enabled here and keeps whatever state the layout
                                // gives it.
                                submit2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Comparingoffers.this, enterleadforinstantloan.class);
                                        intent.putExtra("service", service);
                                        intent.putExtra("logo",logo2 );
                                        // If Id or AppLink is missing, the exception is printed
                                        // and the apply screen still opens with only service and
                                        // logo.
                                        try {
                                            intent.putExtra("loanid", ""+jsonObject.getString("Id"));
                                            intent.putExtra("applink",""+jsonObject.getString("AppLink"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);

                                    }
                                });
                            }
                        }
                        // The raw Data array is printed to standard output before the dialog is
                        // dismissed.
                        System.out.println(array);
                        pDialog.dismiss();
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
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Creates the queue the first time a spinner pick needs it and returns the same one afterward.
     * Only compareloan1 and compareloan2 call it.
     */
    private RequestQueue compareRequestQueue() {
        if (compareQueue == null) {
            compareQueue = Volley.newRequestQueue(this);
        }
        return compareQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if the user picked in a spinner. Stopping it halts its dispatchers
        // when the activity is destroyed.
        if (compareQueue != null) {
            compareQueue.stop();
        }
        super.onDestroy();
    }

    // bottom navigation
public void Home(View view) {
    // Each bottom-navigation handler starts its screen and then calls finish(), so this comparison
    // leaves the back stack and both column picks are lost.
    startActivity(new Intent(Comparingoffers.this, maindrawer.class));
    finish();
}

    public void bottomwallet(View view) {
        startActivity(new Intent(Comparingoffers.this, BottemWallet.class));
        finish();

    }
    public void Academy(View view) {
        startActivity(new Intent(Comparingoffers.this, BottomAcademy.class));
        finish();
    }
    public void referearn(View view) {
        // The handler named referearn opens Passbook.
        startActivity(new Intent(Comparingoffers.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(Comparingoffers.this, Bottomhelp.class));
        finish();
    }
    public void back(View view) {
        // Unlike the other handlers, back starts no screen and leaves the return to the default
        // back behavior.
        onBackPressed();
    }

}
