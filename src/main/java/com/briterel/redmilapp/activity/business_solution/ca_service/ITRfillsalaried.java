/*
 * Collects a salaried applicant's tax-filing details and lead-customer contact data, lets the user
 * attach photos or PDFs, and posts everything as one JSON request. onCreate binds the views, loads
 * the state list over Volley and wires the pickers. Choosing a state runs a second state lookup to
 * find its Id and then a city fetch; choosing a city runs a city lookup to find its Id. Each
 * picked file is uploaded at once through the Retrofit client, and each successful upload's
 * returned path is appended to a comma-separated string held in a field. Submit validates the lead
 * fields, reorders the birth date and sends the stored state Id, city Id, deduction choice and
 * upload string, whatever those shared fields hold when it runs.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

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
 * Form state lives in fields so the asynchronous callbacks can write it and Submit can read it
 * later. Volley and Retrofit on Android deliver their callbacks on the main thread, so these
 * fields are only touched from that thread.
 */
public class ITRfillsalaried extends AppCompatActivity {
    View include;
    TextView headername;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Form inputs. Submit reads most of them as text and sends them without checks; only the
     * lead-customer fields, state, city and, when chosen, the two deduction fields are validated.
     * state, city and the lead fields are bound in register rather than in onCreate's list.
     */
    EditText applicantname, fathername, Dateofbirth, PAN, Aadhar, Address, Pin, mail, Mobile, Financialyear,
            Bankacno, IFSC, Turnover, grossSalary, deductions, netSalary, Otherincome, Rentalincome,
            Interestonsaving, LIC, Healthinsuarnace, otherdeductionname, deductionamount, cname, ccompany, ccontact, cemail, caddress, state, city;
    Spinner otherdeduct;
    /**
     * Options for the deduction spinner. The callback compares the picked text with these values
     * ignoring case, and the picked string itself is sent as AODStatus.
     */
    String[] otherdedecuttt = {"True", "False"};
    /**
     * aodStatus stays empty until an option is picked; Submit then takes the no-deduction path and
     * sends an empty AODStatus. userId comes from default preferences in onCreate and is null if
     * the key is absent.
     */
    String aodStatus = "", userId;
    /**
     * slectedid and selectcityid start as "0" and are what Submit sends as state and city Ids, so
     * a form sent before the lookups finish carries "0". Picking a new state resets selectcityid
     * to "0" until a city is chosen and matched.
     */
    String slectedname, slectedid = "0", selectcityid = "0", finalToken, slectcityname, lead_cusname, lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd;
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * statee and stateidd are appended in step by getstate, so position i in one matches position
     * i in the other; the state dialog shows statee.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    /**
     * cityname backs the city dialog; it is cleared when a new state is picked and refilled by
     * getcity.
     */
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * spinnerDialog is built by getstate and spinnerDialog2 by getcity; each is replaced as
     * entries arrive, and both stay null if their list request fails.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    Button upload_doc;
    TextView textupload;
    RecyclerView added_document_Recyclerview;

    /**
     * The three request codes are distinct values, which is what lets onActivityResult tell the
     * camera, gallery and PDF results apart.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Replaced with a fresh list on each pick and again when the result is read, so it holds only
     * the latest pick; myArrayList keeps the running list shown on screen.
     */
    private ArrayList<String> photoPaths;

