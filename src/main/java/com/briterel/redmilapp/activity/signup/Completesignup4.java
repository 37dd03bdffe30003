/*
 * Lets a signed-up user upload identity and bank documents (Aadhaar front and back, PAN card,
 * passbook or cheque, and a GST certificate when GST was selected), checks most of them against
 * the stored ID numbers, and submits the resulting paths and statuses. On start it reads the saved
 * ID numbers, wires the gallery and camera buttons, and loads the existing profile so earlier
 * uploads and their statuses show. Each button stores the document slot in rcType and opens the
 * file picker. onActivityResult then uploads the chosen file through serverUpload and stores the
 * returned server path. For every slot except the Aadhaar back it also sends that path to
 * checkDocs, whose reply marks the slot Verified or opens a retry dialog. submit posts all paths
 * and statuses, then on success saves a KYC flag and opens the main screen; the Volley requests
 * share one lazily built queue that is stopped in onDestroy, while the file itself goes through a
 * Retrofit client.
 */
package com.briterel.redmilapp.activity.signup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Completesignup4 extends AppCompatActivity {

    /**
     * Ties the request made in requestPermission to the callback in onRequestPermissionsResult;
     * results arriving with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code 1 marks a gallery-style pick, told apart in onActivityResult from
     * CAMERA_REQUEST (1888); both branches then run the same upload and slot dispatch.
     */
    private int PICK_IMAGE_REQUEST = 1;

    Button aadhar_upload_front, aadhar_upload_back;
    /**
     * Badges beside each slot: the cheked1 pair for Aadhaar, checked2 for PAN, checked3 for GST,
     * cheked_passbook for the passbook; a result sets a tick or warning background and makes them
     * visible.
     */
    ImageView cheked1_back_aadhar, cheked1_front_aadhar, checked2, checked3, cheked_passbook;
    TextView adhattxt_front, adhattxt_back, pantxt, banktxt, gstintxt, pancardtxt, adharfront,adharback;
    /**
     * The five server paths stay null until an upload succeeds or getprofile fills them, and
     * submit treats null as not uploaded; the ID numbers come from default shared preferences in
     * onCreate.
     */
    String userId, finalToken, acno, panno, gstno, adharno, adharpath_front, adharpath_back, panpath, passbookStr, gstcitificatepath, gstMandatoryCheck;
    /**
     * Holds the retry dialog built in checkDocs so its buttons can dismiss it; each failed match
     * replaces it with a new dialog.
     */
    AlertDialog alertDialog;
    LinearLayout gstLayout;
    private File fileUpload;
    private String AadharDoc = "";
    private String AadharDoc_back = "";
    private String PassbookOrChequeDoc = "";
    Button pan_upload, gst_upload, pan_take, gst_take, adhartake_front, adhartake_back, uploadPassbook, takePassbook;
    TextView adharfront_status,adharback_status,pancard_status,gstcertificate_status,passbook_status;
    private String AadharDocStatus;
    private String AadharBackDocStatus;
    private String PanDocStatus;
    private String PassbookOrChequeDocStatus;
    private   String PanDoc;
    private  String GstCertificate;
    private String Gstatus;



    /**
     * Per-slot statuses that submit sends and tests for the KYC flag. They start as Pending
     * Verification, turn Verified through checkDocs, the Aadhaar back upload or the profile reply,
     * and getprofile overwrites them with whatever status string the server holds.
     */
    String aadhar_front_status="Pending Verification",aadhar_back_status="Pending Verification",passbookstatus="Pending Verification",panstatus="Pending Verification",gstinstatus="Pending Verification";



    /**
     * Callback for serverUpload: onSuccess receives the server path from the upload reply,
     * onFailure a wrapped error for a non-success status, an empty body, a parse error or a
     * network failure.
     */
    public interface OnResponse {
        void onSuccess(String url);

        void onFailure(Exception e);
    }
    /**
     * The five document slots; rcType carries one of them from opening the picker until the upload
     * reply, so the result is filed under the right slot.
     */
    private enum  RcType{
        adaar_front,
        adaar_back,
        pancard,
        passbook,
        gstcirtificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_completesignup4);

        cheked_passbook=findViewById(R.id.cheked_passbook);
        uploadPassbook=findViewById(R.id.uploadPassbook);
        takePassbook=findViewById(R.id.takePassbook);
        adhattxt_back=findViewById(R.id.adhattxt_back);
        adhattxt_front=findViewById(R.id.adhattxt_front);
        adharfront=findViewById(R.id.adharfront);
        adharback=findViewById(R.id.adharback);
        pantxt=findViewById(R.id.pantxt);
        banktxt=findViewById(R.id.banktxt);
        gstintxt=findViewById(R.id.gstintxt);
        pancardtxt=findViewById(R.id.pancardtxt);
        pan_upload=findViewById(R.id.pan_upload);
        pan_take=findViewById(R.id.pan_take);
        gst_upload=findViewById(R.id.gst_upload);
        gst_take=findViewById(R.id.gst_take);
        panlinear=findViewById(R.id.panlinear);
        gstcertificate_status=findViewById(R.id.gstcertificate_status);
        passbook_status=findViewById(R.id.passbook_status);
        pancard_status=findViewById(R.id.pancard_status);
        adharback_status=findViewById(R.id.adharback_status);
        adharfront_status=findViewById(R.id.adharfront_status);
        ll3=findViewById(R.id.ll3);
        ll2=findViewById(R.id.ll2);

        aadhar_upload_front = findViewById(R.id.aadhar_upload_front);
        aadhar_upload_back = findViewById(R.id.aadhar_upload_back);
        adhartake_front = findViewById(R.id.adhartake_front);
        adhartake_back = findViewById(R.id.adhartake_back);
        cheked1_front_aadhar = findViewById(R.id.cheked1_front_aadhar);
        cheked1_back_aadhar = findViewById(R.id.cheked1_back_aadhar);
        checked2 = findViewById(R.id.cheked2);
        checked3 = findViewById(R.id.cheked3);
        gstLayout=findViewById(R.id.gstLayout);

        try {
            // selectgst decides both whether the GST slot is shown and, in submit, whether the GST
            // status counts toward the KYC flag.
            gstMandatoryCheck=getIntent().getStringExtra("selectgst");
            SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(Completesignup4.this);

            // The user id feeds the token, checksum and user fields of every request here; the
            // four ID numbers are later passed to checkDocs as the strings the document text must
            // match.
            userId = pref2.getString("username", null);
            adharno = pref2.getString("u_adhar", null);
            panno =pref2.getString("u_pan",null);
            acno = pref2.getString("AccountNo", null);
            gstno =pref2.getString("GstId",null);
            // With no stored value the label shows the word null, since string concatenation turns
            // a null reference into that text.
            gstintxt.setText("GSTIN: "+gstno);
            banktxt.setText("A/C No.: "+acno);
            pancardtxt.setText("ID No.: "+panno);
            adhattxt_front.setText("ID No.: "+adharno);
            adhattxt_back.setText("ID No.: "+adharno);

            SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(this);
            String whichToken=sharedPrefHelper.getString("token",null);
            // The combined token is kept in a field; checkDocs recomputes it, while submit and
            // getprofile each build a local copy at send time.
            finalToken = MyUtils.token(userId,whichToken);
            // Permissions are asked for up front so the picker's camera tile can be used; the
            // camera result branch checks them again before uploading.
            if (!checkPermission()) {
                requestPermission();
            }

            aadhar_upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImage(RcType.adaar_front);
                }
            });

            adhartake_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Takephoto(RcType.adaar_front);
                }
            });

            aadhar_upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back side is gated only on the front path being set; the path is stored
                    // even when the front later fails the match, and a path loaded by getprofile
                    // also opens this gate.
                    if (adharpath_front == null) {
                        Toast.makeText(Completesignup4.this, "Please upload Aadhar Front Image", Toast.LENGTH_SHORT).show();
                    } else {
                        chooseImage(RcType.adaar_back);
                    }
                }
            });

            adhartake_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adharpath_front == null) {
                        Toast.makeText(Completesignup4.this, "Please upload Aadhar Front Image", Toast.LENGTH_SHORT).show();
                    } else {
                        Takephoto(RcType.adaar_back);
                    }
                }
            });


            uploadPassbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImage(RcType.passbook);
                }
            });

            takePassbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Takephoto(RcType.passbook);
                }
            });

            // GST section is only shown when GST was selected
            if(!gstMandatoryCheck.equalsIgnoreCase("gst_yes")){
                gstLayout.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // Any failure in the setup above, such as equalsIgnoreCase throwing on a missing
            // selectgst extra, is only logged; steps after the failing one are skipped, so with a
            // missing extra the GST section stays visible.
            e.printStackTrace();
        }

        // Runs outside the try so saved documents load even when setup fails; its reply overwrites
        // the path and status fields.
        getprofile();
    }

    /**
     * Bound from the layout's onClick attribute, which needs a public method taking a View; the
     * PAN and GST buttons use these four methods instead of listeners set in onCreate.
     */
    public void Pan_upload(View view) {

        chooseImage(RcType.pancard);

    }


    public void uploadgstcetificate(View view) {
        chooseImage(RcType.gstcirtificate);
    }

    public void pantakephoto(View view) {
        Takephoto(RcType.pancard);
    }

    public void uploadgstcetificatetakphoto(View view) {
        Takephoto(RcType.gstcirtificate);
    }
    /**
     * Request code for the camera-style picker; onActivityResult rechecks permissions on this path
     * only.
     */
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Opens the picker limited to images, without folder view, GIFs or video, with the camera tile
     * on, while chooseImage also allows video, GIFs and folders. Both first give the picker a
     * fresh empty photoPaths list so no earlier selection is preselected or carried over.
     */
    public void Takephoto(RcType type) {
        rcType=type;
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(false)
                .showFolderView(false)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, CAMERA_REQUEST);
    }
    /**
     * Slot chosen last. The upload callbacks read it only when the reply arrives, so a result is
     * filed under whichever slot was opened most recently.
     */
    private RcType rcType;
    public void chooseImage(RcType type) {
        rcType=type;
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, PICK_IMAGE_REQUEST);
    }
    /**
     * Returns true when the camera is granted and, below API 33, either storage permission is
     * granted too; e.g. on API 30 with camera and only read storage granted it returns true, with
     * storage but no camera false.
     */
    private boolean checkPermission() {
        // From Android 13 the storage permissions are never granted, so only the camera counts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for camera and both storage permissions in one prompt; the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Collects the picker's selection; only the first entry is ever uploaded.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged, including cancelled ones, which match neither branch below and
        // so do nothing.
        Log.d("resultcode",String.valueOf(resultCode) + " " + data+" "+requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                try {
                    // The picker returns paths under SELECTED_PHOTOS; a null Intent or missing
                    // extra throws here and the catch only logs, so nothing is uploaded.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    String path = photoPaths.get(0);
                    serverUpload(new File(path), this, new OnResponse() {
                        @Override
                        public void onSuccess(String url) {
                            // The Aadhaar front, passbook, PAN and GST slots are matched through
                            // checkDocs against their stored ID number, and the path is saved
                            // right after the check is queued, whatever its outcome. The Aadhaar
                            // back skips matching: it is marked Verified at once and its buttons
                            // are disabled.
                            if (rcType == RcType.adaar_front){
                                // MatchType "a" is sent only for the Aadhaar front; the other
                                // matched slots send an empty string.
                                checkDocs(url, adharno, "a",rcType );
                                adharpath_front = url;
                                System.out.println(adharpath_front);
                            } else if (rcType == RcType.adaar_back){
                                adharpath_back = url;
                                cheked1_back_aadhar.setBackgroundResource(R.drawable.checked);
                                cheked1_back_aadhar.setVisibility(View.VISIBLE);
                                // Making both back buttons unclickable blocks further uploads into
                                // this slot for the rest of this screen's life.
                                aadhar_upload_back.setClickable(false);
                                adhartake_back.setClickable(false);

                                aadhar_back_status="Verified";
                                adharback_status.setText(aadhar_back_status);
                                adharback_status.setTextColor(getResources().getColor(R.color.greenIcon));
                            } else if (rcType == RcType.passbook){
                                checkDocs(url, acno, "",rcType );
                                passbookStr = url;
                            } else if (rcType == RcType.pancard){
                                checkDocs(url, panno, "",rcType );
                                panpath = url;
                            } else if (rcType == RcType.gstcirtificate){
                                checkDocs(url, gstno, "",rcType );
                                gstcitificatepath = url;
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Failures are only logged here; serverUpload has already shown a
                            // toast for error statuses and empty replies.
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                // A camera result is uploaded only if permissions still hold; otherwise they are
                // requested again and this selection is dropped.
                if (checkPermission()) {
                    try {
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        String path = photoPaths.get(0);
                        serverUpload(new File(path), this, new OnResponse() {
                            @Override
                            public void onSuccess(String url) {
                                // Same slot dispatch as the gallery branch, so both ways of
                                // picking lead to identical checks and state.
                                if (rcType == RcType.adaar_front){
                                    checkDocs(url, adharno, "a",rcType );
                                    adharpath_front = url;
                                } else if (rcType == RcType.adaar_back){
                                    adharpath_back = url;
                                    cheked1_back_aadhar.setBackgroundResource(R.drawable.checked);
                                    cheked1_back_aadhar.setVisibility(View.VISIBLE);
                                    aadhar_upload_back.setClickable(false);
                                    adhartake_back.setClickable(false);

                                    aadhar_back_status="Verified";
                                    adharback_status.setText(aadhar_back_status);
                                    adharback_status.setTextColor(getResources().getColor(R.color.greenIcon));
                                } else if (rcType == RcType.passbook){
                                    checkDocs(url, acno, "",rcType );
                                    passbookStr = url;
                                } else if (rcType == RcType.pancard){
                                    checkDocs(url, panno, "",rcType );
                                    panpath = url;
                                } else if (rcType == RcType.gstcirtificate){
                                    checkDocs(url, gstno, "",rcType );
                                    gstcitificatepath = url;
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                            }
                        });
                        Log.d("TAGGGG", String.valueOf(fileUpload));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    requestPermission();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so the last upload's path and status code outlive the activity that made the call;
     * each reply first resets the path to null before reading the new one.
     */
    public static String globalDocumentPath;
    static String Code;

    /**
     * Compresses the file, posts it as one multipart part, and reports through the listener from
     * Retrofit's enqueue callback, which on Android runs on the main thread. The uploadPath
     * arguments are only printed.
     */
    public static void serverUpload(File myfile, final Context context, final OnResponse listener, String... uploadPath) {
        for (String s: uploadPath
             ) {
            System.out.println("FINAL" +s);
        }
        try {
            // Re-encodes the file as PNG at quality 50; if that throws, the catch logs it and the
            // original file is uploaded unchanged.
            myfile = new Compressor.Builder(context)
                    .setQuality(50)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .build()
                    .compressToFile(myfile);
        } catch (Throwable th) {
            Log.e("COMPRESS", "Error compressing file." + th.toString());
            th.printStackTrace();
        }
        try {
            // The non-cancelable dialog blocks input until one of the callbacks dismisses it;
            // showing it needs an Activity context.
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setTitle("Being Process");
            pd.setMessage("Please wait, while processing....");
            pd.show();

            // The yyyyMMddHHmmss stamp is prefixed to the file name, giving a 14-digit prefix, so
            // uploads of the same file a second or more apart carry different names.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            okhttp3.RequestBody requestFile = null;

            // A path containing .pdf anywhere is sent as application/pdf; everything else goes as
            // a generic image type.
            if (myfile.toString().contains(".pdf")) {
                requestFile = RequestBody.create(MediaType.parse("application/pdf"), myfile);
            } else {
                requestFile = RequestBody.create(MediaType.parse("image/*"), myfile);
            }

            // The part is sent under the form field myFile with the stamped name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("myFile", timeStamp + myfile.getName(), requestFile);

            Call<UploadFile> call = RetrofitClient.getInstance().getApi().uploadfile(body);
            call.enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    // Dismissing before parsing closes the dialog on every reply, including the
                    // ones whose parsing throws below.
                    pd.dismiss();
                    try {
                        if (response.body() != null) {
                            globalDocumentPath = null;
                            String statuscode = response.body().getStatuscode();
                            System.out.println("FINALSTATUS " +statuscode);
                            Code = statuscode;
                            // TXN is the only status that yields a path; ERR shows the server
                            // message and any other status a generic toast, and both report
                            // failure to the listener.
                            if (statuscode.equalsIgnoreCase("TXN")) {
                                response.body().getMessage();
                                globalDocumentPath = response.body().getData();
                                listener.onSuccess(globalDocumentPath);

                            } else if (statuscode.equalsIgnoreCase("ERR")) {
                                System.out.println("FINALSTATUS " +statuscode);
                                Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                listener.onFailure(new Exception(response.body().getMessage()));
                            } else {
                                Toast.makeText(context, "Something went to wrong", Toast.LENGTH_SHORT).show();
                                listener.onFailure(new Exception(response.body().getMessage()));

                            }
                        } else {
                            Toast.makeText(context, "Something went to wrong", Toast.LENGTH_SHORT).show();
                            listener.onFailure(new Exception("Empty response"));
                        }
                    } catch (Exception e) {
                        // Reached when reading the body throws, e.g. a null status code failing
                        // equalsIgnoreCase; the error is passed to the listener.
                        pd.dismiss();
                        System.out.println("FINALSTATUS " +e.getMessage());
                        e.printStackTrace();
                        listener.onFailure(e);

                    }
                }

                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    // Network errors and unreadable replies end here; the listener gets an
                    // Exception carrying only the message text.
                    pd.dismiss();
                    String.valueOf(t.getMessage());
                    System.out.println("FINALSTATUS " +t.getMessage());

                    listener.onFailure(new Exception(t.getMessage()));
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or queuing the request are logged here only; the
            // listener hears nothing from this path.
            e.printStackTrace();
            System.out.println("FINALSTATUS " +e.getMessage());

        }
    }


    /**
     * Bound from the layout. At least one of the five paths must be set; otherwise only a toast
     * appears and nothing is sent.
     */
    public void submit(View view) {
        try {
            // All five must be null to block; e.g. a PAN path alone is enough, and the other four
            // then go as Not Uploaded.
            if (adharpath_front == null && adharpath_back == null && panpath == null && passbookStr == null && gstcitificatepath == null) {
                Toast.makeText(Completesignup4.this, "Please upload Atleast one Document ", Toast.LENGTH_SHORT).show();
            } else {

                pDialog = new ProgressDialog(Completesignup4.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(Completesignup4.this);

                // GstId and GStatus are read from preferences here, while the GstStatus field
                // below comes from this screen's checks or the profile reply.
                String gsId = pref2.getString("GstId", null);
                String gsStatus = pref2.getString("Gstatus", null);

                System.out.println("MYGSTSTATUS"+gsStatus);

                RequestQueue requestQueue = getRequestQueue();
                final Map<String, String> params = new HashMap<>();
                SharedPrefHelper sharedPrefHelpe=new SharedPrefHelper(this);
                String whichToken= sharedPrefHelpe.getString("token",null);
                // The token is rebuilt from the stored value at send time rather than taken from
                // the field set in onCreate.
                String finalToken = MyUtils.token(userId,whichToken);
                params.put("AadharCopy", adharpath_front);
                params.put("AadharBackCopy", adharpath_back);
                params.put("PassbookOrChequeDoc", passbookStr);
                params.put("PanCopy", panpath);
                params.put("GstCopy", gstcitificatepath);
                params.put("Userid", userId);
                params.put("Token", finalToken);
                params.put("GstId", gsId);
                params.put("GStatus", gsStatus);

                // Each status is Not Uploaded when its path is null, otherwise the slot's current
                // status, which stays Pending Verification unless a check or the profile changed
                // it; a path loaded by getprofile is non-null, so it counts as uploaded.
                if(adharpath_front==null){
                    params.put("AadharDocStatus", "Not Uploaded");

                }

                else{
                    params.put("AadharDocStatus", aadhar_front_status);


                }

                if(adharpath_back==null){
                    params.put("AadharBackDocStatus", "Not Uploaded");

                }
                else{
                    params.put("AadharBackDocStatus", aadhar_back_status);

                }


                if(panpath==null){
                    params.put("PanDocStatus", "Not Uploaded");

                }
                else{
                    params.put("PanDocStatus", panstatus);


                }

                if(passbookStr==null){
                    params.put("PassbookOrChequeDocStatus", "Not Uploaded");

                }
                else{
                    params.put("PassbookOrChequeDocStatus",passbookstatus );

                }

                if(gstcitificatepath==null){
                    params.put("GstStatus", "Not Uploaded");

                }

                else{
                    params.put("GstStatus", gstinstatus);

                }




                // The checksum is derived from the action name and user id through
                // MyUtils.encryption and sent under the key named by ContentValue.checksum.
                params.put(ContentValue.checksum, MyUtils.encryption("UpdateKYCDocs", "", userId));
                JSONObject jsonObject_adhar = new JSONObject(params);

                // the session token is left out of the log
                JSONObject loggedRequest = new JSONObject(params);
                loggedRequest.remove("Token");
                Log.e("request_upload_KYC_doc", String.valueOf(loggedRequest));
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.kyc-portal.example/api/UpdateKYCDocs", jsonObject_adhar, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {Log.e("response_upload_KYC_doc", String.valueOf(response));
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));

                            String Statuscode = jsonObject.getString("Statuscode");

                            // Only TXN moves on; any other status just closes the dialog and
                            // leaves the user on this screen to try again.
                            if (Statuscode.equals("TXN")) {
                                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(Completesignup4.this);
                                SharedPreferences.Editor editor = pref2.edit();

                                // Kycstatus is True only when every required slot's status equals
                                // Verified ignoring case, and with gst_yes the GST status is
                                // required too. E.g. four Verified slots and a Pending GST give
                                // True without GST selected, but False with gst_yes.
                                if(gstMandatoryCheck.equalsIgnoreCase("gst_yes")){
                                    if(aadhar_front_status.equalsIgnoreCase("Verified")&&
                                            aadhar_back_status.equalsIgnoreCase("Verified")&&
                                            panstatus.equalsIgnoreCase("Verified")&&
                                            passbookstatus.equalsIgnoreCase("Verified")&&
                                            gstinstatus.equalsIgnoreCase("Verified")
                                    ){

                                        editor.putString("Kycstatus", "True");
                                        // commit writes synchronously, so the flag is stored
                                        // before the main screen starts and reads it.
                                        editor.commit();

                                    }

                                    else {

                                        editor.putString("Kycstatus", "False");
                                        editor.commit();

                                    }

                                }

                                else{
                                    if(aadhar_front_status.equalsIgnoreCase("Verified")&&
                                            aadhar_back_status.equalsIgnoreCase("Verified")&&
                                            panstatus.equalsIgnoreCase("Verified")&&
                                            passbookstatus.equalsIgnoreCase("Verified")
                                    ){

                                        editor.putString("Kycstatus", "True");
                                        editor.commit();

                                    }

                                    else {

                                        editor.putString("Kycstatus", "False");
                                        editor.commit();

                                    }

                                }


                                pDialog.dismiss();

                                Intent intent = new Intent(Completesignup4.this, maindrawer.class);
                                startActivity(intent);
                                // finish removes this screen from the back stack, so going back
                                // from the main screen does not return here.
                                finish();
                            } else {


                                pDialog.dismiss();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or HTTP errors only close the dialog; the user stays here and
                        // can submit again.
                        pDialog.dismiss();
                    }
                }) {

                };
                requestQueue.add(jsonObjectRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bitmap into the shared image store under the title Title and returns the content
     * URI string the store hands back, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.parse(path);
    }

    /**
     * finishAffinity closes this activity and those below it in the task, so the main screen
     * becomes the root.
     */
    public void skip(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Please skip & upload", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides the toast, and that is the camera, since it is first
        // in the request array.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Completesignup4.this, "Permission Granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(Completesignup4.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                // The rationale dialog appears only while the camera is still denied; its OK
                // button repeats the request and Cancel leaves permissions as they are.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    showMessageOKCancel("You need to allow access permissions",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermission();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Completesignup4.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    LinearLayout panlinear,ll3,ll2;

    /**
     * Asks the server whether the uploaded file's text matches the given ID: filename is the path
     * from serverUpload, match the stored ID number, amatch the match type. A yes reply marks the
     * slot Verified and locks its buttons; anything else marks it Pending Verification with a
     * warning badge and opens a dialog to pick again, retake, or ask for a manual check.
     */
    private void checkDocs(String filename, String match, String amatch, RcType type) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Verifying your Docs...");
        dialog.show();
        dialog.setCancelable(false);
        SharedPrefHelper sharedPrefHelpe=new SharedPrefHelper(this);
        String whichToken= sharedPrefHelpe.getString("token",null);
        // The token field is refreshed here, though the request body below carries only FileName,
        // MatchString and MatchType.
        finalToken = MyUtils.token(userId,whichToken);
        Map<String, String> params = new HashMap<>();
        params.put("FileName", filename);
        params.put("MatchString", match);
        params.put("MatchType", amatch);

        JSONObject jsonObject_adhar = new JSONObject(params);
        System.out.println("CHECK AGENT" + jsonObject_adhar.toString());

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.kyc-portal.example/api/TextFromImage", jsonObject_adhar, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject MyJson) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(MyJson));
                    String statuscode = jsonObject.getString("Statuscode");
                    System.out.println("CHECK DOCS" + MyJson.toString());
                    Log.d("MYRES", MyJson.toString());
                    if (statuscode.equals("TXN")) {
                        String Data = jsonObject.getString("Data");


                        // Data must be yes in any case to pass; the Aadhaar back never reaches
                        // this method, which is why it has no branch in either half.
                        if (Data.equalsIgnoreCase("yes")){
                            if(type == RcType.adaar_front){
                                aadhar_upload_front.setClickable(false);
                                adhartake_front.setClickable(false);
                                cheked1_front_aadhar.setBackgroundResource(R.drawable.checked);
                                cheked1_front_aadhar.setVisibility(View.VISIBLE);
                                aadhar_front_status="Verified";
                                adharfront_status.setText(aadhar_front_status);
                                adharfront_status.setTextColor(getResources().getColor(R.color.greenIcon));


                            }
                            if(type == RcType.pancard){
                                pan_upload.setClickable(false);
                                pan_take.setClickable(false);
                                checked2.setBackgroundResource(R.drawable.checked);
                                checked2.setVisibility(View.VISIBLE);
                                panstatus="Verified";
                                pancard_status.setText(panstatus);
                                pancard_status.setTextColor(getResources().getColor(R.color.greenIcon));

                            }
                            if(type == RcType.passbook){
                                uploadPassbook.setClickable(false);
                                takePassbook.setClickable(false);
                                cheked_passbook.setBackgroundResource(R.drawable.checked);
                                cheked_passbook.setVisibility(View.VISIBLE);
                                passbookstatus="Verified";
                                passbook_status.setText(passbookstatus);
                                passbook_status.setTextColor(getResources().getColor(R.color.greenIcon));

                            }
                            if(type== RcType.gstcirtificate){
                                gst_upload.setClickable(false);
                                gst_take.setClickable(false);
                                checked3.setBackgroundResource(R.drawable.checked);
                                checked3.setVisibility(View.VISIBLE);
                                gstinstatus="Verified";
                                gstcertificate_status.setText(gstinstatus);
                                gstcertificate_status.setTextColor(getResources().getColor(R.color.greenIcon));

                            }

                        }

                        else {

                            String  docType="";

                            if(type == RcType.adaar_front){
                                docType="\"Aadhaar Card Front\"";
                                cheked1_front_aadhar.setBackgroundResource(R.drawable.ic_warning_sign);
                                cheked1_front_aadhar.setVisibility(View.VISIBLE);

                                aadhar_front_status="Pending Verification";
                                adharfront_status.setText(aadhar_front_status);
                                adharfront_status.setTextColor(getResources().getColor(R.color.red));

                            }

                            if(type == RcType.pancard){
                                docType="\"Pan Card\"";
                                checked2.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked2.setVisibility(View.VISIBLE);

                                panstatus="Pending Verification";
                                pancard_status.setText(panstatus);
                                pancard_status.setTextColor(getResources().getColor(R.color.red));

                            }
                            if(type == RcType.passbook){
                                docType="\"Passbook\"";

                                cheked_passbook.setBackgroundResource(R.drawable.ic_warning_sign);
                                cheked_passbook.setVisibility(View.VISIBLE);
                                passbookstatus="Pending Verification";
                                passbook_status.setText(passbookstatus);
                                passbook_status.setTextColor(getResources().getColor(R.color.red));

                            }
                            if(type== RcType.gstcirtificate){
                                docType="\"GST Certificate\"";

                                checked3.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked3.setVisibility(View.VISIBLE);

                                gstinstatus="Pending Verification";
                                gstcertificate_status.setText(gstinstatus);
                                gstcertificate_status.setTextColor(getResources().getColor(R.color.red));

                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(Completesignup4.this);
                            LayoutInflater layoutInflater = getLayoutInflater();
                            View confirm = layoutInflater.inflate(R.layout.confirm_order, null);
                            builder.setView(confirm);
                            RelativeLayout rel_agentTaken = confirm.findViewById(R.id.rel_signup);
                            Button btn_upload_agent = confirm.findViewById(R.id.upload_again);
                            Button btn_manual_check = confirm.findViewById(R.id.manual_check);
                            Button btn_take_photo = confirm.findViewById(R.id.take_pic_again);
                            TextView head = confirm.findViewById(R.id.head);
                            rel_agentTaken.setVisibility(View.VISIBLE);
                            // The message quotes the document name and the ID number the image was
                            // matched against, so the user sees which number must be readable.
                            head.setText("Image uploaded is not verified as valid "+docType+" image.\n\nPls upload clear image of document ID No.: "+match);

                            // Picking again reuses the same slot, so the next file goes through
                            // the same check; alertDialog is read at click time, after it is
                            // assigned below.
                            btn_upload_agent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    chooseImage(type);
                                }
                            });

                            btn_take_photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Takephoto(type);
                                }
                            });

                            // This button only closes the dialog and shows a toast; the slot stays
                            // Pending Verification.
                            btn_manual_check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Toast.makeText(Completesignup4.this, "Your request has been Taken !!!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The dialog is built only after all three listeners are set; being
                            // non-cancelable, it closes only through one of its buttons.
                            alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }
                    } else if (statuscode.equals("ERR")) {
                        Toast.makeText(Completesignup4.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Completesignup4.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed on every status path; the catch and the error listener dismiss it
                    // as well.
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(Completesignup4.this, "catch " + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(Completesignup4.this, "error " + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // Sets a 50-second initial timeout with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Loads the stored documents and statuses and paints each slot's label: Rejected in red,
     * Verified in green with that slot's buttons locked, any other value in blue.
     */
    private void getprofile() {

        pDialog = new ProgressDialog(Completesignup4.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();


        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> params = new HashMap<>();


        SharedPrefHelper sharedPrefHelpe=new SharedPrefHelper(this);
        String whichToken= sharedPrefHelpe.getString("token",null);
        String finalToken = MyUtils.token(userId,whichToken);
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("checksum", MyUtils.encryption("GetUserProfile","",userId));


        JSONObject jsonObject_adhar = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.kyc-portal.example/api/GetUserProfile", jsonObject_adhar, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    String Statuscode = jsonObject.getString("Statuscode");

                    // Non-TXN replies show the server message; a missing Statuscode or Message
                    // throws into the catch, which only closes the dialog.
                    if (Statuscode.equals("TXN")) {

                        System.out.println("URL IMAGE " + response);

                        pDialog.dismiss();


                        JSONArray MyData = jsonObject.getJSONArray("Data");
                        // Every element overwrites the same fields, so with several elements the
                        // last one wins; an empty array leaves paths and statuses as they were.
                        for (int i = 0; i < MyData.length(); i++) {

                            JSONObject object = MyData.getJSONObject(i);

                            // getString throws when a key is missing, which jumps to the outer
                            // catch and skips the rest of this element and the loop.
                            adharpath_front = object.getString("AadharDoc");
                             AadharDocStatus = object.getString("AadharDocStatus");
                            adharpath_back = object.getString("AadharBackDoc");
                            AadharBackDocStatus = object.getString("AadharBackDocStatus");
                            passbookStr = object.getString("PassbookOrChequeDoc");
                            PassbookOrChequeDocStatus = object.getString("PassbookOrChequeDocStatus");
                            panpath = object.getString("PanDoc");
                            PanDocStatus = object.getString("PanDocStatus");
                            gstcitificatepath = object.getString("GstCertificate");
                            Gstatus = object.getString("Gstatus");



                            try{

                                // Copying the server statuses makes them the values submit sends
                                // and tests for the KYC flag, replacing the Pending Verification
                                // defaults.
                                aadhar_front_status=AadharDocStatus;
                                aadhar_back_status=AadharBackDocStatus;
                                panstatus=PanDocStatus;
                                gstinstatus=Gstatus;
                                passbookstatus=PassbookOrChequeDocStatus;


                                // Only Verified locks a slot's buttons; Rejected and other values
                                // leave them usable so a new file can be uploaded.
                                if(AadharDocStatus.equalsIgnoreCase("Rejected")){
                                    adharfront_status.setText(AadharDocStatus);
                                    adharfront_status.setTextColor(getResources().getColor(R.color.red));
                                }

                                else if (AadharDocStatus.equalsIgnoreCase("Verified")){
                                    System.out.println("ADHARCHECK "+AadharDocStatus);
                                    aadhar_upload_front.setClickable(false);
                                    adhartake_front.setClickable(false);
                                    adharfront_status.setText(AadharDocStatus);
                                    adharfront_status.setTextColor(getResources().getColor(R.color.greenIcon));

                                }

                                else{
                                    adharfront_status.setText(AadharDocStatus);
                                    adharfront_status.setTextColor(getResources().getColor(R.color.blue));
                                }



                                if(AadharBackDocStatus.equalsIgnoreCase("Rejected")){
                                    adharback_status.setText(AadharBackDocStatus);
                                    adharback_status.setTextColor(getResources().getColor(R.color.red));
                                }
                                else if (AadharBackDocStatus.equalsIgnoreCase("Verified")){
                                    aadhar_upload_back.setClickable(false);
                                    adhartake_back.setClickable(false);
                                    adharback_status.setText(AadharBackDocStatus);
                                    adharback_status.setTextColor(getResources().getColor(R.color.greenIcon));

                                }

                                else{
                                    adharback_status.setText(AadharBackDocStatus);
                                    adharback_status.setTextColor(getResources().getColor(R.color.blue));
                                }


                                if(PassbookOrChequeDocStatus.equalsIgnoreCase("Rejected")){
                                    passbook_status.setText(PassbookOrChequeDocStatus);
                                    passbook_status.setTextColor(getResources().getColor(R.color.red));
                                }
                                else if (PassbookOrChequeDocStatus.equalsIgnoreCase("Verified")){
                                    uploadPassbook.setClickable(false);
                                    takePassbook.setClickable(false);
                                    passbook_status.setText(PassbookOrChequeDocStatus);
                                    passbook_status.setTextColor(getResources().getColor(R.color.greenIcon));

                                }
                                else{
                                    passbook_status.setText(PassbookOrChequeDocStatus);
                                    passbook_status.setTextColor(getResources().getColor(R.color.blue));
                                }

                                if(PanDocStatus.equalsIgnoreCase("Rejected")){
                                    pancard_status.setText(PanDocStatus);
                                    pancard_status.setTextColor(getResources().getColor(R.color.red));
                                }
                                else if (PanDocStatus.equalsIgnoreCase("Verified")){
                                    pan_upload.setClickable(false);
                                    pan_take.setClickable(false);
                                    pancard_status.setText(PanDocStatus);
                                    pancard_status.setTextColor(getResources().getColor(R.color.greenIcon));

                                }

                                else{
                                    pancard_status.setText(PanDocStatus);
                                    pancard_status.setTextColor(getResources().getColor(R.color.blue));
                                }

                                // The GST label is painted from the reply even when the GST
                                // section is hidden.
                                if(Gstatus.equalsIgnoreCase("Rejected")){
                                    gstcertificate_status.setText(Gstatus);
                                    gstcertificate_status.setTextColor(getResources().getColor(R.color.red));
                                }
                                else if(Gstatus.equalsIgnoreCase("Verified")){
                                    gst_upload.setClickable(false);
                                    gst_take.setClickable(false);
                                    gstcertificate_status.setText(Gstatus);
                                    gstcertificate_status.setTextColor(getResources().getColor(R.color.greenIcon));
                                }

                                else{
                                    gstcertificate_status.setText(Gstatus);
                                    gstcertificate_status.setTextColor(getResources().getColor(R.color.blue));
                                }

                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                        }
                    } else {

                        Toast.makeText(Completesignup4.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();

            }
        }) {

        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Shared by getprofile and submit; each assigns a new dialog before showing it, and their
     * callbacks dismiss whatever the field holds at that moment.
     */
    ProgressDialog pDialog;

    private RequestQueue volleyQueue;

    /**
     * Builds the queue on first use and reuses it for every request; after onDestroy clears it,
     * the next call would build a fresh one.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volleyQueue != null) {
            // stop ends the queue's dispatcher threads, and clearing the field lets
            // getRequestQueue build a new queue if it is asked again.
            volleyQueue.stop();
            volleyQueue = null;
        }
    }
}
