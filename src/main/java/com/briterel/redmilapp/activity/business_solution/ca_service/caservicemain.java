/*
 * Shows one CA service chosen by the label passed in the "service" extra: its title, its logo and
 * the shared FAQ list, plus actions to start a new lead or check existing ones. onCreate reads the
 * label, starts faq(), then uses an if-chain on the label to set the header text and logo. faq()
 * and setList work as a request-then-fill pair over mFaqList, using a request queue local to faq()
 * that each callback stops. newlead and cheklead reuse the label to pick a form activity or an
 * Activeleads tab, so all three chains list the same eleven labels.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
 * Extends AppCompatActivity directly rather than ParentClass, so its header is wired here by hand.
 */
public class caservicemain extends AppCompatActivity {
    private RecyclerView recyclarView;
    EditText filter;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private FAQAdapter adapter;
    View include;
    TextView headername;
    /**
     * Label from the caller, compared case-insensitively in every chain below; for example, "tan
     * allotment" still matches the TAN branch.
     */
    String service;
    TextView serivename;
    ImageView logo_Service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caservicemain);
        serivename = findViewById(R.id.serivename);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        logo_Service = findViewById(R.id.logo_Service);
        Bundle bundle = getIntent().getExtras();
        service = bundle.getString("service");
        // faq() runs before the header is looked up; its callbacks arrive later on the main
        // thread, after onCreate has finished.
        try {
            faq();
        } catch (Exception e) {
            e.printStackTrace();
        }
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        // The label text is always shown as given, but the header and logo change only on a match,
        // so an unknown label keeps the layout defaults. This try also catches the exception a
        // null label raises at the first comparison, leaving the header untouched.
        try {
            serivename.setText(service);
            if(service.equalsIgnoreCase("GST Filling")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.cagstfill);
            }else if(service.equalsIgnoreCase("GST Registration")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.cagstregistration);
            }
            else if(service.equalsIgnoreCase("ITR filling Salaried")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.catax2);
            }
            else if(service.equalsIgnoreCase("ITR filling Business")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.catax);
            }
            else if(service.equalsIgnoreCase("Company Incorporation")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.cacompany);
            }
            else if(service.equalsIgnoreCase("TAN Allotment")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.catanallotment);
            }
            else if(service.equalsIgnoreCase("Partnership Firm Registration")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.capatnersship);
            }
            else if(service.equalsIgnoreCase("MSME Registration")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.camsme);
            }
            else if(service.equalsIgnoreCase("FSSAI Registration")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.cafssai);
            }
            else if(service.equalsIgnoreCase("Import Export Licence")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.caimporrt);
            }
            else if(service.equalsIgnoreCase("Digital Signature")){
                headername.setText(service);
                logo_Service.setImageResource(R.drawable.cadigitalsig2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress dialog shared between faq() and its callbacks; it is reassigned on each faq() call.
     */
    ProgressDialog pDialog;
    private void faq() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
        // The queue is local and captured by the listeners, which stop it as soon as a reply or an
        // error arrives, so each faq() call creates and tears down its own queue.
        RequestQueue queue = Volley.newRequestQueue(caservicemain.this);
        Map<String, String> mParam = new HashMap<>();
        mParam.put("ServiceId", "11");
        mParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "11", "NA"));
        JSONObject paramJSON = new JSONObject(mParam);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.fintech-portal.example/api/ViewFQL",paramJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s1) {
                        // Stopping before parsing means the queue is shut down even if the code
                        // below throws.
                        queue.stop();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(s1));
                            String statuscode = jsonObject.getString("Statuscode");
                            // Only a "TXN" status fills the list. A Data element missing Question
                            // or Answer makes getString throw, and the catch drops the whole
                            // reply.
                            if (statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                ArrayList<FAQModel> arrayList = new ArrayList<>();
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
                queue.stop();
                pDialog.dismiss();
            }
        }) {

        };
        queue.add(req);
    }

    /**
     * Null or empty input is ignored. The first non-empty call creates the adapter and its
     * vertical layout manager; later calls refill the same mFaqList and notify.
     */
    private void setList(ArrayList<FAQModel> arrayList) {

        if (arrayList != null && arrayList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter = new FAQAdapter(caservicemain.this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(caservicemain.this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            } else {
                mFaqList.clear();
                mFaqList.addAll(arrayList);
                adapter.notifyDataSetChanged();
            }

        }

    }
    /**
     * Opens the form activity for the current label with no extras on the intent. A label that
     * matches none of the eleven branches starts nothing.
     */
    public void newlead(View view) {
            if(service.equalsIgnoreCase("GST Filling")){
                    startActivity(new Intent(this,Gstfill.class));
                }else if(service.equalsIgnoreCase("GST Registration")){
                    startActivity(new Intent(this,GSTregistration.class));
                }
                else if(service.equalsIgnoreCase("ITR filling Salaried")){
                    startActivity(new Intent(this,ITRfillsalaried.class));
                }
                else if(service.equalsIgnoreCase("ITR filling Business")){
                    startActivity(new Intent(this,ITrfillbusiness.class));
                }
                else if(service.equalsIgnoreCase("Company Incorporation")){
                    startActivity(new Intent(this,CompanyIncorporation.class));
                }
                else if(service.equalsIgnoreCase("TAN Allotment")){
                    startActivity(new Intent(this,TANca.class));
                }
                else if(service.equalsIgnoreCase("Partnership Firm Registration")){
                   startActivity(new Intent(this,PartnerFirmRegistration.class));
                }
                else if(service.equalsIgnoreCase("MSME Registration")){
                    startActivity(new Intent(this,MSMEregistration.class));
                }
                else if(service.equalsIgnoreCase("FSSAI Registration")){
                    startActivity(new Intent(this,Fassairegistration.class));
                }
                else if(service.equalsIgnoreCase("Import Export Licence")){
                    startActivity(new Intent(this,ImportExportLicence.class));
                }
                else if(service.equalsIgnoreCase("Digital Signature")){
                    startActivity(new Intent(this,DigitalSignature.class));
                }



    }

/**
 * Builds a dialog from comming_soon_layout with a transparent window background. Tapping the image
 * dismisses it, and setCancelable(true), applied after show, also lets the back key close it.
 */
private void getCommingSoon(String dateOrComingsoon) {
    AlertDialog dialog = new AlertDialog.Builder(caservicemain.this).create();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    LayoutInflater inflater = getLayoutInflater();
    View dialoglayout = inflater.inflate(R.layout.comming_soon_layout, null);
    ImageView image = dialoglayout.findViewById(R.id.image);
    TextView textView2 = dialoglayout.findViewById(R.id.textView2);
    // Both branches set textView2 to GONE, so "date" and any other string give the same dialog.
    if (dateOrComingsoon.equalsIgnoreCase("date")) {
        textView2.setVisibility(View.GONE);
    } else {
        textView2.setVisibility(View.GONE);
    }

    image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });
    dialog.setView(dialoglayout);
    dialog.show();
    dialog.setCancelable(true);
}


    /**
     * Opens Activeleads with "value" set to "caservice" and a viewpager_position chosen by label.
     * The eleven labels map one-to-one onto the strings "0" through "10"; for example, "ITR
     * filling Business" gives "0" and "Partnership Firm Registration" gives "10". The positions
     * are passed as strings, not ints, so the receiver must read them with getStringExtra. An
     * unmatched label starts nothing.
     */
    public void cheklead(View view) {
        if(service.equalsIgnoreCase("GST Filling")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "4");
            startActivity(intent);
        }else if(service.equalsIgnoreCase("GST Registration")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "9");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("ITR filling Salaried")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "1");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("ITR filling Business")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "0");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("Company Incorporation")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "8");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("TAN Allotment")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "6");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("Partnership Firm Registration")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "10");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("MSME Registration")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "3");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("FSSAI Registration")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "2");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("Import Export Licence")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "5");
            startActivity(intent);
        }
        else if(service.equalsIgnoreCase("Digital Signature")){
            Intent intent = new Intent(this, Activeleads.class);
            intent.putExtra("value","caservice");
            intent.putExtra("viewpager_position", "7");
            startActivity(intent);
        }

    }

    /**
     * Bottom-bar handlers take one View parameter, as a layout onClick attribute requires. Each
     * finishes this screen after starting its target, so back from the target skips it.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    /**
     * This screen's Academy button opens howuseapplication, whereas the list screen opens
     * BottomAcademy.
     */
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
     * Behaves like the system back key, normally returning to the CA service list that opened this
     * screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
