/*
 * Shows a numbered list of names from a JSON array in a ListView, each row's single TextView
 * reading the position plus one, a dot and the entry's Name. Rows are recycled: a ViewHolder saved
 * as the view's tag keeps the TextView, so only the text is reset per position.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.briterel.redmilapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class businessreminderadapter extends BaseAdapter implements ListAdapter {
    String transaction, message, status, Amount, Id, brid, OperatorName, RechargeDate, elseMessage;
    int uid;
    ProgressDialog pDialog;
    Context context;
    JSONObject m;
    LayoutInflater layoutInflater;
    private JSONArray data;

    public businessreminderadapter(Context context, JSONArray data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int pos) {
        // Null is returned when the position cannot be read from the array.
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
            // The context is cast to Activity; a failure anywhere here is caught at the end and
            // the view is returned as it was passed in.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity) context).getInt("data", 0);

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.busireminderlayout, null);

                holder = new ViewHolder();
                holder.title = view.findViewById(R.id.title);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // Counts how many times this holder has been bound across recycled positions.
                holder.i++;
                m = (JSONObject) data.get(position);
                String pname = m.getString("Name");
                // Evaluated left to right, position+1 is integer addition before string
                // concatenation, so position 0 shows "1 . " followed by the name.
                holder.title.setText(position+1+ " . " +pname);


            } catch (JSONException e) {
                // A missing Name leaves a recycled row showing the previous entry's text.
                e.printStackTrace();
            }
            view.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void runOnUiThread(Runnable runnable) {
    }

    private class ViewHolder {
        TextView title;
        Button view_Action;

        int i=0;
    }
}
