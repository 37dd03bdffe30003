/*
 * Lets the user pick a hotel destination, either from a fixed list of popular cities or from a
 * server search that returns cities, locations and hotels, each shown in its own RecyclerView
 * section. Typing in the search box hides every server section and shows the popular list only
 * while the box is empty. searchBtnClick hands the trimmed text to Search1, which posts a Volley
 * request and fills the sections from the parsed SearchModel. Each adapter reports a pick through
 * clickDestination, which stores it in SessionManager and returns to HotelHomeScreen. The request
 * queue is created lazily on the first search and stopped in onDestroy.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchCity
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchHotels
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchLocation
import com.briterel.redmilapp.activity.OYO.ModelOYO.SearchModel
import com.briterel.redmilapp.activity.OYO.OYOAdapter.CustomCityadapter
import com.briterel.redmilapp.activity.OYO.OYOAdapter.CustomHotelAdapter
import com.briterel.redmilapp.activity.OYO.OYOAdapter.CustomLocationAdapter
import com.briterel.redmilapp.activity.OYO.OYOAdapter.StaticCityAdapter
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickDestination
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.lang.reflect.Type

class DestinationSelection : BaseActivity(), OnClickDestination {
    lateinit var locationAdapter: CustomLocationAdapter
    var mainlocation: ArrayList<SearchLocation> = ArrayList()
    lateinit var cityAdapter: CustomCityadapter
    var mainhotels: ArrayList<SearchHotels> = ArrayList()
    var maincities: ArrayList<SearchCity> = ArrayList()

    lateinit var hotelAdapter: CustomHotelAdapter
    /**
     * Recomputed on every search from the stored token and userId.
     */
    var finalToken: String? = null
    var userId: String? = null
    /**
     * Created on the first search and reused after that; onDestroy stops it and clears it.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * Set in onCreate; clickDestination relies on it being non-null.
     */
    var session: SessionManager? = null

    lateinit var dataArray: Array<String>
    lateinit var staticcityAdapter: StaticCityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_destination_selection)
        findViewById<TextView>(R.id.mallname).setText(R.string.hotel_booking)

        val root = findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = root.getChildAt(0) as ViewGroup
        setupFooter(rootView)


        // Comes from the default preferences key "username" and may be null; it feeds both the
        // token and the checksum.
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)
        session = SessionManager(applicationContext)

        // The entries of R.array.cities_array back the popular-city list, which is visible when
        // the screen opens.
        dataArray = resources.getStringArray(R.array.cities_array);
        findViewById<RecyclerView>(R.id.recycler_city).layoutManager = LinearLayoutManager(this)
        staticcityAdapter = StaticCityAdapter(this, dataArray, this)
        findViewById<RecyclerView>(R.id.recycler_city).adapter = staticcityAdapter
        findViewById<LinearLayout>(R.id.popular_linear).visibility = View.VISIBLE

        findViewById<EditText>(R.id.search_edit1).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Any edit hides the server result sections, so results from an earlier search
            // disappear until the next search. Emptying the box brings the popular list back.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                findViewById<LinearLayout>(R.id.server_city).visibility = View.GONE


                if (s.toString().isEmpty()) {
                    findViewById<LinearLayout>(R.id.popular_linear).visibility =
                        View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.popular_linear).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.server_city).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.server_location).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.server_hotel).visibility = View.GONE


                }


            }

            override fun afterTextChanged(s: Editable) {
            }
        })



        // The back icon goes to HotelHomeScreen and closes this screen, the same as onBackPressed.
        findViewById<ImageView>(R.id.back).setOnClickListener {
                val intent = Intent(this@DestinationSelection, HotelHomeScreen::class.java)
                startActivity(intent)
            finish()
            }


    }

    /**
     * Shows a progress dialog first. The success, parse-error and network-error paths each hide it
     * again.
     */
    private fun Search1(search1: String) {
        showProgressDialog(getString (R.string.loading))
        try {
            // Reuses the stored queue, or creates one and keeps it for later searches.
            val queue1 = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }
            val params: MutableMap<String, String?> = HashMap()
            val sh = SharedPrefHelper(this)
            // MyUtils.token combines the stored "token" value with userId.
            val token = sh.getString("token", null)
            finalToken = MyUtils.token(userId, token)
            params["Userid"] = userId
            params["Token"] = finalToken
            params["search"] = search1
            params["countryCode"] = "IN"
            // The checksum covers the method name, the search text joined with the country code
            // (for example "goa|IN"), and userId.
            params["checksum"] = MyUtils.encryption("OYOGetHotelsSearch", "$search1|IN", userId)

            val url = "https://api.bookingportal.example/api/OYOGetHotelsSearch"
            // The params map becomes the JSON body of the POST request.
            val parameters = JSONObject(params)
            val stringRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    parameters,
                    Response.Listener { response ->
                        try {
                            // These lists are cleared on every response, whatever the status.
                            maincities.clear()
                            mainlocation.clear()
                            mainhotels.clear()
                            JSONObject(response.toString())
                            val gson = GsonBuilder().create()
                            val type: Type = object : TypeToken<SearchModel>() {}.type
                            // Gson maps the whole response body onto SearchModel through the
                            // TypeToken type.
                            val myModel: SearchModel = gson.fromJson(response.toString(), type)
                            println(myModel)
                            // Only a status matching ContentValue.successful updates the sections.
                            // Any other status shows the server's Message and leaves the sections
                            // as they were.
                            if (myModel.Statuscode.equals(ContentValue.successful)) {
                                val cities = myModel.Cities
                                val locations = myModel.Locations
                                val hotels = myModel.Hotels


                                // A section is shown only when its list is non-empty, and each
                                // response builds a new layout manager and adapter for it. Every
                                // adapter gets this activity as its OnClickDestination.
                                if (cities.isNotEmpty()) {
                                    findViewById<LinearLayout>(R.id.server_city).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler_cities).layoutManager =
                                        LinearLayoutManager(this)
                                    // Cities are deduplicated by name before display, so [Goa,
                                    // Goa, Pune] shows as [Goa, Pune]. The cast holds because
                                    // getAllUniqueEnemies builds an ArrayList.
                                    cityAdapter = CustomCityadapter(this, getAllUniqueEnemies(cities) as ArrayList<SearchCity>, this)
                                    findViewById<RecyclerView>(R.id.recycler_cities).adapter = cityAdapter

                                } else {
                                    findViewById<LinearLayout>(R.id.server_city).visibility =
                                        View.GONE
                                }
                                if (locations.isNotEmpty()) {
                                    findViewById<LinearLayout>(R.id.server_location).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler_location1).layoutManager =
                                        LinearLayoutManager(this)
                                    // Locations and hotels are copied into new ArrayLists for
                                    // their adapters.
                                    locationAdapter =
                                        CustomLocationAdapter(this, ArrayList(locations), this)
                                    findViewById<RecyclerView>(R.id.recycler_location1).adapter =
                                        locationAdapter
                                } else {
                                    findViewById<LinearLayout>(R.id.server_location).visibility =
                                        View.GONE
                                }

                                if (hotels.isNotEmpty()) {
                                    findViewById<LinearLayout>(R.id.server_hotel).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler_hotel1).layoutManager =
                                        LinearLayoutManager(this)
                                    hotelAdapter = CustomHotelAdapter(this, ArrayList(hotels), this)
                                    findViewById<RecyclerView>(R.id.recycler_hotel1).adapter =
                                        hotelAdapter

                                } else {
                                    findViewById<LinearLayout>(R.id.server_hotel).visibility =
                                        View.GONE
                                }


                            } else {
                                Toast.makeText(this, myModel.Message, Toast.LENGTH_LONG)
                                    .show()
                            }
                            hideProgressDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            hideProgressDialog()
                            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        }

                    },
                    Response.ErrorListener {
                        hideProgressDialog()
                    }) {
                }
            queue1.add(stringRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun searchBtnClick(view: View) {

        val  getEdit1 = findViewById<EditText>(R.id.search_edit1).text.toString()
        // Input made of spaces only counts as empty and shows a toast instead of searching.
        if ((getEdit1.trim().toString().length == 0)) {
            Toast.makeText(this, "Please input in search box", Toast.LENGTH_SHORT)
                .show()

        } else {
            val searchKey = findViewById<EditText>(R.id.search_edit1).getText().toString()
            Search1(searchKey.trim())

        }

    }


    /**
     * Adapters call this with the picked item's type, value, hotel id and city name. The session
     * stores them in the order hotel_id, searchtype, searchval, city_name, and then
     * HotelHomeScreen opens in place of this screen.
     */
    override fun clickDestination(
        searchtype: String,
        searchval: String,
        hotel_id: String,
        city_name:String
    ) {
        System.out.println("$searchtype | $searchval | $hotel_id")
        session!!.createLoginSession(hotel_id, searchtype, searchval,city_name)
        val intent = Intent(this@DestinationSelection, HotelHomeScreen::class.java)
        startActivity(intent)
        finish()

    }

    /**
     * Back always leads to HotelHomeScreen and closes this screen rather than only returning to
     * the previous one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, HotelHomeScreen::class.java)
        startActivity(intent)
        finish()

    }

    /**
     * The queue is stopped and nulled before super.onDestroy.
     */
    override fun onDestroy() {
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    // Keeps only the first entry for each city name
    private fun getAllUniqueEnemies(enemies: List<SearchCity>): List<SearchCity> {
        val uniqueEnemies = ArrayList<SearchCity>()

        val usernames = ArrayList<String?>()

        // A linear `contains` on the seen-names list keeps the input order, so each name keeps its
        // first occurrence. A null City also counts as a name, so only the first entry without a
        // city is kept.
        for (searchCity in enemies) {
            if (!usernames.contains(searchCity.City)) {

                usernames.add(searchCity.City)

                uniqueEnemies.add(searchCity)
            }
        }
        return uniqueEnemies
    }
}
