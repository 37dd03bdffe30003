/*
 * Shows a single notification. onCreate reads the user id from the default shared preferences and
 * the notification id from the launching intent, binds the views, then posts both ids to the
 * ReadNotification endpoint. The Volley listener copies Title and Message from the returned Data
 * array into the text views, or shows the server's Message in an alert for any other status code.
 * A network failure ends in a toast, and each response path dismisses the progress dialog. The
 * button opens the main drawer screen, and onDestroy cancels and stops the queue made for the
 * request.
 */
package com.briterel.redmilapp.service;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Model.MyNotification;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationDetail extends AppCompatActivity {

    /**
     * The user id comes from the "username" preference and the notification id from the intent's
     * "title" extra; either is null when absent.
     */
    String userId,notificationId;
    private ArrayList<MyNotification> notificationsList = new ArrayList<>();
    ImageView image_notification;
    TextView title_txt,body_txt;
    Button onBtn;
    /**
     * Filled by the response loop. Each Data element overwrites them, so when there are several
     * elements the last one's values are shown.
     */
    String res_title,res_body,res_pic,res_date;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userId = prefs.getString("username", null);
        notificationId = getIntent().getStringExtra("title");

        // register must run before the listener below is attached, since it is what assigns onBtn.
        register();
        getNotificationDetail();
        onBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main drawer screen on top of this one; this activity is not finished,
                // so pressing back returns here.
                Intent intent =new Intent(NotificationDetail.this, maindrawer.class);
                startActivity(intent);
            }
        });
    }

    private void register() {
        image_notification = findViewById(R.id.image_notification);
        title_txt = findViewById(R.id.title_txt);
        body_txt = findViewById(R.id.body_txt);
        onBtn = findViewById(R.id.onBtn);
    }

    private void getNotificationDetail() {

        final ProgressDialog progressDialog = new ProgressDialog(NotificationDetail.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While loading notification....");
        progressDialog.show();
        notificationsList.clear();
        // A new queue is created on each call and kept in the field so that onDestroy can cancel
        // whatever is still pending.
        queue = Volley.newRequestQueue(NotificationDetail.this);
        Map<String, String> param = new HashMap<>();
        param.put("Userid", userId);
        param.put("NId", notificationId);
        JSONObject parameters = new JSONObject(param);
        String url = "https://api.shop-service.example/api/ReadNotification";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response text into a separate object. A missing Statuscode
                    // throws, and the catch below only dismisses the dialog.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String status = jsonObject.getString("Statuscode");
                    String message = null;
                    if (status.equals("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            int Id = object.getInt("Id");
                             res_title = object.getString("Title");
                            res_body = object.getString("Message");
                            String res_date_temp = object.getString("ReqDate");
                            boolean ReadStatus = object.getBoolean("ReadStatus");

                            // ReqDate is expected as a day part and a time part joined by T.
                            // Without a T, tmp has one element, tmp[1] throws, and the catch
                            // leaves the text views unchanged. The day part is parsed as
                            // yyyy-MM-dd and rewritten as dd MMM yyyy, whose month abbreviation
                            // follows the device locale.
                            String[] tmp = res_date_temp.split("T");
                            DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat toFormat = new SimpleDateFormat("dd MMM yyyy");
                            String dateTime = tmp[0];
                            String date_Time = tmp[1];
                            Date parsedDate = fromFormat.parse(dateTime);
                            res_date = toFormat.format(parsedDate);
                        }

                        // With an empty Data array the loop never runs, and the fields keep their
                        // earlier values, which are null on the first load.
                        title_txt.setText(res_title);
                        body_txt.setText(res_body);

                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();

                         // Any status other than TXN takes this branch. A missing Message key
                         // throws into the catch, so no alert appears.
                         message = jsonObject.getString("Message");
                        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationDetail.this);
                        builder.setTitle("Alert..!!!");
                        builder.setMessage(""+message);
                        builder.create();
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for transport and HTTP failures; dismissing here keeps the
                // dialog from blocking the screen.
                progressDialog.dismiss();
                Toast.makeText(NotificationDetail.this, "Something Network Issue", Toast.LENGTH_SHORT).show();

            }
        }){};
        queue.add(jsonObjectRequest);
    }

    /**
     * A notification that answers after the screen has gone is dropped, as its alert needs a live
     * window.
     */
    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before any queue was made.
        if (queue != null) {
            queue.cancelAll(pending -> true);
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }
}
