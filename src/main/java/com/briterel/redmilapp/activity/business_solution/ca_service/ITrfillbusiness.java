/*
 * Collects an ITR filing request for a business applicant, together with lead customer details and
 * supporting documents, and posts it to the ItrService endpoint. On creation it binds the form
 * views, starts loading the state list and wires the pickers. Choosing a state fetches the states
 * again to resolve the chosen name to an id, then loads that state's cities; choosing a city
 * resolves its id the same way. Each picked image or PDF is uploaded at once: the returned server
 * path is appended to a comma-joined string, and a row is added to the on-screen document list.
 * submit checks the lead fields and sends the form values with the resolved ids and that document
 * string; Volley calls share one lazily made queue that is stopped on destroy, while uploads go
 * through Retrofit.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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

/**
 * Screen for one ITR business request. Its fields hold both the bound views and the state that the
 * asynchronous callbacks fill in and submit later reads.
 */
public class ITrfillbusiness extends AppCompatActivity {

    /**
     * Employment-type dropdown. HintSpinner fills it from emttpe and writes each pick into
     * employetype.
     */
    Spinner emptype;
    SpinnerDialog spinnerDialog, spinnerDialog2;
    EditText dob, applicantname, fathername, PAN, Aadhar, Address, Pin, mail, Mobile, Financialyear, Bankacno, IFSC,
            Turnover, Otherincome, Rentalincome, Interestonsaving, LIC, Healthinsuarnace, incomefrombusi, natureofbusi, cname, ccompany, ccontact, cemail, caddress;

    String userId, finalToken;
    /**
     * Labels offered by the employment-type dropdown. The chosen label itself, not its index, is
     * sent as EmpType.
     */
    String[] emttpe = {
            "Salaried",
            "Self Employeed",
    };
    /**
     * All three start empty and stay empty until a pick or a lookup fills them; submit sends
     * whatever they hold at that moment.
     */
    String employetype = "", slectedid = "", selectcityid = "";
    /**
     * statee and stateidd are filled in step from GetState rows, and cityname and cityidlist from
     * GetCity rows. The names feed the search dialogs.
     */
    ArrayList<String> cityidlist = new ArrayList<>(), statee = new ArrayList<>(), stateidd = new ArrayList<>(), cityname = new ArrayList<>();
    /**
     * These edit texts act as tap targets that open the state and city search dialogs. register
     * assigns them, so it must run before onCreate attaches their listeners.
     */
    EditText city, state;

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    View include;
    TextView headername;

    Button upload_doc;
    TextView textupload;
    RecyclerView added_document_Recyclerview;
    /**
     * uploadedPath collects the server paths of successful uploads, joined by commas, and is sent
     * as Docs.
     */
    String uploadedPath = "", lead_cusname, lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd, slectcityname, slectedname;


