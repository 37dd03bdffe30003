/*
 * Shows the user's wallet screen. On create it fetches balances, a list of FAQs and reward-contest
 * banners through one lazily built Volley queue, which getQueue shares and onDestroy stops. The
 * balance strings are kept in fields that the cash, advance and reward handlers later pass on as
 * intent extras, so those screens see whatever the last successful fetch left. Banners fill
 * arrayList and drive a ViewPager that a Timer advances every four seconds, and typing in the
 * filter box narrows the FAQ list. A franchise dialog posts city, area and a preference using the
 * token that getwalletbal computes. The bottom-bar handlers swap to sibling screens and finish
 * this one.
 */
package com.briterel.redmilapp.activity.bottom;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.SliderAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.SliderUtils;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.wallet.AdvancePaymentwallet;
import com.briterel.redmilapp.activity.wallet.CashWallet;
import com.briterel.redmilapp.activity.wallet.Rewardwallet;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottemWallet extends ParentClass {
    TextView cashball, advball, rewardbal, totalbal,headername;

    /**
     * The balances are kept exactly as the server sends them and stay null until the first
     * successful Getbalance response; the detail handlers concatenate them as they are. franchise
     * starts as "NA", which the submit check reads as no choice made.
     */
    String mainbal,advbal,Rewardbal,REReward,BReward,totalIncentive,userId,franchise="NA";
    ProgressDialog pDialog;
    /**
     * This is the list the adapter is built over. setList replaces its contents in place rather
     * than swapping in a new list, so the adapter keeps the same reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();

    private FAQAdapter adapter;
    private RecyclerView recyclarView;
    /**
     * Banner items appended by downloadBannerImage. Nothing here clears the list, so each
     * successful response adds to it. SliderTimer reads its size to know when to wrap.
     */
    ArrayList<SliderUtils> arrayList;
    TabLayout indicator;
    ViewPager viewPager;

    /**
     * Float copy of the last summed cash and advance balance, written in getwalletbal.
     */
    Float total;
    /**
     * Created in getBannerImage once banners arrive and cancelled in onDestroy, so it is null if
     * no banner response succeeded.
     */
    private Timer timer;
    /**
     * Built on first use by getQueue and shared by every request in this screen; onDestroy stops
     * it.
     */
    private RequestQueue mRequestQueue;
    /**
     * finalToken is computed in getwalletbal and reused by applyForFranchise. city and area are
     * filled by the franchise dialog's submit handler just before applyForFranchise reads them.
     */
    String finalToken,city,area;
    ImageView referearn,Imageback;
    EditText filter;
    View include;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottem_wallet);
        arrayList = new ArrayList<>();
        // The user id comes from the default shared preferences under "username" and is null if
        // that key was never stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BottemWallet.this);
        userId = sharedPreferences.getString("username", null);
        cashball = findViewById(R.id.cashbal);
        advball = findViewById(R.id.advbal);
        rewardbal = findViewById(R.id.rewardbal);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
        totalbal = findViewById(R.id.totalbal);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        // The header is an included layout, so its title and back arrow are looked up inside it
        // rather than from the activity root.
        include = findViewById(R.id.header);
        referearn = findViewById(R.id.referearn);
        headername = include.findViewById(R.id.headername);
        Imageback = include.findViewById(R.id.Imageback);
        Imageback.setVisibility(View.GONE);

        // Lets the RecyclerView skip re-measuring itself when the FAQ contents change, since its
        // size does not depend on them.
        recyclarView.setHasFixedSize(true);

        // Only a NullPointerException is caught here. If one is thrown, every later step in this
        // block is skipped, such as the fetches and the filter listener.
        try {
            referearn.setOnClickListener(v -> {
                franchiseDialog();
            });

            headername.setText("Wallet");
            // Passes the three header views, the title text, the value "56" and this activity to
            // the inherited head method.
            head(findViewById(R.id.dynamic_name), findViewById(R.id.how_to_work), findViewById(R.id.commission_sheet1), headername.getText().toString(), "56", BottemWallet.this);

            // getwalletbal runs first, so finalToken is set before the franchise dialog can
            // submit. The three fetches run at the same time on the shared queue, and each shows
            // its own progress dialog.
            getwalletbal();
            faq();
            downloadBannerImage();

            // Each keystroke sends the whole text to the adapter's filter. Until the FAQ response
            // has built the adapter, typing changes nothing.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider task so it no longer posts page changes to this activity's ViewPager
        // once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (mRequestQueue != null) {
            // Stopping the queue before super.onDestroy halts pending requests, so their listeners
            // do not try to update views or dismiss dialogs of a destroyed activity.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on the first call and returns the same instance after that, so all
     * requests share one queue that onDestroy can stop.
     */
    private RequestQueue getQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(BottemWallet.this);
        }
        return mRequestQueue;
    }

    /**
     * Builds the franchise request dialog from a custom layout. The dialog stays open until the
     * close icon is tapped or every field passes validation.
     */
    private void franchiseDialog(){

        AlertDialog alertDialog = new AlertDialog.Builder(BottemWallet.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.franchise_dialog, null);
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button submitBtn = dialogView.findViewById(R.id.submitBtn);
        ImageView close = dialogView.findViewById(R.id.close);
        EditText cityET = dialogView.findViewById(R.id.cityET);
        EditText areaET = dialogView.findViewById(R.id.areaET);
        RadioGroup franchiseRadioGroup = dialogView.findViewById(R.id.franchiseRadioGroup);

        close.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        franchiseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to the preference text sent to the server. Any
                // other id leaves franchise as it was.
                switch (checkedId)
                {
                    case R.id.franchiseRB:
                        franchise = "Franchise";
                        break;
                    case R.id.masterFranchiseRB:
                        franchise = "Master Franchise";
                }

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // city and area are stored in fields, not locals, because applyForFranchise reads
                // them from there.
                city = cityET.getText().toString();
                area =areaET.getText().toString();

                // The checks run in order: city, then area, then preference. Only the first
                // failure is reported. A value of only spaces is not empty, so it passes.
                if (city.equalsIgnoreCase(""))
                    cityET.setError("Required");
                else if (area.equalsIgnoreCase(""))
                    areaET.setError("Required");
                else if (franchise.equalsIgnoreCase("NA"))
                    Toast.makeText(BottemWallet.this, "Please any one Franchise", Toast.LENGTH_SHORT).show();
                else {
                    // Called only after all three checks pass. The dialog is dismissed right after
                    // the request is queued, and the spinner that applyForFranchise shows takes
                    // its place.
                    applyForFranchise();
                    alertDialog.dismiss();
                }

            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
        // Set after show, so back presses and outside taps do not close the dialog; only the close
        // icon or a valid submit does.
        alertDialog.setCancelable(false);
    }


    /**
     * Posts Userid, Token, CityName, AreaName and Preference along with a checksum. A blocking
     * spinner stays up until a response or an error arrives.
     */
    private void applyForFranchise() {
        ProgressDialog progressDialog = new ProgressDialog(BottemWallet.this);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("please wait while updating...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "https://api.app-backend.example/api/ApplyForFranchise";

        RequestQueue requestQueue = getQueue();
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("Userid", userId);
        nameValuePairs.put("Token", finalToken);
        nameValuePairs.put("CityName", city);
        nameValuePairs.put("AreaName", area);
        nameValuePairs.put("Preference", franchise);
        // The checksum comes from MyUtils.encryption with the endpoint name, an empty second
        // argument and the user id.
        nameValuePairs.put(ContentValue.checksum, MyUtils.encryption("ApplyForFranchise", "", userId));

        JSONObject jsonObject = new JSONObject(nameValuePairs);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            progressDialog.dismiss();
                            // Rebuilds the response from its string form. getString throws if
                            // Statuscode, Message or Data is missing, and the catch then only
                            // dismisses the spinner.
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                            String statuscode = jsonObject1.getString("Statuscode");
                            String message = jsonObject1.getString("Message");
                            String data = jsonObject1.getString("Data");

                            // There are three outcomes: "TXN" shows a success dialog, "ERR" shows
                            // a failure dialog, and anything else shows a plain alert. Here the
                            // status is compared ignoring case, while faq and getwalletbal use an
                            // exact match.
                            if (statuscode.equalsIgnoreCase("TXN")) {
                                AlertDialog alertDialog = new AlertDialog.Builder(BottemWallet.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.success_refer_earn, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button btnOk = (Button) dialogView.findViewById(R.id.ok_Btn);
                                CardView cardView = (CardView) dialogView.findViewById(R.id.close);
                                TextView tvStatus = dialogView.findViewById(R.id.transactionStatus);
                                TextView tvMessage = dialogView.findViewById(R.id.transactionMessage);

                                tvStatus.setText("Request Submitted");
                                tvMessage.setText("Thanks for applying for Franchise, our Alliance team will call you soon!");
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        // The OK button dismisses the dialog and refetches the
                                        // balances. The close card below only dismisses.
                                        getwalletbal();

                                    }
                                });
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.setView(dialogView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            }else if (statuscode.equalsIgnoreCase("ERR")){
                                progressDialog.dismiss();
                                AlertDialog alertDialog = new AlertDialog.Builder(BottemWallet.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.failed_re_transaction, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button btnOk = (Button) dialogView.findViewById(R.id.ok_Btn);
                                CardView cardView = (CardView) dialogView.findViewById(R.id.close);
                                TextView tvStatus = dialogView.findViewById(R.id.transactionStatus);
                                TextView tvMessage = dialogView.findViewById(R.id.transactionMessage);
                                // The failure dialog shows the server's Data text in the status
                                // view and leaves the message view with its layout text.
                                tvStatus.setText(data);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.setView(dialogView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            }else {
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(BottemWallet.this);
                                builder.setTitle("Alert..!!!");
                                // Joins the server's Message and Data on two lines, for example
                                // "Couldn't initiate X" followed by the Data text on the next
                                // line.
                                builder.setMessage("Couldn't initiate "+message+"\n"+data);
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
                // A network or HTTP error only removes the spinner; no message is shown to the
                // user.
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // Allows up to 100000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void faq() {

    // Kept in the pDialog field so the response and error listeners can dismiss it. It uses the
    // app's MyTheme style.
    pDialog = new ProgressDialog(BottemWallet.this,R.style.MyTheme);
    pDialog.setMessage("Loading....");
    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    pDialog.setCancelable(false);
    pDialog.show();
    String url = "https://api.app-backend.example/api/ViewFQL";

    RequestQueue requestQueue = getQueue();
    Map<String, String> nameValuePairs = new HashMap<String, String>();
    // Asks for the FAQs of service "121". The same value is passed as the second checksum
    // argument, with "NA" in place of a user id.
    nameValuePairs.put("ServiceId", "121");
    nameValuePairs.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "121", "NA"));

    JSONObject jsonObject = new JSONObject(nameValuePairs);

    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonObject,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");

                        // Only an exact "TXN" loads the list. Each Data entry must have Question
                        // and Answer, or the whole response is dropped through the catch.
                        if (status.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            final ArrayList<FAQModel> faqList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FAQModel faqModel = new FAQModel();
                                JSONObject object = jsonArray.getJSONObject(i);
                                String Question = object.getString("Question");
                                String Answer = object.getString("Answer");
                                faqModel.setQues(Question);
                                faqModel.setAns(Answer);

                                faqList.add(faqModel);

                            }
                            // setList either builds the adapter on the first non-empty list or
                            // refills the existing one.
                            setList(faqList);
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
     * Ignores a null or empty list, so whatever FAQs are already shown stay on screen. The first
     * non-empty list creates the adapter and layout manager; later lists replace the contents of
     * mFaqList in place and notify.
     */
    private void setList(ArrayList<FAQModel> newList) {

            if (newList != null && newList.size() > 0) {
                if (adapter == null) {
                    mFaqList.clear();
                    mFaqList.addAll(newList);
                    adapter = new FAQAdapter(BottemWallet.this, mFaqList);
                    recyclarView.setLayoutManager(new LinearLayoutManager(BottemWallet.this, RecyclerView.VERTICAL,false));
                    recyclarView.setAdapter(adapter);
                } else {
                    mFaqList.clear();
                    mFaqList.addAll(newList);
                    adapter.notifyDataSetChanged();
                }
            }
    }

    /**
     * Fetches the contest banners with a GET that has no body. Each Data entry's Id and Banner
     * become one SliderUtils item appended to arrayList, and then the slider is built.
     */
    private void downloadBannerImage() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(BottemWallet.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            String completeUrl = "https://api.app-backend.example/api/ViewAllRewardContest";
            RequestQueue requestQueue = getQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, completeUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String result = jsonObject.getString("Statuscode");
                        // Any status other than an exact "TXN" just removes the spinner and leaves
                        // the slider empty.
                        if (result.equals("TXN")) {
                            progressDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String Id = object.getString("Id");
                                String Banner = object.getString("Banner");
                                SliderUtils sliderUtils = new SliderUtils();
                                sliderUtils.setContestid(Id);
                                sliderUtils.setSliderImageUrl(Banner);
                                arrayList.add(sliderUtils);
                            }

                            // Runs only after the loop, so the adapter and timer see the full
                            // banner list for this response.
                            getBannerImage();

                        } else {
                            progressDialog.dismiss();
                        }

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Puts a new SliderAdapter over arrayList, tagged "bottomwallet", and links the tab indicator
     * so it shows one dot per page. The timer's first tick comes 4000 ms after this call, then one
     * every 4000 ms.
     */
    private void getBannerImage() {

        SliderAdapter sliderAdapter = new SliderAdapter(BottemWallet.this, arrayList,"bottomwallet");
        viewPager.setAdapter(sliderAdapter);
        indicator.setupWithViewPager(viewPager, true);
        timer = new Timer();
        timer.scheduleAtFixedRate(new BottemWallet.SliderTimer(), 4000, 4000);
    }

    public void add_money(View view) {
        startActivity(new Intent(BottemWallet.this, AddMoney.class));
    }

    /**
     * Public because the franchise success dialog also calls it to refresh. It builds finalToken
     * from the user id and the stored "token" through MyUtils.token, then posts Userid, Token and
     * a checksum.
     */
    public void getwalletbal() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(BottemWallet.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            final String url = "https://api.app-backend.example/api/Getbalance";

            RequestQueue requestQueue = getQueue();
            Map<String, String> nameValuePairs = new HashMap<String, String>();

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(BottemWallet.this);
            String tokan = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, tokan);

            nameValuePairs.put("Userid", userId);
            nameValuePairs.put("Token", finalToken);
            nameValuePairs.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));

            JSONObject jsonObject = new JSONObject(nameValuePairs);

            JsonObjectRequest jsonrequst = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");

                        // Only an exact "TXN" updates the labels. Any other status just removes
                        // the spinner and keeps the previous values.
                        if (status.equals("TXN")) {

                            progressDialog.dismiss();

                            JSONArray jsonArray;
                            jsonArray = jsonObject.getJSONArray("Data");
                            // Each Data entry overwrites the same fields and labels, so if the
                            // array has several entries, the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject arrayjsonObject = jsonArray.getJSONObject(i);
                                mainbal = arrayjsonObject.getString("MainBal");
                                advbal = arrayjsonObject.getString("AdBal");
                                Rewardbal = arrayjsonObject.getString("Reward");
                                REReward = arrayjsonObject.getString("REReward");
                                BReward = arrayjsonObject.getString("BReward");
                                totalIncentive = arrayjsonObject.getString("TotalIncentives");

                                cashball.setText("₹ " + mainbal);
                                advball.setText("₹ " + advbal);
                                // The reward balance is shown without the rupee prefix that the
                                // cash and advance labels use.
                                rewardbal.setText(Rewardbal);

                                // Labels are set before parsing, so a non-numeric balance still
                                // updates the cash and advance labels. Only the total is skipped
                                // when the parse throws. For example, "150.50" and "49.50" give
                                // 200.00, shown as "₹ 200.00".
                                BigDecimal sum = new BigDecimal(mainbal.trim()).add(new BigDecimal(advbal.trim()));
                                // The float copy may lose precision that the BigDecimal sum keeps.
                                // The label uses the exact plain string instead.
                                total = sum.floatValue();
                                totalbal.setText("₹ " + sum.toPlainString());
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

            requestQueue.add(jsonrequst);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Advances the banner slider one page, wrapping back to the first page
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            // The task runs on the Timer's background thread, so the page change is posted to the
            // UI thread, where the ViewPager must be updated.
            if (BottemWallet.this != null) {
                BottemWallet.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With 3 banners, page 1 is below 2 and moves to page 2, while page 2 is
                        // not below 2 and goes back to 0. With no banners, size minus 1 is -1, so
                        // it always sets page 0.
                        if (viewPager.getCurrentItem() < arrayList.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }

                    }
                });
            }
        }
    }

    /**
     * Each bottom-bar handler starts its screen with no transition animation and finishes this
     * one, so switching tabs does not build up a back stack.
     */
    public void Home(View view) {
        startActivity(new Intent(BottemWallet.this, maindrawer.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Restarts this same screen, which runs all three fetches again.
     */
    public void bottomwallet(View view) {
        startActivity(new Intent(BottemWallet.this, BottemWallet.class));
        overridePendingTransition(0, 0);
        finish();

    }

    public void Academy(View view) {
        startActivity(new Intent(BottemWallet.this, howuseapplication.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Opens the Passbook screen. The referearn image view in onCreate opens the franchise dialog
     * instead.
     */
    public void referearn(View view) {
        startActivity(new Intent(BottemWallet.this, Passbook.class));
        overridePendingTransition(0, 0);
        finish();

    }

    public void help(View view) {
        startActivity(new Intent(BottemWallet.this, Bottomhelp.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Passes the cash balance with the rupee prefix under "total". Before any successful fetch,
     * the extra holds the text "null".
     */
    public void cashwallet(View view) {
        Intent in = new Intent(BottemWallet.this, CashWallet.class);
        in.putExtra("total", "₹ " + mainbal);
        startActivity(in);
    }

    /**
     * Passes the advance balance with the rupee prefix under the same "total" key that the cash
     * handler uses.
     */
    public void Adpaymentwallet(View view) {
        Intent in = new Intent(BottemWallet.this, AdvancePaymentwallet.class);
        in.putExtra("total", "₹ " + advbal);
        startActivity(in);
    }

    public void reward(View view) {
        Intent in = new Intent(BottemWallet.this, Rewardwallet.class);
        // The four reward values are passed without a prefix; the empty-string concatenation turns
        // a null field into the text "null".
        in.putExtra("total", "" + Rewardbal);
        in.putExtra("rereward", "" + REReward);
        in.putExtra("breward", "" + BReward);
        in.putExtra("incentive", "" + totalIncentive);
        startActivity(in);

    }

    /**
     * Replaces the default back behavior with an exit confirmation. No cancelable flag is set, so
     * back or an outside tap closes the dialog like "no" does.
     */
    @Override
        public void onBackPressed() {
            AlertDialog alertDialog = new AlertDialog.Builder(BottemWallet.this).create();
            LayoutInflater li = getLayoutInflater();
            View dialogView = li.inflate(R.layout.systemexit, null);
            Button yes = (Button) dialogView.findViewById(R.id.btn1);
            Button no = (Button) dialogView.findViewById(R.id.btn2);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // "Yes" sends the user to the home screen, then finishAffinity finishes this
                    // activity and the ones below it in the task that share its affinity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BottemWallet.this.startActivity(startMain);

                    finishAffinity();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(dialogView);
            alertDialog.show();
        }


    /**
     * Routes the header's back action to the same exit confirmation as the system back button.
     */
    public void hedback(View view) {
        onBackPressed();
    }

}
