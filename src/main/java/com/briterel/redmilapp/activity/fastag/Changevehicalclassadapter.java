/*
 * Binds each vehicle-class model in the backing list to one row, showing its vehicle name, total
 * amount and NCPI class text. getView inflates a row only when there is no view to reuse, caches
 * its views in a holder stored as the row's tag, and on reuse takes the holder back from the tag
 * before filling the three text views from the item at that position.
 */
package com.briterel.redmilapp.activity.fastag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.redmilapp.Model.Changevehicalmodel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class Changevehicalclassadapter extends ArrayAdapter<Changevehicalmodel> {
    Context context;
    /**
     * Holder for the row being bound. getView reassigns it on every call, so it only describes the
     * current row while that call runs.
     */
    DrawerItemHolder drawerHolder;

    public Changevehicalclassadapter(Context ctx, int viewResourceId, ArrayList<Changevehicalmodel> items) {
        super(ctx, viewResourceId, items);
    }

    private class DrawerItemHolder {
        TextView name, imgIcon,ncpi;
        LinearLayout grid;


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        try {
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                drawerHolder = new DrawerItemHolder();
                view = mInflater.inflate(R.layout.changevehicallayour, parent, false);

                drawerHolder.name = view.findViewById(R.id.Vehiclname);
                drawerHolder.imgIcon = view.findViewById(R.id.totalamount);
                drawerHolder.ncpi = view.findViewById(R.id.ncpi);
                drawerHolder.grid = view.findViewById(R.id.grid);

                view.setTag(drawerHolder);
            } else {
                drawerHolder = (DrawerItemHolder) view.getTag();

            }
            // Any exception while binding is printed and the row is still returned, so a failed
            // bind can leave a recycled row showing the text of an earlier item.
            Changevehicalmodel dItem = getItem(position);

            drawerHolder.name.setText(dItem.getVehicalname());
            drawerHolder.imgIcon.setText(dItem.getTotalAmount());
            drawerHolder.ncpi.setText(dItem.getNCPIVclass());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
