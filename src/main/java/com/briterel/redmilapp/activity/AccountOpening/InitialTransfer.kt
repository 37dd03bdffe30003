/*
 * Collects a beneficiary account and an initial deposit amount, then hands a JSON transfer request
 * to the payment screen. onCreate asks CmnApi for a surcharge, which this activity receives in
 * getSurcharge. It also fills a three-column grid of fixed amounts, and taps on those amounts
 * arrive in onClickAmount. pay_initial_fund validates the form and sends the selected amount plus
 * the surcharge, with a checksum, to OrderBrandingPayment. final_amt and surcharge_amt carry state
 * between these callbacks. If no surcharge has been stored by the time of payment, surcharge_amt
 * is still 0.0 and the total is the amount alone.
 */
package com.briterel.redmilapp.activity.AccountOpening

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.AccountOpening.AccAdapter.HdfcInitialFundAdapter
import com.briterel.redmilapp.activity.CommonApi.CmnApi
import com.briterel.redmilapp.activity.CommonApi.ComApiData
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import kotlinx.android.synthetic.main.activity_initial_transfer.*
import java.util.ArrayList

class InitialTransfer : AppCompatActivity(), OnClickAccountOpening, ComApiData {
    lateinit var ifsc: CustomEdit
    private var userId: String? = null
    /**
     * Selected amount, which stays 0.0 until a grid button is tapped. pay_initial_fund reads 0.0
     * as no selection.
     */
    private var final_amt = 0.0
    /**
     * Set only by getSurcharge and added to final_amt when paying.
     */
    private var surcharge_amt = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_transfer)
        ifsc = findViewById(R.id.ifsc_code1_initial)
        // The AllCaps filter turns typed letters to upper case, so the IFSC part sent in the
        // request and in the checksum is upper case.
        ifsc.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        val toolbar = findViewById<TextView>(R.id.mallname)
        toolbar.text = "Deposit Initial Funding"
        val act: Context = this
        userId = PreferenceManager.getDefaultSharedPreferences(act).getString("username", null)
        // This activity implements ComApiData and is passed in, and the surcharge is stored where
        // getSurcharge is called.
        CmnApi().getSurchargefromApi(
                this, userId, ContentValue.hdfc_initial_fund_opid,
                this, ContentValue.hdfc_acc_open
        )
        // The amounts are kept as strings because the adapter uses each one as button text and
        // returns the tapped string to onClickAmount.
        var list=ArrayList<String>()
        list.add("2500")
        list.add("5000")
        list.add("7500")
        list.add("10000")
        list.add("15000")
        list.add("20000")
        list.add("25000")
        list.add("50000")
        list.add("100000")

        var adapter=HdfcInitialFundAdapter(act,list,this)
        val layoutManager = GridLayoutManager(act, 3)
        recycler_amt_hdfc.layoutManager = layoutManager
        recycler_amt_hdfc.adapter=adapter
        back.setOnClickListener { finish() }

    }
    override fun onClickAmount(amount: String?) {
        // The list values are plain integers, so "7500" parses to 7500.0.
        final_amt=amount!!.toDouble()


    }
    override fun getSurcharge(surtype: String?, surcharge: String?, type: String?) {
        // For example, a surcharge of "25" becomes 25.0 and is shown as "₹ 25.0".
        surcharge_amt = surcharge!!.toDouble()
        charges_fund.text ="₹ "+ surcharge_amt.toString()
    }

    fun pay_initial_fund(view: View) {
        val Acc = acc_no_initial.text.toString()
        // Required fields are checked in a fixed order: account, confirmation, name, IFSC. The
        // first empty one gets a "Required" error, and the method stops there.
        if (Acc.trim() == "") acc_no_initial.error = "Required" else {
            val Conf_Acc = confirm_acc_no.text.toString()
            if (Conf_Acc.trim() == "") confirm_acc_no.error = "Required" else {
                val Cust_Name = acc_cust_name.text.toString()
                if (Cust_Name.trim() == "") acc_cust_name.error = "Required" else {
                    val Ifsc = ifsc_code1_initial.text.toString()
                    if (Ifsc.trim() == "") ifsc_code1_initial.error = "Required" else {

                        if (acc_no_initial.text.toString().trim() != confirm_acc_no.text.toString().trim()) {
                            CommonFun.CommonAlertDialog(this, "Message", "Account Number doesn't match")
                        } else if (final_amt.toString() == "0.0") {
                            CommonFun.CommonAlertDialog(this, "Message", "Invalid Amount !!!")
                        } else {
                            // For example, selecting 7500 with a surcharge of 25.0 gives 7525.0,
                            // which is sent as "7525.0" in Amount and total_price.
                            val total_amount = final_amt + surcharge_amt
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("UserId", userId)
                            jsonObject.addProperty("Account", acc_no_initial.text.toString().trim())
                            // A fixed bank prefix goes in front of the typed IFSC, so the field is
                            // expected to hold only the characters after it.
                            jsonObject.addProperty("IFSC", "HDFC" + ifsc_code1_initial.text.toString().trim())
                            jsonObject.addProperty("Amount", total_amount.toString())
                            jsonObject.addProperty("BankId", "18")
                            jsonObject.addProperty("BeniName", acc_cust_name.text.toString().trim())
                            // The checksum string below repeats Account, the prefixed IFSC, the
                            // total, the bank id, the name and OpId in that order. Changing any of
                            // these JSON values without changing the checksum input makes the two
                            // disagree.
                            jsonObject.addProperty("OpId", ContentValue.hdfc_initial_fund_opid)
                            jsonObject.addProperty("BankName", "HDFC Bank")
                            // Checksum over the pipe-joined transfer fields, keyed by the user id
                            jsonObject.addProperty(
                                ContentValue.checksum,
                              MyUtils.encryption(
                                    "MakeHDFCInitialfundtransfer",
                                    acc_no_initial.text.toString().trim() + "|HDFC" + ifsc_code1_initial.text.toString().trim() + "|" + total_amount + "|18|" + acc_cust_name.text.toString().trim() + "|" + ContentValue.hdfc_initial_fund_opid,
                                  userId
                                )
                            )

                            // pay_type marks the request as the account-opening initial transfer.
                            // The whole JSON goes as one string extra, and total_price carries the
                            // same total separately.
                            val intent = Intent(this@InitialTransfer, OrderBrandingPayment::class.java)
                            intent.putExtra("pay_type",ContentValue.Acc_opening_Initial_Transfer)
                            intent.putExtra("data",jsonObject.toString())
                            intent.putExtra("total_price",total_amount.toString())
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

}
