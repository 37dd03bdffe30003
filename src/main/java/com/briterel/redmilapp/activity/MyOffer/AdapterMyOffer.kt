/*
 * Binds each OfferData entry to a layout_myoffer row showing a headline, start and end dates, a
 * status, a progress sentence, a service icon and two stacked segment tracks. The grey track
 * always holds five segments, and the green track drawn in l2 gets zero to five segments depending
 * on the offer's successPer value. The activate and details buttons pass the row's offerCode or
 * imgThumbnail to the OnClickOffer callback given at construction.
 */
package com.briterel.redmilapp.activity.MyOffer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R

class AdapterMyOffer(
    var context: Context,
    var arrayList: ArrayList<OfferData>,
    var offerClick: OnClickOffer
) :
    RecyclerView.Adapter<AdapterMyOffer.ViewHolder>() {
    /**
     * Number of green segments for the row being bound, computed in onBindViewHolder from
     * successPer.
     */
    var b = 0
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_head_offer: TextView
        var text_subhead: TextView
        var start_date: TextView
        var end_date: TextView
        var offer_status: TextView
        var offer_img: ImageView
        var viewDetails: Button
        var l1: LinearLayout
        var l2: LinearLayout
        var activate_btn: Button
        var activate_text: CharSequence

        init {
            text_head_offer = itemView.findViewById(R.id.text_head_offer)
            text_subhead = itemView.findViewById(R.id.text_subhead)
            start_date = itemView.findViewById(R.id.start_date)
            end_date = itemView.findViewById(R.id.end_date)
            offer_status = itemView.findViewById(R.id.offer_status)
            offer_img = itemView.findViewById(R.id.offer_img)
            l1 = itemView.findViewById(R.id.l1)
            l2 = itemView.findViewById(R.id.l2)
            activate_btn = itemView.findViewById(R.id.activate_btn)
            // Keeps the button label from the inflated layout, so a recycled row that showed
            // "Activated" can be set back to it.
            activate_text = activate_btn.text
            viewDetails = itemView.findViewById(R.id.viewDetails)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_myoffer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any failure while binding, such as successPer not parsing as a number, is printed and
        // leaves the row only partly filled.
        try {
            val data = arrayList[position]
            holder.text_head_offer.text = arrayList[position].rewardStatement
            holder.start_date.text =
                arrayList[position].activisationDate
            holder.end_date.text =
                arrayList[position].offerEndingDate
            holder.offer_status.text = arrayList[position].winningStatus
            // Amount-based offers show rupees left and the others show a count; e.g.
            // remainingCount 3 and rewardMoney 50 give "You are 3 <service> away from earning ₹
            // 50".
            if (data.offerOn.equals("transaction amount", ignoreCase = true)) {
                holder.text_subhead.text =
                    "You are ₹ " + data.remainingAmount + " " + data.service + " away from earning ₹ " + data.rewardMoney
            } else {
                holder.text_subhead.text =
                    "You are " + data.remainingCount + " " + data.service + " away from earning ₹ " + data.rewardMoney
            }
            // Recycled holders still carry the previous row's segments, so both tracks are cleared
            // before new ones are added.
            holder.l1.removeAllViews()
            holder.l2.removeAllViews()
            var n = 0
            // Adds five grey segments, hiding v1 on the fifth so the track has no trailing
            // connector; after the fifth, the rest of the binding runs once and the loop breaks.
            while (n < 5) {
                var layoutInflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view2 = layoutInflater.inflate(R.layout.layout_addgrey, null)
                val v1 = view2.findViewById<View>(R.id.v1)
                if (n == 4) {
                    v1.visibility = View.GONE
                }
                holder.l1.addView(view2)
                n++
                if (n > 4) {
                    // Turns the percentage into a segment count: 0 gives 0, below 20 gives 1, each
                    // further 20 adds one up to 4 for 60 through 99.99, and 100 or more gives 5.
                    // For example, 45 falls in 40 to 60, so b is 3.
                    if (data.successPer.toDouble() == 0.0) {
                        b = 0
                    } else if (data.successPer.toDouble() > 0 && data.successPer.toDouble() < 20) {
                        b = 1
                    } else if (data.successPer.toDouble() >= 20 && data.successPer.toDouble() < 40) {
                        b = 2
                    } else if (data.successPer.toDouble() >= 40 && data.successPer.toDouble() < 60) {
                        b = 3
                    } else if (data.successPer.toDouble() >= 60 && data.successPer.toDouble() < 80) {
                        b = 4
                        println("Suceess per " + data.successPer.toDouble())
                    } else if (data.successPer.toDouble() >= 80 && data.successPer.toDouble() <= 99.99) {
                        b = 4
                        println("Suceess per " + data.successPer.toDouble())
                    } else if (data.successPer.toDouble() >= 100) {
                        b = 5
                    }
                    // Draws b green segments and hides green_v1 on the last one so the green track
                    // also ends cleanly; when b is 0, nothing is added.
                    var i = 0
                    while (i < b) {
                        layoutInflater =
                            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val view =
                            layoutInflater.inflate(R.layout.layout_add_green, null)
                        val green_v1 = view.findViewById<View>(R.id.green_v1)
                        if (i == b - 1) {
                            green_v1.visibility = View.GONE
                        }
                        holder.l2.addView(view)
                        i++
                    }
                    // Loads the service icon into offer_img from the server path joined with
                    // serviceIcon.
                    Picasso.with(context)
                        .load("https://api.rewards-service.example/" + arrayList[position].serviceIcon)
                        .into(holder.offer_img)

                    // Only the status "Not activated", in any case, keeps the original label and
                    // clickability; any other status shows "Activated".
                    if (arrayList[position].winningStatus.equals("Not activated", ignoreCase = true)){
                        holder.activate_btn.setText(holder.activate_text)
                        holder.activate_btn.setClickable(true)
                    }else{
                        holder.activate_btn.setText("Activated")
                        holder.activate_btn.setClickable(false)
                    }
                    // The listener checks the status again, so clickOffer runs only for a
                    // not-activated offer, using the position captured at bind time.
                    holder.activate_btn.setOnClickListener  {
                        // Check if offer is not activated
                        if (arrayList[position].winningStatus.equals("Not activated", ignoreCase = true)) {
                            offerClick.clickOffer(arrayList[position].offerCode)
                        }
                    }

                    // Sends the row's imgThumbnail to the callback's clickDetails.
                    holder.viewDetails.setOnClickListener {
                        offerClick.clickDetails(arrayList[position].imgThumbnail)
                    }
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
