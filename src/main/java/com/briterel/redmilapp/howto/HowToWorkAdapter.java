/*
 * Shows FeatureVideoModel items as rows inflated from R.layout.layout_htw, filling each row's
 * heading with the title and its image with a thumbnail that Picasso fetches from a fixed base URL
 * joined to the item's thumbnail path. onCreateViewHolder inflates the row and ViewHolder keeps
 * its heading and image views, and onBindViewHolder fills them for one position. A tap on the
 * image hands request code 1, the video link and the thumbnail path to the onClickInterface
 * supplied by the caller, which decides what to do. Item count comes straight from the shared
 * list, so it follows the caller's list.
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

public class HowToWorkAdapter extends RecyclerView.Adapter<HowToWorkAdapter.ViewHolder> {
    ArrayList<FeatureVideoModel> arrayList;
    Context context;
    String fromWhich;
     onClickInterface onClickInterface;
    private static final int RECOVERY_REQUEST = 1;

    public HowToWorkAdapter(ArrayList<FeatureVideoModel> arrayList, Context context,  String fromWhich,com.briterel.redmilapp.util.onClickInterface onClickInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.fromWhich=fromWhich;
        this.onClickInterface=onClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_htw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Failures during binding, for example an index out of range or a null model, are printed
        // and swallowed, and the row keeps any earlier content.
        try {

            Picasso.with(context).load("https://api.videoshop.example/" + arrayList.get(position).getThumbnail()).into(holder.thumbnail_Image);


            holder.video_Heading.setText(arrayList.get(position).getTitle());

            String vlink = arrayList.get(position).getVideoLink();
            String thumb = arrayList.get(position).getThumbnail();
            // The link and thumbnail are copied into locals before the listener is made, so each
            // tap sends the values from the last bind of this row.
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
