/*
 * Shows a receipt screen for a bill or recharge transaction, filled entirely from string extras on
 * the launching Intent. onCreate binds views, register binds the rest, setData writes ID, number,
 * status, amount, date and time, and onCreate then adjusts headings by the "prepost" extra. The
 * share button captures the receipt as a bitmap with the share row hidden, writes it as a JPEG to
 * external storage, indexes it and sends it through a chooser. The done button opens maindrawer,
 * and back presses are ignored.
 */
package com.briterel.redmilapp.activity.bbps;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SuccessELE_DTH_Mobile extends AppCompatActivity {


    /**
     * Bound in register, which must run before setData writes to them.
     */
    TextView connection_or_mobile, date_Txt, time_Txt, txn_ID_Txt, remarks_Txt, transactionStatus, tranactionAmount;
    TextView done, mall_Name, connectionHeader;
    ImageView operator_logo, check;

    String transactionID, mobilenumber, amount, status, date, remark;
    String checkForConnection_Mobile;
    ImageView shareReceipt;
    /**
     * Holds the most recent capture, passed from getScreenBitmap to savetoGallery.
     */
    private Bitmap screenShotBitmap;
    LinearLayout shareLayout;
    TextView op_ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_ele__dth__mobile);

        shareLayout = findViewById(R.id.shareLayout);
        shareReceipt = findViewById(R.id.shareReceipt);
        done = findViewById(R.id.done);
        mall_Name = findViewById(R.id.mall_Name);
        operator_logo = findViewById(R.id.operator_logo);
        op_ref = findViewById(R.id.op_ref);

        try {

            transactionID = getIntent().getStringExtra("transaction");
            mobilenumber = getIntent().getStringExtra("mobile");
            amount = getIntent().getStringExtra("amount");
            status = getIntent().getStringExtra("status");
            date = getIntent().getStringExtra("date");
            remark = getIntent().getStringExtra("remark");
            checkForConnection_Mobile = getIntent().getStringExtra("prepost");
            String reason = getIntent().getStringExtra("reason");
            String txn_type = getIntent().getStringExtra("txn_type");

            String op_logo = getIntent().getStringExtra("op_logo");
            String op_name = getIntent().getStringExtra("op_name");
            String ref_no = getIntent().getStringExtra("ref_no");

            // Order matters: if setData ran first, its first write would hit an unbound view, land
            // in its catch and return without touching the date fields.
            register();
            setData();

            Picasso.with(this).load(op_logo).into(operator_logo);
            // remarks_Txt shows the operator name, not the "remark" extra.
            remarks_Txt.setText(op_name);

            op_ref.setText(ref_no);

            // "prepost" selects the mobile layout, "Dth" the DTH layout, and any other value the
            // connection layout, all ignoring case. A missing extra throws here into the outer
            // catch, so the done and share listeners below are not attached.
            if (checkForConnection_Mobile.equalsIgnoreCase("prepost")) {
                connectionHeader.setText("Mobile No. :");
                try {

                    // Only an exact "pre" gives the prepaid title; any other non-null value gives
                    // postpaid.
                    String mobile_type = getIntent().getStringExtra("type");

                    if (mobile_type.equals("pre")) {
                        mall_Name.setText("Mobile Prepaid Recharge");
                    } else {
                        mall_Name.setText("Mobile Postpaid Recharge");
                    }

                    // Overrides the plain status from setData, e.g. status "Failed" with reason
                    // "Timeout" becomes "Failed (Timeout)".
                    if (txn_type.equals("failed")) {
                        transactionStatus.setText(status + " (" + reason + ")");
                    }
                } catch (Exception er) {
                    // Headings already set stay; only the exception message is shown.
                    Toast.makeText(this, "" + er.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (checkForConnection_Mobile.equalsIgnoreCase("Dth")) {

                // The operator reference is hidden for DTH receipts.
                op_ref.setVisibility(View.GONE);
                mall_Name.setText("DTH Recharge");
                connectionHeader.setText("DTH Id :");
                if (txn_type.equals("failed")) {
                    transactionStatus.setText(status + " (" + reason + ")");
                }
            } else {
                // mall_Name keeps whatever the layout defines in this case.
                connectionHeader.setText("Connection No. :");
            }
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // This activity is not finished, so it stays on the back stack below
                    // maindrawer.
                    intent = new Intent(SuccessELE_DTH_Mobile.this, maindrawer.class);
                    startActivity(intent);
                }
            });
            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capture hides shareLayout; savetoGallery makes it visible again.
                    screenShotBitmap = getScreenBitmap();
                    savetoGallery(screenShotBitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Omitting the super call is what blocks back navigation.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    private void setData() {


        try {
            txn_ID_Txt.setText(transactionID);
            connection_or_mobile.setText(mobilenumber);
            transactionStatus.setText(status);
            tranactionAmount.setText("₹" + amount);

            // Only "Success", in any case, gets green; every other status gets red text and the
            // red icon.
            if (status.equalsIgnoreCase("Success")) {
                tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.green));
                check.setImageResource(R.drawable.greenchek);
            } else {
                tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.red));
                check.setImageResource(R.drawable.redcheck);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning skips the date and time fields, leaving their layout text.
            return;
        }


        try {
            // The literal string "null" means no server date, so the current date and time are
            // shown instead. A missing extra throws here and the outer catch leaves both fields
            // unchanged.
            if (date.equalsIgnoreCase("null")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                String dateString = simpleDateFormat.format(new Date());

                // This pattern puts a colon before the AM/PM marker, unlike the "hh:mm a" used for
                // server times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                String time = dateFormat.format(new Date());
                date_Txt.setText(dateString);
                time_Txt.setText(time);

            } else {
                String dt_1 = date;
                String dt_time;
                // Expects "yyyy-MM-dd" and a time joined by "T". Without a "T", separated[1]
                // throws and the outer catch leaves both fields unchanged.
                String[] separated = dt_1.split("T");
                SimpleDateFormat dateFormat_data = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat date_format = new SimpleDateFormat("dd MMM yyyy");
                dt_1 = separated[0];
                dt_time = separated[1];
                try {
                    Date date_1 = dateFormat_data.parse(dt_1);
                    dt_1 = date_format.format(date_1);
                    date_Txt.setText(dt_1);


                    SimpleDateFormat date_format_2 = new SimpleDateFormat("HH:mm:ss");
                    // parse(String) ignores trailing text, so fractional seconds after the seconds
                    // field do not stop parsing.
                    Date date_2 = date_format_2.parse(dt_time);
                    // Converts 24-hour to 12-hour, e.g. "14:05:09" becomes "02:05 PM".
                    String time_in_12_hour = new SimpleDateFormat("hh:mm a").format(date_2);
                    time_Txt.setText(time_in_12_hour);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void register() {
        txn_ID_Txt = findViewById(R.id.txn_ID_Txt);
        connection_or_mobile = findViewById(R.id.connection_or_mobile);
        date_Txt = findViewById(R.id.date_Txt);
        check = findViewById(R.id.check);
        time_Txt = findViewById(R.id.time_Txt);
        remarks_Txt = findViewById(R.id.remarks_Txt);
        transactionStatus = findViewById(R.id.transactionStatus);
        connectionHeader = findViewById(R.id.connectionHeader);
        tranactionAmount = findViewById(R.id.tranactionAmount);
    }

    /**
     * Returns null if any step throws; shareLayout then stays hidden until savetoGallery runs.
     */
    public Bitmap getScreenBitmap() {
        Bitmap returnedBitmap = null;

        try {
            // Hidden first so the share row is not part of the captured image.
            shareLayout.setVisibility(View.GONE);

            View view = findViewById(R.id.screenShotLayout);
            view.setDrawingCacheEnabled(true);

            ScrollView scroll = findViewById(R.id.screenShotLayout);
            // The ScrollView's first child holds the full content, so its size covers parts
            // scrolled off screen.
            int scrollViewHeight = scroll.getChildAt(0).getHeight();
            int scrollViewWidth = scroll.getChildAt(0).getWidth();
            // Laying the view out at the content size makes the drawing cache include the whole
            // receipt, not just the visible area.
            view.layout(0, 0, scrollViewWidth, scrollViewHeight);
            view.buildDrawingCache(true);
            // createBitmap copies the cache, so disabling the cache next does not lose the image.
            returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return returnedBitmap;
    }

    /**
     * Saves the capture to a file, indexes it for gallery apps and opens a share chooser for it.
     */
    private void savetoGallery(Bitmap bitmap) {

        shareLayout.setVisibility(View.VISIBLE);
        String path = Environment.getExternalStorageDirectory().getPath() + "/Redmil/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The millisecond timestamp gives each save its own file name.
        String file = "Transaction" + System.currentTimeMillis() + ".jpg";

        File fileGet = new File(dir, file);

        // try-with-resources closes the stream even when compression throws; 100 is the highest
        // JPEG quality.
        try (FileOutputStream out = new FileOutputStream(fileGet)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("jjh", String.valueOf(fileGet));

        // Scanning makes the new file visible to gallery apps; the callback only logs the
        // resulting path and URI.
        MediaScannerConnection.scanFile(this, new String[]{fileGet.toString()}, null,
                (path1, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path1 + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores another copy through the content resolver and returns its URI as
            // a string, which is what gets shared; if it returns null, Uri.parse throws into the
            // catch and no chooser opens.
            String path1 = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path1);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the receiving app open as its own task entry.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
