/*
 * Binds a list of ModelShowSeatInfo entries to a RecyclerView, inflating layout_seatinfo for each
 * row and filling it with the entry's drawable_img as the image and its seat_type as the label.
 * The list is held by reference, and getItemCount reads its size on each call.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R

class Adapter_Seatinfo(var context: Context?, var seat_info: ArrayList<ModelShowSeatInfo>) : RecyclerView.Adapter<Adapter_Seatinfo.MyViewHolder>() {
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val seat_img: ImageView = itemView.findViewById(R.id.seat_img)
        val seat_name: TextView = itemView.findViewById(R.id.seat_name)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter_Seatinfo.MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_seatinfo,parent,false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
       return seat_info?.size!!
    }
    override fun onBindViewHolder(holder: Adapter_Seatinfo.MyViewHolder, position: Int) {
        try {
            holder.seat_img.setImageResource(seat_info[position].drawable_img)
            holder.seat_name.text = seat_info[position].seat_type
        }catch (e:Exception){
                // Shows the exception's message in a short toast instead of letting binding crash.
                Toast.makeText(context,""+e.message,Toast.LENGTH_SHORT).show()
        }
   }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // RecyclerView reuses holders only within a view type, so a holder created for one
        // position is never recycled into another.
        return position
    }
}
