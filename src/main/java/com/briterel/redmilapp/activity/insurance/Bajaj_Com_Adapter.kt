/*
 * Shows a list of Bajaj_Com_Data records in a RecyclerView, one row per record, inflated from the
 * show_commision_summary layout. Each row gets a serial number plus the customer name, policy date
 * and policy type in text views. The record's status is shown as the label of a button. Rows are
 * filled only from the list passed to the constructor.
 */
package com.briterel.redmilapp.activity.insurance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.ModelClass.Bajaj_Com_Data

class Bajaj_Com_Adapter(var context: Context?, val com_data: ArrayList<Bajaj_Com_Data>?) : RecyclerView.Adapter<Bajaj_Com_Adapter.MyViewHolder>()
{

    lateinit var mem_id: String
    var row: String? = null
    var new_qty = 0
    var btn_status:String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.show_commision_summary, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list makes the !! throw, so the adapter needs a non-null list.
        return (com_data?.size)!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = com_data?.get(position)
        // The serial number is one-based: position 0 shows "1".
        holder.sno.text = (position + 1).toString()
        holder.per_name.text = data?.CustomerName
        holder.pdate.text = data?.PolicyDate
        holder.ptype.text = data?.PolicyType
        holder.status_btn.setText(data?.Status)

    }

    /**
     * Looks up the row's views once, so binding only sets their text.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val sno: TextView = itemView.findViewById(R.id.sno)
        val per_name: TextView = itemView.findViewById(R.id.per_name)
        val pdate: TextView = itemView.findViewById(R.id.pdate)
        val ptype: TextView = itemView.findViewById(R.id.ptype)
        val status_btn: Button = itemView.findViewById(R.id.status_btn)

    }
}
