/*
 * Lists one category of prepaid recharge plans and hands a tapped plan on to the Mobileprepaid
 * screen. When its view is created, it takes the plan type at index 2 of the host ViewPlan's
 * plan_type list and keeps the entries of ViewPlan.m1 whose plan name matches it. Their amount,
 * description and validity are shown through RechargePlan_Adapter. A tap looks up that row's
 * amount in listItems and starts Mobileprepaid with it, the host's plan model values, and the
 * operator, circle, logo and mobile number read from default SharedPreferences. summit is a second
 * way to fill the same list: it posts circle and operator to a plan-browsing service and reads its
 * "3G/4G" records.
 */
package com.briterel.redmilapp.Fragments.planFrag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.RechargePlan_Adapter;
import com.briterel.redmilapp.Model.Model_RechargePlan;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.ViewPlan;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bbps.ModelPrepaidList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreegFourgFragment extends Fragment {

    int status;
    int key;
    String message;
    String url;
    String imageLink;

    String description;
    String validity;

    /**
     * Backs the adapter row for row, so a click position indexes it directly. onCreateView and
     * summit both clear it, refill it, then bind a new adapter to it.
     */
    ArrayList<Model_RechargePlan> listItems = new ArrayList<>();
    RechargePlan_Adapter rechargePlan_adapter;
    ListView credit_Report_listview;
    TextView nodatafound;
    String rupees;
    /**
     * onCreateView and summit declare locals named operator and circle. The click listener
     * captures those locals, so these fields play no part in the extras sent.
     */
    String number, circle, operator;

    String rupeesOfRecharge;
    String plan = "plan";
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.activity_threeg_fourg_fragment, container, false);
        // Preferences are read once per view creation into final locals that the listener keeps. A
        // change to the stored values after the view is built is not seen on click.
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String mob=pref.getString("mob",null);
        final String logo=pref.getString("logo",null);
        final String operator=pref.getString("operator",null);
        final String circle=pref.getString("circle",null);


        credit_Report_listview = (ListView) view.findViewById(R.id.credit_Report_listview);
        nodatafound = (TextView) view.findViewById(R.id.nodatafound);
        credit_Report_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which equals the listItems index because the adapter was
                // built on that same list.
                rupeesOfRecharge = listItems.get(i).getRupees();
                Intent intent = new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan", plan);
                // Each cast needs the host to be ViewPlan, or a ClassCastException is thrown. The
                // key, circle, operators, number and from values come from the host's plan model
                // at click time, not from preferences.
                intent.putExtra("from_plan_key" , ((ViewPlan) getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle" , ((ViewPlan) getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator" , ((ViewPlan) getActivity()).getmPlanModel().getOperators());
                intent.putExtra("fromNumber" , ((ViewPlan) getActivity()).getmPlanModel().getNumber());
                intent.putExtra("value", "pre");
                intent.putExtra("fromImage", imageLink);
                intent.putExtra("logo", logo);
                intent.putExtra("operator", operator);
                intent.putExtra("circle", circle);
                intent.putExtra("mob_from_bplan",mob);
                intent.putExtra("fromAmount", rupeesOfRecharge);
                intent.putExtra("from", ((ViewPlan) getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
            }
        });




        // Index 2 of plan_type names this tab's plan type. plan_type must hold at least three
        // entries before the view is created, or get throws IndexOutOfBoundsException.
        String myval  = ((ViewPlan) getActivity()).plan_type.get(2);
        List<ModelPrepaidList> list = ((ViewPlan) getActivity()).m1;
        // The fragment object can outlive its view and receive onCreateView again; clearing first
        // stops a second pass from appending duplicate rows.
        listItems.clear();

        for(int i=0;i<list.size();i++){

            // Matching ignores case, so with plan type "3G/4G" an entry named "3g/4g" is kept.
            // Matches keep their m1 order: if 3 of 10 entries match, those 3 are shown. A null
            // plan name throws here.
            if(list.get(i).getPlanName().equalsIgnoreCase(myval)) {
                rupees = list.get(i).getAmount();
                description = list.get(i).getDescription();
                validity = list.get(i).getValidity();
                Model_RechargePlan item = new Model_RechargePlan();
                item.setRupees(rupees);
                item.setDescription(description);
                item.setValidity(validity);
                listItems.add(item);
            }
        }
        rechargePlan_adapter= new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item,  listItems);
        credit_Report_listview.setAdapter(rechargePlan_adapter);

        return view;
    }

    /**
     * Fetches plans from the network, independently of the m1 filtering in onCreateView. A
     * successful response replaces whatever that filtering produced.
     */
    private void summit() {

        final ProgressDialog progressBar;
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        progressBar.show();
        // Not cancelable, so the dialog stays until a response path dismisses it; the success,
        // non-TXN, parse-failure and network-error paths each do so.
        progressBar.setCancelable(false);


        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String operator =pref.getString("operator",null);
        final String circle = pref.getString("circle",null);


        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "https://api.planservice.example/api/BrowsPlan";

        Map<String, String> postParam= new HashMap<String, String>();
        postParam.put("Circle", circle);
        postParam.put("OpName", operator);
        JSONObject jsonObject = new JSONObject(postParam);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            // Only status "TXN" counts as success. Any other status just dismisses
                            // the dialog, leaving listItems and the adapter as they were.
                            if (jsonObj.getString("Statuscode").equals("TXN")) {
                                progressBar.dismiss();
                                // Data holds a JSON document as a string, so it is read with
                                // getString and parsed a second time before records can be
                                // reached.
                                String data = jsonObj.getString("Data");
                                JSONObject jsonobj = new JSONObject(data);
                                JSONObject records = jsonobj.getJSONObject("records");
                                // Only the "3G/4G" array is used. Each element must carry rs, desc
                                // and validity, which become a row's amount, description and
                                // validity.
                                JSONArray record = records.getJSONArray("3G/4G");
                                listItems.clear();
                                for (int i = 0; i < record.length(); i++) {

                                    JSONObject jsonobj1 = record.getJSONObject(i);
                                    rupees = jsonobj1.getString("rs");
                                    description = jsonobj1.getString("desc");
                                    validity = jsonobj1.getString("validity");
                                    Model_RechargePlan item = new Model_RechargePlan();
                                    item.setRupees(rupees);
                                    item.setDescription(description);
                                    item.setValidity(validity);
                                    listItems.add(item);
                                }
                                rechargePlan_adapter = new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item, listItems);
                                credit_Report_listview.setAdapter(rechargePlan_adapter);

                            } else {
                                progressBar.dismiss();
                            }

                        } catch (Exception e) {
                            // A missing key or a Data string that is not valid JSON raises
                            // JSONException and ends here; the dialog is closed and the error is
                            // only printed.
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failure, timeout or an HTTP error status once retries are
                // used up; the list is left unchanged.
                progressBar.dismiss();
            }

        }) {
        };
        queue.add(jsonObjReq);

        // 50000 ms is the initial timeout of each attempt; the retry count and backoff multiplier
        // are Volley's defaults.
        int socketTimeout = 50000; // 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        queue.add(jsonObjReq);
    }
}
