/*
 * Collects a guest's first name, last name, email and mobile number for a booking whose total
 * arrives as the "total_price" extra, then opens PaymentPage with those details. onCreate has to
 * run first: it stores the total in values, and pay_cust_btn later forwards that value unchanged.
 * pay_cust_btn checks connectivity, checks the fields in a fixed order and stops at the first one
 * that fails.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun

class CustomerDetails : BaseActivity() {

    /**
     * Holds the "total_price" extra exactly as received; onCreate closes the screen when it is
     * null.
     */
    var  values: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_details)
        val textBal: TextView = findViewById(R.id.mallname)
        textBal.text="Guest Details "

        /***********************Footer open and close****************************************************/
        val root = findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of the content root is this layout's own root view, which setupFooter
        // receives.
        val add_view = root.getChildAt(0) as ViewGroup
        setupFooter(add_view)

        values = intent.getStringExtra("total_price")
        // A launch without a total closes the screen; otherwise a total of "1500" shows as "Total
        // Amount :1500 /-".
        if (values==null){
            finish()
        }else{
            findViewById<TextView>(R.id.final_amount).text = "Total Amount :"+values+" /-"
        }
    }


    /**
     * The View parameter gives it the signature of a layout click handler. Each tap marks at most
     * one field with an error.
     */
    fun pay_cust_btn(view: View){
        if (CommonFun.isNetworkAvailable(this@CustomerDetails)) {
            val first_name: String = findViewById<EditText>(R.id.first_name).text.toString()
            // Text is trimmed before the empty check, so a field holding only spaces counts as
            // empty, just as last name, email and mobile do below.
            if (first_name.trim().toString() == "") {
                findViewById<EditText>(R.id.first_name).error =
                    getString(R.string.required)
            } else {
                val last_name: String = findViewById<EditText>(R.id.last_name).text.toString()
                if (last_name.trim().toString() == "") {
                    findViewById<EditText>(R.id.last_name)
                        .error = getString(R.string.required)
                } else {
                    val email: String = findViewById<EditText>(R.id.email).text.toString()
                    if ((email.trim().toString() == "")) {
                        findViewById<EditText>(R.id.email).error =
                            getString(R.string.required)
                    } else {
                        val mobile_no: String = findViewById<EditText>(R.id.mobile).text.toString()

                        if ((mobile_no.trim().toString() == "")) {
                            findViewById<EditText>(R.id.mobile).error =
                                getString(R.string.required)
                        } else if (findViewById<EditText>(R.id.mobile).text.toString().length < 10) {
                            findViewById<EditText>(R.id.mobile)
                                .error = getString(R.string.required)
                        }  else {

                            val intent = Intent(this@CustomerDetails, PaymentPage::class.java)

                            // The GST value is always this fixed literal, not user input.
                            intent.putExtra("gst_info","gst_no")
                            intent.putExtra(
                                "first_name",
                                findViewById<EditText>(R.id.first_name).text
                                    .toString().trim()
                            )
                            intent.putExtra(
                                "last_name",
                                findViewById<EditText>(R.id.last_name).text.toString().trim()
                            )
                            intent.putExtra(
                                "email",
                                findViewById<EditText>(R.id.email).text.toString().trim()
                            )
                            intent.putExtra(
                                "mobile",
                                findViewById<EditText>(R.id.mobile).text.toString().trim()
                            )

                            // The total is passed on exactly as it arrived in onCreate.
                            intent.putExtra("total_price",values)
                            startActivity(intent)
                        }
                    }
                }
            }

        } else {
            // When offline no fields are read; CommonFun.getConnectionCheck handles the feedback.
            CommonFun.getConnectionCheck(this@CustomerDetails)
        }




    }
}
