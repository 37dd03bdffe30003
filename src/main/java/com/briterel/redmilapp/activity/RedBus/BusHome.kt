/*
 * Lets the user pick a bus route and journey date, keeps those choices in a SessionBus store, and
 * opens the bus search once the inputs pass validation. onCreate fills the form from the stored
 * session and wires the swap, quick-date and picker controls. It defaults a missing date to today,
 * moves a past date up to today, and starts an FAQ download. Later changes go through
 * updateSession, which rereads the store, rewrites it keeping whichever half (cities or date) was
 * not changed, and refreshes the shown date. onResume refills the city fields from the store, and
 * proceed_bus reads the ids and date from the store, not from the screen.
 */
package com.briterel.redmilapp.activity.RedBus

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.add_money.AddMoney
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class BusHome : BaseActivity() {
    /**
     * Built in onCreate and dereferenced with !! there; the other methods make their own
     * SessionBus instead of using this one.
     */
    var session_bus: SessionBus? = null
    /**
     * Bounce animation loaded in onCreate and played on the error text whenever a check fails.
     */
    var animation: Animation? = null
    /**
     * Backing list handed to FAQAdapter; setList clears and refills it in place, so the same list
     * object stays bound to the adapter.
     */
    private val mFaqList = ArrayList<FAQModel>()
    private var adapter: FAQAdapter? = null
    var picker: DatePickerDialog? = null
    /**
     * Assigned only inside the date-set callback, so reading it before a date is picked would
     * throw.
     */
    lateinit var c: Calendar
    /**
     * Holds today's date as yyyy-MM-dd when onCreate has to create a default session.
     */
    var set_entry_date_bus: String = ""
    /**
     * One-slot holder for the picked date in yyyy-MM-dd form, filled by the date picker callback.
     */
    val date = arrayOfNulls<String>(1)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_home)

        findViewById<TextView>(R.id.mallname).setText(R.string.bus_booking_main)

        // The first child of the content frame is the root of activity_bus_home, which setupFooter
        // receives.
        val rawView = findViewById<View>(android.R.id.content)
        val container = rawView as ViewGroup
        val view: View = container.getChildAt(0) as ViewGroup
        setupFooter(view)
        val dynamicName: View = findViewById<Button>(R.id.dynamic_name)
        val howToWork: View = findViewById<Button>(R.id.how_to_work)
        val commissionSheet: View = findViewById<View>(R.id.commission_sheet1)
        // The header gets the title already set on mallname, plus this activity as context.
        setupHead(dynamicName, howToWork, commissionSheet, findViewById<TextView>(R.id.mallname).text.toString(), "63", this)

        val sf = PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to an empty string, so the balance shows just the rupee sign when no cash
        // wallet value is stored.
        var casew = sf.getString("cashwallet", "")
        findViewById<TextView>(R.id.cashbal).text = "\u20b9" + casew

        session_bus = SessionBus(applicationContext)
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.bounce)

        // Any exception while reading or writing the session is swallowed, leaving the form with
        // whatever was set before the failure.
        try {
            val busDetails = session_bus!!.busDetails
            val bsource = busDetails["bus_source"]
            val bdestination = busDetails["bus_destination"]
            val bjourneydmy = busDetails["bus_journey_date"]
            val bjourneyedmy = busDetails["bus_journey_date_edmy"]
            println("EDMY $bjourneyedmy")
            // No stored journey date means a fresh session: today is written in both formats, the
            // source comes from the current source text, and the destination and both ids are left
            // blank.
            if (bjourneydmy == null || bjourneydmy.toString().length == 0 || bjourneydmy.equals("")) {
                val c: Calendar = Calendar.getInstance()
                val sdf1 = SimpleDateFormat("EEE,d MMM,yy")
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                set_entry_date_bus = sdf.format(c.time)
                session_bus!!.createBusSession(
                    findViewById<TextView>(R.id.source).text.toString(), "", set_entry_date_bus,
                    sdf1.format(c.time).toString(), "", ""
                )
                findViewById<TextView>(R.id.journey_date).text = sdf1.format(c.time).toString()
                val busDetail = session_bus!!.busDetails

                val savedSource = busDetail["bus_source"]
                val savedDestination = busDetail["bus_destination"]
                val savedJourneyDmy = busDetail["bus_journey_date"]
                val savedJourneyEdmy = busDetail["bus_journey_date_edmy"]
                println("$savedSource | $savedDestination | $savedJourneyDmy | $savedJourneyEdmy")
            } else {
                // With a stored date, the form shows the saved cities and the display form of the
                // date.
                findViewById<TextView>(R.id.source).text = bsource
                findViewById<EditText>(R.id.destination).setText(bdestination)
                findViewById<TextView>(R.id.journey_date).text = bjourneyedmy
                val today = Calendar.getInstance().time
                val todayYmd = SimpleDateFormat("yyyy-MM-dd").format(today)
                // Both sides are yyyy-MM-dd with zero padding, so string order matches calendar
                // order; a stored year-03-07 sorts before year-03-10 and is replaced by today. The
                // date_change type ignores the blank city arguments and keeps the stored cities
                // and ids.
                if (bjourneydmy.toString() < todayYmd) {
                    updateSession("", "", todayYmd, SimpleDateFormat("EEE,d MMM,yy").format(today), "date_change", "", "")
                }
            }

        } catch (e: Exception) {
        }


        findViewById<ImageView>(R.id.swap).setOnClickListener(View.OnClickListener {
            // Swapping only runs when both city fields have text; otherwise the swap error is
            // shown with the bounce.
            if ((findViewById<EditText>(R.id.destination).text.toString().length != 0 && findViewById<TextView>(
                    R.id.source
                ).text.toString().length != 0)
            ) {
                val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.clockwise)
                findViewById<ImageView>(R.id.swap).startAnimation(animation)
                val fromcity = findViewById<TextView>(R.id.source).text.toString()
                val tocity = findViewById<EditText>(R.id.destination).text.toString()
                val animation1 = AnimationUtils.loadAnimation(applicationContext, R.anim.new_fadein)
                findViewById<EditText>(R.id.destination).startAnimation(animation1)
                findViewById<TextView>(R.id.source).startAnimation(animation1)
                // Text is swapped first, so the updateSession call below reads the new order from
                // the views.
                findViewById<EditText>(R.id.destination).setText(fromcity)
                findViewById<TextView>(R.id.source).setText(tocity)
                val session = SessionBus(applicationContext)
                val busDetails = session.busDetails
                // Ids are read from a fresh SessionBus and passed crossed (destination id first),
                // so after the city_change write the stored source id belongs to the city now
                // shown as source. The date argument is ignored by city_change, which keeps the
                // stored dates.
                val c_id = busDetails["bus_source_id"].toString()
                val b_id = busDetails["bus_destination_id"].toString()
                updateSession(
                    findViewById<TextView>(R.id.source).text.toString(),
                    findViewById<EditText>(R.id.destination).text.toString(),
                    "",
                    findViewById<TextView>(R.id.journey_date).text.toString(),
                    "city_change",
                    b_id,
                    c_id
                )
            } else {
                findViewById<TextView>(R.id.bus_home_error).text = getString(R.string.bus_swap_err)
                findViewById<TextView>(R.id.bus_home_error).startAnimation(animation)
            }
        })

        findViewById<TextView>(R.id.tomorrow).setOnClickListener(View.OnClickListener {
            val c: Date = Date()
            val cal = Calendar.getInstance()
            cal.setTime(c);
            // Adds one day to now; a date_change write replaces only the two date fields and keeps
            // the stored cities and ids.
            cal.add(Calendar.DATE, 1)
            val sdf1 = SimpleDateFormat("EEE,d MMM,yy")
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val fromcity = findViewById<TextView>(R.id.source).text.toString()
            val tocity = findViewById<EditText>(R.id.destination).text.toString()
            val date_ymd = sdf.format(cal.time)
            val dateEymd = sdf1.format(cal.time)
            updateSession(fromcity, tocity, date_ymd, dateEymd, "date_change", "", "")
        })

        findViewById<TextView>(R.id.dayafter).setOnClickListener(View.OnClickListener {
            val c: Date = Date()
            val cal = Calendar.getInstance()
            cal.setTime(c);
            // Same as the tomorrow handler but two days ahead.
            cal.add(Calendar.DATE, 2)
            val sdf1 = SimpleDateFormat("EEE,d MMM,yy")
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val fromcity = findViewById<TextView>(R.id.source).text.toString()
            val tocity = findViewById<EditText>(R.id.destination).text.toString()
            val date_ymd = sdf.format(cal.time)
            val dateEymd = sdf1.format(cal.time)
            updateSession(fromcity, tocity, date_ymd, dateEymd, "date_change", "", "")
        })

        findViewById<Button>(R.id.add_Money).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@BusHome, AddMoney::class.java))
        })

        // Ensures date[0] is non-null before the picker can be used.
        initialize_bus_date()
        // Starts the FAQ network call while the rest of the setup finishes.
        faq()

        findViewById<ImageView>(R.id.calender).setOnClickListener(View.OnClickListener {

            dialogpick__bus()

        })

        findViewById<TextView>(R.id.journey_date).setOnClickListener(View.OnClickListener {

            dialogpick__bus()

        })
    }

    override fun onResume() {
        super.onResume()
        setDefaultButton()
        // Reloads the session each time the screen returns, so cities stored by SelectCities
        // appear in the fields; the journey date text is left as it is.
        val session = SessionBus(applicationContext)
        val busDetails = session.busDetails
        val c_name = busDetails["bus_source"]
        val b_name = busDetails["bus_destination"]
        val date_ymd = busDetails["bus_journey_date"].toString()
        val dateEymd = busDetails["bus_journey_date_edmy"].toString()
        val c_id = busDetails["bus_source_id"].toString()
        val b_id = busDetails["bus_destination_id"].toString()
        findViewById<TextView>(R.id.source).text = c_name
        findViewById<TextView>(R.id.destination).text = b_name
        println("$c_name | $b_name |  | $date_ymd | $dateEymd | $c_id | $b_id")
    }

    /**
     * Expects type "date_change" or "city_change", matched case-insensitively; any other value
     * writes nothing but still refreshes the date label from the store. For date_change only
     * date_ymd and dateEymd are used, and for city_change only the cities and ids; the other half
     * is copied from the stored values.
     */
    private fun updateSession(
        fromcity: String,
        tocity: String,
        date_ymd: String,
        dateEymd: String,
        type: String,
        c_id: String,
        b_id: String
    ) {
        val session = SessionBus(applicationContext)
        val busDetail = session.busDetails
        val oldFromcity = busDetail["bus_source"]
        val oldTocity = busDetail["bus_destination"]
        val oldDateYmd = busDetail["bus_journey_date"]
        val oldDateEymd = busDetail["bus_journey_date_edmy"]
        val oldCId = busDetail["bus_source_id"]
        val oldBId = busDetail["bus_destination_id"]
        if (type.equals("date_change", ignoreCase = true)) {
            session.createBusSession(
                oldFromcity, oldTocity, date_ymd, dateEymd,
                oldCId, oldBId
            )
        } else if (type.equals("city_change", ignoreCase = true)) {
            session.createBusSession(
                fromcity, tocity, oldDateYmd, oldDateEymd,
                c_id, b_id
            )
        }
        // Reads the store again after the write, so the label shows what was actually saved.
        val busDetails = SessionBus(applicationContext).busDetails
        val newFromcity = busDetails["bus_source"]
        val newTocity = busDetails["bus_destination"]
        val newDateYmd = busDetails["bus_journey_date"]
        val newDateEymd = busDetails["bus_journey_date_edmy"]
        val newCId = busDetails["bus_source_id"]
        val newBId = busDetails["bus_destination_id"]
        findViewById<TextView>(R.id.journey_date).text = newDateEymd
        println("$newFromcity | $newTocity  | $newDateYmd | $newDateEymd | $newCId | $newBId")

    }

    /**
     * Takes a View so it can serve as a layout click handler; opens SelectCities with search_type
     * "source".
     */
    fun source_city(view: View) {
        startActivity(
            Intent(
                this@BusHome,
                SelectCities::class.java
            ).putExtra("search_type", "source")
        )
    }

    /**
     * Same as source_city, with search_type "destination".
     */
    fun destination_city(view: View) {
        startActivity(
            Intent(
                this@BusHome,
                SelectCities::class.java
            ).putExtra("search_type", "destination")
        )
    }

    /**
     * Checks in order: source text, destination text, then the stored ids. The first failure sets
     * its message and plays the bounce, and only a full pass opens AvailableBuses.
     */
    fun proceed_bus(view: View) {
        val session = SessionBus(applicationContext)
        val busDetails = session.busDetails
        val c_name = busDetails["bus_source"]
        val b_name = busDetails["bus_destination"]
        val date_ymd = busDetails["bus_journey_date"]
        val dateEymd = busDetails["bus_journey_date_edmy"]
        val c_id = busDetails["bus_source_id"]
        val b_id = busDetails["bus_destination_id"]
        val source = findViewById<TextView>(R.id.source).text.toString()
        if (source.trim().toString().equals("")) {
            findViewById<TextView>(R.id.bus_home_error).text = getString(R.string.source_error)
            findViewById<TextView>(R.id.bus_home_error).startAnimation(animation)
        } else {
            val destination = findViewById<EditText>(R.id.destination).text.toString()
            if (destination.trim().toString().equals("")) {
                findViewById<TextView>(R.id.bus_home_error).text =
                    getString(R.string.destination_error)
                findViewById<TextView>(R.id.bus_home_error).startAnimation(animation)
            } else {
                // Compares the stored ids, not the names; two null ids are equal under Kotlin's
                // equals, so a session without ids also shows the same-city error.
                if (c_id.equals(b_id, ignoreCase = false)) {
                    findViewById<TextView>(R.id.bus_home_error).text = getString(R.string.same_error)
                    findViewById<TextView>(R.id.bus_home_error).startAnimation(animation)
                } else {
                    println("$c_name | $b_name |  | $date_ymd | $dateEymd | $c_id | $b_id")
                    // Sends the stored ids, names and yyyy-MM-dd date, so the search receives the
                    // session values rather than the field text.
                    startActivity(
                        Intent(this@BusHome, AvailableBuses::class.java)
                            .putExtra(ContentValue.sourceid, c_id)
                            .putExtra(ContentValue.destinationid, b_id)
                            .putExtra(ContentValue.source, c_name)
                            .putExtra(ContentValue.destination, b_name)
                            .putExtra(ContentValue.doj, date_ymd)
                    )
                }
            }
        }
    }

    fun manageBooking_bus(view: View) {
        startActivity(Intent(this@BusHome, ManageBusBooking::class.java))
    }

    /**
     * Posts a JSON body with a fixed ServiceId and a checksum from MyUtils.encryption. It shows a
     * progress dialog until the response or error arrives, and fills the FAQ list only when
     * Statuscode is "TXN".
     */
    private fun faq() {
        showProgressDialog(getString(R.string.loading))
        val requestQueue: RequestQueue = Volley.newRequestQueue(this@BusHome)
        val params = HashMap<String, String>()
        params["ServiceId"] = "19"
        params[ContentValue.checksum] = MyUtils.encryption("ViewFQL", "19", "NA")
        val jsonObject = JSONObject(params as Map<*, *>)
        val jsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, "https://api.service.example/api/ViewFQL", jsonObject, Response.Listener { response ->
                try {
                    // The dialog is hidden on each path: here on any response, in the catch on a
                    // parsing failure, and in the error listener on a network failure.
                    hideProgressDialog()
                    val jsonObject1 = JSONObject(response.toString())
                    val statuscode: String = jsonObject1.getString("Statuscode")
                    if ((statuscode == "TXN")) {
                        val data: JSONArray = jsonObject1.getJSONArray("Data")
                        val faqItemList: MutableList<FAQModel> = ArrayList()
                        var i: Int = 0
                        val len: Int = data.length()
                        // Each entry must hold Question and Answer strings; a missing key throws,
                        // and the whole batch is dropped through the catch.
                        while ((i < len)) {
                            val singleData: FAQModel = FAQModel()
                            val jsonObject2 = data.getJSONObject(i)
                            val question: String = jsonObject2.getString("Question")
                            val answer: String = jsonObject2.getString("Answer")

                            singleData.setQues(question)
                            singleData.setAns(answer)
                            faqItemList.add(singleData)
                            i++
                        }
                        setList(faqItemList)
                        adapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideProgressDialog()
                }
            },
            Response.ErrorListener { error ->
                hideProgressDialog()
            }) {
        }
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * A null or empty list changes nothing, so earlier FAQ entries stay on screen. The first
     * non-empty list creates the adapter and gives the recycler view a vertical layout; later
     * lists only replace the contents and notify.
     */
    private fun setList(list: MutableList<FAQModel>?) {
        if (list != null && list.size > 0) {
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(list)
                adapter = FAQAdapter(this@BusHome, mFaqList)
                findViewById<RecyclerView>(R.id.recyclar_view_bus).setLayoutManager(
                    LinearLayoutManager(
                        this@BusHome,
                        LinearLayoutManager.VERTICAL, false
                    )
                )
                findViewById<RecyclerView>(R.id.recyclar_view_bus).setAdapter(adapter)
            } else {
                mFaqList.clear()
                mFaqList.addAll(list)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    // Changing App Language
    fun setAppLocale(context: Context, language: String) {
        // Sets the process default locale and pushes it into the given context's resource
        // configuration, so later resource lookups through that context use the new locale.
        val myLocale: Locale = Locale(language)
        Locale.setDefault(myLocale)
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(myLocale)
        context.createConfigurationContext(configuration)
        context.resources.updateConfiguration(
            configuration,
            context.resources.displayMetrics
        )
    }


    /**
     * Shared by the calendar icon and the date text.
     */
    private fun dialogpick__bus() {

        dateClick()

    }

    /**
     * Replaces a null slot with an empty string; an existing value is kept.
     */
    fun initialize_bus_date() {
        if ((date[0] == null)) {
            date[0] = ""
        }
    }

    /**
     * Opens a picker starting at today; the chosen date is stored in both formats through a
     * date_change write.
     */
    private fun dateClick() {
        val cldr = Calendar.getInstance()
        val day = cldr[Calendar.DAY_OF_MONTH]
        val month = cldr[Calendar.MONTH]
        val year = cldr[Calendar.YEAR]
        // date picker dialog
        picker = DatePickerDialog(this@BusHome, R.style.AlertDialogTheme, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            c = Calendar.getInstance()
            // c starts from the current time with only year, month and day replaced, and is then
            // formatted for display.
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, monthOfYear)
            c.set(Calendar.DATE, dayOfMonth)
            val sdf = SimpleDateFormat("EEE,d MMM,yy")

            // monthOfYear is zero-based, so 1 is added, and months or days below 10 get a leading
            // zero; monthOfYear 2 and dayOfMonth 7 give year-03-07, matching the yyyy-MM-dd form
            // compared in onCreate.
            if (((monthOfYear + 1) < 10) && (dayOfMonth < 10)) {
                date[0] = year.toString() + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth
            } else if (((monthOfYear + 1) < 10)
                && (dayOfMonth >= 10)
            ) {
                date[0] = year.toString() + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth
            } else if (((monthOfYear + 1) >= 10)
                && (dayOfMonth < 10)
            ) {
                date[0] = year.toString() + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth
            } else {
                date[0] = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
            }
            // The city values are read but ignored by date_change.
            val fromcity = findViewById<TextView>(R.id.source).text.toString()
            val tocity = findViewById<EditText>(R.id.destination).text.toString()
            val date_ymd = date[0].toString()
            val dateEymd = sdf.format(c.getTime())
            updateSession(fromcity, tocity, date_ymd, dateEymd, "date_change", "", "")
        }, year, month, day)
        // The lower bound is one second before now, so days before today cannot be chosen.
        picker!!.datePicker.setMinDate(System.currentTimeMillis() - 1000)
        picker!!.show()
    }

}
