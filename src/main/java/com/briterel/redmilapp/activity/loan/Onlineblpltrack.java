/*
 * Shows the live progress of one BL/PL loan lead and lets the user attach one more document to it.
 * onCreate reads the lead id from the launching intent and calls submit. submit posts that id with
 * a checksum to the tracking endpoint and colours up to seven stage rows from the returned
 * CurrentStatus and per-stage flags. The upload button opens a three-way chooser, and the picked
 * file comes back in onActivityResult: images go through Completesignup4.serverUpload and PDFs
 * through a Retrofit multipart call. Either upload stores the server's reply in sucess.
 * uploadanother then posts that reply as AnotherDocs for the lead and, on success, restarts this
 * activity with the same intent so the tracking view reloads.
 */
package com.briterel.redmilapp.activity.loan;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.briterel.redmilapp.Adapter.DocumentviewAdapter;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.File;
import java.text.DateFormat;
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

/**
 * Holds the views of the tracking screen plus the state that links the upload flow to the refresh
 * flow: trackid identifies the lead, sucess carries the upload result into uploadanother, and
 * documents carries the parsed document list into the adapter.
 */
public class Onlineblpltrack extends AppCompatActivity {
    /**
     * d1 to d7 receive the formatted date of each stage. dremark and dremark2 show the remarks of
     * the two denial outcomes. uploadtext is hidden when the response yields no documents.
     */
    TextView d1, d2, d3, d4, d5, d6, d7, nameram, stati, deniby, dremark,dremark2,uploadtext;
    /**
     * The fl, ls and ld groups show company, case type and amount for the stages filled from the
     * FLI_, LSac_ and LD_ fields of the tracking response.
     */
    TextView cobank, coloanamt, flbank, flloanamt, flcastype, lsbank, lsloanamt, lscastype, ldbank, ldloanamt, ldcastype;
    /**
     * Request code for the PDF picker started by openfileManager; onActivityResult sends code 100
     * to pdfUpload, not to the image path.
     */
    private static final int PICK_IMAGE = 100;
    private RecyclerView recyclarView;
    /**
     * Request code for the gallery picker started by chooseImage. It is checked in an if that is
     * separate from the PDF and camera checks, so all three codes must stay distinct or two upload
     * branches could run for one result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    NestedScrollView scrollView;
    ProgressDialog pDialog;
    View include;
    TextView headername;
    /**
     * v1 to v5 turn green as the stages are reached and v6 turns red on a customer denial. im1 to
     * im7 hold the matching smiley icons; im7 is the only marker set for a bank denial.
     */
    View v1, v2, v3, v4, v5, v6;
    ImageView im1, im2, im3, im4, im5, im6,im7;
    /**
     * Lead id from the launching intent. It is sent as LeadId in both requests and is part of both
     * checksums, so it must be set before submit or uploadanother runs.
     */
    String trackid;
    Uri imageUri;
    /**
     * Each picker launch replaces these lists with empty ones, so index 0 after a result is the
     * file just picked.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    private ArrayList<String> photoPaths = new ArrayList<>();
    Button uploaddoc;
    /**
     * Value returned by the most recent upload, written by both upload callbacks. uploadanother
     * reads it as AnotherDocs and inside its checksum, so it must be assigned before that call.
     */
    String sucess;
    private File fileUpload;
    RelativeLayout relate;
    /**
     * Request code for the picker launched by Takephoto; its result takes the same image upload
     * path as the gallery.
     */
    private static final int CAMERA_REQUEST = 1888;
    ContentValues cv;
    /**
     * Request code passed with the camera permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Filled by submit from the comma-separated DocsCopy value. It stays null when every element
     * has an empty DocsCopy, and in that case the document list is not set up and uploadtext is
     * hidden.
     */
    String documents[];
    /**
     * Created lazily by the first submit call and reused by later refreshes; onDestroy stops it.
     */
    private RequestQueue trackQueue;


