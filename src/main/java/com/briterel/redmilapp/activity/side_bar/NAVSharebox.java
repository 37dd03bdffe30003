/*
 * Loads share-box creatives for one category, the share-box category list and a FAQ list, each
 * with its own Volley request started from onCreate. The category comes from the "id" and "name"
 * intent extras, which default to "0" and "NEW CREATIVES". Volley delivers responses on the main
 * thread only after onCreate returns, so the RecyclerView fields are set before any callback uses
 * them. The FAQ adapter is kept in a field so the search box can filter it, while the other two
 * lists get a new adapter on each response. The bottom-bar methods open another screen and finish
 * this one.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.CategoryAdapter;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Adapter.ShareboxxAdapter;
import com.briterel.redmilapp.Model.CategoryModel;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.Model.ShareboxModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.ParentClass;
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
 * Screen with three server-driven lists: share-box creatives for one category in a two-column
 * grid, the category list, and a searchable FAQ list. The loads share one request queue and each
 * uses its own blocking progress dialog.
 */
public class NAVSharebox extends ParentClass {
    TextView name_of_user;
    TextView email_Id_of_user;
    TextView mobile_of_user;
    GridView gridview;
    TextView newcre;
    NestedScrollView nested;
    ImageView showImage;
    RelativeLayout mainLayout;
    ConstraintLayout imageViewLayout;
    ProgressDialog pDialog;
    String email_Id, Name, Mobileno;
    /**
     * Category id posted with the share-box request; stays "0" when the intent has no "id" extra
     * or no extras at all.
     */
    String id = "0";
    /**
     * Heading text for the creatives section, replaced by the "name" extra when one is present.
     */
    String name = "NEW CREATIVES";
    Context context;
    /**
     * In order: the FAQ list, the creatives grid and the category list. They are looked up in
     * onCreate after the requests are queued, which works because the callbacks cannot run until
     * onCreate has returned.
     */
    private RecyclerView recyclarView, recyclar_view2, recyclar_view3;
    /**
     * Created on the first non-empty FAQ load and kept afterwards, so the search box has something
     * to filter; null until then.
     */
    private FAQAdapter adapter;
    /**
     * Backing list handed to the FAQ adapter; setList refills it in place so the adapter keeps
     * reading the same object.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    EditText filter;
    /**
     * One queue for every request on this screen; obtain it through getQueue rather than reading
     * the field.
     */
    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use and returns the same one afterwards; once onDestroy clears
     * the field, a later call would build a new one.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navsharebox);

        newcre = findViewById(R.id.newcre);
        nested = findViewById(R.id.nested);
        name_of_user = findViewById(R.id.name_of_user);
        mobile_of_user = findViewById(R.id.mobile_of_user);
        email_Id_of_user = findViewById(R.id.email_Id_of_user);
        imageViewLayout = findViewById(R.id.imageViewLayout);
        showImage = findViewById(R.id.showImage);
        mainLayout = findViewById(R.id.mainLayout);

        context = this;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        email_Id = preferences.getString("Emailid", null);
        Name = preferences.getString("Name", null);
        Mobileno = preferences.getString("Mobileno", null);

        // The screen starts with the image overlay hidden and the scrollable content shown.
        imageViewLayout.setVisibility(View.GONE);
        nested.setVisibility(View.VISIBLE);
        Button namelogo = (Button) findViewById(R.id.dynamic_name);
        Button howtowork = (Button) findViewById(R.id.how_to_work);
        Button addProduct = (Button) findViewById(R.id.commission_sheet1);
        String pageName360App = "Share Box";
        String serviceId = "36";
        // Passes this screen's title and service id "36" to the header setup inherited from the
        // parent class.
        head(namelogo, howtowork, addProduct, pageName360App, serviceId, NAVSharebox.this);

        // Runs after head(), so the third header button stays hidden on this screen whatever
        // head() set.
        addProduct.setVisibility(View.GONE);

        try {
            // getExtras() returns null when the intent carries no extras; the exception that
            // follows is caught below, leaving id and name at their defaults and the heading
            // untouched.
            Bundle extras = getIntent().getExtras();
            id=extras.getString("id","0");
            name = extras.getString("name", "NEW CREATIVES");
            newcre.setText(name);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            // Queues the creatives and category loads before the RecyclerViews are looked up;
            // their callbacks only run after onCreate returns, so the views are found in time.
            Submit();
            category();
            recyclarView = findViewById(R.id.recyclar_view);
            recyclar_view2 = findViewById(R.id.recyclar_view2);
            recyclar_view3 = findViewById(R.id.recyclar_view3);
            filter = findViewById(R.id.filter);

            faq();

            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Text typed before the first FAQ load has built an adapter is ignored, and it
                    // is not reapplied when the list arrives.
                    if (adapter != null) {
                        adapter.getFilter().filter(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls the parent's setDefaultButton each time the screen comes back to the foreground,
        // not only on the first show.
        setDefaultButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down and drops the reference,
        // so getQueue would start a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void faq() {
        // Each load uses a local dialog that shadows the pDialog field, so it dismisses only its
        // own spinner. Because the dialog cannot be cancelled, it stays up until a callback
        // dismisses it.
        ProgressDialog pDialog = new ProgressDialog(NAVSharebox.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = getQueue();
        Map<String, String> params = new HashMap<>();
        params.put("ServiceId", "105");
        // Sends ServiceId "105" with a checksum that MyUtils.encryption computes from the endpoint
        // name, that id and "NA".
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "105", "NA"));

        JSONObject jsonObject = new JSONObject(params);

        String url = "https://api.shop-portal.example/api/ViewFQL";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Re-parses the response from its string form. A missing key or a
                            // wrong type throws into the catch, which still dismisses the dialog.
                            JSONObject job = new JSONObject(String.valueOf(response));
                            // Only Statuscode "TXN" counts as success; any other code shows the
                            // server's Message in a toast.
                            if (job.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = job.getJSONArray("Data");
                                ArrayList<FAQModel> dataset = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel model = new FAQModel();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String Question = obj.getString("Question");
                                    String Answer = obj.getString("Answer");


                                    model.setQues(Question);
                                    model.setAns(Answer);
                                    dataset.add(model);

                                }
                                // setList ignores an empty Data array, so the list already on
                                // screen stays as it was.
                                setList(dataset);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(NAVSharebox.this, "" + job.getString("Message"), Toast.LENGTH_SHORT).show();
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
     * Installs the FAQ list on the first non-empty dataset and afterwards only swaps its contents.
     * Example: a first load of 5 items creates the adapter over mFaqList; a later load of 3 clears
     * mFaqList, adds those 3 and notifies the same adapter.
     */
    private void setList(ArrayList<FAQModel> dataset) {
        if (dataset != null && dataset.size() > 0) {
            if (adapter == null) {
                // mFaqList is the adapter's own list, so it is cleared and refilled here rather
                // than replaced by a new list.
                mFaqList.clear();
                mFaqList.addAll(dataset);
                adapter = new FAQAdapter(NAVSharebox.this, mFaqList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclarView.setLayoutManager(linearLayoutManager);
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(dataset);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void Submit() {
        ProgressDialog pDialog = new ProgressDialog(NAVSharebox.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = getQueue();
        Map<String, String> params = new HashMap<>();
        // Sends the category id taken from the intent, or "0" by default.
        params.put("CategoryId", id);
        JSONObject jsonObject = new JSONObject(params);

        String url = "https://api.shop-portal.example/api/ViewShareBoxCategoryWise";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject job = new JSONObject(String.valueOf(response));
                            if (job.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = job.getJSONArray("Data");
                                ArrayList<ShareboxModel> dataset = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ShareboxModel model = new ShareboxModel();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // This local id shadows the field; the category id sent in the
                                    // request is not changed.
                                    String id = obj.getString("Id");
                                    String image = obj.getString("ImgLink");
                                    String status = obj.getString("Status");

                                    model.setId(id);
                                    model.setImage(image);
                                    model.setStatus(status);
                                    dataset.add(model);

                                }
                                // Each response builds a new adapter and a two-column grid,
                                // replacing whatever the grid showed before.
                                ShareboxxAdapter adapter = new ShareboxxAdapter(dataset, NAVSharebox.this);
                                recyclar_view2.setLayoutManager(new GridLayoutManager(NAVSharebox.this, 2));
                                recyclar_view2.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                // A non-"TXN" status closes the spinner without a message, unlike
                                // the FAQ and category loads.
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

    private void category() {
        ProgressDialog pDialog = new ProgressDialog(NAVSharebox.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = getQueue();
        // A GET with no body; the category list does not depend on the current category id.
        String url = "https://api.shop-portal.example/api/ViewShareBoxCategory";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject job = new JSONObject(String.valueOf(response));
                            if (job.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = job.getJSONArray("Data");
                                ArrayList<CategoryModel> dataset = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CategoryModel model = new CategoryModel();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String id = obj.getString("Id");
                                    String name = obj.getString("Name");

                                    model.setId(id);
                                    model.setName(name);
                                    dataset.add(model);

                                }
                                // Rebuilt on each response and shown as a vertical list; only the
                                // FAQ adapter is kept in a field for filtering.
                                CategoryAdapter adapter = new CategoryAdapter(dataset, NAVSharebox.this);
                                recyclar_view3.setLayoutManager(new LinearLayoutManager(NAVSharebox.this,LinearLayoutManager.VERTICAL,false));
                                recyclar_view3.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(NAVSharebox.this, "" + job.getString("Message"), Toast.LENGTH_SHORT).show();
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
     * Opens the home screen and finishes this activity so it is not left beneath the new one. The
     * View parameter gives the method the signature Android needs for a layout onClick handler,
     * and the other bottom-bar methods follow the same pattern.
     */
    public void Home(View view) {
        Intent i = new Intent(NAVSharebox.this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {
        Intent i = new Intent(NAVSharebox.this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        Intent i = new Intent(NAVSharebox.this, BottomAcademy.class);
        startActivity(i);
        finish();
    }

    /**
     * Opens the Passbook screen and finishes this one.
     */
    public void referearn(View view) {
        Intent i = new Intent(NAVSharebox.this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {
        Intent i = new Intent(NAVSharebox.this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Uses the standard back handling instead of starting an activity.
     */
    public void back(View view) {
        onBackPressed();
    }
}
