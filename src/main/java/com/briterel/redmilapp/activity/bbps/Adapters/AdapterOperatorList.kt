/*
 * Shows a list of billers in a RecyclerView, with one row per billerInfo entry showing its
 * operator name and an icon loaded with Picasso. Tapping a row sends that biller's fields to the
 * OperatorSelectInf callback. The inputParam field is sent serialized to a JSON string, and
 * billerAdhoc is sent as a string. The adapter keeps a reference to the list it was given, and
 * getItemCount reads that list's current size.
 */
package com.briterel.redmilapp.activity.bbps.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.bbps.BbpsModel.billerInfo
import com.briterel.redmilapp.activity.bbps.OperatorSelectInf

class AdapterOperatorList(
    var arrayList: ArrayList<billerInfo>,
    var context: Context,
    var clickOp: OperatorSelectInf
) : RecyclerView.Adapter<AdapterOperatorList.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_operator_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception thrown while binding is printed and swallowed, so a row that fails
        // part-way stays partly filled instead of crashing the list.
        try {
            holder.name.setText(arrayList[position].operatorname)
            // The listener is replaced on every bind, so a recycled row always reports the biller
            // it currently shows.
            holder.grid.setOnClickListener {
                clickOp.onClickOperator(
                    Gson().toJson(arrayList.get(position).inputParam),
                    arrayList.get(position).fetchRequiremet,
                    arrayList.get(position).billValidation,
                    arrayList.get(position).operatorname,
                    arrayList.get(position).img,
                    arrayList.get(position).bbps,
                    arrayList.get(position).exactness,
                    arrayList.get(position).billerAdhoc.toString(),
                    arrayList.get(position).imgSample
                )
            }
            Picasso.with(context)
                .load("https://api.shop.example/" + arrayList[position].img)
                .into(holder.imgIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Looks up the three child views once per inflated row so that binding can reuse them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.opname)
        var imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
        var grid: LinearLayout = itemView.findViewById(R.id.grid)

    }

}
