/*
 * Shows the progress of one fixed-deposit application, identified by the "trackingid" extra.
 * onCreate binds every view first, then submit posts the id and a checksum to the live-tracking
 * endpoint through Volley. The response callback walks the returned "Data" array and matches each
 * CurrentStatus text, ignoring case. It then turns stage markers green, sets smiley icons and
 * fills remarks, amounts and formatted dates. A not-submitted or lapsed status instead shows a red
 * icon and fills only the earlier stages whose own status field is "true". The remaining public
 * methods open other screens and close this one.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FD_Track extends AppCompatActivity {
    /**
     * Lead id taken from the launching intent and sent as "LeadId"; it is read in onCreate before
     * submit runs.
     */
    String trackid;
    /**
     * Created in submit and dismissed by whichever callback finishes the request, so both
     * callbacks share this one dialog.
     */
    ProgressDialog pDialog;
    /**
     * The names do not match what the code shows here: coloanamt gets under-process remarks,
     * flloanamt gets discrepancy remarks, insAmoutn gets the investment amount, and lsloanamt to
     * lsloanamt4 get FD amount, type, tenure and ROI.
     */
    TextView cobank,coloanamt,cocastype,flbank,flloanamt,flcastype,lsbank,lsloanamt,lscastype;
    TextView ldbank,ldloanamt,lsloanamt2,lsloanamt3,lsloanamt4,ldcastype,nameram,stati,deniby,dremark,insAmoutn;
    View include;
    TextView headername;
    /**
     * im1 to im4 get the green-stage smiley for the four stages in order; im5 only ever gets the
     * red icon of the not-submitted or lapsed outcome.
     */
    ImageView im1,im2,im3,im4,im5;
    /**
     * Stage bars; each is set to the green colour resource once its stage counts as reached.
     */
    View v1,v2,v3,v4;
    /**
     * d1 to d4 take the dates of the four stages and d6 takes DeniedDate; all are written as "dd
     * MMM yyyy".
     */
    TextView d1,d2,d3,d4,d5,d6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views are looked up before submit is called, because the response callback writes
        // straight into these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__track);
        cobank = findViewById(R.id.cobank);
        coloanamt = findViewById(R.id.coloanamt);
        cocastype = findViewById(R.id.cocastype);
        flbank = findViewById(R.id.flbank);
        flloanamt = findViewById(R.id.flloanamt);
        flcastype = findViewById(R.id.flcastype);
        lsbank = findViewById(R.id.lsbank);
        lsloanamt = findViewById(R.id.lsloanamt);
        lscastype = findViewById(R.id.lscastype);
        ldbank = findViewById(R.id.ldbank);
        ldloanamt = findViewById(R.id.ldloanamt);
        lsloanamt2 = findViewById(R.id.lsloanamt2);
        lsloanamt3 = findViewById(R.id.lsloanamt3);
        lsloanamt4 = findViewById(R.id.lsloanamt4);
        ldcastype = findViewById(R.id.ldcastype);
        nameram = findViewById(R.id.nameram);
        stati = findViewById(R.id.stati);
        deniby = findViewById(R.id.deniby);
        dremark = findViewById(R.id.dremark);
        insAmoutn = findViewById(R.id.insAmoutn);


        // The header is an included layout, so its title view has to be found inside that view
        // rather than on the activity.
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Fixed Deposit Tracking");

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        im1 = findViewById(R.id.imogi1);
        im2 = findViewById(R.id.imogi2);
        im3 = findViewById(R.id.imogi3);
        im4 = findViewById(R.id.imogi4);
        im5 = findViewById(R.id.imogi5);

        d1 = findViewById(R.id.date1);
        d2 = findViewById(R.id.date2);
        d3 = findViewById(R.id.date3);
        d4 = findViewById(R.id.date4);
        d5 = findViewById(R.id.date5);
        d6 = findViewById(R.id.date6);

        // The launching intent must carry the "trackingid" extra; a missing key gives a null id,
        // which is then posted as the LeadId.
        Bundle extras = getIntent().getExtras();
        trackid = extras.getString("trackingid");

        // This starts the network request at once. The screen shows only the layout defaults until
        // the response arrives.
        submit();
    }
    /**
     * Builds and queues one POST request, then returns without waiting. All view updates happen
     * later in the listeners.
     */
    public void submit() {
        try {
            // The dialog cannot be cancelled, so it blocks the screen until the success, non-TXN,
            // parse-error or network-error path dismisses it.
            pDialog = new ProgressDialog(FD_Track.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // A new queue is made on each call and carries only this request, so the callbacks
            // stop it once the one answer is in.
            final RequestQueue postRequest = Volley.newRequestQueue(FD_Track.this);
            String url = "https://api.fintrack.example/api/LiveTrackingFixedDeposit";
            Map<String, String> params = new HashMap<String, String>();
            params.put("LeadId", trackid);

            // The checksum is computed by MyUtils.encryption from the method name, the same
            // tracking id and the literal "NA", and goes in under the key named by
            // ContentValue.checksum.
            params.put(ContentValue.checksum, MyUtils.encryption("LiveTrackingFixedDeposit", trackid, "NA"));

            // The map becomes the JSON request body, holding exactly the two entries put above.
            JSONObject jsonBody = new JSONObject(params);

            // Volley delivers these callbacks on the main thread, so the listeners can touch views
            // directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    postRequest.stop();
                    try {
                        // The response is turned back into a JSON object from its text. Any
                        // missing key read below throws and lands in the outer catch; views
                        // already set by earlier array elements keep their values.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // Only "TXN" counts as success. Any other code just dismisses the dialog
                        // and leaves the screen unchanged.
                        String status = jsonObject.getString("Statuscode");
                        if (status.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jarray = jsonObject.getJSONArray("Data");

                            // Every element writes into the same views, so with several elements
                            // the last one to touch a view decides what it shows.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jbect = jarray.getJSONObject(i);

                                // All these keys must exist on every element, because getString
                                // throws on a missing key even when that status never uses the
                                // value.
                                String currentstatus = jbect.getString("CurrentStatus");
                                String LSStatus = jbect.getString("LSStatus");
                                String UPStatus = jbect.getString("UPStatus");
                                String DAStatus = jbect.getString("DAStatus");
                                String IBStatus = jbect.getString("IBStatus");
                                String DeniedStatus = jbect.getString("DeniedStatus");

                                String LSDate = jbect.getString("LSDate");
                                String UPADate = jbect.getString("UPADate");
                                String DADate = jbect.getString("DADate");
                                String IBDate = jbect.getString("IBDate");
                                String DeniedDate = jbect.getString("DeniedDate");

                                String DRemarks = jbect.getString("DRemarks");
                                String InvestmentAmount = jbect.getString("InvestmentAmount");
                                String UPRemarks = jbect.getString("UPRemarks");
                                String DARemarks = jbect.getString("DARemarks");
                                String FDamount = jbect.getString("FDamount");
                                String IBType = jbect.getString("IBType");
                                String IBTenure = jbect.getString("IBTenure");
                                String IBROI = jbect.getString("IBROI");
                                String CustName = jbect.getString("CustName");


                                nameram.setText(CustName);

                                stati.setText("Fixed Deposite");

                                // Input dates are read as year-month-day and written back as
                                // two-digit day, short month name and year. The formatters use the
                                // device's default locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdfOutPut = new SimpleDateFormat("dd MMM yyyy");

                                // The status checks form a cascade: each later status repeats the
                                // earlier stages and then adds its own. Because the compared texts
                                // all differ, at most one branch runs per element. A status
                                // matching none of them leaves only the name and label set.
                                if (currentstatus.equalsIgnoreCase("Application submitted / Link shared")) {

                                    v1.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    insAmoutn.setText("Investment Amount: " +InvestmentAmount);
                                    // The server value is cut at the first "T", keeping only the
                                    // date part; a value without "T" is kept whole. If parsing
                                    // fails, the exception is printed and d1 keeps its previous
                                    // text, while the remaining steps still run.
                                    String date = LSDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d1.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Stage one as above, plus stage two: bar v2, icon im2, UPRemarks
                                // in coloanamt and the UPADate date in d2.
                                if (currentstatus.equalsIgnoreCase("Under Process")){

                                    v1.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    insAmoutn.setText("Investment Amount: " +InvestmentAmount);
                                    String date = LSDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d1.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    v2.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    coloanamt.setText(" Remarks: " +UPRemarks);
                                    String date1 = UPADate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date1);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d2.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Stages one and two as above, plus stage three: bar v3, icon im3,
                                // DARemarks in flloanamt and the DADate date in d3.
                                if (currentstatus.equalsIgnoreCase("Discrepancy Arised")){

                                    v1.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    insAmoutn.setText("Investment Amount: " +InvestmentAmount);
                                    String date = LSDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d1.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    v2.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    coloanamt.setText(" Remarks: " +UPRemarks);
                                    String date2 = UPADate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date2);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d2.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    v3.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flloanamt.setText("Remarks : " +DARemarks);
                                    String date3 = DADate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date3);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d3.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // All four stages are marked. Stage four puts FDamount, IBType,
                                // IBTenure and IBROI into the four lsloanamt views and the IBDate
                                // date into d4.
                                if (currentstatus.equalsIgnoreCase("Investment Booked")){
                                    v1.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    insAmoutn.setText("Investment Amount: " +InvestmentAmount);
                                    String date = LSDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d1.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    v2.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    coloanamt.setText(" Remarks: " +UPRemarks);
                                    String date4 = UPADate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date4);
                                        String ts= sdfOutPut.format(parsedDate);
                                        d2.setText(ts);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    v3.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flloanamt.setText("Remarks : " +DARemarks);
                                    String date5 = DADate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date5);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d3.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    v4.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                    im4.setImageResource(R.drawable.leadflowsmile);
                                    lsloanamt.setText("FD Amount : " +FDamount);
                                    lsloanamt2.setText("Type : " +IBType);
                                    lsloanamt3.setText("Tenure: " +IBTenure);
                                    lsloanamt4.setText("ROI : " +IBROI);
                                    String date2 = IBDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date2);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d4.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                // The red icon, DRemarks and the DeniedDate date in d6 are always
                                // set here. Each earlier stage is then filled only if its own
                                // status field equals "true", ignoring case; "false", an empty
                                // value or any other text leaves that stage in its layout state.
                                if (currentstatus.equalsIgnoreCase("Application not submitted/Time Lapsed")) {

                                    im5.setImageResource(R.drawable.redsmily);
                                    dremark.setText("Remarks: " + DRemarks);
                                    String date20 = DeniedDate.split("T")[0];
                                    try {
                                        Date parsedDate = sdf.parse(date20);
                                        String formatted= sdfOutPut.format(parsedDate);
                                        d6.setText(formatted);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The stage checks are independent of each other. For example,
                                    // LSStatus "true", UPStatus "false" and DAStatus "true" mark
                                    // stages one and three but not two.
                                    if(LSStatus.equalsIgnoreCase("true")) {
                                        v1.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        insAmoutn.setText("Investment Amount: " +InvestmentAmount);
                                        String date21 = LSDate.split("T")[0];
                                        try {
                                            Date parsedDate = sdf.parse(date21);
                                            String dt= sdfOutPut.format(parsedDate);
                                            d1.setText(dt);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if( UPStatus.equalsIgnoreCase("true")){
                                        v2.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        coloanamt.setText(" Remarks: " +UPRemarks);
                                        String date22 = UPADate.split("T")[0];
                                        try {
                                            Date parsedDate = sdf.parse(date22);
                                            String formatted= sdfOutPut.format(parsedDate);
                                            d2.setText(formatted);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    if(DAStatus.equalsIgnoreCase("true")){
                                        v3.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                        im3.setImageResource(R.drawable.leadflowsmile);
                                        flloanamt.setText("Remarks : " +DARemarks);
                                        String date23 = DADate.split("T")[0];
                                        try {
                                            Date parsedDate = sdf.parse(date23);
                                            String formatted= sdfOutPut.format(parsedDate);
                                            d3.setText(formatted);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if(IBStatus.equalsIgnoreCase("true")){
                                        v4.setBackground(ContextCompat.getDrawable(FD_Track.this, R.color.green));
                                        im4.setImageResource(R.drawable.leadflowsmile);
                                        lsloanamt.setText("FD Amount : " +FDamount);
                                        lsloanamt2.setText("Type : " +IBType);
                                        lsloanamt3.setText("Tenure: " +IBTenure);
                                        lsloanamt4.setText("ROI : " +IBROI);
                                        String date11 = IBDate.split("T")[0];
                                        try {
                                            Date parsedDate = sdf.parse(date11);
                                            String formatted= sdfOutPut.format(parsedDate);
                                            d4.setText(formatted);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        } else {
                            // Non-success code: nothing is written to the views, so the layout
                            // defaults stay visible.
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Catches JSON errors, including a missing key, and still dismisses the
                        // dialog so the screen is not left blocked.
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: the queue is stopped and the dialog dismissed, but
                    // no message is shown.
                    postRequest.stop();
                    pDialog.dismiss();
                }
            }) {
            };


            // Adding the request starts it on Volley's worker threads; submit returns right after
            // this.
            postRequest.add(jsonObjectRequest);

        }catch (Exception ex){
            // Only failures while building the request land here; they are printed and nothing
            // else happens.
            ex.printStackTrace();
        }
    }


    /**
     * Each of these handlers takes the clicked View, opens the named screen and then finishes this
     * activity, so Back does not return here.
     */
    public void Home(View view) {
        startActivity(new Intent(FD_Track.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(FD_Track.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(FD_Track.this, howuseapplication.class));
        finish();
    }

    /**
     * Despite its name, this handler opens the Passbook screen.
     */
    public void referearn(View view) {
        startActivity(new Intent(FD_Track.this, Passbook.class));
        finish();
    }
    public void help(View view) {
        startActivity(new Intent(FD_Track.this, Bottomhelp.class));
        finish();
    }

    /**
     * Back arrow: defers to the default back behaviour, which also closes this screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
