/*
 * Collects a company-incorporation lead on one Android screen and posts it to the server as a
 * single request model through Retrofit. Volley requests fill the state and city pickers. getstate
 * loads state names at start, a state pick resolves its id and calls getcity, and a city pick
 * resolves the city id, so the ids sent with the form come from these chained callbacks rather
 * than from picker positions. Documents picked through the file picker are uploaded one at a time
 * as results arrive, and the returned server paths are joined into uploadedPath. Directors are
 * added through a dialog into DirectorArrayList, and submit checks the lead fields before building
 * and sending the request.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.material.snackbar.Snackbar;
import com.briterel.redmilapp.Adapter.MultipleImageUploadAdapter;
import com.briterel.redmilapp.Model.AddCustomer;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.business_solution.ca_service.companyIncorporation.CompanyDirector;
import com.briterel.redmilapp.activity.business_solution.ca_service.companyIncorporation.RequestModelCompanyIncorp;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.ResponseForAll;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.UploadFile;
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
 * All form state lives in plain member fields shared by the click listeners, the network callbacks
 * and the final submit. This class has no saved-state handling for the ids, uploadedPath or the
 * lists, so they start empty whenever the activity is created again.
 */
public class CompanyIncorporation extends AppCompatActivity {
    TextView headername;
    /**
     * Lead contact fields. A tap on state or city opens a picker dialog, and the picker callbacks
     * write the chosen name into the field.
     */
    EditText cname, ccompany, ccontact, cemail, caddress, city, state;
    /**
     * Values read from the lead fields when submit is tapped, plus picker bookkeeping. slectedid
     * and selectcityid hold the server ids that are sent. slectcityname holds the city name
     * matched against the GetCity reply to find selectcityid.
     */
    String lead_cusname, lead_City, lead_cuscom, lead_cuscont, lead_cusemail,
            lead_cusadd, lead_State, slectedid, slectcityname, selectcityid;
    /**
     * Filled from server replies: statee and stateidd by getstate, cityname and cityidlist by
     * getcity. Each name and id pair is added from the same reply entry.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * spinnerDialog lists states and spinnerDialog2 lists cities. Both stay null until their first
     * successful load, which is why the click listeners check for null before showing them.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    /**
     * checkToSetState records which field opened a picker ("leadState" or "leadCity") so the
     * shared picker callbacks know which EditText to write. slectedname is the state name matched
     * against the GetState reply.
     */
    String slectedname, checkToSetState;
    Button submit, upload_doc,addAnotherDirector;
    View include;
    TextView textupload, partnerQuantity;
    RecyclerView added_document_Recyclerview;
    /**
     * Request codes that route picker results in onActivityResult: 1 for the gallery, 1888 for the
     * camera and 100 for PDFs. They only need to differ from each other.
     */
    private static final int FILE_PICK = 100;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Server paths of successful uploads, joined by commas and sent as the docs field of the
     * request. It stays empty until the first upload succeeds.
     */
    String uploadedPath = "";
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Rows shown in the uploaded-documents list, one per picked file. It grows across every pick
     * and nothing in this class removes entries.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * categoryOfCompanySpinner holds the company type. director1Gender is rebound to the newest
     * director dialog each time that dialog opens.
     */
    Spinner categoryOfCompanySpinner, director1Gender;
    ArrayList<String> genderType = new ArrayList<>();
    ArrayList<String> categoryArray = new ArrayList<>();
    /**
     * Copied from the spinner by validateDetails just before submitCompanyIncorporationForm reads
     * it, so the value is only current right after a validation pass.
     */
    String categoryofCompanyStr = "";
    /**
     * The director fields point at the views of the most recently opened director dialog. They are
     * reassigned on every opening, not bound once here.
     */
    EditText prefrenceCompName1, prefrenceCompName2,
            activityBusinessofCompany, companyRegistrationAddress,
            director1FirstName, director1MiddleName, director1LastName,
            director1ContactNumber, director1EmailAddress,
            director1FatherFirstName, director1FatherMiddleName,
            director1FatherLastName,director1DateOfBirthET, serviceState, serviceCity;
    /**
     * Preference names, business activity and registered address. validateDetails copies them and
     * they are sent as typed, empty text included.
     */
    String preference1Str, preference2Str, businessOfCompStr, registrationStr;
    /**
     * Directors in the order they were added. The whole list is set on the request, so an empty
     * list is sent if none were added.
     */
    ArrayList<CompanyDirector> DirectorArrayList = new ArrayList<>();

