/*
 * Lets the user pick boarding points, dropping points or bus operators for filtering a bus search,
 * choosing the mode from the "name" extra and reading the list to show as a JSON string from the
 * "type" extra. Points are parsed into BoardingPoint objects, deduplicated by bpId and shown with
 * BusFilterAdapter; operators are parsed as plain strings and shown with BusOperatorAdapter.
 * Earlier selections from SessionBus are loaded into three string lists, and the adapters report
 * each check or uncheck through clickCity1. apply_filter writes all three lists back to the
 * session as JSON and closes the screen.
 */
package com.briterel.redmilapp.activity.RedBus

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.BusFilterAdapter
import com.briterel.redmilapp.activity.RedBus.BusAdapter.BusOperatorAdapter
import com.briterel.redmilapp.activity.RedBus.ModelBus.SearchCity
import com.briterel.redmilapp.activity.all_class.BaseActivity
import kotlinx.android.synthetic.main.activity_bus_filter2.*
import java.lang.reflect.Type

class BusFilter2 : BaseActivity(), busSelect {
    /**
     * The header text; bp, dp and bus_op keep the raw JSON received for whichever mode is open.
     */
    var name:String?=null
    var bp:String?=null
    var dp:String?=null
    var bus_op:String?=null
    lateinit var busAdapter: BusFilterAdapter
    lateinit var busOpAdapter: BusOperatorAdapter
    val dataArray: ArrayList<SearchCity> = ArrayList()
    var session:SessionBus?=null
    /**
     * Selected boarding point ids: restored from the session in onCreate, changed by clickCity1
     * and saved by apply_filter; the next two lists do the same for dropping point ids and
     * operator names.
     */
    val arrayList_buslist = ArrayList<String>()
    val arrayList_busdropping = ArrayList<String>()
    val arrayList_busop = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_filter2)
        session= SessionBus(applicationContext)
        val view = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup

        var data:String?=null
        val gson = Gson()

        if(intent != null){
            // This match is case-sensitive, while clickCity1 later matches the header ignoring
            // case; a header matching none of the three strings leaves the list without an
            // adapter.
            if(intent.getStringExtra("name").equals("Boarding Point")){
                mallname.setText(intent.getStringExtra("name"))
                bp=intent.getStringExtra("type")
                data=bp
                // The TypeToken keeps the generic element type, which Gson needs to build
                // BoardingPoint items rather than maps.
                val type: Type = object : TypeToken<ArrayList<BoardingPoint?>?>() {}.type
                val dataList: ArrayList<BoardingPoint> = gson.fromJson(data, type)
                val enemiesUnique: List<BoardingPoint> = getAllUniqueEnemies(dataList)
                if(enemiesUnique.isNotEmpty()){
                    recycler_busFilter.layoutManager = LinearLayoutManager(this)
                    // The cast holds because getAllUniqueEnemies builds and returns an ArrayList.
                    busAdapter = BusFilterAdapter(this,enemiesUnique as ArrayList<BoardingPoint>,this)
                    recycler_busFilter.adapter = busAdapter
                }else{
                    // An empty list shows the no_vis view and hides below_l1 instead of an empty
                    // RecyclerView.
                    no_vis.visibility= View.VISIBLE
                    below_l1.visibility=View.GONE
                }
            }
            else if(intent.getStringExtra("name").equals("Dropping Point")){
                mallname.setText(intent.getStringExtra("name"))

                dp=intent.getStringExtra("type")
                data=dp
                val type: Type = object : TypeToken<ArrayList<BoardingPoint?>?>() {}.type
                val dataList: ArrayList<BoardingPoint> = gson.fromJson(data, type)
                // Dropping points are also deduplicated by their bpId field.
                val enemiesUnique: List<BoardingPoint> = getAllUniqueEnemies(dataList)
                if(enemiesUnique.isNotEmpty()){
                    recycler_busFilter.layoutManager = LinearLayoutManager(this)
                    busAdapter = BusFilterAdapter(this,enemiesUnique as ArrayList<BoardingPoint>,this)
                    recycler_busFilter.adapter = busAdapter
                }else{
                    no_vis.visibility= View.VISIBLE
                    below_l1.visibility=View.GONE
                }
            }else if(intent.getStringExtra("name").equals("Bus Operator")){
                mallname.setText(intent.getStringExtra("name"))
                bus_op=intent.getStringExtra("type")
                data=bus_op
                val type: Type = object : TypeToken<ArrayList<String?>?>() {}.type
                // Operator names are shown as received, with no deduplication.
                val enemiesUnique: ArrayList<String> = gson.fromJson(data, type)
                if(enemiesUnique.isNotEmpty()){
                    recycler_busFilter.layoutManager = LinearLayoutManager(this)
                    busOpAdapter = BusOperatorAdapter(this,enemiesUnique,this)
                    recycler_busFilter.adapter = busOpAdapter
                }else{
                    no_vis.visibility= View.VISIBLE
                    below_l1.visibility=View.GONE
                }
            }

        }
        // Restores earlier choices so boxes checked on a previous visit stay in the lists that
        // apply_filter saves.
        val filterBP = session!!.filterDataBpDp
        val bpPoint = filterBP["boarding_point"]
        val dropPoint = filterBP["droping_point"]
        val bus_operator= filterBP["bus_operator"]

        // An empty stored string means nothing was saved for that key, so parsing is skipped.
        if(bpPoint.toString().length!=0){
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            val  point_data: ArrayList<String> = gson.fromJson(bpPoint, type)
            arrayList_buslist.addAll(point_data)
        }
        if(dropPoint.toString().length!=0){
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            val  point_data_dp: ArrayList<String> = gson.fromJson(dropPoint, type)
            arrayList_busdropping.addAll(point_data_dp)
        }
        if(bus_operator.toString().length!=0){
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            val  point_data_op: ArrayList<String> = gson.fromJson(bus_operator, type)
            arrayList_busop.addAll(point_data_op)
        }
