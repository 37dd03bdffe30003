/*
 * Loads the page named by the launching intent's "url" extra in an in-app WebView with JavaScript
 * and DOM storage on, behind a blocking progress dialog. Each time a page finishes,
 * MyWebViewClient dismisses that dialog and records the loaded address in shareableLink. The share
 * control sends that recorded address through a system chooser. Back first walks the WebView's
 * history before leaving the screen, and the bottom-bar handlers switch to fixed screens with no
 * transition animation.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class Insuarnace extends AppCompatActivity {
    WebView browser;
    LinearLayout shareapplink;
    /**
     * Address of the most recently finished page, written by MyWebViewClient. It follows
     * navigation inside the view rather than staying at the starting url.
     */
    String shareableLink;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insuarnace);

        shareapplink=findViewById(R.id.shareapplink);

        // Any exception during setup, such as missing extras, is printed and swallowed, leaving
        // the screen with whatever was set up before it.
        try {
            String url=getIntent().getExtras().getString("url");

            // The listener reads shareableLink when tapped, not when it is attached, so it shares
            // whichever page has finished loading by then.
            shareapplink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareLink(shareableLink);
                }
            });
            browser=findViewById(R.id.webview);
            browser.getSettings().setLoadsImagesAutomatically(true);
            browser.getSettings().setJavaScriptEnabled(true);
            browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            browser.getSettings().setDomStorageEnabled(true);
            // The dialog is not cancellable, so it stays up until onPageFinished or onDestroy
            // dismisses it.
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The client is attached before loadUrl so that the first page's finish event reaches
            // it and dismisses the dialog.
            browser.setWebViewClient(new MyWebViewClient(Insuarnace.this));
            browser.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first, and the activity handles it only
        // when there is no earlier page.
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving its window if the screen closes before
        // any page finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    private void shareLink(String urlShare) {
        try{
            // Spaces become %20 so the shared text stays a single link, for example "a b.html"
            // turns into "a%20b.html". Other characters are left as they are.
            String mBanglinkString = urlShare.toString().replaceAll(" ", "%20");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own entry in recents.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "*Please click here to open link\n\n" + mBanglinkString);
            startActivity(Intent.createChooser(sharingIntent, "Share link!"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void Home(View view) {
        Intent intent=new Intent(Insuarnace.this,maindrawer.class);
        startActivity(intent);
        // overridePendingTransition(0,0) removes the switch animation, and each bottom-bar handler
        // below does the same before finishing.
        overridePendingTransition(0,0);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent=new Intent(Insuarnace.this, BottemWallet.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    public void Academy(View view) {
        Intent intent=new Intent(Insuarnace.this, howuseapplication.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    public void referearn(View view) {
        Intent intent=new Intent(Insuarnace.this, Passbook.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    public void help(View view){
        Intent intent=new Intent(Insuarnace.this, Bottomhelp.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    public void hedback(View view){
        onBackPressed();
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
            // Runs for every page load, including links followed inside the view. Dismissing a
            // dialog that is already hidden has no effect.
            progressDialog.dismiss();
            shareableLink = url;
        }


    }

}
