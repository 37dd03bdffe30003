/*
 * Shows two lists, update alerts for the signed-in user and FAQ entries, each loaded by its own
 * POST through one Volley queue that is created on first use and stopped in onDestroy. onCreate
 * reads the stored username and starts both loads one after the other, so their responses can
 * arrive in either order. Each success handler accepts only a "TXN" Statuscode, turns the Data
 * array into models and hands them to setList or setList2, which create the adapter on the first
 * non-empty list and refill it in place after that. Two text fields feed the adapters' filters,
 * and the bottom-bar handlers open other screens and close this one.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.briterel.redmilapp.Adapter.Updatealertadapter2;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.Updatealertmodel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Updatesalert extends AppCompatActivity {

    /**
     * Backing list for the FAQ adapter, which holds this same list, so setList clears and refills
     * it and then calls notify instead of building a new adapter.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList();
    private FAQAdapter adapter;
    private RecyclerView recyclarView;
    private ImageView backArrow;
    /**
     * filter narrows the FAQ list and filter2 narrows the update-alert list.
     */
    EditText filter,filter2;
    /**
     * Spinner used by Submit only; faq builds its own local dialog.
     */
    ProgressDialog pDialog;
    String userId,finalToken;

    /**
     * updatealertlist collects parsed alerts, and mupdatelist is the copy that adapter2 displays.
     */
    ArrayList<Updatealertmodel> updatealertlist =new ArrayList<>();
    ArrayList<Updatealertmodel> mupdatelist =new ArrayList<>();
    private Updatealertadapter2 adapter2;
    private RecyclerView recyclar_view2;
    /**
     * Created lazily by getQueue and shared by both requests.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatesalert);

        recyclarView = findViewById(R.id.recyclar_view);
        filter2 = findViewById(R.id.filter2);
        recyclar_view2 = findViewById(R.id.recyclar_view2);
        backArrow = findViewById(R.id.backArrow);
        filter = findViewById(R.id.filter);

         // Read under the key "username" and passed both to the token helper and to the alert
         // request as Userid.
         userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null);
        try {
             // Both calls only queue requests and return at once, so the listeners below are set
             // up before any data arrives.
             Submit();

            faq();

            // Opens the main screen without finishing this one, unlike the bottom-bar handlers.
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Updatesalert.this, maindrawer.class));
                }
            });

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // adapter stays null until the first non-empty FAQ response, so text typed
                    // before then filters nothing.
                    if (adapter != null)
                        adapter.getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            filter2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same guard for adapter2, which exists only after the first non-empty alert
                    // response.
                    if (adapter2 != null)
                        adapter2.getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ServiceId 109 and a checksum from MyUtils.encryption over "ViewFQL", "109" and "NA",
     * and dismisses the dialog on success, on a non-TXN status, on a parse exception and on a
     * network error.
     */
    private void faq() {
        // This local dialog shadows the field, so this request and Submit each dismiss their own
        // spinner.
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = getQueue();
        Map<String, String> params = new HashMap<>();
        params.put("ServiceId", "109");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "109", "NA"));

        JSONObject object = new JSONObject(params);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://api.service-host.example/api/ViewFQL",
                object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Re-parses the response from its string form; a missing Statuscode makes
                    // getString throw into the catch below.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Any code other than "TXN" shows the server's Message as a toast.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray array = jsonObject.getJSONArray("Data");
                        ArrayList<FAQModel> faqModelArrayList = new ArrayList<>();

                        // Every entry must have both Question and Answer, because a missing key
                        // throws and the whole list is dropped.
                        for (int i = 0; i < array.length(); i++) {
                            FAQModel model = new FAQModel();
                            JSONObject data = array.getJSONObject(i);
                            String qus = data.getString("Question");
                            String ans = data.getString("Answer");
                            model.setQues(qus);
                            model.setAns(ans);
                            faqModelArrayList.add(model);
                        }
                        // setList copies these models into mFaqList, the list the adapter
                        // displays.
                        setList(faqModelArrayList);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(Updatesalert.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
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
        queue.add(request);

    }

    /**
     * Ignores null or empty input. The first non-empty list creates the adapter with a vertical
     * layout manager, and later lists replace the contents of mFaqList in place.
     */
    private void setList(ArrayList<FAQModel> earningdata) {
        if (earningdata != null && earningdata.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(earningdata);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(earningdata);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the request token with MyUtils.token from userId and the "token" value in
     * SharedPrefHelper, then posts Userid and Token.
     */
    private void Submit() {

        try {
           pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(Updatesalert.this);

            String finalAppToken = sharedPrefHelper.getString("token", null);

            finalToken = MyUtils.token(userId, finalAppToken);

            RequestQueue queue = getQueue();
            Map<String, String> params = new HashMap<>();
            params.put("Userid", userId);
            params.put("Token", finalToken);

            JSONObject object = new JSONObject(params);
            // On "TXN", each Data entry needs Title, Description, Reqdate and Img, which become
            // the model's title, disc, date and image.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.service-host.example/api/ViewUpdateAlerts", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        JSONObject jsonObject2 = new JSONObject(String.valueOf(response));
                        if (jsonObject2.getString("Statuscode").equals("TXN")) {
                            JSONArray array4 = jsonObject2.getJSONArray("Data");
                            for (int i=0;i<array4.length();i++){
                                Updatealertmodel updatealertmodel =new Updatealertmodel();
                                JSONObject data = array4.getJSONObject(i);
                                String title = data.getString("Title");
                                String disc = data.getString("Description");
                                String date = data.getString("Reqdate");
                                String img = data.getString("Img");

                                updatealertmodel.setTitle(title);
                                updatealertmodel.setDisc(disc);
                                updatealertmodel.setDate(date);
                                updatealertmodel.setImage(img);

                                // Appends to the field list rather than to a new one, so items
                                // already in it stay.
                                updatealertlist.add(updatealertmodel);

                            }



                                // Copies the accumulated list into mupdatelist and creates
                                // adapter2 on the first non-empty list.
                                setList2(updatealertlist);

                                // Prints the raw array to standard output.
                                System.out.println(array4);
                                pDialog.dismiss();
                                adapter2.notifyDataSetChanged();




                        }
                        else {
                            Toast.makeText(Updatesalert.this, ""+jsonObject2.getString("Message"), Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }

                    }catch (Exception e){
                        e.printStackTrace();

                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast shows the VolleyError's string form.
                    Toast.makeText(Updatesalert.this, ""+error, Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(request);

        } catch (Exception e) {
            // Catches failures while building or queuing the request, for example from the
            // preference or token helpers, and only logs them.
            e.printStackTrace();
        }

    }

    /**
     * Works like setList for alerts: ignores null or empty lists, creates adapter2 once, then
     * refills mupdatelist in place.
     */
    private void setList2(ArrayList<Updatealertmodel> updatealertlist) {

        if (updatealertlist!=null && updatealertlist.size()>0){
            if (adapter2== null){
                mupdatelist.clear();
                mupdatelist.addAll(updatealertlist);
                adapter2=new Updatealertadapter2(this,mupdatelist);
                recyclar_view2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclar_view2.setAdapter(adapter2);
            }
            else {
                mupdatelist.clear();
                mupdatelist.addAll(updatealertlist);
                adapter2.notifyDataSetChanged();
            }
        }

    }
    /**
     * Returns the single queue, creating it on the first call, so both requests share it.
     */
    private RequestQueue getQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this);
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is null only if no request got as far as getQueue; stopping it halts the
        // dispatch of any requests still queued.
        if (mRequestQueue != null)
            mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Each navigation handler starts its screen and then finishes this activity, so Back does not
     * return here.
     */
    public void Home(View view) {
        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {
        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }


    public void Academy(View view) {
        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    /**
     * Despite its name, this handler opens Passbook.
     */
    public void referearn(View view) {
        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {
        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }



}
