/*
 * Collects a customer lead for an instant-loan partner and sends it to the InstantLoan endpoint
 * with Volley, in one of two modes chosen by the "service" intent extra. In "blpl" mode the
 * loan-type, profile and city pickers are shown, along with an income field and a document-upload
 * dialog. Each picked file is uploaded through Completesignup4.serverUpload, and the returned
 * paths are joined into identypath, which submitblpllead sends as DocsCopy. In the other mode,
 * submit queues leads in addCustomerArrayList, and shareapplink posts each one and then opens a
 * share chooser with the app link. serviceid and opid are set in onCreate or by the loan-type
 * spinner and must be set before either submit path runs.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.CustomAdapter;
import com.briterel.redmilapp.Adapter.MultipleImageUploadAdapter;
import com.briterel.redmilapp.Model.AddCustomer;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A layout-driven activity: submit, shareapplink, submitblpllead and the navigation methods take a
 * View, so the layout's onClick attributes call them.
 */
public class enterleadforinstantloan extends AppCompatActivity {

    TextView headername,serveicetext,hedtext,textupload;
    View include;
    ProgressDialog pDialog;
    LinearLayout llforblpl;
    Spinner spinner1,spinner2,spinner3;
    EditText spin1,spin2,spin3,spin4;
    RecyclerView added_document_Recyclerview;
    EditText cname,contacttype,ccontactnumber,cust_mon_income;
    Button summit,shareapplink,blplsubmitapp;
    /**
     * identypath starts as "" so the first upload result is stored without a leading comma;
     * serviceid, opid, service, loanid and applink are filled in onCreate.
     */
    String userId,finalToken,serviceid,opid,service,loanid,identypath="",applink;
    /**
     * Both lists grow only when a shareapplink request returns "TXN"; nothing else in this class
     * reads them.
     */
    ArrayList<String> numberoflead = new ArrayList<>();
    ArrayList<String> COntactnumberlead = new ArrayList<>();
    /**
     * Rows shown in the uploaded-documents list; created in onCreate before any picker result can
     * arrive, and never cleared, so each pick adds one row.
     */
    ArrayList<AddCustomer> myArrayList;
    /**
     * Request code handed to the PDF picker in openfileManager and matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * Request code for the gallery picker in chooseImage; it must differ from PICK_IMAGE and
     * CAMERA_REQUEST so onActivityResult can tell the three pickers apart.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * City names from getstate, in response order; it backs the city spinner.
     */
    ArrayList<String> statee = new ArrayList<>();
    /**
     * Leads queued by submit, posted one by one in shareapplink; each entry holds name, mobile
     * number and amount.
     */
    ArrayList<AddCustomer> addCustomerArrayList = new ArrayList<>();
    /**
     * Counter shown as "No of Leads: n"; it rises once per valid submit and is never decreased.
     */
    int no_of_lead=0;
    ImageView servicelogo,checked1,checked2,checked3;
    TextView nooflead;
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    /**
     * Request code for the camera-enabled picker started by Takephoto.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code passed with the CAMERA permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private RcType rcType;

    /**
     * Binds every view, reads the intent extras, sets up the loan-type and profile spinners,
     * starts the city fetch, and in "blpl" mode turns the main button into a document-upload
     * launcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterleadforinstantloan);

        spin1=findViewById(R.id.spin1);
        spin2=findViewById(R.id.spin2);
        blplsubmitapp=findViewById(R.id.blplsubmitapp);
        nooflead=findViewById(R.id.nooflead);
        spin3=findViewById(R.id.spin3);
        spinner3=findViewById(R.id.spinner3);
        spin4=findViewById(R.id.spin4);
        textupload=findViewById(R.id.textupload);
        summit=findViewById(R.id.summit);
        serveicetext=findViewById(R.id.serveicetext);
        hedtext=findViewById(R.id.hedtext);
        spinner1=findViewById(R.id.spinnner1);
        spinner2=findViewById(R.id.spinnner2);
        shareapplink=findViewById(R.id.shareapplink);
        servicelogo=findViewById(R.id.servicelogo);
        contacttype=findViewById(R.id.contacttype);
        ccontactnumber=findViewById(R.id.ccontactnumber);
        added_document_Recyclerview=findViewById(R.id.added_document_Recyclerview);
        cname=findViewById(R.id.cname);
        cust_mon_income=findViewById(R.id.cust_mon_income);
        llforblpl=findViewById(R.id.llforblpl);
        include=findViewById(R.id.header);
        headername=include.findViewById(R.id.headername);
        // Every step below sits in one try, so a missing extra (for example getExtras() returning
        // null) throws, and the rest of the setup is skipped after the stack trace is printed.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(enterleadforinstantloan.this);
            userId = sharedPreferences.getString("username", null);
            headername.setText("New Lead");

            // service is compared with equalsIgnoreCase throughout this class, so it has to be
            // present in the extras.
            service=getIntent().getExtras().getString("service");
            loanid=getIntent().getExtras().getString("loanid");
            applink=getIntent().getExtras().getString("applink");

            myArrayList = new ArrayList<>();
            // getstate has not run yet, so statee is empty here and the city spinner starts hidden
            // until the fetch response makes it visible.
            if(statee.size()<=0){
                spinner3.setVisibility(View.GONE);
            }

            // Non-"blpl" mode fixes the serviceid/opid pair here, because no loan-type choice is
            // offered to set it; shareapplink sends these values.
            if(service.equalsIgnoreCase("blpl")){
                cust_mon_income.setVisibility(View.VISIBLE);
            }else{
                serviceid="3";
                opid="166";
                nooflead.setVisibility(View.VISIBLE);
            }

            // addCustomerArrayList is always empty at creation, so the lead counter made visible
            // just above is hidden again; submit shows it after the first queued lead.
            if(addCustomerArrayList.size()==0){
                nooflead.setVisibility(View.GONE);
            }

            String getfullprofile =getIntent().getExtras().getString("fullprofile");
            String getfullloantype =getIntent().getExtras().getString("fullloantype");

            // Fixed labels: spindata feeds the profile spinner and spinloantype the loan-type
            // spinner; the chosen text is sent verbatim as Profile and LoanType.
            String[] spindata={"SENP (Business)","SEP (Professional)","Salaried"};
            String[] spinloantype={"Business Loan","Personal Loan"};

            // The loan-type choice is copied into spin1, which submitblpllead requires to be
            // non-empty, and it selects the serviceid/opid pair; in "blpl" mode "Business Loan"
            // gives 29/167 and any other label gives 30/170.
            HintSpinner<String> hintSpinner = new HintSpinner<>(spinner1, new HintAdapter<>(this, "Select", Arrays.asList(spinloantype)), new HintSpinner.Callback<String>() {
                @Override
                public void onItemSelected(int position, String itemAtPosition) {
                    spin1.setText(itemAtPosition);
                    if(service.equalsIgnoreCase("blpl")){
                        if(itemAtPosition.equalsIgnoreCase("Business Loan")){
                            serviceid="29";
                            opid="167";
                        }else{
                            serviceid="30";
                            opid="170";
                        }
                    }else{
                        serviceid="3";
                        opid="166";
                    }
                }
            });
            // The HintSpinner library attaches the adapter and callback only when init() is
            // called; without it the spinner shows nothing selectable.
            hintSpinner.init();

            // The profile choice is copied into spin2, which submitblpllead checks and sends as
            // Profile.
            HintSpinner<String> hintSpinner2 = new HintSpinner<>(spinner2, new HintAdapter<>(this, "Select", Arrays.asList(spindata)), new HintSpinner.Callback<String>() {
                @Override
                public void onItemSelected(int position, String itemAtPosition) {
                    spin2.setText(itemAtPosition);
                }
            });
            hintSpinner2.init();

            // The request is asynchronous; the city spinner is built later, in the response
            // handler.
            getstate();

            // "blpl" mode: summit opens the upload-source dialog instead of queuing leads, and the
            // camera permission is requested up front because the pickers enable camera capture.
            if(service.equalsIgnoreCase("blpl")){
                llforblpl.setVisibility(View.VISIBLE);
                summit.setText("UPLOAD DOCUMENTS");

                if (!checkPermission()) {
                    requestPermission();
                }
                // Each source in the dialog launches its picker with RcType.identy and closes the
                // dialog; the picked file comes back through onActivityResult.
                summit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(enterleadforinstantloan.this).create();
                        LayoutInflater inflater =  getLayoutInflater();
                        // The window background is made transparent so only the inflated layout's
                        // own shape is drawn.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View dialogLayout =  inflater.inflate(R.layout.chooseupload2, null);
                        LinearLayout cameraLAYOUT1=(LinearLayout)dialogLayout.findViewById(R.id.cameraLAYOUT1);
                        LinearLayout GALLARY1=(LinearLayout)dialogLayout.findViewById(R.id.GALLARY1);
                        LinearLayout fileManager=(LinearLayout)dialogLayout.findViewById(R.id.fileManager);
                        checked1=(ImageView)dialogLayout.findViewById(R.id.cheked1);
                        checked2=(ImageView)dialogLayout.findViewById(R.id.cheked2);
                        checked3=(ImageView)dialogLayout.findViewById(R.id.cheked3);
                        cameraLAYOUT1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Takephoto(RcType.identy);
                                alertDialog.dismiss();
                            }
                        });
                        GALLARY1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chooseImage(RcType.identy);
                                alertDialog.dismiss();
                            }
                        });

                        fileManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openfileManager(RcType.identy);
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.setView(dialogLayout);
                        alertDialog.show();

                    }
                });
                // In this mode the single-lead path goes through blplsubmitapp, so the share-link
                // button is hidden and the document list and upload text are shown.
                shareapplink.setVisibility(View.GONE);
                added_document_Recyclerview.setVisibility(View.VISIBLE);
                textupload.setVisibility(View.VISIBLE);
                blplsubmitapp.setVisibility(View.VISIBLE);
                serveicetext.setText("Submit Application & upload Documents ");
                hedtext.setText("Please remember to check Documents \n" +
                        "required by Bank/NBFC and Upload");
            }

            // The default of "" leaves the logo hidden when the extra is absent; Picasso loads the
            // URL asynchronously into the ImageView.
            String logo=getIntent().getExtras().getString("logo","");
            if(!logo.equalsIgnoreCase("")){
                servicelogo.setVisibility(View.VISIBLE);
                Picasso.with(this).load(logo).into(servicelogo);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Opens the file picker limited to ".pdf" files with nothing preselected, because docPaths is
     * a fresh empty list; the selection returns under PICK_IMAGE with its paths in
     * "SELECTED_DOCS".
     */
    public void openfileManager(RcType type){
        String[] mediaFiles = new String[] { ".pdf" };
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", mediaFiles, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, PICK_IMAGE);
    }

