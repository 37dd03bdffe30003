/*
 * Lists rate and ROI sheets from a JSONArray, one row per element, each with its Title plus
 * download and share icons. Both icons get new click listeners on every getView call. Download
 * opens PR_Download with the sheet link under pdfUrl and from set to payout. Share sends a
 * plain-text chooser intent that joins the Description with the same link, spaces encoded as %20.
 * Both links are made by putting a fixed host in front of the element's ImgLink. Count, item and
 * id follow array positions directly, and recycled rows keep their ViewHolder in the view tag.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.side_bar.PR_Download;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rateorroiadapter extends BaseAdapter implements ListAdapter {
    private JSONArray data;
    Context context;
    LayoutInflater layoutInflater;

    public rateorroiadapter(Context context, JSONArray objects) {
        this.data = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {


        // Returns null when the index can't be read, since the JSONException is caught and logged.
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
        ImageView download, share;

    }

    String brid, OperatorName, transaction, Amount, Id, RechargeDate, message, elseMessage, status;
    int uid;
    ProgressDialog pDialog;
    JSONObject m;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Because of this outer catch, any failure while binding is logged, including a failed
        // cast of the context to Activity. The convertView is then returned as it stands, which
        // may be null.
        try {

            SharedPreferences loginpreferences = PreferenceManager.getDefaultSharedPreferences((Activity) context);
            uid = loginpreferences.getInt("data", 0);

            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater = inflater;
            // New rows get a holder with all three views looked up once. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.rateorroilayout, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.text);
                holder.download = convertView.findViewById(R.id.download);
                holder.share = convertView.findViewById(R.id.share);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            try {
                // The field m always holds the object of the row bound most recently. The
                // listeners don't read it; they capture final copies of the strings built for
                // their own row.
                this.m = (JSONObject) data.get(position);
                holder.title.setText(m.getString("Title"));
                // The listener captures this local, so each row's download click opens the link
                // built for that row, even after the view is recycled for another position.
                String d_link = "https://api.shop.example/" + m.getString("ImgLink");
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Uses the adapter's context to start PR_Download. If startActivity
                            // throws, the exception text is shown as a short toast instead of
                            // crashing.
                            Intent intent = new Intent(context, PR_Download.class);
                            intent.putExtra("pdfUrl", d_link);
                            intent.putExtra("from", "payout");
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                final String disc = m.getString("Description");
                final String urlShare = "https://api.shop.example/" + m.getString("ImgLink");
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            // Only spaces are replaced. For example, an ImgLink of "rates may.pdf"
                            // is sent as "rates%20may.pdf" after the host prefix.
                            String link = urlShare.replaceAll(" ", "%20");

                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // Wraps the sheet description in asterisks and puts the link after a
                            // blank line.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "*Please download Rates & ROI sheet for " + disc + "  .* \n\n" + link);
                            context.startActivity(Intent.createChooser(sendIntent, "Share link!"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }


            convertView.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    private void runOnUiThread(Runnable runnable) {
    }


}
