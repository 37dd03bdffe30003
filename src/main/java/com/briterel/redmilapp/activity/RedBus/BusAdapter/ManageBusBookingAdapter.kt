/*
 * Shows a list of bus bookings, one card per ManageBooking, and opens another screen from each
 * card's three action links. onBindViewHolder fills the card from the item at the bound position,
 * then sets three click listeners. Each listener builds an Intent with that booking's fields as
 * string extras and adds the passenger list as JSON from Gson under "bookingDetails". The details,
 * boarding-pass and cancel screens each get a different set of extras under fixed keys. The
 * context is used both to inflate rows and to start those activities.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BookingDeatils
import com.briterel.redmilapp.activity.RedBus.Bus_BoardingPass
import com.briterel.redmilapp.activity.RedBus.CancelTickets
import com.briterel.redmilapp.activity.RedBus.ModelBus.ManageBooking
import java.util.ArrayList

/**
 * The adapter reads manage_booking_list by index on every bind and every tap and keeps no copy of
 * it, so the list must not change without a notify call on this adapter.
 */
class ManageBusBookingAdapter(var context: Context?, val manage_booking_list: ArrayList<ManageBooking>) : RecyclerView.Adapter<ManageBusBookingAdapter.MyViewHolder>() {

    var row: String? = null

