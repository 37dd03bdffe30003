/*
 * Shows each DetailpassbookModel as a key and value pair in the passbookdetail_item layout, one
 * row per entry in the list it was given.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.DetailpassbookModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

/**
 * Key/value rows of one transaction's detail (PassbookDetailed).
 */
public class passbookdetailAdapter extends RecyclerView.Adapter<passbookdetailAdapter.ViewHolder> {
    ArrayList<DetailpassbookModel> arrayList;
    Context context;

    public passbookdetailAdapter(ArrayList<DetailpassbookModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the layout gets the theme of the RecyclerView
        // that hosts it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passbookdetail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailpassbookModel model = arrayList.get(position);
        // Both texts are set on every bind, so a recycled row never keeps values from another
        // entry.
        holder.key.setText(model.getKey());
        holder.value.setText(model.getValue());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly with no null check.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView key, value;

        public ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
        }
    }
}
