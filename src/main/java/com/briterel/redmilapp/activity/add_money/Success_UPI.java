/*
 * Shows the outcome of a UPI add-money payment from values passed in the launching Intent, and
 * lets the user share the receipt as an image. onCreate copies the extras into fields and register
 * binds the views. setData runs after that, because it writes through those view fields. It picks
 * the status text, colour and icon, then reformats the passed date and time or falls back to the
 * current clock. Sharing draws the receipt's scroll content into a bitmap, stores it through
 * MediaStore and opens a share chooser on it.
 */
package com.briterel.redmilapp.activity.add_money;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Success_UPI extends AppCompatActivity {
/**
 * These are filled from Intent extras in onCreate; any extra that was not passed is null here.
 */
String remark,payerVI,amount,status,walletcredit,transaction,datetime,charges;
    TextView transactionStatus,tranactionAmount,chargesTxt,walletCredit,payerVirtualId;
    LinearLayout shareLayout;
    ImageView shareReceipt;
TextView done,txn_ID_Txt,connection_or_mobile,date_Txt,time_Txt,remarks_Txt;
    ImageView check;
    private Bitmap screenShotBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_upi);

        status = getIntent().getStringExtra("status");
        remark = getIntent().getStringExtra("remark");
        payerVI = getIntent().getStringExtra("payerVI");
        amount = getIntent().getStringExtra("amount");
        walletcredit = getIntent().getStringExtra("walletcredit");
        transaction = getIntent().getStringExtra("transaction");
        datetime = getIntent().getStringExtra("datetime");
        charges = getIntent().getStringExtra("charges");

        register();
        setData();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Success_UPI.this, maindrawer.class);
                startActivity(i);
            }
        });

        shareReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the capture fails it returns null, and savetoGallery then throws on that null
                // inside its own catch, so nothing is shared.
                try {
                    screenShotBitmap = getScreenBitmap();
                    savetoGallery(screenShotBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        try {
            // A null status throws here, and the catch below then skips every text in this block.
            // Any value other than S or P, in either letter case, counts as failed.
            if (status.equalsIgnoreCase("S")) {
                transactionStatus.setText("Transaction Successfully");
                tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.green));
                check.setImageResource(R.drawable.greenchek);
                tranactionAmount.setText("₹ " + amount);
            }
            else if (status.equalsIgnoreCase("P")) {
                transactionStatus.setText("Transaction Pending");
                tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.red));
                check.setImageResource(R.drawable.redcheck);
            }
            else {
                transactionStatus.setText("Transaction Failed");
                tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.red));
                check.setImageResource(R.drawable.redcheck);
            }

            // The amount is written below for every status, after the branch; only the success
            // case colours it green.
            remarks_Txt.setText(remark);
            payerVirtualId.setText(payerVI);
            tranactionAmount.setText("₹ "+amount);
            txn_ID_Txt.setText(transaction);
            walletCredit.setText("₹ "+walletcredit);
            chargesTxt.setText("₹ "+charges);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This compares against the literal text null, so an extra holding that word shows the
            // current date and time. A real null throws, and the outer catch leaves both fields
            // unchanged.
            if (datetime.equalsIgnoreCase("null")) {
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                Date date = new Date();
                String curDate = dateFormat.format(date);

                // The colon before a is kept in the output, so 2:05 in the afternoon shows as
                // 02:05: followed by the default locale's AM/PM marker.
                DateFormat timeFormat = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                Date time = new Date();
                String curTime = timeFormat.format(time);
                date_Txt.setText(curDate);
                time_Txt.setText(curTime);
            } else {
                // Date and time are expected to be joined by T. Without a T, parts has one
                // element, parts[1] throws, and the outer catch leaves both fields unchanged.
                String[] parts = datetime.split("T");
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                String part1 = parts[0];
                String part2 = parts[1];

                // A date that fails to parse leaves both fields unset; if only the time fails, the
                // date is already shown. parse ignores any text after the seconds, so 14:05:30
                // followed by a suffix still becomes 02:05 PM.
                try {
                    Date date = originalFormat.parse(part1);
                    String curDate = targetFormat.format(date);
                    date_Txt.setText(curDate);
                    SimpleDateFormat originalFormat12 = new SimpleDateFormat("HH:mm:ss");
                    DateFormat targetFormat12 = new SimpleDateFormat("hh:mm a");
                    Date time = originalFormat12.parse(part2);
                    String curTime = targetFormat12.format(time);
                    time_Txt.setText(curTime);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register() {
        shareLayout = findViewById(R.id.shareLayout);
    shareReceipt = findViewById(R.id.shareReceipt);
        done = findViewById(R.id.done);
        txn_ID_Txt = findViewById(R.id.txn_ID_Txt);
        connection_or_mobile = findViewById(R.id.connection_or_mobile);
        date_Txt = findViewById(R.id.date_Txt);
        check = findViewById(R.id.check);
        time_Txt= findViewById(R.id.time_Txt);
        remarks_Txt=findViewById(R.id.remarks_Txt);
        transactionStatus=findViewById(R.id.transactionStatus);
        tranactionAmount=findViewById(R.id.tranactionAmount);
        chargesTxt=findViewById(R.id.chargesTxt);
        walletCredit=findViewById(R.id.walletCredit);
        payerVirtualId=findViewById(R.id.payerVirtualId);
    }


    /**
     * Returns null if anything below throws, for example when the scroll view has no child.
     */
    public Bitmap getScreenBitmap() {
        Bitmap bitmap = null;
        try {
            View view = findViewById(R.id.screenShotLayout);
            view.setDrawingCacheEnabled(true);
            ScrollView scrollView = findViewById(R.id.screenShotLayout);
            // The first child holds the whole receipt. Laying the scroll view out at that child's
            // full size lets the drawing cache cover content scrolled out of sight, not only the
            // visible part.
            int totalHeight = scrollView.getChildAt(0).getHeight();
            int totalWidth = scrollView.getChildAt(0).getWidth();
            view.layout(0, 0, totalWidth, totalHeight);
            view.buildDrawingCache(true);
            // Order matters: the bitmap is taken from the cache before drawing caching is turned
            // off on the next line.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageException", String.valueOf(e));
        }

        return bitmap;
    }


    private void savetoGallery(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores the bitmap in the shared image collection under the title Title
            // and returns its content URI as text. If it returns null, Uri.parse throws and the
            // catch skips sharing.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
