/*
 * Adapter that fills a RecyclerView with one row per ModelAvailableBus, using the
 * layout_available_bus layout. Each row shows the departure and arrival times, the first fare, the
 * AC status, the seat type, the operator and the travel time. Tapping a row hands that bus's
 * boarding and dropping points, times, seat layout and cancellation policy to
 * BusSelection.onClickBus. The travel time is computed by AvailableBuses.findDifference, so
 * binding needs the supplied context to be an AvailableBuses instance.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.AvailableBuses
import com.briterel.redmilapp.activity.RedBus.BoardingPoint
import com.briterel.redmilapp.activity.RedBus.BusSelection
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelAvailableBus

class AvailableBusAdapter(
    var context: Context?,
    var avbus: ArrayList<ModelAvailableBus>,
    var ctx: BusSelection) :
    RecyclerView.Adapter<AvailableBusAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout_click = itemView.findViewById<RelativeLayout>(R.id.layout_click)
        val travels = itemView.findViewById<TextView>(R.id.travels)
        val bus_name = itemView.findViewById<TextView>(R.id.bus_name)
        val arrival_time = itemView.findViewById<TextView>(R.id.arrival_time)
        val ac_status = itemView.findViewById<TextView>(R.id.ac_status)
        val bus_type = itemView.findViewById<TextView>(R.id.bus_type)
        val base_fare = itemView.findViewById<TextView>(R.id.base_fare)
        val travel_time = itemView.findViewById<TextView>(R.id.travel_time)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableBusAdapter.MyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_available_bus, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return avbus.size
    }

    /**
     * Each position gets its own view type, so the RecyclerView never reuses a holder for a row at
     * a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: AvailableBusAdapter.MyViewHolder, position: Int) {
        holder.arrival_time.text=avbus[position].departureTime24+" - "+avbus[position].arrivalTime24
        // Only the first fare entry is shown; an empty fareDetails list throws during binding.
        holder.base_fare.text= "${context?.getString(R.string.From)} ₹" +avbus[position].fareDetails[0].baseFare
        // Any value other than a case-insensitive "true", including null, shows the "no" text.
        if (avbus[position].AC.equals("true",ignoreCase = true))
            holder.ac_status.text=context?.getText(R.string.yes)
        else
            holder.ac_status.text=context?.getText(R.string.no)

        // The literal string "null" is treated the same as a missing value and shows the n/a text.
        if (avbus[position].busType!=null&&!avbus[position].busType.equals("null"))
            holder.bus_name.text=avbus[position].busType
        else
            holder.bus_name.text=context?.getText(R.string.na)

        // If both flags are true, the combined label is shown. If only sleeper is true, the
        // sleeper label is shown. Otherwise the seater label is shown, even when neither flag is
        // true.
        if (avbus[position].sleeper.equals("true",ignoreCase =true)&&avbus[position].seater.equals("true",ignoreCase =true))
            holder.bus_type.text=context?.getText(R.string.seaternsleeper)
        else if (avbus[position].sleeper.equals("true",ignoreCase =true))
            holder.bus_type.text=context?.getText(R.string.sleeper)
        else
            holder.bus_type.text=context?.getText(R.string.seater)

        if (avbus[position].travels!=null&&!avbus[position].travels.equals("null"))
            holder.travels.text=avbus[position].travels
        else
            holder.travels.text=context?.getText(R.string.na)

        // The listener captures the position from bind time.
        holder.layout_click.setOnClickListener {
            try {
                // A missing vehicleType is overwritten with the n/a text in the model itself, so
                // the change remains after the click.
                if (avbus[position].vehicleType==null||avbus[position].vehicleType.equals("null")) {
                    avbus[position].vehicleType = context!!.resources.getString(R.string.na)
                }
                // Operator and bus name are read back from the row's views, so any n/a
                // substitution made above is passed on; a failed list cast throws and is caught
                // below.
                ctx.onClickBus(avbus[position].id, avbus[position].boardingTimes as ArrayList<BoardingPoint>,avbus[position].droppingTimes as ArrayList<DestinationPoint>,holder.travels.text.toString(),holder.bus_name.text.toString(),avbus[position].departureTime24+" - "+avbus[position].arrivalTime24,avbus[position].bpDpSeatLayout,avbus[position].arrivalTime,avbus[position].departureTime,avbus[position].canPolicy)
            } catch (e: Exception) {
                // Any failure is reported only as a short toast of the exception message.
                Toast.makeText(context, "" + e.message, Toast.LENGTH_SHORT).show()
            }
        }
        // Casting the context throws ClassCastException if the adapter was built with any other
        // context.
        val travelTime = ((context as AvailableBuses).findDifference(avbus[position].departureTime, avbus[position].arrivalTime))
        holder.travel_time.text=context!!.resources.getString(R.string.Travel_time)+travelTime
    }
}
