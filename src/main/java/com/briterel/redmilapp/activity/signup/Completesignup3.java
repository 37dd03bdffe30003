/*
 * Collects a firm's GST details (GSTIN, name, address, state, city, pincode, PAN) during signup or
 * profile editing and posts them to the Updategstdetails endpoint. Intent extras decide the mode:
 * "from" equal to "edit" pre-fills the form and returns to profileupdate1 after saving, otherwise
 * a save moves on to Completesignup4, and "back" picks the header back target. The verify button
 * looks the typed GSTIN up remotely and overwrites the form with the returned trade name, address,
 * state code, district, pincode and the PAN taken from the GSTIN. State and city lookups fill
 * parallel name and id lists and SpinnerDialogs. Every request goes through one lazily created
 * Volley queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Completesignup3 extends AppCompatActivity {
    /**
     * Form inputs; gstfillform reads them at submit time, and both the edit-mode prefill and a GST
     * verification write into them.
     */
    EditText state, nameoffirm, pincode, adressoffirm, gstin, city, panoffirm;
    View include;
    /**
     * Ids from GetCity, appended in the same order as the names in cityname.
     */
    ArrayList<String> cityidlist = new ArrayList<>();
    Button btn_Continue, verified;
    /**
     * State names and their ids from GetState, kept as parallel lists in response order.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    ArrayList<String> cityname = new ArrayList<>();
    TextView headername, cashbal, mallname;
    String slectedbankid;
    String banknameselected;
    String serviceid, selectedservice;
    String from;
    /**
     * Values passed in by the caller, copied into the form only in edit mode.
     */
    String gstIn, nameOfFirm, addressOfFirm, getState, getCity, getPincode, pancardFirm;
    String finalToken, userId;
    /**
     * Value of the "back" extra; hedback uses it to pick where the header back action goes.
     */
    String backpressBack;
    /**
     * Shared by every request in this screen; created on first use by getQueue.
     */
    RequestQueue requestQueue;

    /**
     * Builds the Volley queue on the first call and returns that same instance afterwards, so all
     * requests share one set of dispatch threads.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers; clearing the field lets getQueue build a new queue if a
        // request is made afterwards.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completesignup3);
        panoffirm = findViewById(R.id.panoffirm);
        verified = findViewById(R.id.verified);
        pincode = findViewById(R.id.pincode);
        adressoffirm = findViewById(R.id.adressoffirm);
        nameoffirm = findViewById(R.id.nameoffirm);
        gstin = findViewById(R.id.gstin);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        btn_Continue = findViewById(R.id.btn_Continue);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.tittle);


        // Everything after view lookup sits in one try, so any exception here, such as a missing
        // "from" extra making the equalsIgnoreCase call throw, skips the remaining steps,
        // including attaching the verify listener.
        try {
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            String mallname = sharedPreferences1.getString("usermallname", null);
            userId = sharedPreferences1.getString("username",null);

            SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(this);
            String token=sharedPrefHelper.getString("token",null);
            // The request token combines the stored user id and saved token through MyUtils.token.
            finalToken= MyUtils.token(userId,token);
            // Concatenation turns a missing mall name into the text "null", giving "null Business
            // Mall".
            headername.setText(mallname + " Business Mall");
            from = getIntent().getStringExtra("from");

            gstIn = getIntent().getStringExtra("gstin");
            nameOfFirm = getIntent().getStringExtra("name");
            addressOfFirm = getIntent().getStringExtra("address");
            getState = getIntent().getStringExtra("state");
            getCity = getIntent().getStringExtra("city");
            getPincode = getIntent().getStringExtra("pincode");
            pancardFirm = getIntent().getStringExtra("pan");
            backpressBack = getIntent().getStringExtra("back");

            // Edit mode pre-fills every field from the extras and relabels the submit button
            // "Done"; any other value leaves the form empty.
            if(from.equalsIgnoreCase("edit")){
                try{
                    gstin.setText(gstIn);
                nameoffirm.setText(nameOfFirm);
                adressoffirm.setText(addressOfFirm);
                state.setText(getState);
                city.setText(getCity);
                pincode.setText(getPincode);
                panoffirm.setText(pancardFirm);
                btn_Continue.setText("Done");}catch (NullPointerException e){
                    e.printStackTrace();
                }

            }

            verified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whatever is typed, including an empty string, is sent for verification
                    // without local checks.
                    String gstNumber = gstin.getText().toString();

                    gstVerified(gstNumber);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the GSTIN to AllGSTINVerfication and, on a "TXN" status, replaces the name, address,
     * pincode, PAN, state and city fields with the values the service returns.
     */
    private void gstVerified(String gstNumber) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please wait..!!");
            progressDialog.setMessage("while validating GST Number....");

            // Non-cancelable, so the user waits for a reply; the success, non-success, exception
            // and error callbacks each dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue queue = getQueue();
            HashMap<String, String> params = new HashMap();

            params.put("GSTIN", gstNumber);
            // The checksum is built from the API method name, the GSTIN and "NA" by
            // MyUtils.encryption.
            params.put(ContentValue.checksum, MyUtils.encryption("AllGSTINVerfication", gstNumber, "NA"));
            JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/AllGSTINVerfication",
                    parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String statusCode = jsonObject.getString("Statuscode");
                        String message = jsonObject.getString("Message");
                        // "TXN" is treated as success; any other status only closes the dialog,
                        // and the returned Message is read but not shown.
                        if (statusCode.equals("TXN")) {
                            progressDialog.dismiss();
                            // Expected shape is Data.result, with the principal address under
                            // result.pradr.addr; a missing key throws into the catch, which closes
                            // the dialog and leaves the form untouched.
                            JSONObject jobb = jsonObject.getJSONObject("Data");

                            JSONObject jobbb = jobb.getJSONObject("result");
                            // Uses the GSTIN echoed by the server, not the typed one, for the PAN
                            // cut below; a value shorter than 12 characters makes substring throw
                            // into the catch.
                            String gstin = jobbb.getString("gstin");
                            String tradeName = jobbb.getString("tradeNam");
                            JSONObject jsonObjectt = jobbb.getJSONObject("pradr");
                            JSONObject jsonObjecttt = jsonObjectt.getJSONObject("addr");

                            // The state box receives the stcd value as returned, and the city box
                            // receives the district name from dst.
                            String statecode = jsonObjecttt.getString("stcd");
                            String streetName = jsonObjecttt.getString("st");
                            String locality = jsonObjecttt.getString("loc");
                            String buildingNumber = jsonObjecttt.getString("bno");
                            String districtname = jsonObjecttt.getString("dst");
                            // The pincode field is filled from the "pncd" key.
                            String pincode = jsonObjecttt.getString("pncd");

                            // PAN is embedded in the GSTIN at positions 2..11
                            String panNumber = gstin.substring(2, 12);
                            // Joined with single spaces in street, locality, building order, e.g.
                            // "MG Road", "Indiranagar", "12" gives "MG Road Indiranagar 12".
                            String address = streetName + " " + locality + " " + buildingNumber;

                            // The qualified form is needed because the locals pincode and gstin
                            // shadow the fields of the same names inside this listener.
                            Completesignup3.this.nameoffirm.setText(tradeName);
                            Completesignup3.this.adressoffirm.setText(address);
                            Completesignup3.this.pincode.setText(pincode);
                            Completesignup3.this.panoffirm.setText(panNumber);
                            Completesignup3.this.state.setText(statecode);
                            Completesignup3.this.city.setText(districtname);

                        } else {
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            queue.add(jsonObjectRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * slectedid holds the chosen state's id from GetState; slectcityname and selectcityid hold the
     * chosen city name and its id from GetCity.
     */
    String slectedid, slectcityname, selectcityid;

    /**
     * Looks up the id of the state named in the state field and, for each exact, case-sensitive
     * name match, stores it and loads that state's cities.
     */
    private void getslectedstateid() {
        slectedname = state.getText().toString();
        RequestQueue queue = getQueue();
        HashMap<String, String> params = new HashMap();
        // Same fixed mobile value and checksum inputs as getstate.
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/GetState",
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");

                    if (statusCode.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String sStatename = json_data.getString("Statename");
                            // Duplicate state names would call getcity once per match, each time
                            // with the last id stored.
                            if (slectedname.equals(sStatename)) {
                                String id = json_data.getString("Id");
                                slectedid = id;
                                getcity();
                            }

                        }

                    } else {
                        // Only this lookup surfaces a failure status, as a short toast of the
                        // server message; network errors are ignored.
                        String message = jsonObject.getString("Message");
                        Toast.makeText(Completesignup3.this, "" + message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Resolves the city name in the city field to an id within the state in slectedid; if several
     * rows share the name, the last one's id is kept, and no match leaves selectcityid unchanged.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();
        RequestQueue queue = getQueue();
        HashMap<String, String> params = new HashMap();
        params.put("Stateid", slectedid);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/GetCity",
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");

                    if (statusCode.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String Cityname = json_data.getString("Cityname");
                            String id = json_data.getString("Id");
                            if (slectcityname.equals(Cityname)) {
                                selectcityid = id;
                            }
                        }


                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jsonObjectRequest);
    }

    SpinnerDialog spinnerDialog, spinnerDialog2, spinnerDialog3;

    /**
     * Loads the cities of state slectedid into cityname and cityidlist and rebuilds the city
     * picker, whose selection fills the city field and resolves its id.
     */
    public void getcity() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Loading...");

        progressDialog.show();
        RequestQueue queue = getQueue();
        HashMap<String, String> params = new HashMap();
        params.put("Stateid", slectedid);
        params.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/GetCity",
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");

                    if (statusCode.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String Cityname = json_data.getString("Cityname");
                            String id = json_data.getString("Id");
                            // Appends to the shared lists; the state picker clears cityname before
                            // each new state lookup so names from a previous state are not kept.
                            cityname.add(Cityname);
                            cityidlist.add(id);
                            // A new dialog is built on every row, so the one left after the loop
                            // is backed by the list holding every city in the response.
                            spinnerDialog2 = new SpinnerDialog(Completesignup3.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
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


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after both the success path and a caught exception.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jsonObjectRequest);


    }


    /**
     * Loads every state into statee and stateidd and builds the state picker; choosing a state
     * clears the city names, fills the state field and starts the id lookup that leads to getcity.
     */
    public void getstate() {
        RequestQueue queue = getQueue();
        HashMap<String, String> params = new HashMap();
        params.put("Mobile", "9000000000");
        params.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/GetState",
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");

                    if (statusCode.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String sStatename = json_data.getString("Statename");
                            String id = json_data.getString("Id");

                            statee.add(sStatename);
                            stateidd.add(id);

                            // Rebuilt on each row like the city picker, so the final dialog sees
                            // the full state list.
                            spinnerDialog = new SpinnerDialog(Completesignup3.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);

                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    cityname.clear();
                                    state.setText(item);

                                    slectedname = item;

                                    getslectedstateid();
                                }
                            });
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Name of the chosen state, set by the state picker and by getslectedstateid before the id
     * lookup.
     */
    String slectedname, ptyp;

    /**
     * Its View parameter fits the signature Android needs for a layout onClick handler; it opens
     * Completesignup4 flagged "gst_yes" without validating or saving the form.
     */
    public void nextpage(View view) {
        Intent intent = new Intent(this, Completesignup4.class);
        intent.putExtra("selectgst", "gst_yes");
        startActivity(intent);

    }

    /**
     * Validates the form, posts it to Updategstdetails, saves the returned GST id and status, then
     * navigates according to the "from" mode.
     */
    public void gstfillform(View view) {
        String panoffirms = panoffirm.getText().toString();
        String pincodee = pincode.getText().toString();
        String addressoffirm = adressoffirm.getText().toString();
        String nameofofirm = nameoffirm.getText().toString();

        String gst = gstin.getText().toString();

        String state = this.state.getText().toString();
        String city = this.city.getText().toString();

        // Checked in the order PAN, address, name, pincode, GSTIN, so each tap marks only the
        // first empty field; state and city are sent without a check.
        if (panoffirms.equalsIgnoreCase("")) {
            panoffirm.setError("Required");
        } else if (addressoffirm.equalsIgnoreCase("")) {
            adressoffirm.setError("Required");
        } else if (nameofofirm.equalsIgnoreCase("")) {
            nameoffirm.setError("Required");
        } else if (pincodee.equalsIgnoreCase("")) {
            pincode.setError("Required");
        } else if (gst.equalsIgnoreCase("")) {
            gstin.setError("Required");
        }

        else {

            final ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getQueue();
            HashMap<String, String> params = new HashMap();

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            // The token is rebuilt from the currently stored token at submit time rather than
            // reusing the value computed in onCreate.
            String token = sharedPrefHelper.getString("token", null);

            String finalTok = MyUtils.token(userId, token);
            params.put("Firmname", nameofofirm);
            params.put("Userid", userId);
            params.put("Token", finalTok);
            params.put("Address", addressoffirm);
            params.put("State", this.state.getText().toString());
            params.put("City", this.city.getText().toString());
            params.put("Pincode", pincodee);
            params.put("Firmpan", panoffirms);
            params.put("GSTIN", gst);
            params.put("Status", "True");
            // The checksum joins the fields with "|" in a fixed order and uses userId as the third
            // argument, e.g. firm "A", address "B", state "C", city "D", pincode "560001", PAN
            // "P", GSTIN "G" gives "A|B|C|D|560001|P|G".
            params.put("checksum", MyUtils.encryption("Updategstdetails", nameofofirm + "|" + addressoffirm + "|" + this.state.getText().toString() + "|" + this.city.getText().toString() + "|" + pincodee + "|" + panoffirms + "|" + gst, userId));

            JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-service.example/api/Updategstdetails",
                    parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        String statusCode = jsonObject.getString("Statuscode");


                        if (statusCode.equals("TXN")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("Data");

                            String GstId = jsonObject2.getString("GstId");
                            String GStatus = jsonObject2.getString("GStatus");
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Completesignup3.this);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("GstId", GstId);
                            editor.putString("Gstatus", GStatus);
                            // commit writes synchronously, so the GstId and Gstatus values are
                            // stored before the next screen starts.
                            editor.commit();
                            progressDialog.dismiss();
                            // Same mode test as onCreate; finish removes this form from the back
                            // stack on both routes.
                            if (from.equalsIgnoreCase("edit")) {
                                Intent intent = new Intent(Completesignup3.this, profileupdate1.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(Completesignup3.this, Completesignup4.class);
                                intent.putExtra("selectgst", "gst_yes");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A non-"TXN" reply only closes the dialog, leaving the form as filled
                            // for another attempt.
                            progressDialog.dismiss();
                        }

                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            queue.add(jsonObjectRequest);
        }
    }

    /**
     * Maps the "back" extra to a screen: "step2" and "new" both reopen Completesignup2, "edit"
     * reopens profileupdate1, and any other value does nothing; a missing extra makes the first
     * comparison throw.
     */
    public void hedback(View view) {
        if (backpressBack.equalsIgnoreCase("step2")) {
            startActivity(new Intent(this,Completesignup2.class));
            finish();
        } else if (backpressBack.equalsIgnoreCase("edit")) {
            startActivity(new Intent(this, profileupdate1.class));
            finish();
        } else if(backpressBack.equalsIgnoreCase("new")) {
            startActivity(new Intent(this,Completesignup2.class));
            finish();
        }
    }
}
