/*
 * A filter screen where the user toggles bus-type, departure-window and arrival-window options,
 * with earlier choices restored from SessionBus and saved back as JSON. onCreate resets every
 * option's tag to "0" and wires the click handlers through all_filter, then parses the stored JSON
 * strings, adds the saved values to the three lists and marks matching options with tag "1" and
 * the selected colour. Each click flips one option's tag and background and adds or removes its
 * label in the matching list, so tags and lists must change together. applyFilteration writes the
 * three lists into the session and closes the screen, while the remaining three handlers open
 * BusFilter2 with a value passed in by the launching intent.
 */
package com.briterel.redmilapp.activity.RedBus

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity

class BusFilter : BaseActivity() {
    /**
     * Created in onCreate and dereferenced with !! afterwards, so it must be set before
     * applyFilteration runs.
     */
    var session: SessionBus? = null
    /**
     * Selected departure windows as plain label strings, compared by exact text, e.g. "06:00 -
     * 12:00"; filled first from the stored JSON and then by the departure toggles.
     */
    var arrayList_deaprture: ArrayList<String> = ArrayList()
    /**
     * Selected arrival windows, held the same way as the departure list and changed only by the
     * four arrival toggles.
     */
    var arrayList_arrival: ArrayList<String> = ArrayList()
    /**
     * Selected bus types wrapped in ModelFilterClass; it is lateinit, so it must be assigned
     * before the restore block or any bus-type click touches it.
     */
    lateinit var arrayList_bustype: MutableList<ModelFilterClass>
    /**
     * Values taken from the "bp", "dp" and "bus_op" intent extras; each is null if the launcher
     * omitted it, and each is forwarded unchanged as the "type" extra to BusFilter2.
     */
    var bp: String? = null
    var dp: String? = null
    var bus_operator: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_filter)
        findViewById<TextView>(R.id.mallname).setText(getString(R.string.more_filter))
        // Hands setupFooter the first child of the content frame, which is the root view inflated
        // from activity_bus_filter.
        setupFooter(
                        (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
                    )
        session = SessionBus(applicationContext)
        // Must be assigned before all_filter and the restore block, both of which use this list.
        arrayList_bustype = ArrayList()
        // Has to run before the restore below: it sets every tag to "0", so calling it afterwards
        // would wipe the "1" tags that mark restored selections.
        all_filter()
        val filterData = session!!.filterData
        val busText = filterData.get("bus_type")
        val busDepartureText = filterData.get("bus_departure")
        val busarrivalText = filterData.get("bus_arrival")
        var gson = Gson()
        // Only a non-empty stored string is parsed. A list saved empty arrives as "[]", which
        // passes this check and parses to an empty list.
        if (busText.toString().length != 0) {
            val gson = Gson()
            // The TypeToken keeps the generic element type so that Gson builds ModelFilterClass
            // objects rather than generic maps.
            val type2 = object : TypeToken<ArrayList<ModelFilterClass?>?>() {}.type
            val data: ArrayList<ModelFilterClass> = gson.fromJson(busText, type2)
            arrayList_bustype.addAll(data)
            System.out.println("NEW BUS TYPE " + arrayList_bustype)
            // For each restored entry whose data matches one of four labels, ignoring case, the
            // matching option is tagged "1" and coloured. For example, a saved entry "sleeper"
            // lights the sleeper option, and an entry matching none of the labels stays in the
            // list but lights nothing.
            for (i in arrayList_bustype.indices) {
                if (arrayList_bustype.get(i).data != null && arrayList_bustype.get(i).data.equals("Seater", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.seater).setTag("1")
                    findViewById<LinearLayout>(R.id.seater).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                }
                if (arrayList_bustype.get(i).data != null && arrayList_bustype.get(i).data.equals("Sleeper", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.sleeper).setTag("1")
                    findViewById<LinearLayout>(R.id.sleeper).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                }
                if (arrayList_bustype.get(i).data != null && arrayList_bustype.get(i).data.equals("AC", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.ac).setTag("1")
                    findViewById<LinearLayout>(R.id.ac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                }
                if (arrayList_bustype.get(i).data != null && arrayList_bustype.get(i).data.equals("Non-AC", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.nonac).setTag("1")
                    findViewById<LinearLayout>(R.id.nonac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                }
            }
        }

        // Departure values are matched by exact string against four fixed windows. Every saved
        // string goes into the list, including any that matches no option, and it is written back
        // on the next apply.
        if (busDepartureText.toString().length != 0) {
            val type2 = object : TypeToken<ArrayList<String>>() {}.type
            val data: ArrayList<String> = gson.fromJson(busDepartureText, type2)
            arrayList_deaprture.addAll(data)
            System.out.println("NEW BUS DEPT $data")
            // These literals must equal the trimmed label texts that the departure toggles add, or
            // a restored window would not light its option, and a later click would add a second,
            // differently spelled entry.
            if (arrayList_deaprture.contains("00:00 - 06:00")) {
                findViewById<LinearLayout>(R.id.gud_mor).setTag("1")
                findViewById<LinearLayout>(R.id.gud_mor).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_deaprture.contains("06:00 - 12:00")) {
                findViewById<LinearLayout>(R.id.gud_morning).setTag("1")
                findViewById<LinearLayout>(R.id.gud_morning).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_deaprture.contains("12:00 - 18:00")) {
                findViewById<LinearLayout>(R.id.gud_after).setTag("1")
                findViewById<LinearLayout>(R.id.gud_after).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_deaprture.contains("18:00 - 24:00")) {
                findViewById<LinearLayout>(R.id.gud_night).setTag("1")
                findViewById<LinearLayout>(R.id.gud_night).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
        }
        // Arrival restore reuses the Gson instance declared above and follows the same
        // exact-string rule as departures, with the bus_morn_arr, arr_morning, arr_after and
        // arr_night options.
        if (busarrivalText.toString().length != 0) {
            val type2 = object : TypeToken<ArrayList<String>>() {}.type
            val data: ArrayList<String> = gson.fromJson(busarrivalText, type2)
            arrayList_arrival.addAll(data)
            if (arrayList_arrival.contains("00:00 - 06:00")) {
                findViewById<LinearLayout>(R.id.bus_morn_arr).setTag("1")
                findViewById<LinearLayout>(R.id.bus_morn_arr).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_arrival.contains("06:00 - 12:00")) {
                findViewById<LinearLayout>(R.id.arr_morning).setTag("1")
                findViewById<LinearLayout>(R.id.arr_morning).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_arrival.contains("12:00 - 18:00")) {
                findViewById<LinearLayout>(R.id.arr_after).setTag("1")
                findViewById<LinearLayout>(R.id.arr_after).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
            if (arrayList_arrival.contains("18:00 - 24:00")) {
                findViewById<LinearLayout>(R.id.arr_night).setTag("1")
                findViewById<LinearLayout>(R.id.arr_night).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
            }
        }

        // The extras are read after the restore; they are not used until one of the BusFilter2
        // launch handlers runs.
        bp = getIntent().getStringExtra("bp")
        dp = getIntent().getStringExtra("dp")
        bus_operator = getIntent().getStringExtra("bus_op")
    }

    // Tag "1" marks a selected filter option, "0" an unselected one.
    private fun all_filter() {
        // Marks all twelve options unselected; each click handler below decides its branch only
        // from this tag, so a view without a "0" or "1" tag would count as unselected.
        findViewById<LinearLayout>(R.id.gud_mor).setTag("0")
        findViewById<LinearLayout>(R.id.gud_morning).setTag("0")
        findViewById<LinearLayout>(R.id.gud_after).setTag("0")
        findViewById<LinearLayout>(R.id.gud_night).setTag("0")
        findViewById<LinearLayout>(R.id.seater).setTag("0")
        findViewById<LinearLayout>(R.id.sleeper).setTag("0")
        findViewById<LinearLayout>(R.id.ac).setTag("0")
        findViewById<LinearLayout>(R.id.nonac).setTag("0")
        findViewById<LinearLayout>(R.id.bus_morn_arr).setTag("0")
        findViewById<LinearLayout>(R.id.arr_morning).setTag("0")
        findViewById<LinearLayout>(R.id.arr_after).setTag("0")
        findViewById<LinearLayout>(R.id.arr_night).setTag("0")


        // Departure toggle pattern: tag "1" means the option is selected, so a click clears it,
        // paints it plain white and removes the label from the departure list; otherwise it
        // selects it and appends the label. remove drops only the first equal entry.
        findViewById<LinearLayout>(R.id.gud_mor).setOnClickListener(View.OnClickListener {
            if ((findViewById<LinearLayout>(R.id.gud_mor).tag == "1")) {
                findViewById<LinearLayout>(R.id.gud_mor).tag = "0"
                findViewById<LinearLayout>(R.id.gud_mor).setBackgroundColor(Color.parseColor("#FFFFFF"))
                // The list stores the trimmed TextView text, so the label shown on screen is
                // exactly the string that gets saved and later matched on restore.
                arrayList_deaprture.remove(findViewById<TextView>(R.id.text_morn).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.gud_mor).tag = "1"
                findViewById<LinearLayout>(R.id.gud_mor).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_deaprture.add(findViewById<TextView>(R.id.text_morn).text.toString().trim())
            }
        })

        // Same toggle for the second departure window; its label comes from text_morning.
        findViewById<LinearLayout>(R.id.gud_morning).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.gud_morning).tag == "1") {
                findViewById<LinearLayout>(R.id.gud_morning).tag = "0"
                findViewById<LinearLayout>(R.id.gud_morning).setBackgroundColor(Color.parseColor("#FFFFFF"))
                arrayList_deaprture.remove(findViewById<TextView>(R.id.text_morning).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.gud_morning).tag = "1"
                findViewById<LinearLayout>(R.id.gud_morning).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_deaprture.add(findViewById<TextView>(R.id.text_morning).text.toString().trim())
            }
        })
        // Same toggle for the third departure window; its label comes from text_after.
        findViewById<LinearLayout>(R.id.gud_after).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.gud_after).tag == "1") {
                findViewById<LinearLayout>(R.id.gud_after).tag = "0"
                findViewById<LinearLayout>(R.id.gud_after).setBackgroundColor(Color.parseColor("#FFFFFF"))
                arrayList_deaprture.remove(findViewById<TextView>(R.id.text_after).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.gud_after).tag = "1"
                findViewById<LinearLayout>(R.id.gud_after).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_deaprture.add(findViewById<TextView>(R.id.text_after).text.toString().trim())
            }
        })
        // Same toggle for the last departure window; its label comes from text_night.
        findViewById<LinearLayout>(R.id.gud_night).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.gud_night).tag == "1") {
                findViewById<LinearLayout>(R.id.gud_night).tag = "0"
                findViewById<LinearLayout>(R.id.gud_night).setBackgroundColor(Color.parseColor("#FFFFFF"))
                arrayList_deaprture.remove(findViewById<TextView>(R.id.text_night).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.gud_night).tag = "1"
                findViewById<LinearLayout>(R.id.gud_night).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_deaprture.add(findViewById<TextView>(R.id.text_night).text.toString().trim())
            }
        })
        // Bus-type toggles wrap the label in a new ModelFilterClass and clear the background with
        // the color_selected_white resource instead of a literal white.
        findViewById<LinearLayout>(R.id.seater).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.seater).tag == "1") {
                findViewById<LinearLayout>(R.id.seater).tag = "0"
                findViewById<LinearLayout>(R.id.seater).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                // ArrayList.remove finds an entry through equals, so this new instance removes a
                // stored one only if ModelFilterClass equality compares the label value.
                arrayList_bustype.remove(ModelFilterClass(findViewById<TextView>(R.id.txt_seater).text.toString().trim()))
            } else {
                findViewById<LinearLayout>(R.id.seater).tag = "1"
                findViewById<LinearLayout>(R.id.seater).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_bustype.add(ModelFilterClass(findViewById<TextView>(R.id.txt_seater).text.toString().trim()))
            }
        })
        // Same bus-type toggle for the sleeper option, using the txt_sleeper label.
        findViewById<LinearLayout>(R.id.sleeper).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.sleeper).tag == "1") {
                findViewById<LinearLayout>(R.id.sleeper).tag = "0"
                findViewById<LinearLayout>(R.id.sleeper).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_bustype.remove(ModelFilterClass(findViewById<TextView>(R.id.txt_sleeper).text.toString().trim()))
            } else {
                findViewById<LinearLayout>(R.id.sleeper).tag = "1"
                findViewById<LinearLayout>(R.id.sleeper).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_bustype.add(ModelFilterClass(findViewById<TextView>(R.id.txt_sleeper).text.toString().trim()))
            }
        })
        // Same bus-type toggle for the AC option, using the txt_ac label.
        findViewById<LinearLayout>(R.id.ac).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.ac).tag == "1") {
                findViewById<LinearLayout>(R.id.ac).tag = "0"
                findViewById<LinearLayout>(R.id.ac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_bustype.remove(ModelFilterClass(findViewById<TextView>(R.id.txt_ac).text.toString().trim()))
            } else {
                findViewById<LinearLayout>(R.id.ac).tag = "1"
                findViewById<LinearLayout>(R.id.ac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_bustype.add(ModelFilterClass(findViewById<TextView>(R.id.txt_ac).text.toString().trim()))
            }
        })
        // Same bus-type toggle for the non-AC option, using the txt_nonac label.
        findViewById<LinearLayout>(R.id.nonac).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.nonac).tag == "1") {
                findViewById<LinearLayout>(R.id.nonac).tag = "0"
                findViewById<LinearLayout>(R.id.nonac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_bustype.remove(ModelFilterClass(findViewById<TextView>(R.id.txt_nonac).text.toString().trim()))
            } else {
                findViewById<LinearLayout>(R.id.nonac).tag = "1"
                findViewById<LinearLayout>(R.id.nonac).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_bustype.add(ModelFilterClass(findViewById<TextView>(R.id.txt_nonac).text.toString().trim()))
            }
        })
        // Arrival toggles follow the departure pattern but add to and remove from the arrival
        // list, and they clear with color_selected_white.
        findViewById<LinearLayout>(R.id.bus_morn_arr).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.bus_morn_arr).tag == "1") {
                findViewById<LinearLayout>(R.id.bus_morn_arr).tag = "0"
                findViewById<LinearLayout>(R.id.bus_morn_arr).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_arrival.remove(findViewById<TextView>(R.id.txt_arr_morn).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.bus_morn_arr).tag = "1"
                findViewById<LinearLayout>(R.id.bus_morn_arr).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_arrival.add(findViewById<TextView>(R.id.txt_arr_morn).text.toString().trim())
            }
        })
        // Same arrival toggle for the second window, using the txt_morning_arr label.
        findViewById<LinearLayout>(R.id.arr_morning).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.arr_morning).tag == "1") {
                findViewById<LinearLayout>(R.id.arr_morning).tag = "0"
                findViewById<LinearLayout>(R.id.arr_morning).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_arrival.remove(findViewById<TextView>(R.id.txt_morning_arr).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.arr_morning).tag = "1"
                findViewById<LinearLayout>(R.id.arr_morning).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_arrival.add(findViewById<TextView>(R.id.txt_morning_arr).text.toString().trim())
            }
        })
        // Same arrival toggle for the third window, using the txt_after_arr label.
        findViewById<LinearLayout>(R.id.arr_after).setOnClickListener(View.OnClickListener {
            if (findViewById<LinearLayout>(R.id.arr_after).tag == "1") {
                findViewById<LinearLayout>(R.id.arr_after).tag = "0"
                findViewById<LinearLayout>(R.id.arr_after).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_arrival.remove(findViewById<TextView>(R.id.txt_after_arr).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.arr_after).tag = "1"
                findViewById<LinearLayout>(R.id.arr_after).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_arrival.add(findViewById<TextView>(R.id.txt_after_arr).text.toString().trim())
            }
        })
        // Same arrival toggle for the last window, using the txt_arr_night label.
        findViewById<LinearLayout>(R.id.arr_night).setOnClickListener(View.OnClickListener {
            if ((findViewById<LinearLayout>(R.id.arr_night)).tag == "1") {
                findViewById<LinearLayout>(R.id.arr_night).tag = "0"
                findViewById<LinearLayout>(R.id.arr_night).setBackgroundColor(Color.parseColor(getString(R.string.color_selected_white)))
                arrayList_arrival.remove(findViewById<TextView>(R.id.txt_arr_night).text.toString().trim())
            } else {
                findViewById<LinearLayout>(R.id.arr_night).tag = "1"
                findViewById<LinearLayout>(R.id.arr_night).setBackgroundColor(Color.parseColor(getString(R.string.color_selected)))
                arrayList_arrival.add(findViewById<TextView>(R.id.txt_arr_night).text.toString().trim())
            }
        })
    }

    /**
     * Saves the current selections. Each list is serialized to JSON whether or not anything is
     * selected; an empty list becomes "[]", which the next onCreate parses back to an empty list.
     */
    fun applyFilteration(view: View) {
        println("EXISTING BUS TYPE $arrayList_bustype")
        val gson = Gson()
        val bus_type = gson.toJson(arrayList_bustype)
        val bus_deaprture = gson.toJson(arrayList_deaprture)
        val bus_arrival = gson.toJson(arrayList_arrival)
        // Arguments go in the order bus type, departure, arrival; swapping them would restore
        // values into the wrong lists on the next visit.
        session!!.createFilterData(bus_type, bus_deaprture, bus_arrival)
        // Reads the stored values back and parses them only to print them; nothing below depends
        // on the parsed results.
        val filterData = session!!.filterData
        val busText = filterData.get("bus_type")
        val busDepartureText = filterData.get("bus_departure")
        println("BUS TYPE $busText")
        println("BUS DEPARTURE $busDepartureText")
        val type2 = object : TypeToken<ArrayList<ModelFilterClass?>?>() {}.type
        var data: ArrayList<ModelFilterClass?>? = gson.fromJson(busText, type2)
        println("NEW BUS TYPE $data")
        val type3 = object : TypeToken<ArrayList<String>>() {}.type
        var data1: ArrayList<String>? = gson.fromJson(busDepartureText, type3)
        println("NEW BUS DEPT $data1")
        // Closes the screen without setting a result, so a caller sees the new filters only by
        // reading the session again.
        finish()
    }

    /**
     * Opens BusFilter2 with the stored bp value as "type" and a fixed display name; bp may be null
     * if the launcher did not pass it.
     */
    fun boarding_point(view: View) {
        startActivity(
            Intent(this, BusFilter2::class.java).putExtra("type", bp).putExtra("name", "Boarding Point")
        )
    }

    /**
     * Same launch with dp and the dropping-point name.
     */
    fun droping_point(view: View) {
        startActivity(
            Intent(this, BusFilter2::class.java).putExtra("type", dp).putExtra("name", "Dropping Point")
        )
    }

    /**
     * Same launch with bus_operator and the bus-operator name.
     */
    fun busOperator(view: View) {
        startActivity(
            Intent(this, BusFilter2::class.java).putExtra("type", bus_operator).putExtra("name", "Bus Operator")
        )
    }
}
