/*
 * Collects a GST registration lead and posts it to a server as one request. Customer, business,
 * bank and product details are read from the main form. Partners and signatories are added one at
 * a time through dialogs into two lists. Each document or director photo is uploaded the moment it
 * is picked, and the server path it returns is kept for the final request. State and city pickers
 * chain three lookups: the state list is loaded, then a picked state name is matched back to its
 * id, then that state's cities are loaded. checkToSetState decides whether each result fills the
 * lead fields or the business fields. The submit button checks only the lead-customer fields and
 * then sends everything held in the fields and lists.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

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
import com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration.RequestGST_Model;
import com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration.gst_Director;
import com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration.gst_Signatory;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.ResponseForAll;
import com.briterel.redmilapp.activity.loan.Activeleads;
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

public class GSTregistration extends AppCompatActivity {

    /**
     * Bound in register(), so register() must run before onCreate attaches its click listener.
     */
    Button submit;
    /**
     * Request code for the PDF picker; it differs from 1 and 1888, so onActivityResult can tell
     * the three picker results apart.
     */
    private static final int FILE_PICK = 100;
    /**
     * upload_doc opens the source chooser for supporting documents; the other two buttons open the
     * partner and signatory dialogs.
     */
    Button upload_doc, addAnotherDirector, addSignatory;
    /**
     * Lists the uploaded documents; it is given a new adapter over myArrayList after every pick.
     */
    RecyclerView added_document_Recyclerview;
    View include;
    /**
     * partnerQuantity and signatoryQuantity stay hidden until the first partner or signatory is
     * added, then show the running count.
     */
    TextView headername, partnerQuantity, signatoryQuantity;

    /**
     * The director fields do not live on the main form: each time the partner dialog opens they
     * are pointed at that dialog's views, so they always refer to the most recently opened dialog.
     */
    EditText director1FirstName, director1MiddleName, director1LastName, director1DateOfBirthET,
            director1ContactNumber, director1EmailAddress, flatNoET, BuildingET, streetET, areaET,
            stateET, cityET, aadhaarNumber, businessNameET, businessTypeET, dateofComencment,
            busi_flatNoET, busi_BuildingET, busi_roadET, busi_areaET,
            accountNo_ET, ifscET, product1, product2, product3, product4, product5,
            nameOfPan, panNumber, emailIdET, mobileET;

    /**
     * director1Gender is bound inside the partner dialog; the other spinners are bound from the
     * main layout in register().
     */
    Spinner director1Gender, accountTypeSpinner, businessActivity,
            spinner_constitutionOfBusiness, spinner_Composition, natureofprossession;

    /**
     * state, city, businessState and bCity are tapped to open the search dialogs rather than typed
     * into; their text is set by the dialog callbacks.
     */
    EditText cname, ccompany, ccontact, cemail, caddress, state, city, businessState, bCity;

    /**
     * The *Str fields and the lead_* name, company, contact, email and address fields are
     * snapshots taken in validateDetails and read by submitGSTRegistration. business_City_Id and
     * business_State_ID start at "0", so "0" is sent if no business city or state is picked.
     * director_profile stays empty until a director photo upload succeeds.
     */
    String lead_State_ID, lead_City_Id, lead_cusname, business_City_Id= "0", lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd,
            product1Str, product2Str, product3Str, product4Str, product5Str, namePanAsStr,
            panNumberStr, emailStr, mobileStr, businessNameStr, businessTypeStr, dateofBusiness,
            busiFlatStr, buildingStr, roadStr, areaStr, accStr, accountTypeStr, ifscStr,
            businessActivityStr, natureProssessionStr, constitutionOfBusinessStr, compositionStr,
            business_State_ID = "0", director_profile = "";
    /**
     * Name of the last city picked; getslectedcityid's callback matches it against the server's
     * list to find the city id.
     */
    String slectcityname;
    /**
     * City ids in the same order as the names appended to cityname by getcity.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * spinnerDialog lists states and spinnerDialog2 lists cities; each stays null until its first
     * network response has been handled.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2;
    /**
     * statee and stateidd are parallel lists: the state name and id at the same index come from
     * the same server entry.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    /**
     * Backs the city dialog; it is cleared when a state is picked so that state's cities are not
     * mixed with the previous state's.
     */
    ArrayList<String> cityname = new ArrayList<>();
    /**
     * profileUploadedTxt is rebound to the label inside the currently open partner dialog;
     * textupload is the main form's heading over the document list, shown after the first
     * successful document upload.
     */
    TextView profileUploadedTxt, textupload;
    /**
     * "lead" or "business", set by whichever state or city field was tapped last; the dialog
     * callbacks and the id lookups read it to decide which fields and ids to fill.
     */
    String checkToSetState;
    /**
     * "main" for supporting documents, "profile" for a director photo. It is set before a picker
     * opens and read again in onActivityResult and in the upload callback, so what counts is its
     * value when the server replies.
     */
    String mainDoc;
    /**
     * Comma-joined server paths of the uploaded supporting documents, for example "p1" after the
     * first upload and "p1,p2" after the second; sent as the docs field.
     */
    String uploadedPath = "";
    /**
     * Request code used by chooseImage for the gallery picker.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Request code used by Takephoto.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Refilled from the picker result; the pickers are handed a new empty list, so nothing starts
     * out preselected.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    /**
     * One row per picked file (file name plus a random number) for the document RecyclerView.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * accountType holds the items of the account type spinner; genderType holds those of the
     * gender spinner in the partner dialog.
     */
    ArrayList<String> accountType = new ArrayList<>();
    ArrayList<String> genderType = new ArrayList<>();

    /**
     * Partners and signatories built by the dialogs; both lists are attached to the request
     * unchanged at submit time.
     */
    ArrayList<gst_Director> gstDirectorArrayList = new ArrayList<>();
    ArrayList<gst_Signatory> gstSignatoryArrayList = new ArrayList<>();


    /**
     * Binds the views, sets up the spinners and picker fields, and starts loading the states.
     * register() has to come first because the submit listener needs the bound button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gstregistration);

        register();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDetails();
            }
        });

        // The screen title sits in an included header layout, so its TextView is looked up inside
        // that view.
        include = findViewById(R.id.header);
        bCity = findViewById(R.id.bCity);
        headername = include.findViewById(R.id.header_Name);
        partnerQuantity = findViewById(R.id.partnerQuantity);
        signatoryQuantity = findViewById(R.id.signatoryQuantity);
        headername.setText("GST Registration");

        // Index 0 is a prompt item, so the spinner starts on "Select Account Type" until the user
        // picks a real type.
        accountType.add(0, "Select Account Type");
        accountType.add("Current Account");
        accountType.add("Saving Account");

        ArrayAdapter<String> adapterCountries = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountType);
        adapterCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(adapterCountries);


        // Asynchronous: spinnerDialog stays null until the state list arrives, which is why the
        // two state listeners check it before showing the dialog.
        getstate();

        // Marks the pick as a lead-customer state, so the state dialog callback fills the state
        // field and looks up lead_State_ID.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToSetState = "lead";
                if (spinnerDialog == null) {
                    Toast.makeText(GSTregistration.this, "State list not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                spinnerDialog.showSpinerDialog();
            }
        });

        // spinnerDialog2 is created only in getcity's response, which runs after a state has been
        // picked.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToSetState = "lead";
                spinnerDialog2.showSpinerDialog();
            }
        });

        // Same state dialog as the lead field, but the "business" flag sends the result to
        // businessState and business_State_ID.
        businessState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToSetState = "business";
                if (spinnerDialog == null) {
                    Toast.makeText(GSTregistration.this, "State list not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                spinnerDialog.showSpinerDialog();
            }
        });

        // The business city field is made visible by getcity when the flag is "business".
        bCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToSetState = "business";
                spinnerDialog2.showSpinerDialog();
            }
        });

        // Each of the three sources sets mainDoc to "main" before opening its picker, so the
        // result and the upload reply are treated as supporting documents, and each closes the
        // chooser.
        upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(GSTregistration.this).create();
                LayoutInflater inflater = getLayoutInflater();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View convertView = inflater.inflate(R.layout.chooseupload2, null);
                LinearLayout cameralayout = (LinearLayout) convertView.findViewById(R.id.cameraLAYOUT1);
                LinearLayout GALLARY1 = (LinearLayout) convertView.findViewById(R.id.GALLARY1);
                LinearLayout fileManager = (LinearLayout) convertView.findViewById(R.id.fileManager);


                cameralayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        mainDoc = "main";
                        Takephoto();
                        alertDialog.dismiss();
                    }
                });
                GALLARY1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        mainDoc = "main";
                        chooseImage();
                        alertDialog.dismiss();
                    }
                });
                fileManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainDoc = "main";
                        openfileManager();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(convertView);
                alertDialog.show();
            }
        });


        // One try block wraps the date watcher and both dialog buttons, so an exception while
        // attaching any of them is only logged.
        try {
            // Inserts "-" separators while typing a DD-MM-YYYY date
            dateofComencment.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    // Example: after "1" (prevL 1) the user types "2"; the length grows to 2, so
                    // "-" is appended, giving "12-". The append fires the watcher again at length
                    // 3, which is neither 2 nor 5, so nothing more is added. When deleting, prevL
                    // is larger than len, so backspacing over a dash does not put it back.
                    int len = editable.length();
                    if (prevL < len) {
                        if (len == 2 || len == 5) {
                            editable.append("-");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    prevL = dateofComencment.getText().toString().length();
                }

                // Length before the current edit, captured in beforeTextChanged; it lets
                // afterTextChanged tell typing from deleting.
                int prevL = 0;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Opens a dialog that adds one signatory per press of Add. The dialog is not
            // cancelable, so it closes only through Add or the close icon.
            addSignatory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(GSTregistration.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.add_gst_signatory, null);
                    EditText nameOfSignatoryEt = convertView.findViewById(R.id.nameOfSignatoryEt);
                    EditText placeEt = convertView.findViewById(R.id.placeEt);
                    Button add = convertView.findViewById(R.id.add);
                    ImageView ic_close = convertView.findViewById(R.id.ic_close);


                    ic_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String signName = nameOfSignatoryEt.getText().toString();
                            String signPlace = placeEt.getText().toString();
                            // Name is checked before place; only the first empty field gets an
                            // error, and nothing is added while either is empty.
                            if (signName.equalsIgnoreCase("")) {
                                nameOfSignatoryEt.setError("required");
                            } else if (signPlace.equalsIgnoreCase("")) {
                                placeEt.setError("required");
                            } else {
                                gst_Signatory gst_signatory = new gst_Signatory();
                                gst_signatory.setSignName(signName);
                                gst_signatory.setSignPlace(signPlace);
                                gstSignatoryArrayList.add(gst_signatory);
                                alertDialog.dismiss();
                            }

                            // Runs on every Add press, including a failed one, so the label shows
                            // the current count once at least one signatory exists.
                            if (gstSignatoryArrayList.size() > 0) {
                                signatoryQuantity.setVisibility(View.VISIBLE);
                                String size = String.valueOf(gstSignatoryArrayList.size());
                                signatoryQuantity.setText(size + " Signatory Details Added");
                                alertDialog.dismiss();
                            }
                        }
                    });
                    alertDialog.setView(convertView);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                }
            });

            // Opens the partner dialog and rebinds every director field and profileUploadedTxt to
            // the new dialog's views, so the Add handler and the upload callback work on this
            // dialog only.
            addAnotherDirector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(GSTregistration.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.add_gst_director, null);
                    LinearLayout cameralayout = convertView.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout gallery = convertView.findViewById(R.id.GALLARY1);
                    Button add = convertView.findViewById(R.id.add);
                    // Cleared so a photo uploaded for an earlier partner cannot satisfy the
                    // profile check for this one.
                    director_profile = "";
                    profileUploadedTxt = convertView.findViewById(R.id.profileUploadedTxt);
                    director1FirstName = convertView.findViewById(R.id.director1FirstName);
                    director1MiddleName = convertView.findViewById(R.id.director1MiddleName);
                    director1LastName = convertView.findViewById(R.id.director1LastName);
                    director1DateOfBirthET = convertView.findViewById(R.id.director1DateOfBirthET);
                    director1Gender = convertView.findViewById(R.id.director1Gender);
                    director1ContactNumber = convertView.findViewById(R.id.director1ContactNumber);
                    director1EmailAddress = convertView.findViewById(R.id.director1EmailAddressET);
                    aadhaarNumber = convertView.findViewById(R.id.aadhaarET);
                    flatNoET = convertView.findViewById(R.id.flatNoET);
                    BuildingET = convertView.findViewById(R.id.BuildingET);
                    streetET = convertView.findViewById(R.id.streetET);
                    areaET = convertView.findViewById(R.id.areaET);
                    stateET = convertView.findViewById(R.id.stateET);
                    cityET = convertView.findViewById(R.id.cityET);
                    ImageView ic_close = convertView.findViewById(R.id.ic_close);

                    // Cleared first because the same list backs the spinner on every opening;
                    // without it the items would pile up each time.
                    genderType.clear();
                    genderType.add(0, "Select Gender");
                    genderType.add("Male");
                    genderType.add("Female");
                    genderType.add("Other");

                    ArrayAdapter<String> adapterCountries = new ArrayAdapter<>(GSTregistration.this, android.R.layout.simple_spinner_item, genderType);
                    adapterCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    director1Gender.setAdapter(adapterCountries);

                    // Same DD-MM-YYYY dash insertion as the commencement date field, bound to this
                    // dialog's date of birth field.
                    try {
                        director1DateOfBirthET.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void afterTextChanged(Editable editable) {
                                int len = editable.length();
                                if (prevL < len) {
                                    if (len == 2 || len == 5) {
                                        editable.append("-");
                                    }
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                prevL = director1DateOfBirthET.getText().toString().length();
                            }

                            int prevL = 0;

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ic_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // Sets mainDoc to "profile" and leaves the dialog open, so when the upload
                    // reply arrives it can store director_profile and update this dialog's label.
                    cameralayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainDoc = "profile";
                            Takephoto();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainDoc = "profile";
                            chooseImage();
                        }
                    });

                    // Reads every field, checks them in a fixed order and stops at the first
                    // problem. Only when all pass, including a finished photo upload, is a
                    // gst_Director built and added.
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String dirFName = director1FirstName.getText().toString();
                            String dirMName = director1MiddleName.getText().toString();
                            String dirLName = director1LastName.getText().toString();
                            String dirGender = director1Gender.getSelectedItem().toString();
                            String dirDob = director1DateOfBirthET.getText().toString();
                            String dirMobile = director1ContactNumber.getText().toString();
                            String dirEmail = director1EmailAddress.getText().toString();
                            String dirAdhar = aadhaarNumber.getText().toString();
                            String dirFlat = flatNoET.getText().toString();
                            String dirBuilding = BuildingET.getText().toString();
                            String dirRoad = streetET.getText().toString();
                            String dirRArea = areaET.getText().toString();
                            String dirState = stateET.getText().toString();
                            String dirCity = cityET.getText().toString();

                            if (dirFName.equalsIgnoreCase("")) {
                                director1FirstName.setError("Required");
                            } else if (dirLName.equalsIgnoreCase("")) {
                                director1LastName.setError("Required");
                            } else if (dirGender.equalsIgnoreCase("Select Gender")) {
                                Snackbar.make(view, "Please Select Gender", Snackbar.LENGTH_SHORT).show();
                            } else if (dirMobile.equalsIgnoreCase("")) {
                                director1ContactNumber.setError("Required");
                            } else if (dirEmail.equalsIgnoreCase("")) {
                                director1EmailAddress.setError("Required");
                            } else if (dirDob.equalsIgnoreCase("")) {
                                director1DateOfBirthET.setError("Required");
                            } else if (dirAdhar.equalsIgnoreCase("")) {
                                aadhaarNumber.setError("Required");
                            } else if (dirFlat.equalsIgnoreCase("")) {
                                flatNoET.setError("Required");
                            } else if (dirBuilding.equalsIgnoreCase("")) {
                                BuildingET.setError("Required");
                            } else if (dirRoad.equalsIgnoreCase("")) {
                                streetET.setError("Required");
                            } else if (dirRArea.equalsIgnoreCase("")) {
                                areaET.setError("Required");
                            } else if (dirState.equalsIgnoreCase("")) {
                                stateET.setError("Required");
                            } else if (dirCity.equalsIgnoreCase("")) {
                                cityET.setError("Required");
                            } else if (director_profile.equalsIgnoreCase("")) {
                                Toast.makeText(GSTregistration.this, "Please upload director profile", Toast.LENGTH_SHORT).show();
                            } else {

                                // The middle name is optional; an empty one is sent as "NA".
                                if (dirMName.equalsIgnoreCase("")) {
                                    dirMName = "NA";
                                }
                                String formattedDate;
                                // Example: "05-03-1990" splits into "05", "03" and "1990" and is
                                // stored as "1990-03-05". Input with fewer than two dashes, such
                                // as "05031990", makes parts[1] or parts[2] throw; the catch shows
                                // the format hint and returns, leaving the dialog open for
                                // correction.
                                try {
                                    // DD-MM-YYYY -> YYYY-MM-DD
                                    String[] parts = director1DateOfBirthET.getText().toString().split("-");
                                    String date = parts[0];
                                    String month = parts[1];
                                    String year = parts[2];
                                    formattedDate = year + "-" + month + "-" + date;
                                } catch (Exception e) {
                                    Toast.makeText(GSTregistration.this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                gst_Director director = new gst_Director();
                                director.setFirstName(dirFName);
                                director.setMiddleName(dirMName);
                                director.setLastName(dirLName);
                                director.setDateofBirth(formattedDate);
                                director.setGender(dirGender);
                                director.setDMobileNo(dirMobile);
                                director.setDEmailid(dirEmail);
                                director.setDAadharNumber(dirAdhar);
                                director.setDFlatNo(dirFlat);
                                director.setDBuildingNo(dirBuilding);
                                director.setDRoad(dirRoad);
                                director.setDArea(dirRArea);
                                director.setDState(dirState);
                                director.setDCity(dirCity);
                                director.setProfilePic(director_profile);
                                gstDirectorArrayList.add(director);
                                alertDialog.dismiss();
                            }

                            // Refreshes the count label after every Add press, with the same logic
                            // as the signatory dialog.
                            if (gstDirectorArrayList.size() > 0) {
                                partnerQuantity.setVisibility(View.VISIBLE);
                                String size = String.valueOf(gstDirectorArrayList.size());
                                partnerQuantity.setText(size + " Partner Details Added");
                                alertDialog.dismiss();
                            }
                        }
                    });

                    alertDialog.setView(convertView);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker with camera support under CAMERA_REQUEST. The builder settings match
     * chooseImage; only the request code differs, and that code decides which branch of
     * onActivityResult handles the result.
     */
    public void Takephoto() {
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths).setActivityTitle("Please select media")
                .enableVideoPicker(true).enableCameraSupport(true).showGifs(true).showFolderView(true).
                enableSelectAll(false).enableImagePicker(true).setCameraPlaceholder(R.drawable.camera).
                withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).pickPhoto(GSTregistration.this, CAMERA_REQUEST);
    }

    /**
     * Opens the same media picker under PICK_IMAGE_REQUEST, the only branch of onActivityResult
     * that treats a "profile" pick differently.
     */
    public void chooseImage() {
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths).setActivityTitle("Please select media")
                .enableVideoPicker(true).enableCameraSupport(true).showGifs(true).showFolderView(true).
                enableSelectAll(false).enableImagePicker(true).setCameraPlaceholder(R.drawable.camera).
                withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).pickPhoto(this, PICK_IMAGE_REQUEST);
    }

    /**
     * Opens a document picker limited to the ".pdf" extension, sorted by name, with select-all on;
     * results come back under FILE_PICK.
     */
    public void openfileManager() {
        String[] extensions = {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(docPaths).setActivityTitle("Please select doc")
                .addFileSupport("PDF", extensions, R.drawable.pdf).enableDocSupport(true)
                .enableSelectAll(true).sortDocumentsBy(SortingTypes.name).withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).pickFile(GSTregistration.this, FILE_PICK);
    }

    /**
     * Dispatches picker results by request code. Each picked file is uploaded through
     * uploadImageAndFile. Supporting documents also get a row in myArrayList, after which the
     * list's adapter is rebuilt. A result that is not RESULT_OK, or whose code matches none of the
     * three, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", String.valueOf(resultCode + " " + data + " " + requestCode));
        String filepath;
        try {
            // Gallery result. A single "main" pick is uploaded and listed, and a single "profile"
            // pick is only uploaded. With several picks, every file is uploaded and listed
            // whatever mainDoc holds.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.
                        getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    if(mainDoc.equalsIgnoreCase("main")){
                        filepath = photoPaths.get(0);
                        File file = new File(filepath);
                        uploadImageAndFile(file);
                        String uname = file.getName();
                        // nextInt(500) returns 0 to 499, so the displayed number falls between 250
                        // and 749 inclusive.
                        int b = new Random().nextInt(500) + 250;
                        String number = String.valueOf(b);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(uname);
                        addCustomer.setNumber(number);

                        myArrayList.add(addCustomer);
                        // A new adapter over the whole list is set each time, so the RecyclerView
                        // shows every file picked so far.
                        MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);
                        added_document_Recyclerview.setAdapter(myAdapter);
                    }else if (mainDoc.equalsIgnoreCase("profile")){
                        filepath = photoPaths.get(0);
                        File file = new File(filepath);
                        uploadImageAndFile(file);
                    }
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        filepath = photoPaths.get(i);
                        File file = new File(filepath);
                        uploadImageAndFile(file);
                        String uname = file.getName();
                        int b = new Random().nextInt(500) + 250;
                        String number = String.valueOf(b);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(uname);
                        addCustomer.setNumber(number);

                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(myAdapter);
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.
                        getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    filepath = photoPaths.get(0);
                    File file = new File(filepath);
                    uploadImageAndFile(file);
                    String uname = file.getName();
                    int b = new Random().nextInt(500) + 250;
                    String number = String.valueOf(b);

                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(uname);
                    addCustomer.setNumber(number);

                    myArrayList.add(addCustomer);
                    MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(myAdapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        filepath = photoPaths.get(i);
                        File file = new File(filepath);
                        uploadImageAndFile(file);
                        String uname = file.getName();
                        int b = new Random().nextInt(500) + 250;
                        String number = String.valueOf(b);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(uname);
                        addCustomer.setNumber(number);

                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);
                    added_document_Recyclerview.setAdapter(myAdapter);

                }

            }
            // A separate if rather than else-if, but the request codes differ, so at most one of
            // the branches matches a given result.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    // The document picker returns its paths under "SELECTED_DOCS", while both
                    // photo branches read "SELECTED_PHOTOS".
                    docPaths.addAll(data.
                            getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        filepath = docPaths.get(0);
                        File file = new File(filepath);
                        uploadImageAndFile(file);
                        String uname = file.getName();

                        int b = new Random().nextInt(500) + 250;
                        String number = String.valueOf(b);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(uname);
                        addCustomer.setNumber(number);

                        myArrayList.add(addCustomer);
                        MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);
                        added_document_Recyclerview.setAdapter(myAdapter);
                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            filepath = docPaths.get(i);
                            File file = new File(filepath);
                            uploadImageAndFile(file);
                            String uname = file.getName();
                            int b = new Random().nextInt(500) + 250;
                            String number = String.valueOf(b);

                            AddCustomer addCustomer = new AddCustomer();
                            addCustomer.setName(uname);
                            addCustomer.setNumber(number);

                            myArrayList.add(addCustomer);
                        }
                        MultipleImageUploadAdapter myAdapter = new MultipleImageUploadAdapter(myArrayList, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);
                        added_document_Recyclerview.setAdapter(myAdapter);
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
     * Uploads one file as a multipart request and shows a non-cancelable progress dialog until the
     * reply or failure arrives. On a TXN reply the returned path is appended to uploadedPath, or
     * stored in director_profile, depending on mainDoc at that moment. Several picks start several
     * uploads, each with its own dialog.
     */
    private void uploadImageAndFile(File imagefile) {
        try {
            final ProgressDialog pd = new ProgressDialog(GSTregistration.this);
            pd.setCancelable(false);
            pd.setTitle("Being Process");
            pd.setMessage("Please wait, while processing....");
            pd.show();
            // A 14-digit yyyyMMddHHmmss timestamp is prefixed to the file name, so "pan.pdf" is
            // sent as the timestamp digits followed by "pan.pdf".
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            RequestBody fileReqBody;

            if (imagefile.toString().contains(".pdf")) {
                fileReqBody = RequestBody.create(MediaType.parse("application/pdf"), imagefile);
            } else {
                fileReqBody = RequestBody.create(MediaType.parse("image/*"), imagefile);
            }

            // The file goes in the form field "myFile".
            MultipartBody.Part part = MultipartBody.Part.createFormData("myFile", timeStamp + imagefile.getName(), fileReqBody);


            // enqueue runs the call off the main thread and delivers the callbacks on it, so the
            // UI can be touched inside them.
            RetrofitClient.getInstance().getApi().uploadfile(part).enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    pd.dismiss();
                    // A null body only closes the progress dialog; nothing is recorded for that
                    // file.
                    if (response.body() != null) {
                        Log.e("helloMy", mainDoc);
                        if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                            if (mainDoc.equalsIgnoreCase("main")) {
                                // Example: with uploadedPath "p1" and a reply of "p2",
                                // uploadedPath becomes "p1,p2". The first upload takes the else
                                // branch, so no leading comma appears.
                                if (!uploadedPath.equalsIgnoreCase("")) {
                                    textupload.setVisibility(View.VISIBLE);
                                    added_document_Recyclerview.setVisibility(View.VISIBLE);
                                    uploadedPath = uploadedPath + "," + response.body().getData();
                                } else {
                                    uploadedPath = response.body().getData();
                                    textupload.setVisibility(View.VISIBLE);
                                    added_document_Recyclerview.setVisibility(View.VISIBLE);
                                }
                            }else if (mainDoc.equalsIgnoreCase("profile")){
                                // Overwritten by any later profile upload, so the most recent
                                // successful photo is the one the next partner gets.
                                director_profile = response.body().getData();
                                profileUploadedTxt.setText("Profile Uploaded");
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    Log.e("ERROR", String.valueOf(t));
                    Log.e("ERROR", String.valueOf(t));
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the main layout's views by id. The director fields are not bound here because they
     * belong to the partner dialog.
     */
    private void register() {

        submit = findViewById(R.id.submit);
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

        businessState = findViewById(R.id.businessState);
        addAnotherDirector = findViewById(R.id.addAnotherDirector);
        addSignatory = findViewById(R.id.addSignatory);
        nameOfPan = findViewById(R.id.nameOfPan);
        panNumber = findViewById(R.id.panNumber);
        emailIdET = findViewById(R.id.emailIdET);
        mobileET = findViewById(R.id.mobileET);
        businessNameET = findViewById(R.id.businessNameET);
        businessTypeET = findViewById(R.id.businessTypeET);
        spinner_constitutionOfBusiness = findViewById(R.id.spinner_constitutionOfBusiness);
        spinner_Composition = findViewById(R.id.spinner_Composition);
        accountTypeSpinner = findViewById(R.id.accountTypeSpinner);
        dateofComencment = findViewById(R.id.dateofComencment);
        busi_flatNoET = findViewById(R.id.busi_flatNoET);
        busi_BuildingET = findViewById(R.id.busi_BuildingET);
        busi_roadET = findViewById(R.id.busi_roadET);
        busi_areaET = findViewById(R.id.busi_areaET);
        accountNo_ET = findViewById(R.id.accountNo_ET);
        ifscET = findViewById(R.id.ifscET);
        product1 = findViewById(R.id.product1);
        product2 = findViewById(R.id.product2);
        product3 = findViewById(R.id.product3);
        product4 = findViewById(R.id.product4);
        product5 = findViewById(R.id.product5);
        natureofprossession = findViewById(R.id.natureofprossession);
        businessActivity = findViewById(R.id.businessActivity);

    }

    /**
     * Requests the state list with a fixed mobile value and a checksum from MyUtils.encryption. On
     * a TXN reply each entry's Statename and Id are appended to statee and stateidd, and
     * spinnerDialog is rebuilt and rebound on every loop step, so the last one built shows the
     * full list. Errors only show a toast, and spinnerDialog stays null.
     */
    public void getstate() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String URl = "https://api.service.example/api/GetState";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        String md5 = MyUtils.encryption("GetState", "9000000000", "NA");
        params.put("checksum", md5);
        JSONObject parameter = new JSONObject(params);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                URl, parameter, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));

                    if (object.getString("Statuscode").equals("TXN")) {

                        JSONArray array = object.getJSONArray("Data");

                        int i = 0;

                        while (i < array.length()) {
                            JSONObject object1 = array.getJSONObject(i);

                            String statename = (object1.getString("Statename"));
                            String cid = (object1.getString("Id"));
                            statee.add(statename);
                            stateidd.add(cid);
                            spinnerDialog = new SpinnerDialog(GSTregistration.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog.setCancellable(true); // for cancellable
                            spinnerDialog.setShowKeyboard(false);


                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    cityname.clear();
                                    if (checkToSetState.equalsIgnoreCase("lead")) {
                                        state.setText(item);
                                        getslectedstateid(item, checkToSetState);
                                    } else if (checkToSetState.equalsIgnoreCase("business")) {
                                        businessState.setText(item);
                                        getslectedstateid(item, checkToSetState);
                                    }

                                }
                            });
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GSTregistration.this, "Unable to load states", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        requestQueue.add(req);
    }

    /**
     * Fetches the state list again and finds the entry whose Statename equals the picked name
     * exactly (case-sensitive). The matching Id goes into lead_State_ID or business_State_ID,
     * chosen by the selectedType captured at the pick, and getcity is called with it. If no name
     * matches, no id is stored and no cities are loaded.
     */
    private void getslectedstateid(final String slectedstate, final String selectedType) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String URl = "https://api.service.example/api/GetState";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        String md5 = MyUtils.encryption("GetState", "9000000000", "NA");
        params.put("checksum", md5);
        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                URl, parameter, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));

                    if (object.getString("Statuscode").equals("TXN")) {

                        JSONArray array = object.getJSONArray("Data");

                        int i = 0;

                        while (i < array.length()) {
                            JSONObject object1 = array.getJSONObject(i);

                            String statename = (object1.getString("Statename"));

                            if (slectedstate.equals(statename)) {
                                String cid = (object1.getString("Id"));


                                if (selectedType.equalsIgnoreCase("lead")) {
                                    lead_State_ID = cid;
                                    getcity(lead_State_ID);
                                } else if (selectedType.equalsIgnoreCase("business")) {
                                    business_State_ID = cid;
                                    getcity(business_State_ID);
                                }

                            }
                            i++;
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
        requestQueue.add(req);
    }

    /**
     * Fetches the cities of the given state and looks for the entry whose Cityname equals
     * slectcityname. The Id goes into lead_City_Id or business_City_Id, depending on
     * checkToSetState when the reply arrives. Request errors are ignored, so the previous id
     * stays.
     */
    private void getslectedcityid(String selectedState) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String URl = "https://api.service.example/api/GetCity";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", selectedState);
        String md5 = MyUtils.encryption("GetCity", selectedState, "NA");
        params.put("checksum", md5);
        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                URl, parameter, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));

                    if (object.getString("Statuscode").equals("TXN")) {

                        JSONArray array = object.getJSONArray("Data");

                        int i = 0;

                        while (i < array.length()) {
                            JSONObject object1 = array.getJSONObject(i);

                            String statename = (object1.getString("Cityname"));
                            String cid = (object1.getString("Id"));

                            if (slectcityname.equals(statename)) {
                                if (checkToSetState.equalsIgnoreCase("lead")) {
                                    lead_City_Id = cid;
                                } else if (checkToSetState.equalsIgnoreCase("business")) {
                                    business_City_Id = cid;
                                }
                            }
                            i++;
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
        requestQueue.add(req);
    }

    /**
     * Loads a state's cities into cityname and cityidlist, shows the city field matching
     * checkToSetState, and builds spinnerDialog2 anew on each loop step, as getstate does. The
     * progress dialog is dismissed after the try block, so a reply that fails to parse still
     * closes it.
     */
    public void getcity(final String stateiddd) {
        final ProgressDialog pd = new ProgressDialog(GSTregistration.this);
        pd.setMessage("Loading...");
        pd.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String URl = "https://api.service.example/api/GetCity";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", stateiddd);
        String md5 = MyUtils.encryption("GetCity", stateiddd, "NA");
        params.put("checksum", md5);
        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                URl, parameter, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(response));

                    if (object.getString("Statuscode").equals("TXN")) {

                        JSONArray array = object.getJSONArray("Data");

                        int i = 0;

                        while (i < array.length()) {
                            JSONObject object1 = array.getJSONObject(i);

                            String cityname1 = (object1.getString("Cityname"));
                            String cid = (object1.getString("Id"));


                            cityname.add(cityname1);
                            cityidlist.add(cid);


                            if (checkToSetState.equalsIgnoreCase("lead")) {
                                city.setVisibility(View.VISIBLE);
                            } else if (checkToSetState.equalsIgnoreCase("business")) {
                                bCity.setVisibility(View.VISIBLE);
                            }

                            spinnerDialog2 = new SpinnerDialog(GSTregistration.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            spinnerDialog2.setCancellable(true); // for cancellable
                            spinnerDialog2.setShowKeyboard(false);


                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Besides setting the text, the city name is saved in
                                    // slectcityname so getslectedcityid can match it; stateiddd is
                                    // the id captured when these cities were loaded.
                                    if (checkToSetState.equalsIgnoreCase("lead")) {
                                        city.setText(item);
                                        slectcityname = item;
                                        getslectedcityid(stateiddd);
                                    } else if (checkToSetState.equalsIgnoreCase("business")) {
                                        bCity.setText(item);
                                        slectcityname = item;
                                        getslectedcityid(stateiddd);
                                    }

                                }
                            });
                            i++;

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pd.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(GSTregistration.this, "Unable to load cities", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        requestQueue.add(req);
    }

    /**
     * Copies every form value into the shared String fields, then checks only the lead-customer
     * fields in a fixed order. The contact must be exactly 10 characters long; state and city are
     * checked by the field text. The first failure stops the checks, and only when all pass is the
     * request sent.
     */
    private void validateDetails() {

        lead_cusname = cname.getText().toString();
        lead_cuscom = ccompany.getText().toString();
        lead_cuscont = ccontact.getText().toString();
        lead_cusemail = cemail.getText().toString();
        lead_cusadd = caddress.getText().toString();

        String get_lead_state = state.getText().toString();
        String get_lead_city = city.getText().toString();
        busiFlatStr = busi_flatNoET.getText().toString();
        buildingStr = busi_BuildingET.getText().toString();
        roadStr = busi_roadET.getText().toString();
        areaStr = busi_areaET.getText().toString();
        accStr = accountNo_ET.getText().toString();
        ifscStr = ifscET.getText().toString();
        accountTypeStr = accountTypeSpinner.getSelectedItem().toString();
        product1Str = product1.getText().toString();
        product2Str = product2.getText().toString();
        product3Str = product3.getText().toString();
        product4Str = product4.getText().toString();
        product5Str = product5.getText().toString();
        natureProssessionStr = natureofprossession.getSelectedItem().toString();
        businessActivityStr = businessActivity.getSelectedItem().toString();
        namePanAsStr = nameOfPan.getText().toString();
        panNumberStr = panNumber.getText().toString();
        emailStr = emailIdET.getText().toString();
        mobileStr = mobileET.getText().toString();
        businessNameStr = businessNameET.getText().toString();
        businessTypeStr = businessTypeET.getText().toString();
        constitutionOfBusinessStr = spinner_constitutionOfBusiness.getSelectedItem().toString();
        compositionStr = spinner_Composition.getSelectedItem().toString();
        dateofBusiness = dateofComencment.getText().toString();

        if (lead_cuscont.length() != 10) {
            ccontact.setError("Enter 10 digit Number");
        } else if (lead_cusname.equalsIgnoreCase("")) {
            cname.setError("Enter Name");
        } else if (lead_cuscom.equalsIgnoreCase("")) {
            ccompany.setError("Enter Company Name");
        } else if (lead_cusemail.equalsIgnoreCase("")) {
            cemail.setError("Enter Email");
        } else if (get_lead_state.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
        } else if (get_lead_city.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
        } else if (lead_cusadd.equalsIgnoreCase("")) {
            caddress.setError("Enter Address");
        } else {

            submitGSTRegistration();
        }
    }

    /**
     * Fills RequestGST_Model from the snapshot fields, ids, uploaded paths and the partner and
     * signatory lists, then posts it through Retrofit under a non-cancelable progress dialog. The
     * user id is read from default SharedPreferences under "username" and is null if that key was
     * never written.
     */
    private void submitGSTRegistration() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Lead submitting..");
        progressDialog.setMessage("Please wait while submitting lead");
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String mstring = mPrefs.getString("username", null);
        RequestGST_Model requestGST_model = new RequestGST_Model();
        requestGST_model.setUserid(mstring);
        // Fixed service and operator values sent with every registration request.
        requestGST_model.setServiceId("11");
        requestGST_model.setOpId("4");
        // The lead customer's state and city ids fill both the State/District pair and the
        // LeadCustomerState/LeadCustomerCity pair; the business address uses its own ids.
        requestGST_model.setState(lead_State_ID);
        requestGST_model.setDistrict(lead_City_Id);
        requestGST_model.setNameonPan(namePanAsStr);
        requestGST_model.setEmailId(emailStr);
        requestGST_model.setMobileNumber(mobileStr);
        requestGST_model.setBusinessName(businessNameStr);
        requestGST_model.setBusinessType(businessTypeStr);
        requestGST_model.setConstitutionofBusiness(constitutionOfBusinessStr);
        // The commencement date is sent as typed.
        requestGST_model.setDOCofBusiness(dateofBusiness);
        requestGST_model.setBflat(busiFlatStr);
        requestGST_model.setBBuilding(buildingStr);
        requestGST_model.setBRoad(roadStr);
        requestGST_model.setBArea(areaStr);
        requestGST_model.setBCity(business_City_Id);
        requestGST_model.setBState(business_State_ID);
        requestGST_model.setBankAccountno(accStr);
        requestGST_model.setIFSC(ifscStr);
        requestGST_model.setAccountType(accountTypeStr);
        requestGST_model.setNatureofPossession(natureProssessionStr);
        requestGST_model.setNatureofBusiness(businessActivityStr);
        requestGST_model.setProduct1(product1Str);
        requestGST_model.setProduct2(product2Str);
        requestGST_model.setProduct3(product3Str);
        requestGST_model.setProduct4(product4Str);
        requestGST_model.setProduct5(product5Str);
        requestGST_model.setLeadCustomerName(lead_cusname);
        requestGST_model.setLeadCompanyName(lead_cuscom);
        requestGST_model.setLeadContactNumber(lead_cuscont);
        requestGST_model.setLeadCustomerEmail(lead_cusemail);
        requestGST_model.setLeadCustomerState(lead_State_ID);
        requestGST_model.setLeadCustomerCity(lead_City_Id);
        requestGST_model.setLeadCustomerAddress(lead_cusadd);
        // The comma-joined paths built by the upload callbacks; empty if no supporting document
        // was uploaded.
        requestGST_model.setDocs(uploadedPath);
        requestGST_model.setDirectors(gstDirectorArrayList);
        requestGST_model.setSignatory(gstSignatoryArrayList);

        RetrofitClient.getInstance().getApi().getGSTRegistration(requestGST_model).enqueue(new Callback<ResponseForAll>() {
            @Override
            public void onResponse(Call<ResponseForAll> call, Response<ResponseForAll> response) {
                // A reply without a body counts as a failed submission and closes the progress
                // dialog before returning.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    Toast.makeText(GSTregistration.this, "Unable to submit, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                String status = response.body().getStatuscode();
                // On TXN a confirmation dialog opens whose button opens Activeleads with the
                // "caservice" and viewpager_position extras, then finishes this screen, so Back
                // does not return to the filled form.
                if (status.equalsIgnoreCase("TXN")) {
                    progressDialog.dismiss();
                    final AlertDialog alertDialog = new AlertDialog.Builder(GSTregistration.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.leadsubmit, null);
                    Button btn1 = (Button) convertView.findViewById(R.id.btn1);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {

                            Intent intent = new Intent(GSTregistration.this, Activeleads.class);
                            intent.putExtra("value", "caservice");
                            intent.putExtra("viewpager_position", "9");
                            startActivity(intent);
                            finish();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(convertView);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    // Any other status shows the reply's Data text as the alert message, and the
                    // form stays as it was for another try.
                    String message = response.body().getData();
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(GSTregistration.this);
                    builder.setMessage(message);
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
            }

            @Override
            public void onFailure(Call<ResponseForAll> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("TT", String.valueOf(t));
                Toast.makeText(GSTregistration.this, "Internet connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes a View and hands control to onBackPressed, so it behaves like the system Back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
