package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.AddCustomer;

import java.util.ArrayList;

/**
 * Lists the documents a form has picked for upload: the file name and, under it, the number
 * the form stored with it (a size in KB).
 */
public class MultipleImageUploadAdapter extends RecyclerView.Adapter<MultipleImageUploadAdapter.ViewHolder> {

    private final ArrayList<AddCustomer> list;
    private final Context context;

    public MultipleImageUploadAdapter(ArrayList<AddCustomer> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddCustomer item = list.get(position);
        holder.name.setText(item.getName());
        holder.size.setText(item.getNumber() == null ? "" : item.getNumber() + " KB");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            size = itemView.findViewById(android.R.id.text2);
        }
    }
}
