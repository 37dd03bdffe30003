/*
 * Runs the hotel booking home screen. It restores the destination, room and guest summary, and
 * stay dates from SessionManager, lets the user pick new dates, and starts a hotel search. Each
 * date picker writes its yyyy-MM-dd choice through the shared date holder into set_Checkin or
 * set_Checkout, recomputes the night count, and saves display strings, second-based timestamps and
 * the count through createDates. searchHotelButton later reads those saved timestamps and the
 * checkNegative flag. onCreate must assign session before setManualyDates and the picker callbacks
 * run, because both dereference it with !!. A FAQ list is fetched once on create and shown in a
 * RecyclerView that the filter box narrows.
 */
package com.briterel.redmilapp.activity.OYO

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.add_money.AddMoney
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Activity that holds the user's current stay dates both in its fields and in the session, so the
 * two stay in step only through createDates calls.
 */
class HotelHomeScreen : BaseActivity() {

    /**
     * Single-slot holder for the last picked date as yyyy-MM-dd. Both pickers write it before
     * copying it into set_Checkin or set_Checkout.
     */
    val date: Array<String?> = arrayOfNulls<String>(1)
        /**
         * Assigned only inside the picker callbacks, just before it is formatted for display.
         */
        lateinit var c: Calendar
    /**
     * Check-in and check-out as yyyy-MM-dd strings. They are parsed together on every pick, so
     * either one being empty makes the night computation throw.
     */
    var set_Checkin = ""
    var set_Checkout = ""
    var picker: DatePickerDialog? = null
    var age = 0
    var session: SessionManager? = null
    /**
     * Set to true when the last computed night count was negative. searchHotelButton refuses to
     * search while it is true.
     */
    var checkNegative = false
    /**
     * Becomes "yes" when the launching intent asked for it, and then redirects the back button to
     * maindrawer.
     */
    var checkValidate: String? = null

