/*
 * Screen that collects an MSME registration form and a lead customer's details, then sends them as
 * one JSON request. State and city lists come from remote calls made with Volley, and attached
 * files are uploaded one by one through a Retrofit client. There are three location groups. The
 * business and office groups are AutoCompleteTextViews with ArrayAdapters; the lead group uses
 * search dialogs. Picking any state fetches the state list again to find that name's id, and then
 * loads its cities. Picking a city fetches the city list again to find the city's id. Those ids,
 * and the comma-joined paths of uploaded files, are kept in fields that submit reads when it
 * builds the request.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

/**
 * All form state lives in instance fields. Volley and Retrofit deliver responses on the main
 * thread and write those fields, so submit sends whatever the most recent completed responses left
 * behind.
 */
public class MSMEregistration extends AppCompatActivity {
    /**
     * state and city here are the lead customer's location fields. Only the lead search dialogs
     * set them, through setText, and submit checks only that their text is non-empty.
     */
    EditText state, city, cname, ccompany, ccontact, cemail, caddress;
    /**
     * State/City are the business location and ostate/ocity the office location. The lookups match
     * their text against the server's names by exact, case-sensitive equality, so an edited or
     * partly typed name resolves no id.
     */
    AutoCompleteTextView State, City, ostate, ocity;
    TextView headername;
    View include;
    /**
     * statee/stateidd back both the business and office state pickers. cityname holds the business
     * state's cities and ocityname the office state's, so each city picker offers only its own
     * state's cities.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    ArrayList<String> ocityname = new ArrayList<>();
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * Business state id, sent as BStateId. It starts as "0", so a form submitted without a
     * resolved business state sends "0".
     */
    String slectedid = "0";
    /**
     * Lead state id, written only by getslectedstateid_Lead. It has no starting value, so it is
     * null until a lead state name is matched.
     */
    String slectedid_Lead;
    /**
     * Office state id, sent as OStateId. It starts as "0" and is written by getslectedstateid2.
     */
    String slectedid1 = "0";
    /**
     * Business city id, sent as BCityId. Each new business state pick resets it to "0" before the
     * new cities load.
     */
    String selectcityid = "0";
    /**
     * Lead city id, sent as LeadCustomerCity. It is null at first and is set back to null whenever
     * a new lead state is chosen.
     */
    String selectcityid_Lead;
    /**
     * Office city id, sent as OCityId. Each new office state pick resets it to "0".
     */
    String selectcityid1 = "0";
    /**
     * The business, office and lead state lookups all write this name, and each response compares
     * against the value it holds when that response arrives.
     */
    String slectedname;
    /**
     * The business, office and lead city lookups all write this name in the same way, and it is
     * read inside their responses.
     */
    String slectcityname;
    /**
     * These fields are sent as typed, without checks. Bank's text goes out as AccountNo, and
     * omobile/omail go out as Mobileno/EmailId.
     */
    EditText Aadhar,Entrepreneur,Enterprise,PAN,Flat,Building,Street,Area,omail,omobile,Bank,IFSC,detailofgoods,detailofservices,investment,
     oflat,obuilding,ostreet,oarea;
    /**
     * For each spinner, submit sends the selected item's text. The one exception is phisical,
     * which is mapped to "True" or "False" first.
     */
    Spinner social_category,gender,phisical,typeoforganizaton,unit;
    /**
     * Set in submit from phisical and sent as Handicapped.
     */
    String phy;
    /**
     * Read in onCreate from the default preferences key "username", and null if that key is
     * absent. submit sends it as Userid and also passes it to MyUtils.token.
     */
    String userId;
    /**
     * Computed again on every submit from userId and the stored token, then sent as Token.
     */
    String finalToken;
    /**
     * Lead lists. getcity_Lead fills citynames and cityidlists, and getstate_Lead fills statees
     * and stateidds. Entries are appended in pairs, so index i of a name list matches index i of
     * its id list.
     */
    ArrayList<String> cityidlists=new ArrayList<>();
    ArrayList<String> statees = new ArrayList<>();
    ArrayList<String> stateidds = new ArrayList<>();
    ArrayList<String> citynames = new ArrayList<>();
    /**
     * The three request codes (camera 1888, file 100, gallery 1) decide which branch of
     * onActivityResult handles a picker result, so they must stay distinct.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int FILE_PICK = 100;
    Button upload_doc;
    TextView textupload;
    RecyclerView added_document_Recyclerview;
    /**
     * Comma-joined server paths of uploads that succeeded, sent as Docs. The empty string means
     * nothing has been uploaded yet, and uploadImageAndFile checks for that emptiness to decide
     * whether a comma is needed.
     */
    String uploadedPath = "";
    /**
     * Each picker call and each picker result replaces these with a new list, so paths never carry
     * over from one pick to the next.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Rows of the document list, one per picked file. Rows only ever accumulate here; each pick
     * adds its rows and builds a new adapter over the whole list.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
String lead_cusname,lead_cuscom,lead_cuscont,lead_cusemail,lead_cusadd;
    /**
     * spinnerDialog is the lead state search and spinnerDialog2 the lead city search. Both are
     * rebuilt inside the response loops of getstate_Lead and getcity_Lead.
     */
    SpinnerDialog spinnerDialog;
    SpinnerDialog spinnerDialog2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up once here into fields that the handlers and network callbacks
        // use, so all later code depends on onCreate having run.
        setContentView(R.layout.activity_msmeregistration);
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
        // The title goes on a TextView inside the included header view, not on the activity
        // itself.
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("MSME Registration");

