/*
 * Runs the advance wallet screen: on creation it requests FAQ entries, the advance balance, the
 * last 30 days of advance-wallet passbook entries and the user's relationship-manager record, all
 * through one lazily built Volley queue that onDestroy stops. Most payloads carry the user id and
 * a token built by MyUtils.token, and each payload built here carries a checksum from
 * MyUtils.encryption over the API method name and selected fields. The relationship-manager
 * response fills BHID, BHName and BHMobile, which the request-limit and payback buttons read. With
 * no usable BHName those buttons open a franchise application flow; otherwise they open a form
 * that either sends a limit request through Retrofit or hands a prepared payback payload to
 * OrderBrandingPayment. The remaining public methods are click handlers that start other screens.
 */
package com.briterel.redmilapp.activity.wallet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.Insuarnace;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.fixed_deposit.FixedDeposit_Home;
import com.briterel.redmilapp.activity.gold.GoldInvestment;
import com.briterel.redmilapp.activity.loan.CommercialLoan;
import com.briterel.redmilapp.activity.loan.HomeLoan;
import com.briterel.redmilapp.activity.loan.InstantLoan;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.passbook.SeeMorePassbookActivity;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AdvancePaymentwallet extends AppCompatActivity {


    ImageView Imageback;
    TextView headername;
    View include;
    EditText filter;
    /**
     * total shows the advance balance set by getwalletbal; see_more opens the full passbook for
     * the same date window.
     */
    TextView total,see_more;
    /**
     * Today's date as yyyy-MM-dd, sent as ToDate in the passbook request and passed to the
     * see-more screen.
     */
    String currentDate;
    SimpleDateFormat format;

    RecyclerView passbookRecyclerview;
    /**
     * Rows shown in the passbook list. No shown code clears it, so every getPassBook response
     * appends to what is already there.
     */
    ArrayList<PassbookModel> passbookModelArrayList = new ArrayList<>();

    /**
     * The day 30 days before currentDate, in the same yyyy-MM-dd form, used as FromDate.
     */
    String fromDate;

    private RecyclerView recyclarView;
    /**
     * Created once by setList on the first non-empty FAQ response and null before that, which is
     * why the filter watcher checks it.
     */
    private FAQAdapter adapter;
    /**
     * Distinct Transaction_date strings in order of first appearance. The contains check before
     * each add keeps every date in it exactly once.
     */
    ArrayList<String> datelist = new ArrayList<>();
    /**
     * Shared progress dialog used by getPassBook and inSurance; their callbacks read this field
     * when the response arrives. The other loaders use their own local dialogs.
     */
    ProgressDialog pDialog;
    /**
     * userId comes from the default preferences key "username" and may be null if it was never
     * saved; finalToken is built in onCreate and rebuilt in getRMDetails.
     */
    String finalToken,userId;
    /**
     * The list the FAQ adapter holds. setList replaces its contents in place, so the adapter keeps
     * the same list reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * BHID, BHMobile and BHName stay null until getRMDetails gets a successful response with a
     * non-empty Data array.
     */
    private String BHID;
    private String BHMobile;
    private String BHName;

    /**
     * Passed to the see-more screen; getPassBook's parameter of the same name shadows it inside
     * that method.
     */
    String filterBy = "All";
    /**
     * city and area are set when the franchise dialog is submitted and read afterwards by
     * applyForFranchise.
     */
    private String city;
    private String area;
    /**
     * "NA" means no franchise type was picked; the submit handler refuses to send while it holds
     * this value. Once a radio button sets it, the choice stays for later openings of the dialog.
     */
    private String franchise = "NA";
    /**
     * Built on first use by getRequestQueue and released in onDestroy.
     */
    private RequestQueue requestQueue;


    /**
     * Finds the views, builds the token, then starts the FAQ, balance and passbook loads, each
     * with its own progress dialog. An exception anywhere inside the try is printed and the rest
     * of that block is skipped. getRMDetails sits outside the try, so it still runs in that case.
     */
    @SuppressLint("Recycle")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_paymentwallet);

        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        see_more = findViewById(R.id.see_more);
        recyclarView = findViewById(R.id.recyclarView);
        passbookRecyclerview = findViewById(R.id.passbookRecyclerview);
        filter = findViewById(R.id.filter);

        headername.setText("Advance Wallet");
        total= findViewById(R.id.total);

