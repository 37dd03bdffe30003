/*
 * Shows two fixed-deposit offers side by side so the user can compare them. onCreate binds the
 * views and, when extras are supplied, fills the first column from them. It then calls submit(),
 * which loads the company names into both hint spinners. Picking a name runs compareloan1() or
 * compareloan2(). Each one re-requests the same company list, finds the entry with that name,
 * fills its column, and rebinds that column's detail and share buttons. The shared pDialog field
 * and the lazily created compareQueue link these requests, and onDestroy stops that queue.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Column one uses the views ending in 1 (plus logoimage, detailbn1 and Submit); column two uses
 * those ending in 2 (plus logoimage2, detailbn2 and submit2).
 */
public class FD_Compare_Offering extends AppCompatActivity {
    /**
     * Both spinners are filled from companynamelist in submit(). A pick in loanname1 drives column
     * one and a pick in loanname2 drives column two.
     */
    Spinner loanname1,loanname2;
    /**
     * The profile views show the bulleted "Ratings" list of the chosen company and the loantype
     * views show its bulleted "Paymentmode" list.
     */
    TextView  amount1, roi1,  tenure1 , profile1 , amount2, roi2,  tenure2 , profile2,loantype2,loantype1;
    /**
     * Reassigned each time submit(), compareloan1() or compareloan2() starts a request, so every
     * response callback dismisses whichever dialog the field holds when that callback runs.
     */
    ProgressDialog pDialog;
    /**
     * Created on first use by getCompareQueue() and shared by both compare methods; stopped in
     * onDestroy.
     */
    private RequestQueue compareQueue;
    ImageView logoimage,logoimage2;

