/*
 * Changes the user's MPIN on a server. onCreate binds the views, reads the user id and mall name
 * from default preferences, and derives a request token from the user id and a stored token. Each
 * button tap copies the OTP, old PIN and new PIN into fields, and changePinAPI posts them as JSON
 * with a checksum. A server status of "TXN" opens step1signup; any other status shows the server's
 * message in a dialog. Back opens Exixtinguser with the mobile number that launched this screen.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeMPIN extends AppCompatActivity {

    TextView mall_Name;
    EditText otpET,old_pinET,new_pinET;
    Button changepin_Btn;
    /**
     * The first four values are set once in onCreate; oldpinStr, newpinStr and otpStr are
     * overwritten on each tap and read later by changePinAPI.
     */
    String mob,oldpinStr,newpinStr,otpStr,mallName,userId,finalToken;
    ProgressDialog pDialog;
    /**
     * Created lazily by changePinAPI and stopped and cleared in onDestroy, so one queue serves
     * every tap while the screen lives.
     */
    RequestQueue rq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mpin);
        register();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        mallName = pref.getString("usermallname", null);
        userId = pref.getString("userid", null);
        mall_Name.setText(mallName);
        mob = getIntent().getStringExtra("mob");


        SharedPrefHelper shhelp = new SharedPrefHelper(ChangeMPIN.this);
        String token = shhelp.getString("token", null);
        // Computed once here, so each later request reuses the same token; a missing "userid"
        // preference passes null into MyUtils.token.
        finalToken = MyUtils.token(userId,token);


        changepin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is captured at tap time with no local checks, so empty fields are sent as
                // empty strings.
                otpStr = otpET.getText().toString();
                oldpinStr = old_pinET.getText().toString();
                newpinStr = new_pinET.getText().toString();
                changePinAPI();
            }
        });

    }
private void changePinAPI() {
    try {
        // Each call shows a new non-cancelable dialog, which only the response or error callbacks
        // dismiss.
        pDialog = new ProgressDialog(ChangeMPIN.this);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();

        // One request queue is created on the first tap and reused.
        if (rq == null) {
            rq = Volley.newRequestQueue(this);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("OldMpin", oldpinStr);
        params.put("NewMpin", newpinStr);
        params.put("Otp", otpStr);
        params.put("Token", finalToken);
        // The checksum is derived by MyUtils.encryption from the method name, the three values
        // joined by '|', and the user id; for old 1234, new 5678 and OTP 9999 the joined text is
        // "1234|5678|9999".
        String plainText = MyUtils.encryption("ChangePasswordMOtp",oldpinStr+'|'+newpinStr+'|'+otpStr,userId);
        params.put("checksum", plainText);
        JSONObject jsonBody = new JSONObject(params);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/ChangePasswordMOtp", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Only "TXN" counts as success; any other status code takes the alert branch.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Statuscode = jsonObject.getString("Statuscode");
                    if (Statuscode.equals("TXN")) {
                        Toast.makeText(ChangeMPIN.this, "MPIN Changed successfully!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(ChangeMPIN.this, step1signup.class);
                        startActivity(i);
                        pDialog.dismiss();

                    } else {

                        // getString throws if "Message" or "Data" is absent, which falls to the
                        // catch below, so the user only sees the progress dialog close.
                        String message = jsonObject.getString("Message");
                        String fetchData = jsonObject.getString("Data");

                        AlertDialog.Builder ab = new AlertDialog.Builder(ChangeMPIN.this);
                        ab.setCancelable(false);
                        ab.setTitle("Alert!!!");
                        ab.setMessage(message + "\n\n" + fetchData);
                        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        ab.show();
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
                // Network and HTTP failures only close the progress dialog; nothing is shown to
                // the user.
                pDialog.dismiss();
            }
        })
        {
        };
        // Each attempt may take up to 50000 ms before Volley retries with its default count and
        // backoff.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsonRequest);


    } catch (Exception e) {
        // Exceptions raised while building or queueing the request are only logged.
        e.printStackTrace();
    }
}




    /**
     * Must run before onCreate touches mall_Name or changepin_Btn, since those fields stay null
     * until this binds them.
     */
    private void register() {
        mall_Name = (TextView) findViewById(R.id.mall_Name);
        old_pinET = (EditText) findViewById(R.id.old_pinET);
        new_pinET = (EditText) findViewById(R.id.new_pinET);
        otpET = (EditText) findViewById(R.id.otpET);
        changepin_Btn = (Button) findViewById(R.id.changepin_Btn);
    }
    @Override
    protected void onDestroy() {
        if (rq != null) {
            // Stopping the queue ends its dispatcher threads with the activity.
            rq.stop();
            rq = null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and forwards the incoming "mob" extra under the key
        // "mobile".
        Intent intent = new Intent(ChangeMPIN.this, Exixtinguser.class);
        intent.putExtra("mobile", mob);
        startActivity(intent);

    }

}
