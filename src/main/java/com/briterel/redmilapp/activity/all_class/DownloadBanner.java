/*
 * Loads printable brand entries for a service and language id from the intent and shows them in a
 * two-column grid through BrandAdapter. One POST is made when the screen is created; a response
 * without a "TXN" status, or one that fails to parse, only closes the loading dialog and leaves
 * the grid empty.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
    String serviceslectid,languageid;
    TextView txt_Title;
    ImageView arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_banner);

        recyclar_view= findViewById(R.id.recyclar_view);
        arrow = findViewById(R.id.arrow);
        txt_Title = findViewById(R.id.txt_Title);
        // The title is built from HTML so that the two phrases wrapped in b tags show in bold.
        txt_Title.setText(Html.fromHtml("<b> Download</b> and take print-out or send to print vendor for <b> Professional Quality</b>"));


        // If the intent has no extras, the exception thrown here is caught, Submit is never called
        // and the screen shows only its title.
        try {

            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            serviceslectid = getIntent().getExtras().getString("serviceid");
            languageid = getIntent().getExtras().getString("languageid");
            Submit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds a new Volley queue each time it is called and sends the service and language ids as a
     * JSON body.
     */
    private void Submit() {
        final ProgressDialog pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postData2 = new HashMap<>();

        postData2.put("ServiceId",serviceslectid);
        postData2.put("LanguageId",languageid);
        // final parameters json object
        JSONObject parameters = new JSONObject(postData2);


        // request add
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.shop-portal.example/api/ViewBrandDetails_S_L_Wise",
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            System.out.println("BRAND " +jsonObject);
                            // Only an exact "TXN" status builds the list; any other status just
                            // closes the dialog.
                            if (jsonObject.getString("Statuscode").equals("TXN")) {
                                pDialog.dismiss();

                                JSONArray dataArr = jsonObject.getJSONArray("Data");
                                ArrayList<BrandshopModel> data = new ArrayList<>();
                                // Every entry must carry all five keys; one missing key throws,
                                // skips the adapter setup, and leaves nothing displayed.
                                for(int i=0;i<dataArr.length();i++){
                                    BrandshopModel listdata = new BrandshopModel();
                                    JSONObject dataObj = dataArr.getJSONObject(i);
                                    String Id = dataObj.getString("Id");
                                    String PrintableFile = dataObj.getString("PrintableFile");
                                    String CDRFile = dataObj.getString("CDRFile");
                                    // The model's name is filled from the "Thumbnail" field of the
                                    // entry.
                                    String Name = dataObj.getString("Thumbnail");
                                    String Category = dataObj.getString("Category");

                                    listdata.setId(Id);
                                    listdata.setPrintableFile(PrintableFile);
                                    listdata.setCDRFile(CDRFile);
                                    listdata.setName(Name);
                                    listdata.setCategory(Category);

                                    data.add(listdata);
                                }

                                BrandAdapter adapter = new BrandAdapter(data,DownloadBanner.this);
                                // A two-column grid layout is set each time a successful response
                                // arrives, before the adapter is attached.
                                recyclar_view.setLayoutManager(new GridLayoutManager(DownloadBanner.this,2));
                                recyclar_view.setAdapter(adapter);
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
                // A network or server failure closes the dialog and shows a long toast; the screen
                // stays without entries.
                Toast.makeText(DownloadBanner.this, "Unable to load banners. Please try again.", Toast.LENGTH_LONG).show();
            }
        }){


        };
        queue.add(jsonObjectRequest);
    }
}
