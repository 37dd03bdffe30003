/*
 * Lists a price breakdown for each selected bus entry: base fare, operator GST and convenience fee
 * as rupee-prefixed text, plus a computed total. The shared DecimalFormat gets its rounding mode
 * when a holder is created, which always happens before any bind.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelSelectedBusInfo
import java.math.RoundingMode
import java.text.DecimalFormat

class AdapterPrice(var context: Context?, var selected_bus_info : ArrayList<ModelSelectedBusInfo>) : RecyclerView.Adapter<AdapterPrice.MyViewHolder>() {

    /**
     * The pattern keeps at most two decimals and drops trailing zeros, so 500.0 is shown as "500".
     */
    var df = DecimalFormat("#.##")
    inner class MyViewHolder@RequiresApi(Build.VERSION_CODES.KITKAT) constructor(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val totalprice: TextView
        val convfee: TextView
        val busop: TextView
        val basefare: TextView
        val seatno: TextView

        init {
            totalprice = itemView.findViewById(R.id.totalprice)
            convfee = itemView.findViewById(R.id.convfee)
            busop = itemView.findViewById(R.id.busop)
            basefare = itemView.findViewById(R.id.basefare)
            seatno = itemView.findViewById(R.id.seatno)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // CEILING rounds toward positive infinity at the second decimal, so a total is never shown
        // below its exact value.
        df.setRoundingMode(RoundingMode.CEILING);
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_bus_price, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return selected_bus_info.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The seat field shows the entry's bus_name.
        holder.seatno.setText(selected_bus_info[position].bus_name)
        holder.basefare.setText("₹ "+selected_bus_info[position].base_fare)
        holder.busop.setText("₹ "+selected_bus_info[position].bus_op_gst)
        holder.convfee.setText("₹ "+selected_bus_info[position].conv_fee)
        // The total is fare plus convenience fee, summed exactly. Non-numeric text throws a
        // NumberFormatException that is not caught here.
        var formatted_total = df.format(selected_bus_info[position].fare.toBigDecimal() + selected_bus_info[position].conv_fee.toBigDecimal())
        // For example, fare "500.5" plus conv_fee "20.255" gives 520.755, which is shown as "₹
        // 520.76".
        holder.totalprice.setText("₹ "+formatted_total) }

    /**
     * Each position is its own view type, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
