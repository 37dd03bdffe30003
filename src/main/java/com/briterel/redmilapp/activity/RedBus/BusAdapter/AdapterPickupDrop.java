/*
 * Binds pickup or drop points to rows showing each point's name, and reports a tapped row to a
 * SelectedBPDP listener. Which list is used depends on which constructor ran. The four-argument
 * constructor sets type and the destination list, while the three-argument one leaves type null
 * and sets the boarding list. The same type test picks the list in getItemCount, onBindViewHolder
 * and the click handler, so the list that was never set is not read.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.RedBus.BoardingPoint;
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint;
import com.briterel.redmilapp.activity.RedBus.SelectedBPDP;
import com.briterel.redmilapp.util.ContentValue;

import java.util.ArrayList;

public class AdapterPickupDrop extends RecyclerView.Adapter<AdapterPickupDrop.ViewHolder>{
    SelectedBPDP listener;
    Context context;
    ArrayList<BoardingPoint>myArrayList;
    ArrayList<DestinationPoint>dest_list;
    /**
     * A type that is null, empty or the text "null" in any case means boarding mode; anything else
     * means dropping mode.
     */
    String type;
    public AdapterPickupDrop(Context context, ArrayList<BoardingPoint> bp_dp, SelectedBPDP listener) {
        this.context=context;
        this.myArrayList=bp_dp;
        this.listener=listener;
    }
    public AdapterPickupDrop(Context context, ArrayList<DestinationPoint> bp_dp,String type, SelectedBPDP listener) {
        this.context=context;
        this.dest_list=bp_dp;
        this.type=type;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bp_dp, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(type!=null && !type.equalsIgnoreCase("null") && !type.equalsIgnoreCase("")){
            // A point named "others" in any case shows its location instead: bpName "OTHERS" with
            // location "Main Gate" appears as "Main Gate".
            if(dest_list.get(position).getBpName().equalsIgnoreCase("others")){
                holder.city_name.setText(dest_list.get(position).getLocation());
            }
            else {
                holder.city_name.setText(dest_list.get(position).getBpName());
            }
        }
        else {
            if(myArrayList.get(position).getBpName().equalsIgnoreCase("others")){
                holder.city_name.setText(myArrayList.get(position).getLocation());
            }
            else {
                holder.city_name.setText(myArrayList.get(position).getBpName());
            }
        }
        // A new listener is set on every bind and captures the position of that bind, so a
        // recycled row reports the point it was last bound to.
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=null && !type.equalsIgnoreCase("null") && !type.equalsIgnoreCase("")){
                    if(dest_list.get(position).getBpName().equalsIgnoreCase("others")){
                        // The listener gets the id, the same label shown in the row, and a fixed
                        // ContentValue tag that follows from the mode rather than from the type
                        // string itself.
                        listener.onclickBPDP(dest_list.get(position).getBpId(),dest_list.get(position).getLocation(),ContentValue.dropping_point);
                    }
                    else {
                        listener.onclickBPDP(dest_list.get(position).getBpId(),dest_list.get(position).getBpName(),ContentValue.dropping_point);
                    }
                }
                else {
                    if(myArrayList.get(position).getBpName().equalsIgnoreCase("others")){
                        listener.onclickBPDP(myArrayList.get(position).getBpId(),myArrayList.get(position).getLocation(), ContentValue.boarding_point);
                    }
                    else {
                        listener.onclickBPDP(myArrayList.get(position).getBpId(),myArrayList.get(position).getBpName(), ContentValue.boarding_point);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(type!=null && !type.equalsIgnoreCase("null") && !type.equalsIgnoreCase("")){
            return dest_list.size();
        }
        else {
            return myArrayList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView city_name;
        RelativeLayout main_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused across binds.
            city_name = (TextView) itemView.findViewById(R.id.city_name);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }

    }
}
