/*
 * Collects a customer's name, mobile number, ID number, bank and, in one mode, an amount; captures
 * a fingerprint through an external capture app chosen by the device extra; then posts an
 * encrypted transaction and opens a result screen. onCreate loads login values from default
 * preferences, reads GPS coordinates and an address, picks txn_type from the from extra, and
 * starts getbank to fill the bank picker. Picking a bank runs getbankid, which stores that bank's
 * IIN and logo. Next validates the form and launches capture; onActivityResult hands the returned
 * PID block to getCreateJSON, which encrypts it and calls nowApiCall. Every step passes data
 * through instance fields, so the steps must run in this order.
 */
package com.briterel.redmilapp.activity.aeps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.aeps.success.BalanceEnquirySuccess;
import com.briterel.redmilapp.activity.aeps.success.CashWithdrawSucess;
import com.briterel.redmilapp.activity.aeps.success.MiniStatementSuccess;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;
import com.briterel.redmilapp.utilities.GPSTracker;
import com.briterel.redmilapp.utilities.ImageLoadingUtils;
import com.briterel.redmilapp.utilities.newmodel.Opts;
import com.briterel.redmilapp.utilities.newmodel.PidOptions;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * One instance serves a single transaction type for its whole life, fixed by the from extra read
 * in onCreate. The transaction fields below are filled in stages by the bank picker, the Next
 * handler and the capture result, and are read later by getCreateJSON and nowApiCall. A field that
 * an earlier stage did not set is still null when a later stage reads it.
 */
public class AadhaarCustomerDetail extends AppCompatActivity {
    ImageView back;
    TextView terms_and_condition_Txt;
    CheckBox terms_and_condition_Check;
    Button nextBtn;
    EditText chooseBankET, customerName, mobileET, aadhaarET, amountET;
    /**
     * forWhat holds the raw from extra ("cw", "be" or anything else), and txn_type is derived from
     * it in onCreate. iinCodeStr stays null until getbankid finds a bank whose name matches the
     * picked one. The Str fields are snapshots of the inputs, taken each time Next is tapped.
     */
    String userId, loginName, aepsAgentId, deviceName, forWhat, ip_address, txn_type, iinCodeStr, nameStr, mobileStr, chooseBankStr, aadhaarStr, amountStr;
    /**
     * Filled only by getbank's reply and only ever appended to, so it lists each bank name in the
     * order the server returned them.
     */
    ArrayList<String> banknamelist = new ArrayList<>();
    /**
     * Null until getbank's reply holds at least one bank. The chooseBankET click handler relies on
     * the NullPointerException thrown while it is null to show its not-loaded toast.
     */
    SpinnerDialog spinnerDialog;
    Context context;
    /**
     * getBankName is the name last chosen in the picker; Next passes it back to getbankid when the
     * IIN lookup has not finished. printDeviceName is set just before a capture launch and is
     * reused by the dialogs in onActivityResult.
     */
    String getBankName, bankId, bankCode, agentId,fingureData,printDeviceName,aadhaarnumber,custName, stan, rrn,uidaiCode,status ;
    /**
     * Recomputed on every getCreateJSON call from the current time in milliseconds, so each
     * capture gets a fresh id even if the form is unchanged.
     */
    String retailerTxnId ;
    /**
     * failedReason starts as "NA" and changes only when an ERR reply carries a transaction record.
     * latitude and longitude start empty, and the Next handler treats an empty longitude as "no
     * GPS fix yet". myEncryptValue holds the Base64 ciphertext that getCreateJSON builds for
     * nowApiCall.
     */
    String date,bcAgent,failedReason = "NA",aMount,bcName,bcLocation,myEncryptValue,terminalId,finalToken,iinLogoStr,bc_Address,latitude="",longitude="",acBalance,miniStatementData;
    LocationManager locationManager;
    /**
     * Request code passed with the location permission prompt in onCreate.
     */
    private static final int REQUEST_LOCATION = 12;
    /**
     * Request codes for the capture launches. onActivityResult tells results apart by these
     * values, so they must stay distinct; as written they run 1 to 8.
     */
    private int MANTRA_CODE = 1;
    private int STARTEK_CODE = 2;
    private int MORPHO_CODE = 3;
    private int MCOGENT_CODE = 4;
    private int NEXT_CODE = 5;
    private int SECUGEN_CODE = 6;
    private int TATVIK_CODE = 7;
    private int PB_510 = 8;
    /**
     * Created on first use by getRequestQueue and shared by the bank-list, bank-lookup and
     * transaction requests; onDestroy stops it.
     */
    private RequestQueue volleyQueue;


