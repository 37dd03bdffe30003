/*
 * Shows a screen where the user picks one fingerprint-device label, then forwards that choice to
 * AadhaarCustomerDetail. onCreate loads a FAQ list from a remote POST, binds the views, and wires
 * the click handlers. It also shows the cash balance stored in default SharedPreferences. The
 * tapped container stores its label in selectedItem and shows only its own tick icon. The proceed
 * button reads selectedItem and starts the next activity with the "device" and "from" extras. The
 * filter box narrows the FAQ list through the adapter's Filter once that adapter exists.
 */
package com.briterel.redmilapp.activity.aeps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen-level state lives in fields because the anonymous listeners read and write them after
 * onCreate returns.
 */
public class CW_SelectDevice extends AppCompatActivity {
    Button add_Money;


    View include;
    ImageView next_icon1;
    ImageView startek_icon;
    ImageView mantra_icon;
    ImageView morpho_icon;
    ImageView tatvik_icon1;
    ImageView secugen_icon1;
    ImageView Pb_icon1;
    EditText filter;
    LinearLayout startek_Container;
    LinearLayout mantra_Container;
    LinearLayout morpho_Container;
    TextView cashbal;
    TextView headername;
    Button proceedBtn;
       String userId;

   /**
    * Empty string means no device chosen yet. The proceed handler tests for exactly this value
    * before leaving the screen.
    */
   String selectedItem="";
    private RecyclerView recyclarView;
    private FAQAdapter adapter;
    /**
     * Backing list that the FAQAdapter is built over. setList clears and refills this same
     * instance, so the adapter sees new rows without being rebuilt.
     */
    private ArrayList< FAQModel > mFaqList = new ArrayList<>();
    LinearLayout Next_container ;
    LinearLayout secugen_Container1;
    LinearLayout tatvik_Container1;
    LinearLayout Pb_container;
    /**
     * Copied from the launching intent's "item" extra and passed on unchanged as "from". It is
     * null when the caller sent no such extra.
     */
    String forWhat;

