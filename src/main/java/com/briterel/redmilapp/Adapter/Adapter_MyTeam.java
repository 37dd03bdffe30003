/*
 * Shows TeamModel rows in a RecyclerView, reading either the caller's list or a filtered copy, and
 * shares row binding and matching with the package-private TeamRows helper. The Filter computes
 * its result off the main thread in performFiltering. It swaps the result in on the main thread in
 * publishResults, which calls notifyDataSetChanged. While a filter text is active the filtered
 * list is a snapshot: refilling the caller's list changes nothing on screen until the filter runs
 * again.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.Model.TeamModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.SubMyTeam;
import com.briterel.redmilapp.activity.side_bar.clickAdvanceLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's team (Myteam). The list given to the constructor is the caller's own list:
 * the caller refills it and notifies, so it is shown as it is whenever no text filter is set.
 * The text filter matches name, mobile or package. "Advance Limit" hands the member's id, name and
 * mobile to the caller; "View Team" opens that member's own team (SubMyTeam, extra "id").
 */
public class Adapter_MyTeam extends RecyclerView.Adapter<Adapter_MyTeam.ViewHolder> implements Filterable {
    private final Context context;
    private final ArrayList<TeamModel> originalData;
    /**
     * Null means no filter is active and the caller's list is shown; any non-null list, even an
     * empty one, is shown instead.
     */
    private List<TeamModel> filteredData = null;
    private final clickAdvanceLimit advanceLimit;

    public Adapter_MyTeam(Context context, ArrayList<TeamModel> list, clickAdvanceLimit advanceLimit) {
        this.context = context;
        this.originalData = list;
        this.advanceLimit = advanceLimit;
    }

    /**
     * Every position lookup and the item count go through here, so both always read the same list.
     */
    private List<TeamModel> shown() {
        return filteredData == null ? originalData : filteredData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so both click listeners use the member bound at this moment, not one later
        // recycled into the holder.
        final TeamModel member = shown().get(position);
        TeamRows.bind(holder, member);
        // Set on every bind because holders are reused, so a row bound here always shows both
        // buttons.
        holder.advanceLimit.setVisibility(View.VISIBLE);
        holder.viewTeam.setVisibility(View.VISIBLE);
        holder.advanceLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advanceLimit.onClickAdvanceLimit(member.getId(), member.getName(), member.getMobile());
            }
        });
        holder.viewTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubMyTeam.class);
                intent.putExtra("id", member.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public Filter getFilter() {
        // Returns a fresh Filter on each call; it keeps no state, and its results go into
        // filteredData.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Always filters the full caller list, never the previous result, so both
                // narrowing and widening the text work.
                results.values = TeamRows.filter(originalData, constraint);
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result, from blank text, puts the adapter back on the caller's list.
                filteredData = (List<TeamModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Filled by TeamRows.bind, which Adapter_SubMyTeam also uses, so these view ids serve both
     * adapters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, mobile, email, joining, incentive, pack, pincode, lastLogin, franchise;
        Button advanceLimit, viewTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.member_name);
            mobile = itemView.findViewById(R.id.member_mobile);
            email = itemView.findViewById(R.id.member_email);
            joining = itemView.findViewById(R.id.member_joining);
            incentive = itemView.findViewById(R.id.member_incentive);
            pack = itemView.findViewById(R.id.member_package);
            pincode = itemView.findViewById(R.id.member_pincode);
            lastLogin = itemView.findViewById(R.id.member_last_login);
            franchise = itemView.findViewById(R.id.member_franchise);
            advanceLimit = itemView.findViewById(R.id.member_advance_limit);
            viewTeam = itemView.findViewById(R.id.member_view_team);
        }
    }
}

/**
 * Binding and text filtering shared by Adapter_MyTeam and Adapter_SubMyTeam.
 */
class TeamRows {
    /**
     * Each label is a fixed English prefix joined with the value; a null value prints as null,
     * e.g. Joined : null.
     */
    static void bind(Adapter_MyTeam.ViewHolder holder, TeamModel member) {
        holder.name.setText(member.getName());
        holder.mobile.setText(member.getMobile());
        holder.email.setText(member.getEmail());
        holder.joining.setText("Joined : " + member.getJoining());
        holder.incentive.setText("Total Incentives : Rs. " + member.getIncentive());
        holder.pack.setText(member.getSubscriptionPackage());
        holder.pincode.setText("OSA Pincode : " + member.getOSAPinCode());
        holder.lastLogin.setText("Last Login : " + member.getLastLoginDate());
        holder.franchise.setText("Franchise : " + member.getFranchiseAvailability());
    }

    /** Null for an empty text (show the whole list), else the members whose name, mobile or package contain it. */
    static List<TeamModel> filter(List<TeamModel> list, CharSequence constraint) {
        // Trimmed and lowercased once: "  Ra " becomes "ra", which then matches a member named
        // Ravi.
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        // Text made only of whitespace counts as empty.
        if (text.isEmpty()) {
            return null;
        }
        ArrayList<TeamModel> result = new ArrayList<>();
        for (TeamModel member : list) {
            // A member is added once even if several of its fields match.
            if (contains(member.getName(), text) || contains(member.getMobile(), text)
                    || contains(member.getSubscriptionPackage(), text)) {
                result.add(member);
            }
        }
        return result;
    }

    private static boolean contains(String value, String text) {
        // A null field never matches.
        return value != null && value.toLowerCase().contains(text);
    }
}