    /**
     * Finds each row view once, when the holder is created, so later binds only set text and
     * listeners.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val source_dest: TextView = itemView.findViewById<TextView>(R.id.source_dest)
        val doj: TextView = itemView.findViewById<TextView>(R.id.doj)
        val image_hotel: ImageView = itemView.findViewById<ImageView>(R.id.linear_left)
        val travels_name: TextView = itemView.findViewById<TextView>(R.id.travels_name)
        val mobile: TextView = itemView.findViewById<TextView>(R.id.mobile)
        val name: TextView = itemView.findViewById<TextView>(R.id.name)
        val amount: TextView = itemView.findViewById<TextView>(R.id.amount)
        val comission: TextView = itemView.findViewById<TextView>(R.id.comission)
        val status: TextView = itemView.findViewById<TextView>(R.id.status)
        val bus_book_details: TextView = itemView.findViewById<TextView>(R.id.bus_book_details)
        val boardingPass_bus: TextView = itemView.findViewById<TextView>(R.id.boardingPass_bus)
        val cancelticket_bus: TextView = itemView.findViewById<TextView>(R.id.cancelticket_bus)
        val conv_fee: TextView = itemView.findViewById<TextView>(R.id.conv_fee)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's size params resolve against it.
        val inflater = LayoutInflater.from(context).inflate(R.layout.layout_manage_bus_booking, parent, false)
        return MyViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return manage_booking_list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // context!! throws if the adapter was built with a null context. The text is PickupCity,
        // the R.string.to text and DestCity, joined by single spaces.
        holder.source_dest.text = manage_booking_list[position].PickupCity+" "+context!!.getString(R.string.to)+" "+manage_booking_list.get(position).DestCity
        holder.doj.text = manage_booking_list[position].DOJ
        holder.travels_name.text = manage_booking_list[position].TravelAgency
        holder.name.text = manage_booking_list[position].TravelAgency
        // At least one passenger is required: index 0 is read for the name and the mobile, so an
        // empty PassengerDetailObj throws here.
        holder.name.text = manage_booking_list[position].PassengerDetailObj[0].PassengerName
        holder.mobile.text = manage_booking_list[position].PassengerDetailObj[0].Mobile
        // Fare, commission and surcharge are shown exactly as stored, with no formatting added.
        holder.amount.text = manage_booking_list[position].TotalBusFair
        holder.comission.text = manage_booking_list[position].Commssion
        holder.status.text = manage_booking_list[position].Status
        holder.conv_fee.text = manage_booking_list[position].Surcharge

        // When tapped, the listener reads manage_booking_list[position] using the position
        // captured in this bind.
        holder.bus_book_details.setOnClickListener {
            val i = Intent(context, BookingDeatils::class.java)
            i.putExtra("pickup_point", manage_booking_list[position].PickupCity)
            i.putExtra("dest_point", manage_booking_list[position].DestCity)
            // Gives two lines: "pickup - dest", then "pickup time -> drop time".
            i.putExtra("header", manage_booking_list[position].PickupCity+" - "+
                    manage_booking_list[position].DestCity+"\n"+manage_booking_list[position].PickupDateTime+" -> "+
                    manage_booking_list[position].DropDateTime)
            i.putExtra("travels", manage_booking_list[position].TravelAgency+"\n"+manage_booking_list[position].BusName)
            // The passenger list travels as one JSON string extra rather than as objects.
            i.putExtra("bookingDetails", Gson().toJson(manage_booking_list[position].PassengerDetailObj))
            // With a null context the safe call skips startActivity, so the tap does nothing.
            context?.startActivity(i)
        }
        holder.boardingPass_bus.setOnClickListener {
            var passName = ""
            // Joins seat names with commas, so seats A1 and A2 give "A1,A2," before trimming.
            for (pass in manage_booking_list[position].PassengerDetailObj) {
                passName = passName + pass.SeatName + ","
            }
            // drop the trailing comma
            if (passName.isNotEmpty()) {
                // With no passengers passName stays empty, so the substring is skipped and never
                // gets an end of -1.
                passName = passName.substring(0, passName.length - 1)
            }
            val i = Intent(context, Bus_BoardingPass::class.java)
            i.putExtra("type", "manage");
            i.putExtra("pickup_point", manage_booking_list[position].PickupCity)
            i.putExtra("dest_point", manage_booking_list[position].DestCity)
            // Same header as the details screen, plus a third line such as "Seats - A1,A2".
            i.putExtra("header", manage_booking_list[position].PickupCity + " - " +
                    manage_booking_list[position].DestCity + "\n" + manage_booking_list[position].PickupDateTime + " -> " +
                    manage_booking_list[position].DropDateTime + "\nSeats - " + passName)
            i.putExtra("travels", manage_booking_list[position].TravelAgency)
            i.putExtra("bus_type", manage_booking_list[position].BusName)
            // The booking's PickupContact goes out under the key op_contact_no.
            i.putExtra("op_contact_no", manage_booking_list[position].PickupContact)
            i.putExtra("bookingDetails", Gson().toJson(manage_booking_list[position].PassengerDetailObj))
            context?.startActivity(i)
        }
        holder.cancelticket_bus.setOnClickListener {
            var passName = ""
            // Builds the same comma-joined seat list as the boarding-pass listener.
            for (pass in manage_booking_list[position].PassengerDetailObj) {
                passName = passName + pass.SeatName + ","
            }
            // drop the trailing comma
            if (passName.isNotEmpty()) {
                passName = passName.substring(0, passName.length - 1)
            }
            val i = Intent(context, CancelTickets::class.java)

            // The cancel screen gets BookingStatus, the fare as "amt" and BookRefNo as "tin". Its
            // one-line header uses a literal " to " instead of R.string.to.
            i.putExtra("status", manage_booking_list[position].BookingStatus)
            i.putExtra("header", manage_booking_list[position].PickupCity + " to " +
                    manage_booking_list[position].DestCity)
            i.putExtra("travels", manage_booking_list[position].TravelAgency)
            i.putExtra("doj", manage_booking_list[position].DOJ)
            i.putExtra("seats", passName)
            i.putExtra("amt", manage_booking_list[position].TotalBusFair)
            i.putExtra("tin", manage_booking_list[position].BookRefNo)
            i.putExtra("bookingDetails", Gson().toJson(manage_booking_list[position].PassengerDetailObj))
            context?.startActivity(i)
        }

    }

}
