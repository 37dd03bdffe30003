/*
 * Lets the user pay for a hotel booking from one of two wallet balances and posts the final
 * booking to a remote API. onCreate reads guest and billing details from the launching intent,
 * choosing GST or non-GST fields by the gst_info extra. It then reads stay details from
 * StoreHotelDetails and SessionManager and starts an asynchronous balance fetch whose callback
 * fills mainbal and advbal. OYOFinalPay compares the chosen balance with total_price, sets Wallet
 * and calls checkGst, which builds the request map and hands it to sendPayment. sendPayment posts
 * to the GST or non-GST endpoint and opens BookingSuccess with a success or failed status built
 * from the response's Data object, all through one lazily created Volley queue that onDestroy
 * stops.
 */
package com.briterel.redmilapp.activity.OYO

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.util.HashMap

/**
 * Screen state lives in nullable String fields that onCreate, the balance callback and OYOFinalPay
 * fill in, and that checkGst reads later when it builds the booking request.
 */
class PaymentPage : BaseActivity() {
    var userId: String? = null
    var Token: String? = null
    /**
     * Rebuilt from userId and the stored token by MyUtils.token before each request, and sent as
     * the Token parameter.
     */
    var finalToken: String? = null
    var values: String? = null

    var state: String? = null
    var city: String? = null
    var add1: String? = null
    var add2: String? = null
    var firm_name: String? = null
    var gst_no: String? = null
    var pincode: String? = null
    var email: String? = null
    var mobile: String? = null
    /**
     * The amount shown on screen and compared with the balances; it comes from the intent and is
     * not itself put into the booking request.
     */
    var total_price: String? = null
    var gst_info: String? = null
    var adult: String? = null
    var child: String? = null
    var room: String? = null
    var checkin: String? = null
    var chckout: String? = null
    var hotel_id: String? = null
    var category_id: String? = null
    var cgst: String? = null
    var sgst: String? = null
    var price: String? = null
    var occType: String? = null
    var gst: String? = null
    var conFee: String? = null
    var Mode: String? = null
    /**
     * Set by OYOFinalPay just before checkGst: "True" when paying from the main balance (ch1),
     * "False" for the advance balance (ch2); sent as the Wallet parameter.
     */
    var Wallet: String? = null
    /**
     * Chosen in sendPayment from gst_info.
     */
    var SendingURL: String? = null
    var mainbal: String? = null
    var advbal: String? = null

    var first_name: String? = null
    var last_name: String? = null
    var sessionhotel: StoreHotelDetails? = null
    var session: SessionManager? = null

    /**
     * The Lazy object is kept apart from the delegated property so onDestroy can ask isInitialized
     * and avoid creating a queue only to stop it.
     */
    private val volleyQueueDelegate = lazy { Volley.newRequestQueue(this) }
    private val volleyQueue by volleyQueueDelegate

    override fun onDestroy() {
        // Stops the queue's dispatchers when the screen is destroyed, but only if some request
        // created the queue.
        if (volleyQueueDelegate.isInitialized()) volleyQueue.stop()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_page)
        // The footer is added to the first child of the content view, which is the root of
        // activity_payment_page.
        val rootView = findViewById<View>(android.R.id.content)
        // The layout container is the first child of the content view
        val yourLayout = (rootView as ViewGroup).getChildAt(0) as ViewGroup // Get the first child of the root layout

        // Add the footer to the layout
        setupFooter(yourLayout)

        // usermallname and username come from the default shared preferences; userId goes into
        // every request and feeds the token and checksum.
        val pref = PreferenceManager.getDefaultSharedPreferences(this);
        val usermall = pref.getString("usermallname",null)
        userId = pref.getString("username",null)

        // A missing mall name is concatenated as the text "null".
        findViewById<TextView>(R.id.mallname1).text = usermall+" Business Mall"

        sessionhotel = StoreHotelDetails(this);

        // gst_info picks which intent extras are read: "gst_yes" brings firm and address details,
        // "gst_no" brings first and last name, and any other value closes the screen.
        gst_info = intent.getStringExtra("gst_info")

