/*
 * Shows a user's cash wallet balance, a passbook of recent transactions and a question-and-answer
 * list, and lets the user filter the passbook or ask for an emailed statement. onCreate reads
 * profile fields from default SharedPreferences and fixes a window from 30 days ago to today. It
 * then starts the balance, subscription, question-list and passbook requests, each with its own
 * progress dialog. A passbook load posts the window and a filter string to the balance summary
 * endpoint; a "TXN" reply becomes PassbookModel rows in the recycler, and any other reply shows
 * the no-data image. fromDate, currentDate and filterBy are shared by the loads, the see-more
 * screen and the statement mail, and all passbook loads reuse one queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.passbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.cashout.Transfertobank;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.retrofit.MailRes;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Volley and Retrofit on Android deliver their callbacks on the main thread, so every network
 * callback here touches views and fields directly, without locking.
 */
public class Passbook extends AppCompatActivity {
    /**
     * include is the header layout; headername and Imageback are looked up inside it rather than
     * in the activity root.
     */
    View include;
    TextView CashAmount, headername, request_account_statement;
    TextView see_more, transfertobank, total, rechargetocash;
    ImageView Imageback, nodatafound;
    /**
     * Filled once in onCreate from default SharedPreferences; Gstatus defaults to "" and the
     * others to null when the key is absent. finalToken is recomputed and overwritten by
     * sendMailtoCustomer, the filtered passbook load, getwalletbal and getSubscription, so it
     * holds whichever token was computed last.
     */
    String userId, AadharStatus, personalStatus, Gstatus, Kycstatus, eSign, Name, email_Id, finalToken;
    /**
     * Shared by both getPassBook branches. Each load replaces it with a new dialog, and the
     * callbacks dismiss through this field, so they close the most recently created one.
     */
    ProgressDialog pDialog;

    /**
     * Text typed here filters the question-and-answer adapter, not the passbook rows.
     */
    EditText filter;
    RecyclerView passbookRecyclerview;
    /**
     * Reassigned to a fresh "yyyy-MM-dd" formatter in onCreate and in each statement-range branch;
     * every date string sent to the server uses this pattern.
     */
    SimpleDateFormat format;
    /**
     * Set once in onCreate: currentDate is today and fromDate is 30 days earlier. Neither changes
     * afterwards, so every passbook load, filter and see-more launch uses this same window, even
     * if the screen stays open past midnight.
     */
    String fromDate, currentDate;
    RelativeLayout addvance_wallet;
    /**
     * One field shared by the filter and statement dialogs. Opening either dialog replaces it, and
     * each confirm handler reads the checked id from whichever group was inflated last.
     */
    RadioGroup radioGroup;
    /**
     * Rows shown in the recycler, appended in server order. The list is cleared at the start of
     * each load and again on a non-"TXN" reply. datelist holds each distinct Transaction_date
     * once, in order of first appearance.
     */
    List<PassbookModel> passbookModelArrayList = new ArrayList<>();
    ArrayList<String> datelist = new ArrayList<>();
    /**
     * Starts as "All". The filter dialog overwrites it.
     */
    String filterBy = "All";
    /**
     * Range label and start date picked in the statement dialog, used only for the emailed
     * statement.
     */
    String statementRange = "";
    /**
     * Seeded with fromDate in onCreate. The range listener overwrites it with a start 30, 90, 180
     * or 365 days before the moment of the click.
     */
    String statementFromDate;
    /**
     * Created on the first non-empty question list. Later lists replace mFaqList's contents in
     * place, so the adapter keeps the same list object.
     */
    private FAQAdapter adapter;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;

