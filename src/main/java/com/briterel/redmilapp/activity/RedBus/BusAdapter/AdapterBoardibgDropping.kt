/*
 * Shows boarding points in a RecyclerView using the layout_boarding_point row. Each MyViewHolder
 * caches the row's four TextViews. onBindViewHolder copies the BoardingPoint at the bound position
 * into them: time, bpName into the landmark view, address and contact number.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BoardingPoint

class AdapterBoardibgDropping(
    var context: Context?,
    var bpdp: ArrayList<BoardingPoint>
) :
    RecyclerView.Adapter<AdapterBoardibgDropping.MyViewHolder>() {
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
     * Values are assigned as they are, so an empty field on the BoardingPoint leaves that TextView
     * blank. Unlike the passenger adapter, binding has no try/catch.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.contact_no.text = bpdp.get(position).contactNumber
        holder.add.text = bpdp.get(position).address
        holder.landmark.text = bpdp.get(position).bpName
        holder.arr_dep_time.text = bpdp.get(position).time
    }



    /**
     * Each position is its own view type, so holders are recycled only for the row they were first
     * bound at.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
