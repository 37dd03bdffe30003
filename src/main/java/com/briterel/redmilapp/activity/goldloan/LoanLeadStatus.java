/*
 * Loads one user's loan leads for a single loan type, chosen by the "type" intent extra, and lets
 * the user ask for a status update on any one lead. onCreate reads the stored username and picks
 * one of three POST fetches. Each fetch turns the response's "Data" array into LeadModel objects,
 * appends them to myArrayList, then attaches a new LoanLeadAdapter. Update taps come back through
 * setClick, which posts to an endpoint chosen by the same type string and, on success, rewrites
 * that row's status and refreshes only that row. Every request carries a checksum from
 * MyUtils.encryption, built from an action name, a value and the user id.
 */
package com.briterel.redmilapp.activity.goldloan;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.HDFCPersonalLoan.LeadClick;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LeadClick so the adapter can pass update taps back to this activity.
 */
public class LoanLeadStatus extends AppCompatActivity implements LeadClick {

    ImageView backPressImg;
    LinearLayout backPress;
    /**
     * Created once and only ever appended to; the adapter keeps this same reference, so edits made
     * here show after notifyItemChanged.
     */
    ArrayList<LeadModel> myArrayList=new ArrayList<>();
    RecyclerView loanleadRecyclerview;
    /**
     * intent_value starts as an empty string and is replaced by the "type" extra when extras are
     * present.
     */
    private String userId; private String intent_value="";
    ImageView iv_logo;
    /**
     * Set by the personal-loan and gold-loan fetches; updateLoanStatusHdfc notifies it after a
     * successful update.
     */
    LoanLeadAdapter adapter;
    /**
     * Created lazily on the first update, reused for later ones and stopped in onDestroy.
     */
    private RequestQueue updateQueue;

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatching. Setting the field to null means a later call
        // would build a fresh queue rather than reuse a stopped one.
        if (updateQueue != null) {
            updateQueue.stop();
            updateQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_lead_status);
        register();

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        // Read from the default shared preferences under "username"; it is null if nothing was
        // stored. It is sent as Userid and goes into every checksum.
        userId=sharedPreferences.getString("username",null);

