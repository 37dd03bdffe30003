/*
 * Runs a screen for opening an HDFC bank account. In onCreate it reads the stored user name and
 * subscription flag, then sends three POSTs (eligibility, video, FAQ) through one lazily built
 * Volley queue. Each request shows its own non-cancelable progress dialog until a response or
 * error arrives. Eligibility rows go into myArrayList and a RecyclerView, video data into VLink,
 * VThambnail and Targetlink, and FAQ rows into mFaqList behind a filterable adapter. Tapping the
 * thumbnail swaps it for a YouTube player that loads VLink, and openAccount, share_link and the
 * video link button call lead_url, which either opens the returned link or shares a bundled image
 * with it.
 */
package com.briterel.redmilapp.activity.AccountOpening

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.HowToWork
import com.briterel.redmilapp.activity.bottom.BottemWallet
import com.briterel.redmilapp.activity.bottom.Bottomhelp
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.activity.goldloan.EligibleAdapter
import com.briterel.redmilapp.activity.goldloan.EligibleModel
import com.briterel.redmilapp.activity.passbook.Passbook
import com.briterel.redmilapp.activity.side_bar.PR_Download
import com.briterel.redmilapp.activity.side_bar.howuseapplication
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

/**
 * Extends YouTubeBaseActivity because a YouTubePlayerView has to be hosted by such an activity.
 */
class HdfcAccountOpening : YouTubeBaseActivity() {
    /**
     * Set to this in onCreate, so it is non-null in every callback that uses it for toasts and the
     * content resolver.
     */
    var context: Context? = null
    /**
     * Filled from the Videos response and appended to the share text in lead_url.
     */
    private var Targetlink: String? = null
    private var back: ImageView? = null
    /**
     * Rows are only ever appended, never cleared; getEligibility fills it once per onCreate.
     */
    var myArrayList: ArrayList<EligibleModel> = ArrayList()
    /**
     * Request code handed to the YouTube recovery error dialog.
     */
    private val RECOVERY_REQUEST = 1
    /**
     * Filled by getVideo_Thumbnail and passed to loadVideo when the player finishes initializing.
     */
    private var VLink: String? = null
    private var VThambnail: String? = null
    /**
     * Assigned later in onCreate and read when the thumbnail is tapped.
     */
    var mOnInitialized: YouTubePlayer.OnInitializedListener? = null
    private var userId: String? = null
    /**
     * Read from the "subscription" preference; only "true", ignoring case, lets openAccount and
     * share_link reach lead_url.
     */
    var subscribeCheck = "false"
    /**
     * Set by saveBitMap to the saved file's URI; the share intent in lead_url uses its own local
     * uri from MediaStore instead.
     */
    var uri: Uri? = null
    /**
     * This one list instance is handed to FAQAdapter, and setList refills it in place, so the
     * adapter always reads the current rows.
     */
    private val mFaqList = java.util.ArrayList<FAQModel>()
    /**
     * Stays null until the first non-empty FAQ response reaches setList.
     */
    private var adapter: FAQAdapter? = null
    var bitmap: Bitmap? = null
    /**
     * Null until sharedQueue first runs, and reset to null in onDestroy.
     */
    private var volleyQueue: RequestQueue? = null

    /**
     * Builds the queue on first use from the application context, so the queue holds no reference
     * to this activity. It returns the same instance until onDestroy clears it.
     */
    private fun sharedQueue(): RequestQueue {
        if (volleyQueue == null) volleyQueue = Volley.newRequestQueue(applicationContext)
        return volleyQueue!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hdfc_account_opening)
        findViewById<TextView>(R.id.mallname).setText("HDFC ACCOUNT OPENING")
        // The header is read back from the view and trimmed with a predicate that strips any
        // leading or trailing character at or below a space, control characters included.
        setHeader(findViewById<TextView>(R.id.mallname).text.toString().trim { it <= ' ' })

        context = this
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        userId = settings.getString("username", null)
        // The "false" default keeps the value non-null when the key has never been stored.
        subscribeCheck = settings.getString("subscription", "false")!!

