/*
 * Binds Model_RechargePlan items to plan_view_item rows showing each plan's amount, description
 * and validity. getView inflates a row only when no recycled view is supplied and keeps its three
 * text views in a tag holder. On reuse it reads them back from that tag. Any exception is printed
 * and the view is returned partly filled.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briterel.redmilapp.Model.Model_RechargePlan;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class RechargePlan_Adapter extends ArrayAdapter<Model_RechargePlan> {
    Context context;
    /**
     * Shared field reassigned on every getView call, so it only refers to the holder of the row
     * being bound.
     */
    DrawerItemHolder drawerHolder;
    public RechargePlan_Adapter(Context context, int textViewResourceId, ArrayList<Model_RechargePlan> items) {
        // textViewResourceId goes to ArrayAdapter, but getView inflates plan_view_item itself.
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
try {

    if (view == null) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        drawerHolder = new DrawerItemHolder();
        view = inflater.inflate(R.layout.plan_view_item, parent, false);
        drawerHolder.rechargeAmount = (TextView) view.findViewById(R.id.rechargeAmount);
        drawerHolder.rechargeDescription = (TextView) view.findViewById(R.id.rechargeDescription);
        drawerHolder.validity = (TextView) view.findViewById(R.id.validity);
        view.setTag(drawerHolder);
    } else {
        drawerHolder = (DrawerItemHolder) view.getTag();
    }

    // Reads the item from the list given to the constructor at this position.
    Model_RechargePlan dItem = getItem(position);
    drawerHolder.rechargeAmount.setText(dItem.getRupees());
    drawerHolder.rechargeDescription.setText(dItem.getDescription());
    drawerHolder.validity.setText(dItem.getValidity());
}catch (Exception e) {
    e.printStackTrace();

}

        return view;
    }

    private class DrawerItemHolder {
        TextView rechargeAmount, rechargeDescription, validity;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
