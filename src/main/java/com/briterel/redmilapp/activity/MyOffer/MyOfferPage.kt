/*
 * Shows the signed-in user's offers and FAQ entries. On create it posts a request for the user's
 * offers, loads the first offer's banner into a thumbnail and keeps that offer's video id, and
 * lists all offers in a RecyclerView whose adapter reports clicks back to this activity. Tapping
 * the thumbnail swaps it for a YouTube player, which plays the stored video once mOnInitialized
 * receives the player. Activating an offer posts its code behind a blocking progress dialog and,
 * on success, fetches the offers again so the screen is rebuilt. FAQ entries arrive separately
 * through the CmnApi.FAQ callback and fill a second list that the filter field narrows.
 */
package com.briterel.redmilapp.activity.MyOffer

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.CommonApi.CmnApi
import com.briterel.redmilapp.activity.bottom.BottemWallet
import com.briterel.redmilapp.activity.bottom.Bottomhelp
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.activity.passbook.Passbook
import com.briterel.redmilapp.activity.side_bar.howuseapplication
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own offer-click listener and FAQ receiver, so both the offer adapter and CmnApi call
 * back into this instance.
 */
class MyOfferPage : YouTubeBaseActivity(), OnClickOffer, CmnApi.FAQ {

    /**
     * Shared between activateOffer and its callbacks; each activation replaces it with a new
     * dialog.
     */
    var pDialog: ProgressDialog? = null
    /**
     * Read from the default shared preferences under "username" and left null when nothing is
     * stored there; both requests send it as "Userid".
     */
    var userId: String? = null
    /**
     * Request code handed to the YouTube error dialog for recoverable initialization failures.
     */
    private val RECOVERY_REQUEST = 1
    /**
     * Read by the thumbnail click handler when the tap happens, so it must be assigned before the
     * user can tap; onCreate assigns it before returning.
     */
    var mOnInitialized: YouTubePlayer.OnInitializedListener? = null
    /**
     * Stays null until getOffer receives at least one offer; the thumbnail click treats null as
     * "no offers".
     */
    private var VLink: String? = null
    private var adapter: FAQAdapter? = null
    /**
     * The same list instance is handed to FAQAdapter once, and later updates replace its contents
     * in place, so the adapter always reads the current entries.
     */
    private val mFaqList = ArrayList<FAQModel>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_offer_page)
        findViewById<TextView>(R.id.mallname).text="My Offers"

        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)

        // The thumbnail starts visible and the player hidden; the click handler below reverses
        // this.
        findViewById<ImageView>(R.id.showImageThumbnail)!!.visibility=View.VISIBLE
        findViewById<YouTubePlayerView>(R.id.youtubePlay)!!.visibility=View.GONE
        // Runs asynchronously, so VLink is still null when the click handler is attached.
        getOffer()

        findViewById<ImageView>(R.id.showImageThumbnail).setOnClickListener {
            if (VLink == null) {
                Toast.makeText(this@MyOfferPage, "No offers are Available !!!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Builds the player key by concatenating three string resources in this order.
            val youtubeKey = getString(R.string.youtubekey1) + getString(R.string.youtubekey2) + getString(R.string.youtubekey3)
            findViewById<ImageView>(R.id.showImageThumbnail).visibility = View.GONE
            findViewById<YouTubePlayerView>(R.id.youtubePlay).visibility = View.VISIBLE
            // Initialization reports back through mOnInitialized, which then loads VLink.
            findViewById<YouTubePlayerView>(R.id.youtubePlay).initialize(youtubeKey, mOnInitialized)
        }

        try {
            // This listener is assigned after the click handler is registered, but a tap can only
            // be handled after onCreate returns, so the listener exists by then.
            mOnInitialized = object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, b: Boolean) {
                    youTubePlayer.loadVideo(VLink)
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {
                    // Recoverable errors get the player library's own dialog; all other failures
                    // show the result's text in a toast.
                    if (youTubeInitializationResult.isUserRecoverableError) {
                        youTubeInitializationResult.getErrorDialog(this@MyOfferPage, RECOVERY_REQUEST).show()
                    }
                    else {
                        val errorMessage =
                            youTubeInitializationResult.toString()
                        Toast.makeText(this@MyOfferPage, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

        // Requests FAQ entries for the offer service id; the result arrives in FaqList.
        CmnApi().faq(this, ContentValue.myOffer_service_id,this)

        findViewById<EditText>(R.id.filter).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Does nothing until the first FAQ list has created the adapter.
                adapter?.filter?.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })



    }
    /**
     * A null or empty list is ignored, so the entries already shown stay on screen.
     */
    private fun setList(faqlist: ArrayList<FAQModel>?) {
        if (faqlist != null && faqlist.size > 0){
            if (adapter==null){ /*first call, when there is no adapter yet */
                mFaqList.clear()
                mFaqList.addAll(faqlist)
                adapter = FAQAdapter(this, mFaqList)
               findViewById<RecyclerView>(R.id.recyclar_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
               findViewById<RecyclerView>(R.id.recyclar_view).adapter = adapter
            }else{ /*adapter already exists, only refresh its data */
                mFaqList.clear()
                mFaqList.addAll(faqlist)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun getOffer() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("Userid", userId)
        // The mobile number is always sent as an empty string.
        jsonObject.addProperty("Mobileno", "")
        // The checksum comes from MyUtils.encryption with the operation name, an empty second
        // argument and the user id; activateOffer uses the same pattern with the offer code as the
        // second argument.
        jsonObject.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("GetUserWiseOfferDetails", "", userId)
        )
        System.out.println(jsonObject)
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        RetrofitClient.getInstance()
            .api.getOffers(jsonObject).enqueue(object : Callback<ModelOffers> {
                override fun onResponse(call: Call<ModelOffers>, response: Response<ModelOffers>) {

                    if (response.body() != null) {
                        try {
                            val model = response.body()!!
                            // Only a status equal to ContentValue.successful counts as success;
                            // any other status shows the server's message.
                            if (model.statuscode == ContentValue.successful) {

                                if (model.data.isEmpty()) {
                                    Toast.makeText(
                                        this@MyOfferPage,
                                        "No offers are Available !!!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {

                                    // Only the first offer supplies the banner and the video. With
                                    // three offers, for example, the thumbnail and VLink come from
                                    // data[0] while all three are listed.
                                    Picasso.with(this@MyOfferPage).load(
                                        "https://api.shop-portal.example/${model.data[0]!!.adminBannerImage}"
                                    ).into(findViewById<ImageView>(R.id.showImageThumbnail))
                                    VLink = model.data[0]!!.offerVideo

                                    findViewById<RecyclerView>(R.id.recycler_offer).layoutManager =
                                        LinearLayoutManager(this@MyOfferPage)
                                    // A new adapter is built on every response, so the reload
                                    // after an activation replaces the whole list; the third
                                    // argument registers this activity for offer clicks.
                                    val offerAdapter =
                                        AdapterMyOffer(
                                            this@MyOfferPage,
                                            model.data,
                                        this@MyOfferPage
                                        )
                                    findViewById<RecyclerView>(R.id.recycler_offer).adapter=offerAdapter

                                }
                            } else {
                                CommonFun.ErrorAlertDialog(
                                    this@MyOfferPage,
                                    "Message !!!",
                                    model.message
                                )

                            }
                        } catch (e: IOException) {
                            Toast.makeText(this@MyOfferPage, "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: JSONException) {
                            Toast.makeText(this@MyOfferPage, "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        }

                    } else Toast.makeText(
                        this@MyOfferPage,
                        "Something went wrong !!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onFailure(call: Call<ModelOffers>, t: Throwable) {
                    Toast.makeText(this@MyOfferPage, "Error " + t.message, Toast.LENGTH_SHORT).show()
                }


            })
    }

    /**
     * Sends the activation request for one offer code, then triggers a reload on success or shows
     * the server message otherwise.
     */
    private fun activateOffer(Offercode: String) {
        // The dialog cannot be cancelled, so it blocks the screen until one of the callbacks
        // dismisses it.
        pDialog = ProgressDialog(this, R.style.MyTheme)
        pDialog!!.setMessage("Loading....")
        pDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        pDialog!!.setCancelable(false)
        pDialog!!.show()

        val jsonObject = JsonObject()
        jsonObject.addProperty("Userid", userId)
        jsonObject.addProperty("OfferCode", Offercode)
        jsonObject.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("ActivateOffer", Offercode, userId)
        )
        System.out.println(jsonObject)
        RetrofitClient.getInstance()
            .api.activateOffer(jsonObject).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if (response.body() != null) {
                        try {

                            // The body is read as text and parsed by hand. getString throws
                            // JSONException when "Statuscode" or "Message" is missing, and the
                            // catch below turns that into a toast.
                            val jsonstring = response.body()!!.string()
                            val data = JSONObject(jsonstring)
                            val statusCode = data.getString("Statuscode")
                            val message = data.getString("Message")

                            if (statusCode == ContentValue.successful) {
                              // Success refetches the offers, so the banner, VLink and offer list
                              // all reflect the server's new state.
                              getOffer()
                            } else {
                                CommonFun.ErrorAlertDialog(
                                    this@MyOfferPage,
                                    "Message !!!",
                                    message
                                )

                            }
                            pDialog!!.dismiss()

                        } catch (e: IOException) {
                            Toast.makeText(this@MyOfferPage, "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: JSONException) {
                            Toast.makeText(this@MyOfferPage, "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        }

                        pDialog!!.dismiss()

                    } else {
                        Toast.makeText(
                            this@MyOfferPage,
                            "Something went wrong !!!",
                            Toast.LENGTH_SHORT
                        ).show()
                        pDialog!!.dismiss()

                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    pDialog!!.dismiss()

                    Toast.makeText(this@MyOfferPage, "Error " + t.message, Toast.LENGTH_SHORT)
                        .show()

                }


            })
    }

    /**
     * These navigation handlers take a View, in the shape of layout onClick handlers; each opens
     * its screen and finishes this one, so it is not kept on the back stack.
     */
    fun Home(view: View) {
        startActivity(Intent(this, maindrawer::class.java))
        finish()

    }

    fun bottomwallet(view: View) {
        startActivity(Intent(this, BottemWallet::class.java))
        finish()
    }

    fun Academy(view: View) {
        startActivity(Intent(this, howuseapplication::class.java))
        finish()
    }

    fun referearn(view: View) {
        startActivity(Intent(this, Passbook::class.java))
        finish()
    }

    fun help(view: View) {
        startActivity(Intent(this, Bottomhelp::class.java))
        finish()
    }

    /**
     * Called by the offer adapter with the code of the tapped offer.
     */
    override fun clickOffer(offercode: String) {
        activateOffer(offercode.toString())
    }

    /**
     * CmnApi callback; passes the list to setList, which builds or refreshes the FAQ adapter.
     */
    override fun FaqList(faqlist: ArrayList<FAQModel>) {
        setList(faqlist)
    }

    /**
     * details is an image path appended to the image base address and shown in a dialog: a loading
     * image appears while it downloads and a no-preview image appears if it fails.
     */
    override fun clickDetails(details: String) {
        val dialog =
            AlertDialog.Builder(this).create()
        // The transparent window background leaves only the inflated layout visible.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        val view = LayoutInflater.from(this).inflate(R.layout.confirm_order, null)
        val imageView = view.findViewById<ImageView>(R.id.sample)
        val cancle_img = view.findViewById<ImageView>(R.id.cancel_img)
        imageView.visibility = View.VISIBLE
        cancle_img.visibility = View.VISIBLE


        Picasso.with(this).load(
            "https://api.shop-portal.example/" +
                    details
        ).placeholder(R.drawable.loadinggif).error(R.drawable.no_preview)
            .into(imageView, object : com.squareup.picasso.Callback {
                override fun onSuccess() {}
                override fun onError() {}
            })

        // The cancel image closes the dialog, and setCancelable(true) also lets back or an outside
        // tap close it.
        cancle_img.setOnClickListener { dialog.dismiss() }

        dialog.setView(view)
        dialog.show()
        dialog.setCancelable(true)

    }


}
