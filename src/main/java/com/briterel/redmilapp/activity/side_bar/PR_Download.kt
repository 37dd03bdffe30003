/*
 * Downloads a PDF into the app's root directory and shows it in the pdfView widget. onCreate picks
 * the URL from the intent extras, sets up PRDownloader and starts downloadPdfFromInternet. When
 * the download completes, the saved file is handed to showPdfFromFile. If it fails, the activity
 * relaunches itself with the same URL and finishes. Every download uses the fixed file name
 * document.pdf.
 */
package com.briterel.redmilapp.activity.side_bar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.briterel.redmilapp.R
import com.briterel.redmilapp.util.FileUtils

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter

import kotlinx.android.synthetic.main.activity_p_r__download.*

import java.io.File

class PR_Download : AppCompatActivity() {
    var context: Context? = null
    var adapter: PDFPagerAdapter? = null
    /**
     * The resolved URL, which the error callback also reads when it relaunches the screen.
     */
    var pdfURL: String? = null
    var scoreId:String? = null
    var toCheck:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_p_r__download)
        toCheck= intent.getStringExtra("from")
        // String?.equals with ignoreCase accepts a null receiver, so a missing "from" extra takes
        // the pdfUrl branch.
        if (toCheck.equals("credit",true))
        {
            scoreId = intent.getStringExtra("scoreId")
            pdfURL = "https://portal.example/credit_score_report.aspx?id="+scoreId
        }
        else {
            pdfURL = intent.getStringExtra("pdfUrl")
            // Spaces are percent-encoded, so "annual report.pdf" becomes "annual%20report.pdf";
            // the pdfUrl extra must be present or the !! throws.
            pdfURL = pdfURL!!.replace(" ","%20")
        }
        println("PDF URL "+pdfURL)
        context = this@PR_Download
        // Both timeouts are 30000 ms, that is 30 seconds, and initialize runs before any download
        // call.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(applicationContext, config)
        downloadPdfFromInternet(pdfURL!!, FileUtils.getRootDirPath(context!!), "document.pdf")
    }
private fun downloadPdfFromInternet(url: String, dirPath: String, fileName: String) {
       PRDownloader.download(url, dirPath, fileName)
            .build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    val downloadedFile = File(dirPath, fileName)
                    // The progress bar is hidden only on success, before the file is rendered.
                    progressBar.visibility = View.GONE
                    showPdfFromFile(downloadedFile)
                }
                override fun onError(error: com.downloader.Error) {
                    Toast.makeText(this@PR_Download,"Error : $error",Toast.LENGTH_LONG).show()
                    // Reopen this screen with the same URL to retry the download, in place of
                    // this one
                    var backIntent=Intent(context,PR_Download::class.java)
                    // Setting "from" to "payout" sends the relaunched screen down the pdfUrl
                    // branch, where the already encoded URL has no spaces left to replace.
                    backIntent.putExtra("from","payout")
                    backIntent.putExtra("pdfUrl",pdfURL)
                    context!!.startActivity(backIntent)
                    finish()
                }
            })

    }
    fun showPdfFromFile(file: File) {
        pdfView.fromFile(file)
            .password(null)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .onPageError { page, _ ->
                Toast.makeText(this@PR_Download, "Error on show: $page", Toast.LENGTH_LONG).show()
            }
            .load()
    }
}
