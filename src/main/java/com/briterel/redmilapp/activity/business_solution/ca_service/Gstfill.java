/*
 * Collects a GST filing request and lead-customer details on one Android screen, attaches uploaded
 * documents, and posts the whole form as JSON. On creation the screen fetches a state list.
 * Picking a state looks up its id and loads that state's cities, and picking a city looks up the
 * city id. So slectedid and selectcityid are filled by a chain of asynchronous calls, not read
 * from the picked position. Chosen photos or PDFs are each uploaded at once through Retrofit, and
 * the returned server paths are joined into uploadedPath. submit() validates the lead fields, then
 * sends the form values, those ids and uploadedPath in one Volley request.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.MultipleImageUploadAdapter;
import com.briterel.redmilapp.Model.AddCustomer;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose fields hold both the views and the shared state that asynchronous callbacks write
 * and submit() later reads. Volley and Retrofit deliver their callbacks on the Android main
 * thread, so these fields are read and written there without locking.
 */
public class Gstfill extends AppCompatActivity {
    EditText TradeName, GSTIN,Namecontactperson,Taxfillperiod,TaxPayerstatus,mail,Mobile,
            GSTRuid,GSTRportalpass,nesupply,salestaxvalue ,Turnover,purchasetaxvalue;
    EditText state, city,
            cname, ccompany, ccontact, cemail, caddress;

    Spinner TaxPayertype,AGSTRformtype,SALEStaxvalue1,SALEStaxvalue2,SALEStaxvalue3,
            purchasetaxvalue1,purchasetaxvalue2,purchasetaxvalue3;

