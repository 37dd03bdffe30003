/*
 * Lists one category of prepaid recharge plans and passes a tapped plan on to the Mobileprepaid
 * screen. onCreateView takes the plan name at index 3 of the host ViewPlan activity's plan_type
 * list and scans the host's m1 list. It copies the amount, description and validity of each entry
 * whose plan name matches, ignoring case, into listItems, then binds listItems through
 * RechargePlan_Adapter. A row tap builds an Intent from the host's plan model, stored preference
 * values and that row's amount, then saves the amount under "planrupees". summit fills the same
 * listItems and list view from the "RATE CUTTER" array of a POST response, and every code path in
 * it casts getActivity() to ViewPlan.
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

public class RateCutterFragment extends Fragment {

    ListView credit_Report_listview;
    RechargePlan_Adapter rechargePlan_adapter;
    TextView nodatafound;
    ProgressDialog pDialog;
    /**
     * onCreateView, the click listener and summit's response handler all share this list, and the
     * listener indexes it by row position; it lines up with the rows because each adapter is built
     * over this same list.
     */
    ArrayList<Model_RechargePlan> listItems=new ArrayList<>();
    /**
     * rupees, description and validity are scratch values overwritten for each plan entry;
     * rupeesOfRecharge keeps the amount of the most recently tapped row.
     */
    String rupees,description,validity,rupeesOfRecharge;
    int status;
    String message,url;
    int key;
    String operator,circle,number;
    /**
     * Sent unchanged as the "fromPlan" extra on every row tap.
     */
    String plan="plan";
    String imageLink;

    public RateCutterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_rate_cutter_fragment, container, false);

        // Each value falls back to null when its key is absent, so the matching extra is then
        // null; they are final so the anonymous click listener can capture them, and operator and
        // circle here hide the fields of the same name.
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String mobilenumber =pref.getString("mob",null);
        final String logo =pref.getString("logo",null);
        final String operator =pref.getString("operator",null);
        final String circle =pref.getString("circle",null);

        credit_Report_listview=view.findViewById(R.id.credit_Report_listview);
        nodatafound=view.findViewById(R.id.nodatafound);

        credit_Report_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into listItems because the adapter wraps that list in the
                // same order.
                rupeesOfRecharge=listItems.get(position).getRupees();
                Intent intent=new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan",plan);
                // The host's plan model is read again on each tap, so the extras reflect
                // ViewPlan's state at tap time rather than at view creation.
                intent.putExtra("from_plan_key",((ViewPlan)getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle",((ViewPlan)getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator",((ViewPlan)getActivity()).getmPlanModel().getOperators());
                intent.putExtra("fromNumber",((ViewPlan)getActivity()).getmPlanModel().getNumber());
                intent.putExtra("fromImage",imageLink);
                intent.putExtra("value","pre");
                intent.putExtra("logo",logo);
                intent.putExtra("operator",operator);
                intent.putExtra("circle",circle);
                intent.putExtra("mob_from_bplan",mobilenumber);
                intent.putExtra("fromAmount",rupeesOfRecharge);
                intent.putExtra("from",((ViewPlan)getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
                // The amount is also saved after the activity is launched; commit writes
                // synchronously and returns only when the write has finished.
                SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor=pref.edit();
                editor.putString("planrupees",rupeesOfRecharge);
                editor.commit();
            }
        });

        // If index 3 holds "RATE CUTTER" and m1 has plan names "RATE CUTTER", "SMS" and "rate
        // cutter", the first and third entries are kept, in that order.
        String plantype=((ViewPlan)getActivity()).plan_type.get(3);
        List<ModelPrepaidList> modelPrepaidList=((ViewPlan)getActivity()).m1;

        // The fragment instance, and so this field, can outlive its view, so clearing first stops
        // a recreated view from appending duplicate rows.
        listItems.clear();
        for(int i=0;i<modelPrepaidList.size();i++){
            // getPlanName is called on every entry, so an entry with a null plan name throws
            // NullPointerException here.
            if(modelPrepaidList.get(i).getPlanName().equalsIgnoreCase(plantype)){
                rupees=modelPrepaidList.get(i).getAmount();
                description=modelPrepaidList.get(i).getDescription();
                validity=modelPrepaidList.get(i).getValidity();
                Model_RechargePlan rechargePlan=new Model_RechargePlan();
                rechargePlan.setRupees(rupees);
                rechargePlan.setDescription(description);
                rechargePlan.setValidity(validity);
                listItems.add(rechargePlan);
            }

        }

        // When nothing matched, the adapter gets an empty list and the view shows no rows;
        // nodatafound is left as the layout defines it.
        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
        credit_Report_listview.setAdapter(rechargePlan_adapter);
        return view;
    }

    // Loads the "RATE CUTTER" plans from the browse plan API
    private void summit() {

        final ProgressDialog progressDoalog;
        // Kept in a final local so both Volley callbacks can dismiss it.
        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading...");
        progressDoalog.show();
        // The user cannot cancel the dialog, so it closes only through one of the dismiss calls in
        // the callbacks below.
        progressDoalog.setCancelable(false);

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String operator=pref.getString("operator",null);
        String circle=pref.getString("circle",null);

        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("Circle",circle);
        jsonParams.put("OpName",operator);
        JSONObject jsonObject = new JSONObject(jsonParams);
        // The body is the JSON form of jsonParams, carrying the circle and operator read from
        // preferences just above.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.payments.example/api/BrowsPlan",jsonObject,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    String Statuscode=jsonObj.getString("Statuscode");
                    // Only a "TXN" status replaces the rows; any other status closes the dialog
                    // and leaves the current list as it was.
                    if(Statuscode.equals("TXN")){

                        progressDoalog.dismiss();


                        // getString also turns a nested object into its JSON text, so Data is
                        // parsed again before "records" is read.
                        String Data=jsonObj.getString("Data");
                        JSONObject jsonObj2 = new JSONObject(Data);

                        JSONObject scanners = jsonObj2.getJSONObject("records");
                        // A missing key throws JSONException, which the catch handles; since
                        // listItems.clear() comes after this lookup, the old rows stay in that
                        // case.
                        JSONArray jsonArray = scanners.getJSONArray("RATE CUTTER");
                        listItems.clear();
                        // Every entry must have "rs", "desc" and "validity"; a missing one throws
                        // partway through, leaving listItems holding only the entries read before
                        // it.
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject planinfo=jsonArray.getJSONObject(j);
                            rupees=planinfo.getString("rs");
                            description=planinfo.getString("desc");
                            validity=planinfo.getString("validity");

                            Model_RechargePlan planlist=new Model_RechargePlan();
                            planlist.setRupees(rupees);
                            planlist.setDescription(description);
                            planlist.setValidity(validity);
                            listItems.add(planlist);

                        }

                        // A fresh adapter is attached instead of notifying the existing one of the
                        // changed list.
                        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
                        credit_Report_listview.setAdapter(rechargePlan_adapter);


                    }
                    else {
                        progressDoalog.dismiss();

                    }

                }catch (Exception e){
                    // Parse failures only close the dialog and print the stack trace; nothing is
                    // shown to the user.
                    progressDoalog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors and timeouts only close the dialog, with the list left unchanged.
                progressDoalog.dismiss();

            }
        }){

        };

        requestQueue.add(jsonObjectRequest);
        final int socketTimeout = 50000;
        // With a 50000 ms initial timeout, one retry and a multiplier of 1.0, Volley's
        // DefaultRetryPolicy raises the timeout to 50000 + 50000 × 1.0 = 100000 ms for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

}
