/*
 * Shows the Software Services screen and its FAQ list. On creation it posts a FAQ request for a
 * fixed service id and turns the JSON reply into FAQModel rows. It hands those rows to setList,
 * which builds the FAQAdapter and RecyclerView on the first non-empty result and refreshes them
 * after that. Text typed in the filter box goes to the adapter's filter, but only once an adapter
 * exists. A modal progress dialog covers the load and is dismissed on every path of the reply and
 * error listeners. The public methods are view click handlers that open lead, wallet, help and
 * other screens; the bottom-bar ones finish this screen.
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

public class Softwareservices extends ParentClass {


    /**
     * Stays null until the first non-empty FAQ list arrives; the filter watcher and setList both
     * branch on that.
     */
    private FAQAdapter adapter;
    /**
     * Handed to FAQAdapter as its backing list; setList refills it in place, so the adapter sees
     * new rows without being rebuilt.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private static final String NAME = "NAME";
    /**
     * Created in faq() and dismissed from the Volley callbacks, so it is kept as a field rather
     * than a local.
     */
    ProgressDialog pDialog;

    private RecyclerView recyclarView;
    EditText filter;
    View include;
    TextView headername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softwareservices);


        include = findViewById(R.id.header);

        headername = include.findViewById(R.id.header_message);

        headername.setText("Software Services");

        recyclarView = findViewById(R.id.recycler_view);
        filter = findViewById(R.id.filter);

        Button dy = findViewById(R.id.dynamic_name);
        Button howtowork = findViewById(R.id.how_to_work);
        Button processfee = findViewById(R.id.commission_sheet1);

        // Hands the three header buttons, the title just set and the code "50" to the inherited
        // head helper.
        head(dy, howtowork, processfee, headername.getText().toString(), "50", this);

        try {

            // The request goes out before the watcher is attached; the watcher's null check covers
            // typing that happens before the reply.
            faq();

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Text typed before the list loads is not applied, and setList does not
                    // re-apply it when the data arrives.
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only after creation.
        setDefaultButton();

    }

    // Loads the FAQ entries for this service and shows them in the list.
    private void faq() {

        // The dialog is not cancelable, so the spinner stays until a listener below dismisses it.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        // A new queue is built from the activity context on each call to faq().
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> jsonParams = new HashMap<String, String>();

        // The body becomes {"ServiceId":"12", <checksum key>: ...}, with the id sent as a string.
        jsonParams.put("ServiceId", "12");


        // The checksum is built by MyUtils.encryption from "ViewFQL", the same id "12" and "NA",
        // so this id and the one above must change together.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "12", "NA"));

        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service-host.example/api/ViewFQL", parameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonobject = new JSONObject(String.valueOf(response));

                    // getString throws if "Statuscode" is absent; the catch below then closes the
                    // dialog.
                    String status = jsonobject.getString("Statuscode");


                    // Only "TXN" counts as success; any other status closes the dialog and leaves
                    // the current list unchanged.
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray data = jsonobject.getJSONArray("Data");
                        ArrayList<FAQModel> faqList = new ArrayList<>();

                        // Every element of "Data" needs both "Question" and "Answer". One missing
                        // key throws before setList runs, so no rows from that reply are shown.
                        for (int i = 0; i < data.length(); i++) {
                            FAQModel faqModel = new FAQModel();
                            JSONObject object = data.getJSONObject(i);
                            String title = object.getString("Question");
                            String description = object.getString("Answer");

                            faqModel.setQues(title);
                            faqModel.setAns(description);
                            faqList.add(faqModel);
                        }
                        // setList ignores an empty result, so an empty "Data" array leaves the
                        // screen as it was.
                        setList(faqList);
                        adapter.notifyDataSetChanged();
                    } else {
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
     * Null or empty input changes nothing. The first non-empty list creates the adapter and a
     * vertical layout manager. Later lists clear and refill mFaqList: three entries first give
     * three rows, and a later reply of five replaces them with five.
     */
    private void setList(ArrayList<FAQModel> pendingLoanList) {
        if (pendingLoanList != null && pendingLoanList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(pendingLoanList);
                adapter = new FAQAdapter(Softwareservices.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(Softwareservices.this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(pendingLoanList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens Newlead with the screen title as "value"; this screen stays on the back stack.
     */
    public void newlead(View view) {
        Intent intent = new Intent(Softwareservices.this, Newlead.class);
        intent.putExtra("value", "Software Services");
        startActivity(intent);
    }

    /**
     * Both extras go to Activeleads as strings, the tab position included, and this screen is not
     * finished.
     */
    public void cheklead(View view) {
        Intent intent = new Intent(Softwareservices.this, Activeleads.class);
        intent.putExtra("value", "software");
        intent.putExtra("viewpager_position", "1");
        startActivity(intent);

    }

    /**
     * Each bottom-bar handler starts its target and finishes this screen, so Back from the target
     * does not return here.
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
     * The header back button does the same as the system Back key.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
