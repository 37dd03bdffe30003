/*
 * Holds stateless helpers that show modal dialogs over a caller's Activity and route to other
 * screens, plus small locale and network utilities. Most dialog helpers run the same steps: create
 * an AlertDialog, give its window a transparent background, inflate a layout, find views by id and
 * cast them, wire click listeners that dismiss the dialog and sometimes start or finish
 * activities, then set the view and show it. The signup check compares four status strings,
 * ignoring case, against "false" to decide which signup screen to open. No state is kept between
 * calls; each dialog's listeners capture only that call's locals and parameters.
 */
package com.briterel.redmilapp.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.all_class.OtherVideoCategory
import com.briterel.redmilapp.activity.insurance.CommisionSummary
import com.briterel.redmilapp.activity.side_bar.UpgradePackage
import com.briterel.redmilapp.activity.signup.AadharVerification
import com.briterel.redmilapp.activity.signup.Completesignup2
import com.briterel.redmilapp.activity.signup.Completesignup4
import com.briterel.redmilapp.activity.signup.Completyesignup1
import com.briterel.redmilapp.utilities.Verify
import java.util.Locale

/**
 * Every helper lives in the companion object and takes its host Activity or Context as a
 * parameter, so callers use CommonFun.name(...) without creating an instance.
 */
