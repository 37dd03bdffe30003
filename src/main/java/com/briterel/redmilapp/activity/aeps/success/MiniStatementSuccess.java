/*
 * Shows the outcome of a mini statement transaction and lets the user save and share it as an
 * image. The intent extras from the previous screen are read, the fixed-width statement text is
 * split into list rows and a closing balance, and header, status and date are filled in. Share and
 * print both render the scroll view's content to a bitmap and pass it to savetoGallery. register
 * must run before getIntentValue, because parsing writes straight into the views it looks up.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.aeps.adapter_model.AdapterMinistatemnt;
import com.briterel.redmilapp.activity.aeps.adapter_model.Model_MiniStatement;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Text views are filled once in onCreate, and the statement rows live in model_miniStatements.
 * availableBal carries the cleaned balance text from the parsing loop to the later display step.
 */
public class MiniStatementSuccess extends AppCompatActivity {
    NestedScrollView screenShotLayout;
    ImageView bankLogo, status_icon, shareReceipt, printReceipt;
    TextView transactionStatus, dateTxt, timeTxt, bcNameTxt, agentIdTxt, bcLocationTxt,
            terminalIdTxt, aadharnumberTxt, customerNameTxt, stanTxt, rrnTxt, uidaiAuthCodeTxt, statusTxt, acBalanceTxt, done, failedReasonTT;
    /**
     * reason is read from the extra "reason", and the value "NA" hides the failure line.
     * availableBal stays null when no balance line matches.
     */
    String reason, availableBal;
    RecyclerView recycler_miniStatement;
    /**
     * Rows are appended in statement order by the parsing loop and passed to the adapter as they
     * are.
     */
    ArrayList<Model_MiniStatement> model_miniStatements = new ArrayList<>();
    LinearLayout shareLayout;
    /**
     * A touch listener that claims every gesture on the list while it is attached.
     */
    public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

