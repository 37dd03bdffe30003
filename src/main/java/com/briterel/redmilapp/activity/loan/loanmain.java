/*
 * Shows one loan category picked by the "loantype" extra and handles that screen's buttons.
 * onCreate sets the title, icon, an FAQ service id and a lead-tab position for the category, then
 * calls faq(). faq() POSTs that id and hands the returned questions to a RecyclerView adapter that
 * the filter box narrows as the user types. newlead opens the lead form only when the stored
 * "subscription" preference is "true" and otherwise shows an upgrade dialog. The other click
 * handlers navigate to bottom-bar screens.
 */
package com.briterel.redmilapp.activity.loan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class loanmain extends AppCompatActivity
{
   private RecyclerView recyclarView;
    private FAQAdapter adapter;
    /**
     * Shared backing list handed to FAQAdapter once; setList replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    TextView headername;
    ImageView whiteicon,imgage;
    View include;
    ProgressDialog pDialog;
    /**
     * faqservide and position stay null unless one of the category branches in onCreate sets them.
     */
    String service,faqservide,position,checkSubscription;
    private View customView;
    EditText filter;
    ListView listView;
    TextView serivename;
    ScrollView scrollView;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loanmain);

        Bundle arguments = getIntent().getExtras();
        // The launching intent must carry extras; getExtras() returns null otherwise, and this
        // line sits outside the try below.
        service = arguments.getString("loantype");



        whiteicon = findViewById(R.id.whiteicon);
        serivename = findViewById(R.id.serivename);
        filter = findViewById(R.id.filter);
        recyclarView = findViewById(R.id.rc);




        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(loanmain.this);
        // Read once at creation, with null when absent, so a subscription change is seen only when
        // the activity is created again.
        checkSubscription = sharedPreferences.getString("subscription", null);

        try {



            // Values are compared ignoring case. A value matching no branch leaves the header
            // texts, icon, faqservide and position unset.
            if(service.equalsIgnoreCase("loanproperty")){

                headername.setText("Loan Against Properties");
                serivename.setText("Loan Against Properties");
                position = "1";
                faqservide = "113";
                whiteicon.setImageResource(R.drawable.whitelap);
            }
            else if(service.equalsIgnoreCase("loansequrity")){
                headername.setText("Loan Against Securities");
                serivename.setText("Loan Against Securities");
                position = "2";
                faqservide = "114";
                whiteicon.setImageResource(R.drawable.whitelas);
            }
            else if(service.equalsIgnoreCase("carloan")){
                headername.setText("Car Loan");
                serivename.setText("Car Loan");
                position = "3";
                faqservide = "115";
                whiteicon.setImageResource(R.drawable.whitecar);
            }
            else if(service.equalsIgnoreCase("overdraft")){
                headername.setText("OverDraft Limit");
                serivename.setText("OverDraft Limit");
                faqservide = "116";
                position = "5";
                whiteicon.setImageResource(R.drawable.whiteoverdraft);

            }
            else if(service.equalsIgnoreCase("goldloan")){
                headername.setText("Gold Loan");
                serivename.setText("Gold Loan");
                faqservide = "117";
                position = "4";
                whiteicon.setImageResource(R.drawable.greygold);
            }



            scrollView = findViewById(R.id.scrol);
            customView = findViewById(R.id.customView);

            listView = findViewById(R.id.listView);
            // Must run after the branch above, because the request body is built from faqservide.
            faq();

            filter.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (adapter != null) {
                        // Each edit passes the full current text to the adapter's filter. Until
                        // the first successful FAQ response the adapter is null and typing has no
                        // effect.
                        adapter.getFilter().filter(s.toString());
                    }

                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    @SuppressLint("SetTextI18n")
    private void faq() {
        // A blocking dialog that cannot be cancelled. It is dismissed on each outcome: success,
        // non-TXN status, parse failure and network error.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = Volley.newRequestQueue(loanmain.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ServiceId", faqservide);
        // The checksum entry comes from MyUtils.encryption with the action name, the service id
        // and "NA", under the key held in ContentValue.checksum.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", faqservide, "NA"));
        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.lendingapp.example/api/ViewFQL",
                parameters,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Rebuilds the object from its string form; a JSONException from any
                            // later lookup lands in the catch, which dismisses the dialog.
                            JSONObject respons = new JSONObject(String.valueOf(response));

                            // Only a Statuscode of exactly "TXN" counts as success; any other code
                            // just closes the dialog and keeps the current list.
                            if (respons.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = respons.getJSONArray("Data");
                                ArrayList<FAQModel> faqModels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel faqModel = new FAQModel();
                                    // Each entry must have both Question and Answer; one missing
                                    // key abandons the whole response.
                                    JSONObject aStore = jsonArray.getJSONObject(i);
                                    String que = aStore.getString("Question");
                                    String ans = aStore.getString("Answer");
                                    faqModel.setQues(que);
                                    faqModel.setAns(ans);
                                    faqModels.add(faqModel);

                                }
                                setList(faqModels);
                            } else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                    }
                }
        ) {
        };
        queue.add(postRequest);

    }


    private void setList(ArrayList<FAQModel> faqModels) {
        // A null or empty result is ignored, so an earlier list stays on screen.
        if (faqModels != null && faqModels.size() > 0) {
            // The first call creates the adapter and a vertical layout manager. Later calls reuse
            // mFaqList and only notify the adapter.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqModels);

                adapter = new FAQAdapter(loanmain.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(loanmain.this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            } else {
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void subscription() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Clears the window background so the inflated layout's own shape shows. getWindow() is
        // usable here because create() has already built the dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View dialogview = inflater.inflate(R.layout.subscription_dialog, null);
        Button activate = (Button) dialogview.findViewById(R.id.upgradeBtn);
        TextView later = (TextView) dialogview.findViewById(R.id.laterTXT);
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(loanmain.this,UpgradePackage.class);
                // Opening the upgrade screen does not dismiss the dialog; only the "later" text
                // closes it, since back and outside taps are disabled below.
                startActivity(intent);
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogview);

        alertDialog.show();

    }

    public void newlead(View v){
        // a missing preference counts as not subscribed
        if ("true".equalsIgnoreCase(checkSubscription))
        {

            // The checks are separate ifs, but the values are distinct, so at most one matches.
            // That branch forwards the same loantype to Loannewlead and changes the header behind
            // the new screen.
            if(service.equalsIgnoreCase("loanproperty")){
                Intent intent = new Intent(this, Loannewlead.class);
                intent.putExtra("loantype", "loanproperty");
                startActivity(intent);
                headername.setText("Loan Against Property");
            }

            if(service.equalsIgnoreCase("loansequrity")){
                Intent intent = new Intent(this, Loannewlead.class);
               intent.putExtra("loantype", "loansequrity");
                startActivity(intent);
                headername.setText("Loan Against Sequirity");
            }
            if(service.equalsIgnoreCase("carloan")){
                Intent intent = new Intent(this, Loannewlead.class);
                intent.putExtra("loantype", "carloan");
                startActivity(intent);
                headername.setText("Car Loan");
            }
            if(service.equalsIgnoreCase("overdraft")){
                Intent intent = new Intent(this, Loannewlead.class);
                intent.putExtra("loantype", "overdraft");
                startActivity(intent);
                headername.setText("OverDraftLimit");
            }
            if(service.equalsIgnoreCase("goldloan")){
                Intent intent = new Intent(this, Loannewlead.class);
                intent.putExtra("loantype", "goldloan");
                startActivity(intent);
                headername.setText("Gold Loan");
            }



        }
        else
        {
            subscription();
        }
    }
    /**
     * Opens the active-leads screen at the tab given by position, which is null if no category
     * matched.
     */
    public void cheklead(View v){
        Intent intent = new Intent(this, Activeleads.class);
        intent.putExtra("viewpager_position", position);
        intent.putExtra("value","loan");
        startActivity(intent);
    }
    /**
     * This and the other bottom-bar handlers call finish(), so back from the target screen does
     * not return here; hedback instead behaves like the back key.
     */
    public void Home(View v){
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }
    public void Academy(View v){
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view){
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }
    public void help(View view){
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    public void hedback(View v){
        onBackPressed();
    }
}
