/*
 * Shows the details of one loan offer. onCreate reads the offer fields passed in the launching
 * Intent, fills the summary views, then sends two POST requests through a single lazily created
 * Volley queue. submit() fetches the company's documents, fees, eligibility, target audience and
 * video id, and city() fetches the cities it serves into a searchable dialog. The video id that
 * submit() stores is shared by the YouTube listener and by sendlink(), so both rely on that
 * response having arrived. The remaining public methods take a View and either open other screens
 * with the offer's extras or share the video link, and onDestroy stops the shared queue.
 */
package com.briterel.redmilapp.activity.loan;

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

public class LoanINDetails extends YouTubeBaseActivity {

    /**
     * Progress spinner for submit() only; city() builds its own local dialog, so each request
     * dismisses its own spinner regardless of the other.
     */
    ProgressDialog pDialog;
    /**
     * spinnerDialog2 is assigned only when city() receives at least one city, and stays null until
     * then.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    /**
     * Offer values: the summary fields come from the launching Intent, while the document, fee,
     * processing-time and VLink fields are filled by submit()'s response.
     */
    String Amount,ROI,Tenure,logo,CompanyName,serviceid,opid,
            service,applink,
            IdentityProof,AddressProof,IncomeProof,VThambnail,VLink,businesss,profressional,
            salaried,fullprofile,fullloantype,ProcessingFee,
            AnualFee,IOLPayment,eligblity,Termloan,limitt,ProcessingTime,loanid;
    ImageView showImageThumbnail,loanlogo;
    TextView nametext,limit,amoutn,tgaudi1,tgaudi2,tenure,loantypealue,business,professnl,
            salrid,procesingtime,roi,
            elig1,elig2,elig3,elig4,fees1,fees2,fees3,docreq1,docreq2,docreq3,helpTxt;
    /**
     * Request code handed to the YouTube error dialog when player initialization fails in a
     * recoverable way.
     */
    private static final int RECOVERY_REQUEST = 1;
    Button summit;

    /**
     * City names appended by city(); this is the list the search dialog is built over.
     */
    ArrayList<String> citylist = new ArrayList<String>();
    /**
     * Created on first use by queue(), shared by both requests, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;




    /**
     * Binds the views, then reads the extras inside one try. A missing extras bundle or a null
     * "service" throws at the first read, and the outer catch then skips every later step,
     * including both network requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_indetails);
        nametext = (TextView) findViewById(R.id.nametext);
        amoutn = (TextView) findViewById(R.id.amoutn);
        showImageThumbnail = (ImageView) findViewById(R.id.showImageThumbnail);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTubePlayerView);
        roi = (TextView)findViewById(R.id.roi);
        summit = (Button) findViewById(R.id.summit);
        tenure = (TextView) findViewById(R.id.tenure);
        procesingtime = (TextView) findViewById(R.id.procesingtime);
        salrid = (TextView) findViewById(R.id.salrid);
        business = (TextView) findViewById(R.id.business);
        professnl = (TextView) findViewById(R.id.professnl);
        loantypealue = (TextView) findViewById(R.id.loantypealue);
        limit = (TextView) findViewById(R.id.limit);
        loanlogo = (ImageView)findViewById(R.id.loanlogo);
        helpTxt = (TextView)findViewById(R.id.helpTxt);
        elig1 = (TextView) findViewById(R.id.elig1);
        docreq1 = (TextView) findViewById(R.id.docreq1);
        docreq2 = (TextView) findViewById(R.id.docreq2);
        docreq3 = (TextView) findViewById(R.id.docreq3);
        fees1 = (TextView) findViewById(R.id.fees1);
        fees2 = (TextView) findViewById(R.id.fees2);
        fees3 = (TextView) findViewById(R.id.fees3);
        tgaudi1 = (TextView) findViewById(R.id.tgaudi1);
        tgaudi2 = (TextView) findViewById(R.id.tgaudi2);


        /*Bundle extras val*/

