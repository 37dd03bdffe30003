/*
 * Binds each BrandshopModel into the brand_item layout: its category text, a thumbnail that
 * Picasso loads from HOST plus the model's name, and two buttons. Both buttons call open(), which
 * shows a toast for a missing path, makes a relative path absolute against HOST, and passes the
 * URL to any app that handles ACTION_VIEW.
 */
package com.briterel.redmilapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.BrandshopModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

/**
 * Grid cell of a branding design (DownloadBanner): its thumbnail (held in name), its category, and
 * two buttons that open the printable file and the CDR file for download.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    /**
     * Ends with "/", so a relative path is appended as is; for example "files/a.pdf" becomes HOST
     * + "files/a.pdf".
     */
    private static final String HOST = "https://api.shop-portal.example/";
    private final ArrayList<BrandshopModel> list;
    private final Context context;

    public BrandAdapter(ArrayList<BrandshopModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final because the two click listeners capture it, and they are set again on each bind,
        // so a recycled holder opens the current row's files.
        final BrandshopModel model = list.get(position);
        holder.category.setText(model.getCategory());
        // Unlike open(), this always prefixes HOST, so the name must hold a relative path.
        Picasso.with(context).load(HOST + model.getName()).into(holder.image);
        holder.printable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(model.getPrintableFile());
            }
        });
        holder.cdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(model.getCDRFile());
            }
        });
    }

    private void open(String path) {
        // Null, empty and the literal text "null" in any case (for example "NULL") all count as no
        // file.
        if (path == null || path.equals("") || path.equalsIgnoreCase("null")) {
            Toast.makeText(context, "File not available", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = path.startsWith("http") ? path : HOST + path;
        try {
            // When no installed app handles the URL, the catch below shows the URL in a toast
            // instead of letting the tap crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView category;
        Button printable, cdr;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.brand_image);
            category = itemView.findViewById(R.id.brand_category);
            printable = itemView.findViewById(R.id.brand_printable);
            cdr = itemView.findViewById(R.id.brand_cdr);
        }
    }
}
