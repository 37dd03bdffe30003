/*
 * Checks a typed mobile number with the server and sends the user to the next screen. A tap on the
 * button runs submit(), which tests the length and connectivity, then posts the number with a
 * checksum through a Volley queue kept in a field and reused while the activity lives. The reply's
 * status code decides whether the account is stored and the user moves on, goes to OTP entry, or
 * stays on this screen with the server's message. A non-cancelable progress dialog covers the
 * screen from the post until either callback dismisses it, and onDestroy stops the queue.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.briterel.redmilapp.activity.all_class.getotp;
import com.briterel.redmilapp.util.MyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * First screen without a stored login: asks for the mobile number and asks User/ValidateUser about
 * it. "TXN" = the number is registered: its Name, Mobileno and Mallname are stored (the keys
 * SplashScreen checks for a stored login) and Exixtinguser asks for the MPIN. "OSS" = a new number,
 * the server has sent an OTP: getotp checks it and leads on to the sign-up form (MainActivity).
 */
public class step1signup extends AppCompatActivity {
    EditText mobileET;
    Button submitBtn;
    /**
     * A new dialog is created on each submit; both Volley callbacks dismiss the latest one.
     */
    ProgressDialog pDialog;
    /**
     * The queue is built on the first submit and reused for later taps, then stopped and cleared
     * in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads when the screen goes away; the null check
        // covers a screen closed before any submit.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step1signup);
        mobileET = findViewById(R.id.mobileET);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Surrounding spaces are trimmed before the length test, so " 9876543210 " passes as 10
        // characters; only the length is tested here.
        final String mobile = mobileET.getText().toString().trim();
        if (mobile.length() != 10) {
            mobileET.setError("Enter 10 digit mobile number");
            return;
        }
        // When offline, no request is built and no progress dialog is shown.
        if (!isInternetOn()) {
            getConnectionCheck();
            return;
        }
        try {
            pDialog = new ProgressDialog(step1signup.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            // Because the dialog cannot be cancelled, it blocks further taps until a callback
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }
            Map<String, String> param = new HashMap<>();
            param.put("Mobile", mobile);
            // The checksum comes from MyUtils.encryption applied to the endpoint name, the number
            // and "NA"; the body is a JSON object with the keys Mobile and checksum.
            param.put("checksum", MyUtils.encryption("User/ValidateUser", mobile, "NA"));
            JSONObject body = new JSONObject(param);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.retailhub.example/api/User/ValidateUser", body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed before parsing, so a reply that fails to parse still
                    // frees the screen; such a failure is only logged and shows no toast.
                    pDialog.dismiss();
                    try {
                        // getString throws when Statuscode is missing, which lands in the catch
                        // below.
                        String status = response.getString("Statuscode");
                        if (status.equals("TXN")) {
                            JSONArray data = response.getJSONArray("Data");
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(step1signup.this).edit();
                            // Each entry overwrites the same three keys, so with several entries
                            // the last one's values remain; an empty Data array stores nothing but
                            // still moves on.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                editor.putString("username", obj.getString("Name"));
                                editor.putString("usermobile", obj.getString("Mobileno"));
                                editor.putString("usermallname", obj.getString("Mallname"));
                            }
                            // commit writes synchronously, so the keys are saved before the next
                            // screen starts.
                            editor.commit();
                            Intent intent = new Intent(step1signup.this, Exixtinguser.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so Back from the
                            // next screen does not return here.
                            finish();
                        } else if (status.equals("OSS")) {
                            Toast.makeText(step1signup.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(step1signup.this, getotp.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other status keeps the user here with the server's Message, or
                            // the fallback text when Message is absent, so the number can be sent
                            // again.
                            Toast.makeText(step1signup.this, response.optString("Message", "Something went wrong"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(step1signup.this, "Unable to reach server. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(request);
            // Each attempt may wait 20 s; with Volley's default single retry and backoff
            // multiplier of 1, the retry waits 40 s before the error callback runs.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isInternetOn() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, and an active one must
        // also report that it is connected.
        return info != null && info.isConnected();
    }

    private void getConnectionCheck() {
        final AlertDialog alertDialog = new AlertDialog.Builder(step1signup.this).create();
        // The transparent window background lets only the inflated internet_connection layout
        // show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater li = getLayoutInflater();
        View convertView = li.inflate(R.layout.internet_connection, null);
        TextView try_again = convertView.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens Wi-Fi settings and closes; on return the number has to be
                // submitted again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(convertView);
        alertDialog.show();
        // Back or a tap outside also closes the dialog.
        alertDialog.setCancelable(true);
    }
}
