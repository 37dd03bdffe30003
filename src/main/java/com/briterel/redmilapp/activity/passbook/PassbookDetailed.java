/*
 * Shows the details of one passbook transaction and offers invoice download, credit-report opening
 * and a shareable screenshot. onCreate needs the "id", "type" and "wallet" extras, and detailed()
 * posts them to fetch the record. The response fills fixed views from the Title, Logo and
 * Disclaimer keys and turns the other keys into key/value rows. It also stores invoiceId and
 * cibilreport, which invoiceDownload and downloadcibil read later, so those actions depend on
 * detailed having answered first. The share icon draws the scroll content into a bitmap, writes a
 * JPEG to external storage, adds it to MediaStore and opens a share chooser. Both requests use one
 * lazily created Volley queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.passbook;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.passbookdetailAdapter;
import com.briterel.redmilapp.Model.DetailpassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PassbookDetailed extends AppCompatActivity {
    RecyclerView list;
    TextView dvalue, titlee, distext, done;
    ImageView logo, shareReceipt;
    LinearLayout shareLayout,dataFound,nodatafound;
    NestedScrollView screenShotLayout;
    String id, type, userId, walletType;
    ScrollView scroll;
    Button blplsubmitapp, invoiceDownloadBtn;
    private Bitmap screenShotBitmap;

    private static final String TAG = "MainActivity";
    /**
     * Checked by hasPermissions before an invoice link is opened, but only below Android Q.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_detailed);
        // getExtras() is called outside the try block, so the launching intent must carry extras.
        id = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getString("type");
        walletType = getIntent().getExtras().getString("wallet");


        list = findViewById(R.id.list);
        dvalue = findViewById(R.id.dvalue);
        titlee = findViewById(R.id.titlee);
        logo = findViewById(R.id.logo);
        distext = findViewById(R.id.distext);
        done = findViewById(R.id.done);
        scroll = findViewById(R.id.scroll);
        blplsubmitapp = findViewById(R.id.blplsubmitapp);
        invoiceDownloadBtn = findViewById(R.id.invoiceDownloadBtn);
        shareReceipt = findViewById(R.id.shareReceipt);
        shareLayout = findViewById(R.id.shareLayout);
        screenShotLayout = findViewById(R.id.screenShotLayout);
        dataFound = findViewById(R.id.dataFound);
        nodatafound = findViewById(R.id.nodatafound);

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            userId = prefs.getString("username", null);

            // Asynchronous; the listeners below are registered before the response arrives.
            detailed();

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Hides the Done button and share row so they are left out of the captured
                        // image; savetoGallery shows them again.
                        done.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        // Height and width come from the scroll view's first child, so the capture
                        // covers the whole content, not just the visible part; the argument order
                        // matches getBitmapFromView(view, height, width).
                        Bitmap bitmap = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                        savetoGallery(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerViewDisabler recyclerViewDisabler = new RecyclerViewDisabler();
        list.addOnItemTouchListener(recyclerViewDisabler);
        list.removeOnItemTouchListener(recyclerViewDisabler);
        // Lets the outer NestedScrollView do the scrolling instead of the list.
        list.setNestedScrollingEnabled(false);

        invoiceDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceDownload();
            }
        });

    }

    /**
     * Null until detailed succeeds, "notyet" when the response has no "Trasaction ID" key,
     * otherwise that key's value.
     */
    String invoiceId;

    private RequestQueue queue;

    /**
     * Creates the queue on first use and returns the same instance afterwards.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(PassbookDetailed.this);
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts the stored invoiceId as tx_id with the user id, token and checksum. On "TXN" it reads
     * Data.link and hands it to any app that handles ACTION_VIEW for that URI.
     */
    private void invoiceDownload() {
        final ProgressDialog progressDialog = new ProgressDialog(PassbookDetailed.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue requestQueue = getQueue();

        Map<String, String> jsonParams = new HashMap<String, String>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String api = sharedPrefHelper.getString("token", null);
        String finalToken = MyUtils.token(userId, api);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("tx_id", invoiceId);
        // The checksum key name comes from ContentValue.checksum; its value is built from the
        // method name, invoiceId and userId.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("BuyInvoiceForGold", invoiceId, userId));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest job = new JsonObjectRequest(Request.Method.POST, "https://api.rewards-portal.example/api/BuyInvoiceForGold", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String code = jsonObject.getString("Statuscode");

                    if (code.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONObject data=jsonObject.getJSONObject("Data");
                        String value = data.getString("link");
                        Log.e("value", value);
                        // Below Android Q without both storage permissions it only logs; nothing
                        // opens, the user sees nothing and no permission is requested.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                                && !hasPermissions(PassbookDetailed.this, PERMISSIONS)){
                            Log.v(TAG,"download() Method DON'T HAVE PERMISSIONS " );
                        } else {

                            // An empty link gives an "Invalid Pdf" toast instead of an intent.
                            if (!value.equalsIgnoreCase("")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                                startActivity(intent);

                            } else {
                                Toast.makeText(PassbookDetailed.this, "Invalid Pdf", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // Any non-TXN code is reported as "Pdf not found".
                        Toast.makeText(PassbookDetailed.this, "Pdf not found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(PassbookDetailed.this, "Unable to download invoice", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(PassbookDetailed.this, "Unable to download invoice", Toast.LENGTH_SHORT).show();

            }
        }) {
        };
        requestQueue.add(job);

    }

    /**
     * Fetches the transaction by BalanceId, Type and Wallet. No user id or token is sent, and the
     * checksum uses "NA" where the other requests pass the user id.
     */
    private void detailed() {
        final ProgressDialog progressDialog = new ProgressDialog(PassbookDetailed.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue requestQueue = getQueue();

        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("BalanceId", id);
        jsonParams.put("Type", type);
        jsonParams.put("Wallet", walletType);
        jsonParams.put("checksum", MyUtils.encryption("GetTransactionDetailsUseingBalanceId", walletType + "|" + id + "|" + type, "NA"));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest job = new JsonObjectRequest(Request.Method.POST, "https://api.rewards-portal.example/api/GetTransactionDetailsUseingBalanceId", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("MY RES " + response.toString());
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Serialized copy of the whole response, used below only for a substring
                    // check.
                    String res = String.valueOf(jsonObject);
                    String code = jsonObject.getString("Statuscode");
                    if (code.equals("TXN")) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        dataFound.setVisibility(View.VISIBLE);
                        nodatafound.setVisibility(View.GONE);

                        String tle = object.getString("Title");
                        String logq = object.getString("Logo");
                        // optString with the default "notyet" marks an absent key; a server value
                        // that is literally "notyet" is treated the same way.
                        String discle = object.optString("Disclaimer","notyet");

                        // Both keys must match the server's spelling exactly, including spaces and
                        // case, or the default is used.
                        cibilreport =object.optString("Download CIBIL Report","notyet");
                        invoiceId = object.optString("Trasaction ID","notyet");

                        // The test looks for the text anywhere in the serialized response, not
                        // only among the keys of Data.
                        if (res.contains("Trasaction ID")){
                            invoiceDownloadBtn.setVisibility(View.VISIBLE);
                            invoiceDownloadBtn.setText("Download Invoice");
                        }

                        // With no disclaimer, both the label and the value are hidden.
                        if (discle.equalsIgnoreCase("notyet")){
                            dvalue.setVisibility(View.GONE);
                            distext.setVisibility(View.GONE);
                        }else {
                            dvalue.setText(discle);
                        }
                        // When no report link exists the button is hidden; otherwise it keeps the
                        // visibility and text set by the layout.
                        if (cibilreport.equalsIgnoreCase("notyet")){
                            blplsubmitapp.setVisibility(View.GONE);
                            blplsubmitapp.setText("Download Cibil Report");
                        }

                        titlee.setText(tle);
                        // Logo holds a path that is appended to the fixed host prefix before
                        // Picasso loads it into the ImageView.
                        Picasso.with(PassbookDetailed.this).load("https://api.rewards-portal.example/" + logq).into(logo);

                        // Every key except the four handled above becomes a row, in the
                        // JSONObject's iteration order. getString turns numbers and booleans into
                        // their text, and "Trasaction ID" shows up as a row too.
                        Iterator keys = object.keys();
                        ArrayList<DetailpassbookModel> model = new ArrayList<>();
                        while (keys.hasNext()) {

                            String key = (String) keys.next();
                            DetailpassbookModel detailpassbookModel = new DetailpassbookModel();
                            if (!key.equalsIgnoreCase("Title") && !key.equalsIgnoreCase("Logo")
                                    && !key.equalsIgnoreCase("Disclaimer") && !key.equalsIgnoreCase("Download CIBIL Report")) {
                                detailpassbookModel.setKey(key);
                                String value = object.getString(key);
                                detailpassbookModel.setValue(value);
                                model.add(detailpassbookModel);
                            }
                        }

                        passbookdetailAdapter passbookdetailadapter = new passbookdetailAdapter(model, PassbookDetailed.this);
                        LinearLayoutManager layoutmanager2 = new LinearLayoutManager(PassbookDetailed.this, LinearLayoutManager.VERTICAL, false);
                        list.setLayoutManager(layoutmanager2);
                        list.setAdapter(passbookdetailadapter);
                        passbookdetailadapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                    else if (code.equalsIgnoreCase("ERR")){
                        dataFound.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    }else {
                        dataFound.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    dataFound.setVisibility(View.GONE);
                    nodatafound.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                dataFound.setVisibility(View.GONE);
                nodatafound.setVisibility(View.VISIBLE);

            }
        }) {
        };
        requestQueue.add(job);

    }

    /**
     * Set from the details response; null before it arrives and "notyet" when the key is absent.
     */
    String cibilreport;

    /**
     * Opens the stored report link with ACTION_VIEW. With a null link, Uri.parse throws, and when
     * no app can handle the URI startActivity throws; the catch swallows both, so nothing visible
     * happens.
     */
    public void downloadcibil(View view) {

        try {
            String s=cibilreport;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            startActivity(intent);
            String s1= s.split("=")[1];
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Enqueues the URL with the system DownloadManager, saving it as filename plus ".pdf" in the
     * public Documents folder, allowed over Wi-Fi or mobile data, with a notification when done.
     */
    private void getDownLoad(String Url, String filename) {

        // Create request for android download manager
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Url));
        request.setTitle("Credit Score");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // save the file as a PDF in the public Documents directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, filename + ".pdf");
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        request.setMimeType("application/pdf");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        downloadManager.enqueue(request);

    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returning true from onInterceptTouchEvent takes every touch away from the list's children
     * while this listener is attached.
     */
    public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    }

    /**
     * Paints the view's background, or white when it has none, so transparent areas come out white
     * in the JPEG, then draws the view on top. A zero width or height makes createBitmap throw,
     * and the share click handler catches that.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {

        shareLayout.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * Shows the Done button and share row again because the capture has already been taken.
     */
    private void savetoGallery(Bitmap bitmap) {
        done.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);

        // Writes under a "Receipts" folder at the root of external storage, creating it when
        // missing.
        String fullPath = Environment.getExternalStorageDirectory().getPath() + "/Receipts" + "/";
        File file = new File(fullPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp keeps each saved receipt's file name distinct.
        String fName = "Transaction" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File file1 = new File(file, fName);
        try {
            FileOutputStream file3 = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, file3);
            file3.flush();
            file3.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("jjh", String.valueOf(file1));

        // Asynchronous media scan so the file shows up in galleries; the callback only logs the
        // result.
        MediaScannerConnection.scanFile(this, new String[]{file1.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        try {
            ContentValues values = new ContentValues();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage returns null on failure; Uri.parse then throws, the catch swallows it,
            // and no chooser opens.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            startActivity(Intent.createChooser(sharingIntent, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true below Android M, where permissions are granted at install, and also when the
     * context or the array is null. Otherwise it returns false at the first permission that is not
     * granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