        if (gst_info == "gst_yes") {
            firm_name = intent.getStringExtra("firm_name")
            gst_no = intent.getStringExtra("gst_no")
            add1 = intent.getStringExtra("add1")
            add2 = intent.getStringExtra("add2")
            state = intent.getStringExtra("state")
            city = intent.getStringExtra("city")
            pincode = intent.getStringExtra("pincode")
            email = intent.getStringExtra("email")
            mobile = intent.getStringExtra("mobile")
            total_price = intent.getStringExtra("total_price")

            // Show the amount to pay
            findViewById<TextView>(R.id.gbmall).setText("Select option to pay " + '\u20B9' + " " + total_price + " /-");
            findViewById<TextView>(R.id.payfinal).setText("Pay " + '\u20B9' + " " + total_price)
            // Sent as the gst parameter, "1" here and "0" in the no-GST branch.
            gst = "1"

            println("firm name |" + firm_name + " gst_no |" + gst_no + " add1 |" + add1 + " add2 |" + add2 + " pincode |" + pincode + "email |" + email + " mobile |" + mobile + " price |" + total_price + " state |" + state + " city |" + city)

        } else if (gst_info == "gst_no") {
            first_name = intent.getStringExtra("first_name")
            last_name = intent.getStringExtra("last_name")
            email = intent.getStringExtra("email")
            mobile = intent.getStringExtra("mobile")
            total_price = intent.getStringExtra("total_price")

            findViewById<TextView>(R.id.gbmall).setText("Select option to pay " + '\u20B9' + " " + total_price + " /-");
            findViewById<TextView>(R.id.payfinal).setText("Pay " + '\u20B9' + " " + total_price)
            gst = "0"

            println("firm name |" + first_name + " gst_no |" + gst_no + " add1 |" + last_name + " add2 |" + add2 + " pincode |" + pincode + "email |" + email + " mobile |" + mobile + " price |" + total_price)

        }else{
            finish()
        }


        // Stops before any network call when the amount is missing or zero: a total_price of null,
        // "  " or "0" closes the screen and returns. A value such as "0.00" passes, because only
        // the exact trimmed string "0" is matched.
        if (total_price == null || total_price.toString().trim() == "" || total_price.toString().trim() == "0"){
            finish()
            return
        }


        // The balance request runs asynchronously, so the rest of onCreate carries on before
        // mainbal and advbal are set.
        getwalletbal()

        // Session class instance
        session = SessionManager(applicationContext)
        // get Booking details
        val hotelDetail: HashMap<String, String> = sessionhotel!!.hotelDetails
        // sessionhotel was created above and session just before this line, so these !! cannot
        // meet null.
        val selectedDates: HashMap<String, String> = session!!.selectedDates

        // A missing key gives null, and toString turns it into the text "null"; the hotel fields
        // below keep real nulls instead.
        checkin = selectedDates["starttimestamp"].toString()  // startDate datetimestamp
        chckout = selectedDates["endtimestamp"].toString()    // endDate datetimestamp
        hotel_id = hotelDetail["hotel_id"]                    // hotel id
        category_id = hotelDetail["category_id"]              // category id
        cgst = hotelDetail["cgst"]                            // cgst
        sgst = hotelDetail["sgst"]                            // sgst
        occType = hotelDetail["occtype"]                      // occupancy type
        conFee = hotelDetail["convfee"]                       // conFee
        adult = hotelDetail["adult"]                          // adult
        child = hotelDetail["children"]                       // child
        room = hotelDetail["noOfRooms"]                       // room
        price = hotelDetail["price"]                          // room price

        println("HOTEL ID |" + hotel_id + " checkin |" + checkin + " chckout |" + chckout + " category_id |" + category_id + " cgst |" + cgst + "sgst |" + sgst + " occType |" + occType + " conFee |" + conFee + " adult |" + adult + " child |" + child + " room |" + room + " price |" + price);