    private val mFaqList = ArrayList<FAQModel>()
    private var adapter: FAQAdapter? = null
    /**
     * Defaults to "false" both here and when the preference is missing.
     */
    var subscribeCheck: String? = "false"
    lateinit var pDialog: ProgressDialog

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotel_home_screen)
        val checkin_date: TextView = findViewById(R.id.checkin_date)
        val mallname: TextView = findViewById(R.id.mallname)
        mallname.setText(R.string.hotel_booking_main)
        // The first child of the content frame is the inflated layout root, which setupFooter
        // receives.
        var wallClock = findViewById<ViewGroup>(android.R.id.content)
        var clockLayout = wallClock.getChildAt(0) as ViewGroup
        setupFooter(clockLayout)
        val dynamicName: Button = findViewById(R.id.dynamic_name)
        val howToWork: Button = findViewById(R.id.how_to_work)
        val commSheet: View = findViewById(R.id.commission_sheet1)
        val parenttext: String = mallname.getText().toString()
        setupHead(dynamicName, howToWork, commSheet, parenttext, "55", this)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val balance = sharedPreferences.getString("cashwallet", null)
        findViewById<TextView>(R.id.cashbal).text = "\u20b9" + balance
        // The stored subscription flag replaces the field default on every create.
        subscribeCheck = sharedPreferences.getString("subscription", "false")

        session = SessionManager(applicationContext)
        try {

            val user = session!!.userDetails
            val room = session!!.roomDeatils
            val hotel_id = user["hotel_id"]
            val searchtype = user["searchtype"]
            val searchval = user["searchval"]
            val city_name = user["city_name"]
            // Destination text depends on the stored search type. A location search shows
            // city_name, and any other type shows searchval.
            if (searchtype != null && searchtype.toString().length != 0) {
                if (searchtype == ContentValue.search_location) {
                    findViewById<EditText>(R.id.select_destination).setText(city_name)
                } else {
                    findViewById<EditText>(R.id.select_destination).setText(searchval)
                }
            } else {
                // With no stored search type, a fixed default city is shown and also written to
                // the session, so later screens find a destination.
                findViewById<EditText>(R.id.select_destination).setText("Kanpur")
                session!!.createLoginSession(null, ContentValue.search_city, "Kanpur", "Kanpur")
            }
            // Stored room JSON is parsed as a list of ModelAddRoom and the adult and child counts
            // are summed. For example, rooms with 2 and 1 adults and 1 and 0 children show "2
            // Rooms :" and "3 Adults , 1 Child". A non-numeric count throws and is reported by the
            // toast in the catch below.
            if (room.toString().length != 0 && room != null) {
                val gson = Gson()
                val targetType: Type = object : TypeToken<List<ModelAddRoom?>?>() {}.type
                val roomList = gson.fromJson<List<ModelAddRoom>>(room, targetType)
                var adults = 0
                var children = 0
                for (model in roomList) {
                    adults += model.adult!!.toInt()
                    children += model.child!!.toInt()
                }
                val adult = adults.toString()
                val child = children.toString()
                findViewById<TextView>(R.id.roomcounts).text = roomList.size.toString() + " Rooms :"
                // The child part is shown only when the summed child count is not zero.
                if (!(child.equals("0", ignoreCase = true) || child == "0")) {
                    findViewById<EditText>(R.id.adultCount).setText("$adult Adults , $child Child")
                } else {
                    findViewById<EditText>(R.id.adultCount).setText("$adult Adults")
                }
            } else {
                // With no room data, one room with one adult is shown. A single-entry list is
                // saved to the session so later reads find a room list.
                findViewById<TextView>(R.id.roomcounts).text = "1 Room :"
                findViewById<EditText>(R.id.adultCount).setText("1 Adult ")
                val roomModels: MutableList<ModelAddRoom> = ArrayList()
                roomModels.add(ModelAddRoom("", "1", "0"))
                val modelAddRoom = roomModels
                val roomData = Gson().toJson(modelAddRoom)
                session!!.createRoomSession(roomData)
            }
        } catch (e: Exception) {
            // Any failure while restoring session data is shown to the user as a toast, and the
            // rest of onCreate still runs.
            Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
        }
        findViewById<Button>(R.id.add_Money).setOnClickListener {
            startActivity(Intent(this, AddMoney::class.java))
        }
        // Dates are restored or defaulted before the picker listeners are attached, so set_Checkin
        // and set_Checkout already hold values when a picker fires.
        setManualyDates()
        initialize()
        dialogpick_checkin()
        dialogpick_checkout()

        findViewById<EditText>(R.id.filter_oyo).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The adapter stays null until the FAQ response arrives, so text typed before then
                // filters nothing.
                adapter?.filter?.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        faq()
    }
    fun selectDestination(view: View) {
        startActivity(Intent(this, DestinationSelection::class.java))
        // This screen finishes when leaving for destination selection, so it is rebuilt and
        // re-reads the session on return.
        finish()
    }

    fun manageBooking(view: View) {
        startActivity(Intent(this, ManageBooking::class.java))
    }

    fun initialize() {
        // Replaces a null slot with an empty string so the later toString calls never yield
        // "null".
        if (date[0] == null) date[0] = ""
    }

    @SuppressLint("DefaultLocale")
    private fun dialogpick_checkin() {
        // Each click builds a new dialog that opens on today's date, not on the previously chosen
        // one.
        findViewById<TextView>(R.id.checkin_date).setOnClickListener {
            val mCurrentDate = Calendar.getInstance()
            val mDay = mCurrentDate[Calendar.DAY_OF_MONTH]
            val mMonth = mCurrentDate[Calendar.MONTH]
            val mYear = mCurrentDate[Calendar.YEAR]
            picker = DatePickerDialog(
                this@HotelHomeScreen,
                R.style.AlertDialogTheme,
                { view, year, month, day ->
                    c = Calendar.getInstance()
                    c[Calendar.YEAR] = year
                    c[Calendar.MONTH] = month
                    c[Calendar.DAY_OF_MONTH] = day
                    val sdf = SimpleDateFormat("EEE,d MMM,yy")
                    val s = sdf.format(c.time)
                    // Pads month and day to two digits. DatePicker months are zero-based, so month
                    // 2 and day 7 become year-03-07.
                    if (month + 1 < 10 && day < 10) {
                        date[0] = year.toString() + "-" + "0" + (month + 1) + "-" + "0" + day
                    } else if (month + 1 < 10) {
                        date[0] = year.toString() + "-" + "0" + (month + 1) + "-" + day
                    } else if (day < 10) {
                        date[0] = year.toString() + "-" + (month + 1) + "-" + "0" + day
                    } else {
                        date[0] = year.toString() + "-" + (month + 1) + "-" + day
                    }

                    findViewById<TextView>(R.id.checkin_date).text = s
                    // Only set_Checkin changes here, and the night count is measured against the
                    // existing check-out.
                    set_Checkin = date!!.get(0).toString()
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        // Days are computed as check-out minus check-in in milliseconds, then
                        // truncated to whole days. A check-in on the 8th with a check-out on the
                        // 5th gives -3.
                        val dateOne: Date = sdf.parse(set_Checkout)
                        val dateTwo: Date = sdf.parse(set_Checkin)
                        val difference: Long = dateOne.getTime() - dateTwo.getTime()
                        val days: Long = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
                        println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS))
                        println("CHECK_IN: " + set_Checkin + "CHECK_OUT: " + set_Checkout)
                        val startDate: Date = sdf.parse(set_Checkin)
                        val endDate: Date = sdf.parse(set_Checkout)
                        // Timestamps are stored in seconds, not milliseconds.
                        val startDate_milli = startDate.time / 1000
                        val endDate_milli = endDate.time / 1000
                        val d = days.toString()
                        // A negative count is detected by the minus sign in its text. The flag is
                        // set, and neither the view nor the session is updated.
                        if (d.contains("-")) {
                            checkNegative = true
                            Toast.makeText(
                                this@HotelHomeScreen,
                                "Check-in-date can't be greater than check-out-date",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (d == "0") {
                            checkNegative = false
                            findViewById<TextView>(R.id.days).text = "1 Night"
                            val start_date = findViewById<TextView>(R.id.checkin_date).text.toString().trim()
                            val end_date = findViewById<TextView>(R.id.checkout_date).text.toString().trim()
                            // Saves the display strings read back from the views, together with
                            // the timestamps, the count, and both yyyy-MM-dd strings.
                            session!!.createDates(start_date,end_date,startDate_milli.toString(),endDate_milli.toString(),d,set_Checkin,set_Checkout)

                        } else {
                            checkNegative = false
                            findViewById<TextView>(R.id.days).text = "$d Nights"
                            val start_date = findViewById<TextView>(R.id.checkin_date).text.toString().trim()
                            val end_date = findViewById<TextView>(R.id.checkout_date).text.toString().trim()
                            session!!.createDates(start_date,end_date,startDate_milli.toString(),endDate_milli.toString(),d,set_Checkin,set_Checkout)


                        }
                    } catch (e: java.lang.Exception) {
                    }
                },
                mYear,
                mMonth,
                mDay
            )

            // One second before now keeps today selectable while blocking past days.
            picker!!.datePicker.minDate = System.currentTimeMillis() - 1000
            picker!!.show()
        }
    }

    @SuppressLint("DefaultLocale")
    private fun dialogpick_checkout() {
        // Mirrors the check-in picker, except that it updates set_Checkout and the check-out view
        // and measures against the existing check-in.
        findViewById<TextView>(R.id.checkout_date).setOnClickListener {
            val mCurrentDate = Calendar.getInstance()
            val mDay = mCurrentDate[Calendar.DAY_OF_MONTH]
            val mMonth = mCurrentDate[Calendar.MONTH]
            val mYear = mCurrentDate[Calendar.YEAR]
            picker = DatePickerDialog(
                this@HotelHomeScreen,
                R.style.AlertDialogTheme,
                { view, year, month, day ->
                    c = Calendar.getInstance()
                    c[Calendar.YEAR] = year
                    c[Calendar.MONTH] = month
                    c[Calendar.DAY_OF_MONTH] = day
                    val sdf = SimpleDateFormat("EEE,d MMM,yy")
                    val s1 = sdf.format(c.time)
                    if (month + 1 < 10 && day < 10) {
                        date[0] = year.toString() + "-" + "0" + (month + 1) + "-" + "0" + day
                    } else if (month + 1 < 10) {
                        date[0] = year.toString() + "-" + "0" + (month + 1) + "-" + day
                    } else if (day < 10) {
                        date[0] = year.toString() + "-" + (month + 1) + "-" + "0" + day
                    } else {
                        date[0] = year.toString() + "-" + (month + 1) + "-" + day
                    }
                    findViewById<TextView>(R.id.checkout_date).text.toString().trim()

                    findViewById<TextView>(R.id.checkout_date).text = s1
                    // Only set_Checkout changes here. A check-out before the check-in sets
                    // checkNegative instead of saving.
                    set_Checkout = date!!.get(0).toString()
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val dateOne: Date = sdf.parse(set_Checkout)
                        val dateTwo: Date = sdf.parse(set_Checkin)
                        val difference: Long = dateOne.getTime() - dateTwo.getTime()
                        val days: Long = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
                        println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS))
                        println("CHECK_IN: " + set_Checkin + "CHECK_OUT: " + set_Checkout)
                        val startDate: Date = sdf.parse(set_Checkin)
                        val endDate: Date = sdf.parse(set_Checkout)
                        val startDate_milli = startDate.time / 1000
                        val endDate_milli = endDate.time / 1000
                        val d = days.toString()
                        // Negative counts raise the same warning as in the check-in picker and
                        // leave the saved dates untouched.
                        if (d.contains("-")) {
                            checkNegative = true
                            Toast.makeText(
                                this@HotelHomeScreen,
                                "Check-in-date can't be greater than check-out-date",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (d == "0") {
                            checkNegative = false
                            findViewById<TextView>(R.id.days).text = "1 Night"
                            val start_date = findViewById<TextView>(R.id.checkin_date).text.toString().trim()
                            val end_date = findViewById<TextView>(R.id.checkout_date).text.toString().trim()
                            session!!.createDates(start_date,end_date,startDate_milli.toString(),endDate_milli.toString(),d,set_Checkin,set_Checkout)

                        } else {
                            checkNegative = false
                            findViewById<TextView>(R.id.days).text = "$d Nights"
                            val start_date = findViewById<TextView>(R.id.checkin_date).text.toString().trim()
                            val end_date = findViewById<TextView>(R.id.checkout_date).text.toString().trim()
                            session!!.createDates(start_date,end_date,startDate_milli.toString(),endDate_milli.toString(),d,set_Checkin,set_Checkout)


                        }
                    } catch (e: java.lang.Exception) {
                    }
                },
                mYear,
                mMonth,
                mDay
            )

            // Same lower bound as the check-in picker, so check-out cannot be set before today.
            picker!!.datePicker.minDate = System.currentTimeMillis() - 1000
            picker!!.show()
        }
    }

    /**
     * Re-registers the click listener and then clicks the view programmatically, so the picker
     * opens straight away.
     */
    fun check_in(view: View) {
        dialogpick_checkin()
        findViewById<TextView>(R.id.checkin_date).performClick()
    }

    fun check_out(view: View) {
        dialogpick_checkout()
        findViewById<TextView>(R.id.checkout_date).performClick()
    }

    fun roomClick(view: View) {
        startActivity(Intent(this, NoOfRooms::class.java))
        // This screen finishes when leaving for room selection, so on return onCreate re-reads the
        // updated room session.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // setDefaultButton runs on every resume, before the intent extra is checked.
        setDefaultButton()
        if (intent.getStringExtra("finishingallact") != null) {
            val value = intent.getStringExtra("finishingallact")
            // The extra is compared in lowercase, so "YES" also enables the back redirect.
            if (value!!.lowercase() == "yes") {
                checkValidate = "yes"
            }
        }
    }

    fun searchHotelButton(view: View) {

        // Reads the saved timestamps, not the fields, so only dates that passed through
        // createDates take part in the check.
        val dateinfo = session!!.selectedDates
        val timstamp_start = dateinfo["starttimestamp"]
        val timstamp_end = dateinfo["endtimestamp"]
        if (CommonFun.isNetworkAvailable(this)) { // is internet
            // A negative order blocks the search even if an earlier valid range is still saved.
            if (checkNegative) {
                Toast.makeText(
                    this,
                    "Please Choose  dates in right order !!!",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Equal start and end timestamps mean a zero-night stay, for example after picking
                // the same day twice, and the search is refused.
                if (timstamp_start.toString() == timstamp_end.toString()) {
                    Toast.makeText(
                        this,
                        "check out date must be different from check in date",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // HotelResult is expected to read the search inputs from the session, since no
                    // extras are passed.
                    startActivity(Intent(this, HotelResult::class.java))
                }
            }
        } else {
            // Without a network connection no search starts and the connection dialog is shown.
            CommonFun.getConnectionCheck(this)
        }
    }

    private fun setManualyDates() {
        val dateinfo = session!!.selectedDates
        // With no saved start date, the stay defaults to today through tomorrow, one night, and is
        // saved. Otherwise the saved values are restored.
        if (dateinfo["startdate"] == null || dateinfo["startdate"].toString().length==0){
            val customDate: Date
            val calendar: Calendar = Calendar.getInstance()
            val df: SimpleDateFormat = SimpleDateFormat("EEE,d MMM,yy")
            val checkin: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            set_Checkin = checkin.format(calendar.time)
            val c1: Calendar = Calendar.getInstance()
            customDate = Date()
            c1.setTime(customDate)
            c1.add(Calendar.DATE, 1)
            set_Checkout = checkin.format(c1.time)

            // The yyyy-MM-dd strings are parsed back so the timestamps match local midnight, as
            // they do for picker choices.
            val dateOne = checkin.parse(set_Checkin)
            val startDate_milli = dateOne.time / 1000
            val dateTwo = checkin.parse(set_Checkout)
            val endDate_milli = dateTwo.time / 1000

            findViewById<TextView>(R.id.checkin_date).text = df.format(calendar.time).toString()
            findViewById<TextView>(R.id.checkout_date).text = df.format(c1.time).toString()
            findViewById<TextView>(R.id.days).text = "1 Night"
            // The count "1" is saved directly because the default range is always exactly one day.
            session!!.createDates(df.format(calendar.time).toString(),df.format(c1.time).toString(),startDate_milli.toString(),endDate_milli.toString(),"1",set_Checkin,set_Checkout)
            Log.d("CHECKIN ",set_Checkin)
            Log.d("CHECKOUT ",set_Checkout)
            Log.d("TIMESTAMP ",startDate_milli.toString()+" | "+endDate_milli.toString())


        }else{
            val start_date = dateinfo["startdate"]
            val end_date = dateinfo["enddate"]
             // A missing key gives the string "null" here, because toString is called on a
             // nullable value.
             set_Checkin = dateinfo["start_ymd"].toString()
            set_Checkout = dateinfo["end_ymd"].toString()
            val d = dateinfo["no_of_days"]
            val startDate_milli = dateinfo["starttimestamp"]
            val endDate_milli = dateinfo["endtimestamp"]


            findViewById<TextView>(R.id.checkin_date).text = start_date
            findViewById<TextView>(R.id.checkout_date).text = end_date
            // Singular "Night" is used only for a count of exactly "1". A restored "0" therefore
            // shows "0 Nights".
            if (d=="1"){
                findViewById<TextView>(R.id.days).text = "$d Night"

            }else{
                findViewById<TextView>(R.id.days).text = "$d Nights"


            }
            Log.d("CHECKIN ",set_Checkin)
            Log.d("CHECKOUT ",set_Checkout)
            Log.d("TIMESTAMP ",startDate_milli+" | "+endDate_milli)
        }
    }

    /**
     * Same as check_in, bound to a second view in the layout.
     */
    fun check_in_txt(view: View) {
        dialogpick_checkin()
        findViewById<TextView>(R.id.checkin_date).performClick()
    }

    /**
     * Same as check_out, bound to a second view in the layout.
     */
    fun check_out_txt(view: View) {
        dialogpick_checkout()
        findViewById<TextView>(R.id.checkout_date).performClick()
    }

    override fun onBackPressed() {
        // When the redirect is enabled, back opens maindrawer and finishes this screen instead of
        // returning to the previous one.
        if (checkValidate == "yes") {
            val intent = Intent(this, maindrawer::class.java)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same target as manageBooking, for a second view in the layout.
     */
    fun manageBooking1(view: View) {
        startActivity(Intent(this, ManageBooking::class.java))
    }

    private fun faq() {
        val msg: String = getString(R.string.loading)
        // The dialog shown here is hidden on every outcome: success, parse exception and network
        // error.
        showProgressDialog(msg)
        // A new queue is created for each call and stopped in both callbacks once the single
        // request completes.
        val queue = Volley.newRequestQueue(this@HotelHomeScreen)
        val params: MutableMap<String, String> = HashMap()
        params["ServiceId"] = "18"
        // The checksum is computed by MyUtils.encryption from these arguments and sent with the
        // service id.
        params[ContentValue.checksum] = MyUtils.encryption("ViewFQL", "18", "NA")
        val jsonObject = JSONObject(params as Map<*, *>)
        val req: JsonObjectRequest =
            object : JsonObjectRequest(Request.Method.POST,
                "https://api.booking-service.example/api/ViewFQL", jsonObject,
                Response.Listener<JSONObject> { response ->
                    queue.stop()
                    try {
                        hideProgressDialog()
                        val jsonObject2 = JSONObject(response.toString())
                        val jsonData = jsonObject2.getString("Statuscode")
                        // Only a "TXN" status is treated as success. Any other status leaves the
                        // list unchanged, with no message.
                        if (jsonData == "TXN") {
                            val jsonArray = jsonObject2.getJSONArray("Data")
                            var faqModelList: ArrayList<FAQModel> = ArrayList()
                            // Each element must have Question and Answer strings. A missing key
                            // throws, and the whole response is dropped in the catch.
                            for (i in 0 until jsonArray.length()) {
                                val mModel: FAQModel = FAQModel()
                                val j = jsonArray.getJSONObject(i)
                                val question = j.getString("Question")
                                val answer = j.getString("Answer")
                                mModel.setQues(question)
                                mModel.setAns(answer)
                                faqModelList.add(mModel)
                            }
                            // setList creates the adapter on the first non-empty result, so the
                            // non-null assertion below holds only when the list was non-empty.
                            setList(faqModelList)
                            adapter!!.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        hideProgressDialog()
                    }
                }, Response.ErrorListener { error ->
                    queue.stop()
                    hideProgressDialog()
                }) {}
        queue.add(req)
    }

    private fun setList(faqModelList: ArrayList<FAQModel>?) {
        // Null or empty results are ignored, which keeps whatever list is already shown.
        if (faqModelList != null && faqModelList.size > 0) {
            // On the first call the adapter is created over mFaqList and attached with a vertical
            // layout manager.
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(faqModelList)
                adapter = FAQAdapter(this@HotelHomeScreen, mFaqList)
                findViewById<RecyclerView>(R.id.recyclar_view).setLayoutManager(
                    LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                findViewById<RecyclerView>(R.id.recyclar_view).setAdapter(adapter)
            } else {
                // On later calls mFaqList is refilled in place and the existing adapter is
                // notified, rather than a new adapter being created.
                mFaqList.clear()
                mFaqList.addAll(faqModelList)
                adapter!!.notifyDataSetChanged()
            }
        }
    }
}
