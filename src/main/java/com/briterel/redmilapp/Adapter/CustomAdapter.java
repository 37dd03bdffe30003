/*
 * Backs a ListView with a list of AddCustomer entries. getView inflates custom_lead_row only when
 * no recycled view is passed in, then fills three text views with the 1-based numbered name, the
 * number and the amount prefixed with the rupee sign.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.Model.AddCustomer;

import java.util.ArrayList;

/**
 * Lists the customers queued on a lead form (name, mobile number, amount), one row each, in the
 * "no of lead" dialog.
 */
public class CustomAdapter extends BaseAdapter {

    private final ArrayList<AddCustomer> customers;
    private final Context context;

    public CustomAdapter(ArrayList<AddCustomer> customers, Context context) {
        this.customers = customers;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getItem or getView for it.
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_lead_row, parent, false);
        }
        AddCustomer customer = customers.get(position);
        TextView name = (TextView) view.findViewById(R.id.cust_row_name);
        TextView number = (TextView) view.findViewById(R.id.cust_row_number);
        TextView amount = (TextView) view.findViewById(R.id.cust_row_amount);
        // Numbering starts at 1; for example position 0 with name "A" shows "1. A".
        name.setText((position + 1) + ". " + customer.getName());
        number.setText(customer.getNumber());
        amount.setText(customer.getAmount() == null ? "" : "\u20B9" + customer.getAmount());
        return view;
    }
}
