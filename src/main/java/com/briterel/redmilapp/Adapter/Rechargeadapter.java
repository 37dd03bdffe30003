/*
 * Turns a JSONArray of recharge records into list rows, each showing the mobile number, the
 * status, the amount after a plus string resource, and a reformatted request date. getView
 * inflates the row layout only when no recycled view is passed in, and stores its TextViews in a
 * ViewHolder kept as the view's tag for later reuse. getDate turns the record's timestamp text
 * into day-first, 12-hour text. The currentItem field is overwritten on every getView call.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.briterel.redmilapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rechargeadapter extends BaseAdapter implements ListAdapter {

    Context context;
    ProgressDialog pDialog;
    LayoutInflater layoutInflater;
   private JSONArray data;
    String Amount, OperatorName, RechargeDate, Id, status, transaction, message, elseMessage,brid;
    JSONObject currentItem;
    int            uid;

    /**
     * The array is kept by reference, and getCount, getItem and getView all read from it directly.
     */
    public Rechargeadapter(Context context, JSONArray reportModels) {
        this.data = reportModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is the number of array entries; a null array throws NullPointerException
        // here.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // A JSONException from a bad index is caught and printed, so null is returned instead of
        // the exception.
        Object s = null;
        try {
            s = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return s;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, final ViewGroup parent) {
        try {
            // The context is cast to Activity, so a non-Activity context makes this throw; the
            // outer handler catches it and the passed rowView is returned unchanged.
            SharedPreferences sdt = PreferenceManager.getDefaultSharedPreferences((Activity) context);

            uid = sdt.getInt("data",0);
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // receive the view holder
            ViewHolder viewHolder = null;

            // Only a new row is inflated and searched for its views; a recycled row gets its
            // ViewHolder back from the tag.
            if (rowView == null) {

                rowView = layoutInflater.inflate(R.layout.ledger_report_show, null);
                viewHolder = new ViewHolder();
                viewHolder.transaction_type = (TextView) rowView.findViewById(R.id.nametext);
                viewHolder.transact_date = (TextView) rowView.findViewById(R.id.date);
                viewHolder.amount = (TextView) rowView.findViewById(R.id.numbertxt);
                viewHolder.status = (TextView) rowView.findViewById(R.id.datetxt);


                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            try {
                // Each entry must be a JSONObject with the keys Mobileno, Status, Amount and
                // Reqdate. A missing key throws before the later setText calls run, so those
                // fields keep the text from the row's earlier use.
                currentItem = (JSONObject) data.get(position);
                viewHolder.transaction_type.setText(currentItem.getString("Mobileno"));
                viewHolder.status.setText(currentItem.getString("Status"));
                // An Amount of "50" is shown as the plus string followed by 50.
                viewHolder.amount.setText(context.getString(R.string.plus)+currentItem.getString("Amount"));
                String s=getDate(currentItem.getString("Reqdate"));
                viewHolder.transact_date.setText(s);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            rowView.setTag(viewHolder);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }

    private void runOnUiThread(Runnable runnable) {}

    /**
     * Holds the row's TextViews so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder {

        TextView transaction_type;
        TextView status;
        TextView transact_date;
        TextView amount;
        TextView new_bal;
        TextView cr_dr_type;
        TextView old_bal;
        TextView remarks;
        TextView balance_id;

        Button view_Action;
    }
    public String getDate(String inputText) {
        String formattedDate=null;
        // SimpleDateFormat.parse(String) reads from the start of the text and stops after the
        // seconds field, so any fraction or zone after it is ignored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat=null;
        Date parsed = null;
        try {
            parsed = inputFormat.parse(inputText);

            System.out.println("Current Date Time : " + parsed);

            // A time part of T14:05:09 comes out as 2:05:09 PM after the day-month-year part. Both
            // formats use the default time zone, so the parsed value is printed with no shift
            // between zones.
            outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm:ss a");



            Date date = new Date();

            formattedDate = outputFormat.format(parsed);

            System.out.println("Current Date Time : " + formattedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if parsing fails.
        return formattedDate;

    }
}
