/*
 * Shows a paged hotel availability search: onCreate reads the saved search type, hotel or search
 * value, check-in and check-out stamps and room list from SessionManager, adds up adults and
 * children over all rooms, then calls SearchHotel for the first page. SearchHotel posts a Volley
 * JSON request whose response fills a RecyclerView through HotelListAdapter and sets the header
 * text. Paging state is shared across calls: requestCount is the page to ask for next,
 * checkLastEntry holds the last response message, and the companion checkSort holds the sort
 * order. The three sort buttons set checkSort and reset requestCount to 1, and scrolling to the
 * last row asks for the next page. onCreate must finish first, because every later search reuses
 * the fields it fills.
 */
package com.briterel.redmilapp.activity.OYO

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.ModelAllList
import com.briterel.redmilapp.activity.OYO.ModelOYO.ModelHotelList
import com.briterel.redmilapp.activity.OYO.OYOAdapter.HotelListAdapter
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Implements View.OnScrollChangeListener so that scrolling the hotel list itself drives paging
 * through onScrollChange.
 */
class HotelResult : BaseActivity(), View.OnScrollChangeListener {

    /**
     * Holds only the rows of the most recent successful page; each response replaces it rather
     * than adding to it.
     */
    var hotellist = ArrayList<ModelAllList>()
    /**
     * Room entries parsed from the session JSON. Their count is sent as the number of rooms, and
     * each entry's adult and child strings are added into the totals.
     */
    lateinit var newdata: List<ModelAddRoom>
    var session: SessionManager? = null
    var userId: String? = null
    /**
     * These stamps, not start_date and end_date, are sent as checkin and checkout and go into the
     * checksum.
     */
    var start_time_stamp: String? = null
    var end_time_stamp: String? = null

    /**
     * Guest totals over all rooms, kept as decimal strings because the request parameters are
     * strings.
     */
    var adult: String? = null
    var child: String? = null

    /**
     * Page number for the next request. A value of 1 means a fresh list: a modal progress dialog
     * is shown and the response builds a new adapter. It goes up only after a non-empty successful
     * page, so a failed or empty page is asked for again with the same number.
     */
    private var requestCount = 1
    /**
     * Dates in yyyy-MM-dd form, used only to build the header text in txtDate.
     */
    var start_date: String? = null
    var end_date: String? = null

    var hotel_list_adapter: HotelListAdapter? = null
    lateinit var dataArray: Array<String>
    var type: String? = null
    var search_hotel_id: String? = null
    var search_value: String? = null
    var search_city_name: String? = null

    /**
     * Header date range, written as two-digit day and short month name for each end, joined by " -
     * ".
     */
    var txtDate: String? = null
    /**
     * Message from the last successful response, which onScrollChange compares with "Last Page".
     */
    var checkLastEntry: String?= null
    var finalToken: String?=null

    /**
     * Shared by every instance of this activity. checkSort is sent as sort_order and takes "all",
     * "low" or "high". alert_val is set to "false" here only when a later page is passed to the
     * adapter.
     */
    companion object {
        var checkSort: String? = null
        var alert_val: String?=null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotel_result)
        val textView = findViewById<TextView>(R.id.mallname)
        textView.setText(R.string.search_hotels)

