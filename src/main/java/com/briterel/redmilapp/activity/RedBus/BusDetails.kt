/*
 * Builds a bus details screen from three JSON extras, each parsed with Gson into a typed list.
 * Boarding points and dropping points go into two vertical RecyclerViews, and cancellation policy
 * entries become rows of a table. Each section is filled only when its list is non-empty. All
 * three parses run before any section is built, so a failure in any parse skips every section. A
 * single catch shows any exception message as a toast, and the title and footer are set before
 * that block, so a failure does not affect them.
 */
package com.briterel.redmilapp.activity.RedBus

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterBoardibgDropping
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterDropping
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelCanPolicy
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.ContentValue
import kotlinx.android.synthetic.main.activity_bus_details.*

class BusDetails : BaseActivity() {
    var adapterbp:AdapterBoardibgDropping?=null
    var adapterdp:AdapterDropping?=null
    // Start empty and are replaced wholesale by the parsed lists in onCreate.
    var boarding_list = ArrayList<BoardingPoint>()
    var dropping_list = ArrayList<DestinationPoint>()
    // Reassigned for every policy entry, so it holds only the last row built.
    lateinit var row: TableRow
    var modelCanPolicy = ArrayList<ModelCanPolicy>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_details)
        mallname.setText(getString(R.string.bus_details1))
        // The first child of the content frame is the inflated layout root, which setupFooter
        // receives.
        val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(rootView)

           try {
               var type = object : TypeToken<List<BoardingPoint>>() {}.type
               boarding_list =
                       Gson().fromJson<ArrayList<BoardingPoint>>(intent.getStringExtra(ContentValue.boarding_point), type)

               var type1 = object : TypeToken<List<DestinationPoint>>() {}.type
               dropping_list =
                       Gson().fromJson<ArrayList<DestinationPoint>>(intent.getStringExtra(ContentValue.dropping_point), type1)

               var type2 = object : TypeToken<List<ModelCanPolicy>>() {}.type
               modelCanPolicy =
                       Gson().fromJson<ArrayList<ModelCanPolicy>>(intent.getStringExtra(ContentValue.can_pol), type2)

              //BOARDING POINT
               if (!boarding_list.isEmpty()) {
                   adapterbp = AdapterBoardibgDropping(
                           applicationContext, boarding_list)
                   var layoutManager: RecyclerView.LayoutManager =
                           LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
                   recycler_bppoint.layoutManager = layoutManager
                   recycler_bppoint.adapter = adapterbp

               }

            //DESTINATION POINT
               if(!dropping_list.isEmpty()){
                   adapterdp = AdapterDropping(
                           applicationContext, dropping_list)
                   var layoutManager: RecyclerView.LayoutManager =
                           LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
                   recycler_dppoint.layoutManager = layoutManager
                   recycler_dppoint.adapter = adapterdp
               }


             //CANCELLATION POLICY
               if(!modelCanPolicy.isEmpty()) {
                   // Each policy entry becomes one TableRow with two cells: the cancellation text
                   // on the left and the charge, right-aligned, on the right. For example, two
                   // entries add two rows to the table.
                   for (i in modelCanPolicy.indices) {
                       println("CANPOLICY " + modelCanPolicy.get(i).TextCancel)

                       row = TableRow(this)
                       val lp =
                               TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT)
                       row.layoutParams = lp
                       row.setBackgroundResource(R.drawable.cell_shape)
                       val rp =
                               TextView(this)
                       rp.text = modelCanPolicy.get(i).TextCancel
                       // Padding values are raw pixels, not dp, so the spacing looks smaller on
                       // denser screens.
                       rp.setPadding(15, 20, 10, 20)
                       // Only the text cell gets the cell_shape background in addition to the row;
                       // the charge cell is drawn over the row's background.
                       rp.setBackgroundResource(R.drawable.cell_shape)
                       rp.setTextColor(Color.parseColor("#000000"))

                       val cp =
                               TextView(this)

                       cp.text = modelCanPolicy.get(i).CancelCharges
                       cp.gravity = Gravity.RIGHT
                       cp.setTextColor(Color.parseColor("#000000"))
                       cp.setPadding(30, 20, 15, 20)

                       row.addView(rp)
                       row.addView(cp)
                       cancel_policy_bus.addView(row)
                   }
               }

           }catch (e : Exception){
               // Prefixing with an empty string makes a null message show as the text "null".
               Toast.makeText(this, ""+e.message, Toast.LENGTH_SHORT).show()
           }

    }


}
