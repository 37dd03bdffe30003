/*
 * Shows the user's RM status and credentials and lets them request an RM id or submit a client
 * name and PAN for mapping. onCreate binds the views, reads the user id from the default
 * preferences under "username", wires the click handlers and calls getrmdetail straight away. The
 * GetRMDetails reply colours the status panel and enables or disables the request and mapping
 * controls. requestrmidd and requestmapping each POST a JSON body carrying a checksum from
 * MyUtils.encryption, and they treat only a Statuscode of "TXN" as success. All three requests
 * share one lazily created Volley queue, which onDestroy stops and drops.
 */
package com.briterel.redmilapp.activity.all_class;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class MutualfundYourDetail extends AppCompatActivity {
    Button checkstatus,requestrmid,reqmapping;
    TextView statusshow;
    EditText pass,refcode,loginid,clientname,panno;
    ImageView arrow;
    /**
     * userId is read from the "username" preference in onCreate. finalToken is rebuilt inside
     * requestmapping just before its request, so it holds the last token computed there.
     */
    String userId,finalToken;
    LinearLayout backgorundForStatus;
    /**
     * Shared by all three requests. It is null until getRequestQueue first runs, and null again
     * after onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutualfund_your_detail);
        checkstatus=findViewById(R.id.checkstatus);
        statusshow=findViewById(R.id.statusshow);
        pass=findViewById(R.id.pass);
        refcode=findViewById(R.id.refcode);
        loginid=findViewById(R.id.loginid);
        requestrmid=findViewById(R.id.requestrmid);
        reqmapping=findViewById(R.id.reqmapping);
        clientname=findViewById(R.id.clientname);
        panno=findViewById(R.id.panno);
        arrow=findViewById(R.id.arrow);
        backgorundForStatus = findViewById(R.id.backgorundForStatus);
        // Everything from the preference read to the first network call sits in one try. An
        // exception while wiring a listener skips the remaining listeners and the initial
        // getrmdetail call, and the error appears only in the log.
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // If no "username" is stored this is null, and it is passed as is into the request
            // maps and checksum calls.
            userId = prefs.getString("username",null);
            checkstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the mapping status list without looking at the current RM status.
                    // Whether the button can be pressed depends on the layout and on getrmdetail
                    // enabling it.
                    Intent starter=new Intent(MutualfundYourDetail.this, Mutualfundstatus.class);
                    startActivity(starter);
                }
            });
            requestrmid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestrmidd();
                }
            });
            reqmapping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestmapping();
                }
            });
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Runs on every creation of the activity, so the status panel and button states follow
            // the server each time the screen opens.
            getrmdetail();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers. Clearing the field makes getRequestQueue build
        // a fresh queue if a request is started later.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Creates the activity's single queue on first use, so repeated button presses reuse it
     * instead of building a queue per request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Validates the client name and PAN, then POSTs them to InsertClientMaping with the user id, a
     * session token and a checksum. On success it clears the fields and offers a jump to the
     * mapping status screen.
     */
    private void requestmapping() {
        String pan = panno.getText().toString();
        String name=clientname.getText().toString();
        // Only an empty name is rejected, so a name made of spaces passes. Because of the else-if
        // chain, only the first failing field gets an error mark.
        if(name.equalsIgnoreCase("")){
            clientname.setError("Enter Client Name");
        }
        else if(pan.length()!=10)
        {
            // Only the length is checked. "ABCDE1234F" and "1234567890" both pass, while a
            // 9-character entry such as "ABCDE1234" sets this error.
            panno.setError("Enter 10 Digit PAN");
        }else {
            SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(this);
            String token=sharedPrefHelper.getString("token",null);
            // MyUtils.token combines the token stored by SharedPrefHelper with the user id, and
            // the result is sent in the body as Token.
            finalToken= MyUtils.token(userId,token);
            final ProgressDialog progressDialog= new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // The dialog is shown before the request and made non-cancelable. Every response,
            // exception and error path below must therefore dismiss it, or the screen stays
            // blocked.
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();
            final Map<String, String> firstparams = new HashMap<String, String>();
            firstparams.put("UserId", userId);
            firstparams.put("Token", finalToken);
            firstparams.put("CustomerName",name);
            firstparams.put("CustomerPANno",pan);
            // The checksum takes the operation name, the name and PAN joined by a pipe, and the
            // user id. For name "Client A" and PAN "ABCDE1234F", the second argument is "Client
            // A|ABCDE1234F".
            firstparams.put(ContentValue.checksum, MyUtils.encryption("InsertClientMaping",name+"|"+pan,userId));
            final JSONObject jsonObject = new JSONObject(firstparams);
            // The empty anonymous subclass overrides nothing, so headers and response parsing are
            // Volley's defaults for a JSON POST.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.merchant-portal.example/api/InsertClientMaping", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String statuscode = jsonObject.getString("Statuscode");
                                // Only a Statuscode of "TXN" counts as success. Any other code
                                // closes the dialog without telling the user, and a missing
                                // Statuscode throws into the catch below.
                                if (statuscode.equals("TXN")) {
                                    // The inputs are cleared only after a successful insert, so a
                                    // failed attempt keeps the typed values for a retry.
                                    clientname.setText("");
                                    panno.setText("");
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder;
                                    builder = new AlertDialog.Builder(MutualfundYourDetail.this);
                                    builder.setTitle("Your Request Submited Sucessfully");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing Ok opens Mutualfundstatus on top of this
                                            // screen, where the submitted mappings are listed.
                                            Intent starter=new Intent(MutualfundYourDetail.this, Mutualfundstatus.class);
                                            startActivity(starter);
                                        }
                                    });
                                    builder.show();
                                    builder.setCancelable(false);

                                }else {
                                    progressDialog.dismiss();
                                }


                            }catch (Exception e){
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors only close the dialog, and nothing is shown to the
                    // user.
                    progressDialog.dismiss();

                }
            }) {
            };
            queue.add(jsonObjectRequest);
        }
    }

    /**
     * Asks the server to create an RM id via InsertRMDetails. Unlike requestmapping, it sends no
     * Token and builds its checksum with an empty payload.
     */
    private void requestrmidd() {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This local userId shadows the field, but it is read from the same "username" preference.
        final String userId = prefs.getString("username", null);
        RequestQueue queue = getRequestQueue();
        final Map<String, String> firstparams = new HashMap<String, String>();
        firstparams.put("UserId", userId);
        firstparams.put(ContentValue.checksum, MyUtils.encryption("InsertRMDetails","",userId));
        final JSONObject jsonObject = new JSONObject(firstparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.merchant-portal.example/api/InsertRMDetails", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statuscode = jsonObject.getString("Statuscode");
                            // The success branch and the failure branch both set the panel to "In
                            // Process" with black text on white. The panel therefore changes even
                            // when the server refuses, and only the dialog title differs.
                            if (statuscode.equals("TXN")) {
                                progressDialog.dismiss();
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(MutualfundYourDetail.this);
                                builder.setTitle("Your Request Submit Sucessfully");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                                statusshow.setText("In Process");
                                statusshow.setTextColor(getResources().getColor(R.color.black));
                                backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            else {
                                progressDialog.dismiss();
                                // The server's Message becomes the dialog title. If Message is
                                // absent, getString throws, and the catch closes only the progress
                                // dialog.
                                String message=jsonObject.getString("Message");
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(MutualfundYourDetail.this);
                                builder.setTitle(message);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                builder.setCancelable(false);
                                statusshow.setText("In Process");
                                statusshow.setTextColor(getResources().getColor(R.color.black));
                                backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.white));
                            }


                        }catch (Exception e){
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
        };
        queue.add(jsonObjectRequest);
    }

    /**
     * Loads the user's RM record from GetRMDetails and maps its Status onto the panel colours, the
     * credential fields and which buttons are enabled.
     */
    private void getrmdetail() {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String userId = prefs.getString("username", null);
        RequestQueue queue = getRequestQueue();
        final Map<String, String> firstparams = new HashMap<String, String>();
        firstparams.put("Userid", userId);
        // The checksum uses the field userId while the body uses the local copy. Both come from
        // the same preference, so they match unless it changes between onCreate and this call.
        firstparams.put(ContentValue.checksum, MyUtils.encryption("GetRMDetails","",MutualfundYourDetail.this.userId));
        final JSONObject jsonObject = new JSONObject(firstparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.merchant-portal.example/api/GetRMDetails", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statuscode = jsonObject.getString("Statuscode");
                            if (statuscode.equals("TXN")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray=jsonObject.getJSONArray("Data");
                                // Every element rewrites the same views, so with several entries
                                // the last one decides what is shown. An empty Data array leaves
                                // the panel and buttons as the layout defined them.
                                for (int i=0; i<jsonArray.length(); i++)
                                {
                                    JSONObject dataobj=jsonArray.getJSONObject(i);
                                    String loginId=dataobj.getString("LoginId");
                                    String Password=dataobj.getString("Password");
                                    String RefferalCode=dataobj.getString("RefferalCode");
                                    String Status=dataobj.getString("Status");

                                    // org.json returns the text "null" for a JSON null, so these
                                    // checks show empty fields instead of the word null. Because
                                    // the match ignores case, they also blank a literal "NULL".
                                    if (loginId.equalsIgnoreCase("null")){
                                        loginId="";
                                    }
                                    if (Password.equalsIgnoreCase("null")){
                                        Password="";
                                    }
                                    if (RefferalCode.equalsIgnoreCase("null")){
                                        RefferalCode="";
                                    }

                                    // Status matching ignores case. Active turns green, Rejected
                                    // turns red and clears the credentials, and In Process turns
                                    // blue. Any other value keeps its text, shows black on white
                                    // and leaves the credential fields untouched.
                                    if (Status.equalsIgnoreCase("Active")){
                                        statusshow.setText(Status);
                                        loginid.setText(loginId);
                                        pass.setText(Password);
                                        refcode.setText(RefferalCode);
                                        statusshow.setTextColor(getResources().getColor(R.color.white));
                                        backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.green));
                                    }else if (Status.equalsIgnoreCase("Rejected")){
                                        statusshow.setText(Status);
                                        loginid.setText("");
                                        pass.setText("");
                                        refcode.setText("");
                                        statusshow.setTextColor(getResources().getColor(R.color.white));
                                        backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.red));
                                    }else if (Status.equalsIgnoreCase("In Process")){
                                        statusshow.setText(Status);
                                        loginid.setText(loginId);
                                        pass.setText(Password);
                                        refcode.setText(RefferalCode);
                                        statusshow.setTextColor(getResources().getColor(R.color.white));
                                        backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.blue));
                                    }
                                    else {
                                        statusshow.setText(Status);
                                        statusshow.setTextColor(getResources().getColor(R.color.black));
                                        backgorundForStatus.setBackgroundColor(getResources().getColor(R.color.white));
                                    }
                                    //Change Request Button
                                    if (Status.equalsIgnoreCase("Rejected")){
                                        requestrmid.setEnabled(true);
                                    }else {
                                        requestrmid.setEnabled(false);
                                    }
                                    //Change Create Mapping button
                                    if (Status.equalsIgnoreCase("active")){
                                        clientname.setEnabled(true);
                                        panno.setEnabled(true);
                                        reqmapping.setEnabled(true);
                                        checkstatus.setEnabled(true);
                                    }



                                }



                            }else {
                                // A non-TXN reply only closes the dialog and leaves the panel
                                // unchanged.
                                progressDialog.dismiss();
                            }


                        }catch (Exception e){
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
        };
        queue.add(jsonObjectRequest);
    }



}
