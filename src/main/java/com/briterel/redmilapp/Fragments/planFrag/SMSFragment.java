/*
 * Lists one category of prepaid recharge plans and hands a tapped plan to Mobileprepaid.
 * onCreateView gets the plan name at index 5 of the host ViewPlan activity's plan_type list. It
 * keeps each entry of the host's m1 list whose plan name matches ignoring case, copying its
 * amount, description and validity into listItems, which backs a RechargePlan_Adapter. A row tap
 * starts Mobileprepaid with the host's plan model values, stored preference values and that row's
 * amount, then saves the amount under "planrupees". summit fills the same list from the "SMS"
 * array of a POST response, and every code path in it casts the host activity to ViewPlan.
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

public class SMSFragment extends Fragment {

    ListView credit_Report_listview;
    RechargePlan_Adapter rechargePlan_adapter;
    TextView nodatafound;
    ProgressDialog pDialog;
    /**
     * onCreateView, the row listener and summit's response handler all use this list; tap
     * positions index it directly since every adapter is built over it.
     */
    ArrayList<Model_RechargePlan> listItems=new ArrayList<>();
    /**
     * rupees, description and validity are reused for each plan entry; rupeesOfRecharge holds the
     * amount of the last tapped row.
     */
    String rupees,description,validity,rupeesOfRecharge;
    int status;
    String message,status1,url;
    int key;
    String operator,circle,number;
    /**
     * Sent as the "fromPlan" extra with each tap.
     */
    String plan="plan";
    String imageLink;

    public SMSFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_smsfragment, container, false);

        // Absent keys give null, which is then passed on as the matching extra; the locals are
        // final for capture by the listener and hide the operator and circle fields.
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
                // The tapped position indexes listItems, which the adapter presents in the same
                // order.
                rupeesOfRecharge=listItems.get(position).getRupees();
                Intent intent=new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan",plan);
                // Plan model values are read from the host on each tap, so they reflect ViewPlan
                // at that moment.
                intent.putExtra("from_plan_key",((ViewPlan)getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle",((ViewPlan)getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator",((ViewPlan)getActivity()).getmPlanModel().getOperators());
                intent.putExtra("value","pre");
                intent.putExtra("fromNumber",((ViewPlan)getActivity()).getmPlanModel().getNumber());
                intent.putExtra("fromImage",imageLink);
                intent.putExtra("logo",logo);
                intent.putExtra("operator",operator);
                intent.putExtra("circle",circle);
                intent.putExtra("fromAmount",rupeesOfRecharge);
                intent.putExtra("mob_from_bplan",mobilenumber);
                intent.putExtra("from",((ViewPlan)getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
                // The amount is stored after the activity is launched; commit returns only once
                // the write completes.
                SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor=pref.edit();
                editor.putString("planrupees",rupeesOfRecharge);
                editor.commit();
            }
        });
        // If index 5 holds "SMS" and m1 has plan names "sms", "Data" and "SMS", the first and
        // third entries are kept, in that order.
        String plantype=((ViewPlan)getActivity()).plan_type.get(5);
        List<ModelPrepaidList> modelPrepaidList=((ViewPlan)getActivity()).m1;
        // The fragment keeps this field when its view is recreated, so clearing avoids appending
        // the same rows twice.
        listItems.clear();
        for(int i=0;i<modelPrepaidList.size();i++){
            // A null plan name on any entry throws NullPointerException here.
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

        // When no entry matched, the list shows no rows and nodatafound stays as the layout sets
        // it.
        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
        credit_Report_listview.setAdapter(rechargePlan_adapter);



        return view;
    }

    // Loads the SMS plans from the browse plan API
    private void summit() {

        // A final local, so both Volley callbacks can dismiss it.
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading...");
        progressDoalog.show();
        // Back presses cannot close the dialog; it closes only through the dismiss calls in the
        // callbacks.
        progressDoalog.setCancelable(false);

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String operator=pref.getString("operator",null);
        String circle=pref.getString("circle",null);

        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("Circle",circle);
        jsonParams.put("OpName",operator);
        JSONObject jsonObject = new JSONObject(jsonParams);
        // The request body is jsonParams as JSON, holding circle and operator from preferences.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.payments.example/api/BrowsPlan",jsonObject,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    String Statuscode=jsonObj.getString("Statuscode");
                    // Only a "TXN" status refreshes the rows; otherwise the dialog closes and the
                    // list stays unchanged.
                    if(Statuscode.equals("TXN")){

                        progressDoalog.dismiss();


                        // Data may be a nested object, which getString returns as JSON text, so it
                        // is parsed again.
                        String Data=jsonObj.getString("Data");
                        JSONObject jsonObj2 = new JSONObject(Data);

                        JSONObject scanners = jsonObj2.getJSONObject("records");
                        // A missing "SMS" key throws before listItems.clear(), so the catch closes
                        // the dialog and the old rows remain.
                        JSONArray jsonArray = scanners.getJSONArray("SMS");
                        listItems.clear();
                        // Each entry needs "rs", "desc" and "validity"; a missing field throws
                        // mid-loop, leaving listItems partly filled.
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

                        // A new adapter replaces the old one instead of notifying it of the
                        // changed list.
                        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
                        credit_Report_listview.setAdapter(rechargePlan_adapter);


                    }
                    else {
                        progressDoalog.dismiss();

                    }

                }catch (Exception e){
                    // Parse exceptions close the dialog and print the stack trace without
                    // informing the user.
                    progressDoalog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and timeouts close the dialog and leave the list as it was.
                progressDoalog.dismiss();

            }
        }){

        };

        requestQueue.add(jsonObjectRequest);
        final int socketTimeout = 50000;
        // With 50000 ms, one retry and multiplier 1.0, Volley's DefaultRetryPolicy gives the retry
        // 50000 + 50000 × 1.0 = 100000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

}