        // Wires the two payment checkboxes so that at most one is checked.
        getCheckBoxValue()
    }

    /**
     * Fetches the user's main and advance balances from Getbalance and shows them under the two
     * payment options. The blocking dialog is dismissed on every path: success, a non-TXN status,
     * a parse exception and a network error.
     */
    fun getwalletbal(){
        //  token built from the user id and the stored token
        val sp = SharedPrefHelper(this)
        val token = sp.getString("token",null)
        finalToken = MyUtils.token(userId,token)

        val dialog = ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();
        // Not cancelable, so the user cannot leave the dialog until a callback dismisses it.
        dialog.setCancelable(false);

        val requestQueue = volleyQueue
        val url = "https://api.booking-portal.example/api/Getbalance"

        val params = HashMap<String, String?>()
        params["Userid"] = userId
        params["Token"] = finalToken
        // The checksum key name comes from ContentValue.checksum; MyUtils.encryption receives the
        // endpoint name, an empty data string and the user id.
        params[ContentValue.checksum] = MyUtils.encryption("Getbalance","",userId)

        val postObject = JSONObject(params)

        val jsonRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, url, postObject,
            Response.Listener<JSONObject> { response ->
                try {
                    val jsonObject = JSONObject(response.toString())
                    // "TXN" is the success status; any other status only dismisses the dialog and
                    // leaves both balances null.
                    when (jsonObject.getString("Statuscode")) {
                        "TXN" -> {
                            dialog.dismiss()
                            val jsonArray = jsonObject.getJSONArray("Data")
                            // Read the balances
                            for (i in 0 until jsonArray.length()) {
                                val myobj = jsonArray.getJSONObject(i)
                                mainbal =  myobj.getString("MainBal");
                                advbal =  myobj.getString("AdBal")
                                myobj.getString("Reward")

                                // Found balance
                                findViewById<TextView>(R.id.paymentmethodcashbal).text = "Available Balanace is ₹:$mainbal"
                                findViewById<TextView>(R.id.paymentmethodadbal).text = "Available Balanace is ₹:$advbal"
                            }
                        }

                        else -> {
                            dialog.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    dialog.dismiss()
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                dialog.dismiss()
                Toast.makeText(this@PaymentPage, " connection error", Toast.LENGTH_SHORT).show()
            }) {
        }
        requestQueue.add(jsonRequest)
    }

    // Final payment function
    fun OYOFinalPay(view:View){

        // Runs the payment only when a network is available, otherwise shows the connection prompt
        // from CommonFun.
        if (CommonFun.isNetworkAvailable(this)){
            try {
                val ch1 = findViewById<CheckBox>(R.id.ch1).isChecked
                if (ch1 == true){
                    // Compares as doubles: with mainbal "500.00" and total_price "750", 500.0 <
                    // 750.0, so the toast shows and no request is made; with mainbal "900" the
                    // check passes. If the balance has not loaded yet, the !! throws and the catch
                    // below shows the exception message.
                    if (mainbal?.toDouble()!! < total_price?.toDouble()!!){
                        Toast.makeText(this,"Insufficient Balance !!!",Toast.LENGTH_LONG).show()

                    }else{
                        Wallet = "True"
                        // Check gst_info
                        checkGst()
                    }
                }else if (findViewById<CheckBox>(R.id.ch2).isChecked == true){
                    // Same check against the advance balance when ch2 is chosen. ch1 is tested
                    // first, though getCheckBoxValue keeps only one box checked.
                    if (advbal?.toDouble()!! < total_price?.toDouble()!!){
                        Toast.makeText(this,"Insufficient Balance !!!",Toast.LENGTH_LONG).show()
                    }else{
                        Wallet = "False"
                        // Check gst_info
                        checkGst()
                    }
                }else{
                    Toast.makeText(this,"Please Select payment option",Toast.LENGTH_LONG).show()
                }
            }catch (e:Exception){
                Toast.makeText(this,""+e.message,Toast.LENGTH_LONG).show()
            }
        }else{
            CommonFun.getConnectionCheck(this)
        }
    }

    /**
     * Builds the booking request from the fields filled by onCreate and OYOFinalPay, so it must
     * run after Wallet is set. Each branch refreshes finalToken, adds a checksum over a
     * pipe-joined subset of the fields and passes the map with gst_info to sendPayment. With any
     * other gst_info nothing is sent.
     */
    fun checkGst(){

        if (gst_info == "gst_yes") {
            //  token built from the user id and the stored token
            val sp = SharedPrefHelper(this)
            val token = sp.getString("token",null)
            finalToken = MyUtils.token(userId,token)

            val params = java.util.HashMap<String, String?>()
            params["Userid"] = userId
            params["firstName"] = firm_name
            params["lastName"] = ""
            params["email"] = email
            // Guest country code, country and currency are fixed values, not read from the intent.
            params["guestCountryCode"] = "+91"
            params["phone"] = mobile
            params["countryCode"] = "IN"
            params["currencyCode"] = "INR"
            params["stateCode"] = state
            params["postalCode"] = pincode
            params["city"] = city
            params["line1"] = add1
            params["line2"] = add2
            params["gstin"] = gst_no
            params["adults"] = adult
            params["children"] = child
            params["rooms"] = room
            params["checkin"] = checkin
            params["checkout"] = chckout
            params["hotelId"] = hotel_id
            params["roomCategoryId"] = category_id
            params["cgst"] = cgst
            params["sgst"] = sgst
            params["price"] = price
            params["occType"] = occType
            params["gst"] = gst
            params["conFee"] = conFee
            params["Token"] = finalToken
            params["Mode"] = "app"
            params["Wallet"] = Wallet
            // The checksum string joins selected fields with "|" in a fixed order. After firm_name
            // the double pipe leaves an empty slot where the no-GST string has last_name, and
            // lastName is sent as an empty string. Changing the order or the values here changes
            // what MyUtils.encryption receives.
            params["checksum"] = MyUtils.encryption("OYOPostFinalBooking/GST", firm_name + "||" + email + "|" + "+91" + "|" + "IN" + "|" + state + "|" + pincode + "|" + city + "|" + adult + "|" + child + "|" + room + "|" + checkin + "|" + chckout + "|" + hotel_id + "|" + category_id + "|" + price, userId)

            sendPayment(params, gst_info.toString())
        }else if (gst_info == "gst_no"){
            //  token built from the user id and the stored token
            val sp = SharedPrefHelper(this)
            val token = sp.getString("token",null)
            finalToken = MyUtils.token(userId,token)

            val params = java.util.HashMap<String, String?>()
            params["Userid"] = userId
            params["firstName"] = first_name
            params["lastName"] = last_name
            params["email"] = email
            params["guestCountryCode"] = "+91"
            // The no-GST request sends an empty city and leaves out the countryCode, stateCode,
            // postalCode, line1, line2 and gstin keys.
            params["city"] = ""
            params["phone"] = mobile
            params["currencyCode"] = "INR"
            params["adults"] = adult
            params["children"] = child
            params["rooms"] = room
            params["checkin"] = checkin
            params["checkout"] = chckout
            params["hotelId"] = hotel_id
            params["roomCategoryId"] = category_id
            params["cgst"] = cgst
            params["sgst"] = sgst
            params["price"] = price
            params["occType"] = occType
            params["gst"] = gst
            params["conFee"] = conFee
            params["Token"] = finalToken
            params["Mode"] = "app"
            params["Wallet"] = Wallet
            // Same order as the GST checksum but without the country, state, pincode and city
            // parts: first_name, last_name, email, "+91", then the stay fields ending with price.
            params["checksum"] = MyUtils.encryption("OYOPostFinalBooking", first_name + "|" + last_name + "|" + email + "|" + "+91" + "|" + adult + "|" + child + "|" + room + "|" + checkin + "|" + chckout + "|" + hotel_id + "|" + category_id + "|" + price, userId)

            sendPayment(params, gst_info.toString())
        }
    }

    /**
     * Posts the booking and opens BookingSuccess in both outcomes, with book_status "success" for
     * TXN and "failed" otherwise, copying the same Data fields into the extras. The progress
     * dialog shown first is hidden in each callback and in the outer catch.
     */
    private fun sendPayment(params: MutableMap<String, String?>, gstinfo:String) {
        val msg = this.resources.getString(R.string.pls_wait)
        showProgressDialog(msg)
        try {

            // SendingURL is reassigned on each call; checkGst, the only caller here, passes just
            // "gst_yes" or "gst_no".
            if (gstinfo == "gst_yes"){
                SendingURL = "https://api.booking-portal.example/api/OYOPostFinalBooking/GST"
            }else if(gstinfo == "gst_no"){
                SendingURL = "https://api.booking-portal.example/api/OYOPostFinalBooking"
            }else{
                Toast.makeText(this,"Something went wrong!!!",Toast.LENGTH_LONG).show()
            }
            val queue = volleyQueue
            val postObject = JSONObject(params as Map<String, String>)
            val jsonRequest = JsonObjectRequest(
                Request.Method.POST,
                SendingURL,
                postObject,
                Response.Listener<JSONObject> { response ->
                    try {
                        val jsonObject = JSONObject(response.toString())
                        // Only "TXN" counts as a confirmed booking; the server's Message is shown
                        // as a toast in both branches.
                        if (jsonObject.getString("Statuscode") == "TXN") {
                            val msg = jsonObject.getString("Message")
                            Toast.makeText(this,""+msg,Toast.LENGTH_LONG).show()
                            //  Data object
                            val dataobject = jsonObject.getJSONObject("Data")

                            //  Send to success page
                            startActivity(Intent(this,BookingSuccess::class.java)
                                .putExtra("book_status","success")
                                .putExtra("book_date",dataobject.getString("BookingDate"))
                                .putExtra("book_time",dataobject.getString("BookingTime"))
                                .putExtra("hotel_name",dataobject.getString("HotelName"))
                                .putExtra("address",dataobject.getString("Shortaddress"))
                                .putExtra("city",dataobject.getString("City"))
                                .putExtra("checkin",dataobject.getString("CheckIn"))
                                .putExtra("checkout",dataobject.getString("CheckOut"))
                                .putExtra("bookingid",dataobject.getString("BookingId"))
                                .putExtra("rooms",dataobject.getString("NoofRoom"))
                                .putExtra("rooms_type",dataobject.getString("RoomType"))
                                .putExtra("adults",dataobject.getString("Adults"))
                                .putExtra("child",dataobject.getString("Child"))
                                .putExtra("price",dataobject.getString("Price"))
                                .putExtra("cgst",dataobject.getString("Cgst"))
                                .putExtra("sgst",dataobject.getString("Sgst"))
                                .putExtra("con_fee",dataobject.getString("ConFee"))
                                .putExtra("total_price",dataobject.getString("FinalAmount"))
                            )

                        } else {
                            Toast.makeText(this, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show()

                            // A non-TXN response still needs a Data object. If Data or any named
                            // field is missing, getJSONObject or getString throws and the catch
                            // shows the exception text instead of opening the result page.
                            val dataobject = jsonObject.getJSONObject("Data")

                            //  Send to the booking result page
                            startActivity(Intent(this,BookingSuccess::class.java)
                                .putExtra("book_status","failed")
                                .putExtra("book_date",dataobject.getString("BookingDate"))
                                .putExtra("book_time",dataobject.getString("BookingTime"))
                                .putExtra("hotel_name",dataobject.getString("HotelName"))
                                .putExtra("address",dataobject.getString("Shortaddress"))
                                .putExtra("city",dataobject.getString("City"))
                                .putExtra("checkin",dataobject.getString("CheckIn"))
                                .putExtra("checkout",dataobject.getString("CheckOut"))
                                .putExtra("bookingid",dataobject.getString("BookingId"))
                                .putExtra("rooms",dataobject.getString("NoofRoom"))
                                .putExtra("rooms_type",dataobject.getString("RoomType"))
                                .putExtra("adults",dataobject.getString("Adults"))
                                .putExtra("child",dataobject.getString("Child"))
                                .putExtra("price",dataobject.getString("Price"))
                                .putExtra("cgst",dataobject.getString("Cgst"))
                                .putExtra("sgst",dataobject.getString("Sgst"))
                                .putExtra("con_fee",dataobject.getString("ConFee"))
                                .putExtra("total_price",dataobject.getString("FinalAmount"))
                            )

                        }
                        // The dialog is hidden only after startActivity returns. A failure while
                        // reading Data skips this line, and the catch hides the dialog instead.
                        hideProgressDialog()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                        hideProgressDialog()
                    }
                },
                Response.ErrorListener {
                    Toast.makeText(this, " connection error", Toast.LENGTH_SHORT).show()
                    hideProgressDialog()
                })
            // The request waits 50,000 ms. A timed-out POST is not sent again.
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // Added to the shared queue; Volley runs the listeners later on the main thread.
            queue.add(jsonRequest)
        }catch (e:Exception){
            // Catches failures while building or queuing the request and hides the dialog, so the
            // screen is not left blocked.
            e.printStackTrace()
            hideProgressDialog()
        }
    }


    /**
     * Makes ch1 and ch2 act as exclusive options: checking one unchecks the other. The uncheck
     * fires the other listener with isChecked false, which does nothing, so the listeners do not
     * loop. Unchecking a box by hand leaves both unchecked, and OYOFinalPay then shows its "Please
     * Select payment option" toast.
     */
    private fun getCheckBoxValue() {
        findViewById<CheckBox>(R.id.ch1).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.ch2).isChecked = false
            }
        }

        findViewById<CheckBox>(R.id.ch2).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.ch1).isChecked = false
            }
        }
    }


}
