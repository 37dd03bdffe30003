/*
 * Lists CA service tiles above an FAQ list and gates each tile behind a stored subscription flag.
 * onCreate wires the header and reads the flag once from default shared preferences. It then calls
 * faq(), which posts one Volley request; its listener turns the reply into FAQModel rows and hands
 * them to setList, which builds or refreshes the RecyclerView adapter. Each tile handler either
 * opens caservicemain with a service label extra or shows the upgrade dialog. The queue field is
 * shared between faq() and onDestroy, which stops it.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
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
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass, which supplies the head() and setDefaultButton() calls used below; their
 * behaviour is defined in the parent.
 */
public class CaServices extends ParentClass {
   private RecyclerView recyclarView;
   EditText filter;
    /**
     * setList refills this same list object rather than assigning a new one, then notifies the
     * adapter that was built with it.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private FAQAdapter adapter;
    View include;
    TextView headername;
    /**
     * Raw preference string stored under "subscription", or null when nothing was stored. It is
     * read only in onCreate, so a change made while this screen stays alive is not seen until the
     * activity is recreated.
     */
    String checkSubscription;
    ProgressDialog pDialog;
    /**
     * Assigned in faq() and stopped in onDestroy; stays null if faq() throws before creating it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca_services);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Ca Services");
        checkSubscription = PreferenceManager.getDefaultSharedPreferences(this).getString("subscription", null);
        Button helpsection = findViewById(R.id.dynamic_name);
        Button hwl = findViewById(R.id.how_to_work);
        Button comission = findViewById(R.id.commission_sheet1);
        String s = headername.getText().toString();
        head(helpsection, hwl, comission, s, "35", CaServices.this);
        // An exception thrown synchronously while building or queuing the request is logged and
        // the screen stays up with an empty list. Network failures arrive later in the error
        // listener, not here.
        try {
            faq();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first start.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a faq() that failed before assigning the queue; stopping halts the
        // queue's dispatchers once the activity is gone.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    /**
     * Upgrade prompt shown when the subscription flag is not "true". It is not cancelable, so back
     * or an outside touch does not close it; only the Later text does. Upgrade starts
     * UpgradePackage without dismissing, so the prompt is still showing when the user returns.
     */
    private void subscription(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.subscription_dialog, null);
        Button buttonupgrade = dialoglayout.findViewById(R.id.upgradeBtn);
        TextView laterTXT = dialoglayout.findViewById(R.id.laterTXT);
        buttonupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CaServices.this, UpgradePackage.class);
                startActivity(i);

            }
        });

        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.setCancelable(false);
        dialog.setView(dialoglayout);
        dialog.show();
    }
    /**
     * Shows a blocking progress dialog, then posts ServiceId and a checksum as JSON. The dialog is
     * dismissed on every outcome: a "TXN" status, any other status, a parse exception, or a Volley
     * error.
     */
    private void faq() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        queue = Volley.newRequestQueue(this);
        Map<String, String> mParam = new HashMap<>();
        mParam.put("ServiceId", "11");
        // The checksum is built from the action name, the same service id "11" used in ServiceId,
        // and "NA", so both values must change together.
        mParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "11", "NA"));
        JSONObject paramJSON = new JSONObject(mParam);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.fintech-portal.example/api/ViewFQL",paramJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s1) {
                        try {
                            // Re-parses the reply through its string form, giving a separate
                            // JSONObject to read from.
                            JSONObject jsonObject = new JSONObject(String.valueOf(s1));
                            String statuscode = jsonObject.getString("Statuscode");
                            if (statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                ArrayList<FAQModel> arrayList = new ArrayList<>();
                                // Each Data element must carry string Question and Answer fields,
                                // otherwise getString throws and the catch drops the whole batch.
                                // For example, two valid objects yield two rows in the same order.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel model = new FAQModel();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    String Question = json.getString("Question");
                                    String Answer = json.getString("Answer");
                                    model.setQues(Question);
                                    model.setAns(Answer);
                                    arrayList.add(model);
                                }
                                setList(arrayList);
                                adapter.notifyDataSetChanged();
                            }else{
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
        queue.add(req);
    }

    /**
     * Ignores null or empty input, so an empty Data array leaves whatever was shown before. The
     * first non-empty call creates the adapter and a vertical LinearLayoutManager; later calls
     * only refill mFaqList and notify.
     */
    private void setList(ArrayList<FAQModel> arrayList) {

        if (arrayList != null && arrayList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            } else {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter.notifyDataSetChanged();
            }

        }

    }
    /**
     * Every tile handler below follows the same shape: a flag equal to "true" in any case opens
     * caservicemain with a "service" label, and any other value shows subscription(). The labels
     * must match the strings caservicemain compares against, because it uses them to pick its
     * header, logo, form and lead tab; a label that matches none falls through every branch there.
     */
    public void gstfill(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","GST Filling");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void gstreg(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","GST Registration");
        startActivity(i);
        } else {
            subscription();
        }
    }
    public void itrsalry(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","ITR filling Salaried");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void itrfill(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","ITR filling Business");
        startActivity(i);
        } else {
            subscription();
        }
    }
    public void companyIncorporation(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","Company Incorporation");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void Tan(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","TAN Allotment");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void partnerFirmRegister(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","Partnership Firm Registration");
        startActivity(i);
        } else {
            subscription();
        }
    }
    public void msme(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","MSME Registration");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void fssai(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","FSSAI Registration");
        startActivity(i);
        } else {
            subscription();
        }
    }
    public void importexport(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","Import Export Licence");
        startActivity(i);
        } else {
            subscription();
        }
    }

    public void digitalsign(View view) {
        if (checkSubscription.equalsIgnoreCase("true")) {
        Intent i = new Intent(CaServices.this, caservicemain.class);
        i.putExtra("service","Digital Signature");
        startActivity(i);
        } else {
            subscription();
        }
    }

    /**
     * Bottom-bar handlers are public with one View parameter, the shape a layout onClick attribute
     * requires. Each starts its target and then finishes this screen, so it is dropped from the
     * back stack.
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
        startActivity(new Intent(this, BottomAcademy.class));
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
     * Behaves like the system back key, returning to whatever started this screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
