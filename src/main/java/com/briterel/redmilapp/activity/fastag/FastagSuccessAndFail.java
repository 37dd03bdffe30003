/*
 * Shows the result of a Fastag payment as a receipt and lets the user share it as an image.
 * onCreate binds the views and picks the recharge or registration layout from the "type" intent
 * extra. getData then reads the matching extras and hands them to rechargeSetData or
 * setDataonRegistration, which fill in the text, colour the amount by status and reformat the
 * server date and time. The share icon hides the buttons and draws the receipt's scroll content
 * into a bitmap; savetoGallery then shows the buttons again, writes a JPEG, registers it with the
 * media store and opens a share chooser.
 */
package com.briterel.redmilapp.activity.fastag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FastagSuccessAndFail extends AppCompatActivity {
    TextView txn_ID_Txt;
      LinearLayout vehical_layout,customerName_layout;
      TextView customerName_Txt;
     TextView vehicleNo_Txt,rechargeNumber_Txt;
    TextView date_Txt;
    TextView time_Txt;
    TextView transactionStatus;
    TextView remarks_Txt;
    TextView tranactionAmount;
    TextView surchargeTxt_Txt,mall_Name;
    ImageView check;
    TextView done;
    ImageView shareReceipt;
    LinearLayout shareLayout;
    ScrollView screenShotLayout;
    String status_Str;
    String amount_Str;
    String surcharge_Str;
    String vehicleno_Str;
    String customerName_Str;
    String transactionID_Str;
    /**
     * Intent extras copied by getData. from holds the "type" extra, which selects the layout and
     * the setter that are used.
     */
    String date_Time,recharge_Str,remark_Str,from;
    LinearLayout surcharge_linearlayout ,recharge_fastag_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag_success_and_fail);
        try {

            register();
            from = getIntent().getStringExtra("type");
            try {
                // A "recharge" type, in any letter case, shows the recharge number and surcharge
                // rows; anything else is treated as a registration and shows the customer name and
                // vehicle rows. A missing type extra throws here, and the catch below then skips
                // getData and both click listeners.
                if (from.equalsIgnoreCase("recharge")) {
                    customerName_layout.setVisibility(View.GONE);
                    vehical_layout.setVisibility(View.GONE);
                    recharge_fastag_layout.setVisibility(View.VISIBLE);
                    surcharge_linearlayout.setVisibility(View.VISIBLE);
                } else {
                    customerName_layout.setVisibility(View.VISIBLE);
                    vehical_layout.setVisibility(View.VISIBLE);
                    recharge_fastag_layout.setVisibility(View.GONE);
                    surcharge_linearlayout.setVisibility(View.GONE);
                }
                getData();
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the main screen without finishing this one; back is ignored on
                        // this screen.
                        Intent intent = new Intent(FastagSuccessAndFail.this, maindrawer.class);
                        startActivity(intent);

                    }
                });
                shareReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the done button and share row so they are left out of the captured
                        // image; savetoGallery shows them again after the bitmap is drawn.
                        done.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);

                        // The size comes from the scroll view's single child, so the bitmap
                        // matches the full receipt content rather than the visible window.
                        Bitmap bitmap = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                        savetoGallery(bitmap);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    private void getData() {
        // Reads "type" again along with the extras for that type. Both branches read amount,
        // status, remark, transaction and date. Recharge adds recharge and surcharge; registration
        // adds vc_number and customer.
        from = getIntent().getStringExtra("type");
        if(from.equalsIgnoreCase("recharge")){
            amount_Str=getIntent().getStringExtra("amount");
            status_Str=getIntent().getStringExtra("status");
            remark_Str=getIntent().getStringExtra("remark");
            recharge_Str=getIntent().getStringExtra("recharge");
            surcharge_Str=getIntent().getStringExtra("surcharge");
            transactionID_Str=getIntent().getStringExtra("transaction");
            date_Time=getIntent().getStringExtra("date");
            rechargeSetData();
        }else {
            amount_Str=getIntent().getStringExtra("amount");
            status_Str=getIntent().getStringExtra("status");
            remark_Str=getIntent().getStringExtra("remark");
            vehicleno_Str=getIntent().getStringExtra("vc_number");
            customerName_Str=getIntent().getStringExtra("customer");
            transactionID_Str=getIntent().getStringExtra("transaction");
            date_Time=getIntent().getStringExtra("date");
            setDataonRegistration();
        }


    }

    private void rechargeSetData() {
        // Adds the rupee sign to whatever amount text arrived, with no number formatting, so a
        // null amount shows as ₹null.
        tranactionAmount.setText("₹"+amount_Str);

        transactionStatus.setText(status_Str);
        remarks_Txt.setText(remark_Str);

            surchargeTxt_Txt.setText(surcharge_Str);
        txn_ID_Txt.setText(transactionID_Str);
        rechargeNumber_Txt.setText(recharge_Str);
        // A status equal to "Success", ignoring case, shows green with the green check; any other
        // status shows red. A null status throws here and reaches the catch in onCreate, which
        // skips the click listeners.
        if (status_Str.equalsIgnoreCase("Success")) {
            tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.green));
            check.setImageResource(R.drawable.greenchek);
        } else  {
            tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.red));
            check.setImageResource(R.drawable.redcheck);
        }

