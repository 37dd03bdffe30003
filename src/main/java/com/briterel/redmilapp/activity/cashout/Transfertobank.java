/*
 * Lets the user move wallet money to a bank account by IMPS, NEFT or RTGS, showing each mode's
 * charge and the amount the bank account would receive. onCreate reads the user's profile strings
 * from default SharedPreferences, then starts three Volley requests on one shared queue:
 * getSurcharge loads the per-mode charges into string fields, getwalletbal shows the main balance,
 * and faq fills a searchable FAQ list. Typing in a mode's amount box calls filter, which subtracts
 * the charge tier for that amount and stores the net amount in a field. The mode's button then
 * validates the amount and sends amount, charge and net amount to TransferConfirmation. The charge
 * fields stay null until getSurcharge succeeds, so both filter and the buttons handle missing
 * charges.
 */
package com.briterel.redmilapp.activity.cashout;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.PaymentModeModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.signup.Completesignup2;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.activity.signup.Completyesignup1;
import com.briterel.redmilapp.activity.signup.Esign;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared between the asynchronous network callbacks, the text watchers and the click
 * listeners through these fields, all of which run on the main thread.
 */
public class Transfertobank extends AppCompatActivity {
    View include;
    String userId,finalToken;
    TextView cashbal,surchargeTxt,surchargeTxt2,surchargeTxt3,headername,walletCredit,walletCredit2,walletCredit3;
    EditText enter_amountEDT,enter_amountEDT2,enter_amountEDT3;
    Button addMoneyBtnIMPS,addMoneyBtnNEFT,addMoneyBtnRTGS;
    /**
     * Shows at most two decimals and drops trailing zeros, so 990.0 prints as "990" and 1234.567
     * prints as "1234.57".
     */
    private static DecimalFormat df2 = new DecimalFormat("#.##");
    Double finalAmount,convertRs;
    private RecyclerView recyclarView;
    private FAQAdapter adapter;
    /**
     * The FAQ adapter keeps this same list instance, so setList refills it in place rather than
     * replacing it.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    ProgressDialog pDialog;
    private RequestQueue mRequestQueue;
    EditText filter;
    /**
     * Charge amounts as strings straight from the surcharge response; they stay null until
     * getSurcharge gets a "TXN" status, and filter parses them only when an amount is typed.
     */
    private String NEFTupto24999,NEFTbetween2lac,IMPSupto24999,IMPSbetween2lac;
    String RTGSCharge;
    String email_Id,Name,enterAmount,personalStatus,Gstatus,Kycstatus,eSign;
    ImageView paymentmethod_Select;
    ArrayList<PaymentModeModel> paymentModeArrayList=new ArrayList<>();
    /**
     * Net amounts that reach the bank account, written by filter and read by the matching button
     * as the "finalAmount" extra; they start at 0.0.
     */
    Double actual_amt_imps=0.0,actual_amt_neft=0.0,actual_amt_rtgs=0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfertobank);
        include=findViewById(R.id.header);
        surchargeTxt=findViewById(R.id.surchargeTxt);
        surchargeTxt2=findViewById(R.id.surchargeTxt2);
        surchargeTxt3=findViewById(R.id.surchargeTxt3);
        cashbal=findViewById(R.id.cashbal);
        enter_amountEDT2=findViewById(R.id.enter_amountEDT2);
        enter_amountEDT3=findViewById(R.id.enter_amountEDT3);
        addMoneyBtnIMPS=findViewById(R.id.addMoneyBtn);
        addMoneyBtnNEFT=findViewById(R.id.addMoneyBtn2);
        addMoneyBtnRTGS=findViewById(R.id.addMoneyBtn3);
        enter_amountEDT=findViewById(R.id.enter_amountEDT);
        walletCredit=findViewById(R.id.walletCredit);
        walletCredit2=findViewById(R.id.walletCredit2);
        walletCredit3=findViewById(R.id.walletCredit3);
        recyclarView=findViewById(R.id.recyclarView);
        filter=findViewById(R.id.filter);
        paymentmethod_Select=findViewById(R.id.paymentmethod_Select);

        // The title view lives inside the included header layout, so it has to be looked up
        // through that view rather than the activity.
        headername = (TextView) include.findViewById(R.id.headername);
        headername.setText(" Transfer to bank");

        // Name, email and the four status strings are only read here; the status strings feed the
        // signup step choice in getCheckKYC.
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        userId=preferences.getString("username",null);
        Name=preferences.getString("Name",null);
        email_Id=preferences.getString("Emailid",null);
        personalStatus=preferences.getString("personalStatus",null);
        // Gstatus defaults to an empty string while the other statuses default to null, and
        // getCheckKYC treats both "" and the text "null" as an unfinished step.
        Gstatus=preferences.getString("Gstatus","");
        Kycstatus=preferences.getString("Kycstatus",null);
        eSign=preferences.getString("Esign",null);

        // Any exception thrown while wiring the screen is printed and swallowed, so the activity
        // stays open even if part of the setup fails.
        try {
            Log.e("GDGD",String.valueOf(paymentModeArrayList));
            // Both requests are asynchronous; the watchers below are attached before the charges
            // arrive, which is why filter must cope with null charges.
            getSurcharge();
            getwalletbal();


            enter_amountEDT.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty box hides the credit line instead of calling filter, because
                    // parsing an empty string would throw.
                    if (s.toString().length() != 0) {
                        filter(s.toString(),"1");
                    } else
                        walletCredit.setVisibility(View.GONE);
                }
            });
            enter_amountEDT2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() != 0) {
                        filter(s.toString(),"2");
                    } else
                        walletCredit2.setVisibility(View.GONE);
                }
            });
            enter_amountEDT3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() != 0) {
                        filter(s.toString(),"3");
                    } else
                        walletCredit3.setVisibility(View.GONE);
                }
            });

            // Checks run in order: empty amount, above the 200000 IMPS limit, charges not loaded;
            // only when all pass is the confirmation screen started.
            addMoneyBtnIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enter_amountEDT.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(Transfertobank.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    }else if (Double.valueOf(enter_amountEDT.getText().toString().trim())  > 200000){
                        Toast.makeText(Transfertobank.this, "Maximum Amount for IMPS is Rs. 200000", Toast.LENGTH_SHORT).show();
                    }else if (IMPSupto24999 == null || IMPSbetween2lac == null) {
                        Toast.makeText(Transfertobank.this, "Charges could not be loaded. Please open this screen again.", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent1 = new Intent(Transfertobank.this, TransferConfirmation.class);
                        intent1.putExtra("enteramount", enter_amountEDT.getText().toString().trim());
                        // Charge tier choice: below 25000 uses the lower tier, so 24999.99 gets
                        // IMPSupto24999 and 25000 gets IMPSbetween2lac; amounts above 200000 never
                        // reach here, so the inner upper-bound check always holds.
                        if (Double.valueOf(enter_amountEDT.getText().toString().trim()) < 25000)  {
                        intent1.putExtra("resSurcharge", IMPSupto24999);
                        } else if (Double.valueOf(enter_amountEDT.getText().toString().trim()) >= 25000) {
                        if (Double.valueOf(enter_amountEDT.getText().toString().trim()) <= 200000) {
                            intent1.putExtra("resSurcharge", IMPSbetween2lac);
                        }
                    }
                        intent1.putExtra("from","direct_transfer");
                        intent1.putExtra("dropDownItem","IMPS");
                        // Sends the net amount last computed by filter from this box's watcher,
                        // not a value recomputed at click time.
                        intent1.putExtra("finalAmount", ""+actual_amt_imps.toString());
                        intent1.putExtra("idd","1");
                        // The "idd" and "opid" values are fixed per mode and passed on unchanged
                        // to TransferConfirmation.
                        intent1.putExtra("opid","177");

                        startActivity(intent1);
                    }
                }
            });

            // Same flow as IMPS, using the second amount box and the NEFT charge tiers with the
            // same 25000 boundary and 200000 maximum.
            addMoneyBtnNEFT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enter_amountEDT2.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(Transfertobank.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    }else if (Double.valueOf(enter_amountEDT2.getText().toString().trim())  > 200000){
                        Toast.makeText(Transfertobank.this, "Maximum Amount for NEFT is Rs. 200000", Toast.LENGTH_SHORT).show();
                    } else if (NEFTupto24999 == null || NEFTbetween2lac == null) {
                        Toast.makeText(Transfertobank.this, "Charges could not be loaded. Please open this screen again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent1 = new Intent(Transfertobank.this, TransferConfirmation.class);
                        intent1.putExtra("enteramount", enter_amountEDT2.getText().toString().trim());
                        if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) < 25000)  {
                            intent1.putExtra("resSurcharge", NEFTupto24999);
                        } else if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) >= 25000) {
                            if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) <= 200000) {
                                intent1.putExtra("resSurcharge", NEFTbetween2lac);
                            }
                        }
                        intent1.putExtra("from","direct_transfer");
                        intent1.putExtra("dropDownItem","NEFT");
                        intent1.putExtra("finalAmount", ""+actual_amt_neft.toString());
                        intent1.putExtra("idd","2");
                        intent1.putExtra("opid","178");
                        startActivity(intent1);
                    }
                }
            });
            // RTGS has a single flat charge and a lower bound instead of an upper one, so there is
            // no tier choice here.
            addMoneyBtnRTGS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enter_amountEDT3.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(Transfertobank.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    }else if (Double.valueOf(enter_amountEDT3.getText().toString().trim())  < 200000){
                        Toast.makeText(Transfertobank.this, "Minimum Amount for RTGS is Rs. 200000", Toast.LENGTH_SHORT).show();
                     }
                    else if (RTGSCharge == null) {
                        Toast.makeText(Transfertobank.this, "Charges could not be loaded. Please open this screen again.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent1 = new Intent(Transfertobank.this, TransferConfirmation.class);
                        intent1.putExtra("enteramount", enter_amountEDT3.getText().toString().trim());
                        intent1.putExtra("from","direct_transfer");
                        intent1.putExtra("dropDownItem","RTGS");
                        intent1.putExtra("finalAmount", ""+actual_amt_rtgs.toString());
                        // The flat RTGS charge is sent as is, unlike IMPS and NEFT where the
                        // amount decides the tier.
                        intent1.putExtra("resSurcharge", RTGSCharge);
                        intent1.putExtra("idd","3");
                        intent1.putExtra("opid","179");
                        startActivity(intent1);
                    }
                }
            });

            // Started after the two other requests; all three go through the same queue from
            // getRequestQueue.
            faq();

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The adapter is created only when the FAQ response arrives, so typing in the
                    // search box before then does nothing.
                    if (adapter != null) {
                        adapter.getFilter().filter(charSequence.toString());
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

    /**
     * Shows a blocking progress dialog, posts a fixed service id and a checksum to the FAQ
     * endpoint, and on a "TXN" status turns each Data entry's Question and Answer into an FAQModel
     * for setList.
     */
    private void faq() {
        // Uses the pDialog field, so the callbacks below dismiss whichever dialog this call last
        // stored there.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = getRequestQueue();

        Map<String, String> params = new HashMap<>();
        params.put("ServiceId","128");
        // The checksum comes from MyUtils.encryption with the method name, the same service id and
        // "NA" as its arguments.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL","128","NA"));

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.cashout-service.example/api/ViewFQL" , parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Copies the response by reparsing its string form; a missing Statuscode,
                    // Data, Question or Answer key throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String StatusCode = jsonObject.getString("Statuscode");

                    if (StatusCode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> faqLists = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FAQModel faqList = new FAQModel();
                            JSONObject dataObj = jsonArray.getJSONObject(i);
                            String question = dataObj.getString("Question");
                            String Answer = dataObj.getString("Answer");
                            faqList.setQues(question);
                            faqList.setAns(Answer);
                            faqLists.add(faqList);
                        }
                        // setList hands the rows to the adapter, creating it on the first
                        // non-empty response.
                        setList(faqLists);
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
        requestQueue.add(request_json);

    }

    /**
     * Does nothing for a null or empty list, so the screen keeps its previous rows in that case.
     */
    private void setList(ArrayList<FAQModel> faqLists) {
        if (faqLists != null && faqLists.size() > 0) {
            // First data: builds the adapter around mFaqList and attaches a vertical layout
            // manager, which only needs doing once.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqLists);
                adapter = new FAQAdapter(Transfertobank.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(Transfertobank.this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            } else {
                // Later data: the adapter already holds mFaqList, so clearing and refilling it in
                // place followed by a change notice updates the rows.
                mFaqList.clear();
                mFaqList.addAll(faqLists);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Has the View parameter that android:onClick handlers need and simply performs a back press.
     */
    public void hedback(View view) {
        onBackPressed();
      }

    /**
     * Lazily creates one queue for the activity so the three requests share it; onDestroy stops
     * it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stopping the queue ends its dispatcher threads along with the activity.
            mRequestQueue.stop();
        }
    }
    /**
     * Loads all IMPS, NEFT and RTGS charges in one GET request, stores them as strings in the
     * fields and writes them into the three surcharge labels.
     */
    private void getSurcharge() {
        // A local dialog shadows the pDialog field, so this request's callbacks dismiss only their
        // own dialog and not the FAQ one.
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, "https://api.cashout-service.example/api/GetCashoutSurcharge" , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                     System.out.println("FINAL RESP "+response);
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Statuscode and Message are read before the branch, so a response missing
                    // either key goes to the catch even when the status would be "TXN".
                    String StatusCode = jsonObject.getString("Statuscode");
                    pDialog.dismiss();
                    String Msg = jsonObject.getString("Message");
                    if (StatusCode.equals("TXN")) {
                        JSONObject dataObj = jsonObject.getJSONObject("Data");
                        // Each key must be present; getString throws on the first missing one,
                        // leaving the charges read so far set and the rest null.
                        RTGSCharge=dataObj.getString("RTGSCharge");
                        NEFTupto24999=dataObj.getString("NEFT(1 To 24999)");
                        NEFTbetween2lac=dataObj.getString("NEFT(25000 To 200000)");
                        IMPSupto24999=dataObj.getString("IMPS(1 To 24999)");
                        IMPSbetween2lac=dataObj.getString("IMPS(25000 To 200000)");
                        RTGSCharge=dataObj.getString("RTGSCharge");
                        // Example: with charges "10" and "15" the IMPS label reads "Charges upto ₹
                        // 24999 : ₹ 10" and, after a blank line, "Charges above ₹ 25000 : ₹ 15".
                        surchargeTxt.setText("Charges upto ₹ 24999 : ₹ "+IMPSupto24999+"\n\nCharges above ₹ 25000 : ₹ "+IMPSbetween2lac);
                        surchargeTxt2.setText("Charges upto ₹ 24999 : ₹ "+NEFTupto24999+"\n\nCharges above ₹ 25000 : ₹ "+NEFTbetween2lac);
                        surchargeTxt3.setText("Processing fees:  ₹ "+RTGSCharge);
                        pDialog.dismiss();
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Parse errors are shown to the user as the exception's text in a toast.
                    e.printStackTrace();
                    Toast.makeText(Transfertobank.this, ""+e, Toast.LENGTH_SHORT).show();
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
        requestQueue.add(request_json);
        // Sets a 20000 ms timeout with Volley's default retry count and backoff multiplier.
        request_json.setRetryPolicy(new
                DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Recomputes the net amount for one mode, chosen by idd "1" (IMPS), "2" (NEFT) or "3" (RTGS),
     * from that mode's box and charge, then shows it in the matching credit line.
     */
    private void filter(String text,String idd) {

        try {
            Double impsValue,neftValue,rtgsValue;
        if (idd.equalsIgnoreCase("1")){
            enterAmount = enter_amountEDT.getText().toString().trim();
            // The box text is parsed again for each comparison; an amount of exactly 25000 skips
            // the first branch and uses the upper tier.
            if (Double.valueOf(enter_amountEDT.getText().toString().trim()) < 25000)  {
                // The charge is parsed as a double and subtracted from the entered amount.
                impsValue = Double.parseDouble(IMPSupto24999);
                actual_amt_imps = Double.valueOf(enter_amountEDT.getText().toString().trim())-impsValue;
            } else if (Double.valueOf(enter_amountEDT.getText().toString().trim()) >= 25000) {
                if (Double.valueOf(enter_amountEDT.getText().toString().trim()) <= 200000) {
                    impsValue = Double.parseDouble(IMPSbetween2lac);
                    actual_amt_imps = Double.valueOf(enter_amountEDT.getText().toString().trim()) - impsValue;
                }
            }
            walletCredit.setVisibility(View.VISIBLE);
            // Example: amount 1000 with a loaded charge of "10" gives 990.0, shown as "Bank
            // Account Credit = ₹ 990".
            String rs_actual_amt_imps = df2.format(actual_amt_imps);
            walletCredit.setText("Bank Account Credit = ₹ "+rs_actual_amt_imps);
        }if (idd.equalsIgnoreCase("2")){
            // NEFT follows the same two-tier rule as IMPS, using the second box and the NEFT
            // charges.
            enterAmount = enter_amountEDT2.getText().toString().trim();
                if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) < 25000)  {
                    neftValue = Double.parseDouble(NEFTupto24999);
                    actual_amt_neft = Double.valueOf(enter_amountEDT2.getText().toString().trim()) - neftValue;
                } else if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) >= 25000) {
                    if (Double.valueOf(enter_amountEDT2.getText().toString().trim()) <= 200000) {
                        neftValue = Double.parseDouble(NEFTbetween2lac);
                        actual_amt_neft = Double.valueOf(enter_amountEDT2.getText().toString().trim()) - neftValue;
                    }
                }
            walletCredit2.setVisibility(View.VISIBLE);
            String rs_actual_amt_neft = df2.format(actual_amt_neft);
            walletCredit2.setText("Bank Account Credit = ₹ "+rs_actual_amt_neft);
        }if (idd.equalsIgnoreCase("3")){
            // RTGS parses its single flat charge before reading the amount, so a missing charge
            // fails before the credit line is touched.
            rtgsValue = Double.parseDouble(RTGSCharge);
            enterAmount = enter_amountEDT3.getText().toString().trim();
            actual_amt_rtgs = Double.valueOf(enter_amountEDT3.getText().toString().trim()) - rtgsValue;
            walletCredit3.setVisibility(View.VISIBLE);
            String rs_actual_amt_rtgs = df2.format(actual_amt_rtgs);
            walletCredit3.setText("Bank Account Credit = ₹ "+rs_actual_amt_rtgs);
        }

        // Runs only when no exception was thrown above, whichever mode was computed.
        addMoneyBtnIMPS.setEnabled(true);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as a lone "." typed first, lands here and the credit
            // line keeps its previous value.
            e.printStackTrace();
        } catch (NullPointerException e) {
            // The charges are null until getSurcharge has succeeded.
            Toast.makeText(this, "Charges could not be loaded. Please open this screen again.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
        }
    }
    /**
     * Posts the user id, a derived token and a checksum to the balance endpoint and shows the
     * returned main balance in cashbal.
     */
    public void getwalletbal() {
        final ProgressDialog progressDialog = new ProgressDialog(Transfertobank.this );
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        // The stored token is combined with userId by MyUtils.token before sending; the result is
        // also kept in finalToken.
        String tokenId = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, tokenId);

        RequestQueue requestQueue = getRequestQueue();

        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        // The checksum comes from MyUtils.encryption with the method name, an empty string and the
        // user id as its arguments.
        params.put(ContentValue.checksum, MyUtils.encryption("Getbalance","",userId));
        JSONObject parameters = new JSONObject(params);


        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.cashout-service.example/api/Getbalance", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String StatusCode = jsonObject.getString("Statuscode");

                    if (StatusCode.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Each Data entry overwrites cashbal, so with several entries the last
                        // one's MainBal is what stays on screen.
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject dataObj = jsonArray.getJSONObject(j);
                            String MainBal = dataObj.getString("MainBal");
                            // getString throws if AdBal or Reward is missing, which sends the
                            // whole response to the catch even though only MainBal is shown.
                            String AdBal = dataObj.getString("AdBal");
                            String Reward = dataObj.getString("Reward");
                            cashbal.setText("₹ "+MainBal);
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

        };
        requestQueue.add(request_json);
    }

    /**
     * Bottom navigation handlers: each opens its target screen with no transition animation and
     * finishes this activity, so back does not return here.
     */
    public void Home(View view) {
        startActivity(new Intent(Transfertobank.this, maindrawer.class));
        overridePendingTransition(0, 0);
        finish();
    }
    public void bottomwallet(View view) {
        startActivity(new Intent(Transfertobank.this, BottemWallet.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(Transfertobank.this, howuseapplication.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(Transfertobank.this, Passbook.class));
        overridePendingTransition(0, 0);
        finish();
    }
    public void help(View view) {

        startActivity(new Intent(Transfertobank.this, Bottomhelp.class));
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Shows a transparent-background dialog whose image sends the user to the first unfinished
     * signup step, checked in order personal, G status, KYC, then eSign.
     */
    private void getCheckKYC() {
        // Uses the platform AlertDialog, and getWindow is called before show, so the window exists
        // here to take the transparent background.
        AlertDialog alertDialog = new AlertDialog.Builder(Transfertobank.this).create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater transfertobank = Transfertobank.this.getLayoutInflater();
        View completesignupView = transfertobank.inflate(R.layout.activity_successful_recharge, null);
        ImageView completeSignUpImage = completesignupView.findViewById(R.id.completeSignUp);
        ImageView close_dialog = completesignupView.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(completesignupView);
        alertDialog.show();

        completeSignUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These comparisons call equalsIgnoreCase on the stored strings, which are null
                // when the preference key was never saved, except Gstatus which defaults to "".
                if (personalStatus.equalsIgnoreCase("false")) {
                    Intent intent = new Intent(Transfertobank.this, Completyesignup1.class);
                    startActivity(intent);
                    alertDialog.dismiss();

                } else if (Gstatus.equalsIgnoreCase("") || Gstatus.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(Transfertobank.this, Completesignup2.class);
                    startActivity(intent);
                    alertDialog.dismiss();
                } else if (Kycstatus.equalsIgnoreCase("false")) {
                    Intent intent = new Intent(Transfertobank.this, Completesignup4.class);
                    startActivity(intent);
                    alertDialog.dismiss();
                } else if (eSign.equalsIgnoreCase("false")) {
                    Intent intent1 = new Intent(Transfertobank.this, Esign.class);
                    intent1.putExtra("editprofile", "xxx");
                    startActivity(intent1);
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                }
            }
        });


    }


}
