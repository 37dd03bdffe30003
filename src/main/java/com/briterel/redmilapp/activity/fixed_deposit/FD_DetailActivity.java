/*
 * Shows the details of one fixed-deposit offering. It first fills the views from intent extras,
 * then sends two signed POST requests: one fetches the company's details and overwrites those
 * first values, the other fetches the company's cities for a searchable picker. Tapping the
 * thumbnail swaps it for a YouTube player that plays the video id returned with the details.
 * Button handlers pass the id, name, logo and link on to the sharing and comparison screens.
 * VLink, applink, CompanyName and VThambnail are filled by the details response and read later by
 * the player, sendlink and those handlers, so before that response they hold the intent values or
 * null.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FD_DetailActivity extends YouTubeBaseActivity {
    /**
     * Request code handed to YouTube's error dialog when player initialization fails with an error
     * the user can resolve.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * spinnerDialog2 is built only inside city()'s success response and stays null until then;
     * viewlistcity relies on its catch block for that case.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    String service, Termloan, AnualFee, ProcessingFee, AddressProof, IdentityProof, IOLPayment, IncomeProof, ProcessingTime;
    String profressional, salaried, businesss, limitt;
    ImageView showImageThumbnail, loanlogo;
    /**
     * loanid and companyID both come from the "loanid" extra; applink and CompanyName start as
     * extras and are replaced by the details response.
     */
    String loanid,companyID, applink, CompanyName, Amount, ROI, Tenure, logo,VThambnail, VLink,opid,fullprofile,fullloantype,serviceid;
    TextView nametext, amoutn, addressProof, itentityProof, tenure, procesingtime, salrid, business, professnl,limit,loantypealue, elig1, roi, additionalbenifit, helpTxt, docreq1, docreq2,docreq3,fees1,fees2,fees3,tgaudi1,tgaudi2;
    Button summit;
    /**
     * Holds the dialog shown by submit(); city() uses its own local dialog, so each response
     * dismisses only its own spinner.
     */
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    /**
     * Grows with every City value from the city response; city() runs once, from onCreate, so each
     * name is added once per response row.
     */
    ArrayList<String> citylist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__detail);
        //Intialisation
        nametext=findViewById(R.id.nametext);
        amoutn=findViewById(R.id.amoutn);
        addressProof=findViewById(R.id.addressProof);
        itentityProof=findViewById(R.id.itentityProof);
        showImageThumbnail=findViewById(R.id.showImageThumbnail);
        youTubePlayerView=findViewById(R.id.youTubePlayerView);
        roi=findViewById(R.id.roi);
        additionalbenifit=findViewById(R.id.additionalbenifit);
        summit=findViewById(R.id.summit);
        tenure=findViewById(R.id.tenure);
        procesingtime=findViewById(R.id.procesingtime);
        salrid=findViewById(R.id.salrid);
        business=findViewById(R.id.business);
        professnl=findViewById(R.id.professnl);
        loantypealue=findViewById(R.id.loantypealue);
        limit=findViewById(R.id.limit);
        loanlogo=findViewById(R.id.loanlogo);
        helpTxt=findViewById(R.id.helpTxt);
        elig1=findViewById(R.id.elig1);
        docreq1=findViewById(R.id.docreq1);
        docreq2=findViewById(R.id.docreq2);
        docreq3=findViewById(R.id.docreq3);
        fees1=findViewById(R.id.fees1);
        fees2=findViewById(R.id.fees2);
        fees3=findViewById(R.id.fees3);
        tgaudi1=findViewById(R.id.tgaudi1);
        tgaudi2=findViewById(R.id.tgaudi2);
        try{
            // getExtras() returns null when the activity starts without extras; the resulting
            // exception jumps to the outer catch, which then skips submit(), city() and the
            // thumbnail and player setup as well.
            loanid=getIntent().getExtras().getString("loanid");
            applink=getIntent().getExtras().getString("applink");
            CompanyName=getIntent().getExtras().getString("CompanyName");
            Amount=getIntent().getExtras().getString("Amount");
            ROI=getIntent().getExtras().getString("ROI");
            Tenure=getIntent().getExtras().getString("Tenure");
            logo=getIntent().getExtras().getString("logo");
            fullprofile=getIntent().getExtras().getString("profile");
            fullloantype=getIntent().getExtras().getString("tenure1");
            // Reads the same "loanid" key as loanid, so both requests send the same CompanyId.
            companyID=getIntent().getExtras().getString("loanid");
            //Set Value
            amoutn.setText(Amount);
            // Picasso loads the logo asynchronously; submit() later replaces it with the logo path
            // from the server.
            Picasso.with(this).load(logo).into(loanlogo);
            roi.setText(ROI);
            tenure.setText(Tenure);
            // salrid and loantypealue first show the profile and tenure1 extras; the details
            // response overwrites them with ratings and payment modes.
            salrid.setText(fullprofile);
            loantypealue.setText(fullloantype);

            nametext.setText(CompanyName);
            // submit() and city() each show their own non-cancelable dialog and share one
            // queue, so the two requests run side by side.
            submit();
            city();
            // The thumbnail is shown first and the player stays hidden until the user taps, so the
            // player is not initialized on open.
            showImageThumbnail.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
            showImageThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is the youtubekey1 string resource joined three times in a row.
                    String key=getString(R.string.youtubekey1)+getString(R.string.youtubekey1)+getString(R.string.youtubekey1);
                    showImageThumbnail.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    // mOnInitialized is assigned further down in onCreate, after this listener is
                    // registered; a tap cannot arrive before onCreate returns, so the field is set
                    // by then.
                    youTubePlayerView.initialize(key, mOnInitialized);
                }
            });
            try{
                mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        // VLink is filled only by the details response, so a tap before that
                        // response arrives passes the field's initial null.
                        youTubePlayer.loadVideo(VLink);
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                        // Errors the user can resolve open YouTube's own dialog; any other error
                        // is shown as a long toast of the result's text.
                        if (youTubeInitializationResult.isUserRecoverableError()) {
                            youTubeInitializationResult.getErrorDialog(FD_DetailActivity.this,RECOVERY_REQUEST ).show();
                        } else {
                            String errorMessage = youTubeInitializationResult.toString();
                            Toast.makeText(FD_DetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                };
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Creates the queue on first use and reuses it afterwards, so both requests share it and
     * onDestroy has only one queue to stop.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FD_DetailActivity.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is still null if onCreate failed before any request was made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Loads the cities for the company in loanid and prepares the city picker from them.
     */
    public void city() {
        final ProgressDialog pDialog;
        // Local and final so the anonymous callbacks below can dismiss this dialog without
        // touching the pDialog field used by submit().
        pDialog = new ProgressDialog(FD_DetailActivity.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getQueue();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("CompanyId",  loanid);
        // The checksum is computed from the endpoint name and the same id sent as CompanyId, so
        // the two values must change together.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ViewCompanyCity", loanid, "NA"));
        JSONObject jsonObj = new JSONObject(postParam);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/ViewCompanyCity", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response from its string form, giving an equal JSONObject that
                    // the code then reads.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Only a Statuscode of "TXN" counts as success; any other value just dismisses
                    // the dialog, and a missing key throws into the catch, which does the same.
                    if (jsonObject.getString("Statuscode").equals("TXN")){
                        pDialog.dismiss();
                        JSONArray array=jsonObject.getJSONArray("Data");
                        for (int i=0;i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);
                            String city=object.getString("City");
                            citylist.add(city);
                            // The picker is rebuilt for every row, and the instance from the last
                            // row is the one kept; an empty Data array leaves spinnerDialog2 null.
                            spinnerDialog2 =new SpinnerDialog(FD_DetailActivity.this,citylist,"Select or Search City",R.style.DialogAnimations_SmileWindow,"Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true); // for cancellable
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                }
                            });
                        }
                    }
                    else {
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
                // Network and HTTP errors only close the spinner, with no message shown.
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(objectRequest);
    }
    /**
     * Fetches the full details for companyID under ServiceId "7" and rewrites the screen from
     * them.
     */
    public void submit()
    {
        try{
            pDialog = new ProgressDialog(FD_DetailActivity.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue queue = getQueue();
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("ServiceId","7");
            postParam.put("CompanyId", companyID);
            // The checksum payload joins the service id and company id with a pipe; for companyID
            // "12" it is "7|12".
            postParam.put(ContentValue.checksum, MyUtils.encryption("ViewSingleCompanyDetailsForFixeddeposit","7|"+ companyID, "NA"));
            JSONObject jsonObj = new JSONObject(postParam);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.shop.example/api/ViewSingleCompanyDetailsForFixeddeposit", jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // As in city(), only "TXN" is treated as success; in every path below the
                        // dialog is dismissed.
                        if (jsonObject.getString("Statuscode").equals("TXN")){
                            JSONArray array=jsonObject.getJSONArray("Data");
                            // Each Data row overwrites the same views, so with several rows the
                            // last one wins, and an empty array changes nothing.
                            for (int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                CompanyName=object.getString("Bank_NBFCname");
                                String MinFDAmount=object.getString("MinFDAmount");
                                String MaxFDAmount=object.getString("MaxFDAmount");
                                String MinROI=object.getString("MinROI");
                                String MaxROI=object.getString("MaxROI");
                                String MinTenure=object.getString("MinTenure");
                                String MaxTenure=object.getString("MaxTenure");
                                VThambnail=object.getString("VThambnail");
                                // VLink is kept in a field because the player listener and
                                // sendlink read it later.
                                VLink=object.getString("VLink");
                                String logoPath=object.getString("Logo");
                                // From here on, the sharing handlers forward the server's FDLink
                                // instead of the applink extra.
                                applink=object.getString("FDLink");
                                String IdentityProof=object.getString("IdentityProof");
                                String AddressProof=object.getString("AddressProof");
                                // Each nested array holds objects whose key matches the array
                                // name; a missing key throws before any view for this row is
                                // changed.
                                JSONArray array_list=object.getJSONArray("Ratings");
                                ArrayList list_collection=new ArrayList();
                                for (int j = 0;j< array_list.length(); j++){
                                    JSONObject object_Collection=array_list.getJSONObject(j);
                                    String address=object_Collection.getString("Ratings");
                                    list_collection.add(address);
                                }
                                // Joins the items as bullet lines; ratings "AAA" and "AA+" give "•
                                // AAA\n• AA+\n", with a trailing newline; an empty array gives "".
                                String rates="";
                                for (int a = 0; a < list_collection.size(); a++) {
                                    rates += "\u2022 " + list_collection.get(a) + "\n";
                                }
                                // Payment modes follow the same collect-then-bullet pattern and
                                // end up in loantypealue.
                                JSONArray array_paymentmode=object.getJSONArray("Paymentmode");
                                ArrayList list_Paymentmode=new ArrayList();
                                for (int k = 0;k< array_paymentmode.length(); k++){
                                    JSONObject object_Payment=array_paymentmode.getJSONObject(k);
                                    String address=object_Payment.getString("Paymentmode");
                                    list_Paymentmode.add(address);
                                }
                                String Paymentmode="";
                                for (int b = 0; b < list_Paymentmode.size(); b++) {
                                    Paymentmode += "\u2022 " + list_Paymentmode.get(b) + "\n";
                                }
                                // Eligibility items are bulleted the same way into elig1.
                                JSONArray array_elig=object.getJSONArray("Eligibility");
                                ArrayList list_elig=new ArrayList();
                                for (int l = 0;l< array_elig.length(); l++){
                                    JSONObject object_elig=array_elig.getJSONObject(l);
                                    String address=object_elig.getString("Eligibility");
                                    list_elig.add(address);
                                }
                                String di="";
                                for (int c = 0; c < list_elig.size(); c++) {
                                    di += "\u2022 " + list_elig.get(c) + "\n";
                                }
                                // Additional benefits are bulleted the same way into
                                // additionalbenifit.
                                JSONArray array_benifites=object.getJSONArray("Aditionalbenefits");
                                ArrayList list_benifites=new ArrayList();
                                for (int m = 0;m< array_benifites.length(); m++){
                                    JSONObject object_benfits=array_benifites.getJSONObject(m);
                                    String add=object_benfits.getString("Aditionalbenefits");
                                    list_benifites.add(add);
                                }
                                String bb="";
                                for (int d = 0; d < list_benifites.size(); d++) {
                                    bb += "\u2022 " + list_benifites.get(d) + "\n";
                                }
                                // Views are written only after all four arrays parse, so a failed
                                // row leaves the earlier values on screen.
                                nametext.setText(CompanyName);
                                // Builds rupee ranges; MinFDAmount 1000 and MaxFDAmount 500000
                                // show as "₹1000 - ₹500000".
                                amoutn.setText("\u20B9"+MinFDAmount+" - \u20B9"+MaxFDAmount);
                                roi.setText(MinROI+"% - "+MaxROI+"%");
                                tenure.setText(MinTenure+" - "+MaxTenure+" Months");
                                salrid.setText(rates);
                                loantypealue.setText(Paymentmode);
                                elig1.setText(di);
                                additionalbenifit.setText(bb);
                                itentityProof.setText("Identy Proof : "+IdentityProof);
                                addressProof.setText("Adress Proof : "+AddressProof);
                                // Logo and VThambnail are relative paths, prefixed here with the
                                // service host before Picasso loads them.
                                Picasso.with(FD_DetailActivity.this).load("https://api.shop.example/"+logoPath).into(loanlogo);
                                Picasso.with(FD_DetailActivity.this).load("https://api.shop.example/"+VThambnail).into(showImageThumbnail);
                            }
                            // Dismissed once, after the loop, so the spinner stays up until every
                            // row is applied.
                            pDialog.dismiss();
                        }
                        else {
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
            queue.add(objectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the sharing screen with the button label "Submit"; the logo passed is the intent
     * extra, not the server logo.
     */
    public void enterlead(View view) {
        Intent intent=new Intent(FD_DetailActivity.this,FD_SharingDetail.class);
        intent.putExtra("service",service);
        intent.putExtra("loanid",loanid);
        intent.putExtra("applink",applink);
        intent.putExtra("button","Submit");
        intent.putExtra("CompanyName",CompanyName);
        intent.putExtra("logo",logo);
        startActivity(intent);
    }

    /**
     * Same screen as enterlead, but labelled for sending the FD application link to the customer.
     */
    public void enterlead2(View view) {
        Intent intent=new Intent(FD_DetailActivity.this,FD_SharingDetail.class);
        intent.putExtra("service",service);
        intent.putExtra("button","Send FD application link to customer");
        intent.putExtra("loanid",loanid);
        intent.putExtra("applink",applink);
        intent.putExtra("CompanyName",CompanyName);
        intent.putExtra("logo",logo);
        startActivity(intent);
    }

    /**
     * Same extras as enterlead, except that no "button" extra is set.
     */
    public void share(View view) {
        Intent intent=new Intent(FD_DetailActivity.this,FD_SharingDetail.class);
        intent.putExtra("service",service);
        intent.putExtra("CompanyName",CompanyName);
        intent.putExtra("loanid",loanid);
        intent.putExtra("logo",logo);
        intent.putExtra("applink",applink);
        startActivity(intent);
    }
    /**
     * Before the cities arrive spinnerDialog2 is null; the exception is caught, so the tap does
     * nothing.
     */
    public void viewlistcity(View view) {
        try{
            spinnerDialog2.showSpinerDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shares plain text through the system chooser, combining CompanyName with a YouTube watch
     * link built from VLink.
     */
    public void sendlink(View view) {
        try{
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"My application name");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\nWatch this video to understand, how to invest in Fixed deposit with " + CompanyName + "\n\n https://www.youtube.com/watch?v=" + VLink);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The ""+ prefix turns a null field into the text "null", while service, profile and tenure1
     * are passed as they are and may be null.
     */
    public void compareloan(View view) {
        Intent intent=new Intent(FD_DetailActivity.this, com.briterel.redmilapp.activity.fixed_deposit.FD_Compare_Offering.class);
        intent.putExtra("loanid",""+loanid);
        intent.putExtra("CompanyName",""+CompanyName);
        intent.putExtra("Amount",""+Amount);
        intent.putExtra("ROI",""+ROI);
        intent.putExtra("Tenure",""+Tenure);
        intent.putExtra("logo",""+logo);
        intent.putExtra("service",service);
        intent.putExtra("profile",fullprofile);
        intent.putExtra("tenure1",fullloantype);
        startActivity(intent);
    }

    /**
     * Delegates to the system back behaviour, so this button acts like the device back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}
