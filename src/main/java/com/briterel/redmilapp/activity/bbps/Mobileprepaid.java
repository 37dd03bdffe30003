/*
 * Runs a mobile recharge screen for prepaid or postpaid numbers, chosen by the launching intent's
 * "value" extra ("pre" or "post"), which also sets the service id sent to the server ("21" or
 * "22"). The user moves through panels that are shown and hidden in place: number entry, then the
 * operator grid, then the amount, then the payment method. onBackPressed walks back through the
 * same panels by checking which one is visible. After a 10-digit number, the operator list is
 * fetched and an MNP lookup tries to choose operator and circle through singleModule; otherwise
 * the user taps the grid. finalpay then posts the recharge and opens a result screen.
 */
package com.briterel.redmilapp.activity.bbps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.CustomListAdapter;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.Model_Class_For_Prepaid_Operator;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.all_class.ViewPlan;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass, whose head method receives the three header buttons, the screen title and
 * cat_id from onCreate, and whose setDefaultButton runs on every resume.
 */
public class Mobileprepaid extends ParentClass {
    private FAQAdapter adapter;
    TextView howtoworrktxt2, operaotre;
    EditText ed1mob, amount;
    ProgressDialog pDialog;
    TextView number, pay, gbmall, cashbal, payfinal;
    Spinner circle;
    /**
     * valuee holds the "value" extra and is compared case-insensitively with "pre" and "post"
     * throughout. amt is set only by amountsubmit and is the amount finalpay sends. log is the
     * chosen operator's logo URL. resSurcharge and resSurchargeType are filled by getSurcharge and
     * read by filterss.
     */
    String amt,operator,log,Mobileno,Amount,resSurcharge,resSurchargeType,Reqdate,Status,valuee;
    LinearLayout header;
    /**
     * Id of the operator picked from the grid or by singleModule; finalpay sends it when the
     * screen was not opened with a mob_from_bplan extra.
     */
    int Opid;
    TextView so1;
    /**
     * listItems, oplogo and OperatorList1 are appended together, one entry per operator, in the
     * same loop of getOperatorList, so a grid position picks the same operator in all three lists.
     */
    ArrayList<Model_Class_For_Prepaid_Operator> listItems = new ArrayList<>();
    ArrayList<String> oplogo = new ArrayList<String>();
    ArrayList<Integer> OperatorList1 = new ArrayList<Integer>();
    ScrollView paymentmethod, h2;
    EditText filter;
    RelativeLayout operators, R2, R3;
    ImageView logoopr;
    Button mplan, add_Money, btnproceed;
    /**
     * Choices for the circle spinner. The MNP location is matched against these exact spellings,
     * and each name also needs a same-named entry in modelSelectStates to get a circle code.
     */
    String[] statename = {"All",
            "Andhra Pradesh",
            "Assam",
            "Bihar & Jharkhand",
            "Chennai",
            "Delhi",
            "Gujrat",
            "Haryana",
            "Himachal Pradesh",
            "J&K",
            "Karnataka",
            "Madhya Pradesh",
            "Maharashtra",
            "NorthEast",
            "Orissa",
            "Punjab",
            "Rajasthan",
            "Tamilnadu",
            "Uttar Pradesh (East)",
            "Uttar Pradesh (West)",
            "Uttaranchal",
            "WestBengal & AN Island"};
    CheckBox ch1, ch2;
    TextView surchargeTxt, paymentmethodcashbal, paymentmethodadbal;
    /**
     * Holds pairs of circle display name and code, filled in onCreate. The spinner callback and
     * singleModule both turn a name into its code by a case-insensitive search of this list.
     */
    ArrayList<ModelSelectState> modelSelectStates = new ArrayList<>();
    /**
     * selectedcircle and circleCode stay empty until a circle is chosen or comes in as an extra;
     * the prepaid path will not move on while either one is empty.
     */
    String selectedcircle = "";
    String circleCode = "";
    String cat_id;
    ImageView backbtn;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    String TRefId = "";
    String id, remark;
    String op_logo = "", op_name = "", reason = "";
    String mobileNumber;
    /**
     * Set true only by singleModule, when the MNP lookup found both a loaded operator and a known
     * circle. onBackPressed reads it to send the user back to number entry instead of to the
     * operator grid.
     */
    Boolean check_Value = false;
    /**
     * Service id sent with the FAQ, operator-list and recharge requests: "21" for prepaid, "22"
     * for postpaid.
     */
    String service;
    TextView headername, textprepaid;
    String userId;
    ImageView check, hh1;
    String finalToken;
    Double finalAmount;
    FrameLayout frameLayout;
    View include;
    SharedPreferences sharedPreferences;
    String mobile;
    /**
     * Created on first use by getRequestQueue and shared by every request this screen makes;
     * stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileprepaid);

        // Lookups match by name, so the order of these entries does not matter. The codes are what
        // get saved as circle_code and passed to the plan screen.
        modelSelectStates.add(new ModelSelectState("All", "ALL"));
        modelSelectStates.add(new ModelSelectState("Andhra Pradesh", "AP"));
        modelSelectStates.add(new ModelSelectState("Assam", "ASM"));
        modelSelectStates.add(new ModelSelectState("Bihar & Jharkhand", "BIH"));
        modelSelectStates.add(new ModelSelectState("Chennai", "CHE"));
        modelSelectStates.add(new ModelSelectState("Delhi", "DEL"));
        modelSelectStates.add(new ModelSelectState("Gujrat", "GUJ"));
        modelSelectStates.add(new ModelSelectState("Haryana", "HAR"));
        modelSelectStates.add(new ModelSelectState("Himachal Pradesh", "HP"));
        modelSelectStates.add(new ModelSelectState("J&K", "JK"));
        modelSelectStates.add(new ModelSelectState("Karnataka", "KK"));
        modelSelectStates.add(new ModelSelectState("Madhya Pradesh", "MP"));
        modelSelectStates.add(new ModelSelectState("Maharashtra", "MAH"));
        modelSelectStates.add(new ModelSelectState("NorthEast", "NE"));
        modelSelectStates.add(new ModelSelectState("Orissa", "ORI"));
        modelSelectStates.add(new ModelSelectState("Punjab", "PUN"));
        modelSelectStates.add(new ModelSelectState("Rajasthan", "RAJ"));
        modelSelectStates.add(new ModelSelectState("Tamilnadu", "TN"));
        modelSelectStates.add(new ModelSelectState("Uttar Pradesh (East)", "UPE"));
        modelSelectStates.add(new ModelSelectState("Uttar Pradesh (West)", "UPW"));
        modelSelectStates.add(new ModelSelectState("Uttaranchal", "UPW"));
        modelSelectStates.add(new ModelSelectState("WestBengal & AN Island", "WB"));


        check = findViewById(R.id.check);
        header = findViewById(R.id.headerliniar);
        frameLayout = findViewById(R.id.frame);
        h2 = findViewById(R.id.h2);
        hh1 = findViewById(R.id.hh1);
        R2 = findViewById(R.id.R2);
        btnproceed = findViewById(R.id.btnproceed);
        paymentmethodcashbal = findViewById(R.id.paymentmethodcashbal);
        paymentmethodadbal = findViewById(R.id.paymentmethodadbal);
        cashbal = findViewById(R.id.cashbal);
        R3 = findViewById(R.id.R3);
        ch2 = findViewById(R.id.ch2);
        ch1 = findViewById(R.id.ch1);
        mplan = findViewById(R.id.mplan);
        add_Money = findViewById(R.id.addmoney);
        surchargeTxt = findViewById(R.id.surchargeTxt);
        paymentmethod = findViewById(R.id.paymentmethod);
        operators = findViewById(R.id.operators);
        circle = findViewById(R.id.circle);
        so1 = findViewById(R.id.so1);
        number = findViewById(R.id.number);
        ed1mob = findViewById(R.id.ed1mob);
        opertorgrid = findViewById(R.id.opertorgrid);
        logoopr = findViewById(R.id.logojio);
        operaotre = findViewById(R.id.operaotre);
        gbmall = findViewById(R.id.gbmall);
        amount = findViewById(R.id.amount);
        payfinal = findViewById(R.id.payfinal);
        recyclarView = findViewById(R.id.recyclerView);
        filter = findViewById(R.id.filter);
        textprepaid = findViewById(R.id.textprepaid);
        howtoworrktxt2 = findViewById(R.id.howtoworrktxt2);
        pay = findViewById(R.id.pay);
        // The title and back button belong to the included header layout, so they are looked up
        // inside include and not on the activity itself.
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        backbtn = include.findViewById(R.id.backbtn1);

        // Any exception in this block is printed, and the rest of the setup after the failing line
        // is skipped.
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String data = pref.getString("usermallname", null);
            // userId must be read before getwalletbal runs, because the balance request and its
            // token are built from it.
            userId =pref.getString("username", null);
            pay.setText(data + " Business Mall");

            // A launching intent with no extras throws here, so the spinner, listeners and FAQ
            // load below never run.
            valuee = getIntent().getExtras().getString("value");
            cat_id = getIntent().getExtras().getString("cat_id");
            getwalletbal();

            // The hint adapter shows "Select Here" until a state is picked. The callback then
            // stores the name and looks up its code. Example: picking "Delhi" sets selectedcircle
            // to "Delhi" and circleCode to "DEL". The loop does not stop at a match, so if two
            // entries had the same name the later one would win.
            new HintSpinner<>(circle,
                    new HintAdapter<>(this, "Select Here", Arrays.asList(statename)),
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            selectedcircle = itemAtPosition;
                            for (ModelSelectState modelSelectState : modelSelectStates) {
                                if (selectedcircle.equalsIgnoreCase(modelSelectState.stateName)) {
                                    circleCode = modelSelectState.stateCode;
                                }
                            }

                            System.out.println("SELECTED STATE | " + selectedcircle + " | " + circleCode);
                        }
                    }).init();


            try {
                // Postpaid changes the titles and the how-to image. Prepaid hides the surcharge
                // line, because only the postpaid path fetches a surcharge.
                if (valuee.equalsIgnoreCase("post")) {
                    textprepaid.setText("Mobile postpaid");
                    headername.setText("Mobile Postpaid");
                    hh1.setImageResource(R.drawable.postpadhowto);
                } else {
                    headername.setText("Mobile Prepaid");
                    surchargeTxt.setVisibility(View.GONE);
                }
                Button s_move = findViewById(R.id.dynamic_name);
                Button commisheet = findViewById(R.id.commission_sheet1);
                Button work = findViewById(R.id.how_to_work);
                head(s_move, work, commisheet, headername.getText().toString(), cat_id, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // When the intent carries fromAmount, the screen skips number entry and the
                // operator grid and opens at the amount panel. That panel is filled from the
                // extras for amount, logo, number, circle and operator. The mob_from_bplan extra
                // is stored in mobileNumber, and a non-null value there makes finalpay use the
                // operator id saved in preferences.
                final String fromAmount = getIntent().getExtras().getString("fromAmount", null);
                String log = getIntent().getExtras().getString("logo", null);
                mobileNumber = getIntent().getExtras().getString("mob_from_bplan", null);
                selectedcircle = getIntent().getExtras().getString("circle", null);
                operator = getIntent().getExtras().getString("operator", null);
                if (fromAmount != null) {
                    number.setText(mobile);
                    R3.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    h2.setVisibility(View.GONE);
                    R2.setVisibility(View.VISIBLE);
                    amount.setText(fromAmount);
                    number.setText(mobileNumber);
                    operaotre.setText(operator + "(" + selectedcircle + ")");
                    Picasso.with(this).load(log).into(logoopr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The two wallet checkboxes work as a pair: checking one unchecks the other, but both
            // can be left unchecked.
            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        ch2.setChecked(false);
                    }
                }
            });
            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        ch1.setChecked(false);
                    }
                }
            });

            // Only for postpaid: each non-empty change to the amount recomputes the total with the
            // surcharge through filterss.
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (valuee.equalsIgnoreCase("post")) {

                        String value = s.toString();
                        try {
                            if (!value.toString().equals("")) {

                                filterss(s.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // If valuee is null, the comparison throws and the catch sets service to "21".
            try {
                // Check value return prepaid or postpaid
                if (valuee.equalsIgnoreCase("pre")) {
                    service = "21";
                } else if (valuee.equalsIgnoreCase("post")) {
                    service = "22";
                }
            } catch (Exception e) {
                e.printStackTrace();
                service = "21";
            }
            // Load the FAQ list
            faq();
            // Typing in the filter box narrows the FAQ list through the adapter's filter. Before
            // the FAQ adapter exists, typing has no effect.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (adapter != null)
                        adapter.getFilter().filter(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            add_Money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Mobileprepaid.this, AddMoney.class);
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

    @Override
    protected void onDestroy() {
        // The queue exists only if some request was made; stopping it halts its dispatchers when
        // the screen is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds the queue once and returns the same instance to every request method, so they all
     * share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(Mobileprepaid.this);
        }
        return mRequestQueue;
    }


    /**
     * Loads the FAQ entries for the current service. It shows a modal dialog that each outcome
     * dismisses: success, a non-TXN status, a parse failure and a network error. On TXN, each Data
     * element's Question and Answer becomes one FAQModel, and the list is passed to setList.
     */
    private void faq() {
        {
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> postparam1 = new HashMap<>();
            postparam1.put("ServiceId", service);
            // The checksum is built by MyUtils.encryption from the API name, the service id and
            // "NA" where other calls pass the user id.
            postparam1.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", service, "NA"));
            JSONObject jsonObject = new JSONObject(postparam1);
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    "https://api.recharge-portal.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        if (jsonObject.getString("Statuscode").equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray mArray = jsonObject.getJSONArray("Data");
                            ArrayList<FAQModel> arrayList = new ArrayList<>();
                            for (int i = 0; i < mArray.length(); i++) {
                                FAQModel faqResModel = new FAQModel();
                                JSONObject jsonObject1 = mArray.getJSONObject(i);
                                String question = jsonObject1.getString("Question");
                                String answer = jsonObject1.getString("Answer");
                                faqResModel.setQues(question);
                                faqResModel.setAns(answer);
                                arrayList.add(faqResModel);
                            }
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
            requestQueue.add(request);
        }

    }

