/*
 * Gathers an import-export licence application plus the details of the lead customer, then posts
 * all of it in one request. Uploaded photo and PDF paths and any extra firm branches are sent
 * along with it. onCreate wires every listener and starts the state download. All state and city
 * fields share one state dialog and one city dialog, and checkToSetState records which section
 * ("lead", "service" or "sign") opened them, so each pick lands in the right field and id. Chosen
 * names are turned into server ids by looking them up again. formCheckValidation copies the fields
 * into String members before finalSubmitRetro reads them, so that order is required.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.briterel.redmilapp.Adapter.MultipleImageUploadAdapter;
import com.briterel.redmilapp.Model.AddCustomer;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.Branch_;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.RequestImport_Model;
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
import retrofit2.Response;

/**
 * Form state lives in fields because the network and dialog callbacks fill it in asynchronously.
 * At submit time, each id field holds whatever the last finished lookup wrote, or its initial
 * value if no lookup finished.
 */
public class ImportExportLicence extends AppCompatActivity {
    TextView firmQuantity;
    Button addAnotherFirm, finalSubmit;
    /**
     * Request codes for the three pickers. CAMERA_REQUEST (1888), PICK_IMAGE_REQUEST (1) and
     * FILE_PICK (100) are all different, which is how onActivityResult tells the results apart.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Main form inputs. The user does not type into stateId_serviceInfo, cityId_serviceInfo,
     * signatory_State or signatory_City. Clicking them opens the shared state or city dialog.
     * Their text is the chosen name, and the matching server id is kept in a separate String
     * field.
     */
    EditText PANN, Nameasperpan, Dob, businame, busiadress, District, Pin, Natureofconcern, Bank,
            acholdername, Bankname, Branchname, IFSC, CIN, Nameofapplicant, Designation,
            Applicantaddress, Applicantmobile, Applicantemail, PAN, stateId_serviceInfo, cityId_serviceInfo,
            signatory_City, signatory_State, signatartyName, signatartyPAN, signatartydob, signfathername, signStree,
            signArea, singMobile, signAadhar;

    /**
     * These are rebound every time the add-firm dialog opens, so they always point at the views of
     * the newest dialog.
     */
    EditText FFlat, FBuilding, FStreet, stateId_FirmBranch, cityId_FirmBranch;

    Spinner signatartyAuthorised;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, fromDatePickerDialog1;

    /**
     * Snapshots of the form text, taken by formCheckValidation. The submit methods read these
     * fields, not the views, so they are null until validation has run once.
     */
    String PANNN, Nameasperpa, Do, businam, busiadres, Distric, Pi, Natureofconcer, Ban, acholdernam, Banknam,
            Branchnam, IFS, CI, Nameofapplican, Designatio, Applicantaddres, Applicantmobil, Applicantemai, PA,
           signatartyNam, signatartyPA, signatartydo, signfathernam, signStre,
            signAre, singMobil, signAadha, signatartyAuthorise;

    LinearLayout l1, l2;

    Button upload_doc;
    TextView textupload;

    String cityId_Lead;
    private static final int FILE_PICK = 100;
    EditText lead_state, lead_city;
    EditText cname, ccompany, ccontact, cemail, caddress;
    String lead_cusname, lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd;
    String stateId_Lead;
    SpinnerDialog spinnerDialog;
    SpinnerDialog spinnerDialog2;
    String stateNameStr;
    /**
     * Both lists are recreated each time a picker is launched and again when its result arrives,
     * so they only ever hold the latest pick.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    ArrayList<String> cityname = new ArrayList<>();
    String cityId_firmbrance;
    String stateId_firmbranch;
    /**
     * The service and signatory ids start as "0". That value is submitted when no state or city
     * was resolved for those sections. The lead ids (stateId_Lead, cityId_Lead) have no initial
     * value and stay null in the same situation.
     */
    String stateId_ServiceInfo = "0";
    String cityId_ServiceInfo = "0";
    String signatory_CityId = "0";
    String signatory_StateID = "0";
    ArrayList<String> cityidlists = new ArrayList<>();
    /**
     * Set to "lead", "service" or "sign" by the field click listeners just before a dialog opens.
     * The dialog and network callbacks read it when they run, not when they were started. So its
     * value at the moment a callback fires decides which field and id receive the result.
     */
    String checkToSetState;
    View include;
    TextView headername;
    /**
     * Parallel lists: a state name and its id share the same index. getstate_Lead fills them once
     * per screen.
     */
    ArrayList<String> statees = new ArrayList<>();
    ArrayList<String> stateidds = new ArrayList<>();
    /**
     * City names are shared by every section. The list is cleared when a state is picked and
     * refilled by getcity_Lead. The city dialog holds this same list object, so it shows whatever
     * the list currently contains.
     */
    ArrayList<String> citynames = new ArrayList<>();
    RecyclerView added_document_Recyclerview;
    String slectedid, slectcityname;
    String selectcityid;
    /**
     * Server paths of the uploaded files, joined with commas. An empty string means nothing has
     * uploaded yet. After two successful uploads returning "a" and "b", it holds "a,b".
     */
    String uploadedPath = "";
    String slectedname;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Display rows for the uploaded-documents list. Rows are added on every pick and never
     * removed, so the list grows across picks.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * Branches added through the add-firm dialog. If it is still empty at submit time,
     * finalSubmitRetro adds one placeholder entry.
     */
    ArrayList<Branch_> branchAddArrayList = new ArrayList<>();

