/*
 * Shows the receipt screen after a gold sale. It reads the sale details from the launching intent
 * into labelled text views, asks the server for an invoice link, and wires share, download and
 * done actions. onCreate must bind the views through register() before filling them, and must read
 * the transaction id before invoiceDownload() posts it. The invoice reply fills the pdfLink field
 * asynchronously and the download click reads it later, so a click before the reply arrives finds
 * it empty. Sharing captures the receipt layout as a bitmap with getScreenBitmap() and passes it
 * to savetoGallery().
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

public class SellGoldSuccess extends AppCompatActivity {
    TextView actualTransfer,accountNo_ET, ifscET,bankNameTT, totalamount;
    TextView customerMobile, emailId, transactionStatus, done, customerID;
    TextView customerName,date_timeET;
    TextView buyPriceGram,goldQuantityGram,chargesTxt,fundTransferMode;
    String inAmountStr,inGramStr,dateTimeStr;
    TextView goldRateID,transactionId_ET;
    String nameStr,mobileStr,emailIdStr,txnid;
    LinearLayout downloadLayout,shareLayout;
    String totalAmount,goldid,fundTransferModeStr,chargesStr,actuallTransferStr,accountStr,bankStr,ifscStr;
    String goldRateId;
    /**
     * Holds the most recent capture of the receipt layout, replaced on each share click.
     */
    private Bitmap screenShotBitmap;
    private static final String TAG = "MainActivity";


   /**
    * Storage permissions that hasPermissions() checks before the invoice link is opened on devices
    * below Android 10.
    */
   private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
   /**
    * userId is read in onCreate and sent with the invoice request, so it must be set before
    * invoiceDownload() runs.
    */
   String status,userId;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_gold_success);
        // The user id comes from the default preferences under "username", while invoiceDownload()
        // reads the token through SharedPrefHelper; the request needs both.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SellGoldSuccess.this);
        userId = preferences.getString("username", null);
        // Every view field stays null until register() runs, so this call must come before any
        // setText below.
        register();
        try {
                status = getIntent().getStringExtra("status");
                nameStr = getIntent().getStringExtra("name");
                mobileStr = getIntent().getStringExtra("mobile");
                emailIdStr = getIntent().getStringExtra("email");
                txnid = getIntent().getStringExtra("txnid");
                goldRateId = getIntent().getStringExtra("goldRateId");
                inGramStr = getIntent().getStringExtra("quantity_in_gram");
                inAmountStr = getIntent().getStringExtra("price_in_gram");
                totalAmount = getIntent().getStringExtra("totalamount");
                goldid = getIntent().getStringExtra("goldid");
                fundTransferModeStr = getIntent().getStringExtra("mode");
                chargesStr = getIntent().getStringExtra("charges");
                actuallTransferStr = getIntent().getStringExtra("actualAmt");
                accountStr = getIntent().getStringExtra("account");
                ifscStr = getIntent().getStringExtra("ifsc");
                bankStr = getIntent().getStringExtra("bank");
                dateTimeStr = getIntent().getStringExtra("datetime");

                // Extras are shown as received, except that amounts get a rupee prefix and the
                // quantity gets a " GM" suffix, so a quantity of "2.5" shows as "2.5 GM".
                customerName.setText(nameStr);
                customerMobile.setText(mobileStr);
                emailId.setText(emailIdStr);
                transactionId_ET.setText(txnid);
                goldRateID.setText(goldRateId);
                goldQuantityGram.setText(inGramStr + " GM");
                buyPriceGram.setText("₹" + inAmountStr + " GM");
                totalamount.setText("₹" + totalAmount);
                customerID.setText(goldid);
                transactionStatus.setText(status);
                fundTransferMode.setText(fundTransferModeStr);
                chargesTxt.setText("₹"+chargesStr);
                actualTransfer.setText("₹"+actuallTransferStr);
                accountNo_ET.setText(accountStr);
                ifscET.setText(ifscStr);
                bankNameTT.setText(bankStr);

                // Runs after txnid is read because the request body carries it; the reply arrives
                // later and only then sets pdfLink.
                invoiceDownload();


                // The text "null", in any case, means no transaction time was passed, so the
                // device's current date and time are shown instead.
                if (dateTimeStr.equalsIgnoreCase("null")) {

                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    Date date = new Date();
                    String d2 = dateFormat.format(date);

                    // This pattern puts a colon before the AM/PM marker, as in "04:30:PM", unlike
                    // the "04:30 PM" form built from a server time.
                    DateFormat dateFormat1 = new SimpleDateFormat("hh:mm:a", Locale.getDefault()); //getting current system time
                    Date date1 = new Date();
                    String time1 = dateFormat1.format(date1);
                    date_timeET.setText(d2 + " | " + time1);

                } else {
                    // Server datetime has the form <date>T<time>
                    String[] s = dateTimeStr.split("T");
                    DateFormat dateFormat = null;
                    DateFormat dateFormat1 = null;
                    DateFormat currentTimeformat = null;
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    dateFormat1 = new SimpleDateFormat("dd MMM yyyy");

                    // Without a "T" in the value the split yields one element and s[1] throws; the
                    // outer catch absorbs it and the date view stays unset.
                    String date = s[0];
                    String time = s[1];

                    try {
                        Date date3 = dateFormat.parse(date);
                        String mTodayDateTime = dateFormat1.format(date3);

                        // The server time is read as 24-hour "HH:mm:ss" and shown as 12-hour, so
                        // "16:30:00" becomes "04:30 PM".
                        DateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
                        Date dateFormat4 = dateFormat2.parse(time);

                        currentTimeformat = new SimpleDateFormat("hh:mm a");
                        String time1 = currentTimeformat.format(dateFormat4);

                        date_timeET.setText(mTodayDateTime + " | " + time1);

                    } catch (Exception e) {
                        // A parse failure is only logged, leaving the date view without text.
                        e.printStackTrace();
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click captures the layout afresh, so the shared image reflects the screen
                // at that moment.
                screenShotBitmap = getScreenBitmap();
                savetoGallery(screenShotBitmap, "share");

            }
        });


        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // From Android 10 the link opens without storage permissions; below it, without
                // them the click only logs. No permission is requested here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && !hasPermissions(SellGoldSuccess.this, PERMISSIONS)) {
                    Log.v(TAG, "download() Method DON'T HAVE PERMISSIONS ");
                } else {

                    // pdfLink stays empty until the invoice reply carries status "TXN"; until
                    // then, or after a failed request, the user sees "Invalid Pdf".
                    if (!pdfLink.equalsIgnoreCase("")){
                        // The link is handed to whichever installed app handles a VIEW of that
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink));
                        startActivity(intent);
                    }else {
                        Toast.makeText(SellGoldSuccess.this, "Invalid Pdf", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });



        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This activity is not finished, so it stays on the back stack under the main
                // screen.
                Intent intent = new Intent(SellGoldSuccess.this, maindrawer.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Returns true below Android 6, where permissions are granted at install, and also when
     * context or permissions is null; otherwise it returns false at the first permission not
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



    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    /**
     * Written by the invoice response listener and read by the download click.
     */
    String pdfLink = "";

  /**
   * Posts the transaction id with user credentials and a checksum, and stores the invoice link
   * from a successful reply in pdfLink.
   */
  private void invoiceDownload() {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The dialog cannot be dismissed by the user, so it stays up until one of the response,
        // parse-failure or error paths below dismisses it.
        progressDialog.setCancelable(false);

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params2 = new HashMap<>();

          SharedPrefHelper sharedPref = new SharedPrefHelper(this);
          String pass = sharedPref.getString("token", null);
          // The token sent is MyUtils.token computed over the user id and the stored token, not
          // the stored token itself.
          String encToken = MyUtils.token(userId, pass);

          params2.put("UserId", userId);
          params2.put("Token", encToken);
          params2.put("tx_id", txnid);
          // The checksum is computed from the endpoint name, the transaction id and the user id.
          params2.put(ContentValue.checksum, MyUtils.encryption("BuyInvoiceForGold", txnid, userId));
           JSONObject js2 = new JSONObject(params2);

        JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/BuyInvoiceForGold", js2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Re-parses the reply from its string form into a separate JSONObject
                            // before reading fields.
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                            String statusCode = jsonResponse.getString("Statuscode");
                            // Only status "TXN" yields a link; any other status shows "PDF not
                            // found", and a missing "Statuscode", "Data" or "link" key throws into
                            // the catch below.
                            if (statusCode.equals("TXN")) {
                                progressDialog.dismiss();
                                JSONObject jsonObject = jsonResponse.getJSONObject("Data");
                                pdfLink = jsonObject.getString("link");
                                Log.e("value",pdfLink);
                            } else {
                                Toast.makeText(SellGoldSuccess.this, "PDF not found", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error the dialog is closed and pdfLink keeps its empty
                // value.
                progressDialog.dismiss();
            }

        }) {
        };
        requestQueue.add(jsonObjectRequest2);

    }




    /**
     * Binds every view field from the layout; all of onCreate's display code depends on this
     * having run first.
     */
    private void register() {
        done = (TextView) findViewById(R.id.done);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        transactionStatus = (TextView) findViewById(R.id.transactionStatus);
        customerName = findViewById(R.id.customerName);
        customerMobile = findViewById(R.id.customerMobile);
        emailId = findViewById(R.id.emailId);
        transactionId_ET = findViewById(R.id.transactionId_ET);
        goldRateID = findViewById(R.id.goldRateID);
        goldQuantityGram = findViewById(R.id.goldQuantityGram);
        buyPriceGram = findViewById(R.id.buyPriceGram);
        totalamount = findViewById(R.id.totalamount);
        customerID = findViewById(R.id.customerID);

        fundTransferMode = findViewById(R.id.fundTransferMode);
        chargesTxt= findViewById(R.id.chargesTxt);
        actualTransfer = findViewById(R.id.actualTransfer);
        accountNo_ET = findViewById(R.id.accountNo_ET);
        ifscET= findViewById(R.id.ifscET);
        bankNameTT = findViewById(R.id.bankNameTT);
        date_timeET = findViewById(R.id.date_timeET);


    }


    /**
     * Renders the whole receipt, not just the visible part of the scroll view, into a bitmap,
     * returning null if any step throws.
     */
    public Bitmap getScreenBitmap() {
        Bitmap bitmap = null;
        try {

            View v1 = findViewById(R.id.screenShotLayout);
            v1.setDrawingCacheEnabled(true);
            ScrollView scrollView = findViewById(R.id.screenShotLayout);
            // The first child's full height is used so the capture covers content scrolled out of
            // view.
            int height=scrollView.getChildAt(0).getHeight() ;
            v1.layout(0, 0,scrollView.getChildAt(0).getWidth(),height);
            v1.buildDrawingCache(true);
            // The cached drawing is copied into a new bitmap before the cache is switched off on
            // the next line.
            bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageException", String.valueOf(e));
        }

        return bitmap;
    }

    /**
     * With "share" it puts the image in the media store and opens a share chooser; any other value
     * writes a JPEG file under external storage instead.
     */
    private void savetoGallery(Bitmap bitmap, String checkTOshare) {
        if (checkTOshare.equalsIgnoreCase("share")) {

            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // insertImage stores the bitmap in the device gallery and returns its content URI
                // as a string, which becomes the shared stream.
                Uri photoUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                startActivity(Intent.createChooser(shareIntent, "Share link!"));


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // The folder is created on first use; mkdirs also creates any missing parent folders.
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/ShopInvoice/");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Naming each file by the current millisecond keeps repeated saves from overwriting
            // one another.
            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();
            File file = new File(folder, "Invoice" + ts + ".jpg");

            try {
                FileOutputStream fo = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                fo.flush();
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("jjh", String.valueOf(file));

            // Asks the media scanner to index the new file so gallery and file apps can list it;
            // the callback only logs the path and URI.
            MediaScannerConnection.scanFile(SellGoldSuccess.this,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            Toast.makeText(SellGoldSuccess.this, "Invoice Downloaded, Please explore in File manager", Toast.LENGTH_SHORT).show();
        }


    }


}
