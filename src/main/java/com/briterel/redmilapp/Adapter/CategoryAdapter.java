/*
 * Shows each CategoryModel's name in the category_item layout. A tap starts NAVSharebox with the
 * category's id and name as extras and, when the context is an Activity, finishes it so the new
 * screen replaces the current one instead of stacking on top of it.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.CategoryModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;

import java.util.ArrayList;

/**
 * Share-box category list. A tap reopens NAVSharebox on that category (extras "id", "name") in
 * place of the current one.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final ArrayList<CategoryModel> list;
    private final Context context;

    public CategoryAdapter(ArrayList<CategoryModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final because the click listener captures it, and the listener is set again on each
        // bind, so a recycled row opens its current category.
        final CategoryModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NAVSharebox.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("name", model.getName());
                context.startActivity(intent);
                // The new screen is started before this one finishes. With a context that is not
                // an Activity, the new screen still opens but nothing is closed.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
