/*
 * Collects a lead for a partnership firm incorporation: the customer's contact details, state and
 * city, the firm's details, any number of partners and any number of uploaded documents, all sent
 * to the server in one request. onCreate starts loading the state list and wires the buttons.
 * Choosing a state looks up its id and then loads that state's cities, and choosing a city looks
 * up the city's id. Each picked file is uploaded at once, and the returned server paths are
 * gathered in uploadedPath. Submit checks the lead fields, then builds the request from the ids,
 * the partner list and uploadedPath held in fields.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.ResponseForAll;
import com.briterel.redmilapp.activity.business_solution.ca_service.partnerFirmIncorporation.RequestModelPartnershipFirm;
import com.briterel.redmilapp.activity.business_solution.ca_service.partnerFirmIncorporation.partner_Director;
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
 * The activity's fields carry state between asynchronous callbacks. The chosen state and city ids,
 * the uploaded document paths and the partner list are all filled in by listeners and network
 * responses, and are read later by submitPartnerFirmLead.
 */
public class PartnerFirmRegistration extends AppCompatActivity {

    Button submit, addPartner, upload_doc;
    TextView textupload, partnerQuantity;
    RecyclerView added_document_Recyclerview;
    TextView headername;
    View include;
    /**
     * City ids are appended here by getcity_Lead in the same order as the names go into citynames,
     * so an index into one list matches the same city in the other.
     */
    ArrayList<String> cityidlists = new ArrayList<>();


    /**
     * The five navigation handlers that follow each take a View so they can act as click handlers.
     * Each one starts its target screen and then finishes this one, so pressing back from the
     * target does not return to this form.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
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
     * Goes back the same way as the system back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * selectcityid_Lead and slectedid_Lead hold the server ids of the chosen city and state. These
     * ids, not the visible names, are what the lead request sends. Choosing a new state resets the
     * city id to null.
     */
    String selectcityid, selectcityid_Lead;
    String slectedid, slectcityname, slectedname, slectedid_Lead;
    EditText cname, ccompany, ccontact, cemail, caddress, city;

    /**
     * State names and their ids are added by getstate_Lead at matching positions. statees is the
     * list shown by the state picker dialog.
     */
    ArrayList<String> statees = new ArrayList<>();
    ArrayList<String> stateidds = new ArrayList<>();


    EditText state;


    /**
     * Created only when the state list response arrives, so it is null until then.
     */
    SpinnerDialog spinnerDialog;

    /**
     * Created by getcity_Lead once a state has been chosen and its cities have been loaded.
     */
    SpinnerDialog spinnerDialog2;

    /**
     * City names shown by the city picker. The list is cleared each time a different state is
     * picked, so cities from an earlier state do not stay in it.
     */
    ArrayList<String> citynames = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();

