/*
 * Lists the user's notifications and lets them be cleared. onCreate hides the empty-state view and
 * posts to Getnotification. That response turns each Data element into a MyNotification, fills the
 * shared list and attaches a fresh NotificationAdapter over it. onCreate then wires the clear icon
 * and posts to ReadNotification. The clear icon asks for confirmation only when the list has
 * items; it then posts to Clearnotification and, on success, empties the same list so the adapter
 * shows no rows. All requests go through one lazily created queue, which onDestroy stops.
 */
package com.briterel.redmilapp.service;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.NotificationAdapter;
import com.briterel.redmilapp.Model.MyNotification;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications extends AppCompatActivity{
    private RecyclerView mRecyclerView;
    /**
     * Shared by all three requests: the fetch fills it and the clear empties it. The adapter holds
     * this same instance, so notifyDataSetChanged after a clear shows an empty list.
     */
    private ArrayList<MyNotification> notificationsList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    ImageView clearNotification;
    String userId;

    String token;

    /**
     * Sent as the Token parameter of the Getnotification request.
     */
    String finalToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when the username preference is missing. Each of the three requests sends this
        // value as Userid.
        userId = prefs.getString("username",null);

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        clearNotification = findViewById(R.id.clearNotification);

        // Both this call and getNotificationDetail below clear notificationsList synchronously.
        // Volley delivers responses later on the main thread, so the Getnotification result is
        // added after both clears and is not wiped by the second one.
        getNotification();

        clearNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is filled only by the Getnotification response. A tap before that
                // response arrives, or after a clear, therefore gets the toast instead of the
                // dialog.
                if (notificationsList.size()>0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
                    builder.setTitle("Clear all");
                    builder.setMessage("Are you sure do you want to clear all notifications?");
                    // Not cancelable, so the dialog closes only through Yes or No.
                    builder.setCancelable(false);
                    builder.create();
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearAllNotification();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    Toast.makeText(Notifications.this, "Already notification is cleared", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Posts a ReadNotification request; its progress dialog appears alongside the one shown by
        // the fetch.
        getNotificationDetail();
    }

    private void clearAllNotification() {
        final ProgressDialog progressDialog = new ProgressDialog(Notifications.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While loading notification....");
        progressDialog.show();
        // The local list is emptied only after the server confirms the clear.
        refreshLayout.setRefreshing(true);
        // The same queue serves every request on this screen.
        RequestQueue queue= getRequestQueue();
        Map<String, String> param= new HashMap<>();
        param.put("Userid", userId);
        // The checksum comes from MyUtils.encryption, called with the endpoint name, an empty
        // second argument and the user id. The other requests follow the same pattern with their
        // own endpoint names.
        param.put(ContentValue.checksum, MyUtils.encryption("Clearnotification","",userId));
        JSONObject parameters = new JSONObject(param);
        String url = "https://api.shop-service.example/api/Clearnotification";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("CLEAR "+response);

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String status = jsonObject.getString("Statuscode");
                    String message = null;
                    if (status.equals("TXN")) {
                        progressDialog.dismiss();
                        // On success, Data is read as text and shown as the empty-state message. A
                        // missing Data key throws instead, and the catch stops the spinner but
                        // leaves the list as it was.
                        String json = jsonObject.getString("Data");
                        notificationsList.clear();
                        // The null check covers a clear made before any adapter was attached.
                        if (mRecyclerView.getAdapter() != null) {
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        refreshLayout.setRefreshing(false);
                        findViewById(R.id.default_item).setVisibility(View.VISIBLE);
                        TextView defaultTxt = findViewById(R.id.default_title);
                        defaultTxt.setVisibility(View.VISIBLE);
                        defaultTxt.setText(json);


                    } else {
                        // Any other status leaves the list untouched and shows the server's
                        // Message in an alert.
                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                         message = jsonObject.getString("Message");
                        AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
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
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // On a network or HTTP error, the list and the empty-state view stay as they were.
                refreshLayout.setRefreshing(false);
                Toast.makeText(Notifications.this, "Something Network Issue", Toast.LENGTH_SHORT).show();

            }
        }){};
        // Responses and errors arrive on the main thread, which is where the list and views are
        // updated.
        queue.add(jsonObjectRequest);
    }

    private void getNotification() {
        // Hidden before loading, so the empty-state view reappears only when a load or a clear
        // ends with no items.
        findViewById(R.id.default_item).setVisibility(View.GONE);

        setRecyclerAdapter();
    }

    private void setRecyclerAdapter() {
        final ProgressDialog progressDialog = new ProgressDialog(Notifications.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While loading notification....");
        progressDialog.show();
        notificationsList.clear();
        // Stops any swipe spinner still showing; the progress dialog is the only indicator during
        // this load.
        refreshLayout.setRefreshing(false);
        SharedPrefHelper sp1 = new SharedPrefHelper(Notifications.this);
        String token = sp1.getString("token", null);
        // The stored token and the user id are combined by MyUtils.token, and the result is kept
        // in finalToken before it is sent.
        finalToken = MyUtils.token(userId, token);
        RequestQueue queue= getRequestQueue();
        Map<String, String> param= new HashMap<>();
        param.put("Userid", userId);
        param.put("Token", finalToken);
        param.put(ContentValue.checksum, MyUtils.encryption("Getnotification","",userId));
        JSONObject parameters = new JSONObject(param);
        String url = "https://api.shop-service.example/api/Getnotification";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");
                        String message = null;
                        if (status.equals("TXN")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                MyNotification notification = new MyNotification();
                                // Each field is read with getString, so ReadStatus arrives as text
                                // even when the server sends a boolean. A missing key throws and
                                // ends the loop; items added before it stay in the list, but no
                                // adapter is attached by this call.
                                String Id = object.getString("Id");
                                String title = object.getString("Title");
                                String body = object.getString("Message");
                                String res_date_temp = object.getString("ReqDate");
                                String ReadStatus = object.getString("ReadStatus");
                                String Target = object.getString("Target");
                                String Img = object.getString("Img");

                                // Only the part before T is parsed, as yyyy-MM-dd, and it is
                                // rewritten as dd MMM yyyy with the locale's month abbreviation.
                                // The time part is dropped, so a value without a T still parses.
                                String[] tmp = res_date_temp.split("T");
                                DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat toFormat = new SimpleDateFormat("dd MMM yyyy");
                                String dateTime = tmp[0];
                                Date parsedDate = fromFormat.parse(dateTime);
                                String res_date = toFormat.format(parsedDate);

                                Log.e("IDD", ReadStatus);
                                Log.e("IDD", Id);
                                notification.setId(Id);
                                notification.setTitle(title);
                                notification.setBody(body);
                                notification.setTarget(Target);
                                notification.setLogoUrl(Img);
                                notification.setReadStatus(ReadStatus);
                                notification.setDate(res_date);

                                // adding the notification to the list
                                notificationsList.add(notification);
                            }

                            progressDialog.dismiss();
                            refreshLayout.setRefreshing(false);
                            // Each successful load attaches a new adapter and layout manager, both
                            // over the same notificationsList.
                            NotificationAdapter adapter = new NotificationAdapter(notificationsList, Notifications.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Notifications.this, LinearLayoutManager.VERTICAL, false);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // An empty Data array leaves the list empty, so the empty-state view
                            // that getNotification hid is shown again.
                            if (notificationsList.size() == 0) {
                                refreshLayout.setRefreshing(false);
                                findViewById(R.id.default_item).setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressDialog.dismiss();
                            refreshLayout.setRefreshing(false);
                            message = jsonObject.getString("Message");
                            AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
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
                    // A parse failure in any element lands here. The dialog and the spinner are
                    // stopped, but no message is shown.
                    progressDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                Toast.makeText(Notifications.this, "Something Network Issue", Toast.LENGTH_SHORT).show();

            }
        }){};
        queue.add(jsonObjectRequest);
    }

    int BUDGE_COUNT = 0;
    /**
     * Sends a ReadNotification request with a fixed NId. On success it only dismisses its dialog;
     * any other status shows the server's Message in an alert.
     */
    private void getNotificationDetail() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(Notifications.this);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("While loading notification....");
            progressDialog.show();
            notificationsList.clear();
            RequestQueue queue = getRequestQueue();
            Map<String, String> param = new HashMap<>();
            param.put("Userid", userId);
            param.put("NId", "1");
            // The second argument to encryption matches the NId sent just above.
            param.put(ContentValue.checksum, MyUtils.encryption("ReadNotification", "1", userId));
            JSONObject parameters = new JSONObject(param);
            String url = "https://api.shop-service.example/api/ReadNotification";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String status = jsonObject.getString("Statuscode");
                        String message = null;
                        if (status.equals("TXN")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String res_date_temp = object.getString("ReqDate");
                                boolean ReadStatus = object.getBoolean("ReadStatus");
                            }

                            progressDialog.dismiss();

                        } else {
                            progressDialog.dismiss();

                            message = jsonObject.getString("Message");
                            AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
                            builder.setTitle("Alert..!!!");
                            builder.setMessage("" + message);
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
                    progressDialog.dismiss();
                    Toast.makeText(Notifications.this, "Something Network Issue", Toast.LENGTH_SHORT).show();

                }
            }){};
            queue.add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private RequestQueue requestQueue;

    /**
     * Created on first use and then reused, so a single queue serves the whole screen. The field
     * stays null if no request was ever queued.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Notifications.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the screen closes; the null check covers the
        // case where no request was queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
