/*
 * Binds a list of BrandMaterial items into RecyclerView rows showing name, type, size, usage,
 * price, quantity and a thumbnail that Picasso loads from a fixed base URL. Plus and minus taps
 * rewrite the item's qty string in the shared list, rebind that row, update the running chckQty
 * counter and pass a position and the counter to the optional callback. When checkStatus is "1"
 * each row switches to a compact name-and-quantity layout. Tapping the sample link opens a dialog
 * showing the item's sample image.
 */
package com.briterel.redmilapp.activity.OrderBranding.OBAdapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickAddAdult
import com.briterel.redmilapp.activity.OrderBranding.Model.BrandMaterial

@Suppress("NAME_SHADOWING")
class BrandingAdapter(
    var context: Context?,
    val pro: List<BrandMaterial>,
    val checkStatus: String,
    var callback: OnClickAddAdult?

) : RecyclerView.Adapter<BrandingAdapter.MyViewHolder>() {
    /**
     * Net count of plus taps minus minus taps over all rows since the adapter was built, not a sum
     * of item quantities; for example, two plus taps on one row and one minus tap on another leave
     * it at 1.
     */
    var chckQty:Int=0

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val product_name: TextView= itemView.findViewById(R.id.product_name)
        val type: TextView= itemView.findViewById(R.id.type)
        val plus: ImageView= itemView.findViewById(R.id.plus)
        val minus: ImageView= itemView.findViewById(R.id.minus)
        val size: TextView= itemView.findViewById(R.id.size)
        val usage: TextView= itemView.findViewById(R.id.usage)
        val price: TextView= itemView.findViewById(R.id.price)
        val view_sample: TextView= itemView.findViewById(R.id.view_sample)
        val qty: TextView= itemView.findViewById(R.id.qty)
        val image_brand: ImageView= itemView.findViewById(R.id.image_brand)
        val name: TextView= itemView.findViewById(R.id.name)
        val quant: TextView= itemView.findViewById(R.id.quant)
        val rel_layout: RelativeLayout= itemView.findViewById(R.id.rel_layout) as RelativeLayout
        val name_linear: LinearLayout= itemView.findViewById(R.id.name_linear)
        val quant_layout: LinearLayout= itemView.findViewById(R.id.quant_layout1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v =  LayoutInflater.from(context).inflate(R.layout.brand_shop, parent, false)
        return MyViewHolder(v);
    }

    override fun getItemCount(): Int {
        return pro?.size!!
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val proListRest = pro[position]
        // checkStatus is a val, so every row takes the same branch and recycled holders never need
        // these hidden views set back to visible.
        if (checkStatus == "1") {
            holder.name_linear.visibility= View.VISIBLE
            holder.quant_layout.visibility= View.VISIBLE
            holder.product_name.visibility= View.GONE
            holder.view_sample.visibility= View.GONE
            holder.rel_layout.visibility= View.GONE
            holder.name.text=pro.get(position).materialName
            holder.quant.text=pro.get(position).qty
        }
        // These fields are filled in both modes, even where the compact branch above has hidden
        // their views.
        holder.product_name.text=pro.get(position).materialName
        holder.product_name.paintFlags = holder.product_name.paintFlags or Paint.UNDERLINE_TEXT_FLAG //Set condition for underline
        holder.type.text=pro.get(position).materialType
        holder.size.text=pro.get(position).size
        holder.usage.text=pro.get(position).usage
        holder.price.text=pro.get(position).amount
        holder.price.text=pro.get(position).amount
        holder.qty.text=pro.get(position).qty
        // The URL is the base address plus imgThumbnail, scaled to 250x250, with a loading
        // placeholder and no_preview on failure; both callbacks are empty.
        Picasso.with(context).load("https://api.shop.example/" +pro?.get(position)?.imgThumbnail).placeholder(R.drawable.loadinggif).resize(250, 250).error(R.drawable.no_preview).into(holder.image_brand, object : com.squareup.picasso.Callback {

                override fun onSuccess() {

                }

                override fun onError() {

                }
            })

        // The new quantity comes from the displayed text, not the model, so that text must parse
        // as an Int; "3" becomes "4" in the item at the holder's current position, and
        // notifyItemChanged rebinds the row so the new value is shown.
        holder.plus.setOnClickListener { view ->

                val qty: Int = holder.qty.text.toString().toInt()
                val wallet = pro?.get(holder.adapterPosition)
                wallet!!.qty = (qty + 1).toString()
                notifyItemChanged(holder.adapterPosition)
            chckQty=chckQty+1

            if (callback!=null)
            {
                // This reports the position captured at bind time, while the update above uses
                // holder.adapterPosition.
                callback!!.onAddClick(position.toString(), chckQty.toString())
            }
        }
        // At zero or below only a toast appears and neither the item nor chckQty changes, so this
        // button never pushes a quantity below zero.
        holder.minus.setOnClickListener { view ->
            if (holder.qty.text.toString().toInt() <= 0) {
                Toast.makeText(context, "Quantity Can't be lesser than zero", Toast.LENGTH_LONG)
                    .show()

            } else {
                val qty: Int = holder.qty.text.toString().toInt()
                val wallet = pro?.get(holder.adapterPosition)
                wallet!!.qty = (qty - 1).toString()
                notifyItemChanged(holder.adapterPosition)
                // If a row starts with a positive qty, minus taps can take chckQty below zero.
                chckQty=chckQty-1

                if (callback!=null)
                {
                    callback!!.onAddClick(position.toString(), chckQty.toString())
                }

            }
        }
        // A new dialog and layout are built on each tap; the transparent window background leaves
        // only the inflated layout visible.
        holder.view_sample.setOnClickListener { view ->
            val dialog = AlertDialog.Builder(context).create()
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            dialog.window!!.setBackgroundDrawable(colorDrawable)

            val inflater = LayoutInflater.from(context)
            val v: View = inflater.inflate(R.layout.confirm_order, null)
            val img_sample:ImageView= v.findViewById(R.id.sample)
            val img_cancel:ImageView= v.findViewById(R.id.cancel_img)
            img_sample.visibility=View.VISIBLE
            img_cancel.visibility=View.VISIBLE
            // The sample image uses the same base address with imgSample and, unlike the
            // thumbnail, is not resized.
            Picasso.with(context).load("https://api.shop.example/" +pro?.get(position)?.imgSample).placeholder(R.drawable.loadinggif).error(R.drawable.no_preview).into(img_sample,object :com.squareup.picasso.Callback
            {
                override fun onSuccess() {

                }

                override fun onError() {

                }
            })
            // The cancel image closes the dialog, and setCancelable(true) below also allows
            // closing it with the back button.
            img_cancel.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setView(v)
            dialog.show()
            dialog.setCancelable(true)

        }



    }
}
