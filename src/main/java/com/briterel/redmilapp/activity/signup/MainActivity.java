/*
 * Sign-up screen that collects a mall name, user name, email, a 4-digit PIN and an occupation, and
 * combines them with a location-derived pincode and coordinates received through onDataReceived.
 * submit posts the registration. Its success dialog chains validateUser and then validateMPIN,
 * each a Volley POST that writes the server's answer into the default SharedPreferences before
 * moving on to the main drawer or the OTP screen. The three requests share one lazily created
 * RequestQueue, the pDialog field and the values captured in submit (notably upin and
 * mobile_Number). The GPS broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and location updates run only between onResume and onPause.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.OnDataReceiverListener;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.getotp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;
import com.briterel.redmilapp.utilities.GeoLocation;
import com.briterel.redmilapp.utilities.GpsInterface;
import com.briterel.redmilapp.utilities.GpsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own location callback (OnDataReceiverListener) and GPS status callback
 * (GpsInterface), so the request fields below are filled by those callbacks as well as by the
 * form.
 */
public class MainActivity extends AppCompatActivity implements OnDataReceiverListener, GpsInterface {

    EditText username,emailid,pin,mallname;
    Button submitt;
    /**
     * Request values shared across the three network calls; uname, uemail, upin, mname and
     * occupationStr are read from the form in submit, and validateMPIN later reuses upin from
     * there.
     */
    String uid,uname,uemail,mname,upin,occupationStr,ip_address,macAddress,device_token,mobile_Number,versionStr;
    /**
     * Replaced by a new dialog at the start of each request and dismissed from that request's
     * callbacks, so only the most recently created dialog is reachable through this field.
     */
    ProgressDialog pDialog;
    Spinner occupation_Spinner;
    /**
     * Characters rejected by the mall name filter; the filter matches a typed chunk against this
     * string as one substring, not character by character.
     */
    private String blockCharacterSet = "~#^|$%&*!";
    GeoLocation geoLocation;
    /**
     * Stays empty until a location callback arrives, and submit refuses to send while it is empty
     * or the text "null".
     */
    String pinCode = "";
    /**
     * Coordinates sent with AddUser; they are written together with pinCode in onDataReceived.
     */
    Double lat,lon;
    {
        // Defaults so the coordinates are never null before the first location callback.
        lat= 0.0;
        lon= 0.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        submitt=(Button) findViewById(R.id.btn1);
        mallname=(EditText) findViewById(R.id.ed1);
        username=(EditText) findViewById(R.id.ed2);
        emailid=(EditText) findViewById(R.id.ed3);
        pin=(EditText) findViewById(R.id.ed4);
        occupation_Spinner=(Spinner)findViewById(R.id.occupation_Spinner);
        // Only the mall name gets the character filter; the other fields accept any input.
        mallname.setFilters(new InputFilter[] { filter });

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(MainActivity.this);
        // Push token stored under "token", or null if absent; it is sent as AppId in both AddUser
        // and Mpin.
        device_token=sharedPrefHelper.getString("token", null);

        Bundle con=getIntent().getExtras();
        // The launching intent must carry a "mobile" extra; it identifies the user in every
        // request here and is forwarded to getotp and maindrawer.
        mobile_Number=con.getString("mobile");
        // MAC and IP are read once at creation and reused unchanged in the Mpin request and its
        // checksum.
        macAddress = UtilsIP.getMACAddress("wlan0");
        ip_address =UtilsIP.getIPAddress(true);

        submitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        List<String> spinnerModel = new ArrayList<String>();
        // Placeholder at index 0; submit rejects a selection whose text equals it, so renaming it
        // means changing the check in submit too.
        spinnerModel.add(0, "Select Occupation");

        spinnerModel.add("Financial Consultant");
        spinnerModel.add("IT service provider");
        spinnerModel.add("Chartered Accountant");
        spinnerModel.add("Retailer/Shopkeeper");
        spinnerModel.add("Travel agent");
        spinnerModel.add("Salaried professional");
        spinnerModel.add("Student");
        spinnerModel.add("Other business professional");
        ArrayAdapter<String> dataAdaptersar = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerModel);
        dataAdaptersar.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        occupation_Spinner.setAdapter(dataAdaptersar);

