/*
 * Binds a JSON array of loan offers to list rows and starts the follow-up screens from each row.
 * Each row shows the company, an amount range, rate, tenure and a logo, plus two bullet lists
 * built from the nested Profile and LoanType arrays. Row views are reused through a ViewHolder
 * kept in the view tag, so view lookups happen once per row view. The share, details and compare
 * controls each start a screen with extras copied from the same JSON object, the two bullet
 * strings and the service given to the constructor.
 */
package com.briterel.redmilapp.activity.loan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.Modelforleads;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loanofferingadapter extends BaseAdapter implements ListAdapter {
    /**
     * Backing data for the rows: getCount, getItem and getView all index straight into this array,
     * one element per row.
     */
    private JSONArray data;
    String activityname, fragname;
    LayoutInflater layoutInflater;
    Modelforleads m;
    int uid;
    String Amount,Number,Id,OperatorName,RechargeDate,brid,status,message,transaction;
    Context context;
    /**
     * Passed unchanged as the "service" extra to each of the three screens this adapter opens.
     */
    String service;

    public Loanofferingadapter(Context context, JSONArray data, String service) {
        this.data = data;
        this.context = context;
        this.activityname = activityname;
        this.fragname = fragname;
        this.service = service;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // Starts as Integer 0 so that an index JSONArray.get rejects yields 0 instead of an
        // exception.
        Object hey = 0;
        try {
            hey = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hey;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they only stay meaningful while the array is not reordered or
        // replaced.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            // The context must be an Activity or this cast throws; the outer catch then returns
            // convertView unbound, which is null for a fresh row. uid is read from "idkey" on
            // every call, defaulting to 0.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences((Activity) context);
            uid = sharedPreferences.getInt("idkey", 0);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder viewHolder;
            // Only fresh rows are inflated and looked up; recycled rows take their holder back
            // from the tag set below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.loanofferxml, null);
                viewHolder = new ViewHolder();
                viewHolder.bankname = (TextView) convertView.findViewById(R.id.nametext);
                viewHolder.LoanAmount = (TextView) convertView.findViewById(R.id.date);
                viewHolder.ROI = (TextView) convertView.findViewById(R.id.roi);
                viewHolder.Days = (TextView) convertView.findViewById(R.id.tenure);
                viewHolder.salaried = (TextView) convertView.findViewById(R.id.salrid);
                viewHolder.business = (TextView) convertView.findViewById(R.id.business);
                viewHolder.profressional = (TextView) convertView.findViewById(R.id.professnl);
                viewHolder.Termloan = (TextView) convertView.findViewById(R.id.loantypealue);
                viewHolder.limit = (TextView) convertView.findViewById(R.id.loantypealue);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.logoimage);
                viewHolder.details = (Button) convertView.findViewById(R.id.details);
                viewHolder.comapare = (Button) convertView.findViewById(R.id.comapare);
                viewHolder.share = (ImageView) convertView.findViewById(R.id.share);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject m = data.getJSONObject(position);
                // The item's Logo path goes after a fixed base address; this same string is reused
                // for the share extra.
                String logo = "https://api.lendingapp.example/" + m.getString("Logo");
                // Picasso loads asynchronously into the recycled ImageView and replaces any
                // earlier request aimed at the same view.
                Picasso.with(context).load(logo).into(viewHolder.logo);

                viewHolder.bankname.setText(m.getString("CompanyName"));
                // For example MinAmount "50000" and MaxAmount "500000" show as "50000 - 500000".
                viewHolder.LoanAmount.setText(m.getString("MinAmount") + " - " + m.getString("MaxAmount"));
                viewHolder.ROI.setText(m.getString("ROI"));
                viewHolder.Days.setText(m.getString("Tenure"));

                String prof = "";
                String loan = "";
                // A missing Profile key throws here and jumps to the catch below. The rest of the
                // row, including the click listeners, then keeps whatever a recycled view held
                // before.
                JSONArray jsonArray = m.getJSONArray("Profile");
                ArrayList<String> array = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String finder = c.getString("Profile");
                    array.add(finder);
                }
                for (int i = 0; i < array.size(); i++) {
                    // For ["Salaried", "Business"] this builds "• Salaried\n• Business\n", with a
                    // trailing newline; an empty array leaves "".
                    prof = prof + "•" + " " + array.get(i)+"\n";
                }
                viewHolder.salaried.setText(prof);

                JSONArray jsonArray2 = m.getJSONArray("LoanType");
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject d = jsonArray2.getJSONObject(i);
                    // Each LoanType element supplies its text under the key "LaonType" exactly as
                    // written; a missing key aborts the row as above.
                    String finder1 = d.getString("LaonType");
                    arrayList.add(finder1);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    loan = loan + "•" + " " + arrayList.get(i)+"\n";
                }
                try {
                    viewHolder.Termloan.setText(loan);
                }catch (Exception e){
                    e.printStackTrace();
                }


                // The anonymous listeners below need effectively final locals, so the id and the
                // two bullet strings are captured here once per bind.
                String loanid = m.getString("Id");
                String finalProfilee = prof;
                String finalLoanTypee = loan;
                viewHolder.share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {

                            Intent intent = new Intent(Loanofferingadapter.this.context, enterleadforinstantloan.class);
                            intent.putExtra("service",service);
                            intent.putExtra("loanid",loanid);
                            intent.putExtra("logo",logo);
                            // AppLink is read only at click time; if it is missing, the catch
                            // swallows the error and no screen starts.
                            intent.putExtra("applink",m.getString("AppLink"));
                            intent.putExtra("fullprofile", finalProfilee);
                            intent.putExtra("fullloantype",finalLoanTypee);
                            Loanofferingadapter.this.context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                viewHolder.details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details screen gets the offer fields as strings, with "" prepended
                        // to force string values. It also gets both full image addresses and the
                        // bullet strings under "profile" and "tenure1".
                        Intent intent = new Intent(Loanofferingadapter.this.context, LoanINDetails.class);
                        try {
                            intent.putExtra("loanid", ""+m.getString("Id"));
                            intent.putExtra("CompanyName", ""+m.getString("CompanyName"));
                            intent.putExtra("Amount", m.getString("MinAmount") + " - " + m.getString("MaxAmount"));
                            intent.putExtra("ROI", ""+m.getString("ROI"));
                            intent.putExtra("Tenure", ""+m.getString("Tenure"));
                            intent.putExtra("applink",m.getString("AppLink"));
                            // The thumbnail address is built the same way as the logo, from the
                            // item's VThambnail path.
                            intent.putExtra("thumnail", "https://api.lendingapp.example/" + m.getString("VThambnail"));
                            intent.putExtra("logo", "https://api.lendingapp.example/" + m.getString("Logo"));
                            intent.putExtra("service",service);
                            intent.putExtra("profile", finalProfilee);
                            intent.putExtra("tenure1", finalLoanTypee);
                            Loanofferingadapter.this.context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                viewHolder.comapare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The compare screen receives the same extras as the details screen except
                        // the thumbnail.
                        Intent intent = new Intent(Loanofferingadapter.this.context, Comparingoffers.class);
                        try {
                            intent.putExtra("loanid", ""+m.getString("Id"));
                            intent.putExtra("CompanyName", ""+m.getString("CompanyName"));
                            intent.putExtra("Amount", m.getString("MinAmount") + " - " + m.getString("MaxAmount"));
                            intent.putExtra("ROI", ""+m.getString("ROI"));
                            intent.putExtra("Tenure", ""+m.getString("Tenure"));
                            intent.putExtra("applink",m.getString("AppLink"));
                            intent.putExtra("logo", "https://api.lendingapp.example/" + m.getString("Logo"));
                            intent.putExtra("service",service);
                            intent.putExtra("profile", finalProfilee);
                            intent.putExtra("tenure1", finalLoanTypee);
                            Loanofferingadapter.this.context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
            convertView.setTag(viewHolder);
        } catch (Exception e) {
            // Any failure, including the Activity cast above, is printed and the view is returned
            // in whatever state it reached.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView bankname, LoanAmount, ROI, Days, business, profressional, salaried, Termloan, limit;
        ImageView logo, share;
        Button details, comapare;
    }

    private void runOnUiThread(Runnable dailog) {
    }
}
