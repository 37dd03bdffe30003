/*
 * Binds a JSON array of fixed-deposit offers to list rows. Each row shows a bank name, an amount
 * range, a rate range and a tenure range, a logo, and two bullet lists built from the nested
 * "Ratings" and "Paymentmode" arrays. getView reuses rows through a ViewHolder kept in the view's
 * tag and fills it from the JSONObject at that position. It then attaches three click listeners
 * that start FD_SharingDetail, FD_DetailActivity or FD_Compare_Offering with extras taken from the
 * same object. Parse errors are printed, and the row is returned partly filled.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FD_Offering_Adapter extends BaseAdapter implements ListAdapter {
    LayoutInflater layoutInflater;
    Context context;
    int uid;
    String status, message, transaction, OperatorName, brid, Id, Number, RechargeDate, Amount;
    Modelforleads m;
    String service;
    String activityname, fragname;

    /**
     * Source of the rows, one JSONObject per offer, indexed by list position; the constructor
     * stores the reference it was given, so the count and contents follow whatever the array holds
     * when the list redraws.
     */
    private JSONArray data;


    /**
     * The context must be an Activity, because getView casts it to Activity when reading
     * preferences; the same context also starts the detail, compare and share screens.
     */
    public FD_Offering_Adapter(Context context, JSONArray data) {

        this.data = data;
        this.context = context;
        this.activityname = activityname;
        this.fragname = fragname;
        this.service = service;


    }

    @Override
    public int getCount() {
        // An empty array gives zero rows, so getView is not called.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw array element, or the Integer 0 when JSONArray.get throws because the
        // position is out of range.
        Object id = 0;
        try {
            id = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the array's contents move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            // Reads the int stored under "idkey" in the default preferences, falling back to 0
            // when it is absent.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity) context).getInt("idkey", 0);

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            // A null convertView means a new row must be inflated and its children looked up once;
            // a recycled row brings its holder back from the tag instead.
            if (convertView == null) {


                convertView = layoutInflater.inflate(R.layout.fdofferinglayout, null);
                holder = new ViewHolder();
                holder.bankname = (TextView) convertView.findViewById(R.id.nametext);
                holder.LoanAmount = (TextView) convertView.findViewById(R.id.date);
                holder.ROI = (TextView) convertView.findViewById(R.id.roi);
                holder.Days = (TextView) convertView.findViewById(R.id.tenure);
                holder.salaried = (TextView) convertView.findViewById(R.id.salrid);
                holder.business = (TextView) convertView.findViewById(R.id.business);
                holder.profressional = (TextView) convertView.findViewById(R.id.professnl);
                holder.Termloan = (TextView) convertView.findViewById(R.id.loantypealue);
                holder.logo = (ImageView) convertView.findViewById(R.id.logoimage);
                holder.details = (Button) convertView.findViewById(R.id.details);
                holder.comapare = (Button) convertView.findViewById(R.id.comapare);
                holder.share = (ImageView) convertView.findViewById(R.id.share);
                // Storing the holder in the tag lets later calls for a recycled row skip every
                // findViewById.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                // Declared final so the click listeners below can read the same offer object when
                // a button is tapped, not only while binding.
                final JSONObject m = data.getJSONObject(position);


                // The logo path from the JSON is appended to a fixed base URL, and Picasso loads
                // the image asynchronously into the row's ImageView.
                final String logo = "https://api.fdportal.example/" + m.getString("Logo");
                Picasso.with(context).load(logo).into(holder.logo);

                holder.bankname.setText(m.getString("Bank_NBFCname"));
                // For MinFDAmount "1000" and MaxFDAmount "500000", the text reads "₹1000 -
                // ₹500000".
                holder.LoanAmount.setText("₹" + m.getString("MinFDAmount") + " -  ₹" + m.getString("MaxFDAmount"));
                // For MinROI "6.5" and MaxROI "7.25", the text reads "6.5%  - 7.25%".
                holder.ROI.setText(m.getString("MinROI") + "%  - " + m.getString("MaxROI") + "%");
                holder.Days.setText(m.getString("MinTenure") + " - " + m.getString("MaxTenure") + " Months");


                // "Ratings" is an array of objects that each carry their own "Ratings" key. For
                // [{"Ratings":"AAA"},{"Ratings":"AA+"}], the loops build "• AAA\n• AA+\n"; an
                // empty array leaves the text empty.
                JSONArray jsonArray = m.getJSONArray("Ratings");
                List<String> jsonData = new ArrayList<String>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonData.add(jsonObject.getString("Ratings"));
                }
                String finalProfile = "";
                for (int i = 0; i < jsonData.size(); i++) {
                    finalProfile = finalProfile + "• " + jsonData.get(i) + "\n";

                }
                holder.salaried.setText(finalProfile);

                // Same bullet-joining as the ratings, applied to "Paymentmode" entries, with the
                // result shown in the Termloan view.
                JSONArray jsonArray1 = m.getJSONArray("Paymentmode");
                List<String> jsonData1 = new ArrayList<String>();
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    jsonData1.add(jsonObject1.getString("Paymentmode"));
                }
                String finalLoanType = "";
                for (int j = 0; j < jsonData1.size(); j++) {
                    finalLoanType = finalLoanType + "• " + jsonData1.get(j) + "\n";
                }
                try {
                    holder.Termloan.setText(finalLoanType);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Final copies let the anonymous listeners capture values computed during this
                // bind.
                final String loanid = m.getString("Id");
                final String finalProfilee = finalProfile;
                final String finalLoanTypee = finalLoanType;


                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {


                            Intent intent = new Intent(context, FD_SharingDetail.class);
                            intent.putExtra("service", service);
                            intent.putExtra("loanid", loanid);
                            intent.putExtra("logo", logo);
                            // FDLink is read only when share is tapped; if the key is missing, the
                            // exception is printed and no screen opens.
                            intent.putExtra("applink", m.getString("FDLink"));
                            intent.putExtra("CompanyName", m.getString("Bank_NBFCname"));
                            intent.putExtra("fullprofile", finalProfilee);
                            intent.putExtra("fullloantype", finalLoanTypee);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The details extras join the ranges with a plain " - " and leave out the ₹ and %
                // marks used on screen; "profile" and "tenure1" carry the two bullet lists.
                holder.details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FD_DetailActivity.class);

                        try {
                            intent.putExtra("loanid", "" + m.getString("Id"));
                            intent.putExtra("CompanyName", "" + m.getString("Bank_NBFCname"));
                            intent.putExtra("Amount", m.getString("MinFDAmount") + " - " + m.getString("MaxFDAmount"));
                            intent.putExtra("ROI", m.getString("MinROI") + " - " + m.getString("MaxROI"));
                            intent.putExtra("Tenure", m.getString("MinTenure") + " - " + m.getString("MaxTenure"));
                            intent.putExtra("applink", m.getString("FDLink"));
                            intent.putExtra("logo", "https://api.fdportal.example/" + m.getString("Logo"));
                            intent.putExtra("service", service);
                            intent.putExtra("profile", finalProfilee);
                            intent.putExtra("tenure1", finalLoanTypee);
                            context.startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

                // Sends exactly the same extras as the details button, but to FD_Compare_Offering.
                holder.comapare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FD_Compare_Offering.class);

                        try {
                            intent.putExtra("loanid", "" + m.getString("Id"));
                            intent.putExtra("CompanyName", "" + m.getString("Bank_NBFCname"));
                            intent.putExtra("Amount", m.getString("MinFDAmount") + " - " + m.getString("MaxFDAmount"));
                            intent.putExtra("ROI", m.getString("MinROI") + " - " + m.getString("MaxROI"));
                            intent.putExtra("Tenure", m.getString("MinTenure") + " - " + m.getString("MaxTenure"));
                            intent.putExtra("applink", m.getString("FDLink"));
                            intent.putExtra("logo", "https://api.fdportal.example/" + m.getString("Logo"));
                            intent.putExtra("service", service);
                            intent.putExtra("profile", finalProfilee);
                            intent.putExtra("tenure1", finalLoanTypee);
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (JSONException e) {
                // A failure partway through binding leaves the fields set before it filled, while
                // later views may still show text from the offer this recycled row displayed
                // before.
                e.printStackTrace();

            }
            convertView.setTag(holder);

        } catch (Exception e) {
            // Any other exception, such as a failed Activity cast, is printed, and convertView is
            // returned in whatever state it reached.
            e.printStackTrace();
        }


        return convertView;

    }

    private void runOnUiThread(Runnable r) {
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so binding a recycled row
     * only sets text, images and listeners.
     */
    private class ViewHolder {

        TextView limit, business, bankname, LoanAmount, Days, ROI, profressional, salaried, Termloan;
        ImageView logo, share;
        Button details, comapare;
    }

}
