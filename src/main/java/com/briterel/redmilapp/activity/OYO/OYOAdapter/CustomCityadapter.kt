/*
 * Shows SearchCity results as rows and reports a tapped row to an OnClickDestination listener.
 * Each row is inflated from layout_oyo_search_city and shows the city name. On a tap, the adapter
 * passes ContentValue.search_city with the row's fields, so the listener can tell a city pick from
 * the picks the other adapters report through the same callback.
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
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchCity
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickDestination
import com.briterel.redmilapp.util.ContentValue

import java.util.ArrayList

class CustomCityadapter(
    var context: Context?,
    var cities: ArrayList<SearchCity>,
    val callbackCity: OnClickDestination
) : RecyclerView.Adapter<CustomCityadapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.layout_oyo_search_city, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    /**
     * Runs whenever a row is bound. Only hotel_img is made visible here; the layout's other icons
     * keep their inflated visibility.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.hotel_img.visibility = View.VISIBLE
        holder.city_name.text = cities[position].City

        // The click reads cities[position] using the position this row was bound at. City is sent
        // both as the display name and as the city argument.
        holder.main_layout.setOnClickListener {
            // callbackCity has a non-null type, so this block runs on every tap.
            callbackCity?.let {
                callbackCity.clickDestination(
                   ContentValue.search_city,
                    cities[position].City,
                    cities[position].HotelId,
                    cities[position].City
                )
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val city_name: TextView = itemView.findViewById(R.id.city_name)
        val hotel_img: ImageView = itemView.findViewById(R.id.hotel_img)
        val main_layout: RelativeLayout = itemView.findViewById(R.id.main_layout)
    }

}
