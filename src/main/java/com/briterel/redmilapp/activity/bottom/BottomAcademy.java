/*
 * Shows a web page in a WebView under a header titled Academy, with a spinner dialog that blocks
 * the screen from the moment loading starts. The inner WebViewClient dismisses the spinner when a
 * page finishes, and onDestroy dismisses it if it is still showing, so it never outlives the
 * activity window. Back first steps through the WebView history and only leaves the screen when
 * there is none. The bottom-bar handlers each start another screen with no transition animation
 * and finish this one.
 */
package com.briterel.redmilapp.activity.bottom;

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
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class BottomAcademy extends AppCompatActivity {
    View include;
    TextView headername;
    WebView browser;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        // findViewById returns null for an ID the layout lacks, and the following calls then
        // throw; the catch leaves browser null, which is why onBackPressed checks it.
        try {
            headername.setText("Academy");
            browser = (WebView) findViewById(R.id.webview);

            browser.getSettings().setLoadsImagesAutomatically(true);
            browser.getSettings().setJavaScriptEnabled(true);
            browser.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            browser.loadUrl("https://learning.example/");
            //Call ProgressDailog
            progressDialog = new ProgressDialog(BottomAcademy.this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so back presses cannot close the spinner; it stays up until
            // onPageFinished dismisses it.
            progressDialog.setCancelable(false);
            // Start Show
            progressDialog.show();
            // Now Set webViewClient
            browser.setWebViewClient(new MyWebViewClient(BottomAcademy.this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With no WebView or no history left, back goes to howuseapplication and finishes this
        // screen instead of returning to whatever was below it.
        if (browser != null && browser.canGoBack()) {
            browser.goBack();
        } else {
            Intent intent = new Intent(this, howuseapplication.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each bottom-bar handler takes a View to match the onClick signature, passes 0,0 to suppress
     * the transition animation, and finishes this activity so these screens do not stack.
     */
    public void Home(View view) {
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Only onPageFinished does real work: it dismisses the activity's shared progressDialog field.
     */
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
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked-window error when the activity closes before any page
        // finishes loading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The header back button goes through onBackPressed, so it follows the same history-first
     * rule.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
