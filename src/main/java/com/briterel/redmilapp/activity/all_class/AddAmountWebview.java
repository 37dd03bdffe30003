/*
 * Hosts a payment page in a WebView and decides what happens once that page reaches the
 * payment-success address. The "from" extra picks the flow: for "addmoney", reaching that page
 * forwards the order, transaction, mode, surcharge and credit amount to PaymentSuccessFailure. For
 * any other value, it asks the server for the order's payment details and then shows a failure
 * popup, a message dialog for the "Fintech plan" package, or a success popup that collects
 * delivery details and posts them back. Both server calls share one lazily created Volley queue,
 * which is stopped in onDestroy, and the loading dialog shown in onCreate is dismissed by the
 * WebView client when a page finishes.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAmountWebview extends AppCompatActivity {
    WebView finalpaymentWebView;

    ProgressDialog progressDialog;
    /**
     * Filled from intent extras in onCreate, and which ones get set depends on the "from" extra;
     * responseStatus is written only by the payment-details response.
     */
    String checkFromWhere, txnId, orderID, loadUrl, mode, surchargefee, responseStatus, userId, creditAmount;
    /**
     * Delivery language picked in the success popup; it is reset to "Hindi" every time that popup
     * is built, to match the preselected radio button.
     */
    String language = "";
    /**
     * Only the non-"addmoney" branch reads this from the intent, so in the "addmoney" flow it
     * keeps its initial value.
     */
    String  PackageName ="";
    private RequestQueue requestQueue;

    /**
     * Built on first use from the application context and then reused by both POST calls; once
     * onDestroy clears the field, another call would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and drops the reference, so requests still queued are not
        // sent once the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_amount_webview);
        finalpaymentWebView = (WebView) findViewById(R.id.finalpaymentWebView);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(AddAmountWebview.this);
        // The stored user id under "username" is null if nothing was saved; it goes into the
        // token, the checksums and both request bodies.
        userId = prefs.getString("username", null);

        checkFromWhere = getIntent().getStringExtra("from");
        // "addmoney" needs the transaction, mode, surcharge and credit amount for the success
        // screen; the other flow only needs the URL, the order and the package name for the
        // details lookup.
        if (checkFromWhere.equalsIgnoreCase("addmoney")) {
            txnId = getIntent().getStringExtra("transactionid");
            orderID = getIntent().getStringExtra("orderid");
            loadUrl = getIntent().getStringExtra("url");
            mode = getIntent().getStringExtra("mode");
            surchargefee = getIntent().getStringExtra("surcharge");
            creditAmount = getIntent().getStringExtra("credit_amount");
        } else {
            loadUrl = getIntent().getStringExtra("url");
            orderID = getIntent().getStringExtra("orderid");
          PackageName =  getIntent().getStringExtra("PackageName");
        }

        try {
            System.out.println("My URL " + loadUrl);

            finalpaymentWebView.getSettings().setLoadsImagesAutomatically(true);
            finalpaymentWebView.getSettings().setJavaScriptEnabled(true);
            finalpaymentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // Loading is asynchronous and page callbacks arrive on this UI thread after onCreate
            // returns, so the client set further down still receives onPageFinished for this first
            // load.
            finalpaymentWebView.loadUrl(loadUrl);

            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setTitle("Loading....");
            progressDialog.setMessage("Please wait while preparing..");
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            // The dialog cannot be cancelled by the user; the only thing that closes it is
            // onPageFinished in MyWebViewClient.
            progressDialog.setCancelable(false);
            progressDialog.show();

            finalpaymentWebView.setWebViewClient(new MyWebViewClient(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows its own blocking dialog, posts the user, a derived token, the order id and a checksum,
     * then picks a popup from the returned Status; each outcome path dismisses the dialog,
     * including the error listener and parse failures.
     */
    private void getPaymentDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        progressDialog.setMessage("While getting payment details");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue queue = getRequestQueue();

        SharedPrefHelper helper = new SharedPrefHelper(AddAmountWebview.this);
        String authToken = helper.getString("token", null);

        // The Token field holds the value MyUtils.token derives from the user id and the stored
        // auth token, not the stored token itself.
        String my_token = MyUtils.token(userId, authToken);

        Map<String, String> postData2 = new HashMap<>();
        postData2.put("UserId", userId);
        postData2.put("Token", my_token);
        postData2.put("OrderId", orderID);
        // The checksum covers the endpoint name, the order id and the user id, so those three must
        // match what is sent.
        postData2.put(ContentValue.checksum, MyUtils.encryption("ViewOnlinePaymentDetails", orderID, userId));

       final   JSONObject parameters = new JSONObject(postData2);

        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop-portal.example/api/ViewOnlinePaymentDetails",
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            System.out.println("SUCCESS RESULT " + response);
                            JSONArray dataArr = jsonObject.getJSONArray("Data");
                            // Each entry overwrites responseStatus, so only the last element
                            // counts; for example, Data with Status "Failed" then "Success" is
                            // treated as Success.
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject obj = dataArr.getJSONObject(i);
                                responseStatus = obj.getString("Status");
                            }

                            if (responseStatus.equalsIgnoreCase("Success")){
                                // For this package, a successful payment shows the server's
                                // Message in a dialog instead of the delivery-details form.
                                if (PackageName.equalsIgnoreCase("Fintech plan")){

                                    CommonFun.Companion.ErrorAlertDialog(AddAmountWebview.this,"Message",jsonObject.getString("Message"));
                                }else {
                                    showPopUpScreenSuccess();

                                }

                            }else{
                                showPopUpScreenFailed();
                            }

                            progressDialog.dismiss();

                        } catch (Exception e) {
                            // A missing "Data" or "Status" key lands here: no popup is shown and
                            // only the dialog is closed.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddAmountWebview.this, "Something went wrong " + error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
        };

        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        queue.add(objectRequest);
    }

    /**
     * Both the OK button and the close card open maindrawer and dismiss the popup; because the
     * popup is not cancelable, these are the only ways out of it.
     */
    private void showPopUpScreenFailed() {
        final AlertDialog alertDialog = new AlertDialog.Builder(AddAmountWebview.this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
        final Button ok_Btn = (Button) dialogView.findViewById(R.id.ok_Btn);
        final CardView close = (CardView) dialogView.findViewById(R.id.close);
        final TextView transactionStatus = (TextView) dialogView.findViewById(R.id.transactionStatus);
        final TextView transactionMessage = (TextView) dialogView.findViewById(R.id.transactionMessage);

        transactionStatus.setText("Failed");
        transactionMessage.setText("Transaction Failed");

        ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddAmountWebview.this, maindrawer.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddAmountWebview.this, maindrawer.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * The popup has two stages: first the l1 block with a continue button, then, after continue is
     * tapped, the hidden delivery form in linear with a Submit button.
     */
    private void showPopUpScreenSuccess() {
        final AlertDialog alertDialog = new AlertDialog.Builder(AddAmountWebview.this).create();
        // A transparent window background lets only the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        View dialogView = getLayoutInflater().inflate(R.layout.subscription_success, null);
        final Button continue_btn = (Button) dialogView.findViewById(R.id.continue_btn);

        final LinearLayout l1 = (LinearLayout) dialogView.findViewById(R.id.l1);
        l1.setVisibility(View.VISIBLE);

        final LinearLayout linear = (LinearLayout) dialogView.findViewById(R.id.linear);
        final EditText name = (EditText) dialogView.findViewById(R.id.name);
        final EditText contactNo = (EditText) dialogView.findViewById(R.id.contactNo);
        final EditText address = (EditText) dialogView.findViewById(R.id.address);
        final EditText address2 = (EditText) dialogView.findViewById(R.id.address1);
        final EditText city = (EditText) dialogView.findViewById(R.id.city);
        final EditText state = (EditText) dialogView.findViewById(R.id.state);
        final EditText pincode = (EditText) dialogView.findViewById(R.id.pincode);

        final Button confirmbutton = (Button) dialogView.findViewById(R.id.confirmbutton);

        RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.language_grp);
        RadioButton radioButtonHindi = (RadioButton) dialogView.findViewById(R.id.radio_hindi);
        RadioButton radioButtonEnglish = (RadioButton) dialogView.findViewById(R.id.radio_english);
        radioButtonHindi.setChecked(true);
        language = "Hindi";

        confirmbutton.setText("Submit");
        linear.setVisibility(View.GONE);

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l1.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two language radio ids change the choice; any other id leaves the
                // previous value.
                switch(checkedId){
                    case R.id.radio_english:
                        language = "English";
                        break;
                    case R.id.radio_hindi:
                        language = "Hindi";
                        break;
                }
            }
        });

        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and the first failing field gets the error; only
                // emptiness is tested after trimming, while the length checks use the raw text, so
                // a 9-digit contact number or a 5-digit pincode is rejected.
                if (name.getText().toString().trim().equalsIgnoreCase("")){
                    name.setError(getString(R.string.required));
                }else if (contactNo.getText().toString().trim().equalsIgnoreCase("")){
                    contactNo.setError(getString(R.string.required));
                }else if (contactNo.getText().toString().length()<10){
                    contactNo.setError(getString(R.string.required));
                }else if (address.getText().toString().trim().equalsIgnoreCase("")){
                    address.setError(getString(R.string.required));
                }else if (address2.getText().toString().trim().equalsIgnoreCase("")){
                    address2.setError(getString(R.string.required));
                }else if (city.getText().toString().trim().equalsIgnoreCase("")){
                    city.setError(getString(R.string.required));
                }else if (state.getText().toString().trim().equalsIgnoreCase("")){
                    state.setError(getString(R.string.required));
                }else if (pincode.getText().toString().trim().equalsIgnoreCase("")){
                    pincode.setError(getString(R.string.required));
                }else if (pincode.getText().toString().length()<6){
                    pincode.setError(getString(R.string.required));
                }
                else {
                    // The raw, untrimmed text of each field is sent along with the current
                    // language choice.
                    sendDeliveryDetails(name.getText().toString(), contactNo.getText().toString(),
                            address.getText().toString(), address2.getText().toString(),
                            city.getText().toString(), state.getText().toString(),
                            pincode.getText().toString(), language);
                }

            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Posts the delivery form; a "TXN" status returns to maindrawer and finishes this activity,
     * while any other status shows the server message and leaves the popup open for another try.
     */
    private void sendDeliveryDetails(final String name, final String contactNo,
                                     final String address, final String address2, final String city,
                                     final String state, final String pincode, final String language) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        SharedPrefHelper helper = new SharedPrefHelper(this);
        String authToken = helper.getString("token", null);

        String my_token = MyUtils.token(userId, authToken);

        Map<String, String> postData2 = new HashMap<>();
        postData2.put("UserId", userId);
        postData2.put("Token", my_token);
        postData2.put("UserNmae", name);
        postData2.put("ContactNo", contactNo);
        postData2.put("Address1", address);
        postData2.put("Address2", address2);
        postData2.put("City", city);
        postData2.put("State", state);
        postData2.put("Pincode", pincode);
        postData2.put("Language", language);
        // The checksum input is the fields joined by "|" in a fixed order; for example
        // "A|9876543210|L1|L2|C|S|110001|Hindi". Changing the order or the separator changes the
        // checksum.
        postData2.put("checksum", MyUtils.encryption("InsertDeliveryDetailsforUsers", name+"|"+contactNo+
                "|"+address+"|"+address2+ "|"+city+"|"+state+"|"+pincode+"|"+language, userId));

        // final parameters json object
        final JSONObject parameters = new JSONObject(postData2);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop-portal.example/api/InsertDeliveryDetailsforUsers",
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // The comparison is exact and case-sensitive, so only the literal
                            // "TXN" counts as success.
                            if (jsonObject.getString("Statuscode").equals("TXN")) {

                                progressDialog.dismiss();

                                Intent intent = new Intent(AddAmountWebview.this, maindrawer.class);
                                startActivity(intent);
                                // Finishing here matters because onBackPressed is empty, so this
                                // screen cannot be left by the back key.
                                finish();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AddAmountWebview.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(AddAmountWebview.this, "Something went wrong " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        queue.add(objectRequest);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }


    /**
     * Runs on every page load in the WebView, dismisses the loading dialog, and checks the
     * finished URL against the success address for the current flow.
     */
    class MyWebViewClient extends WebViewClient {

        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // This runs for every page that finishes; dismissing a dialog that is no longer
                // showing does nothing, so later pages are harmless.
                progressDialog.dismiss();
                if (checkFromWhere.equalsIgnoreCase("addmoney")) {
                    String payment_success = "http://shop-portal.example/payment-success.aspx";
                    // The comparison is a whole-string, case-insensitive match, so the same
                    // address with a query string or a different scheme does not trigger the
                    // success screen.
                    if (url.equalsIgnoreCase(payment_success)) {
                        Intent paymentSuccess = new Intent(AddAmountWebview.this, PaymentSuccessFailure.class);
                        paymentSuccess.putExtra("orderid", orderID);
                        paymentSuccess.putExtra("txnId", txnId);
                        paymentSuccess.putExtra("mode", mode);
                        paymentSuccess.putExtra("surcharge", surchargefee);
                        paymentSuccess.putExtra("credit_amount",creditAmount);
                        // This activity is not finished here and stays beneath the success screen.
                        startActivity(paymentSuccess);
                    }

                } else {
                    final String thankYouUrl = "http://shop-portal.example/payment-success.aspx";
                    if (url.equalsIgnoreCase(thankYouUrl)) {
                        // Each time the success address finishes loading, a new payment-details
                        // request and dialog are started.
                        getPaymentDetail();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
