/*
 * Lets a user record a sales lead for one of five business services and post it to a remote lead
 * endpoint. The service label arrives in the launching intent's "value" extra. onCreate maps that
 * label to a service id and fills the service-type spinner. A chain of Volley requests then loads
 * the states, resolves the chosen state's id, loads that state's cities and resolves the chosen
 * city's id, storing each result in a shared field. summit validates the contact fields and sends
 * those ids with the typed customer details and a token; on success it routes to the leads list
 * tab for that service. All requests share one queue, built on first use and stopped in onDestroy.
 */
package com.briterel.redmilapp.activity.business_solution;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Newlead extends AppCompatActivity {
    Spinner servicetye,producttypespin;
    /**
     * Id of the chosen state, set by getslectedstateid when a fetched state name equals the text
     * in the state field; getcity and summit both read it.
     */
    String slectedid;
    /**
     * City ids from getcity, added in step with cityname, so a city name and its id sit at the
     * same index.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    String slectedname;
    /**
     * State names for the state dialog, filled by getstate alongside stateidd at matching
     * positions.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    ProgressDialog pDialog;
    /**
     * serviceid is set once in onCreate from the service label, selectedservice holds the
     * service-type spinner pick, and protype is the product type sent with the lead.
     */
    String   serviceid,selectedservice,protype,ptyp;
    EditText state,city,cname,ccompany,ccontact,cemail,caddress,remarks;
    Button Submit;
    /**
     * selectcityid is the id resolved for the chosen city; intentvalue is the service label from
     * the launching intent and drives every branch that depends on the service.
     */
    String finalToken,selectcityid,slectcityname,userId,intentvalue,checkSubscription;
    SpinnerDialog spinnerDialog,spinnerDialog2;
    TextView headername;
    View include;
    /**
     * One queue for every request made by this screen, created lazily by getRequestQueue.
     */
    private RequestQueue sharedQueue;
    /**
     * Choices for the product-type spinner; the service-type lists in onCreate are separate local
     * arrays.
     */
    String[] producttype={"Mobile","Web","Web & Mobile","Desktop","Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlead);
        servicetye=findViewById(R.id.servicetype);
        producttypespin=findViewById(R.id.producttype);

        // The label must match one of the five service names below, ignoring case, for a service
        // id and service-type list to be set; any other label leaves both unset.
        intentvalue = getIntent().getExtras().getString("value");
        state=findViewById(R.id.state);
        city=findViewById(R.id.city);
        cname=findViewById(R.id.cname);
        ccompany=findViewById(R.id.ccompany);
        ccontact=findViewById(R.id.cnumber);
        cemail=findViewById(R.id.cemail);
        caddress=findViewById(R.id.caddress);
        remarks=findViewById(R.id.remarks);
        Submit=findViewById(R.id.summit);
        include=findViewById(R.id.header);
        // The title view lives inside the included header layout, so it is looked up through that
        // view rather than through the activity.
        headername=include.findViewById(R.id.headername);
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Newlead.this);
            userId =preferences.getString("username", null);
            checkSubscription =preferences.getString("subscription", null);
            // A stored subscription flag of "true" opens the form directly; any other value shows
            // the blocking upgrade dialog from subscription on top of the form, while setup below
            // still runs.
            if (checkSubscription.equalsIgnoreCase("true")){
                Log.e("sdfs",checkSubscription);
            }else {
                subscription();
            }
           headername.setText(intentvalue);
            Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    summit();
                }
            });

            // Product Type is the placeholder text the hint spinner shows before a real choice is
            // made.
            HintAdapter<String> adapter = new HintAdapter<String>(Newlead.this, "Product Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    producttypespin,
                    adapter,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            // Every pick is kept in ptyp, whatever the service.
                            ptyp=itemAtPosition;
                            // Software services send the chosen product type
                            if ("Software Services".equalsIgnoreCase(intentvalue)) {
                                protype=ptyp;
                            }
                        }
                    }).init();

            // Each branch fixes the numeric service id for one label (Web Development gives 14)
            // and fills the service-type spinner with that service's options. Only Software
            // Services takes protype from the product-type spinner; the others send N/A.
            if (intentvalue.equalsIgnoreCase("Web Development")) {
            serviceid="14";
            protype="N/A";
            // This local array shadows the field of the same name, so the product-type spinner
            // keeps its own list.
            String[] producttype={"E-Commerce","Busines Website","Entertainment","Portfolio Website","Media Webiste",
                    "Broucher Website","Non Profit","Education","Infopreneur","Personal","Web Portal","Other"};
            HintAdapter<String> adapter2 = new HintAdapter<String>(Newlead.this, "Service Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    servicetye,
                    adapter2,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            // selectedservice is sent as Product by summit.
                            selectedservice=itemAtPosition;
                        }
                    }).init();
        } else if
        (intentvalue.equalsIgnoreCase("Software Services")){
            serviceid="12";
            // Copied from ptyp at setup time, then overwritten by the product-type callback
            // whenever a product type is picked.
            protype=ptyp;
            // This is the only branch that makes the product-type spinner visible.
            producttypespin.setVisibility(View.VISIBLE);
            String[] producttype={"E-Commerce","Health Care","Hospitality","Academic","Construction","Cloth","Financial Market",
                    "Paper Industry","Aahaar","Automobile","GST Location Tracker","Secondary Sales Tracking","Government Services","Other"};
            HintAdapter<String> adapter2 = new HintAdapter<String>(Newlead.this, "Service Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    servicetye,
                    adapter2,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            selectedservice=itemAtPosition;
                        }
                    }).init();

        } else if (intentvalue.equalsIgnoreCase("Iso Services")) {
            // ISO Services maps to service id 15, and after a successful submit it routes to leads
            // tab 3.
            serviceid="15";
            protype="N/A";
            String[] producttype={"ISO 9001:2015 (QMS) Quality Management System","ISO 14001:2015 (EMS) Environmental Management System",
                    "ISO 22000:2018 (FSMS) Food Safety Management System","ISO 45001:2018 (OHSAS) Occupational Health & Safety Management System",
                    "ISO 27001 :2013 (ISMS) Information Security Management System\n" };
            HintAdapter<String> adapter2 = new HintAdapter<String>(Newlead.this, "Service Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    servicetye,
                    adapter2,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            selectedservice=itemAtPosition;
                        }
                    }).init();
        }
           else if (intentvalue.equalsIgnoreCase("Digital Marketing")){
            // Digital Marketing maps to service id 13, and after a successful submit it routes to
            // leads tab 5.
            serviceid="13";
            protype="N/A";
            String[] producttype={"Social Media Marketing","PPC","Email Marketing","Video Designing","Start Up Bundle",
                    "SEO","Subscription Plan" ,"Broucher Designing","SMS Marketing","Others"};
            HintAdapter<String> adapter2 = new HintAdapter<String>(Newlead.this, "Service Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    servicetye,
                    adapter2,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                            selectedservice=itemAtPosition;
                        }
                    }).init();
        } else if (intentvalue.equalsIgnoreCase("Copyright &Trademarks")) {
            // The label compared here has no space after the ampersand, and the same spelling is
            // compared again when routing after a successful submit.
            serviceid="16";
            protype="N/A";
            String[] producttype={"Trademark Registertaion","Copyright Registertion","Others"};
            HintAdapter<String> adapter2 = new HintAdapter<String>(Newlead.this, "Service Type", Arrays.asList(producttype));
            new HintSpinner<>(
                    servicetye,
                    adapter2,
                    new HintSpinner.Callback<String>() {
                        @Override
                        public void onItemSelected(int position, String itemAtPosition) {
                           selectedservice=itemAtPosition;
                        }
                    }).init();
        }

            // Starts loading states at once; the state dialog exists only after that response
            // arrives, which is why the state click handler checks it for null.
            getstate();
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });
            // The city dialog is built in getcity, after a state has been chosen and its cities
            // have loaded.
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerDialog2.showSpinerDialog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Finds the id of the state named in the state field by fetching the full state list again and
     * comparing names exactly, with case counting. It then loads that state's cities. For example,
     * if the matching row carries Id 7, slectedid becomes "7" and getcity runs. A name with no
     * match leaves slectedid as it was and loads nothing, and request or server failures are
     * dropped silently.
     */
    private void getslectedstateid() {
        slectedname= state.getText().toString();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonparams = new HashMap<String, String>();
        final String number="9000000001";
        jsonparams.put("Mobile", number);
        // The checksum is built from the API name, the value sent and the literal NA, the same
        // pattern used by every lookup request here.
        jsonparams.put("checksum", MyUtils.encryption("GetState",number,"NA"));
        JSONObject jsonObject = new JSONObject(jsonparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String jsonarray = jsonObject.getString("Statuscode");
                    if (jsonarray.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String receiverpayid = object.getString("Statename");
                            // A match calls getcity from inside the loop, so every row with the
                            // same name would start its own city request.
                            if (slectedname.equals(receiverpayid)){
                                String honame=object.getString("Id");
                                slectedid=honame;
                                getcity();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Resolves the chosen city's id by fetching the cities for slectedid again and keeping the Id
     * of the row whose name equals the city field exactly; with several equal names, the last one
     * wins. A name with no match leaves selectcityid unchanged, and errors are dropped silently.
     */
    private void getslectedcityid() {
        // Reads the field text, which the city dialog sets just before calling here.
        slectcityname= city.getText().toString();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonparams = new HashMap<String, String>();
        final String number=slectedid;
        jsonparams.put("Stateid", number);
        jsonparams.put("checksum", MyUtils.encryption("GetCity",number,"NA"));
        JSONObject jsonObject = new JSONObject(jsonparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String jsonarray = jsonObject.getString("Statuscode");
                    if (jsonarray.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String receiverpayid = object.getString("Cityname");
                            String statea = object.getString("Id");
                            if (slectcityname.equals(receiverpayid)){
                                selectcityid=statea;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Loads the cities for slectedid, builds the searchable city dialog over them and shows the
     * city field once data arrives. Names are appended to cityname, which the state dialog clears
     * before each new state, so the list holds only the latest state's cities.
     */
    public void getcity(){
        // Dismissed at the end of the response handler or in the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonparams = new HashMap<String, String>();
        final String number=slectedid;
        jsonparams.put("Stateid", number);
        jsonparams.put("checksum", MyUtils.encryption("GetCity",number,"NA"));
        JSONObject jsonObject = new JSONObject(jsonparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetCity", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String jsonarray = jsonObject.getString("Statuscode");
                    if (jsonarray.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String receiverpayid = object.getString("Cityname");
                            String statea = object.getString("Id");
                            cityname.add(receiverpayid);
                            cityidlist.add(statea);
                            city.setVisibility(View.VISIBLE);
                            // The dialog is rebuilt for each row over the same shared list, so the
                            // one left after the loop shows every city.
                            spinnerDialog2 = new SpinnerDialog(Newlead.this, cityname, "Select or Search City",R.style.DialogAnimations_SmileWindow,"Close  ");
                            spinnerDialog2.setCancellable(true);
                            spinnerDialog2.setShowKeyboard(false);

                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Picking a city shows it in the field, then asks the server
                                    // again for its id.
                                    city.setText(item);
                                    slectcityname=item;
                                    getslectedcityid();
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the progress dialog closes even when parsing the
                // response fails.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(Newlead.this, "Unable to load cities", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
   /**
    * Loads every state into statee and stateidd and builds the searchable state dialog. Selecting
    * a state clears the old city names, shows the state in its field and starts the id lookup
    * chain. A non-TXN status or a failed request leaves the dialog unbuilt, so tapping the state
    * field then does nothing.
    */
   public void getstate(){
       RequestQueue requestQueue = getRequestQueue();
       Map<String, String> jsonparams = new HashMap<String, String>();
       final String number="9000000002";
       jsonparams.put("Mobile", number);
       jsonparams.put("checksum", MyUtils.encryption("GetState",number,"NA"));
       JSONObject jsonObject = new JSONObject(jsonparams);
       JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetState", jsonObject, new Response.Listener<JSONObject>() {
           @Override
           public void onResponse(JSONObject response) {
               try {
                   System.out.println("GET STATE "+response);
                   JSONObject jsonObject = new JSONObject(String.valueOf(response));
                   String jsonarray = jsonObject.getString("Statuscode");
                   if (jsonarray.equals("TXN")) {
                       JSONArray jsonArray = jsonObject.getJSONArray("Data");
                       for (int j = 0; j < jsonArray.length(); j++) {
                           JSONObject object = jsonArray.getJSONObject(j);
                           String receiverpayid = object.getString("Statename");
                           String statea = object.getString("Id");
                           statee.add(receiverpayid);
                           stateidd.add(statea);
                           // As with the city dialog, the last one built covers the full list of
                           // states.
                           spinnerDialog = new SpinnerDialog(Newlead.this, statee, "Select or Search State",R.style.DialogAnimations_SmileWindow,"Close  ");
                           spinnerDialog.setCancellable(true);
                           spinnerDialog.setShowKeyboard(false);
                           spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                               @Override
                               public void onClick(String item, int position) {
                                   // Cleared first so the next getcity call starts from an empty
                                   // list of names.
                                   cityname.clear();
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
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError volleyError) {

           }
       }) {
       };
       requestQueue.add(jsonObjectRequest);
   }
    /**
     * Validates the form and, if it passes, posts the lead. Checks run in a fixed order and stop
     * at the first failure, so only one field shows an error at a time: a contact of 12345 (5
     * characters) flags the contact field even if the name is also empty. Remarks are optional.
     * The state, city, service and product values are sent as they stand in their fields at that
     * moment.
     */
    private void summit() {
        String customer_name=cname.getText().toString();
        String customer_company=ccompany.getText().toString();
        String customer_contact=ccontact.getText().toString();
        String customer_email=cemail.getText().toString();
        String customer_address=caddress.getText().toString();
        String summit_remarks=remarks.getText().toString();
        // Only the length is checked, so any 10 characters pass.
        if (customer_contact.length() != 10) {
            ccontact.setError("Enter 10 digit Number");
        } else if (customer_name.equalsIgnoreCase("")) {
            cname.setError("Enter Name");
        } else if (customer_company.equalsIgnoreCase("")) {
            ccompany.setError("Enter Company Name");
        }else if(customer_email.equalsIgnoreCase("")){
            cemail.setError("Enter Email");
        }
        else if(customer_address.equalsIgnoreCase("")){
            caddress.setError("Enter Address");
        }
        else{
            final SharedPrefHelper helper = new SharedPrefHelper(Newlead.this);
            String key="token";
            String Get_token = helper.getString(key,null);
            // The request token is derived from the user id saved in preferences and the stored
            // token preference.
            finalToken = MyUtils.token(userId, Get_token);
            final ProgressDialog progressDialog = new ProgressDialog(Newlead.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue requestQueue= getRequestQueue();
            Map<String, String>jsonparams=new HashMap<String, String>();
            jsonparams.put("CustName",customer_name);
            jsonparams.put("Userid",userId);
            jsonparams.put("Token",finalToken);
            jsonparams.put("EmailId",customer_email);
            jsonparams.put("Firmname",customer_company);
            jsonparams.put("Mobileno",customer_contact);
            jsonparams.put("Address",customer_address);
            // The same service id goes out as both ServiceId and OpId.
            jsonparams.put("ServiceId",serviceid);
            jsonparams.put("OpId",serviceid);
            jsonparams.put("StateId",slectedid);
            jsonparams.put("CityId",selectcityid);
            jsonparams.put("Product",selectedservice);
            jsonparams.put("ProductType",protype);
            jsonparams.put("Remarks",summit_remarks);
            JSONObject jsonObject=new JSONObject(jsonparams);
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/OfflineItService", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        JSONObject jsonObject=new JSONObject(String.valueOf(response));
                        String jsonarray=jsonObject.getString("Statuscode");
                        // TXN marks success; any other status shows the server's Message in a
                        // plain alert.
                        if(jsonarray.equals("TXN")){
                            progressDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(Newlead.this).create();
                            LayoutInflater layoutInflater = getLayoutInflater();
                            // Transparent window so the custom leadsubmit layout draws its own
                            // background.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            View view1 = layoutInflater.inflate(R.layout.leadsubmit, null);
                            Button leadbtn=view1.findViewById(R.id.btn1);
                            leadbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (intentvalue.equalsIgnoreCase("Web Development")){
                                        Intent intent = new Intent(Newlead.this, Activeleads.class);
                                        intent.putExtra("viewpager_position", "2");
                                        intent.putExtra("value", "software");
                                        startActivity(intent);
                                    }else if(intentvalue.equalsIgnoreCase("Software Services")){
                                        Intent intent = new Intent(Newlead.this, Activeleads.class);
                                        intent.putExtra("viewpager_position", "1");
                                        intent.putExtra("value", "software");
                                        startActivity(intent);
                                    }else if (intentvalue.equalsIgnoreCase("Iso Services")){
                                        Intent intent = new Intent(Newlead.this, Activeleads.class);
                                        intent.putExtra("viewpager_position", "3");
                                        intent.putExtra("value", "software");
                                        startActivity(intent);
                                    }else if(intentvalue.equalsIgnoreCase("Digital Marketing")){
                                        Intent intent = new Intent(Newlead.this, Activeleads.class);
                                        intent.putExtra("viewpager_position", "5");
                                        intent.putExtra("value", "software");
                                        startActivity(intent);
                                    }
                                    else if(intentvalue.equalsIgnoreCase("Copyright &Trademarks")){
                                        Intent intent = new Intent(Newlead.this, Activeleads.class);
                                        intent.putExtra("viewpager_position", "4");
                                        intent.putExtra("value", "software");
                                        startActivity(intent);
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setView(view1);
                            alertDialog.show();
                            // Not cancellable, so back cannot close it and the button is the only
                            // way out.
                            alertDialog.setCancelable(false);
                        }else{
                            progressDialog.dismiss();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Newlead.this);
                            alertDialog.setMessage(jsonObject.getString("Message"));
                            alertDialog.setTitle("Alert...!!!");
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }
                    }catch (Exception e){
                        // Closes the progress dialog when parsing throws, for example when a
                        // failure response has no Message field.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP errors only close the progress dialog; no message is shown.
                    progressDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
        }
    }
    /**
     * Each navigation handler starts its target screen and finishes this one, so back will not
     * return to the form.
     */
    public void  Home(View view){
        Intent backToBrowser = new Intent(Newlead.this, maindrawer.class);
        startActivity(backToBrowser);
        finish();
    }
    public void  bottomwallet(View view){
        Intent Wallet = new Intent(Newlead.this, BottemWallet.class);
        startActivity(Wallet);
        finish();
    }
    public void  Academy(View view){
        Intent Academy = new Intent(Newlead.this, howuseapplication.class);
        startActivity(Academy);
        finish();
    }
    public void  referearn(View view){
        Intent referearn = new Intent(Newlead.this, Passbook.class);
        startActivity(referearn);
        finish();
    }
    public void  help(View view){
        Intent help = new Intent(Newlead.this, Bottomhelp.class);
        startActivity(help);
        finish();
    }
    /**
     * Unlike the other handlers, this one keeps the normal back behaviour.
     */
    public void  hedback(View view){
        onBackPressed();
    }
    /**
     * Built on the application context rather than the activity, and reused by every request made
     * here.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }
    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before any request created the queue; stopping
        // it halts its dispatchers so queued requests are not processed afterwards.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Shows a blocking dialog offering an upgrade or a return to the main screen. Upgrade opens
     * the package screen but leaves the dialog up, so it is still showing on return. Later opens
     * the main screen and dismisses the dialog. With cancel turned off, back cannot close it.
     */
    private void subscription() {
        final  AlertDialog alertDialog = new AlertDialog.Builder(Newlead.this).create();
        LayoutInflater layoutInflater = getLayoutInflater();
        // The transparent background lets the subscription_dialog layout supply its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = layoutInflater.inflate(R.layout.subscription_dialog, null);
        Button upgrade_btn=view.findViewById(R.id.upgradeBtn);
        TextView later_txt=view.findViewById(R.id.laterTXT);
        upgrade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Newlead.this, UpgradePackage.class);
                startActivity(intent);
            }
        });
        later_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Newlead.this, maindrawer.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(view);
        alertDialog.show();
    }
}