    /**
     * Becomes "true" or "false" once getSubscription gets a reply, and is also written to
     * preferences under "subscription". It stays "" until then, or if the request fails.
     */
    String subscribeCheck = "";
    /**
     * Created lazily by getPassbookQueue and stopped in onDestroy; the balance, subscription and
     * question requests each build their own queue instead.
     */
    private RequestQueue passbookQueue;
    /**
     * Binds views, reads stored profile fields, computes the 30-day window and starts four network
     * requests. The passbook load comes last, after all listeners are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);
        CashAmount = findViewById(R.id.CashAmount);
        nodatafound = findViewById(R.id.nodatafound);
        // Everything after the first two lookups sits in one try. An exception at any step skips
        // the remaining lookups, listeners and loads, and is only printed.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            userId = sp.getString("username", null);
            Name = sp.getString("Name", null);
            email_Id = sp.getString("Emailid", null);
            personalStatus = sp.getString("personalStatus", null);
            Gstatus = sp.getString("Gstatus", "");
            Kycstatus = sp.getString("Kycstatus", null);
            eSign = sp.getString("Esign", null);
            AadharStatus = sp.getString("AadharStatus", null);
            // Header views are found inside the included layout. The back image is hidden, leaving
            // hedback and the system back key, both of which lead to onBackPressed.
            include = findViewById(R.id.header);
            see_more = findViewById(R.id.see_more);
            headername = include.findViewById(R.id.headername);
            Imageback = include.findViewById(R.id.Imageback);
            Imageback.setVisibility(View.GONE);
            headername.setText("Cash Wallet Passbook");
            filter = findViewById(R.id.editTextName);
            recyclarView = findViewById(R.id.rvFAQ);
            transfertobank = findViewById(R.id.transfertobank);
            addvance_wallet = findViewById(R.id.addvance_wallet);
            request_account_statement = findViewById(R.id.request_account_statement);
            passbookRecyclerview = findViewById(R.id.passbookRecyclerview);
            rechargetocash = findViewById(R.id.rechargetocash);
            Date currentTime = Calendar.getInstance().getTime();
            format = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = format.format(currentTime);

            // Subtracting 30 through DAY_OF_YEAR lets Calendar carry across month and year
            // boundaries, so the start can fall in the previous month or year.
            Calendar mydate = Calendar.getInstance();
            mydate.setTime(currentTime);
            mydate.add(Calendar.DAY_OF_YEAR, -30);
            currentTime = mydate.getTime();
            format = new SimpleDateFormat("yyyy-MM-dd");
            fromDate = format.format(currentTime);
            // Seeds the statement start with the same 30-day start, so picking Custom before any
            // other range emails this window.
            statementFromDate = fromDate;
            Log.e("S", currentDate);
            // These two requests run asynchronously, each with its own non-cancelable progress
            // dialog; neither waits for the other or for the passbook load started below.
            getwalletbal();
            getSubscription();
            // Passes each new text to the question adapter's filter. Until the question list
            // arrives, adapter is null and typing has no effect.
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

            transfertobank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison ignores case, so "true" or "TRUE" opens the bank transfer
                    // screen. Any other stored value passes the four status fields, this class and
                    // false to CommonFun.Companion.checkCompleteSignup instead.
                    if (Kycstatus.equalsIgnoreCase("true")) {
                        startActivity(new Intent(Passbook.this, Transfertobank.class));
                    }
                        else {
                        CommonFun.Companion.checkCompleteSignup(Passbook.this, AadharStatus, personalStatus, Kycstatus, Gstatus, Passbook.class, false);
                    }
                }
            });
            // Loads the question list; its dialog and request run alongside the balance and
            // subscription ones.
            faq();
            request_account_statement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialogRequest();

                }
            });
            rechargetocash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Passbook.this, AddMoney.class);
                    startActivity(intent);
                }
            });
            see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Passbook.this, SeeMorePassbookActivity.class);
                    // The range and filter are passed as they stand at click time. filterBy is
                    // written only by the filter dialog.
                    intent.putExtra("from", fromDate);
                    intent.putExtra("to", currentDate);
                    intent.putExtra("userid", userId);
                    intent.putExtra("filter", filterBy);
                    intent.putExtra("cash_passbook", "Cash Wallet");
                    startActivity(intent);
                }
            });
            // The first load takes the "without" branch, which sends FilterBy "All" no matter what
            // filterBy holds.
            getPassBook("without");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the statement request dialog. Picking a range sets statementRange and
     * statementFromDate immediately, before confirm is pressed.
     */
    private void openDialogRequest() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        // Makes the window background transparent, so only the inflated layout's own background
        // shows around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogue = inflater.inflate(R.layout.request_account_statement, null);
        alertDialog.setView(dialogue);
        // Stores this dialog's group in the shared radioGroup field, which the confirm handler
        // below reads.
        radioGroup =  dialogue.findViewById(R.id.rbGroup);
        Button confirmBtn = dialogue.findViewById(R.id.confirm_Btn);
        RadioButton one_month_RB = dialogue.findViewById(R.id.one_month_RB);
        RadioButton three_month_RB = dialogue.findViewById(R.id.three_month_RB);
        RadioButton six_month_RB = dialogue.findViewById(R.id.six_month_RB);
        RadioButton one_year_RB = dialogue.findViewById(R.id.one_year_RB);
        RadioButton custom_duration = dialogue.findViewById(R.id.custom_duration);
        EditText  emailId = dialogue.findViewById(R.id.emailId);
        Button  editBtn = dialogue.findViewById(R.id.edit_btn);

