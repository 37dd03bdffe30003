/*
 * Confirms a bus booking: reads the trip details and the selected seats from the launching intent,
 * shows a price list and one passenger form per seat, and adds up the fare. proceed_passenger
 * checks the passenger forms, pairs each seat with its passenger, signs the request and passes it
 * as JSON to the payment screen. Passenger entries are saved as JSON when the user goes back and
 * are read again at the next onCreate. The restore must run before the seat loop, because the loop
 * looks up earlier entries by seat name.
 */
package com.briterel.redmilapp.activity.RedBus

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterPassenger
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterPrice
import com.briterel.redmilapp.activity.RedBus.ModelBus.MainClass
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelPassengerinfo
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelSelectedBusInfo
import com.briterel.redmilapp.activity.RedBus.ModelBus.inventoryItems
import com.briterel.redmilapp.activity.RedBus.ModelBus.passenger
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.math.RoundingMode
import java.text.DecimalFormat

class ConfirmBooking : BaseActivity() {
    var adapter: AdapterPrice? = null
    var adapterPassenger: AdapterPassenger? = null

    var session_bus1: SessionBus?=null
    /**
     * Sum of each seat's total price, added up once in onCreate. It starts at 0.0 and is never
     * reset.
     */
    var total_price_tobe_paid = 0.0
    /**
     * Formatted total, shown on screen and passed on as the total_price extra.
     */
    var num:String?=null
    var userId:String?=null
    var modelSelectedBusInfo = ArrayList<ModelSelectedBusInfo>()
    var modelPassengerinfo = ArrayList<ModelPassengerinfo>()
    /**
     * Passenger rows read from saved JSON. They are used only as a lookup when modelPassengerinfo
     * is built.
     */
    var updatedPassengerinfo = ArrayList<ModelPassengerinfo>()