    /**
     * faq() runs before register() assigns recyclarView. This order still works because the Volley
     * response is delivered later, on the main thread, after onCreate has finished binding views.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cw_select_device);
        // Read once here, so every proceed tap forwards the same value for the life of this
        // activity instance.
        forWhat=getIntent().getStringExtra("item");

        faq();
        register();
        // Must follow register(), since selectedHandle attaches listeners to the container fields
        // that register() fills in.
        selectedHandle();
        headername.setText("Select Device");
        SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(CW_SelectDevice.this);
        String cashWallet= Preferences.getString("cashwallet", null);
        userId= Preferences.getString("username", null);

        // The stored string is concatenated as is. A missing "cashwallet" preference therefore
        // shows the text null after the rupee sign.
        cashbal.setText("₹"+cashWallet);


        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(CW_SelectDevice.this, AddMoney.class);
                startActivity(i);
            }
        });

        // Each branch sends the same two extras to the same activity and differs only in the label
        // it forwards. Every label that selectedHandle can store has a branch, so any non-empty
        // selection leads to AadhaarCustomerDetail.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive check against the initial empty value. With no container tapped
                // yet, the toast below is shown and the user stays on this screen.
                if (!selectedItem.equalsIgnoreCase("")){
                    if(selectedItem.equalsIgnoreCase("Morpho")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                    activityChangeIntent.putExtra("device",selectedItem);
                    activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Startek")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Mantra")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                }else if (selectedItem.equalsIgnoreCase("3m Cogent")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Next")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Secugen")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Tatvik")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }else if (selectedItem.equalsIgnoreCase("Pb_510")){
                    Intent activityChangeIntent = new Intent(CW_SelectDevice.this, AadhaarCustomerDetail.class);
                        activityChangeIntent.putExtra("device",selectedItem);
                        activityChangeIntent.putExtra("from",forWhat);
                    CW_SelectDevice.this.startActivity(activityChangeIntent);
                    Log.e("Hell",selectedItem);
                }
                }
                else {

                    // Shown only when selectedItem is still the empty string from its declaration.
                    Toast.makeText(CW_SelectDevice.this,"Please select any one device",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Only onTextChanged does work; the other two TextWatcher callbacks are required by the
        // interface and left empty.
        filter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is created only after the FAQ request returns at least one row.
                // Typing before that, or after an empty or failed load, does nothing.
                if(adapter!= null)
                    adapter.getFilter().filter(s.toString());
            }
        });

    }




    /**
     * Builds a single-choice selector out of seven containers with one icon each. Each handler
     * stores its own label and sets its own icon VISIBLE and the other six INVISIBLE, so at most
     * one tick shows. INVISIBLE keeps the icon's layout space, so rows do not shift when the
     * selection changes.
     */
    private void selectedHandle() {
        morpho_Container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Holds on every call, because this listener is registered only on
                // morpho_Container.
                if(v.equals(morpho_Container)) {
                    selectedItem="Morpho";
                    morpho_icon.setVisibility(View.VISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);

                }


            }
        });
        // Same pattern as above; the last tapped container wins, and its label replaces any
        // earlier value of selectedItem.
        startek_Container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(v.equals(startek_Container)){
                    selectedItem="Startek";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.VISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);
                }


            }
        });
        mantra_Container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(v.equals(mantra_Container)) {
                    selectedItem="Mantra";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.VISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);

                }


            }
        });
        // The label stored here is the literal string checked by the proceed handler's matching
        // branch. Both places must change together, or the proceed button will silently do nothing
        // for that device.
        Next_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(Next_container)) {
                    selectedItem="Next";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.VISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);

                }


            }
        });

        secugen_Container1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(secugen_Container1)) {
                    selectedItem="Secugen";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.VISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);

                }


            }
        });

        tatvik_Container1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(tatvik_Container1)) {
                    selectedItem="Tatvik";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.VISIBLE);
                    Pb_icon1.setVisibility(View.INVISIBLE);

                }


            }
        });

        // The stored label differs from the container's field name; the proceed handler compares
        // against this exact string, ignoring case.
        Pb_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(Pb_container)) {
                    selectedItem="Pb_510";
                    morpho_icon.setVisibility(View.INVISIBLE);
                    startek_icon.setVisibility(View.INVISIBLE);
                    mantra_icon.setVisibility(View.INVISIBLE);

                    next_icon1.setVisibility(View.INVISIBLE);
                    secugen_icon1.setVisibility(View.INVISIBLE);
                    tatvik_icon1.setVisibility(View.INVISIBLE);
                    Pb_icon1.setVisibility(View.VISIBLE);


                }


            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog, then POSTs a JSON body to the ViewFQL endpoint on a
     * new Volley queue. On a "TXN" status it turns each Data entry's Question and Answer into a
     * FAQModel and hands the list to setList. Every exit path (success, other status, parse
     * exception, network error) dismisses the dialog, so the screen is not left blocked.
     */
    private void faq() {
        ProgressDialog pDialog = new ProgressDialog(CW_SelectDevice.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);

        pDialog.setCancelable(false);
        pDialog.show();
        // A fresh queue is created per call and stopped inside both callbacks once this single
        // request has completed.
        RequestQueue rq = Volley.newRequestQueue(CW_SelectDevice.this);

        Map<String, String> params = new HashMap<String, String>();
        // Both values are plain strings, so the JSONObject built from this map sends them as JSON
        // strings.
        params.put("ServiceId","26");
        // The checksum field holds the result of MyUtils.encryption over the endpoint name, the
        // same service id sent above, and "NA". If the service id changes, both places must change
        // together.
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL","26","NA"));

        JSONObject jsonObject = new JSONObject(params);



        JsonObjectRequest postRequest = new JsonObjectRequest( Request.Method.POST, "https://api.retailportal.example/api/ViewFQL",
                jsonObject,
                new Response.Listener< JSONObject >() {
                    @Override
                    public void onResponse(JSONObject response) {
                        rq.stop();


                        try {

                            // The response is round-tripped through its string form into a new
                            // JSONObject before fields are read. A missing "Statuscode" key throws
                            // a JSONException, which is caught below.
                            JSONObject json_data = new JSONObject(String.valueOf(response));
                            // Any status other than "TXN" leaves the current list and adapter
                            // untouched and only closes the dialog.
                            if (json_data.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonObject1 = json_data.getJSONArray("Data");



                                ArrayList< FAQModel > faqList = new ArrayList<>();
                                // getString throws if an entry lacks "Question" or "Answer". That
                                // aborts the whole loop into the catch block, so a single bad
                                // entry discards every row parsed so far.
                                for (int i = 0; i < jsonObject1.length(); i++) {
                                    FAQModel model = new FAQModel();

                                    JSONObject jsonObject2 = jsonObject1.getJSONObject(i);

                                    String Quetion = jsonObject2.getString("Question");
                                    String Answer = jsonObject2.getString("Answer");

                                    model.setQues(Quetion);
                                    model.setAns(Answer);
                                    faqList.add(model);


                                }

                                // setList builds or refreshes the adapter; the following notify
                                // call relies on that adapter existing.
                                setList(faqList);
                                adapter.notifyDataSetChanged();


                            }
                            else {
                                pDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failure: the queue is stopped and the dialog closed, with no message
            // to the user and the FAQ list left as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                rq.stop();
                pDialog.dismiss();

            }
        }) {



        };


        rq.add(postRequest);
    }
    /**
     * Copies the given rows into mFaqList. On the first non-empty call it also creates the adapter
     * and attaches a vertical LinearLayoutManager. Later calls only refill the list and notify. A
     * null or empty list is ignored, which keeps any rows already shown and, before the first
     * load, leaves adapter null.
     */
    private void setList(ArrayList< FAQModel > mlist) {


        if (mlist != null && mlist.size() > 0){
            if (adapter == null) {

                // Clearing first means a second load replaces the rows rather than appending. For
                // example, 5 old rows followed by a load of 3 leaves exactly 3.
                mFaqList.clear();
                mFaqList.addAll( mlist);

                adapter = new FAQAdapter(CW_SelectDevice.this, mFaqList);

                recyclarView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
                recyclarView.setAdapter(adapter);
            } else {

                mFaqList.clear();
                mFaqList.addAll(mlist);
                adapter.notifyDataSetChanged();

            }



        }




    }

    /**
     * Binds every view field from the layout. It must run before selectedHandle or any listener
     * setup, since those dereference these fields.
     */
    private void register() {
        filter = findViewById(R.id.filter);

        recyclarView = findViewById(R.id.recyclarView);
        include = findViewById(R.id.header);
        cashbal = findViewById(R.id.cashbal);
        add_Money = findViewById(R.id.add_Money);
        // The title view is searched inside the included header, not the whole activity layout.
        headername = include.findViewById(R.id.headername);
        proceedBtn=findViewById(R.id.proceedBtn);
        morpho_Container=findViewById(R.id.morpho_Container);
        startek_Container=findViewById(R.id.startek_Container);
        mantra_Container=findViewById(R.id.mantra_Container);
        Next_container=findViewById(R.id.Next_container);
        secugen_Container1=findViewById(R.id.secugen_Container1);
        Pb_container=findViewById(R.id.Pb_container);
        tatvik_Container1=findViewById(R.id.tatvik_Container1);

        morpho_icon=findViewById(R.id.morpho_icon);
        startek_icon=findViewById(R.id.startek_icon);
        mantra_icon=findViewById(R.id.mantra_icon);
       next_icon1=findViewById(R.id.next_icon1);
        secugen_icon1=findViewById(R.id.secugen_icon1);
        Pb_icon1=findViewById(R.id.Pb_icon1);
        tatvik_icon1=findViewById(R.id.tatvik_icon1);

   }

    /**
     * Calls the superclass back handling directly, so it behaves the same as the system back
     * action for this activity.
     */
    public void hedback(View view) {
        super.onBackPressed();

    }

    /**
     * This and the following navigation handlers each start their target activity and then finish
     * this one. This removes the device picker from the back stack, so back from the target does
     * not return here. Each takes a View so it can serve as a click handler.
     */
    public void Home(View view) {

        startActivity(new Intent(CW_SelectDevice.this, maindrawer.class));
        finish();
    }

    /**
     * Same start-then-finish pattern, opening BottemWallet.
     */
    public void bottomwallet(View view) {
        startActivity(new Intent(CW_SelectDevice.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(CW_SelectDevice.this, BottomAcademy.class));
        finish();
    }

    /**
     * Opens Passbook despite the method's name; the pattern is otherwise the same.
     */
    public void referearn(View view) {
        startActivity(new Intent(CW_SelectDevice.this, Passbook.class));
        finish();
    }

    /**
     * Last of the navigation handlers; it opens Bottomhelp and finishes this screen.
     */
    public void help(View view) {
        startActivity(new Intent(CW_SelectDevice.this, Bottomhelp.class));
        finish();
    }
}