        // Passing this activity as the listener makes onDataReceived and onGpsStatusChanged the
        // entry points for location data and GPS state.
        geoLocation = new GeoLocation(MainActivity.this, this);
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsListener = new GpsListener(MainActivity.this,this);
        // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
        // lifetime, not just while resumed.
        this.registerReceiver(gpsListener, intentFilter);
    }

    /**
     * Checks connectivity, validates the form, then posts AddUser. The checks run in a fixed order
     * and stop at the first failure, so a 3-character PIN with an empty email shows only the PIN
     * error.
     */
    public void submit() {

        if (isInternetOn() == false) {

            // Offline: shows the connectivity dialog and sends nothing.
            getConnectionCheck();
        } else {
            try {
                mname = mallname.getText().toString();
                uname = username.getText().toString();
                uemail = emailid.getText().toString();
                upin = pin.getText().toString();
                occupationStr = occupation_Spinner.getSelectedItem().toString();
                // Only the length is checked here, so any 4 characters pass this step.
                if (upin.length() != 4) {
                    pin.setError("Enter 4 digit PIN");
                } else if (TextUtils.isEmpty(uemail)) {
                    emailid.setError("Enter Email");
                } else if (occupationStr.equalsIgnoreCase("Select Occupation")) {
                    Toast.makeText(this, "Please select your Occupation", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(uname)) {
                    username.setError("Enter Name");
                } else if (TextUtils.isEmpty(mname)) {
                    mallname.setError("Enter Mall Name");
                } else if (pinCode.equalsIgnoreCase("") || pinCode == null || pinCode.equalsIgnoreCase("null")) {
                    Toast.makeText(this, "Unable to fetch location. Please open location !!! ", Toast.LENGTH_LONG).show();
                }else {
                    pDialog = new ProgressDialog(MainActivity.this,R.style.MyTheme);
                    pDialog.setMessage("Loading....");
                    pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    RequestQueue signedrequest = getRequestQueue();
                    // Body keys are sent as strings; the coordinates become their Double text, for
                    // example 12.5 becomes "12.5".
                    Map<String, String> mainobject = new HashMap<>();
                    mainobject.put("Mobile", mobile_Number);
                    mainobject.put("Name", uname);
                    mainobject.put("Emailid", uemail);
                    mainobject.put("Mpin", upin);
                    mainobject.put("Mallname", mname);
                    mainobject.put("Occupation", occupationStr);
                    mainobject.put("AppId", device_token);
                    mainobject.put("OSAPinCode", pinCode);
                    mainobject.put("Latitude", String.valueOf(lat));
                    mainobject.put("Longitude", String.valueOf(lon));
                    // The checksum covers the same values as the body, joined with "|" in this
                    // exact order (device token before occupation, coordinates last); adding a
                    // body field or reordering here changes the checksum for the same input.
                    mainobject.put("checksum", MyUtils.encryption("AddUser", mobile_Number + "|" + uname + "|" + uemail + "|" + upin + "|" + mname + "|" + device_token + "|" + occupationStr + "|" + pinCode + "|" + lat + "|" + lon, "NA"));
                    JSONObject mainobject1 = new JSONObject(mainobject);
                    // Volley delivers both callbacks on the main thread, so they can touch views
                    // and dialogs directly.
                    JsonObjectRequest signedRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retailhub.example/api/AddUser", mainobject1, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            try {
                                // Re-parses the response's text form into a fresh object before
                                // reading "Statuscode"; a missing key throws and lands in the
                                // catch below.
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String statusCode = jsonObject.getString("Statuscode");
                                // Only "TXN" counts as success; any other code shows the server's
                                // "Message" and leaves the user on the form.
                                if (statusCode.equals("TXN")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                                    LayoutInflater factory = getLayoutInflater();
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    final View view = factory.inflate(R.layout.sucesssignup, null);
                                    Button ok = (Button) view.findViewById(R.id.btn1);
                                    ((TextView) view.findViewById(R.id.mall_name)).setText(mname+" Business Mall is ready");
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Starts the login chain (validateUser, then
                                            // validateMPIN), which reuses mobile_Number and upin
                                            // from this submission.
                                            validateUser();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setView(view);
                                    alertDialog.show();
                                    // The dialog can only be left through its OK button.
                                    alertDialog.setCancelable(false);
                                } else {
                                    Toast.makeText(MainActivity.this,""+jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                }
                            } catch (Exception e) {
                                pDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                        }
                    }) {
                    };
                    // Each attempt waits up to 20000 ms, with Volley's default retry count and
                    // backoff multiplier.
                    signedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    signedrequest.add(signedRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the mobile number with a checksum over the mobile number alone. "TXN" stores the name,
     * mobile and mall name and continues to validateMPIN, "OSS" sends the user to the OTP screen,
     * and any other code just closes the progress dialog.
     */
    private void validateUser() {
        if (isInternetOn() == false) {
            getConnectionCheck();
        } else {
            try {
                pDialog = new ProgressDialog(MainActivity.this,R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                RequestQueue signedrequest = getRequestQueue();
                Map<String, String> mainobject = new HashMap<>();
                mainobject.put("Mobile", mobile_Number);
                mainobject.put("checksum", MyUtils.encryption("User/ValidateUser", mobile_Number, "NA"));
                JSONObject mainobject1 = new JSONObject(mainobject);
                JsonObjectRequest signedRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retailhub.example/api/User/ValidateUser", mainobject1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statusCode = jsonObject.getString("Statuscode");
                            if (statusCode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // With several entries, each one overwrites the same three keys,
                                // so the last entry's values remain.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String Name = obj.getString("Name");
                                    String Mobileno = obj.getString("Mobileno");
                                    String Mallname = obj.getString("Mallname");
                                    SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                                    // Holds the name only until validateMPIN writes the user Id
                                    // under the same "username" key.
                                    prefsEditor.putString("username", Name);
                                    prefsEditor.putString("usermobile", Mobileno);
                                    prefsEditor.putString("usermallname", Mallname);
                                    prefsEditor.commit();
                                    pDialog.dismiss();
                                }
                                // Runs after the loop whatever the array length, including an
                                // empty "Data" array.
                                validateMPIN();
                            } else if (statusCode.equals("OSS")) {
                                Toast.makeText(MainActivity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MainActivity.this, getotp.class);
                                intent.putExtra("mobile", mobile_Number);
                                // This activity stays open underneath the OTP screen.
                                startActivity(intent);
                                pDialog.dismiss();

                            }else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
                };
                signedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                signedrequest.add(signedRequest);
            } catch (Exception e) {
                pDialog.dismiss();
                // Covers failures while building or queuing the request; server errors go to the
                // error listener instead.
                Toast.makeText(MainActivity.this, "Invalid Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the stored PIN together with device details. On "TXN" it saves the returned profile
     * into the default SharedPreferences and opens the main drawer; otherwise it shows the
     * server's message.
     */
    private void validateMPIN() {
        if (isInternetOn() == false) {
            getConnectionCheck();
        } else {
            try {
                pDialog = new ProgressDialog(MainActivity.this,R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                // Fixed version text sent as "Version" and included in the checksum.
                versionStr = "2.0.63";
                RequestQueue signedrequest = getRequestQueue();
                Map<String, String> mainobject = new HashMap<>();
                mainobject.put("Mobile", mobile_Number);
                mainobject.put("AppId", device_token);
                mainobject.put("Mpin", upin);
                mainobject.put("Version", versionStr);
                mainobject.put("MacAddress", macAddress);
                mainobject.put("IpAddress", ip_address);
                // The checksum covers mobile, PIN, IP, MAC and version in that order; AppId is
                // sent in the body but is not part of it.
                mainobject.put("checksum", MyUtils.encryption("Mpin", mobile_Number + "|" + upin + "|" + ip_address + "|" + macAddress + "|" + versionStr, "NA"));
                JSONObject mainobject1 = new JSONObject(mainobject);
                JsonObjectRequest signedRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retailhub.example/api/Mpin", mainobject1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statusCode = jsonObject.getString("Statuscode");
                            if (statusCode.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    uid = obj.getString("Id");
                                    // Booleans and the BankId integer are stored as their text,
                                    // for example true becomes "true"; a missing or mistyped key
                                    // throws, and the catch then skips saving and navigation.
                                    String PersonalStatus = String.valueOf(obj.getBoolean("PersonalStatus"));
                                    String Gstatus = String.valueOf(obj.getBoolean("Gstatus"));
                                    String Kycstatus = String.valueOf(obj.getBoolean("Kycstatus"));
                                    String Rolltype = obj.getString("Rolltype");
                                    String Mobileno = obj.getString("Mobileno");
                                    String Name = obj.getString("Name");
                                    String Emailid = obj.getString("Emailid");
                                    String Gstid = obj.getString("Gstid");
                                    String EsignStatus = String.valueOf(obj.getBoolean("EsignStatus"));
                                    String ProfilePic = obj.getString("ProfilePic");
                                    String Beneficiaryname = obj.getString("Beneficiaryname");
                                    String AccountNo = obj.getString("AccountNo");
                                    String Ifsc = obj.getString("Ifsc");
                                    String BCAgentId = obj.getString("BCAgentId");
                                    String AepsAgentId = obj.getString("AepsAgentId");
                                    String Joiningdate = obj.getString("Joiningdate");
                                    String BankId = String.valueOf(obj.getInt("BankId"));
                                    String OSAPinCode = obj.getString("OSAPinCode");
                                    String Longitude = obj.getString("Longitude");
                                    String Latitude = obj.getString("Latitude");
                                    String AadharNo = obj.getString("AadharNo");
                                    String PanNo = obj.getString("PanNo");
                                    String AadharStatus = obj.getString("AadharStatus");
                                    String AadharName = obj.getString("AadharName");
                                    SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                                    // Overwrites the name that validateUser saved under this key
                                    // with the user Id.
                                    prefsEditor.putString("username", uid);
                                    prefsEditor.putString("personalStatus", PersonalStatus);
                                    prefsEditor.putString("AadharStatus", AadharStatus);
                                    prefsEditor.putString("AadharName", AadharName);
                                    prefsEditor.putString("Gstatus", Gstatus);
                                    prefsEditor.putString("Kycstatus", Kycstatus);
                                    prefsEditor.putString("Esign", EsignStatus);
                                    prefsEditor.putString("Rolltype", Rolltype);
                                    prefsEditor.putString("Mobileno", Mobileno);
                                    prefsEditor.putString("bcagent", BCAgentId);
                                    prefsEditor.putString("aepsagentid", AepsAgentId);
                                    prefsEditor.putString("Name", Name);
                                    prefsEditor.putString("Emailid", Emailid);
                                    prefsEditor.putString("GstId", Gstid);
                                    prefsEditor.putString("profilephoto", ProfilePic);
                                    prefsEditor.putString("Joiningdate", Joiningdate);
                                    prefsEditor.putString("Beneficiaryname", Beneficiaryname);
                                    prefsEditor.putString("AccountNo", AccountNo);
                                    prefsEditor.putString("Ifsc", Ifsc);
                                    prefsEditor.putString("BankId", BankId);
                                    prefsEditor.putString("u_pincode", OSAPinCode);
                                    prefsEditor.putString("geo_lat", Latitude);
                                    prefsEditor.putString("geo_lon", Longitude);
                                    // Resets these two entries each time a profile is saved here.
                                    prefsEditor.putBoolean("myChoice", false);
                                    prefsEditor.putString("myPin", "");

                                    prefsEditor.putString("u_adhar",AadharNo);
                                    prefsEditor.putString("u_pan",PanNo);



                                    // commit writes synchronously, so the preferences are saved
                                    // before maindrawer starts below.
                                    prefsEditor.commit();

                                    pDialog.dismiss();
                                }

                                // Navigation happens after the loop, so it also runs when "Data"
                                // is empty and nothing was saved; this activity is not finished.
                                Intent intent = new Intent(MainActivity.this, maindrawer.class);
                                intent.putExtra("mobile",mobile_Number);
                                intent.putExtra("reward","reward");
                                startActivity(intent);
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(MainActivity.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
                };
                signedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                signedrequest.add(signedRequest);
            } catch (Exception e) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Cancelable dialog whose try-again text opens the system Wi-Fi settings and closes the
     * dialog; the user has to submit again afterwards.
     */
    private void getConnectionCheck() {
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater factory = getLayoutInflater();
        final View view = factory.inflate(R.layout.internet_connection, null);
        TextView textView = (TextView) view.findViewById(R.id.try_again);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    /**
     * Looks only at the mobile and Wi-Fi network types. The first condition returns true as soon
     * as either one is connected or connecting, so Wi-Fi DISCONNECTED with mobile CONNECTED still
     * gives true; every other combination, including both being null, ends in false.
     */
    public final boolean isInternetOn() {
        getBaseContext();
        ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE );
        // A network that is still connecting already counts as online.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ( (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTING) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTING) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ) {
            return true;
        } else if ( (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)  ) {
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always returns to step1signup explicitly and removes this screen, rather than
        // relying on what is under it in the stack.
        startActivity(new Intent(this,step1signup.class));
        finish();
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk must be a contiguous substring of the blocked set to be
            // rejected: typing "#" or pasting "%&" is dropped, while pasting "#$" or "a#" is kept
            // because neither appears in the set as written.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            // Null tells the framework to accept the input unchanged.
            return null;
        }
    };

    @Override
    public void onDataReceived(String myData,Double latitude,Double longitude) {
        pinCode = myData;
        lat=latitude;
        lon=longitude;

        System.out.println("MY PINCODE "+pinCode);
        System.out.println("MY LAT "+lat);
        System.out.println("MY LONG "+lon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the screen is in the foreground, paired with the stop in
        // onPause.
        geoLocation.startLocationButtonClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        geoLocation.stopLocationUpdates();
    }


    private boolean isGpsOn;
    private GpsListener gpsListener;
    private RequestQueue requestQueue;

    /**
     * Creates one queue on first use and reuses it for AddUser, ValidateUser and Mpin; it is
     * stopped in onDestroy.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MainActivity.this);
        }
        return requestQueue;
    }

    @Override
    public void onGpsStatusChanged(boolean gpsStatus) {
        this.isGpsOn = gpsStatus;
        if (gpsStatus) {
            faslecall = false;
            if (!onecall) {
                onecall = true;
            }
        } else {
            onecall = false;
            // Repeated "off" broadcasts would otherwise launch the settings screen again each
            // time.
            if (!faslecall) {
                faslecall = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
    }
    private boolean onecall = false;
    private boolean faslecall = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the receiver must not stay registered
        // after the activity is destroyed.
        unregisterReceiver(gpsListener);
        if (requestQueue != null) {
            // Stops the queue's dispatchers; responses still pending after this are not delivered.
            requestQueue.stop();
        }
    }

}
