/*
 * Shows mini-statement lines in a RecyclerView: each row inflates mini_statement_item and fills
 * its mainDataTxt with one Model_MiniStatement's text, numbered from 1. The adapter stores a
 * reference to the caller's list rather than a copy, so the row count and row contents follow
 * whatever that list holds.
 */
package com.briterel.redmilapp.activity.aeps.adapter_model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class AdapterMinistatemnt extends RecyclerView.Adapter<AdapterMinistatemnt.ViewHolder> {
    Context context;

    ArrayList<Model_MiniStatement> miniStatements;

    public AdapterMinistatemnt(Context miniStateMent,ArrayList<Model_MiniStatement> miniStateMentList) {
        this.context = miniStateMent;
        this.miniStatements = miniStateMentList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_statement_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are numbered from 1, so position 0 shows as "1) " followed by the entry text.
        int i = position+1;
        // A failure while binding one row is only printed, so that row keeps whatever text its
        // recycled view already had.
        try {
            holder.mainDataTxt.setText(i+") "+miniStatements.get(position).getMainDataStr());
            Log.e("Mytest", String.valueOf(i));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() { return miniStatements.size(); }

    public  class  ViewHolder extends RecyclerView.ViewHolder{

        TextView mainDataTxt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mainDataTxt = itemView.findViewById(R.id.mainDataTxt);
        }
    }

}