try{
        // When the date extra is the text "null", the current date and time are shown instead.
        // Here the time pattern "hh:mm:a" puts a colon before the AM/PM marker, unlike the "hh:mm
        // a" used for server times.
        if (date_Time.equalsIgnoreCase("null")) {
            @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
            @SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
            date_Txt.setText(date);
            time_Txt.setText(time);
        } else {
            String date_time = date_Time;
            // Splits the value at the T into date and time. A value without a T fails at dates[1]
            // before anything is set, and the outer catch leaves both date and time at their
            // layout defaults.
            String dates[] = date_time.split("T");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            String date = dates[0];
            Date mydate;
            String time = dates[1];
            try {
                mydate = inputFormat.parse(date);
                String newdate = outputFormat.format(mydate);
                date_Txt.setText(newdate);

                // Converts 24-hour time to 12-hour form. For example, "14:05:30" parses and prints
                // as "02:05 PM" with an English locale; any text after the seconds is ignored by
                // the parse.
                final String OLD_FORMAT = "HH:mm:ss";
                final String NEW_FORMAT = "hh:mm a";

                String oldDateString = time;
                String newDateString;

                SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                Date d = sdf.parse(oldDateString);
                sdf.applyPattern(NEW_FORMAT);
                newDateString = sdf.format(d);
                time_Txt.setText(newDateString);
            } catch (Exception e) {
                // If the date fails to parse, neither field changes. If only the time fails, the
                // date is already shown and the time keeps its layout default.
                e.printStackTrace();
            }
        }
    }catch (Exception e){
    e.printStackTrace();
    }



    }

    /**
     * Follows the same steps as rechargeSetData. The differences: the amount colour is set after
     * the date block, so it still applies when date handling throws, and a failed time parse falls
     * back to the current time.
     */
    private void setDataonRegistration() {
        transactionStatus.setText(status_Str);
        tranactionAmount.setText("₹"+amount_Str);
        txn_ID_Txt.setText(transactionID_Str);
        customerName_Txt.setText(customerName_Str);
        vehicleNo_Txt.setText(vehicleno_Str);
        remarks_Txt.setText(remark_Str);
        try {


            if (date_Time.equalsIgnoreCase("null")) {
                @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                @SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
                date_Txt.setText(date);
                time_Txt.setText(time);
            } else {
                String date_time =date_Time;
                String dates[] = date_time.split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String date = dates[0];
                Date mydate;
                String time = dates[1];
                try {
                    mydate = inputFormat.parse(date);
                    String newdate = outputFormat.format(mydate);
                    date_Txt.setText(newdate);

                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    Date parsedTime = new SimpleDateFormat("HH:mm:ss").parse(time);
                    String  d = sdf.format(parsedTime);

                    time_Txt.setText(d);
                } catch (Exception e) {
                    // Fallback when the date or time cannot be parsed: the current time is shown,
                    // and the date keeps whatever was set before the failure.
                    e.printStackTrace();
                    @SuppressLint("SimpleDateFormat") String time1 = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
                    time_Txt.setText(time1);
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }

        if (status_Str.equalsIgnoreCase("Success")) {
            tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.green));

            check.setImageResource(R.drawable.greenchek);

        } else{
            tranactionAmount.setTextColor(ContextCompat.getColor(this,R.color.red));
            check.setImageResource(R.drawable.redcheck);

        }

    }

    private void register() {
      // Binds the views for both layouts; vehicleNo_Txt comes from the order_Txt id.
      txn_ID_Txt = findViewById(R.id.txn_ID_Txt);
        rechargeNumber_Txt=findViewById(R.id.rechargeNumber_Txt);
        vehical_layout = findViewById(R.id.vehical_layout);
        customerName_layout = findViewById(R.id.customerName_layout);
        customerName_Txt= findViewById(R.id.customerName_Txt);
        vehicleNo_Txt = findViewById(R.id.order_Txt);
         date_Txt = findViewById(R.id.date_Txt);
         time_Txt = findViewById(R.id.time_Txt);
          transactionStatus = findViewById(R.id.transactionStatus);
         remarks_Txt = findViewById(R.id.remarks_Txt);
          tranactionAmount = findViewById(R.id.tranactionAmount);
        surchargeTxt_Txt = findViewById(R.id.surchargeTxt);
        mall_Name =findViewById(R.id.mall_Name);
         check = findViewById(R.id.check);
          done = findViewById(R.id.done);
          shareReceipt = findViewById(R.id.shareReceipt);
     shareLayout = findViewById(R.id.shareLayout);
    screenShotLayout = findViewById(R.id.screenShotLayout);
    surcharge_linearlayout=findViewById(R.id.surcharge_linearlayout);
    recharge_fastag_layout=findViewById(R.id.recharge_fastag_layout);

    }

    /**
     * Empty override: the back key does nothing here, so the user leaves through the done button.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Draws the view's background, or plain white if it has none, and then the view itself onto a
     * new ARGB_8888 bitmap. createBitmap takes width before height, though this method's
     * parameters list height first.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = null;
        shareLayout.setVisibility(View.GONE);

        returnedBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    private void savetoGallery(Bitmap bitmap) {
        // Shows the controls hidden for capture again before saving, so they come back even if
        // writing the file fails.
        done.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        // Saves to a fixed folder at the root of shared external storage, created on first use.
        // Each file is named from the current millisecond time, so every share makes a separate
        // file.
        String root = Environment.getExternalStorageDirectory().getPath() + "/PayPortal/";
     File   myDir = new File(root);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fileName = "Transaction" + System.currentTimeMillis() + ".jpg";
        File myDir1 = new File(myDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(myDir1);
            // Writes a JPEG at quality 100. A failure to open or write the file is only printed,
            // and the scan below still runs on the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jjh", String.valueOf(myDir1));
        // Asks the media scanner to index the new file; the callback only logs the scanned path
        // and URI.
        MediaScannerConnection.scanFile(this, new String[]{
                        myDir1.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Shares a second copy inserted through MediaStore, not the file written above; any
            // failure here is printed and the chooser is not shown.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share link!"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