        Aadhar= findViewById(R.id.Aadhar);
        Entrepreneur= findViewById(R.id.Entrepreneur);
        Enterprise= findViewById(R.id.Enterprise);
        PAN= findViewById(R.id.PAN);
        Flat= findViewById(R.id.Flat);
        Building= findViewById(R.id.Building);
        Street= findViewById(R.id.Street);
        Area= findViewById(R.id.Area);
        oflat= findViewById(R.id.oflat);
        obuilding= findViewById(R.id.obuilding);
        ostreet= findViewById(R.id.ostreet);
        oarea= findViewById(R.id.oarea);
        omobile= findViewById(R.id.omobile);
        omail= findViewById(R.id.omail);
        Bank= findViewById(R.id.Bank);
        IFSC= findViewById(R.id.IFSC);
        detailofgoods= findViewById(R.id.detailofgoods);
        detailofservices= findViewById(R.id.detailofservices);
        investment= findViewById(R.id.investment);

        social_category= findViewById(R.id.social_category);
        gender= findViewById(R.id.gender);
        phisical= findViewById(R.id.phisical);
        typeoforganizaton= findViewById(R.id.typeoforganizaton);
        unit= findViewById(R.id.unit);

        State = findViewById(R.id.State);
        City = findViewById(R.id.City);
        ostate = findViewById(R.id.ostate);
        ocity = findViewById(R.id.ocity);