back.setOnClickListener {
    finish()
}
    }

    /**
     * Called by either adapter; the header text decides which list changes, and points are tracked
     * by id while operators are tracked by name.
     */
    override fun clickCity1(city_id: String, city_name: String, checked_status: String) {
        println("$city_id | $checked_status")
        if(mallname.text.toString().equals("Boarding Point",true)){
            if(checked_status.equals("checked")){
                // add does not check for an existing entry, and remove drops only the first equal
                // entry.
                arrayList_buslist.add(city_id)
            }else{
                arrayList_buslist.remove(city_id)
            }
        }else if(mallname.text.toString().equals("Dropping Point",true)){
            if(checked_status.equals("checked")){
                arrayList_busdropping.add(city_id)
            }else{
                arrayList_busdropping.remove(city_id)
            }
        }else{
            if(checked_status.equals("checked")){
                arrayList_busop.add(city_name)
            }else{
                arrayList_busop.remove(city_name)
            }
        }
    }
    fun apply_filter(view: View) {
        val arrJson = arrayList_buslist.toString()
        val boarding_point = arrJson.substring(1, arrJson.length - 1)
        val  boarding_drop = boarding_point.replace(", ", ",")
        println(boarding_drop)
        val gson = Gson()
        // Each list becomes a JSON array, for example ids 12 and 40 give ["12","40"], which
        // onCreate parses back with the same string-list TypeToken.
        val bp=gson.toJson(arrayList_buslist)
        val dp=gson.toJson(arrayList_busdropping)
        val op=gson.toJson(arrayList_busop)
        // Saving comes before finish so the previous screen can read the new filter from the
        // session.
        session!!.createFilterBpDp(bp,dp,op)
        finish()
    }
    /**
     * Keeps the first item for each bpId and drops later ones; for ids 5, 7, 5 the result holds
     * the first 5 and the 7, in input order.
     */
    private fun getAllUniqueEnemies(dataList: ArrayList<BoardingPoint>): List<BoardingPoint> {
        //Create new List of Unique Enemies
        val enemiesUnique= ArrayList<BoardingPoint>()
        //Create new List of Enemies Ids
        val enemiesUniqueIds= ArrayList<Any>()
        for (enemyDto in dataList) {
            if (!enemiesUniqueIds.contains(enemyDto.bpId)) {
                enemiesUniqueIds.add(enemyDto.bpId)
                enemiesUnique.add(enemyDto)
            }
        }
        println("UNIQUE ITEMS $enemiesUnique")
        return enemiesUnique
    }

}
