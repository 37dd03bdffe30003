/*
 * Hosts an Aadhaar-based cash service screen where the user picks cash withdrawal, balance enquiry
 * or mini statement and then moves on to device selection. onCreate binds the views, starts the
 * FAQ download, loads cached profile and agent values from the default SharedPreferences, and then
 * asks the server for the current agent ids. The proceed button checks KYC status, then the BC
 * agent id, then the AEPS agent id, in that order. Depending on the result it opens one of the
 * onboarding dialogs (which can lead to an offline KYC request) or launches CW_SelectDevice with a
 * short item code. All three network calls share one static Volley queue. FAQ results pass through
 * setList into an FAQAdapter that the filter box searches.
 */
package com.briterel.redmilapp.activity.aeps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.OrderBranding.BrandingHome;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.moneytransfer.Sender_KYC_SelectDevice;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass, which supplies head and setDefaultButton; the public methods taking a View
 * near the end are bottom-bar and header click handlers.
 */
public class AadhaarATM extends ParentClass {

    /**
     * Stays null until the first non-empty FAQ response, and the filter watcher and setList both
     * branch on that.
     */
    private FAQAdapter adapter;
    EditText filter;
    private RecyclerView recyclarView;
    /**
     * Sent to the FAQ endpoint as ServiceId and also mixed into that request's checksum, so the
     * same value must feed both.
     */
    String serviceId = "26";
    TextView cashbal;
    Button add_Money;
    /**
     * Stays empty until a tile is tapped; proceed compares it case-insensitively against the three
     * tile labels, and an empty value falls through to the selection toast.
     */
    String selectedItem = "";

    /**
     * The one list instance handed to FAQAdapter; setList clears and refills it in place so the
     * adapter keeps pointing at the live data.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    String userId, subscribeCheck = "false";
    /**
     * Filled from SharedPreferences in onCreate; bcAgent and aepsAgentId can be overwritten later
     * by the agent-id response, and proceed reads whatever they hold at click time.
     */
    String Kycstatus, bcAgent, aepsAgentId, personalStatus, AadharStatus, eSign, Gstatus;
    AlertDialog alertDialog;
    LinearLayout cashWithdraw_Container, balanceEnquiry_Container, miniStatement_Container;
    ImageView cash_icon, balance_icon, mini_icon;
    Button proceedBtn;

