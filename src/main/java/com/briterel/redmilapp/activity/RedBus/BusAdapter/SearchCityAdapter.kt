/*
 * Shows a list of cities, each row a city name with a location icon. A tap on a row goes back to
 * the caller through the OnClickCities callback, with that city's CityId and Name. Because cities
 * is a var, a caller can swap in a new list, which should be followed by a notify call. The list
 * is read by index on each bind and tap.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.SearchCity
import com.briterel.redmilapp.activity.RedBus.OnClickCities
import java.util.ArrayList

class SearchCityAdapter(var context: Context?, var cities: ArrayList<SearchCity>, val callbackCity: OnClickCities) : RecyclerView.Adapter<SearchCityAdapter.MyViewHolder>() {


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val city_name: TextView = itemView.findViewById<TextView>(R.id.city_name)
        val location_img: ImageView = itemView.findViewById<ImageView>(R.id.location_img)
        val main_layout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.main_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.layout_oyo_search_city, parent, false)
        return MyViewHolder(inflater)
    }

    override fun getItemCount(): Int {

        return cities.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Visibility is set on every bind so a recycled row always shows the icon, whatever state
        // it had before.
        holder.location_img.visibility = View.VISIBLE
        holder.city_name.text = cities[position].Name
        holder.main_layout.setOnClickListener {

                // Uses the position captured at bind time and sends both id and name, so the
                // callback needs no lookup into the list.
                callbackCity.clickCity(cities.get(position).CityId, cities.get(position).Name)

        }

    }
}
