/*
 * Collects a new loan lead from a customer form and posts it to the Loans endpoint. onCreate reads
 * the "loantype" extra, which fixes the operator id, service id, tab position and icon. It then
 * starts the state fetch. Picking a state re-fetches the state list to find its id and then loads
 * that state's cities. Picking a city re-fetches the cities to find the city id. These ids, the
 * chosen customer type and loantype are fields shared between the callbacks and submit, so a state
 * must be chosen before cities exist. submit checks the inputs, builds a checksummed request and
 * shows a result dialog whose button moves to another screen.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Loannewlead extends AppCompatActivity {
    EditText cname,ccontactnumber, loanamount, prefbank, state, city,cust_month_income;
    Button btn;
    AlertDialog alertDialog;
    ImageView whiteicon;
    /**
     * Filled at different times: opid, serviceid, position, service and loantype in onCreate;
     * slectedid, selectcityid and slectcityname by the state and city callbacks; slectedctype by
     * the customer-type spinner; finalToken in submit. All are read later, when submit builds the
     * request.
     */
    String opid, userId, serviceid, loantype, slectedid,selectcityid, service, finalToken,position,slectedctype,slectcityname;
    /**
     * statee and stateidd are filled in the same order, so index i of one matches index i of the
     * other. The state id actually sent comes from getslectedstateid, not from stateidd.
     */
    ArrayList<String> statee = new ArrayList<String>();
    ArrayList<String> stateidd = new ArrayList<String>();
    /**
     * Backs the city picker dialog. Only the state-pick handler clears it, while cityidlist is
     * cleared in getcity.
     */
    ArrayList<String> cityname = new ArrayList<String>();
    ArrayList<String> cityidlist = new ArrayList<String>();
    /**
     * Built only inside response handlers: spinnerDialog in getstate and spinnerDialog2 in
     * getcity. Both are null until their first successful response.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2;
    View view,include;
    TextView headername;
    Spinner contacttype;
    /**
     * Options for the customer-type spinner. The income checks in submit match "Salaried" exactly,
     * ignoring case, and the other two by the substrings "SENP" and "SEP".
     */
    String[] ctype = new String[]{"SENP (Business)", "SEP (Professional)","Salaried"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loannewlead);
        cname = findViewById(R.id.cname);
        btn = findViewById(R.id.btn);
        whiteicon = findViewById(R.id.whiteicon);
        ccontactnumber = findViewById(R.id.ccontactnumber);
        contacttype = findViewById(R.id.contacttype);
        loanamount = findViewById(R.id.loanamount);
        view = findViewById(R.id.view);
        prefbank = findViewById(R.id.prefbank);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        cust_month_income = findViewById(R.id.cust_month_income);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("New Lead");
        // Setup runs inside one try. If the intent has no extras, getExtras() returns null, the
        // exception is caught below, and every later step in this block is skipped.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Loannewlead.this);
            userId = prefs.getString("username", null);
            service = "loan";
            // Read again on every submit, so the eligibility checks follow the same type that
            // picked the ids here.
            loantype = getIntent().getExtras().getString("loantype");
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // spinnerDialog is assigned only in the GetState response handler, so the list
                // opens only after that request has returned data.
                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
                }
            });
            // spinnerDialog2 is created only by the GetCity response handler. This picker
            // therefore exists only once a state has been chosen and its cities have loaded.
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerDialog2.showSpinerDialog();
                }
            });

            // Matching ignores case. Each type sets opid, serviceid and icon, and all but "home"
            // set position, which later picks the tab in Activeleads. For example, "carloan" gives
            // opid 20, serviceid 3 and position 3. Only "home" changes service from "loan" to
            // "Homeloan". An unmatched type leaves the ids null. The income field is shown only
            // for home and loanproperty, the two types whose submit checks read it.
            if (loantype.equalsIgnoreCase("home")) {
                service = "Homeloan";
                opid = "17";
                serviceid = "1";
                whiteicon.setImageResource(R.drawable.whitehomeloan);
                cust_month_income.setVisibility(View.VISIBLE);
            } else if (loantype.equalsIgnoreCase("loanproperty")) {
                opid = "18";
                serviceid = "1";
                position = "1";
                whiteicon.setImageResource(R.drawable.whitelap);
                cust_month_income.setVisibility(View.VISIBLE);
            } else if (loantype.equalsIgnoreCase("loansequrity")) {
                opid = "19";
                position = "2";
                serviceid = "2";
                whiteicon.setImageResource(R.drawable.whitelas);
            } else if (loantype.equalsIgnoreCase("carloan")) {
                opid = "20";
                position = "3";
                serviceid = "3";
                whiteicon.setImageResource(R.drawable.whitecar);
            } else if (loantype.equalsIgnoreCase("overdraft")) {
                opid = "21";
                serviceid = "1";
                position = "5";
                whiteicon.setImageResource(R.drawable.whiteoverdraft);
            } else if (loantype.equalsIgnoreCase("goldloan")) {
                opid = "22";
                position = "4";
                serviceid = "1";
                whiteicon.setImageResource(R.drawable.greygold);
            }

            getstate();
            // The adapter shows "Customer Type" as a hint until the user picks an item.
            // slectedctype stays null until then, so no income rule can fire.
            HintAdapter contactadapter = new HintAdapter<String>(this, "Customer Type", Arrays.asList(ctype));
            HintSpinner contactspinner = new HintSpinner<>(
                    contacttype,
                    contactadapter,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                          slectedctype = itemAtPosition;
                        }
                    });
            contactspinner.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a fixed mobile and a checksum from MyUtils.encryption to GetState, using a new request
     * queue for each call. The response is read only when Statuscode is "TXN". Each entry is
     * appended to statee and stateidd, so a second call would add every state again.
     */
    public void getstate() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.loanportal.example/api/GetState", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String statuscode = object.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // A fresh SpinnerDialog is built on each pass, but each one wraps the same
                        // statee list. The dialog left after the loop therefore lists every state.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String statename = jsonObject1.getString("Statename");
                            String id = jsonObject1.getString("Id");
                            statee.add(statename);
                            stateidd.add(id);
                            spinnerDialog = new SpinnerDialog(Loannewlead.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Cities are cleared here, when a state is picked, because
                                    // getcity only appends to cityname. A city picked for an
                                    // earlier state is cleared too, so it is not sent with this one.
                                    cityname.clear();
                                    city.setText("");
                                    selectcityid = null;
                                    state.setText(item);
                                    getslectedstateid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // On failure nothing is shown and spinnerDialog stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Finds the id of the chosen state by fetching the full state list again and matching the
     * shown name. The name is read before the request, so later edits to the field do not affect
     * the match.
     */
    private void getslectedstateid() {
        String slectedname = state.getText().toString();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.loanportal.example/api/GetState", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String id;
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String statuscode = object.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String statename = jsonObject1.getString("Statename");
                            // The match is exact and case-sensitive. For example, picking "Goa"
                            // matches the entry whose Statename is "Goa", stores its Id in
                            // slectedid and calls getcity. If several entries shared the name,
                            // each would start its own city load.
                            if (slectedname.equals(statename)) {
                                id = jsonObject1.getString("Id");
                                slectedid = id;
                                getcity();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Loads the cities of slectedid from GetCity while a progress dialog is shown. The checksum is
     * built from the action name and the same state id, so slectedid must be set first, which
     * getslectedstateid ensures.
     */
    public void getcity() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.loanportal.example/api/GetCity", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String statuscode = object.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray jsonArray = object.getJSONArray("Data");
                        // Only the id list is cleared here. cityname was already emptied by the
                        // state-pick handler, and the loop below appends to both lists in matching
                        // order.
                        cityidlist.clear();
                        // The city field becomes visible only after a successful city response.
                        city.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String cityname1 = jsonObject1.getString("Cityname");
                            String id = jsonObject1.getString("Id");
                            cityname.add(cityname1);
                            cityidlist.add(id);
                            // As with the states, a dialog is rebuilt on each pass over the shared
                            // cityname list, so the last one holds every city.
                            spinnerDialog2 = new SpinnerDialog(Loannewlead.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    city.setText(item);
                                    slectcityname = item;
                                    getslectedcityid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes on a successful response even if
                // parsing throws.
                progressDialog.dismiss();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Finds the id of the chosen city by fetching the city list for slectedid again and comparing
     * each Cityname exactly with slectcityname. If several entries match, the last one's Id is
     * kept. Until this response arrives, selectcityid keeps its old value, which is null right
     * after a new state pick.
     */
    private void getslectedcityid() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.loanportal.example/api/GetCity", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String statuscode = object.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String cityname1 = jsonObject1.getString("Cityname");
                            String idd = jsonObject1.getString("Id");
                            if (slectcityname.equals(cityname1)) {
                                selectcityid = idd;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Reads the form, applies the eligibility rules and, once they pass, posts the lead. For
     * example, a home loan of "450000" parses to 450000.0, which is below 500000, so the
     * minimum-amount dialog shows and nothing is sent. The mobile check tests only that the text
     * is exactly 10 characters long.
     */
    public void submit(View view) {
        try {
            String mcustname = cname.getText().toString();
            String mcustmob = ccontactnumber.getText().toString();
            String mloanamount = loanamount.getText().toString();
            String mprefbank = prefbank.getText().toString();
            // Checks run in order, and only the first failing one shows a message. The request is
            // sent only when all of them pass. Amount and income are parsed with
            // Double.parseDouble, so empty or non-numeric text throws, and the outer catch ends
            // the submit without any message. The income rules belong to a customer type, so with
            // no type picked none of them applies.
            if (mcustname.equalsIgnoreCase("")) {
                cname.setError("Enter Customer name");
            } else if (mcustmob.length() != 10) {
                ccontactnumber.setError("Enter 10  Digit Number");
            } else if (mloanamount.equalsIgnoreCase("")) {
                loanamount.setError("Enter Loan Amount");
            } else if (loantype.equalsIgnoreCase("Home") && Double.parseDouble(mloanamount) < 500000) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Home Loan from partner Banks & NBFCs", "Minimum Loan amount for Home loan is Rs. 5 lakhs");
            } else if (loantype.equalsIgnoreCase("Home") && Double.parseDouble(mloanamount) < 500000) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Home Loan from partner Banks & NBFCs", "Minimum Loan amount for Home loan is Rs. 5 lakhs");
            } else if (loantype.equalsIgnoreCase("Home") && Double.parseDouble(cust_month_income.getText().toString().trim()) < 15000 && "Salaried".equalsIgnoreCase(slectedctype)) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Home Loan from partner Banks & NBFCs", "Minimum Monthly income of Salaried customer for Home loan is Rs. 15,000.");
            } else if (loantype.equalsIgnoreCase("Home") && Double.parseDouble(cust_month_income.getText().toString().trim()) < 20000 && slectedctype != null && (slectedctype.contains("SENP")||slectedctype.contains("SEP"))) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Home Loan from partner Banks & NBFCs", "Minimum Monthly income of SENP customer for Home loan is Rs. 20,000.");
            } else if (loantype.equalsIgnoreCase("loanproperty") && Double.parseDouble(mloanamount) < 800000) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Loan against property from partner Banks & NBFCs", "Minimum Loan amount for LAP is Rs. 8 lakhs");
            } else if (loantype.equalsIgnoreCase("loanproperty") && Double.parseDouble(cust_month_income.getText().toString().trim()) < 15000 && "Salaried".equalsIgnoreCase(slectedctype)) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Loan Against Property from partner Banks & NBFCs", "Minimum Monthly income of Salaried customer for LAP is Rs. 15,000.");
            } else if (loantype.equalsIgnoreCase("loanproperty") && Double.parseDouble(cust_month_income.getText().toString().trim()) < 20000 && slectedctype != null && (slectedctype.contains("SENP")||slectedctype.contains("SEP"))) {
                CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for Loan Against Property from partner Banks & NBFCs", "Minimum Monthly income of SENP customer for LAP is Rs. 20,000.");
            } else {
                // The placeholder goes into both the request body and the checksum query below, so
                // both carry the same value.
                if (mprefbank.equalsIgnoreCase("")) {
                    mprefbank = "No selected";
                }
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // The dialog cannot be dismissed by the user while the request runs. The success,
                // exception and error paths each dismiss it.
                progressDialog.setCancelable(false);

                SharedPrefHelper helper = new SharedPrefHelper(this);
                String gtoken = helper.getString("token",null);
                // MyUtils.token combines the stored token with userId. The result is sent as
                // Token; the checksum below is keyed on userId.
                finalToken=  MyUtils.token(userId,gtoken);
                RequestQueue queue = Volley.newRequestQueue(this);
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("Userid", userId);
                jsonParams.put("Token", finalToken);
                jsonParams.put("ServiceId", serviceid);
                jsonParams.put("OpId", opid);
                jsonParams.put("CityId", selectcityid);
                jsonParams.put("StateId", slectedid);
                jsonParams.put("CustName", mcustname);
                jsonParams.put("CustType", slectedctype);
                jsonParams.put("Mobile", mcustmob);
                jsonParams.put("PrefrenceBank", mprefbank);
                jsonParams.put("LoanAmount", mloanamount);
                // Joins the same values sent in the body, in a fixed order, with "|". This string
                // and the body fields must change together. For example, serviceid "3" and opid
                // "20" start it as "3|20|…". Java string concatenation writes a null field, such
                // as a city not yet resolved, as the text "null".
                String query = serviceid + "|" + opid + "|" + selectcityid + "|" + slectedid + "|" + mcustname + "|" + slectedctype + "|" + mcustmob + "|" +
                        mprefbank + "|" + mloanamount;
                jsonParams.put(ContentValue.checksum, MyUtils.encryption("Loans", query, userId));

                JSONObject jsonObject = new JSONObject(jsonParams);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        "https://api.loanportal.example/api/Loans", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(response));
                            String statuscode=object.getString("Statuscode");
                            // "TXN" leads to the success dialog. Any other status leads to the
                            // failure dialog built from the same layout.
                            if(statuscode.equals("TXN")){
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Loannewlead.this);
                                AlertDialog alertDialog = builder.create();
                                LayoutInflater inflater = getLayoutInflater();
                                // A transparent window background leaves only the inflated
                                // layout's own drawing visible.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View leadView = inflater.inflate(R.layout.leadsubmit, null);
                                Button btn=(Button) leadView.findViewById(R.id.btn1);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent ii = new Intent(Loannewlead.this,Activeleads.class);
                                        // position and service come from the loantype branch in
                                        // onCreate. For home, position is null and service is
                                        // "Homeloan".
                                        ii.putExtra("viewpager_position", position);
                                        ii.putExtra("value", service);
                                        startActivity(ii);
                                        // Finishing removes the form from the back stack, so Back
                                        // from the next screen does not return to this filled
                                        // form.
                                        finish();
                                    }
                                });
                                alertDialog.setView(leadView);
                                alertDialog.show();
                                // Back cannot close the dialog, so its button is the only way out.
                                alertDialog.setCancelable(false);
                            }else{
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Loannewlead.this);
                                AlertDialog alertDialog = builder.create();
                                LayoutInflater inflater = getLayoutInflater();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View leadView = inflater.inflate(R.layout.leadsubmit, null);
                                Button btn=(Button) leadView.findViewById(R.id.btn1);
                                // The failure dialog reuses the success layout. It swaps the tick
                                // for the cancel image, replaces the text with the server's
                                // Message and turns the button red.
                                ImageView imageView=leadView.findViewById(R.id.tickimage);
                                TextView textView=leadView.findViewById(R.id.text);
                                imageView.setImageResource(R.drawable.cancel);
                                // If Message is missing, getString throws. The catch below then
                                // dismisses the progress dialog and no result dialog appears.
                                textView.setText(object.getString("Message"));
                                btn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A failed submit leads to CommercialLoan rather than the
                                        // lead list.
                                        Intent ii=new Intent(Loannewlead.this,CommercialLoan.class);
                                        startActivity(ii);
                                        finish();
                                    }
                                });
                                alertDialog.setView(leadView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only closes the progress dialog. The form
                        // stays as filled and can be submitted again.
                        progressDialog.dismiss();

                    }

                });
                queue.add(jsonObjectRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each navigation method below starts its target screen and finishes this one, so the form is
     * not kept on the back stack.
     */
    public void Home(View view) {
        Intent i = new Intent(Loannewlead.this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {
        Intent i = new Intent(Loannewlead.this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        Intent i = new Intent(Loannewlead.this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {
        Intent i = new Intent(Loannewlead.this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {
        Intent i = new Intent(Loannewlead.this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Unlike the methods above, this starts no new screen. It uses the normal back behaviour,
     * which returns to whatever screen opened the form.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
