/*
 * Shows a list of products from a JSON array, one row per entry, with the product name, a
 * thumbnail loaded by Picasso and a button that opens the entry's link through an ACTION_VIEW
 * intent. getView inflates a row only when no recycled view is given and keeps the found child
 * views in a ViewHolder stored as the view's tag. It then rebinds text, image and click listener
 * for the current position. shareImageTo works apart from the list: it puts a bitmap into the
 * device's media store and offers it to other apps through a share chooser.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreAdapter extends BaseAdapter implements ListAdapter {
    String transaction, message, status, Amount, Id, brid, OperatorName, RechargeDate, elseMessage;
    int uid;
    ProgressDialog pDialog;
    Context context;
    JSONObject m;
    LayoutInflater layoutInflater;
    /**
     * Each entry is expected to be a JSONObject with ProductName, ImgLing and Thumbnail strings;
     * getCount returns its length, so rows map one-to-one to entries.
     */
    private JSONArray data;


    public StoreAdapter(Context context, JSONArray data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int pos) {
        // Stays 0, boxed as an Integer, when the position cannot be read, so a caller gets 0
        // rather than null for an index outside the array.
        Object p = 0;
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
            // The context is cast to Activity; any failure in this method, including that cast, is
            // caught at the end and the view is returned as it was passed in.
            uid = PreferenceManager.getDefaultSharedPreferences((Activity) context).getInt("data", 0);

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.storelayout, null);

                holder = new ViewHolder();
                holder.title = view.findViewById(R.id.text);
                holder.buynow = view.findViewById(R.id.buynow);
                holder.image = view.findViewById(R.id.image);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {

                // All three keys are read before any view is touched, so a missing key jumps to
                // the catch and a recycled row keeps the name, image and listener of the entry it
                // showed before.
                m = (JSONObject) data.get(position);
                String imgUrl = null;
                String pname = m.getString("ProductName");
                final String ImgLing = m.getString("ImgLing");

                imgUrl = "https://api.shopapp.example/" + m.getString("Thumbnail");
                holder.title.setText(pname);
                Picasso.with(context).load(imgUrl).into(holder.image);

                // The listener captures ImgLing for this position and replaces the one set on a
                // previous binding of the same recycled button.
                holder.buynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ImgLing));
                        context.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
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
        Button buynow;
        ImageView image;
    }

    public void shareImageTo(String pack, Bitmap bitmap) {

        context.getPackageManager();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // The media store returns the saved image's content URI as a string; if saving fails
            // and it returns null, parsing throws and the catch shows the toast, as it does for
            // any other failure.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            waIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(Intent.createChooser(waIntent, "Share Image!"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
        }

    }
}
