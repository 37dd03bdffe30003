/*
 * Shows each passenger's seat, base fare, operator GST and surcharge exactly as stored, and
 * computes a total from those three amounts. The amounts are parsed after stripping the rupee
 * sign, added as BigDecimal values and formatted with the adapter's DecimalFormat. That format's
 * CEILING rounding is set when a holder is created.
 */
package com.briterel.redmilapp.activity.RedBus.BusAdapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger
import java.math.RoundingMode
import java.text.DecimalFormat

class AdapterPriceDetails(var context: Context?, var selected_bus_info : ArrayList<ModelManagePassenger>) : RecyclerView.Adapter<AdapterPriceDetails.MyViewHolder>() {

    /**
     * The pattern keeps at most two decimals and drops trailing zeros.
     */
    var df = DecimalFormat("#.##")
    inner class MyViewHolder@RequiresApi(Build.VERSION_CODES.KITKAT) constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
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

        df.setRoundingMode(RoundingMode.CEILING);
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_bus_price, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return selected_bus_info.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // These fields are copied as given, so any rupee sign in the stored text appears as it is.
        holder.seatno.setText(selected_bus_info[position].SeatName)
        holder.basefare.setText(selected_bus_info[position].BaseFare)
        holder.busop.setText(selected_bus_info[position].OperatorGst)
        holder.convfee.setText(selected_bus_info[position].Surcharge)

        try {
            var base_fare = selected_bus_info[position].BaseFare.replace("₹","").toDouble()
            var op_gst = selected_bus_info[position].OperatorGst.replace("₹","").toDouble()
            var conv_fee = selected_bus_info[position].Surcharge.replace("₹","").toDouble()

            // For example, "₹100.5", "₹5.025" and "₹10" sum to 115.525, which CEILING formats as
            // "115.53".
            var total = base_fare.toBigDecimal()+op_gst.toBigDecimal()+conv_fee.toBigDecimal()

            var formatted_total = df.format(total)
            holder.totalprice.setText("₹ "+formatted_total)
        } catch (e:Exception) {
            // On failure the message is shown in a toast, and the total field keeps whatever text
            // it already had.
            Toast.makeText(context,""+e.message,Toast.LENGTH_SHORT).show()
        }


    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