    /**
     * Wires the form, resolves the device and transaction type from the launching intent, reads
     * location, and starts the bank-list download. Most of the work happens later in the listeners
     * attached here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_customer_detail);
        // The permission prompt is asynchronous: the location reads below run before the user
        // answers it. onResume reads the location again when the activity returns to the
        // foreground.
        ActivityCompat.requestPermissions(AadhaarCustomerDetail.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        // Binds the view fields; it must run before any setOnClickListener call below, or those
        // calls would hit null views.
        register();
        // Set before GPSTracker and the listeners need it; toasts and request callbacks later use
        // this same reference.
        context = AadhaarCustomerDetail.this;
        // The whole setup shares one try. An exception at any step skips everything after it,
        // leaving the bank list unloaded and Next without a listener. For example, a missing from
        // extra makes forWhat null and throws at its first comparison.
        try {
            // Missing keys give null. userId feeds every request body, the token and the
            // checksums, so a null here carries through to the server.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AadhaarCustomerDetail.this);
            userId = prefs.getString("username", null);
            loginName = prefs.getString("Name", null);
            bcAgent = prefs.getString("bcagent", null);
            aepsAgentId = prefs.getString("aepsagentid", null);

            terms_and_condition_Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    termAndConditions();
                }
            });
            // device picks which capture app and request code Next uses; from picks the
            // transaction type and which result screen opens.
            Intent intent = getIntent();
            deviceName = intent.getStringExtra("device");
            forWhat = intent.getStringExtra("from");

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // With GPS off the location-sharing prompt appears. latitude and longitude then stay
            // empty, and Next shows the same prompt until onResume manages to read a fix.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            GPSTracker gpsTracker = new GPSTracker(context);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                OnGPS();
            } else if (gpsEnabled && gpsTracker.canGetLocation() && GPSTracker.getLocationMode(context) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {

                new GPSTracker(context);
                latitude = String.valueOf(gpsTracker.getLatitude());
                longitude = String.valueOf(gpsTracker.getLongitude());
                // String.valueOf of a double is never empty, so once the coordinates have been
                // read this block always runs.
                if (!latitude.equalsIgnoreCase("") || !longitude.equalsIgnoreCase("")) {
                    // The address text is checked below for the substring "null"; bc_Address is
                    // later sent as BCLocation and is part of the transaction checksum.
                    bc_Address = ImageLoadingUtils.getAddress(context, Double.parseDouble(latitude), Double.parseDouble(longitude));
                    Log.e("myLocation_", bc_Address);
                    // Fallback when the first lookup gives text containing "null": the first
                    // Geocoder result rebuilds the address. If the geocoder returns an empty list,
                    // get(0) throws, the catch logs it, and bc_Address keeps its earlier text.
                    if (bc_Address.contains("null")) {
                        String locality = "";
                        String subAdminArea = "";
                        String adminArea = "";
                        Geocoder geocoder = new Geocoder(AadhaarCustomerDetail.this, Locale.getDefault());
                        List<Address> addresses;
                        try {
                            addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                            addresses.get(0).getAddressLine(0);

                            locality = addresses.get(0).getLocality();
                            adminArea = addresses.get(0).getAdminArea();
                            addresses.get(0).getCountryName();
                            addresses.get(0).getPostalCode();
                            subAdminArea = addresses.get(0).getSubAdminArea();
                            addresses.get(0).getFeatureName();
                            // For a result with locality "Pune", sub-admin area "Pune" and admin
                            // area "Maharashtra" this gives "Pune,Pune,Maharashtra". A null part
                            // appears as the text "null".
                            bc_Address = locality + "," + subAdminArea + "," + adminArea;
                            Log.e("myLocation_", bc_Address);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            ip_address = UtilsIP.getIPAddress(true);

            // "cw" maps to txn_type "01" and is the only mode that shows the amount field. "be"
            // maps to "31", and any other value, including "ms", maps to "07". Modes without an
            // amount later send amountStr "0".
            if (forWhat.equalsIgnoreCase("cw")) {
                txn_type = "01";
                amountET.setVisibility(View.VISIBLE);
            } else if (forWhat.equalsIgnoreCase("be")) {
                txn_type = "31";
                amountET.setVisibility(View.GONE);
            } else {
                txn_type = "07";
                amountET.setVisibility(View.GONE);
            }

            // Runs once per activity instance. The bank picker only works after this request's
            // reply arrives.
            getbank();

            // While the bank list is still loading, or if it failed or came back empty,
            // spinnerDialog is null; the resulting exception is turned into the toast below.
            chooseBankET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        spinnerDialog.showSpinerDialog();
                    } catch (Exception e) {
                        Toast.makeText(AadhaarCustomerDetail.this, "Bank list is not loaded",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Validation runs top to bottom and stops at the first failure, so only one error is
            // shown per tap. The form values are re-read into fields on every tap, and the later
            // stages use these snapshots.
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = terms_and_condition_Check.isChecked();
                    nameStr = customerName.getText().toString().trim();
                    mobileStr = mobileET.getText().toString().trim();
                    chooseBankStr = chooseBankET.getText().toString();
                    aadhaarStr = aadhaarET.getText().toString().trim();

                    if (!isChecked) {
                        Toast.makeText(AadhaarCustomerDetail.this, "Please accept term & condition", Toast.LENGTH_SHORT).show();
                    } else if (nameStr.equalsIgnoreCase("")) {
                        customerName.setError("Required");
                    } else if (mobileStr.equalsIgnoreCase("")) {
                        mobileET.setError("Required");
                    } else if (mobileET.getText().toString().length() < 10) {
                        mobileET.setError("Enter valid mobile Number");
                    } else if (chooseBankStr.equalsIgnoreCase("")) {
                        chooseBankET.setError("Required");
                    } else if (aadhaarStr.equalsIgnoreCase("")) {
                        aadhaarET.setError("Required");
                    } else if(iinCodeStr == null || iinCodeStr.equalsIgnoreCase("") || iinCodeStr.equals("") || iinCodeStr.equals("null")){
                        getbankid(getBankName);
                    } else {
                        // Cash-withdrawal path: besides the checks above it needs an amount, a GPS
                        // fix and an amount within range before any capture is launched.
                        if (forWhat.equalsIgnoreCase("cw")) {
                            amountStr = amountET.getText().toString();
                            if (amountStr.equalsIgnoreCase("")) {
                                amountET.setError("Required");
                            } else if (longitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                                OnGPS();
                            }
                            else if (Integer.parseInt(amountStr) < 100) {
                                Toast.makeText(context, "Minimum amount 100", Toast.LENGTH_SHORT).show();
                            }else if (Integer.parseInt(amountStr) > 10000) {
                                Toast.makeText(context, "Maximum amount 10000", Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // Every device branch follows the same steps: record
                                // printDeviceName for the dialogs, check that the capture app's
                                // package is installed, build the PID options XML, and launch
                                // capture with that device's request code. The name is compared
                                // ignoring case, and a device name matching no branch makes the
                                // tap do nothing.
                                if (deviceName.equalsIgnoreCase("Mantra")) {
                                    try {
                                        printDeviceName = "Mantra";
                                        boolean result = checkInstallOrNot("com.mantra.rdservice");
                                        if (result) {
                                            // getPIDOptions returns null if XML serialization
                                            // fails, and then no capture is launched.
                                            String pid_option_value = getPIDOptions();
                                            Log.e("pid_option_value", pid_option_value);
                                            if (pid_option_value != null) {
                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_mantra = new Intent();
                                                // The intent names no package, so Android resolves
                                                // it to an installed app that handles this action;
                                                // if several do, the user may be asked to choose.
                                                // The installed-package check above covers only the
                                                // app expected for this device.
                                                intent_mantra.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_mantra.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_mantra, MANTRA_CODE);
                                            }

                                        } else {
                                            appNotInstall(printDeviceName);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (deviceName.equalsIgnoreCase("Morpho")) {

                                    try {
                                        printDeviceName = "Morpho";

                                        boolean result = checkInstallOrNot("com.scl.rdservice");
                                        if (result) {
                                            String pid_option_value = getPIDOptions();
                                            Log.e("pid_option_value", pid_option_value);
                                            if (pid_option_value != null) {
                                                Log.e("PidOptions", pid_option_value);

                                                Intent intent_morpho = new Intent();
                                                intent_morpho.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_morpho.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_morpho, MORPHO_CODE);

                                            }

                                        } else {
                                            appNotInstall(printDeviceName);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } else if (deviceName.equalsIgnoreCase("Startek")) {
                                    try {
                                        printDeviceName = "Startek";

                                        boolean result = checkInstallOrNot("com.acpl.registersdk");
                                        if (result) {
                                            String pid_option_value = getPIDOptions();
                                            Log.e("pid_option_value", pid_option_value);
                                            if (pid_option_value != null) {
                                                Log.e("PidOptions", pid_option_value);

                                                Intent intent_starTek = new Intent();
                                                intent_starTek.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_starTek.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_starTek, STARTEK_CODE);
                                            }

                                        } else {
                                            appNotInstall(printDeviceName);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } else if (deviceName.equalsIgnoreCase("3m Cogent")) {
                                    Toast.makeText(context, "3M cogent Device is currently not operational", Toast.LENGTH_SHORT).show();
                                } else if (deviceName.equalsIgnoreCase("Next")) {
                                    // In these branches the install check runs before
                                    // printDeviceName is set. Both values are ready before
                                    // appNotInstall or the launch needs them.
                                    boolean result = checkInstallOrNot("com.nextbiometrics.onetouchrdservice");
                                    printDeviceName = "Next";
                                    if (result) {
                                        printDeviceName = "Next";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_next = new Intent();
                                                intent_next.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_next.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_next, NEXT_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else if (deviceName.equalsIgnoreCase("Secugen")) {

                                    boolean result = checkInstallOrNot("com.secugen.rdservice");
                                    printDeviceName = "Secugen";
                                    if (result) {
                                        printDeviceName = "Secugen";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_secugen = new Intent();
                                                intent_secugen.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_secugen.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_secugen, SECUGEN_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                }else  if (deviceName.equalsIgnoreCase("Tatvik")) {

                                    boolean result = checkInstallOrNot("com.tatvik.bio.tmf20");
                                    printDeviceName = "Tatvik";
                                    if (result) {
                                        printDeviceName = "Tatvik";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_tatvik = new Intent();
                                                intent_tatvik.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_tatvik.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_tatvik, TATVIK_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else  if (deviceName.equalsIgnoreCase("Pb_510")) {

                                    boolean result = checkInstallOrNot("com.precision.pb510.rdservice");
                                    printDeviceName = "Pb_510";
                                    if (result) {
                                        printDeviceName = "Pb_510";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_pb_510 = new Intent();
                                                intent_pb_510.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_pb_510.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_pb_510, PB_510);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                }



                            }
                        } else {

                            // Paths other than cash withdrawal skip the amount checks but still
                            // require a GPS fix before capture.
                            if (longitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                                OnGPS();
                            } else {
                                if (deviceName.equalsIgnoreCase("Mantra")) {

                                    boolean result = checkInstallOrNot("com.mantra.rdservice");
                                    printDeviceName = "Mantra";
                                    if (result) {
                                        // amountStr is set to "0" only once the capture app is
                                        // known to be installed; getCreateJSON and nowApiCall then
                                        // send this value as the amount.
                                        amountStr = "0";
                                        printDeviceName = "Mantra";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value", pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_mantra = new Intent();
                                                intent_mantra.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_mantra.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_mantra, MANTRA_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else if (deviceName.equalsIgnoreCase("Morpho")) {

                                    boolean result = checkInstallOrNot("com.scl.rdservice");
                                    printDeviceName = "Morpho";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Morpho";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_morpho = new Intent();
                                                intent_morpho.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_morpho.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_morpho, MORPHO_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else if (deviceName.equalsIgnoreCase("Startek")) {

                                    boolean result = checkInstallOrNot("com.acpl.registersdk");
                                    printDeviceName = "Startek";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Startek";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);

                                                Intent intent_morpho = new Intent();
                                                intent_morpho.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_morpho.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_morpho, MORPHO_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else if (deviceName.equalsIgnoreCase("3m Cogent")) {
                                    Toast.makeText(context, "3M cogent Device is currently not operational", Toast.LENGTH_SHORT).show();
                                } else if (deviceName.equalsIgnoreCase("Next")) {
                                    boolean result = checkInstallOrNot("com.nextbiometrics.onetouchrdservice");
                                    printDeviceName = "Next";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Next";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_next = new Intent();
                                                intent_next.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_next.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_next, NEXT_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }
                                } else if (deviceName.equalsIgnoreCase("Secugen")) {
                                    boolean result = checkInstallOrNot("com.secugen.rdservice");
                                    printDeviceName = "Secugen";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Secugen";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_secugen = new Intent();
                                                intent_secugen.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_secugen.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_secugen, SECUGEN_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                }else  if (deviceName.equalsIgnoreCase("Tatvik")) {

                                    boolean result = checkInstallOrNot("com.tatvik.bio.tmf20");
                                    printDeviceName = "Tatvik";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Tatvik";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_tatvik = new Intent();
                                                intent_tatvik.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_tatvik.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_tatvik, TATVIK_CODE);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                } else  if (deviceName.equalsIgnoreCase("Pb_510")) {

                                    boolean result = checkInstallOrNot("com.precision.pb510.rdservice");
                                    printDeviceName = "Pb_510";
                                    if (result) {
                                        amountStr = "0";
                                        printDeviceName = "Pb_510";
                                        String pid_option_value = getPIDOptions();
                                        Log.e("pid_option_value",pid_option_value);
                                        if (pid_option_value != null) {
                                            try {

                                                Log.e("PidOptions", pid_option_value);
                                                Intent intent_pb_510 = new Intent();
                                                intent_pb_510.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent_pb_510.putExtra("PID_OPTIONS", pid_option_value);
                                                startActivityForResult(intent_pb_510, PB_510);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        appNotInstall(printDeviceName);
                                    }

                                }


                            }

                        }


                    }
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown during setup. Exceptions inside the listeners
            // occur later, outside this try.
            e.printStackTrace();
        }

    }

    /**
     * Entry point used by onCreate and the Next handler whenever location is missing; it simply
     * shows the location-sharing dialog.
     */
    private void OnGPS() {
        locationSharingOff();
    }

