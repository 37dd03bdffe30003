/*
 * Collects a TAN allotment request for a lead on one screen, attaches uploaded documents, and
 * posts everything as one JSON request. onCreate binds the form, starts loading the state list and
 * wires the pickers. A state pick resolves its id in getslectedstateid, which then loads cities
 * through getcity, and a city pick resolves its id in getslectedcityid. Photos or files chosen in
 * a picker reach onActivityResult, which lists them and hands each to uploadImageAndFile, whose
 * successful replies build uploadedPath. submitFormTAN copies the fields into member strings and
 * checks the lead fields before finalsubmit sends them, and every Volley request shares one lazily
 * made queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import retrofit2.Response;

public class TANca extends AppCompatActivity {

    /**
     * Choices for the category spinner; the picked text goes into selectedcategory and is sent as
     * Categary, and the value "Individual" switches the form to split first, middle and last name
     * fields.
     */
    String[] CTYPE = new String[]{
            "Individual",
            "HUF",
            "Company",
            "Partnership"


    };
    /**
     * Choices for the title spinner, which is shown only for the Individual category; the pick is
     * stored in selectedtitle and sent as Title.
     */
    String[] CTitle = new String[]{
            "Shri",
            "Smt",
            "Kumari"

    };
    /**
     * Choices for the signatory spinner; the pick is stored in signatureselect and sent as
     * SignaturyCapacity.
     */
    String[] sign = new String[]{
            "Individual",
            "Karta",
            "gst_Director",
            "Partner"
    };
    /**
     * checkToSetState tells the shared state and city dialogs which field a pick belongs to: each
     * field's click listener sets it to "leadState", "leadCity", "ServiceState" or "ServiceCity"
     * before opening a dialog, and the dialog callbacks, getcity and both id lookups read it back.
     */
    String Nationalityofdedute, checkToSetState;
    /**
     * These start empty; submitFormTAN compares selectedcategory with "" to tell whether any
     * category was picked at all.
     */
    String signatureselect = "";
    String selectedcategory = "", finalToken;
    String selectedtitle = "";
    /**
     * Snapshot of the form taken by submitFormTAN just before finalsubmit, which reads these
     * strings rather than the views.
     */
    String fla, Buildin, Stree, Are, PI, mai, Mobil, PA, exixtingTA, fnam, mnam, lnam;
    Button upload_doc,submit;
    TextView headername;
    View include;
    Spinner category, title;
    Spinner signatory;
    ArrayList<String> categoryType = new ArrayList<>();
    /**
     * slectedid and selectcityid start at "0" and keep that value until a name lookup finds a
     * match. Lead and service picks both write these same two fields, so finalsubmit sends
     * whatever the most recently resolved pick produced, for both the service and the lead state
     * and city.
     */
    String slectedid = "0", slectcityname, selectcityid = "0", slectedname, userId;
    String lead_cusname, lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd, lead_State, lead_City;
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * statee and stateidd are filled together row by row in getstate, so the same index holds a
     * state name and its id; cityname is the list the city dialog shows.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * spinnerDialog is created only once the state list reply arrives, and spinnerDialog2 only
     * once getcity has loaded cities for a picked state.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    LinearLayout l2, l1;
    EditText Mobile, mail, PAN, exixtingTAN, flat, Building, Street, Area, PIN, fname, mname, lname, Nationalityofdeduter, city, state, cname, ccompany, ccontact, cemail, caddress, texttitle, serviceState, serviceCity;
    //photo upload
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Request codes that onActivityResult uses to tell the camera pick and the document pick apart
     * from the gallery pick, which uses PICK_IMAGE_REQUEST.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int FILE_PICK = 100;
    /**
     * Comma-joined paths returned by successful uploads, in the order the replies arrive, and sent
     * as Signature. Example: replies with data "a" and then "b" leave "a,b".
     */
    String uploadedPath="";
    /**
     * Reset before each picker launch and refilled from the picker's result in onActivityResult.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    RecyclerView added_document_Recyclerview;
    /**
     * One row per accepted file, shared with the list adapter; a row is added as soon as the file
     * is accepted, before its upload has a reply.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    TextView textupload;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tanca);



        upload_doc=(Button)findViewById(R.id.upload_doc);
        textupload=(TextView)findViewById(R.id.textupload);
        added_document_Recyclerview=(RecyclerView)findViewById(R.id.added_document_Recyclerview);
        state = (EditText) findViewById(R.id.state);
        city = (EditText) findViewById(R.id.city);
        cname = (EditText) findViewById(R.id.cname);
        ccompany = (EditText) findViewById(R.id.ccompany);
        ccontact = (EditText) findViewById(R.id.cnumber);
        cemail = (EditText) findViewById(R.id.cemail);
        caddress = (EditText) findViewById(R.id.caddress);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("TAN Allotment");
        submit=(Button)findViewById(R.id.submit);
        category = (Spinner) findViewById(R.id.category);
        title = (Spinner) findViewById(R.id.title);
        texttitle = (EditText) findViewById(R.id.texttitle);
        l2 = (LinearLayout) findViewById(R.id.l2);
        fname = (EditText) findViewById(R.id.fname);
        mname = (EditText) findViewById(R.id.mname);
        lname = (EditText) findViewById(R.id.lname);
        signatory = (Spinner) findViewById(R.id.signatory);
        l1 = (LinearLayout) findViewById(R.id.l1);
        flat = (EditText) findViewById(R.id.flat);
        Building = (EditText) findViewById(R.id.Building);
        Street = (EditText) findViewById(R.id.Street);
        Area = (EditText) findViewById(R.id.Area);
        serviceState = (EditText) findViewById(R.id.serviceState);
        serviceCity = (EditText) findViewById(R.id.serviceCity);
        PIN = (EditText) findViewById(R.id.PIN);
        mail = (EditText) findViewById(R.id.mail);
        Mobile = (EditText) findViewById(R.id.Mobile);
        Nationalityofdeduter = (EditText) findViewById(R.id.Nationalityofdeduter);
        PAN = (EditText) findViewById(R.id.PAN);
        exixtingTAN = (EditText) findViewById(R.id.exixtingTAN);

        // getString returns null when no "username" has been stored; the value is sent as Userid
        // and also feeds the token built in finalsubmit.
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null);

        // All of the wiring below sits in one try, so an exception part way through leaves the
        // remaining listeners unattached and is only printed.
        try {

            // getstate only queues the request, so spinnerDialog is still null until its reply
            // arrives; that is why both state listeners check it before opening.
            getstate();
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "leadState";
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "leadCity";
                    // spinnerDialog2 exists only after getcity has loaded cities for a picked
                    // state.
                    spinnerDialog2.showSpinerDialog();
                }
            });
            serviceState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "ServiceState";
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }

                }
            });
            serviceCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "ServiceCity";
                    spinnerDialog2.showSpinerDialog();
                }
            });
            // The upload heading and document list stay hidden until the first upload reply with
            // status TXN makes them visible.
            textupload.setVisibility(View.GONE);
            added_document_Recyclerview.setVisibility(View.GONE);
            upload_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a chooser with camera, gallery and file manager entries; each entry
                    // launches its picker and then dismisses the chooser.
                    final AlertDialog alertDialog = new AlertDialog.Builder(TANca.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.chooseupload2, null);
                    LinearLayout camera = convertView.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout galery = convertView.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = convertView.findViewById(R.id.fileManager);
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Takephoto();
                            alertDialog.dismiss();
                        }
                    });
                    galery.setOnClickListener(new View.OnClickListener() {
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

                    alertDialog.setView(convertView);
                    alertDialog.show();

                }
            });
            //Applicant Category
            new HintSpinner<>(
                    category,
                    new HintAdapter<>(this, "Select Appropriate Category", Arrays.asList(CTYPE)),
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            // Individual shows the title spinner and the first, middle and last
                            // name fields and hides the single name field texttitle; any other
                            // category does the reverse. submitFormTAN follows the same split when
                            // it chooses which text goes into fnam.
                            selectedcategory = itemAtPosition;
                            if (selectedcategory.equalsIgnoreCase("Individual"))
                            {
                                title.setVisibility(View.VISIBLE);
                                // The title spinner is set up afresh each time Individual is
                                // picked, so its callback is bound again on every such pick.
                                new HintSpinner<>(
                                        title, new HintAdapter<>(TANca.this, "Select Title", Arrays.asList(CTitle)),
                                        new HintSpinner.Callback<String>() {
                                            @Override
                                            public void onItemSelected(int position, String itemAtPosition) {
                                                selectedtitle = itemAtPosition;

                                            }
                                        }).init();

                                fname.setVisibility(View.VISIBLE);
                                mname.setVisibility(View.VISIBLE);
                                lname.setVisibility(View.VISIBLE);
                                texttitle.setVisibility(View.GONE);
                            } else {
                                texttitle.setVisibility(View.VISIBLE);
                                fname.setVisibility(View.GONE);
                                mname.setVisibility(View.GONE);
                                title.setVisibility(View.GONE);
                                lname.setVisibility(View.GONE);
                            }

                        }
                    }).init();

            //spinner sign
            new HintSpinner<>(
                    signatory,
                    new HintAdapter<>(this, "Capacity of signatory", Arrays.asList(sign)),
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            signatureselect = itemAtPosition;

                        }
                    }).init();
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitFormTAN();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Takephoto() {
        // An empty list is passed as the preselection, so the picker opens with nothing chosen;
        // its result comes back to onActivityResult under CAMERA_REQUEST.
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

    public void chooseImage() {
        // Same picker setup as Takephoto; only the request code differs, so the result is handled
        // by the PICK_IMAGE_REQUEST branch.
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

    public void openfileManager(){
        // Only the PDF type is registered with the picker, and select-all is on, so several
        // documents can come back together under FILE_PICK.
        String[] fileExt = new String[]{".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", fileExt, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, FILE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

        Log.d("resultcode",resultCode + " "+data+" "+ requestCode);
        try {
            // A cancelled pick, or any result other than RESULT_OK, matches no branch and changes
            // nothing.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // The picker returns paths in the "SELECTED_PHOTOS" extra; a null data intent
                // throws here and is caught and printed by the outer try.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // A single pick rebuilds the list at once; with several picks the loop adds every
                // accepted row first and the adapter is rebuilt once after it.
                if (photoPaths.size() == 1) {
                    String image = photoPaths.get(0);
                    // The extension is whatever follows the last dot; with no dot, lastIndexOf
                    // gives -1 and the whole name is compared. Example: "/x/scan.PNG" gives "PNG",
                    // which passes because the checks ignore case.
                    String mediaType = image.substring(image.lastIndexOf(".") + 1);
                    if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png")) {
                        File uploadphoto = new File(image);
                        // The upload starts here, and the row below is added right away, before
                        // the server answers. An upload that fails takes its row off again.
                        uploadImageAndFile(uploadphoto);
                        // The row shows only the file's own name, without its folders, which is
                        // also the name uploadFailed is later given.
                        String docname = uploadphoto.getName();

                        Random random2 = new Random();
                        // nextInt(500) yields 0 to 499, so the row number falls between 250 and
                        // 749, e.g. a draw of 37 becomes 287; numbers are not checked for repeats.
                        int docnumber = random2.nextInt(500) + 250;
                        String stringdocnumber = String.valueOf(docnumber);
                        AddCustomer dataModel = new AddCustomer();

                        dataModel.setName(docname);
                        dataModel.setNumber(stringdocnumber);
                        myArrayList.add(dataModel);
                        // A new adapter is built over the whole myArrayList, so rows from earlier
                        // picks stay listed. The upload callbacks cast this adapter; Retrofit
                        // delivers them on the main thread after this method has returned, so it
                        // is already set when they run.
                        MultipleImageUploadAdapter singleThreadAdapter = new MultipleImageUploadAdapter(myArrayList, TANca.this);
                        LinearLayoutManager linearLayout = new LinearLayoutManager(TANca.this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(linearLayout);
                        added_document_Recyclerview.setAdapter(singleThreadAdapter);

                    } else {
                        Toast.makeText(TANca.this, "Unknown File", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Each path is checked on its own; a rejected one shows a toast but the loop
                    // carries on with the rest.
                    for (int p = 0; p < photoPaths.size(); p++) {
                        String image = photoPaths.get(p);
                        String mediaType = image.substring(image.lastIndexOf(".") + 1);
                        if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png")) {
                            File uploadphoto = new File(image);
                            uploadImageAndFile(uploadphoto);
                            String docname = uploadphoto.getName();

                            Random random2 = new Random();
                            int docnumber = random2.nextInt(500) + 250;
                            String stringdocnumber = String.valueOf(docnumber);
                            AddCustomer dataModel = new AddCustomer();

                            dataModel.setName(docname);
                            dataModel.setNumber(stringdocnumber);
                            myArrayList.add(dataModel);

                        } else {
                            Toast.makeText(TANca.this, "Unknown File", Toast.LENGTH_SHORT).show();
                        }
                    }
                    MultipleImageUploadAdapter singleThreadAdapter = new MultipleImageUploadAdapter(myArrayList, TANca.this);
                    LinearLayoutManager linearLayout = new LinearLayoutManager(TANca.this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(linearLayout);
                    added_document_Recyclerview.setAdapter(singleThreadAdapter);


                }

            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {

                // Same handling as the gallery branch, for picks made under CAMERA_REQUEST.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String image = photoPaths.get(0);
                    String mediaType = image.substring(image.lastIndexOf(".") + 1);
                    if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png")) {
                        File uploadphoto = new File(image);
                        uploadImageAndFile(uploadphoto);
                        String docname = uploadphoto.getName();

                        Random random2 = new Random();
                        int docnumber = random2.nextInt(500) + 250;
                        String stringdocnumber = String.valueOf(docnumber);
                        AddCustomer dataModel = new AddCustomer();

                        dataModel.setName(docname);
                        dataModel.setNumber(stringdocnumber);
                        myArrayList.add(dataModel);

                        MultipleImageUploadAdapter singleThreadAdapter= new MultipleImageUploadAdapter(myArrayList,TANca.this);
                        LinearLayoutManager linearLayout=new LinearLayoutManager(TANca.this,RecyclerView.VERTICAL,false);
                        added_document_Recyclerview.setLayoutManager(linearLayout);
                        added_document_Recyclerview.setAdapter(singleThreadAdapter);

                    } else {
                        Toast.makeText(TANca.this,"Unknown File",Toast.LENGTH_SHORT).show();
                    }
                }
                else {

                    for (int p = 0; p < photoPaths.size(); p++) {
                        String image = photoPaths.get(p);
                        String mediaType = image.substring(image.lastIndexOf(".") + 1);
                        if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png")) {
                            File uploadphoto = new File(image);
                            uploadImageAndFile(uploadphoto);
                            String docname = uploadphoto.getName();

                            Random random2 = new Random();
                            int docnumber = random2.nextInt(500) + 250;
                            String stringdocnumber = String.valueOf(docnumber);
                            AddCustomer dataModel = new AddCustomer();

                            dataModel.setName(docname);
                            dataModel.setNumber(stringdocnumber);
                            myArrayList.add(dataModel);

                        } else {
                            Toast.makeText(TANca.this,"Unknown File",Toast.LENGTH_SHORT).show();
                        }
                    }
                    MultipleImageUploadAdapter singleThreadAdapter= new MultipleImageUploadAdapter(myArrayList,TANca.this);
                    LinearLayoutManager linearLayout=new LinearLayoutManager(TANca.this,RecyclerView.VERTICAL,false);
                    added_document_Recyclerview.setLayoutManager(linearLayout);
                    added_document_Recyclerview.setAdapter(singleThreadAdapter);


                }
            }

            // A separate if rather than else-if; the three request codes differ, so at most one
            // branch runs for a given result.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    // Document picks come back in the "SELECTED_DOCS" extra rather than
                    // "SELECTED_PHOTOS".
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                    if (docPaths.size() == 1) {
                        String image = docPaths.get(0);
                        String mediaType = image.substring(image.lastIndexOf(".") + 1);
                        // Besides the image types, this branch also accepts txt and pdf
                        // extensions.
                        if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png") || mediaType.equalsIgnoreCase("txt") || mediaType.equalsIgnoreCase("pdf")) {
                            File uploadphoto = new File(image);
                            uploadImageAndFile(uploadphoto);
                            String docname = uploadphoto.getName();

                            Random random2 = new Random();
                            int docnumber = random2.nextInt(500) + 250;
                            String stringdocnumber = String.valueOf(docnumber);
                            AddCustomer dataModel = new AddCustomer();

                            dataModel.setName(docname);
                            dataModel.setNumber(stringdocnumber);
                            myArrayList.add(dataModel);

                            MultipleImageUploadAdapter singleThreadAdapter= new MultipleImageUploadAdapter(myArrayList,TANca.this);
                            LinearLayoutManager linearLayout=new LinearLayoutManager(TANca.this,RecyclerView.VERTICAL,false);
                            added_document_Recyclerview.setLayoutManager(linearLayout);
                            added_document_Recyclerview.setAdapter(singleThreadAdapter);
                        } else {
                            Toast.makeText(TANca.this, "You choose Unknown File", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {

                        for (int p = 0; p < docPaths.size(); p++) {
                            String image = docPaths.get(p);
                            String mediaType = image.substring(image.lastIndexOf(".") + 1);
                            if (mediaType.equalsIgnoreCase("jpg") || mediaType.equalsIgnoreCase("jpeg") || mediaType.equalsIgnoreCase("png") || mediaType.equalsIgnoreCase("txt") || mediaType.equalsIgnoreCase("pdf")) {
                                File uploadphoto = new File(image);
                                uploadImageAndFile(uploadphoto);
                                String docname = uploadphoto.getName();

                                Random random2 = new Random();
                                int docnumber = random2.nextInt(500) + 250;
                                String stringdocnumber = String.valueOf(docnumber);
                                AddCustomer dataModel = new AddCustomer();

                                dataModel.setName(docname);
                                dataModel.setNumber(stringdocnumber);
                                myArrayList.add(dataModel);

                            } else {
                                Toast.makeText(TANca.this, "You choose Unknown File", Toast.LENGTH_SHORT).show();
                            }
                        }
                        MultipleImageUploadAdapter singleThreadAdapter= new MultipleImageUploadAdapter(myArrayList,TANca.this);
                        LinearLayoutManager linearLayout=new LinearLayoutManager(TANca.this,RecyclerView.VERTICAL,false);
                        added_document_Recyclerview.setLayoutManager(linearLayout);
                        added_document_Recyclerview.setAdapter(singleThreadAdapter);

                    }
                } catch (Exception e) {
                    // Errors in the document branch are caught here, so they never reach the outer
                    // handler.
                    e.printStackTrace();
                }

            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Sends one file as a multipart upload and, on a TXN reply, appends the returned path to
     * uploadedPath. It is called once per accepted file, so several files mean several uploads
     * running at once.
     */
    private void uploadImageAndFile(final File file) {
        try{
        // Each upload opens its own non-cancelable progress dialog, which is closed only by that
        // upload's own reply or failure.
        final ProgressDialog progressDialog = new ProgressDialog(TANca.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Being Process");
        progressDialog.setMessage("Please wait, while processing....");
        progressDialog.show();

        // The 14-digit stamp from this pattern is put in front of the file name, so uploads of the
        // same name made in different seconds get different part file names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date resultdate = new Date(new Date().getTime());
        String timestamp = sdf.format(resultdate);

        RequestBody requestBody = null;
        if (file.toString().contains(".pdf")) {
            requestBody = RequestBody.create(MediaType.parse("application/pdf"), file);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        }

        // The server reads the file from the form field named "myFile".
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("myFile", timestamp+file.getName(), requestBody);

        RetrofitClient.getInstance().getApi().uploadfile(fileToUpload).enqueue(new Callback<UploadFile>() {
            @Override
            public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                progressDialog.dismiss();
                // Only a non-null body whose Statuscode is TXN, in any case, counts as success.
                // Any other reply leaves uploadedPath unchanged and takes the file's row off the
                // list.
                if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                    // Adding a comma only when something is already stored keeps a leading comma
                    // out of the joined string.
                    if(!uploadedPath.equalsIgnoreCase(""))
                    {
                        textupload.setVisibility(View.VISIBLE);
                        added_document_Recyclerview.setVisibility(View.VISIBLE);
                        uploadedPath = uploadedPath + "," + response.body().getData();
                    }
                    else
                    {
                        uploadedPath=response.body().getData();
                        textupload.setVisibility(View.VISIBLE);
                        added_document_Recyclerview.setVisibility(View.VISIBLE);
                    }





                } else {
                    ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(file.getName());
                }

            }

            @Override
            public void onFailure(Call<UploadFile> call, Throwable t) {
                // A transport failure is handled like a rejected reply: the error is logged, the
                // progress dialog is closed and the file's row is taken off.
                Log.e("ERROR", String.valueOf(t));
                Log.e("ERROR", String.valueOf(t));
                progressDialog.dismiss();
                ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(file.getName());
            }
        });
    } catch (Exception e) {
        e.printStackTrace();
    } }

