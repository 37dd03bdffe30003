/*
 * Loads the signed-in user's lead report list from the lead service and shows it in a vertical
 * RecyclerView. onCreate reads the user id and stored token from preferences, derives finalToken
 * with MyUtils.token, and calls getSummary once. getSummary shows a loading dialog and posts the
 * user id, token and a checksum as JSON on a fresh request queue. It parses the reply with Gson
 * into the summary model. A success status fills the list, and any other status is shown as a
 * toast. onDestroy stops whichever queue is current.
 */
package com.briterel.redmilapp.activity.insurance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.ModelClass.Bajaj_Com_Data
import com.briterel.redmilapp.activity.ModelClass.Bajaj_Com_Summary
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_commision_summary.*

import org.json.JSONObject

class CommisionSummary : BaseActivity() {
    var userId: String? = null;
    var finalToken: String? = null;
    /**
     * A lateinit field, assigned only after a successful reply, so it stays unset while loading
     * and after any failure.
     */
    lateinit var bajajSummary:Bajaj_Com_Adapter
    /**
     * Holds the queue of the latest getSummary call so that onDestroy can stop it.
     */
    private var summaryQueue: RequestQueue? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commision_summary)
        val content =
            findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = content.getChildAt(0) as ViewGroup
        setupFooter(rootView)

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        userId = sharedPref.getString("username", null)
        val tokenSaving = SharedPrefHelper(this)
        val token = tokenSaving.getString("token", null)
        finalToken= MyUtils.token(userId,token)
        getSummary(userId.toString(),finalToken.toString())
    }

    override fun onDestroy() {
        // Stops the current queue's dispatchers and drops the reference.
        summaryQueue?.stop()
        summaryQueue = null
        super.onDestroy()
    }

    private fun getSummary(userId:String, token:String) {
        try {

            val pDialog = getString(R.string.loading)
            showProgressDialog(pDialog)

            // Any earlier queue is stopped before a new one replaces it, so repeated calls leave
            // only one queue running.
            summaryQueue?.stop()
            val mRequestQueue: RequestQueue = Volley.newRequestQueue(this).also { summaryQueue = it }
            val params: MutableMap<String, String> = HashMap()
            params["UserId"] = userId
            params["Token"] = token
            // The checksum payload is empty because the request carries no fields besides UserId
            // and Token. The endpoint name and user id still go into it.
            params[ContentValue.checksum] = MyUtils.encryption("BajajInsuranceGetUserLeadReports",
                "", userId
            )
            System.out.println(userId)
            val jsonObj = JSONObject(params)

            val url = "https://api.leadservice.example/api/BajajInsuranceGetUserLeadReports"
            val mStatusRequest: JsonObjectRequest = object : JsonObjectRequest(
                Request.Method.POST, url, jsonObj,

                { response ->
                    println(response.toString())
                    try {
                        hideProgressDialog()
                        val jsonObject = JSONObject(response.toString())
                        val gson = GsonBuilder().create()
                        // The TypeToken gives Gson the target type. The model's Statuscode and
                        // Data are read below.
                        val source = object : TypeToken<Bajaj_Com_Summary?>() {}.type
                        val data1: Bajaj_Com_Summary = gson.fromJson(response.toString(), source)
                                // Only a status equal to ContentValue.successful fills the list.
                                // Otherwise the toast shows the raw status code, not a message.
                                if (data1.Statuscode.equals(ContentValue.successful)){
                                    val data=data1.Data
                                    val layoutManager = LinearLayoutManager(this)
                                    layoutManager.orientation = RecyclerView.VERTICAL
                                    recycler_summary.layoutManager = layoutManager

                                    // The cast expects Data to be an ArrayList. If Data is null or
                                    // of another type, the cast throws, the catch below shows an
                                    // error toast, and the list stays empty.
                                    bajajSummary = Bajaj_Com_Adapter(
                                        this,
                                        data as ArrayList<Bajaj_Com_Data>
                                    )

                                    recycler_summary.adapter = bajajSummary

                                } else {
                                    Toast.makeText(this, data1.Statuscode, Toast.LENGTH_LONG).show()
                                }

                    } catch (e: Exception) {
                        // Parse errors and the failed cast end here. The loading dialog is closed
                        // so it does not stay on screen.
                        e.printStackTrace()
                        hideProgressDialog()
                        Toast.makeText(this,""+e.message,Toast.LENGTH_SHORT).show()
                    }
                },
                {

                    // A network or HTTP error closes the loading dialog and shows the error.
                    // The list stays empty.
                    hideProgressDialog()
                    Toast.makeText(this, it.message ?: "Something went wrong !!!", Toast.LENGTH_SHORT).show()


                }) {
            }

            // add it to the RequestQueue
            mRequestQueue.add(mStatusRequest)

        } catch (e: Exception) {
            // Reached only if building or queueing the request fails, and the error is only
            // logged.
            e.printStackTrace()

        }

    }
}