    /**
     * Builds the capture options XML that is passed as PID_OPTIONS. posh comes from positions: an
     * empty list gives "UNKNOWN". Otherwise ["LEFT_INDEX", "RIGHT_THUMB"] prints as "[LEFT_INDEX,
     * RIGHT_THUMB]", the brackets are dropped, and the regex strips whitespace and '+' characters,
     * giving "LEFT_INDEX,RIGHT_THUMB".
     */
    private String getPIDOptions() {
        try {
            String str;
            if (positions.size() > 0) {
                str = (positions.toString().replace("[", "").replace("]", "")).replaceAll("[\\s+]", "");
            } else {
                str = "UNKNOWN";
            }
            // Every option is set as a string constant. The element and attribute names in the XML
            // come from the Opts and PidOptions model classes, not from this method.
            Opts opts = new Opts();
            opts.fCount = "1";
            opts.fType = "0";
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "1";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = str;
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // Simple XML's Persister writes pidOptions into the StringWriter. Any failure is
            // logged and the method returns null.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Read by getPIDOptions to build the posh option; its elements, if any, are joined with
     * commas.
     */
    ArrayList<String> positions = new ArrayList<>();

    /**
     * Looks up the form views from the layout set in onCreate, so it must run after
     * setContentView.
     */
    private void register() {
        terms_and_condition_Check = findViewById(R.id.terms_and_condition_Check);
        terms_and_condition_Txt = findViewById(R.id.terms_and_condition_Txt);
        chooseBankET = findViewById(R.id.chooseBankET);
        customerName = findViewById(R.id.customerName);
        mobileET = findViewById(R.id.mobileET);
        aadhaarET = findViewById(R.id.aadhaarET);
        amountET = findViewById(R.id.amountET);
        nextBtn = findViewById(R.id.nextBtn);
        back = findViewById(R.id.back);

    }
    /**
     * Shows the terms text in a custom dialog. Both controls only dismiss it; the terms checkbox
     * is not changed.
     */
    private void termAndConditions() {
        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarCustomerDetail.this).create();
        final View sheetView = getLayoutInflater().inflate(R.layout.term_and_condition_aadhaar, null);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button okBtn = sheetView.findViewById(R.id.ok_Btn);
        final CardView close = sheetView.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(sheetView);
        alertDialog.show();
        // Setting this after show still takes effect: back presses and outside taps are ignored,
        // so only the two controls close the dialog.
        alertDialog.setCancelable(false);

    }

    /**
     * Called only from onActivityResult after a capture passes its checks. It builds the inner
     * transaction JSON, encrypts it into myEncryptValue, and then calls nowApiCall, which sends
     * the ciphertext as EncData.
     */
    private void getCreateJSON() {
        int len1 = latitude.length();
        int len2 = longitude.length();
        // Strings longer than 14 characters are cut to their first 13; a string of exactly 14
        // passes unchanged. For example, "28.61393812345678" (17 characters) becomes
        // "28.6139381234".
        if(len1 > 14) {
            latitude = latitude.substring(0,13);
        }
        if(len2 > 14) {
            longitude = longitude.substring(0,13);
        }
        // If the milliseconds string is "1234567890123" and userId is "u7", the id sent is
        // "1234567890123u7". nowApiCall and the result screens build the same concatenation.
        retailerTxnId = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("RetailerTxnId", retailerTxnId + userId);
        params.put("AadharNumber",aadhaarStr);
        params.put("IIN", iinCodeStr);
        params.put("Amount", amountStr);
        // Appending "" turns a null fingureData into the text "null" instead of a missing value.
        params.put("BiometricData", fingureData+"");
        params.put("RetailerId",aepsAgentId);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        // These entries are sent exactly as written, whatever the device or user.
        params.put("Param1", "10.0.0.1");
        params.put("Param2", mobileStr);
        params.put("AcquirerInstitutationId", "1");
        params.put("TxnTypeCode", txn_type);
        params.put("AppId", "1");
        params.put("AppVersion", "2.0.0");
        params.put("CustomerConsent", "1");
        params.put("IsVID", "false");
        params.put("Param3","");
        params.put("Param4","");
        params.put("Param5","");
        params.put("Param6","");
        params.put("Param7","");
        params.put("Param8","");
        params.put("Param9","");
        params.put("Param10","");


        // Building the JSONObject from a HashMap means the key order in the JSON text follows the
        // map's iteration order, not the order of the put calls.
        JSONObject parameters = new JSONObject(params);
        String value = String.valueOf(parameters);
        Log.e("en_value_value", retailerTxnId + userId);
        Log.e("valu_en_value_value", String.valueOf(value.length()));


        try {
            // Encryption uses a fixed key string. If it fails, the message is shown as a toast and
            // no request is sent, so the capture must be repeated.
            myEncryptValue =  Encrypt(value, "ENCRYPTION_KEY_PLACEHOLDER");
            Log.e("xyz_vlaue_xyz", myEncryptValue);
            nowApiCall();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sends the transaction and routes the reply. A TXN reply, or an ERR reply carrying a
     * transaction record, opens the result screen for forWhat; other ERR replies show a dialog.
     * The progress dialog blocks the screen until the reply arrives, and both callbacks dismiss
     * it.
     */
    private void nowApiCall() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(AadhaarCustomerDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
            // The stored "token" preference is combined with userId by MyUtils.token; getbank and
            // getbankid derive their tokens the same way.
            String auth = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, auth);

            params.put("Userid", userId);
            params.put("Token", finalToken);
            params.put("TxnType",txn_type);
            params.put("Amount",amountStr);
            params.put("Mode","App");
            params.put("RetailerTxnId", retailerTxnId + userId);
            params.put("CustomerAadhaarNo", aadhaarStr );
            params.put("CustomerName",nameStr);
            params.put("BCName",loginName);
            params.put("AgentID",aepsAgentId);
            params.put("BCLocation",bc_Address);
            params.put("CustomerMobileno",mobileStr);
            params.put("Device",deviceName);
            params.put("EncData",myEncryptValue);
            // The checksum covers ten values joined by "|" in a fixed order, for example
            // "500|01|9876543210|App|NAME|IDNUM|BC|AGENT|ADDR|DEVICE". Reordering the fields or
            // changing one of them changes the value given to MyUtils.encryption.
            params.put(ContentValue.checksum, MyUtils.encryption("MakeAepsTransactions",amountStr+"|"+txn_type+"|"+mobileStr+"|App|"+nameStr+"|"+aadhaarStr+"|"+loginName+"|"+aepsAgentId+"|"+bc_Address+"|"+deviceName, userId));


            JSONObject parameters = new JSONObject(params);
            Log.v("mylocation_",bc_Address);

            // Only the Statuscode values "TXN" and "ERR" are handled. Any other value just
            // dismisses the progress dialog with no message.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.aeps-portal.example/api/MakeAepsTransactions", parameters, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        Log.e("sam_final_aepss", response.toString());

                        progressDialog.dismiss();
                        String statusCode = jsonObject.getString("Statuscode");
                        // On success the ID number and biometric block are dropped from the
                        // fields. Next reads aadhaarStr again from its input box anyway, and a new
                        // capture is needed for fingureData.
                        if (statusCode.equalsIgnoreCase("TXN")) {
                            aadhaarStr = "";
                            fingureData = "";
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // Each element of Data overwrites the same fields, so only the last
                            // element's values reach the result screen. An empty array leaves the
                            // fields as they were from any earlier reply.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject txnObject = jsonArray.getJSONObject(i);

                                date = txnObject.getString("Reqdate");
                                agentId = txnObject.getString("AgentID");
                                aMount = txnObject.getString("Amount");
                                bcName = txnObject.getString("BCName");
                                bcLocation = txnObject.getString("BCLocation");
                                terminalId = txnObject.getString("TerminalID");
                                aadhaarnumber=txnObject.getString("CustomerAadhaarNo");
                                custName=txnObject.getString("CustomerName");
                                stan=txnObject.getString("STAN");
                                rrn=txnObject.getString("RRN");
                                uidaiCode=txnObject.getString("UIDAIAuthCode");
                                status=txnObject.getString("Status");
                                acBalance = txnObject.getString("ACBalance");
                                // MiniSTMTdata is read only in "ms" mode, so replies for other
                                // modes need not contain that key; getString would throw if it
                                // were absent.
                                if(forWhat.equalsIgnoreCase("ms")){
                                     miniStatementData = txnObject.getString("MiniSTMTdata");
                                }

                            }
                            // The cash-withdrawal screen gets the local transaction id as
                            // terminalId, not the server's TerminalID. The reason extra is written
                            // twice with the same value, so the second write changes nothing.
                            if (forWhat.equalsIgnoreCase("cw")) {
                                Intent intent = new Intent(AadhaarCustomerDetail.this, CashWithdrawSucess.class);
                                intent.putExtra("date", date);
                                intent.putExtra("reason", failedReason);
                                intent.putExtra("iinlogo",  iinLogoStr);
                                intent.putExtra("agentId", agentId);
                                intent.putExtra("aMount", aMount);
                                intent.putExtra("bcName", bcName);
                                intent.putExtra("bcLocation", bcLocation);
                                intent.putExtra("terminalId", retailerTxnId + userId);
                                intent.putExtra("aadhaarnumber",aadhaarnumber);
                                intent.putExtra("custName",custName);
                                intent.putExtra("stan",stan);
                                intent.putExtra("rrn",rrn);
                                intent.putExtra("uidaiCode",uidaiCode);
                                intent.putExtra("status",status);
                                intent.putExtra("reason",failedReason);
                                intent.putExtra("acBalance",acBalance);

                                startActivity(intent);
                            } else if (forWhat.equalsIgnoreCase("be")) {
                                Intent intent = new Intent(AadhaarCustomerDetail.this, BalanceEnquirySuccess.class);
                                intent.putExtra("date", date);
                                intent.putExtra("reason", failedReason);
                                intent.putExtra("iinlogo",  iinLogoStr);
                                intent.putExtra("agentId", agentId);
                                intent.putExtra("aMount", aMount);
                                intent.putExtra("bcName", bcName);
                                intent.putExtra("bcLocation", bcLocation);
                                intent.putExtra("terminalId", retailerTxnId + userId);
                                intent.putExtra("aadhaarnumber",aadhaarnumber);
                                intent.putExtra("custName",custName);
                                intent.putExtra("stan",stan);
                                intent.putExtra("rrn",rrn);
                                intent.putExtra("uidaiCode",uidaiCode);
                                intent.putExtra("status",status);
                                intent.putExtra("acBalance",acBalance);
                                startActivity(intent);
                            } else if (forWhat.equalsIgnoreCase("ms")) {
                                Intent intent = new Intent(AadhaarCustomerDetail.this, MiniStatementSuccess.class);
                                intent.putExtra("date", date);
                                intent.putExtra("iinlogo",  iinLogoStr);
                                intent.putExtra("agentId", agentId);
                                intent.putExtra("aMount", aMount);
                                intent.putExtra("bcName", bcName);
                                intent.putExtra("bcLocation", bcLocation);
                                intent.putExtra("terminalId", retailerTxnId + userId);
                                intent.putExtra("aadhaarnumber",aadhaarnumber);
                                intent.putExtra("custName",custName);
                                intent.putExtra("stan",stan);
                                intent.putExtra("rrn",rrn);
                                intent.putExtra("uidaiCode",uidaiCode);
                                intent.putExtra("status",status);
                                intent.putExtra("acBalance",acBalance);
                                intent.putExtra("mini",miniStatementData);
                                startActivity(intent);
                            }

                        } else if (statusCode.equalsIgnoreCase("ERR")) {

                            String data1 = String.valueOf(response);


                            // The test is a substring match on the whole reply, so "BCLocation"
                            // anywhere in it selects record parsing. If Data is then not an array,
                            // getJSONArray throws and the catch below shows the exception toast.
                            if(data1.contains("BCLocation")) {
                                aadhaarStr = "";
                                fingureData = "";
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject txnObject = jsonArray.getJSONObject(i);

                                    date = txnObject.getString("Reqdate");
                                    agentId = txnObject.getString("AgentID");
                                    aMount = txnObject.getString("Amount");
                                    bcName = txnObject.getString("BCName");
                                    bcLocation = txnObject.getString("BCLocation");
                                    terminalId = txnObject.getString("TerminalID");
                                    aadhaarnumber=txnObject.getString("CustomerAadhaarNo");
                                    custName=txnObject.getString("CustomerName");
                                    stan=txnObject.getString("STAN");
                                    rrn=txnObject.getString("RRN");
                                    uidaiCode=txnObject.getString("UIDAIAuthCode");
                                    status=txnObject.getString("Status");
                                    // The server's Response text becomes failedReason and is
                                    // passed to the result screen as reason.
                                    failedReason=txnObject.getString("Response");
                                    acBalance = txnObject.getString("ACBalance");
                                }
                                if (forWhat.equalsIgnoreCase("cw")) {
                                    Intent intent = new Intent(AadhaarCustomerDetail.this, CashWithdrawSucess.class);
                                    intent.putExtra("date", date);
                                    intent.putExtra("agentId", agentId);
                                    intent.putExtra("aMount", aMount);
                                    intent.putExtra("bcName", bcName);
                                    intent.putExtra("bcLocation", bcLocation);
                                    // Unlike the TXN path, these screens receive the TerminalID
                                    // sent by the server.
                                    intent.putExtra("terminalId", terminalId);
                                    intent.putExtra("aadhaarnumber",aadhaarnumber);
                                    intent.putExtra("custName",custName);
                                    intent.putExtra("stan",stan);
                                    intent.putExtra("rrn",rrn);
                                    intent.putExtra("uidaiCode",uidaiCode);
                                    intent.putExtra("status",status);
                                    intent.putExtra("acBalance",acBalance);
                                    intent.putExtra("reason",failedReason);
                                    startActivity(intent);
                                } else if (forWhat.equalsIgnoreCase("be")) {
                                    Intent intent = new Intent(AadhaarCustomerDetail.this, BalanceEnquirySuccess.class);
                                    intent.putExtra("date", date);
                                    intent.putExtra("agentId", agentId);
                                    intent.putExtra("aMount", aMount);
                                    intent.putExtra("bcName", bcName);
                                    intent.putExtra("bcLocation", bcLocation);
                                    intent.putExtra("terminalId", terminalId);
                                    intent.putExtra("aadhaarnumber",aadhaarnumber);
                                    intent.putExtra("custName",custName);
                                    intent.putExtra("stan",stan);
                                    intent.putExtra("rrn",rrn);
                                    intent.putExtra("uidaiCode",uidaiCode);
                                    intent.putExtra("status",status);
                                    intent.putExtra("reason",failedReason);
                                    intent.putExtra("acBalance",acBalance);
                                    startActivity(intent);
                                } else if (forWhat.equalsIgnoreCase("ms")) {
                                    Intent intent = new Intent(AadhaarCustomerDetail.this, MiniStatementSuccess.class);
                                    intent.putExtra("date", date);
                                    intent.putExtra("agentId", agentId);
                                    intent.putExtra("aMount", aMount);
                                    intent.putExtra("bcName", bcName);
                                    intent.putExtra("bcLocation", bcLocation);
                                    intent.putExtra("terminalId", terminalId);
                                    intent.putExtra("aadhaarnumber",aadhaarnumber);
                                    intent.putExtra("custName",custName);
                                    intent.putExtra("stan",stan);
                                    intent.putExtra("rrn",rrn);
                                    intent.putExtra("reason",failedReason);
                                    intent.putExtra("uidaiCode",uidaiCode);
                                    intent.putExtra("status",status);
                                    intent.putExtra("acBalance",acBalance);
                                    startActivity(intent);
                                }

                            }else{
                                // Data is read as text whatever its JSON type, and is shown under
                                // the message in a dialog that only its button can close.
                                String message= jsonObject.getString("Message");

                                String data2= jsonObject.getString("Data");

                                AlertDialog.Builder alertDialog =  new AlertDialog.Builder(AadhaarCustomerDetail.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Information!!!");
                                alertDialog.setMessage(message+"\n\n"+data2);

                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }

                        }

                    } catch (Exception e) {
                        // Any parse failure, such as a missing key, lands here; the progress
                        // dialog is closed and the exception message is shown.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(context, "Exception occured " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers network errors and timeouts. When the error has no message, the
                    // concatenation shows the text "null".
                    progressDialog.dismiss();
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AadhaarCustomerDetail.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("" + error.getMessage());
                    alertDialog.setCancelable(false);

                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            }) {};
            requestQueue.add(jsonObjectRequest);
            // The first attempt may take up to 100000 ms. With one retry and a backoff multiplier
            // of 1.0, Volley doubles the timeout to 200000 ms for the second try, so a request can
            // take about 300 seconds in total.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AES in CBC mode with PKCS5 padding. The key string's UTF-8 bytes fill a 16-byte array: a
     * 10-byte key leaves bytes 10 to 15 zero, and a 20-byte key keeps only its first 16. The same
     * 16 bytes serve as the IV. A 20-byte plaintext pads to 32 bytes, which Base64 encodes as 44
     * characters.
     */
    private String Encrypt(String decryptString, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key1 = new byte[16];
        byte[] secretKeyBytes = key.getBytes("UTF-8");
        System.arraycopy(secretKeyBytes, 0,
                key1, 0,
                secretKeyBytes.length <= 16 ? secretKeyBytes.length : 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key1, "AES");
        IvParameterSpec iv = new IvParameterSpec(key1);
        c.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        byte[] encryptValue = c.doFinal(decryptString.getBytes("UTF-8"));
        return getString(Base64.encodeBase64(encryptValue));
    }

