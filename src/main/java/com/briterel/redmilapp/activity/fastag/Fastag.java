/*
 * Shows the Fastag service screen: a fixed header title, three buttons handed to the parent
 * class's head method, and a filterable list of questions and answers fetched from a web service
 * when the screen opens. onCreate reads the stored subscription flag, attaches the filter watcher
 * and calls faq. faq posts the request through a Volley queue it creates on first use and passes
 * the parsed rows to setList, which builds the adapter on the first non-empty result and refreshes
 * it after that. The buy action checks the subscription flag and opens either the purchase screen
 * or an upgrade dialog. onDestroy stops the queue and clears it.
 */
package com.briterel.redmilapp.activity.fastag;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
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
import com.briterel.redmilapp.activity.all_class.ParentClass;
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

public class Fastag extends ParentClass {
/**
 * Raw value of the "subscription" preference, read once in onCreate. It is null when the key was
 * never stored, and buyfastag treats that as not subscribed.
 */
String checkSubscription;
    private View customView;
    View include;
    private  FAQAdapter adapter;
    /**
     * Backing list given to the adapter. setList swaps its contents in place, so the adapter keeps
     * the same list instance.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    ScrollView scrollView;
    TextView headername;
    EditText filter;
    ProgressDialog pDialog;
    private RequestQueue mRegqueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag);
        include=findViewById(R.id.header);
        headername=include.findViewById(R.id.txt_title);

        headername.setText("Fastag");
        recyclarView = findViewById(R.id.q_q_r_Rcy);
        filter = findViewById(R.id.filter);
        scrollView = findViewById(R.id.scrol);
        customView = findViewById(R.id.customView);

        Button dynamic_name = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button commission_sheet1 = findViewById(R.id.commission_sheet1);

        // Passes the three buttons, the title text, the fixed "43" and this activity to the parent
        // class's head method; their behaviour is set up there, not in this class.
        head(dynamic_name, how_to_work, commission_sheet1,headername.getText().toString(),"43",Fastag.this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        checkSubscription = preferences.getString("subscription",null);
        try {
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The adapter exists only after the first non-empty FAQ response. Text typed
                    // before then is ignored, and it is not applied again when the list arrives.
                    if (adapter != null) {
                        adapter.getFilter().filter(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            faq();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void faq() {
        // The dialog is not cancelable, so the screen stays blocked until a callback below
        // dismisses it. Each of the four paths does this: success, a status other than TXN, a
        // parse exception and a network error.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");



        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);


        pDialog.show();
        if (mRegqueue == null) {
            mRegqueue = Volley.newRequestQueue(this);
        }
        Map<String, String> params2 = new HashMap();

        // The body carries the service id and a checksum. MyUtils builds the checksum from the
        // endpoint name, the same id "5" and "NA".
        params2.put("ServiceId", "5");
        params2.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "5", "NA"));

        JSONObject paramsfaq = new JSONObject(params2);
        String url = "https://api.payportal.example/api/ViewFQL";

        JsonObjectRequest strshoapireqfaq = new JsonObjectRequest(Request.Method.POST,url, paramsfaq,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parses the response text again into a separate object before the
                            // status and data are read.
                            JSONObject array = new JSONObject(String.valueOf(response));


                            // Only a Statuscode of exactly "TXN" fills the list; any other status
                            // just closes the dialog and leaves the current list unchanged. A
                            // missing Statuscode, Data, Question or Answer key throws and ends in
                            // the catch below.
                            if (array.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray Data = array.getJSONArray("Data");
                                ArrayList<FAQModel> list = new ArrayList<FAQModel>();
                                // Each Data element becomes one FAQModel, kept in order. For
                                // example,
                                // [{"Question":"Q1","Answer":"A1"},{"Question":"Q2","Answer":"A2"}]
                                // yields two items.
                                for (int i = 0; i <Data.length(); i++) {
                                    FAQModel item = new FAQModel();

                                    JSONObject object = Data.getJSONObject(i);
                                    String Question = object.getString("Question");
                                    String Answer = object.getString("Answer");
                                    item.setQues(Question);
                                    item.setAns(Answer);
                                    list.add(item);


                                }
                              setList(list);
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
        }

        ) {
        };

        mRegqueue.add(strshoapireqfaq);
    }

    private void setList(ArrayList<FAQModel> list) {
        // A null or empty result is ignored, so the previous questions stay on screen.
        if(list != null && list.size() > 0){
            // On the first non-empty result this fills the backing list, creates the adapter and
            // attaches a vertical layout manager. Later results replace the backing list's
            // contents and notify the existing adapter.
            if(adapter == null){
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter = new FAQAdapter(this,mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
                recyclarView.setAdapter(adapter);
            }else {
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void buyfastag(View view) {



        // Only a stored value equal to "true", ignoring case, counts as subscribed. Null or any
        // other text shows the upgrade dialog instead.
        if ("true".equalsIgnoreCase(checkSubscription)) {
            Intent intent = new Intent(this,Buyfastag.class);
            intent.putExtra("value","buyfastag");
            startActivity(intent);
        } else {

            subscription();
        }

    }
    /**
     * This handler and the bottom-bar handlers below it open their screen and finish this one, so
     * pressing back from there does not return here.
     */
    public void Home(View view) {
        Intent intent = new Intent(Fastag.this, maindrawer.class);
        startActivity(intent);
        finish();

    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(Fastag.this, BottemWallet.class);
        startActivity(intent);
        finish();

    }

    public void Academy(View view) {
        Intent intent = new Intent(Fastag.this, howuseapplication.class);
        startActivity(intent);    finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(Fastag.this, Passbook.class);
        startActivity(intent);    finish();
    }

    public void help(View view) {
        Intent intent = new Intent(Fastag.this, Bottomhelp.class);
        startActivity(intent);    finish();
    }

    public void hedback(View view) {


        // Unlike the bottom-bar handlers, the header back button uses the normal back behaviour.
        onBackPressed();
    }

    private void subscription() {

        // The dialog is not cancelable, so only the later text closes it. The upgrade button opens
        // the package screen without dismissing the dialog or finishing this activity, so the
        // dialog is still showing when the user returns.
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        // Only the inflated layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View subscription=getLayoutInflater().inflate(R.layout.subscription_dialog,null);
        Button active=subscription.findViewById(R.id.upgradeBtn);
        TextView laterTxt=subscription.findViewById(R.id.laterTXT);

        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Fastag.this, UpgradePackage.class);
                startActivity(intent);


            }
        });
        laterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(subscription);
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setDefaultButton belongs to the parent class and runs again on every resume, including
        // the first one after onCreate.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue and sets it to null before the superclass teardown, matching the null
        // check that faq uses to create it.
        if (mRegqueue != null) {
            mRegqueue.stop();
            mRegqueue = null;
        }
        super.onDestroy();
    }
}