    private static final int FILE_PICK = 100;
    private ArrayList<String> docPaths;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Comma-separated server paths of successful uploads, in the order their responses arrive, and
     * empty until the first succeeds. Submit sends it as Docs, so files still uploading at submit
     * time are left out.
     */
    String uploadedPath = "";
    /**
     * One row per picked file for the document list. Rows are added when a file is picked,
     * whatever the upload outcome, and nothing here removes them.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; every Volley call in this
     * class goes through it.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form inputs are bound right after the layout is set; register binds the upload views
        // and lead fields afterwards inside the try.
        setContentView(R.layout.activity_itrfillsalaried);

        applicantname = findViewById(R.id.applicantname);
        fathername = findViewById(R.id.fathername);
        Dateofbirth = findViewById(R.id.Dateofbirth);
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
        grossSalary = findViewById(R.id.grossSalary);
        deductions = findViewById(R.id.deductions);
        netSalary = findViewById(R.id.netSalary);
        Otherincome = findViewById(R.id.Otherincome);
        Rentalincome = findViewById(R.id.Rentalincome);
        Interestonsaving = findViewById(R.id.Interestonsaving);
        LIC = findViewById(R.id.LIC);
        Healthinsuarnace = findViewById(R.id.Healthinsuarnace);
        otherdeductionname = findViewById(R.id.otherdeductionname);
        deductionamount = findViewById(R.id.deductionamount);
        otherdeduct = findViewById(R.id.otherdeduct);

        try {
            // register has to run first: the listeners below call methods on upload_doc, state and
            // city, which stay null until it binds them, and a NullPointerException would skip the
            // rest of the setup through the outer catch.
            register();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ITRfillsalaried.this);
            // The saved login name becomes Userid in the submit request and is also passed to
            // MyUtils.token.
            userId = prefs.getString("username", null);
            include = findViewById(R.id.header);
            // The header is an included layout, so its title view is looked up inside that view
            // rather than in the activity.
            headername = (TextView) include.findViewById(R.id.textView47);
            headername.setText("ITR Filling Salaried");
            // Starts the asynchronous state fetch; the state dialog only exists once its response
            // has been handled.
            getstate();

            // Opens a chooser with three options. Each one starts a picker and closes the chooser,
            // and the picker's result comes back later through onActivityResult with that option's
            // request code.
            upload_doc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ITRfillsalaried.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    // Clears the default window background so only the inflated layout is drawn.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View dialogLayout = inflater.inflate(R.layout.chooseupload2, null);
                    LinearLayout changeprofile = (LinearLayout) dialogLayout.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout galleryprofile = (LinearLayout) dialogLayout.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = (LinearLayout) dialogLayout.findViewById(R.id.fileManager);
                    changeprofile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Takephoto();
                            alertDialog.dismiss();
                        }

                    });
                    galleryprofile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            chooseImage();
                            alertDialog.dismiss();
                        }
                    });


                    fileManager.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openfileManager();
                            alertDialog.dismiss();

                        }
                    });
                    alertDialog.setView(dialogLayout);
                    alertDialog.show();
                }
            });


            // The picker writes dd-MM-yyyy, as typed dates are. Submit swaps the first and last
            // parts, so a picked date is sent as yyyy-MM-dd.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // Builds the birth-date picker now; Dob only shows it later, so this call must come
            // before any Dob tap.
            setDateTimeField1();


            // The spinner shows a hint first. The callback stores the chosen text in aodStatus and
            // shows or hides the two extra deduction fields to match. Submit reads aodStatus, not
            // the spinner.
            new HintSpinner<>(otherdeduct, new HintAdapter<String>(this, "Any Other Deduction", Arrays.asList(otherdedecuttt)), new HintSpinner.Callback<String>() {
                @Override
                public void onItemSelected(int position, String s) {
                    aodStatus = s;
                    if (s.equalsIgnoreCase("True")) {
                        otherdeductionname.setVisibility(View.VISIBLE);
                        deductionamount.setVisibility(View.VISIBLE);
                    }
                    if (s.equalsIgnoreCase("False")) {
                        otherdeductionname.setVisibility(View.GONE);
                        deductionamount.setVisibility(View.GONE);
                    }

                }
            }).init();
            // These taps do nothing until the state and city responses have set spinnerDialog and
            // spinnerDialog2.
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }

                }
            });

            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerDialog2 != null) {
                        spinnerDialog2.showSpinerDialog();
                    }

                }
            });
            try {

                // Inserts a dash after the day and month while typing
                Dateofbirth.addTextChangedListener(new TextWatcher() {
                    // Length before each edit; comparing it with the new length lets the watcher
                    // add dashes only when the text grows.
                    int prevL = 0;

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        prevL = Dateofbirth.getText().toString().length();

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        int length = editable.length();
                        // Typing "0" then "7" gives length 2, so the field shows "07-"; "0" and
                        // "4" then give length 5 and "07-04-". The append re-enters the watcher
                        // with prevL 2 and length 3, which matches neither case, so it stops.
                        // Deleting back to 2 or 5 adds nothing, and pasting "07041990" jumps from
                        // 0 to 8 and gets no dashes.
                        if ((prevL < length) && ((length == 2) || ((length == 5)))) {
                            editable.append("-");
                        }


                    }
                });
            } catch (Exception c) {
                c.printStackTrace();
            }


        } catch (Exception c) {

            // Any failure during setup is only logged, and every listener after the failing step
            // stays unset.
            c.printStackTrace();
        }

    }

    /**
     * Lazily creates a single queue for the activity so every request shares it; onDestroy stops
     * it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue only if some request created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Binds the upload button, upload label, document list and lead-customer inputs, including the
     * state and city fields that the dialogs write into and Submit validates.
     */
    private void register() {
        upload_doc = (Button) findViewById(R.id.upload_doc);
        textupload = (TextView) findViewById(R.id.textupload);
        added_document_Recyclerview = (RecyclerView) findViewById(R.id.added_document_Recyclerview);

        state = (EditText) findViewById(R.id.leadcity);
        city = (EditText) findViewById(R.id.leadstateeditrext);
        cname = (EditText) findViewById(R.id.cname);
        ccompany = (EditText) findViewById(R.id.ccompany);
        ccontact = (EditText) findViewById(R.id.cnumber);
        cemail = (EditText) findViewById(R.id.cemail);
        caddress = (EditText) findViewById(R.id.caddress);


    }

