/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, inside a WebView
 * with JavaScript and DOM storage turned on. A non-cancellable progress dialog opens before the
 * load, and MyWebViewClient closes it when a page finishes. Back, whether from the key or from
 * hedback, steps through the WebView's history before leaving the screen. The remaining click
 * handlers jump to other app screens without a transition and finish this one.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class FD_Link_Webview extends AppCompatActivity {
    View include;
    TextView headername;
    WebView browser;
   ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__link__webview);

        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.service);
        headername.setText("Fixed Deposit");

        // getExtras() is read without a check, so the launching Intent has to carry extras with a
        // "url" string.
        String link = getIntent().getExtras().getString("url");

        try {
           browser=(WebView) findViewById(R.id.webview);
            browser.getSettings().setLoadsImagesAutomatically(true);
            browser.getSettings().setJavaScriptEnabled(true);
            browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            browser.getSettings().setDomStorageEnabled(true);

            //progressDialog
            progressDialog = new ProgressDialog(FD_Link_Webview.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // Shown before loadUrl, so it covers the screen until the first page finishes.
            progressDialog.show();
            browser.setWebViewClient(new MyWebViewClient(this));
            browser.loadUrl(link);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-static inner class, which gives it access to the activity's progressDialog; the stored
     * context is not read.
     */
    class MyWebViewClient extends WebViewClient {

        private Context context;

        public MyWebViewClient(Context context ) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);



        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished page, including links followed later, not only the first
            // load.
            progressDialog.dismiss();
        }

    }


    @Override
    public void onBackPressed() {

        // Steps back through web history while any remains; only then does the activity itself
        // close.
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            // Let the system handle the back button
            super.onBackPressed();
        }

    }

        /**
         * Each navigation handler starts its target screen with animations suppressed and finishes
         * this activity, so it is not left in the back stack.
         */
        public  void Home(View view) {
            startActivity(new Intent(FD_Link_Webview.this, maindrawer.class));
            overridePendingTransition(0, 0);
            finish();

        }

        public void  bottomwallet(View view) {
            startActivity(new Intent(FD_Link_Webview.this, BottemWallet.class));
            overridePendingTransition(0, 0);
            finish();

        }

        public void Academy(View view)
        {
            Intent ii =new Intent(FD_Link_Webview.this, howuseapplication.class);
            startActivity(ii);
            overridePendingTransition(0,0);
            finish();
        }
        public  void referearn(View view)
        {
            startActivity(new Intent(FD_Link_Webview.this,Passbook.class));
            overridePendingTransition(0,0);
            finish();
        }
        public void help(View view)
        {
            startActivity(new Intent(FD_Link_Webview.this, Bottomhelp.class));
            overridePendingTransition(0,0);
            finish();
        }


    /**
     * Goes through onBackPressed, so it also walks web history first.
     */
    public void hedback(View view) {
        onBackPressed();
    }
    }
