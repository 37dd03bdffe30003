/*
 * Runs a registration form that gathers applicant and business details plus a lead customer's
 * contact, then posts everything to a remote API as one JSON request. State and city lists come
 * from the GetState and GetCity endpoints through two separate flows. In the first, the
 * autocomplete State and City fields fill slectedid and selectcityid. In the second, the state and
 * city fields open search dialogs that fill slectedid_Lead and selectcityid_Lead. Each lookup
 * fetches the list again and matches the chosen name exactly to find its id, so ids arrive
 * asynchronously some time after a pick. Picked photos and PDFs are uploaded one request per file;
 * the returned paths build up in uploadedPath, which submit sends as Docs, and every Volley
 * request goes through one lazily created queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Form state lives in fields that click handlers and network callbacks share. Volley and Retrofit
 * on Android deliver callbacks on the main thread, so these fields are only read and written from
 * that one thread.
 */
public class Fassairegistration extends AppCompatActivity {
    /**
     * Business applicant fields, plus the lead customer fields whose names start with c;
     * submitFASSAI checks only the c fields before sending.
     */
    EditText Name,Businessname,Address,Mobile,mail,Flat,Building,Street,Area,Thana,Food,cname,ccompany,ccontact,cemail,caddress;
    /**
     * State and City drive the business location lookup. State1 shares the same state adapter, but
     * a pick there only fills slectedid1.
     */
    AutoCompleteTextView State,City,State1;
    /**
     * Both spinners are wrapped by HintSpinner in onCreate, which writes the picked item's text
     * into businesstype and designatio.
     */
    Spinner Natureofbusi,kindofbusiness;
    /**
     * Lead customer location fields; tapping them opens the search dialogs that getstate_Lead and
     * getcity_Lead build.
     */
    EditText state,city;
    Button submit,upload_doc;
    LinearLayout l2,l1;
    /**
     * Snapshots of the business fields, taken by submitFASSAI and sent by finalsubmit.
     */
    String Nam,Businessnam,Addres,Mobil,mai,Fla,Buildin,Stree,Are,Than,Foo;
    /**
     * Snapshots of the lead fields, plus the lead city id that getslectedcityid_Lead resolves.
     */
    String lead_cusname,lead_cuscom,lead_cuscont,lead_cusemail,lead_cusadd,selectcityid_Lead;
    /**
     * getstate fills statee and stateidd together, so index i of one always pairs with index i of
     * the other.
     */
    ArrayList<String>statee=new ArrayList();
    ArrayList<String>stateidd=new ArrayList();
    /**
     * Cities of the business state. getcity clears and refills both lists together, and the City
     * adapter wraps cityname directly.
     */
    ArrayList<String>cityname=new ArrayList();
    ArrayList<String>cityidlist=new ArrayList();
    /**
     * Choices for the kind of business spinner; the chosen text itself, not its index, is sent as
     * BussinessType.
     */
    String [] butype={"Resturaunt","manufacturer","exportor","canteen","other"};
    /**
     * Choices for the nature of business spinner; the chosen text is sent as Designation.
     */
    String [] desig={"Proprietorship","HUF","Company","Partnership Firm","Private Limited Company","Public Limited Company","LLP"};
    /**
     * The ids start at "0", so finalsubmit still has a value when no state or city was matched;
     * businesstype starts empty and is sent as is if nothing is picked.
     */
    String slectedid="0",selectcityid="0", businesstype="",Natureofbus="";
    /**
     * Request codes tell onActivityResult which picker returned: CAMERA_REQUEST for Takephoto,
     * PICK_IMAGE_REQUEST for chooseImage and FILE_PICK for openfileManager.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * spinnerDialog lists lead states and spinnerDialog2 lists lead cities; each stays null until
     * its list request succeeds.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2;
    /**
     * Lead location lists: getstate_Lead fills statees and getcity_Lead fills citynames, and each
     * search dialog wraps its list.
     */
    ArrayList<String> cityidlists=new ArrayList<>();
    ArrayList<String>statees=new ArrayList<>();
    ArrayList<String>stateidds=new ArrayList<>();
    ArrayList<String>citynames=new ArrayList<>();
    /**
     * slectedname is written by all three state lookups before they send and compared in their
     * responses, so it holds the most recent pick.
     */
    String slectedname,slectedid1,slectedid_Lead;
    String slectcityname;
    /**
     * finalToken is derived in finalsubmit from userId and the stored token; userId is read from
     * default preferences in onCreate.
     */
    String finalToken, userId;
    TextView headername;
    View include;
    /**
     * Stays null until a nature of business is picked; in that case finalsubmit sends NA.
     */
    String designatio;
    /**
     * Comma-separated server paths of successful uploads, for example "p1" after one upload and
     * "p1,p2" after two; sent as Docs.
     */
    String uploadedPath="";
    /**
     * Reset before each picker launch and refilled from the picker's result in onActivityResult.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    private static final int FILE_PICK = 100;
    private int PICK_IMAGE_REQUEST = 1;
    RecyclerView  added_document_Recyclerview;
    /**
     * One row per picked file, covering every pick since the screen opened; each rebuilt adapter
     * wraps this same list.
     */
    ArrayList<AddCustomer> myArrayList = new ArrayList<>();
    /**
     * This label is made visible together with the document list once any upload succeeds.
     */
    TextView textupload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fassairegistration);
        Name=(EditText)findViewById(R.id.Name);
        Businessname=(EditText)findViewById(R.id.Businessname);
        Address=(EditText)findViewById(R.id.Address);
        Mobile=(EditText)findViewById(R.id.Mobile);
        mail=(EditText)findViewById(R.id.mail);
        Natureofbusi=(Spinner)findViewById(R.id.Natureofbusi);
        Flat=(EditText)findViewById(R.id.Flat);
        Building=(EditText)findViewById(R.id.Building);
        Street=(EditText)findViewById(R.id.Street);
        Area=(EditText)findViewById(R.id.Area);
        Thana=(EditText)findViewById(R.id.Thana);
        State=(AutoCompleteTextView)findViewById(R.id.State);
        City=(AutoCompleteTextView)findViewById(R.id.City);
        kindofbusiness=(Spinner)findViewById(R.id.kindofbusiness);
        Food=(EditText)findViewById(R.id.Food);
        State1=(AutoCompleteTextView)findViewById(R.id.State1);
        submit=(Button)findViewById(R.id.submit);
        l2=(LinearLayout)findViewById(R.id.l2);
        l1=(LinearLayout)findViewById(R.id.l1);
        upload_doc=(Button)findViewById(R.id.upload_doc);
        textupload=(TextView)findViewById(R.id.textupload);
        added_document_Recyclerview=(RecyclerView)findViewById(R.id.added_document_Recyclerview);
        state=(EditText)findViewById(R.id.state);
        city=(EditText)findViewById(R.id.city);
        cname=(EditText)findViewById(R.id.cname);
        ccompany=(EditText)findViewById(R.id.ccompany);
        ccontact=(EditText)findViewById(R.id.cnumber);
        cemail=(EditText)findViewById(R.id.cemail);
        caddress=(EditText)findViewById(R.id.caddress);
        // The header is an included layout, so its title view is looked up inside that view rather
        // than in the activity.
        include=findViewById(R.id.header);
        headername=(TextView)include.findViewById(R.id.headername);
        headername.setText("FASSAI Registration");
        // Returns null when no username is stored; finalsubmit still sends the value as Userid.
        userId = PreferenceManager.getDefaultSharedPreferences(Fassairegistration.this).getString("username", null);
        // Both state lists load at start: getstate serves the autocomplete fields and
        // getstate_Lead serves the lead dialog.
        getstate();
        getstate_Lead();
        // The hint adapter shows a prompt row, and the callback hands back the chosen item's text.
        HintSpinner<String> hintKindofbusiness=new HintSpinner<>(
                kindofbusiness,
                new HintAdapter<String>(this, "Type of Business", Arrays.asList(butype)),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        businesstype=itemAtPosition;
                    }
                });
        hintKindofbusiness.init();
        HintSpinner<String> Natureofbusin=new HintSpinner<>(
                Natureofbusi,
                new HintAdapter<String>(this, "Nature of Business", Arrays.asList(desig)),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        designatio=itemAtPosition;
                    }
                });
        Natureofbusin.init();
        // One adapter over statee serves both State and State1. It wraps the same list that
        // getstate fills once its response arrives.
        ArrayAdapter arrayAdapter=new ArrayAdapter(Fassairegistration.this, android.R.layout.simple_list_item_1,statee);
        State.setAdapter(arrayAdapter);
        State1.setAdapter(arrayAdapter);
        // Picking from State1 only resolves slectedid1; it loads no cities.
        State1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getslectedstateid2();
            }
        });
        State.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only starts the id request, which then calls getcity; the adapter below is
                // built before either request finishes.
                getslectedstateid();
                // Built over cityname itself, so the cities that getcity later adds in place are
                // the ones this adapter serves.
                ArrayAdapter arrayAdapter2=new ArrayAdapter(Fassairegistration.this, android.R.layout.simple_list_item_1,cityname);
                City.setAdapter(arrayAdapter2);
            }
        });
        // The city id is resolved by name against the cities of slectedid, so it depends on a
        // state having been matched first.
        City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getslectedcityid();
            }
        });
        // The null check covers taps that come before getstate_Lead's response has created the
        // dialog.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerDialog != null) {
                    spinnerDialog.showSpinerDialog();
                }
            }
        });
        // spinnerDialog2 is only created after getcity_Lead gets a TXN response listing at least
        // one city.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog2.showSpinerDialog();
            }
        });
        // Shows a chooser with a transparent background offering camera, gallery and file options;
        // each option starts its picker and then closes the chooser.
        upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog alertDialog = new AlertDialog.Builder(Fassairegistration.this).create();
                LayoutInflater inflater = getLayoutInflater();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                View convertView = inflater.inflate(R.layout.chooseupload2, null);
                LinearLayout cameraLAYOUT=(LinearLayout)convertView.findViewById(R.id.cameraLAYOUT1);
                LinearLayout GALLARY=(LinearLayout)convertView.findViewById(R.id.GALLARY1);
                LinearLayout fileManager=(LinearLayout)convertView.findViewById(R.id.fileManager);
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
                alertDialog.setView(convertView);
                alertDialog.show();
            }
        });
        // Validation happens in submitFASSAI, and the network send in finalsubmit.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFASSAI();
            }
        });
    }
    /**
     * Finds the id of the lead state shown in the state field by fetching the full state list
     * again and matching names exactly, case included. On each match it stores slectedid_Lead and
     * loads that state's cities; with no match, slectedid_Lead keeps its earlier value.
     */
    private void getslectedstateid_Lead() {
        slectedname=state.getText().toString();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Mobile","9999999999");
        // GetState is called with a fixed mobile value, and the checksum is built by
        // MyUtils.encryption from the method name, that value and NA.
        recharge.put("checksum", MyUtils.encryption("GetState", "9999999999", "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is parsed again from its string form; any missing key throws
                    // into the catch, which only prints the trace.
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Statename");
                            if (slectedname.equals(name)) {
                                String id = obj1.getString("Id");
                                slectedid_Lead = id;
                                getcity_Lead();
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored here, so a failed lookup leaves slectedid_Lead unchanged and no
            // cities load.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Resolves the lead city id by asking for the cities of slectedid_Lead and keeping the id of
     * the entry whose name equals the city field text exactly. If several entries match, the last
     * one wins; if none match, selectcityid_Lead keeps its earlier value, which is null until the
     * first match.
     */
    private void getslectedcityid_Lead() {
        slectcityname=city.getText().toString();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Stateid",slectedid_Lead);
        recharge.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Cityname");
                            String id = obj1.getString("Id");
                            if (slectcityname.equals(name)){
                                selectcityid_Lead=id;
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Loads lead cities for slectedid_Lead under a progress dialog, appends them to citynames and
     * cityidlists, and builds the city search dialog. The state dialog's click clears citynames
     * before this runs, so the dialog lists only the new state's cities.
     */
    public void getcity_Lead() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Stateid",slectedid_Lead);
        recharge.put("checksum", MyUtils.encryption("GetCity", slectedid_Lead, "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj1 = jsonArray.getJSONObject(i);
                            final String name = obj1.getString("Cityname");
                            String id = obj1.getString("Id");
                            citynames.add(name);
                            cityidlists.add(id);
                            // The city field becomes visible only once at least one city has
                            // arrived.
                            city.setVisibility(View.VISIBLE);
                            // The dialog is rebuilt for every city. The last one built wraps
                            // citynames with all the cities, and that is the one the city field
                            // opens.
                            spinnerDialog2 = new SpinnerDialog(Fassairegistration.this, citynames,"Select or Search City",R.style.DialogAnimations_SmileWindow,"Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // The chosen name is shown, then its id is resolved through
                                    // getslectedcityid_Lead, which reads the same text back from
                                    // the field.
                                    city.setText(item);
                                    slectcityname = item;
                                    getslectedcityid_Lead();
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Dismissed after the try, so the dialog closes even when parsing fails.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The error's string form is shown as it is.
                Toast.makeText(Fassairegistration.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Fetches all states for the lead dialog, appending them to statees and stateidds in matching
     * order, and creates spinnerDialog. It runs once from onCreate, so the lists hold one copy of
     * each state.
     */
    public void getstate_Lead() {
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Mobile","9999999999");
        recharge.put("checksum", MyUtils.encryption("GetState", "9999999999", "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj1 = jsonArray.getJSONObject(i);
                            final String name = obj1.getString("Statename");
                            String id = obj1.getString("Id");
                            statees.add(name);
                            stateidds.add(id);
                            // Rebuilt for every state; the last one built wraps the complete
                            // statees list.
                            spinnerDialog = new SpinnerDialog(Fassairegistration.this, statees,"Select or Search State",R.style.DialogAnimations_SmileWindow,"Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Clears the previous state's city names before the new
                                    // state's cities are fetched.
                                    citynames.clear();
                                    state.setText(item);
                                    getslectedstateid_Lead();
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Reads every field into the snapshot strings, then checks only the lead fields in a fixed
     * order and reports just the first failure. For example, a contact of 98765 has five
     * characters, so only that field gets an error and nothing after it is checked. finalsubmit
     * runs only when every check passes.
     */
    private void submitFASSAI() {
        Nam=Name.getText().toString();
        Businessnam=Businessname.getText().toString();
        Addres=Address.getText().toString();
        Mobil=Mobile.getText().toString();
        mai=mail.getText().toString();
        Fla=Flat.getText().toString();
        Buildin=Building.getText().toString();
        Stree=Street.getText().toString();
        Are=Area.getText().toString();
        Than=Thana.getText().toString();
        Foo=Food.getText().toString();

        lead_cusname=cname.getText().toString();
        lead_cuscom=ccompany.getText().toString();
        lead_cuscont=ccontact.getText().toString();
        lead_cusemail=cemail.getText().toString();
        lead_cusadd=caddress.getText().toString();

        String statess=state.getText().toString();
        String cityy=city.getText().toString();
        // Only the length is checked, so any ten characters pass.
        if (lead_cuscont.length()!=10){
            ccontact.setError("Enter 10 digit Number");
        }else if (lead_cusname.equalsIgnoreCase("")){
            cname.setError("Enter Name");
        }else if (lead_cuscom.equalsIgnoreCase("")){
            ccompany.setError("Enter Company Name");
        }else if (lead_cusemail.equalsIgnoreCase("")){
            cemail.setError("Enter Email");
        }else if (statess.equalsIgnoreCase("")){
            Toast.makeText(Fassairegistration.this, "Please select State", Toast.LENGTH_SHORT).show();
        }else if (cityy.equalsIgnoreCase("")){
            Toast.makeText(Fassairegistration.this, "Please select City", Toast.LENGTH_SHORT).show();
        }else if (lead_cusadd.equalsIgnoreCase("")){
            caddress.setError("Enter Address");
        } else {
            finalsubmit();
        }
    }
    /**
     * Builds the registration body from the snapshots and resolved ids and posts it under a
     * progress dialog that can't be cancelled. ServiceId and OpId are fixed values. A TXN status
     * shows the success dialog, whose button opens Activeleads; any other status shows the
     * server's Message.
     */
    public void finalsubmit() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(Fassairegistration.this);
        String token = sharedPrefHelper.getString("token", null);
        // The Token sent comes from MyUtils.token over userId and the token kept in
        // SharedPrefHelper; a missing stored token is passed on as null.
        finalToken = MyUtils.token(userId, token);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue requestQueue = getVolleyQueue();
        Map<String, String> recharge = new HashMap<>();
        recharge.put("Userid", userId);
        recharge.put("Token", finalToken);
        recharge.put("ServiceId", "11");
        recharge.put("OpId", "6");
        // Business location ids: they stay "0" when no autocomplete pick was matched, and
        // slectedid is sent as both CStateId and StateId.
        recharge.put("CCityId", selectcityid);
        recharge.put("CStateId", slectedid);
        recharge.put("StateId", slectedid);
        recharge.put("ApplicantName", Nam);
        recharge.put("Designation", designatio != null ? designatio : "NA");
        recharge.put("BussinessType",businesstype);
        recharge.put("FirmName",Businessnam);
        recharge.put("Mobileno",Mobil);
        recharge.put("EmailId",mai);
        recharge.put("Address",Addres);
        recharge.put("FlateNo",Fla);
        recharge.put("BuildingNo",Buildin);
        recharge.put("Street",Stree);
        recharge.put("Area",Are);
        recharge.put("PostOffice",Than);
        recharge.put("FoodCategary",Foo);
        // Empty when nothing was uploaded; otherwise the comma-joined server paths.
        recharge.put("Docs",uploadedPath);

        recharge.put("LeadCustomerName",lead_cusname);
        recharge.put("LeadCompanyName",lead_cuscom);
        recharge.put("LeadContactNumber",lead_cuscont);
        recharge.put("LeadCustomerEmail",lead_cusemail);
        // The lead location is sent as the ids that the dialog lookups resolved, not as the names
        // shown in the fields.
        recharge.put("LeadCustomerState",slectedid_Lead);
        recharge.put("LeadCustomerCity",selectcityid_Lead);
        recharge.put("LeadCustomerAddress",lead_cusadd);

        JSONObject jsonObject = new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/FssaiRegistration", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj = new JSONObject(String.valueOf(response));
                    if (dataobj.getString("Statuscode").equals("TXN")) {
                        progressDialog.dismiss();
                        final AlertDialog alertDialog = new AlertDialog.Builder(Fassairegistration.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        // The transparent window background lets the leadsubmit layout's own
                        // background show.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        View convertView = inflater.inflate(R.layout.leadsubmit, null);
                        Button btn1=(Button)convertView.findViewById(R.id.btn1);
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes value caservice and page 2 as string extras to
                                // Activeleads, then finishes this screen so back does not return
                                // to the submitted form.
                                Intent intent=new Intent(Fassairegistration.this,Activeleads.class);
                                intent.putExtra("value","caservice");
                                intent.putExtra("viewpager_position","2");
                                startActivity(intent);
                                finish();
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(convertView);
                        alertDialog.show();
                        // With cancel turned off, the button is the only way out of the dialog.
                        alertDialog.setCancelable(false);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Fassairegistration.this);
                        // Message is read from the response. If it is missing, the exception path
                        // dismisses the progress dialog and no alert appears.
                        builder.setMessage(dataobj.getString("Message"));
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
                    // A parse failure still closes the progress dialog, so the screen does not
                    // stay blocked.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Fassairegistration.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Fills statee and stateidd together from GetState for the autocomplete fields; errors and
     * non-TXN responses leave both lists empty.
     */
    public void getstate() {
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Mobile","9999999999");
        recharge.put("checksum", MyUtils.encryption("GetState", "9999999999", "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Statename");
                            String id = obj1.getString("Id");
                            statee.add(name);
                            stateidd.add(id);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Resolves the business state id from the State text by fetching the state list again. On a
     * match it stores slectedid and loads cities; otherwise slectedid keeps its earlier value,
     * which is "0" until the first match.
     */
    private void getslectedstateid() {
        slectedname=State.getText().toString();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Mobile","9999999999");
        recharge.put("checksum", MyUtils.encryption("GetState", "9999999999", "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Statename");
                            // Exact, case-sensitive match. getcity is called once for each
                            // matching entry, and each call replaces the contents of cityname.
                            if (slectedname.equals(name)) {
                                String id = obj1.getString("Id");
                                slectedid = id;
                                getcity();
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are silent, so City keeps offering the previous state's cities.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Resolves the business city id by fetching the cities of slectedid again and matching the
     * City text exactly; with no match, selectcityid stays as it was. For example, text typed by
     * hand resolves only when it equals a name from the list, case included.
     */
    private void getslectedcityid() {
        slectcityname=City.getText().toString();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Stateid",slectedid);
        recharge.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Cityname");
                            String id = obj1.getString("Id");
                            if (slectcityname.equals(name)){
                                selectcityid=id;
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Replaces the contents of cityname and cityidlist with the cities of slectedid.
     */
    public void getcity() {
        // The progress dialog covers the city load; it is dismissed after the try on success and
        // in the error listener.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Stateid",slectedid);
        recharge.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        // Cleared only after a TXN response, so a failed or rejected load leaves
                        // the previous cities in place.
                        cityname.clear();
                        cityidlist.clear();
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Cityname");
                            String id = obj1.getString("Id");
                            cityname.add(name);
                            cityidlist.add(id);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Fassairegistration.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Resolves the id of the State1 pick the same way getslectedstateid does, but only stores it
     * in slectedid1 and loads no cities.
     */
    private void getslectedstateid2() {
        slectedname=State1.getText().toString();
        RequestQueue requestQueue=getVolleyQueue();
        Map<String,String>recharge=new HashMap<>();
        recharge.put("Mobile","9999999999");
        recharge.put("checksum", MyUtils.encryption("GetState", "9999999999", "NA"));
        JSONObject jsonObject=new JSONObject(recharge);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject dataobj =new JSONObject(String.valueOf(response));
                    if(dataobj.getString("Statuscode").equals("TXN")) {
                        JSONArray jsonArray = dataobj.getJSONArray("Data");
                        for (int j = 0; j<jsonArray.length(); j++){
                            JSONObject obj1 = jsonArray.getJSONObject(j);
                            String name = obj1.getString("Statename");
                            if (slectedname.equals(name)) {
                                String id = obj1.getString("Id");
                                slectedid1 = id;
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };requestQueue.add(jsonObjectRequest);
    }
    /**
     * Opens the picker for photos and videos with camera support; the result comes back to
     * onActivityResult under CAMERA_REQUEST.
     */
    public void Takephoto() {
        // A fresh list means the picker opens with nothing pre-selected.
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
     * Set up the same way as Takephoto; only the request code differs, which routes the result to
     * the PICK_IMAGE_REQUEST branch.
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
     * Opens the document picker limited to the .pdf extension, with select-all enabled and files
     * sorted by name; results come back under FILE_PICK.
     */
    public void openfileManager() {
        String[] extensions = { ".pdf" };
        docPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(docPaths)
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
    // Every result is logged, cancellations included, before any branch runs.
    Log.d("resultcode", resultCode + " " + data+" "+requestCode);
    // The outer try also catches a missing data intent, so such a result is logged and dropped.
    try {
        /*
         * checking if the response is ok and request is for selecting
         * image
         */
        if (requestCode == PICK_IMAGE_REQUEST
                && resultCode == Activity.RESULT_OK) {

            // The picker returns its chosen paths under SELECTED_PHOTOS; addAll throws if that
            // extra is absent, and the outer catch absorbs it.
            photoPaths = new ArrayList<>();
            photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

            // The single-file and multi-file branches do the same work; the loop form repeats it
            // for each path and rebuilds the adapter once at the end.
            if (photoPaths.size() == 1) {
                String userSelectedPhotoPath = photoPaths.get(0);
                File userSelectedFile = new File(userSelectedPhotoPath);
                // Each file's upload request starts at once, before its row is added below.
                uploadImageAndFile(userSelectedFile);

                String newfilename = userSelectedFile.getName();
                Random ran = new Random();
                // nextInt(500) gives 0 to 499, so x falls between 250 and 749; it is stored as the
                // row's number.
                int x = ran.nextInt(500) + 250;

                // The row is named by the file name, the same name the upload callbacks later pass
                // to uploadFailed.
                AddCustomer p = new AddCustomer();
                p.setName(newfilename);
                p.setNumber(String.valueOf(x));
                myArrayList.add(p);

                // The adapter is rebuilt over all of myArrayList, which keeps every file added
                // since the screen opened, so earlier picks stay in the list. A row is added as
                // soon as the upload is queued, before its result is known; a failed upload takes
                // it off again.
                MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                added_document_Recyclerview.setAdapter(myadapter);

            } else {
                // Runs for two or more paths and also for zero; with zero, no rows are added but
                // the adapter is still rebuilt.
                for (int i = 0; i < photoPaths.size(); i++) {
                    String userSelectedPhotoPath = photoPaths.get(i);
                    File userSelectedFile = new File(userSelectedPhotoPath);
                    uploadImageAndFile(userSelectedFile);

                    String newfilename = userSelectedFile.getName();
                    Random ran = new Random();
                    int x = ran.nextInt(500) + 250;

                    AddCustomer p = new AddCustomer();
                    p.setName(newfilename);
                    p.setNumber(String.valueOf(x));
                    myArrayList.add(p);
                }

                MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                added_document_Recyclerview.setAdapter(myadapter);
            }
        }
        /*
         *checking if the response is ok and request is for taking
         *a photo
         */
        else if (CAMERA_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {

            // The camera path reads the same SELECTED_PHOTOS extra as the gallery path, since both
            // launch through pickPhoto.
            photoPaths = new ArrayList<>();
            photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

            if (photoPaths.size()== 1) {
                String userSelectedPhotoPath = photoPaths.get(0);
                File userSelectedFile = new File(userSelectedPhotoPath);
                uploadImageAndFile(userSelectedFile);

                String newfilename = userSelectedFile.getName();
                Random ran = new Random();
                int x = ran.nextInt(500) + 250;

                AddCustomer p = new AddCustomer();
                p.setName(newfilename);
                p.setNumber(String.valueOf(x));
                myArrayList.add(p);

                MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                added_document_Recyclerview.setAdapter(myadapter);

            } else {
                for (int i = 0; i < photoPaths.size(); i++) {
                    String userSelectedPhotoPath = photoPaths.get(i);
                    File userSelectedFile = new File(userSelectedPhotoPath);
                    uploadImageAndFile(userSelectedFile);

                    String newfilename = userSelectedFile.getName();
                    Random ran = new Random();
                    int x = ran.nextInt(500) + 250;

                    AddCustomer p = new AddCustomer();
                    p.setName(newfilename);
                    p.setNumber(String.valueOf(x));
                    myArrayList.add(p);
                }

                MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                added_document_Recyclerview.setAdapter(myadapter);
            }
        }
        /*
         * checking if the response is ok and request is for selecting
         * file
         */
        if (requestCode == FILE_PICK && resultCode == Activity.RESULT_OK) {
            // This is a plain if rather than else-if, but the three request codes differ, so only
            // one branch runs per result.
            try {
                docPaths = new ArrayList<>();
                // PDF picks come back under SELECTED_DOCS rather than SELECTED_PHOTOS.
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                if (docPaths.size() == 1) {
                    String userSelectedFilePath = docPaths.get(0);
                    File userSelectedFile = new File(userSelectedFilePath);
                    uploadImageAndFile(userSelectedFile);

                    String newfilename = userSelectedFile.getName();
                    Random ran = new Random();
                    int x = ran.nextInt(500) + 250;

                    AddCustomer p = new AddCustomer();
                    p.setName(newfilename);
                    p.setNumber(String.valueOf(x));
                    myArrayList.add(p);

                    MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                    added_document_Recyclerview.setAdapter(myadapter);

                } else {
                    for (int i = 0; i < docPaths.size(); i++) {
                        String userSelectedFilePath = docPaths.get(i);
                        File userSelectedFile = new File(userSelectedFilePath);
                        uploadImageAndFile(userSelectedFile);

                        String newfilename = userSelectedFile.getName();
                        Random ran = new Random();
                        int x = ran.nextInt(500) + 250;

                        AddCustomer p = new AddCustomer();
                        p.setName(newfilename);
                        p.setNumber(String.valueOf(x));
                        myArrayList.add(p);
                    }

                    MultipleImageUploadAdapter myadapter = new MultipleImageUploadAdapter(myArrayList,this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    added_document_Recyclerview.setLayoutManager(linearLayoutManager);
                    added_document_Recyclerview.setAdapter(myadapter);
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
     * Uploads one file as the multipart part myFile through the Retrofit API and records the path
     * the server returns. Each call shows its own progress dialog that can't be cancelled, so
     * picking several files stacks several dialogs that close as their responses arrive. Responses
     * are delivered after onActivityResult has already set the adapter in the same main-thread
     * pass, which is what lets the failure paths cast it.
     */
    private void uploadImageAndFile(File pdfPath) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(Fassairegistration.this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Being Process");
            progressDialog.setMessage("Please wait, while processing....");
            progressDialog.show();
            // The yyyyMMddHHmmss prefix puts fourteen digits, from year to second, before the file
            // name, so picks of the same name made in different seconds are sent under different
            // names.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String currentDateandTime = sdf.format(new Date());
            RequestBody requestFile = null;

            if (pdfPath.toString().contains(".pdf")){
                requestFile = RequestBody.create(MediaType.parse("application/pdf"), pdfPath);
            }else {
                requestFile = RequestBody.create(MediaType.parse("image/*"), pdfPath);
            }
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("myFile", currentDateandTime + pdfPath.getName(), requestFile);

            RetrofitClient.getInstance().getApi().uploadfile(body).enqueue(new Callback<UploadFile>() {
                @Override
                public void onResponse(Call<UploadFile> call, retrofit2.Response<UploadFile> response) {
                    progressDialog.dismiss();
                    // Success needs a non-null body whose Statuscode equals TXN, ignoring case;
                    // anything else is treated as a failed upload.
                    if (response.body() != null && response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                        // The first path replaces the empty string and later ones are appended
                        // after a comma; both branches reveal the label and the list.
                        if (!uploadedPath.equalsIgnoreCase("")) {
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                            uploadedPath = uploadedPath + "," + response.body().getData();
                        } else {
                            uploadedPath= response.body().getData();
                            textupload.setVisibility(View.VISIBLE);
                            added_document_Recyclerview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(pdfPath.getName());
                    }
                }

                @Override
                public void onFailure(Call<UploadFile> call, Throwable t) {
                    // Network and conversion failures land here, and this file's row is passed to
                    // uploadFailed by name.
                    Log.e("ERROR", String.valueOf(t));
                    Log.e("ERROR", String.valueOf(t));
                    progressDialog.dismiss();
                    ((MultipleImageUploadAdapter) added_document_Recyclerview.getAdapter()).uploadFailed(pdfPath.getName());
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed.
            e.printStackTrace();
        }
    }
    /**
     * Navigation handlers take a View to match the signature Android uses for onClick attributes.
     * Each starts its screen and finishes this one, so the form is not kept on the back stack.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }
    /**
     * Opens BottemWallet and finishes this screen.
     */
    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }
    /**
     * Opens howuseapplication and finishes this screen.
     */
    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }
    /**
     * Opens Passbook and finishes this screen.
     */
    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }
    /**
     * Opens Bottomhelp and finishes this screen.
     */
    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }
    /**
     * Goes back as the system back button would, without starting another screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
    /**
     * Created on first use, so every Volley request on this screen shares one queue.
     */
    private RequestQueue volleyQueue;
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its cache and network dispatchers, so requests still waiting
        // are not sent once the screen is gone.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }
}
