package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

    /**
     * Takes the row of a file whose upload failed or was refused off the list, and tells the user,
     * as that file is not among the form's uploaded paths.
     */
    public void uploadFailed(String fileName) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (fileName.equals(list.get(i).getName())) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
        Toast.makeText(context, "Upload failed: " + fileName + ". Please add it again.", Toast.LENGTH_SHORT).show();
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
