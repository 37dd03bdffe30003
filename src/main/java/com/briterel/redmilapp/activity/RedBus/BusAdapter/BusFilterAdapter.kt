/*
 * Shows boarding or dropping points as rows with a name and a checkbox, and reports each tick or
 * untick to a busSelect callback. When a view holder is created, the saved filter map is read from
 * SessionBus and its boarding_point and droping_point entries are kept in fields. Binding parses
 * those entries with Gson as lists of ids and pre-checks a row whose bpId appears in either list,
 * so the rows match the saved filter.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BoardingPoint
import com.briterel.redmilapp.activity.RedBus.SessionBus
import com.briterel.redmilapp.activity.RedBus.busSelect

class BusFilterAdapter(var context: Context?,  var cities: ArrayList<BoardingPoint>, val callbackCity:busSelect) : RecyclerView.Adapter<BusFilterAdapter.MyViewHolder>() {



    /**
     * These are filled in by onCreateViewHolder, and onBindViewHolder reads them afterwards; every
     * new holder reloads them from the session.
     */
    var gson: Gson? = null
    var session: SessionBus? = null
    var user: HashMap<String, String>? = null
    var bp: String? = null
    var dp: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        session = SessionBus(context)
        gson = Gson()
        user = session!!.filterDataBpDp
         bp = user!!["boarding_point"]
         dp = user!!["droping_point"]

        val row = LayoutInflater.from(context).inflate(R.layout.layout_bus_adapter,parent,false)
        return MyViewHolder(row)

    }

    override fun getItemCount(): Int {
        return cities.size

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val item = cities[position]

        holder.city_name.text = cities[position].bpName

        // The listener reads the box state after the click has toggled it, so the string sent is
        // the new state: ticking sends checked with this row's bpId and bpName.
        holder.check_bus.setOnClickListener {

            if(holder.check_bus.isChecked){
                callbackCity.clickCity1(cities[position].bpId,cities[position].bpName,"checked")

            }
            else{
                callbackCity.clickCity1(cities[position].bpId,cities[position].bpName,"unchecked")
            }



        }


        // Holders are reused across positions, so the box is cleared before the saved filter
        // decides it; otherwise a recycled row could keep another row's tick.
        holder.check_bus.isChecked = false

        // Pre-check points whose ids are in the stored filter (JSON list of ids)
        if(bp.toString().isNotEmpty()){
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val bpListObject: ArrayList<String>? = gson?.fromJson(bp, type)

            val checkConatins = bpListObject?.contains(cities[position].bpId)
            if (checkConatins!!) {
                System.out.println("BPID $bpListObject")
                holder.check_bus.isChecked = true

            }
        }

        // The dropping point list is matched against the same bpId, so a row is checked if its id
        // is in either saved list.
        if(dp.toString().isNotEmpty()){
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val dpListObject: ArrayList<String>? = gson?.fromJson(dp, type)
            val checkConatins = dpListObject?.contains(cities[position].bpId)
            if (checkConatins!!) {
                System.out.println("BPID $dpListObject")
                holder.check_bus.isChecked = true
            }
        }


    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val check_bus = itemView.findViewById(R.id.check_bus) as CheckBox        
        val city_name = itemView.findViewById(R.id.city_name) as TextView               
        val main_layout = itemView.findViewById(R.id.main_layout) as RelativeLayout

    }

























}
