/*
 * Shows dropping points in a RecyclerView with the same layout_boarding_point row used for
 * boarding points, taking DestinationPoint items instead. MyViewHolder caches the four TextViews,
 * and onBindViewHolder fills them from the DestinationPoint at the bound position, with bpName
 * going to the landmark view.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint

class AdapterDropping(
    var context: Context?,
    var bpdp: ArrayList<DestinationPoint>
) :
    RecyclerView.Adapter<AdapterDropping.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_boarding_point, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bpdp.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val arr_dep_time: TextView = itemView.findViewById(R.id.arr_dep_time)
        val landmark: TextView = itemView.findViewById(R.id.landmark)
        val add: TextView = itemView.findViewById(R.id.add)
        val contact_no: TextView = itemView.findViewById(R.id.contact_no)
    }

    /**
     * Both getItemCount and binding read bpdp directly, so a caller that replaces or edits the
     * list must notify the adapter for the rows to match it.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.contact_no.text = bpdp.get(position).contactNumber
        holder.add.text = bpdp.get(position).address
        holder.landmark.text = bpdp.get(position).bpName
        holder.arr_dep_time.text = bpdp.get(position).time
    }


    /**
     * Using the position as view type keeps each holder tied to a single row when recycled.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
