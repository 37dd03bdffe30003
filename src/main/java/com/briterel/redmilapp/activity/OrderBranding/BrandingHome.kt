/*
 * Lists brand materials from a POST endpoint and builds an order from the quantities held on those
 * items. onCreate sets up the header and footer and reads any stored order from SessionManager. It
 * then calls getBrands whenever the network is available. A successful response fills brand_list
 * and deliver_fee, sorts the list by sOrder and binds the RecyclerView. onAddClick, called back
 * through OnClickAddAdult, turns the proceed button on and off. proceed_order needs both fields
 * set. It saves the items with a nonzero qty as JSON in the session and opens ConfirmOrder with
 * the total.
 */
package com.briterel.redmilapp.activity.OrderBranding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickAddAdult
import com.briterel.redmilapp.activity.OYO.SessionManager
import com.briterel.redmilapp.activity.OrderBranding.Model.BrandMaterial
import com.briterel.redmilapp.activity.OrderBranding.Model.ModelBrandShow
import com.briterel.redmilapp.activity.OrderBranding.OBAdapter.BrandingAdapter
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue

import org.json.JSONObject

class BrandingHome : BaseActivity(), OnClickAddAdult {
    /**
     * Shared list: it may be parsed from the session, is replaced by a successful fetch, and is
     * read by proceed_order.
     */
    var brand_list = ArrayList<BrandMaterial>()
    lateinit var brandingAdapter: BrandingAdapter
    var session: SessionManager? = null
    /**
     * Set only by a successful response and null until then, so proceed_order's `!!` needs a
     * finished fetch first.
     */
    var deliver_fee: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branding_home)
        val vi = findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of the activity's content frame is the inflated root of
        // activity_branding_home, and that is what setupFooter receives.
        val v: View = vi.getChildAt(0) as ViewGroup
        setupFooter(v)
        val dynamicname: Button = findViewById(R.id.dynamic_name)
        val howtowork: Button = findViewById(R.id.how_to_work)
        val commission_sheet: View = findViewById(R.id.commission_sheet1)
        val topname: TextView = findViewById(R.id.head_top)
        setupHead(dynamicname, howtowork, commission_sheet, topname.text.toString(), "59", this)
        session = SessionManager(applicationContext)
        val brand_pref = session!!.brandOrder
        // A stored order of length zero triggers a fetch. Any other stored value is parsed as the
        // list first, and the list and delivery charge are then fetched as well.
        if (brand_pref.toString().length == 0) {
            if (CommonFun.isNetworkAvailable(this)) {
                getBrands()
            } else {
                CommonFun.getConnectionCheck(this)
            }
        } else {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic List type at runtime, which Gson
            // needs to build BrandMaterial elements.
            val type = object : TypeToken<List<BrandMaterial?>?>() {}.type
            brand_list = gson.fromJson(brand_pref, type)
            if (CommonFun.isNetworkAvailable(this)) {
                getBrands()
            } else {
                CommonFun.getConnectionCheck(this)
            }
        }
    }

    /**
     * Shows a progress dialog, then queues a POST request with no body. Every path through the
     * listeners hides the dialog again.
     */
    private fun getBrands() {
        val loading_txt = getString(R.string.loading)
        showProgressDialog(loading_txt)
        try {
            val queue = Volley.newRequestQueue(this)
            val url = "https://api.shop.example/api/ShowMaterial"
            // Volley calls these listeners on the main thread, so they can touch views and show
            // toasts directly.
            val strRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, url, null, Response.Listener { response ->
                try {
                    val jobject = JSONObject(response.toString())
                    val gson: Gson = GsonBuilder().create()
                    val brandtype = object : TypeToken<ModelBrandShow?>() {}.type
                    try {
                        val dashboard: ModelBrandShow = gson.fromJson(response.toString(), brandtype)
                        // Only a successful statuscode replaces deliver_fee and brand_list. Any
                        // other code shows the server message and leaves both unchanged.
                        if (dashboard.statuscode == ContentValue.successful) {
                            deliver_fee = dashboard.deliveryCharges
                            brand_list = dashboard.materials as ArrayList<BrandMaterial>
                            println("BRAND LIST " + brand_list)
                            if (!brand_list.isEmpty()) {
                                findViewById<RelativeLayout>(R.id.full_layout).visibility = View.VISIBLE
                                // Proceed starts dimmed and unclickable until onAddClick reports a
                                // nonzero quantity.
                                findViewById<TextView>(R.id.proceed).alpha = 0.7f
                                findViewById<TextView>(R.id.proceed).isClickable = false
                                if (brand_list.size > 1) {
                                    // The sort is numeric, so sOrder values "10" and "2" come out
                                    // as 2, then 10, not in string order.
                                    brand_list.sortWith(Comparator { o1, o2 -> o1.sOrder.toInt().compareTo(o2.sOrder.toInt()) })
                                }
                                findViewById<RecyclerView>(R.id.recycler_brand).layoutManager = LinearLayoutManager(this)
                                // Each successful fetch builds a new adapter over the new list.
                                brandingAdapter = BrandingAdapter(this, brand_list, "", this)
                                findViewById<RecyclerView>(R.id.recycler_brand).adapter = brandingAdapter
                            } else {
                                findViewById<RelativeLayout>(R.id.full_layout).visibility = View.GONE
                            }
                        } else {
                            Toast.makeText(this, "ERROR : " + dashboard.message, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this, "NO DATA FOUND", Toast.LENGTH_LONG).show()
                    }
                    hideProgressDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                    hideProgressDialog()
                }
            }, Response.ErrorListener { error ->
                Toast.makeText(this, " connection error" + error.message, Toast.LENGTH_SHORT).show()
                hideProgressDialog()
            }) {
            }
            // Sets a 30000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            strRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            queue.add(strRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        setDefaultButton()
    }

    fun proceed_order(view: View) {
        var full_amt = 0.0
        val tempMat1 = ArrayList<BrandMaterial>()
        var mat: BrandMaterial
        for (material in brand_list) {
            // Only a qty of exactly "0" is skipped; such items count neither in the stored order
            // nor in the total.
            if (material.qty == "0") {
                continue
            }
            // A new BrandMaterial copy is built from the item's fields for the stored order list.
            mat = BrandMaterial(
                material.id, material.materialName, material.size, material.sOrder,
                material.usage, material.amount, material.materialType,
                material.imgThumbnail, material.imgSample, material.qty)
            tempMat1.add(mat)
            // For example, amount "50" with qty "2" adds 100.0, and an item with qty "0" adds
            // nothing.
            full_amt += material.amount.toDouble() * material.qty.toInt()
        }
        val gson = Gson()
        val jsonTxt = gson.toJson(tempMat1)
        session!!.createBrandOrder(jsonTxt)
        // The delivery fee is added once after the loop, so 100.0 plus a fee of "20" gives 120.0.
        full_amt += deliver_fee!!.toDouble()
        val intent = Intent(this, ConfirmOrder::class.java)
        // full_amt travels as a Double extra, while del_charge stays the raw String.
        intent.putExtra("full_amt", full_amt)
        intent.putExtra("del_charge", deliver_fee)
        startActivity(intent)
    }

    override fun onAddClick(pos: String?, chckqty: String) {
        println("CHECK QTY " + chckqty)
        // A count of 0 dims proceed and disables it; any other count, such as "3", sets full
        // opacity and makes it clickable.
        if (chckqty.toInt() == 0) {
            findViewById<TextView>(R.id.proceed).alpha = 0.7f
            findViewById<TextView>(R.id.proceed).isClickable = false
        } else {
            findViewById<TextView>(R.id.proceed).alpha = 1.0f
            findViewById<TextView>(R.id.proceed).isClickable = true
        }
    }
}
