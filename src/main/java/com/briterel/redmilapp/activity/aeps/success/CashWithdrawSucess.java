/*
 * Shows a transaction receipt with the amount and the account balance, built from string extras of
 * the launching Intent, and lets the user save and share it as an image. register binds the views
 * and getIntentValue fills them. The share and print buttons hide the done button and shareLayout,
 * capture the scroll view's full content in getBitmapFromView, and call savetoGallery.
 * savetoGallery shows both views again, writes a JPEG to external storage, adds a copy to
 * MediaStore and opens a share chooser. The hiding in the click handlers and the showing in
 * savetoGallery must stay paired, or the buttons remain hidden after a capture.
 */
package com.briterel.redmilapp.activity.aeps.success;

import android.content.ContentValues;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CashWithdrawSucess extends AppCompatActivity {
    ImageView bankLogo, status_icon, shareReceipt, printReceipt;
    TextView transactionStatus, dateTxt, timeTxt, bcNameTxt, amountTxt, agentIdTxt, bcLocationTxt, terminalIdTxt,
            aadharnumberTxt, customerNameTxt, stanTxt, rrnTxt, uidaiAuthCodeTxt, statusTxt, acBalanceTxt, done,
            failedReasonTT;
    /**
     * Failure reason from the "reason" extra; the text NA means no reason line is shown.
     */
    String reason;
    /**
     * Row holding the share and print controls; it is hidden during capture and shown again by
     * savetoGallery.
     */
    LinearLayout shareLayout;
    NestedScrollView screenShotLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw_sucess);
        register();
        // These three views are looked up here rather than in register, and all of them must be
        // set before getIntentValue and the click handlers use them.
        screenShotLayout = findViewById(R.id.screenShotLayout);
        shareLayout = findViewById(R.id.shareLayout);
        failedReasonTT = findViewById(R.id.failedReasonTT);


        // This try covers only setup; exceptions thrown later inside a click handler are not
        // caught here, because handlers run after onCreate has returned.
        try {
            getIntentValue();

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CashWithdrawSucess.this, maindrawer.class));
                }
            });

            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The done button and the share row are hidden before drawing, so that the
                        // capture holds only the receipt details; savetoGallery makes them visible
                        // again.
                        done.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        // The size comes from the scroll view's first child, so the image covers
                        // the whole scrollable receipt rather than only the visible part.
                        Bitmap b = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                        savetoGallery(b);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            printReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Print follows the same hide, capture and save path as share.
                    done.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    Bitmap b = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                    savetoGallery(b);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads every receipt value from the Intent's string extras and writes it into the views; the
     * date extra decides between the current device time and a parsed timestamp.
     */
    private void getIntentValue() {
        String date = getIntent().getStringExtra("date");
        reason = getIntent().getStringExtra("reason");
        String agentId = getIntent().getStringExtra("agentId");
        String amount = getIntent().getStringExtra("aMount");
        String bcName = getIntent().getStringExtra("bcName");
        String bcLocation = getIntent().getStringExtra("bcLocation");
        getIntent().getStringExtra("iinlogo");
        String aadharnumber = getIntent().getStringExtra("aadhaarnumber");
        String customerName = getIntent().getStringExtra("custName");
        String stan = getIntent().getStringExtra("stan");
        String rrn = getIntent().getStringExtra("rrn");
        String uidaiAuthCode = getIntent().getStringExtra("uidaiCode");
        String status = getIntent().getStringExtra("status");
        String acBalance = getIntent().getStringExtra("acBalance");

        try {
            bcNameTxt.setText(bcName);
            agentIdTxt.setText(agentId);
            bcLocationTxt.setText(bcLocation);
            // The terminal ID is always shown as NA; no extra supplies it.
            terminalIdTxt.setText("NA");
            aadharnumberTxt.setText(aadharnumber);
            customerNameTxt.setText(customerName);
            stanTxt.setText(stan);
            rrnTxt.setText(rrn);
            uidaiAuthCodeTxt.setText(uidaiAuthCode);
            // The amount and balance are shown as the raw extra text after a rupee sign, so 500
            // becomes ₹500; a missing extra shows ₹null, because string concatenation turns null
            // into "null".
            amountTxt.setText("₹" + amount);
            acBalanceTxt.setText("₹" + acBalance);


            statusTxt.setText(status);

            // A reason equal to NA in any letter case hides the reason line; any other value is
            // shown after "Reason : ".
            if (reason.equalsIgnoreCase("NA")) {
                failedReasonTT.setVisibility(View.GONE);
            } else {
                failedReasonTT.setVisibility(View.VISIBLE);
                failedReasonTT.setText("Reason : " + reason);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only a status equal to Success, ignoring case, gets the done icon; every other value
        // gets the failed icon, while the heading reads "Transaction " plus the status in both
        // branches.
        if (status.equalsIgnoreCase("Success")) {
            status_icon.setImageResource(R.drawable.done_ic);
            transactionStatus.setText("Transaction " + status);
        } else {
            status_icon.setImageResource(R.drawable.intentsdk_ic_failed);
            transactionStatus.setText("Transaction " + status);
        }


        try {
            // The literal text "null" in any case means no timestamp was supplied, so the current
            // device date and time are shown; the time pattern keeps a colon before the marker, so
            // 14:05 shows as 02:05:PM in an English locale.
            if (date.equalsIgnoreCase("null")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                String date2 = simpleDateFormat.format(new Date());

                SimpleDateFormat time = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                String time1 = time.format(new Date());

                dateTxt.setText(date2);
                timeTxt.setText(time1);

            } else {
                String dateString = date;
                String dateStr[] = null;
                // The timestamp is split at T into date and time parts, so it is expected to look
                // like yyyy-MM-ddTHH:mm:ss; without a T there is no second element, and the outer
                // catch leaves both fields unset.
                dateStr = dateString.split("T");
                DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat toFormat = new SimpleDateFormat("dd MMM yyyy");
                String datePart = dateStr[0];
                String time = dateStr[1];



                java.util.Date date1 = null;


                try {
                    date1 = fromFormat.parse(datePart);
                    String finalDate = toFormat.format(date1);

                    dateTxt.setText(finalDate);

                    // The 24-hour time is rewritten in 12-hour form, so 14:05:30 becomes 02:05 PM;
                    // parse reads only the leading HH:mm:ss, so trailing text such as fractional
                    // seconds is ignored.
                    Date date3 = new SimpleDateFormat("HH:mm:ss").parse(time);
                    String finalTime = new SimpleDateFormat("hh:mm a").format(date3);
                    timeTxt.setText(finalTime);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds the views that getIntentValue and the click handlers use; it must run after
     * setContentView so that findViewById can find them.
     */
    private void register() {
        bankLogo = findViewById(R.id.bankLogo);

        status_icon = findViewById(R.id.status_icon);
        shareReceipt = findViewById(R.id.shareReceipt);
        printReceipt = findViewById(R.id.printReceipt);
        transactionStatus = findViewById(R.id.transactionStatus);
        dateTxt = findViewById(R.id.dateTxt);
        timeTxt = findViewById(R.id.timeTxt);
        bcNameTxt = findViewById(R.id.bcNameTxt);
        amountTxt = findViewById(R.id.amountTxt);
        agentIdTxt = findViewById(R.id.agentIdTxt);
        bcLocationTxt = findViewById(R.id.bcLocationTxt);
        terminalIdTxt = findViewById(R.id.terminalIdTxt);
        aadharnumberTxt = findViewById(R.id.aadharnumberTxt);
        customerNameTxt = findViewById(R.id.customerNameTxt);
        stanTxt = findViewById(R.id.stanTxt);
        rrnTxt = findViewById(R.id.rrnTxt);
        uidaiAuthCodeTxt = findViewById(R.id.uidaiAuthCodeTxt);
        statusTxt = findViewById(R.id.statusTxt);
        acBalanceTxt = findViewById(R.id.acBalanceTxt);
        done = findViewById(R.id.done);


    }

    /**
     * Hides shareLayout itself as well, so every caller gets a capture without that row. It then
     * renders the view into an ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 by 3000 receipt
     * takes about 13 MB. The background is painted first, or white when there is none, to give the
     * content an opaque backing.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        shareLayout.setVisibility(View.GONE);
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * First restores the done button and the share row. It then saves the bitmap as a quality-100
     * JPEG in a Redmil folder on external storage and has the media scanner index it. A second
     * copy goes through MediaStore.insertImage, and that copy's URI is the one that gets shared.
     */
    private void savetoGallery(Bitmap bitmap) {

        done.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);


        String path = Environment.getExternalStorageDirectory().getPath() + "/Redmil/";
        OutputStream fOut = null;
        File file = new File(path);
        if (!file.exists()) {
            boolean wasSuccessful = file.mkdirs();
        }

        // The millisecond timestamp in the name keeps repeated saves from overwriting each other,
        // unless two saves fall in the same millisecond.
        String galleryFilePath = "Transaction"
                + System.currentTimeMillis() + ".jpg";
        File newfile = new File(file, galleryFilePath);

        try {
            fOut = new FileOutputStream(newfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("jjh", String.valueOf(newfile));

        // Asks the media scanner to index the new file so that it appears in gallery apps; the
        // callback only logs the scanned path and URI.
        MediaScannerConnection.scanFile(CashWithdrawSucess.this,
                new String[]{newfile.toString()}, null,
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

            // insertImage stores its own copy of the bitmap, titled with the current time, and
            // returns its URI as a string; that URI, not the file written above, is attached to
            // the share Intent.
            String path2 = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
            Uri imageUri = Uri.parse(path2);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            // The chooser lets the user pick which app receives the image.
            startActivity(Intent.createChooser(shareIntent, "Share link!"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
