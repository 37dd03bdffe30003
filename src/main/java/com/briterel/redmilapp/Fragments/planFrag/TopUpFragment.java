/*
 * Lists the recharge plans of one plan type and passes a tapped plan to Mobileprepaid, with the
 * plan type chosen by an index given when the fragment is built. onCreateView reads that index
 * back from the arguments and looks up the type name in the host ViewPlan's plan_type list. It
 * then keeps the ViewPlan.m1 entries with that plan name and binds their amount, description and
 * validity through RechargePlan_Adapter. A tap starts Mobileprepaid with the row's amount, the
 * host's plan model values, and the operator, circle, logo and number stored in default
 * preferences, then saves the amount under "planrupees". summit instead fills the same list from
 * the "TOPUP" records of a plan-browsing service.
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

public class TopUpFragment extends Fragment {

    int status;
    int key;
    String message;
    String url;
    String imageLink;

    String description;
    String validity;

    /**
     * Backs the adapter row for row, so a click position is a valid index here. Both onCreateView
     * and summit rebuild it before binding a new adapter.
     */
    ArrayList<Model_RechargePlan> listItems = new ArrayList<>();
    RechargePlan_Adapter rechargePlan_adapter;
    ListView credit_Report_listview;
    TextView nodatafound;
    String rupees;
    /**
     * Shadowed by the final locals of the same names in onCreateView and summit; the extras sent
     * on click use those locals.
     */
    String number, circle, operator;

    String rupeesOfRecharge;
    String plan = "plan";
    ProgressDialog pDialog;
    /**
     * Holds the plan_type index; onCreateView overwrites it from the arguments before using it.
     */
    int myval;




    /**
     * The framework recreates the tab through this constructor; the index comes back from the
     * arguments.
     */
    public TopUpFragment() {
    }

    /**
     * s is the index into ViewPlan.plan_type that picks which plans this tab shows. It must be
     * within that list's bounds by the time the view is created. It is kept in the arguments, so
     * a recreated tab shows the same plan type.
     */
    public TopUpFragment(int s) {
        // This field alone would be 0 in a fragment rebuilt through the no-argument constructor,
        // which is why onCreateView reads the arguments rather than relying on it.
        myval=s;
        Bundle arguments = new Bundle();
        arguments.putInt("myval", s);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.activity_top_up_fragment, container, false);
        // Read once per view creation; the click listener keeps these values, so later preference
        // changes are not seen until the view is rebuilt.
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
                // i is the row position, equal to the listItems index because the adapter wraps
                // that list.
                rupeesOfRecharge = listItems.get(i).getRupees();
                Intent intent = new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan", plan);
                // Each cast requires a ViewPlan host, otherwise ClassCastException. The key,
                // circle, operators, number and from extras reflect the host's plan model at the
                // moment of the click.
                intent.putExtra("from_plan_key" , ((ViewPlan) getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle" , ((ViewPlan) getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator" , ((ViewPlan) getActivity()).getmPlanModel().getOperators());
                intent.putExtra("fromNumber" , ((ViewPlan) getActivity()).getmPlanModel().getNumber());
                intent.putExtra("value", "pre");
                intent.putExtra("mob_from_bplan",mob);
                intent.putExtra("fromImage", imageLink);
                intent.putExtra("fromAmount", rupeesOfRecharge);
                intent.putExtra("logo", logo);
                intent.putExtra("operator", operator);
                intent.putExtra("circle", circle);
                intent.putExtra("from", ((ViewPlan) getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
                // The amount is also stored under "planrupees" in default preferences. commit
                // writes synchronously, so the value is stored before this click handler returns;
                // its boolean result is ignored.
                SharedPreferences pref2= PreferenceManager.getDefaultSharedPreferences(getActivity());
                final SharedPreferences.Editor editor2=pref2.edit();
                editor2.putString("planrupees",rupeesOfRecharge);
                editor2.commit();


            }
        });




        // A bundle without "myval" yields 0, the first plan type. A fragment made with the
        // no-argument constructor and no arguments set has null arguments, and this line throws
        // NullPointerException.
        myval = getArguments().getInt("myval");
        // myval must index into plan_type; for example, 3 needs at least four entries.
        String myval_type = ((ViewPlan) getActivity()).plan_type.get(myval);
        System.out.println("myType " + myval_type);
        List<ModelPrepaidList> list = ((ViewPlan) getActivity()).m1;
        // The fragment can outlive its view and run onCreateView again, so clearing prevents
        // duplicate rows.
        listItems.clear();

        for(int i=0;i<list.size();i++) {

            // Case is ignored: type "TOPUP" keeps an entry named "TopUp". Matches keep m1's order,
            // and a null plan name throws.
            if (list.get(i).getPlanName().equalsIgnoreCase(myval_type)) {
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
     * Replaces the list from the network, separately from the m1 filtering done in onCreateView.
     */
    private void summit() {


        final ProgressDialog progressBar;
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        progressBar.show();
        // The dialog cannot be cancelled by the user; each outcome below dismisses it.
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
                            // Any status other than "TXN" leaves the current rows untouched.
                            if (jsonObj.getString("Statuscode").equals("TXN")) {
                                progressBar.dismiss();
                                // Data is a JSON document carried as a string, so it is parsed
                                // again to reach records.
                                String data = jsonObj.getString("Data");
                                JSONObject jsonobj = new JSONObject(data);
                                JSONObject records = jsonobj.getJSONObject("records");
                                // Reads only the "TOPUP" array; every element needs rs, desc and
                                // validity, or a JSONException ends the update.
                                JSONArray record = records.getJSONArray("TOPUP");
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
                            // Missing keys or an unparseable Data string end here; the dialog
                            // closes and the error is only printed.
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failure, timeout and HTTP error statuses after retries; the list
                // is left as it was.
                progressBar.dismiss();
            }

        }) {
        };
        queue.add(jsonObjReq);

        // 50000 ms is the starting timeout per attempt; the retry count and backoff multiplier use
        // Volley's defaults.
        int socketTimeout = 50000; // 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        queue.add(jsonObjReq);
    }
    /**
     * Adds nothing to the base behaviour. Rows are built only in onCreateView, so resuming does
     * not refresh them.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
