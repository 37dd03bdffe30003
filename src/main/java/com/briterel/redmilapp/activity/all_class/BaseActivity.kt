/*
 * Shared base activity that screens extend to get a blocking progress dialog, a footer tab bar and
 * a header with a service-name button, a how-to-work button and a commission-sheet button.
 * setupFooter sends the footer tabs and back button to this class's onClick, which opens the
 * matching screen and finishes the current one. setupHead fills in the header and adds listeners:
 * how-to-work opens HowToWork with the service name and category id. The commission-sheet button
 * maps the shown name to a payout title, fetches the payout list over Volley and opens PR_Download
 * for each matching entry. The one dialog field is set by showProgressDialog and cleared by
 * hideProgressDialog and onStop.
 */
package com.briterel.redmilapp.activity.all_class

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.bottom.BottemWallet
import com.briterel.redmilapp.activity.bottom.Bottomhelp
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.activity.passbook.Passbook
import com.briterel.redmilapp.activity.side_bar.PR_Download
import com.briterel.redmilapp.activity.side_bar.howuseapplication

import org.json.JSONObject

open class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only by setupFooter; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View


    // [START declare_progress_dialog]
    protected var mProgressDialog: ProgressDialog? = null
    // [END declare_progress_dialog]


    fun showProgressDialog(message: String) {
        // Any earlier dialog is dismissed first, so replacing the field never leaves an
        // unreferenced dialog on screen.
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
        // Back and outside taps cannot close the dialog, so it stays until hideProgressDialog
        // runs.
        mProgressDialog!!.setCancelable(false)
    }

    protected fun hideProgressDialog() {
        if (mProgressDialog != null) {
            // The field is reset to null only when the dialog was showing.
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
                mProgressDialog = null
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the dialog so it does not stay up after the activity leaves the screen.
        hideProgressDialog()
    }

    /**
     * Every one of the six ids must exist under rootView: findViewById returns null otherwise, and
     * the setOnClickListener call then throws.
     */
    open fun setupFooter(rootView: View) {
        root = rootView


        var prepaid_tab = rootView.findViewById<LinearLayout>(R.id.prepaid_tab)
        var postpaid_tab = rootView.findViewById<LinearLayout>(R.id.postpaid_tab)
        var electricity_tab = rootView.findViewById<LinearLayout>(R.id.electricity_tab)
        var bill_tab = rootView.findViewById<LinearLayout>(R.id.bill_tab)
        var movie_tab = rootView.findViewById<LinearLayout>(R.id.movie_tab)
        val btn_backpress = rootView.findViewById<ImageView>(R.id.btn_backpress)

        prepaid_tab.setOnClickListener(this)
        postpaid_tab.setOnClickListener(this)
        electricity_tab.setOnClickListener(this)
        bill_tab.setOnClickListener(this)
        movie_tab.setOnClickListener(this)
        btn_backpress.setOnClickListener(this)

    }

    /**
     * The three buttons are searched under three separate views, which may be the same root. The
     * context argument is used for the Volley queue and toasts, while the intents are built from
     * this activity.
     */
    open fun setupHead(dynamicName: View, htw: View, commission: View, name: String, cat_id: String, context: Context) {

        val dyName = dynamicName.findViewById<Button>(R.id.dynamic_name)
        val howToWork = htw.findViewById<Button>(R.id.how_to_work)
        val commission_sheet = commission.findViewById<Button>(R.id.commission_sheet1)

        // Now you can set the text for the button
        dyName.text = name
        // onClick has no branch for dynamic_name, so a tap on this button falls to the else branch
        // there.
        dyName.setOnClickListener(this)


        howToWork.setOnClickListener {
            // The pressed button is highlighted light blue and the name button gets the rectangle
            // shape; setDefaultButton does the reverse.
            howToWork.setBackgroundColor(Color.parseColor("#e6f4ff"))
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                dyName.setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.rectangle_shape)
                )
            } else {
                dyName.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.rectangle_shape
                    )
                );
            }
            // The service name travels under the "fasttag" key and the category id under "cat_id".
            val i = Intent(this, HowToWork::class.java)
            i.putExtra("fasttag", name)
            i.putExtra("cat_id", cat_id)
            startActivity(i)

        }

        commission_sheet.setOnClickListener {
            // Matches the button's current text, not the name argument, and ignores case. For
            // example, "MICRO ATM" maps to the payout title "Micro ATM". A name with no branch
            // does nothing.
            val rchName = dyName.text.toString()
            if (rchName.equals("digital personal loan", ignoreCase = true)) {
                getCommisionSheetApi(context, "Loans")
            } else if (rchName.equals("micro atm", ignoreCase = true)) {
                getCommisionSheetApi(context, "Micro ATM")
            } else if (rchName.equals("pos atm", ignoreCase = true)) {
                getCommisionSheetApi(context, "POS Payments")
            } else if (rchName.equals("hotel booking", ignoreCase = true)) {
                getCommisionSheetApi(context, "Hotel Booking")
            } else if (rchName.equals("insurance", ignoreCase = true)) {
                getCommisionSheetApi(context, "Insurance")
            } else if (rchName.equals("bus booking", ignoreCase = true)) {
                getCommisionSheetApi(context, "Bus Booking")
            } else if (rchName.equals("Pan Card Registration", ignoreCase = true)) {
                getCommisionSheetApi(context, "PAN Card Registration")
            } else if (rchName.equals("fastag", ignoreCase = true) || rchName.equals(
                    "electricity",
                    ignoreCase = true
                ) || rchName.equals("gas", ignoreCase = true) || rchName.equals(
                    "water",
                    ignoreCase = true
                ) || rchName.equals("lpg gas", ignoreCase = true) || rchName.equals(
                    "landline postpaid",
                    ignoreCase = true
                ) || rchName.equals("cable tv", ignoreCase = true) || rchName.equals(
                    "broadband postpaid",
                    ignoreCase = true
                ) || rchName.equals("life insurance", ignoreCase = true) || rchName.equals(
                    "health insurance",
                    ignoreCase = true
                ) || rchName.equals("loan repayment", ignoreCase = true) || rchName.equals(
                    "credit card",
                    ignoreCase = true
                ) || rchName.equals("hospital", ignoreCase = true) || rchName.equals(
                    "housing society",
                    ignoreCase = true
                ) || rchName.equals("insurance premium", ignoreCase = true) || rchName.equals(
                    "municipal services",
                    ignoreCase = true
                ) || rchName.equals("municipal taxes", ignoreCase = true) || rchName.equals(
                    "subscription",
                    ignoreCase = true
                )
            ) {
                // Eighteen bill and recharge names share this one title. Plain "insurance" is
                // caught earlier and maps to "Insurance", while "life insurance" and "health
                // insurance" land here.
                getCommisionSheetApi(context, "Recharges and Bill Payments")
            }

        }

    }

    open fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

    }

    /**
     * Opens PR_Download with "from" set to "commission" and the built address under "pdfUrl".
     */
    private fun startIntent(url: String) {
        val intent = Intent(this, PR_Download::class.java)
        intent.putExtra("from", "commission")
        intent.putExtra("pdfUrl", url)
        startActivity(intent)

    }

    /**
     * Each footer tab starts its screen and finishes this one, so switching tabs does not stack
     * activities. The back icon goes through onBackPressed.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_backpress -> {
                onBackPressed()
            }

            R.id.prepaid_tab -> {
                startActivity(Intent(this, maindrawer::class.java))
                finish()
            }

            R.id.postpaid_tab -> {
                startActivity(Intent(this, BottemWallet::class.java))
                finish()
            }

            R.id.electricity_tab -> {
                startActivity(Intent(this, howuseapplication::class.java))
                finish()
            }

            R.id.bill_tab -> {
                startActivity(Intent(this, Passbook::class.java))
                finish()
            }

            R.id.movie_tab -> {
                startActivity(Intent(this, Bottomhelp::class.java))
                finish()
            }



            else -> {
                Toast.makeText(this, "Tab not found", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Looks up the buttons in the activity's own content view rather than a passed view, so both
     * ids must be in the layout given to setContentView.
     */
    open fun setDefaultButton() {
        val dyName = findViewById<Button>(R.id.dynamic_name)
        val howToWork = findViewById<Button>(R.id.how_to_work)
        dyName.setBackgroundColor(Color.parseColor("#e6f4ff"))
        if (Build.VERSION.SDK_INT < 16) {
            howToWork.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.rectangle_shape
                )
            )
        } else {
            howToWork.setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.rectangle_shape
                )
            );
        }

    }

    /**
     * Creates a new request queue for each call, and both listeners stop it after the single
     * response, so queues do not pile up across taps.
     */
    private fun getCommisionSheetApi(context: Context, service: String) {
        try {

            val queue = Volley.newRequestQueue(context) // context is the current context.

            val stringRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.GET,
                "https://api.payout-service.example/api/ViewPayOut",
                null, Response.Listener { response ->
                    println("PAYOUT $response")
                    queue.stop()
                    try {
                        // The response is already a JSONObject and is parsed again from its string
                        // form. A missing key throws JSONException, which the catch below only
                        // prints.
                        val jb = JSONObject(response.toString())
                        val respCode = jb.getString("Statuscode")

                        // "TXN" is the only status handled as success. Any other code shows the
                        // server's Message in a toast.
                        if (respCode == "TXN") {
                            val dataObj = jb.getJSONArray("Data")
                            println(dataObj)
                            val canRun = dataObj.length()
                            if (canRun > 0) {
                                var index = 0
                                // The do-while runs safely because canRun > 0 was checked above.
                                // Every entry whose Title matches opens a screen. For example,
                                // with service "Micro ATM" and titles ["Loans", "micro atm"],
                                // index 0 is skipped and index 1 opens the base address followed
                                // by its ImgLing. If no title matches, nothing is shown.
                                do {
                                    val payout = dataObj.getJSONObject(index++)
                                    val type = payout.getString("Title")
                                    if (type.equals(service, ignoreCase = true)) {
                                        val imgLing = payout.getString("ImgLing")
                                        startIntent("https://api.payout-service.example/$imgLing")
                                    }
                                } while (index < canRun)
                            }
                        } else {
                            val respMsg = "" + jb.getString("Message")
                            Toast.makeText(context, respMsg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }, Response.ErrorListener {
                    queue.stop()
                    Toast.makeText(context, "Unable to load commission sheet", Toast.LENGTH_SHORT).show()
                }) {

            }

            // Add the request to the RequestQueue.
            queue.add(stringRequest)
            // Uses a 60000 ms timeout, Volley's default retry count and a backoff multiplier of
            // 1.0, so the timeout does not grow between retries.
            stringRequest.retryPolicy =
                DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)
        } catch (ex: Exception) {
            // Failures while building or queuing the request are only printed. The user sees no
            // message in that case.
            ex.printStackTrace()
        }
    }
}
