/*
 * Lists the passengers of one booking, one layout_boarding_pass row per ModelManagePassenger,
 * showing name, seat and a gender-and-age line.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger
import java.util.ArrayList

/**
 * The list is read by index on each bind and is not copied, so the row count always follows
 * manage_booking_list.size.
 */
class PassengerAdapter(var context: Context?, val manage_booking_list: ArrayList<ModelManagePassenger>) : RecyclerView.Adapter<PassengerAdapter.MyViewHolder>() {

    var row: String? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pass_name: TextView = itemView.findViewById<TextView>(R.id.pass_name)
        val pass_seat: TextView = itemView.findViewById<TextView>(R.id.pass_seat)
        val pass_details: TextView = itemView.findViewById<TextView>(R.id.pass_extra_details)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.layout_boarding_pass, parent, false)
        return MyViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return manage_booking_list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.pass_name.text = manage_booking_list[position].PassengerName;
        holder.pass_seat.text = manage_booking_list[position].SeatName;
        // Gender "Male" with Age 30 gives "Male, 30 Years". If either field were null,
        // concatenation would print the word null in its place.
        holder.pass_details.text = manage_booking_list[position].Gender+", "+manage_booking_list[position].Age+" Years"
    }

}
