/*
 * Collects a loan lead from the user and posts it over HTTP as JSON, with the form shown chosen by
 * the "type" intent extra. When the extra is "icici_loan", the first form is validated, a one-time
 * token is fetched, and that token is sent with the lead in a second request. Any other type shows
 * the second form, which first loads a branch list for its spinner and then validates and posts
 * its own lead. All requests share one lazily built Volley queue, and each shows a non-cancellable
 * progress dialog until its response, error or parse failure arrives. After a "TXN" status code,
 * the user is taken to LoanLeadStatus.
 */
package com.briterel.redmilapp.activity.goldloan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeadIciciGoldLoan extends AppCompatActivity {
    View include;
    TextView headername, hedtext;
    EditText customerTypeET, firstNameET, middleNameET, lastNameET, mobileNoET, pincodeET, loanAmountET;
    Button submitLeadBtn, submitLeadBtn_hdfc;

    /**
     * Form values are copied into these fields when the first form is submitted, so newLeadSubmit
     * can read them after the token request returns. The "NA" default for middlenameStr is always
     * overwritten by the middle-name box, so a blank box sends "" and not "NA".
     */
    String custTypeStr, fistnameStr, middlenameStr = "NA", lastnameStr, mobileStr, pincodeStr, loanamountStr, userId, DE_Name, DE_Mobile,
            type;
    /**
     * Both form containers start hidden in the layout, and onCreate makes exactly one visible
     * depending on the type extra.
     */
    LinearLayout icici_lead, hdfc_lead;
    /**
     * Built only in the icici_loan branch of onCreate, so it stays null when the second form is
     * shown.
     */
    SpinnerDialog spinnerDialog;
    Spinner branch_spin;
    EditText hdfc_cust_name, hdfc_cust_mob, hdfc_amount, hdfc_cust_dob, hdfc_cust_pan;
    /**
     * Holds the trimmed label of the spinner's current item. It stays "" until the branch list
     * loads, then holds the "Select Branch" placeholder until a real branch is picked.
     */
    String branch_name = "";
    /**
     * Shared by the date listener and the date-picker launcher, so reopening the picker starts on
     * the date picked last time, or on today at first.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Kept so that onDestroy can stop the same queue that every request in this screen was added
     * to.
     */
    private RequestQueue leadRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_icici_gold_loan);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("New Lead");
        customerTypeET = findViewById(R.id.customerTypeET);
        firstNameET = findViewById(R.id.firstNameET);
        hedtext = findViewById(R.id.hedtext);
        middleNameET = findViewById(R.id.middleNameET);
        lastNameET = findViewById(R.id.lastNameET);
        mobileNoET = findViewById(R.id.mobileNoET);
        pincodeET = findViewById(R.id.pincodeET);
        loanAmountET = findViewById(R.id.loanAmountET);
        submitLeadBtn = findViewById(R.id.submitLeadBtn);
        icici_lead = findViewById(R.id.icici_lead);
        hdfc_lead = findViewById(R.id.hdfc_lead);
        branch_spin = findViewById(R.id.branch_spin);
        submitLeadBtn_hdfc = findViewById(R.id.submitLeadBtn_hdfc);
        hdfc_cust_name = findViewById(R.id.hdfc_cust_name);
        hdfc_cust_mob = findViewById(R.id.hdfc_cust_mob);
        hdfc_amount = findViewById(R.id.hdfc_amount);
        hdfc_cust_dob = findViewById(R.id.hdfc_cust_dob);
        hdfc_cust_pan = findViewById(R.id.hdfc_cust_pan);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = sharedPreferences.getString("username", null);
        DE_Name = sharedPreferences.getString("Name", null);
        DE_Mobile = sharedPreferences.getString("Mobileno", null);
        // Without any extras, neither form becomes visible and no network call is made from
        // onCreate.
        if (getIntent().getExtras() != null) {
            // Kept for later, when it is passed back as the "type" extra to LoanLeadStatus after a
            // successful submit.
            type = getIntent().getStringExtra("type");
            // The comparison ignores case, so "ICICI_LOAN" also picks the first form, and every
            // other value falls through to the branch form.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("icici_loan")) {
                icici_lead.setVisibility(View.VISIBLE);
                final ArrayList<String> customertypeList = new ArrayList<>();
                customertypeList.add("Mr");
                customertypeList.add("Mrs");
                customertypeList.add("Miss");
                // The three salutations fill a searchable picker dialog, and the chosen one is
                // written into customerTypeET by the listener below.
                spinnerDialog = new SpinnerDialog(LeadIciciGoldLoan.this, customertypeList,
                        "Select or Search", R.style.DialogAnimations_SmileWindow,
                        "Close  ");// With 	Animation
                spinnerDialog.setCancellable(true); // for dismiss the dialog on clicking out side
                spinnerDialog.setShowKeyboard(false);// keyboard not opened by default
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String s, int i) {
                        customerTypeET.setText(s);
                    }
                });
            } else {
                // The branch spinner is empty until getBranchDetails answers, so in this mode the
                // user sees a progress dialog right after the screen opens.
                hdfc_lead.setVisibility(View.VISIBLE);
                hedtext.setText("HDFC bank will invite\nCustomer to nearby branch");
                getBranchDetails();

            }
        }
        customerTypeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // spinnerDialog is null in the branch-form mode, and this catch absorbs what the
                // call throws there.
                try {

                    spinnerDialog.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitLeadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time and not trimmed, so a value made only of
                // spaces passes the empty checks below.
                custTypeStr = customerTypeET.getText().toString();
                fistnameStr = firstNameET.getText().toString();
                middlenameStr = middleNameET.getText().toString();
                lastnameStr = lastNameET.getText().toString();
                mobileStr = mobileNoET.getText().toString();
                pincodeStr = pincodeET.getText().toString();
                loanamountStr = loanAmountET.getText().toString();
                // Checks run in order and stop at the first failure, so only one error shows per
                // tap. For example, with an empty last name and an empty pincode, only lastNameET
                // gets "Required".
                if (custTypeStr.equalsIgnoreCase("")) {
                    Toast.makeText(LeadIciciGoldLoan.this, "Please Select Customer Type", Toast.LENGTH_SHORT).show();
                } else if (fistnameStr.equalsIgnoreCase("")) {
                    firstNameET.setError("Required");
                } else if (lastnameStr.equalsIgnoreCase("")) {
                    lastNameET.setError("Required");
                } else if (mobileStr.equalsIgnoreCase("")) {
                    mobileNoET.setError("Required");
                } else if (mobileNoET.getText().toString().length() < 10) {
                    mobileNoET.setError("Enter valid mobile Number");
                } else if (pincodeStr.equalsIgnoreCase("")) {
                    pincodeET.setError("Required");
                } else if (loanamountStr.equalsIgnoreCase("")) {
                    loanAmountET.setError("Required");
                } else {
                    // Starts the two-step submit: the token request runs first, and the lead
                    // itself is posted only from its success callback.
                    getIciciToken();
                }
            }
        });
        // Records the item's text, not its index, because the label itself is sent as the "Branch"
        // parameter and is also what the submit check compares against the placeholder.
        branch_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                branch_name = adapterView.getItemAtPosition(i).toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Month arrives zero-based from the picker, which matches Calendar.MONTH, so it is stored
        // without adjustment. For example, picking 5 March 1990 gives monthOfYear 2.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        hdfc_cust_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(LeadIciciGoldLoan.this, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the current time keeps a future birth date from being
                // chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Creates the Volley queue on first use and returns the same instance to all four request
     * methods afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (leadRequestQueue == null) {
            leadRequestQueue = Volley.newRequestQueue(this);
        }
        return leadRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made. Stopping it halts Volley's dispatchers,
        // so queued requests are not processed for a screen that is being destroyed.
        if (leadRequestQueue != null) {
            leadRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void updateLabel() {
        try {
            // Tracing 5 March 1990 gives "05-03-1990". Locale.US keeps the digits in ASCII
            // whatever the device locale is.
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            hdfc_cust_dob.setText(sdf.format(myCalendar.getTime()));
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * First step of the first form's submit. It posts the user id and a checksum, and on a "TXN"
     * status hands the response's Data string to newLeadSubmit as the lead token.
     */
    private void getIciciToken() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenStr = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, tokenStr);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://api.leadportal.example/api/GetICICIToken";

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        // The checksum key name comes from ContentValue, and its value is computed from the
        // endpoint name, an empty payload and the user id.
        params.put(ContentValue.checksum, MyUtils.encryption("GetICICIToken", "", userId));

        JSONObject jsonlogin = new JSONObject(params);
        JsonObjectRequest jsonRequestlogin = new JsonObjectRequest(Request.Method.POST, url, jsonlogin,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is re-read from its string form, and a missing
                            // "Statuscode", "Data" or "Message" key throws into the catch below,
                            // which only closes the progress dialog.
                            JSONObject object = new JSONObject(String.valueOf(response));
                            if (object.getString("Statuscode").equals("TXN")) {
                                String return_token = object.getString("Data");
                                // newLeadSubmit shows its own progress dialog before this one is
                                // dismissed, so a loading indicator stays on screen between the
                                // two requests.
                                newLeadSubmit(return_token);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadIciciGoldLoan.this);
                                alertDialogBuilder.setMessage(object.getString("Message"));
                                alertDialogBuilder.setTitle("Alert...!!!");
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialogBuilder.show();
                                alertDialogBuilder.setCancelable(false);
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
        requestQueue.add(jsonRequestlogin);
        // Volley timeout of 100000 ms with one retry and a backoff multiplier of 1, so a retry
        // waits the same 100 seconds.
        jsonRequestlogin.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
    }

    /**
     * Fills the branch spinner for the second form. It sends a fixed BranchName value, and its
     * checksum uses "NA" in place of a user id.
     */
    private void getBranchDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://api.leadportal.example/api/GetHDFCCrmBranchDeetails";

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("BranchName", "Pun");
        params.put(ContentValue.checksum, MyUtils.encryption("GetHDFCCrmBranchDeetails", "Pun", "NA"));

        JSONObject jsonlogin = new JSONObject(params);
        JsonObjectRequest jsonRequestlogin = new JsonObjectRequest(Request.Method.POST, url, jsonlogin,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("BRANCH DATA " + response.toString());
                            JSONObject object = new JSONObject(String.valueOf(response));
                            if (object.getString("Statuscode").equals("TXN")) {
                                JSONArray array = object.getJSONArray("Data");
                                ArrayList<String> branchList = new ArrayList<>();
                                // The placeholder takes position 0, so the real branches start at
                                // index 1 and the submit check can reject an unchanged selection.
                                branchList.add("Select Branch");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    // Each Data element must carry "BranchNameThroughAPI". If one
                                    // lacks it, the whole list is dropped by the catch and the
                                    // spinner stays empty.
                                    branchList.add(object1.getString("BranchNameThroughAPI"));
                                }
                                // If Data is an empty array, the spinner still gets a list holding
                                // only the placeholder, so the form can never pass the branch
                                // check.
                                chal(branchList);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadIciciGoldLoan.this);
                                alertDialogBuilder.setMessage(object.getString("Message"));
                                alertDialogBuilder.setTitle("Alert...!!!");
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialogBuilder.show();
                                alertDialogBuilder.setCancelable(false);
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
        requestQueue.add(jsonRequestlogin);
        jsonRequestlogin.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
    }

    /**
     * Installs the branch names on the spinner, using the app's spinnertext layout for the closed
     * view and the platform's dropdown item layout for the open list.
     */
    private void chal(ArrayList<String> branchList) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinnertext, branchList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branch_spin.setAdapter(arrayAdapter);
    }


    /**
     * Second step of the first form's submit. It expects the lead fields to have been captured by
     * the submit click and the token from getIciciToken in its parameter.
     */
    private void newLeadSubmit(final String something) {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenStr = sharedPrefHelper.getString("token", null);
        final String token = MyUtils.token(userId, tokenStr);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://api.leadportal.example/api/SubmitICICIGoldLead";

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Custtype", custTypeStr);
        params.put("Firstname", fistnameStr);
        params.put("MiddleName", middlenameStr);
        params.put("Lastname", lastnameStr);
        params.put("MobileNo", mobileStr);
        params.put("Pincode", pincodeStr);
        params.put("LoanAmount", loanamountStr);
        params.put("DEName", DE_Name);
        params.put("DEMobile", DE_Mobile);
        // The token from the first request is passed through unchanged as "IToken", and it is not
        // part of the checksum payload below.
        params.put("IToken", something);

        // The payload joins nine values with "|" in a fixed order. For example, a blank middle
        // name gives "Mr|A||B|..." with an empty slot, and the order must match whatever the
        // server checks against.
        params.put(ContentValue.checksum, MyUtils.encryption("SubmitICICIGoldLead", custTypeStr + "|" + fistnameStr + "|" + middlenameStr + "|" +
                lastnameStr + "|" + mobileStr + "|" + pincodeStr + "|" + loanamountStr + "|" + DE_Name + "|" + DE_Mobile, userId));

        JSONObject jsonlogin = new JSONObject(params);
        JsonObjectRequest jsonRequestlogin = new JsonObjectRequest(Request.Method.POST, url, jsonlogin,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("ICIC resp " + response);
                            JSONObject object = new JSONObject(String.valueOf(response));
                            // On success, a custom layout is shown in an AlertDialog with a
                            // transparent window background, so only the layout's own shape is
                            // visible.
                            if (object.getString("Statuscode").equals("TXN")) {
                                final AlertDialog dialog = new AlertDialog.Builder(LeadIciciGoldLoan.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                final Button ok_btn = dialogLayout.findViewById(R.id.btn1);
                                TextView textView = dialogLayout.findViewById(R.id.text);
                                textView.setText("Please ask customer to visit nearby ICICI Bank Branch. You will get your commission " +
                                        "automatically.");
                                ok_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // This activity is not finished, so pressing back from
                                        // LoanLeadStatus returns to the filled-in form.
                                        startActivity(new Intent(LeadIciciGoldLoan.this, LoanLeadStatus.class).putExtra("type", type));
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setView(dialogLayout);
                                dialog.show();
                                // Set on the shown dialog itself, so back or an outside tap cannot
                                // close it, and the OK button, which navigates on, is the only way
                                // out.
                                dialog.setCancelable(false);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadIciciGoldLoan.this);
                                alertDialogBuilder.setMessage(object.getString("Message"));
                                alertDialogBuilder.setTitle("Alert...!!!");
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialogBuilder.show();
                                alertDialogBuilder.setCancelable(false);
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(LeadIciciGoldLoan.this, "Lead not submitted. Please try again.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(LeadIciciGoldLoan.this, "Lead not submitted. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        requestQueue.add(jsonRequestlogin);
        jsonRequestlogin.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
    }

    /**
     * Has the public, single-View-parameter signature that an XML onClick attribute needs, and
     * simply performs the normal back navigation.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Validates the second form in order and stops at the first failure, then calls sendDataHdfc.
     * Name, mobile, date of birth and PAN are checked before the branch, and the amount is checked
     * last.
     */
    public void submitLeadBtn_hdfc(View view) {
        if (hdfc_cust_name.getText().toString().trim().equalsIgnoreCase("")) {
            hdfc_cust_name.setError("Required");
        } else if (hdfc_cust_mob.getText().toString().trim().equalsIgnoreCase("") | hdfc_cust_mob.getText().toString().trim().length() != 10) {
            hdfc_cust_mob.setError("Required");
        } else if (hdfc_cust_dob.getText().toString().trim().equalsIgnoreCase("")) {
            hdfc_cust_dob.setError("Required");
        } else if (hdfc_cust_pan.getText().toString().trim().equalsIgnoreCase("") | hdfc_cust_pan.getText().toString().trim().length() != 10) {
            hdfc_cust_pan.setError("Reuired");
        } else if (branch_name.equals("") | branch_name.equals("Select Branch")) {
            Toast.makeText(this, "Select Branch", Toast.LENGTH_SHORT).show();
        } else if (hdfc_amount.getText().toString().trim().equalsIgnoreCase("")) {
            hdfc_amount.setError("Required");
        } else {
            sendDataHdfc();
        }
    }

    /**
     * Posts the second form's lead in a single request, reading the values straight from the views
     * again, trimmed, instead of from copied fields.
     */
    private void sendDataHdfc() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenStr = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, tokenStr);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://api.leadportal.example/api/HDFCCRMLeadProcess";

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("CustomerName", hdfc_cust_name.getText().toString().trim());
        params.put("MobileNo", hdfc_cust_mob.getText().toString().trim());
        // Sends the branch's display label as shown in the spinner, not an id.
        params.put("Branch", branch_name);
        params.put("DOB", hdfc_cust_dob.getText().toString().trim());
        params.put("PAN", hdfc_cust_pan.getText().toString().trim());
        params.put("LeadAmt", hdfc_amount.getText().toString().trim());
        params.put("Token", token);
        // The payload order is name, mobile, amount, branch, DOB, PAN. That differs from the order
        // the parameters are put into the map, so the two must be changed together with the
        // server's expectation.
        params.put(ContentValue.checksum, MyUtils.encryption("HDFCCRMLeadProcess", hdfc_cust_name.getText().toString().trim() + "|" +
                hdfc_cust_mob.getText().toString().trim() + "|" + hdfc_amount.getText().toString().trim() + "|" + branch_name + "|" +
                hdfc_cust_dob.getText().toString().trim() + "|" + hdfc_cust_pan.getText().toString().trim(), userId));

        JSONObject jsonlogin = new JSONObject(params);
        JsonObjectRequest jsonRequestlogin = new JsonObjectRequest(Request.Method.POST, url, jsonlogin,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(response));
                            // Success follows the same dialog-then-LoanLeadStatus path as the
                            // first form, with a different confirmation text.
                            if (object.getString("Statuscode").equals("TXN")) {
                                final AlertDialog dialog = new AlertDialog.Builder(LeadIciciGoldLoan.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                final Button ok_btn = dialogLayout.findViewById(R.id.btn1);
                                TextView textView = dialogLayout.findViewById(R.id.text);
                                textView.setText("Thank You, nearest HDFC bank's branch executive will call and invite " +
                                        "customer soon.");
                                ok_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(LeadIciciGoldLoan.this, LoanLeadStatus.class).putExtra("type", type));
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setView(dialogLayout);
                                dialog.show();
                                dialog.setCancelable(false);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadIciciGoldLoan.this);
                                alertDialogBuilder.setMessage(object.getString("Message"));
                                alertDialogBuilder.setTitle("Alert...!!!");
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialogBuilder.show();
                                alertDialogBuilder.setCancelable(false);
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
        requestQueue.add(jsonRequestlogin);
        // Same 100-second timeout with one retry as the other three requests in this screen.
        jsonRequestlogin.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));

    }
}
