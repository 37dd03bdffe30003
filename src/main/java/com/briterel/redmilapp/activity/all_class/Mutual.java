/*
 * Shows the mutual funds screen: a searchable FAQ list fetched from the server, plus actions gated
 * by a stored subscription flag. onCreate sets the header through ParentClass.head, reads the
 * "subscription" preference, starts the FAQ request and wires the search box to the adapter's
 * filter. faq posts service id 6 with a checksum. On a "TXN" status it turns the Data array into
 * FAQModel items for setList, which creates the adapter on first use and refreshes the shared list
 * afterwards. newlead and cheklead act only when the flag is "true"; otherwise subscription shows
 * an upgrade prompt.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class Mutual extends ParentClass {

    private RecyclerView recyclarView;
    /**
     * Backing list shared with FAQAdapter. setList replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    View include;
    TextView cashbal,headername;
    ProgressDialog pDialog;
    /**
     * Read once in onCreate, so later changes to the preference are not seen until the screen is
     * created again.
     */
    String checkSubscription;
    EditText filter;
    /**
     * Stays null until the first non-empty FAQ response arrives, which is why the search watcher
     * checks it before filtering.
     */
    private FAQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutual);
        recyclarView=findViewById(R.id.rec_faq);
        filter=findViewById(R.id.mSearch);
        include= findViewById(R.id.header);
        headername=(TextView)include.findViewById(R.id.c_txtTitle);
        headername.setText("Mutual Funds");
        Button fullfiledBtn =  findViewById(R.id.dynamic_name);

        Button dynamic_name = findViewById(R.id.how_to_work);
        Button comm_sheet_Btn = findViewById(R.id.commission_sheet1);
        head(fullfiledBtn,dynamic_name,comm_sheet_Btn,headername.getText().toString(),"28",this);
        checkSubscription = PreferenceManager.getDefaultSharedPreferences(this).getString("subscription", null);
        try {
            faq();
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing before the FAQ data arrives does nothing, because the adapter does
                    // not exist yet, and that text is not reapplied once the list loads.
                    if (adapter!=null){
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();

        }




    }
    @Override
    protected void onResume() {
        super.onResume();
        setDefaultButton();

    }
    private void faq() {


            // The non-cancellable dialog is dismissed on every outcome of the request: success, a
            // non-TXN status, a parse exception or a Volley error.
            pDialog = new ProgressDialog(this,
                    R.style.MyTheme);
            pDialog.setMessage("Loading....");

            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // A new request queue is created for each call, and faq runs once per onCreate.
            RequestQueue queue= Volley.newRequestQueue(this);
            Map<String, String> jsonObject = new HashMap<String, String>();
            jsonObject.put("ServiceId", "6");
            // The checksum comes from MyUtils.encryption over "ViewFQL", "6" and "NA", matching
            // the endpoint name and the ServiceId value sent alongside it.
            jsonObject.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "6", "NA"));
            JSONObject object = new JSONObject(jsonObject);
            // Volley delivers both listeners on the main thread, so they can touch the dialog and
            // the RecyclerView directly.
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "https://api.shop-portal.example/api/ViewFQL",object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Only "TXN" counts as success. Each Data entry needs both Question and
                        // Answer strings, and a missing key throws into the catch below, which
                        // drops the whole batch.
                        JSONObject object=new JSONObject(response.toString());
                        String stsCode=object.getString("Statuscode");
                        if (stsCode.equals("TXN")){
                            pDialog.dismiss();
                            JSONArray jsonArray=object.getJSONArray("Data");
                            ArrayList<FAQModel> mList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FAQModel model = new FAQModel();
                                JSONObject mObj = jsonArray.getJSONObject(i);
                                String mQues = mObj.getString("Question");
                                String mAns = mObj.getString("Answer");
                                model.setQues(mQues);
                                model.setAns(mAns);
                                mList.add(model);

                            }
                            // setList ignores an empty list, so a TXN response with no entries
                            // leaves the screen as it was.
                            setList(mList);
                            adapter.notifyDataSetChanged();
                        }else {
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
            }){};
            queue.add(request);

    }
    private void setList(ArrayList<FAQModel> mList) {
        // The first non-empty call builds the adapter and layout manager, and later calls refill
        // mFaqList and notify. A null or empty list changes nothing.
        if (mList != null && mList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(mList);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(mList);
                adapter.notifyDataSetChanged();
            }
        }


    }
    /**
     * Bottom-bar handlers: each starts one fixed screen and finishes this one.
     */
    public void Home(View view) {
        Intent intent=new Intent(Mutual.this,maindrawer.class);
        startActivity(intent);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent=new Intent(Mutual.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }
    public void Academy(View view) {
        Intent intent=new Intent(Mutual.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }
    public void referearn(View view) {
        Intent intent=new Intent(Mutual.this, Passbook.class);
        startActivity(intent);
        finish();
    }
    public void help(View view){
        Intent intent=new Intent(Mutual.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    /**
     * When the flag is "true" in any case, opens the installed app for the package named below in
     * a new task. Any other value shows the upgrade prompt instead.
     */
    public void newlead(View view){
        if (checkSubscription.equalsIgnoreCase("true")) {
            try {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.iw.redmil");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, so the store listing is opened in that case.
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.iw.redmil"));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
       }else{subscription();}

    }

    public void cheklead(View view){
        // Opens MutualfundYourDetail without finishing, so back returns here. Users without the
        // flag get the prompt instead.
        if (checkSubscription.equalsIgnoreCase("true")) { Intent checkLeadIntent=new Intent(Mutual.this,MutualfundYourDetail.class);
        startActivity(checkLeadIntent);
    }else{subscription();}

    }
    public void hedback(View view){
        onBackPressed();
    }
    private void subscription(){
        // The window background is made transparent so the inflated subscription_dialog layout
        // supplies everything visible.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.getWindow().setBackgroundDrawable(colorDrawable);
        LayoutInflater inflater = getLayoutInflater();
        View promptapp = inflater.inflate(R.layout.subscription_dialog, null);
        Button btnupgrade = promptapp.findViewById(R.id.upgradeBtn);
        TextView latertxt = promptapp.findViewById(R.id.laterTXT);
        // The upgrade button opens UpgradePackage but leaves the dialog showing behind it. Since
        // the dialog is not cancellable, only the later text dismisses it.
        btnupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(com.briterel.redmilapp.activity.all_class.Mutual.this, UpgradePackage.class);
                startActivity(i);
            }
        });

        latertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(promptapp);
        alertDialog.show();

    }
}
