/*
 * Lets a user download certificate PDFs (digital, bca, tds, id card), but only after checking
 * subscription, profile, KYC and agent-id status. onCreate reads status flags and the user id from
 * default shared preferences, builds a token, starts PRDownloader, picks a download folder and
 * asks the server whether the user is subscribed, which sets subscribeCheck. Each certificate
 * button opens a preview dialog, and its download button sends a URL and file name through
 * Check_per_subs_kyc. That check either starts MyDownloads, sends the user to subscription or
 * signup completion, or opens the agent-id dialog, which can lead to an offline KYC request.
 */
package com.briterel.redmilapp.activity.side_bar

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.moneytransfer.Sender_KYC_SelectDevice
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class MyCertificates : BaseActivity() {
    var userId: String? = null
    var Gstatus: String? = null
    var personalStatus: String? = null
    /**
     * Set only by savetoGallery during onCreate. Every download path reads it, so a download click
     * before that call would throw UninitializedPropertyAccessException.
     */
    lateinit var root_dir: String
    /**
     * The bca, tds and id_card downloads need this to be non-empty and not the literal text
     * "null", compared ignoring case.
     */
    var bcAgent: String? = null
    lateinit var alertDialog: AlertDialog
    var eSign: String? = ""
    /**
     * Holds the text "true" or "false", not a Boolean. It starts as "false", so until
     * getSubscription's response arrives every download attempt goes to the subscription flow.
     */
    var subscribeCheck: String? = "false"
    var Kycstatus: String? = null
    var AadharStatus: String? = null
    /**
     * Built here in onCreate and built again inside getSubscription. applyForOfflineKYC uses its
     * own local token and leaves this field alone.
     */
    var finalToken: String? = null
    /**
     * Order matters: the preferences must be read before the token because MyUtils.token needs
     * userId. PRDownloader must be initialized and root_dir set before any download can start.
     */
    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_certificates)
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of android.R.id.content is the root of activity_my_certificates, and
        // that view is what gets passed to the footer setup.
        setupFooter(rootView.getChildAt(0) as ViewGroup)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this@MyCertificates)
        userId = prefs.getString("username", null)
        personalStatus = prefs.getString("personalStatus", null)
        // Gstatus defaults to an empty string while the other flags default to null. Null flags
        // later fail every "true" comparison, because Kotlin's String?.equals returns false for a
        // null receiver.
        Gstatus = prefs.getString("Gstatus", "")
        Kycstatus = prefs.getString("Kycstatus", null)
        eSign = prefs.getString("Esign", null)
        AadharStatus = prefs.getString("AadharStatus", null)
        bcAgent = prefs.getString("bcagent", null)

        val sharedPreferences = SharedPrefHelper(this).getString(
            "token",
            null
        )
        finalToken = MyUtils.token(userId, sharedPreferences)


        // Connect and read timeouts are both 50000 ms. Turning on the database lets PRDownloader
        // keep download records so interrupted downloads can resume.
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(50000)
            .setConnectTimeout(50000).build()
        PRDownloader.initialize(applicationContext, config)
        savetoGallery()
        // Runs asynchronously and shows a progress dialog until the server answers or fails.
        getSubscription()
    }

    /**
     * The three certificate handlers and agent_Id take a View so they can be bound as click
     * handlers. Each one only chooses the dialog type.
     */
    fun digitalEnterpreneur(view: View) {
        getDialog("digital")
    }

    fun bcaCertificate(view: View) {
        getDialog("bca")
    }

    fun tdsLetter(view: View) {
        getDialog("tds")
    }

    /**
     * type chooses both the preview drawable and, on download, the URL and file name. For example,
     * "tds" shows the tds drawable and saves TdsCertificate.pdf from the bank certificate page,
     * with userId as the query parameter. Any other type shows no image, and its download button
     * does nothing.
     */
    @SuppressLint("WrongViewCast")
    fun getDialog(type: String) {
        // Declared before it is assigned so the click lambdas below can capture it and dismiss it.
        lateinit var dialog: AlertDialog
        val builder = AlertDialog.Builder(this@MyCertificates)
        dialog = builder.create()
        val window = dialog.window
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogView = layoutInflater.inflate(R.layout.certificates, null)

        val download = dialogView.findViewById<TextView>(R.id.download)
        val cancel = dialogView.findViewById<TextView>(R.id.cancel)
        val image = dialogView.findViewById<ImageView>(R.id.image)
        if (type.equals("digital")) {
            image.setBackgroundResource(R.drawable.dig)
        } else if (type.equals("bca")) {
            image.setBackgroundResource(R.drawable.bca)
        } else if (type.equals("tds")) {
            image.setBackgroundResource(R.drawable.tds)
        } else if (type.equals("id_card")) {
            image.setBackgroundResource(R.drawable.id_certificate)
        }
        // The dialog is dismissed before the gating check in each branch, so any subscription,
        // signup or agent-id screen opened next does not sit under this preview.
        download.setOnClickListener {
            if (type.equals("digital")) {
                dialog.dismiss()
                val url = "https://acme.example/admin/pdfCert.aspx?UserId=$userId"
                println("PDF URL $url")
                Check_per_subs_kyc(
                    url, root_dir, "DigitalCertificate.pdf", type
                )
            } else if (type.equals("bca")) {
                dialog.dismiss()
                val url = "https://acme.example/admin/pdfCert3.aspx?UserId=$userId"
                Check_per_subs_kyc(
                    url, root_dir, "BcaCertificate.pdf", type
                )
            } else if (type.equals("tds")) {
                dialog.dismiss()
                val url = "https://acme.example/admin/pdfCertBank.aspx?UserId=$userId"
                Check_per_subs_kyc(
                    url, root_dir, "TdsCertificate.pdf", type
                )
            }else if (type.equals("id_card")) {
                dialog.dismiss()
                val url = "https://acme.example/admin/UserCertificate.aspx?UserId=$userId"
                Check_per_subs_kyc(
                    url, root_dir, "Acme_ID_CARD.pdf", type
                )
            }
        }
        cancel.setOnClickListener { dialog.dismiss() }

        // setView after create() is allowed for AlertDialog as long as it happens before show().
        // Cancelable true lets back or an outside tap close the preview.
        dialog.setView(dialogView)
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Prefers the public Downloads directory. If resolving it throws, it falls back to a folder
     * under the external storage root and creates that folder, including parent folders, when it
     * does not exist yet.
     */
    private fun savetoGallery() {
        try {
            root_dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        } catch (e: Exception) {
            root_dir = Environment.getExternalStorageDirectory().path + "/Acme/"
            val file = File(root_dir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
    }

    /**
     * The progress dialog appears on start or resume and is hidden on cancel, completion or error.
     * The pause and progress listeners are empty, so a paused download keeps the dialog on screen.
     * A finished download shows a short toast, and a failed one shows the PRDownloader error text.
     */
    private fun MyDownloads(url: String, dirPath: String, fileName: String) {
        PRDownloader.download(url, dirPath, fileName)
            .build()
            .setOnStartOrResumeListener { showProgressDialog("Downloading...") }
            .setOnPauseListener { }
            .setOnCancelListener(object : OnCancelListener {
                override fun onCancel() {
                    hideProgressDialog()
                }
            }).setOnProgressListener {

            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    hideProgressDialog()

                    Toast.makeText(
                        applicationContext,
                        "Download Sucessfully !!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onError(error: Error) {
                    hideProgressDialog()
                    Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Checks run in a fixed order: subscription, then personal and KYC status together, then the
     * type-specific rule. For example, with subscribeCheck "true", personalStatus "TRUE",
     * Kycstatus "true" and type "bca", a bcAgent of "null" leads to DMTAgentIdCreate, while
     * "digital" would download straight away. Because the last branch is a plain else, an unknown
     * type with every status true also leads to the agent-id dialog.
     */
    @SuppressLint("WrongConstant")
    private fun Check_per_subs_kyc(url: String, dirPath: String, fileName: String, type: String) {
        if (subscribeCheck.equals("true", ignoreCase = true)) {
            if (personalStatus.equals("true", ignoreCase = true) && Kycstatus.equals(
                    "true",
                    ignoreCase = true
                )
            ) {
                // Only the digital certificate skips the bcAgent requirement.
                if (type.equals("digital")) {
                    MyDownloads(url, dirPath, fileName)
                } else if (type.equals("bca") && !bcAgent.isNullOrEmpty() && !bcAgent.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    MyDownloads(url, dirPath, fileName)
                } else if (type.equals("tds") && !bcAgent.isNullOrEmpty() && !bcAgent.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    MyDownloads(url, dirPath, fileName)
                }  else if (type.equals("id_card") && !bcAgent.isNullOrEmpty() && !bcAgent.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    MyDownloads(url, dirPath, fileName)
                }else {
                    // no BC agent id yet: offer to create one
                    DMTAgentIdCreate()
                }
            } else {
                // Reached when personal or KYC status is not "true". The elvis operators turn any
                // null flag into an empty string for this call.
                CommonFun.checkCompleteSignup(
                    this@MyCertificates,
                    AadharStatus ?: "",
                    personalStatus ?: "", Kycstatus ?: "",
                    Gstatus ?: "",
                    MyCertificates::class.java,
                    false
                )
            }
        } else {
            // Also reached while the subscription request is still pending or after it failed,
            // because subscribeCheck stays "false" then.
            CommonFun.subscription(this@MyCertificates)
        }
    }
    /**
     * Sends UserId, Token and a checksum. A "TXN" status marks the user as subscribed and stores
     * the subscription flag, id and plan name in default preferences. Any other status stores
     * "false". Network or parse failures leave both subscribeCheck and the stored preferences as
     * they were.
     */
    private fun getSubscription() {
        showProgressDialog(getString(R.string.loading))
        val sharedPreferences = SharedPrefHelper(this@MyCertificates).getString(
            "token",
            null
        )
        // Built again from the stored token so the request uses whatever value is in preferences
        // at call time.
        finalToken = MyUtils.token(userId, sharedPreferences)

        val postData = HashMap<String, Any?>()
        postData["UserId"] = userId
        postData["Token"] = finalToken
        postData["checksum"] =
            MyUtils.encryption("GetUserSubscriptionDetails", "", userId)
        val parameters = JSONObject(postData)
        // A new queue is made for each call and stopped in both listeners once the single response
        // has arrived.
        val queue = Volley.newRequestQueue(this@MyCertificates)
        val jsonObjectRequest: GetSubscriptionStringRequest

        val listener = Response.Listener<JSONObject> { response ->
            val toastString = response.toString()
            queue.stop()
            try {
                hideProgressDialog()
                val responseObject = JSONObject(toastString)
                // This is an exact, case-sensitive match on "TXN", unlike applyForOfflineKYC,
                // which ignores case.
                if (responseObject.getString("Statuscode") == "TXN") {
                    // With an empty Data array, the user is still marked subscribed, but id stays
                    // -1 and the plan stays "". With Data [{Id:3, PlanName:"Basic "}, {Id:7,
                    // PlanName:" Gold"}], id becomes 7 and the plan becomes "Gold".
                    var subId = -1
                    var subPlan = ""
                    // A missing or non-array Data throws before subscribeCheck changes, so control
                    // goes to the catch and the toast.
                    val subData: JSONArray = responseObject.getJSONArray("Data")
                    val len = subData.length()
                    // the last entry's id and plan name are kept
                    if (len > 0) {
                        var j = 0
                        do {
                            val json = subData.getJSONObject(j)
                            subId = json.getInt("Id")
                            // The trim predicate strips spaces and control characters from both
                            // ends.
                            subPlan = json.getString("PlanName").trim { it <= ' ' }
                        } while (++j < len)
                    }
                    subscribeCheck = "true"
                    val editor: SharedPreferences.Editor =
                        PreferenceManager.getDefaultSharedPreferences(this@MyCertificates).edit()
                    editor.putString("subscription", subscribeCheck)
                    editor.putInt("id", subId)
                    editor.putString(ContentValue.u_subscription_plan, subPlan)

                    // apply() writes to disk asynchronously. The in-memory subscribeCheck that the
                    // download gating reads is already updated.
                    editor.apply()
                } else {
                    subscribeCheck = "false"
                    val editor: SharedPreferences.Editor =
                        PreferenceManager.getDefaultSharedPreferences(this@MyCertificates).edit()
                    editor.putString("subscription", subscribeCheck)
                    editor.apply()
                }
                // The !! cannot fail here, because both branches above assign a non-null value.
                Log.d("SubscriptionValue ", subscribeCheck!!)
            } catch (e: Exception) {
                hideProgressDialog()
                Toast.makeText(
                    this@MyCertificates,
                    getString(2131951815),
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }
        // On a network error, subscribeCheck keeps its current value, which is "false" on a fresh
        // screen.
        val errorListener = Response.ErrorListener { error ->
            queue.stop()
            hideProgressDialog()

            Toast.makeText(
                this@MyCertificates,
                getString(2131951927),
                Toast.LENGTH_SHORT
            ).show()
        }
        jsonObjectRequest = GetSubscriptionStringRequest(
            "https://api.acme.example/api/GetUserSubscriptionDetails",
            parameters,
            listener,
            errorListener
        )
        queue.add(jsonObjectRequest)

    }

    /**
     * A non-cancelable dialog, so back does not close it. It has four exits: online KYC opens
     * Sender_KYC_SelectDevice with the extra from=dmt, offline opens the confirmation dialog, and
     * the card area and "later" just dismiss it.
     */
    @SuppressLint("CutPasteId", "NewApi", "WrongConstant")
    private fun DMTAgentIdCreate() {
        lateinit var dialog: AlertDialog
        val builder = AlertDialog.Builder(this)
        dialog = builder.create()
        val dialogView = layoutInflater.inflate(R.layout.aeps_pending_layout, null)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val later = dialogView.findViewById<TextView>(R.id.laterTXT)
        val proceedToKYC = dialogView.findViewById<Button>(R.id.proceedToKYC)
        val cardView = dialogView.findViewById<LinearLayout>(R.id.cardView2)
        val offline = dialogView.findViewById<Button>(R.id.proceedToKYC_Offline)
        proceedToKYC.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, Sender_KYC_SelectDevice::class.java)
            intent.putExtra("from", "dmt")
            startActivity(intent)
        }
        offline.setOnClickListener {
            // The confirmation dialog is shown before this one is dismissed, so the user always
            // sees one dialog on screen.
            offlineKYC_Dialog()
            dialog.dismiss()
        }
        cardView.setOnClickListener { dialog.dismiss() }
        later.setOnClickListener { dialog.dismiss() }

        dialog.setView(dialogView)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Reuses the permanent_delete layout for a yes/no question by replacing its texts. Only "yes"
     * sends the offline KYC request.
     */
    private fun offlineKYC_Dialog() {
        lateinit var dialog: AlertDialog
        val builder = AlertDialog.Builder(
            this,
        )
        dialog = builder.create()
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogView = layoutInflater.inflate(R.layout.permanent_delete, null)
        val firstTxt = dialogView.findViewById<TextView>(R.id.firstTxt)
        val secondTxt = dialogView.findViewById<TextView>(R.id.secondTxt)
        val thirdTxt = dialogView.findViewById<TextView>(R.id.thirdTxt)

        // INVISIBLE hides the first line but keeps its space in the layout, unlike GONE.
        firstTxt.visibility = View.INVISIBLE
        secondTxt.text = "Request for Offline KYC"
        thirdTxt.text = "Do you want to request for offline KYC? "

        val proceed = dialogView.findViewById<Button>(R.id.yes_Btn)
        val later = dialogView.findViewById<Button>(R.id.no_Btn)
        proceed.setOnClickListener {
            applyForOfflineKYC()
            dialog.dismiss()
        }
        later.setOnClickListener { dialog.dismiss() }
        dialog.setView(dialogView)
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * The local progress dialog cannot be cancelled by the user, so each listener path dismisses
     * it itself. Note the body key is "Userid" here but "UserId" in getSubscription, and the
     * checksum key comes from ContentValue.checksum.
     */
    private fun applyForOfflineKYC() {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Loading....")
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val sharedPreferences = SharedPrefHelper(this).getString(
            "token",
            null
        )
        // This local value shadows the finalToken field, so the field is not updated by this
        // request.
        val finalToken = MyUtils.token(userId, sharedPreferences)

        val queue = Volley.newRequestQueue(this)
        val jsonObjectRequest: ApplyForOfflineKYCStringRequest
        val postData = HashMap<String, Any?>()
        postData["Userid"] = userId
        postData["Token"] = finalToken
        postData[ContentValue.checksum] =
            MyUtils.encryption("ApplyForOfflineKyc", "", userId)
        val parameters = JSONObject(postData)

        val listener = Response.Listener<JSONObject> { response ->
            val toastString = response.toString()
            queue.stop()
            try {
                progressDialog.dismiss()
                val responseObject = JSONObject(toastString)
                // Statuscode, Message and Data are all required. If any is missing, the catch
                // below only logs the error and closes the progress dialog, so the user sees no
                // message.
                val statusCode = responseObject.getString("Statuscode")
                val message = responseObject.getString("Message")
                val data = responseObject.getString("Data")

                // The status is compared ignoring case. "TXN" shows a fixed success text, "ERR"
                // shows the server's Data in a failure dialog, and any other code falls back to a
                // plain alert.
                if (statusCode.equals("TXN", ignoreCase = true)) {
                    lateinit var dialog: AlertDialog
                    val builder = AlertDialog.Builder(this)
                    dialog = builder.create()
                    val dialogView = layoutInflater.inflate(R.layout.success_refer_earn, null)
                    val window = dialog.window
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val okButton = dialogView.findViewById<Button>(R.id.ok_Btn)
                    val cancelICON = dialogView.findViewById<View>(R.id.close) as CardView
                    // Get the views from the inflated layout
                    val successOrFailure =
                        dialogView.findViewById<View>(R.id.transactionStatus) as TextView
                    val messageTXT =
                        dialogView.findViewById<View>(R.id.transactionMessage) as TextView

                    // Update the views with the desired content
                    successOrFailure.text = "Request Submitted"
                    messageTXT.text =
                        "Thanks for your KYC request! \n\nOur team will contact you shortly to get your KYC completed!"
                    okButton.setOnClickListener { dialog.dismiss() }
                    cancelICON.setOnClickListener { dialog.dismiss() }

                    dialog.setView(dialogView)
                    dialog.show()
                    dialog.setCancelable(false)
                } else if (statusCode.equals("ERR", ignoreCase = true)) {
                    progressDialog.dismiss()
                    lateinit var dialog: AlertDialog
                    val builder = AlertDialog.Builder(this)
                    dialog = builder.create()
                    val dialogView =
                        layoutInflater.inflate(R.layout.failed_re_transaction, null)
                    val window = dialog.window
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val okButton = dialogView.findViewById<Button>(R.id.ok_Btn)
                    val cancelICON = dialogView.findViewById<View>(R.id.close) as CardView
                    // Get the views from the inflated layout
                    val successOrFailure =
                        dialogView.findViewById<View>(R.id.transactionStatus) as TextView
                    val messageTXT =
                        dialogView.findViewById<View>(R.id.transactionMessage) as TextView

                    // Update the views with the desired content
                    successOrFailure.text = data

                    okButton.setOnClickListener { dialog.dismiss() }
                    cancelICON.setOnClickListener { dialog.dismiss() }

                    dialog.setView(dialogView)
                    dialog.show()
                    dialog.setCancelable(false)
                } else {
                    progressDialog.dismiss()
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Alert..!!!")
                    // For example, Message "Failed" and Data "Try later" are shown as "Couldn't
                    // initiate Failed" followed by a line with "Try later".
                    builder.setMessage("Couldn't initiate $message\n$data")
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { dialog, which ->
                        dialog.dismiss()
                    }
                    builder.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.dismiss()
            }

        }
        val errorListener = Response.ErrorListener { error ->
            queue.stop()
            progressDialog.dismiss()
            Toast.makeText(
                this,
                "Couldn't submit the offline KYC request. Please try again.",
                Toast.LENGTH_SHORT
            ).show()
        }

        jsonObjectRequest = ApplyForOfflineKYCStringRequest(
            "https://api.acme.example/api/ApplyForOfflineKyc",
            parameters, listener, errorListener
        )
        // Allows one retry with a backoff multiplier of 1.0. Volley adds timeout × multiplier
        // after a failed attempt, so the first try waits 100000 ms and the retry waits 200000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            1,
            1.0f
        )
        queue.add(jsonObjectRequest)
    }



    /**
     * Bound like the other certificate handlers. It opens the ID card dialog, which needs the same
     * bcAgent check as bca and tds.
     */
    fun agent_Id(view: View) {
        getDialog("id_card")
    }
}
