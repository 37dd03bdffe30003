/*
 * Shows SearchHotels results as rows and reports a tapped hotel to an OnClickDestination listener.
 * It reuses the row layout of the city and location adapters and shows the hotel Name. On a tap it
 * sends ContentValue.search_hotel with the name, HotelId and City, so the shared callback can tell
 * this source apart.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchHotels
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickDestination
import com.briterel.redmilapp.util.ContentValue

import java.util.ArrayList

class CustomHotelAdapter(
    var context: Context?,
    val cities: ArrayList<SearchHotels>,
    val callbackhotel: OnClickDestination
) : RecyclerView.Adapter<CustomHotelAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.layout_oyo_search_city, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    /**
     * Runs whenever a row is bound. Only main_hotel_img is made visible; the other icons in the
     * shared layout are never touched here.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.main_hotel_img.visibility = View.VISIBLE
        holder.city_name.text = cities[position].Name

        // The hotel's own City is passed as the last argument, separately from its Name. The row
        // is read at click time with the position bound here.
        holder.main_layout.setOnClickListener {
            // callbackhotel cannot be null by its type, so clickDestination is reached on every
            // tap.
            callbackhotel?.let {
                callbackhotel.clickDestination(
                    ContentValue.search_hotel,
                    cities[position].Name,
                    cities[position].HotelId,
                    cities[position].City

                )
            }
        }

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val city_name: TextView = itemView.findViewById(R.id.city_name)
        val main_hotel_img: ImageView = itemView.findViewById(R.id.main_hotel_img)
        val main_layout: RelativeLayout = itemView.findViewById(R.id.main_layout)
    }

}