    EditText nameoffirmET, addressoffirmET, dateofRegistrationET, lossSharingnET, objectOfFirmET;
    /**
     * The lead_ strings hold the customer fields as read by validateDetails, and
     * submitPartnerFirmLead sends them.
     */
    String lead_cusname, lead_cuscom, lead_cuscont, lead_cusemail, lead_cusadd;
    /**
     * Firm fields are copied here by validateDetails so that submitPartnerFirmLead can read them
     * without going back to the views.
     */
    String nameOfFirmStr, registrationAddressStr, dateofregistrtionStr, profitLossSharing, objectOffirmStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_firm_registration);
        partnerQuantity = findViewById(R.id.partnerQuantity);
        submit = findViewById(R.id.submit);
        addPartner = findViewById(R.id.addPartner);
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


        nameoffirmET = findViewById(R.id.nameoffirmET);
        addressoffirmET = findViewById(R.id.addressoffirmET);
        dateofRegistrationET = findViewById(R.id.dateofRegistrationET);
        lossSharingnET = findViewById(R.id.lossSharingnET);
        objectOfFirmET = findViewById(R.id.objectOfFirmET);

        // The heading text lives inside the included header layout, so it has to be found through
        // that view.
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headingText);
        headername.setText("Partner Firm Incorporation");


        try {

            // The state list loads asynchronously. Until it answers, spinnerDialog stays null and
            // tapping the state field does nothing.
            getstate_Lead();

            // The "uploaded" label and the document list stay hidden until the first upload
            // succeeds. uploadImageAndFile makes them visible.
            textupload.setVisibility(View.GONE);
            added_document_Recyclerview.setVisibility(View.GONE);
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Guards against a tap that comes before getstate_Lead has built the dialog.
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // spinnerDialog2 only exists after a state has been picked and getcity_Lead
                    // has received its cities.
                    spinnerDialog2.showSpinerDialog();
                }
            });

            upload_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a chooser with three sources: camera, gallery and file manager. Each
                    // option starts its picker and closes the chooser. The picker result comes
                    // back later through onActivityResult.
                    final AlertDialog alertDialog = new AlertDialog.Builder(PartnerFirmRegistration.this).create();
                    LayoutInflater layoutInflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    View dialogView = layoutInflater.inflate(R.layout.chooseupload2, null);
                    final LinearLayout cameraLAYOUT = dialogView.findViewById(R.id.cameraLAYOUT1);
                    final LinearLayout GALLARY = dialogView.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = dialogView.findViewById(R.id.fileManager);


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
                    alertDialog.setView(dialogView);
                    alertDialog.show();


                }
            });
            addPartner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a form that adds one partner per submission. The dialog is made
                    // non-cancelable below, so it closes only through the close icon or a valid
                    // add.
                    final AlertDialog alertDialog = new AlertDialog.Builder(PartnerFirmRegistration.this).create();
                    LayoutInflater layoutInflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    View dialogView = layoutInflater.inflate(R.layout.add_partner_firm_detail, null);

                    Button addFirmButton = dialogView.findViewById(R.id.addfirm);
                    final EditText name = dialogView.findViewById(R.id.nameET);
                    final EditText fatherName = dialogView.findViewById(R.id.fatherName);
                    final EditText dateofBirth = dialogView.findViewById(R.id.dateofBirth);
                    final EditText address_Partner = dialogView.findViewById(R.id.address_Partner);
                    ImageView closeImage = dialogView.findViewById(R.id.close);

                    try {
                        dateofBirth.addTextChangedListener(new TextWatcher() {
                            // prevL is the text length just before an edit. Comparing it with the
                            // length after the edit shows whether the user typed or deleted.
                            int prevL = 0;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                prevL = dateofBirth.getText().toString().length();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                int length = s.length();

                                // A hyphen is added only when the text has grown to length 2 or 5.
                                // Typing "1","2" gives "12-", and then "0","5" gives "12-05-".
                                // Deleting back to length 2 adds nothing. The append runs the
                                // watcher again, but the new length 3 matches neither case, so it
                                // does not loop.
                                if ((prevL < length) && (length == 2 || length == 5)) {
                                    s.append("-");
                                }
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    addFirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String nameStr = name.getText().toString();
                            String fatherNameStr = fatherName.getText().toString();
                            String dateOfBirthStr = dateofBirth.getText().toString();
                            String addressOfPartnerStr = address_Partner.getText().toString();

                            // Only the first empty field in this order gets an error. A name,
                            // father name, date of birth and address are all needed before a
                            // partner is stored.
                            if (nameStr.equalsIgnoreCase("")) {
                                name.setError("Required");
                            } else if (fatherNameStr.equalsIgnoreCase("")) {
                                fatherName.setError("Required");
                            } else if (dateOfBirthStr.equalsIgnoreCase("")) {
                                dateofBirth.setError("Required");

                            } else if (addressOfPartnerStr.equalsIgnoreCase("")) {
                                address_Partner.setError("Required");

                            } else {
                                String dob;
                                try {
                                    // DD-MM-YYYY is sent as YYYY-MM-DD
                                    String s = dateofBirth.getText().toString();
                                    // For example, "12-05-1990" splits into {"12","05","1990"} and
                                    // is rebuilt as "1990-05-12". Input with fewer than three
                                    // parts throws on dates[2], which leads to the catch below.
                                    String[] dates = s.split("-");
                                    dob = dates[2] + "-" + dates[1] + "-" + dates[0];
                                } catch (Exception e) {
                                    // Returning here keeps the dialog open with the entered
                                    // values, so the user can correct the date.
                                    Toast.makeText(PartnerFirmRegistration.this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                partner_Director partner_director = new partner_Director();
                                partner_director.setName(nameStr);
                                partner_director.setFatherName(fatherNameStr);
                                partner_director.setDOB(dob);
                                partner_director.setResAddress(addressOfPartnerStr);
                                // Partners build up in the list for the life of the activity. The
                                // list has no remove path.
                                partnerDirectorArrayList.add(partner_director);
                                alertDialog.dismiss();
                            }

                            // Refreshes the "N Partner Details Added" label after each press of
                            // the add button. For example, after three valid adds it reads "3
                            // Partner Details Added".
                            if (partnerDirectorArrayList.size() > 0) {
                                partnerQuantity.setVisibility(View.VISIBLE);
                                String qy = String.valueOf(partnerDirectorArrayList.size());
                                partnerQuantity.setText(qy + " Partner Details Added");
                            }


                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    // With cancel disabled, a touch outside or the back key will not drop the
                    // entered partner data.
                    alertDialog.setCancelable(false);
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    validateDetails();


                }
            });
            try {
                // Uses the same automatic hyphen logic as the partner date of birth, so the
                // registration date is also typed as DD-MM-YYYY.
                dateofRegistrationET.addTextChangedListener(new TextWatcher() {
                    int prevL = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        prevL = dateofRegistrationET.getText().toString().length();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int length = s.length();

                        if ((prevL < length) && (length == 2 || length == 5)) {
                            s.append("-");
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Rows for the uploaded document list, one per picked file. Picks add to it and never replace
     * it, so the list grows across several picks.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();

    /**
     * Partners added through the partner dialog. submitPartnerFirmLead sends them as the request's
     * directors.
     */
    ArrayList<partner_Director> partnerDirectorArrayList = new ArrayList<>();


    /**
     * Reads every form field into fields, then checks the lead fields in a fixed order and marks
     * only the first that fails. The request is sent only when all the checks pass.
     */
    private void validateDetails() {
        lead_cusname = cname.getText().toString();
        lead_cuscom = ccompany.getText().toString();
        lead_cuscont = ccontact.getText().toString();
        lead_cusemail = cemail.getText().toString();
        lead_cusadd = caddress.getText().toString();
        String lead_state = state.getText().toString();
        String lead_city = city.getText().toString();

        nameOfFirmStr = nameoffirmET.getText().toString();
        registrationAddressStr = addressoffirmET.getText().toString();
        dateofregistrtionStr = dateofRegistrationET.getText().toString();
        profitLossSharing = lossSharingnET.getText().toString();
        objectOffirmStr = objectOfFirmET.getText().toString();

        // The contact must be exactly 10 characters long. For example, "98765" fails here before
        // any other field is checked.
        if (lead_cuscont.length() != 10) {
            ccontact.setError("Enter 10 digit Number");
        } else if (lead_cusname.equalsIgnoreCase("")) {
            cname.setError("Enter Name");
        } else if (lead_cuscom.equalsIgnoreCase("")) {
            ccompany.setError("Enter Company Name");
        } else if (lead_cusemail.equalsIgnoreCase("")) {
            cemail.setError("Enter Email");
        } else if (lead_state.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
        } else if (lead_city.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
        } else if (lead_cusadd.equalsIgnoreCase("")) {
            caddress.setError("Enter Address");
        } else {
            submitPartnerFirmLead();
        }
    }

    /**
     * Sends the lead. A blocking progress dialog stays up until Retrofit reports a response or a
     * failure, and it is dismissed on each of those paths.
     */
    private void submitPartnerFirmLead() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Lead submitting..");
        progressDialog.setMessage("Please wait while submitting lead");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The request always carries at least one director. With no partners entered, one entry
        // with every field set to "NA" is added. It goes into a separate list, so the partner
        // list itself stays empty.
        ArrayList<partner_Director> directors = partnerDirectorArrayList;
        if (partnerDirectorArrayList.size() == 0) {
            directors = new ArrayList<>();
            partner_Director partner_director = new partner_Director();
            partner_director.setName("NA");
            partner_director.setFatherName("NA");
            partner_director.setDOB("NA");
            partner_director.setResAddress("NA");
            directors.add(partner_director);
        }
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(this);
        // The user id comes from the "username" key in default SharedPreferences. It is null if
        // nothing is stored under that key.
        String user = editor.getString("username", null);

        final RequestModelPartnershipFirm requestModelPartnershipFirm = new RequestModelPartnershipFirm();
        requestModelPartnershipFirm.setUserid(user);
        // Fixed service and operation ids sent with every lead from this screen.
        requestModelPartnershipFirm.setServiceId("11");
        requestModelPartnershipFirm.setOpId("3");
        requestModelPartnershipFirm.setFirmName(nameOfFirmStr);
        requestModelPartnershipFirm.setRegAddress(registrationAddressStr);
        requestModelPartnershipFirm.setPLSharingRatio(profitLossSharing);
        requestModelPartnershipFirm.setObjectofFirm(objectOffirmStr);
        // Comma-separated server paths that had returned at this point. Uploads still in flight
        // are not included.
        requestModelPartnershipFirm.setDocs(uploadedPath);
        requestModelPartnershipFirm.setLeadCustomerName(lead_cusname);
        requestModelPartnershipFirm.setLeadCompanyName(lead_cuscom);
        requestModelPartnershipFirm.setLeadContactNumber(lead_cuscont);
        requestModelPartnershipFirm.setLeadCustomerEmail(lead_cusemail);
        // State and city are sent as the ids found by the lookup methods, not as the text shown in
        // the fields.
        requestModelPartnershipFirm.setLeadCustomerState(slectedid_Lead);
        requestModelPartnershipFirm.setLeadCustomerCity(selectcityid_Lead);
        requestModelPartnershipFirm.setLeadCustomerAddress(lead_cusadd);
        requestModelPartnershipFirm.setDirectors(directors);
        Log.e("HJHJ", String.valueOf(requestModelPartnershipFirm));
        Log.e("HJHJ", String.valueOf(requestModelPartnershipFirm));
        Call<ResponseForAll> call = RetrofitClient
                .getInstance().getApi().partnerFirm(requestModelPartnershipFirm);

        call.enqueue(new Callback<ResponseForAll>() {
            @Override
            public void onResponse(Call<ResponseForAll> call, Response<ResponseForAll> response) {
                // Only a body whose status code equals "TXN" (case ignored) counts as success. A
                // missing body or any other code goes to the alert branch.
                if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                    progressDialog.dismiss();
                    final AlertDialog alertDialog = new AlertDialog.Builder(PartnerFirmRegistration.this).create();
                    LayoutInflater layoutInflater = getLayoutInflater();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    View dialogView = layoutInflater.inflate(R.layout.leadsubmit, null);

                    Button ok = dialogView.findViewById(R.id.btn1);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras tell Activeleads which section and tab to open. This
                            // screen then finishes, so back does not return to the submitted form.
                            Intent intent = new Intent(PartnerFirmRegistration.this, Activeleads.class);
                            intent.putExtra("value", "caservice");
                            intent.putExtra("viewpager_position", "10");
                            startActivity(intent);
                            finish();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(PartnerFirmRegistration.this);
                    // Shows the server's Data text when a body exists. Otherwise it shows the HTTP
                    // status message.
                    if (response.body() != null) {
                        builder2.setMessage(response.body().getData());
                    } else {
                        builder2.setMessage(response.message());
                    }
                    builder2.setTitle("Alert...!!!");
                    builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder2.show();
                    builder2.setCancelable(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseForAll> call, Throwable t) {
                // A network failure only removes the progress dialog. No message is shown and the
                // form keeps its values.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Each picker uses its own request code: 1888 for camera, 1 (PICK_IMAGE_REQUEST) for gallery
     * and 100 (FILE_PICK) for documents. onActivityResult uses the code to tell which result has
     * come back.
     */
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Configures the picker exactly as chooseImage does. Only the request code differs, so the
     * result is sent to the camera branch of onActivityResult.
     */
    public void Takephoto() {

        // Starting from a new empty list means no earlier selection is pre-checked in the picker.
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
     * Document paths from the last PDF pick, reset each time the file manager is opened.
     */
    private ArrayList<String> docPaths;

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

    private int PICK_IMAGE_REQUEST = 1;

    private static final int FILE_PICK = 100;

    /**
     * Lists only .pdf files, sorted by name, and allows select-all. The paths come back under
     * "SELECTED_DOCS" with request code FILE_PICK.
     */
    public void openfileManager() {
        String[] extensions = new String[]{".pdf"};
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


    private ArrayList<String> photoPaths;
    /**
     * Starts empty. Each successful upload appends its server path, so this field holds every
     * document that the request will reference.
     */
    String uploadedPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + "" + " " + data + " " + requestCode);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                // The file picker returns chosen photo paths under the "SELECTED_PHOTOS" extra.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                // The single-file and multi-file branches do the same work for each file. An empty
                // selection falls through to the loop, which then does nothing but reattach the
                // adapter.
                if (photoPaths.size() == 1) {
                    String path_selected = photoPaths.get(0);
                    File file = new File(path_selected);

                    // The upload is only queued here. The row below is added before the server
                    // answers, whether or not that upload later succeeds.
                    uploadImageAndFile(file);
                    String deatailsName = file.getName();
                    // A random value from 250 to 749, since nextInt(500) gives 0 to 499 before 250
                    // is added. It is stored as the row's number.
                    String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(deatailsName);
                    addCustomer.setNumber(detailsQuantity);
                    myArrayList.add(addCustomer);

                    // A new adapter over the full list redraws every row, including rows from
                    // earlier picks.
                    MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);

                    added_document_Recyclerview.setAdapter(customAdapter);

                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path_selected = photoPaths.get(i);
                        File file = new File(path_selected);

                        uploadImageAndFile(file);
                        String deatailsName = file.getName();
                        String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(deatailsName);
                        addCustomer.setNumber(detailsQuantity);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);

                    added_document_Recyclerview.setAdapter(customAdapter);
                }
            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {

                // The camera result also arrives under "SELECTED_PHOTOS" and is handled the same
                // way as a gallery pick.
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                if (photoPaths.size() == 1) {
                    String path_selected = photoPaths.get(0);
                    File file = new File(path_selected);

                    uploadImageAndFile(file);
                    String deatailsName = file.getName();
                    String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                    AddCustomer addCustomer = new AddCustomer();
                    addCustomer.setName(deatailsName);
                    addCustomer.setNumber(detailsQuantity);
                    myArrayList.add(addCustomer);

                    MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);

                    added_document_Recyclerview.setAdapter(customAdapter);

                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String path_selected = photoPaths.get(i);
                        File file = new File(path_selected);

                        uploadImageAndFile(file);
                        String deatailsName = file.getName();
                        String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(deatailsName);
                        addCustomer.setNumber(detailsQuantity);
                        myArrayList.add(addCustomer);
                    }
                    MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(layoutManager);

                    added_document_Recyclerview.setAdapter(customAdapter);
                }

            }

            // A separate if rather than else-if. This is harmless because the three request codes
            // are distinct.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    // PDF selections arrive under "SELECTED_DOCS", not the photo key.
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        String path_selected = docPaths.get(0);
                        File file = new File(path_selected);

                        uploadImageAndFile(file);
                        String deatailsName = file.getName();
                        String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                        AddCustomer addCustomer = new AddCustomer();
                        addCustomer.setName(deatailsName);
                        addCustomer.setNumber(detailsQuantity);
                        myArrayList.add(addCustomer);

                        MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);

                        added_document_Recyclerview.setAdapter(customAdapter);

                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String path_selected = docPaths.get(i);
                            File file = new File(path_selected);

                            uploadImageAndFile(file);
                            String deatailsName = file.getName();
                            String detailsQuantity = String.valueOf(new Random().nextInt(500) + 250);

                            AddCustomer addCustomer = new AddCustomer();
                            addCustomer.setName(deatailsName);
                            addCustomer.setNumber(detailsQuantity);
                            myArrayList.add(addCustomer);

                        }
                        MultipleImageUploadAdapter customAdapter = new MultipleImageUploadAdapter(myArrayList, PartnerFirmRegistration.this);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(PartnerFirmRegistration.this, RecyclerView.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(layoutManager);

                        added_document_Recyclerview.setAdapter(customAdapter);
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
     * Posts one file as a multipart part named "myFile". On a successful reply it adds the
     * server's path to uploadedPath and shows the document list. Each call shows its own
     * non-cancelable progress dialog, so picking several files stacks one dialog per file.
     */
    private void uploadImageAndFile(File phototoUpload) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Being Process");
            progressDialog.setMessage("Please wait, while processing....");
            progressDialog.show();
            // A 14-digit timestamp in yyyyMMddHHmmss form is put in front of the original name.
            // This makes repeated uploads of the same file name differ on the server, as long as
            // they fall in different seconds.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestBody;
            if (phototoUpload.toString().contains(".pdf")) {
                requestBody = RequestBody.create(MediaType.parse("application/pdf"), phototoUpload);
            } else {
                requestBody = RequestBody.create(MediaType.parse("image/*"), phototoUpload);
            }
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("myFile", fileName + phototoUpload.getName(), requestBody);

            Call<UploadFile> call = RetrofitClient
                    .getInstance().getApi().uploadfile(fileToUpload);

            call.enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, Response<UploadFile> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        // uploaded paths are kept as a comma separated list
                        if (!uploadedPath.equalsIgnoreCase("")) {
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                            // For example, a first path "a.jpg" and then "b.pdf" give
                            // "a.jpg,b.pdf". The order follows the order in which the responses
                            // arrive, not the order in which the files were picked.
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
                    // A failed upload leaves uploadedPath unchanged, so that file's row stays in
                    // the list without a server path.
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
     * Fetches the full state list again and finds the id whose Statename exactly matches the
     * chosen text. On a match it stores the id and starts loading that state's cities. The Mobile
     * value goes both into the body and into the checksum computed by MyUtils.encryption.
     */
    private void getslectedstateid_Lead() {
        slectedname = state.getText().toString();
        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String statename = jsonObject1.getString("Statename");

                            // The match is exact and case-sensitive. It works because the text in
                            // the field was set from this same list by the picker.
                            if (slectedname.equals(statename)) {
                                String stateid = jsonObject1.getString("Id");
                                slectedid_Lead = stateid;
                                getcity_Lead();


                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };


        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the cities of the stored state again and keeps the id of the one whose Cityname
     * equals the picked text. Its result is only needed by the submit request.
     */
    private void getslectedcityid_Lead() {
        slectcityname = city.getText().toString();

        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Stateid", slectedid_Lead);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String cityname = jsonObject1.getString("Cityname");
                            String cityid = jsonObject1.getString("Id");


                            // If no name matches, selectcityid_Lead stays null, since picking a
                            // state reset it.
                            if (slectcityname.equals(cityname)) {
                                selectcityid_Lead = cityid;
                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };


        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the cities for slectedid_Lead into citynames and cityidlists, then builds
     * spinnerDialog2 over citynames. It therefore has to run after getslectedstateid_Lead has set
     * the state id.
     */
    public void getcity_Lead() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Stateid", slectedid_Lead);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String cityname = jsonObject1.getString("Cityname");
                            String cityid = jsonObject1.getString("Id");

                            // Names and ids are added at the same position, which keeps the two
                            // lists aligned.
                            citynames.add(cityname);
                            cityidlists.add(cityid);
                            city.setVisibility(View.VISIBLE);


                            // The dialog is rebuilt on every pass of the loop. Each version shares
                            // the same citynames list, so the last one built shows every city.
                            spinnerDialog2 = new SpinnerDialog(PartnerFirmRegistration.this, citynames, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With Animation
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);

                            // A pick shows the name right away. The id arrives later, once
                            // getslectedcityid_Lead gets its response.
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String text, int position) {
                                    city.setText(text);
                                    slectcityname = text;

                                    getslectedcityid_Lead();

                                }

                            });
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after both success and parse errors, because the try block catches
                // every exception before reaching this line.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the city list stays empty and spinnerDialog2 is not built for
                // this state.
                progressDialog.dismiss();
                Toast.makeText(PartnerFirmRegistration.this, "Unable to load cities, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
        };


        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Loads all states into statees and stateidds, and builds spinnerDialog so the state field can
     * open it. It runs once from onCreate.
     */
    public void getstate_Lead() {

        // This method makes a new queue of its own instead of using getVolleyQueue, so stopping
        // volleyQueue in onDestroy does not affect this request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leadportal.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getString("Statuscode").equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String statetitle = jsonObject1.getString("Statename");
                            String stateid = jsonObject1.getString("Id");

                            statees.add(statetitle);
                            stateidds.add(stateid);

                            // Rebuilt for each state in the loop over the shared statees list.
                            // Once the loop finishes, the dialog lists every state.
                            spinnerDialog = new SpinnerDialog(PartnerFirmRegistration.this, statees, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String text, int position) {

                                    // Clears the previous state's city name, text and id before
                                    // the new state's cities load, so a city cannot be sent with
                                    // the wrong state.
                                    citynames.clear();
                                    city.setText("");
                                    selectcityid_Lead = null;


                                    state.setText(text);
                                    // Starts the chain: state id lookup, then getcity_Lead, which
                                    // fills the city picker.
                                    getslectedstateid_Lead();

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
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };


        requestQueue.add(jsonObjectRequest);


    }

    /**
     * A single shared queue for the lookup requests, created on first use.
     */
    private RequestQueue volleyQueue;

    /**
     * Creates the queue lazily and reuses it, so repeated lookups share one queue that onDestroy
     * can stop.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Stopping the queue before the activity is destroyed keeps queued lookups from running
     * callbacks that touch this screen's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }


}