        // The first child of the content frame is the inflated layout root, and it is handed to
        // setupFooter from BaseActivity.
        val rootView = findViewById<View>(android.R.id.content)
        val rootLayout = (rootView as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(rootLayout)

        // Retrieve the value of a SharedPreference
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored username is used as Userid and also goes into the token and the checksum.
        userId = sharedPreferences.getString("username", null)
        session = SessionManager(applicationContext)
        // Any exception in this block, such as bad room JSON or a non-numeric guest count, is
        // caught silently below. The steps after the failing one are skipped.
        try {
            val user1 = session!!.userDetails
            val room = session!!.roomDeatils
            val date = session!!.selectedDates
            type = user1["searchtype"]
            search_value = user1["searchval"]
            search_hotel_id = user1["hotel_id"]
            search_city_name = user1["city_name"]
            start_time_stamp = date["starttimestamp"]
            end_time_stamp = date["endtimestamp"]
            start_date = date["start_ymd"]
            end_date = date["end_ymd"]

            // For example, two rooms with adults "2" and "1" and children "0" and "1" give adult
            // "3", child "1" and rooms "2". toInt throws on non-numeric text, which ends the
            // block.
            val gson = Gson()
            val json: String? = room
            val type1 = object : TypeToken<List<ModelAddRoom?>?>() {}.type
            newdata = gson.fromJson(json, type1)
            var no_adult = 0
            var no_child = 0
            for (i in newdata) {
                no_adult = no_adult + i.adult.toInt()
                no_child = no_child + i.child.toInt()
            }
            adult = no_adult.toString()
            child = no_child.toString()

            // If this check fails, only a toast is shown and no request is sent. The date header
            // below is still built.
            if (type == null || room == null || start_time_stamp == null || room.toString().length == 0
                || type.toString().length == 0 || end_time_stamp.toString().length == 0
            ) {
                Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_LONG).show()
            } else {
                // A single-hotel search sends the hotel id as searchval and hides the search bar.
                // Other types send search_value and show the saved city name.
                if (type.equals(ContentValue.search_hotel)) {
                    checkSort = "all"
                    SearchHotel(
                        type!!,
                        search_hotel_id.toString(),
                        start_time_stamp!!,
                        end_time_stamp.toString(),
                        adult!!,
                        child!!,
                        newdata.size.toString()
                    )
                    findViewById<TextView>(R.id.city).text = search_value
                    findViewById<LinearLayout>(R.id.search).visibility = View.GONE
                } else {
                    checkSort = "all"
                    SearchHotel(
                        type!!,
                        search_value.toString(),
                        start_time_stamp!!,
                        end_time_stamp.toString(),
                        adult!!,
                        child!!,
                        newdata.size.toString()
                    )
                    findViewById<TextView>(R.id.city).text = search_city_name
                    findViewById<LinearLayout>(R.id.search).visibility = View.VISIBLE
                }
            }

            // The header text is built after SearchHotel is called. Volley delivers responses on
            // the main thread, so the response handler cannot run until onCreate returns, and
            // txtDate is set by then. If parsing fails, txtDate stays null and the header shows
            // "null".
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")

            val start_day: DateFormat = SimpleDateFormat("dd")
            val start_month: DateFormat = SimpleDateFormat("MMM")
            val end_day: DateFormat = SimpleDateFormat("dd")
            val end_month: DateFormat = SimpleDateFormat("MMM")

            try {
                val parsedFromDate = inputFormat.parse(start_date)
                val parsedToDate = inputFormat.parse(end_date)
                val formattedFromDate = start_day.format(parsedFromDate)
                val formattedFromMonth = start_month.format(parsedFromDate)
                val formattedToDate = end_day.format(parsedToDate)
                val formattedToMonth = end_month.format(parsedToDate)
                txtDate = "$formattedFromDate $formattedFromMonth - $formattedToDate $formattedToMonth"
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        // View.setOnScrollChangeListener exists only from API 23. Below that level no scroll
        // listener is attached, so no page after the first is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val recyclerView = findViewById<RecyclerView>(R.id.recyler_hotel_list)
            recyclerView.setOnScrollChangeListener(this)
        }
    }

