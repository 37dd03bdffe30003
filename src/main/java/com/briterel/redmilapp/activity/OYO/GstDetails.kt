/*
 * Collects GST billing details for a booking and hands them, with the total price, to PaymentPage.
 * On creation it loads states from a POST endpoint into the state spinner. Picking a state posts
 * that state's code to fetch cities into the city spinner. Each response fills a spinner adapter
 * with names and a map from name to code, so the code stored in idz comes from looking up the
 * picked name. All requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.MyUtils

import org.json.JSONObject

class GstDetails : BaseActivity() {

    /**
     * Maps each state name to its state code; bkl fills it and the state spinner listener reads
     * it.
     */
    var states = HashMap<String, String>()
    /**
     * Code of the selected state; it stays empty until a state is picked and is sent as the state
     * extra.
     */
    var idz: String = ""
    /**
     * Maps each city name to its CityId; bkl1 fills it.
     */
    var cities = HashMap<String, String>()
    /**
     * Trimmed text of the selected state; chal uses it to try to reselect that entry after the
     * list is rebuilt.
     */
    var statevalue: String? = null
    /**
     * Trimmed name of the selected city, sent as the city extra; it stays null if no city was ever
     * selected.
     */
    var cityvalue: String? = null
    var state: String? = null
    /**
     * Total price read from the starting intent and passed on unchanged to PaymentPage.
     */
    var values: String? = null
    var stateidint: Int = 0
    /**
     * Keeping the Lazy object lets onDestroy check isInitialized, so closing the screen never
     * builds a queue just to stop it.
     */
    private val cityQueueDelegate = lazy { Volley.newRequestQueue(this) }
    private val cityQueue by cityQueueDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gst_details)
        findViewById<TextView>(R.id.mallname).text="Guest Details "
        
        val root = findViewById<View>(android.R.id.content)
        val actualRoot = (root as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(actualRoot)
        // Input is forced to upper case and capped at 15 characters; with the length check in
        // onPayClick, a GST number must be exactly 15 characters long.
        findViewById<EditText>(R.id.gst_no).setFilters(arrayOf<InputFilter>(InputFilter.AllCaps(),
                InputFilter.LengthFilter(15)))
        // These calls run before the total_price check, so the state request is already queued
        // even if the screen closes right after; onDestroy then stops the queue.
        getstate()
        spinnervalue()

         values = intent.getStringExtra("total_price")
        // Without a total price there is nothing to pay for, so the screen closes.
        if (values == null) {
            finish()
        } else {
            findViewById<TextView>(R.id.amount).text=("Total Amount :"+values +" /-")
        }

    }

    override fun onDestroy() {
        if (cityQueueDelegate.isInitialized()) {
            cityQueue.stop()
        }
        super.onDestroy()
    }


    /**
     * Posts to the states endpoint with no body. On a TXN status it collects names and codes into
     * two parallel lists, where index i in statei matches index i in stateiii.
     */
    fun getstate() {
        val requestQueue = cityQueue
        val request = StringRequest(
                Request.Method.POST, "https://api.bookingportal.example/api/OYOGetStates",
                Response.Listener<String> { response ->
                    val statei = ArrayList<String>()
                    val stateiii = ArrayList<String>()
                    try {
                        val jobj = JSONObject(response.toString())
                        // If the status is not TXN, no exception occurs, so the catch block never
                        // runs and the spinner stays unfilled; if Statuscode is missing, getString
                        // throws and the catch block shows empty lists.
                        if (jobj.getString("Statuscode") == "TXN") {
                            val jsonArray = jobj.getJSONArray("States")
                            val size = jsonArray.length()
                            // The range includes size, so the last step throws and the catch block fills the spinner
                            (0..size).forEach { i ->
                                val jsonObject1 = jsonArray.getJSONObject(i)
                                val stateName = jsonObject1.getString("StateName")
                                val stateId = jsonObject1.getString("StateCode")
                                statei.add(stateName)
                                stateiii.add(stateId)
                            }
                        }

                    } catch (e: Exception) {
                        // Fills the spinner with the names read so far, then builds the map that
                        // lets the selection listener turn a name back into its code.
                        chal(statei)
                        bkl(statei, stateiii)
                        e.printStackTrace()
                    }

                },
                Response.ErrorListener { error ->
                    VolleyLog.wtf("%s", error.message)
                    Toast.makeText(this, "Connection Error", Toast.LENGTH_SHORT).show()
                })

        // Each try waits up to 100000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.retryPolicy = DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(request)
    }

    /**
     * Replaces the state spinner adapter with a new list, then tries to restore the earlier pick
     * by matching statevalue against the new items.
     */
    fun chal(al: ArrayList<String>?) {
        val adapter = ArrayAdapter<String>(this@GstDetails,
                R.layout.spinnertext, al!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        findViewById<Spinner>(R.id.state_spin).adapter = adapter

        if (statevalue !== "") {
            // getPosition matches items by equals, so a name that is not in the new list gives -1.
            val spinnerPosition = adapter.getPosition(statevalue)
            findViewById<Spinner>(R.id.state_spin).setSelection(spinnerPosition)
        } else if (statevalue == "") {

            findViewById<Spinner>(R.id.state_spin).setAdapter(adapter)
        }
    }

    /**
     * Pairs the two lists by index: names [A, B] with codes [01, 02] give {A=01, B=02}. A repeated
     * name keeps the later code, and empty lists leave the map unchanged because 0..-1 is an empty
     * range.
     */
    fun bkl(al1: ArrayList<String>, al2: ArrayList<String>) {
        (0..al1.size - 1).forEach { i ->
            states[al1.get(i)] = al2[i]
        }

    }


    fun spinnervalue() {
        findViewById<Spinner>(R.id.state_spin).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                val test=parent.getItemAtPosition(position).toString()
                val test1=test.trim { it <= ' ' }
                // Stored so chal can try to reselect this entry when the list is rebuilt.
                statevalue = test1

                val selItem = parent.getItemAtPosition(position).toString()
                // The lookup uses the untrimmed item text, which is exactly the key bkl stored; !!
                // throws if the name has no entry in states.
                idz = states[selItem]!!
                // Each state pick sends a new city request, and the city spinner is replaced when
                // its reply arrives.
                getCity(idz)


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        findViewById<Spinner>(R.id.city_spin).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                val test=parent.getItemAtPosition(position).toString()
                val test1=test.trim { it <= ' ' }
                cityvalue = test1

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }


    /**
     * Sends stateCode and a checksum as a JSON body; MyUtils.encryption builds the checksum from
     * the endpoint name, the state code and "NA".
     */
    private fun getCity(state_id:String) {
        val requestQueue = cityQueue

        val jsonBody = HashMap<String, String>()

        jsonBody.put("stateCode", state_id)
        jsonBody.put("checksum", MyUtils.encryption("OYOGetCities",
                state_id,"NA" ))
        val jsonRequest = JSONObject(jsonBody)


        val request = object : JsonObjectRequest(
                Request.Method.POST, "https://api.bookingportal.example/api/OYOGetCities",
                jsonRequest, Response.Listener<JSONObject> { response ->
            println("CITIES RESPONSE $response")
            val cityi = ArrayList<String>()
            val cityiii = ArrayList<String>()
            try {
                val jobj = JSONObject(response.toString())
                if (jobj.getString("Statuscode") == "TXN"){
                    val jsonArray = jobj.getJSONArray("Cities")
                    val size = jsonArray.length()

                    // The range includes size, so the last step throws and the catch block fills the spinner
                    (0..size).forEach { i ->
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val cityName = jsonObject1.getString("CityName")
                        val cityId = jsonObject1.getString("CityId")
                        cityi.add(cityName)
                        cityiii.add(cityId)
                    }
                    chal1(cityi)
                    bkl1(cityi, cityiii)
                } else{
                    // A non-TXN reply shows the raw status text in a toast and leaves the city
                    // spinner as it was.
                    Toast.makeText(this, ""+jobj.getString("Statuscode"), Toast.LENGTH_SHORT).show()

                }


            } catch (e: Exception) {
                // Fills the city spinner and the cities map from the rows read before the
                // exception.
                chal1(cityi)
                bkl1(cityi, cityiii)
                e.printStackTrace()
            }

        },
                Response.ErrorListener { error ->
                    Toast.makeText(this, "Connection Error", Toast.LENGTH_SHORT).show()
                }) {}

        request.retryPolicy = DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(request)
    }


    /**
     * Does the same steps as chal, but for the city spinner, keyed on cityvalue.
     */
    fun chal1(al: ArrayList<String>?) {
        val adapter = ArrayAdapter<String>(this@GstDetails,
                R.layout.spinnertext, al!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.city_spin).adapter = adapter

        if (cityvalue !== "") {
            val spinnerPosition = adapter.getPosition(cityvalue)
            findViewById<Spinner>(R.id.city_spin).setSelection(spinnerPosition)
        } else if (cityvalue == "") {

            findViewById<Spinner>(R.id.city_spin).setAdapter(adapter)
        }

    }

    /**
     * Uses the same index pairing as bkl, writing into cities keyed by CityName.
     */
    fun bkl1(al1: ArrayList<String>, al2: ArrayList<String>) {
        (0..al1.size - 1).forEach { i ->
            cities[al1.get(i)] = al2[i]
        }
    }


    /**
     * Runs as a click handler. It checks connectivity first, then checks the fields from top to
     * bottom; only the first empty or too-short field gets the required error, and then the method
     * returns.
     */
    fun onPayClick(view: View) {
        if (CommonFun.isNetworkAvailable(this)) {
            if (findViewById<EditText>(R.id.firm_name).text.toString().trim()== "") {
                findViewById<EditText>(R.id.firm_name).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.gst_no).text.toString().trim() == "") {
                findViewById<EditText>(R.id.gst_no).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.gst_no).text.toString().length < 15) {
                findViewById<EditText>(R.id.gst_no).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.add1).text.toString().trim() == "") {
                findViewById<EditText>(R.id.add1).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.add2).text.toString().trim() == "") {
                findViewById<EditText>(R.id.add2).error = getString(R.string.required)
            }  else if (findViewById<EditText>(R.id.pincode).text.toString().trim() == "") {
                findViewById<EditText>(R.id.pincode).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.pincode).text.toString().length < 6) {
                findViewById<EditText>(R.id.pincode).error =getString(R.string.required)
            } else if (   findViewById<EditText>(R.id.email).text.toString().trim() == "") {
                findViewById<EditText>(R.id.email).error = getString(R.string.required)
            } else if (   findViewById<EditText>(R.id.mobile).text.toString().trim() == "") {
                findViewById<EditText>(R.id.mobile).error = getString(R.string.required)
            } else if (findViewById<EditText>(R.id.mobile).text.toString().length < 10) {
                findViewById<EditText>(R.id.mobile).error = getString(R.string.required)
            } else {

                val intent=Intent(this,PaymentPage::class.java)

                intent.putExtra("gst_info","gst_yes")
                intent.putExtra("firm_name",findViewById<EditText>(R.id.firm_name).text.toString().trim())
                intent.putExtra("gst_no", findViewById<EditText>(R.id.gst_no).text.toString().trim())
                intent.putExtra("add1", findViewById<EditText>(R.id.add1).text.toString().trim())
                intent.putExtra("add2", findViewById<EditText>(R.id.add2).text.toString().trim())
                // The state is sent as its code from the states map, while the city is sent as the
                // name held in cityvalue.
                intent.putExtra("state", idz.toString().trim())
                intent.putExtra("city", cityvalue)
                intent.putExtra("pincode", findViewById<EditText>(R.id.pincode).text.toString().trim())
                intent.putExtra("email", findViewById<EditText>(R.id.email).text.toString().trim())
                intent.putExtra("mobile", findViewById<EditText>(R.id.mobile).text.toString().trim())
                intent.putExtra("total_price", values)
                startActivity(intent)



            }
        } else {
            // When there is no network, CommonFun.getConnectionCheck handles the offline case and
            // no field is validated.
            CommonFun.getConnectionCheck(this)
        }
    }


}
