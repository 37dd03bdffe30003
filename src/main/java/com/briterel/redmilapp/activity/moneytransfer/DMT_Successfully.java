/*
 * Shows the receipt for one money transfer, filled from intent extras. The status picks a green or
 * red look, and the request date and time are reformatted. The debited total is the amount plus
 * the surcharge. The share button draws the whole scroll content into a bitmap and saves it as a
 * JPEG under external storage. It then has the media scanner index that file, adds a copy to
 * MediaStore and opens a share chooser with that copy. Done and Back both return to maindrawer and
 * close every activity in the task affinity.
 */
package com.briterel.redmilapp.activity.moneytransfer;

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
import androidx.core.widget.NestedScrollView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DMT_Successfully extends AppCompatActivity {

    NestedScrollView screenShotLayout;
    LinearLayout shareLayout;
    ImageView shareReceipt;
    TextView done, txn_ID_Txt, beneNameTxt, beneAccount_Txt, beneIfsc_Txt,
            senderNameTxt, senderMobileTxt, paymentMode_Txt, debitedAmountTxt,
            date_Txt,time_Txt, transactionStatus,tranactionAmount,surchargesTxt,
            reasonFailedTT;
    ImageView check;

    /**
     * Raw extras as received. Besides real null, reqdate and surcharge are also checked against
     * the literal text "null".
     */
    String transactionid,sendermobile,sendername,surcharge,amount,benename,ifsc,
            account,transType,reqdate,status,reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_successfully);

        transactionid = getIntent().getStringExtra("transactionid");
        sendermobile = getIntent().getStringExtra("sendermobile");
        sendername = getIntent().getStringExtra("sendername");
        surcharge = getIntent().getStringExtra("surcharge");
        amount = getIntent().getStringExtra("amount");
        benename = getIntent().getStringExtra("benename");
        ifsc = getIntent().getStringExtra("ifsc");
        account = getIntent().getStringExtra("account");
        transType = getIntent().getStringExtra("transType");
        reqdate = getIntent().getStringExtra("reqdate");
        status = getIntent().getStringExtra("status");
        reason = getIntent().getStringExtra("reason");

        // register must run before setData, because setData writes into the views that register
        // looks up.
        register();
        setData();

        // Only "NA", in any letter case, hides the failure line. Any other text is shown with a
        // prefix, so "Low balance" appears as "Reason : Low balance".
        if(reason.equalsIgnoreCase("NA")) {
            reasonFailedTT.setVisibility(View.GONE);
        }else{
            reasonFailedTT.setVisibility(View.VISIBLE);
            reasonFailedTT.setText("Reason : "+reason);
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DMT_Successfully.this, maindrawer.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        shareReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Done and the share row are hidden before capture so they stay out of the
                    // image. savetoGallery shows the share row and Done again.
                    done.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    // The size comes from the scroll view's first child, not the scroll view. All
                    // of the content is drawn, even when the child is 1800 px tall and only 1200
                    // px fit on screen.
                    Bitmap bitmap = getBitmapFromView(screenShotLayout,
                            screenShotLayout.getChildAt(0).getHeight(),
                            screenShotLayout.getChildAt(0).getWidth());
                    savetoGallery(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {

        // Only "Success" in any letter case gets the green amount and green check. Every other
        // status text gets red, but the raw status text is shown in both branches.
        if (status.equalsIgnoreCase("Success")) {
            transactionStatus.setText(status);
            tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.green));
            check.setImageResource(R.drawable.greenchek);
        } else {
            transactionStatus.setText(status);
            tranactionAmount.setTextColor(ContextCompat.getColor(this, R.color.red));
            check.setImageResource(R.drawable.redcheck);

        }
        try {
            // The literal text "null" means no request date was sent. The current moment is shown
            // instead, and the "hh:mm:a" pattern gives a form like "03:07:PM".
            if(reqdate.equalsIgnoreCase("null")){
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String dateShow = dateFormat.format(new Date());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
                String timeShow = simpleDateFormat.format(new Date());
                date_Txt.setText(dateShow);
                time_Txt.setText(timeShow);
            }else {

                // The date part before "T" is read as yyyy-MM-dd and printed as dd MMM yyyy. If
                // reqdate has no "T", dateList[1] throws. The outer catch then leaves both date
                // and time blank.
                String[] dateList = reqdate.split("T");
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                String date = dateList[0];
                String times = dateList[1];
                String dateShow;
                try {
                    Date date1 = originalFormat.parse(date);
                    dateShow = targetFormat.format(date1);
                    date_Txt.setText(dateShow);
                    // A time parse failure is caught after date_Txt is already set, so the date
                    // shows and the time stays blank. The hour is read in 24-hour form, so
                    // "14:30:00" is printed as "02:30 PM".
                    Date datee = new SimpleDateFormat("HH:mm:ss").parse(times);
                    String timeShow = new SimpleDateFormat("hh:mm a").format(datee);
                    time_Txt.setText(timeShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        txn_ID_Txt.setText(transactionid);
        beneNameTxt.setText(benename);
        beneAccount_Txt.setText(account);
        beneIfsc_Txt.setText(ifsc);
        senderNameTxt.setText(sendername);
        senderMobileTxt.setText(sendermobile);
        paymentMode_Txt.setText(transType);
        surchargesTxt.setText("₹ " + surcharge);
        tranactionAmount.setText("₹ " + amount);
        // The debited total adds surcharge and amount as doubles. Surcharge "10" and amount "500"
        // give 510.0, shown as "₹ 510.0". A literal "null" surcharge is counted as 0, which gives
        // "₹ 500.0".
        if(!surcharge.equalsIgnoreCase("null")){
            if (surcharge != null) {
                Double totalAmount = Double.parseDouble(surcharge) + Double.parseDouble(amount);
                debitedAmountTxt.setText("₹ " + totalAmount);
            }
        }else{
            surcharge = "0";
            Double totalAmount = Double.parseDouble(surcharge) + Double.parseDouble(amount);
            debitedAmountTxt.setText("₹ " + totalAmount);
        }
    }

    private void register(){
        screenShotLayout = findViewById(R.id.screenShotLayout);
        shareLayout = findViewById(R.id.shareLayout);

        shareReceipt = findViewById(R.id.shareReceipt);
        done = findViewById(R.id.done);

        txn_ID_Txt = findViewById(R.id.txn_ID_Txt);
        beneNameTxt = findViewById(R.id.beneNameTxt);
        beneAccount_Txt = findViewById(R.id.beneAccount_Txt);
        beneIfsc_Txt = findViewById(R.id.beneIfsc_Txt);
        senderNameTxt = findViewById(R.id.senderNameTxt);
        senderMobileTxt = findViewById(R.id.senderMobileTxt);
        paymentMode_Txt = findViewById(R.id.paymentMode_Txt);
        debitedAmountTxt = findViewById(R.id.debitedAmountTxt);
        date_Txt = findViewById(R.id.date_Txt);

        check = findViewById(R.id.check);
        time_Txt = findViewById(R.id.time_Txt);
        transactionStatus = findViewById(R.id.transactionStatus);
        tranactionAmount = findViewById(R.id.tranactionAmount);
        surchargesTxt = findViewById(R.id.surchargesTxt);
        reasonFailedTT = findViewById(R.id.reasonFailedTT);
    }

    /**
     * The view's background, or plain white if it has none, is painted first so the bitmap has an
     * opaque backing before the view draws over it. Note the argument order is height then width,
     * while createBitmap takes width then height.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {

        shareLayout.setVisibility(View.GONE);
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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

    public Bitmap getScreenBitmap() {
        shareLayout.setVisibility(View.GONE);
        View view = findViewById(R.id.screenShotLayout);
        view.setDrawingCacheEnabled(true);

        ScrollView s = (ScrollView) findViewById(R.id.screenShotLayout);
        int iHeight = s.getChildAt(0).getHeight();
        view.layout(0, 0, s.getChildAt(0).getWidth(), iHeight);
        view.buildDrawingCache(true);
        Bitmap view_bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return view_bitmap;
    }

    /**
     * The share row and Done come back first, because the bitmap has already been captured by this
     * point.
     */
    private void savetoGallery(Bitmap bitmap) {
        shareLayout.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);

        String folderName = Environment.getExternalStorageDirectory().getPath() + "/TransferHub/";
        File file = new File(folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp in the name gives each share its own file, of the form
        // "Transaction" + millis + ".jpg", in the folder created above.
        String fileName = "Transaction" + System.currentTimeMillis() + ".jpg";
        File file1 = new File(file, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            // Quality 100 is the highest JPEG quality. Any write failure is only printed, and the
            // scan and share steps below still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jjh", String.valueOf(file1));
        // Scanning the file lets gallery apps list it. The callback only logs the path and the
        // content URI that the scan produced.
        MediaScannerConnection.scanFile(this, new String[]{file1.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores a second copy through the content resolver and returns its
            // content URI as text. That URI, not the file path, is what gets shared. Any exception
            // in this block is printed, and then no chooser opens.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri uri = Uri.parse(path);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super finishes this screen. The home activity then starts, and finishAffinity clears the
     * earlier transfer screens so Back cannot return to them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, maindrawer.class));
        finishAffinity();
    }
}
