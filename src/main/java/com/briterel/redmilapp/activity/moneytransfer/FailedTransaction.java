/*
 * Loads the rejected transfers for the sender stored in default SharedPreferences and lists them
 * in a RecyclerView through PendingAdapter. onCreate reads the user id and sender mobile and then
 * sends a single Volley JSON POST. That request carries a token from SharedPrefHelper and a
 * checksum. Each element of the response's Data array becomes one PendingModel. The request queue
 * is stopped when the activity is destroyed.
 */
package com.briterel.redmilapp.activity.moneytransfer;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.moneytransfer.adapter.PendingAdapter;
import com.briterel.redmilapp.activity.moneytransfer.model.PendingModel;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FailedTransaction extends AppCompatActivity {

    String userId,senderMobile;
    RecyclerView pendingTransactionRecycler;
    ImageView backPressImg;
    /**
     * The list is filled only in the response handler. Since the request is sent once from
     * onCreate, each screen shows one batch.
     */
    ArrayList<PendingModel> myArrayList=new ArrayList();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_transaction);

        register();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FailedTransaction.this);
        userId = sharedPreferences.getString("username", null);
        senderMobile = sharedPreferences.getString("sendermobile", null);

        backPressImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getPendingTransaction();
    }

    private void getPendingTransaction() {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the three
        // dismiss calls below runs: success, parse failure or network error.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        requestQueue = Volley.newRequestQueue(this);
        Map<String, String> map = new HashMap<>();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenn = sharedPrefHelper.getString("token", null);
        String finalToken = MyUtils.token(userId, tokenn);


        map.put("Userid", userId);
        map.put("Token",finalToken);
        map.put("ServiceType","Rejected");
        map.put("SenderNumber",senderMobile);
        // The checksum text repeats the ServiceType and SenderNumber values joined by "|". A
        // sender of "9000000000" gives "Rejected|9000000000", passed to MyUtils.encryption
        // together with the operation name and the user id.
        map.put(ContentValue.checksum, MyUtils.encryption("DMTRejectedTransactionDetails","Rejected|"+senderMobile,userId));
        final JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,"https://api.transferhub.example/api/DMTRejectedTransactionDetails",jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String jsonObj=String.valueOf(response);
                            JSONObject jsonObject  = new JSONObject(jsonObj);
                            String statuscode=jsonObject.getString("Statuscode");
                            // Data is read only when Statuscode is exactly "TXN". Any other code
                            // shows the server's Message. The adapter is still attached in both
                            // cases, so a non-TXN reply leaves an empty list.
                            if(statuscode.equals("TXN")){
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for(int i=0; i<jsonArray.length(); i++){
                                    PendingModel myModel = new PendingModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // The keys, spaces included, are read with getString, which
                                    // throws when a key is missing. The catch below then dismisses
                                    // the dialog without setting an adapter. Any rows parsed
                                    // before the failure stay in the list but are never shown.
                                    String txnAmount = object.getString("Txn Amount");
                                    String status = object.getString("Status");
                                    String senderName = object.getString("sender name");
                                    String receiverName = object.getString("Receiver name");
                                    String txnId = object.getString("YBL Txn ID");
                                    // This local senderMobile hides the field of the same name, so
                                    // each row keeps the mobile number the server sent for it.
                                    String senderMobile = object.getString("sender mobile");
                                    String channelRefNo = object.getString("Channelpartner Refno");

                                    myModel.setAmount(txnAmount);
                                    myModel.setStatus(status);
                                    myModel.setSenderName(senderName);
                                    myModel.setBeneName(receiverName);
                                    myModel.setTransactionId(txnId);
                                    myModel.setSenderMobile(senderMobile);
                                    myModel.setChannelRefNo(channelRefNo);
                                    myArrayList.add(myModel);
                                }
                            }else{
                                String massage = jsonObject.getString("Message");
                                Toast.makeText(FailedTransaction.this, ""+massage, Toast.LENGTH_SHORT).show();
                            }
                            // The adapter and the vertical layout manager are set only after the
                            // whole array has been parsed, so the list appears in one step.
                            progressDialog.dismiss();
                            PendingAdapter myAdapter = new PendingAdapter(FailedTransaction.this, myArrayList);
                            LinearLayoutManager manager = new LinearLayoutManager(FailedTransaction.this, LinearLayoutManager.VERTICAL, false);
                            pendingTransactionRecycler.setLayoutManager(manager);
                            pendingTransactionRecycler.setAdapter(myAdapter);
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the dialog and show a message; the list stays empty.
                progressDialog.dismiss();
                Toast.makeText(FailedTransaction.this, "Unable to load transactions. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue may be null if onCreate never reached the request. Stopping it halts the
        // queue's dispatchers, so queued work is not run after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void register() {
        backPressImg = findViewById(R.id.backPressImg);
        pendingTransactionRecycler = findViewById(R.id.pendingTransactionRecycler);
    }
}