    /**
     * Binds every view, starts the state download, and registers all click and text listeners. No
     * network lookup happens until the user picks something, except the initial state list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_export_licence);
        firmQuantity = findViewById(R.id.firmQuantity);
        addAnotherFirm = findViewById(R.id.addAnotherFirm);
        finalSubmit = findViewById(R.id.finalSubmit);
        PANN = findViewById(R.id.PANN);
        Nameasperpan = findViewById(R.id.Nameasperpan);
        Dob = findViewById(R.id.Dob);
        businame = findViewById(R.id.businame);
        busiadress = findViewById(R.id.busiadress);
        District = findViewById(R.id.District);
        Pin = findViewById(R.id.Pin);
        Natureofconcern = findViewById(R.id.Natureofconcern);
        Bank = findViewById(R.id.Bank);
        acholdername = findViewById(R.id.acholdername);
        Bankname = findViewById(R.id.Bankname);
        Branchname = findViewById(R.id.Branchname);
        IFSC = findViewById(R.id.IFSC);
        CIN = findViewById(R.id.CIN);
        Nameofapplicant = findViewById(R.id.Nameofapplicant);
        Designation = findViewById(R.id.Designation);
        Applicantaddress = findViewById(R.id.Applicantaddress);
        Applicantmobile = findViewById(R.id.Applicantmobile);
        Applicantemail = findViewById(R.id.Applicantemail);
        PAN = findViewById(R.id.PAN);
        stateId_serviceInfo = findViewById(R.id.State);
        cityId_serviceInfo = findViewById(R.id.City);
        signatory_City = findViewById(R.id.signCity);
        signatory_State = findViewById(R.id.signState);
        signatartyName = findViewById(R.id.signatartyName);
        signatartyPAN = findViewById(R.id.signatartyPAN);
        signatartydob = findViewById(R.id.signatartydob);
        signfathername = findViewById(R.id.signfathername);
        signStree = findViewById(R.id.signStree);
        signArea = findViewById(R.id.signArea);
        singMobile = findViewById(R.id.singMobile);
        signAadhar = findViewById(R.id.signAadhar);
        signatartyAuthorised = findViewById(R.id.signatartyAuthorised);
        // Dates are shown and parsed as day-month-year. Locale.US keeps the output digits ASCII
        // whatever the device locale is.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        upload_doc = findViewById(R.id.upload_doc);
        textupload = findViewById(R.id.textupload);
        added_document_Recyclerview = findViewById(R.id.added_document_Recyclerview);

        lead_state = findViewById(R.id.cstate);
        lead_city = findViewById(R.id.ccity);
        cname = findViewById(R.id.cname);
        ccompany = findViewById(R.id.ccompany);
        ccontact = findViewById(R.id.cnumber);
        cemail = findViewById(R.id.cemail);
        caddress = findViewById(R.id.caddress);

        include = findViewById(R.id.header);
        // The title view sits inside the included header layout, so it has to be looked up through
        // that view, not the activity.
        headername = include.findViewById(R.id.hedername);
        headername.setText("Import Export Licence");
        // All the wiring below shares this try block. An exception part-way through stops the
        // later listeners from being registered, and the error is only printed.
        try {
            // Starts the state download. spinnerDialog only exists once that response arrives, so
            // the state fields can open it only after the download has finished.
            getstate_Lead();
            lead_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the dialog opens so that its selection callback writes into
                    // lead_state and resolves stateId_Lead.
                    checkToSetState = "lead";
                    spinnerDialog.showSpinerDialog();
                }
            });

            lead_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkToSetState = "lead";
                    // spinnerDialog2 is created by getcity_Lead, so a city list appears only after
                    // a state has been picked in some section. It shows the cities of the most
                    // recently loaded state.
                    spinnerDialog2.showSpinerDialog();

                }
            });


            stateId_serviceInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the state pick to the service-info field and to stateId_ServiceInfo.
                    checkToSetState = "service";
                    spinnerDialog.showSpinerDialog();
                }
            });

            cityId_serviceInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "service";
                    spinnerDialog2.showSpinerDialog();

                }
            });

            signatory_State.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the state pick to the signatory field and to signatory_StateID.
                    checkToSetState = "sign";
                    spinnerDialog.showSpinerDialog();
                }
            });

            signatory_City.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToSetState = "sign";
                    spinnerDialog2.showSpinerDialog();
                }
            });

            finalSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Submission happens only from inside formCheckValidation, once the lead checks
                   // pass.
                   formCheckValidation();
                }
            });

            upload_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Chooser with three sources: camera, gallery and file manager. Each option
                    // launches its picker and then dismisses the chooser. The result comes back
                    // through onActivityResult.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ImportExportLicence.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view = inflater.inflate(R.layout.chooseupload2, null);
                    LinearLayout cameraLAYOUT = view.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout GALLARY = view.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = view.findViewById(R.id.fileManager);


                    cameraLAYOUT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //calling Method Open camera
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


                    alertDialog.setView(view);
                    alertDialog.show();
                }
            });

            addAnotherFirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog for one extra firm branch. The field references are rebound to the
                    // new dialog's views every time it opens.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ImportExportLicence.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view = inflater.inflate(R.layout.add_firm_detail, null);
                    Button addfirm = view.findViewById(R.id.addfirm);
                    ImageView close = view.findViewById(R.id.close);
                    FFlat = view.findViewById(R.id.FFlat);
                    FBuilding = view.findViewById(R.id.FBuilding);
                    FStreet = view.findViewById(R.id.FStreet);
                    cityId_FirmBranch = view.findViewById(R.id.FCity);
                    stateId_FirmBranch = view.findViewById(R.id.FState);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    addfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String state = stateId_FirmBranch.getText().toString();
                            String city = cityId_FirmBranch.getText().toString();
                            String flat = FFlat.getText().toString();
                            String building = FBuilding.getText().toString();
                            String Street = FStreet.getText().toString();

                            // Checked in order flat, building, street, state, city. Only the first
                            // empty field gets an error, and the dialog stays open until all five
                            // are filled.
                            if (flat.equalsIgnoreCase("")) {
                                FFlat.setError("Enter  Flat ");
                            } else if (building.equalsIgnoreCase("")) {
                                FBuilding.setError("Enter Building");
                            } else if (Street.equalsIgnoreCase("")) {
                                FStreet.setError("Enter Street ");
                            } else if (state.equalsIgnoreCase("")) {
                                stateId_FirmBranch.setError("Enter State ");
                            } else if (city.equalsIgnoreCase("")) {
                                cityId_FirmBranch.setError("Enter City ");
                            } else {
                                // The branch keeps state and city as typed text, not as looked-up
                                // ids.
                                Branch_ branch = new Branch_();
                                branch.setFlatNo(flat);
                                branch.setBuildingNo(building);
                                branch.setRoad(Street);
                                branch.setState(state);
                                branch.setCity(city);
                                branchAddArrayList.add(branch);
                                alertDialog.dismiss();

                            }


                            // This runs after every add click, including failed validation, so the
                            // label always shows the current total. After two successful adds it
                            // reads "2 Firm Details added".
                            if (branchAddArrayList.size() > 0) {
                                firmQuantity.setVisibility(View.VISIBLE);
                                String qua = String.valueOf(branchAddArrayList.size());
                                firmQuantity.setText(qua + " Firm Details added");
                            }

                        }
                    });
                    alertDialog.setView(view);
                    alertDialog.show();
                    // Outside taps and back cannot close the dialog. Only the close icon or a
                    // valid add dismisses it.
                    alertDialog.setCancelable(false);
                }
            });

            try {
                // Inserts hyphens while the user types a date. Typing "1" then "2" gives length 2,
                // which appends "-" to make "12-". Typing "0" and "5" reaches length 5 and becomes
                // "12-05-".
                Dob.addTextChangedListener(new TextWatcher() {
                    int prevL = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // The length is captured before the change so afterTextChanged can tell
                        // typing from deleting. When deleting, no hyphen is added, so backspace
                        // can remove one.
                        prevL = Dob.getText().toString().length();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        int length = s.length();
                        // The append re-enters the watcher. At that point prevL is 2 and the new
                        // length is 3, so nothing more is appended.
                        if ((prevL < length)) {

                            //first cond for back press other wise it will b in loop
                            if ((length == 2)|| (length == 5)){
                                s.append("-");
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same hyphen insertion for the signatory's date of birth.
                signatartydob.addTextChangedListener(new TextWatcher() {
                    int prevL = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        prevL = signatartydob.getText().toString().length();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        int length = s.length();
                        if ((prevL < length)) {

                            //first cond for back press other wise it will b in loop
                            if ((length == 2) || (length == 5)) {
                                s.append("-");
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both pickers are built once here and open on the date the screen was created.
            setDateTimeField1();
            setDateTimeField2();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker for Dob, starting at today. The chosen date is written back through
     * dateFormatter.
     */
    private void setDateTimeField1() {
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker and Calendar both count months from 0. March arrives as 2 and is
                // passed straight through, so 5 March 1990 is formatted as "05-03-1990".
                newDate.set(year, monthOfYear, dayOfMonth);
                Dob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the picker for the signatory's date of birth in the same way.
     */
    private void setDateTimeField2() {
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                signatartydob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes a View so it has the shape of a layout click handler. It needs setDateTimeField1 to
     * have run first.
     */
    public void Dob(View view) {
        fromDatePickerDialog.show();
    }

    /**
     * Opens the signatory date picker. It needs setDateTimeField2 to have run first.
     */
    public void signdob(View view) {
        fromDatePickerDialog1.show();
    }

    /**
     * Copies every input into the snapshot fields, then checks only the lead section. The other
     * sections are sent as typed, even if empty. Any exception is printed and nothing is
     * submitted.
     */
    public void formCheckValidation(){
        try {
            PANNN = PANN.getText().toString();
            Nameasperpa = Nameasperpan.getText().toString();
            Do = Dob.getText().toString();
            businam = businame.getText().toString();
            busiadres = busiadress.getText().toString();
            Distric = District.getText().toString();
            Pi = Pin.getText().toString();
            Natureofconcer = Natureofconcern.getText().toString();
            Ban = Bank.getText().toString();
            acholdernam = acholdername.getText().toString();
            Banknam = Bankname.getText().toString();
            Branchnam = Branchname.getText().toString();
            IFS = IFSC.getText().toString();
            CI = CIN.getText().toString();

            Nameofapplican = Nameofapplicant.getText().toString();
            Designatio = Designation.getText().toString();
            Applicantaddres = Applicantaddress.getText().toString();
            Applicantmobil = Applicantmobile.getText().toString();
            Applicantemai = Applicantemail.getText().toString();
            PA = PAN.getText().toString();

            //signatory
            signatartyNam = signatartyName.getText().toString();
            signatartyPA = signatartyPAN.getText().toString();
            signatartydo = signatartydob.getText().toString();
            signfathernam = signfathername.getText().toString();
            signStre = signStree.getText().toString();
            signAre = signArea.getText().toString();
            singMobil = singMobile.getText().toString();
            signAadha = signAadhar.getText().toString();
            // Reads the text of the spinner's current item.
            signatartyAuthorise = signatartyAuthorised.getSelectedItem().toString();
            // LEAD Information
            lead_cusname = cname.getText().toString();
            lead_cuscom = ccompany.getText().toString();
            lead_cuscont = ccontact.getText().toString();
            lead_cusemail = cemail.getText().toString();
            lead_cusadd = caddress.getText().toString();
            String stateLead = lead_state.getText().toString();
            String cityLead = lead_city.getText().toString();

            // Checks stop at the first failure. The contact must be exactly 10 characters, so an
            // empty contact fails here before the name is checked. The state and city checks look
            // at the displayed names, not at resolved ids.
            if (lead_cuscont.length()!=10){
                ccontact.setError("Enter 10 digit Number");
            }else if (lead_cusname.equalsIgnoreCase("")){
                cname.setError("Enter Name");
            }else if (lead_cuscom.equalsIgnoreCase("")){
                ccompany.setError("Enter Company Name");
            }else if (lead_cusemail.equalsIgnoreCase("")) {
                cemail.setError("Enter Email");
            }else if (stateLead.equalsIgnoreCase("")) {
               Toast.makeText(this,"Please Select State", Toast.LENGTH_SHORT).show();
            }else if (cityLead.equalsIgnoreCase("")) {
                Toast.makeText(this,"Please Select City", Toast.LENGTH_SHORT).show();
            }else if (lead_cusadd.equalsIgnoreCase("")){
                caddress.setError("Enter Address");
            }else {
                // The only path to the Retrofit submission.
                finalSubmitRetro();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds RequestImport_Model from the snapshot fields and lookup ids and posts it through
     * Retrofit. A non-cancellable progress dialog blocks input until a response or failure
     * arrives.
     */
    private void finalSubmitRetro() {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setTitle("Lead submitting..");
        mDialog.setMessage("Please wait while submitting lead");
        mDialog.setCancelable(false);
        mDialog.show();


        // Adds a placeholder branch with every part "NA", so the branch list is never sent empty.
        // The placeholder stays in the list afterwards.
        if (branchAddArrayList.size() == 0) {
            Branch_ branch = new Branch_();
            branch.setFlatNo("NA");
            branch.setBuildingNo("NA");
            branch.setRoad("NA");
            branch.setState("NA");
            branch.setCity("NA");

            branchAddArrayList.add(branch);
        }

        // Reorders dd-MM-yyyy into yyyy-MM-dd for the request. If the text does not split into
        // three parts, the index error is logged and the raw text from Do is sent unchanged.
        String Do1 = Do;
        try {
            String putdate = Dob.getText().toString();
            String[] separated = putdate.split("-");
            // For example, "25-12-1990" splits into ["25","12","1990"] and becomes "1990-12-25".
            Do1 = separated[2] + "-" + separated[1] + "-" + separated[0];
        } catch (Exception e) {
            Log.e("sadas", "as" + e);
        }

        String signatartydo1 = signatartydo;
        try {
            String putdate1 = signatartydob.getText().toString();
            String[] separated1 = putdate1.split("-");
            // Same reordering for the signatory's date, with the same fallback to the raw text.
            signatartydo1 = separated1[2] + "-" + separated1[1] + "-" + separated1[0];
        } catch (Exception e) {
            Log.e("sadas", "as" + e);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The user id is read from default preferences under "username". It is null when that key
        // has never been stored.
        final String getuserid = sharedPreferences.getString("username", null);

        RequestImport_Model model = new RequestImport_Model();
        model.setUserid(getuserid);
        // Fixed ServiceId and OpId strings are sent with every request from this screen.
        model.setServiceId("11");
        model.setOpId("7");
        model.setPanNumber(PANNN);
        model.setNameonPan(Nameasperpa);
        model.setDOB(Do1);
        model.setBusinessName(businam);
        model.setBusinessAddress(busiadres);
        // These ids remain "0" unless a state or city lookup for the service section has finished.
        model.setBCityId(cityId_ServiceInfo);
        model.setBStateId(stateId_ServiceInfo);
        model.setBDistrict(Distric);
        model.setPincode(Pi);
        model.setNatureofconcern(Natureofconcer);
        model.setBankAccountno(Ban);
        model.setBeneName(acholdernam);
        model.setBankName(Banknam);
        model.setBranchName(Branchnam);
        model.setIFSC(IFS);
        model.setCIN(CI);
        model.setNameofapplicant(Nameofapplican);
        model.setDesignation(Designatio);
        model.setApplicantAddress(Applicantaddres);
        model.setApplicantMobile(Applicantmobil);
        model.setApplicantEmail(Applicantemai);
        model.setApplicantPanno(PA);
        model.setSigName(signatartyNam);
        model.setSigPanno(signatartyPA);
        model.setSigDOB(signatartydo1);
        model.setSigFatherName(signfathernam);
        model.setSigRoad(signStre);
        model.setSigArea(signAre);
        // Signatory ids come from the lookups started with checkToSetState set to "sign".
        model.setSigCityId(signatory_CityId);
        model.setSigStateId(signatory_StateID);
        model.setSigMobileno(singMobil);
        model.setSigAadharnumber(signAadha);
        // Comma-joined server paths of the files that finished uploading. A file whose upload is
        // still running or failed is not included.
        model.setDocs(uploadedPath);
        //Lead Info
        model.setLeadCustomerName(lead_cusname);
        model.setLeadCompanyName(lead_cuscom);
        model.setLeadContactNumber(lead_cuscont);
        model.setLeadCustomerEmail(lead_cusemail);
        // Lead ids resolved by getslectedstateid_Lead and getslectedcityid_Lead. They are null if
        // no lookup for the lead section finished.
        model.setLeadCustomerState(stateId_Lead);
        model.setLeadCustomerCity(cityId_Lead);
        model.setLeadCustomerAddress(lead_cusadd);
        model.setBranch(branchAddArrayList);

        Log.e("HJHJ", String.valueOf(model));
        Log.e("HJHJ", String.valueOf(model));

        // The call is asynchronous, and Retrofit on Android runs these callbacks on the main
        // thread. That is why they can touch the dialogs directly.
        RetrofitClient.getInstance().getApi().getImport(model).enqueue(new Callback<ResponseForAll>() {
            @Override
            public void onResponse(Call<ResponseForAll> call, Response<ResponseForAll> response) {
                Log.e("khdfhksaa", response.toString());
                // A missing body, for example on a non-2xx reply, only closes the progress dialog.
                // No message is shown.
                if (response.body() == null) {
                    mDialog.dismiss();
                    return;
                }
                // "TXN" is the status code treated as success. It shows a confirmation whose
                // button leaves for the leads screen.
                if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                    mDialog.dismiss();
                    final AlertDialog alertDialog = new AlertDialog.Builder(ImportExportLicence.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view = inflater.inflate(R.layout.leadsubmit, null);
                    Button okay = view.findViewById(R.id.btn1);


                    okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens Activeleads with the extras "value" = "caservice" and
                            // "viewpager_position" = "5", then closes this screen.
                            Intent intent = new Intent(ImportExportLicence.this, Activeleads.class);
                            intent.putExtra("value", "caservice");
                            intent.putExtra("viewpager_position", "5");
                            startActivity(intent);
                            finish();
                            alertDialog.dismiss();
                        }
                    });


                    alertDialog.setView(view);
                    alertDialog.show();
                    alertDialog.setCancelable(false);


                } else {
                    mDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImportExportLicence.this);
                    // For any other status, the server's Data text is shown as the alert message.
                    builder.setMessage(response.body().getData());
                    builder.setTitle("Alert...!!!");

                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    builder.setCancelable(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseForAll> call, Throwable t) {
                // Network and parse failures are only logged after the progress dialog is closed.
                Log.e("khdfhk", t.toString());
                mDialog.dismiss();
            }
        });
    }



    /**
     * Volley version of the submission. It sends the same values as a flat JSON map, but with a
     * stricter date rule: a malformed date shows a format toast and returns before anything is
     * sent. It reads the same snapshot fields, so formCheckValidation must have filled them.
     */
    public void finalsubmit() {

        String Do1 = Do;
        try {
            String putdate = Dob.getText().toString();
            String[] separated = putdate.split("-");
            // Throws when the text has fewer than three hyphen-separated parts. The catch then
            // shows the toast and returns.
            Do1 = separated[2] + "-" + separated[1] + "-" + separated[0];

        } catch (Exception e) {

            try {
                Toast.makeText(this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return;
        }


        String signatartydo1 = signatartydo;
        try {
            String putdate1 = signatartydob.getText().toString();
            String[] separated1 = putdate1.split("-");
            signatartydo1 = separated1[2] + "-" + separated1[1] + "-" + separated1[0];

        } catch (Exception e) {

            try {
                Toast.makeText(this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return;
        }


        try {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            progress.show();
            progress.setCancelable(false);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            final String getuserid = sharedPreferences.getString("username", null);

            // Creates a new request queue for every call.
            RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
            Map<String, String> userinfo = new HashMap<String, String>();

            userinfo.put("Userid", getuserid);
            userinfo.put("ServiceId", "11");
            userinfo.put("OpId", "7");
            userinfo.put("PanNumber", PANNN);
            userinfo.put("NameonPan", Nameasperpa);
            userinfo.put("DOB", Do1);
            userinfo.put("BusinessName", businam);
            userinfo.put("BusinessAddress", busiadres);
            userinfo.put("BCityId", cityId_ServiceInfo);
            userinfo.put("BStateId", stateId_ServiceInfo);
            userinfo.put("BDistrict", Distric);
            userinfo.put("Pincode", Pi);
            userinfo.put("Natureofconcern", Natureofconcer);
            userinfo.put("BankAccountno", Ban);
            userinfo.put("BeneName", acholdernam);
            userinfo.put("BankName", Banknam);
            userinfo.put("BranchName", Branchnam);
            userinfo.put("IFSC", IFS);
            userinfo.put("CIN", CI);
            userinfo.put("Nameofapplicant", Nameofapplican);
            userinfo.put("Designation", Designatio);
            userinfo.put("ApplicantAddress", Applicantaddres);
            userinfo.put("ApplicantMobile", Applicantmobil);
            userinfo.put("ApplicantEmail", Applicantemai);
            userinfo.put("ApplicantPanno", PA);
            userinfo.put("Sig_Name", signatartyNam);
            userinfo.put("Sig_Panno", signatartyPA);
            userinfo.put("Sig_DOB", signatartydo1);
            userinfo.put("Sig_FatherName", signfathernam);
            userinfo.put("Sig_Road", signStre);
            userinfo.put("Sig_Area", signAre);
            userinfo.put("Sig_CityId", signatory_CityId);
            userinfo.put("Sig_StateId", signatory_StateID);
            userinfo.put("Sig_Mobileno", singMobil);
            userinfo.put("Sig_Aadharnumber", signAadha);
            userinfo.put("Docs", uploadedPath);
            //Lead Info
            userinfo.put("LeadCustomerName", lead_cusname);
            userinfo.put("LeadCompanyName", lead_cuscom);
            userinfo.put("LeadContactNumber", lead_cuscont);
            userinfo.put("LeadCustomerEmail", lead_cusemail);
            userinfo.put("LeadCustomerState", stateId_Lead);
            userinfo.put("LeadCustomerCity", cityId_Lead);
            userinfo.put("LeadCustomerAddress", lead_cusadd);
            // The branch list is sent as its toString text under this key, not as a JSON array.
            userinfo.put("RequestImport_Model", String.valueOf(branchAddArrayList));

            // Every value in the map is a String, so the request body holds only string fields.
            JSONObject jsonBody = new JSONObject(userinfo);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://api.portal.example/api/ImportExportLicense",
                    jsonBody,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject feedback = new JSONObject(String.valueOf(response));
                                String xx = feedback.getString("Statuscode");
                                // On "TXN", the OK button only dismisses the dialog. For other
                                // statuses, the OK button also opens maindrawer, and the dialog
                                // cannot be cancelled.
                                if (xx.equals("TXN")) {
                                    progress.dismiss();
                                    final AlertDialog.Builder adb = new AlertDialog.Builder(ImportExportLicence.this);
                                    adb.setTitle(feedback.getString("Message"));
                                    adb.setMessage("Back to Main");


                                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            Dialog d = (Dialog) dialog;
                                            d.dismiss();

                                        }
                                    });
                                    adb.show();

                                } else {
                                    progress.dismiss();
                                    final AlertDialog.Builder adb = new AlertDialog.Builder(ImportExportLicence.this);
                                    adb.setTitle(feedback.getString("Message"));
                                    adb.setMessage("Back to Main");

                                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(ImportExportLicence.this, maindrawer.class);
                                            startActivity(i);
                                            Dialog d = (Dialog) dialog;
                                            d.dismiss();
                                        }
                                    });
                                    adb.show();
                                    adb.setCancelable(false);
                                }
                            } catch (Exception e) {
                                // A missing Statuscode or Message key throws inside the try. The
                                // progress dialog is still closed here.
                                progress.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();

                        }
                    }) {
            };

            MyRequestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////// Lead getState API  Start //////////////////////////

    private void getslectedstateid_Lead() {
        // Turns the state name just written into a field into a server id. It downloads the state
        // list again, matches the name, stores the id for the active section and then loads that
        // state's cities. The section is decided by checkToSetState both now and when the response
        // arrives.
        if (checkToSetState.equalsIgnoreCase("lead")) {
            slectedname = lead_state.getText().toString();
        } else if (checkToSetState.equalsIgnoreCase("service")) {
            slectedname = stateId_serviceInfo.getText().toString();
        } else if (checkToSetState.equalsIgnoreCase("sign")) {
            slectedname = signatory_State.getText().toString();
        }

        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        Map<String, String> userinfo = new HashMap<String, String>();

        // Sends the same fixed Mobile value and MyUtils.encryption checksum as getstate_Lead.
        String mobile = "9000000000";
        userinfo.put("Mobile", mobile);
        userinfo.put("checksum", MyUtils.encryption("GetState", mobile, "NA"));

        JSONObject jsonBody = new JSONObject(userinfo);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.portal.example/api/GetState",
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject feedback = new JSONObject(String.valueOf(response));

                            String xx = feedback.getString("Statuscode");
                            if (xx.equals("TXN")) {
                                JSONArray jsonobject = feedback.getJSONArray("Data");
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject object = jsonobject.getJSONObject(i);
                                    String statename = object.getString("Statename");
                                    // The match is exact and case-sensitive. If nothing matches,
                                    // the id keeps its previous value and no city list is
                                    // requested.
                                    if (slectedname.equals(statename)) {
                                        String castid = object.getString("Id");

                                        // The id is stored and the city download uses it. The
                                        // lead, service and sign sections each write only their
                                        // own id field.
                                        if (checkToSetState.equalsIgnoreCase("lead")) {
                                            stateId_Lead = castid;
                                            getcity_Lead(stateId_Lead);
                                        } else if (checkToSetState.equalsIgnoreCase("service")) {
                                            stateId_ServiceInfo = castid;
                                            getcity_Lead(stateId_ServiceInfo);
                                        } else if (checkToSetState.equalsIgnoreCase("sign")) {
                                            signatory_StateID = castid;
                                            getcity_Lead(signatory_StateID);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        MyRequestQueue.add(jsonObjectRequest);

    }


    //////////// Lead getState API End //////////////////////////


    //////////// Lead getCity API Start //////////////////////////

    private void getslectedcityid_Lead(final String stateid) {

        // Resolves the city name just picked into its id for the active section. It downloads the
        // city list of the given state again and compares names exactly.
        if (checkToSetState.equalsIgnoreCase("lead")) {
            slectcityname = lead_city.getText().toString();
        } else if (checkToSetState.equalsIgnoreCase("service")) {
            slectcityname = cityId_serviceInfo.getText().toString();
        } else if (checkToSetState.equalsIgnoreCase("sign")) {
            slectcityname = signatory_City.getText().toString();
        }

        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        Map<String, String> userinfo = new HashMap<String, String>();
        userinfo.put("Stateid", stateid);
        // The checksum is built from the operation name, the state id and "NA", matching the body
        // that getcity_Lead sends.
        userinfo.put("checksum", MyUtils.encryption("GetCity", stateid, "NA"));

        JSONObject jsonBody = new JSONObject(userinfo);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.portal.example/api/GetCity",
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject feedback = new JSONObject(String.valueOf(response));

                            String xx = feedback.getString("Statuscode");
                            if (xx.equals("TXN")) {
                                JSONArray jsonobject = feedback.getJSONArray("Data");
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject object = jsonobject.getJSONObject(i);
                                    String CityName = object.getString("Cityname");
                                    String CityId = object.getString("Id");
                                    // If several entries share the name, the last matching entry
                                    // wins because each match overwrites the id.
                                    if (slectcityname.equals(CityName)) {



                                        if (checkToSetState.equalsIgnoreCase("lead")) {
                                            cityId_Lead = CityId;
                                        } else if (checkToSetState.equalsIgnoreCase("service")) {
                                            cityId_ServiceInfo = CityId;
                                        } else if (checkToSetState.equalsIgnoreCase("firm")) {
                                            cityId_firmbrance = CityId;
                                        } else if (checkToSetState.equalsIgnoreCase("sign")) {
                                            signatory_CityId = CityId;
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        MyRequestQueue.add(jsonObjectRequest);
    }

    ///////////////// Lead getCity API  End //////////////////////////

    ///////////////// Lead getCityName_lead API Start //////////////////////////

    public void getcity_Lead(final String stateid) {


        // Downloads the cities of one state into citynames and rebuilds the city dialog. A pick in
        // that dialog writes the name into the active section's field and then calls
        // getslectedcityid_Lead to resolve the id.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.show();


        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        Map<String, String> userinfo = new HashMap<String, String>();


        userinfo.put("Stateid", stateid);
        userinfo.put("checksum", MyUtils.encryption("GetCity", stateid, "NA"));

        JSONObject jsonBody = new JSONObject(userinfo);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.portal.example/api/GetCity",
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject feedback = new JSONObject(String.valueOf(response));

                            String xx = feedback.getString("Statuscode");
                            if (xx.equals("TXN")) {
                                JSONArray jsonobject = feedback.getJSONArray("Data");
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject object = jsonobject.getJSONObject(i);
                                    String cityName = object.getString("Cityname");
                                    String cityId = object.getString("Id");

                                    // Appends to the shared list. It starts empty for this state
                                    // because the state pick cleared it before this request began.
                                    citynames.add(cityName);
                                    cityidlists.add(cityId);
                                    // Makes the active section's city field visible as soon as at
                                    // least one city has arrived.
                                    if (checkToSetState.equalsIgnoreCase("lead")) {
                                        lead_city.setVisibility(View.VISIBLE);
                                    } else if (checkToSetState.equalsIgnoreCase("service")) {
                                        cityId_serviceInfo.setVisibility(View.VISIBLE);
                                    } else if (checkToSetState.equalsIgnoreCase("firm")) {
                                        cityId_FirmBranch.setVisibility(View.VISIBLE);
                                    } else if (checkToSetState.equalsIgnoreCase("sign")) {
                                        signatory_City.setVisibility(View.VISIBLE);
                                    }


                                    // The dialog is rebuilt on every loop pass. The one left after
                                    // the loop is the one shown, and because it holds the shared
                                    // list it lists every city. If Data is empty, the previous
                                    // dialog is kept.
                                    spinnerDialog2 = new SpinnerDialog(ImportExportLicence.this, citynames, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                    spinnerDialog2.setCancellable(true);
                                    spinnerDialog2.setShowKeyboard(false);

                                    spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String sss, int poss) {


                                            if (checkToSetState.equalsIgnoreCase("lead")) {
                                                lead_city.setText(sss);
                                                slectcityname = sss;
                                            } else if (checkToSetState.equalsIgnoreCase("service")) {
                                                cityId_serviceInfo.setText(sss);
                                                slectcityname = sss;
                                            } else if (checkToSetState.equalsIgnoreCase("firm")) {
                                                slectcityname = sss;
                                            } else if (checkToSetState.equalsIgnoreCase("sign")) {
                                                signatory_City.setText(sss);
                                                slectcityname = sss;
                                            }

                                            // The dialog supplies a name. The id is found by
                                            // fetching the same state's cities again.
                                            getslectedcityid_Lead(stateid);

                                        }
                                    });
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after a successful HTTP reply, whether or not parsing succeeded, so
                        // the loading dialog closes in both cases.
                        progress.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        MyRequestQueue.add(jsonObjectRequest);
    }


    ///////////////// Lead getCityName_lead API End //////////////////////////


    ///////////////// Lead getState_Lead API Start //////////////////////////
    public void getstate_Lead() {


        // Downloads all states once into statees and stateidds, and builds the shared state
        // dialog. Every state field opens that dialog, and its callback is the step that starts id
        // resolution.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        Map<String, String> userinfo = new HashMap<String, String>();

        String mobile = "9000000000";
        userinfo.put("Mobile", mobile);
        userinfo.put("checksum", MyUtils.encryption("GetState", mobile, "NA"));
        JSONObject jsonBody = new JSONObject(userinfo);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.portal.example/api/GetState",
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject feedback = new JSONObject(String.valueOf(response));

                            String xx = feedback.getString("Statuscode");
                            if (xx.equals("TXN")) {

                                JSONArray jsonobject = feedback.getJSONArray("Data");
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject object = jsonobject.getJSONObject(i);
                                    String statename = object.getString("Statename");
                                    String stateid = object.getString("Id");
                                    // Name and id are added at the same index, which keeps the two
                                    // lists parallel.
                                    statees.add(statename);
                                    stateidds.add(stateid);

                                    // Rebuilt on each loop pass like the city dialog. The final
                                    // instance holds the shared statees list, so it shows every
                                    // state.
                                    spinnerDialog = new SpinnerDialog(ImportExportLicence.this, statees, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);

                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String sss, int poss) {

                                            // Clears the old cities first, so the next
                                            // getcity_Lead call fills the list only with the new
                                            // state's cities.
                                            citynames.clear();

                                            if (checkToSetState.equalsIgnoreCase("lead")) {
                                                lead_state.setText(sss);
                                                getslectedstateid_Lead();
                                            } else if (checkToSetState.equalsIgnoreCase("service")) {
                                                stateId_serviceInfo.setText(sss);
                                                getslectedstateid_Lead();
                                            } else if (checkToSetState.equalsIgnoreCase("firm")) {
                                                // For "firm", only the name is kept. No field is set
                                                // and no lookup is started.
                                                stateNameStr = sss;
                                            } else if (checkToSetState.equalsIgnoreCase("sign")) {
                                                signatory_State.setText(sss);
                                                getslectedstateid_Lead();
                                            }


                                        }
                                    });

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        MyRequestQueue.add(jsonObjectRequest);
    }



    ///////////// Lead   getState API End//////////////////////////


    public void Takephoto() {
        // Opens the media picker with camera support under CAMERA_REQUEST. The chosen paths come
        // back in onActivityResult under "SELECTED_PHOTOS".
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

    //Gallery open function
    public void chooseImage() {
        // Same picker configuration as Takephoto, but under PICK_IMAGE_REQUEST. onActivityResult
        // handles both codes the same way.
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

    public void openfileManager() {
        // Only files ending in ".pdf" are offered. The result returns under FILE_PICK, with paths
        // in "SELECTED_DOCS".
        String[] suportedFile = new String[]{".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", suportedFile, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, FILE_PICK);
    }

    // Uploads the picked photos or documents and lists them
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned path is uploaded separately, and each file name is added as a row
        // straight away. Rows appear whether or not the upload later succeeds. Only successful
        // uploads change uploadedPath.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {

                photoPaths = new ArrayList<>();
                // A result without this extra makes addAll throw. The outer catch only prints the
                // error.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // The single-file and multi-file branches give the same result. A list of one goes
                // through the same steps as one loop pass.
                if (photoPaths.size() == 1) {
                    String path = photoPaths.get(0);
                    final File uploadImageFile = new File(path);
                    uploadImageAndFile(uploadImageFile);
                    String imageurl = uploadImageFile.getName();
                    // The row key is 250 to 749, because nextInt(500) gives 0 to 499 and then 250
                    // is added. Two rows can share a key.
                    Random randomnum = new Random();
                    int randomnumber = randomnum.nextInt(500);
                    randomnumber = randomnumber + 250;
                    String uniqueKey = String.valueOf(randomnumber);
                    AddCustomer customerModel = new AddCustomer();
                    customerModel.setName(imageurl);
                    customerModel.setNumber(uniqueKey);
                    myArrayList.add(customerModel);
                    // The adapter is rebuilt over the whole accumulated list, so earlier picks
                    // stay visible.
                    MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                    added_document_Recyclerview.setAdapter(adapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path = photoPaths.get(i);
                        final File uploadImageFile = new File(path);
                        uploadImageAndFile(uploadImageFile);
                        String imageurl = uploadImageFile.getName();

                        Random randomnum = new Random();
                        int randomnumber = randomnum.nextInt(500);
                        randomnumber = randomnumber + 250;
                        String uniqueKey = String.valueOf(randomnumber);
                        AddCustomer customerModel = new AddCustomer();
                        customerModel.setName(imageurl);
                        customerModel.setNumber(uniqueKey);
                        myArrayList.add(customerModel);

                    }
                    MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                    added_document_Recyclerview.setAdapter(adapter);
                }

            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String path = photoPaths.get(0);
                    final File uploadImageFile = new File(path);
                    uploadImageAndFile(uploadImageFile);
                    String imageurl = uploadImageFile.getName();

                    Random randomnum = new Random();
                    int randomnumber = randomnum.nextInt(500);
                    randomnumber = randomnumber + 250;
                    String uniqueKey = String.valueOf(randomnumber);
                    AddCustomer customerModel = new AddCustomer();
                    customerModel.setName(imageurl);
                    customerModel.setNumber(uniqueKey);
                    myArrayList.add(customerModel);

                    MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                    added_document_Recyclerview.setAdapter(adapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path = photoPaths.get(i);
                        final File uploadImageFile = new File(path);
                        uploadImageAndFile(uploadImageFile);
                        String imageurl = uploadImageFile.getName();

                        Random randomnum = new Random();
                        int randomnumber = randomnum.nextInt(500);
                        randomnumber = randomnumber + 250;
                        String uniqueKey = String.valueOf(randomnumber);
                        AddCustomer customerModel = new AddCustomer();
                        customerModel.setName(imageurl);
                        customerModel.setNumber(uniqueKey);
                        myArrayList.add(customerModel);

                    }
                    MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                    added_document_Recyclerview.setAdapter(adapter);
                }
            }

            // This is a separate if, not an else-if. A result matching neither photo code still
            // gets checked against FILE_PICK.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        String path = docPaths.get(0);
                        final File uploadImageFile = new File(path);
                        uploadImageAndFile(uploadImageFile);
                        String imageurl = uploadImageFile.getName();
                        Random randomnum = new Random();
                        int randomnumber = randomnum.nextInt(500);
                        randomnumber = randomnumber + 250;
                        String uniqueKey = String.valueOf(randomnumber);
                        AddCustomer customerModel = new AddCustomer();
                        customerModel.setName(imageurl);
                        customerModel.setNumber(uniqueKey);
                        myArrayList.add(customerModel);
                        MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                        added_document_Recyclerview.setAdapter(adapter);
                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String path = docPaths.get(i);
                            final File uploadImageFile = new File(path);
                            uploadImageAndFile(uploadImageFile);
                            String imageurl = uploadImageFile.getName();
                            Random randomnum = new Random();
                            int randomnumber = randomnum.nextInt(500);
                            randomnumber = randomnumber + 250;
                            String uniqueKey = String.valueOf(randomnumber);
                            AddCustomer customerModel = new AddCustomer();
                            customerModel.setName(imageurl);
                            customerModel.setNumber(uniqueKey);
                            myArrayList.add(customerModel);
                        }
                        MultipleImageUploadAdapter adapter = new MultipleImageUploadAdapter(myArrayList, ImportExportLicence.this);
                        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ImportExportLicence.this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(horizontalLayoutManager);
                        added_document_Recyclerview.setAdapter(adapter);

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
     * Uploads one file as multipart field "myFile" with its own blocking progress dialog. On a
     * "TXN" reply it appends the returned path to uploadedPath and shows the document list.
     */
    private void uploadImageAndFile(File docPaths) {
        try {
            final ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
            mDialog.setTitle("Being Process");
            mDialog.setMessage("Please wait, while processing....");
            mDialog.show();

            // Uses the device's default locale, giving a 14-digit timestamp that is prefixed to
            // the file name sent, for example "<timestamp>scan.pdf".
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestFile;
            // The path is searched for ".pdf" anywhere, not only at the end. Any other file is
            // sent as an image.
            if (docPaths.toString().contains(".pdf")) {
                requestFile = RequestBody.create(MediaType.parse("application/pdf"), docPaths);
            } else {
                requestFile = RequestBody.create(MediaType.parse("image/*"), docPaths);
            }

            MultipartBody.Part body = MultipartBody.Part.createFormData("myFile", timeStamp + docPaths.getName(), requestFile);
            RetrofitClient.getInstance().getApi().uploadfile(body).enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    mDialog.dismiss();
                    // A null body or a non-"TXN" status leaves uploadedPath unchanged. The
                    // progress dialog is already closed at that point.
                    if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        if (!uploadedPath.equalsIgnoreCase("")) {
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                            // Starting from "a", a reply of "b" makes the value "a,b". The comma
                            // is added only when a path already exists.
                            uploadedPath = uploadedPath + "," + response.body().getData();
                        } else {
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
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each navigation method takes a View so it has the shape of a layout click handler. It
     * finishes this screen after starting the target.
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
     * Back arrow in the header: it behaves exactly like the system back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
