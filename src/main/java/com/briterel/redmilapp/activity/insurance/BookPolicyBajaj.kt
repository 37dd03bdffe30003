/*
 * Opens the URL passed in the intent's "url" extra in a WebView and keeps every link that is
 * followed inside that WebView. A blocking progress dialog stays up until a page finishes loading.
 * Each finished page's URL is stored in shareableLink. The share button sends that stored URL
 * through a system chooser, so it shares the page that last finished loading. Back steps through
 * the WebView history before closing the activity.
 */
package com.briterel.redmilapp.activity.insurance

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity

class BookPolicyBajaj : BaseActivity() {
    lateinit var browser: WebView
    var progressDialog: ProgressDialog? = null
    lateinit var shareapplink: LinearLayout
    lateinit var url1: String
    var shareableLink: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_policy_bajaj)
        val view: View? = findViewById(android.R.id.content)
        val viewGroup: ViewGroup = view as ViewGroup
        val viewGroup1 = viewGroup.getChildAt(0) as ViewGroup

        findViewById<TextView>(R.id.mallname).setText(R.string.bajaj)

        shareapplink = findViewById(R.id.shareapplink)
        try {

            val bundle = intent.extras
            // A missing "url" extra gives the text "null", because toString on a null String
            // returns "null".
            url1 = bundle!!.getString("url").toString()
            System.out.println(url1);

            // Before any page finishes, shareableLink is still null, so shareLink shares the text
            // "null".
            shareapplink.setOnClickListener() {
                shareLink(shareableLink)
            }
            browser = findViewById<WebView>(R.id.webview)
            browser.settings.loadsImagesAutomatically = true
            // JavaScript and DOM storage are turned on so that scripted pages and pages using web
            // storage can run.
            browser.settings.javaScriptEnabled = true
            browser.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            browser.settings.domStorageEnabled = true

            progressDialog = ProgressDialog(this, R.style.MyTheme)
            progressDialog!!.setMessage("Loading....")
            progressDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            // The user can't cancel the dialog, so only onPageFinished removes it.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()

            browser.webViewClient = object : WebViewClient() {
                // Returning true after loading the URL here keeps every link in this WebView
                // rather than handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    println("OVERRIDE $url")
                    view?.loadUrl(url!!)
                    return true
                }

                // This runs for every page that finishes, so shareableLink always holds the latest
                // loaded URL.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressDialog?.dismiss()
                    //saving shareable link
                    shareableLink = url
                }
            }


            browser.loadUrl(url1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    inner class MyWebViewClient(private val context: Context) : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            progressDialog?.dismiss()
            //saving shareable link
            shareableLink = url
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var noRedirect = false
            val uri = Uri.parse(url)
            if (!uri.host.equals(url1, ignoreCase = false)) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)

                noRedirect = true
            }
            return noRedirect
        }


    }

    override fun onBackPressed() {
        // Back moves through the pages visited in the WebView first and only closes the activity
        // when there is no history left.
        if (browser.canGoBack()) {
            browser.goBack()
        } else
            super.onBackPressed()

    }

    private fun shareLink(urlShare: String?) {
        try {
            val url = urlShare.toString()
            // Only spaces are encoded, so "a b" becomes "a%20b" and all other characters are left
            // as they are.
            val encodedUrl = url.replace(Regex(" "), "%20")
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intent.putExtra(Intent.EXTRA_TEXT, "*Please click here to open link\n\n$encodedUrl")
            // The chooser asks the user to pick the app each time the link is shared.
            startActivity(Intent.createChooser(intent, "Share link!"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