    /**
     * Copies new entries into mFaqList, the list the adapter holds. On the first non-empty list it
     * also creates the adapter and a vertical layout manager. A null or empty list leaves both the
     * list and the adapter unchanged.
     */
    private void setList(ArrayList<FAQModel> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(arrayList);

                adapter = new FAQAdapter(Mobileprepaid.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(Mobileprepaid.this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handler for the proceed button. It accepts only a trimmed number of exactly 10 characters;
     * otherwise it sets an error on the field. On success it hides number entry, sets the service
     * (and hides the circle spinner for postpaid), fetches the operators and installs the grid
     * click handler. Each call replaces the previous click handler.
     */
    public void proceed(View view) {
        try {
            // The keyboard is hidden using the clicked view's window token, but only while some
            // view has focus.
            if (getCurrentFocus() != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            mobile = ed1mob.getText().toString().trim();// Fetch mobile No from Edittext
            if (!mobile.equals("") && mobile.length() == 10) {
                R3.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                h2.setVisibility(View.GONE);
                if (valuee.equalsIgnoreCase("pre")) {
                    service = "21";
                } else if (valuee.equalsIgnoreCase("post")) {
                    circle.setVisibility(View.GONE);
                    so1.setVisibility(View.GONE);
                    service = "22";
                }
                // getOperatorList goes on to run the MNP lookup, which may choose the operator
                // without a tap.
                getOperatorList();  /// Call operator List Method
                opertorgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Saves the tapped operator in default SharedPreferences: grid position,
                        // name, circle, circle code, logo and id. Other screens and a later
                        // finalpay can read them from there. Position i indexes the three parallel
                        // lists filled in getOperatorList.
                        SharedPreferences preference_key = PreferenceManager.getDefaultSharedPreferences(Mobileprepaid.this);
                        SharedPreferences.Editor editor_key = preference_key.edit();
                        editor_key.putInt("key", i);
                        operator = listItems.get(i).getOperatorName();
                        editor_key.putString("operator", operator);
                        editor_key.putString("circle", selectedcircle);
                        editor_key.putString("circle_code", circleCode);
                        log = oplogo.get(i);
                        editor_key.putString("logo", log);
                        Opid = OperatorList1.get(i);
                        ////////////////// Method Call for Surcharge value in postpaid-->
                        if (valuee.equalsIgnoreCase("post")) {
                            // For postpaid, the surcharge for this operator is requested at once
                            // so the amount field can show the total.
                            getSurcharge(String.valueOf(Opid));

                        }
                        editor_key.putInt("select_Opid", Opid);
                        editor_key.commit();
                        try {
                            if (valuee.equalsIgnoreCase("pre")) {
                                // Prepaid needs a circle. A null selectedcircle throws on the
                                // first comparison, and the catch below shows the same toast.
                                if (selectedcircle.equalsIgnoreCase("") || circleCode.equalsIgnoreCase("") || selectedcircle == null || circleCode == null) {
                                    Toast.makeText(Mobileprepaid.this, "Please Select Circle", Toast.LENGTH_SHORT).show();
                                } else {
                                    operators.setVisibility(View.GONE);
                                    R2.setVisibility(View.VISIBLE);
                                    Picasso.with(Mobileprepaid.this).load(log).into(logoopr);
                                    number.setText(mobile);
                                    operaotre.setText(operator + "(" + selectedcircle + ")");
                                }
                            } else {
                                // Postpaid goes to the amount panel with no circle and hides the
                                // browse-plan button.
                                operators.setVisibility(View.GONE);
                                R2.setVisibility(View.VISIBLE);
                                mplan.setVisibility(View.GONE);
                                Picasso.with(Mobileprepaid.this).load(log).into(logoopr);
                                number.setText(mobile);
                                operaotre.setText(operator);
                            }
                        } catch (Exception e) {
                            Toast.makeText(Mobileprepaid.this, "Please Select Circle", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                ed1mob.setError("Enter 10 Digit Mobile Number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handler for the amount step. It stores the typed text in amt, which finalpay later sends,
     * and moves to the payment panel with the amount in its labels. Only an empty amount is
     * refused; the text is not parsed here. Example: typing 199 makes the pay label read "Pay
     * ₹199".
     */
    public void amountsubmit(View view) {
        try {
            amt = amount.getText().toString();
            if (amt.equalsIgnoreCase("")) {
                Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
            } else {
                R2.setVisibility(View.GONE);
                paymentmethod.setVisibility(View.VISIBLE);
                gbmall.setText("Select option to pay \u20B9" + amt);
                payfinal.setText("Pay \u20B9" + amt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the typed number under "mob" in default preferences and opens ViewPlan with the circle
     * name, operator and circle code as extras. The operator is whichever one was last chosen, and
     * is null if none was chosen yet.
     */
    public void Browseplan(View view) {
        String mob = ed1mob.getText().toString();  // fetch mobile No
        SharedPreferences preference2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor2 = preference2.edit();
        editor2.putString("mob", mob);   // put mobile No
        editor2.commit();
        Intent intent = new Intent(Mobileprepaid.this, ViewPlan.class);
        intent.putExtra("circle", selectedcircle);   // pass select circle data
        intent.putExtra("operators", operator);      // pass operator
        intent.putExtra("circle_code", circleCode);  // pass circle code-->
        startActivity(intent);
    }

    /**
     * Goes back from the amount panel to the operator grid and keeps the earlier choice in the
     * fields and preferences.
     */
    public void changeoprter(View view) {
        operators.setVisibility(View.VISIBLE);
        R2.setVisibility(View.GONE);
    }

    /**
     * Posts the recharge. The pay button is disabled first so a second tap cannot send it again,
     * and only the alert branches below turn it back on. amountsubmit must have set amt first; a
     * null amt throws while the checksum is built, and the outer catch dismisses the dialog.
     */
    public void finalpay(View view) {
        payfinal.setEnabled(false);
        payfinal.setClickable(false);
        System.out.println("MY NUMBER " + mobile);
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            int select_Opid = pref.getInt("select_Opid", -1);

            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue requestQueue = getRequestQueue();


            // Wallet flag: "True" when the first checkbox is ticked, "False" for the second, and
            // an empty string when neither is ticked.
            String b = "";
            if (ch1.isChecked()) {
                b = "True";
            } else if (ch2.isChecked()) {
                b = "False";
            }

            // For Operator Code Dta pass
            String sodid = "", mobiles = "";
            // With no mob_from_bplan extra, the operator id and number come from this session's
            // choice. Otherwise the id saved under select_Opid and the extra's number are used,
            // and a missing select_Opid reads as -1.
            if (mobileNumber == null) {
                sodid = String.valueOf(Opid);
                mobiles = mobile;
            } else {
                sodid = String.valueOf(select_Opid);
                mobiles = mobileNumber;
            }
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String sharedUSerToken = sharedPrefHelper.getString("token", null);
            // The token sent is made by MyUtils.token from the user id and the token held by
            // SharedPrefHelper.
            finalToken = MyUtils.token(userId, sharedUSerToken);
            /// pass request Json data for Prepaid and postpaid
            Map<String, String> postparam = new HashMap<>();
            postparam.put("Userid", userId);
            postparam.put("Token", finalToken);
            postparam.put("ServiceId", service);
            postparam.put("OpId", sodid);
            postparam.put("Mobileno", mobiles);
            postparam.put("Mode", "App");
            postparam.put("Amount", amt);
            postparam.put("Wallet", b);
            // The checksum covers the body values joined by pipes in a fixed order:
            // service|opid|mobile|App|amount|wallet, for example 21|7|<number>|App|199|True. A
            // body field left out here, or placed in a different order, gives a different string.
            postparam.put(ContentValue.checksum, MyUtils.encryption("Recharge", service.trim() + "|" + sodid.trim() + "|" + mobiles.trim() + "|App|" + amt.trim() + "|" + b, userId));

            JSONObject jsonObject = new JSONObject(postparam);
            final JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, "https://api.recharge-portal.example/api/Recharge", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("RESPONSE RECHARGE " + response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String Statuscode = jsonObject.getString("Statuscode");
                                remark = jsonObject.getString("Message");
                                if (Statuscode.equals("TXN")) {
                                    pDialog.dismiss();
                                    remark = jsonObject.getString("Message");
                                    // The loop overwrites the fields for each Data element, so
                                    // only the last element's values reach the result screen.
                                    JSONArray mArray = jsonObject.getJSONArray("Data");
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject jsonObject1 = mArray.getJSONObject(i);
                                        id = jsonObject1.getString("Id");
                                        Mobileno = jsonObject1.getString("Mobileno");
                                        Amount = jsonObject1.getString("Amount");
                                        Status = jsonObject1.getString("Status");
                                        Reqdate = jsonObject1.getString("Reqdate");
                                        TRefId = jsonObject1.getString("TRefId");
                                        reason = jsonObject1.getString("Response");
                                    }
                                    // The result screen gets the transaction record, plus the
                                    // operator logo and name from this screen, with txn_type
                                    // "success".
                                    Intent intent = new Intent(Mobileprepaid.this, SuccessELE_DTH_Mobile.class);
                                    intent.putExtra("transaction", id);
                                    intent.putExtra("prepost", "prepost");
                                    intent.putExtra("mobile", Mobileno);
                                    intent.putExtra("amount", Amount);
                                    intent.putExtra("type", valuee);
                                    intent.putExtra("status", Status);
                                    intent.putExtra("date", Reqdate);
                                    intent.putExtra("remark", remark);
                                    intent.putExtra("op_logo", log);
                                    intent.putExtra("op_name", operator);
                                    intent.putExtra("ref_no", TRefId);
                                    intent.putExtra("reason", reason);
                                    intent.putExtra("txn_type", "success");
                                    startActivity(intent);
                                } else if (Statuscode.equals("ERR")) {
                                    pDialog.dismiss();
                                    remark = jsonObject.getString("Message");
                                    // The Data array's text is searched for "Id" to decide
                                    // whether a failed transaction record came back. Any
                                    // occurrence of those two letters, as key or value, takes this
                                    // branch.
                                    if (jsonObject.optJSONArray("Data") != null && jsonObject.optJSONArray("Data").toString().contains("Id")) {
                                        JSONArray mArray = jsonObject.getJSONArray("Data");
                                        for (int i = 0; i < mArray.length(); i++) {
                                            JSONObject jsonObject1 = mArray.getJSONObject(i);
                                            id = jsonObject1.getString("Id");
                                            Mobileno = jsonObject1.getString("Mobileno");
                                            Amount = jsonObject1.getString("Amount");
                                            Status = jsonObject1.getString("Status");
                                            Reqdate = jsonObject1.getString("Reqdate");
                                            TRefId = jsonObject1.getString("TRefId");
                                            reason = jsonObject1.getString("Response");
                                        }
                                        // A failed transaction record opens the same result
                                        // screen; only txn_type differs, set to "failed".
                                        Intent intent = new Intent(Mobileprepaid.this, SuccessELE_DTH_Mobile.class);
                                        intent.putExtra("transaction", id);
                                        intent.putExtra("mobile", Mobileno);
                                        intent.putExtra("prepost", "prepost");
                                        intent.putExtra("amount", Amount);
                                        intent.putExtra("status", Status);
                                        intent.putExtra("type", valuee);
                                        intent.putExtra("date", Reqdate);
                                        intent.putExtra("remark", remark);
                                        intent.putExtra("op_logo", log);
                                        intent.putExtra("op_name", operator);
                                        intent.putExtra("ref_no", TRefId);
                                        intent.putExtra("reason", reason);
                                        intent.putExtra("txn_type", "failed");
                                        startActivity(intent);
                                    } else {
                                        // With no transaction record, the pay button is enabled
                                        // again and a non-cancelable alert shows the server
                                        // message. Tapping Ok opens maindrawer without finishing
                                        // this screen.
                                        payfinal.setEnabled(true);
                                        payfinal.setClickable(true);
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(Mobileprepaid.this);
                                        builder.setTitle("Alert..!!");
                                        builder.setMessage(remark);
                                        builder.setCancelable(false);
                                        builder.create();
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = new Intent(Mobileprepaid.this, maindrawer.class);
                                                startActivity(intent);

                                            }
                                        });
                                        builder.show();

                                    }
                                } else {
                                    // Any status other than TXN or ERR is handled the same way as
                                    // an ERR without a record.
                                    payfinal.setEnabled(true);
                                    payfinal.setClickable(true);
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(Mobileprepaid.this);
                                    builder.setTitle("Alert..!!");
                                    builder.setMessage(remark);
                                    builder.setCancelable(false);
                                    builder.create();
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Mobileprepaid.this, maindrawer.class);
                                            startActivity(intent);

                                        }
                                    });
                                    builder.show();

                                }
                            } catch (Exception e) {
                                // A parse failure, such as a missing key in a Data element,
                                // dismisses the dialog and shows the exception message in a toast.
                                // The pay button stays disabled.
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(Mobileprepaid.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error only dismisses the dialog, so the pay button stays
                            // disabled.
                            pDialog.dismiss();
                        }
                    }) {
            };
            requestQueue.add(request);
            // The retry policy is given a 0 ms initial timeout, with Volley's default retry count
            // and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the main and ad wallet balances and shows them in the header and on the payment
     * panel. It uses its own local dialog, separate from the pDialog field that faq shows during
     * the same onCreate. If Data has several elements, the last one's values stay on screen.
     */
    public void getwalletbal() {
        // call gat balance API
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String sharedUSerToken = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, sharedUSerToken);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> postparam = new HashMap<>();
        postparam.put("Userid", userId);
        postparam.put("Token", finalToken);
        // For this call the checksum payload is an empty string, and the user id is the third
        // argument.
        postparam.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));
        JSONObject jsonObject = new JSONObject(postparam);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.recharge-portal.example/api/Getbalance", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));

                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray mArray = jsonObject1.getJSONArray("Data");
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject jsonObject = mArray.getJSONObject(i);
                            String mainBal = jsonObject.getString("MainBal");
                            String adBal = jsonObject.getString("AdBal");
                            jsonObject.getString("Reward");
                            cashbal.setText("₹ " + mainBal);
                            paymentmethodcashbal.setText("Available Balanace is ₹:" + mainBal);
                            paymentmethodadbal.setText("Available Balanace is ₹:" + adBal);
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
        requestQueue.add(request);


    }


    /**
     * Each bottom-bar handler opens one screen and finishes this one, so pressing back there does
     * not return here.
     */
    public void Home(View view) {
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();

    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }


    /**
     * Walks back through the panels. The branches are tested in order, and only the first match
     * runs. With number entry (h2) visible, back leaves the screen, and from the operator grid it
     * returns to number entry. After an automatic MNP pick (check_Value true), back from the
     * amount or payment panel returns to number entry. Without one, both of those panels go back
     * to the operator grid.
     */
    @Override
    public void onBackPressed() {
        if (h2.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            // listItems is cleared on every route back to number entry, because getOperatorList
            // appends to it on each proceed.
            listItems.clear();
        } else if (operators.getVisibility() == View.VISIBLE) {
            operators.setVisibility(View.GONE);
            h2.setVisibility(View.VISIBLE);
            R3.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            listItems.clear();
        } else if (paymentmethod.getVisibility() == View.VISIBLE && check_Value == true) {
            paymentmethod.setVisibility(View.GONE);
            operators.setVisibility(View.GONE);
            h2.setVisibility(View.VISIBLE);
            R3.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            R2.setVisibility(View.GONE);
            listItems.clear();
        } else if (check_Value == true) {  // single operator service
            R2.setVisibility(View.GONE);
            operators.setVisibility(View.GONE);
            h2.setVisibility(View.VISIBLE);
            R3.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            listItems.clear();
        } else if (R2.getVisibility() == View.VISIBLE) {
            R2.setVisibility(View.GONE);
            operators.setVisibility(View.VISIBLE);
        } else if (paymentmethod.getVisibility() == View.VISIBLE) {
            paymentmethod.setVisibility(View.GONE);
            operators.setVisibility(View.VISIBLE);
            h2.setVisibility(View.GONE);
            R3.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            R2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The back arrow in the header goes through the same panel logic as the system back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Fetches the postpaid surcharge for one operator. Surtype "false" means Sur is a flat rupee
     * amount; any other value is shown as a percent. The values are stored in resSurcharge and
     * resSurchargeType for filterss, and the surcharge line is made visible. Uses a local dialog
     * that each outcome dismisses.
     */
    private void getSurcharge(String Opid) {
        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String sharedUSerToken = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, sharedUSerToken);

            final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> postparam = new HashMap<>();
            postparam.put("UserId", userId);
            postparam.put("Token", finalToken);
            postparam.put("OpId", Opid);
            postparam.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise", Opid, userId));
            JSONObject jsonObject = new JSONObject(postparam);
            final JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://api.recharge-portal.example/api/GetCommissionSurchargeOperatorwise",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String Statuscode = jsonObject.getString("Statuscode");
                        pDialog.dismiss();
                        jsonObject.getString("Message");
                        if (Statuscode.equals("TXN")) {
                            JSONArray mArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject jsonObject1 = mArray.getJSONObject(i);
                                resSurchargeType = jsonObject1.getString("Surtype"); // true or false
                                resSurcharge = jsonObject1.getString("Sur");
                                surchargeTxt.setVisibility(View.VISIBLE);
                                if (resSurchargeType.equalsIgnoreCase("false")) {
                                    surchargeTxt.setText("Surcharge Amount = \u20B9 " + resSurcharge);
                                } else
                                    surchargeTxt.setText("Surcharge Amount = " + resSurcharge + "%");
                            }
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                        }
                    }) {
            };
            requestQueue.add(request);
            // 20 second initial timeout, with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the postpaid total shown on the proceed button. Flat: amount 100 with Sur "5"
     * gives 105.0, shown as "PAY ₹105.0/-". Percent (Surtype "true"): Sur "2" on amount 500 gives
     * 2 × 500 / 100 = 10, so the total is 510.0. Any other Surtype leaves the button as it is.
     */
    private void filterss(String filter) {
        try {
            if (resSurchargeType.equalsIgnoreCase("false")) {
                finalAmount = Double.valueOf(amount.getText().toString()) + Double.valueOf(resSurcharge);
                String amt = String.valueOf(finalAmount);
                surchargeTxt.setText("Surcharge Amount = \u20B9 " + resSurcharge);
                surchargeTxt.setVisibility(View.VISIBLE);
                btnproceed.setText("PAY \u20B9" + amt + "/-");

            } else if (resSurchargeType.equalsIgnoreCase("true")) {
                // filter holds the same text as the amount field, passed in from the text watcher.
                Double surchargamount = Double.valueOf(resSurcharge) * Double.parseDouble(filter) / 100;
                finalAmount = Double.valueOf(amount.getText().toString()) + surchargamount;
                surchargeTxt.setVisibility(View.VISIBLE);
                surchargeTxt.setText("Surcharge Amount = " + resSurcharge + "%");
                String amt = String.valueOf(finalAmount);
                btnproceed.setText("PAY \u20B9" + amt + "/-");

            }

        } catch (NullPointerException e) {
            Toast.makeText(this, "Didn't set surcharge", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Looks up the number's current carrier and location (MNP). If both match a loaded operator
     * and a known circle, it selects them through singleModule with no tap. It must run after
     * listItems is filled, which is why getOperatorList calls it on success. If nothing matches,
     * or the status is not TXN, the operator grid is shown.
     */
    public void getOperatorDetails() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> postparam = new HashMap<>();
        postparam.put("Userid", userId);
        postparam.put("MobileNo", ed1mob.getText().toString().trim());
        // The checksum payload is the trimmed number, with the user id as the third argument.
        postparam.put(ContentValue.checksum, MyUtils.encryption("GetMobileMNPDetails", ed1mob.getText().toString().trim(), userId));
        JSONObject jsonObject = new JSONObject(postparam);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.recharge-portal.example/api/GetMobileMNPDetails", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("MNP RESP " + response);
                    JSONObject jsonObject2 = new JSONObject(String.valueOf(response));
                    if (jsonObject2.getString("Statuscode").equals("TXN")) {
                        // The grid is hidden before matching so an automatic pick goes straight to
                        // the amount panel; it is shown again below if no pick was made.
                        operators.setVisibility(View.GONE);
                        progressDialog.dismiss();

                        JSONObject mArray = jsonObject2.getJSONObject("Data");
                        String carrier = mArray.getString("CurrentOperator");
                        String currentLoc = mArray.getString("CurrentLocation");

                        // Walks the operator list for a name containing the MNP carrier, ignoring
                        // case. Items that don't contain it take the first branch and continue,
                        // except that for carrier "vi" the item with the fixed Vodafone id 30 is
                        // picked and ends the loop. The first item that does contain the carrier
                        // ends the loop.
                        for (int i = 0; i < listItems.size(); i++) {
                            if (!listItems.get(i).getOperatorName().toLowerCase().contains(carrier.toLowerCase())) {
                                // A carrier of "vi" goes to singleModule under the name
                                // "Vodafone", with the index of the item whose id is 30 used for
                                // the logo and id.
                                if (carrier.toLowerCase().equals("vi") && listItems.get(i).getId() == 30) {
                                    // The location must equal a statename entry exactly, case
                                    // included, because List.contains compares with equals.
                                    boolean isAvailable = Arrays.asList(statename).contains(currentLoc);
                                    //check  MNP Circle are match to out State Circle or not

                                    if (isAvailable) {
                                        /** the circles are match us */
                                        selectedcircle = currentLoc;
                                        System.out.println("Selected State " + selectedcircle);
                                        singleModule(i, "Vodafone");   // single operator Service
                                    } else {
                                        check_Value = false;
                                    }
                                    break;
                                } else {
                                    check_Value = false;
                                }
                                continue;
                            }
                            // The location is matched exactly in the same way. Example: carrier
                            // "abc" matches an item named "ABC Prepaid"; if the location "Delhi"
                            // is in statename, singleModule runs with that item's index and the
                            // carrier text.
                            boolean isAvailable = Arrays.asList(statename).contains(currentLoc);
                            //check  MNP Circle are match to out State Circle or not

                            if (isAvailable) {
                                /** the circles are match us */
                                selectedcircle = currentLoc;
                                System.out.println("Selected State " + selectedcircle);

                                singleModule(i, carrier);   // single operator Service
                            } else {
                                //MNP circle are not match to our list of states
                                check_Value = false;
                            }
                            break;
                        }
                        // If listItems is empty, the loop does not run and check_Value keeps its
                        // earlier value.
                        if (check_Value == false) {
                            operators.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressDialog.dismiss();
                        operators.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(Mobileprepaid.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(request);
        // 100 second initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Grid of operator tiles, filled by getOperatorList; its click handler is installed in
     * proceed.
     */
    GridView opertorgrid;

    /**
     * Fetches the operators for the current service and appends each one to listItems, oplogo and
     * OperatorList1. Each Img path is turned into a full image URL by adding the API host in
     * front. On TXN it goes on to getOperatorDetails; other statuses, network errors and parse
     * failures only dismiss the dialog.
     */
    private void getOperatorList() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("ServiceId", service);
        postparam.put(ContentValue.checksum, MyUtils.encryption("GetOperaterList", service, "NA"));
        JSONObject jsonObject = new JSONObject(postparam);
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.recharge-portal.example/api/GetOperaterList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        JSONArray mArray = jsonObject.getJSONArray("Data");
                        for (int j = 0; j < mArray.length(); j++) {
                            JSONObject jsonObject1 = mArray.getJSONObject(j);
                            int id = jsonObject1.getInt("Id");

                            String groupName = jsonObject1.getString("Operatorname");
                            String img = "https://api.recharge-portal.example/" + jsonObject1.getString("Img");
                            Model_Class_For_Prepaid_Operator listItem = new Model_Class_For_Prepaid_Operator();
                            listItem.setOperatorName(groupName);
                            listItem.setImage(img);
                            listItem.setId(id);
                            listItems.add(listItem);
                            oplogo.add(img);
                            OperatorList1.add(id);
                            // The adapter is rebuilt after each item is added, so when the loop
                            // ends the grid shows every operator.
                            CustomListAdapter adapter = new CustomListAdapter(Mobileprepaid.this, R.layout.operator_view_layout, listItems);
                            opertorgrid.setAdapter(adapter);
                            pDialog.dismiss();
                        }
                        pDialog.dismiss();
                        getOperatorDetails();
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };
        requestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Applies an operator chosen by the MNP lookup: i is its index in listItems and op is the name
     * passed in. It works only if selectedcircle names an entry in modelSelectStates. In that case
     * it sets circleCode and check_Value, saves the same preference keys as a grid tap, fetches
     * the surcharge for postpaid and moves to the amount panel.
     */
    private void singleModule(int i, String op) {
        for (ModelSelectState modelSelectState : modelSelectStates) {
            if (!selectedcircle.equalsIgnoreCase(modelSelectState.stateName)){
                // Each non-matching state resets the flag, so if no state name matches,
                // check_Value ends false and nothing else changes.
                check_Value = false;
                continue;
            }
            else {
                circleCode = modelSelectState.stateCode;
                check_Value = true;
                SharedPreferences preference_key = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor_key = preference_key.edit();
                // For the fixed name passed by the "vi" branch, that name is shown as the operator
                // and the stored id is 30, the id that branch matched in listItems.
                if (op.equalsIgnoreCase("Vodafone")) {
                    operator = op;   /// Vodafone is stored with a fixed operator id
                    editor_key.putInt("select_Opid", 30);
                } else {
                    operator = listItems.get(i).getOperatorName();  /// single operator name
                    editor_key.putInt("select_Opid", Opid = listItems.get(i).getId());   ///   single operator ID
                }
                editor_key.putString("operator", operator);
                editor_key.putString("circle", selectedcircle);
                editor_key.putString("circle_code", circleCode);
                log = listItems.get(i).getImage();
                editor_key.putString("logo", log);
                // Opid is set from the list item in both branches, so finalpay's path without the
                // extra sends the same id that was stored.
                Opid = listItems.get(i).getId();
                if (valuee.equalsIgnoreCase("post")) {
                    getSurcharge(String.valueOf(Opid));   // surcharge single operator code
                }
                editor_key.commit();
                try {
                    if (valuee.equalsIgnoreCase("pre")) {
                        // Both values come from a matched entry, so with the entries added in
                        // onCreate this check takes the else branch.
                        if (selectedcircle.equalsIgnoreCase("") || circleCode.equalsIgnoreCase("")) {
                            Toast.makeText(Mobileprepaid.this, "Please Select Circle", Toast.LENGTH_SHORT).show();
                        } else {
                            operators.setVisibility(View.GONE);
                            R2.setVisibility(View.VISIBLE);
                            Picasso.with(Mobileprepaid.this).load(log).into(logoopr);
                            // number shows mobile, the value proceed filled in, since this method
                            // is reached only through proceed, then the operator list, then the
                            // MNP lookup.
                            number.setText(mobile);
                            operaotre.setText(operator + "(" + selectedcircle + ")");
                        }
                    } else {
                        operators.setVisibility(View.GONE);
                        R2.setVisibility(View.VISIBLE);
                        mplan.setVisibility(View.GONE);
                        Picasso.with(Mobileprepaid.this).load(log).into(logoopr);
                        number.setText(mobile);
                        operaotre.setText(operator);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the first state whose name matches.
                break;
            }

        }
    }
}
