/*
 * Resets the user's four-digit MPIN with an OTP or, when opened for a login from another device,
 * checks that login's OTP and then signs the user in. onCreate reads the mobile number, launch
 * type and login details from the intent extras and chooses which of two layouts to show. On the
 * reset path, submit checks the OTP and both PIN fields, posts them, and returns to Exixtinguser
 * on success. On the other-device path, btn_odl leads to ValidateOtherDeviceLogin, whose success
 * calls MpinApi with the MPIN from the extras; MpinApi stores the profile and opens maindrawer, or
 * routes by status code to ChangeMPIN, an OTP offer or the store page. Every request gets its own
 * Volley queue from newQueue.
 */
package com.briterel.redmilapp.activity.signup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class forgetpassword extends AppCompatActivity {
    TextView headname,mallname;
    /**
     * ed1 takes the reset OTP, ed2 the new four-digit PIN and ed3 its confirmation, going by the
     * errors submit sets on them; enter_otp_odl takes the OTP for the other-device login.
     */
    EditText ed1,ed2,ed3,enter_otp_odl;
    /**
     * mob, MacAddress, IpAddress, Version and Mpin come from the launching intent and are reused
     * by the requests below; device_token comes from SharedPrefHelper and is sent as AppId.
     */
    String type,mob,uname,userId,myPin,device_token,IpAddress,MacAddress,Version,Mpin;
    /**
     * Copied from default preferences in onCreate; when true, a successful reset also saves the
     * new PIN under "myPin".
     */
    Boolean myChoice = false;
    /**
     * Replaced by each call of submit, ValidateOtherDeviceLogin and forgetpass. The response
     * listeners read this field when they run, so they dismiss whichever dialog was created most
     * recently.
     */
    ProgressDialog pDialog;
    String  newpin ;
    /**
     * forgetPassword holds the OTP-and-new-PIN form and resp_odl the other-device OTP entry;
     * onCreate and forgetpass switch their visibility.
     */
    LinearLayout forgetPassword,resp_odl;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        headname=findViewById(R.id.hedtext1);
        ed1=findViewById(R.id.ed1);
        ed2=findViewById(R.id.ed2);
        ed3=findViewById(R.id.ed3);
        enter_otp_odl=findViewById(R.id.enter_otp_odl);

        forgetPassword=findViewById(R.id.forgetPassword);
        resp_odl=findViewById(R.id.resp_odl);

        SharedPrefHelper prefHelper = new SharedPrefHelper(this);
        // Falls back to null when no token has been stored under "token".
        device_token = prefHelper.getString("token", null);


        // The launching intent must carry extras with a non-null "type", or getExtras() or the
        // equalsIgnoreCase call below throws.
        mob=getIntent().getExtras().getString("mobile");
        type=getIntent().getExtras().getString("type");
        MacAddress=getIntent().getExtras().getString("MacAddress");
        IpAddress=getIntent().getExtras().getString("IpAddress");
        Version=getIntent().getExtras().getString("Version");
        Mpin=getIntent().getExtras().getString("Mpin");

        // Login from another device: show the OTP entry instead of the reset form
        if(type.equalsIgnoreCase(ContentValue.RespCode_ODL)){
            forgetPassword.setVisibility(View.GONE);
            resp_odl.setVisibility(View.VISIBLE);
        }

        try
        {
            // These are the same default preferences that submit and MpinApi write; keys that are
            // missing fall back to null, false or an empty string.
            SharedPreferences customerdetail= PreferenceManager.getDefaultSharedPreferences(this);
            uname=customerdetail.getString("usermallname", null);
            userId=customerdetail.getString("userid", null);
            myChoice=customerdetail.getBoolean("myChoice", false);
            myPin=customerdetail.getString("myPin", "");

            headname.setText(uname);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handler for the reset form's button. The checks run in a fixed order: OTP, new PIN,
     * confirmation, then match. Each one stops at the first failure, so only one error shows at a
     * time. Only lengths are checked, and each field must hold exactly four characters.
     */
    public void submit(View view) {
        try
        {
            if (ed1.getText().toString().length()!=4)
            {
                ed1.setError("Enter 4 digit otp");
                return;
            }
            if (ed2.getText().toString().length()!=4)
            {
                ed2.setError("Enter 4 digit pin");
                return;
            }
            if (ed3.getText().toString().length()!=4)
            {
                ed3.setError("Confirm pin");
                return;
            }
            else
            {
                try
                {
                    // For digit strings the case-insensitive compare acts as plain equality. For
                    // example, new PIN 1234 with confirmation 1243 shows the toast and sends
                    // nothing.
                    if (!ed2.getText().toString().equalsIgnoreCase(ed3.getText().toString()))
                    {
                        Toast.makeText(this, "Enter Same Pin", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }



        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Reached only when every check above passed; each early return leaves the progress dialog
        // unshown.
        try {
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            // A fresh queue for this single request; newQueue's listener stops it once the request
            // finishes.
            RequestQueue queue = newQueue();
            Map<String, String> param = new HashMap<>();
            param.put("Mobile",mob);
            param.put("Mpin",ed2.getText().toString());
            param.put("Otp",ed1.getText().toString());
            // The checksum input is mobile, new PIN and OTP joined by "|", so PIN 1234 and OTP
            // 5678 give "mob|1234|5678". The first argument matches the endpoint name.
            String checksum = MyUtils.encryption("ResetMpin",mob+"|"+ed2.getText().toString()+"|"+ed1.getText().toString(),"NA");
            param.put("checksum",checksum);

            JSONObject jsonObject = new JSONObject(param);
            String url = "https://api.service.example/api/ResetMpin";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Statuscode, Message and Data are read with getString, which throws if a
                        // key is absent. Control then reaches the catch below, which only
                        // dismisses the progress dialog.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // TXN is the success code; any other code shows the failure dialog with
                        // the text from Data.
                        if (jsonObject.getString("Statuscode").equals("TXN")){
                            pDialog.dismiss();

                            AlertDialog alertDialog2 = new AlertDialog.Builder(forgetpassword.this).create();
                            LayoutInflater factory = getLayoutInflater();
                            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final View view2 = factory.inflate(R.layout.leadsubmit, null);
                            Button okBtn = (Button) view2.findViewById(R.id.btn1);
                            TextView textView = (TextView) view2.findViewById(R.id.text);
                            textView.setText(jsonObject.getString("Message"));
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only when myChoice was true at onCreate is the new PIN
                                    // saved, trimmed, under myPin, with myChoice kept true.
                                    if (myChoice){
                                        SharedPreferences customerdetail= PreferenceManager.getDefaultSharedPreferences(forgetpassword.this);
                                        SharedPreferences.Editor edit=customerdetail.edit();
                                        edit.putBoolean("myChoice", true);
                                        edit.putString("myPin", ed2.getText().toString().trim());
                                        edit.commit();
                                    }
                                    // Goes back to Exixtinguser with the mobile number and
                                    // finishes this screen.
                                    Intent i = new Intent(forgetpassword.this, Exixtinguser.class);
                                    i.putExtra("mobile", mob);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            alertDialog2.setView(view2);
                            alertDialog2.show();
                            // With cancelable false, back and outside touches are ignored, so only
                            // the OK button closes the dialog.
                            alertDialog2.setCancelable(false);
                        }
                        else {

                            AlertDialog alertDialog2 = new AlertDialog.Builder(forgetpassword.this).create();
                            LayoutInflater factory = getLayoutInflater();
                            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final View view2 = factory.inflate(R.layout.leadsubmit, null);
                            Button okBtn = (Button) view2.findViewById(R.id.btn1);
                            // Uses the same leadsubmit layout as the success dialog, restyled with
                            // the cancel image and red button to show failure.
                            ImageView imageView = (ImageView) view2.findViewById(R.id.tickimage);
                            TextView textView = (TextView) view2.findViewById(R.id.text);
                            imageView.setImageResource(R.drawable.cancel);
                            textView.setText(jsonObject.getString("Data"));
                            okBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog2.dismiss();
                                }
                            });
                            alertDialog2.setView(view2);
                            alertDialog2.show();
                            alertDialog2.setCancelable(false);
                            pDialog.dismiss();

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts only dismiss the progress dialog; no message
                    // is shown.
                    pDialog.dismiss();
                }
            }) {
            };


            queue.add(jsonObjectRequest);
            // Sets a 20000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000
                    , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (Exception e){}
    }

    /**
     * After the default back handling, opens Exixtinguser with the mobile number and finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(forgetpassword.this, Exixtinguser.class);
        intent.putExtra("mobile",mob);
        startActivity(intent);
        finish();
    }

    /**
     * Each call builds its own Volley queue and stops it when a request on it finishes, whether by
     * success or error, so the queue's threads end after that request. Every caller adds exactly
     * one request.
     */
    private RequestQueue newQueue() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }

    /**
     * Handler for the other-device OTP button. It only checks that the trimmed text is non-empty;
     * unlike submit, no length rule applies.
     */
    public void btn_odl(View view) {

        if (enter_otp_odl.getText().toString().trim().equalsIgnoreCase("")) {
            enter_otp_odl.setError("Required");
        }
        else {
            ValidateOtherDeviceLogin();
        }

    }

    /**
     * Posts the other-device OTP with the device token. On TXN it moves straight on to MpinApi,
     * which performs the actual login.
     */
    private void ValidateOtherDeviceLogin() {

        try {
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue queue = newQueue();
            Map<String, String> param = new HashMap<>();
            param.put("Mobile",mob);
            // The same trimmed OTP goes into both the param and the checksum, so surrounding
            // spaces cannot make the two differ.
            param.put("Otp",enter_otp_odl.getText().toString().trim());
            param.put("AppId",device_token);
            // The checksum input is mobile, OTP and device token joined by "|".
            String checksum = MyUtils.encryption("ValidateOTPAnotherDeviceLogin",mob+"|"+enter_otp_odl.getText().toString().trim()+"|"+device_token,"NA");
            param.put("checksum",checksum);

            JSONObject jsonObject = new JSONObject(param);
            String url = "https://api.service.example/api/ValidateOTPAnotherDeviceLogin";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("VALIDATE API REQ "+response);

                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // On TXN the progress dialog is closed before MpinApi opens its own.
                        if (jsonObject.getString("Statuscode").equals("TXN")){
                            pDialog.dismiss();
                            MpinApi();

                        }
                        else {

                            AlertDialog alertDialog2 = new AlertDialog.Builder(forgetpassword.this).create();
                            LayoutInflater factory = getLayoutInflater();
                            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final View view2 = factory.inflate(R.layout.leadsubmit, null);
                            Button okBtn = (Button) view2.findViewById(R.id.btn1);
                            ImageView imageView = (ImageView) view2.findViewById(R.id.tickimage);
                            TextView textView = (TextView) view2.findViewById(R.id.text);
                            imageView.setImageResource(R.drawable.cancel);
                            // Failures here show Message, whereas a reset failure in submit shows
                            // Data.
                            textView.setText(jsonObject.getString("Message"));
                            okBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog2.dismiss();
                                }
                            });
                            alertDialog2.setView(view2);
                            alertDialog2.show();
                            alertDialog2.setCancelable(false);
                            pDialog.dismiss();

                        }

                    }catch (Exception e){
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


            queue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000
                    , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (Exception e){
            // Exceptions thrown while building the request appear as a toast with the exception
            // message.
            Toast.makeText(this, "exc "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in with the MPIN received in the extras, not one typed on this screen, and branches on
     * Statuscode. TXN stores the profile and opens maindrawer, CPN opens ChangeMPIN, UAB offers a
     * reset OTP, ABV points to the store, and any other code shows Message.
     */
    private void MpinApi() {
        try
        {
            // A local progress dialog, separate from pDialog. It is dismissed in each status
            // branch below, in the catch and in the error listener.
            ProgressDialog alertDialog =new ProgressDialog(this);
            alertDialog.setTitle("Please wait..!!!");
            alertDialog.setMessage("While validating your information.!!!");
            alertDialog.setCancelable(false);
            alertDialog.show();
            final String pin4 = Mpin;
            RequestQueue requestQueue= newQueue();
            Map<String,String> params= new HashMap<>();
            params.put("Mobile",mob);
            params.put("AppId",device_token);
            params.put("Mpin",pin4);
            params.put("MacAddress",MacAddress);
            params.put("IpAddress",IpAddress);
            params.put("Version",Version);
            // The checksum input is mobile, PIN, IP address, MAC address and version joined by
            // "|". The IP address comes before the MAC address in this string.
            String checksum = MyUtils.encryption("Mpin",mob+"|"+pin4+"|"+IpAddress+"|"+MacAddress+"|"+Version,"NA");
            params.put("checksum",checksum);


            JSONObject jsonObject= new JSONObject(params);
            String URL="https://api.service.example/api/Mpin";
            JsonObjectRequest objectRequest= new JsonObjectRequest(JsonObjectRequest.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        String LoginResponse=String.valueOf(response);
                        JSONObject jsonObject=new JSONObject(LoginResponse);
                        String  msg=jsonObject.getString("Statuscode");
                        if(msg.equals("TXN"))
                        {
                            // Data is an array, and each element's fields are written to the
                            // default preferences. With several elements, the values from the last
                            // one remain.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject123 = jsonArray.getJSONObject(i);
                                // Id is stored as text under "username", so 42 becomes "42". The
                                // boolean flags are stored as "true" or "false".
                                int id = jsonObject123.getInt("Id");
                                String personalStatus = String.valueOf(jsonObject123.getBoolean("PersonalStatus"));
                                String gstatus = String.valueOf(jsonObject123.getBoolean("Gstatus"));
                                String Kycstatus = String.valueOf(jsonObject123.getBoolean("Kycstatus"));
                                String rolltype = jsonObject123.getString("Rolltype");
                                String mobileno = jsonObject123.getString("Mobileno");
                                String name = jsonObject123.getString("Name");
                                String emailid = jsonObject123.getString("Emailid");
                                String gstid = jsonObject123.getString("Gstid");
                                String esignstatus = String.valueOf(jsonObject123.getBoolean("EsignStatus"));
                                String profilePic = jsonObject123.getString("ProfilePic");
                                String Beneficiaryname = jsonObject123.getString("Beneficiaryname");
                                String AccountNo = jsonObject123.getString("AccountNo");
                                String Ifsc = jsonObject123.getString("Ifsc");
                                String BCAgentId = jsonObject123.getString("BCAgentId");
                                String AepsAgentId = jsonObject123.getString("AepsAgentId");
                                String Occupation = jsonObject123.getString("Occupation");
                                String Joiningdate = jsonObject123.getString("Joiningdate");
                                String BankId = String.valueOf(jsonObject123.getInt("BankId"));
                                // The value is not kept, but getString still throws if Pincode is
                                // missing. That sends control to the catch below, skipping the
                                // navigation.
                                jsonObject123.getString("Pincode");
                                String OSAPinCode = jsonObject123.getString("OSAPinCode");
                                String longitude = jsonObject123.getString("Longitude");
                                String latitude = jsonObject123.getString("Latitude");
                                String aadharCardNo = jsonObject123.getString("AadharNo");
                                String panCardNo = jsonObject123.getString("PanNo");
                                String AadharStatus = jsonObject123.getString("AadharStatus");
                                String AadharName = jsonObject123.getString("AadharName");
                                SharedPreferences customerdetail = PreferenceManager.getDefaultSharedPreferences(forgetpassword.this);
                                SharedPreferences.Editor edit = customerdetail.edit();
                                edit.putString("username", String.valueOf(id));
                                edit.putString("personalStatus", personalStatus);

                                edit.putString("AadharStatus", AadharStatus);
                                edit.putString("AadharName", AadharName);


                                edit.putString("Gstatus", gstatus);
                                edit.putString("Occupation", Occupation);
                                edit.putString("Kycstatus", Kycstatus);
                                edit.putString("bcagent", BCAgentId);
                                edit.putString("aepsagentid", AepsAgentId);
                                edit.putString("Esign", esignstatus);
                                edit.putString("Rolltype", rolltype);
                                edit.putString("Mobileno", mobileno);
                                edit.putString("Name", name);
                                edit.putString("Emailid", emailid);
                                edit.putString("GstId", gstid);
                                edit.putString("profilephoto", profilePic);
                                edit.putString("Joiningdate", Joiningdate);
                                edit.putString("Beneficiaryname", Beneficiaryname);
                                edit.putString("AccountNo", AccountNo);
                                edit.putString("Ifsc", Ifsc);
                                edit.putString("BankId", BankId);
                                // OSAPinCode, not Pincode, is what goes into u_pincode.
                                edit.putString("u_pincode", OSAPinCode);
                                edit.putString("geo_lat", latitude);
                                edit.putString("geo_lon", longitude);
                                // Clears the saved quick PIN: myChoice becomes false and myPin
                                // empty, the reverse of what a successful reset with myChoice
                                // stores.
                                edit.putBoolean("myChoice", false);
                                edit.putString("myPin", "");
                                edit.putString("u_adhar", aadharCardNo);
                                edit.putString("u_pan", panCardNo);
                                // commit writes synchronously on the main thread, once for each
                                // array element.
                                edit.commit();
                            }
                            alertDialog.dismiss();
                            // Opens maindrawer with the mobile number and reward set to "without".
                            Intent intent= new Intent(forgetpassword.this, maindrawer.class);
                            intent.putExtra("mobile",mob);
                            intent.putExtra("reward","without");
                            startActivity(intent);
                            Log.e("IntentActive","runn");
                        }
                        else if(msg.equals("CPN")){
                            alertDialog.dismiss();
                            // CPN sends the user to ChangeMPIN with the user id read in onCreate
                            // and the mobile number.
                            Intent intent= new Intent(forgetpassword.this, ChangeMPIN.class);
                            intent.putExtra("userid",userId);
                            intent.putExtra("mob",mob);
                            startActivity(intent);
                        }

                        else if(msg.equals("UAB")){
                            // This dismisses the progress dialog. From the next line on, the name
                            // alertDialog refers to the AlertDialog declared in this block, which
                            // shadows the captured progress dialog.
                            alertDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(forgetpassword.this).create();
                            LayoutInflater factory = getLayoutInflater();
                            @SuppressLint("InflateParams") final View updateui = factory.inflate(R.layout.update_ui, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button button=  updateui.findViewById(R.id.update_Now);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Requests a reset OTP. When forgetpass gets OSS it switches
                                    // to the reset form, so submit can follow.
                                    forgetpass(ContentValue.forgot_pass);
                                }
                            });
                            alertDialog.setView(updateui);
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }

                        else if (msg.equalsIgnoreCase("ABV")) {
                            alertDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(forgetpassword.this).create();
                            LayoutInflater factory = getLayoutInflater();
                            @SuppressLint("InflateParams") final View updateui = factory.inflate(R.layout.banned_app_version, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button button=  updateui.findViewById(R.id.update_Now);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Open the store page; fall back to the web page when no store app is installed
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // NO_HISTORY keeps the store page out of the back stack, and
                                    // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(myAppLinkToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.briterel.redmilapp&hl=en")));
                                    }
                                }
                            });
                            alertDialog.setView(updateui);
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }
                        else
                        {

                            // Any other status code shows Message in the alert_layout dialog, read
                            // before the dialog is built.
                            String msg1=jsonObject.getString("Message");
                            AlertDialog alertDialog2 = new AlertDialog.Builder(forgetpassword.this).create();
                            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            LayoutInflater factory=getLayoutInflater();
                            @SuppressLint("InflateParams") final View view2= factory.inflate(R.layout.alert_layout,null);
                            TextView ok=  view2.findViewById(R.id.try_again);
                            TextView msg_=view2.findViewById(R.id.showtext);
                            msg_.setText(msg1);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog2.dismiss();
                                }
                            });
                            alertDialog2.setView(view2);
                            alertDialog2.show();
                            // Unlike the other dialogs here, this one can also be closed with back
                            // or an outside touch.
                            alertDialog2.setCancelable(true);
                            alertDialog.dismiss();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Log.e("LoginResponse_ex", String.valueOf(e));
                        alertDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts close the dialog and are only logged.
                    alertDialog.dismiss();
                    Log.e("LoginError", String.valueOf(error));
                }
            }){
            };
            requestQueue.add(objectRequest);
            // Sets a 20000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            objectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends an OTP to the mobile number and picks the endpoint and checksum name from the type
     * argument. That argument shadows the field of the same name, so a caller can ask for either
     * OTP.
     */
    public void forgetpass(String type) {
        try {

            String newURL = "";
            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // forgot_pass selects the reset-OTP endpoint and RespCode_ODL the other-device OTP
            // endpoint; for any other type this block only shows a toast.
            if(type.equalsIgnoreCase(ContentValue.forgot_pass)){
                newURL="https://api.service.example/api/SentOtpForResetMpin";
            }
            else if(type.equalsIgnoreCase(ContentValue.RespCode_ODL)){
                newURL="https://api.service.example/api/SendAnotherDeviceLoginOtp";
            }
            else{
                Toast.makeText(this, "Something went Wrong !!!", Toast.LENGTH_SHORT).show();
            }


            RequestQueue queue = newQueue();
            Map<String, String> param = new HashMap<>();
            param.put("Mobile",mob);

            // The checksum input is only the mobile number. Any type other than forgot_pass gets
            // the other-device operation name.
            if(type.equalsIgnoreCase(ContentValue.forgot_pass)){
                String checksum = MyUtils.encryption("SentOtpForResetMpin",mob,"NA");
                param.put("checksum",checksum);
            }
            else{
                String checksum = MyUtils.encryption("SendAnotherDeviceLoginOtp",mob,"NA");
                param.put("checksum",checksum);
            }

            JSONObject jsonObject = new JSONObject(param);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, newURL, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // OSS means the OTP was sent. The reset form is then shown and the
                        // other-device entry hidden, whichever type was requested. Other codes
                        // close the progress dialog without a message.
                        if (jsonObject.getString("Statuscode").equals("OSS")){
                            Toast.makeText(forgetpassword.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            forgetPassword.setVisibility(View.VISIBLE);
                            resp_odl.setVisibility(View.GONE);


                        }
                        else {
                            pDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts only dismiss the progress dialog.
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(jsonObjectRequest);
            // Sets a 50000 ms timeout, longer than the 20000 ms used by the other requests, with
            // default retries and backoff.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000
                    , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
