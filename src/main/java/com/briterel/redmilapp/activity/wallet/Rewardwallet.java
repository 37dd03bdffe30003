/*
 * Shows the user's reward wallet: balances, a rotating contest banner, a searchable FAQ list and a
 * ring counting down the first 365 days after joining. onCreate reads the user id, joining date
 * and role from default preferences, then starts three Volley requests (FAQ, balance, banners) on
 * one lazily created queue. The role decides whether the transfer-to-cash action, the
 * refer-and-earn incentive views and the RE passbook are shown. Two dialogs lead to POST requests,
 * a reward-to-cash transfer and a franchise application, and a successful reply can reload the
 * balance through getwalletbal. onDestroy cancels the banner timer and stops the shared queue.
 */
package com.briterel.redmilapp.activity.wallet;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.SliderAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.SliderUtils;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Business_RE_Passbook;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewardwallet extends AppCompatActivity {

    LinearLayout businessPassbook,re_passbook;
    TextView parent_TotalIncentive;
    RelativeLayout transferREtoCash;

    /**
     * userId, Joiningdate and rollType come from default shared preferences in onCreate; city and
     * area are filled only by the franchise dialog's submit handler; finalToken is rebuilt from
     * userId and the stored "token" value just before each authenticated request.
     */
    String userId, Joiningdate, rollType, ip_address, currentDate, fromDate, finalToken,city,area,refer_earn_incentive;
    /**
     * Both are overwritten by every successful getwalletbal reply and hold the values of the last
     * element of its Data array.
     */
    private String Rewardbal, totalIncentive;

    View include;
    TextView headername, total, brewardd,rerewardd, see_more;
    EditText filter;
    TabLayout indicator;
    ViewPager viewPager;
    ImageView referearn;
    SimpleDateFormat format;
    private FAQAdapter adapter;
    RelativeLayout totalrefer_incentive, referearn_incentive;
    /**
     * Banner items appended by downloadBannerImage; SliderTimer reads its size to know when to
     * wrap back to the first page.
     */
    ArrayList<SliderUtils> arrayList = new ArrayList<>();
    private RecyclerView recyclarView;
    /**
     * Backing list handed to FAQAdapter; setList clears and refills this same instance so the
     * adapter keeps seeing the current FAQs.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * "NA" means no franchise type has been picked yet; the radio group in franchiseDialog
     * replaces it, and the value stays on the activity after that dialog closes.
     */
    String franchise="NA";
    /**
     * Only faq uses this field; the other request methods create their own local progress dialogs.
     */
    ProgressDialog pDialog;
    /**
     * Created in getBannerImage once banners arrive, and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Created on first use by getRequestQueue, so every request in this activity shares one queue.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewardwallet);

        CircularProgressIndicator CircularProgressIndicator = findViewById(R.id.circular_progress);

        include = findViewById(R.id.header);
        businessPassbook = findViewById(R.id.businessPassbook);
        re_passbook = findViewById(R.id.re_passbook);
        parent_TotalIncentive = findViewById(R.id.parent_TotalIncentive);
        transferREtoCash = findViewById(R.id.transferREtoCash);
        // The title view sits inside the included header layout, so it is looked up through that
        // view rather than the activity.
        headername = include.findViewById(R.id.employee_gridview1);
        recyclarView = findViewById(R.id.recyclarView);
        viewPager = findViewById(R.id.viewPager);
        referearn = findViewById(R.id.referearn);
        indicator = findViewById(R.id.indicator);
        rerewardd = findViewById(R.id.rereward);
        see_more = findViewById(R.id.see_more);
        brewardd = findViewById(R.id.breward);
        headername.setText(" Reward Wallet");
        filter = findViewById(R.id.filter);
        total = findViewById(R.id.total);

        totalrefer_incentive = findViewById(R.id.totalrefer_incentive);
        referearn_incentive = findViewById(R.id.referearn_incentive);

        // Any exception while reading preferences or wiring views is only printed, so the screen
        // stays open with whatever setup finished before it.
        try {
            // userId must be read before the requests below, because getwalletbal and the later
            // POSTs put it into their parameters and checksum.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Rewardwallet.this);
            Joiningdate = preferences.getString("Joiningdate", null);
            userId = preferences.getString("username", null);
            rollType = preferences.getString("Rolltype", null);

            // The three requests start together; each shows its own progress dialog and dismisses
            // it in its own callback.
            faq();
            getwalletbal();
            downloadBannerImage();

            Date date = Calendar.getInstance().getTime();
            // currentDate holds today and fromDate the day 30 days earlier, both as yyyy-MM-dd
            // with US digits.
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            currentDate = format.format(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, -30);
            Date date1 = cal.getTime();
            fromDate = format.format(date1);

            // The role is compared without regard to case; only the exact role name hides the four
            // refer-and-earn views, and every other role shows them.
            if (rollType.equalsIgnoreCase("Digital Entrepreneur")) {
                transferREtoCash.setVisibility(View.GONE);
                totalrefer_incentive.setVisibility(View.GONE);
                referearn_incentive.setVisibility(View.GONE);
                re_passbook.setVisibility(View.GONE);
            } else {
                transferREtoCash.setVisibility(View.VISIBLE);
                totalrefer_incentive.setVisibility(View.VISIBLE);
                referearn_incentive.setVisibility(View.VISIBLE);
                re_passbook.setVisibility(View.VISIBLE);
            }

            // Typing filters the FAQ adapter on each change; before the FAQ reply has built the
            // adapter, input is ignored.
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

            // The joining date is cut at "T" to keep only its yyyy-MM-dd part so it matches
            // today's formatted date. Example: joined 100 days ago gives dayCount 100 and diff
            // 265, so the ring shows 265 out of 365.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            final String date1111 = simpleDateFormat.format(new Date());
            long dayCount = Daybetween(Joiningdate.split("T")[0], date1111, "yyyy-MM-dd");
            // days left of the first year since joining
            long diff = 365L - dayCount;
            CircularProgressIndicator.setProgress(diff, 365.0);

            // Opens a custom dialog for the amount to move from the reward wallet to the cash
            // wallet.
            transferREtoCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
                    View view1 = getLayoutInflater().inflate(R.layout.refer_and_earn_transfer, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    EditText inputAmount = view1.findViewById(R.id.inputAmount);
                    Button confirm_Btn = view1.findViewById(R.id.confirm_Btn);
                    final CardView close = view1.findViewById(R.id.close);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    confirm_Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enterAmount = inputAmount.getText().toString();
                            // An empty amount marks the field with an error and keeps the dialog
                            // open; any other text is sent as typed, without checking it is a
                            // number.
                            if (enterAmount.equalsIgnoreCase("")) {
                                inputAmount.setError("Enter Amount");
                            } else {
                                alertDialog.dismiss();
                                transferR_EtoCashWallet(enterAmount);
                            }
                        }
                    });
                    alertDialog.setView(view1);
                    alertDialog.show();
                    // Set after show so the dialog can only be closed by its close card or a valid
                    // confirm, not by back or an outside tap.
                    alertDialog.setCancelable(false);
                }
            });

            // The refer-and-earn image opens the franchise application dialog.
            referearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    franchiseDialog();
                }
            });

            // Stored for the transfer request, which sends it both as the IP parameter and inside
            // its checksum payload.
            ip_address = UtilsIP.getIPAddress(true);

            // Both passbook entries open the same activity, which is told which passbook to show
            // by the passbook_type extra: "RERewards" here, "BRewards" below.
            re_passbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Rewardwallet.this, Business_RE_Passbook.class);
                    intent.putExtra("passbook_type", "RERewards");
                    startActivity(intent);
                }
            });

            businessPassbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Rewardwallet.this, Business_RE_Passbook.class);
                    intent.putExtra("passbook_type", "BRewards");
                    startActivity(intent);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the city, area and franchise type gathered by franchiseDialog, so it relies on those
     * fields being set by the submit handler before it runs. The progress dialog is local to this
     * call and is dismissed on every reply path and on network error.
     */
    private void applyForFranchise() {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading....");
        pDialog.setMessage("please wait while updating...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        // The Token parameter comes from MyUtils.token applied to the user id and the stored
        // "token" value, recomputed on every call.
        SharedPrefHelper mSharedPreferences = new SharedPrefHelper(Rewardwallet.this);
        String expiryTime = mSharedPreferences.getString("token", null);
        finalToken = MyUtils.token(userId, expiryTime);

        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("CityName", city);
        params.put("AreaName", area);
        params.put("Preference", franchise);
        // The checksum is built by MyUtils.encryption from the operation name, an empty payload
        // and the user id.
        params.put(ContentValue.checksum, MyUtils.encryption("ApplyForFranchise", "", userId));

        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rewardwallet.example/api/ApplyForFranchise", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    pDialog.dismiss();
                    // Statuscode, Message and Data are all read with getString, so a reply missing
                    // any of them throws and lands in the catch below, which only dismisses the
                    // spinner.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    String Message = jsonObject.getString("Message");
                    String Data = jsonObject.getString("Data");

                    // "TXN" shows the success layout with fixed text; the server's Message and
                    // Data are not displayed in this branch.
                    if (Statuscode.equalsIgnoreCase("TXN")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
                        View view1 = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button ok_Btn = view1.findViewById(R.id.ok_Btn);
                        final CardView close = view1.findViewById(R.id.close);
                        TextView transactionStatus = view1.findViewById(R.id.transactionStatus);
                        TextView transactionMessage = view1.findViewById(R.id.transactionMessage);

                        transactionStatus.setText("Request Submitted");
                        transactionMessage.setText("Thanks for applying for Franchise, our Alliance team will call you soon!");

                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Only the OK button reloads the balance; the close card just
                                // dismisses.
                                getwalletbal();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(view1);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    }
                    else if (Statuscode.equalsIgnoreCase("ERR")) {
                        pDialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
                        View view1 = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button ok_Btn = view1.findViewById(R.id.ok_Btn);
                        final CardView close = view1.findViewById(R.id.close);
                        TextView transactionStatus = view1.findViewById(R.id.transactionStatus);
                        TextView transactionMessage = view1.findViewById(R.id.transactionMessage);
                        transactionStatus.setText(Data);
                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(view1);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    } else {
                        pDialog.dismiss();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Rewardwallet.this);
                        builder.setTitle("Alert..!!!");
                        builder.setMessage("Couldn't initiate " + Message + "\n" + Data);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only removes the spinner; nothing is shown to the
                // user.
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);
        // Each attempt waits up to 100 seconds, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
    }

    /**
     * Credits the entered amount from the reward wallet to the cash wallet. The amount is passed
     * as the raw text from the dialog, and the reply is handled like the franchise request, except
     * that the success dialog reloads the balance from both of its buttons.
     */
    private void transferR_EtoCashWallet(String enterAmount) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading....");
        pDialog.setMessage("While transfering your reward to cash wallet");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper mSharedPreferences = new SharedPrefHelper(Rewardwallet.this);
        String expiryTime = mSharedPreferences.getString("token", null);
        finalToken = MyUtils.token(userId, expiryTime);

        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("IP", ip_address);
        params.put("Amount", enterAmount);
        params.put("Remarks", "Transfer Cash");
        // The checksum payload joins amount, IP and remark with "|", mirroring the Amount, IP and
        // Remarks parameters; an amount of 500 gives "500|<ip>|Transfer Cash".
        params.put(ContentValue.checksum, MyUtils.encryption("CreditRewardwalletToMainWallet", enterAmount + "|" + ip_address + "|" + "Transfer Cash", userId));

        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rewardwallet.example/api/CreditRewardwalletToMainWallet", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    pDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    String Message = jsonObject.getString("Message");
                    String Data = jsonObject.getString("Data");

                    // On success the server's Data becomes the headline and Message the detail
                    // text.
                    if (Statuscode.equalsIgnoreCase("TXN")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
                        View view1 = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button ok_Btn = view1.findViewById(R.id.ok_Btn);
                        final CardView close = view1.findViewById(R.id.close);
                        TextView transactionStatus = view1.findViewById(R.id.transactionStatus);
                        TextView transactionMessage = view1.findViewById(R.id.transactionMessage);

                        transactionStatus.setText(Data);
                        transactionMessage.setText(Message);

                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                getwalletbal();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // Closing also reloads the balance, so the shown totals reflect
                                // the transfer however the dialog is left.
                                getwalletbal();
                            }
                        });
                        alertDialog.setView(view1);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    }
                    else if (Statuscode.equalsIgnoreCase("ERR")) {
                        // On "ERR" only Data is shown; the message view is left as the layout
                        // defines it.
                        pDialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
                        View view1 = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button ok_Btn = view1.findViewById(R.id.ok_Btn);
                        final CardView close = view1.findViewById(R.id.close);
                        TextView transactionStatus = view1.findViewById(R.id.transactionStatus);
                        TextView transactionMessage = view1.findViewById(R.id.transactionMessage);
                        transactionStatus.setText(Data);
                        ok_Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(view1);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    } else {
                        pDialog.dismiss();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Rewardwallet.this);
                        builder.setTitle("Alert..!!!");
                        builder.setMessage("Couldn't initiate " + Message + "\n" + Data);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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

        // 100000 ms gives the single attempt a 100-second timeout. The request is not
        // retried, and the policy is set before the request is queued.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the contest list with a GET request that has no body. Each entry of the Data array
     * becomes a SliderUtils holding its Banner URL and Id, appended to arrayList. The slider is
     * built only when the status is "TXN".
     */
    private void downloadBannerImage() {
        final ProgressDialog progressDialog = new ProgressDialog(Rewardwallet.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.rewardwallet.example/api/ViewAllRewardContest", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String statuCodeResponse = object.getString("Statuscode");
                    // Status is compared case-sensitively here, unlike the case-insensitive checks
                    // in the transfer and franchise replies.
                    if (statuCodeResponse.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = object.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            String contestid = jsonData.getString("Id");
                            String baneerContest = jsonData.getString("Banner").toString();

                            SliderUtils sliderUtils = new SliderUtils();
                            sliderUtils.setSliderImageUrl(baneerContest);
                            sliderUtils.setContestid(contestid);
                            arrayList.add(sliderUtils);
                        }
                        // Runs after the loop so the adapter is built with every banner already in
                        // the list.
                        getBannerImage();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Unlike the other requests, a failure here also shows a short toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Rewardwallet.this, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        queue.add(jsonObjectRequest);
    }

    /**
     * Binds the banner list to the ViewPager, links the TabLayout as page dots and starts
     * auto-advance. A new Timer is created on every call.
     */
    private void getBannerImage() {
        SliderAdapter sliderAdapter = new SliderAdapter(Rewardwallet.this, arrayList,"reward");
        viewPager.setAdapter(sliderAdapter);
        indicator.setupWithViewPager(viewPager, true);
        timer = new Timer();
        // First advance after 4 seconds, then every 4 seconds on the timer's background thread.
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 4000);
    }

    /**
     * Returns the whole number of days from date1 to date2, both parsed with dateFormat in UTC. A
     * failed parse is only printed and leaves that date null.
     */
    public long Daybetween(String date1, String date2, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        // Parsing in UTC keeps daylight-saving shifts out of the difference, so two midnights are
        // always an exact multiple of 86,400,000 ms apart.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        //two dates
        Date dt1 = null;
        Date dt2 = null;

        try {
            dt1 = sdf.parse(date1);
            dt2 = sdf.parse(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer division truncates toward zero: dates 3 days apart give 259,200,000 / 86,400,000
        // = 3, and a later date1 gives a negative count.
        return (dt2.getTime() - dt1.getTime()) / (24 * 60 * 60 * 1000);
    }

    /**
     * Fetches the FAQ entries with a fixed ServiceId and feeds them to setList. It uses the
     * pDialog field, so it must not overlap with itself or the spinner reference is replaced.
     */
    private void faq() {
        pDialog = new ProgressDialog(Rewardwallet.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ServiceId", "120");
        // The checksum uses the same service id as payload and "NA" in place of a user id, since
        // this request carries no user.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "120", "NA"));

        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rewardwallet.example/api/ViewFQL", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    // Each Data entry becomes an FAQModel from its Question and Answer strings; a
                    // missing key throws and ends in the catch, which dismisses the spinner.
                    if (Statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FAQModel model = new FAQModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Question = object.getString("Question");
                            String Answer = object.getString("Answer");
                            model.setQues(Question);
                            model.setAns(Answer);
                            list.add(model);
                        }
                        // setList already notifies an existing adapter; the extra notify below
                        // repeats that refresh.
                        setList(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-"TXN" reply shows the server's Message as a toast.
                        String msg = jsonObject.getString("Message");
                        Toast.makeText(Rewardwallet.this, "" + msg, Toast.LENGTH_SHORT).show();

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
     * Shows the given FAQs. The first non-empty list creates the adapter and vertical layout
     * manager; later lists replace the contents of mFaqList in place and notify the adapter.
     */
    private void setList(ArrayList<FAQModel> list) {
        // A null or empty list returns at once, leaving any FAQs already shown untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (adapter == null) {
            mFaqList.clear();
            mFaqList.addAll(list);
            adapter = new FAQAdapter(Rewardwallet.this, mFaqList);
            recyclarView.setLayoutManager(new LinearLayoutManager(Rewardwallet.this, RecyclerView.VERTICAL, false));
            recyclarView.setAdapter(adapter);
        } else {
            mFaqList.clear();
            mFaqList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These handlers take a View, the signature android:onClick in a layout needs. Each starts its
     * target screen and finishes this activity so it is not left on the back stack.
     */
    public void Home(View view) {
        startActivity(new Intent(Rewardwallet.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(Rewardwallet.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(Rewardwallet.this, howuseapplication.class));
        finish();
    }

    /**
     * Despite its name, this handler opens Passbook.
     */
    public void referearn(View view) {
        startActivity(new Intent(Rewardwallet.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(Rewardwallet.this, Bottomhelp.class));
        finish();
    }

    /**
     * The header back control behaves like the system back button.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Creates the Volley queue on first call and returns the same instance afterwards, so all
     * requests share one queue that onDestroy can stop.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further slider ticks, so the timer thread no longer touches a destroyed
        // ViewPager.
        if (timer != null) {
            timer.cancel();
        }
        // Stops the shared queue's dispatchers, so queued requests are not processed further once
        // the activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Timer task that advances the banner slider by one page per tick.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on a background thread, so the page change is posted to the UI
            // thread, where ViewPager must be updated.
            Rewardwallet.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances until the last page, then wraps: with 3 banners the pages go 0, 1,
                    // 2, 0, 1, …
                    if (viewPager.getCurrentItem() < arrayList.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * Loads the wallet balances and writes them into the balance views. It is public and is called
     * both from onCreate and after successful transfer or franchise dialogs to refresh the totals.
     */
    public void getwalletbal() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            SharedPrefHelper mSharedPreferences = new SharedPrefHelper(Rewardwallet.this);
            String expiryTime = mSharedPreferences.getString("token", null);
            // The token is recomputed from the stored value on each call, so a value refreshed
            // elsewhere is picked up here.
            finalToken = MyUtils.token(userId, expiryTime);
            progressDialog.setCancelable(false);
            RequestQueue requestQueue = getRequestQueue();
            final Map<String, String> params = new HashMap<>();
            params.put("Userid", userId);
            params.put("Token", finalToken);
            params.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));

            JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rewardwallet.example/api/Getbalance", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(response));
                        String statuCodeResponse = object.getString("Statuscode");
                        if (statuCodeResponse.equals("TXN")) {
                            progressDialog.dismiss();
                            JSONArray jsonArray = object.getJSONArray("Data");
                            // Every element of Data overwrites the same fields and views, so with
                            // several elements the last one is what remains on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                Rewardbal = jsonData.getString("Reward").toString();
                                totalIncentive = jsonData.getString("TotalIncentives").toString();
                                refer_earn_incentive = jsonData.getString("REReward").toString();
                                String BReward = jsonData.getString("BReward");

                                total.setText(Rewardbal);
                                // org.json's getString turns a JSON null into the text "null",
                                // which is shown as ₹ 0; the main total and BReward are written
                                // without this check or the rupee sign.
                                if (refer_earn_incentive.equalsIgnoreCase("null")) {
                                    rerewardd.setText("\u20b9 0");
                                } else {
                                    rerewardd.setText("\u20b9 " + refer_earn_incentive);
                                }
                                brewardd.setText(BReward);
                                if (totalIncentive.equalsIgnoreCase("null")) {
                                    parent_TotalIncentive.setText("\u20b9 0");
                                } else {
                                    parent_TotalIncentive.setText("\u20b9 " + totalIncentive);
                                }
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
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects city, area and franchise type for a franchise application. The submit handler
     * copies the inputs into the city and area fields, then applyForFranchise sends them.
     */
    private void franchiseDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(Rewardwallet.this).create();
        View view1 = getLayoutInflater().inflate(R.layout.franchise_dialog, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button submitBtn = view1.findViewById(R.id.submitBtn);
        ImageView close = view1.findViewById(R.id.close);
        EditText cityET = view1.findViewById(R.id.cityET);
        EditText areaET = view1.findViewById(R.id.areaET);
        RadioGroup franchiseRadioGroup = view1.findViewById(R.id.franchiseRadioGroup);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Each radio button maps to the text sent as Preference; a checked id matching neither
        // case leaves franchise unchanged.
        franchiseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.franchiseRB:
                        franchise = "Franchise";
                        break;
                    case R.id.masterFranchiseRB:
                        franchise = "Master Franchise";
                        break;
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city = cityET.getText().toString();
                area = areaET.getText().toString();
                // Validation runs in order: city, then area, then franchise type, and only the
                // first missing one is reported.
                if (city.equalsIgnoreCase("")) {
                    cityET.setError("Required");
                } else if (area.equalsIgnoreCase("")) {
                    areaET.setError("Required");
                } else if (franchise.equalsIgnoreCase("NA")) {
                    Toast.makeText(Rewardwallet.this, "Please any one Franchise", Toast.LENGTH_SHORT).show();
                } else {
                    // applyForFranchise reads city, area and franchise from fields, which are set
                    // just above, before the dialog is dismissed.
                    applyForFranchise();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setView(view1);
        alertDialog.show();
        // Set after show so only the close icon or a valid submit closes the dialog.
        alertDialog.setCancelable(false);
    }
}