    /**
     * Binds the views, starts the state load, wires every listener and fills the company type
     * spinner. All the wiring sits in one try block, so an exception part-way leaves the later
     * listeners unset and only prints the stack trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_incorporation);
            submit = findViewById(R.id.submit);
            partnerQuantity = findViewById(R.id.partnerQuantity);
            categoryOfCompanySpinner = findViewById(R.id.categoryOfCompanySpinner);
            prefrenceCompName1 = findViewById(R.id.prefrenceCompName1);
            prefrenceCompName2 = findViewById(R.id.prefrenceCompName2);
            activityBusinessofCompany = findViewById(R.id.activityBusinessofCompany);
            companyRegistrationAddress = findViewById(R.id.companyRegistrationAddress);
            addAnotherDirector = findViewById(R.id.addAnotherDirector);
            upload_doc = (Button) findViewById(R.id.upload_doc);
            textupload = (TextView) findViewById(R.id.textupload);
            added_document_Recyclerview = (RecyclerView) findViewById(R.id.added_document_Recyclerview);
            state = (EditText) findViewById(R.id.state);
            city = (EditText) findViewById(R.id.city);
            cname = (EditText) findViewById(R.id.cname);
            ccompany = (EditText) findViewById(R.id.ccompany);
            ccontact = (EditText) findViewById(R.id.cnumber);
            cemail = (EditText) findViewById(R.id.cemail);
            caddress = (EditText) findViewById(R.id.caddress);
            include = findViewById(R.id.header);
            // The header title is looked up inside the included header layout, not in the
            // activity's own view tree.
            headername = (TextView) include.findViewById(R.id.heading);
            headername.setText("Company Incorporation");
            try {
                // Called before any listener is set. The state list arrives asynchronously, and a
                // tap on state before then does nothing because spinnerDialog is still null.
                getstate();
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the picker opens so the state picker's callback writes into
                        // the lead state field, and getcity later shows the lead city field.
                        checkToSetState = "leadState";
                        if (spinnerDialog != null) {
                            spinnerDialog.showSpinerDialog();
                        }
                    }
                });

                city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the lead city as the target, so the city picker callback writes
                        // into city rather than serviceCity.
                        checkToSetState = "leadCity";
                        if (spinnerDialog2 != null) {
                            spinnerDialog2.showSpinerDialog();
                        }
                    }
                });

                // The uploaded-document header and list stay hidden until the first upload
                // succeeds; the upload callback makes them visible.
                textupload.setVisibility(View.GONE);
                added_document_Recyclerview.setVisibility(View.GONE);

                upload_doc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a chooser with three options. Each option starts its picker and
                        // then dismisses the chooser, and the picked files come back through
                        // onActivityResult.
                        final AlertDialog alertDialog = new AlertDialog.Builder(CompanyIncorporation.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        // A transparent window background so only the inflated layout's own shape
                        // is drawn.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final View customview = inflater.inflate(R.layout.chooseupload2, null);
                        LinearLayout cameraLAYOUT = customview.findViewById(R.id.cameraLAYOUT1);
                        LinearLayout gallaryLAYOUT = customview.findViewById(R.id.GALLARY1);
                        LinearLayout fileManager = customview.findViewById(R.id.fileManager);

                        cameraLAYOUT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Takephoto();
                                alertDialog.dismiss();
                            }
                        });
                        gallaryLAYOUT.setOnClickListener(new View.OnClickListener() {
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
                        alertDialog.setView(customview);
                        alertDialog.show();
                    }
                });

                // Opens a fresh director dialog on each tap. A valid Add appends one
                // CompanyDirector and closes the dialog, while invalid input keeps it open and
                // marks the first failing field.
                addAnotherDirector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(CompanyIncorporation.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final View customview = inflater.inflate(R.layout.add_company_corp_director, null);
                        Button add = customview.findViewById(R.id.add);
                        // Points the shared director fields at this dialog's views, so the Add
                        // listener below reads the dialog the user is looking at.
                        director1FirstName = customview.findViewById(R.id.director1FirstName);
                        director1MiddleName = customview.findViewById(R.id.director1MiddleName);
                        director1LastName = customview.findViewById(R.id.director1LastName);
                        director1Gender = customview.findViewById(R.id.director1Gender);
                        director1DateOfBirthET = customview.findViewById(R.id.director1DateOfBirthET);
                        director1ContactNumber = customview.findViewById(R.id.director1ContactNumber);
                        director1EmailAddress = customview.findViewById(R.id.director1EmailAddressET);
                        director1FatherFirstName = customview.findViewById(R.id.director1FatherFirstName);
                        director1FatherMiddleName = customview.findViewById(R.id.director1FatherMiddleName);
                        director1FatherLastName = customview.findViewById(R.id.director1FatherLastName);
                        ImageView close = customview.findViewById(R.id.ic_close);
                        // Cleared first because the list is a field reused on every opening;
                        // without the clear, each opening would add another set of four entries.
                        // Index 0 is a placeholder that the Add check rejects.
                        genderType.clear();
                        genderType.add(0, "Select Gender");
                        genderType.add("Male");
                        genderType.add("Female");
                        genderType.add("Other");
                        ArrayAdapter<String> genderArray = new ArrayAdapter<String>
                                (CompanyIncorporation.this, android.R.layout.simple_spinner_item, genderType);
                        genderArray.setDropDownViewResource
                                (android.R.layout.simple_spinner_dropdown_item);
                        director1Gender.setAdapter(genderArray);
                        try {
                            // Inserts the dashes of the DD-MM-YYYY format while typing
                            director1DateOfBirthET.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    prevL = director1DateOfBirthET.getText().toString().length();
                                }

                                // Set in beforeTextChanged and read in afterTextChanged, so it
                                // holds the text length before the current edit.
                                int prevL = 0;

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    int length = s.length();
                                    // Trace for typing "15081990". After "1", length is 1 and
                                    // nothing is added. After "5", length is 2 and the text
                                    // becomes "15-". The append fires the watcher again with prevL
                                    // 2 and length 3, so no second dash is added. "08" then gives
                                    // "15-08-" and "1990" gives "15-08-1990". On backspace the
                                    // length shrinks, prevL < length fails, and a deleted dash is
                                    // not put back.
                                    if (prevL < length && (length == 2 || length == 5)) {
                                        s.append("-");
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The close icon is the only way to leave the dialog without adding,
                        // because the dialog is made non-cancellable below.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                            }
                        });
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String firstName = director1FirstName.getText().toString();
                                String middleName = director1MiddleName.getText().toString();
                                String lastName = director1LastName.getText().toString();
                                // getSelectedItem returns the spinner's text, so the placeholder
                                // "Select Gender" is caught by the string comparison below.
                                String gender = director1Gender.getSelectedItem().toString();
                                String dateOfBirth = director1DateOfBirthET.getText().toString();
                                String contactNo = director1ContactNumber.getText().toString();
                                String emailId = director1EmailAddress.getText().toString();
                                String fFirstName = director1FatherFirstName.getText().toString();
                                String fMiddleName = director1FatherMiddleName.getText().toString();
                                String fLastName = director1FatherLastName.getText().toString();

                                String formattedDateOfBirth = "";

                                // The checks run in this order and stop at the first failure, so
                                // each tap shows only one error. The director's and father's
                                // middle names are optional and not checked.
                                if(firstName.equalsIgnoreCase("")){
                                    director1FirstName.setError("Required");
                                }else if(lastName.equalsIgnoreCase("")){
                                    director1LastName.setError("Required");
                                }
                                else if(gender.equalsIgnoreCase("Select Gender")){
                                    Snackbar.make(v, "Please Select Gender", Snackbar.LENGTH_SHORT).show();
                                }
                                else if(contactNo.equalsIgnoreCase("")){
                                    director1ContactNumber.setError("Required");
                                }
                                else if(emailId.equalsIgnoreCase("")){
                                    director1EmailAddress.setError("Required");
                                }
                                else if(dateOfBirth.equalsIgnoreCase("")){
                                    director1DateOfBirthET.setError("Required");
                                }
                                else if(fFirstName.equalsIgnoreCase("")){
                                    director1FatherFirstName.setError("Required");
                                }
                                else if(fLastName.equalsIgnoreCase("")){
                                    director1FatherLastName.setError("Required");
                                }
                                else {
                                    // DD-MM-YYYY is sent as YYYY-MM-DD
                                    try {
                                        String splitedDate[] = director1DateOfBirthET.getText().toString().split("-");
                                        // "15-08-1990" splits into ["15","08","1990"] and becomes
                                        // "1990-08-15". Text with fewer than two dashes throws an
                                        // index exception, which shows the format toast and
                                        // returns with the dialog still open. Parts after the
                                        // third are ignored.
                                        formattedDateOfBirth = splitedDate[2] + "-" + splitedDate[1] + "-" + splitedDate[0];
                                    }catch (Exception e){
                                        Toast.makeText(CompanyIncorporation.this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    CompanyDirector companyDirector = new CompanyDirector();
                                    companyDirector.setFirstName(firstName);
                                    // An empty optional name is sent as "NA" rather than an empty
                                    // string. The father's middle name below follows the same
                                    // rule.
                                    if(middleName.equalsIgnoreCase("")){
                                        companyDirector.setMiddleName("NA");
                                    }else{
                                        companyDirector.setMiddleName(middleName);
                                    }
                                    companyDirector.setLastName(lastName);
                                    companyDirector.setGender(gender);
                                    companyDirector.setDOB(formattedDateOfBirth);
                                    companyDirector.setContactNo(contactNo);
                                    companyDirector.setEmailId(emailId);
                                    companyDirector.setFFirstName(fFirstName);
                                    if(fMiddleName.equalsIgnoreCase("")){
                                        companyDirector.setFMiddleName("NA");
                                    }else{
                                        companyDirector.setFMiddleName(fMiddleName);
                                    }
                                    companyDirector.setFLastName(fLastName);
                                    // Reached only after every check passed and the date split
                                    // succeeded, so the list holds only complete entries.
                                    DirectorArrayList.add(companyDirector);
                                    alertDialog.dismiss();
                                }
                                // Runs after every tap, valid or not, and shows the running total;
                                // for example, two added directors give "2 Partner Details Added".
                                // The label stays as laid out until the first successful add.
                                if(DirectorArrayList.size()>0){
                                    partnerQuantity.setVisibility(View.VISIBLE);
                                    String quantity = String.valueOf(DirectorArrayList.size());
                                    partnerQuantity.setText(quantity+" Partner Details Added");
                                }
                            }
                        });

                        alertDialog.setView(customview);
                        alertDialog.show();
                        // Not cancellable, so back presses and outside taps do not close it. Only
                        // the close icon or a successful Add dismisses it.
                        alertDialog.setCancelable(false);
                    }
                });

                // Submit goes through validateDetails, which calls submitCompanyIncorporationForm
                // only when every lead check passes.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            validateDetails();
                    }
                });

                // Index 0 is a placeholder. validateDetails copies whichever item's text is
                // selected into categoryofCompanyStr.
                categoryArray.add(0, "Select Company Type");
                categoryArray.add("Pvt Ltd.");
                categoryArray.add("OPC");
                ArrayAdapter<String> categoryArrayList = new ArrayAdapter<String>
                        (this, android.R.layout.simple_spinner_item, categoryArray);
                categoryArrayList.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                categoryOfCompanySpinner.setAdapter(categoryArrayList);
            }catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Copies every form field into the String fields, then checks the lead fields in a fixed
     * order. The first failure sets an error or shows a toast and stops. Only a full pass calls
     * submitCompanyIncorporationForm.
     */
    private void validateDetails() {
        lead_cusname = cname.getText().toString();
        lead_cuscom = ccompany.getText().toString();
        lead_cuscont = ccontact.getText().toString();
        lead_cusemail = cemail.getText().toString();
        lead_cusadd = caddress.getText().toString();
        lead_State = state.getText().toString();
        lead_City = city.getText().toString();
        categoryofCompanyStr = categoryOfCompanySpinner.getSelectedItem().toString();
        preference1Str = prefrenceCompName1.getText().toString();
        preference2Str = prefrenceCompName2.getText().toString();
        businessOfCompStr = activityBusinessofCompany.getText().toString();
        registrationStr = companyRegistrationAddress.getText().toString();

        // Only the length is checked, and this check runs first. "12345" and an 11-digit entry
        // fail, and any text of exactly 10 characters passes.
        if (lead_cuscont.length() != 10) {
            ccontact.setError("Enter 10 digit Number");
        } else if (lead_cusname.equalsIgnoreCase("")) {
            cname.setError("Enter Name");
        } else if (lead_cuscom.equalsIgnoreCase("")) {
            ccompany.setError("Enter Company Name");
        } else if (lead_cusemail.equalsIgnoreCase("")) {
            cemail.setError("Enter Email");
        }else if (lead_State.equalsIgnoreCase("")) {
            Toast.makeText(CompanyIncorporation.this, "Please Select State", Toast.LENGTH_SHORT).show();
        }else if (lead_City.equalsIgnoreCase("")) {
            Toast.makeText(CompanyIncorporation.this, "Please Select City", Toast.LENGTH_SHORT).show();
        } else if (lead_cusadd.equalsIgnoreCase("")) {
            caddress.setError("Enter Address");
        } else {
            submitCompanyIncorporationForm();
        }
    }

