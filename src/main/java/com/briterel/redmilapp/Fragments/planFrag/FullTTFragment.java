/*
 * Lists the full talktime plans for the host ViewPlan activity and sends a tapped plan on to
 * Mobileprepaid. When the view is built, it keeps only the host's m1 entries whose plan name
 * equals the first entry of plan_type. It turns each match into a Model_RechargePlan row and shows
 * the rows through RechargePlan_Adapter. A tap reads the row's amount from listItems by position,
 * passes plan details from the host and from preferences as extras, and saves the amount as
 * planrupees. summit() builds the same list another way, from the FULLTT array returned by
 * BrowsPlan for the stored operator and circle.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class FullTTFragment extends Fragment {

    /**
     * Shared by the adapter, the click handler and both fill routines. The list view's item
     * positions index directly into it.
     */
    ArrayList<Model_RechargePlan> listItems=new ArrayList<>();
    RechargePlan_Adapter rechargePlan_adapter;
    TextView nodatafound;
    ListView credit_Report_listview;
    String rupees, description, validity;
    ProgressDialog pDialog;
    /**
     * Sent unchanged as the fromPlan extra with each tap.
     */
    String plan = "plan";
    String operator,circle,message,url,imageLink,number,rupeesOfRecharge;
    int key;
    int status;

    public FullTTFragment() {

    }


    /**
     * Builds the list from the host's m1 list, filtered to entry 0 of the host's plan_type list.
     * The host must be ViewPlan, because each cast below throws otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.activity_full_ttfragment, container, false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These values are captured once per view by the click listener. Preference changes made
        // after the view is built reach the next screen only after it is recreated.
        final String mobile = preferences.getString("mob", null);
        final String logo = preferences.getString("logo", null);
        final String operator = preferences.getString("operator", null);
        final String circle = preferences.getString("circle", null);
        credit_Report_listview=(ListView)view.findViewById(R.id.credit_Report_listview);
        nodatafound=(TextView)view.findViewById(R.id.nodatafound);

        credit_Report_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position lines up with listItems because the adapter was created over
                // that exact list.
                rupeesOfRecharge = listItems.get(i).getRupees();
                Intent intent=new Intent(getActivity(),Mobileprepaid.class);

                intent.putExtra("fromPlan", plan);
                // Key, circle, operator, number and origin come from the host's plan model at tap
                // time. The mobile, logo, operator and circle extras come from preferences read
                // when the view was built.
                intent.putExtra("from_plan_key",((ViewPlan)getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle",((ViewPlan)getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator",((ViewPlan)getActivity()).getmPlanModel().getOperators());
                intent.putExtra("fromNumber",((ViewPlan)getActivity()).getmPlanModel().getNumber());
                // Unlike ComboFragment, this also sends a value extra set to pre.
                intent.putExtra("value","pre");
                intent.putExtra("mob_from_bplan",mobile);
                intent.putExtra("fromImage",imageLink);
                intent.putExtra("logo",logo);
                intent.putExtra("operator",operator);
                intent.putExtra("circle",circle);
                intent.putExtra("fromAmount",rupeesOfRecharge);
                intent.putExtra("from",((ViewPlan)getActivity()).getmPlanModel().getFrom());

                // The amount is stored as planrupees after the activity is started. commit()
                // blocks until the write is done.
                startActivity(intent);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("planrupees", rupeesOfRecharge);
                editor.commit();
            }
        });


        // get(0) needs plan_type to be non-empty; an empty list throws IndexOutOfBoundsException
        // before any adapter is set.
        String plan_type=((ViewPlan)getActivity()).plan_type.get(0);

        List<ModelPrepaidList> stateList = ((ViewPlan)getActivity()).m1;

       // Clearing first stops rows from doubling when the same fragment instance rebuilds its
       // view.
       listItems.clear();


            for (int i = 0; i < stateList.size(); i++) {
                // Compared ignoring case, so a plan named FullTT matches a plan_type entry FULLTT.
                // A null plan name throws NullPointerException.
                if (stateList.get(i).getPlanName().equalsIgnoreCase(plan_type)) {
                    rupees = stateList.get(i).getAmount();
                    description = stateList.get(i).getDescription();

                    validity = stateList.get(i).getValidity();
                    Model_RechargePlan credit_application_model = new Model_RechargePlan();
                    credit_application_model.setRupees(rupees);
                    credit_application_model.setDescription(description);
                    credit_application_model.setValidity(validity);
                    listItems.add(credit_application_model);
                }
            }


        //Adapter Create
        rechargePlan_adapter = new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item, listItems);
        // If nothing matched, the list view is bound to an empty list.
        credit_Report_listview.setAdapter(rechargePlan_adapter);



        return view;
    }

    /**
     * Posts the stored circle and operator to BrowsPlan and, on a TXN status code, rebuilds
     * listItems from the FULLTT array. Every path closes the progress dialog: success, another
     * code, a parse exception or a Volley error.
     */
    private void summit() {


        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Loading...");

        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final String operator= preferences.getString("operator", null);
        final String circle= preferences.getString("circle", null);
        // Writes the operator and circle to standard output, separated by " | ".
        System.out.println(operator+" | "+circle);

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        Map<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("Circle",circle);
        jsonParams.put("OpName", operator);
        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rechargeportal.example/api/BrowsPlan", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));

                            String statuscode = jsonObject.getString("Statuscode");

                            if (statuscode.equals("TXN")) {

                                progressDialog.dismiss();
                                // Data is read as text and parsed again, so it may be a nested
                                // object or a string that contains one. It must provide records,
                                // and inside that a FULLTT array.
                                String Data=jsonObject.getString("Data");

                                JSONObject records=new JSONObject(Data);
                                JSONObject planobj=records.getJSONObject("records");

                                JSONArray FULLTT=planobj.getJSONArray("FULLTT");

                                // The list is emptied only after FULLTT is found, so a reply
                                // without it keeps the rows already shown.
                                listItems.clear();

                                for (int i=0;i<FULLTT.length();i++){

                                    JSONObject jsonObject2=FULLTT.getJSONObject(i);

                                    // rs, desc and validity are required on each entry. If one is
                                    // missing, the loop stops and listItems is left holding only
                                    // the rows read before it.
                                    rupees = jsonObject2.getString("rs");

                                    description = jsonObject2.getString("desc");

                                    validity=jsonObject2.getString("validity");

                                    Model_RechargePlan model_rechargePlan = new Model_RechargePlan();
                                    model_rechargePlan.setRupees(rupees);
                                    model_rechargePlan.setDescription(description);
                                    model_rechargePlan.setValidity(validity);
                                    //Adding model to list object
                                    listItems.add(model_rechargePlan);

                                }

                                //Adapter Create
                                rechargePlan_adapter = new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item, listItems);
                                // A new adapter is bound over the rebuilt list.
                                credit_Report_listview.setAdapter(rechargePlan_adapter);
                            } else {
                                progressDialog.dismiss();

                            }
                        } catch (Exception ex) {
                            // JSON errors arrive here; the dialog closes and the old adapter stays
                            // bound.
                            progressDialog.dismiss();

                            ex.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();

                    }
                }) {
        };

        queue.add(stringRequest);

        // Sets a 50000 ms socket timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Adds nothing beyond the base call. The list is built in onCreateView and is not refreshed on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
