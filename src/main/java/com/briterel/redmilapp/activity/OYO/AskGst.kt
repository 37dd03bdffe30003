/*
 * Asks whether a hotel booking needs GST details, then sends the user on with the same price.
 * onCreate reads the "total_price" extra and closes the screen at once when it is missing.
 * proceed_gst_btn later reads the checked radio button. If the price is usable and the network is
 * up, it starts either GstDetails or CustomerDetails and passes the price on as "total_price".
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun

class AskGst : BaseActivity() {

    var values : String ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_gst)

        findViewById<TextView>(R.id.mallname).text = "GST Details "
        val myLayout = findViewById<View>(android.R.id.content) as ViewGroup
        setupFooter(myLayout.getChildAt(0) as ViewGroup)

        values = this.intent.getStringExtra("total_price") ?: null
        if (values == null){
            finish()
        }

    }

    fun proceed_gst_btn(view: View) {
        val selectedId = findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId

        // checkedRadioButtonId is -1 when no button in the group is checked, which leads to the
        // prompt at the end.
        if (selectedId != -1){
            val radioButton = findViewById<View>(selectedId) as RadioButton
            // The branch is chosen by the checked button's tag, compared case-insensitively with
            // "gst_yes"; any other tag takes the non-GST path.
            if (radioButton.tag.toString().equals("gst_yes",ignoreCase = true)){
                // Both branches reject a null, empty or exactly "0" price with a toast and close
                // the screen; a value such as "0.00" passes this check.
                if (values  == null || values  == ""  || values  == "0"  ) {
                    Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_LONG).show()
                    finish()
                }else{
                    // When offline, nothing is started and CommonFun.getConnectionCheck is called
                    // instead, so this screen stays open for another try.
                    if (CommonFun.isNetworkAvailable(this)) {
                        startActivity(
                                Intent(this, GstDetails::class.java)
                                        .putExtra("total_price", values.toString())
                        )

                    }else{
                        CommonFun.getConnectionCheck(this)
                    }
                }
            }else{
                if (values  == null || values  == ""  || values  == "0"  ) {
                    Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_LONG).show()
                    finish()
                }else{
                    if (CommonFun.isNetworkAvailable(this)) {
                        startActivity(
                                Intent(this, CustomerDetails::class.java)
                                        .putExtra("total_price", values.toString())
                        )

                    }else{
                        CommonFun.getConnectionCheck(this)
                    }
                }
            }
        }else{
            Toast.makeText(this, "Please Select GST / NON GST", Toast.LENGTH_SHORT).show()
        }

    }
}
