/*
 * Shows FeatureVideoModel items as rows inflated from R.layout.howtouse_featured_video, each with
 * a title and a thumbnail that Picasso loads from a fixed base URL plus the item's thumbnail path.
 * The RecyclerView calls onCreateViewHolder to inflate a row and cache its two views in
 * ViewHolder, then onBindViewHolder to fill them for a position. Tapping a thumbnail plays nothing
 * here: it passes request code 1, the video link and the thumbnail path to the onClickInterface
 * given at construction. The list is held by reference, so getItemCount follows whatever the
 * caller's list currently holds.
 */
package com.briterel.redmilapp.howto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.onClickInterface;

import java.util.ArrayList;

public class FeaturedVideoAdapter extends RecyclerView.Adapter<FeaturedVideoAdapter.ViewHolder> {
    ArrayList<FeatureVideoModel> arrayList;
    Context context;
    String fromWhich;
    private static final int RECOVERY_REQUEST = 1;
     onClickInterface onClickInterface;

    public FeaturedVideoAdapter(ArrayList<FeatureVideoModel> arrayList, Context context,  String fromWhich,com.briterel.redmilapp.util.onClickInterface onClickInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.fromWhich=fromWhich;
        this.onClickInterface = onClickInterface;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.howtouse_featured_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Any exception while binding, such as a position past the end of the list, is only
        // printed, and a recycled row then keeps what it showed before.
        try {

            Picasso.with(context).load("https://api.videoshop.example/" + arrayList.get(position).getThumbnail()).into(holder.thumbnail_Image);

            holder.video_Heading.setText(arrayList.get(position).getTitle());
            String vlink = arrayList.get(position).getVideoLink();
            String thumb = arrayList.get(position).getThumbnail();
            // vlink and thumb are read at bind time, so the tap reports this row's values as
            // bound, even if the list entry is replaced later without a rebind.
            holder.thumbnail_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.setClick(RECOVERY_REQUEST, vlink,thumb);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView video_Heading;
        ImageView thumbnail_Image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            video_Heading = itemView.findViewById(R.id.video_Heading);
            thumbnail_Image = itemView.findViewById(R.id.thumbnail_Image);
        }
    }
}
