/*
 * Shows each ShareboxModel image in the sharebox_item layout, loaded by Picasso from a URL built
 * the same way for display and for the tap. A tap starts ShowFullImageWithName with that URL as
 * the "imageUrl" extra, so the full-screen view receives an absolute URL.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.ShareboxModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.ShowFullImageWithName;

import java.util.ArrayList;

/**
 * Grid of share-box creatives. A tap opens the creative full screen with the user's details
 * (ShowFullImageWithName, extra "imageUrl") to share it.
 */
public class ShareboxxAdapter extends RecyclerView.Adapter<ShareboxxAdapter.ViewHolder> {
    /**
     * Ends with "/", so a relative image path is appended directly after it.
     */
    private static final String HOST = "https://api.shop-portal.example/";
    private final ArrayList<ShareboxModel> list;
    private final Context context;

    public ShareboxxAdapter(ArrayList<ShareboxModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sharebox_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShareboxModel model = list.get(position);
        // A value starting with "http" is used as is, and anything else gets HOST in front; a null
        // image fails the check and gives HOST followed by "null".
        final String imageUrl = model.getImage() != null && model.getImage().startsWith("http")
                ? model.getImage() : HOST + model.getImage();
        Picasso.with(context).load(imageUrl).into(holder.image);
        // Set again on each bind, so a recycled cell opens its current image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowFullImageWithName.class);
                intent.putExtra("imageUrl", imageUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sharebox_image);
        }
    }
}
