/*
 * Lets the user pick a bus pickup or destination city, depending on the "search_type" extra. A
 * fixed list of popular cities shows until text is typed. Each text change then posts a signed
 * name search to one of two endpoints, and the reply fills a second list. Both lists use
 * SearchCityAdapter with this activity as the OnClickCities listener. clickCity writes the chosen
 * name and id into the SessionBus session, keeping the other end of the trip, then finishes. One
 * lazily created Volley queue serves every search and is stopped in onDestroy.
 */
package com.briterel.redmilapp.activity.RedBus

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.SearchCityAdapter
import com.briterel.redmilapp.activity.RedBus.ModelBus.MainModel
import com.briterel.redmilapp.activity.RedBus.ModelBus.SearchCity
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject

@Suppress("DEPRECATION")
class SelectCities : BaseActivity(), OnClickCities {

    /**
     * Read from the default preferences under "username" and passed to MyUtils.token before each
     * search.
     */
    var userId: String? = null
    /**
     * Fixed popular cities, bound once to recycler_cities_bus_static.
     */
    val dataArray:ArrayList<SearchCity> = ArrayList()

    /**
     * Search results. They are cleared on every non-empty text change and again when each accepted
     * response arrives.
     */
    var maincities:ArrayList<SearchCity> =ArrayList()
    /**
     * Starts as the popular-list adapter. Each non-empty search result replaces it with an adapter
     * over maincities.
     */
    lateinit var cityAdapter:SearchCityAdapter
    var search_type:String?=null
    private var requestQueue: RequestQueue? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_cities)


        findViewById<TextView>(R.id.mallname).setText(R.string.bus_booking_main)
        val  v: View = (findViewById<View>(android.R.id.content))
        setupFooter(((v as ViewGroup).getChildAt(0) as ViewGroup))

        val context: Context = this@SelectCities
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        userId = sharedPreferences.getString("username", null)

        // A missing extra becomes the text "null", which is not "source", so the screen falls back
        // to destination mode.
        search_type=intent.getStringExtra("search_type").toString()
        println("TYPE OF SEARCH "+search_type)

        if (search_type=="source"){
            (findViewById<View>(R.id.dest) as TextView).text = "Select Pickup City"
        }else{
            (findViewById<View>(R.id.dest) as TextView).text = "Select Destination City"
        }

        // Popular cities shown before any search
        dataArray.add(SearchCity("3","","","","Bangaluru",""))
        // Only the id (first argument) and name (fifth) are filled; the other fields are empty
        // strings.
        dataArray.add(SearchCity("102","","","","Chennai",""))
        dataArray.add(SearchCity("109","","","","Coimbatore",""))
        dataArray.add(SearchCity("1492","","","","Delhi",""))
        dataArray.add(SearchCity("615","","","","Goa",""))
        dataArray.add(SearchCity("6","","","","Hyderabad",""))
        dataArray.add(SearchCity("1210 ","","","","Indore",""))
        dataArray.add(SearchCity("1308","","","","Kolkata",""))
        dataArray.add(SearchCity("104","","","","Madurai",""))
        dataArray.add(SearchCity("649","","","","Mumbai",""))
        dataArray.add(SearchCity("626","","","","Pune",""))

        println("DATA ARRAY"+dataArray)

        (findViewById<RecyclerView>(R.id.recycler_cities_bus_static)).layoutManager = LinearLayoutManager(context)
        // Passing the activity as OnClickCities routes row taps to clickCity below.
        cityAdapter = SearchCityAdapter(context, dataArray,this@SelectCities as OnClickCities)
        (findViewById<RecyclerView>(R.id.recycler_cities_bus_static)).setAdapter(cityAdapter)
        (findViewById<LinearLayout>(R.id.popular_linear)).visibility = View.VISIBLE



        try {
            findViewById<EditText>(R.id.search_edit1).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Clearing the box restores the popular list. Any reply still in flight is
                    // later ignored, because "" no longer matches its query.
                    if (s.toString().length == 0) {
                        (findViewById<LinearLayout>(R.id.server_city)).visibility = View.GONE
                        (findViewById<LinearLayout>(R.id.popular_linear)).visibility = View.VISIBLE
                        (findViewById<ProgressBar>(R.id.progress)).visibility=View.GONE
                    } else {
                        (findViewById<LinearLayout>(R.id.popular_linear)).visibility = View.GONE
                        (findViewById<LinearLayout>(R.id.server_city)).visibility = View.VISIBLE

                        // Before the first successful search, cityAdapter is still the
                        // popular-list adapter, so this only refreshes that list.
                        maincities!!.clear()
                        cityAdapter.notifyDataSetChanged()

                        // Characters up to space are trimmed the same way as in the response
                        // check, so the comparison there matches this query.
                        Search1(s.toString().trim({ it <= ' ' }))

                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })

        } catch (e: Exception) {
            // If attaching the watcher throws, the message is shown and the popular list stays in
            // place.
            Toast.makeText(context, "" + e.message,Toast.LENGTH_SHORT).show()
        }


    }


    /**
     * Sends one search for the given text and shows the progress bar until an accepted reply or
     * error arrives.
     */
    private fun Search1(search1: String) {
        try {
            (findViewById<ProgressBar>(R.id.progress)).visibility=View.VISIBLE

            var url =""
            if (search_type=="source"){
                url= "https://api.shop.example/api/SeatSellerShowCitySources/Sourcecities"   }else{
                url= "https://api.shop.example/api/SeatSellerShowCitySources/cities"
            }

            // The queue is created on first use and reused by later searches until onDestroy
            // clears it.
            val queue = requestQueue ?: Volley.newRequestQueue(this@SelectCities).also { requestQueue = it }

            val params = java.util.HashMap<String, String?>()

            val sf = SharedPrefHelper(this@SelectCities)
            val prefix = sf!!.getString("token", null)

            MyUtils.token(userId,prefix)

            params["SearchType"]="name"
            params["SearchVal"]=""+search1

            // The checksum covers the endpoint path plus "name|<query>" with "NA". Typing "Pun"
            // signs "name|Pun".
            if (search_type=="source"){
                params["checksum"] = MyUtils.encryption("SeatSellerShowCitySources/Sourcecities",
                    "${"name"}|${search1}","NA"); }else{
                params["checksum"] = MyUtils.encryption("SeatSellerShowCitySources/cities",
                    "${"name"}|${search1}","NA"); }

            // Produces a body like {"SearchType":"name","SearchVal":"Pun","checksum":…}.
            val jsobj = JSONObject(params as Map<*, *>)

            val utf8JsonRequest = object : JsonObjectRequest(Request.Method.POST, url, jsobj, Response.Listener { response ->
                if (findViewById<EditText>(R.id.search_edit1).text.toString().trim { it <= ' ' } != search1) return@Listener
                try {
                    maincities!!.clear()
                    JSONObject(response.toString())
                    println("CITIES " + response)
                    val gson = GsonBuilder().create()
                    val mainModel = gson.fromJson(response.toString(), MainModel::class.java)
                    println(mainModel)
                    val message = mainModel.Message
                    // Only a status equal to ContentValue.successful updates the list; any other
                    // status shows the server's Message.
                    if (mainModel.Statuscode == ContentValue.successful) {
                        (findViewById<ProgressBar>(R.id.progress)).visibility = View.GONE
                        val allcities = mainModel.Data
                        // A null Data list throws here and ends in the catch below, which shows
                        // the exception text.
                        if (allcities!!.isNotEmpty()) {
                            println("FINAL OUTPUT " + allcities.size)
                            (findViewById<LinearLayout>(R.id.server_city)).visibility = View.VISIBLE
                            (findViewById<RecyclerView>(R.id.recycler_cities_bus)).layoutManager = LinearLayoutManager(this@SelectCities)
                            cityAdapter.notifyDataSetChanged()

                            maincities.addAll(allcities)
                            // The new adapter over maincities becomes cityAdapter, so the clear at
                            // the next keystroke refreshes this search list.
                            cityAdapter = SearchCityAdapter(this@SelectCities, maincities,this@SelectCities as OnClickCities)
                            (findViewById<RecyclerView>(R.id.recycler_cities_bus)).setAdapter(cityAdapter)
                        } else {
                            (findViewById<LinearLayout>(R.id.server_city)).visibility = View.GONE
                        }

                    } else {
                        Toast.makeText(this@SelectCities, message, Toast.LENGTH_LONG).show()
                    } } catch (e: Exception) { e.printStackTrace();println(e.message)
                    Toast.makeText(this@SelectCities,""+e.message, Toast.LENGTH_SHORT).show()
                }
            }, Response.ErrorListener { error ->
                if (findViewById<EditText>(R.id.search_edit1).text.toString().trim { it <= ' ' } == search1) {
                    (findViewById<ProgressBar>(R.id.progress)).visibility = View.GONE
                    Toast.makeText(this@SelectCities, "" + error.message, Toast.LENGTH_SHORT).show()
                }
            }) {
            }



            queue.add<JSONObject>(utf8JsonRequest)

        } catch (e: Exception) {
            // Failures while building the request are only printed; the progress bar stays
            // visible.
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        // Stops the queue's dispatchers. Nulling the field means a later Search1 would build a
        // fresh queue.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    /**
     * Reads the whole bus session and rewrites it with only one end replaced. The journey dates
     * and the other end's name and id pass through unchanged. In source mode, tapping Chennai
     * ("102") sets bus_source to Chennai and bus_source_id to 102. The destination fields stay as
     * stored.
     */
    override fun clickCity(city_id: String, city_name: String) {
        println("$city_id | $city_name")

        val b = SessionBus(applicationContext)

        val user = b.busDetails
        var b_source = user["bus_source"]
        var b_destination = user["bus_destination"]
        var b_date = user["bus_journey_date"]
        var b_date1 = user["bus_journey_date_edmy"]
        var b_source_id = user["bus_source_id"]
        var b_destination_id = user["bus_destination_id"]


        // This check ignores case, unlike the exact match used in onCreate and Search1.
        if (search_type.equals("source", true)) {
            b.createBusSession(city_name, b_destination, b_date, b_date1, city_id, b_destination_id)
        } else {
            b.createBusSession(b_source, city_name, b_date, b_date1, b_source_id, city_id)
        }

        // Rereads the session only to print the stored ids.
        val session = SessionBus(applicationContext)
        val user2 = session.busDetails

        val bus_source_id = user2["bus_source_id"]
        val bus_destination_id = user2["bus_destination_id"]

        println("$bus_source_id | $bus_destination_id")

        // The choice is handed back only through SessionBus; no activity result is set.
        finish()


    }

}
