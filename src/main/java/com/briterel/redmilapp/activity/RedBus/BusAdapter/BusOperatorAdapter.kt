/*
 * Shows bus operator names as checkbox rows and reports each tick or untick to a busSelect
 * callback. Creating a view holder reads the saved filter map from SessionBus and keeps its
 * bus_operator entry. Binding parses that entry with Gson as a list of names and pre-checks the
 * rows whose name is in it.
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
import com.briterel.redmilapp.activity.RedBus.SessionBus
import com.briterel.redmilapp.activity.RedBus.busSelect

class BusOperatorAdapter(var context: Context?,
                         var cities: ArrayList<String>,
                         val callbackCity: busSelect) : RecyclerView.Adapter<BusOperatorAdapter.MyViewHolder>() {

    var gson: Gson? = null
    var session: SessionBus? = null
    var user: HashMap<String, String>? = null
    /**
     * Holds the raw bus_operator string from the saved filter, reloaded each time
     * onCreateViewHolder runs.
     */
    var bus_op:String?=null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        session = SessionBus(context)
        gson = Gson()
        user = session!!.filterDataBpDp
        bus_op = user!!["bus_operator"]

        val row = LayoutInflater.from(context).inflate(R.layout.layout_bus_adapter,parent,false)
        return MyViewHolder(row)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = cities[position]
        holder.city_name.text = cities[position]


        // Operators have no id here, so an empty string goes in the id slot and the name alone
        // identifies the row to the callback.
        holder.check_bus.setOnClickListener {

            if(holder.check_bus.isChecked){
                callbackCity.clickCity1("",cities[position],"checked")

            }
            else{
                callbackCity.clickCity1("",cities[position],"unchecked")
            }

        }


        // The box is cleared first because holders are recycled; the saved list then re-checks
        // only the operators it names, matched by exact string.
        holder.check_bus.isChecked = false
        // Pre-check operators that are in the stored filter (JSON list of names)
        if(bus_op.toString().isNotEmpty()){
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val bpListObject: ArrayList<String>? = gson?.fromJson(bus_op, type)

            val checkConatins = bpListObject?.contains(cities[position])
            if (checkConatins!!) {
                System.out.println("BPID $bpListObject")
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
