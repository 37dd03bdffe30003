/*
 * Shows one web page, whose address comes from the launching intent's "url" extra, in a WebView
 * with JavaScript and DOM storage turned on. A blocking progress dialog opens before the load
 * starts, and the inner client closes it when a page finishes loading. The client also keeps the
 * latest navigated address in url1 and the finished page's address in shareableLink.
 */
package com.briterel.redmilapp.activity.insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.BaseActivity;

public class WebV extends BaseActivity {
    WebView browser;
    ProgressDialog progressDialog;
    String url1;
    String shareableLink;
    LinearLayout shareapplink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_v);
        shareapplink = findViewById(R.id.shareapplink);
        // Receives the first child of the content frame, which is the root view inflated by
        // setContentView, so this call must come after setContentView.
        setupFooter((ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0));
        try {
            url1 = getIntent().getExtras().getString("url");
            System.out.println("WebV " + url1);
            browser = findViewById(R.id.webview);
            browser.getSettings().setLoadsImagesAutomatically(true);
            browser.getSettings().setJavaScriptEnabled(true);
            browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            browser.getSettings().setDomStorageEnabled(true);
            progressDialog = new ProgressDialog(WebV.this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            // Because the dialog cannot be cancelled, it stays up until onPageFinished dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The client is attached before loadUrl so that the first page's finish event reaches
            // it and closes the dialog.
            browser.setWebViewClient(new MyWebViewClient(this));
            browser.loadUrl(url1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
            shareableLink = url;
            System.out.println("WebVShare " + url1);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                    url1=url;

            } catch (Exception e) {
                Toast.makeText(WebV.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Returning false lets the WebView load the new address itself instead of passing it
            // to another app.
            return false;
        }
    }
}
