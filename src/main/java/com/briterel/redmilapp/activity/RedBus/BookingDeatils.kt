/*
 * Shows a booking summary screen: four text extras fill the header views, and a JSON extra holding
 * a passenger list is parsed with Gson and fed to two vertical lists, one for prices and one for
 * passengers. Any exception while reading extras or building the lists is shown as a toast. The
 * back button is wired afterwards either way.
 */
package com.briterel.redmilapp.activity.RedBus

import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdaperPassengerDetails
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterPriceDetails
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger
import com.briterel.redmilapp.activity.all_class.BaseActivity
import kotlinx.android.synthetic.main.activity_booking_deatils.*

class BookingDeatils : BaseActivity() {
    var adapter: AdapterPriceDetails? = null
    var adaperPassengerDetails:AdaperPassengerDetails?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_deatils)
        try {
            // Calling toString() on a missing extra yields the text "null" rather than throwing,
            // so absent values appear literally in the views.
            var pickup_point =intent.getStringExtra("pickup_point").toString()
            var header = intent.getStringExtra("header").toString()
            var travel=intent.getStringExtra("travels").toString()
            var dest_point =intent.getStringExtra("dest_point").toString()
            pickup.text =pickup_point
            summary.text=header
            lower.text=travel
            this.dest_point.text =dest_point

            // The TypeToken keeps the generic list type at runtime, so Gson builds
            // ModelManagePassenger items instead of plain maps.
            var type = object : TypeToken<List<ModelManagePassenger>>() {}.type
            var modelPassengerinfo = Gson().fromJson<ArrayList<ModelManagePassenger>>(intent.getStringExtra("bookingDetails"),type)

            adapter = AdapterPriceDetails(this, modelPassengerinfo)
            var layoutManager1: RecyclerView.LayoutManager =
                    LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            recycler_price_details.layoutManager = layoutManager1
            recycler_price_details.adapter = adapter


            // Both adapters receive the same list instance.
            adaperPassengerDetails= AdaperPassengerDetails(this,modelPassengerinfo)
            var layoutManager2: RecyclerView.LayoutManager =
                    LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            recycler_passenger_details.layoutManager = layoutManager2
            recycler_passenger_details.adapter = adaperPassengerDetails

        }catch (e:Exception){
            Toast.makeText(this,""+e.message,Toast.LENGTH_SHORT).show()
        }
        // Set outside the try, so back still works when parsing fails.
        back.setOnClickListener {
            onBackPressed()
        }
    }
}