    /**
     * Base64 output is plain ASCII, so decoding it as UTF-8 gives the same characters.
     */
    private static String getString(byte[] encryptValue) throws UnsupportedEncodingException {
        String result = new String(encryptValue, "UTF-8");
        return result;
    }

    /**
     * Created on first call and then reused, so all requests from this activity share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(AadhaarCustomerDetail.this);
        }
        return volleyQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still queued do not run after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
    }


    /**
     * Downloads the full bank list again and looks for an exact, case-sensitive match on BankName.
     * A match stores its IIN, Id, BankCode and logo URL in fields; with several matches the last
     * one wins. With no match the fields keep whatever they held before, including the IIN of a
     * previously picked bank.
     */
    private void getbankid(final String selectBank) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(AadhaarCustomerDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String auth = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, auth);
            Map<String, String> params = new HashMap<String, String>();
            params.put("UserId", userId);
            params.put("Token", finalToken);
            // The checksum covers only the action name and an empty data string, so it depends on
            // userId alone.
            params.put("checksum", MyUtils.encryption("GetAllAepsBankDetails", "", userId));
            JSONObject parameters = new JSONObject(params);
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.aeps-portal.example/api/GetAllAepsBankDetails", parameters, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String final_status = jsonObject.getString("Statuscode");
                        if (final_status.equals("TXN")) {
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                for (int index_jsonArray = 0; index_jsonArray < jsonArray.length(); index_jsonArray++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(index_jsonArray);

                                    String BankName= jsonObject1.getString("BankName");
                                    String id=jsonObject1.getString("Id");
                                    String IIN=jsonObject1.getString("IIN");
                                    String bankCode=jsonObject1.getString("BankCode");
                                    String bankLogo=jsonObject1.getString("BankLogo");


                                    if(selectBank.equals(BankName))
                                    {
                                        iinCodeStr = IIN;
                                        bankId = id;
                                        // The qualified name is needed because the local bankCode
                                        // declared above shadows the field.
                                        AadhaarCustomerDetail.this.bankCode = bankCode;
                                        iinLogoStr = bankLogo;

                                        Log.e("iin_bankid_bankcode",iinCodeStr+"|"+bankId+"|"+bankCode);
                                    }

                                }


                            }

                        } else {
                            // Any status other than TXN gives a generic toast; the reply is
                            // written to the log only.
                            Toast.makeText(context, "Error is Coming", Toast.LENGTH_SHORT).show();
                            Log.e("value", String.valueOf(response));

                        }


                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(context, " Server Error " + error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }) {};
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the bank list once, fills banknamelist, and builds the picker whose selection
     * starts getbankid.
     */
    private void getbank() {

        try {
            final ProgressDialog progressDialog = new ProgressDialog(AadhaarCustomerDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String auth = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, auth);
            Map<String, String> params = new HashMap<String, String>();

            params.put("UserId", userId);
            params.put("Token", finalToken);
            params.put(ContentValue.checksum, MyUtils.encryption("GetAllAepsBankDetails", "", userId));

            JSONObject parameters = new JSONObject(params);
            RequestQueue requestQueue = getRequestQueue();

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.aeps-portal.example/api/GetAllAepsBankDetails", parameters, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");

                        if (status.equals("TXN")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            for (int index_jsonArray = 0; index_jsonArray < jsonArray.length(); index_jsonArray++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(index_jsonArray);

                                String BankName = jsonObject1.getString("BankName");

                                    // Each pass appends a name and builds a new dialog, replacing
                                    // the previous one. The last dialog is built after the last
                                    // append, so it shows every name. If Data is empty,
                                    // spinnerDialog stays null.
                                    banknamelist.add(BankName);
                                    spinnerDialog = new SpinnerDialog(AadhaarCustomerDetail.this, banknamelist, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close  ");//With Animation
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);
                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            chooseBankET.setText(item);
                                            // The lookup runs asynchronously. A Next tap before it
                                            // finishes finds iinCodeStr unset and starts the
                                            // lookup again.
                                            getBankName = item;
                                            getbankid(getBankName);
                                            System.out.println("Bank " + item);

                                        }
                                    });
                                }

                        } else {
                            progressDialog.dismiss();
                            // A non-TXN reply shows the server's Message; banknamelist stays empty
                            // and the picker cannot open.
                            Toast.makeText(AadhaarCustomerDetail.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(AadhaarCustomerDetail.this, "Exception occured " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Server Error " +error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {};


            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes capture results by request code. A null data intent counts as a missing or failed
     * capture app unless the user cancelled; a cancel without data is ignored. Android delivers
     * this call before onResume, so getCreateJSON uses the coordinates read before capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data == null) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    appNotInstall(printDeviceName);
                }

            } else if (requestCode == MANTRA_CODE) {
                try {

                    // For MANTRA_CODE only a RESULT_OK result is inspected. PID text saying
                    // "Device not ready", or lacking any of srno, rdsId or rdsVer, shows the
                    // not-connected dialog. A null PID_DATA throws inside the try and is only
                    // logged.
                    if (resultCode == Activity.RESULT_OK) {
                        String pidDataJson = data.getStringExtra("PID_DATA");
                        if (pidDataJson.contains("Device not ready")) {
                            deviceNotConnected(printDeviceName);
                        } else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                            fingureData = pidDataJson;
                            Log.e("xml_data_show", pidDataJson);
                            getCreateJSON();
                        } else {
                            deviceNotConnected(printDeviceName);
                        }


                    }


                } catch (Exception ex) {
                    Log.e("Error_get", "Error while deserialze pid data", ex);
                }


            } else if (requestCode == STARTEK_CODE) {
                // The STARTEK_CODE, MORPHO_CODE and MCOGENT_CODE branches do not check resultCode;
                // any result that carries data is inspected with the same three-marker test.
                try {
                    String pidDataJson = data.getStringExtra("PID_DATA");
                    if (pidDataJson.contains("Device not ready")) {
                        deviceNotConnected(printDeviceName);
                    } else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                        fingureData = pidDataJson;
                        Log.e("xml_data_show", pidDataJson);
                        getCreateJSON();
                    } else {
                        deviceNotConnected(printDeviceName);
                    }

                } catch (Exception ex) {
                    Log.e("Error_get", "Error while deserialze pid data", ex);
                }

            } else if (requestCode == MORPHO_CODE) {
                try {


                    String pidDataJson = data.getStringExtra("PID_DATA");
                    if (pidDataJson.contains("Device not ready")) {
                        deviceNotConnected(printDeviceName);
                    } else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                        fingureData = pidDataJson;
                        Log.e("xml_data_show", pidDataJson);
                        getCreateJSON();
                    } else {
                        deviceNotConnected(printDeviceName);
                    }


                } catch (Exception ex) {
                    Log.e("Error_get", "Error while deserialze pid data", ex);
                }

            } else if (requestCode == MCOGENT_CODE) {

                try {
                    String pidDataJson = data.getStringExtra("PID_DATA");
                    if (pidDataJson.contains("Device not ready")) {
                        deviceNotConnected(printDeviceName);
                    } else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                        fingureData = pidDataJson;
                        Log.e("xml_data_show", pidDataJson);
                        getCreateJSON();
                    } else {
                        deviceNotConnected(printDeviceName);
                    }
                } catch (Exception ex) {
                    Log.e("Error_get", "Error while deserialze pid data", ex);
                }

            } else if (requestCode == NEXT_CODE) {

                // For NEXT_CODE any PID text without "Device not ready" is accepted and submitted;
                // the srno, rdsId and rdsVer markers are not required.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String pidDataJson = data.getStringExtra("PID_DATA");
                        if (pidDataJson.contains("Device not ready")) {
                            deviceNotConnected(printDeviceName);
                        } else {
                            fingureData = pidDataJson;
                            getCreateJSON();
                        }

                    } catch (Exception ex) {
                        Log.e("Error_get", "Error while deserialze pid data", ex);
                    }


                }

            } else if (requestCode == SECUGEN_CODE) {

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String pidDataJson = data.getStringExtra("PID_DATA");
                        // For SECUGEN_CODE a case-insensitive "device unavailable" also counts as
                        // not connected; otherwise the text is submitted without the marker test.
                        if (pidDataJson.contains("Device not ready") || pidDataJson.toLowerCase().contains("device unavailable")) {
                            deviceNotConnected(printDeviceName);
                        } else {
                            fingureData = pidDataJson;
                            getCreateJSON();
                        }

                    } catch (Exception ex) {
                        Log.e("Error_get", "Error while deserialze pid data", ex);
                    }


                }

            }else if (requestCode == TATVIK_CODE) {

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String pidDataJson = data.getStringExtra("PID_DATA");
                        if (pidDataJson.contains("Device not ready")) {
                            deviceNotConnected(printDeviceName);
                        }  else  if(pidDataJson.toLowerCase().contains("device unavailable")){
                            deviceNotConnected(printDeviceName);
                        }
                        else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                            fingureData = pidDataJson;
                            Log.e("xml_data_show", pidDataJson);
                            getCreateJSON();
                        } else {
                            deviceNotConnected(printDeviceName);
                        }

                    } catch (Exception ex) {
                        Log.e("Error_get", "Error while deserialze pid data", ex);
                    }


                }

            }
            else if (requestCode == PB_510) {

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String pidDataJson = data.getStringExtra("PID_DATA");
                        if (pidDataJson.contains("Device not ready")) {
                            deviceNotConnected(printDeviceName);
                        }  else  if(pidDataJson.toLowerCase().contains("device unavailable")){
                            deviceNotConnected(printDeviceName);
                        }
                        else  if(pidDataJson.toLowerCase().contains("not connected")){
                            deviceNotConnected(printDeviceName);
                        }
                        else if (pidDataJson.contains("srno") && pidDataJson.contains("rdsId") && pidDataJson.contains("rdsVer")) {
                            fingureData = pidDataJson;
                            Log.e("xml_data_show", pidDataJson);
                            getCreateJSON();
                        } else {
                            deviceNotConnected(printDeviceName);
                        }

                    } catch (Exception ex) {
                        Log.e("Error_get", "Error while deserialze pid data", ex);
                    }


                }

            }

        }catch (Exception e){
        e.printStackTrace();
        }
    }

    /**
     * Reads location again each time the activity returns to the foreground, for example after the
     * settings screen opened from locationSharingOff. That is how a fix obtained there becomes
     * available to the Next checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(deviceName + " | " + forWhat);
        try{
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            GPSTracker gpsTracker = new GPSTracker(context);
            // Unlike onCreate, no prompt is shown here when GPS is off or not in high-accuracy
            // mode; the coordinates keep their earlier values.
            if (gpsEnabled && gpsTracker.canGetLocation() && GPSTracker.getLocationMode(context) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {

                latitude = String.valueOf(gpsTracker.getLatitude());
                longitude = String.valueOf(gpsTracker.getLongitude());
                if (!latitude.equalsIgnoreCase("") || !longitude.equalsIgnoreCase("")) {
                    bc_Address = ImageLoadingUtils.getAddress(context, Double.parseDouble(latitude), Double.parseDouble(longitude));
                    Log.e("myLocation_", bc_Address);
                    if (bc_Address.contains("null")) {
                        String locality = "";
                        String subAdminArea = "";
                        String adminArea = "";
                        Geocoder geocoder = new Geocoder(AadhaarCustomerDetail.this, Locale.getDefault());
                        List<Address> addresses;
                        try {
                            addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                            addresses.get(0).getAddressLine(0);

                            locality = addresses.get(0).getLocality();
                            adminArea = addresses.get(0).getAdminArea();
                            addresses.get(0).getPostalCode();
                            subAdminArea = addresses.get(0).getSubAdminArea();
                            addresses.get(0).getFeatureName();
                            bc_Address = locality + "," + subAdminArea + "," + adminArea;
                            Log.e("myLocation_", bc_Address);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //............................... Device Not Connected Alert Dialog ...............................//

    private void deviceNotConnected(final String deviceName){

        // Shows the not-connected message with the given device name in the shared dialog layout.
        // All three controls only dismiss it, and the user retries through Next.
        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarCustomerDetail.this).create();
        final View sheetView = getLayoutInflater().inflate(R.layout.device_not_connected, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout barcodePayment = sheetView.findViewById(R.id.ic_close);
        final TextView tagLine = sheetView.findViewById(R.id.tag_line);
        final TextView deviceName_ = sheetView.findViewById(R.id.device_name);
        final Button doneBtn = sheetView.findViewById(R.id.done_btn);
        final TextView skip_btn = sheetView.findViewById(R.id.skip_btn);
        final ImageView imageSet = sheetView.findViewById(R.id.image_set);


        imageSet.setImageResource(R.drawable.not_connected_ic);
        tagLine.setText("Device not connected!");
        deviceName_.setText("Pls connect your "+deviceName);

        barcodePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(sheetView);
        alertDialog.show();
        alertDialog.setCancelable(false);

    }

    //............................... App Not Installed Alert Dialog ...............................//

    private void appNotInstall(final String deviceName){

        // Reuses the same dialog layout with the app-missing image and text. The done button opens
        // the store listing for the named device's capture app.
        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarCustomerDetail.this).create();
        final View sheetView = getLayoutInflater().inflate(R.layout.device_not_connected, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout barcodePayment = sheetView.findViewById(R.id.ic_close);
        final TextView tagLine = sheetView.findViewById(R.id.tag_line);
        final TextView deviceName_ = sheetView.findViewById(R.id.device_name);
        final Button doneBtn = sheetView.findViewById(R.id.done_btn);
        final TextView skip_btn = sheetView.findViewById(R.id.skip_btn);
        final ImageView imageSet = sheetView.findViewById(R.id.image_set);


        imageSet.setImageResource(R.drawable.app_not_install);
        tagLine.setText("Application not installed!");
        deviceName_.setText("To use "+deviceName+" device, please download it's Application from Playstore!");

        barcodePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The device name is compared ignoring case. Names with a listing open it through an
        // ACTION_VIEW intent, one name only shows a toast, and unmatched names just close the
        // dialog.
        doneBtn.setText("Download App");
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deviceName.equalsIgnoreCase("Mantra")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice"));
                    startActivity(viewIntent);
                } else if(deviceName.equalsIgnoreCase("Startek")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk"));
                    startActivity(viewIntent);
                } else if(deviceName.equalsIgnoreCase("Morpho")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice"));
                    startActivity(viewIntent);
                } else if(deviceName.equalsIgnoreCase("3M Cogent")){
                    Toast.makeText(context, "No application", Toast.LENGTH_SHORT).show();
                } else if(deviceName.equalsIgnoreCase("Next")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.nextbiometrics.onetouchrdservice"));
                    startActivity(viewIntent);
                } else if(deviceName.equalsIgnoreCase("Secugen")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.secugen.rdservice"));
                    startActivity(viewIntent);
                }else if(deviceName.equalsIgnoreCase("Tatvik")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20"));
                    startActivity(viewIntent);
                }
                else if(deviceName.equalsIgnoreCase("Pb_510")){
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice"));
                    startActivity(viewIntent);
                }
                alertDialog.dismiss();
            }
        });
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(sheetView);
        alertDialog.show();
        alertDialog.setCancelable(false);

    }

    private void locationSharingOff(){
        // Same dialog layout again, here prompting the user to enable location. Its done button
        // opens the system location settings; on return, onResume reads the coordinates again.
        final AlertDialog alertDialog = new AlertDialog.Builder(AadhaarCustomerDetail.this).create();
        final View sheetView = getLayoutInflater().inflate(R.layout.device_not_connected, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout barcodePayment = sheetView.findViewById(R.id.ic_close);
        final TextView tagLine = sheetView.findViewById(R.id.tag_line);
        final TextView deviceName_ = sheetView.findViewById(R.id.device_name);
        final Button doneBtn = sheetView.findViewById(R.id.done_btn);
        final TextView skip_btn = sheetView.findViewById(R.id.skip_btn);
        final ImageView imageSet = sheetView.findViewById(R.id.image_set);


        imageSet.setImageResource(R.drawable.location_img_ic);
        tagLine.setText("Location Sharing is Off!");
        deviceName_.setText("To use AEPS Service, you need to turn your location sharing on");

        barcodePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        doneBtn.setText("Turn Location On");
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(sheetView);
        alertDialog.show();
        alertDialog.setCancelable(false);

    }
    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot see, which is read as
     * not installed. On API level 30 and later the answer also depends on the package visibility
     * declared in the manifest.
     */
    private boolean checkInstallOrNot(String path) {
        boolean app_installed = false;

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(path, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;

    }



}
