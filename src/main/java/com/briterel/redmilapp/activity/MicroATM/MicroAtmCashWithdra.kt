/*
 * Collects the details for a card-reader transaction and registers it with the server before
 * handing off to the payment screen. The "paymentType" extra picks one of four modes (MICROATM,
 * BalanceEnquiry, Sale, EMI), and that mode decides the title, which inputs show, the validation
 * rules and the next screen. onResume starts SDK account activation, whose outcome the handler
 * stores in checkStatusMkey and checkStatusMkey_msg. Location arrives through onDataReceived into
 * latitude and longitude. insertTxnDetails reads all of this state, so activation must succeed and
 * a location must arrive before a request is sent.
 */
package com.briterel.redmilapp.activity.MicroATM

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.pnsol.sdk.auth.AccountValidator
import com.pnsol.sdk.vo.response.LoginResponse
import com.briterel.redmilapp.OnDataReceiverListener
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import com.briterel.redmilapp.utilities.GPSTracker
import com.briterel.redmilapp.utilities.GeoLocation
import com.briterel.redmilapp.utilities.GpsInterface
import com.briterel.redmilapp.utilities.GpsListener

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_micro_atm_cash_withdra.*

import org.json.JSONObject

class MicroAtmCashWithdra : BaseActivity(), OnDataReceiverListener, GpsInterface {

    /**
     * deviceName, paymentType and deviceMACAddress come from required intent extras; onCreate
     * finishes the screen when any of them is empty or the text "null".
     */
    var deviceName: String = ""
    var paymentType: String = ""
    var deviceMACAddress: String = ""
    private var cashBackAmount: String? = null
    /**
     * Extra keys used both to read this screen's intent and to forward the same reader details to
     * the next activity.
     */
    private val DEVICE_COMMUNICATION_MODE = "transactionmode"
    private val DEVICE_NAME = "devicename"
    private val MAC_ADDRESS = "macAddress"
    private val DEVICE_TYPE = "devicetype"
    /**
     * Stays 0 when the launching intent has no communication-mode extra.
     */
    var deviceCommMode = 0
    /**
     * Built in insertTxnDetails as userId followed by the current time in milliseconds, e.g. "u1"
     * and 1700 ms give "u11700".
     */
    var merchantRefNo: String = ""
    /**
     * Nothing in this class changes it, so a balance enquiry always forwards the formatted "0".
     */
    var finalAmount: String = "0"
    var userId: String? = null
    /**
     * False until the handler reports a successful activation; insertTxnDetails refuses to send
     * while it is false.
     */
    var checkStatusMkey = false
    private var checkStatusMkey_msg = "Something went wrong !!!"
    var locationManager: LocationManager? = null
    /**
     * Empty until the first onDataReceived call, and held as text because it is sent as a JSON
     * string.
     */
    var latitude: String = ""
    var longitude: String? = ""
    var gps: GPSTracker? = null
    var isGPSEnabled: Boolean = false
    private var gpsListener: GpsListener? = null
    private var isGpsOn: Boolean = false
    /**
     * onecall and faslecall make onGpsStatusChanged open the location settings only once each time
     * GPS goes off.
     */
    private var onecall = false
    private var faslecall = false
    var geoLocation: GeoLocation? = null
    /**
     * Created lazily by the first insertTxnDetails call and stopped in onDestroy.
     */
    private var requestQueue: RequestQueue? = null

