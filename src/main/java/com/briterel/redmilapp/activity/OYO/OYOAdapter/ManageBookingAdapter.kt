/*
 * Shows hotel bookings as cards in a RecyclerView, one card per ManageBookingMultiple entry in
 * manage_booking_list. onCreateViewHolder inflates layout_manage_booking, and MyViewHolder looks
 * up its views once. onBindViewHolder fills those views from the entry at that position and loads
 * the hotel image with Picasso. The view-details and cancel buttons check the network, then open
 * DownloadInvoice with a type, the booking id and the image. The update-status button instead
 * passes the booking to the OnClickBooking callback and records the position in row.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.DownloadInvoice
import com.briterel.redmilapp.activity.OYO.ModelOYO.ManageBookingMultiple
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickBooking
import com.briterel.redmilapp.util.CommonFun

  /**
   * The context is used both to inflate rows and to start activities, and the click handlers cast
   * it to Activity, so it must be an Activity.
   */
  class ManageBookingAdapter(

   var context: Context?,

   val manage_booking_list: ArrayList<ManageBookingMultiple>,

   var callbackbook: OnClickBooking?,

) : RecyclerView.Adapter<ManageBookingAdapter.MyViewHolder>() {

      /**
       * Holds the position, as a string, of the last card whose update-status button was tapped;
       * it is null until the first tap.
       */
      var row: String? = null

      /**
       * Looks up each child view once when the holder is built, so binding only sets text, images
       * and listeners.
       */
      inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

         val hotel_name: TextView

         val hotel_type: TextView

         val image_hotel: ImageView

         val name: TextView

         val mobile: TextView

         val checkin: TextView

         val checkout: TextView

         val amount: TextView

         val comission: TextView

         val status: TextView

         val viewDetails: TextView

         val updateStatus: TextView

         val cancelBooking: TextView

         init {

            hotel_name = itemView.findViewById(R.id.hotel_name)

            hotel_type = itemView.findViewById(R.id.hotel_type)

            image_hotel = itemView.findViewById(R.id.linear_left)

            name = itemView.findViewById(R.id.name)

            mobile = itemView.findViewById(R.id.mobile)

            checkin = itemView.findViewById(R.id.checkin)

            checkout = itemView.findViewById(R.id.checkout)

            amount = itemView.findViewById(R.id.amount)

            comission = itemView.findViewById(R.id.comission)

            status = itemView.findViewById(R.id.status)

            viewDetails = itemView.findViewById(R.id.viewDetails)

            updateStatus = itemView.findViewById(R.id.updateStatus)

            cancelBooking = itemView.findViewById(R.id.cancelBooking)

         }
      }

      /**
       * attachToRoot is false because RecyclerView adds the row itself; passing parent still gives
       * the row its layout params.
       */
      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

         val view = LayoutInflater.from(context).inflate(R.layout.layout_manage_booking, parent, false)

         return MyViewHolder(view)
      }

      override fun getItemCount(): Int {

         // The adapter reads manage_booking_list directly, so entries the owner adds or removes
         // appear only after the adapter is notified.
         return manage_booking_list.size
      }

      @SuppressLint("SetTextI18n")
      override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

         val checkInDate = manage_booking_list[position].CheckIn

         holder.hotel_name.text = manage_booking_list[position].Name

         holder.checkin.text = manage_booking_list[position].CheckIn


         holder.checkout.text = manage_booking_list[position].CheckOut

         holder.hotel_type.text = manage_booking_list[position].CategoryName

         holder.name.text = "${manage_booking_list[position].GuestFirstName} ${manage_booking_list[position].GuestLastName}"

         holder.mobile.text = manage_booking_list[position].GuestPhone

         // Amount and commission get a rupee prefix, so a FinalAmount of 1500 shows as "₹ 1500".
         holder.amount.text = "₹ " + manage_booking_list[position].FinalAmount

         holder.comission.text = manage_booking_list[position].Name

         holder.status.text = manage_booking_list[position].Status

         holder.comission.text = "₹ " + manage_booking_list[position].Commission

         holder.status.text = manage_booking_list[position].Status

         val image: String? = manage_booking_list[position]?.BestImage

         val imagePath = "https://api.shop.example/api/" + image

         // The URL is the base address plus BestImage. Picasso shows loadinggif while fetching,
         // scales the image to 250 by 250 and falls back to no_preview on failure; the empty
         // callback adds nothing to this.
         Picasso.with(context).load("https://api.shop.example/" + manage_booking_list[position]?.BestImage).placeholder(R.drawable.loadinggif).resize(250,250).error(R.drawable.no_preview).into(holder.image_hotel, object : Callback {
            override fun onSuccess() {
            }

            override fun onError() {
            }

         })

         // The listener captures the position from this bind, so it acts on the entry that was at
         // that index when the card was bound.
         holder.viewDetails.setOnClickListener {

            // Without a connection no screen opens, and CommonFun.getConnectionCheck is called
            // instead.
            if (CommonFun.isNetworkAvailable(context as Activity)) {

               val intent = Intent(context, DownloadInvoice::class.java)

               intent.putExtra("type", "view_detail")

               intent.putExtra("booking_id", manage_booking_list[position].BookingId)

               intent.putExtra("image", manage_booking_list[position]?.BestImage)

               context!!.startActivity(intent)
            } else {

               CommonFun.getConnectionCheck(context as Activity)
            }
         }

         holder.updateStatus.setOnClickListener {

            // The callback runs before row is updated, so while it runs, row still holds the
            // previously tapped position.
            callbackbook?.onClickBook(manage_booking_list[position].BookingId, position.toString())
            row = position.toString()
         }

         holder.cancelBooking.setOnClickListener {

            if (CommonFun.isNetworkAvailable(context as Activity)) {

               // Opens the same DownloadInvoice screen as view details; only the type extra
               // differs, cancel_detail instead of view_detail.
               val intent = Intent(context, DownloadInvoice::class.java)

               intent.putExtra("type", "cancel_detail")

               intent.putExtra("booking_id", manage_booking_list[position].BookingId)

               intent.putExtra("image", manage_booking_list[position]?.BestImage)

               context!!.startActivity(intent)
            } else {

               CommonFun.getConnectionCheck(context as Activity)
            }
         }
      }
   }
