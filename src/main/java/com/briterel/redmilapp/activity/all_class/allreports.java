/*
 * Lets the user pick a date range and lists the recharge reports for it. onCreate loads the
 * username from default preferences, fills both date fields with today in yyyy-MM-dd, and opens a
 * date picker when a field is tapped. The go button checks the fields and calls submit. submit
 * builds a token from the stored token and the username, then posts the user, the service type,
 * the range and a checksum. On a "TXN" status it hands the Data array to Rechargeadapter. One
 * request queue is created on first use and stopped in onDestroy.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.Rechargeadapter;
import com.briterel.redmilapp.Model.Rechargereportmodel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class allreports extends AppCompatActivity {
    Button go_button;
    ListView list;
    Rechargeadapter adapter;
    ProgressDialog pDialog;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Shared by both pickers and by the initial text, so each field always holds a zero-padded
     * year-month-day string, the same text that submit sends.
     */
    private SimpleDateFormat dateFormatter;

    EditText fromDate,endDate;
    ArrayList<Rechargereportmodel> listitem=new ArrayList<>();
    private SimpleDateFormat currentdate;
    String userId, finalToken;
    private RequestQueue queue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allreports);

        go_button = (Button) findViewById(R.id.go_button);
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(allreports.this);
            userId = pref.getString("username", null);
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fromDate = (EditText) findViewById(R.id.fromDate);
            endDate = (EditText) findViewById(R.id.endDate);
            currentdate=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            list=(ListView)findViewById(R.id.list);
            // Both pickers must exist before the click listeners below can show them. Note that
            // the first call builds the end-date picker and the second builds the start-date
            // picker.
            setDateTimeField();
            setDateTimeField1();
            Date today = Calendar.getInstance().getTime();
            // Since both fields start filled in, the placeholder checks in the go handler pass
            // unless the text is exactly one of those placeholder strings.
            fromDate.setText(dateFormatter.format(today));
            endDate.setText(dateFormatter.format(today));


            fromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fromDatePickerDialog.show();
                }
            });
            endDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toDatePickerDialog.show();
                }
            });
            go_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the placeholder text is rejected. An empty field, for example, still
                    // reaches submit and is sent as an empty string.
                    if(fromDate.getText().toString().trim().equalsIgnoreCase("Enter From Date")){
                        fromDate.setError("Please Select From Date");
                    }
                    else if (endDate.getText().toString().trim().equalsIgnoreCase("Enter To Date")){
                        endDate.setError("Please Select To Date");
                    }
                    else {
                        submit();
                    }
                }
                
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the picker that writes into endDate. It opens on the date this method ran, not the
     * date currently shown in the field.
     */
    private void setDateTimeField() {
        final Calendar newCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar.set, so no adjustment is
                // needed. The time of day stays as it is, but the formatter drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                endDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the picker that writes into fromDate, opening on the date this method ran.
     */
    private void setDateTimeField1() {
        final Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void submit() {
        try {
            SharedPrefHelper helper = new SharedPrefHelper(allreports.this);
            String token = helper.getString("token", null);
            // The request token is built from the username and the stored token. The username
            // comes from preferences and is null if that key was never saved.
            finalToken = MyUtils.token(userId, token);
            // A new non-cancelable dialog is created on each submit, so every response and error
            // path below dismisses it.
            pDialog = new ProgressDialog(allreports.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // Created on first use and reused by later submits, so repeated taps share one queue.
            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }
            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("Userid",userId);
            jsonParams.put("Token", finalToken);
            jsonParams.put("ServiceType", "Recharge");
            jsonParams.put("FromDate",fromDate.getText().toString());
            jsonParams.put("ToDate",endDate.getText().toString());
            // The checksum text is "Recharge|from|to", built from the same field text sent as
            // FromDate and ToDate, with the username as the third argument.
            jsonParams.put(ContentValue.checksum,MyUtils.encryption("GetRechargeReports","Recharge|"+fromDate.getText().toString()+"|"+endDate.getText().toString(),userId));
            JSONObject jsonObject = new JSONObject(jsonParams);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.recharge-portal.example/api/GetRechargeReports", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject obj = new JSONObject(String.valueOf(response));
                                // Only "TXN" replaces the list. Any other status, parse failure or
                                // network error leaves the previous results on screen.
                                if (obj.getString("Statuscode").equals("TXN")) {

                                    new Rechargereportmodel();
                                    JSONArray array = obj.getJSONArray("Data");
                                    System.out.println(array);

                                    pDialog.dismiss();
                                    // The adapter is built straight from the raw Data JSON array,
                                    // with no mapping to model objects.
                                    adapter=new Rechargeadapter(allreports.this, array);
                                    list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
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
            // No retry policy is set, so Volley's default timeout and retry apply.
            queue.add(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatch threads when the screen is destroyed. The null check
        // covers the case where submit never ran.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