        if(getIntent().getExtras() != null){
            intent_value= getIntent().getStringExtra("type");

            // The type is matched ignoring case. Any value other than the gold-loan and
            // "icici_loan" types, including the personal-loan constant, loads the personal-loan
            // list.
            if (intent_value.equalsIgnoreCase("hdfc_gold_loan")){
                iv_logo.setImageResource(R.drawable.hdfc);
                getHDFCLoanGoldLoanStatus();
            }

           else if(intent_value.equalsIgnoreCase("icici_loan")) {
                iv_logo.setImageResource(R.drawable.bankicici);
                getLeadStatus();
            }else {
                iv_logo.setImageResource(R.drawable.hdfc);
                getHDFCLoanPersonalLoanStatus();

            }


        }
        else {
            // Without extras nothing is fetched and the list stays empty, because no adapter is
            // attached.
            Toast.makeText(this, "NO VALUE", Toast.LENGTH_SHORT).show();
        }


    }

    private void register() {
        backPressImg=findViewById(R.id.backPressImg);
        backPress=findViewById(R.id.backPress);
        loanleadRecyclerview= findViewById(R.id.loanleadRecyclerview);
        iv_logo=findViewById(R.id.iv_logo);
    }

    private void getLeadStatus() {
        // The dialog can't be cancelled, so it blocks the screen until the success or error
        // listener dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Each fetch builds its own request queue, unlike the update path, which reuses
        // updateQueue.
        RequestQueue Queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap();
        params.put("Userid",userId);
        params.put("LStatus","New Lead");
        // The checksum is built from the action name, the same status value sent in LStatus, and
        // the user id.
        params.put(ContentValue.checksum,MyUtils.encryption("ViewICICIGLLead","New Lead",userId));

        JSONObject parameters = new JSONObject(params);

        // A POST with the map as its JSON body. The anonymous subclass overrides nothing, so
        // Volley's default headers and retry policy apply.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/ViewICICIGLLead", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is parsed again from its string form. A missing key
                            // makes getString throw JSONException, and the catch below only
                            // dismisses the dialog.
                            String mm=String.valueOf(response);
                            JSONObject jb=new JSONObject(mm);
                            String Statuscode=jb.getString("Statuscode");
                            // Only the "TXN" status code counts as success; any other code has its
                            // Message shown as a toast.
                            if (Statuscode.equals("TXN")){
                                JSONArray jsonArray=jb.getJSONArray("Data");
                                for(int i=0;i<jsonArray.length();i++){
                                    LeadModel leadModel=new LeadModel();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    // Every key is required. If one is missing in a row, the loop
                                    // stops at that row: earlier rows stay in the list, but the
                                    // adapter below is never attached.
                                    String Firstname=jsonObject.getString("Firstname");
                                    String Lastname=jsonObject.getString("Lastname");
                                    String LoanAmount=jsonObject.getString("LoanAmount");
                                    String LeadStatus=jsonObject.getString("LeadStatus");
                                    String remarks=jsonObject.getString("remarks");
                                    leadModel.setFirstname(Firstname);
                                    leadModel.setLastname(Lastname);
                                    leadModel.setLoanamount(LoanAmount);
                                    leadModel.setStatus(LeadStatus);
                                    leadModel.setRemarks(remarks);
                                    // Rows are appended, not replaced, so calling this again would
                                    // duplicate them.
                                    myArrayList.add(leadModel);
                                }

                            }
                            else {
                                String m=jb.getString("Message");
                                Toast.makeText(LoanLeadStatus.this, ""+m, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                            // The adapter is attached after a non-"TXN" reply as well, which shows
                            // an empty list beneath the toast.
                            LoanLeadAdapter adapter=new LoanLeadAdapter(LoanLeadStatus.this,myArrayList,intent_value,LoanLeadStatus.this);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(LoanLeadStatus.this,LinearLayoutManager.VERTICAL,false);
                            loanleadRecyclerview.setLayoutManager(layoutManager);
                            loanleadRecyclerview.setAdapter(adapter);

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only dismiss the dialog; the user gets no message.
                        progressDialog.dismiss();

                    }
                }
        ) {
        };
        Queue.add(jsObjRequest);
    }

    private void getHDFCLoanPersonalLoanStatus() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Data...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue Queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap();
        // Empty dates and an empty search term are sent. The checksum uses "||" as its value,
        // which lines up with the three empty string fields.
        params.put("FromDate","");
        params.put("ToDate","");
        params.put("Userid",userId);
        params.put("searchData","");
        params.put(ContentValue.checksum,MyUtils.encryption("ViewHDFCFintech","||",userId));

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/ViewHDFCFintech", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mm=String.valueOf(response);
                            JSONObject jb=new JSONObject(mm);
                            // Logs the raw response to standard output.
                            System.out.println("LEAD "+response);
                            String Statuscode=jb.getString("Statuscode");
                            if (Statuscode.equals("TXN")){
                                JSONArray jsonArray=jb.getJSONArray("Data");
                                for(int i=0;i<jsonArray.length();i++){
                                    LeadModel leadModel=new LeadModel();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    // Track_URL and applicationId are kept for the adapter's
                                    // check-status and update-status buttons.
                                    String CustomerName=jsonObject.getString("CustomerName");
                                    String CustomerNo=jsonObject.getString("CustomerNo");
                                    String City_Work=jsonObject.getString("City_Work");
                                    String Loan_Amount=jsonObject.getString("Loan_Amount");
                                    String AppSubmitStatus=jsonObject.getString("AppSubmitStatus");
                                    String Status=jsonObject.getString("Status");
                                    String Track_URL=jsonObject.getString("Track_URL");
                                    String applicationId=jsonObject.getString("applicationId");

                                    leadModel.setCustomerName(CustomerName);
                                    leadModel.setCustomerNo(CustomerNo);
                                    leadModel.setCity_Work(City_Work);
                                    leadModel.setLoan_Amount(Loan_Amount);
                                    leadModel.setAppSubmitStatus(AppSubmitStatus);
                                    leadModel.setStatus(Status);
                                    leadModel.setTrack_URL(Track_URL);
                                    leadModel.setApplicationId(applicationId);
                                    myArrayList.add(leadModel);
                                }

                            }
                            else {
                                String m=jb.getString("Message");
                                Toast.makeText(LoanLeadStatus.this, ""+m, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                            // Assigned to the field rather than a local so that a later status
                            // update can notify this adapter.
                            adapter=new LoanLeadAdapter(LoanLeadStatus.this,myArrayList,intent_value,LoanLeadStatus.this);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(LoanLeadStatus.this,LinearLayoutManager.VERTICAL,false);
                            loanleadRecyclerview.setLayoutManager(layoutManager);
                            loanleadRecyclerview.setAdapter(adapter);

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                }
        ) {
        };
        Queue.add(jsObjRequest);
    }

    private void getHDFCLoanGoldLoanStatus() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Data...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue Queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap();
        params.put("FromDate","");
        params.put("ToDate","");
        params.put("Userid",userId);
        params.put("searchData","");
        params.put(ContentValue.checksum,MyUtils.encryption("ViewHDFCCRM","||",userId));

        JSONObject parameters = new JSONObject(params);
        // Logs the request body, checksum included, to standard output.
        System.out.println("GOLD LEAD "+parameters);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/ViewHDFCCRM", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mm=String.valueOf(response);
                            JSONObject jb=new JSONObject(mm);
                            System.out.println("LEAD "+response);
                            String Statuscode=jb.getString("Statuscode");
                            if (Statuscode.equals("TXN")){
                                JSONArray jsonArray=jb.getJSONArray("Data");
                                for(int i=0;i<jsonArray.length();i++){
                                    LeadModel leadModel=new LeadModel();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    // The server's keys differ here: Customer_Name, Phone, Branch,
                                    // Lead_Amount and Lead_Number fill the name, number, branch,
                                    // amount and application-id fields that the adapter's
                                    // gold-loan section reads.
                                    String CustomerName=jsonObject.getString("Customer_Name");
                                    String CustomerNo=jsonObject.getString("Phone");
                                    String City_Work=jsonObject.getString("Branch");
                                    String Loan_Amount=jsonObject.getString("Lead_Amount");
                                    String Status=jsonObject.getString("LeadStatus");
                                    String applicationId=jsonObject.getString("Lead_Number");

                                    leadModel.setCustomerName(CustomerName);
                                    leadModel.setCustomerNo(CustomerNo);
                                    leadModel.setBranch(City_Work);
                                    leadModel.setLoan_Amount(Loan_Amount);
                                    leadModel.setApplicationId(applicationId);
                                    leadModel.setStatus(Status);

                                    myArrayList.add(leadModel);
                                }

                            }
                            else {
                                String m=jb.getString("Message");
                                Toast.makeText(LoanLeadStatus.this, ""+m, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                            adapter=new LoanLeadAdapter(LoanLeadStatus.this,myArrayList,intent_value,LoanLeadStatus.this);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(LoanLeadStatus.this,LinearLayoutManager.VERTICAL,false);
                            loanleadRecyclerview.setLayoutManager(layoutManager);
                            loanleadRecyclerview.setAdapter(adapter);

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                }
        ) {
        };
        Queue.add(jsObjRequest);
    }

    @Override
    public void setClick(String applicationId, String pos,String type) {
          // Passes the adapter's callback straight on to the update request.
          updateLoanStatusHdfc(applicationId,pos,type);
    }

    /**
     * The type picks both the endpoint and the key name for the id: ApplicationId for personal
     * loans and LeadId for gold loans. The checksum joins the action name, the id and the user id.
     */
    private void updateLoanStatusHdfc(String applicationId, String pos,String type) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject parameters = null;
        String URL = null;

        // Built on the first update only; later taps reuse the same queue until onDestroy stops
        // it.
        if (updateQueue == null) {
            updateQueue = Volley.newRequestQueue(this);
        }
        RequestQueue Queue = updateQueue;
        // Compared ignoring case, unlike the adapter's exact match for the personal-loan type.
        if (type.equalsIgnoreCase(ContentValue.hdfc_per_status)){
             URL ="https://api.portal.example/api/UpdateHDFCPLStatus";
            Map<String, String> params = new HashMap();
            params.put("ApplicationId", applicationId);
            params.put(ContentValue.checksum, MyUtils.encryption("UpdateHDFCPLStatus", applicationId, userId));
            parameters = new JSONObject(params);

        }

        else   if (type.equalsIgnoreCase("hdfc_gold_loan")){
            URL ="https://api.portal.example/api/UpdateHDFCCRMStatus";
            Map<String, String> params = new HashMap();
            params.put("LeadId", applicationId);
            params.put(ContentValue.checksum, MyUtils.encryption("UpdateHDFCCRMStatus", applicationId, userId));
            parameters = new JSONObject(params);

        }
        else {
            // Any other type only shows this toast inside the branch.
            Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();

        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("UPDATE STATUS "+response.toString());
                            JSONObject jb=new JSONObject(String.valueOf(response));
                            String Statuscode=jb.getString("Statuscode");
                            // On "TXN" the reply's Message becomes the row's new status. For
                            // example, pos "2" is parsed to index 2, the third row, and
                            // notifyItemChanged rebinds just that row, so its status button shows
                            // the new text.
                            if (Statuscode.equals("TXN")){
                                String Message=jb.getString("Message");
                                myArrayList.get(Integer.parseInt(pos)).setStatus(Message);
                                adapter.notifyItemChanged(Integer.parseInt(pos));
                                Toast.makeText(LoanLeadStatus.this, "Status Updated !!!", Toast.LENGTH_LONG).show();

                            }
                            else {
                                // Any other status code leaves the row unchanged and shows the
                                // server's message.
                                String m=jb.getString("Message");
                                Toast.makeText(LoanLeadStatus.this, ""+m, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // If the error has no message, string concatenation turns the null into
                        // the text "null" in the toast.
                        Toast.makeText(LoanLeadStatus.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
        };
        // Timeout of 50,000 ms with Volley's default retry count. The backoff multiplier of 1.0
        // keeps the same timeout on each retry.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        Queue.add(jsObjRequest);

    }
}
