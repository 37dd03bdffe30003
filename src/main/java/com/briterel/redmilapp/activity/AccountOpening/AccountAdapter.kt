/*
 * Fills each row of a list of account-opening reports with ten text fields taken straight from one
 * Reports entry. RecyclerView calls onCreateViewHolder to inflate layout_acc_reports, then
 * onBindViewHolder to copy the fields of the entry at that position into the holder's views.
 */
package com.briterel.redmilapp.activity.AccountOpening

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.AccountOpening.ModelAccount.Reports

import java.util.ArrayList

/**
 * The adapter keeps a reference to the list rather than a copy, so changes to the list appear only
 * after the RecyclerView is told to refresh.
 */
class AccountAdapter(var context: Context?, val reports : ArrayList<Reports>): RecyclerView.Adapter<AccountAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_acc_reports,parent,false))
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    /**
     * Values are set without any formatting, so each row shows the Reports fields exactly as they
     * are held.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val id = reports.get(position)
        holder.acc_name.text = id.CustomerName
        holder.acc_open_date.text = id.OpeningDate
        holder.initial_amt_deposited.text = id.InitialAmount
        holder.inc_funding_status.text = id.IFStatus
        holder.month_b_status.text = id.MBStatus
        holder.acc_type.text = id.AccountType
        holder.acc_status.text = id.Status
        holder.acc_city.text = id.City
        holder.acc_state.text = id.State
        holder.acc_branch_name.text = id.BranchName

    }

    /**
     * Views are found once per holder and reused on each bind. A missing id, or a view at one of
     * these ids that is not a TextView, makes the cast throw when the holder is created.
     */
    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val acc_name = itemView.findViewById(R.id.acc_name) as TextView
        val acc_open_date = itemView.findViewById(R.id.acc_open_date) as TextView
        val initial_amt_deposited = itemView.findViewById(R.id.initial_amt_deposited) as TextView
        val inc_funding_status = itemView.findViewById(R.id.inc_funding_status) as TextView
        val month_b_status = itemView.findViewById(R.id.month_b_status) as TextView
        val acc_type = itemView.findViewById(R.id.acc_type) as TextView
        val acc_status = itemView.findViewById(R.id.acc_status) as TextView
        val acc_state = itemView.findViewById(R.id.acc_state) as TextView
        val acc_city = itemView.findViewById(R.id.acc_city) as TextView
        val acc_branch_name = itemView.findViewById(R.id.acc_branch_name) as TextView
    }
}
