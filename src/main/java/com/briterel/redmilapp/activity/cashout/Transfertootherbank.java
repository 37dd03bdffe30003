/*
 * Collects the beneficiary's name, account number, IFSC and bank for a cash-out to another bank.
 * It carries forward the amount, mode, surcharge, final amount and ids received from the launching
 * intent. On start it posts to Getbank and builds a searchable bank dialog from the reply; picking
 * a bank fills the bank field, sets slectedbankid from the pick's position, then re-fetches the
 * list to match the id by name. Proceed sends everything on to TransferConfirmation, while Apicall
 * posts a MakeCashOut request and replaces the form with a result panel. The share button renders
 * that panel to a JPEG, saves it and opens a share chooser.
 */
package com.briterel.redmilapp.activity.cashout;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.briterel.redmilapp.util.BankId;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Transfertootherbank extends AppCompatActivity {
    /**
     * Stays null until getbank receives a TXN reply with at least one bank; the bank field's click
     * handler checks for that.
     */
    SpinnerDialog spinnerDialog3;
    ImageView sucesstick,shareReceipt;
    LinearLayout shareLayout,sucess;
    ScrollView mainLayout;
    TextView Reasontext,wallet2,mode2,charges2,actualamountcredit2,beniname2,acno2,ifsc2;
    RelativeLayout R2;
    Button btnproceed,btnproceed2;
    ProgressDialog pDialog;
    /**
     * Copied from the launching intent's extras and passed on unchanged to TransferConfirmation,
     * or used in the MakeCashOut request.
     */
    String amount, dropDownItem,resSurcharge,finalAmount,idd,opid;
    EditText beniname, acno, ifsc, bank;
   /**
    * banknamelist, bankidlist and bankListNameId are appended in step for each bank, so index i
    * refers to the same bank in all three.
    */
   ArrayList<String> banknamelist=new ArrayList<>();
    ArrayList<String>bankidlist=new ArrayList<>();
    /**
     * slectedbankid stays null until a bank is picked in the dialog; proceed and Apicall both read
     * it.
     */
    String banknameselected,slectedbankid;
    String userId,finalToken;
    ArrayList<BankId> bankListNameId=new ArrayList<>();
    /**
     * Created lazily by getbankid, reused for every later pick, and stopped in onDestroy.
     */
    RequestQueue bankIdQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transfertootherbank);
        btnproceed = findViewById(R.id.btnproceed);
        beniname = findViewById(R.id.beniname);
       ifsc = findViewById(R.id.ifsc);
        acno = findViewById(R.id.acno);
        bank = findViewById(R.id.bank);
        btnproceed = findViewById(R.id.btnproceed);
        btnproceed2 = findViewById(R.id.btnproceed2);
        R2 = findViewById(R.id.R2);
        Reasontext = findViewById(R.id.Reason);
        beniname2 = findViewById(R.id.beniname2);
        acno2 = findViewById(R.id.acno2);
        ifsc2 = findViewById(R.id.ifsc2);
        wallet2 = findViewById(R.id.wallet2);
        mode2 = findViewById(R.id.mode2);
        charges2 = findViewById(R.id.charges2);
        actualamountcredit2 = findViewById(R.id.actualamountcredit2);
        sucesstick = findViewById(R.id.sucesstick);
        sucess = findViewById(R.id.sucess);
        shareReceipt=findViewById(R.id.shareReceipt);
        shareLayout=findViewById(R.id.shareLayout);
        mainLayout=findViewById(R.id.mainLayout);
        // If the extras bundle is absent, getExtras() returns null and the resulting exception is
        // only logged, so getbank and every listener below are never set up.
        try {
            // Read from the default shared preferences under "username"; it is null if that key
            // was never written.
            userId= PreferenceManager.getDefaultSharedPreferences(this).getString("username",null);
            amount = getIntent().getExtras().getString("enteramount");
            dropDownItem = getIntent().getExtras().getString("dropDownItem");
            resSurcharge = getIntent().getExtras().getString("resSurcharge");
            finalAmount = getIntent().getExtras().getString("finalAmount");
            idd = getIntent().getExtras().getString("idd");
            opid = getIntent().getExtras().getString("opid");
            // The request is asynchronous, so the bank dialog is not available until the reply
            // arrives.
            getbank();
            bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog exists only once getbank has built it from a successful,
                    // non-empty response.
                    if (spinnerDialog3 != null) {
                        spinnerDialog3.showSpinerDialog();
                    }
                }
            });
            // Only the first empty field, checked in the order name, account, IFSC, bank, gets an
            // error per tap. For example, name "A" with an empty account flags only acno. Text
            // made only of spaces passes, because only "" is rejected.
            btnproceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Beneficiaryname = beniname.getText().toString();
                    String AccountNo = acno.getText().toString();
                    String Ifsc = ifsc.getText().toString();
                    String Bank = bank.getText().toString();
                    if (Beneficiaryname.equalsIgnoreCase("")) {
                        beniname.setError("Required");
                    } else if (AccountNo.equalsIgnoreCase("")) {
                        acno.setError("Required");
                    } else if (Ifsc.equalsIgnoreCase("")) {
                        ifsc.setError("Required");
                    } else if (Bank.equalsIgnoreCase("")) {
                        bank.setError("Required");
                    } else {
                        Intent i = new Intent(Transfertootherbank.this, TransferConfirmation.class);
                        i.putExtra("enteramount", amount);
                        // Marks this forward path; onBackPressed sends "direct_transfer" instead.
                        i.putExtra("from", "indirect_transfer");
                        i.putExtra("Beneficiaryname", Beneficiaryname);
                        i.putExtra("AccountNo", AccountNo);
                        i.putExtra("Ifsc", Ifsc);
                        i.putExtra("BankId", slectedbankid);
                        i.putExtra("dropDownItem", dropDownItem);
                        // Concatenating with "" turns an absent finalAmount into the text "null".
                        i.putExtra("finalAmount", "" + finalAmount);
                        i.putExtra("resSurcharge", resSurcharge);
                        i.putExtra("idd", idd);
                        i.putExtra("opid", opid);
                        startActivity(i);
                    }
                }
            });
            btnproceed2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens maindrawer without finishing this activity, so this screen stays on
                    // the back stack.
                    Intent intent = new Intent(Transfertootherbank.this, maindrawer.class);
                    startActivity(intent);
                }
            });
            shareReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // These controls are hidden so they are left out of the captured image;
                        // savetoGallery makes them visible again.
                        btnproceed2.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        // The bitmap is sized from the scroll view's first child, so it spans that
                        // child's full height rather than just the visible viewport. A zero width
                        // or height makes createBitmap throw, which is caught below.
                        Bitmap bitmap = getBitmapFromView(mainLayout, mainLayout.getChildAt(0).getHeight(), mainLayout.getChildAt(0).getWidth());
                        savetoGallery(bitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Draws view onto a new ARGB_8888 bitmap of the given size. The view's background, or plain
     * white when it has none, is painted first so the image has an opaque backdrop under the
     * content.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        shareLayout.setVisibility(View.GONE);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as a JPEG under a Receipts folder in external storage and asks the media
     * scanner to index it. It then inserts the image into MediaStore and offers it through a share
     * chooser. A failure in either stage is only logged.
     */
    private void savetoGallery(Bitmap bit) {
        // This restores the controls hidden for the capture. btnproceed2 becomes visible even if
        // it was hidden before.
        btnproceed2.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        String path = Environment.getExternalStorageDirectory().getPath() + "/Receipts/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp gives each capture its own name, for example "Transaction"
        // followed by the current millis and ".jpg".
        String filename = "Transaction" + System.currentTimeMillis() + ".jpg";
        File filePath = new File(file, filename);
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG setting. If opening or writing the file throws, the
            // scan and share steps below still run.
            bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("jjh", String.valueOf(filePath));
        String[] path1 = new String[]{filePath.toString()};
        // Scanning is asynchronous; the callback only logs the scanned path and the resulting
        // content URI.
        MediaScannerConnection.scanFile(this, path1, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage returns null when the insert fails. Uri.parse(null) then throws, so the
            // catch below skips the share.
            String path2 = MediaStore.Images.Media.insertImage(getContentResolver(), bit, "Title", null);
            Uri picUri = Uri.parse(path2);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_STREAM, picUri);
            // The chooser lets the user pick the target app for the image URI.
            startActivity(Intent.createChooser(share, "Share link!"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks name, account and IFSC, but not the bank, before posting MakeCashOut. It shows a
     * non-cancelable progress dialog, and every reply and error path dismisses it.
     */
    private void Apicall() {
        if (beniname.getText().toString().equalsIgnoreCase("")) {
            beniname.setError("Required");
        } else if (acno.getText().toString().equalsIgnoreCase("")) {
            acno.setError("Required");

        } else if (ifsc.getText().toString().equalsIgnoreCase("")) {
            ifsc.setError("Required");

        }else {
            String rawToken=new SharedPrefHelper(this).getString("token",null);
            // The stored raw token is combined with userId by MyUtils.token before being sent.
            finalToken= MyUtils.token(userId,rawToken);
            pDialog = new ProgressDialog(Transfertootherbank.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // Each call builds a fresh request queue.
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> params = new HashMap();
            params.put("UserId", userId);
            params.put("Token", finalToken);
            // "33" is also the first segment of the checksum input below, so the two must change
            // together.
            params.put("ServiceId", "33");
            params.put("ModeId", idd);
            params.put("OpId",opid);
            params.put("Amount",amount);
            params.put("BankId",slectedbankid);
            params.put("BeniName",beniname.getText().toString());
            params.put("Account",acno.getText().toString());
            params.put("IFSC",ifsc.getText().toString());
            // The checksum covers the pipe-joined fields in this fixed order: 33, opid, idd, bank
            // id, name, account, IFSC, amount. For example, opid "5", idd "2", bank "7", name "A",
            // account "123", IFSC "X" and amount "100" give "33|5|2|7|A|123|X|100". It is keyed
            // with "MakeCashOut" and userId.
            params.put(ContentValue.checksum, MyUtils.encryption("MakeCashOut","33"+"|"+opid+"|"+idd+"|"+slectedbankid+"|"+beniname.getText().toString()+"|"+
                    acno.getText().toString()+"|"+ifsc.getText().toString()+"|"+amount,userId));
            JSONObject jsonObject = new JSONObject(params);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://api.payments.example/api/MakeCashOut",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The receipt uses the field values as they are when the reply arrives.
                    String Beneficiaryname = beniname.getText().toString();
                    String AccountNo = acno.getText().toString();
                    String Ifsc = ifsc.getText().toString();
                    try {
                        JSONObject myresponce = new JSONObject(String.valueOf(response));
                        String statuscode = myresponce.getString("Statuscode");
                        pDialog.dismiss();
                        // getString throws if "Message" is absent. The catch then only dismisses
                        // the dialog, and the form stays visible with no result shown.
                        myresponce.getString("Message");

                        // "TXN" means success. The form R2 is hidden and the result panel is
                        // filled with the entered details and ₹-prefixed amounts from the intent
                        // extras.
                        if (statuscode.equals("TXN")) {
                            sucess.setVisibility(View.VISIBLE);
                            R2.setVisibility(View.GONE);
                            beniname2.setText(Beneficiaryname);
                            acno2.setText(AccountNo);
                            ifsc2.setText(Ifsc);
                            wallet2.setText("\u20B9" + amount);
                            mode2.setText(dropDownItem);
                            charges2.setText("\u20B9" + resSurcharge);
                            actualamountcredit2.setText("\u20B9" + finalAmount);
                            pDialog.dismiss();
                        } else {
                            // A failure reuses the same panel. It swaps in the failure image and
                            // shows the reply's Data text, which optString returns as "" when that
                            // key is missing.
                            String Reason = myresponce.optString("Data");
                            Reasontext.setText(Reason);
                            Reasontext.setVisibility(View.VISIBLE);
                            sucess.setVisibility(View.VISIBLE);
                            R2.setVisibility(View.GONE);
                            sucesstick.setImageResource(R.drawable.transferfailedimage);
                            pDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error only the dialog is dismissed, and the form stays
                    // as it was.
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(jsonObjReq);
            // Sets a 60-second timeout with Volley's default retry count and backoff multiplier.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    /**
     * Posts a fixed mobile value and its "Getbank" checksum. On a TXN reply it appends each bank's
     * name and id to the shared lists and builds the search dialog. A non-TXN reply, a parse
     * failure or a network error leaves spinnerDialog3 null.
     */
    private void getbank () {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap();
        params.put("Mobile", "9000000001");
        params.put("checksum", MyUtils.encryption("Getbank", "9000000001", "NA"));
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.payments.example/api/Getbank",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject myresponce = new JSONObject(String.valueOf(response));
                    String Statuscode = myresponce.getString("Statuscode");
                    // Any other status code is only logged, and no dialog is created.
                    if (Statuscode.equals("TXN")) {


                        JSONArray jsonArray = myresponce.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Bankname = object.getString("BankName");
                            String id = object.getString("Id");


                            banknamelist.add(Bankname);
                            bankidlist.add(id);


                            BankId sp = new BankId();
                            sp.setName(Bankname);
                            sp.setId(id);
                            bankListNameId.add(sp);

                            // The dialog is reassigned on every loop pass, so after the loop
                            // spinnerDialog3 is the one built on the final pass. An empty Data
                            // array leaves it null.
                            spinnerDialog3 = new SpinnerDialog(Transfertootherbank.this, banknamelist, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog3.setCancellable(true);
                            spinnerDialog3.setShowKeyboard(false);
                            spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    bank.setText(item);
                                    banknameselected = item;
                                    // position indexes bankListNameId, which was filled in the
                                    // same order as banknamelist, the list the dialog shows.
                                    slectedbankid=bankListNameId.get(position).getId();

                                    // Sets the bank id a second time once a fresh list arrives,
                                    // this time by matching the name.
                                    getbankid(item);

                                }
                            });


                        }
                    } else {
                        Log.e("Hello", myresponce.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };

        queue.add(jsonObjReq);

    }

    /**
     * Re-fetches the bank list and sets slectedbankid to the id of the entry whose BankName equals
     * item exactly. With duplicate names the last match wins. With no match, or a failed request,
     * the id taken from the dialog position remains.
     */
    private void getbankid (final String item){
        // The bank field was just set to item by the dialog handler, so this reads the same name
        // back.
        banknameselected =bank.getText().toString();
        // The queue is built once and then shared by every later pick; onDestroy stops it.
        if (bankIdQueue == null) {
            bankIdQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = bankIdQueue;
        Map<String, String> params = new HashMap();
        params.put("Mobile","9000000001");
        params.put("checksum",MyUtils.encryption("Getbank","9000000001","NA"));
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.payments.example/api/Getbank",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject myresponce = new JSONObject(String.valueOf(response));
                    String Statuscode = myresponce.getString("Statuscode");
                    // A non-TXN reply is ignored here, and the earlier id stays in place.
                    if (Statuscode.equals("TXN")) {


                        JSONArray jsonArray = myresponce.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Bankname = object.getString("BankName");
                            String id = object.getString("Id");

                            if (item.equals(Bankname)) {
                                slectedbankid = id;
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        queue.add(jsonObjReq);

    }
    /**
     * Stops the dispatcher threads of the queue that getbankid created, if one was ever made.
     */
    @Override
    protected void onDestroy() {
        if (bankIdQueue != null) {
            bankIdQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes this screen before TransferConfirmation is started again with
     * the original extras. It is marked "direct_transfer" and carries no beneficiary fields.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i= new Intent(this, TransferConfirmation.class);
        i.putExtra("enteramount", amount);
        i.putExtra("dropDownItem", dropDownItem);
        i.putExtra("finalAmount", "" + finalAmount);
        i.putExtra("from", "direct_transfer");
        i.putExtra("resSurcharge", resSurcharge);
        // Concatenating with "" sends the text "null" if idd was absent.
        i.putExtra("idd", "" + idd);
        i.putExtra("opid", opid);

        startActivity(i);
    }
}
