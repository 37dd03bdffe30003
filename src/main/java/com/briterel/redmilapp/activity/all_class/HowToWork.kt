/*
 * Shows a help screen for one category passed in the launching intent: a list of featured videos,
 * an embedded YouTube player and a list of questions with answers. onCreate binds the views, then
 * starts two POST requests through one lazily created Volley queue. Each request shows its own
 * non-cancelable progress dialog, which every response, error and exception path dismisses. Video
 * rows get the click callback built in onCreate; it swaps the video list for the player layout and
 * initializes the player, whose listener then loads the clicked link. The FAQ response goes
 * through setList, which builds the adapter once and afterwards refills the shared list in place.
 */
package com.briterel.redmilapp.activity.all_class

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.bottom.BottemWallet
import com.briterel.redmilapp.activity.bottom.BottomAcademy
import com.briterel.redmilapp.activity.bottom.Bottomhelp
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.activity.passbook.Passbook
import com.briterel.redmilapp.activity.side_bar.howuseapplication
import com.briterel.redmilapp.howto.FeatureVideoModel
import com.briterel.redmilapp.howto.HowToWorkAdapter
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import com.briterel.redmilapp.util.onClickInterface

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class HowToWork : YouTubeBaseActivity() {
    var userId: String? = null
    var mallName: String? = null
    var cat_id: String? = null
    var finalToken: String? = null
    var arrow: ImageView? = null
    var youtube_Close: ImageView? = null
    var visitAccademy: Button? = null
    var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Set by onInitializationSuccess and released before each new initialize, so a new click does
     * not leave the previous player held.
     */
    private var myouTubePlayer: YouTubePlayer? = null
    /**
     * Request code given to the recoverable-error dialog shown from onInitializationFailure.
     */
    private val RECOVERY_REQUEST = 1
    private var adapter: FAQAdapter? = null
    var filter: EditText? = null
    /**
     * Link of the most recently clicked video; the click callback writes it before initialize, and
     * onInitializationSuccess reads it when loading.
     */
    var VLink: String? = null
    var youtubeLayout: LinearLayout? = null
    var featureVideo_layout: LinearLayout? = null
    /**
     * The single list FAQAdapter is built with; setList clears and refills this same instance so
     * the adapter keeps seeing the current data.
     */
    private val mFaqList = ArrayList<FAQModel>()
    private var onclickInterface: onClickInterface? = null
    private var recyclarView: RecyclerView? = null
    var featuredVideo_RecyclerView: RecyclerView? = null
    var otherVide_RecyclerView: RecyclerView? = null
    /**
     * Assigned after the click callback is created, but the callback reads this field only when a
     * row is clicked, so it is set by then.
     */
    var mOnInitialized: YouTubePlayer.OnInitializedListener? = null
    /**
     * Grows by one model per item in the featured-video response and is never cleared here.
     */
    var featureVideoArrayList = ArrayList<FeatureVideoModel>()
    var pDialog: ProgressDialog? = null
    var progressDialog1: ProgressDialog? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Shared by both requests; created on first use by requestQueue and dropped in onDestroy.
     */
    private var volleyQueue: RequestQueue? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_work)
        // The extra only fills the heading: fasttag "Payments" gives "How to Work with Payments".
        val fastTag = intent.getStringExtra("fasttag")
        cat_id = intent.getStringExtra("cat_id")
        (findViewById<View>(R.id.setHead) as TextView).text = "How to Work with $fastTag"
        val p = PreferenceManager.getDefaultSharedPreferences(this)
        mallName = p.getString("usermallname", null)
        // userId is read here because featureVideo, called below, builds its token from it.
        userId = p.getString("username", null)
        recyclarView = findViewById(R.id.list1)
        featuredVideo_RecyclerView = findViewById(R.id.featuredVideo_RecyclerView)
        otherVide_RecyclerView = findViewById(R.id.otherVide_RecyclerView)
        youTubePlayerView = findViewById(R.id.myyoutubePlay1)
        youtube_Close = findViewById(R.id.youtube_Close)
        visitAccademy = findViewById(R.id.visitAccademy)
        youtubeLayout = findViewById(R.id.youtubeLayout)
        arrow = findViewById(R.id.arrow)
        featureVideo_layout = findViewById(R.id.featureVideo_layout)
        try {
            visitAccademy?.setOnClickListener { v: View? ->
                startActivity(
                    Intent(
                        this,
                        BottomAcademy::class.java
                    )
                )
                finish()
            }
            // Both requests are asynchronous and Volley delivers their callbacks on the main
            // thread, so the callbacks run after onCreate returns, when onclickInterface and
            // mOnInitialized are already assigned.
            featureVideo()
            faq()
            arrow?.setOnClickListener {
                onBackPressed()
            }
            youtube_Close?.setOnClickListener {
                // Closing the player only swaps the two layouts back; the player itself is left as
                // it is.
                featureVideo_layout?.visibility = View.VISIBLE
                youtubeLayout?.visibility = View.GONE
            }
            // Only url is used; the click position and id are ignored.
            onclickInterface = onClickInterface { ClickPostion, url, id ->
                val getYoutubeKey = getString(R.string.youtubekey1) + getString(R.string.youtubekey1) + getString(R.string.youtubekey1)
                featureVideo_layout?.visibility = View.GONE
                youtubeLayout?.visibility = View.VISIBLE
                VLink = url
                // Released before initialize so each click starts from a fresh player.
                myouTubePlayer?.release()
                youTubePlayerView?.initialize(getYoutubeKey, mOnInitialized)
            }
            try {
                mOnInitialized = object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, b: Boolean) {
                        // Kept so the next click can release this player.
                        myouTubePlayer = youTubePlayer
                        youTubePlayer.loadVideo(VLink)
                        val playerStyle = YouTubePlayer.PlayerStyle.DEFAULT
                        youTubePlayer.setPlayerStyle(playerStyle)

                    }

                    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
                        // Recoverable failures get the library's error dialog; any other failure
                        // gets a long toast with the result's text.
                        if (youTubeInitializationResult.isUserRecoverableError) {
                            youTubeInitializationResult.getErrorDialog(this@HowToWork, RECOVERY_REQUEST).show()
                        } else {
                            val errorMessage = youTubeInitializationResult.toString()
                            Toast.makeText(this@HowToWork, "failed $errorMessage", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the videos for cat_id and fills featuredVideo_RecyclerView, with each row wired to
     * onclickInterface.
     */
    private fun featureVideo() {
        try {
            pDialog = ProgressDialog(this, R.style.MyTheme)
            pDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
            pDialog!!.setCancelable(false)
            pDialog!!.show()
            val sp = SharedPrefHelper(this@HowToWork)
            val stk = sp.getString("token", null)
            finalToken = MyUtils.token(userId, stk)
            val queue = requestQueue()
            val params: MutableMap<String?, String?> = HashMap()
            params["CategoryId"] = cat_id
            // The map is cast so it can be passed to JSONObject; the single key sent is
            // CategoryId, taken from the intent.
            val parameters = JSONObject(params as Map<String, String>)
            val request: JsonObjectRequest = object : JsonObjectRequest(
                Request.Method.POST,
                "https://api.service.example/api/ViewHowToUseCategoryWise",
                parameters,
                Response.Listener { response ->
                    try {
                        val jsonObject = JSONObject(response.toString())
                        val statuscode = jsonObject.getString("Statuscode")
                        // Only a Statuscode of "TXN" fills the list; any other value just
                        // dismisses the dialog and leaves the list empty.
                        if (statuscode == "TXN") {
                            pDialog!!.dismiss()
                            val jsonarray = jsonObject.getJSONArray("Data")
                            // An empty Data array leaves featuredVideo_RecyclerView with no
                            // adapter, so nothing is shown.
                            if (jsonarray.length() > 0) {
                                for (i in 0 until jsonarray.length()) {
                                    val object1 = jsonarray.getJSONObject(i)
                                    // getString throws if any of these keys is missing; the catch
                                    // below then dismisses the dialog, and items already added
                                    // stay in featureVideoArrayList.
                                    val mId = object1.getString("Id")
                                    val Title = object1.getString("Title")
                                    val Description = object1.getString("Description")
                                    val ImgLink = object1.getString("ImgLink")
                                    val Reqdate = object1.getString("Reqdate")
                                    val CategoryId = object1.getString("CategoryId")
                                    val Thumbnail = object1.getString("Thumbnail")
                                    val Folder = object1.getString("Folder")
                                    val featureVideoModel = FeatureVideoModel()
                                    featureVideoModel.id = mId
                                    featureVideoModel.title = Title
                                    // The server's ImgLink is stored as the model's videoLink.
                                    featureVideoModel.videoLink = ImgLink
                                    featureVideoModel.description = Description
                                    featureVideoModel.reqDate = Reqdate
                                    featureVideoModel.categoryId = CategoryId
                                    featureVideoModel.thumbnail = Thumbnail
                                    featureVideoModel.folder = Folder
                                    featureVideoArrayList.add(featureVideoModel)
                                    val Adapter = HowToWorkAdapter(
                                        featureVideoArrayList,
                                        this,
                                        "without",
                                        onclickInterface
                                    )
                                    val linearLayoutManager = LinearLayoutManager(
                                        this,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )
                                    featuredVideo_RecyclerView!!.layoutManager = linearLayoutManager
                                    featuredVideo_RecyclerView!!.adapter = Adapter
                                }
                            }
                        } else {
                            pDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        pDialog!!.dismiss()
                    }
                },
                Response.ErrorListener { pDialog!!.dismiss() }) {}

            queue.add(request)

        } catch (e: Exception) {
            pDialog!!.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Loads the FAQ entries and hands them to setList; unlike featureVideo it sends a fixed
     * ServiceId plus a checksum from MyUtils.encryption instead of a category.
     */
    private fun faq() {
        progressDialog1 = ProgressDialog(this, R.style.MyTheme)
        progressDialog1!!.setMessage("Loading....")
        progressDialog1!!.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        progressDialog1!!.setCancelable(false)
        progressDialog1!!.show()
        val p = PreferenceManager.getDefaultSharedPreferences(this)
        // Read but not sent in this request.
        val userId1 = p.getString("username", null)
        val queue = requestQueue()
        val params: MutableMap<String?, String?> = HashMap()
        params["ServiceId"] = "110"
        params[ContentValue.checksum] = MyUtils.encryption("ViewFQL", "110", "NA")
        val parameters = JSONObject(params as Map<String, String>)

        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api.service.example/api/ViewFQL",
            parameters,
            Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response.toString())
                    val statuscode = jsonObject.getString("Statuscode")
                    if (statuscode == "TXN") {
                        progressDialog1!!.dismiss()
                        val jsonarray = jsonObject.getJSONArray("Data")
                        val mAllProcData = ArrayList<FAQModel>()
                        // Each item must have Question and Answer; a missing key throws before
                        // setList runs, so the catch dismisses the dialog and no entries are
                        // shown.
                        for (i in 0 until jsonarray.length()) {
                            val model = FAQModel()
                            val jsonObject1 = jsonarray.getJSONObject(i)
                            val ques = jsonObject1.getString("Question")
                            val ans = jsonObject1.getString("Answer")
                            model.ques = ques
                            model.ans = ans
                            mAllProcData.add(model)
                        }
                        setList(mAllProcData)
                        // setList already notifies when the adapter exists; this call relies on
                        // setList having created the adapter, which happens only when Data had at
                        // least one entry.
                        adapter!!.notifyDataSetChanged()
                    } else {
                        progressDialog1!!.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog1!!.dismiss()
                }
            },
            Response.ErrorListener { progressDialog1!!.dismiss() }) {}

        queue.add(request)
    }

    /**
     * Null or empty data is ignored, so the list keeps what it showed before. A first call with 5
     * entries builds the adapter and layout manager over mFaqList; a later call with 3 entries
     * clears mFaqList, adds the 3 and notifies the existing adapter.
     */
    private fun setList(data: ArrayList<FAQModel>?) {
        if (data != null && data.size > 0) {
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(data)
                adapter = FAQAdapter(this, mFaqList)
                recyclarView!!.layoutManager = LinearLayoutManager(this)
                recyclarView!!.adapter = adapter
            } else {
                mFaqList.clear()
                mFaqList.addAll(data)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * These handlers take a View, the signature android:onClick in a layout requires; each one
     * except back starts another screen and then finishes this one.
     */
    fun back(view: View?) {
        finish()
    }

    fun Home(view: View?) {
        startActivity(Intent(this, maindrawer::class.java))
        finish()
    }

    fun bottomwallet(view: View?) {
        startActivity(Intent(this, BottemWallet::class.java))
        finish()
    }

    /**
     * Opens howuseapplication, while the visitAccademy button opens BottomAcademy.
     */
    fun Academy(view: View?) {
        startActivity(Intent(this, howuseapplication::class.java))
        finish()
    }

    /**
     * Opens Passbook.
     */
    fun referearn(view: View?) {
        startActivity(Intent(this, Passbook::class.java))
        finish()
    }

    fun help(view: View?) {
        startActivity(Intent(this, Bottomhelp::class.java))
        finish()
    }

    /**
     * Returns the existing queue, or creates one and stores it, so both requests share a single
     * queue.
     */
    private fun requestQueue(): RequestQueue {
        return volleyQueue ?: Volley.newRequestQueue(this).also { volleyQueue = it }
    }

    /**
     * Stopping the queue halts its dispatchers once the screen is gone; nulling it means any later
     * requestQueue call would build a new one.
     */
    override fun onDestroy() {
        volleyQueue?.stop()
        volleyQueue = null
        super.onDestroy()
    }

    /**
     * Also reached from the arrow button in onCreate.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
