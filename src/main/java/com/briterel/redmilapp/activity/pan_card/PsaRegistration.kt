/*
 * Collects a registration form, checks it field by field, and posts it with a checksum to a remote
 * on-boarding endpoint. On creation the activity binds its layout and view model, reads the stored
 * username as userId, wires the date-of-birth picker and the state spinner listener, and then
 * requests the list of states. getStates fills the spinner through setStateAdapter, which also
 * builds store_state; the spinner listener uses that map to turn the chosen name into stateid, and
 * onClickRegister refuses to submit while stateid is still "0". submitForm reads the same fields
 * again and shows a blocking progress dialog that its callback removes. On success it shows a
 * confirmation dialog whose button finishes the activity.
 */
package com.briterel.redmilapp.activity.pan_card

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.databinding.ActivityPsaRegistrationBinding
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields below are the only state shared between the view listeners and the two asynchronous
 * network callbacks.
 */
class PsaRegistration : BaseActivity() {
    lateinit var viewModel: PsaRegistrationViewModel
    lateinit var dataBinding: ActivityPsaRegistrationBinding
    var picker: DatePickerDialog? = null
    lateinit var c: Calendar
    /**
     * A one-slot array so the date-picker lambda can store the formatted date; initialize puts an
     * empty string here when it is still null.
     */
    val date = arrayOfNulls<String>(1)
    var userId: String? = null
    var alertDialog: AlertDialog? = null
    /**
     * Maps each trimmed state name to its server id; setStateAdapter fills it and the spinner
     * listener reads it.
     */
    var store_state = HashMap<String, String>()
    /**
     * Starts at "0", which onClickRegister reads as no state resolved yet and uses to block
     * submission; stateName starts empty and is what submitForm sends as State.
     */
    private var stateid = "0"
    private var stateName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the view model can be attached to it two lines below.
        dataBinding = DataBindingUtil.setContentView(
            this@PsaRegistration,
            R.layout.activity_psa_registration
        )
        viewModel = ViewModelProvider(this).get(PsaRegistrationViewModel::class.java)
        dataBinding.viewmodelpsareg = viewModel
        (findViewById<View>(R.id.mallname) as TextView).text = "PSA Registration"
        // The first child of android.R.id.content is the root of the layout just inflated, and
        // that root is what setupFooter from BaseActivity receives.
        val contentViewGroup = findViewById<View>(android.R.id.content) as ViewGroup
        val contentView = contentViewGroup.getChildAt(0) as ViewGroup
        setupFooter(contentView)
        val sp = PreferenceManager.getDefaultSharedPreferences(this@PsaRegistration)
        // userId is null when no "username" was saved, and it is passed on as it is to both
        // requests, MyUtils.token and MyUtils.encryption.
        userId = sp.getString("username", null)
        initialize()
        (findViewById<View>(R.id.dob) as EditText).setOnClickListener { dialogpick() }
        // The listener is attached before the states are requested, so it is already in place when
        // the adapter arrives. Setting an adapter usually makes a Spinner select and report
        // position 0, which gives stateid its first value without a tap.
        onClickState()
        getStates()
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure, so one tap marks at
     * most one field. Trimming with it <= ' ' strips spaces and control characters at both ends.
     * For example, a pincode of "  1234 " trims to "1234", and since 4 < 6 it is marked Required.
     * Phone needs at least 10 trimmed characters and Aadhaar at least 12, while the email must
     * also pass MyUtils.isValidEmail.
     */
    fun onClickRegister(view: View) {
        if ((findViewById<View>(R.id.full_name) as EditText).text.toString().trim { it <= ' ' } == "") {
            (findViewById<View>(R.id.full_name) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.address) as EditText).text.toString().trim { it <= ' ' } == "") {
            (findViewById<View>(R.id.address) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.pincode) as EditText).text.toString()
                .trim { it <= ' ' } == "" || (findViewById<View>(R.id.pincode) as EditText).text.trim { it <= ' ' }.length < 6
        ) {
            (findViewById<View>(R.id.pincode) as EditText).error = "Required"
        } else if (stateid == "0" || stateid == null) {
            // The spinner has no error text, so a toast is shown instead; this happens while
            // stateid is "0", for example before the states arrive or after loading them failed.
            Toast.makeText(this@PsaRegistration, "Unable to fetch state", Toast.LENGTH_SHORT).show()
             } else if ((findViewById<View>(R.id.phone1_pan) as EditText).text.toString()
                .trim { it <= ' ' } == "" || (findViewById<View>(R.id.phone1_pan) as EditText).text.toString()
                .trim { it <= ' ' }.length < 10
        ) {
            (findViewById<View>(R.id.phone1_pan) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.email) as EditText).text.toString()
                .trim { it <= ' ' } == "") {
            (findViewById<View>(R.id.email) as EditText).error = "Required"
        } else if (!MyUtils.isValidEmail(
                (findViewById<View>(R.id.email) as EditText).text.toString().trim { it <= ' ' })
        ) {
            (findViewById<View>(R.id.email) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.panno) as EditText).text.toString()
                .trim { it <= ' ' } == "") {
            (findViewById<View>(R.id.panno) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.dob) as EditText).text.toString()
                .trim { it <= ' ' } == ""
        ) {
            (findViewById<View>(R.id.dob) as EditText).error = "Required"
        } else if ((findViewById<View>(R.id.adhar) as EditText).text.toString()
                .trim { it <= ' ' } == "" || (findViewById<View>(R.id.adhar) as EditText).text.trim { it <= ' ' }.length < 12
        ) {
            (findViewById<View>(R.id.adhar) as EditText).error = "Required"
        } else {

            // Reached only when every check above has passed.
            submitForm()
        }
    }

    private fun submitForm() {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog while
        // the request runs.
        val pDialog = ProgressDialog(this@PsaRegistration, R.style.MyTheme)
        pDialog.setMessage("Loading....")
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        pDialog.setCancelable(false)
        pDialog.show()
        // The values are sent as typed, without the trimming that validation applied.
        val param = JsonObject()
        param.addProperty(
            "PSAName",
            (findViewById<View>(R.id.full_name) as EditText).text.toString()
        )
        param.addProperty(
            "Location",
            (findViewById<View>(R.id.address) as EditText).text.toString()
        )

        param.addProperty(
            "Pincode",
            (findViewById<View>(R.id.pincode) as EditText).text.toString()
        )
        // The server receives the state name here, not stateid.
        param.addProperty("State", stateName)

        param.addProperty(
            "Phone1",
            (findViewById<View>(R.id.phone1_pan) as EditText).text.toString()
        )
        param.addProperty(
            "EmailId",
            (findViewById<View>(R.id.email) as EditText).text.toString()
        )
        param.addProperty(
            "PanNo",
            (findViewById<View>(R.id.panno) as EditText).text.toString()
        )
        param.addProperty(
            "DOB",
            (findViewById<View>(R.id.dob) as EditText).text.toString()
        )
        param.addProperty(
            "Aadhaar",
            (findViewById<View>(R.id.adhar) as EditText).text.toString()
        )


        param.addProperty("UserId", userId)
        // The checksum is the result of MyUtils.encryption, given the operation name, the nine
        // form values joined with "|" in the same order as the properties above, and userId; it is
        // stored under the key ContentValue.checksum. With name "A", address "B" and pincode
        // "123456", the joined text starts "A|B|123456|" followed by the state name. A change to a
        // field here must be made in both the property and the joined text.
        param.addProperty(
            ContentValue.checksum, MyUtils.encryption(
                "PanCardUTIAgentOnBoard",
                (findViewById<View>(R.id.full_name) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.address) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.pincode) as EditText).text.toString()
                        + "|" +
                        stateName
                        + "|" +
                        (findViewById<View>(R.id.phone1_pan) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.email) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.panno) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.dob) as EditText).text.toString() + "|" +
                        (findViewById<View>(R.id.adhar) as EditText).text.toString(), userId
            )
        )

        // enqueue runs the call off the main thread; Retrofit on Android delivers the callbacks on
        // the main thread, which is why they touch views directly.
        RetrofitClient.getInstance().api.PanCardUTIAgentOnBoard(param)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Retrofit leaves body() null for non-2xx responses and puts those in
                    // errorBody, so this else branch covers server errors.
                    if (response.body() != null) {
                        try {
                            // string() consumes the body once and can throw IOException, which is
                            // caught below.
                            val result = response.body()!!.string()
                            println("RESPONSE $result")
                            val jsonObject = JSONObject(result)
                            // getString throws JSONException when "Statuscode" is missing, which
                            // leads to the generic message.
                            val status = jsonObject.getString("Statuscode")
                            // Any code other than ContentValue.successful shows the server's
                            // "Message" text and leaves the form as it is.
                            if (status == ContentValue.successful) {
                                alertDialog = AlertDialog.Builder(this@PsaRegistration).create()
                                // A transparent window background means no default dialog frame
                                // colour is drawn behind the inflated layout.
                                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                val layoutInflater = layoutInflater
                                val dialogLayout =
                                    layoutInflater.inflate(R.layout.confirm_order, null)
                                alertDialog!!.setView(dialogLayout)
                                val rel_pan =
                                    dialogLayout.findViewById<RelativeLayout>(R.id.rel_pan)
                                // confirm_order is a shared layout, and only its rel_pan section
                                // is made visible here.
                                rel_pan.visibility = View.VISIBLE
                                val pan_status = dialogLayout.findViewById<TextView>(R.id.pan_status)
                                val pan_heading =
                                    dialogLayout.findViewById<TextView>(R.id.pan_heading)
                                val pan_btn = dialogLayout.findViewById<Button>(R.id.pan_btn)
                                pan_status.text = "Registered"
                                pan_heading.text = "You are successfully register as PSA with UTI."
                                pan_btn.text = "Done"
                                // Done dismisses the dialog and closes this registration screen.
                                pan_btn.setOnClickListener {
                                    alertDialog?.dismiss()
                                    finish()
                                }
                                alertDialog!!.show()
                                // Being cancelable, a back press or outside tap closes only the
                                // dialog and leaves the activity open, unlike Done.
                                alertDialog!!.setCancelable(true)
                            } else {
                                Toast.makeText(
                                    this@PsaRegistration,
                                    "" + jsonObject.getString("Message"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // The dismiss happens in both status branches. The catches below
                            // dismiss and show a generic message.
                            pDialog.dismiss()
                        } catch (e: IOException) {
                            pDialog.dismiss()
                            e.printStackTrace()
                            Toast.makeText(
                                this@PsaRegistration,
                                "Something went wrong !!!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: JSONException) {
                            pDialog.dismiss()
                            e.printStackTrace()
                            Toast.makeText(
                                this@PsaRegistration,
                                "Something went wrong !!!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        pDialog.dismiss()
                        Toast.makeText(
                            this@PsaRegistration,
                            "Something went wrong !!!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // A network failure removes the progress dialog and shows a message, and the form
                // stays filled for another try.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(
                        this@PsaRegistration,
                        "Due to Internet Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }


    /**
     * Makes sure date[0] holds a non-null string and keeps any value already there.
     */
    fun initialize() {
        if (date[0] != null) {
        } else {
            date[0] = ""
        }
    }

    /**
     * Opens a date picker that starts on today's date; the chosen date becomes the text of the dob
     * field.
     */
    private fun dialogpick() {
        // Get Current Date
        val mcurrentDate = Calendar.getInstance()
        val day = mcurrentDate[Calendar.DAY_OF_MONTH]
        val month = mcurrentDate[Calendar.MONTH]
        val year = mcurrentDate[Calendar.YEAR]
        picker = DatePickerDialog(
            this@PsaRegistration,
            R.style.AlertDialogTheme,
            { view, year, monthOfYear, dayOfMonth ->
                c = Calendar.getInstance()
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = monthOfYear
                c[Calendar.DAY_OF_MONTH] = dayOfMonth
                // monthOfYear is zero-based, so 1 is added, and the four branches zero-pad the
                // month and day to produce year-MM-dd. For example, monthOfYear 2 with dayOfMonth
                // 5 takes the first branch and gives "-03-05" after the year.
                if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                    date[0] = year.toString() + "-" + "0" + (monthOfYear + 1) + "-" + "0" +
                            dayOfMonth
                } else if (monthOfYear + 1 < 10 && dayOfMonth >= 10) {
                    date[0] = year.toString() + "-" + "0" + (monthOfYear + 1) + "-" +
                            dayOfMonth
                } else if (monthOfYear + 1 >= 10 && dayOfMonth < 10) {
                    date[0] = year.toString() + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth
                } else {
                    date[0] = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                }
                (findViewById<View>(R.id.dob) as EditText).setText(date[0].toString())
            },
            year,
            month,
            day
        )
        // Setting the maximum to now keeps future dates from being picked.
        picker!!.datePicker.maxDate = System.currentTimeMillis()
        picker!!.show()
    }

    /**
     * Requests the state list with UserId, a session value from MyUtils.token built from userId
     * and the stored "token", and a checksum over the operation name with an empty payload.
     */
    private fun getStates() {
        val prefHelper = SharedPrefHelper(this)
        val token = prefHelper.getString("token", null)
        val session = MyUtils.token(userId, token)
        val param = JsonObject()
        param.addProperty("UserId", userId)
        param.addProperty("Token", session)
        param.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("GetPanCardStateDetails", "", userId)
        )
        RetrofitClient.getInstance().api.getPanStates(param)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.body() != null) {
                        try {
                            val result = response.body()!!.string()
                            val jsonObject = JSONObject(result)
                            val Message = jsonObject.getString("Statuscode")
                            // A missing "Data" array throws JSONException, and the exception
                            // message is shown as a toast.
                            val jArray = jsonObject.getJSONArray("Data")
                            val stateNames =
                                java.util.ArrayList<String>()
                            val stateIds =
                                java.util.ArrayList<String>()
                            val length = jArray.length()
                            // The loop copies each entry's StateId and StateName into two lists at
                            // the same index, breaking once the next index j reaches length. With
                            // a length of 3, i runs 0, 1, 2 and the loop stops when j is 3. An
                            // empty array skips the loop, so the spinner ends up empty and stateid
                            // stays "0".
                            if (length > 0) {
                                var i = 0
                                while (true) {
                                    val j = i + 1
                                    val obj = jArray.getJSONObject(i)
                                    val StateId = obj.getString("StateId")
                                    val StateName = obj.getString("StateName")
                                    stateIds.add(StateId)
                                    stateNames.add(StateName)
                                    if (j >= length) {
                                        break
                                    }
                                    i = j
                                }
                            }
                            // The spinner and the name-to-id map are built only after the whole
                            // array has been read, so a parse error partway leaves both untouched.
                            setStateAdapter(stateNames, stateIds)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@PsaRegistration,
                                "" + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@PsaRegistration,
                                "" + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@PsaRegistration,
                            "Something went wrong !!!" + response.message(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Toast.makeText(
                        this@PsaRegistration,
                        "Due to Internet Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * The two lists must have the same size, with index i of stateNames matching index i of
     * stateIds.
     */
    private fun setStateAdapter(
        stateNames: java.util.ArrayList<String>,
        stateIds: java.util.ArrayList<String>
    ) {
        // spinnertext draws the closed spinner and the platform's simple_spinner_dropdown_item
        // draws each row of the open list.
        val adapter = ArrayAdapter<String>(this, R.layout.spinnertext, stateNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById<View>(R.id.state) as Spinner).adapter = adapter
        var i = 0
        // The map is keyed by the displayed name, trimmed as the spinner listener trims it, since
        // the listener only has the name to look up the id.
        while (i <= stateNames.size - 1) {
            // If two names match after trimming, the later id overwrites the earlier one.
            store_state[stateNames[i].trim { it <= ' ' }] = stateIds[i]
            i++
        }

    }


    /**
     * Keeps stateName and stateid in step with the spinner selection; submitForm sends stateName,
     * and onClickRegister checks stateid.
     */
    private fun onClickState() {
        (findViewById<View>(R.id.state) as Spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The displayed item is trimmed the same way as the store_state keys so the
                    // lookup below finds it.
                    stateName = parent.getItemAtPosition(position).toString().trim { it <= ' ' }
                    // This lookup relies on setStateAdapter having put every displayed name into
                    // store_state before the spinner reports a selection.
                    stateid = store_state[stateName]!!
                }

                // When nothing is selected, the previous stateName and stateid stay as they were.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }
}
