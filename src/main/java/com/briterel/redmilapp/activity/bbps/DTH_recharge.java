/*
 * Runs a DTH recharge from one layout with three panels: an operator grid (frame and h2), a
 * consumer number and amount form (R2), and a payment-method panel (paymentmethod with
 * final_scroll_payment). onCreate reads preferences and launch extras, then starts the balance,
 * operator list and FAQ requests on one shared Volley queue. Tapping an operator goes through
 * onclickInterface, which records Opid, operator and log and shows the form. amountsubmit shows
 * the payment panel, and finalpay posts the recharge and opens SuccessELE_DTH_Mobile with the
 * result. onBackPressed and the back handlers move between the panels based on which one is
 * visible.
 */
package com.briterel.redmilapp.activity.bbps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.DTHoperatorAdapter;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.Model_Class_For_Prepaid_Operator;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.onClickInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTH_recharge extends ParentClass {
    RelativeLayout paymentmethod;
    NestedScrollView final_scroll_payment;
    CardView frame;
    RecyclerView opertorgrid;
    NestedScrollView h2;
    Button add_Money;
    Context context;
    TextView cashbal;
    EditText cid, amount, filter;
    RelativeLayout R2;
    String log;
    /**
     * Set only by an operator tap, so it stays 0 when the screen opens from a plan and no operator
     * is tapped.
     */
    int Opid;
    String operator;
    String Mobileno;
    String Amount;
    int globalId;
    TextView gbmall, pay, paymentmethodcashbal, paymentmethodadbal, payfinal;
    CheckBox ch1, ch2;
    /**
     * Backing list handed to FAQAdapter; setList replaces its contents in place rather than
     * creating a new list.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList();
    private FAQAdapter adapter;
    /**
     * Operator models shown in the grid; operator() appends one per response entry, in parallel
     * with oplogo and OperatorList1.
     */
    ArrayList<Model_Class_For_Prepaid_Operator> listItems = new ArrayList<>();
    ArrayList<String> oplogo = new ArrayList<>();
    ArrayList<Integer> OperatorList1 = new ArrayList<>();
    private onClickInterface onclickInterface;
    View include;
    TextView headername;
    String Status;
    String Reqdate;
    String id;
    String finalToken;
    String userId;
    /**
     * preOperator is non-empty only when the launch extras carry "operator"; finalpay then sends
     * opID from the extras instead of Opid.
     */
    String preOperator = "", opID, consumernumber;
    /**
     * Shared by operator() and finalpay, which each assign a new dialog; faq and getwalletbal use
     * their own local dialogs.
     */
    ProgressDialog pDialog;
    String TRefId = "";
    String op_logo = "";
    String op_name = "";
    String reason = "";
    private RecyclerView recyclarView;
    String remark;
    /**
     * Created on first use by queue() and stopped in onDestroy; all four requests in this activity
     * go through it.
     */
    private RequestQueue rechargeQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_recharge);

        opertorgrid = findViewById(R.id.opertorgrid);
        h2 = findViewById(R.id.h2);
        add_Money = findViewById(R.id.add_Money);
        frame = findViewById(R.id.frame);
        final_scroll_payment = findViewById(R.id.final_scroll_payment);
        pay = findViewById(R.id.pay);
        gbmall = findViewById(R.id.gbmal);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.editText_search);
        payfinal = findViewById(R.id.payfinal);
        ch1 = findViewById(R.id.checkbox1);
        ch2 = findViewById(R.id.checkbox2);
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.headername);
        headername.setText("DTH RECHARGE");
        paymentmethodcashbal = findViewById(R.id.cashtxtlistbalance);
        paymentmethodadbal = findViewById(R.id.adtxtlistbalance);
        cashbal = findViewById(R.id.cashbal);
        R2 = findViewById(R.id.R2);
        paymentmethod = findViewById(R.id.paymentmethod);
        cid = findViewById(R.id.cid);
        amount = findViewById(R.id.amount);

        Button dynamic_name = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button comission_sheet1 = findViewById(R.id.commission_sheet1);
        String url = headername.getText().toString();

        // Passed to head together with the three header buttons and the title text set just above.
        String id = "53";
        head(dynamic_name, how_to_work, comission_sheet1, url, id, DTH_recharge.this);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // userId must be read before getwalletbal runs, because that request sends it and
            // builds its token and checksum from it.
            userId = prefs.getString("username", null);
            String mallName = prefs.getString("usermallname", null);
            getwalletbal();
            pay.setText(mallName + " " + "Business Mall");
            // If the activity was started without extras, getExtras() returns null and this line
            // throws; the catch skips the remaining reads, while the balance request and the pay
            // label have already been set up.
            String rupees = getIntent().getExtras().getString("rupees", "");
            String from = getIntent().getExtras().getString("from", "");
            consumernumber = getIntent().getExtras().getString("consumerNumber", "");
            preOperator = getIntent().getExtras().getString("operator", "");
            opID = getIntent().getExtras().getString("opId", "");
            operator = getIntent().getExtras().getString("opName", "");

            // A launch from the plan screen skips the operator grid, goes straight to the form,
            // and pre-fills the number and amount it carried.
            if (from.equalsIgnoreCase("plan")) {
                cid.setText(consumernumber);
                frame.setVisibility(View.GONE);
                h2.setVisibility(View.GONE);
                R2.setVisibility(View.VISIBLE);
                amount.setText(rupees);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // These two listeners make the wallet checkboxes exclusive. Checking one clears the other,
        // but unchecking does not check the other, so both can end up unchecked and finalpay then
        // sends an empty Wallet value.
        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch2.setChecked(false);
                }
            }
        });
        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch1.setChecked(false);
                }
            }
        });

        try {
            // The grid adapter is created inside operator()'s response callback and captures
            // onclickInterface, which is assigned a few lines below. Volley delivers responses on
            // the main thread after onCreate returns, so the field is already set by then.
            operator();
            faq();
            onclickInterface = new onClickInterface() {
                @Override
                public void setClick(int opID, String opName, String logo) {
                    Opid = opID;
                    operator = opName;
                    log = logo;
                    frame.setVisibility(View.GONE);
                    h2.setVisibility(View.GONE);
                    R2.setVisibility(View.VISIBLE);

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DTH_recharge.this).edit();
                    editor.putString("logo", log);
                    editor.putString("operator", operator);
                    editor.putInt("Opid", Opid);
                    // commit writes the selection to default preferences synchronously before the
                    // method returns.
                    editor.commit();
                    Log.e("Yes", String.valueOf(globalId));
                }
            };
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // adapter is the FAQ adapter field, not the operator grid adapter, so the
                    // search box filters the FAQ list. The adapter is null until the first
                    // non-empty FAQ response, and typing before that has no effect.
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
                public void onClick(View view) {
                    Intent intent = new Intent(DTH_recharge.this, AddMoney.class);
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
        // Runs each time the screen returns to the foreground, including after AddMoney or the
        // result screen.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads when the activity goes away; queue() does
        // not recreate it afterwards because the field is no longer null.
        if (rechargeQueue != null) {
            rechargeQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue lazily so that every request shares one instance. Volley.newRequestQueue
     * also starts it.
     */
    private RequestQueue queue() {
        if (rechargeQueue == null) {
            rechargeQueue = Volley.newRequestQueue(DTH_recharge.this);
        }
        return rechargeQueue;
    }

    /**
     * Loads the FAQ entries for service id 23. The dialog is dismissed on every outcome: a TXN
     * status, any other status, a parse exception, or a network error.
     */
    private void faq() {

        final ProgressDialog pDialog = new ProgressDialog(DTH_recharge.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = queue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("ServiceId", "23");
        map.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "23", "NA"));

        JSONObject jsonObject1 = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-service.example/api/ViewFQL", jsonObject1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is reparsed from its string form, and only that copy is read.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String status = jsonObject.getString("Statuscode");
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> arrayList = new ArrayList<>();
                        // Each Data entry becomes one FAQModel with the entry's Question and
                        // Answer strings, kept in server order.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            FAQModel faqItem = new FAQModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String question = object.getString("Question");
                            String Answere = object.getString("Answer");
                            faqItem.setQues(question);
                            faqItem.setAns(Answere);
                            arrayList.add(faqItem);
                        }
                        // setList ignores an empty list, so an empty Data array leaves any FAQ
                        // list already shown unchanged.
                        setList(arrayList);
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

        requestQueue.add(jsonObjectRequest);


    }

    /**
     * The first non-empty list creates the adapter and attaches a vertical linear layout. Later
     * non-empty lists replace mFaqList in place and notify the same adapter. Null or empty input
     * does nothing.
     */
    private void setList(ArrayList<FAQModel> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter = new FAQAdapter(DTH_recharge.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(DTH_recharge.this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the operator list for service id 23 into the grid. Each Data entry supplies Id,
     * Operatorname and Img, and the logo URL is the service host followed by the Img value as
     * given.
     */
    public void operator() {
        pDialog = new ProgressDialog(DTH_recharge.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = queue();
        Map<String, String> map = new HashMap<>();
        map.put("ServiceId", "23");
        map.put(ContentValue.checksum, MyUtils.encryption("GetOperaterList", "23", "NA"));
        JSONObject jsonObject1 = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-service.example/api/GetOperaterList", jsonObject1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jsonObject = null;
                try {
                    String jsonData = String.valueOf(response);
                    jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("Statuscode");
                    if (status.equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The adapter and its three-column layout are rebuilt on every pass. With
                        // 4 entries the grid is reset four times, and the last adapter shows all 4
                        // because it wraps the same listItems.
                        for (int i = 0; i < jsonArray.length(); i++)

                        {
                            JSONObject jsonObject5 = jsonArray.getJSONObject(i);
                            int ID = jsonObject5.getInt("Id");
                            String OperatorName = jsonObject5.getString("Operatorname");
                            String Operatorlogo = jsonObject5.getString("Img");
                            String set_urlimage = "https://api.recharge-service.example/" + Operatorlogo;
                            Model_Class_For_Prepaid_Operator item = new Model_Class_For_Prepaid_Operator();
                            item.setOperatorName(OperatorName);
                            item.setImage(set_urlimage);
                            item.setId(ID);
                            listItems.add(item);
                            oplogo.add(set_urlimage);
                            OperatorList1.add(ID);
                            DTHoperatorAdapter adapter = new DTHoperatorAdapter(listItems, DTH_recharge.this, onclickInterface);
                            opertorgrid.setLayoutManager(new GridLayoutManager(DTH_recharge.this, 3));
                            opertorgrid.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        // The dialog is closed only after the loop. If a parse error occurs
                        // partway through, the catch below closes it, and the entries added before
                        // the error stay in the grid.
                        pDialog.dismiss();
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens the plan browser with the current operator name, the trimmed consumer number and Opid
     * as text. Opid is "0" if no operator was tapped on this screen.
     */
    public void Browseplan(View view) {
        consumernumber = cid.getText().toString().trim();

        Intent intent = new Intent(DTH_recharge.this, DTH_PLAN.class);
        intent.putExtra("opname", operator);
        intent.putExtra("cn", consumernumber);
        intent.putExtra("opId", String.valueOf(Opid));

        startActivity(intent);
    }

    /**
     * Validates the form and moves to the payment panel. The consumer number is checked untrimmed,
     * so an all-space value passes here; finalpay trims it and rejects it. The amount is trimmed
     * for the check but shown untrimmed in the two labels.
     */
    public void amountsubmit(View view) {
        try {
            consumernumber = cid.getText().toString();
            if (consumernumber.equalsIgnoreCase("")) {
                cid.setError("Enter Consumer Number");
            } else if (amount.getText().toString().trim().equalsIgnoreCase("")) {
                amount.setError("Enter Amount");
            } else {
                final_scroll_payment.setVisibility(View.VISIBLE);
                paymentmethod.setVisibility(View.VISIBLE);
                R2.setVisibility(View.GONE);
                gbmall.setText("Select option to pay \u20B9" + amount.getText().toString());
                payfinal.setText("Pay \u20B9 " + amount.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns from the payment panel to the form, the same change onBackPressed makes when the
     * payment panel is visible.
     */
    public void back2(View view) {
        R2.setVisibility(View.VISIBLE);
        final_scroll_payment.setVisibility(View.GONE);
        paymentmethod.setVisibility(View.GONE);

    }

    public void finalpay(View view) {
        // The pay button is disabled as soon as it is tapped so a second tap cannot send another
        // request. It is re-enabled only on the validation failures below, on the alert paths and
        // on a network error.
        // On success it stays disabled while the result screen opens.
        payfinal.setClickable(false);
        payfinal.setEnabled(false);
        System.out.println("RUNN");
        // The same trimmed values read here are read again below for the body and the checksum, so
        // the two always match.
        String customerId = cid.getText().toString().trim();
        if (customerId.equalsIgnoreCase("")) {
            payfinal.setClickable(true);
            payfinal.setEnabled(true);
            Toast.makeText(this, "please enter Customer ID !!!", Toast.LENGTH_SHORT).show();

        } else if (amount.getText().toString().trim().equalsIgnoreCase("")) {
            payfinal.setClickable(true);
            payfinal.setEnabled(true);
            Toast.makeText(this, "please enter Amount !!!", Toast.LENGTH_SHORT).show();
        } else {

            try {
                String opid;
                // Operator id source. If the screen was opened with an "operator" extra, the opId
                // extra is used, for example "7". Otherwise the id from the last grid tap is used,
                // for example 12 becomes "12".
                if (preOperator.equalsIgnoreCase("")) {
                    opid = String.valueOf(Opid);
                } else {
                    opid = opID;
                }

                pDialog = new ProgressDialog(DTH_recharge.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                RequestQueue requestQueue = queue();
                String checkwallet = "";
                // Wallet flag: the first checkbox gives "True", the second gives "False", and
                // neither gives "". The value goes into both the body and the checksum.
                if (ch1.isChecked()) {
                    checkwallet = "True";
                } else if (ch2.isChecked()) {
                    checkwallet = "False";
                }
                SharedPrefHelper s = new SharedPrefHelper(this);
                String token = s.getString("token", null);
                // The token is rebuilt from the stored token and userId on every payment attempt.
                finalToken = MyUtils.token(userId, token);

                Map<String, String> map = new HashMap<String, String>();
                map.put("Userid", userId);
                map.put("Token", finalToken);
                map.put("ServiceId", "23");
                map.put("OpId", opid);
                map.put("Mobileno", cid.getText().toString().trim());
                map.put("Mode", "App");
                map.put("Amount", amount.getText().toString().trim());
                map.put("Wallet", checkwallet);
                // The checksum input is the pipe-joined request values. With opid 12, number
                // 123456, amount 300 and the first box checked, it is "23|12|123456|App|300|True",
                // passed with userId. Changing any body field requires the same change here.
                map.put(ContentValue.checksum, MyUtils.encryption("Recharge", "23" + "|" + opid.trim() + "|" + cid.getText().toString().trim() + "|" + "App" + "|" + amount.getText().toString().trim() + "|" + checkwallet, userId));

                JSONObject jsonObject = new JSONObject(map);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-service.example/api/Recharge", jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(String.valueOf(response));
                            String status = jsonObject1.getString("Statuscode");
                            // Message is read before the status branches so that remark is set for
                            // all of them. If Message is missing, getString throws and the catch
                            // below handles it.
                            remark = jsonObject1.getString("Message");
                            if (status.equals("TXN")) {
                                pDialog.dismiss();
                                remark = jsonObject1.getString("Message");
                                JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                // Each entry overwrites the same fields, so with several Data
                                // entries the values from the last entry reach the result screen.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    id = jsonObject2.getString("Id");
                                    Mobileno = jsonObject2.getString("Mobileno");
                                    Amount = jsonObject2.getString("Amount");
                                    Status = jsonObject2.getString("Status");
                                    Reqdate = jsonObject2.getString("Reqdate");
                                    TRefId = jsonObject2.getString("TRefId");
                                    reason = jsonObject2.getString("Response");


                                }

                                Intent intent = new Intent(DTH_recharge.this, SuccessELE_DTH_Mobile.class);
                                intent.putExtra("transaction", id);
                                intent.putExtra("prepost", "Dth");
                                intent.putExtra("mobile", Mobileno);
                                intent.putExtra("amount", Amount);
                                intent.putExtra("status", Status);
                                intent.putExtra("date", Reqdate);
                                intent.putExtra("remark", remark);
                                // log is set only by a grid tap, so a screen opened from a plan
                                // passes no operator logo unless an operator was also tapped here.
                                intent.putExtra("op_logo", log);
                                intent.putExtra("op_name", operator);
                                intent.putExtra("ref_no", TRefId);
                                intent.putExtra("reason", reason);
                                intent.putExtra("txn_type", "success");
                                startActivity(intent);
                            } else if (status.equals("ERR")) {
                                pDialog.dismiss();
                                remark = jsonObject1.getString("Message");

                                // A failed transaction that still carries details is shown on the result screen
                                if (jsonObject1.toString().contains("Id")) {

                                    JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        id = jsonObject2.getString("Id");
                                        Mobileno = jsonObject2.getString("Mobileno");
                                        Amount = jsonObject2.getString("Amount");
                                        Status = jsonObject2.getString("Status");
                                        Reqdate = jsonObject2.getString("Reqdate");
                                        TRefId = jsonObject2.getString("TRefId");
                                        reason = jsonObject2.getString("Response");


                                    }

                                    Intent intent = new Intent(DTH_recharge.this, SuccessELE_DTH_Mobile.class);
                                    intent.putExtra("transaction", id);
                                    intent.putExtra("mobile", Mobileno);
                                    intent.putExtra("prepost", "Dth");
                                    intent.putExtra("amount", Amount);
                                    intent.putExtra("status", Status);
                                    intent.putExtra("date", Reqdate);
                                    intent.putExtra("remark", remark);
                                    intent.putExtra("op_logo", log);
                                    intent.putExtra("op_name", operator);
                                    intent.putExtra("ref_no", TRefId);
                                    intent.putExtra("reason", reason);
                                    intent.putExtra("txn_type", "failed");
                                    startActivity(intent);


                                } else {
                                    // A failure without transaction details re-enables Pay and
                                    // shows the server message. Pressing OK opens the home drawer
                                    // without finishing this activity.
                                    payfinal.setEnabled(true);
                                    payfinal.setClickable(true);
                                    AlertDialog.Builder alertDialog = null;
                                    alertDialog = new AlertDialog.Builder(DTH_recharge.this);
                                    alertDialog.setTitle("Alert..!!");
                                    alertDialog.setMessage(remark);
                                    alertDialog.setCancelable(false);
                                    alertDialog.create();
                                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(DTH_recharge.this, maindrawer.class);
                                            startActivity(intent);

                                        }
                                    });

                                    alertDialog.show();
                                }
                            } else {
                                // Statuses other than TXN and ERR get the same alert-and-home
                                // handling, using the Message read above.
                                payfinal.setEnabled(true);
                                payfinal.setClickable(true);

                                AlertDialog.Builder alertDialog = null;
                                alertDialog = new AlertDialog.Builder(DTH_recharge.this);
                                alertDialog.setTitle("Alert..!!");
                                alertDialog.setMessage(remark);
                                alertDialog.setCancelable(false);
                                alertDialog.create();
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(DTH_recharge.this, maindrawer.class);
                                        startActivity(intent);

                                    }
                                });

                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            // The recharge may already have been made, so Pay stays disabled.
                            Toast.makeText(DTH_recharge.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The request got no usable response, so Pay is re-enabled and the user
                        // can try again.
                        pDialog.dismiss();
                        payfinal.setEnabled(true);
                        payfinal.setClickable(true);
                        Toast.makeText(DTH_recharge.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

                    }
                }) {
                };
                requestQueue.add(jsonObjectRequest);
                // Sets a zero initial timeout, one retry and a backoff multiplier of 1.0 for the
                // recharge request only. The other requests in this activity keep Volley's default
                // policy.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Fetches the wallet balances. From each Data entry, MainBal fills the header balance and the
     * cash option label, and AdBal fills the other option label; with several entries the last one
     * is what stays on screen. A non-TXN status shows the server's Message as a toast.
     */
    public void getwalletbal() {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The dialog is made non-cancelable right after it is shown, so the user cannot
            // dismiss it while the request is pending.
            progressDialog.setCancelable(false);
            SharedPrefHelper s = new SharedPrefHelper(this);

            String token = s.getString("token", null);
            finalToken = MyUtils.token(userId, token);

            RequestQueue queue = queue();
            Map<String, String> data = new HashMap<>();
            data.put("Userid", userId);
            data.put("Token", finalToken);

            data.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));

            JSONObject jsonObject = new JSONObject(data);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-service.example/api/Getbalance", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(String.valueOf(response));
                        String statuscode = jsonObject.getString("Statuscode");
                        if (statuscode.equals("TXN")) {
                            progressDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String mainBal = jsonObject2.getString("MainBal");
                                String adBal = jsonObject2.getString("AdBal");
                                String Reward = jsonObject2.getString("Reward");

                                cashbal.setText(mainBal);
                                paymentmethodcashbal.setText("Available Balance is : \u20B9 " + mainBal);
                                paymentmethodadbal.setText("Available Balance is : \u20B9 " + adBal);
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(DTH_recharge.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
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
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each of these navigation handlers starts its target screen and then finishes this activity,
     * so pressing back from the target does not return to the recharge flow.
     */
    public void Home(View view) {
        Intent intent = new Intent(DTH_recharge.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View v) {
        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View v) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View v) {
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View v) {
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }


    /**
     * Steps back one panel, checked in order. When the grid is visible, the activity closes. When
     * the form is visible, the grid and its frame return. When the payment panel is visible, the
     * form returns. For example, payment goes to the form, then to the grid, then the activity
     * closes. If none of these panels is visible, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (h2.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (R2.getVisibility() == View.VISIBLE) {
            h2.setVisibility(View.VISIBLE);
            R2.setVisibility(View.GONE);
            frame.setVisibility(View.VISIBLE);
        } else if (paymentmethod.getVisibility() == View.VISIBLE) {
            final_scroll_payment.setVisibility(View.GONE);
            paymentmethod.setVisibility(View.GONE);
            R2.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The header back control uses the same panel-by-panel logic as the system back button.
     */
    public void hedback(View view) {
        onBackPressed();
    }

}
