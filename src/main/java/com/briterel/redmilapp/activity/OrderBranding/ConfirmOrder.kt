/*
 * Lists the branding materials saved in the session as an order to confirm, shows the amounts
 * passed in by the calling screen, and collects a delivery contact and address. onCreate parses
 * the list, fills the adapter and price labels, and takes the delivery charge off the full amount.
 * The button checks the fields in turn, and only when all pass does getData build the request JSON
 * with a checksum and pass it to OrderBrandingPayment. getData reads the amounts that onCreate
 * stored.
 */
package com.briterel.redmilapp.activity.OrderBranding

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickAddAdult
import com.briterel.redmilapp.activity.OYO.SessionManager
import com.briterel.redmilapp.activity.OrderBranding.Model.BrandMaterial
import com.briterel.redmilapp.activity.OrderBranding.OBAdapter.BrandingAdapter
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import kotlinx.android.synthetic.main.activity_confirm_order.*
import java.math.RoundingMode
import java.text.DecimalFormat

class ConfirmOrder : BaseActivity(), OnClickAddAdult {
    var userId: String? = null
    lateinit var brandingAdapter: BrandingAdapter
    var session: SessionManager? = null
    var brand_list: ArrayList<BrandMaterial> = ArrayList()
    var full_amt: Double? = 0.0
    var delv_amt: Double? = 0.0
    var total_amt: Double? = 0.0
    /**
     * Shared by the labels and the request; with CEILING, which onCreate sets only for a non-empty
     * list, 12.341 formats as "12.35" and 1000.0 as "1000", since the pattern drops trailing
     * zeros.
     */
    val df = DecimalFormat("#.##")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order)
        mallname.text = "Confirm your Order"
        val view = findViewById<android.view.View>(android.R.id.content)
        // The first child of the content frame is the root inflated from activity_confirm_order,
        // and that is what setupFooter receives.
        val root = (view as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(root)
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        userId = sp.getString("username", null)
        session = SessionManager(applicationContext)
        val uke = session!!.brandOrder
        val gson = Gson()
        val type = object : TypeToken<List<BrandMaterial?>?>() {}.type
        // The session holds the list as a JSON string, and the TypeToken gives Gson the element
        // type so each entry becomes a BrandMaterial.
        brand_list =
            gson.fromJson<ArrayList<BrandMaterial>>(uke, type)
        println(brand_list)
        if (!brand_list.isEmpty()) {
            full_layout1.visibility = View.VISIBLE
            recycler_confirm.layoutManager = LinearLayoutManager(this)
            brandingAdapter = BrandingAdapter(this, brand_list, "1", this)
            recycler_confirm.adapter = brandingAdapter
            full_amt = intent.getDoubleExtra("full_amt", 0.0)
            val del_amt = intent.getStringExtra("del_charge")
            df.roundingMode = RoundingMode.CEILING
            order_bra_btn.text = "₹ " + df.format(full_amt!!) + "/-"
            del_fee.text = "$del_amt/-"
            delv_amt = del_amt?.toDouble()
            // Order amount is full amount less delivery: full_amt 1050.0 and del_charge "50" give
            // total_amt 1000.0, shown as "1000/-", while the button shows "₹ 1050/-".
            total_amt = full_amt!! - delv_amt!!
            final_p.text = df.format(total_amt!!) + "/-"
            // underline the delivery label
            del_txt.paintFlags = del_txt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // With no materials the price views are hidden and the amounts keep their 0.0
            // defaults, yet the button listener below is still set.
            full_layout1.visibility = View.GONE
        }
        order_bra_btn.setOnClickListener {
            // The chain stops at the first failing field, so each tap marks one error; blanks are
            // tested after trim, but the length checks count untrimmed text, so a 9-digit number
            // fails.
            if (name1.text.toString()
                    .trim() == "") name1.error = getString(R.string.required) else if (contactno.text.toString()
                    .trim() == "") contactno.error =
                getString(R.string.required) else if (contactno.text.toString().length < 10) contactno.error =
                getString(R.string.required) else if (address1.text.toString()
                    .trim() == "") address1.error =
                getString(R.string.required) else if (address2.text.toString()
                    .trim() == "") address2.error =
                getString(R.string.required) else if (city.text.toString()
                    .trim() == "") city.error = getString(R.string.required) else if (state.text.toString()
                    .trim() == "") state.error =
                getString(R.string.required) else if (pincode.text.toString()
                    .trim() == "") pincode.error =
                getString(R.string.required) else if (pincode.text.toString().length < 6) pincode.error =
                getString(R.string.required) else {
                getData()
            }
        }
    }

    private fun getData() {
        val array = Gson().toJsonTree(brand_list).asJsonArray
        val token1 = SharedPrefHelper(this).getString("token", null)
        // Token is what MyUtils.token returns for userId and the stored token, not the stored
        // token itself.
        val token = MyUtils.token(userId, token1)
        val jsonObject = JsonObject()
        jsonObject.addProperty("UserId", userId)
        jsonObject.addProperty("Token", token)
        jsonObject.addProperty("OrderAmount", df.format(total_amt!!).toString())
        // DeliveryAmount uses Double.toString, not df, so a charge of "50" is sent as "50.0" while
        // OrderAmount is sent as "1000".
        jsonObject.addProperty("DeliveryAmount", delv_amt.toString())
        jsonObject.addProperty("Address1", address1.text.toString().trim())
        jsonObject.addProperty("Address2", address2.text.toString().trim())
        jsonObject.addProperty("City", city.text.toString().trim())
        jsonObject.addProperty("State", state.text.toString().trim())
        jsonObject.addProperty("Pincode", pincode.text.toString().trim())
        jsonObject.addProperty("ContactPerson", name1.text.toString().trim())
        jsonObject.addProperty("ContactMobile", contactno.text.toString().trim())
        // The checksum input joins the values with "|" in the same order and forms as the
        // properties above, minus UserId and Token, so a change to any sent value must be matched
        // here.
        jsonObject.addProperty(
            ContentValue.checksum,
            MyUtils.encryption(
                "CreateBrandingMaterialOrder",
                df.format(total_amt!!) + "|" + delv_amt.toString() + "|" + address1.text.toString()
                    .trim() + "|" + address2.text.toString()
                    .trim() + "|" + city.text.toString()
                    .trim() + "|" + state.text.toString()
                    .trim() + "|" + pincode.text.toString()
                    .trim() + "|" + name1.text.toString()
                    .trim() + "|" + contactno.text.toString().trim(),
                userId
            )
        )
        jsonObject.add("Materials", array)
        // total_price is full_amt including delivery, not the OrderAmount inside data.
        val i = Intent(this, OrderBrandingPayment::class.java)
        i.putExtra("pay_type", ContentValue.order_branding)
        i.putExtra("data", jsonObject.toString())
        i.putExtra("total_price", df.format(full_amt!!).toString())
        startActivity(i)
    }

    /**
     * Does nothing; it exists because BrandingAdapter takes this activity as its OnClickAddAdult
     * callback.
     */
    override fun onAddClick(pos: String?, chckqty: String) {
    }
}
