/*
 * Lists FAQ entries in a RecyclerView as a question with a collapsible answer, and narrows the
 * list by search text through its Filter. filteredData is what gets displayed and starts as the
 * same list object as originalData. The filter always searches originalData, then swaps
 * filteredData on publish and calls notifyDataSetChanged. Which answers are expanded is kept in
 * toggledItems, keyed by the model rather than by position, so the state survives scrolling,
 * recycling and filtering.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder>  {
    private ArrayList<FAQModel> originalData = null;
    private ArrayList<FAQModel> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Holds the models whose answer visibility is the opposite of the layout default; membership
     * relies on FAQModel's equals and hashCode.
     */
    private final Set<FAQModel> toggledItems = new HashSet<FAQModel>();

    Context context;
    public FAQAdapter(Activity context, ArrayList<FAQModel> listData) {
        this.context = context;
        this.filteredData = listData ;
        this.originalData = listData ;
    }

    @Override
    public long getItemId( int pos) {
        return pos;
    }

    public FAQModel getItem(int i)
    {
        return filteredData.get(i);
    }

    @Override
    public FAQAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.faqlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try{

            final FAQModel faqModel=filteredData.get(position);

            holder.ques.setText(faqModel.getQues());
            holder.ans.setText(faqModel.getAns());
            boolean flipped = toggledItems.contains(faqModel);
            // A holder shows its default answer visibility unless the item is toggled. Example:
            // with a default of VISIBLE and no toggle, false == true is false, so the answer is
            // VISIBLE; a toggled item gives GONE. With a default of GONE the outcomes are
            // reversed.
            holder.ans.setVisibility(flipped == (holder.ansDefaultVisibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
            // A tap toggles the answer between VISIBLE and GONE and records the item's state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove returns false when the model was absent, and in that case it is
                    // added, so each tap flips the model's membership.
                    if (!toggledItems.remove(faqModel)) {
                        toggledItems.add(faqModel);
                    }
                    // The view is flipped directly instead of rebinding; because the set and the
                    // view change together, the next bind computes the same state.
                    if (holder.ans.getVisibility() == View.VISIBLE) {
                        holder.ans.setVisibility(View.GONE);
                    } else {
                        holder.ans.setVisibility(View.VISIBLE);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // performFiltering runs on a background worker thread, so it only reads originalData
            // and builds a new list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<FAQModel> list = originalData;

            int count = list.size();
            final ArrayList<FAQModel> nlist = new ArrayList<FAQModel>(count);

            String filterableString;

            // An empty search returns the original list object itself. Otherwise an entry is kept
            // when its question contains the search text, ignoring case; for example "pay" matches
            // "How do I Pay?". Entries with a null question are dropped.
            if(!filterString.equals(""))
            {
                for (FAQModel us : list)
                {
                    if(!filterString.equals(""))
                    {
                        filterableString = us.getQues();
                        if (filterableString != null)
                        {
                            if (filterableString.toLowerCase().contains(filterString)) {
                                nlist.add(us);
                            }
                        }
                    }
                    else
                    {
                        nlist.add(us);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            else
            {
                results.values = originalData;
                results.count = originalData.size();
            }

            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread, so swapping the list and notifying here keeps the
            // RecyclerView and getItemCount in step.
            filteredData = (ArrayList<FAQModel>) results.values;
            notifyDataSetChanged();
        }
    }


    // Define the ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView ques,ans;

        LinearLayout dropdown,relat;

        /**
         * Captured from the freshly inflated XML before any bind changes it, so onBindViewHolder
         * can compare against the layout's original state.
         */
        final int ansDefaultVisibility;

        public ViewHolder(View convertView) {
            super(convertView);
            ques=(TextView)convertView.findViewById(R.id.ques);
            ans=(TextView)convertView.findViewById(R.id.ans);
            ansDefaultVisibility=ans.getVisibility();
            dropdown=(LinearLayout) convertView.findViewById(R.id.dropdown);
            relat=(LinearLayout) convertView.findViewById(R.id.relat);

        }
    }
}
