/*
 * Lets the user edit a list of hotel rooms, stored in SessionManager as a JSON array of
 * ModelAddRoom, before returning to HotelHomeScreen. onCreate loads the stored array, or seeds and
 * saves a single room when nothing is stored. It then hands that same mutable list to
 * NoOfRoomAdapter, with the activity as both the OnClickAddAdult and OnClickChild listener. The
 * Add Room button appends to the list and refreshes the adapter, and done() writes the list back
 * to the session.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOAdapter.NoOfRoomAdapter
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickAddAdult
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickChild
import com.briterel.redmilapp.activity.all_class.BaseActivity

class NoOfRooms  : BaseActivity(), OnClickAddAdult, OnClickChild{

    lateinit var noOfRoomAdapter: NoOfRoomAdapter
    /**
     * The one list shared by the adapter, the Add Room click handler and done(). onCreate replaces
     * it after reading the session, so the adapter must be built only after that last assignment,
     * as it is below.
     */
    lateinit var newdata: MutableList<ModelAddRoom>
    lateinit var room_count:String
    var adult_count=""
    var child_count=""
    var session: SessionManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_of_rooms)
        val view = findViewById<View>(android.R.id.content)
        val contentView = (view as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(contentView)


        findViewById<TextView>(R.id.mallname).setText("Add Rooms")
        session = SessionManager(applicationContext)

        newdata= ArrayList<ModelAddRoom>()

        val addNewRoom=findViewById<TextView>(R.id.addNewRoom)
        // The handler reads newdata when it is clicked, not when it is registered, so it appends
        // to the list onCreate assigned last, which is the one the adapter holds. With 3 rooms a
        // click adds a fourth built from "", "1", "0"; with 4 rooms it only shows a toast.
        addNewRoom.setOnClickListener {
                if (newdata.size< 4) {
                    newdata.add(ModelAddRoom("", "1", "0"))
                    noOfRoomAdapter.notifyDataSetChanged()
                    println("My Array "+newdata.size)
                }
                else{
                    Toast.makeText(this,"can't add More Rooms",Toast.LENGTH_LONG).show()
                }
        }


        var room_details = session!!.getRoomDeatils();
        Log.d("MY ROOM ", room_details)

        if(room_details.toString().length==0)
        {
            // No rooms stored yet: save one default room and read it back
            newdata.add(ModelAddRoom("","1","0"))
            var gson=Gson()
            val json=gson.toJson(newdata)
            session!!.createRoomSession(json);

            var saved_room_details = session!!.getRoomDeatils();
            val collectionType = object : TypeToken<List<ModelAddRoom>?>() {}.type
            val list = gson.fromJson<List<ModelAddRoom>>(saved_room_details, collectionType)
            // Gson builds an ArrayList for a List target, so this cast succeeds and later appends
            // from the Add Room button work.
            newdata=list as MutableList<ModelAddRoom>
            Log.d("MY ROOM ", room_details)
        }
        else
        {
            var gson=Gson()
            val collectionType = object : TypeToken<List<ModelAddRoom>?>() {}.type
            val list = gson.fromJson<List<ModelAddRoom>>(room_details, collectionType)
            newdata=list as MutableList<ModelAddRoom>
        }


        findViewById<RecyclerView>(R.id.recycler_no_of_rooms).layoutManager = LinearLayoutManager(this)
         // The adapter gets the live newdata list, so any append is visible after
         // notifyDataSetChanged.
         noOfRoomAdapter = NoOfRoomAdapter(this, newdata, this, this)
            findViewById<RecyclerView>(R.id.recycler_no_of_rooms).adapter = noOfRoomAdapter

        findViewById<ImageView>(R.id.back).setOnClickListener {
            startActivity(Intent(this,HotelHomeScreen::class.java))
            finish()
        }
    }

    override fun onAddClick(sess_id: String?, noOfAdult: String) {
        System.out.println("b "+newdata)
    }


    override fun onAddChild(pos: String, noOfChild: String) {
        println("my adult $noOfChild")
        // Only the most recently reported count is kept; the pos argument is not used to tell
        // rooms apart.
        this.child_count=noOfChild;
    }
    fun done(view: View){

        for( list in newdata) {
                     val add:Int   =  list.adult.toInt()
                     val child:Int =  list.child.toInt()
        }

        // Overwrites the stored room JSON with the current list, which onCreate reads back the
        // next time this screen opens.
        var gson=Gson()
        val json=gson.toJson(newdata)
        session!!.createRoomSession(json);

        var room_details = session!!.getRoomDeatils();
        val collectionType = object : TypeToken<List<ModelAddRoom>?>() {}.type
        val list = gson.fromJson<List<ModelAddRoom>>(room_details, collectionType)

        startActivity(Intent(this,HotelHomeScreen::class.java))
        finish()
    }
    /**
     * After the default back handling finishes this screen, HotelHomeScreen is started explicitly,
     * the same as with the back arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this,HotelHomeScreen::class.java))
        finish()
    }
}
