/*
 * Logs a returning user in with a 4-digit PIN and routes on the server's reply. onCreate fills the
 * mobile number and remember choice from the intent or from preferences. submit checks
 * connectivity, posts the PIN with device details and a checksum, and branches on Statuscode.
 * saveProfile persists the profile before the main screen opens. sendOtp serves both the
 * forgot-PIN link and the other-device case, then hands over to the OTP screen. All requests share
 * one lazily built queue, and a single progress-dialog field is reused by both request paths.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.UtilsIP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * MPIN login for a known mobile number (extra "mobile"). Sends /api/Mpin as SplashScreen.submit
 * does and follows its status codes: TXN stores the profile and opens maindrawer, CPN opens
 * ChangeMPIN, UAB offers the PIN reset, ABV links to the store, ODL (login from another device)
 * sends an OTP and lets forgetpassword check it, any other code shows the server's Message.
 * "Remember MPIN" stores myChoice/myPin, which SplashScreen uses for the automatic login.
 */
public class Exixtinguser extends AppCompatActivity {
    /**
     * Sent as the Version field, placed last in the login checksum input, and passed on to the OTP
     * screen for other-device logins.
     */
    static final String VERSION = "2.0.63";
    TextView mallName, mobileTxt, forgotTxt;
    EditText pinET;
    CheckBox rememberCB;
    Button loginBtn;
    String mobile;
    /**
     * Reassigned by every showProgress call; each listener dismisses whatever dialog this field
     * holds when the reply arrives.
     */
    ProgressDialog pDialog;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use and returns the same one afterwards, so submit and sendOtp
     * share it and onDestroy can stop it.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exixtinguser);
        mallName = findViewById(R.id.mall_Name);
        mobileTxt = findViewById(R.id.mobileTxt);
        pinET = findViewById(R.id.pinET);
        rememberCB = findViewById(R.id.rememberCB);
        loginBtn = findViewById(R.id.loginBtn);
        forgotTxt = findViewById(R.id.forgotTxt);

        // The intent extra takes priority. Without it the stored usermobile is used, and an empty
        // string if that is also absent.
        mobile = getIntent().getStringExtra("mobile");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (mobile == null) {
            mobile = preferences.getString("usermobile", "");
        }
        mallName.setText(preferences.getString("usermallname", ""));
        mobileTxt.setText(mobile);
        // Reflects the last saved choice, so the box stays checked once the user has asked to
        // remember the PIN.
        rememberCB.setChecked(preferences.getBoolean("myChoice", false));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, then the length must be exactly 4; for example,
                // "12345" or "123" gets the field error and no request is sent.
                String pin = pinET.getText().toString().trim();
                if (pin.length() != 4) {
                    pinET.setError("Enter 4 digit PIN");
                    return;
                }
                submit(pin);
            }
        });
        forgotTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot link goes straight to the reset OTP and needs no PIN.
                sendOtp(ContentValue.forgot_pass, null);
            }
        });
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * gives false.
     */
    public final boolean isInternetOn() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a cancelable offline dialog whose try-again button opens the Wi-Fi settings and closes
     * the dialog.
     */
    private void getConnectionCheck() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Exixtinguser.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View convertView = getLayoutInflater().inflate(R.layout.internet_connection, null);
        TextView try_again = convertView.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(convertView);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    private void showProgress() {
        pDialog = new ProgressDialog(Exixtinguser.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Nothing is sent while offline; the offline dialog is shown instead, and no progress dialog
     * is opened.
     */
    public void submit(final String pin) {
        if (!isInternetOn()) {
            getConnectionCheck();
            return;
        }
        try {
            // The stored token is sent as AppId; it is null when no token has been saved.
            final String token = new SharedPrefHelper(this).getString("token", null);
            final String mac_address = UtilsIP.getMACAddress("wlan0");
            final String ip_address = UtilsIP.getIPAddress(true);
            showProgress();
            RequestQueue queue = getQueue();
            Map<String, String> postParam = new HashMap<>();
            postParam.put("Mobile", mobile);
            postParam.put("AppId", token);
            postParam.put("Mpin", pin);
            postParam.put("MacAddress", mac_address);
            postParam.put("IpAddress", ip_address);
            postParam.put("Version", VERSION);
            // The checksum input joins the fields with "|" in a fixed order: mobile, PIN, IP, MAC,
            // version. For example, "m|1234|ip|mac|2.0.63". Changing the order or any value here
            // changes the checksum the server receives.
            String hashInput = mobile + "|" + pin + "|" + ip_address + "|" + mac_address + "|" + VERSION;
            postParam.put("checksum", MyUtils.encryption("Mpin", hashInput, "NA"));
            JSONObject jsonObj = new JSONObject(postParam);
            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.retail-portal.example/api/Mpin", jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed before any parsing, so a bad response cannot leave
                    // the screen blocked.
                    pDialog.dismiss();
                    try {
                        String status = response.getString("Statuscode");
                        // TXN is matched case-sensitively, while ABV and ODL below are matched
                        // ignoring case.
                        if (status.equals("TXN")) {
                            // The profile is committed before the main screen starts, so that
                            // screen reads the new values. If saveProfile throws, the catch below
                            // shows the generic message and no navigation happens.
                            saveProfile(response.getJSONArray("Data"), pin);
                            Intent intent = new Intent(Exixtinguser.this, maindrawer.class);
                            intent.putExtra("mobile", mobile);
                            // Tells the main screen which reward mode to use on entry.
                            intent.putExtra("reward", "without");
                            startActivity(intent);
                            finish();
                        } else if (status.equals("CPN")) {
                            // ChangeMPIN reads the user id from prefs "userid": on a first login it is not stored yet
                            JSONArray cpnData = response.optJSONArray("Data");
                            // Only the first Data row is used, and only when Data is present and
                            // non-empty; otherwise any earlier stored userid is passed on, or null
                            // if there is none.
                            if (cpnData != null && cpnData.length() > 0) PreferenceManager.getDefaultSharedPreferences(Exixtinguser.this).edit().putString("userid", String.valueOf(cpnData.getJSONObject(0).getInt("Id"))).commit();
                            Intent intent = new Intent(Exixtinguser.this, ChangeMPIN.class);
                            intent.putExtra("userid", PreferenceManager.getDefaultSharedPreferences(Exixtinguser.this).getString("userid", null));
                            intent.putExtra("mob", mobile);
                            // This screen is not finished here, so backing out of ChangeMPIN
                            // returns to the PIN entry.
                            startActivity(intent);
                        } else if (status.equals("UAB")) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(Exixtinguser.this).create();
                            View convertView = getLayoutInflater().inflate(R.layout.update_ui, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            Button button = convertView.findViewById(R.id.update_Now);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    sendOtp(ContentValue.forgot_pass, null);
                                }
                            });
                            alertDialog.setView(convertView);
                            alertDialog.show();
                            // The dialog cannot be dismissed by the user; its only exit is the
                            // button, which starts the reset OTP flow.
                            alertDialog.setCancelable(false);
                        } else if (status.equalsIgnoreCase("ABV")) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(Exixtinguser.this).create();
                            View convertView = getLayoutInflater().inflate(R.layout.banned_app_version, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            Button button = convertView.findViewById(R.id.update_Now);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tries the store app first. If no app handles market: links,
                                    // ActivityNotFoundException falls back to the web store page.
                                    // The dialog stays up, so the user cannot continue with this
                                    // version.
                                    Intent go = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                    go.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(go);
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                                    }
                                }
                            });
                            alertDialog.setView(convertView);
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        } else if (status.equalsIgnoreCase("ODL") || status.equalsIgnoreCase(ContentValue.RespCode_ODL)) {
                            // Login from another device: the server wants an OTP first.
                            sendOtp(ContentValue.RespCode_ODL, pin);
                        } else {
                            showMessage(response.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("LoginResponse_ex", String.valueOf(e));
                        // Any parsing failure, including a missing field in the profile, shows
                        // this fixed message instead of the exception text.
                        showMessage("Unable to process server response. Please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Log.e("LoginError", String.valueOf(error));
                    Toast.makeText(Exixtinguser.this, "Unable to reach server. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(request_json);
            request_json.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores what /api/Mpin returns under the keys SplashScreen stores, plus the keys the start-up
     * routing and ChangeMPIN read (usermobile, userid) and the remember-MPIN choice.
     */
    private void saveProfile(JSONArray js_array, String pin) throws Exception {
        // Nothing reaches storage until commit at the end. A getInt, getBoolean or getString that
        // throws on a missing field abandons the whole edit, so no partial profile is saved.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Exixtinguser.this).edit();
        for (int i = 0; i < js_array.length(); i++) {
            JSONObject jo = js_array.getJSONObject(i);
            // Every row writes the same keys, so when Data has several rows the values from the
            // last row win.
            String Id = String.valueOf(jo.getInt("Id"));
            editor.putString("username", Id);
            editor.putString("userid", Id);
            editor.putString("usermobile", mobile);
            editor.putString("personalStatus", String.valueOf(jo.getBoolean("PersonalStatus")));
            editor.putString("AadharStatus", jo.getString("AadharStatus"));
            editor.putString("AadharName", jo.getString("AadharName"));
            editor.putString("Gstatus", String.valueOf(jo.getBoolean("Gstatus")));
            editor.putString("Occupation", jo.getString("Occupation"));
            editor.putString("Kycstatus", String.valueOf(jo.getBoolean("Kycstatus")));
            editor.putString("bcagent", jo.getString("BCAgentId"));
            editor.putString("aepsagentid", jo.getString("AepsAgentId"));
            editor.putString("Esign", String.valueOf(jo.getBoolean("EsignStatus")));
            editor.putString("Rolltype", jo.getString("Rolltype"));
            editor.putString("Mobileno", jo.getString("Mobileno"));
            editor.putString("Name", jo.getString("Name"));
            editor.putString("Emailid", jo.getString("Emailid"));
            editor.putString("GstId", jo.getString("Gstid"));
            editor.putString("profilephoto", jo.getString("ProfilePic"));
            editor.putString("Joiningdate", jo.getString("Joiningdate"));
            editor.putString("Beneficiaryname", jo.getString("Beneficiaryname"));
            editor.putString("AccountNo", jo.getString("AccountNo"));
            editor.putString("Ifsc", jo.getString("Ifsc"));
            // BankId is read as an int and stored as its decimal string, so a non-numeric value
            // throws and aborts the save.
            editor.putString("BankId", String.valueOf(jo.getInt("BankId")));
            editor.putString("u_pincode", jo.getString("OSAPinCode"));
            editor.putString("geo_lat", jo.getString("Latitude"));
            editor.putString("geo_lon", jo.getString("Longitude"));
            editor.putString("u_adhar", jo.getString("AadharNo"));
            editor.putString("u_pan", jo.getString("PanNo"));
        }
        editor.putBoolean("myChoice", rememberCB.isChecked());
        // Unchecking the box stores an empty myPin, which clears any PIN saved earlier.
        editor.putString("myPin", rememberCB.isChecked() ? pin : "");
        // commit writes synchronously, so the values are in place before submit starts the next
        // screen.
        editor.commit();
    }

    /**
     * forgot_pass: SentOtpForResetMpin, then forgetpassword shows the reset form. RespCode_ODL:
     * SendAnotherDeviceLoginOtp, then forgetpassword checks the OTP and logs in with the PIN given.
     */
    public void sendOtp(final String type, final String pin) {
        if (!isInternetOn()) {
            getConnectionCheck();
            return;
        }
        try {
            // Only the forgot_pass type (ignoring case) uses the reset endpoint; every other type
            // goes to the other-device OTP endpoint.
            final boolean forgot = type.equalsIgnoreCase(ContentValue.forgot_pass);
            final String name = forgot ? "SentOtpForResetMpin" : "SendAnotherDeviceLoginOtp";
            final String url = forgot ? "https://api.retail-portal.example/api/SentOtpForResetMpin"
                    : "https://api.service.example/api/SendAnotherDeviceLoginOtp";
            showProgress();
            RequestQueue queue = getQueue();
            Map<String, String> postParam = new HashMap<>();
            postParam.put("Mobile", mobile);
            // The checksum covers only the mobile number, keyed by the endpoint name, so the two
            // OTP calls produce different checksums for the same number.
            postParam.put("checksum", MyUtils.encryption(name, mobile, "NA"));
            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(postParam), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pDialog.dismiss();
                    try {
                        // OSS means the OTP was sent. Any other code stays on this screen and
                        // shows Message, or a fallback text when Message is absent.
                        if (response.getString("Statuscode").equals("OSS")) {
                            Toast.makeText(Exixtinguser.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Exixtinguser.this, forgetpassword.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("type", type);
                            // Only the other-device case needs the login fields; they are read
                            // again here at reply time and passed so the OTP screen can repeat the
                            // PIN login.
                            if (!forgot) {
                                intent.putExtra("MacAddress", UtilsIP.getMACAddress("wlan0"));
                                intent.putExtra("IpAddress", UtilsIP.getIPAddress(true));
                                intent.putExtra("Version", VERSION);
                                intent.putExtra("Mpin", pin);
                            }
                            startActivity(intent);
                            // Finishing removes this screen, so back from the OTP screen does not
                            // return to PIN entry.
                            finish();
                        } else {
                            showMessage(response.optString("Message", "Unable to send OTP. Please try again"));
                        }
                    } catch (Exception e) {
                        // A parsing failure here only logs; the dialog is already dismissed, and
                        // the user stays on this screen with no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Log.e("OtpError", String.valueOf(error));
                    Toast.makeText(Exixtinguser.this, "Unable to reach server. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(request_json);
            request_json.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog with the given text. Its button closes the dialog and clears the
     * PIN field so the next attempt starts empty.
     */
    private void showMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(Exixtinguser.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View convertView = getLayoutInflater().inflate(R.layout.alert_layout, null);
        TextView try_again = convertView.findViewById(R.id.try_again);
        TextView showtext = convertView.findViewById(R.id.showtext);
        showtext.setText(message);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                pinET.setText("");
            }
        });
        alertDialog.setView(convertView);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }
}