    var trip_id = ""
    var bpid = ""
    var dpid =""
    var travels = ""
    var vehicle_type = ""
    var arrivalTime = ""
    var departureTime = ""
    var doj = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_booking)
        val context = applicationContext
        session_bus1 = SessionBus(context)
        findViewById<TextView>(R.id.mallname).text = getString(R.string.confbook)

        // Has to come before the seat loop below, which reads updatedPassengerinfo.
        loadSavedPreferences();

        try {
            if (intent.extras != null) {
                val boarding_point = intent.getStringExtra(ContentValue.boarding_point)
                val dropping_point = intent.getStringExtra(ContentValue.dropping_point)
                // The TypeToken keeps the generic list type, so Gson can build a list of
                // ModelSelectedBusInfo rather than raw maps.
                val strQuotes = object : TypeToken<List<ModelSelectedBusInfo?>?>() {}.type

                // Calling toString on a missing extra gives the text "null", not an empty string.
                trip_id =intent.getStringExtra(ContentValue.trip_id).toString()
                travels = intent.getStringExtra(ContentValue.travels).toString()
                arrivalTime = intent.getStringExtra(ContentValue.arrivalTime).toString()
                departureTime = intent.getStringExtra(ContentValue.departureTime).toString()
                vehicle_type = intent.getStringExtra(ContentValue.vehicle_type).toString()
                bpid = intent.getStringExtra(ContentValue.bpid).toString()
                dpid = intent.getStringExtra(ContentValue.dpid).toString()
                val source = intent.getStringExtra(ContentValue.source)
                val destination = intent.getStringExtra(ContentValue.destination)
                intent.getStringExtra(ContentValue.arrdep)
                doj = intent.getStringExtra(ContentValue.doj).toString()
                findViewById<TextView>(R.id.summary).text = "${source} - ${destination}\n${departureTime
                } -> ${arrivalTime}"
                val vtype = intent.getStringExtra(ContentValue.travels_vehicle)
                findViewById<Button>(R.id.lower).text = vtype
                // The price array arrives as a JSON string and is parsed into one entry per
                // selected seat.
                modelSelectedBusInfo = Gson().fromJson(intent.getStringExtra(ContentValue.intent_price_arr), strQuotes)
                adapter = AdapterPrice(this, modelSelectedBusInfo)
                var verticalLayoutmanager =
                    LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.recycler_price)!!.layoutManager = verticalLayoutmanager
                findViewById<RecyclerView>(R.id.recycler_price)!!.adapter = adapter


                // Reuse previously entered passenger details for seats that are still selected
                for (obj in modelSelectedBusInfo) {
                    // Finds an earlier entry whose seatName matches this seat. That keeps details
                    // already typed in when the user comes back to this screen with the same
                    // seats.
                    var is_contain = false
                    for(up in updatedPassengerinfo){
                        if (up.seatName.equals(obj.getBus_name())) {
                            is_contain = true
                            // Clears the old validation message, so a restored row does not open
                            // showing an error.
                            up.setError = ""
                            modelPassengerinfo.add(up)
                            break
                        }
                    }
                    if(!is_contain){
                        // A seat with no saved entry gets empty fields, its seat name and a
                        // primary flag of "false".
                        modelPassengerinfo.add(ModelPassengerinfo("","","","","",obj.getBus_name().trim(),"false",""))
                    }
                    total_price_tobe_paid += obj.getTotal_price().toDouble()
                }

                adapterPassenger = AdapterPassenger(this, modelPassengerinfo)
                val verticalLayoutmanagerP =
                    LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.recycler_passenger)!!.layoutManager = verticalLayoutmanagerP
                findViewById<RecyclerView>(R.id.recycler_passenger)!!.adapter = adapterPassenger!!
                findViewById<TextView>(R.id.pickup).text = boarding_point
                findViewById<TextView>(R.id.dest_point).text = dropping_point
            } else {
                // finish only schedules the close. The lines after this branch still run and
                // format a total of 0.0.
                finish()
            }
            // With "#.##" and CEILING the total is rounded up to two decimals and trailing zeros
            // are dropped. For example, 1049.991 becomes "1050" and 499.5 stays "499.5".
            val df = DecimalFormat("#.##")
            df.roundingMode = RoundingMode.CEILING
            num=df.format(total_price_tobe_paid)
            findViewById<TextView>(R.id.proceed_pass).text = "₹ " + num + " /-"
            // Read from the default shared preferences under "username", or null if it is not
            // there. It is used as the key for the signature and placed in the request.
            userId = PreferenceManager.getDefaultSharedPreferences(this@ConfirmBooking).getString("username", null)

        } catch (e: Exception) {
            // Any failure during setup shows its message with a "confB" prefix. The screen stays
            // open with whatever had been filled in by then.
            Toast.makeText(this, "confB " + e.message, Toast.LENGTH_SHORT).show()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    /**
     * Checks each passenger in turn for name, gender, age, mobile, a mobile of exactly 10
     * characters after trimming, and email. Only the first failing field of the first failing
     * passenger is marked, and nothing is sent.
     */
    fun proceed_passenger(view: View){
        // Stop at the first passenger with a missing or invalid field
        var isError = false
        // i follows the row position, so notifyItemChanged redraws only the row that failed and
        // shows its error text.
        var i = 0
        for (obj in modelPassengerinfo) {
            if (modelPassengerinfo.get(i).name.trim().equals("")) {
                modelPassengerinfo.get(i).setError = "Name is Required"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            } else if (modelPassengerinfo.get(i).gender.trim().equals("")) {
                modelPassengerinfo.get(i).setError = "Gender is Required"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            } else if (modelPassengerinfo.get(i).age.trim().equals("")) {
                modelPassengerinfo.get(i).setError = "Age is Required"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            } else if (modelPassengerinfo.get(i).mobile.trim().equals("")) {
                modelPassengerinfo.get(i).setError = "Mobile number is Required"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            } else if (modelPassengerinfo.get(i).mobile.trim().length != 10) {
                modelPassengerinfo.get(i).setError = "Invalid Mobile Number"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            } else if (modelPassengerinfo.get(i).email.trim().equals("")) {
                modelPassengerinfo.get(i).setError = "Email is Required"
                adapterPassenger?.notifyItemChanged(i)
                isError = true
                break
            }
            ++i
        }
        if (!isError) {
            // The source id, destination id and journey date come from the SessionBus map. A
            // missing key gives null.
            val data = session_bus1!!.busDetails
            val bus_source_id = data["bus_source_id"]
            val bus_detination_id = data["bus_destination_id"]
            val bus_doj = data["bus_journey_date"]

            val listinventoryItems=ArrayList<inventoryItems>()
            lateinit var passenger:passenger
            // Builds one inventory item per selected seat, with its fare details and the passenger
            // whose seatName matches that seat.
            for (obj in modelSelectedBusInfo) {
                for (obj22 in modelPassengerinfo) {
                    if(obj22.seatName.equals(obj.getBus_name())){
                        passenger=com.briterel.redmilapp.activity.RedBus.ModelBus.passenger(obj22.age,obj22.email,obj22.gender,obj22.mobile,obj22.name,obj22.primary)
                        break
                    }
                }
                val inventoryItems1 =com.briterel.redmilapp.activity.RedBus.ModelBus.inventoryItems(obj.getFare(),obj.getBase_fare(),obj.getLadiesSeat(),obj.getBus_name(),passenger,obj.getBus_op_gst())
                listinventoryItems.add(inventoryItems1)
            }

            // The signed text joins the ids with "|" in the order trip, boarding point, dropping
            // point, destination, source. For example, trip T1, boarding 2, dropping 3,
            // destination 40 and source 10 give "T1|2|3|40|10".
            val signature=MyUtils.encryption(
                "SeatSellerBooking",trip_id+"|"+bpid+"|"+dpid+"|"+bus_detination_id+"|"+bus_source_id,userId)

            // The arguments are positional. The payment mode is always "Cash Wallet", and the
            // empty strings fill fields this screen does not collect.
            val mainClass=MainClass(trip_id,bpid,dpid,bus_detination_id,"Cash Wallet",userId,bus_doj,"","",bus_source_id,"","",signature,listinventoryItems)
            val mainData = Gson().toJson(mainClass)
            val intent = Intent(this, OrderBrandingPayment::class.java)
            intent.putExtra("pay_type", ContentValue.redBus)
            intent.putExtra("data", mainData.toString())
            // The payment screen receives the rounded total text, not the raw double.
            intent.putExtra("total_price", num.toString())
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Saves the passenger entries before leaving, so the next visit to this screen can fill
        // them in again.
        saveData()
        super.onBackPressed()
    }

    private fun savePreferences(creat_seats: String) {
        SesPassengerData(applicationContext).createSelectedSeat(creat_seats)
    }

    fun saveData() {
        // The whole passenger list is stored, including any error text. The restore step in
        // onCreate clears that text.
        val jsonSeats = Gson().toJson(modelPassengerinfo)
        savePreferences(jsonSeats)
    }

    private fun loadSavedPreferences() {

        var sesinfo = SesPassengerData(applicationContext)
        val data = sesinfo.selectedSeats

        val create_seats = data["create_seats"]

        // Skips the restore when nothing was saved, when an empty string was saved or when the
        // text "null" was saved.
        if (create_seats != null && create_seats != "" && create_seats != "null") {
            val strQuotes = object : TypeToken<List<ModelPassengerinfo?>?>() {}.type
            updatedPassengerinfo = Gson().fromJson(create_seats,strQuotes)
        }
    }
}
