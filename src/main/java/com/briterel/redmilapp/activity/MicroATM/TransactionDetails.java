/*
 * Shows a payment result that the payment SDK produced and that arrives through the intent, and
 * reports it to the payments server. When the status is approved, onCreate asks the SDK for the
 * full transaction details, and the handler turns the first returned record into the JSON that
 * updateTxnDetails posts. For any other status, or if the approved branch throws, onCreate builds
 * that JSON itself, with "NA" in the card fields. Every posted body carries the user id from
 * default preferences, a token built from it and the stored app token, the bank and EMI extras,
 * and a checksum over nine "|"-joined fields. A reply whose Statuscode is "TXN" opens FinalReport
 * with the posted JSON and closes this screen.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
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
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.response.ICCTransactionResponse;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetails extends AppCompatActivity implements PaymentTransactionConstants {

    private Button details;
    private TextView response_txn;
    private TextView fullTxn;
    private RadioGroup radioComm;

    /**
     * Starts as the "paymentType" extra and is replaced by the radio selection. It is sent with
     * each details request and posted as paymentMethod on the paths built here.
     */
    private String paymentMode;

    /**
     * Read from the "vo" extra. onCreate reads it before and outside the try blocks, so the intent
     * must carry it.
     */
    private ICCTransactionResponse iccTransactionResponse;
    /**
     * Posted as merchantRefNo only on the "NA" paths; the handler path takes merchantRefNo from
     * the SDK record instead.
     */
    private String refno;
    private RadioGroup radiodevice;
    /**
     * These defaults are replaced by getStringExtra, which gives null for a missing extra;
     * org.json drops a key whose put value is null, so an absent extra means that field is left
     * out of the posted body.
     */
    private String bank_name ="";
    private String tenure = "";
    private String interest = "";
    private String installment = "";
    /**
     * Feeds the token, the Userid field and the checksum on every path.
     */
    private String userId;
    /**
     * Created on the first post and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);

        radiodevice = (RadioGroup) findViewById(R.id.radiodevice);
        details = (Button) findViewById(R.id.details);
        response_txn = (TextView) findViewById(R.id.response_txn);
        fullTxn = (TextView) findViewById(R.id.full_response_txn);

        iccTransactionResponse = (ICCTransactionResponse) getIntent().getSerializableExtra("vo");
        paymentMode = getIntent().getStringExtra("paymentType");
        refno = getIntent().getStringExtra("refno");
        bank_name = getIntent().getStringExtra("bank_name");
        tenure = getIntent().getStringExtra("tenure");
        interest = getIntent().getStringExtra("interest");
        installment = getIntent().getStringExtra("installment");


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TransactionDetails.this);
        // Null when no "username" is stored, and that null then goes into the token and the
        // checksum call.
        userId = preferences.getString("username", null);

        System.out.println("PAYMEMNTMODE " + paymentMode + " | " + bank_name + " |  | " + tenure + " | " + interest + " | " +  installment);

        System.out.println("PAYMEMNTSTATUS " + iccTransactionResponse.getTransactionStatus());
        System.out.println("PAYMEMNTS " + iccTransactionResponse.getReferenceNumber());

        try {

            // A null status makes this call throw a NullPointerException, which leads to the outer
            // catch and its "NA" post.
            if (iccTransactionResponse.getTransactionStatus().equalsIgnoreCase("Approved")) {

                String iccTransactionResponseString = "";


                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The pretty-printed JSON is only for display in response_txn.
                    iccTransactionResponseString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(iccTransactionResponse);
                    try {
                        PaymentInitialization papTransaction = new PaymentInitialization(TransactionDetails.this);
                        // This sits inside the serialization try, so if serialization fails the
                        // details request is never sent; that failure, like one thrown here, goes
                        // on to the outer catch, which tells the user and posts the record.
                        papTransaction.initiateTransactionDetails(handler, iccTransactionResponse.getReferenceNumber(), null, paymentMode, null, "2.0.63");

                    } catch (RuntimeException e) {
                        // Rethrowing sends SDK failures to the outer catch, which posts a fallback
                        // record instead.
                        throw e;
                    }
                } catch (JsonGenerationException e) {
                    throw e;
                } catch (JsonMappingException e) {
                    throw e;
                } catch (IOException e) {
                    throw e;
                }
                // Reached only when both serialization and the details request succeed; the record
                // is posted later from the handler.
                response_txn.setText(iccTransactionResponseString);

            } else {

                String iccTransactionResponseString = "";

                try {
                    ObjectMapper mapper = new ObjectMapper();
                    iccTransactionResponseString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(iccTransactionResponse);
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                response_txn.setText(iccTransactionResponseString);

                System.out.println("RESPONSE CODE " + iccTransactionResponse.getResponseCode());
                System.out.println("RESPONSE MSG " + iccTransactionResponse.getResponseMessage());
                System.out.println("RESPONSE REFERENCE " + refno);




                try {


                    // Gives day/month/year, then 24-hour time, from the device clock, because no
                    // SDK record exists on this path.
                    String TransactionDate = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss").format(Calendar.getInstance().getTime());

                    SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
                    String appToken = sharedPrefHelper.getString("token",null);
                    // The token is derived from the user id and the app token stored under
                    // "token".
                    String AgentToken = MyUtils.token(userId,appToken);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("responseCode", iccTransactionResponse.getResponseCode());
                    jsonObject.put("responseMessage", iccTransactionResponse.getResponseMessage());
                    // "NA" fills the fields that only the SDK details record would supply.
                    jsonObject.put("referenceNumber", "NA");
                    jsonObject.put("rrn", "NA");
                    jsonObject.put("transactionStatus", iccTransactionResponse.getTransactionStatus());
                    jsonObject.put("cardBrand", "NA");
                    jsonObject.put("cardHolderName", "NA");
                    jsonObject.put("cardNumber", "NA");
                    jsonObject.put("cardType", "NA");
                    jsonObject.put("currentBalance", "NA");
                    jsonObject.put("ledgerBalance", "NA");
                    jsonObject.put("merchantId", "NA");
                    jsonObject.put("merchantRefNo", refno);
                    jsonObject.put("paymentMethod", paymentMode);
                    jsonObject.put("terminalSerialNo", "NA");
                    jsonObject.put("transactionDateNTime", TransactionDate.toString());
                    jsonObject.put("Userid", userId);
                    jsonObject.put("Token", AgentToken);
                    jsonObject.put("BankName", bank_name );
                    jsonObject.put("Tenure",  tenure);
                    jsonObject.put("Interest", interest );
                    jsonObject.put("Installment", installment );

                    // The nine fields follow the handler's order: responseCode, merchantRefNo,
                    // rrn, transactionStatus, cardHolderName, cardNumber, merchantId,
                    // paymentMethod, terminalSerialNo. With code C, refno R, status S and mode
                    // Sale this gives "C|R|NA|S|NA|NA|NA|Sale|NA".
                    String concatenate = iccTransactionResponse.getResponseCode()+ "|" + refno + "|" + "NA" + "|" + iccTransactionResponse.getTransactionStatus() + "|" + "NA" + "|" + "NA" + "|" + "NA" + "|" + paymentMode + "|" + "NA";
                    // The same label is the last path segment of the endpoint that
                    // updateTxnDetails posts to.
                    String checksum = "MicroUpdateCashWidhraw";
                    String checksumValue = MyUtils.encryption(checksum, concatenate,userId);
                    jsonObject.put(ContentValue.checksum,checksumValue);



                    updateTxnDetails(jsonObject, String.valueOf(jsonObject));
                } catch (Exception e) {
                    // A failure while building the body only shows a toast, and nothing is posted.
                    Toast.makeText(this, "Exception occured : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            // Reached when the approved branch throws or the status is null; the record is still
            // posted, so the server hears of the attempt.
            Toast.makeText(this, "Exc1 :- "+e.getMessage(), Toast.LENGTH_SHORT).show();

            String iccTransactionResponseString;

            try {
                ObjectMapper mapper = new ObjectMapper();
                iccTransactionResponseString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(iccTransactionResponse);
            } catch (JsonGenerationException e1) {
                e1.printStackTrace();
            } catch (JsonMappingException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }


            System.out.println("RESPONSE CODE " + iccTransactionResponse.getResponseCode());
            System.out.println("RESPONSE MSG " + iccTransactionResponse.getResponseMessage());
            System.out.println("RESPONSE REFERENCE " + refno);



            try {


                String TransactionDate = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss").format(Calendar.getInstance().getTime());

                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
                String appToken = sharedPrefHelper.getString("token",null);
                String AgentToken = MyUtils.token(userId,appToken);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("responseCode", iccTransactionResponse.getResponseCode());
                jsonObject.put("responseMessage", iccTransactionResponse.getResponseMessage());
                jsonObject.put("referenceNumber", "NA");
                jsonObject.put("rrn", "NA");
                // Unlike the declined path, the status is sent as "NA", and the checksum below
                // puts "NA" in the same fourth slot, so body and checksum agree.
                jsonObject.put("transactionStatus", "NA");
                jsonObject.put("cardBrand", "NA");
                jsonObject.put("cardHolderName", "NA");
                jsonObject.put("cardNumber", "NA");
                jsonObject.put("cardType", "NA");
                jsonObject.put("currentBalance", "NA");
                jsonObject.put("ledgerBalance", "NA");
                jsonObject.put("merchantId", "NA");
                jsonObject.put("merchantRefNo", refno);
                jsonObject.put("paymentMethod", paymentMode);
                jsonObject.put("terminalSerialNo", "NA");
                jsonObject.put("transactionDateNTime", TransactionDate.toString());
                jsonObject.put("Userid", userId);
                jsonObject.put("Token", AgentToken);
                jsonObject.put("BankName", bank_name );
                jsonObject.put("Tenure",  tenure);
                jsonObject.put("Interest", interest );
                jsonObject.put("Installment", installment );

                String concatenate = iccTransactionResponse.getResponseCode()+ "|" + refno + "|" + "NA" + "|" + "NA" + "|" + "NA" + "|" + "NA" + "|" + "NA" + "|" + paymentMode + "|" + "NA";
                String checksum = "MicroUpdateCashWidhraw";
                String checksumValue = MyUtils.encryption(checksum, concatenate,userId);
                jsonObject.put(ContentValue.checksum,checksumValue);



                updateTxnDetails(jsonObject, String.valueOf(jsonObject));
            } catch (Exception e1) {
                Toast.makeText(this, "Exception occured : " + e1.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }


        // Requests the details again without the version string. The reply goes to the same
        // handler, so each successful reply posts another update.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    PaymentInitialization papTransaction = new PaymentInitialization(TransactionDetails.this);
                    papTransaction.initiateTransactionDetails(handler, iccTransactionResponse.getReferenceNumber(), null, paymentMode, null, null);

                } catch (RuntimeException e) {
                    Toast.makeText(TransactionDetails.this, "catch1 "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        });

        // Only later button requests see the new mode; the posts from onCreate have already been
        // built, and the handler path takes paymentMethod from the SDK record.
        radiodevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sale) {
                    paymentMode = "Sale";
                } else if (checkedId == R.id.cashpos) {
                    paymentMode = "CashAtPOS";
                } else if (checkedId == R.id.balanceEnquiry) {
                    paymentMode = "BalanceEnquiry";
                } else if (checkedId == R.id.matm) {
                    paymentMode = "MICROATM";
                }
            }
        });


    }

    /**
     * Built during field initialization on the main thread, so messages are handled on the main
     * thread, where the toasts and the progress dialog can run.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // <!-------- For Transaction Details API
            if (msg.what == 1018) {

                List transactions = (List) msg.obj;

                String txnDetails = "";
                try {
                    // Only the first record is used. If serialization fails, txnDetails stays "".
                    txnDetails = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(transactions.get(0));




                } catch (JsonGenerationException e) {
                    Toast.makeText(TransactionDetails.this, "catch2 "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    Toast.makeText(TransactionDetails.this, "catch3 "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Toast.makeText(TransactionDetails.this, "catch4 "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                try {

                    SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(TransactionDetails.this);
                    String appToken = sharedPrefHelper.getString("token",null);
                    String AgentToken = MyUtils.token(userId,appToken);

                    // An empty txnDetails or an unparsable one throws JSONException here, which
                    // reaches "catch 5", and nothing is posted.
                    JSONObject jsonObject = new JSONObject(txnDetails);
                    jsonObject.put("Userid", userId);
                    jsonObject.put("Token", AgentToken);
                    jsonObject.put("BankName", bank_name );
                    jsonObject.put("Tenure",  tenure);
                    jsonObject.put("Interest", interest );
                    jsonObject.put("Installment", installment );

                    // Each getString throws if its key is missing, so the record must contain all
                    // nine fields. For example, code C, ref R, rrn N, status S, holder H, card K,
                    // merchant M, method Sale and serial T give "C|R|N|S|H|K|M|Sale|T".
                    String concatenate = jsonObject.getString("responseCode") + "|" + jsonObject.getString("merchantRefNo")+ "|" + jsonObject.getString("rrn") + "|" + jsonObject.getString("transactionStatus") + "|" + jsonObject.getString("cardHolderName") + "|" + jsonObject.getString("cardNumber") + "|" + jsonObject.getString("merchantId") + "|" + jsonObject.getString("paymentMethod") + "|" + jsonObject.getString("terminalSerialNo");
                    String checksum = "MicroUpdateCashWidhraw";
                    String checksumValue = MyUtils.encryption(checksum, concatenate,userId);
                    jsonObject.put(ContentValue.checksum,checksumValue);

                    // The JSON object with the added fields is what gets posted.
                    updateTxnDetails(jsonObject, txnDetails);

                } catch (JSONException e) {

                    Toast.makeText(TransactionDetails.this, "catch 5 "+ e.getMessage(), Toast.LENGTH_LONG).show();
                }



            }
            // For Transaction Details API -------->

            if (msg.what == 1019) {

                // For 1019 and -1, obj is cast to String and shown as it stands.
                Toast.makeText(TransactionDetails.this, "fail 1"+(String) msg.obj, Toast.LENGTH_LONG).show();

            } else if (msg.what == -1) {

                Toast.makeText(TransactionDetails.this, "fail 2  "+(String) msg.obj, Toast.LENGTH_LONG).show();

            }


        }
    };

    private void updateTxnDetails(JSONObject jsonObject, final String data) {

        // Not cancelable, so the user waits for a reply. Each success, error and exception path
        // below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(TransactionDetails.this);
        progressDialog.setMessage("Updating Data...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Builds the queue on the first call and reuses it afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(TransactionDetails.this);
        }
        RequestQueue queue = requestQueue;
        // Captured before sending, so FinalReport receives the posted body, including token and
        // checksum, not the server's reply.
        final String finaljson = String.valueOf(jsonObject);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://payments.example/api/MicroUpdateCashWidhraw", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    // The match is exact and case-sensitive. A reply without Statuscode throws
                    // JSONException and ends in the catch below.
                    if (jsonObject1.getString("Statuscode").equals("TXN")){




                    Intent intent = new Intent(TransactionDetails.this,FinalReport.class);

                    intent.putExtra("finaljson",finaljson);
                    startActivity(intent);
                    // Finishing here keeps Back from returning to a screen that has already
                    // posted.
                    TransactionDetails.this.finish();

                    }else {
                        // Any other status leaves the user on this screen with the server's
                        // Message text.
                        Toast.makeText(TransactionDetails.this, ""+jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }catch (Exception e){
                    progressDialog.dismiss();
                    Toast.makeText(TransactionDetails.this, "catch"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Toast.makeText(TransactionDetails.this, "error"+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

        };

        // 60 s per attempt and one retry allowed, so the same POST can reach the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers, so no queued request is sent after the activity is
            // gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed has finished this screen, the MicroATM home screen is opened
        // in its place.
        startActivity(new Intent(this, MircoAtmHome.class));

        finish();
    }

}
