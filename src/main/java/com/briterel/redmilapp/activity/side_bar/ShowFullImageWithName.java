/*
 * Shows a full-screen image from the intent's imageUrl extra, along with the user's name, email
 * and mobile number read from default shared preferences, and lets the user share that screen.
 * Each of the three share buttons hides all the share buttons, takes a screenshot of root_content
 * and passes the bitmap to shareImageTo with a target app package. shareImageTo saves the bitmap
 * to the media store, sends it with ACTION_SEND to that package, and then shows the buttons again.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.ScreenshotUtils;

import java.io.ByteArrayOutputStream;

public class ShowFullImageWithName extends AppCompatActivity {

    Context context;

    String imageUrl, email_Id, Name, Mobileno;

    ImageView imageView;

    LinearLayout whatsapp, facebook, root_content, whatsapp_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_image_with_name);

        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        imageUrl = getIntent().getStringExtra("imageUrl");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A missing key gives null, which the text views below show as empty text.
        email_Id = sharedPreferences.getString("Emailid", null);
        Name = sharedPreferences.getString("Name", null);
        Mobileno = sharedPreferences.getString("Mobileno", null);

        whatsapp = findViewById(R.id.whatsapp);
        facebook = findViewById(R.id.facebook);
        root_content = findViewById(R.id.root_content);
        whatsapp_business = findViewById(R.id.whatsapp_business);

        TextView textView3 = findViewById(R.id.textView3);
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        textView2.setText(Name);
        textView.setText(email_Id);
        textView3.setText(Mobileno);

        Picasso.with(this)
                .load(imageUrl)
                .into(imageView);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The buttons are hidden first so they don't appear in the captured bitmap.
                // shareImageTo shows them again, but if the bitmap is null they stay hidden.
                whatsapp.setVisibility(View.GONE);
                whatsapp_business.setVisibility(View.GONE);
                facebook.setVisibility(View.GONE);

                Bitmap bitmap = ScreenshotUtils.getScreenShot(root_content);

                if (bitmap != null) {
                    shareImageTo("com.whatsapp", bitmap);
                }
            }
        });

        whatsapp_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                whatsapp.setVisibility(View.GONE);
                whatsapp_business.setVisibility(View.GONE);
                facebook.setVisibility(View.GONE);

                Bitmap bitmap = ScreenshotUtils.getScreenShot(root_content);

                if (bitmap != null) {
                    shareImageTo("com.whatsapp.w4b", bitmap);
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                whatsapp.setVisibility(View.GONE);
                whatsapp_business.setVisibility(View.GONE);
                facebook.setVisibility(View.GONE);

                Bitmap bitmap = ScreenshotUtils.getScreenShot(root_content);

                if (bitmap != null) {
                    shareImageTo("com.facebook.katana", bitmap);
                }
            }
        });
    }

    /**
     * Saves the bitmap as a new media store image with a timestamped title, then starts an
     * ACTION_SEND intent limited to the given package and carrying the image's URI. A missing
     * target app raises ActivityNotFoundException and shows one toast. Any other failure, such as
     * insertImage returning no path, falls to the outer handler and shows a different toast. The
     * share buttons are restored in every case as soon as startActivity returns.
     */
    private void shareImageTo(String pack, Bitmap imageUri) {

        context.getPackageManager();
        Intent waIntent = null;

        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            imageUri.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageUri, "IMG_" + System.currentTimeMillis(), null);
            Uri uri = Uri.parse(path);

            waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //temporary permission
            waIntent.setType("image/*");
            String waPkg = pack;
            waIntent.setPackage(waPkg);
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(waIntent);
            }catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            Log.e("Error on sharing", e + " ");
            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
        }

        whatsapp.setVisibility(View.VISIBLE);
        whatsapp_business.setVisibility(View.VISIBLE);
        facebook.setVisibility(View.VISIBLE);

    }
}