        // Pre-filled with the stored email and locked. The edit button only enables the field, and
        // confirm reads whatever text the field holds at that moment.
        emailId.setText(email_Id);
        emailId.setEnabled(false);

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emailId.setEnabled(true);
            }
        });



        try {

            // Each range choice recomputes the start from the moment of the click by a flat day
            // count of 30, 90, 180 or 365, so "3 month" means 90 days rather than three calendar
            // months. The end date stays currentDate from onCreate.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.one_month_RB) {

                        statementRange ="1 month";
                        Date currentTime = Calendar.getInstance().getTime();
                            Calendar mydate = Calendar.getInstance();
                            mydate.setTime(currentTime);
                            mydate.add(Calendar.DAY_OF_YEAR, -30);
                            currentTime = mydate.getTime();
                            format = new SimpleDateFormat("yyyy-MM-dd");
                            statementFromDate = format.format(currentTime);
                            // The log prints currentDate, not the new start date.
                            Log.e("S", currentDate);

                    }

                    else if (checkedId == R.id.three_month_RB) {
                        statementRange ="3 month";
                        Date currentTime = Calendar.getInstance().getTime();
                            Calendar mydate = Calendar.getInstance();
                            mydate.setTime(currentTime);
                            mydate.add(Calendar.DAY_OF_YEAR, -90);
                            currentTime = mydate.getTime();
                            format = new SimpleDateFormat("yyyy-MM-dd");
                            statementFromDate = format.format(currentTime);
                            Log.e("S", currentDate);

                    }

                    else if (checkedId == R.id.six_month_RB) {
                        statementRange ="6 month";
                        Date currentTime = Calendar.getInstance().getTime();
                            Calendar mydate = Calendar.getInstance();
                            mydate.setTime(currentTime);
                            mydate.add(Calendar.DAY_OF_YEAR, -180);
                            currentTime = mydate.getTime();
                            format = new SimpleDateFormat("yyyy-MM-dd");
                            statementFromDate = format.format(currentTime);
                            Log.e("S", currentDate);

                    }

                    else if (checkedId == R.id.one_year_RB) {
                        statementRange ="1 year";
                        Date currentTime = Calendar.getInstance().getTime();
                            Calendar mydate = Calendar.getInstance();
                            mydate.setTime(currentTime);
                            mydate.add(Calendar.DAY_OF_YEAR, -365);
                            currentTime = mydate.getTime();
                            format = new SimpleDateFormat("yyyy-MM-dd");
                            statementFromDate = format.format(currentTime);
                            Log.e("S", currentDate);

                    }

                    else if (checkedId == R.id.custom_duration) {
                        // "Custom" changes only statementRange; statementFromDate keeps the range
                        // set last.
                        statementRange ="Custom";

                    }

                    else {
                        // Reached for an id that matches none of the five buttons, such as -1 when
                        // the group's check is cleared.
                        Toast.makeText(Passbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getCheckedRadioButtonId returns -1 when nothing is checked, which the <= 0
                    // test rejects. For any checked range, the range fields already hold that
                    // choice, because the change listener ran first.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);
                    if (selectedId <= 0) {
                        Toast.makeText(Passbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("GGG", filterBy);
                        // Only empty text is rejected; any other text is sent as typed.
                        String emailStr = emailId.getText().toString();
                        if (!emailStr.equalsIgnoreCase("")) {
                            sendMailtoCustomer(emailStr);
                        } else {
                            Toast.makeText(Passbook.this, "Please provide a valid email address", Toast.LENGTH_SHORT).show();
                        }

                        // The dialog closes whether or not a mail was sent, so after the
                        // empty-email toast the dialog must be reopened.
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to email a cash wallet statement from statementFromDate to currentDate. A success
     * dialog appears only for status "TXN"; any other status or a failure just closes the progress
     * dialog.
     */
    private void sendMailtoCustomer(final String emailid) {
        // Non-cancelable, so it stays up until a callback below dismisses it; every callback path
        // does.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While sending mail....");
        progressDialog.show();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        // The token comes from MyUtils.token over the user id and the stored "token" preference,
        // and is kept in finalToken.
        String localtoken = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, localtoken);
        // A GET query built by string concatenation from Userid, email, uname, WalletType,
        // FromDate, ToDate and Token. FromDate is statementFromDate from the dialog, and ToDate is
        // currentDate from onCreate.
        String link = "https://payments.example/finalpdf.aspx?Userid=" + userId + "&email=" + Uri.encode(emailid) + "&uname=" + Name + "&WalletType=Cash Wallet&FromDate=" + statementFromDate + "&ToDate=" + currentDate + "&Token=" + finalToken;

        // The email is encoded above. Otherwise only spaces are escaped, so "Cash Wallet" becomes
        // "Cash%20Wallet". Every other character of the name and token goes into the query as is.
        String link2 = link.replaceAll(" ", "%20");

        // getMailSent receives the complete URL. enqueue runs the call in the background and
        // delivers both callbacks on the main thread, so they can update dialogs directly.
        RetrofitClient.getInstance().getApi().getMailSent(link2).enqueue(new Callback<MailRes>() {
            @Override
            public void onResponse(Call<MailRes> call, Response<MailRes> response) {

                // The status check here ignores case, unlike the exact "TXN" test in the Volley
                // handlers. A null body, as Retrofit gives for a non-success HTTP status, falls to
                // the else branch.
                if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                    progressDialog.dismiss();
                    // This success dialog is non-cancelable and closes only through its Ok button.
                    AlertDialog alertDialog = new AlertDialog.Builder(Passbook.this).create();
                    alertDialog.setTitle("Information!!!");
                    alertDialog.setMessage("Mail sent Successfully on " + emailid);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                } else {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<MailRes> call, Throwable t) {
                String a = t.toString();
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Loads cash wallet rows for fromDate to currentDate. The argument "without", in any case,
     * takes the first branch, which sends FilterBy "All". Any other string, including "All" from
     * the filter dialog, takes the second branch and is sent as FilterBy unchanged. Besides that,
     * the first branch also reads OpId and keeps its token local, while the second writes the
     * token to finalToken.
     */
    private void getPassBook(String filter) {

        // Inside this method the parameter filter hides the EditText field of the same name.
        Log.e("HH", filter);
        if (filter.equalsIgnoreCase("without")) {
            // Both lists are emptied before the request, so rows from an earlier load never mix
            // with this one.
            passbookModelArrayList.clear();
            datelist.clear();

            // Replaces the shared pDialog; each callback below dismisses whatever the field holds
            // when it runs.
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String localtoken = sharedPrefHelper.getString("token", null);
            // The token stays local in this branch, leaving finalToken untouched.
            String token = MyUtils.token(userId, localtoken);
            RequestQueue queue = getPassbookQueue();
            // The server receives seven string fields as one JSON object: user, token, wallet
            // type, the two dates, the filter and a checksum.
            Map<String, String> postParam = new HashMap<>();
            postParam.put("Userid", userId);
            postParam.put("Token", token);
            postParam.put("WalletType", "Cash Wallet");
            postParam.put("FromDate", fromDate);
            postParam.put("ToDate", currentDate);
            postParam.put("FilterBy", "All");
            // The checksum input joins wallet type, filter and dates with "|", for example "Cash
            // Wallet|All|<fromDate>|<currentDate>". MyUtils.encryption gets that string together
            // with the method name and the user id, so the checksum is built from the same values
            // sent above.
            postParam.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Cash Wallet|" + "All" + "|" + fromDate + "|" + currentDate, userId));


            JSONObject Obj1 = new JSONObject(postParam);
            String url = "https://api.payments.example/api/GetUserBalanceSummary";
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, url, Obj1, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("passbook resp" + response);
                        // Re-parses the reply from its string form. A missing "Statuscode" throws
                        // JSONException, and the catch below then only dismisses the dialog.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String StatusCode = jsonObject.getString("Statuscode");
                        // An exact, case-sensitive match; any other status shows the no-data
                        // image.
                        if (StatusCode.equals("TXN")) {
                            nodatafound.setVisibility(View.GONE);
                            passbookRecyclerview.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            // A missing "Data" key or a missing field in any row throws inside the
                            // loops. Rows appended before that point stay in the list and in
                            // whichever adapter was last set.
                            JSONArray arrayList = jsonObject.getJSONArray("Data");
                            // collect the distinct transaction dates
                            for (int i = 0; i < arrayList.length(); i++) {
                                JSONObject jsonObject1 = arrayList.getJSONObject(i);
                                String date = jsonObject1.getString("Transaction_date");
                                if (!datelist.contains(date)) {
                                    datelist.add(date);
                                }
                            }
                            // The second pass reads every field of each row. datelist only gates
                            // the append, so rows end up in the order the server sent them and are
                            // not regrouped by date.
                            for (int i = 0; i < arrayList.length(); i++) {
                                JSONObject jsonObject1 = arrayList.getJSONObject(i);
                                String date = jsonObject1.getString("Transaction_date");
                                String id = jsonObject1.getString("Id");
                                String title = jsonObject1.getString("Title");
                                String amount = jsonObject1.getString("Amount");
                                String crdr = jsonObject1.getString("Credit/Debit");
                                String client = jsonObject1.getString("Client");
                                String opId = jsonObject1.getString("OpId");
                                String gst = jsonObject1.getString("GstAmount");
                                String type = jsonObject1.getString("Type");
                                String tds = jsonObject1.getString("TdsAmount");
                                String img = jsonObject1.getString("Img");
                                String creitdebit = jsonObject1.getString("Credit/Debit");

                                // datelist holds each date string once, so a row normally matches
                                // one entry and is appended once.
                                for (int j = 0; j < datelist.size(); j++) {
                                    if (datelist.get(j).equalsIgnoreCase(date)) {
                                        PassbookModel passbookModel1 = new PassbookModel();
                                        passbookModel1.setTransaction_date(date);
                                        passbookModel1.setId(id);
                                        passbookModel1.setTitle(title);
                                        passbookModel1.setAmount(amount);
                                        passbookModel1.setCrdr(crdr);
                                        passbookModel1.setClient(client);
                                        passbookModel1.setOpId(opId);
                                        passbookModel1.setGst(gst);
                                        passbookModel1.setType(type);
                                        passbookModel1.setTds(tds);
                                        passbookModel1.setImg(img);
                                        passbookModel1.setCreditdebit(creitdebit);
                                        passbookModelArrayList.add(passbookModel1);
                                        // A new adapter and layout manager are set after every
                                        // appended row, each over the same growing list; the one
                                        // set for the last row stays on screen. PassbookAdapter is
                                        // given 2 and "cash" as its last two arguments.
                                        PassbookAdapter passbookAdapter = new PassbookAdapter(passbookModelArrayList, Passbook.this, 2, "cash");
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(Passbook.this, LinearLayoutManager.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(layoutManager);
                                        passbookRecyclerview.setAdapter(passbookAdapter);
                                    }
                                }
                            }
                        } else {


                            // A non-"TXN" reply clears both lists and swaps the recycler for the
                            // no-data image. A "TXN" reply with an empty Data array instead leaves
                            // the recycler visible and sets no new adapter.
                            passbookModelArrayList.clear();
                            datelist.clear();
                            passbookRecyclerview.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                            pDialog.dismiss();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only dismisses the dialog. The lists stay empty from the
                    // clearing above, and the views keep their previous visibility.
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(getRequest);
            // The policy is a 100000 ms initial timeout, one retry and a multiplier of 1.0. On
            // retry Volley grows the timeout by timeout times multiplier, so the retry waits up to
            // 200000 ms.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        } else {

            // The filtered branch follows the same flow as above, using the given filter string.
            passbookModelArrayList.clear();
            datelist.clear();
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String localtoken = sharedPrefHelper.getString("token", null);
            // Unlike the first branch, this one writes the token into the shared finalToken field.
            finalToken = MyUtils.token(userId, localtoken);
            RequestQueue queue = getPassbookQueue();
            Map<String, String> postParam = new HashMap<>();
            postParam.put("Userid", userId);
            postParam.put("Token", finalToken);
            postParam.put("WalletType", "Cash Wallet");
            postParam.put("FromDate", fromDate);
            postParam.put("ToDate", currentDate);
            // The filter string is sent as is, for example "Bank Transfer" or
            // "Commission/Payouts", and the checksum below is built from the same string.
            postParam.put("FilterBy", filter);
            postParam.put("checksum", MyUtils.encryption("GetUserBalanceSummary", "Cash Wallet|" + filter + "|" + fromDate + "|" + currentDate, userId));

            JSONObject Obj1 = new JSONObject(postParam);

            String url = "https://api.payments.example/api/GetUserBalanceSummary";
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, url, Obj1, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String StatusCode = jsonObject.getString("Statuscode");
                        if (StatusCode.equals("TXN")) {
                            nodatafound.setVisibility(View.GONE);
                            passbookRecyclerview.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            JSONArray arrayList = jsonObject.getJSONArray("Data");
                            // collect the distinct transaction dates
                            for (int i = 0; i < arrayList.length(); i++) {
                                PassbookModel passbookModel = new PassbookModel();
                                JSONObject jsonObject1 = arrayList.getJSONObject(i);
                                String date = jsonObject1.getString("Transaction_date");
                                if (!datelist.contains(date)) {
                                    datelist.add(date);
                                }
                            }
                            for (int i = 0; i < arrayList.length(); i++) {
                                JSONObject jsonObject1 = arrayList.getJSONObject(i);
                                String date = jsonObject1.getString("Transaction_date");
                                String id = jsonObject1.getString("Id");
                                String title = jsonObject1.getString("Title");
                                String amount = jsonObject1.getString("Amount");
                                String crdr = jsonObject1.getString("Credit/Debit");
                                // Unlike the unfiltered branch, OpId is neither read nor set here,
                                // so these rows carry no OpId.
                                String client = jsonObject1.getString("Client");
                                String gst = jsonObject1.getString("GstAmount");
                                String type = jsonObject1.getString("Type");
                                String tds = jsonObject1.getString("TdsAmount");
                                String img = jsonObject1.getString("Img");
                                String creitdebit = jsonObject1.getString("Credit/Debit");

                                for (int j = 0; j < datelist.size(); j++) {
                                    if (datelist.get(j).equalsIgnoreCase(date)) {
                                        PassbookModel passbookModel1 = new PassbookModel();
                                        passbookModel1.setTransaction_date(date);
                                        passbookModel1.setId(id);
                                        passbookModel1.setTitle(title);
                                        passbookModel1.setAmount(amount);
                                        passbookModel1.setCrdr(crdr);
                                        passbookModel1.setClient(client);
                                        passbookModel1.setGst(gst);
                                        passbookModel1.setType(type);
                                        passbookModel1.setTds(tds);
                                        passbookModel1.setImg(img);
                                        passbookModel1.setCreditdebit(creitdebit);
                                        passbookModelArrayList.add(passbookModel1);
                                        PassbookAdapter passbookAdapter = new PassbookAdapter(passbookModelArrayList, Passbook.this, 2, "cash");
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(Passbook.this, LinearLayoutManager.VERTICAL, false);
                                        passbookRecyclerview.setLayoutManager(layoutManager);
                                        passbookRecyclerview.setAdapter(passbookAdapter);
                                    }
                                }
                            }
                        } else {
                            // Same handling as the unfiltered branch: both lists are cleared and
                            // the no-data image replaces the recycler.
                            passbookModelArrayList.clear();
                            datelist.clear();
                            passbookRecyclerview.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }


                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(getRequest);
            getRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        }
    }
    /**
     * Fetches balances and shows the cash balance. It posts the user id, the token and a checksum
     * from MyUtils.encryption("Getbalance", "", userId), stored under the ContentValue.checksum
     * key, through a new Volley queue on each call.
     */
    public void getwalletbal() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String localtoken = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, localtoken);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("Userid", userId);
        postParam.put("Token", finalToken);
        postParam.put(ContentValue.checksum, MyUtils.encryption("Getbalance", "", userId));
        JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/api/Getbalance", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {


                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject1.getString("Statuscode");
                    // On "TXN", every element of Data is processed in turn, so with several
                    // elements the last one's values stay on screen and in preferences.
                    if (statuscode.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String mainbal = jsonObject2.getString("MainBal");
                            String adBal = jsonObject2.getString("AdBal");
                            String rewardbal = jsonObject2.getString("Reward");
                            // Shows the raw MainBal string followed by " RS", without the rounding
                            // applied to the stored copy.
                            CashAmount.setText(mainbal + " RS");

                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Passbook.this);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // "#.##" keeps at most two decimals and drops trailing zeros: MainBal
                            // "10.456" is stored as "10.46", "7.00" as "7" and "1234.5" as
                            // "1234.5". A non-numeric value makes parseDouble throw, and the catch
                            // then dismisses the dialog after the text above has already been set.
                            DecimalFormat df2 = new DecimalFormat("#.##");

                            editor.putString("cashwallet", "" + df2.format(Double.parseDouble(mainbal)));
                            editor.putString("advancewallet", "" + df2.format(Double.parseDouble(adBal)));
                            // commit writes synchronously, so later reads of "cashwallet" and
                            // "advancewallet" see the new values once it returns.
                            editor.commit();
                        }
                    } else {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // Uses the same 100000 ms timeout with one retry as the passbook loads.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
    }

    /**
     * Opens AdvancePassbook on top of this screen, which stays in the back stack, unlike the
     * handlers below that finish it.
     */
    public void adwallet(View view) {

        Intent intent = new Intent(this, AdvancePassbook.class);
        startActivity(intent);
    }

    /**
     * Opens Passbookrewardpoint and keeps this screen open underneath.
     */
    public void cashwallet(View view) {

        Intent intent = new Intent(this, Passbookrewardpoint.class);
        startActivity(intent);
    }

    /**
     * The handlers from here through help each start one screen and finish this one. Their single
     * View parameter fits the signature required of an XML onClick handler.
     */
    public void Home(View view) {

        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {

        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {

        startActivity(new Intent(this, BottomAcademy.class));
        finish();
    }

    public void referearn(View view) {

        // Starts a fresh Passbook and finishes this one, so the data, window dates and filterBy
        // are all rebuilt from scratch.
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {

        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    public void hedback(View view) {
        // Leads to the exit prompt in onBackPressed.
        onBackPressed();

    }

    /**
     * Shows the passbook filter dialog. Each option writes its label to filterBy as soon as it is
     * checked; confirm then reloads through the filtered branch of getPassBook. filterBy stays set
     * afterwards for later see-more launches.
     */
    public void filter(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogue = inflater.inflate(R.layout.filterlayout_cash, null);
        alertDialog.setView(dialogue);
        // Replaces the shared radioGroup with this dialog's group, which the confirm handler
        // reads.
        radioGroup=dialogue.findViewById(R.id.rbGroup);
        Button confirmBtn = dialogue.findViewById(R.id.confirm_Btn);
        RadioButton all_filter_RB = dialogue.findViewById(R.id.all_filter_RB);
        RadioButton payment_filter_RB = dialogue.findViewById(R.id.payment_filter_RB);
        RadioButton commission_filter_RB = dialogue.findViewById(R.id.commission_filter_RB);
        RadioButton walletRecharge_filter_RB = dialogue.findViewById(R.id.walletRecharge_filter_RB);
        RadioButton bank_transfer_filter_RB = dialogue.findViewById(R.id.bank_transfer_filter_RB);
        try {

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // These labels go to the server verbatim, as FilterBy and in the checksum.
                        // Choosing "All" here still uses the filtered branch, not "without".
                        if (checkedId == R.id.all_filter_RB) {
                            filterBy ="All";
                        }

                        else if (checkedId == R.id.payment_filter_RB) {
                            filterBy ="Payment For Services";
                        }

                        else if (checkedId == R.id.commission_filter_RB) {
                            filterBy ="Commission/Payouts";
                        }

                        else if (checkedId == R.id.walletRecharge_filter_RB) {
                            filterBy ="Wallet Recharge";
                        }

                        else if (checkedId == R.id.bank_transfer_filter_RB) {
                            filterBy ="Bank Transfer";
                        }

                        else {
                            Toast.makeText(Passbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -1 means no option is checked. Once any option is checked, filterBy
                        // already holds its label because the change listener ran first; reopening
                        // the dialog keeps the previous filterBy until a new option is checked.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = findViewById(selectedId);
                        if (selectedId <= 0) {
                            Toast.makeText(Passbook.this, "Please select to filter", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Log.d("GGG", filterBy);
                            // The reload uses the fixed 30-day window from onCreate; only FilterBy
                            // changes.
                            getPassBook(filterBy);
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the question-and-answer list for ServiceId "101" and hands it to setList. The checksum
     * comes from MyUtils.encryption("ViewFQL", "101", "NA"), with no user id. This local pDialog
     * hides the field, so the passbook dialog is not touched.
     */
    private void faq() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses a new queue on each call rather than the passbook queue, so onDestroy does not stop
        // it.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> postparam1 = new HashMap<>();
        postparam1.put("ServiceId", "101");
        postparam1.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "101","NA"));
        JSONObject Obj1 = new JSONObject(postparam1);
        String url = "https://api.payments.example/api/ViewFQL";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, url, Obj1, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String StatusCode = jsonObject.getString("Statuscode");
                    // Only "TXN" fills the list; any other status or an error leaves the previous
                    // list shown and just closes the dialog. Every row must have Question and
                    // Answer, or the catch drops the whole list before setList runs.
                    if (StatusCode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray arrayList = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> faqlist = new ArrayList<FAQModel>();
                        for (int i = 0; i < arrayList.length(); i++) {
                            FAQModel model = new FAQModel();
                            JSONObject jsonObject1 = arrayList.getJSONObject(i);
                            String ques = jsonObject1.getString("Question");
                            String ans = jsonObject1.getString("Answer");
                            model.setQues(ques);
                            model.setAns(ans);
                            faqlist.add(model);
                        }
                        setList(faqlist);
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(getRequest);
    }


    /**
     * A null or empty list is ignored, keeping whatever is shown. The first non-empty list creates
     * the adapter over mFaqList; later lists refill that same list and notify, so the adapter and
     * the text filter stay attached.
     */
    private void setList(ArrayList<FAQModel> faqlist1) {
        if (faqlist1 == null || faqlist1.size() <= 0) {

        } else {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqlist1);
                adapter = new FAQAdapter(this, mFaqList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(layoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqlist1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns one queue for all passbook loads, created on first use, so onDestroy has a single
     * queue to stop.
     */
    private RequestQueue getPassbookQueue() {
        if (passbookQueue == null) {
            passbookQueue = Volley.newRequestQueue(this);
        }
        return passbookQueue;
    }

    @Override
    protected void onDestroy() {
        // Null when no passbook load ever ran, for example if onCreate failed before reaching it.
        // stop() halts the queue's dispatchers, so requests still waiting in it are not processed
        // after the screen closes.
        if (passbookQueue != null) {
            passbookQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns today shifted by days and formatted with dateFormat; negative days go back. For
     * example, getCalculatedDate("yyyy-MM-dd", -30) gives the same string as fromDate when run on
     * the same day. An invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    /**
     * Replaces normal back handling with an exit prompt. super is never called, so back never
     * simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogue = inflater.inflate(R.layout.systemexit, null);
        Button btn1 = dialogue.findViewById(R.id.btn1);
        Button btn2 = dialogue.findViewById(R.id.btn2);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Sends the user to the home screen, then finishAffinity closes this activity
                    // and the ones below it in the task that share its affinity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    finishAffinity();

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the prompt and leaves the screen as it was.
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogue);
        alertDialog.show();
    }

    /**
     * Asks the server for subscription details and caches the result in default preferences
     * through a new queue on each call. The body uses the key "UserId", while the other requests
     * here use "Userid".
     */
    private void getSubscription() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String localtoken = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, localtoken);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("UserId", userId);
        postParam.put("Token", finalToken);
        postParam.put("checksum", MyUtils.encryption("GetUserSubscriptionDetails", "", userId));
        JSONObject jsonObject = new JSONObject(postParam);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/api/GetUserSubscriptionDetails", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject1.getString("Statuscode");
                    // On "TXN" the loop keeps only the last element's Id and trimmed PlanName.
                    // With an empty Data array, id stays -1 and plan stays "", yet "true" is still
                    // stored.
                    if (statuscode.equals("TXN")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        int id = -1;
                        String plan = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // getInt throws if Id is missing or not numeric, and the catch then
                            // stores nothing.
                            id = jsonObject2.getInt("Id");
                            plan = jsonObject2.getString("PlanName").trim();
                        }
                        subscribeCheck = "true";
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Passbook.this);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.putInt("id", id);
                        editor.putString(ContentValue.u_subscription_plan, plan);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                        progressDialog.dismiss();
                    }

                    else {
                        // Any other status stores only "false", leaving any earlier "id" and plan
                        // values in preferences.
                        subscribeCheck = "false";
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Passbook.this);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.apply();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Builds an upgrade prompt that back and outside touches cannot dismiss; only the later text
     * closes it. Upgrade starts UpgradePackage without closing the prompt, so it is still showing
     * on return.
     */
    private void subscription() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogue = getLayoutInflater().inflate(R.layout.subscription_dialog, null);
        Button upgradeBtn = dialogue.findViewById(R.id.upgradeBtn);
        TextView laterTXT = dialogue.findViewById(R.id.laterTXT);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Passbook.this, UpgradePackage.class);
                startActivity(intent);
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogue);
        alertDialog.show();
    }
}
