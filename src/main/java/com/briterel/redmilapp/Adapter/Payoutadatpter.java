/*
 * Feeds a list widget from a JSONArray of objects, inflating rateorroilayout rows that show each
 * object's Title. A tap opens PR_Download with a from extra of payout and a PDF URL built from the
 * object's ImgLing field. getView reuses a ViewHolder stored as the row's tag and hides the share
 * icon on every bind. shareImageTo saves a bitmap to the media store and offers it through the
 * system share chooser. MyWebViewClient closes progressDialog when a page finishes loading.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.PR_Download;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payoutadatpter extends BaseAdapter implements ListAdapter {
    ProgressDialog pDialog;

    int uid;

    String OperatorName, RechargeDate, Amount, Id, transaction, message;
    String brid;
    String status;
    String elseMessage;
    ProgressDialog progressDialog;

    /**
     * Dismisses progressDialog when a page finishes, so that field must be assigned and shown
     * before the client is used.
     */
    class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            progressDialog.dismiss();
        }
    }
    JSONObject currentItem;
    Context context;
    private JSONArray data;
    LayoutInflater layoutInflater;
    /**
     * Keeps the array reference as given; getCount reads its current length on each call.
     */
    public Payoutadatpter(Context context, JSONArray jsonArray) {
        this.data = jsonArray;
        this.context = context;

    }

    @Override
    public int getCount() {
        return this.data.length();
    }

    @Override
    public Object getItem(int i) {
        int item;
        try {
            item = ((Integer) this.data.get(i)).intValue();
        } catch (JSONException e) {
            e.printStackTrace();
            item = 0;
        }
        return Integer.valueOf(item);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids shift when entries are inserted or removed.
        return (long) i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        try {
            // Reads the int stored under key data on every row; the cast needs context to be an
            // Activity, otherwise the outer catch returns the view as passed in.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity) this.context).getInt("data", 0);
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            this.layoutInflater = layoutInflater;
            ViewHolder viewHolder;
            // A null view means a fresh row: inflate it and cache its lookups in the tag;
            // otherwise the cached holder is reused.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.rateorroilayout, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.text);
                viewHolder.download = (ImageView) view.findViewById(R.id.download);
                viewHolder.share = (ImageView) view.findViewById(R.id.share);
                viewHolder.clickLayout = (RelativeLayout) view.findViewById(R.id.clickLayout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                this.currentItem = (JSONObject) this.data.get(i);
                viewHolder.title.setText(this.currentItem.getString("Title"));
                // Hidden on every bind, so a recycled row never shows the share icon.
                viewHolder.share.setVisibility(View.GONE);
                // The URL is captured per row because the field currentItem is overwritten by each
                // later getView. Each listener must hold its own entry's link.
                final String pdfUrl = "https://api.walletapp.example/"+this.currentItem.getString("ImgLing") ;
                viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                            Intent go = new Intent(context, PR_Download.class);
                            go.putExtra("from", "payout");
                            go.putExtra("pdfUrl", pdfUrl);
                            context.startActivity(go);

                    }
                });
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            view.setTag(viewHolder);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void shareImageTo(String pack, Bitmap bitmap) {
        this.context.getPackageManager();
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // insertImage stores the bitmap in the shared image collection and returns a content
            // URI string, which is parsed for the stream extra.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.context.getContentResolver(), bitmap, "Title", null));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra("android.intent.extra.STREAM", imageUri);
            this.context.startActivity(Intent.createChooser(intent, "Share Image!"));
        } catch (Exception e) {
            // Any failure, such as a null bitmap or a failed media insert, is logged and reported
            // with a short toast.
            Log.e("Error on sharing", e + " ");
            Toast.makeText(this.context, "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void runOnUiThread(Runnable runnable) {
    }

    /**
     * Caches the four row views found at inflate time so reused rows skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout clickLayout;
        ImageView download;
        ImageView share;
        TextView title;

        private ViewHolder() {
        }
    }
}
