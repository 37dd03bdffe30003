/*
 * Pays for a gold order from one of two wallets. The amount, grams, rate and transaction data
 * arrive as intent extras, and the "from_to" extra picks which of three endpoints payToSubmit
 * posts to. onCreate shows the stored wallet balances, keeps the two wallet checkboxes mutually
 * exclusive and wires the pay button, which disables itself until a failure path turns it back on.
 * payToSubmit builds the request with an endpoint-specific checksum and sends it on one request
 * queue kept for the activity and stopped in onDestroy. A "TXN" reply, or a failure message
 * containing "Purchase of Gold", opens BuyGoldSuccessScreen with the returned customer and GST
 * details. Any other reply shows an alert that leads back to GoldInvestment.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paymentmethod extends AppCompatActivity{

    TextView mallName, pay, payfinal;
    RelativeLayout paymentmethod, result;
    CheckBox ch1,ch2;

    /**
     * Filled from intent extras in onCreate. The payment reply overwrites several of them before
     * they are passed to the next screen.
     */
    String status, url, gold_amount, gold_gram, customerEmail, customerMobile,customerName;
    /**
     * TxnId and txnid both come from the "txnid" extra, and only TxnId goes into the request and
     * the checksum.
     */
    String current_gold_price, TxnId, txnid, userId, intentHandleStr, GoldId, goldRateId, finalToken,preGSTAmount , gstAmount;
    ProgressDialog pDialog;
    TextView casbal, adbal;
    /**
     * Created on the first payment and reused after that, so repeat taps share one queue.
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentmethod);

        pay=findViewById(R.id.paytext);
        mallName=findViewById(R.id.pay);

        ch2 = findViewById(R.id.reDemo);
        ch1 = findViewById(R.id.cashDemo);
        payfinal = findViewById(R.id.payfinal);
        result = findViewById(R.id.result);
        paymentmethod = findViewById(R.id.paymentmethod);
        casbal = findViewById(R.id.casbal);
        adbal = findViewById(R.id.adbal);

        /*From/To*/
        intentHandleStr = getIntent().getStringExtra("from_to");

        TxnId = getIntent().getStringExtra("txnid");
        gold_amount = getIntent().getStringExtra("gold_amount");
        gold_gram = getIntent().getStringExtra("gold_gram");
        GoldId = getIntent().getStringExtra("goldid");
        goldRateId = getIntent().getStringExtra("rateid");
        current_gold_price = getIntent().getStringExtra("current_gold_price");

        /*Shared Preference*/
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        userId = pref.getString("username", null);
        // Balances are shown as stored, so a missing key prints "null" after the rupee sign.
        String casbal1 = pref.getString("cashwallet", null);
        String adbal1 = pref.getString("advancewallet", null);

        casbal.setText("Available Balanace is : ₹ "+casbal1);
        adbal.setText("Available Balanace is : ₹ "+adbal1);
        pref.getString("usermallname", null);
        // If the "from_to" extra is missing, equalsIgnoreCase throws, the catch below swallows the
        // exception, and none of the listeners get attached. A value other than sell, buy or
        // deliver leaves url null.
        try {
            /*From/To*/
            if (intentHandleStr.equalsIgnoreCase("sell")) {
                url = "https://api.goldshop.example/api/BuyConfirmForGold";
            } else if (intentHandleStr.equalsIgnoreCase("buy")) {
                url = "https://api.goldshop.example/api/GoldWallerPaymentForBuy";
            } else if (intentHandleStr.equalsIgnoreCase("deliver")) {
                url = "https://api.goldshop.example/api/GiftConfirmForGold";
            }

            txnid = getIntent().getExtras().getString("txnid");

            pay.setText("Select option to pay ₹" + gold_amount + "/-");
            payfinal.setText("Pay ₹"+gold_amount);


            // Checking one box unchecks the other, but unchecking never checks the other. Both can
            // therefore be clear, which payToSubmit sends as an empty Wallet value.
            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        ch2.setChecked(false);

                    }
                }
            });


            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        ch1.setChecked(false);

                    }
                }
            });



            payfinal.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Disabling the button first stops a second tap from posting the payment twice
                    // while a reply is pending. Only the failure paths re-enable it.
                    payfinal.setEnabled(false);
                    payfinal.setClickable(false);
                    payToSubmit();

                }
            });





        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Maps the checked box to the Wallet field: "True" for ch1, "False" for ch2 and empty for
     * neither. It then posts the order fields with the user token and routes the reply to the
     * success screen or an alert.
     */
    private void payToSubmit() {

        String wallet;
        if (ch1.isChecked()) {
            wallet = "True";
        } else if (ch2.isChecked()) {
            wallet = "False";
        } else {
            wallet = "";
        }


        pDialog = new ProgressDialog(Paymentmethod.this);
        pDialog.setTitle("Please Wait");
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();


        SharedPrefHelper prefHelper = new SharedPrefHelper(Paymentmethod.this);
        String api_token = prefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, api_token);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Paymentmethod.this);
        }
        RequestQueue queue = requestQueue;
        Map<String, String> map = new HashMap<>();
        map.put("Userid", userId);
        map.put("Token", finalToken);
        map.put("CustomerId", GoldId);
        map.put("TransactionId", TxnId);
        // ServiceId and OpId are fixed strings that are repeated, in the same order, in the buy
        // checksum below. Changing one here means changing it there as well.
        map.put("ServiceId", "8");
        map.put("OpId", "181");
        map.put("GoldRateId",goldRateId);
        map.put("QuantityInGrams", gold_gram);
        map.put("PriceInGrams", current_gold_price);
        map.put("Amount", gold_amount);
        map.put("Wallet", wallet);


        // The checksum is chosen by comparing url with the same literals set in onCreate. The sell
        // and deliver endpoints sign only the transaction id, while the buy endpoint signs every
        // order field joined with "|".
        if(url.equals("https://api.goldshop.example/api/BuyConfirmForGold")){
            map.put(ContentValue.checksum, MyUtils.encryption("BuyConfirmForGold", TxnId, userId));
        }else if(url.equals("https://api.goldshop.example/api/GiftConfirmForGold")){
            map.put(ContentValue.checksum, MyUtils.encryption("GiftConfirmForGold", TxnId, userId));
        }else if(url.equals("https://api.goldshop.example/api/GoldWallerPaymentForBuy")){
            // The order must match the map values: customer id, transaction id, 8, 181, rate id,
            // grams, price, amount, wallet. A blank wallet makes the string end in "|", and a null
            // extra is joined as the text "null".
            String keyval = GoldId+"|"+ TxnId +"|"+"8"+"|"+"181"+"|"+goldRateId+"|"+gold_gram+"|"+current_gold_price+"|"+gold_amount+"|"+wallet;
            map.put(ContentValue.checksum, MyUtils.encryption("GoldWallerPaymentForBuy",keyval,userId));
        }

        JSONObject postData = new JSONObject(map);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                postData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.e("Final_response", response.toString());
                    JSONObject json1 = new JSONObject(String.valueOf(response));//responce from final transaction
                    String statusCode = json1.getString("Statuscode");

                    if (statusCode.equals("TXN")) {

                        // Each element of Data overwrites the same fields, so with several entries
                        // the last one is what the success screen receives. An empty array leaves
                        // the values from the extras in place, or null.
                        JSONArray jsonArray = json1.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            GoldId = jsonObject.getString("CustomerId");
                            goldRateId = jsonObject.getString("GoldRateId");
                            current_gold_price = jsonObject.getString("PriceInGrams");
                            preGSTAmount = jsonObject.getString("PreGstAmount");
                            gstAmount = jsonObject.getString("GstAmount");
                            status = jsonObject.getString("Status");
                            customerName = jsonObject.getString("CustName");
                            customerMobile = jsonObject.getString("Mobile");
                            customerEmail = jsonObject.getString("Email");

                        }

                        // from_to is always "buy" here, whichever endpoint was called. gold_amount
                        // and gold_gram are the values that were sent, not values read from the
                        // reply.
                        Intent i = new Intent(Paymentmethod.this, BuyGoldSuccessScreen.class);
                        i.putExtra("from_to","buy");
                        i.putExtra("goldid", GoldId );
                        i.putExtra("txnid",TxnId);
                        i.putExtra("goldRateId", goldRateId);
                        i.putExtra("gold_amount",gold_amount);
                        i.putExtra("gold_gram",gold_gram);
                        i.putExtra("current_gold_price",current_gold_price);
                        i.putExtra("name",customerName);
                        i.putExtra("mobile",customerMobile);
                        i.putExtra("email",customerEmail);
                        i.putExtra("pregst",preGSTAmount);
                        i.putExtra("gst",gstAmount);
                        i.putExtra("status", status);
                        startActivity(i);
                        // The dialog is dismissed after startActivity, and the pay button stays
                        // disabled on this path.
                        pDialog.dismiss();


                    } else {


                        String message = json1.getString("Message");
                        // A failure message containing "Purchase of Gold" is handled like success
                        // and reads Data the same way. The pay button stays disabled here too.
                        if (message.contains("Purchase of Gold")){

                            pDialog.dismiss();
                            JSONArray jsonArray = json1.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);


                                GoldId = jsonObject.getString("CustomerId");
                                goldRateId = jsonObject.getString("GoldRateId");
                                current_gold_price = jsonObject.getString("PriceInGrams");
                                preGSTAmount = jsonObject.getString("PreGstAmount");
                                gstAmount = jsonObject.getString("GstAmount");
                                status = jsonObject.getString("Status");
                                customerName = jsonObject.getString("CustName");
                                customerMobile = jsonObject.getString("Mobile");
                                customerEmail = jsonObject.getString("Email");

                            }

                            Intent i = new Intent(Paymentmethod.this, BuyGoldSuccessScreen.class);
                            i.putExtra("from_to","buy");
                            i.putExtra("goldid", GoldId );
                            i.putExtra("txnid",TxnId);
                            i.putExtra("goldRateId", goldRateId);
                            i.putExtra("gold_amount",gold_amount);
                            i.putExtra("gold_gram",gold_gram);
                            i.putExtra("current_gold_price",current_gold_price);
                            i.putExtra("name",customerName);
                            i.putExtra("mobile",customerMobile);
                            i.putExtra("email",customerEmail);
                            i.putExtra("pregst",preGSTAmount);
                            i.putExtra("gst",gstAmount);
                            i.putExtra("status", status);
                            startActivity(i);

                        }else {

                            pDialog.dismiss();
                            payfinal.setEnabled(true);
                            payfinal.setClickable(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Paymentmethod.this);
                            builder.setTitle("Alert!!!");
                            // The alert shows the server message followed by a fixed list of
                            // possible causes.
                            String message1 = message + "\n" + "Something went wrong!!!";
                            String message2 = message1 + "\n" + "Due to :";
                            String message3 = message2 + "\n" + "Insufficient balance";
                            String message4 = message3 + "\n" + "Technical issue";
                            String message5 = message4 + "\n" + "Bad Network";
                            builder.setMessage(message5 + "\n\nPlease try after sometime.\n\nThankyou");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    dialog.dismiss();
                                    // OK starts GoldInvestment without finishing this activity.
                                    Intent i = new Intent(Paymentmethod.this, GoldInvestment.class);
                                    startActivity(i);
                                }
                            });
                            builder.show();


                        }


                    }
                } catch (Exception e) {
                    // A missing key, or Data that is not an array, lands here. The pay button is
                    // re-enabled so the user can retry.
                    e.printStackTrace();
                    pDialog.dismiss();
                    payfinal.setEnabled(true);
                    payfinal.setClickable(true);


                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show the Volley error text in a toast and re-enable the
                // button.
                Toast.makeText(Paymentmethod.this, ""+error, Toast.LENGTH_SHORT).show();

                pDialog.dismiss();
                payfinal.setEnabled(true);
                payfinal.setClickable(true);
            }
        }) {
        };
        queue.add(jsonObjReq);


    }


    public void back2(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads. Clearing the field makes payToSubmit build a new
        // queue if it runs again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public void finalpay(View view) {
    }

}
