/*
 * Shows the current gold sell price and lets the user enter either a rupee amount or a gram
 * quantity, filling in the other field from that price, then hands both on to GoldNumberValidate.
 * onCreate reads the user id from default preferences and calls Rateprice to post for the price.
 * Only a "TXN" reply fills current_price_GOLD, rate_ID and ratevaledity and starts settimer, so
 * until then every conversion fails and blanks the other field. Focus flags set by the focus
 * listeners decide which watcher converts, so text one watcher writes into the other field is not
 * converted back. The countdown timer is replaced on each settimer call and cancelled in
 * onDestroy.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Goldsell extends AppCompatActivity {

    View include;
    TextView headername,timer, goldsellprize;
    /**
     * Set only by the focus listeners below. A watcher converts only while its own field has
     * focus, which keeps the two watchers from feeding each other in a loop.
     */
    boolean gramFocus, amountFocus;
    EditText inrupes, gram;
    Button proceed;

    /**
     * current_price_GOLD, rate_ID and ratevaledity stay null until Rateprice gets a "TXN" reply.
     * userId comes from preferences and GoldId from the "goldid" extra.
     */
    String current_price_GOLD, rate_ID, ratevaledity, userId , GoldId;
    /**
     * Background timer that ticks the validity countdown. At most one is kept, because settimer
     * cancels the old one and onDestroy cancels it and clears the field.
     */
    Timer countdownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldsell);

        timer = findViewById(R.id.timer);
        inrupes = findViewById(R.id.inrupes);
        gram = findViewById(R.id.gram);
        proceed = findViewById(R.id.proceed);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.header_name);
        headername.setText("Sell Gold");
        goldsellprize = findViewById(R.id.goldsellprize);
        timer = findViewById(R.id.timer);

        GoldId = getIntent().getStringExtra("goldid");

        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // userId must be read before Rateprice, which puts it in the request body and uses it
            // to build the token and checksum.
            userId = preferences.getString("username", null);
            Rateprice();

            //grams calculatinon
            inrupes.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {

                    if (amountFocus) {
                        String strAmount = s.toString();
                        try {
                            if (strAmount != "") {
                                // Amount to grams divides the amount by the price and cuts the
                                // result to at most four decimals. With price 3000 and amount
                                // 1000, 0.33333… shows as 0.3333. An empty field, or a price not
                                // yet loaded, makes parseDouble throw, and the catch puts a single
                                // space in the gram field.
                                Double val = Double.parseDouble(current_price_GOLD);
                                Double totalGram = Double.parseDouble(strAmount) / val;
                                DecimalFormat format = new DecimalFormat(
                                        "#.####");
                                // Rounding down means the grams shown never exceed what the amount
                                // buys at the loaded price.
                                format.setRoundingMode(RoundingMode.DOWN);
                                gram.setText(String.valueOf(format.format(totalGram)));

                            }
                        } catch (Exception e) {
                            gram.setText(" ");
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            //gold gram count

            gram.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {

                    if (gramFocus) {
                        String strGram = s.toString();
                        try {
                            if (strGram != "") {
                                // Grams to amount uses 1.03 times the price, so it is not the
                                // inverse of the amount watcher: 2 g at price 5000 gives 2 × 5150
                                // = 10300. This format has no rounding mode set, so it keeps
                                // DecimalFormat's default half-even rounding at four decimals.
                                Double val = 1.03*Double.parseDouble(current_price_GOLD);
                                Double totalAmount = Double.parseDouble(strGram)*val;
                                DecimalFormat format = new DecimalFormat(
                                        "#.####");
                                inrupes.setText(String.valueOf(format.format(totalAmount)));

                            }
                        } catch (Exception e) {
                            inrupes.setText(" ");
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Typing only follows focus, so the flag is already true when onTextChanged runs for
            // the focused field.
            inrupes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    amountFocus = hasFocus;
                }
            });
            gram.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    gramFocus = hasFocus;
                }
            });



            proceed.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    String gratry=gram.getText().toString();
                    String amounttry=inrupes.getText().toString();
                    // Only the amount is required. The gram text is passed on as it is, even if
                    // empty, together with the rate id and price from the last price reply, which
                    // are still null if no reply has arrived.
                    if (amounttry.equalsIgnoreCase("")){
                        inrupes.setError("Enter Amount");
                    } else {
                        Intent i = new Intent(Goldsell.this, GoldNumberValidate.class);
                        // Marks this as the sell flow for the screens that follow.
                        i.putExtra("from_to","sell");
                        i.putExtra("rate_ID",rate_ID);
                        i.putExtra("gold_gram",gratry);
                        i.putExtra("gold_amount", amounttry);
                        i.putExtra("current_gold_price", current_price_GOLD);
                        startActivity(i);
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the user id, a token built from the stored api token, and a checksum for
     * "SellGoldPrice" to the sell-price endpoint. A non-cancelable progress dialog shows until the
     * reply or an error arrives, and every listener path dismisses it. Only a "TXN" Statuscode
     * stores the price data, shows it as "₹<price>/gms" and starts the countdown.
     */
    private void Rateprice() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        SharedPrefHelper prefHelper = new SharedPrefHelper(this);
        String api_token = prefHelper.getString("token", null);
        final String finalToken = MyUtils.token(userId, api_token);
        String url = "https://api.goldshop.example/api/SellGoldPrice";

        Map<String, String> map = new HashMap<>();
        map.put("UserId", userId);
        map.put("Token", finalToken);
        map.put(ContentValue.checksum, MyUtils.encryption("SellGoldPrice", "", userId));
        JSONObject postData = new JSONObject(map);

        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST,
                url, postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString and getJSONObject throw when a key is missing, so a reply without
                    // the expected fields lands in the catch and only dismisses the dialog.
                    JSONObject res = new JSONObject(String.valueOf(response));
                    String status = res.getString("Statuscode");

                    if (status.equals("TXN")) {

                        JSONObject jsonObject = res.getJSONObject("Data");

                        current_price_GOLD = jsonObject.getString("current_price");
                        rate_ID = jsonObject.getString("rate_id");
                        ratevaledity = jsonObject.getString("rate_validity");
                        goldsellprize.setText("₹" + current_price_GOLD + "/gms");
                        progressDialog.dismiss();
                        settimer();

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
        queue.add(jsonobj);
    }


    /**
     * Starts a once-per-second countdown from now to the rate validity time. Only the time of day
     * of rate_validity is kept, so the date is ignored and both times are compared as if they fell
     * on the same day.
     */
    private void settimer() {
        String current = null;

        SimpleDateFormat currentformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        try {
            // If rate_validity is not in yyyy-MM-dd HH:mm:ss form, current stays null, every tick
            // fails to parse it and only prints a stack trace, and the timer text is never set.
            current = formatter.format(currentformatter.parse(ratevaledity));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final String finalTime = current;
        // Cancelling before replacing keeps a second price reply from leaving two timers writing
        // to the same view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                    Date d = new Date();
                    String currentdate = formatter.format(d);

                    Date date1 = formatter.parse(finalTime);
                    Date date2 = formatter.parse(currentdate);


                    // diff is the validity time minus now, in milliseconds. The remainders and
                    // integer division split it into minutes and seconds: validity 10:05:30 at
                    // 10:03:10 gives 140000 ms, shown as "2 m : 20 s". Whole hours are dropped by
                    // the hour remainder. Once the validity time has passed the values turn
                    // negative, because Java's % keeps the sign of diff, so -5000 ms shows as "0 m
                    // : -5 s".
                    long diff = date1.getTime() - date2.getTime();
                    long differenceMinutes = (long) Math.floor((diff % (1000 * 60 * 60)) / (1000 * 60));
                    long differenceSeconds = (long) Math.floor((diff % (1000 * 60)) / (1000));

                    String testxt = differenceMinutes + " m : " + differenceSeconds + " s";

                    // views may only be touched on the UI thread
                    runOnUiThread(() -> timer.setText(testxt));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1 * 1000);
    }



    /**
     * Bottom-bar handlers take a View, the signature that layout onClick attributes use. Each one
     * opens its screen and finishes this one so it does not stay on the back stack.
     */
    public void Home(View view) {
        Intent i = new Intent(this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {
        Intent i = new Intent(this, BottemWallet.class);
        startActivity(i);
        finish();
    }


    public void Academy(View view) {
        Intent i = new Intent(this, BottomAcademy.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {
        Intent i = new Intent(this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {
        Intent i = new Intent(this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Routes the header back button through onBackPressed, so it also opens GoldInvestment.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts text updates to this activity after it is
        // destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, GoldInvestment is started as a
        // new screen.
        super.onBackPressed();
        startActivity(new Intent(this, GoldInvestment.class));

    }

}
