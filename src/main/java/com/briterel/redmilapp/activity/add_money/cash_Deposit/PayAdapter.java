/*
 * Binds a list of CashDepositImageModel items to rows that each show one logo, fetching every
 * image with Picasso from a fixed host prefix joined to the model's logo path; the row count is
 * the list's size.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter.CashDepositImageModel;

import java.util.ArrayList;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor; changes the caller makes to the list appear only
     * after a notify call.
     */
    ArrayList<CashDepositImageModel> arrayList;
    Context context;

    public PayAdapter(ArrayList<CashDepositImageModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @NonNull
    @Override
    public PayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_payment, parent, false);
        return new PayAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayAdapter.ViewHolder holder, int position) {
        String Url = arrayList.get(position).getLogoUrl();
        // The path is appended with no separator added, so a value like img/a.png loads from the
        // prefix followed by img/a.png; a leading slash would give a double slash.
        Picasso.with(context).load("https://api.payments.example/"+ arrayList.get(position).getLogoUrl()).into(holder.logo_Image);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo_Image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo_Image = itemView.findViewById(R.id.logo_Image);
        }
    }
}
