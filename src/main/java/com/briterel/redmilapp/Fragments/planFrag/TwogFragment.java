/*
 * Lists the prepaid plans of the plan type at index 4 of the host ViewPlan's plan_type list and
 * sends a tapped plan to Mobileprepaid. onCreateView filters ViewPlan.m1 by that plan name,
 * ignoring case, copies amount, description and validity into listItems, and binds them through
 * RechargePlan_Adapter. A tap reads the row's amount and starts Mobileprepaid with it, the host's
 * plan model values, and the operator, circle, logo and number from default SharedPreferences. It
 * then stores the amount under "planrupees". summit offers a network route to the same list,
 * reading the "2G" records of a plan-browsing service.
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

public class TwogFragment extends Fragment {

    int status;
    int key;
    String message;
    String url;
    String imageLink;

    String description;
    String validity;

    /**
     * The adapter's rows follow this list's order, so a clicked position indexes it; onCreateView
     * and summit each clear and refill it.
     */
    ArrayList<Model_RechargePlan> listItems = new ArrayList<>();
    RechargePlan_Adapter rechargePlan_adapter;
    ListView credit_Report_listview;
    TextView nodatafound;
    String rupees;
    /**
     * Shadowed by same-named final locals in onCreateView and summit; the click listener uses
     * those locals.
     */
    String number, circle, operator;

    String rupeesOfRecharge;
    String plan = "plan";
    ProgressDialog pDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.activity_twog_fragment, container, false);
        // Preferences are read once when the view is built. The listener holds these values, so
        // later changes are not seen until the view is rebuilt.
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
                // i is the row position and matches the listItems index, since the adapter wraps
                // that list.
                rupeesOfRecharge = listItems.get(i).getRupees();
                Intent intent = new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan", plan);
                // The casts require a ViewPlan host, otherwise ClassCastException. These extras
                // come from the host's plan model as it is when the row is clicked.
                intent.putExtra("from_plan_key" , ((ViewPlan) getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle" , ((ViewPlan) getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator" , ((ViewPlan) getActivity()).getmPlanModel().getOperators());
                intent.putExtra("value", "pre");
                intent.putExtra("fromNumber" , ((ViewPlan) getActivity()).getmPlanModel().getNumber());
                intent.putExtra("fromImage", imageLink);
                intent.putExtra("logo", logo);
                intent.putExtra("operator", operator);
                intent.putExtra("circle", circle);
                intent.putExtra("mob_from_bplan",mob);
                intent.putExtra("fromAmount", rupeesOfRecharge);
                intent.putExtra("from", ((ViewPlan) getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
                // The amount is also saved under "planrupees". commit writes synchronously and its
                // result is ignored, so the value is stored before the click handler returns.
                SharedPreferences pref2=PreferenceManager.getDefaultSharedPreferences(getActivity());
                final SharedPreferences.Editor editor2=pref2.edit();
                editor2.putString("planrupees",rupeesOfRecharge);
                editor2.commit();


            }
        });




        // Index 4 picks this tab's plan type, so plan_type must hold at least five entries by view
        // creation, or get throws IndexOutOfBoundsException.
        String myval  = ((ViewPlan) getActivity()).plan_type.get(4);
        List<ModelPrepaidList> list = ((ViewPlan) getActivity()).m1;
        // A retained fragment can run onCreateView again; clearing keeps rows from being appended
        // twice.
        listItems.clear();

        for(int i=0;i<list.size();i++){

            // Comparison ignores case, so type "2G" keeps an entry named "2g". If 2 of 8 entries
            // match, those 2 are shown in m1 order. A null plan name throws here.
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
     * Loads plans from the network, separately from the m1 filtering in onCreateView. On success
     * it replaces the rows that filtering produced.
     */
    private void summit() {

        final ProgressDialog progressBar;
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        progressBar.show();
        // Not cancelable; the success, non-TXN, parse-failure and error paths each dismiss it.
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
                            // Only "TXN" is success; other statuses leave listItems and the
                            // adapter unchanged.
                            if (jsonObj.getString("Statuscode").equals("TXN")) {
                                progressBar.dismiss();
                                // Data carries JSON as a string, hence the second parse before
                                // records is read.
                                String data = jsonObj.getString("Data");
                                JSONObject jsonobj = new JSONObject(data);
                                JSONObject records = jsonobj.getJSONObject("records");
                                // Uses the "2G" array alone. Each element needs rs, desc and
                                // validity, mapped to a row's amount, description and validity.
                                JSONArray record = records.getJSONArray("2G");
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
                            // A missing key or an unparseable Data string raises JSONException and
                            // ends here; the dialog is closed and the trace printed.
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for network failure, timeout or HTTP error status once retries are
                // exhausted; no rows change.
                progressBar.dismiss();
            }

        }) {
        };
        queue.add(jsonObjReq);

        // The initial per-attempt timeout is 50000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = 50000; // 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        queue.add(jsonObjReq);
    }
}
