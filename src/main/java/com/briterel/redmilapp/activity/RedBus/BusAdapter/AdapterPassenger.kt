/*
 * Shows one editable form for each entry of a passenger list in a RecyclerView and keeps that list
 * current as the user types. Each bind fills the row from its ModelPassengerinfo. It then attaches
 * text watchers and a gender listener that write the trimmed input straight back into the same
 * entry, so the caller reads the entered details from the list it passed in. The first entry is
 * flagged primary and headed as the main passenger. Later entries are headed as co-passengers, and
 * every heading includes the seat name.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelPassengerinfo

/**
 * passenger_info is shared with the caller and changed in place, both by binding and by the
 * listeners below; each row indexes into it by adapter position.
 */
class AdapterPassenger(var context: Context?, var passenger_info: ArrayList<ModelPassengerinfo>) : RecyclerView.Adapter<AdapterPassenger.MyViewHolder>() {
    private var lastCheckedRB: RadioButton? = null
    inner class MyViewHolder@RequiresApi(Build.VERSION_CODES.KITKAT) constructor(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val pass_name: EditText
        val pass_gender: RadioGroup
        val male: RadioButton
        val female: RadioButton
        val pass_mob: EditText
        val pass_age: EditText
        val pass_email: EditText
        val passengerseat: TextView
        val bus_pass_error: TextView
        /**
         * These are the watchers last attached to this row's fields, kept so the next bind can
         * detach them before attaching new ones.
         */
        var nameWatcher: TextWatcher? = null
        var ageWatcher: TextWatcher? = null
        var mobWatcher: TextWatcher? = null
        var emailWatcher: TextWatcher? = null

        init {
            pass_name = itemView.findViewById(R.id.pass_name)
            pass_gender = itemView.findViewById(R.id.pass_gender)
            male = itemView.findViewById(R.id.male)
            female = itemView.findViewById(R.id.female)
            pass_mob = itemView.findViewById(R.id.pass_mob)
            pass_age = itemView.findViewById(R.id.pass_age)
            pass_email = itemView.findViewById(R.id.pass_email)
            passengerseat = itemView.findViewById(R.id.passengerseat)
            bus_pass_error = itemView.findViewById(R.id.bus_pass_error)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_bus_passenger, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return passenger_info.size
    }


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // Binding position 0 sets the first entry's primary flag to the text "true"; other
            // positions leave their flag untouched.
            if (position == 0) {
                passenger_info[0].primary = "true"
                holder.passengerseat.setText(context?.resources!!.getString(R.string.passenger_details) +
                        " (" + passenger_info[position].seatName + ")") }
            else {
                holder.passengerseat.setText(
                    context?.resources!!.getString(R.string.copassenger_details) +
                            " (" + passenger_info[position].seatName + ")") }

            // Old watchers are removed before setText because setText fires onTextChanged, and a
            // watcher left from an earlier bind would copy this entry's values into whichever
            // entry it captured.
            holder.nameWatcher?.let { holder.pass_name.removeTextChangedListener(it) }
            holder.ageWatcher?.let { holder.pass_age.removeTextChangedListener(it) }
            holder.mobWatcher?.let { holder.pass_mob.removeTextChangedListener(it) }
            holder.emailWatcher?.let { holder.pass_email.removeTextChangedListener(it) }
            holder.pass_name.setText(passenger_info[position].name)
            holder.pass_mob.setText(passenger_info[position].mobile)
            holder.pass_age.setText(passenger_info[position].age)
            holder.pass_email.setText(passenger_info[position].email)
            holder.bus_pass_error.setText(passenger_info[position].setError)

            // Gender is matched exactly against "MALE" and "FEMALE"; any other value leaves both
            // buttons in their current state.
            if (passenger_info[position].gender.equals("MALE")) {
                holder.male.setChecked(true)
            } else if (passenger_info[position].gender.equals("FEMALE")) {
                holder.female.setChecked(true)
            }

            // Each watcher captures this bind's position and stores the trimmed text on every
            // keystroke, so the entry holds "ab" while the field still shows " ab ".
            holder.pass_name.addTextChangedListener(object: TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    passenger_info[position].name = s.toString().trim() }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {} }.also { holder.nameWatcher = it })

            holder.pass_age.addTextChangedListener(object: TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    passenger_info[position].age = s.toString().trim() }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {} }.also { holder.ageWatcher = it })

            holder.pass_mob.addTextChangedListener(object: TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    passenger_info[position].mobile = s.toString().trim() }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {} }.also { holder.mobWatcher = it })

            holder.pass_email.addTextChangedListener(object: TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    passenger_info[position].email = s.toString().trim() }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {} }.also { holder.emailWatcher = it })

            // The stored gender is the checked button's label, trimmed, so it equals "MALE" or
            // "FEMALE" only if the buttons carry exactly those labels.
            holder.pass_gender.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                val checkedRadioButton = group!!.findViewById(checkedId) as RadioButton
                if (lastCheckedRB != null) {
                    lastCheckedRB!!.isChecked = false
                }
                passenger_info[position].gender = checkedRadioButton.text.toString().trim() }
        } catch (e: Exception) {
            // Any exception during binding is shown as a short toast with its message instead of
            // propagating.
            Toast.makeText(context, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returning the position as the view type gives each row its own type, so RecyclerView only
     * reuses a holder for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
