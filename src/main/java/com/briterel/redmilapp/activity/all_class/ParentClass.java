/*
 * Base activity that wires a shared header of three buttons and fetches commission sheets. head
 * sets the category label, makes the how-to button open HowToWork, and maps the label text to a
 * payout title for the commission button. getCommisionSheetApi fetches the payout list over a
 * static Volley queue. It opens PR_Download with the file address of each entry whose title
 * matches. setDefaultButton restyles header buttons found in the activity's own layout.
 */
package com.briterel.redmilapp.activity.all_class;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.PR_Download;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentClass extends AppCompatActivity {

    /**
     * Static, so every instance shares one queue. It is built from the application context on
     * first use.
     */
    private static RequestQueue commissionQueue;

    /**
     * Each button is looked up inside the view passed for it, so the three buttons can live in
     * separate included layouts. The context is used only for the commission request and its
     * toast.
     */
    public void head(View dynamic,View htw, View Commision, String name, String cat_id, Context context) {

        Button dynamic_name = dynamic.findViewById(R.id.dynamic_name);
        Button how_to_work = htw.findViewById(R.id.how_to_work);
        Button commision_Sheet = Commision.findViewById(R.id.commission_sheet1);

        dynamic_name.setText(name);

        how_to_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the how-to button and gives the label the outline drawable before
                // launching HowToWork. The name is passed under the fasttag extra and the id under
                // cat_id.
                how_to_work.setBackgroundColor(Color.parseColor("#e6f4ff"));
                // setBackground exists only from API 16, so older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    dynamic_name.setBackgroundDrawable(ContextCompat.getDrawable(ParentClass.this, R.drawable.rectangle_shape));
                } else {
                    dynamic_name.setBackground(ContextCompat.getDrawable(ParentClass.this, R.drawable.rectangle_shape));
                }
               startActivity(new Intent(ParentClass.this,HowToWork.class).putExtra("fasttag",name).putExtra("cat_id",cat_id));
            }
        });

        commision_Sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branches are checked in order, and the first one matches any label
                // containing "loan". For example, "Home Loan" maps to Loans. "DTH Recharge"
                // matches the last branch, ignoring case, and maps to Recharges and Bill Payments.
                // A label matching no branch sends no request.
                if (dynamic_name.getText().toString().toLowerCase().contains("loan")) {
                    getCommisionSheetApi(context, "Loans");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("online bl/pl")) {
                    getCommisionSheetApi(context, "Loans");
                } else if (dynamic_name.getText().toString().equalsIgnoreCase("fastag")) {
                    getCommisionSheetApi(context, "Fastag");
                } else if (dynamic_name.getText().toString().equalsIgnoreCase("credit score")) {
                    getCommisionSheetApi(context, "Credit Score");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("aadhaar atm")) {
                    getCommisionSheetApi(context, "AEPS");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("money transfer")) {
                    getCommisionSheetApi(context, "Domestic Money Transfer");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("mutual funds")) {
                    getCommisionSheetApi(context, "Mutual Funds");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("fixed deposit")) {
                    getCommisionSheetApi(context, "Fixed Deposit");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("insurance")) {
                    getCommisionSheetApi(context, "Insurance");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("ca services")) {
                    getCommisionSheetApi(context, "CA Services");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("iso services")) {
                    getCommisionSheetApi(context, "ISO Services");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("digital marketing")) {
                    getCommisionSheetApi(context, "Digital Marketing");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("web development")) {
                    getCommisionSheetApi(context, "Web Development");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("software services")) {
                    getCommisionSheetApi(context, "Softwares");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("copyright & trademarks")) {
                    getCommisionSheetApi(context, "Copyright and Trademark");
                }else if (dynamic_name.getText().toString().equalsIgnoreCase("mobile prepaid") ||
                        dynamic_name.getText().toString().equalsIgnoreCase("mobile postpaid") ||
                        dynamic_name.getText().toString().equalsIgnoreCase("dth recharge")) {
                    getCommisionSheetApi(context, "Recharges and Bill Payments");
                }

            }
        });

    }

    /**
     * Opens PR_Download, marked as coming from the commission flow, with the full file address.
     */
    private void startIntent(String url) {
        Intent in = new Intent(ParentClass.this, PR_Download.class);
        in.putExtra("from", "commission");
        in.putExtra("pdfUrl", url);
        startActivity(in);
    }

    /**
     * Finds the buttons in this activity's content view rather than in views passed to head, so
     * that layout must contain both ids.
     */
    public void setDefaultButton() {
        Button dynamic_name = (Button) findViewById(R.id.dynamic_name);
        Button how_to_work = (Button) findViewById(R.id.how_to_work);
        dynamic_name.setBackgroundColor(Color.parseColor("#e6f4ff"));
        if (Build.VERSION.SDK_INT < 16) {
            how_to_work.setBackgroundDrawable(ContextCompat.getDrawable(ParentClass.this, R.drawable.rectangle_shape));
        } else {
            how_to_work.setBackground(ContextCompat.getDrawable(ParentClass.this, R.drawable.rectangle_shape));
        }
    }

    /**
     * Fetches every payout entry and compares each Title with searchString, ignoring case. Each
     * match starts its own PR_Download, so duplicate titles open more than one screen. A non-TXN
     * status shows the server's Message, and the error listener does nothing.
     */
    private void getCommisionSheetApi(Context context, String searchString) {
        try {
            if (commissionQueue == null) {
                commissionQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            RequestQueue requestQueue = commissionQueue;
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/ViewPayOut", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("PAYOUT "+response);
                            try {
                                String Data = String.valueOf(response);
                                JSONObject jsonResponse = new JSONObject(Data);
                                String responseStatusCode = jsonResponse.getString("Statuscode");
                                if (responseStatusCode.equals("TXN")) {
                                    JSONArray Array = jsonResponse.getJSONArray("Data");
                                    System.out.println(Array);
                                    for (int i = 0; i < Array.length(); i++) {
                                        String title = Array.getJSONObject(i).getString("Title");
                                        if (title.equalsIgnoreCase(searchString)) {
                                            // The address comes from the ImgLing key and is
                                            // prefixed with the API host.
                                            String imgUrl = Array.getJSONObject(i).getString("ImgLing");
                                            startIntent("https://api.portal.example/" + imgUrl);
                                        }
                                    }

                                } else {
                                    Toast.makeText(context, "" + jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

            };
            requestQueue.add(stringRequest);
            // Allows 60000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
