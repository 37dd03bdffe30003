/*
 * Shows the receipt after a gold purchase: purchase details arrive as intent extras and fill the
 * TextViews that register() binds, and the pre-GST price is derived as total amount minus GST.
 * Once the fields are set, a server call fetches an invoice link, which the download area opens in
 * an external viewer. Share captures the whole scrolling receipt as a bitmap, inserts it into the
 * media store and offers it through a chooser. Done opens the main drawer, and the back key is
 * swallowed so the user stays on this screen otherwise.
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
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyGoldSuccessScreen extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Requested at startup with request code 112 and checked again by hasPermissions before the
     * invoice is opened on devices older than Android 10.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    TextView totalamount;
    TextView gstAmount;
    TextView preGSTPrice;
    TextView buyPriceGram;
    TextView goldQuantityGram;
    TextView goldRateID;
    TextView transactionId_ET;
    TextView customerMobile;
    TextView emailId;
    TextView customerName;
    TextView customerID;
    TextView transactionStatus;
    TextView done;

    LinearLayout shareLayout;
    LinearLayout downloadLayout;
    String status;
    String intentHandleStr;
    String inAmountStr;
    String inGramStr;
    String currentGoldPrice;
    String nameStr;
    String mobileStr;
    String emailIdStr;

    private Bitmap screenShotBitmap;
    String userId;
    String goldid;
    String gst;
    String preGst;
    String txnid;
    String goldRateId;
    /**
     * Starts empty, which the download handler treats as "no invoice"; it is set only by a
     * successful TXN invoice response.
     */
    String pdfLink="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold_success);
        // The permission request is asynchronous, so onCreate continues without waiting for the
        // user's answer.
        ActivityCompat.requestPermissions(this, PERMISSIONS,112);
        // The views must be bound before the setText calls below, or each of them would throw a
        // NullPointerException.
        register();
        // One try covers everything: a missing gold_amount or gst extra (NullPointerException on
        // trim) or a non-numeric value (NumberFormatException) skips the remaining setText calls
        // and invoiceDownload, so pdfLink stays empty.
        try {
            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);

            // userId is null when no "username" preference exists, and it is sent that way in the
            // invoice request.
            userId = sh.getString("username", null);
            intentHandleStr = getIntent().getStringExtra("from_to");
            preGst=getIntent().getStringExtra("pregst");
            gst=getIntent().getStringExtra("gst");
            status=getIntent().getStringExtra("status");
            goldid=getIntent().getStringExtra("goldid");
            txnid=getIntent().getStringExtra("txnid");
            goldRateId=getIntent().getStringExtra("goldRateId");
            inAmountStr = getIntent().getStringExtra("gold_amount");
            inGramStr  = getIntent().getStringExtra("gold_gram");
            currentGoldPrice = getIntent().getStringExtra("current_gold_price");
            nameStr = getIntent().getStringExtra("name");
            mobileStr = getIntent().getStringExtra("mobile");
            emailIdStr = getIntent().getStringExtra("email");

            customerName.setText(nameStr);
            customerMobile.setText(mobileStr);
            emailId.setText(emailIdStr);
            transactionId_ET.setText(txnid);
            goldRateID.setText(goldRateId);
            goldQuantityGram.setText(inGramStr +" (GM)");
            buyPriceGram.setText(currentGoldPrice+"/GM");

            // The subtraction is exact in BigDecimal before converting to double; for example,
            // amount "1030.50" and gst "30.00" give 1000.5, displayed as "₹1000.5".
            Double prePrice= new BigDecimal(inAmountStr.trim()).subtract(new BigDecimal(gst.trim())).doubleValue();
            preGSTPrice.setText("₹"+String.valueOf(prePrice));
            gstAmount.setText("₹"+gst);

            totalamount.setText("₹"+inAmountStr);
            customerID.setText(goldid);
            transactionStatus.setText(status);

            // Runs last because the request needs the txnid extra and the userId read above.
            invoiceDownload();
        }catch (Exception e){
            e.printStackTrace();
        }


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getScreenBitmap returns null if capture failed; compress then throws inside
                // savetoGallery's try and is only logged.
                screenShotBitmap = getScreenBitmap();
                // "share" selects the media-store and chooser branch; any other string would write
                // a JPEG file instead.
                savetoGallery(screenShotBitmap ,"share");

            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 10 and newer the storage-permission check is skipped; on older
                // versions both permissions must be granted, and if they are not, the only result
                // is a verbose log entry with no message to the user.
                boolean hasPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        || hasPermissions(BuyGoldSuccessScreen.this, PERMISSIONS);

                if (!hasPermissions) {
                    Log.v(TAG, "download() Method DON'T HAVE PERMISSIONS ");
                } else {
                    if(!pdfLink.equalsIgnoreCase("")){
                        Intent openPdf=new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink));
                        startActivity(openPdf);
                    }else{
                        Toast.makeText(BuyGoldSuccessScreen.this, "Invalid Pdf", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });



        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the main drawer without finishing this screen.
                Intent intent = new Intent(BuyGoldSuccessScreen.this, maindrawer.class);
                startActivity(intent);
            }
        });

    }

    private void register(){

        done=findViewById(R.id.done);
        shareLayout=findViewById(R.id.shareLayout);
        downloadLayout=findViewById(R.id.downloadLayout);
        transactionStatus=findViewById(R.id.transactionStatus);
        customerName=findViewById(R.id.customerName);
        customerMobile=findViewById(R.id.customerMobile);
        emailId=findViewById(R.id.emailId);
        transactionId_ET=findViewById(R.id.transactionId_ET);
        goldRateID=findViewById(R.id.goldRateID);
        goldQuantityGram=findViewById(R.id.goldQuantityGram);
        buyPriceGram=findViewById(R.id.buyPriceGram);
        preGSTPrice=findViewById(R.id.preGSTPrice);
        gstAmount=findViewById(R.id.gstAmount);
        totalamount=findViewById(R.id.totalamount);
        customerID=findViewById(R.id.customerID);
    }

    /**
     * Forces the scroll view to lay out at its child's full width and height, so content below the
     * fold is captured, then copies the drawing cache into a new bitmap. Returns null if anything
     * throws.
     */
    public Bitmap getScreenBitmap() {
        Bitmap screenshotBitmap =null;
        try {
            // The view with id screenShotLayout must be a ScrollView whose first child holds the
            // receipt; the cast and getChildAt(0) below depend on it.
            View containerView = findViewById(R.id.screenShotLayout);
            containerView.setDrawingCacheEnabled(true);

            // Lay the view out at the full size of the scroll content so the whole receipt is captured
            ScrollView scrollView = (ScrollView) findViewById(R.id.screenShotLayout);
            int totalHeight = scrollView.getChildAt(0).getHeight();
            containerView.layout(0, 0, scrollView.getChildAt(0).getWidth(), totalHeight);
            containerView.buildDrawingCache(true);
            // The copy is made while the drawing cache is still enabled, because disabling the
            // cache on the next line discards the cached bitmap.
            screenshotBitmap=Bitmap.createBitmap(containerView.getDrawingCache());
            containerView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageException", String.valueOf(e));
        }
        return screenshotBitmap;
    }

    private void savetoGallery(Bitmap screenShotBitmap1, String checkTOshare) {




        if(checkTOshare.equalsIgnoreCase("share")){

            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                screenShotBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                // insertImage writes the bitmap into the shared image store titled "Title" and
                // returns its content URI as a string; a null result makes Uri.parse throw, which
                // the catch swallows, so no chooser appears.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), screenShotBitmap1, "Title", null));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(intent, "Share link!"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{


            // Files go into a GoldInvoice folder at the root of external storage, created on first
            // use.
            String root= Environment.getExternalStorageDirectory().getPath()+"/GoldInvoice/";

            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // A millisecond timestamp in the file name keeps saves made at different moments from
            // overwriting each other.
            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();

            String name="Invoice"+ ts +".jpg";
            File file = new File (myDir, name);
            try
            {
                // If opening or writing the file fails, the exception is only printed, and the
                // scan and the success toast below still run.
                FileOutputStream out = new FileOutputStream(file);
                screenShotBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Log.e("jjh", String.valueOf(file));
            // Scanning registers the new file so that gallery and file apps can list it.
            MediaScannerConnection.scanFile(BuyGoldSuccessScreen.this,
                    new String[] {file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            Toast.makeText(BuyGoldSuccessScreen.this, "Invoice Downloaded, Please explore in File manager", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the user id, a formatted token, the transaction id and a checksum; on TXN it stores
     * Data.link in pdfLink for the download handler. The progress dialog is closed on every
     * outcome, and only a non-TXN status shows a toast.
     */
    private void invoiceDownload(){

        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue= Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();

        SharedPrefHelper sharedPreferenceHelper = new SharedPrefHelper(this);
        String token = sharedPreferenceHelper.getString("token",null);
        // The Token parameter is MyUtils.token applied to the user id and the stored token, not
        // the stored token itself.
        String fmt = MyUtils.token(userId, token);
        params.put("UserId", userId);
        params.put("Token", fmt);
        params.put("tx_id", txnid);
        // The checksum is derived from the endpoint name, the transaction id and the user id, so
        // all three must match the values sent.
        params.put(ContentValue.checksum, MyUtils.encryption("BuyInvoiceForGold", txnid, userId));

        JSONObject obj = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.appservice.example/api/BuyInvoiceForGold", obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject=new JSONObject(String.valueOf(response));
                    if(jsonObject.getString("Statuscode").equals("TXN")){
                        progressDialog.dismiss();
                        JSONObject linkobj=jsonObject.getJSONObject("Data");
                        pdfLink=linkobj.getString("link");
                        Log.e("value",pdfLink);

                    }
                    else {
                        Toast.makeText(BuyGoldSuccessScreen.this, "Pdf not found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }){

        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns true below Android 6, or when context or permissions is null; otherwise it returns
     * false at the first permission not granted and true only if every one is granted.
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

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
