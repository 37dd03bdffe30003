/*
 * Shows a PAN card service screen whose actions depend on two values: a subscription flag read
 * from default shared preferences in onCreate, and the registration status text passed in by the
 * launching intent. Each action handler first checks the flag and sends unsubscribed users to
 * CommonFun.subscription. It then checks the status shown in registration_status and either opens
 * the next screen or shows a status dialog built from the confirm_order layout. FAQ entries arrive
 * through the CmnApi.FAQ callback and fill a filterable RecyclerView. Certificate downloads use
 * PRDownloader, which onCreate initializes, and need savetoGallery to set root_dir first.
 */
package com.briterel.redmilapp.activity.pan_card

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.CommonApi.CmnApi
import com.briterel.redmilapp.activity.add_money.AddMoney
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.all_class.OtherVideoCategory
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue

import kotlinx.android.synthetic.main.activity_pan_card_home.*
import kotlinx.android.synthetic.main.confirm_order.view.*

import java.io.File

class PanCardHome : BaseActivity(), CmnApi.FAQ {
    /**
     * Target folder for the certificate download. It is assigned only inside savetoGallery, so
     * reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var root_dir: String
    /**
     * Backing list handed to FAQAdapter. setList refills this same list object in place rather
     * than replacing it.
     */
    private val mFaqList = ArrayList<FAQModel>()
    private var adapter: FAQAdapter? = null
    /**
     * Holds whichever dialog was built last, because every handler overwrites it. The Done and
     * dismiss lambdas read this field when clicked, so they close the dialog that is current at
     * that moment.
     */
    var alertDialog: AlertDialog? = null
    var userId: String? = null
    /**
     * Subscription flag kept as text. Every action handler compares it to "true" ignoring case, so
     * any other value, including this default, counts as not subscribed.
     */
    var subscribeCheck: String = "false"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pan_card_home)

        mallname.text = getString(R.string.Pan_card_reg)
        var parent: ViewGroup =
            findViewById(android.R.id.content) as ViewGroup
        // The first child of the content frame is the root inflated from activity_pan_card_home,
        // and it is what setupFooter receives.
        var commonView: ViewGroup = parent.getChildAt(0) as ViewGroup
        setupFooter(commonView)

        val bannerBtn: Button = findViewById<Button>(R.id.dynamic_name)
        val howBtn: Button = findViewById<Button>(R.id.how_to_work)
        val commftlbtn: View = findViewById<View>(R.id.commission_sheet1)
        // The "70" passed here is the same id that the learn-how button in Coupon_purchase later
        // sends to OtherVideoCategory.
        setupHead(bannerBtn, howBtn, commftlbtn, mallname.text.toString(), "70", this)

        val sharePreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val wallet_amount = sharePreferences.getString("cashwallet", null)
        userId = sharePreferences.getString("username", null).toString()
        // getString returns the given default when the key is absent, so the non-null assertion
        // only fails if a null value itself was stored.
        subscribeCheck = sharePreferences.getString("subscription", "false")!!

        // The balance is read from preferences once, here. onResume does not refresh it, so
        // returning from AddMoney leaves the old text on screen.
        cashbal_pan.text = "₹" + wallet_amount

        // Only the intent fills registration_status and psa_id. Without extras, both keep their
        // layout text, and every status check below compares against that text.
        if (intent.extras != null) {
            val type = intent.getStringExtra("type")
            // The trim uses a safe call, so a missing PSAId leaves null, and setting a TextView to
            // null text shows it as empty.
            var psaId = intent.getStringExtra("PSAId")?.trim()
            registration_status.text = type
            psa_id.text = psaId
        }

        add_Money.setOnClickListener {
            startActivity(Intent(this, AddMoney::class.java))
        }

        var cmnApi = CmnApi()
        // Starts the FAQ request for this service id. Results come back later through FaqList,
        // possibly after the user has started typing in the filter.
        cmnApi.faq(this, ContentValue.panCard_service_id, this)

        filter_pan.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Before the first FAQ result arrives the adapter is null, so typing in the filter has
            // no effect until then.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter?.filter?.filter(s.toString());
            }
        })

        // Both timeouts are in milliseconds, so 50000 gives 50 seconds each to connect and to
        // read. The config must be initialized before MyDownloads calls PRDownloader.download.
        val config =
            PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).setReadTimeout(50000)
                .setConnectTimeout(
                    50000
                )
                .build()
        PRDownloader.initialize(applicationContext, config)
    }

    /**
     * Shows FAQ entries from the callback, creating the adapter on the first usable result and
     * refreshing it on later ones.
     */
    private fun setList(list: ArrayList<FAQModel>?) {
        // A null or empty result is ignored, so any FAQ entries already shown stay on screen.
        if (list != null && list.size > 0) {
            // The adapter and a vertical LinearLayoutManager are set up only on the first
            // non-empty result. Later results reuse both and only swap the list contents.
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(list)
                adapter = FAQAdapter(this, mFaqList)
                recyclar_view_pan.setLayoutManager(
                    LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                recyclar_view_pan.setAdapter(adapter)
            } else {
                mFaqList.clear()
                mFaqList.addAll(list)
                adapter!!.notifyDataSetChanged()
            }
        }
    }


    /**
     * Opens PsaRegistration for a Non-Registered or Rejected status, matched after trimming and
     * ignoring case. For example, " rejected " becomes "rejected" and opens the form. Any other
     * status gets the status dialog instead.
     */
    fun psa_registration(view: View) {
        if (subscribeCheck.equals("true", true)) {
            if (registration_status.text.toString().trim().equals("Non-Registered", true)) {
                startActivity(Intent(this, PsaRegistration::class.java))
            } else if (registration_status.text.toString().trim().equals("Rejected", true)) {
                startActivity(Intent(this, PsaRegistration::class.java))
            } else {
                alertDialog = AlertDialog.Builder(this).create()
                // create() has already built the dialog window, which is why window is non-null
                // here. The transparent background leaves only the inflated layout's own
                // background visible.
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.confirm_order, null)
                alertDialog?.setView(dialogLayout)

                // confirm_order contains several sections. This dialog makes only the rel_pan
                // status section visible and copies the raw status text into it.
                dialogLayout.rel_pan.visibility = View.VISIBLE
                var pan_status: TextView = dialogLayout.pan_status
                var pan_heading: TextView = dialogLayout.pan_heading
                var pan_btn: Button = dialogLayout.pan_btn
                pan_status.text = registration_status.text.toString()

                // In this branch the status is neither Non-Registered nor Rejected, so among these
                // texts only Pending and Registered can match.
                if (registration_status.text.toString().trim().equals("Pending", true)) {
                    pan_heading.text =
                        "Your PSA Registartion request is under Process, Please wait. It normally takes two hours."
                }else if (registration_status.text.toString().trim().equals("Non-Registered", true)) {
                    pan_heading.text =
                        "You are currently not registered as UTI Authorized PSA."
                }else if (registration_status.text.toString().trim().equals("Rejected", true)) {
                    pan_heading.text =
                        "Your PSA Registration request is rejected by UTI. Kindly register again with correct information."
                }else if (registration_status.text.toString().trim().equals("Registered", true)) {
                    pan_heading.text =
                        "You are successfully register as PSA with UTI."
                }else{
                    // An unrecognised status opens a separate error dialog showing the raw status.
                    // The status dialog below still opens, with its heading left as the layout
                    // defines it.
                    CommonFun.ErrorAlertDialog(this, "Message", registration_status.text.toString())
                }
                pan_btn.text = "Done"
                pan_btn.setOnClickListener {
                    alertDialog?.dismiss()
                }
                alertDialog?.show()
                // setCancelable is called after show and still takes effect, so the back key can
                // close the dialog as well as the Done button.
                alertDialog?.setCancelable(true)
            }
        } else {
            CommonFun.subscription(this)
        }
    }

    /**
     * Opens the PSA portal address with ACTION_VIEW through a chooser, letting the user pick which
     * app views it.
     */
    fun login_uti(view: View) {
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.psaonline.utiitsl.com/")),"Complete Action Using"))
    }

    /**
     * For a Registered status (trimmed, any case), shows a purchase notice whose buttons lead
     * either to PanPurchase or to a help video. Any other status gets the same status dialog as
     * psa_registration.
     */
    fun Coupon_purchase(view: View) {
        if (subscribeCheck.equals("true", true)) {

            if (registration_status.text.toString().trim().equals("Registered", true)) {
                alertDialog = AlertDialog.Builder(this).create()
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.confirm_order, null)
                alertDialog?.setView(dialogLayout)

                // This dialog uses the pan_layout_purchase section of the shared confirm_order
                // layout instead of the rel_pan status section.
                dialogLayout.pan_layout_purchase.visibility = View.VISIBLE
                var pan_purhead: TextView = dialogLayout.pan_purhead
                var pan_pur_subhead: TextView = dialogLayout.pan_pur_subhead
                var learn_how_pan: Button = dialogLayout.learn_how_pan
                var pan_pur_done: Button = dialogLayout.pan_pur_done

                pan_purhead.text = "PSA ID verification is mandatory before buying Coupons."
                pan_pur_subhead.text =
                    "You need to login to UTI portal and activate your account otherwise your request will be \"Rejected\" "

                // The dialog is shown before its button listeners are attached. This still works
                // because the listeners are only looked up when a button is clicked.
                alertDialog?.show()
                alertDialog?.setCancelable(true)

                pan_pur_done.setOnClickListener {
                    alertDialog?.dismiss()
                    // The PSA ID is read from the screen at click time and trimmed before going to
                    // PanPurchase under the key psa_id.
                    var intent = Intent(this, PanPurchase::class.java)
                    val psa_id: String = psa_id.text.toString()
                    intent.putExtra("psa_id", psa_id.trim())
                    startActivity(intent)
                }

                learn_how_pan.setOnClickListener {
                    alertDialog?.dismiss()
                    var intent =
                        Intent(this, OtherVideoCategory::class.java)
                    // Id 70 matches the id given to setupHead in onCreate. The icon extra is sent
                    // as an empty string.
                    intent.putExtra("id", "70")
                    intent.putExtra("name", "UTI Pan Card")
                    intent.putExtra("icon", "")
                    startActivity(intent)
                }
            } else {
                alertDialog = AlertDialog.Builder(this).create()
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.confirm_order, null)
                alertDialog?.setView(dialogLayout)

                dialogLayout.rel_pan.visibility = View.VISIBLE
                var pan_status: TextView = dialogLayout.pan_status
                var pan_heading: TextView = dialogLayout.pan_heading
                var pan_btn: Button = dialogLayout.pan_btn
                pan_status.text = registration_status.text.toString()
                // These three checks compare untrimmed text, while the Registered check trims. A
                // status such as " Pending " with spaces therefore skips all four and reaches the
                // error dialog.
                if (registration_status.text.toString().equals("Pending", true)) {
                    pan_heading.text =
                        "Your PSA Registartion request is under Process, Please wait. It normally takes two hours."
                } else if (registration_status.text.toString().equals("Non-Registered", true)) {
                    pan_heading.text =
                        "You are currently not registered as UTI Authorized PSA."
                } else if (registration_status.text.toString().equals("Rejected", true)) {
                    pan_heading.text =
                        "Your PSA Registration request is rejected by UTI. Kindly register again with correct information."
                } else if (registration_status.text.toString().trim().equals("Registered", true)) {
                    pan_heading.text =
                        "You are successfully register as PSA with UTI."
                } else {
                    CommonFun.ErrorAlertDialog(
                        this,
                        "Message",
                        registration_status.text.toString()
                    )
                }

                pan_btn.text = "Done"
                pan_btn.setOnClickListener {
                    alertDialog?.dismiss()
                }
                alertDialog?.show()
                alertDialog?.setCancelable(true)
            }
        } else {
            CommonFun.subscription(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // setDefaultButton comes from BaseActivity and runs every time the screen returns to the
        // foreground, not only after onCreate.
        setDefaultButton()
    }

    /**
     * Opens PurchaseReport only for a Registered status (trimmed, any case). Otherwise it shows
     * the same status dialog, with the same untrimmed comparisons, as Coupon_purchase.
     */
    fun Purchase_report(view: View) {
        if (subscribeCheck.equals("true", true)) {

            if (registration_status.text.toString().trim().equals("Registered", true)) {
                startActivity(Intent(this, PurchaseReport::class.java))
            } else {
                alertDialog = AlertDialog.Builder(this).create()
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.confirm_order, null)
                alertDialog?.setView(dialogLayout)

                dialogLayout.rel_pan.visibility = View.VISIBLE
                var pan_status: TextView = dialogLayout.pan_status
                var pan_heading: TextView = dialogLayout.pan_heading
                var pan_btn: Button = dialogLayout.pan_btn
                pan_status.text = registration_status.text.toString()
                if (registration_status.text.toString().equals("Pending", true)) {
                    pan_heading.text =
                        "Your PSA Registartion request is under Process, Please wait. It normally takes two hours."
                } else if (registration_status.text.toString().equals("Non-Registered", true)) {
                    pan_heading.text =
                        "You are currently not registered as UTI Authorized PSA."
                } else if (registration_status.text.toString().equals("Rejected", true)) {
                    pan_heading.text =
                        "Your PSA Registration request is rejected by UTI. Kindly register again with correct information."
                } else if (registration_status.text.toString().trim().equals("Registered", true)) {
                    pan_heading.text =
                        "You are successfully register as PSA with UTI."
                } else {
                    CommonFun.ErrorAlertDialog(
                        this,
                        "Message",
                        registration_status.text.toString()
                    )
                }

                pan_btn.text = "Done"
                pan_btn.setOnClickListener {
                    alertDialog?.dismiss()
                }
                alertDialog?.show()
                alertDialog?.setCancelable(true)
            }
        } else {
            CommonFun.subscription(this)
        }
    }

    /**
     * Callback of CmnApi.FAQ for the request made in onCreate. It only forwards the received list
     * to setList.
     */
    override fun FaqList(faqModels: ArrayList<FAQModel>?) {
        setList(faqModels)
    }



    /**
     * For a Registered status, downloads the certificate as a PDF into the folder chosen by
     * savetoGallery. Otherwise it shows the shared status dialog.
     */
    fun download_certificate(view: View) {
        if (subscribeCheck.equals("true", true)) {
            if (registration_status.text.toString().trim().equals("Registered", true)) {
                // savetoGallery must run first because it assigns root_dir, which is passed to
                // MyDownloads on the next line. Swapping the two calls would throw on the
                // uninitialized property.
                savetoGallery()
                // The URL carries userId as read from preferences in onCreate. The file is saved
                // as PanCertificate.pdf inside root_dir.
                MyDownloads(
                    "https://portal.example/admin/UTICertificate.aspx?UserId=" + userId,
                    root_dir,
                    "PanCertificate.pdf"
                )
            } else {
                alertDialog = AlertDialog.Builder(this).create()
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.confirm_order, null)
                alertDialog?.setView(dialogLayout)

                dialogLayout.rel_pan.visibility = View.VISIBLE
                var pan_status: TextView = dialogLayout.pan_status
                var pan_heading: TextView = dialogLayout.pan_heading
                var pan_btn: Button = dialogLayout.pan_btn

                pan_status.text = registration_status.text.toString()
                if (registration_status.text.toString().equals("Pending", true)) {
                    pan_heading.text =
                        "Your PSA Registartion request is under Process, Please wait. It normally takes two hours."
                } else if (registration_status.text.toString().equals("Non-Registered", true)) {
                    pan_heading.text =
                        "You are currently not registered as UTI Authorized PSA."
                } else if (registration_status.text.toString().equals("Rejected", true)) {
                    pan_heading.text =
                        "Your PSA Registration request is rejected by UTI. Kindly register again with correct information."
                } else if (registration_status.text.toString().trim().equals("Registered", true)) {
                    pan_heading.text =
                        "You are successfully register as PSA with UTI."
                } else {
                    CommonFun.ErrorAlertDialog(
                        this,
                        "Message",
                        registration_status.text.toString()
                    )
                }

                pan_btn.text = "Done"
                pan_btn.setOnClickListener {
                    alertDialog?.dismiss()
                }
                alertDialog?.show()
                alertDialog?.setCancelable(true)
            }
        } else {
            CommonFun.subscription(this)
        }
    }

    /**
     * Starts one PRDownloader request into dirpath/fileName. The progress dialog shown on start or
     * resume is hidden on cancel, completion or error. Pause and progress events change nothing on
     * screen, so a paused download keeps the dialog up.
     */
    private fun MyDownloads(url: String, dirpath: String, fileName: String) {

        PRDownloader.download(
            url, dirpath, fileName
        )
            .build()
            .setOnStartOrResumeListener { // Download Started OR Resumed
                showProgressDialog("Downloading...")
            }
            .setOnPauseListener {
                // Download Paused
            }
            .setOnCancelListener(object : OnCancelListener {
                override fun onCancel() {
                    hideProgressDialog()
                }
            })
            .setOnProgressListener {
                //set Progress
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "Download Sucessfully !!!", Toast.LENGTH_SHORT).show()
                }

                override fun onError(error: com.downloader.Error) {
                    hideProgressDialog()
                    // The message shown is the error object's own toString text, with no
                    // translation into friendlier wording.
                    Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Chooses the download folder: the public Downloads directory, or, if looking it up throws, a
     * PanApp folder under the external storage root. In the fallback case the folder is created
     * when missing. Only root_dir is set here; no file is written.
     */
    private fun savetoGallery() {
        try {
            root_dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        } catch (e: Exception) {
            root_dir =
                Environment.getExternalStorageDirectory().path.toString() + "/" + "PanApp/"
            val file = File(root_dir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
    }

}
