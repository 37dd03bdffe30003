/*
 * Shows gold products in a RecyclerView, one card each with image, description and making charge,
 * and highlights a single tapped card. Tapping records the position, rebinds all rows so only that
 * card turns green, and passes the product's id, SKU, weight, stock and making charge to the
 * itemClicked callback.
 */
package com.briterel.redmilapp.activity.gold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.itemClicked;

import java.util.ArrayList;

public class GoldProductAdapter extends RecyclerView.Adapter<GoldProductAdapter.ViewHolder> {
    ArrayList<GoldProductModel> myArrayList;
    Context context;
    /**
     * -1 means no card is selected, so every row starts white.
     */
    int selectedPosition = -1;
    itemClicked itemClicked;

    public GoldProductAdapter(ArrayList<GoldProductModel> myArrayList, Context context, itemClicked itemClicked) {
        this.myArrayList = myArrayList;
        this.context = context;
        this.itemClicked=itemClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String imageLink = myArrayList.get(position).getImageLink();
        Picasso.with(context).load(imageLink).into(holder.productImage);
        holder.productName.setText(myArrayList.get(position).getDescription());
        // Rupee sign prefix; the amount is shown as the raw string from the model.
        holder.makingCharge.setText("Making Charge \u20B9" + myArrayList.get(position).getDeliverymintCost());
        holder.mainSelectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full rebind is needed so the previously selected card loses its green
                // background.
                notifyDataSetChanged();
                String id = myArrayList.get(position).getId();
                String skuNumber = myArrayList.get(position).getSkuNumber();
                String metalWeight = myArrayList.get(position).getMetal_weight();

                String inStock = myArrayList.get(position).getInStock();

                String deliverymintCost = myArrayList.get(position).getDeliverymintCost();
                // The callback receives strings straight from the model, in the order id, SKU,
                // weight, stock, making charge.
                itemClicked.setClick(id,skuNumber,metalWeight,inStock,deliverymintCost);

            }
        });
        // Set on every bind because recycled holders keep the background of the row they showed
        // before.
        if (selectedPosition == position) {
            holder.mainSelectedItem.setBackground(ContextCompat.getDrawable(context, R.drawable.greenroundbtn));
        } else {
            holder.mainSelectedItem.setBackground(ContextCompat.getDrawable(context, R.drawable.white_round));
        }

    }


    @Override
    public int getItemCount() {
        return myArrayList.size();
    }

    /**
     * Defaults kept: a single view type and no stable ids.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName;
        TextView makingCharge;
        LinearLayout mainSelectedItem;


        public ViewHolder(View itemView) {
            super(itemView);
            mainSelectedItem = itemView.findViewById(R.id.mainSelectedItem);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
            makingCharge = itemView.findViewById(R.id.makingCharge);

        }
    }

}