    /**
     * The "Id" of the offer shown in each column, set either from the "loanid" extra or when a
     * compare response matches the picked company. Each share button reads it when clicked.
     */
    String loanid,loanid2;
    Button detailbn1,submit2,detailbn2,Submit;
    /**
     * Filled in response order with every "Bank_NBFCname" from submit(), and passed to both hint
     * adapters as the same list object.
     */
    ArrayList<String> companynamelist=new ArrayList<>();
    /**
     * selectedcompany1/2 hold the last spinner picks and are matched case-insensitively against
     * names in the compare responses. logo3 and logo2 are the full logo URLs sent by the share
     * buttons of columns one and two.
     */
    String logo2,selectedcompany1,selectedcompany2,logo3;
    /**
     * Sent as "ServiceId" in every request and used in each checksum, so all three requests ask
     * for the same list.
     */
    String  serviceid="7",appLink;
    /**
     * Binds all views, optionally prefills column one from the intent, then always starts the
     * company-list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set first, because the findViewById calls below would return null
        // without it.
        setContentView(R.layout.activity_fd__compare__offering);
        logoimage=(ImageView) findViewById(R.id.logoimage);
        amount1=(TextView) findViewById(R.id.amount1);
        roi1=(TextView) findViewById(R.id.roi1);
        detailbn1=(Button)findViewById(R.id.detailbn1);
        tenure1=(TextView) findViewById(R.id.tenure1);
        profile1=(TextView) findViewById(R.id.profile1);
        logoimage2=(ImageView) findViewById(R.id.logoimage2);
        loantype1=(TextView)findViewById(R.id.loantype1);
        amount2=(TextView) findViewById(R.id.amount2);
        roi2=(TextView) findViewById(R.id.roi2);
        detailbn2=(Button)findViewById(R.id.detailbn2);
        tenure2=(TextView) findViewById(R.id.tenure2);
        profile2=(TextView) findViewById(R.id.profile2);
        loantype2=(TextView)findViewById(R.id.loantype2);
        Submit=(Button)findViewById(R.id.Submit);
        loanname1=(Spinner) findViewById(R.id.loanname);
        submit2=(Button)findViewById(R.id.submit2);
        loanname2=(Spinner) findViewById(R.id.loanname2);

        // There are two entry modes. With extras, column one is filled from the caller; without
        // extras, both columns are picked from the spinners.
        try {
            // The prefill happens only when the caller passed extras. Without them both columns
            // stay empty until a spinner pick.
            if (getIntent().getExtras() != null) {

                // Defaults to "" when the key is missing, which keeps the emptiness check below
                // from seeing null.
                loanid =getIntent().getExtras().getString("loanid","");

                appLink = getIntent().getExtras().getString("applink","");
                String CompanyName=getIntent().getExtras().getString("CompanyName");
                final String Amount=getIntent().getExtras().getString("Amount");
                final String ROI=getIntent().getExtras().getString("ROI");
                final String Tenure=getIntent().getExtras().getString("Tenure");
                final String logo=getIntent().getExtras().getString("logo");
                final String profile=getIntent().getExtras().getString("profile");

                // The "tenure1" extra carries the payment-mode text and goes into loantype1.
                // compareloan1() uses the same key for the same text when it opens the detail
                // screen.
                final String loantype=getIntent().getExtras().getString("tenure1");
                amount1.setText(Amount);
                roi1.setText(ROI);
                tenure1.setText(Tenure);
                profile1.setText(profile);
                loantype1.setText(loantype);
                // Picasso loads the logo URL asynchronously into the first column's image.
                Picasso.with(this).load(logo).into(logoimage);

                // The buttons are wired only when a non-empty id was passed. Otherwise the user is
                // asked to pick a company from the spinner.
                if (!loanid.equalsIgnoreCase("")) {
                    detailbn1.setEnabled(true);

                    // Sends every prefilled value back out under the keys it was read from, plus
                    // service "7", so the detail screen gets the same offer.
                    detailbn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(FD_Compare_Offering.this,FD_DetailActivity.class);

                            intent.putExtra("service","7");
                            intent.putExtra("profile",profile);
                            intent.putExtra("tenure1",loantype);
                            intent.putExtra("applink",appLink);
                            // Prefixing "" yields the string form of loanid as it stands when the
                            // button is clicked.
                            intent.putExtra("loanid",""+loanid);
                            intent.putExtra("CompanyName",CompanyName);
                            intent.putExtra("Amount",Amount);
                            intent.putExtra("ROI",ROI);
                            intent.putExtra("Tenure",Tenure);
                            intent.putExtra("logo",logo);
                            startActivity(intent);
                        }
                    });

                    // The share button sends only the service, id, logo and app link, not the
                    // figures shown in the column.
                    Submit.setEnabled(true);
                    Submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(FD_Compare_Offering.this,FD_SharingDetail.class);
                            intent.putExtra("service","7");
                            intent.putExtra("loanid",loanid);
                            intent.putExtra("logo",logo);
                            intent.putExtra("applink",appLink);

                            startActivity(intent);
                        }
                    });

                } else {
                    // The column keeps whatever text the extras supplied, but its buttons get no
                    // click handlers here.
                    Toast.makeText(this, "Select Company to Compare", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            // A failure during the prefill is only printed, and submit() below still runs, so the
            // spinners load anyway.
            e.printStackTrace();
        }
        // The company list is fetched in both modes so that the spinners can be picked.
        submit();

    }
    /**
     * Posts ServiceId and checksum to the company-details endpoint and, on a "TXN" status, adds
     * each "Bank_NBFCname" to companynamelist and sets up both hint spinners. The modal dialog
     * blocks input until a response or an error dismisses it.
     */
    private void submit() {
        pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
        // Uses a fresh queue of its own rather than compareQueue, so stopping compareQueue in
        // onDestroy does not affect this request.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://api.fdservice.example/api/ViewCompanyDetailsForFixeddeposit";
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("ServiceId",serviceid);
        // The checksum comes from MyUtils.encryption with the method name, the service id and
        // "NA", and is sent under the ContentValue.checksum key next to ServiceId.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForFixeddeposit", serviceid, "NA"));

        // The map becomes the JSON body, for example {"ServiceId":"7", <checksum key>: <value>}.
        JSONObject jsonObject = new JSONObject(postParam);
        System.out.println("FD CGECKSUM "+jsonObject);
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "Statuscode" or "Data" key makes getString or getJSONArray throw,
                    // and the catch below then dismisses the dialog.
                    JSONObject jsonRootObject = new JSONObject(String.valueOf(response));

                    String status =jsonRootObject.getString("Statuscode");
                    // Any status other than "TXN" dismisses the dialog and shows a message. The
                    // spinners stay empty.
                    if(status.equals("TXN")) {
                        JSONArray data = jsonRootObject.getJSONArray("Data");
                        // Builds both spinners inside the loop. Because the adapters share
                        // companynamelist, the setup after the last entry sees every name. With an
                        // empty "Data" array neither spinner is set up.
                        for(int i=0;i<data.length();i++) {
                            JSONObject company        = data.getJSONObject(i);
                            String name              = company.getString("Bank_NBFCname");
                            companynamelist.add(name);

                            // HintSpinner shows "Select Company" as a hint entry. The callback
                            // receives the real item, so the hint itself does not start a
                            // comparison.
                            new HintSpinner<>(
                                    loanname1,
                                    new HintAdapter<String>(FD_Compare_Offering.this, "Select Company", companynamelist),
                                    new HintSpinner.Callback<String>() {
                                        @Override
                                        public void onItemSelected(int position, String itemAtPosition) {
                                            // The picked name is stored before compareloan1()
                                            // runs, because its response handler matches entries
                                            // against this field.
                                            selectedcompany1=itemAtPosition.toString();
                                            compareloan1();
                                        }
                                    }).init();

                            new HintSpinner<>(
                                    loanname2,
                                    new HintAdapter<String>(FD_Compare_Offering.this, "Select Company", companynamelist),
                                    new HintSpinner.Callback<String>() {
                                        @Override
                                        public void onItemSelected(int position, String itemAtPosition) {
                                            selectedcompany2=itemAtPosition.toString();
                                            compareloan2();
                                        }
                                    }).init();

                        };
                        System.out.println(data);
                        // The dialog is dismissed only after the loop, so a getString failure on
                        // any entry dismisses it through the catch instead.
                        pDialog.dismiss();
                    }else {

                        pDialog.dismiss();
                        Toast.makeText(FD_Compare_Offering.this, "Unable to load companies", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the dialog, leaving the spinners empty with
                // no message.
                pDialog.dismiss();
            }
        }) {
        };