    /**
     * Fetches the cities for the company in loanid and fills the city spinner; it must run after
     * loanid is read from the extras because loanid is both the CompanyId and the checksum input.
     */
    public void getstate(){
            RequestQueue queue = Volley.newRequestQueue(this);// this = context
            Map<String, String> params = new HashMap<>();
        params.put("CompanyId",loanid);
        // The checksum value is computed by MyUtils.encryption from the action name, the company
        // id and "NA", and is sent under the key held in ContentValue.checksum.
        params.put(ContentValue.checksum,MyUtils.encryption("ViewCompanyCity",loanid,"NA"));

        JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://loanhub.example/api/ViewCompanyCity", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The response is re-parsed from its string form; only "Statuscode" and
                        // the "Data" array are read.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");
                        if(status.equals("TXN")){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // The spinner is rebuilt after every appended city, so with three
                            // cities it is initialised three times and ends with all three; since
                            // statee has just grown, the visible branch is the one taken.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject person = jsonArray.getJSONObject(i);
                                String slotlist = person.getString("City");
                                statee.add(slotlist);
                                if(statee.size()<=0){
                                    spinner3.setVisibility(View.GONE);
                                }else{
                                    spinner3.setVisibility(View.VISIBLE);
                                }
                                // A city choice only fills spin4, which submitblpllead requires;
                                // the request built there carries fixed CityId and StateId values.
                                HintSpinner<String> hintSpinner3 = new HintSpinner<>(spinner3, new HintAdapter<>(enterleadforinstantloan.this, "Select", statee), new HintSpinner.Callback<String>() {
                                    @Override
                                    public void onItemSelected(int position, String itemAtPosition) {
                                        spin4.setText(itemAtPosition);
                                    }
                                });
                                hintSpinner3.init();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                // Failures are dropped silently: statee stays empty and the city spinner stays
                // hidden.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }){
            };
            queue.add(jsonObjectRequest);
    }

