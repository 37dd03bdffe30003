/*
 * Shows a grid of amount buttons, one per string in reports, and highlights the one tapped last. A
 * tap stores its position, passes that amount string to the OnClickAccountOpening callback, and
 * rebinds every row. After the rebind, only the stored position keeps the red bordered background,
 * and every other button goes back to the blue rounded one.
 */
package com.briterel.redmilapp.activity.AccountOpening.AccAdapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.AccountOpening.OnClickAccountOpening
import java.util.ArrayList

class HdfcInitialFundAdapter(
    var context: Context?,
    val reports: ArrayList<String>,
    var onclick: OnClickAccountOpening) :
    RecyclerView.Adapter<HdfcInitialFundAdapter.MyViewHolder>() {
    /**
     * Adapter position of the selected button. It starts at -1, which matches no position, so on
     * first bind every button takes the blue background.
     */
    var lastCheckedPosition = -1

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: Button = itemView.findViewById(R.id.thumbnail)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.layout_initial_hdfc_fund, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.thumbnail.text = reports[position]
        val sdk = Build.VERSION.SDK_INT

        // The callback fires before the redraw. The direct background change paints the tapped
        // button at once, and notifyDataSetChanged then rebinds all rows through the highlight
        // branch below, clearing the previous selection.
        holder.thumbnail.setOnClickListener {
            lastCheckedPosition = position
            onclick.onClickAmount(reports[position])
            notifyDataSetChanged()
            // The Kotlin background property calls setBackground, which needs API 16 (JELLY_BEAN).
            // Older devices use the deprecated setBackgroundDrawable instead, and the same split
            // repeats below.
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.thumbnail.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.border_round_red))

            } else {
                holder.thumbnail.background = ContextCompat.getDrawable(context!!, R.drawable.border_round_red)

            }
        }

        // For example, tapping the third button sets lastCheckedPosition to 2, so on rebind only
        // position 2 takes border_round_red.
        if (lastCheckedPosition == position) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.thumbnail.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.border_round_red))

            } else {
                holder.thumbnail.background = ContextCompat.getDrawable(context!!, R.drawable.border_round_red)

            }
        } else {
            if (sdk< Build.VERSION_CODES.JELLY_BEAN){
                holder.thumbnail.setBackgroundDrawable(ContextCompat.getDrawable(context!!,R.drawable.blueroundbtn))

            }else{
                holder.thumbnail.background = ContextCompat.getDrawable(context!!,R.drawable.blueroundbtn)

            }
        }
    }
}
