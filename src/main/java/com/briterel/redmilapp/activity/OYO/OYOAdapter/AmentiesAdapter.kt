/*
 * Shows a hotel's amenities as a RecyclerView list, one row per ModelAmenities entry. Each row is
 * a name and an icon. A row gets text and an icon only when the entry's keyVal reads "True" in any
 * letter case. The icon is picked by comparing the entry's keyField against a fixed set of amenity
 * labels, each tied to its own drawable. The adapter keeps no state apart from the context and the
 * list it was given, so each bind depends only on the entry at that position.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.ModelAmenities

/**
 * all_amenity is kept as the same list object the caller passed in, and it is read again on every
 * bind and count. If the caller changes that list later, it must call the RecyclerView notify
 * methods, or the rows on screen fall out of step with it. context serves both to inflate rows and
 * to load the icon drawables.
 */
class AmentiesAdapter(var context: Context?, val all_amenity: ArrayList<ModelAmenities>):
    RecyclerView.Adapter<AmentiesAdapter.MyViewHolder>() {
    /**
     * Finds the name TextView and the icon ImageView once, when the row is inflated. Later binds
     * of this holder then reuse them without searching the view tree again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amenity_name: TextView = itemView.findViewById(R.id.amenity_name)
        val amenity_img: ImageView = itemView.findViewById(R.id.amenity_img)
    }

    /**
     * Passing parent gives the inflated row the parent's layout params. attachToRoot is false
     * because RecyclerView adds and removes item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_amenities_list, parent, false)
        return MyViewHolder(view)
    }

    /**
     * First resets the holder, then fills it only when the entry is marked available. Each label
     * check that follows runs on its own rather than as an else-if chain. If two checks matched,
     * the later one would set the icon last and win.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are recycled between positions, so a row that once showed an available amenity
        // may now be bound to an unavailable one. Clearing the text and drawable here stops the
        // old name or icon from showing. The ImageView stays VISIBLE, even when it ends up empty.
        holder.amenity_img.visibility = View.VISIBLE
        holder.amenity_name.text = ""
        holder.amenity_img.setImageDrawable(null)
        // Only available amenities get their name and a matching icon
        if (all_amenity[position].keyVal.equals("True", ignoreCase = true)) {
            holder.amenity_name.text = all_amenity[position].keyField
            // The name is lower-cased and trimmed before an ignore-case compare, so leading or
            // trailing spaces and any letter case still match. For example, " AC " becomes "ac"
            // and matches, while "A C" does not.
            if (all_amenity[position].keyField.toLowerCase().trim().equals("ac", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.ac_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("tv", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.tv_amen))
            }
            // Spaces inside the name are kept, so "Free WiFi" matches but "Free  WiFi", with two
            // spaces, or "FreeWiFi" does not.
            if (all_amenity[position].keyField.toLowerCase().trim().equals("free wifi", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.wifi_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("parking facility", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.parking_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("power backup", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.power_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("banquet hall", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.banquet_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("bar", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.bar_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("card payment", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.card_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("conference room", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.conference_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("elevator", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.lift_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("refrigerator", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.fridge_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("geyser", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.geyser_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("swimming pool", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.swim_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("wheelchair accessible", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.wheelchair_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("room heater", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.room_heater_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("in-house restaurant", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.room_heater_amen))
            }
            // The compare is on the literal text, including the slash and digits. "24/7 Checkin"
            // matches, but "24x7 checkin" or "24/7 check-in" gets no icon.
            if (all_amenity[position].keyField.toLowerCase().trim().equals("24/7 checkin", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.twenty_four_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("attached bathroom", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.attach_bath_amen))
            }
            // The slash is part of the expected label, so the keyField must carry "buzzer/door
            // bell" exactly, apart from case and outer spaces.
            if (all_amenity[position].keyField.toLowerCase().trim().equals("buzzer/door bell", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.buzzer_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("cctv cameras", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.cctv_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("complimentary buffet breakfast", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.comp_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("daily housekeeping", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.daily_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("electric kettle", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.electric_kettle_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("fire-extinguisher", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.firre_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("first aid", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.first_aid_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("garden/backyard", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.garden_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("keyfield", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.key_field_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("kitchen", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.kitchen_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("microwave", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.microwave_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("onsen/hot spring", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.onsen_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("private entrance", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.private_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("private onsen/bath", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.private_bath_amen))
            }
            // The spaced hyphen must appear exactly as written. "Public Bath - Female" matches,
            // while "Public Bath-Female" does not, because trim removes only outer whitespace.
            if (all_amenity[position].keyField.toLowerCase().trim().equals("public bath - female", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.female_bath_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("public bath - male", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.male_bath_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("reception", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.reception_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("kitchen", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.kitchen_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("security", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.security_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("step free access", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.step_free_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("toaster", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.toaster_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("toiletries", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.toiletries_amen))
            }
            if (all_amenity[position].keyField.toLowerCase().trim().equals("wake-up call service", ignoreCase = true)) {
                holder.amenity_img.setImageDrawable(context?.getResources()?.getDrawable(R.drawable.wake_up_amen))
            }
        }

    }

    /**
     * One row per list entry, whether or not that entry is available, so an empty list shows no
     * rows.
     */
    override fun getItemCount(): Int {
        return all_amenity.size
    }

}
