/*
 * Shows the result of an online payment. On creation it binds the views and reads the order id,
 * transaction id, mode, surcharge and credit amount from the launching intent. It then posts the
 * order id, the user id, a derived token and a checksum to a payment-details endpoint. The Volley
 * response callback copies the last entry of the returned Data array into the response fields and
 * calls setTextOnStatus, which fills the views and colours the amount green or red by status. The
 * share icon renders the scroll view's full content to a bitmap, saves it as a JPEG on external
 * storage and offers it through the system share sheet.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentSuccessFailure extends AppCompatActivity {
    TextView done,order_Txt,txn_ID_Txt,date_Txt,time_Txt,processing_Txt,remarks_Txt,surchargeTxt,
            paymentMode_Txt,wallet_credit_Txt,transactionStatus,tranactionAmount,mall_Name;

     /**
      * The response fields are written only by the network callback and read by setTextOnStatus.
      * orderId, txnId, mode, surcharge and credit_amount come from the launching intent, and
      * userId comes from the default shared preferences.
      */
     String responseOrderId,responseAmount,responseMode,responseTransactionId,responseBRID,
             responseRemark,responseStatus,responseDate,finalToken,txnId,responseMsg ,orderId,userId, mode,surcharge,credit_amount;
    ImageView check,shareReceipt;
    ScrollView screenShotLayout;
    LinearLayout shareLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success_failure);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
         // The user id comes from the default preferences while the token comes from
         // SharedPrefHelper, and both feed the request in getPaymentDetail. A missing "username"
         // entry leaves userId null.
         userId = sharedPreferences.getString("username", null);


        orderId = getIntent().getStringExtra("orderid");
        txnId = getIntent().getStringExtra("txnId");
        mode = getIntent().getStringExtra("mode");
        surcharge = getIntent().getStringExtra("surcharge");
        credit_amount = getIntent().getStringExtra("credit_amount");
        // register() has to run before getPaymentDetail() and the listener setup, because both use
        // the view fields it assigns.
        register();
        try {
            getPaymentDetail();
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the main drawer screen without finishing this one.
                    Intent intent = new Intent(PaymentSuccessFailure.this, maindrawer.class);
                    startActivity(intent);
                }
            });
            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Using the ScrollView's first child height and width sizes the bitmap to
                        // the whole scrollable content, not just the visible window.
                        // getBitmapFromView hides the share bar and Done button, and savetoGallery
                        // shows them again, so these two calls must stay paired in this order.
                        Bitmap bitmap = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                        savetoGallery(bitmap);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getPaymentDetail() {
        SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(PaymentSuccessFailure.this);
        String token = sharedPrefHelper.getString("token", null);
        // The token sent to the server is derived from the user id and the stored token rather
        // than being the stored token itself.
        finalToken = MyUtils.token(userId, token);

        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        progressDialog.setMessage("While getting payment details");
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, so each callback path below dismisses it; otherwise the
        // screen would stay blocked.
        progressDialog.show();
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("OrderId", orderId);
        // The checksum is built from the endpoint name, the order id and the user id, in that
        // order.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewOnlinePaymentDetails",orderId,userId ));
        JSONObject object = new JSONObject(params);
        String url = "https://api.portal.example/api/ViewOnlinePaymentDetails";
        // Volley delivers both listeners on the main thread, which is why onResponse can update
        // views directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    jsonObject.getString("Statuscode");
                    responseMsg = jsonObject.getString("Message");
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    // Each entry overwrites the same fields, so with several entries only the last
                    // one is shown. An empty Data array leaves all of them null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectDetail= jsonArray.getJSONObject(i);
                         responseOrderId = objectDetail.getString("OrderId");
                         responseAmount = objectDetail.getString("Amount");
                         responseMode = objectDetail.getString("Mode");
                         responseTransactionId = objectDetail.getString("TransactionId");
                         responseBRID = objectDetail.getString("BrId");
                         responseRemark = objectDetail.getString("Remarks");
                         responseStatus = objectDetail.getString("Status");
                         responseDate = objectDetail.getString("ResponseDate");
                    }
                    progressDialog.dismiss();
                    setTextOnStatus();

                } catch (Exception ee) {
                    ee.printStackTrace();
                    // A missing key or malformed JSON ends up here, and the views keep their
                    // layout defaults.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PaymentSuccessFailure.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(objectRequest);
    }

    private void setTextOnStatus() {
        try {
            // Values are shown as received. A field the server sent as JSON null appears as the
            // text "null", because getString turns JSON null into that string.
            txn_ID_Txt.setText(responseTransactionId);
            order_Txt.setText(responseOrderId);
            tranactionAmount.setText(responseAmount);
            transactionStatus.setText(responseStatus);
            remarks_Txt.setText(responseRemark);
            wallet_credit_Txt.setText(credit_amount);
            processing_Txt.setText(surcharge);

            // The comparison ignores case, so "SUCCESS" and "success" both select the green amount
            // and check icon. Any other status value is shown in red.
            if (responseStatus.equalsIgnoreCase("Success")){
                tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.green));
                check.setImageResource(R.drawable.greenchek);
            } else {
                tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.red));
                check.setImageResource(R.drawable.redcheck);
            }

            if (responseMode == null) {
                paymentMode_Txt.setText(mode);
            } else {
                paymentMode_Txt.setText(responseMode);
            }
            // The literal string "null" is tested because getString returns it for a JSON null. In
            // that case the device's current date and time are shown instead.
            if (responseDate.equalsIgnoreCase("null")){
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                String currentDateandTime = formatter.format(new Date());
                // The pattern "hh:mm:a" keeps a colon before the marker, so five past two in the
                // afternoon prints as 02:05:PM.
                SimpleDateFormat AMPMValue = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                String CurrentTimeAMAndPM=AMPMValue.format(new Date());

                date_Txt.setText((currentDateandTime));
                time_Txt.setText(CurrentTimeAMAndPM);

            } else {
                // The server value is expected as a date part, the letter T, then a time part. A
                // value without T makes datecorrect[1] throw, and the outer handler catches it.
                String datecorrect[] = responseDate.split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outpitFormat = new SimpleDateFormat("dd MMM yyyy");
                String fristPart = datecorrect[0];
                String secondPart = datecorrect[1];
                try {
                    String date1 = outpitFormat.format(inputFormat.parse(fristPart));
                    date_Txt.setText(date1);
                    // "HH:mm" reads only the leading hours and minutes and ignores trailing
                    // seconds, so a time part of 14:30:00 becomes 02:30 PM.
                    String DateInHhMm = new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("HH:mm").parse(secondPart));
                    time_Txt.setText(DateInHhMm);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the time view is refreshed here; the date view keeps whatever was set
                    // before the failure.
                    SimpleDateFormat f = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                    String s = f.format(new Date());
                    time_Txt.setText(s);
                }

            }

        } catch (Exception e){
             e.printStackTrace();
        }
    }


    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void register() {

        mall_Name = (TextView) findViewById(R.id.mall_Name);
        remarks_Txt = (TextView) findViewById(R.id.remarks_Txt);
        check = (ImageView) findViewById(R.id.check);
        paymentMode_Txt = (TextView) findViewById(R.id.paymentMode_Txt);
        transactionStatus = (TextView) findViewById(R.id.transactionStatus);
        tranactionAmount = (TextView) findViewById(R.id.tranactionAmount);
        txn_ID_Txt = (TextView) findViewById(R.id.txn_ID_Txt);
        surchargeTxt = (TextView) findViewById(R.id.surchargeTxt);
        order_Txt = (TextView) findViewById(R.id.order_Txt);
        date_Txt = (TextView) findViewById(R.id.date_Txt);
        time_Txt = (TextView) findViewById(R.id.time_Txt);
        processing_Txt = (TextView) findViewById(R.id.processing_Txt);
        wallet_credit_Txt = (TextView) findViewById(R.id.wallet_credit_Txt);
        done = (TextView) findViewById(R.id.done);
        shareReceipt =findViewById(R.id.shareReceipt);
        shareLayout =findViewById(R.id.shareLayout);
        screenShotLayout =findViewById(R.id.screenShotLayout);



    }
    /**
     * The back key does nothing here, so leaving this screen requires the Done button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Draws the given view into a new ARGB_8888 bitmap of the given size; at 4 bytes per pixel, a
     * 1080 by 3000 capture takes about 13 MB. The share bar and Done button are set to GONE first
     * so they are left out of the picture.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        shareLayout.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Filling with white matters because JPEG has no alpha channel, so transparent pixels
            // would otherwise come out black.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    private void savetoGallery(Bitmap bitmapImage) {
        // Restores the controls hidden by getBitmapFromView before the file and share work begins.
        shareLayout.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);
        // Images go to a Portal folder at the root of external storage, and mkdirs creates any
        // missing parent folders.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Portal/");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The millisecond timestamp keeps file names unique across saves: "Transaction", then the
        // epoch millis, then ".jpg".
        String mImageName = "Transaction" + System.currentTimeMillis() + ".jpg";
        File file = new File(mediaStorageDir, mImageName);
        try (FileOutputStream save = new FileOutputStream(file)) {
            // Quality 100 gives the largest, least compressed JPEG.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, save);
            save.flush();
            save.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tell the media scanner about the new file so that it is
// immediately available to the user.
        Log.e("jjh", String.valueOf(file));
        // Scanning registers the new file with the media store so gallery apps list it without
        // waiting for a rescan. The callback only logs the path and URI.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });



        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage stores another copy of the bitmap in the shared image collection and
            // returns its content URI as a string, which the share intent uses instead of a file
            // path.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapImage, "Title", null);

            Uri imageUri = Uri.parse(path);

            // The chooser lets the user pick the target app, and the image URI is attached as
            // EXTRA_STREAM.
            Intent share=new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
