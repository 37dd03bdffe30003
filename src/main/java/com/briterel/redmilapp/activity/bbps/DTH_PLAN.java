/*
 * Shows the DTH plans for one operator as tabs, one tab for each distinct plan name. onCreate
 * reads the operator name, consumer number and operator id from the launching intent. It then
 * calls getPlan, which posts the operator name with a checksum and parses the reply with Gson into
 * ModelPreTxn. getPlan gathers the distinct PlanName values of the ModelPrepaidList entries and
 * passes them to setupViewPagers, which builds one DTHFragment per name and binds them to the
 * TabLayout. A second request path, summit, lists one-month plans in a ListView and opens
 * DTH_recharge with the chosen amount.
 */
package com.briterel.redmilapp.activity.bbps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.briterel.redmilapp.Adapter.DTHPlan_Adapter;
import com.briterel.redmilapp.Model.DTHPlan;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.BaseActivity;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTH_PLAN extends BaseActivity {
    ListView dth_plan_listview;
    TextView dthplantxt;
    /**
     * Both values come from intent extras; consumerNumber is passed on to the recharge screen when
     * a plan is tapped in summit's list.
     */
    String operatorName, consumerNumber;
    ProgressDialog pDialog;
    Context context = DTH_PLAN.this;

    String circle, cn, message;
    String from;
    /**
     * Backs the summit ListView, and the click handler reads amounts from it by position.
     */
    ArrayList<DTHPlan> arrayList = new ArrayList<>();
    DTHPlan_Adapter adapter;
    String opID;
    /**
     * Scratch values that are overwritten for each matched plan in summit; validity receives each
     * plan's plan_name value.
     */
    String rupees = "", description = "", validity = "";
    /**
     * Distinct plan names from the last successful getPlan reply, in HashSet iteration order;
     * entry i is the title of tab i.
     */
    public ArrayList<String> plan_type_dth = new ArrayList<>();
    /**
     * Full plan list from the last successful getPlan reply; it stays null until one arrives.
     */
    public List<ModelPrepaidList> dth_plans;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    DTHPlan_Adapter rechargePlan_adapter;
    private static int lastPosition;
    private Integer finalPosition = 0;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth__plan);

        // Extra keys are "opname", "cn" and "opId"; a missing extra leaves the field null, and
        // getPlan then sends a null OpName.
        operatorName = getIntent().getStringExtra("opname");
        consumerNumber = getIntent().getStringExtra("cn");
        opID = getIntent().getStringExtra("opId");


        dthplantxt = findViewById(R.id.dthplantxt);

        viewPager = findViewById(R.id.viewpager_);
        viewPager.setOffscreenPageLimit(1);

        tabLayout = findViewById(R.id.tabs_layout);
        try {
            // getPlan only queues the request, so the operator name is shown at once, before any
            // plans arrive.
            getPlan();
            dthplantxt.setText(operatorName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void summit() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(DTH_PLAN.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);


            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DTH_PLAN.this);
            sharedPreferences.getString("operator", null);
            sharedPreferences.getString("circle", null);


            final RequestQueue queue = Volley.newRequestQueue(DTH_PLAN.this);
            String URL = "https://api.rechargeportal.example/api/DthPlan";

            // Only OpName is sent here, with no Circle or checksum entry as getPlan has.
            Map jsonParams = new HashMap<>();

            jsonParams.put("OpName", operatorName);

            // Format the request using the JSONObject
            JSONObject jsonObject = new JSONObject(jsonParams);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("DTH PLANS " + response.toString());

                    try {
                        JSONObject root = new JSONObject(String.valueOf(response));
                        String Statuscode = root.getString("Statuscode");
                        // Only a "TXN" status fills the list; any other status just dismisses the
                        // dialog and leaves the list as it was.
                        if (Statuscode.equals("TXN")) {
                            progressDialog.dismiss();
                            // Data holds JSON text rather than an object, so it is parsed a second
                            // time before records.Plan can be read.
                            String Data = root.getString("Data");
                            JSONObject jsonObject1 = new JSONObject(Data);

                            JSONObject plan_object = jsonObject1.getJSONObject("records");
                            JSONArray jsonArray = plan_object.getJSONArray("Plan");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dthplans_object = jsonArray.getJSONObject(i);
                                JSONObject json1 = dthplans_object.getJSONObject("rs");

                                // Only plans priced for one month are kept; for example, rs {"1
                                // MONTHS":"250","3 MONTHS":"700"} gives rupees "250", and a plan
                                // whose rs lacks that key is skipped.
                                if (json1.has("1 MONTHS")) {
                                    rupees = json1.getString("1 MONTHS");
                                    description = dthplans_object.getString("desc");
                                    validity = dthplans_object.getString("plan_name");

                                    final DTHPlan model = new DTHPlan();
                                    model.setRupee(rupees);
                                    model.setDescription(description);
                                    model.setPlanName(validity);

                                    // Entries are appended in reply order, so a ListView position
                                    // equals the arrayList index used by the click handler.
                                    arrayList.add(model);

                                }

                            }

                            //adapter for dth plan listview
                            rechargePlan_adapter = new DTHPlan_Adapter(DTH_PLAN.this, arrayList);
                            dth_plan_listview.setAdapter(rechargePlan_adapter);


                            //item click
                            dth_plan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(DTH_PLAN.this, DTH_recharge.class);
                                    intent.putExtra("from", "plan");
                                    intent.putExtra("consumerNumber", consumerNumber);
                                    intent.putExtra("operator", consumerNumber);
                                    intent.putExtra("opId", opID);
                                    // The adapter was built from this same list, so the clicked
                                    // position picks the matching plan's amount.
                                    intent.putExtra("rupees", arrayList.get(position).getRupee());
                                    startActivity(intent);


                                }
                            });

                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing records or rs key, ends here with
                        // the dialog closed and nothing listed.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {};


            queue.add(jsonObjectRequest);

            // add the request to the RequestQueue.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick handler needs; the zero
     * transition removes the exit animation.
     */
    public void cross(View view) {
        onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void getPlan() {
        showProgressDialog(getString(R.string.loading));

        // A new queue is made for each call and stopped in either callback once the one request
        // has finished.
        final RequestQueue queue = Volley.newRequestQueue(this);
        String URL = "https://api.rechargeportal.example/api/JRIBrowsPlan";
        Map jsonParams = new HashMap<>();
        // Circle is always sent empty, so the request is keyed only by operator name.
        jsonParams.put("Circle", "");
        jsonParams.put("OpName", operatorName);
        // The checksum comes from MyUtils.encryption applied to the endpoint name, the
        // pipe-prefixed operator name and "NA".
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("JRIBrowsPlan", "|" + operatorName, "NA"));

        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {

                    // Gson fills ModelPreTxn by exact field names, so the reply keys must read
                    // Statuscode, Message and Data.
                    Gson gson = new Gson().newBuilder().create();
                    com.google.gson.reflect.TypeToken<ModelPreTxn> token = new com.google.gson.reflect.TypeToken<ModelPreTxn>() {
                    };
                    Type type = token.getType();
                    try {
                        ModelPreTxn preTxn = gson.fromJson(response.toString(), type);
                        String Statuscode = preTxn.getStatuscode();

                        // A null status or a null Data list throws into the inner catch and shows
                        // "NO DATA FOUND"; any other non-success status closes the dialog with no
                        // message and no tabs.
                        if (Statuscode.equals(ContentValue.successful)) {
                            dth_plans = preTxn.getData();

                            for (int i = 0; i < dth_plans.size(); i++) {
                                ModelPrepaidList items = dth_plans.get(i);
                                plan_type_dth.add(items.getPlanName());

                            }
                            // Removes repeated plan names; for example, [HD, SD, HD] becomes two
                            // entries, but in HashSet order rather than server order.
                            HashSet<String> set = new HashSet<>(plan_type_dth);
                            plan_type_dth.clear();
                            plan_type_dth.addAll(set);

                            System.out.println("PLANS " + plan_type_dth + " | " + plan_type_dth.size());

                            setupViewPagers(viewPager, plan_type_dth);
                        }
                        // Runs on the success and non-success paths alike, so the dialog closes
                        // either way.
                        hideProgressDialog();
                    } catch (Exception ex) {
                        hideProgressDialog();
                        Toast.makeText(DTH_PLAN.this, "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                hideProgressDialog();
                Toast.makeText(DTH_PLAN.this, "Unable to load plans", Toast.LENGTH_LONG).show();
            }
        }) {};

        // set the retry policy and add the request to the RequestQueue.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(jsonObjectRequest);
    }


    /**
     * Each call installs a fresh adapter, replacing any tabs and fragments from an earlier reply.
     */
    private void setupViewPagers(ViewPager viewPager, List<String> plan_namesecond) {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<String> plan_name = new ArrayList<>();

        ViewPagerAdapters adapter = new ViewPagerAdapters(getSupportFragmentManager());
        for (int i = 0; i < plan_namesecond.size(); i++) {
            plan_name.add(plan_namesecond.get(i));
            // Each fragment is given its tab index, which matches the index of its name in the
            // list passed in.
            fragmentList.add(new DTHFragment(i));
        }

        adapter.addFragment(fragmentList, plan_name);
        viewPager.setAdapter(adapter);
        // TabLayout takes its tab labels from the adapter's getPageTitle, one tab per fragment.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Serves a fixed list of fragments with parallel titles; getCount follows the fragment list,
     * so both lists must have the same length.
     */
    class ViewPagerAdapters extends FragmentStatePagerAdapter {
        private List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapters(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        /**
         * Replaces both lists instead of appending, and keeps the caller's list objects rather
         * than copies.
         */
        public void addFragment(List<Fragment> fragmentList, List<String> plan_name) {
            mFragmentList = fragmentList;
            mFragmentTitleList = plan_name;
        }

        // This is called when notifyDataSetChanged() is called
        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException if the title list is shorter than the fragment
            // list.
            return mFragmentTitleList.get(position);
        }
    }
}