public void finalsubmit()
{
    try {

        // The token is built afresh at each submit from the stored "token" value and userId
        // through MyUtils.token.
        String tt = new SharedPrefHelper(this).getString("token", null);
        finalToken = MyUtils.token(userId, tt);
        // The dialog is made non-cancelable right after it is shown, and every listener path below
        // dismisses it.
        final ProgressDialog PD = new ProgressDialog(this);
        PD.setMessage("Loading...");
        PD.show();
        PD.setCancelable(false);

        RequestQueue queue = getRequestQueue();
        // Every value is a string taken from the snapshot submitFormTAN made just before this
        // call. StateId and LeadCustomerState carry the same slectedid, and CityId and
        // LeadCustomerCity the same selectcityid; ServiceId and OpId are fixed.
        Map<String,String> map = new HashMap<>();
        map.put("Userid", userId);
        map.put("Token", finalToken);
        map.put("ServiceId","11");
        map.put("OpId", "2");
        map.put("CityId", selectcityid);
        map.put("StateId", slectedid);
        map.put("Pincode", PI);
        map.put("FirstName", fnam);
        map.put("MiddleName", mnam);
        map.put("LastName", lnam);
        map.put("Categary", selectedcategory);
        map.put("Mobileno", Mobil);
        map.put("EmailId", mai);
        map.put("Title", selectedtitle);
        map.put("FlateNo", fla);
        map.put("BuildingNo", Buildin);
        map.put("Street", Stree);
        map.put("Area", Are);
        map.put("Nationality", Nationalityofdedute);
        map.put("PanNo", PA);
        map.put("TanNo", exixtingTA);
        map.put("SignaturyCapacity", signatureselect);
        // Signature carries the comma-joined upload paths, or "" when no upload has succeeded.
        map.put("Signature", uploadedPath);
        map.put("LeadCustomerName", lead_cusname);
        map.put("LeadCompanyName", lead_cuscom);
        map.put("LeadContactNumber", lead_cuscont);
        map.put("LeadCustomerEmail", lead_cusemail);
        map.put("LeadCustomerState", slectedid);
        map.put("LeadCustomerCity", selectcityid);
        map.put("LeadCustomerAddress", lead_cusadd);



        JSONObject obj = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/api/TanAllotment", obj,    new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject responce) {
                try {
                    // The reply is parsed again from its text form; a missing Statuscode or
                    // Message throws into the catch, which only closes the progress dialog.
                    JSONObject object = new JSONObject(String.valueOf(responce));
                    String r = object.getString("Statuscode");
                    // This status check is exact and case-sensitive, unlike the upload reply
                    // check, which ignores case.
                    if (r.equals("TXN")) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(TANca.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View convertView = inflater.inflate(R.layout.leadsubmit, null);
                        Button btn1 = convertView.findViewById(R.id.btn1);
                        // The success dialog can only be left through this button, which opens the
                        // active leads screen with "caservice" and position "6" and finishes this
                        // screen.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TANca.this, Activeleads.class);
                                intent.putExtra("value", "caservice");
                                intent.putExtra("viewpager_position", "6");
                                startActivity(intent);
                                finish();
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(convertView);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        PD.dismiss();


                    }
                    else
                    {
                        PD.dismiss();
                        // Any other status shows the server's Message and keeps the form as it is,
                        // so it can be corrected and sent again.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TANca.this);
                        builder.setMessage(object.getString("Message"));
                        builder.setTitle("Alert...!!!");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        builder.setCancelable(false);
                    }
                } catch (Exception e) {
                    PD.dismiss();

                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();

                // Network and HTTP errors only show the error text in a toast; the form stays
                // filled in.
                Toast.makeText(TANca.this, ""+ error, Toast.LENGTH_SHORT).show();

            }
        }) {
        };
        queue.add(request);

    }
    catch (Exception e){
        e.printStackTrace();
    }
}
    /**
     * Copies every field into the member strings, then checks the lead fields and calls
     * finalsubmit only when all of them pass.
     */
    private void submitFormTAN() {
        fla = flat.getText().toString();
        Buildin = Building.getText().toString();
        Stree = Street.getText().toString();
        Are = Area.getText().toString();
        PI = PIN.getText().toString();
        Mobil = Mobile.getText().toString();
        fnam = fname.getText().toString();
        mnam = mname.getText().toString();
        lnam = lname.getText().toString();
        // A non-Individual category replaces fnam with texttitle, so the single name is sent as
        // FirstName while mnam and lnam still hold whatever the hidden split fields contain. With
        // no category picked, the split fields are used as they are.
        if (!selectedcategory.equalsIgnoreCase("") && !selectedcategory.equalsIgnoreCase("Individual")) {
            fnam = texttitle.getText().toString();
        }
        Mobil = Mobile.getText().toString();
        Nationalityofdedute = Nationalityofdeduter.getText().toString();
        mai = mail.getText().toString();
        PA = PAN.getText().toString();
        exixtingTA = exixtingTAN.getText().toString();
        lead_cusname = cname.getText().toString();
        lead_cuscom = ccompany.getText().toString();
        lead_cuscont = ccontact.getText().toString();
        lead_cusemail = cemail.getText().toString();
        lead_cusadd = caddress.getText().toString();
        // The state and city texts are checked, not the resolved ids; a name whose lookup has not
        // replied yet still passes with an id of "0".
        String stateText = state.getText().toString();
        String cityText = city.getText().toString();
        // Only the lead fields are checked, in this order, and only the first failure is reported.
        // Example: a 9-digit contact sets an error on the contact field and nothing further is
        // checked, even if the name is empty. Length counts characters, so any 10-character text
        // passes.
        if (lead_cuscont.length()!=10)
        {
            ccontact.setError("Enter 10 digit Number");
        }
        else if (lead_cusname.equalsIgnoreCase("")) {
            cname.setError("Enter Name");
        } else if (lead_cuscom.equalsIgnoreCase("")) {
            ccompany.setError("Enter Company Name");
        } else if (lead_cusemail.equalsIgnoreCase("")) {
            cemail.setError("Enter Email");
        } else if (stateText.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
        } else if (cityText.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
        } else if (lead_cusadd.equalsIgnoreCase("")) {
            caddress.setError("Enter Address");
        } else {
            finalsubmit();
        }
    }


    //get state list
    public void getstate() {
        RequestQueue queue = getRequestQueue();
        Map<String,String> map = new HashMap<>();
        // Fixed values, which are also passed with the method name to MyUtils.encryption to build
        // the checksum sent beside them.
        map.put("Mobile", "9000000001");
        map.put("checksum", MyUtils.encryption("GetState","9000000001","NA"));
        JSONObject obj = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/api/GetState", obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String r = object.getString("Statuscode");
                    if (r.equals("TXN")) {
                        // Rows are appended to statee and stateidd without clearing, so a second
                        // call would list every state twice.
                        JSONArray data = object.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            String s = object1.getString("Statename");
                            String s1 = object1.getString("Id");
                            statee.add(s);
                            stateidd.add(s1);
                            // A new dialog is built and bound on each row; the one built for the
                            // last row is the one left in spinnerDialog.
                            spinnerDialog = new SpinnerDialog(TANca.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Clearing cityname drops the previous state's cities before
                                    // getcity refills the list for the new pick.
                                    cityname.clear();
                                    if (checkToSetState.equalsIgnoreCase("leadState"))
                                    {
                                        state.setText(item);
                                        getslectedstateid();
                                    }
                                    else {
                                        serviceState.setText(item);
                                        getslectedstateid();
                                    }


                                }
                            });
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
        queue.add(request);
    }

    /**
     * Maps the picked state name to its id by fetching the whole state list again and matching
     * Statename exactly, case included, then loads that state's cities. If no row matches,
     * slectedid keeps its old value and getcity is not called.
     */
    private void getslectedstateid() {
        // The name is read from the field that the pick was written to.
        slectedname = checkToSetState.equalsIgnoreCase("leadState") ? state.getText().toString() : serviceState.getText().toString();
        final RequestQueue queue = getRequestQueue();
        Map<String,String> map = new HashMap<>();
        map.put("Mobile", "9000000001");
        map.put("checksum", MyUtils.encryption("GetState","9000000001","NA"));
        JSONObject obj = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/api/GetState", obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String r = object.getString("Statuscode");
                    if (r.equals("TXN")) {

                        JSONArray data = object.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            String s = object1.getString("Statename");
                            // getcity is called for each row whose name matches, so duplicate
                            // names in the reply would load cities more than once.
                            if (slectedname.equals(s)) {
                                String s1 = object1.getString("Id");
                                slectedid = s1;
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
        queue.add(request);
    }

    /**
     * Maps the picked city name to its id the same way, fetching the cities of slectedid again and
     * comparing Cityname exactly; the last matching row wins, and no match leaves selectcityid
     * unchanged.
     */
    private void getslectedcityid() {
        // The city dialog has already set slectcityname to the same item, and reading the field
        // back here gives the same text.
        slectcityname = checkToSetState.equalsIgnoreCase("leadCity") ? city.getText().toString() : serviceCity.getText().toString();
        final RequestQueue queue = getRequestQueue();
        Map<String,String> map = new HashMap<>();
        map.put("Stateid", slectedid);
        map.put("checksum", MyUtils.encryption("GetCity",slectedid,"NA"));
        JSONObject obj = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/api/GetCity", obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String r = object.getString("Statuscode");
                    if (r.equals("TXN")) {
                        JSONArray data = object.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            String s = object1.getString("Cityname");
                            String s1 = object1.getString("Id");

                            if (slectcityname.equals(s)) {
                                selectcityid = s1;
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
        queue.add(request);
    }


    /**
     * Loads the cities of slectedid into cityname and cityidlist, shows the matching city field
     * and rebuilds the city dialog whose picks go on to getslectedcityid.
     */
    public void getcity() {
        final ProgressDialog PD = new ProgressDialog(this);
        PD.setMessage("Loading...");
        PD.show();
        RequestQueue queue = getRequestQueue();
        Map<String,String> map = new HashMap<>();
        map.put("Stateid", slectedid);
        map.put("checksum", MyUtils.encryption("GetCity",slectedid,"NA"));
        JSONObject obj = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/api/GetCity", obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));
                    String r = object.getString("Statuscode");
                    if (r.equals("TXN")) {
                        JSONArray data = object.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            String s = object1.getString("Cityname");
                            String s1 = object1.getString("Id");
                            cityname.add(s);
                            cityidlist.add(s1);

                            city.setVisibility(View.VISIBLE);
                            // getcity is reached from a state pick, so the mode here is
                            // "leadState" or "ServiceState"; a service pick also shows
                            // serviceCity, while city is made visible in both cases by the line
                            // above.
                            if (checkToSetState.equalsIgnoreCase("leadState"))
                            {
                                city.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                serviceCity.setVisibility(View.VISIBLE);
                            }

                            // As with states, a new dialog is built and bound on each row, and the
                            // one from the last row is kept in spinnerDialog2.
                            spinnerDialog2 = new SpinnerDialog(TANca.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    if (checkToSetState.equalsIgnoreCase("leadCity"))
                                    {
                                        city.setText(item);
                                        slectcityname = item;
                                        getslectedcityid();
                                    }
                                    else {
                                        serviceCity.setText(item);
                                        slectcityname = item;
                                        getslectedcityid();
                                    }


                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so a reply that fails to parse still closes the
                // progress dialog.
                PD.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                Toast.makeText(TANca.this, ""+ error, Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        queue.add(request);
    }
    /**
     * One queue serves every request this screen makes; it is created on the first call and reused
     * after that.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not
        // processed after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Each bottom-bar handler starts its target screen and finishes this one, so Back does not
     * return to the form.
     */
    public void Home(View view) {
        Intent i = new Intent(this, maindrawer.class);
        startActivity(i);
        finish();

    }

    public void bottomwallet(View view) {
        Intent i = new Intent(this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        Intent i = new Intent(this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {
        Intent i = new Intent(this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {
        Intent i = new Intent(this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * The header's back control uses the normal back handling, which closes this screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }

}
