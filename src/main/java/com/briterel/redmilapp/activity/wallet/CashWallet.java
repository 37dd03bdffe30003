/*
 * Shows the cash wallet screen. On creation it reads the user id, the stored token and the signup
 * statuses from preferences. It then sends four POST requests through one shared Volley queue:
 * FAQs, subscription details, the wallet balance and the last 30 days of cash-wallet passbook
 * entries. Each request shows its own progress dialog and dismisses it on success, on a non-"TXN"
 * status or on error. The responses fill the FAQ list, the balance text, the passbook list and the
 * stored subscription preferences in whatever order they arrive. Once loaded, the FAQ list can be
 * filtered by text, click handlers open other screens, and onDestroy stops the queue.
 */
package com.briterel.redmilapp.activity.wallet;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.cashout.Transfertobank;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.passbook.SeeMorePassbookActivity;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashWallet extends AppCompatActivity {
    /**
     * Stays null until setList receives a non-empty FAQ list, so the filter watcher and later
     * refreshes must check it first.
     */
    private FAQAdapter adapter;
    View include;
    ImageView back;
    TextView total, headername;
    private RecyclerView recyclarView;
    /**
     * The one list the FAQ adapter is built on; setList refills it in place rather than replacing
     * it, so the adapter keeps pointing at current data.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * Read once in onCreate from default preferences, except finalToken, which getSubscription
     * recomputes the same way; these values feed request bodies and the bank-transfer check.
     */
    String finalToken, userId, Name, email_Id, personalStatus, Gstatus, Kycstatus, eSign, AadharStatus, subscribeCheck;
    TextView see_more;
    RecyclerView passbookRecyclerview;
    /**
     * Filled by getPassBook and never cleared here, so a second passbook load would append to what
     * is already shown.
     */
    List<PassbookModel> passbookModelArrayList = new ArrayList<>();
    /**
     * Held as a field so the passbook response and error callbacks can dismiss the dialog that
     * getPassBook created.
     */
    ProgressDialog pDialog;
    /**
     * Distinct Transaction_date strings, in first-seen order, from passbook responses; like the
     * passbook list, it is never cleared.
     */
    ArrayList<String> datelist = new ArrayList<>();
    /**
     * Both are "yyyy-MM-dd" strings: currentDate is today and fromDate is 30 days earlier. They
     * are used as the passbook request window and passed on by "see more".
     */
    String fromDate, currentDate;
    SimpleDateFormat format;
    EditText filter;
    /**
     * Created lazily by getRequestQueue so that every request in this activity shares one queue
     * that onDestroy can stop.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_wallet);
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.header_tag);
        back = (ImageView) include.findViewById(R.id.imageView2);
        see_more = (TextView) findViewById(R.id.see_more);
        recyclarView = (RecyclerView) findViewById(R.id.rc_faq);
        passbookRecyclerview = (RecyclerView) findViewById(R.id.passbookRecyclerview);
        filter = (EditText) findViewById(R.id.filter);
        headername.setText("Cash Wallet");
        total = (TextView) findViewById(R.id.total);
        // The user id and the two status fields are read from default preferences, but the raw
        // token comes through SharedPrefHelper; MyUtils.token combines the two into the value sent
        // as Token.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username", null);
        String token = new SharedPrefHelper(CashWallet.this).getString("token", null);
        finalToken = MyUtils.token(userId, token);
        Name = preferences.getString("Name", null);
        email_Id = preferences.getString("Emailid", null);
        personalStatus = preferences.getString("personalStatus", null);
        // Gstatus defaults to "" while the other status values default to null.
        // transfertobank passes a null one to checkCompleteSignup as "false".
        Gstatus = preferences.getString("Gstatus", "");
        Kycstatus = preferences.getString("Kycstatus", null);
        eSign = preferences.getString("Esign", null);
        AadharStatus = preferences.getString("AadharStatus", null);
        // If any step inside throws, the catch only logs it, and every later step is skipped,
        // including the filter listener, the date window, the passbook load and the see-more
        // click.
        try {
            // The four loads are queued in this order, but their callbacks may run in any order,
            // each independent of the others.
            faq();
            getSubscription();
            getwalletbal();
            // Filtering works only once the FAQ adapter exists; text typed before the FAQ response
            // arrives is ignored, and later list updates do not reapply it.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null)
                        adapter.getFilter().filter(s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            });
            // Calendar handles month and year rollover when it steps back 30 days, so fromDate is
            // always a valid calendar day before currentDate.
            Date c = Calendar.getInstance().getTime();
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            currentDate = format.format(c);
            Calendar instance = Calendar.getInstance();
            instance.setTime(c);
            instance.add(Calendar.DAY_OF_YEAR, -30);
            Date c2 = instance.getTime();
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fromDate = format.format(c2);
            // This runs after fromDate and currentDate are set, because getPassBook puts both into
            // its body and checksum. The argument is only logged.
            getPassBook("without");

            see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the same 30-day window, the user id and the "All" filter to the full
                    // passbook screen, so it starts with the range shown here.
                    Intent intent = new Intent(CashWallet.this, SeeMorePassbookActivity.class);
                    intent.putExtra("from", fromDate);
                    intent.putExtra("to", currentDate);
                    intent.putExtra("userid", userId);
                    intent.putExtra("filter", "All");
                    intent.putExtra("cash_passbook", "Cash Wallet");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue may never have been created if onCreate failed before any request, hence the
        // null check.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Not thread-safe, but every caller here runs on the main thread.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    private void getPassBook(String selectedItem) {
        Log.e("HH", selectedItem);
        // Replaces any earlier dialog held in pDialog; only the newest one can be dismissed by the
        // callbacks.
        pDialog = new ProgressDialog(CashWallet.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("WalletType", "Cash Wallet");
        params.put("FromDate", fromDate);
        params.put("ToDate", currentDate);
        params.put("FilterBy", "All");
        // The checksum input joins the wallet type, the filter and both dates with "|", in the
        // same order and with the same values as the body fields above; changing a body field
        // without changing this string makes them disagree.
        params.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Cash Wallet|All|" + fromDate + "|" + currentDate, userId));
        JSONObject loginRequest = new JSONObject(params);
        System.out.println("PASSBOOK REQ "+loginRequest);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paywallet.example/api/GetUserBalanceSummary", loginRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response text into a separate JSONObject, so edits here never
                    // touch Volley's object.
                    JSONObject responce_data = new JSONObject(String.valueOf(response));
                    final String statuscode = responce_data.getString("Statuscode");
                    // Only a Statuscode of exactly "TXN" is treated as success; any other code
                    // just dismisses the dialog and leaves the list as it was.
                    if (statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = responce_data.getJSONArray("Data");
                        // collect the distinct transaction dates
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PassbookModel passbookModel = new PassbookModel();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // getString throws if Transaction_date is missing, which aborts the
                            // whole response into the catch before any record is added.
                            String datelist1 = jsonObject2.getString("Transaction_date");
                            if (!datelist.contains(datelist1)) {
                                datelist.add(datelist1);
                            }
                        }
                        // Second pass: each record is matched against the collected dates. Since
                        // datelist was built from these same records, every record finds its date
                        // there and is added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            String Transaction_date = jsonObject3.getString("Transaction_date");
                            String Id = jsonObject3.getString("Id");
                            String Title = jsonObject3.getString("Title");
                            String Amount = jsonObject3.getString("Amount");
                            // Both Opbal and CreditDebit come from the "Credit/Debit" key, so the
                            // model's crdr and creditdebit fields always hold the same value.
                            String Opbal = jsonObject3.getString("Credit/Debit");
                            String Client = jsonObject3.getString("Client");
                            String OpId = jsonObject3.getString("OpId");
                            String GstAmount = jsonObject3.getString("GstAmount");
                            String Type = jsonObject3.getString("Type");
                            // Any record missing one of these keys throws here. Records already
                            // added stay in the list, while later ones are dropped, and the catch
                            // dismisses the dialog.
                            String TdsAmount = jsonObject3.getString("TdsAmount");
                            String CreditDebit = jsonObject3.getString("Credit/Debit");
                            String Img = jsonObject3.getString("Img");
                            for (int k = 0; k < datelist.size(); k++) {
                                if (datelist.get(k).equalsIgnoreCase(Transaction_date)) {
                                    PassbookModel passbookModel = new PassbookModel();
                                    passbookModel.setTransaction_date(Transaction_date);
                                    passbookModel.setId(Id);
                                    passbookModel.setTitle(Title);
                                    passbookModel.setAmount(Amount);
                                    passbookModel.setCrdr(Opbal);
                                    passbookModel.setType(Type);
                                    passbookModel.setClient(Client);
                                    passbookModel.setOpId(OpId);
                                    passbookModel.setGst(GstAmount);
                                    passbookModel.setTds(TdsAmount);
                                    passbookModel.setCreditdebit(CreditDebit);
                                    passbookModel.setImg(Img);
                                    passbookModelArrayList.add(passbookModel);
                                    // A new adapter and layout manager are attached after every
                                    // added record, so the one left in place covers the whole
                                    // list. An empty Data array attaches nothing and leaves the
                                    // view blank.
                                    PassbookAdapter passbookAdapter = new PassbookAdapter(passbookModelArrayList, CashWallet.this, 2, "cash");
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashWallet.this, LinearLayoutManager.VERTICAL, false);
                                    passbookRecyclerview.setLayoutManager(linearLayoutManager);
                                    passbookRecyclerview.setAdapter(passbookAdapter);
                                }

                            }

                        }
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
                // On a network or parse error the dialog is closed and nothing else changes; no
                // message is shown to the user.
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    private void faq() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        // The same service id is sent in the body and used in the checksum input, with "NA" in
        // place of a user id because this request carries no user.
        params.put("ServiceId", "118");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL","118","NA"));
        JSONObject loginRequest = new JSONObject(params);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paywallet.example/api/ViewFQL", loginRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responce_data = new JSONObject(String.valueOf(response));
                    final String statuscode = responce_data.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        // The dialog is dismissed before parsing, so a later exception in the try
                        // only dismisses it a second time in the catch.
                        pDialog.dismiss();
                        JSONArray jsonArray = responce_data.getJSONArray("Data");
                        ArrayList<FAQModel> faqModels = new ArrayList<FAQModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FAQModel faqModel = new FAQModel();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String Question = jsonObject2.getString("Question");
                            String Answer = jsonObject2.getString("Answer");
                            faqModel.setQues(Question);
                            faqModel.setAns(Answer);
                            faqModels.add(faqModel);
                        }
                        // setList ignores an empty list and leaves adapter null, so for an empty
                        // Data array the following notifyDataSetChanged throws, and the catch
                        // below absorbs it.
                        setList(faqModels);
                        // After setList has either built the adapter or refilled mFaqList and
                        // notified it, this notifies once more.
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

    private void setList(ArrayList<FAQModel> faqModels) {
        // A null or empty list leaves both the adapter and mFaqList untouched, so FAQs already
        // shown stay visible.
        if (faqModels != null && faqModels.size() > 0) {
            if (adapter == null) {
                // The first call builds the adapter on mFaqList and attaches it; later calls only
                // swap the list contents and notify the adapter.
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqModels);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each of these public handlers takes a View, the signature a layout onClick attribute needs.
     * Most of them finish this activity after starting the target, so back does not return here.
     */
    public void Home(View view) {
        Intent i = new Intent(CashWallet.this, maindrawer.class);
        startActivity(i);
        CashWallet.this.finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(CashWallet.this, BottemWallet.class);
        startActivity(intent);
        CashWallet.this.finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(CashWallet.this, BottomAcademy.class);
        startActivity(intent);
        CashWallet.this.finish();
    }

    /**
     * Despite its name, this handler opens the Passbook screen.
     */
    public void referearn(View view) {
        Intent intent = new Intent(CashWallet.this, Passbook.class);
        startActivity(intent);
        CashWallet.this.finish();
    }

    public void help(View view) {
        Intent intent = new Intent(CashWallet.this, Bottomhelp.class);
        startActivity(intent);
        CashWallet.this.finish();
    }

    /**
     * Unlike the other navigation handlers, this one keeps CashWallet open, so back from AddMoney
     * returns here.
     */
    public void recharge(View view) {
        Intent intent = new Intent(CashWallet.this, AddMoney.class);
        startActivity(intent);
    }

    /**
     * Shows only the coming-soon dialog; no offer screen is opened.
     */
    public void myoffer(View view) {
        getCommingSoon();

    }

    public void transfertobank(View view) {
        try {
            // If Kycstatus was never stored it is null. Any value other than "true", in any case,
            // including null, goes to the signup check instead of the bank transfer; a status
            // never stored is passed to it as "false".
            if ("true".equalsIgnoreCase(Kycstatus)) {
                Intent intent = new Intent(CashWallet.this, Transfertobank.class);
                startActivity(intent);
            } else {
                // Gstatus is passed unchanged because onCreate defaults it to "" rather than null.
                CommonFun.Companion.checkCompleteSignup(CashWallet.this, AadharStatus == null ? "false" : AadharStatus,
                        personalStatus == null ? "false" : personalStatus, Kycstatus == null ? "false" : Kycstatus,
                        Gstatus, CashWallet.class, false);
            }
        } catch (Exception e) {
            // Any exception from starting the transfer screen or from the signup check is only
            // logged, so the tap silently does nothing.
            e.printStackTrace();
        }

    }

    public void hedback(View view) {
        // Uses the normal back behaviour, which finishes this activity unless something overrides
        // onBackPressed.
        onBackPressed();

    }

    private void getCommingSoon() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.getWindow().setBackgroundDrawable(colorDrawable);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.comming_soon_layout, null);
        ImageView close = alertLayout.findViewById(R.id.image);
        TextView text = alertLayout.findViewById(R.id.textView2);
        // The layout's second text view is hidden, leaving only the image, which closes the dialog
        // when tapped.
        text.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(alertLayout);
        alertDialog.show();
        // Set after show, so the dialog can also be closed with back or an outside tap, not only
        // by the image.
        alertDialog.setCancelable(true);
    }


    public void getwalletbal() {
        try {
            // A local dialog, unlike pDialog, so each balance request dismisses exactly the dialog
            // it opened.
            final ProgressDialog dialog;
            dialog = new ProgressDialog(CashWallet.this);
            dialog.setMessage("Loading...");
            dialog.show();
            dialog.setCancelable(false);
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("Token", finalToken);
            // Getbalance has no extra fields, so the checksum input is an empty string together
            // with the method name and user id.
            params.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));
            JSONObject loginRequest = new JSONObject(params);
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paywallet.example/api/Getbalance", loginRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject responce_data = new JSONObject(String.valueOf(response));
                        final String statuscode = responce_data.getString("Statuscode");
                        if (statuscode.equals("TXN")) {
                            dialog.dismiss();
                            JSONArray jsonArray = responce_data.getJSONArray("Data");
                            // Each element overwrites the total text, so with several entries the
                            // last MainBal is shown, prefixed with the rupee sign. An empty Data
                            // array leaves the previous text in place.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String mainBal_b = jsonObject1.getString("MainBal");
                                total.setText("₹ " + mainBal_b);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSubscription() {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(CashWallet.this);
        dialog.setMessage("Loading...");
        dialog.show();
        dialog.setCancelable(false);
        // Rebuilds finalToken from the stored token exactly as onCreate does, so the value is the
        // same unless the token changed in between.
        String token = new SharedPrefHelper(CashWallet.this).getString("token", null);
        finalToken = MyUtils.token(userId, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("checksum", MyUtils.encryption("GetUserSubscriptionDetails", "", userId));
        JSONObject loginRequest = new JSONObject(params);
        RequestQueue requestQueue = getRequestQueue();
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paywallet.example/api/GetUserSubscriptionDetails", loginRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responce_data = new JSONObject(String.valueOf(response));
                    final String statuscode = responce_data.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        // Start values used if Data is empty: the stored plan id becomes -1 and
                        // the plan name becomes "", while subscription is still written as "true".
                        int planid=-1;
                        String planName="";
                        JSONArray jsonArray = responce_data.getJSONArray("Data");
                        // Only the last element's Id and trimmed PlanName survive the loop. getInt
                        // throws if Id is missing or not numeric, which skips every preference
                        // write.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                           planid= jsonObject2.getInt("Id");
                           planName = jsonObject2.getString("PlanName").trim();
                        }
                        // A TXN response marks the user as subscribed, whatever Data holds, and
                        // stores the plan alongside.
                        subscribeCheck = "true";
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CashWallet.this).edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.putInt("id",planid);
                        editor.putString(ContentValue.u_subscription_plan,planName);
                        editor.apply();
                        dialog.dismiss();
                    } else {
                        // On any other status only the subscription flag is overwritten; the
                        // stored plan id and plan name keep their earlier values.
                        subscribeCheck = "false";
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CashWallet.this).edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.apply();
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a non-cancelable upgrade prompt: the upgrade button opens UpgradePackage without
     * closing the dialog, and only the "later" text dismisses it.
     */
    private void subscription() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.getWindow().setBackgroundDrawable(colorDrawable);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.subscription_dialog, null);
        Button subscribe = alertLayout.findViewById(R.id.upgradeBtn);
        TextView laterTXT = alertLayout.findViewById(R.id.laterTXT);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashWallet.this, UpgradePackage.class);
                startActivity(intent);
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // With cancelable false, back and outside taps leave the dialog open, so one of the two
        // buttons must be used.
        alertDialog.setCancelable(false);
        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

}
