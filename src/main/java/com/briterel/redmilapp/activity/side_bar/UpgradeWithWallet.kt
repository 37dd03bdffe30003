/*
 * Shows the receipt for a package upgrade paid from the wallet, using a JSON string passed in the
 * "finalData" intent extra. Leaving the screen by either back path reopens maindrawer and clears
 * the activities beneath it.
 */
package com.briterel.redmilapp.activity.side_bar

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer

import kotlinx.android.synthetic.main.activity_upgrade_with_wallet.*

import org.json.JSONObject

class UpgradeWithWallet : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_with_wallet)
        mallname.text="Upgrade Package"
        val content = findViewById<ViewGroup>(android.R.id.content)
        // The first child of the content frame is the inflated layout root, and it is what
        // setupFooter receives.
        val s = content.getChildAt(0) as ViewGroup
        setupFooter(s)
        try
        {
            var finaldata= intent.getStringExtra("finalData")
            val jsonObject = JSONObject(finaldata)
            // Every getString call runs before any view is set, so one missing key throws before
            // anything is shown, and the catch only displays a toast.
            val ReqDate = jsonObject.getString("ReqDate")
            val Amount = jsonObject.getString("Amount")
            val Package = jsonObject.getString("Package")
            val BasePrice = jsonObject.getString("BasePrice")
            val DiscountedAmount = jsonObject.getString("DiscountedAmount")
            val gst = jsonObject.getString("gst")
            offline_date.text = ReqDate
            p_name.text = Package
            // The amounts get a " /-" suffix, so a BasePrice of "499" shows as "499 /-".
            amount.text = BasePrice + " /-"
            this.gst.text = gst + " /-"
            discounted_amt.text = DiscountedAmount + " /-"
            total_amount_paid_offline.text = Amount + " /-"
            txt_status_offline.text = "Package Upgraded Successfully"
            price_banner_offline.setBackgroundResource(R.drawable.booking_success)
        }catch (e:Exception)
        {
            Toast.makeText(this,e.message,Toast.LENGTH_SHORT).show()
        }
        // The on-screen back button goes through the overridden onBackPressed.
        back.setOnClickListener {
            onBackPressed()
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity closes this activity and the ones below it in the task, so maindrawer
        // becomes the new base of the screen stack.
        startActivity(Intent(this, maindrawer::class.java))
        finishAffinity()
    }
}
