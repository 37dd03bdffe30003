/*
 * List adapter that shows one offer row per element of a JSON array. getView inflates a row layout
 * once and caches four of its views in a ViewHolder on the tag. Each time a row is bound, its logo
 * is loaded with Picasso and fresh click listeners are set. The share and Submit buttons open
 * FD_SharingDetail, and the details button opens FD_DetailActivity, each carrying that row's Id.
 */
package com.briterel.redmilapp.activity.fixed_deposit;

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

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fd_FilterAdapter extends BaseAdapter implements ListAdapter {
    /**
     * One JSON object per row; getCount is simply its length, so rows match the array one to one.
     */
    private JSONArray data;
    Context context;
    LayoutInflater layoutInflater;
    String service;

    public Fd_FilterAdapter(Context applicationContext,  JSONArray data) {
        this.data = data;
        this.context = applicationContext;
        this.service = service;

    }
    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        // On a bad index, JSONArray.get throws, and the caller then gets the boxed 0 instead of an
        // element.
        Object result = 0;
        try {
            result = data.get(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are unique but not stable across data
        // changes.
        return i;
    }


    String Id, OperatorName, Amount, RechargeDate,message,status,elseMessage,brid,transaction;
    /**
     * Overwritten on every bind with the row just bound, so it holds the last bound row and not
     * any particular one.
     */
    JSONObject m;
    ProgressDialog pDialog;
    /**
     * Read from the default preferences key "data" on every bind, with 0 when the key is missing.
     */
    int uid;

    /**
     * Only the image, details, compare and share views are ever filled in; the other members are
     * never assigned in this adapter.
     */
    private class ViewHolder {
        ImageView transaction_type;
        TextView amount;
        TextView balance_id;
        TextView remarks;
        TextView status;
        TextView transact_date;
        TextView cr_dr_type;
        TextView old_bal;
        TextView new_bal;
        Button details;
        Button companre;
        LinearLayout share;
        String MinAmount;
        String MaxAmount;
        String ROI;
        String Tenure;
        String TargetAudiencee;
        String Eligibilitye;

    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        try {

            // The cast requires the adapter's context to be an Activity. Otherwise the outer catch
            // swallows the exception and the row is returned unbound.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity)context).getInt("data", 0);

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Fd_FilterAdapter.ViewHolder holder;
            // Views are inflated only when none can be recycled. "Submit" is set on the compare
            // button at that point and stays on the reused view.
            if (view == null) {

                view = layoutInflater.inflate(R.layout.filtertlayout, null);
                holder = new Fd_FilterAdapter.ViewHolder();

                holder.transaction_type = view.findViewById(R.id.img);
               holder.details = view.findViewById(R.id.details);
                holder.companre = view.findViewById(R.id.companre);
                holder.share = view.findViewById(R.id.share);
                holder.companre.setText("Submit");

                view.setTag(holder);

            } else {
                holder = (Fd_FilterAdapter.ViewHolder) view.getTag();

            }
                try {
                    // The listeners are set on every bind and capture this position's JSON and Id,
                    // so a recycled row opens its new offer.
                    final JSONObject m = data.getJSONObject(position);
                    // A missing "Id" throws here, before any of the three listeners is assigned
                    // for this bind.
                    final String loanid = m.getString("Id");
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FD_SharingDetail.class);
                            intent.putExtra("service", "7");
                            intent.putExtra("loanid", loanid);


                            try {
                                // The logo extra is the host URL plus the row's "Logo" path. If
                                // "Logo" is missing, neither extra is added; if only "AppLink" is
                                // missing, the logo is still added. In both cases the activity
                                // still starts.
                                intent.putExtra("logo", "https://api.fintrack.example/" + m.getString("Logo"));
                                intent.putExtra("applink", m.getString("AppLink"));
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            context.startActivity(intent);
                        }

                    });

                    holder.details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, FD_DetailActivity.class);
                            try {
                                // The Id is read again as a string here; if it cannot be read,
                                // FD_DetailActivity is not started.
                                intent.putExtra("loanid", ""+m.getString("Id"));
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Sends the same extras as the share button, so both open the same sharing
                    // screen for this row.
                    holder.companre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FD_SharingDetail.class);
                            intent.putExtra("service", "7");
                            intent.putExtra("loanid", loanid);


                            try {
                                intent.putExtra("logo", "https://api.fintrack.example/" + m.getString("Logo"));
                                intent.putExtra("applink", m.getString("AppLink"));
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            context.startActivity(intent);


                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                // Picasso fetches the logo asynchronously and sets it on the row's image view when
                // it arrives.
                m = (JSONObject) data.get(position);
                Picasso.with(context).load("https://api.fintrack.example/" + m.getString("Logo")).into(holder.transaction_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            view.setTag(holder);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returns the row view, which is null only if inflation itself failed on a new row.
        return view;
    }



}
