/*
 * Shows a list of TeamModel rows in the team_item layout using Adapter_MyTeam's ViewHolder,
 * binding each row through TeamRows.bind and then hiding its two action views. getFilter's Filter
 * builds a subset of the original list with TeamRows.filter, and publishResults stores that
 * subset. shown() returns the subset once one exists and the original list before that, so
 * getItemCount and onBindViewHolder read the same list.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.TeamModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of another user's team (SubMyTeam): the same row as Adapter_MyTeam without its actions
 * (SubMyTeam's rows carry no member id). The text filter matches name, mobile or package.
 */
public class Adapter_SubMyTeam extends RecyclerView.Adapter<Adapter_MyTeam.ViewHolder> implements Filterable {
    private final Context context;
    private final ArrayList<TeamModel> originalData;
    /**
     * Stays null until the first filter result is published, and shown() uses that null to fall
     * back to the full list.
     */
    private List<TeamModel> filteredData = null;

    public Adapter_SubMyTeam(Context context, ArrayList<TeamModel> list) {
        this.context = context;
        this.originalData = list;
    }

    /**
     * Both getItemCount and onBindViewHolder go through here, so a bound position always indexes
     * the list whose size was reported.
     */
    private List<TeamModel> shown() {
        return filteredData == null ? originalData : filteredData;
    }

    @NonNull
    @Override
    public Adapter_MyTeam.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_item, parent, false);
        return new Adapter_MyTeam.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_MyTeam.ViewHolder holder, int position) {
        TeamRows.bind(holder, shown().get(position));
        // Set on every bind rather than once at creation, so a holder reused from another list
        // never shows these views.
        holder.advanceLimit.setVisibility(View.GONE);
        holder.viewTeam.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Filters originalData each time, not the previous result, so a shorter query
                // widens the list again.
                results.values = TeamRows.filter(originalData, constraint);
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the list and then notifying, in that order, keeps the reported count in
                // step with the rows bound next.
                filteredData = (List<TeamModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
