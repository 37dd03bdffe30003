/*
 * Shows the room options for a hotel, one row per SelectRoomModel, and starts a booking when a
 * row's button is tapped. Binding copies category, guest counts, price, room count and meal plan
 * into text views and loads the room image with Picasso. A tap first checks connectivity through
 * CommonFun. With a connection, it totals the guests and stores the chosen room plus the
 * constructor's surcharge values through StoreHotelDetails, then opens ReviewBooking. Without one,
 * CommonFun.getConnectionCheck is called and nothing is stored.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.SelectRoomModel
import com.briterel.redmilapp.activity.OYO.ReviewBooking
import com.briterel.redmilapp.activity.OYO.StoreHotelDetails
import com.briterel.redmilapp.util.CommonFun

class SelectRoomAdapter(
    context: Context?,
    select_room: ArrayList<SelectRoomModel>,
    resSurchargeType: String,
    resSurcharge: String
) : RecyclerView.Adapter<SelectRoomAdapter.MyViewHolder>() {
    // global Declaration
    var context: Context? = null
    val select_room: ArrayList<SelectRoomModel>
    /**
     * resSurchargeType and resSurcharge are the same for every row and are saved with whichever
     * room is booked.
     */
    val resSurchargeType: String
    val resSurcharge: String
    /**
     * Stays null until the first booking tap and is replaced on each tap.
     */
    var sessionhotel: StoreHotelDetails? = null

    init {
        this.context = context
        this.select_room = select_room
        this.resSurchargeType = resSurchargeType
        this.resSurcharge = resSurcharge
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.layout_select_room, parent, false)
      return  MyViewHolder(view);
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model: SelectRoomModel = select_room[position]

        // setting data on widgets
        holder.room_name.setText(model.category)
        // Example: adults "2" and children "1" show "2 Adults 1 Children"; the words do not change
        // with the count.
        holder.no_of_guest.setText(model.adults + " Adults " + model.children + " Children")
        holder.ptype.setText("₹ " + model.price)
        holder.room_no.setText(model.noOfRooms)
        holder.meal.setText(model.mealPlan)
        // The image path is appended to a fixed base address and scaled to 250 by 250. The
        // placeholder shows while loading and no_preview on failure. The callback bodies are
        // empty, so nothing else happens on either outcome.
        Picasso.with(context).load("https://api.example/" + select_room[position].BestImage)
            .placeholder(R.drawable.loadinggif).resize(250, 250)
            .error(R.drawable.no_preview).into(holder.img, object : Callback {
                override fun onSuccess() {}
                override fun onError() {}
            })

        // handling booking details
        holder.book_room_btn.setOnClickListener(View.OnClickListener {
            // context is cast to Activity, so the adapter must be built with an Activity; a null
            // or other Context makes the cast throw.
            if (CommonFun.isNetworkAvailable(context as Activity)) {
                // Example: adults "2" and children "1" give noOfPerson 3, saved as "3". Both must
                // be numeric strings or toInt throws.
                val noOfPerson =
                    select_room[position].adults.toInt() + select_room[position].children.toInt()
                // The intent carries no extras; the room details are written through
                // createHotelDetailsSesion just before the activity starts.
                val intent = Intent(context, ReviewBooking::class.java)
                sessionhotel = StoreHotelDetails(context)
                // Most arguments are strings, so a swapped order would still compile. The order
                // must match the parameters of createHotelDetailsSesion.
                sessionhotel!!.createHotelDetailsSesion(
                    select_room[position].hotelid,
                    select_room[position].category,
                    select_room[position].categoryId,
                    select_room[position].price,
                    select_room[position].cgst,
                    select_room[position].sgst,
                    resSurcharge,
                    select_room[position].noOfRooms,
                    select_room[position].occType,
                    select_room[position].adults,
                    select_room[position].children,
                    resSurchargeType,
                    select_room[position].BestImage,
                    select_room[position].Name,
                    select_room[position].ShortAddress,
                    select_room[position].City,
                    noOfPerson.toString()
                )
                context!!.startActivity(intent)
            } else {
                CommonFun.getConnectionCheck(context as Activity)
            }
        })
    }

    override fun getItemCount(): Int {
        return select_room.size
    }

    // inner class
    inner class MyViewHolder // initializing
    // widgets get id

        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val room_name: TextView
        val no_of_guest: TextView
        val ptype: TextView
        val room_no: TextView
        val meal: TextView
        val book_room_btn: Button
        val img: ImageView

        // img is taken from the view with id linear_left, which must be an ImageView in
        // layout_select_room.
        init {
            room_name = itemView.findViewById(R.id.room_name)
            no_of_guest = itemView.findViewById(R.id.no_of_guest)
            ptype = itemView.findViewById(R.id.ptype)
            room_no = itemView.findViewById(R.id.room_no)
            meal = itemView.findViewById(R.id.meal)
            book_room_btn = itemView.findViewById(R.id.book_room_btn)
            img = itemView.findViewById(R.id.linear_left)
        }
    }


}
