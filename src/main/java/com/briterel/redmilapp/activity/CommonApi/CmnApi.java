/*
 * Wraps four backend calls behind callbacks: operator surcharge lookup, wallet balance, FAQ list
 * and commission chart. Each call posts a JSON body and hands the parsed result to a listener
 * supplied by the caller. The three Volley calls share one lazily created queue, while the
 * commission chart goes through Retrofit. Every body carries a ContentValue.checksum field made by
 * MyUtils.encryption from the endpoint name, a request value and either the user id or "NA". A
 * reply counts as success only when Statuscode is "TXN", or ContentValue.successful for the chart;
 * otherwise no listener is called. ProgressShow and HideProgress share progressDialogCmn, so each
 * HideProgress must follow a ProgressShow on the same instance.
 */
package com.briterel.redmilapp.activity.CommonApi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.activity.side_bar.PR_Download;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class CmnApi implements CommApiInterface {
    /**
     * Set on each surcharge call, but the response callback uses the method parameter, so this
     * field only keeps the listener that was passed most recently.
     */
    ComApiData comApiData = null;
    /**
     * Set on each balance call and read back by that call's response callback. If two balance
     * calls overlap on one instance, both replies reach the listener that was stored last.
     */
    WalletInterface walletInterface=null;
    /**
     * Replaced by every ProgressShow and dismissed by HideProgress. It stays null until the first
     * ProgressShow, so calling HideProgress before then throws a NullPointerException.
     */
    private ProgressDialog progressDialogCmn;
    private static RequestQueue sharedRequestQueue;

    /**
     * The queue is built once, from the application context, so it is not tied to any single
     * Activity; every CmnApi instance then reuses it. The method is synchronized so that two
     * threads making the first call at once create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Activity context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void getSurchargefromApi(Activity context, String id, String opId, ComApiData comApiData, String type) {
        try {
            ProgressShow(context);
            this.comApiData = comApiData;
            // Takes the stored "token" preference, or null if it is absent, and passes it with the
            // user id through MyUtils.token.
            String token = MyUtils.token(id, new SharedPrefHelper(context).getString("token", null));
            RequestQueue requestQueue = getRequestQueue(context);
            final String url = "https://api.paygate.example/api/GetCommissionSurchargeOperatorwise";
            Map<String, String> postParam= new HashMap<String, String>();
            postParam.put("UserId", id);
            postParam.put("Token", token);
            postParam.put("OpId", opId);
            // The checksum combines the endpoint name, the operator id and the user id.
            postParam.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise",opId,id));
            JSONObject jsonObj = new JSONObject(postParam);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest( Request.Method.POST, url,jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("RESPONSE " + response);
                    // The dialog is hidden before parsing, so it closes even if the body turns out
                    // to be malformed.
                    HideProgress(context);
                    try {
                        String result = String.valueOf(response);
                        JSONObject jsonObject = new JSONObject(result);
                        String Statuscode = jsonObject.getString("Statuscode");
                        String Message = jsonObject.getString("Message");
                        if (Statuscode.equals("TXN")) {
                            // If Data is empty, getJSONObject(0) throws a JSONException, which the
                            // catch below only prints; the caller's listener is not called.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // only the first entry carries the surcharge
                            JSONObject object = jsonArray.getJSONObject(0);
                            String sur = object.getString("Sur");
                            String surtype = object.getString("Surtype");
                            // The tag is matched without regard to case, and the ContentValue
                            // constant, not the caller's spelling, is passed on. Any other tag
                            // shows a toast and gets no surcharge.
                            if (type.equalsIgnoreCase(ContentValue.pan_verifiy)) {
                                comApiData.getSurcharge(surtype, sur, ContentValue.pan_verifiy);
                            }else if(type.equalsIgnoreCase(ContentValue.account_verifiy)){
                                comApiData.getSurcharge(surtype, sur, ContentValue.account_verifiy);
                            }
                            else if(type.equalsIgnoreCase(ContentValue.hdfc_acc_open)){
                                comApiData.getSurcharge(surtype, sur, ContentValue.hdfc_acc_open);
                            }
                            else{
                                Toast.makeText(context, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-TXN status is only logged, so the caller receives nothing and
                            // must not wait for a callback.
                            Log.e("Value", String.valueOf(response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    HideProgress(context);
                    Toast.makeText(context, "Something Network Issue", Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            // Adding request to request queue
            requestQueue.add(jsonObjReq);
            // Sets a 100000 ms (100 s) timeout, with Volley's default retry count and backoff
            // multiplier.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            //Here you set your max time and number of retry
            jsonObjReq.setRetryPolicy(retryPolicy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getWalletBalfromApi(Activity context, String id, WalletInterface walletInterface,String type) {
        this.walletInterface = walletInterface;
        // Uses a local dialog rather than progressDialogCmn, so a balance call does not replace or
        // dismiss a dialog opened through ProgressShow.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String token = MyUtils.token(id, new SharedPrefHelper(context).getString("token", null));
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = "https://api.paygate.example/api/Getbalance";
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("Userid", id);
        postParam.put("Token", token);
        // The balance endpoint takes no operator, so the middle checksum argument is empty.
        postParam.put(ContentValue.checksum, MyUtils.encryption("Getbalance","",id));
        JSONObject jsonObj = new JSONObject(postParam);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = String.valueOf(response);
                    JSONObject jsonObject = new JSONObject(result);
                    String Statuscode = jsonObject.getString("Statuscode");
                    if (Statuscode.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Every Data entry overwrites the two preferences and triggers its own
                        // callback, so the last entry wins. An empty array closes the dialog and
                        // calls nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String MainBal = object.getString("MainBal");
                            String AdBal = object.getString("AdBal");
                            String Reward = object.getString("Reward");
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = preferences.edit();
                            // "#.##" keeps at most two decimals and drops trailing zeros. For
                            // example, "1234.567" becomes "1234.57", "50.10" becomes "50.1" and
                            // "12.00" becomes "12". A value that is not numeric throws
                            // NumberFormatException, which the catch below handles by closing the
                            // dialog.
                            DecimalFormat decimalFormat = new DecimalFormat("#.##");
                            editor.putString("cashwallet", "" + decimalFormat.format(Double.parseDouble(MainBal)));
                            editor.putString("advancewallet", "" + decimalFormat.format(Double.parseDouble(AdBal)));
                            // commit writes synchronously, so listeners that read "cashwallet" or
                            // "advancewallet" in getBalance already see the new values.
                            editor.commit();
                            // Balances are saved whatever the tag is. Only the pan, account and
                            // aadhaar tags reach the listener, and they pass on the caller's
                            // original type string.
                            if (type.equalsIgnoreCase(ContentValue.pan_verifiy)) {
                                CmnApi.this.walletInterface.getBalance(decimalFormat.format(Double.parseDouble(MainBal)),decimalFormat.format(Double.parseDouble(AdBal)),type);
                            }else if(type.equalsIgnoreCase(ContentValue.account_verifiy)){
                                CmnApi.this.walletInterface.getBalance(decimalFormat.format(Double.parseDouble(MainBal)),decimalFormat.format(Double.parseDouble(AdBal)),type);
                            }
                           else if (type.equalsIgnoreCase(ContentValue.aadhaar_verifiy)) {
                                CmnApi.this.walletInterface.getBalance(decimalFormat.format(Double.parseDouble(MainBal)),decimalFormat.format(Double.parseDouble(AdBal)),type);
                            }
                           else{
                                Toast.makeText(context, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The dialog also closes on a non-TXN status, but no balance is delivered.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjReq);
        // Sets a 1000000 ms timeout, ten times the surcharge value, with the default retries and
        // backoff.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(1000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        //Here you set your max time and number of retry
        jsonObjReq.setRetryPolicy(retryPolicy);
    }
    @Override
    public void ProgressShow(Activity context){
        progressDialogCmn = new ProgressDialog(context);
        progressDialogCmn.setMessage("Loading...");
        progressDialogCmn.show();
        progressDialogCmn.setCancelable(false);
    }
    @Override
    public void HideProgress(Activity ctx){
        progressDialogCmn.dismiss();
    }
    /**
     * Fetches the questions and answers for a service and passes them as FAQModel objects to
     * faqListener.
     */
    public void faq(Activity context, String serviceidd, FAQ faqListener){
        ProgressShow(context);
        RequestQueue requestQueue = getRequestQueue(context);
        final String url =  "https://api.paygate.example/api/ViewFQL";
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("ServiceId", serviceidd);
        // This endpoint has no user, so "NA" takes the user-id place in the checksum.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL",serviceidd,"NA"));
        JSONObject jsonObj = new JSONObject(postParam);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = String.valueOf(response);
                    JSONObject jsonObject = new JSONObject(result);
                    String Statuscode = jsonObject.getString("Statuscode");
                    if(Statuscode.equals("TXN"))
                    {
                        HideProgress(context);
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> model=new ArrayList<>();
                        // An empty Data array still reaches the listener, as an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            FAQModel faq=new FAQModel();
                            JSONObject object=jsonArray.getJSONObject(i);
                            String Question=object.getString("Question");
                            String Answer=object.getString("Answer");
                            faq.setQues(Question);
                            faq.setAns(Answer);
                            model.add(faq);

                        }
                        faqListener.FaqList(model);
                    }
                    else {
                        // On a non-TXN status only the dialog is hidden, and faqListener is not
                        // called.
                        HideProgress(context);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HideProgress(context);

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HideProgress(context);
            }
        }){
        };
        // No retry policy is set here, so this request uses the queue's default.
        requestQueue.add(jsonObjReq);
    }
    /**
     * Requests a commission sheet for a package. For the "myteam" type it opens it in PR_Download;
     * for any other type it hands the Data string to commisionPdf.
     */
    public void getCommisionChart(Activity ctx,String plan_name,String type,CommonInf commisionPdf){
        ProgressShow(ctx);
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("Package",plan_name);
        jsonBody.addProperty("type",type);
        // The checksum value joins the package and type with a bar. For example, plan "Gold" with
        // type "myteam" gives "Gold|myteam".
        jsonBody.addProperty(ContentValue.checksum,MyUtils.encryption("DistributerSheet",plan_name+"|"+type,"NA"));
        RetrofitClient.getInstance().getApi().fetchCommission(jsonBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Retrofit returns a null body for responses that are not successful HTTP replies,
                // and that case goes to the generic toast below.
                if (response.body() != null) {
                    HideProgress(ctx);
                    try {
                        String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String Statuscode = jsonObject.getString("Statuscode");
                        if (Statuscode.equalsIgnoreCase(ContentValue.successful)) {
                            if (type.equalsIgnoreCase("myteam")) {
                                // An empty Data string means there is no sheet, so the user gets a
                                // toast instead of an empty viewer.
                                if (!jsonObject.getString("Data").equalsIgnoreCase("")) {
                                    Intent intent = new Intent(ctx, PR_Download.class);
                                    intent.putExtra("pdfUrl", jsonObject.getString("Data"));
                                    intent.putExtra("from", "commision_sheet");
                                    ctx.startActivity(intent);
                                }else {
                                    Toast.makeText(ctx, "Commission Chart not found !!!", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // CommonInf gives pdf_commission an empty default, so this does
                                // nothing unless the caller overrides it.
                                commisionPdf.pdf_commission(jsonObject.getString("Data"));
                            }
                        }
                        else {
                            HideProgress(ctx);
                            Toast.makeText(ctx, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HideProgress(ctx);
                    try {
                        Toast.makeText(ctx, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(ctx, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                HideProgress(ctx);
                Toast.makeText(ctx, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Gets the complete parsed list once per successful FAQ request.
     */
    public static interface FAQ
    {
        void FaqList(ArrayList<FAQModel> faqlist);
    }
    /**
     * pdf_commission is a default no-op, so callers that only use the "myteam" type need not
     * implement it.
     */
    public static interface CommonInf
    {
        default void pdf_commission(String url)
        {}
    }
}
