/*
 * Shows a fixed array of city names as a RecyclerView list and reports a tapped city through the
 * OnClickDestination callback given to the constructor. Each row inflates layout_oyo_search_city,
 * shows the city name, makes hotel_img visible and sends a city search on click.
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
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickDestination
import com.briterel.redmilapp.util.ContentValue

class StaticCityAdapter(var context: Context?, val cities: Array<String>, val callbackCity: OnClickDestination) :
    RecyclerView.Adapter<StaticCityAdapter.MyViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself; the parent is
     * passed only so the row's layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_oyo_search_city, parent, false)
        )
    }

    override fun getItemCount(): Int {
        /**Return the size of your dataset (invoked by the layout manager)*/
        return cities.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.hotel_img.visibility = View.VISIBLE
        val ctname = cities[position]
        holder.city_name.text = ctname

        // The listener captures the name for this position at bind time, and rebinding a recycled
        // holder replaces it.
        holder.main_layout.setOnClickListener {
            // hotel_id is left empty and the city name fills both searchval and city_name.
            callbackCity.clickDestination(ContentValue.search_city, ctname, "", ctname)
        }
    }

    /**
     * The views are looked up once per holder; each cast throws if an id is missing or has a
     * different view type.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val city_name = itemView.findViewById(R.id.city_name) as TextView
        val hotel_img = itemView.findViewById(R.id.hotel_img) as ImageView
        val main_layout = itemView.findViewById(R.id.main_layout) as RelativeLayout
    }
}
