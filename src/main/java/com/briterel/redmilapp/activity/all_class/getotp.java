/*
 * Verifies a 4-digit one-time password for the mobile number passed in the "mobile" extra, and
 * lets the user ask for a new one. onCreate starts a 60-second countdown on the resend label and
 * wires up the submit and resend actions. Both actions check connectivity first, show a blocking
 * progress dialog and post through one queue created on first use. A "TXN" validation opens
 * MainActivity with the mobile number, while other outcomes only dismiss the dialog. GeoLocation
 * updates run from onResume to onPause and arrive in onDataReceived, which only logs the text
 * value.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.briterel.redmilapp.OnDataReceiverListener;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.signup.MainActivity;
import com.briterel.redmilapp.activity.signup.step1signup;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.utilities.GeoLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class getotp extends AppCompatActivity implements OnDataReceiverListener {
    EditText otp;
    Button submitt;
    ProgressDialog pDialog;
    TextView resentOtp;
    String mob;
    GeoLocation geoLocation;
    public int counter;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getotp);
        otp = (EditText) findViewById(R.id.ed1);
        submitt = (Button) findViewById(R.id.btn1);
        resentOtp = (TextView) findViewById(R.id.resentOtp);
        // The activity is passed both as the context and as the listener that receives
        // onDataReceived callbacks.
        geoLocation = new GeoLocation(this, this);

        try {
            submitt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });

            // Runs 60000 ms in 1000 ms ticks, and the label shows whole seconds, for example 59999
            // ms left shows "59". The resend click listener is set right away, so the timer
            // changes only the label text, not whether a tap resends.
            new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    resentOtp.setText("Resend OTP in " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    resentOtp.setText("Resend OTP");
                }
            }.start();
            resentOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resendOTP();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resendOTP() {
        // With no connection, a dialog is shown and no request is made.
        if (!isInternetOn()) {
            getConnectionCheck();
        } else {
            try {
                pDialog = new ProgressDialog(getotp.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                if (queue == null) queue = Volley.newRequestQueue(this);
                // The mobile number is read from the launching intent on every call, not cached
                // from onCreate.
                mob = getIntent().getExtras().getString("mobile");
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("Mobile", mob);
                // The checksum text is the mobile number alone, with the endpoint name as the
                // first argument.
                jsonParams.put("checksum", MyUtils.encryption("SendOtp", mob, "NA"));
                JSONObject jsonObject = new JSONObject(jsonParams);
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-portal.example/api/SendOtp", jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject obj = new JSONObject(String.valueOf(response));
                                    // Only the "OSS" status shows a toast; every other status,
                                    // parse failure or network error just closes the dialog.
                                    if (obj.getString("Statuscode").equals("OSS")) {
                                        Toast.makeText(getotp.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                                        pDialog.dismiss();
                                    } else {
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
                queue.add(jsonObjReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Validates the entered code against the server for the intent's mobile number. Nothing is
     * sent unless a connection is present and the field holds exactly four characters.
     */
    public void submit() {
        if (!isInternetOn()) {
            getConnectionCheck();
        } else {
            try {

                if (otp.getText().toString().length() != 4) {
                    otp.setError("Enter 4 digit OTP");
                } else {
                    pDialog = new ProgressDialog(getotp.this, R.style.MyTheme);
                    pDialog.setMessage("Loading....");
                    pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    String otpValue = otp.getText().toString().trim();
                    if (queue == null) queue = Volley.newRequestQueue(this);
                    mob = getIntent().getExtras().getString("mobile");
                    Map<String, String> jsonParams = new HashMap<String, String>();
                    jsonParams.put("Mobile", mob);
                    jsonParams.put("Otp", otpValue);
                    // The checksum text joins the mobile number and the trimmed code with "|",
                    // matching the Mobile and Otp values sent in the body.
                    jsonParams.put("checksum", MyUtils.encryption("Otp/ValidateOtp", mob + "|" + otpValue, "NA"));
                    JSONObject jsonObject = new JSONObject(jsonParams);
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-portal.example/api/Otp/ValidateOtp", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        JSONObject obj = new JSONObject(String.valueOf(response));
                                        if (obj.getString("Statuscode").equals("TXN")) {
                                            Toast.makeText(getotp.this, "Verified Sucessfully", Toast.LENGTH_SHORT).show();
                                            // MainActivity gets the same mobile extra. This
                                            // activity is not finished here, so it stays on the
                                            // back stack.
                                            Intent intent = new Intent(getotp.this, MainActivity.class);
                                            intent.putExtra("mobile", mob);
                                            startActivity(intent);
                                            pDialog.dismiss();
                                        } else {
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
                    queue.add(jsonObjReq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, and step1signup is then started in its place, so Back
        // returns to the signup step, not the previous screen.
        super.onBackPressed();
        startActivity(new Intent(getotp.this,step1signup.class));
        finish();
    }


    /**
     * Shows a connection prompt built from a custom layout. Its try-again action opens Wi-Fi
     * settings and closes the prompt.
     */
    private void getConnectionCheck() {
        AlertDialog alertDialog = new AlertDialog.Builder(getotp.this).create();
        // A transparent window background lets only the inflated layout's own drawing show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mView = getLayoutInflater().inflate(R.layout.internet_connection, null);
        TextView try_again = mView.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(mView);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    /**
     * Returns true when the mobile or Wi-Fi network is connected or connecting. Every other case,
     * including both network info objects being null, returns false.
     */
    public final boolean isInternetOn() {
        Boolean connected;
        ConnectivityManager connec = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTING)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTING)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;

        } else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
            connected = false;
        } else {
            connected = false;
        }
        return connected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates start on each resume and are stopped in onPause, so they run only while
        // the screen is in the foreground.
        geoLocation.startLocationButtonClick();
    }

    @Override
    public void onDataReceived(String myStringData, Double myDoubleData1, Double myDoubleData2) {
        // Only the string value is logged; the two numeric values are ignored.
        System.out.println("MY PIN " + myStringData);

    }

    @Override
    protected void onPause() {
        super.onPause();
        geoLocation.stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a resend or submit request was made, hence the null check
        // before stopping it.
        if (queue != null) {
            queue.stop();
        }
    }


}