    public void Takephoto() {
        // A new empty list is given to the picker. The CAMERA_REQUEST branch of onActivityResult
        // reads the picked paths from the result intent.
        photoPaths = new ArrayList<>();
        // Images and videos are both offered and camera capture is available inside the picker;
        // select-all is off. The result comes back under CAMERA_REQUEST.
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
                .pickPhoto(ITRfillsalaried.this, CAMERA_REQUEST);


    }


    /**
     * This is the same picker as Takephoto, but with PICK_IMAGE_REQUEST. The request code alone
     * decides which result branch runs.
     */
    public void chooseImage() {
        // As in Takephoto, the list passed to the picker starts empty, so the picker opens with
        // nothing already selected.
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
                .pickPhoto(ITRfillsalaried.this, PICK_IMAGE_REQUEST);
    }

    /**
     * Opens the document picker limited to the .pdf extension with select-all allowed, so several
     * PDFs can come back at once under FILE_PICK.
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
                .pickFile(ITRfillsalaried.this, FILE_PICK);
    }


    /**
     * Handles all three picker results the same way: each returned path starts an upload, gets a
     * row with its file name and a random number in myArrayList, and the list adapter is rebuilt.
     * A result other than RESULT_OK, such as a cancelled pick, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        try {
            // The picked paths come as a string list extra. A null intent or a missing extra
            // throws at addAll, and the outer catch only logs it, leaving the list unchanged.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // The single-path and many-path branches do the same work. With an empty result
                // the loop adds nothing, but the adapter is still reset over the existing rows.
                if (photoPaths.size() == 1) {
                    String bdd = photoPaths.get(0);
                    File file = new File(bdd);
                    // The upload starts before the row is added and runs asynchronously, so the
                    // row appears even if the upload later fails.
                    uploadImageAndFile(file);
                    String names = file.getName();
                    Random rand = new Random();
                    // nextInt(500) returns 0 to 499, so the row number runs from 250 to 749: a
                    // draw of 0 gives 250 and a draw of 499 gives 749. Numbers can repeat across
                    // rows.
                    int rand_int1 = rand.nextInt(500) + 250;
                    String randomnum = String.valueOf(rand_int1);
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(names);
                    addCustomer.setNumber(randomnum);
                    myArrayList.add(addCustomer);
                    // A new adapter and layout manager are built over the whole myArrayList each
                    // time, so rows from earlier picks stay visible.
                    MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(adapterr);
                } else {
                    // Each path gets its own upload call and progress dialog. The uploads run side
                    // by side, and their responses can arrive in any order.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String bd = photoPaths.get(i);
                        File file = new File(bd);
                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int rand_int1 = rand.nextInt(500) + 250;
                        String randomnum = String.valueOf(rand_int1);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(name);
                        addCustomer.setNumber(randomnum);
                        myArrayList.add(addCustomer);
                    }

                    MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(adapterr);
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                // This branch reads the paths the picker returns under "SELECTED_PHOTOS", as the
                // gallery branch does. If the extra is missing, addAll throws and the outer catch
                // handles it.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String bdd = photoPaths.get(0);
                    File file = new File(bdd);
                    uploadImageAndFile(file);
                    String names = file.getName();
                    Random rand = new Random();
                    int rand_int1 = rand.nextInt(500) + 250;
                    String randomnum = String.valueOf(rand_int1);
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(names);
                    addCustomer.setNumber(randomnum);
                    myArrayList.add(addCustomer);
                    MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(adapterr);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String bd = photoPaths.get(i);
                        File file = new File(bd);
                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int rand_int1 = rand.nextInt(500) + 250;
                        String randomnum = String.valueOf(rand_int1);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(name);
                        addCustomer.setNumber(randomnum);
                        myArrayList.add(addCustomer);
                    }

                    MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(adapterr);
                }
            }


            // This is a separate if rather than an else-if, but the request codes differ, so at
            // most one of the three branches runs for any result.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    // PDFs come back under a different extra key from photos. The inner catch
                    // keeps a failure here from reaching the outer one, with the same effect of
                    // only logging it.
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                    if (docPaths.size() == 1) {
                        String bddd = docPaths.get(0);
                        File file = new File(bddd);

                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int rand_int1 = rand.nextInt(500) + 250;
                        String randomnum = String.valueOf(rand_int1);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(name);
                        addCustomer.setNumber(randomnum);
                        myArrayList.add(addCustomer);
                        MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);
                        added_document_Recyclerview.setAdapter(adapterr);

                    } else {
                        for (int j = 0; j < docPaths.size(); j++) {
                            String bddd = docPaths.get(j);
                            File file = new File(bddd);
                            uploadImageAndFile(file);
                            String name = file.getName();
                            Random rand = new Random();
                            int rand_int1 = rand.nextInt(500) + 250;
                            String randomnum = String.valueOf(rand_int1);
                            AddCustomer addCustomer = new AddCustomer();
                            addCustomer.setName(name);
                            addCustomer.setNumber(randomnum);
                            myArrayList.add(addCustomer);
                        }

                        MultipleImageUploadAdapter adapterr = new MultipleImageUploadAdapter(myArrayList, ITRfillsalaried.this);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(ITRfillsalaried.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);
                        added_document_Recyclerview.setAdapter(adapterr);
                    }


                } catch (Exception c) {
                    c.printStackTrace();
                }

            }
        } catch (Exception c) {
            c.printStackTrace();
        }

    }

    /**
     * Uploads one file as a multipart part named myFile. On a TXN status it appends the returned
     * path to uploadedPath; any other status or a transport failure shows a toast and leaves
     * uploadedPath as it was.
     */
    private void uploadImageAndFile(File s) {
        try {
            // Each call shows its own dialog, so with several files several dialogs stack until
            // each response or failure dismisses its own.
            final ProgressDialog progress = new ProgressDialog(ITRfillsalaried.this);
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.setTitle("Being Process");
            progress.setMessage("Please wait, while processing....");
            progress.show();
            // A 14-digit yyyyMMddHHmmss stamp is put in front of the file name, so "scan.pdf" is
            // sent as that stamp followed by "scan.pdf". Two uploads of the same name within one
            // second get the same sent name.
            String ts = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestBody;
            String a = String.valueOf(s);
            if (a.contains(".pdf")) {
                requestBody = RequestBody.create(MediaType.parse("application/pdf"), s);
            } else {
                requestBody = RequestBody.create(MediaType.parse("image/*"), s);
            }

            MultipartBody.Part body = MultipartBody.Part.createFormData("myFile", ts + s.getName(), requestBody);
            // The callbacks run after this method has returned. The progress dialog and the file
            // are captured, so each upload closes its own dialog and names its own file.
            RetrofitClient.getInstance().getApi().uploadfile(body)
                    .enqueue(new Callback<UploadFile>() {
                        @Override
                        public void onResponse(Call<UploadFile> call1, Response<UploadFile> response) {
                            progress.dismiss();
                            // A null body counts as a failure. Only a Statuscode of TXN, in any
                            // letter case, counts as success.
                            if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                                // The first success sets uploadedPath and later ones add "," and
                                // their path, so after two successes it reads "p1,p2" with no
                                // leading comma. The label and the list become visible on the
                                // first success.
                                if (!uploadedPath.equalsIgnoreCase("")) {
                                    textupload.setVisibility(View.VISIBLE);
                                    added_document_Recyclerview.setVisibility(View.VISIBLE);
                                    uploadedPath = uploadedPath + "," + response.body().getData();
                                } else {
                                    uploadedPath = response.body().getData();
                                    textupload.setVisibility(View.VISIBLE);
                                    added_document_Recyclerview.setVisibility(View.VISIBLE);

                                }

                            } else {
                                Toast.makeText(ITRfillsalaried.this, "Upload failed: " + s.getName(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<UploadFile> call, Throwable t) {
                            Log.e("ERROR", String.valueOf(t));
                            Log.e("ERROR", String.valueOf(t));
                            progress.dismiss();
                            // The failure toast names the file, so the user can tell which of
                            // several uploads failed; the row for that file stays in the list.
                            Toast.makeText(ITRfillsalaried.this, "Upload failed: " + s.getName(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception c) {
            c.printStackTrace();

        }
    }


    /**
     * Posts a fixed mobile value and a checksum from MyUtils.encryption to the state endpoint. On
     * a TXN status it appends each entry's Statename and Id to the parallel lists and builds the
     * state dialog over statee. Errors are ignored, so the dialog then stays null and state taps
     * do nothing.
     */
    public void getstate() {


        RequestQueue queue = getRequestQueue();

        String mobile1 = "9999900000";
        Map jsonParams = new HashMap();
        jsonParams.put("Mobile", mobile1);
        String sss = MyUtils.encryption("GetState", mobile1, "NA");
        jsonParams.put("checksum", sss);

        // The map becomes the POST body, which JsonObjectRequest sends as JSON.
        JSONObject jsonObject = new JSONObject(jsonParams);

        String Url1 = "https://api.portal.example/api/GetState";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is parsed again into a new object. A missing key makes
                            // getString or getJSONArray throw, and the catch only logs it, leaving
                            // any entries added so far in place.
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject1.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);


                                    String statename = jsonObject2.getString("Statename");
                                    String stateid = jsonObject2.getString("Id");
                                    statee.add(statename);
                                    stateidd.add(stateid);

                                    // The dialog is rebuilt on each pass of the loop over the same
                                    // growing statee list, so after the loop it lists every state
                                    // received.
                                    spinnerDialog = new SpinnerDialog(ITRfillsalaried.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);
                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {

                                            // Picking a state clears the previous city choice
                                            // first: city names, city text and city Id go back to
                                            // empty and "0", so Submit asks for a city again. The
                                            // state's Id is then found by name in
                                            // getslectedstateid.
                                            cityname.clear();
                                            city.setText("");
                                            selectcityid = "0";

                                            state.setText(item);
                                            getslectedstateid();


                                        }
                                    });

                                }
                            }


                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {};

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Finds the chosen state's Id by fetching the same state list again and matching Statename
     * exactly against the field text. Each match sets slectedid and calls getcity, so with no
     * match the Id keeps its earlier value and no cities load, and a duplicated name would fetch
     * cities once per match.
     */
    private void getslectedstateid() {
        // Read once before the request, so an edit to the field while the request runs does not
        // change which name is matched.
        slectedname = state.getText().toString();
        RequestQueue queue = getRequestQueue();

        String mobile1 = "9999900000";
        Map jsonParams = new HashMap();
        jsonParams.put("Mobile", mobile1);
        String sss = MyUtils.encryption("GetState", mobile1, "NA");
        jsonParams.put("checksum", sss);

        JSONObject jsonObject = new JSONObject(jsonParams);

        String Url1 = "https://api.portal.example/api/GetState";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject1.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);


                                    String statename = jsonObject2.getString("Statename");
                                    if (slectedname.equals(statename)) {

                                        String stateid = jsonObject2.getString("Id");
                                        slectedid = stateid;
                                        getcity();
                                    }


                                }
                            }


                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {};

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Looks up the chosen city's Id by fetching the city list for slectedid again and comparing
     * Cityname exactly with the picked name. The last matching entry wins, and with no match
     * selectcityid keeps its value, which is "0" right after a state change.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();
        RequestQueue queue = getRequestQueue();

        // mobile1 here holds the state Id; it is sent as Stateid and is also the checksum input.
        String mobile1 = slectedid;
        Map jsonParams = new HashMap();
        jsonParams.put("Stateid", mobile1);
        String sss = MyUtils.encryption("GetCity", mobile1, "NA");
        jsonParams.put("checksum", sss);

        JSONObject jsonObject = new JSONObject(jsonParams);

        String Url1 = "https://api.portal.example/api/GetCity";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject1.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);


