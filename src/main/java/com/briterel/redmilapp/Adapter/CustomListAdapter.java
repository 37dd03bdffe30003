/*
 * An ArrayAdapter of operator tiles for a GridView, each showing a name and a logo. Each newly
 * inflated tile keeps its two child views in a Holder stored as the view's tag, so a recycled tile
 * skips findViewById. Picasso loads the logo, and any earlier load is cancelled when the operator
 * has no image.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.Model_Class_For_Prepaid_Operator;

import java.util.ArrayList;

/**
 * GridView adapter of operator tiles (name and logo). Taps are left to the GridView's own item
 * click listener.
 */
public class CustomListAdapter extends ArrayAdapter<Model_Class_For_Prepaid_Operator> {
    private final int layoutResource;

    public CustomListAdapter(Context context, int layoutResource, ArrayList<Model_Class_For_Prepaid_Operator> items) {
        super(context, layoutResource, items);
        // Kept for getView, which inflates the layout itself. The layout must contain the opname
        // and ImgIcon ids.
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(com.briterel.redmilapp.R.id.opname);
            holder.imgIcon = (ImageView) view.findViewById(com.briterel.redmilapp.R.id.ImgIcon);
            view.setTag(holder);
        } else {
            // The tag is set only in the inflate branch above, so a recycled view must be one that
            // this adapter created.
            holder = (Holder) view.getTag();
        }
        Model_Class_For_Prepaid_Operator item = getItem(position);
        holder.name.setText(item.getOperatorName());
        // A null or empty image string counts as no logo.
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            Picasso.with(getContext()).load(item.getImage()).into(holder.imgIcon);
        } else {
            // A recycled tile may still be loading the previous operator's logo, so the load is
            // cancelled before the image is cleared; otherwise the old logo could appear after the
            // clear.
            Picasso.with(getContext()).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageDrawable(null);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to the list.
        return position;
    }

    private static class Holder {
        TextView name;
        ImageView imgIcon;
    }
}
