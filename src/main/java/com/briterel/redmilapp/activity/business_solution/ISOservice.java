/*
 * Shows a filterable list of question-and-answer entries for the ISO services screen, and routes
 * its buttons to other activities. onCreate sets up the header via the inherited head method, then
 * faq posts a ViewFQL request for service id "15" behind a non-cancelable progress dialog. The
 * success callback builds FAQModel objects from the Data array and hands them to setList. setList
 * creates the FAQAdapter over mFaqList on the first non-empty result and refills that list later.
 * The request queue is kept in a field so onDestroy can stop it when the activity is destroyed.
 */
package com.briterel.redmilapp.activity.business_solution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass for head and setDefaultButton. The public single-View methods have the shape
 * Android expects for layout onClick handlers.
 */
public class ISOservice extends ParentClass {

    private static final String NAME = "NAME";
    /**
     * Null until setList gets a non-empty list. The filter watcher checks it before filtering.
     */
    private FAQAdapter adapter;
    private RecyclerView recyclarView;
    /**
     * Shown while the request is pending and dismissed in every callback branch.
     */
    ProgressDialog pDialog;
    TextView headername;
    View include;
    EditText filter;
    /**
     * Shared with the adapter and refilled in place by setList, so the adapter never holds a stale
     * list object.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * Assigned in faq and stopped in onDestroy. A second faq call would replace the stored
     * reference.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isoservice);

        recyclarView=findViewById(R.id.digital_marketing_recycle_ids);
        filter=findViewById(R.id.filter);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.header_name_id);
        headername.setText("ISO Services");
        Button name_dyanamic_id = findViewById(R.id.dynamic_name);
        Button img_dyanamic_how_to_work_id = findViewById(R.id.how_to_work);
        Button img_dyanamic_commission_sheet_id = findViewById(R.id.commission_sheet1);
        // The title comes back from the header TextView just set. The code "34" is handed to head
        // unchanged.
        head(name_dyanamic_id, img_dyanamic_how_to_work_id, img_dyanamic_commission_sheet_id, headername.getText().toString(), "34",ISOservice.this);

        try {
            // The request is queued asynchronously, so the watcher below is attached before data
            // arrives.
            faq();
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        // Each change filters on the entire current text of the box.
                        adapter.getFilter().filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            // Exceptions during setup are only logged, leaving an empty screen.
            e.printStackTrace();
        }

    }
    // API Calling method for the FAQ Services
    private void faq() {
        // The dialog cannot be cancelled, so it stays up until a callback dismisses it.
        pDialog = new ProgressDialog(ISOservice.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // Stored in the field rather than a local variable, which is what lets onDestroy reach it.
        requestQueue = Volley.newRequestQueue(ISOservice.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ServiceId", "15");
        // The checksum is built from the endpoint name, the same id "15" and "NA". Changing the id
        // above requires the same change here.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "15", "NA"));
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // An absent Statuscode throws, and the catch below still dismisses the dialog.
                    String statuscode = jsonObject.getString("Statuscode");
                    // Only TXN fills the list. Other statuses close the dialog and keep the old
                    // entries.
                    if (statuscode.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray dataarray = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> FAQList = new ArrayList<>();
                        // Both Question and Answer are required per element. One missing key
                        // throws, and no entries from this response are shown.
                        for (int a = 0; a < dataarray.length(); a++) {
                            FAQModel mFAQ = new FAQModel();
                            JSONObject data = dataarray.getJSONObject(a);
                            String question = data.getString("Question");
                            String answer = data.getString("Answer");
                            mFAQ.setQues(question);
                            mFAQ.setAns(answer);
                            FAQList.add(mFAQ);
                        }
                        // An empty Data array does not create the adapter, because setList ignores
                        // empty input.
                        setList(FAQList);
                        adapter.notifyDataSetChanged();

                    } else {
                        pDialog.dismiss();

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog and show nothing further.
                pDialog.dismiss();

            }
        }) {
        };

        requestQueue.add(request);
    }

    private void setList(ArrayList<FAQModel> faqList) {
        // A null or empty list is ignored, so existing entries survive an empty reply.
        if (faqList != null && faqList.size() > 0) {
            // The first non-empty call builds the adapter and attaches a vertical layout manager.
            // Later calls just replace the contents.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter = new FAQAdapter(ISOservice.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            } else {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter.notifyDataSetChanged();

            }
        }
    }
    public void newlead(View view) {

        Intent intent = new Intent(ISOservice.this, Newlead.class);
        // Sends "Iso Services" as the value extra. This activity stays on the back stack.
        intent.putExtra("value", "Iso Services");
        startActivity(intent);
    }

    public void cheklead(View view) {
        // Extras are strings: value "software" and viewpager_position "3".
        Intent intent = new Intent(ISOservice.this, Activeleads.class);
        intent.putExtra("value", "software");
        intent.putExtra("viewpager_position", "3");
        startActivity(intent);
    }

    //    /*Bottom Buttom*/
    public void Home(View view) {
        // The bottom-bar handlers start their target and finish this screen, removing it from the
        // back stack.
        Intent intent = new Intent(ISOservice.this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(ISOservice.this, BottemWallet.class);
        startActivity(intent);
        finish();

    }

    public void Academy(View view) {
        Intent intent = new Intent(ISOservice.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {
        Intent intent = new Intent(ISOservice.this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(ISOservice.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }


    // Back click handler
    public void hedback(View v) {
        // Goes through onBackPressed so inherited back handling still runs.
        ISOservice.this.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs the inherited setDefaultButton on every resume.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where faq never assigned the queue.
        if (requestQueue != null) {
            // Stops the queue's dispatchers before the activity is torn down.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