    // receives the account activation result from the payment SDK
    private val handler: Handler = object : Handler() {
        // Code 1018 sets the flag true. Code 1019 or -1 sets it false and stores msg.obj as the
        // message, so for those codes obj must be a String. Any other code leaves the state
        // unchanged.
        override fun handleMessage(msg: Message) {

            if (msg.what == 1018) {
                checkStatusMkey = true
                val response: LoginResponse = msg.obj as LoginResponse
            }
            if (msg.what == 1019) {
                checkStatusMkey = false
                checkStatusMkey_msg = msg.obj as String
                Toast.makeText(this@MicroAtmCashWithdra, msg.obj as String, Toast.LENGTH_SHORT).show()
            } else if (msg.what == -1) {
                checkStatusMkey = false
                checkStatusMkey_msg = msg.obj as String
                Toast.makeText(this@MicroAtmCashWithdra, msg.obj as String, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_atm_cash_withdra)

        // for footer navigation
        var root: ViewGroup = findViewById(android.R.id.content)
        // The first child of the content frame is the inflated layout root, and the footer is
        // attached to it.
        root = root.getChildAt(0) as ViewGroup
        setupFooter(root)

        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only a snapshot taken at creation time; onResume checks the provider again each time.
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

        gps = GPSTracker(this)
        geoLocation = GeoLocation(this, this)

        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        gpsListener = GpsListener(this, this)
        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        registerReceiver(gpsListener, filter)

        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(this)
        userId = sharedPreferences.getString("username", null)
        deviceCommMode =intent.getIntExtra(DEVICE_COMMUNICATION_MODE, 0)
        // The `!!` means each of these extras must be present. A missing one throws here, before
        // the empty and "null" checks below run.
        deviceMACAddress = intent.getStringExtra(MAC_ADDRESS)!!
        paymentType = intent.getStringExtra("paymentType")!!
        deviceName = intent.getStringExtra(DEVICE_NAME)!!

        if (deviceMACAddress.equals("") || deviceMACAddress.equals("null", ignoreCase = true)) {
            finish()
        }  else if (paymentType.equals("") || paymentType.equals("null", ignoreCase = true)) {
            finish()
        } else if (deviceName.equals("") || deviceName.equals("null", ignoreCase = true)) {
            finish()
        } else {

            // MICROATM and BalanceEnquiry show the `yes` view, while Sale and EMI show `axis`.
            // Balance enquiry also hides the amount field and the linear_btn row, because it sends
            // no amount.
            if (paymentType.equals("MICROATM")) {
                mallname.setText("Cash Withdrawal")
                yes.visibility = View.VISIBLE
            } else if (paymentType.equals("BalanceEnquiry")) {
                mallname.setText("Balance Enquiry")
                amount_cash.visibility = View.GONE
                linear_btn.visibility = View.GONE
                yes.visibility = View.VISIBLE
            } else if (paymentType.equals("Sale")) {
                mallname.setText("Sale")
                axis.visibility = View.VISIBLE
            } else if (paymentType.equals("EMI")) {
                mallname.setText("EMI")
                axis.visibility = View.VISIBLE
            }  else {
                Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_LONG).show()
            }
        }
        System.out.println("DEVICEMODE "+deviceCommMode)
        System.out.println(deviceMACAddress)
        System.out.println(paymentType)
        System.out.println(deviceName)

        // For each mode, checks run in order and the first failure shows a toast and stops there.
        // The mobile-number check measures the untrimmed length, which must be at least 10.
        proceed.setOnClickListener {

            if (paymentType.equals("MICROATM")) {

                // Cash withdrawal needs a whole number from 100 to 10000 in steps of 10. For
                // example, 250 passes, 255 fails the multiple-of-10 check and 50 fails the
                // minimum.
                if (amount_cash.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter Amount", Toast.LENGTH_LONG).show()
                } else if (Integer.parseInt(amount_cash.text.toString()) < 100) {
                    Toast.makeText(this, "Minimum Amount should be 100 Rs", Toast.LENGTH_LONG).show()
                }  else if (Integer.parseInt(amount_cash.text.toString()) > 10000) {
                    Toast.makeText(this, "Maximum Amount should be 10000 Rs", Toast.LENGTH_LONG).show()
                } else if (Integer.parseInt(amount_cash.text.toString())%10 !=0) {
                    Toast.makeText(this, "Amount should be in multiple of 10 Rs", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter mobile Number", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().length < 10) {
                    Toast.makeText(this, "Enter correct mobile Number", Toast.LENGTH_LONG).show()
                } else {
                    insertTxnDetails()
                }
            } else if (paymentType.equals("BalanceEnquiry")) {

                if (ccontactnumber.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter mobile Number", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().length < 10) {
                    Toast.makeText(this, "Enter correct mobile Number", Toast.LENGTH_LONG).show()
                } else {
                    // Sets the amount to "0" so that the request body and checksum carry "0"
                    // rather than an empty amount.
                    amount_cash.setText("0")
                    insertTxnDetails()
                }
            } else if (paymentType.equals("Sale")) {

                if (amount_cash.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter Amount", Toast.LENGTH_LONG).show()
                } else if (Integer.parseInt(amount_cash.text.toString()) < 5) {
                    Toast.makeText(this, "Minimum Amount should be 5 Rs", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter mobile Number", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().length < 10) {
                    Toast.makeText(this, "Enter correct mobile Number", Toast.LENGTH_LONG).show()
                } else {
                    insertTxnDetails()
                }
            } else if (paymentType.equals("EMI", ignoreCase = true)) {

                if (amount_cash.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter Amount", Toast.LENGTH_LONG).show()
                } else if (Integer.parseInt(amount_cash.text.toString()) < 500) {
                    Toast.makeText(this, "Minimum Amount should be 500 Rs", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().trim().equals("")) {
                    Toast.makeText(this, "Enter mobile Number", Toast.LENGTH_LONG).show()
                } else if (ccontactnumber.text.toString().length < 10) {
                    Toast.makeText(this, "Enter correct mobile Number", Toast.LENGTH_LONG).show()
                } else {
                    insertTxnDetails()
                }
            }
        }
    }

    /**
     * Activation runs on every resume, and its result arrives later through the handler. If the
     * SDK throws a RuntimeException, the trace is printed and checkStatusMkey keeps its previous
     * value.
     */
    override fun onResume() {
        super.onResume()

        try {
            AccountValidator(applicationContext)
                .accountActivation(handler, MircoAtmHome.merchant_key, getString(R.string.partner_key))
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        // With GPS off, the user is asked to enable it. Otherwise location updates start, and
        // onPause stops them, so they run only while the screen is resumed.
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            OnGPS()
        } else {
            geoLocation!!.startLocationButtonClick()
        }
    }

    private fun OnGPS() {
        locationSharingOff()
    }

    private fun locationSharingOff() {

        // Reuses the device_not_connected dialog layout with new text and image to ask the user to
        // turn on location.
        val builder = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.device_not_connected, null)
        // The transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        builder.getWindow()!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        val ic_close = dialogView.findViewById<LinearLayout>(R.id.ic_close)
        val tag_line = dialogView.findViewById<TextView>(R.id.tag_line)
        val device_name = dialogView.findViewById<TextView>(R.id.device_name)
        val done_btn = dialogView.findViewById<Button>(R.id.done_btn)
        val skip_btn = dialogView.findViewById<TextView>(R.id.skip_btn)
        val image_set = dialogView.findViewById<ImageView>(R.id.image_set)

        image_set.setImageResource(R.drawable.location_img_ic)
        tag_line.setText("Location Sharing is Off!")
        device_name.setText("To use  Service, you need to turn your location sharing on")
        ic_close.setOnClickListener(View.OnClickListener {
            builder.dismiss()
        })
        done_btn.setText("Turn Location On")

        done_btn.setOnClickListener(View.OnClickListener {
            // Opens the system location settings. When the user returns, onResume checks the
            // provider again.
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            builder.dismiss()
        })
        skip_btn.setOnClickListener(View.OnClickListener {
            builder.dismiss()
        })
        builder.setView(dialogView)
        builder.show()
        // Back presses and outside taps do not close it; only the close, skip and settings
        // controls dismiss it.
        builder.setCancelable(false)
    }

    /**
     * The activation flag is checked first, then location. The method then builds a reference,
     * token and checksum and posts them to the server. Only a "TXN" status moves on to the next
     * activity.
     */
    fun insertTxnDetails() {
        if (checkStatusMkey) {

            // Sending is blocked only while both coordinates are still empty.
            if (latitude.equals("") && longitude.equals("")) {
                Toast.makeText(this, "Unable to fetch Location !!!", Toast.LENGTH_SHORT).show()
            } else {
                merchantRefNo = System.currentTimeMillis().toString()
                merchantRefNo = userId + merchantRefNo
                val sharedPrefHelper = SharedPrefHelper(this)
                val shaKey: String? = sharedPrefHelper.getString("token", null)
                // The token comes from userId and the "token" value saved in shared preferences.
                val token_New = MyUtils.token(userId, shaKey)
                var dialog = ProgressDialog(this)
                dialog.setMessage("Loading...")
                dialog.show()
                dialog.setCancelable(false)

                // One queue is shared by all submits from this activity.
                val queue = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }
                val parameters: MutableMap<String, Any?> = HashMap()
                parameters["Userid"] = userId
                parameters["Token"] = token_New
                parameters["paymentMethod"] = paymentType
                parameters["merchantRefNo"] = merchantRefNo
                parameters["Amount"] = amount_cash.text.toString().trim()
                parameters["contactNo"] = ccontactnumber.text.toString().trim()
                parameters["version"] = "2.0.63"
                parameters["MacAdd"] = deviceMACAddress
                parameters["Latitude"] = latitude
                parameters["Longitude"] = longitude
                // The checksum input is amount|paymentType|merchantRefNo|contact|2.0.63|MAC. For
                // example, "500|Sale|u11700|9876543210|2.0.63|AA:BB" is passed to
                // MyUtils.encryption with the literal "MicroAddMATM" and userId.
                parameters[ContentValue.checksum] = MyUtils.encryption("MicroAddMATM",
                    amount_cash.text.toString().trim()
                        .toString() + "|" + paymentType + "|" + merchantRefNo + "|" + ccontactnumber.text.toString().trim() + "|2.0.63|" + deviceMACAddress, userId)

                val json = JSONObject(parameters)
                val jsonObjectRequest = object : JsonObjectRequest(
                    Method.POST, "https://api.portal.example/api/MicroAddMATM", json, Response.Listener { response ->
                        try {
                            val obj = JSONObject(response.toString())
                            // Only the status "TXN" is treated as accepted. Any other status shows
                            // the server's Message text.
                            if (obj.getString("Statuscode") == "TXN") {
                                System.out.println("RESPONSE INSERT DATA " + response)
                                dialog.dismiss()
                                // MICROATM and Sale forward the entered amount in formatted form,
                                // BalanceEnquiry forwards finalAmount, and EMI goes to EmiPayment
                                // with the entered amount. All four pass the same reader details,
                                // reference and contact number.
                                if (paymentType.equals("MICROATM") || paymentType.equals("Sale")) {
                                    startActivity(Intent(this, PaymentTransactionActivity::class.java).putExtra(MAC_ADDRESS, deviceMACAddress)
                                        .putExtra(DEVICE_NAME, deviceName)
                                        .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                        .putExtra("paymentType", paymentType)
                                        .putExtra("amount",
                                            MyUtils.getAmountFormawitdot(amount_cash.text.toString()))
                                        .putExtra("referanceno", merchantRefNo)
                                        .putExtra("cno", ccontactnumber.text.toString().trim()))
                                } else if (paymentType.equals("BalanceEnquiry")) {
                                    startActivity(Intent(this, PaymentTransactionActivity::class.java).putExtra(MAC_ADDRESS, deviceMACAddress)
                                        .putExtra(DEVICE_NAME, deviceName)
                                        .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                        .putExtra("paymentType", paymentType)
                                        .putExtra("amount", MyUtils.getAmountFormawitdot(finalAmount))
                                        .putExtra("referanceno", merchantRefNo)
                                        .putExtra("cno", ccontactnumber.text.toString().trim()))
                                } else if (paymentType.equals("EMI")) {
                                    startActivity(Intent(this, EmiPayment::class.java).putExtra(MAC_ADDRESS, deviceMACAddress)
                                        .putExtra(DEVICE_NAME, deviceName)
                                        .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                        .putExtra("paymentType", paymentType)
                                        .putExtra("amount",
                                            MyUtils.getAmountFormawitdot(amount_cash.text.toString()))
                                        .putExtra("referanceno", merchantRefNo)
                                        .putExtra("cno", ccontactnumber.text.toString().trim()))
                                } else {
                                    Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                dialog.dismiss()
                                Toast.makeText(this, "" + obj.getString("Message"), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            // A missing field or bad JSON in the response closes the dialog
                            // without a message to the user.
                            dialog.dismiss()
                            e.printStackTrace()
                        }
                    }, Response.ErrorListener { error ->
                        Toast.makeText(this, "" + error.message, Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }) {
                }
                // The request runs asynchronously, and both the success and error callbacks
                // dismiss the progress dialog.
                queue.add(jsonObjectRequest)
            }
        } else {
            // Shows the last SDK failure text, or the default text if activation never
            // reported one.
            alertMessage(checkStatusMkey_msg)
        }
    }

    fun alertMessage(message: String?) {
        var builder: AlertDialog.Builder
        // Both branches build the same kind of dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder = AlertDialog.Builder(
            this
        ) else builder = AlertDialog.Builder(this)
        builder.setTitle("Alert").setMessage(message).setCancelable(false).setPositiveButton(
            android.R.string.yes
        ) { dialog, which ->
            dialog.dismiss()
            // Confirming goes to the main drawer screen, and finishAffinity closes this activity
            // and the ones below it in the task.
            startActivity(Intent(this, maindrawer::class.java))
            finishAffinity()

        }.show().setCancelable(false)
    }

    override fun onBackPressed() {
        // After the default back handling, the micro ATM home screen opens and this screen
        // finishes.
        super.onBackPressed()
        startActivity(Intent(this, MircoAtmHome::class.java));
        finish()

    }

    /**
     * hundred, fivehundred and thousand only fill the amount field; the value is still validated
     * when proceed is pressed.
     */
    fun hundred(view: View) {
        amount_cash.setText("100")
    }

    fun fivehundred(view: View) {
        amount_cash.setText("500")
    }

    fun thousand(view: View) {
        amount_cash.setText("1000")
    }

    /**
     * myData is ignored. The coordinates are stored as text, and a null coordinate becomes the
     * text "null".
     */
    override fun onDataReceived(myData: String?, latitude: Double?, longitude: Double?) {

        System.out.println("Lat $latitude | " + " Lon $longitude")
        this.latitude = latitude.toString()
        this.longitude = longitude.toString()
    }

    /**
     * When GPS turns off, location settings open once and stay closed until GPS turns back on and
     * resets faslecall. Turning GPS on only records the state and sets onecall.
     */
    override fun onGpsStatusChanged(gpsStatus: Boolean) {
        isGpsOn = gpsStatus
        if (gpsStatus) {
            faslecall = false
            if (!onecall) {
                onecall = true
            }
        } else {
            onecall = false
            if (!faslecall) {
                faslecall = true
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }

    /**
     * Undoes the receiver registration from onCreate, and stops the request queue if one was ever
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(gpsListener)
        requestQueue?.stop()

    }

    /**
     * Stops the location updates started in onResume.
     */
    override fun onPause() {
        super.onPause()
        geoLocation!!.stopLocationUpdates()
    }
}
