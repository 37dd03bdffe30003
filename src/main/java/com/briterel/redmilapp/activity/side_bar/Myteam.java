/*
 * Screen for the signed-in user's team: it first fetches a member count and, only when that
 * succeeds, the full member list, which it turns into TeamModel rows for a RecyclerView. Two lists
 * share the rows: mTeamList keeps everything the server sent, while mDataset holds what is shown
 * and is rebuilt by the package-filter dialog or narrowed by the search box through the adapter's
 * filter. A separate lookup by a 10-digit mobile number fills a detail card whose values feed the
 * upgrade screen. The screen also downloads a team report as a spreadsheet and, through the
 * adapter's callback, opens a dialog that hands a credit-limit payment payload to the payment
 * screen.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.briterel.redmilapp.Adapter.Adapter_MyTeam;
import com.briterel.redmilapp.Model.TeamModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.UpgradePackage.OfflinePackageUpgrade;
import com.briterel.redmilapp.activity.CommonApi.CmnApi;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.refer_earn.MyCountModel;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.interfaceAPI;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CommonInf so the commission-chart call can report back here, and clickAdvanceLimit so
 * adapter rows can open the credit-limit dialog.
 */
public class Myteam extends ParentClass implements CmnApi.CommonInf, clickAdvanceLimit {
    TextView myteam_mem, chartxt, childname, cpackage, favail, areapin;
    RecyclerView team_Recyclerview;
    FloatingActionButton filter_btn;
    ProgressDialog pDialog;
    String finalToken, userId;
    Button submit_myteam, upgradeBtn_myteam;
    EditText mobile_num, filter;
    /**
     * Reused for every checkbox built in the filter dialog, so after the dialog opens it refers
     * only to the last one created.
     */
    CheckBox cb;
    CardView cardview;
    /**
     * Directory for report downloads, set once by saveGallery() in onCreate before any download
     * can start.
     */
    private String root_dir;
    /**
     * Every member from the last successful team response; filters always rebuild the visible list
     * from this copy.
     */
    private ArrayList<TeamModel> mTeamList = new ArrayList<>();
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;
    /**
     * Rows currently shown; it is passed to the adapter and cleared and refilled before each
     * notifyDataSetChanged.
     */
    protected ArrayList<TeamModel> mDataset = new ArrayList<>();
    Adapter_MyTeam adapter;
    /**
     * Package names ticked in the filter dialog, kept without duplicates; it survives dialog
     * reopenings so ticks are restored.
     */
    ArrayList<String> strings = new ArrayList<>();
    ArrayList<String> filter_strings = new ArrayList<>();
    ArrayList<String> applied_filter = new ArrayList<>();
    ArrayList<Integer> added_filter = new ArrayList<>();
    /**
     * One TeamModel per distinct subscription package, used only to decide which checkboxes the
     * filter dialog shows.
     */
    protected List<TeamModel> uniqueArrayList = new ArrayList<>();
    /**
     * Details of the member found by mobile number; the upgrade button reads them, so they stay
     * null until a lookup succeeds.
     */
    private String name, Id, OSAPinCode, FranchiseAvailability, cpackageName, childMobile, plan_name;
    private RequestQueue mRequestQueue;

