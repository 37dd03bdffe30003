/*
 * Shows the Web Development screen and its FAQ list. On creation it posts a FAQ request for a
 * fixed service id and parses the reply into FAQModel rows. setList puts those rows into an
 * adapter-backed RecyclerView, building the adapter once and refilling its list afterwards. The
 * filter box forwards text to that adapter once it exists. A non-cancelable progress dialog spans
 * the request, and each listener path closes it. Requests go through one Volley queue held in a
 * static field, so every instance of this screen shares it. The public methods are click handlers
 * that open lead, wallet, help and other screens.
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

public class Webdevlopement extends ParentClass {


    /**
     * Null until the first non-empty reply; setList and the filter watcher test it before use.
     */
    private FAQAdapter adapter;
    /**
     * The adapter keeps this list, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * Set in faq() and dismissed from the request callbacks.
     */
    ProgressDialog pDialog;
    /**
     * Static and created lazily in faq(), so one queue serves every instance and every call.
     */
    private static RequestQueue sQueue;

    private RecyclerView recyclarView;
    EditText filter;
    View include;
    TextView headername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webdevlopement);

        recyclarView = findViewById(R.id.recycler_view);
        filter = findViewById(R.id.filter);

        include=findViewById(R.id.header);
        headername=include.findViewById(R.id.header_message);
        headername.setText("Web Development");

        Button dy=findViewById(R.id.dynamic_name);
        Button howtowork=findViewById(R.id.how_to_work);
        Button processfee=findViewById(R.id.commission_sheet1);
        // Passes the header buttons, the title text and the code "49" to the inherited head
        // helper.
        head(dy,howtowork,processfee,headername.getText().toString(),"49",this);

        try {

            faq();

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Before the first reply there is no adapter, so early filter text is dropped
                    // and not re-applied later.
                    if (adapter != null)
                        adapter.getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including returns from screens opened here.
        setDefaultButton();

    }
    // Loads the FAQ entries for this service and shows them in the list.
    private void faq() {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Non-cancelable: only a listener below removes the spinner.
        pDialog.setCancelable(false);
        pDialog.show();

        // Built once from the application context and reused on later calls to faq().
        if (sQueue == null)
            sQueue = Volley.newRequestQueue(getApplicationContext());
        RequestQueue queue = sQueue;

        Map<String, String> jsonParams = new HashMap<String, String>();

        // The service id is sent as the string "14" under "ServiceId".
        jsonParams.put("ServiceId", "14");


        // The checksum is built from the endpoint name, this same id and "NA"; keep it in step
        // with the id above.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "14", "NA"));

        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service-host.example/api/ViewFQL", parameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonobject = new JSONObject(String.valueOf(response));

                    // A reply without "Statuscode" throws here and falls into the catch, which
                    // only closes the dialog.
                    String status = jsonobject.getString("Statuscode");


                    // Success is the status "TXN" alone; other codes close the dialog and keep the
                    // current rows.
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray data = jsonobject.getJSONArray("Data");
                        ArrayList<FAQModel> faqList = new ArrayList<>();

                        // Reads "Question" and "Answer" from each element of "Data"; one missing
                        // key aborts the loop, and none of that reply's rows are shown.
                        for (int i = 0; i < data.length(); i++) {
                            FAQModel faqModel = new FAQModel();
                            JSONObject object = data.getJSONObject(i);
                            String title = object.getString("Question");
                            String description = object.getString("Answer");

                            faqModel.setQues(title);
                            faqModel.setAns(description);
                            faqList.add(faqModel);
                        }
                        // setList ignores an empty list, so a reply with an empty "Data" array
                        // shows nothing new.
                        setList(faqList);
                        adapter.notifyDataSetChanged();
                    }  else{
                        pDialog.dismiss();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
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

    }

    /**
     * Null or empty input is ignored. The first non-empty list creates the adapter and a vertical
     * LinearLayoutManager. Later lists reuse them: a first reply of two entries shows two rows,
     * and a second reply of four clears and refills the same list to four.
     */
    private void setList(ArrayList<FAQModel> pendingLoanList) {
        if (pendingLoanList != null && pendingLoanList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(pendingLoanList);
                adapter = new FAQAdapter(Webdevlopement.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(Webdevlopement.this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(pendingLoanList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens Newlead with "Web Development" as "value", keeping this screen underneath.
     */
    public void newlead(View view) {
        Intent intent = new Intent(Webdevlopement.this, Newlead.class);
        intent.putExtra("value", "Web Development");
        startActivity(intent);
    }

    /**
     * Opens Activeleads with "value" set to "software" and "viewpager_position" set to "2", both
     * as strings.
     */
    public void cheklead(View view) {
        Intent intent = new Intent(Webdevlopement.this, Activeleads.class);
        intent.putExtra("value","software");
        intent.putExtra("viewpager_position","2");
        startActivity(intent);
    }
    /**
     * The bottom-bar handlers start their target and finish this screen, removing it from the back
     * stack.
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

    /**
     * The header back control behaves like the system Back key.
     */
    public void hedback(View view) {
        onBackPressed();

    }
}
