/*
 * Shows a two-column grid of downloadable banner designs for the service and language passed in
 * the launching intent. onCreate reads the "serviceid" and "languageid" extras, then Submit posts
 * them as JSON to the brand-details endpoint while a non-cancelable spinner blocks the screen. On
 * a "TXN" status each Data entry becomes a BrandshopModel, and the list is handed to BrandAdapter.
 * Any other status, parse error or network error only dismisses the spinner and leaves the grid
 * empty. The request queue is kept in a field so onDestroy can stop it.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.BrandAdapter;
import com.briterel.redmilapp.Model.BrandshopModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadBanner extends AppCompatActivity {
    RecyclerView recyclar_view;
    ImageView arrow;
    String serviceslectid, languageid;
    TextView txt_Title;
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_banner);

        
        recyclar_view = (RecyclerView) findViewById(R.id.recyclarView);
        arrow = (ImageView) findViewById(R.id.arrow);
        txt_Title = findViewById(R.id.txt_Title);
        // Html.fromHtml turns the <b> tags into bold spans, so the title shows two bold phrases
        // inside plain text.
        txt_Title.setText(Html.fromHtml("<b> Download</b> and take print-out or send to print vendor for <b> Professional Quality</b>"));
        // Everything after the title, including the request, sits in this one try. If the intent
        // carries no extras, getExtras() returns null, the exception is printed, and Submit never
        // runs.
        try {
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow behaves like the system back button.
                    onBackPressed();

                }
            });

            // A missing key gives null here rather than throwing, and that null is put into the
            // request parameters as it is.
            serviceslectid = getIntent().getExtras().getString("serviceid");
            languageid = getIntent().getExtras().getString("languageid");

            Submit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.stop();
        }
    }

    private void Submit() {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
        // Each Submit call builds a new queue, and the field keeps the latest one for onDestroy to
        // stop.
        queue = Volley.newRequestQueue(this);
        final Map<String, String> params = new HashMap<>();
        params.put("ServiceId", serviceslectid);
        params.put("LanguageId", languageid);
        JSONObject jsonObject = new JSONObject(params);
        String URl = "https://api.shop-portal.example/api/ViewBrandDetails_S_L_Wise";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URl, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject obj = null;
                        try {
                            // The response is re-parsed from its string form. Only the exact,
                            // case-sensitive value "TXN" is treated as success.
                            obj = new JSONObject(String.valueOf(response));
                            String statuscode = obj.getString("Statuscode");
                            if (statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray data = obj.getJSONArray("Data");
                                BrandshopModel obj1;
                                ArrayList<BrandshopModel> list = new ArrayList<BrandshopModel>();
                                for (int i = 0; i < data.length(); i++) {
                                    obj1 = new BrandshopModel();
                                    JSONObject json = data.getJSONObject(i);
                                    String Id = json.getString("Id");
                                    String PrintableFile = json.getString("PrintableFile");
                                    String CDRFile = json.getString("CDRFile");
                                    // The Thumbnail value is stored in the model's name field.
                                    String Name = json.getString("Thumbnail");
                                    // getString throws if any of these five keys is missing in any
                                    // entry. One malformed entry therefore sends control to the
                                    // catch, which dismisses the spinner, and no grid is shown at
                                    // all.
                                    String Category = json.getString("Category");

                                    obj1.setId(Id);
                                    obj1.setPrintableFile(PrintableFile);
                                    obj1.setCDRFile(CDRFile);
                                    obj1.setName(Name);
                                    obj1.setCategory(Category);

                                    list.add(obj1);
                                }
                                BrandAdapter adapter = new BrandAdapter(list, DownloadBanner.this);
                                // A span count of 2 lays out, for example, 5 designs as three
                                // rows, with one cell in the last row.
                                recyclar_view.setLayoutManager(new GridLayoutManager(DownloadBanner.this, 2));
                                recyclar_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-TXN status only removes the spinner; the user gets no
                                // message.
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }


}
