/*
 * Lets the user pick a coupon card type and a quantity, shows the price, and hands a signed
 * purchase request to OrderBrandingPayment. onCreate wires the views and calls getPanPrice, whose
 * POST response fills the spinner and the store_charge map from operator name to ModelCard.
 * Selecting a spinner item copies that card's charge and operator id into Charge and Opid. The
 * plus and minus handlers recompute amt as quantity times Charge. The pay handler reads Opid,
 * cardName and amt as the last selection or quantity change left them.
 */
package com.briterel.redmilapp.activity.pan_card

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.preference.PreferenceManager

import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal

class PanPurchase : BaseActivity() {
    var Charge:String = ""
    var Opid:String = ""
    var userId:String = ""
    var cardName:String = ""
    var psa_id:String = ""
    var amt:Double = 0.0
    /**
     * Keyed by operator name exactly as shown in the spinner; if the server repeats a name, only
     * the last entry with that name is kept.
     */
    var store_charge= HashMap<String,ModelCard>()
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pan_purchase)
        findViewById<TextView>(R.id.mallname).text = "Purchase Coupon"
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = contentView.getChildAt(0) as ViewGroup
        setupFooter(rootView)
        getPanPrice()


        findViewById<TextView>(R.id.pan_purch).setPaintFlags(findViewById<TextView>(R.id.pan_purch).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        val userDetails = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing username becomes the text "null" through toString rather than staying null;
        // psa_id below is handled the same way.
        userId = userDetails.getString("username", null).toString()
        if(intent.extras!=null){
            psa_id = intent.getStringExtra("psa_id").toString()
        }

        findViewById<Spinner>(R.id.spin_card).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                 cardName = parent.getItemAtPosition(position).toString().trim()
                 // The selected name is looked up in store_charge to get Charge and Opid, and the
                 // price uses the quantity currently in R.id.text. For example, quantity 3 with
                 // Charge "107" gives 321.0, and the button shows "Pay ₹ 321.0".
                 Charge=store_charge[cardName]?.charge!!
                 Opid=store_charge[cardName]?.opid!!
                amt=(findViewById<TextView>(R.id.text).text.toString().trim().toInt().toBigDecimal()*Charge.toBigDecimal()).toDouble()
                findViewById<Button>(R.id.pay_btn).text="Pay ₹ "+amt
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        findViewById<TextView>(R.id.add_btn).setOnClickListener {
            // Quantity is capped at 50; at the cap only the alert is shown, and neither the count
            // nor the price changes.
            if (findViewById<TextView>(R.id.text).text.toString().trim()
                    .toInt() == 50
            ) {
              CommonFun.CommonAlertDialog(this, "Message", "Quantity can not be greater than fifty")
            } else {
                findViewById<TextView>(R.id.text).text =
                    (findViewById<TextView>(R.id.text).text.toString().trim().toInt()+1).toString()


                // Before any card is selected, Charge is still empty, so toBigDecimalOrNull falls
                // back to zero and the button reads "Pay ₹ 0.0".
                amt=(findViewById<TextView>(R.id.text).text.toString().trim().toInt().toBigDecimal()*(Charge.toBigDecimalOrNull() ?: BigDecimal.ZERO)).toDouble()
                findViewById<Button>(R.id.pay_btn).text="Pay ₹ "+amt
            }
        }

        findViewById<TextView>(R.id.minus).setOnClickListener {
            // This is the lower bound: the quantity never goes below 1 through this button.
            if (findViewById<TextView>(R.id.text).text.toString().trim()
                    .toInt() == 1
            ) {
                CommonFun.CommonAlertDialog(this, "Message", "Quantity can not be less than one")
            } else {
                findViewById<TextView>(R.id.text).text =
                    (findViewById<TextView>(R.id.text).text.toString().trim().toInt()-1).toString()


                amt=(findViewById<TextView>(R.id.text).text.toString().trim().toInt().toBigDecimal()*(Charge.toBigDecimalOrNull() ?: BigDecimal.ZERO)).toDouble()
                findViewById<Button>(R.id.pay_btn).text="Pay ₹ "+amt
            }
        }

        findViewById<Button>(R.id.pay_btn).setOnClickListener {

            // The payload carries the same quantity, Opid, psa_id and amt that feed the checksum
            // string below.
            val paramObject = JsonObject()
            paramObject.addProperty("Userid", userId)
            paramObject.addProperty("ServiceId","68")
            paramObject.addProperty("OpId", Opid)
            paramObject.addProperty("CouponCount",  findViewById<TextView>(R.id.text).text.toString().trim())
            paramObject.addProperty("PSAId", psa_id)
            paramObject.addProperty("CardName", cardName)
            paramObject.addProperty("Mode", "App")
            paramObject.addProperty("Amount", amt.toString())
            // The checksum input joins the fields with "|". For example, Opid "12", quantity 2,
            // psa_id "P1" and amt 214.0 give "68|12|2|P1|App|214.0".
            paramObject.addProperty(
                ContentValue.checksum,
                MyUtils.encryption("MakeCouponRequest", "68|"+Opid+"|"+findViewById<TextView>(R.id.text).text.toString().trim()+"|"+psa_id+"|App|"+amt, userId))
            // The request goes over as a JSON string extra, and amt is also passed separately as
            // total_price.
            val intent = Intent(this@PanPurchase, OrderBrandingPayment::class.java)
            intent.putExtra("pay_type",ContentValue.Pan_purchase_coupon)
            intent.putExtra("data", paramObject.toString())
            intent.putExtra("total_price",amt.toString())
            startActivity(intent)
        }
    }

    /**
     * Shows a non-cancelable progress dialog, posts ServiceId 68 with a checksum, and on a "TXN"
     * status fills the spinner, store_charge and the two price labels; every outcome dismisses the
     * dialog.
     */
    fun getPanPrice() {
        val loadingScreen = ProgressDialog(this@PanPurchase,R.style.MyTheme)
        loadingScreen.setMessage("Loading....")
        loadingScreen.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        loadingScreen.setCancelable(false)
        loadingScreen.show()
        // A new queue is made for each call and is stopped in both the success and the error
        // callback, so it serves only this one request.
        val requestQueue = Volley.newRequestQueue(this@PanPurchase)
        val data = HashMap<String, String>()
        data["ServiceId"] = "68"
        data[ContentValue.checksum] =MyUtils.encryption("GetOperaterList","68", "NA")
        val loginRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Method.POST,
                "https://api.shop.example/api/GetOperaterList", JSONObject(data),
                { response ->
                    try {
                        val jsonObject = JSONObject(response.toString())
                        println("RESPONSE $jsonObject")
                        val statuscode = jsonObject.getString("Statuscode")

                        // Any other status only closes the dialog, which leaves the spinner empty
                        // and the price labels unchanged.
                        if (statuscode == "TXN") {
                            loadingScreen.dismiss()
                            val cardlist = ArrayList<String>()
                            val charge_list = ArrayList<ModelCard>()
                            val json_array=jsonObject.getJSONArray("Data")
                            // When Data is empty the range 0..-1 has no steps, and the spinner
                            // gets an empty adapter.
                            for (i in 0..(json_array.length()-1)) {
                                val obj=json_array.getJSONObject(i)
                                val name=obj.getString("Operatorname")
                                val opid=obj.getInt("Id")
                                val charge=obj.getString("Charge")
                                cardlist.add(name)
                                charge_list.add(ModelCard(charge,opid.toString(),name))
                            }
                            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, cardlist)
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spin_card).adapter = adapter

                            // Index i points to the same operator in both lists because the first
                            // loop appended the name and its ModelCard together.
                            for(i in 0..cardlist.size-1)
                            {
                                val s=cardlist[i]
                                val c=charge_list[i]
                                store_charge[s]=c
                            }
                            // The matching ignores case. If several names contain "Digital" or
                            // "Physical", the last one sets that label, and a name containing both
                            // only updates the digital price.
                            charge_list.forEach { store->
                                if(store.Name.contains( "Digital", true)) {
                                    findViewById<TextView>(R.id.digital_price).text = "₹ " + store.charge
                                }
                                else if(store.Name.contains( "Physical", true))
                                {
                                    findViewById<TextView>(R.id.physical_price).text = "₹ " + store.charge
                                }
                            }

                        } else {
                            loadingScreen.dismiss()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loadingScreen.dismiss()
                    }
                    requestQueue.stop()
                },
                { loadingScreen.dismiss()
                    requestQueue.stop() }) {
            }
        requestQueue.add(loginRequest)
    }
}
