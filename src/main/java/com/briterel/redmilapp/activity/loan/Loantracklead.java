/*
 * Shows how far one loan lead has progressed, as a row of stages that turn green and get an icon
 * and a date. onCreate binds the views, reads the lead id from the launching intent and calls
 * submit, which posts that id with a checksum through a one-off Volley queue. On a "TXN" status
 * code, each Data entry's CurrentStatus picks the stages to fill. A forward status fills its own
 * stage and all earlier ones, while a denial marks its denial stage and fills earlier stages only
 * where that stage's flag reads "true". The other public methods switch to other screens.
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

/**
 * Keeps the lead id and every view reference as fields, so the anonymous response listener in
 * submit can fill them once the network call returns.
 */
public class Loantracklead extends AppCompatActivity {

    /**
     * Lead id from the "trackingid" intent extra. It is sent as LeadId and is also an input to the
     * checksum.
     */
    String trackid;
    /**
     * Detail labels: the customer name and service name, two denial remark lines, and, for each
     * stage, a bank line, a case type or remarks line, and an amount or requirement line.
     */
    TextView nameram,ldbank,cobank,stati,deniby,dremark,dremarkbnk,ldloanamt;
    TextView coloanamt,cocastype,flbank,flloanamt,lsbank,lsloanamt,flcastype;
    TextView lscastype,ldcastype;
    /**
     * Stage icons, where imk belongs to stage k. A reached stage gets the smiling drawable and a
     * denial stage gets the red one.
     */
    ImageView im1,im2,im3,im4,im5,im6,im7;
    /**
     * Date labels for stages 1 to 7, written in "dd MMM yyyy" form. A label keeps its layout text
     * when its stage is not reached or its date fails to parse.
     */
    TextView d1,d2,d3,d4,d5,d6,d7;
    /**
     * Stage views whose background turns green when the stage is reached, or red for stage 6 on a
     * customer denial.
     */
    View v1,v2,v3,v4,v5,v6,v7;
    /**
     * Created in submit and dismissed on every outcome path, since the user cannot cancel it.
     */
    ProgressDialog pDialog;
    TextView headername;
    /**
     * Shared header layout; its headername child receives the screen title.
     */
    View include;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_loantracklead);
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
        ldcastype = findViewById(R.id.ldcastype);
        nameram = findViewById(R.id.nameram);
        stati = findViewById(R.id.stati);
        deniby = findViewById(R.id.deniby);
        dremark = findViewById(R.id.dremark);
        dremarkbnk = findViewById(R.id.dremarkbnk);

        // The header id refers to an included view, so the title is looked up inside it rather
        // than on the activity.
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Loan Tracking");

        // Stage views, icons and date labels are numbered in step: vk, imogik and datek all belong
        // to stage k, which the response code relies on when it colours a stage.
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);




        im1 = findViewById(R.id.imogi1);
        im2 = findViewById(R.id.imogi2);
        im3 = findViewById(R.id.imogi3);
        im4 = findViewById(R.id.imogi4);
        im5 = findViewById(R.id.imogi5);
        im6 = findViewById(R.id.imogi6);
        im7 = findViewById(R.id.imogi7);

        d1 = findViewById(R.id.date1);
        d2 = findViewById(R.id.date2);
        d3 = findViewById(R.id.date3);
        d4 = findViewById(R.id.date4);
        d5 = findViewById(R.id.date5);
        d6 = findViewById(R.id.date6);
        d7 = findViewById(R.id.date7);

        // Anything thrown here, such as a missing extras bundle, is printed and swallowed, leaving
        // the layout defaults on screen and no request sent.
        try {
            Bundle extras = getIntent().getExtras();

            // getString returns null when the key is absent, and submit still runs with that null
            // id.
            trackid = extras.getString("trackingid");

            // The request starts only after every view above is bound, because the response
            // listener writes to them.
            submit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends one tracking request for trackid and fills the stage views from the reply. Each call
     * builds a new dialog and a new request queue.
     */
    public void submit(){
        // The field is replaced on each call, so the listeners dismiss whichever dialog the latest
        // call showed.
        pDialog = new ProgressDialog(this,R.style.MyTheme);
        String value =   "Loading....";
        pDialog.setMessage(value);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Not cancelable, so the dialog stays up until a listener dismisses it; every branch below
        // does that.
        pDialog.setCancelable(false);
        pDialog.show();
        // A queue made for this one request; both listeners stop it once a reply or an error
        // arrives.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Fixed endpoint; the request body is the JSON built below.
        String URL = "https://api.shop.example/api/LiveTrackingLoans";
        Map<String, String> params1 = new HashMap<>();

        // LeadId carries the tracking id. The key named by ContentValue.checksum carries a value
        // that MyUtils.encryption derives from the operation name, the id and "NA".
        params1.put("LeadId",trackid);
        params1.put(ContentValue.checksum, MyUtils.encryption("LiveTrackingLoans",trackid,"NA"));

        // The map becomes the JSON body of the POST.
        JSONObject jsonObj = new JSONObject(params1);

        // Volley delivers both callbacks on the main thread, which is what lets the listener
        // update views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue is stopped before parsing, so even a reply that later fails to parse
                // still releases it.
                queue.stop();
                try {
                    // Parses the reply's string form again into a new object, which the code below
                    // reads.
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    // getString throws if Statuscode is absent, and the catch below then dismisses
                    // the dialog.
                    String mainstatus = obj.getString("Statuscode");
                    // Only "TXN", compared case-sensitively, counts as success. Any other code
                    // just closes the dialog and leaves the screen unfilled.
                    if (mainstatus.equals("TXN")) {
                        // Dismissed before the entries are parsed, so a failure inside the loop
                        // still leaves the dialog closed; the outer catch dismisses it a second
                        // time.
                        pDialog.dismiss();
                        // Every entry writes to the same views, so with several entries the last
                        // one to set a view wins. An empty array leaves everything as laid out.
                        JSONArray array = obj.getJSONArray("Data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            // Per-stage flags, read as strings and compared against "true". They
                            // are consulted only in the two denial branches.
                            String cs = jsonObject.getString("CurrentStatus");
                            String ls = jsonObject.getString("LSStatus");
                            String cwbd = jsonObject.getString("CWBDStatus");
                            String fli = jsonObject.getString("FLIStatus");
                            String lsac = jsonObject.getString("LSacStatus");
                            String ld = jsonObject.getString("LDStatus");
                            String lddenid = jsonObject.getString("LDeniedStatus");

                            // Stage dates, each expected as a date, then "T", then a time; only
                            // the part before the first "T" is displayed.
                            String lsdt = jsonObject.getString("LSDate");
                            String cwbddt = jsonObject.getString("CWBDDate");
                            String flidt = jsonObject.getString("FLIDate");
                            String lsacdt = jsonObject.getString("LSacDate");
                            String lddt = jsonObject.getString("LDDate");
                            String lddn = jsonObject.getString("LDeniedDate");
                            String deniedbywho = jsonObject.getString("DeniedBy");
                            String denirem = jsonObject.getString("DRemarks");


                            // All fields are read up front, so a single missing key fails the
                            // whole entry. The outer catch then ends processing for this entry and
                            // any later ones.
                            String cwbddre = jsonObject.getString("CWBD_Requirement");
                            String cwbddre1 = jsonObject.getString("CWBD_Remarks");
                            String cwbddre2 = jsonObject.getString("LoanAmount");
                            String cwbbn = jsonObject.getString("CWBD_B_NBFC");


                            String amount = jsonObject.getString("LSAmount");
                            String amountl = jsonObject.getString("LDAmount");

                            // Keys containing spaces and slashes, such as "Customer Name", must
                            // match the reply exactly.
                            String name = jsonObject.getString("Customer Name");
                            String pref = jsonObject.getString("Preffered Bank/NBFC");
                            String statusse = jsonObject.getString("ServiceName");

                            String flib = jsonObject.getString("FLI_B_NBFC");
                            String flicast = jsonObject.getString("FLI_CaseType");
                            String fliloanamt = jsonObject.getString("FLI_LoanAmount");


                            String lsb = jsonObject.getString("LS_B_NBFC");
                            String lsc = jsonObject.getString("LS_CaseType");

                            String ldb = jsonObject.getString("LD_B_NBFC");
                            String ldc = jsonObject.getString("LD_CaseType");

                            // Name and service line are set for every entry, whatever its status.
                            nameram.setText(name);
                            stati.setText(statusse);
                            // Both formats use the device's default locale and time zone, and
                            // fresh instances are made for each entry.
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // Example: text of the form yyyy-MM-ddTHH:mm:ss is cut at "T" and
                            // parsed with yyyy-MM-dd. It is then shown as a two-digit day, short
                            // month name and four-digit year.
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                            // The status ifs are not chained with else, but they test distinct
                            // phrases case-insensitively, so at most one branch runs per entry. An
                            // unknown status fills only the name and service.
                            if (cs.equalsIgnoreCase("Lead Submitted")){

                                v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                // split returns the whole string as element 0 when it has no "T".
                                // An empty date yields an empty element, parse throws, and the
                                // empty catch leaves d1 unchanged.
                                String count[] = lsdt.split("T");
                                String cout = count[0];
                                try {
                                    // Only the leading date is parsed. This catch is empty, so bad
                                    // input is dropped silently.
                                    Date date = inputFormat.parse(cout);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d1.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                            }

                            // Second stage: repeats stage 1, then adds the coordination date and
                            // its bank, remarks and requirement lines. Each later forward branch
                            // repeats every earlier stage, so opening the screen at any status
                            // shows the full path up to it.
                            if (cs.equalsIgnoreCase("Co-Ordination With Banker Done")){

                                v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String count[] = lsdt.split("T");
                                String cout = count[0];
                                try {
                                    Date date = inputFormat.parse(cout);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d1.setText(outputDateStr2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                                // The stage 2 date comes from CWBDDate; its bank, remarks and
                                // requirement come from the CWBD fields read above.
                                v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String count1[] = cwbddt.split("T");
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d2.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                // Each label is a fixed English prefix joined to the raw field
                                // text.
                                cobank.setText("BANK/NBFC: "+cwbbn);
                                cocastype.setText("Remarks: "+cwbddre1);
                                coloanamt.setText("Requirment: "+cwbddre);
                            }

                            // Third stage: stages 1 and 2 as above, then the FLI bank, case type,
                            // loan amount and FLIDate.
                            if (cs.equalsIgnoreCase("File Logged In")) {
                                v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String count[] = lsdt.split("T");
                                String cout = count[0];
                                try {
                                    Date date = inputFormat.parse(cout);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d1.setText(outputDateStr2);
                                } catch (Exception e) {
                                }



                                v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String count1[] = cwbddt.split("T");
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d2.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                cobank.setText("BANK/NBFC: "+cwbbn);
                                cocastype.setText("Remarks: "+cwbddre1);
                                coloanamt.setText("Requirment: "+cwbddre);

                                // Stage 3 sets its text before parsing its date, so a bad date
                                // still leaves the bank and amount lines filled.
                                v3.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                flbank.setText("BANK/NBFC: "+flib);
                                flcastype.setText("Case Type: "+flicast);
                                flloanamt.setText("Loan Amount: "+fliloanamt);
                                String count2[] = flidt.split("T");
                                String cout2 = count2[0];
                                try {
                                    Date date = inputFormat.parse(cout2);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d3.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                            }

                            // Fourth stage: stages 1 to 3, then LSacDate with the LS bank, case
                            // type and the LSAmount value.
                            if (cs.equalsIgnoreCase("Loan Sanctioned")){
                                v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String count[] = lsdt.split("T");
                                String cout = count[0];
                                try {
                                    Date date = inputFormat.parse(cout);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d1.setText(outputDateStr2);
                                } catch (Exception e) {
                                }



                                v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String count1[] = cwbddt.split("T");
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d2.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                cobank.setText("BANK/NBFC: "+cwbbn);
                                cocastype.setText("Remarks: "+cwbddre1);
                                coloanamt.setText("Requirment: "+cwbddre);

                                v3.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                flbank.setText("BANK/NBFC: "+flib);
                                flcastype.setText("Case Type: "+flicast);
                                flloanamt.setText("Loan Amount: "+fliloanamt);
                                String count2[] = flidt.split("T");
                                String cout2 = count2[0];
                                try {
                                    Date date = inputFormat.parse(cout2);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d3.setText(outputDateStr2);
                                } catch (Exception e) {
                                }

                                // Stage 4 takes its date from LSacDate, while stage 1 uses LSDate;
                                // the two are separate fields.
                                v4.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im4.setImageResource(R.drawable.leadflowsmile);

                                String count3[] = lsacdt.split("T");
                                String cout3 = count3[0];
                                try {
                                    Date date = inputFormat.parse(cout3);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d4.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                lsbank.setText("BANK/NBFC: "+lsb);
                                lscastype.setText("Case Type: "+lsc);
                                lsloanamt.setText("Loan Amount: "+amount);
                            }

                            // Fifth stage: stages 1 to 4 as in the sanctioned branch, then LDDate
                            // with the LD bank, case type and LDAmount.
                            if (cs.equalsIgnoreCase("Loan Disbursed")){
                                v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String count[] = lsdt.split("T");
                                String cout = count[0];
                                try {
                                    Date date = inputFormat.parse(cout);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d1.setText(outputDateStr2);
                                } catch (Exception e) {
                                }



                                v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String count1[] = cwbddt.split("T");
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d2.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                cobank.setText("BANK/NBFC: "+cwbbn);
                                cocastype.setText("Remarks: "+cwbddre1);
                                coloanamt.setText("Requirment: "+cwbddre);

                                v3.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                flbank.setText("BANK/NBFC: "+flib);
                                flcastype.setText("Case Type: "+flicast);
                                flloanamt.setText("Loan Amount: "+fliloanamt);
                                String count2[] = flidt.split("T");
                                String cout2 = count2[0];
                                try {
                                    Date date = inputFormat.parse(cout2);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d3.setText(outputDateStr2);
                                } catch (Exception e) {
                                }

                                v4.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im4.setImageResource(R.drawable.leadflowsmile);

                                String count3[] = lsacdt.split("T");
                                String cout3 = count3[0];
                                try {
                                    Date date = inputFormat.parse(cout3);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d4.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                lsbank.setText("BANK/NBFC: "+lsb);
                                lscastype.setText("Case Type: "+lsc);
                                lsloanamt.setText("Loan Amount: "+amount);

                                // The last forward stage; stages 6 and 7 are set only by the
                                // denial branches.
                                v5.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                im5.setImageResource(R.drawable.leadflowsmile);


                                String count4[] = lddt.split("T");
                                String cout4 = count4[0];
                                try {
                                    Date date = inputFormat.parse(cout4);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d5.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                ldbank.setText("BANK/NBFC: "+ldb);
                                ldcastype.setText("Case Type: "+ldc);
                                ldloanamt.setText("Loan Amount: "+amountl);
                            }

                            // Bank denial: first sets the red icon, denial date and remark on
                            // stage 7. It then fills each earlier stage only where that stage's
                            // own flag is "true", so the timeline shows the stages the reply marks
                            // as reached.
                            if (cs.equalsIgnoreCase("Loan Denied By Bank/NBFC")){

                                // Stage 7's background is left as laid out; only its icon, date
                                // and remark change.
                                im7.setImageResource(R.drawable.redsmily);


                                // Both denial branches read the same LDeniedDate field.
                                String count1[] = lddn.split("T");
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d7.setText(outputDateStr2);
                                } catch (Exception e) {
                                }
                                // Shows DRemarks, the same field the customer-denial branch puts
                                // into dremark.
                                dremarkbnk.setText("Remarks: "+denirem);


                                // Each flag block mirrors the matching stage block of the forward
                                // branches, gated by that stage's flag.
                                if (ls.equalsIgnoreCase("true")){
                                    v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    String count[] = lsdt.split("T");
                                    String cout = count[0];
                                    try {
                                        Date date = inputFormat.parse(cout);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d1.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                }

                                // Flag checks are independent, so a reply can mark stage 3 without
                                // stage 2, for example.
                                if (cwbd.equalsIgnoreCase("true")){
                                    v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    String count5[] = cwbddt.split("T");
                                    String cout5 = count5[0];
                                    try {
                                        Date date = inputFormat.parse(cout5);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d2.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    cobank.setText("BANK/NBFC: "+cwbbn);
                                    cocastype.setText("Remarks: "+cwbddre1);
                                    coloanamt.setText("Requirment: "+cwbddre);
                                }


                                // Stage 3 text is filled only when FLIStatus reads "true";
                                // otherwise the layout text stays.
                                if (fli.equalsIgnoreCase("true")) {
                                    v3.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flbank.setText("BANK/NBFC: "+flib);
                                    flcastype.setText("Case Type: "+flicast);
                                    flloanamt.setText("Loan Amount: "+fliloanamt);
                                    String count2[] = flidt.split("T");
                                    String cout2 = count2[0];
                                    try {
                                        Date date = inputFormat.parse(cout2);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d3.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                }

                                // Stage 4 is gated by LSacStatus, not by LSStatus, which gates
                                // stage 1.
                                if (lsac.equalsIgnoreCase("true")){
                                    v4.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im4.setImageResource(R.drawable.leadflowsmile);

                                    String count3[] = lsacdt.split("T");
                                    String cout3 = count3[0];
                                    try {
                                        Date date = inputFormat.parse(cout3);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d4.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    lsbank.setText("BANK/NBFC: "+lsb);
                                    lscastype.setText("Case Type: "+lsc);
                                    lsloanamt.setText("Loan Amount: "+amount);
                                }

                                // Stage 5 is filled only when LDStatus reads "true".
                                if (ld.equalsIgnoreCase("true")){
                                    v5.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im5.setImageResource(R.drawable.leadflowsmile);


                                    String count4[] = lddt.split("T");
                                    String cout4 = count4[0];
                                    try {
                                        Date date = inputFormat.parse(cout4);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d5.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    ldbank.setText("BANK/NBFC: "+ldb);
                                    ldcastype.setText("Case Type: "+ldc);
                                    ldloanamt.setText("Loan Amount: "+amountl);
                                }
                            }

                            // Customer denial: stage 6 gets the red background, red icon, denial
                            // remark and date. It then gets the same flag-gated fill of stages 1
                            // to 5 as the bank-denial branch.
                            if (cs.equalsIgnoreCase("Loan Denied By Customer")){
                                // Stage 6 uses the red colour where reached stages use green.
                                v6.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.red));
                                im6.setImageResource(R.drawable.redsmily);

                                // The remark is set before the date is parsed, so it still shows
                                // when the date fails to parse.
                                String count1[] = lddn.split("T");
                                dremark.setText("Remarks: "+denirem);
                                String cout1 = count1[0];
                                try {
                                    Date date = inputFormat.parse(cout1);
                                    String outputDateStr2 = outputFormat.format(date);
                                    d6.setText(outputDateStr2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (ls.equalsIgnoreCase("true")){
                                    v1.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    String count[] = lsdt.split("T");
                                    String cout = count[0];
                                    try {
                                        Date date = inputFormat.parse(cout);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d1.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                }

                                // Same gating as in the bank-denial branch; each block writes only
                                // its own stage's views.
                                if (cwbd.equalsIgnoreCase("true")){
                                    v2.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    String count3[] = cwbddt.split("T");
                                    String cout3 = count3[0];
                                    try {
                                        Date date = inputFormat.parse(cout3);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d2.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    cobank.setText("BANK/NBFC: "+cwbbn);
                                    cocastype.setText("Remarks: "+cwbddre1);
                                    coloanamt.setText("Requirment: "+cwbddre);
                                }


                                if (fli.equalsIgnoreCase("true")) {
                                    v3.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flbank.setText("BANK/NBFC: "+flib);
                                    flcastype.setText("Case Type: "+flicast);
                                    flloanamt.setText("Loan Amount: "+fliloanamt);
                                    String count2[] = flidt.split("T");
                                    String cout2 = count2[0];
                                    try {
                                        Date date = inputFormat.parse(cout2);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d3.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                }



                                if (lsac.equalsIgnoreCase("true")){
                                    v4.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im4.setImageResource(R.drawable.leadflowsmile);

                                    String count3[] = lsacdt.split("T");
                                    String cout3 = count3[0];
                                    try {
                                        Date date = inputFormat.parse(cout3);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d4.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    lsbank.setText("BANK/NBFC: "+lsb);
                                    lscastype.setText("Case Type: "+lsc);
                                    lsloanamt.setText("Loan Amount: "+amount);
                                }

                                // Stage 5 here also depends on LDStatus reading "true".
                                if (ld.equalsIgnoreCase("true")){
                                    v5.setBackground(ContextCompat.getDrawable(Loantracklead.this, R.color.green));
                                    im5.setImageResource(R.drawable.leadflowsmile);


                                    String count4[] = lddt.split("T");
                                    String cout4 = count4[0];
                                    try {
                                        Date date = inputFormat.parse(cout4);
                                        String outputDateStr2 = outputFormat.format(date);
                                        d5.setText(outputDateStr2);
                                    } catch (Exception e) {
                                    }
                                    ldbank.setText("BANK/NBFC: "+ldb);
                                    ldcastype.setText("Case Type: "+ldc);
                                    ldloanamt.setText("Loan Amount: "+amountl);
                                }


                            }



                        }
                    } else {
                        // Non-TXN reply: nothing on screen changes except that the dialog closes.
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Reached by any JSON error, missing key or other exception during the update.
                    // Views already set keep their new values.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            // Network, timeout or HTTP error: the queue is stopped and the dialog closed, leaving
            // the screen unfilled.
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                pDialog.dismiss();
            }
        })  {
        };

        // Adding request to request queue
        queue.add(jsonObjReq);
    }

    /**
     * The navigation handlers take a View, which is the form a layout onClick attribute needs.
     * Each starts its target screen and finishes this one, so back does not return here. This one
     * opens maindrawer.
     */
    public void Home(View view) {
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens BottemWallet and finishes this screen.
     */
    public void bottomwallet(View view) {
        Intent intent =new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens howuseapplication and finishes this screen.
     */
    public void Academy(View view) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the Passbook screen and finishes this one.
     */
    public void referearn(View view) {
        Intent intent =new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens Bottomhelp and finishes this screen.
     */
    public void help(View view) {
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }

    /**
     * Header back control: hands off to the standard back handling instead of starting a new
     * screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