        // The try covers the preference read, both state fetches and the four pick listeners. An
        // exception here skips the setup that follows it, but the lead state and city click
        // listeners below the catch are still attached.
        try {


            SharedPreferences
                    sheredPreferences1 = PreferenceManager
                    .getDefaultSharedPreferences(this);
            userId
                    = sheredPreferences1
                    .getString("username",
                            null);
            // Both state requests start here and run in parallel. getstate fills statee for the
            // business and office fields, and getstate_Lead fills statees and builds the lead
            // state dialog.
            getstate();
            getstate_Lead();
            // State and ostate share one adapter over statee. It is created while getstate's
            // response is still pending, and rows are later appended to that same list.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, statee);
            State.setAdapter(adapter);
            ostate.setAdapter(adapter);

            // Picking a business state looks up its id, which then triggers getcity to fill
            // cityname. The city adapter is attached here, before those cities arrive. A city
            // picked for an earlier state is cleared, so it is not sent with the new state.
            State.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityname.clear();
                    City.setText("");
                    selectcityid = "0";
                    getslectedstateid();
                    ArrayAdapter adapter = new ArrayAdapter(MSMEregistration.this, android.R.layout.simple_list_item_1, cityname);
                    City.setAdapter(adapter);
                }
            });
            // The city id lookup reads City's text first. Clearing cityname afterwards empties the
            // list, so picking the business state again fetches its cities again.
            City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getslectedcityid();


                    cityname.clear();

                }
            });
            // Same flow as the business state, but results go to slectedid1, ocityname and the
            // office city field.
            ostate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ocityname.clear();
                    ocity.setText("");
                    selectcityid1 = "0";
                    getslectedstateid2();
                    ArrayAdapter adapter = new ArrayAdapter(MSMEregistration.this, android.R.layout.simple_list_item_1, ocityname);
                    ocity.setAdapter(adapter);
                }
            });
            // Sets selectcityid1, then clears the office city list the same way the business city
            // does.
            ocity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getslectedcityid2();
                    ocityname.clear();

                }
            });
            // Each tap builds a new chooser from chooseupload2. Each option starts its own picker
            // and then dismisses the chooser, and the picked files come back through
            // onActivityResult.
            upload_doc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MSMEregistration.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    // Only the inflated layout is visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View convertView = inflater.inflate(R.layout.chooseupload2, null);
                    LinearLayout cameraLAYOUT1 = (LinearLayout) convertView.findViewById(R.id.cameraLAYOUT1);
                    LinearLayout GALLARY1 = (LinearLayout) convertView.findViewById(R.id.GALLARY1);
                    LinearLayout fileManager = (LinearLayout) convertView.findViewById(R.id.fileManager);
                    cameraLAYOUT1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Takephoto();
                            alertDialog.dismiss();
                        }
                    });
                    // Gallery opens the same picker configuration as the camera option, but the
                    // result arrives under PICK_IMAGE_REQUEST.
                    GALLARY1.setOnClickListener(new View.OnClickListener() {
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


        } catch (Exception e) {
            e.printStackTrace();
        }
        // spinnerDialog exists only after getstate_Lead has answered with at least one row; a tap
        // before that opens nothing.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
            }
        });
        // getcity_Lead's response creates spinnerDialog2, so this tap depends on a lead state
        // having been picked and its cities having loaded first.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog2.showSpinerDialog();

            }
        });
    }
    /**
     * Turns the lead state name in state into an id. It fetches the whole state list again, takes
     * the Id of the row whose Statename equals the text, stores it in slectedid_Lead and starts
     * getcity_Lead. For example, rows {A, 4} and {B, 7} with text B set "7". With no exact match,
     * nothing is set and no city list loads.
     */
    private void getslectedstateid_Lead() {
        slectedname = state.getText().toString();
        RequestQueue requestQueue = Volley.newRequestQueue(MSMEregistration.this);
        Map<String, String> params = new HashMap<String, String>();
        // Every state request in this class sends the same fixed Mobile value, plus a checksum
        // that MyUtils.encryption builds from "GetState", that value and "NA".
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is parsed again from its string form. A missing Statuscode or
                    // Data key throws a JSONException, which the catch below logs, and the id
                    // stays unchanged.
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    // Only Statuscode TXN counts as success. Any other code is dropped silently,
                    // with no message to the user.
                    if (status.equals("TXN")) {

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {

                            JSONObject a1 = Data.getJSONObject(i);
                            String statename = a1.getString("Statename");

                            if (slectedname.equals(statename)) {
                                String stateid = a1.getString("Id");
                                slectedid_Lead = stateid;
                                getcity_Lead();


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
        requestQueue.add(request_json);

    }

     /**
      * Resolves the lead city name to its id. It fetches the cities of slectedid_Lead and stores
      * the Id of the row whose Cityname matches exactly. For example, cities {A, 10} and {B, 11}
      * with B picked give selectcityid_Lead "11".
      */
     private void getslectedcityid_Lead() {
        slectcityname = city.getText().toString();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid_Lead);
        // City requests build their checksum from "GetCity" and the state id, where state requests
        // use the fixed mobile value.
        params.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if (status.equals("TXN")) {

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");

                            // The loop keeps running after a match, so if two rows share a name
                            // the last one's Id is kept.
                            if (slectcityname.equals(cityname)) {
                                selectcityid_Lead = cityid;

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
        requestQueue.add(request_json);


    }

    /**
     * Appends the lead state's cities to citynames and cityidlists, makes the city field visible
     * and builds spinnerDialog2 over citynames. A progress dialog covers the request and closes
     * after parsing, whether or not parsing threw.
     */
    public void getcity_Lead() {
        final ProgressDialog progess2 = new ProgressDialog(this);
        progess2.setMessage("Loading...");
        progess2.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid_Lead);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    // The city field becomes visible and the dialog gets built only when the
                    // response is TXN and Data has at least one row.
                    if (status.equals("TXN")) {
                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");

                                citynames.add(cityname);
                                cityidlists.add(cityid);
                                city.setVisibility(View.VISIBLE);
                            // A new dialog is built for each row and handed the same growing
                            // citynames list, and the last one built is kept. A pick sets the
                            // field, records the name and starts getslectedcityid_Lead to find the
                            // id.
                            spinnerDialog2 = new SpinnerDialog(MSMEregistration.this, citynames, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true); // tell the spinnerDialog that whether cancellable or not
                            spinnerDialog2.setShowKeyboard(false);// tell the spinnerDialog to show the keyboard or not
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    city.setText(item);
                                    slectcityname = item;
                                    getslectedcityid_Lead();
                                }
                            });
                            }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progess2.dismiss();
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);


    }

    /**
     * Fetches all states for the lead dialog and appends names and ids in pairs. Only onCreate
     * calls it, which is why statees is not cleared first.
     */
    public void getstate_Lead() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if (status.equals("TXN")) {
                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject a1 = Data.getJSONObject(i);
                            String statenames = a1.getString("Statename");
                            String stateid = a1.getString("Id");

                                statees.add(statenames);
                                stateidds.add(stateid);
                                // spinnerDialog is rebuilt for each row over the growing statees
                                // list. The dialog left after the loop is the one the lead state
                                // field opens.
                                spinnerDialog = new SpinnerDialog(MSMEregistration.this, statees, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                spinnerDialog.setCancellable(true); // tell the spinnerDialog that whether cancellable or not
                                spinnerDialog.setShowKeyboard(false);// tell the spinnerDialog to show the keyboard or not
                                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                    @Override
                                    public void onClick(String item, int position) {
                                        // Clearing before the id lookup keeps the previous state's
                                        // cities out of the next city list, and its picked city
                                        // out of the submit.
                                        citynames.clear();
                                        city.setText("");
                                        selectcityid_Lead = null;
                                        state.setText(item);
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
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);
    }
    /**
     * Reads every form field but checks only the lead fields, then posts the whole registration as
     * one JSON request. The checks run in order and stop at the first failure: contact length,
     * name, company, email, state, city, address. Everything runs inside a try, so an exception
     * while reading the fields is logged and nothing is sent.
     */
    public void submit(View view) {
        try {
            String Numberof_aadhar = Aadhar.getText().toString();
            String Enterpreneur_name = Entrepreneur.getText().toString();
            String FirmName = Enterprise.getText().toString();
            String Numberof_Pan = PAN.getText().toString();
            String Flatnumber = Flat.getText().toString();
            String building = Building.getText().toString();
            String street = Street.getText().toString();
            String area = Area.getText().toString();
            String OFlatnumber = oflat.getText().toString();
            String Obuilding = obuilding.getText().toString();
            String Ostreet = ostreet.getText().toString();
            String Oarea = oarea.getText().toString();
            String Omobile = omobile.getText().toString();
            String Omail = omail.getText().toString();
            String bankifsc = Bank.getText().toString();
            String Ifsc = IFSC.getText().toString();
            String detail_goods = detailofgoods.getText().toString();
            String detail_services = detailofservices.getText().toString();
            String bus_investment = investment.getText().toString();
            // getSelectedItem() returns null for a spinner with no items, and toString then
            // throws. The outer catch logs it and submit stops without sending.
            String socialcategory = social_category.getSelectedItem().toString();
            String gender1 =gender.getSelectedItem().toString();
            String phicalstaus = phisical.getSelectedItem().toString();
            String typeoforganiza= typeoforganizaton.getSelectedItem().toString();
            String unittype= unit.getSelectedItem().toString();


         lead_cusname = cname.getText().toString();
         lead_cuscom = ccompany.getText().toString();
         lead_cuscont = ccontact.getText().toString();
         lead_cusemail = cemail.getText().toString();
         lead_cusadd = caddress.getText().toString();
        final   String lead_customerstate = state.getText().toString();
        final   String lead_cutomercity = city.getText().toString();

        // Only the length is checked, and it must be exactly 10 characters. A 9- or 11-character
        // entry gets the field error, and no later check runs.
        if(lead_cuscont.length()!= 10){
            ccontact.setError("Enter 10 digit Number");
        }else if(lead_cusname.equalsIgnoreCase("")){
            cname.setError("Enter Name");
        }else if(lead_cuscom.equalsIgnoreCase("")){
            ccompany.setError("Enter Company Name");
        }else if(lead_cusemail.equalsIgnoreCase("")){
            cemail.setError("Enter Email");
        }else if(lead_customerstate.equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
        }else if(lead_cutomercity.equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
        }else if(lead_cusadd.equalsIgnoreCase("")){
            caddress.setError("Enter Address");
        }else {


            // "Yes" or "yes" gives "True"; "No" or any other choice gives "False".
            if(phicalstaus.equalsIgnoreCase("Yes")){
                phy="True";
            }else {
                phy="False";
            }
        // The token stored in SharedPrefHelper and userId go through MyUtils.token, and the result
        // is sent as Token.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(MSMEregistration.this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        // The dialog is not cancellable, so it stays until the success, server-error, parse-error
        // or network-error path dismisses it. Each of those paths does.
        ProgressDialog progess2 = new ProgressDialog(MSMEregistration.this);
        progess2.setMessage("Loading...");
        progess2.show();
        progess2.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(MSMEregistration.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        // ServiceId and OpId are fixed values sent with every submit from this form.
        params.put("ServiceId", "11");
        params.put("OpId", "5");
        params.put("EnterpreneurName", Enterpreneur_name);
        params.put("Mobileno", Omobile);
        params.put("EmailId", Omail);
        params.put("SocialCategary", socialcategory);
        params.put("Gender", gender1);
        params.put("Handicapped", phy);
        params.put("FirmName", FirmName);
        params.put("FirmType", typeoforganiza);
        params.put("PanNo", Numberof_Pan);
        params.put("Aadhar", Numberof_aadhar);
        params.put("BFlateNo", Flatnumber);
        params.put("BBuildingNo", building);
        params.put("BStreet", street);
        params.put("BArea", area);
        // Locations are sent as ids, not names. The business and office ids come from the
        // State/City and ostate/ocity lookups and stay "0" when none was resolved.
        params.put("BCityId", selectcityid);
        params.put("BStateId", slectedid);
        params.put("OFlateNo",OFlatnumber);
        params.put("OBuildingNo", Obuilding);
        params.put("OStreet",Ostreet);
        params.put("OArea", Oarea);
        params.put("OCityId", selectcityid1);
        params.put("OStateId", slectedid1);
        params.put("AccountNo", bankifsc);
        params.put("IFSC", Ifsc);
        params.put("UnitActivity", unittype);
        params.put("ActivityDetails", detail_goods);
        params.put("ServiceDetails", detail_services);
        params.put("BussinessInvestment", bus_investment);
        // Docs holds only the files whose upload had already succeeded when submit ran. Uploads
        // still in progress are not included.
        params.put("Docs", uploadedPath);
        params.put("LeadCustomerName", lead_cusname);
        params.put("LeadCompanyName", lead_cuscom);
        params.put("LeadContactNumber", lead_cuscont);
        params.put("LeadCustomerEmail", lead_cusemail);
        // The lead state and city are also sent as ids from the lookups. The checks above look
        // only at the visible text, not at these ids.
        params.put("LeadCustomerState", slectedid_Lead);
        params.put("LeadCustomerCity", selectcityid_Lead);
        params.put("LeadCustomerAddress", lead_cusadd);

        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/MemeRegistration", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    // On TXN a non-cancellable leadsubmit dialog appears, and its button is the
                    // only way to move on from it.
                    if (status.equals("TXN")) {
                        progess2.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(MSMEregistration.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        View convertView = inflater.inflate(R.layout.leadsubmit, null);
                        Button btn1;
                        btn1 = (Button) convertView.findViewById(R.id.btn1);
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens Activeleads with the extras value "caservice" and
                                // viewpager_position "3", then finishes this screen so back does
                                // not return to the filled form.
                                Intent intent = new Intent(MSMEregistration.this, Activeleads.class);
                                intent.putExtra("value", "caservice");
                                intent.putExtra("viewpager_position", "3");
                                startActivity(intent);
                                finish();
                                alertDialog.dismiss();

                            }
                        });
                        alertDialog.setView(convertView);
                        alertDialog.show();
                        alertDialog.setCancelable(false);


                        progess2.dismiss();

                    } else {
                        // Any other status shows the server's Message text in an alert. The form
                        // stays filled, so the user can correct it and submit again.
                        progess2.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(MSMEregistration.this);
                        builder.setMessage(obj.getString("Message"));
                        builder.setTitle("Alert...!!!");
                        builder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                        builder.setCancelable(false);
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing Statuscode, only closes the progress
                    // dialog and shows no message.
                    progess2.dismiss();
                    e.printStackTrace();

                }

            }
        },
                new com.android.volley.Response.ErrorListener() {
                    // Network errors close the progress dialog without telling the user anything.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progess2.dismiss();

                    }
                }) {

        };
        requestQueue.add(request_json);
    }
        } catch (Exception e) { e.printStackTrace();
        }
    }

    /**
     * Opens the media picker with camera support under CAMERA_REQUEST. photoPaths is replaced with
     * an empty list first, so no earlier picks appear preselected.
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
     * Uses the same picker settings as Takephoto but under PICK_IMAGE_REQUEST, so the result goes
     * to the gallery branch.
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
     * Opens the document picker with .pdf as its custom type, select-all enabled and files sorted
     * by name. docPaths starts empty, and results come back under FILE_PICK.
     */
    public void openfileManager() {
        String[] customDocs = new String[] {".pdf"};
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", customDocs, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, FILE_PICK);
    }
    /**
     * Handles all three pickers the same way. Each chosen file is uploaded, then added to the
     * document list as a row with the file's name and a number. Only RESULT_OK is
     * handled, so cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        try {
            // Gallery paths come from the SELECTED_PHOTOS extra. If the extra is missing, addAll
            // throws a NullPointerException, which the outer catch logs.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // One path and several paths end the same way: each file is uploaded and gets a
                // row, and the adapter and layout manager are rebuilt once over myArrayList.
                if (photoPaths.size() == 1) {
                    String imagePath = photoPaths.get(0);
                    File file = new File(imagePath);
                    // The upload starts before the row is built. Its callback runs later on the
                    // main thread, so the row is already in the list when uploadFailed looks for
                    // it.
                    uploadImageAndFile(file);

                    String name = file.getName();
                    Random rand = new Random();
                    int min=250;
                    int max = 500;
                    // nextInt(500) gives 0 to 499, so n ranges from 250 to 749; for example, a
                    // draw of 137 gives 387. The number is random and is not measured from the
                    // file.
                    int n = rand.nextInt(max) + min;
                    String  img_sizes = String.valueOf(n);
                    AddCustomer user = new AddCustomer();
                    user.setName(name);
                    user.setNumber(img_sizes);
                    // The row is added before the upload answers; a failed upload takes it off
                    // again.
                    myArrayList.add(user);
                    // A new adapter over the whole myArrayList replaces the old one, so rows from
                    // earlier picks stay listed.
                    MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(customerDetailAdapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String imagePath = photoPaths.get(i);
                        File file = new File(imagePath);
                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int min = 250;
                        int max = 500;
                        int n = rand.nextInt(max) + min;
                        String img_sizes = String.valueOf(n);
                        AddCustomer user = new AddCustomer();
                        user.setName(name);
                        user.setNumber(img_sizes);
                        myArrayList.add(user);
                    }
                    MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(customerDetailAdapter);
                }

            } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (photoPaths.size() == 1) {
                    String imagePath = photoPaths.get(0);
                    File file = new File(imagePath);
                    uploadImageAndFile(file);
                    String name = file.getName();
                    Random rand = new Random();
                    int min = 250;
                    int max = 500;
                    int n = rand.nextInt(max) + min;
                    String img_sizes = String.valueOf(n);
                    AddCustomer user = new AddCustomer();
                    user.setName(name);
                    user.setNumber(img_sizes);
                    myArrayList.add(user);
                    MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(customerDetailAdapter);
                } else {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String imagePath = photoPaths.get(i);
                        File file = new File(imagePath);
                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int min = 250;
                        int max = 500;
                        int n = rand.nextInt(max) + min;
                        String img_sizes = String.valueOf(n);
                        AddCustomer user = new AddCustomer();
                        user.setName(name);
                        user.setNumber(img_sizes);
                        myArrayList.add(user);
                    }
                    MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(mLayoutManager);
                    added_document_Recyclerview.setAdapter(customerDetailAdapter);
                }
            }
            // This is a separate if rather than an else-if, but the request codes differ, so only
            // one branch handles any result. Documents are read from SELECTED_DOCS.
            if (requestCode == FILE_PICK && resultCode == RESULT_OK) {
                try {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths.size() == 1) {
                        String imagePath = docPaths.get(0);
                        File file = new File(imagePath);
                        uploadImageAndFile(file);
                        String name = file.getName();
                        Random rand = new Random();
                        int min = 250;
                        int max = 500;
                        int n = rand.nextInt(max) + min;
                        String img_sizes = String.valueOf(n);
                        AddCustomer user = new AddCustomer();
                        user.setName(name);
                        user.setNumber(img_sizes);
                        myArrayList.add(user);
                        MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(customerDetailAdapter);
                    } else {
                        for (int i = 0; i < docPaths.size(); i++) {
                            String imagePath = docPaths.get(i);
                            File file = new File(imagePath);
                            uploadImageAndFile(file);
                            String name = file.getName();
                            Random rand = new Random();
                            int min = 250;
                            int max = 500;
                            int n = rand.nextInt(max) + min;
                            String img_sizes = String.valueOf(n);
                            AddCustomer user = new AddCustomer();
                            user.setName(name);
                            user.setNumber(img_sizes);
                            myArrayList.add(user);
                        }
                        MultipleImageUploadAdapter customerDetailAdapter = new MultipleImageUploadAdapter(myArrayList,this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        added_document_Recyclerview.setLayoutManager(mLayoutManager);
                        added_document_Recyclerview.setAdapter(customerDetailAdapter);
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
     * Uploads one file as the multipart part myFile through the Retrofit API, behind its own
     * non-cancellable progress dialog. On TXN the returned Data path is appended to uploadedPath
     * and the document list is shown. Otherwise the adapter's uploadFailed receives the file name.
     */
    private void uploadImageAndFile(File fileRef) {
        try {

            final ProgressDialog progress = new ProgressDialog(this);
            progress.setCancelable(false);
            progress.setTitle("Being Process");
            progress.setMessage("Please wait, while processing....");
            progress.show();
            // The sent filename is a 14-digit yyyyMMddHHmmss stamp followed by the file's own
            // name, for example the stamp then photo.jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            RequestBody requestBody;
            if (fileRef.toString().contains(".pdf")) {
                requestBody = RequestBody.create(MediaType.parse("application/pdf"), fileRef);
            } else {
                requestBody = RequestBody.create(MediaType.parse("image/*"), fileRef);
            }
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("myFile", timeStamp + fileRef.getName(), requestBody);
            Call<UploadFile> call = RetrofitClient.getInstance().getApi().uploadfile(fileToUpload);
            call.enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, retrofit2.Response<UploadFile> response) {
                    progress.dismiss();
                    // A null body counts as a failure, the same as a non-TXN status.
                    if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        // Worked example: a first success with Data x sets uploadedPath to x, and
                        // a later success with y makes it x,y. Paths are joined in the order
                        // responses arrive, not the order the files were picked.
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
                        ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(fileRef.getName());
                    }
                }

                // Failure leaves uploadedPath unchanged and takes the file's row off the list.
                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    Log.e("ERROR", String.valueOf(t));
                    Log.e("ERROR", String.valueOf(t));
                    progress.dismiss();
                    ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(fileRef.getName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills statee and stateidd in pairs from one state fetch, and only onCreate calls it. The
     * adapter shared by State and ostate reads from statee.
     */
    public void getstate( ) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){
                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){
                            JSONObject a1 = Data.getJSONObject(i);
                            String statename = a1.getString("Statename");
                            String stateid = a1.getString("Id");

                            // Names and ids are appended together, so stateidd.get(i) is the id of
                            // statee.get(i).
                            statee.add(statename);
                            stateidd.add(stateid);
                        }

                    }

                } catch (Exception e) { e.printStackTrace();  }
            } },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);
    }
    /**
     * Business counterpart of getslectedstateid_Lead. It matches State's text against a freshly
     * fetched state list, sets slectedid and calls getcity on a match.
     */
    private void getslectedstateid() {
        slectedname = State.getText().toString();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){

                            JSONObject a1 = Data.getJSONObject(i);
                            String statename = a1.getString("Statename");

                            // The comparison is exact and case-sensitive, so only a name picked
                            // from the list, or one typed identically, finds its id.
                            if(slectedname.equals(statename) ){
                                String stateid = a1.getString("Id");
                                slectedid = stateid;
                                getcity();

                            }

                        }

                    }

                } catch (Exception e) { e.printStackTrace();  }
            } },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);

    }
    /**
     * Matches City's text against the cities of slectedid and stores the Id in selectcityid. If no
     * name matches exactly, the id keeps the "0" that the state pick handler set.
     */
    private void getslectedcityid() {
        slectcityname = City.getText().toString();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");

                            // When two rows match, the later one's Id overwrites the earlier.
                            if(slectcityname.equals(cityname) ){
                                selectcityid = cityid;

                            }
                        }

                    }

                } catch (Exception e) { e.printStackTrace();  }
            } },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);


    }
    /**
     * Appends the cities of slectedid to cityname and the shared cityidlist. The progress dialog
     * is dismissed after parsing, whether or not parsing threw.
     */
    public void getcity() {
        final ProgressDialog progess2 = new ProgressDialog(this);
        progess2.setMessage("Loading...");
        progess2.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){
                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");
                                // The class-qualified name is needed because the local String
                                // cityname hides the list field inside this loop.
                                MSMEregistration.this.cityname.add(cityname);
                                cityidlist.add(cityid);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progess2.dismiss();
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);


    }
    /**
     * Office counterpart of getslectedstateid. It matches ostate's text, sets slectedid1 and calls
     * getcity2 on a match.
     */
    private void getslectedstateid2() {
        slectedname = ostate.getText().toString();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){

                            JSONObject a1 = Data.getJSONObject(i);
                            String statename = a1.getString("Statename");

                            if(slectedname.equals(statename) ){
                                String stateid = a1.getString("Id");
                                slectedid1 = stateid;
                                getcity2();
                            }
                        }

                    }

                } catch (Exception e) { e.printStackTrace();  }
            } },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);

    }
    /**
     * Office counterpart of getcity, filling ocityname (and the shared cityidlist) for slectedid1.
     */
    public void getcity2() {
        final ProgressDialog progess2 = new ProgressDialog(this);
        progess2.setMessage("Loading...");
        progess2.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid1);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid1, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){
                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");
                                // The office city field's own list; the office city pick
                                // handler clears it after each selection.
                                ocityname.add(cityname);
                                cityidlist.add(cityid);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progess2.dismiss();
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);


    }

    /**
     * Office counterpart of getslectedcityid. It matches ocity's text against the cities of
     * slectedid1 and stores the Id in selectcityid1.
     */
    private void getslectedcityid2() {
        slectcityname = ocity.getText().toString();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Stateid", slectedid1);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid1, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("Statuscode");
                    if(status.equals("TXN")){

                        JSONArray Data = obj.getJSONArray("Data");
                        for (int i = 0; i<Data.length(); i++){
                            JSONObject a1 = Data.getJSONObject(i);
                            String cityname = a1.getString("Cityname");
                            String cityid = a1.getString("Id");

                            if(slectcityname.equals(cityname) ){
                                selectcityid1 = cityid;

                            }
                        }

                    }

                } catch (Exception e) { e.printStackTrace();  }
            } },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        requestQueue.add(request_json);


    }
    /**
     * Each navigation handler here starts its screen and finishes this one, so an unsent form is
     * discarded.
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

    /**
     * Opens the Passbook screen.
     */
    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }
    /**
     * Hands off to onBackPressed, so it behaves like the system back action.
     */
    public void hedback(View view) {onBackPressed();
    }
}
