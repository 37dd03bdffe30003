/*
 * Shows a list of EligibleModel rows in a RecyclerView. Each row is inflated from
 * R.layout.eligible_item, and its eligibilityTxt shows the model's description. The adapter keeps
 * the caller's list by reference and reads its current size for the item count.
 */
package com.briterel.redmilapp.activity.goldloan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class EligibleAdapter extends RecyclerView.Adapter<EligibleAdapter.ViewHolder> {
    ArrayList<EligibleModel> myArrayList;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView eligibilityTxt;

        public ViewHolder(View view) {
            super(view);
            this.eligibilityTxt = (TextView) view.findViewById(R.id.eligibilityTxt);
        }
    }

    public EligibleAdapter(Context context, ArrayList<EligibleModel> arrayList) {
        this.context = context;
        this.myArrayList = arrayList;
    }

    @Override
    public EligibleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EligibleAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eligible_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(EligibleAdapter.ViewHolder viewHolder, int i) {
        // Position i indexes straight into myArrayList, so the list must not shrink between
        // getItemCount and binding unless the adapter is told about the change.
        viewHolder.eligibilityTxt.setText(this.myArrayList.get(i).getDescription());
    }

    @Override
    public int getItemCount() {
        return this.myArrayList.size();
    }
}