        try{

            service = getIntent().getExtras().getString("service");

            // A service of "blpl" in any letter case selects service id 29 and relabels the button
            // and help text. Any other value selects 3. serviceid goes into submit()'s request
            // body and checksum.
            if (service.equalsIgnoreCase("blpl")){
                serviceid = "29";
                opid = "167";
                summit.setText("Submit Lead");
                helpTxt.setText("Help your client in knowing the offering better.");

            }else {
                serviceid = "3";
                opid = "166";
            }

            loanid = getIntent().getExtras().getString("loanid");
            applink = getIntent().getExtras().getString("applink");
            CompanyName = getIntent().getExtras().getString("CompanyName");
            Amount = getIntent().getExtras().getString("Amount");
            ROI = getIntent().getExtras().getString("ROI");
            Tenure = getIntent().getExtras().getString("Tenure");
            logo = getIntent().getExtras().getString("logo");
            VThambnail = getIntent().getExtras().getString("thumnail");
            fullprofile = getIntent().getExtras().getString("profile");
            fullloantype = getIntent().getExtras().getString("tenure1");

            amoutn.setText(Amount);

            // The static thumbnail shows first, and the player stays hidden until the thumbnail is
            // tapped.
            showImageThumbnail.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);


            Picasso .with(LoanINDetails.this).load(logo).into(loanlogo);
            // This thumbnail from the Intent is replaced once submit()'s response supplies its own
            // image path.
            Picasso .with(LoanINDetails.this).load(VThambnail).into(showImageThumbnail);
            roi.setText(ROI);
            tenure.setText(Tenure);
            salrid.setText(fullprofile);
            loantypealue.setText(fullloantype);
            nametext.setText(CompanyName);

            // Both requests start here and run concurrently. Volley delivers each response on the
            // main thread, where it updates only its own views.
            submit();
            city();

            showImageThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String apiKey = getString(R.string.youtubekey1) + getString(R.string.youtubekey1) + getString(R.string.youtubekey1);
                    // Swaps the thumbnail for the player and initializes it. The success callback
                    // then loads VLink.
                    showImageThumbnail.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    youTubePlayerView.initialize(apiKey, mOnInitialized);
                }
            });

            /*For Youtube*/

            try{
                // Assigned after the click handler above, which is fine because the handler reads
                // this field only when the thumbnail is tapped.
                mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                        // VLink is filled only by the submit() response, so a tap on the thumbnail
                        // before that response arrives loads no video.
                        if (VLink != null) {
                            youTubePlayer.loadVideo(VLink);
                        }


                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                        // Only recoverable failures show the platform error dialog, tagged with
                        // RECOVERY_REQUEST. Other failures show a short message.
                        if (youTubeInitializationResult.isUserRecoverableError()) {
                            youTubeInitializationResult.getErrorDialog(LoanINDetails.this, RECOVERY_REQUEST).show();

                        } else {
                            Toast.makeText(LoanINDetails.this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                };
            }catch (Exception e){

                e.printStackTrace();

            }



        }

        catch (Exception e){

            e.printStackTrace();

        }


    }

    /**
     * Posts the company id with a checksum over it and collects Data[].City into citylist. The
     * spinner is dismissed on a TXN reply, on any other status, on a parse error and on a network
     * error, so no reply can leave it showing.
     */
    public void city(){

        final ProgressDialog pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue request = queue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        // The checksum covers only loanid, unlike submit(), which covers the service and company
        // pair.
        jsonParams.put("CompanyId",loanid);
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("ViewCompanyCity", loanid, "NA"));


        JSONObject jsonObject = new JSONObject(jsonParams);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.loanportal.example/api/ViewCompanyCity",jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The response is re-parsed from its text. getString throws if Statuscode is
                    // absent, and the catch below handles that by dismissing the spinner.
                    JSONObject jsonObject1=new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray  jsonArray=jsonObject1.getJSONArray("Data");

                        // Each city is appended and the dialog is rebuilt over the list after
                        // every append, so the dialog left in spinnerDialog2 is the last one
                        // built, holding all cities. An empty Data array leaves spinnerDialog2
                        // null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject6 = jsonArray.getJSONObject(i);

                            String city = jsonObject6.getString("City");

                            citylist.add(city);


                            spinnerDialog2=new SpinnerDialog(LoanINDetails.this,citylist,"Select or Search City", R.style.DialogAnimations_SmileWindow,"Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true); // for cancellable
                            spinnerDialog2.setShowKeyboard(false);

                            // Picking a city runs no action here.
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                }
                            });



                        }

                    }
                    else{

                        pDialog.dismiss();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();


                }



            }
        },  new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {

        };
        request.add(jsonObjectRequest);




    }

    /**
     * Posts ServiceId and CompanyId with a checksum over "serviceid|loanid", for example "29|12"
     * for a blpl offer with id 12. It then fills the document, fee, eligibility, audience and
     * video fields from Data.
     */
    public void submit(){

        pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue request = queue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ServiceId",serviceid);
        jsonParams.put("CompanyId",loanid);
        jsonParams.put(ContentValue.checksum,MyUtils.encryption("ViewSingleCompanyDetailsForInstantLoan",serviceid+"|"+loanid,"NA"));

        JSONObject jsonObject = new JSONObject(jsonParams);

        // Logs the outgoing body to standard output. The response is logged the same way below.
        System.out.println("eligibilty req"+jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.loanportal.example/api/ViewSingleCompanyDetailsForInstantLoan",jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("eligibilty res"+response);
                try {
                    JSONObject jsonObject1=new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")){
                        JSONArray  jsonArray=jsonObject1.getJSONArray("Data");


                        pDialog.dismiss();
                        // If Data holds several entries, each one overwrites the same fields and
                        // views, so the last entry wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject6 = jsonArray.getJSONObject(i);



                            VThambnail = jsonObject6.getString("VThambnail");

                            // The response's thumbnail is a path relative to the API host, so it
                            // is joined onto that base before loading.
                            String  pp="https://api.loanportal.example/";

                            String imagepath= pp+VThambnail;
                            showImageThumbnail.setVisibility(View.VISIBLE);
                            Picasso .with(LoanINDetails.this).load(imagepath).into(showImageThumbnail);

                            IdentityProof = jsonObject6.getString("IdentityProof");
                            AddressProof = jsonObject6.getString("AddressProof");
                            IncomeProof = jsonObject6.getString("IncomeProof");
                            VLink = jsonObject6.getString("VLink");
                            ProcessingFee = jsonObject6.getString("ProcessingFee");
                            AnualFee = jsonObject6.getString("AnualFee");
                            IOLPayment = jsonObject6.getString("IOLPayment");
                            ProcessingTime = jsonObject6.getString("ProcessingTime");
                            JSONArray jsonArray2=jsonObject6.getJSONArray("Eligibility");
                            String m1="";
                            ArrayList<String> eli=new ArrayList<String>();


                            for (int j=0;j<jsonArray2.length();j++){

                                JSONObject jsonObject7 = jsonArray2.getJSONObject(j);
                                eli.add(jsonObject7.getString("Eligibility"));

                            }
                            // Each eligibility item becomes one checkmarked line. For example,
                            // ["Salaried", "Age 21+"] gives "  ✓      Salaried\n  ✓      Age
                            // 21+\n". An empty array leaves the view blank.
                            for (int k=0;k<eli.size();k++){

                                m1= m1+"  "+ "\u2713"+"      " + eli.get(k) +"\n";

                            }
                            elig1.setText(m1);

                            JSONArray jsonArray3=jsonObject6.getJSONArray("TargetAudience");
                            ArrayList<String> audience=new ArrayList<String>();
                            String m2="";
                            for (int j=0;j<jsonArray3.length();j++){

                                JSONObject jsonObject8 = jsonArray3.getJSONObject(j);
                                audience.add(jsonObject8.getString("Audience"));
                            }
                            // Audience lines use the same pattern without the two leading spaces.
                            for (int k=0;k<audience.size();k++){

                                m2= m2+ "\u2713"+"      "  + audience.get(k) +"\n";
                            }
                            tgaudi1.setText(m2);

                            docreq1.setText(IdentityProof);
                            docreq2.setText(AddressProof);
                            docreq3.setText(IncomeProof);
                            // Label and value are joined with no space, for example "Loan
                            // Processing Time:7 days".
                            procesingtime.setText("Loan Processing Time:" +""+ProcessingTime);

                            fees1.setText(ProcessingFee);
                            fees2.setText(AnualFee);
                            fees3.setText(IOLPayment);

                            pDialog.dismiss();

                        }

                    }
                    else {
                        pDialog.dismiss();
                    }

                }

                catch (Exception e){

                    e.printStackTrace();
                    pDialog.dismiss();
                }

            }
        },  new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Covers network failures, timeouts and error HTTP statuses, none of which update
                // the views.
                pDialog.dismiss();

            }
        }) {

        };
        request.add(jsonObjectRequest);



    }
    /**
     * Lazily creates one queue so that both requests and any later ones share a single set of
     * dispatchers.
     */
    private RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stops the queue's dispatchers before the activity is torn down, so queued requests are not
     * processed afterwards.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Opens the lead-entry screen with the service, loanid, applink and logo extras.
     */
    public void enterlead(View view) {
        Intent i=new Intent(LoanINDetails.this,enterleadforinstantloan.class);
        i.putExtra("service",service);
        i.putExtra("loanid",loanid);
        i.putExtra("applink",applink);
        i.putExtra("logo",logo);
        startActivity(i);
    }

    /**
     * Opens the same screen with the same four extras as enterlead(), only added in a different
     * order.
     */
    public void share(View view) {
        Intent i=new Intent(LoanINDetails.this,enterleadforinstantloan.class);
        i.putExtra("service",service);
        i.putExtra("loanid",loanid);
        i.putExtra("logo",logo);
        i.putExtra("applink",applink);
        startActivity(i);
    }

    /**
     * Shows the city search dialog. If no city response has arrived yet, spinnerDialog2 is null,
     * and the resulting exception is caught and logged, so the tap does nothing.
     */
    public void viewlistcity(View view) {

        try{

        spinnerDialog2.showSpinerDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the YouTube watch link for VLink through the system chooser. Before submit()'s
     * response arrives, VLink is null, and the concatenation then produces a link ending in
     * "null".
     */
    public void sendlink(View view) {
        try{

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            share.putExtra(Intent.EXTRA_TEXT, "\n\n"+ "Loan Video Link" +"\n\n"+"https://www.youtube.com/watch?v="+VLink);
            startActivity(Intent.createChooser(share, "choose one"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the comparison screen. The ""+ prefix turns a null value into the text "null" for the
     * first six extras, while service, profile and tenure1 are passed as they are, nulls included.
     */
    public void compareloan(View view) {

        Intent i=new Intent(LoanINDetails.this,Comparingoffers.class);
        i.putExtra("loanid",""+loanid);
        i.putExtra("CompanyName",""+CompanyName);
        i.putExtra("Amount",""+Amount);
        i.putExtra("ROI",""+ROI);
        i.putExtra("Tenure",""+Tenure);
        i.putExtra("logo",""+logo);
        i.putExtra("service",service);
        i.putExtra("profile",fullprofile);
        i.putExtra("tenure1",fullloantype);
        startActivity(i);
    }

    /**
     * Routes a back button in the layout through the normal back handling, so it behaves exactly
     * like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}
