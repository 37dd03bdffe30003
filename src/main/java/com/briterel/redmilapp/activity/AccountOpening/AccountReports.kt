/*
 * Screen that loads the signed-in user's account-opening business report from the server and lists
 * it. onCreate sets the layout, title and footer, reads the user id from default preferences and
 * calls reports. reports posts the id with a checksum and, on a TXN status, attaches an
 * AccountAdapter over the returned data to the b_reports list. Every other outcome hides the
 * progress dialog and shows a short toast.
 */
package com.briterel.redmilapp.activity.AccountOpening

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.AccountOpening.ModelAccount.ModelReports
import com.briterel.redmilapp.activity.AccountOpening.ModelAccount.Reports
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountReports : BaseActivity() {
    /**
     * Stays null until onCreate reads the stored username.
     */
    var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_reports)
        findViewById<TextView>(R.id.mallname).setText("Business Report")

        // The footer is given the root of the inflated layout, found as the first child of the
        // window's content frame.
        val layoutView: View = window.findViewById(android.R.id.content)
        val view: View = (layoutView as ViewGroup).getChildAt(0)
        setupFooter(view)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        userId = prefs.getString("username",null)


        // If no username is stored, userId is null and toString sends the text "null" as the id.
        reports(userId.toString())

    }

    private fun reports(userid :String) {
        showProgressDialog("Loading.....")
        val obj = JsonObject()
        obj.addProperty("Userid",userid)
        // The checksum is built from the method name, an empty second argument and the user id,
        // and is sent next to Userid under the key held in ContentValue.checksum.
        obj.addProperty(ContentValue.checksum, MyUtils.encryption("GetHDFCAccountOpeningData", "", userid))
        println("FINAL REQ "+obj)
        // enqueue runs the call off the main thread, and Retrofit delivers these callbacks on the
        // main thread on Android, so they can update views and show toasts directly.
        RetrofitClient.getInstance().api.GetHDFCAccountOpeningData(obj).enqueue(object : Callback<ModelReports> {
            override fun onResponse(call: Call<ModelReports>, response: Response<ModelReports>) {
                if (response.body() != null){
                    hideProgressDialog()
                    // Only a TXN status code, in any letter case, counts as success.
                    if (response.body()!!.Statuscode.equals("TXN",ignoreCase = true)){
                        // This cast throws if Data is null or is not an ArrayList at runtime.
                        val data = response.body()!!.Data as ArrayList<Reports>
                        println("DATA "+data)

                        // Each successful load sets a new layout manager and a new adapter.
                        findViewById<RecyclerView>(R.id.b_reports).layoutManager = LinearLayoutManager(this@AccountReports)
                        val adapter = AccountAdapter(this@AccountReports,data)
                        findViewById<RecyclerView>(R.id.b_reports).adapter = adapter
                    }
                    else{
                        hideProgressDialog()
                        // Prefixing the empty string makes a null Message show as the text null
                        // instead of failing.
                        Toast.makeText(this@AccountReports,""+response.body()!!.Message,Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    hideProgressDialog()
                    // This branch is reached for error HTTP codes or an empty body;
                    // response.message() is the HTTP status text.
                    Toast.makeText(this@AccountReports,""+response.message(),Toast.LENGTH_SHORT).show()
                }
            }

            // Called when the request fails on the network or the response cannot be converted.
            override fun onFailure(call: Call<ModelReports>, t: Throwable) {
                hideProgressDialog()
                Toast.makeText(this@AccountReports,"Due to Internet Error"+t.message,Toast.LENGTH_SHORT).show()
            }

        })

    }

}
