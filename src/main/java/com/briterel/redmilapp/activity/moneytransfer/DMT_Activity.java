/*
 * Runs the money-transfer start screen. It shows the cached wallet balance, loads an FAQ list, a
 * state list and the user's agent IDs, and routes a sender's mobile number to one of three places.
 * If KYC is not done, it goes to signup completion. If no agent ID is known, it offers device or
 * offline KYC. Otherwise it looks the sender up on the server and either opens ProceedRegisterUser
 * or shows a registration form whose state and city pickers are filled by chained GetState and
 * GetCity calls. Every request goes through one Volley queue and carries a checksum from
 * MyUtils.encryption, and all but the lookup lists also send a token from MyUtils.token. The
 * callbacks and the click handlers share the bcAgent, senderId, stateET, cityET, spinner and
 * pDialog fields.
 */
package com.briterel.redmilapp.activity.moneytransfer;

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
import android.view.LayoutInflater;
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
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on ParentClass, which supplies the head and setDefaultButton helpers called below;
 * neither is defined in this class.
 */
public class DMT_Activity extends ParentClass {
    View include;
    TextView headername, cashbal;
    Button add_Money;
    EditText mobileNumber;
    Button proceed_nowBtn;
    /**
     * Filled by the sender lookup or the registration reply, then passed to ProceedRegisterUser as
     * the senderid and sendername extras.
     */
    String senderId, sendername;
    /**
     * Filled from default SharedPreferences in onCreate. bcAgent and aepsAgentId are overwritten
     * by the GetAgentKycId reply, and the Proceed handler reads bcAgent when the button is
     * clicked, so a reply that arrives first changes which path that click takes. finalToken is
     * reassigned before each sender lookup and registration call.
     */
    String cashwallet, bcAgent, userId, finalToken, aepsAgentId, Kycstatus, AadharStatus, Gstatus, personalStatus;
    AlertDialog alertDialog;
    /**
     * stateET and cityET point at the inputs of the most recently opened registration dialog, so
     * the picker callbacks write into whichever form is showing. filter is the FAQ search box.
     */
    EditText stateET, cityET, filter;
    /**
     * Shared by faq and nowRegisterUser, and each assigns a new dialog to it. Their callbacks read
     * the field when they run, so they dismiss whatever dialog it holds at that moment.
     */
    ProgressDialog pDialog;
    /**
     * State names gathered by getstate and handed to spinnerDialog; names are appended on each
     * successful load and never cleared.
     */
    ArrayList<String> statee = new ArrayList<>();
    /**
     * cityname holds the city names shown by spinnerDialog2 and is cleared whenever a state is
     * picked. cityidlist receives the matching city IDs in the same order as they arrive.
     */
    ArrayList<String> cityname = new ArrayList<>();
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * Defaults to the text "false" and is replaced by the stored subscription value in onCreate.
     */
    String subscribeCheck = "false";
    /**
     * spinnerDialog stays null until getstate has parsed at least one state, and spinnerDialog2
     * until getcity has parsed at least one city. The two click handlers on the registration form
     * depend on these fields.
     */
    SpinnerDialog spinnerDialog;
    SpinnerDialog spinnerDialog2;
    private FAQAdapter adapter;
    private RecyclerView recyclarView;
    /**
     * The list object that FAQAdapter is built on. setList refills this same object instead of
     * replacing it, so the adapter keeps seeing current data.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    String eSign;
    /**
     * Created lazily by queue() and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt);
        register();
        // All account values come from the default preferences file, while the token comes
        // separately from SharedPrefHelper inside each request method.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cashwallet = prefs.getString("cashwallet", null);
        userId = prefs.getString("username", null);
        bcAgent = prefs.getString("bcagent", null);
        subscribeCheck = prefs.getString("subscription", "false");
        eSign = prefs.getString("Esign", null);
        personalStatus = prefs.getString("personalStatus", null);
        AadharStatus = prefs.getString("AadharStatus", null);
        Gstatus = prefs.getString("Gstatus", "");
        Kycstatus = prefs.getString("Kycstatus", null);
        // Prefixes the rupee sign; when no cashwallet value is stored, the concatenation shows the
        // text null after the sign.
        cashbal.setText("\u20B9" + cashwallet);
        Button dynamic_name = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button commission_sheet = findViewById(R.id.commission_sheet1);
        // The header title that register() just set is passed on together with the three header
        // buttons and the fixed value "45".
        head(dynamic_name, how_to_work, commission_sheet, headername.getText().toString(), "45", this);
        // Three requests are started back to back on the same queue, so their replies can arrive
        // in any order. Only faq shows a blocking progress dialog while it runs.
        faq();
        getstate();
        getSenderAgentID();

        // The adapter exists only after the first non-empty FAQ reply, so typing earlier filters
        // nothing. Each change passes the whole current text to the adapter's filter.
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DMT_Activity.this, AddMoney.class);
                startActivity(intent);
            }
        });

        proceed_nowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = mobileNumber.getText().toString();
                // An empty field only gets an inline error and sends nothing.
                if (mobileNo.equalsIgnoreCase("")) {
                    mobileNumber.setError("Please enter mobile number");
                } else if (mobileNo.toString().length() < 10) {
                    mobileNumber.setError("Please enter valid number");
                } else {
                    // Only the text "true", in any letter case, counts as completed KYC; any other
                    // value goes to signup completion.
                    if (Kycstatus.equalsIgnoreCase("true")) {
                        // A null value, an empty string or the literal text "null" all mean no
                        // agent ID is known, so the KYC prompt is shown instead of the sender
                        // lookup.
                        if (bcAgent == null || bcAgent.equalsIgnoreCase("") ||
                                bcAgent.equalsIgnoreCase("null")) {
                            DMTAgentIdCreate();
                        } else {
                            mobile_Register_or_Not(mobileNo);
                        }
                    } else {
                        // The four status strings and this class are handed on, with false as the
                        // last argument, so the signup check can decide which step is still
                        // missing.
                        CommonFun.Companion.checkCompleteSignup(DMT_Activity.this, AadharStatus,
                                personalStatus, Kycstatus, Gstatus, DMT_Activity.class, false);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only after onCreate.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the screen is gone. The null check covers a screen that never made a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /** The screen's one request queue, made on first use and stopped in onDestroy. */
    private RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void getSenderAgentID() {
        // A local dialog that shadows the pDialog field, so this call's callbacks dismiss only
        // their own dialog.
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = queue();
        final Map<String, String> params = new HashMap<>();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        // The raw stored token and the user ID go through MyUtils.token, and the result is sent as
        // Token.
        String finalToken = MyUtils.token(userId, token);

        params.put("UserId", userId);
        params.put("Token", finalToken);
        // The action name, an empty payload and the user ID are the checksum inputs for this call.
        String finalChecksum = MyUtils.encryption("GetAgentKycId", "", userId);
        params.put(ContentValue.checksum, finalChecksum);

        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/GetAgentKycId", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            Log.e("myvlauebsjdf", String.valueOf(jsonObject));
                            // The comparison is case-sensitive here, so only "TXN" stores IDs; any
                            // other code leaves the fields and preferences untouched.
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Each element overwrites both fields, so with several entries the
                                // last one wins. With an empty Data array, bcAgent keeps its
                                // earlier value and aepsAgentId keeps whatever it held before.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    bcAgent = jsonObject1.getString("BCAgentId");
                                    aepsAgentId = jsonObject1.getString("AepsAgentId");
                                }
                                // The IDs are written back so later screens and later launches
                                // read them from preferences. A null value passed to putString
                                // removes that key.
                                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(DMT_Activity.this).edit();
                                prefs.putString("bcagent", bcAgent);
                                prefs.putString("aepsagentid", aepsAgentId);
                                prefs.apply();
                                System.out.println("DMT " + bcAgent);
                            }
                            // Dismissed after both TXN and non-TXN replies. The catch below covers
                            // parse failures such as a missing Statuscode.
                            pDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; bcAgent keeps its cached value.
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(jsObjRequest);
        // A 50000 ms timeout with one retry and a backoff multiplier of 1.0 means up to two
        // attempts of 50 seconds each.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }

    /**
     * Shown when no agent ID is known. Its four controls lead to device KYC, to the offline KYC
     * confirmation, or simply close the dialog.
     */
    private void DMTAgentIdCreate() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.aeps_pending_layout, null);
        // The background is made transparent so the inflated layout's own shape is what shows.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView laterTXT = dialogLayout.findViewById(R.id.laterTXT);
        Button proceedToKYC = dialogLayout.findViewById(R.id.proceedToKYC);
        LinearLayout cardView2 = dialogLayout.findViewById(R.id.cardView2);
        Button proceedToKYC_Offline = dialogLayout.findViewById(R.id.proceedToKYC_Offline);
        // Opens the device KYC screen with from set to "dmt", which tells that screen where the
        // request came from.
        proceedToKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(DMT_Activity.this, Sender_KYC_SelectDevice.class);
                intent.putExtra("from", "dmt");
                startActivity(intent);
            }
        });
        // The confirmation dialog opens before this one closes, so the two steps do not depend on
        // each other.
        proceedToKYC_Offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineKYC_Dialog();
                alertDialog.dismiss();
            }
        });
        // The card area and the later text both only dismiss the dialog.
        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogLayout);
        // Not cancelable, so back presses and outside taps do not close it; only the four controls
        // above do.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Reuses the permanent_delete layout: the first line is hidden and the other two are
     * re-labelled for the offline KYC question.
     */
    private void offlineKYC_Dialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.permanent_delete, null);

        TextView firstTxt = (TextView) dialogLayout.findViewById(R.id.firstTxt);
        TextView secondTxt = (TextView) dialogLayout.findViewById(R.id.secondTxt);
        TextView thirdTxt = (TextView) dialogLayout.findViewById(R.id.thirdTxt);

        // INVISIBLE keeps the space of the first line, so the layout does not shift.
        firstTxt.setVisibility(View.INVISIBLE);
        secondTxt.setText("Request for Offline KYC");
        thirdTxt.setText("Do you want to request for offline KYC? ");

        Button yesBtn = (Button) dialogLayout.findViewById(R.id.yes_Btn);
        Button noBtn = (Button) dialogLayout.findViewById(R.id.no_Btn);

        // The request is queued before the dialog closes. Its result appears in a separate dialog
        // from applyForOfflineKYC.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyForOfflineKYC();
                alertDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogLayout);
        alertDialog.show();
        // Unlike the KYC prompt, this dialog can be cancelled by back or an outside tap, which
        // sends nothing.
        alertDialog.setCancelable(true);
    }

    /**
     * Sends the offline KYC request and shows one of three result dialogs, chosen by Statuscode.
     */
    private void applyForOfflineKYC() {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        String finalToken = MyUtils.token(userId, token);
        RequestQueue queue = queue();
        final Map<String, String> params = new HashMap<>();
        // Key spellings are set per call; this one sends Userid.
        params.put("Userid", userId);
        params.put("Token", finalToken);
        String finalChecksum = MyUtils.encryption("ApplyForOfflineKyc", "", userId);
        params.put(ContentValue.checksum, finalChecksum);

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest sonObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/ApplyForOfflineKyc", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The progress dialog is dismissed first, so it closes even if parsing
                            // below throws.
                            pDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            // Message and Data are both read before branching, so a reply missing
                            // either one throws. The catch then only closes the progress dialog,
                            // and no result dialog appears.
                            String Message = jsonObject.getString("Message");
                            String data = jsonObject.getString("Data");
                            // Codes are compared ignoring case here. TXN shows a fixed success
                            // message; the reply's own text is not used in this branch.
                            if (Statuscode.equalsIgnoreCase("TXN")) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(DMT_Activity.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                final View dialogLayout = inflater.inflate(R.layout.success_refer_earn, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final Button ok_Btn = (Button) dialogLayout.findViewById(R.id.ok_Btn);
                                final CardView close = (CardView) dialogLayout.findViewById(R.id.close);
                                final TextView transactionStatus = (TextView) dialogLayout.findViewById(R.id.transactionStatus);
                                final TextView transactionMessage = (TextView) dialogLayout.findViewById(R.id.transactionMessage);

                                transactionStatus.setText("Request Submitted");
                                transactionMessage.setText("Thanks for your KYC request! \n\nOur team will contact you shortly to get your KYC completed!");

                                ok_Btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.setView(dialogLayout);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            } else if (Statuscode.equalsIgnoreCase("ERR")) {
                                pDialog.dismiss();

                                final AlertDialog alertDialog = new AlertDialog.Builder(DMT_Activity.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                final View dialogLayout = inflater.inflate(R.layout.failed_re_transaction, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final Button ok_Btn = (Button) dialogLayout.findViewById(R.id.ok_Btn);
                                final CardView close = (CardView) dialogLayout.findViewById(R.id.close);
                                final TextView transactionStatus = (TextView) dialogLayout.findViewById(R.id.transactionStatus);
                                final TextView transactionMessage = (TextView) dialogLayout.findViewById(R.id.transactionMessage);

                                // Data comes from getString, so a JSON object or array under Data
                                // is shown as its JSON text.
                                transactionStatus.setText(data);

                                ok_Btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.setView(dialogLayout);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            } else {
                                pDialog.dismiss();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Activity.this);
                                builder.setTitle("Alert..!!!");
                                builder.setMessage("Couldn't initiate " + Message + "\n" + data);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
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
        queue.add(sonObjRequest);
        // This call uses a 100000 ms timeout, twice that of the other calls, with one retry at the
        // same timeout.
        sonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                1,
                1.0f));
    }

    /**
     * Asks the server whether the mobile number is a registered sender. The reply either opens
     * ProceedRegisterUser, opens the registration form, or shows an error alert.
     */
    private void mobile_Register_or_Not(final String mobileNo) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While validating your number..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = queue();
        final Map<String, String> params = new HashMap<>();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        // Stored in the finalToken field rather than a local, unlike getSenderAgentID and
        // applyForOfflineKYC.
        finalToken = MyUtils.token(userId, token);

        params.put("Token", finalToken);
        params.put("UserId", userId);
        params.put("bcagent", bcAgent);
        params.put("Mobileno", mobileNo);
        // The checksum payload is the agent ID and the number joined by a pipe: agent "AG7" and
        // number "1234567890" give "AG7|1234567890".
        String finalChecksum = MyUtils.encryption("Issendervalidate", bcAgent + "|" + mobileNo, userId);
        params.put(ContentValue.checksum, finalChecksum);

        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/Issendervalidate", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("NNNNNVVVPPPP", String.valueOf(response));
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            // Case-sensitive match. Only the first Data element is read.
                            if (Statuscode.equals("TXN")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                // senderdetailsres arrives as a string that holds JSON, so it is
                                // parsed a second time before senderdetail can be read.
                                String senderdetailsres = jsonObject1.getString("senderdetailsres");
                                JSONObject senderdetailsres_json = new JSONObject(senderdetailsres);
                                JSONObject senderdetail = senderdetailsres_json.getJSONObject("senderdetail");
                                senderId = senderdetail.getString("senderid");
                                sendername = senderdetail.getString("sendername");
                                Intent intent = new Intent(DMT_Activity.this, ProceedRegisterUser.class);
                                intent.putExtra("number", mobileNo);
                                intent.putExtra("senderid", senderId);
                                intent.putExtra("sendername", sendername);
                                startActivity(intent);
                            } else if (Statuscode.equalsIgnoreCase("SNR")) {
                                progressDialog.dismiss();
                                registerForNewUser(mobileNo);
                            } else {
                                progressDialog.dismiss();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Activity.this);
                                builder.setTitle("Alert!!!");
                                builder.setMessage("Something went wrong please contact helpline number");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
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
        queue.add(jsObjRequest);
        // Up to two attempts of 50 seconds each.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }

    /**
     * Builds the sender registration form. The state and city fields are filled through the two
     * spinner dialogs, and the register button validates the fields in order before calling
     * nowRegisterUser.
     */
    private void registerForNewUser(String mobileNo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dmt_add_new_registeration, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button registerBeneBtn = (Button) dialogLayout.findViewById(R.id.registerBeneBtn);
        final ImageView close = (ImageView) dialogLayout.findViewById(R.id.close);
        final EditText mobileNumberET = (EditText) dialogLayout.findViewById(R.id.mobileNumberET);
        final EditText nameET = (EditText) dialogLayout.findViewById(R.id.nameET);
        final EditText address1 = (EditText) dialogLayout.findViewById(R.id.address1);
        final EditText address2 = (EditText) dialogLayout.findViewById(R.id.address2);
        // Kept in fields so the state and city pickers can fill them in
        stateET = (EditText) dialogLayout.findViewById(R.id.stateET);
        cityET = (EditText) dialogLayout.findViewById(R.id.cityET);
        final EditText pincodeET = (EditText) dialogLayout.findViewById(R.id.pincodeET);
        // The number that was just looked up is shown locked, so the registration goes out for
        // that same number.
        mobileNumberET.setText(mobileNo);
        mobileNumberET.setEnabled(false);
        mobileNumberET.setClickable(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // spinnerDialog exists only after getstate has loaded states, so a tap before then shows a
        // toast instead.
        stateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerDialog != null) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(DMT_Activity.this, "States are not loaded yet, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // spinnerDialog2 is created only by a getcity reply that contains at least one city, which
        // follows picking a state.
        cityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog2.showSpinerDialog();
            }
        });

        registerBeneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendermobileNo = mobileNumberET.getText().toString();
                String senderName = nameET.getText().toString();
                String senderadd1 = address1.getText().toString();
                String senderadd2 = address2.getText().toString();
                String stateName = stateET.getText().toString();
                String cityName = cityET.getText().toString();
                String pincode = pincodeET.getText().toString();
                // The checks run in order and only the first failing field gets an error: mobile,
                // name, both address lines, state, city, pincode, then the address length.
                if (sendermobileNo.equalsIgnoreCase("")) {
                    mobileNumberET.setError("required");
                } else if (senderName.equalsIgnoreCase("")) {
                    nameET.setError("required");
                } else if (senderadd1.equalsIgnoreCase("")) {
                    address1.setError("required");
                } else if (senderadd2.equalsIgnoreCase("")) {
                    address2.setError("required");
                } else if (stateName.equalsIgnoreCase("")) {
                    Toast.makeText(DMT_Activity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                } else if (cityName.equalsIgnoreCase("")) {
                    Toast.makeText(DMT_Activity.this, "Please Select City", Toast.LENGTH_SHORT).show();
                } else if (pincode.equalsIgnoreCase("")) {
                    pincodeET.setError("required");
                } else if (senderadd1.length() < 4) {
                    address1.setError("Minimum character are 4");
                } else {
                    // The dialog is passed along so that nowRegisterUser can close it after a
                    // successful registration.
                    nowRegisterUser(alertDialog, sendermobileNo, senderName, senderadd1, senderadd2, stateName, cityName, pincode);
                }
            }
        });

        alertDialog.setView(dialogLayout);
        alertDialog.show();
        // Not cancelable, so only the close icon or a successful registration removes the form.
        alertDialog.setCancelable(false);
    }

    /**
     * Sends the registration and, on success, opens ProceedRegisterUser with the new sender ID. On
     * SNR it shows the server's description and leaves the form open for correction.
     */
    private void nowRegisterUser(final AlertDialog alertDialog, final String sendermobileNo, final String senderName, String senderadd1, String senderadd2, final String stateName, String cityName, String pincode) {
        // Assigns the shared pDialog field; the callbacks below dismiss whatever dialog the field
        // holds when they run.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = queue();
        final Map<String, String> params = new HashMap<>();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        params.put("Token", finalToken);
        params.put("UserId", userId);
        params.put("sendername", senderName);
        params.put("bcagent", bcAgent);
        params.put("Mobileno", sendermobileNo);
        params.put("senderaddress1", senderadd1);
        params.put("senderaddress2", senderadd2);
        params.put("pincode", pincode);
        params.put("cityname", cityName);
        params.put("statename", stateName);
        // The pipe-joined order is fixed: name, agent, mobile, address1, address2, pincode, city,
        // state. Reordering the pieces changes the checksum even when the map values stay the
        // same.
        String finalChecksum = MyUtils.encryption("DMTSenderRegistration", senderName + "|" + bcAgent + "|" + sendermobileNo + "|" + senderadd1 + "|" + senderadd2 + "|" + pincode + "|" + cityName + "|" + stateName, userId);
        params.put(ContentValue.checksum, finalChecksum);

        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/DMTSenderRegistration", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("RE_farmersa", String.valueOf(response));
                        // Dismissed before parsing, so the progress dialog closes for every reply;
                        // the later dismiss calls repeat this.
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            // Compared ignoring case. Only the first Data element is read.
                            if (Statuscode.equalsIgnoreCase("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                // senderregistrationrmres is a string that holds JSON and is
                                // parsed again to read senderid, which is stored in the field for
                                // the Ok handler.
                                String senderRegRes = jsonObject1.getString("senderregistrationrmres");

                                JSONObject senderRegJson = new JSONObject(senderRegRes);
                                senderId = senderRegJson.getString("senderid");

                                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Activity.this);
                                builder.setTitle("Confirmation..!!!");
                                builder.setMessage(senderName + " has been successfully registered.");
                                builder.setCancelable(false);
                                // The form closes as soon as the confirmation is built, before the
                                // user taps Ok.
                                alertDialog.dismiss();
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The number, sender ID and name are passed, as on the lookup path.
                                        Intent intent = new Intent(DMT_Activity.this, ProceedRegisterUser.class);
                                        intent.putExtra("number", sendermobileNo);
                                        intent.putExtra("senderid", senderId);
                                        intent.putExtra("sendername", senderName);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();

                            } else if (Statuscode.equalsIgnoreCase("SNR")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                String error = jsonObject1.getString("errorres");
                                JSONObject errorjson = new JSONObject(error);
                                String des = errorjson.getString("description");

                                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Activity.this);
                                builder.setTitle("Alert..!!!");
                                // A missing errorres or description throws, and the catch then
                                // only closes the progress dialog.
                                builder.setMessage(des);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                pDialog.dismiss();
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Activity.this);
                                builder.setTitle("Alert..!!!");
                                builder.setMessage("Due to server error,\n Your number cannot register please try again.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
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
        queue.add(jsObjRequest);
        // Up to two attempts of 50 seconds each.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }


    /**
     * Binds the views used across the class. It must run right after setContentView and before
     * onCreate reads headername or sets text on cashbal.
     */
    private void register() {
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Money Transfer");
        cashbal = findViewById(R.id.cashbal);
        add_Money = findViewById(R.id.add_Money);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        mobileNumber = findViewById(R.id.mobileNumber);
        proceed_nowBtn = findViewById(R.id.proceed_nowBtn);

    }

    /**
     * Loads the FAQ entries with a blocking dialog, then passes them to setList.
     */
    private void faq() {
        // Stored in the shared pDialog field, which nowRegisterUser also assigns.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = queue();
        final Map<String, String> params = new HashMap<>();
        //use to pass key-value to backend
        params.put("ServiceId", "27");
        String finalchecksum = MyUtils.encryption("ViewFQL", "27", "NA");
        params.put(ContentValue.checksum, finalchecksum);

        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/ViewFQL", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            // Case-sensitive. A non-TXN reply only closes the dialog and leaves
                            // the list as it was.
                            if (Statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Every Data element must have both Question and Answer; one
                                // missing key throws and stops the whole list.
                                ArrayList<FAQModel> FAQList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel faqModel = new FAQModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String Quest = jsonObject1.getString("Question");
                                    String Ansr = jsonObject1.getString("Answer");
                                    faqModel.setQues(Quest);
                                    faqModel.setAns(Ansr);
                                    FAQList.add(faqModel);
                                }
                                // setList builds or refills the adapter; the following notify asks
                                // the RecyclerView to redraw.
                                setList(FAQList);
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
        // No retry policy is set on this request, so Volley's defaults apply.
        queue.add(jsObjRequest);
    }

    /**
     * Shows FAQ entries on the RecyclerView by creating the adapter once and refilling mFaqList
     * after that.
     */
    private void setList(ArrayList<FAQModel> orderlistArray) {
        // A null or empty list changes nothing, so an empty reply keeps any entries already shown.
        if (orderlistArray != null && orderlistArray.size() > 0) {
            // The first non-empty load creates the adapter over mFaqList and attaches a vertical
            // LinearLayoutManager. The filter box works only from then on.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(orderlistArray);
                adapter = new FAQAdapter(DMT_Activity.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(orderlistArray);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the state names for the registration form's picker. It sends fixed values and no user
     * ID or token.
     */
    public void getstate() {
        RequestQueue queue = queue();
        Map<String, String> params = new HashMap<>();
        //use to pass key-value to backend
        params.put("Mobile", "9000000001");
        // The checksum payload is the same fixed number sent as Mobile, with "NA" in place of a
        // user ID; the two must stay equal.
        String finalchecksum = MyUtils.encryption("GetState", "9000000001", "NA");
        params.put("checksum", finalchecksum);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/GetState", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                // Each state name is appended to statee. Names from an earlier
                                // successful load stay, so a second load would list each state
                                // twice.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    final String Statename = jsonObject1.getString("Statename");

                                    statee.add(Statename);
                                    // A new dialog is built on every pass, so the one left in
                                    // spinnerDialog is the one built on the last pass, after every
                                    // name in the reply has been added.
                                    spinnerDialog = new SpinnerDialog(DMT_Activity.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);
                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            cityname.clear();
                                            cityET.setText("");
                                            stateET.setText(item);
                                            getslectedstateid(item);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        queue.add(jsObjRequest);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }

    /**
     * Looks up the ID of the chosen state by fetching the full state list again and matching on
     * its name. The state ID is not stored when the states first load, which is why the list is
     * fetched again.
     */
    private void getslectedstateid(final String slectedname) {
        RequestQueue queue = queue();
        Map<String, String> params = new HashMap<>();
        //use to pass key-value to backend
        params.put("Mobile", "9000000001");
        String finalchecksum = MyUtils.encryption("GetState", "9000000001", "NA");
        params.put("checksum", finalchecksum);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/GetState", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                // Every entry with the same name triggers getcity; with one match
                                // per name, one city request goes out.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    final String Statename = jsonObject1.getString("Statename");
                                    // The match is exact and case-sensitive. A name that matches
                                    // nothing loads no cities, and no message is shown.
                                    if (slectedname.equals(Statename)) {
                                        final String Id = jsonObject1.getString("Id");
                                        getcity(Id);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        queue.add(jsObjRequest);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }

    /**
     * Loads the cities of one state into cityname and cityidlist and builds the city picker. A
     * progress dialog is shown while the request runs.
     */
    public void getcity(String slectedid) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue queue = queue();
        Map<String, String> params = new HashMap<>();
        params.put("Stateid", slectedid);

        // The state ID is both a request value and the checksum payload, with "NA" in place of a
        // user ID.
        String finalchecksum = MyUtils.encryption("GetCity", slectedid, "NA");
        params.put("checksum", finalchecksum);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fintech.example/api/GetCity", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Each city adds one name and one ID at the same position, so
                                // index i in cityname pairs with index i in cityidlist.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String name = jsonObject1.getString("Cityname");
                                    String id = jsonObject1.getString("Id");
                                    cityname.add(name);
                                    cityidlist.add(id);
                                    // The city field is made visible only once at least one city
                                    // has arrived.
                                    cityET.setVisibility(View.VISIBLE);
                                    // Rebuilt on every pass like the state picker, so
                                    // spinnerDialog2 ends up as the dialog built after the last
                                    // city was added. Picking a city only fills cityET; the ID
                                    // list is not read in this class.
                                    spinnerDialog2 = new SpinnerDialog(DMT_Activity.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog2.setCancellable(true);
                                    spinnerDialog2.setShowKeyboard(false);
                                    spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            cityET.setText(item);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after both a parsed reply and a parse failure. The error
                        // listener dismisses this dialog as well.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(DMT_Activity.this, "Could not load cities, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        queue.add(jsObjRequest);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
    }

    /**
     * Goes through onBackPressed, so it also opens maindrawer after finishing this screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * The system back action runs first, then the main drawer screen is started, so back from here
     * ends on maindrawer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, maindrawer.class));
    }


    /**
     * Opens the branding screen and leaves this screen on the back stack.
     */
    public void buyDevice_dmt(View view) {
        startActivity(new Intent(this, BrandingHome.class));
    }

}