    /**
     * Sends one page request built from the given criteria plus the shared userId, requestCount
     * and checkSort. The response handler then updates the list, the header and requestCount.
     * Later pages show the inline progressBar1 instead of the modal dialog, and the handlers use
     * that visibility to decide which indicator to hide.
     */
    private fun SearchHotel(
        type: String,
        public_hotel_id: String,
        start_date: String,
        end_date: String,
        adult: String,
        child: String,
        no_room: String
    ) {
        if (requestCount > 1) {
            findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE
        } else {
            val mmsg = getString(R.string.loading)
            showProgressDialog(mmsg)
        }
        println("REQUEST COUNT " + requestCount)
        try {
            // A new request queue is created for each call.
            val queue = Volley.newRequestQueue(this)
            val params: MutableMap<String, String?> = HashMap()
            val sharedPreference = SharedPrefHelper(this)
            val tok = sharedPreference.getString("token", null)

            // The token sent with the request comes from MyUtils.token, which combines the user id
            // with the token stored in SharedPrefHelper.
            finalToken = MyUtils.token(userId, tok)

            params.put("Userid", userId)
            params.put("Token", finalToken)
            params.put("searchtype", type)
            params.put("searchval", public_hotel_id)
            params.put("checkin", start_date)
            params.put("checkout", end_date)
            params.put("adults", adult)
            params.put("children", child)
            params.put("rooms", no_room)
            // The page number goes out as a decimal string, for example "3" when requestCount is
            // 3.
            params.put("page", "" + requestCount)
            params.put("sort_order", checkSort)
            // The checksum covers the search fields joined with "|" in a fixed order, but not the
            // page or the sort order. Changing the field order or any value changes the checksum.
            params.put(
                "checksum", MyUtils.encryption(
                    "OYOGetHotelsAvailability/all",
                    type + "|" + public_hotel_id + "|" + start_date + "|" + end_date + "|" + adult + "|" + child + "|" + no_room,
                    userId
                )
            )
            val jsonObject = JSONObject(params)
            val jsonObjectRequest: JsonObjectRequest = object :
                JsonObjectRequest(Method.POST, "https://api.booking-service.example/api/OYOGetHotelsAvailability/all", jsonObject, Response.Listener { response ->
                    try {
                        val jsonObject2 = JSONObject(response.toString())
                        val gson = GsonBuilder().create()
                        val type = object : TypeToken<ModelHotelList>() {}.type
                        try {
                            val xyz = gson.fromJson<ModelHotelList>(response.toString(), type)
                            // The body is used only when Statuscode equals
                            // ContentValue.successful. Otherwise the server message is shown as a
                            // toast.
                            if (xyz.Statuscode.equals(ContentValue.successful)) {
                                checkLastEntry = xyz.Message
                                println("PAGING "+checkLastEntry)
                                // If Data is null, this cast throws, and the catch below shows the
                                // no-data image.
                                hotellist = xyz.Data as ArrayList<ModelAllList>
                                if (hotellist.isNotEmpty()) {
                                    findViewById<RelativeLayout>(R.id.full_relative).visibility = View.VISIBLE
                                    // When the first page holds exactly one hotel, the search bar
                                    // is hidden.
                                    if(requestCount == 1 && hotellist.size ==1){
                                        findViewById<LinearLayout>(R.id.search).visibility = View.GONE
                                    }
                                    // The header is taken from the first row. For example, adults
                                    // "2" and children "1" give "3 Guests", followed by that row's
                                    // TotalCount.
                                    val total_members = hotellist[0].adults.toInt() + hotellist[0].children.toInt()
                                    val strHtml = "$txtDate | $total_members Guests | ${hotellist[0].TotalCount} Hotels"
                                    findViewById<TextView>(R.id.dest).text = strHtml
                                    // After the increment, a value of 2 means the first page has
                                    // just loaded, so a fresh layout manager and adapter are set.
                                    // Higher values hand the new page to the adapter that already
                                    // exists.
                                    requestCount++
                                    if (requestCount == 2) {
                                        findViewById<RecyclerView>(R.id.recyler_hotel_list).layoutManager = LinearLayoutManager(this)
                                        hotel_list_adapter = HotelListAdapter(this, hotellist)
                                        findViewById<RecyclerView>(R.id.recyler_hotel_list).adapter =
                                            hotel_list_adapter
                                    } else {
                                        alert_val="false"
                                           hotel_list_adapter?.setDataSet(hotellist)
                                    }
                                } else {
                                    // An empty first page hides the list; an empty later page
                                    // keeps the rows already shown. requestCount is not advanced.
                                    if (requestCount == 1) findViewById<View>(R.id.recyler_hotel_list).visibility = View.GONE
                                }
                            } else {
                                // A non-success status hides the dialog and leaves requestCount
                                // unchanged.
                                hideProgressDialog()
                                Toast.makeText(
                                    this,
                                    "ERROR : " + xyz.Message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            hideProgressDialog()
                        } catch (e: Exception) {
                            // A parse or cast failure hides the results container and shows the
                            // no-data image.
                            findViewById<RelativeLayout>(R.id.full_relative).visibility =
                                View.GONE
                            findViewById<ImageView>(R.id.no_data).visibility =
                                View.VISIBLE
                            Toast.makeText(this, "NO DATA FOUND", Toast.LENGTH_LONG)
                                .show()
                        }
                        // The inline bar is visible only for later pages. The extra
                        // hideProgressDialog after it closes the dialog on every path through the
                        // success handler.
                        if (findViewById<View>(R.id.progressBar1).visibility == View.VISIBLE) {
                            findViewById<View>(R.id.progressBar1).visibility =
                                View.GONE
                        } else {
                            hideProgressDialog()
                        }
                        hideProgressDialog()
                    } catch (e: Exception) {
                        // Catches failures raised outside the inner parsing block, shows the
                        // message and clears whichever indicator is visible.
                        e.printStackTrace()
                        Toast.makeText(
                            this,
                            "Exception " + e.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        if (findViewById<View>(R.id.progressBar1).visibility == View.VISIBLE) {
                            findViewById<View>(R.id.progressBar1).visibility =
                                View.GONE
                        } else {
                            hideProgressDialog()
                        }
                    }
                }, Response.ErrorListener { error ->
                    Toast.makeText(this, "" + error.message, Toast.LENGTH_SHORT).show()
                    // On a network or server error only a toast appears, and requestCount stays
                    // the same, so the next scroll to the end asks for the same page again.
                    if (findViewById<View>(R.id.progressBar1).visibility == View.VISIBLE) {
                        findViewById<View>(R.id.progressBar1).visibility =
                            View.GONE
                    } else {
                        hideProgressDialog()
                    }
                }) {
                }

            // Each attempt waits up to 30000 ms, and Volley's default retry count and backoff
            // apply, so a request that times out can be sent again.
            jsonObjectRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            queue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // call Sort low api
    fun price_low(view: View) {
        // Highlights the low-price button, resets the other two, and restarts from page 1. Because
        // requestCount is back to 1, the response builds a new adapter in place of the old list.
        checkSort = "low"
        findViewById<TextView>(R.id.all_hotels).setBackgroundColor(Color.parseColor("#f3f4f7"))
        findViewById<TextView>(R.id.all_hotels).setTextColor(Color.parseColor("#000000"))
        findViewById<TextView>(R.id.price_high).setBackgroundColor(Color.parseColor("#f3f4f7"))
        findViewById<TextView>(R.id.price_high).setTextColor(Color.parseColor("#000000"))
        findViewById<TextView>(R.id.price_low).setBackgroundColor(Color.parseColor("#002848"))
        findViewById<TextView>(R.id.price_low).setTextColor(Color.parseColor("#ffffff"))
        requestCount=1
        if (type.equals(ContentValue.search_hotel)) {
            SearchHotel(
                type!!,
                search_hotel_id.toString(),
                start_date=start_time_stamp!!,
                end_date=end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        } else {
            // The non-hotel branch sends search_value as searchval, as onCreate does.
            SearchHotel(
                type!!,
                search_value.toString(),
                start_time_stamp!!,
                end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        }
    }

    // call Sort high api
    fun price_high(view: View) {
        // Same as price_low except that checkSort is "high" and the high-price button is
        // highlighted.
        checkSort = "high"
        findViewById<TextView>(R.id.all_hotels).setBackgroundColor(Color.parseColor("#f3f4f7"))
        findViewById<TextView>(R.id.all_hotels).setTextColor(Color.parseColor("#000000"))
        findViewById<TextView>(R.id.price_high).setBackgroundColor(Color.parseColor("#002848"))
        findViewById<TextView>(R.id.price_high).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.price_low).setBackgroundColor(Color.parseColor("#f3f4f7"))
        findViewById<TextView>(R.id.price_low).setTextColor(Color.parseColor("#000000"))
        requestCount=1
        if (type.equals(ContentValue.search_hotel)) {
            SearchHotel(
                type!!,
                search_hotel_id.toString(),
                start_time_stamp!!,
                end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        } else {
            SearchHotel(
                type!!,
                search_value.toString(),
                start_time_stamp!!,
                end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        }
    }


    // call all HOtels api
    fun all_hotels(view: View) {
        // Brings back the default "all" order used by onCreate and restarts paging from page 1.
        checkSort = "all"
        findViewById<TextView>(R.id.all_hotels).setBackgroundColor(Color.parseColor("#002848"))
        findViewById<TextView>(R.id.all_hotels).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.price_high).setBackgroundColor(
            Color.parseColor(
                "#f3f4f7"
            )
        )
        findViewById<TextView>(R.id.price_high).setTextColor(Color.parseColor("#000000"))
        findViewById<TextView>(R.id.price_low).setBackgroundColor(
            Color.parseColor(
                "#f3f4f7"
            )
        )
        findViewById<TextView>(R.id.price_low).setTextColor(Color.parseColor("#000000"))
        requestCount=1
        if (type.equals(ContentValue.search_hotel)) {
            SearchHotel(
                type!!,
                search_hotel_id.toString(),
                start_time_stamp!!,
                end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        } else {
            SearchHotel(
                type!!,
                search_value.toString(),
                start_time_stamp!!,
                end_time_stamp.toString(),
                adult!!,
                child!!,
                newdata.size.toString()
            )
        }
    }


    /**
     * Called on every scroll change of the list, so the checks below decide whether a page request
     * goes out at all.
     */
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Load the next page when the last item is displayed and the last page has not been reached
        val recyclerView = findViewById<RecyclerView>(R.id.recyler_hotel_list)
        // The end of paging is detected only by the exact, case-sensitive message "Last Page" from
        // the previous response. While checkLastEntry is still null, this check lets the request
        // through. While a later page is loading, progressBar1 shows and no page is asked for
        // again, so each page is requested once.
        if (isLastItemDisplaying(recyclerView)  && !checkLastEntry.equals("Last Page",false)
            && findViewById<View>(R.id.progressBar1).visibility != View.VISIBLE) {
            // The next page uses the same criteria as the first, with the requestCount already
            // advanced by the last successful response.
            if (type.equals(ContentValue.search_hotel)) {
                SearchHotel(
                    type!!,
                    search_hotel_id.toString(),
                    start_time_stamp!!,
                    end_time_stamp.toString(),
                    adult!!,
                    child!!,
                    newdata.size.toString()
                )
            } else {
                SearchHotel(
                    type!!,
                    search_value.toString(),
                    start_time_stamp!!,
                    end_time_stamp.toString(),
                    adult!!,
                    child!!,
                    newdata.size.toString()
                )
            }
        }
    }
    /**
     * Returns true only when the adapter has rows and the last one is completely visible. For
     * example, with 10 rows, a last fully visible position of 9 gives true and 8 gives false. An
     * empty adapter, or NO_POSITION when no row is fully visible, gives false.
     */
    private fun isLastItemDisplaying(recyclerView: RecyclerView): Boolean {
        if (recyclerView.adapter!!.itemCount != 0) {
            val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
                .findLastCompletelyVisibleItemPosition()
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.adapter!!.itemCount - 1
            ) return true
        }
        return false
    }
}