//        get user id
        userId=  PreferenceManager.getDefaultSharedPreferences(AdvancePaymentwallet.this).getString("username",null);
        // The saved token is combined with userId by MyUtils.token; every request in this class
        // that sends Token uses this result or a fresh copy of it.
        String token = new SharedPrefHelper(this).getString("token", null);
        finalToken = MyUtils.token(userId, token);
        try {
            faq();
            getwalletbal();
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing before the first FAQ response arrives is ignored because no adapter
                    // exists yet.
                    if (adapter != null) {
                        // Each change forwards the full current text to the FAQ adapter's filter,
                        // so the list narrows as the user types.
                        adapter.getFilter().filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

//        get date
            Date c = Calendar.getInstance().getTime();
            // Locale.US keeps the digits and separators ASCII whatever the device locale is, so
            // the dates match the yyyy-MM-dd form sent to the server.
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            currentDate = format.format(c);

            // Minusing 30 days to current date
            Calendar cal = Calendar.getInstance();
            cal.setTime(c);
            // Going back on DAY_OF_YEAR crosses month and year boundaries, so a date early in
            // January gives a fromDate in the previous December.
            cal.add(Calendar.DAY_OF_YEAR, -30);
            Date cDateMinusMonth = cal.getTime();
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            fromDate = format.format(cDateMinusMonth);

            Log.e("S",currentDate);


            // The see-more screen gets the same window, user id and filter as the inline list,
            // plus a label naming the wallet.
            see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AdvancePaymentwallet.this,SeeMorePassbookActivity.class);
                    intent.putExtra("from",fromDate);
                    intent.putExtra("to",currentDate);
                    intent.putExtra("userid",userId);
                    intent.putExtra("filter",filterBy);
                    intent.putExtra("cash_passbook","Advance Wallet");
                    startActivity(intent);
                }
            });

            // The first load always uses the "All" filter.
            getPassBook("All");

        }catch (Exception e){
            e.printStackTrace();
        }

        getRMDetails();

    }

    /**
     * Lazily creates one queue shared by every Volley request here. If it is called again after
     * onDestroy has nulled the field, a new queue is created.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AdvancePaymentwallet.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and drops the reference, so queued work is not processed
        // for a destroyed screen.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    //    passbook
    private void getPassBook(String filterBy) {


        Log.e("HH",filterBy);
        // The dialog is not cancelable, so the user waits until a success, failure, error or parse
        // exception dismisses it; every branch below does.
        pDialog = new ProgressDialog(AdvancePaymentwallet.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        String url = "https://api.paymentshub.example/api/GetUserBalanceSummary";
        RequestQueue queue = getRequestQueue();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("Userid", userId);
        postParam.put("Token", finalToken);
        postParam.put("WalletType", "Advance Wallet");
        postParam.put("FromDate", fromDate);
        postParam.put("ToDate", currentDate);
        postParam.put("FilterBy", filterBy);
        // The checksum data is the wallet name, filter and both dates joined with "|", for example
        // "Advance Wallet|All|<fromDate>|<currentDate>".
        postParam.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Advance Wallet|"+filterBy+"|"+fromDate+"|"+currentDate, userId));
        JSONObject parameters = new JSONObject(postParam);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // Only Statuscode "TXN" counts as success; any other code just closes the
                        // dialog and leaves the list as it was.
                        if (jsonObject.getString("Statuscode").equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // First pass: record each Transaction_date not already in datelist.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PassbookModel passbookModel = new PassbookModel();
                                String date = jsonArray.getJSONObject(i).getString("Transaction_date");
                                if (!datelist.contains(date)) {
                                    datelist.add(date);
                                }
                            }

                            // Second pass: each record's date appears in datelist exactly once, so
                            // the inner scan matches a single index and every record is appended
                            // exactly once, in response order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("Id");
                                String title = object.getString("Title");
                                String amount = object.getString("Amount");
                                String crdr = object.getString("Credit/Debit");
                                String client = object.getString("Client");
                                String transaction_date = object.getString("Transaction_date");
                                String img = object.getString("Img");


                                for (int j = 0; j < datelist.size(); j++) {

                                    if (datelist.get(j).equals(transaction_date)){
                                        PassbookModel passbookModel = new PassbookModel();

                                        passbookModel.setTransaction_date(transaction_date);
                                        passbookModel.setId(id);
                                        passbookModel.setTitle(title);
                                        passbookModel.setAmount(amount);
                                        passbookModel.setCrdr(crdr);
                                        passbookModel.setClient(client);
                                        passbookModel.setImg(img);
                                        passbookModelArrayList.add(passbookModel);

                                        // A new adapter and layout manager are attached after each
                                        // appended row; the list rendered after the last row holds
                                        // every row collected so far.
                                        PassbookAdapter passbookAdapter = new PassbookAdapter(passbookModelArrayList, AdvancePaymentwallet.this,2,"advance");
                                        @SuppressLint("WrongConstant") LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdvancePaymentwallet.this, LinearLayoutManager.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(linearLayoutManager);
                                        passbookRecyclerview.setAdapter(passbookAdapter);
                                    }

                                }
                            }


                        } else {
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }, error -> pDialog.dismiss()) {

        };
        queue.add(jsonObjectRequest);
    }

    //  FAQS Recyclear View
    private void faq() {
        // A local dialog, so this load does not replace the shared pDialog field that getPassBook
        // uses at the same time.
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        String url = "https://api.paymentshub.example/api/ViewFQL";
        RequestQueue queue = getRequestQueue();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("ServiceId", "119");
        // This request sends no user data; the checksum uses the same ServiceId as its data and
        // "NA" where the other calls pass the user id.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "119", "NA"));
        JSONObject parameters = new JSONObject(postParam);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        if (jsonObject.getString("Statuscode").equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // Builds a fresh list from each entry's Question and Answer; setList
                            // then copies it into mFaqList.
                            ArrayList<FAQModel> faqList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FAQModel model = new FAQModel();
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                String ques = dataObject.getString("Question");
                                String ans = dataObject.getString("Answer");

                                model.setQues(ques);
                                model.setAns(ans);
                                faqList.add(model);
                            }
                            setList(faqList);
                            adapter.notifyDataSetChanged();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }, error -> pDialog.dismiss()) {

        };
        queue.add(jsonObjectRequest);
    }

    /**
     * The first non-empty list creates the adapter over mFaqList and attaches it; later lists
     * replace mFaqList's contents and notify. A null or empty list changes nothing, so the
     * previous FAQs stay on screen.
     */
    private void setList(ArrayList<FAQModel> faqList) {

        if (faqList != null && faqList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter = new FAQAdapter(this,mFaqList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(mLayoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter.notifyDataSetChanged();
            }

        }
    }

    //Navigation Page

    public void Home(View view){
        // The bottom-bar handlers here finish this screen after starting the target, so Back does
        // not return to it; the product handlers further down keep it on the stack.
        startActivity(new Intent(AdvancePaymentwallet.this,maindrawer.class));
        finish();
    }

    public void bottomwallet(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, BottomAcademy.class));
        finish();
    }

    public void referearn(View view){
        // Opens the Passbook screen despite the handler's name.
        startActivity(new Intent(AdvancePaymentwallet.this, Passbook.class));
        finish();
    }

    public void help(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, Bottomhelp.class));
        finish();
    }

    // Navigation Page Finish
    public void comvmloann(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, CommercialLoan.class));
    }

    public void homloan(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, HomeLoan.class));
    }

    public void myoffer(View view){
        // No screen is opened; only the coming-soon dialog is shown.
        getCommingSoon();

    }
    public void hedback(View view){

        // Behaves exactly like the system Back button.
        onBackPressed();
    }

    //    get all instant loan
    public void instantLoan(View view){
        Intent intent = new Intent(AdvancePaymentwallet.this, InstantLoan.class);
        // The same InstantLoan screen serves both instant loans and BLPL; the "service" extra,
        // "insloan" or "blpl", selects which listing it shows.
        intent.putExtra("service","insloan");
        startActivity(intent);
    }