                                    String statename = jsonObject2.getString("Cityname");
                                    String stateid = jsonObject2.getString("Id");
                                    // Only an exact, case-sensitive match updates the Id; the loop
                                    // keeps going after a match.
                                    if (slectcityname.equals(statename)) {
                                        selectcityid = stateid;
                                    }
                                }

                            }


                        } catch (Exception c) {
                            c.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {};

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Fetches the cities for slectedid behind a loading dialog, appends each Cityname and Id, and
     * builds the city dialog. Picking a city writes it into the field and starts getslectedcityid.
     * cityname was cleared when the state was picked, so the dialog lists only the new state's
     * cities.
     */
    public void getcity() {

        final ProgressDialog dialog = new ProgressDialog(ITRfillsalaried.this);

        dialog.setMessage("Loading...");
        dialog.show();
        RequestQueue queue = getRequestQueue();

        String mobile1 = slectedid;
        Map jsonParams = new HashMap();
        jsonParams.put("Stateid", mobile1);
        String sss = MyUtils.encryption("GetCity", mobile1, "NA");
        jsonParams.put("checksum", sss);

        JSONObject jsonObject = new JSONObject(jsonParams);

        String Url1 = "https://api.portal.example/api/GetCity";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject1.getString("Statuscode");
                            if (Statuscode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);


                                    String statename = jsonObject2.getString("Cityname");
                                    String stateid = jsonObject2.getString("Id");
                                    cityname.add(statename);
                                    cityidlist.add(stateid);
                                    // Shows the city field once at least one city arrives. With an
                                    // empty Data array its visibility is left alone and
                                    // spinnerDialog2 keeps whatever dialog it held before.
                                    city.setVisibility(View.VISIBLE);
                                    spinnerDialog2 = new SpinnerDialog(ITRfillsalaried.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog2.setCancellable(true);
                                    spinnerDialog2.setShowKeyboard(false);
                                    spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {


                                            city.setText(item);
                                            // slectcityname is set here and read again from the
                                            // field inside getslectedcityid; both give the same
                                            // item.
                                            slectcityname = item;
                                            getslectedcityid();


                                        }
                                    });
                                }
                            }

                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                        // The dialog is dismissed after the try block, so it closes even when
                        // parsing throws. The error listener below also closes it.
                        dialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(ITRfillsalaried.this, "Could not load cities. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {};

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Creates the picker set to the current date as of onCreate. A chosen date is written into the
     * birth-date field through dateFormatter and replaces anything typed there.
     */
    private void setDateTimeField1() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set takes the picker's zero-based month as given, so April arrives as 3
                // and is formatted as "04". The setText that follows fires the watcher once with
                // length 10, so no extra dash is added.
                newDate.set(year, monthOfYear, dayOfMonth);
                Dateofbirth.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Runs when the submit button is tapped. It reads every field, checks the lead-customer inputs
     * in a fixed order and stops at the first failure with a field error or a toast. Only when all
     * checks pass does it reorder the birth date and post one of two near-identical requests,
     * chosen by aodStatus.
     */
    public void Submit(View view) {

        try {
            String applicantname1 = applicantname.getText().toString();
            String fathername1 = fathername.getText().toString();
            String Mobile1 = Mobile.getText().toString();
            String Financialyear1 = Financialyear.getText().toString();
            String Bankacno1 = Bankacno.getText().toString();
            String IFSC1 = IFSC.getText().toString();
            String pan1 = PAN.getText().toString();
            String aadharr = Aadhar.getText().toString();
            String pinn = Pin.getText().toString();
            String emaill = mail.getText().toString();
            String addresss = Address.getText().toString();
            String Otherincomee = Otherincome.getText().toString();
            String Rentalincomee = Rentalincome.getText().toString();
            String Interestonsavingg = Interestonsaving.getText().toString();
            String LICC = LIC.getText().toString();
            String Healthinsuarnacee = Healthinsuarnace.getText().toString();
            String otherdeductionnamee = otherdeductionname.getText().toString();
            String deductionamountt = deductionamount.getText().toString();
            String Turnoverr = Turnover.getText().toString();

            lead_cusname = cname.getText().toString();
            lead_cuscom = ccompany.getText().toString();
            lead_cuscont = ccontact.getText().toString();
            lead_cusemail = cemail.getText().toString();
            lead_cusadd = caddress.getText().toString();
            String leadstate = state.getText().toString();
            String leadcity = city.getText().toString();
            // The contact check is on length only: exactly 10 characters passes, while 9 or 11
            // show the error. Applicant fields such as PAN or Mobile are not checked before
            // sending.
            if (lead_cuscont.length() != 10) {
                ccontact.setError("Enter 10 digit Number");
            } else if (lead_cusname.equalsIgnoreCase("")) {
                cname.setError("Enter Name");
            } else if (lead_cuscom.equalsIgnoreCase("")) {
                ccompany.setError("Enter Company Name");
            } else if (lead_cusemail.equalsIgnoreCase("")) {
                cemail.setError("Enter Email");
            } else if (leadstate.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
            } else if (leadcity.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
            } else if (lead_cusadd.equalsIgnoreCase("")) {
                caddress.setError("Enter Address");
            } else {
                String Dob = Dateofbirth.getText().toString();
                // Reverse the order of the three date parts
                try {
                    // A date typed as "07-04-1990" is sent as "1990-04-07". A picker value is
                    // written as "07-04-1990" too, so it comes out the same. With fewer than three parts,
                    // including an empty field, the index throws and is only logged, so Dob goes
                    // out exactly as it was typed.
                    String[] separated = Dob.split("\\-");
                    String yyyy = separated[2];
                    String mm = separated[1];
                    String dd = separated[0];
                    Dob = yyyy + "-" + mm + "-" + dd;
                } catch (Exception c) {

                    Log.e("sbdfs", String.valueOf(c));
                }
                String Dob1 = Dob;
                // Only the text "True", in any case, requires the deduction name and amount.
                // "False" or no selection goes to the else branch, which sends "notfilled" for
                // both.
                if (aodStatus.equalsIgnoreCase("True")) {
                    if (otherdeductionnamee.equalsIgnoreCase("")) {
                        otherdeductionname.setError("Required");
                    } else if (deductionamountt.equalsIgnoreCase("")) {
                        deductionamount.setError("Required");
                    } else {

                        // This request matches the one in the else branch below, apart from the
                        // deduction fields. A change to one usually
                        // needs the same change in the other.
                        SharedPrefHelper sharedPreference = new SharedPrefHelper(ITRfillsalaried.this);
                        // The stored token and userId are passed to MyUtils.token, and the result,
                        // kept in finalToken, is sent as Token.
                        String mytoken = sharedPreference.getString("token", null);

                        finalToken = MyUtils.token(userId, mytoken);
                        // Every path the request can take closes this dialog: success, a non-TXN
                        // status, a parse exception and a network error.
                        final ProgressDialog dialog = new ProgressDialog(ITRfillsalaried.this);
                        dialog.setMessage("Loading...");
                        dialog.show();
                        dialog.setCancelable(false);

                        RequestQueue queue = getRequestQueue();

                        Map jsonParams = new HashMap();
                        jsonParams.put("Userid", userId);
                        jsonParams.put("Token", finalToken);
                        jsonParams.put("ApplicantName", applicantname1);
                        jsonParams.put("ApplicantFatherName", fathername1);
                        jsonParams.put("Mobile", Mobile1);
                        // The same fixed service and operator codes go with every request from
                        // this screen.
                        jsonParams.put("ServiceId", "11");
                        jsonParams.put("OpId", "9");
                        // StateId and LeadCustomerState both carry slectedid, and CityId and
                        // LeadCustomerCity both carry selectcityid, so the lookups must have
                        // finished for real Ids to be sent.
                        jsonParams.put("StateId", slectedid);
                        jsonParams.put("CityId", selectcityid);
                        jsonParams.put("Pincode", pinn);
                        jsonParams.put("DOB", Dob1);
                        jsonParams.put("PanNo", pan1);
                        jsonParams.put("AadharNo", aadharr);
                        jsonParams.put("Address", addresss);
                        jsonParams.put("Email", emaill);
                        jsonParams.put("FinancialYear", Financialyear1);
                        jsonParams.put("AccountNo", Bankacno1);
                        jsonParams.put("Ifsc", IFSC1);
                        jsonParams.put("RentalIncome", Rentalincomee);
                        jsonParams.put("IOSavingAccount", Interestonsavingg);
                        jsonParams.put("LIC_TutionFee", LICC);
                        jsonParams.put("HI_Premium", Healthinsuarnacee);
                        // Form16Status and BType are always "True" and EmpType always "NA" here,
                        // whatever was entered on the form.
                        jsonParams.put("Form16Status", "True");
                        jsonParams.put("BTurnover", Turnoverr);
                        jsonParams.put("BType", "True");
                        jsonParams.put("AOIncome", Otherincomee);
                        jsonParams.put("EmpType", "NA");
                        jsonParams.put("AODStatus", aodStatus);
                        jsonParams.put("DeductionName", otherdeductionnamee);
                        jsonParams.put("DeductionAmount", deductionamountt);
                        // uploadedPath is taken as it stands now: uploads still in flight are not
                        // included, and an empty string goes out if none succeeded.
                        jsonParams.put("Docs", uploadedPath);
                        jsonParams.put("LeadCustomerName", lead_cusname);
                        jsonParams.put("LeadCompanyName", lead_cuscom);
                        jsonParams.put("LeadContactNumber", lead_cuscont);
                        jsonParams.put("LeadCustomerEmail", lead_cusemail);
                        jsonParams.put("LeadCustomerState", slectedid);
                        jsonParams.put("LeadCustomerCity", selectcityid);
                        jsonParams.put("LeadCustomerAddress", lead_cusadd);


                        JSONObject jsonObject = new JSONObject(jsonParams);

                        String Url1 = "https://api.portal.example/api/ItrService";

                        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1,
                                jsonObject,
                                new com.android.volley.Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                                            String Statuscode = jsonObject1.getString("Statuscode");
                                            // On TXN a success dialog is shown that cannot be
                                            // cancelled. Its button opens Activeleads with the two
                                            // extras and finishes this screen, so going back does
                                            // not return to the filled form.
                                            if (Statuscode.equals("TXN")) {
                                                dialog.dismiss();
                                                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ITRfillsalaried.this).create();
                                                LayoutInflater inflater = getLayoutInflater();
                                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                                Button submittext = (Button) dialogLayout.findViewById(R.id.btn1);
                                                submittext.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View view) {

                                                            Intent intent = new Intent(ITRfillsalaried.this, Activeleads.class);
                                                            intent.putExtra("value", "caservice");
                                                            intent.putExtra("viewpager_position", "1");
                                                            startActivity(intent);
                                                        finish();
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                                alertDialog.setView(dialogLayout);
                                                alertDialog.show();
                                                alertDialog.setCancelable(false);
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                                // Any other status shows the server's Message text.
                                                // If the Message key is missing, getString throws,
                                                // and the catch closes the progress dialog without
                                                // showing any message.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ITRfillsalaried.this);
                                                builder.setMessage(jsonObject1.getString("Message"));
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
                                            dialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network or HTTP error only closes the progress dialog;
                                        // the user sees no message and the form stays filled for
                                        // another try.
                                        dialog.dismiss();


                                    }
                                }) {};

                        // Add the request to the RequestQueue.
                        queue.add(stringRequest);
                    }
                } else {
                    // Same request as above, with the deduction fields set to "notfilled";
                    // AODStatus still carries whatever aodStatus holds, whether "False" or empty.
                    SharedPrefHelper sharedPreference = new SharedPrefHelper(ITRfillsalaried.this);
                    String mytoken = sharedPreference.getString("token", null);

                    finalToken = MyUtils.token(userId, mytoken);
                    final ProgressDialog dialog = new ProgressDialog(ITRfillsalaried.this);
                    dialog.setMessage("Loading...");
                    dialog.show();
                    dialog.setCancelable(false);

                    RequestQueue queue = getRequestQueue();

                    Map jsonParams = new HashMap();
                    jsonParams.put("Userid", userId);
                    jsonParams.put("Token", finalToken);
                    jsonParams.put("ApplicantName", applicantname1);
                    jsonParams.put("ApplicantFatherName", fathername1);
                    jsonParams.put("Mobile", Mobile1);
                    jsonParams.put("ServiceId", "11");
                    jsonParams.put("OpId", "9");
                    jsonParams.put("StateId", slectedid);
                    jsonParams.put("CityId", selectcityid);
                    jsonParams.put("Pincode", pinn);
                    jsonParams.put("DOB", Dob1);
                    jsonParams.put("PanNo", pan1);
                    jsonParams.put("AadharNo", aadharr);
                    jsonParams.put("Address", addresss);
                    jsonParams.put("Email", emaill);
                    jsonParams.put("FinancialYear", Financialyear1);
                    jsonParams.put("AccountNo", Bankacno1);
                    jsonParams.put("Ifsc", IFSC1);
                    jsonParams.put("RentalIncome", Rentalincomee);
                    jsonParams.put("IOSavingAccount", Interestonsavingg);
                    jsonParams.put("LIC_TutionFee", LICC);
                    jsonParams.put("HI_Premium", Healthinsuarnacee);
                    jsonParams.put("Form16Status", "True");
                    jsonParams.put("BTurnover", Turnoverr);
                    jsonParams.put("BType", "True");
                    jsonParams.put("AOIncome", Otherincomee);
                    jsonParams.put("EmpType", "NA");
                    jsonParams.put("AODStatus", aodStatus);
                    jsonParams.put("DeductionName", "notfilled");
                    jsonParams.put("DeductionAmount", "notfilled");
                    jsonParams.put("Docs", uploadedPath);
                    jsonParams.put("LeadCustomerName", lead_cusname);
                    jsonParams.put("LeadCompanyName", lead_cuscom);
                    jsonParams.put("LeadContactNumber", lead_cuscont);
                    jsonParams.put("LeadCustomerEmail", lead_cusemail);
                    jsonParams.put("LeadCustomerState", slectedid);
                    jsonParams.put("LeadCustomerCity", selectcityid);
                    jsonParams.put("LeadCustomerAddress", lead_cusadd);


                    JSONObject jsonObject = new JSONObject(jsonParams);

                    String Url1 = "https://api.portal.example/api/ItrService";

                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Url1,
                            jsonObject,
                            new com.android.volley.Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                                        String Statuscode = jsonObject1.getString("Statuscode");
                                        if (Statuscode.equals("TXN")) {
                                            dialog.dismiss();
                                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ITRfillsalaried.this).create();
                                            LayoutInflater inflater = getLayoutInflater();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                            Button submittext = (Button) dialogLayout.findViewById(R.id.btn1);
                                            submittext.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {

                                                        Intent intent = new Intent(ITRfillsalaried.this, Activeleads.class);
                                                        intent.putExtra("value", "caservice");
                                                        intent.putExtra("viewpager_position", "1");
                                                        startActivity(intent);
                                                    finish();

                                                    alertDialog.dismiss();
                                                }
                                            });
                                            alertDialog.setView(dialogLayout);
                                            alertDialog.show();
                                            alertDialog.setCancelable(false);
                                        } else {
                                            dialog.dismiss();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ITRfillsalaried.this);
                                            builder.setMessage(jsonObject1.getString("Message"));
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
                                        dialog.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialog.dismiss();


                                }
                            }) {};

                    // Add the request to the RequestQueue.
                    queue.add(stringRequest);
                }
            }
        } catch (Exception c) {
            // Exceptions here are only logged; the user gets no message.
            c.printStackTrace();
        }
    }

    /**
     * The picker must already have been built by setDateTimeField1 during onCreate.
     */
    public void Dob(View view) {

        fromDatePickerDialog.show();
    }

    /**
     * Bottom-bar navigation: each of these handlers opens its screen and finishes this one, so
     * unsent form data is lost. The View parameter matches the signature of a layout click
     * handler.
     */
    public void Home(View view) {
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {

        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(ITRfillsalaried.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }

    /**
     * The header's back control goes through onBackPressed, keeping the normal back behaviour
     * instead of starting a new screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
