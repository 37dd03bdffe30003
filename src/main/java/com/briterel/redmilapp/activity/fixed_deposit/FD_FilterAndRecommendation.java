/*
 * Collects a deposit amount, a desired rate, a tenure and a payment mode, then asks the server for
 * matching companies and lists them. On creation the header is titled from the stored mall name,
 * and getmode fetches the payment modes into the shared mode list. It also builds the searchable
 * spinnerDialog that the mode field opens when tapped. submit checks the four inputs in order and
 * posts them with a checksum field. It then either binds the returned Data array to the list
 * through Fd_FilterAdapter or shows the server's Message in a dialog. Both requests share one
 * lazily built Volley queue, which onDestroy stops and clears.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FD_FilterAndRecommendation extends AppCompatActivity {


    /**
     * spin is an EditText used as the mode picker: only the spinner dialog's item callback fills
     * it, and submit reads it back.
     */
    EditText insamouht,desireroi,desiretenure,spin;
    EditText amount;
    Spinner audience,citi,cprofile,spinloantype;
    /**
     * Snapshots of the field texts taken by submit; the request params and the checksum string are
     * built from these, not from the views.
     */
    String loanAmount,desiroi,tenure,slectedloanrtype;
    ArrayList<String> Profilelist=new ArrayList<>();
    ArrayList<String> loantypelist=new ArrayList<>();
    ArrayList<String>citylist=new ArrayList<>();
    ArrayList<String>audiencelist=new ArrayList<>();
    ListView list;
    String spinnertext="";
    ProgressDialog pDialog;
    private Context context;
    View include;
    TextView headername;
    String service,serviceid;
    private ProgressDialog progress;
    /**
     * Payment mode names appended by getmode; the same list object is handed to every
     * SpinnerDialog, so each dialog shows whatever the responses have added so far.
     */
    ArrayList<String> mode = new ArrayList<>();
    /**
     * Stays null until a mode response has at least one element; the mode field's click listener
     * uses this to choose between showing the dialog and fetching again.
     */
    SpinnerDialog spinnerDialog;
    private Handler handler;
    private RequestQueue volleyQueue;

    /**
     * Builds the queue on first use and reuses it afterwards; once onDestroy sets the field back
     * to null, a later call would build a new one.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(FD_FilterAndRecommendation.this);
        }
        return volleyQueue;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd__filter_and_recommendation);

        insamouht  =    findViewById(R.id.insamouht);
        desireroi  =    findViewById(R.id.desireroi);
        desiretenure  =    findViewById(R.id.desiretenure);
       list  =    findViewById(R.id.list);
        spin  =    findViewById(R.id.spin);




            try {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(FD_FilterAndRecommendation.this);
                // Falls back to null when the key is absent, and string concatenation then makes
                // the header read "null Business Mall".
                String usermallname = sharedpreferences.getString("usermallname", null);


                include=findViewById(R.id.header);
                headername=(TextView)include.findViewById(R.id.service);
                headername.setText(usermallname+" Business Mall");

                spin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the dialog exists only once the payment modes have loaded
                        if (spinnerDialog != null) {
                            spinnerDialog.showSpinerDialog();
                        } else {
                            // A failed or empty first load leaves the dialog null, so tapping the
                            // field retries the fetch instead of opening an empty picker.
                            getmode();
                        }
                    }
                });


                // Starts the mode fetch at once so the picker can be ready before the first tap;
                // the response arrives later on the main thread.
                getmode();




            } catch (Exception e) {
                e.printStackTrace();
            }

    }




    public void getmode()
    {
        // GET with no body; the response is read for Statuscode and, on "TXN", a Data array of
        // objects carrying Paymentmode and CompanyId.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://api.fdportal.example/api/GetFixDepositMode", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statusid = jsonObject.getString("Statuscode");
                            // Any other status code is dropped silently, leaving spinnerDialog as
                            // it was.
                            if (statusid.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                // Each element appends its mode and rebuilds the dialog over the
                                // shared list, so after the loop the field holds a dialog over
                                // every appended mode; with an empty Data array no dialog is
                                // built.
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject object=jsonArray.getJSONObject(i);
                                    String mode1=object.getString("Paymentmode");
                                    String companyid=object.getString("CompanyId");
                                    mode.add(mode1);
                                    spinnerDialog=new SpinnerDialog(FD_FilterAndRecommendation.this,mode,"Select or Search Mode",R.style.DialogAnimations_SmileWindow,"Close  ");// With 	Animation
                                    spinnerDialog.setCancellable(true); // make dialog cancellable or not
                                    spinnerDialog.setShowKeyboard(false);// do not open keyboard by default
                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {

                                            // Choosing an item only writes its text into the mode
                                            // field; submit later sends that text as PaymentMode.
                                            spin.setText(item);
                                        }
                                    });
                                }


                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing else changes on failure, so spinnerDialog keeps its previous value and
                // the next tap on the field fetches again if it is still null.
                Toast.makeText(FD_FilterAndRecommendation.this, "Could not load payment modes. Tap the mode field to try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

        };

        RequestQueue requestQueue = getVolleyQueue();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Takes a View so it can act as a click handler; the argument is not read.
     */
    public void submit(View view)
    {
        try {

            loanAmount = insamouht.getText().toString();
            desiroi=desireroi.getText().toString();
            tenure=desiretenure.getText().toString();
            spinnertext=spin.getText().toString();





            // Checks run in field order and stop at the first empty one, so only one error shows
            // per tap. For example, an empty amount and an empty rate mark only the amount field.
            // Text of spaces counts as filled.
            if (loanAmount.equalsIgnoreCase("")) {

                insamouht.setError("Required");

            }
            else if(desiroi.equalsIgnoreCase(""))
            {
                desireroi.setError("Required");

            }
            else if(tenure.equalsIgnoreCase(""))
            {
                desiretenure.setError("Required");

            }
            else if(spinnertext.equalsIgnoreCase(""))
            {
                Toast.makeText(FD_FilterAndRecommendation.this, "Select Payment Mode", Toast.LENGTH_SHORT).show();


            }
            else
            {
                //progressDialog
                pDialog = new ProgressDialog(FD_FilterAndRecommendation.this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                // Not cancellable, so each path through the response and error listeners has to
                // dismiss it to release the screen.
                pDialog.setCancelable(false);
                pDialog.show();
                String url = "https://api.fdportal.example/api/FixDepositfilterCompanyDetails";
                //Encription 
                RequestQueue queue =getVolleyQueue();
                Map<String, String> params = new HashMap<String, String>();
                params.put("Amount",loanAmount);
                params.put("ROI",desiroi);
                params.put("Tenure",tenure);
                params.put("PaymentMode",spinnertext);
                // The checksum input joins the values in mode, rate, tenure, amount order, which
                // differs from the params order; e.g. mode "Cheque", rate "7", tenure "12" and
                // amount "50000" give "Cheque|7|12|50000".
                String check=spinnertext+"|"+desiroi+"|"+tenure+"|"+loanAmount;
                // The checksum travels as one more field of the same JSON body, under the key held
                // in ContentValue.checksum.
                params.put(ContentValue.checksum, MyUtils.encryption("FixDepositfilterCompanyDetails",check,"NA"));
                JSONObject data = new JSONObject(params);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,data,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                    String Statuscode=jsonObject.getString("Statuscode");
                                    // Only "TXN" counts as success; any other code is shown to the
                                    // user through the response's Message.
                                    if(Statuscode.equals("TXN"))
                                    {
                                        JSONArray jsonArray= jsonObject.getJSONArray("Data");
                                        System.out.println(jsonArray);

                                        pDialog.dismiss();
                                        {
                                            String service=serviceid;
                                            // A new adapter replaces any earlier one on each
                                            // success, so the list shows only the latest search.
                                            Fd_FilterAdapter listAdapter = new Fd_FilterAdapter(FD_FilterAndRecommendation.this, jsonArray);
                                            list.setAdapter(listAdapter);
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    }

                                    else

                                    {
                                        // The error dialog reuses the leadsubmit layout with the
                                        // cancel image and a red button; setCancelable(false)
                                        // leaves the button as its way to close.
                                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FD_FilterAndRecommendation.this).create();
                                        LayoutInflater inflater = getLayoutInflater();

                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);
                                        Button btn=(Button) dialogLayout.findViewById(R.id.btn1);
                                        ImageView image=(ImageView)dialogLayout.findViewById(R.id.tickimage);
                                        TextView textView=(TextView)dialogLayout.findViewById(R.id.text);
                                        image.setImageResource(R.drawable.cancel);
                                        textView.setText(jsonObject.getString("Message"));
                                        btn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton,null));
                                        btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                alertDialog.dismiss();
                                            }
                                        });

                                        alertDialog.setView(dialogLayout);
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);

                                        pDialog.dismiss();


                                    }



                                } catch(Exception e){
                                    // Parse failures, such as a missing Data or Message field,
                                    // land here and still close the progress dialog.
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only close the progress dialog and show no
                        // message.
                        pDialog.dismiss();

                    }
                }) {

                };

                queue.add(jsonObjectRequest);


            }

        }catch(Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads; nulling the field lets getVolleyQueue
        // rebuild if it is called again.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the click through the activity's normal back handling.
     */
    public void hedback(View view) {

        onBackPressed();
    }

}
