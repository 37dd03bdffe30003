/*
 * Collects a 12-character Aadhaar number and a chosen fingerprint device. It checks that the
 * device's RD service app is installed and asks that app for a capture. The returned PID block
 * goes to the server. Capture and submit are split across proceed(), the system result callback
 * and submitKyc(). The device and aadhaar fields set in proceed() are read again when the result
 * arrives. result() shows the outcome, and a success closes the screen back to whichever screen
 * opened it.
 */
package com.briterel.redmilapp.activity.moneytransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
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

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Biometric e-KYC: the user picks a fingerprint device, enters the Aadhaar number, the device's RD
 * service captures one finger (in.gov.uidai.rdservice.fp.CAPTURE, as aeps/AadhaarCustomerDetail
 * does for transactions) and the PID block is sent to BiometricEKYC. Extra "from" tells which flow
 * asked for it ("dmt" sender KYC, "aeps" / "microatm" agent KYC) and is sent as From.
 */
public class Sender_KYC_SelectDevice extends AppCompatActivity {
    /**
     * Request code for the capture intent; onActivityResult ignores every other code.
     */
    static final int CAPTURE = 701;
    /**
     * Each row holds a display name and its RD service package. The name becomes a radio button
     * label and is matched back to this table in proceed(), so names must stay unique.
     */
    private static final String[][] DEVICES = {
            {"Morpho", "com.scl.rdservice"},
            {"Mantra", "com.mantra.rdservice"},
            {"Startek", "com.acpl.registersdk"},
            {"Next", "com.nextbiometrics.onetouchrdservice"},
            {"Secugen", "com.secugen.rdservice"},
            {"Tatvik", "com.tatvik.bio.tmf20"},
            {"Pb_510", "com.precision.pb510.rdservice"},
    };

    String from, userId, device, aadhaar;
    RadioGroup deviceGroup;
    EditText aadhaarET;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender_kyc_select_device);
        from = getIntent().getStringExtra("from");
        // With no "from" extra the screen behaves as the sender flow, and From is sent as "dmt".
        if (from == null) from = "dmt";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username", null);

        TextView headername = findViewById(R.id.headername);
        headername.setText("Select Device");
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        aadhaarET = findViewById(R.id.aadhaarET);
        deviceGroup = findViewById(R.id.deviceGroup);
        for (String[] d : DEVICES) {
            RadioButton rb = new RadioButton(this);
            rb.setText(d[0]);
            // Each runtime-added button needs its own id so the RadioGroup can report which one is
            // checked.
            rb.setId(View.generateViewId());
            deviceGroup.addView(rb);
        }
        Button proceed = findViewById(R.id.proceedBtn);
        proceed.setOnClickListener(v -> proceed());
    }

    private void proceed() {
        aadhaar = aadhaarET.getText().toString().trim();
        // Only the length is checked, so any 12 characters pass here.
        if (aadhaar.length() != 12) {
            aadhaarET.setError("Enter 12 digit Aadhaar Number");
            return;
        }
        // -1 means no button is checked.
        int checked = deviceGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            Toast.makeText(this, "Please select any one device", Toast.LENGTH_SHORT).show();
            return;
        }
        device = ((RadioButton) findViewById(checked)).getText().toString();
        String pkg = null;
        // Looks up the package by the checked label. The loop does not break, but unique names
        // give one match.
        for (String[] d : DEVICES) if (d[0].equals(device)) pkg = d[1];
        // When the service app is absent, it opens the app's store listing by package id and
        // stops. The user must press proceed again after installing.
        if (!installed(pkg)) {
            Toast.makeText(this, "To use " + device + " device, please download it's Application from Playstore!", Toast.LENGTH_LONG).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Intent capture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        // Restricting the intent to the chosen package makes the selected device's service answer,
        // not any other app registered for the same action.
        capture.setPackage(pkg);
        capture.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"0\" pCount=\"0\""
                + " pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /></PidOptions>");
        try {
            // Starting the activity can throw, for example when no installed component handles the
            // action. That is reported as the device not being connected.
            startActivityForResult(capture, CAPTURE);
        } catch (Exception e) {
            Toast.makeText(this, "Device not connected", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean installed(String pkg) {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which the catch
            // turns into false.
            getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE) return;
        String pid = data == null ? null : data.getStringExtra("PID_DATA");
        // The capture is rejected on a non-OK result, on no PID data, on a "Device not ready"
        // reply, or on data lacking any of srno, rdsId and rdsVer. All of these show the same
        // not-connected message, including a capture the user cancelled.
        if (resultCode != Activity.RESULT_OK || pid == null || pid.contains("Device not ready")
                || !(pid.contains("srno") && pid.contains("rdsId") && pid.contains("rdsVer"))) {
            Toast.makeText(this, device + " device not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        submitKyc(pid);
    }

    private void submitKyc(String pid) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = MyUtils.token(userId, new SharedPrefHelper(this).getString("token", null));
        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", token);
        params.put("From", from);
        params.put("Device", device);
        params.put("AadhaarNo", aadhaar);
        // The mobile number comes from the "sendermobile" preference, not from this screen's
        // extras. It is "" when absent.
        params.put("Mobileno", preferences.getString("sendermobile", ""));
        params.put("bcagent", preferences.getString("bcagent", ""));
        params.put("PidData", pid);
        // The checksum covers only From, Device and Aadhaar in that order, for example
        // "dmt|<device>|<12 digits>". PidData and Mobileno are sent but not included.
        params.put(ContentValue.checksum, MyUtils.encryption("BiometricEKYC", from + "|" + device + "|" + aadhaar, userId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/BiometricEKYC",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                boolean ok = response.optString("Statuscode").equalsIgnoreCase(ContentValue.successful);
                result(ok, response.optString("Message"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Sender_KYC_SelectDevice.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        // 100000 ms initial timeout, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue and drops it, so replies to pending requests are not handled after the
        // screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void result(final boolean ok, String message) {
        new AlertDialog.Builder(this)
                .setTitle(ok ? "KYC Submitted" : "KYC Failed")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    // Only a success closes the screen; after a failure the user stays here to
                    // capture again.
                    if (ok) finish();
                })
                .show();
    }
}