        /**
         * Returning true makes the RecyclerView hand all later events of the gesture to
         * onTouchEvent below, which does nothing, so items get no taps.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_statement_success);
        // Views are looked up before getIntentValue, which calls setText on them. On a null view
        // the parse and display try blocks catch the exception, but the status block after them
        // has no catch.
        register();
        screenShotLayout = findViewById(R.id.screenShotLayout);
        shareLayout = findViewById(R.id.shareLayout);
        failedReasonTT = findViewById(R.id.failedReasonTT);
        getIntentValue();
        //--------------- To Go Home Screen to Click Done Button ----------
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MiniStatementSuccess.this, maindrawer.class));
            }
        });
        // Share and print run the same steps: render the full content, save it, then open the
        // share chooser.
        shareReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Height and width come from the scroll view's first child, so the whole
                    // receipt is captured, not only the part on screen. If there is no child, the
                    // catch skips the save.
                    Bitmap bitmap = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                    savetoGallery(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        printReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bitmap bitmap = getBitmapFromView(screenShotLayout, screenShotLayout.getChildAt(0).getHeight(), screenShotLayout.getChildAt(0).getWidth());
                    savetoGallery(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The disabler is removed right after it is added, so it does not stay attached to the
        // list. Turning off nested scrolling hands scroll gestures to the outer NestedScrollView.
        RecyclerViewDisabler disabler = new RecyclerViewDisabler();
        recycler_miniStatement.addOnItemTouchListener(disabler);
        recycler_miniStatement.removeOnItemTouchListener(disabler);
        recycler_miniStatement.setNestedScrollingEnabled(false);
    }

    /**
     * Fills the screen from the intent extras in three try blocks: statement parsing, header
     * fields and date/time. A failure in one block leaves the views of that block at their layout
     * defaults, and the other blocks still run.
     */
    private void getIntentValue() {
        String date = getIntent().getStringExtra("date");
        String agentId = getIntent().getStringExtra("agentId");
        String bcName = getIntent().getStringExtra("bcName");
        String bcLocation = getIntent().getStringExtra("bcLocation");
        getIntent().getStringExtra("iinlogo");
        String aadharnumber = getIntent().getStringExtra("aadhaarnumber");
        String customerName = getIntent().getStringExtra("custName");
        String stan = getIntent().getStringExtra("stan");
        String rrn = getIntent().getStringExtra("rrn");
        String uidaiAuthCode = getIntent().getStringExtra("uidaiCode");
        String status = getIntent().getStringExtra("status");
        reason = getIntent().getStringExtra("reason");
        getIntent().getStringExtra("acBalance");
        // A null statement makes the length call throw, and the outer catch leaves the list empty.
        String miniStatementVaue = getIntent().getStringExtra("mini");

        // The mini statement arrives as fixed-width 35 character lines; the last line holds the balance
        try {
            int indicator;
            // Integer division drops a trailing piece shorter than 35 characters. For example, 180
            // characters give m = 5: rows from 0–35 up to 105–140, then 140–175 as the balance
            // line, with 175–180 unread. Under 35 characters the loop never runs.
            int m = miniStatementVaue.length()/35;
            for(indicator = 0;indicator < m;indicator++){
                int i = indicator*35;
                int j = (indicator+1)*35;
                // Only the last full chunk is checked for a balance, and every earlier chunk
                // becomes a list row.
                if (indicator == m-1){
                    String myStringValue = miniStatementVaue.substring(i,j);
                    if (myStringValue.contains("Balance")){
                        if (myStringValue.contains(":")){
                            try {
                                // Only the text between the first and second colon is kept. For
                                // example, "Balance : +000001234.50" gives " +000001234.50", the
                                // sign is dropped to give "000001234.50", and the cleanup leaves
                                // "1234.50". This parses to 1234.5 and is shown as "₹ 1234.5".
                                String mybal = myStringValue.split(":")[1];
                                if (mybal.trim().startsWith("+") || mybal.trim().startsWith("-")){
                                    availableBal = mybal.trim().substring(1);
                                }else {
                                    availableBal = mybal.trim();
                                }
                                availableBal = availableBal.replaceAll("\\s", "");
                                // The lookahead keeps one zero when the text is all zeros: "000"
                                // becomes "0" and not an empty string. "0.50" becomes ".50", which
                                // still parses as 0.5.
                                availableBal = availableBal.replaceFirst("^0+(?!$)", "");
                                double finalValue = Double.parseDouble(availableBal)*1.0;
                                Log.e("mybbbbFF", myStringValue);
                                acBalanceTxt.setText("₹ "+finalValue);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                // Without a colon, the text after the first "ce" is kept and its
                                // first character is dropped. For example, "Balance 0000123.45"
                                // gives "0000123.45", and then "123.45".
                                availableBal =myStringValue.split("ce")[1];
                                availableBal =availableBal.substring(1);
                                availableBal = availableBal.replaceAll("\\s", "");
                                availableBal = availableBal.replaceFirst("^0+(?!$)", "");
                                double finalValue = Double.parseDouble(availableBal)*1.0;
                                Log.e("mybbbbFFF", myStringValue);
                                acBalanceTxt.setText("₹ "+finalValue);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }else if (myStringValue.contains("AVAIL BAL")){
                        try {
                            // Same cleanup after the first "BAL". For example, "AVAIL BAL
                            // 000500.00" gives "500.00", shown as "₹ 500.0" until the display step
                            // below replaces it.
                            availableBal = myStringValue.split("BAL")[1];
                            availableBal = availableBal.substring(1);
                            availableBal = availableBal.replaceAll("\\s", "");
                            availableBal = availableBal.replaceFirst("^0+(?!$)", "");
                            double finalValue = Double.parseDouble(availableBal)*1.0;
                            Log.e("mybbbbFFFF", myStringValue);
                            acBalanceTxt.setText("₹ "+finalValue);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    Log.e("startValue", String.valueOf(i));
                    Log.e("endValue", String.valueOf(j));
                    String seperateTransaction = miniStatementVaue.substring(i,j);
                    // Newlines inside a chunk are removed, but the chunk is still cut on the
                    // 35-character grid, so a newline only shortens that row's text.
                    String withoutSpaceString = seperateTransaction.replace("\n", "");
                    Model_MiniStatement model_miniStatement = new Model_MiniStatement();
                    model_miniStatement.setMainDataStr(withoutSpaceString);
                    model_miniStatements.add(model_miniStatement);
                }
                // A new adapter is built and set on each pass, so after the loop the list shows
                // all rows added up to the last pass.
                AdapterMinistatemnt ministatemnt = new AdapterMinistatemnt(this, model_miniStatements);
                recycler_miniStatement.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                recycler_miniStatement.setAdapter(ministatemnt);
                ministatemnt.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //--------- Set Value On Layout --------------------
        try {
            bcNameTxt.setText(bcName);
            agentIdTxt.setText(agentId);
            bcLocationTxt.setText(bcLocation);
            // The terminal ID is always shown as "NA".
            terminalIdTxt.setText("NA");
            aadharnumberTxt.setText(aadharnumber);
            customerNameTxt.setText(customerName);
            stanTxt.setText(stan);
            rrnTxt.setText(rrn);
            uidaiAuthCodeTxt.setText(uidaiAuthCode);
            // This runs after parsing and replaces the formatted double with the cleaned string,
            // e.g. "1234.50", but only when a balance line matched and its text is a number.
            if (availableBal != null) {
                try {
                    // This check skips the display when an earlier parse left availableBal
                    // half-cleaned and not numeric. The value from the parsing loop then stays.
                    Double.parseDouble(availableBal);
                    acBalanceTxt.setText("₹ "+availableBal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            statusTxt.setText(status);
            // A null reason throws here. The catch then skips only the reason line, since it is
            // the last step in this block.
            if (reason.equalsIgnoreCase("NA")){
                failedReasonTT.setVisibility(View.GONE);
            }else {
                failedReasonTT.setVisibility(View.VISIBLE);
                failedReasonTT.setText("Reason : "+reason);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        //------------ Status is Success or Failed Than Show Image According ----------
        if (status.equalsIgnoreCase("Success")){
            status_icon.setImageResource(R.drawable.done_ic);
            transactionStatus.setText("Transaction "+status);
        }else {
            status_icon.setImageResource(R.drawable.intentsdk_ic_failed);
            transactionStatus.setText("Transaction "+status);
        }
        //---------- Date Set Here -----------------
        try {

            //-------- Time & Date Formate Here ------------
            if (date.equalsIgnoreCase("null")){
                String currentDateandTime = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                String currentTime = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
                dateTxt.setText(currentDateandTime);
                timeTxt.setText(currentTime);
            }else{
                // The expected form is a date and a time joined by "T". A missing "T" makes index
                // 1 throw, and the catch leaves both views unchanged.
                String[] getTimeDate = date.split("T");
                SimpleDateFormat currectFormate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dateFormate = new SimpleDateFormat("dd MMM yyyy");
                String dateStart = getTimeDate[0];
                String time = getTimeDate[1];
                String removeDate = dateFormate.format(currectFormate.parse(dateStart));
                dateTxt.setText(removeDate);
                String myTime = time;
                SimpleDateFormat timeFormate1 = new SimpleDateFormat("HH:mm:ss");
                // parse reads only the leading HH:mm:ss, so trailing fractions or a zone are
                // ignored. For example, 14:05:09.123 is shown as "02:05 PM".
                Date date1 = timeFormate1.parse(myTime);
                SimpleDateFormat timeFormate2 = new SimpleDateFormat("hh:mm a");
                String finalTime = timeFormate2.format(date1);
                timeTxt.setText(finalTime);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void register() {
        bankLogo = findViewById(R.id.bankLogo);
        status_icon = findViewById(R.id.status_icon);
        shareReceipt = findViewById(R.id.shareReceipt);
        printReceipt = findViewById(R.id.printReceipt);
        transactionStatus = findViewById(R.id.transactionStatus);
        dateTxt = findViewById(R.id.dateTxt);
        timeTxt = findViewById(R.id.timeTxt);
        bcNameTxt = findViewById(R.id.bcNameTxt);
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
        recycler_miniStatement = findViewById(R.id.recycler_miniStatement);
    }
    /**
     * Draws view into a new ARGB bitmap of the given size. shareLayout is hidden first so the
     * share and print buttons are not in the receipt. Callers must follow with savetoGallery,
     * which makes it visible again.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        shareLayout.setVisibility(View.GONE);
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first, or white if there is none, so the image has an opaque
        // base and not transparent pixels behind the content.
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
     * Restores the controls hidden by getBitmapFromView, then stores the image twice. The first
     * copy is written as a JPEG file under the external storage root and sent to the media
     * scanner. The second is inserted through MediaStore, and its URI is shared.
     */
    private void savetoGallery(Bitmap finalBitmap) {
        done.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        String getPath = Environment.getExternalStorageDirectory().getPath();
        String path = getPath+"/AEPS Redmil/";
        File dir = new File(path);
        if(!dir.exists())
            dir.mkdirs();

        // Using the current milliseconds in the name keeps repeated saves from overwriting earlier
        // receipts.
        String fname = "Transaction"+System.currentTimeMillis()+".jpg";
        File file = new File(dir, fname);
        // A failed write is only logged, and the steps below still run.
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jjh", String.valueOf(file));
        // Scanning registers the new file so gallery apps can list it. The callback only logs the
        // resulting path and URI.
        MediaScannerConnection.scanFile(this,new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        try {

            ContentValues values = new ContentValues();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage returns the content URI string of the stored copy. If it returns null,
            // Uri.parse throws and the catch skips the share chooser.
            String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), finalBitmap, String.valueOf(System.currentTimeMillis()), null);

            final Uri imageUri = Uri.parse(imagePath);
            // Intent to share the image
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // The share target opens as its own document task, separate from this screen.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share link!"));

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    //- ---------- Share The Bitmap From The Screen --------

    private void shareReceipt(Bitmap b) {
        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "Title", null);
            final Uri imageUri = Uri.parse(path);
            // Intent to share the image
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share link!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only closes this screen. The Done button starts the home activity without finishing this
     * one.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
