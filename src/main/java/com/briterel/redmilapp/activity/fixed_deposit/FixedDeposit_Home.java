/*
 * Serves as the fixed-deposit hub screen: four card layouts and four buttons open the offering,
 * application-status, filter/recommendation and compare screens, and an FAQ list is fetched once
 * in onCreate and shown in a RecyclerView that the filter EditText narrows. The "subscription"
 * preference, read once at startup, is checked only by the offering button; any value other than a
 * case-insensitive "true" shows the upgrade dialog instead, while the offering card layout opens
 * the screen directly. The FAQ adapter is created lazily on the first nonempty server result, so
 * everything that touches it first checks for null. Bottom-bar handlers each start another screen
 * and finish this one.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.briterel.redmilapp.activity.loan.Activeleads;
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

public class FixedDeposit_Home extends ParentClass {

    LinearLayout fixed_deposit_Offering_layout;
    /**
     * checkSubscription holds the raw "subscription" preference string, or null when the key was
     * never stored.
     */
    String serviceid,checkSubscription;
    LinearLayout fixed_deposit_applicationStatus_layout,blplpower2,ll1forpower,ll1forpower2,ll1forpower3;
    LinearLayout fixed_deposit_filter_layout;
    LinearLayout fixed_deposit_compare_layout;
    Button fd_Offering_Btn,fd_status_Btn,fd_filter_Btn,fd_compare_Btn;
   ProgressDialog pDialog;

    TextView headername,hedtext,hedtext1;
    View include;

    ScrollView scrollView;
    private View customView;

    /**
     * Stays null until setList receives the first nonempty FAQ list; the text watcher and setList
     * both branch on that.
     */
    private FAQAdapter adapter;
    /**
     * The one backing list handed to FAQAdapter; setList replaces its contents in place so the
     * adapter keeps the same reference and notifyDataSetChanged is enough to refresh it.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();

    ListView listView;
    EditText filter;
    private RecyclerView recyclarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_deposite__home);
        include=findViewById(R.id.header);

        fixed_deposit_Offering_layout = findViewById(R.id.fixed_deposit_Offering_layout);
        fixed_deposit_applicationStatus_layout=findViewById(R.id.fixed_deposit_applicationStatus_layout);
        fixed_deposit_filter_layout=findViewById(R.id.fixed_deposit_filter_layout);
        fixed_deposit_compare_layout = findViewById(R.id.fixed_deposit_compare_layout);

        fd_Offering_Btn=findViewById(R.id.fd_Offering_Btn);
        fd_status_Btn=findViewById(R.id.fd_status_Btn);
        fd_filter_Btn=findViewById(R.id.fd_filter_Btn);
        fd_compare_Btn=findViewById(R.id.fd_compare_Btn);

        hedtext=findViewById(R.id.hedtext);
        scrollView=findViewById(R.id.scrol);
        customView=findViewById(R.id.customView);
        filter=findViewById(R.id.filter);
        recyclarView=findViewById(R.id.recyclarView);
        ll1forpower3=(LinearLayout)findViewById(R.id.ll1forpower3);
        // header_name is looked up inside the included header view rather than the activity root.
        headername = include.findViewById(R.id.header_name);
        headername.setText("Fixed Deposit");



        Button dynamicName=(Button)findViewById(R.id.dynamic_name);
        Button how_to_work=(Button)findViewById(R.id.how_to_work);
        Button commission_sheet=(Button)findViewById(R.id.commission_sheet1);

        // The title is set just above because head receives it read back from the TextView; the
        // three header buttons and the fixed id "47" are passed along to ParentClass.head.
        head(dynamicName,how_to_work,commission_sheet, headername.getText().toString(), "47", this);
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        // Read only once here, so a subscription change made on another screen is not seen until
        // this activity is recreated.
        checkSubscription = sh.getString("subscription", null);

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text typed before the FAQ response arrives is dropped, and setList does not
                // reapply it once the list loads.
                if(adapter!=null){
                    adapter.getFilter().filter(s.toString());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        fd_compare_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FixedDeposit_Home.this, FD_Compare_Offering.class);
                startActivity(intent);
            }
        });
        fd_filter_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FixedDeposit_Home.this, FD_FilterAndRecommendation.class);
                startActivity(intent);
            }
        });
        fd_status_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FixedDeposit_Home.this, Activeleads.class);
                // Activeleads receives the extra "value" set to "fd"; the status card layout below
                // sends the same extra.
                intent.putExtra("value","fd");
                startActivity(intent); }
        });
        fd_Offering_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling equalsIgnoreCase on the literal keeps a null preference from throwing:
                // null compares false and leads to the subscription dialog.
                if("true".equalsIgnoreCase(checkSubscription)){
                    Intent intent = new Intent(FixedDeposit_Home.this, FD_Offering.class);
                    startActivity(intent);
                }else{
                    subscription();
                }

            }
        });

        fixed_deposit_Offering_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FixedDeposit_Home.this, FD_Offering.class);
                startActivity(intent);
            }
        });

        fixed_deposit_applicationStatus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FixedDeposit_Home.this, Activeleads.class);
                intent.putExtra("value","fd");
                startActivity(intent);
            }
        });

        fixed_deposit_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FixedDeposit_Home.this, FD_FilterAndRecommendation.class);
                startActivity(intent);
            }
        });

        fixed_deposit_compare_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FixedDeposit_Home.this, FD_Compare_Offering.class);
                startActivity(intent);
            }
        });



        // Catches only synchronous failures while the dialog and request are set up; network
        // results and errors arrive later through the Volley listeners.
        try {
            faq();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ParentClass.setDefaultButton runs on every resume, including the first one right after
        // onCreate.
        setDefaultButton();
    }

    /**
     * Shows a non-cancelable progress dialog, then posts ServiceId 7 with a checksum; the dialog
     * is dismissed on every path: TXN success, any other status code, a parsing exception, and a
     * Volley error.
     */
    private void faq() {
        pDialog = new ProgressDialog(FixedDeposit_Home.this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // A new RequestQueue is built for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(FixedDeposit_Home.this);
        Map<String, String> params = new HashMap<>();

        params.put("ServiceId","7");
        // The checksum is computed from the endpoint name, the same service id "7" and "NA", so a
        // changed service id must be updated in both places.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL","7", "NA"));

        JSONObject obj = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.appservice.example/api/ViewFQL", obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject1=new JSONObject(String.valueOf(response));
                    // Only an exact, case-sensitive "TXN" in Statuscode counts as success; any
                    // other value just closes the dialog without a message.
                    if(jsonObject1.getString("Statuscode").equals("TXN")){
                        pDialog.dismiss();
                        JSONArray qutnArray=jsonObject1.getJSONArray("Data");
                        ArrayList<FAQModel> list = new ArrayList<>();
                        // Every element must carry both "Question" and "Answer"; if either is
                        // missing, getString throws, control jumps to the catch, and the whole
                        // list is discarded with nothing shown.
                        for(int i=0;i<qutnArray.length();i++){
                            FAQModel faqModel = new FAQModel();

                            JSONObject question=qutnArray.getJSONObject(i);
                            String Ques=question.getString("Question");
                            String Ans=question.getString("Answer");

                            faqModel.setQues(Ques);
                            faqModel.setAns(Ans);

                            list.add(faqModel);
                        }

                        // An empty "Data" array produces an empty list, which setList ignores,
                        // leaving the screen as it was.
                        setList(list);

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
        }){

        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Skips null or empty lists. On the first real list it builds the adapter and attaches it with
     * a vertical, non-reversed layout manager; on later calls it only swaps the backing data and
     * notifies the existing adapter.
     */
    private void setList(ArrayList<FAQModel> list) {
        if (list != null && list.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter = new FAQAdapter(FixedDeposit_Home.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter.notifyDataSetChanged();

            }
        }
    }




    /**
     * Each bottom-bar handler takes a single View argument, the form android:onClick expects, and
     * calls finish after starting its target, so this screen leaves the back stack.
     */
    public void Home(View view){
        Intent home = new Intent(FixedDeposit_Home.this, maindrawer.class);
        startActivity(home);
        finish();
    }

    public void bottomwallet(View view){
        Intent intente = new Intent(FixedDeposit_Home.this, BottemWallet.class);
        startActivity(intente);
        finish();
    }

    public void Academy(View view){
        Intent intent = new Intent(FixedDeposit_Home.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }
    public void referearn(View view){
        Intent passbook = new Intent(FixedDeposit_Home.this, Passbook.class);
        startActivity(passbook);
        finish();
    }
    public void help(View view){
        Intent help = new Intent(FixedDeposit_Home.this, Bottomhelp.class);
        startActivity(help);
        finish();
    }
    /**
     * Delegates to the activity's back handling, the same as the system back key.
     */
    public void hedback(View view){
       onBackPressed();
    }

    /**
     * Builds the dialog with create() before the custom view is attached through setView. "Later"
     * dismisses it; "Upgrade" starts UpgradePackage without dismissing it, so the dialog is still
     * showing when the user comes back.
     */
    private void subscription(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Only the inflated layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View dialogView = getLayoutInflater().inflate(R.layout.subscription_dialog, null);
        Button upgrade=dialogView.findViewById(R.id.upgradeBtn);
        TextView latertxt=dialogView.findViewById(R.id.laterTXT);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent upgrade=new Intent(FixedDeposit_Home.this, UpgradePackage.class);
                startActivity(upgrade);
            }
        });

        latertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // With cancelable off, back presses and outside taps leave the dialog open, so only
        // "Later" closes it.
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }


}
