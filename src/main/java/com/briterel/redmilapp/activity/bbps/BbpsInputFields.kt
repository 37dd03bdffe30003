/*
 * Builds a bill-entry screen from a JSON list of biller input parameters passed in the launching
 * intent, then validates what the user typed and forwards it to FetchBill. onCreate copies the
 * intent extras into the lateinit fields and fills the operator header. It then inflates one
 * EditText per parameter into the ll container and records each one, with its optional flag and
 * name, in allEds. The proceed button's label, chosen from the fetchbill extra, decides whether an
 * amount is required and is passed on as the request type. Field names and values travel as two
 * "^"-joined strings whose positions line up.
 */
package com.briterel.redmilapp.activity.bbps

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelInputFields
import com.briterel.redmilapp.activity.bbps.BbpsModel.inputParams

/**
 * The lateinit fields are assigned only in onCreate, so sampleBill depends on onCreate having
 * reached the sampleImg assignment; otherwise reading it throws.
 */
class BbpsInputFields : BaseActivity() {
    /**
     * Reassigned on every loop pass, so afterwards it holds only the last inflated field; the
     * click handler reads allEds instead.
     */
    lateinit var editText: EditText
    lateinit var fetchbill: String
    lateinit var billvalidate: String
    lateinit var opName: String
    lateinit var opImg: String
    lateinit var billerId:String
    lateinit var exactness:String
    lateinit var billerAdhoc:String
    lateinit var sampleImg:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbps_input_fields)
        setupFooter((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup)
        // Any exception during setup, such as unparsable inputFields JSON, is shown as a toast. If
        // it is thrown before the click listener is attached, the proceed button does nothing.
        try {
            val inputfields = Gson().fromJson<ArrayList<inputParams>>(
                intent.getStringExtra("inputFields"),
                object : TypeToken<List<inputParams?>?>() {}.type
            )
            //fields
            fetchbill = intent.getStringExtra("fetchbill").toString()
            // Calling toString on a missing extra yields the text "null", so these fields never
            // hold null. For example, an absent sampleImg becomes "null" rather than "", which
            // still passes the sample-bill visibility check.
            billvalidate = intent.getStringExtra("billvalidate").toString()
            val serviceName = intent.getStringExtra("service")
             opName = intent.getStringExtra("opName").toString()
             opImg = intent.getStringExtra("opImg").toString()
            billerId = intent.getStringExtra("billerId").toString()
            exactness = intent.getStringExtra("exactness").toString()
            billerAdhoc = intent.getStringExtra("billerAdhoc").toString()
            sampleImg = intent.getStringExtra("sampleImg").toString()

            //ui setting
            Picasso.with(this).load("https://api.example/"+opImg).into(findViewById<ImageView>(R.id.op_img))
            (findViewById<TextView>(R.id.txt_opName)).setText(opName)
            (findViewById<TextView>(R.id.mallname)).setText(serviceName)

            if (!sampleImg.equals("")){ (findViewById<TextView>(R.id.sample_bill)).visibility = View.VISIBLE }
            // Only "Mandatory" (any case) keeps the amount field hidden and labels the button
            // "Fetch Bill". Every other value shows the amount and labels it "Pay", and that label
            // later selects the validation rules.
            if (fetchbill.equals("Mandatory", ignoreCase = true)) {
                (findViewById<Button>(R.id.btn_proceed)).text="Fetch Bill"
            }
            else{
                (findViewById<EditText>(R.id.cust_amount)).visibility=View.VISIBLE
                (findViewById<Button>(R.id.btn_proceed)).text="Pay"
            }

            val allEds: ArrayList<ModelInputFields> = ArrayList()
            for (i in inputfields) {
                // Inflated without a parent, which is why layout params are set explicitly below
                // before the view is added.
                val kv = layoutInflater.inflate(R.layout.layout_biller_input,null)
                editText = kv.findViewById<EditText>(R.id.biller_name)
                allEds.add(ModelInputFields(editText,i.optional,i.name))
                editText.setHint(i.name)
                // Replaces any filters the layout defined with a single length cap taken from the
                // parameter.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(i.maxLength))
                editText.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only a "Numeric" type switches to the number keyboard; every other type keeps
                // the layout's input type.
                if (i.type.equals("Numeric",ignoreCase=true))
                    editText.inputType = InputType.TYPE_CLASS_NUMBER

                (findViewById<LinearLayout>(R.id.ll))?.addView(kv)
            }

            (findViewById<Button>(R.id.btn_proceed)).setOnClickListener {

                var strval=""
                var strFieldValue=""
                var optional: String
                var isError: Boolean = false
                val sb = StringBuilder(strval)
                // validate each field, the mobile number and the amount; collect values joined by "^"
                if (allEds.size>0) {
                    var i=0
                    do {
                        val j=i+1
                        optional= allEds[i].optional
                        // The optional flag is compared as the text "false", so any other value
                        // lets the field stay empty.
                        if (optional == "false") {
                            strFieldValue=allEds[i].ed.text.toString().trim()
                            if (strFieldValue == ""){
                                allEds[i].ed.error="Required"
                                isError=true
                                break
                            }
                        }
                        // The mobile and amount checks run on every pass, not once. The length
                        // test uses the untrimmed text, so surrounding spaces make a 10-digit
                        // number fail.
                        if ((findViewById<EditText>(R.id.cust_mob)).text.toString().trim() == ""
                            || (findViewById<EditText>(R.id.cust_mob)).text.toString().length!=10){
                            (findViewById<EditText>(R.id.cust_mob)).error="Required"
                            isError=true
                            break
                        }
                        if  ((findViewById<Button>(R.id.btn_proceed)).text.toString().trim().equals("Pay", ignoreCase = true)){
                            if ((findViewById<EditText>(R.id.cust_amount)).text.toString().trim() == "") {
                                (findViewById<EditText>(R.id.cust_amount)).error = "Required"
                                isError=true
                                break
                            }
                        }
                        // Optional empty fields still append, keeping positions aligned with the
                        // names. For example, values "12", "" and "X" build "12^^X^", and
                        // stripping the last character gives strval "12^^X".
                        strFieldValue=allEds[i].ed.text.toString().trim()
                        sb.append(strFieldValue).append("^")
                        strval = sb.toString()
                        if (strval.length>0)
                        strval=strval.substring(0,strval.length - 1)
                        i=j
                    }while (j<allEds.size)
                }
                else {
                    // With no biller parameters, only the mobile number and, in Pay mode, the
                    // amount are checked, and strval stays "".
                    if ((findViewById<EditText>(R.id.cust_mob)).text.toString().trim() == ""
                        || (findViewById<EditText>(R.id.cust_mob)).text.toString().length!=10){
                        (findViewById<EditText>(R.id.cust_mob)).error="Required"
                        isError=true
                    }
                    else if ((findViewById<Button>(R.id.btn_proceed)).text.toString().trim().equals("Pay", ignoreCase = true)
                        && (findViewById<EditText>(R.id.cust_amount)).text.toString().trim() == "") {
                        (findViewById<EditText>(R.id.cust_amount)).error = "Required"
                        isError=true
                    }
                }

                if (!isError){
                    // Uses the same order as allEds, so the n-th name matches the n-th value in
                    // strval.
                    val fieldsName= allEds.joinToString(separator = "^") { it.fieldName }
                    // type carries the button label, either "Fetch Bill" or "Pay". Amount is sent
                    // even when its field is hidden.
                    startActivity(Intent(this as Context, FetchBill::class.java)
                        .putExtra("InputParam1",fieldsName)
                        .putExtra("InputParam2",strval).putExtra("type",(findViewById<Button>(R.id.btn_proceed)).text.toString().trim())
                        .putExtra("Mobileno",(findViewById<EditText>(R.id.cust_mob)).text.toString().trim())
                        .putExtra("Amount",(findViewById<EditText>(R.id.cust_amount)).text.toString().trim())
                        .putExtra("fetchBillStatus",fetchbill).putExtra("billValidateStatus",billvalidate)
                        .putExtra("billerId",billerId).putExtra("opImg",opImg).putExtra("opName",opName)
                        .putExtra("exactness",exactness).putExtra("billerAdhoc",billerAdhoc).putExtra("service",(findViewById<TextView>(R.id.mallname)).text.toString()))
                }
            }
        }catch (e:Exception){
            Toast.makeText(this, e.message.toString(),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The View parameter matches the signature a layout onClick attribute requires; the method
     * just returns to the previous screen.
     */
    fun changeOperator(view: View) {
        onBackPressed()
    }

    fun sampleBill(view: View) {
        val alert = android.app.AlertDialog.Builder(this).create()
        val window: Window = alert.window!!
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val alertview = LayoutInflater.from(this as Context).inflate(R.layout.confirm_order, null)
        val fullimage = alertview.findViewById<ImageView>(R.id.sample)
        val cancel = alertview.findViewById<ImageView>(R.id.cancel_img)
        fullimage.visibility= View.VISIBLE
        cancel.visibility= View.VISIBLE
        // The loading drawable shows while the image downloads and no_preview replaces it on
        // failure. The callback methods are empty, so success and error need no further handling.
        Picasso.with(this).load("https://api.example/"+sampleImg).placeholder(R.drawable.loadinggif)
            .error(R.drawable.no_preview).into(fullimage, object : Callback {
            override fun onSuccess() {
            }
            override fun onError() {
            }
        })
        cancel.setOnClickListener {
            alert.dismiss()
        }
        alert.setView(alertview)
        alert.show()
        // Set after show, so back press or an outside tap also closes the dialog, besides the
        // cancel image.
        alert.setCancelable(true)
    }

}