    /**
     * These request codes route picker results in onActivityResult: gallery uses 1, camera 1888
     * and PDF files 100. All three must stay distinct, because the branches test only the code.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private static final int CAMERA_REQUEST = 1888;
    private static final int FILE_PICK = 100;
    /**
     * Each picker call replaces these lists with fresh empty ones, so no earlier selection is
     * preselected in the picker.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    /**
     * One row per picked file, kept across picks, so the document list grows with each selection.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * Created on first use by getQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Binds the form, then does the rest inside one try: it reads the user id, binds the remaining
     * views via register, sets the header text, starts the state load and wires the upload
     * chooser, the employment spinner, the date dialog, the DOB auto-dash and the state and city
     * taps. An exception anywhere in that block is only logged, and the listeners after it are
     * then left unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itrfillbusiness);
        emptype = findViewById(R.id.emptype);
        dob = findViewById(R.id.dob);
        upload_doc = findViewById(R.id.upload_doc);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        applicantname = findViewById(R.id.applicantname);
        fathername = findViewById(R.id.fathername);
        PAN = findViewById(R.id.PAN);
        Aadhar = findViewById(R.id.Aadhar);
        Address = findViewById(R.id.Address);
        Pin = findViewById(R.id.Pin);
        mail = findViewById(R.id.mail);
        Mobile = findViewById(R.id.Mobile);
        Financialyear = findViewById(R.id.Financialyear);
        Bankacno = findViewById(R.id.Bankacno);
        IFSC = findViewById(R.id.IFSC);
        Turnover = findViewById(R.id.Turnover);
        Otherincome = findViewById(R.id.Otherincome);
        Rentalincome = findViewById(R.id.Rentalincome);
        Interestonsaving = findViewById(R.id.Interestonsaving);
        LIC = findViewById(R.id.LIC);
        Healthinsuarnace = findViewById(R.id.Healthinsuarnace);
        incomefrombusi = findViewById(R.id.incomefrombusi);
        natureofbusi = findViewById(R.id.natureofbusi);

        try {
            SharedPreferences sharedPrefUserName = PreferenceManager.getDefaultSharedPreferences(this);
            // The id is null when no username is stored. It is later sent as Userid and used to
            // build the token.
            userId = sharedPrefUserName.getString("username", null);
            register();
            include = findViewById(R.id.header);
            headername = include.findViewById(R.id.header_text);
            headername.setText("ITR Filling Business");
            // The load is asynchronous, so tapping the state field does nothing until the response
            // has built spinnerDialog.
            getstate();
            // open dialog of camera or gallery
            upload_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooser with three options. Each option starts its picker and then dismisses
                    // the chooser; the picker's answer arrives later in onActivityResult.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ITrfillbusiness.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.chooseupload2, null);
                    LinearLayout cameraLAYOUT = convertView.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout GALLARY = convertView.findViewById(R.id.GALLARY1);
                    LinearLayout fILE = convertView.findViewById(R.id.fileManager);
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

                    fILE.setOnClickListener(new View.OnClickListener() {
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

            // The hint text shows until the user picks an item. Until then employetype stays
            // empty.
            new HintSpinner<>(
                    emptype,
                    // Default layout - no layout id needed, just the hint text and the list data
                    new HintAdapter<>(this, "Employement Type", Arrays.asList(emttpe)),
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            employetype = itemAtPosition;
                        }
                    }).init();
            // This builds the dialog that Dob shows, so it must run before the DOB field can be
            // tapped.
            setDateTimeField1();

            try {
                dob.addTextChangedListener(new TextWatcher() {
                    // Length of the text before each edit. Comparing it with the new length tells
                    // typing apart from deleting.
                    int prevL = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        prevL = dob.getText().toString().length();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int dateLength = s.length();
                        // Adds a dash only while the text grows and reaches length 2 or 5. For
                        // example, typing 0 then 1 gives "01-" and typing 0 and 3 gives "01-03-".
                        // The append fires the watcher again at length 3 or 6, which adds nothing.
                        // Deleting shrinks the text, so backspacing over a dash does not put it
                        // back.
                        if (prevL < dateLength) {
                            if (dateLength == 2 || dateLength == 5) {
                                s.append("-");
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null until getstate has handled at least one state row.
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spinnerDialog2 is assigned only inside getcity's response loop, so it exists
                    // only after a state has been picked and its cities have loaded.
                    spinnerDialog2.showSpinerDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views that the listeners, uploads and submit depend on. upload_doc is bound a
     * second time here, to the same id as in onCreate.
     */
    private void register() {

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

    }

    /**
     * Uses the same picker settings as chooseImage, with camera support on. Only the request code
     * differs, so the result is handled by the CAMERA_REQUEST branch.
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
                .pickPhoto(ITrfillbusiness.this, CAMERA_REQUEST);
    }

    /**
     * Opens the media picker under request code 1. The selection comes back in the
     * "SELECTED_PHOTOS" extra.
     */
    public void chooseImage() {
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
                .pickPhoto(ITrfillbusiness.this, PICK_IMAGE_REQUEST);
    }