    /**
     * Binds every view before submit is called, because the response handler writes into these
     * fields and would fail on any that were still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineblpltrack);
        recyclarView = findViewById(R.id.recyclarView);
        scrollView = findViewById(R.id.scrool);
        cobank = findViewById(R.id.cobank);
        uploaddoc = findViewById(R.id.uploaddoc);
        coloanamt = findViewById(R.id.coloanamt);
        flbank = findViewById(R.id.flbank);
        relate = findViewById(R.id.relate);
        flloanamt = findViewById(R.id.flloanamt);
        flcastype = findViewById(R.id.flcastype);
        lsbank = findViewById(R.id.lsbank);
        im7 = findViewById(R.id.imogi7);
        lsloanamt = findViewById(R.id.lsloanamt);
        lscastype = findViewById(R.id.lscastype);
        ldbank = findViewById(R.id.ldbank);
        dremark2 = findViewById(R.id.dremark2);
        ldloanamt = findViewById(R.id.ldloanamt);
        ldcastype = findViewById(R.id.ldcastype);
        nameram = findViewById(R.id.nameram);
        stati = findViewById(R.id.stati);
        deniby = findViewById(R.id.deniby);
        dremark = findViewById(R.id.dremark);
        uploadtext = findViewById(R.id.uploadtext);
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.pagetitle);
        headername.setText("Online BL/PL Tracking");
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        im1 = findViewById(R.id.imogi1);
        im2 = findViewById(R.id.imogi2);
        im3 = findViewById(R.id.imogi3);
        im4 = findViewById(R.id.imogi4);
        im5 = findViewById(R.id.imogi5);
        im6 = findViewById(R.id.imogi6);
        d1 = findViewById(R.id.date1);
        d2 = findViewById(R.id.date2);
        d3 = findViewById(R.id.date3);
        d4 = findViewById(R.id.date4);
        d5 = findViewById(R.id.date5);
        d6 = findViewById(R.id.date6);
        d7 = findViewById(R.id.date7);
        // One try covers the listener setup, the intent read and the first load. Any exception is
        // only printed, and the steps after the failing one are skipped.
        try {
            uploaddoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh dialog is built on each tap. Its window background is made
                    // transparent so only the inflated chooser layout is visible.
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Onlineblpltrack.this).create();
                    LayoutInflater inflater1 = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final View dialogLayout1 = inflater1.inflate(R.layout.chooseupload2, null);
                    LinearLayout cameraLAYOUT1 = dialogLayout1.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout GALLARY1 = dialogLayout1.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = dialogLayout1.findViewById(R.id.fileManager);
                    // Each option launches its picker and then dismisses the chooser. The picker
                    // result arrives later in onActivityResult, not here.
                    cameraLAYOUT1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Takephoto();
                            alertDialog.dismiss();
                        }
                    });

                    GALLARY1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chooseImage();
                            alertDialog.dismiss();
                        }
                    });

                    fileManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openfileManager();
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.setView(dialogLayout1);
                    alertDialog.show();
                }
            });

            // getExtras() returns null when the intent carries no extras. The resulting exception
            // lands in the catch below, so submit never runs and the screen stays empty.
            trackid = getIntent().getExtras().getString("trackingid");
            // First load of the tracking data. It is also the reload path after a restart from
            // uploadanother, because the restarted activity runs onCreate again with the same
            // intent.
            submit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the document picker limited to the .pdf extension, with an empty preselection. The
     * result comes back under PICK_IMAGE and goes to pdfUpload.
     */
    public void openfileManager() {
        String extensions[] = {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", extensions, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, PICK_IMAGE);
    }


    /**
     * Uses the same media picker setup as chooseImage but with CAMERA_REQUEST, so camera and
     * gallery results take the same branch shape in onActivityResult. No permission check is made
     * on this path.
     */
    public void Takephoto() {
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
                .pickPhoto(this, CAMERA_REQUEST);

    }

    /**
     * Launches the media picker for gallery images under PICK_IMAGE_REQUEST. A camera permission
     * request is made first when the permission is missing.
     */
    public void chooseImage() {
        // requestPermissions does not wait for the user's answer; the picker below is started
        // straight after it whatever the outcome.
        if (!checkPermission()) {
            requestPermission();
        }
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
     * True only when the CAMERA permission is already granted to this app.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Routes a picker result to the matching upload by request code. Only the first returned path
     * is uploaded, even if the picker returned several.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // String concatenation prints a null intent as the text null, so this log line cannot
        // throw.
        Log.d("resultcode", String.valueOf(resultCode) + " " + data + " " + requestCode);

        try {
            // Gallery result: a null intent or an empty list makes this throw, and the catch below
            // swallows it, so nothing is uploaded and no message is shown.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String path = photoPaths.get(0);
                uploadFileToServer(new File(path));
            }
            // The PDF and camera branches form one if/else if, but the gallery check above is
            // separate, so the codes have to differ for only one upload to start.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
                // The list is reset here as well, so get(0) is the newly picked document and not
                // one left from an earlier pick.
                docPaths = new ArrayList<>();
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                // pdfUpload handles the whole PDF path, including the follow-up uploadanother and
                // the refresh.
                pdfUpload(docPaths.get(0));
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String path = photoPaths.get(0);
                uploadFileToServer(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uploads a local PDF as multipart part myFile while a non-cancellable dialog blocks the
     * screen. On a TXN reply it stores the returned data in sucess, attaches it to the lead
     * through uploadanother and then reloads the tracking data.
     */
    private void pdfUpload(String path) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Please wait");
        dialog.setMessage("While uploading doc...");
        dialog.show();
        // setCancelable is applied after show, so the dialog cannot be dismissed by back or
        // outside taps while the upload runs.
        dialog.setCancelable(false);
        File mFile = new File(path);
        // A 14-digit timestamp is prefixed to the file name so repeated uploads of the same file
        // send different names. For example, a.pdf is sent as those 14 digits followed by a.pdf.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The body is sent with the application/pdf media type, matching the picker's .pdf filter.
        RequestBody fileToUpload = RequestBody.create(MediaType.parse("application/pdf"), mFile);
        MultipartBody.Part myFile = MultipartBody.Part.createFormData("myFile", timeStamp + mFile.getName(), fileToUpload);
        // Uses the API from the RetrofitClient singleton; enqueue runs the call off the main
        // thread and the callbacks below update the dialog.
        Call<UploadFile> call = RetrofitClient
                .getInstance().getApi().uploadfile(myFile);
        call.enqueue(new Callback<UploadFile>() {
            @Override
            public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {

                // The dialog is closed before the body is checked, so it goes away on any HTTP
                // response, including error codes with a null body.
                dialog.dismiss();
                if (response.body() != null) {
                    // Upload success is a Statuscode of "TXN", matched case-insensitively. The
                    // returned data becomes the AnotherDocs value. When the body is null, nothing
                    // else here runs.
                    if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        // The data field is what later becomes AnotherDocs, so it must be stored
                        // before uploadanother builds its request.
                        sucess = response.body().getData();
                        uploadanother();
                        Log.d("TAGGGG", String.valueOf(sucess));
                        // Both uploadanother and submit start here, so a tracking refresh runs
                        // alongside the attach call that restarts the activity when it succeeds.
                        submit();
                    }
                }
            }

            // On a transport failure only a log line is written and the dialog closed; the user
            // gets no message and sucess keeps its old value.
            @Override
            public void onFailure(Call<UploadFile> call, Throwable t) {
                Log.e("sdf", "dhfh");
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends an image file through Completesignup4.serverUpload and, on success, stores the
     * returned value and attaches it to the lead. Unlike pdfUpload it does not call submit; the
     * reload comes from the restart in uploadanother.
     */
    private void uploadFileToServer(File finalFile) {
        Log.e("HJ", String.valueOf(finalFile));
        // The anonymous OnResponse receives the upload outcome. Its onSuccess argument is the
        // value this screen later sends as AnotherDocs.
        Completesignup4.serverUpload(finalFile, Onlineblpltrack.this, new Completesignup4.OnResponse() {
            @Override
            public void onSuccess(String responsefile) {
                sucess = responsefile;
                uploadanother();
                Log.d("TAGGGG", String.valueOf(responsefile));
            }

            @Override
            public void onFailure(Exception error) {
            }
        });
    }

    /**
     * Posts LeadId and AnotherDocs to the attach endpoint. A TXN reply restarts this activity with
     * its own intent so onCreate reloads the tracking data; any other reply, a parse error or a
     * network error only dismisses the dialog.
     */
    private void uploadanother() {
        // This local pDialog shadows the field of the same name, so it never touches the dialog
        // created by submit, which may be showing at the same time.
        final ProgressDialog pDialog = new ProgressDialog(Onlineblpltrack.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // A new Volley queue is created on each call; it is separate from trackQueue, which
        // onDestroy stops.
        RequestQueue queue = Volley.newRequestQueue(Onlineblpltrack.this);

        Map<String, String> jsonValue = new HashMap<String, String>();
        // The JSON body has three entries, LeadId, AnotherDocs and the checksum, keyed by
        // ContentValue.checksum.
        jsonValue.put("LeadId", trackid);
        jsonValue.put("AnotherDocs", sucess);
        // The checksum input is the endpoint name plus the lead id and upload value joined by a
        // pipe. For lead L1 and upload value f.pdf, the second argument is L1|f.pdf.
        jsonValue.put(ContentValue.checksum, MyUtils.encryption("UpdateAnotherDocs_BL_PL_Leads", trackid + "|" + sucess, "NA"));
        JSONObject jsonObj = new JSONObject(jsonValue);

        JsonObjectRequest mjsonObj = new JsonObjectRequest(Request.Method.POST, "https://api.loantrack.example/api/UpdateAnotherDocs_BL_PL_Leads",
                jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                try {
                    String output = String.valueOf(responce);
                    // The response is turned into a string and parsed again; getString throws when
                    // Statuscode is absent, and the catch below then closes the dialog.
                    JSONObject mJsonobject11 = new JSONObject(output);
                    String output12 = mJsonobject11.getString("Statuscode");
                    // The match here is an exact, case-sensitive comparison, while pdfUpload
                    // accepts TXN in any case.
                    if (output12.equals("TXN")) {
                        pDialog.dismiss();

                        // getIntent is read before finish so the restarted screen receives the
                        // same extras, including trackingid. Without a restart the new document
                        // would not appear, since this branch never calls submit.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        // getApplicationContext is used for the toast, so it stays visible even
                        // though this activity has just been finished.
                        Toast.makeText(getApplicationContext(), "Sucessfully Uploaded", Toast.LENGTH_LONG).show();


                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }


            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                    }
                }
        ) ;
        queue.add(mjsonObj);
    }

    /**
     * Fetches the lead's tracking record and paints the stage rows. It can run more than once for
     * the same screen: from onCreate and again after a PDF upload.
     */
    public void submit() {
        // The pDialog field is replaced on each call, so the response listener below dismisses the
        // dialog of the most recent call.
        pDialog = new ProgressDialog(Onlineblpltrack.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        // One Volley queue is kept for this screen and reused by every refresh.
        if (trackQueue == null) {
            trackQueue = Volley.newRequestQueue(Onlineblpltrack.this);
        }
        RequestQueue queue = trackQueue;

        Map<String, String> jsonValue = new HashMap<String, String>();
        jsonValue.put("LeadId", trackid);
        // Checksum for the tracking call, built from the endpoint name and the lead id alone, with
        // NA as the third argument as in uploadanother.
        jsonValue.put(ContentValue.checksum, MyUtils.encryption("LiveTrackingBLPLLoans", trackid, "NA"));
        JSONObject jsonObj = new JSONObject(jsonValue);

        JsonObjectRequest mjsonObj = new JsonObjectRequest(Request.Method.POST, "https://api.loantrack.example/api/LiveTrackingBLPLLoans",
                jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                try {
                    String output = String.valueOf(responce);
                    JSONObject mJsonobject11 = new JSONObject(output);
                    // A reply without Statuscode throws here, and the outer catch closes the
                    // dialog without changing any view.
                    String output12 = mJsonobject11.getString("Statuscode");
                    if (output12.equals("TXN")) {
                        pDialog.dismiss();

                        // Each element of Data writes into the same views, so when several
                        // elements are returned the last one decides the shared fields and the
                        // document list.
                        JSONArray mJsonArray = mJsonobject11.getJSONArray("Data");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonobject = mJsonArray.getJSONObject(i);
                            // The Status flags are compared to the text true, ignoring case; any
                            // other value, such as false or an empty string, leaves that stage
                            // unmarked.
                            String CurrentStatus = mJsonobject.getString("CurrentStatus");
                            String LSStatus = mJsonobject.getString("LSStatus");
                            String DCUStatus = mJsonobject.getString("DCUStatus");
                            String FLIStatus = mJsonobject.getString("FLIStatus");
                            String LSacStatus = mJsonobject.getString("LSacStatus");
                            String LDStatus = mJsonobject.getString("LDStatus");
                            // The value is not kept, but getString still throws when the key is
                            // absent, which ends the whole parse in the outer catch.
                            mJsonobject.getString("LDeniedStatus");
                            String DocsCopy = mJsonobject.getString("DocsCopy");
                            // A leading comma is removed before splitting: a,b arrives as ,a,b and
                            // gives two entries, a and b. Without this the first entry would be
                            // empty.
                            if (DocsCopy.startsWith(",")) {
                                DocsCopy = DocsCopy.substring(1);
                            }
                            // An empty DocsCopy leaves documents as it was, which is null on a
                            // fresh activity, so the adapter setup below is skipped.
                            if (!DocsCopy.equalsIgnoreCase("")) {
                                documents = DocsCopy.split(",");
                            }
                            // Every date key is read up front, so a missing key fails the element
                            // even if its stage is never shown.
                            String LSDate = mJsonobject.getString("LSDate");
                            String DCUDate = mJsonobject.getString("DCUDate");
                            String FLIDate = mJsonobject.getString("FLIDate");
                            String LSacDate = mJsonobject.getString("LSacDate");
                            String LDDate = mJsonobject.getString("LDDate");
                            String LDeniedDate = mJsonobject.getString("LDeniedDate");
                            // Like LDeniedStatus above, this read only checks that the key exists;
                            // the displayed amounts come from the stage-specific fields.
                            mJsonobject.getString("LoanAmount");
                            String LSAmount = mJsonobject.getString("LSAmount");
                            String LDAmount = mJsonobject.getString("LDAmount");
                            String CustName = mJsonobject.getString("CustName");
                            String ServiceName = mJsonobject.getString("ServiceName");
                            nameram.setText(CustName);
                            stati.setText(ServiceName);
                            // Dates arrive as yyyy-MM-dd followed by a T and a time part; only the
                            // date part is parsed and shown as day, short month name and year in
                            // the device's default locale.
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                            // The CurrentStatus checks that follow are separate ifs with distinct
                            // texts, so at most one matches. An unrecognised status leaves every
                            // stage unmarked, though name and service are already shown.
                            if (CurrentStatus.equalsIgnoreCase("Lead Submitted")) {
                                v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                // split on T keeps the text before the first T; a value without a
                                // T is used whole, and a value that does not parse is only
                                // printed.
                                String inputText = LSDate.split("T")[0];
                                Date date = null;
                                // A parse failure leaves d1 with its previous text, while the bar
                                // and icon above are already green.
                                try {
                                    date = inputFormat.parse(inputText);
                                    String outputText = outputFormat.format(date);
                                    d1.setText(outputText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Documents Completely Uploaded marks the first two stages, with their
                            // dates in d1 and d2.
                            if(CurrentStatus.equalsIgnoreCase("Documents Completely Uploaded")){
                                v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String inputText = LSDate.split("T")[0];
                                Date date = null;
                                try {
                                    date = inputFormat.parse(inputText);
                                    String outputText = outputFormat.format(date);
                                    d1.setText(outputText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String inputText1 = DCUDate.split("T")[0];
                                Date date1 = null;
                                try {
                                    date1 = inputFormat.parse(inputText1);
                                    String outputText1 = outputFormat.format(date1);
                                    d2.setText(outputText1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // File Logged In marks stages one to three and fills the fl rows from
                            // the FLI_ fields; a missing FLI_ key throws and ends the parse.
                            if (CurrentStatus.equalsIgnoreCase("File Logged In")) {
                                v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String inputText = LSDate.split("T")[0];
                                Date date = null;
                                try {
                                    date = inputFormat.parse(inputText);
                                    String outputText = outputFormat.format(date);
                                    d1.setText(outputText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String inputText1 = DCUDate.split("T")[0];
                                Date date1 = null;
                                try {
                                    date1 = inputFormat.parse(inputText1);
                                    String outputText1 = outputFormat.format(date1);
                                    d2.setText(outputText1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v3.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                // These getString calls run outside the inner try, so only the
                                // outer catch handles a missing key, and the rest of the response
                                // is then skipped.
                                flbank.setText("BANK/NBFC : " + mJsonobject.getString("FLI_CompanyName"));
                                flcastype.setText("Case Type : " + mJsonobject.getString("FLI_CaseType"));
                                flloanamt.setText("Loan Amount : " + mJsonobject.getString("FLI_LaonAmount"));
                                String inputText2 = FLIDate.split("T")[0];
                                Date date2 = null;
                                try {
                                    date2 = inputFormat.parse(inputText2);
                                    String outputText2 = outputFormat.format(date2);
                                    d3.setText(outputText2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Loan Sanctioned marks stages one to four. The fourth stage shows the
                            // LSac_ company and case type but takes its amount from LSAmount.
                            if (CurrentStatus.equalsIgnoreCase("Loan Sanctioned")) {
                                v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String inputText = LSDate.split("T")[0];
                                Date date = null;
                                try {
                                    date = inputFormat.parse(inputText);
                                    String outputText = outputFormat.format(date);
                                    d1.setText(outputText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String inputText1 = DCUDate.split("T")[0];
                                Date date1 = null;
                                try {
                                    date1 = inputFormat.parse(inputText1);
                                    String outputText1 = outputFormat.format(date1);
                                    d2.setText(outputText1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v3.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                flbank.setText("BANK/NBFC : " + mJsonobject.getString("FLI_CompanyName"));
                                flcastype.setText("Case Type : " + mJsonobject.getString("FLI_CaseType"));
                                flloanamt.setText("Loan Amount : " + mJsonobject.getString("FLI_LaonAmount"));
                                String inputText2 = FLIDate.split("T")[0];
                                Date date2 = null;
                                try {
                                    date2 = inputFormat.parse(inputText2);
                                    String outputText2 = outputFormat.format(date2);
                                    d3.setText(outputText2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v4.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im4.setImageResource(R.drawable.leadflowsmile);
                                lsbank.setText("BANK/NBFC : " + mJsonobject.getString("LSac_CompanyName"));
                                lscastype.setText("Case Type : " + mJsonobject.getString("LSac_CaseType"));
                                lsloanamt.setText("Loan Amount : " + LSAmount);
                                // The fourth stage date comes from LSacDate, not from LSDate,
                                // which supplies the first stage date.
                                String inputText3 = LSacDate.split("T")[0];
                                Date date3 = null;
                                try {
                                    date3 = inputFormat.parse(inputText3);
                                    String outputText3 = outputFormat.format(date3);
                                    d4.setText(outputText3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Loan Disbursed marks stages one to five; the fifth stage takes
                            // company and case type from LD_ fields and its amount from LDAmount.
                            if (CurrentStatus.equalsIgnoreCase("Loan Disbursed")) {
                                v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String inputText = LSDate.split("T")[0];
                                Date date = null;
                                try {
                                    date = inputFormat.parse(inputText);
                                    String outputText = outputFormat.format(date);
                                    d1.setText(outputText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String inputText1 = DCUDate.split("T")[0];
                                Date date1 = null;
                                try {
                                    date1 = inputFormat.parse(inputText1);
                                    String outputText1 = outputFormat.format(date1);
                                    d2.setText(outputText1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v3.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                flbank.setText("BANK/NBFC : " + mJsonobject.getString("FLI_CompanyName"));
                                flcastype.setText("Case Type : " + mJsonobject.getString("FLI_CaseType"));
                                flloanamt.setText("Loan Amount : " + mJsonobject.getString("FLI_LaonAmount"));
                                String inputText2 = FLIDate.split("T")[0];
                                Date date2 = null;
                                try {
                                    date2 = inputFormat.parse(inputText2);
                                    String outputText2 = outputFormat.format(date2);
                                    d3.setText(outputText2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v4.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im4.setImageResource(R.drawable.leadflowsmile);
                                lsbank.setText("BANK/NBFC : " + mJsonobject.getString("LSac_CompanyName"));
                                lscastype.setText("Case Type : " + mJsonobject.getString("LSac_CaseType"));
                                lsloanamt.setText("Loan Amount : " + LSAmount);
                                String inputText3 = LSacDate.split("T")[0];
                                Date date3 = null;
                                try {
                                    date3 = inputFormat.parse(inputText3);
                                    String outputText3 = outputFormat.format(date3);
                                    d4.setText(outputText3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This block repeats the sanction painting above and then adds the
                                // ld rows and d5, so every stage up to disbursal appears complete.
                                v5.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                im5.setImageResource(R.drawable.leadflowsmile);
                                ldbank.setText("BANK/NBFC : " + mJsonobject.getString("LD_CompanyName"));
                                ldcastype.setText("Case Type : " + mJsonobject.getString("LD_CaseType"));
                                ldloanamt.setText("Loan Amount: " + LDAmount);
                                String inputText4 = LDDate.split("T")[0];
                                Date date4 = null;
                                try {
                                    date4 = inputFormat.parse(inputText4);
                                    String outputText4 = outputFormat.format(date4);
                                    d5.setText(outputText4);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Loan Denied By Customer paints the sixth row red with its remark and
                            // date. The earlier stages are then marked one by one from their own
                            // flags, not from the status order.
                            if (CurrentStatus.equalsIgnoreCase("Loan Denied By Customer")) {
                                v6.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.red));
                                im6.setImageResource(R.drawable.redsmily);
                                dremark.setText("Remarks : " + mJsonobject.getString("DRemarks"));
                                String inputText5 = LDeniedDate.split("T")[0];
                                Date date5 = null;
                                try {
                                    date5 = inputFormat.parse(inputText5);
                                    String outputText5 = outputFormat.format(date5);
                                    d6.setText(outputText5);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // With LSStatus true, only the first stage is marked. Each flag
                                // here is checked on its own, so a later stage can show without an
                                // earlier one if the server sends that mix.
                                if (LSStatus.equalsIgnoreCase("true")) {
                                    v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    String inputText = LSDate.split("T")[0];
                                    Date date = null;
                                    try {
                                        date = inputFormat.parse(inputText);
                                        String outputText = outputFormat.format(date);
                                        d1.setText(outputText);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (DCUStatus.equalsIgnoreCase("true")) {
                                    v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    String inputText1 = DCUDate.split("T")[0];
                                    Date date1 = null;
                                    try {
                                        date1 = inputFormat.parse(inputText1);
                                        String outputText1 = outputFormat.format(date1);
                                        d2.setText(outputText1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The FLI_ reads here happen only when FLIStatus is true, so a
                                // denial record may omit those keys when the flag is false.
                                if (FLIStatus.equalsIgnoreCase("true")) {
                                    v3.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flbank.setText("BANK/NBFC : " + mJsonobject.getString("FLI_CompanyName"));
                                    flcastype.setText("Case Type : " + mJsonobject.getString("FLI_CaseType"));
                                    flloanamt.setText("Loan Amount : " + mJsonobject.getString("FLI_LaonAmount"));
                                    String inputText2 = FLIDate.split("T")[0];
                                    Date date2 = null;
                                    try {
                                        date2 = inputFormat.parse(inputText2);
                                        String outputText2 = outputFormat.format(date2);
                                        d3.setText(outputText2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (LSacStatus.equalsIgnoreCase("true")) {
                                    v4.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im4.setImageResource(R.drawable.leadflowsmile);
                                    lsbank.setText("BANK/NBFC : " + mJsonobject.getString("LSac_CompanyName"));
                                    lscastype.setText("Case Type : " + mJsonobject.getString("LSac_CaseType"));
                                    lsloanamt.setText("Loan Amount : " + LSAmount);
                                    String inputText3 = LSacDate.split("T")[0];
                                    Date date3 = null;
                                    try {
                                        date3 = inputFormat.parse(inputText3);
                                        String outputText3 = outputFormat.format(date3);
                                        d4.setText(outputText3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The disbursal row is filled only when LDStatus is true, using
                                // the same keys as the Loan Disbursed branch.
                                if (LDStatus.equalsIgnoreCase("true")) {
                                    v5.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im5.setImageResource(R.drawable.leadflowsmile);
                                    ldbank.setText("BANK/NBFC : " + mJsonobject.getString("LD_CompanyName"));
                                    ldcastype.setText("Case Type : " + mJsonobject.getString("LD_CaseType"));
                                    ldloanamt.setText("Loan Amount: " + LDAmount);
                                    String inputText4 = LDDate.split("T")[0];
                                    Date date4 = null;
                                    try {
                                        date4 = inputFormat.parse(inputText4);
                                        String outputText4 = outputFormat.format(date4);
                                        d5.setText(outputText4);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Loan Denied By Bank/NBFC sets only the seventh icon, its date and
                            // remark; no bar is coloured for this outcome, and the earlier stages
                            // again follow their own flags.
                            if(CurrentStatus.equalsIgnoreCase("Loan Denied By Bank/NBFC")){
                                im7.setImageResource(R.drawable.redsmily);
                                // The raw LDBB_Date text is shown first, so if the parse below
                                // fails d7 still shows the server value instead of staying blank.
                                d7.setText(mJsonobject.getString("LDBB_Date"));
                                dremark2.setText("Remarks : "+mJsonobject.getString("LDBB_Remarks"));
                                String inputText5 = mJsonobject.getString("LDBB_Date").split("T")[0];
                                Date date5 = null;
                                try {
                                    date5 = inputFormat.parse(inputText5);
                                    String outputText5 = outputFormat.format(date5);
                                    d7.setText(outputText5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The flag handling repeats the customer-denial branch, so both
                                // denial outcomes show the same earlier stages for the same flags.
                                if (LSStatus.equalsIgnoreCase("true")) {
                                    v1.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im1.setImageResource(R.drawable.leadflowsmile);
                                    String inputText = LSDate.split("T")[0];
                                    Date date = null;
                                    try {
                                        date = inputFormat.parse(inputText);
                                        String outputText = outputFormat.format(date);
                                        d1.setText(outputText);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (DCUStatus.equalsIgnoreCase("true")) {
                                    v2.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im2.setImageResource(R.drawable.leadflowsmile);
                                    String inputText1 = DCUDate.split("T")[0];
                                    Date date1 = null;
                                    try {
                                        date1 = inputFormat.parse(inputText1);
                                        String outputText1 = outputFormat.format(date1);
                                        d2.setText(outputText1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (FLIStatus.equalsIgnoreCase("true")) {
                                    v3.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im3.setImageResource(R.drawable.leadflowsmile);
                                    flbank.setText("BANK/NBFC : " + mJsonobject.getString("FLI_CompanyName"));
                                    flcastype.setText("Case Type : " + mJsonobject.getString("FLI_CaseType"));
                                    flloanamt.setText("Loan Amount : " + mJsonobject.getString("FLI_LaonAmount"));
                                    String inputText2 = FLIDate.split("T")[0];
                                    Date date2 = null;
                                    try {
                                        date2 = inputFormat.parse(inputText2);
                                        String outputText2 = outputFormat.format(date2);
                                        d3.setText(outputText2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (LSacStatus.equalsIgnoreCase("true")) {
                                    v4.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im4.setImageResource(R.drawable.leadflowsmile);
                                    lsbank.setText("BANK/NBFC : " + mJsonobject.getString("LSac_CompanyName"));
                                    lscastype.setText("Case Type : " + mJsonobject.getString("LSac_CaseType"));
                                    lsloanamt.setText("Loan Amount : " + LSAmount);
                                    String inputText3 = LSacDate.split("T")[0];
                                    Date date3 = null;
                                    try {
                                        date3 = inputFormat.parse(inputText3);
                                        String outputText3 = outputFormat.format(date3);
                                        d4.setText(outputText3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (LDStatus.equalsIgnoreCase("true")) {
                                    v5.setBackground(ContextCompat.getDrawable(Onlineblpltrack.this, R.color.green));
                                    im5.setImageResource(R.drawable.leadflowsmile);
                                    ldbank.setText("BANK/NBFC : " + mJsonobject.getString("LD_CompanyName"));
                                    ldcastype.setText("Case Type : " + mJsonobject.getString("LD_CaseType"));
                                    ldloanamt.setText("Loan Amount: " + LDAmount);
                                    String inputText4 = LDDate.split("T")[0];
                                    Date date4 = null;
                                    try {
                                        date4 = inputFormat.parse(inputText4);
                                        String outputText4 = outputFormat.format(date4);
                                        d5.setText(outputText4);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs once after the loop, so the list shows the documents of the last
                        // element that had a non-empty DocsCopy.
                        if(documents!=null && documents.length>0){
                            // A vertical LinearLayoutManager is set each time, so the list is
                            // rebuilt on every refresh that finds documents.
                            DocumentviewAdapter horizontalAdapter1 = new DocumentviewAdapter(documents, Onlineblpltrack.this);
                            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(
                                    Onlineblpltrack.this, LinearLayoutManager.VERTICAL, false);
                            recyclarView.setLayoutManager(mLayoutManager1);
                            recyclarView.setAdapter(horizontalAdapter1);
                        }else {
                            // With no documents the heading is hidden; the RecyclerView keeps any
                            // adapter set by an earlier call.
                            uploadtext.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-TXN status only closes the dialog, so the screen keeps whatever it
                        // showed before.
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any JSON or view error lands here: the dialog is closed and whatever had
                    // been painted before the error stays on screen.
                    e.printStackTrace();
                    pDialog.dismiss();

                }


            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                    }
                }
        ) ;
        queue.add(mjsonObj);
    }

    /**
     * The bottom-bar handlers take a View so they can be bound from the layout's onClick. Each one
     * starts its screen and finishes this one, so back does not return here.
     */
    public void Home(View view) {
        startActivity(new Intent(Onlineblpltrack.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(Onlineblpltrack.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(Onlineblpltrack.this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(Onlineblpltrack.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(Onlineblpltrack.this, Bottomhelp.class));
        finish();

    }

    /**
     * The header back button uses the normal back handling, so this activity closes without
     * starting another screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Stopping trackQueue after super.onDestroy halts its dispatchers, so pending tracking
     * requests are not sent once this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trackQueue != null) {
            trackQueue.stop();
        }
    }
}