class CommonFun : BaseActivity() {
    companion object {

        /**
         * Shows a non-cancelable upgrade prompt. The upgrade button starts UpgradePackage but does
         * not dismiss the dialog, so only the "later" text closes it.
         */
        fun subscription(context: Activity) {
            val alert = AlertDialog.Builder(context).create()
            // The transparent window background leaves only the inflated layout's own background
            // visible around the content.
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutInflater = context.layoutInflater
            val view = layoutInflater.inflate(R.layout.subscription_dialog, null)
            val upgradeBtn = view.findViewById<View>(R.id.upgradeBtn) as Button
            val laterTXT = view.findViewById<View>(R.id.laterTXT) as TextView
            upgradeBtn.setOnClickListener {
                context.startActivity(Intent(context, UpgradePackage::class.java))
            }
            laterTXT.setOnClickListener { alert.dismiss() }
            // With cancelable false, neither back press nor an outside tap closes the dialog.
            alert.setCancelable(false)
            alert.setView(view)
            alert.show()
        }

        /**
         * Switches the language by setting the JVM default locale and writing the locale into this
         * context's resource configuration. For example, language "hi" builds Locale("hi"), and
         * later string lookups through these resources resolve for that language.
         */
        fun setAppLocale(context: Context, language: String) {
            val locale = Locale(language)
            Locale.setDefault(locale)

            // This is the live configuration object of the resources, so setLocale changes it
            // before it is pushed back below.
            val configuration = context.resources.configuration
            configuration.setLocale(locale)

            // The Context returned here is not kept, so the change seen on this context's
            // resources comes from updateConfiguration on the next line.
            context.createConfigurationContext(configuration)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }

        /**
         * Shows an offline notice whose "try again" text opens the system Wi-Fi settings screen
         * and then dismisses the dialog.
         */
        fun getConnectionCheck(
            context: Activity
        ) {
            val dialogBuilder: AlertDialog = AlertDialog.Builder(context).create()
            val inflater = context.layoutInflater
            dialogBuilder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dialogView: View = inflater.inflate(R.layout.internet_connection, null)
            val delete = dialogView.findViewById<View>(R.id.try_again) as TextView
            delete.setOnClickListener {
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                dialogBuilder.dismiss()
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
            // Calling setCancelable after show still applies to the dialog that is already
            // showing, so back press and outside taps close it.
            dialogBuilder.setCancelable(true)
        }

        /**
         * Returns true only when an active network exists and reports itself connected. A null
         * activeNetworkInfo, meaning there is no active network, leaves the result false.
         */
        fun isNetworkAvailable(context: Activity): Boolean {
            var status = false
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            if (netInfo != null && netInfo.isConnected) {
                status = true
            }
            return status
        }

        /**
         * Gates navigation to screen c on the signup state. When KycStatus equals "false" in any
         * case, a signup-incomplete dialog appears instead of navigating. Otherwise c opens only
         * if isRouting is true. All statuses are plain strings, so "FALSE" counts as false, while
         * "null" as text is a separate value.
         */
        fun checkCompleteSignup(
            context: Activity,
            AadhaarStatus: String,
            PersonalStatus: String,
            KycStatus: String,
            GstStatus: String,
            c: Class<*>,
            isRouting: Boolean
        ) {

            if (KycStatus.equals("false", true)) {
                println("STATUS $AadhaarStatus | $PersonalStatus | $GstStatus | $KycStatus | $isRouting")
                val alert = AlertDialog.Builder(context).create()
                val layoutInflater = context.layoutInflater
                alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val view =
                    layoutInflater.inflate(R.layout.activity_successful_recharge, null)
                val completeSignUp = view.findViewById<View>(R.id.completeSignUp) as ImageView
                val closeDialog = view.findViewById<View>(R.id.close_dialog) as ImageView
                val learn_with_video = view.findViewById<View>(R.id.learn_with_video) as ImageView

                // No setCancelable call is made here, so the dialog keeps the default cancelable
                // behaviour and closes on back press or an outside tap.
                alert.setView(view)
                alert.show()


                // Checks run in priority order: Aadhaar first, then personal details, then the KYC
                // step chosen by GST status, and finally Completesignup2. For example, Aadhaar
                // "true", Personal "true", Gst "false" and Kyc "false" open Completesignup4 with
                // selectgst set to gst_no.
                completeSignUp.setOnClickListener {

                    if (AadhaarStatus.equals("false", true)) {
                        //Aadhar Verification
                        context.startActivity(Intent(context, AadharVerification::class.java))
                        alert.dismiss()
                    } else if (PersonalStatus.equals("false", true)) {
                        context.startActivity(Intent(context, Completyesignup1::class.java))
                        alert.dismiss()
                    } else if (!GstStatus.equals("", true) && !GstStatus.equals("null", true)) {
                        if (KycStatus.equals("false", true)) {
                            val intent = Intent(context, Completesignup4::class.java)
                            // Any non-empty GstStatus other than "false" or "null", such as
                            // "true", sends gst_yes instead.
                            if (GstStatus.equals("false", true)) {
                                intent.putExtra("selectgst", "gst_no")
                            } else {
                                intent.putExtra("selectgst", "gst_yes")
                            }
                            context.startActivity(intent)
                            alert.dismiss()
                        } else {
                            if (isRouting) {
                                println("STATUS $AadhaarStatus | $PersonalStatus | $GstStatus | $KycStatus | $isRouting")
                                context.startActivity(Intent(context, c))
                                alert.dismiss()
                            } else {
                                alert.dismiss()
                            }
                        }
                    } else {
                        // Reached when Aadhaar and personal details are not "false" and GstStatus
                        // is empty or the text "null" in any case.
                        context.startActivity(Intent(context, Completesignup2::class.java))
                        alert.dismiss()
                    }

                }

                // Opens the signup video list with fixed id, name and empty icon extras, and
                // leaves the dialog open behind it.
                learn_with_video.setOnClickListener {
                    val intent = Intent(context, OtherVideoCategory::class.java)
                    intent.putExtra("id", "69")
                    intent.putExtra("name", "Signup Process")
                    intent.putExtra("icon", "")
                    context.startActivity(intent)
                }

            } else {
                // With KYC not equal to "false", no dialog is shown. Screen c starts only when
                // isRouting is true; otherwise the call does nothing.
                if (isRouting) {
                    println("STATUS $AadhaarStatus | $PersonalStatus | $GstStatus | $KycStatus | $isRouting")
                    context.startActivity(Intent(context, c))

                }
            }
        }

        /**
         * Shows an amount and reason in the order confirmation layout, with a done button that
         * only dismisses. c must be non-null, because building the dialog and reading its
         * layoutInflater both need a real Activity.
         */
        fun funAlertDialog(c: Activity?, Alert_Money: String?, Alert_Reason: String?) {
            val alert = AlertDialog.Builder(c).create()
            val layoutInflater = c?.layoutInflater!!
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val completeview = layoutInflater.inflate(R.layout.confirm_order, null)

            alert.setView(completeview)
            val rl_loan = completeview.findViewById<View>(R.id.loan_layout) as RelativeLayout
            val money = completeview.findViewById<View>(R.id.loan_head) as TextView
            val reason = completeview.findViewById<View>(R.id.loan_sub_head) as TextView
            val done = completeview.findViewById<View>(R.id.loan_done) as Button
            // Forces the loan section visible whatever its visibility is in the layout.
            rl_loan.visibility = View.VISIBLE
            // A null Alert_Money or Alert_Reason leaves that TextView empty.
            money.text = Alert_Money
            reason.text = Alert_Reason
            done.setOnClickListener { alert.dismiss() }
            alert.setView(completeview)
            alert.show()
            alert.setCancelable(true)
        }


        /**
         * Shows a non-cancelable error. Its button dismisses the dialog and finishes the calling
         * Activity, so the user returns to whatever screen is beneath it in the back stack.
         */
        fun ErrorAlertDialog(context: Activity, heading: String, sub_heading: String) {
            val alert = AlertDialog.Builder(context).create()
            val layoutInflater = context.layoutInflater
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view = layoutInflater.inflate(R.layout.layout_common_alert, null)
            val alerthead = view.findViewById<View>(R.id.firstTxt) as TextView
            val alertbody = view.findViewById<View>(R.id.thirdTxt) as TextView
            val alertdone = view.findViewById<View>(R.id.yes_Btn) as Button
            alerthead.text = heading
            alertbody.text = sub_heading

            alertdone.setOnClickListener {
                alert.dismiss()
                context.finish()
            }
            alert.setCancelable(false)
            alert.setView(view)
            alert.show()
        }


        /**
         * Uses the same layout as ErrorAlertDialog, but only dismisses and stays cancelable, so
         * the calling screen stays open.
         */
        fun CommonAlertDialog(context: Activity, heading: String, sub_heading: String) {
            val alert = AlertDialog.Builder(context).create()
            val layoutInflater = context.layoutInflater
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view = layoutInflater.inflate(R.layout.layout_common_alert, null)
            val alerthead = view.findViewById<View>(R.id.firstTxt) as TextView
            val alertbody = view.findViewById<View>(R.id.thirdTxt) as TextView
            val alertdone = view.findViewById<View>(R.id.yes_Btn) as Button
            alerthead.text = heading
            alertbody.text = sub_heading

            alertdone.setOnClickListener {
                alert.dismiss()
            }
            alert.setView(view)
            alert.show()
            alert.setCancelable(true)
        }

        /**
         * Shows a non-cancelable alert. Its button calls finishAffinity, which finishes this
         * Activity and every Activity below it in the task that shares its affinity.
         */
        fun AlertDialogwithAffinity(context: Activity, heading: String, sub_heading: String) {
            val alert = AlertDialog.Builder(context).create()
            val layoutInflater = context.layoutInflater
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view = layoutInflater.inflate(R.layout.layout_common_alert, null)
            val alerthead = view.findViewById<View>(R.id.firstTxt) as TextView
            val alertbody = view.findViewById<View>(R.id.thirdTxt) as TextView
            val alertdone = view.findViewById<View>(R.id.yes_Btn) as Button
            alerthead.text = heading
            alertbody.text = sub_heading
            alertdone.setOnClickListener {
                alert.dismiss()
                context.finishAffinity()
            }
            alert.setCancelable(false)
            alert.setView(view)
            alert.show()
        }

        /**
         * Shows a server result message. A statusCode equal to ContentValue.fail swaps in the
         * cancel icon and the red button background; any other code keeps the layout's defaults.
         * Only className "ClaimLeadForm" combined with ContentValue.successful opens
         * CommisionSummary and finishes the caller. Every other combination just dismisses.
         */
        fun serverResponseDialog(
            context: AppCompatActivity,
            msg: String,
            statusCode: String,
            className: String
        ) {
            val alert = AlertDialog.Builder(context).create()
            val layoutInflater = context.layoutInflater
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view =
                layoutInflater.inflate(R.layout.laouyout_server_response, null)
            val btn = view.findViewById<View>(R.id.btn1) as Button
            val fmessage = view.findViewById<View>(R.id.text) as TextView
            val imageView = view.findViewById<View>(R.id.tickimage) as ImageView
            fmessage.text = msg
            if (statusCode == ContentValue.fail) {
                imageView.setImageResource(R.drawable.cancel)
                // Passing a null theme loads the drawable without applying any theme attributes.
                btn.background = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.redroundbutton, null
                )
            }
            btn.setOnClickListener {
                when (className) {
                    "ClaimLeadForm" -> {
                        if (statusCode == ContentValue.successful) {
                            alert.dismiss()
                            context.startActivity(Intent(context, CommisionSummary::class.java))
                            context.finish()
                        } else {
                            alert.dismiss()
                        }
                    }
                    else -> alert.dismiss()
                }
            }
            alert.setView(view)
            alert.show()
            // Set after show, but it still blocks back press and outside taps from closing the
            // dialog.
            alert.setCancelable(false)
        }

        /**
         * Asks the user to confirm a PAN or account action. Yes dismisses the dialog and then
         * calls ctx.clickOnYes("Yes", type), so the Verify implementation decides what to do based
         * on type. No only dismisses and calls back nothing. Because dismissal comes first, the
         * dialog is already gone when clickOnYes runs.
         */
        fun PanOrAccountVerify(
            context: Activity,
            msg1: String,
            msg2: String,
            ctx: Verify,
            type: String,

        ) {
            val alert = AlertDialog.Builder(context).create()
            val layoutInflater = context.layoutInflater
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view =
                layoutInflater.inflate(R.layout.permanent_delete, null)
            val yesbutton = view.findViewById<View>(R.id.yes_Btn) as Button
            val nobutton = view.findViewById<View>(R.id.no_Btn) as Button
            val firstTxt = view.findViewById<View>(R.id.firstTxt) as TextView
            val secondTxt = view.findViewById<View>(R.id.secondTxt) as TextView
            val thirdTxt = view.findViewById<View>(R.id.thirdTxt) as TextView

            // GONE removes the heading from the layout entirely, so the two message lines move up
            // into its space.
            firstTxt.visibility = View.GONE
            secondTxt.text = msg1
            thirdTxt.text = msg2

            yesbutton.setOnClickListener {
                alert.dismiss()
                ctx.clickOnYes("Yes", type)
            }

            nobutton.setOnClickListener {
                alert.dismiss()
            }
            alert.setCancelable(false)
            alert.setView(view)
            alert.show()
        }
    }
}
