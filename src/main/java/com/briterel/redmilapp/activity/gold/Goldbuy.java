/*
 * Lets the user enter a gold purchase either as a rupee amount or as grams, converting one into
 * the other with the fetched price plus 3 percent, and forwards the figures to GoldNumberValidate.
 * onCreate binds the views, reads the stored username, starts Rateprice and wires two text
 * watchers whose writes into each other's field are gated by focus flags. Rateprice's response
 * fills the price, tax, rate id and validity fields that the watchers, the proceed button and
 * settimer read, and it starts settimer only after the validity is stored. The Timer created by
 * settimer ticks every second until onDestroy cancels it.
 */
package com.briterel.redmilapp.activity.gold;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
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
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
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

public class Goldbuy extends AppCompatActivity {
    TextView timer,headername;
    Button proceed;
    View include;
    EditText inrupes,gram;
    TextView goldbuyprize;
    ScrollView Scroll;
    /**
     * Filled only by a successful price response. Until then they are null, so the watchers fail
     * to parse the price and the proceed button forwards null rate, tax and price extras.
     */
    String current_price_GOLD,rate_ID,applicable_TAX,ratevaledity;
    /**
     * Track which field has focus. Each watcher converts only while its own field is focused, so
     * the text it writes into the other field does not trigger a conversion back and loop.
     */
    boolean amountFocus = false;
    boolean gramFocus = false;
    String userId;
    /**
     * Kept so onDestroy can cancel the per-second countdown. It stays null if no successful price
     * response arrived.
     */
    Timer countdownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldbuy);
        timer = findViewById(R.id.timer);
        proceed = findViewById(R.id.proceed);
        goldbuyprize = findViewById(R.id.goldbuyprize);
        inrupes = findViewById(R.id.inrupes);
        gram = findViewById(R.id.gram);
        Scroll = findViewById(R.id.Scroll);
        //header
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Buy Gold");
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Read before Rateprice because the request body and checksum are built from it. It is
            // null if no username was stored.
            userId = sharedPref.getString("username", null);
            // The request runs asynchronously. The watchers below are attached at once, but they
            // only produce values after the response sets the price.
            Rateprice();
            inrupes.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    if(amountFocus) {
                        String st = s.toString();
                        if (st != "") {
                            try {
                                Double ppg = Double.parseDouble(current_price_GOLD);
                                Double goldsellrate = ppg;
                                // Price per gram with 3 percent added. For a price of 5000 this is
                                // 5150.
                                Double blueprize = (goldsellrate * 1.03); // 3 Persents
                                // Amount divided by the marked-up price gives grams. For example,
                                // 1000 at a rate of 5150 is 0.194174..., which DOWN rounding to
                                // four places turns into 0.1941.
                                Double calucal = Double.parseDouble(st) / blueprize;
                                @SuppressLint("DefaultLocale")
                                DecimalFormat df = new DecimalFormat("#.####");
                                df.setRoundingMode(RoundingMode.DOWN);
                                String finalString = String.valueOf(df.format(calucal));

                                gram.setText(finalString);
                            } catch (Exception ex) {
                                gram.setText("");
                                ex.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            gram.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    if(gramFocus) {
                        String st = s.toString();
                        if (st != "") {
                            try {
                                Double ppg = Double.parseDouble(current_price_GOLD);
                                Double goldsellrate = ppg;
                                Double blueprize = (goldsellrate * 1.03); // 3 Persents
                                // Grams times the marked-up price gives the amount. For example, 2
                                // grams at 5150 is 10300, shown without decimals because the
                                // pattern drops trailing zeros.
                                Double calucal = Double.parseDouble(st) * blueprize;
                                @SuppressLint("DefaultLocale")
                                DecimalFormat df = new DecimalFormat("#.####");
                                df.setRoundingMode(RoundingMode.DOWN);
                                String finalString = String.valueOf(df.format(calucal));
                                inrupes.setText(finalString);
                            } catch (Exception ex) {
                                inrupes.setText("");
                                ex.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
            // Focus changes only flip the flags. Nothing is recomputed when the user switches
            // fields.
            inrupes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    amountFocus = hasFocus;
                }
            });
            gram.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    gramFocus = hasFocus;
                }
            });

            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gram_ = gram.getText().toString();
                    String amount_ = inrupes.getText().toString();
                    // Only the amount is checked. The gram text, rate id, tax and price are passed
                    // as they are, even when empty or null.
                    if (amount_.equalsIgnoreCase("")) {
                        inrupes.setError("Enter Amount");
                    } else {
                       // The from_to value buy separates this launch from the deliver launch in
                       // Golddeliver, which starts the same activity.
                       Intent goldintent=new Intent(Goldbuy.this,GoldNumberValidate.class);
                       goldintent.putExtra("from_to","buy");
                       goldintent.putExtra("rate_ID",rate_ID);
                       goldintent.putExtra("gold_gram",gram_);
                       goldintent.putExtra("gold_amount",amount_);
                       goldintent.putExtra("applicableTax",applicable_TAX);
                       goldintent.putExtra("current_gold_price",current_price_GOLD);
                       startActivity(goldintent);
                    }
                }
            });
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Switches input to the gram field by enabling it and disabling the amount field. It then
     * attaches a further watcher that writes into the amount field after each change and clears
     * the gram field if parsing fails. Each call adds another watcher, since earlier ones are not
     * removed.
     */
    private void gramEnable() {
        gram.setEnabled(true);
        inrupes.setEnabled(false);
        gram.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String st = s.toString();
                if (st != "") {
                    try {
                        Double ppg = Double.parseDouble(current_price_GOLD);
                        Double goldpurchaserate = (ppg * 1.03);
                        Double calucal = Double.parseDouble(st) / goldpurchaserate;
                        @SuppressLint("DefaultLocale") DecimalFormat df = new DecimalFormat("#.####");
                        df.setRoundingMode(RoundingMode.DOWN);
                        String finalString = String.valueOf(df.format(calucal));

                        inrupes.setText(finalString);
                    } catch (Exception ex) {
                        gram.setText("");
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

        });
    }

    /**
     * Reverse of gramEnable: it enables only the amount field. It adds a watcher that, after each
     * change, writes the amount divided by the marked-up price into the gram field with the same
     * four-place DOWN rounding, clearing it when parsing fails. Each call adds another watcher.
     */
    private void amountEnable() {
        gram.setEnabled(false);
        inrupes.setEnabled(true);
        inrupes.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String st = s.toString();
                if (st != "") {
                    try {
                        Double ppg = Double.parseDouble(current_price_GOLD);
                        Double goldpurchaserate = (ppg * 1.03);
                        Double calucal = Double.parseDouble(st) / goldpurchaserate;
                        @SuppressLint("DefaultLocale") DecimalFormat df = new DecimalFormat("#.####");
                        df.setRoundingMode(RoundingMode.DOWN);
                        String finalString = String.valueOf(df.format(calucal));
                        gram.setText(finalString);
                    } catch (Exception ex) {
                        gram.setText("");
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

        });
    }

    /**
     * Shows a non-cancelable progress dialog and posts the user id, a token derived from the
     * stored token, and a checksum to the buy-price endpoint. The dialog is dismissed on every
     * outcome: success, a non-TXN status, a parse failure or a network error.
     */
    private void Rateprice() {
        final ProgressDialog pDialog=new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(this);
        String dbToken=sharedPrefHelper.getString("token",null);
        String token= MyUtils.token(userId,dbToken);
        String checksum=MyUtils.encryption("BuyGoldPrice","",userId);
        String URL= "https://api.goldapp.example/api/BuyGoldPrice";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", token);
        params.put(ContentValue.checksum,checksum);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsServiceCategory = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jstatus=new JSONObject(String.valueOf(response));
                            String status=jstatus.getString("Statuscode");
                            // Only the TXN status fills the fields. Any other status leaves them
                            // null and the countdown unstarted.
                            if (status.equals("TXN")) {
                                JSONObject dataobj = jstatus.getJSONObject("Data");
                                current_price_GOLD = dataobj.getString("current_price");
                                applicable_TAX = dataobj.getString("applicable_tax");
                                rate_ID = dataobj.getString("rate_id");
                                ratevaledity = dataobj.getString("rate_validity");
                                goldbuyprize.setText("\u20B9" + current_price_GOLD + "/gms");
                                pDialog.dismiss();
                                // Started after ratevaledity is set, since settimer reads it
                                // immediately.
                                settimer();
                            }else {
                                pDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            pDialog.dismiss();
                            ex.printStackTrace();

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
        // add it to the RequestQueue
        requestQueue.add(jsServiceCategory);
    }
    /**
     * Expects ratevaledity as a date and a time separated by a space. The first block only logs a
     * computed remaining time. The second block extracts the validity's time of day and drives the
     * visible countdown.
     */
    private void settimer(){
        try {
            String yourdate=ratevaledity;
            yourdate=yourdate.split(" ")[1];
            SimpleDateFormat sdd = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date now = new Date();
            String fourdate = sdd.format(now);
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("hh:mm:ss");
            Date dt=simpleDateFormat.parse(yourdate);
            Date dt2=simpleDateFormat.parse(fourdate);
            long diff=dt.getTime()-dt2.getTime();
            String timeLeft = simpleDateFormat.format(new Date(diff));
            Log.e("TimeValue_Time",timeLeft);
        }catch (Exception err){
            err.printStackTrace();
        }
        // Keeps only the HH:mm:ss part of the validity. If parsing fails, finalStr stays null,
        // every tick throws and is caught, and the timer text never changes.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss");
        String finalString=null;
        try {
            finalString = output.format(input.parse(ratevaledity));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String finalStr=finalString;
        Timer t = new Timer();
        countdownTimer = t;
        // Runs at once and then every 1000 ms on the Timer's own thread, which is why the view
        // update is posted back to the UI thread.
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                try {

                    SimpleDateFormat sdd = new SimpleDateFormat("HH:mm:ss");
                    Date now = new Date();
                    String currtime = sdd.format(now);
                    // Both times are parsed with the same pattern onto the same day, so diff is
                    // only the gap between two times of day.
                    Date dt=sdd.parse(finalStr);
                    Date dt2=sdd.parse(currtime);
                    long diff=dt.getTime()-dt2.getTime();

                    // The remainder by one hour drops whole hours, and integer division then gives
                    // minutes. For a validity of 14:05:30 at 14:02:10, diff is 200000 ms, giving 3
                    // minutes and 20 seconds. After the validity passes, diff is negative and
                    // Java's remainder keeps the sign, so the display shows values such as 0 m :
                    // -5 s.
                    long minutes = (long) Math.floor((diff % (1000 * 60 * 60)) / (1000 * 60));
                    long seconds = (long) Math.floor((diff % (1000 * 60)) / 1000);

                    final String timeLeft =  minutes + " m : " + seconds + " s" ;
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timer.setText(timeLeft);
                        }
                    });
                }catch (Exception err){
                    err.printStackTrace();
                }

            }
        }, 0, 1000);
    }

    /**
     * Each navigation method starts its target screen and finishes this one, so back does not
     * return here.
     */
    public void Home(View view) {
        Intent intent = new Intent(Goldbuy.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(Goldbuy.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(Goldbuy.this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(Goldbuy.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(Goldbuy.this, Bottomhelp.class));
        finish();
    }

    /**
     * Routes through onBackPressed so the GoldInvestment screen is opened as well.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the background ticks so they no longer post text updates after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then GoldInvestment is started in its place.
        super.onBackPressed();
        startActivity(new Intent(Goldbuy.this,GoldInvestment.class));
    }
}
