/*
 * Shows DTH operators in a RecyclerView, each item with the operator's name and an icon that
 * Picasso loads from the item's image value. Tapping an item's grid layout hands its id, name and
 * image to the onClickInterface supplied by the caller, which decides what happens next. Holders
 * are inflated from operator_view_layout once and then rebound as positions change.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.Model_Class_For_Prepaid_Operator;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.onClickInterface;

import java.util.ArrayList;

public class DTHoperatorAdapter extends RecyclerView.Adapter<DTHoperatorAdapter.ViewHolder> {
    ArrayList<Model_Class_For_Prepaid_Operator> arrayList;
    Context context;
    onClickInterface onClickInterface;
    public DTHoperatorAdapter(ArrayList<Model_Class_For_Prepaid_Operator> arrayList,Context context,onClickInterface onClickInterface) {
        this.arrayList=arrayList;
        this.context=context;
        this.onClickInterface=onClickInterface;

    }
    @Override
    public DTHoperatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView=LayoutInflater.from(parent.getContext()).inflate(R.layout.operator_view_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        try{
            holder.name.setText(arrayList.get(position).getOperatorName());

            // The listener captures the position given at bind time, and RecyclerView replaces the
            // listener when it rebinds a recycled holder, so each tap reports the operator
            // currently shown in that row.
            holder.grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id=arrayList.get(position).getId();
                    String name=arrayList.get(position).getOperatorName();
                    String image=arrayList.get(position).getImage();
                    onClickInterface.setClick(id,name,image);
                }
            });

            // Picasso loads the image asynchronously and replaces any earlier request aimed at the
            // same ImageView, so a recycled row switches to the new operator's icon request.
            Picasso.with(context)
                    .load(arrayList.get(position).getImage())
                    .into(holder.imgIcon);

        }catch (Exception e){
            // Any failure while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ImageView imgIcon;
        LinearLayout grid;
        public ViewHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.opname);
            imgIcon=(ImageView)itemView.findViewById(R.id.ImgIcon);
            grid=(LinearLayout)itemView.findViewById(R.id.grid);
        }
    }
}