    /**
     * Starts the media picker with camera capture allowed and single selection; the result returns
     * under CAMERA_REQUEST with paths in "SELECTED_PHOTOS".
     */
    public void Takephoto(RcType type){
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
     * The permission request is asynchronous, so the picker below opens whatever the user answers;
     * the result returns under PICK_IMAGE_REQUEST.
     */
    public void chooseImage(RcType type) {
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
     * Handles all three pickers in the same way: take the first selected path, add a list row
     * named after the file, redraw the list, and upload the file, appending the returned path to
     * identypath. For example, uploads answering "a.jpg" and then "b.pdf" leave identypath as
     * "a.jpg,b.pdf". Anything thrown, such as a null intent or an empty selection, is caught at
     * the end and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // data is null when the picker is cancelled, but resultCode is then not RESULT_OK,
                // so this line is reached only with a returned intent.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // Only the first selected file is used; an empty list makes get(0) throw into the
                // outer catch.
                String photopath = photoPaths.get(0);
                File file = new File(photopath);
                String docname = file.getName();
                Random random = new Random();
                // nextInt(500) gives 0..499, so the row number lies in 200..699; it goes into the
                // row's number field and plays no part in the upload.
                int len = 200 + random.nextInt(500);
                String a = String.valueOf(len);
                AddCustomer addCustomer=new AddCustomer();
                addCustomer.setName(docname);
                addCustomer.setNumber(a);
                myArrayList.add(addCustomer);
                //  now wo will send this arraylist to adapter
                MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(layoutManager);
                added_document_Recyclerview.setAdapter(myAdapter);
                // The upload completes later; submitblpllead reads identypath when it is tapped,
                // so a file whose upload has not yet succeeded is not part of DocsCopy.
                Completesignup4.serverUpload(file, this, new Completesignup4.OnResponse() {
                    @Override
                    public void onSuccess(String result) {
                        if (!identypath.equalsIgnoreCase("")) {
                            identypath = identypath+","+result;
                        } else {
                            identypath = result;
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            }

            // PICK_IMAGE is the code openfileManager passes. This is a separate if from the
            // gallery branch; PICK_IMAGE_REQUEST is 1, so both cannot match.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    // As in the gallery branch, only the first chosen PDF is taken, and an empty
                    // selection throws into this inner catch.
                    String photopath = docPaths.get(0);
                    File file = new File(photopath);
                    String docname = file.getName();
                    Random random = new Random();
                    int len = 200 + random.nextInt(500);
                    String a = String.valueOf(len);
                    AddCustomer addCustomer=new AddCustomer();
                    addCustomer.setName(docname);
                    addCustomer.setNumber(a);
                    myArrayList.add(addCustomer);
                    //  now wo will send this arraylist to adapter
                    MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(myAdapter);
                    Completesignup4.serverUpload(file, this, new Completesignup4.OnResponse() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("hf", String.valueOf(rcType));
                            Log.e("hf", String.valueOf(RcType.identy));
                            if (!identypath.equalsIgnoreCase("")) {
                                identypath = identypath + "," + result;
                            } else {
                                identypath = result;
                            }


                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String photopath = photoPaths.get(0);
                File file = new File(photopath);
                String docname = file.getName();
                Random random = new Random();
                int len = 200 + random.nextInt(500);
                String a = String.valueOf(len);
                Log.d("", "onActivityResult: "+a);
                AddCustomer addCustomer=new AddCustomer();
                addCustomer.setName(docname);
                addCustomer.setNumber(a);
                myArrayList.add(addCustomer);
                //  now wo will send this arraylist to adapter
                MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(layoutManager);
                added_document_Recyclerview.setAdapter(myAdapter);
                Completesignup4.serverUpload(file, this, new Completesignup4.OnResponse() {
                    @Override
                    public void onSuccess(String result) {
                        if (!identypath.equalsIgnoreCase("")) {
                            identypath = identypath + ","+result;
                        } else {
                            identypath = result;
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads a PDF through Retrofit as a multipart part named "myFile", while a non-cancellable
     * progress dialog is shown.
     */
    private void pdfUpload(File file) {
        final ProgressDialog progredialog = new ProgressDialog(this);
        progredialog.setTitle("Please wait");
        progredialog.setMessage("While uploading doc...");
        progredialog.show();
        progredialog.setCancelable(false);

        // The yyyyMMddHHmmss stamp is prefixed to the file name, so "report.pdf" is sent as a
        // 14-digit stamp followed by "report.pdf"; uploads of the same file made in different
        // seconds get different names.
        final String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/pdf"), file);
        final MultipartBody.Part filepart = MultipartBody.Part.createFormData("myFile", timeStamp + file.getName(), requestBody);

        RetrofitClient.getInstance().getApi().uploadfile(filepart)
                .enqueue(new Callback<UploadFile>() {
                    @Override
                    public void onResponse(Call<UploadFile> call, retrofit2.Response<UploadFile> response) {
                        if (response.body() != null) {
                            progredialog.dismiss();
                            // On "TXN" the returned data path is appended to identypath with the
                            // same comma rule the picker callbacks use.
                            if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                                String urlpdf = response.body().getData();
                                if (!identypath.equalsIgnoreCase("")) {
                                    identypath = identypath + "," + urlpdf;
                                } else {
                                    identypath = urlpdf;
                                }

                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<UploadFile> call, Throwable t) {
                        Log.e("sdf", "dhfh");
                        progredialog.dismiss();
                    }
                });
    }
    /**
     * Resolves a content Uri to a file path: if the resolver gives no cursor, the Uri's own path
     * is returned; otherwise the DATA column of the first row is read and the cursor closed.
     */
    private String getRealPathFrom_uri(Uri videoUri) {

        Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
        String audioPath;
        if (cursor == null) {
            audioPath = videoUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            audioPath = cursor.getString(idx);
            cursor.close();
        }
        return audioPath;
    }

    /**
     * CursorLoader.loadInBackground runs the query on the calling thread here;
     * getColumnIndexOrThrow throws if the provider has no DATA column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Saves the bitmap into the device's MediaStore images with the title "Title" and returns the
     * Uri of the stored entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * True only when CAMERA is already granted; both callers request it when this returns false.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);

    }

    /**
     * Queues one lead in non-"blpl" mode, with no network call: it validates name, amount (held in
     * contacttype), and a number of at least 10 characters. It then appends the lead, updates the
     * counter and shows the queued leads in a dialog; the third valid entry, for example, shows
     * "No of Leads: 3".
     */
    public void submit(View view) {
        String num =contacttype.getText().toString();
        if(cname.getText().toString().equalsIgnoreCase("")){
            cname.setError("Enter name");

        } else if(contacttype.getText().toString().equalsIgnoreCase("")){
            contacttype.setError("Enter Amount");

        }else if(ccontactnumber.getText().toString().equalsIgnoreCase("")){
            ccontactnumber.setError("Enter Number");

        }else if(ccontactnumber.getText().toString().length()<10){
            ccontactnumber.setError("Enter valid mobile Number");

        }else {
            AddCustomer addCustomer = new AddCustomer();
            addCustomer.setName(cname.getText().toString());
            addCustomer.setNumber(ccontactnumber.getText().toString());
            addCustomer.setAmount(contacttype.getText().toString());
            addCustomerArrayList.add(addCustomer);

            no_of_lead = no_of_lead+1;
            nooflead.setText("No of Leads: "+no_of_lead);
            // An item was just added, so the list has at least one entry and the else branch is
            // the one taken, revealing the counter and the share button.
            if(addCustomerArrayList.size()==0){
                nooflead.setVisibility(View.GONE);
            }else{
                nooflead.setVisibility(View.VISIBLE);
                shareapplink.setVisibility(View.VISIBLE);
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = getLayoutInflater();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View dialogLayout = inflater.inflate(R.layout.no_of_lead, null);
            Button button1 = (Button) dialogLayout.findViewById(R.id.btn1);
            ListView listView =(ListView)dialogLayout.findViewById(R.id.listview);
            CustomAdapter customAdapter = new CustomAdapter(addCustomerArrayList,this);
            listView.setAdapter(customAdapter);
            button1.setText("Add More");
            // "Add More" clears the three input fields so the next lead starts blank; the queued
            // list is kept.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cname.setText("");
                    ccontactnumber.setText("");
                    contacttype.setText("");
                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(dialogLayout);
            alertDialog.show();
            // With cancel disabled, the dialog closes only through the "Add More" button.
            alertDialog.setCancelable(false);
        }


    }

    /**
     * Posts every queued lead to the InstantLoan endpoint and then opens the share chooser with
     * applink. The chooser starts straight after the requests are queued, without waiting for
     * their responses. Any exception in the loop or the share step is swallowed.
     */
    public void shareapplink(View view) {
        try{

            for(int i=0;i<addCustomerArrayList.size();i++){
                String Customername = addCustomerArrayList.get(i).getName();
                String ContactNumber = addCustomerArrayList.get(i).getNumber();
                String Amount = addCustomerArrayList.get(i).getAmount();

                // One dialog per lead, closed by that lead's own response.
                final ProgressDialog pDialog = new ProgressDialog(this,R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();

                RequestQueue queue = Volley.newRequestQueue(this);// this = context
                SharedPrefHelper sph=new SharedPrefHelper(this);
                // The stored "token" preference and userId are combined by MyUtils.token into the
                // Token parameter; the same derivation is used in submitblpllead.
                String password=sph.getString("token",null);
                finalToken= MyUtils.token(userId,password);
                Map<String, String> params = new HashMap<>();
                params.put("Userid", userId);
                params.put("Token",finalToken);
                params.put("ServiceId",serviceid);
                params.put("OpId",opid);
                params.put("CompanyId",loanid);
                params.put("CustName",Customername);
                params.put("Mobileno",ContactNumber);
                // ".0" is appended to the typed amount, so "50000" is sent as "50000.0"; the
                // checksum string below uses the same suffixed value.
                params.put("Amount",Amount+".0");
                // LoanType, Profile, CityId, StateId and DocsCopy are fixed values in this path,
                // and they appear again in the same order inside the checksum string.
                params.put("LoanType","Terms");
                params.put("Profile","Testdata");
                params.put("CityId","228");
                params.put("StateId","6");
                params.put("DocsCopy","/Docs/Ident_logoooo.jpg");
                // The checksum input joins the sent values with "|" in a fixed order and is signed
                // with userId, so a change to any sent value here has to be matched in this
                // string.
                params.put(ContentValue.checksum,MyUtils.encryption("InstantLoan",serviceid+"|"+opid+"|"+loanid+"|"+Customername+"|"+ContactNumber+"|"+Amount+".0|Terms|Testdata|228|6|/Docs/Ident_logoooo.jpg",userId));
                JSONObject parameters = new JSONObject(params);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        "https://loanhub.example/api/InstantLoan", parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String status = jsonObject.getString("Statuscode");
                            if (status.equals("TXN")) {
                                // On success it records no_of_lead with the current text of the
                                // name and number fields, not the fields of the lead this response
                                // belongs to.
                                numberoflead.add(no_of_lead + ". " +cname.getText().toString());
                                COntactnumberlead.add(ccontactnumber.getText().toString());
                                pDialog.dismiss();

                            } else {
                                pDialog.dismiss();

                                // A non-"TXN" status shows the lead-submit layout with the cancel
                                // icon, a red button and the server's Message; the button clears
                                // the inputs.
                                final AlertDialog alertDialog = new AlertDialog.Builder(enterleadforinstantloan.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                Button button1 = (Button) dialogLayout.findViewById(R.id.btn1);
                                ImageView image=(ImageView)dialogLayout.findViewById(R.id.tickimage) ;
                                TextView texttypde=(TextView)dialogLayout.findViewById(R.id.text);
                                image.setImageResource(R.drawable.cancel);
                                texttypde.setText(jsonObject.getString("Message"));
                                button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                                button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cname.setText("");
                                        ccontactnumber.setText("");
                                        contacttype.setText("");
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(dialogLayout);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }){
                };
                queue.add(jsonObjectRequest);

            }
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the chooser target as a separate task entry; the
            // shared text is a fixed prefix followed by applink.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_TEXT, "*Click here to Download* \n\n" + applink);
            startActivity(Intent.createChooser(intent, "Share link!"));
        }catch (Exception e){}

    }

    /**
     * Validates and sends a single lead in "blpl" mode. The checks run in order, and the first one
     * that fails shows its error and stops: name, amount, a minimum amount of 100000, monthly
     * income present and at least 15000, number present and at least 10 characters, then the three
     * picker choices. An amount of 99999 therefore shows the minimum-loan alert, while 100000
     * passes.
     */
    public void submitblpllead(View view) {

        if(cname.getText().toString().equalsIgnoreCase("")){
            cname.setError("Enter name");

        }
        else if(contacttype.getText().toString().equalsIgnoreCase("")){
            contacttype.setError("Enter Amount");

        }
        else if(service.equalsIgnoreCase("blpl") && Double.parseDouble(contacttype.getText().toString().trim()) < 100000){
            CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for BL/PL from partner Banks & NBFCs","Minimum Loan amount for BL/PL is Rs. 1 lakh");
        }
        else if(service.equalsIgnoreCase("blpl") && cust_mon_income.getText().toString().trim().equalsIgnoreCase("")){
            cust_mon_income.setError("Enter Monthly Income");
        }
        else if(service.equalsIgnoreCase("blpl") && Double.parseDouble(cust_mon_income.getText().toString().trim()) < 15000){
            CommonFun.Companion.funAlertDialog(this,"Your customer is not eligible for BL/PL from partner Banks & NBFCs","Minimum monthly income of customer for BL/PL is Rs. 15,000");
        }
        else if(ccontactnumber.getText().toString().equalsIgnoreCase("")){
            ccontactnumber.setError("Enter Number");

        }else if(ccontactnumber.getText().toString().length()<10){
            ccontactnumber.setError("Enter valid mobile Number");

        }else if(spin1.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select Loan Type", Toast.LENGTH_SHORT).show();
        }else if(spin2.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select Profile", Toast.LENGTH_SHORT).show();
        }else if(spin4.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
        } else {

            // The dialog is kept in the pDialog field so the response and error listeners can
            // dismiss it.
            pDialog = new ProgressDialog(this,R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue queue = Volley.newRequestQueue(this);// this = context
            SharedPrefHelper sph=new SharedPrefHelper(this);
            String password=sph.getString("token",null);
            finalToken= MyUtils.token(userId,password);
            Map<String, String> params = new HashMap<>();
            params.put("Userid", userId);
            params.put("Token",finalToken);
            params.put("ServiceId",serviceid);
            params.put("OpId",opid);
            params.put("CompanyId",loanid);
            params.put("CustName",cname.getText().toString());
            params.put("Mobileno",ccontactnumber.getText().toString());
            // The amount gets the same ".0" suffix as in shareapplink, for example "150000"
            // becomes "150000.0".
            params.put("Amount",contacttype.getText().toString()+".0");
            params.put("LoanType",spin1.getText().toString());
            params.put("Profile",spin2.getText().toString());
            params.put("CityId","228");
            params.put("StateId","6");
            // DocsCopy carries the comma-joined upload paths collected in onActivityResult, or ""
            // when nothing has been uploaded.
            params.put("DocsCopy",identypath);
            // This checksum covers fewer fields than the one in shareapplink: trimmed serviceid,
            // opid, company, name, number, suffixed amount and the fixed city and state values.
            // LoanType, Profile and DocsCopy are not part of it.
            params.put(ContentValue.checksum,MyUtils.encryption("InstantLoan",serviceid.trim()+"|"+opid+"|"+loanid+"|"+cname.getText().toString()+"|"+ccontactnumber.getText().toString()+"|"+contacttype.getText().toString()+".0|228|6",userId));
            JSONObject parameters = new JSONObject(params);
            // the token is left out of the logged request
            JSONObject loggedParameters = new JSONObject(params);
            loggedParameters.remove("Token");
            System.out.println("INSTANT LOAN REQ"+loggedParameters);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://loanhub.example/api/InstantLoan", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("instant loan "+response);
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");
                        // On "TXN" the success dialog's button opens Activeleads at tab 0 with
                        // value "onlineblpl" and finishes this screen.
                        if (status.equals("TXN")) {

                            pDialog.dismiss();
                            final AlertDialog alertDialog = new AlertDialog.Builder(enterleadforinstantloan.this).create();
                            LayoutInflater inflater = getLayoutInflater();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                            Button button1 = (Button) dialogLayout.findViewById(R.id.btn1);
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent =new Intent(enterleadforinstantloan.this, Activeleads.class);
                                    intent.putExtra("viewpager_position" , 0);
                                    intent.putExtra("value", "onlineblpl");
                                    startActivity(intent);
                                    finish();
                                    cname.setText("");
                                    ccontactnumber.setText("");
                                    contacttype.setText("");
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setView(dialogLayout);
                            alertDialog.show();
                            alertDialog.setCancelable(false);

                        } else {
                            // Any other status shows the server's Message in the lead-submit
                            // layout with the cancel icon, and the button clears the inputs so the
                            // user stays on this screen.
                            pDialog.dismiss();

                            final AlertDialog alertDialog = new AlertDialog.Builder(enterleadforinstantloan.this).create();
                            LayoutInflater inflater = getLayoutInflater();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                            Button button1 = (Button) dialogLayout.findViewById(R.id.btn1);
                            ImageView image=(ImageView)dialogLayout.findViewById(R.id.tickimage) ;
                            TextView texttypde=(TextView)dialogLayout.findViewById(R.id.text);
                            image.setImageResource(R.drawable.cancel);
                            texttypde.setText(jsonObject.getString("Message"));
                            button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cname.setText("");
                                    ccontactnumber.setText("");
                                    contacttype.setText("");
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setView(dialogLayout);
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {

                // A network or HTTP error only closes the progress dialog; no message is shown and
                // the inputs are kept.
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }){
            };
            queue.add(jsonObjectRequest);
        }

    }

    /**
     * Back arrow in the header layout; it behaves like the system back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * The bottom-bar handlers below each open their screen and finish this one, so the entered
     * lead data is discarded.
     */
    public void Home(View view) {
        startActivity(new Intent(enterleadforinstantloan.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }
    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    /**
     * Tags for the upload pickers; the calls from the upload dialog pass only identy.
     */
    private enum RcType {
        identy,
        adress,
        income
    }
}
