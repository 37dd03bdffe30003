/*
 * Shows one tab of DTH recharge plans taken from the hosting DTH_PLAN activity and starts
 * DTH_recharge with the tapped plan's amount. The tab's index, held in the fragment arguments,
 * picks a plan name from the host's plan_type_dth, and only plans in the host's dth_plans with
 * that name are listed. The host must be a DTH_PLAN for the casts to hold, and the operator id and
 * name are read from default SharedPreferences at tap time.
 */
package com.briterel.redmilapp.activity.bbps;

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

import com.briterel.redmilapp.Adapter.RechargePlan_Adapter;
import com.briterel.redmilapp.Model.Model_RechargePlan;
import com.briterel.redmilapp.R;

import java.util.ArrayList;
import java.util.List;

public class DTHFragment extends Fragment {

    RechargePlan_Adapter rechargePlan_adapter;
    /**
     * Backing list of the adapter; tap positions index straight into it.
     */
    ArrayList<Model_RechargePlan> listItems = new ArrayList<Model_RechargePlan>();
    ListView credit_Report_listview;
    int myval;
    TextView nodatafound;

    /**
     * The framework recreates the fragment through this constructor; the index comes back from
     * the arguments.
     */
    public DTHFragment() {
    }

    /**
     * value1 is the index of this fragment's plan type in the host's plan_type_dth. It is kept in
     * the arguments, so a recreated fragment shows the same plan type.
     */
    public DTHFragment(int value1){
        myval = value1;
        System.out.println("VALUEDTH "+myval);
        Bundle arguments = new Bundle();
        arguments.putInt("myval", value1);
        setArguments(arguments);
    }



    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_d_t_h, container, false);

        credit_Report_listview = view.findViewById(R.id.credit_Report_listview);
        nodatafound = view.findViewById(R.id.nodatafound);

        credit_Report_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A missing Opid gives 0, which is then sent as the string 0 in both the operator
                // and opId extras.
                int opid = sharedpreferences.getInt("Opid", 0);
                String opname = sharedpreferences.getString("operator", null);

                String rs = listItems.get(position).getRupees();

                Intent intent = new Intent(getActivity(), DTH_recharge.class);
                intent.putExtra("from", "plan");
                intent.putExtra("consumerNumber", ((DTH_PLAN) getActivity()).consumerNumber);
                intent.putExtra("operator",String.valueOf(opid));
                intent.putExtra("opId",String.valueOf(opid));
                intent.putExtra("opName",opname);
                intent.putExtra("rupees",rs);
                startActivity(intent);

            }
        });

        // Read from the arguments rather than the field, so a fragment recreated through the
        // no-argument constructor still finds its index.
        myval = getArguments().getInt("myval");
        String pl = ((DTH_PLAN) getActivity()).plan_type_dth.get(myval);

        List<ModelPrepaidList> dth_plans = ((DTH_PLAN) getActivity()).dth_plans;

        // The list field outlives the view, so onCreateView running again on the same instance
        // would otherwise append a second copy of each plan.
        listItems.clear();

        for(int i=0;i<dth_plans.size();i++){
            // Plan names are compared ignoring case; with plan_type_dth [Monthly, Annual] and
            // index 1, only plans named annual in any letter case are listed.
            if(dth_plans.get(i).getPlanName().equalsIgnoreCase(pl)){

                String amount = dth_plans.get(i).getAmount();
                String description = dth_plans.get(i).getDescription();
                String validity = dth_plans.get(i).getValidity();
                Model_RechargePlan modelRechargePlan = new Model_RechargePlan();

                modelRechargePlan.setRupees(amount);
                modelRechargePlan.setDescription(description);
                modelRechargePlan.setValidity(validity);

                listItems.add(modelRechargePlan);
            }
        }

        rechargePlan_adapter = new RechargePlan_Adapter(getActivity(), R.layout.plan_view_item, listItems);
        rechargePlan_adapter.notifyDataSetChanged();

        credit_Report_listview.setAdapter(rechargePlan_adapter);
        return view;
    }
}
