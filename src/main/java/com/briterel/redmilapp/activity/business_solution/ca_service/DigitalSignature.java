/*
 * Collects a digital-signature request on one screen: a class choice, personal details, lead
 * customer details with state and city, and uploaded documents, then posts them as one JSON body.
 * onCreate wires the views and starts the state download. Picking a state resolves its id, which
 * loads the city list, and picking a city resolves the city id. Each file chosen from the camera,
 * gallery or PDF picker returns through onActivityResult and is uploaded on its own, with the
 * returned server paths joined into uploadedPath. Submit validates the lead fields, then
 * finalsubmit sends everything; all Volley calls share one lazily built queue that onDestroy
 * stops.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each screen action is started either by a listener set in onCreate or by a public method taking
 * a View, which the layout calls by name (nextclass, Dob, Home and so on).
 */
public class DigitalSignature extends AppCompatActivity {
    /**
     * Form inputs; their text is copied into the String fields below only when submit is pressed,
     * so edits made after that are not sent.
     */
    EditText fname,mname,lname,dob,Mobile,mail,adhar,pan,state,city,cname, ccompany,ccontact,cemail,caddress;
    /**
     * Backs the gender Spinner; index 0 holds the "Select Gender" prompt, which submit turns into
     * an empty string.
     */
    ArrayList<String> genderArray = new ArrayList<>();

    Spinner gender;
    /**
     * spinnerDialog lists states and spinnerDialog2 lists cities; each stays null until its list
     * has downloaded.
     */
    SpinnerDialog  spinnerDialog,spinnerDialog2;
    View include;
    TextView headername;
    /**
     * slectedname and slectcityname hold the picked state and city names, used to find the
     * matching ids in a second download.
     */
    String slectedname,slectedid,slectcityname;
    /**
     * Server ids of the picked state and city; these ids, not the names, are sent as
     * LeadCustomerState and LeadCustomerCity.
     */
    String slectedid_Lead,selectcityid_Lead;
    String slectedid1,selectcityid1;
    /**
     * userId comes from the "username" preference and may be null if it was never stored;
     * finalToken is rebuilt on every submit.
     */
    String userId,finalToken;
    /**
     * Created on first use by getRequestQueue and cleared in onDestroy; read it only through that
     * method.
     */
    private RequestQueue requestQueue;

    /**
     * Snapshot of the form taken by submitDigitalSignature and read by finalsubmit, so finalsubmit
     * must run after a snapshot.
     */
    String fnam,mnam,lnam,doo,gende,Mobil,adha,mai,pann,lead_cusname,
            lead_cuscom,lead_cuscont,lead_cusemail,lead_cusadd;

    Button buttonSubmit,upload_doc;
    TextView textupload;
    RecyclerView added_document_Recyclerview;
    /**
     * Parallel lists filled in the same loop, so a state name and its id share an index.
     */
    ArrayList<String> statees = new ArrayList<String>();
    ArrayList<String> stateidds = new ArrayList<String>();

    /**
     * Parallel lists of city ids and names filled together by getcity_Lead.
     */
    ArrayList<String> cityidlists = new ArrayList<String>();
    ArrayList<String> citynames = new ArrayList<String>();

    private RadioGroup radioGroup;
    private RadioButton radioButton;
    /**
     * Form sections; nextclass shows l1 and hides l3 once a class is chosen.
     */
    LinearLayout l1,l2,l3;
    /**
     * Text of the checked radio button, sent as Categary; stays null until nextclass succeeds.
     */
    String selectedradio;

    /**
     * Formats as dd-MM-yyyy, the same layout the dob TextWatcher builds and finalsubmit splits on
     * "-".
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The three request codes (100, 1 and 1888) are distinct, which lets onActivityResult tell the
     * camera, gallery and PDF picks apart.
     */
    private  static  final  int  FILE_PICK=100;
    /**
     * Comma-joined server paths of the files uploaded so far; an empty string means none yet, and
     * the first path is stored without a leading comma.
     */
    String uploadedPath = "";