        queue.add(jsonObjectRequest1);
    }
    /**
     * Fetches the full company list again and fills column one from the entry whose
     * "Bank_NBFCname" equals selectedcompany1, ignoring case. No entry is filtered out on the
     * server side; the match happens entirely in the loop below.
     */
    private void compareloan1() {
        try {
            pDialog = new ProgressDialog(FD_Compare_Offering.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            // Reuses the shared queue, so repeated picks do not create a new queue each time.
            RequestQueue queue = getCompareQueue();
            String url = "https://api.fdservice.example/api/ViewCompanyDetailsForFixeddeposit";
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("ServiceId", serviceid);
            postParam.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForFixeddeposit", serviceid, "NA"));

            JSONObject jsonObject = new JSONObject(postParam);
            // The request body is identical to the one in submit(); only the response handling
            // differs.
            JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("View Details "+response);
                        JSONObject jsonRootObject = new JSONObject(String.valueOf(response));

                        String status =jsonRootObject.getString("Statuscode");
                        // Any status other than "TXN" just closes the dialog, and the column keeps
                        // its previous contents.
                        if(status.equals("TXN")) {
                            JSONArray data = jsonRootObject.getJSONArray("Data");
                            // The loop does not stop at a match. If two entries match the name,
                            // the later one's values are the ones left in the column and in
                            // loanid.
                            for(int i=0;i<data.length();i++) {
                                JSONObject company        = data.getJSONObject(i);
                                String name=company.getString("Bank_NBFCname");
                                // The fields are read for every entry before the name check, so a
                                // missing key in any entry throws and ends the loop, even when
                                // that entry is not the picked one.
                                String   MinFDAmount      = company.getString("MinFDAmount");
                                String   MaxFDAmount      = company.getString("MaxFDAmount");
                                String   ROILow            = company.getString("MinROI");
                                String   ROIHigh        = company.getString("MaxROI");
                                String   TenureTerm           = company.getString("MinTenure");
                                String   TenureLength      = company.getString("MaxTenure");
                                // These two values are not stored, but getString still throws when
                                // either key is absent.
                                company.getString("VThambnail");
                                company.getString("FDLink");
                                // Each element of "Ratings" is an object whose own "Ratings" field
                                // holds the text.
                                JSONArray eligibility      = company.getJSONArray("Ratings");
                                final ArrayList<String> ratings=new ArrayList<>();
                                for(int j=0;j<eligibility.length();j++) {
                                    JSONObject companyrating        = eligibility.getJSONObject(j);
                                    String Ratings   = companyrating.getString("Ratings");
                                    ratings.add(Ratings);


                                }
                                // Each rating becomes a bullet line. For example, ratings "AAA"
                                // and "AA+" give "• AAA\n• AA+\n". An empty array leaves the text
                                // "".
                                String eligibilityText="";
                                for(int j=0;j<ratings.size();j++){
                                    eligibilityText+="\u2022 "+ratings.get(j)+"\n";
                                }

                                // Same pattern as the ratings: each object's "Paymentmode" field
                                // becomes one bullet line.
                                JSONArray paymentmode = company.getJSONArray("Paymentmode");
                                final ArrayList<String> paymentmode1=new ArrayList<>();
                                for(int k=0;k<paymentmode.length();k++) {
                                    JSONObject paymentmode2        = paymentmode.getJSONObject(k);
                                    String Paymentmode   = paymentmode2.getString("Paymentmode");
                                    paymentmode1.add(Paymentmode);


                                }
                                String paymentModeText="";
                                for(int k=0;k<paymentmode1.size();k++){
                                    paymentModeText+="\u2022 "+paymentmode1.get(k)+"\n";
                                }


                                // The server gives "Logo" as a path that is appended to the API
                                // host to form the image URL.
                                String   Logo              ="https://api.fdservice.example/"+company.getString("Logo");
                                // Case-insensitive comparison: a pick of "abc bank" matches an
                                // entry named "ABC Bank".
                                if (selectedcompany1.equalsIgnoreCase(name)){
                                    // Kept in a field so the share button can send the logo URL
                                    // when it is clicked later.
                                    logo3 ="https://api.fdservice.example/"+company.getString("Logo");

                                    Picasso.with(FD_Compare_Offering.this).load(Logo).into(logoimage);
                                    // Overwrites any id that came from the intent, so the first
                                    // column's share button then sends the picked offer's id.
                                    loanid = company.getString("Id");
                                    amount1.setText(MinFDAmount+" - "+MaxFDAmount);
                                    // For MinROI "6.5" and MaxROI "7.2" this gives "6.5%-7.2%";
                                    // for tenures "12" and "60" the next line gives "12 - 60
                                    // Months".
                                    String roi=ROILow+"%-"+ROIHigh+"%";
                                   String tenure=TenureTerm+" - "+TenureLength+" Months";
                                    roi1.setText(ROILow+"%-"+ROIHigh+"%");
                                    tenure1.setText(TenureTerm+" - "+TenureLength+" Months");
                                    String finalEligibilitye=eligibilityText;
                                    String finalTargetAudiencee=paymentModeText;
                                    profile1.setText(finalEligibilitye);
                                    loantype1.setText(finalTargetAudiencee);
                                    detailbn1.setEnabled(true);
                                    // Replaces any earlier listener, including the one set from
                                    // the intent extras. The values it sends are fixed now, and
                                    // the JSON fields are read from this entry on click.
                                    detailbn1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(FD_Compare_Offering.this, FD_DetailActivity.class);
                                            try {
                                            intent.putExtra("service", "7");
                                            intent.putExtra("profile", finalEligibilitye);
                                            intent.putExtra("tenure1", finalTargetAudiencee);
                                                intent.putExtra("applink",""+company.getString("FDLink"));
                                                intent.putExtra("loanid",""+company.getString("Id"));
                                                intent.putExtra("CompanyName",""+company.getString("Bank_NBFCname"));
                                                intent.putExtra("Amount",MinFDAmount+" - "+MaxFDAmount);
                                                intent.putExtra("ROI",roi);
                                                intent.putExtra("Tenure",tenure);
                                                intent.putExtra("logo","https://api.fdservice.example/"+company.getString("Logo"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);
                                        }
                                    });

                                    // The share button sends the link and name from this entry,
                                    // together with the loanid and logo3 fields as they stand at
                                    // click time.
                                    Submit.setEnabled(true);
                                    Submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(FD_Compare_Offering.this,FD_SharingDetail.class);

                                            intent.putExtra("service","7");

                                            try {
                                                intent.putExtra("applink",""+company.getString("FDLink"));
                                                intent.putExtra("CompanyName",""+company.getString("Bank_NBFCname"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            intent.putExtra("loanid",loanid);

                                            intent.putExtra("logo",logo3);

                                            startActivity(intent);
                                        }
                                    });

                                }

                            };
                            // Reached after the whole list has been scanned. If no name matched,
                            // the column is left unchanged and only the dialog closes.
                            pDialog.dismiss();
                        }else {

                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
            };

            queue.add(jsonObjectRequest1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }    private void compareloan2() {
        // Mirror of compareloan1() for the second column: it matches selectedcompany2 and writes
        // to the "2" views, logo2 and loanid2, and to detailbn2 and submit2 instead of Submit.
        try {
            pDialog = new ProgressDialog(FD_Compare_Offering.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            // Shares compareQueue with compareloan1(), so requests for both columns can be in
            // flight on the same queue.
            RequestQueue queue = getCompareQueue();
            String url = "https://api.fdservice.example/api/ViewCompanyDetailsForFixeddeposit";
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("ServiceId", serviceid);
            postParam.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyDetailsForFixeddeposit", serviceid, "NA"));

            JSONObject jsonObject = new JSONObject(postParam);
            JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(String.valueOf(response));

                        String status =jsonRootObject.getString("Statuscode");
                        if(status.equals("TXN")) {
                            JSONArray data = jsonRootObject.getJSONArray("Data");
                            for(int i=0;i<data.length();i++) {
                                // Declared final so the click listeners below can read the entry's
                                // JSON fields when clicked.
                                final JSONObject company        = data.getJSONObject(i);
                                String name=company.getString("Bank_NBFCname");
                                String   MinFDAmount      = company.getString("MinFDAmount");
                                String   MaxFDAmount      = company.getString("MaxFDAmount");
                                String   ROILow            = company.getString("MinROI");
                                String   ROIHigh        = company.getString("MaxROI");
                                String   TenureTerm           = company.getString("MinTenure");
                                String   TenureLength      = company.getString("MaxTenure");
                                company.getString("VThambnail");
                                company.getString("FDLink");
                                JSONArray eligibility      = company.getJSONArray("Ratings");
                                final ArrayList<String> ratings=new ArrayList<>();
                                for(int j=0;j<eligibility.length();j++) {
                                    JSONObject companyrating        = eligibility.getJSONObject(j);
                                    String Ratings   = companyrating.getString("Ratings");
                                    ratings.add(Ratings);


                                }
                                String eligibilityText="";
                                for(int j=0;j<ratings.size();j++){
                                    eligibilityText+="\u2022 "+ratings.get(j)+"\n";
                                }

                                JSONArray paymentmode = company.getJSONArray("Paymentmode");
                                final ArrayList<String> paymentmode1=new ArrayList<>();
                                for(int k=0;k<paymentmode.length();k++) {
                                    JSONObject paymentmode2        = paymentmode.getJSONObject(k);
                                    String Paymentmode   = paymentmode2.getString("Paymentmode");
                                    paymentmode1.add(Paymentmode);


                                }
                                String paymentModeText="";
                                for(int k=0;k<paymentmode1.size();k++){
                                    paymentModeText+="\u2022 "+paymentmode1.get(k)+"\n";
                                }
                                String   Logo              ="https://api.fdservice.example/"+company.getString("Logo");
                                // With duplicate matching names, the last matching entry wins, as
                                // in column one.
                                if (selectedcompany2.equalsIgnoreCase(name)){
                                    logo2 ="https://api.fdservice.example/"+company.getString("Logo");
                                    Picasso.with(FD_Compare_Offering.this).load(Logo).into(logoimage2);
                                    // Read by the second share button at click time, so a later
                                    // pick changes what that button sends.
                                    loanid2 = company.getString("Id");
                                    String roi=ROILow+"%-"+ROIHigh+"%";
                                    String tenure=TenureTerm+" - "+TenureLength+" Months";
                                    amount2.setText(MinFDAmount+" - "+MaxFDAmount);
                                    roi2.setText(ROILow+"%-"+ROIHigh+"%");
                                    tenure2.setText(TenureTerm+" - "+TenureLength+" Months");
                                    String finalEligibilitye=eligibilityText;
                                    String finalTargetAudiencee=paymentModeText;
                                    profile2.setText(finalEligibilitye);
                                    loantype2.setText(finalTargetAudiencee);
                                    detailbn2.setEnabled(true);
                                    detailbn2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(FD_Compare_Offering.this, FD_DetailActivity.class);
                                            try {
                                            intent.putExtra("service", "7");
                                            intent.putExtra("profile", finalEligibilitye);
                                            intent.putExtra("tenure1", finalTargetAudiencee);
                                                intent.putExtra("applink",""+company.getString("FDLink"));
                                                intent.putExtra("loanid",""+company.getString("Id"));
                                                intent.putExtra("CompanyName",""+company.getString("Bank_NBFCname"));
                                                intent.putExtra("Amount",MinFDAmount+" - "+MaxFDAmount);
                                                intent.putExtra("ROI",roi);
                                                intent.putExtra("Tenure",tenure);
                                                intent.putExtra("logo","https://api.fdservice.example/"+company.getString("Logo"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    // The second column has its own share button, which sends
                                    // loanid2 and logo2 rather than the first column's fields.
                                    submit2.setEnabled(true);
                                    submit2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(FD_Compare_Offering.this,FD_SharingDetail.class);

                                            intent.putExtra("service","7");

                                            try {
                                                intent.putExtra("applink",""+company.getString("FDLink"));
                                                intent.putExtra("CompanyName",""+company.getString("Bank_NBFCname"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            intent.putExtra("loanid",loanid2);

                                            intent.putExtra("logo",logo2);

                                            startActivity(intent);
                                        }
                                    });

                                }

                            };


                            // Dismissed after the full scan whether or not a name matched.
                            pDialog.dismiss();

                        }else {

                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
            };

            queue.add(jsonObjectRequest1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Takes a View so it can serve as a click handler. Each bottom-bar handler starts its screen
     * and finishes this activity, so back does not return here.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();

    }

    /**
     * Opens BottemWallet and closes this comparison.
     */
    public void bottomwallet(View view) {
        startActivity(new Intent(this,BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this,BottomAcademy.class));
        finish();
    }

    /**
     * Despite its name, this handler opens Passbook.
     */
    public void referearn(View view) {
        startActivity(new Intent(this,Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this,Bottomhelp.class));
        finish();
    }
    /**
     * Delegates to the standard back handling, which closes this screen.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Creates the queue on the first comparison only; later calls return the same instance until
     * onDestroy stops it.
     */
    private RequestQueue getCompareQueue() {
        if (compareQueue == null) {
            compareQueue = Volley.newRequestQueue(FD_Compare_Offering.this);
        }
        return compareQueue;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no spinner pick ever happened, so no queue was
        // created.
        if (compareQueue != null) {
            compareQueue.stop();
        }
        super.onDestroy();
    }
}
