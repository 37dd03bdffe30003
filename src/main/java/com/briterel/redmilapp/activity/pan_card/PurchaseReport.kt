/*
 * Shows the user's coupon purchase requests in a list and lets a row's status be refreshed from
 * the server. On create it reads the stored username and, if the network is up, posts it with a
 * checksum to GetCouponRequestReports. A TXN status code fills data and attaches a
 * PanPurchaseAdapter, which is given this activity as its OnClickBooking listener. onClickBook
 * takes a request id and position and posts them to GetCouponRequestStatus. It then writes the
 * returned Status into that row of data and redraws the row. Both calls share the data list and
 * the adapter, so a status update only reaches the screen once the report has loaded.
 */
package com.briterel.redmilapp.activity.pan_card

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickBooking
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.pan_card.ModelPurchaseReport.PurchaseReportModel
import com.briterel.redmilapp.activity.pan_card.PanAdapter.PanPurchaseAdapter
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseReport : BaseActivity(),OnClickBooking {
    /**
     * Rows shown by the adapter. The report response replaces this list, and updateStatus edits it
     * in place, so positions must match the adapter's.
     */
    var data: ArrayList<PurchaseReportModel> = ArrayList()
    /**
     * Null until a TXN report arrives; updateStatus checks it before redrawing a row.
     */
    var adapter: PanPurchaseAdapter? = null
    /**
     * Stored username reused by the status request; null if no username is saved.
     */
    var userId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_report)
        findViewById<TextView>(R.id.mallname).setText("Purchase Reports")
        // The first child of the content frame is the layout root handed to setupFooter.
        val linearLayout =
            (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(linearLayout)
        val userid =
            PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)
        userId = userid
        // With no network only the connection notice is shown and nothing loads; a missing
        // username is sent as the text "null" through toString().
        if (CommonFun.isNetworkAvailable(this)) purchaseReport(userid.toString()) else CommonFun.getConnectionCheck(
            this
        )
    }

    private fun purchaseReport(userId: String) {
        showProgressDialog("Loading.....")
        val `object` = JsonObject()
        `object`.addProperty("Userid", userId)
        // The checksum is computed from the request name, an empty id and the user id;
        // updateStatus passes the row id in the middle slot instead.
        `object`.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("GetCouponRequestReports", "", userId)
        )
        RetrofitClient.getInstance().api.GetCouponRequestReports(`object`)
            .enqueue(object : Callback<PurchaseReportModel.StausModel?> {
                override fun onResponse(
                    call: Call<PurchaseReportModel.StausModel?>,
                    response: Response<PurchaseReportModel.StausModel?>
                ) {
                    // Retrofit gives a null body for a non-2xx reply, which falls to the else
                    // branch and toasts the HTTP message.
                    if (response.body() != null) {
                        hideProgressDialog()
                        // The status code is compared to TXN ignoring case; any other code hides
                        // the report layout and shows the server message.
                        if (response.body()!!.Statuscode.equals("TXN", ignoreCase = true)) {
                            // The list is replaced rather than appended, so a repeated load shows
                            // only the latest rows.
                            data = response.body()!!.Data as ArrayList<PurchaseReportModel>
                            println("DATA $data")
                            findViewById<RecyclerView>(R.id.recyler_pan_purchase).setLayoutManager( LinearLayoutManager(this@PurchaseReport))
                            adapter = PanPurchaseAdapter(
                                this@PurchaseReport,
                                data,
                                this@PurchaseReport
                            )
                            findViewById<RecyclerView>(R.id.recyler_pan_purchase).setAdapter( adapter)
                        } else {
                            findViewById<LinearLayout>(R.id.full_relative).setVisibility( View.GONE)
                            Toast.makeText(
                                this@PurchaseReport, "" + response.body()!!.Message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    else{
                        hideProgressDialog()
                        Toast.makeText(this@PurchaseReport,""+response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PurchaseReportModel.StausModel?>, t: Throwable) {
                    hideProgressDialog()
                    Toast.makeText(
                        this@PurchaseReport, "Due to Internet Error" + t.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * pos arrives as text and is parsed to an index in updateStatus; a null id is sent as "null".
     */
    override fun onClickBook(id: String?, pos: String) {
        if (CommonFun.isNetworkAvailable(this))
            updateStatus(id.toString(),pos)
        else
            CommonFun.getConnectionCheck(this)
    }

    private fun updateStatus(id: String, pos: String) {
        // This call uses its own non-cancellable dialog instead of showProgressDialog, so every
        // exit path below must dismiss it.
        val dialog = ProgressDialog(this, R.style.MyTheme)
        dialog.setMessage("Loading....")
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        dialog.setCancelable(false)
        dialog.show()
        val `object` = JsonObject()
        `object`.addProperty("Id", id)
        `object`.addProperty("UserId",userId)
        `object`.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("GetCouponRequestStatus", id, userId)
        )
        // The reply is taken as a raw body and parsed by hand with org.json, not mapped to a
        // model.
        RetrofitClient.getInstance().api.GetCouponRequestStatus(`object`).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.body() != null) {
                    try {
                        val mainObject = JSONObject(response.body()!!.string())
                        mainObject.getString("Data")
                        // Unlike the report call, success here needs an exact, case-sensitive
                        // match with ContentValue.successful.
                        if (mainObject.getString("Statuscode")
                                .equals(ContentValue.successful)
                        ) {
                            // Only the first element of Data is read, and its Status replaces the
                            // row at pos; for example, pos "2" updates data[2] and redraws item 2.
                            val object1 = mainObject.getJSONArray("Data").getJSONObject(0)
                            data[pos.toInt()].Status = object1.getString("Status")
                            if (adapter != null)
                                adapter!!.notifyItemChanged(pos.toInt())
                        } else {
                            Toast.makeText(
                                this@PurchaseReport,
                                "" + mainObject.getString("Message"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Reached after either branch, so the dialog closes on both success and a
                        // server error message.
                        dialog.dismiss()
                    } catch (e: IOException) {
                        dialog.dismiss()
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        dialog.dismiss()
                        e.printStackTrace()
                    }

                } else {
                    dialog.dismiss()
                    Toast.makeText(
                        this@PurchaseReport,
                        "Something went wrong !!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // On a network failure the dialog is closed with no message, and the row keeps its old
            // status.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                dialog.dismiss()
            }
        })
    }
}