//    get all blpl
    public void onlineBLPL(View view){
        Intent intent = new Intent(AdvancePaymentwallet.this, InstantLoan.class);
        intent.putExtra("service","blpl");
        startActivity(intent);
    }

    public void fixedDeposite(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, FixedDeposit_Home.class));
    }
//    gold investment
    public void goldInvestment(View view){
        startActivity(new Intent(AdvancePaymentwallet.this, GoldInvestment.class));
    }

    // Home inSurance page Click On
    public void inSurance(View view) {

        // Reuses the shared pDialog field, so the callback dismisses whatever dialog that field
        // holds when the response arrives.
        pDialog = new ProgressDialog(AdvancePaymentwallet.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        String path = "https://api.paymentshub.example/api/CheckIsuranceStatus";
        // The mobile number comes from the default preferences key "Mobileno" and is both sent and
        // used as the checksum data.
        String mobNo = PreferenceManager.getDefaultSharedPreferences(AdvancePaymentwallet.this).getString("Mobileno", null);
        RequestQueue queue = getRequestQueue();
        Map<String, String> postData = new HashMap<>();
        postData.put("UserID", userId);
        postData.put("Token", finalToken);
        postData.put("Mobileno", mobNo);
        postData.put(ContentValue.checksum, MyUtils.encryption("CheckIsuranceStatus", mobNo, userId));
        JSONObject data = new JSONObject(postData);

        JsonObjectRequest objectJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, path, data,
                response -> {
                    try {
                        JSONObject resObj = new JSONObject(String.valueOf(response));
                        if (resObj.getString("Statuscode").equals("TXN")){
                            // On success the Data string is passed as the "url" extra to the
                            // insurance screen.
                            String apiToken = resObj.getString("Data");
                            pDialog.dismiss();
                            Intent intent = new Intent(AdvancePaymentwallet.this, Insuarnace.class);
                            intent.putExtra("url",apiToken);
                            startActivity(intent);
                        }else {
                            // Any status other than "TXN" gets the same generic toast whatever the
                            // server says.
                            Toast.makeText(this, "Please Contact To Admin", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }, error -> {


            pDialog.dismiss();
        }) {
        };
        queue.add(objectJsonObjectRequest);
    }

    private void getCommingSoon() {
        AlertDialog alertDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = getLayoutInflater().inflate(R.layout.comming_soon_layout, null);
        ImageView close = view.findViewById(com.airbnb.lottie.R.id.image);
        TextView textView2 = view.findViewById(R.id.textView2);
        // The second text line of the shared coming-soon layout is hidden for this screen.
        textView2.setVisibility(View.GONE);

        close.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(true);


    }
    //   Api For Balance For Advance

    public void getwalletbal(){

        try {

            // Shown before setCancelable(false), so the dialog is made non-cancelable right after
            // it appears.
            final ProgressDialog dialog = new ProgressDialog(AdvancePaymentwallet.this);
            dialog.setMessage("Loading...");
            dialog.show();
            dialog.setCancelable(false);

            String url = "https://api.paymentshub.example/api/Getbalance";
            RequestQueue queue = getRequestQueue();

            Map<String, String > postparm = new HashMap<>();
            postparm.put("Userid", userId);
            postparm.put("Token", finalToken);
            // The balance call has no extra fields, so the checksum data is the empty string.
            postparm.put(ContentValue.checksum, MyUtils.encryption("Getbalance","", userId));
            JSONObject parameters = new JSONObject(postparm);

            JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(Request.Method.POST, url, parameters, response ->{

                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if(jsonObject.getString("Statuscode").equals("TXN")){

                        dialog.dismiss();

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Every Data entry overwrites the total, so the last one wins: entries
                        // with AdBal 500 then 750 display "₹ 750".
                        for (int i=0;i<jsonArray.length();i++){
                            String AdBal =  jsonArray.getJSONObject(i).getString("AdBal");
                            total.setText("₹ "+AdBal);
                        }

                    }else{
                        dialog.dismiss();
                        return;
                    }

                }catch (Exception e){
                    dialog.dismiss();
                    e.printStackTrace();
                }

            },error -> {
                dialog.dismiss();
            }){

            };
            queue.add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    // on Request limit button click
    public void requestLimit(View view) {

        // BHName is null until getRMDetails succeeds; null, "NA" or "N/A" in any case counts as
        // having no BH contact and leads to the franchise prompt instead of the limit form.
        if (BHName== null || BHName.equalsIgnoreCase("NA")||BHName.equalsIgnoreCase("N/A")) {

            noBHeadDialog();
        } else {

            dialogLimit(ContentValue.request_limit);
        }

    }


    /**
     * Sends the limit request through the Retrofit client rather than Volley; the user only sees a
     * toast with the outcome.
     */
    private void sendAdvaceLimit(String disName, String distMobile, String distLimit, String distRemark) {
        String token = new SharedPrefHelper(this).getString("token", null);
        // Rebuilt from preferences here and kept local, shadowing the finalToken field.
        final String finalToken = MyUtils.token(userId, token);

        JsonObject object1 = new JsonObject();
        object1.addProperty("Userid", userId);
        object1.addProperty("Token", finalToken);
        object1.addProperty("Mobile", distMobile);
        object1.addProperty("CustName", disName);
        object1.addProperty("Amount", distLimit);
        object1.addProperty("Remarks", distRemark);
        // The checksum covers mobile, name and amount joined with "|"; the remarks are sent but
        // not included.
        object1.addProperty(ContentValue.checksum, MyUtils.encryption("SendSMSForAdvanceCreditLimit", distMobile+"|"+disName+"|"+distLimit, userId));
        Call<ResponseBody> responseBodyCall = RetrofitClient.getInstance().getApi().sendSMSforCredit(object1);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Retrofit leaves body() null for non-2xx responses, which lands in the generic
                // error toast below.
                if (response.body() != null) {
                    try {
                        String responseCrdList = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseCrdList);
                        String statusCode = jsonObject.getString("Statuscode");
                        // Success and failure both toast the server's Message; the status code
                        // only picks the branch.
                        if (statusCode.equalsIgnoreCase("TXN")) {

                            Toast.makeText(AdvancePaymentwallet.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(AdvancePaymentwallet.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(AdvancePaymentwallet.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AdvancePaymentwallet.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(AdvancePaymentwallet.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when the call cannot complete at all, such as a network failure, and
                // shows a fixed message.
                Toast.makeText(AdvancePaymentwallet.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getRMDetails() {

        // A local dialog, so it does not disturb the shared pDialog field used by the passbook
        // load started just before.
        final ProgressDialog pDialog = new ProgressDialog(AdvancePaymentwallet.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);

        String token = new SharedPrefHelper(AdvancePaymentwallet.this).getString("token", null);
        // Rebuilds the shared finalToken field from the saved token before the call.
        finalToken = MyUtils.token(userId, token);

        String url = "https://api.paymentshub.example/api/GetRMDetailsUserwise";

        Map<String, String> postParam = new HashMap<>();
        postParam.put("UserId", userId);
        postParam.put("Token", finalToken);
        postParam.put(ContentValue.checksum, MyUtils.encryption("GetRMDetailsUserwise", "", userId));
        JSONObject parameters = new JSONObject(postParam);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                response -> {
                    try {
                        // Dismissed before parsing, so the dialog closes for every response,
                        // including ones that later fail to parse.
                        pDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        System.out.println("MY JSON " + response);
                        if (jsonObject.getString("Statuscode").equals("TXN")) {


                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Only the first Data entry is read; an empty array throws, the catch
                            // runs, and the BH fields stay null.
                            JSONObject dataObject = jsonArray.getJSONObject(0);

                            // These values are discarded, but getString throws when a key is
                            // missing, so Name and Mobileno must be present for the BH fields
                            // below to be set.
                            dataObject.getString("Name");
                            dataObject.getString("Mobileno");
                            // The server keys contain spaces and must be matched exactly.
                            BHID = dataObject.getString("BH ID");
                            BHName = dataObject.getString("BH Name");
                            BHMobile = dataObject.getString("BH Mobile");


                        } else {
                            // A non-"TXN" status toasts the server's Message and leaves the BH
                            // fields unchanged.
                            Toast.makeText(AdvancePaymentwallet.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }, error -> pDialog.dismiss()) {

        };
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjectRequest);
    }

    public void payback_advance(View view) {

        // Same gate as requestLimit; with a usable BHName the shared form opens in payback mode.
        if (BHName== null || BHName.equalsIgnoreCase("NA")||BHName.equalsIgnoreCase("N/A")) {

            noBHeadDialog();
        } else {

            dialogLimit(ContentValue.payback_limit);
        }

    }

    /**
     * Builds the shared amount form. Its mode is request mode only when the argument equals
     * ContentValue.request_limit, compared case-insensitively; any other value gives payback mode.
     */
    private void dialogLimit(String request_payback) {

        AlertDialog alertDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();

        LayoutInflater layoutInflater = (LayoutInflater) AdvancePaymentwallet.this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = layoutInflater.inflate(R.layout.layout_editbox_amount, null);
        LinearLayout linearLayoutBbps = view.findViewById(R.id.bbps_layout);
        LinearLayout linearLayoutAdvance = view.findViewById(R.id.request_advance_layout);
        // The inflated layout holds several sections; only the advance-request section is made
        // visible.
        linearLayoutBbps.setVisibility(View.GONE);
        linearLayoutAdvance.setVisibility(View.VISIBLE);


        EditText dist_Name = view.findViewById(R.id.dist_Name);
        EditText dist_Mobile = view.findViewById(R.id.dist_Mobile);
        EditText dist_limit_amt = view.findViewById(R.id.dist_limit_amt);
        EditText dist_remarks = view.findViewById(R.id.dist_remarks);
        ImageView img1 = (ImageView) view.findViewById(R.id.img1);
        Button dis_req = view.findViewById(R.id.dis_req);
        TextView textViewPayoutHead = view.findViewById(R.id.payout_head);


        if (request_payback.equalsIgnoreCase(ContentValue.request_limit)) {
            dis_req.setText("Request Limit");
            textViewPayoutHead.setText("Request Limit");
        } else {
            dis_req.setText("Payback Advance Limit");
            textViewPayoutHead.setText("Payback Advance Limit");
        }

        // OR-ing the flag keeps the heading's existing paint flags and adds an underline.
        textViewPayoutHead.setPaintFlags(textViewPayoutHead.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The name and mobile fields are prefilled from the BH data. Request mode sends whatever
        // these fields hold after editing, while payback mode always uses the stored BH values.
        dist_Name.setText(BHName);
        dist_Mobile.setText(BHMobile);


        dis_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Amount and remarks are required after trimming; each tap flags only the first
                // empty field and leaves the dialog open.
                if (dist_limit_amt.getText().toString().trim().equalsIgnoreCase("")) {

                    dist_limit_amt.setError("Required");
                } else if (dist_remarks.getText().toString().trim().equalsIgnoreCase("")) {
                    dist_remarks.setError("Required");
                } else {

                    // The form closes before sending, so a failed request cannot be retried
                    // without reopening it.
                    alertDialog.dismiss();
                    if (request_payback.equalsIgnoreCase(ContentValue.request_limit)) {
                        sendAdvaceLimit(dist_Name.getText().toString(), dist_Mobile.getText().toString(),
                                dist_limit_amt.getText().toString(), dist_remarks.getText().toString());

                    } else {

                        // Payback mode makes no request here. It builds the payload with the BH
                        // ids, amount, device IP, remarks and pay type and passes it as a JSON
                        // string to OrderBrandingPayment along with the amount as total_price.
                        JsonObject productObje = new JsonObject();
                        productObje.addProperty("Userid", userId);
                        productObje.addProperty("CrUserid", BHID);
                        productObje.addProperty("Clients", BHName);
                        productObje.addProperty("ClientsMobile", BHMobile);
                        productObje.addProperty("Amount", dist_limit_amt.getText().toString());
                        productObje.addProperty("IP", UtilsIP.getIPAddress(true));
                        productObje.addProperty("Remarks", dist_remarks.getText().toString());
                        productObje.addProperty("pay_type", ContentValue.paybackLimit);
                        // The checksum data is BHID, amount, IP, remarks and BHName joined with
                        // "|"; the IP is looked up again for this string.
                        productObje.addProperty(ContentValue.checksum, MyUtils.encryption("PaybackAdvanceLimitForCreditLimit", BHID+"|"+dist_limit_amt.getText().toString()+"|"+UtilsIP.getIPAddress(true)+"|"+dist_remarks.getText().toString()+"|"+BHName, userId));
                        Intent intent = new Intent(AdvancePaymentwallet.this, OrderBrandingPayment.class);
                        intent.putExtra("pay_type", ContentValue.paybackLimit);
                        intent.putExtra("data", productObje.toString());
                        intent.putExtra("total_price", dist_limit_amt.getText().toString());
                        startActivity(intent);
                    }
                }

            }
        });

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(true);


    }


    /**
     * Uses the same layout as the amount form, but shows only the section offering a franchise
     * application.
     */
    private void noBHeadDialog() {

        AlertDialog noBHeadDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();

        LayoutInflater layoutInflater = (LayoutInflater) AdvancePaymentwallet.this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        noBHeadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = layoutInflater.inflate(R.layout.layout_editbox_amount, null);
        LinearLayout linearLayoutBbps = view.findViewById(R.id.bbps_layout);
        LinearLayout linearLayoutLayoutNoBhead = view.findViewById(R.id.layout_no_bhead);
        linearLayoutBbps.setVisibility(View.GONE);
        linearLayoutLayoutNoBhead.setVisibility(View.VISIBLE);

        ImageView img1_cancel = (ImageView) view.findViewById(R.id.img1_cancel);
        Button apply_franchise = view.findViewById(R.id.apply_franchise);
        apply_franchise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this prompt before opening the franchise form, so only one of the two
                // dialogs is on screen.
                noBHeadDialog.dismiss();
                franchiseDialog();
            }
        });

        img1_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noBHeadDialog.dismiss();
            }
        });


        noBHeadDialog.setView(view);
        noBHeadDialog.show();
        noBHeadDialog.setCancelable(true);


    }

    private void franchiseDialog() {
        // Made non-cancelable below, so the close icon or a successful submit is the only way out.
        final AlertDialog franchiseDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();
        View franchiseLayout = getLayoutInflater().inflate(R.layout.franchise_dialog, null);
        franchiseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button submitBtn = franchiseLayout.findViewById(R.id.submitBtn);
        ImageView closeImg = franchiseLayout.findViewById(R.id.close);
        EditText cityET = franchiseLayout.findViewById(R.id.cityET);
        EditText areaET = franchiseLayout.findViewById(R.id.areaET);
        RadioGroup franchiseRadioGroup = franchiseLayout.findViewById(R.id.franchiseRadioGroup);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                franchiseDialog.dismiss();
            }
        });

        // The choice is stored in the franchise field when the radio button is picked; any other
        // id leaves the field unchanged.
        franchiseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.masterFranchiseRB:

                        franchise = "Master Franchise";

                        break;


                    case R.id.franchiseRB:

                        franchise = "Franchise";
                        break;
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored untrimmed into the fields applyForFranchise reads. Only an
                // exactly empty string is rejected, so input made only of spaces passes.
                city = cityET.getText().toString();
                area = areaET.getText().toString();


                if (city.equalsIgnoreCase("")) {

                    cityET.setError("Required");
                } else if (area.equalsIgnoreCase("")) {

                    areaET.setError("Required");

                } else if (franchise.equalsIgnoreCase("NA")) {
                    Toast.makeText(AdvancePaymentwallet.this, "Please any one Franchise", Toast.LENGTH_SHORT).show();

                } else {
                    // applyForFranchise reads city, area and franchise from the fields set just
                    // above, so it must run after they are assigned.
                    applyForFranchise();
                    franchiseDialog.dismiss();
                }


            }
        });

        franchiseDialog.setView(franchiseLayout);
        franchiseDialog.show();
        franchiseDialog.setCancelable(false);

    }

    private void applyForFranchise() {
        // A local dialog with both title and message; it is dismissed as soon as any response is
        // parsed.
        final ProgressDialog pDialog = new ProgressDialog(AdvancePaymentwallet.this);
        pDialog.setTitle("Loading....");
        pDialog.setMessage("please wait while updating...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        String WebServiceURI = "https://api.paymentshub.example/api/ApplyForFranchise";


        RequestQueue queue = getRequestQueue();

        String token = new SharedPrefHelper(AdvancePaymentwallet.this).getString("token", null);
        final String finalToken = MyUtils.token(userId, token);
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Userid", userId);
        postParam.put("Token", finalToken);
        postParam.put("CityName", city);
        postParam.put("AreaName", area);
        postParam.put("Preference", franchise);
        // The checksum covers only the method name and user id; city, area and preference are not
        // part of it.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ApplyForFranchise", "", userId));
        JSONObject parameters = new JSONObject(postParam);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, WebServiceURI, parameters,
                response -> {

                    try {
                        pDialog.dismiss();
                        JSONObject responseObject = new JSONObject(String.valueOf(response));
                        String Statuscode = responseObject.getString("Statuscode");
                        String Message = responseObject.getString("Message");
                        // Data is read before the status check, so a response without Data throws
                        // into the catch and shows no result dialog.
                        String Data = responseObject.getString("Data");

                        // "TXN" shows a success dialog with fixed text; the server's Message and
                        // Data are not shown.
                        if (Statuscode.equalsIgnoreCase("TXN")) {
                            final AlertDialog successDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();
                            View successLayout = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                            successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button okBtn = successLayout.findViewById(R.id.ok_Btn);
                            CardView closeImg = successLayout.findViewById(R.id.close);
                            TextView transactionStatus = successLayout.findViewById(R.id.transactionStatus);
                            TextView transactionMessage = successLayout.findViewById(R.id.transactionMessage);
                            transactionStatus.setText("Request Submitted");
                            transactionMessage.setText("Thanks for applying for Franchise, our Alliance team will call you soon!");

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();
                                }
                            });

                            closeImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();
                                }
                            });

                            successDialog.setView(successLayout);
                            successDialog.show();
                            successDialog.setCancelable(false);

                        } else if (Statuscode.equalsIgnoreCase("ERR")) {
                            pDialog.dismiss();
                            final AlertDialog successDialog = new AlertDialog.Builder(AdvancePaymentwallet.this).create();
                            View successLayout = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                            successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button okBtn = successLayout.findViewById(R.id.ok_Btn);
                            CardView closeImg = successLayout.findViewById(R.id.close);
                            TextView transactionStatus = successLayout.findViewById(R.id.transactionStatus);
                            TextView transactionMessage = successLayout.findViewById(R.id.transactionMessage);
                            transactionStatus.setText(Data);

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();
                                }
                            });

                            closeImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();
                                }
                            });

                            successDialog.setView(successLayout);
                            successDialog.show();
                            successDialog.setCancelable(false);

                        } else {
                            // Any other status falls back to a plain alert that combines the
                            // Message and Data.
                            pDialog.dismiss();
                            final AlertDialog.Builder failedDialog = new AlertDialog.Builder(AdvancePaymentwallet.this);
                            failedDialog.setTitle("Alert..!!!");
                            failedDialog.setMessage("Couldn't initiate " + Message + "\n" + Data);
                            failedDialog.setCancelable(false);
                            failedDialog.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                            failedDialog.show();


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }, error -> pDialog.dismiss()) {

        };
        // Volley adds timeout × multiplier before each retry, so this allows a first attempt of
        // 100000 ms and one retry of 200000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        queue.add(objectRequest);

    }

}
