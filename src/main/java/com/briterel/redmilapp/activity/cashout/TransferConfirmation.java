/*
 * Shows the details of a cash-out bank transfer for the user to confirm, sends it to a remote API,
 * and then shows the result with an option to share a screenshot receipt. onCreate reads the
 * beneficiary and amount data from the launching intent, with default shared preferences as a
 * fallback for some fields, and fills two matching sets of text views: one in the confirmation
 * layout and one in the result layout. The confirm button disables itself and calls Apicall, which
 * posts a checksummed JSON body through Volley. The response hides conlayout and shows sucess, or
 * re-enables confirm on a network error. The share button draws the scroll view's content to a
 * bitmap and passes it to savetoGallery, which writes it to storage and opens a share chooser.
 */
package com.briterel.redmilapp.activity.cashout;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferConfirmation extends AppCompatActivity {
    /**
     * Confirmation-layout views, filled once in onCreate; Reasontext is only shown after a failed
     * transfer.
     */
    TextView beniname, acno, ifsc, wallet, mode, Reasontext, charges, add_remark, actualamountcredit;
    /**
     * Result-layout copies of the same values, filled at the same time so the sucess panel is
     * ready when Apicall reveals it.
     */
    TextView beniname2, acno2, ifsc2, wallet2, mode2, charges2, actualamountcredit2;
    Button btnproceed, confim, transfertobank;
    RelativeLayout remark_section;
    ProgressDialog pDialog;
    String amount, finalToken, idd, opid, resSurcharge, finalAmount, dropDownItem, Beneficiaryname, AccountNo, Ifsc, bankid, userId, BankId;
    ScrollView mainLayout;
    LinearLayout shareLayout, sucess, conlayout;
    ImageView shareReceipt, sucesstick;

    String checkbankDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_confirmation);
        beniname = findViewById(R.id.beniname);
        acno = findViewById(R.id.acno);
        ifsc = findViewById(R.id.ifsc);
        wallet = findViewById(R.id.wallet);

        mode = findViewById(R.id.mode);
        Reasontext = findViewById(R.id.Reason);
        charges = findViewById(R.id.charges);
        btnproceed = findViewById(R.id.btnproceed);
        actualamountcredit = findViewById(R.id.actualamountcredit);

        add_remark = findViewById(R.id.add_remark);
        shareReceipt = findViewById(R.id.shareReceipt);
        shareLayout = findViewById(R.id.shareLayout);
        mainLayout = findViewById(R.id.mainLayout);

        remark_section = findViewById(R.id.remark_section);
        beniname2 = findViewById(R.id.beniname2);
        acno2 = findViewById(R.id.acno2);
        ifsc2 = findViewById(R.id.ifsc2);
        wallet2 = findViewById(R.id.wallet2);
        mode2 = findViewById(R.id.mode2);
        charges2 = findViewById(R.id.charges2);
        actualamountcredit2 = findViewById(R.id.actualamountcredit2);
        sucesstick = findViewById(R.id.sucesstick);
        transfertobank = findViewById(R.id.transfertobank);
        confim = findViewById(R.id.confim);
        sucess = findViewById(R.id.sucess);
        conlayout = findViewById(R.id.conlayout);



        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TransferConfirmation.this);
            userId = sharedPreferences.getString("username", null);
            checkbankDetail = getIntent().getStringExtra("from");
            // For these four fields an intent extra wins whenever its key exists, even with a null
            // value; only a missing key falls back to the preference of the same name, which
            // defaults to null.
            Beneficiaryname = getIntent().hasExtra("Beneficiaryname") ? getIntent().getStringExtra("Beneficiaryname") : sharedPreferences.getString("Beneficiaryname", null);
            AccountNo = getIntent().hasExtra("AccountNo") ? getIntent().getStringExtra("AccountNo") : sharedPreferences.getString("AccountNo", null);
            Ifsc = getIntent().hasExtra("Ifsc") ? getIntent().getStringExtra("Ifsc") : sharedPreferences.getString("Ifsc", null);
            BankId = getIntent().hasExtra("BankId") ? getIntent().getStringExtra("BankId") : sharedPreferences.getString("BankId", null);

            // If the intent carries no extras, getExtras() returns null and the outer catch
            // swallows the exception, so none of the listeners below get attached.
            amount = getIntent().getExtras().getString("enteramount");
            dropDownItem = getIntent().getExtras().getString("dropDownItem");
            resSurcharge = getIntent().getExtras().getString("resSurcharge");
            finalAmount = getIntent().getExtras().getString("finalAmount");
            idd = getIntent().getExtras().getString("idd");
            opid = getIntent().getExtras().getString("opid");
            bankid = getIntent().getExtras().getString("bankId");


            beniname.setText(Beneficiaryname);
            acno.setText(AccountNo);
            ifsc.setText(Ifsc);
            // The confirmation layout puts a space after the rupee sign, while the result layout
            // puts none; both show the raw strings from the intent, unformatted.
            wallet.setText("₹ " + amount);
            mode.setText(dropDownItem);
            charges.setText("₹ " + resSurcharge);
            actualamountcredit.setText("₹ " + finalAmount);


