/*
 * Builds a loan filter screen. Four spinners (loan type, profile, city, audience) are filled by
 * separate POST requests keyed by a service id taken from the "service" intent extra. Submitting
 * posts the chosen values and an entered amount, then shows the returned array through
 * filteradapter or the server's message in a dialog. All requests share one lazily created Volley
 * queue that is stopped in onDestroy. onCreate must set serviceid and the progress dialog before
 * the loaders run, and getAudience creates pDialog, which the other callbacks later dismiss.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.briterel.redmilapp.Adapter.filteradapter;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIlterAndRecomdation extends AppCompatActivity {
    View include;
    TextView headername;
    private Context context;
    /**
     * Raw "service" extra; it picks serviceid in onCreate and is passed unchanged to filteradapter
     * when results arrive.
     */
    String service;
    /**
     * Either "29" or "3", chosen in onCreate; every options request sends it as ServiceId and
     * builds its checksum from it.
     */
    String serviceid;
    ListView list;
    EditText amount;
    Spinner spinloantype,cprofile,citi,audience;
    /**
     * Filled from the inputs only in submit, right before the filter request is built, so they
     * hold the values of the latest submit.
     */
    String loanAmount, loantype,slectedloanrtype,cprofilee,citii,audiencee;
    /**
     * Backing lists for the four spinner adapters. Each loader appends server values and then puts
     * its placeholder at index 0. Nothing clears these lists, so a second load would add to the
     * entries already there.
     */
    ArrayList<String> Profilelist = new ArrayList<>();
    ArrayList<String> loantypelist = new ArrayList<>();
    ArrayList<String> citylist = new ArrayList<>();
    ArrayList<String> audiencelist = new ArrayList<>();
    /**
     * Spinner dialog shown by getloantype; only getAudience's callbacks dismiss it.
     */
    private ProgressDialog progress;
    /**
     * Reassigned by getAudience and by submit; every callback dismisses whichever dialog the field
     * holds when that callback runs.
     */
    ProgressDialog pDialog;
    private Handler handler;
    /**
     * Created on first use by getQueue and shared by all five request methods.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_and_recomdation);
        include = findViewById(R.id.header);
        audience = findViewById(R.id.audience);
        headername = include.findViewById(R.id.headername);
        spinloantype = findViewById(R.id.spinloantype);
        cprofile = findViewById(R.id.cprofile);
        citi = findViewById(R.id.citi);
        // The launching intent must carry an extras bundle, because this line is outside the try.
        // If the "service" key is absent, service is null, the equalsIgnoreCase call below throws
        // inside the try, and none of the loaders run.
        service=getIntent().getExtras().getString("service");
        list=findViewById(R.id.list);
        amount=findViewById(R.id.amount);
        context = this;
        try{
            progress = new ProgressDialog(this);
            progress.setTitle("Please Wait!!");
            progress.setMessage("Wait!!");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Case-insensitive match, so "BLPL" or "blpl" gives header "Online BL/PL" and
            // serviceid "29"; any other value, such as "instant", gives "Instant Loan" and "3".
            if (service.equalsIgnoreCase("blpl")){
                headername.setText("Online BL/PL");
                serviceid="29";
            }
            else {
                headername.setText("Instant Loan");
                serviceid="3";
            }
            // These four calls only enqueue requests. Volley delivers responses on the main thread
            // after onCreate returns, so getAudience has assigned pDialog before any callback can
            // use it, and the responses may arrive in any order.
            getloantype();
            getprofile();
            getcity();
            getAudience();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows progress, then posts the service id. On a "TXN" status it reads each Data element's
     * "LaonType" into loantypelist. For example, Data
     * [{"LaonType":"Home"},{"LaonType":"Personal"}] yields ["Select Loan Type","Home","Personal"],
     * and the spinner starts on the placeholder that checkValidation rejects.
     */
    public void getloantype() {
        progress.show();
        String url = "https://api.loanportal.example/api/ViewAllCompanylaonType";
        RequestQueue queue = getQueue();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ServiceId", serviceid);
        // Checksum stored under ContentValue.checksum, computed by MyUtils.encryption from the
        // endpoint name, the payload value and "NA". Every request in this class follows the same
        // pattern.
        hashMap.put(ContentValue.checksum, MyUtils.encryption("ViewAllCompanylaonType",serviceid,"NA"));
        final JSONObject loginrequest = new JSONObject(hashMap);
        JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST, url, loginrequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response through its string form; the status and data are then
                    // read from this copy.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String transactionstatus = jsonObject.getString("Statuscode");
                    // Only the exact status string "TXN" counts as success here; any other status
                    // skips filling the spinner.
                    if (transactionstatus.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String orderid = json.getString("LaonType");
                            loantypelist.add(orderid);

                        }
                        // The placeholder is inserted after the loop so it lands at index 0
                        // whatever the server returned; an empty Data array leaves it as the only
                        // entry.
                        loantypelist.add(0, "Select Loan Type");
                        ArrayAdapter adapter1 = new ArrayAdapter(FIlterAndRecomdation.this, android.R.layout.simple_spinner_item, loantypelist);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinloantype.setAdapter(adapter1);
                    } else {
                        // On a non-"TXN" status only pDialog is closed; the progress dialog stays
                        // up until getAudience's callback closes it.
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
        queue.add(str);
    }
    /**
     * Same flow as getloantype but reads each "Profile" field into Profilelist. It shows no dialog
     * of its own, and a network error only returns from an empty listener.
     */
    public   void getprofile()
    {

        String url = "https://api.loanportal.example/api/ViewAllCompanyProfile";
        RequestQueue queue = getQueue();
        Map<String,String> hashMap=new HashMap<>();
        hashMap.put("ServiceId",serviceid);
        hashMap.put(ContentValue.checksum,MyUtils.encryption("ViewAllCompanyProfile",serviceid,"NA"));
        final JSONObject loginrequest=new JSONObject(hashMap);
        JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST,url,loginrequest,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String transactionstatus=jsonObject.getString("Statuscode");
                    // On a non-"TXN" status cprofile keeps no adapter, so its selected item stays
                    // null and checkValidation stops submit with a toast.
                    if (transactionstatus.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String orderid=json.getString("Profile");
                            Profilelist.add(orderid);
                        }
                        Profilelist.add(0,"Select Profile");
                        ArrayAdapter adapter1 = new ArrayAdapter(FIlterAndRecomdation.this,android.R.layout.simple_spinner_item, Profilelist);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cprofile.setAdapter(adapter1);
                    }
                    else {
                        pDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
        };
        queue.add(str);
    }
    /**
     * Same flow again, reading "City" into citylist. On a non-"TXN" status or an error nothing is
     * shown, and citi has no adapter, so its selected item stays null.
     */
    public   void getcity()
    {

        String url = "https://api.loanportal.example/api/ViewAllCompanyCity";
        RequestQueue queue = getQueue();
        Map<String,String> hashMap=new HashMap<>();
        hashMap.put("ServiceId",serviceid);
        hashMap.put(ContentValue.checksum,MyUtils.encryption("ViewAllCompanyCity",serviceid,"NA"));
        final JSONObject loginrequest=new JSONObject(hashMap);
        JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST,url,loginrequest,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String transactionstatus=jsonObject.getString("Statuscode");
                    if (transactionstatus.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String orderid=json.getString("City");
                            citylist.add(orderid);
                        }
                        citylist.add(0,"Select City");
                        ArrayAdapter adapter1 = new ArrayAdapter(FIlterAndRecomdation.this,android.R.layout.simple_spinner_item, citylist);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        citi.setAdapter(adapter1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
        };
        queue.add(str);
    }
    /**
     * Creates pDialog before sending, which is why onCreate calls this loader last. Its callbacks
     * dismiss both pDialog and progress, and they are the only place progress is closed.
     */
    public void getAudience(){
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        String url = "https://api.loanportal.example/api/ViewAllCompanyAudience";
        RequestQueue queue = getQueue();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ServiceId", serviceid);
        hashMap.put(ContentValue.checksum, MyUtils.encryption("ViewAllCompanyAudience",serviceid,"NA"));
        final JSONObject loginrequest = new JSONObject(hashMap);
        JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST, url, loginrequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // pDialog is dismissed as soon as any response arrives, before parsing, so a parse
                // failure cannot leave it showing.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String transactionstatus = jsonObject.getString("Statuscode");
                    if (transactionstatus.equals("TXN")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String orderid = json.getString("Audience");
                            audiencelist.add(orderid);

                        }
                        audiencelist.add(0, "Select Audience");
                        ArrayAdapter adapter1 = new ArrayAdapter(FIlterAndRecomdation.this, android.R.layout.simple_spinner_item, audiencelist);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        audience.setAdapter(adapter1);
                        // Closing progress here ends the loading state started by getloantype,
                        // whether or not the other loaders have answered.
                        progress.dismiss();

                    } else {
                        progress.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                progress.dismiss();
            }
        }) {
        };
        queue.add(str);
    }

    /**
     * Each bottom-bar handler takes a View so it can be bound as a click handler. It starts its
     * target screen and finishes this activity, so back navigation does not return to the filter
     * screen.
     */
    public void Home(View view) {
        Intent i =new Intent(this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {

        Intent i =new Intent(this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        Intent i=new Intent(this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {
        Intent i=new Intent(this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {

        Intent i=new Intent(this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Runs checkValidation first; only when it passes does it read the five inputs, show a fresh
     * pDialog and post them. A failed check leaves the screen untouched apart from the markers
     * checkValidation sets.
     */
    public void submit(View view) {
        try
        {
            boolean check=checkValidation();
            if (check)
            {
                loanAmount=amount.getText().toString();
                // getSelectedItem is non-null here because checkValidation has already rejected
                // spinners without items.
                loantype =spinloantype.getSelectedItem().toString();
                cprofilee =cprofile.getSelectedItem().toString();
                citii=citi.getSelectedItem().toString();
                audiencee=audience.getSelectedItem().toString();
                pDialog = new ProgressDialog(this, R.style.MyTheme);
                pDialog.setMessage("Loading....");
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                pDialog.setCancelable(false);
                pDialog.show();
                String url="https://api.loanportal.example/api/FilterCompanyDetails";
                RequestQueue queue = getQueue();
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("Profile",cprofilee);
                hashMap.put("LoanType",loantype);
                hashMap.put("Audience",audiencee);
                hashMap.put("City",citii);
                hashMap.put("Amount",loanAmount);
                // The checksum payload joins the fields with "|" in the order profile, loan type,
                // audience, city, amount, for example "Salaried|Home|Students|Pune|50000". This
                // order differs from the order in which the JSON keys are added.
                hashMap.put(ContentValue.checksum,MyUtils.encryption("FilterCompanyDetails",cprofilee+"|"+loantype+"|"+audiencee+"|"+citii+"|"+loanAmount,"NA"));
                final JSONObject loginrequest=new JSONObject(hashMap);
                JsonObjectRequest str = new JsonObjectRequest(Request.Method.POST,url,loginrequest,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String transactionstatus=jsonObject.getString("Statuscode");
                            // On success the whole Data array and the service string go to
                            // filteradapter, which replaces the list's previous adapter, so
                            // earlier results disappear.
                            if (transactionstatus.equals("TXN")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("Data");
                                System.out.println(jsonArray);
                                pDialog.dismiss();
                                String serviceid=FIlterAndRecomdation.this.serviceid;
                                filteradapter adapter = new filteradapter(FIlterAndRecomdation.this, jsonArray,service);
                                list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                // On a non-"TXN" status the leadsubmit layout is shown as a dialog
                                // with the cancel image, the server's "Message" text and a red
                                // button that only closes the dialog.
                                final AlertDialog alertDialog = new AlertDialog.Builder(FIlterAndRecomdation.this).create();
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.leadsubmit, null);

                                Button btn1=dialogLayout.findViewById(R.id.btn1);
                                ImageView imageView=dialogLayout.findViewById(R.id.tickimage);
                                TextView textView=dialogLayout.findViewById(R.id.text);
                                // A transparent window background lets the inflated layout's own
                                // shape show instead of the default dialog frame.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                imageView.setImageResource(R.drawable.cancel);
                                textView.setText(jsonObject.getString("Message"));
                                btn1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.redroundbutton, null));
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(dialogLayout);
                                alertDialog.show();
                                // Calling setCancelable after show still takes effect, so back
                                // presses and outside taps do not close the dialog; only btn1
                                // does.
                                alertDialog.setCancelable(false);
                                pDialog.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            // A JSON error, for example a missing "Message" on failure, only
                            // closes the loading dialog, and no message is shown.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }){

                };
                queue.add(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Header back button; it behaves exactly like the system back action.
     */
    public void hedback(View view) {
        onBackPressed();

    }

    /**
     * Lazily creates one queue per activity instance, so every request here shares its dispatchers
     * instead of each making a new queue.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    // Every unselected spinner is marked, so all checks run before the result is returned.
    private boolean checkValidation() {
        // A spinner whose loader failed has no adapter and so a null selection. This guard catches
        // that case before the toString calls below, and it returns without marking the other
        // fields.
        if (spinloantype.getSelectedItem() == null || cprofile.getSelectedItem() == null
                || citi.getSelectedItem() == null || audience.getSelectedItem() == null) {
            Toast.makeText(this, "Options could not be loaded. Please try again.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The result starts from Validation.hasText on the amount field, so an empty amount alone
        // makes the check fail even when all four spinners are valid.
        boolean ret = Validation.hasText(amount);
        // Compares the adapter item, not the displayed text, so the check still works after the
        // row text is overwritten below; case and surrounding spaces are ignored.
        if (spinloantype.getSelectedItem().toString().trim().equalsIgnoreCase("Select Loan Type"))
        {

            // The selected view is the simple_spinner_item row, which is a TextView. setError("")
            // shows the error icon without message text, and the red text changes only the shown
            // row, not loantypelist.
            TextView errorText = (TextView)spinloantype.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error

            errorText.setText("Select Loan Type");
            // Each failing spinner requests focus in turn, so the last failing one, in order loan
            // type, profile, city, audience, ends up focused.
            errorText.requestFocus();
            ret = false;
        }
        if (cprofile.getSelectedItem().toString().trim().equalsIgnoreCase("Select Profile"))
        {

            TextView errorText = (TextView)cprofile.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error

            // The row reads "Select Profile Type" while the list item stays "Select Profile", so
            // the profile match above is unaffected.
            errorText.setText("Select Profile Type");
            errorText.requestFocus();
            ret = false;
        }

        if (citi.getSelectedItem().toString().trim().equalsIgnoreCase("Select City"))
        {
            TextView errorText = (TextView)citi.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error

            errorText.setText("Select City");
            errorText.requestFocus();
            ret = false;

        }
        if (audience.getSelectedItem().toString().trim().equalsIgnoreCase("Select Audience"))
        {
            TextView errorText = (TextView)audience.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error

            errorText.setText("Select Audience");
            errorText.requestFocus();
            ret = false;

        }

        return ret;
    }
}
