/*
 * Lists deposit modes by logo and title, lets the host narrow them by title, and reports the
 * chosen mode's details. Rows are bound from filteredData, which starts as the same list as
 * originalData. ModeFilter, returned by getFilter, builds a matching subset from originalData;
 * publishResults swaps it into filteredData and refreshes the whole list. Tapping a row passes its
 * numeric id, title, charge and charge type to the onClicked callback given at construction.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.onClicked;

import java.util.ArrayList;
import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ViewHolder> {
    /**
     * originalData is the full list that every filter pass searches, while filteredData is what
     * the rows show and getItemCount counts; both refer to the constructor's list until a filter
     * publishes a new one.
     */
    private ArrayList<InstructionModel> originalData = null;
    private ArrayList<InstructionModel> filteredData = null;
    private ModeFilter mFilter = new ModeFilter();
    Context context;
    onClicked onClickInterface;

    public ModeAdapter(Activity mContext, ArrayList<InstructionModel> instructionModelArrayList, onClicked interface__) {
        context = mContext;
        filteredData = instructionModelArrayList;
        originalData = instructionModelArrayList;
        onClickInterface = interface__;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Clearing the listener first means that if anything below throws, the recycled holder
        // does not keep the previous row's listener, and a tap on that row does nothing.
        holder.mainLayout.setOnClickListener(null);
        try {
            InstructionModel model = filteredData.get(position);
            Picasso.with(context).load("https://api.payments.example/" + filteredData.get(position).getLogo()).into(holder.mode_Logo);
            holder.modeTitle.setText(model.getTitle());
            // A non-numeric id such as "a1" throws NumberFormatException here; the catch only logs
            // it, so the row shows its title but has no click action.
            int id = Integer.parseInt(filteredData.get(position).getId());
            String name = filteredData.get(position).getTitle();
            String charge = filteredData.get(position).getProcessingCharge();
            String chargeType = filteredData.get(position).getChargeType();

            // The listener captures the values read at bind time, so it reports this row's details
            // even if the row's position changes later.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.setClick(id, name, charge, chargeType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public InstructionModel getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever filtering removes or
        // shifts rows.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mode_Logo;
        TextView modeTitle;
        LinearLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mode_Logo = (ImageView) itemView.findViewById(R.id.mode_Logo);
            this.modeTitle = (TextView) itemView.findViewById(R.id.modeTitle);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }

    private class ModeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a lowercase substring test on the title, so "card" matches both "Debit
            // Card" and "CARDLESS". An empty query returns originalData itself rather than a copy,
            // and a null title never matches.
            String filterableString = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();

            List<InstructionModel> list = originalData;
            int count = list.size();
            // Sized to the full list, since at most every item can match.
            final ArrayList<InstructionModel> nlist = new ArrayList<InstructionModel>(count);

            String filterableStringName;

            if (!(filterableString.equals(""))) {
                for (InstructionModel l : list) {

                    if (!(filterableString.equals(""))) {

                        filterableStringName = l.getTitle();

                        if (filterableStringName != null) {
                            if (filterableStringName.toLowerCase().contains(filterableString)) {
                                nlist.add(l);
                            }
                        }
                    } else {
                        nlist.add(l);
                    }
                }

                filterResults.values = nlist;
                filterResults.count = nlist.size();
            } else {
                filterResults.values = originalData;
                filterResults.count = originalData.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter API calls this on the UI thread, so replacing filteredData and notifying
            // here keeps list reads and redraws on one thread.
            filteredData = ((ArrayList<InstructionModel>) results.values);
            notifyDataSetChanged();
        }
    }
}