    /**
     * Builds RequestModelCompanyIncorp from the fields copied by validateDetails plus uploadedPath
     * and DirectorArrayList, posts it, and handles the reply. The progress dialog is dismissed on
     * each outcome: a null body, success, a server error code or a failure.
     */
    private void submitCompanyIncorporationForm() {
        final ProgressDialog progressDialog = new ProgressDialog(CompanyIncorporation.this);
        progressDialog.setTitle("Lead submitting..");
        progressDialog.setMessage("Please wait while submitting lead");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The user id comes from the default shared preferences under "username". If that key is
        // absent, null is set on the request.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String username = preferences.getString("username", null);

        RequestModelCompanyIncorp requestModelCompanyIncorp = new RequestModelCompanyIncorp();
        requestModelCompanyIncorp.setUserid(username);
        // The same service and operation ids are sent with every incorporation request from this
        // screen.
        requestModelCompanyIncorp.setServiceId("11");
        requestModelCompanyIncorp.setOpId("1");
        requestModelCompanyIncorp.setCompanyPrefrance1(preference1Str);
        requestModelCompanyIncorp.setCompanyPrefrance2(preference2Str);
        requestModelCompanyIncorp.setBusinessOfCompany(businessOfCompStr);
        requestModelCompanyIncorp.setRegisteredAddress(registrationStr);
        requestModelCompanyIncorp.setCategoryOfCompany(categoryofCompanyStr);
        // Only paths of uploads that have already succeeded are included. An upload still in
        // flight when submit is tapped is not part of the request.
        requestModelCompanyIncorp.setDocs(uploadedPath);
        requestModelCompanyIncorp.setLeadCustomerName(lead_cusname);
        requestModelCompanyIncorp.setLeadCompanyName(lead_cuscom);
        requestModelCompanyIncorp.setLeadContactNumber(lead_cuscont);
        requestModelCompanyIncorp.setLeadCustomerEmail(lead_cusemail);
        // Ids, not names, are sent for state and city. selectcityid is reset to null on each state
        // pick and stays null until a city is picked and matched.
        requestModelCompanyIncorp.setLeadCustomerState(slectedid);
        requestModelCompanyIncorp.setLeadCustomerCity(selectcityid);
        requestModelCompanyIncorp.setLeadCustomerAddress(lead_cusadd);
        // The list is handed to the model as is, so directors added later, while the request is
        // pending, are not part of this call's reply handling.
        requestModelCompanyIncorp.setDirectors(DirectorArrayList);

        // Logs the model's toString output, so what appears depends on RequestModelCompanyIncorp.
        Log.e("Valyejkdsf", String.valueOf(requestModelCompanyIncorp));
        Call<ResponseForAll> responseCall = RetrofitClient.getInstance().getApi().
                companyIncorporation(requestModelCompanyIncorp);

        responseCall.enqueue(new Callback<ResponseForAll>() {
            @Override
            public void onResponse(Call<ResponseForAll> call, Response<ResponseForAll> response) {
                // When Retrofit parses no body, for example on an HTTP error status, only the
                // progress dialog is closed and no message is shown.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // A Statuscode of "TXN" marks success here and in the other replies this class
                // reads. Any other code shows the server's Data text in an alert.
                if (response.body().getStatuscode().equalsIgnoreCase("TXN")){
                    progressDialog.dismiss();
                    final AlertDialog alertDialog = new AlertDialog.Builder(CompanyIncorporation.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final View customview = inflater.inflate(R.layout.leadsubmit, null);
                    Button btn1 = customview.findViewById(R.id.btn1);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens Activeleads with two string extras. finish removes this form,
                            // so back does not return to the submitted form.
                            Intent intent = new Intent(CompanyIncorporation.this, Activeleads.class);
                            intent.putExtra("value", "caservice");
                            intent.putExtra("viewpager_position", "8");
                            startActivity(intent);
                            finish();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(customview);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                }else{
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(CompanyIncorporation.this);
                    // The alert text is the Data field of the failed reply, shown as the server
                    // sent it.
                    builder.setMessage(response.body().getData());
                    builder.setTitle("Alert...!!!");
                    builder.setPositiveButton(
                            "Ok",
                            (dialog, which) -> {
                                dialog.dismiss();
                            });
                    builder.show();
                    builder.setCancelable(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseForAll> call, Throwable t) {
                // A network failure only closes the dialog. The form keeps its contents, so submit
                // can be tapped again.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Opens the library picker for photos and videos with camera support, and the result comes
     * back under CAMERA_REQUEST. The fresh empty list means nothing is preselected.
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
     * The picker setup matches Takephoto and differs only in the request code, so onActivityResult
     * can tell the two entry points apart even though both deliver SELECTED_PHOTOS.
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
                .pickPhoto(this, PICK_IMAGE_REQUEST);

    }

    /**
     * Offers only files with the .pdf extension, allows select-all and sorts documents by name.
     * Results come back under FILE_PICK as SELECTED_DOCS.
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
                .pickFile(this, FILE_PICK);
    }

    /**
     * For each of the three request codes with RESULT_OK, every returned path is uploaded, added
     * as a row to myArrayList, and the list view is rebound with a new adapter over all rows
     * picked so far. Cancelled picks and other request codes change nothing. A null data intent
     * throws inside the try and is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // addAll with a null extra throws NullPointerException, which the outer catch
                // prints.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // The single-path and multi-path branches do the same work, and the loop alone
                // would also handle one path. The split changes the code path, not the result.
                if (photoPaths.size() == 1) {
                    String path = photoPaths.get(0);
                    File file = new File(path);
                    uploadImageAndFile(file);
                    String imgname = file.getName();
                    // The size column is a random number from 250 to 749: nextInt(500) gives 0 to
                    // 499, and 250 is added. It is not measured from the file.
                    String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(imgname);
                    addCustomer.setNumber(imgsize);
                    myArrayList.add(addCustomer);
                    // A new adapter and layout manager are created each time, so the list shows
                    // all of myArrayList, earlier picks included.
                    MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(image_adapter);

                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path = photoPaths.get(i);
                        File file = new File(path);
                        uploadImageAndFile(file);
                        String imgname = file.getName();
                        String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(imgname);
                        addCustomer.setNumber(imgsize);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(image_adapter);
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {//take photo

                // Camera results use the same SELECTED_PHOTOS extra and the same handling as
                // gallery results.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String path = photoPaths.get(0);
                    File file = new File(path);
                    uploadImageAndFile(file);
                    String imgname = file.getName();
                    String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(imgname);
                    addCustomer.setNumber(imgsize);
                    myArrayList.add(addCustomer);
                    MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(image_adapter);

                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path = photoPaths.get(i);
                        File file = new File(path);
                        uploadImageAndFile(file);
                        String imgname = file.getName();
                        String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(imgname);
                        addCustomer.setNumber(imgsize);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(image_adapter);
                }
            }

            // This is a separate if rather than an else-if, but the three request codes differ, so
            // only one branch runs per result.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    // PDF picks arrive under SELECTED_DOCS. This block has its own try, so an
                    // exception here is printed without reaching the outer catch.
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        String path = docPaths.get(0);
                        File file = new File(path);
                        uploadImageAndFile(file);
                        String imgname = file.getName();
                        String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(imgname);
                        addCustomer.setNumber(imgsize);
                        myArrayList.add(addCustomer);
                        MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(image_adapter);

                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String path = docPaths.get(i);
                            File file = new File(path);
                            uploadImageAndFile(file);
                            String imgname = file.getName();
                            String imgsize = String.valueOf(new Random().nextInt(500) + 250);
                            AddCustomer addCustomer = new AddCustomer();
                            addCustomer.setName(imgname);
                            addCustomer.setNumber(imgsize);
                            myArrayList.add(addCustomer);
                        }
                        MultipleImageUploadAdapter image_adapter = new MultipleImageUploadAdapter(myArrayList, CompanyIncorporation.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CompanyIncorporation.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(image_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uploads one file as a multipart part named "myFile". On a TXN reply it appends the returned
     * server path to uploadedPath. Each call shows its own non-cancellable progress dialog, so
     * picking three files stacks three dialogs that close as each reply arrives.
     */
    private void uploadImageAndFile(File file) {

        try {
            ProgressDialog progressDialog = new ProgressDialog(CompanyIncorporation.this);

            progressDialog.setCancelable(false);
            progressDialog.setTitle("Being Process");
            progressDialog.setMessage("Please wait, while processing....");
            progressDialog.show();

            // A 14-digit timestamp in yyyyMMddHHmmss form is put before the file name, so
            // "scan.pdf" is sent as those digits followed by "scan.pdf".
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestFile;
            if (file.toString().contains(".pdf")) {
                requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);

            } else {
                requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            }
            // The multipart field name "myFile" and the timestamped file name are what the upload
            // endpoint receives. The file itself is read when the request is written.
            MultipartBody.Part filePart = MultipartBody.Part
                    .createFormData("myFile", timeStamp + file.getName(), requestFile);

            Call<UploadFile> responseCall = RetrofitClient
                    .getInstance().getApi().uploadfile(filePart);

            // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
            // views and uploadedPath directly. Uploads can finish in any order, so uploadedPath
            // follows completion order, not picking order.
            responseCall.enqueue(new Callback<UploadFile>() {

                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    progressDialog.dismiss();
                    // A null body or a non-TXN code adds nothing to uploadedPath. The row already
                    // added in onActivityResult stays in the list either way.
                    if(response.body()!=null) {
                        if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                                // Uploaded paths are collected as a comma-separated list
                                if(!uploadedPath.equalsIgnoreCase("")) {
                                    textupload.setVisibility(View.VISIBLE);
                                    added_document_Recyclerview.setVisibility(View.VISIBLE);
                                    // With "X" stored and a reply of "Y", the value becomes "X,Y".
                                    // A third reply of "Z" gives "X,Y,Z".
                                    uploadedPath = uploadedPath +
                                            "," + response.body().getData();
                                }else {
                                    // The first success stores the path without a leading comma,
                                    // and later successes take the branch above.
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
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts to GetState with a fixed mobile value and a checksum from MyUtils.encryption, then
     * fills statee and stateidd from the reply. An error reply is ignored, with no retry or
     * message.
     */
    public void getstate() {
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetState",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the reply through its string form. The Statuscode check gates
                    // everything: any other code leaves the lists empty and spinnerDialog null.
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            String statename = jsonObject2.getString("Statename");
                            String stateid = jsonObject2.getString("Id");
                            statee.add(statename);
                            stateidd.add(stateid);
                            // The dialog is rebuilt for each entry over the same statee list. The
                            // one left after the loop is the one the state field opens, and it
                            // lists every state. An empty Data array leaves spinnerDialog null.
                            spinnerDialog = new SpinnerDialog(CompanyIncorporation.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // A state pick clears the city names. For the lead state it
                                    // also empties the city field and nulls selectcityid, then
                                    // resolves the new state's id.
                                    cityname.clear();
                                    if(checkToSetState.equalsIgnoreCase("leadState")){
                                            state.setText(item);
                                            city.setText("");
                                            selectcityid = null;
                                    }else{
                                        serviceState.setText(item);
                                    }
                                    // getslectedstateid reads the state field's text, so it must
                                    // run after the setText above. It then chains into getcity.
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
            }
        }) {
        };
        // Requests go on the shared lazily created queue, which onDestroy stops.
        requestQueue.add(objectRequest);
    }

    /**
     * Fetches the state list again and finds the id whose Statename equals the text in state.
     * equals is case-sensitive, so only an exact match sets slectedid and starts getcity. With no
     * match, slectedid keeps its previous value and no city load starts.
     */
    private void getslectedstateid() {
        slectedname = state.getText().toString();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState","9000000000","NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetState",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            String statename = jsonObject2.getString("Statename");
                            if(slectedname.equals(statename)){
                                String stateid = jsonObject2.getString("Id");
                                slectedid = stateid;
                                // getcity runs only after slectedid is set, because that id is the
                                // parameter of its request.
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
        requestQueue.add(objectRequest);
    }


    /**
     * Resolves selectcityid by fetching GetCity again for slectedid and matching the chosen city
     * name exactly. With no match, selectcityid keeps its current value, which is null right after
     * a state pick.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        // slectedid is the state resolved by getslectedstateid, and the checksum is built from the
        // same id.
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity",slectedid,"NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetCity",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            String cityname = jsonObject2.getString("Cityname");
                            String cityid = jsonObject2.getString("Id");
                            // If several entries share the chosen name, the id of the last one in
                            // the reply is kept.
                            if(slectcityname.equals(cityname)){
                                selectcityid = cityid;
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
        requestQueue.add(objectRequest);
    }


    /**
     * Loads the cities of slectedid into cityname, which a state pick clears first, and rebuilds
     * the city picker. The loading dialog is closed from the success listener, after parsing, and
     * from the error listener.
     */
    public void getcity() {
        final ProgressDialog progressDialog = new ProgressDialog(CompanyIncorporation.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity",slectedid,"NA"));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetCity",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    if (jsonObject1.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                        // Each entry is appended to cityname and cityidlist. spinnerDialog2 is
                        // rebuilt per entry over cityname, so the one left after the loop lists
                        // every city loaded.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            String cityName = jsonObject2.getString("Cityname");
                            String cityid = jsonObject2.getString("Id");
                            cityname.add(cityName);
                            cityidlist.add(cityid);
                            // The lead city field is made visible as soon as any city arrives,
                            // whichever field opened the state picker.
                            city.setVisibility(View.VISIBLE);

                            if (checkToSetState.equalsIgnoreCase("leadState")) {
                                city.setVisibility(View.VISIBLE);
                            } else {
                                serviceCity.setVisibility(View.VISIBLE);
                            }

                            spinnerDialog2 = new SpinnerDialog(CompanyIncorporation.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Writes the city field only when that field opened the
                                    // picker. The picked name is then matched by getslectedcityid
                                    // to set selectcityid.
                                    if (checkToSetState.equalsIgnoreCase("leadCity")) {
                                        city.setText(item);
                                    }else{
                                        serviceCity.setText(item);
                                    }
                                    slectcityname = item;
                                    getslectedcityid();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(objectRequest);

    }

    /**
     * The bottom bar handlers take a View so they match the onClick handler signature. Each opens
     * its screen and finishes this one, discarding the unsent form.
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
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
    /**
     * Back from the header goes through onBackPressed, so it behaves like the system back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * One Volley queue shared by every state and city request. It is created on first use by
     * getRequestQueue.
     */
    private RequestQueue volleyQueue;

    /**
     * Lazy creation means no queue exists until the first Volley call, which is getstate in
     * onCreate.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Stops the queue when the activity is destroyed, so its dispatch threads end and queued
     * requests are no longer processed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
    }
}
