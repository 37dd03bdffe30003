/*
 * Shows the Micro ATM intro screen and loads the current device price from a remote endpoint.
 * onCreate sets the title and footer, wires Skip to MircoAtmHome and the base1 image to
 * ConfirmOrder, then calls showDevice. showDevice blocks the screen with a non-cancellable
 * progress dialog, posts a Volley request with no body, and on a "TXN" status reveals main_micro
 * with the price. Every success, failure and error path dismisses the dialog.
 */
package com.briterel.redmilapp.activity.MicroATM

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity

import org.json.JSONObject

class WelcomeScreenMicro : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_screen_micro)
        findViewById<TextView>(R.id.mallname).setText(R.string.micro_atm)
        findViewById<TextView>(R.id.skip).visibility = View.VISIBLE
        val rootView = findViewById<View>(android.R.id.content)
        val new_view = (rootView as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(new_view)
        findViewById<TextView>(R.id.skip).setOnClickListener {
            startActivity(
                Intent(this, MircoAtmHome::class.java)
            )
        }
        findViewById<ImageView>(R.id.base1).setOnClickListener {
            startActivity(
                Intent(this, ConfirmOrder::class.java)
            )
        }

        showDevice()
    }

    /**
     * Opens ConfirmOrder, the same target as tapping base1.
     */
    fun buy_now(view: View) {
        startActivity(Intent(this, ConfirmOrder::class.java))
    }

    private fun showDevice() {
        val pd = ProgressDialog(this)
        pd.setMessage("Loading...")
        pd.show()
        // Set after show, so the back key and outside taps cannot dismiss the dialog while the
        // request is pending.
        pd.setCancelable(false)
        val queue = Volley.newRequestQueue(this)
        // The anonymous subclass adds no overrides, so it behaves as a plain JsonObjectRequest
        // posting a null body.
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST, "https://api.devicestore.example/api/ShowDevicePrices", null,
            Response.Listener { response: JSONObject? ->
                System.out.println("PRICEVALUE " + response)
                try {
                    // A null response becomes the text "null", which JSONObject rejects, so that
                    // case reaches the catch.
                    val json = JSONObject(response.toString())
                    val code = json.getString("Statuscode")
                    if (code == "TXN") {
                        findViewById<RelativeLayout>(R.id.main_micro).visibility = View.VISIBLE
                        val strprice = json.getString("Price")
                        // For a Price of "2999" the text reads "Buy today at lowest price of" and
                        // then "₹2999 /- (Inc. of GST)" on the next line.
                        findViewById<TextView>(R.id.center1).text = "Buy today at lowest price of\n₹$strprice /- (Inc. of GST)"
                        pd.dismiss()
                    } else {
                        // Any Statuscode other than exactly "TXN" shows the server Message
                        // instead, and main_micro stays as the layout defines it.
                        val message = json.getString("Message")
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                        pd.dismiss()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                    pd.dismiss()
                    e.printStackTrace()
                }
            }, Response.ErrorListener { Error: VolleyError ->
                Toast.makeText(this, Error.message, Toast.LENGTH_LONG).show()
                // Network and HTTP errors show the Volley error message, and the dialog is
                // dismissed so the screen becomes usable again.
                pd.dismiss()
            }
        ) {

        }
        queue.add(jsonObjectRequest)
    }
}