    /**
     * Creates the Volley queue on first use and reuses it; onDestroy stops it and sets it to null,
     * so a later call would build a new one.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam);

        // The user id and plan name are read once here; every request made from this screen uses
        // these values.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        userId = sp.getString("username", null);
        plan_name = sp.getString(ContentValue.u_subscription_plan, "");

        filter = findViewById(R.id.filter);
        team_Recyclerview = findViewById(R.id.team_Recyclerview);
        myteam_mem = findViewById(R.id.myteam_mem);
        chartxt = findViewById(R.id.chartxt);
        filter_btn = findViewById(R.id.filter_btn);
        submit_myteam = findViewById(R.id.submit_myteam);
        mobile_num = findViewById(R.id.mobile_num);
        childname = findViewById(R.id.childname);
        cpackage = findViewById(R.id.cpackage);
        cardview = findViewById(R.id.cardview);
        upgradeBtn_myteam = findViewById(R.id.upgradeBtn_myteam);
        favail = findViewById(R.id.favail);
        areapin = findViewById(R.id.areapin);


        Button dashbtn = findViewById(R.id.dynamic_name);
        Button how_to_workBtn = findViewById(R.id.how_to_work);
        Button commission_charBtn = findViewById(R.id.commission_sheet1);
        head(dashbtn, how_to_workBtn, commission_charBtn, "My Team", "64", this);
        // The commission-sheet button is hidden right after head() sets up the header buttons and
        // title.
        commission_charBtn.setVisibility(View.GONE);

        PRDownloader.initialize(getApplicationContext());
        // Read and connect timeouts of 50000 ms each apply to the report download started by
        // DownloadReportExcel().
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(50000)
                .setConnectTimeout(50000)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
        // Must run before any download, because DownloadReportExcel() writes into root_dir.
        saveGallery();


        submit_myteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both an empty field and a length other than 10 show the same prompt; only
                // exactly 10 characters start the lookup.
                if (mobile_num.getText().toString().equals("")) {
                    Toast.makeText(Myteam.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (mobile_num.getText().length() != 10) {
                    Toast.makeText(Myteam.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    getMemberDetail();
                }
            }
        });
        upgradeBtn_myteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no successful lookup Id is still null, and a literal "null" string from the
                // server counts as no member, so the screen closes instead of opening the upgrade
                // form.
                if (Id == null || Id.equals("") || Id.equals("null")) {
                    finish();
                } else {
                    Intent intent = new Intent(Myteam.this, OfflinePackageUpgrade.class);
                    intent.putExtra("childName", name);
                    intent.putExtra("childId", Id);
                    intent.putExtra("childPacakge", cpackageName);
                    intent.putExtra("Pincode", OSAPinCode);
                    intent.putExtra("FA", FranchiseAvailability);
                    intent.putExtra("childMobile", childMobile);
                    startActivity(intent);
                }
            }
        });


        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog view is inflated again on every tap, so the checkboxes are rebuilt
                // each time from uniqueArrayList.
                final AlertDialog alertDialog = new AlertDialog.Builder(Myteam.this).create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View dialogView = getLayoutInflater().inflate(R.layout.alert_filter_team, null);
                CheckBox fintech = dialogView.findViewById(R.id.fintech);
                CheckBox basic = dialogView.findViewById(R.id.basic);
                Button apply = dialogView.findViewById(R.id.apply);
                TextView clear_all = dialogView.findViewById(R.id.clear_all);

                LinearLayout relativeLayout = dialogView.findViewById(R.id.rel_order);

                // One checkbox per distinct subscription package
                for (int i = 0; i < uniqueArrayList.size(); i++) {
                    cb = new CheckBox(Myteam.this);
                    cb.setText(uniqueArrayList.get(i).getSubscriptionPackage());
                    // Checkbox ids are the list positions 0, 1, 2 and so on.
                    cb.setId(i);
                    relativeLayout.addView(cb);
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Both branches pass strings through a HashSet so a name appears at
                            // most once, though the set loses the order of ticking.
                            if (b) {
                                String simName = compoundButton.getText().toString();
                                applied_filter.add(simName);
                                strings.add(simName);
                                Set<String> set = new HashSet<String>();
                                set.addAll(strings);
                                strings.clear();
                                strings.addAll(set);

                            } else {
                                String simName = compoundButton.getText().toString();
                                applied_filter.remove(simName);
                                strings.remove(simName);
                                Set<String> set = new HashSet<String>();
                                set.addAll(strings);
                                strings.clear();
                                strings.addAll(set);

                            }
                            System.out.println("CHECKBOX VALUE " + strings);

                        }
                    });

                    // Restores earlier ticks; the listener is already attached here, so
                    // setChecked(true) fires it and re-adds the name, which the set round trip
                    // collapses again.
                    if (!strings.isEmpty()) {
                        String text = uniqueArrayList.get(i).getSubscriptionPackage();
                        if (strings.contains(text)) {
                            cb.setChecked(true);
                        }
                    }

                }

                // Clearing drops every selection and restores the full member list without
                // checking adapter state beyond a null guard.
                clear_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strings.clear();
                        applied_filter.clear();
                        alertDialog.dismiss();
                        mDataset.clear();
                        mDataset.addAll(mTeamList);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Applying with nothing ticked shows the full list again and a prompt
                        // instead of running the filter.
                        if (strings.isEmpty()) {
                            mDataset.clear();
                            mDataset.addAll(mTeamList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            Toast.makeText(Myteam.this, "Please choose any one to apply filter!!!", Toast.LENGTH_LONG).show();
                        } else {
                            // Deduplicates once more before filtering, then filterRecyclerView()
                            // keeps only rows whose package is in the selection.
                            Set<String> set = new HashSet<String>();
                            set.addAll(strings);
                            strings.clear();
                            strings.addAll(set);
                            filterRecyclerView(strings);

                        }

                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
                alertDialog.setCancelable(true);
            }
        });

        // Starts the load chain: the count call triggers GetTeam() only on a "TXN" status.
        getCountMyTeamMember();

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Search text goes to the adapter's own filter; before the team list arrives the
                // adapter is null and typing has no effect.
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Fetches the team size through Retrofit, sending the user id and a checksum built from the
     * action name and user id.
     */
    private void getCountMyTeamMember() {
        interfaceAPI api = RetrofitClient.getInstance().getApi();
        Call<MyCountModel> myCountModelCall = api.myteamMember(userId, MyUtils.encryption("GetMyTeamMemberCount", "", userId));
        myCountModelCall.enqueue(new Callback<MyCountModel>() {
            @Override
            public void onResponse(Call<MyCountModel> call, Response<MyCountModel> response) {
                if (response.body() != null) {
                    MyCountModel body = response.body();
                    // Only a "TXN" status shows the count and loads the member list; any other
                    // status stops the chain with a toast.
                    if (body.getStatuscode().equalsIgnoreCase("TXN")) {
                        String message = body.getMessage();
                        String members = body.getData().getTotalMember();
                        myteam_mem.setText("My team members : " + members);
                        GetTeam();
                    } else {
                        Toast.makeText(Myteam.this, "No any one in your team", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null body means an error response; its error body is printed, and reading
                    // it may throw, which shows the exception message instead.
                    try {
                        System.out.println("COUNT TEAM " + response.errorBody().string());
                        Toast.makeText(Myteam.this, "No any one in your team", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(Myteam.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCountModel> call, Throwable t) {
                Toast.makeText(Myteam.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts user id, a token derived from the stored token, and a checksum, then maps each entry
     * of "Data" into a TeamModel and passes the result to setList().
     */
    private void GetTeam() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        // The dialog is not cancelable, so every path of the response and error handlers must
        // dismiss it.
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper pref = new SharedPrefHelper(this);
        String token = pref.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonparams = new HashMap<>();
        jsonparams.put("UserId", userId);
        jsonparams.put("Token", finalToken);
        jsonparams.put(ContentValue.checksum, MyUtils.encryption("GetMyTeamDetails", "", userId));
        JSONObject jsonObject = new JSONObject(jsonparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shopportal.example/api/GetMyTeamDetails", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any missing key makes getString throw, which goes to the outer catch; the
                    // whole batch is then dropped because setList() is never reached.
                    JSONObject jobject = new JSONObject(String.valueOf(response));
                    String Statuscode = jobject.getString("Statuscode");
                    Log.e("Dev__", String.valueOf(response));
                    if (Statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jobject.getJSONArray("Data");
                        ArrayList<TeamModel> teamModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TeamModel teamModel = new TeamModel();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String Id = jsonObject1.getString("Id");
                            String Name = jsonObject1.getString("Name");
                            String Mobileno = jsonObject1.getString("Mobileno");
                            String Emailid = jsonObject1.getString("Emailid");
                            String Joiningdate = jsonObject1.getString("Joiningdate");
                            String TotalIncentives = jsonObject1.getString("Total Incentives");
                            String osaPinCode = jsonObject1.getString("OSAPinCode");
                            String subscriptionPackage = jsonObject1.getString("Subscription Package");
                            String transactionDate = jsonObject1.getString("Transaction Date");
                            String LastLoginDate = jsonObject1.getString("Last Login Date");
                            String franchiseAvailability = jsonObject1.getString("Franchise Availability");
                            teamModel.setId(Id);
                            teamModel.setName(Name);
                            teamModel.setMobile(Mobileno);
                            teamModel.setEmail(Emailid);
                            teamModel.setOSAPinCode(osaPinCode);
                            teamModel.setSubscriptionPackage(subscriptionPackage);
                            teamModel.setTransactionDate(transactionDate);
                            teamModel.setLastLoginDate(LastLoginDate);
                            teamModel.setFranchiseAvailability(franchiseAvailability);
                            // A literal "null" incentive from the server is shown as "0".
                            if (TotalIncentives.equalsIgnoreCase("null")) {
                                teamModel.setIncentive("0");
                            } else {
                                teamModel.setIncentive(TotalIncentives);
                            }
                            // Only the part before the first space is kept, so a time part is
                            // dropped; a value in MM/dd/yyyy form is rewritten as day, short month
                            // name and year, as dd MMM yyyy.
                            String[] dateTime = Joiningdate.split(" ");
                            DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                            String date = dateTime[0];
                            String outputDateStr;
                            // A date that does not parse shows a toast and leaves joining unset,
                            // but the member is still added.
                            try {
                                outputDateStr = outputFormat.format(inputFormat.parse(date));
                                teamModel.setJoining(outputDateStr);
                            } catch (Exception e) {
                                Toast.makeText(Myteam.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            teamModels.add(teamModel);
                        }
                        // setList() ignores an empty list, so a "TXN" reply with no entries leaves
                        // the earlier rows in place.
                        setList(teamModels);

                    } else {
                        pDialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Myteam.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Myteam.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // Sets a 100000 ms timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Looks up one user by the typed mobile number, sending the number and a checksum built from
     * it, and reads only the first element of "Data".
     */
    private void getMemberDetail() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper pref = new SharedPrefHelper(this);
        String token = pref.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonparams = new HashMap<>();
        jsonparams.put("MobileNo", mobile_num.getText().toString());
        jsonparams.put("checksum", MyUtils.encryption("GetUserDetailsUsingMobileNo", mobile_num.getText().toString(), "NA"));
        JSONObject jsonObject = new JSONObject(jsonparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shopportal.example/api/GetUserDetailsUsingMobileNo", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jobject = new JSONObject(String.valueOf(response));
                    String Statuscode = jobject.getString("Statuscode");
                    Log.e("Dev__", String.valueOf(response));
                    if (Statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        // The card is shown only after a successful lookup; the fields filled
                        // below are the ones the upgrade button forwards.
                        cardview.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jobject.getJSONArray("Data");
                        ArrayList<TeamModel> teamModels = new ArrayList<>();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        name = jsonObject1.getString("User Name");
                        Id = jsonObject1.getString("Id");
                        OSAPinCode = jsonObject1.getString("OSAPinCode");
                        FranchiseAvailability = jsonObject1.getString("Franchise Availability");
                        cpackageName = jsonObject1.getString("Package Name");
                        childMobile = jsonObject1.getString("Contact No");
                        childname.setText(name);
                        cpackage.setText(cpackageName);
                        areapin.setText(OSAPinCode);
                        favail.setText(FranchiseAvailability);


                    } else {
                        pDialog.dismiss();
                        // On any other status the server's "Message" is shown, and the card and
                        // stored fields keep their earlier values.
                        Toast.makeText(Myteam.this, "" + jobject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Myteam.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Myteam.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Refreshes both lists from a new batch; null or empty input is ignored, so it never clears
     * what is already shown.
     */
    private void setList(ArrayList<TeamModel> mList) {
        if (mList != null && mList.size() > 0) {
            // The adapter and layout manager are created only on the first non-empty batch; later
            // batches just refill the lists and notify.
            if (adapter == null) {
                mTeamList.clear();
                mTeamList.addAll(mList);
                mDataset.clear();
                mDataset.addAll(mList);

                uniqueArrayList.clear();
                // clear() empties the old list, and it is then replaced by a new list built from
                // the fresh rows.
                uniqueArrayList = getAllUniqueEnemies(mDataset);

                adapter = new Adapter_MyTeam(this, mDataset, Myteam.this);
                team_Recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                team_Recyclerview.setAdapter(adapter);
            } else {
                mTeamList.clear();
                mTeamList.addAll(mList);
                mDataset.clear();
                mDataset.addAll(mList);

                uniqueArrayList.clear();
                uniqueArrayList = getAllUniqueEnemies(mDataset);
                adapter.notifyDataSetChanged();
            }
        }

    }

    // Keeps the first member found for each distinct subscription package
    private List<TeamModel> getAllUniqueEnemies(List<TeamModel> mDataset) {
        // Order follows the input, and packages are compared with equals via contains; for
        // packages A, B, A, C the members at positions 0, 1 and 3 are kept.
        List<TeamModel> uniqueUnitList = new ArrayList<>();
        List<String> distinctEnemy = new ArrayList<>();
        for (TeamModel distinct : mDataset) {
            if (!distinctEnemy.contains(distinct.getSubscriptionPackage())) {
                distinctEnemy.add(distinct.getSubscriptionPackage());
                uniqueUnitList.add(distinct);
            }
        }
        return uniqueUnitList;
    }

    /**
     * Needs a non-null adapter; this holds because it is called only from the filter dialog, whose
     * checkboxes exist only after setList() has created the adapter.
     */
    public void filterRecyclerView(ArrayList<String> charText) {
        mDataset.clear();
        if (charText.isEmpty()) {
            mDataset.addAll(mTeamList);
        } else {
            // For a selection of A and C, the rows with packages A, B, A, C give the three rows at
            // positions 0, 2 and 3.
            for (int i = 0; i < mTeamList.size(); i++) {
                String dataVal = mTeamList.get(i).getSubscriptionPackage();
                if (charText.contains(dataVal)) {
                    mDataset.add(mTeamList.get(i));
                    System.out.println("NEW DATA SET " + mDataset);
                }
            }
            // An empty result still reaches notifyDataSetChanged, so the list shows no rows along
            // with the toast.
            if (mDataset.isEmpty()) {
                Toast.makeText(this, "Filter result not found !!!", Toast.LENGTH_SHORT).show();
            }
            System.out.println("DATA SET " + charText);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * The navigation handlers take a View so they can be bound as click handlers; each opens its
     * screen and finishes this one so it does not stay behind.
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

        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {

        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {

        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Asks for confirmation first; only YES starts the report download.
     */
    public void downloadreport(View view) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert Dialog");
        alertDialog.setMessage("Are you sure to download Dowline Report ?");
        alertDialog.setIcon(R.drawable.ic_report);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadReportExcel();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Prefers the public Downloads directory; if getting it throws, it falls back to a folder
     * under external storage and creates that folder when it is missing.
     */
    private void saveGallery() {
        try {
            root_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        } catch (Exception e) {
            root_dir = Environment.getExternalStorageDirectory().getPath() +
                    "/ShopPortal/";
            File direct = new File(root_dir);
            if (!direct.exists()) {
                direct.mkdirs();
            }
        }
    }


    /**
     * Downloads the team report for this user into root_dir.
     */
    private void DownloadReportExcel() {
        String url = "https://shopportal.example/admin/MyTeamDetails.aspx?" + userId;
        System.out.println("My team url " + url);
        // The current time in milliseconds is put before the name, so each download gets a new
        // file instead of overwriting an earlier one.
        String fileName = String.valueOf(new Date().getTime()) + "DownlineReport.xls";

        PRDownloader.download(url, root_dir, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // The progress dialog is created when the download starts, so the cancel,
                        // complete and error handlers all dismiss this instance.
                        pDialog = new ProgressDialog(Myteam.this);
                        pDialog.setMessage("Downloading....");
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        pDialog.dismiss();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        pDialog.dismiss();
                        Toast.makeText(Myteam.this, "Report Downloaded Successfully !!!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(Myteam.this, error.toString(), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue and drops the reference so no further Volley work goes through this
        // queue once the activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    public void commissionChart(View view) {
        // Uses the plan name read in onCreate and the "myteam" tag, with this activity as the
        // callback.
        new CmnApi().getCommisionChart(this, plan_name, "myteam", this);
    }

    @Override
    public void onClickAdvanceLimit(String partnerUSerId, String partnerName, String partnerMobile) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.layout_editbox_amount, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout bbps_layout = dialogView.findViewById(R.id.bbps_layout);
        LinearLayout myTeam_layout = dialogView.findViewById(R.id.myTeam_layout);
        bbps_layout.setVisibility(View.GONE);
        myTeam_layout.setVisibility(View.VISIBLE);

        EditText partner_Name = dialogView.findViewById(R.id.partner_Name);
        EditText partner_Mobile = dialogView.findViewById(R.id.partner_Mobile);
        EditText limit_amt = dialogView.findViewById(R.id.limit_amt);
        EditText remarks_team = dialogView.findViewById(R.id.remarks_team);
        Button giveLimit = dialogView.findViewById(R.id.giveLimit);
        ImageView img = dialogView.findViewById(R.id.img);
        TextView credit_head = dialogView.findViewById(R.id.credit_head);

        // Adds the underline flag while keeping the paint flags already set.
        credit_head.setPaintFlags(credit_head.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        partner_Name.setText(partnerName);
        partner_Mobile.setText(partnerMobile);
        giveLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amount and remarks must both be non-blank after trimming; the first empty one
                // gets the error, and the dialog stays open.
                if (limit_amt.getText().toString().trim().equalsIgnoreCase("")) {
                    limit_amt.setError("Required");
                } else if (remarks_team.getText().toString().trim().equalsIgnoreCase("")) {
                    remarks_team.setError("Required");
                } else {
                    alertDialog.dismiss();
                    JsonObject json = new JsonObject();
                    json.addProperty("Userid", userId);
                    json.addProperty("CrUserid", partnerUSerId);
                    json.addProperty("Clients", partnerName);
                    json.addProperty("ClientsMobile", partnerMobile);
                    json.addProperty("Amount", limit_amt.getText().toString());
                    json.addProperty("IP", UtilsIP.getIPAddress(true));
                    json.addProperty("Remarks", remarks_team.getText().toString());
                    json.addProperty("pay_type", ContentValue.creditLimit);
                    // The checksum covers partner id, amount, IP, remarks and partner name joined
                    // by "|" in that order, so changing any payload field or that order changes
                    // the checksum input.
                    json.addProperty(ContentValue.checksum, MyUtils.encryption("CreditLimitInAdvanceWallet",
                            partnerUSerId + "|" + limit_amt.getText().toString() + "|" + UtilsIP.getIPAddress(true) +
                                    "|" + remarks_team.getText().toString() + "|" + partnerName, userId));


                    // Nothing is sent from here: the payload, pay type and amount go to the
                    // payment screen as extras.
                    Intent intent = new Intent(Myteam.this, OrderBrandingPayment.class);
                    intent.putExtra("pay_type", ContentValue.creditLimit);
                    intent.putExtra("data", json.toString());
                    intent.putExtra("total_price", limit_amt.getText().toString());
                    startActivity(intent);
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }
}