    /**
     * Lists only files ending in .pdf, sorted by name, and allows select-all. The selection
     * returns under FILE_PICK in the "SELECTED_DOCS" extra.
     */
    public void openfileManager() {
        String[] extensions = {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", extensions, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(ITrfillbusiness.this, FILE_PICK);
    }

    /**
     * For each returned path, starts an upload and appends a row to myArrayList, then rebuilds the
     * adapter over the whole list. A cancelled picker does not give RESULT_OK, so nothing happens
     * then. A missing extra makes addAll throw, and the outer catch only logs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("resultcode", resultCode + " " + intent + " " + requestCode);

        try {
            if ((requestCode == PICK_IMAGE_REQUEST) && (resultCode == RESULT_OK)) {
                photoPaths = new ArrayList<>();
                // Builds a new list from the extra. photoPaths therefore holds only this pick,
                // while myArrayList keeps every earlier row.
                photoPaths.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {

                    String myPath = photoPaths.get(0);
                    File file = new File(myPath);
                    uploadImageAndFile(file);

                    String filename = file.getName();
                    // nextInt(500) gives 0 to 499, so adding 250 yields a value from 250 to 749,
                    // stored as the row's number.
                    String gfg = String.valueOf(new Random().nextInt(500) + 250);
                    AddCustomer model = new AddCustomer();
                    model.setName(filename);
                    model.setNumber(gfg);
                    myArrayList.add(model);
                    // A new adapter and layout manager are set over the full list, so rows from
                    // earlier picks stay visible.
                    MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(ne);
                } else {
                    // Same steps as the single-file case, but repeated per file, with the adapter
                    // built once after the loop. An empty selection skips the loop and only resets
                    // the adapter.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String myPath = photoPaths.get(i);
                        File file = new File(myPath);
                        uploadImageAndFile(file);

                        String filename = file.getName();
                        String gfg = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer model = new AddCustomer();
                        model.setName(filename);
                        model.setNumber(gfg);
                        myArrayList.add(model);
                    }
                    MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(ne);
                }
            } else if ((CAMERA_REQUEST == requestCode) && (resultCode == RESULT_OK)) {
                // Camera results use the same extra key and the same handling as gallery results.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {

                    String myPath = photoPaths.get(0);
                    File file = new File(myPath);
                    uploadImageAndFile(file);

                    String filename = file.getName();
                    String gfg = String.valueOf(new Random().nextInt(500) + 250);
                    AddCustomer model = new AddCustomer();
                    model.setName(filename);
                    model.setNumber(gfg);
                    myArrayList.add(model);
                    MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(ne);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String myPath = photoPaths.get(i);
                        File file = new File(myPath);
                        uploadImageAndFile(file);

                        String filename = file.getName();
                        String gfg = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer model = new AddCustomer();
                        model.setName(filename);
                        model.setNumber(gfg);
                        myArrayList.add(model);
                    }
                    MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(ne);
                }
            }
            // This is a separate if rather than an else, which works because FILE_PICK differs
            // from both photo codes, so at most one branch runs for a given result.
            if ((requestCode == FILE_PICK) && (resultCode == RESULT_OK)) {
                try {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(intent.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        String myPath = docPaths.get(0);
                        File file = new File(myPath);
                        uploadImageAndFile(file);

                        String filename = file.getName();
                        String gfg = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer model = new AddCustomer();
                        model.setName(filename);
                        model.setNumber(gfg);
                        myArrayList.add(model);

                        MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(ne);
                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String myPath = docPaths.get(i);
                            File file = new File(myPath);
                            uploadImageAndFile(file);

                            String filename = file.getName();
                            String gfg = String.valueOf(new Random().nextInt(500) + 250);
                            AddCustomer model = new AddCustomer();
                            model.setName(filename);
                            model.setNumber(gfg);
                            myArrayList.add(model);
                        }
                        MultipleImageUploadAdapter ne = new MultipleImageUploadAdapter(myArrayList, ITrfillbusiness.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ITrfillbusiness.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(ne);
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
     * Uploads one file as a multipart part named "myFile" and, on success, adds the returned path
     * to uploadedPath. Each call shows its own non-cancellable progress dialog, which is dismissed
     * only by that call's response or failure, so picking three files stacks three dialogs.
     */
    private void uploadImageAndFile(File imageFileU) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Being Process");
            progressDialog.setMessage("Please wait, while processing....");
            progressDialog.show();

            // A 14-digit yyyyMMddHHmmss stamp is put in front of the file name. Two files with the
            // same name sent in different seconds therefore get different upload names.
            @SuppressLint("SimpleDateFormat") String timeStamp
                    = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            RequestBody filePart;
            if (imageFileU.toString().contains(".pdf")) {
                filePart = RequestBody.create(
                        MediaType.parse("application/pdf"),
                        imageFileU);
            } else {
                filePart = RequestBody.create(
                        MediaType.parse("image/*"), imageFileU);
            }
            MultipartBody.Part file = MultipartBody.Part.createFormData("myFile", timeStamp + imageFileU.getName(), filePart);
            Call<UploadFile> fileupload = RetrofitClient.getInstance().getApi().uploadfile(file);
            fileupload.enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        // Only a "TXN" status records the path and shows the document list. Any
                        // other status, or an empty body, leaves uploadedPath unchanged.
                        if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {

                            // The first path is stored bare and later ones are joined with commas,
                            // so uploads A then B give "A,B". Order follows response arrival, not
                            // pick order.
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
                    // A failure is only logged, and nothing is added to uploadedPath.
                    Log.e("ERROR", String.valueOf(t));
                    Log.e("ERROR", String.valueOf(t));
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the Mobile field and a checksum built by MyUtils.encryption for "GetState". On a "TXN"
     * status it fills statee and stateidd and builds the state search dialog. A failure shows a
     * toast, and the state field then stays inert.
     */
    public void getstate() {
        RequestQueue queue = getQueue();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject jsonObj = new JSONObject(jsonParams);

        String url = "https://api.service.example/api/GetState";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String msg1 = obj.getString("Statuscode");
                    if (msg1.equals("TXN")) {
                        JSONArray arr = obj.getJSONArray("Data");

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj1 = arr.getJSONObject(i);
                            String Statename = obj1.getString("Statename");
                            String Id = obj1.getString("Id");
                            statee.add(Statename);
                            stateidd.add(Id);

                            // The dialog is rebuilt for every row, and the one left after the last
                            // row is what the state field opens. An empty Data array leaves
                            // spinnerDialog null.
                            spinnerDialog = new SpinnerDialog(ITrfillbusiness.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    // Picking a state clears the city name, its text and its id,
                                    // so a city from the old state cannot be submitted with the
                                    // new state. Then the state's id is looked up.
                                    cityname.clear();
                                    city.setText("");
                                    selectcityid = "";
                                    state.setText(item);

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

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ITrfillbusiness.this, "Unable to load states", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        queue.add(jsonObjReq);
    }

    /**
     * Resolves the picked state name to its id by fetching the full state list again and comparing
     * Statename values exactly. Each matching row sets slectedid and calls getcity, so a name
     * listed twice loads cities twice. Errors are ignored, which leaves slectedid as it was.
     */
    private void getslectedstateid() {
        slectedname = state.getText().toString();
        RequestQueue queue = getQueue();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject jsonObj = new JSONObject(jsonParams);

        String url = "https://api.service.example/api/GetState";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String msg1 = obj.getString("Statuscode");
                    if (msg1.equals("TXN")) {
                        JSONArray arr = obj.getJSONArray("Data");

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj1 = arr.getJSONObject(i);
                            String Statename = obj1.getString("Statename");
                            if (slectedname.equals(Statename)) {
                                String Id = obj1.getString("Id");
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
        queue.add(jsonObjReq);
    }

    /**
     * Fetches the cities of slectedid again and stores the Id of the row whose Cityname equals the
     * picked name exactly. Until this response arrives, selectcityid stays empty, and that is what
     * submit sends.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();
        RequestQueue queue = getQueue();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObj = new JSONObject(jsonParams);

        String url = "https://api.service.example/api/GetCity";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String msg1 = obj.getString("Statuscode");
                    if (msg1.equals("TXN")) {
                        JSONArray arr = obj.getJSONArray("Data");

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj1 = arr.getJSONObject(i);
                            String Cityname = obj1.getString("Cityname");
                            String Id = obj1.getString("Id");
                            // When names repeat, the last matching row wins.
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
        queue.add(jsonObjReq);
    }

    /**
     * Loads the cities of slectedid behind a progress dialog, shows the city field, and builds the
     * city search dialog. Picking a city stores its name and starts getslectedcityid.
     */
    public void getcity() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        RequestQueue queue = getQueue();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObj = new JSONObject(jsonParams);

        String url = "https://api.service.example/api/GetCity";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String msg1 = obj.getString("Statuscode");
                    if (msg1.equals("TXN")) {
                        JSONArray arr = obj.getJSONArray("Data");

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj1 = arr.getJSONObject(i);
                            String Cityname = obj1.getString("Cityname");
                            String Id = obj1.getString("Id");
                            // Rows are appended here. cityname is emptied only when a state is
                            // picked, so each state pick starts a fresh list.
                            cityname.add(Cityname);
                            cityidlist.add(Id);
                            city.setVisibility(View.VISIBLE);

                            // As with the state dialog, it is rebuilt per row and the last one is
                            // kept. With no rows, spinnerDialog2 stays unset.
                            spinnerDialog2 = new SpinnerDialog(ITrfillbusiness.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    city.setText(item);
                                    slectcityname = item;

                                    getslectedcityid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether the status was "TXN" or not, so the dialog also
                // closes on a non-success reply.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ITrfillbusiness.this, "Unable to load cities", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        queue.add(jsonObjReq);
    }

    /**
     * Prepares the DOB dialog, opened on today's date. A pick is written as dd-MM-yyyy: dayOfMonth
     * 5 with zero-based monthOfYear 2 gives "05-03-" followed by the four-digit year.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setDateTimeField1() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dob.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes a View so the layout can bind it as a click handler. It shows the dialog made by
     * setDateTimeField1.
     */
    public void Dob(View view) {
        fromDatePickerDialog.show();
    }

    /**
     * Reads every field, then checks the lead contact, name, company, email, state, city and
     * address, in that order, stopping at the first failure with an error or toast and sending
     * nothing. Applicant and income fields go out as typed, with no checks.
     */
    public void submit(View view) {
        try {
            String ApplicantName = applicantname.getText().toString();
            String ApplicantFatherName = fathername.getText().toString();
            String DOB = dob.getText().toString();
            String PanNo = PAN.getText().toString();
            String AadharNo = Aadhar.getText().toString();
            String Address1 = Address.getText().toString();
            String Pincode = Pin.getText().toString();
            String Email = mail.getText().toString();
            String Mobile1 = Mobile.getText().toString();
            String FinancialYear = Financialyear.getText().toString();
            String AccountNo = Bankacno.getText().toString();
            String Ifsc = IFSC.getText().toString();
            String BTurnover = Turnover.getText().toString();
            String AOIncome = Otherincome.getText().toString();
            String RentalIncome = Rentalincome.getText().toString();
            String IOSavingAccount = Interestonsaving.getText().toString();
            String LIC_TutionFee = LIC.getText().toString();
            String HI_Premium = Healthinsuarnace.getText().toString();
            String Income = incomefrombusi.getText().toString();
            String BType = natureofbusi.getText().toString();
            String STATE = state.getText().toString();
            String CITY = city.getText().toString();
            lead_cusname = cname.getText().toString();
            lead_cuscom = ccompany.getText().toString();
            lead_cuscont = ccontact.getText().toString();
            lead_cusemail = cemail.getText().toString();
            lead_cusadd = caddress.getText().toString();
            // The contact passes when its text is exactly 10 characters long. The characters
            // themselves are not checked to be digits.
            if (lead_cuscont.length() != 10) {
                ccontact.setError("Enter 10 digit Number");
            } else if (lead_cusname.equalsIgnoreCase("")) {
                cname.setError("Enter Name");
            } else if (lead_cuscom.equalsIgnoreCase("")) {
                ccompany.setError("Enter Company Name");
            } else if (lead_cusemail.equalsIgnoreCase("")) {
                cemail.setError("Enter Email");
            } else if (STATE.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
            } else if (CITY.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
            } else if (lead_cusadd.equalsIgnoreCase("")) {
                caddress.setError("Enter Address");
            } else {
                try {


                    // Reverses the three dash-separated parts, "A-B-C" to "C-B-A", turning
                    // dd-MM-yyyy into yyyy-MM-dd. With fewer than three parts the index throws,
                    // and DOB keeps the raw text.
                    String input = dob.getText().toString();
                    String[] each = input.split("-");
                    DOB = each[2] + "-" + each[1] + "-" + each[0];
                } catch (Exception e) {
                    Log.e("sdbf", String.valueOf(e));
                }

                // The stored token and userId are combined by MyUtils.token into the value sent as
                // Token.
                SharedPrefHelper spf = new SharedPrefHelper(ITrfillbusiness.this);
                String token = spf.getString("token", null);
                finalToken = MyUtils.token(userId, token);
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                progressDialog.setCancelable(false);

                RequestQueue queue = getQueue();
                Map<String, String> jsonParams = new HashMap<>();
                jsonParams.put("Userid", userId);
                jsonParams.put("Token", finalToken);
                jsonParams.put("ApplicantName", ApplicantName);
                jsonParams.put("ApplicantFatherName", ApplicantFatherName);
                jsonParams.put("Mobile", Mobile1);
                jsonParams.put("ServiceId", "11");
                jsonParams.put("OpId", "10");
                // The state and city are sent as ids resolved by the lookups, not as the displayed
                // names, and the same two ids are sent again for the lead customer below.
                jsonParams.put("StateId", slectedid);
                jsonParams.put("CityId", selectcityid);
                jsonParams.put("Pincode", Pincode);
                jsonParams.put("DOB", DOB);
                jsonParams.put("PanNo", PanNo);
                jsonParams.put("AadharNo", AadharNo);
                jsonParams.put("Address", Address1);
                jsonParams.put("Email", Email);
                jsonParams.put("FinancialYear", FinancialYear);
                jsonParams.put("AccountNo", AccountNo);
                jsonParams.put("Ifsc", Ifsc);
                jsonParams.put("RentalIncome", RentalIncome);
                jsonParams.put("IOSavingAccount", IOSavingAccount);
                jsonParams.put("LIC_TutionFee", LIC_TutionFee);
                jsonParams.put("HI_Premium", HI_Premium);
                jsonParams.put("Form16Status", "True");
                jsonParams.put("Income", Income);
                jsonParams.put("BTurnover", BTurnover);
                jsonParams.put("BType", BType);
                jsonParams.put("AOIncome", AOIncome);
                jsonParams.put("EmpType", employetype);
                // The comma-joined paths of the uploads that have succeeded so far. An upload
                // still in progress is not included.
                jsonParams.put("Docs", uploadedPath);
                jsonParams.put("LeadCustomerName", lead_cusname);
                jsonParams.put("LeadCompanyName", lead_cuscom);
                jsonParams.put("LeadContactNumber", lead_cuscont);
                jsonParams.put("LeadCustomerEmail", lead_cusemail);
                jsonParams.put("LeadCustomerState", slectedid);
                jsonParams.put("LeadCustomerCity", selectcityid);
                jsonParams.put("LeadCustomerAddress", lead_cusadd);
                JSONObject jsonObj = new JSONObject(jsonParams);

                String url = "https://api.service.example/api/ItrService";

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        url, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String msg1 = obj.getString("Statuscode");
                            // On "TXN" a non-cancellable confirmation appears, and its button
                            // leaves for the leads screen. Any other status shows the server's
                            // Message in an alert.
                            if (msg1.equals("TXN")) {
                                progressDialog.dismiss();
                                final AlertDialog alertDialog = new AlertDialog.Builder(ITrfillbusiness.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View convertView = inflater.inflate(R.layout.leadsubmit, null);
                                Button btn1 = convertView.findViewById(R.id.btn1);
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The leads screen receives "caservice" and "0" as string
                                        // extras, and this activity is finished so back does not
                                        // return to the filled form.
                                        Intent i = new Intent(ITrfillbusiness.this, Activeleads.class);
                                        i.putExtra("value", "caservice");
                                        i.putExtra("viewpager_position", "0");
                                        startActivity(i);
                                        finish();
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(convertView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ITrfillbusiness.this);
                                builder.setMessage(obj.getString("Message"));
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
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

                    // A network failure only closes the progress dialog, and the form stays as
                    // filled.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {

                };
                queue.add(jsonObjReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each navigation handler takes a View for layout binding, starts its target screen and
     * finishes this one. Unsaved form input and pending uploads are then left behind.
     */
    public void Home(View view) {
        startActivity(new Intent(ITrfillbusiness.this, maindrawer.class));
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
     * Acts as the header's back action through the standard back handling.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Lazily creates one Volley queue that is shared by all JSON requests of this activity.
     * Retrofit uploads do not use it.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stops the shared queue only if a request ever created it, then continues normal teardown.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
