/*
 * Shows one category of prepaid recharge plans and forwards a tapped plan to Mobileprepaid.
 * onCreateView reads the plan name at index 6 of the host ViewPlan activity's plan_type list. It
 * then copies the amount, description and validity of every entry in the host's m1 list with that
 * plan name, matched ignoring case, into listItems, which backs a RechargePlan_Adapter. Tapping a
 * row starts Mobileprepaid with the host's plan model values, values from default preferences and
 * the row's amount, then stores that amount under "planrupees". summit refills the same list from
 * the "Romaing" array of a POST response, and every code path in it depends on the host being a
 * ViewPlan.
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

public class RoamingFragment extends Fragment {

    ListView credit_Report_listview;
    RechargePlan_Adapter rechargePlan_adapter;
    TextView nodatafound;
    ProgressDialog pDialog;
    /**
     * Shared by onCreateView, the row-tap listener and summit's response handler; positions from
     * the list view index it directly because each adapter wraps this same list.
     */
    ArrayList<Model_RechargePlan> listItems=new ArrayList<>();
    /**
     * rupees, description and validity are overwritten for each plan entry read; rupeesOfRecharge
     * holds the amount of the last tapped row.
     */
    String rupees,description,validity,rupeesOfRecharge;
    int status;
    String message,status1,url;
    int key;
    String operator,circle,number;
    /**
     * Passed as the "fromPlan" extra on every row tap.
     */
    String plan="plan";
    String imageLink;
    public RoamingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_roaming_fragment, container, false);

        // Missing keys yield null, which is then passed on as a null extra; the locals are final
        // so the listener can capture them, and operator and circle hide the fields with those
        // names.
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
                // Row position indexes listItems directly, matching the adapter's order.
                rupeesOfRecharge=listItems.get(position).getRupees();
                Intent intent=new Intent(getActivity(), Mobileprepaid.class);
                intent.putExtra("fromPlan",plan);
                // The host's plan model is read on each tap, so the extras follow ViewPlan's
                // current state rather than its state when the view was built.
                intent.putExtra("from_plan_key",((ViewPlan)getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle",((ViewPlan)getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator",((ViewPlan)getActivity()).getmPlanModel().getOperators());
                intent.putExtra("value","pre");
                intent.putExtra("fromNumber",((ViewPlan)getActivity()).getmPlanModel().getNumber());
                intent.putExtra("fromImage",imageLink);
                intent.putExtra("logo",logo);
                intent.putExtra("operator",operator);
                intent.putExtra("circle",circle);
                intent.putExtra("mob_from_bplan",mobilenumber);
                intent.putExtra("fromAmount",rupeesOfRecharge);
                intent.putExtra("from",((ViewPlan)getActivity()).getmPlanModel().getFrom());
                startActivity(intent);
                // The amount is saved after the activity starts; commit blocks until the write is
                // done.
                SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor=pref.edit();
                editor.putString("planrupees",rupeesOfRecharge);
                editor.commit();
            }
        });

        // If index 6 holds "Romaing" and m1 has plan names "romaing", "SMS" and "ROMAING", the
        // first and third entries are kept, in order.
        String plantype=((ViewPlan)getActivity()).plan_type.get(6);
        List<ModelPrepaidList> modelPrepaidList=((ViewPlan)getActivity()).m1;

        // This field survives when the view is rebuilt on the same fragment instance, so clearing
        // prevents duplicate rows.
        listItems.clear();
        for(int i=0;i<modelPrepaidList.size();i++){
            // An entry whose plan name is null throws NullPointerException at this call.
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

        // With no matching entries the list simply shows no rows; nodatafound keeps its layout
        // state.
        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
        credit_Report_listview.setAdapter(rechargePlan_adapter);



        return view;
    }

    // Loads the roaming plans from the browse plan API
    private void summit() {

        // Final so the success and error callbacks can both dismiss it.
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading...");
        progressDoalog.show();
        // The dialog cannot be cancelled by the user, so only the dismiss calls in the callbacks
        // close it.
        progressDoalog.setCancelable(false);

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String operator=pref.getString("operator",null);
        String circle=pref.getString("circle",null);

        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("Circle",circle);
        jsonParams.put("OpName",operator);
        JSONObject jsonObject = new JSONObject(jsonParams);
        // The POST body is jsonParams as JSON, with circle and operator taken from preferences.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.payments.example/api/BrowsPlan",jsonObject,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    String Statuscode=jsonObj.getString("Statuscode");
                    // Any status other than "TXN" closes the dialog and keeps the rows already
                    // shown.
                    if(Statuscode.equals("TXN")){

                        progressDoalog.dismiss();


                        // getString returns a nested object as JSON text, hence the second parse
                        // before reading "records".
                        String Data=jsonObj.getString("Data");
                        JSONObject jsonObj2 = new JSONObject(Data);

                        JSONObject scanners = jsonObj2.getJSONObject("records");
                        // If the key is absent a JSONException goes to the catch; listItems has
                        // not been cleared yet, so the old rows remain.
                        JSONArray jsonArray = scanners.getJSONArray("Romaing");
                        listItems.clear();
                        // A missing "rs", "desc" or "validity" throws mid-loop, leaving listItems
                        // with just the entries read before it.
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

                        // The list view gets a new adapter rather than a change notification on
                        // the old one.
                        rechargePlan_adapter=new RechargePlan_Adapter(getActivity(),R.layout.plan_view_item,listItems);
                        credit_Report_listview.setAdapter(rechargePlan_adapter);


                    }
                    else {
                        progressDoalog.dismiss();

                    }

                }catch (Exception e){
                    // Any parsing exception only closes the dialog and prints its stack trace,
                    // with no message to the user.
                    progressDoalog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error or timeout the dialog closes and the rows stay as they were.
                progressDoalog.dismiss();

            }
        }){

        };

        requestQueue.add(jsonObjectRequest);
        final int socketTimeout = 50000;
        // DefaultRetryPolicy with 50000 ms, one retry and multiplier 1.0 gives the retry a timeout
        // of 50000 + 50000 × 1.0 = 100000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

}
