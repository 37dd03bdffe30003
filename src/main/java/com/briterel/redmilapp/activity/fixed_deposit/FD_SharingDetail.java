/*
 * Collects fixed-deposit leads (name, amount, mobile) typed into a form and sends them to a remote
 * FixedDeposit endpoint. submit validates the form and appends each entry to addCustomerArrayList.
 * The share button then picks one of two flows, chosen by the "button" extra. Both flows post one
 * signed JSON request per pending lead through a single shared Volley queue, empty the list, and
 * then either share applink through a chooser or open it in FD_Link_Webview. Requests run
 * asynchronously, so the next screen opens before any response arrives. onDestroy stops the queue.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.CustomAdapter;
import com.briterel.redmilapp.Model.AddCustomer;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FD_SharingDetail extends AppCompatActivity {
    EditText ccontactnumber;
    EditText cname, contacttype;
    TextView headername;
    View include;
    TextView hedtext;
    Spinner spinner2;
    Spinner spinner3;
    Button shareapplink, shareapplink2;
    TextView size1, size2, size3;
    TextView or;
    Spinner spinner1;
    EditText spin1;
    Button blplsubmitapp;
    TextView nooflead;
    EditText spin2;
    EditText spin3;
    TextView serveicetext;
    ImageView servicelogo;
    String checkButton;
    EditText spin4;
    LinearLayout llforblpl;
    Button summit;
    /**
     * Filled only by successful ("TXN") responses: numberoflead gets a numbered name label and
     * COntactnumberlead the matching mobile text, both read from the form fields when the response
     * arrives.
     */
    ArrayList<String> COntactnumberlead = new ArrayList<>();
    ArrayList<String> numberoflead = new ArrayList<>();
    ArrayList<String> statee = new ArrayList<String>();
    String company_name, selectedprofle;
    ArrayList<AddCustomer> myArrayList;

    ContentValues cv;
    String tenure1, tenure2;
    RecyclerView added_document_Recyclerview;
    String profile1, profile2, profile3;

    SpinnerDialog spinnerDialog, spinnerDialog2;
    String serviceid, opid, userId, finalToken;
    String loanid, logo, applink;
    ProgressDialog pDialog;
    private static final int CAMERA_REQUEST = 1888;
    private static final int PICK_IMAGE = 100;
    TextView textupload;
    private int PICK_IMAGE_REQUEST = 1;
    private static final int PERMISSION_REQUEST_CODE = 200;
    Uri imageUri;
    /**
     * Leads waiting to be sent; submit adds to it, and each sending flow empties it once its
     * requests are queued.
     */
    ArrayList<AddCustomer> addCustomerArrayList = new ArrayList<>();

    int no_of_lead = 0;
    /**
     * Created on first use by fdRequestQueue so every request in this screen shares one queue,
     * which onDestroy stops.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__sharing_detail);
        spin1 = findViewById(R.id.spin1);
        spin2 = findViewById(R.id.spin2);
        blplsubmitapp = findViewById(R.id.blplsubmitapp);
        nooflead = findViewById(R.id.nooflead);
        spin3 = findViewById(R.id.spin3);
        spinner3 = findViewById(R.id.spinner3);
        spin4 = findViewById(R.id.spin4);
        textupload = findViewById(R.id.textupload);
        summit = findViewById(R.id.summit);
        serveicetext = findViewById(R.id.serveicetext);
        hedtext = findViewById(R.id.hedtext);
        spinner1 = findViewById(R.id.spinnner1);
        spinner2 = findViewById(R.id.spinnner2);
        shareapplink = findViewById(R.id.shareapplink);
        servicelogo = findViewById(R.id.servicelogo);
        contacttype = findViewById(R.id.contacttype);
        ccontactnumber = findViewById(R.id.ccontactnumber);
        added_document_Recyclerview = findViewById(R.id.added_document_Recyclerview);
        cname = findViewById(R.id.cname);
        llforblpl = findViewById(R.id.llforblpl);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("New Lead");
        // getExtras() is dereferenced directly, so the launching intent must carry extras: loanid
        // is sent as CompanyId, applink is shared or opened, CompanyName goes into the share text,
        // logo is an image URL and button selects the flow.
        loanid = getIntent().getExtras().getString("loanid");
        applink = getIntent().getExtras().getString("applink");
        company_name = getIntent().getExtras().getString("CompanyName");
        logo = getIntent().getExtras().getString("logo");
        checkButton = getIntent().getExtras().getString("button");
        // Fixed values sent with every request and also included in its checksum string.
        serviceid = "7";
        opid = "176";
        myArrayList = new ArrayList<>();
        SharedPreferences username = PreferenceManager.getDefaultSharedPreferences(this);
        // userId is null if no "username" preference was stored; it is sent as Userid and used for
        // the token and checksum.
        userId = username.getString("username", null);
        // Any exception thrown while starting the logo load is logged, and the screen carries on
        // without the image.
        try {
            Picasso.with(this).load(logo).into(servicelogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "button" value of "Submit" (any case) submits and opens the link in-app, and any other
        // value shares it. A null value throws inside the try, and the catch falls back to the
        // share flow.
        shareapplink.setOnClickListener(view -> {
            try {
                if (checkButton.equalsIgnoreCase("Submit")) {
                    onlySubmitFDApplicationAndOpenLink();
                } else {
                    shareSubmitFDApplication();
                }
            } catch (Exception e) {
                shareSubmitFDApplication();
            }
        });

    }

    /**
     * Sends every pending lead, then shares applink as plain text. If the list is empty, no
     * request is sent but the chooser still opens. Exceptions anywhere in the method are only
     * logged.
     */
    private void shareSubmitFDApplication() {
        try {
            for (int i = 0; i < addCustomerArrayList.size(); i++) {
                String customerName = addCustomerArrayList.get(i).getName();
                String customerMobile = addCustomerArrayList.get(i).getNumber();
                String amount = addCustomerArrayList.get(i).getAmount();

                // Dismisses the previous iteration's dialog before a new one is shown. The
                // response callbacks dismiss whichever dialog the field holds when they run, not
                // necessarily the one created for their own request.
                if (pDialog != null) pDialog.dismiss();
                pDialog = new ProgressDialog(this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                // The token is read from preferences and combined with userId on every iteration;
                // finalToken keeps the last result.
                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
                String token = sharedPrefHelper.getString("token", null);
                finalToken = MyUtils.token(userId, token);
                RequestQueue requestQueue1 = fdRequestQueue();
                Map<String, String> params = new HashMap();
                params.put("Userid", userId);
                params.put("Token", finalToken);
                params.put("ServiceId", serviceid);
                params.put("CompanyId", loanid);
                params.put("OpId", opid);
                params.put("CustName", customerName);
                params.put("Mobileno", customerMobile);
                // The amount is sent as typed with ".0" appended, so "5000" becomes "5000.0".
                params.put("Amount", amount + ".0");
                // The checksum input must use exactly the strings sent in params, joined by pipes.
                // For name N, mobile M and amount 5000 it is "7|176|N|M|5000.0", keyed by the
                // "FixedDeposit" label and userId.
                String checksum = MyUtils.encryption("FixedDeposit", serviceid + "|" + opid + "|" + customerName + "|" + customerMobile + "|" + amount + ".0", userId);
                params.put("checksum", checksum);
                // Builds the JSON request body from the map, so each key above becomes a string
                // property.
                JSONObject jsonobj1 = new JSONObject(params);


                JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST, "https://api.payments-host.example/api/FixedDeposit", jsonobj1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Re-parses the response through its string form. Getting a missing
                            // "Statuscode" or "Message" throws and lands in the catch below.
                            JSONObject jsonObject2 = new JSONObject(String.valueOf(response));
                            String msg = jsonObject2.getString("Statuscode");

                            // Only the exact status "TXN" counts as success. The label uses
                            // no_of_lead and the name field as they stand when the response
                            // arrives, not the values of the lead that was sent.
                            if (msg.equals("TXN")) {
                                numberoflead.add(no_of_lead + ". " + cname.getText().toString());
                                COntactnumberlead.add(ccontactnumber.getText().toString());

                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                AlertDialog.Builder alert = new AlertDialog.Builder(FD_SharingDetail.this);
                                LayoutInflater factory = getLayoutInflater();
                                final AlertDialog alertDialog = alert.create();
                                alertDialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                final View dialogView = factory.inflate(R.layout.leadsubmit, null);
                                Button btn1 = dialogView.findViewById(R.id.btn1);
                                ImageView tickimage = dialogView.findViewById(R.id.tickimage);
                                TextView text = dialogView.findViewById(R.id.text);
                                tickimage.setImageResource(R.drawable.cancel);
                                text.setText(jsonObject2.getString("Message"));

                                final Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null);
                                btn1.setBackground(drawable);
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cname.setText("");
                                        ccontactnumber.setText("");
                                        contacttype.setText("");

                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(dialogView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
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
                // Queuing only schedules the POST; the loop continues at once without waiting for
                // the response.
                requestQueue1.add(jsonRequest1);
            }
            // Emptying the list right after queuing means a second press does not resend these
            // leads. The listeners do not read the list, so clearing it does not affect pending
            // callbacks.
            addCustomerArrayList.clear();

            // Shares a plain-text message made of a fixed phrase, company_name and applink,
            // through a system chooser titled "Share link!".
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_TEXT, "*Click on the link below to invest in Fixed Deposit with*" + company_name + "\n\n" + applink);
            startActivity(Intent.createChooser(intent, "Share link!"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same per-lead requests as the share flow, with the same parameters, checksum and
     * callbacks. Afterwards it opens applink inside FD_Link_Webview instead of a chooser, even
     * when no lead was pending.
     */
    private void onlySubmitFDApplicationAndOpenLink() {
        try {
            for (int i = 0; i < addCustomerArrayList.size(); i++) {
                String customerName = addCustomerArrayList.get(i).getName();
                String customerMobile = addCustomerArrayList.get(i).getNumber();
                String amount = addCustomerArrayList.get(i).getAmount();
                if (pDialog != null) pDialog.dismiss();
                pDialog = new ProgressDialog(this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
                String token = sharedPrefHelper.getString("token", null);
                finalToken = MyUtils.token(userId, token);
                RequestQueue requestQueue1 = fdRequestQueue();
                Map<String, String> params = new HashMap();
                params.put("Userid", userId);
                params.put("Token", finalToken);
                params.put("ServiceId", serviceid);
                params.put("CompanyId", loanid);
                params.put("OpId", opid);
                params.put("CustName", customerName);
                params.put("Mobileno", customerMobile);
                params.put("Amount", amount + ".0");
                // Must stay in step with params: same field order, pipe separators and ".0" amount
                // suffix as the share flow.
                String checksum = MyUtils.encryption("FixedDeposit", serviceid + "|" + opid + "|" + customerName + "|" + customerMobile + "|" + amount + ".0", userId);
                params.put("checksum", checksum);
                JSONObject jsonobj1 = new JSONObject(params);
                JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST, "https://api.payments-host.example/api/FixedDeposit", jsonobj1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(String.valueOf(response));
                            String msg = jsonObject2.getString("Statuscode");
                            if (msg.equals("TXN")) {
                                numberoflead.add(no_of_lead + ". " + cname.getText().toString());
                                COntactnumberlead.add(ccontactnumber.getText().toString());
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                AlertDialog.Builder alert = new AlertDialog.Builder(FD_SharingDetail.this);
                                LayoutInflater factory = getLayoutInflater();
                                final AlertDialog alertDialog = alert.create();
                                alertDialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                final View dialogView = factory.inflate(R.layout.leadsubmit, null);
                                Button btn1 = dialogView.findViewById(R.id.btn1);
                                ImageView tickimage = dialogView.findViewById(R.id.tickimage);
                                TextView text = dialogView.findViewById(R.id.text);
                                tickimage.setImageResource(R.drawable.cancel);
                                text.setText(jsonObject2.getString("Message"));

                                final Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null);
                                btn1.setBackground(drawable);
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cname.setText("");
                                        ccontactnumber.setText("");
                                        contacttype.setText("");
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(dialogView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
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
                requestQueue1.add(jsonRequest1);
            }
            // Cleared before the web view opens so returning here and pressing again starts from
            // an empty batch.
            addCustomerArrayList.clear();

            // FD_Link_Webview receives the link under the "url" extra.
            Intent intent = new Intent(this, FD_Link_Webview.class);
            intent.putExtra("url", applink);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes a View, matching the shape of a layout click handler. Checks name, then amount
     * (contacttype), then number; the first empty field gets an error and nothing is added.
     * Otherwise the lead is stored and a dialog lists all pending leads.
     */
    public void submit(View view) {
        try {

            // Only an exactly empty string fails; text made of spaces is accepted.
            if (cname.getText().toString().equalsIgnoreCase("")) {
                cname.setError("Enter name");
            } else if (contacttype.getText().toString().equalsIgnoreCase("")) {
                contacttype.setError("Enter Amount");
            } else if (ccontactnumber.getText().toString().equalsIgnoreCase("")) {
                ccontactnumber.setError("Enter Number");
            } else {
                AddCustomer addCustomer = new AddCustomer();
                addCustomer.setName(cname.getText().toString());
                addCustomer.setNumber(ccontactnumber.getText().toString());
                // The amount is taken from the contacttype field, so that field holds the deposit
                // amount, not a contact type.
                addCustomer.setAmount(contacttype.getText().toString());
                addCustomerArrayList.add(addCustomer);
                // no_of_lead counts entries added here; nothing else in this class changes it, and
                // the list is emptied once its requests are queued.
                no_of_lead = no_of_lead + 1;
                // The count does not drop when a batch is sent, so after a send it keeps growing
                // from its previous value.
                nooflead.setText("No of Leads: " + no_of_lead);
                if (addCustomerArrayList.size() == 0) {
                    nooflead.setVisibility(View.GONE);
                } else {
                    nooflead.setVisibility(View.VISIBLE);
                    shareapplink.setVisibility(View.VISIBLE);

                    // Sets the share button label. Each else binds to the nearest if, so "Submit"
                    // (any case) gives "Submit FD Application", while any other value or null
                    // gives the send-link label.
                    if (checkButton != null) if (checkButton.equalsIgnoreCase("Submit"))
                        shareapplink.setText("Submit FD Application");
                    else
                        shareapplink.setText("Send FD application link to customer");
                    else
                        shareapplink.setText("Send FD application link to customer");

                }
                // Shows every pending lead through CustomAdapter. The dialog is non-cancelable, so
                // only "Add More" closes it, and that button also clears the form for the next
                // entry.
                AlertDialog.Builder alert = new AlertDialog.Builder(FD_SharingDetail.this);
                LayoutInflater factory = getLayoutInflater();
                final AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                final View dialogView = factory.inflate(R.layout.no_of_lead, null);
                Button btn1 = dialogView.findViewById(R.id.btn1);
                ListView listview = (ListView) dialogView.findViewById(R.id.listview);
                CustomAdapter customAdapter = new CustomAdapter(addCustomerArrayList, FD_SharingDetail.this);
                listview.setAdapter(customAdapter);

                btn1.setText("Add More");
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cname.setText("");
                        ccontactnumber.setText("");
                        contacttype.setText("");

                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
                alertDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates one queue for this activity and returns the same instance on every later
     * call.
     */
    private RequestQueue fdRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(FD_SharingDetail.this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue on destroy halts its dispatching, so requests still queued are not
        // processed after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Click handler for the header back control; it does the same as the system back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Each of these navigation handlers starts another screen and finishes this one, so back does
     * not return here. Any leads not yet sent are discarded with the activity.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }
}