    private int PICK_IMAGE_REQUEST = 1;
    private static final int CAMERA_REQUEST = 1888;

    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Rows shown in the document list; it grows across every pick and is never cleared here.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound after setContentView, since findViewById looks them up in this
        // layout.
        setContentView(R.layout.activity_digital_signature);

        radioGroup=(RadioGroup)findViewById(R.id.radio_group);
        radioButton=(RadioButton)findViewById(R.id.radioButton1);
        pan=(EditText)findViewById(R.id.pan);
        l1=(LinearLayout)findViewById(R.id.l1);
        l2=(LinearLayout)findViewById(R.id.l2);
        l3=(LinearLayout)findViewById(R.id.l3);
        buttonSubmit=(Button)findViewById(R.id.buttonSubmit);
        upload_doc=(Button)findViewById(R.id.upload_doc);
        textupload=(TextView)findViewById(R.id.textupload);
        added_document_Recyclerview=(RecyclerView)findViewById(R.id.added_document_Recyclerview);

        include=findViewById(R.id.header);
        // The header is an included layout, so its title is found inside the include view rather
        // than on the activity.
        headername=(TextView)include.findViewById(R.id.header1);
        headername.setText("Digital Signature");
        state=(EditText)findViewById(R.id.state);
        city=(EditText)findViewById(R.id.city);
        cname =(EditText)findViewById(R.id.cname);
        ccompany =(EditText)findViewById(R.id.ccompany);
        ccontact =(EditText)findViewById(R.id.cnumber);
        cemail =(EditText)findViewById(R.id.cemail);
        caddress =(EditText)findViewById(R.id.caddress);

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(DigitalSignature.this);
        // Read before getstate_Lead and later used in the submit body and the token.
        userId = (shared.getString("username", null));
        // Starts the state download right away so the state dialog is ready when the field is
        // tapped.
        getstate_Lead();

        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps a tap before the state list arrives, or after that request
                // failed, from doing anything.
                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerDialog2 is only assigned after getcity_Lead has received cities for a
                // chosen state.
                spinnerDialog2.showSpinerDialog();
            }
        });

        // Opens a chooser with camera, gallery and file-manager options; each option starts its
        // picker and then closes the chooser.
        upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog imageDialog = new AlertDialog.Builder(DigitalSignature.this).create();
                LayoutInflater inflater = getLayoutInflater();
                // A transparent window background lets the inflated chooser layout draw its own
                // shape.
                imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View dialogLayout = inflater.inflate(R.layout.chooseupload2,null);
                LinearLayout cameramage = (LinearLayout) dialogLayout.findViewById(R.id.cameraLAYOUT1);
                LinearLayout gallarymage = (LinearLayout) dialogLayout.findViewById(R.id.GALLARY1);
                LinearLayout fileManager = (LinearLayout) dialogLayout.findViewById(R.id.fileManager);
                cameramage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Takephoto();
                        imageDialog.dismiss();
                    }
                });
                gallarymage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseImage();
                        imageDialog.dismiss();
                    }
                });
                fileManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openfileManager();
                        imageDialog.dismiss();
                    }
                });
                imageDialog.setView(dialogLayout);
                imageDialog.show();
            }
        });
        fname=(EditText)findViewById(R.id.fname);
        mname=(EditText)findViewById(R.id.mname);
        lname=(EditText)findViewById(R.id.lname);
        dob=(EditText)findViewById(R.id.dob);
        gender=(Spinner)findViewById(R.id.gender);
        Mobile=(EditText)findViewById(R.id.Mobile);
        mail=(EditText)findViewById(R.id.mail);
        adhar=(EditText)findViewById(R.id.adhar);


        // Must be set before setDateTimeField1, because the picker callback formats dates with it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Builds the date picker once; Dob only shows it.
        setDateTimeField1();


        // Submit runs the validation first; finalsubmit is reached only when every checked lead
        // field passes.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDigitalSignature();
            }
        });


        // Adding at index 0 makes the prompt the Spinner's default selection.
        genderArray.add(0, "Select Gender");
        genderArray.add("Male");
        genderArray.add("Female");
        genderArray.add("Other");

        ArrayAdapter ad = new ArrayAdapter(DigitalSignature.this, android.R.layout.simple_spinner_item, genderArray);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(ad);

        try {
            // Inserts "-" separators while a date of birth is typed
            dob.addTextChangedListener(new TextWatcher() {
                // prevL records the length before each change so that deleting text never adds a
                // separator.
                int prevL = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    prevL = dob.getText().toString().length();

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable mEdit) {
                    int length = mEdit.length();
                    // Separators are added only while text grows: typing "12" appends "-" to give
                    // "12-", and typing "03" after that gives "12-03-", so the text reaches
                    // dd-MM-yyyy.
                    if (prevL < length) {
                        // Deleting from "12-" back to "12" adds nothing, because prevL (3) is
                        // larger than the new length (2).
                        if (length == 2 || length == 5) {
                            mEdit.append("-");
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from the layout; the details section stays hidden until a class radio button is
     * checked.
     */
    public void nextclass(View view) {
        int selectedId=radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (selectedId==-1){
            Toast.makeText(this, "Please Select Class", Toast.LENGTH_SHORT).show();
        }else {
            // The label of the checked button becomes the Categary value sent on submit.
            selectedradio=((RadioButton)findViewById(selectedId)).getText().toString();
            l1.setVisibility(View.VISIBLE);
            l3.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the id of the picked city by downloading the city list for slectedid_Lead again and
     * matching on the name.
     */
    private void getslectedcityid_Lead(){
        slectcityname=city.getText().toString();
        {
            RequestQueue queue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            // Uses the state id resolved by getslectedstateid_Lead, so this runs only after a
            // state has been matched.
            params.put("Stateid", slectedid_Lead);
            // The checksum is built by MyUtils.encryption from the method name, the state id and
            // "NA", the same inputs getcity_Lead uses.
            params.put("checksum", MyUtils.encryption("GetCity",slectedid_Lead,"NA"));
            JSONObject postParams = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.service-portal.example/api/GetCity", postParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject getData = new JSONObject(String.valueOf(response));
                                // Any status other than "TXN" leaves selectcityid_Lead unchanged;
                                // it was set to null when the state was picked.
                                if (getData.getString("Statuscode").equals("TXN")) {
                                    JSONArray jsonArray = getData.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        String data = c.getString("Cityname");
                                        String data1 = c.getString("Id");
                                        // Exact, case-sensitive match on the name; if several
                                        // cities share the name, the last one's id wins.
                                        if (slectcityname.equals( data)){
                                            selectcityid_Lead=data1;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the city text and id are cleared, so the "Please
                            // select City" check stops a submit without a city id.
                            city.setText("");
                            selectcityid_Lead = null;
                            Toast.makeText(DigitalSignature.this, "Unable to load city, please select again", Toast.LENGTH_SHORT).show();
                        }
                    }) {

            };
            queue.add(jsonObjectRequest);

        }

    }

    /**
     * Downloads the cities of the resolved state into the city lists and builds the city picker
     * dialog.
     */
    public void getcity_Lead() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // The progress dialog is closed in both the response and error listeners.
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid_Lead);
        params.put("checksum", MyUtils.encryption("GetCity",slectedid_Lead,"NA"));
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.service-portal.example/api/GetCity", postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject getData = new JSONObject(String.valueOf(response));
                            // On a non-"TXN" status no city dialog is built, so spinnerDialog2
                            // keeps its previous value.
                            if (getData.getString("Statuscode").equals("TXN")) {
                                JSONArray jsonArray = getData.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String data = c.getString("Cityname");
                                            String data1 = c.getString("Id");
                                            // Cities are appended; only citynames is emptied, when
                                            // a new state is picked.
                                            citynames.add(data);
                                            cityidlists.add(data1);
                                            city.setVisibility(View.VISIBLE);
                                            // The dialog is rebuilt for every row, and the one
                                            // left after the loop is the one the city field opens.
                                            spinnerDialog2 = new SpinnerDialog(DigitalSignature.this, citynames, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                                            spinnerDialog2.setCancellable(true);
                                            spinnerDialog2.setShowKeyboard(false);

                                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                                @Override
                                                public void onClick(String item, int position) {
                                                    // Shows the name at once; the id arrives later from
                                                    // getslectedcityid_Lead.
                                                    city.setText(item);

                                                    slectcityname=item;
                                                    getslectedcityid_Lead();

                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so that a parse error still closes the progress
                        // dialog.
                        progressDialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(DigitalSignature.this, "Unable to load cities", Toast.LENGTH_SHORT).show();
                    }
                }) {

        };
        queue.add(jsonObjectRequest);
    }


    /**
     * Downloads the state list, sending a fixed Mobile value and its checksum, and builds the
     * state picker from it.
     */
    public void getstate_Lead() {
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000001");
        params.put("checksum", MyUtils.encryption("GetState", "9000000001", "NA"));
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.service-portal.example/api/GetState", postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject getData = new JSONObject(String.valueOf(response));
                            // Only a "TXN" status fills the lists; any other status leaves
                            // spinnerDialog null.
                            if (getData.getString("Statuscode").equals("TXN")) {
                                JSONArray jsonArray = getData.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String data = c.getString("Statename");
                                    String data1 = c.getString("Id");
                                    statees.add(data);
                                    stateidds.add(data1);
                                    // Rebuilt for each row like the city dialog; the last one,
                                    // holding the whole list, is kept.
                                    spinnerDialog = new SpinnerDialog(DigitalSignature.this, statees, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);

                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            // Clears the previous city name, text and id first, so
                                            // a city from the old state cannot be sent with the
                                            // new one.
                                            citynames.clear();
                                            city.setText("");
                                            selectcityid_Lead = null;
                                            state.setText(item);
                                            // Resolves the state id, which then starts the city
                                            // download.
                                            getslectedstateid_Lead();

                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {


        };
        queue.add(jsonObjectRequest);
    }
    /**
     * Finds the picked state's id by downloading the state list again and matching on the name,
     * then loads that state's cities.
     */
    private void getslectedstateid_Lead(){
        slectedname=state.getText().toString();
        {
            RequestQueue queue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Mobile", "9000000001");
            params.put("checksum", MyUtils.encryption("GetState", "9000000001", "NA"));
            JSONObject postParams = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.service-portal.example/api/GetState", postParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject getData = new JSONObject(String.valueOf(response));
                                if (getData.getString("Statuscode").equals("TXN")) {
                                    JSONArray jsonArray = getData.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        String data = c.getString("Statename");
                                        // Exact, case-sensitive match against the name written
                                        // into the state field.
                                        if (slectedname.equals(data)){
                                            String data1 = c.getString("Id");
                                            slectedid_Lead=data1;
                                            // The city download starts only here, after
                                            // slectedid_Lead is set, because the GetCity request
                                            // sends that id; a name matching several rows starts
                                            // it once per match.
                                            getcity_Lead();
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {

            };
            queue.add(jsonObjectRequest);

        }

    }

    /**
     * Opens the media picker with request code CAMERA_REQUEST; the picker options match
     * chooseImage, and only the request code differs.
     */
    public void Takephoto() {
        // A fresh list means the picker opens with nothing preselected.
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
     * Same picker as Takephoto, but its result is routed by PICK_IMAGE_REQUEST.
     */
    public void chooseImage(){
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
     * Opens the document picker for ".pdf" files only, sorted by name, with select-all allowed;
     * results return under FILE_PICK.
     */
    public void openfileManager(){
        String  extensions[] = {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", extensions, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, FILE_PICK);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with a result code other than RESULT_OK and falls through every
        // branch.
        Log.d("resultcode", String.valueOf(resultCode) + " " + data + "" + " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // The picker returns paths under "SELECTED_PHOTOS"; a null Intent throws here and
                // is caught by the outer catch.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String filePath = photoPaths.get(0);
                    File file = new File(filePath);

                    // The upload is asynchronous, so the row below is added whether or not the
                    // upload later succeeds.
                    uploadImageAndFile(file);

                    String thumbnail = file.getName();
                    // nextInt(500) returns 0 to 499, so each row's number falls between 250 and
                    // 749.
                    String numbers = String.valueOf((new Random().nextInt(500) + 250));
                    AddCustomer obj = new AddCustomer();
                    obj.setName(thumbnail);
                    obj.setNumber(numbers);
                    myArrayList.add(obj);
                    // A new adapter over the whole list replaces the old one, so earlier rows stay
                    // visible.
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                } else {
                    // For several selections every file gets its own upload call, and the adapter
                    // is rebuilt once after the loop.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String filePath = photoPaths.get(i);
                        File file = new File(filePath);

                        uploadImageAndFile(file);


                        String thumbnail = file.getName();
                        String numbers = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer obj = new AddCustomer();
                        obj.setName(thumbnail);
                        obj.setNumber(numbers);
                        myArrayList.add(obj);
                    }
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter( myArrayList,this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                }

            }else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                // Handled exactly as the gallery branch, reading the same "SELECTED_PHOTOS" extra.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String filePath = photoPaths.get(0);
                    File file = new File(filePath);

                    uploadImageAndFile(file);



                    String thumbnail = file.getName();
                    String numbers = String.valueOf((new Random().nextInt(500) + 250));
                    AddCustomer obj = new AddCustomer();
                    obj.setName(thumbnail);
                    obj.setNumber(numbers);
                    myArrayList.add(obj);
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String filePath = photoPaths.get(i);
                        File file = new File(filePath);

                        uploadImageAndFile(file);
                        String thumbnail = file.getName();
                        String numbers = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer obj = new AddCustomer();
                        obj.setName(thumbnail);
                        obj.setNumber(numbers);
                        myArrayList.add(obj);
                    }
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                }

            }
            // A separate if rather than an else-if; FILE_PICK differs from the other two codes, so
            // only one branch runs.
            if (requestCode == FILE_PICK && resultCode==RESULT_OK) {
                try{
                    docPaths = new ArrayList<>();
                    // Document picks return their paths under "SELECTED_DOCS", not
                    // "SELECTED_PHOTOS".
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                if (docPaths.size() == 1) {
                    String filePath = docPaths.get(0);
                    File file = new File(filePath);

                    uploadImageAndFile(file);
                    String thumbnail = file.getName();
                    String numbers = String.valueOf((new Random().nextInt(500) + 250));
                    AddCustomer obj = new AddCustomer();
                    obj.setName(thumbnail);
                    obj.setNumber(numbers);
                    myArrayList.add(obj);
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                } else {
                    for (int i = 0; i < docPaths.size(); i++) {
                        String filePath = docPaths.get(i);
                        File file = new File(filePath);

                        uploadImageAndFile(file);

                        String thumbnail = file.getName();
                        String numbers = String.valueOf((new Random().nextInt(500) + 250));
                        AddCustomer obj = new AddCustomer();
                        obj.setName(thumbnail);
                        obj.setNumber(numbers);
                        myArrayList.add(obj);
                    }
                    MultipleImageUploadAdapter multipleImageUploadAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(multipleImageUploadAdapter);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uploads one file as multipart field "myFile" through Retrofit and, on a "TXN" reply, appends
     * the returned server path to uploadedPath.
     */
    private void uploadImageAndFile(File file){
        try {
            ProgressDialog progressDialog = new ProgressDialog(DigitalSignature.this);
            // A non-cancelable dialog blocks the screen until this upload's callback closes it;
            // several files open several dialogs.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Being Process");
            progressDialog.setMessage("Please wait, while processing....");
            progressDialog.show();
            // The upload name is a yyyyMMddHHmmss timestamp followed by the file name, so two
            // picks of the same file get different names unless they fall in the same second.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestBody ;
            if (file.toString().contains(".pdf")) {
                requestBody = RequestBody.create(MediaType.parse("application/pdf"), file);
            }else {
                requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            }
            MultipartBody.Part sendfile = MultipartBody.Part.createFormData("myFile", timeStamp + file.getName(), requestBody);

            Call<UploadFile> call = RetrofitClient.getInstance().getApi().uploadfile(sendfile);
            call.enqueue(new Callback<UploadFile>() {

                @Override
                public void onResponse(Call<UploadFile> call, retrofit2.Response<UploadFile> response) {
                    progressDialog.dismiss();
                    // A null body or a non-"TXN" status adds nothing to uploadedPath, so that file
                    // is left out of Docs.
                    if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        // Paths are joined in the order the replies arrive: uploads returning "a"
                        // then "b" give "a,b".
                        if (!uploadedPath.equalsIgnoreCase("")) {
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                            uploadedPath = uploadedPath + "," + response.body().getData();
                        } else {
                            // The first successful path is stored alone, so the joined list never
                            // starts with a comma.
                            uploadedPath = response.body().getData();
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    Log.e("ERROR", String.valueOf(t));
                    Log.e("ERROR", String.valueOf(t));
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the birth-date picker, opening on today's date and writing the chosen date into dob.
     */
    private void setDateTimeField1() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so monthOfYear goes in without
                // adjustment. The result is written as dd-MM-yyyy by dateFormatter.
                newDate.set(year, monthOfYear, dayOfMonth);
                dob.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Copies every input into the snapshot fields, then checks the lead fields in order and
     * reports only the first failure.
     */
    private void submitDigitalSignature(){
        fnam=fname.getText().toString();
        mnam=mname.getText().toString();
        lnam=lname.getText().toString();
        doo=dob.getText().toString();
        // Reads the Spinner's current item, which is "Select Gender" if the user never changed it.
        gende=gender.getSelectedItem().toString();
        Mobil=Mobile.getText().toString();
        adha=adhar.getText().toString();
        mai=mail.getText().toString();
        pann=pan.getText().toString();

        lead_cusname=cname.getText().toString();
        lead_cuscom=ccompany.getText().toString();
        lead_cuscont=ccontact.getText().toString();
        lead_cusemail=cemail.getText().toString();
        lead_cusadd=caddress.getText().toString();
        String leadstate=state.getText().toString();
        String leadcity=city.getText().toString();

        // Exactly 10 characters are required; 9 or 11 characters fail before any other check runs.
        if(lead_cuscont.length()!=10){
            ccontact.setError("Enter 10 digit Number");
        }else if(lead_cusname.equalsIgnoreCase("")){
            cname.setError("Enter Name");
        }else if(lead_cuscom.equalsIgnoreCase("")){
            ccompany.setError("Enter Company Name");
        }else if(lead_cusemail.equalsIgnoreCase("")){
            cemail.setError("Enter Email");
        }else if(leadstate.equalsIgnoreCase("")) {
            Toast.makeText(DigitalSignature.this, "Please select State", Toast.LENGTH_SHORT).show();
        }else if(leadcity.equalsIgnoreCase("")){
            Toast.makeText(DigitalSignature.this, "Please select City", Toast.LENGTH_SHORT).show();
        }else if(lead_cusadd.equalsIgnoreCase("")){
            caddress.setError("Enter Address");
        }
        else{
            if (gende.equalsIgnoreCase("Select Gender")){
                // The prompt is sent as an empty Gender rather than as a value.
                gende="";
            }
            finalsubmit();
        }
    }

    /**
     * Builds and posts the request body from the snapshot fields, the resolved state and city ids,
     * uploadedPath and a token.
     */
    public void finalsubmit() {
        // Kept as the typed text when splitting fails, so the request can still be sent.
        String final_dob=doo;

        try{
            // Reverses the order of the date parts
            String selectdob=dob.getText().toString();
            // For "25-12-1990" this gives year 1990, month 12 and day 25, sent as "1990-12-25";
            // empty or partial text throws and keeps final_dob as typed.
            String[] separated = selectdob.split("-");
            String day = separated[0];
            String month = separated[1];
            String year = separated[2];
            final_dob=year+"-"+month+"-"+day;

        }catch (Exception e){
            Log.e("wdsad",e.toString());
        }

        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(DigitalSignature.this);
            String keyNameToFetchAndroidID = "token";
            // The stored "token" is combined with userId by MyUtils.token into the value sent as
            // Token.
            String token = sharedPrefHelper.getString(keyNameToFetchAndroidID, null);
            finalToken = MyUtils.token(userId, token);

            final ProgressDialog progressDialog = new ProgressDialog(DigitalSignature.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Made non-cancelable so the screen stays blocked until the request ends.
            progressDialog.setCancelable(false);

            RequestQueue queue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("Token", finalToken);
            params.put("FirstName", fnam);
            params.put("MiddleName", mnam);
            params.put("LastName", lnam);
            // ServiceId and OpId are fixed values sent with every request from this screen.
            params.put("ServiceId", "11");
            params.put("OpId", "8");
            params.put("Categary", selectedradio);
            params.put("Mobileno", Mobil);
            params.put("EmailId", mai);
            params.put("DOB", final_dob);
            params.put("Gender", gende);
            params.put("AadharNo", adha);
            params.put("PanNo", pann);
            // The comma-joined list of uploaded paths, or an empty string if no upload succeeded.
            params.put("Docs", uploadedPath);
            params.put("LeadCustomerName", lead_cusname);
            params.put("LeadCompanyName", lead_cuscom);
            params.put("LeadContactNumber", lead_cuscont);
            params.put("LeadCustomerEmail", lead_cusemail);
            // Ids from the lookup requests; they are the values left by the last state or city
            // match.
            params.put("LeadCustomerState", slectedid_Lead);
            params.put("LeadCustomerCity", selectcityid_Lead);
            params.put("LeadCustomerAddress", lead_cusadd);

            JSONObject postParams = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.service-portal.example/api/DigitalSingnature", postParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject getData = new JSONObject(String.valueOf(response));
                                Log.e("MyResponse_Digital",String.valueOf(getData));
                                String code = getData.getString("Statuscode");
                                // On "TXN" a confirmation dialog opens, and its button moves to
                                // the leads list.
                                if (code.equals("TXN")) {
                                    progressDialog.dismiss();
                                    final AlertDialog alertDialog = new AlertDialog.Builder(DigitalSignature.this).create();
                                    LayoutInflater inflater = getLayoutInflater();
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                    Button btn1=(Button)dialogLayout.findViewById(R.id.btn1);

                                    btn1 .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(DigitalSignature.this, Activeleads.class);
                                            intent.putExtra("value","caservice");
                                            // Extras passed to Activeleads; this screen finishes
                                            // so Back does not return to the sent form.
                                            intent.putExtra("viewpager_position","7");
                                            startActivity(intent);
                                            finish();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setView(dialogLayout);
                                    alertDialog.show();
                                    // Non-cancelable, so the only way out is the button above.
                                    alertDialog.setCancelable(false);

                                    progressDialog.dismiss();
                                }else{
                                    progressDialog.dismiss();
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(DigitalSignature.this);
                                    // Any other status shows the server's Message text and keeps
                                    // the form, so it can be corrected and sent again.
                                    builder.setMessage(getData.getString("Message"));
                                    builder.setTitle("Alert...!!!");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                    builder.setCancelable(false);
                                }
                            } catch (Exception e) {
                                // A reply without "Statuscode" or "Message" throws; the dialog is
                                // still closed here.
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error closes the progress dialog and shows a message.
                            progressDialog.dismiss();
                            Toast.makeText(DigitalSignature.this, "Submission failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }) {

            };
            queue.add(jsonObjectRequest);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called from the layout; the picker was built once in setDateTimeField1.
     */
    public void Dob(View view) {
        fromDatePickerDialog.show();
    }

    /**
     * Each bottom-bar handler opens its screen and finishes this one, discarding the form.
     */
    public void Home(View view) {

        startActivity(new Intent(DigitalSignature.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {

        startActivity(new Intent(DigitalSignature.this, BottemWallet.class));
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
        startActivity(new Intent(this,Bottomhelp.class));
        finish();
    }

    /**
     * Behaves as the system Back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Uses the application context, so the queue does not hold this activity; every request on
     * this screen goes through this one queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, and nulling it makes any later getRequestQueue
        // call build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