// Only the mode "NEFT" (in any letter case) keeps the remark section, with two numbered bank
// notes; any other mode hides it, and a null mode throws into the outer catch.
if(dropDownItem.equalsIgnoreCase("NEFT")){
    add_remark.setText("1. " + getString(R.string.bank_transfer_neft) + "\n\n2. " + getString(R.string.bank_transfer));
}else {


        remark_section.setVisibility(View.GONE);
}



            beniname2.setText(Beneficiaryname);
            acno2.setText(AccountNo);
            ifsc2.setText(Ifsc);
            wallet2.setText("₹" + amount);
            mode2.setText(dropDownItem);
            charges2.setText("₹" + resSurcharge);
            actualamountcredit2.setText("₹" + finalAmount);
            // Opens the main drawer screen without finishing this activity, so this screen stays
            // on the back stack.
            btnproceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TransferConfirmation.this, maindrawer.class);
                    startActivity(intent);
                }
            });

            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hides the proceed button and the share row so they are left out of the
                        // captured image; savetoGallery makes both visible again.
                        btnproceed.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        // Captures the scroll view's first child at its full laid-out height, not
                        // just the visible part; a zero size makes createBitmap throw, which the
                        // catch here absorbs.
                        Bitmap b = getBitmapFromView(mainLayout.getChildAt(0), mainLayout.getChildAt(0).getHeight(), mainLayout.getChildAt(0).getWidth());
                        savetoGallery(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before the request so a second tap cannot submit the same transfer
                    // twice; only the failure and error paths of Apicall turn it back on.
                    confim.setClickable(false);
                    confim.setEnabled(false);
                    Apicall();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the view's background, or plain white when it has none, into an ARGB_8888 bitmap and
     * then draws the view on top. Note the argument order is height then width.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        shareLayout.setVisibility(View.GONE);
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }


    private void savetoGallery(Bitmap finalBitmap) {
        btnproceed.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        // Receipts go into a Receipts folder at the root of external storage, created if it is
        // absent.
        String root = Environment.getExternalStorageDirectory().getPath() + "/Receipts/";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The name is "Transaction" plus the current time in milliseconds, so each share writes a
        // new file instead of overwriting an earlier one.
        String fname = "Transaction" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jjh", String.valueOf(file));
        // Asks the media scanner to index the new file so it appears in gallery apps; the callback
        // only logs the path and the resulting URI.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Inserts a second copy of the bitmap into MediaStore and gets back a content URI
            // string for sharing; if the insert yields null, Uri.parse throws and the catch below
            // skips the chooser.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), finalBitmap, "Title", null);
            Uri uri = Uri.parse(path);
            Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.setType("image/*");
            shareintent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareintent, "Share link!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Apicall() {
        String sharedToken = new SharedPrefHelper(TransferConfirmation.this).getString("token", null);
        finalToken = MyUtils.token(userId, sharedToken);
        // A non-cancelable dialog blocks the screen until the success, failure or error callback
        // dismisses it.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> paramss = new HashMap<String, String>();

        paramss.put("UserId", userId);
        paramss.put("Token", finalToken);
        // The service id "33" also leads the checksum string, so the two must change together.
        paramss.put("ServiceId", "33");
        paramss.put("ModeId", idd);
        paramss.put("OpId", opid);
        paramss.put("Amount", amount);
        // BankId comes from the "BankId" extra (Transfertootherbank) or else shared preferences,
        // not from the "bankId" extra.
        paramss.put("BankId", BankId);
        paramss.put("BeniName", Beneficiaryname);
        paramss.put("Account", AccountNo);
        paramss.put("IFSC", Ifsc);
        // The checksum input joins the values with pipes in a fixed order: service id, OpId,
        // ModeId, BankId, beneficiary name, account, IFSC, amount, e.g.
        // "33|op|mode|bank|name|acct|ifsc|100". A null field becomes the text "null".
        // MyUtils.encryption also receives "MakeCashOut" and the user id.
        paramss.put(ContentValue.checksum, MyUtils.encryption("MakeCashOut", "33" + "|" + opid + "|" + idd + "|" + BankId + "|" +
                Beneficiaryname + "|" + AccountNo + "|" + Ifsc + "|" + amount, userId));
        JSONObject jsonObject = new JSONObject(paramss);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.cashout-service.example/api/MakeCashOut", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // A missing Statuscode or Message throws a JSONException into the
                            // catch, which only dismisses the dialog; the layout stays unchanged
                            // and confirm stays disabled.
                            String msg = jsonObject.getString("Statuscode");
                            pDialog.dismiss();
                            jsonObject.getString("Message");
                            // Only the exact, case-sensitive status "TXN" counts as success and
                            // reveals the result panel with its default tick image.
                            if (msg.equals("TXN")) {
                                sucess.setVisibility(View.VISIBLE);
                                conlayout.setVisibility(View.GONE);
                                pDialog.dismiss();
                            } else {
                                // Any other status also switches to the result panel, but with the
                                // server's message as the reason and the failure image. It
                                // re-enables confirm as well.
                                confim.setClickable(true);
                                confim.setEnabled(true);
                                String failedcharge = jsonObject.optString("Message");
                                Reasontext.setText(failedcharge);
                                Reasontext.setVisibility(View.VISIBLE);
                                sucess.setVisibility(View.VISIBLE);
                                conlayout.setVisibility(View.GONE);
                                sucesstick.setImageResource(R.drawable.transferfailedimage);
                                pDialog.dismiss();
                            }
                        }

                        catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the confirmation layout stays in place and confirm is
                // re-enabled. The toast asks the user to check the status first, because the
                // transfer may have gone through anyway.
                pDialog.dismiss();
                confim.setClickable(true);
                confim.setEnabled(true);
                Toast.makeText(TransferConfirmation.this, "Request failed. Please check the transaction status before trying again.", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        requestQueue.add(jsonObjReq);
        // The timeout is 60000 ms with no automatic retry, using Volley's default backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    @Override
    public void onBackPressed() {
        // Once the result panel is visible, back only logs, so the user has to leave through the
        // proceed button; before that, back behaves normally.
        if (sucess.getVisibility() == View.VISIBLE) {
            Log.e("TEST","j");
        } else {
            super.onBackPressed();
        }
    }
}
