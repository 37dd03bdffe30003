/*
 * Lists the combo recharge plans for the host ViewPlan activity and sends a tapped plan on to
 * Mobileprepaid. onCreateView keeps only the host's m1 entries whose plan name equals entry 7 of
 * the host's plan_type list, ignoring case. It copies each entry's amount, description and
 * validity into a Model_RechargePlan and binds the results through RechargePlan_Adapter. The click
 * handler looks up the amount by position in listItems, so that list and the adapter must stay in
 * the same order. summit() takes another route to the same list: it posts the stored circle and
 * operator to BrowsPlan and rebuilds listItems from the COMBO array of the reply.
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

public class ComboFragment extends Fragment {
    /**
     * Backs both the adapter and the click handler, and list view positions index straight into
     * it. It outlives a rebuilt view, so it is cleared before each refill to avoid doubled rows.
     */
    ArrayList<Model_RechargePlan> listItems=new ArrayList<>();
    RechargePlan_Adapter rechargePlan_adapter;
    TextView nodatafound;
    ListView credit_Report_listview;
    String rupees, description, validity;
    ProgressDialog pDialog;
    /**
     * Sent as the fromPlan extra with every tapped plan.
     */
    String plan = "plan";
    String operator,circle,status1,message,url,imageLink,number,rupeesOfRecharge;
    int key;
    int status;
    public ComboFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.briterel.redmilapp.R.layout.activity_combo_fragment, container, false);
        // Read once per view. The click listener captures these final locals, so later preference
        // changes are not seen until the view is rebuilt. The locals operator and circle hide the
        // fields with the same names.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String mobile = preferences.getString("mob", null);
        final String logo = preferences.getString("logo", null);
        final String operator = preferences.getString("operator", null);
        final String circle = preferences.getString("circle", null);
        credit_Report_listview=(ListView)view.findViewById(R.id.credit_Report_listview);
        nodatafound=(TextView)view.findViewById(R.id.nodatafound);

        credit_Report_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid only because the adapter was built over this same listItems
                // list.
                rupeesOfRecharge = listItems.get(i).getRupees();
                Intent intent=new Intent(getActivity(),Mobileprepaid.class);

                intent.putExtra("fromPlan", plan);
                intent.putExtra("mob_from_bplan",mobile);
                // Each getmPlanModel() call casts the host to ViewPlan, so any other host throws
                // ClassCastException on a tap. The values are read at tap time, not when the view
                // was built.
                intent.putExtra("from_plan_key",((ViewPlan)getActivity()).getmPlanModel().getKey());
                intent.putExtra("fromCircle",((ViewPlan)getActivity()).getmPlanModel().getCircle());
                intent.putExtra("fromOperator",((ViewPlan)getActivity()).getmPlanModel().getOperators());
                intent.putExtra("fromNumber",((ViewPlan)getActivity()).getmPlanModel().getNumber());
                intent.putExtra("fromImage",imageLink);
                intent.putExtra("logo",logo);
                intent.putExtra("operator",operator);
                intent.putExtra("circle",circle);
                intent.putExtra("fromAmount",rupeesOfRecharge);
                intent.putExtra("from",((ViewPlan)getActivity()).getmPlanModel().getFrom());



                // The chosen amount is also saved as planrupees. commit() writes it synchronously,
                // right after the next activity is started.
                startActivity(intent);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("planrupees", rupeesOfRecharge);
                editor.commit();
            }
        });


        // Entry 7 of plan_type selects which plans this tab shows. The host list needs at least
        // eight entries, or get(7) throws IndexOutOfBoundsException.
        String plan_type=((ViewPlan)getActivity()).plan_type.get(7);

        // The host's m1 list is read directly, so it must already be filled when this view is
        // created.
        List<ModelPrepaidList> stateList = ((ViewPlan)getActivity()).m1;


       listItems.clear();

        for (int i = 0; i < stateList.size(); i++) {
            // Plan names are compared ignoring case, so a plan named Combo matches a plan_type
            // entry COMBO. A null plan name throws NullPointerException. Matching rows keep the
            // order they have in m1.
            if (stateList.get(i).getPlanName().equalsIgnoreCase(plan_type)) {
                rupees = stateList.get(i).getAmount();
                description = stateList.get(i).getDescription();

                validity=stateList.get(i).getValidity();
                Model_RechargePlan credit_application_model = new Model_RechargePlan();
                credit_application_model.setRupees(rupees);
                credit_application_model.setDescription(description);
                credit_application_model.setValidity(validity);
                listItems.add(credit_application_model);
            }
        }

        //Adapter Create
        rechargePlan_adapter = new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item, listItems);
        // If nothing matches, the list view gets an adapter over an empty list.
        credit_Report_listview.setAdapter(rechargePlan_adapter);


        return view;
    }


    /**
     * Fetches plans from BrowsPlan for the stored operator and circle and rebuilds listItems from
     * the COMBO array. The dialog is dismissed on every path: success, a status code other than
     * TXN, an exception while parsing, or a Volley error.
     */
    private void summit() {


        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Loading...");

        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final String operator= preferences.getString("operator", null);
        final String circle= preferences.getString("circle", null);

        // A new request queue is created for each call.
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
                                // object or a string that holds one. It must contain a records
                                // object with a COMBO array; a missing key throws JSONException,
                                // which the catch below handles.
                                String Data=jsonObject.getString("Data");

                                JSONObject records=new JSONObject(Data);
                                JSONObject planobj=records.getJSONObject("records");

                              JSONArray COMBO=planobj.getJSONArray("COMBO");

                              // Cleared only once the COMBO array has been found, so a reply
                              // without it leaves the earlier rows in place.
                              listItems.clear();

                                for (int i=0;i<COMBO.length();i++){

                                    JSONObject jsonObject2=COMBO.getJSONObject(i);

                                    // Every entry needs rs, desc and validity. If one is missing,
                                    // the loop throws partway and listItems holds only the entries
                                    // read before it.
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
                                // A new adapter is bound so the list view shows the rebuilt rows.
                                credit_Report_listview.setAdapter(rechargePlan_adapter);
                            } else {
                                progressDialog.dismiss();

                            }
                        } catch (Exception ex) {
                            // Parsing failures land here. They close the dialog and do not bind a
                            // new adapter.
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

        // Sets a 50000 ms timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }
}
