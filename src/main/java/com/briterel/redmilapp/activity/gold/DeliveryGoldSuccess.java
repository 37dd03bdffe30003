/*
 * Shows the receipt for a gold delivery purchase and lets the user share it or open its invoice.
 * onCreate must bind the views first, because getIntentSetData fills them from the launching
 * Intent's extras; the transaction id read there is then sent by invoiceDownload. invoiceDownload
 * posts that id and stores the returned invoice link in pdfLink, which the download button later
 * opens. The share button captures the whole scrollable receipt with getScreenBitmap and passes it
 * to savetoGallery, which offers it through a share chooser.
 */
package com.briterel.redmilapp.activity.gold;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeliveryGoldSuccess extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Bound by register() from the layout; each must be set before getIntentSetData writes text
     * into it.
     */
    TextView transactionStatus, customerName, customerMobile, emailId, transactionId_ET, customerID, skuTypeET,
            makingChargeEt, addressET, stateET, cityET, pincodeET, done, date_timeET;
    /**
     * Copied from the Intent extras in getIntentSetData; any missing extra stays null. userId
     * comes from default preferences instead.
     */
    String name, mobile, email, txnId, skuNumber, customerId, mkCharge, address, state, city, pincode, status, datetime, userId, invoiceId;
    LinearLayout shareLayout, downloadLayout;
    /**
     * Holds the most recent capture from the share button and is replaced on every tap.
     */
    private Bitmap screenShotBitmap;

    /**
     * Stays empty until the invoice request succeeds, so the download button shows "Invalid Pdf"
     * before that or after a failed request.
     */
    String pdfLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_gold_success);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DeliveryGoldSuccess.this);
        // Read before invoiceDownload runs, since the request body and its token and checksum all
        // use this value.
        userId = sharedPref.getString("username", null);
        // Views must be bound before getIntentSetData sets their text; reversing these calls would
        // throw on a null view.
        register();
        getIntentSetData();

        // Runs after getIntentSetData so that txnId is already filled in for the request body.
        invoiceDownload();

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenShotBitmap = getScreenBitmap();
                // The "share" mode inserts the image into the media store and opens a chooser. If
                // the capture returned null, the share fails and a message is shown.
                savetoGallery(screenShotBitmap, "share");
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 10 the link opens without storage permissions; below it, without
                // both the tap only writes a log entry. Below API 23 the check always passes.
                boolean hasPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        || hasPermissions(DeliveryGoldSuccess.this, PERMISSIONS);
                if (!hasPermissions) {
                    Log.v(TAG, "download() Method DON'T HAVE PERMISSIONS ");
                } else {
                    // Permissions granted: open the invoice link if one was received
                    if (!pdfLink.equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink));
                        startActivity(intent);
                    } else {
                        Toast.makeText(DeliveryGoldSuccess.this, "Invalid Pdf", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main drawer screen without calling finish(), so this receipt stays
                // below it in the back stack.
                Intent intent = new Intent(DeliveryGoldSuccess.this, maindrawer.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows a non-cancelable dialog and posts the user id, a token derived from the saved token,
     * the transaction id and a checksum over the endpoint name, txnId and userId. Every response
     * path dismisses the dialog, so the screen is blocked only until the server replies or the
     * request fails.
     */
    private void invoiceDownload() {
        final ProgressDialog pDialog = new ProgressDialog(DeliveryGoldSuccess.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);

        // A new queue is created for this one request, and both callbacks stop it once the reply
        // arrives.
        final RequestQueue requestQueue = Volley.newRequestQueue(DeliveryGoldSuccess.this);
        Map<String, String> jsonParams = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(DeliveryGoldSuccess.this);
        String token = sharedPrefHelper.getString("token", null);
        String myToken = MyUtils.token(userId, token);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", myToken);
        jsonParams.put("tx_id", txnId);
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("BuyInvoiceForGold", txnId, userId));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/BuyInvoiceForGold", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only this single request uses the queue, so stopping it here releases its
                // threads.
                requestQueue.stop();

                try {
                    Log.e("Res_my_res_res", String.valueOf(response));
                    // Parses the response again from its string form, so the code below works on
                    // its own copy.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String stateCOde = jsonObject.getString("Statuscode");
                    // Only the status "TXN" counts as success. Any other status leaves pdfLink
                    // empty and shows "PDF not found".
                    if (stateCOde.equals("TXN")) {
                        pDialog.dismiss();
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        // A missing "Data" object or "link" key throws here, and the catch below
                        // only closes the dialog.
                        pdfLink = Data.getString("link");
                        Log.e("value", pdfLink);
                    } else {
                        Toast.makeText(DeliveryGoldSuccess.this, "PDF not found", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns false on the first permission that is not granted. It returns true below API 23, for
     * a null context or array, or for an empty array, because those cases skip the loop.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {

    }

    private void getIntentSetData() {
        name = getIntent().getStringExtra("name");
        mobile = getIntent().getStringExtra("mobile");
        email = getIntent().getStringExtra("email");
        txnId = getIntent().getStringExtra("txnId");
        skuNumber = getIntent().getStringExtra("sku");
        customerId = getIntent().getStringExtra("customerId");
        mkCharge = getIntent().getStringExtra("makingcharge");
        address = getIntent().getStringExtra("address");
        state = getIntent().getStringExtra("state");
        city = getIntent().getStringExtra("city");
        pincode = getIntent().getStringExtra("pincode");
        datetime = getIntent().getStringExtra("datetime");
        status = getIntent().getStringExtra("status");
        invoiceId = getIntent().getStringExtra("invoiceId");
        customerName.setText(name);
        customerMobile.setText(mobile);
        emailId.setText(email);
        transactionId_ET.setText(txnId);
        skuTypeET.setText(skuNumber);
        customerID.setText(customerId);
        // Adds the rupee sign directly, so a missing extra appears as the sign followed by "null".
        makingChargeEt.setText("₹" + mkCharge);
        addressET.setText(address);
        stateET.setText(state);
        cityET.setText(city);
        pincodeET.setText(pincode);
        transactionStatus.setText(status);

        try {

            // The extra can hold the literal text "null"; then the current date and time are shown
            // instead. If the extra is missing, the call on null throws, the outer catch handles
            // it, and the field stays empty.
            if (datetime.equalsIgnoreCase("null")) {
                String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                String time = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
                date_timeET.setText(date + " | " + time);
            } else {

                // Expects an ISO-style value with the date before "T" and the time after it.
                // Without a "T", dateTime[1] throws, the outer catch handles it, and nothing is
                // displayed.
                String dateTime[] = datetime.split("T");

                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                String date = dateTime[0];
                String time = dateTime[1];
                try {

                    // Turns the numeric month into its abbreviated name in the "dd MMM yyyy"
                    // output, using the default locale.
                    Date mDat = inputFormat.parse(date);
                    String formattedDate = outputFormat.format(mDat);
                    SimpleDateFormat inputFormats = new SimpleDateFormat("HH:mm:ss");
                    // The parse reads only the leading HH:mm:ss, so fractional seconds after it
                    // are ignored. For example, "14:05:00" becomes "02:05 PM".
                    Date date1 = inputFormats.parse(time);

                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date1);
                    // Unlike the fallback branch above, this joins the date and time with "|" and
                    // no spaces.
                    date_timeET.setText(formattedDate + "|" + formattedTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void register() {
        done = findViewById(R.id.done);
        shareLayout = findViewById(R.id.shareLayout);
        downloadLayout = findViewById(R.id.downloadLayout);
        transactionStatus = findViewById(R.id.transactionStatus);
        customerName = findViewById(R.id.customerName);
        customerMobile = findViewById(R.id.customerMobile);
        emailId = findViewById(R.id.emailId);
        transactionId_ET = findViewById(R.id.transactionId_ET);
        customerID = findViewById(R.id.customerID);
        skuTypeET = findViewById(R.id.skuTypeET);
        makingChargeEt = findViewById(R.id.makingChargeEt);
        addressET = findViewById(R.id.addressET);
        stateET = findViewById(R.id.stateET);
        cityET = findViewById(R.id.cityET);
        pincodeET = findViewById(R.id.pincodeET);
        date_timeET = findViewById(R.id.date_timeET);
    }

    public Bitmap getScreenBitmap() {
        Bitmap bitmap = null;
        try {
            // The same id is used as a plain View and then cast to ScrollView, so the layout root
            // with this id must be a ScrollView.
            View mView = findViewById(R.id.screenShotLayout);
            mView.setDrawingCacheEnabled(true);

            ScrollView scrollV = (ScrollView) findViewById(R.id.screenShotLayout);

            int computedHeight = scrollV.getChildAt(0).getHeight();
            int computedWidth = scrollV.getChildAt(0).getWidth();

            // Resizes the ScrollView to its child's full size so the cache covers all of the
            // receipt, not only the visible part.
            mView.layout(0, 0, computedWidth, computedHeight);

            mView.buildDrawingCache(true);
            // Copies the cache into a new bitmap before caching is turned off. Turning it off
            // frees the cached image, so the copy is what survives.
            bitmap = Bitmap.createBitmap(mView.getDrawingCache());
            mView.setDrawingCacheEnabled(false); // clear drawing cache
        } catch (Exception io) {
            io.printStackTrace();
            Log.e("ImageException", String.valueOf(io));
        }
        // Returns null when any step above throws. Callers receive that null unchanged.
        return bitmap;
    }

    private void savetoGallery(Bitmap bitmap, String checkTOshare) {

        if (checkTOshare.equalsIgnoreCase("share")) {
            try {

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage stores the bitmap in the shared image collection and returns a
                // content URI string. A null return or a null bitmap throws, and the catch below
                // shows a message instead of sharing.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                Uri screenshotUri = Uri.parse(path);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // Opens the target app's activity as its own document task rather than inside this
                // activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "Share link!"));

            } catch (Exception d) {
                d.printStackTrace();
                Toast.makeText(DeliveryGoldSuccess.this, "Unable to share receipt", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The other mode writes a JPEG to a "RedmilInvoice" folder at the external storage
            // root. The current time in milliseconds in the file name keeps each save from
            // overwriting the previous one.
            String filepath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(filepath + "/RedmilInvoice/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String name_imgae = "Invoice" + System.currentTimeMillis() + ".jpg";
            File file1 = new File(file, name_imgae);
            try {
                FileOutputStream fos = new FileOutputStream(file1);
                // A null bitmap or a failed write lands in the catch, which only prints the stack
                // trace. The scan and message below still run either way.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("jjh", String.valueOf(file1));
            // Asks the media scanner to index the new file so that gallery and file apps can list
            // it. The callback only logs the scanned path and URI.
            MediaScannerConnection.scanFile(DeliveryGoldSuccess.this, new String[]{file1.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Toast.makeText(DeliveryGoldSuccess.this, "Invoice Downloaded, Please explore in File manager", Toast.LENGTH_SHORT).show();
        }

    }
}
