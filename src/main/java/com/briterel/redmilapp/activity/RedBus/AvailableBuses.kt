package com.briterel.redmilapp.activity.RedBus

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AvailableBusAdapter
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelAvailableBus
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelCanPolicy
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Trips between the two cities chosen on BusHome for the chosen day. The full list from the server
 * is kept in allBuses; what is shown is that list narrowed by the filters SessionBus holds (set on
 * BusFilter / BusFilter2), re-applied each time the screen comes back to the front.
 */
class AvailableBuses : BaseActivity(), BusSelection {

    var userId: String? = null
    var sourceId: String? = null
    var destinationId: String? = null
    var source: String? = null
    var destination: String? = null
    var doj: String? = null
    val allBuses: ArrayList<ModelAvailableBus> = ArrayList()
    val shownBuses: ArrayList<ModelAvailableBus> = ArrayList()
    var busAdapter: AvailableBusAdapter? = null
    var session: SessionBus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_available_buses)
        setupFooter((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup)

        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)
        session = SessionBus(applicationContext)

        sourceId = intent.getStringExtra(ContentValue.sourceid)
        destinationId = intent.getStringExtra(ContentValue.destinationid)
        source = intent.getStringExtra(ContentValue.source)
        destination = intent.getStringExtra(ContentValue.destination)
        doj = intent.getStringExtra(ContentValue.doj)

        findViewById<TextView>(R.id.mallname).text = "$source - $destination"
        findViewById<TextView>(R.id.journey_date).text = displayDate()

        // Filters belong to one search: a new list starts unfiltered.
        session!!.createFilterData("", "", "")
        session!!.createFilterBpDp("", "", "")

        busAdapter = AvailableBusAdapter(this, shownBuses, this)
        findViewById<RecyclerView>(R.id.recycler_available_bus).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_available_bus).adapter = busAdapter

        if (CommonFun.isNetworkAvailable(this)) {
            getTrips()
        } else {
            CommonFun.getConnectionCheck(this)
        }
    }

    override fun onResume() {
        super.onResume()
        applyFilters()
    }

    /** The journey date for display ("EEE, d MMM yyyy"); the yyyy-MM-dd text if it does not parse. */
    private fun displayDate(): String {
        return try {
            val d = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(doj.toString())
            SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).format(d!!)
        } catch (e: Exception) {
            doj.toString()
        }
    }

    /**
     * POST /api/SeatSellerAvailableTripsPOST with the two city ids and the date; Data is the list
     * of trips in the ModelAvailableBus shape.
     */
    private fun getTrips() {
        showProgressDialog(getString(R.string.loading))
        val url = "https://api.travel-portal.example/api/SeatSellerAvailableTripsPOST"
        val token = SharedPrefHelper(this).getString("token", null)

        val params = HashMap<String, String?>()
        params["Userid"] = userId
        params["Token"] = MyUtils.token(userId, token)
        params["source"] = sourceId
        params["destination"] = destinationId
        params["doj"] = doj
        params["checksum"] = MyUtils.encryption("SeatSellerAvailableTripsPOST", "$sourceId|$destinationId|$doj", userId)

        val request = object : JsonObjectRequest(Request.Method.POST, url, JSONObject(params as Map<*, *>),
            Response.Listener { response ->
                hideProgressDialog()
                try {
                    allBuses.clear()
                    if (response.optString("Statuscode") == ContentValue.successful) {
                        val type = object : TypeToken<ArrayList<ModelAvailableBus>>() {}.type
                        val trips: ArrayList<ModelAvailableBus>? =
                            Gson().fromJson(response.optJSONArray("Data")?.toString() ?: "[]", type)
                        if (trips != null) {
                            // A trip without a fare cannot be shown (the row reads fareDetails[0]).
                            allBuses.addAll(trips.filter { it.fareDetails != null && it.fareDetails.isNotEmpty() })
                        }
                    } else {
                        Toast.makeText(this@AvailableBuses, response.optString("Message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@AvailableBuses, "" + e.message, Toast.LENGTH_SHORT).show()
                }
                applyFilters()
            },
            Response.ErrorListener {
                hideProgressDialog()
                applyFilters()
                Toast.makeText(this@AvailableBuses, getString(R.string.no_bus), Toast.LENGTH_SHORT).show()
            }) {}
        request.setRetryPolicy(DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley.newRequestQueue(this).add(request)
    }

    private fun jsonList(text: String?): ArrayList<String> {
        if (text == null || text.isEmpty()) return ArrayList()
        return try {
            Gson().fromJson<ArrayList<String>>(text, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /** Minutes after midnight of an "HH:mm" text, or -1. */
    private fun minutesOf(time: String?): Int {
        return try {
            val parts = time.toString().trim().split(":")
            parts[0].trim().toInt() * 60 + parts[1].trim().take(2).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    /** True when the "HH:mm" time falls in one of the "HH:MM - HH:MM" slots (end not included). */
    private fun inSlots(time: String?, slots: ArrayList<String>): Boolean {
        if (slots.isEmpty()) return true
        val t = minutesOf(time)
        for (slot in slots) {
            val ends = slot.split("-")
            if (ends.size == 2 && t >= minutesOf(ends[0]) && t < minutesOf(ends[1])) return true
        }
        return false
    }

    /**
     * Narrows allBuses by the saved filters: bus type (Seater/Sleeper and AC/Non-AC, each pair
     * matching either ticked value), departure and arrival slots, boarding and dropping point ids,
     * and operators. An empty choice lets everything through.
     */
    fun applyFilters() {
        val filter = session!!.filterData
        val bpdp = session!!.filterDataBpDp
        val types = ArrayList<String>()
        try {
            val typeText = filter[SessionBus.KEY_BUSTYPE_FILTER]
            if (typeText != null && typeText.isNotEmpty()) {
                val list: ArrayList<ModelFilterClass?>? =
                    Gson().fromJson(typeText, object : TypeToken<ArrayList<ModelFilterClass?>?>() {}.type)
                list?.forEach { item -> item?.data?.let { types.add(it.lowercase(Locale.ENGLISH)) } }
            }
        } catch (e: Exception) {
        }
        val departures = jsonList(filter[SessionBus.KEY_BUS_DEPARTURE])
        val arrivals = jsonList(filter[SessionBus.KEY_BUS_ARRIVAL])
        val boarding = jsonList(bpdp[SessionBus.KEY_BUS_BOARDING_POINT])
        val dropping = jsonList(bpdp[SessionBus.KEY_BUS_DROPING_POINT])
        val operators = jsonList(bpdp[SessionBus.KEY_BUS_OPERATOR])

        shownBuses.clear()
        for (bus in allBuses) {
            val seatKinds = types.filter { it == "seater" || it == "sleeper" }
            if (seatKinds.isNotEmpty() && seatKinds.none {
                    (it == "seater" && bus.seater.equals("true", true)) || (it == "sleeper" && bus.sleeper.equals("true", true))
                }) continue
            val climate = types.filter { it == "ac" || it == "non-ac" }
            if (climate.isNotEmpty() && climate.none {
                    (it == "ac" && bus.AC.equals("true", true)) || (it == "non-ac" && bus.nonAC.equals("true", true))
                }) continue
            if (!inSlots(bus.departureTime24, departures)) continue
            if (!inSlots(bus.arrivalTime24, arrivals)) continue
            if (boarding.isNotEmpty() && (bus.boardingTimes ?: emptyList()).none { boarding.contains(it.bpId) }) continue
            if (dropping.isNotEmpty() && (bus.droppingTimes ?: emptyList()).none { dropping.contains(it.bpId) }) continue
            if (operators.isNotEmpty() && !operators.contains(bus.travels)) continue
            shownBuses.add(bus)
        }
        busAdapter?.notifyDataSetChanged()
        findViewById<ImageView>(R.id.no_data).visibility = if (shownBuses.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.bus_count).text = "${shownBuses.size} ${getString(R.string.buses_found)}"
    }

    /** XML onClick: opens BusFilter with every boarding and dropping point and operator of the trips. */
    fun bus_filter(view: View) {
        val bp = ArrayList<BoardingPoint>()
        val dp = ArrayList<DestinationPoint>()
        val ops = ArrayList<String>()
        for (bus in allBuses) {
            bus.boardingTimes?.forEach { p -> if (bp.none { it.bpId == p.bpId }) bp.add(p) }
            bus.droppingTimes?.forEach { p -> if (dp.none { it.bpId == p.bpId }) dp.add(p) }
            if (bus.travels != null && !ops.contains(bus.travels)) ops.add(bus.travels)
        }
        startActivity(
            Intent(this, BusFilter::class.java)
                .putExtra("bp", Gson().toJson(bp))
                .putExtra("dp", Gson().toJson(dp))
                .putExtra("bus_op", Gson().toJson(ops))
        )
    }

    /**
     * Journey time between departure and arrival. Both are minutes after midnight of the journey
     * day (as the trip list sends them, an arrival the next day being past 1440) or "HH:mm" texts;
     * an arrival earlier than the departure is taken as the next day. Example: "1290" and "1815"
     * give " 8h 45m".
     */
    fun findDifference(departureTime: String, arrivalTime: String): String {
        val dep = departureTime.trim().toIntOrNull() ?: minutesOf(departureTime)
        var arr = arrivalTime.trim().toIntOrNull() ?: minutesOf(arrivalTime)
        if (dep < 0 || arr < 0) return " " + getString(R.string.na)
        while (arr < dep) arr += 24 * 60
        val diff = arr - dep
        return " " + (diff / 60) + "h " + (diff % 60) + "m"
    }

    /**
     * A row was tapped: the seat map of that trip. travels / busName are the row's texts, arrdep
     * its "dep - arr" (24 h) text; the point and policy lists travel as Gson JSON.
     */
    override fun onClickBus(
        service_Id: String?, bPoints: ArrayList<BoardingPoint>?, destPoints: ArrayList<DestinationPoint>?,
        travels: String?, busName: String?, arrdep: String?, bpDpSeatLayout: String?,
        arrivalTime: String?, departureTime: String?, policyList: ArrayList<ModelCanPolicy>?
    ) {
        // The seat map opens on the first boarding and dropping point, so a trip needs both.
        if (bPoints.isNullOrEmpty() || destPoints.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.choose_pick_drop), Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, SeatSelectionBus::class.java)
                .putExtra(ContentValue.bus_id, service_Id)
                .putExtra(ContentValue.bpDpSeatLayout, bpDpSeatLayout)
                .putExtra(ContentValue.arrivalTime, arrivalTime)
                .putExtra(ContentValue.departureTime, departureTime)
                .putExtra(ContentValue.travels, travels)
                .putExtra(ContentValue.vehicle_type, busName)
                .putExtra(ContentValue.multiline, displayDate())
                .putExtra(ContentValue.arrdep, arrdep)
                .putExtra(ContentValue.boarding_point, Gson().toJson(bPoints ?: ArrayList<BoardingPoint>()))
                .putExtra(ContentValue.dropping_point, Gson().toJson(destPoints ?: ArrayList<DestinationPoint>()))
                .putExtra(ContentValue.can_pol, Gson().toJson(policyList ?: ArrayList<ModelCanPolicy>()))
        )
    }
}
