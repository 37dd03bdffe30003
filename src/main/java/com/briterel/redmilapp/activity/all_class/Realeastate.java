/*
 * Has no layout of its own: onCreate reads the stored username and posts one Volley request, and
 * the blocking progress dialog is the only UI. The success and error callbacks both dismiss the
 * dialog, stop the queue and finish the activity, so the screen lives for a single round trip. On
 * Statuscode "TXN" the returned Data string is forwarded as the "url" extra; any other code shows
 * the server's Message.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Real-estate partner portal (Home tile, notification/slider/FCM target "Real State Portal"). Asks
 * the server for the user's portal link (GetRealEstateUrl, Data = link) and opens it in the portal
 * WebView screen (Insuarnace, extra "url"), then leaves.
 */
public class Realeastate extends AppCompatActivity {
    String userId, finalToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // This is null when no user is saved, and it is passed unchanged into the token, the
        // params and the checksum.
        userId = sp.getString("username", null);
        getPortalLink();
    }

    private void getPortalLink() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Non-cancelable, so Back cannot close the dialog while the request is pending; only the
        // two callbacks dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper pref = new SharedPrefHelper(this);
        finalToken = MyUtils.token(userId, pref.getString("token", null));

        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        // The checksum is built from the method name, an empty data part and the user id.
        params.put(ContentValue.checksum, MyUtils.encryption("GetRealEstateUrl", "", userId));
        JSONObject body = new JSONObject(params);

        // A new queue is made for this one request, which is why each callback stops it once the
        // reply arrives.
        final RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.shop-portal.example/api/GetRealEstateUrl", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        queue.stop();
                        try {
                            // getString throws JSONException when Statuscode, Data or Message is
                            // missing. The catch below turns that into a toast of the exception
                            // text.
                            if (response.getString("Statuscode").equals("TXN")) {
                                Intent intent = new Intent(Realeastate.this, Insuarnace.class);
                                intent.putExtra("url", response.getString("Data"));
                                startActivity(intent);
                            } else {
                                // Concatenating with "" turns the message into a String before it
                                // is shown.
                                Toast.makeText(Realeastate.this, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Realeastate.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // finish runs on every success-path branch, including after startActivity,
                        // so Back from the portal does not return to this blank screen.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                pDialog.dismiss();
                queue.stop();
                Toast.makeText(Realeastate.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Sets a 60 000 ms timeout per attempt instead of Volley's shorter default, and keeps the
        // default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
}
