/*
 * Shows SearchLocation results as rows and reports a tapped location to an OnClickDestination
 * listener. It uses the row layout shared with the city and hotel adapters, with ShortAddress as
 * the visible text. A tap sends ContentValue.search_location along with ShortAddress, HotelId and
 * City, so one callback can serve all three lists.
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
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchLocation
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickDestination
import com.briterel.redmilapp.util.ContentValue

import java.util.ArrayList

class CustomLocationAdapter(
    var context: Context?,
    val cities: ArrayList<SearchLocation>,
    val callbacklocation: OnClickDestination
) : RecyclerView.Adapter<CustomLocationAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.layout_oyo_search_city, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    /**
     * Runs whenever a row is bound. Only location_img is switched to visible, which marks the row
     * as a location among the shared-layout rows.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.location_img.visibility = View.VISIBLE

        holder.city_name.text = cities[position].ShortAddress

        // ShortAddress is both the shown text and the name argument; the row is read at click time
        // with the bound position.
        holder.main_layout.setOnClickListener {
            callbacklocation?.let {
                callbacklocation.clickDestination(
                  ContentValue.search_location,
                    cities[position].ShortAddress,
                    cities[position].HotelId,
                    cities[position].City
                )
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * city_name is declared var, unlike the matching field in the other two holders, but
         * nothing here reassigns it.
         */
        var city_name: TextView = itemView.findViewById(R.id.city_name)
        val location_img: ImageView = itemView.findViewById(R.id.location_img)
        val main_layout: RelativeLayout = itemView.findViewById(R.id.main_layout)
    }

}
