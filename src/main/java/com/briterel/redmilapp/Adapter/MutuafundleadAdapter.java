/*
 * Shows mutual fund lead statuses in a RecyclerView, one mutulfundstatuslayout row per entry, with
 * the getCname, status and PAN values read from the list passed to the constructor. Rows are
 * numbered from their adapter position. The item count is the list size, so the list must be
 * non-null.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.mutualeadstatus;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class MutuafundleadAdapter extends  RecyclerView.Adapter<MutuafundleadAdapter.ViewHolder> {
    ArrayList<mutualeadstatus> arrayList;
    Context context;
    public MutuafundleadAdapter(ArrayList<mutualeadstatus> arrayList,Context context) {
        this.arrayList=arrayList;
        this.context=context;
    }
    @Override
    public MutuafundleadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView=LayoutInflater.from(parent.getContext()).inflate(R.layout.mutulfundstatuslayout,parent,false);
        ViewHolder viewHolder=new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

        holder.name.setText(arrayList.get(position).getCname());
        holder.status.setText(arrayList.get(position).getStatus());
        holder.pan.setText(arrayList.get(position).getPan());

        // The serial number counts from one, so position 0 shows "1." and position 4 shows "5.".
        // Because it follows the current position, the numbering stays continuous whenever rows
        // are rebound.
        holder.srno.setText((position+1)+".");

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;
        TextView pan;
        TextView srno;
        public ViewHolder(View itemView) {
            super(itemView);
            srno=(TextView)itemView.findViewById(R.id.srno);
            name=(TextView)itemView.findViewById(R.id.name);
            status=(TextView)itemView.findViewById(R.id.status);
            pan=(TextView)itemView.findViewById(R.id.pan);
        }
    }
}
