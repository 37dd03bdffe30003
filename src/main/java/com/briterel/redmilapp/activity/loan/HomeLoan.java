/*
 * Shows a loan screen for either home loans or gold loans, chosen by the "check" intent extra,
 * with a server-loaded FAQ list the user can filter by typing. onCreate picks the branch and sends
 * its service id to faq(). faq() posts the request, parses the "Data" array into FAQModel items
 * and hands them to setList(). setList() fills the shared mFaqList that the adapter displays, and
 * the filter box forwards its text to that adapter. The wallet balance and the subscription flag
 * come from default shared preferences; the flag decides whether newlead opens the lead form or
 * the upgrade dialog.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.goldloan.IciciGoldLoan;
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

public class HomeLoan extends ParentClass {
    Button add_Money;
    private View customView;
    /**
     * checkSubscription holds the raw "subscription" preference string, which newlead compares
     * case-insensitively with "true".
     */
    String checkSubscription,cat_id;
    EditText filter;
    /**
     * The adapter is built over this exact list, so setList refills it in place rather than
     * replacing it, keeping the adapter's reference valid.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    /**
     * Stays null until the first non-empty FAQ response arrives; the filter listener checks for
     * this.
     */
    private FAQAdapter adapter;
    ProgressDialog pDialog;
    TextView cashbal,headername;
    View include;
    ScrollView scrollView;
    ListView listView;
    LinearLayout homeloan_LY,goldloan_LY,iciciGoldLoan,hdfcGoldLoan,othergoldLoan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_loan);
        include = findViewById(R.id.header);
        add_Money = (Button) findViewById(R.id.add_money);
        headername = (TextView) include.findViewById(R.id.headername);
        filter = (EditText) findViewById(R.id.filter);
        recyclarView = (RecyclerView) findViewById(R.id.recyclarView);
        cashbal = (TextView) findViewById(R.id.cashbal);
        scrollView = (ScrollView) findViewById(R.id.scrol);
        listView = findViewById(R.id.listView);
        homeloan_LY = findViewById(R.id.homeloan_LY);
        goldloan_LY = findViewById(R.id.goldloan_LY);
        iciciGoldLoan = findViewById(R.id.iciciGoldLoan);
        othergoldLoan = findViewById(R.id.othergoldLoan);
        hdfcGoldLoan = findViewById(R.id.hdfcGoldLoan);
        // Setup runs in one try block, so an exception such as a null "check" extra is printed and
        // every step after it, including the click listeners, is skipped.
        try {
            String check = getIntent().getStringExtra("check");
            cat_id = getIntent().getStringExtra("cat_id");
            Button dynamic_name = (Button) findViewById(R.id.dynamic_name);
            Button howtowork = (Button) findViewById(R.id.how_to_work);
            Button commissionSheet = (Button) findViewById(R.id.commission_sheet1);
            // "homeloan" sends service id "2" and "goldloan" sends "117"; any other value leaves
            // both layouts as inflated and requests no FAQ.
            if (check.equalsIgnoreCase("homeloan")) {
                headername.setText("Home Loan");
                homeloan_LY.setVisibility(View.VISIBLE);
                goldloan_LY.setVisibility(View.GONE);
                String servicetype = "2";
                faq(servicetype);
            } else if (check.equalsIgnoreCase("goldloan")) {
                headername.setText("Gold Loan");
                homeloan_LY.setVisibility(View.GONE);
                goldloan_LY.setVisibility(View.VISIBLE);
                String servicetype = "117";
                faq(servicetype);
            }
            // Runs after the branch so it receives the title just set; for an unmatched "check"
            // value it gets the layout's default header text.
            head(dynamic_name, howtowork, commissionSheet, headername.getText().toString(), cat_id, this);

            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
            String walletbalance = data.getString("cashwallet", null);
            checkSubscription = data.getString("subscription", null);
            // A missing "cashwallet" preference is null, and string concatenation shows it as the
            // rupee sign followed by "null".
            cashbal.setText("\u20B9"+walletbalance);
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text typed before the first response is not applied later, because setList
                    // never re-runs the filter when it creates the adapter.
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            add_Money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(HomeLoan.this, AddMoney.class);
                    startActivity(i);
                }
            });
            // This row opens the generic loan screen, while the two rows below open the same
            // provider screen and differ only in their "type" extra.
            othergoldLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeLoan.this, loanmain.class);
                    intent.putExtra("loantype","goldloan");
                    startActivity(intent);
                }
            });
            iciciGoldLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeLoan.this, IciciGoldLoan.class);
                    intent.putExtra("type","icici_loan");
                    startActivity(intent);
                }
            });
            hdfcGoldLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeLoan.this, IciciGoldLoan.class);
                    intent.putExtra("type","hdfc_gold_loan");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // setDefaultButton is inherited from ParentClass and runs on every return to this screen,
        // not only on first creation.
        setDefaultButton();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts ServiceId and a checksum from
     * MyUtils.encryption("ViewFQL", id, "NA") as JSON. The dialog is dismissed on each path:
     * success, a non-"TXN" status, a parse exception, and a network error.
     */
    private void faq(String servicetype) {
        pDialog = new ProgressDialog(HomeLoan.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue rq = Volley.newRequestQueue(HomeLoan.this);
        Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("ServiceId", servicetype);
        String checkSum = MyUtils.encryption("ViewFQL", servicetype, "NA");
        postparam.put(ContentValue.checksum, checkSum);
        JSONObject jsonOBJ = new JSONObject(postparam);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/ViewFQL", jsonOBJ, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue is created for this single request, so it is stopped once the reply
                // arrives.
                rq.stop();
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String status = jsonObject1.getString("Statuscode");
                    // Only the status "TXN" counts as success; any other status closes the dialog
                    // and leaves the list unchanged.
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        ArrayList<FAQModel> mFaqList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++) {
                            FAQModel mFaqModel = new FAQModel();
                            JSONObject dataobj = jsonArray.getJSONObject(i);
                            // getString throws if "Question" or "Answer" is missing, sending
                            // control to the catch, so none of this response's entries are shown.
                            String Question = dataobj.getString("Question");
                            String Answer = dataobj.getString("Answer");
                            mFaqModel.setQues(Question);
                            mFaqModel.setAns(Answer);
                            mFaqList.add(mFaqModel);
                        }
                        // setList copies these items into the field list; for example, a response
                        // with 3 entries leaves mFaqList holding exactly those 3.
                        setList(mFaqList);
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
                rq.stop();
                pDialog.dismiss();
            }
        });
        rq.add(objectRequest);
    }
    private void setList(ArrayList<FAQModel> orderModelArrayList) {
        // A null or empty list is ignored, so a response with an empty "Data" array leaves the
        // previous FAQs on screen.
        if (orderModelArrayList != null && orderModelArrayList.size() > 0) {
            // The first call creates the adapter and layout manager; later calls swap the contents
            // and notify the existing adapter.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(orderModelArrayList);
                adapter = new FAQAdapter(HomeLoan.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(orderModelArrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * The window background is made transparent so the inflated layout's own shape shows. The
     * dialog cannot be cancelled, so only the "later" text closes it. Upgrade starts
     * UpgradePackage without dismissing the dialog.
     */
    private void subscription(){
        AlertDialog alertDialog = new AlertDialog.Builder(HomeLoan.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.subscription_dialog, null);
        Button upgrade = (Button) dialogLayout.findViewById(R.id.upgradeBtn);
        TextView laterView = (TextView) dialogLayout.findViewById(R.id.laterTXT);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeLoan.this, UpgradePackage.class);
                startActivity(intent);
            }
        });

        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogLayout);
        alertDialog.show();
    }
    public void newlead(View view){
        // checkSubscription comes straight from preferences, and only a value equal to "true",
        // ignoring case, opens the lead form.
        if (checkSubscription.equalsIgnoreCase("true")) {
            Intent intent=new Intent(HomeLoan.this, Loannewlead.class);
            intent.putExtra("loantype","home");
            startActivity(intent);
        }else {
            subscription();
        }
    }
    /**
     * Opens the active leads list with the value "Homeloan".
     */
    public void cheklead(View view) {
        Intent intent = new Intent(HomeLoan.this, Activeleads.class);
        intent.putExtra("value","Homeloan");
        startActivity(intent);
    }
    /**
     * The bottom navigation handlers take a View, the signature used by layout onClick attributes.
     * Each one starts its target and finishes this activity so that it is not left on the back
     * stack.
     */
    public void Home(View view) {
        Intent intent = new Intent(HomeLoan.this, maindrawer.class);
        startActivity(intent);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent = new Intent(HomeLoan.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }
    public void Academy(View view) {
        Intent intent = new Intent(HomeLoan.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }
    public void referearn(View view) {
        Intent intent = new Intent(HomeLoan.this, Passbook.class);
        startActivity(intent);
        finish();
    }
    public void help(View view) {
        Intent intent = new Intent(HomeLoan.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    /**
     * The header back control uses the same behaviour as the system back button.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
