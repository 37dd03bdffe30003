/*
 * Captures a hand-drawn signature, renders its container to a bitmap, writes it as a JPEG to
 * external storage and sends it to the server in two steps. The done button drives the chain:
 * getScreenBitmap builds the bitmap, and savetoGallery writes and indexes the file, then calls
 * serverUpload. serverUpload's multipart response supplies the stored path, which uploadESign
 * registers together with the user id, a derived token and a checksum. The "editprofile" extra
 * chooses between first previewing the stored signature (value "showsign") and drawing at once,
 * and also picks the return screen. uploadPath links the two uploads, so uploadESign must only run
 * after a successful file upload.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class Esign extends Activity {
    Button donebutton;
    Button upload_sign;
    Button clearButton;
    GestureOverlayView gestureView;
    String path;
    LinearLayout imageLY;
    /**
     * Set in onGestureStarted: true when a stroke begins with any action other than ACTION_MOVE,
     * false otherwise.
     */
    public boolean gestureTouch = false;

    /**
     * Server-side path of the uploaded image; serverUpload clears it on every response and sets it
     * only on a "TXN" status, just before calling uploadESign.
     */
    String uploadPath;
    String userId,finalToken;
    private Bitmap screenShotBitmap;
    LinearLayout signScreenShot;
    /**
     * Compared case-insensitively with "showsign" in onCreate, the back handlers, the done button
     * and the final success handler to select preview mode and the return screen.
     */
    String editSignCheck;
    String signImageLink;
    TextView mallname;
    ImageView back,showPrevSign;
    LinearLayout esign;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esign);
        editSignCheck=getIntent().getStringExtra("editprofile");
        signImageLink=getIntent().getStringExtra("signimage");


          donebutton=(Button)findViewById(R.id.finished);
         imageLY=(LinearLayout)findViewById(R.id.imageLY);

        signScreenShot=(LinearLayout)findViewById(R.id.signScreenShot) ;
        upload_sign=(Button)findViewById(R.id.upload_sign);
        clearButton=(Button)findViewById(R.id.erase);
        esign=(LinearLayout)findViewById(R.id.esign);
        showPrevSign=(ImageView)findViewById(R.id.showPrevSign);

        gestureView=(GestureOverlayView)findViewById(R.id.signaturePad);
        mallname=(TextView)findViewById(R.id.mallname);
        back=(ImageView)findViewById(R.id.backtHeader);
        // All setup runs in one try block, so an exception at any step, such as a null extra
        // reaching equalsIgnoreCase, skips every listener registered after it.
        try {
            // Preview mode shows the stored signature and hides the pad and erase button; the
            // other mode shows the pad directly.
            if (editSignCheck.equalsIgnoreCase("showsign")) {

                imageLY.setVisibility(View.VISIBLE);
                upload_sign.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                signScreenShot.setVisibility(View.GONE);

                // The extra is appended to a fixed base address, so signImageLink is expected to
                // be a path relative to that host.
                Picasso.with(Esign.this)
                        .load("https://api.business-mall.example/" + signImageLink)
                        .into(showPrevSign);

            } else {
                imageLY.setVisibility(View.GONE);
                upload_sign.setVisibility(View.GONE);
                signScreenShot.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            }


            // Despite its id, this button uploads nothing: it only swaps the preview for the
            // drawing pad, which is what enables the done button.
            upload_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageLY.setVisibility(View.GONE);
                    upload_sign.setVisibility(View.GONE);
                    signScreenShot.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                }
            });


            // Mirrors onBackPressed, so both exits lead to the same screen and apply the same
            // preference change.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editSignCheck.equalsIgnoreCase("showsign")) {
                        Intent intent = new Intent(Esign.this, profileupdate1.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Leaving without signing outside preview mode records Kycstatus as
                        // "false" before opening the main drawer.
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Esign.this);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("Kycstatus", "false");
                        editor.apply();
                        Intent intent = new Intent(Esign.this, maindrawer.class);
                        startActivity(intent);
                        finish();
                    }
                }

            });

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            userId = pref.getString("username", null);
            String token = new SharedPrefHelper(this).getString("token",null);
            // Token derived from the stored user name and token; uploadESign recomputes its own
            // local copy rather than using this field.
            finalToken = MyUtils.token(userId, token);
            String mall_name = pref.getString("usermallname", null);
            // A missing preference concatenates as the text "null", giving "null Business Mall".
            mallname.setText(mall_name + " Business Mall");




            // Enables caching on the pad as well, alongside the drawing cache getScreenBitmap
            // builds on its container.
            gestureView.setDrawingCacheEnabled(true);
            gestureView.setAlwaysDrawnWithCacheEnabled(true);
            gestureView.setHapticFeedbackEnabled(false);
            gestureView.cancelLongPress();
            gestureView.cancelClearAnimation();


            gestureView.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
                @Override
                public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
                    // A stroke normally starts with ACTION_DOWN, so gestureTouch becomes true for
                    // an ordinary touch.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        gestureTouch = false;
                    } else {
                        gestureTouch = true;
                    }
                }

                @Override
                public void onGesture(GestureOverlayView overlay, MotionEvent event) {
                }

                @Override
                public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
                }

                @Override
                public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
                }
            });


            donebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the preview layout is hidden, so in preview mode the user
                    // must press upload_sign first; both branches then capture and save the same
                    // way.
                    if (imageLY.getVisibility() != View.VISIBLE) {
                        if (editSignCheck.equalsIgnoreCase("showsign")) {
                            screenShotBitmap = getScreenBitmap();
                            savetoGallery(screenShotBitmap);



                        } else {
                            screenShotBitmap = getScreenBitmap();
                            savetoGallery(screenShotBitmap);


                        }
                    }

                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gestureView.invalidate();
                    // clear(true) is the animated clear; the two calls that follow stop any
                    // running view or fade animation on the pad.
                    gestureView.clear(true);

                    gestureView.clearAnimation();
                    gestureView.cancelClearAnimation();
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void uploadESign(){
        // Creates a new queue for each call; both listeners stop it once the single request
        // finishes.
        final RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        String token=new SharedPrefHelper(this).getString("token",null);
         String finalToken = MyUtils.token(userId, token);

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        // Relies on serverUpload having set uploadPath from a successful file upload before this
        // method runs.
        params.put("Esign", uploadPath);
        // Checksum built by MyUtils.encryption from the action name, the uploaded path and the
        // user id, and sent next to them.
        final String checkSum=MyUtils.encryption("Update_E_Sign",uploadPath,userId);
        params.put("checksum",checkSum);

        JSONObject jsonObj = new JSONObject(params);


        String URL="https://api.business-mall.example/api/Update_E_Sign";
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mRequestQueue.stop();
                try {
                    // Re-parses the response through its string form before reading fields, so a
                    // missing key throws and lands in the catch below.
                    JSONObject res = new JSONObject(String.valueOf(response));
                    // Exact, case-sensitive match here, unlike the equalsIgnoreCase check on the
                    // file-upload status.
                    if (res.getString("Statuscode").equals("TXN") ) {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Esign.this);
                        SharedPreferences.Editor editor = pref.edit();
                        // commit writes synchronously, so the flag is stored before the activity
                        // finishes and the next screen opens.
                        editor.putString("Esign","True");
                        editor.commit();

                        if (editSignCheck.equalsIgnoreCase("showsign")) {
                            Toast.makeText(Esign.this, "Update Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Esign.this, profileupdate1.class);
                            startActivity(intent);
                            finish();

                        } else {
                            Toast.makeText(Esign.this, "Update Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Esign.this, maindrawer.class);
                            startActivity(intent);
                            finish();
                           }




                    } else {
                        // On any other status the user stays here and sees the server's Message
                        // field.
                        Toast.makeText(Esign.this, "er3 "+res.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(Esign.this, "ex3 "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                // Network or HTTP errors only show a toast; the saved file and uploadPath are left
                // as they are.
                Toast.makeText(Esign.this, "er4 "+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }){

        };
        mRequestQueue.add(request_json);
    }

    public  Bitmap getScreenBitmap() {
        // Forces the container visible so it can be rendered even if a visibility switch just
        // happened.
        signScreenShot.setVisibility(View.VISIBLE);
        View view = findViewById(R.id.signScreenShot);

        view.setDrawingCacheEnabled(true);

        LinearLayout ll_layout = (LinearLayout) findViewById(R.id.signScreenShot);
        // Sizes the capture from the first child, e.g. a 600 by 300 pad gives a 600 by 300 bitmap;
        // a child not yet laid out reports 0 and makes bitmap creation fail.
        int height = ll_layout.getChildAt(0).getHeight();
        view.layout(0, 0, ll_layout.getChildAt(0).getWidth(), height);

        view.buildDrawingCache(true);
        // The copy is taken before the cache is disabled, since disabling it discards the cached
        // drawing.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }

    private void savetoGallery(Bitmap bitmap) {
        // Files go to a BizMall folder at the root of external storage, created on first use.
        String dirPath = Environment.getExternalStorageDirectory().getPath()+"/BizMall/";
        File myDir=new File(dirPath);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // The millisecond timestamp makes each save a new file, so the delete below only matters
        // on a name collision.
        String fName = "Signature" + System.currentTimeMillis() + ".jpg";
        File file = new File (myDir, fName);
        if (file.exists ()) file.delete ();
        boolean written = false;
        try {
            file.createNewFile();
            // Only a toast; a null bitmap then fails at compress, is caught below with written
            // still false, and returns before uploading.
            if (bitmap == null) {
                Toast.makeText(this, "unable to get sign image", Toast.LENGTH_SHORT).show();

            }
            // JPEG at quality 90; the finally block closes the stream even when compress reports
            // failure and the method returns early.
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Compress the bitmap and save in jpg format
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    Log.e("Log", "error while saving bitmap " + dirPath + fName);
                    Toast.makeText(this, "error while saving bitmap-> " + dirPath + fName,Toast.LENGTH_LONG).show();
                    return;
                }
                out.flush();
            } finally {
                out.close();
            }
            // Set only after the stream has closed, so it marks a complete file on disk.
            written = true;

            // Adds a copy of the saved file to the system image collection, titled and described
            // with the file name.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());


        }catch (Exception e){
           e.printStackTrace();
            Toast.makeText(Esign.this, "esign-> "+e.getMessage(), Toast.LENGTH_LONG).show();
            // Only a failed write stops here; a failed gallery entry still uploads the file.
            if (!written) return;
        }
        Log.e("jjh",String.valueOf(file));
        // The scan runs asynchronously and only logs its result; the upload below does not wait
        // for it.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // Reached only when the file was written, so the upload is not attempted when writing
        // failed.
        serverUpload(file);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then the matching screen is started as
        // in the back button handler.
        super.onBackPressed();
        if (editSignCheck.equalsIgnoreCase("showsign")) {
            Intent intent = new Intent(Esign.this, profileupdate1.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Esign.this);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("Kycstatus", "false");
            editor.apply();
            Intent intent = new Intent(Esign.this, maindrawer.class);
            startActivity(intent);
            finish();
        }
    }


   public void serverUpload(File myfile) {
        try {
            // The non-cancelable dialog blocks input until one of the two callbacks dismisses it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setTitle("Being Process");
            dialog.setMessage("Please wait, while processing....");
            dialog.show();

            // The form field is "myFile" and the sent file name is a yyyyMMddHHmmss timestamp
            // followed by the local name, e.g. the timestamp plus "Signature…jpg".
            String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), myfile);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("myFile", date + myfile.getName(), requestBody);
            Call<UploadFile> call = RetrofitClient
                    .getInstance().getApi().uploadfile(fileToUpload);

            call.enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, retrofit2.Response<UploadFile> response) {
                    dialog.dismiss();
                    try {
                        // Cleared first so a non-"TXN" response cannot leave a path from an
                        // earlier upload behind.
                        uploadPath = null;
                        // A response with no body throws here and is reported by the catch as
                        // "ex1".
                        String statuscode = response.body().getStatuscode();
                        if (statuscode.equalsIgnoreCase("TXN")) {
                            uploadPath = response.body().getData();
                            uploadESign();

                        } else if (statuscode.equalsIgnoreCase("ERR")) {
                            Toast.makeText(Esign.this, "Didn't upload file", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Esign.this, "Something went to wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Esign.this, "ex1 "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    // Transport failures dismiss the dialog and show the error; nothing is
                    // retried.
                    dialog.dismiss();
                    String errorMessage = t.getMessage().toString();
                    Toast.makeText(Esign.this, "err " + errorMessage, Toast.LENGTH_SHORT).show();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Esign.this, "ex2 "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
