/*
 * Shows the commercial loan hub: the cash wallet balance, buttons that open the loan form for five
 * loan types, and a searchable FAQ list loaded from a remote service. onCreate wires the views and
 * passes the service name and id to the parent's head helper. It then reads the saved user
 * details, builds two time-based ids and starts the FAQ request. faq posts to the ViewFQL endpoint
 * and hands the parsed questions to setList, which creates the list adapter once and refills it on
 * later calls. The filter box has an effect only once that adapter exists.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommercialLoan extends ParentClass {

    private RecyclerView recyclarView;
    String transaction_id;
    String order_id;
    String userId;
    private View customView;
    private FAQAdapter adapter;
    Button add_Money;
    ListView listView;
    TextView cashbal;
    EditText filter;
    String billing_Name, bill_Email, bill_Mobile;
    View include;
    TextView headername;
    ScrollView scrollView;
    ProgressDialog pDialog;
    String enterAmount;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commercial_loan2);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Commercial Loan");
        cashbal = findViewById(R.id.cashbal);
        add_Money = findViewById(R.id.add_Money);
        recyclarView = findViewById(R.id.recyclar);
        filter = findViewById(R.id.filter);
        scrollView = findViewById(R.id.scrol);
        listView = findViewById(R.id.listView);
        Button name = (Button) findViewById(R.id.dynamic_name);
        Button how = (Button) findViewById(R.id.how_to_work);
        Button sheet = (Button) findViewById(R.id.commission_sheet1);
        // Read back from the header that was just set above, so the value is "Commercial Loan".
        String Servicename = headername.getText().toString();
        String servicid = "40";
        // Passes the three header buttons, this screen's name and service id "40" to the helper on
        // ParentClass.
        head(name, how, sheet, Servicename, servicid, CommercialLoan.this);
        try {
            // All values come from the default shared preferences, and any key that has not been
            // stored yields null.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String cash_bal_val = sharedPreferences.getString("cashwallet", null);
            bill_Mobile = sharedPreferences.getString("Mobileno", null);
            bill_Email = sharedPreferences.getString("Emailid", null);
            billing_Name = sharedPreferences.getString("Name", null);
            userId = sharedPreferences.getString("username", null);
            cashbal.setText("₹" + cash_bal_val);
            Date date = new Date();
            SimpleDateFormat simpleDateFormatnew = new SimpleDateFormat("yyyyMMddHHmmss");
            String newDate = simpleDateFormatnew.format(date);
            // The username followed by the current time as year, month, day, hour, minute and
            // second, which is fourteen digits.
            transaction_id = userId + newDate;

            // Uses the same Date as transaction_id but in reverse field order, seconds first and
            // year last, so the two ids differ even though they come from one instant.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ssmmHHddMMyyyy");
            String currentDateandTime = simpleDateFormat.format(date);
            order_id = userId + currentDateandTime;

            // The request is asynchronous, so the FAQ list fills in later, after this method has
            // returned.
            faq();
            filter.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // adapter stays null until the first non-empty FAQ response, so any text typed
                    // before then filters nothing.
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            add_Money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts without calling finish, so Back returns to this screen.
                    Intent intent = new Intent(CommercialLoan.this, AddMoney.class);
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
        setDefaultButton();
    }

    private void faq() {
        // The dialog cannot be cancelled. Every response path below dismisses it: success, any
        // other status, a parse failure and a network error.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        // The request body holds ServiceId "1" and a checksum built by MyUtils.encryption from the
        // action name, that id and "NA". ContentValue.checksum supplies the checksum's key name.
        params.put("ServiceId", "1");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "1", "NA"));
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.finserve.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String STATUSCODE = jsonObject.getString("Statuscode");
                    // Only the status "TXN" counts as success. Any other status just closes the
                    // dialog and leaves the list unchanged.
                    if (STATUSCODE.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray DATAArray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> faqModels = new ArrayList<>();
                        // Each Data entry must have string Question and Answer fields. A missing
                        // field throws JSONException, and the catch below prints its stack trace
                        // before setList is reached, so no partial list is shown.
                        for (int f = 0; f < DATAArray.length(); f++) {
                            FAQModel model = new FAQModel();
                            JSONObject jsonObject1 = DATAArray.getJSONObject(f);
                            String ques = jsonObject1.getString("Question");
                            String ans = jsonObject1.getString("Answer");
                            model.setQues(ques);
                            model.setAns(ans);
                            faqModels.add(model);
                        }
                        setList(faqModels);
                        adapter.notifyDataSetChanged();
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
        }) {
        };
        // A new queue is created on each call, and Volley delivers the listener callbacks on the
        // main thread.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Null or empty input is ignored, so any earlier list stays on screen.
     */
    private void setList(ArrayList<FAQModel> faqModels) {
        if (faqModels != null && faqModels.size() > 0) {
            // First non-empty result: copies the items into mFaqList, builds the adapter on that
            // list and attaches it with a vertical LinearLayoutManager.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter = new FAQAdapter(this, mFaqList);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(layoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                // Later results reuse the adapter and refill the same mFaqList it was built with,
                // so no new adapter or layout manager is created.
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Each loan-type button opens loanmain with a "loantype" key that names the product, and this
     * screen stays on the back stack.
     */
    public void loanproperty(View view) {
        Intent intent = new Intent(this, loanmain.class);
        intent.putExtra("loantype","loanproperty");
        startActivity(intent);
    }

    public void loansequrity(View view) {
        Intent intent = new Intent(this, loanmain.class);
        intent.putExtra("loantype","loansequrity");
        startActivity(intent);
    }

    public void carloan(View view) {
        Intent intent = new Intent(this, loanmain.class);
        intent.putExtra("loantype","carloan");
        startActivity(intent);
    }

    public void overdraft(View view) {
        Intent intent = new Intent(this, loanmain.class);
        intent.putExtra("loantype","overdraft");
        startActivity(intent);
    }

    public void goldloan(View view) {
        Intent intent = new Intent(this, loanmain.class);
        intent.putExtra("loantype","goldloan");
        startActivity(intent);
    }

    /**
     * Bottom-bar handlers open their screen and finish this one.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    /**
     * Header back button that behaves like the system Back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
