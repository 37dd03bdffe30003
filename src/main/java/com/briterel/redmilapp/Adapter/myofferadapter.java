/*
 * Binds each element of a JSONArray of offer objects to a row inflated from myofferlayout, and
 * each row shows only the element's Title string. getCount, getItem and getItemId all index
 * straight into the array, so a list position is also the array index and the item id. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, and reads the default shared
 * preferences on every call.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class myofferadapter extends BaseAdapter implements ListAdapter {
    private JSONArray data;
    Context context;
    LayoutInflater layoutInflater;

    public myofferadapter(Context context, JSONArray objects) {
        this.data = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {


        // Stays null if the element can't be read, because the JSONException is only logged and
        // not rethrown.
        Object i = null;
        try {
            i = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;

    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    private class ViewHolder {
        TextView title;
        Button view_Action;

    }

    String brid, OperatorName, transaction, Amount, Id, RechargeDate, message, elseMessage, status;
    int uid;
    ProgressDialog pDialog;
    JSONObject m;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The context must be an Activity, or this cast throws ClassCastException before any row
        // is built.
        SharedPreferences loginpreferences = PreferenceManager.getDefaultSharedPreferences((Activity) context);
        uid = loginpreferences.getInt("data", 0);

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = inflater;
        // A null convertView means no recycled row is available, so a new row and holder are made.
        // Otherwise the holder stored in the tag is reused and findViewById is skipped.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.myofferlayout, null);
            holder = new ViewHolder();


            holder.title = convertView.findViewById(R.id.text);




            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {
            // Every element must be a JSONObject with a Title key. If the key is missing, the
            // error is logged and a recycled row keeps the text it showed before.
            this.m = (JSONObject) data.get(position);
            holder.title.setText(m.getString("Title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }






        convertView.setTag(holder);


        return convertView;

    }

    private void runOnUiThread(Runnable runnable) {
    }


}
