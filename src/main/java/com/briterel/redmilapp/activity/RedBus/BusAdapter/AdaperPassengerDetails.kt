/*
 * Displays passenger records in a RecyclerView, one layout_booking_passenger row per
 * ModelManagePassenger in passenger_info. onCreateViewHolder inflates a row and MyViewHolder looks
 * up its six TextViews once. onBindViewHolder then fills them from the entry at that position,
 * giving the first entry a different heading from the others. getItemCount reads the list size on
 * each call, so changes to passenger_info show only after the adapter is notified.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger

class AdaperPassengerDetails(
    var context: Context?,
    var passenger_info: ArrayList<ModelManagePassenger>
) :
    RecyclerView.Adapter<AdaperPassengerDetails.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_booking_passenger, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return passenger_info.size
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only assigns text.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pass_name: TextView = itemView.findViewById(R.id.pass_name)
        val pass_gender: TextView = itemView.findViewById(R.id.pass_gender)
        val pass_mob: TextView = itemView.findViewById(R.id.pass_mob)
        val pass_age: TextView = itemView.findViewById(R.id.pass_age)
        val pass_email: TextView = itemView.findViewById(R.id.pass_email)
        val passengerseat: TextView = itemView.findViewById(R.id.passengerseat)

    }

    /**
     * Position 0 gets the passenger_details heading and every later position gets
     * copassenger_details, each followed by the seat in parentheses: a SeatName of 12 gives the
     * heading plus " (12)". Any exception while binding is caught and shown as a short Toast of
     * its message, so the list does not crash. One such case is a null context, which makes
     * resources!! throw.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // The first entry is the main passenger, the others are co-passengers
            if (position==0){
                holder.passengerseat.text=context?.resources!!.getString(R.string.passenger_details)+" (${passenger_info.get(position).SeatName})"
            }
            else{
                holder.passengerseat.text=context?.resources!!.getString(R.string.copassenger_details)+" (${passenger_info.get(position).SeatName})"
            }

            holder.pass_name.text=passenger_info.get(position).PassengerName
            holder.pass_mob.text=passenger_info.get(position).Mobile
            holder.pass_age.text=passenger_info.get(position).Age
            holder.pass_email.text=passenger_info.get(position).Email
            holder.pass_gender.text=passenger_info.get(position).Gender

        } catch (e: Exception) {
            Toast.makeText(context, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }



    /**
     * Returning the position gives every row its own view type, so a recycled holder is reused
     * only at the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
