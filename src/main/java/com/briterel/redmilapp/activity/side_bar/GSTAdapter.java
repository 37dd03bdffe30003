/*
 * Binds one row per monthly invoice, showing its month and offering two actions on the invoice id.
 * The download icon opens the invoice page in whatever app handles the URL, with email and
 * username set to NO. The mail icon calls getPdfLink, which sends the same page the user's name
 * and email from default shared preferences and reports the outcome in a dialog or toast. The
 * Volley queue is static, so all adapter instances share one queue, built lazily from the
 * application context rather than the adapter's context. Rows come from the list reference given
 * to the constructor.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Model.GstModel;
import com.briterel.redmilapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GSTAdapter extends  RecyclerView.Adapter<GSTAdapter.ViewHolder> {
    ArrayList<GstModel> myArrayList;
    Context context;
    /**
     * The queue is shared by every GSTAdapter and is created on the first mail request.
     */
    private static RequestQueue queue;

    public GSTAdapter(Context context, ArrayList<GstModel> myArrayList) {
        this.context = context;
        this.myArrayList = myArrayList;
    }

    @NonNull
    @Override
    public GSTAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.gst_invoice_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull GSTAdapter.ViewHolder holder, final int position) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Name and email are read on each bind and captured by the click listener. A
            // preference change after binding is therefore only seen once the row is bound again.
            final String Name = prefs.getString("Name", null);
            final String Emailid = prefs.getString("Emailid", null);

            // Only the month text is shown; the model's year is not displayed by this row.
            holder.monthlyTxt.setText(myArrayList.get(position).getMonth());

            holder.sendMailGST.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is the value captured at bind time. The click reads whatever item
                    // sits at that index in myArrayList when it is tapped.
                    String id = myArrayList.get(position).getId();
                    getPdfLink(id, Name, Emailid);

                }
            });

            holder.downloadGST.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                    // This is the same invoice page as the mail action, but with email and
                    // username fixed to NO. It is opened through ACTION_VIEW by whichever app
                    // handles the link.
                    String url1 = "https://shop-portal.example/Agent_Invoice.aspx?id=" + myArrayList.get(position).getId() + "&email=NO&username=NO";
                    System.out.println("gst url "+url1);

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                            context.startActivity(intent);
                        }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a GET to the invoice page with the id, the encoded email and the encoded username, and
     * expects a JSON reply with a Statuscode. "TXN" in any letter case, such as "txn", shows a
     * success dialog naming the email, and any other status shows a toast. JSON without Statuscode
     * throws and only dismisses the spinner. A body that is not JSON, or a network or HTTP error,
     * reaches the error listener, which shows the failure dialog.
     */
    private void getPdfLink(String inVoiceId, String name, final String email) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();

        String url = "https://shop-portal.example/Agent_Invoice.aspx?id=" + inVoiceId + "&email=" + Uri.encode(email) + "&username=" + Uri.encode(name);

        // The email and name are percent-encoded. Any remaining space in the URL is escaped, for
        // example "A B" becomes "A%20B".
        url = url.replaceAll(" ", "%20");
        // The shared queue is built once and then reused by every later mail request from any
        // adapter.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        final Map<String, String> params = new HashMap<>();
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("REsaeasad", String.valueOf(response));
                        // The spinner is dismissed before any result dialog appears. The further
                        // dismiss calls below do nothing once it is gone.
                        pDialog.dismiss();
                        JSONObject obj = null;
                        try {
                            pDialog.dismiss();
                            obj = new JSONObject(String.valueOf(response));
                            String statuscode = obj.getString("Statuscode");
                            if (statuscode.equalsIgnoreCase("TXN")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Info!!!");
                                builder.setMessage("Mail sent successfully at " + email);
                                builder.setIcon(R.drawable.done_ic);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(context, "Pdf didn't download", Toast.LENGTH_SHORT).show();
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
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Info!!!");
                builder.setMessage("Mail could not be sent to " + email);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        }) {
        };
        queue.add(stringRequest);
        // The timeout is 100000 ms with one retry and a backoff multiplier of 1.0. Volley
        // therefore gives the retry 100000 + 100000 × 1.0 = 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1,
                1.0f));

    }

    @Override
    public int getItemCount() {
        return myArrayList.size();
    }


    /**
     * Holds the three views of a gst_invoice_item row, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadGST, sendMailGST;
        TextView monthlyTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            downloadGST = itemView.findViewById(R.id.downloadGST);
            sendMailGST = itemView.findViewById(R.id.sendMailGST);
            monthlyTxt = itemView.findViewById(R.id.monthlyTxt);
        }
    }
}
