/*
 * Shows how far one instant-loan lead has progressed, as a six-stage tracker. onCreate binds the
 * views and reads the lead id from the launching intent, then calls submit. submit posts the id
 * and a checksum to the live-tracking endpoint. Its response callback walks the returned Data
 * array and, based on each entry's CurrentStatus, turns stage connectors green or red, swaps stage
 * icons and fills in dates, amounts and remarks. The progress dialog opened in submit is closed on
 * every outcome. The bottom-bar and header handlers leave the screen, and onDestroy stops the
 * request queue.
 */
package com.briterel.redmilapp.activity.loan;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantloanTrack extends AppCompatActivity {
    TextView headername;
    View include;
    /**
     * Of these labels, only some are written by the response handler. nameram gets the customer
     * name and stati a fixed product label. coloanamt, flloanamt and lsloanamt get the amounts for
     * stages two, three and four. ldbank gets the rejection reason and dremark gets the lapse
     * reason.
     */
    TextView cobank,coloanamt,cocastype,flbank,flloanamt,flcastype,lsbank,lsloanamt,lscastype,ldbank,ldloanamt,ldcastype,nameram,stati,deniby,dremark;
    ProgressDialog pDialog;
    /**
     * Stage widgets by index: v1..v5 are the connectors recoloured per stage, im1..im6 the stage
     * icons, and d1..d6 the stage dates. Stage five is the rejection stage and stage six the
     * lapsed stage.
     */
    View v1,v2,v3,v4,v5,v6;
    ImageView im1,im2,im3,im4,im5,im6;
    TextView d1,d2,d3,d4,d5,d6;
    /**
     * Lead id taken from the "trackingid" extra; it is sent as LeadId and also fed into the
     * checksum, so both must come from the same value.
     */
    String trackid;
    /**
     * Kept as a field rather than a local so onDestroy can stop the queue that submit created.
     */
    RequestQueue requestQueue;
    /**
     * Binds every widget before the request is sent, because the response callback writes straight
     * into these fields and would fail on any that were still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instantloan_track);
        cobank=(TextView)findViewById(R.id.cobank);
        coloanamt=(TextView)findViewById(R.id.coloanamt);
        cocastype=(TextView)findViewById(R.id.cocastype);
        flbank=(TextView)findViewById(R.id.flbank);
        flloanamt=(TextView)findViewById(R.id.flloanamt);
        flcastype=(TextView)findViewById(R.id.flcastype);
        lsbank=(TextView)findViewById(R.id.lsbank);
        lsloanamt=(TextView)findViewById(R.id.lsloanamt);
        lscastype=(TextView)findViewById(R.id.lscastype);
        ldbank=(TextView)findViewById(R.id.ldbank);
        ldloanamt=(TextView)findViewById(R.id.ldloanamt);
        ldcastype=(TextView)findViewById(R.id.ldcastype);
        nameram=(TextView)findViewById(R.id.nameram);
        stati=(TextView)findViewById(R.id.stati);
        deniby=(TextView)findViewById(R.id.deniby);
        dremark=(TextView)findViewById(R.id.dremark);
        // The header is an included layout, so its title is looked up inside that view rather than
        // in the activity root.
        include=findViewById(R.id.header);
        headername=include.findViewById(R.id.headername1);
        headername.setText("Instant Loan Tracking");
        v1=findViewById(R.id.v1);
        v2=findViewById(R.id.v2);
        v3=findViewById(R.id.v3);
        v4=findViewById(R.id.v4);
        v5=findViewById(R.id.v5);
        im1=(ImageView)findViewById(R.id.imogi1);
        im2=(ImageView)findViewById(R.id.imogi2);
        im3=(ImageView)findViewById(R.id.imogi3);
        im4=(ImageView)findViewById(R.id.imogi4);
        im5=(ImageView)findViewById(R.id.imogi5);
        im6=(ImageView)findViewById(R.id.imogi6);
        d1=(TextView)findViewById(R.id.date1);
        d2=(TextView)findViewById(R.id.date2);
        d3=(TextView)findViewById(R.id.date3);
        d4=(TextView)findViewById(R.id.date4);
        d5=(TextView)findViewById(R.id.date5);
        d6=(TextView)findViewById(R.id.date6);
        // If the intent carries no extras, getExtras() returns null and the call throws before
        // submit runs. The exception is only printed, so the screen then shows the header with no
        // data and no dialog.
        try {
            trackid = getIntent().getExtras().getString("trackingid");
            submit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a blocking progress dialog, builds a JSON POST carrying the lead id and its checksum,
     * and queues it. Every callback path (success, non-TXN code, parse failure, network error)
     * dismisses the dialog, and the screen relies on that because the dialog cannot be cancelled
     * by the user.
     */
    public void submit(){
        pDialog=new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Not cancellable, so the dismiss calls in the listeners are the only way the dialog goes
        // away; a new callback path must dismiss it too.
        pDialog.setCancelable(false);
        pDialog.show();
       // A fresh queue is built on each call; onDestroy stops whichever queue this field last
       // held.
       requestQueue=Volley.newRequestQueue(this);

        Map<String,String> params1=new HashMap<>();
        params1.put("LeadId",trackid);
        // The checksum is derived from the same endpoint name that ends the URL, plus the lead id
        // and the literal "NA". Changing the endpoint or the id sent means changing this call to
        // match.
        params1.put(ContentValue.checksum, MyUtils.encryption("LiveTrackingInstantLoans", trackid,
                "NA"));

        // The map becomes a flat JSON body with two string members, LeadId and the checksum key.
        JSONObject jsonObject=new JSONObject(params1);
        String url="https://api.loanportal.example/api/LiveTrackingInstantLoans";
        // Volley delivers both listeners on the main thread, which is why the response handler can
        // touch views directly.
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, url,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    // Copies the response by reparsing its text; every field below is read from
                    // this copy.
                    JSONObject objectdata=new JSONObject(String.valueOf(response));
                    String status=objectdata.getString("Statuscode");
                    // Only the "TXN" status code leads to rendering; any other code falls to the
                    // else branch, which just closes the dialog and shows no message.
                    if (status.equals("TXN")){
                        // Dismissed before the Data array is read. If reading fails afterwards,
                        // the catch block calls dismiss a second time on the already-closed
                        // dialog.
                        pDialog.dismiss();
                        JSONArray jsonArray=objectdata.getJSONArray("Data");

                            // Every entry writes into the same widgets. A later entry overwrites
                            // the labels and dates an earlier one set, but any connector an
                            // earlier entry turned green stays green. An empty array leaves the
                            // screen as laid out.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject data=jsonArray.getJSONObject(i);
                                // getString throws if a key is absent. The throw leaves the loop
                                // through the outer catch, so later entries are skipped while the
                                // views already set by earlier ones keep their values.
                                String c = data.getString("CurrentStatus");
                                String aytsbc = data.getString("AYTSBCStatus");
                                String asprash = data.getString("ASStatus");
                                String lsprash = data.getString("LSStatus");
                                String ldprash = data.getString("LDStatus");
                                String rejec = data.getString("Rejection");
                                String aytsbcdate = data.getString("AYTSBCDate");
                                 String adate = data.getString("ASDate");
                                 String sdate = data.getString("LSDate");
                                 String ddate = data.getString("LDDate");
                                 String rjdate = data.getString("RejectionDate");
                                 String rejectreasion = data.getString("RejectionReason");
                                String asloanamount = data.getString("AS_LoanAmount");
                                String ansTLStatus = data.getString("ANS_TLStatus");
                                String ansTLReason = data.getString("ANS_TLReason");
                                String ansTLDate = data.getString("ANS_TLDate");
                                String sanctionamount = data.getString("SanctionAmount");
                                String disburssedamount = data.getString("DisbursedAmount");
                                String custname = data.getString("CustName");
                                nameram.setText(custname);
                                stati.setText("Instant Loan");
                                // Formatters are rebuilt for each entry and use the device's
                                // default locale, so the month abbreviation in the output follows
                                // the device language.
                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                  String inputdate = "";
                                String outputDateStr = "";
                                // Statuses are matched as whole strings, ignoring case, by
                                // independent ifs, so at most one branch runs per entry. Progress
                                // is cumulative: each later status repaints all earlier stages
                                // itself. For example, "Loan Sanctioned" makes stages one to three
                                // green. A status matching none of the texts changes only the name
                                // and product label.
                                if (c.equalsIgnoreCase("Application Yet To Be Submitted By Customer")) {
                                    v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    inputdate = aytsbcdate;
                                    // Date handling used by every stage: keep the text before the
                                    // first 'T', parse it as yyyy-MM-dd, and show it as dd MMM
                                    // yyyy, so a timestamp keeps only its day. Text without a
                                    // leading yyyy-MM-dd date makes parse throw; the exception is
                                    // printed and that stage's date label keeps its layout text.
                                    String[] split = inputdate.split("T");
                                    String finaldate = split[0];
                                    try {
                                        Date date = inputFormat.parse(finaldate);
                                        outputDateStr = outputFormat.format(date);
                                        d1.setText(outputDateStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                    // Submitted means stages one and two are done. Stage two's
                                    // amount is AS_LoanAmount shown in coloanamt, and its date is
                                    // ASDate.
                                    if (c.equalsIgnoreCase("Application Submitted")) {
                                        //aytsbc
                                        v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        inputdate = aytsbcdate;
                                        String[] split = inputdate.split("T");
                                        String finaldate = split[0];
                                        try {
                                            Date date = inputFormat.parse(finaldate);
                                            outputDateStr = outputFormat.format(date);
                                            d1.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //as
                                        v2.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        // Unlike the other amount labels, this one starts with a
                                        // space and has no space before the colon. For example,
                                        // "50000" becomes " Loan Amount: 50000".
                                        coloanamt.setText(" Loan Amount: " + asloanamount);
                                        String inputdate1 = adate;
                                        String[] split1 = inputdate1.split("T");
                                        String finaldate1 = split1[0];
                                        try {
                                            Date date1 = inputFormat.parse(finaldate1);
                                            outputDateStr = outputFormat.format(date1);
                                            d2.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Sanctioned lights stages one to three. Stage three shows
                                    // SanctionAmount in flloanamt and the LSDate date.
                                    if (c.equalsIgnoreCase("Loan Sanctioned")) {
                                        //atsbc
                                        v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        inputdate = aytsbcdate;
                                        String[] split = inputdate.split("T");
                                        String finaldate = split[0];
                                        try {
                                            Date date = inputFormat.parse(finaldate);
                                            outputDateStr = outputFormat.format(date);
                                            d1.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }//as
                                        v2.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        coloanamt.setText(" Loan Amount: " + asloanamount);
                                        String inputdate1 = adate;
                                        String[] split1 = inputdate1.split("T");
                                        String finaldate1 = split1[0];
                                        try {
                                            Date date1 = inputFormat.parse(finaldate1);
                                            outputDateStr = outputFormat.format(date1);
                                            d2.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }//ls
                                        v3.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im3.setImageResource(R.drawable.leadflowsmile);
                                        // This label format is "Loan Amount : " followed by the
                                        // value, so "75000" becomes "Loan Amount : 75000".
                                        flloanamt.setText("Loan Amount : " + sanctionamount);
                                        String inputdate2 = sdate;
                                        String[] split2 = inputdate2.split("T");
                                        String finaldate2 = split2[0];
                                        try {
                                            Date date2 = inputFormat.parse(finaldate2);
                                            outputDateStr = outputFormat.format(date2);
                                            d3.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Disbursed lights stages one to four. Stage four shows
                                    // DisbursedAmount in lsloanamt and the LDDate date.
                                    if (c.equalsIgnoreCase("Loan Disbursed")) {
                                        //aytsbc
                                        v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        inputdate = aytsbcdate;
                                        String[] split = inputdate.split("T");
                                        String finaldate = split[0];
                                        try {
                                            Date date = inputFormat.parse(finaldate);
                                            outputDateStr = outputFormat.format(date);
                                            d1.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }//as
                                        v2.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        coloanamt.setText(" Loan Amount: " + asloanamount);
                                        String inputdate1 = adate;
                                        String[] split1 = inputdate1.split("T");
                                        String finaldate1 = split1[0];
                                        try {
                                            Date date1 = inputFormat.parse(finaldate1);
                                            outputDateStr = outputFormat.format(date1);
                                            d2.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //ls
                                        v3.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im3.setImageResource(R.drawable.leadflowsmile);
                                        flloanamt.setText("Loan Amount : " + sanctionamount);
                                        String inputdate2 = sdate;
                                        String[] split2 = inputdate2.split("T");
                                        String finaldate2 = split2[0];
                                        try {
                                            Date date2 = inputFormat.parse(finaldate2);
                                            outputDateStr = outputFormat.format(date2);
                                            d3.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }//ld
                                        v4.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im4.setImageResource(R.drawable.leadflowsmile);
                                        lsloanamt.setText("Loan Amount : " + disburssedamount);
                                        String inputdate3 = ddate;
                                        String[] split3 = inputdate3.split("T");
                                        String finaldate3 = split3[0];
                                        try {
                                            Date date3 = inputFormat.parse(finaldate3);
                                            outputDateStr = outputFormat.format(date3);
                                            d4.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                // A rejection marks stage five red and shows RejectionReason and
                                // RejectionDate. Earlier stages are then taken from the per-stage
                                // flags instead of being implied by the status.
                                if (c.equalsIgnoreCase("Loan Rejected")) {
                                    //final rejected
                                    v5.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.red));
                                    im5.setImageResource(R.drawable.redsmily);
                                    ldbank.setText("Remarks: " + rejectreasion);
                                    String inputdate4 = rjdate;
                                    String[] split4 = inputdate4.split("T");
                                    String finaldate4 = split4[0];
                                    try {
                                        Date date4 = inputFormat.parse(finaldate4);
                                        outputDateStr = outputFormat.format(date4);
                                        d5.setText(outputDateStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                     // Each flag counts only when its text is "true" ignoring
                                     // case, and the flags are checked independently, not as a
                                     // chain. So AYTSBCStatus "true", ASStatus "false" and
                                     // LSStatus "true" make stages one and three green while stage
                                     // two stays untouched.
                                     if (aytsbc.equalsIgnoreCase("true")) {
                                        //AYTSBC successful
                                        v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        inputdate = aytsbcdate;
                                        String[] split = inputdate.split("T");
                                        String finaldate = split[0];
                                        try {
                                            Date date = inputFormat.parse(finaldate);
                                            outputDateStr = outputFormat.format(date);
                                            d1.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (asprash.equalsIgnoreCase("true")) {
                                        //as successful
                                        v2.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        coloanamt.setText(" Loan Amount: " + asloanamount);
                                        String inputdate1 = adate;
                                        String[] split1 = inputdate1.split("T");
                                        String finaldate1 = split1[0];
                                        try {
                                            Date date1 = inputFormat.parse(finaldate1);
                                            outputDateStr = outputFormat.format(date1);
                                            d2.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (lsprash.equalsIgnoreCase("true")) {
                                        //ls successful
                                        v3.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im3.setImageResource(R.drawable.leadflowsmile);
                                        flloanamt.setText("Loan Amount : " + sanctionamount);
                                        String inputdate2 = sdate;
                                        String[] split2 = inputdate2.split("T");
                                        String finaldate2 = split2[0];
                                        try {
                                            Date date2 = inputFormat.parse(finaldate2);
                                            outputDateStr = outputFormat.format(date2);
                                            d3.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (ldprash.equalsIgnoreCase("true")){
                                        //ld successful
                                        v4.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im4.setImageResource(R.drawable.leadflowsmile);
                                        lsloanamt.setText("Loan Amount : " + disburssedamount);
                                        String inputdate3 = ddate;
                                        String[] split3 = inputdate3.split("T");
                                        String finaldate3 = split3[0];
                                        try {
                                            Date date3 = inputFormat.parse(finaldate3);
                                            outputDateStr = outputFormat.format(date3);
                                            d4.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // A lapsed application changes stage six's icon to red and fills
                                // its remark and date. No connector is recoloured for this stage.
                                // Stages one to four then follow the same flag checks as the
                                // rejection branch.
                                if (c.equalsIgnoreCase("Application Not Submitted/Time Lapsed")) {

                                     //6th tab
                                            im6.setImageResource(R.drawable.redsmily);
                                            dremark.setText("Remarks: "+ansTLReason);
                                            // The sixth date is read from ANS_TLDate, with the
                                            // same split-and-reformat steps as the other stages.
                                            String inputdate5= ansTLDate;
                                            String[] split5=inputdate5.split("T");
                                            String finaldate5 = split5[0];
                                            try {
                                                Date date5=inputFormat.parse(finaldate5);
                                                outputDateStr = outputFormat.format(date5);
                                                d6.setText(outputDateStr);
                                            }
                                            catch (Exception E)
                                            {
                                                E.printStackTrace();
                                            }
                                    //earlier stages
                                    if (aytsbc.equalsIgnoreCase("true")) {
                                        //AYTSBC successful
                                        v1.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im1.setImageResource(R.drawable.leadflowsmile);
                                        inputdate = aytsbcdate;
                                        String[] split = inputdate.split("T");
                                        String finaldate = split[0];
                                        try {
                                            Date date = inputFormat.parse(finaldate);
                                            outputDateStr = outputFormat.format(date);
                                            d1.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (asprash.equalsIgnoreCase("true")) {
                                        //as successful
                                        v2.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im2.setImageResource(R.drawable.leadflowsmile);
                                        coloanamt.setText(" Loan Amount: " + asloanamount);
                                        String inputdate1 = adate;
                                        String[] split1 = inputdate1.split("T");
                                        String finaldate1 = split1[0];
                                        try {
                                            Date date1 = inputFormat.parse(finaldate1);
                                            outputDateStr = outputFormat.format(date1);
                                            d2.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (lsprash.equalsIgnoreCase("true")) {
                                        //ls successful
                                        v3.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im3.setImageResource(R.drawable.leadflowsmile);
                                        flloanamt.setText("Loan Amount : " + sanctionamount);
                                        String inputdate2 = sdate;
                                        String[] split2 = inputdate2.split("T");
                                        String finaldate2 = split2[0];
                                        try {
                                            Date date2 = inputFormat.parse(finaldate2);
                                            outputDateStr = outputFormat.format(date2);
                                            d3.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (ldprash.equalsIgnoreCase("true")){
                                        //ld successful
                                        v4.setBackground(ContextCompat.getDrawable(InstantloanTrack.this, R.color.green));
                                        im4.setImageResource(R.drawable.leadflowsmile);
                                        lsloanamt.setText("Loan Amount : " + disburssedamount);
                                        String inputdate3 = ddate;
                                        String[] split3 = inputdate3.split("T");
                                        String finaldate3 = split3[0];
                                        try {
                                            Date date3 = inputFormat.parse(finaldate3);
                                            outputDateStr = outputFormat.format(date3);
                                            d4.setText(outputDateStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                    }
                    else {
                        // A non-TXN status code gives the user no feedback beyond the dialog
                        // closing.
                        pDialog.dismiss();
                    }

                }
                catch (Exception e) {
                    // Catches JSON errors from any entry, including a missing key, as well as
                    // errors from the widget updates. Rendering stops partway, and the dialog is
                    // closed.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures and HTTP error replies land here and only close the dialog; no
            // retry or message follows.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        })
        {   };
        // The request runs on the queue's own threads; newRequestQueue has already started the
        // queue.
        requestQueue.add(objectRequest);
    }
    /**
     * Each bottom-bar handler takes a View so the layout can bind it as a click handler. It opens
     * its destination and then finishes this activity, so pressing back there does not return to
     * the tracker.
     */
    public void Home(View view) {
        Intent intent = new Intent(InstantloanTrack.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(InstantloanTrack.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    /**
     * The Academy button leads to the how-to-use screen.
     */
    public void Academy(View view) {
        Intent intent = new Intent(InstantloanTrack.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    /**
     * The refer-and-earn button opens the passbook screen.
     */
    public void referearn(View view) {
        Intent intent = new Intent(InstantloanTrack.this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(InstantloanTrack.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    /**
     * Unlike the bottom-bar handlers, this starts nothing and just performs the normal back
     * action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * The null check covers the case where the extras were missing and submit never built a queue.
     * Stopping the queue halts its dispatchers once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