    /**
     * Choices for the taxpayer-type spinner. Index 0 holds a prompt row, which submit() sends
     * as-is if the user never changes the spinner.
     */
    ArrayList<String> taxPayerTypeArray=new ArrayList<String>();
    ArrayList<String> agstrformtypeArray=new ArrayList<String>();
    /**
     * Shared by all six tax-percent spinners. submit() strips the percent sign, so "18%" is sent
     * as "18", while the prompt row has no percent sign and is sent unchanged.
     */
    ArrayList<String> allGST_Type_Array=new ArrayList<String>();
    TextView headername;
    String userId,finalToken,slectedname;
    Button upload_doc;
    View include;
    String lead_cusname,lead_cuscom,lead_cuscont,lead_cusemail,lead_cusadd;
    /**
     * Server ids of the chosen state and city, where "0" means none has been resolved yet. Both
     * are set only by response handlers, and selectcityid is reset to "0" whenever a new state is
     * picked.
     */
    String slectedid="0",selectcityid="0";
    /**
     * statee and stateidd are filled in the same order from one response, as are cityname and
     * cityidlist, so equal indexes refer to the same server row.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * Both dialogs stay null until their list response arrives. Each is rebuilt for every row
     * parsed, and the one built last is what the state or city field opens.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    /**
     * Created on first use by getRequestQueue() and stopped in onDestroy().
     */
    RequestQueue requestQueue;
    String slectcityname;
    TextView textupload;
    /**
     * Comma-joined server paths of every document uploaded successfully so far, in the order the
     * uploads finished. It is empty until the first success and is sent as the Docs field.
     */
    String uploadedPath = "";
    /**
     * Request codes for the picker launches. They differ so that onActivityResult can tell which
     * launch returned.
     */
    private static final int CAMERA_REQUEST = 1888;
    private int PICK_IMAGE_REQUEST = 1;
    private static final int FILE_PICK = 100;
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    RecyclerView added_document_Recyclerview;
    /**
     * One display row per selected file, kept for the life of the screen. Each pick appends to it,
     * and the list adapter is rebuilt over the whole list.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gstfill);

        // The upload button, its label and the document list sit outside the header, whose title
        // view is found inside the included header layout.
        upload_doc = findViewById(R.id.upload_doc);
        textupload = findViewById(R.id.textupload);
        added_document_Recyclerview = findViewById(R.id.added_document_Recyclerview);

        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        cname = findViewById(R.id.cname);
        ccompany = findViewById(R.id.ccompany);
        ccontact = findViewById(R.id.cnumber);
        cemail = findViewById(R.id.cemail);
        caddress = findViewById(R.id.caddress);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.header_name);
        headername.setText("GST Filling");

        TradeName=findViewById(R.id.TradeName);
        GSTIN=findViewById(R.id.GSTIN);
        Namecontactperson=findViewById(R.id.Namecontactperson);
        TaxPayertype=findViewById(R.id.TaxPayertype);
        Taxfillperiod=findViewById(R.id.Taxfillperiod);
        AGSTRformtype=findViewById(R.id.AGSTRformtype);
        TaxPayerstatus=findViewById(R.id.TaxPayerstatus);
        mail=findViewById(R.id.mail);
        Mobile=findViewById(R.id.Mobile);
        GSTRuid=findViewById(R.id.GSTRuid);
        GSTRportalpass=findViewById(R.id.GSTRportalpass);
        nesupply=findViewById(R.id.nesupply);
        salestaxvalue =findViewById(R.id.salestaxvalue);
        SALEStaxvalue1=findViewById(R.id.SALEStaxvalue1);
        SALEStaxvalue2=findViewById(R.id.SALEStaxvalue2);
        SALEStaxvalue3=findViewById(R.id.SALEStaxvalue3);
        Turnover=findViewById(R.id.Turnover);
        purchasetaxvalue =findViewById(R.id.purchasetaxvalue);
        purchasetaxvalue1=findViewById(R.id.purchasetaxvalue1);
        purchasetaxvalue2=findViewById(R.id.purchasetaxvalue2);
        purchasetaxvalue3=findViewById(R.id.purchasetaxvalue3);
        // All the setup below runs inside one try. A failure while wiring any listener is logged,
        // and the remaining setup is skipped.
        try {

            // userId comes from the default shared preferences under "username" and is null if
            // that key is absent. submit() sends it as Userid and also passes it to MyUtils.token.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            userId = prefs.getString("username", null);

            // Starts the state request now so the list can be ready before the state field is
            // tapped. Until the reply arrives, a tap shows a toast instead.
            getstate();
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // spinnerDialog is assigned only when the state response succeeds, so this
                    // null check covers both a slow load and a failed one.
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    } else {
                        Toast.makeText(Gstfill.this, "State list is not loaded yet", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spinnerDialog2 is first assigned in getcity()'s response handler. That
                    // handler runs only after a state has been picked and its id resolved.
                    spinnerDialog2.showSpinerDialog();
                }
            });

            // The upload label and list stay hidden until the first upload reports success in
            // uploadImageAndFile().
            textupload.setVisibility(View.GONE);
            added_document_Recyclerview.setVisibility(View.GONE);



            //TaxPayer Type

            taxPayerTypeArray.add(0,"Select TaxPayer Type");
            taxPayerTypeArray.add("Individual");
            taxPayerTypeArray.add("Pvt. Ltd. Co");
            taxPayerTypeArray.add("Partnership");
            taxPayerTypeArray.add("LLP");
            taxPayerTypeArray.add("Public Limited co");


            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, taxPayerTypeArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            TaxPayertype.setAdapter(adapter);



            //AGSTR form type

            agstrformtypeArray.add(0,"Select GSTR");
            agstrformtypeArray.add("GSTR1");
            agstrformtypeArray.add("GSTR3B");
            agstrformtypeArray.add("CMP-08");
            agstrformtypeArray.add("Other");


            ArrayAdapter adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, agstrformtypeArray);
            adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            AGSTRformtype.setAdapter(adapter1);



            // Index 0 is the prompt row; the other entries are the percentages offered for the
            // sales and purchase CGST, SGST and IGST selections.
            allGST_Type_Array.add(0,"Select GST Percent");
            allGST_Type_Array.add("1%");
            allGST_Type_Array.add("5%");
            allGST_Type_Array.add("12%");
            allGST_Type_Array.add("18%");
            allGST_Type_Array.add("28%");


            // One adapter instance backs all six percent spinners. Each spinner still keeps its
            // own selected position, because selection is stored in the spinner, not in the
            // adapter.
            ArrayAdapter adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allGST_Type_Array);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SALEStaxvalue1.setAdapter(adapter2);

            SALEStaxvalue2.setAdapter(adapter2);
            SALEStaxvalue3.setAdapter(adapter2);

            purchasetaxvalue1.setAdapter(adapter2);
            purchasetaxvalue2.setAdapter(adapter2);
            purchasetaxvalue3.setAdapter(adapter2);

            // Opens a chooser with three sources. Each choice launches a picker and then closes
            // the chooser, and the picked files come back through onActivityResult.
            upload_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(Gstfill.this).create();
                    LayoutInflater li = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View promptView = li.inflate(R.layout.chooseupload2, null);

                    LinearLayout cameraLAYOUT = promptView.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout GALLARY = promptView.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = promptView.findViewById(R.id.fileManager);

                    cameraLAYOUT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Takephoto();
                            alertDialog.dismiss();
                        }
                    });
                    GALLARY.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            chooseImage();
                            alertDialog.dismiss();
                        }
                    });
                    fileManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openfileManager();
                            alertDialog.dismiss();

                        }
                    });

                    alertDialog.setView(promptView);
                    alertDialog.show();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Launches the media picker with camera support under CAMERA_REQUEST. Its settings match
     * chooseImage(); only the request code differs, and that code decides which branch of
     * onActivityResult handles the result. The list passed in is fresh and empty, so nothing
     * starts preselected.
     */
    public void Takephoto() {
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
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
     * Same picker as Takephoto(), launched under PICK_IMAGE_REQUEST. The chosen paths are read
     * back from the "SELECTED_PHOTOS" extra.
     */
    public void chooseImage() {
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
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
     * Launches the document picker limited to the ".pdf" type, with select-all enabled and entries
     * sorted by name. Results return under FILE_PICK in the "SELECTED_DOCS" extra.
     */
    public void openfileManager() {


        String[] FILE_TYPES = {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", FILE_TYPES, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, FILE_PICK);

    }

    /**
     * Turns picker results into uploads and list rows. For each returned path it starts
     * uploadImageAndFile() and then appends a row with the file name, so a row appears whether or
     * not that upload later succeeds. The one-item and many-item branches do the same work. An
     * empty selection only rebuilds the adapter over the rows already present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", String.valueOf(resultCode) + " " +data+ " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // A null data intent or a missing extra makes this line throw, since
                // ArrayList.addAll(null) throws. The outer catch logs it, and nothing is uploaded
                // or listed.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));


                // The size check only changes where the adapter is rebuilt; both paths upload and
                // list every returned file.
                if (photoPaths.size() == 1) {
                    String filePath = photoPaths.get(0).toString();
                    File file = new File(filePath);
                    uploadImageAndFile(file);
                    String documentName = file.getName();
                    // Each row's number is random in the range 250..749. nextInt(500) yields
                    // 0..499 and adding 250 shifts it, so a draw of 0 gives "250" and 499 gives
                    // "749". Values can repeat across rows.
                    String otp = String.valueOf((new Random().nextInt(500) + 250));
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(documentName);
                    addCustomer.setNumber(otp);
                    myArrayList.add(addCustomer);
                    // A new adapter and layout manager over the whole myArrayList replace the
                    // previous ones, so files from earlier picks stay listed after this one.
                    MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                            this);
                    LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                    added_document_Recyclerview.setAdapter(videoClubAdapter);


                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String filePath = photoPaths.get(i).toString();
                        File file = new File(filePath);
                        uploadImageAndFile(file);
                        String documentName = file.getName();
                        String otp = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(documentName);
                        addCustomer.setNumber(otp);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                            this);
                    LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                    added_document_Recyclerview.setAdapter(videoClubAdapter);

                }

            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                if (photoPaths.size() == 1) {
                    String filePath = photoPaths.get(0).toString();
                    File file = new File(filePath);
                    uploadImageAndFile(file);
                    String documentName = file.getName();
                    String otp = String.valueOf((new Random().nextInt(500) + 250));
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(documentName);
                    addCustomer.setNumber(otp);
                    myArrayList.add(addCustomer);
                    MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                            this);
                    LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                    added_document_Recyclerview.setAdapter(videoClubAdapter);


                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String filePath = photoPaths.get(i).toString();
                        File file = new File(filePath);
                        uploadImageAndFile(file);
                        String documentName = file.getName();
                        String otp = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(documentName);
                        addCustomer.setNumber(otp);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                            this);
                    LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                    added_document_Recyclerview.setAdapter(videoClubAdapter);

                }

            }

            // This is a separate if, not an else-if. It still cannot also run after a photo
            // branch, because the three request codes differ.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {

                // This inner try keeps a document failure inside this branch; it is logged the
                // same way the outer catch would log it.
                try {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                    if (docPaths.size() == 1) {
                        String filePath = docPaths.get(0).toString();
                        File file = new File(filePath);
                        uploadImageAndFile(file);
                        String documentName = file.getName();
                        String otp = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(documentName);
                        addCustomer.setNumber(otp);
                        myArrayList.add(addCustomer);
                        MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                                this);
                        LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                        added_document_Recyclerview.setAdapter(videoClubAdapter);


                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String filePath = docPaths.get(i).toString();
                            File file = new File(filePath);
                            uploadImageAndFile(file);
                            String documentName = file.getName();
                            String otp = String.valueOf((new Random().nextInt(500) + 250));
                            AddCustomer addCustomer = new AddCustomer();
                            addCustomer.setName(documentName);
                            addCustomer.setNumber(otp);
                            myArrayList.add(addCustomer);
                        }
                        MultipleImageUploadAdapter videoClubAdapter = new MultipleImageUploadAdapter(myArrayList,
                                this);
                        LinearLayoutManager receiptLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(receiptLayoutManager);
                        added_document_Recyclerview.setAdapter(videoClubAdapter);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads one file as the multipart field "myFile" and, on a "TXN" status, appends the
     * returned path to uploadedPath. The call returns at once and the result arrives later in the
     * callback. Several files picked together are therefore in flight at the same time, and their
     * paths join in the order they finish.
     */
    private void uploadImageAndFile(File file) {
        try {
            // Each call shows its own non-cancelable dialog, which both callbacks dismiss. Picking
            // three files stacks three dialogs.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setTitle("Being Process");
            pd.setMessage("Please wait, while processing....");
            pd.show();

            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The 14-digit timestamp is prefixed to the uploaded name, so "bill.pdf" is sent as
            // those digits followed by "bill.pdf". Files picked within the same second keep their
            // own names after the shared prefix.
            String timeStamp = simpleDateFormat.format(new Date());
            RequestBody filePart;
            if (file.toString().contains(".pdf"))
                filePart = RequestBody.create(MediaType.parse("application/pdf"), file);
            else
                filePart = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part uploadedFile = MultipartBody.Part.createFormData("myFile", timeStamp + file.getName(), filePart);
            RetrofitClient.getInstance().getApi().uploadfile(uploadedFile)
                    .enqueue(new Callback<UploadFile>() {
                        @Override
                        public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                            pd.dismiss();
                            // Retrofit gives a null body for a non-2xx reply. A null body, or any
                            // status other than "TXN" (compared ignoring case), leaves
                            // uploadedPath and the hidden views unchanged.
                            if (response.body() != null) {
                                if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {

                                    // Joins with a comma after the first path, so "p1" becomes
                                    // "p1,p2" on the second success. Both branches reveal the
                                    // label and the list.
                                    if (!uploadedPath.equalsIgnoreCase("")) {
                                        textupload.setVisibility(View.VISIBLE);
                                        added_document_Recyclerview.setVisibility(View.VISIBLE);
                                        uploadedPath = uploadedPath + "," + response.body().getData();
                                    } else {
                                        uploadedPath = response.body().getData();
                                        textupload.setVisibility(View.VISIBLE);
                                        added_document_Recyclerview.setVisibility(View.VISIBLE);

                                    }

                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<UploadFile> call, Throwable t) {
                            Log.e("ERROR", String.valueOf(t));
                            Log.e("ERROR", String.valueOf(t));
                            // A failed upload only logs and closes its dialog. Its row stays in
                            // the list, and no path is added.
                            pd.dismiss();
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads every field, checks the lead fields in a fixed order, and posts the form. Only the
     * first failing check reports, and nothing is sent until all checks pass. It takes a View, so
     * it can be bound as a layout click handler.
     */
    public void submit(View view){
        try {

            String trradename = TradeName.getText().toString();
            String gstin = GSTIN.getText().toString();
            String namecontactperson = Namecontactperson.getText().toString();
            // getSelectedItem() returns the visible choice, which is the prompt row if the user
            // never picked one.
            String taxpayertype = TaxPayertype.getSelectedItem().toString();

            String taxfillperiod = Taxfillperiod.getText().toString();

            String agsctformtype = AGSTRformtype.getSelectedItem().toString();
            String taxpayerstatus = TaxPayerstatus.getText().toString();
            String email = mail.getText().toString();

            String mobile = Mobile.getText().toString();
            String gstruserid=GSTRuid.getText().toString();

            String gstroportalpass= GSTRportalpass.getText().toString();

            String nesupplyy = nesupply.getText().toString();

            String purcasetaxvalue =purchasetaxvalue.getText().toString();
            String salestxvalue = salestaxvalue.getText().toString();

            // The percent sign is removed from each rate, so "5%" becomes "5" and "28%" becomes
            // "28".
            String salecgstvalue= SALEStaxvalue1.getSelectedItem().toString().replace("%","");
            String salesgstvalue = SALEStaxvalue2.getSelectedItem().toString().replace("%","");
            String saleigstvaklue = SALEStaxvalue3.getSelectedItem().toString().replace("%","");

            String purcacgstvalue =purchasetaxvalue1.getSelectedItem().toString().replace("%","");

            String purcasgstvalue =purchasetaxvalue2.getSelectedItem().toString().replace("%","");

            String purcaigstvalue =purchasetaxvalue3.getSelectedItem().toString().replace("%","");
            String turnoovervalue =Turnover.getText().toString();

            lead_cusname = cname.getText().toString();
            lead_cuscom = ccompany.getText().toString();
            lead_cuscont = ccontact.getText().toString();
            lead_cusemail = cemail.getText().toString();
            lead_cusadd = caddress.getText().toString();
            String state1 = state.getText().toString();
            String city1 = city.getText().toString();


            // The contact must be exactly 10 characters, so an empty contact fails here before the
            // name is checked. Only the lead-customer fields, state and city are validated; the
            // GST fields are sent as typed.
            if (lead_cuscont.length() != 10) {
                ccontact.setError("Enter 10 digit Number");

            } else if (lead_cusname.equalsIgnoreCase("")) {
                cname.setError("Enter Name");

            } else if (lead_cuscom.equalsIgnoreCase("")) {
                ccompany.setError("Enter Company Name");

            } else if (lead_cusemail.equalsIgnoreCase("")) {
                cemail.setError("Enter Email");
            } else if (state1.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();

            } else if (city1.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();

            } else if (lead_cusadd.equalsIgnoreCase("")) {
                caddress.setError("Enter Address");

            }else {

                // Shown before the request is queued and dismissed on success, on a non-TXN reply,
                // on a parse failure and on a network error.
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Loading...");
                pd.show();
                pd.setCancelable(false);

                // The stored "token" and userId are combined by MyUtils.token into the value sent
                // as Token.
                SharedPrefHelper prefs = new SharedPrefHelper(this);
                String token = prefs.getString("token", null);
                finalToken = MyUtils.token(userId, token);

                RequestQueue queue = getRequestQueue();
                Map<String, String> postParam = new HashMap<>();
                postParam.put("Userid", userId);
                postParam.put("Token", finalToken);
                postParam.put("TaxpayerName", trradename);
                postParam.put("TaxpayerType", taxpayertype);
                postParam.put("ContactPerson", namecontactperson);
                // Fixed values sent with every request from this screen.
                postParam.put("ServiceId", "11");
                postParam.put("OpId", "11");
                // StateId and LeadCustomerState both carry slectedid, the id resolved by
                // getslectedstateid(); LeadCustomerCity carries selectcityid.
                postParam.put("StateId", slectedid);
                postParam.put("Gstin", gstin);
                postParam.put("Mobileno", mobile);
                postParam.put("EmailId", email);
                postParam.put("FillingPeriod", taxfillperiod);
                postParam.put("GstFormType", agsctformtype);
                postParam.put("TurnOver", turnoovervalue);
                postParam.put("GstrUserid", gstruserid);
                postParam.put("GstrPassword", gstroportalpass);
                postParam.put("N_Esupply", nesupplyy);
                postParam.put("TaxpayerStatus", taxpayerstatus);
                postParam.put("Salesvalue",salestxvalue);
                postParam.put("SalesCGst",salecgstvalue);
                postParam.put("SalesSGst",salesgstvalue);
                postParam.put("SalesIGst",saleigstvaklue);
                postParam.put("Purchasevalue",purcasetaxvalue);
                postParam.put("PurchaseCGst",purcacgstvalue);
                postParam.put("PurchaseSGst",purcasgstvalue);
                postParam.put("PurchaseIGst",purcaigstvalue);
                // An empty string when no upload has succeeded, otherwise the comma-joined server
                // paths.
                postParam.put("Docs", uploadedPath);
                postParam.put("LeadCustomerName", lead_cusname);
                postParam.put("LeadCompanyName", lead_cuscom);
                postParam.put("LeadContactNumber", lead_cuscont);
                postParam.put("LeadCustomerEmail", lead_cusemail);
                postParam.put("LeadCustomerState", slectedid);
                postParam.put("LeadCustomerCity", selectcityid);
                postParam.put("LeadCustomerAddress", lead_cusadd);

                // Every value in the map is a String, so all numbers, including the stripped
                // percentages, go out as JSON strings.
                final JSONObject jsonObject = new JSONObject(postParam);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.bizmall.example/api/Gstreturn", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(String.valueOf(response));
                            // Any status other than "TXN" shows the server's Message. A missing
                            // Statuscode or Message key throws, and the catch only closes the
                            // progress dialog.
                            if (jsonObject.getString("Statuscode").equals("TXN")) {

                                pd.dismiss();

                                final AlertDialog alertDialog = new AlertDialog.Builder(Gstfill.this).create();
                                LayoutInflater li = getLayoutInflater();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View promptView = li.inflate(R.layout.leadsubmit, null);

                                Button btn = promptView.findViewById(R.id.btn1);

                                // The button opens the active-leads screen with value and position
                                // extras, then finishes this form. The dialog is made
                                // non-cancelable, so this button is its only way out.
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Gstfill.this, Activeleads.class);
                                        intent.putExtra("value", "caservice");
                                        intent.putExtra("viewpager_position", "4");
                                        startActivity(intent);
                                        finish();

                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.setView(promptView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                pd.dismiss();


                            } else {
                                pd.dismiss();

                                // On a rejected submission the form stays filled, so the user can
                                // correct it and submit again.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Gstfill.this);
                                builder1.setMessage(jsonObject.getString("Message"));
                                builder1.setTitle("Alert...!!!");
                                builder1.setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        });

                                builder1.show();
                                builder1.setCancelable(false);


                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error closes the progress dialog and shows a short
                        // message. The form stays filled.
                        pd.dismiss();
                        Toast.makeText(Gstfill.this, "Submission failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
                };

                // Uses the screen's shared queue, so onDestroy() stops this request along with the
                // lookup requests.
                queue.add(jsonObjectRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches all states and builds the state picker. Rows are appended to statee and stateidd
     * without clearing them first; within this screen the method is called only from onCreate().
     */
    public void getstate() {
        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        // The request body is a fixed mobile field plus a checksum from MyUtils.encryption over
        // the action name, that field and "NA". getslectedstateid() sends the same body.
        postParam.put("Mobile", "9000000000");

        postParam.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        final JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.bizmall.example/api/GetState", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    // A non-TXN status or a parse error leaves spinnerDialog null, so the state
                    // field keeps showing the not-loaded toast.
                    if (jsonObject.getString("Statuscode").equals("TXN")){

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0;  i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String Statename = object.getString("Statename");
                            String Id = object.getString("Id");
                            statee.add(Statename);
                            stateidd.add(Id);

                            // Rebuilt for each row over the same growing statee list. The dialog
                            // from the last row, which holds every state, is the one kept.
                            spinnerDialog = new SpinnerDialog(Gstfill.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Clearing the cities and resetting selectcityid here drops
                                    // the old state's city before the new lookup starts. This
                                    // keeps a city id from the previous state from being submitted
                                    // with the new one.
                                    cityname.clear();
                                    city.setText("");
                                    selectcityid = "0";
                                    state.setText(item);
                                    // The id is not taken from the picked position.
                                    // getslectedstateid() fetches the list again and matches by
                                    // name.
                                    getslectedstateid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // A failed request is ignored, leaving spinnerDialog null.
            @Override
            public void onErrorResponse(VolleyError error) {}
        }) {
        };

        queue.add(jsonObjectRequest);
    }
    /**
     * Resolves the state text to its id by refetching the state list and comparing names exactly,
     * case included. On a match it sets slectedid and starts getcity(). With no match, slectedid
     * keeps its old value and no cities load. A duplicate name would set the id and call getcity()
     * once per match.
     */
    private void getslectedstateid() {

        slectedname = state.getText().toString();
        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Mobile", "9000000000");
        postParam.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        final JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.bizmall.example/api/GetState", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Errors and non-TXN replies are ignored here, so slectedid keeps its old
                    // value and no city request is made.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Statename = object.getString("Statename");

                            if (slectedname.equals(Statename)) {
                                String Id = object.getString("Id");
                                slectedid = Id;

                                getcity();
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        queue.add(jsonObjectRequest);
    }

    /**
     * Resolves the picked city name to selectcityid by refetching the cities of slectedid and
     * comparing names exactly. The last matching row wins. With no match, or before this reply
     * arrives, selectcityid stays "0" from the state pick. Errors are ignored.
     */
    private void getslectedcityid() {

        slectcityname = city.getText().toString();
        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Stateid", slectedid);
        postParam.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));

        final JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.bizmall.example/api/GetCity", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Cityname = object.getString("Cityname");
                            String Id = object.getString("Id");
                            // Only the id is kept; the city lists and the picker are not touched
                            // by this lookup.
                            if (slectcityname.equals(Cityname)) {
                                selectcityid = Id;
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };

        queue.add(jsonObjectRequest);
    }



    /**
     * Loads the cities of slectedid into cityname and cityidlist and rebuilds the city picker, so
     * slectedid must already be resolved. The progress dialog is closed after parsing, and a
     * network error also shows a toast.
     */
    public void getcity() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Stateid", slectedid);
        postParam.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));

        final JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.bizmall.example/api/GetCity", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String Cityname = object.getString("Cityname");
                            String Id = object.getString("Id");
                            cityname.add(Cityname);
                            cityidlist.add(Id);
                            // The city field is made visible on the first row. An empty Data array
                            // leaves both the field and spinnerDialog2 as they were.
                            city.setVisibility(View.VISIBLE);

                            spinnerDialog2 = new SpinnerDialog(Gstfill.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);

                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    city.setText(item);
                                    // slectcityname is set here, and getslectedcityid() reads it
                                    // again from the city field when it starts.
                                    slectcityname = item;
                                    getslectedcityid();

                                }
                            });

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This sits outside the try, so the dialog closes even when parsing throws.
                pd.dismiss();

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(Gstfill.this, "Could not load cities, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
        };


        queue.add(jsonObjectRequest);
    }

    /**
     * Lazily creates one Volley queue per screen, shared by every Volley request here. The
     * Retrofit upload does not use it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stops the shared queue so its dispatchers end with the screen. The null check is needed
     * because the queue is only created on first use.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Each navigation handler opens its target and finishes this screen, so back does not return
     * to the form and any unsent entries are lost.
     */
    public void Home(View view) {
        Intent intent = new Intent(Gstfill.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(Gstfill.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(Gstfill.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(Gstfill.this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(Gstfill.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }

    /**
     * Header back action, using the default back behaviour, which finishes this screen.
     */
    public void hedback(View view) {

        onBackPressed();
    }
}
