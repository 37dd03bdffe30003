/*
 * Shows hotel search results as cards with name, rupee price, short address, a Picasso-loaded
 * image, a sold-out state and a nested two-column amenities grid. Tapping a card's details button
 * opens SelectedHotelDetail with that hotel's id and booking search values, but only if the
 * network check passes. setDataSet reads the static HotelResult.alert_val and
 * HotelResult.checkSort flags to decide whether to append a new page or re-sort the rows already
 * held. The context is cast to Activity on click, so it must be one.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.HotelResult
import com.briterel.redmilapp.activity.OYO.ModelAddRoom
import com.briterel.redmilapp.activity.OYO.ModelOYO.ModelAllList
import com.briterel.redmilapp.activity.OYO.SelectedHotelDetail
import com.briterel.redmilapp.activity.OYO.SessionManager
import com.briterel.redmilapp.util.CommonFun

class HotelListAdapter(
    var context: Context?,
    val hotel_list: ArrayList<ModelAllList>,
) : RecyclerView.Adapter<HotelListAdapter.MyViewHolder>() {

    lateinit var newdata: MutableList<ModelAddRoom>
    var session: SessionManager? = null
    lateinit var dataArray: Array<String>
    var occStatus = false
    /**
     * Replaced on every bind, so it only ever refers to the most recently bound row's amenities
     * adapter.
     */
    lateinit var amentiesAdapter: AmentiesAdapter


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recycler_amenties: RecyclerView = itemView.findViewById(R.id.recycler_amenties)
        val hotel_name: TextView = itemView.findViewById(R.id.hotel_name)
        val price: TextView = itemView.findViewById(R.id.price)
        val address: TextView = itemView.findViewById(R.id.address)
        val view_details: Button = itemView.findViewById(R.id.view_details)
        val image: ImageView = itemView.findViewById(R.id.image)
        val sold_out_hotel: ImageView = itemView.findViewById(R.id.sold_out_hotel)
        val amen_txt: TextView = itemView.findViewById(R.id.amen_txt)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_hotel_result, parent, false)
        return MyViewHolder(view)

    }

    override fun getItemCount(): Int {
        return hotel_list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val lm = hotel_list[position]
        holder.hotel_name.text = lm.hotelName
        holder.price.text = "₹ ${lm.price}"

        holder.address.text = lm.shortAddress

        // The image URL is a fixed base plus the hotel's bestImage path, resized to 250 by 250. A
        // loading placeholder is shown until the image arrives, and no_preview replaces it on
        // failure. The callback takes no action.
        Picasso.with(context)
            .load("https://api.hotels.example/" + lm.bestImage)
            .placeholder(R.drawable.loadinggif)
            .resize(250, 250)
            .error(R.drawable.no_preview)
            .into(holder.image, object : Callback {
                override fun onSuccess() {

                }

                override fun onError() {

                }
            })

        // The comparison ignores case, so "TRUE" also marks the hotel sold out. Both branches set
        // visibility, enabled and alpha because recycled holders would otherwise keep the previous
        // row's state.
        if (lm.Sold_Out.equals("true", true)) {
            holder.sold_out_hotel.visibility = View.VISIBLE
            holder.view_details.isEnabled = false
            holder.view_details.alpha = 0.5f

        } else {
            holder.sold_out_hotel.visibility = View.GONE
            holder.view_details.isEnabled = true
            holder.view_details.alpha = 1.0f
        }

        // A non-empty list gets a fresh two-column grid backed by a copy of the amenities. Any
        // other case shows the fallback text and hides the grid, which again resets recycled rows.
        if (!lm.amenities.isEmpty()) {
            if (lm.amenities !=null){

                holder.amen_txt.visibility = View.GONE
                holder.recycler_amenties.visibility = View.VISIBLE

                holder.recycler_amenties.layoutManager = GridLayoutManager(context, 2)
                amentiesAdapter = AmentiesAdapter(context,ArrayList(lm.amenities))
                holder.recycler_amenties.adapter = amentiesAdapter

            }else{

                holder.amen_txt.text="No Amenities Available"
                holder.amen_txt.visibility = View.VISIBLE
                holder.recycler_amenties.visibility = View.GONE
            }


        } else {
            holder.amen_txt.text="No Amenities Available"
            holder.amen_txt.visibility = View.VISIBLE
            holder.recycler_amenties.visibility = View.GONE
        }

        // The listener reads hotel_list at the position captured at bind time, so it sends
        // whatever entry is at that index when tapped. Every value except hotel_id is sent as a
        // trimmed string.
        holder.view_details.setOnClickListener {

            if (CommonFun.isNetworkAvailable(context as Activity)) {
                val intent = Intent(context, SelectedHotelDetail::class.java)
                intent.putExtra("hotel_id", hotel_list[position].hotelId)
                intent.putExtra("adult", hotel_list[position].adults.toString().trim())
                intent.putExtra("child", hotel_list[position].children.toString().trim())
                intent.putExtra("noofrooms", hotel_list[position].noOfRooms.toString().trim())
                intent.putExtra("checkin", hotel_list[position].checkIn.toString().trim())
                intent.putExtra("checkout", hotel_list[position].checkOut.toString().trim())
                context!!.startActivity(intent)
            } else {
                CommonFun.getConnectionCheck(context as Activity)
            }

        }

    }



    /**
     * When alert_val is "false", newList is appended in its given order, since all three sort
     * branches are empty. A null list throws here. Otherwise newList is ignored and the current
     * rows are re-sorted: "all" by hotelName, "low" by price ascending, "high" by price
     * descending. For example, prices 300, 100, 200 become 300, 200, 100 under "high".
     */
    fun setDataSet(newList: ArrayList<ModelAllList>?) {


        println("new list" + newList)

        if (HotelResult.alert_val.equals("false")) {

            hotel_list.addAll(newList!!)

            if (HotelResult.checkSort.equals("all")) {
            } else if (HotelResult.checkSort.equals("low")) {
            } else if (HotelResult.checkSort.equals("high")) {
            }
            // Rebinds every row, because appended or reordered items are not reported by range.
            notifyDataSetChanged()
        } else {
            if (HotelResult.checkSort.equals("all")) {
                if (hotel_list.size > 1) {
                    hotel_list.sortBy { it.hotelName }
                }
            } else if (HotelResult.checkSort.equals("low")) {
                if (hotel_list.size > 1) {
                    hotel_list.sortBy { it.price }
                }
            } else if (HotelResult.checkSort.equals("high")) {
                if (hotel_list.size > 1) {
                    hotel_list.sortByDescending { it.price }
                }
            }

            notifyDataSetChanged()
        }
    }

}
