/*
 * Lists loan leads in a RecyclerView from one item layout whose sections are shown or hidden by a
 * type string given at construction. The same string decides, for each row, which LeadModel fields
 * are written and which buttons get listeners, so the ViewHolder constructor and onBindViewHolder
 * have to branch on it the same way. A tap on an update-status button sends the row's application
 * id, its position as text and the type back through LeadClick. The hosting activity uses these to
 * post an update and refresh that single row.
 */
package com.briterel.redmilapp.activity.goldloan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.HDFCPersonalLoan.LeadClick;
import com.briterel.redmilapp.util.ContentValue;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference, so rows the activity appends or edits in that same list
 * show up once the adapter is notified.
 */
public class LoanLeadAdapter extends RecyclerView.Adapter<LoanLeadAdapter.ViewHolder> {

    Context context;
    ArrayList<LeadModel> myArrayList;
    /**
     * Type string that picks the visible section and the field mapping; the same value is passed
     * back in every LeadClick call.
     */
    String intent_value;
    /**
     * Receives update-status taps; the hosting activity implements it to post the status change.
     */
    LeadClick leadClick;
    String userId;

    public LoanLeadAdapter(Context context, ArrayList<LeadModel> myArrayList, String intent_value, LeadClick leadClick) {
        this.context = context;
        this.myArrayList = myArrayList;
        this.intent_value = intent_value;
        this.leadClick = leadClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the item's root are resolved.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_lead_item,parent,false);
        LoanLeadAdapter.ViewHolder viewHolder=new LoanLeadAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

       // Serial numbers are 1-based: position 0 shows "1.", position 4 shows "5.".
       String pos = String.valueOf(position + 1);
        holder.srNoET.setText(pos+".");
        // Every branch shows the status on the leadStatus button, so a status that the activity
        // rewrites becomes visible when this row is rebound.
        holder.leadStatus.setText(myArrayList.get(position).getStatus());


        // Personal-loan rows: the type must match ContentValue.hdfc_per_status exactly here, while
        // the activity compares it ignoring case.
        if(intent_value.equals(ContentValue.hdfc_per_status)){
            holder.name_hdfc.setText(myArrayList.get(position).getCustomerName());
            holder.mobile_hdfc.setText(myArrayList.get(position).getCustomerNo());
            holder.mobile_location.setText(myArrayList.get(position).getCity_Work());
            // The amount gets a " /-" suffix, for example "50000" is shown as "50000 /-".
            holder.hdfc_loan.setText(myArrayList.get(position).getLoan_Amount() + " /-");
            holder.hdfc_app_status.setText(myArrayList.get(position).getApplicationId());

            holder.check_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Track_URL is added to a fixed base address, and the result is opened with
                    // ACTION_VIEW in whatever app handles that link.
                    String URL = myArrayList.get(position).getTrack_URL();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://portal.example/" + URL));
                    context.startActivity(intent);
                }
            });
            holder.update_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position goes out as text; the activity parses it back into an index to
                    // change this row's status and rebind only this row.
                    leadClick.setClick(myArrayList.get(position).getApplicationId(), String.valueOf(position),intent_value);
                }
            });

        }

       else if(intent_value.equals("hdfc_gold_loan")){
            // Gold-loan rows show the branch and the lead number, which the activity stores in the
            // branch and application-id fields. The amount has no suffix.
            holder.name_hdfc_gold.setText(myArrayList.get(position).getCustomerName());
            holder.mobile_hdfc_gold.setText(myArrayList.get(position).getCustomerNo());
            holder.hdfc_gold_branch.setText(myArrayList.get(position).getBranch());
            holder.hdfc_gold_lead_num.setText(myArrayList.get(position).getApplicationId());
            holder.hdfc_gold_amount.setText(myArrayList.get(position).getLoan_Amount());


            // The same callback as the personal-loan button; the type passed along lets the
            // activity choose the gold-loan update endpoint.
            holder.update_status_hdfc_gold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leadClick.setClick(myArrayList.get(position).getApplicationId(), String.valueOf(position),intent_value);
                }
            });

        }

       else {
            // Any other type falls through to here, including the lead list the activity loads for
            // "icici_loan", and shows the first and last name with the amount.
            holder.amountET.setText(myArrayList.get(position).getLoanamount());
            String firstname = myArrayList.get(position).getFirstname();
            String lastname = myArrayList.get(position).getLastname();
           holder.nameET.setText(firstname + " " + lastname);


            // The status is matched to "Disbursed" ignoring case; any other value, including an
            // empty one, gives the not-visited remark.
            if (myArrayList.get(position).getStatus().equalsIgnoreCase("Disbursed")) {
                holder.remarkET.setText("Loan has been successfully disbursed.");
            } else {
                holder.remarkET.setText("Customer has not visited branch yet.");
            }
        }



    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so it follows any rows the activity has appended
        // before the adapter is attached.
        return myArrayList.size();
    }

    /**
     * Finds the views of all sections once per holder, so binding does no lookups, whichever
     * section is in use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView srNoET,nameET,amountET,remarkET;
        Button leadStatus,check_status,update_status,update_status_hdfc_gold;
        LinearLayout hdfc_per,gold,hdfc_gold_loan;

        TextView name_hdfc,mobile_hdfc,mobile_location,hdfc_loan,hdfc_app_status;
        TextView name_hdfc_gold,mobile_hdfc_gold,hdfc_gold_branch,hdfc_gold_amount,hdfc_gold_lead_num;

        public ViewHolder(View itemView) {
            super(itemView);
            nameET=itemView.findViewById(R.id.nameET);
            amountET=itemView.findViewById(R.id.amountET);
            remarkET=itemView.findViewById(R.id.remarkET);
            srNoET=itemView.findViewById(R.id.srNoET);
            leadStatus=itemView.findViewById(R.id.leadStatus);

            check_status=(Button) itemView.findViewById(R.id.check_status);
            update_status=(Button) itemView.findViewById(R.id.update_status);
            hdfc_per=(LinearLayout)itemView.findViewById(R.id.hdfc_per);

            gold=itemView.findViewById(R.id.gold);

            name_hdfc=(TextView) itemView.findViewById(R.id.name_hdfc);
            mobile_hdfc=(TextView) itemView.findViewById(R.id.mobile_hdfc);
            mobile_location=(TextView) itemView.findViewById(R.id.mobile_location);
            hdfc_loan=(TextView) itemView.findViewById(R.id.hdfc_loan);
            hdfc_app_status=(TextView) itemView.findViewById(R.id.hdfc_app_status);

            update_status_hdfc_gold=itemView.findViewById(R.id.update_status_hdfc_gold);
            hdfc_gold_lead_num=itemView.findViewById(R.id.hdfc_gold_lead_num);
            hdfc_gold_amount=itemView.findViewById(R.id.hdfc_gold_amount);
            hdfc_gold_branch=itemView.findViewById(R.id.hdfc_gold_branch);
            mobile_hdfc_gold=itemView.findViewById(R.id.mobile_hdfc_gold);
            name_hdfc_gold=itemView.findViewById(R.id.name_hdfc_gold);
            hdfc_gold_loan=(LinearLayout)itemView.findViewById(R.id.hdfc_gold_loan);


            // Visibility is set once, when the holder is created. Because an adapter's type never
            // changes, every recycled holder already has the right section. For any other type the
            // layout's own visibility is kept.
            if (intent_value.equals(ContentValue.hdfc_per_status)){
                hdfc_per.setVisibility(View.VISIBLE);
                gold.setVisibility(View.GONE);

            }
            else if (intent_value.equalsIgnoreCase("hdfc_gold_loan")){
                hdfc_gold_loan.setVisibility(View.VISIBLE);
                gold.setVisibility(View.GONE);

            }

        }
    }
}
