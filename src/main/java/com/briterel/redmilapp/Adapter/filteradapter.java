/*
 * Lists loan offers from a JSON array in a ListView, each row showing the lender's logo and three
 * controls that open other screens for that offer. On each bind getView first builds bullet lists
 * from the offer's nested Profile and LoanType arrays. It then attaches listeners that start the
 * lead-entry, details and comparison activities with the offer's fields as intent extras, and
 * finally reloads the logo. The service string given at construction is forwarded unchanged as the
 * "service" extra of every launched screen. getDate separately reformats timestamps.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.loan.Comparingoffers;
import com.briterel.redmilapp.activity.loan.LoanINDetails;
import com.briterel.redmilapp.activity.loan.enterleadforinstantloan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class filteradapter extends BaseAdapter implements ListAdapter {
    int uid;
    ProgressDialog pDialog;
    Context context;
    JSONObject m;
    LayoutInflater layoutInflater;
    String transaction, message, status, Amount, Id, brid, OperatorName, RechargeDate, elseMessage;
    private JSONArray data;
    String service;



    public filteradapter(Context context, JSONArray data, String service) {
        this.data = data;
        this.context = context;
        this.service = service;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int pos) {
        Object p = null;
        try {
            p = data.get(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return p;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        try {
            // The context is cast to Activity; a failure anywhere in this method is caught by the
            // outer handler and the view is returned as it was passed in.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity) context).getInt("data", 0);

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed; its controls are then cached
            // in the ViewHolder tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.filtertlayout, null);

                holder = new ViewHolder();
                holder.transaction_type = (ImageView) view.findViewById(R.id.img);
                holder.details = view.findViewById(R.id.details);
                holder.companre = view.findViewById(R.id.companre);
                holder.share = view.findViewById(R.id.share);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

                // the click listeners are bound every time a row is bound to a position
                try {
                    // This local m shadows the field and is final, so each listener reads the
                    // entry of the position it was bound for, even after later binds overwrite the
                    // field.
                    final JSONObject m = data.getJSONObject(position);
                    final String loanid = m.getString("Id");

                    // Each Profile item is an object whose "Profile" string is collected and then
                    // joined as bullet lines. Items "Salaried" and "Self employed" give "•
                    // Salaried\n• Self employed\n", and an empty array gives an empty string.
                    JSONArray hobbyArray = m.getJSONArray("Profile");
                    List<String> listdata = new ArrayList<String>();
                    for (int i = 0; i < hobbyArray.length(); i++) {
                        JSONObject hobbyobject = hobbyArray.getJSONObject(i);
                        String hobby = hobbyobject.getString("Profile");
                        listdata.add(hobby);
                    }

                    String profilee = "";
                    for (int k = 0; k < listdata.size(); k++) {
                        profilee += "\u2022 " + listdata.get(k) + "\n";
                    }

                    // Same bullet join for the LoanType array, reading each item's "LaonType" key;
                    // the result goes out as the "tenure1" extra.
                    JSONArray hobbyArray1 = m.getJSONArray("LoanType");
                    List<String> listdata1 = new ArrayList<String>();
                    for (int i = 0; i < hobbyArray1.length(); i++) {
                        JSONObject hobbyobject1 = hobbyArray1.getJSONObject(i);
                        String hobby1 = hobbyobject1.getString("LaonType");
                        listdata1.add(hobby1);
                    }

                    String tenure1 = "";
                    for (int k = 0; k < listdata1.size(); k++) {
                        tenure1 += "\u2022 " + listdata1.get(k) + "\n";
                    }

                    ViewHolder finalHolder = holder;
                    // profilee and tenure1 are reassigned in their loops and so are not
                    // effectively final; these copies let the anonymous listeners capture them.
                    final String finalProfilee = profilee;
                    final String finalLoanTypee = tenure1;
                    finalHolder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, enterleadforinstantloan.class);
                            intent.putExtra("service", service);
                            intent.putExtra("loanid", loanid);
                            // Logo and AppLink are read at click time; if either is missing the
                            // exception is only printed and the lead screen still starts, without
                            // the extras not yet added.
                            try {
                                intent.putExtra("logo", "https://api.shopapp.example/" + m.getString("Logo"));
                                intent.putExtra("applink",m.getString("AppLink"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            context.startActivity(intent);
                        }
                    });

                    holder.details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, LoanINDetails.class);
                            // Every extra is read at click time inside one try, so a missing key
                            // skips startActivity and shows the exception text in a toast instead.
                            // Amount joins the two bounds: MinAmount 5000 and MaxAmount 50000 give
                            // "5000 - 50000".
                            try {


                                intent.putExtra("loanid", "" + m.getString("Id"));
                                intent.putExtra("CompanyName", "" + m.getString("CompanyName"));
                                intent.putExtra("Amount", m.getString("MinAmount") + " - " + m.getString("MaxAmount"));
                                intent.putExtra("ROI", "" + m.getString("ROI"));
                                intent.putExtra("Tenure", "" + m.getString("Tenure"));
                                intent.putExtra("logo", "https://api.shopapp.example/" + m.getString("Logo"));
                                intent.putExtra("service", service);
                                intent.putExtra("profile", "" + finalProfilee);
                                intent.putExtra("tenure1", "" + finalLoanTypee);
                                context.startActivity(intent);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });


                    holder.companre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the same extras as the details handler to the comparison
                            // screen; here a missing key prints the stack trace only, with no
                            // toast and no launch.
                            Intent intent = new Intent(context, Comparingoffers.class);

                            try {
                                intent.putExtra("loanid", "" + m.getString("Id"));
                                intent.putExtra("CompanyName", "" + m.getString("CompanyName"));
                                intent.putExtra("Amount", m.getString("MinAmount") + " - " + m.getString("MaxAmount"));
                                intent.putExtra("ROI", "" + m.getString("ROI"));
                                intent.putExtra("Tenure", "" + m.getString("Tenure"));
                                intent.putExtra("logo", "https://api.shopapp.example/" + m.getString("Logo"));
                                intent.putExtra("service", service);
                                intent.putExtra("profile", "" + finalProfilee);
                                intent.putExtra("tenure1", "" + finalLoanTypee);
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure while reading Id or the nested arrays skips attaching all three
                    // listeners for this binding and shows the exception in a toast; the logo
                    // block below still runs.
                    e.printStackTrace();
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }

            try {

                // The field m is set to the same entry again, so the logo loads even when the
                // block above failed.
                m = (JSONObject) data.get(position);
                Picasso.with(context).load("https://api.shopapp.example/" + m.getString("Logo")).into(holder.transaction_type);
                // both keys are read only to fail early when the entry lacks them
                m.getString("Id");
                m.getString("CompanyName");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
            view.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string and rewrites it as dd-MM-yyyy with a 12-hour clock and
     * AM/PM marker, so a time part 13:05:09 becomes 1:05:09 PM. Both values are printed to
     * standard output, and null is returned if parsing fails. Formatting uses the default locale
     * and time zone.
     */
    public String getDate(String datef) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = null;
        String strDate = null;
        try {
            d = sdf.parse(datef);
            System.out.println("Current Date Time : " + d);
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy h:mm:ss a");
            Date now = new Date();
            strDate = sdfDate.format(d);
            System.out.println("Current Date Time : " + strDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strDate;
    }

    private void runOnUiThread(Runnable runnable) {
    }

    /**
     * getView fills only the logo image, the details and compare buttons and the share layout of
     * this holder.
     */
    private class ViewHolder {
        String MaxAmount, MinAmount, ROI, Tenure, TargetAudiencee, Eligibilitye;
        ImageView transaction_type;
        TextView balance_id, amount, transact_date;

        TextView remarks;
        TextView status;
        TextView new_bal;
        TextView old_bal;
        TextView cr_dr_type;
        Button details, companre;
        LinearLayout share;
    }
}