    TextView headername;
    View include;
    /**
     * Only faq uses this field; getSenderAgentID and applyForOfflineKYC each create their own
     * local progress dialog.
     */
    ProgressDialog pDialog;
    /**
     * Static, so one queue is kept across every instance of this screen once getSharedQueue has
     * created it.
     */
    private static RequestQueue sharedQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_atm);
        // Must run first, because the lines below write to headername and cashbal, which are null
        // until register looks them up.
        register();
        // Starts the FAQ request before the preferences are read, which works because that request
        // uses only serviceId and not userId.
        faq();

        headername.setText("Aadhaar ATM");

        // Keys such as "aepsagentid" and "bcagent" are the same ones getSenderAgentID writes back,
        // so a fresh response becomes the cached value on the next visit.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AadhaarATM.this);
        String cashwallet = sharedPreferences.getString("cashwallet", null);
        userId = sharedPreferences.getString("username", null);
        aepsAgentId = sharedPreferences.getString("aepsagentid", null);
        bcAgent = sharedPreferences.getString("bcagent", null);
        subscribeCheck = sharedPreferences.getString("subscription", "false");
        eSign = sharedPreferences.getString("Esign", null);
        personalStatus = sharedPreferences.getString("personalStatus", null);
        AadharStatus = sharedPreferences.getString("AadharStatus", null);
        Gstatus = sharedPreferences.getString("Gstatus", "");
        Kycstatus = sharedPreferences.getString("Kycstatus", null);
        // Shows the cached wallet text as stored with a rupee sign in front; no request for the
        // balance is made here.
        cashbal.setText("₹" + cashwallet);

        Button backBtn = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button commission_sheet = findViewById(R.id.commission_sheet1);
        // Passes the three header buttons, the title already set above, a fixed id string and this
        // activity to the inherited head method.
        head(backBtn, how_to_work, commission_sheet, headername.getText().toString(), "61", AadhaarATM.this);

        // Runs asynchronously; if the user taps proceed before it answers, the check uses the
        // preference values loaded just above.
        getSenderAgentID();

        // Each tile listener sets selectedItem to its own label and shows only its own check icon,
        // so exactly one icon is visible after any tap. The equals check always holds because each
        // listener is attached to that same view.
        cashWithdraw_Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(cashWithdraw_Container)) {
                    selectedItem = "Cash Withdraw";
                    cash_icon.setVisibility(View.VISIBLE);
                    balance_icon.setVisibility(View.INVISIBLE);
                    mini_icon.setVisibility(View.INVISIBLE);
                }
            }
        });

        balanceEnquiry_Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(balanceEnquiry_Container)) {
                    selectedItem = "Balance Enquiry";
                    cash_icon.setVisibility(View.INVISIBLE);
                    balance_icon.setVisibility(View.VISIBLE);
                    mini_icon.setVisibility(View.INVISIBLE);

                }
            }
        });

        miniStatement_Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(miniStatement_Container)) {
                    selectedItem = "Mini Statement";
                    cash_icon.setVisibility(View.INVISIBLE);
                    balance_icon.setVisibility(View.INVISIBLE);
                    mini_icon.setVisibility(View.VISIBLE);

                }
            }
        });

        // Gate order matters: KYC is checked first, then a missing BC agent id opens the KYC
        // choice dialog, and only after both does a missing AEPS id open the review dialog. For
        // example, with Kycstatus "TRUE", bcAgent "12" and aepsAgentId "null", the
        // case-insensitive checks pass the first two gates and showingReviewDialog opens.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Kycstatus.equalsIgnoreCase("true")) {
                    // Treats null, an empty string and the literal text "null" as absent, since a
                    // server value of JSON null can arrive through getString as that text.
                    if (bcAgent == null || bcAgent.equalsIgnoreCase("") || bcAgent.equalsIgnoreCase("null")) {
                        DMTAgentIdCreate();
                    } else if (aepsAgentId == null || aepsAgentId.equalsIgnoreCase("null") || aepsAgentId.equalsIgnoreCase("")) {
                        showingReviewDialog();
                    } else {
                        // Maps the chosen label to the "item" extra read by CW_SelectDevice: cw
                        // for withdrawal, be for balance enquiry, ms for mini statement.
                        if (selectedItem.equalsIgnoreCase("Cash Withdraw")) {
                            Intent intent = new Intent(AadhaarATM.this, CW_SelectDevice.class).putExtra("item", "cw");
                            startActivity(intent);
                        } else if (selectedItem.equalsIgnoreCase("Balance Enquiry")) {
                            Intent intent = new Intent(AadhaarATM.this, CW_SelectDevice.class).putExtra("item", "be");
                            startActivity(intent);
                        } else if (selectedItem.equalsIgnoreCase("Mini Statement")) {
                            Intent intent = new Intent(AadhaarATM.this, CW_SelectDevice.class).putExtra("item", "ms");
                            startActivity(intent);
                        } else {
                            Toast.makeText(AadhaarATM.this, "Please select device to proceed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // When KYC is not "true", the stored status values and this class are handed
                    // to the shared signup-completion routine, which decides where to send the
                    // user.
                    CommonFun.Companion.checkCompleteSignup(AadhaarATM.this, AadharStatus, personalStatus, Kycstatus, Gstatus, AadhaarATM.class, false);
                }
            }
        });

        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AadhaarATM.this, AddMoney.class);
                startActivity(i);
            }
        });

        // Only onTextChanged does work: each change runs the adapter filter with the full current
        // text. It is skipped while no FAQ data has arrived yet.
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // filter your list from your input
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the inherited default-button setup each time the screen comes back to the
        // foreground, not only on first creation.
        setDefaultButton();
    }

    /**
     * Posts UserId, a Token built from the stored token and userId, and a checksum over the
     * endpoint name and userId. On Statuscode "TXN" it copies the agent ids from Data into the
     * fields and preferences. The dialog is dismissed on success, on a non-TXN status, on a parse
     * exception and on a network error, so it cannot stay stuck on screen.
     */
    private void getSenderAgentID() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Not cancelable, so the user cannot reach the proceed button before this lookup finishes
        // or fails.
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = getSharedQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String value = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, value);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", token);
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("GetAgentKycId", "", userId));

        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service-portal.example/api/GetAgentKycId", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String status = jsonObject1.getString("Statuscode");
                    Log.e("myvlauebsjdf", String.valueOf(jsonObject1));

                    // Any status other than "TXN" leaves the fields and preferences exactly as
                    // onCreate loaded them.
                    if (status.equals("TXN")) {
                        JSONArray dataArray = jsonObject1.getJSONArray("Data");
                        // Each element overwrites both fields, so with several entries the last
                        // one's ids are kept; an empty array keeps the earlier values, which are
                        // then written back unchanged.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);

                            bcAgent = data.getString("BCAgentId");
                            aepsAgentId = data.getString("AepsAgentId");

                        }
                        SharedPreferences sharedPreferences_vendor = PreferenceManager.getDefaultSharedPreferences(AadhaarATM.this);
                        SharedPreferences.Editor myEdit = sharedPreferences_vendor.edit();
                        myEdit.putString("bcagent", bcAgent);
                        myEdit.putString("aepsagentid", aepsAgentId);
                        // apply saves in the background, while the fields above are already
                        // updated for the proceed button.
                        myEdit.apply();
                    }
                    pDialog.dismiss();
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
        requestQueue.add(stringRequest);

    }

    /**
     * Creates the queue lazily on first use and reuses it after that; the application context
     * keeps the static queue from holding a reference to this activity.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Looks up every view the screen uses; headername is searched inside the included header view
     * rather than the whole layout.
     */
    private void register() {
        include = findViewById(R.id.header);
        cashbal = findViewById(R.id.cashbal);
        add_Money = findViewById(R.id.add_Money);
        headername = include.findViewById(R.id.headername);
        filter = findViewById(R.id.filter);
        recyclarView = findViewById(R.id.faqs_list);

        cashWithdraw_Container = findViewById(R.id.cashWithdraw_Container);
        balanceEnquiry_Container = findViewById(R.id.balanceEnquiry_Container);
        miniStatement_Container = findViewById(R.id.miniStatement_Container);

        cash_icon = findViewById(R.id.cash_icon);
        balance_icon = findViewById(R.id.balance_icon);
        mini_icon = findViewById(R.id.mini_icon);

        proceedBtn = findViewById(R.id.proceedBtn);

    }

    /**
     * Shown when the KYC check passes but no BC agent id exists. Online KYC opens
     * Sender_KYC_SelectDevice with from=aeps, offline KYC opens a confirmation dialog, and the
     * later text or the outer layout just closes it.
     */
    private void DMTAgentIdCreate() {

        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarATM.this).create();
        View promptView = getLayoutInflater().inflate(R.layout.aeps_pending_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView laterTXT = promptView.findViewById(R.id.laterTXT);
        Button proceedToKYC_Btn = promptView.findViewById(R.id.proceedToKYC);
        Button proceedToKYC_Offline = promptView.findViewById(R.id.proceedToKYC_Offline);
        LinearLayout dismissLayout = promptView.findViewById(R.id.cardView2);

        proceedToKYC_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent a = new Intent(AadhaarATM.this, Sender_KYC_SelectDevice.class).putExtra("from", "aeps");
                startActivity(a);
            }
        });

        proceedToKYC_Offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is built and shown before this dialog closes; the two dialogs
                // are independent objects.
                offlineKYC_Dialog();
                alertDialog.dismiss();
            }
        });

        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(promptView);
        // Not cancelable, so back or an outside tap does nothing and the user must pick one of the
        // views wired above.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Reuses a generic yes/no layout: it hides the first text line and replaces the other two with
     * the offline KYC question. Yes submits the request through applyForOfflineKYC.
     */
    private void offlineKYC_Dialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View promptView = getLayoutInflater().inflate(R.layout.permanent_delete, null);

        TextView first_Text = promptView.findViewById(R.id.firstTxt);
        TextView second_Text = promptView.findViewById(R.id.secondTxt);
        TextView third_Text = promptView.findViewById(R.id.thirdTxt);

        first_Text.setVisibility(View.INVISIBLE);
        second_Text.setText("Request for Offline KYC");
        third_Text.setText("Do you want to request for offline KYC? ");

        Button ok_Btn = promptView.findViewById(R.id.yes_Btn);
        Button cancel_Btn = promptView.findViewById(R.id.no_Btn);

        ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyForOfflineKYC();
                alertDialog.dismiss();
            }
        });

        cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(promptView);
        alertDialog.show();
        // Cancelable, unlike the KYC choice dialog, so back or an outside tap also closes this
        // confirmation.
        alertDialog.setCancelable(true);

    }

    /**
     * Shown when a BC agent id exists but the AEPS agent id does not. It only informs the user;
     * both of its views simply close it.
     */
    private void showingReviewDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarATM.this).create();
        View promptView = getLayoutInflater().inflate(R.layout.aeps_review_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button doneBtn = promptView.findViewById(R.id.done_Btn);
        LinearLayout dismissBtn = promptView.findViewById(R.id.cardView2);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(promptView);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Posts Userid, the derived Token and a checksum over the endpoint name and userId. It then
     * shows one of three results: a success dialog for "TXN", a failure dialog for "ERR", and a
     * plain alert for any other status.
     */
    private void applyForOfflineKYC() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("please wait while updating...");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(false);
        progressDialog.show();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String value = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, value);

        RequestQueue requestQueue = getSharedQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", token);
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ApplyForOfflineKyc", "", userId));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service-portal.example/api/ApplyForOfflineKyc", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so the later dismiss calls in the branches and the
                    // catch do nothing extra once the response arrives.
                    progressDialog.dismiss();
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String status = jsonObject1.getString("Statuscode");
                    String message = jsonObject1.getString("Message");
                    // getString throws if Statuscode, Message or Data is missing, and the catch
                    // below then only dismisses the progress dialog with no message shown.
                    String data = jsonObject1.getString("Data");

                    if (status.equalsIgnoreCase("TXN")) {
                        AlertDialog alertDialog2 = new AlertDialog.Builder(AadhaarATM.this).create();
                        View promptView1 = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button ok_Btn = promptView1.findViewById(R.id.ok_Btn);
                        CardView cancel_Btn = promptView1.findViewById(R.id.close);
                        TextView statustext = promptView1.findViewById(R.id.transactionStatus);
                        TextView message_TXT = promptView1.findViewById(R.id.transactionMessage);

                        // The success text is fixed on the device; the server's Message and Data
                        // are not shown in this branch.
                        statustext.setText("Request Submitted");
                        message_TXT.setText("Thanks for your KYC request! \n\nOur team will contact you shortly to get your KYC completed!");

                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog2.dismiss();
                            }
                        });

                        cancel_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog2.dismiss();
                            }
                        });

                        alertDialog2.setView(promptView1);
                        alertDialog2.show();
                        alertDialog2.setCancelable(false);
                    } else if (status.equalsIgnoreCase("ERR")) {
                        progressDialog.dismiss();
                        AlertDialog alertDialog2 = new AlertDialog.Builder(AadhaarATM.this).create();
                        View promptView1 = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button ok_Btn = promptView1.findViewById(R.id.ok_Btn);
                        CardView cancel_Btn = promptView1.findViewById(R.id.close);
                        TextView statustext = promptView1.findViewById(R.id.transactionStatus);
                        TextView message_TXT = promptView1.findViewById(R.id.transactionMessage);

                        // On "ERR" the server's Data string becomes the headline and the message
                        // text of the layout keeps its default.
                        statustext.setText(data);

                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog2.dismiss();
                            }
                        });

                        cancel_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog2.dismiss();
                            }
                        });

                        alertDialog2.setView(promptView1);
                        alertDialog2.show();
                        alertDialog2.setCancelable(false);
                    } else {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATM.this);
                        builder.setTitle("Alert..!!!");
                        // Any other status joins Message and Data into one alert, for example
                        // "Couldn't initiate " plus the message, a newline and then the data.
                        builder.setMessage("Couldn't initiate " + message + "\n" + data);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(stringRequest);
        // Sets a 100000 ms timeout with Volley's default retry count and backoff multiplier for
        // this request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Fetches the FAQ entries for serviceId; no user id or token is sent, and the checksum uses
     * "NA" in the user position. On "TXN" each Data element becomes an FAQModel built from its
     * Question and Answer fields.
     */
    private void faq() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        // Stored in the field so the response and error listeners can dismiss it; every path below
        // calls dismiss.
        pDialog.show();

        RequestQueue requestQueue = getSharedQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ServiceId", serviceId);
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", serviceId, "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service-portal.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String status = jsonObject1.getString("Statuscode");
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray dataArray = jsonObject1.getJSONArray("Data");
                        ArrayList<FAQModel> faqModels = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            FAQModel faqModel = new FAQModel();


                            JSONObject data = dataArray.getJSONObject(i);
                            String Question = data.getString("Question");
                            String Answer = data.getString("Answer");


                            faqModel.setQues(Question);
                            faqModel.setAns(Answer);
                            faqModels.add(faqModel);
                        }

                        // setList either creates the adapter or refills mFaqList, and the next
                        // line then refreshes the list display.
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
        requestQueue.add(stringRequest);
    }

    /**
     * A null or empty list leaves the current FAQ display unchanged. The first non-empty list
     * creates the adapter and vertical layout manager, and later ones refill mFaqList in place.
     */
    private void setList(ArrayList<FAQModel> faqModels) {
        if (faqModels != null) {
            if (faqModels.size() > 0) {
                if (adapter == null) {
                    mFaqList.clear();
                    mFaqList.addAll(faqModels);
                    adapter = new FAQAdapter(AadhaarATM.this, mFaqList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AadhaarATM.this, LinearLayoutManager.VERTICAL, false);
                    recyclarView.setLayoutManager(linearLayoutManager);
                    recyclarView.setAdapter(adapter);
                } else {
                    mFaqList.clear();
                    mFaqList.addAll(faqModels);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * These handlers are public and take one View, the form a layout onClick attribute needs. Each
     * one finishes this screen after starting the target, so back does not return here.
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
        startActivity(new Intent(this, BottomAcademy.class));
        finish();
    }

    /**
     * Opens Passbook despite the method name.
     */
    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    public void hedback(View view) {
        // Gives the header back control the same behavior as the system back action.
        onBackPressed();
    }

    /**
     * Unlike the bottom-bar handlers this one does not finish, so back from BrandingHome returns
     * to this screen.
     */
    public void buyDevice_aeps(View view) {
        Intent buyDevice = new Intent(this, BrandingHome.class);
        startActivity(buyDevice);
    }
}
