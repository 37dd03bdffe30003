/*
 * Shows a credit score report page in a WebView and lets the user print or save it. onCreate sets
 * the header title, reads scoreId from the intent and loads the report page with that id as its
 * query value. It also shows a non-cancelable spinner, which MyWebViewClient dismisses when the
 * page finishes loading. The download button hands the WebView content to the system print
 * service, and back presses walk the WebView history before leaving the screen.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briterel.redmilapp.R;

public class ScoreWebviewActivity extends AppCompatActivity {
    WebView scoreWebView;
    String scoreId, type;
    View include;
    TextView headername;

    ProgressDialog progressDialog;

    FloatingActionButton download;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_webview);
        include=findViewById(R.id.header);

        headername=include.findViewById(R.id.titleh);
        headername.setText("Credit Score");
        download=(FloatingActionButton)findViewById(R.id.download);

        try {
            scoreId=getIntent().getStringExtra("scoreId");
            type=getIntent().getStringExtra("type");

            scoreWebView=(WebView) findViewById(R.id.scoreWebView);
            scoreWebView.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is enabled so scripts on the report page can run.
            scoreWebView.getSettings().setJavaScriptEnabled(true);
            scoreWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // If the extra is missing, the query reads id=null, because Java string concatenation
            // turns a null reference into that text.
            scoreWebView.loadUrl("https://portal.example/credit_score_report.aspx?id="+scoreId);

            // The dialog is shown after loadUrl, but loading is asynchronous, so the dialog is up
            // before the page can finish. Being non-cancelable, it stays until onPageFinished.
            progressDialog = new ProgressDialog(this,R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createWebPrintJob(scoreWebView);
                }
            });

            // Setting a WebViewClient also keeps link navigation inside this WebView instead of
            // handing it to a browser.
            scoreWebView.setWebViewClient(new MyWebViewClient(ScoreWebviewActivity.this));
        }
        catch ( Exception e)
        { e.printStackTrace();}

    }

    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager)this.getSystemService(Context.PRINT_SERVICE);
        // The adapter renders the page currently loaded in the WebView, and the system print UI
        // lets the user pick a printer or save as PDF.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print";
        printManager.print(jobName,printAdapter, new PrintAttributes.Builder().build());
    }


    /**
     * An inner, non-static class, so it can reach the activity's progressDialog field.
     */
    class MyWebViewClient extends WebViewClient {

        private Context context;
        public MyWebViewClient(Context ctx){
            this.context=ctx;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire more than once, for example on redirects. Calling dismiss on
            // a dialog that is no longer showing does nothing.
            progressDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and closes the screen only
        // when no history is left.
        if(scoreWebView.canGoBack()) {
            scoreWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Gives a View-click handler the same history-aware back behaviour.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
