/*
 * Shows a tabbed browser of mobile recharge plans fetched from a remote plan endpoint. onCreate
 * copies the operator, circle and number from the launching intent into an MPlanModel, which the
 * plan fragments can reach through getmPlanModel. getPlan then posts a request whose circle and
 * operator come from default shared preferences, not from the intent. On a success status code the
 * plan names are de-duplicated into plan_type and setupViewPagers builds the pager, so tabs appear
 * only after the response arrives. A page listener keeps the scrolled and last selected page
 * positions in fields, and lastPosition is static, so it is shared across instances.
 */
package com.briterel.redmilapp.activity.all_class;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briterel.redmilapp.Fragments.planFrag.FullTTFragment;
import com.briterel.redmilapp.Fragments.planFrag.TopUpFragment;
import com.briterel.redmilapp.Model.MPlanModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bbps.ModelPreTxn;
import com.briterel.redmilapp.activity.bbps.ModelPrepaidList;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ViewPlan extends BaseActivity {
    /**
     * Distinct plan names from the last successful response, used as tab titles; after
     * de-duplication their order follows HashSet iteration, not the order in the response.
     */
    public ArrayList<String> plan_type = new ArrayList<>();
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public List<ModelPrepaidList> m1;
    /**
     * Static, so it outlives this activity, and a newly opened screen first compares against the
     * page last selected on a previous one.
     */
    public static int lastPosition;
    /**
     * Overwritten on every scroll callback with the index of the leftmost visible page, so it can
     * change mid-swipe, before any page is selected.
     */
    public Integer finalPosition = 0;
    MPlanModel mPlanModel;
    String operator, circle, from, key, number, circle_code, opId;
    TextView bjio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan);
        // The first child of the content frame is the root view inflated from activity_view_plan,
        // and that root is what setupFooter receives.
        ViewGroup contentFrameLayout = findViewById(android.R.id.content);
        contentFrameLayout = (ViewGroup) contentFrameLayout.getChildAt(0);
        setupFooter(contentFrameLayout);
        mPlanModel = new MPlanModel();
        viewPager = findViewById(R.id.viewpager_);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        bjio = findViewById(R.id.bjio);
        tabLayout = findViewById(R.id.tabs_layout);
        // Tab labels come from the adapter's getPageTitle, so the strip stays empty until
        // setupViewPagers attaches an adapter.
        tabLayout.setupWithViewPager(viewPager);


        // A failure while reading extras or setting text is only logged, and the plan request
        // below still runs.
        try {

            from = getIntent().getStringExtra("from");
            circle = getIntent().getStringExtra("circle");
            operator = getIntent().getStringExtra("operators");
            number = getIntent().getStringExtra("number");
            circle_code = getIntent().getStringExtra("circle_code");
            // A missing extra appears here as the word "null".
            bjio.setText("For " + operator + " " + circle);

            mPlanModel.setCircle(circle);
            mPlanModel.setFrom(from);
            mPlanModel.setKey(key);
            mPlanModel.setOperators(operator);
            mPlanModel.setNumber(number);

            getmPlanModel();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try block, so the fetch happens even when reading the intent failed.
        getPlan();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                String valus = String.valueOf(i);
                finalPosition = i;

            }

            @Override
            public void onPageSelected(int i) {
                // Equal positions log nothing; only a change of page logs a direction.
                if (lastPosition > i) {
                    System.out.println("Left");
                } else if (lastPosition < i) {
                    System.out.println("Right");
                }
                lastPosition = i;
                System.out.println("position mine " + lastPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public MPlanModel getmPlanModel() {
        return mPlanModel;
    }

    /**
     * Always creates 21 fragments: one FullTTFragment, then TopUpFragment 1 to 20. The adapter's
     * getCount shows the smaller of the fragment and title counts. For example, 3 distinct plan
     * names show only the first 3 fragments, and any names past the 21st get no page.
     */
    private void setupViewPagers(ViewPager planviewPager, List<String> tabTitleArrays) {
        ViewPagerAdapters viewPagerAdapters = new ViewPagerAdapters(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabTitleArray = new ArrayList<>();

        fragmentList.add(new FullTTFragment());
        fragmentList.add(new TopUpFragment(1));
        fragmentList.add(new TopUpFragment(2));
        fragmentList.add(new TopUpFragment(3));
        fragmentList.add(new TopUpFragment(4));
        fragmentList.add(new TopUpFragment(5));
        fragmentList.add(new TopUpFragment(6));
        fragmentList.add(new TopUpFragment(7));
        fragmentList.add(new TopUpFragment(8));
        fragmentList.add(new TopUpFragment(9));
        fragmentList.add(new TopUpFragment(10));
        fragmentList.add(new TopUpFragment(11));
        fragmentList.add(new TopUpFragment(12));
        fragmentList.add(new TopUpFragment(13));
        fragmentList.add(new TopUpFragment(14));
        fragmentList.add(new TopUpFragment(15));
        fragmentList.add(new TopUpFragment(16));
        fragmentList.add(new TopUpFragment(17));
        fragmentList.add(new TopUpFragment(18));
        fragmentList.add(new TopUpFragment(19));
        fragmentList.add(new TopUpFragment(20));


        // Copies the titles into a new list, so later changes to plan_type do not change the
        // titles the adapter holds.
        for (int i = 0; i < tabTitleArrays.size(); i++) {
            tabTitleArray.add(tabTitleArrays.get(i));
        }
        viewPagerAdapters.addFragment(fragmentList, tabTitleArray);
        planviewPager.setAdapter(viewPagerAdapters);
    }


    /**
     * Takes a View so it can serve as a click handler. Passing 0, 0 to overridePendingTransition
     * closes the screen with no animation.
     */
    public void cross(View v) {
        ViewPlan.this.onBackPressed();
        overridePendingTransition(0, 0);
    }


    private void getPlan() {
        showProgressDialog(getString(R.string.loading));
        // These keys are read from preferences, not from the intent extras, and a missing key puts
        // a null into the JSON body.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ViewPlan.this);
        final String operator = pref.getString("operator", null);
        final String circle = pref.getString("circle", null);
        final String circleCodes = pref.getString("circle_code", null);
        System.out.println(operator + " | " + circle);
        // A fresh queue is created for each call, and both listeners stop it once this single
        // request finishes.
        final RequestQueue queue = Volley.newRequestQueue(ViewPlan.this);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Circle", circleCodes);
        jsonParams.put("OpName", operator);
        // The checksum text joins the circle code and operator with "|" in that order, for example
        // circle code C and operator O give "C|O".
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("JRIBrowsPlan", circleCodes + "|" + operator, "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-portal.example/api/JRIBrowsPlan", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops this per-call queue before the body is parsed.
                        queue.stop();
                        try {
                            Gson gson =
                                    new Gson()
                                            .newBuilder()
                                            .create();
                            Type type = new TypeToken<ModelPreTxn>() {
                            }.getType();
                            ModelPreTxn wrapper = null;
                            // Any exception while parsing, reading the status or walking the data
                            // lands in the catch below, which hides the dialog and shows "NO DATA
                            // FOUND".
                            try {
                                wrapper = gson.fromJson(String.valueOf(
                                        response), type);

                                // A non-success status builds no tabs and shows no message; the
                                // dialog is only hidden.
                                if (wrapper.getStatuscode().equals(ContentValue.successful)) {
                                    m1 = wrapper.getData();
                                    for (int i = 0; i < m1.size(); i++) {
                                        plan_type.add(m1.get(i).getPlanName());
                                    }
                                    // Removes duplicate names. For example, [Topup, Data, Topup]
                                    // becomes two entries, in HashSet order, which then sets the
                                    // order of the tabs.
                                    Set<String> hs = new HashSet<>();
                                    hs.addAll(plan_type);
                                    plan_type.clear();
                                    plan_type.addAll(hs);
                                    System.out.println("PLANS " + plan_type + " | " + plan_type.size());
                                    setupViewPagers(viewPager, plan_type);
                                }
                                hideProgressDialog();
                            } catch (Exception ignored) {
                                hideProgressDialog();
                                Toast.makeText(ViewPlan.this, "NO DATA FOUND", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            hideProgressDialog();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                hideProgressDialog();
                Toast.makeText(ViewPlan.this, "NO DATA FOUND", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // A 50-second timeout with one retry; the backoff multiplier of 1.0 gives the retry the
        // same timeout.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(jsonObjReq);

    }

    /**
     * Serves a fixed list of fragments with titles; both lists are swapped in together through
     * addFragment.
     */
    class ViewPagerAdapters extends FragmentStatePagerAdapter {

        private List<Fragment> mFragmentList = new ArrayList<>();
        private List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapters(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Returns the smaller of the two sizes, so getItem and getPageTitle never index past
            // the end of either list.
            if (mFragmentTitleList.size() > mFragmentList.size()) {
                return mFragmentList.size();
            } else {
                return mFragmentTitleList.size();
            }

        }

        /**
         * Stores the caller's lists as given, replacing both. notifyDataSetChanged is never
         * called, so this must happen before setAdapter.
         */
        public void addFragment(List<Fragment> fragment, List<String> title) {
            mFragmentList = fragment;
            mFragmentTitleList = title;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

}