        /////    Video Thmbnail

        findViewById<ImageView>(R.id.showImageThumbnail_hdfc).visibility = View.VISIBLE
        // The player stays hidden until the thumbnail is tapped, so the thumbnail is the first
        // thing shown.
        findViewById<YouTubePlayerView>(R.id.youtubePlay_hdfc).visibility = View.GONE

        // These three requests are sent back to back, each with its own dialog, so the dialogs can
        // stack and their responses may arrive in any order.
        getEligibility()

        getVideo_Thumbnail()

        faq()

        //////playVideo
        findViewById<ImageView>(R.id.showImageThumbnail_hdfc)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The API key is assembled from three string resources at click time and
                    // passed to initialize along with mOnInitialized.
                    val api = getString(R.string.youtubekey1)+getString(R.string.youtubekey2)+getString(R.string.youtubekey3)
                    findViewById<ImageView>(R.id.showImageThumbnail_hdfc).visibility = View.GONE
                    findViewById<YouTubePlayerView>(R.id.youtubePlay_hdfc).visibility = View.VISIBLE
                    // mOnInitialized is assigned further down in onCreate, but a click can only be
                    // delivered after onCreate returns, so the field is set by then.
                    findViewById<YouTubePlayerView>(R.id.youtubePlay_hdfc).initialize(api, mOnInitialized)
                }
            })

        try {
            mOnInitialized = object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer, b: Boolean) {
                    // Loads whatever getVideo_Thumbnail stored; if the Videos response has not
                    // arrived yet, VLink is still null here.
                    player.loadVideo(VLink)
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                }

                override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youTubeInitializationResult: YouTubeInitializationResult) {
                    // Recoverable errors show the library's resolution dialog; any other result is
                    // shown as a toast of its string form.
                    if (youTubeInitializationResult.isUserRecoverableError()) {
                        youTubeInitializationResult.getErrorDialog(this@HdfcAccountOpening, RECOVERY_REQUEST).show()
                    } else {
                        val errorMessage = youTubeInitializationResult.toString()
                        Toast.makeText(this@HdfcAccountOpening, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        findViewById<EditText>(R.id.filter).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke. Until the FAQ adapter exists, typed text is ignored and
                // is not reapplied once the list loads.
                if (adapter != null) adapter!!.filter.filter(s.toString())
            }
        })

        // Calls lead_url("share") directly, without the subscribeCheck test that share_link
        // applies.
        findViewById<Button>(R.id.video_link_hdfc).setOnClickListener {
            lead_url("share")
        }
    }

    /**
     * Fetches eligibility rows for this account type and shows them in a vertical list; the dialog
     * is dismissed on success, non-TXN status, parse error and network error alike.
     */
    private fun getEligibility() {
        val dialog = ProgressDialog(this@HdfcAccountOpening)
        dialog.setMessage("Loading....")
        dialog.setCancelable(false)
        dialog.show()

        val queue = sharedQueue()
        val postparams = HashMap<String, String?>()
        postparams["Userid"] = userId
        postparams["Type"] = "AC"
        postparams["Name"] = "HDFC"
        val jsonObject = JSONObject(postparams)
        // The body carries Userid, Type "AC" and Name "HDFC", the same body getVideo_Thumbnail
        // sends.
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://api.portal.example/api/ViewEligibility", jsonObject,
            Response.Listener { response ->
                try {
                    val jsonObject1 = JSONObject(response.toString())
                    val code = jsonObject1.getString("Statuscode")
                    // "TXN" is the only status treated as success; any other value shows a toast
                    // and leaves the list empty.
                    if (code == "TXN") {
                        val jsonArray = jsonObject1.getJSONArray("Data")
                        val count = jsonArray.length()
                        // Every Data element needs Id and Description. A missing key throws, the
                        // catch below dismisses the dialog, and no adapter is attached, so rows
                        // added before the failure stay in myArrayList but are never shown.
                        for (i in 0 until count) {
                            val eligibleModel = EligibleModel()
                            val jsonObject2 = jsonArray.getJSONObject(i)
                            val Id = jsonObject2.getString("Id")
                            val Des = jsonObject2.getString("Description")
                            eligibleModel.setId(Id)
                            eligibleModel.setDescription(Des)
                            myArrayList.add(eligibleModel)
                        }
                        // this inside the listener lambda is the activity, since a Kotlin lambda
                        // has no this of its own.
                        val adapter = EligibleAdapter(this, myArrayList)
                        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.eligibilityRecycler_hdfc).layoutManager = mLayoutManager
                        findViewById<RecyclerView>(R.id.eligibilityRecycler_hdfc).adapter = adapter
                        dialog.dismiss()

                    } else {
                        Toast.makeText(context, "Unable get eligibility", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                } catch (ex: Exception) {
                    dialog.dismiss()
                    ex.printStackTrace()
                }
            }, Response.ErrorListener {
                // A network error only dismisses the dialog, with no message to the user.
                dialog.dismiss()
            }) {}

        // All calls share one request queue.
        queue.add(jsonObjectRequest)
    }

    /**
     * Fetches the tutorial video data for this account type and loads its thumbnail image into the
     * placeholder view.
     */
    private fun getVideo_Thumbnail() {
        val dialog = ProgressDialog(this@HdfcAccountOpening)
        dialog.setMessage("Loading....")
        dialog.setCancelable(false)
        dialog.show()

        val queue = sharedQueue()
        val postparams = HashMap<String, String?>()
        postparams["Userid"] = userId
        postparams["Type"] = "AC"
        postparams["Name"] = "HDFC"
        val jsonObject = JSONObject(postparams)
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://api.portal.example/api/Videos", jsonObject,
            Response.Listener { response ->
                try {
                    val jsonObject1 = JSONObject(response.toString())
                    Log.e("muyyuagdgd",response.toString())
                    val code = jsonObject1.getString("Statuscode")
                    if (code == "TXN") {
                        val jsonArray = jsonObject1.getJSONArray("Data")
                        val count = jsonArray.length()
                        // Each iteration overwrites the three fields, so with several rows only
                        // the last row's Video, thumbnail and Targetlink remain; with two rows,
                        // the second wins. Id is read but not used.
                        for (i in 0 until count) {
                            val jsonObject2 = jsonArray.getJSONObject(i)
                            val Id = jsonObject2.getString("Id")
                            VLink = jsonObject2.getString("Video")
                            VThambnail = jsonObject2.getString("thumbnail")
                            Targetlink = jsonObject2.getString("Targetlink")
                        }
                        dialog.dismiss()
                    } else {
                        Toast.makeText(context, "Unable to download video", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }

                    Picasso.with(this).load("https://api.portal.example/" + VThambnail).into(findViewById<ImageView>(R.id.showImageThumbnail_hdfc))
                } catch (ex: Exception) {
                    dialog.dismiss()
                    ex.printStackTrace()
                }

            }, Response.ErrorListener {
                dialog.dismiss()
            }) {}

        queue.add(jsonObjectRequest)
    }
    /**
     * Fetches FAQ entries for service id "69" and hands them to setList. The body adds a checksum
     * field from MyUtils.encryption("ViewFQL", "69", "NA").
     */
    private fun faq() {
        val dialog = ProgressDialog(this@HdfcAccountOpening, R.style.MyTheme)
        dialog.setMessage("Loading....")
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setCancelable(false)
        dialog.show()

        val queue = sharedQueue()
        val postparams = HashMap<String, String?>()
        postparams["ServiceId"] = "69"
        postparams[ContentValue.checksum] = MyUtils.encryption("ViewFQL","69","NA")
        val jsonObject = JSONObject(postparams)
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.POST, "https://api.portal.example/api/ViewFQL", jsonObject,
                Response.Listener { response ->
                    try {
                        val jsonObject1 = JSONObject(response.toString())
                        val code = jsonObject1.getString("Statuscode")
                        if (code == "TXN") {
                            // The dialog is dismissed before parsing; a parse failure is still
                            // caught below.
                            dialog.dismiss()
                            val jsonArray = jsonObject1.getJSONArray("Data")
                            val mArrayList2 = java.util.ArrayList<FAQModel>()
                            val count = jsonArray.length()
                            for (i in 0 until count) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val Id = jsonObject.getString("Question")
                                val Eligibility = jsonObject.getString("Answer")
                                val mFAQModel = FAQModel()
                                mFAQModel.setQues(Id)
                                mFAQModel.setAns(Eligibility)
                                mArrayList2.add(mFAQModel)
                            }
                            // An empty Data array reaches setList as an empty list, which it
                            // ignores.
                            setList(mArrayList2)
                        } else {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        dialog.dismiss()
                    }
                }, Response.ErrorListener {
                    dialog.dismiss()
                }) {}

        queue.add(jsonObjectRequest)
    }

    /**
     * A null or empty list leaves the current rows and adapter untouched. The first non-empty list
     * creates the adapter and layout manager; later lists refill mFaqList and notify the existing
     * adapter.
     */
    private fun setList(mArrayList2: java.util.ArrayList<FAQModel>?) {
        if (mArrayList2 != null && mArrayList2.size > 0) {

            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(mArrayList2)
                adapter = FAQAdapter(this, mFaqList)
                findViewById<RecyclerView>(R.id.recyclar_view_hdfc).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)

                findViewById<RecyclerView>(R.id.recyclar_view_hdfc).adapter = adapter
            } else {
                mFaqList.clear()
                mFaqList.addAll(mArrayList2)
                adapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * action selects the outcome: exactly "login" opens the returned link in a viewer, and any other
     * value builds a share with the bundled image.
     */
    private fun lead_url(action:String) {
        // lead_url fetches the account-opening link with a checksum built from the user id and
        // then acts on it as the doc comment above describes.
        val dialog = ProgressDialog(this@HdfcAccountOpening)
        dialog.setMessage("Loading....")
        dialog.setCancelable(false)
        dialog.show()

        val queue = sharedQueue()
        val postparams = HashMap<String, String?>()
        postparams["Userid"] = userId
        // Checksum from MyUtils.encryption("GetHDFCCASALink", "", userId), sent with Userid.
        postparams[ContentValue.checksum] = MyUtils.encryption("GetHDFCCASALink","",userId)
        val jsonObject = JSONObject(postparams)
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.POST, "https://api.portal.example/api/GetHDFCCASALink", jsonObject,
                Response.Listener { response ->
                    try {
                        val jsonObject1 = JSONObject(response.toString())
                        Log.e("muyyuagdgd",response.toString())
                        val code = jsonObject1.getString("Statuscode")
                        if (code == "TXN") {
                            // The comparison is exact and case-sensitive, so "Login" takes the
                            // share branch.
                            if (action =="login"){
                                dialog.dismiss()
                                val strCallURL = jsonObject1.getString("Data")
                                val openURL = Intent(Intent.ACTION_VIEW)
                                openURL.setData(Uri.parse(strCallURL))
                                // If no app can handle the URL, startActivity throws and the outer
                                // catch only logs it.
                                startActivity(openURL)
                            }
                            else{
                                dialog.dismiss()
                                try {
                                // The image is decoded from the bundled drawable on every share.
                                // saveBitMap writes a copy to external storage, but the stream
                                // attached to the intent comes from MediaStore.insertImage below.
                                bitmap = BitmapFactory.decodeResource(resources,
                                    R.drawable.acc_opening_share)
                                    saveBitMap(bitmap!!)
                                    val bytes = ByteArrayOutputStream()
                                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                                    // The title uses the current time in milliseconds, so repeated
                                    // shares insert separate gallery entries.
                                    val path = MediaStore.Images.Media.insertImage(context!!.contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null)
                                    // This local uri shadows the uri field set by saveBitMap.
                                    val uri = Uri.parse(path)

                                    // Only spaces are encoded, each one separately, so "a b c"
                                    // becomes "a%20b%20c" and other characters pass through
                                    // unchanged.
                                    val url = jsonObject1.getString("Data").replace(" ".toRegex(), "%20")
                                    val intent = Intent(Intent.ACTION_SEND)
                                    // Lets the receiving app read the image URI placed in
                                    // EXTRA_STREAM.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.type = "image/*"
                                    // Targetlink holds whatever the Videos response last stored.
                                    intent.putExtra(Intent.EXTRA_TEXT, "Now open Bank Account with India's largest and best rated private sector bank, HDFC  Bank completely online:\n\n" + url+ "\n\nLearn how to open bank account complete digitally with tutorial:\n\n" + Targetlink)
                                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    // Any failure while building the share shows the exception
                                    // message as a toast.
                                    Toast.makeText(context, "" + e.message, Toast.LENGTH_SHORT).show()
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // A non-TXN status shows the server's Message text.
                            Toast.makeText(context, "" + jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        dialog.dismiss()
                        ex.printStackTrace()
                    }
                }, Response.ErrorListener {
                    dialog.dismiss()
                }) {}

        queue.add(jsonObjectRequest)
    }
    /**
     * Writes the bitmap as a full-quality JPEG into a "Refer" folder at the external storage root
     * and records its file URI in uri. Errors are logged, never thrown.
     */
    private fun saveBitMap(finalBitmap: Bitmap) {
        try {
            val root = Environment.getExternalStorageDirectory().toString()
            val myDir = File("$root/Refer")
            // mkdirs does nothing if the folder already exists.
            myDir.mkdirs()

            // The pattern holds only the year, so the name is "Account_" plus the four-digit year
            // plus ".jpg". Every save within one year targets the same file, and the existing file
            // is deleted first, so it is replaced.
            val sdf = SimpleDateFormat("yyyy")
            val currentDateandTime = sdf.format(Date())
            val fname = "Account_$currentDateandTime.jpg"

            val file = File(myDir, fname)
            // uri is set before writing, so it points at the file even if the write below fails.
            uri = Uri.fromFile(file)
            if (file.exists()) file.delete()
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without an active subscription the user is sent to CommonFun.subscription instead of the
     * link.
     */
    fun openAccount(view: View) {
        if (subscribeCheck.equals("true", ignoreCase = true)) {
            lead_url("login")
        }else {
            CommonFun.subscription(this@HdfcAccountOpening)
        }

    }

    /**
     * Same gate as openAccount, but it leads to the share branch of lead_url.
     */
    fun share_link(view: View) {
        if (subscribeCheck.equals("true", ignoreCase = true)) {
            lead_url("share")
        }else {
            CommonFun.subscription(this@HdfcAccountOpening)
        }

    }

    /**
     * Does not finish, so Back returns to this screen.
     */
    fun reports(view: View) {
        startActivity(Intent(this@HdfcAccountOpening, AccountReports::class.java))
    }

    /**
     * This handler and the four that follow (bottomwallet, Academy, referearn, help) finish this
     * activity after starting the target, so Back does not return here. Their View parameter is
     * unused.
     */
    fun Home(view: View?) {
        startActivity(Intent(this@HdfcAccountOpening, maindrawer::class.java))
        finish()
    }

    fun bottomwallet(view: View?) {
        startActivity(Intent(this@HdfcAccountOpening, BottemWallet::class.java))
        finish()
    }

    fun Academy(view: View?) {
        startActivity(Intent(this@HdfcAccountOpening, howuseapplication::class.java))
        finish()
    }

    fun referearn(view: View?) {
        startActivity(Intent(this@HdfcAccountOpening, Passbook::class.java))
        finish()
    }

    fun help(view: View?) {

        startActivity(Intent(this@HdfcAccountOpening, Bottomhelp::class.java))
        finish()

    }

    /**
     * Sets the header button text and highlight. Tapping how_to_work swaps the styles of the two
     * buttons and opens HowToWork with extras "fasttag" = header and "cat_id" = "71".
     */
    private fun setHeader(header: String) {
        val dynameName_button = findViewById<Button>(R.id.dynamic_name)
        val how_to_work_button = findViewById<Button>(R.id.how_to_work)
        dynameName_button.text = header
        dynameName_button.setBackgroundColor(Color.parseColor("#e6f4ff"))
        how_to_work_button.setOnClickListener(View.OnClickListener {
            how_to_work_button.setBackgroundColor(Color.parseColor("#e6f4ff"))
            // setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                dynameName_button.setBackgroundDrawable(ContextCompat.getDrawable(this@HdfcAccountOpening, R.drawable.rectangle_shape))
            } else {
                dynameName_button.background = ContextCompat.getDrawable(this@HdfcAccountOpening, R.drawable.rectangle_shape)
            }
            startActivity(Intent(this@HdfcAccountOpening, HowToWork::class.java).putExtra("fasttag", header).putExtra("cat_id", "71"))
        })
    }

    /**
     * Restores the default look that the how_to_work click changed, so after returning from
     * HowToWork the header button is highlighted again and how_to_work is outlined.
     */
    override fun onResume() {
        super.onResume()
        val dynameName_button = findViewById<Button>(R.id.dynamic_name)
        val how_to_work_button = findViewById<Button>(R.id.how_to_work)
        val commission_sheet = findViewById<Button>(R.id.commission_sheet1)
        dynameName_button.setBackgroundColor(Color.parseColor("#e6f4ff"))
        if (Build.VERSION.SDK_INT < 16) {
            how_to_work_button.setBackgroundDrawable(ContextCompat.getDrawable(this@HdfcAccountOpening, R.drawable.rectangle_shape))
        } else {
            how_to_work_button.background = ContextCompat.getDrawable(this@HdfcAccountOpening, R.drawable.rectangle_shape)
        }
        // Registered on every resume, and each registration replaces the previous listener.
        commission_sheet.setOnClickListener {
            getCommisionSheetApi(this@HdfcAccountOpening,"Account Opening")
        }
    }

    /**
     * Stops the shared queue's dispatchers and clears the field, so a later sharedQueue call would
     * build a new queue.
     */
    override fun onDestroy() {
        volleyQueue?.stop()
        volleyQueue = null
        super.onDestroy()
    }

    /**
     * Does not finish, so Back returns to this screen.
     */
    fun initialfund(view: View) {
        startActivity(Intent(this@HdfcAccountOpening, InitialTransfer::class.java))
    }

    /**
     * Sends a GET with no body and no progress dialog, then opens PR_Download for each payout row
     * whose Title equals services, ignoring case.
     */
    private fun getCommisionSheetApi(context: Context, services: String) {
        try {
            val requestQueue = sharedQueue()
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/ViewPayOut", null,
                Response.Listener { response ->
                    try {
                        val robj = JSONObject(response.toString())
                        val msg = robj.getString("Statuscode")
                        if (msg == "TXN") {
                            val jsonarray = robj.getJSONArray("Data")
                            println(jsonarray)
                            for (i in 0 until jsonarray.length()) {
                                // Each matching row starts its own PR_Download, so two matching
                                // titles open two screens. The file path comes from the "ImgLing"
                                // field and is prefixed with the base address.
                                if (jsonarray.getJSONObject(i).getString("Title").equals(services, ignoreCase = true)) {
                                    val pdfUrl = jsonarray.getJSONObject(i).getString("ImgLing")
                                    val intent = Intent(this@HdfcAccountOpening, PR_Download::class.java)
                                    intent.putExtra("from", "commission")
                                    intent.putExtra("pdfUrl", "https://api.portal.example/$pdfUrl")
                                    startActivity(intent)
                                }
                            }
                        } else {
                            // This context is the method parameter, which shadows the field.
                            Toast.makeText(context, "" + robj.getString("Message"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }, Response.ErrorListener { }) {}
            // 60000 ms timeout with one retry. The backoff multiplier of 1.0 adds the timeout once
            // more, so the retry waits 120 s.
            jsonObjectRequest.setRetryPolicy(DefaultRetryPolicy(60000, 1, 1.0f))
            requestQueue.add(jsonObjectRequest)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
