/*
 * Backs a list of room rows where the user picks how many adults and children stay in each room.
 * Each row reads its counts as strings from the ModelAddRoom list, which the adapter edits in
 * place. Plus and minus taps check the number currently shown, write the new value into the list,
 * and call notifyItemChanged so onBindViewHolder redraws the row. They then report that row's
 * count through OnClickAddAdult or OnClickChild. Deleting a row removes it from the list and
 * rebinds every row.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelAddRoom
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickAddAdult
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickChild

class NoOfRoomAdapter(
    context: Context?,
    room: MutableList<ModelAddRoom>,
    callback: OnClickAddAdult?,
    callback_child: OnClickChild?
) : RecyclerView.Adapter<NoOfRoomAdapter.MyViewHolder>() {

    // global declaration
    var context: Context? = null
    /**
     * Holds the caller's list by reference, so count edits and removals made here change that same
     * list.
     */
    val room: MutableList<ModelAddRoom>
    var noOfChild = 0
    var noOfAdults = 1
    var callback: OnClickAddAdult? = null
    var callback_child: OnClickChild? = null

    init {
        this.context = context
        this.room = room
        this.callback = callback
        this.callback_child = callback_child
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoOfRoomAdapter.MyViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.layout_add_room, parent, false)
      return  MyViewHolder(view);
    }

    override fun onBindViewHolder(holder: NoOfRoomAdapter.MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Rows are numbered from 1, so position 0 shows "Room No. 1".
        val room_no = position+1
        val model: ModelAddRoom = room[position]
        // Only rows after the first get a delete icon, so at least one room always stays. GONE is
        // set explicitly because a recycled holder may still be VISIBLE from an earlier row.
        if (position != 0) {
            holder.delete.setVisibility(View.VISIBLE)
        } else {
            holder.delete.setVisibility(View.GONE)
        }

        // set data on widgets
        holder.room_no.setText("Room No. $room_no")
        // adult and child are strings passed straight to setText, and the listeners parse this
        // text back with toInt, so it must hold a plain integer.
        holder.no_adult.setText(room[position].adult)
        holder.no_child.setText(room[position].child)


        // handling adults
        holder.addAdult.setOnClickListener(View.OnClickListener {
            // The bound check reads the number shown, not the model; adults run from 1 to 3.
            // Example: shown "2" puts "3" into the list and redraws the row, while shown "3" only
            // raises the toast.
            if (holder.no_adult.getText().toString().toInt() < 3) {
                val temp = holder.no_adult.getText().toString().toInt()
                room[holder.adapterPosition].adult = (temp + 1).toString()
                // The TextView is never set here; rebinding the row is what shows the new count.
                notifyItemChanged(holder.adapterPosition)
            } else {
                Toast.makeText(context, "Adult Can't be greater than 3", Toast.LENGTH_LONG).show()
            }
            // Fires on every tap, including refused ones, with the bound position and this row's
            // adult count.
            callback?.onAddClick(position.toString(), room[holder.adapterPosition].adult)
        })
        holder.minusAdult.setOnClickListener(View.OnClickListener {
            // At "1" the tap only shows a toast, so each room keeps at least one adult.
            if (holder.no_adult.getText().toString().toInt() <= 1) {
              Toast.makeText(context, "Adult Can't be lesser than 1", Toast.LENGTH_LONG).show()
            } else {
                val temp = holder.no_adult.getText().toString().toInt()
                room[holder.adapterPosition].adult = (temp - 1).toString()
                notifyItemChanged(holder.adapterPosition)
            }
            callback?.onAddClick(position.toString(), room[holder.adapterPosition].adult)
        })

        // handling child
        holder.addChild.setOnClickListener(View.OnClickListener {
            // Children run from 0 to 1: "0" becomes "1", and any higher shown value is refused.
            // Likewise minus is refused at "0".
            if (holder.no_child.getText().toString().toInt() < 1) {
                val temp = holder.no_child.getText().toString().toInt()
                room[holder.adapterPosition].child = (temp + 1).toString()
                notifyItemChanged(holder.adapterPosition)
            } else {
                Toast.makeText(context, "Child Can't be greater than 1", Toast.LENGTH_LONG).show()
            }
            // Reports after both accepted and refused taps, the same as the adult listeners.
            callback_child?.onAddChild(position.toString(), room[holder.adapterPosition].child)
        })
        holder.minusChild.setOnClickListener(View.OnClickListener {
            if (holder.no_child.getText().toString().toInt() <= 0) {
                Toast.makeText(context, "Child Can't be lesser than 0", Toast.LENGTH_LONG).show()
            } else {
                val temp = holder.no_child.getText().toString().toInt()
                room[holder.adapterPosition].child = (temp - 1).toString()
                notifyItemChanged(holder.adapterPosition)
            }
            callback_child?.onAddChild(position.toString(), room[holder.adapterPosition].child)
        })

        // handling delete
        holder.delete.setOnClickListener(View.OnClickListener {
            // The row is found by its current adapter position because earlier deletions shift
            // rows. notifyDataSetChanged then rebinds all rows, so room numbers and delete icon
            // visibility follow the new positions.
            room.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
        })
    }

    override fun getItemCount(): Int {
        return room.size
    }

    // view holder class
    inner class MyViewHolder // initialization of widgets
    // widgets get id

        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addAdult: TextView
        val minusAdult: TextView
        val addChild: TextView
        val minusChild: TextView
        val no_adult: TextView
        val no_child: TextView
        val room_no: TextView
        val delete: ImageView


        // Each id must exist in layout_add_room, since the lookups are assigned to non-null vals
        // once per inflated view.
        init {
            addAdult = itemView.findViewById(R.id.addAdult)
            minusAdult = itemView.findViewById(R.id.minusAdult)
            addChild = itemView.findViewById(R.id.addChild)
            minusChild = itemView.findViewById(R.id.minusChild)
            no_adult = itemView.findViewById(R.id.no_adult)
            no_child = itemView.findViewById(R.id.no_child)
            room_no = itemView.findViewById(R.id.room_no)
            delete = itemView.findViewById(R.id.delete)
        }
    }


}
