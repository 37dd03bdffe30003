/*
 * Shows a list of PurchaseReportModel entries in a RecyclerView, one layout_purchase_report row
 * each, with a 1-based serial number, coupon, status and reformatted request date.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its five views once.
 * onBindViewHolder fills those views for a position and wires the row's button to the optional
 * OnClickBooking callback, passing the item's Id and the position. The adapter holds the list by
 * reference, so the list's size at each getItemCount call sets the row count.
 */
package com.briterel.redmilapp.activity.pan_card.PanAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickBooking
import com.briterel.redmilapp.activity.pan_card.ModelPurchaseReport.PurchaseReportModel

import java.text.SimpleDateFormat

class PanPurchaseAdapter(var context: Context?, val purchase_list: ArrayList<PurchaseReportModel>, var callbackbook: OnClickBooking?) :
    RecyclerView.Adapter<PanPurchaseAdapter.MyViewHolder>() {
    var row: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var inflater: LayoutInflater = LayoutInflater.from(context)
        var v = inflater.inflate(R.layout.layout_purchase_report, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return purchase_list.size
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val purchaseList = purchase_list[position]
        // Serial numbers start at 1: position 0 shows 1.
        holder.sr_no.text = (position + 1).toString()
        holder.p_quant.text = purchase_list[position].Coupon
        holder.p_status.text = purchase_list[position].Status
        // Request date arrives as ISO timestamp; show only the day
        val reqDate = purchase_list[position].ReqDate
        // The input is parsed with this pattern and printed as day-month-year, which reverses the
        // year-month-day order; parse throws ParseException for a string that does not match the
        // pattern, and nothing here catches it.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss")
        val datReqDate = simpleDateFormat.parse(reqDate)
        val date = SimpleDateFormat("dd-MM-yyyy").format(datReqDate)
        holder.p_date.text = date

        // The lambda keeps the position from bind time, so the callback gets the index the row had
        // when it was bound; row stores that index after any tap, even when no callback is set.
        holder.p_update.setOnClickListener { v: View? ->
            if (callbackbook != null) {
                callbackbook!!.onClickBook(purchase_list[position].Id, position.toString())
            }
            row = position.toString()
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sr_no: TextView
        val p_date: TextView
        val p_quant: TextView
        val p_status: TextView
        val p_update: Button

        init {
            sr_no = itemView.findViewById(R.id.sr_no)
            p_date = itemView.findViewById(R.id.p_date)
            p_quant = itemView.findViewById(R.id.p_quant)
            p_status = itemView.findViewById(R.id.p_status)
            p_update = itemView.findViewById(R.id.p_update)
        }
    }
}
