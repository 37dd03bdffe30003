/*
 * Shows upgrade plans as a list of cards, each with price, discount, 18% GST and payable total,
 * and passes the chosen plan's figures to the UpgradePackageClick callback. Amounts are computed
 * from each ModelSelectPAcakge at bind time and again on click, and formatted through one shared
 * DecimalFormat. The customer and franchise details sent with a click always come from the first
 * ExtraData entry.
 */
package com.briterel.redmilapp.UpgradePackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briterel.redmilapp.R

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * childId and clickinf are stored once and used for every row. extradata needs at least one entry
 * before any button is tapped, because the click handler reads index 0 without a check.
 */
class UpgradeOffAdapter(var context: Context?, val package_update: ArrayList<ModelSelectPAcakge>, var childId: String,
                        val extradata: ArrayList<ExtraData>, clickinf: UpgradePackageClick):
    RecyclerView.Adapter<UpgradeOffAdapter.MyViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The rounding mode can be set here rather than in init because RecyclerView creates a
        // holder before it binds one, so every format call uses CEILING.
        df.roundingMode = RoundingMode.CEILING
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_upg_off, parent, false));
    }
    /**
     * One formatter serves all rows: it shows at most two decimals and drops trailing zeros, and
     * CEILING rounds extra digits up, so 162.001 shows as 162.01.
     */
    val df: DecimalFormat
    val clicklist: UpgradePackageClick = clickinf

    init {
        df = DecimalFormat("#.##")
    }

    override fun getItemCount(): Int {
        return package_update.size;
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val ids_ = package_update.get(position)
        holder.packageName.text = ids_.planName
        holder.price.setText("Rs. ${ids_.price} /-")
        // 18% GST on the price after discount
        val gst = 18*(ids_.price.toDouble()-ids_.discountedAmount.toDouble())/100
        // With price 1000 and discount 100, GST is 18 × 900 / 100 = 162.
        holder.gst.setText("Rs. ${df.format(gst)} /-")
        // The payable total is price minus discount plus GST, so the example gives 900 + 162 =
        // 1062, shown as Rs.1062 /-.
        holder.amount.setText("Rs.${df.format(ids_.price.toDouble()-ids_.discountedAmount.toDouble()+gst)} /-")
        holder.upgradeBtn.setText("Pay Rs.${df.format(ids_.price.toDouble()-ids_.discountedAmount.toDouble()+gst)} /-")
        holder.discount.setText("Rs.${df.format(ids_.discountedAmount!!.toDouble())} /-")
        // remainingLimit is shown as text, and the click handler also parses it to choose between
        // discounted and full pricing.
        holder.remainids.setText(ids_.remainingLimit)

        holder.upgradeBtn.setOnClickListener {
           // A positive remaining limit keeps the discount. parseInt throws if the value is not a
           // whole number.
           if (Integer.parseInt(ids_.remainingLimit)>0) {
               val gst = 18*(ids_.price.toDouble()-ids_.discountedAmount.toDouble())/100
               val total_amt = ids_.price.toDouble()-ids_.discountedAmount.toDouble()+gst
               // finalAmt is the amount before GST, passed as a raw Double string such as 900.0
               // rather than through df.
               val finalAmt = ids_.price.toDouble()-ids_.discountedAmount.toDouble()
               // The arguments keep a fixed order: plan id, formatted total, child id, plan name,
               // amount before GST, formatted GST, then the first ExtraData entry's child and
               // franchise fields.
               clicklist.onClick(ids_.id,df.format(total_amt).toString(),childId,ids_.planName,finalAmt.toString(),
                   df.format(gst).toString(),extradata.get(0).childName,extradata.get(0).childMobile,
                   extradata.get(0).osapin,extradata.get(0).franchiseName,extradata.get(0).franchiseMobile)
           }
           else{
               // no discount left: GST on the full price
               val gst1= 18*(ids_.price.toDouble())/100
               // With price 1000 this gives GST 180 and a total of 1180; discountedAmount is not
               // used here.
               val total_amt = ids_.price.toDouble()+gst1
               // In this branch the amount before GST is the price passed as it stands, not
               // converted to a Double.
               val final_amt = ids_.price
               clicklist.onClick(ids_.id,df.format(total_amt).toString(),childId,ids_.planName,final_amt.toString(),
                   df.format(gst1).toString(),extradata.get(0).childName,extradata.get(0).childMobile,
                   extradata.get(0).osapin,extradata.get(0).franchiseName,extradata.get(0).franchiseMobile)}

        }


    }

    /**
     * Each row view is looked up once, when the holder is created. A cast throws if layout_upg_off
     * lacks one of these ids or holds a different view type there.
     */
    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val packageName = itemView.findViewById(com.briterel.redmilapp.R.id.package_name) as TextView
        val price = itemView.findViewById(com.briterel.redmilapp.R.id.price) as TextView
        val gst = itemView.findViewById(com.briterel.redmilapp.R.id.gst) as TextView
        val amount = itemView.findViewById(com.briterel.redmilapp.R.id.amount) as TextView
        val upgradeBtn = itemView.findViewById(com.briterel.redmilapp.R.id.upgradeBtn) as Button
        val discount = itemView.findViewById(com.briterel.redmilapp.R.id.discount) as TextView
        val remainids = itemView.findViewById(com.briterel.redmilapp.R.id.remainids) as TextView
    }
}
