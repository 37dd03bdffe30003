/*
 * Lists OtherVideoModel categories as rows inflated from R.layout.howtouse_other_video, each
 * showing the category name. Every bind logs the whole list and the row's name, then puts a click
 * listener on the row's learnMore container. A tap starts the OtherVideoCategory activity from the
 * stored context and passes the item's id, name and icon as the extras "id", "name" and "icon".
 */
package com.briterel.redmilapp.howto;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.OtherVideoCategory;

import java.util.ArrayList;

public class OtherVideoAdapter extends RecyclerView.Adapter<OtherVideoAdapter.ViewHolder> {
    ArrayList<OtherVideoModel> arrayList;
    Context context;

    public OtherVideoAdapter(ArrayList<OtherVideoModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.howtouse_other_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.e("HG", arrayList.toString());
        holder.title.setText(arrayList.get(position).getName());
        Log.e("hh",arrayList.get(position).getName());

        // The listener reads the list at tap time using the position fixed at bind, so it sends
        // whatever the list holds at that index when tapped, not a copy taken at bind.
        holder.learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(context, OtherVideoCategory.class);
                resultIntent.putExtra("id",arrayList.get(position).getId());
                resultIntent.putExtra("name",arrayList.get(position).getName());
                resultIntent.putExtra("icon",arrayList.get(position).getIcon());

                context.startActivity(resultIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout learnMore;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            learnMore = itemView.findViewById(R.id.learnMore);
            title = itemView.findViewById(R.id.title);
        }
    }
}
