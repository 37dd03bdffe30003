/*
 * Fills price breakdown rows from the Prizebrekupmodel items held by ArrayAdapter. A row's layout
 * is inflated only when no recycled view is given, and its four text views and grid container are
 * cached in a tag holder. Each bind writes the model's total, refundable, tag fee and wallet
 * values into those views; any error is printed and the row is returned as it stands.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.redmilapp.Model.Prizebrekupmodel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class Prizebrekupadapter extends ArrayAdapter<Prizebrekupmodel> {
    Context context;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    DrawerItemHolder drawerHolder;
    public Prizebrekupadapter(Context context, int textViewResourceId, ArrayList<Prizebrekupmodel> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
try {

    if (view == null) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        drawerHolder = new DrawerItemHolder();
        view = inflater.inflate(R.layout.pricebrkuplayout, parent, false);
        drawerHolder.name = (TextView) view.findViewById(R.id.totalamount);
        drawerHolder.imgIcon = (TextView) view.findViewById(R.id.refundfee);
        drawerHolder.tag = (TextView) view.findViewById(R.id.tagfee);
        drawerHolder.wallet = (TextView) view.findViewById(R.id.walletfee);
        drawerHolder.grid = (LinearLayout) view.findViewById(R.id.grid);

        // The empty listener makes the grid clickable, so taps on it are consumed and do nothing.
        drawerHolder.grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.setTag(drawerHolder);
    } else {
        drawerHolder = (DrawerItemHolder) view.getTag();
    }

    // Returns the model at this position from the list given to the constructor.
    Prizebrekupmodel dItem = getItem(position);
    drawerHolder.name.setText(dItem.getTotal());
    drawerHolder.imgIcon.setText(dItem.getRefundable());
    drawerHolder.tag.setText(dItem.getTagfess());
    drawerHolder.wallet.setText(dItem.getWallet());
}catch (Exception e) {
    e.printStackTrace();

}

        return view;
    }

    private class DrawerItemHolder {
        TextView name, tag, imgIcon,wallet;
        LinearLayout grid;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
